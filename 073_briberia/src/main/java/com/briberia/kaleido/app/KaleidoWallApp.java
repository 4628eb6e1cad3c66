/*
 * Sets up the process-wide Swing environment for the display heads and keeps a registry of one
 * HeadFrame per head number. The single instance is built when the class is initialized. Its
 * constructor runs the install steps in a fixed order: temp folder, input-method hotkey, optional
 * repaint manager, privilege manager, theme, and then the global Ctrl+Alt+R listener.
 * createNewFrame and disposeFrame add and remove frames in the shared map under its lock, while
 * getFrame, getFrames and the key listener read the map from other threads.
 */
package com.briberia.kaleido.app;

import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.ui.KaleidoTheme;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.gui.GUIPrivilegeManager;
import com.briberia.icontrol.widget.monitor.WidgetFileManager;
import com.briberia.kaleido.app.config.ResolutionHelper;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.awt.AppContext;

/**
 * KaleidoWallApp - Our central application for the display heads.
 */
public class KaleidoWallApp {
    private static final Log log = LogFactory.getLog(KaleidoWallApp.class);

    /**
     * Created eagerly during class initialization, so every install step in the constructor runs
     * once, before getInstance first returns.
     */
    private static final KaleidoWallApp fINSTANCE = new KaleidoWallApp();

    public static KaleidoWallApp getInstance() {
        return fINSTANCE;
    }

    private RiverdanceRepaintManager riverdance;
    private RepaintHandler repaintHandler;
    /**
     * Keyed by the head number that each head proxy reports. Every access synchronizes on the map
     * itself, because the AWT key listener reads it on the event thread while frames are added and
     * removed elsewhere.
     */
    private final Map<Integer, HeadFrame> frames = new HashMap<Integer, HeadFrame>();


    /**
     * The theme and the decoration defaults are installed before any HeadFrame exists, because
     * Swing applies the look and feel and setDefaultLookAndFeelDecorated only to frames created
     * afterwards.
     */
    private KaleidoWallApp() {
        createTempFolder();

        installInputMethods();

        installRepaintManager();

        installSecurityManager();

        installTheme();

        installGlobalKeyListener();
    }


    protected void createTempFolder() {
        try {
            // createTempFile yields a unique file path that already exists on disk; deleting that
            // file and calling mkdir on the same path turns the unique name into a directory.
            File tmpDir = File.createTempFile("kxsHeadCache", "");
            tmpDir.delete();
            if (tmpDir.mkdir()) {
                log.debug("main - Temporary dir created: " + tmpDir.getAbsolutePath());
            } else {
                log.warn("main - Could not create " + tmpDir);
            }
            // deleteOnExit removes the directory only if it is empty when the JVM exits.
            tmpDir.deleteOnExit();
            WidgetFileManager.getInstance().setTempDir(tmpDir);
        } catch (Exception e) {
            log.error("main - Could not create temporary directory", e);
        }
    }


    protected void installInputMethods() {
        // Store the input method selection hotkey in the system preferences.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                // The write goes to the system preference tree, so it runs inside doPrivileged,
                // which uses this class's own permissions rather than those of its callers.
                final Preferences preferences = Preferences.systemRoot();
                Preferences selectionKeyPreference = preferences.node("/java/awt/im/selectionKey");
                // Define Shift+Alt+1 as the selection key
                KeyStroke hotKey = KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.SHIFT_MASK | InputEvent.ALT_MASK | InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
                selectionKeyPreference.putInt("keyCode", hotKey.getKeyCode());
                selectionKeyPreference.putInt("modifiers", hotKey.getModifiers());
                return null;
            }
        });
    }

    protected void installRepaintManager() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        // When it is false, riverdance and repaintHandler stay null, and getRepaintHandler returns
        // null.
        boolean riverdanceActivated = Boolean.getBoolean("com.briberia.kaleido.app.riverdance.activated");
        if (riverdanceActivated) {
            riverdance = new RiverdanceRepaintManager();
            riverdance.setDoubleBufferingEnabled(false);

            RepaintManager.setCurrentManager(riverdance);
            // The agent wraps the manager that was just installed, and only its handler is kept,
            // as the value getRepaintHandler later returns.
            RepaintHandlerAgent agent = new RepaintHandlerAgent(riverdance);
            repaintHandler = agent.getRepaintHandler();
            log.debug("startKaleidoWallApp - Riverdance repaint manager has been activated!");
        } else {
            log.warn("****************************");
            log.warn("** Riverdance is DISABLED **");
            log.warn("****************************");
        }
    }


    protected void installSecurityManager() {
        // Registers a privilege manager whose preferences path, start action and user-id displayer
        // are all null, and whose access-control customization does nothing.
        PrivilegeManager.setInstance(new GUIPrivilegeManager() {
            @Override
            public String getPreferencesPath() {
                return null;
            }

            @Override
            public String getStartActionName() {
                return null;
            }

            @Override
            public UserIdDisplayer getUserIdDisplayer() {
                return null;
            }

            @Override
            protected void customizeAccessControl() {
            }
        });
    }


    protected void installTheme() {
        try {
            MetalTheme theme = new KaleidoTheme();

            // Register the theme as the current metal theme, also in every AppContext.
            MetalLookAndFeel.setCurrentTheme(theme);
            // AppContexts created after this loop do not receive the theme.
            Set<AppContext> contexts = AppContext.getAppContexts();
            for (AppContext ctx : contexts) {
                ctx.put("currentMetalTheme", theme);
            }

            MetalLookAndFeel lnf = new MetalLookAndFeel();
            UIManager.setLookAndFeel(lnf);

            log.info("Kaleido look and feel set.");
        } catch (UnsupportedLookAndFeelException ex) {
            log.error("<init> - Could not set layout to kunstoff.  Using default look and feel instead", ex);
        } catch (Exception ex) {
            log.error("<init> - Failed to setup kunstoff look and feel. Using default look and feel instead", ex);
        }

        // Swing looks up UI delegate classes through the "ClassLoader" default, so they load from
        // the loader that loaded this class. This runs even when setting the look and feel failed.
        UIManager.getLookAndFeelDefaults().put("ClassLoader", KaleidoWallApp.class.getClassLoader());

        // Let the look and feel decorate frames and dialogs.
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
    }


    protected void installGlobalKeyListener() {
        // Add a Hotkey listener on the whole application, to reset the resolution
        // to the original state in case of trouble.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event instanceof KeyEvent) {
                    KeyEvent keyEvent = (KeyEvent) event;
                    // Only key presses with both Control and Alt held and the R key match; key
                    // releases and typed events for the same combination are ignored.
                    // ResolutionHelper receives a snapshot array that getFrames takes under the
                    // lock.
                    if (keyEvent.getID() == KeyEvent.KEY_PRESSED && keyEvent.isControlDown() && keyEvent.isAltDown() && keyEvent.getKeyCode() == KeyEvent.VK_R) {
                        // Ctrl+Alt+R was pressed, let's reset the resolution of the heads.
                        ResolutionHelper.resetResolution(getFrames());
                    }
                }
            }
        }, AWTEvent.KEY_EVENT_MASK); // Register for KeyEvents
    }


    public RepaintHandler getRepaintHandler() {
        return repaintHandler;
    }


    /**
     * Standalone check that opens an empty 800x600 frame and prints every key event the toolkit
     * dispatches. Calling it still initializes the class, so the constructor's install steps run
     * first, but no HeadFrame is created.
     */
    public static void main(String... args) throws Exception {
        JFrame frame = new JFrame();
        frame.setSize(800, 600);
        frame.setVisible(true);

        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event instanceof KeyEvent) {
                    KeyEvent keyEvent = (KeyEvent) event;
                    System.out.println("KeyEvent:" + keyEvent);
                }
            }
        }, AWTEvent.KEY_EVENT_MASK); // Register for KeyEvents

        // Keeps the main thread alive; the loop has no exit, so the process runs until it is
        // stopped from outside.
        while (true) {
            Thread.sleep(1000);
        }
    }


    protected RiverdanceRepaintManager getRiverdanceRepaintManager() {
        return riverdance;
    }


    /**
     * The frame is registered only after it is shown and its dashboard and popup menu are
     * initialized. A second frame for the same head number replaces the earlier map entry.
     */
    protected HeadFrame createNewFrame(RiverdanceRepaintManager riverdance, HeadProxyMBean headProxy, GraphicsConfiguration graphicsConfiguration) throws ServiceException {
        // An undecorated frame on the given screen serves as the owner of the head frame.
        Frame dummyFrame = new Frame(graphicsConfiguration);
        dummyFrame.setUndecorated(true);
        dummyFrame.setVisible(true);
        dummyFrame.setCursor(CustomCursorFactory.getInstance().getDefaultCursor());

        HeadFrame frame = new HeadFrame(riverdance, headProxy, dummyFrame);
        // Wraps the frame's current policy, so only the choice of default component changes.
        frame.setFocusTraversalPolicy(new FastFocusTraversalPolicy(frame.getFocusTraversalPolicy()));
        // Removes the look-and-feel title bar and borders that
        // setDefaultLookAndFeelDecorated(true) would otherwise add.
        frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);

        TransparencyHelper.configureWindow(frame);

        frame.setVisible(true);
        frame.setCursor(CustomCursorFactory.getInstance().getDefaultCursor());

        frame.initDashBoard();
        frame.initPopupMenu();

        synchronized (frames) {
            frames.put(headProxy.getHeadInfo().getHeadNumber(), frame);
        }
        return frame;
    }


    /**
     * Delegates all traversal to the wrapped policy except getDefaultComponent.
     */
    private class FastFocusTraversalPolicy extends FocusTraversalPolicy {

        private FocusTraversalPolicy focusTraversalPolicy;


        public FastFocusTraversalPolicy(FocusTraversalPolicy focusTraversalPolicy) {
            this.focusTraversalPolicy = focusTraversalPolicy;
        }

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            return focusTraversalPolicy.getComponentAfter(aContainer, aComponent);
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            return focusTraversalPolicy.getComponentBefore(aContainer, aComponent);
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            // Picks the container's first child directly. The container must have at least one
            // child, or getComponent throws ArrayIndexOutOfBoundsException.
            return aContainer.getComponent(0);
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return focusTraversalPolicy.getFirstComponent(aContainer);
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return focusTraversalPolicy.getLastComponent(aContainer);
        }
    }


    protected void disposeFrame(HeadFrame frame) {
        synchronized (frames) {
            // Removing the entry first means getFrame, getFrames and the hotkey stop returning
            // this frame before it is torn down.
            frames.remove(frame.getHeadProxy().getHeadInfo().getHeadNumber());
        }
        frame.getOwner().setVisible(false);
        frame.getOwner().dispose();

        frame.setVisible(false);
        frame.dispose();
    }


    /**
     * Returns null when no frame is registered under that head number.
     */
    public HeadFrame getFrame(int headNumber) {
        synchronized (frames) {
            return frames.get(headNumber);
        }
    }


    public HeadFrame[] getFrames() {
        synchronized (frames) {
            // Returns a new array, so callers can iterate it without holding the lock and are not
            // affected by later additions or removals.
            return frames.values().toArray(new HeadFrame[0]);
        }
    }
}
