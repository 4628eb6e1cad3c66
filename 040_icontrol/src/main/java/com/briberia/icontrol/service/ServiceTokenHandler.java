package com.briberia.icontrol.service;

/**
 * This utility class is used to manipulate ServiceMessageToken
 * <p> </p>
 */

public class ServiceTokenHandler
{

// The supported frame type
public static final int SOLO_INDEX    = 1;
public static final int QUARTET_INDEX = 2; 
public static final int SYMPHONIE_INDEX = 3;
public static final int QUARTET2_INDEX = 4; 

public static final String SOLO   = "SOLO";
public static final String QUARTET = "QUARTET";
public static final String SYMPHONIE   = "SYMPHONIE";
public static final String QUARTET2 = "QUARTET2";    
/**
 * The constant array to map a frame type index to a frame type name
 */
private static final String[] FRAME_TYPE_NAMES = { "", SOLO, QUARTET, SYMPHONIE, QUARTET2};

// The regular expression that separate the different part of a message token.
public static final String REGEX = "_";

// The order of the different part of a message token, counted from its end
public static final int FRAMETYPE = 4;
/**
 * Offsets are subtracted from the split length, so parts are read from the end. For example,
 * ip_COM1_SOLO_05_SLOT03_MODULEID0012 has six parts, so FRAMETYPE picks index 2 (SOLO) and
 * MODULEID0012 is index 5.
 */
public static final int FRAMEADR = 3;
public static final int SLOT = 2;
public static final int MODELNUM = 1;



    private String operatingSystem;

 /**
 * Initialize the attributes of this instance.
 */
    public ServiceTokenHandler() {
        operatingSystem = System.getProperty("os.name");
    }
    
    public String getIpFromMessageToken(String token) {
        // Returns everything before the first underscore. A token without '_' makes indexOf return
        // -1, and substring then throws StringIndexOutOfBoundsException.
        int index = token.indexOf('_');
        return token.substring(0,index);
    }
    
/**
 * Return the COM Port from a message token
 * 
 * @param token message token from which the COM port must be extracted
 * @return the COM port or -1
 */
    public int getComFromMessageToken(String token) {
        String[] tokenSplit = token.split(REGEX);
        int length = tokenSplit.length;
        // Part 0 holds the IP, so index 0 also means not found. Only the first part containing tty
        // or COM is used.
        int comIndex = 0;
        String port = "";
        for (int i = 0;i < length; i++) {
            if (tokenSplit[i].matches(".*tty.*")||tokenSplit[i].matches(".*COM.*")){
                comIndex = i;
                break;
            }
        }
        if (comIndex != 0) {
            // All digits of the part are joined, so COM12 gives 12.
            port = GetDigitFromString(tokenSplit[comIndex]);
        }
        if (!port.equals("")) {
            return Integer.parseInt(port);
        } else {
            return -1;
        }
    }
    
/**
 * Return the frame type as an integer from a message token
 * 
 * @param token message token from which the frame type must be extracted
 * @return the Frame Type or 0
 */
    public int getIntFrameTypeFromMessageToken(String token) {
        String[] tokenSplit = token.split(REGEX);
        int length = tokenSplit.length;

		// The returned numbers match the *_INDEX constants and the FRAME_TYPE_NAMES positions. A
		// token with fewer than four parts makes the index negative and throws
		// ArrayIndexOutOfBoundsException.
		if (tokenSplit[length - FRAMETYPE].equals(SOLO))
            return 1;
		else if (tokenSplit[length - FRAMETYPE].equals(QUARTET2))
			return 4;
        else if (tokenSplit[length - FRAMETYPE].equals(QUARTET))
            return 2;
        else if (tokenSplit[length - FRAMETYPE].equals(SYMPHONIE))
            return 3;
        else
            return 0;
    }

/**
 * Return the frame type as a string from a message token
 * 
 * @param token message token from which the frame type must be extracted
 * @return the Frame Type or ""
 */
    public String getStringFrameTypeFromMessageToken(String token) {
        // An unknown type gives index 0, which maps to the empty name.
        return FRAME_TYPE_NAMES[getIntFrameTypeFromMessageToken(token)];
    }

/**
 * Return the frame ID from a message token
 *
 * @param token message token from which the frame ID must be extracted
 * @return the frame ID or 0
 */
    public byte getFrameIDFromMessageToken(String token){
        String[] tokenSplit = token.split(ServiceTokenHandler.REGEX);
        int length = tokenSplit.length;
        int frameType = getIntFrameTypeFromMessageToken(token);
        
		// For an unrecognised frame type the address part is not parsed and 0 is returned.
		if ((frameType != 1)&&(frameType != 3)&&(frameType != 2)&&(frameType != 4))
			return 0;
        // Only the first character is checked. Byte.parseByte still throws on a part such as 0A or
        // on a value above 127.
        if (Character.isDigit((tokenSplit[length - FRAMEADR]).charAt(0))) {
            return Byte.parseByte(tokenSplit[length - FRAMEADR]);
        }
        return 0;
    }
    
    /**
     * Keeps every digit in order and drops the rest. SLOT03 gives 03, and a part with no digits
     * gives an empty string.
     */
    private String GetDigitFromString(String s) {
        String digit = "";
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i)))
                digit += s.charAt(i);
        }
        return digit;
    }


/**
 * Return the slot from a message token
 *
 * @param token message token from which the slot must be extracted
 * @return the slot or -1
 */
    public byte getFrameSlotFromMessageToken(String token) {
        String slotNum ="";
        String[] tokenSplit = token.split(REGEX);
        int length = tokenSplit.length;
        // The slot is returned as written. createToken writes the slot plus one, so a slot of 2
        // comes back as 3. SLOTXX has no digits and yields -1.
        slotNum = GetDigitFromString(tokenSplit[length - SLOT]);
        if(slotNum.equals(""))
            return -1;
        else
            return Byte.parseByte(slotNum);
    }
    
/**
 * Return the moduleID index from a message token
 *
 * @param token message token from which the moduleID index must be extracted
 * @return the moduleID index or -1
 */
    public int getModuleIDFromMessageToken(String token) {
        String[] tokenSplit = token.split(REGEX);
        int length = tokenSplit.length;
        // MODULEIDXXXX has no digits and yields -1, while MODULEID0012 yields 12.
        String module = GetDigitFromString(tokenSplit[length - MODELNUM]);
        if (module.equals("")) 
            return -1;
        else
            return Integer.parseInt(module);
    }

    /**
     * Builds ip_comport_frametype_frameId_SLOTnn_MODULEIDnnnn, the layout the getters above read
     * from the end.
     */
    public String createToken(String frametype, byte frameid, byte frameslot, short moduleid, String comport, String ip) {
        String frameId;
        
        frameId = Byte.toString(frameid);
        // Pads to two characters, so 5 becomes 05.
        if (frameId.length() < 2) {
            frameId = '0' + frameId;
        }
        String frameSlot;
        if (frameslot == -1) {
            frameSlot = "SLOTXX";
        } else {
            // The slot is written one-based: slot 2 becomes SLOT03.
            frameslot++;
            frameSlot = Byte.toString(frameslot);
            final String SLOTSTRING    = "SLOT";
            final String SLOTSTRING_0 = SLOTSTRING+"00";
            // Left-pads to two digits by trimming zeros off SLOT00: 3 gives SLOT03 and 12 gives
            // SLOT12.
            frameSlot = SLOTSTRING_0.substring(0, SLOTSTRING_0.length()-frameSlot.length()) + frameSlot;
        }
        String moduleId;
        if (moduleid == -1) {
            moduleId = "MODULEIDXXXX";
        } else {
            moduleId = Short.toString(moduleid);
            final String MODULEID    = "MODULEID";
            final String MODULEID_0 = MODULEID+"0000";
            // Same padding to four digits: 12 gives MODULEID0012.
            moduleId = MODULEID_0.substring(0, MODULEID_0.length()-moduleId.length())+moduleId;
        }

        String messageToken = ip + '_' + comport + '_' + frametype + '_' + frameId + '_' + frameSlot + '_' + moduleId;
        return messageToken;
    }
}
