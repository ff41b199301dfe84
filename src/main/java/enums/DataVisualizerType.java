/*
 * Maps db_visualizer type ids 101 to 103 to the three visualizer layouts.
 */
package enums;

/**
 * Forma de um visualizador (db_visualizer.id_domain_value_type).
 */
public enum DataVisualizerType {
	GRID_DETAIL(101L), ONLY_GRID(102L), ONLY_DETAIL(103L);

	private final Long id;

	DataVisualizerType(Long id) {
		this.id = id;
	}

	/**
	 * An unknown or null id throws RuntimeException instead of returning null.
	 */
	public static DataVisualizerType getDataVisualizerTypeById(Long id) {
		for (DataVisualizerType type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		throw new RuntimeException("Tipo de visualizador desconhecido: " + id);
	}
}
