package view;

import br.com.model.PrimaryKey;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import model.ComponentAttribute;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.PrismaGridDetailProvider;

import view.frameWorkColors.BottomJP;

/**
 * A classe cria e gerencia um grid de dados personalizado, utilizando a classe
 * PrismaJTable, sendo posicionados ao centro do painel. Ele organiza os dados de
 * acordo com a lista de atributos fornecida.
 */
public class PrismaGridJP extends BottomJP implements ListSelectionListener, TableModelListener, KeyListener {

	private PrismaJTable jTable;

	/**
	 * Fornece a lista de atributos a serem exibidos nas colunas do grid.
	 */
	private PrismaGridDetailProvider prismaGridProvider;

	/**
	 * é uma variável utilizada para guardar uma instância de um objeto
	 * JScrollPane, oferecendo uma barra de rolagem para navegar pela grade de
	 * dados. 
	 */
	private JScrollPane scrollPane;
	private DynamicDataVisualizerFilterJP dynamicDataVisualizerFilterJP = null;
	private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
	/**
	 * Indica se o painel de filtro deve ser adicionado acima do grid.
	 */
	private boolean ieAddFilter;
	private boolean atualizandoConsulta = false;
	private boolean atualizandoRegistroGrid = false;
	private Integer lastIndex = 0;
	private boolean entrouAdjust = false;
	private PrimaryKey primaryKey;
	private boolean enabled = true;

	private HashMap rowOldValues = null;

	/**
	 * Construtor que inicia os campos do grid de dados.
	 * 
	 * @param prismaGridProvider fornece a lista de atributos exibidos no grid.
	 * @param dynamicDataVisualizerEvents recebe os eventos disparados pelo grid,
	 *                           como rolagem, edição e atalhos de teclado.
	 * @param dynamicDataVisualizerFilterJP painel de filtro exibido acima do
	 *                           grid.
	 * @param primaryKey é um valor utilizado na criação de campos de chave
	 *                           primária no grid.
	 * @param ieAddFilter é um atributo que indica se será adicionado filtro
	 *                           para seleção no grid.
	 * @param enabled é um parâmetro que receberá um valor verdadeiro ou falso para
	 *                habilitar um recurso específico.
	 * 
	 */
	public PrismaGridJP(PrismaGridDetailProvider prismaGridProvider,
			DynamicDataVisualizerEvents dynamicDataVisualizerEvents,
			DynamicDataVisualizerFilterJP dynamicDataVisualizerFilterJP, PrimaryKey primaryKey, boolean ieAddFilter,
			boolean enabled) {
		this.prismaGridProvider = prismaGridProvider;
		this.dynamicDataVisualizerFilterJP = dynamicDataVisualizerFilterJP;
		this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
		this.ieAddFilter = ieAddFilter;
		this.primaryKey = primaryKey;
		this.enabled = enabled;
	}

	/**
	 * Este método inicializa e configura a estrutura da interface de usuário
	 * Swing, definindo um BorderLayout para o painel e adicionando o
	 * DynamicDataVisualizerFilterJP na região superior, se as condições forem
	 * atendidas. Em seguida, ele cria uma tabela personalizada (PrismaJTable) com
	 * atributos e configurações específicas, adiciona listeners para eventos de
	 * seleção e modificação, e exibe a tabela em um JScrollPane na região central
	 * do painel.
	 * 
	 */
	public void buildGrid() {
		// This method must run before any other method that uses the table or scroll pane, since
		// both are created only here and stay null until then.
		this.setLayout(new BorderLayout());

		// The filter panel is added only when the flag is set and a panel was supplied; either one
		// alone adds nothing.
		if (ieAddFilter && dynamicDataVisualizerFilterJP != null) {
			this.add(dynamicDataVisualizerFilterJP, BorderLayout.NORTH);
		}

		jTable = new PrismaJTable(prismaGridProvider.getGridAttributesList(), primaryKey, enabled);
		jTable.getSelectionModel().addListSelectionListener(this);
		jTable.getTableModel().addTableModelListener2(this);
		jTable.addKeyListener(this);
		// A double click sends the same call as the Enter key, with the selected row's values. The
		// check is on mousePressed, where getClickCount() is 2 for the second press.
		jTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2) {
					dynamicDataVisualizerEvents.onKeyPressEnterGrid(jTable.getValoresLinhaSelecionada());
				}
			}
		});

		scrollPane = new JScrollPane(jTable);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setBackground(getColor());
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Este método atualiza a tabela dinâmica com novos registros e ajusta a
	 * barra de rolagem vertical para refletir o número de linhas. Ele também
	 * redefine a seleção para a primeira linha, garante que a interface seja
	 * atualizada e registra o índice atual para gerenciamento interno.
	 * 
	 * @param registros é um parâmetro de tipo coleção que
	 *                           recebe valores e atualiza os atributos do grid
	 *                           baseados nesses valores.
	 * 
	 */
	public void atualizarConsulta(ArrayList<HashMap> registros) {
		// While this flag is set, tableChanged ignores the UPDATE events fired by the reload, so
		// loading data never starts editing mode or onChange calls.
		atualizandoConsulta = true;
		jTable.atualizarConsulta(registros);
		// The scroll maximum is the row count times 16. For example, 25 rows give a maximum of
		// 400.
		scrollPane.getVerticalScrollBar().setMaximum((jTable.getTableModel().getRegistros().size() * 16));
		scrollPane.getVerticalScrollBar().setValue(0);
		jTable.updateUI();
		atualizandoConsulta = false;
		// This is read after the reload, which selects row 0 when there are rows. When there are
		// none, getSelectedRow returns -1.
		lastIndex = getSelectedRow();
		// The snapshot is taken again so later edits are compared with the freshly loaded row, not
		// the previous query.
		this.updateRowOldValues();
	}

	public PrismaJTable getjTable() {
		return jTable;
	}

	public HashMap getValoresLinhaSelecionada() {
		return jTable.getValoresLinhaSelecionada();
	}

	public int getSelectedRow() {
		return jTable.getSelectedRow();
	}

	public void updateRow(int row, HashMap registro) {
		// This flag keeps the UPDATE event from this programmatic row update from being treated as
		// a user edit in tableChanged.
		atualizandoRegistroGrid = true;
		jTable.updateRow(row, registro);
		atualizandoRegistroGrid = false;
	}

	public HashMap getValoresLinha(int index) {
		return jTable.getValoresLinha(index);
	}

	public PrismaGridDetailProvider getPrismaGridProvider() {
		return prismaGridProvider;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events only mark that a selection change is in progress. The row switch is
		// handled on the final event.
		if (e.getValueIsAdjusting()) {
			entrouAdjust = true;
		} else if (lastIndex != this.getSelectedRow()) {
			entrouAdjust = false;
			// The new row is snapshotted first, then beforeScroll receives the previous row index.
			// lastIndex must be updated only after that call.
			updateRowOldValues();
			dynamicDataVisualizerEvents.beforeScroll(lastIndex);
			dynamicDataVisualizerEvents.afterScroll();
			lastIndex = this.getSelectedRow();
		} else {
			entrouAdjust = false;
			if (lastIndex != this.getSelectedRow()) {
				lastIndex = this.getSelectedRow();
			}
		}
	}

	/**
	 * Este método atualiza os valores antigos da linha selecionada em um
	 * PrismaJTable. Ele verifica se a lista de registros não é nula e possui
	 * tamanho maior que zero. Se a linha selecionada for válida e estiver dentro
	 * do intervalo, ele cria uma cópia dos valores da linha. Caso contrário,
	 * inicializa rowOldValues como um HashMap vazio para evitar erros.
	 * 
	 */
	public void updateRowOldValues() {
		// The snapshot is taken only when the selected index lies inside 0..size-1 of a non-empty
		// list.
		if (getjTable().getTableModel().getRegistros() != null && getjTable().getTableModel().getRegistros().size() > 0
				&& this.getSelectedRow() >= 0
				&& this.getSelectedRow() <= getjTable().getTableModel().getRegistros().size() - 1) {
			// This is a shallow copy of the row map, so later edits to the row's entries do not
			// change the snapshot.
			rowOldValues = new HashMap(getjTable().getTableModel().getRegistros().get(this.getSelectedRow()));
		} else {
			// With no valid row the snapshot is an empty map, so every lookup in it returns null.
			rowOldValues = new HashMap();
		}
	}

	/**
	 * O método retorna os valores antigos armazenados em rowOldValues. Se esses
	 * valores ainda não foram inicializados, ele atualiza rowOldValues chamando o
	 * método updateRowOldValues(). Após essa atualização, o método retorna o
	 * HashMap correspondente.
	 * 
	 * @return Retorna valores antigos das linhas do grid.
	 * 
	 */
	public HashMap getRowOldValues() {
		// The snapshot is created lazily on first read.
		if (rowOldValues == null) {
			updateRowOldValues();
		}
		return rowOldValues;
	}

	/**
	 * O método compara o valor atual de um atributo em uma linha selecionada com
	 * seu valor antigo. Ele obtém o nome do atributo do ComponentAttribute, busca
	 * os valores correspondentes em registros antigos e na linha selecionada, e
	 * verifica se houve alteração. Retorna false se os valores forem iguais,
	 * indicando que não houve mudança, e true caso contrário.
	 * 
	 * @param componentAttribute recebe um objeto do tipo ComponentAttribute como
	 *                           parâmetro e o armazena na variável
	 *                           componentAttribute.
	 * 
	 * @return Retorna se o componentAttribute sofreu alteração.
	 * 
	 */
	public boolean isValueChange(ComponentAttribute componentAttribute) {
		Object valorLinha = this.getValoresLinhaSelecionada().get(componentAttribute.getAttributeName());
		Object valorLinhaOld = this.getRowOldValues().get(componentAttribute.getAttributeName());
		if (Objects.equals(valorLinha, valorLinhaOld)) {
			return false;
		}
		return true;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		switch (e.getType()) {
		case TableModelEvent.UPDATE:
			// Only user edits pass this check. Reloads and updateRow calls are filtered out by
			// their flags.
			if (!atualizandoConsulta && !atualizandoRegistroGrid) {
				if (!entrouAdjust) {
					// onChange calls are made only for attributes that declare onChange attributes
					// and whose value differs from the snapshot.
					dynamicDataVisualizerEvents.startEditingMode();
					for (ComponentAttribute componentAttribute : prismaGridProvider.getGridAttributesList()) {
						if (componentAttribute.getOnChangeAttributes() != null
								&& componentAttribute.getOnChangeAttributes().size() > 0 && isValueChange(componentAttribute)) {
							dynamicDataVisualizerEvents.onChangeFunctionParameters(componentAttribute);
						}
					}
					// The snapshot is refreshed after the calls, so the next edit is compared with
					// the values just committed.
					updateRowOldValues();
				} else {
					// An edit that arrives while a selection change is still adjusting counts as a
					// row switch. beforeScroll gets the old row, then the new row becomes current and
					// its values the snapshot the next edit is compared with.
					dynamicDataVisualizerEvents.beforeScroll(lastIndex);
					lastIndex = this.getSelectedRow();
					updateRowOldValues();
					dynamicDataVisualizerEvents.startEditingMode();
					entrouAdjust = false;
				}
			}
			break;
		}
	}

	public int getSelectedColumn() {
		return jTable.getSelectedColumn();
	}

	public boolean isEditing() {
		return jTable.isEditing();
	}

	public void removeEditor() {
		jTable.removeEditor();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Enter is outside the else-if chain below, so after this call the same event also reaches
		// buttonShortCut.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			dynamicDataVisualizerEvents.onKeyPressEnterGrid(jTable.getValoresLinhaSelecionada());
		}
		if (e.getKeyCode() == KeyEvent.VK_F7) {
			// F7, F5, Esc and a key that a button takes end here, so the JTable does not start a cell
			// edit on them.
			e.consume();
			dynamicDataVisualizerEvents.setDynamicDataVisualizerFilterJPVisible();
		} else if (e.getKeyCode() == KeyEvent.VK_F8 && e.isShiftDown()) {
			if (dynamicDataVisualizerEvents != null) {
				dynamicDataVisualizerEvents
						.showAttributeData(jTable.getGridAttributeBylabel(jTable.getColumnName(getSelectedColumn())));
			}
		} else if (e.isShiftDown() && e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_U)) {
			dynamicDataVisualizerEvents.showRecordLog();

		} else if (e.getKeyCode() == KeyEvent.VK_F5) {
			e.consume();
			dynamicDataVisualizerEvents.atualizarConsulta();
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			e.consume();
			dynamicDataVisualizerEvents.clickEsc();
		} else if (dynamicDataVisualizerEvents.buttonShortCut(e)) {
			e.consume();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

}
