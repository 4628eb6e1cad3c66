package com.briberia.commons.management;

/**
 * Told by JmxConnectionManager when the connection behind a proxy it handed out is closed or fails.
 */
public interface DisconnectNotification {

    void disconnectNotification();
}
