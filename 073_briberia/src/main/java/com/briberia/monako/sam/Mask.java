/*
 * Describes a run of bits inside a 64-bit word and uses it to read a field out of a packed value,
 * pack a value into that field, or replace the field inside an existing word. Each constructor
 * passes the mask to decode, which records the lowest set bit, the position just past the highest
 * set bit, and the mask shifted down to bit zero. apply and the to* methods shift right and AND,
 * while encode and overwrite shift left and merge. Narrower types are widened to long, handled by
 * the long overloads, and cast back.
 */
package com.briberia.monako.sam;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Mask {
	private static Log log = LogFactory.getLog(Mask.class);

	public static final long MAX_VALUE = Long.MAX_VALUE;
	/**
	 * Hex text of the largest int, "0x7fffffff".
	 */
	public static final String INT_HEX_MASK = "0x" + Integer.toHexString(Integer.MAX_VALUE);
	public static final String LONG_HEX_MASK = "0x" + Long.toHexString(Long.MAX_VALUE);
	/**
	 * The String constructor compares its argument with this text, ignoring case, to choose the
	 * Long.MAX_VALUE branch.
	 */
	public static final String MAX_HEX_MASK = LONG_HEX_MASK;

	/**
	 * Upper bound of the scan in decode, one step per bit of a long.
	 */
	public static final short MAX_BIT_SIZE = 64;
	
	public static final short BYTE_BYTE_SIZE = 1;
	public static final short SHORT_BYTE_SIZE = Short.SIZE / 8;
	public static final short INT_BYTE_SIZE = Integer.SIZE / 8;
	public static final short LONG_BYTE_SIZE = Long.SIZE / 8;
	public static final short CHAR_BYTE_SIZE = Character.SIZE / 8;
	
	/**
	 * Shared mask with firstBitIndex 0, lastBitIndex 63 and shiftedMask Long.MAX_VALUE, so apply
	 * only clears bit 63.
	 */
	public static final Mask DEFAULT = new Mask();

	/**
	 * Position of the lowest set bit, or -1 when the mask has no set bit.
	 */
	private int firstBitIndex;
	/**
	 * One above the highest set bit, found at the first step where the remaining shifted mask is
	 * zero; stays -1 when bit 63 is set, because the scan ends before the remainder empties.
	 */
	private int lastBitIndex;
	/**
	 * The mask as given, sign-extended from narrower constructor types; overwrite clears exactly
	 * these bits.
	 */
	private long mask;
	/**
	 * The mask moved down so its lowest set bit sits at bit 0; apply and encode AND with it, so
	 * 0x3F00 gives 0x3F.
	 */
	private long shiftedMask;
	/**
	 * Byte width of the type the mask was built from: 1 for byte, 2 for short and char, 4 for int,
	 * and 8 for long, String and the no-argument form.
	 */
	private short size;

	public Mask() {
		this.mask = Long.MAX_VALUE;
		this.size = 8;
		decode(this.mask);
	}

	public Mask(byte aMask) {
		// decode sees the sign-extended long, so (byte) 0x80 sets bits 7 through 63, giving
		// firstBitIndex 7 and lastBitIndex -1.
		decode(aMask);
		this.mask = aMask;
		this.size = 1;
	}

	public Mask(short aMask) {
		decode(aMask);
		this.mask = aMask;
		this.size = 2;
	}

	public Mask(int aMask) {
		decode(aMask);
		this.mask = aMask;
		this.size = 4;
	}

	public Mask(long aMask) {
		decode(aMask);
		this.mask = aMask;
		this.size = 8;
	}

	public Mask(char aMask) {
		// A char widens without sign extension, so decode sees at most the 16 low bits.
		decode(aMask);
		this.mask = aMask;
		this.size = 2;
	}

	public Mask(String aMask) {
		// Null input throws NullPointerException here; other text goes to Long.decode, which
		// accepts 0x, # and leading-zero octal forms and throws NumberFormatException on anything
		// else.
		if (!aMask.equalsIgnoreCase(MAX_HEX_MASK)) {
			this.mask = Long.decode(aMask);
			decode(this.mask);
			this.size = 8;
		} else {
			this.mask = Long.MAX_VALUE;
			decode(this.mask);
			this.size = 8;
		}
	}
	
	public boolean isMaximum(){
		// mask can never exceed Long.MAX_VALUE, so this is true only when mask equals it exactly.
		return this.mask >= MAX_VALUE;
	}

	public int getFirstBitIndex() {
		return this.firstBitIndex;
	}

	public int getLastBitIndex() {
		return this.lastBitIndex;
	}

	public long getMask() {
		return this.mask;
	}
	
	public long getShiftedMask() {
		return this.shiftedMask;
	}
	
	public short getSize(){
		return this.size;
	}

	/**
	 * Each toByteBuffer allocates exactly the value's width and writes big-endian with a relative
	 * put, which leaves the position at the limit; callers must flip the buffer or read by
	 * absolute index.
	 */
	public static ByteBuffer toByteBuffer(byte aValue) {
		ByteBuffer result = ByteBuffer.allocate(1);
		result.put(aValue);
		return result;
	}

	public static ByteBuffer toByteBuffer(short aValue) {
		ByteBuffer result = ByteBuffer.allocate(2);
		result.putShort(aValue);
		return result;
	}

	public static ByteBuffer toByteBuffer(long aValue) {
		ByteBuffer result = ByteBuffer.allocate(8);
		result.putLong(aValue);
		return result;
	}

	public static ByteBuffer toByteBuffer(int aValue) {
		ByteBuffer result = ByteBuffer.allocate(4);
		result.putInt(aValue);
		return result;
	}

	public static ByteBuffer toByteBuffer(char aValue) {
		ByteBuffer result = ByteBuffer.allocate(2);
		result.putChar(aValue);
		return result;
	}

	/**
	 * Scans bits from lowest to highest: the first set bit sets firstBitIndex, and the first later
	 * step with a zero remainder sets lastBitIndex and stops. For 0x3F00, firstBitIndex is set at
	 * i=8 and lastBitIndex at i=14. With a zero mask firstBitIndex stays -1, and Java uses only
	 * the low six bits of a shift count, so the last line shifts by 63.
	 */
	private void decode(long aMask) {
		this.firstBitIndex = -1;
		this.lastBitIndex = -1;
		long subMask = aMask;
		for (int i = 0; i < MAX_BIT_SIZE; i++) {
			if ((this.firstBitIndex < 0) && ((subMask & 0x1L) == 0x1L)) {
				this.firstBitIndex = i;
			} else if ((this.firstBitIndex > -1) && (subMask == 0x0L)) {
				this.lastBitIndex = i;
				break;
			}

			subMask = subMask >>> 1;
		}

		shiftedMask = aMask >>> this.firstBitIndex;
	}

	public byte apply(byte aValue) {
		// The narrow overloads sign-extend, call the long form and cast back, keeping only the low
		// bits of the result.
		return (byte) apply((long) aValue);
	}

	public short apply(short aValue) {
		return (short) apply((long) aValue);
	}

	public int apply(int aValue) {
		return (int) apply((long) aValue);
	}

	public long apply(long aValue) {
		// Moves the field down to bit 0, then keeps only the mask's bits; with mask 0x3F00, 0x3902
		// >>> 8 is 0x39, and AND 0x3F gives 57.
		return (aValue >>> this.firstBitIndex) & shiftedMask;
	}

	public char apply(char aValue) {
		return (char) apply((long) aValue);
	}

	public byte toByte(byte aValue) {
		// Every single-value toByte, toShort, toInt, toLong and toChar is apply on the widened
		// value followed by a cast to the named type, which can drop high bits of the field.
		return (byte) apply((long) aValue);
	}

	public byte toByte(short aValue) {
		return (byte) apply((long) aValue);
	}

	public byte toByte(int aValue) {
		return (byte) apply((long) aValue);
	}

	public byte toByte(long aValue) {
		return (byte) apply(aValue);
	}

	public byte toByte(char aValue) {
		return (byte) apply((long) aValue);
	}

	public short toShort(byte aValue) {
		return (short) apply((long) aValue);
	}

	public short toShort(short aValue) {
		return (short) apply((long) aValue);
	}

	public short toShort(int aValue) {
		return (short) apply((long) aValue);
	}

	public short toShort(long aValue) {
		return (short) apply(aValue);
	}

	public short toShort(char aValue) {
		return (short) apply((long) aValue);
	}

	public int toInt(byte aValue) {
		return (int) apply((long) aValue);
	}

	public int toInt(short aValue) {
		return (int) apply((long) aValue);
	}

	public int toInt(int aValue) {
		return (int) apply((long) aValue);
	}

	public int toInt(long aValue) {
		return (int) apply(aValue);
	}

	public int toInt(char aValue) {
		return (int) apply((long) aValue);
	}

	public long toLong(byte aValue) {
		return apply((long) aValue);
	}

	public long toLong(short aValue) {
		return apply((long) aValue);
	}

	public long toLong(int aValue) {
		return apply((long) aValue);
	}

	public long toLong(long aValue) {
		return apply(aValue);
	}

	public long toLong(char aValue) {
		return apply((long) aValue);
	}

	public char toChar(byte aValue) {
		return (char) apply((long) aValue);
	}

	public char toChar(short aValue) {
		return (char) apply((long) aValue);
	}

	public char toChar(int aValue) {
		return (char) apply((long) aValue);
	}

	public char toChar(long aValue) {
		return (char) apply(aValue);
	}

	public char toChar(char aValue) {
		return (char) apply((long) aValue);
	}

	/**
	 * Throws IllegalArgumentException for reference types, double and float, logging the message
	 * at debug level first; boolean and void pass here and are rejected later by getByteSize.
	 */
	private static boolean isValidClass(Class theClass) {
		if (!theClass.isPrimitive()) {
			String msg = "toByteArray - The class argument must be a primitive";
			log.debug(msg);
			throw new IllegalArgumentException(msg);
		}
		if (theClass.equals(double.class)) {
			String msg = "toByteArray - The class argument can not be a double. Only byte, short, char, integer and long are supported";
			log.debug(msg);
			throw new IllegalArgumentException(msg);
		}
		if (theClass.equals(float.class)) {
			String msg = "toByteArray - The class argument can not be a double. Only byte, short, char, integer and long are supported";
			log.debug(msg);
			throw new IllegalArgumentException(msg);
		}

		return true;
	}

	public static int getByteSize(Class theClass) {
		// char counts as 2 bytes, the same as short.
		if (theClass.equals(byte.class)) {
			return BYTE_BYTE_SIZE;
		} else if (theClass.equals(short.class)) {
			return SHORT_BYTE_SIZE;
		} else if (theClass.equals(int.class)) {
			return INT_BYTE_SIZE;
		} else if (theClass.equals(long.class)) {
			return LONG_BYTE_SIZE;
		} else if (theClass.equals(char.class)) {
			return CHAR_BYTE_SIZE;
		} else {
			throw new IllegalArgumentException("getSize - Unsupported class type: " + theClass.getName());
		}
	}

	/**
	 * The class check runs only while debug logging is on, but getByteSize still rejects
	 * unsupported classes. Bytes are copied raw by absolute index, so the buffer position is
	 * unchanged and the mask is not applied; reading past the limit throws
	 * IndexOutOfBoundsException.
	 */
	public byte[] toByteArray(int index, ByteBuffer theBuffer, Class theClass) {
		if (log.isDebugEnabled()) {
			isValidClass(theClass);
		}
		
		int byteSize = getByteSize(theClass);

		byte[] result = new byte[byteSize];

		for (int i = 0; i < byteSize; i++) {
			result[i] = theBuffer.get(index + i);
		}

		return result;
	}

	public byte toByte(int index, ByteBuffer theBuffer, Class theClass) {
		return (byte) toLong(index, theBuffer, theClass);
	}

	public short toShort(int index, ByteBuffer theBuffer, Class theClass) {
		return (short) toLong(index, theBuffer, theClass);
	}

	public int toInt(int index, ByteBuffer theBuffer, Class theClass) {
		return (int) toLong(index, theBuffer, theClass);
	}

	/**
	 * Reads by absolute index in the buffer's byte order, sign-extending byte, short and int and
	 * zero-extending char, then extracts the field with apply.
	 */
	public long toLong(int index, ByteBuffer theBuffer, Class theClass) {
		long result = 0;

		if (theClass.equals(byte.class)) {
			result = theBuffer.get(index);
		} else if (theClass.equals(short.class)) {
			result = theBuffer.getShort(index);
		} else if (theClass.equals(int.class)) {
			result = theBuffer.getInt(index);
		} else if (theClass.equals(long.class)) {
			result = theBuffer.getLong(index);
		} else if (theClass.equals(char.class)) {
			result = theBuffer.getChar(index);
		} else {
			throw new IllegalArgumentException("getSize - Unsupported class type: " + theClass.getName());
		}

		return apply(result);
	}

	public char toChar(int index, ByteBuffer theBuffer, Class theClass) {
		return (char) toLong(index, theBuffer, theClass);
	}

	public byte toByte(int index, ByteBuffer theBuffer) {
		// Reads one byte by absolute index and passes it to the byte overload of apply.
		return apply(theBuffer.get(index));
	}

	public long encode(int aValue) {
		return encode((long) aValue);
	}

	public long encode(short aValue) {
		return encode((long) aValue);
	}

	public long encode(byte aValue) {
		return encode((long) aValue);
	}

	public long encode(long aValue) {
		// Keeps only the value's bits that fit the run, then lifts them to firstBitIndex; with
		// mask 0x3F00, 57 & 0x3F is 57, and shifted left by 8 it becomes 0x3900.
		return (aValue & shiftedMask) << this.firstBitIndex;
	}

	public long encode(char aValue) {
		return encode((long) aValue);
	}

	public int shiftLeft(int aValue) {
		// Shifts without masking, so bits beyond the field stay in the result unless int overflow
		// drops them.
		return (aValue << this.firstBitIndex);
	}
	
	public short shiftLeft(short aValue) {
		// The cast back to short drops bits shifted above bit 15.
		return (short) shiftLeft((int) aValue);
	}

	/**
	 * ~mask clears the field's bits in the target, and encode(aValue) is ORed in; with mask
	 * 0x003F, overwrite(0x3900, 2) gives 0x3902.
	 */
	public long overwrite(long aOverwritenValue, long aValue) {
		long cleaner = ~mask;
		long cleaned = aOverwritenValue & cleaner;
		long result = cleaned | encode(aValue);

		return result;
	}

	public long overwrite(short aOverwritenValue, short aValue) {
		// These overloads sign-extend both arguments, so a negative aOverwritenValue keeps its
		// upper bits set in the long result.
		return overwrite((long) aOverwritenValue, (long) aValue);
	}

	public long overwrite(byte aOverwritenValue, byte aValue) {
		return overwrite((long) aOverwritenValue, (long) aValue);
	}

	public long overwrite(char aOverwritenValue, char aValue) {
		return overwrite((long) aOverwritenValue, (long) aValue);
	}

	public long overwrite(int aOverwritenValue, int aValue) {
		return overwrite((long) aOverwritenValue, (long) aValue);
	}

	public static void printBinary(long value) {
		// Prints to standard output; the narrow overloads widen first, so any negative input
		// prints all 64 digits.
		System.out.println("Value=" + value + " in binary=" + toBinaryString(value));
	}

	public static void printBinary(int value) {
		printBinary((long) value);
	}

	public static void printBinary(short value) {
		printBinary((long) value);
	}

	public static void printBinary(byte value) {
		printBinary((long) value);
	}

	public static void printBinary(char value) {
		printBinary((long) value);
	}
	
	/**
	 * The long and int forms drop leading zeros.
	 */
	public static String toBinaryString(long value){
		return Long.toBinaryString(value);
	}
	
	public static String toBinaryString(int value){
		return Integer.toBinaryString(value);
	}
	
	public static String toBinaryString(short value){
		// Always produces 16 digits, most significant first.
		StringBuffer buffer = new StringBuffer();
		
		for(int sh = 15; sh >= 0; sh--) {
			buffer.append((value >> sh) & 1);
		}
		
		return buffer.toString();
	}
	
	public static String toBinaryString(char value){
		StringBuffer buffer = new StringBuffer();
		
		for(int sh = 15; sh >= 0; sh--) {
			buffer.append((value >> sh) & 1);
		}
		
		return buffer.toString();
	}
	
	public static String toBinaryString(byte value){
		// The byte is sign-extended before shifting, so the top eight digits repeat bit 7, and
		// (byte) -1 prints sixteen ones.
		StringBuffer buffer = new StringBuffer();
		
		for(int sh = 15; sh >= 0; sh--) {
			buffer.append((value >> sh) & 1);
		}
		
		return buffer.toString();
	}

	/**
	 * Self-check that runs only when at least one argument is given. It packs 57 under 0x3F00 and
	 * 2 under 0x003F into one word, reads both back, and prints any mismatch to standard error;
	 * the loop then repeats the high-field overwrite five times on the word that holds only the
	 * low field.
	 */
	public static void main(String[] args) {
		System.out.println("Testing mask");

		if (args.length > 0) {
			short left = (short) 57;
			short right = (short) 2;

			Mask maskR = new Mask(Integer.decode("0x003F").intValue());
			Mask maskL = new Mask(Integer.decode("0x3F00").intValue());

			long encodedL = maskL.encode(left);
			long encodedR = maskR.encode(right);

			long overwriten = maskR.overwrite(encodedL, encodedR);

			short decodedL = maskL.toShort(overwriten);
			short decodedR = maskR.toShort(overwriten);

			if (left != decodedL) {
				System.err.println(left + "<>" + decodedL);
			}

			if (right != decodedR) {
				System.err.println(right + "<>" + decodedR);
			}

			for (int i = 0; i < 5; i++) {
				overwriten = maskL.overwrite(encodedR, left);

				decodedL = maskL.toShort(overwriten);
				decodedR = maskR.toShort(overwriten);

				if (left != decodedL) {
					System.err.println(left + "<>" + decodedL);
				}

				if (right != decodedR) {
					System.err.println(right + "<>" + decodedR);
				}

			}
		}
	}

	@Override
	public String toString() {
		return toString("    ");
	}

	/**
	 * Builds a multi-line dump: the class name and brace at indent, then mask, the bit indexes and
	 * the mask in binary one level deeper.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;

		result.append(newLine);
		result.append(indent);
		result.append(Mask.class.getName());
		result.append(" {");
		result.append(newLine);

		result.append(level1);
		result.append("mask: ");
		result.append(mask);
		result.append(", ");

		result.append("firstBitIndex: ");
		result.append(firstBitIndex);
		result.append(", ");

		result.append("lastBitIndex: ");
		result.append(lastBitIndex);
		result.append(", ");

		result.append("binaryString: ");
		result.append(toBinaryString(mask));
		
		result.append(newLine);
		result.append(indent);
		result.append("} // ");
		result.append(Mask.class.getName());
		result.append(newLine);

		return result.toString();
	}
}
