package com.qualelio.services.protocol.snmp;

/** The security models that the SNMP service knows, by id. */
public interface SnmpSecurityManager {

    void registerSecurityModel(SnmpSecurityModel model);
}
