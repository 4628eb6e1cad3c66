package com.qualelio.services.protocol.snmp;

import java.net.UnknownHostException;

/**
 * A session in which this engine is the authoritative one: the sessions of traps and informs
 * received, and of an agent answering requests. Its address is the remote peer's.
 */
class SnmpLocalAuthoritativeSession extends SnmpAbstractAuthoritativeSession {

    public boolean isRemote() { return false; }

    /** A session of SNMPv1, v2c or v3 (0, 1, 3) with the peer at this address and port. */
    public SnmpLocalAuthoritativeSession(String ip, int port, int version, SnmpSecurityInfo securityInfo)
        throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {
        super(ip, port, version, "", "", securityInfo);
    }

    /** An SNMPv3 session in this context. */
    public SnmpLocalAuthoritativeSession(String ip, int port, String contextEngineID, String contextName,
        SnmpSecurityInfo securityInfo) throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {
        super(ip, port, 3, contextEngineID, contextName, securityInfo);
    }
}
