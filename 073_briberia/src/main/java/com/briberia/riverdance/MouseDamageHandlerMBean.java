package com.briberia.riverdance;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

/**
 * Management view of MouseDamageHandler. Its constructor registers it under MBEAN_NAME, and
 * dispose() unregisters that same name.
 */
public interface MouseDamageHandlerMBean extends Pokable {

    /**
     * Evaluates to "com.briberia.riverdance:name=MouseDamageHandler". Registration and
     * unregistration both use this constant, so changing it changes both.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(MouseDamageHandlerMBean.class) + ":name=MouseDamageHandler";

    /**
     * Returns the average time used to compute which components and region should use native graphics and which now won't.
     *
     * @return The average time used to compute which components and region should use native graphics and which now won't.
     */
    public double getAverageMarkingPhaseTime();

    /**
     * Returns the average time used by the mouse event handler to compute where the mouse moved and hence what part of the screen is now invalid.
     *
     * @return The average time used by the mouse event handler to compute where the mouse moved and hence what part of the screen is now invalid.
     */
    public double getAverageMouseDamageAreaComputeTime();

    /**
     * Sets the bounds for the the specified overlay on the specified screen.
     *
     * @param overlayName Name of the overlay.
     * @param deviceID    ID of the device where the overlay is (See: {@link java.awt.GraphicsDevice#getIDstring()}).
     * @param x           x coordinate of the overlay area.
     * @param y           y coordinate of the overlay area.
     * @param width       Width of the overlay area.
     * @param height      Height of the overlay area.
     */
    void setOverlayBounds(String overlayName, String deviceID, int x, int y, int width, int height);

    /**
     * Clear the specified overlay information.
     *
     * @param overlayName Name of the overlay.
     * @param deviceID    ID of the device where the overlay is (See: {@link java.awt.GraphicsDevice#getIDstring()}).
     */
    void clearOverlayBounds(String overlayName, String deviceID);

    /**
     * Returns an array of all string describing the overlay information (each entry is device ID, overlay name and bounds, separated by " - ").
     *
     * @return An array of all string describing the overlay information (each entry is device ID, overlay name and bounds, separated by " - ").
     */
    String[] getOverlayBoundsDescription();
}
