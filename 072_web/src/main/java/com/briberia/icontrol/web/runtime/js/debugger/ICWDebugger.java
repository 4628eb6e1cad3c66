/*
 * Connects the Rhino script engine's debugger hooks to one shared instance, which exists only when
 * the jsdebug system property is true. Each compiled top-level script gets one frame, kept in a
 * map whose keys, the scripts, are held weakly. While the debugger is activated, getFrame hands
 * that frame back to the engine. The owner window should be set before scripts compile, because
 * frames are built with whatever owner is current.
 */
package com.briberia.icontrol.web.runtime.js.debugger;

import java.util.WeakHashMap;

import javax.swing.JFrame;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.debug.DebugFrame;
import org.mozilla.javascript.debug.DebuggableScript;
import org.mozilla.javascript.debug.Debugger;

/**
 * This class is a debugger for JS scripts (used in web-container)
 */

public class ICWDebugger implements Debugger {

    private static final int INITIAL_CAPACITY = 3;
    public static final boolean DEFAULT_STATE_VALUE = false;
    /**
     * Boolean.getBoolean reads the system property once, when the class loads, and yields true
     * only when it is set to "true", ignoring case.
     */
    public static final boolean ENABLED =
        Boolean.getBoolean("jsdebug");
    private WeakHashMap frames;
    private static ICWDebugger debugger;
    private MyDebugFrame lastFrame;
    private JFrame owner;
    private boolean isActivated = false;

    private ICWDebugger() {
        frames = new WeakHashMap(INITIAL_CAPACITY);
    }

    /**
     * Returns null whenever debugging is disabled, so callers must check; synchronized so
     * concurrent first calls share one instance.
     */
    public static synchronized ICWDebugger getInstance() {
        if (!ENABLED) {
            return null;
        }
        if (debugger == null) {
            debugger = new ICWDebugger();
        }
        return debugger;
    }

    /**
     * This method activates debugger
     */
    public void activate() {
        isActivated = true;
    }

    /**
     * This method deactivate debugger
     */
    public void deactivate() {
        isActivated = false;
    }

    /**
     * Returns status of debugger.
     * @return true if debugger is activated
     */
    public boolean isActivated() {
        return isActivated;
    }

    public void handleCompilationDone(
        Context cx,
        DebuggableScript fnOrScript,
        String source) {
        // A frame is built for every compiled function or script, but it is kept only for a
        // top-level script that has no frame yet.
        MyDebugFrame frame = new MyDebugFrame(fnOrScript, owner);

        if (!fnOrScript.isTopLevel())
            return;

        if (frames.get(fnOrScript) == null) {
            frame.registerTopScript(fnOrScript, source);
            frame.setScript(fnOrScript);
            frames.put(fnOrScript, frame);
        }
    }

    public DebugFrame getFrame(Context cx, DebuggableScript fnOrScript) {
        // Returns null while deactivated and for scripts with no frame. The first frame handed out
        // is remembered; once its step manager reports run mode, the engine gets null for every
        // script.
        if (isActivated) {

            MyDebugFrame frame = (MyDebugFrame) frames.get(fnOrScript);

            if (frame != null) {
                if (lastFrame == null) {
                    lastFrame = frame;
                } else {
                    if (lastFrame.getStepButtonManager().isRun())
                        return null;
                }
            }

            return frame;
        }
        return null;
    }

    public void setOwner(JFrame owner) {
        this.owner = owner;
    }

}
