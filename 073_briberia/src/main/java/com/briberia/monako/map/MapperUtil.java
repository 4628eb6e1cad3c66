/*
 * Static helpers that turn raw buffer values into Java values. They build two characters from a
 * short, convert between boolean and short, read an int at an absolute byte offset by primitive
 * type, and produce a hex dump of a byte array. The private constructor prevents instances.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.PrimitivePropertyType;

import java.nio.ByteBuffer;

/**
 * MapperUtil.java
 *
 * Miscellaneous methods to map various data types
 * 
 */

public final class MapperUtil {

	/**
	 * Private - Constructor
	 */
	private MapperUtil() {
	}

	/**
	 * The low byte becomes the first character. Casting through byte sign-extends, so a byte of
	 * 0x80 or above gives a character from 0xFF80 up.
	 */
	public static String mapASCII(short data) {
		char[] chars = new char[2];
		chars[0] = (char) (byte) (data & 0xFF);
		chars[1] = (char) (byte) (data >>> 8 & 0xFF);
		return new String(chars);
	}

	/**
	 * Boolean cast
	 */
	public static boolean mapBoolean(short data) {
		// Any nonzero value, negative or positive, maps to true.
		if (data > 0 || data < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Boolean cast to short
	 */
	public static short toShort(boolean data) {
		if (data) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * Uses absolute get methods, so the buffer position is not moved. Byte and short values are
	 * sign-extended, char values zero-extended. The asserts only run when assertions are enabled.
	 */
	public static int read(int aByteOffset, PrimitivePropertyType aType,
            ByteBuffer aDataBuffer) {

        assert (aType != null) : "extract - Missing required primitive property type argument";
        assert (aDataBuffer != null) : "extract - Missing mandatory byte buffer argument";

        int result = 0;

        // primitive type ids: 10 byte, 20 short, 30 int, 40 long, 50 char
        switch (aType.getValue()) {
            case 10:
                result = aDataBuffer.get(aByteOffset);
                break;
            case 20:
                result = aDataBuffer.getShort(aByteOffset);
                break;
            case 30:
                result = aDataBuffer.getInt(aByteOffset);
                break;
            case 40:
                // Long is rejected with IllegalStateException; unknown type ids get
                // IllegalArgumentException.
                throw new IllegalStateException(
                        "read - Long primitive type are not supported");
            case 50:
                result = aDataBuffer.getChar(aByteOffset);
                break;
            default:
                throw new IllegalArgumentException(
                        "extract - Unsupported extraction primitive: "
                                + aType.getName());
        }

        return result;
    }
	
	final static char[] hexdigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String getHexaStringMessage(byte[] message) {
		if (message == null) { return "null"; }

		int i = 0;
		int num;
		char c;

		// Three characters per byte: {0x0A, 0xFF} gives "0A FF " with a trailing space, and an
		// empty array gives an empty string.
		char[] charArray = new char[message.length * 3];

		for (int j = 0; j < message.length; j++) {
			// Masking stops negative bytes from sign-extending, so -1 becomes 255 and prints as
			// "FF".
			num = ((int) message[j]) & 0x000000FF;
			c = hexdigits[num & 0x0F];
			num = num >>> 4;
			charArray[i++] = hexdigits[num & 0x0F];
			charArray[i++] = c;
			charArray[i++] = ' ';
		}

		return new String(charArray);
	}	
}
