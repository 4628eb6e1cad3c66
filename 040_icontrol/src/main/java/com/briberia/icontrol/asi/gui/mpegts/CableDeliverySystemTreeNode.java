/*
 * Adds a cable delivery descriptor's frequency, FEC, modulation and symbol-rate fields as labelled
 * leaves under the generic descriptor node.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.CableDeliverySystem;
import com.briberia.icontrol.asi.mpegts.Descriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class CableDeliverySystemTreeNode extends DescriptorTreeNode
{
	/**
	 * Indexed by the raw modulation code, so code 3 maps to "64 QAM"; a negative code or one past
	 * index 5 becomes "reserved".
	 */
	static final String[] MODULATION = {"not defined", "16 QAM", "32 QAM", "64 QAM", "128 QAM", "256 QAM"};
	static final String[] FEC_INNER = {"not defined", "1/2", "2/3", "3/4", "5/6", "7/8"};
	
	CableDeliverySystemTreeNode(Descriptor desc)
	{
		super(desc);
		if (!(desc instanceof CableDeliverySystem)) return;
		CableDeliverySystem cdDesc = (CableDeliverySystem)desc;
		// The upper and lower 16 bits are printed as hex digits around a point, so 0x03120000
		// gives "312.0000MHz".
		int i = (int)(cdDesc.frequency >> 16);
		int j = (int)(cdDesc.frequency & 0x0000FFFFL);
		// The upper part is printed without padding, while the lower part always shows four hex
		// digits, so a lower half of 0x50 appears as "0050".
		add(new DefaultMutableTreeNode("Frequency: " + 
			Integer.toHexString(i) + "." + String.format("%04x", j) + "MHz", false));
		add(new DefaultMutableTreeNode("FEC outer: " + cdDesc.fecOuter, false));
		String modulation = "reserved";
		if (cdDesc.modulation >= 0 && cdDesc.modulation < MODULATION.length)
		{
			modulation = MODULATION[cdDesc.modulation];
		}
		add(new DefaultMutableTreeNode("Modulation: " + modulation, false));
		add(new DefaultMutableTreeNode("Symbol rate: " + cdDesc.symbolRate, false));
		String fecInner = "No conv. coding";
		// Codes 6 to 14 are reserved and codes 0 to 5 use FEC_INNER, so 3 gives "3/4". Every other
		// value, such as 15, keeps the default "No conv. coding".
		if (cdDesc.fecInner >= 6 && cdDesc.fecInner <= 14)
		{
			fecInner = "reserved";
		}
		else if (cdDesc.fecInner >= 0 && cdDesc.fecInner < FEC_INNER.length)
		{
			fecInner = FEC_INNER[cdDesc.fecInner];
		}
		add(new DefaultMutableTreeNode("FEC inner: " + fecInner, false));
	}	
}
