/*
 * Turns DAQ status data into GSM alarms and caches one descriptor for each alarm URI in the
 * inherited alarmDescriptors map. createAlarm reuses a cached descriptor or builds a new one,
 * taking its folder path, name and sort keys from AlarmPathProvider when the status property is
 * visible and a status. It then wraps the current state and timestamp in a fresh AlarmImpl.
 * removeAlarm drops the cached descriptor, so the next createAlarm for that URI rebuilds it. The
 * constructor registers the object as a JMX MBean, which lists the cached URIs and those the GSM
 * server does not know.
 */
package com.briberia.adapter.gsmplugin.daq;

import com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatus;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.sam.StatusProperty;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An alarm factory to extract and transform DataEvents into Alarms
 */
public class GSMAlarmFactoryKX extends AbstractGSMAlarmFactory implements GSMAlarmFactoryKXMBean {
	
	private static final Log log = LogFactory.getLog(GSMAlarmFactoryKX.class);
	private final EmbeddedDAQPlugin embeddedDAQPlugin;
	
	/**
	 * MBean registration is the last step, so the plugin field is already set before JMX clients
	 * can call getUnsynchronizedRegisteredAlarms.
	 */
	public GSMAlarmFactoryKX(EmbeddedDAQPlugin embeddedDAQPlugin, DAQBridge daq) {
		super(daq);
        this.embeddedDAQPlugin = embeddedDAQPlugin;
        registerMBean();
	}
	
	/**
	 * Any MBean already registered under the same name is removed first, so a new factory replaces
	 * the old one instead of failing as a duplicate. Failures are only logged, so construction
	 * still succeeds without JMX.
	 */
	private void registerMBean() {
        try {
        	if (MBeanUtils.isRegistered(GSMAlarmFactoryKXMBean.MBEAN_NAME)) {
        		MBeanUtils.unregisterMBean(GSMAlarmFactoryKXMBean.MBEAN_NAME);
        	}
			MBeanUtils.registerMBean(this, GSMAlarmFactoryKXMBean.MBEAN_NAME, GSMAlarmFactoryKXMBean.class);
			log.debug("MBean registred: " + GSMAlarmFactoryKXMBean.MBEAN_NAME);
		} catch (Exception e) {
			log.error("Unable to register GSMAlarmFactoryKX MBean.", e);
		}
	}
	
    /**
     * True only when a descriptor is cached under the status's alarm URI. A null alarm URI gives
     * false.
     */
    public boolean isRegistred(Status data) {
    	URINode alarmURI = getAlarmURI(data);
    	if (alarmURI != null) {
    		return alarmDescriptors.get(alarmURI) != null;
    	}
    	return false;
    }
    
	/**
	 * Only the key copy runs under the map's lock. The conversion to strings and the sort run
	 * outside it. With nothing cached, the result is an empty list.
	 */
	public List<String> getRegisteredAlarms() {
		List<URINode> alarmsURICopy;
		synchronized (alarmDescriptors) {
			alarmsURICopy = new ArrayList<URINode>(alarmDescriptors.keySet());
		}
		List<String> alarmsUri = new ArrayList<String>();
		for (URINode alarmUri : alarmsURICopy) {
			alarmsUri.add(alarmUri.getURIString());
		}
		Collections.sort(alarmsUri);
		return alarmsUri;
	}

	/**
	 * Returns, sorted, the cached alarm URIs for which the GSM server gives no descriptor, that
	 * is, alarms known here but not to the server. Each cached URI costs one server lookup.
	 */
	public List<String> getUnsynchronizedRegisteredAlarms() {
		List<URINode> alarmsURICopy;
		synchronized (alarmDescriptors) {
			alarmsURICopy = new ArrayList<URINode>(alarmDescriptors.keySet());
		}
		List<URI> alarmsUri = new ArrayList<URI>();
		for (URINode alarmUri : alarmsURICopy) {
			alarmsUri.add(alarmUri.toURI());
		}
		List<String> faultyAlarmUris = new ArrayList<String>();
		for (URI alarmUri : alarmsUri) {
			AlarmDescriptor descriptor = getPlugin().getGsm().getAlarmDescriptor(alarmUri);
			if (descriptor == null) {
				faultyAlarmUris.add(alarmUri.toString());
			}
		}
		Collections.sort(faultyAlarmUris);
		return faultyAlarmUris;
	}

    /**
     * Returns null when getAlarmURI gives null. A missing DataDescriptor or a DAQException ends in
     * a RuntimeException rather than a null result.
     */
    public Alarm createAlarm(Status data) {
        AlarmImpl al = null;
    	URINode dataURI = data.getURI(); // This can be a datapart URI
    	URINode alarmURI = getAlarmURI(data);
    	if (alarmURI != null) {
    		try {
    			URI uri = alarmURI.toURI();
    			DataDescriptor dataDesc = daq.getDataDescriptor(dataURI);
    			if (dataDesc == null) 
    				throw new RuntimeException("Null DataDescriptor for uri '" + dataURI + "'");
    			
    			String name = data.getFriendlyName();
    			
    			// A null context is only logged. The cast below then gives null, and the
    			// descriptor is built without a path.
    			Object context = dataDesc.getSamContext();
    			if (context == null)
    			    log.error("Context is null " + data);
    			
    			AlarmDescriptorImpl desc = alarmDescriptors.get(alarmURI);
    			if (desc == null) {
    				// A non-null context of any other type throws ClassCastException here, and
    				// nothing in this method catches it.
    				StatusProperty statusProperty = (StatusProperty) context;
    				String[] pathArray = null;
    				String[] sortedPathArray = null;
    				AlarmPathProvider.PathObject pathObj = null;
    				if (statusProperty != null)
    				{
    				    // Only visible status properties get a path. In every other case pathArray
    				    // and the sort path stay null and the name stays the friendly name.
    				    if(statusProperty.isVisible() && statusProperty.isStatus()) {
	    					pathObj = getPathArray(dataDesc);
	    					String pathAndName[] = pathObj.getPathList().toArray(new String[pathObj.getPathList().size()]);
	    					// The last path element becomes the name and the rest becomes the
	    					// folder path. For example, a path list [A, B, C] with sort keys [a,
	    					// b, c] gives name C, path [A, B], sort path [a, b] and, below, sort
	    					// key c. The path list is expected to be non-empty.
	    					name = pathAndName[pathAndName.length-1];
	    					pathArray = (String[])ArrayUtils.subarray(pathAndName, 0, pathAndName.length-1);
	    					sortedPathArray = (String[])ArrayUtils.subarray(pathObj.getSortKeyList().toArray(new String[0]), 0, pathObj.getSortKeyList().size()-1);
    				    }
    				}
    				else
    				    log.error("StatusProperty is null " + data);

    				// 4 = textual, 1 = status; 0x10 disables logging
    				int type = data.isTextual() ? 4 : 1;
	                // Example: a textual status with logging disabled gets 4 | 0x10 = 0x14, and a
	                // plain status with logging enabled stays 1. The logging setting is read only
	                // when the descriptor is first built.
	                if (!embeddedDAQPlugin.getAlarmConfigHandler().isLogEnabled(uri))
	                	type |= 0x10;
    				desc = new AlarmDescriptorImpl(uri, name, pathArray, getDevClass(), getDevURI(data).toURI(), type);
    				
    				if (pathObj != null) {
	    				desc.setSortKey(pathObj.getSortKeyList().get(pathObj.getSortKeyList().size()-1));
	    				desc.setSortPath(sortedPathArray);
    				}
	    			
    				// Later events on the same alarm URI reuse this descriptor, so its name, path
    				// and type stay fixed until removeAlarm drops it.
    				alarmDescriptors.put(alarmURI, desc);
    			}
    			// Only the descriptor is shared between calls; each call builds a new alarm from
    			// the status's current state and timestamp.
    			al = new AlarmImpl(desc, (byte) -3, data.getStatusState().getValue(), data.getTimestamp());
    			// A packed timecode of 0 means none, and the alarm's timecode is then left unset.
    			// The debug line splits a non-zero value into the bits from 24 upward and the
    			// three low bytes.
    			long ts = data.getPackedTimecode();
    			if (ts != 0L) {
    				al.setTimecode(ts);
        			if (log.isDebugEnabled()) {
        				Date date = new Date (System.currentTimeMillis());
        				log.error("timecode: " + ((ts & ~0xFFFFFFL) >> 24) + ":" + ((ts & 0x00FF0000L) >> 16) + ":" + ((ts & 0x0000FF00) >> 8)+ ":" + (ts & 0x000000FF) + " at: " +  date + " URI: " + uri.toString());
        			}

    			}
    			// The cast relies on textual statuses being TextStatus instances.
    			if (data.isTextual())
    				al.setText(((TextStatus)data).getText());
    		}
    		catch (DAQException dex) {
    			log.error(dex);
    			throw new RuntimeException("Exception while creating alarm for data uri '" + dataURI + "'", dex);
    		}
        }
    	return al;
    }

    /**
     * By default the alarm URI is the data URI itself. Overriding this lets several data URIs
     * share one cached descriptor.
     */
    protected URINode getAlarmURI(Status status) {
		return status.getURI();
	}

    /**
     * Returns the descriptor that was removed, or null when none was cached or the alarm URI is
     * null.
     */
    public AlarmDescriptor removeAlarm(Status data) {
    	URINode alarmURI = getAlarmURI(data);
    	if (alarmURI != null) {
    		return alarmDescriptors.remove(alarmURI);
    	}
    	return null;
    }

    /**
     * Removal depends only on the status's disabled flag.
     */
    public boolean shouldRemoveAlarm(Status status) {
    	return status.isDisabled();
    }
    
    /** here we refer to the video or physical on that contains the alarm */
    protected URINode getDevURI(Status data) {
        // Walks up from the parent and returns the first Video ancestor. Without one it returns
        // the direct parent's URI. With no parent, or a null status, it returns the DAQ system
        // URI, or null if that lookup throws.
        if(data != null && data.getParent() != null) {
	        URINode uri = data.getParent().getURI();
	        Data parent = data.getParent();
	        while(parent != null)
	        {
	            if(parent instanceof Video)
	            {
	                uri = parent.getURI();
	                return uri;
	            }
	            parent = parent.getParent();
	        }
	        return uri;
        }
        else
        {
            try
            {
                return daq.getSystemURI();
            }
            catch (DAQException e)
            {
            }
        }
        return null;
    }


	/**
	 * Delegates to the shared AlarmPathProvider instance.
	 */
	private AlarmPathProvider.PathObject getPathArray(DataDescriptor desc) {
    	return AlarmPathProvider.getInstance().getPathArray(desc);
	}

	protected EmbeddedDAQPlugin getPlugin() {
		return embeddedDAQPlugin;
	}

}
