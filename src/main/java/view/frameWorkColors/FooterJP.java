/*
 * Panel whose background is the fixed RGB color (128, 115, 106), the same value HeaderJP uses.
 */
package view.frameWorkColors;

import java.awt.Color;
import java.awt.LayoutManager;

public class FooterJP extends ColorfulJP {

	/**
	 * Static, so the value is already set when the ColorfulJP constructor calls getColor.
	 */
	private static final Color color = new Color(128, 115, 106);
	
	public FooterJP(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		
	}

	public FooterJP(LayoutManager layout) {
		super(layout);
		
	}

	public FooterJP(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		
	}

	public FooterJP() {
		
	}

	@Override
	public Color getColor() {
		return color;
	}

	

}
