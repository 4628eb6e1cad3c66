/*
 * Holds one card row: its directory node, a selection flag, an integer status code and a progress
 * percentage, and turns the status into display text.
 */
package com.briberia.icontrol.panel.imaging.panels;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

import net.jini.core.lookup.ServiceID;

/**
 * 
 * Model entry element for table listing
 */
public class EntryElement {
	public static final int STATUS_IDLE					= 0;
	public static final int STATUS_WORKING				= 1;
	public static final int STATUS_SUCCEED				= 2;
	public static final int STATUS_FAILED				= 3;
	public static final int STATUS_NOT_INIT				= 4;
	/**
	 * Indexed by the status constants; the idle and working entries are empty, because getStatus
	 * builds the working text from the percentage instead.
	 */
	private static final String[] statuses = 
		new String[] {"", "", "Copy succeeded", "Copy failed", "Service not initialized"};
public DirectoryNode node;
	private boolean selected;
	public int status = STATUS_IDLE;
	public int percentage = 0;

	public EntryElement(DirectoryNode node) {
		super();
		this.node = node;
	}
	
	public String getStatus() {
		if (status == STATUS_WORKING) {
			return "In progress " + percentage + " %";
		} else
			return statuses[status];
	}
	
	public void setStatus(int _status) {
		// Codes at or above the array length are ignored, which keeps later getStatus lookups
		// inside the array.
		if (_status < statuses.length)
			status = _status;
	}

	public void setSelected(boolean x) {
		selected = x;
		// Any selection change resets the row to idle, which clears a previous succeeded or failed
		// result.
		status = STATUS_IDLE;
	}

	public boolean isSelected() { return selected; }
	
	/**
	 * Check if this entry has the same ID
	 * @param _ID
	 * @return
	 */
	public boolean isEqual(ServiceID _ID) {
		// A node with no service ID never matches, even when _ID is null.
		return (node.getServiceID() != null) && node.getServiceID().equals(_ID);		
	}
	
}
