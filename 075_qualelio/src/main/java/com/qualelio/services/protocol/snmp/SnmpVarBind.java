/*
 * Holds one SNMP variable binding (an OID name, a type code and a value), either built directly or
 * parsed from an ASN.1 stream, and renders the value as text.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

public class SnmpVarBind implements Serializable 
{
	private String name; // Object Identifier
	private byte type;	// see SnmpConstants for description
	private Object value;
	private long timeStamp = 0;
	public SnmpVarBind(String szName, short type, Object obj) {
		name = szName;
		// The short is narrowed to its low 8 bits, so 128 becomes -128.
		this.type = (byte)type;
		value = obj;
		timeStamp = 0;
	}
	public SnmpVarBind(String szName, byte type, Object obj) {
		name = szName;
		this.type = type;
		value = obj;
		timeStamp = 0;
	}
	// parses information out of a varbind into the Instance variables
	SnmpVarBind(Asn1InputStream asn1InputStream) throws IOException, Asn1Exception {		
		timeStamp = 0;
		asn1InputStream.readSequence();
		name = asn1InputStream.readOID();
		// The tag is only peeked here, and the reader for the matching case takes the value; any
		// tag not listed throws Asn1Exception.
		type = asn1InputStream.peekType();
		switch(type) {
			case 2:		// integer
				value = asn1InputStream.readInteger();
				break;
			case 4:		// octet string
				value = asn1InputStream.readOctetString();
				break;
			case 5:		// null
				asn1InputStream.readNull();
				value = null;
				break;
			case 6:		// object identifier
				value = asn1InputStream.readOID();
				break;
			case 64:	// ip address
				byte[] array = asn1InputStream.readIPAddress();
				// IP addresses are stored as a dot-separated string, not as bytes.
				value = StringUtils.generateDotSeperatedString(array);
				break;
			case 65:	// counter
			case 66:	// gauge
			case 67:	// time ticks
			case 71:	// unsigned 32
				value = asn1InputStream.readUnsigned32Bit();
				break;
			case 70:	// counter 64
				value = asn1InputStream.readUnsigned64Bit();
				break;
			case 68:	// opaque
				value = asn1InputStream.readOpaque();
				break;
			case -128:	// noSuchObject
			case -127:	// noSuchInstance
			case -126:	// endOfMibView
				asn1InputStream.readException();
				value = null;
				break;
			default:
				throw new Asn1Exception("Unsupported type, " + type);	
		}
	}
	public String getStringValue() {
		// A null value, including the one set for the three exception types and type 5, renders as
		// "null".
		if(value == null) return "null";
		switch(type) {
		case 5:
			return "null";
		case 4:
		case 68:
			if((value == null) || (((byte[]) value).length == 0))
				return new String("");
			byte buff[] = (byte[]) value;
			boolean bPrintable = false;
			// Each byte is tested for printability: tab, newline, carriage return and 32 to 126
			// pass. Java bytes are signed, so values 128 to 255 are negative and fail the below-32
			// test. For example, {0x41,0x0A} returns "A" followed by a newline, while {0x01,0xFF}
			// returns "0x01,0xff".
			for(int i = 0; i < buff.length; i++) {
				if(((buff[i] < 32) && (buff[i] != 9) && (buff[i] != 10) && (buff[i] != 13)) || (buff[i] > 126)) {
					bPrintable = false;
					break;
				} else {
					bPrintable = true;
				}
			}
			if(bPrintable) {
				return new String((byte[]) value);
			} else {
				StringBuffer buffer = new StringBuffer();
				for(int i = 0; i < buff.length; i++) {
					if(i != 0) buffer.append(",");
					buffer.append("0x");
					if((buff[i] & 0xff) < 16) buffer.append("0");
					buffer.append(Integer.toHexString(buff[i] & 0xff));
				}
				return buffer.toString();
			}
		default:
			// Other types use the value's own toString, trimmed of surrounding whitespace.
			return value.toString().trim();
		}
	}
	public Object getValue() {
		return value;
	}
	public byte getType() {
		return type;
	}
	public String getName() {
		return name;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	void setTimeStamp(long l) {
		timeStamp = l;
	}
}
