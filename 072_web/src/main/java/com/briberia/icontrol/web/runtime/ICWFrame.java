/*
 * Provides the shared behaviour of a browser-like window that displays the pages of a site,
 * leaving the actual page loading and full-screen handling to subclasses. Construction runs
 * preInitComponents, initComponents and postInitComponents in that order. The first step creates a
 * JavaScript Window scope and History object inside the shared navigator scope, which the rest of
 * the frame and its pages rely on. Page loads are coordinated through a LoadingObject token that
 * stop requests flag. Closing a page or the window walks the page's JavaScript document zones
 * recursively to find and clean every embedded web browser view. Device control panels are cached
 * per id, and GSM alarms for every page of the site are published on a background thread.
 */
package com.briberia.icontrol.web.runtime;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.web.actions.BackAction;
import com.briberia.icontrol.web.actions.ForwardAction;
import com.briberia.icontrol.web.actions.RefreshPageAction;
import com.briberia.icontrol.web.actions.ResetAllLatchesAction;
import com.briberia.icontrol.web.actions.ViewSourceAction;
import com.briberia.icontrol.web.mvcFigures.event.ICWFrameEvent;
import com.briberia.icontrol.web.mvcFigures.event.ICWFrameEventListener;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEventListener;
import com.briberia.icontrol.web.mvcFigures.model.CrossPointSelectorModel;
import com.briberia.icontrol.web.mvcFigures.model.DeviceLinkModel;
import com.briberia.icontrol.web.mvcFigures.model.FigureModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.LinkModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.mvcFigures.view.LinkUI;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.mvcFigures.view.WebBrowserUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.History;
import com.briberia.icontrol.web.runtime.js.HistoryListener;
import com.briberia.icontrol.web.runtime.js.Window;
import com.briberia.icontrol.web.runtime.js.Zone;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;
import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.CardPanel;
import com.briberia.icontrol.web.util.TreeItem;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.streaming.tools.rtsp.RTSPManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 *  A class defining common elements and functionalities
 * of classes representing ICW (iControlWeb) window.
 */
public abstract class ICWFrame extends JFrame implements SiteVariables, WindowListener, HistoryListener, ICWFrameInterface {

    private static final Logger log =  Logger.getLogger(ICWFrame.class);
    /**
     * Base window title; setSite appends the site after " - ", so a site whose string form is S
     * gives the title TITLE + " - " + S.
     */
    private static String TITLE = "Miranda iControlWeb";
    protected Site site;
    /**
     * Read by getPage and setCurrentPageAsHome; this class never assigns it.
     */
    protected Page page;
    /**
    * Management class containing general application data
    * and shared resources.
    */
    public ApplicationManagement app;
    /**
     * The viewer used to show the content
     * of the current page.
     */
    protected PageRuntimeUI currentView;
    /**
     * getPagePosition reads this panel's viewport, so it must be set before that method is called.
     */
    protected JScrollPane scrollablePagePanel;
    /**
     * Listeners for frame closed, new page visited and home page changed events. The fire methods
     * lock this Vector while iterating, and Vector's own add and remove lock the same monitor, so
     * a listener cannot be added or removed by another thread during a notification.
     */
    private Vector vectorICWFrameListeners = new Vector();
    /**
     * Open device control panels keyed by the tree item's mirandaID, so openPanel can bring an
     * existing panel to the front instead of building a second one.
     */
    private final Map allOpenedPanels = new HashMap();
    /**
     * Starts as not loading, so until a subclass installs a loading object through
     * setGlobalLoadingObject, stop() goes to stopAllPlayers.
     */
    private LoadingObject globalLoadingObject = new LoadingObject(false);
    /**
     * JavaScript scope for this frame.
     */
    public Scriptable jsScope;
    /**
     * JavaScript history associated with this frame.
     */
    protected History jsHistory;
    protected MouseAdapter pageFocusRequested = new MouseAdapter() {

        public void mousePressed(MouseEvent e) {

            // Clearing the global focus owner first takes the focus away from whatever child
            // component held it, so the frame itself receives the focus.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
            ICWFrame.this.requestFocus();

        }
    };

    /**
     * The GraphicsConfiguration lets the caller choose the screen the frame appears on.
     */
    public ICWFrame(ApplicationManagement app, GraphicsConfiguration gcf) {
        super(TITLE, gcf);
        init(app);
    }

    public ICWFrame(ApplicationManagement app) {
        super(TITLE);
        init(app);
    }

    /**
     * preInitComponents runs first, so jsScope and jsHistory already exist when the subclass's
     * initComponents and postInitComponents run.
     */
    public void init(ApplicationManagement app) {
        this.app = app;
        preInitComponents();
        initComponents();
        postInitComponents();
    }

    /**
     * MUST BE CALLED FIRST IN THE CONSTRUCTOR
     */
    protected void preInitComponents() {
        initializeScripting();
        // With DISPOSE_ON_CLOSE, closing the window calls windowClosing (which cleans the
        // browsers) and, once the window is disposed, windowClosed (which closes the page and
        // notifies listeners). The frame registers itself so that it receives both callbacks.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(this);

        setIconImage(new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg")).getImage());
    }

    /**
     * Makes a mouse press on the frame or its content pane
     * clear the global focus owner and give the focus back to this frame.
     */
    protected void postInitComponents() {
        addMouseListener(pageFocusRequested);
        getContentPane().addMouseListener(pageFocusRequested);
    }

    /**
     * Each web browser UI has his own Popup menu,
     * depending on the history element (JS) selected.
     */
    public JPopupMenu getPopupMenu(PageRuntimeUI aUI) {
        // A new menu is built on every call. Back and Forward use the history found under the
        // view's "parent" scope. That is the history of the window enclosing that view, which need
        // not be this frame's jsHistory.
        JPopupMenu menu = new JPopupMenu();
        Scriptable s = (Scriptable) ScriptableObject.getProperty(aUI.getJsScope(), "parent");
        History h = (History) ScriptableObject.getProperty(s, "history");
        menu.add(new BackAction(this, h));
        menu.add(new ForwardAction(this, h));
        menu.addSeparator();
        menu.add(new RefreshPageAction(aUI, this));
        menu.add(new ResetAllLatchesAction(this));
        menu.add(new ViewSourceAction(aUI, this));

        return menu;
    }

    public void windowOpened(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        // A null argument makes cleanWebBrowsers collect all browsers of the current page itself.
        cleanWebBrowsers(null);
    }

    /**
     * Collects recursively all web browser views of the given page document.
     */
    private void getAllBrowsers(Document script, Vector allBrowsers) {
        // Null input ends the recursion without adding anything.
        if( ( script == null ) || ( allBrowsers == null ) ) {
            return;
        }

        Object zoneArrayObject = script.jsGet_zones();
        // A zones value that is not a JavaScript array is logged and treated as having no
        // browsers.
        if( !( zoneArrayObject instanceof NativeArray ) ) {
            log.warn( "getAllBrowsers - zones[] is not an array type: " +
                    zoneArrayObject );
            return;
        }

        NativeArray zoneArray = ( NativeArray ) zoneArrayObject;
        Object[] id = zoneArray.getIds();
        for( int i = 0; i < id.length; i++ ) {
            // Each element is cast to Zone, and its peer is cast to ZoneUI. The zone's content UI
            // decides whether to recurse, collect or ignore it.
            Zone aZone = ( Zone ) zoneArray.get( id[ i ].toString(), zoneArray );
            JComponent zoneContentUI = ( ( ZoneUI ) aZone.getPeer() ).getContentUI();

            //sub-Page case: recursive search inside
            if( zoneContentUI instanceof PageRuntimeUI ) {
                PageRuntimeUI page = ( PageRuntimeUI ) zoneContentUI;
                getAllBrowsers( ( Document ) page.getJsScope(), allBrowsers );
            } else if( zoneContentUI instanceof WebBrowserUI ) {
                // Add the webBrowser View into the list
                allBrowsers.add( zoneContentUI );
            }
        }
    }

    public void windowClosed(WindowEvent evt) {
        // Closes the page before notifying listeners, so listeners see a frame whose browsers and
        // view have already been cleaned.
        closePage();
        fireICWFrameClosedEvent(new ICWFrameEvent(this));
    }

    /**
     * Initialize scripting host (JavaScript) for this frame.
     */
    protected void initializeScripting() {
        try {
            // Every Context.enter must be matched by Context.exit on the same thread; the finally
            // block guarantees this even when setup fails.
            Context cx = Context.enter();

            // only in debugging mode
            if( ICWDebugger.ENABLED ) {
                // When the debugger is enabled, it is bound to the most recently initialised
                // frame.
                ICWDebugger.getInstance().setOwner(this);
            }

            Scriptable parentScope = ICWApplication.navigatorScope;

            // Creates an instance of the JavaScript class registered as "Window" inside the shared
            // navigator scope. Its peer is this frame, so scripts calling window methods reach
            // this Java object.
            jsScope = cx.newObject(parentScope, "Window");
            ((Window) jsScope).setPeer(this);

            Scriptable windows = (Scriptable) parentScope.get("windows", parentScope);
            // Stores the window at index 0 of the shared windows array. Each new frame overwrites
            // that slot, so after a second frame is built, windows[0] refers to the second frame's
            // scope.
            windows.put(0, windows, jsScope);
            // Links this window's scope back to the navigator scope under "parent".
            jsScope.put("parent", jsScope, parentScope);

            jsHistory = (History) cx.newObject(jsScope, "History");
            jsHistory.setPeer(this);
            // Exposing the History object as the "history" property lets scripts, and lookups
            // through a "parent" scope, find this frame's history.
            jsScope.put("history", jsScope, jsHistory);
        } catch (EvaluatorException e) {
            log.error("initializeScripting", e);
        } catch (JavaScriptException e) {
            log.error("initializeScripting", e);
        } catch (Exception e) {
            log.error("initializeScripting", e);
        } finally {
            Context.exit();
        }
    }

    protected void initComponents() {
    }

    protected void setPagePanel(Component page) {
    }

    /**
     * Returns the currently loaded Page
     */
    public Page getPage() {
        return page;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site newSite) throws Exception {
        if (log.isInfoEnabled()) {
            log.info("setSite - old site=" + site + "; new site=" + newSite);
        }

        site = newSite;
        // The title is rebuilt from the constant base, so repeated calls replace the site part
        // instead of appending to it.
        setTitle(TITLE + " - " + site);
    }

    /**
     * Get the history object associated with this frame.
     */
    public History getHistory() {
        return jsHistory;
    }

    /**
     * Create/Publish the GSM alarms generated by the
     * content of the pages of the current site.
     */
    public void publishGSMAlarms() {
        try {
            // The work runs on a pool thread so the UI is not blocked. The outer catch handles
            // failures that occur while starting that thread.
            ThreadPool.start(new Runnable() {

                /**
                 * Collects the alarm descriptors of the page and creates the router alarms
                 */
                private Map getPageAlarmDescriptorsAndCreateRoutersAlarms(PageModel pageModel) {
                    // Maps each alarm descriptor to its contribution to the page status. If two
                    // figures share a descriptor with contributions 2 and then 5, only 5 remains.
                    Map alarmDescriptors = new HashMap();

                    // Create all needed alarms for page
                    Iterator i = pageModel.getOrderedZones().iterator();
                    while (i.hasNext()) {
                        ZoneModel zoneModel = (ZoneModel) i.next();

                        GenericModel model = zoneModel.getContentModel();
                        // Router cross-point alarms are created right away for each selector zone
                        // and are not returned in the map. A model that is both a selector and a
                        // figure receives both treatments.
                        if (model instanceof CrossPointSelectorModel) {
                            CrossPointSelectorModel cpSet = (CrossPointSelectorModel) model;
                            Utils.createRouterAlarms(cpSet.getRouterID().longId, cpSet.getCpsHashMap());
                        }

                        if (model instanceof FigureModel) {
                            FigureModel figureModel = (FigureModel) model;
                            // Figures without an alarm descriptor add nothing to the page status.
                            if (figureModel.getAlarmDescriptor() != null) {
                                alarmDescriptors.put(figureModel.getAlarmDescriptor(), new Integer(figureModel.getContributionToPageStatus()));
                            }
                        }
                    }
                    return alarmDescriptors;
                }

                /**
                 * The runner
                 */
                public void run() {
                    // With no site loaded, the thread ends silently without showing any dialog.
                    if (site != null) {
                        GSMAggregator gsmAggregator = GSMAggregator.getInstance();
                        if (gsmAggregator != null) {
                            try {
                                Collection c = site.getAllPages();
                                if (c != null) {
                                    Iterator i = c.iterator();
                                    while (i.hasNext()) {
                                        // Each entry is a page file name resolved against the
                                        // site's pages path. Every page of the site is covered,
                                        // not only the page currently shown.
                                        String file = (String) i.next();
                                        try {
                                            // A fresh PageModel is built from the page URL for
                                            // each file, independent of any open view.
                                            PageModel pageModel = new PageModel();
                                            URL pageLocation = new URL(site.getPagesPath(), file);
                                            pageModel.setPageSourceURL(pageLocation);
                                            Map alarmDescriptors = getPageAlarmDescriptorsAndCreateRoutersAlarms(pageModel);
                                            Utils.createPageAlarm(pageLocation.toString(), alarmDescriptors);
                                        } catch (PrivilegeDeniedException pde) {
                                            log.error("Permission denied opening page " + file + " for alarm creation");
                                        }
                                    }
                                    log.info("Published alarms for " + ICWFrame.this.getName());
                                }
                            } catch (RemoteException e) {
                                // A remote error or a missing GSM ends the whole loop, so pages
                                // after the failing one get no alarms. The user is told to
                                // republish later.
                                ErrorDialog.showErrorDialog((JFrame) null,
                                                                "Could not publish page alarm",
                                                                "An error occured communicating with the remote GSM. You will need to republish the page alarms later.",
                                                                e);
                                log.error("createPageAlarm - RemoteException", e);
                            } catch (GSMAggregator.GSMNotFoundException e) {
                                ErrorDialog.showErrorDialog((JFrame) null,
                                                                  "Could not publish page alarm",
                                                                  "No GSM service found. You will need to republish the page alarms later.",
                                                                  e);
                                log.error("createPageAlarm - GSMNotFoundException", e);
                            } catch (Exception e) {
                                ErrorDialog.showErrorDialog(ICWFrame.this,
                                        "iControlWeb",
                                        "Could not generate GSM alarms",
                                        e);
                                log.error("Could not generate GSM alarms", e);
                            }
                        } else {
                            // Reached when GSMAggregator.getInstance() returns null.
                            JOptionPane.showMessageDialog(ICWFrame.this,
                                    "Could not generate GSM alarms\nbecause the multi GSM Manager is null",
                                    "Could not publish alarms",
                                    JOptionPane.ERROR_MESSAGE);
                            log.error("publishGSMAlarms - could not publish GSM alarms because the multi GSM Manager is null");
                        }
                    }
                }
            }, "Alarms publication thread");
        } catch (Exception e) {
            ErrorDialog.showErrorDialog(ICWFrame.this,
                    "iControlWeb",
                    "Could not generate GSM alarms",
                    e);
            log.error("Could not generate GSM alarms", e);
        }
    }

    /**
    * Shows the log viewer. All spawn off on a separate thread, decoupling the UI.
    */
    public void showLogViewer() {
        log.info("showLogViewer - show ...");
        // The lookup of GSM service items and the opening of the viewer happen off the UI thread.
        // The wait cursor is shown while they run.
        ThreadPool.start(new Runnable() {

            public void run() {
                ICWFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Copies the aggregator's service items into a new Vector, which is the form
                // LogViewer takes.
                Vector serviceItemVector = new Vector(GSMAggregator.getInstance().getGSMServiceItems());
                LogViewer.showGlobalLogViewer(ICWFrame.this, serviceItemVector);
                ICWFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }, "Showing log viewer");
    }

    /**
     * Load the given page URL at the Origin Point.
     * @param page  the URL of the page
     */
    public void loadNewPage(String page) {
        // The assertion is only checked when assertions are enabled, but callers are expected to
        // be on the event dispatch thread.
        assert EventQueue.isDispatchThread();
        // Starts at the top-left of the page; true tells the subclass that this is a new
        // navigation rather than a history move.
        try2LoadURL(page, new Point(0, 0), true);
    }

    /**
     * Used by the history system to go back and forth in past pages. Uses PagePosition to put
     * the same visible area for a given page.
     * @param page  the URL of the page
     * @param pagePosition  the last visible position of the page viewport
     */
    public void loadHistoryPage(String page, Point pagePosition) {
        assert EventQueue.isDispatchThread();
        // false marks a history move, and the saved viewport position is restored instead of the
        // origin.
        try2LoadURL(page, pagePosition, false);
    }

    /**
     * Return the Pageposition relative to the PageViewport
     */
    public Point getPagePosition() {
        return scrollablePagePanel.getViewport().getViewPosition();
    }

    protected abstract void loadCheckedPage(Page page, Point pagePosition, LoadingObject tempLoadingObject) throws Exception;

    /**
     * Stop the current loading process or the player
     */
    public void stop() {
        // Only one action is taken. While a page is loading, the load is stopped and the players
        // keep running; otherwise every RTSP session is stopped.
        if (globalLoadingObject.currentlyLoading) {
            stopLoadingPage();
        } else {
            stopAllPlayers();
        }
    }

    /**
     * Stop loading page process
     */
    public void stopLoadingPage() {
        log.info("stopLoadingPage");
        // The flag is set on the current token before the page is closed, so a loader holding this
        // token can notice through isStopRequested that it must give up.
        globalLoadingObject.stopRequested = true;
        closePage();
        showStatus("Stopped while loading page");
    }

    /**
     * Stop all player
     */
    public void stopAllPlayers() {
        RTSPManager.getInstance().stopAllSessions();
    }

    /**
     * requests the current loading to stop and switches to the new one
     */
    protected synchronized void setGlobalLoadingObject(LoadingObject newLoadingObject) {
        // The outgoing token is flagged before it is replaced. A loader still working with the old
        // token therefore sees the stop request, while a new token made with the no-argument
        // constructor starts with stopRequested false.
        globalLoadingObject.stopRequested = true;
        globalLoadingObject = newLoadingObject;
    }

    protected LoadingObject getGlobalLoadingObject() {
        // Not synchronized, so a reader may get the token just before or just after a concurrent
        // replacement.
        return globalLoadingObject;
    }

    public void showStatus(String msg) {
    }

    protected abstract PageLoadedEventListener getPageLoadedEventListener();

    protected abstract void try2LoadURL(String url, Point pagePosition, boolean newPage);

    public void closePage() {
        if (currentView != null) {
            // Embedded browsers are cleaned first, while the view's JavaScript document can still
            // be walked to find them.
            cleanWebBrowsers(null);

            currentView.removePageLoadedEventListener(getPageLoadedEventListener());
            // currentView is not cleared here, so getView still returns the cleaned view
            // afterwards.
            currentView.clean();
        } else {
            log.warn("closePage - Did not close page because the view was null");
        }
    }

    /**
     * Return the view of the page content.
     * @return the view of the page
     */
    public PageRuntimeUI getView() {
        return currentView;
    }

    /**
     * Closes the window
     */
    public void closeFrame() {
        // Cleans the page before disposing of the window, then tells listeners the frame is
        // closed.
        closePage();
        dispose();
        fireICWFrameClosedEvent(new ICWFrameEvent(this));
    }

    public abstract boolean isTotalFullScreen();

    public abstract boolean isFullScreen();

    public abstract void setFullScreen(boolean fullScreen);

    public abstract void setTotalFullScreen(boolean totalFullScreen);

    /**
     * Resets the privilege caches and reloads the current page.
     */
    public void refresh() throws Exception {
        // Reset privileges
        PrivilegeManager pm = PrivilegeManager.getInstance();
        // The privilege caches are reset before the reload, so the reloaded page re-checks
        // permissions instead of using cached answers.
        pm.resetCaches();

        // Reload the current page
        jsHistory.jsFunction_go(0);
    }

    public void setCurrentPageAsHome() {
        // Requires a loaded page, because getPage() is dereferenced to take its location.
        fireHomePageChangedEvent(getPage().getLocation());
    }

    public void loadHomePage() {
        // Does nothing when no home page is configured.
        if (app.getHomePage() != null) {
            loadNewPage(app.getHomePage().toString());
        }
    }

    public void removeHomePage() {
        app.clearHomePage();
    }

    public void addPageLoadedEventListener(ICWFrameEventListener listener) {
        // Null is rejected with an exception. Duplicates are kept, so a listener added twice is
        // notified twice, and each remove takes out only the first occurrence.
        if (listener == null) {
            throw new RuntimeException("PageLoadedEventListener must not be null");
        }
        vectorICWFrameListeners.add(listener);
    }

    /**
     * @param listener The listener to remove
     */
    public void removePageLoadedEventListener(ICWFrameEventListener listener) {
        if (listener == null) {
            throw new RuntimeException("PageLoadedEventListener must not be null");
        }
        vectorICWFrameListeners.remove(listener);
    }

    protected void fireICWFrameClosedEvent(ICWFrameEvent event) {
        try {
            synchronized (vectorICWFrameListeners) {
                // The loop goes by index under the listener lock. An exception thrown by one
                // listener is logged and does not stop the remaining listeners from being
                // notified.
                for (int i = 0; i < vectorICWFrameListeners.size(); i++) {
                    ICWFrameEventListener eventListener = (ICWFrameEventListener) vectorICWFrameListeners.get(i);
                    try {
                        eventListener.frameClosed(event);
                    } catch (Exception e) {
                        log.error("fireICWFrameClosedEvent - Unhandled exception in " + eventListener.getClass().getName(), e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("fireICWFrameClosedEvent", e);
        }
    }

    protected void fireNewPageVisitedEvent(URL url) {
        try {
            synchronized (vectorICWFrameListeners) {
                for (int i = 0; i < vectorICWFrameListeners.size(); i++) {
                    ICWFrameEventListener eventListener = (ICWFrameEventListener) vectorICWFrameListeners.get(i);
                    try {
                        eventListener.newPageVisited(url);
                    } catch (Exception e) {
                        log.error("fireNewPageVisitedEvent - Unhandled exception in " + eventListener.getClass().getName(), e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("fireNewPageVisitedEvent", e);
        }
    }

    protected void fireHomePageChangedEvent(URL url) {
        try {
            synchronized (vectorICWFrameListeners) {
                for (int i = 0; i < vectorICWFrameListeners.size(); i++) {
                    ICWFrameEventListener eventListener = (ICWFrameEventListener) vectorICWFrameListeners.get(i);
                    try {
                        eventListener.homePageChanged(url);
                    } catch (Exception e) {
                        log.error("fireHomePageChangedEvent - Unhandled exception in " + eventListener.getClass().getName(), e);
                    }
                }
            }
        } catch (Exception e) {
            log.error("fireHomePageChangedEvent", e);
        }
    }

    /**
     * These three vectors are index-aligned: entry i of each holds the browser view, its model and
     * its parent scope, as recorded by saveBrowserContext.
     */
    private Vector allWebBrowserUI = new Vector();
    private Vector browsersModels = new Vector();
    private Vector browserParentJs = new Vector();

    public void setDefaultServletIP(String ip) {
        app.setDefaultServletIP(ip);
    }

    public String getDefaultServletIP() {
        return app.getDefaultServletIP();
    }

    /**
     * Close the panel associated with this service, if it was opened
     */
    public void closePanelForService(MirandaLongID mirandaID) {
        // A null id or an id without an open panel is ignored. Otherwise the panel is cleaned up
        // and dropped from the cache, so the next openPanel builds a new one.
        if (mirandaID != null) {
            final CardPanel previous = (CardPanel) allOpenedPanels.get(mirandaID);
            if (previous != null) {
                previous.cleanup();
                allOpenedPanels.remove(mirandaID);
                log.debug("closePanelForService - remove panel for " + mirandaID);
            }
        }
    }

    public void openPanel(MirandaLongID longID, final Container invoker) throws ParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        // A lookup that finds no tree item passes null, which the overload below rejects with a
        // ParameterException.
        openPanel(ICWApplication.getTreeItem(longID), invoker);
    }

    /**
     * Open a panel allowing monitoring and control of the device whose the id is given
     *
     * @param ti  the treeItem representing the device
     */
    public void openPanel(final TreeItem ti, final Container invoker) throws ParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (ti == null) {
            throw new ParameterException("The specified service has not been found");
        }

        // check the permission
        if (ti.serviceResource2 != null) {
            ResourceIdentifier ri = ti.serviceResource2;
            PrivilegeManager pm = PrivilegeManager.getInstance();
            try {
                pm.checkPermission(ri, "openControlPanel");
            } catch (PrivilegeDeniedException pde) {
                PrivilegeDeniedErrorDialog.showErrorDialog(this,
                        "Error",
                        "Cannot open control panel. Permission denied",
                        pde);
                return;
            } catch (PrivilegeManagerException pe) {
                log.warn("openPanel", pe);
                ErrorDialog.showErrorDialog(this,
                        "Error",
                        "Cannot open control panel. Permission could not be verified",
                        pe);
                return;
            }
        }

        log.debug("openPanel - Try to load " + ti.mirandaID);

		// An already open panel is re-packed and brought to the front instead of being rebuilt.
		final CardPanel previous = (CardPanel) allOpenedPanels.get(ti.mirandaID);
		if (previous != null) {
			previous.pack();
			previous.setVisible(true);
			previous.toFront();
		}
		else {
			// specific code for router ....
			if ("Routing Switcher".equals(ti.nodeType)) {
				log.info("openPanel - Router");

				// Extract the shortID
				Entry[] attributes = ti.serviceItem.attributeSets;
				String ip = null;
				for (int i = 0; i < attributes.length; i++) {
					Entry attribute = attributes[i];
					if (attribute instanceof MirandaShortID) {
						String shortID = ((MirandaShortID) attribute).shortId;
						ip = shortID.substring(0, shortID.indexOf('_'));
						break;
					}
				}

				try {
					// The matrix page path ends with the tree item's name, so it names that
					// specific router.
					String doc = "http://" + ip + "/router/matrix/1/RouterManager/" + ti.name;
					log.info("openPanel - doc=" + doc);

					// ServiceManager.lookup throws UnavailableServiceException when the JNLP
					// service is not available. That case is only logged, and no page opens.
					BasicService s = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
					s.showDocument(new URL(doc));
				} catch (UnavailableServiceException xcpt) {
					log.error("openPanel", xcpt);
				} catch (MalformedURLException xcpt) {
					log.error("openPanel", xcpt);
				}
				return;
			} else if ("Router Manager".equals(ti.nodeType)) {
				log.info("openPanel - Router manager");

				// Extract the shortID
				Entry[] attributes = ti.serviceItem.attributeSets;
				String ip = null;
				for (int i = 0; i < attributes.length; i++) {
					Entry attribute = attributes[i];
					if (attribute instanceof MirandaShortID) {
						String shortID = ((MirandaShortID) attribute).shortId;
						ip = shortID.substring(0, shortID.indexOf('_'));
						break;
					}
				}

				// The configuration page is opened only when a short id supplied a host.
				if (ip != null) {
					try {
						String doc = "http://" + ip + "/router/config/1/RouterManager";
						log.info("openPanel - doc=" + doc);

						BasicService s = (BasicService) ServiceManager.lookup("javax.jnlp.BasicService");
						s.showDocument(new URL(doc));
					} catch (UnavailableServiceException xcpt) {
						log.error("openPanel", xcpt);
					} catch (MalformedURLException xcpt) {
						log.error("openPanel", xcpt);
					}
				}
				return;
			}

			// no Router
			final CardPanel panel = new CardPanel(ti);
			if (panel.isCreated()) {
				panel.setResizable(false);
				panel.pack();
				// Centers the panel relative to the invoker component.
				panel.setLocation(WindowLocationUtilities.getCenteringLocation(panel.getSize(), invoker));
				panel.setVisible(true);
				panel.toFront();
				// The panel is cached only after it has been shown successfully.
				allOpenedPanels.put(ti.mirandaID, panel);

				// Closing the panel removes it from the cache and cleans it up, so a later
				// openPanel for the same id creates a new panel.
				panel.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						allOpenedPanels.remove(ti.mirandaID);
						panel.cleanup();
						log.debug("openPanel.<anonymous WindowAdapter>.windowClosing - remove panel for " + ti.mirandaID);
					}
				});
			}
			else {
				// A panel that failed to build is cleaned up and never cached.
				panel.cleanup();
				ErrorDialog.showErrorDialog(this,
											"iControlWeb",
											"The specified service has not been found",
											new Exception());
			}
		}
	}

    /**
     * Open a Control Panel from a Link (device link)
     *
     * @param ui  the linkUI which received the event
     * @param zoneUI  needed for centering properly the panel.
     */
    public void openPanel(LinkUI ui, ZoneUI zoneUI) {
        LinkModel model = (LinkModel) ui.getModel();
        // Only launchable links whose destination is a device link open a panel; every other link
        // is ignored.
        if (model.isLaunchable()) {
            if (model.getDestination() instanceof DeviceLinkModel) {
                // The lookup and panel creation are deferred to the event dispatch thread. Any
                // exception is reported in a dialog that shows its message.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            openPanel(ICWApplication.getTreeItem(new MirandaLongID(model.getDestination().getLink())), zoneUI);
                        } catch (Exception xcpt) {
                            ErrorDialog.showErrorDialog(ICWFrame.this,
                                                            "iControlWeb",
                                                            xcpt.getMessage(),
                                                            xcpt);
                        }
                    }
                });
            }
        }
    }

    /**
     * Cleans the given web browser views.
     *
     * @param browsers the browsers to clean; null or empty to clean
     * all web browsers of the current page
     */
    public void cleanWebBrowsers(Vector browsers) {
        Vector allBrowsers;
        // A null or empty argument means that all browsers of the current page are collected. A
        // non-empty vector is cloned, which is a shallow copy, so the caller's vector keeps its
        // elements.
        if( browsers == null || browsers.size() == 0 ) {
            allBrowsers = new Vector();
            // no current page view: nothing to look for
            if( currentView != null ) {
                getAllBrowsers( ( Document ) currentView.getJsScope(), allBrowsers );
            }
        } else {
            allBrowsers = ( Vector ) browsers.clone();
        }


        // Each element must be a WebBrowserUI, or the cast fails.
        for( Enumeration enumeration = allBrowsers.elements(); enumeration.hasMoreElements(); ) {
            ( ( WebBrowserUI ) enumeration.nextElement() ).clean();
        }
        allBrowsers.clear();
        allBrowsers = null;
    }

    /**
     * Saves the context of all browsers and cleans them
     */
    public void saveBrowserContext() {
        // no current page view: nothing to save
        if( currentView == null ) {
            // Returns early, and the previously saved context is kept.
            return;
        }

        // Clearing first means a second save replaces the first; only the latest snapshot can be
        // reloaded.
        allWebBrowserUI.clear();
        browsersModels.clear();
        browserParentJs.clear();

        getAllBrowsers( ( Document ) currentView.getJsScope(), allWebBrowserUI );

        Enumeration enumeration = allWebBrowserUI.elements();
        while( enumeration.hasMoreElements() ) {
            WebBrowserUI webUI = ( WebBrowserUI ) enumeration.nextElement();
            browsersModels.add( webUI.getModel() );
            // Each browser's model and its scope's "parent" are recorded before the view is
            // cleaned, because reinitialize needs both to rebuild it.
            browserParentJs.add( webUI.getJsScope().get( "parent", webUI.getJsScope() ) );

            webUI.clean();
        }
    }

    /**
     * Relaunch previously saved browser
     */
    public void reloadBrowsersContext() {
        // The three enumerations advance in lockstep, which relies on the vectors having been
        // filled together by saveBrowserContext.
        Enumeration enumeration = allWebBrowserUI.elements();
        Enumeration enumModel = browsersModels.elements();
        Enumeration enumJS = browserParentJs.elements();

        while( enumeration.hasMoreElements() ) {
            WebBrowserUI webUI = ( WebBrowserUI ) enumeration.nextElement();
            // Rebuilds each cleaned view from its saved model and parent scope.
            webUI.reinitialize( ( WebBrowserModel ) enumModel.nextElement(), ( Scriptable ) enumJS.nextElement() );
        }
        // Clearing afterwards makes a second reload without a new save do nothing.
        allWebBrowserUI.clear();
        browsersModels.clear();
        browserParentJs.clear();
    }

    /**
     * A token shared between the frame and one page load. The frame sets stopRequested, and the
     * loader reads it to know when to abandon its work.
     */
    protected class LoadingObject {

        boolean stopRequested;
        boolean currentlyLoading;

        /**
         * Used for a new load: the page counts as loading and no stop has been requested.
         */
        public LoadingObject() {
            currentlyLoading = true;
            stopRequested = false;
        }

        /**
         * Sets only the loading flag; stopRequested keeps its default of false.
         */
        public LoadingObject(boolean currentlyLoading) {
            this.currentlyLoading = currentlyLoading;
        }

        /**
         * The fields have package access and are written directly by the frame, for example by
         * stopLoadingPage and setGlobalLoadingObject.
         */
        public boolean isStopRequested() {
            return stopRequested;
        }
    }
}
