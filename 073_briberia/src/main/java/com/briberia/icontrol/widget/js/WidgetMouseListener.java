/*
 * Forwards Swing mouse clicks, entries and exits on a widget to the JavaScript functions onClick,
 * onMouseOver and onMouseOut defined in the widget's script scope. Each handler checks the
 * widget's scripting switch and looks its function up by name. When no function is found but the
 * model holds non-empty script text, it shows a compile-failure dialog. Otherwise getMouseEvent
 * builds a DOM mouse event and executeFunction calls the function inside a Rhino Context on a
 * ThreadPool task. Entering and leaving also set cursors, using the size captured once by the
 * constructor.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.data.types.CursorSize;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

import org.apache.batik.dom.events.DOMMouseEvent;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MouseEvent;

/**
 * An activity listener listening to the mouse input on a Kaleido widget.
 */
public class WidgetMouseListener implements MouseListener {
    private static final Log log = LogFactory.getLog(WidgetMouseListener.class);
    private KaleidoWidgetUI ui;
    private MouseActionModel model;
    /**
     * Size captured at construction. It is used for every cursor this listener sets and is
     * re-applied on each script task before the handler runs.
     */
    private CursorSize cursorSize;

    /**
     * The default and only one constructor.
     *
     * @param ui    the watched widget
     * @param model the model holding the widget's mouse scripts
     */
    public WidgetMouseListener(KaleidoWidgetUI ui, MouseActionModel model) {
        this.ui = ui;
        this.model = model;
        // Read once here, so a later change to what UIUtils decodes does not reach this listener.
        this.cursorSize = UIUtils.decodeCursorSize();
    }

    /**
     * Calls the handler function on a pool thread; script errors are logged and shown in a dialog.
     *
     * @param function          the handler function to call
     * @param code              the script source, used in error messages
     * @param parentContext     the scope the function is called in
     * @param target            "this", masquerading for the function
     * @param domEvent          A DOM event based on the AWT event given by the mouse
     */
    private void executeFunction(final Function function, final String code, final Scriptable parentContext,
                                 final Scriptable target, final MouseEvent domEvent) {
        // The call is handed to ThreadPool.start under the name "Script execution thread";
        // executeFunction itself returns without waiting for a result.
        ThreadPool.start(new Runnable() {
            public void run() {
                // Re-applies the size captured in the constructor on the executing thread before
                // any script code runs.
                UIUtils.encodeCursorSize(cursorSize);
                try {
                    // Context.enter binds a Rhino Context to the current thread. The finally
                    // block's Context.exit releases it on every path, including the early returns
                    // from the catch blocks.
                    Context cx = Context.enter();
                    // The scope is passed both as the call scope and as "this", and the DOM event
                    // is the single argument.
                    function.call(cx, parentContext, target, new Object[]{domEvent});
                } catch (EcmaError e) {
                    log.error("JavaScript error: " + code, e);
                    ErrorDialog.reportEcmaError(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript Error", "<b>Error evaluating expression:</b><br>" + code,
                            e);
                    return;
                } catch (WrappedException e) {
                    log.error("Error executing script", e.getWrappedException());
                    ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript Error",
                            "<b>Error evaluating expression:</b><br>" + code,
                            e.getWrappedException());
                    return;
                } catch (JavaScriptException e) {
                    log.error("Error executing script", e);
                    ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor(ui),
                            "JavaScript Error",
                            "<b>Error evaluating expression:</b><br>" + code,
                            e);
                    return;
                } finally {
                    Context.exit();
                }
            }
        }, "Script execution thread");
    }

    public void mouseClicked(java.awt.event.MouseEvent event) {
        // With scripting disabled, a click is ignored completely.
        if (!ui.isScriptingEnabled()) {
            return;
        }
        Scriptable jsScope = ui.getJsScope();
        String script = model.getOnClick().getScript();

        // A missing property makes Scriptable.get return NOT_FOUND, which is not a Function, so
        // handler stays null. A property that holds a non-function value is treated the same way.
        Object handlerObject = jsScope.get("onClick", jsScope);
        Function handler = null;
        if (handlerObject instanceof Function) {
            handler = (Function) handlerObject;
        }

        // Script text with no resulting onClick function is reported as a syntax error. Null or
        // empty text means no handler was configured, and the click is ignored silently.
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
        // The AWT click count becomes the DOM detail field; for example, the second event of a
        // double click carries 2.
        MouseEvent domEvent = getMouseEvent(event, "click", event.getClickCount());

        executeFunction(handler, script, jsScope, jsScope, domEvent);
    }

    /**
     * Presses and releases are not forwarded to scripts; only completed clicks reach onClick.
     */
    public void mousePressed(java.awt.event.MouseEvent event) {
    }

    public void mouseReleased(java.awt.event.MouseEvent event) {
    }

    public void mouseEntered(java.awt.event.MouseEvent event) {
        if (!ui.isScriptingEnabled()) {
            return;
        }
        Scriptable jsScope = ui.getJsScope();
        String script = model.getOnMouseOver().getScript();

        // set the hand cursor
        Object o = jsScope.get("onClick", jsScope);
        // The hand cursor marks the widget as clickable only when an onClick function exists. It
        // is set before the onMouseOver lookup, so it applies even when no mouse-over handler
        // exists.
        if (o instanceof Function) {
            ui.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.HAND_CURSOR, cursorSize.toString()));
        }

        Object handlerObject = jsScope.get("onMouseOver", jsScope);
        Function handler = null;
        if (handlerObject instanceof Function) {
            handler = (Function) handlerObject;
        }

        // Same rule as for clicks: text without an onMouseOver function is reported, and an absent
        // script is ignored.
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
        // Mouse-over and mouse-out events carry a detail of 0.
        MouseEvent domEvent = getMouseEvent(event, "mouseover", 0);

        executeFunction(handler, script, jsScope, jsScope, domEvent);
    }

    public void mouseExited(java.awt.event.MouseEvent event) {
        if (!ui.isScriptingEnabled()) {
            return;
        }
        Scriptable jsScope = ui.getJsScope();
        // A null scope ends exit handling before the cursor reset and before the handler lookup.
        if (jsScope == null) return;

        // reset the cursor
        Zone zone = (Zone) ScriptableObject.getProperty(jsScope, "parent");
        // The Window is reached through the scope's "parent" property, which is cast to Zone, and
        // then that object's "window" property. The cursor reset only happens when a Window is
        // found.
        Window window = (Window) ScriptableObject.getProperty(zone, "window");
        if (window != null) {
            // The peer is the frame interface set on the Window, cast here to an AWT window so its
            // cursor can be changed.
            java.awt.Window frame = (java.awt.Window) window.getPeer();
            frame.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR, cursorSize.toString()));
            // The window's container, when there is one, also gets the default cursor.
            Container parent = frame.getParent();
            if (parent != null) {
                parent.setCursor(CustomCursorFactory.getInstance().getPredefinedCursor(Cursor.DEFAULT_CURSOR, cursorSize.toString()));
            }
        }

        // The cursor has already been reset at this point, so it is restored even when onMouseOut
        // is missing or its script is broken.
        String script = model.getOnMouseOut().getScript();

        Object handlerObject = jsScope.get("onMouseOut", jsScope);
        Function handler = null;
        if (handlerObject instanceof Function) {
            handler = (Function) handlerObject;
        }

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
        MouseEvent domEvent = getMouseEvent(event, "mouseout", 0);

        executeFunction(handler, script, jsScope, jsScope, domEvent);
    }

    /**
     * Example: a point at (10,5) in a component placed at (100,40) inside a window whose component
     * origin is at screen (300,200) gives client (110,45) and screen (410,245).
     */
    private MouseEvent getMouseEvent(java.awt.event.MouseEvent event, String eventName, int clickCount) {
        MouseEvent domEvent = new DOMMouseEvent();
        // getPoint returns a new Point, so converting it in place leaves the AWT event unchanged.
        Point screen = event.getPoint();
        SwingUtilities.convertPointToScreen(screen, event.getComponent());
        Point client = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(),
                SwingUtilities.windowForComponent(ui));
        EventTarget target = null;

        // The event target is the scope only if the scope implements EventTarget; otherwise the
        // DOM event has a null target.
        if (ui.getJsScope() instanceof EventTarget) {
            target = (EventTarget) ui.getJsScope();
        }

        // Arguments in order: type, bubbles true, cancelable true, no view, and the click count as
        // detail. The AWT button number is passed unchanged, so the left button arrives as 1.
        domEvent.initMouseEvent(
                eventName,
                true, true, null,
                clickCount,
                screen.x, screen.y,
                client.x, client.y,
                event.isControlDown(),
                event.isAltDown(),
                event.isShiftDown(),
                event.isMetaDown(),
                (short) event.getButton(),
                target);
        return domEvent;
    }
}
