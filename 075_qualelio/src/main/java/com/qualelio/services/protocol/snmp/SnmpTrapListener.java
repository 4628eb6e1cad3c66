package com.qualelio.services.protocol.snmp;

/** Told of each trap that the service's trap receiver takes. */
public interface SnmpTrapListener {
    void trapReceived(SnmpTrapEvent event);
}
