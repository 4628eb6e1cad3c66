/*
 * Builds a Swing tree for one ATSC virtual channel table section. After the inherited header and
 * CRC nodes it shows the channel count, a "Channel defined loop" branch with one TSLoopTreeNode
 * per element of channelsVector, and the section-level descriptors when present. Each channel node
 * lists that channel's fields as leaves. The three static lookups turn the modulation, ETM
 * location and service type codes into labels.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.ATSCData_VCT;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class ATSC_VCT_TreeNode extends ATSC_SectionDataTreeNode {
	private DefaultMutableTreeNode m_TSLoop;
	
	/**
	 * The heading uses channel_TSID in decimal and hex. The channel's descriptor branch appears
	 * only when descLengh_channel is positive and descriptors_channel is non-null.
	 */
	private static class TSLoopTreeNode extends DefaultMutableTreeNode {
		TSLoopTreeNode(ATSCData_VCT.Channel tsLoop) {
			super("Transport stream ID: " + Util.decAndHex(tsLoop.channel_TSID));
			add(new DefaultMutableTreeNode("Channel name: " + tsLoop.channelName, false));
			add(new DefaultMutableTreeNode("Major number: " + tsLoop.major_channel_number, false));
			add(new DefaultMutableTreeNode("Minor number: " + tsLoop.minor_channel_number, false));
			add(new DefaultMutableTreeNode("Modulation mode: " + ATSC_VCT_TreeNode.getModulationType(tsLoop.modulation_mode), false));
			add(new DefaultMutableTreeNode("Carrier frequency: " + tsLoop.carrier_frequency, false));
			add(new DefaultMutableTreeNode("Program number: " + tsLoop.program_number, false));
			add(new DefaultMutableTreeNode("ETM location: " + ATSC_VCT_TreeNode.getEtmLocation(tsLoop.ETM_location), false));
			add(new DefaultMutableTreeNode("Access controlled: " + tsLoop.access_controlled, false));
			add(new DefaultMutableTreeNode("Hidden: " + tsLoop.hidden, false));
			add(new DefaultMutableTreeNode("Hide guide: " + tsLoop.hide_guide, false));
			add(new DefaultMutableTreeNode("Service type: " + ATSC_VCT_TreeNode.getServiceType(tsLoop.service_type), false));
			add(new DefaultMutableTreeNode("Source ID: " + tsLoop.source_id, false));
			if (tsLoop.descLengh_channel > 0 && tsLoop.descriptors_channel != null) {
				add(new DescriptorsTreeNode(tsLoop.descriptors_channel));
			}
		}
	}
		
	public ATSC_VCT_TreeNode(SectionData sd) {
		super(sd, "Id " + Util.decAndHex(sd.id), "id");
		
		// Sections of another type stop here with just the header and CRC, leaving m_TSLoop null.
		if (!(sd instanceof ATSCData_VCT)) return;
		
		ATSCData_VCT _sd = (ATSCData_VCT)sd;

		add(new DefaultMutableTreeNode("Channels defined: " + _sd.num_channels_in_section, false));
		m_TSLoop = new DefaultMutableTreeNode("Channel defined loop");
		add(m_TSLoop);

		for (Enumeration enumeration = _sd.channelsVector.elements();
				enumeration.hasMoreElements(); )
		{
			m_TSLoop.add(new TSLoopTreeNode((ATSCData_VCT.Channel)enumeration.nextElement()));
		}
		if (_sd.descriptors != null) {
			add(new DescriptorsTreeNode(_sd.descriptors));
		}
	}
	
	/**
	 * Every label starts with the code in decimal inside brackets, so 0x04 gives "[4] ATSC (8
	 * VSB)" and 0x80 gives "[128] User Private". Codes 6 to 127, and anything outside 0 to 255,
	 * are reported as future use.
	 */
	private static String getModulationType(int id) {
		switch (id) {
			case 0x00: return "["+id+"] Reserved";
			case 0x01: return "["+id+"] Analog";
			case 0x02: return "["+id+"] SCTE_mode_1";
			case 0x03: return "["+id+"] SCTE_mode_2";
			case 0x04: return "["+id+"] ATSC (8 VSB)";
			case 0x05: return "["+id+"] ATSC (16 VSB)";
		}
		if (id>=0x80&&id<=0xFF) {
			return "["+id+"] User Private";
		}
		return "["+id+"] ATSC Future use";
	}

	/**
	 * Only codes 0 to 2 have a meaning here; 3, for example, yields "[3] ATSC Future use".
	 */
	private static String getEtmLocation(int id) {
		switch (id) {
			case 0x00: return "["+id+"] No ETM";
			case 0x01: return "["+id+"] ETM located in the PTC carrying this PSIP";
			case 0x02: return "["+id+"] ETM located in the PTC specified by the channel_TSID";
		}
		return "["+id+"] ATSC Future use";
	}
	
	/**
	 * Codes 0 to 4 are named; any other value, including a negative one, gets the future-use
	 * label.
	 */
	private static String getServiceType(int id) {
		switch (id) {
			case 0x00: return "["+id+"] Reserved";
			case 0x01: return "["+id+"] Analog television";
			case 0x02: return "["+id+"] ATSC digital television";
			case 0x03: return "["+id+"] ATSC audio";
			case 0x04: return "["+id+"] ATSC data only";
		}
		return "["+id+"] ATSC Future use";
	}
}
