/*
 * Replaces Swing's repaint manager so that damage is tracked per ComponentRegion rather than per
 * component, with plain Swing handling kept for components that have no region. Dirty rectangles
 * spread from a region to the regions under its unclippable area and to the unclippable or
 * native-painting regions above it, each with a PaintingStatus. Every region's rectangles merge
 * into one task in a lock-guarded map. paintDirtyComponentRegions swaps that map out, sorts the
 * tasks, paints them until a time deadline and re-queues what is left. It then syncs the toolkit
 * and tells listeners whether the deadline cut the pass short.
 */
package com.briberia.riverdance;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.MicroTimer;
import com.briberia.riverdance.geom.ShapeUtils;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Double buffering is switched off in the constructor, and painting happens only when an outside
 * loop calls paintDirtyComponentRegions.
 */
public class RiverdanceRepaintManager extends RepaintManager {

    private static Log logger = LogFactory.getLog(RiverdanceRepaintManager.class);

    /**
     * Takes the timing diagnostics of the budgeted paint loop, under the category name
     * "RepaintBudget", so they can be enabled apart from the general logger.
     */
    private static Log paintinglogger = LogFactory.getLog("RepaintBudget");

    /**
     * Fixed once per JVM by the static initializer, so changing the system property after class
     * loading has no effect.
     */
    private static final boolean NATIVE_PAINTING_ENABLED;

    /**
     * Lower bound on the length of a paint pass, in MicroTimer.queryTimer units, which the log
     * messages label as ms.
     */
    private volatile double minimumPaintingTimeBudget = 20.0d;

    /**
     * Absolute MicroTimer time by which the current cycle should end. At the default of 0,
     * cycleDeadline minus the grace period is negative, so the minimum budget alone sets the
     * painting deadline.
     */
    private volatile double cycleDeadline = 0.0d;

    /**
     * Subtracted from cycleDeadline to leave slack at the end of a cycle: 2 with several
     * processors, 10/3 (about 3.33) with one.
     */
    private volatile double paintingGracePeriod = (Runtime.getRuntime().availableProcessors() > 1 ? 2.0d : 10.0d / 3.0d);

    /**
     * Collects pending damage, one task per region. A LinkedHashMap keeps insertion order, and the
     * stable object sort in paintDirtyComponentRegions keeps that order among tasks of equal
     * priority.
     */
    private Map<ComponentRegion, PaintDirtyRegionTask> dirtyRegions = new LinkedHashMap<ComponentRegion, PaintDirtyRegionTask>();

    /**
     * Holds the snapshot that is being painted. It is swapped with dirtyRegions under lock, so
     * damage reported during painting goes into the other map.
     */
    private Map<ComponentRegion, PaintDirtyRegionTask> tmpDirtyRegions = new LinkedHashMap<ComponentRegion, PaintDirtyRegionTask>();

    private final PaintDirtyRegionTaskComparator paintDirtyRegionTaskComparator = new PaintDirtyRegionTaskComparator();

    /**
     * Scratch points reused by the incremental addDirtyRegion to avoid allocation. The recursive
     * markCompletelyDirty uses its own local points instead, because a recursive call would
     * overwrite these while the caller's loop still reads them.
     */
    private final Point screenClipPoint = new Point();

    private final Point newClipPoint = new Point();

    /**
     * Guards only the swap of the two maps and each remove or put on dirtyRegions. Merging a
     * rectangle into a task happens outside it.
     */
    private final Object lock = new Object();

    /**
     * Wrapped in a synchronized list, but iteration in paintDirtyComponentRegions still holds the
     * list's own monitor, because iterating a synchronized list requires that.
     */
    private final List<RiverdanceRepaintManagerListener> listeners = Collections.synchronizedList(new ArrayList<RiverdanceRepaintManagerListener>());

    /**
     * Copy-on-write, so the mouse damage handler can iterate the stacks while others attach or
     * detach them.
     */
    private final List<ComponentRegionStack> attachedComponentRegionStacks = new CopyOnWriteArrayList<ComponentRegionStack>();

    /**
     * Null whenever native painting is disabled, which refreshDamagedArea checks before using it.
     */
    private final MouseDamageHandler mouseDamageHandler;

    static {

        // Boolean.getBoolean is true only when the system property "<canonical class
        // name>.NATIVE_PAINTING_ENABLED" equals "true", ignoring case. A missing property counts
        // as false.
        boolean isNativePaintingEnabledFlag = Boolean.getBoolean(RiverdanceRepaintManager.class.getCanonicalName()
            + ".NATIVE_PAINTING_ENABLED");

        // A development system disables native painting whatever the property says.
        if (NativeInfo.isDevelopmentSystem()) {
            isNativePaintingEnabledFlag = false;
        }

        NATIVE_PAINTING_ENABLED = isNativePaintingEnabledFlag;

        logger.info("<clsinit> - Native Painting " + (NATIVE_PAINTING_ENABLED ? "enabled." : "disabled."));

    }

    public RiverdanceRepaintManager() {

        super();

        setDoubleBufferingEnabled(false);

        // The handler is created only when native painting is on, so the final field is null in
        // every other case.
        if (isNativePaintingEnabled()) {
            mouseDamageHandler = new MouseDamageHandler();
        } else {
            mouseDamageHandler = null;
        }

    }

    /**
     * @return the NATIVE_PAINTING_ENABLED
     */
    public static boolean isNativePaintingEnabled() {
        return NATIVE_PAINTING_ENABLED;
    }

    public void addRiverdanceRepaintManagerListener(RiverdanceRepaintManagerListener listener) {
        this.listeners.add(listener);
    }

    public void removeRiverdanceRepaintManagerListener(RiverdanceRepaintManagerListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Creates a stack for the given root container and attaches it to the manager.
     * 
     * @param rootContainer the root panel containing all hierarchy of components to look for
     * @return ComponentRegionStack
     */
    public ComponentRegionStack createComponentRegionStack(Container rootContainer) {
        // The stack is initialized from the root container before it is attached, so it is
        // complete by the time the mouse damage handler can see it. Pass the result to
        // releaseComponentRegionStack when it is no longer needed.
        final ComponentRegionStack stack = new ComponentRegionStack();
        stack.initialize(rootContainer);
        attachComponentRegionStack(stack);
        return stack;
    }

    /**
     * Releases given stack from manager and cleans it.
     * 
     * @param stack
     */
    public void releaseComponentRegionStack(ComponentRegionStack stack) {
        // Detaching comes first, so the stack leaves the attached list before it is cleaned.
        detachComponentRegionStack(stack);
        stack.clean();
    }

    /**
     * Given stack is attached to manager.
     * 
     * @param stack
     */
    public void attachComponentRegionStack(ComponentRegionStack stack) {
        // The contains check keeps duplicates out. A second attach of the same stack neither adds
        // it again nor calls setActive again.
        if (!attachedComponentRegionStacks.contains(stack)) {
            attachedComponentRegionStacks.add(stack);
            stack.setActive(true);
        }
    }

    /**
     * Given stack is detached from manager.
     * 
     * @param stack
     */
    public void detachComponentRegionStack(ComponentRegionStack stack) {
        // The stack is set inactive even when it was never attached.
        attachedComponentRegionStacks.remove(stack);
        stack.setActive(false);
    }

    /**
     * Merges one rectangle into the region's pending task, creating the task if there is none, and
     * ORs in the painting status through mergePaintingStatus. Returns the task's merged bounds,
     * which callers use as the area to pass on to regions above.
     */
    private Rectangle addDirtyRegion(ComponentRegion aRegion, int x, int y, int w, int h, PaintingStatus paintingStatus) {

        PaintDirtyRegionTask dirtyRegion;
        synchronized (lock) {
            // Remove rather than get, so the later put re-inserts the region at the end of the
            // LinkedHashMap's order, after regions damaged earlier.
            dirtyRegion = this.dirtyRegions.remove(aRegion);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Add dirty (" + paintingStatus.getName() + ") " + aRegion.getShortDesc() + " "
                + ShapeUtils.toString(new Rectangle(x, y, w, h)) + " status: " + aRegion.getStatus().getName());
        }

        if (dirtyRegion == null) {
            dirtyRegion = new PaintDirtyRegionTask(aRegion, x, y, w, h, paintingStatus);
        } else {
            dirtyRegion.mergePaintingStatus(paintingStatus);
            dirtyRegion.computeUnion(x, y, w, h);
        }

        try {
            synchronized (lock) {
                this.dirtyRegions.put(aRegion, dirtyRegion);
            }
        } catch (Exception e) {
            logger.error("Unable to set dirty region", e);
        }

        // These are the bounds after the merge, so they can be larger than the rectangle just
        // passed in.
        return dirtyRegion.getDirtyBounds();

    }

  

    /**
     * Full-damage path. Null and hidden regions are ignored. First the regions under an
     * unclippable area are marked, recursively, then this region with ALL, then the regions above
     * it.
     */
    private void markCompletelyDirty(ComponentRegion aRegion, int x, int y, int width, int height) {

        if (aRegion == null) {
            return;
        }

        if (aRegion.isHidden()) {
            return;
        }

        if (aRegion.getComponentArea().hasUnclippableArea()) {
            JComponent comp = aRegion.getComponent();

            // x and y are local to the component, so adding the component's position gives parent
            // coordinates, which are then converted to screen coordinates shared by all regions.
            Point screenClipPoint = new Point(x + comp.getX(), y + comp.getY());
            aRegion.getComponentArea().convertFromParentToScreen(screenClipPoint, screenClipPoint);

            ComponentRegion underRegion = null;
            Point newClipPoint = new Point();
            for (Iterator<ComponentRegion> it = aRegion.getUnderRegions().iterator(); it.hasNext();) {
                underRegion = it.next();
                underRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);
                // The recursion gives each under region the same full treatment in its own
                // coordinates, with the same width and height, so damage can go down several
                // levels.
                markCompletelyDirty(underRegion, newClipPoint.x, newClipPoint.y, width, height);
            }

        }

        // clipBound is the merged task bounds, so regions above receive the whole pending area of
        // this region, not only the new rectangle.
        Rectangle clipBound = addDirtyRegion(aRegion, x, y, width, height, PaintingStatus.ALL);

        // Damage goes upward only when this region is covered and something above it is
        // unclippable or painted natively.
        if (aRegion.isCovered() && (aRegion.hasUnclippableAboveRegions() || aRegion.hasNativePaintingAboveRegions())) {

            JComponent comp = aRegion.getComponent();

            // Translate X and Y coordinates into component local coordinate
            // system and convert result to screen coordinate system
            Point screenClipPoint = new Point(clipBound.x + comp.getX(), clipBound.y + comp.getY());
            aRegion.getComponentArea().convertFromParentToScreen(screenClipPoint, screenClipPoint);

            ComponentRegion aboveRegion;
            Point newClipPoint = new Point();
            // On this full-damage path every unclippable region above receives OVER damage, with
            // no check against its drawable area.
            for (Iterator<ComponentRegion> iter = aRegion.getUnclippableAboveRegions().iterator(); iter.hasNext();) {
                aboveRegion = iter.next();
                aboveRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);
                addDirtyRegion(aboveRegion, newClipPoint.x, newClipPoint.y, clipBound.width, clipBound.height,
                    PaintingStatus.OVER);
            }

            for (Iterator<ComponentRegion> iter = aRegion.getNativePaintingAboveRegions().iterator(); iter.hasNext();) {
                aboveRegion = iter.next();

                // A native-painting region above is marked ALL only when it uses native graphics
                // and its drawable area meets the damaged rectangle in screen coordinates.
                if (aboveRegion.useNativeGraphics()) {
                    aboveRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);

                    if (aboveRegion.getComponentArea().getDrawableArea()
                        .intersects(screenClipPoint.x, screenClipPoint.y, clipBound.width, clipBound.height)) {
                        addDirtyRegion(aboveRegion, newClipPoint.x, newClipPoint.y, clipBound.width, clipBound.height,
                            PaintingStatus.ALL);
                    }

                }

            }

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.RepaintManager#markCompletelyDirty(javax.swing.JComponent)
     */
    @Override
    public void markCompletelyDirty(JComponent aComponent) {

        // A component without a region falls back to Swing's own repaint manager.
        ComponentRegion region = ComponentRegion.getRegion(aComponent);
        if (region != null) {
            // The tree lock is held for the whole walk over the region graph, including every
            // recursive step.
            synchronized (aComponent.getTreeLock()) {
                markCompletelyDirty(region, 0, 0, aComponent.getWidth(), aComponent.getHeight());
            }
        } else {
            super.markCompletelyDirty(aComponent);
        }

    }

    /**
     * Same as {@link #markCompletelyDirty(JComponent)} but for a region on component.
     * 
     * @param aComponent
     * @param x
     * @param y
     * @param width
     * @param height
     */
    void markCompletelyDirty(JComponent aComponent, int x, int y, int width, int height) {

        ComponentRegion region = ComponentRegion.getRegion(aComponent);
        if (region != null) {
            synchronized (aComponent.getTreeLock()) {
                markCompletelyDirty(region, x, y, width, height);
            }
        } else {
            // The fallback marks the whole component dirty and ignores the rectangle.
            super.markCompletelyDirty(aComponent);
        }

    }

    /**
     * Incremental path. Under regions are marked only when the unclippable area was updated, and
     * only one level deep, with ALL. This region gets INCREMENTAL, and regions above get OVER or
     * ALL only where their drawable area meets the merged clip.
     */
    private void addDirtyRegion(ComponentRegion aRegion, int x, int y, int w, int h) {

        if (aRegion.isHidden()) {
            return;
        }

        // If the region contains reference to windows under, we will also mark those as dirty

        if (aRegion.getComponentArea().isUnclippableAreaUpdated()) {
            JComponent comp = aRegion.getComponent();

            // Translate X and Y coordinates into component local coordinate
            // system and convert result to screen coordinate system
            screenClipPoint.setLocation(x + comp.getX(), y + comp.getY());
            aRegion.getComponentArea().convertFromParentToScreen(screenClipPoint, screenClipPoint);

            List<ComponentRegion> underRegions = aRegion.getUnderRegions();

            for (int index = 0; index < underRegions.size(); index++) {
                ComponentRegion underRegion = underRegions.get(index);
                underRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);
                addDirtyRegion(underRegion, newClipPoint.x, newClipPoint.y, w, h, PaintingStatus.ALL);
            }

        }

        // clip is the merged bounds of this region's task, and it sets the area passed to the
        // regions above.
        Rectangle clip = addDirtyRegion(aRegion, x, y, w, h, PaintingStatus.INCREMENTAL);

        // If current dirty region has any window above that actually will overlay this region, add overlapping regions to
        // dirty region manager.
        if (aRegion.isCovered() && (aRegion.hasUnclippableAboveRegions() || aRegion.hasNativePaintingAboveRegions())) {

            JComponent comp = aRegion.getComponent();

            // Translate X and Y coordinates into component local coordinate
            // system and convert result to screen coordinate system
            screenClipPoint.setLocation(clip.x + comp.getX(), clip.y + comp.getY());
            aRegion.getComponentArea().convertFromParentToScreen(screenClipPoint, screenClipPoint);

            ComponentRegion aboveRegion;
            for (Iterator<ComponentRegion> iter = aRegion.getUnclippableAboveRegions().iterator(); iter.hasNext();) {
                aboveRegion = iter.next();
                aboveRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);

                if (aboveRegion.getComponentArea().getDrawableArea()
                    .intersects(screenClipPoint.x, screenClipPoint.y, clip.width, clip.height)) {
                    addDirtyRegion(aboveRegion, newClipPoint.x, newClipPoint.y, clip.width, clip.height, PaintingStatus.OVER);
                }
            }

            for (Iterator<ComponentRegion> iter = aRegion.getNativePaintingAboveRegions().iterator(); iter.hasNext();) {

                aboveRegion = iter.next();

                if (aboveRegion.useNativeGraphics()) {
                    aboveRegion.getComponentArea().convertFromScreen(screenClipPoint, newClipPoint);

                    if (aboveRegion.getComponentArea().getDrawableArea()
                        .intersects(screenClipPoint.x, screenClipPoint.y, clip.width, clip.height)) {
                        addDirtyRegion(aboveRegion, newClipPoint.x, newClipPoint.y, clip.width, clip.height,
                            PaintingStatus.ALL);
                    }

                }

            }

        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.RepaintManager#addDirtyRegion(javax.swing.JComponent, int, int, int, int)
     */
    @Override
    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {

        // Empty or inverted rectangles and null components return before the region lookup. For
        // example, w = 0 with h = 50 queues nothing.
        if (w <= 0 || h <= 0 || c == null) {
            return;
        }

        ComponentRegion region = ComponentRegion.getRegion(c);
        if (region != null) {
            synchronized (c.getTreeLock()) {
                addDirtyRegion(region, x, y, w, h);
            }
        } else {
            super.addDirtyRegion(c, x, y, w, h);
        }

    }

    /**
     * @return the minimumPaintingTimeBudget
     */
    public double getMinimumPaintingTimeBudget() {
        return minimumPaintingTimeBudget;
    }

    /**
     * @param minimumPaintingTimeBudget the minimumPaintingTimeBudget to set
     */
    public void setMinimumPaintingTimeBudget(double minimumPaintingTimeBudget) {
        this.minimumPaintingTimeBudget = minimumPaintingTimeBudget;
    }

    /**
     * Lets the mouse damage handler, when native painting is enabled, mark accelerated components of the attached
     * stacks so that damaged areas get refreshed.
     */
    public void refreshDamagedArea() {

        // This is a no-op when native painting is disabled.
        if (this.mouseDamageHandler != null) {
            this.mouseDamageHandler.markAcceleratedComponents(attachedComponentRegionStacks);
        }

    }

    /**
     * Paints one budgeted batch. Tasks are sorted by priority, and each is painted until the
     * deadline passes. The rest go back into the live map, merging with any damage that arrived
     * meanwhile.
     */
    public void paintDirtyComponentRegions() {

        // Updates painting dirty regions map with current map.
        // This is done by replacing internal dirty region with tmp dirty region map.
        synchronized (lock) {

            // After the swap, the map being painted is no longer reachable by adders, and the
            // emptied map collects new damage.
            Map<ComponentRegion, PaintDirtyRegionTask> tmp = this.tmpDirtyRegions;
            this.tmpDirtyRegions = this.dirtyRegions;
            this.dirtyRegions = tmp;
            this.dirtyRegions.clear();

        }

        // A pass with nothing to paint returns before the toolkit sync and before listeners are
        // notified.
        if (this.tmpDirtyRegions.isEmpty()) {
            return;
        }

        // The entries are copied into an array so they can be sorted without changing the snapshot
        // map's order.
        Map.Entry<ComponentRegion, PaintDirtyRegionTask>[] tasks = this.tmpDirtyRegions.entrySet().toArray(
            new Map.Entry[this.tmpDirtyRegions.size()]);
        Arrays.sort(tasks, paintDirtyRegionTaskComparator);

        double start = MicroTimer.queryTimer();

        // At least minimumPaintingTimeBudget is always granted. For example, with start 1000,
        // budget 20, grace 2 and cycleDeadline 1030, the result is max(1028, 1020) = 1028. With
        // cycleDeadline 1010 it is max(1008, 1020) = 1020.
        double paintingDeadline = Math.max(this.cycleDeadline - paintingGracePeriod, start + minimumPaintingTimeBudget);

        if (paintinglogger.isDebugEnabled()) {
            paintinglogger.debug("Painting deadline: " + (long) paintingDeadline + ", taskCount:" + tasks.length);
        }

        PaintDirtyRegionTask task;
        int x;
        boolean reached = false;
        double lastTaskPaintingTime = 0;

        for (x = 0; x < tasks.length; x++) {

            task = tasks[x].getValue();

            if (logger.isDebugEnabled()) {
                logger.debug(task);
            }

            // The deadline is checked after painting, so at least one task is painted each pass,
            // and a slow task can overrun the deadline.
            task.paint();

            if (MicroTimer.queryTimer() >= paintingDeadline) {
                reached = true;
                if (paintinglogger.isDebugEnabled()) {
                    paintinglogger.debug("Last task painting time: " + lastTaskPaintingTime + "ms. Task=" + task
                        + ", task:" + x + "/" + tasks.length);
                }
                if (paintinglogger.isDebugEnabled()) {
                    paintinglogger.debug("Over painting time budget. Painted " + (x + 1) + "/" + tasks.length + " in about "
                        + (MicroTimer.queryTimer() - start) + "ms");
                }

                // The snapshot is cleared before re-queuing, and the re-queued tasks go into the
                // live dirtyRegions map through the six-argument addDirtyRegion.
                this.tmpDirtyRegions.clear();

                // If there are remaining dirty region, re-add them
                PaintDirtyRegionTask dirtyTask;
                // The loop starts after x because task x has already been painted. Each leftover
                // keeps its bounds and painting status, and it joins any new damage for the same
                // region.
                for (int y = x + 1; y < tasks.length; y++) {
                    dirtyTask = tasks[y].getValue();
                    addDirtyRegion(tasks[y].getKey(), dirtyTask.getDirtyBounds().x, dirtyTask.getDirtyBounds().y,
                        dirtyTask.getDirtyBounds().width, dirtyTask.getDirtyBounds().height, dirtyTask.getPaintingStatus());
                }
                break;
            }
        }

        if (paintinglogger.isDebugEnabled()) {
            paintinglogger.debug("Painting end: " + (long) MicroTimer.queryTimer());
        }

        // Synchronize the toolkit's graphics state
        if (paintinglogger.isDebugEnabled()) {

            double startSync = MicroTimer.queryTimer();
            // Toolkit.sync flushes the toolkit's graphics state. It is timed only when the budget
            // log is at debug level.
            Toolkit.getDefaultToolkit().sync();
            double endSync = MicroTimer.queryTimer();
            paintinglogger.debug("Sync: " + (endSync - startSync) + "ms.");
        } else {
            Toolkit.getDefaultToolkit().sync();
        }

        // Notify listeners
        synchronized (this.listeners) {

            // Listeners are told on every non-empty pass. The flag is true when the deadline
            // stopped painting and work was re-queued.
            if (!this.listeners.isEmpty()) {
                RiverdanceRepaintManagerListener listener;

                for (Iterator<RiverdanceRepaintManagerListener> iter = this.listeners.iterator(); iter.hasNext();) {
                    listener = iter.next();

                    if (paintinglogger.isDebugEnabled()) {
                        double startNotify = MicroTimer.queryTimer();
                        listener.dirtyComponentsPainted(reached);
                        double endNotify = MicroTimer.queryTimer();
                        paintinglogger.debug("Notify listener: " + (endNotify - startNotify) + "ms. Class="
                            + listener.getClass());
                    } else {
                        listener.dirtyComponentsPainted(reached);
                    }

                }

            }

        }

        // The snapshot is cleared so that the next swap hands adders an empty map.
        this.tmpDirtyRegions.clear();

        double end = MicroTimer.queryTimer();

        if (paintinglogger.isDebugEnabled()) {
            paintinglogger.debug("Total: " + (end - start) + "ms.");
        }

    }

    /**
     * Orders tasks by descending painting priority. For priorities 5 and 3, it returns 3 - 5 = -2,
     * so the task with 5 comes first. Pairs related by stacking, one under the other's unclippable
     * area or a native region above the other, compare as equal. The stable sort then keeps their
     * insertion order.
     */
    private static class PaintDirtyRegionTaskComparator implements Comparator<Map.Entry<ComponentRegion, PaintDirtyRegionTask>> {

        public int compare(Map.Entry<ComponentRegion, PaintDirtyRegionTask> o1,
                           Map.Entry<ComponentRegion, PaintDirtyRegionTask> o2) {

            final ComponentRegion o1Key = o1.getKey();
            final ComponentRegion o2Key = o2.getKey();

            if ((o1Key.hasUnclippableAboveRegions() && o2Key.hasUnderRegions())

            || (o1Key.hasUnderRegions() && o2Key.hasUnclippableAboveRegions())) {
                return 0;
            }

            if ((o1Key.useNativeGraphics() && o2Key.getNativePaintingAboveRegions().contains(o1Key))

            || (o2Key.useNativeGraphics() && o1Key.getNativePaintingAboveRegions().contains(o2Key))) {

                return 0;
            }

            return o2.getValue().getPaintingPriority() - o1.getValue().getPaintingPriority();
        }
    }

    /**
     * Counts regions waiting for a later pass. The snapshot currently being painted is not
     * included.
     */
    public int getDirtyRegionsCount() {
        return this.dirtyRegions.size();
    }

    /**
     * Takes an absolute MicroTimer time. The next pass ends no earlier than this value minus the
     * grace period, and never sooner than the minimum budget allows.
     */
    public void setCycleDeadline(double cycleDeadline) {
        this.cycleDeadline = cycleDeadline;
    }

    /**
     * @return the paintingGracePeriod
     */
    public double getPaintingGracePeriod() {
        return paintingGracePeriod;
    }

    /**
     * @param paintingGracePeriod the paintingGracePeriod to set
     */
    public void setPaintingGracePeriod(double paintingGracePeriod) {
        this.paintingGracePeriod = paintingGracePeriod;
    }
}
