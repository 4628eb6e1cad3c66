package com.briberia.icontrol.service.cardcontrol;

/**
 * The <code>DensiteByteParser</code> class is a set of pure statics methods 
 * used to facilitate work with bytes in density proc amp control service. For read value of column, set value for column, fill a byte with array 
 * of zeros, ones and -1 for "don't change" bits, etc.
 **/
public class DensiteByteParser {
	// some base literals
	private static final String SET = "SET";
	private static final String INC = "inc";
	private static final String DEC = "dec";
	
	/**
	 * This literal is returned when type employed by functions in this class is invalid.
	 */
	public static final int INVALID = Integer.MAX_VALUE;
	
    /**
     * Returns the number stored in bit column lowest of the byte_len
     * bytes starting at b[pos_or_col]. The first byte holds the most
     * significant bit. Returns INVALID if b is null or too short.
     **/
    public static int valueOfColumn(byte[] b, int pos_or_col, int byte_len, int lowest) {
	// inverse of setValueToColumn
	if (b == null || b.length < pos_or_col + byte_len) return INVALID;
	int val = 0;
	// Mask for the column bit. For example, lowest 3 gives 0x08.
	int mul = 1 << lowest;
	for (int j = pos_or_col, i = 0; j < pos_or_col + byte_len; j++, i++) {
	    // Column bits are read most significant first. For example, byte_len 3 with column bits 1,
	    // 0, 1 gives 4 + 1 = 5.
	    if ((b[j] & mul) != 0) val += (int) Math.pow(2, byte_len - (i + 1));
	} // end for
	return val;
    } // end valueOfColumn

    /**
     * insert one bit (if val == 1, inserts just one bit, otherwise inserts 0) 
     * in the position lowest of byte b. Returns resulting byte.
     **/
    public static byte insertBitInByte(byte b, int val, int lowest) {
	if (val == 1) {
	    b |= 0x01 << lowest;
	} else {
	    int x = 0x01 << lowest;
	    // Inverting the mask leaves every bit set except the target. For example, lowest 2 gives
	    // 0xFFFFFFFB, and the compound &= narrows the result back to a byte.
	    x ^= 0xffffffff;
	    // all bits set to 1 except the one at lowest
	    b &= x;
	}
	return b;
    } // end insertBitInByte

    /**
     * Writes val bit by bit into bit column lowest of the qnt_bits bytes
     * starting at b[firstPos], most significant bit first.
     **/
    public static void setValueToColumn(byte[] b, int firstPos,
					int qnt_bits, int lowest, int val) {
	// The method is void, so a null or short array is ignored silently rather than reported.
	if (b == null || b.length < firstPos + qnt_bits) return;
	int t = 0;
	// mult starts at the top bit of a qnt_bits wide value. For example, qnt_bits 3 starts at 4, so
	// val 5 writes 1, 0, 1. Bits of val above qnt_bits are dropped.
	int mult = (int) Math.pow(2,qnt_bits - 1);
	for (int i = firstPos, j = 1; i < firstPos + qnt_bits; i++, j++) {
	    t = ((val & mult) == 0) ? 0 : 1;
	    b[i] = insertBitInByte(b[i], t, lowest);
	    mult >>= 1;
	} // end for
	return;
    } // end setValueToColumn

    /**
     * Print to system out bits of a vector of bytes.
     **/
    public static void showMessage(String op, byte[] b) {
	for (int i = 0; i < b.length; i++) {
	    System.out.println("\t " + op + "[ " + i + " ] "
			       + Integer.toHexString(b[i] & 0xFF)
			       + " \t intValue "
			       + b[i]
			       + " bits "
			       + Integer.toBinaryString(b[i] & 0xFF));
	}
    }
    
    /**
     * Return an adjusted new int value based at newVal, oldVal and type. 
     * if byte type INC increments oldVal by 1. If type DEC decrements 
     * oldVal by 1. If type SET returns newVal. If type is different than
     *  it returns Integer.MAX_VALUE.
     **/
    public static int getNewIntVal(String type, int newVal, int oldVal, int min, int max) {
	int tmp;
	if (type.equalsIgnoreCase(SET)) {
	    // SET to the current value counts as INVALID, so callers treat "no change" the same as
	    // "out of range".
	    if (newVal < min || newVal > max || newVal == oldVal) return INVALID;
	    tmp = newVal;
	} else if (type.equalsIgnoreCase(INC)) {
	    // INC at max and DEC at min return INVALID instead of clamping.
	    if (oldVal == max) return INVALID;
	    tmp = oldVal + 1;
	} else if (type.equalsIgnoreCase(DEC)) {
	    if (oldVal == min) return INVALID;
	    tmp = oldVal - 1;
	} else {
	    return INVALID;
	}
	return tmp;
    } // end getNewIntVal

    /**
     * Return an adjusted new int value based at newVal, oldVal and type. 
     * if byte type INC increments oldVal by 1. If type DEC decrements 
     * oldVal by 1. If type SET returns newVal. If type is different than
     *  it returns Integer.MAX_VALUE. Considers the values in
     * exceptions.
     * 
     * exceptions - values that, if equal to the INC or DEC result, are 
     * skipped by asking getNewIntVal again for the next value. 
     * If newVal issued by SET is found in exceptions, no change is made. 
     * Exceptions shall be ordered  in the ascending order.
     **/
    public static int getNewIntVal(String type, int newVal, int oldVal, int min, int max, int[] exceptions) {
	// With no exceptions, the plain overload is used, and it also rejects a SET equal to oldVal.
	if (exceptions == null || exceptions.length == 0) return getNewIntVal(type, newVal, oldVal, min, max);
	int tmp = 0;
	if (type.equalsIgnoreCase(SET)) {
	    if (newVal < min || newVal > max) return INVALID;
	    tmp = newVal;
	    for (int i = 0; i < exceptions.length; i++) {
	    	if (tmp == exceptions[i]) return INVALID;
	    }
	} else if (type.equalsIgnoreCase(INC)) {
	    // INC scans the ascending exceptions from the first index and DEC from the last.
	    return getNewIntVal(0, type, newVal, oldVal, min, max, exceptions);
	} else if (type.equalsIgnoreCase(DEC)) {
	    return getNewIntVal(exceptions.length - 1, type, newVal, oldVal, min, max, exceptions);
	} else {
	    return INVALID;
	}
	return tmp;
    } // end getNewIntVal

    /**
     * Steps oldVal once and compares the result with exceptions[start]. A match takes another step
     * from the matched value. SET and unknown types return INVALID.
     */
    public static int getNewIntVal(int start, String type, int newVal, int oldVal, int min, int max, int[] exceptions) {
	int tmp;
	if (type.equalsIgnoreCase(INC)) {
	    if (oldVal == max) return INVALID;
	    tmp = oldVal + 1;
	    return testExcludeInc(type, start, tmp, exceptions, min, max);
	}
	if (type.equalsIgnoreCase(DEC)) {
	    if (oldVal == min) return INVALID;
	    tmp = oldVal - 1;
	    return testExcludeDec(type, start, tmp, exceptions, min, max);
	}
	return INVALID;
    } // end getNewIntVal

    private static int testExcludeInc(String type, int start, int tmp, int[] exceptions, int min, int max) {
	// The bound check comes before indexing, so start may run past the end of the array.
	if (start < exceptions.length && tmp == exceptions[start]) {
	    return getNewIntVal(start + 1, type, 1, tmp, min, max, exceptions);
	}
	return tmp; // not in exceptions list or in the beginning not 
	// in exception list anymore
    } // end testExcludeInc
	
    private static int testExcludeDec(String type, int start, int tmp, int[] exceptions, int min, int max) {
	if (start >= 0 && tmp == exceptions[start]) {
	    return getNewIntVal(start - 1, type, 1, tmp, min, max, exceptions);
	}
	return tmp; // not in exceptions list or in the end not 
	// in exception list anymore
    } // end testExcludeDec

    private static int testExcludeDec(int start, int tmp, int[] exceptions, int min) {
	if (start < 0) return INVALID; // no more elements
	if (tmp == exceptions[start]) {
	    return testExcludeDec(--start, tmp, exceptions, min);
	}
	return tmp; // not in exceptions list or in the end not 
	// in exception list anymore
    } // end testExcludeDec

    /**
     * Return an adjusted new int value based at newVal, oldVal and type. 
     * if byte type INC increments oldVal by newVal, at most maxStep. If type DEC 
     * decrements oldVal by newVal, at most maxStep. If type SET returns newVal. 
     * If type is different than it returns Integer.MAX_VALUE. If increment or decreases 
     * goes over the limit, it will be assigned with the limit.
     **/
    public static int getNewIntVal(String type, int newVal, int oldVal,
				   int min, int max, int maxStep) {
	int tmp;
	if (type.equalsIgnoreCase(SET)) {
	    if (newVal < min || newVal > max) return INVALID;
	    tmp = newVal;
	} else {
	    // The step is capped at maxStep, then the result is clamped. For example, maxStep 100,
	    // step 250, oldVal 950 and max 1000 give 1050, clamped to 1000.
	    newVal = (newVal > maxStep) ? maxStep : newVal;
	    if (type.equalsIgnoreCase(INC)) {
		if (oldVal == max) return INVALID;
		tmp = oldVal + newVal;
		tmp = (tmp > max) ? max : tmp;
	    } else if (type.equalsIgnoreCase(DEC)) {
		if (oldVal == min) return INVALID;
		tmp = oldVal - newVal;
		tmp = (tmp < min) ? min : tmp;
	    } else {
		return INVALID;
	    }
	}
	return tmp;
    } // end getNewIntVal

    /**
     * Parse a byte vector in String vector project number, element,
     * work order and serial number in corresponding indexes 0, 1,
     * 2 and 3.
     **/
    public static String[] parseSerialNumber(byte[] m) {
	// Exactly 8 bytes are expected: 2 for project, 1 for element, 3 for work order and 2 for
	// sequence. Any other length returns null.
	if (m == null || m.length != 8) return null;
	int projectNumber = m[0] & 0xFF;
	projectNumber = (projectNumber << 8) | (m[1] & 0xFF);
	// The project always gets exactly one leading zero. For example, bytes 0x01 0x2C give 300 and
	// "0300".
	String projectNumber_S = "0" + projectNumber;
		
	int element = m[2] & 0xFF;
	String element_S;
	if (element < 10) element_S = "0" + element;
	else element_S = String.valueOf(element);
		
	int workOrder = m[3] & 0xFF;
	workOrder = (workOrder << 8) | (m[4] & 0xFF);
	workOrder = (workOrder << 8) | (m[5] & 0xFF);
	String workOrder_S;
	// The work order is padded to five digits. Its 24-bit value can reach eight digits, which are
	// kept unpadded.
	if (workOrder < 10) workOrder_S = "0000" + workOrder;
	else if (workOrder < 100) workOrder_S = "000" + workOrder;
	else if (workOrder < 1000) workOrder_S = "00" + workOrder;
	else if (workOrder < 10000) workOrder_S = "0" + workOrder;
	else workOrder_S = String.valueOf(workOrder);
		
	int sequence = m[6] & 0xFF;
	sequence = (sequence << 8) | (m[7] & 0xFF);
	String sequence_S;
	// The sequence is padded to three digits. For example, 7 gives "007".
	if (sequence < 10) sequence_S = "00" + sequence;
	else if (sequence < 100) sequence_S = "0" + sequence;
	else sequence_S = String.valueOf(sequence);
	return new String[]{projectNumber_S, element_S, workOrder_S, sequence_S};
    } // end parseSerialNumber

    /**
     * Returns a byte filled with info at array bits, 
     * acquired from localVals.
     * 0 = if the bit should be 0.
     * 1 = if the bit should be 1.
     * -1 if the position should be put the value of the same index of localVals.
     **/
    public static byte fillByte(int[] bits, int[] localVals) {
	byte b = 0;
	int x = 0;
	for (int i = 0; i < bits.length; i++) {
	    // Bit i comes from bits[i], or from localVals[i] when it is -1. Any value other than 1
	    // gives 0. For example, bits {1,-1,0} with localVals {0,1,0} gives 3.
	    x = (bits[i] == -1) ? localVals[i] : bits[i];
	    if (x == 1) {
		b |= 0x01 << i;
	    }
	}
	return b;
    } // end fillByte

    /**
     * Get integer value from two bytes msb, lsb. Works for negative numbers.
     **/
    public static int get2BytesVal(byte msb, byte lsb) {
	int tmp = (msb &0xFF) << 8 | lsb &0xFF;
	// Sign-extends a 16-bit two's complement value. For example, 0xFF 0xFE gives 0xFFFE, which is
	// -2.
	if ((tmp & 0x8000) != 0) tmp = -((~tmp & 0xFFFF) + 1);
	return tmp;
    } // end get2BytesVal

    /**
     * Get two bytes from integer val.
     **/
    public static byte[] set2BytesVal(int val) {
	byte[] b = new byte[2];
	// Only the low 16 bits are kept. This is the inverse of get2BytesVal for -32768..32767.
	b[0] = (byte) ((val >> 8) & 0xFF);
	b[1] = (byte) (val & 0xFF);
	return b;
    } // set2BytesVal

    /**
     * Get the unsigned 32-bit big-endian value of the four bytes from pos.
     **/
    public static long fourBytesUnsignedIntToLong(byte[] b, int pos) {
	return ((long) (b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16)
		| ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    } // fourBytesUnsignedIntToLong

    /**
     * Convert int into 4 bytes
     **/
    public static byte[] intToByteArray(int value) {
	byte[] b = new byte[4];
	for (int i=0; i < 4; i++) {
	    // Big-endian. For example, 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
	    int offset = (b.length - 1 - i) * 8;
	    b[i] = (byte) ((value >>> offset) & 0xFF);
	}
	return b;	
    } // end intToByteArray

    /**
     * Convert byte array into int
     **/
    public static int byteArrayToInt(byte [] b) {
	int value = 0;
	// Reads only b[0..3], big-endian. The shifted bytes never overlap, so += acts like OR.
	for (int i = 0; i < 4; i++) {
	    int shift = (4 - 1 - i) * 8;
	    value += (b[i] & 0xFF) << shift;
	}
	return value;
    } // end byteArrayToInt

    public static String readIP(byte m[], int start) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < 3; i++) {
	    // Masking prints bytes as unsigned, so 0xFF shows as 255, not -1.
	    int x = m[start + i] & 0x00FF;
	    sb.append(x);
	    sb.append(".");
	}
	int x = m[start + 3] & 0x00FF;
	sb.append(x);	
	return sb.toString();
    } // end readIP

    /**
     * Reads six bytes as uppercase hex pairs joined by colons. For example, 0x0A gives "0A".
     */
    public static String readMAC(byte m[], int start) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < 5; i++) {
	    String x = Integer.toHexString(m[start + i] & 0x00FF);
	    if (x.length() == 1) sb.append(0);
	    sb.append(x.toUpperCase());
	    sb.append(':');
	}
	String x = Integer.toHexString(m[start + 5] & 0x00FF);
	if (x.length() == 1) sb.append(0);
	sb.append(x.toUpperCase());
	return sb.toString();
    } // end readMAC
}
