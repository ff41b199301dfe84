/*
 * Holds what is needed to open one module. The id, owning user, on-show action name and locator
 * flag are fixed at construction. The enabled flag, profile, display name and icon path are set
 * afterwards by whoever loads the module.
 */
package br.com.module;

import br.com.user.Profile;
import br.com.user.User;

/**
 * O que é preciso para abrir um módulo: quem abre, com que perfil e se pode editar.
 */
public class ModuleProperties {

	private Long id;
	private User user;
	private String actionOnShow;
	private boolean ieLocator;
	/**
	 * Starts true, so a module counts as enabled until setEnabled says otherwise.
	 * ModulesMenuJF.loadUser overwrites it with the profile's fl_enabled column.
	 */
	private boolean enabled = true;
	private Profile profile;
	private String moduleName;
	private String icoPath;

	public ModuleProperties(Long idModule, User user, String actionOnShow, boolean ieLocator) {
		this.id = idModule;
		this.user = user;
		this.actionOnShow = actionOnShow;
		this.ieLocator = ieLocator;
	}

	public Long getId() {
		return id;
	}

	public User getUser() {
		return user;
	}

	public String getActionOnShow() {
		return actionOnShow;
	}

	public boolean isIeLocator() {
		return ieLocator;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getIcoPath() {
		return icoPath;
	}

	public void setIcoPath(String icoPath) {
		this.icoPath = icoPath;
	}
}
