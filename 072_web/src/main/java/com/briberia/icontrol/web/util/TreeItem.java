/*
 * Builds a display record for one lookup service by scanning its attribute entries once in the
 * constructor and copying out name, type, IDs, logical and physical location, resources and alarm.
 * Later code reads only the public fields, and toString joins the name with frame and a
 * zero-padded slot to label a tree node. When no alarm entry is present, the constructor makes a
 * default alarm whose URI is derived from the long ID.
 */
package com.briberia.icontrol.web.util;

import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceResource2;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Class representing a ServiceItem in a JTree
 */
public class TreeItem {

    private final static Logger log = Logger.getLogger(TreeItem.class);

    public String name;
    public ServiceItem serviceItem;
    public MirandaLongID mirandaID;
    public String shortID;
    public String logicalPath;
    public String physicalPath;
    public String nodeType;
    public String[] rtspURL_Thumb;
    public String[] rtspURL_LineGrabber;
    public String[] rtspURL_Audio;
    public String[] rtspURL_VBI;
    public String url_Control;
    public String slot;
    public String frame;
    /**
     * Starts at -1, and nothing in this class assigns it.
     */
    public int signalType = -1;
    public ServiceResource2 serviceResource2;
    public OverallAlarm overallAlarm;

    public TreeItem(ServiceItem serviceItem) {

        this.serviceItem = serviceItem;
        Entry[] attributeSets = serviceItem.attributeSets;
        int length = attributeSets.length;
        for (int i = 0; i < length; i++) {
            Entry attributeSet = attributeSets[i];
            if (attributeSet instanceof ServiceInfo) {
                // Later entries of the same kind overwrite earlier ones, but a ServiceInfo name is
                // taken only while no name is set, so a Name entry wins in either order and only
                // the first ServiceInfo counts.
                if (this.name == null) {
                    this.name = ((ServiceInfo) attributeSet).name;
                }
            } else if (attributeSet instanceof Name) {
                this.name = ((Name) attributeSet).name;
            } else if (attributeSet instanceof BasicServiceType) {
                this.nodeType = ((BasicServiceType) attributeSet).type;
            } else if (attributeSet instanceof MirandaLongID) {
                this.mirandaID = (MirandaLongID) attributeSet;
            } else if (attributeSet instanceof MirandaShortID) {
                this.shortID = ((MirandaShortID) attributeSet).shortId;
                // remove the ending _xx suffix
                int pos = shortID.lastIndexOf('_');
                // Cuts at the last underscore: ab_cd_01 becomes ab_cd, an ID without an underscore
                // stays whole, and one ending in an underscore loses just that character.
                if (pos > -1) {
                    this.shortID = shortID.substring(0, pos);
                }
            } else if (attributeSet instanceof LogicalPath) {
                this.logicalPath = ((LogicalPath) attributeSet).logicalPath;
            } else if (attributeSet instanceof PhysicalGroup) {
                try {
                    // get info relative to the physical location
                    Class cls = attributeSet.getClass();
                    // Read by reflection from public fields of the entry's runtime class; if a
                    // field is missing, the later assignments are skipped, so slot, frame or
                    // physicalPath may stay null, and the error is only logged. A null field value
                    // becomes the text null through String.valueOf.
                    slot = String.valueOf(cls.getField("slot").get(attributeSet));
                    frame = String.valueOf(cls.getField("frame").get(attributeSet));
                    // Joins rack and frame with the !@#$ marker after each, e.g. rack R1 and frame
                    // 3 give R1!@#$3!@#$.
                    physicalPath = cls.getField("rack").get(attributeSet) + "!@#$" + frame + "!@#$";
                } catch (IllegalAccessException ex) {
                    log.error("<init>", ex);
                } catch (NoSuchFieldException ex) {
                    log.error("<init>", ex);
                }
            } else if (attributeSet instanceof ServiceResource2) {
                this.serviceResource2 = (ServiceResource2) attributeSet;
            } else if (attributeSet instanceof OverallAlarm) {
                this.overallAlarm = (OverallAlarm) attributeSet;
            }
        }
        // The default URI is the URL-encoded long ID followed by @overall_status, e.g. an ID of A
        // B gives A+B@overall_status; without a long-ID entry a fixed placeholder ID is encoded
        // instead.
        if (overallAlarm == null) {
            overallAlarm = new OverallAlarm();
            String id;
            if (mirandaID != null) {
                id = mirandaID.longId;
            } else {
                id = "NO_MIRANDA_LONG_ID";
            }
            // If encoding or URI parsing fails, the new alarm is still kept with its URI left as
            // its constructor set it, and only a warning is logged.
            try {
                String encodedID = URLEncoder.encode(id, "UTF-8");
                overallAlarm.alarmURI = new URI(encodedID + "@overall_status");
            } catch (UnsupportedEncodingException ex) {
                log.warn(new StringBuffer("<init> - could not create default overall alarm URI with Mirnada Long ID ").append(mirandaID).toString(), ex);
            } catch (URISyntaxException ex) {
                log.warn(new StringBuffer("<init> - could not create default overall alarm URI with Mirnada Long ID ").append(mirandaID).toString(), ex);
            }
        }
    }

    /**
     * convert this item to a string
     */
    public String toString() {
        // Name N, frame 2 and slot 7 give N - Frame 2 - Slot 07; a null frame or slot drops its
        // part, and a null name prints as null.
        return name
                + (frame == null ? "" : " - Frame " + frame)
                + (slot == null ? "" : " - Slot " + getTwoDigitsNumber(slot));
    }

    /**
     * Convert a number represented by a string to a two digits number
     */
    public static String getTwoDigitsNumber(String nb) {
        // Pads by length, not by numeric value: 7 becomes 07, an empty string becomes 00, and 123
        // stays 123.
        return nb.length() >= 2 ? nb : nb.length() >= 1 ? "0" + nb : "00";
    }
}
