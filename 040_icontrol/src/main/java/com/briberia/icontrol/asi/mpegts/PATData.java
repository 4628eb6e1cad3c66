/*
 * Parses a PAT section. After the common header it reads four-byte program entries until only the
 * CRC remains, then reads the CRC and parses any remaining bytes as a chained PATData through
 * nextSection. A section with a non-zero table id is logged and is not parsed past its header.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PATData extends SectionData 
{
	private static final Logger g_Log = Logger.getLogger(PATData.class);
	
	public Vector programs = new Vector();

	public PATData() {g_Log.debug("PATData");}
	
	public PATData(BitStreamReader bsr)
	{
		g_Log.debug("PATData: bsr");
		parse(bsr);
	}	
	
	public void parse(BitStreamReader bsr)
	{
		super.parse(bsr);

		if( tableId != 0 )
		{
			g_Log.error("parse: Not a pat table=" + tableId);
			return;
		}

		g_Log.debug("PAT SECTION\n" + super.toString());

		// For example, sectLength 17 leaves 8 bytes, which is two programs.
		int nRemaining = sectLength - 5 -4;	// minus the 5 header bytes already read and the 4 CRC bytes.
		
		g_Log.debug("Num bytes for programs: " + nRemaining);
		
		try 
		{
			while(nRemaining >= 4)
			{
				Program aProgram = new Program();
	      programs.add(aProgram);
	      aProgram.parse(bsr);
				g_Log.debug("PROGRAM\n" + aProgram);
				nRemaining -= 4;
			}
			getCRC(bsr);

			if (!bsr.isEmpty())
			{
				nextSection = new PATData(bsr);
			}
		} 
		catch (Exception e) 
		{
			// A failure stops this section and the rest of the chain, and is logged only at debug
			// level.
			g_Log.debug("parse: e=" + e);
		}
	}
	
	public void printPrograms()
	{
		Iterator i = programs.iterator();
		while(i.hasNext())
		{
			Object o = i.next();
			g_Log.debug(o);
		}
	}
	
  public static class Program
  {
		public int number;
		public int reserved;
		public int networkPMTPID;

		public void parse(BitStreamReader bsr)
		{
			number = bsr.getUnsignedShort();
			int val = bsr.getUnsignedShort();
			// The top 3 bits are reserved and the low 13 bits are the PID; for example, 0xE100
			// gives reserved 7 and PID 256.
			reserved = (val >> 13) & 7;
			networkPMTPID = (val & 0x1FFF);		
		}

		public String toString()
		{
			String sz = "ProgramNumber=" + number;
			sz += "\nReserved=" + reserved;
			sz += "\nNetwork PMT PID=" + networkPMTPID;
			return sz;
		}
	}
}
