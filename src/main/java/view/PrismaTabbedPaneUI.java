/*
 * Tab painting that fills the selected tab with the title color and each other tab with the header
 * color.
 */
package view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

import view.frameWorkColors.HeaderJP;
import view.frameWorkColors.TitleJP;

public class PrismaTabbedPaneUI extends BasicTabbedPaneUI {

	private Color color = new HeaderJP().getColor();
	private Color titleColor = new TitleJP().getColor();

	private PrismaJTabbedPane prismaJTabbedPane;
	
	public PrismaTabbedPaneUI(PrismaJTabbedPane prismaJTabbedPane) {
		this.prismaJTabbedPane = prismaJTabbedPane;
	}
	
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(isSelected ? titleColor : color);
		// Each placement insets the fill slightly; for a top tab at x 10, y 0, 80 wide and 20
		// high, the fill starts at (11, 1) and is 77 wide and 19 high.
		switch (tabPlacement) {
		case LEFT:
			g.fillRect(x + 1, y + 1, w - 1, h - 3);
			break;
		case BOTTOM:
			g.fillRect(x + 1, y, w - 3, h - 1);
			break;
		case RIGHT:
			g.fillRect(x, y + 1, w - 2, h - 3);
			break;
		case TOP:
		default:
			g.fillRect(x + 1, y + 1, w - 3, h - 1);
		}
	}


}
