package com.briberia.commons.management;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.ListenerNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * An MBeanConnector that also subscribes its notification listeners to the MBean each time the
 * MBean is found.
 */
public class NotificationEmitterMBeanConnector<T> extends MBeanConnector<T> {

    private final Map<NotificationListener, Object[]> notificationListeners =
        new ConcurrentHashMap<NotificationListener, Object[]>();

    public NotificationEmitterMBeanConnector(String host, String port, String mbeanName, Class<T> mbeanInterface) {
        super(host, port, mbeanName, mbeanInterface);
    }

    public void addNotificationListener(NotificationListener listener) {
        addNotificationListener(listener, null, null);
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter) {
        addNotificationListener(listener, filter, null);
    }

    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
        notificationListeners.put(listener, new Object[] {filter, handback});
        MBeanServerConnection connection = getMBeanServerConnection();
        if (connection != null) {
            try {
                connection.addNotificationListener(new ObjectName(getMBeanName()), listener, filter, handback);
            } catch (Exception e) {
                reconnect();
            }
        }
    }

    /** Fails with ListenerNotFoundException when the listener was not added. */
    public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
        if (notificationListeners.remove(listener) == null) {
            throw new ListenerNotFoundException("Listener not added: " + listener);
        }
        MBeanServerConnection connection = getMBeanServerConnection();
        if (connection != null) {
            try {
                connection.removeNotificationListener(new ObjectName(getMBeanName()), listener);
            } catch (Exception e) {
                // Not subscribed on this connection.
            }
        }
    }

    protected void connected(MBeanServerConnection connection, ObjectName name) throws Exception {
        for (Map.Entry<NotificationListener, Object[]> entry : notificationListeners.entrySet()) {
            connection.addNotificationListener(name, entry.getKey(), (NotificationFilter) entry.getValue()[0],
                entry.getValue()[1]);
        }
    }
}
