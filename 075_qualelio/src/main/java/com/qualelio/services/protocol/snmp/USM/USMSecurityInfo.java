/*
 * Validates and stores one user's USM credentials and, depending on the security level, turns the
 * passwords into keys when constructed. The constructor checks each argument in order, storing it
 * before the next check. It then derives the authentication key for any non-zero level, and also
 * the privacy key at level 3. Key derivation hashes one mebibyte of repeated password bytes with
 * MD5 or SHA, chosen by the stored authentication scheme, so that scheme must already be set. The
 * keys are read only inside the package, where the security token localizes them.
 */
package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpSecurityInfo;

import java.io.Serializable;
import java.security.MessageDigest;

public class USMSecurityInfo
    implements Serializable, SnmpSecurityInfo
{
    private String userName = null;
    private String authPassword = null;
    private String privPassword = null;
    /**
     * The -1 defaults never survive construction; each is replaced once its argument passes
     * validation.
     */
    private int authenticationScheme = -1;
    private int privacyScheme = -1;
    private byte securityLevel = -1;
    private byte authKey[] = null;
    private byte privKey[] = null;


    byte[] getPrivKey()
    {
        return privKey;

    }

    byte[] getAuthKey()
    {
        return authKey;

    }


    public int getPrivacyScheme()
    {
        return privacyScheme;

    }


    public boolean supportedBySnmpVersion(int snmpVersion)
    {

        return snmpVersion == 3;

    }

    public int getAuthenticationScheme()
    {

        return authenticationScheme;
    }


    public String getAuthPassword()
    {

        return authPassword;

    }

    public String getPrivPassword()
    {

        return privPassword;
    }


    public String getUserName()
    {

        return userName;

    }

    public byte getSecurityLevel()
    {

        return securityLevel;
    }

    public static final int Auth_SHA = 4;
    public static final int Auth_MD5 = 5;
    public static final int Priv_DES = 8;


    /**
     * Static and never reassigned here, so every instance reports model 3.
     */
    private static int securityModelID = 3;

    public int getSecurityModelID()
    {

        return this.securityModelID;
    }


    public USMSecurityInfo(String userName,
                           String authPassword,
                           String privPassword,
                           int authenticationScheme,
                           int privacyScheme,
                           byte securityLevel)
        throws IllegalArgumentException, SnmpSecurityException
    {

        if (userName == null)
                throw new IllegalArgumentException("szUserName cannot be null");
        this.userName = userName;


        if (authPassword == null)
            throw new IllegalArgumentException("szAuthenticationPassword cannot be null");
        this.authPassword = authPassword;

        if (privPassword == null)
            throw new IllegalArgumentException("szPrivacyPassword cannot be null");
        this.privPassword = privPassword;

        if (USMSecurityModel.isValidAuthenticationScheme(authenticationScheme) == false)
            throw new IllegalArgumentException("iAuthenticationScheme (" + authenticationScheme + ") unknown");
        this.authenticationScheme = authenticationScheme;

        if (USMSecurityModel.isValidPrivacyScheme(privacyScheme) == false)
            throw new IllegalArgumentException("iPrivacyScheme (" + privacyScheme + ") unknown");
        this.privacyScheme = privacyScheme;

        if (USMSecurityModel.isValidSecurityLevel(securityLevel) == false)
            throw new IllegalArgumentException("cbSecurityLevel (" + securityLevel + ") unknown");
        this.securityLevel = securityLevel;

        // Level 0 leaves both keys null. Any other accepted level derives the authentication key,
        // and only level 3 also derives the privacy key. Both go through passwordToKey, so an
        // empty password throws here.
        if (this.securityLevel != 0)
        {


            authKey = passwordToKey(this.authPassword);

            //todo re-look at this logic
            if (this.securityLevel == 3)
            {
                privKey = passwordToKey(this.privPassword);

            }
        }
    }


    /*
    * This method converts a regular text
    * password to a key so that
    * USM can work with the key instead of the
    * text password
    */

    byte[] passwordToKey(String aPassword)
        throws IllegalArgumentException, SnmpSecurityException
    {
        byte[] rcv = null;

        // An empty password would make the modulo below divide by zero, so it is rejected up
        // front.
        if (aPassword == null || aPassword.length() < 1)
        {
            throw new IllegalArgumentException("Security level requires password(s)");
        }

        try
        {
            MessageDigest o = null;
            // Every scheme other than Auth_MD5, including Auth_SHA, selects SHA.
            if (authenticationScheme == Auth_MD5)
            {
                o = MessageDigest.getInstance("MD5");
            }
            else
            {
                o = MessageDigest.getInstance("SHA");
            }

            byte input[] = aPassword.getBytes();

            byte b[] = new byte[64];

            // Feeds 1048576 bytes in 64-byte blocks (16384 updates), cycling through the password
            // bytes. With password "abc" the first block is abcabc...a and the second starts with
            // b, since 64 mod 3 is 1.
            for (int i = 0; i < 1048576; i = i + 64)
            {
                for (int j = 0; j < b.length; j++)
                {
                    b[j] = input[(i + j) % input.length];
                }
                o.update(b);
            }

            // The key is 16 bytes for MD5 or 20 for SHA.
            rcv = o.digest();

        }
        catch (NoSuchMethodError nsme)
        {

            // Both catch paths report the same message, so a missing algorithm and any other
            // failure look alike to callers.
            throw new SnmpSecurityException("MessageDigest not available");
        }

        catch (Exception e)
        {

            throw new SnmpSecurityException("MessageDigest not available");
        }


        return rcv;

    }


}
