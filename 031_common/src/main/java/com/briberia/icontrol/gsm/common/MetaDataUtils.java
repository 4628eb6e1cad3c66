/*
 * Keeps a cache of Jini service metadata, keyed by device URI, behind static methods that all
 * delegate to one shared MetaDataUpdateListener. Each start method builds an MTLookupLocatorExt on
 * a ThreadPool thread and passes the listener as its callback. serviceAdded and serviceChanged
 * turn the service's attribute entries into a MetaDataValues and store it under its URI.
 * getMetaDataByDeviceURI then reads that map, so it returns null until discovery has reported the
 * device.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.CustomInfo;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MetaDataUtils {
	
	private static final Logger log = Logger.getLogger(MetaDataUtils.class);
	
	/**
	 * The one listener behind every static method: each start call writes the locator it builds
	 * into the same mtLookup field, and stopJiniDiscovery resets only whichever locator was stored
	 * last.
	 */
	private static MetaDataUpdateListener instance = new MetaDataUpdateListener();
	
	private MetaDataUtils()
	{
		// do nothing
	}
	
	public static void startJiniDiscovery()
	{
		instance.startJiniDiscovery();
	}
	
	/**
	 * Only passes the URL on; the listener starts discovery with it on a pool thread, so this
	 * returns before the locator exists.
	 */
	public static void startJiniDiscoveryWithSpecificLstFile(URL url)
	{
		instance.setLocationsFile(url);
	}
	
	public static void startJiniDiscoveryWithSpecificLstFile(String ip)
	{
		instance.setLocationsFile(ip);
	}
	
	public static void stopJiniDiscovery()
	{
		instance.stopJiniDiscovery();
	}
	
	/**
	 * Null when no added or changed service has carried this URI yet.
	 */
	public static MetaDataValues getMetaDataByDeviceURI(String deviceUri)
	{
		return instance.getMetaDataByDeviceURI(deviceUri);
	}

	static class MetaDataUpdateListener implements MTNotifyInterfaceExt
	{
		/**
		 * Written from pool threads by the start methods and cleared by stopJiniDiscovery on the
		 * caller's thread.
		 */
		private MTLookupLocatorExt mtLookup;
		
		/**
		 * Synchronized because locator callbacks write it while other threads read it through
		 * getMetaDataByDeviceURI.
		 */
		private Map<String,MetaDataValues> metaDataMap = Collections.synchronizedMap(new LinkedHashMap<String,MetaDataValues>());
		
		protected MetaDataUpdateListener()
		{
			// do nothing
		}
		
		public MetaDataValues getMetaDataByDeviceURI(String deviceUri)
		{
			return metaDataMap.get(deviceUri);
		}
		
		public void startJiniDiscovery()
		{
			ThreadPool.start(new Runnable()
			{
				public void run()
				{
					try
					{
						// A ServiceTemplate whose fields are all null matches every registered
						// service, so metadata is collected for all of them.
						ServiceTemplate st = new ServiceTemplate(null, null, null);
						mtLookup = new MTLookupLocatorExt(st, MetaDataUpdateListener.this, true);
					}
					catch (IOException ex)
					{
						log.error("MetaDataUpdateListener.startJiniDiscovery.<Runnable>.run", ex);
					}
				}
			}, "Jini discovery for metadata");
		}
		
		public void stopJiniDiscovery()
		{
			// Stopping before a start thread has assigned mtLookup does nothing, and that thread
			// may still assign a locator afterwards.
			if(mtLookup != null)
			{
				mtLookup.resetLocator();
				mtLookup = null;
			}
		}
		
		public void setLocationsFile(final URL url)
		{
			ThreadPool.start(new Runnable() {
				public void run() {
					try {
						ServiceTemplate st = new ServiceTemplate(null, null,
								null);
						mtLookup = new MTLookupLocatorExt(st,
								MetaDataUpdateListener.this, url);
					} catch (IOException ex) {
						log.error("MetaDataUpdateListener.setLocationsFile",
								ex);
					}
				}
			}, "MetaDataUtils.setLocationsFile(" + url + ")");
		}
		
		public void setLocationsFile(final String ip)
		{
			ThreadPool.start(new Runnable() {
				public void run() {
					try {
						ServiceTemplate st = new ServiceTemplate(null, null,
								null);
						mtLookup = new MTLookupLocatorExt(st,
								MetaDataUpdateListener.this, ip);
					} catch (IOException ex) {
						log.error("MetaDataUpdateListener.setLocationsFile",
								ex);
					}
				}
			}, "MetaDataUtils.setLocationsFile(" + ip + ")");
		}
		
		public void serviceAdded(ServiceItem si, String ip)
		{
			createOrUpdateMetaData(si);
		}
		
		public void serviceChanged(ServiceItem si, String ip)
		{
			createOrUpdateMetaData(si);
		}

		/**
		 * A removed service keeps its last cached values in metaDataMap.
		 */
		public void serviceRemoved(ServiceID sid, String ip)
		{
			// do nothing
		}
		
		private void createOrUpdateMetaData(ServiceItem si)
		{
			// A service without a usable MirandaLongID entry has a null URI and is not cached; for
			// a known URI, put replaces the earlier values whole.
			MetaDataValues metaDataQuery = createMetaDataQuery(si);
			
			String uri = metaDataQuery.getUri();
			if (uri != null) {
				metaDataMap.put(uri, metaDataQuery);
				if (log.isDebugEnabled()) {
					log
							.debug("MetaDataUpdateListener.createOrUpdateMetaData - service added or modified = "
									+ uri);
				}
			}
		}
		
		/**
		 * This method will extract all meta-data present for a certain Jini service
		 * 
		 * @param si Service for which information has to be extracted
		 * @return Meta data associated with given service
		 */
		private MetaDataValues createMetaDataQuery(ServiceItem si)
		{
			final MetaDataValues metaDataQuery = new MetaDataValues();
			final Entry[] entry = si.attributeSets;
			// Entries are applied in order, so a later entry of the same kind overwrites the value
			// set by an earlier one.
			for(int k=0; k < entry.length; k++)
			{
				if(entry[k] == null)
				{
					log.debug("MetaDataUpdateListener.createMetaDataQuery - null entry at index " + k);
				}
				else if (entry[k] instanceof Name)
				{
					metaDataQuery.setLabel(((Name)entry[k]).name);
				}
				else if(entry[k] instanceof ServiceInfo)
				{
					metaDataQuery.setType(((ServiceInfo)entry[k]).name);
				}
				else
				{
					try
					{
						// Matches on the simple class name, so a class with that name from any
						// package is read; its fields are fetched through public reflection.
						String name = entry[k].getClass().getName();
						// For example "a.b.MirandaLongID" gives "MirandaLongID"; a name with no
						// dot is kept whole because lastIndexOf returns -1.
						name = name.substring(name.lastIndexOf('.')+1);
						if(name.equals("MirandaLongID"))
						{
							metaDataQuery.setUri(entry[k].getClass().getField("longId").get(entry[k]).toString());
						}
						else if(name.equals("ShortLabel"))
						{
							Field f = entry[k].getClass().getField("shortLabel");
							metaDataQuery.setShortLabel(f.get(entry[k]).toString());
						}
						else if(name.equals("SourceID"))
						{
							Field f = entry[k].getClass().getField("sourceID");
							metaDataQuery.setSource(f.get(entry[k]).toString());
						}
						else if(name.equals("PhysicalGroup"))
						{							
							// Rack, frame and slot are read in that order; if a later one fails,
							// the values already set stay in metaDataQuery.
							Field f = entry[k].getClass().getField("rack");
							String v = f.get(entry[k]).toString();
							metaDataQuery.setRack(v);
							
							f = entry[k].getClass().getField("frame");
							v = f.get(entry[k]).toString();
							metaDataQuery.setFrame(v);
							
							f = entry[k].getClass().getField("slot");
							v = f.get(entry[k]).toString();
							metaDataQuery.setSlot(v);
						}
						else if (entry[k] instanceof Comment)
						{
							metaDataQuery.setComments(((Comment)entry[k]).comment);
						}
						else if (entry[k] instanceof CustomInfo)
						{
							metaDataQuery.setCustomInfo(((CustomInfo)entry[k]).info);
						}
						else
						{
							if (log.isDebugEnabled())
							{
								log.debug("MetaDataUpdateListener.createMetaDataQuery - not handled: " + entry[k]);
							}
						}
					}
					catch(IllegalAccessException ie)
					{
						// A field that cannot be accessed only logs a warning; the loop goes on to
						// the next entry.
						log.warn("MetaDataUpdateListener.createMetaDataQuery", ie);
					}
					catch(NoSuchFieldException nsfe)
					{
						log.warn("MetaDataUpdateListener.createMetaDataQuery", nsfe);
					}
					catch(NullPointerException npe)
					{
						// entries with an unset field are skipped
						log.debug("MetaDataUpdateListener.createMetaDataQuery - unset field in " + entry[k]);
					}
				}
			}
			
			return metaDataQuery;
		}
	}
}
