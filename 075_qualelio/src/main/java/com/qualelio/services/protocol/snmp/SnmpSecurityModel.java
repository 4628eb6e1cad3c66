package com.qualelio.services.protocol.snmp;

import com.qualelio.util.ds.Pair;

import java.net.DatagramPacket;

/**
 * A security model (community based, user based): makes the security token of a session,
 * checks and opens received messages and secures the ones sent.
 */
public interface SnmpSecurityModel {

    int getID();

    boolean supportedBySnmpVersion(int snmpVersion);

    SnmpSecurityToken createSecurityToken(SnmpAuthoritativeSession session) throws SnmpSecurityException;

    /** The plain message of a received packet. */
    byte[] processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet) throws SnmpSecurityException;

    /** The secured message to send: the Pair of its bytes and their length. */
    Pair processOutgoingMessage(SnmpAuthoritativeSession session, int maxSize, byte[] message, byte[] scopedPdu)
        throws SnmpSecurityException;
}
