package com.briberia.adapter.vroom.proxy;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A zone of a head where a layout may be shown full screen: its UUID and its bounds on the head.
 */
public class FullscreenZoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String zoneUUID;

    private final Rectangle zoneBounds;

    public FullscreenZoneInfo(String zoneUUID, Rectangle zoneBounds) {
        this.zoneUUID = zoneUUID;
        this.zoneBounds = new Rectangle(zoneBounds);
    }

    public String getZoneUUID() {
        return zoneUUID;
    }

    public Rectangle getZoneBounds() {
        return new Rectangle(zoneBounds);
    }
}
