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

/** Class for either a Jini group node or a Jini node having a proxy. */
public class DirectoryNode {
    private static final Logger log = Logger.getLogger(DirectoryNode.class);

    /** Jini service item of the node. */
    public ServiceItem si;

    /**
     * This is the easiest way to uniquely identify a device.
     */
    public MirandaLongID id;

    /**
     * Text of the MirandaShortID entry's shortId field.
     */
    public String shortID;

    /** The Name attribute from the Jini entries. */
    public String name;

    /** The device short label attribute from the Jini entries. */
    public String shortLabel;

    /** source Id of the device */
    public String sourceID;

    /** comments attribute from the Jini entries */
    public String comments;

    /** custom info attribute from the Jini entries */
    public String customInfo;

    /** Logical Path attribute from the Jini entries. */
    public LogicalPath logicalPath;

    /** network address of the device */
    public NetworkPath networkPath;

    /** physical data concerning the device */
    public String rack, frame;

    /**
     * Slot from PhysicalGroup. It is 0 when the entry held a non-numeric value and null when there
     * was no such entry.
     */
    public Integer slot;

    public String address;

    /** The Host field from the Jini ServiceHost entry. */
    public String serviceHost;

    /** Jini service type. */
    public String type;

    /** The ServiceName field from the Jini ServiceInfo entry. */
    public String serviceNameInfo;

    /**
     * Not set by BrowserLookup; copied as-is into the transferable service.
     */
    public String expiration;

    /** Jini global status, not to be displayed. */
    public String globalStatus;

    /** Jini reference flag. */
    public Boolean reference = null;

    /** Jini components, to be displayed as tooltip. */
    public String components = null;

    /** Reference to the parent frame. Can be null. */
    public DirectoryNode parentFrameNode;

    /** OverallAlarm attribute from the Jini entries. */
    private OverallAlarm overallAlarm;

    /** Jini service resource entry */
    public ServiceResource serviceResource;

    /** customer resource info */
    public ResourceIdentifier serviceResource2;

    public void setOverallAlarm(OverallAlarm overallAlarm) {
        this.overallAlarm = overallAlarm;
    }

    /** Get the overallAlarm entry. If nothing found, this method will return
     * a default alarm for the node having URI of MirandaLongID@overall_status*/
    public OverallAlarm getOverallAlarm() {
        // A missing alarm yields a fresh default on each call. The default is not stored, so only
        // setOverallAlarm keeps one.
        if (overallAlarm == null) {
            OverallAlarm oa = new OverallAlarm();

            String id = (this.id != null) ? this.id.longId : null;
            if (id == null) {
                id = "NO_MIRANDA_LONG_ID";
            }
            try {
                // The id is URL-encoded so characters the URI parser rejects are escaped. For
                // example, "a b/c" gives the URI "a+b%2Fc@overall_status".
                String encodedID = URLEncoder.encode(id, "UTF-8");
                oa.alarmURI = new URI(encodedID + "@overall_status");
                return oa;
            } catch (UnsupportedEncodingException ex) {
                log
                        .warn("getOverallAlarm - could not create default overall alarm URI with Miranda Long ID "
                                + this.id, ex);
            } catch (URISyntaxException ex) {
                log
                        .warn("getOverallAlarm - could not create default overall alarm URI with Miranda Long ID "
                                + this.id, ex);
            }
        }
        // This returns null when the default URI could not be built.
        return overallAlarm;
    }

    /** Get the Jini entries of the service item. */
    public Entry[] getEntries() {
        // si must be set; nodes carrying only a proxy from setProxy fail here.
        return si.attributeSets;
    }

    /** Set the Jini service proxy. */
    public void setProxy(Object proxy) {
        this.proxy = proxy;
    }

    /** Jini service proxy used when no service item is set. */
    private Object proxy;

    /** Get the Jini service proxy. */
    public Object getProxy() {
        // The service item's proxy wins. A proxy set with setProxy is returned only while si is
        // null.
        return (si != null) ? si.service : proxy;
    }

    /** Get the Jini service ID of the service item. */
    public ServiceID getServiceID() {
        return si.serviceID;
    }

    /**
     * The object toString() method for display in the Browser tree.
     */
    public String toString() {
        // Missing values print as "null", e.g. "Encoder (null)" when no MirandaLongID entry was
        // seen.
        return name + " (" + id + ')';
    }

    public String toString2() {
        StringBuffer p = new StringBuffer();
        p.append("\nServiceItem = ").append(si);
        // Requires si to be set, as does getServiceID below.
        for (int i = 0; i < si.attributeSets.length; i++) {
            p.append("\n   ").append(si.attributeSets[i]);
        }
        p.append("\nid = ").append(id);
        p.append("\nshortID = ").append(shortID);
        p.append("\nname = ").append(name);
        p.append("\nshortLabel = ").append(shortLabel);
        p.append("\nsourceID = ").append(sourceID);
        p.append("\nlogicalPath = ").append(logicalPath);
        p.append("\nnetworkPath = ").append(networkPath);
        p.append("\nrack = ").append(rack);
        p.append("\nframe = ").append(frame);
        p.append("\nslot = ").append(slot);
        p.append("\naddress = ").append(address);
        p.append("\nserviceHost = ").append(serviceHost);
        p.append("\ntype = ").append(type);
        p.append("\nserviceNameInfo = ").append(serviceNameInfo);
        p.append("\nexpiration = ").append(expiration);
        p.append("\nglobalStatus = ").append(globalStatus);
        p.append("\nproxy = ").append(getProxy());
        p.append("\nserviceID = ").append(getServiceID());
        p.append("\nreference = ").append(reference);
        p.append("\ncomponents = ").append(components);
        return p.toString();
    }

    /**
     * Builds a MTTransferableService from a DirectoryNode.
     * 
     * @return MTTransferableService
     */
    public MTTransferableService buildTransferableService() {
        MTTransferableService lTransferable = new MTTransferableService();
        lTransferable.id = (id != null) ? id.longId : null;
        lTransferable.shortID = shortID;
        lTransferable.address = address;
        lTransferable.serviceHost = serviceHost;
        lTransferable.entries = (si != null) ? getEntries() : null;
        lTransferable.expiration = expiration;
        lTransferable.frame = frame;
        // Goes through the getter, so a node without an alarm entry gets the default URI.
        lTransferable.overallAlarm = getOverallAlarm();
        lTransferable.name = name;
        lTransferable.rack = rack;
        lTransferable.serviceID = (si != null) ? getServiceID() : null;
        // A missing slot becomes the string "null" rather than an absent value.
        lTransferable.slot = String.valueOf(slot);
        lTransferable.type = type;
        lTransferable.serviceNameInfo = serviceNameInfo;

        // rtsp url support within transferable service
        if (getProxy() instanceof MTGenProxy) {
            try {
                MTGenProxy proxy = (MTGenProxy) getProxy();

                MTParameter param = (MTParameter) proxy
                        .getParameter("rtspURL_Thumb");
                if (param != null) {
                    lTransferable.rtspURL_Thumb = (String) param.getValue();
                }

                param = (MTParameter) proxy.getParameter("rtspURL_LineGrabber");
                if (param != null) {
                    lTransferable.rtspURL_LineGrabber = (String) param
                            .getValue();
                }

                param = (MTParameter) proxy.getParameter("rtspURL_Audio");
                if (param != null) {
                    // The audio URL may be published as an array; only its first element is kept.
                    if (param.getValue() instanceof String[]) {
                        lTransferable.rtspURL_Audio = ((String[]) param
                                .getValue())[0];
                    } else {
                        lTransferable.rtspURL_Audio = (String) param.getValue();
                    }
                }

                param = (MTParameter) proxy.getParameter("rtspURL_Line21");
                if (param != null) {
                    // The Line21 parameter feeds the VBI field.
                    lTransferable.rtspURL_VBI = (String) param.getValue();
                }

            } catch (Exception e) {
                // Any failure, such as a value of another type, is logged. URLs copied before it
                // stay set and the rest remain unset.
                log.error("buildTransferableService", e);
            }
        }

        return lTransferable;
    }
}
