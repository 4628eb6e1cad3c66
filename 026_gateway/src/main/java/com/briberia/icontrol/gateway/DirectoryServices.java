package com.briberia.icontrol.gateway;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The gateway's directory: the services a ServiceLocator finds in the Jini lookup, kept by
 * service ID, for the gateway's TCP (MultiServerTCP) and RCP (RcpServer) servers.
 */
public class DirectoryServices implements DirectoryServicesInterface {

    /** Duration, in ms, of the gateway's leases with the lookup service. */
    public static final long LEASE_TIME = 60 * 1000L;

    private static final Logger log = Logger.getLogger(DirectoryServices.class);

    private final Map<String, DirectoryNode> nodes = new LinkedHashMap<String, DirectoryNode>();

    private final ServiceLocator locator;

    /**
     * Starts looking for the lookup service (unicast to the host in the icontrol.gateway.unicast
     * property, else multicast) and for its services.
     */
    public DirectoryServices() throws RemoteException {
        locator = new ServiceLocator(this);
    }

    public Object getRegistrar() {
        return locator.getActiveRegistrar();
    }

    public synchronized String getRealID(String id) {
        for (DirectoryNode node : nodes.values()) {
            if (id != null && id.equals(node.id)) {
                return node.real_id;
            }
        }
        return null;
    }

    public synchronized void addService(DirectoryNode node) {
        log.info("addService - " + node.id + " " + node.name);
        nodes.put(node.serviceID, node);
    }

    public synchronized void modifyServiceAttributes(DirectoryNode node) {
        nodes.put(node.serviceID, node);
    }

    public synchronized void removeService(String serviceID) {
        DirectoryNode node = nodes.remove(serviceID);
        if (node != null) {
            log.info("removeService - " + node.id + " " + node.name);
        }
    }

    public synchronized void removeAll() {
        nodes.clear();
    }

    /** The services known now, in the order they were found. */
    public synchronized List<DirectoryNode> getNodes() {
        return new ArrayList<DirectoryNode>(nodes.values());
    }
}
