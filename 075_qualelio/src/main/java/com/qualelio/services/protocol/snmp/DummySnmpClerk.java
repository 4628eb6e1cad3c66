package com.qualelio.services.protocol.snmp;

/** The clerk of a binding whose answer nobody waits for: it drops it. */
public class DummySnmpClerk implements SnmpClerk {

    public void receiveGoodShipment(SnmpVarBind varBind) {
    }

    public void receiveBadShipment(int errorStatus) {
    }
}
