/*
 * Builds a set of lookup tables, once per class load, that map single byte values either to
 * display strings or to small code-data objects (ccCtrlData and ccPacData), and shares them
 * through one instance. The private constructor fills every map, and the static field creates that
 * instance when the class is initialized, so no call is needed before lookups. Callers read the
 * public maps directly: they pick the map that fits the byte's context, look it up with a Byte key
 * and cast the raw result. The same byte appears as a key in several maps, so the choice of map,
 * not the byte, decides the meaning.
 */
package com.briberia.icontrol.tools.ccparser;

import java.util.HashMap;

/**
 * Class represent the string representaion of a CCxx code.
 */
public class ccTables
{
	//=================================================================
	//     Public Variables
	//=================================================================
	public HashMap               ctrlCodes            = new HashMap();
	/**
	 * Each map is a raw HashMap keyed by Byte objects, so a lookup must pass a Byte. For example,
	 * get(new Integer(0x20)) returns null even where get(new Byte((byte)0x20)) finds an entry,
	 * because Byte equals only another Byte. Values come back as Object: the character maps hold
	 * String values and the code maps hold ccCtrlData or ccPacData, so callers must cast. An
	 * unloaded key yields null. These fields are public and not final, so a change made through
	 * one reference is seen by every user of getInstance.
	 */
	public HashMap               specialCharacters;
	public HashMap               stdCharacters;
	public HashMap               ext1Characters;
	public HashMap               ext2Characters;
	public HashMap               pacCodes;
	public HashMap               midRowCodes;
	public HashMap               attrCodes;
	public HashMap               extraCodes;

	/**
	 * Created eagerly during class initialization, so the tables are fully loaded before any
	 * caller can reach them. The constructor is private, so this is the only instance.
	 */
	private static ccTables      instance = new ccTables();

	//=================================================================
	//     Private Methods        
	//=================================================================
	/**
	 * Constuctor initlize the HasMaps.
	 */
	private ccTables() 
	{
		//---------------------------------
		//     Load ctrlCodes
		//---------------------------------
		ctrlCodes.put( new Byte( (byte)0x20 ), new ccCtrlData( 1, 1, 0 ) );
		// ctrlCodes is created by its field initializer before this constructor body runs, and
		// holds sixteen keys, 0x20 to 0x2F. The first argument is 1 except at 0x2A and 0x2B, which
		// carry 2. The second argument rises with the key but is shared by some neighbours: 0x22
		// and 0x23 both give 3, and 0x25 to 0x27 all give 5, so those entries differ only in the
		// third argument.
		ctrlCodes.put( new Byte( (byte)0x21 ), new ccCtrlData( 1, 2, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x22 ), new ccCtrlData( 1, 3, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x23 ), new ccCtrlData( 1, 3, 1 ) );
		ctrlCodes.put( new Byte( (byte)0x24 ), new ccCtrlData( 1, 4, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x25 ), new ccCtrlData( 1, 5, 2 ) );
		ctrlCodes.put( new Byte( (byte)0x26 ), new ccCtrlData( 1, 5, 3 ) );
		ctrlCodes.put( new Byte( (byte)0x27 ), new ccCtrlData( 1, 5, 4 ) );
		ctrlCodes.put( new Byte( (byte)0x28 ), new ccCtrlData( 1, 6, 1 ) );
		ctrlCodes.put( new Byte( (byte)0x29 ), new ccCtrlData( 1, 7, 2 ) );
		ctrlCodes.put( new Byte( (byte)0x2A ), new ccCtrlData( 2, 8, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x2B ), new ccCtrlData( 2, 9, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x2C ), new ccCtrlData( 1, 10, 1 ) );
		ctrlCodes.put( new Byte( (byte)0x2D ), new ccCtrlData( 1, 11, 0 ) );
		ctrlCodes.put( new Byte( (byte)0x2E ), new ccCtrlData( 1, 12, 2 ) );
		ctrlCodes.put( new Byte( (byte)0x2F ), new ccCtrlData( 1, 13, 0 ) );

		//---------------------------------
		//     Load specialCharacters
		//---------------------------------
		specialCharacters = new HashMap();
		// Sixteen keys, 0x30 to 0x3F, each mapped to a one-character String, so a caller can
		// append the value directly to its text.
		specialCharacters.put( new Byte( (byte)0x30 ), "\u00AE" );
		specialCharacters.put( new Byte( (byte)0x31 ), "\u00B0" );
		specialCharacters.put( new Byte( (byte)0x32 ), "\u00BD" );
		specialCharacters.put( new Byte( (byte)0x33 ), "\u00BF" );
		specialCharacters.put( new Byte( (byte)0x34 ), "\u2122" );
		specialCharacters.put( new Byte( (byte)0x35 ), "\u00A2" );
		specialCharacters.put( new Byte( (byte)0x36 ), "\u00A3" );
		specialCharacters.put( new Byte( (byte)0x37 ), "\u266A" );
		specialCharacters.put( new Byte( (byte)0x38 ), "\u00E0" );
		specialCharacters.put( new Byte( (byte)0x39 ), " " );
		specialCharacters.put( new Byte( (byte)0x3A ), "\u00E8" );
		specialCharacters.put( new Byte( (byte)0x3B ), "\u00E2" );
		specialCharacters.put( new Byte( (byte)0x3C ), "\u00EA" );
		specialCharacters.put( new Byte( (byte)0x3D ), "\u00EE" );
		specialCharacters.put( new Byte( (byte)0x3E ), "\u00F4" );
		specialCharacters.put( new Byte( (byte)0x3F ), "\u00FB" );

		//---------------------------------
		//     Load stdCharacters
		//---------------------------------
		stdCharacters = new HashMap();
		// Unlike the other character maps, this one is sparse. It loads only eleven keys: 0x23,
		// 0x2A, 0x5C, 0x5E to 0x60 and 0x7B to 0x7F. Any other byte, such as 0x41, returns null
		// here, and the text the caller produces for it is decided outside this class.
		stdCharacters.put( new Byte( (byte)0x23 ), "#" );
		stdCharacters.put( new Byte( (byte)0x2A ), "\u00E1" );
		stdCharacters.put( new Byte( (byte)0x5C ), "\u00E9" );
		stdCharacters.put( new Byte( (byte)0x5E ), "\u00ED" );
		stdCharacters.put( new Byte( (byte)0x5F ), "\u00f3" );
		stdCharacters.put( new Byte( (byte)0x60 ), "\u00FA" );
		stdCharacters.put( new Byte( (byte)0x7B ), "\u00E7" );
		stdCharacters.put( new Byte( (byte)0x7C ), "\u00F7" );
		stdCharacters.put( new Byte( (byte)0x7D ), "\u00D1" );
		stdCharacters.put( new Byte( (byte)0x7E ), "\u00F1" );
		stdCharacters.put( new Byte( (byte)0x7F ), "\u2588" );

		//---------------------------------
		//     Load ext1Characters
		//---------------------------------
		ext1Characters   = new HashMap();
		// Thirty-two keys, 0x20 to 0x3F, each mapped to a one-character String. Values repeat
		// across keys (0x26 and 0x29 both give an apostrophe, and 0x2E and 0x2F both give a double
		// quote), so the map cannot be inverted to recover a byte from its text.
		ext1Characters.put( new Byte( (byte)0x20 ), "\u00C1" );
		ext1Characters.put( new Byte( (byte)0x21 ), "\u00C9" );
		ext1Characters.put( new Byte( (byte)0x22 ), "\u00D3" );
		ext1Characters.put( new Byte( (byte)0x23 ), "\u00DA" );
		ext1Characters.put( new Byte( (byte)0x24 ), "\u00DC" );
		ext1Characters.put( new Byte( (byte)0x25 ), "\u00FC" );
		ext1Characters.put( new Byte( (byte)0x26 ), "'" );
		ext1Characters.put( new Byte( (byte)0x27 ), "\u00A1" );
		ext1Characters.put( new Byte( (byte)0x28 ), "*" );
		ext1Characters.put( new Byte( (byte)0x29 ), "'" );
		ext1Characters.put( new Byte( (byte)0x2A ), "_" );
		ext1Characters.put( new Byte( (byte)0x2B ), "\u00A9" );
		ext1Characters.put( new Byte( (byte)0x2C ), "\u2120" );
		ext1Characters.put( new Byte( (byte)0x2D ), "\u00C1" );
		ext1Characters.put( new Byte( (byte)0x2E ), "\"" );
		ext1Characters.put( new Byte( (byte)0x2F ), "\"" );
		ext1Characters.put( new Byte( (byte)0x30 ), "\u00C0" );
		ext1Characters.put( new Byte( (byte)0x31 ), "\u00C2" );
		ext1Characters.put( new Byte( (byte)0x32 ), "\u00C7" );
		ext1Characters.put( new Byte( (byte)0x33 ), "\u00C8" );
		ext1Characters.put( new Byte( (byte)0x34 ), "\u00CA" );
		ext1Characters.put( new Byte( (byte)0x35 ), "\u00CB" );
		ext1Characters.put( new Byte( (byte)0x36 ), "\u00EB" );
		ext1Characters.put( new Byte( (byte)0x37 ), "\u00CE" );
		ext1Characters.put( new Byte( (byte)0x38 ), "\u00CF" );
		ext1Characters.put( new Byte( (byte)0x39 ), "\u00EF" );
		ext1Characters.put( new Byte( (byte)0x3A ), "\u00D4" );
		ext1Characters.put( new Byte( (byte)0x3B ), "\u00D9" );
		ext1Characters.put( new Byte( (byte)0x3C ), "\u00F9" );
		ext1Characters.put( new Byte( (byte)0x3D ), "\u00DB" );
		ext1Characters.put( new Byte( (byte)0x3E ), "\u00AB" );
		ext1Characters.put( new Byte( (byte)0x3F ), "\u00BB" );

		// Covers the same thirty-two keys as ext1Characters, 0x20 to 0x3F, so the caller must
		// choose which table applies; the byte alone does not tell. Values repeat here too: 0x3C
		// to 0x3F all yield "+".
		ext2Characters   = new HashMap();
		ext2Characters.put( new Byte( (byte)0x20 ), "\u00C3" );
		ext2Characters.put( new Byte( (byte)0x21 ), "\u00E3" );
		ext2Characters.put( new Byte( (byte)0x22 ), "\u00ED" );
		ext2Characters.put( new Byte( (byte)0x23 ), "\u00CC" );
		ext2Characters.put( new Byte( (byte)0x24 ), "\u00EC" );
		ext2Characters.put( new Byte( (byte)0x25 ), "\u00D2" );
		ext2Characters.put( new Byte( (byte)0x26 ), "\u00F2" );
		ext2Characters.put( new Byte( (byte)0x27 ), "\u00D5" );
		ext2Characters.put( new Byte( (byte)0x28 ), "\u00F5" );
		ext2Characters.put( new Byte( (byte)0x29 ), "{" );
		ext2Characters.put( new Byte( (byte)0x2A ), "}" );
		ext2Characters.put( new Byte( (byte)0x2B ), "\\" );
		ext2Characters.put( new Byte( (byte)0x2C ), "^" );
		ext2Characters.put( new Byte( (byte)0x2D ), "_" );
		ext2Characters.put( new Byte( (byte)0x2E ), "|" );
		ext2Characters.put( new Byte( (byte)0x2F ), "~" );
		ext2Characters.put( new Byte( (byte)0x30 ), "\u00C4" );
		ext2Characters.put( new Byte( (byte)0x31 ), "\u00E4" );
		ext2Characters.put( new Byte( (byte)0x32 ), "\u00D6" );
		ext2Characters.put( new Byte( (byte)0x33 ), "\u00F6" );
		ext2Characters.put( new Byte( (byte)0x34 ), "\u00DF" );
		ext2Characters.put( new Byte( (byte)0x35 ), "\u00A5" );
		ext2Characters.put( new Byte( (byte)0x36 ), "\u00A4" );
		ext2Characters.put( new Byte( (byte)0x37 ), "|" );
		ext2Characters.put( new Byte( (byte)0x38 ), "\u00C5" );
		ext2Characters.put( new Byte( (byte)0x39 ), "\u00E5" );
		ext2Characters.put( new Byte( (byte)0x3A ), "\u00D8" );
		ext2Characters.put( new Byte( (byte)0x3B ), "\u00E8" );
		ext2Characters.put( new Byte( (byte)0x3C ), "+" );
		ext2Characters.put( new Byte( (byte)0x3D ), "+" );
		ext2Characters.put( new Byte( (byte)0x3E ), "+" );
		ext2Characters.put( new Byte( (byte)0x3F ), "+" );

		//---------------------------------
		//     Load pacCodes
		//---------------------------------
		pacCodes = new HashMap();
		// pacCodes holds keys 0x40 to 0x5F in pairs. Each even key uses the four-argument
		// constructor, and the odd key after it repeats the same four values through the
		// six-argument form with false, true, so the two differ only in that last flag. For 0x40
		// to 0x4D the second argument is 0 and the third climbs by one per pair, from 5 at 0x40
		// and 0x41 to 11 at 0x4C and 0x4D.
		pacCodes.put( new Byte( (byte)0x40 ), new ccPacData(  1,  0,  5,  0 ) );
		pacCodes.put( new Byte( (byte)0x41 ), new ccPacData(  1,  0,  5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x42 ), new ccPacData(  1,  0,  6,  0 ) );
		pacCodes.put( new Byte( (byte)0x43 ), new ccPacData(  1,  0,  6,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x44 ), new ccPacData(  1,  0,  7,  0 ) );
		pacCodes.put( new Byte( (byte)0x45 ), new ccPacData(  1,  0,  7,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x46 ), new ccPacData(  1,  0,  8,  0 ) );
		pacCodes.put( new Byte( (byte)0x47 ), new ccPacData(  1,  0,  8,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x48 ), new ccPacData(  1,  0,  9,  0 ) );
		pacCodes.put( new Byte( (byte)0x49 ), new ccPacData(  1,  0,  9,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x4A ), new ccPacData(  1,  0,  10, 0 ) );
		pacCodes.put( new Byte( (byte)0x4B ), new ccPacData(  1,  0,  10, 0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x4C ), new ccPacData(  1,  0,  11, 0 ) );
		pacCodes.put( new Byte( (byte)0x4D ), new ccPacData(  1,  0,  11, 0,  false, true ) );
		// 0x4E and 0x4F break the climb: the third argument returns to 5 and the fifth argument
		// becomes true, and 0x4F also sets the last flag.
		pacCodes.put( new Byte( (byte)0x4E ), new ccPacData(  1,  0,  5,  0,  true,  false ) );
		pacCodes.put( new Byte( (byte)0x4F ), new ccPacData(  1,  0,  5,  0,  true,  true ) );
		pacCodes.put( new Byte( (byte)0x50 ), new ccPacData(  1,  0,  5,  0 ) );
		pacCodes.put( new Byte( (byte)0x51 ), new ccPacData(  1,  0,  5,  0,  false, true ) );
		// From 0x50 the third argument stays 5 and the second steps by 4 per pair, giving (key -
		// 0x50) / 2 * 4. For example, 0x53 gives 3 / 2 * 4 = 4, and 0x5F gives 14 / 2 * 4 = 28.
		pacCodes.put( new Byte( (byte)0x52 ), new ccPacData(  1,  4,  5,  0 ) );
		pacCodes.put( new Byte( (byte)0x53 ), new ccPacData(  1,  4,  5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x54 ), new ccPacData(  1,  8,  5,  0 ) );
		pacCodes.put( new Byte( (byte)0x55 ), new ccPacData(  1,  8,  5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x56 ), new ccPacData(  1,  12, 5,  0 ) );
		pacCodes.put( new Byte( (byte)0x57 ), new ccPacData(  1,  12, 5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x58 ), new ccPacData(  1,  16, 5,  0 ) );
		pacCodes.put( new Byte( (byte)0x59 ), new ccPacData(  1,  16, 5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x5A ), new ccPacData(  1,  20, 5,  0 ) );
		pacCodes.put( new Byte( (byte)0x5B ), new ccPacData(  1,  20, 5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x5C ), new ccPacData(  1,  24, 5,  0 ) );
		pacCodes.put( new Byte( (byte)0x5D ), new ccPacData(  1,  24, 5,  0,  false, true ) );
		pacCodes.put( new Byte( (byte)0x5E ), new ccPacData(  1,  28, 5,  0 ) );
		pacCodes.put( new Byte( (byte)0x5F ), new ccPacData(  1,  28, 5,  0,  false, true ) );

		//---------------------------------
		//     Load midRowCodes
		//---------------------------------
		midRowCodes = new HashMap();
		// Uses the same even/odd pairing and the same third-argument run of 5 to 11 as pacCodes
		// 0x40 to 0x4D, shifted to keys 0x20 to 0x2D, but every entry has first argument 0 and
		// second argument -1.
		midRowCodes.put( new Byte( (byte)0x20 ), new ccPacData(  0,  -1, 5,  0 ) );
		midRowCodes.put( new Byte( (byte)0x21 ), new ccPacData(  0,  -1, 5,  0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x22 ), new ccPacData(  0,  -1, 6,  0 ) );
		midRowCodes.put( new Byte( (byte)0x23 ), new ccPacData(  0,  -1, 6,  0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x24 ), new ccPacData(  0,  -1, 7,  0 ) );
		midRowCodes.put( new Byte( (byte)0x25 ), new ccPacData(  0,  -1, 7,  0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x26 ), new ccPacData(  0,  -1, 8,  0 ) );
		midRowCodes.put( new Byte( (byte)0x27 ), new ccPacData(  0,  -1, 8,  0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x28 ), new ccPacData(  0,  -1, 9,  0 ) );
		midRowCodes.put( new Byte( (byte)0x29 ), new ccPacData(  0,  -1, 9,  0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x2A ), new ccPacData(  0,  -1, 10, 0 ) );
		midRowCodes.put( new Byte( (byte)0x2B ), new ccPacData(  0,  -1, 10, 0,  false, true ) );
		midRowCodes.put( new Byte( (byte)0x2C ), new ccPacData(  0,  -1, 11, 0 ) );
		midRowCodes.put( new Byte( (byte)0x2D ), new ccPacData(  0,  -1, 11, 0,  false, true ) );
		// The last pair sets the fifth argument true, as pacCodes 0x4E and 0x4F do, but with the
		// third argument 0 instead of 5.
		midRowCodes.put( new Byte( (byte)0x2E ), new ccPacData(  0,  -1, 0,  0,  true,  false ) );
		midRowCodes.put( new Byte( (byte)0x2F ), new ccPacData(  0,  -1, 0,  0,  true,  true ) );

		//---------------------------------
		//     Load attrCodes
		//---------------------------------
		attrCodes = new HashMap();
		// Every entry has 0, -1 and 0 as its first three arguments; only the fourth varies,
		// covering 12 to 27 with no repeats. Even keys 0x20 to 0x2C carry 13 to 19, and each odd
		// key carries its even neighbour's value plus 8 (0x24 gives 15 and 0x25 gives 23). The
		// final pair wraps to 12 and 20.
		attrCodes.put( new Byte( (byte)0x20 ), new ccPacData( 0, -1, 0, 13 ) );
		attrCodes.put( new Byte( (byte)0x21 ), new ccPacData( 0, -1, 0, 21 ) );
		attrCodes.put( new Byte( (byte)0x22 ), new ccPacData( 0, -1, 0, 14 ) );
		attrCodes.put( new Byte( (byte)0x23 ), new ccPacData( 0, -1, 0, 22 ) );
		attrCodes.put( new Byte( (byte)0x24 ), new ccPacData( 0, -1, 0, 15 ) );
		attrCodes.put( new Byte( (byte)0x25 ), new ccPacData( 0, -1, 0, 23 ) );
		attrCodes.put( new Byte( (byte)0x26 ), new ccPacData( 0, -1, 0, 16 ) );
		attrCodes.put( new Byte( (byte)0x27 ), new ccPacData( 0, -1, 0, 24 ) );
		attrCodes.put( new Byte( (byte)0x28 ), new ccPacData( 0, -1, 0, 17 ) );
		attrCodes.put( new Byte( (byte)0x29 ), new ccPacData( 0, -1, 0, 25 ) );
		attrCodes.put( new Byte( (byte)0x2A ), new ccPacData( 0, -1, 0, 18 ) );
		attrCodes.put( new Byte( (byte)0x2B ), new ccPacData( 0, -1, 0, 26 ) );
		attrCodes.put( new Byte( (byte)0x2C ), new ccPacData( 0, -1, 0, 19 ) );
		attrCodes.put( new Byte( (byte)0x2D ), new ccPacData( 0, -1, 0, 27 ) );
		attrCodes.put( new Byte( (byte)0x2E ), new ccPacData( 0, -1, 0, 12 ) );
		attrCodes.put( new Byte( (byte)0x2F ), new ccPacData( 0, -1, 0, 20 ) );

		//---------------------------------
		//     Load extraCodes
		//---------------------------------
		extraCodes = new HashMap();
		// extraCodes is sparse, with six keys: 0x21 to 0x23 and 0x2D to 0x2F. Lookups of 0x20 or
		// of 0x24 to 0x2C therefore return null. The first three entries put 1002 in the first
		// argument and 1, 2 or 3 in the second, following the key's low digit.
		extraCodes.put( new Byte( (byte)0x21 ), new ccPacData( 1002, 1, 0, 0 ) );
		extraCodes.put( new Byte( (byte)0x22 ), new ccPacData( 1002, 2, 0, 0 ) );
		extraCodes.put( new Byte( (byte)0x23 ), new ccPacData( 1002, 3, 0, 0 ) );
		// 0x2D continues the fourth-argument series of attrCodes with 28, one past its highest
		// value of 27. 0x2E and 0x2F form one more even/odd pair, like those in midRowCodes, with
		// third argument 4.
		extraCodes.put( new Byte( (byte)0x2D ), new ccPacData(    0, -1, 0, 28 ) );
		extraCodes.put( new Byte( (byte)0x2E ), new ccPacData(    0, -1, 4, 0  ) );
		extraCodes.put( new Byte( (byte)0x2F ), new ccPacData(    0, -1, 4, 0, false,  true ) );
	}

	//=================================================================
	//     Public Methods         
	//=================================================================
	/**
	 * Singleton Method
	 *
	 * @return ccTables
	 */
	public static ccTables getInstance() 
	{
		// Returns the single instance built at class initialization, with no locking or lazy
		// creation, so every caller gets the same maps.
		return instance;
	}
}
