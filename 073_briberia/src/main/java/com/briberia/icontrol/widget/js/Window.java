package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.widget.runtime.ICWFrameInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

/**
 * The script "Window" object; it wraps an ICWFrameInterface peer and owns the timer behind
 * setTimeout.
 */
public class Window extends ICWScriptable {
    private static final Logger log = Logger.getLogger(Window.class);
    public static final String PASS_TITLE = "Enter password";
    private ICWFrameInterface ui;

    /**
     * A daemon timer, so pending timeouts do not keep the JVM alive; all tasks share its one
     * thread, so a slow task delays the rest.
     */
    protected Timer timer = new Timer(true);

    public String getClassName() {
        return "Window";
    }

    public void setPeer(Object ui) {
        // The peer must be an ICWFrameInterface, and the dialog methods also cast it to Component.
        this.ui = (ICWFrameInterface) ui;
    }

    public Object getPeer() {
        return ui;
    }

    public void jsSet_fullscreen(boolean fullscreen) {
        ui.setFullScreen(fullscreen);
    }

    public void jsSet_totalFullscreen(boolean totalFullscreen) {
        ui.setTotalFullScreen(totalFullscreen);
    }

    public boolean jsGet_fullscreen() {
        return ui.isFullScreen();
    }

    public boolean jsGet_totalFullscreen() {
        return ui.isTotalFullScreen();
    }

    public void jsFunction_includeJS(String file) throws Exception {
        includeJS(file);
    }

    public void jsFunction_loadDocument(final String url) throws MalformedURLException, Exception {
        // Loading always happens on the event thread; invokeAndWait blocks the caller until the
        // load call returns and cannot itself be called from the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            ui.loadNewPage(url);
        } else {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    ui.loadNewPage(url);
                }
            });
        }
    }

    /**
     * Causes the current page to be reloaded
     */
    public void jsFunction_refreshDocument() throws MalformedURLException, Exception {
        ui.refresh();
    }

    /**
     * Wrapper method for JavaScript access to the JOptionPane.showMessageDialog function.
     *
     * @param message the object to show, preferably a String to allow for internationalisation
     */
    public void jsFunction_alert(Object message) {
        JOptionPane.showMessageDialog((Component) ui, message, "Script message", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Wrapper method for JavaScript access to the JOptionPane.showConfirmDialog function.
     *
     * @param message the object to show, preferably a String to allow for internationalisation
     * @return true for ok, false for cancel or even closing the window
     */
    public boolean jsFunction_confirm(Object message) {
        // Closing the dialog returns CLOSED_OPTION, which also yields false.
        return (JOptionPane.OK_OPTION
                == JOptionPane.showConfirmDialog((Component) ui, message, "Script confirmation", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE));
    }

    /**
     * Wrapper method for JavaScript access to the JOptionPane.showInputDialog function.
     *
     * @param message the object to show, preferably a String to allow for internationalisation
     * @return the entered text, or null if the input was cancelled
     */
    public String jsFunction_prompt(Object message, Object initialValue) {
        return (String) JOptionPane.showInputDialog((Component) ui, message, "Script input",
                JOptionPane.QUESTION_MESSAGE, null, null, initialValue);
    }

    /**
     * Wrapper method for the JOptionPane, for the special case of requesting password input.
     *
     * @param message the message describing what the password is intended for
     * @return the password as a string, or empty if none was supplied; null if the dialog was
     * cancelled or closed.
     */
    public String jsFunction_promptPassword(Object message) {

        //create a dialog Box
        final JPasswordField passField = new JPasswordField();
        passField.setEchoChar('*');
        passField.setActionCommand("OK");

        // PASS_TITLE is only a placeholder message; setMessage below replaces it.
        final JOptionPane optionPane = new JOptionPane(PASS_TITLE);
        passField.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Enter in the field closes the dialog as if OK were pressed.
                        optionPane.setValue("OK");
                    }
                }
        );

        Object[] array = {message, passField};
        optionPane.setMessage(array);

        Object[] options = {"OK", "CANCEL"};
        optionPane.setOptions(options);
        JDialog dialog = optionPane.createDialog((Component) ui, PASS_TITLE);
        // The dialog is modal, so this blocks until it is closed.
        dialog.setVisible(true);
        if (!"OK".equals(optionPane.getValue())) {
            return null;
        }
        return new String(passField.getPassword());
    }

    /**
     * Standard clearInterval like in js.
     */
    public void jsFunction_clearInterval(Object interval) {
        // Null and undefined are ignored; any other handle that is not a TimerTask throws
        // ClassCastException.
        if (interval == null || interval == Undefined.instance) return;
        ((TimerTask) interval).cancel();
    }

    /**
     * Standard setTimeout like in js.
     * On top of that supports also functions as an action parameter.
     */
    public Object jsFunction_setTimeout(final Object action, int timeout) {
        // A string action is evaluated with this Window as scope, the script text as source name
        // and line 1. A Callable is called with this Window as scope and "this", with no
        // arguments. Any other action does nothing when it fires.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                try {
                    Context cx = Context.enter();
                    if (action instanceof String) {
                        String script = (String) action;
                        cx.evaluateString(Window.this, script, script, 1, null);
                    } else if (action instanceof Callable) {
                        ((Callable) action).call(cx, Window.this, Window.this, new Object[0]);
                    }

                } catch (Exception e) {
                    log.error("jsFunction_setTimeout(String).<TimerTask>.run", e);
                    // The error dialog casts the peer to JFrame.
                    ErrorDialog.showErrorDialog(
                            (JFrame) getPeer(),
                            "JavaScript error in setTimeout",
                            action instanceof String ? "Error evaluating expression: " + action
                                    : "Error invoking function",
                            e);
                } finally {
                    Context.exit();
                }

            }
        };
        // Runs once after the given milliseconds; a negative value throws
        // IllegalArgumentException, and so does scheduling after cancelTimer.
        timer.schedule(tt, timeout);
        // The task itself is the handle that clearTimeout and clearInterval expect.
        return tt;
    }

    /**
     * Standard clearTimeout like in js.
     */
    public void jsFunction_clearTimeout(Object timeout) {
        if (timeout == null || timeout == Undefined.instance) return;
        ((TimerTask) timeout).cancel();
    }

    public void jsFunction_closeServicePanel(Object cookie) {
        MirandaLongID longID = new MirandaLongID();
        // The cookie must be a String; it is used as the service's long id.
        longID.longId = (String) cookie;
        ui.closePanelForService(longID);
    }

    /**
     * Drops all pending timeouts; the cancelled timer cannot schedule again.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
