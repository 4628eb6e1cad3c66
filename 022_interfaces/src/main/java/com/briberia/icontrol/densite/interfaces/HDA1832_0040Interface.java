/*
 * Constants for the card whose rears are named SDA-1401. They cover parameter and alarm keys,
 * rear-type codes with display names, reclocker states, and opcodes in both byte-array and int
 * form. They also include signal-status codes and the combo box indices for rate and signal
 * display. Each request opcode has a CMD_ reply one above it.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA1832_0040Interface {

    public static final String VID_PRESENCE = "vPresIn";
    public static final String VID_BIT_RATE = "vVBitRate";
    public static final String REAR_TYPE    = "dRearType";
    public static final String INPUT_STATUS = "avStatusIn";
    public static final String LOAD_FACTORY  = "dLoadFactory";
    /**
     * Differs from VID_PRESENCE ("vPresIn") only in its first letter, so the two keys are easy to
     * swap by mistake.
     */
    public static final String VID_PRESENCE_ALARM = "rPresIn";
    public static final String VID_NO_LOCK_ALARM = "rVidNoLock";
    public static final String LOCAL_CONFIG = "dLocalConfig";
    
    // Rear type
    public static final int SDA_DRP_INT    = 0;
    /**
     * Codes 0 to 5 pair by name with the _STR strings below, while NO_REAR_INT is 15, not 6, so
     * the codes are not contiguous up to the no-rear case.
     */
    public static final int SDA_DRP_R_INT   = 1;
    public static final int SDA_SRP_INT    = 2;
    public static final int SDA_SRP_R_INT   = 3;
    public static final int SDA_3SRP_INT    = 4;
    public static final int SDA_3SRP_R_INT  = 5;
    public static final int NO_REAR_INT     = 15;
    
    /**
     * Each string matches the _INT code with the same name prefix; for example, SDA_3SRP_R_INT 5
     * maps to "SDA-1401-3SRP-R".
     */
    public static final String SDA_DRP_STR    = "SDA-1401-DRP";
    public static final String SDA_DRP_R_STR   = "SDA-1401-DRP-R";
    public static final String SDA_SRP_STR    = "SDA-1401-SRP";
    public static final String SDA_SRP_R_STR   = "SDA-1401-SRP-R";
    public static final String SDA_3SRP_STR    = "SDA-1401-3SRP";
    public static final String SDA_3SRP_R_STR  = "SDA-1401-3SRP-R";
    public static final String NO_REAR_STR     = "No Rear";
    
    // Reclocker Status
    public static final int RECLOCKER_ON_INT = 1;
    /**
     * The reclocker value 1 means on and 0 means bypass, with matching display strings.
     */
    public static final int RECLOCKER_BYPASS_INT = 0;
    public static final String RECLOCKER_ON_STR = "On";
    public static final String RECLOCKER_BYPASS_STR = "Bypass";
    
    // Get Rear TYpe
    public static final byte[] GET_REAR_TYPE 		= {0x12, 0x1C};
    // Get Reclocker status
    public static final byte[] GET_RECLOCKER 		= {0x12, 0x14};
    // Set Reclocker status
    public static final byte[] SET_RECLOCKER 			= {0x12, 0x16};
    
    // KLV Commands
    public static final int CMD_REAR_TYPE 		= 0x121D;
    /**
     * Each reply is one above its request: 0x121C to 0x121D, 0x1214 to 0x1215, and 0x36 to 0x37.
     * The byte array {0x12, 0x1C} read high byte first equals GET_REAR_TYPE_INT.
     */
    public static final int CMD_RECLOCKER 		= 0x1215;
    public static final int CMD_SIGNAL_STATUS	= 0x37;
    
    // Request opcodes
    public static final int GET_REAR_TYPE_INT 		= 0x121C;
    public static final int GET_RECLOCKER_INT 		= 0x1214;
    public static final int SET_RECLOCKER_INT 		= 0x1216;
    public static final int GET_SIGNAL_STATUS_INT	= 0x36;
    
    // Labels
    public static final String REAR_TYPE_LABEL = "dRearType";
    /**
     * REAR_TYPE_LABEL holds the same text as REAR_TYPE, "dRearType".
     */
    public static final String RECLOCKER_LABEL = "dReclocker";
    
    // Signal status
    public static final int SIGNAL_OK 	    = 0;
    /**
     * The status codes are 0 for OK, 2 for no lock and 3 for no signal. RATE_270 also equals 2, so
     * a raw 2 alone does not tell which constant applies. UNKNOWN (-1) lies outside both.
     */
    public static final int NO_SIGNAL 	    = 3;
    public static final int NO_LOCK 	    = 2;
    public static final int RATE_270        = 0x02;
    public static final int UNKNOWN         = -1;
    
    // Indexes in combo boxes
    public static final int DR_RATE_270_IDX     = 1;
    /**
     * The DR_ indices put NA first (0), 270 at 1 and unknown at 2. The DB_ indices below put 270
     * at 0, unknown at 1 and NA at 2, so the two index sets cannot be swapped.
     */
    public static final int DR_NA_IDX           = 0;
    public static final int DR_UNKNOWN_IDX      = 2;
    public static final String INFO				= "_INFO";
    
    /**
     * The DB_ combo has six positions, 0 to 5, and adds the no-signal, no-lock and no-rear entries
     * after the three shared ones.
     */
    public static final int DB_SIGNAL_270_IDX       = 0;
    public static final int DB_SIGNAL_UNKNOWN_IDX   = 1;
    public static final int DB_SIGNAL_NA_IDX        = 2;
    public static final int DB_NO_SIGNAL_IDX        = 3;
    public static final int DB_NO_LOCK_IDX          = 4;
    public static final int DB_NO_REAR_IDX          = 5; 
 
}
