/*
 * Callback taking a Profile and ModuleProperties to show a module.
 */
package view.viewInterface;

import br.com.module.ModuleProperties;
import br.com.user.Profile;

public interface ModulesMenuCallBack {
	public void showModule(Profile profile, ModuleProperties moduleProp);

}
