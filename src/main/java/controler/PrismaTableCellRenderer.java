/*
 * Renders table cells with alternating row backgrounds taken from the TitleJP and BottomJP
 * colours. Selected cells use the table's own selection background instead.
 */
package controler;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import view.frameWorkColors.BottomJP;
import view.frameWorkColors.TitleJP;

public class PrismaTableCellRenderer extends DefaultTableCellRenderer {

    private Color cor1 = new TitleJP().getColor();
    private Color cor2 = new BottomJP().getColor();
    private Color corLinhaSelecionada = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The superclass call sets the text, font and default colours first, and the background
        // set below then overrides its colour.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        Color c = null;

        // Even rows (0, 2, 4…) get cor1 and odd rows get cor2.
        if (row % 2 == 0) {
            c = cor1;
        } else {
            c = cor2;
        }

        setBackground(c);
        // This check comes after the stripe so that a selected row shows the selection colour, not
        // its stripe colour.
        if (isSelected) {
            super.setBackground(table.getSelectionBackground());
        }
        return this;
    }
}
