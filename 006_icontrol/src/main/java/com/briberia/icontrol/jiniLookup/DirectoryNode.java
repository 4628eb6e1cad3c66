/*
 * Holds what is known about one discovered service: public fields filled from its lookup attribute
 * entries, the ServiceItem they came from, and an optional separate proxy. getProxy prefers the
 * item's service over that proxy. Changing the slot, the parent frame node or the proxy starts
 * loadServiceData. On a new thread, it reads a refStatus parameter from the parent frame's proxy
 * into reference and configStatus, then notifies registered ServiceDataListeners.
 * createTransferable and getOverallAlarm derive a transfer object and a default alarm from the
 * same fields.
 */
package com.briberia.icontrol.jiniLookup;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.client.MTTransferableService;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ServiceResource;

import java.awt.datatransfer.Transferable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.EventListener;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

public class DirectoryNode implements Cloneable {
    private static final Logger log = Logger.getLogger(DirectoryNode.class);

    /**
     * Source of the entries, the service ID and the preferred proxy; getEntries, getServiceID and
     * toString2 need it to be non-null.
     */
    public ServiceItem si;
    public MirandaLongID id;
    public String shortID;
    public String name;
    public String shortLabel;
    public String sourceID;
    public String comments;
    public String customInfo;
    /** What a chooser lists this node for, such as the audio pair of a procamp; null otherwise. */
    public String extra;
    public LogicalPath logicalPath;
    public NetworkPath networkPath;
    public String rack;
    public String frame;
    /**
     * Appended to refStatus when loading service data; while it is null, no parameter is read.
     */
    public Integer slot;
    public String address;
    public String serviceHost;
    public String type;
    public String serviceNameInfo;
    public String model;
    public String expiration;
    /**
     * Set to NONE by BrowserLookup unless a status entry supplied a value.
     */
    public String globalStatus;
    /**
     * While null, getOverallAlarm builds a default on each call instead.
     */
    private OverallAlarm overallAlarm;
    /**
     * Returned by getProxy only when si is null.
     */
    private Object proxy;
    /**
     * Null until a load finds the refStatus parameter.
     */
    public Boolean reference = null;

    public String components = null;

    /**
     * Its proxy, not this node's, is queried for refStatus.
     */
    public DirectoryNode parentFrameNode;

    /**
     * When this is non-null at build time, BrowserLookup registers the proxy with
     * ServicePermissionChecker.
     */
    public ResourceIdentifier serviceResource2;
    public ServiceResource serviceResource;

    /**
     * Null before the first load finishes; set to an empty string when a load finds nothing or
     * fails.
     */
    private String configStatus = null;

    /**
     * Shared with copies made by getClone, since the copy is shallow, so listeners added to a copy
     * are notified by the original too.
     */
    private EventListenerList serviceDataListenerList = new EventListenerList();

    public void setOverallAlarm(OverallAlarm overallAlarm) {
        this.overallAlarm = overallAlarm;
    }

    public OverallAlarm getOverallAlarm() {
        // The default is not stored, so each call builds a new OverallAlarm. URLEncoder turns long
        // id a b into a+b, giving a+b@overall_status; a missing id gives
        // NO_MIRANDA_LONG_ID@overall_status.
        if (overallAlarm == null) {
            OverallAlarm oa = new OverallAlarm();
            String id = (this.id != null) ? this.id.longId : null;
            if (id == null)
                id = "NO_MIRANDA_LONG_ID";
            try {
                String encodedID = URLEncoder.encode(id, "UTF-8");
                oa.alarmURI = new URI(encodedID + "@overall_status");
                return oa;
            }
            catch (UnsupportedEncodingException ex) {
                log.warn("getOverallAlarm - could not create default overall alarm URI with Miranda Long ID " + this.id, ex);
            }
            catch (URISyntaxException ex) {
                log.warn("getOverallAlarm - could not create default overall alarm URI with Miranda Long ID " + this.id, ex);
            }
        }
        // Reached with a stored alarm, or with null when the default could not be built.
        return overallAlarm;
    }

    public Entry[] getEntries() {
        // Requires si to be set.
        return si.attributeSets;
    }

    public void setProxy(Object proxy) {
        this.proxy = proxy;
        // Every proxy change starts a reload, although getProxy returns si.service while si is
        // set, and the load queries the parent frame's proxy.
        loadServiceData();
}

    public Object getProxy() {
        return (si != null) ? si.service : proxy;
    }

    /**
     * Returns the service ID for the service.
     */
    public ServiceID getServiceID() {
        return si.serviceID;
    }


    @Override
    public String toString() {
        return name + " (" + id + ')';
    }

    public String toString2() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nServiceItem = ").append(si);
        // Lists each attribute entry on its own line; requires si to be set.
        for (int i = 0; i < si.attributeSets.length; i++){
          buf.append("\n   ").append(si.attributeSets[i]);
        }
        buf.append("\nid = ").append(id);
        buf.append("\nshortID = ").append(shortID);
        buf.append("\nname = ").append(name);
        buf.append("\nshortLabel = ").append(shortLabel);
        buf.append("\nsourceID = ").append(sourceID);
        buf.append("\nlogicalPath = ").append(logicalPath);
        buf.append("\nnetworkPath = ").append(networkPath);
        buf.append("\nrack = ").append(rack);
        buf.append("\nframe = ").append(frame);
        buf.append("\nslot = ").append(slot);
        buf.append("\naddress = ").append(address);
        buf.append("\nserviceHost = ").append(serviceHost);
        buf.append("\ntype = ").append(type);
        buf.append("\nserviceNameInfo = ").append(serviceNameInfo);
        buf.append("\nexpiration = ").append(expiration);
        buf.append("\nglobalStatus = ").append(globalStatus);
        buf.append("\nproxy = ").append(getProxy());
        buf.append("\nserviceID = ").append(getServiceID());
        buf.append("\nreference = ").append(reference);
        buf.append("\ncomponents = ").append(components);
        return buf.toString();
    }

    public Transferable createTransferable() {
        // A node without a long id produces no transferable.
        if (id == null)
            return null;

        MTTransferableService lTransferable = new MTTransferableService();

        lTransferable.id = id.longId;
        lTransferable.shortID = shortID;
        lTransferable.address = address;
        lTransferable.serviceHost = serviceHost;
        // entries and serviceID stay null when there is no service item.
        lTransferable.entries = (si != null) ? getEntries() : null;
        lTransferable.expiration = expiration;
        lTransferable.frame = frame;
        // Falls back to the generated default alarm when none was set.
        lTransferable.overallAlarm = getOverallAlarm();
        lTransferable.name = name;
        lTransferable.rack = rack;
        lTransferable.serviceID = (si != null) ? getServiceID() : null;
        // String.valueOf on a null slot gives the text null.
        lTransferable.slot = String.valueOf(slot);
        lTransferable.type = type;
        lTransferable.serviceNameInfo = serviceNameInfo;
        // RTSP URLs are read only when the preferred proxy is an MTGenProxy.
        if (getProxy() instanceof MTGenProxy) {
            try {
                MTGenProxy proxy = (MTGenProxy) getProxy();
                MTParameter param = (MTParameter) proxy.getParameter("rtspURL_Thumb");
                if (param != null) {
                    lTransferable.rtspURL_Thumb = (String) param.getValue();
                }
                param = (MTParameter) proxy.getParameter("rtspURL_LineGrabber");
                if (param != null) {
                    lTransferable.rtspURL_LineGrabber = (String) param.getValue();
                }
                param = (MTParameter) proxy.getParameter("rtspURL_Audio");
                if (param != null) {
                    if (param.getValue() instanceof String[]) {
                        // When the audio value is a String array, only its first URL is kept.
                        lTransferable.rtspURL_Audio = ((String[]) param.getValue())[0];
                    }
                    else {
                        lTransferable.rtspURL_Audio = (String) param.getValue();
                    }
                }
                param = (MTParameter) proxy.getParameter("rtspURL_Line21");
                if (param != null) {
                    // The Line21 parameter fills the VBI field.
                    lTransferable.rtspURL_VBI = (String) param.getValue();
                }
            }
            catch (Exception e) {
                // Any failure, such as a value of an unexpected type, is logged. URLs read before
                // it keep their values, and the transferable is still returned.
                log.error("buildTransferableService", e);
            }
        }
        return lTransferable;
    }

    public ServiceItem getServiceItem() {
        return si;
    }

    public void setServiceItem(ServiceItem si) {
        this.si = si;
    }

    public MirandaLongID getId() {
        return id;
    }

    public void setId(MirandaLongID id) {
        this.id = id;
    }

    public String getShortID() {
        return shortID;
    }

    public void setShortID(String shortID) {
        this.shortID = shortID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public void setShortLabel(String shortLabel) {
        this.shortLabel = shortLabel;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public LogicalPath getLogicalPath() {
        return logicalPath;
    }

    public void setLogicalPath(LogicalPath logicalPath) {
        this.logicalPath = logicalPath;
    }

    public NetworkPath getNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(NetworkPath networkPath) {
        this.networkPath = networkPath;
    }

    public String getRack() {
        return rack;
    }

    public void setRack(String rack) {
        this.rack = rack;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        // Boxes the value and delegates, so both overloads start a load.
        setSlot(new Integer(slot));
    }

    public void setSlot(Integer slot) {
        this.slot = slot;

        // A new slot changes which refStatus parameter applies, so the data is reloaded.
        loadServiceData();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceHost() {
        return serviceHost;
    }

    public void setServiceHost(String serviceHost) {
        this.serviceHost = serviceHost;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServiceNameInfo() {
        return serviceNameInfo;
    }

    public void setServiceNameInfo(String serviceNameInfo) {
        this.serviceNameInfo = serviceNameInfo;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getGlobalStatus() {
        return globalStatus;
    }

    public void setGlobalStatus(String globalStatus) {
        this.globalStatus = globalStatus;
    }

    public Boolean getReference() {
        return reference;
    }

    public void setReference(Boolean reference) {
        this.reference = reference;
    }

    public String getComponents() {
        return components;
    }

    public void setComponents(String components) {
        this.components = components;
    }

    public DirectoryNode getParentFrameNode() {
        return parentFrameNode;
    }

    public void setParentFrameNode(DirectoryNode parentFrameNode) {
        this.parentFrameNode = parentFrameNode;

        // The parent frame's proxy is the one queried, so a new parent also reloads the data.
        loadServiceData();
    }

    public ResourceIdentifier getServiceResource2() {
        return serviceResource2;
    }

    public void setServiceResource2(ResourceIdentifier serviceResource2) {
        this.serviceResource2 = serviceResource2;
    }

    public ServiceResource getServiceResource() {
        return serviceResource;
    }

    public void setServiceResource(ServiceResource serviceResource) {
        this.serviceResource = serviceResource;
    }

    public void addServiceDataListener(ServiceDataListener serviceDataListener) {
        serviceDataListenerList.add(ServiceDataListener.class, serviceDataListener);
    }

    public void loadServiceData() {
        // Each call starts its own thread. Overlapping loads wait on getParameterFromProxy's lock,
        // and listeners are notified once per load on that thread.
        new Thread(new Runnable() {
            public void run() {
                getParameterFromProxy();
                // Fires even when nothing was found, so listeners may see an empty configStatus.
                serviceDataListenerList.fireEvent(ServiceDataListener.class, new EventListenerList.Callback() {
                    public void invoke(EventListener listener) {
                        ((ServiceDataListener) listener).serviceDataChanged();
                    }
                });
            }
        }, "loadServiceData thread").start();
    }

    /**
     * Synchronized so that overlapping loads run one at a time, and the last one to finish decides
     * reference and configStatus. The type check and the parameter read both use the parent
     * frame's proxy. For example, slot 3 reads "refStatus3".
     */
    private synchronized void getParameterFromProxy() {
        try {
            // When any of these conditions fails, control skips to the end: reference is left
            // unchanged and configStatus becomes empty.
            if (parentFrameNode != null && slot != null && parentFrameNode.getProxy() instanceof MTGenericAccess) {
                String paramName = "refStatus" + slot.intValue();
                MTGenericAccess proxy = (MTGenericAccess) parentFrameNode.getProxy();
                MTParameter param = (MTParameter) proxy.getParameter(paramName);
                if (param != null) {
                    // A null value throws here and is caught below, which also leaves configStatus
                    // empty.
                    String val = param.getValue().toString();

                    // The match is exact and case-sensitive; any other status text sets false.
                    reference = "In Ref. Configuration".equals(val);

                    configStatus = param.getValue().toString();
                    // Returning here skips the empty-string reset below.
                    return;

                }
            }
        }
        catch(Exception ex) {
            log.error("getParameterFromProxy - node: " + this, ex);
        }
        configStatus = "";
    }

    public String getConfigStatus() {
        return configStatus;
    }

    //
    // inner classes
    //

    /**
     * A shallow copy: it shares this node's service item and proxy, so only the fields set on
     * the copy differ.
     */
    public Object getClone() {
        try {
            // Implementing Cloneable lets Object.clone succeed here.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Called after each background load finishes, on the load thread rather than the caller's.
     */
    public interface ServiceDataListener extends EventListener {
        void serviceDataChanged();
    }
}
