/*
 * Switches a visualizer between its grid and detail views. The button shows only for GRID_DETAIL
 * visualizers whose detail position is CENTER.
 */
package controler.DDVJButtonImplementation;

import enums.DataVisualizerType;
import enums.Position;

public class DDVJButtonGridDetail extends DDVJButton{

	public DDVJButtonGridDetail(DDVGroupJButtonJP dDVGroupJButtonJP) {
		super("Detail",dDVGroupJButtonJP);
	}

	@Override
	public boolean isVisibleJButton() {
		// The caption is reset on each visibility check, reading Grid in detail mode and Detalhe
		// otherwise, and the hint is adjusted after it.
		if (getDynamicDataVisualizer().isDetailMode()) {
			setCaption("Grid");
		} else {
			setCaption("Detalhe");
		}
		ajustarHint();
		return (getDynamicDataVisualizer().getDataVisualizer().getDataVisualizerType().equals( DataVisualizerType.GRID_DETAIL) && getDynamicDataVisualizer().getDataVisualizer().getDetailPosition().equals(Position.CENTER));
	}

	@Override
	public void onClick() {
		getDynamicDataVisualizer().switchGridDetail(true);
		// Lookups are refreshed only when the switch has landed in detail mode, and focus starts
		// afterwards in either case.
		if (getDynamicDataVisualizer().isDetailMode())
			getDynamicDataVisualizer().atualizarLookups(true);
		getDynamicDataVisualizer().getDataVisualizerJP().iniciarFoco(false);
	}

	@Override
	public boolean isEnableJButton() {
		return true;
	}
}
