/*
 * Static helpers that convert numbers to zero-padded fixed-width binary strings and read binary
 * fields of such strings back as numbers, plus character filling and substring tests.
 */
package com.briberia.icontrol.solo.lm;

public class StringUtils {

    public static String fill (char c, int length) {
        // Zero or negative lengths give an empty string, which makes the padding calls below add
        // nothing when the binary text already fills the width.
        if (length <= 0)
            return "";
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = c;
        }
        return new String (chars);
    }

    public static boolean contains (String string, String find) {
        return (string.indexOf (find) >= 0);
    }

    /**
     * Left-pads to exactly length bits, e.g. (5, 8) gives "00000101". Text longer than length
     * throws. For negative values that means any length under 32, since Integer.toBinaryString
     * writes them in two's complement.
     */
    public static String convertToBinaryString (int value, int length) throws NumberFormatException {
        String returnValue = "";
        returnValue = Integer.toBinaryString (value);
        if (returnValue.length () > length) {
          throw new NumberFormatException ("Cannot change " + value + " to " + length + "bits form");
        }
        returnValue = fill ('0', length - returnValue.length ()) + returnValue;
        returnValue = fill ('0', length - returnValue.length ()) + returnValue;
        return returnValue.substring (0, length);
    }

    public static String convertToBinaryString (long value, int length) throws NumberFormatException {
        String returnValue = "";
        returnValue = Long.toBinaryString (value);
        if (returnValue.length () > length) {
          throw new NumberFormatException ("Cannot change " + value + " to " + length + "bits form");
        }
        returnValue = fill ('0', length - returnValue.length ()) + returnValue;
        return returnValue.substring (0, length);
    }

    /**
     * Keeps only the low length bits instead of throwing: 53 (110101) with length 4 gives "0101",
     * and with length 8 gives "00110101".
     */
    public static String convertChecksum (long value, int length) throws NumberFormatException {
        String returnValue = "";
        returnValue = Long.toBinaryString (value);
        // convert checksum in lenght bits!!!
        returnValue = fill ('0', length - returnValue.length ()) + returnValue;
        return returnValue.substring (returnValue.length () - length);
    }

    /**
     * Parses length characters starting at index as base 2, e.g. ("0011010", 2, 3) reads "110" and
     * returns 6. parseInt also throws NumberFormatException for non-binary characters or for 32
     * bits starting with 1.
     */
    public static int convertToInteger (String chaine, int index, int length) throws NumberFormatException {
        int returnValue = 0;
        if (length > chaine.length ()) {
            throw new NumberFormatException ("Cannot extract substring");
        }
        returnValue = Integer.parseInt (chaine.substring (index, index + length), 2);
        return returnValue;
    }

    /**
     * Same field extraction as convertToInteger, with long range.
     */
    public static long convertToLong (String chaine, int index, int length) throws NumberFormatException {
        long returnValue = 0;
        if (length > chaine.length ()) {
            throw new NumberFormatException ("Cannot extract substring");
        }
        returnValue = Long.parseLong (chaine.substring (index, index + length), 2);
        return returnValue;
    }
}
