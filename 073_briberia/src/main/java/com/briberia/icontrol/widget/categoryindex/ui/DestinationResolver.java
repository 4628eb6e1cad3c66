/*
 * Turns a widget model's monitor-wall router destination into a display label by asking a router
 * that is located by name once the system graph MBean appears. The static initializer registers a
 * connector listener on the singleton. When the MBean is found, a router locator is created, and
 * its listener stores the router client and notifies registered listeners so they can refresh
 * their labels. When the MBean is lost, retries stop and the client is cleared, so lookups fall
 * back to a bracketed one-based output number.
 */
package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.adapters.inputmanager.router.MBeanConnectors;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.MonitorWallRouterDestination;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.monitor.KXWidgetModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DestinationResolver {

    private static final Log log = LogFactory.getLog(DestinationResolver.class);
    public static final String KX_ROUTER_NAME = "KX Router";

    /**
     * Declared before the static block because static initializers run in textual order, so
     * getInstance() is already non-null when the block registers the listener.
     */
    private static final DestinationResolver destinationResolver = new DestinationResolver();

    private static DestinationResolver getInstance() {
        return destinationResolver;
    }

    static {
        MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(getInstance().systemGraphMBeanListener);
    }

    /**
     * Calling this only forces class initialization, which runs the static registration once.
     */
    public static void init() {
        // nothing to do here
    }

    private DestinationResolver() {
    }

    private RouterLocator routerLocator;
    private RouterClient kxRouterClient;

    /**
     * The synchronized list lets listeners be added or removed from any thread, and the
     * notification loop copies it under the list's own lock.
     */
    final private List<DestinationResolverListener> listeners = Collections.synchronizedList(new ArrayList<DestinationResolverListener>());
    private final SystemGraphConnectorListener systemGraphMBeanListener = new SystemGraphConnectorListener();

    private class KXRouterLocatorListener implements RouterLocatorListener {
        public void routerFound(RouterClient routerClient) {
            log.debug("Router found.");
            kxRouterClient = routerClient;

            // The copy keeps callbacks outside the lock and lets a listener add or remove itself
            // while notification is running.
            List<DestinationResolverListener> listenersCopy;
            synchronized (listeners) {
                listenersCopy = new ArrayList<>(listeners);
            }
            for (DestinationResolverListener listener : listenersCopy) {
                listener.handleDestinationChanged();
            }
        }
    }

    private class SystemGraphConnectorListener implements MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> {
        public void mbeanFound(RemoteSystemGraphAnalyserMBean systemGraph) {
            log.debug("RemoteSystemGraphAnalyserMBean found.");
            // A new locator and listener are created on each found event, replacing the stored
            // locator reference.
            routerLocator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(KX_ROUTER_NAME);
            routerLocator.addListener(new KXRouterLocatorListener());
        }

        public void mbeanLost() {
            log.debug("RemoteSystemGraphAnalyserMBean lost.");

            if (routerLocator != null) {
                routerLocator.stopRetry();
            }
            // After this, getDestination returns the numeric id until a router is found again.
            // Listeners are not notified on loss.
            kxRouterClient = null;
        }
    }

    /**
     * Returns null for unsupported model types or a missing destination. Otherwise it always
     * returns a non-empty string, either the router label or the bracketed id.
     */
    public static String getDestination(GenericModel model) {

        MonitorWallRouterDestination monitorWallRouterDestination;
        if (model instanceof KXWidgetModel) {
            KXWidgetModel kxWidgetModel = (KXWidgetModel) model;
            monitorWallRouterDestination = kxWidgetModel.getMonitorWallRouterDestination();
        } else if (model instanceof NamedModel) {
            NamedModel namedModel = (NamedModel) model;
            monitorWallRouterDestination = namedModel.getMonitorWallRouterDestination();
        } else {
            log.error("Can't retrieve the destination: " + model.getClass().getSimpleName());
            return null;
        }


        if (monitorWallRouterDestination == null) {
            return null;
        }

        // The output is zero-based, so output 3 gives "[4]". This id is the fallback on every
        // later path.
        String id = "[" + (monitorWallRouterDestination.getLogicalRouterOutput() + 1) + "]";

        if (NativeInfo.isDevelopmentSystem()) {
            return id;
        }

        if (getInstance().kxRouterClient == null) {
            log.error("KX router not resolved yet.");
            return id;
        }

        try {
            // The label is looked up by level and output. A null or empty label falls back to the
            // id.
            String label = getInstance().kxRouterClient.getRouter().getDestLabel(monitorWallRouterDestination.getLogicalRouterLevel(), monitorWallRouterDestination.getLogicalRouterOutput());
            if (StringUtils.isEmpty(label)) {
                return id;
            }
            return label;
        } catch (Exception e) {
            log.error("Unable to resolve the destination name: " + id, e);
            return id;
        }
    }


    /**
     * Listeners are called back each time a router is found.
     */
    public static void addDestinationLabelListener(DestinationResolverListener listener) {
        getInstance().listeners.add(listener);
    }

    public static void removeDestinationLabelListener(DestinationResolverListener listener) {
        getInstance().listeners.remove(listener);
    }

    public interface DestinationResolverListener {
        void handleDestinationChanged();
    }
}
