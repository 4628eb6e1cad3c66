/*
 * Builds a Swing tree that displays one ATSC master guide table section. The inherited header and
 * CRC nodes come first. After them come a count of defined tables, a "Table defined loop" branch
 * with one TSLoopTreeNode per element of ttLoops, and the section-level descriptors when present.
 * Each loop node fills its leaves from that entry's fields, and getMGTTableType turns the numeric
 * table type into readable text.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.ATSCData_MGT;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class ATSC_MGT_TreeNode extends ATSC_SectionDataTreeNode {
	private DefaultMutableTreeNode m_TSLoop;
	
	/**
	 * The heading shows the entry's tableTypePID in decimal and hex. The descriptor branch is
	 * attached only when the declared descriptor length is positive and a parsed collection
	 * exists, so a zero length hides even a non-null collection.
	 */
	private static class TSLoopTreeNode extends DefaultMutableTreeNode {
		TSLoopTreeNode(ATSCData_MGT.TableType tsLoop) {
			super("Transport stream ID: " + Util.decAndHex(tsLoop.tableTypePID));
			add(new DefaultMutableTreeNode("Table type: " + ATSC_MGT_TreeNode.getMGTTableType(tsLoop.tableType), false));
			add(new DefaultMutableTreeNode("Table version: " + tsLoop.tableTypeVersion, false));
			add(new DefaultMutableTreeNode("Table length: " + tsLoop.tableTypeLength, false));
			add(new DefaultMutableTreeNode("Table descriptors length: " + tsLoop.tableTypeDescLength, false));
			if (tsLoop.tableTypeDescLength > 0 && tsLoop.descriptors != null) {
				add(new DescriptorsTreeNode(tsLoop.descriptors));
			}
		}
	}
			
	public ATSC_MGT_TreeNode(SectionData sd) {
		super(sd, "Id " + Util.decAndHex(sd.id), "id");
		
		// A section of any other type keeps only the header and CRC nodes added by the superclass,
		// and m_TSLoop stays null.
		if (!(sd instanceof ATSCData_MGT)) return;
		
		ATSCData_MGT _sd = (ATSCData_MGT)sd;

		add(new DefaultMutableTreeNode("Tables defined: " + _sd.table_defined, false));
		m_TSLoop = new DefaultMutableTreeNode("Table defined loop");
		add(m_TSLoop);

		for (Enumeration enumeration = _sd.ttLoops.elements();
				enumeration.hasMoreElements(); )
		{
			Object x = enumeration.nextElement();
			m_TSLoop.add(new TSLoopTreeNode((ATSCData_MGT.TableType)x));
		}
		if (_sd.descriptors != null) {
			add(new DescriptorsTreeNode(_sd.descriptors));
		}
	}
	
	/**
	 * Ranges are tested in ascending order, and the hex text is not zero-padded, so 0x0105 gives
	 * "0x105 EIT-5" and 0x0301 gives "0x301 RRT-1". Negative values and values above 0x14FF fall
	 * through to the reserved text.
	 */
	private static String getMGTTableType(int id) {
		if (id==0x0000) return "0x0000 Terrestrial VCT with current_next_indicator=1";
		if (id==0x0001) return "0x0001 Terrestrial VCT with current_next_indicator=0";
		if (id==0x0002) return "0x0002 Cable VCT with current_next_indicator=1";
		if (id==0x0003) return "0x0003 Cable VCT with current_next_indicator=0";
		if (id==0x0004) return "0x0004 Channel ETT";
		if (id==0x0005) return "0x0005 DCCSCT";
		if (id>=0x0006 && id<=0x00FF) return "0x"+Integer.toHexString(id)+" [Reserved for future ATSC use]";
		if (id>=0x0100 && id<=0x017F) return "0x"+Integer.toHexString(id)+" EIT-"+(id-0x0100);
		if (id>=0x0180 && id<=0x01FF) return "0x"+Integer.toHexString(id)+" [Reserved for future ATSC use]";
		if (id>=0x0200 && id<=0x027F) return "0x"+Integer.toHexString(id)+" ETT-"+(id-0x0200);
		if (id>=0x0280 && id<=0x0300) return "0x"+Integer.toHexString(id)+" [Reserved for future ATSC use]";
		if (id>=0x0301 && id<=0x03FF) return "0x"+Integer.toHexString(id)+" RRT-"+(id-0x0300);
		if (id>=0x0400 && id<=0x0FFF) return "0x"+Integer.toHexString(id)+" [User private]";
		if (id>=0x1000 && id<=0x13FF) return "0x"+Integer.toHexString(id)+" [Reserved for future ATSC use]";
		if (id>=0x1400 && id<=0x14FF) return "0x"+Integer.toHexString(id)+" DCCT dcct_id "+(id-0x1400);
		return "0x"+Integer.toHexString(id)+" [Reserved for future ATSC use]";
	}
}
