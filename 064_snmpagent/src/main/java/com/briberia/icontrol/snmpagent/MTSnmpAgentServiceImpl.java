package com.briberia.icontrol.snmpagent;

import java.rmi.Remote;

/** The remote type under which the SNMP agent service is registered. */
public interface MTSnmpAgentServiceImpl extends Remote
{
}
