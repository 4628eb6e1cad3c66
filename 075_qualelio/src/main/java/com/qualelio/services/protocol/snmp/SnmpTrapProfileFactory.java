package com.qualelio.services.protocol.snmp;

/** Makes the trap profiles (the trap and inform sessions of a UDP port) of the service. */
public interface SnmpTrapProfileFactory {

    SnmpTrapProfile createSnmpTrapProfile(int port);
}
