package com.briberia.riverdance;

import com.briberia.commons.swing.SwingUtils;
import com.briberia.commons.util.MicroTimer;
import com.briberia.riverdance.geom.ShapeUtils;
import com.briberia.riverdance.util.RiverdanceUtils;
import com.briberia.riverdance.widget.Widget;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Container of ComponentRegion
 * 
 * A list of ComponentRegion is maintained, the region are drawned in order (from first to last) One root
 * container is managed: the JFrame, the region of its child are added to the stack
 * 
 * This class manage the AWTListener the JComponent
 */
public final class ComponentRegionStack implements AWTEventListener, ActionListener {
    // Logging
    private static final Log logger = LogFactory.getLog(ComponentRegionStack.class);

    private static final Log loadLayoutPerformanceLog = LogFactory.getLog("LoadLayoutPerformance");
    private static String PREFIX = "+-";
    private static String EMPTY = "| ";
    private GraphicsConfiguration graphicsConfiguration;
    private String graphicsID;

    /**
     * Ordered ComponentRegions contained on this AWTContainer The region in the list is bottom to top order
     */
    private final List<ComponentRegion> orderedComponentRegions = new ArrayList<ComponentRegion>();

    /**
     * ComponentRegions that accept native painting ordered from bottom to top
     */
    private final List<ComponentRegion> acceleratedComponentRegions = new ArrayList<ComponentRegion>();

    /**
     * This stays null when the root container is not a JLayeredPane.
     */
    private JLayeredPane rootLayeredPane = null;

    /**
     * Initialization time of this ComponentRegionStack
     */
    private double initializationTime;

    /**
     * The logger is named under RiverdanceRepaintManager, so it is configured together with that
     * class's logging.
     */
    private static Log loggerSubstractShape = LogFactory.getLog(RiverdanceRepaintManager.class.getName() + ".substractShape");

    /**
     * Map that as per component, the substracted shape
     */
    private final Map<JComponent, Area> substractComponents = new HashMap<JComponent, Area>();

    /**
     * The shape to substract from all ComponentRegion.
     */
    private SubstractArea substractShape;

    /**
     * Listener that listens popup so as to update status of popups dynamically created
     */
    private final PopupMenuAWTEventListener popupListener = new PopupMenuAWTEventListener(this);

    /**
     * Areas that must be updated, this list is initialized each time a component to update is dispatched.
     */
    private List<Rectangle> areaToUpdate;

    /**
     * The timer that is activate for processing any update (with either moved container, close etc ...)
     */
    private Timer updateAreaTimer;

    private TransparencyManager transparencyManager = new TransparencyManager();

    /**
     * Whether this stack is the active one for its root component
     */
    private boolean active = false;

    /**
     * This field is volatile so other threads see updates. It starts as true so that the first
     * check reports a change.
     */
    private volatile boolean clippingStatusChanged = true;

    /**
     * Creates a new instance of ComponentRegionStack.
     */
    protected ComponentRegionStack() {

    }

    /**
     * Initialize this stack to all ComponentRegions contained in the given root container. Call this method to
     * initialize your stack.
     * 
     * @param aRootContainer
     *            the root component view of the Stack.
     */
    public void initialize(Container aRootContainer) {
        assert SwingUtilities.isEventDispatchThread();

        // Holding the tree lock keeps the hierarchy from changing while the regions are built.
        synchronized (aRootContainer.getTreeLock()) {
            graphicsConfiguration = aRootContainer.getGraphicsConfiguration();
            graphicsID = graphicsConfiguration.getDevice().getIDstring();

            // clean sets transparencyManager to null, so it must run before the manager is
            // recreated and before createRegion, whose addComponentRegion uses it.
            this.clean();
            if (this.transparencyManager == null) {
                this.transparencyManager = new TransparencyManager();
            }

            double startTime = MicroTimer.queryTimer();
            rootLayeredPane = (aRootContainer instanceof JLayeredPane) ? (JLayeredPane) aRootContainer : null;
            // Starting at 0 puts the root region first, at the bottom of the stack.
            this.createRegion(aRootContainer, 0);

            // Check clipping area
            checkClippingArea();

            // Check unclippable areas
            checkUnclippableComponents();

            // Check native painting
            checkNativePaintingComponents();

            double endTime = MicroTimer.queryTimer();
            initializationTime = endTime - startTime;

            if (loadLayoutPerformanceLog.isInfoEnabled()) {
                loadLayoutPerformanceLog.info("Time to initialize ComponentRegionStack@" + this.hashCode() + " : " + initializationTime);
            }

            if (logger.isDebugEnabled()) {
                logger.debug(this.toString());
            }
            // Listeners are added only once the region list is complete.
            this.addAWTListeners();
        }
    }

    /**
     * Does nothing on an empty stack. Otherwise it locks on the tree lock of region 0, which is
     * the root.
     */
    public void clean() {
        if (orderedComponentRegions.size() > 0) {
            synchronized (orderedComponentRegions.get(0).getComponent().getTreeLock()) {
                this.removeAWTListeners();
                if (logger.isDebugEnabled()) {
                    logger.debug("AWTListener count is " + Toolkit.getDefaultToolkit().getAWTEventListeners().length);
                }

                this.orderedComponentRegions.clear();
                this.acceleratedComponentRegions.clear();
                this.rootLayeredPane = null;
                // After clean the manager stays null until initialize creates it again.
                this.transparencyManager = null;
            }
        }
    }

    public void resync() {
        if (orderedComponentRegions.size() > 0) {
            for (ComponentRegion region : this.orderedComponentRegions) {
                region.resync();
            }
        }
    }

    public void addAWTListeners() {
        // Add a global AWTListener for popup handling to default Toolkit
        Toolkit.getDefaultToolkit().addAWTEventListener(popupListener, AWTEvent.CONTAINER_EVENT_MASK);
        // Toolkit merges the masks of a listener that is added twice, so the single remove in
        // removeAWTListeners drops both registrations.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.CONTAINER_EVENT_MASK);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.COMPONENT_EVENT_MASK);
    }

    public void removeAWTListeners() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        Toolkit.getDefaultToolkit().removeAWTEventListener(popupListener);
    }

    /**
     * Create the regions of the given container and of all its sub containers.
     * 
     * @param aContainer
     *            the container to create regions for
     * @param aOrderNumber
     *            the order number of the first created region
     * @return the order number of the next region
     */
    private int createRegion(Container aContainer, int aOrderNumber) {
        // Create a new region on the add component
        int nextOrderNumber = aOrderNumber;

        // Direct children of the root layered pane that sit in the POPUP_LAYER get no region. The
        // order number is returned unchanged, so the next region takes that slot.
        if ((this.rootLayeredPane != null) && (aContainer.getParent() == this.rootLayeredPane)
                && (this.rootLayeredPane.getLayer(aContainer) == JLayeredPane.POPUP_LAYER.intValue())) {
            logger.warn("***** Tried to create a ComponentRegion that was in the POPUP_LAYER: Skip it!");
            return nextOrderNumber;
        }

        // The scrollbars are taken out of the scroll pane itself, so they get no regions of their
        // own.
        if (aContainer instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) aContainer;
            // Discard scrollbars' region, they are included in the scrollpane!
            scroll.remove(scroll.getVerticalScrollBar());
            scroll.remove(scroll.getHorizontalScrollBar());
            scroll.validate();
        }

        // Only JComponents get a region, but the children of any container are still visited.
        if (aContainer instanceof JComponent) {
            ComponentRegion region = new ComponentRegion(this, (JComponent) aContainer);
            nextOrderNumber = this.addComponentRegion(region, aOrderNumber);
            if (logger.isInfoEnabled()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("createRegion - created region - " + aOrderNumber + ": " + region);
                } else {
                    logger.info("createRegion - created region - " + aContainer);
                }
            }
        }

        // Create region for any sub container
        // Iterate in reverse order (the JFrame is superimposable on ComponentRegions)
        for (int i = aContainer.getComponentCount() - 1; i >= 0; i--) {

            // Swing paints child 0 on top, so walking from the last index adds the bottom-most
            // child first and keeps the list in bottom-to-top order.
            Component comp = aContainer.getComponent(i);

            if (comp instanceof Container) {
                // Each subtree's regions are numbered contiguously right after its parent. For
                // example, with the root at 0 and a child holding two sub children, the child
                // takes 1, its children take 2 and 3, and the next sibling takes 4.
                nextOrderNumber = this.createRegion((Container) aContainer.getComponent(i), nextOrderNumber);
            } else {
                logger.debug(
                        "createRegion - " + "The component [" + comp + "] is not a Container itself. We cannot create a ComponentRegion.");
            }
        }

        checkSiblingIntersection(aContainer);

        return nextOrderNumber;
    }

    private void checkSiblingIntersection(Container aContainer) {
        // Every child must have a region in this stack before any pair is compared. If one lacks a
        // region, sibling state stays reset and no links are built for this container.
        for (int i = 0; i < aContainer.getComponentCount(); i++) {
            ComponentRegion child = this.getRegion(aContainer.getComponent(i));
            if (child == null) {
                logger.error("checkSiblingIntersection - "
                        + "Catched the bug #15794: The container (" + aContainer + ") have a child (" + aContainer.getComponent(i)
                        + ") that has no ComponentRegion. Please attach the following log to the bug #15794.");
                return; // We just cannot manage
            }
            child.resetSiblingState();
        }
        // A lower index is painted above a higher one, so each child is compared only with the
        // siblings before it. Every pair whose bounds rectangles intersect is linked both ways.
        for (int i = aContainer.getComponentCount() - 1; i > 0; i--) {
            ComponentRegion child = this.getRegion(aContainer.getComponent(i));
            for (int j = i - 1; j >= 0; j--) {
                ComponentRegion overChild = this.getRegion(aContainer.getComponent(j));
                if (overChild.getComponentArea().getComponentBounds().intersects(child.getComponentArea().getComponentBounds())) {
                    child.addAboveSiblingRegion(overChild);
                    overChild.addUnderSiblingRegion(child);
                }
            }
        }
    }

    /**
     * Add passed ComponentRegion to this stack at specified order number
     * 
     * @return Return the order number of the next region.
     */
    private int addComponentRegion(ComponentRegion aRegion, int aOrderNumber) {
        int index = aOrderNumber;
        // -1 appends the region at the top of the stack.
        if (index == -1) {
            index = orderedComponentRegions.size();
        }
        orderedComponentRegions.add(index, aRegion);

        if (aRegion.acceptNativePainting()) {
            acceleratedComponentRegions.add(aRegion);
        }

        this.transparencyManager.checkTransparencyMode(aRegion);
        return index + 1;
    }

    /**
     * Only the effect of this call on the region tree matters here; the returned area is not kept.
     */
    private void checkClippingArea() {
        if (orderedComponentRegions.size() > 0) {
            // Get the whole opaque ComponentRegion drawable area
            orderedComponentRegions.get(0).getTotalOpaqueArea();
        }
    }

    /**
     * Method that analyses the ComponentRegions that has unclippable property and memorize the area that are
     * not unclippable by ComponentArea. This result is saved on ComponentRegion.
     */
    private void checkUnclippableComponents() {
        final Map<ComponentRegion, Area> unclippableMap = new LinkedHashMap<ComponentRegion, Area>();

        // This walks from top to bottom. A region first receives the unclippable regions above it
        // and only then, if it is unclippable itself, is offered to the regions below.
        for (int i = orderedComponentRegions.size() - 1; i >= 0; i--) {
            // Loop on components in reverse order
            ComponentRegion comp = orderedComponentRegions.get(i);
            comp.getUnclippableAboveRegions().clear();
            if (unclippableMap.size() > 0) {
                // This map contains all unclip components encountered previously,
                // therefore if they are over this component...
                final Iterator<Map.Entry<ComponentRegion, Area>> itr = unclippableMap.entrySet().iterator();
                while (itr.hasNext()) {
                    final Map.Entry<ComponentRegion, Area> entry = itr.next();
                    // Only add the Unclip Component that are over a portion of the ComponentRegion
                    final Area remainingArea = entry.getValue();
                    comp.addUnclippableComponent(entry.getKey(), remainingArea);
                    // An entry whose area is empty after being handed to a region is dropped, so
                    // the regions below no longer receive it.
                    if (remainingArea.isEmpty()) {
                        // Existing unclip areas are already used by another ComponentRegion before
                        itr.remove();
                    }
                }
            }

            if (comp.getComponentArea().hasUnclippableArea() == true) {
                // Component contains a unclip area, we keep it for the next Components encountered
                // > all regions that are under this unclip components should be reset
                comp.getUnderRegions().clear();

                // A clone is stored, so this region's own drawable area is kept apart from the
                // area handed down to lower regions.
                unclippableMap.put(comp, (Area) comp.getComponentArea().getDrawableArea().clone());
            }
        }
    }

    /**
     * Called at the initialization of the ComponentRegionStack.
     * <p>
     * This method maintains an ordered list of ComponentRegions that have visible NativePainting feature.
     * Therefore this list contains any ancestors that have any child than uses NativePainting and that are
     * potentially visible in the ComponentRegionStack. For each ancestor of this list we have to know which
     * are the ComponentRegions that are visible inside their painting area.
     * </p>
     */
    private void checkNativePaintingComponents() {

        // Only done when native painting is enabled.
        if (RiverdanceRepaintManager.isNativePaintingEnabled()) {
            List<ComponentRegion> nativePaintingRegions = new ArrayList<ComponentRegion>();

            // Unlike the unclippable list, this list is never consumed, so every region receives
            // all native-painting regions above it.
            for (int i = orderedComponentRegions.size() - 1; i >= 0; i--) {
                // Loop on components in reverse order
                ComponentRegion comp = orderedComponentRegions.get(i);
                comp.getNativePaintingAboveRegions().clear();

                if (!nativePaintingRegions.isEmpty()) {
                    // This list contains all native components encountered previously,
                    // therefore if they are over this component...
                    for (ComponentRegion nativePaintingRegion : nativePaintingRegions) {
                        comp.addNativePaintingAboveComponent(nativePaintingRegion);
                    }
                }

                if (comp.acceptNativePainting()) {
                    nativePaintingRegions.add(comp);
                }
            }
        }
    }

    /**
     * Return the time taken to initialize this ComponentRegionStack
     */
    public double getInitializationTime() {
        return initializationTime;
    }

    /**
     * Return total count of region
     */
    public long getRegionCount() {
        return orderedComponentRegions.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("ComponentRegionStack initialized in : ");
        buffer.append(initializationTime);
        buffer.append(", contains : ");
        buffer.append(this.getRegionCount());
        buffer.append(" regions\n");
        buffer.append("{");
        for (int i = 0; i < orderedComponentRegions.size(); i++) {
            buffer.append("     region ");
            buffer.append(i);
            buffer.append(": ");
            buffer.append(orderedComponentRegions.get(i));
            buffer.append("\n");
        }
        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Returns the live list, not a copy.
     */
    List<ComponentRegion> getAcceleratedComponentRegions() {
        return this.acceleratedComponentRegions;
    }

    /**
     * Returns null when the root is not a JLayeredPane.
     */
    Component getRootComponent() {
        return rootLayeredPane;
    }

    /**
     * Define that this container is active. We may have several ComponentRegionStacks for the same root
     * Component but only one should be really active.
     * 
     * @param active
     */
    public void setActive(boolean active) {
        synchronized (this) {
            if (this.active != active) {
                this.active = active;

                // Areas queued while the stack was inactive were skipped by actionPerformed, so
                // the timer is restarted to process them now.
                if (active) {
                    if (areaToUpdate != null) {
                        if (!areaToUpdate.isEmpty()) {
                            if (updateAreaTimer != null) {
                                updateAreaTimer.restart();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Return true if this ComponentRegionStack is currently active.
     * 
     * @return the active
     */
    public boolean isActive() {
        return active;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
     */
    public void eventDispatched(AWTEvent aEvent) {

        if (aEvent.getID() == ContainerEvent.COMPONENT_ADDED) {
            ContainerEvent event = (ContainerEvent) aEvent;
            Container cont = event.getContainer();

            if (cont instanceof JComponent) {
                final JComponent container = (JComponent) cont;

                // The Toolkit listener receives events from every window, so only containers with
                // a region in this stack are handled.
                if (this.getRegion(container) != null) {

                    // POPUP_LAYER additions get no region, in line with createRegion.
                    if (container == rootLayeredPane
                            && (rootLayeredPane.getLayer(event.getChild()) == JLayeredPane.POPUP_LAYER.intValue())) {
                        return;
                    }

                    // New component added on the root Container
                    // Process components and current painting status
                    Component[] children = container.getComponents();

                    // Find Component added under which others ?
                    final JComponent child = (JComponent) event.getChild();

                    if (logger.isInfoEnabled()) {
                        logger.info("eventDispatched - A child (" + child + ") has been added to the riverdance container [" + container + "]");
                    }

                    // Get component under
                    JComponent underComponent = null;

                    // The new region goes directly after the region of the component that
                    // getFrontMostChildren returns for the next sibling, which Swing paints below
                    // the child. When the child is last, it goes directly after the parent's
                    // region.
                    for (int i = 0; i < children.length; i++) {
                        if (children[i] == child) {
                            if (i + 1 < children.length) {
                                // Component under is the next one...Is it a container?
                                Component subChild = children[i + 1];
                                assert subChild instanceof Container : "The Children [" + subChild + "] of container " + container
                                        + " is not a Container.";
                                Component frontMost = SwingUtils.getFrontMostChildren((Container) subChild);
                                assert frontMost instanceof JComponent : "The front most children [" + frontMost + "] of container " + container
                                        + " is not a JComponent.";
                                underComponent = (JComponent) frontMost;
                            } else {
                                // Add the component under as the parent
                                underComponent = container;
                            }
                            break;
                        }
                    }

                    // Get region for under component
                    ComponentRegion underRegion = this.getRegion(underComponent);

                    // For a component outside this stack, getRegion returns null and indexOf(null)
                    // gives -1, so the insertion is skipped.
                    int underIndex = orderedComponentRegions.indexOf(underRegion);

                    // if -1 the underRegion is unknown! For now we just skip
                    if (underIndex != -1) {
                        // Insert the new Region for the added Component
                        this.createRegion(child, underIndex + 1);
                        // createRegion already checked the new child's own children; here the
                        // parent's children are checked again to include the new sibling.
                        this.checkSiblingIntersection(cont);

                        // Get region on component to know area to update
                        ComponentRegion addedRegion = this.getRegion(child);
                        final Rectangle modifiedBounds = addedRegion.getComponentArea().getComponentBounds();

                        addAreaToUpdate(modifiedBounds);
                    }

                    return;
                }
            }

        } else if (aEvent.getID() == ContainerEvent.COMPONENT_REMOVED) {
            ContainerEvent event = (ContainerEvent) aEvent;
            Component removedChild = event.getChild();

            ComponentRegion removedRegion = this.getRegion(removedChild);
            if (removedRegion != null) {
                // A ComponentRegion may have been already removed by the removal of its parent
                if (logger.isInfoEnabled()) {
                    logger.info("eventDispatched - A component (" + removedChild + ") has been removed.");
                }

                // Remove region from stack list
                this.removeComponentRegion(removedRegion);
                this.checkSiblingIntersection(event.getContainer());

                // The removed component's old bounds are repainted because whatever lay beneath it
                // is now visible.
                addAreaToUpdate(removedRegion.getComponentArea().getComponentBounds());
            }

        } else if (aEvent.getID() == ComponentEvent.COMPONENT_MOVED || aEvent.getID() == ComponentEvent.COMPONENT_RESIZED) {
            ComponentEvent event = (ComponentEvent) aEvent;
            final Component comp = event.getComponent();

            updateComponent(comp);

        }

    }

    /**
     * Update the region of a moved or resized component and of its children.
     * 
     * @param comp
     */
    private void updateComponent(Component comp) {
        // get region and check bounds 
        final ComponentRegion region = this.getRegion(comp);
        if (region != null) {

            // Bounds of the previous area
            final ComponentArea oldArea = region.getComponentArea();
            Rectangle oldBounds = oldArea.getComponentBounds();

            //	Bounds of the new area
            final JComponent movedComp = region.getComponent();
            // Bounds are compared in screen coordinates. For example, a component at (10,20)
            // inside a window at screen (100,200) yields (110,220,w,h).
            Point p = new Point(0, 0);
            RiverdanceUtils.convertPointToScreen(p, movedComp);
            Rectangle newBounds = new Rectangle(p.x, p.y, movedComp.getWidth(), movedComp.getHeight());

            // Equal bounds end the update here, and the children are not visited either.
            if (!oldBounds.equals(newBounds)) {

                if (logger.isInfoEnabled()) {
                    logger.info("eventDispatched - A component (" + movedComp + ") has been moved or resized.");
                }

                // Set a new area for Component
                Area oldVisibleArea = region.getComponentArea().getVisibleAreaOnScreen();
                region.setComponentArea(new ComponentArea(movedComp));
                // The fresh visible area is intersected with the visible area from before the
                // move.
                region.getComponentArea().getVisibleAreaOnScreen().intersect(oldVisibleArea);
                this.checkSiblingIntersection(movedComp.getParent());

                //  Reset and merge the bound of the new Area with the old one
                newBounds.add(oldBounds);

                addAreaToUpdate(newBounds);

                // AWT sends no move event to children when only the parent moves, yet their screen
                // positions change, so each child is rechecked here. Recursion stops at children
                // whose screen bounds are unchanged.
                if (comp instanceof Container) {
                    final Container cont = (Container) comp;
                    for (Component child : cont.getComponents()) {
                        updateComponent(child);
                    }
                }

            }
        }
    }

    /**
     * Queue an area to update and restart the update timer.
     * 
     * @param area
     *            the area that we want to update
     */
    private void addAreaToUpdate(Rectangle area) {
        if (areaToUpdate == null) {
            areaToUpdate = new LinkedList<Rectangle>();
        }

        if (updateAreaTimer == null) {
            // This is a single-shot 50 ms Swing timer that is restarted on every addition, so a
            // burst of events collapses into one update 50 ms after the last event, run on the
            // event dispatch thread.
            updateAreaTimer = new Timer(50, this);
            updateAreaTimer.setRepeats(false);
        }
        areaToUpdate.add(area);

        updateAreaTimer.restart();

    }

    /**
     * Search for ComponentRegion that is attached to the Component
     * 
     * @param aComp
     *            the component to analyze
     * @return the corresponding ComponentRegion or null if no ComponentRegion available for this Component
     *         (contains no comp)
     */
    protected ComponentRegion getRegion(Component aComp) {
        // The static lookup can return a region that belongs to another stack, so such regions are
        // filtered out.
        ComponentRegion region = ComponentRegion.getRegion(aComp);
        return ((region != null) && (region.getComponentRegionStack() == this)) ? region : null;
    }

    /**
     * This is the "main part" to update a zone on the movedComponent.
     */
    private void updateArea(final Rectangle modifiedBounds) {
        if (orderedComponentRegions.size() > 0) {
            synchronized (orderedComponentRegions.get(0).getComponent().getTreeLock()) {

                double startTime = MicroTimer.queryTimer();

                List<ComponentRegion> impactedRegions = new ArrayList<ComponentRegion>();

                // 1. Update ComponentArea of region that has been moved / resized hidden and
                // reset region that are under moved component and that they could be unvalidated by the move of
                // the moved component.
                // Also get list of region on screen to repaint
                // ------------------------------------------
                this.transparencyManager.reset();
                for (int i = 0; i < orderedComponentRegions.size(); i++) {
                    ComponentRegion region = orderedComponentRegions.get(i);

                    final Rectangle compBounds = region.getComponentArea().getComponentBounds();

                    // A null bounds value marks every region as impacted. The stack-wide checks
                    // below run whether or not anything was impacted.
                    if ((modifiedBounds == null) || compBounds.intersects(modifiedBounds)) {
                        // Set boolean indicating that area has changed
                        this.transparencyManager.checkTransparencyMode(region);
                        impactedRegions.add(region);
                        region.reset();
                    }
                }

                // 2. Check the Clipping area
                checkClippingArea();

                // Check unclippable areas
                checkUnclippableComponents();

                // Check native painting
                checkNativePaintingComponents();

                if (impactedRegions.size() != 0) {
                    // 3. Repaint region impacted
                    // ------------------------
                    if (logger.isDebugEnabled()) {
                        logger.debug(this.toString());
                        logger.debug("Will repaint area: " + modifiedBounds);
                    }

                    repaintArea(modifiedBounds, impactedRegions);

                    double endTime = MicroTimer.queryTimer();
                    if (logger.isInfoEnabled()) {
                        logger.info("Time to updateArea [" + modifiedBounds + "] " + "from ComponentRegionStack@" + this.hashCode()
                                + " = " + (endTime - startTime));
                    }
                }
            }
        }

    }

    /**
     * Repaint the specified area for a list of regions. The regionList parameter can be null if the area is
     * large and thus no need to optimize search.
     * 
     * @param modifiedBounds
     * @param regionList
     */
    private void repaintArea(final Rectangle modifiedBounds, List<ComponentRegion> regionList) {
        if (regionList == null) {
            regionList = new ArrayList<ComponentRegion>();
            for (int i = 0; i < orderedComponentRegions.size(); i++) {
                ComponentRegion region = orderedComponentRegions.get(i);

                final Rectangle compBounds = region.getComponentArea().getComponentBounds();
                if ((modifiedBounds == null) || compBounds.intersects(modifiedBounds)) {
                    regionList.add(region);
                }
            }
        }

        // Apply repaint for specified list
        for (int i = 0; i < regionList.size(); i++) {
            ComponentRegion region = regionList.get(i);
            if (logger.isDebugEnabled()) {
                logger.debug("Impacted Region to repaint: " + region);
            }
            final JComponent comp = region.getComponent();

            // 	Get dirty area to repaint for this region
            Rectangle dirtyBounds = null;
            if (modifiedBounds != null) {
                // Screen bounds are converted into this region's coordinates.
                dirtyBounds = region.getComponentArea().convertFromScreen(modifiedBounds);
            } else {
                dirtyBounds = comp.getBounds();
            }

            // Widgets require the current repaint manager to be a RiverdanceRepaintManager,
            // because of this cast.
            if (comp instanceof Widget) {
                RiverdanceRepaintManager mgr = (RiverdanceRepaintManager) RepaintManager.currentManager(comp);
                mgr.markCompletelyDirty(comp, dirtyBounds.x, dirtyBounds.y, dirtyBounds.width, dirtyBounds.height);
            } else {
                RepaintManager.currentManager(comp).addDirtyRegion(comp, dirtyBounds.x, dirtyBounds.y, dirtyBounds.width,
                        dirtyBounds.height);
            }
        }
    }

    /**
     * Remove the given region and the regions of its children from this stack.
     * 
     * @param aCompReg
     */
    private void removeComponentRegion(ComponentRegion aCompReg) {

        // Remove from stack list
        orderedComponentRegions.remove(aCompReg);

        if (aCompReg.acceptNativePainting()) {
            acceleratedComponentRegions.remove(aCompReg);
        }

        final JComponent comp = aCompReg.getComponent();

        // Remove regions of any child container too
        for (int i = 0; i < comp.getComponentCount(); i++) {
            final Component child = comp.getComponent(i);
            final ComponentRegion childRegion = this.getRegion(child);
            // Recursion follows only those children that have a region in this stack.
            if (childRegion != null) {
                this.removeComponentRegion(childRegion);
            }
        }
    }

    /**
     * DEBUG ONLY - Dump the Component tree on screen
     * 
     */
    public void dumpComponentTree() {
        if (orderedComponentRegions.size() > 0) {
            Container root = orderedComponentRegions.get(0).getComponent();
            logger.fatal("Dump ComponentTree (in display order):");
            dumpContainer(root, "");
        }
    }

    private void dumpContainer(Component c, String prefix) {
        ComponentRegion reg = ComponentRegion.getRegion(c);
        logger.fatal(prefix + (reg != null ? reg : c));
        if (c instanceof Container) {
            Container cont = (Container) c;

            // The first level gets "+-" and each deeper level adds "| " in front, so the root has
            // "", a child "+-" and a grandchild "| +-".
            if (prefix.endsWith(PREFIX)) {
                prefix = EMPTY + prefix;
            } else {
                prefix = PREFIX;
            }

            // Walks from the last index, the same way createRegion does.
            for (int i = cont.getComponentCount() - 1; i >= 0; i--) {
                dumpContainer(cont.getComponent(i), prefix);
            }
        }
    }

    /**
     * DEBUG ONLY - Dump the RegionStack on screen
     * 
     */
    public void dumpRegionStack() {
        logger.fatal(this.toString());
    }

    /**
     * DEBUG ONLY - Return a string of the regionStack
     * 
     */
    public String getRegionStack() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < orderedComponentRegions.size(); i++) {
            buffer.append("region ");
            buffer.append(i);
            buffer.append(": ");
            buffer.append(orderedComponentRegions.get(i));
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Add a shape to remove from all ComponentRegions.
     * 
     * @param aComponent
     *            the component added the substract shape.
     * @param aSubstractShape
     *            the shape to substract.
     */
    public void addSubstractShape(JComponent aComponent, Shape aSubstractShape) {
        assert SwingUtilities.isEventDispatchThread();
        assert aComponent != null;
        assert aSubstractShape != null;

        if (loggerSubstractShape.isDebugEnabled()) {
            loggerSubstractShape.debug("addSubstractShape " + ShapeUtils.toString(aSubstractShape) + " for " + aComponent);
        }

        // Cleaning previous substracted Shape.
        this.clearSubstractShape(aComponent);

        // Creating the real Substract shape to apply.
        Area substractArea = new Area(aSubstractShape);

        // The new shape minus the combined shape already present is what gets stored for this
        // component, so each component records only the part it added. For example, if A adds
        // (0,0,10,10) and then B adds (5,0,10,10), B stores (10,0,5,10), and clearing B later
        // leaves A's whole square in place.
        if (substractShape != null) {
            substractArea.subtract(substractShape);
            substractShape.add(substractArea);
            if (substractShape.hasChanged()) {
                // If the SubstractShape has changed, refresh it to be sure the Shape is immutable.
                this.substractShape = new SubstractArea(substractShape);
            }
        } else {
            // Creating first time the new Subtract Shape.
            this.substractShape = new SubstractArea(substractArea);
        }

        this.setClippingStatusChanged(true);

        this.substractComponents.put(aComponent, substractArea);
        if (loggerSubstractShape.isDebugEnabled()) {
            loggerSubstractShape.debug("substractShape : " + ShapeUtils.toString(substractShape));
        }
    }

    /**
     * Return all Shapes combined to substract from ComponentRegions.
     * 
     * @return the substractShape, may be null is there is no Shape to apply.
     */
    protected SubstractArea getSubstractShape() {
        assert SwingUtilities.isEventDispatchThread();

        return substractShape;
    }

    /**
     * Clear all substracted Shape ever added to ComponentRegions for the given Component.
     * 
     * @param aComponent
     *            the Component.
     */
    public void clearSubstractShape(JComponent aComponent) {
        assert SwingUtilities.isEventDispatchThread();
        assert aComponent != null;

        if (substractShape != null) {

            final Area substractArea = substractComponents.get(aComponent);
            if (substractArea != null) {

                if (loggerSubstractShape.isDebugEnabled()) {
                    loggerSubstractShape.debug("clearSubstractShape : " + ShapeUtils.toString(substractArea));
                }
                substractShape.subtract(substractArea);
                if (loggerSubstractShape.isDebugEnabled()) {
                    loggerSubstractShape.debug("substractShape : " + ShapeUtils.toString(substractShape));
                }

                // A combined shape that becomes empty is set to null, which getSubstractShape
                // documents as meaning there is no shape.
                if (substractShape.isEmpty()) {
                    // No more shape to substract...
                    substractShape = null;
                } else if (substractShape.hasChanged()) {
                    // If the SubstractShape has changed, refresh it to be sure the Shape is immutable.
                    substractShape = new SubstractArea(substractShape);
                }

                this.setClippingStatusChanged(true);
                substractComponents.remove(aComponent);

                if (rootLayeredPane != null) {

                    if (!substractArea.isEmpty()) {
                        final Rectangle areaToRepaint = substractArea.getBounds();
                        repaintArea(areaToRepaint, null);
                    }

                    // All popups should now be repaint with the given DirtyRegion
                    Component[] children = rootLayeredPane.getComponentsInLayer(JLayeredPane.POPUP_LAYER);

                    // The dirty bounds are taken in screen coordinates and shifted into each
                    // popup's own coordinates. For example, a component at screen (300,200) and a
                    // popup at (250,150) give (50,50,w,h). getLocationOnScreen throws if the
                    // component is not showing.
                    final Rectangle dirtyBounds = aComponent.getBounds();
                    dirtyBounds.setLocation(aComponent.getLocationOnScreen());

                    for (int i = 0; i < children.length; i++) {
                        final JComponent c = (JComponent) children[i];
                        Point pos = c.getLocationOnScreen();
                        int x = dirtyBounds.x - pos.x;
                        int y = dirtyBounds.y - pos.y;
                        RepaintManager.currentManager(c).addDirtyRegion(c, x, y, dirtyBounds.width, dirtyBounds.height);
                    }
                }

            }
        }
    }

    /**
     * @return the graphicsConfiguration
     */
    public GraphicsConfiguration getGraphicsConfiguration() {
        return graphicsConfiguration;
    }

    /**
     * @return the graphicsID
     */
    public String getGraphicsID() {
        return graphicsID;
    }

    /**
     * @param aComp
     * @return true if the component is the root component or one of its descendants
     */
    public boolean handlesComponent(Component aComp) {
        // Requires a non-empty stack. Walks up the parent chain from the component and returns
        // false for null.
        Component rootComponent = orderedComponentRegions.get(0).getComponent();
        do {
            if (aComp == rootComponent) {
                return true;
            }
            if (aComp == null) {
                break;
            }
        } while ((aComp = aComp.getParent()) != null);

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Shares this monitor with setActive. While the stack is inactive, queued areas are kept
        // so that setActive can flush them later.
        synchronized (this) {
            if (isActive() == true) {
                /**
                 * The time out for updating the areas is finished and we are active, so we check if some
                 * areas need to be updated...
                 */
                Rectangle updatedArea = null;

                // All queued rectangles are merged into their bounding union. For example,
                // (0,0,10,10) and (20,20,5,5) give (0,0,25,25). An empty queue leaves null, which
                // updateArea treats as the whole stack.
                for (Rectangle rect : areaToUpdate) {
                    if (updatedArea == null) {
                        updatedArea = new Rectangle(rect);
                    } else {
                        updatedArea.add(rect);
                    }
                }

                areaToUpdate.clear();

                // The lock order here is this stack's monitor first, then the AWT tree lock taken
                // inside updateArea.
                this.updateArea(updatedArea);
            }
        }
    }

    /**
     * @return the clippingStatusChanged
     */
    public boolean isClippingStatusChanged() {
        return clippingStatusChanged;
    }

    /**
     * @param clippingChanged
     *            the clippingChanged to set
     */
    public void setClippingStatusChanged(boolean clippingChanged) {
        this.clippingStatusChanged = clippingChanged;
    }
}
