/*
 * Takes over a component's mouse and keyboard input to drive a remote wall through an RcpSession,
 * and gives control back when the component or main window loses focus or Alt-X is pressed. The
 * private constructor, reached through getInstance, opens the session, attaches the listeners,
 * moves the pointer to the component's centre and hides the cursor. handleWallControlLost undoes
 * those steps and closes the session. An optional script callback object gets wallControlGained
 * and wallControlLost calls through a WallControlListener cached on that object.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.util.kx.RcpSession;
import com.briberia.icontrol.web.util.kx.StatusObserver;
import com.briberia.icontrol.web.util.kx.WallInputListener;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.InetAddress;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

class KXWallControlManager {

	private static final Logger log = Logger.getLogger("com.briberia.icontrol.scripting.js.KaleidoX." +
			"KXWallControlManager");
	
	/**
	 * Property under which the Java-side WallControlListener is stored on the script callback
	 * object, so a later instance built with the same callback reuses it instead of wrapping it
	 * again.
	 */
	private static final String NATIVE_LISTENER_KEY = "__nativelistener__";
	private JComponent jComp;
	private KXWallControlManager.WallControlListener wallControlListener;
	private RcpSession rcpSession;
	private WallInputListener kxMouseListener;
	private MouseAdapter mouseExitListener;
	private FocusAdapter compFocusListener;
	private WindowAdapter windowFocusListener;
	private final String DISENGAGE_KEY = "ALT-X";
	private final ActionMap compActionMap;
	/**
	 * Set by the first handleWallControlLost call. Focus loss, window focus loss and Alt-X can
	 * each trigger a release, and this flag stops listeners being removed and the session closed
	 * twice. It is never reset, so a released instance cannot be engaged again and a new one must
	 * be built.
	 */
	private boolean disengageStarted = false;	
	
	public static KXWallControlManager getInstance(JComponent comp,
			Object statusCallback, String host, String systemName,
			String room, String user, String password) throws Exception {
		
		return new KXWallControlManager(comp, statusCallback, host,
				systemName, room, user, password);
	}
	
	private KXWallControlManager(JComponent comp, Object statusCallback,
			String host, String systemName, String room, String user,
			String password) throws Exception {
		
		jComp = comp;
		// Only a Scriptable callback is used. Any other non-null value is ignored, and then no
		// gained or lost notifications are sent.
		if (statusCallback != null && statusCallback instanceof Scriptable) {
			Scriptable listener = (Scriptable)statusCallback;
			Object object = listener.get(NATIVE_LISTENER_KEY, listener);
			// The cached listener was stored through Context.javaToJS, so it may come back wrapped
			// and is unwrapped before the type check.
			if (object instanceof NativeJavaObject) {
				object = ((NativeJavaObject)object).unwrap();
			}
			if (object instanceof WallControlListener) {
				this.wallControlListener = (WallControlListener)object;
			}
			else {
				this.wallControlListener = new WallControlListener(listener);
				listener.put(NATIVE_LISTENER_KEY, listener, Context.javaToJS(wallControlListener,
						listener));
			}
		}
		
		log.debug("systemName + \"\\\\\" + room = " + systemName + "\\" + room);
		log.debug("host = " + host);
		log.debug("InetAddress.getByName(host) = " + InetAddress.getByName(host));
		log.debug("user = " + user);
		log.debug("password = <hidden>");			
		
		// The session name is systemName and room joined by one backslash, e.g. "Wall1" and
		// "RoomA" give "Wall1\RoomA". Its status observer passes a DISCONNECTED status on to the
		// script listener as wallControlLost.
		this.rcpSession = new RcpSession(systemName + "\\" + room,
				InetAddress.getByName(host), user, password
				.toCharArray(), new StatusObserver() {
			
			public void update(String status) {
				log.info("RcpSession update: " + status);
				
				if ("DISCONNECTED".equals(status)
						&& wallControlListener != null) {
					wallControlListener.wallControlLost();
				}
			}
		});
		
		// Any state other than 0 aborts construction with an exception before anything is attached
		// to the component.
		if (rcpSession.getState() == 0) {
			log.debug("creating rcp session....DONE.");	
		}
		else {
			throw new Exception("Error creating RCP session");
		}
		
		//
		// create a mouse listener which acts as mouse remote to the KX wall
		//
		Point midPoint = new Point(comp.getWidth()/2, comp.getHeight()/2);
		
		log.debug("jsFunction_enableWallControl() - midPoint = " + midPoint);
		
		// The button's own mouse handling is turned off while the wall has control and turned back
		// on in handleWallControlLost.
		if (comp instanceof MacroButtonUI) {
			MacroButtonUI macroButtonUI = (MacroButtonUI) comp;
			macroButtonUI.setMouseListenerEnabled(false);
		}
				
		// A single WallInputListener is registered below for motion, button and key events. It is
		// given midPoint and the session.
		this.kxMouseListener = new WallInputListener(midPoint, this.rcpSession
				, false);
		
		//
		// create a mouse listener which resets the KX wall mouse position
		// when the mouse is moved off the component
		//
		this.mouseExitListener = new MouseAdapter() {

			public void mouseExited(MouseEvent e) {
				log.debug("mouseExited() - e = " + e);
				kxMouseListener.resetMousePosition();
			}
		};
		
		//
		// create a component focus listener which deregisters the KX wall
		// mouse remote when the component loses keyboard focus
		//  
		compFocusListener = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				log.debug("focusLost() - e = " + e);
				handleWallControlLost();
			}
		};
		
		//
		// create a window focus listener which deregisters the KX wall mouse
		// remote when the application window loses focus
		//
		windowFocusListener = new WindowAdapter() {
			public void windowLostFocus(WindowEvent e) {
				log.debug("Frame.focusLost() - e = " + e);
				handleWallControlLost();
			}
		};
			
		// Each registration here must be matched in handleWallControlLost, or the listener stays
		// on the component after control is released.
		comp.addMouseMotionListener(kxMouseListener);	
		comp.addMouseListener(mouseExitListener);
		comp.addMouseListener(kxMouseListener);
		
		comp.addFocusListener(compFocusListener);
		ICWApplication.icwFrame.addWindowFocusListener(windowFocusListener);
		
		//
		// add a key listener and a key handler for the
		// Alt-X key combination which deregisters the KX wall mouse remote 
		//
		comp.addKeyListener(kxMouseListener);
		
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_X,
				KeyEvent.ALT_DOWN_MASK);
		
		InputMap iMap = comp.getInputMap(JComponent
				.WHEN_IN_FOCUSED_WINDOW);
		// WHEN_IN_FOCUSED_WINDOW lets Alt-X release control whenever the component's window is
		// focused, even if the component is not the focus owner.
		iMap.put(keyStroke, DISENGAGE_KEY);
		
		this.compActionMap = comp.getActionMap();
		AbstractAction keyStrokeListener = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				log.info("ALT-X pressed --> disabling KX wall control");
				handleWallControlLost();
			}
		};
		compActionMap.put(DISENGAGE_KEY, keyStrokeListener);
		
		
		//
		// move mouse to the 'starting' position 
		//
		Point adjustedPoint =  new Point(midPoint.x, midPoint.y);
		// midPoint is in component coordinates and Robot needs screen coordinates. For example, a
		// 200x100 component at screen (50, 40) gives (150, 90).
		SwingUtilities.convertPointToScreen(adjustedPoint, comp);
		log.debug("jsFunction_enableWallControl() - adjustedPoint = " + adjustedPoint);
		
		// Robot creation can throw where the platform does not allow pointer control. The
		// exception leaves the constructor after the listeners and key binding are already
		// installed.
		Robot robot = new Robot();
		robot.mouseMove(adjustedPoint.x, adjustedPoint.y);
		
		if (wallControlListener != null) {
			wallControlListener.wallControlGained();
		}
		//
		// set the cursor to be invisible
		//
		comp.setCursor(comp.getToolkit().createCustomCursor(
				new BufferedImage(3, 3,
						BufferedImage.TYPE_INT_ARGB), new Point(0, 0),
				"null"));
		// Focus is requested on the event queue once the current event is done. The component
		// needs focus for its key listener to get keys and for focusLost to fire.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jComp.requestFocus();
			}
		});				
	}
	
	/**
	 * Passes the key code straight to the wall input listener, which exists only once construction
	 * has succeeded.
	 */
	void sendRCPKey(short rcpKey) {
		this.kxMouseListener.sendRCPKey(rcpKey);
	}
	
	private void handleWallControlLost() {
		
		if (disengageStarted) {
			log.debug("disengage already started");
			return;
		}	
		disengageStarted = true;
		
		log.debug("relinquishing control of KX wall...");
		//
		// remove all the event listeners as part of the relinquishing the
		// KX mouse remote
		//
		jComp.removeMouseMotionListener(
				kxMouseListener);
		jComp.removeMouseListener(kxMouseListener);
		jComp.removeMouseListener(mouseExitListener);
		jComp.removeKeyListener(kxMouseListener);
		jComp.setCursor(null);
		jComp.removeFocusListener(compFocusListener);
		ICWApplication.icwFrame.removeWindowFocusListener(windowFocusListener);
		// Only the action is removed. The InputMap entry for Alt-X stays but finds no action.
		compActionMap.remove(DISENGAGE_KEY);
		// This method does not call wallControlLost itself. The script listener hears of the
		// release only through the status observer's DISCONNECTED check.
		rcpSession.close();
		
		if (jComp instanceof MacroButtonUI) {
			MacroButtonUI macroButtonUI = (MacroButtonUI) jComp;
			macroButtonUI.setMouseListenerEnabled(true);
		}	
		log.info("relinquishing control of KX wall...DONE");
	}
	
	class WallControlListener {
		
		private Scriptable jsListener;
		
		public WallControlListener(Scriptable jsListener) {
			this.jsListener = jsListener;
		}

		public void wallControlGained() {
			log.debug("wall control gained");
			invoke("wallControlGained");
		}
		
		public void wallControlLost() {
			log.debug("wall control lost");
			invoke("wallControlLost");
		}
		
		/**
		 * The handler is looked up by name on every call, so the script may replace or remove it,
		 * and a missing or non-function property is skipped. A function is called with jsListener
		 * as this and no arguments, inside an entered Context that is always exited.
		 */
		private void invoke(String handler) {
			Object object = jsListener.get(handler, jsListener);
			Context cx = Context.enter();
			try {
				if (object instanceof Function) {
					Function function = (Function) object;
					function.call(cx, function, jsListener, new Object[0]);
				}
			}
			finally {
				Context.exit();
			}
		}
	}
}
