package com.briberia.icontrol.widget.js.debugger;

import java.util.WeakHashMap;

import javax.swing.JFrame;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.debug.DebugFrame;
import org.mozilla.javascript.debug.DebuggableScript;
import org.mozilla.javascript.debug.Debugger;

/**
 * Implementation of the Rhino Debugger interface. One MyDebugFrame is kept
 * per registered top-level script.
 * <p>
 * This is a singleton - only one single debugger can be started at a time.
 * </p>
 * <p>
 * The debugger is disabled unless the "jsdebug" system property is set.
 * </p>
 * 
 */
public class ICWDebugger implements Debugger {

	private static final int INITIAL_CAPACITY = 3;

	/** Debug state - {@value #DEFAULT_STATE_VALUE}. */
	public static final boolean DEFAULT_STATE_VALUE = false;

	/** Debug property. */
	public static final boolean ENABLED = Boolean.getBoolean("jsdebug");

	/** List of managed frames. */
	private WeakHashMap frames;

	/** Singleton. */
	private static ICWDebugger debugger;

	/** First frame handed out by the debugger. */
	private MyDebugFrame lastFrame;

	/** The caller of the debugger */
	private JFrame owner;

	/** Specifies if the debugger is activated or not */
	private boolean isActivated = false;

	/**
	 * Create a ICWDebugger instance.
	 */
	private ICWDebugger() {
		frames = new WeakHashMap(INITIAL_CAPACITY);
	}

	/**
	 * @return the singleton or <code>null</code> if not enabled.
	 */
	public static synchronized ICWDebugger getInstance() {
		// Callers must handle null when the property is off.
		if (!ENABLED) {
			return null;
		}

		if (debugger == null) {
			debugger = new ICWDebugger();
		}

		return debugger;
	}

	/**
	 * Specify that the debugger must be activated.
	 */
	public void activate() {
		isActivated = true;
	}

	/**
	 * Specify that the debugger must be desactivated.
	 */
	public void deactivate() {
		isActivated = false;
	}

	/**
	 * @return Returns true if the debugger is activated.
	 */
	public boolean isActivated() {
		return isActivated;
	}

	/**
	 * Register all top scripts to the debugger.
	 * 
	 * @see org.mozilla.javascript.debug.Debugger#handleCompilationDone(org.mozilla.javascript.Context,org.mozilla.javascript.debug.DebuggableScript,
	 *      java.lang.String)
	 */
	public void handleCompilationDone(Context cx, DebuggableScript fnOrScript,
			String source) {
		// The frame takes owner now, so setOwner must be called before compilation for the window
		// to get that parent.
		MyDebugFrame frame = new MyDebugFrame(fnOrScript, owner);
		// only register top-level scripts
		if (!fnOrScript.isTopLevel()) {
			return;
		}

		// The first registration of a script wins; compiling it again keeps the existing frame.
		if (frames.get(fnOrScript) == null) {
			// store the source file
			frame.registerTopScript(fnOrScript, source);
			frame.setScript(fnOrScript);

			// register the frame using the fnOrScript to
			// manage multiple scripts in the same thread
			frames.put(fnOrScript, frame);
		}
	}

	/**
	 * @see org.mozilla.javascript.debug.Debugger#getFrame(org.mozilla.javascript.Context,
	 *      org.mozilla.javascript.debug.DebuggableScript)
	 */
	public DebugFrame getFrame(Context cx, DebuggableScript fnOrScript) {

		if (isActivated) {
			MyDebugFrame frame = (MyDebugFrame) frames.get(fnOrScript);
			if (frame != null) {
				// lastFrame is set once and never cleared; after its step manager reports run,
				// getFrame returns null for every script and debugging ends.
				if (lastFrame == null) {
					// remember the first frame handed out
					lastFrame = frame;
				} else if (lastFrame.getStepButtonManager().isRun()) {
					// running freely: no more debugging
					return null;
				}
			}

			return frame;
		} else {
			// Deactivated: Rhino runs the script with no debug frame.
			return null;
		}
	}

	/** Specify the caller Frame so we know where to display the debugger window */
	public void setOwner(JFrame owner) {
		this.owner = owner;
	}
}
