/*
 * Converts between raw NP0017 byte buffers and big-endian 32-bit words, checks whether a buffer
 * holds a whole message, decodes UTF-8 text, and formats bytes as hex for logs. Messages are
 * handled as runs of 4-byte words: isCommandComplete reads the header's byte count word through
 * getIntValueAtIndex, and getStringCommand groups its output by word.
 */
package com.briberia.icontrol.routers.nv9000logical;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.ArrayUtils;

class NP0017Util {
    static String getStringCommand(int[] commandInt) {
        byte[] commandByte = getByteFromInt(commandInt);
        return getStringCommand(commandByte);
    }

    /**
     * Each full 4-byte word prints as eight lowercase hex digits in brackets, then any leftover
     * bytes are padded with XX to a full word; bytes 0e 00 00 01 ab give "[0e000001][abXXXXXX]",
     * and an empty array gives "".
     */
    static String getStringCommand(byte[] commandByte) {
        StringBuffer buffer = new StringBuffer();
        int extraBytes = commandByte.length % 4;
        // padBytes is 4 when there are no leftover bytes, but it is only used inside the
        // extraBytes > 0 branch.
        int padBytes = 4 - extraBytes;
        for (int i = 0; i < commandByte.length - extraBytes; i += 4) {
            buffer.append("[");
            buffer.append(getStringForByte(commandByte[i]));
            buffer.append(getStringForByte(commandByte[i + 1]));
            buffer.append(getStringForByte(commandByte[i + 2]));
            buffer.append(getStringForByte(commandByte[i + 3]));
            buffer.append("]");
        }

        if (extraBytes > 0) {
            buffer.append("[");
            for (int i = 0; i < extraBytes; i++) {
                buffer.append(getStringForByte(commandByte[commandByte.length - extraBytes + i]));
            }
            // pad
            for(int i = 0; i < padBytes; i++) {
                buffer.append("XX");
            }
            buffer.append("]");
        }
 
        return buffer.toString();
    }

    /**
     * Builds big-endian ints: each byte is taken as unsigned and shifted in, so 12 34 56 78
     * becomes 0x12345678; the slot is written after every byte, so it holds the full value once
     * the fourth byte is added.
     */
    static int[] getIntFromByte(byte[] byteArray) {
        int[] intArray = new int[byteArray.length / 4];

        int byteIndex = 0;
        int temp = 0;

        for (int intIndex = 0; intIndex < intArray.length; intIndex++) {
            int byteCount = 0;
            while (byteCount < 4) {
                if (byteArray[byteIndex] < 0) {
                    temp += byteArray[byteIndex] + 256;
                } else {
                    temp += byteArray[byteIndex];
                }
                intArray[intIndex] = temp;
                temp <<= 8;
                byteCount++;
                byteIndex++;
            }
            temp = 0;
        }
        // Handle the case where less than 4 bytes left at the end
        int modulo = byteArray.length % 4;
        // Trailing 1 to 3 bytes go to the front of a zero-filled 4-byte array, so a trailing 12 34
        // becomes 0x12340000 and the result gets one extra element.
        if (modulo != 0) {
            byte[] bytes = new byte[4];
            int i = 0;
            while (i < modulo) {
                bytes[i] = byteArray[byteIndex];          
                i++;
                byteIndex++;
            }
            int intFrom4Bytes = getIntFrom4Bytes(bytes);    // Number of elements is greater than or equal to 4
            intArray = ArrayUtils.add(intArray, intFrom4Bytes);
        }
        return intArray;
    }


    /**
     * Passes exactly 4 bytes to getIntFromByte, so the remainder branch is not reached again and
     * the recursion stops after one level.
     */
    private static int getIntFrom4Bytes(byte[] byteArray) {
        int[] intFromByte = getIntFromByte(byteArray);
        return intFromByte[0];
    }


    /**
     * Each int becomes four bytes, most significant first, so 0x0e000001 gives 0e 00 00 01; this
     * undoes getIntFromByte for whole words.
     */
    static byte[] getByteFromInt(int[] intArray) {
        byte[] byteArray = new byte[intArray.length * 4];
        int byteIndex = 0;
        for (int intValue : intArray) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                byteArray[byteIndex] = (byte) ((intValue >> shift) & 0xff);
                byteIndex++;
            }
        }
        return byteArray;
    }

    /**
     * Reads one big-endian word starting at byte offset byteIndex; four bytes must exist there or
     * the array access throws ArrayIndexOutOfBoundsException.
     */
    static int getIntValueAtIndex(byte[] byteArray, int byteIndex) {
        int result = 0;
        int temp = 0;
        int byteCount = 0;
        while (byteCount < 4) {
            if (byteArray[byteIndex] < 0) {
                temp += byteArray[byteIndex] + 256;
            } else {
                temp += byteArray[byteIndex];
            }
            result = temp;
            temp <<= 8;
            byteCount++;
            byteIndex++;
        }
        return result;
    }

    /**
     * Like getByteFromInt but only for length ints starting at begin; begin + length must not
     * exceed the array size.
     */
    static byte[] getByteFromInt(int[] intArray, int begin, int length) {
        byte[] byteArray = new byte[length * 4];
        int byteIndex = 0;
        for (int intIndex = begin; intIndex < begin + length; intIndex++) {
            for (int shift = 24; shift >= 0; shift -= 8) {
                byteArray[byteIndex] = (byte) ((intArray[intIndex] >> shift) & 0xff);
                byteIndex++;
            }
        }
        return byteArray;
    }

    /**
     * A buffer is complete once it holds the 16-byte header and at least as many bytes as the byte
     * count word at offset 8 gives; a buffer longer than that count also returns true.
     */
    static boolean isCommandComplete(byte[] command) {
        if (command.length < NP0017.PROTOCOL_HEADER_FIELDS_COUNT * 4) {
            return false;
        }
        if (getIntValueAtIndex(command, NP0017.BYTE_COUNT_INDEX * 4) > command.length) {
            // Not received full command
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decodes mnemonicLength bytes from index as UTF-8, a charset every Java platform must
     * support, so the empty-string fallback is not expected in practice.
     */
    static String getLengthPrefixedString(byte[] mnemonicBytes, int index, int mnemonicLength) {
        try {
            return new String(mnemonicBytes, index, mnemonicLength, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Masking with 0xff reads negative bytes as unsigned, so -1 gives "ff", and a single digit
     * gets a leading zero, so 10 gives "0a".
     */
    private static String getStringForByte(byte b) {
        String value = Integer.toHexString(b & 0xff);
        return (value.length() == 1)? "0" + value: value;
    }

}
