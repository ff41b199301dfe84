/*
 * Panel whose background is the fixed RGB color (128, 115, 106), the same value FooterJP uses.
 */
package view.frameWorkColors;

import java.awt.Color;
import java.awt.LayoutManager;

public class HeaderJP extends ColorfulJP {
	
	/**
	 * Static, so the value is already set when the ColorfulJP constructor calls getColor.
	 */
	private static final Color color = new Color(128, 115, 106);
	
	public HeaderJP(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public HeaderJP(LayoutManager layout) {
		super(layout);
	}

	public HeaderJP(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public HeaderJP() {
	}

	@Override
	public Color getColor() {
		return color;
	}

}
