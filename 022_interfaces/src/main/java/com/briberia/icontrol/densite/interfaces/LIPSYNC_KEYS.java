package com.briberia.icontrol.densite.interfaces;

/**
 * The interface contains application hash keys for lipsync options
 *
 */

public interface LIPSYNC_KEYS {
	
//	audio lipsync
    public static final String LIPSYNC_OPTION_STATUS = "dLipsyncOptStatus"; // control attribute "on/off"
    public static final String LIPSYNC_OPTION_KEY = "dLipsyncOptKeys"; // control applet symbol for lipsync
    /**
     * Its string differs from dLipsyncOptKeys, so both entries can sit side by side in one hash.
     */
    public static final String LIPSYNC_OPTION_CANCEL= "dLipsyncOptCancel"; // control applet symbol for lipsync

}
