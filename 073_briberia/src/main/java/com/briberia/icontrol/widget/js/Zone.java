/*
 * Exposes one zone of a page to scripts, wrapping a ZoneUI peer given through setPeer, which must
 * happen before any other call. Position and size writes, including the moveTo, moveBy, resizeTo
 * and resizeBy calls, change the Region of the peer's ZoneModel. The x, y, width and height
 * getters instead read the Swing component's current bounds. loadDocument and loadWidget replace
 * the zone's content model with a PageModel pointing at the given URL. jsGet_window and
 * loadDocument rely on the "parent" property holding the page's Document.
 */
package com.briberia.icontrol.widget.js;

import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionCoordinate;
import com.briberia.icontrol.widget.config.ViewerConfig;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;

import java.awt.Component;
import java.awt.Point;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Javascript Zone object. Maps a ScriptableObject to a ZoneUI
 */
public class Zone extends ICWScriptable {
    private static final Logger log = Logger.getLogger(Zone.class);
    /**
     * Null until setPeer runs; every accessor dereferences it.
     */
    private ZoneUI ui;

    public void setPeer(Object ui) {
        // A peer that is not a ZoneUI makes the cast throw ClassCastException.
        this.ui = (ZoneUI) ui;
    }

    public Object getPeer() { return ui; }

    private Region getRegion() {
        // The peer's model must be a ZoneModel; position and size writes go to its Region.
        return ((ZoneModel)ui.getModel()).getRegion();
    }

    private void setContentModel(GenericModel contentModel) {
        ((ZoneModel)ui.getModel()).setContentModel(contentModel);
    }

    public String getClassName() {
        return "Zone";
    }

    public Window jsGet_window() {
        // The zone has no window of its own; it reads the "window" property of its parent scope.
        Scriptable parent = (Scriptable) get("parent", this);
        return (Window) ScriptableObject.getProperty(parent, "window");
    }

    public void jsFunction_loadDocument(String url) throws Exception {
        // Rejects "undefined", which is what an absent script argument becomes when converted to
        // String, and rejects blank or whitespace-only strings.
        if ((url.equals("undefined")) || (url.trim().equals("")))
            throw new IllegalArgumentException("Can not load an empty string or no value as a document in a zone.");

        // The parent must be a Document, otherwise the cast throws.
        Document document = (Document) get("parent", this);
        PageModel m = new PageModel();
        // it may happen that the url is relative, if it is then url will be created from the master document
        // url with the new URL(base, url) syntax as described in the Javadoc
        // if the URL is not relative then the URL will be treated as absolute URL
        URL siteURL = new URL(document.getURL(), url);
        log.info("jsFunction_loadDocument - site URL: " + siteURL);
        m.setPageSourceURL(siteURL);
        setContentModel(m);
    }

    public void jsFunction_loadWidget(String url) throws Exception {
        if ((url.equals("undefined")) || (url.trim().equals("")))
            throw new IllegalArgumentException("Can not load an empty string or no value as a widget in a zone.");

        Document document = (Document) get("parent", this);
        log.info("jsFunction_loadWidget - widget URL: " + url);
        // The content model comes from the viewer configuration for type "miranda:widget" and must
        // be a PageModel.
        PageModel m = (PageModel) ViewerConfig.getInstance().createContentModel("miranda:widget");
        // Not resolved against the document, so a relative string throws MalformedURLException.
        URL widgetURL = new URL(url);
        m.setPageSourceURL(widgetURL);
        setContentModel(m);
    }

    public void jsFunction_setViewportView(Object view) {
        // Values that are not AWT components are ignored silently.
        if (view instanceof Component) {
            Component comp = (Component) view;
            ui.setViewportView(comp);
        }
    }

    public Object jsFunction_getViewportView() {
        return ui.getViewport().getView();
    }

    public void jsFunction_moveTo(int x, int y) {
        Region r = getRegion();
        r.setLeft(new RegionCoordinate(x));
        r.setTop(new RegionCoordinate(y));
    }

    public void jsFunction_moveBy(int dx, int dy) {
        Region r = getRegion();
        // Adds the deltas to the current region; for example, left 40 with dx -15 becomes 25. A
        // new coordinate object is set rather than the old one being changed.
        r.setLeft(new RegionCoordinate(r.getLeft().getCoordinate() + dx));
        r.setTop(new RegionCoordinate(r.getTop().getCoordinate() + dy));
    }

    public void jsFunction_resizeTo(int width, int height) {
        Region r = getRegion();
        r.setWidth(new RegionCoordinate(width));
        r.setHeight(new RegionCoordinate(height));
    }

    public void jsFunction_resizeBy(int dx, int dy) {
        Region r = getRegion();
        // No lower bound is applied; width 50 resized by -80 becomes -30.
        r.setWidth(new RegionCoordinate(r.getWidth().getCoordinate() + dx));
        r.setHeight(new RegionCoordinate(r.getHeight().getCoordinate() + dy));
    }

    public int jsGet_screenX() {
        // Converts the zone's own origin to screen coordinates, whereas jsGet_x is relative to the
        // parent container.
        Point p = new Point(0,0);
        SwingUtilities.convertPointToScreen(p, ui);
        return p.x;
    }

    public int jsGet_screenY() {
        Point p = new Point(0,0);
        SwingUtilities.convertPointToScreen(p, ui);
        return p.y;
    }

    public int jsGet_x() {
        // Reads the Swing bounds, not the region written by jsSet_x, so the two can differ until
        // the component is laid out again.
        return ui.getX();
    }

    public void jsSet_x(int x) {
        Region r = getRegion();
        r.setLeft(new RegionCoordinate(x));
    }

    public int jsGet_y() {
        return ui.getY();
    }

    public void jsSet_y(int y) {
        Region r = getRegion();
        r.setTop(new RegionCoordinate(y));
    }

    public int jsGet_width() {
        return ui.getWidth();
    }

    public void jsSet_width(int w) {
        Region r = getRegion();
        r.setWidth(new RegionCoordinate(w));
    }

    public int jsGet_height() {
        return ui.getHeight();
    }

    public void jsSet_height(int h) {
        Region r = getRegion();
        r.setHeight(new RegionCoordinate(h));
    }

    public Border jsGet_border() {
        return ui.getBorder();
    }

    public void jsSet_border(Object border) {
        // Only a wrapped Java object is unwrapped and cast to Border, and a wrapped non-Border
        // throws ClassCastException. Any other value, including null or undefined, removes the
        // border.
        if (border instanceof NativeJavaObject)
            ui.setBorder((Border) ((NativeJavaObject) border).unwrap());
        else
            ui.setBorder(null);
    }

    public boolean jsGet_visible() {
        return ui.isVisible();
    }

    public void jsSet_visible(boolean b) {
        // Visibility goes straight to the component, not through the region model.
        ui.setVisible(b);
    }
}
