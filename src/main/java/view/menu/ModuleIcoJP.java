/*
 * Fixed 150x150 clickable tile for one module: the module's icon fills the centre and its name
 * sits below. While the pointer hovers, a raised bevel appears. Pressing lowers it. Releasing
 * calls modulesMenuCallBack.showModule with the tile's profile and module properties and raises
 * the bevel again. Leaving the tile removes the border. Because the release event goes to the
 * component that got the press, releasing after dragging off the tile still opens the module.
 * buildModuleIco must be called after construction, since the constructor only stores references.
 */
package view.menu;

import br.com.module.ModuleProperties;
import br.com.user.Profile;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import view.frameWorkColors.BottomJP;
import view.viewInterface.ModulesMenuCallBack;

public class ModuleIcoJP extends BottomJP {

	private ModuleProperties	moduleProperties;
	private Window				window;
	private ModulesMenuCallBack	modulesMenuCallBack;
	private Profile				profile;

	public ModuleIcoJP(Profile profile, ModuleProperties moduleProperties,
			ModulesMenuCallBack modulesMenuCallBack) {
		this.moduleProperties = moduleProperties;
		this.window = window;
		this.modulesMenuCallBack = modulesMenuCallBack;
		this.profile = profile;
	}

	public void buildModuleIco() {

		this.setLayout(new BorderLayout());

		// Falls back to a placeholder image when the module's icon cannot be loaded.
		ImageIcon imageIcon = getImageIcon(moduleProperties.getIcoPath());
		JLabel iconeLB = new JLabel(imageIcon);
		iconeLB.setOpaque(false);
		this.add(iconeLB, BorderLayout.CENTER);

		JPanel southPanel = new BottomJP();
		southPanel.setLayout(new FlowLayout());

		JLabel moduleNameLB = new JLabel(moduleProperties.getModuleName());
		moduleNameLB.setOpaque(false);
		// A fixed 13-point plain font gives every tile's caption the same size.
		moduleNameLB.setFont(new Font("Dialog.plain", Font.PLAIN, 13));
		southPanel.add(moduleNameLB);

		this.add(southPanel, BorderLayout.SOUTH);

		// No border at rest, so the mouse handlers' bevels are the only visual feedback.
		this.setBorder(null);
		// All four sizes are set to 150x150, so any layout manager keeps the tile square and
		// uniform.
		this.setSize(150, 150);
		this.setPreferredSize(new Dimension(150, 150));
		this.setMaximumSize(new Dimension(150, 150));
		this.setMinimumSize(new Dimension(150, 150));

		// Non-opaque, so the parent's background shows around the icon even though BottomJP sets
		// white.
		this.setOpaque(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		this.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
				ModuleIcoJP.this.setBorder(null);
			}

			public void mouseEntered(MouseEvent e) {
				ModuleIcoJP.this.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.RAISED));
			}

			public void mousePressed(MouseEvent e) {
				ModuleIcoJP.this.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.LOWERED));
			}

			public void mouseReleased(MouseEvent e) {
				modulesMenuCallBack.showModule(profile, moduleProperties);
				ModuleIcoJP.this.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.RAISED));
			}
		});
	}

	/**
	 * Loads the module's icon path as a classpath resource. Any exception while building the icon
	 * falls back to img/unknown.jpg.
	 */
	public ImageIcon getImageIcon(String icoPath) {
		try {
			return new ImageIcon(getClass().getClassLoader().getResource(
					moduleProperties.getIcoPath()));
		} catch (Exception ex) {
			return new ImageIcon(getClass().getClassLoader().getResource(
					"img/unknown.jpg"));
		}
	}

}
