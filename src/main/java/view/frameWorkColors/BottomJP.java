/*
 * Panel with a white background: ColorfulJP's constructors call getColor, and this override
 * returns Color.WHITE, so each constructor paints the panel white.
 */
package view.frameWorkColors;

import java.awt.Color;
import java.awt.LayoutManager;

public class BottomJP extends ColorfulJP {

	public BottomJP(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);

	}

	public BottomJP(LayoutManager layout) {
		super(layout);

	}

	public BottomJP(boolean isDoubleBuffered) {
		super(isDoubleBuffered);

	}

	public BottomJP() {

	}

	@Override
	public Color getColor() {
		return Color.WHITE;
	}

}
