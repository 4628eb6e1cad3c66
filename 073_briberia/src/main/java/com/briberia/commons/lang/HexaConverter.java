package com.briberia.commons.lang;

/**
 * Hexadecimal forms of numbers and bytes. Unsigned forms are written "0x" followed by two digits
 * per byte, so Long.decode reads them back.
 */
public final class HexaConverter {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexaConverter() {
    }

    /** The bytes as two-digit hexadecimal values split by spaces ("01 A0 FF"). */
    public static String arrayToHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder result = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            appendByte(result, bytes[i]);
        }
        return result.toString();
    }

    private static void appendByte(StringBuilder out, byte b) {
        out.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
    }

    /** "0x" and two digits per byte, most significant first. */
    public static String toUnsignedHexaString(byte[] bytes) {
        StringBuilder result = new StringBuilder("0x");
        for (byte b : bytes) {
            appendByte(result, b);
        }
        return result.toString();
    }

    public static String toUnsignedHexaString(byte value) {
        return toUnsignedHexaString(new byte[] {value});
    }

    public static String toUnsignedHexaString(short value) {
        return toUnsignedHexaString(new byte[] {(byte) (value >> 8), (byte) value});
    }

    public static String toUnsignedHexaString(int value) {
        return toUnsignedHexaString(new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    public static String toUnsignedHexaString(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (56 - 8 * i));
        }
        return toUnsignedHexaString(bytes);
    }

    /** The value in upper-case hexadecimal digits, without prefix or leading zeros. */
    public static String intToHex(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    /** Whether the text is "0x" (or "0X") followed by at least one hexadecimal digit and nothing else. */
    public static boolean isHexaString(String text) {
        if (text == null || text.length() < 3 || text.charAt(0) != '0' || Character.toLowerCase(text.charAt(1)) != 'x') {
            return false;
        }
        for (int i = 2; i < text.length(); i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The bytes of a hexadecimal text ("0x" optional), two digits a byte, most significant first;
     * an odd count of digits takes a leading zero.
     */
    public static byte[] unsignedHexaToByteArray(String text) {
        String digits = text.trim();
        if (digits.length() > 1 && digits.charAt(0) == '0' && Character.toLowerCase(digits.charAt(1)) == 'x') {
            digits = digits.substring(2);
        }
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(digits.charAt(2 * i), 16);
            int low = Character.digit(digits.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new NumberFormatException("Not a hexadecimal text: " + text);
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }
}
