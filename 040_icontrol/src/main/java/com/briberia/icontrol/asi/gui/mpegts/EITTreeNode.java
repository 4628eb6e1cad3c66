/*
 * Titles an event information section by its id and section number in decimal, such as "Service 5
 * Section 0".
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SectionData;

public class EITTreeNode extends SectionDataTreeNode {
			
	public EITTreeNode(SectionData sd) {
		super(sd, "Service " + sd.id + " Section " + sd.sectNum, "service_id");
	}
}
