package com.briberia.commons.management;

import javax.management.NotificationBroadcasterSupport;

/**
 * Base of the MBeans that send JMX notifications to their remote listeners.
 */
public class NotificationEmitterSupport extends NotificationBroadcasterSupport {

    public NotificationEmitterSupport() {
    }
}
