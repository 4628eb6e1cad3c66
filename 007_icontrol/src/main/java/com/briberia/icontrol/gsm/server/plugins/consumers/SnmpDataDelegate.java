package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;

/**
 * The data that the alarm server's SNMP agent serves: the binding of an object identifier, the
 * binding that follows it (for GETNEXT), and a set.
 */
public interface SnmpDataDelegate {

    /** The binding of the identifier, or null when there is none. */
    MTSnmpVarBind getVb(String oid);

    /** The first binding after the identifier, or null at the end of the data. */
    MTSnmpVarBind getNextVb(String oid);

    /** Sets the identifier's value; returns the binding set, or null when it can't be set. */
    MTSnmpVarBind setVb(String oid, MTSnmpVarBind vb);
}
