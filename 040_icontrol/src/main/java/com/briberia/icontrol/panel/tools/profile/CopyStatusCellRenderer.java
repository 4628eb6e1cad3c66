package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the copy status of a card row, as text on the status color: idle gray, working yellow,
 * succeeded green, failed red. The cell's value is the row's DirectoryNode; its entry is found by
 * long id.
 */
class CopyStatusCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final CardListingTableModel parent;

    private Color color = Color.BLACK;

    CopyStatusCellRenderer(CardListingTableModel parent) {
        this.parent = parent;
        setFont(MTBeanConstants.fnt10);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        DirectoryNode node = (DirectoryNode) value;
        Vector v = parent.getElements();
        for (int i = 0; i < v.size(); i++) {
            EntryElement ee = (EntryElement) v.get(i);
            if (ee.node.id.longId != null && node.id.longId != null && ee.node.id.longId.equals(node.id.longId)) {
                setText(ee.getStatus());
                switch (ee.status) {
                case EntryElement.STATUS_IDLE: color = Color.GRAY; break;
                case EntryElement.STATUS_WORKING: color = Color.YELLOW; break;
                case EntryElement.STATUS_SUCCEED: color = Color.GREEN; break;
                case EntryElement.STATUS_FAILED: color = Color.RED; break;
                default:
                }
                break;
            }
        }
        return this;
    }

    /** Fills the status color before the text is drawn on it. */
    public void paint(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paint(g);
    }
}
