package com.briberia.icontrol.widget.zone;

import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionCoordinate;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.scaling.ScalerProvider;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.widget.config.InvalidConfigException;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.ICWScriptable;
import com.briberia.icontrol.widget.js.Zone;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.ui.GenericUI;
import com.briberia.icontrol.widget.util.ScriptableProperty;

import foxtrot.Task;
import foxtrot.Worker;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The UI for a desktop element.
 */
public class ZoneUI extends JScrollPane implements GenericUI {

    /* Log object for class. */
    private static final Logger log = Logger.getLogger(ZoneUI.class);

    private static final long serialVersionUID = 300L;

    /** Reference to the zone model */
    private ZoneModel model;

    /** The current content */
    private JComponent contentUI;

    /** Listens to property changes of the zone model */
    protected PropertyChangeListener eventListener;

    /** Listens to property changes of the zone model's region */
    protected RegionChangeListener regionListener;

    /** The rectangle that represents the image area of the page.
     * This should contain properties about the page dimension, wich
     * is the same as the image dimension.
     */
    protected Rectangle imageDimension;

    /** The javascript context and scope for this widget. */
    protected Scriptable jsScope;

    /** Indicates if scrollbars must be visible */
    protected boolean showScrollbars = true;

    /** Property name of the contentUI field */
    public static String CONTENT_UI_CHANGED = "contentUI";

    /**
     * Stored for subclasses. This class never adds it to a component.
     */
    protected MouseListener popupMenuListener;

    /**
     * Creates the zone UI and its listeners; the content is set up by initialize().
     */
    public ZoneUI(MouseListener popupMenuListener) {

        log.debug("<init>");

        this.popupMenuListener = popupMenuListener;

        viewport.setBackground(Color.BLUE);

        // make the viewport transparent
        viewport.setOpaque(false);

        // With no borders and the zero insets below, region bounds map onto the pane with no
        // offset.
        setViewportBorder(null);
        setBorder(null);

        // Created once per UI. Keeping the same instances lets clean remove exactly what
        // initialize added, across re-initializations.
        eventListener = new PropertyChangeListenerImpl();
        regionListener = new RegionChangeListener();
    }

    // Overwrite to prevent adding an inset
    public Insets getInsets() {
        // A new Insets is returned on each call, so callers may change it freely.
        return new Insets(0, 0, 0, 0);
    }

    /**
     * The actual constructor, does just what its name says.
     *
     * @param model           The data model for this zone UI
     * @param imageDimension  A rectangle defining the image area
     * @param parentScope     The parent javascript scriptable
     */
    public void initialize(ZoneModel model, Rectangle imageDimension, Scriptable parentScope) {

        // Needs a model with a non-null region. Any exception is logged and ends setup early,
        // which skips the background and opacity steps. The model change listener always calls
        // this on the event dispatch thread.
        log.debug("initialize - model=" + model);

        try {

            this.model = model;
            this.imageDimension = imageDimension;

            // Added on every call. clean removes them, so a second call without clean in between
            // would add them again.
            model.addPropertyChangeListener(eventListener);
            model.getRegion().addPropertyChangeListener(regionListener);

            // Worker.post returns only after the task has run, so jsScope exists before content is
            // built. initializeScripting logs its own errors, so this catch sees only failures of
            // the post itself.
            try {
                // scripting errors are caught here so they don't abort the UI setup
                Worker.post( new Task() {
                    public Object run() throws Exception {
                        initializeScripting(parentScope);
                        return null;
                    }
                });

            } catch (Exception xcpt) {
                log.error("initialize - Could not initialize scripting", xcpt);
            }


            GenericModel newModel = model.getContentModel();

            // Passed to createContentUI, which may move it. The viewport is scrolled to it after
            // layout.
            Point viewPosition = new Point (0, 0);

            Region region = model.getRegion();

            // show scrollbars by default
            this.showScrollbars = true;

            // Returns null in this class and subclasses supply the content. A null result skips
            // all layout and leaves only the background settings.
            JComponent contentUI = createContentUI(region, viewPosition, newModel);
            // Set before any tiling. With fit 1 the field keeps this first component, while the
            // tiles exist only inside the TiledPanel.
            setContentUI(contentUI);

            checkScrollBars();

            // content may not be available yet
            if ( contentUI != null ) {

                if ( contentUI.getPreferredSize() != null ) {

                    Rectangle r = region.getBounds();
                    setBounds(r);
                    setSize(r.getSize());
                    setPreferredSize(r.getSize());

                    Dimension contentDim = contentUI.getPreferredSize();

                    // Decide where to put the content UI (where to align, if its
                    // smaller or bigger than the region).
                    Rectangle coords = region.getContentBounds(contentDim);
                    // Goes to the outer catch, which logs it and skips the background and opacity
                    // steps.
                    if ( coords == null ) {
                        throw new InvalidConfigException("Could not determine page size.");
                    }

                    contentUI.setBounds(coords);
                    contentUI.setSize(coords.getSize());
                    contentUI.setPreferredSize(coords.getSize());

                    // Fit 1 tiles the content. Fits 0, 2, 3 and 5 place it at coords inside a
                    // null-layout panel, so the computed bounds hold. Any other value makes the
                    // content the view directly, and the viewport positions it.
                    int fit = region.getDefaultedFit();
                    // Check for fit "tile" which will handle things differently
                    switch (fit) {
                        case 0:
                        case 2:
                        case 3:
                        case 5: {
                            JPanel panel = new JPanel(null);
                            panel.setOpaque(false);
                            panel.add(contentUI);
                            panel.setBounds(coords);
                            panel.setSize(coords.getSize());
                            panel.setPreferredSize(coords.getSize());
                            setViewportView(panel);

                            break;
                        }

                        // tile
                        case 1: {

                            // Adjust the tiled dimensions to the physical screen
                            ScalerProvider provider = ScalerManager.getProvider();
                            // Tile size is the content's preferred size scaled for the screen.
                            // A size that is not positive (content not sized yet) adds no tiles.
                            int tiledWidth = provider.getScaled(contentDim.width);
                            int tiledHeight = provider.getScaled(contentDim.height);
                            Dimension tiled = new Dimension(tiledWidth, tiledHeight);

                            /*
                             * To avoid a "tiling hole" at (0, 0) we have to start at a negative coordinate
                             * that is the first tiling outside the origo.
                             */

                            // Create a container for tiles
                            JPanel panel = new TiledPanel(null);
                            panel.setOpaque(false);

                            // Move the start position back by a whole number of tiles
                            // so that the first tile begins at or before the origin
                            double d;

                            // X coordinate
                            d = java.lang.Math.ceil((double) coords.x / (double) tiledWidth);
                            // Example: x=130 and width 50 give ceil(2.6)=3, so x becomes
                            // 130-150=-20 and the first tile spans -20..30 with no gap at 0. An
                            // exact multiple such as x=100 lands on 0. A negative x such as -30
                            // stays unchanged, because the ceil of -0.6 is 0.
                            coords.x = (int) (coords.x - d * tiledWidth);

                            // Y coordinate
                            d = java.lang.Math.ceil((double) coords.y / (double) tiledHeight);
                            coords.y = (int) (coords.y - d * tiledHeight);

                            // Save the current x position when going from y to y
                            int startX = coords.x;

                            // Retrieve the actual size of the current region
                            Dimension dim = region.getDimension();
                            // The extent comes from getDimension, not from the bounds set above.
                            // Tiles are added while their start lies inside it, so the last row
                            // and column may overhang.
                            double region_h = dim.getHeight();
                            double region_w = dim.getWidth();

                            // Add as many tiles as needed to fill the region
                            while (tiledWidth > 0 && tiledHeight > 0 && coords.y < region_h) {

                                coords.x = startX;

                                while (coords.x < region_w) {
                                    // Each tile is a new component from createContentUI. Only the
                                    // local variable is reassigned, never the field.
                                    contentUI = createContentUI(region, viewPosition, newModel);
                                    contentUI.setBounds(coords);
                                    // Set after setBounds so each tile takes the scaled size
                                    // rather than the size in coords.
                                    contentUI.setSize(tiled);
                                    contentUI.setPreferredSize(tiled);
                                    panel.add(contentUI);

                                    coords.x += tiledWidth;
                                }
                                coords.y += tiledHeight;
                            }

                            // Set the tiling as the new viewport
                            this.setViewportView(panel);

                            break;
                        }

                        default:
                            this.setViewportView(contentUI);

                    }

                } else {
                    this.setViewportView(contentUI);
                }
                // Scrolls to any position createContentUI set. validate then lays out the new
                // view.
                getViewport().setViewPosition(viewPosition);
                validate();
            }

            Color backgroundColor = region.getBackgroundColor();

            // consider the background opaque if a non-transparent
            // background color has been configured
            boolean opaque = backgroundColor != null && backgroundColor.getAlpha() != 0;

            getViewport().setOpaque(opaque);
            setOpaque(opaque);

            // set the background color of the region if it has been
            // specified
            if ( backgroundColor != null ) {
                getViewport().setBackground(backgroundColor);
            }

        } catch ( Exception xcpt ) {
            log.error("initialize - Could not initialize UI", xcpt);
        }
    }

    /**
     * Should return a JComponent that contains the widget/applet/service,
     * etc.
     *
     * @param region The region in which the service is placed
     * @param viewPosition The coordinates of the current view (internal use only)
     * @param contentModel The model of the content
     * @return  The content component
     * @throws InvalidConfigException
     */
    protected JComponent createContentUI(
            Region region,
            Point viewPosition,
            GenericModel contentModel) throws InvalidConfigException {
        // Hook for subclasses. A null return means the zone has no content.
        return null;
    }

    /**
     * Returns the ZoneModel used by the ZoneUI.
     */
    public GenericModel getModel() {
        return model;
    }


    /**
     * Monitors property changes of the Zone Model.
     */
    private class PropertyChangeListenerImpl implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Both content events rebuild the zone. The parent scope is read before clean(false),
            // because that call deletes the "parent" property. clean(false) also keeps jsScope, so
            // initializeScripting reuses the same Zone object.
            if ( evt.getPropertyName().equals(ZoneModel.CONTENT_CHANGED)
                    || evt.getPropertyName().equals(ZoneModel.CONTENT_REFRESHED)
                    ) {
                // The source is cast to ZoneModel, so only a zone model may fire these events at
                // this listener.
                final ZoneModel newModel = (ZoneModel)evt.getSource();
                final Scriptable newJsScope = (Scriptable)jsScope.get("parent", jsScope);

                // Removes the listeners that initialize then adds back, so they are never
                // registered twice.
                clean(false);

                // invokeAndWait throws an Error when called on the event dispatch thread, so that
                // case calls initialize directly. Otherwise the caller waits until the rebuild is
                // done.
                if (SwingUtilities.isEventDispatchThread()) {
                    initialize(newModel, imageDimension, newJsScope);
                } else {
                    try {
                        SwingUtilities.invokeAndWait( new Runnable() {
                            public void run() {
                                initialize(newModel, imageDimension, newJsScope);
                            }
                        });
                    } catch (InterruptedException xcpt) {
                        log.error("PropertyChangeListenerImpl.propertyChange - couldn't initialize zone", xcpt);
                    } catch (InvocationTargetException xcpt) {
                        log.error("PropertyChangeListenerImpl.propertyChange - couldn't initialize zone", xcpt);
                    }
                }
            }
        }
    }

    /**
     * Monitors changes of the Region Model associated with the Zone Model.
     */
    private class RegionChangeListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Each change only moves or resizes this pane. The content bounds and tiles computed
            // in initialize are not recomputed. The new value must be a RegionCoordinate.
            if ( evt.getPropertyName().equals("left")) {
                RegionCoordinate coord = (RegionCoordinate)evt.getNewValue();
                Point p = getLocation();
                p.x = (int)coord.getCoordinate();
                setLocation(p);
                validate();
            } else
            if ( evt.getPropertyName().equals("top")) {
                RegionCoordinate coord = (RegionCoordinate)evt.getNewValue();
                Point p = getLocation();
                p.y = (int)coord.getCoordinate();
                setLocation(p);
                validate();
            } else
            if ( evt.getPropertyName().equals("width")) {
                RegionCoordinate coord = (RegionCoordinate)evt.getNewValue();
                Dimension d = getSize();
                d.width = (int)coord.getCoordinate();
                setSize(d);
                validate();
            } else
            if ( evt.getPropertyName().equals("height")) {
                RegionCoordinate coord = (RegionCoordinate)evt.getNewValue();
                Dimension d = getSize();
                d.height = (int)coord.getCoordinate();
                setSize(d);
                validate();
            }


        }

    }

    public JComponent getContentUI() {
        return contentUI;
    }

    /**
     * Sets the contentUI.
     *
     * @param contentUI The contentUI to set
     */
    public void setContentUI(JComponent contentUI) {

        JComponent oldUI = this.contentUI;
        this.contentUI = contentUI;
        // Component.firePropertyChange skips equal non-null values, so setting the same component
        // again notifies no one.
        firePropertyChange(CONTENT_UI_CHANGED, oldUI, contentUI);

    }

    /**
     * Initializes the Javascript object associated to the zone.
     *
     * @param parentScope the scriptable where this object should be added.
     */
    public void initializeScripting(Scriptable parentScope) {

        // A Context must be entered before newObject, and exit in finally pairs it even on
        // failure. parentScope must be a Document. The zone is registered there under its zone ID,
        // and cleanScripting deletes that same name, so the ID must not change while the UI is
        // live.
        try {
            Context context = Context.enter();

            // Initialize the Zone object if necessary
            if (jsScope == null) {
                // Created only once. After clean(false) the existing object is reused, so scripts
                // holding it keep a valid reference.
                jsScope = context.newObject(parentScope, "Zone");
            }

            ((Zone) jsScope).setPeer(this);

            // register the zone in the parent document under its zone ID
            ((Document)parentScope).put(model.getZoneID(), parentScope, jsScope);

            // Add a "parent" property to easily navigate up
            jsScope.put("parent", jsScope, parentScope);

            // set any scriptable properties (referenced from within callbacks or custom code)
            ScriptableProperty.initScriptableProperties( (ICWScriptable)jsScope,
                                                         getModel().getScriptableProperties() );
        } catch (Exception xcpt) {
            log.error("initializeScripting", xcpt);
        } finally {
            Context.exit();
        }
    }

    /**
     * Cleans the object when it is no longer needed.
     */
    public void clean() {
        // A full clean also drops jsScope. The model change listener uses clean(false) instead.
        clean(true);
    }

    /**
     * Scripting is cleaned first, while the view and zone ID are still in place, and listeners are
     * removed last. Requires a prior initialize, since model and its region are dereferenced.
     */
    private void clean(boolean deleteHistory) {
        cleanScripting(deleteHistory);
        cleanSubcomponents();
        model.removePropertyChangeListener(eventListener);
        model.getRegion().removePropertyChangeListener(regionListener);
    }

    /**
     * Clean the content component, tells it to "die".
     * In case the component is an applet wrapped in a panel, it stops it.
     */
    private void cleanSubcomponents() {
        try {
            // GenericUI content is cleaned and cleared. Other content stays in place, and for a
            // JPanel only its first child is checked for an Applet to stop.
            JComponent contentUI = getContentUI();
            if (contentUI != null) {
                if (contentUI instanceof GenericUI) {
                    ((GenericUI)contentUI).clean();
                    setContentUI(null);
                } else {
                    // No generic UI, then it may be an applet, wrapped
                    // within a container panel
                    if (contentUI instanceof JPanel) {
                        JPanel panel = (JPanel) contentUI;
                        if (panel.getComponentCount() >= 1) {
                            Component applet = panel.getComponent(0);
                            if (applet instanceof Applet) {
                                ((Applet) applet).stop();
                            }
                        }
                    }
                }
            }

            // Clean tiles if present
            Component view = getViewport().getView();
            // Tiles are separate from contentUI and are cleaned only through the TiledPanel view.
            if ( view instanceof ZoneUI.TiledPanel ) {
                ((ZoneUI.TiledPanel)view).cleanComponents();
            }

        } catch (Exception xcpt) {
            log.error("cleanSubcomponents", xcpt);
        }
    }

    /**
     * Cleans the Javascript object when it is no longer needed.
     */
    public void cleanScripting() {
        cleanScripting(true);
    }

    private void cleanScripting(boolean deleteHistory) {

        // Check if the contents of the zone have an AlarmRenderer
        // and if so, disable it
        try {
            // Kept in its own try so a failure here does not stop the scripting cleanup.
            if (getViewport().getView() instanceof JComponent) {
                AlarmRenderer.getInstance().disableStatusUpdates((JComponent)getViewport().getView());
            }
        } catch (Exception xcpt) {
            log.error("cleanScripting - destroying contents", xcpt);
        }

        try {
            Context.enter();

            // The parent is looked up from jsScope, and the entry is removed under the current
            // zone ID.
            Scriptable scope = (Scriptable)ScriptableObject.getProperty(jsScope, "parent");
            scope.delete(model.getZoneID());

            // detach the peer from the scripting object
            ((Zone)jsScope).setPeer(null);

            // remove the "parent" property
            ScriptableObject.deleteProperty(jsScope, "parent");

            // the scripting object is kept unless the history is deleted
            if (deleteHistory) {
                // With deleteHistory false the object survives, detached from its peer and parent,
                // for the next initializeScripting to reuse.
                jsScope = null;
            }

        } catch (Exception xcpt) {
            log.error("cleanScripting", xcpt);
        } finally {
            Context.exit();
        }
    }

    /**
     * Keeps references to the child components that are tiled.
     */
    private class TiledPanel extends JPanel {
        /**
         * Built with a null layout so the tile bounds set in initialize hold.
         */
        public TiledPanel(LayoutManager layout) {
            super(layout);
        }

        /**
         * Applies the single-content cleanup to every tile. An exception is logged and stops the
         * remaining tiles.
         */
        public void cleanComponents() {
            try {
                Component[] components = this.getComponents();
                for ( Component component : components ) {
                    if (component != null) {
                        if (component instanceof GenericUI) {
                            ((GenericUI)component).clean();
                        } else {
                            // No generic UI, then it may be an applet, wrapped
                            // within a container panel
                            if (component instanceof JPanel) {
                                JPanel panel = (JPanel) component;
                                if (panel.getComponentCount() >= 1) {
                                    Component applet = panel.getComponent(0);
                                    if (applet instanceof Applet) {
                                        ((Applet) applet).stop();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception xcpt) {
                log.error("cleanComponents", xcpt);
            }
        }
    }

    /**
     * Returns the jsScope.
     * @return Scriptable
     */
    public Scriptable getJsScope() {
        return jsScope;
    }

    /**
     * Sets the jsScope.
     * @param jsScope The jsScope to set
     */
    public void setJsScope(Scriptable jsScope) {
        this.jsScope = jsScope;
    }

    /**
     * Sets the scroll pane to show scrollbars as needed or never.
     */
    private void checkScrollBars() {

        // initialize sets showScrollbars to true just before calling this, so from there
        // scrollbars appear as needed.
        this.setVerticalScrollBarPolicy(this.showScrollbars ?
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED :
                JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        this.setHorizontalScrollBarPolicy(this.showScrollbars ?
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED :
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    }
}
