/*
 * Builds a single shared set of lookup maps that turn one code byte into a displayable Character,
 * a CCControlData action or a ccData style entry. Every map is a raw HashMap keyed by Byte, filled
 * only in the private constructor, and reached through getInstance, which returns the same eagerly
 * created object to every caller. The caller picks which map to consult for a byte, and a lookup
 * changes nothing in the tables. The fields are public and non-final, so a put or reassignment by
 * one caller changes the lookups of all the others.
 */
package com.briberia.icontrol.tools.ccparser2;

import java.awt.Color;
import java.util.HashMap;

/**
 * Lookup tables from a code byte to characters, control actions and style data. Keys overlap
 * between tables, so the table a caller picks decides the meaning: 0x2a is 'á' in stdCharacters,
 * '_' in ext1Characters, '}' in ext2Characters and TR in ctrlCodes.
 */
public class CCTables
{
    /**
     * Holds 11 keys, 0x23 and 0x2a through 0x7f; get on any other byte, plain letters included,
     * returns null. Lookups need a Byte key: an Integer such as Integer.valueOf(0x2a) never equals
     * a Byte, so get returns null even for a listed code.
     */
    public HashMap stdCharacters;
    /**
     * 16 keys, 0x30 through 0x3f, one for each value of the low nibble.
     */
    public HashMap specialCharacters;
    /**
     * 32 keys, 0x20 through 0x3f; several keys share a value (0x20 and 0x2d both give 'Á', 0x26
     * and 0x29 both an apostrophe, 0x2e and 0x2f both a double quote), so the map can't be
     * inverted one-to-one to encode text.
     */
    public HashMap ext1Characters;
    /**
     * 32 keys, 0x20 through 0x3f; 0x2e and 0x37 both give '|', and 0x3c through 0x3f all give '+'.
     */
    public HashMap ext2Characters;
    /**
     * 16 keys, 0x20 through 0x2f, each to a CCControlData whose switchMode is CC for RCL, RUP, RDC
     * and EOC, TEXT for TR and RTD, and NO_CHANGE for the other nine.
     */
    public HashMap ctrlCodes;
    /**
     * 32 keys, 0x40 through 0x5f, each to a ccData whose second int is 0 for keys up to 0x51 and a
     * multiple of 4, up to 28, from 0x52 on.
     */
    public HashMap pacCodes;
    /**
     * 16 keys, 0x20 through 0x2f; the second int is -1 in every entry, never one of the PAC values
     * 0 to 28.
     */
    public HashMap midRowCodes;
    /**
     * 16 keys, 0x20 through 0x2f; each entry sets only the fourth ccData argument, a Color, and
     * passes null as the third.
     */
    public HashMap attrCodes;
    /**
     * Six keys in two groups: 0x21 to 0x23, and 0x2d to 0x2f.
     */
    public HashMap extraCodes;

    /**
     * Built during class initialization, which the JVM runs once under its own lock, so each
     * getInstance call from any thread sees this object with every map already filled.
     */
    private static CCTables instance = new CCTables();


    /**
     * Private, so getInstance is the only way to reach the tables; this body runs once, from the
     * static field initializer above.
     */
    private CCTables()
    {
        // Keys are boxed with new Byte and values with new Character; HashMap matches keys by
        // equals, so a caller's Byte.valueOf(b) finds the entry even though it is a different
        // object.
        stdCharacters = new HashMap();
        // standard (ASCII) characters
        stdCharacters.put(new Byte((byte)0x23), new Character('#'));
        // Code 0x2a is '*' in ASCII, but this map returns U+00E1, so a caller using this map shows
        // 'á' for that byte.
        stdCharacters.put(new Byte((byte)0x2a), new Character((char)0xe1)); // 'á'
        stdCharacters.put(new Byte((byte)0x5c), new Character((char)0xe9)); // 'é'
        stdCharacters.put(new Byte((byte)0x5e), new Character((char)0xed)); // 'í'
        stdCharacters.put(new Byte((byte)0x5f), new Character((char)0xf3)); // 'ó'
        stdCharacters.put(new Byte((byte)0x60), new Character((char)0xfa)); // 'ú'
        stdCharacters.put(new Byte((byte)0x7b), new Character((char)0xe7)); // 'ç'
        stdCharacters.put(new Byte((byte)0x7c), new Character((char)0xf7)); // '÷'
        stdCharacters.put(new Byte((byte)0x7d), new Character((char)0xd1)); // 'Ñ'
        stdCharacters.put(new Byte((byte)0x7e), new Character((char)0xf1)); // 'ñ'
        // 0x2588 lies outside Latin-1 yet fits one char, so every value stays a single Character;
        // the same holds for 0x2122, 0x266a and 0x2120 below.
        stdCharacters.put(new Byte((byte)0x7f), new Character((char)0x2588)); // full block

        specialCharacters = new HashMap();
        // special characters
        specialCharacters.put(new Byte((byte)0x30), new Character((char)0xae)); // '®'
        specialCharacters.put(new Byte((byte)0x31), new Character((char)0xb0)); // '°'
        specialCharacters.put(new Byte((byte)0x32), new Character((char)0xbd)); // '½'
        specialCharacters.put(new Byte((byte)0x33), new Character((char)0xbf)); // '¿'
        specialCharacters.put(new Byte((byte)0x34), new Character((char)0x2122)); // '™'
        specialCharacters.put(new Byte((byte)0x35), new Character((char)0xa2)); // '¢'
        specialCharacters.put(new Byte((byte)0x36), new Character((char)0xa3)); // '£'
        specialCharacters.put(new Byte((byte)0x37), new Character((char)0x266a)); // EIGHTH NOTE
        specialCharacters.put(new Byte((byte)0x38), new Character((char)0xe0)); // 'à'
        // Key 0x39 maps to an ordinary U+0020 space, so a caller receiving it can't tell it apart
        // from a plain space.
        specialCharacters.put(new Byte((byte)0x39), new Character(' ')); // transparent space
        specialCharacters.put(new Byte((byte)0x3a), new Character((char)0xe8)); // 'è'
        specialCharacters.put(new Byte((byte)0x3b), new Character((char)0xe2)); // 'â'
        specialCharacters.put(new Byte((byte)0x3c), new Character((char)0xea)); // 'ê'
        specialCharacters.put(new Byte((byte)0x3d), new Character((char)0xee)); // 'î'
        specialCharacters.put(new Byte((byte)0x3e), new Character((char)0xf4)); // 'ô'
        specialCharacters.put(new Byte((byte)0x3f), new Character((char)0xfb)); // 'û'

        ext1Characters = new HashMap();
        // extended characters, pg. 1
        ext1Characters.put(new Byte((byte)0x20), new Character((char)0xc1)); // 'Á'
        ext1Characters.put(new Byte((byte)0x21), new Character((char)0xc9)); // 'É'
        ext1Characters.put(new Byte((byte)0x22), new Character((char)0xd3)); // 'Ó'
        ext1Characters.put(new Byte((byte)0x23), new Character((char)0xda)); // 'Ú'
        ext1Characters.put(new Byte((byte)0x24), new Character((char)0xdc)); // 'Ü'
        ext1Characters.put(new Byte((byte)0x25), new Character((char)0xfc)); // 'ü'
        ext1Characters.put(new Byte((byte)0x26), new Character('\''));
        ext1Characters.put(new Byte((byte)0x27), new Character((char)0xa1)); // '¡'
        ext1Characters.put(new Byte((byte)0x28), new Character('*'));
        ext1Characters.put(new Byte((byte)0x29), new Character('\''));
        ext1Characters.put(new Byte((byte)0x2a), new Character('_'));
        ext1Characters.put(new Byte((byte)0x2b), new Character((char)0xa9)); // '©'
        ext1Characters.put(new Byte((byte)0x2c), new Character((char)0x2120)); // '℠' Sign Script
        ext1Characters.put(new Byte((byte)0x2d), new Character((char)0xc1)); // 'Á'
        ext1Characters.put(new Byte((byte)0x2e), new Character('"'));
        ext1Characters.put(new Byte((byte)0x2f), new Character('"'));
        ext1Characters.put(new Byte((byte)0x30), new Character((char)0xc0)); // 'À'
        ext1Characters.put(new Byte((byte)0x31), new Character((char)0xc2)); // 'Â'
        ext1Characters.put(new Byte((byte)0x32), new Character((char)0xc7)); // 'Ç'
        ext1Characters.put(new Byte((byte)0x33), new Character((char)0xc8)); // 'È'
        ext1Characters.put(new Byte((byte)0x34), new Character((char)0xca)); // 'Ê'
        ext1Characters.put(new Byte((byte)0x35), new Character((char)0xcb)); // 'Ë'
        ext1Characters.put(new Byte((byte)0x36), new Character((char)0xeb)); // 'ë'
        ext1Characters.put(new Byte((byte)0x37), new Character((char)0xce)); // 'Î'
        ext1Characters.put(new Byte((byte)0x38), new Character((char)0xcf)); // 'Ï'
        ext1Characters.put(new Byte((byte)0x39), new Character((char)0xef)); // 'ï'
        ext1Characters.put(new Byte((byte)0x3a), new Character((char)0xd4)); // 'Ô'
        ext1Characters.put(new Byte((byte)0x3b), new Character((char)0xd9)); // 'Ù'
        ext1Characters.put(new Byte((byte)0x3c), new Character((char)0xf9)); // 'ù'
        ext1Characters.put(new Byte((byte)0x3d), new Character((char)0xdb)); // 'Û'
        ext1Characters.put(new Byte((byte)0x3e), new Character((char)0xab)); // '«'
        ext1Characters.put(new Byte((byte)0x3f), new Character((char)0xbb)); // '»'

        ext2Characters = new HashMap();
        // extended characters, pg. 2
        ext2Characters.put(new Byte((byte)0x20), new Character((char)0xc3)); // 'Ã'
        // Some values repeat other maps: 0x22 here gives 'í' as stdCharacters 0x5e does, and 0x3b
        // gives 'è' as specialCharacters 0x3a does.
        ext2Characters.put(new Byte((byte)0x21), new Character((char)0xe3)); // 'ã'
        ext2Characters.put(new Byte((byte)0x22), new Character((char)0xed)); // 'í'
        ext2Characters.put(new Byte((byte)0x23), new Character((char)0xcc)); // 'Ì'
        ext2Characters.put(new Byte((byte)0x24), new Character((char)0xec)); // 'ì'
        ext2Characters.put(new Byte((byte)0x25), new Character((char)0xd2)); // 'Ò'
        ext2Characters.put(new Byte((byte)0x26), new Character((char)0xf2)); // 'ò'
        ext2Characters.put(new Byte((byte)0x27), new Character((char)0xd5)); // 'Õ'
        ext2Characters.put(new Byte((byte)0x28), new Character((char)0xf5)); // 'õ'
        ext2Characters.put(new Byte((byte)0x29), new Character('{'));
        ext2Characters.put(new Byte((byte)0x2a), new Character('}'));
        ext2Characters.put(new Byte((byte)0x2b), new Character('\\'));
        ext2Characters.put(new Byte((byte)0x2c), new Character('^'));
        ext2Characters.put(new Byte((byte)0x2d), new Character('_'));
        ext2Characters.put(new Byte((byte)0x2e), new Character('|'));
        ext2Characters.put(new Byte((byte)0x2f), new Character('~'));
        ext2Characters.put(new Byte((byte)0x30), new Character((char)0xc4)); // 'Ä'
        ext2Characters.put(new Byte((byte)0x31), new Character((char)0xe4)); // 'ä'
        ext2Characters.put(new Byte((byte)0x32), new Character((char)0xd6)); // 'Ö'
        ext2Characters.put(new Byte((byte)0x33), new Character((char)0xf6)); // 'ö'
        ext2Characters.put(new Byte((byte)0x34), new Character((char)0xdf)); // 'ß'
        ext2Characters.put(new Byte((byte)0x35), new Character((char)0xa5)); // '¥'
        ext2Characters.put(new Byte((byte)0x36), new Character((char)0xa4)); // '¤'
        ext2Characters.put(new Byte((byte)0x37), new Character('|'));
        ext2Characters.put(new Byte((byte)0x38), new Character((char)0xc5)); // 'Å'
        ext2Characters.put(new Byte((byte)0x39), new Character((char)0xe5)); // 'å'
        ext2Characters.put(new Byte((byte)0x3a), new Character((char)0xd8)); // 'Ø'
        ext2Characters.put(new Byte((byte)0x3b), new Character((char)0xe8)); // 'è'
        // The four keys 0x3c to 0x3f collapse to the same '+', so which of the four codes arrived
        // can't be recovered from the returned character.
        ext2Characters.put(new Byte((byte)0x3c), new Character('+')); // UL corner
        ext2Characters.put(new Byte((byte)0x3d), new Character('+')); // UR corner
        ext2Characters.put(new Byte((byte)0x3e), new Character('+')); // LL corner
        ext2Characters.put(new Byte((byte)0x3f), new Character('+')); // LR corner

        // control codes GEN1
        ctrlCodes = new HashMap();

        // The parameter tells apart codes that share an action: 0x22 and 0x23 are both ALM with
        // parameter 0 and 1, and 0x25, 0x26 and 0x27 are all RUP with parameter 2, 3 and 4,
        // matching the row counts in the comments. So key 0x26 yields switchMode 1 (CC), action 5
        // (RUP), parameter 3.
        ctrlCodes.put(new Byte((byte)0x20), new CCControlData(CCControlData.CC, CCControlData.RCL, 0));
            // RCL - Resume Caption Loading
        ctrlCodes.put(new Byte((byte)0x21), new CCControlData(CCControlData.NO_CHANGE, CCControlData.BS, 0));
            // BS - Backspace
        ctrlCodes.put(new Byte((byte)0x22), new CCControlData(CCControlData.NO_CHANGE, CCControlData.ALM, 0));
            // ALM - Alarm off
        ctrlCodes.put(new Byte((byte)0x23), new CCControlData(CCControlData.NO_CHANGE, CCControlData.ALM, 1));
            // ALM - Alarm on
        ctrlCodes.put(new Byte((byte)0x24), new CCControlData(CCControlData.NO_CHANGE, CCControlData.DER, 0));
            // DER - Delete to End of Row
        ctrlCodes.put(new Byte((byte)0x25), new CCControlData(CCControlData.CC, CCControlData.RUP, 2));
            // RUP - Roll-Up Captions: 2 rows
        ctrlCodes.put(new Byte((byte)0x26), new CCControlData(CCControlData.CC, CCControlData.RUP, 3));
            // RUP - Roll-Up Captions: 3 rows
        ctrlCodes.put(new Byte((byte)0x27), new CCControlData(CCControlData.CC, CCControlData.RUP, 4));
            // RUP - Roll-Up Captions: 4 rows
        ctrlCodes.put(new Byte((byte)0x28), new CCControlData(CCControlData.NO_CHANGE, CCControlData.FON, 1));
            // FON - Flash On
        ctrlCodes.put(new Byte((byte)0x29), new CCControlData(CCControlData.CC, CCControlData.RDC, 2));
            // RDC - Resume Direct Captioning
        ctrlCodes.put(new Byte((byte)0x2a), new CCControlData(CCControlData.TEXT, CCControlData.TR, 0));
            // TR - Text restart
        ctrlCodes.put(new Byte((byte)0x2b), new CCControlData(CCControlData.TEXT, CCControlData.RTD, 0));
            // RTD - Resume Text Display
        ctrlCodes.put(new Byte((byte)0x2c), new CCControlData(CCControlData.NO_CHANGE, CCControlData.EDM, 1));
            // EDM - Erase Displayed Memory
        ctrlCodes.put(new Byte((byte)0x2d), new CCControlData(CCControlData.NO_CHANGE, CCControlData.CR, 0));
            // CR - Carriage Return
        ctrlCodes.put(new Byte((byte)0x2e), new CCControlData(CCControlData.NO_CHANGE, CCControlData.ENM, 2));
            // ENM - Erase Non-Displayed Memory
        ctrlCodes.put(new Byte((byte)0x2f), new CCControlData(CCControlData.CC, CCControlData.EOC, 0));
            // EOC - End of Caption

        pacCodes = new HashMap();

        // Preamble Address Codes
        pacCodes.put(new Byte((byte)0x40), new ccData(0,0,Color.white,null));
        // Every odd key passes true as the last boolean, and every even key leaves it unset or
        // false; for example 0x43 is green with true, and 0x42 is green with the four-argument
        // form.
        pacCodes.put(new Byte((byte)0x41), new ccData(0,0,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x42), new ccData(0,0,Color.green,null));
        pacCodes.put(new Byte((byte)0x43), new ccData(0,0,Color.green,null,false,true));
        pacCodes.put(new Byte((byte)0x44), new ccData(0,0,Color.blue,null));
        pacCodes.put(new Byte((byte)0x45), new ccData(0,0,Color.blue,null,false,true));
        pacCodes.put(new Byte((byte)0x46), new ccData(0,0,Color.cyan,null));
        pacCodes.put(new Byte((byte)0x47), new ccData(0,0,Color.cyan,null,false,true));
        pacCodes.put(new Byte((byte)0x48), new ccData(0,0,Color.red,null));
        pacCodes.put(new Byte((byte)0x49), new ccData(0,0,Color.red,null,false,true));
        pacCodes.put(new Byte((byte)0x4a), new ccData(0,0,Color.yellow,null));
        pacCodes.put(new Byte((byte)0x4b), new ccData(0,0,Color.yellow,null,false,true));
        pacCodes.put(new Byte((byte)0x4c), new ccData(0,0,Color.magenta,null));
        pacCodes.put(new Byte((byte)0x4d), new ccData(0,0,Color.magenta,null,false,true));
        // 0x4e and 0x4f are the only PAC entries with the fifth argument true; both keep white as
        // the Color.
        pacCodes.put(new Byte((byte)0x4e), new ccData(0,0,Color.white,null,true,false));
        pacCodes.put(new Byte((byte)0x4f), new ccData(0,0,Color.white,null,true,true));
        // From 0x50 on, the Color stays white and the second int grows by 4 per pair of keys:
        // value = (key - 0x50) / 2 * 4 in integer division, so 0x56 gives 6 / 2 * 4 = 12, 0x51
        // gives 0, and 0x5f gives 15 / 2 * 4 = 7 * 4 = 28.
        pacCodes.put(new Byte((byte)0x50), new ccData(0,0,Color.white,null));
        pacCodes.put(new Byte((byte)0x51), new ccData(0,0,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x52), new ccData(0,4,Color.white,null));
        pacCodes.put(new Byte((byte)0x53), new ccData(0,4,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x54), new ccData(0,8,Color.white,null));
        pacCodes.put(new Byte((byte)0x55), new ccData(0,8,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x56), new ccData(0,12,Color.white,null));
        pacCodes.put(new Byte((byte)0x57), new ccData(0,12,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x58), new ccData(0,16,Color.white,null));
        pacCodes.put(new Byte((byte)0x59), new ccData(0,16,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x5a), new ccData(0,20,Color.white,null));
        pacCodes.put(new Byte((byte)0x5b), new ccData(0,20,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x5c), new ccData(0,24,Color.white,null));
        pacCodes.put(new Byte((byte)0x5d), new ccData(0,24,Color.white,null,false,true));
        pacCodes.put(new Byte((byte)0x5e), new ccData(0,28,Color.white,null));
        pacCodes.put(new Byte((byte)0x5f), new ccData(0,28,Color.white,null,false,true));

        midRowCodes = new HashMap();

        // Mid Row Codes
        midRowCodes.put(new Byte((byte)0x20), new ccData(0,-1,Color.white,null));
        // Keys 0x20 to 0x2d repeat the Color and flag layout of PAC keys 0x40 to 0x4d offset by
        // 0x20 (0x22 is green like 0x42), but with -1 in place of 0 as the second int.
        midRowCodes.put(new Byte((byte)0x21), new ccData(0,-1,Color.white,null,false,true));
        midRowCodes.put(new Byte((byte)0x22), new ccData(0,-1,Color.green,null));
        midRowCodes.put(new Byte((byte)0x23), new ccData(0,-1,Color.green,null,false,true));
        midRowCodes.put(new Byte((byte)0x24), new ccData(0,-1,Color.blue,null));
        midRowCodes.put(new Byte((byte)0x25), new ccData(0,-1,Color.blue,null,false,true));
        midRowCodes.put(new Byte((byte)0x26), new ccData(0,-1,Color.cyan,null));
        midRowCodes.put(new Byte((byte)0x27), new ccData(0,-1,Color.cyan,null,false,true));
        midRowCodes.put(new Byte((byte)0x28), new ccData(0,-1,Color.red,null));
        midRowCodes.put(new Byte((byte)0x29), new ccData(0,-1,Color.red,null,false,true));
        midRowCodes.put(new Byte((byte)0x2a), new ccData(0,-1,Color.yellow,null));
        midRowCodes.put(new Byte((byte)0x2b), new ccData(0,-1,Color.yellow,null,false,true));
        midRowCodes.put(new Byte((byte)0x2c), new ccData(0,-1,Color.magenta,null));
        midRowCodes.put(new Byte((byte)0x2d), new ccData(0,-1,Color.magenta,null,false,true));
        // 0x2e and 0x2f pass null as the Color, unlike PAC keys 0x4e and 0x4f, which pass white;
        // only the booleans mark them.
        midRowCodes.put(new Byte((byte)0x2e), new ccData(0,-1,null,null,true,false));
        midRowCodes.put(new Byte((byte)0x2f), new ccData(0,-1,null,null,true,true));

        // Even keys 0x20 to 0x2e use the java.awt Color constants, whose alpha is 255, and each
        // odd key builds the same hue with alpha 0x7f.
        attrCodes = new HashMap();
        // background attribute codes (opaque and semi-transparent colors)
        attrCodes.put(new Byte((byte)0x20), new ccData(0,-1,null,Color.white));
        // Alpha 0x7f is 127 of 255, about half opacity; the non-zero channels of the half-alpha
        // colors drop to 0xc8 (200), except white, which keeps 0xff.
        attrCodes.put(new Byte((byte)0x21), new ccData(0,-1,null,new Color(0xff, 0xff, 0xff, 0x7f)));
        attrCodes.put(new Byte((byte)0x22), new ccData(0,-1,null,Color.green));
        attrCodes.put(new Byte((byte)0x23), new ccData(0,-1,null,new Color(0x00, 0xc8, 0x00, 0x7f)));
        attrCodes.put(new Byte((byte)0x24), new ccData(0,-1,null,Color.blue));
        attrCodes.put(new Byte((byte)0x25), new ccData(0,-1,null,new Color(0x00, 0x00, 0xc8, 0x7f)));
        attrCodes.put(new Byte((byte)0x26), new ccData(0,-1,null,Color.cyan));
        attrCodes.put(new Byte((byte)0x27), new ccData(0,-1,null,new Color(0x00, 0xc8, 0xc8, 0x7f)));
        attrCodes.put(new Byte((byte)0x28), new ccData(0,-1,null,Color.red));
        attrCodes.put(new Byte((byte)0x29), new ccData(0,-1,null,new Color(0xc8, 0x00, 0x00, 0x7f)));
        attrCodes.put(new Byte((byte)0x2a), new ccData(0,-1,null,Color.yellow));
        attrCodes.put(new Byte((byte)0x2b), new ccData(0,-1,null,new Color(0xc8, 0xc8, 0x00, 0x7f)));
        attrCodes.put(new Byte((byte)0x2c), new ccData(0,-1,null,Color.magenta));
        attrCodes.put(new Byte((byte)0x2d), new ccData(0,-1,null,new Color(0xc8, 0x00, 0xc8, 0x7f)));
        // 0x2e and 0x2f are black at full and half alpha, the only pair whose color has no
        // non-zero channel.
        attrCodes.put(new Byte((byte)0x2e), new ccData(0,-1,null,Color.black));
        attrCodes.put(new Byte((byte)0x2f), new ccData(0,-1,null,new Color(0x00, 0x00, 0x00, 0x7f)));

        extraCodes = new HashMap();
        // extra codes
        extraCodes.put(new Byte((byte)0x21), new ccData(0x3ea,0x1,null,null));
        // 0x21 to 0x23 are the only entries in any table with a non-zero first int; all three
        // share that value, and the second int equals the key minus 0x20, so 0x22 gives 0x2.
        extraCodes.put(new Byte((byte)0x22), new ccData(0x3ea,0x2,null,null));
        extraCodes.put(new Byte((byte)0x23), new ccData(0x3ea,0x3,null,null));

        // change background and foreground color
        extraCodes.put(new Byte((byte)0x2d), new ccData(0,-1,null,new Color(0x00, 0x00, 0x00, 0x7f)));
        // 0x2e and 0x2f set the third argument to Color.black, which no PAC or midRow entry uses,
        // and 0x2f also passes true as the last boolean; 0x2d above instead sets only the fourth
        // argument, to the same half-alpha black as attrCodes 0x2f.
        extraCodes.put(new Byte((byte)0x2e), new ccData(0,-1,Color.black,null));
        extraCodes.put(new Byte((byte)0x2f), new ccData(0,-1,Color.black,null,false,true));

    }

    /**
     * Returns the object built at class load, without locking or allocating; every call yields the
     * same reference, so a change to any of its maps is visible to every holder.
     */
    public static CCTables getInstance()
    {
        return instance;
    }
}
