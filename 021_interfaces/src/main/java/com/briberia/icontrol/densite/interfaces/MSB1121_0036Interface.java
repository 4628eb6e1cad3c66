/*
 * Declares the state keys, card presence codes and slot tables for this card as interface
 * constants that implementing classes read by name. The three slot arrays each hold 21 entries in
 * step, so one index from 0 to 20 picks the matching key, info key and boxed number. Values such
 * as dRearType and dLoadFactory also appear in other interfaces here. A class implementing two of
 * these interfaces must therefore qualify those names.
 */
package com.briberia.icontrol.densite.interfaces;

public interface MSB1121_0036Interface {
	public static final String	VID_FORMAT_INPUT			= "vFormatIn";
	public static final String	AUD_FORMAT_INPUT			= "aFormatIn";	
	public static final String  MSB_COMMAND					= "dMsbCmd";
	public static final String  MSB_COMMAND_SWITCHER		= "dMsbCmdSwitcher";
	public static final String  REAR_TYPE					= "dRearType";
	public static final String  LOAD_FACTORY				= "dLoadFactory";
	public static final String	LOCAL_CONFIG				= "dLocalConfig";
	
	public static final String	AES_PRESENCE_A		= "aAesPresence_A";
	public static final String	AES_PRESENCE_V		= "aAesPresence_V";

	public static final String	SWITCHER_NAME		= "rSwitcherName";
	public static final String	DVB_ASI				= "vDvbAsi";
	public static final String	DVB_ASI_INFO		= "vDvbAsi_INFO";
	public static final String	MSB_VERSION			= "dVersion";
	
	public static final String	CARD_PRESENCE		= "dCardPresence";
	public static final String	SCAN_STATUS			= "dScanStatus";
	public static final String  SCAN_STATUS_INFO    = "dScanStatus_INFO";
	/**
	 * The two codes are 1 and -1, so a value of 0 matches neither; compare against these constants
	 * rather than testing for a positive or nonzero number.
	 */
	public static final int CARD_PRESENT = 1;
	public static final int CARD_ABSENT  = -1;
	
	 /**
	  * Entry i is dSlot, then i, then _INFO, so index 3 gives dSlot3_INFO, the _INFO partner of
	  * SLOT_KEY[3]; an index outside 0 to 20 throws ArrayIndexOutOfBoundsException.
	  */
	 public static final String[] SLOT_KEY_INFO = {"dSlot0_INFO","dSlot1_INFO","dSlot2_INFO","dSlot3_INFO",
                                      "dSlot4_INFO","dSlot5_INFO","dSlot6_INFO","dSlot7_INFO",
                                      "dSlot8_INFO","dSlot9_INFO","dSlot10_INFO","dSlot11_INFO",
                                      "dSlot12_INFO","dSlot13_INFO","dSlot14_INFO","dSlot15_INFO",
                                      "dSlot16_INFO","dSlot17_INFO","dSlot18_INFO","dSlot19_INFO",
                                      "dSlot20_INFO"};
    public static final String[] SLOT_KEY = {"dSlot0","dSlot1","dSlot2","dSlot3",
                              "dSlot4","dSlot5","dSlot6","dSlot7",
                              "dSlot8","dSlot9","dSlot10","dSlot11",
                              "dSlot12","dSlot13","dSlot14","dSlot15",
                              "dSlot16","dSlot17","dSlot18","dSlot19",
                              "dSlot20"};
    /**
     * Entry i holds the number i for the same slot as SLOT_KEY[i]; each was built with new
     * Integer, so each is a separate object and must be compared with equals, not ==.
     */
    public static final Integer[] SLOTS = {new Integer(0),new Integer(1),new Integer(2),new Integer(3),
                           new Integer(4),new Integer(5),new Integer(6),new Integer(7),
                           new Integer(8),new Integer(9),new Integer(10),new Integer(11),
                           new Integer(12),new Integer(13),new Integer(14),new Integer(15),
                           new Integer(16),new Integer(17),new Integer(18),new Integer(19),
                           new Integer(20)};
	

}
