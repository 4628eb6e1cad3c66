/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2.usm API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2.usm;

/**
 * An SNMPv3 user of an engine: its name, the engine ID, the authentication protocol
 * (MD5_AUTH, SHA_AUTH or NO_AUTH), the localized keys and the security level (bit 1 for
 * authentication, bit 2 for privacy).
 */
public class USMUserEntry {
    public static final int NO_AUTH = 20;
    public static final int MD5_AUTH = 21;
    public static final int SHA_AUTH = 22;

    private final byte[] userName;
    private final byte[] engineID;
    private int authProtocol = NO_AUTH;
    private byte[] authKey;
    private byte[] privKey;
    private byte securityLevel;
    private String authPassword;
    private String privPassword;

    public USMUserEntry(byte[] userName, byte[] engineID) {
        this.userName = userName;
        this.engineID = engineID;
    }

    public byte[] getUserName() { return userName; }
    public byte[] getEngineID() { return engineID; }
    public int getAuthProtocol() { return authProtocol; }
    public void setAuthProtocol(int authProtocol) { this.authProtocol = authProtocol; }
    public byte[] getAuthKey() { return authKey; }
    public void setAuthKey(byte[] authKey) { this.authKey = authKey; }
    public byte[] getPrivKey() { return privKey; }
    public void setPrivKey(byte[] privKey) { this.privKey = privKey; }
    public byte getSecurityLevel() { return securityLevel; }
    public void setSecurityLevel(byte securityLevel) { this.securityLevel = securityLevel; }
    public String getAuthPassword() { return authPassword; }
    public void setAuthPassword(String authPassword) { this.authPassword = authPassword; }
    public String getPrivPassword() { return privPassword; }
    public void setPrivPassword(String privPassword) { this.privPassword = privPassword; }
}
