/*
 * Package-private token carrying a session's read and write communities, with a fixed MTU of 484
 * and a hash key that joins both communities.
 */
package com.qualelio.services.protocol.snmp.CSM;

import com.qualelio.services.protocol.snmp.SnmpSecurityToken;

import java.io.Serializable;

class CSMSecurityToken implements Serializable, SnmpSecurityToken {
	private static final char separator = ':';
	private String writeCommunity;
	private String readCommunity;
    public int getMTU() {
        return 484;
    }
    /**
     * The key is the read community, then a colon, then the write community; "public" and
     * "private" give "public:private".
     */
    public String getHashKey() {
        return new StringBuffer()
            .append(readCommunity)
            .append(separator)
            .append(writeCommunity)
            .toString();
    }
	CSMSecurityToken(String szReadCommunity, String szWriteCommunity) {
		readCommunity = szReadCommunity;
		writeCommunity = szWriteCommunity;
	}
	String getWriteCommunity() {
		return writeCommunity;
	}
	String getReadCommunity() {
		return readCommunity;
	}
}
