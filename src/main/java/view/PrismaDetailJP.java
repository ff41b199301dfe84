/*
 * Builds a detail form that places one PrismaDetailAttributeJP per attribute of a
 * PrismaGridDetailProvider in left-aligned horizontal rows. The constructor sorts the provider's
 * attribute list by its order value. buildDetail then walks that list, records each component in
 * componentsMap under its attribute name, and grows the computed width and height row by row
 * before fixing the panel's size. iniciarFoco, setValues, getValores and atualizarRegistrosLookup
 * all work through componentsMap, so they only see components after buildDetail has run.
 */
package view;

import enums.ComponentType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import model.DetailComponentAttribute;
import model.VisibleAttribute;
import model.provider.AbstractDynamicDataVisualizer;
import model.provider.DynamicDataVisualizerEvents;
import model.provider.PrismaGridDetailProvider;

import view.attributeComponents.PrismaDetailAttributeJP;
import view.attributeComponents.PrismaJComboBox;
import view.frameWorkColors.BottomJP;

public class PrismaDetailJP extends BottomJP {

	private PrismaGridDetailProvider prismaGridDetailProvider;
	/**
	 * Attribute name to its component, filled by buildDetail.
	 */
	private HashMap<String, PrismaDetailAttributeJP> componentsMap;
	
	/**
	 * Widest allowed attribute including its spacing; buildDetail clamps wider widths to MAX_WIDTH
	 * - ESPACAMENTO_WIDTH.
	 */
	public static final int MAX_WIDTH = 700;
	public static final int ESPACAMENTO_WIDTH = 20;
	public static final int ESPACAMENTO_ALTURA = 10;
	public static final int ESTAPACAMENTO_CORRECAO_SCROLL = 50;
	
	/**
	 * Sum of all row heights, computed by buildDetail.
	 */
	private int maxHeight = 0;
	private int qtLinhas = 0;
	/**
	 * Widest row width seen so far, without ESTAPACAMENTO_CORRECAO_SCROLL.
	 */
	private int maxWidthLinha = 0;
	
	private AbstractDynamicDataVisualizer dynamicDataVisualizer;
	private DynamicDataVisualizerEvents dynamicDataVisualizerEvents;
	/**
	 * Passed to every attribute component and every external-call button.
	 */
	private boolean enabled = true;
	
	public PrismaDetailJP(AbstractDynamicDataVisualizer dynamicDataVisualizer, PrismaGridDetailProvider prismaGridDetailProvider, DynamicDataVisualizerEvents dynamicDataVisualizerEvents, boolean enabled) {
		this.prismaGridDetailProvider = prismaGridDetailProvider;
		this.dynamicDataVisualizer = dynamicDataVisualizer;
		this.dynamicDataVisualizerEvents = dynamicDataVisualizerEvents;
		this.enabled = enabled;
		componentsMap = new HashMap<String, PrismaDetailAttributeJP>();
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		ordenarColunas();
	}
	
	public void ordenarColunas() {
		// Sorts the provider's own list in place, so buildDetail and iniciarFoco walk the same
		// order; each element is cast to VisibleAttribute.
		Collections.sort(prismaGridDetailProvider.getDetailComponentAttributeList(), new Comparator<DetailComponentAttribute>() {			
			public int compare(DetailComponentAttribute det1, DetailComponentAttribute det2) {
				VisibleAttribute p1 = (VisibleAttribute)det1;
				VisibleAttribute p2 = (VisibleAttribute)det2;
				return p1.getOrder().compareTo(p2.getOrder());
			}
		});
	}
	
	/**
	 * Disables primary key fields that have a detail width, then moves focus. For a new record,
	 * focus goes to the first non-key field that is in componentsMap, is still null or blank, and
	 * has no dBFunction. Otherwise, or when no field qualifies, it goes to the first non-key field
	 * without a dBFunction.
	 */
	public void iniciarFoco() {
		boolean setaFoco = true;
		for (DetailComponentAttribute dca : getPrismaGridDetailProvider().getDetailComponentAttributeList()) {
			// A key field with zero detail width falls into the else branch and is handled like
			// any other field.
			if (isCampoPK(dca.getAttributeName()) && dca.getDetailWidth() > 0) {
				getComponentsMap().get(dca.getAttributeName()).setEnabled(false);
			} else {
				if (setaFoco) {
					if (dynamicDataVisualizer.isNewRecord()) {
						if (getComponentsMap().containsKey(dca.getAttributeName())) {
							// A value whose trimmed text is empty counts as unfilled, so a field
							// holding only spaces can still take focus.
							if (getComponentsMap().get(dca.getAttributeName()).getValue() != null && !getComponentsMap().get(dca.getAttributeName()).getValue().toString().trim().equalsIgnoreCase("")) {
								continue;
							}
						} else {
							continue;
						}
						if (dca.getdBFunction() != null) {
							continue;
						}
						getComponentsMap().get(dca.getAttributeName()).requestFocusInWindow();
						setaFoco = false;
						break;
					}
				}
			}
		}
		// Fallback for existing records and for new records whose candidate fields are all filled.
		if (setaFoco) {
			for (DetailComponentAttribute dca : getPrismaGridDetailProvider().getDetailComponentAttributeList()) {
				if (setaFoco) {
					if (isCampoPK(dca.getAttributeName())) {
						continue;
					}
				} else {
					break;
				}
				if (dca.getdBFunction() != null) {
					continue;
				}
				getComponentsMap().get(dca.getAttributeName()).requestFocusInWindow();
				setaFoco = false;
				break;
			}
		}
	}
	
	public PrismaGridDetailProvider getPrismaGridDetailProvider() {
		return prismaGridDetailProvider;
	}
	
	/**
	 * A new row starts for the first attribute and for each attribute flagged isIeQuebrarLinha;
	 * every other attribute joins the current row. A row is as tall as its tallest member: a TEXT
	 * attribute uses its text area height (50 if null), any other type uses 50. A row is as wide
	 * as the sum of each member's detail width plus 20. Example: widths 100 and 200 in one row
	 * give 340, and a TEXT of 80 beside a combo gives height 80.
	 */
	public void buildDetail() {
		int widthLinha = 0;
		int heightLinha = 0;
		int heightLinhaAux = 0;
		JPanel panelLinha  = null;
		boolean primeiro = true;
		PrismaDetailAttributeJP detailAttributeAnterior = null;
		for (DetailComponentAttribute att : prismaGridDetailProvider.getDetailComponentAttributeList()) {
			PrismaDetailAttributeJP detailAttribute = new PrismaDetailAttributeJP(att, dynamicDataVisualizerEvents, enabled);
			componentsMap.put(att.getAttributeName(), detailAttribute);
			// Example: a width of 690 becomes 680, so width plus spacing equals MAX_WIDTH.
			if ((att.getDetailWidth() + ESPACAMENTO_WIDTH) >= MAX_WIDTH)
				att.setDetailWidth(MAX_WIDTH - ESPACAMENTO_WIDTH);
			if (!detailAttribute.getAttribute().isIeQuebrarLinha() && !primeiro) {
				if (att.getComponentType().equals(ComponentType.TEXT)) {
					heightLinhaAux = att.getTextAreaHight() == null ? 50 : att.getTextAreaHight();
				} else {
					heightLinhaAux = 50;
				}
				if (heightLinhaAux >= heightLinha) {
					heightLinha = heightLinhaAux;
				}
				addDetailAttributeJP(panelLinha, detailAttribute, detailAttributeAnterior);
				detailAttributeAnterior = detailAttribute;
				widthLinha += att.getDetailWidth() + ESPACAMENTO_WIDTH;
				if (widthLinha > maxWidthLinha)
					maxWidthLinha = widthLinha;
			} else {
				detailAttributeAnterior = null;
				widthLinha = 0;
				// Closing a row adds its height to maxHeight; the zero check skips this before any
				// row exists.
				if (heightLinha != 0)
					maxHeight += heightLinha;
				// Reset so the new row's height comes only from its own members.
				heightLinha = 0;
				if (att.getComponentType().equals(ComponentType.TEXT)) {
					heightLinhaAux = att.getTextAreaHight() == null ? 50 : att.getTextAreaHight();
				} else {
					heightLinhaAux = 50;
				}
				if (heightLinhaAux >= heightLinha) {
					heightLinha = heightLinhaAux;
				}
				primeiro = false;
				widthLinha += att.getDetailWidth() + ESPACAMENTO_WIDTH;
				if (widthLinha > maxWidthLinha)
					maxWidthLinha = widthLinha;
				panelLinha = criarPanelLinha();
				addDetailAttributeJP(panelLinha, detailAttribute, detailAttributeAnterior);
				detailAttributeAnterior = detailAttribute;
			}
			// Capping the row panel at its accumulated size on each iteration keeps the vertical
			// BoxLayout from stretching it; the last assignment for a row is its final size.
			Dimension linhaD = new Dimension(widthLinha, heightLinha);
			panelLinha.setMaximumSize(linhaD);
		}
		// The last row is never closed by a break, so its height is added here.
		if (heightLinha != 0)
			maxHeight += heightLinha;
		if (widthLinha > maxWidthLinha)
			maxWidthLinha = widthLinha;
		atualizarTamanho();
		this.updateUI();
	}
	
	/**
	 * Placing the row in the WEST of a BorderLayout holder keeps it at its own width and left
	 * aligned inside this vertical BoxLayout panel; qtLinhas counts the rows.
	 */
	public JPanel criarPanelLinha() {
		JPanel panelLinha = new BottomJP();
		JPanel auxLeftJP = null;
		panelLinha.setLayout(new BoxLayout(panelLinha, BoxLayout.X_AXIS));
		auxLeftJP = new BottomJP();
		auxLeftJP.setLayout(new BorderLayout());
		auxLeftJP.add(panelLinha, BorderLayout.WEST);
		this.add(auxLeftJP);
		qtLinhas++;
		return panelLinha;
	}
	
	@SuppressWarnings("unchecked")
	public void atualizarRegistrosLookup(String nmAtributo, ArrayList<HashMap> registros) {
		if (componentsMap.get(nmAtributo).getComponentType().equals(ComponentType.LOOKUP)) {
			((PrismaJComboBox)componentsMap.get(nmAtributo).getDetailAttribute()).adicionarItens(registros);
		}
	}
	
	public HashMap<String, PrismaDetailAttributeJP> getComponentsMap() {
		return componentsMap;
	}
	
	/**
	 * Widest row plus ESTAPACAMENTO_CORRECAO_SCROLL; atualizarTamanho uses it for all four size
	 * settings.
	 */
	public int getMaxWidthLinha() {
		return maxWidthLinha + ESTAPACAMENTO_CORRECAO_SCROLL;
	}
	
	/**
	 * Case-insensitive match against the primary key's source columns; false when the visualizer
	 * has no primary key.
	 */
	public boolean isCampoPK(String nmCampo) {
		if (getDynamicDataVisualizer().getPrimaryKey() != null) {
			for (String campo : getDynamicDataVisualizer().getPrimaryKey().getCamposOrigem()) {
				if (campo.equalsIgnoreCase(nmCampo)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Setting size, preferred, minimum and maximum to one dimension keeps layouts from resizing
	 * the panel.
	 */
	public void atualizarTamanho() {
		this.setSize(new Dimension(getMaxWidthLinha(), getMaxHeight()));
		this.setPreferredSize(new Dimension(getMaxWidthLinha(), getMaxHeight()));
		this.setMinimumSize(new Dimension(getMaxWidthLinha(), getMaxHeight()));
		this.setMaximumSize(new Dimension(getMaxWidthLinha(), getMaxHeight()));
	}

	@SuppressWarnings("unchecked")
	public HashMap getValores() {
		HashMap retorno = new HashMap();
		for (Object key : componentsMap.keySet()) {
			retorno.put(key, componentsMap.get(key).getValue());
		}
		return retorno;
	}
	
	public int getQtLinhas() {
		return qtLinhas;
	}

	/**
	 * Height of all rows summed by buildDetail; zero before it runs.
	 */
	public int getMaxHeight() {
		if (maxHeight == 0)
			return 0;
		return maxHeight;
	}
	
	@SuppressWarnings("unchecked")
	public void setValues(HashMap valuesMap) {
		// A null or empty map clears every component. Otherwise only names present in both maps
		// are set, other components keep their values, and unknown names are ignored.
		if (valuesMap == null || valuesMap.keySet().size() <= 0) { // Limpar todos
			for (Object key : componentsMap.keySet()) {
				componentsMap.get(key).setValue(null);
			}
		} else {
			for (Object key : valuesMap.keySet()) {
				if (componentsMap.containsKey(key)) {
					componentsMap.get(key).setValue(valuesMap.get(key));
				}
			}
		}
	}

	public AbstractDynamicDataVisualizer getDynamicDataVisualizer() {
		return dynamicDataVisualizer;
	}
	
	/**
	 * Adds a left spacer, the component and, for an attribute with a module external call, a 20x20
	 * "..." button. The spacer is the attribute's left margin, never under 20. After a component
	 * that has a button, 20 is taken off for that button, and no spacer is added when the margin
	 * is 20 or less. Example: margin 35 gives a 35 spacer, or 15 after a button.
	 */
	public void addDetailAttributeJP(JPanel panelLinha, final PrismaDetailAttributeJP detailAttribute, final PrismaDetailAttributeJP detailAttributeAnterior) {
		Integer espacamentoWidth = (detailAttribute.getAttribute().getLeftMargin() == null  || detailAttribute.getAttribute().getLeftMargin() < ESPACAMENTO_WIDTH) ? ESPACAMENTO_WIDTH : detailAttribute.getAttribute().getLeftMargin();
		Dimension dimension = null;
		if (detailAttributeAnterior != null && detailAttributeAnterior.getAttribute().getModuleExternalCall() != null) {
			if (detailAttributeAnterior != null && detailAttributeAnterior.getAttribute().getModuleExternalCall() != null) {
				if (espacamentoWidth > ESPACAMENTO_WIDTH) {
					dimension = new Dimension(espacamentoWidth - ESPACAMENTO_WIDTH, ESPACAMENTO_ALTURA);
					JPanel panelEspacamento = new BottomJP();
					panelEspacamento.setMaximumSize(dimension);
					panelEspacamento.setMinimumSize(dimension);
					panelEspacamento.setSize(dimension);
					panelEspacamento.setPreferredSize(dimension);
					panelLinha.add(panelEspacamento);
				}
			}
		} else {
			dimension = new Dimension(espacamentoWidth, ESPACAMENTO_ALTURA);
			JPanel panelEspacamento = new BottomJP();
			panelEspacamento.setMaximumSize(dimension);
			panelEspacamento.setMinimumSize(dimension);
			panelEspacamento.setSize(dimension);
			panelEspacamento.setPreferredSize(dimension);
			panelLinha.add(panelEspacamento);
		}
		panelLinha.add(detailAttribute);
		if (detailAttribute.getAttribute().getModuleExternalCall() != null) {
			dimension = new Dimension(20, 20);
			JButton jButton = new JButton("...");
			// Not focusable, so keyboard focus moves between fields without stopping on the
			// button.
			jButton.setFocusable(false);
			jButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					detailAttribute.externalCall();
				}
			});
			jButton.setEnabled(enabled);
			jButton.setSize(dimension);
			jButton.setMaximumSize(dimension);
			jButton.setMinimumSize(dimension);
			jButton.setPreferredSize(dimension);
			panelLinha.add(jButton);
		}
	}
	
}
