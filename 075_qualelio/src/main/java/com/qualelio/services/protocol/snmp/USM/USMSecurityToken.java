/*
 * Binds one user's security info to one engine and performs that user's per-message cryptography.
 * Construction localizes the auth key, and at level 3 the privacy key, by hashing each with the
 * engine identifier, then prepares a DES-CBC cipher. computeMac and isAuthentic produce and check
 * truncated HMACs. encrypt and decrypt run the cipher with an IV built from the privacy
 * parameters, which generateSalt supplies from the engine boots and a per-token counter.
 */
package com.qualelio.services.protocol.snmp.USM;

import com.qualelio.services.protocol.snmp.SnmpConstants;
import com.qualelio.services.protocol.snmp.SnmpSecurityException;
import com.qualelio.services.protocol.snmp.SnmpSecurityToken;
import com.qualelio.services.protocol.snmp.SnmpSystemClock;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class USMSecurityToken
    implements Serializable, SnmpSecurityToken
{

    //todo perhaps the hash length should be a symbolic constant
    private static int hashLength = 12;
    private USMSecurityInfo securityInfo;
    private EngineInfo engineInfo;

    //total length is currently 484
    //in UDP  484 + max scoped pdu size 36 + UDP hdr 8 + IP hdr header 60 is a very UDP packet
    private static int mtu = 484;

    private byte[] localizedPrivKey;
    private byte[] localizedAuthKey;
    /**
     * Starts at the system up time at level 3 and goes up by one per generated salt; only its low
     * 4 bytes reach the salt.
     */
    private long saltCounter;

    final private static char separator = ':';
    private Cipher cipher = null;
    private SecretKeySpec privKeySpec = null;
    /**
     * NoPadding means inputs to encrypt and decrypt must already be a multiple of 8 bytes, or
     * doFinal fails and doCipher reports error 130.
     */
    private static String cipherTransformation = "DES/CBC/NoPadding";

    public int getMTU()
    {
        return mtu;

    }

    /**
     * Values of 484 or less are ignored, so the size can only be raised from the default.
     */
    void setMTU(int aMTU)
    {
        //now anything less that the total max size in UDP will break

        if (aMTU > 484) USMSecurityToken.mtu = aMTU;
    }

    EngineInfo getEngineInfo()
    {
        return engineInfo;
    }

    USMSecurityInfo getSecurityInfo()
    {
        return securityInfo;
    }

    byte[] getLocalizedPrivKey()
    {
        return localizedPrivKey;
    }

    byte[] getLocalizedAuthKey()
    {
        return localizedAuthKey;
    }

    byte[] generateSalt()
    {
        // Incrementted for every packet we generate at startup time
        // set this to the strt up time of the engine
        byte[] b = new byte[8];
        // The first element of the boots/time pair is cast to Integer, so the clock must put an
        // Integer there.
        int i = ((Integer) getEngineInfo().getEngineBootsTime().first).intValue();

        int j = 0;
        // convert int to 4 byte array...it was LSB -> MSB ordering

        for (j = 0; j < 4; j++)
        {
            // Least significant byte first: boots 2 gives 02 00 00 00 in b[0..3].
            b[j] = (byte) (i & 0xff);
            i = i >> 8;
        }

        //also update the last 4 bytes (ints) of the salt counter
        long k = saltCounter++;
        for (j = 0; j < 4; j++)
        {
            // Because of the post-increment, the first salt uses the starting counter. A counter
            // of 0x100000001 yields 01 00 00 00, as the top 4 bytes are dropped.
            b[j + 4] = (byte) (k & 0xffL);
            k = k >> 8;

        }

        return b;
    }

    boolean isTimely(int aEngineBoots, int aEngineTime)
    {

        return engineInfo.checkTimeliness(aEngineBoots, aEngineTime);
    }

    /**
     * Recomputes the MAC over the first aPacketLength bytes and compares it byte by byte with
     * aHash. Any difference returns false, while missing input or a hash that is not 12 bytes
     * throws instead.
     */
    boolean isAuthentic(byte[] aPacket, int aPacketLength, byte[] aHash)
        throws SnmpSecurityException
    {

        if (aPacket == null || aPacketLength == 0)
                throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));
        if (aHash == null || aHash.length != hashLength)
                throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));

        byte[] computeHash = computeMac(aPacket, aPacketLength);
        for (int k = 0; k < hashLength; ++k)
        {

            if (computeHash[k] != aHash[k]) return false;
        }

        return true;

    }


    /**
     * Only Auth_MD5 and Auth_SHA are accepted. The error for any other scheme is thrown inside the
     * try and comes back out as the same error 129, as does any MAC failure.
     */
    byte[] computeMac(byte[] aPacket, int aLength)
        throws SnmpSecurityException
    {
        if (aPacket == null || aLength <= 0)
        {

            //todo the error string should be a more specific 'bad packet' string

            throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));
        }


        try
        {
            HMac hMac = null;
            if (securityInfo.getAuthenticationScheme() == USMSecurityInfo.Auth_MD5)
            {


                hMac = new HMac("MD5");
            }
            else if (securityInfo.getAuthenticationScheme() == USMSecurityInfo.Auth_SHA)
            {


                hMac = new HMac("SHA");
            }
            else
            {

                //todo the error string should be a more specific 'bad packet' string

                throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));

            }

            hMac.init(localizedAuthKey);
            hMac.update(aPacket, 0, aLength);

            byte[] tmp = hMac.doFinal();

            byte[] rcv = new byte[hashLength];
            System.arraycopy(tmp, 0, rcv, 0, hashLength);

            return rcv;
        }
        catch (Exception e)
        {
            //todo the error string should be a more specific 'bad packet' string
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(129));
        }

    }


    byte[] decrypt(byte[] aInput, byte[] aPrivParameters)
        throws SnmpSecurityException
    {
        return doCipher(Cipher.DECRYPT_MODE, aInput, aPrivParameters);


    }

    byte[] encrypt(byte[] aInput, byte[] aPrivParameters)
        throws SnmpSecurityException
    {

        return doCipher(Cipher.ENCRYPT_MODE, aInput, aPrivParameters);

    }


    /**
     * Hashes key, engine identifier and key again as one buffer; a 16-byte key and a 5-byte
     * identifier give a 37-byte input. A missing key or identifier throws before hashing.
     */
    byte[] localizeKey(byte[] aAuthKey,
                       byte[] aEngineId,
                       int aAuthScheme)
        throws IllegalArgumentException, SnmpSecurityException
    {

        if (aAuthKey == null || aAuthKey.length < 1)
                throw new IllegalArgumentException
                    ("Security level requires password(s)");

        if (aEngineId == null || aEngineId.length < 1)
                throw new IllegalArgumentException
                    ("Security level requires engine ID");

        try
        {


            MessageDigest o = null;
            if (aAuthScheme == USMSecurityInfo.Auth_MD5)
                    o = MessageDigest.getInstance("MD5");
            else o = MessageDigest.getInstance("SHA");


            byte[] b = new byte[aAuthKey.length + aEngineId.length + aAuthKey.length];
            System.arraycopy(aAuthKey, 0, b, 0, aAuthKey.length);
            System.arraycopy(aEngineId, 0, b, aAuthKey.length, aEngineId.length);
            System.arraycopy(aAuthKey, 0, b, aAuthKey.length + aEngineId.length, aAuthKey.length);
            
            o.update(b);

            return o.digest();
        }
        catch (NoSuchMethodError nsme)
        {

            throw new SnmpSecurityException("MessageDigest not available");
        }

        catch (Exception e)
        {

            throw new SnmpSecurityException("MessageDigest not available");
        }

    }


    //todo make sure this is only consturcted only by USMSecurityToken
    USMSecurityToken(USMSecurityInfo aSecurityInfo, EngineInfo aEngineInfo)
        throws IllegalArgumentException, SnmpSecurityException
    {
        if (aSecurityInfo == null)
        {

            throw new IllegalArgumentException("Missing USMSecurityInfo");
        }

        if (aEngineInfo == null)
        {
            throw new IllegalArgumentException("Missing EngineInfo");
        }


        // Level 0 skips all key work and leaves both localized keys, the cipher and the key spec
        // null; encrypt and decrypt then fail with error 130.
        if (aSecurityInfo.getSecurityLevel() != 0)
        {


            localizedAuthKey = localizeKey(aSecurityInfo.getAuthKey(),
                                           aEngineInfo.getEngineId().getBytes(),
                                           aSecurityInfo.getAuthenticationScheme());

            //todo re-look at this -- it's not really usmSecurityToken's business that the security level is priv

            if (aSecurityInfo.getSecurityLevel() == 3)
            {

                // The privacy key is localized with the authentication scheme's hash, not the
                // privacy scheme.
                localizedPrivKey = localizeKey(aSecurityInfo.getPrivKey(),
                                               aEngineInfo.getEngineId().getBytes(),
                                               aSecurityInfo.getAuthenticationScheme());


                // Only the first 8 bytes of the localized privacy key become the DES key. doCipher
                // takes its IV mask from bytes 8 to 15, so the localized key needs at least 16
                // bytes, which MD5 and SHA digests have.
                try
                {
                    //initialize cipher and privkeyspec here
                    cipher = Cipher.getInstance(cipherTransformation);

                    //hardcoded first 8 bytes of the localizedPrivKey -- DES uses 8 bytes
                    privKeySpec = new SecretKeySpec(localizedPrivKey, 0, 8, "DES");

                }
                catch (Exception e)
                {

                    throw new SnmpSecurityException(e.getMessage());
                }
            }


        }
        this.securityInfo = aSecurityInfo;
        this.engineInfo = aEngineInfo;

        // The salt counter starts at the system up time only at level 3; at other levels it stays
        // 0.
        if (securityInfo.getSecurityLevel() == 3)
                this.saltCounter = SnmpSystemClock.getSysUpTime();

    }


    /**
     * Each call XORs the first 8 bytes of aPrivParameters with bytes 8 to 15 of the localized
     * privacy key to form the IV, then re-initializes the shared cipher. Short parameters, a null
     * key or a bad input length all surface as error 130.
     */
    private byte[] doCipher(int oparation, byte[] aInput, byte[] aPrivParameters)
        throws SnmpSecurityException
    {

        try
        {


            byte[] Iv = new byte[8];
            for (int i = 0; i < 8; i++)
                    Iv[i] = (byte) (aPrivParameters[i] ^ localizedPrivKey[8 + i]);

            IvParameterSpec Ivspec = new IvParameterSpec(Iv);

            cipher.init(oparation, privKeySpec, Ivspec);

            byte rcv[] = cipher.doFinal(aInput);

            return rcv;

        }
        catch (Exception e)
        {
            throw new SnmpSecurityException(SnmpConstants.errorIDToString(130) + ": " + e.getMessage());
        }

    }

    public String getHashKey()
    {
        // Colon-joined identity of engine, clock start, user, level, schemes and localized keys;
        // Arrays.toString renders an absent key as the word null.
        return engineInfo.getEngineId() + separator + engineInfo.getEngineStartBoots() + separator +
               engineInfo.getEngineStartTime() + separator + securityInfo.getSecurityModelID() + separator +
               securityInfo.getUserName() + separator + securityInfo.getSecurityLevel() + separator +
               securityInfo.getAuthenticationScheme() + separator + securityInfo.getPrivacyScheme() + separator +
               Arrays.toString(localizedAuthKey) + separator + Arrays.toString(localizedPrivKey);
    }


}
