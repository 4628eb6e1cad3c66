/*
 * Extends the generic descriptor node with a linkage descriptor's transport stream, original
 * network and service IDs, plus its linkage type.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.LinkageDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class LinkageDescriptorTreeNode extends DescriptorTreeNode { 
	 
	LinkageDescriptorTreeNode(Descriptor desc)
	{
		super(desc);
		// Other descriptor classes get only the tag and length leaves.
		if (!(desc instanceof LinkageDescriptor)) return;
		LinkageDescriptor lDesc = (LinkageDescriptor)desc;
		add(new DefaultMutableTreeNode("Transport stream ID: " + Util.decAndHex(lDesc.tsId), false));
		add(new DefaultMutableTreeNode("Original network ID: " + Util.decAndHex(lDesc.originalNetworkId), false));
		add(new DefaultMutableTreeNode("Service ID: " + Util.decAndHex(lDesc.serviceId), false));
		// The getTypeStr text is appended directly after the decimal-and-hex type value, with no
		// separator added here.
		add(new DefaultMutableTreeNode("Type: " + Util.decAndHex(lDesc.type) + lDesc.getTypeStr(), false));
	}	
}
