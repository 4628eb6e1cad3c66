package com.qualelio.services.protocol.snmp;

/** The message processor of an SNMP version (SnmpConstants.SNMP_VERSION_1, _2, _3). */
final class SnmpMessageProcessorLocator {

    private SnmpMessageProcessorLocator() {
    }

    static SnmpMessageProcessor getMessageProcessor(int snmpVersion) {
        switch (snmpVersion) {
        case SnmpConstants.SNMP_VERSION_1:
            return SnmpV1MessageProcessor.getInstance();
        case SnmpConstants.SNMP_VERSION_2:
            return SnmpV2MessageProcessor.getInstance();
        case SnmpConstants.SNMP_VERSION_3:
            return SnmpV3MessageProcessor.getInstance();
        default:
            throw new IllegalArgumentException("Unsupported SNMP version " + snmpVersion);
        }
    }
}
