package com.briberia.icontrol.densite.interfaces;

/**
 * The interface contains application hash keys for loudness options
 *
 */

public interface LOUDNESS_KEYS {
	
//	audio loudness
    public static final String LOUDNESS_OPTION_STATUS = "dLoudOptStatus"; // control attribute "on/off"
    public static final String LOUDNESS_OPTION_KEY = "dLoudOptKeys"; // control applet symbol for loudness
    /**
     * Its string differs from dLoudOptKeys, so option keys and cancel can share one hash.
     */
    public static final String LOUDNESS_OPTION_CANCEL= "dLoudOptCancel"; // control applet symbol for loudness

}
