/*
 * Holds the per-device state for the profile manager on top of a copied DirectoryNode: firmware,
 * the chosen preset and its allowed list, export/apply/allow flags, an assigned source device and
 * a result code. The table model reads and writes these through the getter and setter names it
 * registers for its columns. Preset values are checked against the preset list on both write and
 * read. An import target has no list of its own and uses the list of its assigned source device,
 * so setting fromCard changes which presets are valid. Equality and hashing depend only on id, and
 * objects of other runtime classes are never equal.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;

import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;

/**
 * Extension for DirectoryNode - supplying properties for Profile Manager.
 */
public class ProfileManagerDirectoryNode extends DirectoryNode {

    // MT firmware state
    private String firmware;

    private Integer preset;
    private Integer[] presetList;       // supported presets
    private boolean export;
    private boolean applicable;
    private boolean allowed;
    private ProfileManagerDirectoryNode fromCard;
    private int result;
    // controller stuff at end..

    public ProfileManagerDirectoryNode(DirectoryNode dn) {
        // The copy constructor takes each field of the given node by reference; the parent frame
        // node, slot, alarm and proxy are copied through setters.
        this.address = dn.address;
        this.comments = dn.comments;
        this.components = dn.components;
        this.customInfo = dn.customInfo;
        this.expiration = dn.expiration;
        this.frame = dn.frame;
        this.globalStatus = dn.globalStatus;
        this.id = dn.id;
        this.logicalPath = dn.logicalPath;
        this.name = dn.name;
        this.networkPath = dn.networkPath;
        this.setParentFrameNode( dn.parentFrameNode );
        this.rack = dn.rack;
        this.reference = dn.reference;
        this.serviceHost = dn.serviceHost;
        this.serviceNameInfo = dn.serviceNameInfo;
        this.serviceResource = dn.serviceResource;
        this.serviceResource2 = dn.serviceResource2;
        this.shortID = dn.shortID;
        this.shortLabel = dn.shortLabel;
        this.si = dn.si;
        this.setSlot( dn.slot );
        this.sourceID = dn.sourceID;
        this.type = dn.type;

        this.setOverallAlarm( dn.getOverallAlarm() );
        this.setProxy( dn.getProxy() );

        // Every other profile field starts at its Java default: false, null or an empty map.
        this.allowed = true;                                    // default
        this.result = 1;
    }
    /**
     * Every element must already be a ProfileManagerDirectoryNode at runtime; otherwise
     * System.arraycopy throws ArrayStoreException. A null array throws NullPointerException when
     * its length is read.
     */
    public static ProfileManagerDirectoryNode[] toProfileManagerNodes(DirectoryNode[] nodes) {
        ProfileManagerDirectoryNode[] newArray = new ProfileManagerDirectoryNode[nodes.length];
        System.arraycopy(nodes, 0, newArray, 0, nodes.length);
        return newArray;
    }

    /**
     * Uses id alone, to match equals; a null id hashes to 31*1+0 = 31.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class check means a plain DirectoryNode with the same id is never equal to
        // this node.
        if (getClass() != obj.getClass()) return false;

        DirectoryNode other = (DirectoryNode) obj;
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;
        return true;
    }

    public String getFirmware() {
        return firmware;
    }
    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }
    public Integer getPreset() {
        // The stored preset is filtered again on read, because the preset list, or the source
        // device it comes from, may have changed since it was set.
        return toSupportedPreset(preset);
    }
    public void setPreset(Integer preset) {
        this.preset = toSupportedPreset(preset);
    }
    public boolean isPresetSupported(Integer preset) {
        return toSupportedPreset(preset) != null;
    }
    private Integer toSupportedPreset(Integer id) {
        // ArrayUtils.contains returns false for a null array, so with no list every preset maps to
        // null; with list {1, 2}, setPreset(3) stores null and setPreset(2) stores 2.
        return ArrayUtils.contains(getPresetList(), id) ? id : null;
    }

    // an import target takes the preset list of its assigned source device
    public Integer[] getPresetList() {
        // An import target with no assigned source gets a null list, so none of its presets count
        // as supported.
        if (isImportTarget()) {
            ProfileManagerDirectoryNode source = getFromCard();
            return source != null ? source.getPresetList() : null;
        } else
            return presetList;
    }
    
    public void setPresetList(Integer[] presetList) {
        this.presetList = presetList;
    }
    public boolean isExport() {
        return export;
    }
    public void setExport(boolean value) {
        this.export = value;
    }
    public boolean isApplicable() {
        return applicable;
    }
    public void setApplicable(boolean value) {
        this.applicable = value;
    }
    public boolean isAllowed() {
        return allowed;
    }
    public void setAllowed(boolean value) {
        this.allowed = value;
    }
    public ProfileManagerDirectoryNode getFromCard() {
        return fromCard;
    }
    public void setFromCard(ProfileManagerDirectoryNode fromCard) {
        this.fromCard = fromCard;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    // controller stuff
    private ServiceBean serviceBean;
    private MTFirmwareData fwData;

    // maintain MTProfileData (for a nominated preset) in the extended directory node
    private final HashMap presetDataMap = new HashMap();     // Integer -> MTProfileData


    private ProfileManagerDirectoryNode[] compatibleDevices;

    private boolean importTarget;
    
    private Object customData;
    
    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceBean bean) {
        serviceBean = bean;
    }

    public MTFirmwareData getFwData() {
        return fwData;
    }
    public void setFwData(MTFirmwareData fwData) {
        this.fwData = fwData;
    }
    public MTProfileData getPresetData(Integer preset) {
        return (MTProfileData) presetDataMap.get(preset);
    }

    // null data removes the entry for the preset
    public synchronized void setPresetData(Integer preset, MTProfileData data) {
        if (data == null) presetDataMap.remove(preset);
        else this.presetDataMap.put(preset, data);
    }
    public Class getContentDataType() {
        // Tells callers that the values kept per preset in presetDataMap are MTProfileData
        // objects.
        return MTProfileData.class;
    }

    public ProfileManagerDirectoryNode[] getCompatibleDevices() {
        return compatibleDevices;
    }

    public void setCompatibleDevices(ProfileManagerDirectoryNode[] compatibleDevices) {
        this.compatibleDevices = compatibleDevices;
    }

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public boolean isImportTarget() {
        // When true, getPresetList reads from the node returned by getFromCard instead of the
        // stored presetList.
        return importTarget;
    }

    public void setImportTarget(boolean importTarget) {
        this.importTarget = importTarget;
    }
}
