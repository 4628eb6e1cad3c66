/*
 * Builds the key-change values that replace a remote session user's authentication or privacy key.
 * Each public method checks that the session is remote and uses security model 3, fetches the
 * session's token from the shared authoritative session factory, and derives a new key localized
 * to the same engine. It then hands old and new keys to computeKeyChange. That step mixes fresh
 * random bytes from one lazily created SecureRandom into the new key. A failure while deriving or
 * combining the keys yields null rather than an exception.
 */
package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public class USMUtilities
{
    /**
     * Only static helpers; no instances.
     */
    private USMUtilities()
    {
    }


    public static byte[] generateAuthKeyChangeValue(SnmpAuthoritativeSession session, String newPassword)
        throws IllegalArgumentException
    {

        // Rejected sessions throw IllegalArgumentException, while a failure deriving the new key
        // returns null instead.
        if (session.isRemote() == false)
                throw new IllegalArgumentException
                    ("cSnmpRemoteAuthoritativeSession is not a 'remote' authoritative session");

        if (session.getSnmpSecurityInfo().getSecurityModelID() != 3)
                throw new IllegalArgumentException
                    ("cSnmpRemoteAuthoritativeSession is not a 'USM' authoritative session");


        SnmpAuthoritativeSessionFactory sessionFactory
            = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
        // The cast assumes the factory keeps a USMSecurityToken for any model-3 session.
        USMSecurityToken securityToken
            = (USMSecurityToken) sessionFactory.getSnmpSecurityToken(session);
        USMSecurityInfo securityInfo = securityToken.getSecurityInfo();

        byte[] newkey;
        try
        {
            // The new password goes through the same hashing and engine localization as the
            // current key, so old and new keys have the same form and length.
            newkey = securityToken.localizeKey
                (securityInfo.passwordToKey(newPassword),
                 securityToken.getEngineInfo().getEngineId().getBytes(),
                 securityInfo.getAuthenticationScheme());
        }
        catch (Exception e)
        {
            return null;
        }

        // The hash for the change value comes from the factory's security info for the session,
        // while the new key was derived with the token's own info.
        return computeKeyChange
            (securityToken.getLocalizedAuthKey(),
             newkey,
             ((USMSecurityInfo) sessionFactory.getSnmpSecurityInfo(session)).getAuthenticationScheme());

    }

    /**
     * Same checks and derivation as the auth variant, but starts from the current localized
     * privacy key.
     */
    public static byte[] generatePrivKeyChangeValue(SnmpAuthoritativeSession session, String newPassword)
        throws IllegalArgumentException
    {
        if (session.isRemote() == false)
                throw new IllegalArgumentException
                    ("cSnmpRemoteAuthoritativeSession is not a 'remote' authoritative session");

        if (session.getSnmpSecurityInfo().getSecurityModelID() != 3)
                throw new IllegalArgumentException
                    ("cSnmpRemoteAuthoritativeSession is not a 'USM' authoritative session");


        SnmpAuthoritativeSessionFactory sessionFactory
            = SnmpLocalInterfaces.getAuthoritativeSessionFactory();
        USMSecurityToken securityToken
            = (USMSecurityToken) sessionFactory.getSnmpSecurityToken(session);
        USMSecurityInfo securityInfo = securityToken.getSecurityInfo();

        byte[] newkey;
        try
        {
            newkey = securityToken.localizeKey
                (securityInfo.passwordToKey(newPassword),
                 securityToken.getEngineInfo().getEngineId().getBytes(),
                 securityInfo.getAuthenticationScheme());
        }
        catch (Exception e)
        {
            return null;
        }

        // The new key is cut, or zero-padded, to 16 bytes. With SHA that gives 16 bytes against a
        // 20-byte old privacy key, and computeKeyChange then uses only 16 of the old bytes.
        return computeKeyChange
            (securityToken.getLocalizedPrivKey(),
             Arrays.copyOf(newkey, 16),
             ((USMSecurityInfo) sessionFactory.getSnmpSecurityInfo(session)).getAuthenticationScheme());

    }

    /**
     * The key length is the shorter of the hash length and newkey's length. Uses random r of key
     * length and d = H(oldkey || r) over at most key length bytes of oldkey, then returns
     * r || (d XOR newkey), which is twice the key length. Any failure, including a null oldkey,
     * returns null.
     */
    private static byte[] computeKeyChange(byte[] oldkey, byte[] newkey, int theAuthscheme)
    {
        try
        {

            MessageDigest o = null;
            // 16 is the MD5 digest length; SHA overrides it with 20. Example: SHA with a 16-byte
            // new key gives keylength 16. It hashes 16 old bytes plus 16 random bytes, uses 16 of
            // the 20 digest bytes and returns 32 bytes.
            int hashlength = 16;

            if (theAuthscheme == USMSecurityInfo.Auth_MD5)
            {
                o = MessageDigest.getInstance("MD5");
            }
            else
            {
                o = MessageDigest.getInstance("SHA");
                hashlength = 20;
            }

            int keylength = Math.min(hashlength, newkey.length);
            byte old[] = Arrays.copyOf(oldkey, Math.min(oldkey.length, keylength));
            byte rand[] = new byte[keylength];

            fillRandomBytes(rand);


            byte b[] = new byte[old.length + rand.length];

            System.arraycopy(old, 0, b, 0, old.length);
            System.arraycopy(rand, 0, b, old.length, rand.length);


            o.update(b);
            byte d[] = o.digest();

            byte e[] = new byte[keylength];


            // Only the first keylength bytes of newkey enter the result.
            for (int j = 0; j < keylength; j++)
            {
                e[j] = (byte) (d[j] ^ newkey[j]);
            }

            byte kc[] = new byte[2 * keylength];
            System.arraycopy(rand, 0, kc, 0, rand.length);
            System.arraycopy(e, 0, kc, rand.length, e.length);


            return kc;

        }

        catch (NoSuchMethodError nsme)
        {

            return null;
        }

        catch (Exception e)
        {

            return null;
        }

    }

    /**
     * Created on first use and then shared by every call.
     */
    private static SecureRandom random = null;

    /**
     * Synchronized so concurrent first calls create a single generator and never use it at the
     * same time.
     */
    private static synchronized void fillRandomBytes(byte rand[])
    {
        if (random == null)
        {
            random = new SecureRandom();

        }
        random.nextBytes(rand);
    }


}
