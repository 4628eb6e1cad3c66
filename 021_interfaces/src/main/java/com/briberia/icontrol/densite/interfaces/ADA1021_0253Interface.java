/*
 * Holds String constant keys for input 1 with both L and R sides for no-signal, overload and
 * status. It also has threshold, monitoring-selection and alarm keys, and no behaviour. Most
 * values match the like-named constants in the other ADA interfaces, so classes implementing two
 * of them must qualify shared names.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ADA1021_0253Interface {

	public final static String AUD_NO_SIGNAL_IN_L_1 = "aNoSignalIn1L";
	public final static String AUD_NO_SIGNAL_IN_R_1 = "aNoSignalIn1R";
	public final static String AUD_OVLD_IN_L_1 = "aOverloadIn1L";
	public final static String AUD_OVLD_IN_R_1 = "aOverloadIn1R";
	public final static String AUD_DIST_MODE = "aDistMode";
	public final static String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";
	public final static String LOAD_FACTORY = "dLoadFactory";

	public final static String AUD_INPUT_STATUS_L_1_V = "aStatusIn1L";
	public final static String AUD_INPUT_STATUS_R_1_V = "aStatusIn1R";
	public final static String REAR_TYPE = "dRearType";
	public final static String LOCAL_CONFIG = "dLocalConfig";

	/**
	 * The alarm keys (aa prefix) and GPI keys (ag prefix) come in numbered pairs 1 and 2 for both
	 * no-signal and overload, which gives eight keys.
	 */
	public final static String ALARM_AUD_NO_SIGNAL_1 = "aaNoSignal1";
	public final static String ALARM_AUD_NO_SIGNAL_2 = "aaNoSignal2";
	public final static String ALARM_AUD_OVLD_1 = "aaOvld1";
	public final static String ALARM_AUD_OVLD_2 = "aaOvld2";
	public final static String GPI_AUD_NO_SIGNAL_1 = "agNoSignal1";
	public final static String GPI_AUD_NO_SIGNAL_2 = "agNoSignal2";
	public final static String GPI_AUD_OVLD_1 = "agOvld1";
	public final static String GPI_AUD_OVLD_2 = "agOvld2";

	public final static String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
	public final static String AUD_OVLD_THRESHOLD = "aOvldThreshold";

	/**
	 * Each _INFO key is its base value with _INFO appended, so aNoSignalThreshold pairs with
	 * aNoSignalThreshold_INFO.
	 */
	public final static String AUD_NO_SIGNAL_THRESHOLD_INFO = "aNoSignalThreshold_INFO";
	public final static String AUD_OVLD_THRESHOLD_INFO = "aOvldThreshold_INFO";

	public final static String AUD_SEL_MONITORING = "aSelMntr";
	public final static String AUD_SEL_MONITORING_INFO = "aSelMntr_INFO";

}
