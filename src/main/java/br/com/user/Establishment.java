/*
 * Holds the immutable id and name of an establishment.
 */
package br.com.user;

/**
 * Estabelecimento (filial) em que o usuário trabalha.
 */
public class Establishment {

	private Long id;
	private String name;

	public Establishment(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Equality and hashCode use only the id. Two instances with the same id but different names
	 * are therefore equal to List.contains, indexOf and hash collections.
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Establishment && id.equals(((Establishment) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * Returns the name, so a combo or list built from establishments shows it directly.
	 */
	@Override
	public String toString() {
		return name;
	}
}
