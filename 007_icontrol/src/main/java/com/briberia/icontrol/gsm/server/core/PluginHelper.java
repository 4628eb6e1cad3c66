package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.service.PluginStatus;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Attribute object helper.
 */
public final class PluginHelper {

    private static final Logger log = Logger.getLogger(PluginHelper.class);

    // This ID is used in dummy PluginStatus objects
    public static final String DUMMY_STATUS_ID = "";

    private static String hostName;

    private PluginHelper() {
        // Prevent instantiation
    }

    /**
     * Get the local host address.
     */
    public static String getHost() {
        // The address is looked up once and cached. If the lookup fails, hostName stays null, so
        // later calls retry and may still return null.
        if (hostName != null) {
            return hostName;
        }

        try {
            final InetAddress addr = InetAddress.getLocalHost();
            hostName = addr.getHostAddress();
        } catch (UnknownHostException x) {
            log.error("createPluginStatus - host address", x);
        }
        return hostName;
    }

    public static PluginStatus createPluginStatus(PluginHandle handle,
            boolean active) {
        final PluginStatus status = PluginStatus.create(handle.getID(),
                handle.getClassName(), handle.getDescription(), getHost(),
                active, System.currentTimeMillis());
        return status;
    }

    /**
     * Creates a new "dummy" (not associated to a known, instantiated plug-in)
     * PluginStatus.
     */
    public static PluginStatus createDummyStatus(String className) {
        // A dummy is always inactive, carries the dummy ID, and its description is "Dummy "
        // followed by the class name.
        final PluginStatus status = PluginStatus.create(DUMMY_STATUS_ID,
                className, "Dummy " + className, getHost(), false,
                System.currentTimeMillis());
        return status;
    }

    /**
     * Set the active state of a plugin (to running, aka active).
     */
    public static void updatePluginStarted(PluginHandle handle,
            JoinAdmin infoAccessor) {
        if (log.isInfoEnabled()) {
            log.info("updatePluginStarted - " + handle);
        }
        updateStatus(handle, infoAccessor, true);
    }

    /**
     * Set the active state of a plugin.
     */
    public static void updatePluginStopped(PluginHandle handle,
            JoinAdmin infoAccessor) {
        if (log.isInfoEnabled()) {
            log.info("updatePluginStopped - " + handle);
        }
        updateStatus(handle, infoAccessor, false);
    }

    /**
     * Sets the active state of the PluginStatus accessed through the specified
     * infoAccessor.
     * If no PluginStatus was already published to infoAccessor, the new one
     * is added.
     * If a PluginStatus was already there, the old one is updated.
     */
    private static void updateStatus(PluginHandle handle,
            JoinAdmin infoAccessor, boolean active) {
        final PluginStatus status = createPluginStatus(handle, active);
        if (status == null) {
            log.warn("updateStatus - null status ignored");
            return;
        }

        try {
            final Entry[] attrs = infoAccessor.getLookupAttributes();
            // An exact match from PluginStatus.find wins; otherwise a dummy entry of the same
            // class is reused, so its slot is taken over.
            final PluginStatus oldValue = findUsablePluginStatus(attrs, status);
            if (log.isInfoEnabled()) {
                log.info("updateStatus - " + oldValue + " --> " + status);
            }

            // Only a missing entry is added, and an inactive status added here keeps its real ID.
            // An existing entry is replaced through modifyLookupAttributes.
            if (oldValue == null) {
                infoAccessor.addLookupAttributes(new Entry[] { status });
            } else {
                // A stopped plug-in is written back as a dummy of its class, so a later start for
                // that class finds the slot through the dummy fallback and replaces it instead of
                // adding a second entry.
                final PluginStatus newValue = toNewStatusValue(status);
                infoAccessor.modifyLookupAttributes(new Entry[] { oldValue },
                        new Entry[] { newValue });
            }
        } catch (RemoteException x) {
            log.error("updateStatus", x);
        }
    }

    /**
     * Converts an inactive PluginStatus to a "dummy" (one with an empty ID).
     */
    private static PluginStatus toNewStatusValue(PluginStatus status) {
        if (status.isActive()) {
            return status;
        }
        return createDummyStatus(status.getClassName());
    }

    /**
     * Looks for a PluginStatus in the specified LookupAttributes,
     * reusable for the specified status.
     * @return the matching status; null if none can be found
     */
    public static PluginStatus findUsablePluginStatus(Entry[] attrs,
            PluginStatus status) {
        final PluginStatus oldValue = PluginStatus.find(attrs, status);
        if (oldValue != null) {
            return oldValue;
        }

        // Plug-in was not found in the LookupAttributes,
        // but may be there as a "dummy" status.
        for (int i = 0; i < attrs.length; i++) {
            Entry e = attrs[ i ];
            if (e instanceof PluginStatus) {
                final PluginStatus someStatus = (PluginStatus) e;
                if (isDummyStatusMatch(status, someStatus)) {
                    return someStatus;
                }
            }
        }
        return null;
    }

    /**
     * Checks if someStatus is a "dummy" status of the same plug-in class
     * as status.
     */
    private static boolean isDummyStatusMatch(PluginStatus status,
            PluginStatus someStatus) {
        String someClass = someStatus.getClassName();
        // A dummy with a null class name never matches, and neither does any dummy when status has
        // a null class name.
        if ((someClass != null) && someClass.equals(status.getClassName()) &&
                isDummyStatus(someStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if a PluginStatus is "dummy", and therefore abstract.
     */
    public static boolean isDummyStatus(PluginStatus status) {
        // A null status is never a dummy.
        return (status != null) && DUMMY_STATUS_ID.equals(status.getId());
    }

}
