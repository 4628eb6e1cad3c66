package com.briberia.icontrol.tools.profilemanager;

import java.util.Map;
import java.util.TreeMap;

/**
 * One device of a profile bundle: what the bundle's index says of it (the attributes the
 * builder copies to and from XML, and its meta information) and the profile data of each of its
 * presets. Entries are the same when their ids are.
 */
public class ProfileEntry {

	private String id;
	private String type;
	private String subType;
	private String model;
	private String contentType;
	private String handlerClass;
	private String firmware;
	private Integer preset;
	private MetaInfo metaInfo;
	private final Map<Integer, Object> data = new TreeMap<Integer, Object>();

	public ProfileEntry() {
	}

	public ProfileEntry(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getHandlerClass() {
		return handlerClass;
	}

	public void setHandlerClass(String handlerClass) {
		this.handlerClass = handlerClass;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public Integer getPreset() {
		return preset;
	}

	public void setPreset(Integer preset) {
		this.preset = preset;
	}

	public MetaInfo getMetaInfo() {
		return metaInfo;
	}

	public void setMetaInfo(MetaInfo metaInfo) {
		this.metaInfo = metaInfo;
	}

	/** The data of the preset; null if none is loaded. */
	public synchronized Object getData(Integer preset) {
		return data.get(preset);
	}

	/** Sets the data of the preset; null removes it. */
	public synchronized void setData(Integer preset, Object value) {
		if (value == null) {
			data.remove(preset);
		} else {
			data.put(preset, value);
		}
	}

	/** The presets that hold data, in order. */
	public synchronized Integer[] getLoadedPresets() {
		return data.keySet().toArray(new Integer[data.size()]);
	}

	public boolean equals(Object o) {
		return o instanceof ProfileEntry && id != null && id.equals(((ProfileEntry) o).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public String toString() {
		return "ProfileEntry[id=" + id + ", type=" + type + ", model=" + model + ", firmware=" + firmware
				+ ", preset=" + preset + ", presets=" + data.keySet() + "]";
	}
}
