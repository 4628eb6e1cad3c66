package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.ATSCData_STT;
import com.briberia.icontrol.asi.mpegts.Descriptors;
import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * GUI container for <code>ATSCData_STT</code>. Shows the data in a tree table.
 * This class is just the ATSC_SectionDataTreeNode with the particular system-time
 * info added. 
 */
public class ATSC_STT_TreeNode extends ATSC_SectionDataTreeNode {
	private DefaultMutableTreeNode m_Descriptors;
			
	/**
	 * sd must be an ATSCData_STT. There is no type check here, so any other section throws
	 * ClassCastException.
	 */
	public ATSC_STT_TreeNode(SectionData sd) {
		super(sd, "Id " + Util.decAndHex(sd.id), "id");
		
		ATSCData_STT _sd = (ATSCData_STT)sd;
		add(new DefaultMutableTreeNode("System Time: " + _sd.system_time, false));
		add(new DefaultMutableTreeNode("GPS UPC Offset: " + _sd.GPS_UPC_offset, false));
		add(new DefaultMutableTreeNode("DST: " + _sd.daylight_saving, false));
		
		// A bare "Descriptors" leaf stands in when there are none, so the row is always present.
		Descriptors descriptors = _sd.getDescriptors();
		if (descriptors != null) {
			m_Descriptors = new DescriptorsTreeNode(descriptors);
		} else {
			m_Descriptors = new DefaultMutableTreeNode("Descriptors", false);
		}
		add(m_Descriptors);
	}
}
