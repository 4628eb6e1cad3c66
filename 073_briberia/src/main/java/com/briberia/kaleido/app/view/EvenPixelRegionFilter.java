/*
 * A region filter that shifts and resizes zone bounds in place so that a zone starts on an even
 * pixel along one axis. The display's even-pixel constraint for a head decides whether that axis
 * is horizontal or vertical. There is one shared filter per head number, cached in a static map.
 * Each filter reads its constraint once when it is built. When a head has no constraint,
 * adjustBounds leaves the rectangle untouched.
 */
package com.briberia.kaleido.app.view;

import com.briberia.icontrol.web.region.RegionFilter;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.UIUtils;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class EvenPixelRegionFilter implements RegionFilter {
    private static final Logger log =
            Logger.getLogger(EvenPixelRegionFilter.class);

    private final UIUtils.EvenPixelConstraint evenPixelConstraint;

    /**
     * The map is keyed by head number. getInstance also synchronizes on this same map, so the
     * lookup and the put form one step and two threads cannot create two filters for one head.
     */
    private static final Map<Integer, EvenPixelRegionFilter> instances =
            Collections.synchronizedMap(
                    new HashMap<Integer, EvenPixelRegionFilter>());

    public static EvenPixelRegionFilter getInstance(int headNumber) {
        synchronized (instances) {
            EvenPixelRegionFilter instance = instances.get(headNumber);
            if (instance == null) {
                instance = new EvenPixelRegionFilter(headNumber);
                instances.put(headNumber, instance);
            }
            return instance;
        }
    }

    /**
     * The constraint is looked up once here and kept, as a final field, for as long as the cached
     * instance lives.
     */
    private EvenPixelRegionFilter(int headNumber) {
        this.evenPixelConstraint =
                DisplayProperties.getEvenPixelConstraint(headNumber);
    }

    public void adjustBounds(Rectangle zoneBounds) {
        // Proceed only when we have a constraint to apply
        if (evenPixelConstraint == null) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Constraint=" + evenPixelConstraint);
        }
        if (log.isDebugEnabled()) {
            log.debug("ZoneBounds=" + zoneBounds);
        }
        boolean positionAdjusted = false;
        // Apply the horizontal even pixel constraint
        if (evenPixelConstraint == UIUtils.EvenPixelConstraint.HORIZONTAL) {
            // Adjust horizontal position when needed
            if (zoneBounds.x % 2 != 0) {
                // The test is != 0, so a negative odd coordinate is also caught; for example -3
                // becomes -4.
                zoneBounds.x--;
                positionAdjusted = true;
                log.debug("Adjusted X position--.");
            }
            // Adjust horizontal size when needed
            if (zoneBounds.width % 2 != 0) {
                // When x moved left, the width grows by one so the right edge stays put: x=3, w=5
                // becomes x=2, w=6, and the edge stays at 8. When x was already even, the width is
                // trimmed instead: x=4, w=5 becomes x=4, w=4.
                if (positionAdjusted) {
                    zoneBounds.width++;
                    log.debug("Adjusted width++.");
                } else {
                    zoneBounds.width--;
                    log.debug("Adjusted width--.");
                }
            }
            // Apply the vertical even pixel constraint
        } else if (evenPixelConstraint == UIUtils.EvenPixelConstraint.VERTICAL) {
            // Adjust vertical position when needed
            if (zoneBounds.y % 2 != 0) {
                zoneBounds.y--;
                positionAdjusted = true;
                log.debug("Adjusted Y position--.");
            }
            // Adjust vertical size when needed
            if (zoneBounds.height % 2 != 0) {
                // Applies the same rule as the horizontal branch to y and height: y=1, h=3 becomes
                // y=0, h=4, while y=2, h=3 becomes y=2, h=2.
                if (positionAdjusted) {
                    zoneBounds.height++;
                    log.debug("Adjusted height++.");
                } else {
                    zoneBounds.height--;
                    log.debug("Adjusted height--.");
                }
            }
        }
    }
}
