package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;

/**
 * Renders the plug-ins (descriptors or handles) of the admin lists by their description, with
 * their class as tool tip. A plug-in without a description shows its class name; other values,
 * such as list separators, show as text.
 */
public class PluginCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    private static final PluginCellRenderer INSTANCE = new PluginCellRenderer();

    public static PluginCellRenderer getInstance() {
        return INSTANCE;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        boolean cellHasFocus) {
        String tip = null;
        if (value instanceof PluginDescriptor) {
            PluginDescriptor desc = (PluginDescriptor) value;
            tip = desc.getClassName();
            value = desc.getDescription() != null ? desc.getDescription() : desc.getClassName();
        }
        else if (value instanceof PluginHandle) {
            PluginHandle handle = (PluginHandle) value;
            tip = handle.getClassName();
            value = handle.getDescription() != null ? handle.getDescription() : handle.getClassName();
        }
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setToolTipText(tip);
        return this;
    }
}
