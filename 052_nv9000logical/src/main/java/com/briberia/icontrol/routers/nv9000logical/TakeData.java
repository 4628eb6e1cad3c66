/*
 * Records one take request sent for a client, with its source and destination device IDs and the
 * time it was sent.
 */
package com.briberia.icontrol.routers.nv9000logical;

class TakeData {
    private final String clientID;
    private final int sourceDevId;
    private final int destDevId;
    private final long sentTime;

    TakeData(String clientID, int sourceDevId, int destDevId) {
        this.clientID = clientID;
        this.sourceDevId = sourceDevId;
        this.destDevId = destDevId;
        // Read from the system clock when the object is built, in milliseconds since the epoch.
        this.sentTime = System.currentTimeMillis();
    }

    long getSentTime() {
        return sentTime;
    }

    String getClientID() {
        return clientID;
    }

    int getSourceDevId() {
        return sourceDevId;
    }

    int getDestDevId() {
        return destDevId;
    }

    @Override
    public String toString() {
        return sourceDevId + "-->" + destDevId + " @ " + sentTime;
    }
}
