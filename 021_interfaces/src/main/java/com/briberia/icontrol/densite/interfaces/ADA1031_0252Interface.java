/*
 * Holds String constant keys for input 1 with L and R no-signal, overload, status and level keys.
 * It adds a lock key, thresholds without _INFO keys, alarm and GPI pairs, and a monitoring
 * selection, and has no behaviour. Values such as dRearType and dLoadFactory repeat those in the
 * other interfaces here.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADA1031_0252Interface {

	public final static String AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
	public final static String AUD_NO_SIGNAL_IN_R_1 = "aNoSignalIn1R";
	public final static String AUD_OVLD_IN_L_1 = "aOverloadIn1L";
	public final static String AUD_OVLD_IN_R_1 = "aOverloadIn1R";
	public final static String AUD_DIST_MODE = "aDistMode";
	public final static String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
	public final static String LOAD_FACTORY = "dLoadFactory";

	public final static String AUD_INPUT_STATUS_L_1_V = "aStatusIn1L";
	public final static String AUD_INPUT_STATUS_R_1_V = "aStatusIn1R";
	public final static String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
	public final static String AUD_OVLD_THRESHOLD = "aOvldThreshold";
	public final static String AUD_LEVEL_IN_L_1 = "aLevelIn1L";
	public final static String AUD_LEVEL_IN_R_1 = "aLevelIn1R";
	/**
	 * The lock key is numbered only by input, aLockIn1, with no L or R side.
	 */
	public final static String AUD_LOCK_IN_1_V = "aLockIn1";
	public final static String REAR_TYPE = "dRearType";
	public final static String LOCAL_CONFIG = "dLocalConfig";

	public final static String ALARM_AUD_NO_SIGNAL_1 = "aaNoSignal1";
	public final static String ALARM_AUD_NO_SIGNAL_2 = "aaNoSignal2";
	public final static String ALARM_AUD_OVLD_1 = "aaOvld1";
	public final static String ALARM_AUD_OVLD_2 = "aaOvld2";
	public final static String GPI_AUD_NO_SIGNAL_1 = "agNoSignal1";
	public final static String GPI_AUD_NO_SIGNAL_2 = "agNoSignal2";
	public final static String GPI_AUD_OVLD_1 = "agOvld1";
	public final static String GPI_AUD_OVLD_2 = "agOvld2";

	/**
	 * AUD_SEL_MONITORING_INFO is the base value aSelMntr with _INFO appended. It is the only _INFO
	 * key in this interface.
	 */
	public final static String AUD_SEL_MONITORING = "aSelMntr";
	public final static String AUD_SEL_MONITORING_INFO = "aSelMntr_INFO";

}
