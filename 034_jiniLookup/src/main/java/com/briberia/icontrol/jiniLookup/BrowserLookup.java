/*
 * Receives add, change and remove events from a Jini lookup locator, turns each ServiceItem into a
 * DirectoryNode by walking its attribute entries, and passes the nodes to an MTNodeNotifyInterface
 * on the Swing event thread. Each constructor installs an RMI security manager if none is set and
 * creates an MTLookupLocatorExt that calls back into this object. Callers can also record pending
 * attribute changes (entry class and new value) with addServiceInfoTransaction. When a changed
 * node's matching field shows that value, serviceChanged refreshes its metadata and drops the
 * matching records.
 */
package com.briberia.icontrol.jiniLookup;

import com.briberia.icontrol.gsm.client.MetaDataUtils;
import com.briberia.icontrol.service.CustomInfo;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.LookupCache;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/** Class to populate GUI with results from Jini lookup. */
public class BrowserLookup implements MTNotifyInterfaceExt {
    private static final Logger log = Logger.getLogger(BrowserLookup.class);
    /**
     * Target for node events; add, change and remove calls are posted with invokeLater, but
     * removeAll calls it on the caller's thread.
     */
    private MTNodeNotifyInterface ni;
    /**
     * Stays null if locator creation failed, and is set back to null by resetLocator; only
     * addLookup and resetLocator check for null.
     */
    private MTLookupLocatorExt mtLookup = null;
    /** map with service info changes in progress */
    private Map serviceInfoTransaction = new HashMap();

    /**
     * Matches only services implementing MTGenericAccess, using the locator's default discovery.
     * If that class cannot be loaded, the exception is logged and mtLookup stays null.
     */
    public BrowserLookup(MTNodeNotifyInterface _ni) {
        ni = _ni;

        // The check keeps any security manager already installed; the one set here applies to the
        // whole JVM.
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }

        try {
            Class[] types = {
                Class.forName("com.briberia.icontrol.service.MTGenericAccess")
            };

            // A null service ID and null attribute templates mean any service implementing the
            // listed type matches.
            ServiceTemplate st = new ServiceTemplate(null, types, null);
            mtLookup = new MTLookupLocatorExt(st, this);
        } catch (Exception ex) {
            log.error("<init>", ex);
        }
    }

    /**
     *  Constructor for one IP
     * 
     * @param _ni node notify interface
     * @param ip the IP of the lookup service to be used
     */
    public BrowserLookup(MTNodeNotifyInterface _ni, String ip) {
        ni = _ni;

        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }

        try {
            // A template of all nulls matches every registered service; lookup services themselves
            // are dropped later by constructDirectoryNode.
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            mtLookup = new MTLookupLocatorExt(st, this, ip);
        } catch (IOException ex) {
            log.error("<init>", ex);
        }
    }

    /**
     * Constructor for an URL argument.
     * 
     * @param _ni node notify interface
     * @param url URL of lookup service
     */
    public BrowserLookup(MTNodeNotifyInterface _ni, URL url) {
        ni = _ni;

        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            System.setSecurityManager(new RMISecurityManager());
        }

        try {
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            mtLookup = new MTLookupLocatorExt(st, this, url);
        } catch (IOException ex) {
            log.error("<init>", ex);
        }
    }

    /**
     * Adds a new lookup service.
     * 
     * @param ip new lookup service
     */
    public void addLookup(String ip) {
        // Does nothing after resetLocator or a failed constructor.
        if (mtLookup != null) {
            mtLookup.addLocator(ip);
        }
    }

    /** call to properly terminate use of Jini lookup */
    public void resetLocator() {
        if (mtLookup != null) {
            // Clearing the reference makes a second resetLocator call and later addLookup calls do
            // nothing.
            mtLookup.resetLocator();
            mtLookup = null;
        }
    }

    /** Called by MTLookupLocator when something happens on the jini lookup. */
    public void serviceChanged(ServiceItem si, String ipp) {
        if (si == null) {
            return;
        }

        // The node is built on the calling thread; a null result means the item was filtered out,
        // so nothing is posted.
        final DirectoryNode dn = constructDirectoryNode(si, ipp);

        if (dn != null) {
            final String f_ipp = ipp;
            SwingUtilities
                    .invokeLater(new Runnable() {
                        public void run() {
                            ni.changeNode(dn, f_ipp);

                            // Runs after changeNode, so the node the UI now shows is the one
                            // checked against pending transactions.
                            if (isMetaDataToUpdate(dn)) {
                                MetaDataUtils.updateMetaData(dn);

                                // make sure metadata info is updated just for the service info being updated
                                removeServiceInfoTransaction(dn);
                            }
                        }
                    });
        }
    }

    /** Called by MTLookupLocator when something happens on the jini lookup. */
    public void serviceAdded(ServiceItem si, String ipp) {
        if (si == null) {
            return;
        }

        final DirectoryNode dn = constructDirectoryNode(si, ipp);

        if (dn != null) {
            final String f_ipp = ipp;
            SwingUtilities
                    .invokeLater(new Runnable() {
                        public void run() {
                            ni.addNode(dn, f_ipp);
                        }
                    });
        }
    }

    /** Called by MTLookupLocator when something happens on the jini lookup. */
    public void serviceRemoved(final ServiceID sid, final String ipp) {
        // No node is built for removal; the service ID and address are posted unchanged.
        SwingUtilities
                .invokeLater(new Runnable() {
                    public void run() {
                        ni.removeNode(sid, ipp);
                    }
                });
    }

    /** Called by MTLookupLocator when something happens on the jini lookup. */
    public void removeAll() {
        // Unlike the other callbacks, this reaches ni directly on the caller's thread.
        ni.removeAll();
    }

    /** Construct a new DirectoryNode. */
    public static DirectoryNode constructDirectoryNode(ServiceItem si) {
        // Uses the loopback address when the caller has no lookup address to record.
        return constructDirectoryNode(si, "127.0.0.1");
    }

    /** Construct a new DirectoryNode. */
    public static DirectoryNode constructDirectoryNode(ServiceItem si, String ipp) {
        DirectoryNode dn = new DirectoryNode();
        dn.si = si;
        dn.address = ipp;
        // Default status, replaced only when a DeviceStatus or MirandaServiceStatus entry is read.
        dn.globalStatus = "NONE";

        Entry[] entry = si.attributeSets;

        // attributeSets must be non-null. Entries are processed in array order, so a later entry
        // of the same kind overwrites an earlier one; null entries are skipped.
        for (int k = 0; k < entry.length; k++) {
            if (entry[k] == null) {
                continue;
            }

            if (entry[k] instanceof ServiceInfo) {
                dn.serviceNameInfo = ((ServiceInfo) entry[k]).name;

                // ServiceInfo supplies the name only if no Name entry came first, while a later
                // Name entry always overwrites it. For example, [Name "Dev", ServiceInfo "Lookup"]
                // keeps "Dev" and is not filtered.
                if (dn.name == null) {
                    dn.name = ((ServiceInfo) entry[k]).name;
                }

                // Returning null here also skips the ServicePermissionChecker registration at the
                // end.
                if (dn.name.equals("Lookup")) {
                    return null;
                }
            } else if (entry[k] instanceof ServiceHost) {
                dn.serviceHost = ((ServiceHost) entry[k]).getAddress()
                        .toString();
            } else if (entry[k] instanceof Name) {
                dn.name = ((Name) entry[k]).name;
            } else if (entry[k] instanceof BasicServiceType) {
                dn.type = ((BasicServiceType) entry[k]).type;
            } else if (entry[k] instanceof MTReferenceAtom) {
                dn.reference = ((MTReferenceAtom) entry[k]).value;
            } else if (entry[k] instanceof ServiceResource) {
                dn.serviceResource = (ServiceResource) entry[k];
            } else if (entry[k] instanceof ServiceResource2) {
                // customer resource info
                dn.serviceResource2 = (ServiceResource2) entry[k];
            } else if (entry[k] instanceof OverallAlarm) {
                // overall alarm
                dn.setOverallAlarm((OverallAlarm) entry[k]);
            } else {
                try {
                    // Other entries are matched by unqualified class name and read through public
                    // fields by reflection, so a class with that simple name from any package is
                    // handled.
                    String simpleName = entry[k].getClass().getName();
                    // For "a.b.ShortLabel", lastIndexOf gives the last dot and the substring is
                    // "ShortLabel"; a name with no dot gives index 0 and stays whole.
                    simpleName = simpleName
                            .substring(simpleName.lastIndexOf('.') + 1);

                    if (simpleName.equals("MirandaShortID")) {
                        // short id of the device
                        dn.shortID = entry[k].getClass().getField("shortId")
                                .get(entry[k]).toString();
                    } else if (simpleName.equals("MTComponent")) {
                        // components of the device
                        Field f = entry[k].getClass().getField("components");
                        dn.components = (String) f.get(entry[k]);
                    } else if (simpleName.equals("MirandaLongID")) {
                        dn.id = new MirandaLongID(entry[k].getClass()
                                .getField("longId").get(entry[k]).toString());
                    } else if (simpleName.equals("ShortLabel")) {
                        // ShortLabel service info
                        Field f = entry[k].getClass().getField("shortLabel");
                        dn.shortLabel = f.get(entry[k]).toString();
                    } else if (simpleName.equals("SourceID")) {
                        // SourceID service info
                        Field f = entry[k].getClass().getField("sourceID");
                        dn.sourceID = f.get(entry[k]).toString();
                    } else if (simpleName.equals("DeviceStatus")
                            || simpleName.equals("MirandaServiceStatus")) {
                        // The field name is the capitalised "Status".
                        Field f = entry[k].getClass().getField("Status");
                        String value = f.get(entry[k]).toString();
                        dn.globalStatus = value;
                    } else if (entry[k] instanceof LogicalPath) {
                        dn.logicalPath = (LogicalPath) entry[k];
                    } else if (entry[k] instanceof NetworkPath) {
                        dn.networkPath = (NetworkPath) entry[k];
                    } else if (simpleName.equals("PhysicalGroup")) {
                        // If a later field is missing, NoSuchFieldException is ignored but rack
                        // (and frame) stay as already assigned.
                        Field f = entry[k].getClass().getField("rack");
                        String value = f.get(entry[k]).toString();
                        dn.rack = value;

                        f = entry[k].getClass().getField("frame");
                        value = f.get(entry[k]).toString();
                        dn.frame = value;

                        f = entry[k].getClass().getField("slot");
                        value = f.get(entry[k]).toString();

                        // A non-numeric slot, for example "A3", logs a warning and becomes 0.
                        try {
                            dn.slot = Integer.valueOf(value);
                        } catch (NumberFormatException e) {
                            log
                                    .warn("constructDirectoryNode - invalid slot number:"
                                            + value);
                            dn.slot = new Integer(0);
                        }
                    } else if (entry[k] instanceof Comment) {
                        dn.comments = ((Comment) entry[k]).comment;
                    } else if (entry[k] instanceof CustomInfo) {
                        dn.customInfo = ((CustomInfo) entry[k]).info;
                    } else {
                        log
                                .info("constructDirectoryNode - not handled: "
                                        + entry[k]);
                    }
                } catch (IllegalAccessException ie) {
                    // ignore
                } catch (NoSuchFieldException nsfe) {
                    // ignore
                }
            }
        }

        // Only nodes that are returned register their ServiceResource2 against the proxy.
        if (dn.serviceResource2 != null) {
            ServicePermissionChecker.addResource(dn.getProxy(),
                    dn.serviceResource2);
        }

        return dn;
    }

    /** Adds a listener for connection status changes. */
    public void addConnectionListener(PropertyChangeListener listener) {
        // Needs mtLookup to be set, so it must not be called after resetLocator or a failed
        // constructor; the same holds for the two getters below.
        mtLookup.addPropertyChangeListener("description", listener);
    }

    /** tells the connection status */
    public String getConnectionStatus() {
        return mtLookup.getDescription();
    }

    /** get the lookup cache */
    public LookupCache getLookupCache() {
        return mtLookup.getLookupCache();
    }

    /** add service info change transaction */
    public void addServiceInfoTransaction(Class cl, String value) {
        synchronized (serviceInfoTransaction) {
            // The key is the entry class, so a second pending change for the same class replaces
            // the first value.
            serviceInfoTransaction.put(cl, value);
        }
    }

    /** remove service info change transaction */
    public void removeServiceInfoTransaction(DirectoryNode dn) {
        // The key-set view is a live view of the map, so removing through its iterator deletes the
        // record from the map.
        Set set = serviceInfoTransaction.keySet();
        synchronized (serviceInfoTransaction) {
            Iterator it = set.iterator();

            while (it.hasNext()) {
                Object cl = it.next();
                if (serviceInfoTransactionDefined(cl, dn)) {
                    it.remove();
                }
            }
        }
    }

    /** is meta information to be updated in this directory node */
    public boolean isMetaDataToUpdate(DirectoryNode dn) {
        Set set = serviceInfoTransaction.keySet();
        synchronized (serviceInfoTransaction) {
            // Every pending key is examined; any match means an update. An empty map means no
            // update.
            Iterator it = set.iterator();

            while (it.hasNext()) {
                Object cl = it.next();
                if (serviceInfoTransactionDefined(cl, dn)) {
                    return true;
                }
            }

            return false;
        }
    }

    /** test if the class for a service info has been defined */
    private boolean serviceInfoTransactionDefined(Object cl, DirectoryNode dn) {

        // Each branch loads its class once into a static cache, then compares the key. The == test
        // covers a null value and an identical field; otherwise equals decides. For example, (Name
        // class, "Cam1") matches a node whose name is "Cam1".
        if (cl
                .equals(shortLabelClass == null ? (shortLabelClass = loadClass("com.briberia.icontrol.service.ShortLabel"))
                        : shortLabelClass)) {

            return serviceInfoTransaction.get(cl) == dn.shortLabel
                    || serviceInfoTransaction.get(cl)
                            .equals(dn.shortLabel);
        }

        if (cl.equals(nameClass == null ? (nameClass = loadClass("net.jini.lookup.entry.Name"))
                : nameClass)) {

            return serviceInfoTransaction.get(cl) == dn.name
                    || serviceInfoTransaction.get(cl).equals(dn.name);
        }

        if (cl.equals(commentClass == null ? (commentClass = loadClass("net.jini.lookup.entry.Comment"))
                : commentClass)) {
            return serviceInfoTransaction.get(cl) == dn.comments
                    || serviceInfoTransaction.get(cl)
                            .equals(dn.comments);
        }

        if (cl.equals(sourceIdClass == null ? (sourceIdClass = loadClass("com.briberia.icontrol.service.SourceID"))
                : sourceIdClass)) {
            return serviceInfoTransaction.get(cl) == dn.sourceID
                    || serviceInfoTransaction.get(cl)
                            .equals(dn.sourceID);
        }

        if (cl
                .equals(customInfoClass == null ? (customInfoClass = loadClass("com.briberia.icontrol.service.CustomInfo"))
                        : customInfoClass)) {

            return serviceInfoTransaction.get(cl) == dn.customInfo
                    || serviceInfoTransaction.get(cl)
                            .equals(dn.customInfo);
        }

        // Keys of any other class never match, so they are never removed here and never trigger a
        // metadata update.
        return false;
    }

    /** cached class for ShortLabel */
    static Class shortLabelClass;

    /** cached class for Name */
    static Class nameClass;

    /** cached class for Comment */
    static Class commentClass;

    /** cached class for SourceID */
    static Class sourceIdClass;

    /** cached class for CustomInfo */
    static Class customInfoClass;

    /** Loads class. */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // Turns the checked exception into an Error that keeps the cause; callers do not catch
            // it.
            throw (NoClassDefFoundError) new NoClassDefFoundError()
                    .initCause(cnfe);
        }
    }
}
