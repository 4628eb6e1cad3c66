/*
 * Keeps one shared registry of GSMServer proxies found through a lookup locator, and passes their
 * arrivals, changes and departures on to GSMListener callbacks and an optional Swing list model. A
 * constructor starts searchGSMServices on a pooled thread, which builds a ServiceTemplate and
 * creates an MTLookupLocatorExt with this object as its listener, so the locator calls back into
 * serviceAdded, serviceChanged and serviceRemoved. Those callbacks update the gsms map under its
 * own lock, then fire events outside it. Removal takes an entry out of gsms at once, but its event
 * can be delayed on a shared timer so that a quick re-add cancels it.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.JiniUtils;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

public class GSMDiscovery implements MTNotifyInterfaceExt {
    private static Logger       log = Logger.getLogger(GSMDiscovery.class);
    public static final boolean TEST_NOTIFY_ONCE = true;
    
    // After a GSM go unreachable, delay its deregistration by X ms just in case it was just a problem of network congestion
    // If GSM is back registered before this delay, no de-register / register  processing will be performed
    private final static int           REMOVAL_DEBOUNCING_DELAY = Integer.getInteger("icontrol.gsm.discovery.debouncingDelay", 0);

    /**
     * Created lazily by whichever getInstance overload runs first; that first call decides whether
     * a host IP is used, and later calls ignore their argument.
     */
    private static GSMDiscovery instance;

    // Path of the service filter. By default, this is /usr/local/iControl/bin/conf/icontrol_properties.lst
    // This must be set before the first calls to getInstance 
    private static String filePath = "/usr/local/iControl/bin/conf/icontrol_properties.lst";

    // Contact a lookup service on a unicast port on the specified host
    // When this is set (non-null), the system properties are not used
    private String gsmHostIP = null;

  // Once the path has been set to null, it can no longer be changed
  public static void setFilePath(String filePath) {
     // The guard tests the current value, not the new one. A null path makes searchGSMServices
     // fall through to the multicast locator when no host IP was given.
     if (GSMDiscovery.filePath != null) {
        GSMDiscovery.filePath = filePath;
     }
  }

  public static String getFilePath() {
    return filePath;
  }

    /**
     * Synchronized on the class so concurrent first calls build only one instance. If the
     * externalDiscovery property is true, the constructor starts no search, so lookup stays null
     * and the lookup accessors return empty results.
     */
    public static synchronized GSMDiscovery getInstance() {
        if (instance == null) {
            instance = new GSMDiscovery();
        }
        return instance;
    }
    
    /**
     * When an instance already exists, hostIP is ignored and nothing is logged.
     */
    public static synchronized GSMDiscovery getInstance(String hostIP) {
        if (instance == null) {
            log.info("getInstance - Creating instance with external lookup");
            instance = new GSMDiscovery(hostIP);
        }
        return instance;
    }
    
    private MTLookupLocatorExt lookup = null;
    /**
     * Keyed by ServiceID. Compound steps and iteration synchronize on this map explicitly, and the
     * list model and getGSMs copy from it under the same lock.
     */
    private Map<ServiceID,GSMEntry> gsms = new Hashtable<ServiceID,GSMEntry>();
    /**
     * Also used as a lock by addGSMListener and removeGSMListener, always taken before the gsms
     * lock.
     */
    private EventListenerList listeners = new EventListenerList();
    private GSMListModel listModel;
    /**
     * A static daemon timer shared by every instance, so pending removal tasks don't keep the JVM
     * alive.
     */
    private static final Timer timer = new Timer("GSM discovery timer", true);
    /**
     * Pending delayed removal events, at most one per ServiceID, since serviceRemoved cancels any
     * task it replaces; guarded by synchronized(tasks).
     */
    private Map<ServiceID, TimerTask> tasks = new HashMap<ServiceID, TimerTask>();

    public GSMDiscovery() {
        if (Boolean.getBoolean("com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery")) {
            // Discovery is started externally
            return;
        }

        // The search runs off the caller's thread, so the constructor returns at once and lookup
        // is still null until searchGSMServices has created the locator.
        ThreadPool.start(new Runnable() {
           @Override
           public void run() {
              searchGSMServices();
           }
        }, "GSMDiscovery initialization");
    }

    private GSMDiscovery(String hostIP) {
        gsmHostIP = hostIP;

        ThreadPool.start(new Runnable() {
           @Override
           public void run() {
              searchGSMServices();
           }
        }, "GSMDiscovery initialization");
    }

    public void clean() {
        discardGSMServices();
    }
    
    protected void searchGSMServices() {
        String localOnly = System.getProperty("com.briberia.icontrol.gsm.localOnly");
        InetAddress singleGSM = null;
        try {
            if (localOnly != null && localOnly.indexOf('|')<0) {
                if ("1".equals(localOnly))
                    singleGSM = InetAddress.getLocalHost();
                else
                    singleGSM = InetAddress.getByName(localOnly);
                log.info("searchGSMServices - limiting to GSM at " + singleGSM);
            }
        } catch (UnknownHostException xcpt) {
            log.error("searchGSMServices - could not obtain specified host", xcpt);
        }
        
        Entry[] attrs;
        if (singleGSM != null)
            attrs = new Entry[] { new ServiceHost(singleGSM) };
        else
            attrs = new Entry[0];
        Class[] types = new Class[] { GSMServer.class };
        // A null service ID and an empty attribute array in a Jini template match any service, so
        // only the GSMServer type constrains the match unless a single host was chosen.
        ServiceTemplate st = new ServiceTemplate(null, types, attrs);
        
        try {
            // Precedence is host IP, then filter file, then multicast. Any Throwable from building
            // the locator is only logged, which leaves lookup null.
            if (gsmHostIP != null) {
                log.info("searchGSMServices - using host IP: "+gsmHostIP);
                lookup = new MTLookupLocatorExt(
                        st,
                        this, // listener
                        gsmHostIP // unicast port on specified host
                );
            } else if (filePath != null) {
              log.info("searchGSMServices - using file: " + filePath);
              File file = new File(filePath);
                lookup = new MTLookupLocatorExt(
                        st,
                        this, // listener
                        file.toURI().toURL()
                );
            } else {
                log.info("searchGSMServices - using property: "+System.getProperty("icontrol.client.multiunicastlist"));
                lookup = new MTLookupLocatorExt(
                        st,
                        this, // listener
                        true // multicast
                );
            }
            
        } catch (Throwable t) {
    	    log.error("searchGSMServices", t);
        }
    }
    
    /**
     * lookup is cleared only if resetLocator succeeds. The gsms map is left as it is and no
     * removal events are fired.
     */
    protected void discardGSMServices() {
    	if (lookup != null) {
    		try {
                log.debug("discardGSMServices - resetting lookup");
    			lookup.resetLocator();
    			lookup = null;
    		}
            catch (Exception exc) {
                log.warn("discardGSMServices - cannot reset the old locator", exc);
            }
    	}
    }
    
    public void addGSMListener(GSMListener listener) {
        // Both locks are held while the new listener is replayed every known GSM with a null ip.
        // Discovery callbacks that need the gsms lock wait until the replay ends, so a slow
        // listener delays them.
        synchronized (listeners) {
            synchronized (gsms) {
                listeners.add(GSMListener.class, listener);
                for (Iterator<ServiceID> it=gsms.keySet().iterator(); it.hasNext();) {
                    ServiceID sid = it.next();
                    GSMEntry entry = gsms.get(sid);
                    listener.gsmAdded(entry, null);
                }
            }
        }
    }
    
    public void removeGSMListener(GSMListener listener) {
        synchronized (listeners) {
            listeners.remove(GSMListener.class, listener);
        }
    }
    
    private static class MyComparator implements Comparator<GSMEntry> {
        public int compare(GSMEntry o1, GSMEntry o2) {
            return o1.getInetAddress().compareTo(o2.getInetAddress());
        }
    }

    public synchronized ListModel getListModel() {
        if (listModel==null)
            listModel = new GSMListModel();
        return listModel;
    }
    
    /**
     * Returns a snapshot copy, so later discovery changes don't affect the caller's collection.
     */
    public Collection<GSMEntry> getGSMs() {
        Set<GSMEntry> set = new HashSet<GSMEntry>();
        synchronized(gsms) {
            set.addAll(gsms.values());
        }
        return set;
    }

    // Multi lookup
    public void serviceAdded(final ServiceItem si, final String ip) {
        // host is null when the item has no ServiceHost attribute; such a service skips the
        // address-list filter below and is accepted.
        final InetAddress host = JiniUtils.findServiceHostAddress(si.attributeSets);

        if (si.service == null) {
            log.warn("serviceAdded - proxy is null, ignoring: " + host);
            return;
        }

        if (host != null) {
            // localOnly, if not empty, is a list of IP addresses ('|'-separated)
            String localOnly = System.getProperty("com.briberia.icontrol.gsm.localOnly");
            
            if (localOnly!=null && localOnly.indexOf('|')>=0) {
                String[] addresses = localOnly.split("\\|");

                boolean found = false;
                for (String address : addresses) {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(address);
                        if (host.equals(inetAddress))  {
                            found = true;
                            break;
                        }
                    } catch (UnknownHostException e) {
                        log.warn("serviceAdded", e);
                    }
                }
                if (!found) {
                    if (log.isInfoEnabled()) {
                        log.info("serviceAdded - Found a GSM on " + host + ", but it's not in the provided list: " + localOnly
                              + "; ignoring.");
                    }
                    return;
                }
            }
        }

        log.warn("serviceAdded - Found a GSM on " + host + ": " + si.service);
        if (log.isDebugEnabled()) {
            log.debug("serviceAdded - service attributes: " + toDebugString(si.attributeSets));
        }
        boolean isNew = false;

        final GSMEntry entry;
        // A known ServiceID only gets its serviceItem replaced in place; just a first sighting
        // marks the entry as new and fires gsmAdded.
        synchronized(gsms) {
            GSMEntry tempEntry = gsms.get(si.serviceID);
            if (tempEntry==null) {
                isNew = true;
                tempEntry = new GSMEntry();
                gsms.put(si.serviceID, tempEntry);
            }
            tempEntry.serviceItem = si;
            entry = tempEntry;
        }
        
        if (isNew) {
            // If the GSM was already removed and is coming back, cancel removal 
            synchronized(tasks) {
                final TimerTask task = tasks.remove(si.serviceID);
                if (task != null) {
                    // cancel returns false when the task has already run; fired tasks are not
                    // taken out of tasks, so this can log false.
                    final boolean ok = task.cancel();
                    if (log.isInfoEnabled()) log.info("serviceAdded - cancel removal task: " + ok);
                }
            }
            
          listeners.fireEvent(GSMListener.class, new EventListenerList.Callback<GSMListener>() {
            @Override
            public void invoke(GSMListener listener) {
              listener.gsmAdded(entry, ip);
            }
          });
        }
        // The model is refreshed even for a known GSM, since its serviceItem may have changed.
        if (listModel != null)
            listModel.fireListChanged();
    }

    // Multi lookup
    public void serviceRemoved(final ServiceID sid, final String ip) {
        log.info("serviceRemoved - from lookup on: " + ip);
        // Taking the entry out at once means getGSMs and the list model stop showing it even while
        // the event is still delayed.
        synchronized(gsms) {
            GSMEntry entry = gsms.get(sid);
            if (entry != null) {
                log.warn("serviceRemoved - GSM: " + entry.getGSM());
                // Remove the GSM from our list
                gsms.remove(sid);
            }
        }

        // With the default delay of 0, gsmRemoved fires on the caller's thread. Otherwise it fires
        // on the timer thread. The event is sent even when sid was not in gsms.
        if (REMOVAL_DEBOUNCING_DELAY < 1) {
        	fireGsmRemoved(sid, ip);
        }
        else {
            synchronized(tasks) {
    			final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                    	fireGsmRemoved(sid, ip);
                    }
                };
                if (log.isInfoEnabled()) log.info("serviceRemoved - scheduling task: " + task);
                // A second removal of the same sid within the delay cancels the first task, so
                // only one gsmRemoved is sent, counted from the later removal.
                final TimerTask previous = tasks.put(sid, task);
                if (previous != null) previous.cancel();
                timer.schedule(task, REMOVAL_DEBOUNCING_DELAY);
            }
        }
    }

    // Multi lookup
    public void serviceChanged(ServiceItem si, String ip) {
        log.warn("serviceChanged - GSM: " + si.service);
        if (log.isDebugEnabled()) log.debug("serviceChanged - service attributes: " + toDebugString(si.attributeSets));

        final GSMEntry entry;
    	// A change for a sid not in gsms, including one whose removal is still pending, is logged
    	// and dropped without an event.
    	synchronized(gsms) {
            entry = gsms.get(si.serviceID);
            if (entry==null) {
                log.warn("serviceChanged - unknown service " + si.serviceID + " found on look-up " + ip);
                return;
            } else {
                entry.serviceItem = si;
            }
        }
        listeners.fireEvent(GSMListener.class, new EventListenerList.Callback<GSMListener>() {
            @Override
            public void invoke(GSMListener listener) {
                listener.gsmChanged(entry, ip);
            }
        });
        if (listModel!=null)
            listModel.fireListChanged();
    }
    
    /**
     * Runs on the caller's thread or on the timer thread, and also rebuilds the list model.
     */
    private void fireGsmRemoved(final ServiceID sid, final String ip) {
        listeners.fireEvent(GSMListener.class, new EventListenerList.Callback<GSMListener>() {
            @Override
            public void invoke(GSMListener listener) {
                listener.gsmRemoved(sid, ip);
            }
        });
        if (listModel!=null)
            listModel.fireListChanged();
    }
    

    /**
     * Snapshots gsms, removes every entry, sleeps 250 ms and re-adds each stored serviceItem,
     * which passes through the address-list filter again. With a removal delay above 250 ms the
     * re-adds cancel the pending tasks, so listeners see only gsmAdded.
     */
    public void simulateLookupFailure() {
    	Map<ServiceID,GSMEntry> map;
        synchronized(gsms) {
            map = new HashMap<ServiceID,GSMEntry>(gsms);
        }
        for (ServiceID sid : map.keySet()) {
        	serviceRemoved(sid, "Simulated failure");
        }
        try {
            Thread.sleep(250);
        } catch (InterruptedException xcpt) {
            log.warn("simulateLookupFailure - sleep interrupted", xcpt);
        }
        for (GSMEntry entry : map.values()) {
        	serviceAdded(entry.serviceItem, "Simulated failure recovery");
        }
    }

    /**
     * Returns "" while no locator exists, for example before the startup search has finished.
     */
    public String getLookupList() {
        if (lookup == null)
            return "";
        return lookup.getDescription();
    }
    
    public String[] getLookupArray() {
    	if(lookup == null)
    		return new String[0];
    	return lookup.getLookupList();
    }
    
    /**
     * Silently does nothing when no locator exists; removeLookupHost behaves the same.
     */
    public void addLookupHost( String lookupHost ) {
        if(lookup != null) {
            log.debug("adding lookup host: " + lookupHost);
            lookup.addLocator( lookupHost );
        }
    }
    
    public void removeLookupHost( String lookupHost ){
        if(lookup != null){
            log.debug("removing lookup host: " + lookupHost);
            lookup.removeLocator( lookupHost );
        }
    }
    
    /**
     * An array with more than one element puts each element on its own indented line, starting
     * with a newline; a single element prints plainly, and an empty array gives "".
     */
    private static String toDebugString(Object[] array) {
        if (array==null) {
            return "null";
        }
        if (array.length > 1) {
            String separator = "\n  ";
            return separator + toDebugString(array, separator);
        }
        return toDebugString(array, ", ");
    }
    
    private static String toDebugString(Object[] array, String separator) {
        if (array==null) {
            return "null";
        }
        StringBuilder buf = new StringBuilder();
        for (int i=0; i < array.length; i++) {
            if (i>0) buf.append(separator);
            buf.append(array[i]);
        }
        return buf.toString();
    }
    
    /**
     * Mutable holder whose serviceItem is replaced in place by serviceAdded and serviceChanged, so
     * a listener keeping an entry sees the latest proxy and attributes.
     */
    public static class GSMEntry {
        public ServiceItem serviceItem;
        public Map<Object, Object> attributes = new Hashtable<Object, Object>();
        public Set<String> lookups = new HashSet<String>();
        
        public GSMEntry() {
        }
        
        /**
         * The cast relies on the lookup template asking only for GSMServer types.
         */
        public GSMServer getGSM() {
            return (GSMServer)serviceItem.service;
        }

        /**
         * Uses the first ServiceHost attribute's address string, or "GSM" when there is none; both
         * sorting and toString depend on it.
         */
        private String getInetAddress() {
            Entry[] entry = serviceItem.attributeSets;
            for (int i=0; i < entry.length; i++) {
                if (entry[i] instanceof ServiceHost) {
                    return ((ServiceHost)entry[i]).address.toString();
                }
            }
            return "GSM";
        }

        @Override
        public String toString() {
            return getInetAddress();
        }
        
    }
    
    /**
     * An inner class, so it reads the enclosing gsms map and keeps its own sorted copy for Swing
     * to index into.
     */
    private class GSMListModel extends AbstractListModel {
        private static final long serialVersionUID = 3003845499062282504L;
        
        private Comparator<GSMEntry> comparator = new MyComparator();
        private List<GSMEntry> delegate = new Vector<GSMEntry>();
        
        public GSMListModel() {
            synchronized(gsms) {
                delegate.addAll(gsms.values());
            }
            Collections.sort(delegate, comparator);
        }
        
    	public int getSize()  {
    		return delegate.size();
    	}
    	
    	public GSMEntry getElementAt(int index) {
    		return delegate.get(index);
    	}
    	
        /**
         * Rebuilds the whole sorted copy from gsms on each change instead of applying the single
         * update.
         */
        public void fireListChanged() {
            delegate.clear();
            synchronized(gsms) {
                delegate.addAll(gsms.values());
            }
            Collections.sort(delegate, comparator);
            if (log.isDebugEnabled()) log.debug("GSMListModel.fireListChanged");
            // An end index of Integer.MAX_VALUE reports the whole list as possibly changed without
            // computing its size.
            super.fireContentsChanged(this, 0, Integer.MAX_VALUE);
        }
    }

}
