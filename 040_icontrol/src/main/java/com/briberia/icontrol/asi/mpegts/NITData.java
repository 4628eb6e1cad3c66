/*
 * Parses a NIT section from a BitStreamReader. After SectionData reads the common header, it reads
 * the network descriptors, then a loop of transport stream entries, each with its own descriptors,
 * and then the CRC. Any bytes left in the reader are parsed as a further NITData linked through
 * nextSection, so one reader can yield a chain of sections. A section whose table id is neither
 * 0x40 nor 0x41 is logged and keeps only its header fields.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * MPEGT2 Table NIT - Network Information Table
 */
public class NITData extends SectionData
{
	private static final Logger log = Logger.getLogger(NITData.class);
	/**
	 * The -1 values remain until parse reaches the matching field.
	 */
	public int networkDescLength = -1;
	public int reserved5 = -1;
	public int tsLoopLength = -1;
	public Descriptors descriptors;
	public Vector tsLoops = new Vector();

	public Descriptors getDescriptors()
	{
		return descriptors;
	}

	public NITData()
	{
	}

	public NITData( BitStreamReader bsr )
	{
		parse(bsr);
	}

	public final int getNetworkId()
	{
		return this.id; // Id is network_id
	}
	
	public void parse(BitStreamReader bsr)
	{
		super.parse(bsr);

		if( (tableId != MPEGTSTypes.NIT_ACTUAL_TID) && (tableId != MPEGTSTypes.NIT_OTHER_TID) )
		{
			log.error("parse - Not a NIT table=" + tableId);
			return;
		}
		
		log.debug("parse");

		// 4 bytes here:
		// Reserved 4
		// Network descriptor length 12
		// Reserved 4
		// TS loop length 12
		int val = bsr.getUnsignedShort();
		// The top 4 bits are reserved and the low 12 bits give a length; for example, 0xF00A gives
		// reserved 15 and a 10-byte descriptor block.
		reserved4 = (val >> 12) & 0xF;
		networkDescLength = val & 0xFFF;
		
		// Descriptors takes the length and reads from the same reader, so the TS loop length read
		// next depends on the reader's position after it.
		descriptors = new Descriptors(networkDescLength, bsr);
		
		val = bsr.getUnsignedShort();
		reserved5 = (val >> 12) & 0xF;
		tsLoopLength = val & 0xFFF;
		
		log.debug(toString());
		
		try
		{
			// Progress is measured by reader position rather than by a fixed size, because each
			// entry's size depends on its descriptors. For example, a 20-byte loop whose entries
			// each take 6 header bytes plus 4 descriptor bytes runs twice, leaving 10 and then 0.
			int numBytesLeft = tsLoopLength;
			int pos = bsr.getPos();
			
			while( numBytesLeft > 0 )
			{
				log.debug("parse -------------------------- TS Loop ----------------------");
				TSLoop tsLoop = new TSLoop(bsr);
				tsLoops.add(tsLoop);
				log.debug(tsLoop);
				
				int newPos = bsr.getPos();
				int anBytesRead = newPos - pos;
				pos = newPos;
				numBytesLeft -= anBytesRead;
				log.debug("parse - Num bytes left=" + numBytesLeft);
			}
				
			getCRC(bsr);
		}
		catch(Exception e)
		{
			// The error is only logged, and parsing still goes on to check for a following
			// section.
			log.error("parse", e);
		}

		if (!bsr.isEmpty())
		{
			nextSection = new NITData(bsr);
		}
	}
	
	public String toString()
	{
		String rc = super.toString();
		rc += "\nNetworkID=" + getNetworkId();
		rc += "\nNetworkDescLength" + networkDescLength;
		rc += "\nReserved5=" + reserved5;
		rc += "\nTsLoopLength=" + tsLoopLength;
		return rc;
	}
	
	public static class TSLoop
	{
		public int tsId = -1;
		public int originalNetworkId = -1;
		public int reserved1 = -1;
		public int tslDescLength;
		public Descriptors descriptors;
		
		/**
		 * Each entry opens with 6 fixed bytes: the transport stream id, the original network id,
		 * then 4 reserved bits and a 12-bit descriptor length.
		 */
		public TSLoop(BitStreamReader bsr)
		{
			tsId = bsr.getUnsignedShort();
			originalNetworkId = bsr.getUnsignedShort();
			// Reserved 4 bits
			// TS descriptors length 12 bits
			int val = bsr.getUnsignedShort();
			reserved1 = ((val >> 12) & 0xF);
			tslDescLength = val & 0xFFF;
			
			descriptors = new Descriptors(tslDescLength, bsr);
		}
		
		public String toString()
		{
			String rc = "TSLoop";
			rc += "\nTS Id=" + tsId;
			rc += "\nOriginal Network Id=" + originalNetworkId;
			rc += "\nReserved1=" + reserved1;
			rc += "\nDescriptors length=" + tslDescLength;
			return rc;
		}
	}
}
