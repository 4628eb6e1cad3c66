package com.qualelio.services.protocol.snmp.mib;

/** The MIB dictionaries known to the SNMP service. */
public interface SnmpMIBService {

    /** The dictionaries that define this name, or null when none does. */
    SnmpMIBDictionary[] findMIBs(String name);
}
