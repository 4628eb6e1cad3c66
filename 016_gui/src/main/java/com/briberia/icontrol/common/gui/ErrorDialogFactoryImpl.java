/*
 * Shows error reports in modal JDialogs holding an ErrorReportPane, with overloads for Window,
 * Frame and Dialog owners. The Window overloads only route the call: a Dialog owner goes to the
 * Dialog overload, a Frame to the Frame one, and any other window is replaced by null and sent to
 * the Frame overload. Each concrete overload creates the pane, lets it install itself and its
 * closing behaviour into a new dialog, then shows the dialog, which blocks until the pane's OK
 * disposes it. The ECMA error reporters add position and source line to the message before
 * delegating.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

import org.mozilla.javascript.EcmaError;

/**
 * Default {@link ErrorDialogFactory} showing errors in a modal dialog with an {@link ErrorReportPane}.
 */
public class ErrorDialogFactoryImpl implements ErrorDialogFactory {
    

    /**
     * Public no-argument constructor, which ErrorDialogManager needs in order to create this class
     * by reflection through newInstance.
     */
    public ErrorDialogFactoryImpl() {
        super();
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Window, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    public void showErrorDialog(Window owner, String title, String msg, Throwable t) {
        if (owner instanceof Dialog) {
            showErrorDialog((Dialog)owner, title, msg, t);
        } else {
            if (!(owner instanceof Frame)) {
                // A window that is neither a Dialog nor a Frame cannot be passed to the JDialog
                // constructors used here, so it is dropped and the dialog gets a null Frame owner.
                owner = null;
            }
            showErrorDialog((Frame)owner, title, msg, t);
        }
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Frame, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    public void showErrorDialog(Frame owner, String title, String msg, Throwable t) {
        ErrorReportPane pane = new ErrorReportPane(msg, t);
        JDialog dialog = new JDialog(owner, title, true);
        // Adds the pane, packs and positions the dialog and registers the listener that disposes
        // it on OK; this has to come before setVisible, which blocks for a modal dialog.
        pane.attachToDialog(owner, dialog);
        dialog.setVisible(true);
    }
    
    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Dialog, java.lang.String, java.lang.String, java.lang.Throwable)
     */
    public void showErrorDialog(Dialog owner, String title, String msg, Throwable t) {
        ErrorReportPane pane = new ErrorReportPane(msg, t);
        JDialog dialog = new JDialog(owner, title, true);
        pane.attachToDialog(owner, dialog);
        dialog.setVisible(true);
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Frame, java.lang.String, java.lang.String, java.lang.String)
     */
    public void showErrorDialog(Frame owner, String title, String msg, String details) {
        // Same flow as the Throwable variant, but the details area shows the given text as it is
        // instead of a built stack trace.
        ErrorReportPane pane = new ErrorReportPane(msg, details);
        JDialog dialog = new JDialog(owner, title, true);
        pane.attachToDialog(owner, dialog);
        dialog.setVisible(true);
    }
    
    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Dialog, java.lang.String, java.lang.String, java.lang.String)
     */
    public void showErrorDialog(Dialog owner, String title, String msg, String details) {
        ErrorReportPane pane = new ErrorReportPane(msg, details);
        JDialog dialog = new JDialog(owner, title, true);
        pane.attachToDialog(owner, dialog);
        dialog.setVisible(true);
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#showErrorDialog(java.awt.Window, java.lang.String, java.lang.String, java.lang.String)
     */
    public void showErrorDialog(Window owner, String title, String msg, String details) {
        if (owner instanceof Dialog) {
            // Routes exactly like the Throwable variant, only with a details string.
            showErrorDialog((Dialog)owner, title, msg, details);
        } else {
            if (!(owner instanceof Frame)) {
                owner = null;
            }
            showErrorDialog((Frame)owner, title, msg, details);
        }

    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#reportEcmaError(java.awt.Window, java.lang.String, java.lang.String, org.mozilla.javascript.EcmaError)
     */
    public void reportEcmaError(Window owner, String title, String msg, EcmaError err) {
        if (owner instanceof Dialog) {
            // Routes by owner type like showErrorDialog, so each owner kind ends in the matching
            // concrete reporter.
            reportEcmaError((Dialog)owner, title, msg, err);
        } else {
            if (!(owner instanceof Frame)) {
                owner = null;
            }
            reportEcmaError((Frame)owner, title, msg, err);
        }
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#reportEcmaError(java.awt.Frame, java.lang.String, java.lang.String, org.mozilla.javascript.EcmaError)
     */
    public void reportEcmaError(Frame owner, String title, String msg, EcmaError err) {
        String message = msg + " on line " + (err.lineNumber()-1) + ", column " + err.columnNumber() + ":\n" + err.lineSource();
        showErrorDialog(owner, title, message, err);
    }

    /**
     * @see com.briberia.icontrol.common.gui.ErrorDialogFactory#reportEcmaError(java.awt.Dialog, java.lang.String, java.lang.String, org.mozilla.javascript.EcmaError)
     */
    public void reportEcmaError(Dialog owner, String title, String msg, EcmaError err) {
        // Same message format as the Frame variant, shown through the Dialog overload.
        String message = msg + " on line " + (err.lineNumber()-1) + ", column " + err.columnNumber() + ":\n" + err.lineSource();
        showErrorDialog(owner, title, message, err);
    }

}
