package com.briberia.icontrol.service;

import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * All members are static. Metadata is pushed to GSM log plug-ins on per-GSM threads, and lookup
 * locators are built from the location file.
 */
public final class MetadataServiceHelper {
    private static final Logger log = Logger
            .getLogger(MetadataServiceHelper.class);

    /**
     * A plug-in counts as a log plug-in when PluginHandle.isA matches either of these two class
     * names.
     */
    public static final String LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin";
    public static final String SQL_LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";

    /**
     * Overridable by system property. Whether this file exists decides between unicast and
     * multicast discovery in createLookupLocator.
     */
    public static final String LOCATION_FILE = System.getProperty(
            "icontrol.metadata.loader.serviceLocationFile",
            "/usr/local/iControl/www/locations.lst");

    // When set, only the local GSM is updated.
    private static final boolean GSM_LOCAL_ONLY = Boolean.getBoolean(
            "icontrol.metadata.gsm.updateLocalOnly");

    static {
        // Start GSM discovery as soon as the class is loaded.
        GSMDiscovery.getInstance();
    }

    /**
     * Create a GSM listener for producing metadata.
     * It is the manager's responsibility to destroy this when losing the
     * production interest using destroyGsmMetadataUpdater.
     */
    public static GSMListener createGsmMetadataUpdater(
            MetadataProducer producer) {
        // The listener stays registered with the discovery singleton until the same instance is
        // passed to destroyGsmMetadataUpdater.
        GsmMetadataUpdater updater = new GsmMetadataUpdater(producer);
        GSMDiscovery.getInstance().addGSMListener(updater);
        return updater;
    }

    public static void destroyGsmMetadataUpdater(GSMListener updater) {
        GSMDiscovery.getInstance().removeGSMListener(updater);
    }

    /**
     * Create a lookup locator that can handle notification events, matching
     * any service.
     */
    public static MTLookupLocatorExt createLookupLocator(
            MTNotifyInterfaceExt listener) throws RemoteException {
        // A template with all fields null matches every service.
        return createLookupLocator(new ServiceTemplate(null, null, null), listener);
    }

    /**
     * Create a lookup locator that can handle notification events.
     * The location file is searched and if found the LUS identified
     * by unicast discovery is contacted. Otherwise multicast LUS discovery
     * is performed.
     */
    public static MTLookupLocatorExt createLookupLocator(ServiceTemplate tmpl,
            MTNotifyInterfaceExt listener) throws RemoteException {
        URL location = null;
        try {
            File file = new File(MetadataServiceHelper.LOCATION_FILE);
            // A missing file means multicast. An existing file becomes a file URL for unicast. A
            // malformed URL is logged and also falls back to multicast.
            if (file.exists()) {
                location = file.toURL();
            }
        } catch (MalformedURLException x) {
            log.error(
                    "createLookupLocator - error in location file: "
                            + LOCATION_FILE,
                    x);
        }
        MTLookupLocatorExt mtLookup;
        if (location == null) {
            // perform multicast discovery
            mtLookup = new MTLookupLocatorExt(tmpl, listener, false);
        } else {
            // perform unicast discovery
            mtLookup = new MTLookupLocatorExt(tmpl, listener, location);
        }
        return mtLookup;
    }

    /**
     * Obtain the GSM entries known to the GSM discovery.
     * 
     * @return currently cached GSM lookup entries
     */
    private static Collection<GSMDiscovery.GSMEntry> getGSMs() {
        return GSMDiscovery.getInstance().getGSMs();
    }

    /**
     * Update the metadata on the GSMs.
     * 
     * @param attrs
     *            the new attribute list (may be null)
     * @throws RemoteException
     */
    public static void updateMetadata(Entry[] attrs) throws RemoteException {
        // The same array supplies both the new metadata and the long ID lookup.
        updateMetadata(null, attrs, attrs);
    }

    /**
     * Update the metadata on the GSMs.
     * 
     * @param tmpls
     *            the match attribute list (may be null) [ignored]
     * @param attrs
     *            the new attribute list (may be null)
     * @param defaultServiceAttributes
     *            attributes used to find the long ID (attrs if null)
     */
    public static void updateMetadata(Entry[] tmpls, Entry[] attrs,
            Entry[] defaultServiceAttributes) throws RemoteException {
        // With the property set, only the GSM found by getLocalGSM is updated. If none matches,
        // handleGsm receives null and nothing happens.
        if (GSM_LOCAL_ONLY) {
            handleGsm(getLocalGSM(), attrs, defaultServiceAttributes);
        } else {
            final Collection<GSMDiscovery.GSMEntry> list = MetadataServiceHelper.getGSMs();
            if (log.isDebugEnabled()) {
                log.debug("updateMetadata - GSM list: " + list);
            }
            // Returns without waiting on remote calls, because each GSM is updated on its own
            // thread via handleGsm.
            for (final GSMDiscovery.GSMEntry gsmEntry : list) {
                handleGsm(gsmEntry, attrs, defaultServiceAttributes);
            }
        }
    }

    /**
     * Matches by comparing the string form of the local host address with each entry's string
     * form. Returns null if the host lookup fails or no entry matches.
     */
    private static GSMDiscovery.GSMEntry getLocalGSM() {
        String localIpAddr = null;
        try {
            InetAddress addr = InetAddress.getLocalHost();
            localIpAddr = addr.toString();
        } catch (UnknownHostException unknownHostException) {
            log.error("getLocalGSM - IP address exception",
                    unknownHostException);
        }
        for (GSMDiscovery.GSMEntry entry : getGSMs()) {
            String gsmIpAddress = entry.toString();
            if (localIpAddr != null && localIpAddr.equals(gsmIpAddress)) {
                return entry;
            }
        }
        return null; // not found
    }

    /**
     * Update a GSM asynchronously if it has a log plug-in available.
     * 
     * @param gsmEntry
     *            entry to GSM data (ignored if null)
     * @param metadata
     *            new attributes for update (ignored if null)
     * @param defaults
     *            attributes used to find the long ID (metadata if null)
     */
    private static void handleGsm(GSMDiscovery.GSMEntry gsmEntry,
            Entry[] metadata, Entry[] defaults) {
        // A null entry is expected here in local-only mode when no GSM matched.
        if (gsmEntry == null) {
            return;
        }
        // Empty metadata only warns. A non-null empty array still goes on to the update; a null
        // array is dropped below.
        if (metadata == null || metadata.length < 1) {
            log.warn("handleGsm - no metadata - "
                    + MetadataServiceHelper.getGsmAddress(gsmEntry));
        } else if (log.isDebugEnabled()) {
            log.debug("handleGsm - " + gsmEntry + " @"
                    + Integer.toHexString(gsmEntry.hashCode()) + "\n"
                    + MetadataServiceHelper.toDebugString(metadata));
        }

        // Short-circuit order matters: findActiveLogPlugin may make a remote call, so it runs only
        // when metadata is non-null.
        if (metadata != null
                && MetadataServiceHelper.findActiveLogPlugin(gsmEntry) != null) {
            updateGsmAsync(gsmEntry, metadata, defaults);
        } else if (log.isDebugEnabled()) { // inappropriate GSM
            log.debug("handleGsm - ignored "
                    + MetadataServiceHelper.getGsmAddress(gsmEntry)
                    + " - "
                    + MetadataServiceHelper.toDebugString(
                            gsmEntry.serviceItem.attributeSets));
        } else if (log.isInfoEnabled()) {
            log.info("handleGsm - ignored "
                    + MetadataServiceHelper.getGsmAddress(gsmEntry));
        }
    }

    /**
     * Update a GSM asynchronously.
     * 
     * @param gsmEntry
     *            entry containing the relevant GSM service information
     * @param attrs
     *            new metadata
     * @param defaultServiceAttributes
     *            attributes used to find the long ID
     */
    private static void updateGsmAsync(
            final GSMDiscovery.GSMEntry gsmEntry,
            final Entry[] attrs,
            final Entry[] defaultServiceAttributes) {
        if (gsmEntry == null) {
            log.warn("updateGsmAsync - null gsm - "
                    + MetadataServiceHelper.toDebugString(attrs));
            return;
        }
        // No one joins this thread, so every Throwable, including Errors, is caught and logged
        // inside it.
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    MetadataServiceHelper.updateGsm(
                            gsmEntry,
                            attrs,
                            defaultServiceAttributes);
                } catch (Throwable x) {
                    log.error(
                            "updateGsmAsync - failed at "
                                    + gsmEntry
                                    + " : "
                                    + MetadataServiceHelper.toDebugString(attrs),
                            x);
                }
            }
        };
        // One new thread per GSM per update. The name may contain "null" when the GSM has no
        // ServiceHost entry.
        Thread thread = new Thread(runner, "Update metadata on "
                + MetadataServiceHelper.getGsmAddress(gsmEntry));
        thread.start();
    }

    /**
     * Update a GSM synchronously.
     * 
     * @param gsmEntry
     *            descriptor containing the GSM reference
     * @param attrs
     *            new metadata values
     * @param defaultServiceAttributes
     *            attributes used to find the long ID (attrs if null)
     */
    private static void updateGsm(final GSMDiscovery.GSMEntry gsmEntry,
            final Entry[] attrs, final Entry[] defaultServiceAttributes) {
        if (log.isDebugEnabled()) {
            log.debug("updateGsm - " + MetadataServiceHelper.toDebugString(attrs));
        }

        // use the default to get the longID (as attrs might not contain it)
        Entry[] lookupAttributes = defaultServiceAttributes;
        // The defaults come first because attrs may lack a MirandaLongID entry.
        if (lookupAttributes == null) {
            lookupAttributes = attrs;
        }
        String longId = MetadataServiceHelper.getLongId(lookupAttributes);
        // Without a long ID no plug-in can be addressed, so the whole update is dropped.
        if (longId == null) { // invalid request
            if (log.isInfoEnabled()) {
                log.info("updateGsm - no longID in " + gsmEntry + " : "
                        + MetadataServiceHelper.toDebugString(lookupAttributes));
            }
            return;
        }

        PluginHandle[] handles = MetadataServiceHelper.getLogPluginHandles(gsmEntry.getGSM());
        if (log.isInfoEnabled()) {
            log.info("updateGsm - log plug-ins: "
                    + MetadataServiceHelper.toDebugString(handles));
        }
        // A failure on one plug-in is logged and the loop moves on to the next.
        for (int i = 0; i < handles.length; i += 1) {
            try {
                MetadataServiceHelper.updateLogPlugin(gsmEntry, handles[i], attrs, longId);
            } catch (Exception x) {
                log.error("updateGsm - " + longId + " - failed at " + gsmEntry
                        + " - error: " + x);
            }
        }
    }

    /**
     * Update a GSM log plug-in synchronously.
     * 
     * @param gsmEntry
     *            descriptor containing the GSM reference
     * @param plugin
     *            handle to the plug-in
     * @param attrs
     *            new metadata values
     * @param longId
     *            long ID of the service to update
     */
    private static void updateLogPlugin(GSMDiscovery.GSMEntry gsmEntry,
            PluginHandle plugin, Entry[] attrs, String longId)
            throws RemoteException {
        GSMServer gsm = gsmEntry.getGSM();
        // This costs one remote configuration query per plug-in before the update itself is sent.
        if (MetadataServiceHelper.isMetaDataEnabled(gsm, plugin)) {
            MetaDataUpdate metaDataUpdate = MetadataServiceHelper.getMetaDataUpdate(attrs);
            // Forces the URI to the long ID from the lookup attributes, even when attrs carried a
            // different MirandaLongID or none.
            metaDataUpdate.metaDataQuery.setUri(longId); // overkill to be sure
            // The update travels through the configuration call. On failure, the returned object's
            // result holds a Throwable.
            metaDataUpdate = (MetaDataUpdate) gsm.getPluginConfiguration(plugin,
                    metaDataUpdate);
            if (metaDataUpdate.result instanceof Throwable) {
                log.error("updateLogPlugin - "
                        + MetadataServiceHelper.getGsmAddress(gsmEntry)
                        + " : failed for " + longId,
                        (Throwable) metaDataUpdate.result);
            } else if (log.isDebugEnabled()) {
                log.debug("updateLogPlugin - updated " + longId + " on "
                        + MetadataServiceHelper.getGsmAddress(gsmEntry));
            }
        } else if (log.isDebugEnabled()) {
            log.debug("updateLogPlugin - metadata not supported: "
                    + MetadataServiceHelper.getGsmAddress(gsmEntry));
        }
    }

    /**
     * Extract the value from the MirandaLongID entry using introspection.
     * 
     * @param entry
     *            service attributes
     * @return extracted long ID, null if not found
     */
    private static String getLongId(Entry[] entry) {
        // Classes are matched by simple name to avoid a compile-time dependency. The first
        // MirandaLongID entry wins. The array itself must be non-null.
        for (int k = 0; k < entry.length; k += 1) {
            if (entry[k] != null) {
                try {
                    String name = entry[k].getClass().getName();
                    // e.g. "com.briberia.icontrol.service.MirandaLongID" becomes "MirandaLongID". A
                    // name with no dot stays whole because lastIndexOf returns -1.
                    name = name.substring(name.lastIndexOf('.') + 1);
                    if (name.equals("MirandaLongID")) {
                        return entry[k].getClass().getField("longId").get(
                                entry[k]).toString();
                    }
                } catch (IllegalAccessException ie) {
                } catch (NoSuchFieldException nsfe) {
                }
            }
        }
        return null;
    }

    /**
     * Map the service attributes to a metadata instance. This method uses
     * introspection to avoid dependencies. This facilitates extensibility.
     * 
     * @param entry
     *            service attributes
     * @return MetaDataUpdate initialized with attributes
     */
    private static MetaDataUpdate getMetaDataUpdate(Entry[] entry) {
        MetaDataUpdate metaDataUpdate = new MetaDataUpdate();
        metaDataUpdate.metaDataQuery = new MetaDataValues();
        // A later entry of the same kind overwrites the value from an earlier one. Name and
        // BasicServiceType are matched by type; the rest by simple class name first, then Comment
        // and CustomInfo by type.
        for (int k = 0; k < entry.length; k += 1) {
            if (entry[k] != null) {
                if (entry[k] instanceof Name) {
                    metaDataUpdate.metaDataQuery.setLabel(((Name) entry[k]).name);
                } else if (entry[k] instanceof BasicServiceType) {
                    metaDataUpdate.metaDataQuery.setType(((BasicServiceType) entry[k]).type);
                } else {
                    // use introspection to avoid module dependencies
                    try {
                        String name = entry[k].getClass().getName();
                        name = name.substring(name.lastIndexOf('.') + 1);
                        if (name.equals("MirandaLongID")) {
                            metaDataUpdate.metaDataQuery.setUri(entry[k].getClass().getField(
                                    "longId").get(entry[k]).toString());
                        } else if (name.equals("ShortLabel")) {
                            Field f = entry[k].getClass().getField("shortLabel");
                            metaDataUpdate.metaDataQuery.setShortLabel(f.get(entry[k]).toString());
                        } else if (name.equals("SourceID")) {
                            Field f = entry[k].getClass().getField("sourceID");
                            metaDataUpdate.metaDataQuery.setSource(f.get(entry[k]).toString());
                        } else if (name.equals("PhysicalGroup")) {
                            // If a later field is missing, the values already set stay and the
                            // rest are skipped, because the NoSuchFieldException is caught below.
                            Field f = entry[k].getClass().getField("rack");
                            String v = f.get(entry[k]).toString();
                            metaDataUpdate.metaDataQuery.setRack(v);
                            f = entry[k].getClass().getField("frame");
                            v = f.get(entry[k]).toString();
                            metaDataUpdate.metaDataQuery.setFrame(v);
                            f = entry[k].getClass().getField("slot");
                            v = f.get(entry[k]).toString();
                            metaDataUpdate.metaDataQuery.setSlot(v);
                        } else if (entry[k] instanceof Comment) {
                            metaDataUpdate.metaDataQuery.setComments(((Comment) entry[k]).comment);
                        } else if (entry[k] instanceof CustomInfo) {
                            metaDataUpdate.metaDataQuery.setCustomInfo(((CustomInfo) entry[k]).info);
                        } else if (log.isDebugEnabled()) {
                            log.debug("getMetaDataUpdate - not handled: "
                                    + entry[k]);
                        }
                    } catch (IllegalAccessException ie) {
                    } catch (NoSuchFieldException nsfe) {
                    }
                }
            }
        }
        // Stamped when built, so each plug-in call gets its own timestamp.
        long now = System.currentTimeMillis();
        Long nowLong = new Long(now);
        metaDataUpdate.metaDataQuery.setTimestamp(nowLong);
        return metaDataUpdate;
    }

    /**
     * Obtain the list of log plug-ins that consume alarms.
     * 
     * @param gsmProxy
     *            GSM proxy instance
     * @return handles to log plug-ins, never null
     */
    private static PluginHandle[] getLogPluginHandles(GSMServer gsmProxy) {
        PluginHandle[] handles = null;
        try {
            // A failed remote call is logged and treated the same as having no plug-ins.
            handles = gsmProxy.getAlarmConsumerPlugins(null);
        } catch (Exception x) {
            log.warn("getLogPluginHandles - retrieval failed", x);
        }
        // Never returns null. Only LogPlugin and SQLLogPlugin handles are kept.
        if (handles == null) { // avoid NPEs
            handles = new PluginHandle[0];
        } else {
            // find the log plug-in(s)
            List<PluginHandle> list = new ArrayList<PluginHandle>();
            for (int i = 0; i < handles.length; i += 1) {
                if (isLogPlugin(handles[i])) {
                    list.add(handles[i]);
                }
            }
            handles = list.toArray(new PluginHandle[list.size()]);
        }
        return handles;
    }

    /**
     * Check whether metadata is supported by the plug-in. This is done
     * by invoking a configuration query.
     * 
     * @param gsm
     *            GSM that implements the plug-in
     * @param plugin
     *            pluginhandle
     * @return true iff metadata is enabled
     */
    private static boolean isMetaDataEnabled(GSMServer gsm, PluginHandle plugin) {
        if (gsm == null) {
            return false;
        }
        try {
            // Only Boolean.TRUE enables metadata. Any other reply, null, or an exception counts as
            // disabled.
            Object value = gsm.getPluginConfiguration(plugin,
                    "metadata-enabled");
            return Boolean.TRUE.equals(value);
        } catch (Exception x) {
            log.warn("isMetaDataEnabled ", x);
            return false;
        }
    }

    /**
     * Check whether the given plug-in is an instance of LogPlugin.
     * This method simply avoids the duplication of the long class names.
     * 
     * @param handle
     *            reference to the plug-in (may be null)
     * @return true if the plug-in is an instance of LogPlugin
     */
    private static boolean isLogPlugin(PluginHandle handle) {
        if (handle == null) {
            return false;
        }
        return (handle.isA(LOG_PLUGIN) || handle.isA(SQL_LOG_PLUGIN));
    }

    /**
     * Check whether the given log plug-in is active.
     * 
     * @param handle
     *            reference to the log plug-in (may be null)
     * @param attrs
     *            service attributes containing the plug-in status (if any)
     * @return true if the plug-in is an active log plug-in
     */
    public static boolean isActiveLogPlugin(PluginHandle handle, Entry[] attrs) {
        if (isLogPlugin(handle)) {
            // The status is found by the plug-in's ID within attrs. An absent or inactive status
            // gives false.
            PluginStatus ref = PluginStatus.create(handle.getID());
            PluginStatus status = PluginStatus.find(attrs, ref);
            return status != null && status.isActive();
        } else if (log.isDebugEnabled()) { // inappropriate plug-in
            log.debug("isActiveLogPlugin - not a log plug-in: " + handle
                    + " : " + (handle == null ? null : handle.getClassName()));
        }
        return false;
    }

    /**
     * Find in the service a log plug-in and its status.
     * Checks are made for any matching log plug-in status instance or just a
     * log plug-in handle from the GSM.
     * 
     * @param gsmEntry
     *            entry containing relevant service attributes
     * @return non-null status if a log plug-in is found.
     */
    public static PluginStatus findActiveLogPlugin(GSMDiscovery.GSMEntry gsmEntry) {
        // An active PluginStatus of any plug-in is enough. The attribute array must be non-null.
        Entry[] attrs = gsmEntry.serviceItem.attributeSets;
        for (int i = 0; i < attrs.length; i += 1) {
            Entry e = attrs[i];
            if (log.isDebugEnabled()) {
                log.debug("findActiveLogPlugin - " + gsmEntry + " [" + i
                        + "]: " + e);
            }
            if (e instanceof PluginStatus) {
                PluginStatus status = (PluginStatus) e;
                if (status.isActive()) {
                    if (log.isDebugEnabled()) {
                        log.debug("findActiveLogPlugin - found: " + status);
                    }
                    return status;
                }
            }
        }
        // Fallback that makes a remote call. The blank PluginStatus returned only serves as a
        // non-null marker.
        if (getLogPluginHandles(gsmEntry.getGSM()).length > 0) {
            return new PluginStatus();
        }
        if (log.isInfoEnabled()) {
            log.info("findActiveLogPlugin - none for "
                    + MetadataServiceHelper.getGsmAddress(gsmEntry));
        }
        return null;
    }
    
    /**
     * Obtain the IP address from the GSM service. This method uses the service
     * attributes directly.
     * 
     * @param gsmEntry
     *            entry containing the GSM service attributes
     * @return the address, null if not found
     */
    public static InetAddress getGsmAddress(GSMDiscovery.GSMEntry gsmEntry) {
    	// Null when the attributes hold no ServiceHost entry.
    	return MetadataServiceHelper.findHostAddress(gsmEntry.serviceItem.attributeSets);
    }
    
	/**
	 * Find the host address of the service.
	 * 
	 * @param attrs a set of service entries
	 * @return the address for the service host, null if not found
	 */
    public static InetAddress findHostAddress(Entry[] attrs) {
        if (attrs != null) {
	        for(int i = 0; i < attrs.length; i += 1) {
	            // The first ServiceHost entry wins.
	            if (attrs[i] instanceof ServiceHost) {
	                return ((ServiceHost) attrs[i]).getAddress();
	            }
	        }
        }
        return null;
    }
    
    /** Produce a descriptive string for the service attributes. */
    public static String toDebugString(Object[] array) {
        // e.g. {a, null} gives "[a, null]" and a null array gives "null".
        if (array == null) {
            return "null";
        }
        StringBuffer buf = new StringBuffer();
        buf.append('[');
        for (int i = 0; i < array.length; i += 1) {
            if (i > 0) { // suppress delimiter for first item
                buf.append(", ");
            }
            buf.append(String.valueOf(array[i])); // works for null
        }
        buf.append(']');
        return buf.toString();
    }

    /**
     * Listen for changes to a GSMDiscovery object and update any newly
     * appearing GSM service with the known metadata.
     */
    private static class GsmMetadataUpdater implements GSMListener {
        /**
         * Asked for attributes on every callback, so a GSM that appears later receives the current
         * metadata.
         */
        private final MetadataProducer producer;
        
        public GsmMetadataUpdater(MetadataProducer producer) {
            this.producer = producer;
        }
        
        /** Ensure that the newly reachable GSM is updated. */
        private void handleCallback(GSMDiscovery.GSMEntry gsmEntry) {
            if (log.isDebugEnabled()) {
                log.debug("handleCallback - " + gsmEntry);
            }
            Entry[] metadata = producer.getCurrentAttributes();
            // The same array is used as metadata and as the source of the long ID.
            handleGsm(gsmEntry, metadata, metadata);
        }
        
        /** Receive notification on a new GSM. */
        public void gsmAdded(GSMDiscovery.GSMEntry gsmEntry, String ip) {
            if (log.isDebugEnabled()) {
                log.debug("gsmAdded - " + gsmEntry);
            }
            handleCallback(gsmEntry);
        }

        /** Receive notification that a GSM has changed. */
        public void gsmChanged(GSMDiscovery.GSMEntry gsmEntry, String ip) {
            if (log.isDebugEnabled()) {
                log.debug("gsmChanged - " + gsmEntry);
            }
            handleCallback(gsmEntry);
        }

        /** Receive notification of an imminent GSM removal. */
        public void gsmRemoved(ServiceID sid, String ip) {
            if (log.isDebugEnabled()) {
                log.debug("gsmRemoved - " + sid + " - " + ip);
            }
        }
    }
    
    /**
     * Classes implementing this interface can provide metadata.
     */
    public interface MetadataProducer {
        /**
         * Produce an attribute array for the GSM listener.
         * 
         * @return attributes, possibly null
         */
        public Entry[] getCurrentAttributes();
    }
}
