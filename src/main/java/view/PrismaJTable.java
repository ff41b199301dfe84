/*
 * Wraps a PrismaTableModel built from a list of GridAttribute in a single-selection JTable with
 * per-type cell alignment, fixed column widths and header-click sorting. The constructor builds
 * the model and the renderers. The row helpers all go through getTableModel and fire the matching
 * model event, so listeners such as the grid panel learn of each change. Sorting reorders the
 * model's record list itself, so row indexes used by later calls refer to the sorted order.
 */
package view;

import br.com.model.PrimaryKey;

import controler.PrismaTableCellRenderer;

import enums.DataTypeEnum;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import model.ComponentAttribute;
import model.GridAttribute;
import model.PrismaTableModel;

import view.frameWorkColors.TitleJP;

public class PrismaJTable extends JTable {

	/**
	 * The list given to the constructor; definirRenders reads it by column position, so its order
	 * must match the model's columns.
	 */
	private List<GridAttribute> componentAttributesList;
	
	/**
	 * Variável booleana que indica a forma da ordenação dos itens da tabela.
	 */
	private boolean isSortAsc = true;
	/**
	 * Indica qual coluna está sendo ordenada inicialmente deixando como 0, será
	 * alterado pela ordenação das colunas.
	 */
	private int sortCol = 0;
	/**
	 * Sum of the attribute widths added up in definirRenders; for example, two columns of 100 and
	 * 80 give 180.
	 */
	private int minWidth = 0;
	private Color corCabecalho = new TitleJP().getColor();
    
	/**
	 * Método construtor PrismaJTable, cria o modelo PrismaTableModel a partir
	 * dos atributos, da chave primária e da habilitação informados.
	 * 
	 * @param componentAttributesList
	 *            Lista de ComponentAttribute.
	 * @param primaryKey
	 *            Chave primária repassada ao modelo da tabela.
	 * @param enabled
	 *            Habilitação repassada ao modelo da tabela.
	 */
	public PrismaJTable(List<GridAttribute> componentAttributesList, PrimaryKey primaryKey, boolean enabled) {

		TableColumn column = new TableColumn();
		column.setHeaderValue(" ");
		addColumn(column);
		column.setCellRenderer(new RowNumberRenderer());
		column.setWidth(50);
		setModel(new PrismaTableModel(componentAttributesList, primaryKey, enabled));

		this.componentAttributesList = componentAttributesList;

		definirRenders();
		getTableHeader().addMouseListener(new ColumnListener(this));
		getTableHeader().setBackground(corCabecalho);
		setOpaque(false);
		// Makes Swing stop the cell editor when the table loses focus, so a half-typed value is
		// not left pending.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// Only one row can be selected, which the helpers built on getSelectedRow rely on.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * Método definirRenders, executa as ações necessarias para configurar o visual
	 * da tabela, definindo os render do cabeçalho e das colunas.
	 */
	public void definirRenders() {
		PrismaTableCellRenderer rendererCentro = new PrismaTableCellRenderer();
		rendererCentro.setHorizontalAlignment(PrismaTableCellRenderer.CENTER);

		PrismaTableCellRenderer rendererDireita = new PrismaTableCellRenderer();
		rendererDireita.setHorizontalAlignment(PrismaTableCellRenderer.RIGHT);

		PrismaTableCellRenderer rendererEsquerda = new PrismaTableCellRenderer();
		rendererEsquerda.setHorizontalAlignment(PrismaTableCellRenderer.LEFT);

		((DefaultTableCellRenderer) this.getTableHeader().getDefaultRenderer())
				.setHorizontalAlignment(PrismaTableCellRenderer.CENTER);

		PrismaHeaderTableCellRenderer prismaHeaderTableCellRenderer = new PrismaHeaderTableCellRenderer();
		prismaHeaderTableCellRenderer.setHorizontalAlignment(PrismaTableCellRenderer.CENTER);

		// Column i takes attribute i: VARCHAR and TEXT are left-aligned, date types are centered,
		// and every other type, numbers included, is right-aligned. Both the preferred and the
		// actual width are set so the width holds with auto-resize off.
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			// Define padrão de Strings como Left
			if (componentAttributesList.get(i).getAttributeType().equals(DataTypeEnum.VARCHAR)
					|| componentAttributesList.get(i).getAttributeType().equals(DataTypeEnum.TEXT)
					) {

				columnModel.getColumn(i).setCellRenderer(rendererEsquerda);
			}

			// Define padrão de datas como center
			else if (DataTypeEnum.isDate(componentAttributesList.get(i).getAttributeType())){
				columnModel.getColumn(i).setCellRenderer(rendererCentro);
			}

			// Define padrão de números como Right
			else {
				columnModel.getColumn(i).setCellRenderer(rendererDireita);
			}
			columnModel.getColumn(i).setPreferredWidth(componentAttributesList.get(i).getWidth());
			columnModel.getColumn(i).setWidth(componentAttributesList.get(i).getWidth());

			columnModel.getColumn(i).setHeaderRenderer(prismaHeaderTableCellRenderer);
			minWidth += componentAttributesList.get(i).getWidth();
		}
		// With auto-resize off, columns keep their set widths and a wide table scrolls sideways
		// instead of shrinking to fit.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setShowHorizontalLines(false);
		setShowVerticalLines(false);
	}
	
	public int getMinWidth() {
		return minWidth;
	}

	/**
	 * True both when the model has no record list and when the list is empty.
	 */
	public boolean isEmpty() {
		return getTableModel().getRegistros() == null || getTableModel().getRegistros().size() == 0;
	}

	/**
	 * Replaces the model's records with registros, tells listeners that all data changed, and
	 * selects the first row when there is one; an empty list leaves nothing selected.
	 */
	public void atualizarConsulta(List<HashMap> registros) {
		for (int i = 0; i < getTableModel().getRegistros().size(); i++) {
			getTableModel().removeRow(i);
		}
		for (HashMap reg : registros) {
			getTableModel().addRow(reg);
		}
		getTableModel().setRegistros(registros);
		getTableModel().fireTableDataChanged();
		updateUI();
		if (getRowCount() > 0) {
			setRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Writes each column's current view position and width back into its GridAttribute, found by
	 * header label, so a layout the user has dragged or resized can be saved; returns the same
	 * list it changed.
	 */
	public List<GridAttribute> adjustOrder() {
		for (int i = 0; i < getColumnCount(); i++) {
			getGridAttributeBylabel(getColumnName(i)).setOrder(i);
			getGridAttributeBylabel(getColumnName(i)).setWidth(this.getColumnModel().getColumn(i).getWidth());
		}
		return getComponentAttributesList();
	}

	public GridAttribute getGridAttributeBylabel(String label) {
		return getTableModel().getGridAttributeBylabel( label);
	}

	/**
	 * Puts an empty record at the top of the model and selects it, so the new row is the one the
	 * selected-row helpers act on.
	 */
	public void newRecord() {
		getTableModel().addRowInicio(new HashMap());
		getTableModel().fireTableDataChanged();
		setRowSelectionInterval(0, 0);
		updateUI();
	}

	public void desfazerNewRecord() {
		getTableModel().removeRowNewRecord();
		getTableModel().fireTableDataChanged();
		updateUI();
	}

	/**
	 * getSelectedRow is -1 when nothing is selected; then an empty map is returned instead of a
	 * row lookup.
	 */
	public HashMap getValoresLinhaSelecionada() {
		int index = getSelectedRow();
		if (index >= 0) {
			return this.getValoresLinha(this.getSelectedRow());
		}
		return new HashMap();
	}

	public HashMap getValoresLinha(int index) {
		return getTableModel().getValoresLinha(index);
	}

	public void updateSelectedRow(HashMap registro) {
		updateRow(this.getSelectedRow(), registro);
	}
	
	/**
	 * Fires an update for that single row, which reaches the model's listeners as an UPDATE event.
	 */
	public void updateRow(int index, HashMap registro) {
		getTableModel().updateRow(index, registro);
		getTableModel().fireTableRowsUpdated(index, index);
	}

	/**
	 * Looks up the record at the selected row and removes it through removeRow(HashMap), which
	 * finds its index again with indexOf.
	 */
	public void removeSelectedRow() {
		this.removeRow(getTableModel().getRegistros().get(this.getSelectedRow()));
	}
	
	public void removerRow(int index) {
		getTableModel().removeRow(index);
		getTableModel().fireTableRowsDeleted(index, index);
	}

	/**
	 * indexOf compares maps by content, so the removed record is the first one with equal keys and
	 * values.
	 */
	public void removeRow(HashMap registro) {
		int index = getTableModel().getRegistros().indexOf(registro);
		getTableModel().removeRow(index);
		getTableModel().fireTableRowsDeleted(index, index);

	}
	
	public void addRow(HashMap registro) {
		getTableModel().addRow(registro);
		getTableModel().fireTableRowsInserted(0, 0);
	}

	/**
	 * The cast holds because the constructor installs a PrismaTableModel; replacing the model with
	 * another type would make every helper fail here.
	 */
	public PrismaTableModel getTableModel() {
		return (PrismaTableModel) this.getModel();
	}

	public List<GridAttribute> getComponentAttributesList() {
		return componentAttributesList;
	}

	/**
	 * Orders records by the attribute of one column, with both values passed through that
	 * attribute's tratarTipo before they are compared.
	 */
	class RegistroComparator implements Comparator<HashMap> {

		private boolean sortAsc;
		private int colIndex;

		public RegistroComparator(boolean sortAsc, int colIndex) {
			this.sortAsc = sortAsc;
			this.colIndex = colIndex;
		}

		@Override
		public int compare(HashMap o1, HashMap o2) {
			int result;

			ComponentAttribute componentAttribute = getTableModel().getComponentAttributeByOrder(colIndex);
			String attributeName = componentAttribute.getAttributeName();
			Object v1 = componentAttribute.tratarTipo(o1.get(attributeName));
			Object v2 = componentAttribute.tratarTipo(o2.get(attributeName));

			// Null sorts before any value in ascending order: v1 null against v2 equal to 5 gives
			// -1. Non-null values are compared with compareTo, so the converted values must be
			// comparable with each other.
			if (v1 == null && v2 == null) {
				result = 0;
			} else if (v2 == null) {
				result = 1;
			} else if (v1 == null) {
				result = -1;
			} else {
				result = ((Comparable) v1).compareTo(v2);
			}

			// The outer table's current direction flag sets the sign here, so a descending sort
			// reverses every result.
			if (!isSortAsc) {
				result = -result;
			}

			return result;
		}

	}

	/**
	 * Sorts the records when a header is clicked, but only when the model has records.
	 */
	public class ColumnListener extends MouseAdapter {
		protected JTable table;

		public ColumnListener(JTable t) {
			table = t;
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			if (getTableModel().getRegistros() != null && getTableModel().getRegistros().size() > 0) {
				TableColumnModel colModel = table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				// A click right of the last column finds no column.
				int modelIndex = columnModelIndex < 0 ? -1 : colModel.getColumn(columnModelIndex).getModelIndex();

				if (modelIndex < 0) {
					return;
				}

				// Clicking the sorted column again flips the direction, while clicking a new
				// column keeps the current direction. For example, clicking column 2 after column
				// 0 sorts column 2 ascending if ascending was set, and a second click on column 2
				// sorts it descending.
				if (sortCol == modelIndex) {
					isSortAsc = !isSortAsc;
				} else {
					sortCol = modelIndex;
				}

				Collections.sort(getTableModel().getRegistros(),new RegistroComparator(isSortAsc, modelIndex));

				// An event that carries only the model marks all rows as changed, so the table
				// redraws in the new order.
				table.tableChanged(new TableModelEvent(getTableModel()));
				table.repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}

}
