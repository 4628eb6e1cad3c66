/*
 * Parses a descriptor loop of a given byte length from a BitStreamReader, turning each
 * tag-length-payload entry into a Descriptor, or one of its subclasses, chosen by tag. The
 * constructors run parse immediately, so the results are ready on return: descriptors keeps every
 * entry in stream order, and descriptorMap groups them by tag. An optional Listener is called once
 * per entry, after that entry's payload has been parsed.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Descriptors
{
	public static interface Listener
	{
		public abstract void descriptorAdded(Descriptor desc);
	}

	
	private static final Logger g_Log;
	public int loopLength;
	public Vector descriptors;
	public HashMap descriptorMap;
	private Listener m_Listener;

	
	public Descriptors(int length, BitStreamReader bsr)
	{
		loopLength = -1;
		descriptors = new Vector();
		descriptorMap = new HashMap();
		loopLength = length;
		parse(bsr);
	}

	public Descriptors(int length, BitStreamReader bsr, Listener aListener)
	{
		loopLength = -1;
		descriptors = new Vector();
		descriptorMap = new HashMap();
		loopLength = length;
		m_Listener = aListener;
		parse(bsr);
	}
	
	/**
	 * Returns the entries for one tag in stream order, or null when the loop held none with that
	 * tag.
	 */
	public Vector getDescriptors(int tag) 
	{
		return (Vector)descriptorMap.get(new Integer(tag));
	}

	public void parse(BitStreamReader bsr)
	{
		int num = loopLength;
		int bsrPosLatch = 0;
		// num counts the bytes left in the loop, and fewer than two cannot hold a tag and length
		// header. Example: a loop of 10 whose first entry has length 3 leaves 10 - 3 - 2 = 5.
		while(num >= 2 && !bsr.isEmpty()) 
		{
			short tag = bsr.getUnsignedByte();
			short descLen = bsr.getUnsignedByte();
			bsrPosLatch = bsr.getPos();
			num = (num - descLen) - 2;
			Descriptor desc = null;
			switch(tag)
			{
			case 9: // '\t'
				desc = new CADescriptor(tag, descLen);
				break;

			case 10: // '\n'
				desc = new LangDescriptor(tag, descLen);
				break;

			case 15: // '\017'
				desc = new PrivateDataIndicator(tag, descLen);
				break;

			case 64: // '@'
				desc = new NetworkNameDescriptor(tag, descLen);
				break;

			case 65: // 'A'
			case 66: // 'B'
			case 67: // 'C'
			case 69: // 'E'
			case 70: // 'F'
			case 71: // 'G'
			case 73: // 'I'
				desc = new Descriptor(tag, descLen);
				break;

			default:
				// Tags of 128 and above get a plain Descriptor without the debug message.
				if(tag < 128)
					g_Log.debug((new StringBuffer()).append("Unimplemented descriptor (dvb context), Report! tag=").append(tag).toString());
				desc = new Descriptor(tag, descLen);
				break;

			case 74: // 'J'
				desc = new LinkageDescriptor(tag, descLen);
				break;

			case 68: // 'D'
				desc = new CableDeliverySystem(tag, descLen);
				break;

			case 72: // 'H'
				desc = new ServiceDescriptor(tag, descLen);
				break;
				
			case 95: // '_'
				desc = new PrivateDataSpecifier(tag, descLen);
				break;
				
			case 75: // 'K'
			case 76: // 'L'
			case 77: // 'M'
			case 78: // 'N'
			case 79: // 'O'
			case 80: // 'P'
			case 81: // 'Q'
			case 82: // 'R'
			case 83: // 'S'
			case 84: // 'T'
			case 85: // 'U'
			case 86: // 'V'
			case 87: // 'W'
			case 88: // 'X'
			case 89: // 'Y'
			case 90: // 'Z'
			case 91: // '['
			case 92: // '\\'
			case 93: // ']'
			case 94: // '^'
				desc = new Descriptor(tag, descLen);
				break;
			}
			if(desc != null)
			{
				descriptors.add(desc);
				Integer tagKey = new Integer(tag);
				Vector descs = (Vector)descriptorMap.get(tagKey);
				if(descs == null)
				{
					descs = new Vector();
					descriptorMap.put(tagKey, descs);
				}
				descs.add(desc);
				// A parse failure is logged and the entry stays in both collections; the skip
				// below still advances the reader to the end of this entry if the parser stopped
				// short.
				try
				{
					desc.parse(bsr);
				}
				catch(Exception e)
				{
					g_Log.error("Parsing descriptor: e=", e);
				}
				if(m_Listener != null)
					m_Listener.descriptorAdded(desc);
				g_Log.debug((new StringBuffer()).append("Descriptor\n").append(desc).toString());
			}
			// Skip whatever the descriptor's parser left unread
			if(bsrPosLatch + descLen > bsr.getPos())
				bsr.inc((bsrPosLatch + descLen) - bsr.getPos());
		}
	}

	
	static
	{
		g_Log = Logger.getLogger(com.briberia.icontrol.asi.mpegts.Descriptors.class);
	}
}
