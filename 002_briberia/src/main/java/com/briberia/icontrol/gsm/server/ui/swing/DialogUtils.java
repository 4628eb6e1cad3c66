package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The dialog helpers of the alarm server's windows: those of the common GUI package, under the
 * name these windows use.
 */
public class DialogUtils extends com.briberia.icontrol.common.gui.DialogUtils {

    protected DialogUtils() {
    }

    /**
     * @return the components side by side, all of one size
     */
    public static JPanel createButtonGrid(Component[] buttons) {
        JPanel panel = new JPanel(new GridLayout(1, buttons.length, 5, 5));
        for (int i = 0; i < buttons.length; i++) {
            panel.add(buttons[i]);
        }
        return panel;
    }
}
