package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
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

/**
 * Class <code>GSMDiscovery</code> is responsible for the localization
 * of GSM services. It makes use of the Jini infrastructure.
 *
 * <br>
 * <p><em>Usage:</em></p>
 * <p>
 * An external entity can define a view of the iControl system by using 
 * this class.
 * </p>
 */
public class GSMDiscovery implements MTNotifyInterfaceExt {
    //----------------------------------------------------------------------
    // PUBLIC DATA MEMBERS
    //----------------------------------------------------------------------

    /** <code>TEST_NOTIFY_ONCE</code> delays removal notifications so that
     *  a GSM which is quickly removed and re-added is not reported
     *  as removed
     */
    public static final boolean 
	TEST_NOTIFY_ONCE           = true;

    //----------------------------------------------------------------------
    // PRIVATE DATA MEMBERS
    //----------------------------------------------------------------------

	/** <code>log</code> - a generic logger primitive             */
    private static Logger log = Logger.getLogger(
	(GSMDiscovery.gsmDiscoveryClass == null) ?
	(gsmDiscoveryClass = 
	 loadClass("com.briberia.icontrol.gsm.common.GSMDiscovery")) : 
	GSMDiscovery.gsmDiscoveryClass);

	/** <code>instance</code> is a reference to the singleton instance */
    private static GSMDiscovery instance;

	/** <code>filePath</code> is the path of the lookup configuration file */
    private static String filePath = "/usr/local/iControl/bin/conf/icontrol_properties.lst";

	/** <code>lookup</code> is used to look-up GSMs                */
    private MTLookupLocatorExt lookup = null;

	/** <code>gsms</code> collects all the known GSM-s             */
    private Map gsms = new Hashtable();

	/** <code>listeners</code> collects all registered listeners   */
    private Vector listeners = new Vector();

	/** <code>listModel</code> is a Swing model of all registered GSM proxies */
    private GSMListModel listModel;

    /**
     * Static <code>timer</code> is the scheduler used to remove 
     * multiple remove/add events before actually notifying listeners
     */
    private static final Timer timer = new Timer(true);

    /**
     * Instance var <code>tasks</code> is a map of tasks carrying out
     * remove events
     *
     * <br>
     * A <code>TimerTask</code> reference is used as a value. This is
     * necessary in order to be able to cancel the execution of an already
     * scheduled task - to 'postpone' the removal of a GSM. 
     */
    private Map tasks  = new HashMap();

    //----------------------------------------------------------------------
    // INITIALIZATION & CONFIGURATION
    //----------------------------------------------------------------------

	public static void setFilePath (String path){
		if (filePath != null)
			filePath = path;
	}

	public static String getFilePath (){
		return filePath;
	}
	/**
	 * Public accessor for singleton instance
	 * @return a reference to the unique, static instance
	 */
    public static synchronized GSMDiscovery getInstance() {
	// Lazy creation under the class lock, so concurrent first callers share one instance and only
	// one discovery is started.
	if(instance == null)
	    instance = new GSMDiscovery();

	return instance;
    }
    
	/**
	 * Constructor. It initiates the GSM lookup. 
	 * If the property `externalDiscovery` is not set to "true"
	 * (when it is responsibility of the caller to perform the service discovery)
	 * the __searchGSMServices__ is __forked__
	 */
    public GSMDiscovery() {
        // external discovery
		if(Boolean.getBoolean("com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery"))
			return;

        // forked discovery
		ThreadPool.start(new Runnable() {
			public void run() {
			// Runs on a pool thread so the constructor returns without waiting for the lookup to
			// be set up.
			searchGSMServices();
			}
			}, "GSMDiscovery initialization");
    }
    
	/**
	 * Protected method responsible with discovering the GSM services
	 * The search parameters are established and the lookup is started
	 */
    protected void searchGSMServices() {
	
	// Unset searches all hosts; "1" limits the search to this machine; any other value is resolved
	// as a host name or address.
	String localOnly = System.getProperty("com.briberia.icontrol.gsm.localOnly");
	
	InetAddress singleGSM = null;
	try {
	    if(localOnly != null) {
		if("1".equals(localOnly))
		    singleGSM = InetAddress.getLocalHost();
		else
		    singleGSM = InetAddress.getByName(localOnly);
		
		log.info("searchGSMServices - limiting to GSM at " +
			 singleGSM);
	    }
	} catch(UnknownHostException xcpt) {
	    // An unresolvable host leaves singleGSM null, so the search falls back to all hosts
	    // instead of failing.
	    log.error("searchGSMServices - could not obtain specified host", 
		      xcpt);
	}

	Entry attrs[];
	if(singleGSM != null) {
	    attrs = new Entry[] { new ServiceHost(singleGSM) };
	} else {
	    // An empty attribute array places no restriction on the service's attributes.
	    attrs = new Entry[0];
	}
	
	// Matches only services whose proxies implement GSMServer; the class is cached in
	// gsmServerClass after the first load.
	Class types[] = new Class[] { 
	    (gsmServerClass == null) ?
	    (gsmServerClass = 
	     loadClass("com.briberia.icontrol.gsm.common.GSMServer")) : 
	    gsmServerClass
	};
	// A null service ID matches any ID.
	ServiceTemplate st = new ServiceTemplate(null, // ID 
						 types, 
						 attrs);
	// Any failure here, including errors from class loading, is only logged; lookup then stays
	// null and getLookupList returns an empty string.
	try 
	{
		URL cfgURL = null;
		// With a configuration file the lookup parameters are read from it as a file URL;
		// otherwise the boolean constructor is used.
		if (filePath != null){

			File file = new File(filePath);
			
			cfgURL = file.toURI().toURL();
			
		    /* Lookup Parameters are being passed as a URL
		     * of the config file.
		     */
			lookup = new MTLookupLocatorExt(st,	// service template
										this,	// notify interface
										cfgURL	);	// file URL
		}
		else 
		{
			lookup = new MTLookupLocatorExt( st,	// service template
									   	this,	// notify interface
									   	true	); // Public notify lease duration

		}
	} 
	catch (Throwable t) {log.error("searchGSMServices", t);}
    }

	/**
	 * Protected role is to discard the GSMs
	 */
    protected void discardGSMServices() {
        // Nothing to reset if discovery is external or no locator was ever created.
        if(lookup != null) {
            try {
		lookup.resetLocator();
            } catch(Exception exc) {
                log.warn("discardGSMServices - cannot reset the old locator", 
			 exc);
            }
        }
    }
    
    //----------------------------------------------------------------------
    // ACCESSORS / MUTATORS
    //----------------------------------------------------------------------

    /**
     * Method <code>addGSMListener</code> registers the listener, 
     * notifying it immediately for all registered GSMs
     */
    public void addGSMListener(GSMListener listener) {
		// Lock order is listeners, then gsms; holding gsms while registering and replaying gives
		// the new listener a consistent view of the known GSMs.
		synchronized (listeners) {
	    	synchronized (gsms) {
				listeners.add(listener);
		
				/* Asynchronous notifications (on events from Jini) should continue
				 * from now on.
				 *
				 * But let's catch up with those that we already know...
				 */
				Iterator iter = gsms.keySet().iterator();
				while (iter.hasNext()) {
		    		ServiceID sid = (ServiceID) iter.next();
		    		GSMEntry entry = (GSMEntry) gsms.get(sid);
		    		// Replayed entries carry no IP address, so listeners must accept a null ip
		    		// here.
		    		listener.gsmAdded(entry, null); // !!! IP address
				}
	    	}
		}
    }
    
	/**
	 * Method <code>removeGSMListener</code> removes the listener
	 */
    public void removeGSMListener(GSMListener listener) {
		synchronized (listeners) {
	    	listeners.remove(listener);
		}
    }
    
	/**
	 * Method <code>getListModel</code>
	 * @return the list model created lazily (just in time)
	 */
    public synchronized ListModel getListModel() {
	// Built on first request; until then the notification methods skip firing list changes.
	if(listModel == null) {
	    listModel = new GSMListModel();
	}
	return listModel;
    }

    /**
     * Method <code>getGSMs</code> returns the list of known GSMs
     */
    public Collection getGSMs() {
		// Returns a snapshot copy; later discovery changes do not affect it and the caller may
		// modify it freely.
		HashSet set = new HashSet();
		synchronized (gsms) {
	    	set.addAll(gsms.values());
		}
		return set;
    }
    
    //----------------------------------------------------------------------
    // NOTIFICATIONS
    //----------------------------------------------------------------------

	/**
	 *  Method <code>serviceAdded</code> is called when service is added to a lookup service.
	 * When a new GSM is detected (or a new lookup detects a known GSM)
	 * the look-up registers the GSM entity and/or
	 * notifies the registered listeners
	 */
    public void serviceAdded(ServiceItem si, String ip) {
		// the host address
		// !!! should only appear if we asked for the ServiceHost as an
		// attr set. Can't figure this out from here. Must content ourselves
		// with detecting when it's present
		Entry host = null;
		// Only the fifth attribute set is read, and only for the log message; with fewer than five
		// sets host stays null.
		int index = 4;
		if (si.attributeSets!= null && si.attributeSets.length>index)
	    	host = si.attributeSets[index];
		
		log.info("serviceAdded - Found a GSM on " + host);

		// Entries without a proxy are not recorded, since getGSM would return null for them.
		if(si.service == null) {
			log.warn("serviceAdded - proxy is null, ignoring: "+ host);
	    	return;
		}

		boolean isNew = false;
		GSMEntry entry;
	
		synchronized (gsms) {
	    	// either get the old entry or create a new entry
	    	entry = (GSMEntry) gsms.get(si.serviceID);
	    	// A service already known, for example seen through another lookup, only gets its
	    	// ServiceItem replaced and produces no gsmAdded.
	    	if (entry == null) {
			isNew = true;
			entry = new GSMEntry();
			gsms.put(si.serviceID, entry);
	   	}
	    	// make note of look-up and/or service proxy
        	entry.serviceItem = si; 	
		}
	
		// serviceRemoved deletes the entry at once, so a GSM re-added within the delay counts as
		// new here and cancels its pending removal.
		if(isNew) {
			if (TEST_NOTIFY_ONCE) {
			// if a removal task has been scheduled
	    		synchronized (tasks) {
				// cancel it
				TimerTask task = (TimerTask) tasks.remove(si.serviceID);
				// Cancelling a task that has already started does not stop its run, so its
				// gsmRemoved calls still go out.
				if(task != null)
                    task.cancel();
	    		}
			}
	    
			// Listeners are called on a copy and outside any lock, so a callback may add or remove
			// listeners without disturbing this loop.
			Iterator iter = getClonedListeners().iterator();
			while (iter.hasNext())  {
	    		GSMListener lis = (GSMListener) iter.next();
	    		lis.gsmAdded(entry, ip);
			}
		}
		
		if(listModel != null) {
	    	listModel.fireListChanged();
		}
    }	// service added

    /**
     * Method <code>serviceRemoved</code> is called when a lookup
     * service is removed
     */
    public void serviceRemoved(ServiceID sid, final String ip) {
		log.info("serviceRemoved - from lookup on: " + ip);

		// The entry is dropped at once, but listeners hear of it only after a one-second delay; a
		// re-add within that second cancels the notification.
		if (TEST_NOTIFY_ONCE) {
			synchronized (gsms) {
			GSMEntry entry = (GSMEntry) gsms.get(sid);
			if (entry != null)
				gsms.remove(sid);
			}
			synchronized(tasks) {
				TimerTask task = new TimerTask() {
						public void run() {
						Iterator iter = getClonedListeners().iterator();
						while (iter.hasNext())  {
							GSMListener lis = (GSMListener) iter.next();
							lis.gsmRemoved(sid, ip);
						}
						if(listModel != null) {
							listModel.fireListChanged();
						}	
						}
					};
		   
				// A repeated removal for the same ID cancels and replaces the stored task, so a
				// re-add cancels the only one pending.
				TimerTask previous = (TimerTask) tasks.put(sid, task);
				if (previous != null)
					previous.cancel();
				// notify the removal after a delay, unless the GSM is added again
				timer.schedule(task /* in cancelation map also */, 1000 /* in 1 secs */);
			}
		}
    }
    
    /**
     * Relays a change only for services already recorded by serviceAdded; unknown IDs are logged
     * and dropped.
     */
    public void serviceChanged(ServiceItem si, String ip) {
		// find the correct GSM proxy
		GSMEntry entry;
		synchronized (gsms) {
	    	// the service must be known by now
	    	entry = (GSMEntry) gsms.get(si.serviceID);
	    	if(entry == null) {
			log.warn("serviceChanged - unknown service " + si.serviceID +
			     	 " found on look-up " + ip);
			return;
	    	}

	    	// make note of look-up and/or service proxy
	    	entry.serviceItem = si;  
		}
	
		// relay the notification
		synchronized (listeners) {
	    	Iterator iter = getClonedListeners().iterator();
	    	while (iter.hasNext())  {
			GSMListener lis = (GSMListener) iter.next();
			lis.gsmChanged(entry, ip);
	    	}
		}
		if(listModel != null) {
	    	listModel.fireListChanged();
		}
        
    }	// service changed
    
	/**
	 * Returns a copy of the listeners taken under the listeners lock
	 */
    private ArrayList getClonedListeners() {
		// clone the list of listeners to avoid c-m-e on heavy traffic
		ArrayList clonedListeners;
		synchronized (listeners) {
	    	// Copying under the lock lets callers iterate while other threads add or remove
	    	// listeners.
	    	clonedListeners = new ArrayList(listeners);
		}
		return clonedListeners;
    }
    

    /**
     * A primitive test of the liveness of the various lookups.
     * All known GSMs are removed and then added again.
     */
    public void simulateLookupFailure() {
	Map map;

	synchronized (gsms) {
	    // Works on a copy because serviceRemoved deletes from gsms while the loop below runs.
	    map = new HashMap(gsms);
	}

	Iterator iter = map.keySet().iterator();
	while(iter.hasNext()) {
	    ServiceID sid = (ServiceID) iter.next();
	    GSMEntry entry = (GSMEntry) map.get(sid);

	    serviceRemoved(sid, "Simulated failure");
	}

	iter = map.keySet().iterator();

	try {
	    // The 250 ms pause is shorter than the one-second removal delay, so the re-adds cancel the
	    // pending removals and listeners receive gsmAdded again.
	    Thread.sleep(250);
	} catch(InterruptedException xcpt) {
	    log.warn("simulateLookupFailure - sleep interrupted", xcpt);
	}

	while(iter.hasNext()) {
	    ServiceID sid = (ServiceID) iter.next();
	    GSMEntry entry = (GSMEntry) map.get(sid);
	    	    
	    serviceAdded(entry.serviceItem, "Simulated failure recovery");
	}
    }

    /**
     * Describes the interal state of the <code>lookup</code>
     * as a readable string. </br>
     * If the `lookup` object is null an empty `String` is returned.
     */
    public String getLookupList() {
		if (lookup == null)
	    	return "";

		return lookup.getDescription();
    }
    
    //----------------------------------------------------------------------
    // UTILITY ROUTINES
    //----------------------------------------------------------------------
    
    static Class gsmDiscoveryClass, gsmServerClass; // see logger

	/** Loads a class by name, reporting a missing class
	 *  as a <code>NoClassDefFoundError</code>
	 */
    static Class loadClass(String className) {
	try {
	    // A missing class is rethrown as NoClassDefFoundError with the original exception kept as
	    // its cause.
	    return Class.forName(className);
	}
	catch(ClassNotFoundException xcpt) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(xcpt);
	}
    }
    
    //----------------------------------------------------------------------
    // INNER CLASSES
    //----------------------------------------------------------------------

    /**
     * Class <code>GSMListModel</code> is a list model implementation
     * that obtains it's contents from the instance used for registrations
     *
     * <br>
     * This is a mixed list model in that it provides both <em>delegate</em>
     * access functionality and it fires the changes itself (from the
     *  notifications above).
     */
    private class GSMListModel extends AbstractListModel {
	private static final long serialVersionUID = 3003845499062282504L;

	//------------------------------------------------------------------
	// INITIALIZATION
	//------------------------------------------------------------------

	public GSMListModel() {
	    // The initial snapshot is taken under the gsms lock and sorted the same way as later
	    // refreshes.
	    synchronized(gsms) {
		delegate.addAll(gsms.values());
		Collections.sort(delegate, comparator);
	    }
	}

	//------------------------------------------------------------------
	// DATA MEMBERS
	//------------------------------------------------------------------

	/** <code>delegate</code> holds all the GSM items (as presented to listeners) */
	private Vector delegate = new Vector();

	/** <code>comparator</code> is used for ordering the elements of the list */
	private Comparator comparator = new MyComparator();

	//------------------------------------------------------------------
	// LIST MODEL INTERFACE
	//------------------------------------------------------------------

	/** See <code>ListModel</code> */
	public int getSize() { 
	    return delegate.size();
	}

	/** See <code>ListModel</code> */
	public Object getElementAt(int index) {
	    return delegate.elementAt(index);
	}

	//------------------------------------------------------------------
	// INOTIFICATIONS
	//------------------------------------------------------------------

	/** 
	 * Note that fired interval is inclusive. For more explanations on this
	 * refer to the corresponding Swing classes
	 */
	public void fireListChanged() {
	    // Rebuilds the whole list from gsms on every change, so a removal shows up at once, before
	    // the delayed gsmRemoved goes out.
	    delegate.clear();
		delegate.addAll(gsms.values());
		Collections.sort(delegate, comparator);

		if (log.isDebugEnabled())
        	log.debug("GSMListModel.fireListChanged");

	    // The range 0 to Integer.MAX_VALUE makes views refresh every row whatever the new size.
	    super.fireContentsChanged(this, 0, Integer.MAX_VALUE);
	}
    } // end class GSMListModel

    /**
     * Class <code>GSMEntry managed GSMs for internal purposes</code>
     *
     * <br />
     * The class allows access to the IP via the `toString` method
     * (used by GUI to display the IP addresses)
     */
    public static class GSMEntry {
	// so-called read-only (not really ... as they may change)
	public ServiceItem serviceItem; // may be updated, though
	public Map attributes = new Hashtable(); // unused yet
	public Set lookups = new HashSet(); // unused for the time being

	/**
	 * Use this method to access the GSM
	 */
	public GSMServer getGSM() {
	    // The lookup template only matches GSMServer proxies, so the cast holds for entries
	    // created by serviceAdded.
	    return (GSMServer) serviceItem.service;
	}

	/**
	 * Returns the address of the <code>ServiceHost</code> attribute,
	 * or "GSM" if there is none
	 */
	private String getInetAddress() {
	    // Returns the first ServiceHost found; serviceItem and its attribute array must not be
	    // null.
	    Entry entry[] = serviceItem.attributeSets;
	    for(int i=0; i<entry.length; i++)  {
		if(entry[i] instanceof ServiceHost)
		    return ((ServiceHost)entry[i]).address.toString();
	    }
	    return "GSM";
	}

	/**
	 * Method <code>toString</code>
	 * traditionally returns the IP address of the GSM
	 */
	public String toString() {return getInetAddress();}
    } // end class GSMEntry
    
    /** 
     * This is a <code>Comparator</code> used for ordering the 
     * elements of the list
     */
    private static class MyComparator implements Comparator {
	public int compare(Object o1, Object o2) {
	    // Mixed types fall back to toString, which for a GSMEntry gives the same address string,
	    // so the ordering stays consistent.
	    if(o1 instanceof GSMEntry && o2 instanceof GSMEntry) {
		return ((GSMEntry)o1).getInetAddress().
		    compareTo(((GSMEntry)o2).getInetAddress());
	    }
	    else {
		return o1.toString().compareTo(o2.toString());
	    }
	}
    } // end class MyComparator
}	// end class GSMDiscovery
