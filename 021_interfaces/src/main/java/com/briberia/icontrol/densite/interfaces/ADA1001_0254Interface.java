/*
 * Holds String constant keys for one input with no behaviour. The no-signal, overload and status
 * keys exist only for the L side of input 1, while level keys cover both L and R. Its keys share
 * values with the two-sided interfaces beside it.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADA1001_0254Interface {

	public final static String AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
	public final static String AUD_OVLD_IN_L_1 = "aOverloadIn1L";
	public final static String AUD_DIST_MODE = "aDistMode";
	public final static String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
	public final static String LOAD_FACTORY = "dLoadFactory";

	public final static String AUD_INPUT_STATUS_L_1_V = "aStatusIn1L";

	public final static String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
	public final static String AUD_OVLD_THRESHOLD = "aOvldThreshold";
	public final static String AUD_LEVEL_IN_L_1 = "aLevelIn1L";
	public final static String AUD_LEVEL_IN_R_1 = "aLevelIn1R";
	public final static String AUD_LOCK_IN_1_V = "aLockIn1";
	public final static String REAR_TYPE = "dRearType";
	public final static String LOCAL_CONFIG = "dLocalConfig";

	/**
	 * Alarm values start with aa and GPI values with ag, with one of each for no-signal and one of
	 * each for overload.
	 */
	public final static String ALARM_AUD_NO_SIGNAL_1 = "aaNoSignal1";
	public final static String ALARM_AUD_OVLD_1 = "aaOvld1";
	public final static String GPI_AUD_NO_SIGNAL_1 = "agNoSignal1";
	public final static String GPI_AUD_OVLD_1 = "agOvld1";

}
