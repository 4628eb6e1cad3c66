package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column header with its title and a check box that selects all the rows of the column, or none.
 * The table header's mouse listener hands each click to
 * {@link #toggleSelectAllStatus(MouseEvent, Rectangle)}; the check box shows what
 * {@link #processSelection(boolean)} last set.
 */
public class CheckBoxHeaderRenderer extends JPanel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Selects all the rows of the column, or none.
     */
    public interface SelectionHandler {
        void selectAll(boolean state);
    }

    private final SelectionHandler handler;
    private final JCheckBox chk = new JCheckBox();
    private boolean selection;

    public CheckBoxHeaderRenderer(SelectionHandler handler, String title) {
        this.handler = handler;
        chk.setOpaque(false);
        add(new JLabel(title));
        add(chk);
    }

    public void toggleSelectAllStatus(MouseEvent me, Rectangle rect) {
        int x = me.getX() - rect.x;
        int y = me.getY() - rect.y;
        if (chk.getBounds().contains(x, y)) {
            handler.selectAll(!selection);
        }
    }

    public void processSelection(boolean b) {
        selection = b;
        chk.setSelected(b);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return this;
    }
}
