package com.briberia.adapters.agent.router.monitorwall;

import javax.management.NotificationEmitter;

/**
 * The monitor wall equipment: which channel each of its destination ports shows. It sends a
 * ChannelAssignmentNotification each time a port's channel changes.
 */
public interface MonitorWallEquipmentMBean extends NotificationEmitter {

    String MBEAN_NAME = "com.briberia.adapters.agent.router.monitorwall:name=MonitorWallEquipment";

    /** The UUID of the channel the port shows, or null. */
    String getChannelUUID(String portID);

    /** Shows the channel on the port. */
    void connect(String channelUUID, String portID);
}
