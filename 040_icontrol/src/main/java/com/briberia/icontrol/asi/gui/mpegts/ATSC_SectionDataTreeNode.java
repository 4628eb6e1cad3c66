package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base node for ATSC sections. Rows added here come before any that a subclass adds.
 */
public class ATSC_SectionDataTreeNode extends DefaultMutableTreeNode
{
	SectionData m_SectionData;
	private ATSC_TableHeaderTreeNode m_TableHeader;
	
	/**
	 * Constructor.
	 * @param sd - The section data
	 * @param title - The node title
	 * @param idName - Name of the table ID field (if null, the table header and CRC are not added)
	 */
	ATSC_SectionDataTreeNode(SectionData sd, String title, String idName) {
		setUserObject(title);
		if ( idName != null  ) {
			m_TableHeader = new ATSC_TableHeaderTreeNode(sd, idName);
			add(m_TableHeader);
			// The cast keeps only the low 32 bits of the CRC.
			add(new DefaultMutableTreeNode("CRC_32 " + Util.decAndHex( (int)sd.crc ), false ));
		}
	}
}
