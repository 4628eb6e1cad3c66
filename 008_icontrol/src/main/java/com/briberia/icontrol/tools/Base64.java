package com.briberia.icontrol.tools;

/**
 * Base64 text of binary data (RFC 2045 alphabet, without line breaks).
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
