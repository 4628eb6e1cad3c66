/*
 * Holds the read and write community strings for the community-based security model and rejects
 * null for either one when constructed. It reports security model ID 1, security level 0, and
 * support for SNMP version numbers 0 and 1 only.
 */
package com.qualelio.services.protocol.snmp.CSM;

import com.qualelio.services.protocol.snmp.SnmpSecurityInfo;

import java.io.Serializable;

public class CSMSecurityInfo implements Serializable, SnmpSecurityInfo {
	/**
	 * The field is static, so every instance reports the same ID, which matches the value
	 * CSMSecurityModel returns.
	 */
	private static int securityModelID = 1;
	private String writeCommunity;
	private String readCommunity;

    public boolean supportedBySnmpVersion(int snmpVersion) {
        return ((snmpVersion == 0) || (snmpVersion == 1)); 
    }

    public int getSecurityModelID() {
        return securityModelID;
    }

	public String getWriteCommunity() {
		return writeCommunity;
	}
	public String getReadCommunity() {
		return readCommunity;
	}
	public byte getSecurityLevel() {
		return 0;	// no authentication, no privacy
	}
	// ***** public constructor
	public CSMSecurityInfo(String szReadCommunity, String szWriteCommunity) throws IllegalArgumentException {
		if (szWriteCommunity == null) throw new IllegalArgumentException("szWriteCommunity cannot be null");
		if (szReadCommunity == null) throw new IllegalArgumentException("szReadCommunity cannot be null");
		writeCommunity = szWriteCommunity;
		readCommunity = szReadCommunity;
	}
}
