/*
 * Identifies a plugin by class name and ID, which alone decide equality and hashing; the
 * description only feeds toString and can be replaced without changing identity.
 */
package com.briberia.icontrol.gsm.common;

import java.io.Serializable;

/** Identifies a plugin class by class name and ID */
public class PluginHandle implements Serializable {
	private static final long serialVersionUID = 3621398559735867946L;

	String className;
	String ID;
	String description;
	
	public PluginHandle(String c, String i, String d) {
		className = c;
		ID = i;
		description = d;
	}
	public String getID() { return ID; }
	/**
	 * Matches only on the exact class name; a null type throws NullPointerException.
	 */
	public boolean isA(String type) { return type.equals(className); }
	
	public String toString() { return description; }
	
	public void setDescription(String desc) { description = desc; }
	
	public int hashCode() {
		// XOR of both hashes, so swapping the class name and ID gives the same hash.
		return className.hashCode() ^ ID.hashCode();
	}
	
	public boolean equals(Object o) {
		if (o==this) return true;
		if (! (o instanceof PluginHandle)) return false;
		PluginHandle ph = (PluginHandle)o;
		return (ph.ID==ID||ph.ID.equals(ID)) 
			&& (ph.className==className || ph.className.equals(className));
	}
	
}
