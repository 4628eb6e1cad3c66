package com.briberia.icontrol.service;

/**
 * <code>ServiceTokenHandler</code> parses
 * the standard iControl <code>iComponent</code> tokens.
 *
 * Token format: 
 * [IP]_[ComPort]_[FrameType]_[FrameID]_[SlotID]_[ModuleID]
 */


public class ServiceTokenHandler {

	/**
	 * FrameType for a SOLO "frame"
	 */
	public static final int SOLO_INDEX 		= 1;  	
	/**
	 * These values index FRAME_TYPE_NAMES; 0 stands for an unknown type.
	 */
	public static final int QUARTET_INDEX 	= 2;
	public static final int SYMPHONIE_INDEX = 3;
	public static final int QUARTET2_INDEX 	= 4;
	
	/**
	 * FrameName
	 * 
	 */
	public static final String SOLO 		= "SOLO";
	public static final String QUARTET 		= "QUARTET";
	public static final String SYMPHONIE 	= "SYMPHONIE";
	public static final String QUARTET2		= "QUARTET2";
	
	/**
	 * Just a use for the enum like workaround...
	 */
	private static final String[] FRAME_TYPE_NAMES = {"", "SOLO", "QUARTET", "SYMPHONIE", "QUARTET2"};

	/**
	 * regex used to parse the <code>iComponent</code> token
	 */
	public static final String REGEX = "_";
	
	
	/**
	 * Location of each element, counted from the end of the token
	 */
	public static final int FRAMETYPE = 4;
	/**
	 * Positions count back from the end. With six parts, FRAMETYPE 4 is index 2 and MODELNUM 1 is
	 * the last part.
	 */
	public static final int FRAMEADR = 3;
	public static final int SLOT = 2;
	public static final int MODELNUM = 1;
	
	private String operatingSystem;


	/**
	 * default constructor 
	 */
	public ServiceTokenHandler() {
		operatingSystem = System.getProperty("os.name");
	}


	/**
	 * Get the IP address from an iControl token
	 * @param token  iControl token
	 * @return  String IP address
	 */
	public String getIpFromMessageToken (String token) {
		// Returns everything before the first '_'. A token with no '_' makes substring throw.
		int index = token.indexOf('_');
		return token.substring(0, index);
	}

	/**
	 * Get the COM port address from an iControl token
	 * @param token  iControl token
	 * @return  int COM port address or -1 if not found
	 */
	public int getComFromMessageToken (String token) {

		String[] tokenSplit = token.split(REGEX);	

		int length = tokenSplit.length;
		int comIndex = 0;
		String port = "";
		for(int i = 0 ; i < length; i++) {
			// Takes the first part containing "tty" or "COM". An index of 0 counts as not found,
			// so part 0 is never used; "COM3" gives 3.
			if(tokenSplit[i].matches(".*tty.*")){
				comIndex = i;
				break;
			}
			else if(tokenSplit[i].matches(".*COM.*")){
				comIndex = i;
				break;
			}
		}

		//search all digits to get COM port as set in siteview
		if (comIndex != 0){
			port = GetDigitFromString(tokenSplit[comIndex]);
		}
		if (!port.equals("")) {
			return Integer.parseInt(port);
		} 
		return -1;
	}


	/**
	 * Get the FrameType from an iControl token
	 * @param token  iControl token
	 * @return  int FrameType, or 0 if the token could not be processed
	 */
	public int getIntFrameTypeFromMessageToken (String token) {

		String[] tokenSplit = token.split(REGEX);	

		int length = tokenSplit.length;

		if (tokenSplit[length-FRAMETYPE].equals(SOLO)) {
			return SOLO_INDEX;
		}
		else if (tokenSplit[length-FRAMETYPE].equals(QUARTET2)){
			return QUARTET2_INDEX;
		}
		else if (tokenSplit[length-FRAMETYPE].equals(QUARTET)){
			return QUARTET_INDEX;
		}
		else if (tokenSplit[length-FRAMETYPE].equals(SYMPHONIE)){
			return SYMPHONIE_INDEX;
		}
		return 0;
	}

	/**
	 * Get the FrameName from an iControl token
	 * @param token  iControl token
	 * @return  String FrameName, or "" if the token could not be processed
	 */
	public String getStringFrameTypeFromMessageToken (String token) {
		// An unknown type maps to index 0, which is "".
		return FRAME_TYPE_NAMES[getIntFrameTypeFromMessageToken(token)];
	}

	/**
	 * Get the FrameID from an iControl token
	 * @param token  iControl token
	 * @return byte FrameID, or 0 if the token could not be processed
	 */
	public byte getFrameIDFromMessageToken (String token){

		String[] tokenSplit = token.split(REGEX);	

		int length = tokenSplit.length;
		int frameType = getIntFrameTypeFromMessageToken(token);
		if ((frameType == SOLO_INDEX) ||(frameType == SYMPHONIE_INDEX) || (frameType == QUARTET_INDEX) || (frameType == QUARTET2_INDEX)) {
			// The frame ID is parsed only if it starts with a digit, so "03" gives 3. Values above
			// 127 throw NumberFormatException.
			if (Character.isDigit(tokenSplit[length-FRAMEADR].charAt(0)))
				return Byte.parseByte(tokenSplit[length-FRAMEADR]);
			return (byte) 0;
		}

		return 0; // unknown frametype
	}

	private String GetDigitFromString(String s){
		/*
		 * return only the digits of the string
		 */

		String digit  = "";
		for(int i = 0 ; i < s.length(); i++){
			if(Character.isDigit(s.charAt(i))) {
				digit += s.charAt(i);
			}
		}
		return digit;
	}

	/**
	 * Get the FrameSlot from an iControl token
	 * @param token  iControl token
	 * @return byte SlotID
	 */
	public byte getFrameSlotFromMessageToken (String token)	{

		String slotNum = "";

		String[] tokenSplit = token.split(REGEX);	

		int length = tokenSplit.length;
		// "SLOT05" gives 5 and "SLOTXX" gives -1. createToken writes the slot plus one, and this
		// does not subtract it.
		slotNum = GetDigitFromString(tokenSplit[length-SLOT]);
		if(slotNum.equals("")){
			return -1;
		}
		return Byte.parseByte(slotNum);
	}

	/**
	 * Get the Module ID from an iControl token
	 * @param token iControl token  
	 * @return int ModuleID should return -1 if it s not found
	 */
	public int getModuleIDFromMessageToken (String token) {

			String[] tokenSplit = token.split(REGEX);	

			int length = tokenSplit.length;
			// "MODULEID0123" gives 123 and "MODULEIDXXXX" gives -1.
			String module = GetDigitFromString(tokenSplit[length-MODELNUM]);
			if(module.equals("")){
				return -1;
			}
			return Integer.parseInt(module);
	}

	/**
	 * Create an iControl Token from the variables
	 * @param frameType
	 * @param ModuleFrameId
	 * @param moduleSlot
	 * @param modelId
	 * @param comPort
	 * @param iP
	 */
	public String createToken(String frameType, byte ModuleFrameId,
			byte moduleSlot, short modelId, String comPort, String iP) {

		String moduleId;
		String moduleSlotString;

		// Padded to two digits, so 3 becomes "03".
		String frameId = Byte.toString(ModuleFrameId);
		if (frameId.length() < 2) {
			frameId = "0"+frameId;
		}

		// -1 marks an unknown slot. Otherwise the slot is written one higher, so 4 becomes
		// "SLOT05". A slot of 127 wraps to -128 on the increment.
		if (moduleSlot == -1) {
			moduleSlotString = "SLOTXX";
		} else {
			moduleSlot++;
			moduleSlotString = Byte.toString(moduleSlot);
			moduleSlotString = new String("SLOT00".substring(0, "SLOT00".length()
					- moduleSlotString.length()))
					+ moduleSlotString;
		}

		if (modelId == -1) {
			moduleId = "MODULEIDXXXX";
		} else {
			moduleId = Short.toString(modelId);
			// The model ID is zero-padded into the prefix, so 123 becomes "MODULEID0123".
			moduleId = new String("MODULEID0000".substring(0,
					"MODULEID0000".length() - moduleId.length()))
					+ moduleId;
		}

		return iP + '_' + comPort + '_' + frameType + '_' + frameId
		+ '_' + moduleSlotString + '_' + moduleId;
	}

}
