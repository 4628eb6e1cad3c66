package com.briberia.icontrol.panel.tools.profile;

import com.briberia.icontrol.jiniLookup.DirectoryNode;

import net.jini.core.lookup.ServiceID;

/**
 * An element of the list that may or may not be selected and has a given copy status.
 * 
 */
public class EntryElement
{
	public static final int STATUS_IDLE      = 0;
	public static final int STATUS_WORKING   = 1;
	public static final int STATUS_SUCCEED   = 2;
	public static final int STATUS_FAILED    = 3;
	public static final int STATUS_UNUSED    = 4;
	
	/**
	 * Indexed by the STATUS_ constants, in that order.
	 */
	private static final String[] statuses =
	{
		"",
		"Working",
		"Succeeded",
		"Failed",
		"N/A"
	};
	
	/** The element that composed this entry. */
	public DirectoryNode node;

	/** Item selection status. <code>true</code> if this destination is selected; <code>false</code> otherwise. */
	public boolean selected;

	/** The profile to be set on the device. */
	public String profile = "Current";

	/** The current item's status. */
	public int status = STATUS_IDLE;

	public String fw = null;
	public Integer preset = null;
	public boolean selectable = true;
	
	public EntryElement (DirectoryNode node, boolean selected)
	{
		this.selected = selected;
		this.node = node;
	}
	
	public String getStatus ()
	{
		return statuses[status];
	}
	
	/**
	 * Ignored for unselectable entries and for values at or beyond statuses.length.
	 */
	public void setStatus (int _status)
	{
		if (selectable && _status < statuses.length)
			status = _status;
	}
	
	/**
	 * Marking an entry unselectable fixes its status at STATUS_UNUSED, since setStatus then
	 * ignores changes; making it selectable again does not reset the status.
	 */
	public void setSelectable (boolean b)
	{
		selectable = b;
		if (!selectable)
			status = STATUS_UNUSED;
	}

	/**
	 * False when the node has no service ID.
	 */
	public boolean isEqual (ServiceID _ID)
	{
		return (node.getServiceID () != null && node.getServiceID().equals (_ID));
	}
}
