package com.briberia.adapter.gsmplugin.snmp;

/**
 * The management interface of the mini SNMP agent, as the SNMP plug-in reaches it over JMX: one
 * table of alarm entries per trap number, and the traps sent for them.
 */
public interface MiniSnmpAgentMBean {

    /** Sets the entry of the alarm of this URI under the trap number, with its name and state. */
    void updateAlarmEntry(int trapNumber, String alarmURI, String alarmName, int state);

    /** Removes every entry of the trap number. */
    void removeAlarmEntry(int trapNumber);

    /**
     * Sends a trap of the trap number for the alarm of this URI to the host ("v1" sends an SNMPv1
     * trap, any other version an SNMPv2c trap), carrying the state its entry holds.
     *
     * @return true when the trap was sent
     */
    boolean sendTrap(String host, String version, int trapNumber, String alarmURI, String alarmName);
}
