package enums;

/**
 * Operação de manipulação ou momento de evento (comp.event.id_domain_value_type). O texto vai
 * para a função de manipulação e para as funções das perguntas.
 */
public enum Operations {
	INSERT(131L, "INSERT"), UPDATE(132L, "UPDATE"), DELETE(133L, "DELETE"), BEFOREPOST(134L, "BEFOREPOST"), AFTERPOST(135L, "AFTERPOST");

	private final Long id;
	private final String operacao;

	Operations(Long id, String operacao) {
		this.id = id;
		this.operacao = operacao;
	}

	public String getOperacao() {
		return operacao;
	}

	public static Operations getOperationById(Long id) {
		for (Operations operation : values()) {
			if (operation.id.equals(id)) {
				return operation;
			}
		}
		throw new RuntimeException("Operação desconhecida: " + id);
	}
}
