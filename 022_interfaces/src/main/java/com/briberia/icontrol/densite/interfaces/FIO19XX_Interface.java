/*
 * Defines numeric message codes and string keys as interface constants, with no methods. Most
 * codes sit in groups named GET_X, X and SET_X with consecutive numbers, for example 4379, 4380
 * and 4381 for the alarm config. The groups for signal status, fiber status, rear type and fiber
 * module info have only the GET and plain names. Five DEVID_ numbers and many string keys follow,
 * grouped under the same headings as the codes, along with whatever GenericMessageInterface
 * declares.
 */
package com.briberia.icontrol.densite.interfaces;

public interface FIO19XX_Interface extends GenericMessageInterface {

	// command definitions
	public static final int GET_ALARM_CONFIG = 4379;
	/**
	 * Each GET_X code is n, the plain X is n + 1 and SET_X is n + 2, as in 4379, 4380 and 4381
	 * here.
	 */
	public static final int ALARM_CONFIG = 4380;
	public static final int SET_ALARM_CONFIG = 4381;

	/**
	 * This group stops at 4621 with no SET code. The codes 4622 to 4624 are not declared here, and
	 * 4625 starts the optical config group, which is written further down.
	 */
	public static final int GET_SIGNAL_STATUS = 4620;
	public static final int SIGNAL_STATUS = 4621;
	public static final int GET_RECLOCKER_CONFIG = 4628;
	public static final int RECLOCKER_CONFIG = 4629;
	public static final int SET_RECLOCKER_CONFIG = 4630;
	public static final int GET_FIBER_STATUS = 4631;
	public static final int FIBER_STATUS = 4632;
	/**
	 * This pair, 4636 and 4637, follows the output config group (4633 to 4635) numerically. The
	 * _FIO19XX suffix keeps it apart from any similarly named constant elsewhere.
	 */
	public static final int GET_REAR_TYPE_FIO19XX = 4636;
	public static final int REAR_TYPE_FIO19XX = 4637;
	public static final int GET_FIBER_MODULE_INFO = 4638;
	public static final int FIBER_MODULE_INFO = 4639;
	/**
	 * The temperature, VCC and power threshold groups take three codes each, in the run from 4640
	 * to 4648.
	 */
	public static final int GET_TEMP_THRESH = 4640;
	public static final int TEMP_THRESH = 4641;
	public static final int SET_TEMP_THRESH = 4642;
	public static final int GET_VCC_THRESH = 4643;
	public static final int VCC_THRESH = 4644;
	public static final int SET_VCC_THRESH = 4645;
	public static final int GET_PWR_THRESH = 4646;
	public static final int PWR_THRESH = 4647;
	public static final int SET_PWR_THRESH = 4648;

	/**
	 * These codes are written out of numerical order: 4625 to 4627 sits between signal status and
	 * the reclocker group. Java accepts two constants with the same value, so before adding a
	 * code, check it against the whole list.
	 */
	public static final int GET_OPTICAL_CONFIG = 4625;
	public static final int OPTICAL_CONFIG = 4626;
	public static final int SET_OPTICAL_CONFIG = 4627;

	/**
	 * This group, 4652 to 4654, holds the highest codes in the interface, numerically just after
	 * fail-over (4649 to 4651), which is declared below.
	 */
	public static final int GET_LASER_THRESH = 4652;
	public static final int LASER_THRESH = 4653;
	public static final int SET_LASER_THRESH = 4654;

	/**
	 * Output config fills 4633 to 4635, between fiber status (4632) and rear type (4636).
	 */
	public static final int GET_OUTPUT_CONFIG = 4633;
	public static final int OUTPUT_CONFIG = 4634;
	public static final int SET_OUTPUT_CONFIG = 4635;
	public static final int GET_FAIL_OVER_CONFIG = 4649;
	public static final int FAIL_OVER_CONFIG = 4650;
	public static final int SET_FAIL_OVER_CONFIG = 4651;


	/**
	 * These are five consecutive values, 119 to 123, one for each named variant.
	 */
	public static final int DEVID_FIO1901RR = 119;
	public static final int DEVID_FIO1901TT = 120;
	public static final int DEVID_FIO1901RT = 121;
	public static final int DEVID_FIO1901R = 122;
	public static final int DEVID_FIO1901T = 123;

	/**
	 * Inputs A and B each have a status key and a bit-rate key. Inputs 1 and 2 have only status
	 * keys, plus the separate "DB" status keys below.
	 */
	public static final String SIGNAL_STATUS_INPUTA = "dSignalStatusInputA";
	public static final String SIGNAL_BITRATE_INPUTA = "dSignalBitRateInputA";
	public static final String SIGNAL_STATUS_INPUTB = "dSignalStatusInputB";
	public static final String SIGNAL_BITRATE_INPUTB = "dSignalBitRateInputB";
	public static final String SIGNAL_STATUS_INPUT1 = "dSignalStatusInput1";
	public static final String SIGNAL_STATUS_INPUT2 = "dSignalStatusInput2";
	public static final String DB_SIGNAL_STATUS_INPUT1 = "dDBSignalStatusInput1";
	public static final String DB_SIGNAL_STATUS_INPUT2 = "dDBSignalStatusInput2";
	public static final String RECLOCKER_CONFIGA = "dReclockerConfigA";
	public static final String RECLOCKER_CONFIGB = "dReclockerConfigB";

	// densite device id constant
	public static final String DEVID_CARDID = "dDevIdCardId";
	public static final String DEVID_MEM_FORMATEDID = "dDevIdMemFormatId";
	public static final String DEVID_FIRMWARE_MAJOR = "dDevIdFirmwareMajor";
	public static final String DEVID_FIRMWARE_MINOR = "dDevIdFirmwareMinor";

	public static final String DEVID_FIRMWARE_REV = "dDevIdFirmwareRev";

	public static final String DEVID_NAME = "dDevIdName";

	// fiber status
	public static final String FIBER_STATUS_MODULEID = "dFiberStatusModuleID";
	public static final String FIBER_STATUS_MODULE_TYPE = "dFiberStatusModuleType";
	public static final String FIBER_STATUS_TX_PRESENCE = "dFiberStatusTxPresence";
	public static final String FIBER_STATUS_RX_PRESENCE = "dFiberStatusRxPresence";
	public static final String FIBER_STATUS_MISMATCH_REAR = "dFiberStatusMismatchRear";
	public static final String FIBER_STATUS_MISMATCH_SFP = "dFiberStatusMismatchSFP";
	/**
	 * Each measurement has a Ch1 key and a Ch2 key that differ only in the digit, for example
	 * "dFiberStatusCh1Temp" and "dFiberStatusCh2Temp".
	 */
	public static final String FIBER_STATUS_CH1_TEMP = "dFiberStatusCh1Temp";
	public static final String FIBER_STATUS_CH2_TEMP = "dFiberStatusCh2Temp";
	public static final String FIBER_STATUS_CH1_VOLTAGE = "dFiberStatusCh1Voltage";
	public static final String FIBER_STATUS_CH2_VOLTAGE = "dFiberStatusCh2Voltage";
	public static final String FIBER_STATUS_CH1_POWER = "dFiberStatusCh1Power";
	public static final String FIBER_STATUS_CH2_POWER = "dFiberStatusCh2Power";
	public static final String FIBER_STATUS_CH1_STATUS = "dFiberStatusCh1Status";
	public static final String FIBER_STATUS_CH2_STATUS = "dFiberStatusCh2Status";
	public static final String FIBER_STATUS_CH1_LASER_BIAS = "dFiberStatusCh1LaserBias";
	public static final String FIBER_STATUS_CH2_LASER_BIAS = "dFiberStatusCh2LaserBias";
	public static final String FIBER_STATUS_MODULE_TYPE_SFP = "dFiberStatusMTSFP";

	// RT module definitions
	public static final String RT_FIO19XX_TYPE = "dRTFIO19XXModuleID";
	public static final String RT_FIO19XX_TYPE_STRING = "dRTFIO19XXModuleIDString";

	public static final String FM_INFO_VENDOR = "dFMInfoVendor";
	public static final String FM_INFO_PN = "dFMInfoPN";
	public static final String FM_INFO_REVISION = "dFMInfoRevision";
	public static final String FM_INFO_SERIAL_NUMBER = "dFMInfoSerialNumber";
	public static final String FM_INFO_DATA_CODE = "dFMInfoDataCode";

	/**
	 * The TT, VCCT, PWRT and later BIAS threshold sets each hold eight keys: two channels, each
	 * with a high and low alarm and a high and low warning. Every value has the form "d" + prefix
	 * + "Ch" + n + kind, for example "dTTCh1HighAlarm".
	 */
	public static final String TT_CH1_HIGH_ALARM = "dTTCh1HighAlarm";
	public static final String TT_CH1_LOW_ALARM = "dTTCh1LowAlarm";
	public static final String TT_CH1_HIGH_WARNING = "dTTCh1HighWarning";
	public static final String TT_CH1_LOW_WARNING = "dTTCh1LowWarning";
	public static final String TT_CH2_HIGH_ALARM = "dTTCh2HighAlarm";
	public static final String TT_CH2_LOW_ALARM = "dTTCh2LowAlarm";
	public static final String TT_CH2_HIGH_WARNING = "dTTCh2HighWarning";
	public static final String TT_CH2_LOW_WARNING = "dTTCh2LowWarning";

	public static final String VCCT_CH1_HIGH_ALARM = "dVCCTCh1HighAlarm";
	public static final String VCCT_CH1_LOW_ALARM = "dVCCTCh1LowAlarm";
	public static final String VCCT_CH1_HIGH_WARNING = "dVCCTCh1HighWarning";
	public static final String VCCT_CH1_LOW_WARNING = "dVCCTCh1LowWarning";
	public static final String VCCT_CH2_HIGH_ALARM = "dVCCTCh2HighAlarm";
	public static final String VCCT_CH2_LOW_ALARM = "dVCCTCh2LowAlarm";
	public static final String VCCT_CH2_HIGH_WARNING = "dVCCTCh2HighWarning";
	public static final String VCCT_CH2_LOW_WARNING = "dVCCTCh2LowWarning";
	public static final String PWRT_CH1_HIGH_ALARM = "dPWRTCh1HighAlarm";
	public static final String PWRT_CH1_LOW_ALARM = "dPWRTCh1LowAlarm";
	public static final String PWRT_CH1_HIGH_WARNING = "dPWRTCh1HighWarning";
	public static final String PWRT_CH1_LOW_WARNING = "dPWRTCh1LowWarning";
	public static final String PWRT_CH2_HIGH_ALARM = "dPWRTCh2HighAlarm";
	public static final String PWRT_CH2_LOW_ALARM = "dPWRTCh2LowAlarm";
	public static final String PWRT_CH2_HIGH_WARNING = "dPWRTCh2HighWarning";
	public static final String PWRT_CH2_LOW_WARNING = "dPWRTCh2LowWarning";

	/**
	 * These three keys go with the alarm config codes 4379 to 4381 above.
	 */
	public static final String ALARM_CONFIG_NUMBER = "dAlarmConfigNumber";
	public static final String ALARM_CONFIG_LEVEL = "dAlarmConfigLevel";
	public static final String ALARM_CONFIG_REPORT = "dAlarmConfigReport";

	  /**
	   * The array has twelve entries, and position is its only index. Appending keeps every
	   * existing index, but inserting or reordering shifts all later entries. Not every string
	   * begins with "d", so match them exactly as written.
	   */
	  public static final String[] densiteGPIAlarmKey = {"dCHANoLock","dCHBNoLock","dCHASignal","dCHABNoSignal",
	    														 		   "dRXPowerWarningCHA","dRXPowerWarningCHB","dRXPowerErrorCHA","dRXPowerErrorCHB",
	    														 		   "TemperatureWarningCHA","TemperatureWarningCHB","dRearOrSFPMismatch","NoSFP"};

	public static final String CHA_NAME = "dCHAName";
	public static final String CHB_NAME = "dCHBName";
	public static final String OPTICALC_OUTPUTA = "dOpticalCOutputA";
	public static final String OPTICALC_OUTPUTB = "dOpticalCOutputB";
	/**
	 * The BIAS set is declared apart from the other three threshold sets but has the same
	 * eight-key layout, with "BIAS" as its prefix.
	 */
	public static final String BIAS_CH1_HIGH_ALARM = "dBIASCh1HighAlarm";
	public static final String BIAS_CH1_LOW_ALARM = "dBIASCh1LowAlarm";
	public static final String BIAS_CH1_HIGH_WARNING = "dBIASCh1HighWarning";
	public static final String BIAS_CH1_LOW_WARNING = "dBIASCh1LowWarning";
	public static final String BIAS_CH2_HIGH_ALARM = "dBIASCh2HighAlarm";
	public static final String BIAS_CH2_LOW_ALARM = "dBIASCh2LowAlarm";
	public static final String BIAS_CH2_HIGH_WARNING = "dBIASCh2HighWarning";
	public static final String BIAS_CH2_LOW_WARNING = "dBIASCh2LowWarning";
	/**
	 * The output keys pair with the output config codes 4633 to 4635, one key for side A and one
	 * for side B.
	 */
	public static final String OUTPUTC_A = "dOutputConfigA";
	public static final String OUTPUTC_B = "dOutputConfigB";
	/**
	 * Mode and delay are the two fail-over keys, and they go with the fail-over codes 4649 to
	 * 4651.
	 */
	public static final String FAIL_OVER_CONFIG_MODE = "dFailOverConfigMode";
	public static final String FAIL_OVER_CONFIG_DELAY = "dFailOverConfigDelay";

}
