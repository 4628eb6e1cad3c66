/*
 * Shows a conditional access table section as the inherited header and CRC nodes followed by its
 * descriptors.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptors;
import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

public class CATTreeNode extends SectionDataTreeNode {
	private DefaultMutableTreeNode m_Descriptors;
			
	public CATTreeNode(SectionData sd) {
		super(sd, "Id " + Util.decAndHex(sd.id), "id");
		
		Descriptors descriptors = sd.getDescriptors();
		if (!(descriptors == null)) {
			m_Descriptors = new DescriptorsTreeNode(descriptors);
		} else {
			// With no descriptors, an empty leaf titled "Descriptors" still takes that place, so
			// the node keeps the same layout either way.
			m_Descriptors = new DefaultMutableTreeNode("Descriptors", false);
		}
		add(m_Descriptors);
	}
}
