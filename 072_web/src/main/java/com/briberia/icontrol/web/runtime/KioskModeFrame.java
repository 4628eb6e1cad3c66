package com.briberia.icontrol.web.runtime;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GlobalHotkeyManager;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.actions.AboutAction;
import com.briberia.icontrol.web.actions.ExitAction;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEvent;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEventListener;
import com.briberia.icontrol.web.mvcFigures.event.PageUIListener;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.SiteManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

/**
 * This descends the ICWFrame to make a frame that uses the entire available screen 
 */
public class KioskModeFrame extends ICWFrame implements ICWFrameGlobalKeys {

    /** Listener for page loaded events; does nothing*/
    private PageLoadedEventListener pageLoadedEventListener = new PageLoadedEventListener() {
        public void pageLoaded(PageLoadedEvent aEvent) {
            return;
        }};

    /** Panel that hosts the page*/
    protected JPanel pagePanel;

    private static final Logger log = Logger.getLogger(KioskModeFrame.class);

    public KioskModeFrame(ApplicationManagement app) {
        super(app);
    }


    public KioskModeFrame(ApplicationManagement app, GraphicsConfiguration aGcf) {
        super(app, aGcf);
    }

    /**
     * Set kiosk mode on
     */
    protected void preInitComponents() {
        // Must run before the frame becomes displayable; Swing rejects setUndecorated afterwards,
        // so this has to stay ahead of the pack() in initComponents.
        setUndecorated(true);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        /// Set some keys
        GlobalHotkeyManager hotkeyManager = GlobalHotkeyManager.getInstance();
        
        InputMap inputMap = hotkeyManager.getInputMap();
        ActionMap actionMap = hotkeyManager.getActionMap();
        // The "About" and "Quit" keys pair each input map entry with its action, so both strings
        // must match. They go into the global hotkey manager rather than this frame's own maps.
        inputMap.put(ABOUT_HOTKEY, "About");
        actionMap.put("About", new AboutAction(this));
        inputMap.put(QUIT_HOTKEY, "Quit");
        actionMap.put("Quit", new ExitAction(this));
        super.preInitComponents();
    }


    /**
     * Initializes the components in the frame.
     * Don't call this directly.
     */
    protected void initComponents() {
        super.initComponents();
        getContentPane().setLayout(new BorderLayout(0, 0));
        scrollablePagePanel = new JScrollPane();
        // The preferred size is the bounds of the screen this frame is on, so pack() below sizes
        // the frame to fill that whole screen.
        Rectangle bounds = getGraphicsConfiguration().getBounds();
        scrollablePagePanel.setPreferredSize(new Dimension(bounds.width, bounds.height));
        scrollablePagePanel.setBorder(null);
        JViewport viewPort = scrollablePagePanel.getViewport();
        viewPort.setScrollMode(JViewport.BLIT_SCROLL_MODE);
        JScrollBar sb = scrollablePagePanel.getVerticalScrollBar();
        sb.setUnitIncrement(20);
        scrollablePagePanel.getHorizontalScrollBar().setUnitIncrement(20);
        scrollablePagePanel.setAutoscrolls(true);

        pagePanel = new JPanel();
        pagePanel.setLayout(new BorderLayout());

        scrollablePagePanel.setViewportView(pagePanel);

        getContentPane().add(scrollablePagePanel, BorderLayout.CENTER);

        pack();
    }


    /**
     * @return the listener for page loaded events
     */
    protected PageLoadedEventListener getPageLoadedEventListener() {
        return pageLoadedEventListener;
    }

    /**
     * Use this in place of pagePanel to replace the displayed page
     * @param aPage 
     */
    protected void setPagePanel(Component aPage) {
        pagePanel.removeAll();
        pagePanel.add(aPage, BorderLayout.CENTER);
    }

    /**
     * Loads a page whose content has already been checked.
     * Called from try2LoadURL.
     */
    protected void loadCheckedPage(final Page page, Point viewPosition, LoadingObject localLoadingObject)
            throws Exception {
        /// Assert the content is valid
        final URL url = page.getLocation();
        assert url.openConnection().getContentLength() > 0;

        closePage();
        log.debug("loadCheckedPage - loadPage=" + page);
        this.page = page;

        /// Create new model
        final PageModel pageModel = new PageModel();

        /// Get the last modified date from the page
        Worker.post(new Task() {
            public Object run() throws Exception {
                long lastModified = page.getLocation().openConnection().getLastModified();
                pageModel.setLastModified(lastModified);
                pageModel.setPageSourceURL(page.getLocation());
                return null;
            }
        });

        // Checked after each slow step. Returning here leaves the previous page closed and
        // this.page already set to the new page.
        if (localLoadingObject.stopRequested)
            return;
        currentView = new PageRuntimeUI();
        currentView.setPopupMouseListener(new PageUIListener(currentView));
        currentView.addPageLoadedEventListener(getPageLoadedEventListener());
        GraphicsConfiguration gc = getGraphicsConfiguration();
        currentView.initialize(pageModel, gc.getBounds().getSize(), jsScope);

        if (localLoadingObject.stopRequested)
            return;
        /// Make it visible
        setPagePanel(currentView);
        // The viewport view is set again after the content swap so the scroll pane picks up the
        // new component before the position is applied.
        scrollablePagePanel.setViewportView(pagePanel);
        log.info("loadPage - pos=" + viewPosition);
        scrollablePagePanel.getViewport().setViewPosition(viewPosition);
        log.debug("loadPage - currentView=" + currentView.getSize());
        pack();
        repaint();
    }

    /**
     * Try to load the URL and if not successful show the dialog error
     * This runs in the GUI
     * @param aPage is converted to a URL using the site's URL
     * @param aViewPosition initial display position
     * @param addToHistory if true will add to the history list
     */
    protected void try2LoadURL(String aPage, Point aViewPosition, boolean addToHistory) {
        if (log.isInfoEnabled())
            log.info("try2LoadURL - try2LoadURL=" + page);
        // Each attempt gets its own loading object, registered globally so a stop request sets the
        // flag on this attempt only.
        final LoadingObject localLoadingObject = new LoadingObject();
        setGlobalLoadingObject(localLoadingObject);
        URL url = null;
        try {
            /// construct a URL based on the site path
            url = new URL((site != null ? site.getPagesPath() : null), aPage);

            /// Get the resource
            final URL tmpURL = url;
            PrivilegeManager pm = PrivilegeManager.getInstance();
            // Page permission is checked only when the privilege manager is a WebPrivilegeManager.
            // A denial throws PrivilegeDeniedException, handled by the first catch.
            if (pm instanceof WebPrivilegeManager) {
                WebPrivilegeManager wPM = (WebPrivilegeManager) pm;
                wPM.checkPagePermission(url);
            }
            int length = ((Integer) Worker.post(new Task() {
                public Object run() throws Exception {
                    int localLength = tmpURL.openConnection().getContentLength();
                    return new Integer(localLength);
                }
            })).intValue();

            /// Load it pagesite and make a new page and load it
            if (length != -1 && url.getPath().endsWith(".mpf")) {
                /// Make a new site for that page
                setSite(SiteManager.getSiteFactory().getSite(new Page(url)));
                fireNewPageVisitedEvent(url);
                // Save current page's view position before switching to a new page.
                if (addToHistory)
                    jsHistory.saveCurrentPageViewPosition();
                loadCheckedPage(new Page(url), aViewPosition, localLoadingObject);
                if (addToHistory)
                    jsHistory.addPageToHistory(getPage().getLocation());
            } else {
                if (!localLoadingObject.stopRequested) {
                    JOptionPane.showMessageDialog(this, "This address is invalid\n" + url,
                            "iControlWeb", JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (PrivilegeDeniedException pde) {
            PrivilegeDeniedErrorDialog.showErrorDialog(
                    this,
                    "Error",
                    "Cannot load page " + url + ". Permission denied.",
                    pde);
        } catch (Exception e) {
            if (!localLoadingObject.stopRequested) {
                log.error("try2LoadURL - ", e);
                ErrorDialog.showErrorDialog(this, "iControlWeb", "Could not load \n" + url, e);
            } else {
                log.info("try2LoadURL - Page not loaded most likely because  the user stopped it: "
                        + url);
            }
        }
        // Reached on every path that ends in an Exception, because both catch blocks fall through
        // to here.
        localLoadingObject.currentlyLoading = false;
    }

    /**
     * @return always true in kiosk mode
     */
    public boolean isFullScreen() {
        // Kiosk mode always reports full screen, and both setters below ignore their argument.
        return true;
    }

    /**
     * @return always true in kiosk mode
     */
    public boolean isTotalFullScreen() {
        return true;
    }


    /**
     * Ignored in kiosk mode
     */
    public void setFullScreen(boolean bool) {
        return;
    }


    /**
     * Ignored in kiosk mode
     */
    public void setTotalFullScreen(boolean bool) {
        return;
    }
}
