/*
 * Tracks the services a Jini browser lookup discovers and mirrors each change into the navigation
 * pane, using two Hashtables keyed by ServiceID: one for every displayed node and one for GSM
 * servers only. The BrowserLookup is built with this manager and reports through addNode,
 * removeNode and changeNode, which also forward GSM arrivals and departures to GSMDiscovery. The
 * constructor picks the lookup scope: outside solo mode it loads a locations.lst property file
 * over HTTP and watches all locations, otherwise only the loopback host. createBrowserLocator
 * always calls removeAll first, so an old lookup is reset and both tables are emptied before a new
 * lookup is installed. The updateServiceInfo methods push Jini attribute edits to a service
 * through its JoinAdmin.
 */
package com.briberia.icontrol.browser;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.MetaDataUtils;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.jiniLookup.BrowserLookup;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.jiniLookup.MTNodeNotifyInterface;
import com.briberia.icontrol.service.CustomInfo;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;
import com.briberia.icontrol.tools.LookupCacheManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

/**
 * Builds a table of directory nodes and manages the jini browser lookup.
 */
public class MTReferenceDBManager implements MTNodeNotifyInterface {
    
    private static final Logger log = Logger.getLogger(MTReferenceDBManager.class);

    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * Every displayed node keyed by ServiceID; GSM nodes are put here as well as in gsmTable, and
     * JavaSpace nodes are left out.
     */
    public Hashtable mDirectoryNodeTable = new Hashtable();
	/**
	 * Holds only nodes whose proxy is a GSMServer; removeAll swaps in a new map instead of
	 * clearing this one, so the old entries can still be walked afterwards.
	 */
	protected Hashtable gsmTable;
    /**
     * URL of locations.lst, set before the connection is opened, so it can be non-null even when
     * loading failed; it stays null in solo mode.
     */
    private URL huc;
    /**
     * Maps a location key (the ipp argument of the callbacks) to a display name; null in solo mode
     * or when loading failed, which turns off renaming in changeNode.
     */
    public Properties props;
    /**
     * Current lookup; null from removeAll until setBrowserLookup installs the next one.
     */
    BrowserLookup bl = null;
    
    /**
	 * Constructor
	 */
    public MTReferenceDBManager()
    {    
    	gsmTable = new Hashtable();
    	// Boolean.getBoolean is true only when the system property holds the text "true".
    	if (!Boolean.getBoolean("icontrol.solo")) {
	    	//Load locations.lst if it exists
	    	String sp = null;
	    	try {
		        // The property value is used as the host part of the URL, so it may carry a port.
		        sp = System.getProperty("icontrol.client.multiunicastlist");
	            huc = new URL("http://"+sp+"/locations.lst");
	            URLConnection uc = huc.openConnection();
	            props = new Properties();
	            props.load(uc.getInputStream());       	        
	        }catch(Exception e) {
	        	log.error("<init>",e);
	        	// Any failure (bad URL, no connection, bad file) leaves props null instead of
	        	// half-filled.
	        	props = null;
	        }
        	//load all possible locations
            createBrowserLocator("all");
    	} else {
    		createBrowserLocator("127.0.0.1");
    	}
    }

    public void createBrowserLocator(String ip){
        // Runs before the new lookup is built, so nodes of the previous scope never mix with the
        // new ones.
        removeAll();
        if("all".equals(ip)){
            // "all" hands the locations URL, possibly null, to both MetaDataUtils and the lookup;
            // any other value is treated as a single host.
            MetaDataUtils.setLocationsFile(huc);
            setBrowserLookup(new BrowserLookup(this,huc));
        }else{
            MetaDataUtils.setLocationsFile(ip);
            setBrowserLookup(new BrowserLookup(this,ip));
        }
    }
    
    private void setBrowserLookup(BrowserLookup bl){
    	this.bl = bl;
    	if (bl != null) {
    		// Publishes the new lookup's cache to LookupCacheManager; with a null lookup the
    		// previously published cache is left as it was.
    		LookupCacheManager.setCache(bl.getLookupCache());
    	}
    }
    
    public void addBrowserLocator(String ip){
    	// Ignored while no lookup is installed, for example right after removeAll.
    	if(bl!=null)
    		bl.addLookup(ip);
    }
    
    /**
     * Retrieve the corresponding GSM associated with a service:
     * for each known logging GSM, subscribe to the device's overall alarm
     * to find out the hosting GSM
     * 
     * @param deviceNode
     * @return the node of the associated GsmServer, or null if none found
     */
	public DirectoryNode getGSMForDevice(DirectoryNode deviceNode) {
		
    	// Hashtable iteration order is unspecified, so when several GSMs qualify, whichever is
    	// reached first is returned.
    	for (Iterator iGsm = gsmTable.values().iterator(); iGsm.hasNext();) {
    		
    		DirectoryNode gsmNode = (DirectoryNode)iGsm.next();
	    	GSMServer gsm = (GSMServer) gsmNode.getProxy();
	    	
	    	// GSMs without a logging plugin are skipped without any remote subscription call.
	    	if (isGSMLoggingData(gsm)) {
	    		
		    	//Try to subscribe with device
		    	try {
		    		OverallAlarm alarm = deviceNode.getOverallAlarm();
					AlarmDescriptor desc = new AlarmDescriptorImpl(alarm.alarmURI);
					// Subscribes with a single descriptor built from the device's overall alarm
					// URI, so currentStatus[0] is the status of that alarm.
					AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, 
			      				new AlarmDescriptor[] {desc},
			      				null);
					// A state of -3 moves on to the next GSM; any other state returns this GSM; an
					// exception is logged and the loop continues.
					if (result.currentStatus[0].getState() == -3) {
						log.info("getGSMForDevice - The device "+deviceNode+" does not publish alarms to the GSM on "+gsmNode.serviceHost);
				    	continue;
					} else {
						log.info("getGSMForDevice - The device "+deviceNode+" publishes alarms to the GSM on "+gsmNode.serviceHost);
						return gsmNode;
					}
		    	} catch (Exception e) {
		    		log.error("getGSMForDevice - Error getting corresponding GSM",e);
		    	}
	    	}
    	}
    	// Reached when no table entry is a logging GSM or none reported the device's alarm.
    	return null;
	}

	/**
	 * Check if the GSM has a plugin for logging data 
	 * @param gsm
	 * @return true if a log or SQL log consumer plugin is present
	 */
	public boolean isGSMLoggingData(GSMServer gsm) {
    	try {
			// Returns true on the first handle matching either consumer plugin class name; an
			// empty array or any exception gives false.
			PluginHandle[] handles = gsm.getAlarmConsumerPlugins(null);
			for (int j=0; j<handles.length; j++) {
				if (handles[j].isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin") ||
					handles[j].isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			log.error("isGsmLoggingData",e);
		}
		return false;
	}

    public void addNode(DirectoryNode iNode, String ipp) {
        try{
        	// For a GSM the node goes into both tables, takes its host as name and is registered
        	// with GSMDiscovery; an exception here returns before the node is displayed.
        	if (iNode.getProxy() instanceof GSMServer) {
        		gsmTable.put(iNode.getServiceID(), iNode);
				mDirectoryNodeTable.put(iNode.getServiceID(), iNode);
				//use the host as name
				iNode.name = iNode.serviceHost;
				GSMDiscovery.getInstance().serviceAdded(iNode.si, ipp);
				log.info("addNode -  GSM service added: "+iNode.serviceHost);
        	}
        }catch (Exception e){
        	log.error("addNode", e);
        	return;
        }
        // JavaSpaces are not shown
        if((iNode != null) && !"JavaSpace".equalsIgnoreCase(iNode.type))
        {
	        mDirectoryNodeTable.put(iNode.getServiceID(), iNode);
            MTInstanceRepository.getInstance().mNavigationPane.addNode(iNode);
        }
    }

    public void removeNode(ServiceID iServiceID, String ipp) {
    	//might have been a gsm , so forward the removal to the discovery service 
    	DirectoryNode gsmNode = (DirectoryNode) gsmTable.remove(iServiceID);
    	if (gsmNode != null) {
    		//clean proxy
    		try {
    			((GSMServer)gsmNode.getProxy()).setPluginConfiguration(null, "serviceRemoved", null);
    		} catch (RemoteException xcpt) {
    			log.error("removeNode - cleaning GSM proxy",xcpt);
    		}
    		
			GSMDiscovery.getInstance().serviceRemoved(iServiceID, ipp);
			log.info("removeNode - GSM service running on "+gsmNode.serviceHost+" removed");    		
    	}
    	// Runs for every ID, even one never added; the pane is told as well.
    	mDirectoryNodeTable.remove(iServiceID);
        MTInstanceRepository.getInstance().mNavigationPane.removeNode(iServiceID);
    }
    
    public void changeNode(DirectoryNode iNode, String ipp) {
        try{
        	if (iNode.getProxy() instanceof GSMServer) {
        		gsmTable.put(iNode.getServiceID(), iNode);
				// use the name from the locations list
				if((props != null) && (props.get(ipp)!=null) && !props.get(ipp).equals(""))
					iNode.name = (String)props.get(ipp);
				
				log.info("changeNode - GSM service changed");
        	}
        }catch (Exception e){
        	log.error("changeNode", e);
        	return;
        }
    	
    	
        // Unlike addNode, this puts the node into the display table with no JavaSpace check,
        // replacing any entry with the same ID.
        mDirectoryNodeTable.put(iNode.getServiceID(), iNode);
        MTInstanceRepository.getInstance().mNavigationPane.changeNode(iNode);
    }

    public void removeAll() {
    	
    	// If we have a Browser look up
    	if (bl != null) {
    		// A final copy is captured because bl is set to null right after scheduling.
    		final BrowserLookup oldBrowserLookup = bl;
    		// The reset runs on a pool thread so the caller is not blocked by the remote cleanup.
    		ThreadPool.start(new Runnable() {
				public void run() {
		    		oldBrowserLookup.resetLocator();    						
				}
    		}, "Reset locator");
   			bl = null;
    	}
        
        // Clean the display first 
        MTInstanceRepository.getInstance().mNavigationPane.removeAllNodes();
        
        // Clean gsm
        Map oldGSMTable = gsmTable;
		// Swapping the reference keeps the old GSM entries reachable for the discovery loop below.
		gsmTable = new Hashtable();
        
        // Finaly clean device table
        mDirectoryNodeTable.clear();
        
        //update discovery service
		if (Boolean.getBoolean("com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery")) {
			Iterator iter = oldGSMTable.keySet().iterator();
			while (iter.hasNext()) {
				ServiceID sid = (ServiceID) iter.next();
				
				try {
					GSMDiscovery.getInstance().serviceRemoved(sid, "127.0.0.1");
				} catch (Exception xcpt) {
					log.warn("removeAll - could not remove GSM "+sid+": "+oldGSMTable.get(sid));
				}
			}
		}
		log.info("removeAll - GSM table cleaned");
    
    	
    }
    
    /**
     * Handles five attribute names matched exactly; any other name and a null admin do nothing;
     * the call runs on the caller's thread and a RemoteException is logged as a warning.
     */
    public void updateServiceInfo(JoinAdmin iAdmin, String iAttribute, String iOldValue, String iNewValue) {
		
		if (iAdmin != null) {
	    	try
            {
        		if (log.isDebugEnabled()) {
        			log.debug( "updateServiceInfo(" + iAttribute + ", " + iNewValue + ")");
        		}	
				
				if (iAttribute.equals("Name")) {

			        // Records the change in the lookup under the entry class, loaded once and then
			        // kept in the static field, then replaces the entry that matches the old value
			        // with one holding the new value.
			        bl.addServiceInfoTransaction(nameClass==null?(nameClass=classForName("net.jini.lookup.entry.Name")):nameClass,
			    			iNewValue);

					iAdmin.modifyLookupAttributes(new Entry[] { new Name(iOldValue) }, new Entry[] { new Name(iNewValue) });
				} else if (iAttribute.equals("Comment")) {

			        bl.addServiceInfoTransaction(commentClass==null?(commentClass=classForName("net.jini.lookup.entry.Comment")):commentClass,
			    			iNewValue);

					iAdmin.modifyLookupAttributes(new Entry[] { new Comment(iOldValue) }, new Entry[] { new Comment(iNewValue) });
				} else if (iAttribute.equals("ShortLabel")) {

			        bl.addServiceInfoTransaction(shortLabelClass==null?(shortLabelClass=classForName("com.briberia.icontrol.service.ShortLabel")):shortLabelClass,
			    			iNewValue);

					iAdmin.modifyLookupAttributes(new Entry[] { new ShortLabel(iOldValue) }, new Entry[] { new ShortLabel(iNewValue) });
				} else if (iAttribute.equals("SourceID")) {
					
			        bl.addServiceInfoTransaction(sourceIdClass==null?(sourceIdClass=classForName("com.briberia.icontrol.service.SourceID")):sourceIdClass,
			    			iNewValue);

					iAdmin.modifyLookupAttributes(new Entry[] { new SourceID(iOldValue) }, new Entry[] { new SourceID(iNewValue) });
				} else if (iAttribute.equals("CustomInfo")) {
					
			        bl.addServiceInfoTransaction(customInfoClass==null?(customInfoClass=classForName("com.briberia.icontrol.service.CustomInfo")):customInfoClass,
			    			iNewValue);

					
					iAdmin.modifyLookupAttributes(new Entry[] { new CustomInfo(iOldValue) }, new Entry[] { new CustomInfo(iNewValue) });
				}

            }
            catch (RemoteException re)
            {
                log.warn( "updateServiceInfo - processing " + iAttribute, re);
            }
	    }
		
	}
    
    /**
     * Same update done on a pool thread: a null oldEntry adds newEntry, otherwise matching entries
     * are replaced; the debug line reads index 0, so newEntry needs at least one element.
     */
    public void updateServiceInfo(final JoinAdmin iAdmin, 
            final Entry[] oldEntry, 
            final Entry[] newEntry
            ) {
		ThreadPool.start(new Runnable() {
			public void run() {
            	try {
                    if(oldEntry==null) {
                        iAdmin.addLookupAttributes(newEntry);
                        log.debug("updateServiceInfo - (" + newEntry[0] + ")");
                    } else {
                        iAdmin.modifyLookupAttributes(oldEntry, newEntry);
                        log.debug("updateServiceInfo - (" + oldEntry[0] + ", " + newEntry[0] + ")");
                    }
                } 
                catch (RemoteException re) 
                {
                    log.debug("updateServiceInfo - remote exception", re);
                }
			}
		}, "MTReferenceDBManager.updateServiceInfo");
	}
    
    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
    	pcs.addPropertyChangeListener(property,listener);	
    }
    
    public void addConnectionListener(PropertyChangeListener listener) {
    	// Delegates to the current lookup, so a lookup has to be installed.
    	bl.addConnectionListener(listener);	
    }
    
    public String getConnectionStatus() {
    	return bl.getConnectionStatus();	
    }

    /**
     * Entry classes loaded on first use by updateServiceInfo and reused afterwards.
     */
    static Class nameClass;
    static Class commentClass;
    static Class shortLabelClass;
    static Class sourceIdClass;
    static Class customInfoClass;
	static Class classForName(String className) {
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows a missing class as an Error whose cause is the original exception, so
			// callers need no checked exception.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
