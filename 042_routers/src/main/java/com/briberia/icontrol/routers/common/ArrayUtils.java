package com.briberia.icontrol.routers.common;

/**
 * This class contains helper methods for dealing with arrays of data.
 *
 *
 */
public class ArrayUtils
{
    static final char[] hexdigits = { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Writes each byte as two uppercase hex digits and a space, so the result is always 3 * len
     * chars with a trailing space; {0x0A, 0xFF} gives "0A FF ".
     */
    public static String getStringMessage(byte[] message, int offset, int len) {
        char[] charArray = new char[len * 3];
        int charIndex = 0;
        for (int i = offset; i < offset + len; i++) {
            // The mask keeps number in 0..255 for a negative byte, so 0xFF gives "FF".
            int number = message[i] & 0xFF;
            char low = ArrayUtils.hexdigits[number & 0xF];
            number >>>= 4;
            char high = ArrayUtils.hexdigits[number & 0xF];
            charArray[charIndex++] = high;
            charArray[charIndex++] = low;
            charArray[charIndex++] = ' ';
        }
        return new String(charArray);
    }

    public static String getStringMessage(byte[] message) {
        return getStringMessage(message, 0, message.length);
    }

    /**
     * Returns source followed by dest. When one side is empty, the other argument itself is
     * returned, not a copy. dest must not be null when source has data.
     */
    public static byte[] merge(byte[] source, byte[] dest) {
        if ( (source == null) || (source.length == 0)) {
            return dest;
        }
        if (dest.length == 0) {
            return source;
        }
        byte[] result = new byte[source.length + dest.length];
        System.arraycopy(source, 0, result, 0, source.length);
        System.arraycopy(dest, 0, result, source.length, dest.length);
        return result;
    }

    /**
     * Like merge above, but only the destLength bytes of dest starting at destPos are used. With
     * no source, dest is returned as is only when that slice is the whole array.
     */
    public static byte[] merge(byte[] source, byte[] dest, int destPos, int destLength) {
        if ( (source == null) || (source.length == 0)) {
            if ((destPos == 0) && (dest.length == destLength)) {
                return dest;
            }
            else {
                byte[] result = new byte[destLength];
                System.arraycopy(dest, destPos, result, 0, destLength);
                return result;
            }
        }
        if (destLength == 0) {
            return source;
        }
        byte[] result = new byte[source.length + destLength];
        System.arraycopy(source, 0, result, 0, source.length);
        System.arraycopy(dest, destPos, result, source.length, destLength);
        return result;
    }

    /**
     * This method extracts a zero terminated string out of the byte array.
     * If there is no zero byte in the array then the data from the offset
     * up to, but not including, the last byte of the array is grabbed.
     *
     * @param data is the byte array of data to grab a string from.
     * @param offset is the offset in to the data array to start at.
     * @return a zero terminated string (not including the terminating zero byte)
     */
    public static String extractZeroTerminatedString(byte[] data, int offset) {
        int startIndex = offset;
        int len = 0;
        int zeroOffset = ArrayUtils.indexOf(data, (byte)0, offset);
        if (zeroOffset == -1) {
            // With no zero byte, the last byte of the array is left out.
            zeroOffset = data.length - 1;
        }
        len = zeroOffset - startIndex;
        // Bytes are decoded with the platform default charset.
        return new String(data, startIndex, len);
    }

    /**
     * Returns the first index at or after offset holding target, or -1. An offset at or past the
     * end gives -1.
     */
    public static int indexOf(byte[] data, byte target, int offset) {
        for (int x=offset; x<data.length; x++) {
            if (data[x] == target) {
                return x;
            }
        }
        return -1;
    }
}
