package com.briberia.adapters.agent.timer.service;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;

/**
 * Gives the timer manager, on the JMX server that the system property
 * com.briberia.adapters.vroom.jmxurl names (this machine's port 8086 by default).
 */
public final class TimerFactory {

    private static final long TIMEOUT = 5000;

    private TimerFactory() {
    }

    public static TimerManagerMBean getInstance() throws TimerManagerException {
        String url = System.getProperty("com.briberia.adapters.vroom.jmxurl",
            "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi");
        try {
            return (TimerManagerMBean) JmxConnectionManager.getInstance().getMBeanProxy(url,
                TimerManagerMBean.MBEAN_NAME, TimerManagerMBean.class, TIMEOUT);
        } catch (ServiceException e) {
            throw new TimerManagerException("Timer manager not reachable at " + url, e);
        }
    }
}
