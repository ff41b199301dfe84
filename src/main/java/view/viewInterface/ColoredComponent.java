/*
 * Declares a single contract for components that report an AWT Color.
 */
package view.viewInterface;

import java.awt.Color;

public interface ColoredComponent {
	public Color getColor();

}
