/*
 * Keeps a profile's fixed id and name, plus a mutable module list that callers fill in place.
 */
package br.com.user;

import br.com.module.ModuleProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Perfil de acesso e os módulos que ele libera.
 */
public class Profile {

	private Long id;
	private String name;
	/**
	 * Returned as-is by getModuleList, so ModulesMenuJF.loadUser adds modules straight into it.
	 */
	private List<ModuleProperties> moduleList = new ArrayList<ModuleProperties>();

	public Profile(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ModuleProperties> getModuleList() {
		return moduleList;
	}
}
