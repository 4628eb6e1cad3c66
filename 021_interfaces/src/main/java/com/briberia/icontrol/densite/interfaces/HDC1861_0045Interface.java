package com.briberia.icontrol.densite.interfaces;

/**
 * HDC-1861-001x interface class Contains keys and strings representing keys and contains valid values.
 * Used to determine which attribute server keys are supported.
 *
 *
 */
public interface HDC1861_0045Interface extends HDC18X1_Interface {

    /**
     * AUDIO section:
     * This driver assists the AES audio group's state and value
     */
    public static final String AUD_MUTE  					= "aMute";
    /**
     * Each key is followed by its info key, the same string plus _INFO, e.g. "aMute_INFO".
     */
    public static final String AUD_MUTE_INFO  			= "aMute" + _INFO;
    public static final String AUD_SWAP_AES  			= "aSwapAES";
    public static final String AUD_SWAP_AES_INFO  	= "aSwapAES" + _INFO;
    public static final String AUD_0DBFS_SCALING  	= "a0dBFSScaling";
    public static final String AUD_0DBFS_SCALING_INFO  	= "a0dBFSScaling" + _INFO;
    /**
     * Same strings as AUD_GROUP_PAIR and AUD_GROUP_PAIR_INFO in HDC1801_0044Interface. Neither
     * interface extends the other, so the two names do not clash.
     */
    public static final String AUD_GROUP_PAIR 			= "aGrpPair";
    public static final String AUD_GROUP_PAIR_INFO 	= "aGrpPair" + _INFO;
    public static final String AUD_AES  					= "aAES";
    public static final String AUD_AES_INFO  			= "aAES" + _INFO;

    /**
     * VIDEO section:
     * This driver assists the SDI/HDMI video format's state and value
     */
    public static final String VID_FORMAT_OUTPUT 	    	= "vOutFormat";
    /**
     * The info key is "vOutFormat_INFO".
     */
    public static final String VID_FORMAT_OUTPUT_INFO  	= "vOutFormat" + _INFO;
    public static final String VID_COMPOSITE_SETUP 	= "vCompositeSetup";
    public static final String VID_COMPOSITE_SETUP_INFO 	= "vCompositeSetup" + _INFO;

} //end
