/*
 * Extends the generic tag-and-length descriptor node with the conditional-access system ID and
 * PID, both in decimal and hex.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.CADescriptor;
import com.briberia.icontrol.asi.mpegts.Descriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class CADescriptorTreeNode extends DescriptorTreeNode { 
	 
	CADescriptorTreeNode(Descriptor desc)
	{
		super(desc);
		// Any other descriptor class keeps only the tag and length leaves.
		if (!(desc instanceof CADescriptor)) return;
		CADescriptor caDesc = (CADescriptor)desc;
		add(new DefaultMutableTreeNode("System ID: " + Util.decAndHex(caDesc.systemId) , false));
		add(new DefaultMutableTreeNode("PID: " + Util.decAndHex(caDesc.pid) , false));
	}	
}
