/*
 * Shows error reports as HTML message dialogs through KXDialog. Each Frame and Dialog overload
 * casts its owner to Window and calls the Window overload of the same kind. Throwable reports turn
 * the throwable's printed stack trace into the details text. EcmaError reports go through the
 * Throwable path. Every path ends in the private showDialog(Window, ...), which puts the message,
 * a centered rule, a bold Details heading and the details into one HTML string and shows it as an
 * error dialog owned by the given window.
 */
package com.briberia.kaleido.app.util;

import com.briberia.icontrol.common.gui.ErrorDialogFactory;
import com.briberia.icontrol.widget.util.KXDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JWindow;

import org.mozilla.javascript.EcmaError;

/**
 * A {@link ErrorDialogFactory error dialog factory}
 * display non-modal dialog on the supplied components.
 */
public class NonModalErrorDialogFactory implements ErrorDialogFactory {
    
    /**
     * A Frame is a Window, so the cast only selects the Window overload; no owner-specific
     * handling happens here or in the Dialog overloads below.
     */
    public void showErrorDialog(Frame owner,
                                String title,
                                String message,
                                Throwable t) {
        showErrorDialog((Window) owner, title, message, t);
    }
    
    
    public void showErrorDialog(Dialog owner,
                                String title,
                                String message,
                                Throwable t) {
        showErrorDialog((Window) owner, title, message, t);
    }
    
    
    /**
     * The throwable becomes its printed stack trace. A null throwable gives null details, which
     * showDialog turns into an empty details section.
     */
    public void showErrorDialog(Window owner,
                                String title,
                                String message,
                                Throwable t) {
        showDialog(owner, title, message, getDetails(t));
    }
    
    
    public void showErrorDialog(Frame owner,
                                String title,
                                String message,
                                String details) {
        showErrorDialog((Window) owner, title, message, details);
    }
    
    
    public void showErrorDialog(Dialog owner,
                                String title,
                                String message,
                                String details) {
        showErrorDialog((Window) owner, title, message, details);
    }
    
    
    /**
     * Details given as text are shown unchanged, apart from the newline conversion done in
     * showDialog.
     */
    public void showErrorDialog(Window owner,
                                String title,
                                String message,
                                String details) {
        showDialog(owner, title, message, details);
    }
    
    
    public void reportEcmaError(Frame owner,
                                String title,
                                String message,
                                EcmaError e) {
        reportEcmaError((Window) owner, title, message, e);
    }
    
    
    public void reportEcmaError(Dialog owner,
                                String title,
                                String message,
                                EcmaError e) {
        reportEcmaError((Window) owner, title, message, e);
    }
    
    
    /**
     * EcmaError is a Throwable, so a script error is reported like any other exception, with its
     * stack trace as the details.
     */
    public void reportEcmaError(Window owner,
                                String title,
                                String message,
                                EcmaError e) {
        showErrorDialog(owner, title, message, e);
    }
    
    
    private void showDialog(Component owner, ErrorReportPane pane) {
        // [1] An undecorated dummy frame serves as owner of the window.
        final Frame dummyFrame = new Frame(owner.getGraphicsConfiguration());
        dummyFrame.setUndecorated(true);
        dummyFrame.setVisible(true);
        
        final JWindow dialog = new JWindow(dummyFrame); // [1]
        dialog.setAlwaysOnTop(true);
        
        dialog.setComponentOrientation(pane.getComponentOrientation());
        final Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(pane, BorderLayout.CENTER);
        pane.selectInitialValue();
        
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        
        pane.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand() == "OK") {
                    dialog.setVisible(false);
                    dummyFrame.setVisible(false); // [1]
                    dummyFrame.dispose(); // [1]
                } else if (e.getActionCommand() == "HIDE"
                        || e.getActionCommand() == "DETAILS") {
                    // resize to fit the shown or hidden details
                    dialog.pack();
                }
            }
        });
        
        dialog.setVisible(true);
    }
    
    
    /**
     * Builds a single HTML string and hands it to KXDialog as an ERROR message owned by the given
     * window.
     */
    private void showDialog(Window owner,
                            String title,
                            String message,
                            String details) {
        // Inside html text Swing renders plain newlines as spaces, so each one becomes a br tag;
        // for example "a\nb" becomes "a<br>b".
        message = message.replaceAll("\n", "<br>");
        // String concatenation would print a null as "null", so null details are replaced by an
        // empty string first.
        details = details == null ? "" : details.replaceAll("\n", "<br>");
        
        // The order of parts is: message, break, centered rule, break, bold Details heading,
        // break, details.
        String text = "<html>" + message + "<br>"
                + getHr() + "<br>"
                + "<b>Details:</b><br>"
                + details + "</html>";
        KXDialog.showMessageDialog(owner, text, title,
                KXDialog.Type.ERROR, null);
    }
    
    
    /**
     * The stack trace, in the format printStackTrace gives it, is printed into an in-memory writer
     * and returned as one string. Null in gives null out.
     */
    private String getDetails(Throwable t) {
        if(t == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter out = new PrintWriter(stringWriter);
        t.printStackTrace(out);
        return stringWriter.toString();
    }
    
    
    /**
     * A line of underscores centered in its own paragraph separates the message from the details.
     */
    private String getHr() {
        return "<p align='center'>"
                + "__________________________________________________________"
                + "</p>";
    }
    
}
