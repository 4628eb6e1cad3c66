/*
 * Tracks where the mouse has moved on each screen and, during each marking pass, decides which
 * accelerated component regions may paint with native graphics. A global AWT listener turns
 * mouse-moved and mouse-dragged events into screen coordinates and grows a per-device damage
 * rectangle by a 64x64 box around the pointer. markAcceleratedComponents then polls the pointer
 * position and walks each region stack. It turns native graphics off for regions that touch the
 * damage area, lie near the pointer, lack rectangular clipping or overlap an overlay, and then
 * clears that screen's damage area. The recomputeNativeGraphicsState flag links mouse events,
 * overlay changes and the marking pass, and the pass resets it when it finishes.
 */
package com.briberia.riverdance;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;
import com.briberia.riverdance.util.OverlayInfo;
import com.briberia.riverdance.util.OverlayWindowUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MouseDamageHandler implements AWTEventListener, MouseDamageHandlerMBean {
    /**
     * The {@link org.apache.commons.logging.Log} instance for this class.
     */
    private static Log log = LogFactory.getLog(MouseDamageHandler.class);

    /**
     * An empty rectangle, this is not <code>null</code> to simplify processing when computing areas.
     */
    private static final Rectangle EMPTY_RECTANGLE = new Rectangle(0, 0, -1, -1);

    /**
     * The damage box is centred on the pointer using the half sizes, so a move at (100,100) adds
     * the rectangle (68,68,64,64).
     */
    private static final int MOUSE_DAMAGE_WIDTH = 64;
    private static final int MOUSE_DAMAGE_HEIGHT = 64;
    private static final int MOUSE_DAMAGE_HALF_WIDTH = MOUSE_DAMAGE_WIDTH / 2;
    private static final int MOUSE_DAMAGE_HALF_HEIGHT = MOUSE_DAMAGE_HEIGHT / 2;

    /**
     * <p>
     * A temporary rectangle to avoid doing allocations all the time when computing areas.
     * </p>
     */
    private final Rectangle tmpDamageArea = new Rectangle(EMPTY_RECTANGLE);

    /**
     * Keyed by GraphicsDevice ID string, with one entry per screen present at construction; IDs
     * missing from this map are logged and ignored by mouseMoved, and get a throwaway empty
     * rectangle in markAcceleratedComponents.
     */
    private final Map<String, Rectangle> mouseDamageAreas;

    /**
     * Entries are looked up with a fresh OverlayInfo built from name and device ID, so replacing
     * and clearing an overlay depend on OverlayInfo's equality.
     */
    private final Set<OverlayInfo> overlays = new HashSet<OverlayInfo>();

    /**
     * Created in the constructor and disposed in dispose.
     */
    private final OverlayWindowUtils overlayListener;

    /**
     * Null when the reflective lookup fails; mouseEventReceived then computes screen coordinates
     * from the component's position instead.
     */
    private final Method mouseEventGetXOnScreenMethod;

    private final Method mouseEventGetYOnScreenMethod;


    /**
     * Pointer position and device from the last updateMousePosition call; both are null until the
     * first marking pass.
     */
    private Point mouseLocation;

    private String mouseGraphicsID;

    /**
     * Square around the pointer with a half side of MIN_MOUSE_DISTANCE, or MAX_MOUSE_DISTANCE
     * after a fast move; isNearMouse tests component bounds against it.
     */
    private final Rectangle potentialMouseLocationArea = new Rectangle();

    /**
     * With this half side the square is 400x400 pixels, against 200x200 for MIN_MOUSE_DISTANCE.
     */
    private static final int MAX_MOUSE_DISTANCE = 50 * 4;

    private static final int MIN_MOUSE_DISTANCE = 50 * 2;

    /**
     * Compared with a squared distance, so any move longer than 10 pixels counts as fast.
     */
    private static final int SQUARE_MOVE_THRESHOLD = 100;

    /**
     * Each tracker is built with a size of 200, and its average is exposed through the MBean
     * getters.
     */
    private final SamplesTracker markingPhaseTime = new SamplesTracker(200);

    private final SamplesTracker mouseDamageAreaComputeTime = new SamplesTracker(200);

    /**
     * <p>
     * Indicates whether we need to re-compute which component needs to use their native graphics.
     * </p>
     * <p>
     * We need to recompute:
     * <ul>
     * <li>If the mouse moved since the last run</li>
     * <li>If damage was done in any of the screen</li>
     * <li>If, on any of the screen, overlays were added / moved</li>
     * </ul>
     * </p>
     */
    private boolean recomputeNativeGraphicsState = true;

    /**
     * Needs the local screens to exist when it runs, because the per-device damage map is filled
     * only here.
     */
    public MouseDamageHandler() {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        mouseDamageAreas = new HashMap<String, Rectangle>(devices.length);
        for (GraphicsDevice graphicsDevice : devices) {
            String deviceID = graphicsDevice.getIDstring();
            log.debug("<init> - Initialize damage area for Graphics Device " + deviceID);
            mouseDamageAreas.put(deviceID, new Rectangle(EMPTY_RECTANGLE));
            recomputeNativeGraphicsState = true;
        }
        Method tmpGetXMethod = null;
        Method tmpGetYMethod = null;
        try {
            // These lookups fail on runtimes whose MouseEvent has no such methods, leaving both
            // fields null.
            tmpGetXMethod = MouseEvent.class.getMethod("getXOnScreen");
            tmpGetYMethod = MouseEvent.class.getMethod("getYOnScreen");
        } catch (Exception e) {
            log.debug("<init> - Cannot find the getXOnScreen method on MouseEvent class. We might run with a Java older than 1.6.");
        }
        mouseEventGetXOnScreenMethod = tmpGetXMethod;
        mouseEventGetYOnScreenMethod = tmpGetYMethod;

        // Only mouse motion events are requested, and eventDispatched further keeps only
        // MOUSE_MOVED and MOUSE_DRAGGED.
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_MOTION_EVENT_MASK);
        overlayListener = new OverlayWindowUtils();
        try {
            // A failed registration is only logged, and the handler keeps working without the
            // MBean.
            MBeanUtils.registerMBean(this, MBEAN_NAME, MouseDamageHandlerMBean.class);
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Failed to register MouseDamageHandler MBean - " + MBEAN_NAME, e);
            }
        }

    }

    /**
     * Undoes the constructor's work: disposes the overlay helper, removes the AWT listener and
     * unregisters the MBean.
     */
    public void dispose() {
        overlayListener.dispose();
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        try {
            MBeanUtils.unregisterMBean(MouseDamageHandlerMBean.MBEAN_NAME);
        } catch (Exception e) {
            if (log.isWarnEnabled()) {
                log.warn("Failed to unregister MouseDamageHandler MBean - " + MBEAN_NAME, e);
            }
        }
    }

    private void mouseEventReceived(MouseEvent event) {
        double startTime = MicroTimer.queryTimer();

        // The screen is taken from the source component's graphics configuration, not from the
        // pointer.
        String deviceID = event.getComponent().getGraphicsConfiguration().getDevice().getIDstring();

        int xInScreen = 0;
        int yInScreen = 0;
        boolean useFallback = true;
        if (mouseEventGetXOnScreenMethod != null && mouseEventGetYOnScreenMethod != null) {
            try {
                xInScreen = ((Integer) mouseEventGetXOnScreenMethod.invoke(event)).intValue();
                yInScreen = ((Integer) mouseEventGetYOnScreenMethod.invoke(event)).intValue();
                useFallback = false;
            } catch (Exception e) {
                log.warn("mouseEventReceived - Failed to get the mouse position on screen using reflection. Use the fallback method.", e);
            }
        }
        // Without reflection, the event's component-relative point is offset by the component's
        // screen origin, for example (10,5) on a component at (300,200) gives (310,205); a cached
        // ComponentRegion's bounds are used when one exists.
        if (useFallback) {
            Component source = event.getComponent();
            ComponentRegion region = ComponentRegion.getRegion(source);
            if (region != null) {
                Rectangle compBoundInScreen = region.getComponentArea().getComponentBounds();
                xInScreen = event.getX() + compBoundInScreen.x;
                yInScreen = event.getY() + compBoundInScreen.y;
            } else {
                Point compOnScreen = source.getLocationOnScreen();
                xInScreen = event.getX() + compOnScreen.x;
                yInScreen = event.getY() + compOnScreen.y;
            }
        }
        mouseMoved(deviceID, xInScreen, yInScreen);
        double stopTime = MicroTimer.queryTimer();
        // The time recorded covers coordinate conversion plus the damage area update.
        mouseDamageAreaComputeTime.addSample(stopTime - startTime);
    }

    /**
     * <p>
     * Register that a mouse move has occurred on the graphic device identified by deviceID, at the (x,y) position (in screen coordinate).
     * </p>
     * <p>
     * Update the size of the specified device mouse damage area.
     * </p>
     *
     * @param deviceID Identifier of the {@link java.awt.GraphicsDevice} (part of {@link java.awt.GraphicsConfiguration}) where the mouse move occurred.
     * @param x        x coordinate (screen) of the position where the mouse move occurred.
     * @param y        y coordinate (screen) of the position where the mouse move occurred.
     */
    private void mouseMoved(String deviceID, int x, int y) {
        Rectangle mouseDamageArea = mouseDamageAreas.get(deviceID);
        if (mouseDamageArea != null) {
            // tmpDamageArea is reused for every event, so no rectangle is allocated per move.
            tmpDamageArea.setBounds(x - MOUSE_DAMAGE_HALF_WIDTH, y - MOUSE_DAMAGE_HALF_HEIGHT, MOUSE_DAMAGE_WIDTH, MOUSE_DAMAGE_HEIGHT);
            // Rectangle.add grows the area to the bounding box of both, so moves at (100,100) and
            // then (300,100) leave (68,68,264,64); because the cleared area has a negative size,
            // the first add yields just the new box.
            mouseDamageArea.add(tmpDamageArea);
            recomputeNativeGraphicsState = true;
            if (log.isDebugEnabled()) {
                log.debug("mouseEventReceived - Received a MouseEvent on screen " + deviceID + ". Position [" + x + ", " + y + "].");
                log.debug("mouseEventReceived - DamageArea for screen " + deviceID + " is now: " + mouseDamageArea);
            }
        } else {
            log.info("mouseEventReceived - No damageArea configured for screen " + deviceID);
        }
    }

    /**
     * Polls the pointer instead of using events, so a move that produced no event is still seen by
     * the marking pass.
     */
    private void updateMousePosition() {
        PointerInfo mousePosition = MouseInfo.getPointerInfo();
        Point oldMouseLocation = mouseLocation;
        String oldMouseGraphicsID = mouseGraphicsID;
        mouseGraphicsID = mousePosition.getDevice().getIDstring();
        mouseLocation = mousePosition.getLocation();
        int mouseArea = MIN_MOUSE_DISTANCE;
        if (mouseLocation != null && oldMouseLocation != null) {
            double mouseMoveSqDistance = Double.MAX_VALUE;
            // A screen change short-circuits the test and leaves the distance at Double.MAX_VALUE,
            // which forces the large area; on the same screen, a move from (0,0) to (6,8) gives
            // 100 and keeps the small area, while (9,9) gives 162 and switches to the large one.
            if (!StringUtils.equals(oldMouseGraphicsID, mouseGraphicsID) || (mouseMoveSqDistance = mouseLocation.distanceSq(oldMouseLocation.x, oldMouseLocation.y)) != 0) {
                // The mouse either moved is position, or moved to another screen since last check.
                // => we have to recompute the graphics state.

                // FIXME might need to recompute only the state of the graphics on the screen that has changed!
                recomputeNativeGraphicsState = true;

                if (mouseMoveSqDistance > SQUARE_MOVE_THRESHOLD) {
                    // The mouse moved further than the threshold (ie. fast move)...
                    mouseArea = MAX_MOUSE_DISTANCE;
                }
            }
        }
        // On the first poll no old location exists, so the small area is used and the recompute
        // flag is left unchanged.
        potentialMouseLocationArea.setBounds(mouseLocation.x - mouseArea, mouseLocation.y - mouseArea, 2 * mouseArea, 2 * mouseArea);
    }

    /**
     * True only when the region is on the pointer's screen and its bounds overlap the square
     * around the pointer.
     */
    private boolean isNearMouse(ComponentRegion region) {
        Rectangle componentBounds = region.getComponentArea().getComponentBounds();
        String componentGraphicsID = region.getComponentRegionStack().getGraphicsID();
        if (StringUtils.equals(componentGraphicsID, mouseGraphicsID)) {
            if (componentBounds.intersects(potentialMouseLocationArea)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the region's visible area, computed with the stack's substract shape, comes back
     * as a rectangle list or is a single rectangle.
     */
    private boolean hasRectangleClipping(ComponentRegion region) {
        SubstractArea substractShape = region.getComponentRegionStack().getSubstractShape();
        Area visibleArea = region.getComponentArea().getVisibleArea(substractShape);
        List<Rectangle> visibleAreaAsRectangles = region.getVisibleAreaAsrectangle(visibleArea);
        if (visibleAreaAsRectangles != null) {
            return true;
        } else if (visibleArea.isRectangular()) {
            return true;
        }
        return false;
    }

    /**
     * Overlay bounds are already enlarged by the mouse damage box in setOverlayBounds, so a region
     * just outside an overlay can still match.
     */
    private boolean intersectOverlays(ComponentRegion region) {
        String graphicID = region.getComponentRegionStack().getGraphicsID();
        Rectangle regionBounds = region.getComponentArea().getComponentBounds();
        if (overlays != null && overlays.size() > 0) {
            for (OverlayInfo overlay : overlays) {
                if (StringUtils.equals(graphicID, overlay.getDeviceID()) && overlay.getBounds().intersects(regionBounds)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls the pointer first so that a pointer move sets the recompute flag before the stacks are
     * checked.
     */
    public void markAcceleratedComponents(List<ComponentRegionStack> stacks) {
        double startTime = MicroTimer.queryTimer();
        updateMousePosition();
        for (ComponentRegionStack componentRegionStack : stacks) {
            String deviceID = componentRegionStack.getGraphicsID();
            Rectangle damageArea = mouseDamageAreas.get(deviceID);
            if (damageArea == null) {
                damageArea = new Rectangle(EMPTY_RECTANGLE);
            }
            // Stacks are skipped unless something changed; a skipped stack's damage area is not
            // cleared and keeps growing until the next recompute.
            if (recomputeNativeGraphicsState || componentRegionStack.isClippingStatusChanged()) {
                // Native graphics state needs to be recomputed.
                componentRegionStack.setClippingStatusChanged(false);

                List<ComponentRegion> acceleratedComponentRegions = componentRegionStack.getAcceleratedComponentRegions();
                if (acceleratedComponentRegions.size() > 0) {
                    for (ComponentRegion region : acceleratedComponentRegions) {
                        // Regions the mouse has passed over since the last pass always lose native
                        // graphics.
                        if (damageArea.intersects(region.getComponentArea().getComponentBounds())) {
                            region.useNativeGraphics(false);
                        } else {
                            // Native graphics stays on only if the region is away from the
                            // pointer, has rectangular clipping and touches no overlay.
                            boolean useNativeGraphics = true;
                            // Region is not within the mouse damage area
                            // => Test if the region intersects any overlay.
                            // => Test if the accelerated region is "too" close to the mouse current location.
                            if (isNearMouse(region) || !hasRectangleClipping(region) || intersectOverlays(region)) {
                                useNativeGraphics = false;
                            }
                            region.useNativeGraphics(useNativeGraphics);
                        }
                    }
                }
                // Clean the damage area for that screen.
                damageArea.setBounds(EMPTY_RECTANGLE);
            }
        }
        // Reset only after every stack has been handled, so the next pass skips stacks unless an
        // event, an overlay change or a stack's clipping status sets it again.
        recomputeNativeGraphicsState = false;
        double stopTime = MicroTimer.queryTimer();
        markingPhaseTime.addSample(stopTime - startTime);
    }

    public double getAverageMarkingPhaseTime() {
        return markingPhaseTime.average();
    }

    public double getAverageMouseDamageAreaComputeTime() {
        return mouseDamageAreaComputeTime.average();
    }

    /**
     * The stored bounds are padded by the mouse damage box, so an overlay at (100,50,200,100) is
     * stored as (68,18,264,164).
     */
    public void setOverlayBounds(final String overlayName, final String deviceID, final int x, final int y, final int width, final int height) {
        Runnable setBounds = new Runnable() {
            public void run() {
                OverlayInfo overlay = new OverlayInfo(overlayName, deviceID);
                overlay.setBounds(x - MOUSE_DAMAGE_HALF_WIDTH, y - MOUSE_DAMAGE_HALF_HEIGHT, width + MOUSE_DAMAGE_WIDTH, height + MOUSE_DAMAGE_HEIGHT);
                // Remove before adding so that an existing entry for this overlay is replaced.
                overlays.remove(overlay);
                // Sets the flag so that the next marking pass re-evaluates every stack against the
                // new overlay.
                overlays.add(overlay);
                recomputeNativeGraphicsState = true;
            }
        };
        // overlays is changed only on the event dispatch thread: directly when already on it,
        // otherwise through invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setBounds.run();
        } else {
            SwingUtilities.invokeLater(setBounds);
        }
    }

    /**
     * Like setOverlayBounds, this removes the entry on the event dispatch thread; removal relies
     * on OverlayInfo equality for the given name and device.
     */
    public void clearOverlayBounds(final String overlayName, final String deviceID) {
        Runnable clearBounds = new Runnable() {
            public void run() {
                OverlayInfo overlay = new OverlayInfo(overlayName, deviceID);
                overlays.remove(overlay);
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            clearBounds.run();
        } else {
            SwingUtilities.invokeLater(clearBounds);
        }
    }

    /**
     * Each entry reads "deviceID - name - bounds", and the bounds shown include the damage-box
     * padding.
     */
    public String[] getOverlayBoundsDescription() {
        List<String> descriptions = new ArrayList<String>();
        for (OverlayInfo overlay : overlays) {
            String description = overlay.getDeviceID() + " - " + overlay.getName() + " - " + overlay.getBounds();
            descriptions.add(description);
        }
        return descriptions.toArray(new String[descriptions.size()]);
    }

    /**
     * Runs for every mouse motion event in the application, so the work done per event stays
     * small.
     */
    public void eventDispatched(AWTEvent event) {
        if (event.getID() == MouseEvent.MOUSE_MOVED || event.getID() == MouseEvent.MOUSE_DRAGGED) {
            mouseEventReceived((MouseEvent) event);
        }
    }

    /**
     * Has an empty body, so calling it has no effect on this handler.
     */
    public void poke() {
    }
}
