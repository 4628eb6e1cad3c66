package com.briberia.adapter.vroom.proxy.mbeans;

/**
 * The wall control service of a card: the heads' resolutions, and the heads' start.
 */
public interface WallControlServiceMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.proxy.mbeans:name=WallControlService";

    /** Told by a head service once its head is up. */
    void applicationStarted(int headNumber);

    /** Sets the head's resolution by its friendly name ("1920x1080"). */
    void setResolutionFromFriendlyName(int headNumber, String friendlyName);
}
