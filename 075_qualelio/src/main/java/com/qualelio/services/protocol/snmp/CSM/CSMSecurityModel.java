/*
 * Security model for the community scheme: it accepts SNMP version numbers 0 and 1 and reports ID
 * 1, the same as CSMSecurityInfo. A token for a session is built from the read and write
 * communities in the security info that the authoritative session factory holds for that session.
 */
package com.qualelio.services.protocol.snmp.CSM;

import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpSecurityInfo;
import com.qualelio.services.protocol.snmp.SnmpSecurityModel;
import com.qualelio.services.protocol.snmp.SnmpSecurityToken;
import com.qualelio.util.ds.Pair;

import java.net.DatagramPacket;

public class CSMSecurityModel implements SnmpSecurityModel {
	private static int securityModelID = 1;

    public CSMSecurityModel() {
    }

    public boolean supportedBySnmpVersion(int snmpVersion) {
        return ((snmpVersion == 0) || (snmpVersion == 1)); 
    }

    /**
     * The factory's security info is cast to CSMSecurityInfo, so a session registered with any
     * other info type fails here with a ClassCastException, not an SnmpSecurityException.
     */
    public SnmpSecurityToken createSecurityToken(SnmpAuthoritativeSession session) throws SnmpSecurityException {
        SnmpSecurityInfo snmpSecurityInfo = SnmpLocalInterfaces.getAuthoritativeSessionFactory().getSnmpSecurityInfo(session);
		return new CSMSecurityToken(((CSMSecurityInfo)snmpSecurityInfo).getReadCommunity(), ((CSMSecurityInfo)snmpSecurityInfo).getWriteCommunity());
    }

	public byte[] processIncomingMessage(SnmpAuthoritativeSession session, DatagramPacket packet) throws SnmpSecurityException {
	    return null;
	}

    public Pair processOutgoingMessage(SnmpAuthoritativeSession session, int maxMTU, byte pduAsBytes[], byte packetPDUBuffer[]) throws SnmpSecurityException {
		return null;
	}

    public int getID() {
        return securityModelID;
    }
}
