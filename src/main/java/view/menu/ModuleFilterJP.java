/*
 * Header bar holding a user icon and a 300x25 filter field aligned to the right. After every key
 * release in the field, the bar rebuilds modulesMenuJP for the user with the field's current text
 * as the filter. buildModuleFilterJP must run before getTextValue, since it creates the field.
 */
package view.menu;

import br.com.user.User;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import view.frameWorkColors.HeaderJP;

public class ModuleFilterJP extends HeaderJP {

	private ModulesMenuJP modulesMenuJP;
	private User user;
	private JTextField filterJTF;

	public ModuleFilterJP(User user, ModulesMenuJP modulesMenuJP) {
		this.modulesMenuJP = modulesMenuJP;
		this.user = user;
	}

	public void buildModuleFilterJP() {

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		filterJTF = new JTextField();
		filterJTF.setSize(300, 25);
		filterJTF.setMaximumSize(new Dimension(300, 25));
		filterJTF.setPreferredSize(new Dimension(300, 25));

		// Height is pinned between 35 minimum and 35 maximum, so the horizontal BoxLayout parent
		// keeps the bar a fixed strip.
		this.setMinimumSize(new Dimension(200, 35));
		this.setMaximumSize(new Dimension(999999, 35));

		// The icon is read from the classpath, so img/usuario.png must be packaged with the
		// application.
		JLabel jLabel = new JLabel(new ImageIcon(getClass().getClassLoader()
				.getResource("img/usuario.png")));
		jLabel.setOpaque(false);
		this.add(jLabel);

		JPanel filterJPanel = new HeaderJP(new BorderLayout());

		// The FlowLayout wrapper keeps the field at its 300x25 preferred size. Placing the wrapper
		// in BorderLayout.EAST pushes the field to the right edge instead of stretching it.
		JPanel filterAuxJP = new HeaderJP(new FlowLayout());
		filterJPanel.add(filterAuxJP, BorderLayout.EAST);

		filterAuxJP.add(filterJTF);

		this.add(filterJPanel);

		/** EVENTOS **/
		filterJTF.addKeyListener(new KeyListener() {

			public void keyTyped(KeyEvent e) {
			}

			// The module menu is rebuilt when a key is released, once the field holds its character
			// (or has lost one to Backspace); getTextValue gives null for blank text, meaning no filter.
			public void keyReleased(KeyEvent e) {
				modulesMenuJP.buildMenuModules(user, null, getTextValue());
			}

			public void keyPressed(KeyEvent e) {
			}
		});
	}

	/**
	 * Text that is empty or only whitespace gives null. Otherwise the untrimmed text is returned,
	 * so "  " becomes null and " abc " stays " abc ".
	 */
	public String getTextValue() {
		if (filterJTF.getText().trim().equalsIgnoreCase("")) {
			return null;
		} else {
			return filterJTF.getText();
		}
	}

}
