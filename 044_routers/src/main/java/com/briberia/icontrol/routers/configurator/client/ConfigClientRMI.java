package com.briberia.icontrol.routers.configurator.client;

import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyJini;
import com.briberia.icontrol.routers.configurator.proxy.InitHandler;
import com.briberia.icontrol.routers.configurator.proxy.UpdateHandler;
import com.briberia.icontrol.service.ServiceStateListener;

import java.beans.PropertyChangeSupport;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Client side of one router manager service found through an RMI registry. A background thread
 * polls the registry and reconnects, and listener notifications are always delivered on the event
 * dispatch thread.
 */
public class ConfigClientRMI implements InitHandler, UpdateHandler, ConfigClient {
    private final static Logger log = Logger.getLogger(ConfigClientRMI.class);

    private String m_ipAddress;
    private ConfigProxyJini m_proxy;
    private PropertyChangeSupport m_changer;
    private String m_routerManagerName;
    private ServicePolling servicePolling;
    private boolean serviceDiscovered;

    /**
     * Polling interval in milliseconds: 30000 ms is 30 s between checks.
     */
    private static final long SERVICE_POLLING_PERIOD = 30000L;	// 30 seconds

    public ConfigClientRMI(String routerManagerName, String ipAddress) {
        servicePolling = new ServicePolling();
        serviceDiscovered = false;

        m_routerManagerName = routerManagerName;
        m_ipAddress = ipAddress;
        m_changer = new PropertyChangeSupport(this);
    }

    /**
     * @return PropertyChangeSupport object that handles the property changes in this class
     */
    public PropertyChangeSupport getPropertyHandler() {
        return this.m_changer;
    }

    public String getRouterManagerName() {
        return this.m_routerManagerName;
    }

    /*
     * This inner class is used to notify the listeners on the event dispatch thread
     */
    class PropertyHelper implements Runnable {
        String m_property;
        Object m_oldValue;
        Object m_newValue;

        public PropertyHelper(String property, Object oldValue, Object newValue) {
            m_property = property;
            m_oldValue = oldValue;
            m_newValue = newValue;
        }

        public void run() {
            // The property name is prefixed with the router manager name, so a listener must
            // register for that name plus the event name to see this client's events.
            m_changer.firePropertyChange(m_routerManagerName + m_property, m_oldValue, m_newValue);
        }
    }

    private void invoke(String property, Object oldValue, Object newValue) {
        try {
            // The event is queued rather than fired here because callbacks arrive on RMI or
            // polling threads while listeners update Swing components.
            SwingUtilities.invokeLater(new PropertyHelper(property, oldValue, newValue));
        } catch (Exception ex) {
            log.error("invoke", ex);
        }
    }

    public void sendTextMessage(String message) {
        log.info(message);
        invoke("ROUTER_MANAGER_TEXT_MESSAGE", null, message);
    }

    /**
     * Detaches this client from the current proxy and drops the reference; with no proxy it does
     * nothing. Errors while detaching are ignored so that the reference is always cleared.
     */
    public synchronized void stop() {
        if (m_proxy != null) {
            synchronized (m_proxy) {
                m_proxy.setInitHandler(null);
                try {
                    m_proxy.setUpdateHandler(null);
                } catch (Throwable exc) {
                }
            }
            try {
                m_proxy.removeServiceStateListener();
            } catch (Throwable e) {}
            m_proxy = null;
        }
    }

    public ConfigProxyInterface getConfigManager() {
        return this.m_proxy;
    }

    public void init() {
        //set the security policies
        if (System.getSecurityManager() == null) {
            // A security manager is installed only when none exists, so one that is already set is
            // kept.
            System.setSecurityManager(new RMISecurityManager());
        }

        //lookup
        lookup();
    }

    /*
     * Handles the events of initialization of the ConfigProxyInterface. The received message is sent to the EDT.
     */
    public void handleInit() {
        log.debug("handleInit - all data is available");
        invoke("ROUTER_MANAGER_INIT_EVENT", null, this);
        sendTextMessage("Connected to " + m_routerManagerName + " on " + m_ipAddress + ".");
    }

    /*
     * Handles the events of update of the ConfigProxyInterface. The received message is sent to the EDT.
     */
    public void handleUpdate() {
        log.debug("handleInit - all data is available");
        invoke("ROUTER_MANAGER_UPDATE_EVENT", null, this);
        sendTextMessage("Connected to " + m_routerManagerName + " on " + m_ipAddress + ".");
    }

    private void lookup() {
        String host = "127.0.0.1";

        // this sets the remote address of the RMI
        if (m_ipAddress == null) {
            // A null address falls back to the loopback address of this host.
            m_ipAddress = host;
        }

        // Poll the service regularly
        servicePolling.start();
    }

    // service polling thread
    private class ServicePolling extends Thread {
        private volatile boolean running;

        public void run() {
            running = true;
            // An exception from checkService is logged and polling goes on; the loop ends only
            // when running is cleared.
            while (running) {
                try {
                    // Test if the service is available or not
                    checkService();
                } catch (Exception e) {
                    log.error("ServicePolling.run", e);
                }

                // Go to sleep for a while - use an interruptable mechanism
                try {
                    synchronized (this) {
                        // This waits with a timeout rather than sleeping, so a notify on this
                        // thread object ends the pause early.
                        this.wait(SERVICE_POLLING_PERIOD);
                    }
                } catch (InterruptedException e) {
                    log.debug("ServicePolling.run - InterruptedException");
                }
            }
            log.debug("ServicePolling.run - thread stopped");
        }

        public void stopit() {
            running = false;
            notify();
        }
    }

    /*
     * Checks if the service is still alive. This is called from the polling thread.
     */
    private void checkService() {
        // Test the locally known service
        // This also overwrites a temporarily invalid service
        if (serviceDiscovered) {
            // A known service is checked again first. If it fails, the removal is reported before
            // a new lookup is tried in the same pass, so listeners see the loss even if the
            // service is found again right away.
            if (isServiceValid() == true) {
                return;
            } else {
                // Report the service remove event immediately
                serviceDiscovered = false;
                serviceRemoved();
            }
        }

        // Try to find the service if it's not found yet
        if (!serviceDiscovered) {
            try {
                // Uses the default registry port on m_ipAddress and looks up the router manager
                // name. Any failure leaves serviceDiscovered false, so the next poll retries.
                Registry registry = LocateRegistry.getRegistry(m_ipAddress);
                ProxyAccessor accessor = (ProxyAccessor)registry.lookup(m_routerManagerName);
                Object proxy = accessor.getProxy();
                // This is set even when the returned object is not a ConfigProxyJini. The next
                // poll then finds no proxy and reports a removal.
                serviceDiscovered = true;
                serviceAdded(proxy);
            } catch (Exception e) {
                log.error("checkService", e);
            }
        }
    }

    /**
     * Tests if the local service is valid or not: i.e. it's sitting in the local memory but the back-end system is no longer available.
     */
    private boolean isServiceValid() {
        // Locally there's no service known
        if (m_proxy == null) {
            // A null proxy counts as invalid, which makes checkService report a removal and look
            // the service up again.
            log.debug("isServiceValid - service is null, invalid service");
            return false;
        }
        try {
            // try some typical RMI invocation
            m_proxy.getAdmin();
            return true;
        } catch (RemoteException e) {
            log.debug("isServiceValid - could not get the service admin, invalid service");
            return false;
        }
    }

    public void serviceAdded(Object proxy) {
        log.info("serviceAdded");
        sendTextMessage("The router manager service has been found.");
        sendTextMessage("Connecting to the service...");
        // Objects of any other type are ignored, and the previous proxy stays in place.
        if (proxy != null && proxy instanceof ConfigProxyJini) {
            // first remove the previous instance, if any
            stop();

            // set the reference
            m_proxy = (ConfigProxyJini)proxy;

            try {
                // The listener does nothing. If registering it fails, the failure is reported and
                // the connection still goes ahead.
                m_proxy.addServiceStateListener(new ServiceStateListener() {
                    public void serviceStateChanged(Object[] objs) {
                        // don't do anything
                    }
                });
            } catch (RemoteException re) {
                log.error("serviceAdded", re);
                sendTextMessage("Communication problem: " + re.getMessage());
            }

            // Set handlers
            m_proxy.setInitHandler(this);

            try {
                m_proxy.setUpdateHandler(this);
            } catch (Throwable exc) {
            }

            // set the local status
            log.info("ready");

            // This sets a JVM-wide system property, visible to all code in this process.
            System.setProperty("CONNECTED_ROUTER_SERVICE", "true");
            DataManager.getInstance().setKxConfigServiceAvailable(true);

            // Fires the update event right away so listeners load data without waiting for a
            // callback from the proxy.
            handleUpdate();
        }
    }

    public void serviceRemoved() {
        log.warn("serviceRemoved");
        sendTextMessage("Communication with the service has been lost");
        this.stop();

        System.setProperty("CONNECTED_ROUTER_SERVICE", "false");
        DataManager.getInstance().setKxConfigServiceAvailable(false);

        // An old value of this and a new value of null signal the disconnect to listeners of the
        // init event.
        invoke("ROUTER_MANAGER_INIT_EVENT", this, null);
    }
}
