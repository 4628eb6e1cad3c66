/*
 * Exposes a layout zone to scripts through its ZoneUI peer. Most show and load functions build a
 * model and hand it to the ZoneModel as its content model, while showVNCViewer and setViewportView
 * put a component straight into the viewport. Position and size setters write the zone's Region,
 * whereas the matching getters read the live component bounds. The window is reached through the
 * parent, which loadDocument and loadWidget also treat as the Document that owns the zone.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.mvcFigures.model.AlarmBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.GSMIncidentViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GSMLogViewerModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.MIBBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.NavigatorModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.model.ServicePanelModel;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.mvcFigures.view.WebBrowserUI;
import com.briberia.icontrol.web.mvcFigures.view.ZoneUI;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionCoordinate;
import com.briberia.icontrol.web.vnc.VncViewer;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListener;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Zone extends ICWScriptable {

    private static final Logger log = Logger.getLogger(Zone.class);

    private ZoneUI ui;

    /**
     * Shared by showWebBrowserAndWait and its listener; it is reset before each wait and only read
     * or written while holding that call's lock.
     */
    private boolean downloadCompleted = false;

    public void setPeer(Object ui) {
        this.ui = (ZoneUI) ui;
    }

    public Object getPeer() {
        return ui;
    }

    /**
     * The zone's layout rectangle in the model, written by the move, resize and x, y, width and
     * height setters.
     */
    private Region getRegion() {
        return ((ZoneModel) ui.getModel()).getRegion();
    }

    private void setContentModel(GenericModel model) {
        ((ZoneModel) ui.getModel()).setContentModel(model);
    }



    public String getClassName() {
        return "Zone";
    }

    @SuppressWarnings("unused")
    public Window jsGet_window() {
        // The zone's parent scriptable carries the window property.
        Scriptable parent = (Scriptable) get("parent", this);
        return (Window) ScriptableObject.getProperty(parent, "window");
    }

    @SuppressWarnings("unused")
    public void jsFunction_loadDocument(String url) throws Exception {

        // Rhino turns an undefined argument into the string undefined, so both it and blank input
        // are rejected.
        if (url.equals("undefined") || url.trim().equals("")) {
            throw new IllegalArgumentException(
                    "Can not load an empty string or no value as a document in a zone.");
        } else {

            Document document = (Document) this.get("parent", this);
            PageModel model = new PageModel();
            // Relative paths resolve against the owning document, e.g. a document at
            // /site/index.html with url pages/a.html gives /site/pages/a.html on the same host; an
            // absolute url replaces the base.
            URL completeUrl = new URL(document.getURL(), url);
            log.info("jsFunction_loadDocument - site URL: " + completeUrl);
            model.setPageSourceURL(completeUrl);
            setContentModel(model);

        }


    }

    public void jsFunction_loadWidget(String url) throws Exception {
    	if (url.equals("undefined") || url.trim().equals("")) {
            throw new IllegalArgumentException(
                    "Can not load an empty string or no value as a widget in a zone.");
        } else {

        	Document document = (Document) this.get("parent", this);
            log.info("jsFunction_loadWidget - widget URL: " + url);
            // Unlike loadDocument, the url is passed unresolved to the owning page's PageModel,
            // and whatever processWidget returns becomes the zone's content.
            setContentModel(((PageModel)((PageRuntimeUI) document.getPeer()).getModel()).processWidget(url));

        }

    }

    @SuppressWarnings("unused")
    public void jsFunction_showIncidentViewer(String gsmIP, boolean disableDelete, String pluginID) {
        final GSMIncidentViewerModel model = new GSMIncidentViewerModel(gsmIP,
                1);
        model.setDeleteDisabled(disableDelete);
        // A call without a plug-in ID leaves it unset.
        if (!"undefined".equals(pluginID)) model.setPluginID(pluginID);
        setContentModel(model);
    }

    @SuppressWarnings("unused")
    public void jsFunction_showLogViewer(String gsmIP, boolean disableDelete, String pluginID) {

        final GSMLogViewerModel model = new GSMLogViewerModel(gsmIP, 1);
        model.setDeleteDisabled(disableDelete);
        if (!"undefined".equals(pluginID)) model.setPluginID(pluginID);
        setContentModel(model);

    }

    @SuppressWarnings("unused")
    public void jsFunction_showContextualLogViewer(String longID, boolean disableDelete) {

        // Passes the long ID in the constructor slot that showLogViewer fills with gsmIP, with a
        // different second argument.
        final GSMLogViewerModel model = new GSMLogViewerModel(longID, 2);
        model.setDeleteDisabled(disableDelete);
        setContentModel(model);

    }

    @SuppressWarnings("unused")
    public void jsFunction_showMIBBrowser(String host, int port, String product, String oid) {

        MIBBrowserModel model = new MIBBrowserModel(host, port, product, oid);
        setContentModel(model);

    }

    @SuppressWarnings("unused")
    public void jsFunction_showServicePanel(String longID) {

        ServicePanelModel model = new ServicePanelModel();
        model.setServiceID(new MirandaLongID(longID));
        setContentModel(model);

    }

    @SuppressWarnings("unused")
    public void jsFunction_showINavigator() {

        setContentModel(new NavigatorModel());

    }

    @SuppressWarnings("unused")
    public void jsFunction_showAlarmBrowser(String aURI) {

        AlarmBrowserModel alb = new AlarmBrowserModel();
        // An omitted or null URI keeps the alarm browser's default.
        if(aURI != null && !aURI.equals("undefined")) {
            alb.setDefaultURI(aURI);
        }
        setContentModel(alb);

    }

    @SuppressWarnings("unused")
    public void jsFunction_showVNCViewer(String host, int port,
            String password) {

        // VncViewer receives its settings as alternating name and value strings, with the port
        // turned into text and Show Controls set to No.
        VncViewer vnc = new VncViewer(

        new String[] { "HOST", host, "PORT", String.valueOf(port), "PASSWORD",
                password, "Show Controls", "No" }

        , false, false);

        // init runs before the viewer is placed; the viewer bypasses the content model and
        // replaces the viewport view directly.
        vnc.init();

        ui.setViewportView(vnc);

    }

    @SuppressWarnings("unused")
    public void jsFunction_setViewportView(Object view) {
        // Values that are not AWT components are ignored without error.
        if (view instanceof Component) {
            Component comp = (Component) view;
            ui.setViewportView(comp);
        }
    }

    @SuppressWarnings("unused")
    public Object jsFunction_getViewportView() {
        // Returns whatever component sits in the viewport, including one set by showVNCViewer.
        return ui.getViewport().getView();
    }


    @SuppressWarnings("unused")
    public void jsFunction_showWebBrowserAndWait(String urlString, String tbType) throws MalformedURLException {
        // Waiting needs an existing browser component to listen on, so any other content falls
        // back to the non-waiting showWebBrowser, which returns at once.
        if(! (ui.getContentUI() instanceof WebBrowserUI)) {
            jsFunction_showWebBrowser(urlString, tbType);
            return;
        }

        final Object lock = new Object();

        final URL url;
        // about:blank, after trimming, means a null URL; anything else must be an absolute URL, as
        // no base is used here.
        if (urlString.trim().equals("about:blank")) {
            url = null;
        } else {
            url = new URL(urlString);
        }

        if(tbType == null || tbType.equals("undefined")) {
            tbType = WebBrowserModel.NO_NAVIGATION_TOOLBAR;
        }

        final String toolbarType = tbType;

        // The listener attaches to the native browser of the current content UI, captured before
        // the model is changed.
        final org.jdesktop.jdic.browser.WebBrowser wb = ((WebBrowserUI)ui.getContentUI()).getBrowser().getWebBrowser();

        final WebBrowserListener webLis = new WebBrowserListener() {
            public void downloadStarted(WebBrowserEvent event) {

            }
            public void downloadCompleted(WebBrowserEvent event) {
                // The listener removes itself, so it handles only the first completed or failed
                // download.
                wb.removeWebBrowserListener(this);
                synchronized (lock) {
                    downloadCompleted = true;
                    lock.notifyAll();
                }
            }
            public void downloadProgress(WebBrowserEvent event) {

            }
            public void downloadError(WebBrowserEvent event) {
                wb.removeWebBrowserListener(this);
                synchronized (lock) {
                    downloadCompleted = true;
                    lock.notifyAll();
                }
            }
            public void titleChange(WebBrowserEvent event) {

            }
            public void statusTextChange(WebBrowserEvent event) {

            }
            public void documentCompleted(WebBrowserEvent event) {

            }
        };

        // Worker.post returns only when the job ends; called on the event thread it keeps
        // dispatching events meanwhile, so the invokeLater below can run.
        Worker.post(new Job() {
            public Object run() {

                synchronized(lock) {

                    // The flag is reset and the listener scheduled while holding the lock, so the
                    // listener cannot set the flag until wait releases the lock, and a fast
                    // completion is never lost.
                    downloadCompleted = false;

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            wb.addWebBrowserListener(webLis);

                            // An existing browser model is updated in place; otherwise a new one
                            // becomes the content.
                            if (((ZoneModel) ui.getModel()).getContentModel() instanceof WebBrowserModel) {
                                WebBrowserModel model = (WebBrowserModel) ((ZoneModel) ui.getModel()).getContentModel();
                                model.setUrl(url);
                                model.setNavigationMode(toolbarType);
                            } else {
                                WebBrowserModel model = new WebBrowserModel();
                                model.setUrl(url);
                                model.setNavigationMode(toolbarType);
                                setContentModel(model);
                            }
                        }
                    });

                    // An interruption or other exception ends the wait silently and the call
                    // returns.
                    try {

                        // The loop re-checks the flag after spurious wakeups. There is no timeout,
                        // so the job waits for as long as no download completes or fails.
                        while(!downloadCompleted) {
                            lock.wait();
                        }

                    } catch (Exception e) {
                    }
                }
                return null;
            }
        });
    }


    @SuppressWarnings("unused")
    public void jsFunction_showWebBrowser(String urlString, String toolbarType) throws MalformedURLException {
        if(toolbarType == null || toolbarType.equals("undefined")) {
            toolbarType = WebBrowserModel.NO_NAVIGATION_TOOLBAR;
        }

        // The current content decides the base URL for relative input.
        GenericModel contentModel = ((ZoneModel) ui.getModel()).getContentModel();

        URL baseURL;
        if(contentModel instanceof WebBrowserModel) {
            WebBrowserModel model = (WebBrowserModel)contentModel;
            baseURL = model.getUrl();
        } else {
            baseURL = null;
        }

        // With a null base the string must be absolute or MalformedURLException is thrown; e.g. a
        // current page at path /a/b.html with urlString c.html gives /a/c.html on the same host.
        URL url = new URL(baseURL, urlString);

        // A new model is always installed, even when a browser model already shows content, unlike
        // showWebBrowserAndWait.
        WebBrowserModel model = new WebBrowserModel();
        model.setUrl(url);
        model.setNavigationMode(toolbarType);

        setContentModel(model);

    }

    /**
     * Toolbar mode constants for scripts, passed as the second argument of showWebBrowser and
     * showWebBrowserAndWait; an omitted argument means no navigation toolbar.
     */
    public String jsGet_NO_NAVIGATION_TOOLBAR() {
        return WebBrowserModel.NO_NAVIGATION_TOOLBAR;
    }
    public String jsGet_LIMITED_NAVIGATION_TOOLBAR() {
        return WebBrowserModel.LIMITED_NAVIGATION_TOOLBAR;
    }
    public String jsGet_FULL_NAVIGATION_TOOLBAR() {
        return WebBrowserModel.FULL_NAVIGATION_TOOLBAR;
    }

    @SuppressWarnings("unused")
    public void jsFunction_moveTo(int x, int y) {
        Region r = getRegion();
        r.setLeft(new RegionCoordinate(x));
        r.setTop(new RegionCoordinate(y));
    }

    @SuppressWarnings("unused")
    public void jsFunction_moveBy(int dx, int dy) {
        Region r = getRegion();
        // Offsets apply to the Region's stored values, e.g. left 100 with dx -20 gives left 80.
        r.setLeft(new RegionCoordinate(r.getLeft().getCoordinate() + dx));
        r.setTop(new RegionCoordinate(r.getTop().getCoordinate() + dy));
    }

    @SuppressWarnings("unused")
    public void jsFunction_resizeTo(int width, int height) {
        Region r = getRegion();
        r.setWidth(new RegionCoordinate(width));
        r.setHeight(new RegionCoordinate(height));
    }

    @SuppressWarnings("unused")
    public void jsFunction_resizeBy(int dx, int dy) {
        Region r = getRegion();
        // Like moveBy, the new size is the stored size plus the delta, e.g. height 200 with dy 50
        // gives 250.
        r.setWidth(new RegionCoordinate(r.getWidth().getCoordinate() + dx));
        r.setHeight(new RegionCoordinate(r.getHeight().getCoordinate() + dy));
    }

    @SuppressWarnings("unused")
    public int jsGet_screenX() {
        Point p = new Point(0, 0);
        // Converts the zone's top-left corner from component to screen coordinates, adding every
        // ancestor's offset and the window's screen position.
        SwingUtilities.convertPointToScreen(p, ui);
        return p.x;
    }

    @SuppressWarnings("unused")
    public int jsGet_screenY() {
        Point p = new Point(0, 0);
        SwingUtilities.convertPointToScreen(p, ui);
        return p.y;
    }

    @SuppressWarnings("unused")
    public int jsGet_x() {
        // Reads the component's bounds relative to its parent, not the Region that jsSet_x writes.
        return ui.getX();
    }

    @SuppressWarnings("unused")
    public void jsSet_x(int x) {
        Region r = getRegion();
        r.setLeft(new RegionCoordinate(x));
    }

    @SuppressWarnings("unused")
    public int jsGet_y() {
        return ui.getY();
    }

    @SuppressWarnings("unused")
    public void jsSet_y(int y) {
        Region r = getRegion();
        r.setTop(new RegionCoordinate(y));
    }

    @SuppressWarnings("unused")
    public int jsGet_width() {
        // Reports the laid-out component width; jsSet_width writes the Region model instead.
        return ui.getWidth();
    }

    @SuppressWarnings("unused")
    public void jsSet_width(int w) {
        Region r = getRegion();
        r.setWidth(new RegionCoordinate(w));
    }

    @SuppressWarnings("unused")
    public int jsGet_height() {
        return ui.getHeight();
    }

    @SuppressWarnings("unused")
    public void jsSet_height(int h) {
        Region r = getRegion();
        r.setHeight(new RegionCoordinate(h));
    }

    @SuppressWarnings("unused")
    public Border jsGet_border() {
        return ui.getBorder();
    }

    @SuppressWarnings("unused")
    public void jsSet_border(Object b) {

        if (b instanceof NativeJavaObject) {
           // Script values wrapping a Java object are unwrapped; the object must be a Border or a
           // ClassCastException is thrown.
           ui.setBorder((Border)((NativeJavaObject)b).unwrap());
        } else {
           // Any other value, including null or a plain script value, removes the border.
           ui.setBorder(null);
        }
    }

    @SuppressWarnings("unused")
    public boolean jsGet_visible() {
        return ui.isVisible();
    }

    @SuppressWarnings("unused")
    public void jsSet_visible(boolean visible) {
        // Hides or shows the component itself and leaves the Region unchanged.
        ui.setVisible(visible);
    }

}
