/*
 * Wraps a directory node with profile-management state: a firmware label, a preset list and chosen
 * preset, per-preset profile data, flags for export, applicability and permission, and links to a
 * source node and to compatible devices. The constructor copies every inherited field from a plain
 * node, and callers then fill in the extra state through setters. Preset reads and writes are
 * checked against the supported list. A node flagged as an import target takes that list from its
 * source node instead of its own field. Hashing and equality rest only on the id.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;

import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;

/**
 * This class is to encapsulate Node related information
 * for Profile Management GUI elements.
 */
public class ProfileManagerDirectoryNode extends DirectoryNode {

    private String firmware;

    private Integer preset;

    private boolean export;

    private boolean applicable;

    private boolean allowed;

    /**
     * Source node whose preset list is used when this node is an import target.
     */
    private ProfileManagerDirectoryNode fromCard;

    private int result;

    // cached ServiceBean.
    private ServiceBean serviceBean;

    private MTFirmwareData fwData;

    private Integer[] presetList;

    /**
     * Raw map from preset number to MTProfileData; a preset with no data has no key at all, since
     * setPresetData removes the entry when given null.
     */
    private final HashMap presetDataMap = new HashMap();

    private ProfileManagerDirectoryNode[] compatibleDevices;

    private boolean importTarget;

    private Object customData;

    /**
     * Copies the inherited state field by field, using setters for parent frame, slot, alarm and
     * proxy; a new node starts allowed, with a result of 1.
     */
    public ProfileManagerDirectoryNode(DirectoryNode dn) {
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
        this.setParentFrameNode(dn.parentFrameNode);
        this.rack = dn.rack;
        this.reference = dn.reference;
        this.serviceHost = dn.serviceHost;
        this.serviceNameInfo = dn.serviceNameInfo;
        this.serviceResource = dn.serviceResource;
        this.serviceResource2 = dn.serviceResource2;
        this.shortID = dn.shortID;
        this.shortLabel = dn.shortLabel;
        this.si = dn.si;
        this.setSlot(dn.slot);
        this.sourceID = dn.sourceID;
        this.type = dn.type;

        this.setOverallAlarm(dn.getOverallAlarm());
        this.setProxy(dn.getProxy());

        this.allowed = true;
        this.result = 1;
    }

    /**
     * Copies references only and creates no new nodes, so each element must already be a
     * ProfileManagerDirectoryNode or null, otherwise System.arraycopy throws ArrayStoreException;
     * an empty input gives an empty array.
     */
    public static ProfileManagerDirectoryNode[] toProfileManagerNodes(DirectoryNode[] nodes) {
        ProfileManagerDirectoryNode[] newArray = new ProfileManagerDirectoryNode[nodes.length];
        System.arraycopy(nodes, 0, newArray, 0, nodes.length);
        return newArray;
    }

    /**
     * Uses the id alone, to match equals; a null id gives 31 * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check, so this node never equals a plain DirectoryNode with the same id.
        if (getClass() != obj.getClass())
            return false;
        final DirectoryNode other = (DirectoryNode) obj;
        if (this.id == null) {
            if (other.id != null)
                return false;
        } else if (!this.id.equals(other.id))
            return false;
        return true;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /**
     * The stored preset is checked again on read because the list may have changed since it was
     * set: a stored 2 reads as null once the list becomes {1, 3}.
     */
    public Integer getPreset() {
        return toSupportedPreset(preset);
    }

    /**
     * An unsupported value is stored as null: with list {1, 2, 3}, setPreset(5) leaves preset
     * null, while setPreset(2) keeps 2.
     */
    public void setPreset(Integer preset) {
        this.preset = toSupportedPreset(preset);
    }

    public boolean isPresetSupported(Integer preset) {
        return toSupportedPreset(preset) != null;
    }

    /**
     * Gives null when the list is null, since ArrayUtils.contains returns false for a null array.
     */
    private Integer toSupportedPreset(Integer id) {
        return ArrayUtils.contains(getPresetList(), id) ? id : null;
    }

    /**
     * For an import target the list comes from the source node, which may itself be an import
     * target, so the lookup follows the fromCard chain; with no source it gives null and every
     * preset counts as unsupported.
     */
    public Integer[] getPresetList() {

        if (isImportTarget()) {
            final ProfileManagerDirectoryNode source = getFromCard();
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

    public ServiceBean getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(ServiceBean bean) {
        this.serviceBean = bean;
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

    /**
     * A null data argument clears the entry for that preset instead of storing null.
     */
    public synchronized void setPresetData(Integer preset, MTProfileData data) {
        if (data == null)
            presetDataMap.remove(preset);
        else
            presetDataMap.put(preset, data);
    }

    /**
     * Names the type of the values that presetDataMap holds for each preset.
     */
    public Class getContentDataType() {
        return MTProfileData.class;
    }


    public ProfileManagerDirectoryNode[] getCompatibleDevices() {
		return compatibleDevices;
	}

	public void setCompatibleDevices(
			ProfileManagerDirectoryNode[] compatibleDevices) {
		this.compatibleDevices = compatibleDevices;
	}

    
    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    /**
     * Decides whether getPresetList, and so every preset check, uses this node's own list or the
     * list of getFromCard.
     */
    public boolean isImportTarget() {
        return importTarget;
    }

    public void setImportTarget(boolean importTarget) {
        this.importTarget = importTarget;
    }

}
