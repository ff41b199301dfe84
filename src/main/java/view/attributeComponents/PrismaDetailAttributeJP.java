/*
 * Wraps one attribute's input component in a panel, either as a labelled, sized detail field or as
 * a fixed-width filter field. Each constructor stores the attribute, builds the inner component
 * with criarAttribute, attaches listeners with adicionarEventos and then lays out and sizes the
 * panel. Value, type, focus and enable calls are forwarded to the inner component. The listeners
 * turn typing, clicks and shortcut keys into calls on the shared DynamicDataVisualizerEvents:
 * refreshing the query, saving, opening an external call, or starting edit mode and reporting a
 * changed parameter. Filter fields skip the edit-mode and change-report calls.
 */
package view.attributeComponents;

import controler.Module;

import enums.ComponentType;
import enums.DataTypeEnum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import model.DetailComponentAttribute;
import model.FilterComponentAttribute;
import model.VisibleAttribute;
import model.provider.DynamicDataVisualizerEvents;

import prismautils.PrismaUtils;

import view.frameWorkColors.BottomJP;
import view.viewInterface.PrismaDetailAttribute;

public class PrismaDetailAttributeJP extends BottomJP implements PrismaDetailAttribute {

	/**
	 * Attribute metadata this panel renders; both constructors set it before criarAttribute reads
	 * it.
	 */
	private VisibleAttribute attribute;

	/**
	 * Inner component built by criarAttribute; most public methods here delegate to it.
	 */
	private PrismaDetailAttribute detailAttribute;

	/**
	 * Fixed width in pixels of every filter-mode panel.
	 */
	private static final int FILTER_WIDTH = 150;

	private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;

	/**
	 * True only while setValue is pushing a value into the inner component.
	 */
	private boolean setandoValor = false;

	private Module module;

	/**
	 * True only for panels built by the filter constructor; it changes the enable rule, the Enter
	 * handling and whether edits are reported.
	 */
	private boolean campoFiltro = false;

	/**
	 * Stays true in filter mode because only the detail constructor assigns it.
	 */
	private boolean moduleEnabled = true;

	/**
	 * Length cap on typing into encrypted attributes; it replaces the attribute's own size limits.
	 */
	private static final Integer TAMANHO_MAX_SENHA = 12;

	/**
	 * Detail-mode constructor: stacks the label above the field, then pads and sizes the whole
	 * panel.
	 */
	public PrismaDetailAttributeJP(DetailComponentAttribute attribute, DynamicDataVisualizerEvents dynamicDataVisualizerEvents, boolean moduleEnabled) {
		this.attribute = attribute;
		this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
		this.moduleEnabled = moduleEnabled;
		// moduleEnabled must already be assigned here, because criarAttribute uses it to decide
		// whether the field starts enabled.
		detailAttribute = criarAttribute(false);

		adicionarEventos();

		// A TEXT attribute takes its configured textAreaHight, falling back to 25 when unset;
		// every other type uses 25.
		int hight = 25;
		if (attribute.getComponentType().equals(ComponentType.TEXT)) {
			hight = attribute.getTextAreaHight() == null ? 25 : attribute.getTextAreaHight();
		}

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// A checkbox shows its own label text, so only other types get a separate label row.
		if (!attribute.getComponentType().equals(ComponentType.CHECKBOX)) {
			String label = attribute.getAttributeLabel();
			if (label == null) {
				// A blank label still takes up space, keeping the field at the same offset as
				// labelled ones.
				label = "         ";
			} else {
				label = label + ":";
			}

			JPanel jp = new BottomJP();
			jp.setLayout(new BorderLayout());

			JLabel jLabel = null;
			// Attributes flagged isNotNull get a red label.
			if (attribute.isNotNull()) {
				jLabel = new JLabel(label);
				jLabel.setForeground(Color.red);
			} else {
				jLabel = new JLabel(label);
			}

			jp.add(jLabel, BorderLayout.WEST);

			add(jp);
		} else {
			if (attribute.isNotNull()) {
				((PrismaJCheckBox) detailAttribute).setText(attribute.getAttributeLabel());
				((PrismaJCheckBox) detailAttribute).setBackground(getColor());
			} else {
				((PrismaJCheckBox) detailAttribute).setText(attribute.getAttributeLabel());
				((PrismaJCheckBox) detailAttribute).setBackground(getColor());
			}
		}

		Dimension tamanho = new Dimension(attribute.getDetailWidth(), hight);
		// Minimum height 20 less than the preferred one, so a scrolled text area can shrink; for
		// hight 80 it ranges from 60 to 80.
		Dimension tamanho2 = new Dimension(attribute.getDetailWidth(), hight - 20);
		if (attribute.getComponentType().equals(ComponentType.TEXT)) {
			// Only TEXT attributes are wrapped in a scroll pane.
			JScrollPane jSPane = new JScrollPane((Component) detailAttribute);
			JPanel panelAux = new BottomJP();
			panelAux.setLayout(new BorderLayout());

			panelAux.add(jSPane, BorderLayout.CENTER);

			panelAux.setSize(tamanho);
			panelAux.setPreferredSize(tamanho);
			panelAux.setMaximumSize(tamanho);
			panelAux.setMinimumSize(tamanho2);

			add(panelAux);

			addEspacamento();

		} else {
			// A checkbox gets spacing above as well as below, taking the place of the missing
			// label row.
			if (attribute.getComponentType().equals(ComponentType.CHECKBOX)) {
				addEspacamento();
			}

			JPanel panel = new BottomJP();
			panel.setLayout(new BorderLayout());

			panel.add((Component) detailAttribute, BorderLayout.CENTER);

			panel.setSize(tamanho);
			panel.setPreferredSize(tamanho);
			panel.setMaximumSize(tamanho);
			panel.setMinimumSize(tamanho);

			add(panel);

			addEspacamento();
		}

		// Non-TEXT panels add 25 for the label row, giving 25 + 25 = 50; TEXT panels use the text
		// area height unchanged.
		if (!attribute.getComponentType().equals(ComponentType.TEXT)) {
			ajustarTamanhos(detailAttribute, attribute, hight + 25);
		} else {
			ajustarTamanhos(detailAttribute, attribute, hight);
		}

	}

	/**
	 * Adds a 20x10 filler panel as vertical spacing between rows.
	 */
	public void addEspacamento() {
		JPanel espacamentoJP = new BottomJP();
		espacamentoJP.setMinimumSize(new Dimension(20, 10));
		espacamentoJP.setMaximumSize(new Dimension(20, 10));
		add(espacamentoJP);
	}

	/**
	 * Pins this panel's current, preferred, maximum and minimum sizes to the attribute's detail
	 * width and the given height, so BoxLayout parents cannot stretch it; the detailAttribute
	 * argument is not read.
	 */
	public void ajustarTamanhos(PrismaDetailAttribute detailAttribute, DetailComponentAttribute attribute, int hight) {
		Dimension tamanho = new Dimension(attribute.getDetailWidth(), hight);

		setSize(tamanho);
		setPreferredSize(tamanho);
		setMaximumSize(tamanho);
		setMinimumSize(tamanho);
	}

	/**
	 * The focus overrides pass focus on to the inner component, so focusing the panel puts the
	 * caret in the field.
	 */
	@Override
	public void grabFocus() {
		super.grabFocus();
		detailAttribute.grabFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		super.requestFocusInWindow();
		// The result reported is the inner component's, not the panel's.
		return detailAttribute.requestFocusInWindow();
	}

	@Override
	public void requestFocus() {
		super.requestFocus();
		detailAttribute.requestFocus();
	}

	/**
	 * Enables or disables the panel and its field together.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		detailAttribute.setEnabled(enabled);
	}

	/**
	 * Filter-mode constructor: a single field with no label, laid out horizontally in a fixed
	 * 150x25 box.
	 */
	public PrismaDetailAttributeJP(FilterComponentAttribute filterComponentAttribute, DynamicDataVisualizerEvents dynamicDataVisualizerEvents) {
		this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;

		// Must be set before criarAttribute, which reads isCampoFiltro for the enable rule.
		campoFiltro = true;
		attribute = filterComponentAttribute;

		// Passing true makes a TEXT attribute a one-line edit field instead of a text area.
		detailAttribute = criarAttribute(true);

		adicionarEventos();

		int hight = 25;

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		setSize(new Dimension(FILTER_WIDTH, hight));
		setPreferredSize(new Dimension(FILTER_WIDTH, hight));
		setMaximumSize(new Dimension(FILTER_WIDTH, hight));
		setMinimumSize(new Dimension(FILTER_WIDTH, hight));

		add((Component) detailAttribute);

	}

	public boolean isCampoFiltro() {
		return campoFiltro;
	}

	/**
	 * Picks the inner component from the component type, enables or disables it, and optionally
	 * adds an uppercase filter to its document.
	 */
	public PrismaDetailAttribute criarAttribute(boolean textAreaAsEdit) {
		PrismaDetailAttribute prismaDetailAttribute = null;

		if (attribute.getComponentType().equals(ComponentType.EDIT)
				|| (textAreaAsEdit && attribute.getComponentType().equals(ComponentType.TEXT))) {

			// Encrypted VARCHAR, TEXT or BYTEA attributes get a password field; otherwise a mask
			// selects a formatted field, and a plain text field is the fallback.
			if (attribute.getEncryption() != null && (attribute.getAttributeType().equals(DataTypeEnum.VARCHAR) || attribute.getAttributeType().equals(DataTypeEnum.TEXT) || attribute.getAttributeType().equals(DataTypeEnum.BYTEA))) {
				prismaDetailAttribute = new PrismaJPasswordField(attribute);
			} else if (attribute.getMask() != null) {
				prismaDetailAttribute = new PrismaJFormattedTextField(attribute);
			} else {
				prismaDetailAttribute = new PrismaJTextField(attribute);
			}
		} else if (attribute.getComponentType().equals(ComponentType.LOOKUP)) {
			prismaDetailAttribute = new PrismaJComboBox(attribute);
		} else if (attribute.getComponentType().equals(ComponentType.TEXT)) {
			prismaDetailAttribute = new PrismaTextArea(attribute);
		} else if (attribute.getComponentType().equals(ComponentType.LOCALIZADOR)) {
			// A locator field holds the value its external call returns, as plain text.
			prismaDetailAttribute = new PrismaJTextField(attribute);
		} else if (attribute.getComponentType().equals(ComponentType.CHECKBOX)) {
			prismaDetailAttribute = new PrismaJCheckBox(attribute);
		}

		// Enabled only when the module is enabled and either no dBFunction is set or this is a
		// filter field; a detail field with a dBFunction starts disabled.
		prismaDetailAttribute.setEnabled((attribute.getdBFunction() == null || (attribute.getdBFunction() != null && isCampoFiltro())) && moduleEnabled);

		// Uppercasing applies only to TEXT and EDIT attributes.
		if (attribute.isUppercase() && (attribute.getComponentType().equals(ComponentType.TEXT) || attribute.getComponentType().equals(ComponentType.EDIT))) {
			DocumentFilter document = new DocumentFilter() {
				@Override
				public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
					// Inserted text is uppercased before reaching the document, so typed and
					// pasted input are both converted.
					if (text != null) {
						fb.insertString(offset, text.toUpperCase(), attr);
					}

				}

				@Override
				public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
					if (text != null) {
						fb.replace(offset, length, text.toUpperCase(), attrs);
					} else {
						// A null replacement is passed on unchanged, so a plain deletion still
						// goes through.
						fb.replace(offset, length, null, attrs);
					}
				}
			};

			// The filter can only be attached to JTextField or JTextArea documents; other
			// components ignore the uppercase flag.
			if (prismaDetailAttribute instanceof JTextField) {
				JTextField caixaTexto = ((JTextField) prismaDetailAttribute);
				((AbstractDocument) caixaTexto.getDocument()).setDocumentFilter(document);
			} else if (prismaDetailAttribute instanceof JTextArea) {
				JTextArea caixaTexto = ((JTextArea) prismaDetailAttribute);
				((AbstractDocument) caixaTexto.getDocument()).setDocumentFilter(document);
			}
		}

		return prismaDetailAttribute;
	}

	/**
	 * Replaces the lookup's list items with the given records; any non-LOOKUP attribute throws
	 * instead.
	 */
	public void atualizarRegistrosLookup(ArrayList<HashMap> registros) {
		//verificar se o componente atual e combo box
		if (attribute.getComponentType().equals(ComponentType.LOOKUP)) {
			((PrismaJComboBox) detailAttribute).adicionarItens(registros);
		} else {
			throw new RuntimeException("O atributo não é um lookup!");
		}
	}

	/**
	 * Runs the module external call and copies one column of the returned record into this field.
	 */
	public void externalCall() {
		//invocar a chamada externa
		HashMap registroSelecionado = dynamicDataVisualizerEvents.externalCall(attribute.getModuleExternalCall());

		//se voltou algo
		if (registroSelecionado != null) {
			String coluna = null;

			// A configured return attribute names the column; without one, the column name comes
			// from the record's NOME_PKS_DDV entry.
			if (attribute.getModuleExternalCall().getIdCompAttributeReturn() != null) {
				coluna = attribute.getModuleExternalCall().getDsCompAttributeReturn();
			}

			if (coluna == null) {
				coluna = registroSelecionado.get("NOME_PKS_DDV").toString();
			}

			// A column name containing ";" fills nothing.
			if (!coluna.contains(";")) {
				//usar os nomes pks para identificar qual o campo para preencher
				Object valor = registroSelecionado.get(coluna);
				// A null or empty returned value leaves the field unchanged.
				if (valor != null && !valor.toString().equalsIgnoreCase("")) {
					// A new value is set and starts edit mode before being reported; an unchanged
					// value is only reported, so dependent parameters still refresh.
					if (!valor.equals(getValue())) {
						//setar o valor no campo
						setValue(valor);

						//dar um inicio no event
						if (dynamicDataVisualizerEvents != null && !isCampoFiltro()) {
							dynamicDataVisualizerEvents.startEditingMode();
							dynamicDataVisualizerEvents.onChangeFunctionParameters(detailAttribute.getDetailComponentAttribute());
						}
					} else {
						if (dynamicDataVisualizerEvents != null && !isCampoFiltro()) {
							dynamicDataVisualizerEvents.onChangeFunctionParameters(detailAttribute.getDetailComponentAttribute());
						}
					}
				}
			}
		}
	}

	/**
	 * Wires focus, mouse, key, item and action listeners to the inner component; it relies on
	 * detailAttribute already being assigned.
	 */
	public void adicionarEventos() {
		if (detailAttribute != null) {
			((Component) detailAttribute).addFocusListener(new FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {

					// On focus loss an EDIT date field is cleared when PrismaUtils.contemNumero is
					// false for its text, and a numeric field is cleared when its text is empty.
					if (detailAttribute.getComponentType().equals(ComponentType.EDIT)) {
						if (DataTypeEnum.isDate(detailAttribute.getType())) {
							if (!PrismaUtils.contemNumero(((JTextField) detailAttribute).getText())) {
								detailAttribute.setValue(null);
							}
						} else if (DataTypeEnum.isNumeric(detailAttribute.getType())) {
							try {
								// Reading the text needs a PrismaJFormattedTextField; if the cast
								// fails the catch logs the field name and passes the exception to
								// PrismaUtils.tratarException.
								if (((PrismaJFormattedTextField) detailAttribute).getText() == null || ((PrismaJFormattedTextField) detailAttribute).getText().equalsIgnoreCase("")) {
									detailAttribute.setValue(null);
								}
							} catch (Exception ex) {
								System.out.println("o campo " + detailAttribute.getAttributeName() + " não é um JFormattedTextField");
								PrismaUtils.tratarException(ex, true);
							}
						}
					}
				}

			});

			if (detailAttribute.getComponentType().equals(ComponentType.EDIT)) {
				((JTextField) detailAttribute).addMouseListener(new java.awt.event.MouseAdapter() {

					public void mouseClicked(MouseEvent e) {
						// A double-click opens the external call when the field has one and Enter
						// does not save, meaning it is a filter field or isCallSalvarEvent is
						// false.
						if (e.getClickCount() == 2 && (isCampoFiltro() || !getDetailComponentAttribute().isCallSalvarEvent()) && attribute.getModuleExternalCall() != null) {
							externalCall();

						}
					}
				});
			}

			detailAttribute.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {

					//verificar se é possível escrever naquele campo e tal coisa
					if (DataTypeEnum.isNumeric(detailAttribute.getType())) {
						// Numeric fields accept only digits, comma and dot; date fields accept
						// only digits and slashes; any other typed character is consumed.
						String caracteres = "0987654321,.";

						if (!caracteres.contains(e.getKeyChar() + "")) {
							e.consume();
						}
					} else if (DataTypeEnum.isDate(detailAttribute.getType())) {
						String caracteres = "0987654321/\\";

						if (!caracteres.contains(e.getKeyChar() + "")) {
							e.consume();
						}
					}

					// Length cap: vlAttributeSize plus vlDecimalSize, or TAMANHO_MAX_SENHA when
					// encrypted; size 10 with 2 decimals allows 12 characters.
					if (detailAttribute.getDetailComponentAttribute().getVlAttributeSize() != null || detailAttribute.getDetailComponentAttribute().getEncryption() != null) {
						Integer tamanhoMaximo = null;

						if (detailAttribute.getDetailComponentAttribute().getEncryption() == null) {
							tamanhoMaximo = detailAttribute.getDetailComponentAttribute().getVlAttributeSize();
						} else {
							tamanhoMaximo = TAMANHO_MAX_SENHA;
						}

						if (detailAttribute.getDetailComponentAttribute().getVlDecimalSize() != null && detailAttribute.getDetailComponentAttribute().getEncryption() == null) {
							tamanhoMaximo = tamanhoMaximo + detailAttribute.getDetailComponentAttribute().getVlDecimalSize();
						}

						// A TEXT attribute in a filter is a one-line field, so the component decides the cut.
						if (detailAttribute instanceof JTextField) {
							String texto = ((JTextField) detailAttribute).getText();
							// Once the text reaches the cap it is cut back to the cap and the
							// typed character is dropped; with a cap of 12, a thirteenth keystroke
							// is discarded.
							if (texto.length() >= tamanhoMaximo) {
								texto = texto.substring(0, tamanhoMaximo);
								((JTextField) detailAttribute).setText(texto);
								e.consume();
							}
						} else if (detailAttribute.getDetailComponentAttribute().getComponentType().equals(ComponentType.TEXT)) {
							String texto = ((JTextArea) detailAttribute).getText();
							if (texto.length() >= tamanhoMaximo) {
								texto = texto.substring(0, tamanhoMaximo);
								((JTextArea) detailAttribute).setText(texto);
								e.consume();
							}
						}
					}

				}

				@Override
				public void keyPressed(KeyEvent e) {
					// Branch order matters: each key is handled by the first matching branch, and
					// unmatched keys go to buttonShortCut.
					if (e.getKeyCode() == KeyEvent.VK_F7) {
						dynamicDataVisualizerEvents.setDynamicDataVisualizerFilterJPVisible();
					}

					else if (e.getKeyCode() == KeyEvent.VK_F5 || (e.getKeyCode() == KeyEvent.VK_ENTER && (attribute.getModuleExternalCall() == null || (attribute.getModuleExternalCall() != null && getValue() != null)) && isCampoFiltro())) {
						dynamicDataVisualizerEvents.atualizarConsulta();
					}

					else if (attribute.getComponentType().equals(ComponentType.LOOKUP) && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						setValue(null);
					}

					else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						dynamicDataVisualizerEvents.clickEsc();
					}

					else if (e.getKeyCode() == KeyEvent.VK_F8 && e.isShiftDown() && dynamicDataVisualizerEvents != null) {
						dynamicDataVisualizerEvents.showAttributeData(attribute);
					}

					else if (e.isShiftDown() && e.isControlDown() && e.getKeyCode() == KeyEvent.VK_U && !isCampoFiltro()) {
						dynamicDataVisualizerEvents.showRecordLog();
					}

					else if (e.getKeyCode() == KeyEvent.VK_ENTER && !isCampoFiltro() && getDetailComponentAttribute().isCallSalvarEvent()) {
						dynamicDataVisualizerEvents.doClickSalvar();
					}

					else if (e.getKeyCode() == KeyEvent.VK_ENTER && (isCampoFiltro() || !getDetailComponentAttribute().isCallSalvarEvent()) && attribute.getModuleExternalCall() != null && getValue() == null) {
						externalCall();
					} else if (e.isControlDown() && e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_ENTER && !isCampoFiltro()) {
						dynamicDataVisualizerEvents.remontarFolder();
					} else {
						dynamicDataVisualizerEvents.buttonShortCut(e);
					}

					// Edit mode starts on ordinary keys in detail fields, but not on F5, Enter,
					// Shift, Alt combinations or Control combinations other than Ctrl+V, and not
					// while the component is having its value set.
					if (dynamicDataVisualizerEvents != null && !detailAttribute.isSetandoValores() && !isCampoFiltro() && e.getKeyCode() != KeyEvent.VK_F5 && e.getKeyCode() != KeyEvent.VK_ENTER && !e.isAltDown() && (!e.isControlDown() || (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V)) && e.getKeyCode() != KeyEvent.VK_SHIFT) {
						dynamicDataVisualizerEvents.startEditingMode();
					}

				}

				@Override
				public void keyReleased(KeyEvent e) {
					if (dynamicDataVisualizerEvents != null && !detailAttribute.isSetandoValores() && !isCampoFiltro() && e.getKeyCode() != KeyEvent.VK_F5 && e.getKeyCode() != KeyEvent.VK_ENTER && !e.isAltDown() && (!e.isControlDown() || (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V)) && e.getKeyCode() != KeyEvent.VK_SHIFT) {
						// Masked numeric fields commit their text so the reported value matches
						// what was typed; text that cannot be committed clears the value.
						if (detailAttribute.getDetailComponentAttribute().getMask() != null && DataTypeEnum.isNumeric(detailAttribute.getDetailComponentAttribute().getAttributeType()) && !detailAttribute.getComponentType().equals(ComponentType.LOOKUP)) {
							try {
								((JFormattedTextField) detailAttribute).commitEdit();
							} catch (Exception ex) {
								detailAttribute.setValue(null);
							}
						}
						// Reported on key release, after the typed character is in the field.
						dynamicDataVisualizerEvents.onChangeFunctionParameters(detailAttribute.getDetailComponentAttribute());
					}
				}

			});

			if (detailAttribute.getComponentType().equals(ComponentType.LOOKUP)) {
				detailAttribute.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent e) {

						// A lookup selection change in a detail field starts edit mode and reports
						// the new value, unless the change comes from setting the value.
						if (dynamicDataVisualizerEvents != null && !isCampoFiltro() && !detailAttribute.isSetandoValores()) {
							dynamicDataVisualizerEvents.startEditingMode();
							dynamicDataVisualizerEvents.onChangeFunctionParameters(detailAttribute.getDetailComponentAttribute());
						}

					}
				});
			}

			if (detailAttribute.getComponentType().equals(ComponentType.CHECKBOX)) {
				((JCheckBox) detailAttribute).addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Checkbox toggles in a detail field start edit mode and report the
						// change; filter checkboxes raise nothing.
						if (!isCampoFiltro()) {
							dynamicDataVisualizerEvents.startEditingMode();
							dynamicDataVisualizerEvents.onChangeFunctionParameters(detailAttribute.getDetailComponentAttribute());
						}
					}
				});
			}
		}
	}

	public PrismaDetailAttribute getDetailAttribute() {
		return detailAttribute;
	}

	public VisibleAttribute getAttribute() {
		return attribute;
	}

	public String getAttributeName() {
		return detailAttribute.getAttributeName();
	}

	public DataTypeEnum getType() {
		return detailAttribute.getType();
	}

	@Override
	public ComponentType getComponentType() {
		return detailAttribute.getComponentType();
	}

	@Override
	public Object getValue() {
		Object value = detailAttribute.getValue();

		return value;
	}

	public VisibleAttribute getDetailComponentAttribute() {
		return detailAttribute.getDetailComponentAttribute();
	}

	/**
	 * Sets setandoValor around the delegated call; isSetandoValores answers from this flag.
	 */
	public void setValue(Object valor) {
		setandoValor = true;
		detailAttribute.setValue(valor);
		setandoValor = false;
	}

	@Override
	public boolean isSetandoValores() {
		return setandoValor;
	}

	@Override
	public void addItemListener(ItemListener itemListener){
		detailAttribute.addItemListener(itemListener);
	}

}
