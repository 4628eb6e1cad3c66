/*
 * Builds one metadata record per device URI by asking the given lookup service for services whose
 * attributes include a MirandaLongID for that URI. Each matching service's attribute entries are
 * copied into a MetaDataValues. Name and ServiceInfo entries are handled directly. Several other
 * entry types are recognised by simple class name and read through public fields by reflection.
 * Each record is stamped with the current time and collected into the returned list.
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

/**
 *
 * Obtains meta data from the lookup service for a given device
 *
 */
public class MetaDataHelper {

    private static final Logger log = Logger.getLogger(MetaDataHelper.class);

    /**
     * Retrieves metadata from the given lookup service.  Backend devices are simply discoverable services
     * and the metadata is simply the advertised information.
     *
     * @param mtLookupLocatorExt The specific lookup service to query.
     * @param deviceUriList A list of device URIs.
     * @return A list of metadata responses.
     */
    public static List<MetaDataUpdate> getDefinedMetaData(MTLookupLocatorExt mtLookupLocatorExt, List<String> deviceUriList) {
        // The result can hold fewer entries than the input list, or more, because entries are
        // added per matching service item rather than per URI.
        List<MetaDataUpdate> list = new LinkedList<MetaDataUpdate>();
        for  (int i=0; i<deviceUriList.size(); i++) {
        	String deviceUri = (String) deviceUriList.get(i);
        	// Null URIs are skipped and contribute nothing to the result.
        	if (deviceUri != null) {
			    // looks up the service
			    
			    MirandaLongID longId = new MirandaLongID(deviceUri);
			    // The template matches only on this attribute; the null service ID and null type
			    // array act as wildcards under Jini template matching.
			    Entry[] attrs = {longId};
				ServiceTemplate st = new ServiceTemplate(null, null, attrs);
				ServiceItem[] serviceItems = mtLookupLocatorExt.getServiceItems(st);
				// One update object is shared by all service items found for this URI, so values
				// written from a later item overwrite those from an earlier one.
				MetaDataUpdate metaDataUpdate = new MetaDataUpdate();
				
				metaDataUpdate.metaDataQuery = new MetaDataValues();
				
				// When no service matches, the loop body never runs and nothing is added for this
				// URI.
				for (int t=0; t<serviceItems.length; t++){
				    ServiceItem si = serviceItems[t];
					
				    Entry[] entries = si.attributeSets;
				    for (int k=0; k<entries.length; k++) {
				        Entry entry = entries[k];
				        if (entry != null) {
				            if (entry instanceof Name) {
				                // If several Name entries are present, the last one seen wins; the
				                // same holds for every setter below.
				                metaDataUpdate.metaDataQuery.setLabel(((Name)entry).name);
				            }
				            else if (entry instanceof ServiceInfo) {
				                metaDataUpdate.metaDataQuery.setType(((ServiceInfo)entry).name);
				            }
				            else {
				                // Other entry types are matched by simple class name and read by reflection
				                String simpleName;
				                // A missing or inaccessible field ends processing of this entry
				                // silently, so fields set before it stay set. A null field value
				                // throws NullPointerException from toString, and that is not
				                // caught here.
				                try {
				                    simpleName = entry.getClass().getName();
				                    // For "a.b.ShortLabel", lastIndexOf('.') is 3, so the
				                    // substring from 4 is "ShortLabel"; a name with no dot gives
				                    // -1+1 = 0, which keeps the whole name.
				                    simpleName = simpleName.substring(simpleName.lastIndexOf('.')+1);
				                    if (simpleName.equals("MirandaLongID")) {
				                	    metaDataUpdate.metaDataQuery.setUri(entry.getClass().getField("longId").get(entry).toString());
				                    }
				                    else if (simpleName.equals("ShortLabel")) {
				                	    Field f = entry.getClass().getField("shortLabel");
				                	    metaDataUpdate.metaDataQuery.setShortLabel(f.get(entry).toString());
				                    }
				                    else if (simpleName.equals("SourceID")) {
				                	    Field f = entry.getClass().getField("sourceID");
				                	    metaDataUpdate.metaDataQuery.setSource(f.get(entry).toString());
				                    }
				                    else if (simpleName.equals("PhysicalGroup")) {
				                	    // If "frame" or "slot" is absent, rack (and frame) remain
				                	    // set from the earlier steps.
				                	    Field f = entry.getClass().getField("rack");
				                	    String v = f.get(entry).toString();
				                	    metaDataUpdate.metaDataQuery.setRack(v);
				                	    f = entry.getClass().getField("frame");
				                	    v = f.get(entry).toString();
				                	    metaDataUpdate.metaDataQuery.setFrame(v);
				                	    f = entry.getClass().getField("slot");
				                	    v = f.get(entry).toString();
				                	    metaDataUpdate.metaDataQuery.setSlot(v);
				                    }
				                    else if (entry instanceof Comment) {
				                	    // Comment and CustomInfo are only reached when the simple
				                	    // name matched none of the reflective cases.
				                	    metaDataUpdate.metaDataQuery.setComments(((Comment)entry).comment);
				                    }
				                    else if (entry instanceof CustomInfo) {
				                	    metaDataUpdate.metaDataQuery.setCustomInfo(((CustomInfo)entry).info);
				                    }
				                    else {
				                	    log.info("getDefinedMetaData - not handled: " + entry);
				                    }
				                } catch (IllegalAccessException ie) {
				                } catch (NoSuchFieldException nsfe) {
				                }
				                
				            }
				        }
				    }
				    // add a timestamp
				    long now = System.currentTimeMillis();
				    // The timestamp is rewritten for each service item, so it reflects the last
				    // item processed.
				    Long nowLong = new Long(now);
					metaDataUpdate.metaDataQuery.setTimestamp(nowLong);
					
					// The same object is added once per matching item, so two matches give two
					// references to one update.
					list.add(metaDataUpdate);
				}
        	}
        }
		return list;
		
    }

}
