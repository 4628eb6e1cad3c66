package com.briberia.icontrol.web.region;

import java.awt.Rectangle;

/**
 * Adjusts the bounds that a Region computes, in place (such as the wall's even pixel alignment).
 */
public interface RegionFilter {

    void adjustBounds(Rectangle bounds);
}
