package com.briberia.icontrol.gateway;

/**
 * This class describes a directory node, which itself
 * describes the properties of a media device in iControl.
 */
public class DirectoryNode {

	/**
	 * Every field is package-private and starts null; proxy is held as a plain Object.
	 */
	String id;
	String name;
	String logicalGroup;
	String logicalFunction;
	String rack;
	String frame;
	String slot;
	String address;
	String type;
	String expiration;
	String globalStatus;
	Object proxy;
	String serviceID;
	String real_id;
}
