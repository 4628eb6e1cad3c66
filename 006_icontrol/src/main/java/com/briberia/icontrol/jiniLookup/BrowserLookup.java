/*
 * Tracks the services found through Jini lookup and mirrors them as nodes for a receiver. Each
 * constructor installs an RMI security manager when none exists, then builds an MTLookupLocatorExt
 * with a service template and this object as its callback target. The locator calls serviceAdded,
 * serviceChanged and serviceRemoved, passing the lookup address ipp. The first two turn the
 * ServiceItem into a DirectoryNode with constructDirectoryNode and hand it to the
 * MTNodeNotifyInterface given at construction; removals pass straight through by service ID. The
 * remaining instance methods delegate to the locator, which resetLocator releases.
 */
package com.briberia.icontrol.jiniLookup;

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

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.LookupCache;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class BrowserLookup implements MTNotifyInterfaceExt
{
    private static final Logger log = Logger.getLogger(BrowserLookup.class);

    /**
     * Receives every node built from the callbacks; it is used without a null check, so a non-null
     * receiver is required.
     */
    private MTNodeNotifyInterface   ni;
    /**
     * Null when construction failed or after resetLocator. addLookup and resetLocator check for
     * that; the listener, status and cache accessors below do not.
     */
    private MTLookupLocatorExt mtLookup = null;

    public BrowserLookup(MTNodeNotifyInterface nodeNotify)
    {
        ni = nodeNotify;

        // RMI class loading of downloaded service code needs a security manager, so one is
        // installed before the locator is created; a manager already present is left in place.
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            // Create and install a security manager
            System.setSecurityManager(new RMISecurityManager());
        }

        try
        {
			// The template limits discovery to services implementing MTGenericAccess, a class
			// loaded by name; a missing class or any other failure is caught below and leaves
			// mtLookup null.
			Class[] types = {Class.forName("com.briberia.icontrol.service.MTGenericAccess")};
			ServiceTemplate st = new ServiceTemplate(null, types, null);
            mtLookup = new MTLookupLocatorExt(st, this);
        }
        catch (Exception ex)
        {
            log.error("<init>", ex);
        }
    }

    /**
     * Creates lookup object for the given locator <code>ip</code>.
     *
     * @param nodeNotify the interface for updating nodes.
     * @param ip The IP address of service lookup
     */
    public BrowserLookup(MTNodeNotifyInterface nodeNotify, String ip)
    {
        ni = nodeNotify;

        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found; installing one");
            // Create and install a security manager
            System.setSecurityManager(new RMISecurityManager());
        }

        try {
            // A template with every field null matches any service at the given locator address.
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            mtLookup = new MTLookupLocatorExt(st, this, ip);
        }
        catch (IOException ex) {
            log.error("<init>", ex);
        }
    }

    public BrowserLookup(MTNodeNotifyInterface nodeNotify, URL url)
    {
        ni = nodeNotify;
        if (System.getSecurityManager() == null)
        {
            log.info("<init> - No security manager found; installing one");
            // Create and install a security manager
            System.setSecurityManager(new RMISecurityManager());
        }
        try
        {
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            // Same all-matching template as the String constructor, with the locator given as a
            // URL.
            mtLookup = new MTLookupLocatorExt(st, this, url);
        }
        catch (IOException ex)
        {
            log.error("<init>", ex);
        }
    }

    public void addLookup(String ip)
    {
        if (mtLookup != null) {
            // Adds another address to the same locator, so its services reach the same receiver;
            // does nothing when there is no locator.
            mtLookup.addLocator(ip);
        }
    }

    public void resetLocator()
    {
        if (mtLookup != null)
        {
            mtLookup.resetLocator();
            // Cleared after the reset, so a second call does nothing and addLookup is ignored from
            // then on.
            mtLookup = null;
        }
    }

    public void serviceChanged(ServiceItem si, String ipp)
    {
        // Null items are dropped before constructDirectoryNode, which reads si without checking
        // it.
        if (si == null)
        {
            return;
        }

        DirectoryNode dn = constructDirectoryNode(si, ipp);
        // A null node means the item was a lookup service, and lookup services are not shown.
        if(dn != null)
        {
            ni.changeNode(dn, ipp);
        }
    }

    public void serviceAdded(ServiceItem si, String ipp)
    {
        if (si == null)
        {
            return;
        }

        DirectoryNode dn = constructDirectoryNode(si, ipp);
        if(dn != null)
        {
            ni.addNode(dn, ipp);
        }
    }

    public void serviceRemoved(ServiceID sid, String ipp)
    {
        // Removals build no node; the service ID and address go to the receiver as given.
        ni.removeNode(sid, ipp);
    }

    public void removeAll()
    {
        ni.removeAll();
    }

    public static DirectoryNode constructDirectoryNode(ServiceItem si)
    {
        return constructDirectoryNode(si, "127.0.0.1");
    }

    public static DirectoryNode constructDirectoryNode(ServiceItem si, String ipp)
    {
        DirectoryNode dn = new DirectoryNode();
        dn.si = si;
        dn.address = ipp;
        // Stays NONE unless a DeviceStatus or MirandaServiceStatus entry supplies a value.
        dn.globalStatus = "NONE";

        Entry[] entries = si.attributeSets;
        // Requires a non-null attributeSets array; null elements in it are only logged. Entries
        // are applied in array order, so for most fields the last matching entry wins.
        for (int k = 0; k < entries.length; k++)
        {
            Entry entry = entries[k];
            if (entry == null)
            {
                if (log.isDebugEnabled()) log.debug("constructDirectoryNode - Entry " + k + " is null");
			}
            else if (entry instanceof ServiceInfo)
            {
				// Keeps the ServiceInfo name apart from name, which a Name entry can replace.
				dn.serviceNameInfo = ((ServiceInfo)entry).name;

				// An earlier Name entry with a non-null name, or any later Name entry, decides
				// name. The Lookup test that follows runs only here, against the name known at
				// this point.
				if (dn.name == null)
					dn.name = ((ServiceInfo) entry).name;

				// lookup services themselves are not listed
				if (dn.name != null && dn.name.equals("Lookup"))
					return null;

				if (dn.name == null)
					log.info ("ServiceInfo.name is NULL " + entry.toString() + " for serviceID: " + (si.serviceID == null ? " si.serviceID=null " : si.serviceID));
				
				dn.model = ((ServiceInfo) entry).model;
            }
            else if (entry instanceof ServiceHost)
            {
                dn.serviceHost = ((ServiceHost)entry).getAddress().toString();
			}
            else if (entry instanceof Name) {
                dn.name = ((Name)entry).name;
            }
            else if (entry instanceof BasicServiceType)
            {
                dn.type = ((BasicServiceType)entry).type;
            }
            else if (entry instanceof MTReferenceAtom)
            {
                dn.reference = ((MTReferenceAtom)entry).value;
            }
            else if (entry instanceof ServiceResource) {
                dn.serviceResource = (ServiceResource) entry;
            }
            else if (entry instanceof ServiceResource2) {
                dn.serviceResource2 = (ServiceResource2) entry;
            }
            else if (entry instanceof OverallAlarm) {
                dn.setOverallAlarm((OverallAlarm) entry);
            }
            else
            {
                // other entries are matched by their simple class name and read by reflection
                try {
                    String name = entry.getClass().getName();
                    // lastIndexOf returns -1 for a class with no package, so adding 1 gives 0 and
                    // the whole name is kept; a.b.MirandaShortID becomes MirandaShortID.
                    name = name.substring(name.lastIndexOf('.') + 1);
                    if (name.equals("MirandaShortID"))
                    {
                        // Public fields are read reflectively and turned into text with toString.
                        dn.shortID = entry.getClass().getField("shortId").get(entry).toString();
                    }
                    else if (name.equals("MTComponent"))
                    {
                        Field f = entry.getClass().getField("components");
                        dn.components = (String) f.get(entry);
                    }
                    else if (name.equals("MirandaLongID"))
                    {
                        // The text of the longId field is wrapped in a MirandaLongID.
                        dn.id = new MirandaLongID(entry.getClass().getField("longId").get(entry).toString());
                    }
                    else if (name.equals("ShortLabel"))
                    {
                        Field f = entry.getClass().getField("shortLabel");
                        dn.shortLabel = f.get(entry).toString();
                    }
                    else if (name.equals("SourceID"))
                    {
                        Field f = entry.getClass().getField("sourceID");
                        dn.sourceID = f.get(entry).toString();
                    }
                    else if (name.equals("DeviceStatus") || name.equals("MirandaServiceStatus"))
                    {
                        // The field is named Status with a capital S; its text replaces the NONE
                        // default.
                        Field f = entry.getClass().getField("Status");
                        String v = f.get(entry).toString();
                        dn.globalStatus = v;
                    }
                    else if (entry instanceof LogicalPath)
                    {
                        // LogicalPath, NetworkPath, Comment and CustomInfo are tested by type, but
                        // only inside this branch, after the simple-name checks above.
                        dn.logicalPath = (LogicalPath) entry;
                    }
                    else if(entry instanceof NetworkPath) {
                        dn.networkPath = (NetworkPath) entry;
                    } else if (name.equals("PhysicalGroup"))
                    {
                        // rack, then frame, then slot are read in order. If a later field is
                        // missing, the exception is swallowed below and the fields set before it
                        // stay set.
                        Field f = entry.getClass().getField("rack");
                        String v = f.get(entry).toString();
                        dn.rack = v;

                        f = entry.getClass().getField("frame");
                        v = f.get(entry).toString();
                        dn.frame = v;

                        f = entry.getClass().getField("slot");
                        v = f.get(entry).toString();

												try														
												{
													// setSlot also starts a background service-data
													// load. Slot text 3 gives 3; non-numeric text such
													// as A logs a warning and stores 0.
													dn.setSlot(Integer.valueOf(v));
												}
												catch (NumberFormatException e) {
													log.warn ("constructDirectoryNode - invalid slot number: " + v);
													dn.setSlot(0);
												}
                    }
                    else if (entry instanceof Comment) {
                        dn.comments = ((Comment) entry).comment;
                    }
                    else if (entry instanceof CustomInfo)
                    {
                        dn.customInfo = ((CustomInfo) entry).info;
                    }

                }
                catch (IllegalAccessException ie)
                {
                    // can't get value
                }
                catch (NoSuchFieldException nsfe)
                {
                }
            }
        }

        //-- Security add resource to the list
        if (dn.serviceResource2 != null) {
            // Only services that got past the Lookup test reach this point; their proxy, taken
            // from si, is registered with its ServiceResource2.
            ServicePermissionChecker.addResource(dn.getProxy(), dn.serviceResource2);
        }

        return dn;
    }

    /**
     * Adds a property change listener for <code>description</code> property.
     *
     * @param listener the property change listener.
     */
    public void addConnectionListener(PropertyChangeListener listener)
    {
        // Delegates without a null check, so it needs a locator that was created and not reset.
        mtLookup.addPropertyChangeListener("description", listener);
    }

    /**
     * Generates a connection status message.
     */
    public String getConnectionStatus()
    {
        // Same locator precondition as addConnectionListener.
        return mtLookup.getDescription();
    }

    public LookupCache getLookupCache()
    {
        // Same locator precondition as addConnectionListener.
        return mtLookup.getLookupCache();
    }
}
