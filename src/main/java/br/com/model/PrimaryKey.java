package br.com.model;

import java.util.List;

/**
 * Chave primária da tabela de um visualizador; a primeira coluna é a que recebe a sequence.
 */
public class PrimaryKey {

	private List<String> camposOrigem;
	private String tabelaOrigem;
	private String schemaOrigem;

	public PrimaryKey(List<String> camposOrigem, String tabelaOrigem, String schemaOrigem) {
		this.camposOrigem = camposOrigem;
		this.tabelaOrigem = tabelaOrigem;
		this.schemaOrigem = schemaOrigem;
	}

	public List<String> getCamposOrigem() {
		return camposOrigem;
	}

	public String getTabelaOrigem() {
		return tabelaOrigem;
	}

	public String getSchemaOrigem() {
		return schemaOrigem;
	}
}
