package com.briberia.adapters.agent.router.locator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.atomic.AtomicBoolean;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.client.RouterClientFactory;
import com.briberia.icontrol.routers.common.proxy.RouterProxyInterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The router locator factory that RouterLocatorManager loads by default. Each locator looks for
 * the router service of its name from the frame's machine (the address that
 * com.briberia.executive.machine.inetaddress gives), through the client class that
 * RouterClientFactory picks, and hands the client to its listeners once the client holds the
 * router and, for a router proxy, once the proxy has its data (the client's INIT_EVENT). Until then
 * it keeps looking, and a client that can't be made is tried again after RETRY_DELAY, until
 * stopRetry.
 */
public class RuntimeRouterLocatorFactory implements RouterLocatorFactory {

    private static final Log log = LogFactory.getLog(RuntimeRouterLocatorFactory.class);

    private static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";

    private static final long RETRY_DELAY = 5000;

    private static final long POLL_DELAY = 200;

    public RouterLocator createRouterLocator(String host) {
        return createRouterLocator(host, false);
    }

    /**
     * The router client has no notion of a backup service, so both kinds are looked for by name
     * alike.
     */
    public RouterLocator createRouterLocator(String host, boolean isBackupService) {
        RouterLocator locator = new RuntimeRouterLocator(host);
        // RouterClientFactory loads the client class through the context class loader of the
        // thread that first asks it: this class's, not that of the caller's thread (a JMX request's).
        locator.setContextClassLoader(RuntimeRouterLocatorFactory.class.getClassLoader());
        locator.setDaemon(true);
        locator.start();
        return locator;
    }

    private static class RuntimeRouterLocator extends RouterLocator {

        private final String routerName;

        RuntimeRouterLocator(String routerName) {
            this.routerName = routerName;
        }

        public void run() {
            String address = System.getProperty(MACHINE_ADDRESS_KEY, "127.0.0.1");
            try {
                while (running) {
                    RouterClient client;
                    final AtomicBoolean ready = new AtomicBoolean();
                    try {
                        client = RouterClientFactory.getInstance().createRouterClient(routerName, address);
                        client.getPropertyHandler().addPropertyChangeListener(routerName + RouterClient.INIT_EVENT,
                                new PropertyChangeListener() {
                                    public void propertyChange(PropertyChangeEvent event) {
                                        ready.set(event.getNewValue() != null);
                                    }
                                });
                        client.init();
                    } catch (Exception e) {
                        log.warn("Cannot look for router " + routerName + " at " + address + ": " + e);
                        Thread.sleep(RETRY_DELAY);
                        continue;
                    }
                    while (running && (client.getRouter() == null
                            || client.getRouter() instanceof RouterProxyInterface && !ready.get())) {
                        Thread.sleep(POLL_DELAY);
                    }
                    // stopped meanwhile: notifyListeners stops the client
                    notifyListeners(client);
                    return;
                }
            } catch (InterruptedException e) {
                log.debug("Router locator of " + routerName + " interrupted");
            }
        }
    }
}
