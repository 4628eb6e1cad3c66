package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;

/**
 * Describes how to work with a particular agent: its address and port, the SNMP version, the security settings and context, and whether
 * the agent is local or remote.
 */
public interface SnmpAuthoritativeSession
{
	/**
	 * Tells a remote agent from a local one; the factory's isRemote reports this value.
	 */
	public boolean isRemote();

	public SnmpSecurityToken getSnmpSecurityToken();

	public String getContextName();

	public String getContextEngineID();

	public SnmpSecurityInfo getSnmpSecurityInfo();

	public int getSnmpVersion();

	public int getAgentHostPort();

	/**
	 * Resolved address of the agent named by getAgentHostName.
	 */
	public InetAddress getAgentAddress();

	public String getAgentHostName();

	public String getAgentHostIPAddress();
}
