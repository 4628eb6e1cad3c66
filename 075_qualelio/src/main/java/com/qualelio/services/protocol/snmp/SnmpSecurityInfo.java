package com.qualelio.services.protocol.snmp;

/**
 * What a session needs to be secured: its security model (community or user based), the level
 * (no authentication, authentication, privacy) and the SNMP versions it serves.
 */
public interface SnmpSecurityInfo {

    int getSecurityModelID();

    byte getSecurityLevel();

    boolean supportedBySnmpVersion(int snmpVersion);
}
