package com.briberia.adapter.vroom.proxy.mbeans;

import javax.management.NotificationEmitter;

/**
 * Reads the resolution that the display of each head asks for (its EDID), and tells its listeners
 * when it changes.
 */
public interface EDIDDetectionMBean extends NotificationEmitter {

    String MBEAN_NAME = "com.briberia.adapter.vroom.proxy.mbeans:name=EDIDDetection";

    /** The UUID of the resolution settings the display of the head asks for, or null. */
    String getDetectedResolutionSettingsUUID(int headNumber);
}
