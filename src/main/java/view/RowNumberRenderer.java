package view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Mostra o número da linha (a partir de 1) na coluna inicial da grade.
 */
public class RowNumberRenderer extends DefaultTableCellRenderer {

	public RowNumberRenderer() {
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return super.getTableCellRendererComponent(table, row + 1, isSelected, hasFocus, row, column);
	}
}
