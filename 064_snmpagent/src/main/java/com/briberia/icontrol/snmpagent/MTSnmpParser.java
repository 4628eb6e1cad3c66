package com.briberia.icontrol.snmpagent;

import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.qualelio.services.protocol.snmp.Asn1Exception;
import com.qualelio.services.protocol.snmp.Asn1InputStream;
import com.qualelio.services.protocol.snmp.SnmpVarBind;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>Title: MT-SNMPAgent</p>
 * <p>Description: ASN.1 decoder for SNMP UDP packets</p>
 */
public class MTSnmpParser
{
	private static final Logger log = Logger.getLogger(MTSnmpParser.class);
	private BigInteger version;
	private String community =null;
	private byte pdu = 0x00;
	private BigInteger requestID;
	private BigInteger errorStatus;
	private BigInteger errorIndex;
	private ArrayList varbinds=new ArrayList();

	/**
	 * Parses the whole packet in the constructor. It writes into the caller's array, so data is
	 * changed afterwards. Parse errors are logged, not thrown, and fields set after the failure
	 * point keep their initial values.
	 */
	public MTSnmpParser(byte[] data)
	{
		int vbCount=0;
		Asn1InputStream buffer = new Asn1InputStream(data);
		try
		{
			//array is ASN.1 encoded
			//first byte
			//	SEQUENCE ID = 30
			buffer.readSequence();
			//second
			version = buffer.readInteger();
			community = new String(buffer.readOctetString());
			// Read the PDU tag before it is overwritten below, so getPDU() returns the original
			// type.
			pdu = buffer.peekType();
			//replace the PDU type field with the ASN.1 SEQUENCE tag so that
			//Asn1InputStream.readSequence() accepts it
			data[buffer.getPosition()]=0x30;
			//now continue as normal
			buffer.readSequence();
			//request ID etc
			requestID = buffer.readInteger();
			errorStatus = buffer.readInteger();
			// Negative values are stored as zero; the same rule applies to errorIndex.
			if(errorStatus.intValue()<0){
				errorStatus=BigInteger.ZERO;
			}
			errorIndex = buffer.readInteger();
			if(errorIndex.intValue()<0){
				errorIndex=BigInteger.ZERO;
			}
			buffer.readSequence();
			//we are now inside the list of variable bindings
			varbinds.clear();
			// This loop has no normal exit. It ends when readSequence() or a read throws past the
			// last varbind, which lands in the catch blocks below.
			while (true) // var binds loop
			{
				SnmpVarBind vb = null;
				//read the SEQUENCE ID of each varbind:- if this fails,
				//we have finished parsing the list.
				buffer.readSequence();
				String OID = buffer.readOID();
				byte type = buffer.peekType();
				// Tags not listed here give no varbind entry.
				switch (type)
				{
					case 0x04:case 0x44:
						vb = new SnmpVarBind(OID, type, buffer.readOctetString());
						break;
					case 0x41:case 0x42:case 0x43:case 0x47: //Unsigned
						vb = new SnmpVarBind(OID, type, buffer.readUnsigned32Bit());
						break;
					case 0x02:case 0x46:
						vb = new SnmpVarBind(OID, type, buffer.readInteger());
						break;
					case 0x06: //OID
						vb = new SnmpVarBind(OID, type, buffer.readOID());
						break;
					case 0x40: //IP address
						vb = new SnmpVarBind(OID, type, buffer.readIPAddress());
						break;
					case 0x05:
						vb = new SnmpVarBind(OID, type, null);
						buffer.readNull();
						break;
					default:
						//retag the value as an OCTET STRING so that it is consumed and the
						//next varbind can still be read
						data[buffer.getPosition()]=0x04;
						buffer.readOctetString();
						break;
				}
				if(vb!=null){
					//convert SnmpVarBind to local version
 					varbinds.add(new MTSnmpVarBind(vb));
 					vbCount++;
				}
			}
		}
    catch (IOException ioe)
    {
			log.error("<init>",ioe);
    }
		catch(Asn1Exception asnex){
			//end of the varbind list is expected here; only log if a varbind was lost
			if(varbinds.size()!=vbCount){
				//TODO - check function of this Exception
 				log.error("<init>",asnex);
			}
		}
	}

 	/**
 	 * These getters throw NullPointerException if parsing stopped before the field was read.
 	 */
 	public int getVersion(){ return version.intValue(); }
 	public String getCommunity(){ return community; }
 	public int getRequestID(){ return requestID.intValue(); }
 	public byte getPDU(){ return pdu; }
 	public int getErrorStatus(){ return errorStatus.intValue(); }
 	public int getErrorIndex(){ return errorIndex.intValue(); }
 	public ArrayList getVarBinds(){  return varbinds; }
}
