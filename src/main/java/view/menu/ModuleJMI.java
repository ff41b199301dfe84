/*
 * Menu item labelled with the module's name that, when chosen, calls
 * modulesMenuCallBack.showModule with the profile and module properties given at construction.
 */
package view.menu;

import br.com.module.ModuleProperties;
import br.com.user.Profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import view.viewInterface.ModulesMenuCallBack;

public class ModuleJMI extends JMenuItem {

	private ModuleProperties	moduleProperties;
	private Profile				profile;

	public ModuleJMI(Profile profile, ModuleProperties moduleProperties,
			ModulesMenuCallBack modulesMenuCallBack) {
		// moduleProperties is dereferenced here for the label, so it must not be null.
		super(moduleProperties.getModuleName());
		this.moduleProperties = moduleProperties;
		this.profile = profile;
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				modulesMenuCallBack.showModule(profile, moduleProperties);
			}
		});
	}
}
