/*
 * Maps each db_visualizer position id (111 to 115) to the matching BorderLayout constraint string,
 * ready to pass to Container.add.
 */
package enums;

import java.awt.BorderLayout;

/**
 * Posição do detail ou das abas (db_visualizer.id_domain_value_position).
 */
public enum Position {
	NORTH(111L, BorderLayout.NORTH), SOUTH(112L, BorderLayout.SOUTH), EAST(113L, BorderLayout.EAST), WEST(114L, BorderLayout.WEST), CENTER(115L, BorderLayout.CENTER);

	private final Long id;
	private final String borderLayoutPosition;

	Position(Long id, String borderLayoutPosition) {
		this.id = id;
		this.borderLayoutPosition = borderLayoutPosition;
	}

	public String getBorderLayoutPosition() {
		return borderLayoutPosition;
	}

	/**
	 * An unknown or null id throws RuntimeException.
	 */
	public static Position getPositionById(Long id) {
		for (Position position : values()) {
			if (position.id.equals(id)) {
				return position;
			}
		}
		throw new RuntimeException("Posição desconhecida: " + id);
	}
}
