package com.briberia.icontrol.asi.mpegts.util;

import org.apache.log4j.Logger;

/**
 * List of Character Coding required for DVB and mapping between the Encoding Id
 * and Actual Encoding scheme name. 
 * 
 * <pre>
 * value              STANDARD    CHARACTER CODING
 * 0x01               ISO 8859-5  Latin/Cyrillic alphabet
 * 0x02               ISO 8859-6  Latin/Arabic alphabet
 * 0x03               ISO 8859-7  Latin/Greek alphabet
 * 0x04               ISO 8859-8  Latin/Hebrew alphabet
 * 0x05               ISO 8859-9  Latin alphabet No. 5
 * 0x06               ISO 8859-10 Latin alphabet No. 6
 * 0x09               ISO 8859-13 Latin alphabet No. 7
 * 0x0A               ISO 8859-14 Latin alphabet No. 8 (Celtic)
 * 0x0B               ISO 8859-15 Latin alphabet No. 9
 * 0x11               ISO/IEC 10646-1 Basic Multilingual Plane (BMP)
 * 0x12               KS X 1001-2004  Korean Character Set
 * 0x13               GB-2312-1980    Simplified Chinese Character Set
 * 0x14               Big5 subset of ISO/IEC 10646-1 Traditional Chinese Character Set
 * 0x15               UTF-8 encoding of ISO/IEC 10646-1 
 * 0x100001           ISO 8859-1  ASCII & West European (Latin I)  
 * 0x100002           ISO 8859-2  ASCII & Central European (Latin II) 
 * 0x100003           ISO 8859-3  ASCII & South European (Latin III)  
 * 0x100004           ISO 8859-4  ASCII & North & North-East European (Latin IV)  
 * 0x100005           ISO 8859-5  ASCII & Latin/Cyrillic alphabet 
 * 0x100006           ISO 8859-6  ASCII & Latin/Arabic alphabet 
 * 0x100007           ISO 8859-7  ASCII & Latin/Greek alphabet   
 * 0x100008           ISO 8859-8  ASCII & Latin/Hebrew alphabet   
 * 0x100009           ISO 8859-9  ASCII & Latin Alphabet No. 5
 * 0x10000A           ISO 8859-10  ASCII & Latin Alphabet No. 6
 * 0x10000D           ISO 8859-13  ASCII & Latin Alphabet No. 7
 * 0x10000E           ISO 8859-14  ASCII & Latin Alphabet No. 8
 * 0x10000F           ISO 8859-15  ASCII & Latin Alphabet No. 9
 * </pre>
 * 
 * Coding Id will be presented to us in the form of byte array and should involve 
 * decoding to map to one of the charset types.
 */
public enum DvbCharacterCoding {
	
	/**
	 * Id 0x00 selects ISO-8859-1. getDvbCoding also falls back to this entry for any id it does
	 * not know.
	 */
	DEFAULT(0x00, "ISO-8859-1"),
	/**
	 * Single-byte selector ids. The decoder passes the leading text byte straight through as the
	 * id, so 0x05 gives ISO-8859-9.
	 */
	ISO_8859_5(0x01, "ISO-8859-5"),
	ISO_8859_6(0x02, "ISO-8859-6"),
	ISO_8859_7(0x03, "ISO-8859-7"),
	ISO_8859_8(0x04, "ISO-8859-8"),
	ISO_8859_9(0x05, "ISO-8859-9"),
	ISO_8859_10(0x06, "ISO-8859-10"),
	ISO_8859_13(0x09, "ISO-8859-13"),
	ISO_8859_14(0x0A, "ISO-8859-14"),
	ISO_8859_15(0x0B, "ISO-8859-15"),
	ISO_10646_1(0x11, "ISO-10646-UCS-2"),
	KSC_5601_1987(0x12, "KS_C_5601-1987"),
	GB_2312_1980(0x13, "GB2312"),
	ISO_10646_BIG5(0x14, "Big5"),
	ISO_10646_UTF8(0x15, "UTF-8"),
	
	/**
	 * Three-byte selector ids take the form 0x10 followed by a 16-bit table number. Bytes 0x10
	 * 0x00 0x02 give id 0x100002, which maps to ISO-8859-2.
	 */
	ISO_8859_1(0x100000 + 0x01, "ISO-8859-1"),
	ISO_8859_2( 0x100000 + 0x02, "ISO-8859-2"),
	ISO_8859_3(0x100000 + 0x03, "ISO-8859-3"),
	ISO_8859_4(0x100000 + 0x04, "ISO-8859-4"),
	/**
	 * These reuse the same Java charset names as the single-byte entries but keep distinct ids.
	 * Ids must stay unique, because lookup returns the first match in declaration order.
	 */
	ISO_8859_5_2(0x100000 + 0x05, "ISO-8859-5"),
	ISO_8859_6_2(0x100000 + 0x06, "ISO-8859-6"),
	ISO_8859_7_2(0x100000 + 0x07, "ISO-8859-7"),
	ISO_8859_8_2(0x100000 + 0x08, "ISO-8859-8"),
	ISO_8859_9_2(0x100000 + 0x09, "ISO-8859-9"),
	ISO_8859_10_2(0x100000 + 0x0A, "ISO-8859-10"),
	ISO_8859_13_2(0x100000 + 0x0D, "ISO-8859-13"),
	ISO_8859_14_2(0x100000 + 0x0E, "ISO-8859-14"),
	ISO_8859_15_2(0x100000 + 0x0F, "ISO-8859-15");


	private static final Logger log = Logger.getLogger(DvbCharacterCoding.class);
	
	private int id;
	private String tableName;

	/**
	 * Constructor for Coding Id to Charset name.
	 * 
	 * @param id - Id specified in DVB to the Character Coding used.
	 * @param tableName - Name of the Java Character table to be used.
	 */
	private DvbCharacterCoding(int id, String tableName) {
		this.id = id;
		this.tableName = tableName;
	}
	
	public int getValue() {
		return this.id;
	}
	
	public String getTableName() {
		return this.tableName;
	}
	
	/**
	 * Retrieves the DVB Character table type for the specified coding id.
	 * 
	 * @param id - Encoding id.
	 * @return one of the option DVB coding types
	 */
	public static DvbCharacterCoding getDvbCoding(int id) {
		// Linear search over all constants. It never returns null, and an unknown id logs a
		// warning and yields DEFAULT.
		DvbCharacterCoding[] values = DvbCharacterCoding.values();
		for (DvbCharacterCoding item : values) {
			if (item.getValue() == id) {
				return item;
			}
		}
		
		log.warn("Un-supported DVB Coding Charset ID: " + Integer.toHexString(id) + ".  Returning Default.");		
		return DvbCharacterCoding.DEFAULT;
	}	
}
