/*
 * Adds the ATSC protocol version as a leaf after whatever the general table header node adds.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.ATSCData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

public class ATSC_TableHeaderTreeNode extends TableHeaderTreeNode {
	private DefaultMutableTreeNode m_ProtocolVersion;
	 
	/**
	 * Constructor.
	 * @param sd - The SectionData
	 * @param idName - The ID name
	 */
	public ATSC_TableHeaderTreeNode(SectionData sd, String idName)
	{
		super(sd, idName);
		// This cast throws ClassCastException unless the section is an ATSCData, so only ATSC
		// sections may be passed in.
		ATSCData atsc_sd = (ATSCData)sd;
		
		String info = "Protocol Version: " + atsc_sd.protocol_version;
		m_ProtocolVersion = new DefaultMutableTreeNode(info, false);
		add(m_ProtocolVersion);
		
	}

}
