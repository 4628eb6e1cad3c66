package com.qualelio.services.protocol.snmp;

import java.net.UnknownHostException;

/*
*  Remote Authoritative Session
*/
class SnmpRemoteAuthoritativeSession extends SnmpAbstractAuthoritativeSession {


    /**
     * Determines whether this session is remote or local.  Remote == true.
     *
     * @return Whether this session is remote or local.
     */
	public boolean isRemote() { return true; }


    //--------------------------------
	// Primary Constructors
	//--------------------------------


	/**
     * Creates a new Authoritative Session.  The arguments hint whether the session
     * is local (network address is equal to <tt>127.0.0.1</tt>) or remote. The
     * snmp versions are SNMPv1 (0), SNMPv2 (1), SNMPv3 (3).
     *
	 * @param ip The ip address or host name of the gateway
	 * @param port The UDP port on which the gateway accepts commands
	 * @param version The snmp version
 	 * @param lgm SnmpSecurityInfo configuration interface for the sessions security requirements.
	 * @exception SnmpSecurityException Thrown when there is a failure to authenticate or authorize
	 *        with a local or remote peer.
	 * @exception IllegalArgumentException Thrown if the version is not 0, 1 or 3 (SNMP version 1, 2c and 3)
	 * @exception java.net.UnknownHostException If the local host name could not be resolved into an address.
	 */
	public SnmpRemoteAuthoritativeSession(String ip, int port, int version, SnmpSecurityInfo lgm)
		throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {
		// Passes an empty context name and context engine id, so the version argument alone
		// selects the protocol. The documented values are 0, 1 and 3 for SNMPv1, v2c and v3, and
		// other values are declared to raise IllegalArgumentException.
		super();
		initialize(ip, port, version, "",
			       "", lgm);
	}


	/**
     * Creates a new SNMPv3 Authoritative Session.  The arguments hint whether the session
     * is local (network address is equal to <tt>127.0.0.1</tt>) or remote.
     *
	 * @param ip The ip address or host name of the gateway
	 * @param port The UDP port on which the gateway accepts commands
	 * @param contextName The snmp context name
	 * @param contextEngineID The snmp context engine id
 	 * @param lgm SnmpSecurityInfo configuration interface for the sessions security requirements.
	 * @exception SnmpSecurityException Thrown when there is a failure to authenticate or authorize
	 *        with a local or remote peer.
	 * @exception IllegalArgumentException Thrown if the arguments are rejected.
	 * @exception java.net.UnknownHostException If the local host name could not be resolved into an address.
	 */
	public SnmpRemoteAuthoritativeSession(String ip, int port, String contextName, String contextEngineID, SnmpSecurityInfo lgm)
		throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {
		super();
		// This overload always uses version 3, the only version these constructors pair with a
		// context name and engine id.
		initialize(ip, port, 3, contextName, contextEngineID, lgm);
	}

	//-------------------------------
	// Instance Creation Rejection
	//-------------------------------

	private SnmpRemoteAuthoritativeSession() {}
}
