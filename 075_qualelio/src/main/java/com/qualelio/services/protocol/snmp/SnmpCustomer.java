package com.qualelio.services.protocol.snmp;

/** Who placed an order (a request): told of each binding of the answer, or of its failure. */
public interface SnmpCustomer {

    void deliverSuccessfulOrder(int orderNum, SnmpVarBind vb);

    void deliverFailedOrder(int orderNum, int errorStatus);
}
