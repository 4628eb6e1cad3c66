package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSession;
import com.qualelio.services.protocol.snmp.SnmpAuthoritativeSessionFactory;
import com.qualelio.services.protocol.snmp.SnmpLocalInterfaces;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class USMUtilities
{
    private USMUtilities()
    {
    }


    /**
     * Builds a keyChange value for replacing a remote USM session's auth key. Non-remote or
     * non-USM sessions throw. An empty or null password returns null, because the exception from
     * passwordToKey is caught below.
     */
    public static byte[] generateAuthKeyChangeValue(SnmpAuthoritativeSession session, String newPassword)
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
            // The new key goes through the same two steps as the current one: password to key,
            // then localization to the same engine ID.
            newkey = securityToken.localizeKey
                (securityInfo.passwordToKey(newPassword),
                 securityToken.getEngineInfo().getEngineId().getBytes(),
                 securityInfo.getAuthenticationScheme());
        }
        catch (Exception e)
        {
            return null;
        }

        return computeKeyChange
            (securityToken.getLocalizedAuthKey(),
             newkey,
             ((USMSecurityInfo) sessionFactory.getSnmpSecurityInfo(session)).getAuthenticationScheme());

    }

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
            // The new privacy key is hashed with the auth scheme, just as the constructor does.
            newkey = securityToken.localizeKey
                (securityInfo.passwordToKey(newPassword),
                 securityToken.getEngineInfo().getEngineId().getBytes(),
                 securityInfo.getAuthenticationScheme());
        }
        catch (Exception e)
        {
            return null;
        }

        return computeKeyChange
            (securityToken.getLocalizedPrivKey(),
             newkey,
             ((USMSecurityInfo) sessionFactory.getSnmpSecurityInfo(session)).getAuthenticationScheme());

    }

    /**
     * Uses random r of hash length and d = H(oldkey || r), then returns r || (d XOR newkey). That
     * is 32 bytes for MD5 and 40 for SHA. newkey must be at least hashlength bytes long. Any
     * failure, including a null oldkey, returns null.
     */
    private static byte[] computeKeyChange(byte[] oldkey, byte[] newkey, int theAuthscheme)
    {
        try
        {

            MessageDigest o = null;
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

            byte rand[] = new byte[hashlength];

            fillRandomBytes(rand);


            byte b[] = new byte[oldkey.length + rand.length];

            System.arraycopy(oldkey, 0, b, 0, oldkey.length);
            System.arraycopy(rand, 0, b, oldkey.length, rand.length);


            o.update(b);
            byte d[] = o.digest();

            byte e[] = new byte[hashlength];


            // Only the first hashlength bytes of newkey enter the result.
            for (int j = 0; j < hashlength; j++)
            {
                e[j] = (byte) (d[j] ^ newkey[j]);
            }

            byte kc[] = new byte[2 * hashlength];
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

    private static SecureRandom random = null;

    /**
     * One SecureRandom is created lazily and shared. The method is synchronized, so concurrent
     * first calls create only one.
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
