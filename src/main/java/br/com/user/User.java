/*
 * Represents the logged user. The id, name and identifier are fixed at construction. The
 * establishment and profile lists are handed out live, so a loader fills them after the object is
 * built.
 */
package br.com.user;

import java.util.ArrayList;
import java.util.List;

/**
 * Usuário logado, com seus estabelecimentos e perfis.
 */
public class User {

	private Long id;
	private String name;
	private Long prismaIdentifier;
	/**
	 * Not set by the constructor, so it stays null until setEstablishmentLogged is called.
	 * ModulesMenuJF.loadUser calls it with the first establishment in the list.
	 */
	private Establishment establishmentLogged;
	private List<Establishment> establishmentList = new ArrayList<Establishment>();
	private List<Profile> profileList = new ArrayList<Profile>();

	public User(Long id, String name, Long prismaIdentifier) {
		this.id = id;
		this.name = name;
		this.prismaIdentifier = prismaIdentifier;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Long getPrismaIdentifier() {
		return prismaIdentifier;
	}

	public Establishment getEstablishmentLogged() {
		return establishmentLogged;
	}

	public void setEstablishmentLogged(Establishment establishmentLogged) {
		this.establishmentLogged = establishmentLogged;
	}

	public List<Establishment> getEstablishmentList() {
		return establishmentList;
	}

	public List<Profile> getProfileList() {
		return profileList;
	}
}
