/*
 * Builds metadata records for devices found in a Jini lookup. For each device URI it asks the
 * locator for services whose attributes match a MirandaLongID built from that URI. It then copies
 * each service's attribute entries into a MetaDataValues held by a MetaDataUpdate. Name,
 * BasicServiceType, Comment and CustomInfo entries are read through their types, and four more
 * kinds are recognised by simple class name and read reflectively through public fields.
 */
package com.briberia.icontrol.gsm.data;

import com.briberia.icontrol.gsm.client.MetaDataUpdate;
import com.briberia.icontrol.gsm.client.MetaDataValues;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.tools.MTLookupLocatorExt;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

public class MetaDataHelper {

    private static final Logger log = Logger.getLogger(MetaDataHelper.class);
    
    /**
     * deviceUriList must hold Strings; null entries are skipped, and a URI with no matching
     * services adds nothing. Results follow the order of the URIs and then of the returned
     * services, so an empty input gives an empty list.
     */
    public static List getDefinedMetaData(MTLookupLocatorExt mtLookupLocatorExt,List deviceUriList) {

        List list = new LinkedList();

        for (int i = 0; i < deviceUriList.size(); i++) {
            String deviceUri = (String)deviceUriList.get(i);
            if (deviceUri != null) {
                MirandaLongID longId = new MirandaLongID(deviceUri);
                Entry[] attrs = { longId };
                // Null service ID and null types mean matching rests on the attribute alone; Jini
                // compares the entry's non-null public fields, so only services carrying this long
                // ID are returned.
                ServiceTemplate st = new ServiceTemplate(null, null, attrs);
                ServiceItem[] serviceItems = mtLookupLocatorExt.getServiceItems(st);

                // Made once per URI, before the services are walked.
                MetaDataUpdate metaDataUpdate = new MetaDataUpdate();
                metaDataUpdate.metaDataQuery = new MetaDataValues();

                for (int t = 0; t < serviceItems.length; t++) {
                    ServiceItem si = serviceItems[t];
                    Entry[] entry = si.attributeSets;
                    for (int k = 0; k < entry.length; k++) {

                        if (entry[k] != null) {
                            // Name and BasicServiceType are handled first, and continue skips the
                            // reflective branch for them.
                            if (entry[k] instanceof net.jini.lookup.entry.Name) {
                                metaDataUpdate.metaDataQuery
                                        .setLabel(((net.jini.lookup.entry.Name)entry[k]).name);
                                continue;
                            }
                            if (entry[k] instanceof com.sun.jini.lookup.entry.BasicServiceType) {
                                metaDataUpdate.metaDataQuery
                                        .setType(((com.sun.jini.lookup.entry.BasicServiceType)entry[k]).type);
                                continue;
                            }
                            try {
                                // Keeps only the text after the last dot, so "a.b.ShortLabel"
                                // becomes "ShortLabel"; a class without a package gives index -1 +
                                // 1 = 0, which keeps the whole name.
                                String name = entry[k].getClass().getName();
                                name = name.substring(name.lastIndexOf('.') + 1);
                                if (name.equals("MirandaLongID")) {
                                    // getField sees only public fields; a missing one throws
                                    // NoSuchFieldException, which is caught below and leaves that
                                    // value unset.
                                    metaDataUpdate.metaDataQuery.setUri(entry[k].getClass().getField("longId")
                                            .get(entry[k]).toString());

                                }
                                else if (name.equals("ShortLabel")) {
                                    Field f = entry[k].getClass().getField("shortLabel");
                                    metaDataUpdate.metaDataQuery.setShortLabel(f.get(entry[k]).toString());
                                }
                                else if (name.equals("SourceID")) {
                                    Field f = entry[k].getClass().getField("sourceID");
                                    metaDataUpdate.metaDataQuery.setSource(f.get(entry[k]).toString());
                                }
                                else if (name.equals("PhysicalGroup")) {
                                    // Three reads in sequence: if "frame" is missing, rack is
                                    // already set but frame and slot are not.
                                    Field f = entry[k].getClass().getField("rack");
                                    String v = f.get(entry[k]).toString();
                                    metaDataUpdate.metaDataQuery.setRack(v);
                                    f = entry[k].getClass().getField("frame");
                                    v = f.get(entry[k]).toString();
                                    metaDataUpdate.metaDataQuery.setFrame(v);
                                    f = entry[k].getClass().getField("slot");
                                    v = f.get(entry[k]).toString();
                                    metaDataUpdate.metaDataQuery.setSlot(v);
                                }
                                else if (entry[k] instanceof net.jini.lookup.entry.Comment) {
                                    metaDataUpdate.metaDataQuery
                                            .setComments(((net.jini.lookup.entry.Comment)entry[k]).comment);
                                }else if (entry[k] instanceof com.briberia.icontrol.service.CustomInfo) {
                                       metaDataUpdate.metaDataQuery
                                               .setCustomInfo(((com.briberia.icontrol.service.CustomInfo)entry[k]).info);
                                }
                               else {
                                    // Unrecognised entries are only logged and add nothing to the
                                    // record.
                                    log.info("getDefinedMetaData - not handled: " + entry[k]);
                                }
                            }
                            catch (java.lang.IllegalAccessException ie) {
                            }
                            catch (java.lang.NoSuchFieldException nsfe) {
                            }
                        }
                    }
                    // set the timestamp
                    long now = System.currentTimeMillis();
                    // The timestamp records when the record was built, not anything read from the
                    // lookup, and is set again for each service item.
                    Long nowLong = new Long(now);
                    metaDataUpdate.metaDataQuery.setTimestamp(nowLong);
                    list.add(metaDataUpdate);
                }
            }
        }
        return list;
    }
}
