package com.qualelio.services.protocol.snmp;

import java.util.Vector;

/**
 * One SNMP PDU as the message processors read and write it: type, request id, error status and
 * index (non-repeaters and max-repetitions for get-bulk), the variable bindings and the address
 * of the agent that sent it (null for an outgoing PDU).
 */
class SnmpRequestResponsePdu
{
    private byte pduType;
    private int requestId;
    private int errorStatus;
    private int errorIndex;
    private Vector varBinds;
    private byte[] agentAddress;

    SnmpRequestResponsePdu(byte pduType, int requestId, int errorStatus, int errorIndex,
                           Vector varBinds, byte[] agentAddress)
    {
        this.pduType = pduType;
        this.requestId = requestId;
        this.errorStatus = errorStatus;
        this.errorIndex = errorIndex;
        this.varBinds = varBinds;
        this.agentAddress = agentAddress;
    }

    byte getPduType() { return pduType; }

    int getRequestId() { return requestId; }

    /** The SNMPv3 processor writes the request id as the message id too. */
    int getRequestID() { return requestId; }

    int getMessageId() { return requestId; }

    void setRequestId(int requestId) { this.requestId = requestId; }

    int getErrorStatus() { return errorStatus; }

    int getErrorIndex() { return errorIndex; }

    int getVarBindCount() { return varBinds.size(); }

    SnmpVarBind getVarBind(int index) { return (SnmpVarBind) varBinds.elementAt(index); }

    byte[] getAgentAddressBytes() { return agentAddress; }

    /** What a response to this PDU needs: the request it answers. */
    SnmpRequestResponsePdu getMessageContext() { return this; }
}
