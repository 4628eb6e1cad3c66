/*
 * Encodes and decodes SNMPv2c messages for a session through one shared instance from getInstance.
 * Incoming packets are read with Asn1InputStream in wire order: version, community, PDU type and
 * length, request ID, error status, error index, then the varbind sequence. Outgoing messages are
 * written with SnmpAsn1Encoder into a buffer of the caller's size. The encoder first writes
 * maximum-size length placeholders and rewrites them with the real lengths once the end is known,
 * and set PDUs may then be compacted. The result pairs the buffer with the number of bytes used.
 */
package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.util.ds.Pair;

import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.Vector;

/**
 * SnmpV2MessageProcessor.java
 *
 * This class is the main interface for asynchronous message processing of
 * SNMPv2c messages.  A singleton pattern is used to provide the instance
 * of an SnmpV2MessageProcessor.
 *
 */

class SnmpV2MessageProcessor implements SnmpMessageProcessor {

  /**
   * Created by the first getInstance call and shared after that.
   */
  private static SnmpV2MessageProcessor instance = null;

  /**
   * Reads the request ID from an encoded SNMPv2c message.
   *
   */
  public int extractMessageID(byte[] packetbuf) throws IOException, Asn1Exception, SnmpSecurityException  {

    Asn1InputStream stream  = new Asn1InputStream(packetbuf);
    stream.readSequence();
    BigInteger version = stream.readInteger();
    // Accepts only version value 1, whereas processIncomingMessage compares against the session's
    // version.
    if (version.intValue() != 1)
      throw new  SnmpSecurityException("SNMP version (" + version + ") not supported");
    // The community, type tag and PDU length are read only to move past them, so the first integer
    // inside the PDU is returned whatever the PDU type.
    stream.readOctetString();
    stream.readType();
    stream.readLength();
    return stream.readInteger().intValue();

  }

  /**
   * Decodes an incoming SNMPv2c message.
   *
   */
  public SnmpRequestResponsePdu processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet) throws IOException, Asn1Exception, SnmpSecurityException  {

    int version;
    byte pdu_type;
    byte packetbuf[] = packet.getData();
    int request_id = 0;
    Integer err_status = null;
    Integer err_index = null;

    Vector vblist = new Vector();

    Asn1InputStream stream = new Asn1InputStream(packetbuf);

    stream.readSequence();
    version = stream.readInteger().intValue();
    if (version != session.getSnmpVersion()) {
      throw new  SnmpSecurityException("SNMP version (" + version + ") not supported");
    }

    stream.readOctetString();          // security info
    pdu_type = stream.readType();
    stream.readLength();

    request_id  = stream.readInteger().intValue();
    // Autoboxed here and unboxed again when the PDU is built.
    err_status  = stream.readInteger().intValue();
    err_index   = stream.readInteger().intValue();

    int len = stream.readSequence();
    int startpos = stream.getPosition();
    // Each SnmpVarBind consumes one varbind, and reading stops when the position reaches the end
    // of the sequence, e.g. a start of 30 and a length of 24 stop at 54.
    while (stream.getPosition() < startpos + len) {
      vblist.addElement(new SnmpVarBind(stream));
    }

    // The datagram's source address serves as the agent address.
    return new SnmpRequestResponsePdu(pdu_type, request_id,
      err_status.intValue(), err_index.intValue(), vblist, packet.getAddress().getAddress());
  }

  public Pair processOutgoingMessage(SnmpAuthoritativeSession session, int packetbuffersize,
                                  SnmpRequestResponsePdu snmppdu)
      throws SnmpUnsupportedTypeException, ArrayIndexOutOfBoundsException, SnmpSecurityException  {

    int     startpos = 0;
    int     pos      = 0;

    // Encoding past packetbuffersize raises ArrayIndexOutOfBoundsException, which this method
    // declares.
    byte packetbuf[] = new byte[packetbuffersize];

    try {

      // build packet
      int secLenPos = pos;
      // secLenPos remembers where this outer placeholder sits so it can be rewritten at the end.
      pos = SnmpAsn1Encoder.encodeMaxSequence(packetbuf, pos, startpos);

      //version as configured for the session
      pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Integer(session.getSnmpVersion()).toString()));

      //read or write community based on pdu type
      if (snmppdu.getPduType() == -93)     // set PDU
        pos = SnmpAsn1Encoder.encodeOctetString(packetbuf, pos, ((CSMSecurityInfo)session.getSnmpSecurityInfo()).getWriteCommunity().getBytes());
      else
        pos = SnmpAsn1Encoder.encodeOctetString(packetbuf, pos, ((CSMSecurityInfo)session.getSnmpSecurityInfo()).getReadCommunity().getBytes());


      // The set PDU tag selected the write community above; every other type uses the read
      // community.
      pos = SnmpAsn1Encoder.encodeType(packetbuf, pos, snmppdu.getPduType());

      int len_start = pos;
      // len_start marks this PDU length placeholder, which is rewritten after the varbinds are
      // written.
      pos = SnmpAsn1Encoder.encodeMaxLength(packetbuf, pos, startpos); //insert max length for now

      pos = SnmpAsn1Encoder.encodeRequestID(packetbuf, pos, snmppdu.getRequestId());
      pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Long(snmppdu.getErrorStatus()).toString()));
      pos = SnmpAsn1Encoder.encodeInteger(packetbuf, pos, new BigInteger(new Long(snmppdu.getErrorIndex()).toString()));

      int lenpos = pos;
      pos = SnmpAsn1Encoder.encodeMaxSequence(packetbuf, pos, startpos);

      int maxvarbinds = snmppdu.getVarBindCount();

      // Varbinds are written in order with no type filtering here; an IllegalArgumentException
      // raised while encoding reaches the catch below.
      for (int i = 0; i < maxvarbinds; i++)
         pos = SnmpAsn1Encoder.encodeOIDWithValue(packetbuf, pos, snmppdu.getVarBind(i).getName(), snmppdu.getVarBind(i).getType(), snmppdu.getVarBind(i).getValue());

      // rollback/reencode all the lengths we wrote to actual sizes
      SnmpAsn1Encoder.encodeMaxSequence(packetbuf, lenpos, pos - lenpos - 4);
      // The rewrites go from the innermost length outward, each subtracting the placeholder's
      // offset and size: with lenpos 20 and pos 60 the varbind sequence gets 60 - 20 - 4 = 36.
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

      // The caller sees encoder argument errors as an unsupported type.
      throw new SnmpUnsupportedTypeException(iae.getMessage());

    }
    // pos counts the bytes used after any compaction; the rest of the buffer is not part of the
    // message.
    Integer len = new Integer(pos);

    return new Pair(packetbuf, len);

  }

  private SnmpV2MessageProcessor() {}

  /**
   * synchronized so two concurrent first calls still create only one instance.
   */
  static synchronized SnmpV2MessageProcessor getInstance() {

    if (instance == null)
      instance = new SnmpV2MessageProcessor();
    return instance;

  }

}
