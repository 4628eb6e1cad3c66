package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.generalAVInterfaces.ProxyAccessor;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.monako.data.bean.BeanURIEncoderManager;

import java.net.URI;
import java.net.URLDecoder;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The router manager of the frame's executive, registered as RemoteRouterManagerMBean.MBEAN_NAME:
 * it tells the wall's widgets and scripts about the routers of the router service of the frame's
 * machine (com.briberia.executive.machine.inetaddress). The router names are the router services
 * that the machine's RMI registry holds; each router is reached through the router locator, and
 * its client is kept, so its labels follow the router.
 *
 * Setting: timeout=MS, how long a call waits for a router to be found (10000 by default).
 */
public class RouterManager extends NotificationBroadcasterSupport implements RemoteRouterManagerMBean, Serviceable {

    private static final Log log = LogFactory.getLog(RouterManager.class);

    private static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";

    private long timeout = 10000;

    private final Map<String, RouterClient> clients = new HashMap<String, RouterClient>();

    public void start(String[] args) throws ServiceException {
        for (String arg : args) {
            if (arg.startsWith("timeout=")) {
                try {
                    timeout = Long.parseLong(arg.substring("timeout=".length()).trim());
                } catch (NumberFormatException e) {
                    throw new ServiceException("timeout is not a number of milliseconds: " + arg);
                }
            }
        }
        try {
            MBeanUtils.registerMBean(this, MBEAN_NAME, RemoteRouterManagerMBean.class);
        } catch (Exception e) {
            throw new ServiceException("Cannot register " + MBEAN_NAME, e);
        }
        log.info("Router manager registered as " + MBEAN_NAME);
    }

    public void reload(String[] args) throws ServiceException {
        stop();
        start(args);
    }

    public void stop() {
        try {
            if (MBeanUtils.isRegistered(MBEAN_NAME)) {
                MBeanUtils.unregisterMBean(MBEAN_NAME);
            }
        } catch (Exception e) {
            log.warn("Cannot unregister " + MBEAN_NAME, e);
        }
        synchronized (clients) {
            for (RouterClient client : clients.values()) {
                client.stop();
            }
            clients.clear();
        }
    }

    public void poke() {
    }

    public List<String> getRouterNames() {
        List<String> names = new ArrayList<String>();
        try {
            Registry registry = LocateRegistry.getRegistry(System.getProperty(MACHINE_ADDRESS_KEY, "127.0.0.1"));
            for (String name : registry.list()) {
                try {
                    if (registry.lookup(name) instanceof ProxyAccessor) {
                        names.add(name);
                    }
                } catch (Exception e) {
                    log.debug("Skipping " + name + ": " + e);
                }
            }
        } catch (Exception e) {
            log.warn("Cannot list the router services", e);
        }
        return names;
    }

    /** The name of the router whose matrix id (router id) is given, or null. */
    public String getRouterName(int equipmentId) {
        for (String name : getRouterNames()) {
            try {
                if (getRouter(name).getRouterId() == equipmentId) {
                    return name;
                }
            } catch (Exception e) {
                log.warn("Cannot read the router " + name, e);
            }
        }
        return null;
    }

    /**
     * The name of the router that a URI names: the name itself, or a URI with the name as one of
     * its path segments (spaces may be encoded as %20); null when no router matches.
     */
    public String getRouterName(String routerUri) {
        if (routerUri == null) {
            return null;
        }
        String uri;
        try {
            uri = URLDecoder.decode(routerUri.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            uri = routerUri;
        }
        for (String name : getRouterNames()) {
            if (uri.equals(name) || uri.startsWith(name + "/") || uri.endsWith("/" + name)
                    || uri.indexOf("/" + name + "/") >= 0) {
                return name;
            }
        }
        return null;
    }

    /** The uuid of the card equipment whose URI is given. */
    public String getRouterCardEquipmentUUID(String cardUri) {
        try {
            return BeanURIEncoderManager.getURIEncoder().getBeanUUID(new URI(cardUri));
        } catch (Exception e) {
            log.warn("Bad card URI " + cardUri, e);
            return null;
        }
    }

    /** The data layer holds no card equipment: no card URI is known. */
    public String getCardURI(String cardEquipmentId) {
        log.warn("No card URI known for equipment " + cardEquipmentId);
        return null;
    }

    public int getSourceId(String routerUri, int matrixLevel, String sourceName) throws Exception {
        LogicalRouter router = getRouter(routerOf(routerUri));
        String[] labels = router.getSourceLabels(matrixLevel);
        for (int id = 0; labels != null && id < labels.length; id++) {
            if (sourceName != null && sourceName.equals(labels[id])) {
                return id;
            }
        }
        throw new Exception("No source " + sourceName + " on level " + matrixLevel + " of router " + routerUri);
    }

    public int[] getRouterOutputDestinations(String routerName, int mLevel) throws Exception {
        String[] labels = getRouter(routerOf(routerName)).getDestLabels(mLevel);
        if (labels == null) {
            throw new Exception("No level " + mLevel + " on router " + routerName);
        }
        int[] ids = new int[labels.length];
        for (int id = 0; id < ids.length; id++) {
            ids[id] = id;
        }
        return ids;
    }

    private String routerOf(String routerUri) throws Exception {
        String name = getRouterName(routerUri);
        if (name == null) {
            throw new Exception("No router for " + routerUri);
        }
        return name;
    }

    /** The router of the name, through its kept client or the router locator. */
    private LogicalRouter getRouter(String name) throws Exception {
        synchronized (clients) {
            RouterClient client = clients.get(name);
            if (client != null && client.getRouter() != null) {
                return client.getRouter();
            }
        }
        final BlockingQueue<RouterClient> found = new LinkedBlockingQueue<RouterClient>();
        RouterLocator locator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(name);
        locator.addListener(new RouterLocatorListener() {
            public void routerFound(RouterClient client) {
                found.add(client);
            }
        });
        RouterClient client = found.poll(timeout, TimeUnit.MILLISECONDS);
        if (client == null) {
            locator.stopRetry();
            throw new Exception("Router " + name + " not found");
        }
        synchronized (clients) {
            RouterClient old = clients.put(name, client);
            if (old != null && old != client) {
                old.stop();
            }
        }
        return client.getRouter();
    }
}
