/*
 * Stand-in for the SNMP library's com.adventnet.snmp.ui widgets (no registry serves them): a
 * plain MIB tree and browser panel with the members the project calls.
 */
package com.adventnet.snmp.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/** A tool bar whose buttons are found by their tool tip. */
public class ToolBar extends JToolBar {
    private static final long serialVersionUID = 1L;

    public JButton addButton(String text, Icon icon, String toolTip, int index) {
        JButton b = icon == null ? new JButton(text) : new JButton(icon);
        b.setToolTipText(toolTip);
        b.setName(toolTip);
        add(b, Math.min(index, getComponentCount()));
        return b;
    }

    public void addLineSeparator(int index) {
        add(new JToolBar.Separator(), Math.min(index, getComponentCount()));
    }

    /** The button of this tool tip, or null. */
    public Component getComponent(String toolTip) {
        for (Component c : getComponents()) {
            if (toolTip.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }
}
