/*
 * Collects descriptive metadata for devices by looking each device URI up as a lookup-service
 * attribute and copying the matching services' attribute entries into MetaDataValues. Standard
 * Jini entries are matched by type, the rest by simple class name with fields read reflectively.
 * The result list holds one element per matched service item.
 */
package com.briberia.icontrol.gsm.data;

import com.briberia.icontrol.gsm.common.MetaDataUpdate;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.service.CustomInfo;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.tools.MTLookupLocatorExt;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MetaDataHelper {

    private static final Logger log = Logger.getLogger(MetaDataHelper.class);
    
    /**
     * For each URI, builds a template matching services that carry that MirandaLongID and reads
     * every attribute set of each match; a URI with no matching service adds nothing.
     */
    public static List<MetaDataUpdate> getDefinedMetaData(MTLookupLocatorExt mtLookupLocatorExt, List<String> deviceUriList) {

    	List<MetaDataUpdate> list = new LinkedList<MetaDataUpdate>();

    	for (int i = 0; i < deviceUriList.size(); i++) {
    		String deviceUri = deviceUriList.get(i);
    		// Null URIs are skipped so they never reach the MirandaLongID constructor.
    		if (deviceUri == null) continue;
    		MirandaLongID longId = new MirandaLongID(deviceUri);

    		Entry[] attrs = {longId};
    		ServiceTemplate st = new ServiceTemplate(null, null, attrs);
    		ServiceItem[] serviceItems = mtLookupLocatorExt.getServiceItems(st);
    		// One update per URI, shared by all its service items: each item appends this same
    		// object again, and its attributes overwrite values set by earlier items.
    		MetaDataUpdate metaDataUpdate = new MetaDataUpdate();
    		metaDataUpdate.metaDataQuery = new MetaDataValues();

    		for (int t = 0; t < serviceItems.length; t++) {
    			ServiceItem si = serviceItems[t];

    			Entry[] entries = si.attributeSets;
    			for (int k = 0; k < entries.length; k++) {
    				Entry entry = entries[k];
    				// Attribute sets may contain null slots; these are passed over.
    				if (entry == null)
    					continue;

    				if (entry instanceof Name) {
    					Name name = (Name) entry;
    					metaDataUpdate.metaDataQuery.setLabel(name.name);
    				} else if (entry instanceof ServiceInfo) {
    					ServiceInfo name = (ServiceInfo) entry;
    					metaDataUpdate.metaDataQuery.setType(name.name);
    				} else {
    					try {
    						// entries are matched by simple class name and read reflectively
    						String className = entry.getClass().getName();
    						// Keeps the text after the last dot, e.g. "x.y.ShortLabel" becomes
    						// "ShortLabel"; a name with no dot gives index -1 + 1 = 0 and is kept
    						// whole.
    						className = className.substring(className.lastIndexOf('.') + 1);
    						if (className.equals("MirandaLongID")) {
    							// getField finds only public fields, so a class of that name
    							// without a public longId raises NoSuchFieldException.
    							metaDataUpdate.metaDataQuery.setUri(entry.getClass().getField("longId").get(entry).toString());
    						} else if (className.equals("ShortLabel")) {
    							Field f = entry.getClass().getField("shortLabel");
    							metaDataUpdate.metaDataQuery.setShortLabel(f.get(entry).toString());
    						} else if (className.equals("SourceID")) {
    							Field f = entry.getClass().getField("sourceID");
    							metaDataUpdate.metaDataQuery.setSource(f.get(entry).toString());
    						} else if (className.equals("PhysicalGroup")) {
    							Field f = entry.getClass().getField("rack");
    							String v = f.get(entry).toString();
    							metaDataUpdate.metaDataQuery.setRack(v);

    							f = entry.getClass().getField("frame");
    							v = f.get(entry).toString();
    							metaDataUpdate.metaDataQuery.setFrame(v);

    							f = entry.getClass().getField("slot");
    							v = f.get(entry).toString();
    							metaDataUpdate.metaDataQuery.setSlot(v);
    						} else if (entry instanceof Comment) {
    							Comment comment = (Comment) entry;
    							metaDataUpdate.metaDataQuery.setComments(comment.comment);
    						} else if (entry instanceof CustomInfo) {
    							CustomInfo info = (CustomInfo) entry;
    							metaDataUpdate.metaDataQuery.setCustomInfo(info.info);
    						}
    						else {
    							log.info("getDefinedMetaData - not handled: " + entry);
    						}
    					} catch (IllegalAccessException ie) {
    						continue;
    					} catch (NoSuchFieldException nsfe) {
    						continue;
    					}
    				}
    			}
    			// Restamped for each service item, so the shared update ends up with the time of
    			// its last item.
    			long now = System.currentTimeMillis();
    			Long nowLong = new Long(now);
    			metaDataUpdate.metaDataQuery.setTimestamp(nowLong);
    			list.add(metaDataUpdate);
    		}
    	}

    	return list;
    }
    

}
