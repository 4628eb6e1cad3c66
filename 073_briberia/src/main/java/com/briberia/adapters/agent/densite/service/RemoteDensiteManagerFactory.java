/*
 * Hands out a cached JMX proxy for DensiteManagerMBean, connecting on first use to the URL in the
 * com.briberia.adapters.vroom.jmxhead0url system property, or to the interface's default URL. A
 * disconnect callback clears the cache under the same class lock, so the next getInstance()
 * connects again. setInstance installs a local manager in place of a proxy.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.DisconnectNotification;
import com.briberia.commons.management.JmxConnectionManager;

public class RemoteDensiteManagerFactory {

    private static DensiteManagerMBean densiteManager = null;

    public static DensiteManagerMBean getInstance() throws ServiceException {

        synchronized (RemoteDensiteManagerFactory.class) {
            if (densiteManager != null) {
                return densiteManager;
            }

            JmxConnectionManager connectionManager = JmxConnectionManager.getInstance();

            String url = System.getProperty("com.briberia.adapters.vroom.jmxhead0url", DensiteManagerMBean.defaultUrl);

            // Runs when the JMX connection drops; taking the class lock keeps it from clearing the
            // field while getInstance is in the middle of setting it.
            DisconnectNotification disconnectHandler = new DisconnectNotification() {
                public void disconnectNotification() {
                    synchronized (RemoteDensiteManagerFactory.class) {
                        densiteManager = null;
                    }
                }
            };

            densiteManager = (DensiteManagerMBean) connectionManager.getMBeanProxy(url, DensiteManagerMBean.MBEAN_NAME, DensiteManagerMBean.class, 5000, disconnectHandler);

            return densiteManager;
        }
    }

    public static void setInstance(DensiteManager densiteManager) {
        RemoteDensiteManagerFactory.densiteManager = densiteManager;
    }

}
