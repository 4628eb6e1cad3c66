/*
 * Constants for the HDA 19x1 card code, added to those inherited from GENERIC_KEYS. They cover
 * rear display names with matching rear numbers, parameter and alarm keys, a per-rear rule for how
 * many optical outputs to disable, and channel-mode codes. The rear names and rear numbers are
 * kept in the same order, so a rear number indexes its name.
 */
package com.briberia.icontrol.densite.interfaces;

public interface HDA19X1_Interface extends GENERIC_KEYS {
    
    public static final String INFO                = "_INFO";

    /**
     * The index is the REAR_ number below, with 14 entries for 0 to 13. For example,
     * REAR_HDA_19NN_ASI_R (8) gives "HDA-19NN-ASI-R" and REAR_UNKNOWN (11) gives "Unknown".
     * NO_REAR (-1) is not a valid index and must be handled before indexing.
     */
    public static final String[] HDA19X1_REARS = {
    	"HDA-19NN-SRP", "HDA-19NN-DRP-F", "HDA-193N-DRP",
    	"HDA-19NN-SRP-R", "HDA-19NN-SRP-F", "HDA-19NN-DRP",
    	"HDA-19NN-DRP-R", "HDA-193N-DRP-F", "HDA-19NN-ASI-R",
    	"HDA-193N-SRP_F_TT", "HDA-193N-SRP_F_RR", "Unknown",
    	"HDA-191N-3SRP", "HDA-193N-3SRP"};
    
     // Keys
    public static final String REAR_TYPE = "dRearType";
    public static final String VID_PRESENCE_1 = "vPresIn1";
    public static final String VID_PRESENCE_2 = "vPresIn2";
    public static final String INPUT_STATUS_1 = "avStatusIn1";
    public static final String INPUT_STATUS_2 = "avStatusIn2";
    public static final String OPT_RX_PRESENCE = "avStatusIn1";
    public static final String OPT_TX_PRESENCE = "avStatusIn1";
    public static final String OPT_STATUS_1 = "avStatusIn1";
    public static final String OPT_STATUS_2 = "avStatusIn1";
    /**
     * OPT_MODULE_TYPE is a parameter key, while MODULE_TYPE is plain display text, not a key.
     */
    public static final String OPT_MODULE_TYPE = "dOptModuleType";
    public static final String MODULE_TYPE = "Module Type";
    public static final String LOAD_FACTORY  = "dLoadFactory";
    public static final String USER_MODE = "dUserMode";
    public static final String SAVE_CONFIG = "dSaveConfig";
    public static final String LOAD_CONFIG = "dLoadConfig";
    public static final String RECLOCKER_ENABLED_1 = "vReclockerEnabled_1";
    public static final String RECLOCKER_ENABLED_2 = "vReclockerEnabled_2";
    public static final String OPTICAL_CONFIG_1 = "vOpticalConfig_1";
    public static final String OPTICAL_CONFIG_2 = "vOpticalConfig_2";
    public static final String INPUT_CONFIG_1 = "vInputConfig_1";
    public static final String INPUT_CONFIG_2 = "vInputConfig_2";
    public static final String MSB_CONFIG = "dMsbConfig";
    public static final String LOCAL_CONFIG = "dLocalConfig";
    public static final String OPERATING_MODE = "dOperatingMode";
  
    /**
     * Per-channel alarm keys for channels A and B, plus one rear-absence key.
     */
    public static final String NO_LOCK_CH_A = "dNoLockChA";
    public static final String NO_LOCK_CH_B = "dNoLockChB";
    public static final String NO_SIGNAL_CH_A = "dNoSignalChA";
    public static final String NO_SIGNAL_CH_B = "dNoSignalChB";
    public static final String NO_REAR_LABEL = "dNoRear";
    
    // Rears numbers
    public static final int REAR_HDA_19NN_SRP = 0;
    /**
     * The numbers follow the order of HDA19X1_REARS, so changing one means changing both.
     */
    public static final int REAR_HDA_19NN_DRP_F = 1;
    public static final int REAR_HDA_193N_DRP = 2;
    public static final int REAR_HDA_19NN_SRP_R = 3;
    public static final int REAR_HDA_19NN_SRP_F = 4;
    public static final int REAR_HDA_19NN_DRP = 5;
    public static final int REAR_HDA_19NN_DRP_R = 6;
    public static final int REAR_HDA_193N_DRP_F = 7;
    public static final int REAR_HDA_19NN_ASI_R = 8;
    public static final int REAR_HDA_193N_SRP_F_TT = 9;
    public static final int REAR_HDA_193N_SRP_F_RR = 10;
    public static final int REAR_UNKNOWN = 11;
    public static final int REAR_HDA_191N_3SRP = 12;
	public static final int REAR_HDA_193N_3SRP = 13;
    /**
     * -1 marks the absence of a rear and lies outside every array indexed by rear number.
     */
    public static final int NO_REAR = -1;
    
    /**
     * DISABLE_ALL (2), DISABLE_OUTPUT_CHANNEL_B (1) and ENABLE_ALL (0) are the only values stored
     * in OPTICAL_OUTPUT_NUM_TO_DISABLE.
     */
    public static final int DISABLE_ALL = 2;
    
    public static final int DISABLE_OUTPUT_CHANNEL_B = 1;
    
    /**
     * OPTICAL_OUTPUT_NUM_TO_DISABLE has twelve entries, indexed by rear number from 0
     * (REAR_HDA_19NN_SRP) to 11 (REAR_UNKNOWN). Rear 7, REAR_HDA_193N_DRP_F, is the only one
     * mapped to ENABLE_ALL. Rears 1, 4, 9 and 10 map to DISABLE_OUTPUT_CHANNEL_B, and the rest map
     * to DISABLE_ALL.
     */
    public static final int ENABLE_ALL = 0;
    
    // HDA 19x1 Theorical behavior, 2 means disable all, 1 means disable BNC output channel, 0 means disable none 
    public static final int [] OPTICAL_OUTPUT_NUM_TO_DISABLE = {DISABLE_ALL, 
    														DISABLE_OUTPUT_CHANNEL_B, 
    														DISABLE_ALL, 
    														DISABLE_ALL, 
    														DISABLE_OUTPUT_CHANNEL_B, 
    														DISABLE_ALL, 
    														DISABLE_ALL, 
    														ENABLE_ALL, 
    														DISABLE_ALL, 
    														DISABLE_OUTPUT_CHANNEL_B, 
    														DISABLE_OUTPUT_CHANNEL_B,
    														DISABLE_ALL};
    
    /**
     * Channel-mode codes: 0 is dual and 1 is single.
     */
    public static final int DUAL_CHANNEL = 0;
    public static final int SINGLE_CHANNEL = 1;
    
    
    
}
