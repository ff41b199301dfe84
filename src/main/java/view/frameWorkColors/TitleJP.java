/*
 * Panel with a light grey background: ColorfulJP's constructors call getColor, and this override
 * returns Color.LIGHT_GRAY for every instance.
 */
package view.frameWorkColors;

import java.awt.Color;
import java.awt.LayoutManager;

public class TitleJP extends ColorfulJP {

	public TitleJP(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		
	}

	public TitleJP(LayoutManager layout) {
		super(layout);
		
	}

	public TitleJP(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		
	}

	public TitleJP() {
		
	}

	@Override
	public Color getColor() {
		return Color.LIGHT_GRAY;
	}

	

}
