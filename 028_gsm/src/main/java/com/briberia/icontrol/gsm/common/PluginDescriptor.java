package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

public class PluginDescriptor implements Serializable {

	private static final long serialVersionUID = 166275503311226486L;
	private String className;
	private String description;
	private String featureID;
	/**
	 * Creates a descriptor from the essential attributes of a plugin.
	 */
	public PluginDescriptor(String classe, String desc) {
		// With this constructor featureID stays null, so getFeatureID can return null.
		className = classe;
		description = desc;
		featureID = null;
	}

	public PluginDescriptor(String classe, String desc, String fID) {
		className = classe;
		description = desc;
		featureID = fID;
	}

	/** Returns the classname of this plugin. */
	public String getClassName() {
		return className;
	}

	/** Returns the presentable name of this plugin. */
	public String getDescription() {
		return description;
	}

	public String getFeatureID() {
		return featureID;
	}

	/**
	 * The toString method is implemented so that a collection of plugin
	 * descriptors can be used in a scrollable box.
	 */
	public String toString() {
		// A null description makes this return null.
		return description;
	}
}
