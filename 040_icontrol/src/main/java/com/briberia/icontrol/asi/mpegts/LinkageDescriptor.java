/*
 * Reads the fixed head of a linkage descriptor, which is three 16-bit ids and a one-byte type,
 * then skips the rest of its payload so the reader ends at the descriptor's end. getTypeStr labels
 * the type, and toString adds the fields to the base descriptor's text; the nested DescLinkage0x08
 * decodes a separate block from a reader and a byte count.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

public class LinkageDescriptor extends Descriptor
{
	public static class DescLinkage0x08
	{

		byte handoverType;
		byte reserved1;
		byte originType;
		short networkId;
		short initialServiceId;

		/**
		 * The first byte holds the handover type in bits 0 to 3, reserved bits in 4 to 6 and the
		 * origin type in bit 7. networkId is read only for handover types 1 to 3, and
		 * initialServiceId only when the origin type is 0; each read takes one byte off len.
		 * Fields that are not read stay -1, and any reader exception is logged at info level.
		 */
		DescLinkage0x08(BitStreamReader bsr, int len)
		{
			handoverType = -1;
			reserved1 = -1;
			originType = -1;
			networkId = -1;
			initialServiceId = -1;
			try
			{
				short val = bsr.getUnsignedByte();
				handoverType = (byte)(val & 0xf);
				reserved1 = (byte)(val >> 4 & 7);
				originType = (byte)(val >> 7 & 1);
				len--;
				if(handoverType == 1 || handoverType == 2 || handoverType == 3)
				{
					networkId = bsr.getUnsignedByte();
					len--;
				}
				if(originType == 0)
				{
					initialServiceId = bsr.getUnsignedByte();
					len--;
				}
				if(len > 0)
					bsr.inc(len);
			}
			catch(Exception e)
			{
				g_Log.info((new StringBuffer()).append("Could not parse DescLinkage0x08. e=").append(e).toString());
			}
		}

		public String toString()
		{
			return (new StringBuffer()).append("Handover Type=").append(handoverType).append("\nReserved1=").append(reserved1).append("\nOrigin Type=").append(originType).append("\nNetworkId=").append(networkId).append("\nInitialServiceId=").append(initialServiceId).toString();
		}
	}

	
	private static final Logger g_Log;
	public int tsId;
	public int originalNetworkId;
	public int serviceId;
	public short type;
	public Object descLinkage;

	
	public LinkageDescriptor(short tag_, short length_)
	{
		super(tag_, length_);
		tsId = -1;
		originalNetworkId = -1;
		serviceId = -1;
		type = -1;
		descLinkage = null;
	}

	public void parse(BitStreamReader bsr)
	{
		tsId = bsr.getUnsignedShort();
		originalNetworkId = bsr.getUnsignedShort();
		serviceId = bsr.getUnsignedShort();
		type = bsr.getUnsignedByte();
		// Skip the rest past the 7 fixed bytes
		int len = length - 7;
		if(len > 0)
            bsr.inc(len);
	}

	public String toString()
	{
		return (new StringBuffer()).append(super.toString()).append("\nTS Id=").append(tsId).append("\nOriginal Network Id=").append(originalNetworkId).append("\nService Id=").append(serviceId).append("\nType=").append(type).toString();
	}

	public String getTypeStr()
	{
		// Types 8 to 12 have labels; every other value, including the -1 set before parse, gives
		// "Private Data".
		switch(type)
		{
		case 8: // '\b'
			return "EN 300 468";

		case 9: // '\t'
		case 10: // '\n'
			return "TR 102 006 DSM-CC";

		case 11: // '\013'
		case 12: // '\f'
			return "TR 301 192 DSM-CC";
		}
		return "Private Data";
	}

	
	static
	{
		g_Log = Logger.getLogger(com.briberia.icontrol.asi.mpegts.LinkageDescriptor.class);
	}
}
