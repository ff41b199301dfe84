/*
 * Abstract base panel whose constructors each set the background from getColor. The subclass
 * decides that color. getColor runs inside the superclass constructor, before any subclass
 * instance field is assigned.
 */
package view.frameWorkColors;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import view.viewInterface.ColoredComponent;

public abstract class ColorfulJP extends JPanel implements  ColoredComponent{

	public ColorfulJP(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		setBackground(this.getColor());
	}

	public ColorfulJP(LayoutManager layout) {
		super(layout);
		setBackground(this.getColor());
	}

	public ColorfulJP(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		setBackground(this.getColor());
	}

	public ColorfulJP() {
		// This no-argument form is what the subclasses' empty constructors reach through their
		// implicit super() call.
		setBackground(this.getColor());
	}
}
