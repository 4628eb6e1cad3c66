package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * Renders the items of the driver creator's combo boxes with their text as tool tip, so that an
 * item wider than its box can still be read.
 */
public class ComboTooltipRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (c instanceof JComponent) {
            ((JComponent) c).setToolTipText(value == null ? null : value.toString());
        }
        return c;
    }
}
