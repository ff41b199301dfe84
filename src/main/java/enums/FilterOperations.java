/*
 * Pairs each filter operator's SQL text with its combo label. It also offers fixed operator lists
 * per data family: boolean, numeric, string and date.
 */
package enums;

import java.util.Arrays;
import java.util.List;

/**
 * Operador de um item de filtro: o texto SQL e a descrição mostrada no combo.
 */
public enum FilterOperations {
	CONTEM("like", "Contém"),
	IGUAL("=", "Igual"),
	DIFERENTE("<>", "Diferente"),
	MAIOR(">", "Maior"),
	MAIOR_IGUAL(">=", "Maior ou igual"),
	MENOR("<", "Menor"),
	MENOR_IGUAL("<=", "Menor ou igual"),
	ENTRE("between", "Entre"),
	/**
	 * NULO and NAO_NULO carry complete SQL predicates, so they take no value, while ENTRE
	 * ('between') takes two.
	 */
	NULO("is null", "Nulo"),
	NAO_NULO("is not null", "Não nulo");

	private final String operacao;
	private final String descricao;

	FilterOperations(String operacao, String descricao) {
		this.operacao = operacao;
		this.descricao = descricao;
	}

	public String getOperacao() {
		return operacao;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Arrays.asList gives a fixed-size list, so callers cannot add or remove operators. Each call
	 * builds a new list.
	 */
	public static List<FilterOperations> getOperacoesBoolean() {
		return Arrays.asList(IGUAL, DIFERENTE, NULO, NAO_NULO);
	}

	public static List<FilterOperations> getOperacoesNumericas() {
		return Arrays.asList(IGUAL, DIFERENTE, MAIOR, MAIOR_IGUAL, MENOR, MENOR_IGUAL, ENTRE, NULO, NAO_NULO);
	}

	public static List<FilterOperations> getOperacoesString() {
		// Only the string list has CONTEM ('like'). The ordering operators MAIOR to MENOR_IGUAL
		// appear only in the numeric and date lists.
		return Arrays.asList(CONTEM, IGUAL, DIFERENTE, NULO, NAO_NULO);
	}

	public static List<FilterOperations> getOperacoesDate() {
		return Arrays.asList(ENTRE, IGUAL, MAIOR, MAIOR_IGUAL, MENOR, MENOR_IGUAL, NULO, NAO_NULO);
	}
}
