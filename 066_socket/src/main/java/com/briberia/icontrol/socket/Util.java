/*
 * Static byte-array helpers: resizing, hex formatting, concatenation, and prefix, suffix and slice
 * operations in the style of the String methods. The two-argument startsWith and endsWith both
 * delegate to the offset form of startsWith, and the one-index substring delegates to the range
 * form with the array length as the end.
 */
package com.briberia.icontrol.socket;

/** A group of static methods.
 * 
 * 
 */ 
public class Util {

    public static byte[] resizeArray(byte[] source, int newSize) {
        byte[] newArray = new byte[newSize];
        // Copies only the shorter length, so shrinking truncates and growing pads with zero bytes;
        // e.g. 5 bytes resized to 3 keeps the first 3.
        int lengthToCopy = (source.length < newSize) ? source.length : newSize;
        System.arraycopy(source, 0, newArray, 0, lengthToCopy);
        return newArray;
    }
    

    /**
     * Convert a binary bytes to a readable hexadecimal string.
     */
    final static char [] hexdigits = {'0','1','2','3','4','5','6','7',
                                      '8','9','A','B','C','D','E','F'};
    public static String getStringMessage(byte []message)
    {
      // The result keeps a trailing space after the last byte.
      char[]  data = new char[message.length *3]; // two hex digits and a space per byte
      int j = 0;

      for (int i=0; i<message.length; i++) {
        int b = message[i] & 0xff; // no sign extension
        // The low nibble is taken first but written second; e.g. 0xA5 gives c1 '5', c2 'A', and
        // the output is "A5 ".
        char c1 = hexdigits[b&15];
        b = b >>> 4;
        char c2 = hexdigits[b&15];
        data[j++] = c2;
        data[j++] = c1;
        data[j++] = ' ';
      }

      return new String(data);
    }
    
    /**
     * Merge two byte arrays.
     */
    public static byte[] merge( byte[] array1, byte[] array2 )
    {
        // When one side is empty, the other input array itself is returned rather than a new one.
        if ( array1 == null || array1.length == 0 ) return array2;
        if ( array2.length == 0 ) return array1;
        byte[] out = new byte[ array1.length + array2.length ];
        System.arraycopy( array1, 0, out, 0, array1.length );
        System.arraycopy( array2, 0, out, array1.length, array2.length );
        return out;
    }

	public static boolean startsWith(byte[] message, byte[] prefix, int toffset)
	{
		int i = 0;
		int n = prefix.length;
		int ta = toffset;
		
		// The offset must leave room for the whole prefix; e.g. a message of 5 and a prefix of 2
		// allow offsets 0 to 3, and a negative offset returns false.
		if (toffset < 0 || toffset > message.length - n) {
		    return false;
		}
		while (--n >= 0) {
		    byte curA = message[ta++];
		    byte curB = prefix[i++];
		    if (curA != curB) {
		        return false;
		    }
		}
		
		return true;
		
	}
	
	public static boolean startsWith(byte[] message, byte[] prefixMacro) {
		return startsWith(message, prefixMacro, 0);
	}

	public static boolean endsWith(byte[] message, byte[] sufixMacro) {
		byte[] prefix = sufixMacro;
		// A suffix longer than the message makes this offset negative, so the result is false.
		return startsWith(message, prefix, message.length - prefix.length);
	}
	
	public static byte[] substring(byte[] message, int beginIndex) {
		return substring(message, beginIndex, message.length);
	}
	
	public static byte[] substring(byte[] message, int beginIndex, int endIndex) {
		// endIndex is exclusive; e.g. indexes 2 and 5 copy 3 bytes.
		byte[] new_message = new byte[ (endIndex-beginIndex) ];
		System.arraycopy(message, beginIndex, new_message, 0, new_message.length);
		return new_message;
	}
}
