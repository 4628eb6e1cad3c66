package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.mozilla.javascript.EcmaError;

/**
 * Modal dialog that shows an error message with its details in an {@link ErrorReportPane}. The
 * static methods show the report through the program's {@link ErrorDialogFactory}.
 */
public class ErrorDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public ErrorDialog(Frame owner, String title, String msg, Throwable t) {
        super(owner, title, true);
        new ErrorReportPane(msg, t).attachToDialog(owner, this);
    }

    public ErrorDialog(Dialog owner, String title, String msg, Throwable t) {
        super(owner, title, true);
        new ErrorReportPane(msg, t).attachToDialog(owner, this);
    }

    /**
     * The window that holds the component, the component itself when it is one, or null.
     */
    private static Window windowOf(Component c) {
        if (c == null || c instanceof Window) {
            return (Window) c;
        }
        return SwingUtilities.getWindowAncestor(c);
    }

    public static void showErrorDialog(Window owner, String title, String msg, Throwable t) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, t);
    }

    public static void showErrorDialog(Frame owner, String title, String msg, Throwable t) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, t);
    }

    public static void showErrorDialog(Dialog owner, String title, String msg, Throwable t) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, t);
    }

    public static void showErrorDialog(Component owner, String title, String msg, Throwable t) {
        showErrorDialog(windowOf(owner), title, msg, t);
    }

    public static void showErrorDialog(Window owner, String title, String msg, String details) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, details);
    }

    public static void showErrorDialog(Frame owner, String title, String msg, String details) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, details);
    }

    public static void showErrorDialog(Dialog owner, String title, String msg, String details) {
        ErrorDialogManager.getFactory().showErrorDialog(owner, title, msg, details);
    }

    public static void showErrorDialog(Component owner, String title, String msg, String details) {
        showErrorDialog(windowOf(owner), title, msg, details);
    }

    public static void reportEcmaError(Window owner, String title, String msg, EcmaError err) {
        ErrorDialogManager.getFactory().reportEcmaError(owner, title, msg, err);
    }

    public static void reportEcmaError(Frame owner, String title, String msg, EcmaError err) {
        ErrorDialogManager.getFactory().reportEcmaError(owner, title, msg, err);
    }

    public static void reportEcmaError(Dialog owner, String title, String msg, EcmaError err) {
        ErrorDialogManager.getFactory().reportEcmaError(owner, title, msg, err);
    }

    public static void reportEcmaError(Component owner, String title, String msg, EcmaError err) {
        reportEcmaError(windowOf(owner), title, msg, err);
    }
}
