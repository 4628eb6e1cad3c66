/*
 * Shows the fields of a satellite delivery system descriptor as leaf nodes under the base
 * descriptor node. Coded fields are looked up in the static label tables by using the raw value as
 * an index. BCD-coded numbers are printed through their hex digits.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.SatelliteDeliverySystem;

import javax.swing.tree.DefaultMutableTreeNode;

public class SatelliteDeliverySystemTreeNode extends DescriptorTreeNode {
	
	final static String[] WE_FLAG = {"West", "East"};
	
	final static String[] POLARIZATION = {"Linear – Horizontal",
		"Linear – Vertical",
		"Circular – Left",
		"Circular – Right"};
	final static String[] ROLL_OFF = {"\u03B1 = 0,35",
									  "\u03B1 = 0,25",
									  "\u03B1 = 0,20",
									  "Reserved",
									  "n/a"};
	
	final static String[] MODULATION_SYSTEM = {"DVB",
		"DVB-S2"};
	
	final static String[] MODULATION_TYPE = {"Auto",
		"QPSK",
		"8PSK",
		"16-QAM",
		"n/a"};
	
	final static String[] FEC_INNER = {"not defined",
		"1/2",
		"2/3",
		"3/4",
		"5/6",
		"7/8"};
	
	
	
	
	/**
	 * Any descriptor that is not a SatelliteDeliverySystem returns early, so it gets only what the
	 * base constructor adds.
	 */
	SatelliteDeliverySystemTreeNode(Descriptor desc) {
		
		super(desc);
		
		if (!(desc instanceof SatelliteDeliverySystem))
		{
			return;
		}
		
		SatelliteDeliverySystem cdDesc = (SatelliteDeliverySystem)desc;	
		
		// Values are BCD coded, so the hex digits read as decimal digits
		int i = (int)(cdDesc.frequency >> 16);
		
		// The low 16 bits are the fraction; for example, frequency 0x01175000 gives i=0x117 and
		// j=0x5000, which prints "117.5000MHz".
		int j = (int)(cdDesc.frequency & 0xFFFF);
		
		add(new DefaultMutableTreeNode("Frequency: " + Integer.toHexString(i) + "." +
									   String.format("%04x", j) + "MHz", false));
		
		// Bits 4 and up hold the whole degrees and the low nibble holds the tenths; for example,
		// 0x0192 prints "19.2°".
		i = (cdDesc.orbitalPosition >> 4) & 0x0FFF;
		
		j = (cdDesc.orbitalPosition & 0x0F);
		
		add(new DefaultMutableTreeNode("Orbital Position: " + Integer.toHexString(i) + "." +
				   						Integer.toHexString(j) + "\u00B0", false));
		
		// Each coded field is used directly as an array index, so a value at or past the table
		// length throws ArrayIndexOutOfBoundsException.
		add(new DefaultMutableTreeNode("West/East Flag: " + WE_FLAG[cdDesc.westEastFlag], false));
					
		add(new DefaultMutableTreeNode("Polarization: " + POLARIZATION[cdDesc.polarization], false));
		
		add(new DefaultMutableTreeNode("Roll-Off: " + ROLL_OFF[cdDesc.roll_off], false));
		
		add(new DefaultMutableTreeNode("Modulation Type: " + MODULATION_TYPE[cdDesc.modulation_type], false));
		
		add(new DefaultMutableTreeNode("Modulation System: " + MODULATION_SYSTEM[cdDesc.modulation_system], false));
		
		add(new DefaultMutableTreeNode("Symbol rate: " + cdDesc.symbolRate, false));
		
		String fecInner = "No conv. coding";
		
		// 6 to 14 is reserved, and 0 to 5 comes from FEC_INNER, for example 3 gives "3/4"; any
		// other value, such as 15 or a negative number, keeps "No conv. coding".
		if ((cdDesc.fecInner >= 6) && (cdDesc.fecInner <= 14))
		{
			fecInner = "reserved";
		}
		else if ((cdDesc.fecInner >= 0) && (cdDesc.fecInner < FEC_INNER.length))
		{
			fecInner = FEC_INNER[cdDesc.fecInner];
		}
		
		add(new DefaultMutableTreeNode("FEC inner: " + fecInner, false));
				
	}
	
	
}
