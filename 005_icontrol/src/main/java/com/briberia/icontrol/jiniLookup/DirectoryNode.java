/*
 * Holds the data extracted from one Jini ServiceItem, filled in field by field by
 * BrowserLookup.constructDirectoryNode from the item's attribute entries. Most fields are public
 * and written directly by callers. The overall alarm is the only private state and is read through
 * getOverallAlarm, which builds a default when none was set. buildTransferableService copies the
 * node into an MTTransferableService without the proxy, adding stream URLs read from the proxy
 * when it is an MTGenProxy.
 */
package com.briberia.icontrol.jiniLookup;

import com.briberia.icontrol.client.MTTransferableService;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceResource;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * DirectoryNode is an object modeling the branch nodes plus the actual service
 * proxy.
 */

public class DirectoryNode {

    private static final Logger log = Logger.getLogger(DirectoryNode.class);

    /**
     * Keeps the full ServiceItem; toString2 walks its attributeSets, so it must be set before that
     * call.
     */
    public ServiceItem si = null;
    public MirandaLongID id;
    public String shortID;
    public String name;
    public String shortLabel;
    public String sourceID;
    public LogicalPath logicalPath;

    public NetworkPath networkPath;

    public String rack;
    public String frame;
    /**
     * Stays null until a PhysicalGroup entry is parsed; constructDirectoryNode stores 0 when the
     * slot text is not a number.
     */
    public Integer slot;
    public String address;
    public String serviceHost;
    public String type;
    public String serviceNameInfo;
    public String expiration;
    /**
     * constructDirectoryNode starts this at "NONE" and replaces it with the Status field of a
     * DeviceStatus or MirandaServiceStatus entry.
     */
    public String globalStatus;
    private OverallAlarm overallAlarm;

    public Object proxy;
    public ServiceID serviceID;
    /**
     * Null when the item carried no MTReferenceAtom entry.
     */
    public Boolean reference = null;
    public String  components = null;

    /**
     * The node/directory branch to which the node belongs to.
     */
    public DirectoryNode parentFrameNode = null;

    /**
     * Set from a ServiceResource2 entry; when non-null, constructDirectoryNode registers it with
     * ServicePermissionChecker against the proxy.
     */
    public ResourceIdentifier serviceResource2=null;
    public ServiceResource serviceResource=null;

    /**
     * The entries of the Service Proxy
     */
    public Entry [] entries = null;

    /**
     * Sets the Overall Alarm of a service.
     * @param overallAlarm the Overall Alarm to use
     */
    public void setOverallAlarm(OverallAlarm overallAlarm){
        this.overallAlarm = overallAlarm;
    }

    /**
     * Gets the Overall Alarm of a service.
     * If no Overall Alarm is set, a default one is built.
     * @return OverallAlarm
     */
    public OverallAlarm getOverallAlarm(){
        // The default is not stored in the field, so while no alarm is set, each call builds and
        // returns a new object.
        if(this.overallAlarm == null){
            OverallAlarm oa = new OverallAlarm();
            String id = (this.id != null) ? this.id.longId : null;
            if (id == null) {
                // Placeholder used when no MirandaLongID entry was found.
                id = "NO_MIRANDA_LONG_ID";
            }
            try {
                // The ID is URL-encoded before the URI is built, so an ID "a b" becomes "a+b",
                // giving the URI "a+b@overall_status".
                String encodedID = URLEncoder.encode(id, "UTF-8");
                oa.alarmURI = new URI(encodedID + "@overall_status");
                return oa;
            }
            catch (UnsupportedEncodingException ex) {
                // After either failure the code falls through and returns the field, which is
                // still null here.
                log.warn("getOverallAlarm - could not create default overall alarm URI " +
                    "with Miranda Long ID " + this.id, ex);
            }
            catch (URISyntaxException ex) {
                log.warn("getOverallAlarm - could not create default overall alarm URI " +
                    "with Miranda Long ID " + this.id, ex);
            }
        }

        return this.overallAlarm;
    }

    public String toString() {
        // Missing name or id print as "null", for example "null (null)".
        return name + " (" + id + ')';
    }

    /**
     * String representation of node's internal structure
     *
     * @return a String object representing all relevant Entry elements
     */
    public String toString2() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nServiceItem = ").append(this.si);
        for(int i=0; i < this.si.attributeSets.length; i ++){
            buf.append("\n   ").append(this.si.attributeSets[i]);
        }
        buf.append("\nid = ").append(this.id);
        buf.append("\nshortID = ").append(this.shortID);
        buf.append("\nname = ").append(this.name);
        buf.append("\nshortLabel = ").append(this.shortLabel);
        buf.append("\nsourceID = ").append(this.sourceID);
        buf.append("\nlogicalPath = ").append(this.logicalPath);
        buf.append("\nnetworkPath = ").append(this.networkPath);
        buf.append("\nrack = ").append(this.rack);
        buf.append("\nframe = ").append(this.frame);
        buf.append("\nslot = ").append(this.slot);
        buf.append("\naddress = ").append(this.address);
        buf.append("\nserviceHost = ").append(this.serviceHost);
        buf.append("\ntype = ").append(this.type);
        buf.append("\nserviceNameInfo = ").append(this.serviceNameInfo);
        buf.append("\nexpiration = ").append(this.expiration);
        buf.append("\nglobalStatus = ").append(this.globalStatus);
        buf.append("\nproxy = ").append(this.proxy);
        buf.append("\nserviceID = ").append(this.serviceID);
        buf.append("\nreference = ").append(this.reference);
        buf.append("\ncomponents = ").append(this.components);
        return buf.toString();
    }

   /**
    * @return MTTransferableService object with necessary data (no proxy object)
    */
    public MTTransferableService buildTransferableService() {
        MTTransferableService lTransferable = new MTTransferableService();
        // Only the long ID string is copied, not the MirandaLongID object.
        lTransferable.id = (this.id != null) ? this.id.longId : null;
        lTransferable.shortID = this.shortID;
        lTransferable.address = this.address;
        lTransferable.serviceHost = this.serviceHost;
        lTransferable.entries = this.entries;
        lTransferable.expiration = this.expiration;
        lTransferable.frame = this.frame;
        // Goes through the getter, so the copy gets the default alarm when none was set.
        lTransferable.overallAlarm = this.getOverallAlarm();
        lTransferable.name = this.name;
        lTransferable.rack = this.rack;
        lTransferable.serviceID = this.serviceID;
        // String.valueOf turns a null slot into the text "null", not a null reference.
        lTransferable.slot = String.valueOf(this.slot);
        lTransferable.type = this.type;
        lTransferable.serviceNameInfo = this.serviceNameInfo;
        // Any exception from the parameter lookups or casts is caught and logged, leaving the URL
        // fields set so far and the rest unset.
        if(this.proxy instanceof MTGenProxy){
            try{
                MTGenProxy oProxy = (MTGenProxy)this.proxy;
                MTParameter oParam = (MTParameter)oProxy.getParameter("rtspURL_Thumb");
                if( null != oParam){
                    lTransferable.rtspURL_Thumb = (String)oParam.getValue();
                }
                oParam = (MTParameter)oProxy.getParameter("rtspURL_LineGrabber");
                if( null != oParam){
                    lTransferable.rtspURL_LineGrabber = (String)oParam.getValue();
                }
                oParam = (MTParameter)oProxy.getParameter("rtspURL_Audio");
                if( null != oParam){
                    // The audio parameter may hold an array, in which case only its first element
                    // is taken; an empty array throws and ends up in the catch below.
                    if(oParam.getValue() instanceof String[]){
                        lTransferable.rtspURL_Audio = ((String[])oParam.getValue())[0];
                    }
                    else{
                        lTransferable.rtspURL_Audio = (String)oParam.getValue();
                    }
                }
                oParam = (MTParameter)oProxy.getParameter("rtspURL_Line21");
                if( null != oParam){
                    // The Line21 parameter is stored in the transferable's VBI field.
                    lTransferable.rtspURL_VBI = (String)oParam.getValue();
                }
            }
            catch(Exception e){
                log.error("buildTransferableService",e);
            }
        }

        return lTransferable;
    }
}
