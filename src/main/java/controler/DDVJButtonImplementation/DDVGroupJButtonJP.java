/*
 * Holds a visualizer's toolbar of action buttons: caller-supplied function buttons plus five
 * default buttons, laid out left to right and sorted by each button's order. Callers register
 * function buttons with addFunctionButton, then call buildDDVGroupJButtonJP once; only after that
 * do the default-button fields exist for the doClick helpers to use. Each default button gets an
 * Alt-based keyboard shortcut, and buttonShortCut routes a key event first to this group and,
 * where the layout allows, on to the last superior visualizer's group. After an action,
 * visibleChangeDefaultButtons re-applies every button's own visibility and enabled rules.
 */
package controler.DDVJButtonImplementation;

import controler.ModuleExternalCall;

import enums.DataVisualizerType;
import enums.Position;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;

import model.provider.AbstractDynamicDataVisualizer;

import view.DynamicDataVisualizerJP;
import view.frameWorkColors.TitleJP;

public class DDVGroupJButtonJP extends TitleJP {

	/**
	 * Holds every button shown in the panel, function and default alike, in display order after
	 * the build.
	 */
	private List<DDVJButton> dDVJButtonList;

	private AbstractDynamicDataVisualizer dynamicDataVisualizer;

	private int defaultDDVJButtonCount = 0;

	/**
	 * The five default-button fields are assigned only in getDefaultDDVJButtonList, so the doClick
	 * helpers need the build to have run first.
	 */
	private DDVJButtonSalvar buttonSalvar;

	private DDVJButtonNovo buttonNovo;

	private DDVJButtonGridDetail buttonGridDetail;

	private DDVJButtonDesfazer buttonDesfazer;

	private DDVJButtonExcluir buttonExcluir;

	private List<DDVJButtonFunction> functionsButtonList;

	/**
	 * Guards the build so a second call does not add every button to the panel again.
	 */
	private boolean builded = false;

	public DDVGroupJButtonJP(AbstractDynamicDataVisualizer dynamicDataVisualizer) {
		super();
		this.dynamicDataVisualizer = dynamicDataVisualizer;
		this.dDVJButtonList = new ArrayList<DDVJButton>();
	}

	public void ordenarJButtons() {
		// Collections.sort is stable, so buttons with equal order keep their insertion order:
		// function buttons ahead of the defaults.
		Collections.sort(dDVJButtonList, new Comparator<DDVJButton>() {
			@Override
			public int compare(DDVJButton o1, DDVJButton o2) {
				return o1.getOrder().compareTo(o2.getOrder());
			}
		});
	}

	public void exibirConsistencias() {
		// The visualizer must be a DynamicDataVisualizerJP at runtime, or this cast fails.
		ModuleExternalCall moduleExternalCall = new ModuleExternalCall(32L, null, null, null, "CONSISTENCIES_SESSION_FILTER_EXT_CALL", "COMP", null, null, true);
		((DynamicDataVisualizerJP) dynamicDataVisualizer).externalCall(moduleExternalCall, false);
	}

	public void buildDDVGroupJButtonJP() {
		if (!this.builded) {
			this.builded = true;
			this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
			// Function buttons added through addFunctionButton after the build has run never reach
			// the panel.
			if (this.functionsButtonList != null) {
				for (DDVJButtonFunction dDVJButtonFunction : this.functionsButtonList) {
					this.dDVJButtonList.add(dDVJButtonFunction);
				}
			}
			this.dDVJButtonList.addAll(getDefaultDDVJButtonList());
			ordenarJButtons();
			for (DDVJButton dDVJButton : this.dDVJButtonList) {
				// Each button is built and linked to the visualizer before it is added, so its
				// state checks can read the visualizer.
				dDVJButton.buildDDVJButton();
				dDVJButton.setDynamicDataVisualizer(this.dynamicDataVisualizer);
				this.add(dDVJButton);
			}
			// Brings each button's Swing visibility and enabled state in line with its own rules
			// before the panel is first shown.
			this.visibleChangeDefaultButtons();
		}
	}

	public void atualizarLinhaSelecionada(Integer row) {
		// Fetches the current record's values once; they go either to the detail view or into a
		// grid row, depending on the mode.
		HashMap valores = this.dynamicDataVisualizer.getQueryActivation().getUpdatedRecord(null);
		if (this.dynamicDataVisualizer.isDetailMode()) {
			this.dynamicDataVisualizer.atualizarRegistroDetail(valores);
		} else if (this.dynamicDataVisualizer.isGridMode()) {
			// A null row means the grid's currently selected row gets the update.
			this.dynamicDataVisualizer.getDataVisualizerJP().getGridJP().updateRow(row != null ? row : this.dynamicDataVisualizer.getDataVisualizerJP().getGridJP().getSelectedRow(), valores);
			// Refreshes the table's UI so the changed row values appear on screen.
			this.dynamicDataVisualizer.getDataVisualizerJP().getGridJP().getjTable().updateUI();
		}
	}

	public void visibleChangeDefaultButtons() {
		// Applies to all buttons in the list, not only the defaults.
		for (DDVJButton dDVJButton : this.dDVJButtonList) {
			dDVJButton.setVisible(dDVJButton.isVisibleJButton());
			dDVJButton.setEnabled(dDVJButton.isEnableJButton());
		}
	}

	public void addFunctionButton(DDVJButtonFunction dDVJButtonFunction) {
		if (this.functionsButtonList == null) {
			this.functionsButtonList = new ArrayList<DDVJButtonFunction>();
		}
		this.functionsButtonList.add(dDVJButtonFunction);
	}

	public List<DDVJButtonFunction> getFunctionsButtonList() {
		return functionsButtonList;
	}

	public List<DDVJButton> getDefaultDDVJButtonList() {
		// Each call creates five new button instances and overwrites the fields, so the doClick
		// helpers act on the buttons from the latest call.
		List<DDVJButton> jButtonList = new ArrayList<DDVJButton>();
		buttonSalvar = new DDVJButtonSalvar(this);
		// Shortcuts pair Alt with a letter: Alt+S, Alt+A, Alt+Q, Alt+D and Alt+E for the five
		// defaults.
		buttonSalvar.setKeyCodesShortCuts(getKeyCodesShortCut(KeyEvent.VK_S));
		jButtonList.add(buttonSalvar);
		buttonSalvar.setDynamicDataVisualizer(this.dynamicDataVisualizer);
		buttonNovo = new DDVJButtonNovo(this);
		buttonNovo.setKeyCodesShortCuts(getKeyCodesShortCut(KeyEvent.VK_A));
		jButtonList.add(buttonNovo);
		buttonNovo.setDynamicDataVisualizer(this.dynamicDataVisualizer);
		buttonGridDetail = new DDVJButtonGridDetail(this);
		buttonGridDetail.setKeyCodesShortCuts(getKeyCodesShortCut(KeyEvent.VK_Q));
		jButtonList.add(buttonGridDetail);
		buttonGridDetail.setDynamicDataVisualizer(this.dynamicDataVisualizer);
		buttonDesfazer = new DDVJButtonDesfazer(this);
		buttonDesfazer.setKeyCodesShortCuts(getKeyCodesShortCut(KeyEvent.VK_D));
		jButtonList.add(buttonDesfazer);
		buttonDesfazer.setDynamicDataVisualizer(this.dynamicDataVisualizer);
		buttonExcluir = new DDVJButtonExcluir(this);
		buttonExcluir.setKeyCodesShortCuts(getKeyCodesShortCut(KeyEvent.VK_E));
		jButtonList.add(buttonExcluir);
		buttonExcluir.setDynamicDataVisualizer(this.dynamicDataVisualizer);
		return jButtonList;
	}

	public Set<Integer> getKeyCodesShortCut(int keyCode) {
		Set<Integer> keyCodes = new HashSet<Integer>();
		keyCodes.add(KeyEvent.VK_ALT);
		keyCodes.add(keyCode);
		return keyCodes;
	}

	public boolean buttonShortCut(KeyEvent keyEvent) {
		// When the visualizer is GRID_DETAIL with its detail centred, only this group handles the
		// key. Otherwise an unmatched key falls through to the last superior visualizer's group.
		if (dynamicDataVisualizer.getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.GRID_DETAIL) && dynamicDataVisualizer.getDataVisualizer().getDetailPosition().equals(Position.CENTER)) {
			return executeShortCut(keyEvent, this);
		}
		if (!executeShortCut(keyEvent, this)) {
			return executeShortCut(keyEvent, ((DynamicDataVisualizerJP) this.dynamicDataVisualizer).getLastSupiriorVisualizer().getdDVGroupJButtonJP());
		}
		return true;
	}

	public boolean executeShortCut(KeyEvent keyEvent, DDVGroupJButtonJP dDVGroupJButtonJP) {
		for (DDVJButton dDVJButton : dDVGroupJButtonJP.getDDVJButtonList()) {
			boolean clickCall = dDVGroupJButtonJP.isClickCall(keyEvent, dDVJButton.getKeyCodesShortCuts());
			if (clickCall) {
				// A matching button consumes the key even when disabled or hidden. It returns true
				// without clicking, so the event never reaches the superior group.
				if (dDVJButton.isEnableJButton() && dDVJButton.isVisibleJButton()) {
					dDVJButton.doClick();
					return true;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isClickCall(KeyEvent keyEvent, Set<Integer> keyCodesShortCuts) {
		// A null set never matches, but an empty set leaves clickCall true and so matches any key.
		if (keyCodesShortCuts == null) {
			return false;
		}
		boolean clickCall = true;
		for (Integer key : keyCodesShortCuts) {
			// Each key must be the pressed key or a held modifier. For Alt+S, the key code is
			// VK_S, so S matches directly and VK_ALT matches through isAltDown.
			clickCall = (keyEvent.getKeyCode() == key || isKeyDown(key, keyEvent)) && clickCall;
		}
		return clickCall;
	}

	public boolean isKeyDown(int key, KeyEvent keyEvent) {
		// Only Alt, Shift and Control are recognised as held modifiers. Any other key counts only
		// as the pressed key itself.
		switch (key) {
		case KeyEvent.VK_ALT:
			return keyEvent.isAltDown();
		case KeyEvent.VK_SHIFT:
			return keyEvent.isShiftDown();
		case KeyEvent.VK_CONTROL:
			return keyEvent.isControlDown();
		default:
			return false;
		}
	}

	public void doClickDesfazer() {
		doClickDesfazer(null);
	}

	public void doClickGridDetail() {
		buttonGridDetail.doClick();
		visibleChangeDefaultButtons();
	}

	public void doClickDesfazer(Integer row) {
		// The row is set before the click so the undo action knows which row to act on; the
		// no-argument overload passes null.
		buttonDesfazer.setRow(row);
		buttonDesfazer.doClick();
		visibleChangeDefaultButtons();
	}

	public void doClickSalvar() {
		doClickSalvar(null);
	}

	public void salvarDoClick() {
		buttonSalvar.doClick();
	}

	public void doClickSalvar(Integer lastIndex) {
		this.buttonSalvar.setRow(lastIndex);
		// Calls onClick directly instead of doClick, unlike salvarDoClick.
		this.buttonSalvar.onClick();
		// For an ONLY_DETAIL visualizer whose superior uses a different table name (compared
		// case-insensitively), a save starts a new record straight away; doClickAdicionar then
		// refreshes the button states itself.
		if (dynamicDataVisualizer.getDataVisualizer().getDataVisualizerType().equals(DataVisualizerType.ONLY_DETAIL) && dynamicDataVisualizer.getSupiriorDynamicDataVisualizer() != null && !dynamicDataVisualizer.getSupiriorDynamicDataVisualizer().getSystemTableName().equalsIgnoreCase(dynamicDataVisualizer.getSystemTableName())) {
			this.doClickAdicionar();
		} else {
			visibleChangeDefaultButtons();
		}
	}

	public void doClickAdicionar() {
		buttonNovo.doClick();
		visibleChangeDefaultButtons();
	}

	public List<DDVJButton> getDDVJButtonList() {
		return dDVJButtonList;
	}

	public void setDDVJButtonList(List<DDVJButton> dDVJButtonList) {
		this.dDVJButtonList = dDVJButtonList;
	}

	public void addDDVJButton(DDVJButton dDVJButton) {
		this.dDVJButtonList.add(dDVJButton);
	}
}
