package com.briberia.commons.net;

import java.io.UnsupportedEncodingException;

/**
 * Makes a string a valid URI: each character that a URI may not hold (a space, a non-ASCII
 * character ...) is written as its UTF-8 bytes in %XX form; the characters of the URI's structure
 * and existing %XX escapes are kept.
 */
public final class URIEncoder {

    private static final String ALLOWED =
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~:/?#[]@!$&'()*+,;=%";

    private URIEncoder() {
    }

    public static String encodeURI(String uri) {
        if (uri == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(uri.length());
        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            if (ALLOWED.indexOf(c) >= 0) {
                out.append(c);
            } else {
                try {
                    String s = (Character.isHighSurrogate(c) && i + 1 < uri.length())
                        ? uri.substring(i, ++i + 1) : String.valueOf(c);
                    for (byte b : s.getBytes("UTF-8")) {
                        out.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                            .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out.toString();
    }
}
