package com.briberia.icontrol.jiniLookup;

import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTReferenceAtom;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.service.ServicePermissionChecker;
import com.briberia.icontrol.service.ServiceResource;
import com.briberia.icontrol.service.ServiceResource2;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.rmi.RMISecurityManager;

import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.LookupCache;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * The class queries the Jini community for services and adds them to the Directory tree.
 */

public class BrowserLookup implements MTNotifyInterfaceExt {
    private static final Logger log = Logger.getLogger(BrowserLookup.class);

    private MTNodeNotifyInterface ni = null;
    /**
     * A handle to the Miranda locator
     */
    private MTLookupLocatorExt mtLookup = null;

    /**
     * Constructor that registers a listener interface to obtain notifications related
     * to the state of the underlying LookupCache
     *
     * @param notifyInterface A listener interface to obtain notifications on proxy's
     * registration status.
     */
    public BrowserLookup(MTNodeNotifyInterface notifyInterface) {
        this.ni = notifyInterface;
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }
        try {
            Class[] types = {Class.forName("com.briberia.icontrol.service.MTGenericAccess")};
            ServiceTemplate st = new ServiceTemplate(null, types, null);
            this.mtLookup = new MTLookupLocatorExt(st, this);
        }
        catch (Exception ex) {
            log.error("<init>", ex);
        }
    }

    /**
     * Constructor that registers a listener interface to obtain notifications related
     * to the state of the underlying LookupCache
     *
     * @param notifyInterface A listener interface to obtain notifications on proxy's
     * registration status.
     * @param ip Ip address of the box to initialize the Browser Lookup locator to
     */
    public BrowserLookup(MTNodeNotifyInterface notifyInterface, String ip) {
        this.ni = notifyInterface;
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }
        try {
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            this.mtLookup = new MTLookupLocatorExt(st, this, ip);
        }
        catch (IOException ex) {
            log.error("<init>", ex);
        }
    }
    
    /**
     * Constructor that registers a listener interface to obtain notifications related
     * to the state of the underlying LookupCache
     *
     * @param notifyInterface A listener interface to obtain notifications on proxy's
     * registration status.
     * @param url URL of the box to initialize the Browser Lookup locator to
     */
    public BrowserLookup(MTNodeNotifyInterface notifyInterface, URL url) {
        this.ni = notifyInterface;
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }
        try {
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            this.mtLookup = new MTLookupLocatorExt(st, this, url);
        }
        catch (IOException ex) {
            log.error("<init>", ex);
        }
    }

    
    /**
     * Adds a new lookup locator.
     *
     * @param ip The ip address of the new locator
     */
    public void addLookup(String ip) {
        if (this.mtLookup != null) {
            this.mtLookup.addLocator(ip);
        }
    }

    /**
     * Resets the multicast lookup service discoverer.
     *
     */
    public void resetLocator() {
        if (this.mtLookup != null) {
            this.mtLookup.resetLocator();
            this.mtLookup = null;
        }
    }

    /**
     * Callback method invoked when an already registered and viewable service
     * object has either changed it attributes or has obtained a proxy connection.
     *
     * @param si The service item of the service proxy
     * @param ipp The ip address and port of the lookup in the form xyz.xyz.xyz.xyz:n
     */
    public void serviceChanged(final ServiceItem si, final String ipp) {
        if (si == null) {
            return;
        }
        final DirectoryNode dn = constructDirectoryNode(si, ipp);
        if (dn != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ni.changeNode(dn, ipp);
                }
            });
        }
    }

    /**
     * Callback method invoked when a new service is registered that matches the
     * ServiceTemplate attributes.
     *
     * @param si The service item of the newly registered service proxy
     * @param ipp The ip address and port of the lookup in the form xyz.xyz.xyz.xyz:n
     */
    public void serviceAdded(final ServiceItem si, final String ipp) {
        if (si == null) {
            return;
        }
        final DirectoryNode dn = constructDirectoryNode(si, ipp);
        if (dn != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ni.addNode(dn, ipp);
                }
            });
        }
    }

    /**
     * Callback method invoked when service registration information has expired
     * and the service proxy has been removed.
     *
     * @param sid The serviceID of the remove service
     * @param ipp The ip address and port of the lookup in the form xyz.xyz.xyz.xyz:n
     */
    public void serviceRemoved(final ServiceID sid, final String ipp) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ni.removeNode(sid, ipp);
            }
        });
    }

    /**
     * Callback method invoked when service registration information for all nodes
     * has expired and is about to be removed.
     *
     */
    public void removeAll() {
        ni.removeAll();
    }

    /**
     * A helper method to convert a service proxy and its attribute sets into a
     * DirectoryNode object.
     * The method filters out proxies that are labled as "Lookup" services.
     *
     * @param si The service item of the proxy
     * @return DirectoryNode A data structure representing the service proxy
     */
   public static DirectoryNode constructDirectoryNode(ServiceItem si) {
        return constructDirectoryNode(si, "127.0.0.1");
    }

    public static DirectoryNode constructDirectoryNode(ServiceItem si, String ipp) {
        DirectoryNode dn = new DirectoryNode();
        dn.si = si;
        dn.proxy = si.service;
        dn.serviceID = si.serviceID;
        dn.address = ipp;
        dn.globalStatus = "NONE";
        Entry[] entry = si.attributeSets;
        dn.entries = si.attributeSets;
        for (int i = 0; i < entry.length; i ++) {
            if (entry[i] != null) {
                if (entry[i] instanceof ServiceInfo) {
                    dn.serviceNameInfo = ((ServiceInfo) entry[i]).name;
                    if (dn.name == null) {
                        dn.name = ((ServiceInfo) entry[i]).name;
                    }
                    if (dn.name.equals("Lookup")) {
                        return null;
                    }
                }
                else if (entry[i] instanceof ServiceHost) {
                    dn.serviceHost = ((ServiceHost) entry[i]).getAddress().toString();
                }
                else if (entry[i] instanceof Name) {
                    dn.name = ((Name) entry[i]).name;
                }
                else if (entry[i] instanceof BasicServiceType) {
                    dn.type = ((BasicServiceType) entry[i]).type;
                }
                else if (entry[i] instanceof MTReferenceAtom) {
                    dn.reference = ((MTReferenceAtom) entry[i]).value;
                }
                else if (entry[i] instanceof ServiceResource) {
                    dn.serviceResource = (ServiceResource) entry[i];
                }
                else if (entry[i] instanceof ServiceResource2) {
                    dn.serviceResource2 = (ServiceResource2) entry[i];
                }
                else if (entry[i] instanceof OverallAlarm) {
                    dn.setOverallAlarm((OverallAlarm) entry[i]);
                }
                else {
                    try {
                        String simpleName = entry[i].getClass().getName();
                        simpleName = simpleName.substring(simpleName.lastIndexOf('.') + 1);
                        if (simpleName.equals("MirandaShortID")) {
                            dn.shortID = ((Object)entry[i].getClass().getField("shortId").get(entry[i])).toString();
                        }
                        else if (simpleName.equals("MTComponent")) {
                            Field f = entry[i].getClass().getField("components");
                            dn.components= (String)f.get(entry[i]);
                        }
                        else if (simpleName.equals("MirandaLongID")) {
                            dn.id = new MirandaLongID((entry[i].getClass().getField("longId").get(entry[i])).toString());
                        }
                        else if (simpleName.equals("ShortLabel")) {
                            Field f = entry[i].getClass().getField("shortLabel");
                            dn.shortLabel = (f.get(entry[i])).toString();
                        }
                        else if (simpleName.equals("SourceID")) {
                            Field f = entry[i].getClass().getField("sourceID");
                            dn.sourceID = (f.get(entry[i])).toString();
                        }
                        else if (simpleName.equals("DeviceStatus") || ("MirandaServiceStatus".equals(simpleName))) {
                            Field f = entry[i].getClass().getField("Status");
                            String v = f.get(entry[i]).toString();
                            dn.globalStatus = v;
                        }
                        else if (entry[i] instanceof LogicalPath) {
                            dn.logicalPath = (LogicalPath) entry[i];
                        }
                        else if (entry[i] instanceof NetworkPath) {
                            dn.networkPath = (NetworkPath) entry[i];
                        }
                        else if (simpleName.equals("PhysicalGroup")) {
                            Field f = entry[i].getClass().getField("rack");
                            String v = f.get(entry[i]).toString();
                            dn.rack = v;
                            f = entry[i].getClass().getField("frame");
                            v = f.get(entry[i]).toString();
                            dn.frame = v;
                            f = entry[i].getClass().getField("slot");
                            v = f.get(entry[i]).toString();
                            try {
                                dn.slot = Integer.valueOf(v);
                            }
                            catch (NumberFormatException e) {
                                log.warn("constructDirectoryNode - invalid slot number:" + v);
                                dn.slot = new Integer(0);
                            }
                        }
                    }
                    catch (IllegalAccessException ie) {
                    }
                    catch (NoSuchFieldException nsfe) {
                    }
                }
            }
        }
        // Register to permission checker if permission set available
        if (dn.serviceResource2 != null) {
            ServicePermissionChecker.addResource(dn.proxy, dn.serviceResource2);
        }
        return dn;
    }

    /**
     * Adds a PropertyChangeListener to the discover/lookup
     *
     * @param listener to add
     */
    public void addConnectionListener(PropertyChangeListener listener) {
        this.mtLookup.addPropertyChangeListener("description", listener);
    }

    /**
     * @return Description of the current listeners state
     */
    public String getConnectionStatus() {
        return this.mtLookup.getDescription();
    }

    /**
     * @return the look up cache
     */
    public LookupCache getLookupCache() {
        return this.mtLookup.getLookupCache();
    }

}
