package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Plain dialogs and button rows that the editors and viewers share. The parent of each dialog may
 * be any component, or null; the dialog is owned by the parent's window.
 */
public class DialogUtils {

    protected DialogUtils() {
    }

    /**
     * @return the component when it is a window, else the window that holds it, or null
     */
    public static Window getWindowForComponent(Component c) {
        if (c == null || c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    public static JDialog createDialog(Component parent, String title, boolean modal) {
        Window owner = getWindowForComponent(parent);
        JDialog dialog;
        if (owner instanceof Dialog) {
            dialog = new JDialog((Dialog) owner, title, modal);
        } else {
            dialog = new JDialog(owner instanceof Frame ? (Frame) owner : null, title, modal);
        }
        dialog.setLocationRelativeTo(parent);
        return dialog;
    }

    /**
     * @return the buttons side by side, all of one size
     */
    public static JPanel createButtonGrid(JButton[] buttons) {
        return grid(new GridLayout(1, buttons.length, 5, 5), buttons);
    }

    /**
     * @return the buttons one above the other, all of one size
     */
    public static JPanel createVerticalButtonGrid(JButton[] buttons) {
        return grid(new GridLayout(buttons.length, 1, 5, 5), buttons);
    }

    private static JPanel grid(GridLayout layout, JButton[] buttons) {
        JPanel panel = new JPanel(layout);
        for (int i = 0; i < buttons.length; i++) {
            panel.add(buttons[i]);
        }
        return panel;
    }

    public static void showError(Component parent, Object msg) {
        JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component parent, Object msg) {
        JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * @param optionType a JOptionPane option type, such as YES_NO_OPTION
     * @return the JOptionPane value of the answer
     */
    public static int showConfirmation(Component parent, Object msg, int optionType) {
        return JOptionPane.showConfirmDialog(parent, msg, "Confirm", optionType, JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * @param messageType a JOptionPane message type, such as INFORMATION_MESSAGE
     */
    public static void showDialog(Component parent, Object msg, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, msg, title, messageType);
    }

    /**
     * As {@link JOptionPane#showOptionDialog}.
     *
     * @return the index of the option chosen, or JOptionPane.CLOSED_OPTION
     */
    public static int showDialog(Component parent, Object msg, String title, int optionType, int messageType,
            Icon icon, Object[] options, Object initialValue) {
        return JOptionPane.showOptionDialog(parent, msg, title, optionType, messageType, icon, options, initialValue);
    }

    /**
     * As {@link #showDialog(Component, Object, String, int, int, Icon, Object[], Object)}, with a
     * tool tip set on each of the components first.
     */
    public static int showDialogWithComponentsTooltips(Component parent, Object msg, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue, Component[] components,
            String[] tooltips) {
        for (int i = 0; i < components.length && i < tooltips.length; i++) {
            if (components[i] instanceof JComponent) {
                ((JComponent) components[i]).setToolTipText(tooltips[i]);
            }
        }
        return showDialog(parent, msg, title, optionType, messageType, icon, options, initialValue);
    }
}
