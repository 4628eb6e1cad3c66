package com.qualelio.services.protocol.snmp;

/**
 * Takes the answer to one binding of a request, good or bad, and hands it on to the customer on
 * a pool thread of its kind of clerk.
 */
public interface SnmpClerk {

    /** The threads of each clerk pool. */
    int POOL_NUM_THREADS = Integer.getInteger("com.qualelio.snmp.clerkThreads", 4).intValue();

    void receiveGoodShipment(SnmpVarBind varBind);

    void receiveBadShipment(int errorStatus);
}
