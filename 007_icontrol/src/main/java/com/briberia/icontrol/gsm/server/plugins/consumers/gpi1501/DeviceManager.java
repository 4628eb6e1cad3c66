/*
 * Keeps a map of GPI devices found through a Jini lookup, keyed by each directory node's longId.
 * The first getInstance call runs the private constructor, which queries the lookup helper's cache
 * for every service of the proxy interface type and wraps each one in a GPI1501Device. The
 * constructor passes this object to the lookup helper as its notify target. Its serviceAdded and
 * serviceChanged handlers refresh or create the matching entry, and serviceRemoved drops entries
 * whose stored service ID matches. All map updates and getDevices lock the instance, so a snapshot
 * never sees a change that is only half done.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

/* This class keeps the devices status*/
public class DeviceManager implements MTNotifyInterfaceExt {
    private static final Logger log = Logger.getLogger(GPI1501Device.class);
    /**
     * The interface is loaded by reflection to build the lookup template. Only services of this
     * type are returned.
     */
    private static final String CLASS_NAME = "com.briberia.icontrol.generalAVInterfaces.GPI1501ProxyInterface";
    /**
     * Holds longId to GPI1501Device. It stays null until the constructor finds at least one node
     * or the first add or change event arrives.
     */
    private HashMap mDevices = null; //List of devices in the network

    private static DeviceManager mSingleton = null;
    /**
     * The first call performs the network lookup inside the constructor, so it can take as long as
     * that lookup.
     */
    public static DeviceManager getInstance() {
        if (mSingleton == null)
        	mSingleton = new DeviceManager();
        return mSingleton;
    }

    private DeviceManager() {
        DirectoryNode[] nodes = locateDirectoryNodes(CLASS_NAME);
        // nodes is null when the class cannot be loaded, the lookup throws, or no service matches.
        // In each of those cases the map stays null and getDevices returns null.
        if (nodes != null) synchronized (this) {
            if (mDevices == null)
                mDevices = new HashMap();
            for (int i = 0; i < nodes.length; i++) {
                GPI1501Device device = new GPI1501Device(nodes[i]);
                // Two nodes with the same longId leave only the later device in the map.
                mDevices.put(nodes[i].id.longId, device);
            }
        }        
    }
    
    /**
     * May return null. This is a copy of the map, so a caller's reads don't race with later
     * service events; each call shows the devices as they are then.
     */
    public synchronized HashMap getDevices() {
        return mDevices == null ? null : new HashMap(mDevices);
    }

    private DirectoryNode[] locateDirectoryNodes(String classInterface){
        MTLookupLocatorExt lookup = null;
        DirectoryNode[] nodes = null;
        // A null or empty interface name yields null without touching the network.
        if ((classInterface == null) || (classInterface.length() == 0)) {
            return nodes;
        }
        
        Class type;
        try {
            type = Class.forName(classInterface);
        }
        catch (Exception e1) {
            log.error("locateDirectoryNodes - Could not find class " + CLASS_NAME);
            return nodes;
        }
        
        Class[] types = { type };   
        ServiceTemplate st = new ServiceTemplate(null, types, null);
        
        try {
            // The property is set for the whole process, before the lookup helper is constructed.
            System.setProperty("icontrol.client.multiunicastlist", InetAddress.getLocalHost().getHostAddress());
            log.info("locateDirectoryNodes - "+
                    "icontrol.client.multiunicastlist="+
                    System.getProperty("icontrol.client.multiunicastlist"));
            lookup = new MTLookupLocatorExt(st, this, true);
            // Integer.MAX_VALUE as the maximum asks for every matching item currently in the
            // cache.
            ServiceItem[] services = lookup.getLookupCache().lookup(null, Integer.MAX_VALUE);
            // Zero services leaves nodes as null, not as an empty array.
            if (services.length > 0) {
                nodes = new DirectoryNode[services.length];
                for (int i = 0; i < services.length; i++) {
                    DirectoryNode node = BrowserLookup.constructDirectoryNode(services[i]);
                    nodes[i] = node;
                    log.error("locateDirectoryNodes - Node with ID "+node.id.longId+ " is added to the static list");
                }                       
            }
            return nodes;
        } catch (UnknownHostException e) {
            log.error("locateDirectoryNodes", e);
        } catch (RemoteException e) {
            log.error("locateDirectoryNodes", e);
        }
        // This line is reached only after an UnknownHostException or RemoteException has been
        // logged.
        return null;
    }
    
    /**
     * A known longId keeps its existing device object: the node is swapped and initProxy rerun, so
     * the device picks up the new proxy. An unknown longId gets a new device, whose constructor
     * calls initProxy itself.
     */
    private synchronized void updateDeviceProxy(ServiceItem si) {
        DirectoryNode iNode = BrowserLookup.constructDirectoryNode(si);
        if (mDevices == null)
            mDevices = new HashMap();
        
        GPI1501Device device = (GPI1501Device)mDevices.get(iNode.id.longId);
        if (device != null) {
            device.setDirectoryNode(iNode);
            device.initProxy();
        } else
            device = new GPI1501Device(iNode);
        mDevices.put(iNode.id.longId, device);
    }
    public void serviceAdded(ServiceItem si, String ip) {
        updateDeviceProxy(si);
    }

    public void serviceChanged(ServiceItem si, String ip) {
        updateDeviceProxy(si);
    }

    /**
     * Removal matches on the service ID of each device's stored node, not on the longId key.
     * iter.remove lets entries be dropped during the walk without a
     * ConcurrentModificationException.
     */
    public synchronized void serviceRemoved(ServiceID sid, String ip) {
        if (mDevices != null) {
            Collection c = mDevices.values();
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                GPI1501Device device = (GPI1501Device)iter.next();
                if (sid.equals(device.getDirectoryNode().getServiceID()))
                    iter.remove();
            }
        }
    }
}
