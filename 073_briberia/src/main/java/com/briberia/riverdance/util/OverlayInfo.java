package com.briberia.riverdance.util;

import java.awt.Component;
import java.awt.Rectangle;

import org.apache.commons.lang.StringUtils;

/**
 * Name, device and bounds of an overlay window.
 */
public final class OverlayInfo {
    
    /**
     * Gets the unique name.
     *
     * @param comp The component to retrieve the unique name of.
     * @return The unique name of the specified component.
     */
    private static String getUniqueName(final Component comp) {
        // Built from the canonical class name and hashCode, so it stays the same only while
        // hashCode does. Anonymous and local classes have no canonical name, so their names start
        // with "null@".
        return comp.getClass().getCanonicalName() + "@" + comp.hashCode();
    }

    /** The overlay name. */
    private final String name;

    /** The overlay bounds. */
    private final Rectangle bounds = new Rectangle();

    /** The overlay device ID. */
    private final String deviceID;
    
    /**
     * Instantiates a new overlay info.
     *
     * @param comp The component to construct an OverlayInfo from.
     */
    public OverlayInfo(final Component comp) {
        // Throws NullPointerException if the component has no graphics configuration yet. The
        // device ID ties the overlay to one screen.
        this(OverlayInfo.getUniqueName(comp), comp.getGraphicsConfiguration().
                getDevice().getIDstring());
    }

    /**
     * Instantiates a new overlay info.
     *
     * @param name The name of the overlay.
     * @param deviceID The device ID of the overlay.
     */
    public OverlayInfo(final String name, final String deviceID) {
        this.name = name;
        this.deviceID = deviceID;
    }

    /**
     * Gets the bounds of the overlay.
     *
     * @return the bounds of the overlay
     */
    public Rectangle getBounds() {
        // Returns the live rectangle, not a copy, so changes made through it alter this overlay's
        // bounds.
        return bounds;
    }

    /**
     * Sets the bounds of the overlay.
     *
     * @param bounds the bounds to assign to the overlay
     */
    public void setBounds(final Rectangle bounds) {
        this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Sets the bounds of the overlay.
     *
     * @param x the x location of the overlay
     * @param y the y location of the overlay
     * @param width the width of the overlay
     * @param height the height of the overlay
     */
    public void setBounds(final int x, final int y, final int width, final int height) {
        bounds.setBounds(x, y, width, height);
    }

    /**
     * Gets the device ID of the overlay.
     *
     * @return the device ID
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * Gets the name of the overlay.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof OverlayInfo) {
            final OverlayInfo other = (OverlayInfo) obj;
            // Bounds are ignored, so a set holds one entry per name and device whatever the
            // position.
            if (StringUtils.equals(getName(), other.getName()) && StringUtils.equals(getDeviceID(), other.getDeviceID())) {
                return true;
            }
        }
        return false;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Needs a non-null name and device ID. Like equals, it ignores the bounds.
        return name.hashCode() + deviceID.hashCode();
    }
}
