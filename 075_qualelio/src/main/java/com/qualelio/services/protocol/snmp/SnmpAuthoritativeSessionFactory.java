/*
 * Declares a factory that creates local and remote authoritative sessions and reads each session's
 * properties. Callers can work through this interface alone and never name a session class. The
 * query methods take the session as an argument instead of being called on it. Extending Remote
 * marks the factory as usable over a remote channel.
 */
package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;

/**
 * The authoritative session factory creates local and remote authoritative sessions and reads their properties, which decouples callers
 * from the session implementations. It extends Remote so that it can also be used over a remote channel.
 */
public interface SnmpAuthoritativeSessionFactory extends Remote
{
	/**
	 * Each query method takes the session to inspect and returns one of its properties.
	 */
	public boolean isRemote(SnmpAuthoritativeSession session);

	public SnmpSecurityToken getSnmpSecurityToken(SnmpAuthoritativeSession session);

	public String getContextName(SnmpAuthoritativeSession session);

	public String getContextEngineID(SnmpAuthoritativeSession session);

	public SnmpSecurityInfo getSnmpSecurityInfo(SnmpAuthoritativeSession session);

	public int getSnmpVersion(SnmpAuthoritativeSession session);

	public int getAgentHostPort(SnmpAuthoritativeSession session);

	public InetAddress getAgentAddress(SnmpAuthoritativeSession session);

	public String getAgentHostName(SnmpAuthoritativeSession session);

	public String getAgentHostIPAddress(SnmpAuthoritativeSession session);

	/**
	 * Sessions are created in one of two ways. One is keyed by a session ID and site ID, the other
	 * by host name, port and context. Either may fail with SnmpSecurityException or
	 * UnknownHostException.
	 */
	public SnmpAuthoritativeSession createLocalAuthoritativeSession(String sessionID, int siteID, int timeout, SnmpSecurityInfo securityInfo)
			throws SnmpSecurityException, UnknownHostException;

	public SnmpAuthoritativeSession createLocalAuthoritativeSession(String hostName, int hostPort, String contextEngineID,
			String contextName, SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException;

	/**
	 * The remote creators take the same argument lists as the local ones, so the method name alone
	 * picks local or remote.
	 */
	public SnmpAuthoritativeSession createRemoteAuthoritativeSession(String sessionID, int siteID, int timeout,
			SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException;

	public SnmpAuthoritativeSession createRemoteAuthoritativeSession(String hostName, int socketPort, String contextEngineID, String contextName,
			SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException;
}
