package br.com.model;

/**
 * Sequence do banco que gera a chave dos novos registros.
 */
public class Sequence {

	private String name;
	private String schema;

	public Sequence(String name, String schema) {
		this.name = name;
		this.schema = schema;
	}

	public String getName() {
		return name;
	}

	public String getSchema() {
		return schema;
	}
}
