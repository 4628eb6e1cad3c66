package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.briberia.icontrol.security.PrivilegeDeniedException;

/**
 * Modal dialog telling the user that a privilege was denied, with the details of the denied
 * privilege (user, action, resource) in a {@link PrivilegeDeniedErrorPane}.
 */
public class PrivilegeDeniedErrorDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public PrivilegeDeniedErrorDialog(Frame owner, String title, String msg, PrivilegeDeniedException pde) {
        super(owner, title, true);
        new PrivilegeDeniedErrorPane(msg, pde).attachToDialog(owner, this);
    }

    public PrivilegeDeniedErrorDialog(Dialog owner, String title, String msg, PrivilegeDeniedException pde) {
        super(owner, title, true);
        new PrivilegeDeniedErrorPane(msg, pde).attachToDialog(owner, this);
    }

    /**
     * Shows the dialog and returns once the user closed it. The owner may be any component of a
     * window, or null.
     */
    public static void showErrorDialog(Component owner, String title, String msg, PrivilegeDeniedException pde) {
        Window window = (owner == null || owner instanceof Window) ? (Window) owner
                : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog;
        if (window instanceof Dialog) {
            dialog = new PrivilegeDeniedErrorDialog((Dialog) window, title, msg, pde);
        } else {
            dialog = new PrivilegeDeniedErrorDialog(window instanceof Frame ? (Frame) window : null, title, msg, pde);
        }
        dialog.setVisible(true);
    }

    /**
     * For a failure that may not be a denied privilege: any other exception is shown as a plain
     * error.
     */
    public static void showErrorDialog(Component owner, String title, String msg, Exception e) {
        if (e instanceof PrivilegeDeniedException) {
            showErrorDialog(owner, title, msg, (PrivilegeDeniedException) e);
        } else {
            ErrorDialog.showErrorDialog(owner, title, msg, e);
        }
    }

    public static void showErrorDialog(String title, String msg, PrivilegeDeniedException pde) {
        showErrorDialog((Component) null, title, msg, pde);
    }

    /**
     * The message is the exception's own.
     */
    public static void showErrorDialog(String title, PrivilegeDeniedException pde) {
        showErrorDialog((Component) null, title, pde.getLocalizedMessage(), pde);
    }
}
