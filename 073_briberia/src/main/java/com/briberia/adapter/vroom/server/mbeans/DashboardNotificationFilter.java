package com.briberia.adapter.vroom.server.mbeans;

import javax.management.Notification;
import javax.management.NotificationFilter;

import com.briberia.adapter.vroom.ServicesManagerMBean;

/**
 * Lets through the notifications the dashboard shows: the services manager's loading status.
 */
public class DashboardNotificationFilter implements NotificationFilter {

    private static final long serialVersionUID = 1L;

    public boolean isNotificationEnabled(Notification notification) {
        return ServicesManagerMBean.LOADING_STATUS_TYPE.equals(notification.getType());
    }
}
