/*
 * Backs a Swing JTable whose rows are maps from attribute name to value and whose columns are
 * GridAttribute objects sorted by their order. A cell is found by taking the row map at rowIndex
 * and looking up the attribute name of the column at columnIndex. getValueAt formats masked dates
 * and numbers as text, and setValueAt parses masked date text back into a date. Column classes
 * come from each attribute's data type and sizes. Editability comes from the primary key fields,
 * the database function and the enabled flag. addRow, addRowInicio, removeRowNewRecord and
 * removeRow(int) fire the matching AbstractTableModel events.
 */
package model;

import br.com.model.PrimaryKey;

import controler.ModuleExternalCall;

import enums.DataTypeEnum;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import prismautils.PrismaUtils;

public class PrismaTableModel extends AbstractTableModel {

    /**
     * One map per row, keyed by attribute name; a row may hold keys for attributes that have no
     * column, and updateRow keeps those keys.
     */
    private List<HashMap> registros;
    private List<GridAttribute> componentAttributesList = null;
    private List<TableModelListener> tableModelListeners;
    private boolean isSortAsc = true;
    private int sortCol = 0;
    /**
     * Its origin fields name the columns that isCellEditable locks against editing.
     */
    private PrimaryKey primaryKey;
    private boolean enabled = true;

    public PrismaTableModel(List<GridAttribute> componentAttributesList, PrimaryKey primaryKey, boolean enabled) {
        this.componentAttributesList = componentAttributesList;
        // Sorts the given list in place, so the caller's list is reordered too; every attribute's
        // order must be non-null, or the sort throws NullPointerException.
        ordenarColunas();
        registros = new ArrayList<HashMap>();
        this.primaryKey = primaryKey;
        this.tableModelListeners = new ArrayList<TableModelListener>();
        this.enabled = enabled;
    }

    // Ordena as colunas pela ordem definida em cada atributo
    public void ordenarColunas() {
        Collections.sort(componentAttributesList, new Comparator<GridAttribute>() {
            @Override
            public int compare(GridAttribute o1, GridAttribute o2) {
                // Ascending by order: orders 3, 1, 2 give the columns in the order 1, 2, 3, and
                // ties keep their relative order because Collections.sort is stable.
                return o1.getOrder().compareTo(o2.getOrder());
            }
        });
    }

    public HashMap getValoresLinha(int index) {
        // An index past the end gives a new empty map instead of an exception; a negative index
        // still throws from List.get.
        if (this.registros.size() <= index) {
            return new HashMap<>();
        } else {
            return this.registros.get(index);
        }
    }

    // Método para inserir a Row
    public void addRow(HashMap registro) {
        int index = this.registros.size();
        this.registros.add(registro);
        fireTableRowsInserted(index, index);
    }

    public void addRowInicio(HashMap registro) {
        // Inserting at 0 moves every existing row down by one index.
        this.registros.add(0, registro);
        fireTableRowsInserted(0, 0);
    }

    public void removeRowNewRecord() {
        // Drops the first row, where addRowInicio inserts; an empty model is left as it is.
        if (this.registros.size() > 0) {
            this.registros.remove(0);
            fireTableRowsDeleted(0, 0);
        }
    }

    // Método para remover a Row
    public void removeRow(HashMap registro) {
        this.registros.remove(registro);
    }

    public void removeRow(int index) {
        this.registros.remove(index);
        fireTableRowsDeleted(index, index);
    }

    // Método para atualizar a Row
    public void updateRow(int index, HashMap registro) {
        // A negative index is ignored.
        if (index >= 0) {
            Map registroAtualizar = this.registros.get(index);
            //Atualiza Registros que não são apenas visíveis
            for (Object key : registro.keySet()) {
                registroAtualizar.put(key, registro.get(key));
            }
        }
    }

    // Retorna o número de linhas da Tabela
    @Override
    public int getRowCount() {
        // Null-safe because setRegistros can set the row list to null.
        if (registros == null) {
            return 0;
        } else {
            return this.registros.size();
        }
    }

    // Retorna o número de colunas da Tabela
    @Override
    public int getColumnCount() {
        return this.componentAttributesList.size();
    }

    // Retorna o nome da Coluna
    @Override
    public String getColumnName(final int columnIndex) {
        return componentAttributesList.get(columnIndex).getAttributeLabel();
    }

    // Retorna o atributo da Coluna
    public GridAttribute getGridAttribute(final int columnIndex) {
        return componentAttributesList.get(columnIndex);
    }

    // Retorna o atributo da Coluna pelo rótulo
    public GridAttribute getGridAttributeBylabel(final String label) {
        for (GridAttribute ga : componentAttributesList) {
            if (ga.getAttributeLabel().equalsIgnoreCase(label)) {
                return ga;
            }
        }
        return null;
    }

    // Retorna a Classe do Campo
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        //Objeto da coluna para determinar a classe
        ComponentAttribute componentAttribute = getComponentAttributeByOrder(columnIndex);
        try {
            // A wide NUMERIC column maps to BigDecimal. For example, size 15 with 6 decimals
            // passes every test here, while size 10 with 2 decimals falls through to Double below.
            // Any NUMERIC column with zero or null decimals becomes Long. The sizes are first
            // checked as text against "0" and for null, so an unset size skips this branch before
            // the numeric comparisons.
            if (componentAttribute.getAttributeType().equals(DataTypeEnum.NUMERIC) && !(componentAttribute.getVlAttributeSize() == null || componentAttribute.getVlAttributeSize().toString().equalsIgnoreCase("0")) && !(componentAttribute.getVlDecimalSize() == null || componentAttribute.getVlDecimalSize().toString().equalsIgnoreCase("0")) && componentAttribute.getVlAttributeSize() >= 12 && componentAttribute.getVlDecimalSize() >= 5) {
                return BigDecimal.class;

            } else if (componentAttribute.getAttributeType().equals(DataTypeEnum.VARCHAR)) {
                return String.class;

            } else if (componentAttribute.getAttributeType().equals(DataTypeEnum.INTEGER) || componentAttribute.getAttributeType().equals(DataTypeEnum.BIGINT) || (componentAttribute.getAttributeType().equals(DataTypeEnum.NUMERIC) && (componentAttribute.getVlDecimalSize() == null || componentAttribute.getVlDecimalSize().toString().equalsIgnoreCase("0")))) {
                return Long.class;

            } else if ((componentAttribute.getAttributeType().equals(DataTypeEnum.NUMERIC) && !(componentAttribute.getVlDecimalSize() == null || componentAttribute.getVlDecimalSize().toString().equalsIgnoreCase("0"))) || componentAttribute.getAttributeType().equals(DataTypeEnum.DOUBLE) || componentAttribute.getAttributeType().equals(DataTypeEnum.REAL)) {
                return Double.class;

            } else if (componentAttribute.getAttributeType().equals(DataTypeEnum.SMALLINT)) {
                return Integer.class;

            } else if (componentAttribute.getAttributeType().equals(DataTypeEnum.BOOLEAN)) {
                return Boolean.class;
            } else {
                return Object.class;
            }
        } catch (Exception ex) {
            // Any failure here, such as a null attribute type, goes to
            // PrismaUtils.tratarException, and the column is then treated as Object.
            PrismaUtils.tratarException(ex, true);
            return Object.class;
        }
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {

        // primaryKey must not be null. Its origin fields are matched against the column's
        // attribute name, ignoring case, and a matching column is never editable. Any other column
        // is editable only when it has no database function and the model is enabled.
        for (String campo : primaryKey.getCamposOrigem()) {
            if (componentAttributesList.get(columnIndex).getAttributeName().equalsIgnoreCase(campo)) {
                return false;
            }
        }

        return componentAttributesList.get(columnIndex).getdBFunction() == null && enabled;
    }

    // Retorna o primeiro ModuleExternalCall definido entre as colunas
    public ModuleExternalCall getModuleExternalCall() {
        // Scans the columns in their sorted order and returns the first non-null call, or null
        // when no column has one.
        for (ComponentAttribute ca : componentAttributesList) {
            if (ca.getModuleExternalCall() != null) {
                return ca.getModuleExternalCall();
            }
        }
        return null;
    }

    // Método para pegar o valor contido na célula X,Y
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        try {
            if (registros == null) {
                return null;
            }

            // A missing key and a stored null both give null.
            Object valor = registros.get(rowIndex).get(componentAttributesList.get(columnIndex).getAttributeName());
            if (valor == null) {
                return null;
            } else if (DataTypeEnum.isDate(componentAttributesList.get(columnIndex).getAttributeType()) && componentAttributesList.get(columnIndex).getMask() != null) {
                // A masked date or number comes back as formatted text; for example, 1234.5 with
                // the mask "#,##0.00" gives "1,234.50" under an English default locale. A new
                // format object is built on each call.
                return (new SimpleDateFormat(componentAttributesList.get(columnIndex).getMask())).format(valor);
            } else if (DataTypeEnum.isNumeric(componentAttributesList.get(columnIndex).getAttributeType()) && componentAttributesList.get(columnIndex).getMask() != null) {
                return (new DecimalFormat(componentAttributesList.get(columnIndex).getMask())).format(valor);
            } else {
                return valor;
            }
        } catch (Exception ex) {
            // Errors such as a bad row index or a value the formatter rejects go to
            // PrismaUtils.tratarException, and the cell then shows null.
            PrismaUtils.tratarException(ex, true);
            return null;
        }
    }

    public String getColumnNameByOrder(Integer order) {
        ComponentAttribute ca = getComponentAttributeByOrder(order);
        if (ca != null) {
            return ca.getAttributeName();
        } else {
            return null;
        }
    }

    /**
     * The order is used as a plain index into the sorted list, not matched against getOrder():
     * columns with orders 5, 7 and 9 are reached with 0, 1 and 2. A null argument throws when it
     * is unboxed.
     */
    public ComponentAttribute getComponentAttributeByOrder(Integer order) {
        return componentAttributesList.get(order);
    }

    // Método para Setar o valor contido na célula X,Y
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (this.registros == null) {
            throw new RuntimeException("REGISTROS VAZIU");
        } else {
            // A text typed into a masked date column is stored as the date it shows, the reverse of
            // getValueAt. A text that is no date in the mask is reported and the cell keeps its value.
            if (aValue instanceof String && DataTypeEnum.isDate(componentAttributesList.get(columnIndex).getAttributeType()) && componentAttributesList.get(columnIndex).getMask() != null) {
                try {
                    aValue = new SimpleDateFormat(componentAttributesList.get(columnIndex).getMask()).parse((String) aValue);
                } catch (ParseException ex) {
                    PrismaUtils.tratarException(ex, true);
                    return;
                }
            }
            // Stores the value under the column's attribute name in the row map, then notifies
            // listeners for that single cell.
            registros.get(rowIndex).put(componentAttributesList.get(columnIndex).getAttributeName(), aValue);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public void addTableModelListener2(TableModelListener l) {
        // Registers with AbstractTableModel's own listener list, which the fireTable calls in this
        // class notify.
        super.addTableModelListener(l);
    }

    public void removeTableModelListener2(TableModelListener l) {
        super.removeTableModelListener(l);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        if (tableModelListeners == null) {
            tableModelListeners = new ArrayList<TableModelListener>();
        }
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        if (tableModelListeners != null) {
            tableModelListeners.remove(l);
        }
    }

    public List<HashMap> getRegistros() {
        return registros;
    }

    public void setRegistros(List<HashMap> registros) {
        this.registros = registros;
    }

    public List<GridAttribute> getComponentAttributesList() {
        return componentAttributesList;
    }

    public void setComponentAttributesList(List<GridAttribute> componentAttributesList) {
        // The new list is used in the order given; it is not sorted again here.
        this.componentAttributesList = componentAttributesList;
    }

}
