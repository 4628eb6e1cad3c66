package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.system.Equipment;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the equipments of a list, such as physical levels, by their friendly names.
 */
public class EquipmentRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        if (value instanceof Equipment) {
            value = ((Equipment) value).getFriendlyName();
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
