package com.qualelio.services.protocol.snmp;

/**
 * The security state of a session that its security model made: the largest message it may send,
 * and a key naming it among the sessions that share it.
 */
public interface SnmpSecurityToken {

    int getMTU();

    String getHashKey();
}
