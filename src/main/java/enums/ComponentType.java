package enums;

/**
 * Componente de um atributo no detail ou no filtro (detail_attribute / filter_attribute
 * id_domain_value_type).
 */
public enum ComponentType {
	EDIT(141L), TEXT(142L), LOOKUP(143L), CHECKBOX(144L), LOCALIZADOR(145L), ITEM_FILTER(146L);

	private final Long id;

	ComponentType(Long id) {
		this.id = id;
	}

	public static ComponentType getComponentTypeById(Long id) {
		for (ComponentType type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		throw new RuntimeException("Tipo de componente desconhecido: " + id);
	}
}
