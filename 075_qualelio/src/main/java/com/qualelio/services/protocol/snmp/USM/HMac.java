package com.qualelio.services.protocol.snmp.USM;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-MD5 or HMAC-SHA1 (by the digest name "MD5" or "SHA") over a message, for USM authentication. */
public class HMac {

    private final Mac mac;

    public HMac(String digest) throws GeneralSecurityException {
        mac = Mac.getInstance("MD5".equals(digest) ? "HmacMD5" : "HmacSHA1");
    }

    public void init(byte[] key) throws GeneralSecurityException {
        mac.init(new SecretKeySpec(key, mac.getAlgorithm()));
    }

    public void update(byte[] data, int offset, int length) {
        mac.update(data, offset, length);
    }

    public byte[] doFinal() {
        return mac.doFinal();
    }
}
