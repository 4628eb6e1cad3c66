package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.util.ds.Pair;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.Vector;

/**
 * SnmpV1MessageProcessor.java
 *
 * This class is the main interface for asynchronous message processing of
 * SNMPv1 messages.  A singleton pattern is used to provide the instance
 * of an SnmpV1MessageProcessor.
 *
 */

class SnmpV1MessageProcessor implements SnmpMessageProcessor {

  /**
   * This is created lazily by getInstance() and shared by all sessions.
   */
  private static SnmpV1MessageProcessor instance = null;

  /**
   * Reads the request ID from an encoded SNMPv1 message.
   *
   */
  public int extractMessageID(byte[] packet) throws java.io.IOException, Asn1Exception, SnmpSecurityException  {
    Asn1InputStream stream  = new Asn1InputStream(packet);
    stream.readSequence();
    BigInteger version = stream.readInteger();
    // Only version 0 (SNMPv1) is accepted here, whatever the session's version is.
    if (version.intValue() != 0)
      throw new  SnmpSecurityException("SNMP version (" + version + ") not supported");
    stream.readOctetString();                                         // security info
    byte pdu_type = stream.readType();

    // -92 is the signed byte 0xA4, the SNMPv1 Trap-PDU tag. Trap PDUs have no request ID field.
    if (pdu_type == -92)                                              // trap PDU
      throw new Asn1Exception("SNMPv1 traps do not have request IDs");
    else {
      stream.readLength();
      return stream.readInteger().intValue();
    }
  }

  /**
   * Decodes an incoming SNMPv1 message.  A trap is converted to a varbind
   * list that starts with sysUpTime and snmpTrapOID.
   *
   */
  public SnmpRequestResponsePdu processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet) throws IOException, Asn1Exception, SnmpSecurityException  {

    int version;
    byte pdu_type;
    byte packetbuf[] = packet.getData();
    byte agent_addr[] = null;
    int request_id = 0;
    int generic_trap = 0;
    int specific_trap = 0;
    Long time_stamp = null;
    String trap_oid = null;
    int err_status = 0;
    int err_index = 0;

    Vector vblist = new Vector();

    Asn1InputStream stream = new Asn1InputStream(packetbuf);

    stream.readSequence();
    version = stream.readInteger().intValue();
    // The message version must match the version configured for the session.
    if (version != session.getSnmpVersion()) {
      throw new  SnmpSecurityException("SNMP version (" + version + ") not supported");
    }

    stream.readOctetString();          // security info
    pdu_type = stream.readType();
    stream.readLength();

    if (pdu_type == -92) {             // trap PDU
      trap_oid = stream.readOID();          /* enterprise */
      agent_addr  = stream.readIPAddress();               /* agent address */
      // An agent address that is not 4 bytes long is replaced by the datagram's source address.
      if (agent_addr.length != 4) agent_addr = packet.getAddress().getAddress();
      generic_trap  = stream.readInteger().intValue();      /* generic trap */
      specific_trap  = stream.readInteger().intValue();     /* specific trapcode */
      time_stamp  = stream.readUnsigned32Bit();    /* time stamp */

      // add sysUpTime as first varbind
      vblist.addElement(new SnmpVarBind("1.3.6.1.2.1.1.3.0", (byte)67, time_stamp));

      // build snmpTrapOID: from internal trap number or enterprise oid
      StringBuffer trapOid;
      // A generic trap g maps to the standard trap OID with g+1 as the last arc, so generic 0
      // gives 1.3.6.1.6.3.1.1.5.1. An enterprise-specific trap becomes enterprise.0.specific, so
      // enterprise E with specific 7 gives E.0.7.
      if (generic_trap != SnmpConstants.TRAP_ENTERPRISE_SPECIFIC.intValue()) {

        trapOid = new StringBuffer("1.3.6.1.6.3.1.1.5.");
        trapOid.append(new Integer(generic_trap + 1));

      } else {

        trapOid = new StringBuffer(trap_oid);
        trapOid.append(".0.");
        trapOid.append(specific_trap);

      }

      // append as second varbind snmpTrapOID
      vblist.addElement(new SnmpVarBind("1.3.6.1.6.3.1.1.4.1.0", (byte)6, trapOid.toString()));


      int len = stream.readSequence();
      int startpos = stream.getPosition();
      // Varbinds are read until the stream reaches the end of the varbind sequence.
      while (stream.getPosition() < startpos + len) {
        vblist.addElement(new SnmpVarBind(stream));
      }

    } else {

      request_id  = stream.readInteger().intValue();
      err_status  = stream.readInteger().intValue();
      err_index   = stream.readInteger().intValue();

      //set the address as the address of the agent
      //generated using "standard" command usage
      agent_addr = packet.getAddress().getAddress();

      int len = stream.readSequence();
      int startpos = stream.getPosition();
      while (stream.getPosition() < startpos + len) {
        vblist.addElement(new SnmpVarBind(stream));
      }
    }

    // For traps, request ID, error status and error index stay 0.
    return new SnmpRequestResponsePdu(pdu_type, request_id,
      err_status, err_index, vblist, agent_addr);
  }

  public Pair processOutgoingMessage(SnmpAuthoritativeSession session, int packetbuffersize,
                                  SnmpRequestResponsePdu snmppdu)
      throws SnmpUnsupportedTypeException, ArrayIndexOutOfBoundsException, SnmpSecurityException  {

    int     startpos = 0;
    int     pos      = 0;

    // The buffer has a fixed size; content that does not fit raises
    // ArrayIndexOutOfBoundsException.
    byte packetbuf[] = new byte[packetbuffersize];

    try {

      //validate the request info before we start manip'ing the buffer
      if (!isSupportedPduType(snmppdu.getPduType()))
        throw new SnmpUnsupportedTypeException("Unsupported request type " + new Byte(snmppdu.getPduType()).intValue());

      // build packet
      int secLenPos = pos;
      // Lengths are first written at maximum width and patched once the content size is known.
      // Because the width is fixed, no later bytes need to move.
      pos = SnmpAsn1Encoder.encodeMaxSequence(packetbuf, pos, startpos);

      //version as configured for the session
      pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Integer(session.getSnmpVersion()).toString()));

      //read or write community based on pdu type
      if (snmppdu.getPduType() == -93)     // set PDU
        pos = SnmpAsn1Encoder.encodeOctetString(packetbuf, pos, ((CSMSecurityInfo)session.getSnmpSecurityInfo()).getWriteCommunity().getBytes());
      else
        pos = SnmpAsn1Encoder.encodeOctetString(packetbuf, pos, ((CSMSecurityInfo)session.getSnmpSecurityInfo()).getReadCommunity().getBytes());


      pos = SnmpAsn1Encoder.encodeType(packetbuf, pos, snmppdu.getPduType());

      int len_start = pos;
      pos = SnmpAsn1Encoder.encodeMaxLength(packetbuf, pos, startpos); //insert max length for now

      if (snmppdu.getPduType() == -92) {   // trap PDU
        //require that varbind 1 is TIMETICKS


        if (snmppdu.getVarBind(0).getType() != 67)
          throw new SnmpUnsupportedTypeException("Unexpected type (" + new Byte(snmppdu.getVarBind(0).getType()).intValue() +
                  ") for first object in varbind list (expected SnmpConstants.ASN_TIMETICKS)");

        // The trap header is rebuilt from the first two varbinds, mirroring how
        // processIncomingMessage creates them.
        if (snmppdu.getVarBind(1).getType() != 6)
          throw new SnmpUnsupportedTypeException("Unexpected type (" + new Byte(snmppdu.getVarBind(1).getType()).intValue() +
                   ") for second object in varbind list (expected SnmpConstants.ASN_OID)");

        // enterprise, generic and specific trap are taken from the
        // snmpTrapOID value in the second varbind
        String oid = new String((String)snmppdu.getVarBind(1).getValue());

        BigInteger local_trap_number;
        BigInteger local_specific_trap;
        String local_enterprise;
        String snmpTrapsOid = new String("1.3.6.1.6.3.1.1.5."); // prefix of the standard traps

        // A standard trap reverses the +1 mapping: ...1.1.5.3 gives generic 2, specific 0. Any
        // other OID is split at its last ".0.": E.0.7 gives enterprise E, specific 7.
        if (oid.startsWith(snmpTrapsOid)) {

          // this is a standard trap
          local_trap_number = (new BigInteger(oid.substring(snmpTrapsOid.length()))).subtract(new BigInteger("1"));
          local_specific_trap = new BigInteger("0");
          local_enterprise = new String("1.3.6.1.6.3.1.1.5");

        } else {

          // this is a enterprise trap - oid is enter.ent.0.specific

          // set trap number to enterprise specific.
          local_trap_number = new BigInteger("6");

          int offset = oid.lastIndexOf(".0.");
          // A non-numeric suffix throws NumberFormatException, which is an
          // IllegalArgumentException, so the catch below reports it as an unsupported type.
          local_specific_trap = new BigInteger(oid.substring(offset + 3));
          local_enterprise = oid.substring(0, offset);

        }

        pos = SnmpAsn1Encoder.encodeOID(packetbuf, pos, local_enterprise);
        // The agent address is the session's local address, not a value taken from the PDU.
        pos = SnmpAsn1Encoder.encodeIpAddress(packetbuf, pos, ((SnmpAbstractAuthoritativeSession)session).getLocalAddress().getAddress());

        pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, local_trap_number);
        pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, local_specific_trap);
        pos = SnmpAsn1Encoder.encodeUnsignedValue(packetbuf, pos, (byte)67, (Long)snmppdu.getVarBind(0).getValue());
      } else {
        pos = SnmpAsn1Encoder.encodeRequestID(packetbuf, pos, snmppdu.getRequestId());
        pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Long(snmppdu.getErrorStatus()).toString()));
        pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Long(snmppdu.getErrorIndex()).toString()));
      }

      int lenpos = pos;
      pos = SnmpAsn1Encoder.encodeMaxSequence(packetbuf, pos, startpos);

      int maxvarbinds = snmppdu.getVarBindCount();

      // When there are no further varbinds, an empty varbind sequence is still written and its
      // length is patched to 0.
      if ((snmppdu.getPduType() == -92) && (maxvarbinds <= 2 ) || (snmppdu.getPduType() != -92) && (maxvarbinds <= 0)) {

      } else {

        // the first two varbinds of a trap are already encoded in the trap header
        int skip = 0;
        if (snmppdu.getPduType() == -92)
          skip = 2;

        for (int i = skip; i < maxvarbinds; i++) {

           if (!isSupportedVarBindType(snmppdu.getVarBind(i).getType())) {
             throw new SnmpUnsupportedTypeException("Unsupported object type " + new Byte(snmppdu.getVarBind(i).getType()).intValue());
           }

           pos = SnmpAsn1Encoder.encodeOIDWithValue(packetbuf, pos, snmppdu.getVarBind(i).getName(), snmppdu.getVarBind(i).getType(), snmppdu.getVarBind(i).getValue());

        }

      }

      // rollback/reencode all the lengths we wrote to actual sizes
      SnmpAsn1Encoder.encodeMaxSequence(packetbuf, lenpos, pos - lenpos - 4);
      // Header widths are 4 bytes for a sequence and 3 for a bare length, so content length is end
      // minus start minus width. For example, a varbind list at 30 ending at 80 has 46 content
      // bytes.
      SnmpAsn1Encoder.encodeMaxLength(packetbuf, len_start, pos - len_start - 3);
      SnmpAsn1Encoder.encodeMaxSequence(packetbuf, secLenPos, pos - secLenPos - 4);

      // optimize encoding to compensate for cmu non-compliance - simple boolean property to turn off
      if (Boolean.getBoolean("nocmufixup") == false) {

        // only set PDUs are compacted
        if (snmppdu.getPduType() == -93) {

          // work around CMU agent non-compliance: compact the length encodings
          pos = pos - SnmpAsn1Encoder.compactEncoding(packetbuf, pos, len_start, lenpos);

        }

      }

    } catch (IllegalArgumentException iae) {

      // Encoder argument errors reach callers as SnmpUnsupportedTypeException.
      throw new SnmpUnsupportedTypeException(iae.getMessage());

    }

    Integer len = new Integer(pos);

    // The whole buffer is returned with the used length; only the first len bytes form the
    // message.
    return new Pair(packetbuf, len);

  }

  static synchronized SnmpV1MessageProcessor getInstance() {

    if (instance == null)
      instance = new SnmpV1MessageProcessor();
    return instance;

  }

  private SnmpV1MessageProcessor() {}


  /**
   * Checks whether a varbind value type can be encoded in an SNMPv1 message.
   *
   */
  private boolean isSupportedVarBindType(byte type) {

    // Any other tag is rejected before the value is encoded.
    if (type == 2 ||     // INTEGER
        type == 4 ||     // OCTET STRING
        type == 5 ||     // NULL
        type == 6 ||     // OBJECT IDENTIFIER
        type == 64 ||    // IpAddress
        type == 65 ||    // Counter
        type == 66 ||    // Gauge
        type == 67 ||    // TimeTicks
        type == 68) {    // Opaque

      return true;

    }

    return false;

  }

  /**
   * Checks whether a PDU type can be sent as an SNMPv1 message.
   *
   */
  private boolean isSupportedPduType(byte type) {

    // Only these PDU types can be sent; any other type is refused before the buffer is touched.
    if (type == -92 ||   // trap
        type == -96 ||   // get
        type == -95 ||   // get-next
        type == -93) {   // set

      return true;

    }

    return false;

  }

}
