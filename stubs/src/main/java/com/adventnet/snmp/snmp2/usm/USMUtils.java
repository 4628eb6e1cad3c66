/*
 * Stand-in for the SNMP library's com.adventnet.snmp.snmp2.usm API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OctetString;

/** SNMPv3 key localization (RFC 3414), done by SNMP4J. */
public final class USMUtils {
    private USMUtils() {
    }

    /** The key of the password localized to the engine, for MD5_AUTH or SHA_AUTH. */
    public static byte[] password_to_key(int authProtocol, byte[] password, int length, byte[] engineID) {
        SecurityProtocols sp = SecurityProtocols.getInstance();
        if (sp.getAuthenticationProtocol(AuthMD5.ID) == null) {
            sp.addDefaultProtocols();
        }
        byte[] pw = new byte[length];
        System.arraycopy(password, 0, pw, 0, length);
        return sp.passwordToKey(authProtocol == USMUserEntry.SHA_AUTH ? AuthSHA.ID : AuthMD5.ID,
                new OctetString(pw), engineID);
    }
}
