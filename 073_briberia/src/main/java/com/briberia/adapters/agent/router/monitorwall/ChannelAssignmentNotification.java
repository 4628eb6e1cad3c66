package com.briberia.adapters.agent.router.monitorwall;

import javax.management.Notification;

/**
 * Tells that a destination port of the monitor wall equipment now shows a channel.
 */
public class ChannelAssignmentNotification extends Notification {

    private static final long serialVersionUID = 1L;

    public static final String TYPE = "com.briberia.monitorwall.channelAssignment";

    private final String destinationID;

    private final String channelUUID;

    public ChannelAssignmentNotification(Object source, long sequenceNumber, String destinationID, String channelUUID) {
        super(TYPE, source, sequenceNumber, "channel " + channelUUID + " on " + destinationID);
        this.destinationID = destinationID;
        this.channelUUID = channelUUID;
    }

    public String getDestinationID() {
        return destinationID;
    }

    public String getChannelUUID() {
        return channelUUID;
    }
}
