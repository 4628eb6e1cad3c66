/*
 * Turns Swing mouse events on a macro button into DOM mouse events and runs the button's onClick,
 * onMouseOver and onMouseOut JavaScript functions, looked up in its scope, through Rhino. Script
 * errors are logged and shown in dialogs. Hovering also writes the alarm URI and latch status to
 * the frame's status bar, a right click opens the figure context menu, and a left press shows the
 * button selected until release. Each script call enters a Rhino Context and leaves it in a
 * finally block. The left-click path re-selects the button on its page after the script, whether
 * or not the script failed.
 */
package com.briberia.icontrol.web.mvcFigures.event;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.runtime.ICWFrame;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.Zone;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.batik.dom.events.DOMMouseEvent;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;
import org.w3c.dom.events.EventTarget;

public class MacroButtonUIListener extends FigureUIListener {
    private static Logger log = Logger.getLogger(MacroButtonUIListener.class);

    /**
     * Selected state saved by mousePressed and restored by mouseReleased. One instance serves
     * every button it is attached to, so this relies on each left press being followed by its own
     * release before the next press.
     */
    private boolean mWasSelected=false;

    public MacroButtonUIListener() {
    }

    /**
     * Left click runs the onClick script and then selects the button on its page; right click
     * opens the context menu; other buttons only build the DOM event.
     */
    public void mouseClicked(MouseEvent event) {
        MacroButtonUI butt = (MacroButtonUI)event.getSource();
        MacroButtonModel model = (MacroButtonModel)butt.getModel();
        org.w3c.dom.events.MouseEvent domEvent = new DOMMouseEvent();
        // getPoint returns a new Point, so converting it in place leaves the event unchanged; a
        // click at (5,5) in a button whose origin is at screen (100,200) gives (105,205).
        Point screen = event.getPoint();
        SwingUtilities.convertPointToScreen(screen, event.getComponent());
        // Client coordinates are measured against the application frame's view, not the button.
        Point client = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), ICWApplication.icwFrame.getView());
        // The click event bubbles and is cancelable, has no view, uses the Swing click count as
        // detail and targets the button's JS scope.
        domEvent.initMouseEvent("click", true, true,
                null,
                event.getClickCount(),
                screen.x,
                screen.y,
                client.x,
                client.y,
                event.isControlDown(),
                event.isAltDown(),
                event.isShiftDown(),
                event.isMetaDown(),
                (short) event.getButton(),
                (EventTarget) butt.getJsScope());

        if (event.getButton() == MouseEvent.BUTTON1) {

            try {
                Context cx = Context.enter();
                if (ICWDebugger.ENABLED)
                    cx.setDebugger(ICWDebugger.getInstance(), null);
                Scriptable scope = butt.getJsScope();
                
            	// reset flag after previous call, before any call to the script
            	butt.scriptChangedSelection = false;
            	
                // Only a Function stored under onClick is called; any other value falls through to
                // the error check below.
                Object onClick = scope.get("onClick", scope);
                //execute the onClick script
                if (onClick instanceof Function) {

                    Function fun = (Function) onClick;
                    // The scope serves as both call scope and this, and the DOM event is the
                    // single argument.
                    fun.call(cx, scope, scope, new Object[] {domEvent});
                } else {
                    //report as error - message box?
                    if ((((MacroButtonModel) butt.getModel()).getOnClick() != null) && !((MacroButtonModel) butt.getModel()).getOnClick().equals("")) {
                        // Reached when script text exists but no function was bound, which is
                        // taken to mean compilation failed; null or empty text means there is no
                        // handler, so nothing is shown.
                        ErrorDialog.showErrorDialog(
                                (Window) butt.getTopLevelAncestor(),
                                "JavaScript error",
                                "Compiling the script failed, there must be syntax error(s) in the script.",
                                ((MacroButtonModel) butt.getModel()).getOnClick());
                    }
                }
            } catch (Throwable x) {

                // Every Throwable is logged with the script text, but only EcmaError and
                // WrappedException also raise a dialog.
                String expressionText = ((MacroButtonModel) butt.getModel()).getOnClick();
                log.error("mouseClicked - JavaScript error - " + expressionText,x);
                
                if (x instanceof EcmaError) {
                    String locationPage = "page location undefined";
                    // The placeholder text stays when the button is not in any window; the cast
                    // assumes that the window is an ICWFrame.
                    ICWFrame cont = (ICWFrame)SwingUtilities.windowForComponent(butt);
                    if (cont != null) {
                        locationPage = cont.getPage().toString();
                    }
                    
                    EcmaError xcpt = (EcmaError) x;
                    // The message joins the Rhino details, button name, page, line and column,
                    // then the offending source line after a newline.
                    ErrorDialog.reportEcmaError(
                            (JFrame) butt.getTopLevelAncestor(),
                            "JavaScript error",
                            xcpt.details() + " in handler script for " + ((MacroButtonModel) butt.getModel()).getName() + " on page " +
                            locationPage + " on line " + xcpt.lineNumber() +
                            ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
                            xcpt);

                } else if (x instanceof WrappedException) {
                    // WrappedException carries a Java exception thrown from inside the script, so
                    // the inner exception is logged and shown instead of the wrapper.
                    log.error("mouseClicked - Java exception", ((WrappedException) x).getWrappedException());
                    ErrorDialog.showErrorDialog(
                            (Window) butt.getTopLevelAncestor(),
                            "JavaScript error",
                            "Error evaluating expression: " + expressionText,
                            ((WrappedException)x).getWrappedException());
                }
            } finally {
                // Runs even after a script failure. The button's JS parent must be a Zone, whose
                // parent is a Document, whose peer is the PageRuntimeUI that does the selecting.
                Object parent = ScriptableObject.getProperty(butt.getJsScope(),"parent");
                if (parent instanceof Zone) {
                    Zone zone = (Zone) parent;
                    Document doc = (Document) ScriptableObject.getProperty(zone,"parent");
                    PageRuntimeUI pageModel = (PageRuntimeUI)(doc.getPeer());
                    pageModel.select(butt);
                } else {
                    // Any other parent is only logged, and the selection is skipped.
                    log.error("mouseClicked - Expected Zone and got " + ((parent==null)?"<null>":parent.getClass().toString()));
                }
                // Pairs with Context.enter above, so the thread's Rhino context is released even
                // when the script throws.
                Context.exit();
            }

        } else if (event.getButton() == MouseEvent.BUTTON3) {
            // Right click: the zone's window property yields the JS Window, whose peer is the
            // hosting ICWFrame, and the menu opens at the click position inside the button.
            Scriptable scope = butt.getJsScope();
            Zone zone = (Zone)ScriptableObject.getProperty(scope, "parent");
            //get window associated with this page
            com.briberia.icontrol.web.runtime.js.Window src = (com.briberia.icontrol.web.runtime.js.Window) ScriptableObject.getProperty(zone, "window");
            ICWFrame frame = (ICWFrame)(src.getPeer());

            FigureRightClickMenu rcMenu = new FigureRightClickMenu(butt, (ZoneUI)zone.getPeer(), frame);
            rcMenu.pack();
            rcMenu.show(butt, event.getX(), event.getY());
        }
    }

    /**
     * Updates the status bar, sets a hand cursor when an onClick function exists, then runs
     * onMouseOver the same way mouseClicked runs onClick, with the same error reporting.
     */
    public void mouseEntered(MouseEvent event) {
        MacroButtonUI butt = (MacroButtonUI) event.getSource();
        //set the status text with the description, check for existence of onClick script
        Scriptable scope = butt.getJsScope();
        Zone zone = (Zone)ScriptableObject.getProperty(scope, "parent");
        //get window associated with this page
        com.briberia.icontrol.web.runtime.js.Window src = (com.briberia.icontrol.web.runtime.js.Window) ScriptableObject.getProperty(zone, "window");
        ICWFrame frame = (ICWFrame)(src.getPeer());

        MacroButtonModel model = (MacroButtonModel) butt.getModel();

        AlarmDescriptor ad = model.getAlarmDescriptor();

        // For a descriptor whose URI prints as "a/b" the text reads "a/b; Latch status: " followed
        // by the latched description; with no descriptor, or an empty URI, only the latch part
        // appears.
        StringBuffer statusText = new StringBuffer();

        //prefix URI if present and not empty
        if ((ad!=null) && (!ad.getURI().toString().equals("")))
            statusText.append(ad.getURI().toString()).append("; ");

        statusText.append("Latch status: ").append(model.getLatchedDescription());
        frame.showStatus(statusText.toString());


        Object onClick = scope.get("onClick", scope);

        // The hand cursor is set only here and is not reset in mouseExited.
        if (onClick instanceof Function) {
            //change the cursor
            butt.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        }

        org.w3c.dom.events.MouseEvent domEvent = new DOMMouseEvent();
        Point screen = event.getPoint();
        SwingUtilities.convertPointToScreen(screen, event.getComponent());
        // A null destination converts to the source's root component coordinates, unlike the click
        // handler, which uses the frame's view.
        Point client = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), null);
        // The mouseover event uses detail 0 and has no target, unlike the click event.
        domEvent.initMouseEvent("mouseover", true, true,
                null,
                0,
                screen.x,
                screen.y,
                client.x,
                client.y,
                event.isControlDown(),
                event.isAltDown(),
                event.isShiftDown(),
                event.isMetaDown(),
                (short) event.getButton(),
                null);

        try {
            Context cx = Context.enter();
            //add debugger if enabled
            if (ICWDebugger.ENABLED)
                cx.setDebugger(ICWDebugger.getInstance(), null);

            Object onMouseOver = scope.get("onMouseOver", scope);

            if (onMouseOver instanceof Function) {
                //execute the onMouseOver script
                Function fun = (Function) onMouseOver;
                fun.call(cx, scope, scope, new Object[] {domEvent});
            } else {
                // Script text present without a bound function is reported as a compile failure,
                // as in mouseClicked.
                if ((model.getMouseOver() != null) && (!model.getMouseOver().equals(""))) {
                    ErrorDialog.showErrorDialog(
                            (Window) butt.getTopLevelAncestor(),
                            "JavaScript error",
                            "Compiling the script failed, there must be syntax error(s) in the script.",
                            model.getMouseOver());
                }
            }



        } catch (Throwable x) {
            // Error handling mirrors mouseClicked, naming the mouse over script in the message.
            String expressionText = ((MacroButtonModel) butt.getModel()).getMouseOver();
            log.error("mouseOver - JavaScript error - " + expressionText,x);

            if (x instanceof EcmaError) {
                String locationPage = "page location undefined";
                ICWFrame cont = (ICWFrame)SwingUtilities.windowForComponent(butt);
                if (cont != null) {
                    locationPage = cont.getPage().toString();
                }

                EcmaError xcpt = (EcmaError) x;
                ErrorDialog.reportEcmaError(
                        (JFrame) butt.getTopLevelAncestor(),
                        "JavaScript error",
                        xcpt.details() + " in mouse over script for " + ((MacroButtonModel) butt.getModel()).getName() + " on page " +
                        locationPage + " on line " + xcpt.lineNumber() +
                        ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
                        xcpt);
            } else if (x instanceof WrappedException) {
                log.error("mouseOver - Java exception", ((WrappedException) x).getWrappedException());
                ErrorDialog.showErrorDialog(
                        (Window) butt.getTopLevelAncestor(),
                        "JavaScript error",
                        "Error evaluating expression: " + expressionText,
                        ((WrappedException)x).getWrappedException());
            }
        } finally {
            // Always leaves the context entered above, even when the script throws.
            Context.exit();
        }
    }

    /**
     * Runs onMouseOut with a mouseout DOM event. The superclass handling runs first, and no
     * debugger is attached here, unlike the other two script paths.
     */
    public void mouseExited(MouseEvent event) {
        super.mouseExited(event);
        MacroButtonUI butt = (MacroButtonUI) event.getSource();

        MacroButtonModel model = (MacroButtonModel) butt.getModel();

        Scriptable scope = butt.getJsScope();
        org.w3c.dom.events.MouseEvent domEvent = new DOMMouseEvent();
        Point screen = event.getPoint();
        SwingUtilities.convertPointToScreen(screen, event.getComponent());
        // Client point is in the source's root component coordinates, as in mouseEntered.
        Point client = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), null);
        domEvent.initMouseEvent("mouseout", true, true,
                null,
                0,
                screen.x,
                screen.y,
                client.x,
                client.y,
                event.isControlDown(),
                event.isAltDown(),
                event.isShiftDown(),
                event.isMetaDown(),
                (short) event.getButton(),
                null);



        try {
            Context cx = Context.enter();

            Object onMouseOut = scope.get("onMouseOut", scope);

            if (onMouseOut instanceof Function) {
                //execute the onMouseOut script
                Function fun = (Function) onMouseOut;
                fun.call(cx, scope, scope, new Object[] {domEvent});
            } else {
                if ((model.getMouseOut() != null) && (!model.getMouseOut().equals(""))) {
                    ErrorDialog.showErrorDialog(
                            (Window) butt.getTopLevelAncestor(),
                            "JavaScript error",
                            "Compiling the script failed, there must be syntax error(s) in the script.",
                            model.getMouseOut());
                }
            }


        } catch (Throwable x) {
            // Same reporting as the other handlers, labelled as the mouse out script.
            String expressionText = ((MacroButtonModel) butt.getModel()).getMouseOut();
            log.error("mouseOut - JavaScript error - " + expressionText,x);

            if (x instanceof EcmaError) {
                String locationPage = "page location undefined";
                ICWFrame cont = (ICWFrame)SwingUtilities.windowForComponent(butt);
                if (cont != null) {
                    locationPage = cont.getPage().toString();
                }

                EcmaError xcpt = (EcmaError) x;
                ErrorDialog.reportEcmaError(
                        (JFrame) butt.getTopLevelAncestor(),
                        "JavaScript error",
                        xcpt.details() + " in mouse out script for " + ((MacroButtonModel) butt.getModel()).getName() + " on page " +
                        locationPage + " on line " + xcpt.lineNumber() +
                        ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource(),
                        xcpt);
            } else if (x instanceof WrappedException) {
                log.error("mouseOut - Java exception", ((WrappedException) x).getWrappedException());
                ErrorDialog.showErrorDialog(
                        (Window) butt.getTopLevelAncestor(),
                        "JavaScript error",
                        "Error evaluating expression: " + expressionText,
                        ((WrappedException) x).getWrappedException());
            }
        } finally {
            Context.exit();
        }
    }

    public void mousePressed(MouseEvent event) {
        //this is a workaround, to hide, somewhat, the use of the selected state as an indication of form select
        //and not that the button has been pressed
        if (event.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            MacroButtonUI butt = (MacroButtonUI) event.getSource();
            // The prior state is kept so that mouseReleased can undo the forced selection.
            mWasSelected = butt.isSelected();
            butt.setSelected(true);
        }
    }

    /**
     * Restores the state saved by the last left press; a release without a preceding press
     * restores the initial false.
     */
    public void mouseReleased(MouseEvent event) {
        if (event.getButton() == java.awt.event.MouseEvent.BUTTON1) {
            MacroButtonUI button = (MacroButtonUI) event.getSource();
            button.setSelected(mWasSelected);
        }
    }
}
