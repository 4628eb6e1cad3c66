/*
 * Thread base class that records the latest router client and passes it to registered listeners,
 * and listeners added once a client is known get it straight away. stopRetry clears running and
 * stops the current client, and any client published after that is stopped instead of handed out.
 * Adding and removing listeners, publishing and stopping all lock the same object monitor.
 */
package com.briberia.adapters.agent.router.locator;

import com.briberia.icontrol.routers.common.client.RouterClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RouterLocator extends Thread {

    private static final Log log = LogFactory.getLog(RouterLocator.class);
    private List<RouterLocatorListener> listeners = Collections.synchronizedList(new ArrayList<RouterLocatorListener>());
    protected boolean running = true;
    private RouterClient client;
    /**
     * Shared counter that gives each thread a distinct name: RouterLocator-0, RouterLocator-1 and
     * so on.
     */
    private static int threadInitNumber = 0;

    private static synchronized int nextThreadNum() {
        return threadInitNumber++;
    }

    public RouterLocator() {
        super("RouterLocator-" + nextThreadNum());
    }

    public synchronized void addListener(RouterLocatorListener l) {
        this.listeners.add(l);
        if (client != null) {
            l.routerFound(client);
        }
    }

    public synchronized void removeListener(RouterLocatorListener l) {
        this.listeners.remove(l);
    }

    public synchronized void stopRetry() {
        this.running = false;
        if (this.client != null) {
            this.client.stop();
        }
    }

    protected synchronized void notifyListeners(RouterClient client) {
        if (!running) {
            // if the locator has been stopped, then 
            // stop the newly created client too
            client.stop();
            return;
        }
        this.client = client;
        // An exception from one listener is logged, so the remaining listeners are still called.
        for (int x = 0; x < this.listeners.size(); x++) {

            try {
                this.listeners.get(x).routerFound(client);
            } catch (Exception e) {
                log.error("Unable to notify client of the router found. Router=" + client.getRouterName(), e);
            }

        }
    }

}
