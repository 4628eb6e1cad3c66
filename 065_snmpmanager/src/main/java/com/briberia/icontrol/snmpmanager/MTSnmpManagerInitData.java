package com.briberia.icontrol.snmpmanager;

import java.io.Serializable;

/**
 * Connection settings for one agent. The defaults are port 161, community "public" for both read
 * and write, a 2 second timeout, one retry and SNMP version 1.
 */
public class MTSnmpManagerInitData implements Serializable {
/** Agent IP address */
	public String agentAddr;
/** Agent port (typically port 161) */
	public int agentPort = 161;
/** ReadComunity used for securing access */
	public String readCommunity = "public";
/** WriteComunity used for securing access */
	public String writeCommunity = "public";
/** Timeout delay in seconds */
	public int timeoutDelay = 2;
/** Number of retries in the event of failure */
	public int retries = 1;
/** Snmp version 0-> Version1 1-> Version2c */
	public int snmpVersion = 0;


	/**
	 * Class constructor -- every instance must contain an IP address
	 * @param addr IP address
	 */
	public MTSnmpManagerInitData( String addr ) {
		// Only the address is set here; snmpVersion keeps its default of 0 without going through
		// resolveVersion.
		agentAddr = addr;
	}


	/**
	 * Constructor (allows SNMP Version to be specified)
	 * -- every instance must contain an IP address
	 * @param addr IP address
	 * @param version SNMP version (1 or 2)
	 */
	public MTSnmpManagerInitData( String addr, int version ) {
		agentAddr = addr;
		snmpVersion = resolveVersion(version);
	}


	/**
	 * Constructor (allows SNMP Version and port to be specified)
	 * -- every instance must contain an IP address
	 * @param addr IP address
	 * @param version SNMP version (1 or 2)
	 * @param port Socket to use for access
	 */
	public MTSnmpManagerInitData( String addr, int version, int port ) {
		agentAddr = addr;
		snmpVersion = resolveVersion(version);
		agentPort = port;
	}


	/**
	 * Constructor (allows certain data to be omitted)
	 * -- every instance must contain an IP address
	 * @param addr IP address
	 * @param version SNMP version (1 or 2)
	 * @param port Socket to use for access
	 * @param readComm Read communities
	 * @param writeComm Write communities
	 */
	public MTSnmpManagerInitData( String addr, int version, int port, String readComm, String writeComm ) {
		agentAddr = addr;
		snmpVersion = resolveVersion(version);
		agentPort = port;
		readCommunity = readComm;
		writeCommunity = writeComm;
	}


	/**
	 * Constructor (allows certain data to be omitted)
	 * -- every instance must contain an IP address
	 * @param addr IP address
	 * @param version SNMP version (1 or 2)
	 * @param port Socket to use for access
	 * @param readComm Read communities
	 * @param writeComm Write communities
	 * @param timeout Timeout delay in seconds
	 * @param numRetries Number of retries permitted on failure
	 */
	public MTSnmpManagerInitData(
			String addr,
			int version,
			int port,
			String readComm,
			String writeComm,
			int timeout,
			int numRetries ) {

		agentAddr = addr;
		snmpVersion = resolveVersion(version);
		agentPort = port;
		readCommunity = readComm;
		writeCommunity = writeComm;
		timeoutDelay = timeout;
		retries = numRetries;
	}


	/**
	 * Return SNMP version
	 * @return Outback specific SNMP version value (0 or 1)
	 */
	public int getVersion() {
			// Returns the library code, 0 or 1, not the 1/2 that setVersion takes. For example,
			// setVersion(getVersion()) on version 2 data stores 0.
			return(snmpVersion);
	}


	/**
	 * Set the SNMP version
	 * @param ver Permitted versions are 1/2
	 */
	public void setVersion( int ver ) {
			snmpVersion = resolveVersion(ver);
	}


	/**
	 * Determine the Outback Specific version
	 * @param ver Version as provided by the user
	 * @return Outback Specific value
	 */
	private int resolveVersion( int ver ) {
		// Maps 1 to 0 and 2 to 1; any other input, such as 3 or 0, falls back to 0 (version 1)
		// without error.
		if(ver == 1)
			return(0);
		else if(ver == 2)
			return(1);

		return(0);
	}
}
