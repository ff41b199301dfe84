/*
 * A JButton subtype that adds no fields or behavior of its own.
 */
package view;

import javax.swing.JButton;

public class PrismaJButton extends JButton{

}
