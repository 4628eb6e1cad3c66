/*
 * Implements the session factory in-process. Each property query forwards to the session method of
 * the same name. Each create method constructs a new session directly from the caller's arguments.
 * Nothing is cached, checked or shared between calls, so the factory holds no state of its own.
 */
package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Local factory implementation: each query is passed straight through to the session, and sessions are created directly.
 */
class SnmpAuthoritativeSessionFactoryLocalImpl implements SnmpAuthoritativeSessionFactory
{

	/**
	 * Queries add no logic of their own. A null session makes each of them throw
	 * NullPointerException on the forwarding call.
	 */
	public boolean isRemote(SnmpAuthoritativeSession session)
	{
		return session.isRemote();
	}

	public SnmpSecurityToken getSnmpSecurityToken(SnmpAuthoritativeSession session)
	{
		return session.getSnmpSecurityToken();
	}

	public String getContextName(SnmpAuthoritativeSession session)
	{
		return session.getContextName();
	}

	public String getContextEngineID(SnmpAuthoritativeSession session)
	{
		return session.getContextEngineID();
	}

	public SnmpSecurityInfo getSnmpSecurityInfo(SnmpAuthoritativeSession session)
	{
		return session.getSnmpSecurityInfo();
	}

	public int getSnmpVersion(SnmpAuthoritativeSession session)
	{
		return session.getSnmpVersion();
	}

	public int getAgentHostPort(SnmpAuthoritativeSession session)
	{
		return session.getAgentHostPort();
	}

	public InetAddress getAgentAddress(SnmpAuthoritativeSession session)
	{
		return session.getAgentAddress();
	}

	public String getAgentHostName(SnmpAuthoritativeSession session)
	{
		return session.getAgentHostName();
	}

	public String getAgentHostIPAddress(SnmpAuthoritativeSession session)
	{
		return session.getAgentHostIPAddress();
	}

	/**
	 * Arguments pass unchanged to the SnmpLocalAuthoritativeSession constructor. A new object is
	 * built on every call, so two calls with equal arguments return two distinct sessions.
	 */
	public SnmpAuthoritativeSession createLocalAuthoritativeSession(String sessionID, int siteID, int version, SnmpSecurityInfo securityInfo)
			throws SnmpSecurityException, UnknownHostException
	{
		return new SnmpLocalAuthoritativeSession(sessionID, siteID, version, securityInfo);
	}

	/**
	 * This overload addresses the agent by host name and port plus context engine ID and context
	 * name, rather than by session and site.
	 */
	public SnmpAuthoritativeSession createLocalAuthoritativeSession(String hostName, int hostPort, String contextEngineID,
			String contextName, SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException
	{
		return new SnmpLocalAuthoritativeSession(hostName, hostPort, contextEngineID, contextName, securityInfo);
	}

	/**
	 * The remote creators mirror the local ones argument for argument but construct
	 * SnmpRemoteAuthoritativeSession instead. A failure in construction surfaces as one of the
	 * declared exceptions.
	 */
	public SnmpAuthoritativeSession createRemoteAuthoritativeSession(String sessionID, int siteID, int version,
			SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException
	{
		return new SnmpRemoteAuthoritativeSession(sessionID, siteID, version, securityInfo);
	}

	/**
	 * This overload calls the port socketPort, but it reaches the constructor in the same position
	 * as hostPort does in the local overload.
	 */
	public SnmpAuthoritativeSession createRemoteAuthoritativeSession(String hostName, int socketPort, String contextEngineID, String contextName,
			SnmpSecurityInfo securityInfo) throws SnmpSecurityException, UnknownHostException
	{
		return new SnmpRemoteAuthoritativeSession(hostName, socketPort, contextEngineID, contextName, securityInfo);
	}
}
