package br.com.model;

import java.util.List;

/**
 * Ligação de um visualizador filho (origem) ao seu superior (destino); as listas andam juntas,
 * índice a índice.
 */
public class ForeignKey {

	private List<String> camposOrigem;
	private List<String> camposDestino;
	private String tabelaOrigem;
	private String tabelaDestino;
	private String schemaOrigem;
	private String schemaDestino;

	public ForeignKey(List<String> camposOrigem, List<String> camposDestino, String tabelaOrigem, String tabelaDestino, String schemaOrigem, String schemaDestino) {
		this.camposOrigem = camposOrigem;
		this.camposDestino = camposDestino;
		this.tabelaOrigem = tabelaOrigem;
		this.tabelaDestino = tabelaDestino;
		this.schemaOrigem = schemaOrigem;
		this.schemaDestino = schemaDestino;
	}

	public List<String> getCamposOrigem() {
		return camposOrigem;
	}

	public List<String> getCamposDestino() {
		return camposDestino;
	}
}
