package com.briberia.icontrol.common.gui.table;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Column header holding a "select all" check box, with an optional title beside it. A header
 * renderer is only painted, so the table header's mouse listener hands each click to
 * {@link #toggleSelectAllStatus(MouseEvent, Rectangle)}, which asks the listener to select all or
 * none when the click falls on the check box. The check box shows what {@link #setSelected(boolean)}
 * last set, so the listener sets it back once the change is done.
 */
public class CheckboxTableHeaderRenderer extends JPanel implements TableCellRenderer {
    private static final long serialVersionUID = 1L;

    /**
     * Told when the user clicks the header's check box.
     */
    public interface CheckboxTableHeaderRendererInterface {
        void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll);
    }

    private CheckboxTableHeaderRendererInterface listener;
    private final JCheckBox chk;
    private JLabel lbl;

    /**
     * @param listener told of the clicks on the check box
     * @param checkText the check box's text
     * @param headerText the column's title, or null for none
     */
    public CheckboxTableHeaderRenderer(CheckboxTableHeaderRendererInterface listener, String checkText, String headerText) {
        this.listener = listener;
        if (headerText != null) {
            lbl = new JLabel(headerText);
            add(lbl);
        }
        chk = new JCheckBox(checkText);
        chk.setOpaque(false);
        add(chk);
    }

    public void toggleSelectAllStatus(MouseEvent me, Rectangle rect) {
        if (listener == null || !isEnabled()) {
            return;
        }
        int x = me.getX() - rect.x;
        int y = me.getY() - rect.y;
        if (chk.getBounds().contains(x, y)) {
            listener.setSelectAll(this, !chk.isSelected());
        }
    }

    public void setSelected(boolean b) {
        chk.setSelected(b);
        repaint();
    }

    public boolean isSelected() {
        return chk.isSelected();
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (chk != null) {
            chk.setFont(font);
        }
        if (lbl != null) {
            lbl.setFont(font);
        }
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        chk.setEnabled(enabled);
    }

    /**
     * Drops the listener, so the panel that owns it can be let go.
     */
    public void cleanUp() {
        listener = null;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return this;
    }
}
