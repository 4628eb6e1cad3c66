package com.qualelio.services.protocol.snmp;

import com.qualelio.util.ds.Pair;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Encodes and decodes the messages of one SNMP version: reads a message's id, decodes a
 * received packet into a PDU, and encodes a PDU into a packet (the Pair of the bytes and their
 * length).
 */
interface SnmpMessageProcessor {

    int extractMessageID(byte[] message) throws IOException, Asn1Exception, SnmpSecurityException;

    SnmpRequestResponsePdu processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet)
        throws IOException, Asn1Exception, SnmpSecurityException;

    Pair processOutgoingMessage(SnmpAuthoritativeSession session, int maxSize, SnmpRequestResponsePdu pdu)
        throws SnmpUnsupportedTypeException, ArrayIndexOutOfBoundsException, SnmpSecurityException;
}
