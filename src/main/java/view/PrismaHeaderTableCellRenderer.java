/*
 * Renders grid header cells with the title colour as background and the look-and-feel header
 * border, showing each value as text.
 */
package view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import view.frameWorkColors.TitleJP;

/**
 * Cabeçalho das colunas da grade na cor do título.
 */
public class PrismaHeaderTableCellRenderer extends DefaultTableCellRenderer {

	public PrismaHeaderTableCellRenderer() {
		setBackground(new TitleJP().getColor());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Returns this without calling super, so selection and focus styling are not applied. A
		// null header shows as empty text.
		setText(value == null ? "" : value.toString());
		return this;
	}
}
