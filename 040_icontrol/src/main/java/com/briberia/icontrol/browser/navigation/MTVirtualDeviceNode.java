/*
 * Tree node standing for an empty slot. It holds a display name and slot number, and has no user
 * object.
 */
package com.briberia.icontrol.browser.navigation;

import javax.swing.tree.DefaultMutableTreeNode;

public class MTVirtualDeviceNode extends DefaultMutableTreeNode implements MTTreeNode {

	String name;
	Integer slot;
	
	public MTVirtualDeviceNode(String _name, int slot) {
		// Passing false for allowsChildren makes this node a leaf that rejects added children.
		super (null, false);
		name = _name;
		this.slot = new Integer (slot);
	}
	
	public String getStatus ()
	{
		return "NONE";
	}
	
	public String toString ()
	{
		return (name);
	}
	
	public Integer getSlot ()
	{
		return slot;
	}
	
}
