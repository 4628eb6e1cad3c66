/*
 * Finds a router's proxy through an RMI registry, polling on a background thread every 30 seconds.
 * initDiscovery defaults the address to the loopback host, starts the thread and initialises the
 * GSMAggregator singleton. Each poll runs checkService. If a proxy is already held, checkService
 * probes it with getAdmin, and when that fails it discards the router. It then looks the router
 * name up in the registry at m_ipAddress, asks the returned ProxyAccessor for the proxy and passes
 * it to routerDiscovered.
 */
package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.GSMAggregator;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import org.apache.log4j.Logger;

/**
 * Implementation using RMI registry.
 */
public class RouterClientRMI extends RouterClientAbstract {

    private static final Logger log                     = Logger.getLogger(RouterClientRMI.class);

    /**
     * 1000 * 30 = 30,000 ms, the wait between two polls.
     */
    private static final long   SERVICE_POLLING_PERIOD  = 1000 * 30;

    /**
     * Created with the client but started only in initDiscovery; a Thread can be started once, so
     * initDiscovery must run at most once.
     */
    private ServicePolling      servicePolling          = new ServicePolling();

    /**
     * Read and written only by checkService on the polling thread.
     */
    private boolean             serviceDiscovered       = false;

    public RouterClientRMI(String routerName, String ipAddress) {
        super(routerName, ipAddress);
    }

    protected void initDiscovery() {
        String host = "127.0.0.1";
        // With no configured address the registry is looked up on the local host, and the default
        // is written back into the inherited field.
        if (m_ipAddress == null) {
            m_ipAddress = host;
        }

        // start the polling thread
        servicePolling.start();

        // init the GSMAggregate
        GSMAggregator.getInstance();
    }

    private class ServicePolling extends Thread {

        /**
         * Volatile so that a stopit call from another thread is seen by the loop.
         */
        private volatile boolean running;

        public void run() {
            // Set when run begins, so stopit only takes effect once the thread is running.
            running = true;
            while (running) {
                // check if service is discovered and valid
                try {
                	// Exceptions are logged so a failed check never ends the polling thread.
                	checkService();
                } catch(Exception e) {
                	log.error("ServicePolling.run", e);
                }
                
                // sleep

                try {
                	
                    synchronized (this) {
                        // A timed wait rather than a sleep lets stopit's notify end the pause
                        // early.
                        wait(SERVICE_POLLING_PERIOD);
                    }
                } catch (InterruptedException e) {
                    // Interruption is only logged; the loop continues while running is true.
                    log.debug("ServicePolling.run - InterruptedException");
                }
            }
            log.debug("ServicePolling.run - thread stopped");
        }

        public void stopit() {
            running = false;
            synchronized (this) {
                // Wakes the waiting thread; running is already false, so the loop exits on its
                // next test.
                notify();
            }
        }
    }

    private void checkService() {
        if (serviceDiscovered) {
            // check if ok
            if (isServiceValid()) {
                // if valid return
                return;
            }
            // Cleared before routerDiscarded so the lookup below runs in this same poll rather
            // than 30 seconds later.
            serviceDiscovered = false;
            routerDiscarded();
        }

        if (!serviceDiscovered) {
            // getRegistry with only a host uses the default registry port and does not contact it;
            // connection failures surface at lookup and are caught below.
            try {
                // get the registry
                Registry registry = LocateRegistry.getRegistry(m_ipAddress);
                // lookup the service
                ProxyAccessor accessor = (ProxyAccessor) registry.lookup(m_routerName);
                // get the proxy
                Object proxy = accessor.getProxy();
                // Set as soon as a proxy is obtained, even if routerDiscovered drops it; the next
                // poll then judges it through switcherInterface.
                serviceDiscovered = true;
                routerDiscovered(proxy);
            } catch (Exception e) {
                // Any lookup failure leaves serviceDiscovered false, so the lookup is retried on
                // the next poll.
                log.error("checkService", e);
            }
        }

    }

    /**
     * Valid only when the inherited switcherInterface is set and getAdmin returns without a
     * RemoteException; other runtime exceptions reach the catch in run.
     */
    private boolean isServiceValid() {
        if (switcherInterface == null) {
            log.debug("isServiceValid - service is null, invalid service");
            return false;
        }
        try {
            switcherInterface.getAdmin();
        } catch (RemoteException e) {
            log.debug("isServiceValid - could not get the service admin, invalid service");
            return false;
        }
        return true;
    }

    protected void routerDiscovered(Object proxy) {
        if (proxy != null && proxy instanceof RoutingSwitcherInterface) {
            routerProxyDiscovered((RoutingSwitcherInterface) proxy);
        }
    }

}
