package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>Title: MT-SNMPAgent</p>
 * <p>Description: Utility class for debug dumping SNMP packets</p>
 */
public class MTSnmpUtils
{
	/**
	 * Dump the contents of a byte buffer to stdout
	 * @param buf - byte[] contents of buffer to be dumped
	 * @param bufsize - int size of buffer to be dumped
	 */
 	public static void dumpBuffer(byte buf[], int bufsize)
	{
		int itmp;
		System.out.print("buffer len= "+bufsize);
		// bufsize must not exceed buf.length. A new line starts every 36 bytes.
		for(int i = 0; i < bufsize; i++)
		{
			if ((i % 36) == 0)
			{
				System.out.println();
			}
			// Masking prints the byte unsigned, so -1 shows as "ff". There is no zero padding, so
			// 0x05 shows as "5".
			itmp = (buf[i] & 0x00FF);
			System.out.print(Integer.toHexString(itmp)+" ");
		}
		System.out.println();
		System.out.println();
  }

	/**
	 * Debug dump the contents of a parsed SNMP packet
	 */
	public static void displaySnmpPacket(MTSnmpParser parser)
	{
		String pduStr;
		String verStr;
		//get the elements
		byte pdu 	= parser.getPDU();
		int ver 		= parser.getVersion();
		List vbl		= parser.getVarBinds();

		switch(pdu)
		{
			// The cast is needed because byte is signed and these tags are above 0x7f.
			case (byte)0xa0: pduStr=" PDU=GET-REQUEST"; break;
			case (byte)0xa1: pduStr=" PDU=GETNEXT-REQUEST"; break;
			case (byte)0xa2: pduStr=" PDU=GET-RESPONSE"; break;
			case (byte)0xa3: pduStr=" PDU=SET-REQUEST"; break;
			case (byte)0xa4: pduStr=" PDU=TRAP"; break;
			case (byte)0xa5: pduStr=" PDU=GETBULK-REQUEST"; break;
			default: pduStr=" PDU=???"; break;
		}
		switch(ver)
		{
			// Any version value not listed prints "???".
			case 0:  verStr=" Version=v1"; break;
			case 1:  verStr=" Version=v2c"; break;
			case 3:  verStr=" Version=v3"; break;
			default: verStr=" Version=???"; break;
		}

		System.out.println("" +
					verStr +
					" community="+parser.getCommunity() +
					pduStr);

		System.out.println("RequestID="+parser.getRequestID() +
					" errorStatus="+parser.getErrorStatus() +
					" errorIndex="+parser.getErrorIndex());

		for(int i=0; i<vbl.size(); i++)
			dumpVarbind( (SnmpVarBind)vbl.get(i), 2);
		System.out.println();
	}

	/**
	 * debug method to dump the contents of a single varbind
	 * @param vb instance to be written to stdout
	 * @param level int defining how much data to dump:<br>
	 *  level = 0 - nothing<br>
	 *  level = 1 - print oid<br>
	 *  level = 2 - print oid, type and value<br>
	 */
	public static void dumpVarbind(SnmpVarBind vb, int level)
	{
		if(vb!=null){
			// With level 0 a non-null varbind still prints an empty line.
			if(level>0)  System.out.print("OID="+vb.getName());
			if(level>1) {
				int type =vb.getType();
				// The prefix is fixed, so type 0x41 prints as "0x041" and type 0x4 as "0x04".
				System.out.print(" TYPE=0x0"+Integer.toHexString(type) +
								" VAL="+vb.getStringValue());
			}
			System.out.println();
		}
	}

	/**
	 * method to dump the contents of a single varbind
	 * @param vb instance to be written to stdout
	 * @param level int defining how much data to dump:<br>
	 *  level = 0 - nothing<br>
	 *  level = 1 - print oid<br>
	 *  level = 2 - print oid, type and value<br>
	 * @param label text label to identify the varbind
	 */
	public static void dumpVarbind(SnmpVarBind vb, int level, String label)
	{
		// The label is printed even when vb is null. In that case no newline follows, so the next
		// output continues on the same line.
		if(label!=null) System.out.print(label+" ==> ");
		if(vb!=null){
			if(level>0)  System.out.print("OID="+vb.getName());
			if(level>1) {
				int type =vb.getType();
				System.out.print(" TYPE=0x0"+Integer.toHexString(type) +
								" VAL="+vb.getStringValue());
			}
			System.out.println();
		}
	}

	/**
	 * debug dump the contents of a VarbindList
	 * @param vbl ArrayList of varbinds to be dumped
	 * @param str String to identify the log
	 */
	public static void dumpVBL(List vbl, String str)
	{
		// A null list prints nothing, not even the header.
		if(vbl==null) return;
		if(str!=null) System.out.println(str);
		SnmpVarBind vb;
		int size=vbl.size();
		for(int i=0; i<size; i++){
			vb = (SnmpVarBind)vbl.get(i);
			dumpVarbind(vb,2);
		}
		System.out.println();
	}

	/**
	 * Dump the contents of a TreeMap to stdout
	 * @param snmpTree TreeMap containing the hierarchical tree data structure
	 * of the SNMP OIDs and their corresponding MTSnmpVarBind values.
	 */
	public static void dumpTree(TreeMap snmpTree)
	{
		// Values come out in the map's key order. Null entries print "vb NULL" instead of stopping
		// the dump.
		Collection col = snmpTree.values();
		Iterator it = col.iterator();
		System.out.println("----- TreeDump START -----");

		while( it.hasNext() )
		{
			MTSnmpVarBind vb = (MTSnmpVarBind)it.next();
			if(vb!=null){
				System.out.println("OID= " + vb.getOID()+"\tVAL= "+vb.getStringValue());
			}
			else{
				System.out.println("vb NULL" );
			}
		}
		System.out.println("----- TreeDump  END  -----");
	}
}
