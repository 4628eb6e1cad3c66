package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// HDA-19X1 Strings and Names...
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * HDA-19X1 interface class Contains keys and strings representing keys and
 * contains valid values. Used to determine which attribute server keys are
 * supported. <br>
 * <br>
 */
public interface HDA19X1_Interface extends GENERIC_KEYS
{

    ///////////////////////////////////////////////////////////////////////////////////////////
    // REAR MODULE
    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Array of Rear Types...
     */
    public static final String[] HDA19X1_REARS_FACT = {
        "HDA-19N1-SRP",
        "HDA-19NN-DRP-F",
        "HDA-1931-DRP",
        "HDA-19N1-SRP-R",
        "HDA-19NN-SRP-F",
        "HDA-19N1-DRP",
        "HDA-19N1-DRP-R",
        "HDA-1931-DRP-F",
        LEX.GenericKeys[46]  // No Rear
    };

    /**
     * Same "_INFO" suffix as _INFO in HDC18X1_Interface. Appended to a key it gives that key's
     * info key, e.g. "dRearType_INFO".
     */
    public static final String INFO = "_INFO";
    
    /**
     * Holds nine entries ending in No Rear, the same count as HDA19X1_REARS_FACT and rearName.
     * rearName lists each index 0 to 8 exactly once and keeps 8 at position 8, so No Rear is last
     * under either ordering. Adding a rear means growing all three together.
     */
    public static final String[] HDA19X1_REARS = {
        "Dbl Rear 2 Channel",
        "Dbl Rear 2 Channel with Fiber",
        "Dbl Rear 1 Channel",
        "Dbl Rear 1 Channel with Fiber",
        "Dbl Rear 1 Channel with Relay",
        "Sgl Rear 1 Channel",
        "Sgl Rear 1 Channel with Fiber",
        "Sgl Rear 1 Channel with Relay",
        LEX.GenericKeys[46]  // No Rear
    };

    /**
     * Numeric array of rear types...
     */
    public static final int[] rearName = { 5, 3, 0, 7, 6, 2, 4, 1, 8 };

    ///////////////////////////////////////////////////////////////////////////////////////////
    // VIDEO MODULE
    ///////////////////////////////////////////////////////////////////////////////////////////
    public static final String REAR_TYPE = "dRearType";
    /**
     * One key per video input, told apart only by the trailing 1 or 2.
     */
    public static final String VID_PRESENCE_1 = "vPresIn1"; // true/false for two video inputs
    public static final String VID_PRESENCE_2 = "vPresIn2"; // true/false for two video inputs

    /**
     * Status of video inputs
     */
    public static final String INPUT_STATUS_1 = "avStatusIn1";
    public static final String INPUT_STATUS_2 = "avStatusIn2";

    /**
     * Status of optical inputs
     */
    public static final String OPT_RX_PRESENCE = "avStatusIn1";
    
    /**
     * OPT_RX_PRESENCE, OPT_TX_PRESENCE, OPT_STATUS_1 and OPT_STATUS_2 all hold "avStatusIn1", the
     * same string as INPUT_STATUS_1. Reading any of them reads the same attribute.
     */
    public static final String OPT_TX_PRESENCE = "avStatusIn1";
    
    public static final String OPT_STATUS_1 = "avStatusIn1";
    
    public static final String OPT_STATUS_2 = "avStatusIn1";
    
    /**
     * Options, modules present status...
     */
    public static final String OPT_MODULE_PRESENCE = "dOptModulePres";
    /**
     * Receive and transmit presence have their own keys, apart from the overall
     * OPT_MODULE_PRESENCE.
     */
    public static final String OPT_MODULE_RX_PRESENCE = "dOptModuleRxPres";
    public static final String OPT_MODULE_TX_PRESENCE = "dOptModuleTxPres";

    /**
     * local & long term configuration
     */
    public static final String LOAD_FACTORY = "dLoadFactory"; // Load Factory Defaults
    public static final String USER_MODE    = "dUserMode";    // User mode function...

    /**
     * Save and load are separate keys; a saved configuration is brought back through LOAD_CONFIG.
     */
    public static final String SAVE_CONFIG  = "dSaveConfig";
    public static final String LOAD_CONFIG  = "dLoadConfig";

    /**
     * Check Boxes, returns true/false values.
     */
    public static final String RECLOCKER_ENABLED_1 = "vReclockerEnabled_1";
    /**
     * Per-channel keys from here on end in "_1" or "_2" with an underscore, unlike "vPresIn1" and
     * "avStatusIn1" above.
     */
    public static final String RECLOCKER_ENABLED_2 = "vReclockerEnabled_2";
    
    public static final String OPTICAL_CONFIG_1 = "vOpticalConfig_1";
    
    public static final String OPTICAL_CONFIG_2 = "vOpticalConfig_2";
    
    public static final String INPUT_CONFIG_1   = "vInputConfig_1";
    
    public static final String INPUT_CONFIG_2   = "vInputConfig_2";
    
    public static final String MSB_CONFIG       = "dMsbConfig";
    
    public static final String LOCAL_CONFIG     = "dLocalConfig";  // Load Local Configuration

    /**
     * The no-lock and no-signal keys come in A/B pairs, one per channel.
     */
    public static final String NO_LOCK_CH_A     = "dNoLockChA"; // Display "Video No Lock"
    
    public static final String NO_LOCK_CH_B     = "dNoLockChB";
    
    public static final String NO_SIGNAL_CH_A   = "dNoSignalChA"; // Display "Video Not Present"
    
    public static final String NO_SIGNAL_CH_B   = "dNoSignalChB";
    
    public static final String NO_REAR          = "dNoRear";

} // End.
