/*
 * Runs one full-screen, borderless window per video output head. The window hosts a scripted page
 * layout, the dashboard, alert and text messages, and a right-click menu of wall actions. The
 * constructor fits the window to the head's display bounds, registers the JavaScript classes in a
 * head-level Rhino scope, and builds the navigator, the manager objects and the root window that
 * pages run against. loadNewPageOnHead runs under loadLayoutLock and either reuses a view cached
 * by LayoutCacheManager or fetches the layout and builds a new KxPageRuntimeUI, then connects it
 * to the riverdance repaint manager. Room-wide requests, such as loading a layout or unlatching
 * all alarms, go out through VroomConnector on pooled threads instead of acting on this head
 * directly.
 */
package com.briberia.kaleido.app;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.message.UnlatchAllMessage;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.adapters.cascade.CascadeOpaque;
import com.briberia.adapters.inputmanager.js.JsInputManager;
import com.briberia.adapters.inputmanager.js.JsRouterSource;
import com.briberia.adapters.script.ScriptUtil;
import com.briberia.adapters.script.js.JsChannel;
import com.briberia.adapters.script.js.JsChannelManager;
import com.briberia.adapters.script.js.JsControlProperty;
import com.briberia.adapters.script.js.JsDSI;
import com.briberia.adapters.script.js.JsData;
import com.briberia.adapters.script.js.JsGPIManager;
import com.briberia.adapters.script.js.JsHead;
import com.briberia.adapters.script.js.JsLevel;
import com.briberia.adapters.script.js.JsRoom;
import com.briberia.adapters.script.js.JsRoomManager;
import com.briberia.adapters.script.js.JsTimerManager;
import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.swing.JLongPopupMenu;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.scripting.js.Gateway;
import com.briberia.icontrol.scripting.js.KaleidoK2;
import com.briberia.icontrol.scripting.js.KaleidoX;
import com.briberia.icontrol.scripting.js.XMLHttpRequest;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.widget.WallActionProvider;
import com.briberia.icontrol.widget.WallActionProviderFactory;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.alarm.UnlatchableContainer;
import com.briberia.icontrol.widget.audio.AudioMeterJs;
import com.briberia.icontrol.widget.audio.loudness.LoudnessJs;
import com.briberia.icontrol.widget.statusicon.StatusIconJs;
import com.briberia.icontrol.widget.categoryindex.ui.ChannelCategoryIndexDialog;
import com.briberia.icontrol.widget.clock.ClockJs;
import com.briberia.icontrol.widget.event.PageLoadedEvent;
import com.briberia.icontrol.widget.event.PageLoadedEventListener;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.JsCropping;
import com.briberia.icontrol.widget.js.Widget;
import com.briberia.icontrol.widget.js.Window;
import com.briberia.icontrol.widget.js.Zone;
import com.briberia.icontrol.widget.metadata.MetadataJs;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.runtime.ICWFrameInterface;
import com.briberia.icontrol.widget.timecode.TimeCodeJs;
import com.briberia.icontrol.widget.umd.TallyJs;
import com.briberia.icontrol.widget.umd.UMDJs;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.HeadNumberProvider;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.vchip.VChipJs;
import com.briberia.icontrol.widget.video.VideoJs;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.icontrol.widget.video.VideoUI;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.kaleido.app.actions.ChooseLayoutAction;
import com.briberia.kaleido.app.actions.ConfigAction;
import com.briberia.kaleido.app.actions.DisplayConfigAction;
import com.briberia.kaleido.app.actions.RefreshLayoutAction;
import com.briberia.kaleido.app.alert.AlertMessagePopup;
import com.briberia.kaleido.app.dashboard.DashBoard;
import com.briberia.kaleido.app.dashboard.DashBoardMBeanImpl;
import com.briberia.kaleido.app.script.JsWallNavigator;
import com.briberia.kaleido.app.script.JsWallRoomManager;
import com.briberia.kaleido.app.script.JsWindow;
import com.briberia.kaleido.app.util.DisplayLogicalIdResolver;
import com.briberia.kaleido.app.util.LayoutCacheManager;
import com.briberia.kaleido.app.view.KxPageRuntimeUI;
import com.briberia.monako.config.spi.HardwareWindowLayoutManager;
import com.briberia.monako.config.spi.HardwareWindowLayoutManagerFactory;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.Preference;
import com.briberia.monako.data.bean.user.RoomPreferences;
import com.briberia.monako.data.types.CursorSize;
import com.briberia.monako.update.manager.client.UpdateDashboard;
import com.briberia.riverdance.ComponentRegionStack;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.management.InstanceNotFoundException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * HeadFrame
 * <p/>
 * Contains the main window of the viewer. This window is used to host the
 * iControlWeb pages, the dashboard and the different messages that have to
 * be displayed on this Video Output.
 */
public class HeadFrame
        extends JWindow
        implements PageLoadedEventListener, ICWFrameInterface, HeadNumberProvider, CascadeOpaque {

    private static final long serialVersionUID = 1L;

    /**
     * Ctrl+Shift+S key stroke, paired below with its action key string; the false argument makes
     * it fire on key press, not on release.
     */
    public static final KeyStroke VIEW_PAGE_SOURCE_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK, false);
    public static final String VIEW_PAGE_SOURCE_KEY = "viewPageSource";

    public static final String QUIT_KEY = "Quit";
    /**
     * Ctrl+Q, also fired on key press, paired with QUIT_KEY above.
     */
    public static final KeyStroke QUIT_HOTKEY =
            KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK, false);

    private static final Log log = LogFactory.getLog(HeadFrame.class);

    /**
     * A separate logger name, so the millisecond timings written by loadNewPageOnHead can be
     * turned on without enabling debug output for the whole class.
     */
    private static final Log loadLayoutPerformanceLog = LogFactory.getLog("LoadLayoutPerformance");
    /**
     * Static, so it is shared by every HeadFrame: once any head has prefetched the load layout
     * dialog in setRoom, no other head prefetches it again while the class is loaded.
     */
    private static boolean loadLayoutDialogPreFetched = false;

    /**
     * main Head head level javascript scope
     */
    private Scriptable jsHeadScope;

    /**
     * The 'navigator' script scope
     */
    private Scriptable navigatorScope;

    /**
     * the riverdance used for repainting
     */
    protected RiverdanceRepaintManager riverdance;

    /**
     * Component region stack container
     */
    protected ComponentRegionStack currentComponentRegionStack;

    /**
     * the head proxy used to obtain information on this head
     */
    protected HeadProxyMBean headProxy;

    /**
     * Window scope
     */
    protected Scriptable windowScope;

    /**
     * Null until setRoom is called; while null, the load layout and display configuration menu
     * actions are disabled.
     */
    private RoomBean room;

    /**
     * The lock used for loading/unloading layouts
     */
    private Object loadLayoutLock = new Object();

    /**
     * Current loaded layout
     */
    private URL currentLayout;
    /**
     * Set from the FRIENDLY_NAME response header of a freshly fetched layout, or from the cache
     * entry when a cached view is reused; it stays null if the header is absent.
     */
    private String currentLayoutFriendlyName;

    /**
     * Is load layout processing.
     * When a load layout is already processing, other load layout will be avoided.
     */
    private boolean loadLayoutProcessing = false;

    /**
     * current head view
     */
    protected KxPageRuntimeUI currentView;

    /**
     * The wall action provider factory implementation
     */
    private WallActionProviderImpl wallActionProvider = new WallActionProviderImpl();

    /**
     * The mouse listener for popup menu
     */
    protected PopupMenuMouseListener popupMenuMouseListener;

    /**
     * The Head DashBoard
     */
    protected DashBoard dashboard;
    /**
     * Built in the constructor from this window's graphics configuration and bounds, so alerts
     * appear on the same display as the head.
     */
    private AlertMessagePopup alertMessagePopup;
    /**
     * Null until initDashBoard runs, which is why setCursor checks it before use.
     */
    private UpdateDashboard updateDashboard;

    /**
     * Starts as SMALL and is recomputed from the room's useLargeCursor preference on every
     * uncached load; it is encoded again before each popup menu is built, so the menu matches the
     * page.
     */
    private CursorSize cursorSize = CursorSize.SMALL;

    /**
     * Guarded by this object's monitor through the synchronized accessor pair, not by
     * loadLayoutLock, so reading it never waits for a running layout load.
     */
    private boolean loadLayoutActionExecuting = false;

    /**
     * Is this head enabled/disabled.
     */
    private boolean headEnabled = true;

    /**
     * Ctor with Head riverdance, head proxy and frame
     * @param riverdance riverdance
     * @param headProxy HeadProxy
     * @param owner Frame
     */
    public HeadFrame(RiverdanceRepaintManager riverdance, HeadProxyMBean headProxy, Frame owner) {

        // Passing the owner frame makes this JWindow an owned window of that frame.
        super(owner);

        this.riverdance = riverdance;
        this.headProxy = headProxy;

        // Cache managers are looked up per head ID and may be null. A null manager makes
        // loadNewPageOnHead and displayMessage discard old pages with closePage instead of keeping
        // them with hidePage.
        int headID = headProxy.getHeadInfo().getHeadID();
        LayoutCacheManager cacheManager = LayoutCacheManager.getInstance(headID);

        // Init the cache manager
        if (cacheManager != null) {
            // Clearing here drops any views cached under this head ID before this frame exists, so
            // no cache entry can refer to another frame's components.
            cacheManager.clearCache();
        }

        // Register the wall action provider for this head
        WallActionProviderFactory.setWallActionProvider(headProxy.getHeadInfo().getHeadNumber(), wallActionProvider);

        // Init the popup menu
        popupMenuMouseListener = new PopupMenuMouseListener();

        // The window covers exactly this display rectangle; every new page is later initialized to
        // this size through getBounds().getSize().
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(headProxy.getHeadInfo().getHeadNumber());
        setBounds(displayBounds);

        if (log.isDebugEnabled()) {
            log.debug("Head " + headProxy.getHeadInfo().getHeadNumber() + " using resolution " + displayBounds);
        }

        // Init the alert message popup
        alertMessagePopup = new AlertMessagePopup(getGraphicsConfiguration(), getBounds());

        // Must run after popupMenuMouseListener is created, otherwise addMouseListener would
        // receive null and right-clicks on the frame would show nothing.
        installActions();

        // Context.enter binds a Rhino context to the current thread; the exit in finally keeps
        // enter and exit balanced even when scripting setup throws.
        Context jsContext = Context.enter();

        try {
            // Initialize the Scripting Objects
            jsHeadScope = jsContext.initStandardObjects(null);

            // Registration must come first, because initializeScripting creates objects by class
            // name (WallNavigator, DSI, ChannelManager and so on), and those names exist in the
            // head scope only after registration. The nested enter inside
            // registerJavaScriptClasses reuses this thread's context.
            registerJavaScriptClasses();
            initializeScripting(jsContext);

            // Set the default cursor
            setCursor(CustomCursorFactory.getInstance().getDefaultCursor());

        } catch (Exception e) {
            // Any setup failure is only logged; the frame is still built, with a possibly
            // incomplete script scope and the default cursor not set.
            log.error("initializeScripting", e);
        } finally {
            Context.exit();
        }

        // Black passed through TransparencyHelper with a level of 0; a new page's background zone
        // color gets the same treatment in loadNewPageOnHead.
        getContentPane().setBackground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
    }

    /**
     * Init the popup menu
     */
    public void initPopupMenu() {
        // Builds the action list once and discards it, so the action objects are constructed
        // before the first right-click. Because getActions reads dashboard.isVisible() on
        // non-cascade heads, initDashBoard must have run before this.
        wallActionProvider.getActions();
    }

    /**
     * Install all actions on this head
     */
    protected void installActions() {
        // add a context menu to this frame
        addMouseListener(popupMenuMouseListener);
    }

    /**
     * Register the Javascript classes
     */
    protected void registerJavaScriptClasses() {
        // Enters its own context so the method can also be called alone; when called from the
        // constructor the enter nests inside the outer one, and the exit in finally undoes only
        // this level.
        final Context jsContext = Context.enter();

        try {
            // Turn off optimization to make Rhino Java stack frames
            // synonymous with JavaScript function calls.
            jsContext.setOptimizationLevel(-1);

            // Every class here is registered into the head scope under its script name. A new
            // scriptable widget or manager type must be added to this array, or page scripts
            // cannot construct it.
            Class<? extends Scriptable>[] jsClasses = new Class[]{
                    Document.class,
                    Widget.class,
                    Zone.class,
                    JsWallNavigator.class,
                    JsWindow.class,
                    AudioMeterJs.class,
                    ClockJs.class,
                    TimeCodeJs.class,
                    TallyJs.class,
                    UMDJs.class,
                    VideoJs.class,
                    MetadataJs.class,
                    JsDSI.class,
                    JsData.class,
                    JsControlProperty.class,
                    JsGPIManager.class,
                    JsTimerManager.class,
                    JsChannelManager.class,
                    JsChannel.class,
                    JsLevel.class,
                    JsWallRoomManager.class,
                    JsRoom.class,
                    JsHead.class,
                    Gateway.class,
                    KaleidoK2.class,
                    KaleidoX.class,
                    XMLHttpRequest.class,
                    JsCropping.class,
                    VChipJs.class,
                    LoudnessJs.class,
                    StatusIconJs.class,
                    JsRouterSource.class,
                    JsInputManager.class
            };

            // Each class is registered on its own, so one class that fails is logged and skipped
            // while the rest are still defined.
            for (Class<? extends Scriptable> jsClasse : jsClasses) {
                try {
                    ScriptUtil.registerJsClass(jsHeadScope, jsClasse);
                } catch (Exception e) {
                    // The failed class stays undefined in the scope; a later newObject on its name
                    // in initializeScripting would then fail and be caught by the constructor.
                    log.error("Unable to define " + jsClasse, e);
                }
            }
        } finally {
            // This is the same Rhino Context class as the imported one, written with its full
            // name; it balances the enter at the top of the method.
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * Creates the one-per-head script objects. The caller must already have entered jsContext, and
     * registerJavaScriptClasses must have run so that the class names used here resolve.
     */
    protected void initializeScripting(Context jsContext) {
        // The tag in this message is only text; the method runs from the constructor, not from a
        // static initializer.
        log.info("<clinit> - Creating standard iControlWeb Rhino objects");

        // --- Run-once objects
        navigatorScope = jsContext.newObject(jsHeadScope, "WallNavigator");
        // Page scripts reach the wall navigator through the global name navigator; the Java side
        // keeps the same object in navigatorScope.
        jsHeadScope.put("navigator", jsHeadScope, navigatorScope);

        ((JsWallNavigator) navigatorScope).setHeadProxy(headProxy);
        ((JsWallNavigator) navigatorScope).setVroomConnector(VroomConnector.getInstance());

        // WallNavigator Windows Array
        Scriptable navigatorWindows = jsContext.newObject(navigatorScope, "Array");
        // The navigator's windows array gets the root window at index 0 at the end of this method.
        navigatorScope.put("windows", navigatorScope, navigatorWindows);

        // The DSI, channel, GPI, timer, room and input managers are each created once per head and
        // published as the globals dsi, channelManager, gpiManager, timerManager, roomManager and
        // inputManager.
        JsDSI dsi = (JsDSI) jsContext.newObject(jsHeadScope, "DSI");
        jsHeadScope.put("dsi", jsHeadScope, dsi);

        JsChannelManager channelManager = (JsChannelManager) jsContext.newObject(jsHeadScope, "ChannelManager");
        jsHeadScope.put("channelManager", jsHeadScope, channelManager);

        JsGPIManager gpiManager = (JsGPIManager) jsContext.newObject(jsHeadScope, "GPIManager");
        jsHeadScope.put("gpiManager", jsHeadScope, gpiManager);

        JsTimerManager timerManager = (JsTimerManager) jsContext.newObject(jsHeadScope, "TimerManager");
        jsHeadScope.put("timerManager", jsHeadScope, timerManager);

        // The object built under the name RoomManager is cast to JsWallRoomManager to hand it the
        // head proxy; the cast only succeeds if that script name resolves to a JsWallRoomManager.
        JsRoomManager roomManager = (JsRoomManager) jsContext.newObject(jsHeadScope, "RoomManager");
        ((JsWallRoomManager) roomManager).setHeadProxy(headProxy);
        jsHeadScope.put("roomManager", jsHeadScope, roomManager);

        JsInputManager inputManager = (JsInputManager) jsContext.newObject(jsHeadScope, "InputManager");
        jsHeadScope.put("inputManager", jsHeadScope, inputManager);

        // --- Root Window on head level
        windowScope = jsContext.newObject(navigatorScope, "KXWindow");
        ((JsWindow) windowScope).setPeer(this);
        
        // add the window to the WallNavigator Windows Array
        navigatorWindows.put(0, navigatorWindows, windowScope);
        // windowScope is created with navigatorScope as its parent scope, its peer is this frame,
        // and its script parent is the navigator. It is the scope every new page receives in
        // loadNewPageOnHead.
        windowScope.put("parent", windowScope, navigatorScope);
    }

    /**
     * Creates the dashboard for this frame and publishes this head's info to the dashboard MBean.
     * It must run before the popup menu is built. The update dashboard shares this window's
     * graphics configuration and bounds.
     */
    public void initDashBoard() throws ServiceException {
        dashboard = new DashBoard(this);
        DashBoardMBeanImpl.getInstance().updateLocalInfo(this);

        updateDashboard = new UpdateDashboard(getGraphicsConfiguration(), getBounds());
    }

    /**
     * Return the Update Dashboard
     * @return UpdateDashboard
     */
    protected UpdateDashboard getUpdateDashboard() {
        return updateDashboard;
    }

    /**
     * The visibility change is made while holding loadLayoutLock, so it cannot interleave with
     * loadNewPageOnHead, which checks isVisible under the same lock and returns null for a hidden
     * head.
     */
    public void setVisible(boolean b) {

        synchronized (loadLayoutLock) {
            // hide the window
            super.setVisible(b);
        }

        // Hiding also tears down: the page is closed (discarded even when caching is on), the
        // frame's popup listener is removed and the dashboard is disposed.
        if (!b) {
            closePage();

            if (popupMenuMouseListener != null) {
                removeMouseListener(popupMenuMouseListener);
            }

            if (dashboard != null) {
                dashboard.setVisible(false);
                dashboard.dispose();
            }
        }
    }

    /**
     * Enable/disable the head.
     * @param enabled Is enabled/disabled
     */
    public void enableHead(boolean enabled) {
        // Only the flag changes. While it is false, loadNewPageOnHead returns null and the popup
        // menu does not open; the current page stays on screen.
        if (headEnabled != enabled) {
            // set the state
            headEnabled = enabled;
        }
    }

    /**
     * Is head enable
     * @return true if enable false otherwise
     */
    public boolean isHeadEnabled() {
        return headEnabled;
    }

    /**
     * Display a message on that head
     * @param message the message to display
     */
    public void displayMessage(final String message) {

        // Replaces the current page with a centered, font-adjusted label. With a cache manager the
        // page is hidden so it can be reused; without one it is closed. The label is removed by
        // the next closePage or hidePage, since both call removeAll.
        Runnable displayMessage = new Runnable() {
            public void run() {
                int headID = headProxy.getHeadInfo().getHeadID();
                LayoutCacheManager cacheManager = LayoutCacheManager.getInstance(headID);

                if (cacheManager != null) {
                    hidePage();
                } else {
                    closePage();
                }

                JLabel messageLabel = new JLabel(message);
                messageLabel.setHorizontalAlignment(JLabel.CENTER);
                messageLabel.setVerticalAlignment(JLabel.CENTER);

                UIUtils.adjustFontSize(messageLabel);

                getContentPane().add(messageLabel);
                getContentPane().validate();
            }
        };

        // Runs directly on the event dispatch thread; any other thread blocks in invokeAndWait
        // until the label has been added and validated.
        if (SwingUtilities.isEventDispatchThread()) {
            displayMessage.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(displayMessage);
            } catch (InterruptedException e) {
                // Interruption and exceptions thrown by the runnable are only logged; the caller
                // carries on as if the message had been shown.
                log.error("displayMessage - The display message [" + message + "] has been interrupted", e);
            } catch (InvocationTargetException e) {
                log.error("displayMessage - An error occurred while displaying the message [" + message + "]", e);
            }
        }
    }

    /**
     * Return the Head Proxy used by this head
     * @return HeadProxyMBean
     */
    public HeadProxyMBean getHeadProxy() {
        return headProxy;
    }

    /**
     * Return the viewer head number.
     * @return headNumber
     */
    public int getHeadNumber() {
        // Read from the proxy's head info on every call; nothing is cached in this frame.
        return getHeadProxy().getHeadInfo().getHeadNumber();
    }

    /**
     * Return the head slot number.
     * @return slotNumber
     */
    public int getSlotNumber() {
        return getHeadProxy().getHeadInfo().getSlotNumber();
    }

    /**
     * Return the head id.
     * @return headId
     */
    public int getHeadId() {
        // Derived by HeadBean from the slot and head number rather than read from head info; the
        // popup menu uses it for its cascade checks.
        return HeadBean.getHeadID(getSlotNumber(), getHeadNumber());
    }

    /**
     * Return the 'Navigator' script scope
     * @return Scriptable
     */
    public Scriptable getNavigator() {
        return navigatorScope;
    }

    /**
     * Return the Head Javascript scope
     * @return Scriptable
     */
    public Scriptable getHeadScope() {
        return jsHeadScope;
    }

    /**
     * Null when no page is loaded and after closePage or hidePage.
     */
    public PageRuntimeUI getView() {
        return currentView;
    }

    /**
     * Get the room represented by this head.
     * @return room
     */
    public RoomBean getRoom() {
        return room;
    }

    /**
     * Set the room represented by this head.
     * @param room RoomBean
     */
    public void setRoom(RoomBean room) {
    	// A reference comparison: setting the same instance again skips the dashboard update,
    	// while a different RoomBean instance always counts as a change, even with equal content.
    	boolean changed = (room != this.room);
        this.room = room;
        if(changed){
        	// only update if the room changed, otherwise this is not needed.
        	DashBoardMBeanImpl.getInstance().updateLocalInfo(this);
        }
        
        // Only a non-null room triggers the prefetch, and because the flag is static only the
        // first head to get a room does it.
        if (!loadLayoutDialogPreFetched && this.room != null) {
            preFetchLoadLayoutDialog();
        }
    }

    /**
     * Pre fetch the load layout dialog
     */
    private void preFetchLoadLayoutDialog() {
        // Preloads the dialog through a ChooseLayoutAction bound to this frame; the flag is set
        // only after preLoad returns normally.
        ChooseLayoutAction action = new ChooseLayoutAction(this);
        action.preLoad();

        // indicates that the load layout dialog is pre-fetched for the application lifecycle.
        loadLayoutDialogPreFetched = true;
    }

    /**
     * Returns null when no room is set; loadNewPageOnHead passes this value to
     * ChannelCategoryIndexDialog.hide.
     */
    public String getRoomFriendlyName() {
        String name = null;

        if (getRoom() != null) {
            name = getRoom().getFriendlyName();
        }

        return name;
    }

    public URL getCurrentLayout() {
        return currentLayout;
    }

    public String getCurrentLayoutFriendlyName() {
        return currentLayoutFriendlyName;
    }

    /**
     * The same object is passed to both add and remove on the view, so an override must return the
     * same listener on every call, or removal in closePage and hidePage would miss it.
     */
    protected PageLoadedEventListener getPageLoadedEventListener() {
        return this;
    }

    /**
     * Update the video Z order of the loaded page
     * @see PageLoadedEventListener#pageLoaded(PageLoadedEvent)
     */
    public void pageLoaded(PageLoadedEvent event) {
        // The event source is expected to be a PageRuntimeUI; any other source throws
        // ClassCastException here.
        updateVideoZorder((PageRuntimeUI) event.getSource());
    }

    public void updateVideoZorder(PageRuntimeUI page) {
        // Starts the path at "0" for the page itself; scanContainer builds each descendant's path
        // from it.
        scanContainer("0", page);
    }

    /**
     * Depth-first walk: a child container at index x is scanned with path val.x, and a video at
     * index x gets val.(n - x), where n is the sibling count. With three children under "0", index
     * 0 gets "0.3" and index 2 gets "0.1", so earlier siblings get the larger last number.
     */
    private void scanContainer(String val, Container cont) {
        Component[] components = cont.getComponents();

        for (int x = 0; x < components.length; x++) {
            if (components[x] instanceof Container) {
                scanContainer(val + "." + x, (Container) components[x]);
            }

            // The cast to Object lets this instanceof compile whatever the static relationship
            // between Component and VideoUI is. A VideoUI that is also a Container has already had
            // its own children scanned in the branch above.
            if ((Object) components[x] instanceof VideoUI) {
                VideoUI video = (VideoUI) components[x];
                String priority = val + "." + (components.length - x);

                if (log.isDebugEnabled()) {
                    log.debug("Video Z order priority (" +
                            ((VideoModel) video.getModel()).getSrc() + ") : " + priority);
                }

                video.setZOrder(priority);
            }
        }
    }

    /**
     * Load a new page, this will send a vroom message
     *
     * @param page the URL of the page to load
     */
    public void loadNewPage(final String page) {
        // Does not change this head. It asks the layout manager to load the page for this head's
        // room UUID, on a pooled thread so the caller never waits on the remote call.
        ThreadPool.start(
                new Runnable() {
                    public void run() {
                        try {
                            VroomConnector.getInstance().getLayoutManager().
                                    loadLayout(page, headProxy.getRoomBean().getUUID());
                        } catch (ServiceException e) {
                            // A missing layout manager is only a warning; a failure inside vroom
                            // itself is logged as an error. Neither is reported back to the
                            // caller.
                            log.warn("Load layout requested but the layout manager is not accessible ", e);
                        } catch (VroomException e) {
                            log.error("Error sending load layout to vroom ", e);
                        }
                    }
                },
                "Dispatch load layout Thread");
    }

    /**
     * Load the page on this head.
     *
     * @param pagetoLoad the URL of the page to load
     * @return the layout friendly name
     */
    public String loadNewPageOnHead(String pagetoLoad) {
        // Returns null when the head is hidden, disabled or already loading; pagetoLoad when the
        // server reports no content length; otherwise the friendly name, which may be null. On any
        // exception it shows a message and returns the best name available.
        synchronized (loadLayoutLock) {
            if (!isVisible()) {
                return null;
            }

            if (!headEnabled) {
                return null;
            }

            HeadInfo headInfo = headProxy.getHeadInfo();
            int headId = headInfo.getHeadID();

            // The lock already keeps other threads out, and Java monitors are reentrant, so this
            // flag catches the same thread calling back in while a load is running. That path
            // returns before the try, so the outer call's finally still owns the reset.
            if (loadLayoutProcessing) {
                log.error("ABORTING loadNewPageOnHead - '" + pagetoLoad
                        + "' headID=" + headId
                        + ". Caused by multiple load layout obtaining the load layout lock, see bug #22639");
                return null;
            }

            loadLayoutProcessing = true;

            if (log.isInfoEnabled()) {
                log.info("loadNewPageOnHead - '" + pagetoLoad + "' headID=" + headId);
            }

            // Declared outside the try so the catch block can take the friendly name from
            // whichever source was reached before the failure.
            URL headLayout = null;
            URLConnection layoutUrlConnection = null;
            LayoutCacheManager.LayoutCacheObj layoutCacheObj = null;

            try {
                long start = System.currentTimeMillis();

                // Looked up under the head ID from head info; when null, the cache branch is
                // skipped and no result is stored.
                LayoutCacheManager cacheManager = LayoutCacheManager.getInstance(headId);

                // Hide the category index dialog if displayed
                ChannelCategoryIndexDialog.hide(getRoomFriendlyName());

                // The cache key is the raw pagetoLoad string, not the request URL with headID and
                // logicalId, so only an identical string hits.
                if (cacheManager != null) {
                    // try to get the cached view
                    layoutCacheObj = cacheManager.getCacheObj(pagetoLoad);
                }

                // check if we already have a rendered model in cache
                if (layoutCacheObj != null) {
                    // Cache hit: the previous page is hidden rather than closed, keeping it usable
                    // for its own cache entry, and the cached view is reattached instead of being
                    // rebuilt.
                    hidePopup();

                    // close any previously loaded page
                    hidePage();

                    // validate that all windows are freed by previous layout.
                    validateReleasedWindows();

                    // use the cached view
                    currentLayout = layoutCacheObj.getURL();
                    // The view and region stack come from the cache entry; hidePage left the stack
                    // detached and without AWT listeners.
                    currentView = layoutCacheObj.getUi();
                    currentComponentRegionStack = layoutCacheObj.getStack();

                    // hidePage removed this listener from the view, so it must be added again for
                    // later page loaded events to reach pageLoaded.
                    currentView.addPageLoadedEventListener(getPageLoadedEventListener());
                    // restore pairs with the release() call in hidePage; the view becomes visible
                    // only after that.
                    currentView.restore();
                    currentView.setVisible(true);

                    // add it to the current frame.
                    getContentPane().add(currentView, BorderLayout.CENTER);

                    // add it to riverdance for repainting
                    if (currentComponentRegionStack != null) {
                        // Removing first keeps the AWT listeners from being registered twice if
                        // any are still attached; resync runs before the stack is reattached to
                        // riverdance.
                        currentComponentRegionStack.removeAWTListeners();
                        currentComponentRegionStack.addAWTListeners();
                        currentComponentRegionStack.resync();

                        riverdance.attachComponentRegionStack(currentComponentRegionStack);
                    }

                    // The whole root pane is marked dirty so the first repaint covers the entire
                    // reused page, not only the regions that changed.
                    riverdance.markCompletelyDirty(currentView.getRootPane());

                    //update the current
                    currentLayoutFriendlyName = layoutCacheObj.getLayoutFriendlyName();

                    // The background color saved with the entry is written back to the cascade
                    // configuration, so the head's setting matches the page being shown.
                    CascadeConfiguration.getInstance()
                            .setBackgroundColor(headId, layoutCacheObj.getBackgroundColor());

                } else {

                    // Parsing the raw string first means a malformed URL throws before anything is
                    // torn down, and the catch path shows the error message.
                    URL layoutURL = new URL(pagetoLoad);

                    int displayLogicalId = DisplayLogicalIdResolver.getInstance().getDisplayLogicalId(headInfo);

                    headLayout = new URL(new StringBuilder()
                            .append(pagetoLoad)
                            .append("?")
                            .append("headID")
                            .append("=")
                            .append(headId)
                            .append("&")
                            .append("logicalId")
                            .append("=")
                            .append(displayLogicalId)
                            .toString());

                    // open the connection to the page for this head
                    layoutUrlConnection = headLayout.openConnection();

                    // URLConnection reports -1 when the length is unknown, which this code treats
                    // as a missing layout. The message replaces the current page, and because this
                    // return is inside the try, the finally still clears loadLayoutProcessing.
                    if (layoutUrlConnection.getContentLength() == -1) {
                        // could not load the layout;
                        log.error("Could not load layout '" + pagetoLoad + "' on head '" + headId +
                                "' since openConnection().getContentLength() returned -1");

                        displayMessage("Could not load the layout since it does not exist.");

                        return pagetoLoad;
                    }

                    // encoding slot, head number and room id
                    UIUtils.encodeSlotAndHeadNumber(headProxy.getHeadInfo().getSlotNumber(),
                            headProxy.getHeadInfo().getHeadNumber(),
                            headProxy.getRoomBean().getUUID());

                    // The new page model is filled from the connection further down, after the
                    // slot, head, room and cursor encodings are set.
                    PageModel pageModel = new PageModel();

                    // Check the cursor size value from the room configuration
                    RoomBean room = getRoom();
                    // The room must be set at this point. When the room has no default
                    // preferences, cursorSize keeps its value from the previous load.
                    RoomPreferences prefs = room.getDefaultRoomPreferences();

                    if (prefs != null) {
                        Preference useLargeCursor = prefs.lookupPreference("useLargeCursor");

                        if (useLargeCursor == null) {
                            useLargeCursor = prefs.lookupPreference("useLargeCursor");
                        }

                        // LARGE only when the preference exists and its value parses as true
                        // (Boolean.parseBoolean ignores case); a missing preference or any other
                        // value gives SMALL.
                        cursorSize = (useLargeCursor != null)
                                && Boolean.parseBoolean(useLargeCursor.getValue()) ? CursorSize.LARGE
                                : CursorSize.SMALL;
                    }

                    // Encoding the cursor size to query the page model
                    UIUtils.encodeCursorSize(cursorSize);

                    // Set the page source url into the pageModel
                    pageModel.setPageSourceURL(layoutUrlConnection);

                    // XML timing covers the span from the start of the load up to handing the
                    // connection to the page model.
                    long stopXML = System.currentTimeMillis();

                    if (loadLayoutPerformanceLog.isDebugEnabled()) {
                        loadLayoutPerformanceLog.debug("Load layout - loaded the XML in "
                                + (stopXML - start) + " ms.");
                    }

                    // Queued on the event dispatch thread; any open menu is closed after this
                    // method returns, not before the old page is removed.
                    hidePopup();

                    // Same rule as displayMessage: with a cache the old view is kept for reuse,
                    // without one it is cleaned and dropped.
                    if (cacheManager != null) {
                        // close hide previously loaded page
                        hidePage();
                    } else {
                        // close any previously loaded page
                        closePage();
                    }

                    // dispatch a mouse moved event on the frame
                    MouseEvent event = new MouseEvent(this, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(),
                            0, 0, 0, 0, false);
                    // A synthetic mouse move at (0, 0) on this window, with no modifiers and no
                    // click count, is dispatched synchronously once the old page has been removed.
                    dispatchEvent(event);

                    // The close timing covers hiding or closing the old page plus the synthetic
                    // mouse event.
                    long stopClose = System.currentTimeMillis();

                    if (loadLayoutPerformanceLog.isDebugEnabled()) {
                        loadLayoutPerformanceLog.debug("Load layout - closed the previous layout in "
                                + (stopClose - stopXML) + " ms.");
                    }

                    // validate that all windows are freed by previous layout.
                    validateReleasedWindows();

                    // The new page is bound to this frame and gets the popup listener, so
                    // right-clicks inside the page open the same wall action menu. The load
                    // listener is added before initialize, so a load event fired during
                    // initialization still reaches pageLoaded.
                    KxPageRuntimeUI newLayout = new KxPageRuntimeUI();
                    newLayout.setHeadFrame(this);

                    // Add the popup menu mouse listener to the created page
                    newLayout.setPopupMouseListener(popupMenuMouseListener);
                    newLayout.addPageLoadedEventListener(getPageLoadedEventListener());

                    // Initialized to this window's size, with windowScope as the script parent of
                    // the page's scripts.
                    newLayout.initialize(pageModel, getBounds().getSize(), windowScope);

                    // The page's first child is treated as its drawing layer, and the last child
                    // of that layer as the background zone. Its first child's color gets the
                    // transparency treatment; any non-JComponent here throws and ends in the catch
                    // path.
                    JComponent pageRuntimeUIDrawingLayer = (JComponent) newLayout.getComponent(0);
                    if (pageRuntimeUIDrawingLayer.getComponentCount() > 0) {
                        JComponent backgroundZone = (JComponent) pageRuntimeUIDrawingLayer
                                .getComponent(pageRuntimeUIDrawingLayer.getComponentCount() - 1);
                        Color bgColor = backgroundZone.getComponent(0).getBackground();
                        backgroundZone.getComponent(0).setBackground(
                                TransparencyHelper.computeTransparency(bgColor, 0));
                    }

                    // update the URL of the current page
                    currentLayout = layoutURL;
                    // currentLayout holds the URL without the head query parameters;
                    // getCurrentLayout returns this value, and it enables the refresh action.
                    currentView = newLayout;

                    // add it to the current frame.
                    getContentPane().add(currentView, BorderLayout.CENTER);

                    // Validating lays out the newly added view within the content pane.
                    getContentPane().validate();

                    if (loadLayoutPerformanceLog.isDebugEnabled()) {
                        loadLayoutPerformanceLog.debug("Load layout - initialise the Page UI in "
                                + (System.currentTimeMillis() - stopClose) + " ms.");
                    }

                    // add it to riverdance for repainting
                    if (riverdance != null) {
                        // The region stack is built over the layered pane only after the view is
                        // added, so it covers the new components; with no riverdance the stack
                        // field is left unchanged.
                        currentComponentRegionStack =
                                riverdance.createComponentRegionStack(this.getLayeredPane());
                    }

                    //update the current friendly name
                    currentLayoutFriendlyName = layoutUrlConnection.getHeaderField("FRIENDLY_NAME");

                    // Stores the view, URL, stack and the head's current cascade background color
                    // under the raw page string; a later hit on that string applies the color
                    // again.
                    if (cacheManager != null) {
                        Color backgroundColor = CascadeConfiguration.getInstance().getBackgroundColor(headId);
                        cacheManager.add(pagetoLoad, currentLayoutFriendlyName,
                                room.getUUID(),
                                currentView,
                                currentLayout,
                                currentComponentRegionStack,
                                backgroundColor);
                    }
                }

                // hide the Popup
                hidePopup();

                // Runs after both branches, so the dashboard MBean sees the new layout and
                // friendly name.
                DashBoardMBeanImpl.getInstance().updateLocalInfo(this);

                // returned the name of the loaded page
                return currentLayoutFriendlyName;
            } catch (Exception e) {
                // Any failure during the load ends here: the head shows an error message and the
                // best known name is returned.
                log.error("try2LoadURL - ", e);

                // Name fallback order: the FRIENDLY_NAME header if the connection was opened,
                // otherwise the cached entry's name, otherwise the raw page string.
                String friendlyName = pagetoLoad;

                if (layoutUrlConnection != null) {
                    friendlyName = layoutUrlConnection.getHeaderField("FRIENDLY_NAME");
                } else if (layoutCacheObj != null) {
                    friendlyName = layoutCacheObj.getLayoutFriendlyName();
                }

                displayMessage("Could not load the layout " + friendlyName + " since it does not exist.");

                return friendlyName;
            } finally {
                // Runs on normal return, on the early return for a missing content length and on
                // exceptions, so the next load on this head is never blocked by a stale flag.
                loadLayoutProcessing = false;
            }
        }
    }

    /**
     * After the previous page is hidden or closed, the hardware window manager for this head
     * number should report no windows in use. Any windows still counted are logged and released,
     * so the new page starts from zero.
     */
    private void validateReleasedWindows() {
        HardwareWindowLayoutManager windowLayoutManager =
                HardwareWindowLayoutManagerFactory.getInstance(headProxy.getHeadInfo().getHeadNumber());

        if (windowLayoutManager.getUsedWindows() > 0) {
            log.warn("***********************************************************************");
            log.warn("***********************************************************************");
            log.warn("*** The window count is not at 0 (" + windowLayoutManager.getUsedWindows() +
                    "). Attach this log to bug 13167! ***");
            log.warn("***********************************************************************");
            log.warn("***********************************************************************");

            windowLayoutManager.releaseAllWindows();
        }
    }


    /**
     * Close the current page.
     */
    private void closePage() {
        // The stack is released, not just detached, and the view is cleaned, so nothing can be
        // reused afterwards. With nothing loaded, both checks skip and only removeAll runs.
        if (riverdance != null && currentComponentRegionStack != null) {
            riverdance.releaseComponentRegionStack(currentComponentRegionStack);
            currentComponentRegionStack = null;
        }

        if (currentView != null) {
            currentView.removePageLoadedEventListener(getPageLoadedEventListener());
            currentView.clean();
            currentView = null;
        }

        // Clears everything in the content pane, including any label left by displayMessage.
        getContentPane().removeAll();
    }

    /**
     * Hide the current page, keeping it for later reuse.
     */
    private void hidePage() {
        // Unlike closePage, the stack is detached and its AWT listeners removed but not released,
        // so the cached branch of loadNewPageOnHead can add the listeners back and reattach it.
        if (riverdance != null && currentComponentRegionStack != null) {
            currentComponentRegionStack.removeAWTListeners();
            riverdance.detachComponentRegionStack(currentComponentRegionStack);
            currentComponentRegionStack = null;
        }

        if (currentView != null) {
            currentView.removePageLoadedEventListener(getPageLoadedEventListener());
            // release() and hiding leave the view intact for the cache entry that still references
            // it; restore() undoes this on reuse.
            currentView.release();
            currentView.setVisible(false);
            currentView = null;
        }

        getContentPane().removeAll();
    }

    /**
     * Return the dashboard on head
     * @return DashBoard
     */
    public DashBoard getDashBoard() {
        return dashboard;
    }

    /**
     * Trigger the load layout selection.
     */
    public void triggerLoadLayoutSelection() {
        // Runs a new ChooseLayoutAction bound to this frame on each call.
        new ChooseLayoutAction(this).execute();
    }

    /**
     * Show an alert message on the head.
     * @param message String, the message to be shown
     */
    public void showAlertMessage(String message) {
        // StringUtils.isEmpty is true for both null and "", so either one hides the alert instead
        // of showing an empty popup.
        if (StringUtils.isEmpty(message)) {
            // No message, hide the alert, if needed
            alertMessagePopup.hideAlert();
        } else {
            alertMessagePopup.setMessage(message);
            alertMessagePopup.showAlert();

            if (log.isDebugEnabled()) {
                log.debug("Displayed on head number " + headProxy.getHeadInfo().getHeadNumber()
                        + " message '" + message
                        + "', head bounds: " + getBounds()
                        + ", popup position: " + alertMessagePopup.getLocation()
                        + ", popup size: " + alertMessagePopup.getSize());
            }
        }
    }

    /**
     * Mouse listener showing the popup menu
     */
    private class PopupMenuMouseListener extends MouseAdapter {
        private void maybeShowPopup(MouseEvent event) {
            // Checked on both press and release because platforms differ in which mouse event
            // carries the popup trigger; a disabled head shows no menu.
            if (event.isPopupTrigger() && headEnabled) {
                // The head number is resolved by DisplayProperties from this frame, and the menu
                // is limited to that display's bounds with zero insets.
                int headNumber = DisplayProperties.getHeadNumber(HeadFrame.this);
                Rectangle displayBounds = DisplayProperties.getDisplayBounds(headNumber);

                // Encoding the cursor size to refresh the Popup Menu
                UIUtils.encodeCursorSize(cursorSize);

                // Each popup gets a new menu and a fresh action list, so enabled states reflect
                // the current layout and room at the time of the right-click.
                JPopupMenu menu = new JLongPopupMenu(null, new Insets(0, 0, 0, 0), displayBounds);
                UIUtils.adjustFontSize(menu);

                // Add the page's actions to the menu
                List<Action> actions = wallActionProvider.getActions();

                for (Action action : actions) {
                    JMenuItem menuItem = menu.add(action);

                    UIUtils.adjustFontSize(menuItem);
                }

                // And show it
                menu.show((Component) event.getSource(), event.getX(), event.getY());
            }
        }

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
    }

    /**
     * Provide ready made actions to display in the context menu of the viewer
     */
    private class WallActionProviderImpl implements WallActionProvider {

        /**
         * Builds new action objects on each call, in this order: refresh, load layout, unlatch
         * all, show/hide dashboard, hide all dashboards. The configuration actions are appended
         * only when NativeInfo reports neither AXO2 nor PMV.
         */
        public List<Action> getActions() {
            List<Action> actions = new ArrayList<Action>();

            Action unlatchAction = new AbstractAction("Unlatch / Acknowledge all") {

                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // Sends the unlatch to the whole room through vroom; unlatchAllOnHead is the
                    // local-only variant.
                    unlatchAll();
                }

            };

            // create the refresh layout action
            RefreshLayoutAction reload = new RefreshLayoutAction(HeadFrame.this);

            // activated only if a layout is loaded
            reload.setEnabled(getCurrentLayout() != null);

            // create the load layout action
            ChooseLayoutAction loadLayoutAction = new ChooseLayoutAction(HeadFrame.this);

            // activated only if a room is selected
            loadLayoutAction.setEnabled(getRoom() != null);

            Action showHideDashboardAction = new AbstractAction("Show/Hide dashboard") {

                private static final long serialVersionUID = 1L;

                // When the cascade configuration allows a dashboard on this head ID, it is toggled
                // here; otherwise the toggle is dispatched to the compatible heads this dashboard
                // cascades to.
                public void actionPerformed(ActionEvent e) {
                    // show the dashboard
                    if (CascadeConfiguration.getInstance().shouldAllowDashBoard(getHeadId())) {
                        // toggle the visibility of the dashboard
                        if (dashboard.isVisible()) {
                            dashboard.hideDashBoard();
                        } else {
                            dashboard.manuallyShowDashBoard();
                        }
                    } else {
                        // open this dashboard on all compatible head to which this dashboard can be cascaded.
                        DashBoardMBeanImpl.getInstance().dispatchToggleDashBoard(dashboard);
                    }
                }
            };

            // Update the action name
            if (CascadeConfiguration.getInstance().isCascade(getHeadId())) {
                // The label is fixed when the menu is built: cascade heads get the combined label,
                // and other heads get Hide or Show depending on whether the dashboard is visible
                // at that moment.
                showHideDashboardAction.putValue(Action.NAME, "Show / Hide dashboard");
            } else if (dashboard.isVisible()) {
                showHideDashboardAction.putValue(Action.NAME, "Hide dashboard");
            } else {
                showHideDashboardAction.putValue(Action.NAME, "Show dashboard");
            }

            Action hideAllDashboardAction = new AbstractAction("Hide all dashboards") {

                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    try {
                        // Asks the remote dashboard manager to hide every dashboard in this head's
                        // room.
                        VroomConnector.getInstance().getDashBoardManager()
                                .hideDashBoard(headProxy.getRoomBean().getUUID());
                    } catch (ServiceException ex) {
                        log.warn("Cannot hide dashboard since the DashBoardManager could not be found");
                    } catch (UndeclaredThrowableException ex) {
                        // A checked exception not declared by the remote interface arrives wrapped
                        // in UndeclaredThrowableException; a missing MBean cause is logged as a
                        // warning, and anything else as an error.
                        Throwable t = ex.getCause();

                        if (t instanceof InstanceNotFoundException) {
                            log.warn("Cannot hide dashboard since the DashBoardManager could not be found");
                        } else {
                            log.error("Cannot hide dashboard.", ex);
                        }
                    }
                }
            };

            // The configuration actions are always built, but only added to the list on platforms
            // other than AXO2 and PMV.
            ConfigAction configAction = new ConfigAction(HeadFrame.this);

            DisplayConfigAction displayConfigAction = new DisplayConfigAction(HeadFrame.this);

            // Display configuration needs a room
            if (getRoom() == null) {
                // Display configuration needs a room, so the action stays in the menu but disabled
                // while no room is set.
                displayConfigAction.setEnabled(false);
            }

            actions.add(reload);
            actions.add(loadLayoutAction);
            actions.add(unlatchAction);
            actions.add(showHideDashboardAction);
            actions.add(hideAllDashboardAction);

            if (!(NativeInfo.isAXO2() || NativeInfo.isPMV())) {
                actions.add(configAction);
                actions.add(displayConfigAction);
            }

            return actions;
        }
    }

    public String toString() {
        // Used in log lines to identify the head by head number and slot.
        return "HeadFrame " + headProxy.getHeadInfo().getHeadNumber() + " on slot " + headProxy.getHeadInfo().getSlotNumber();
    }

    /**
     * Not implemented.
     *
     * @param mirandaID MirandaLongID
     */
    public void closePanelForService(MirandaLongID mirandaID) {
        // These ICWFrameInterface methods have no effect on a head: each logs a warning, and the
        // two full-screen queries return false.
        log.warn("closePanelForService method called but not implemented.");
    }

    /**
     * Not implemented.
     *
     * @return boolean
     */
    public boolean isFullScreen() {
        log.warn("isFullScreen method called but not implemented.");
        return false;
    }

    /**
     * Not implemented.
     *
     * @return boolean
     */
    public boolean isTotalFullScreen() {
        log.warn("isTotalFull method called but not implemented.");
        return false;
    }

    /**
     * Not implemented.
     *
     * @param longID    MirandaLongID
     * @param invoker   Container
     * @throws com.briberia.icontrol.service.ParameterException
     *          Exception
     * @throws java.lang.ClassNotFoundException
     *          Exception
     * @throws java.lang.InstantiationException
     *          Exception
     * @throws java.lang.IllegalAccessException
     *          Exception
     */
    public void openPanel(
            MirandaLongID longID,
            Container invoker)
            throws ParameterException,
            ClassNotFoundException,
            InstantiationException,
            IllegalAccessException {
        log.warn("openPanel method called but not implemented.");
    }

    /**
     * Refresh the current head layout.
     *
     * @throws java.lang.Exception Exception
     */
    public void refresh() throws Exception {
        // Delegates to a new RefreshLayoutAction bound to this frame; exceptions from execute
        // propagate to the caller.
        RefreshLayoutAction action = new RefreshLayoutAction(this);
        action.execute();
    }

    /**
     * Not implemented.
     *
     * @param bool boolean
     */
    public void setFullScreen(boolean bool) {
        log.warn("setFull method called but not implemented.");
    }

    /**
     * Not implemented.
     *
     * @param bool boolean
     */
    public void setTotalFullScreen(boolean bool) {
    	log.warn("setTotalFull method called but not implemented.");
    }

    /**
     * Hide the Popups if one is displayed
     */
    public void hidePopup() {
        // Queued with invokeLater so it can be called from any thread, including loadNewPageOnHead
        // under the lock. The default MenuSelectionManager is shared by the application, so this
        // closes whatever menu is open, not only this head's.
        EventQueue.invokeLater(
                new Runnable() {

                    public void run() {
                        MenuSelectionManager.defaultManager().clearSelectedPath();
                    }
                });
    }

    public void setCursor(Cursor cursor) {
        // Also called from the constructor, before either dashboard exists; that is why both are
        // null-checked.
        super.setCursor(cursor);

        // Update the dashboard
        if (dashboard != null) {
            dashboard.setCursor(cursor);
        }

        if (updateDashboard != null) {
            updateDashboard.setCursor(cursor);
        }
    }

    /**
     * Synchronized on this object, a different monitor from loadLayoutLock.
     */
    public synchronized boolean isLoadLayoutActionExecuting() {
        return loadLayoutActionExecuting;
    }

    public synchronized void setLoadLayoutActionExecuting(boolean executing) {
        this.loadLayoutActionExecuting = executing;
    }

    public void unlatchAll() {
        // Dispatches an UnlatchAllMessage to this head's room on a pooled thread; a missing layout
        // manager is only logged.
        ThreadPool.start(new Runnable() {
            public void run() {
                try {
                    VroomConnector.getInstance().getLayoutManager().dispatchMessageToRoom(
                            new UnlatchAllMessage(), headProxy.getRoomBean().getUUID());
                } catch (ServiceException e) {
                    log.warn("cannot connect to Layout MBean server ", e);
                }
            }
        }, "Dispatch unlatch all");
    }

    public void unlatchAllOnHead() {
        // Does nothing when no page is loaded; otherwise walks the current view's model tree.
        if (currentView != null) {
            GenericModel model = currentView.getModel();
            unlatchAll(model);
        }
    }

    /**
     * A page model first recurses into each zone's content model, skipping null zones and empty
     * zones. Then, if the model is an UnlatchableContainer, its children are unlatched, and if it
     * is Unlatchable it unlatches itself, so a model of both kinds does both.
     */
    private void unlatchAll(GenericModel model) {
        if (model instanceof PageModel) {
            // recurse on zone ...
            PageModel pageModel = (PageModel) model;
            List<ZoneModel> zones = pageModel.getOrderedZones();

            for (ZoneModel zone : zones) {
                if (zone != null && zone.getContentModel() != null) {
                    unlatchAll(zone.getContentModel());
                }
            }
        }

        if (model instanceof UnlatchableContainer) {
            UnlatchableContainer unlatchableContainer = (UnlatchableContainer) model;

            List<Unlatchable> unlachables = unlatchableContainer.getUnlatchableChildren();
            for (Unlatchable unlatchable : unlachables) {
                unlatchable.unlatch();
            }
        }

        if (model instanceof Unlatchable) {
            Unlatchable unlatchable = (Unlatchable) model;
            unlatchable.unlatch();
        }
    }

    /*
     *  (non-Javadoc)
     *  @see java.awt.Window#dispose()
     */
    public void dispose() {
        // cancel the kx window
        Window headScopeWindow = (Window) ScriptableObject.getClassPrototype(jsHeadScope, "KXWindow");
        
        // Rhino's getClassPrototype returns null when no KXWindow constructor is found in the
        // scope, hence the check before cancelling that prototype's timer.
        if(headScopeWindow != null) {
            headScopeWindow.cancelTimer();
        }
        
        // cancel the window attached to that root.
        if (windowScope != null) {
            ((Window) windowScope).cancelTimer();
        }
        
        // Native window resources are released only after both script window timers have been
        // stopped.
        super.dispose();
    }
}
