/*
 * Singleton that turns SNMPv3 datagrams into SnmpRequestResponsePdu objects and encodes outgoing
 * PDUs for a security model. Both directions look up the model in the security manager by the
 * model ID in the session's USMSecurityInfo, so the session must carry USMSecurityInfo or the cast
 * fails. Incoming packets are checked for version 3 and handed to the model, and the bytes it
 * returns are parsed field by field. Outgoing messages are built as a header buffer and a separate
 * scoped-PDU buffer, and both go to the model, whose Pair is returned.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.USM.USMSecurityInfo;
import com.qualelio.util.ds.Pair;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.util.Vector;

class SnmpV3MessageProcessor implements SnmpMessageProcessor {
    private static SnmpV3MessageProcessor instance;

    /**
     * Reads only as far as the first header integer (outer sequence, version, header sequence,
     * then msgID) and never involves a security model; any version other than 3 throws.
     */
    public int extractMessageID(byte messageAsBytes[]) throws IOException, Asn1Exception, SnmpSecurityException {
        Asn1InputStream asn1InputStream = new Asn1InputStream(messageAsBytes);
        asn1InputStream.readSequence();
        BigInteger snmpVersion = asn1InputStream.readInteger();
        if(snmpVersion.intValue() != 3) throw new SnmpSecurityException("SNMP version (" + snmpVersion + ") not supported"); 
        // read the header sequence
        asn1InputStream.readSequence();
        // msgID
        return asn1InputStream.readInteger().intValue();
    }

    public SnmpRequestResponsePdu processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet) throws IOException, Asn1Exception, SnmpSecurityException {
        // This first stream only checks the version of the raw datagram; parsing restarts on the
        // bytes the security model returns.
        Asn1InputStream asn1InputStream = new Asn1InputStream(packet.getData());
        asn1InputStream.readSequence();
        BigInteger snmpVersion = asn1InputStream.readInteger();
        if(snmpVersion.intValue() != 3) throw new SnmpSecurityException("SNMP version (" + snmpVersion + ") not supported"); 
        SnmpSecurityManagerLocalImpl secmgr = (SnmpSecurityManagerLocalImpl)SnmpLocalInterfaces.getService().getSecurityManager();
        SnmpSecurityModel secmodel = secmgr.getSecurityModel(((USMSecurityInfo)(session.getSnmpSecurityInfo())).getSecurityModelID());
        byte[] messageAsBytes = secmodel.processIncomingMessage(session, packet);
        // If the model yields no bytes, processing ends with an SnmpSecurityException built from
        // error ID 119.
        if(messageAsBytes == null) throw new SnmpSecurityException(SnmpConstants.errorIDToString(119));
        asn1InputStream = new Asn1InputStream(messageAsBytes);
        asn1InputStream.readSequence();
        // snmpVersion
        snmpVersion = asn1InputStream.readInteger();
        // The version is checked again because these bytes come from the model, not from the
        // original packet.
        if(snmpVersion.intValue() != 3) throw new SnmpSecurityException("SNMP version (" + snmpVersion + ") not supported"); 
        // read the header sequence
        asn1InputStream.readSequence();
        // msgID
        int msgID = asn1InputStream.readInteger().intValue();
        // maxSize
        asn1InputStream.readInteger();
        // msgFlags
        byte[] msgFlags = asn1InputStream.readOctetString();
        // msgSecurityModel
        asn1InputStream.readInteger();
        // msgSecurityParameters
        asn1InputStream.readType();
        // length
        asn1InputStream.readLength();
        // read the MSG snmpSecurityInfo
        // seq
        asn1InputStream.readSequence();
        // msgAuthoritativeEngineID
        asn1InputStream.readOctetString();
        // msgAuthoritativeEngineBoots
        asn1InputStream.readInteger();
        // msgAuthoritativeEngineTime
        asn1InputStream.readInteger();
        // msgUserName
        asn1InputStream.readOctetString();
        // msgAuthenticationParameters
        asn1InputStream.readOctetString();
        // msgPrivacyParameters
        asn1InputStream.readOctetString();
        // The first msgFlags byte decides the layout: when it is 3 or 7, an extra type byte and
        // length are skipped before the scoped PDU sequence. The remaining header and
        // security-parameter fields above are read only to advance the stream.
        if((msgFlags[0] == 7) || (msgFlags[0] == 3)) {
            asn1InputStream.readType();
            // length
            asn1InputStream.readLength();
        }
        // read in the PDU sequence
        // PDU (Protocol Data Unit)
        // seq
        asn1InputStream.readSequence();
        // contextEngineID
        asn1InputStream.readOctetString();
        // contextName
        asn1InputStream.readOctetString();
        // contextEngineID and contextName are skipped, but the PDU type tag is kept for the
        // result.
        byte type = asn1InputStream.readType();
        // length
        asn1InputStream.readLength();
        // requestID
        asn1InputStream.readInteger();
        // These two integers are passed to SnmpRequestResponsePdu as its request and error IDs.
        int requestID = asn1InputStream.readInteger().intValue();
        int errorID = asn1InputStream.readInteger().intValue();
        // readSequence returns the varbind list's content length and getPosition marks where the
        // list starts, so varbinds are parsed until that many bytes are consumed. A 30-byte list
        // starting at position 70 stops at 100, and a zero-length list yields an empty vector.
        int matchingSeqLen = asn1InputStream.readSequence();
        int examinedBytes = asn1InputStream.getPosition();
        Vector vector = new Vector();
        while(asn1InputStream.getPosition() < examinedBytes + matchingSeqLen)
            vector.addElement(new SnmpVarBind(asn1InputStream));
        // The sender's IP address bytes come from the datagram, not from the message.
        return new SnmpRequestResponsePdu(type, msgID, requestID, errorID, vector, packet.getAddress().getAddress());
    }

    public Pair processOutgoingMessage(SnmpAuthoritativeSession session, int maxMTU, SnmpRequestResponsePdu pdu) throws SnmpUnsupportedTypeException, ArrayIndexOutOfBoundsException, SnmpSecurityException {
        try {
            int chPos = 0;	/* current position in the header buffer */
            int pduPos = 0;
            byte pduType;
            byte[] emptyContext = new byte[0];
            // Both buffers hold at most maxMTU bytes, and the method declares
            // ArrayIndexOutOfBoundsException for encodings that do not fit.
            byte[] packetBuffer = new byte[maxMTU];
            byte[] packetPDUBuffer = new byte[maxMTU];
            //headers
            chPos = SnmpAsn1Encoder.encodeMaxSequence(packetBuffer, chPos, 0);		/* Counter is all zeroes */
            chPos = SnmpAsn1Encoder.encodeInteger(packetBuffer, chPos, BigInteger.valueOf(session.getSnmpVersion())); /* SNMP Version */
            chPos = SnmpAsn1Encoder.encodeMaxSequence(packetBuffer, chPos, 0);		/* Counter is all zeroes */
            // The PDU's request ID also serves as msgID, and maxMTU is advertised as the maximum
            // message size.
            chPos = SnmpAsn1Encoder.encodeRequestID(packetBuffer, chPos, pdu.getRequestID());
            chPos = SnmpAsn1Encoder.encodeInteger(packetBuffer, chPos, BigInteger.valueOf(maxMTU));
            byte msgFlags[] = new byte[1];
            msgFlags[0] = ((USMSecurityInfo)(session.getSnmpSecurityInfo())).getSecurityLevel();

            // set the reportable flag for these pdu types
            pduType = pdu.getPduType();
    	    // For these five PDU type codes, bit value 4 is OR-ed into the security level, so a
    	    // level of 3 becomes 7; other types keep the level unchanged.
    	    if(pduType == -96 ||			
            pduType == -95 ||
            pduType == -93 ||
            pduType == -91 ||
            pduType == -90) {
                msgFlags[0] |= 4;
            }
    		chPos = SnmpAsn1Encoder.encodeOctetString(packetBuffer, chPos, msgFlags);	
            chPos = SnmpAsn1Encoder.encodeInteger(packetBuffer, chPos, BigInteger.valueOf(((USMSecurityInfo)(session.getSnmpSecurityInfo())).getSecurityModelID()));
            // PDU is built in a separate buffer and handed to the security model together with the header
            pduPos = SnmpAsn1Encoder.encodeMaxSequence(packetPDUBuffer, pduPos, 0);		/* Counter is all zeroes */
            String ctxid = session.getContextEngineID();
            // An empty context engine ID or context name is encoded as a zero-length octet string.
            // Otherwise getBytes converts it with the platform default charset.
            if(ctxid.length() == 0) {
            	pduPos = SnmpAsn1Encoder.encodeOctetString(packetPDUBuffer, pduPos, emptyContext);		
            } else {
            	pduPos = SnmpAsn1Encoder.encodeOctetString(packetPDUBuffer, pduPos, ctxid.getBytes());		
            }
            ctxid = session.getContextName();
            if(ctxid.length() == 0) {
            	pduPos = SnmpAsn1Encoder.encodeOctetString(packetPDUBuffer, pduPos, emptyContext);		
            } else {
            	pduPos = SnmpAsn1Encoder.encodeOctetString(packetPDUBuffer, pduPos, ctxid.getBytes());		
            }
    	    pduPos = SnmpAsn1Encoder.encodeType(packetPDUBuffer, pduPos, pdu.getPduType());			/* Encode the type */	
            // This position is saved so the placeholder length written after the PDU type can be
            // overwritten once the varbinds are encoded; the varbind list gets the same treatment.
            int pduLengthPos = pduPos;
            pduPos = SnmpAsn1Encoder.encodeMaxLength(packetPDUBuffer, pduPos, 0);
            pduPos = SnmpAsn1Encoder.encodeRequestID(packetPDUBuffer, pduPos, pdu.getRequestID());
            pduPos = SnmpAsn1Encoder.encodeInteger(packetPDUBuffer, pduPos, BigInteger.valueOf(pdu.getErrorStatus()));
            pduPos = SnmpAsn1Encoder.encodeInteger(packetPDUBuffer, pduPos, BigInteger.valueOf(pdu.getErrorIndex()));

    	    int posMaxSequenceVarbinds = pduPos;
        	pduPos = SnmpAsn1Encoder.encodeMaxSequence(packetPDUBuffer, pduPos, 0);		/* Length is all zeroes */

            int nBinds = pdu.getVarBindCount();
            for(int i = 0; i < nBinds; i++) {				/* Encode the oid/values */
                pduPos = SnmpAsn1Encoder.encodeOIDWithValue(packetPDUBuffer, pduPos, pdu.getVarBind(i).getName(), pdu.getVarBind(i).getType(), pdu.getVarBind(i).getValue());
            }
    	    // After the varbinds are encoded, the placeholders are patched for the whole scoped
    	    // PDU at offset 0, the PDU body after its type, and the varbind list. Each length
    	    // subtracts its own header so it covers only content: if pduPos ends at 104, the outer
    	    // length is 100.
    	    SnmpAsn1Encoder.encodeMaxSequence(packetPDUBuffer, 0, pduPos - 4);		/* Encode the length of the entire pdu */
        	// pduLengthPos is the start of the length field, so subtracting 3 skips that field's
        	// own width and leaves the length of the request ID, error and varbind data.
        	SnmpAsn1Encoder.encodeMaxLength(packetPDUBuffer, pduLengthPos, pduPos - pduLengthPos - 3);	/* Encode the maxlength of the pdu specific data */
	        SnmpAsn1Encoder.encodeMaxSequence(packetPDUBuffer, posMaxSequenceVarbinds, pduPos - posMaxSequenceVarbinds - 4); /* Encode the length of the varbind list */
            SnmpSecurityManagerLocalImpl secmgr = (SnmpSecurityManagerLocalImpl)SnmpLocalInterfaces.getService().getSecurityManager();
    	    SnmpSecurityModel secmod = secmgr.getSecurityModel(((USMSecurityInfo)(session.getSnmpSecurityInfo())).getSecurityModelID());
    	    // The security model receives the header buffer and the PDU buffer separately. A null
    	    // result becomes an SnmpUnsupportedTypeException with error ID 119.
    	    Pair p = secmod.processOutgoingMessage(session, maxMTU, packetBuffer, packetPDUBuffer);
    	    if(p == null) throw new SnmpUnsupportedTypeException(SnmpConstants.errorIDToString(119));
	
            return p;
        } 
        catch(SocketException e) {
            throw new SnmpUnsupportedTypeException(e.getMessage());
        }	
        catch(IllegalArgumentException e) {
            throw new SnmpUnsupportedTypeException(e.getMessage());
        }	
    }


    private SnmpV3MessageProcessor() {
    }

    /**
     * Creates the single instance lazily; the method is synchronized so concurrent first calls
     * cannot create two instances.
     */
    synchronized static SnmpV3MessageProcessor getInstance() {
        if(instance == null) {
            instance = new SnmpV3MessageProcessor();
        }
        return instance;
    }


}
