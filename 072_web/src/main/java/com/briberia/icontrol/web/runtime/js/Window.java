/*
 * Backs the script window object: it drives the frame peer (full-screen modes, page loading and
 * refresh, closing service panels), shows modal Swing dialogs for alert, confirm, prompt and
 * password input, and runs setTimeout work on its own Timer. Timer tasks run on the timer thread,
 * each inside its own Rhino Context, and the TimerTask itself is the handle that clearTimeout and
 * clearInterval cancel. After cancelTimer, further setTimeout calls throw IllegalStateException
 * from Timer.schedule.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.runtime.ICWFrameInterface;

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

public class Window extends ICWScriptable {

    private static final Logger log = Logger.getLogger(Window.class);

    public final static String PASS_TITLE = "Enter password";

    private ICWFrameInterface ui;

    /**
     * A daemon timer thread, so pending tasks do not keep the JVM running; it runs tasks one at a
     * time, so a slow task delays the rest.
     */
    protected Timer timer = new Timer(true);


    public String getClassName() {
        return "Window";
    }

    public void setPeer(Object ui) {
        this.ui = (ICWFrameInterface) ui;
    }

    public Object getPeer() {
        return ui;
    }

    @SuppressWarnings("unused")
    public void jsSet_fullscreen(boolean bool) {
        ui.setFullScreen(bool);
    }
    @SuppressWarnings("unused")
    public void jsSet_totalFullscreen(boolean bool){
        ui.setTotalFullScreen(bool);
    }

    @SuppressWarnings("unused")
    public boolean jsGet_fullscreen() {
        return ui.isFullScreen();
    }
    @SuppressWarnings("unused")
    public boolean jsGet_totalFullscreen(){
        return ui.isTotalFullScreen();
    }

    // These are window related global functions from the DOM.
    @SuppressWarnings("unused")
    public void jsFunction_includeJS(String file) throws Exception {
        // Passes the peer site's scripts path as the base for the named file.
        includeJS(ui.getSite().getScriptsPath(), file);
    }

    @SuppressWarnings("unused")
    public void jsFunction_loadDocument(final String url)
            throws MalformedURLException, Exception {

        // invokeAndWait throws an Error when called on the event dispatch thread, so that case
        // calls loadNewPage directly; from any other thread the call blocks until loadNewPage has
        // run on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {

            ui.loadNewPage(url);

        } else {

            // Exceptions thrown by loadNewPage come back wrapped in InvocationTargetException.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {
                    ui.loadNewPage(url);
                }

            });

        }

    }

    @SuppressWarnings("unused")
    public void jsFunction_refreshDocument() throws MalformedURLException,
            Exception {

        ui.refresh();

    }

    @SuppressWarnings("unused")
    public void jsFunction_alert(Object o) {

        // The dialog is modal, so the calling thread blocks until the user dismisses it.
        JOptionPane.showMessageDialog((Component) ui, o, "Script message",
                JOptionPane.WARNING_MESSAGE);

    }

    @SuppressWarnings("unused")
    public boolean jsFunction_confirm(Object message) {

        // Pressing Cancel or closing the dialog both yield false.
        return (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(
                (Component) ui, message, "Script confirmation",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE));

    }

    @SuppressWarnings("unused")
    public String jsFunction_prompt(Object message, Object initialValue) {

        // Returns null when the user cancels or closes the dialog.
        return (String) JOptionPane.showInputDialog((Component) ui, message,
                "Script input", JOptionPane.QUESTION_MESSAGE, null, null,
                initialValue);

    }

    @SuppressWarnings("unused")
    public String jsFunction_promptPassword(Object message) {

        final JPasswordField passField;
        final JOptionPane optionPane;
        JDialog dialog;

        passField = new JPasswordField();
        passField.setEchoChar('*');
        passField.setActionCommand("OK");

        optionPane = new JOptionPane(PASS_TITLE);
        // Enter in the field fires this action, and setting the value to OK closes the dialog just
        // as the OK button does.
        passField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionPane.setValue("OK");
            }
        });

        Object[] array = { message, passField };
        optionPane.setMessage(array);

        Object[] options = { "OK", "CANCEL" };
        optionPane.setOptions(options);

        dialog = optionPane.createDialog((Component) ui, PASS_TITLE);
        // The dialog from createDialog is modal, so this call returns only after it is closed.
        dialog.setVisible(true);

        // The typed text is returned only when OK or Enter closed the dialog; otherwise null is
        // returned.
        if (!"OK".equals(optionPane.getValue())) {
            return null;
        }
        return new String(passField.getPassword());

    }


    @SuppressWarnings("unused")
    public void jsFunction_clearInterval(Object interval) {
        // A null or undefined handle is ignored. Any other handle that is not a TimerTask throws a
        // ClassCastException. Handles from setTimeout are accepted.
        if (interval == null || interval == Undefined.instance) return;
        // Cancelling a task that already ran or was cancelled has no effect.
        TimerTask tt = (TimerTask)interval;

        tt.cancel();
    }


    @SuppressWarnings("unused")
    public Object jsFunction_setTimeout(final Object action, int timeout) {
        TimerTask tt = new TimerTask() {
            public void run() {
                try {
                    // Each run enters a Context for the timer thread and exits it in finally,
                    // because Rhino ties contexts to threads.
                    Context cx = Context.enter();

                    // Actions that are neither strings nor callables are skipped without error.
                    if(action instanceof String) {
                        //evaluate the script string in this context
                        String script = (String)action;
                        cx.evaluateString(Window.this, script, script, 1, null);
                    } else if(action instanceof Callable) {
                        //call this function in this scope with no arguments
                        ((Callable)action).call(cx, Window.this, Window.this, new Object[0]);
                    }
                } catch(Exception e) {
                    log.error("jsFunction_setTimeout(String).<TimerTask>.run", e);

                    ErrorDialog.showErrorDialog(
                            (JFrame) getPeer(),
                            "JavaScript error in setTimeout",
                            (action instanceof String)?("Error evaluating expression: "+(String)action):"Error invoking function",
                            e
                    );
                } finally {
                    Context.exit();
                }
            }
        };
        // Runs once after timeout milliseconds; a negative timeout makes Timer.schedule throw
        // IllegalArgumentException.
        this.timer.schedule(tt, timeout);
        // The task is returned as the script's handle for clearTimeout.
        return tt;
    }


    @SuppressWarnings("unused")
    public void jsFunction_clearTimeout(Object timeout) {
        // Timeouts share the TimerTask handle, so the same cancel applies.
        jsFunction_clearInterval(timeout);
    }

    @SuppressWarnings("unused")
    public void jsFunction_closeServicePanel(Object cookie) {
        MirandaLongID longID = new MirandaLongID();
        // The cookie must be a Java String; any other value throws ClassCastException here.
        longID.longId = (String) cookie;
        ui.closePanelForService(longID);
    }

    public void cancelTimer() {

        if (timer != null) {
            // Cancels all pending tasks, and the timer cannot schedule new ones afterwards.
            timer.cancel();
        }

    }

}
