/*
 * Finds a router's remote proxy through Jini lookup, matching services by a Name entry equal to
 * the router name and a "Routing Switcher" service type. initDiscovery builds that attribute
 * template and publishes the configured address as a system property. It then registers an
 * anonymous listener with an MTLookupLocatorExt and initialises the GSMAggregator singleton. The
 * listener accepts or ignores each added service by its ServiceHost address and passes accepted
 * proxies to routerDiscovered. It remembers the last accepted service ID so that only that
 * service's removal calls routerDiscarded.
 */
package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Implementation using jini discovery.
 */
public class RouterClientImpl extends RouterClientAbstract {

    private static final Logger        log                     = Logger.getLogger(RouterClientImpl.class);

    /**
     * Attribute template used by initDiscovery's ServiceTemplate; it stays null if building the
     * entries throws.
     */
    private Entry[]                    proxyAttributes;

    /**
     * Holds the locator created in initDiscovery, which owns the listener below.
     */
    private MTLookupLocatorExt         lookupLocator;

    public RouterClientImpl(String routerName, String ipAddress) {
        super(routerName, ipAddress);
    }

    protected void initDiscovery() {
        try {
            // A service must carry both entries: a Name equal to m_routerName and the basic type
            // "Routing Switcher".
            Entry[] temp = new Entry[] { new Name(m_routerName), new BasicServiceType("Routing Switcher") };
            proxyAttributes = temp;
        } catch (Exception e) {
            log.error("initDiscovery", e);
        }

        // set the multicast addresses
        if (m_ipAddress != null) {
            // System properties are process-wide, so in one JVM the last client to set this key
            // wins; with no configured address the key is left as it was.
            System.setProperty("icontrol.client.multiunicastlist", m_ipAddress);
        }

        try {
            // multicast discovery
            ServiceTemplate st = new ServiceTemplate(null, null, proxyAttributes);
            MTNotifyInterfaceExt serviceListener = new MTNotifyInterfaceExt() {

                // ID of the most recently accepted service; serviceRemoved compares against it so
                // removal of an ignored service never discards the router.
                private ServiceID serviceId;

                public void serviceAdded(ServiceItem si, String ip) {
                    InetAddress hostAddress = getServiceHostAddress(si);
                    String log_str = "initDiscovery.serviceListener.serviceAdded for router: '" + m_routerName
                            + "' with serviceID: '" + si.serviceID + "' on: '" + hostAddress + "' ";

                    // a service without a host address, or with the configured one, is accepted;
                    // a service on any other address is ignored
                    if (hostAddress != null && !hostAddress.getHostAddress().equals(m_ipAddress)) {
                        log.debug(log_str + "was IGNORED.");
                        return;
                    }

                    log.info(log_str + "has been FOUND.");
                    // The proxy is handed on before serviceId is recorded; a later removal of this
                    // ID then triggers routerDiscarded.
                    routerDiscovered(si.service);
                    serviceId = si.serviceID;
                }

                public void serviceRemoved(ServiceID sid, String ip) {
                    log.info("initDiscovery.serviceListener.serviceRemoved for router: '" + m_routerName
                            + "' with serviceID: '" + sid + "'.");
                    // Removals seen before any service was accepted leave serviceId null and do
                    // nothing.
                    if (serviceId != null && serviceId.equals(sid)) {
                        routerDiscarded();
                    }
                }

                public void serviceChanged(ServiceItem si, String ip) {
                    // Changes are only logged; the proxy already held is not replaced.
                    InetAddress hostAddress = getServiceHostAddress(si);
                    log.info("initDiscovery.serviceListener.serviceChanged for router: '" + m_routerName
                            + "' with serviceID: '" + si.serviceID + "' on: '" + hostAddress + "'.");
                }
            };

            lookupLocator = new MTLookupLocatorExt(st, serviceListener, true);

        } catch (Throwable t) {
            // Throwable is caught so a discovery start-up failure is logged rather than
            // propagated, and GSMAggregator is still initialised below.
            log.error("initDiscovery", t);
        }
        // init the GSMAggregate
        GSMAggregator.getInstance();
    }

    protected void routerDiscovered(Object proxy) {
        // Null proxies and proxies of any other type are dropped without notice.
        if (proxy != null && proxy instanceof RoutingSwitcherInterface) {
            routerProxyDiscovered((RoutingSwitcherInterface) proxy);
        }
    }

    /**
     * Returns the address of the first ServiceHost entry, or null when the item is null or carries
     * no such entry.
     */
    private InetAddress getServiceHostAddress(ServiceItem si) {
        InetAddress address = null;
        if (si != null) {
            for (Entry entry : si.attributeSets) {
                if (entry instanceof ServiceHost) {
                    address = ((ServiceHost) entry).address;
                    break;
                }
            }
        }
        return address;
    }

}
