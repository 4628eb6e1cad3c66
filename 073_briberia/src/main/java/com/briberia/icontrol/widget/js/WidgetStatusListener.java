/*
 * Runs the widget's JavaScript onStatusChange function whenever a property change named "status"
 * arrives. propertyChange filters on the property name. statusChanged then checks the scripting
 * switch and the scope, looks up the function, and reports non-empty script text that defines no
 * function as a compile failure. executeFunction calls the function with no arguments inside a
 * Rhino Context on a ThreadPool task, and it logs and shows any error, including the model and the
 * source position.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.AlarmModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;

/**
 * A listener running the status change script of a Kaleido widget when its status changes.
 */
public class WidgetStatusListener implements PropertyChangeListener {
    private static final Log log = LogFactory.getLog(WidgetStatusListener.class);
    private KaleidoWidgetUI ui;
    private AlarmModel model;

    /**
     * The default and only one constructor.
     *
     * @param ui    the watched widget
     * @param model the alarm model holding the status change script
     */
    public WidgetStatusListener(KaleidoWidgetUI ui, AlarmModel model) {
        this.ui = ui;
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // Events for every property name other than "status" are ignored.
        if (propertyName.equals("status")) {
            statusChanged();
        }
    }

    private void statusChanged() {
        // Disabled scripting turns status changes into no-ops.
        if (!ui.isScriptingEnabled()) {
            return;
        }
        Scriptable jsScope = ui.getJsScope();
        // Without a scope there is nothing to look the handler up in, so the change is dropped
        // silently.
        if (jsScope == null) return;

        String script = model.getOnStatusChange().getScript();

        // A missing name yields NOT_FOUND, and any non-function value leaves handler null.
        Object handlerObject = jsScope.get("onStatusChange", jsScope);
        Function handler = null;
        if (handlerObject instanceof Function) {
            handler = (Function) handlerObject;
        }

        // Text without a resulting function is shown as a syntax error; null or empty text means
        // no handler was configured.
        if (handler == null) {
            if (script != null && !script.equals("")) {
                ErrorDialog.showErrorDialog(
                        SwingUtilities.getWindowAncestor(ui),
                        "JavaScript error",
                        "Compiling the script failed, there must be syntax error(s) in the script.",
                        script);
            }
            return;
        }
        // The scope serves both as the call scope and as "this". Unlike the mouse listener, no
        // event object is passed.
        executeFunction(handler, script, jsScope, jsScope);
    }

    /**
     * Calls the handler function on a pool thread; script errors are logged and shown in a dialog.
     *
     * @param function          the handler function to call
     * @param code              the script source, used in error messages
     * @param parentContext     the scope the function is called in
     * @param target            "this", masquerading for the function
     */
    private void executeFunction(final Function function, final String code, final Scriptable parentContext,
                                 final Scriptable target) {
        // Hands the call to ThreadPool.start, so statusChanged returns before the script has run.
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    // Context.enter is paired with the Context.exit in the finally block, which
                    // runs after every catch branch's return.
                    Context cx = Context.enter();
                    // An empty argument array: the handler learns the new status only through its
                    // own scope.
                    function.call(cx, parentContext, target, new Object[0]);
                } catch (EcmaError e) {
                    log.error("JavaScript error: " + code, e);
                    ErrorDialog.reportEcmaError(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript error",
                            "In handler script '" + code + "' for " + model
                                    + " on page " + e.sourceName()
                                    + " on line " + e.lineNumber()
                                    + ", column " + e.columnNumber()
                                    + ":\n" + e.lineSource(), e);
                    return;
                } catch (WrappedException e) {
                    // The inner Java exception is logged and shown, not the Rhino wrapper.
                    log.error("Error executing script", e.getWrappedException());
                    ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript error in : " + code,
                            "Error evaluating expression: " + e,
                            e.getWrappedException());
                    return;
                } catch (JavaScriptException e) {
                    log.error("Error executing script", e.getCause());
                    ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript error in: " + code,
                            "Error evaluating expression: " + e,
                            e);
                    return;
                } finally {
                    Context.exit();
                }
            }
        }, "Script execution thread");
    }
}
