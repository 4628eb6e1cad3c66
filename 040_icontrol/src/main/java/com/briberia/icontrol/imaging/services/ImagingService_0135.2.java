package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.Serializable;
import java.util.HashMap;

public class ImagingService_0135 extends MTGenImagingService_32 implements XVP801i_124Interface,
		AR_ConverterListener, MillisCountTimerClient, GenericControlParameterListener,
		RGBGenericProcampListener {

	// Variables
	static HashMap [] params = new HashMap[32];
	static XVPMixerRangeCalculator_DL mixerCalculator;
	private static final int[] PRESET_READ_WEB;
	private static final int[] PRESET_WRITE_WEB;
	private static final int[] minBlock;
	private static final int[] maxBlock;
	private static final int[] lsbBlock;
	private static final int[] msbBlock;
	private static final int[][] webBlock;
	private static MTChoice[] abusSel_V;
	private static MTChoice[] abusSel_V_A1;
	private static MTChoice[] abusSel_V_A1_E1;
	private static MTChoice[] abusSel_V_A1_A2;
	private static MTChoice[] abusSel_V_A1_E1_A2;
	private static MTChoice[] abusSel_V_A1_A2_E2;
	private static MTChoice[] abusSel_V_A1_E1_A2_E2;

	// Mixer range converter between display and source values
	public static class XVPMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable {
		/**
		 * Three linear segments: src 0..13 steps 2.0, 14..63 steps 1.0, above 63 steps 0.5.
		 * Examples: 0 gives -96.0, 13 gives -70.0, 14 gives -69.0, 63 gives -20.0, 64 gives -19.5.
		 */
		public Object getDisplayValue(Object sourceValue) {
			int src = ((Integer) sourceValue).intValue();
			int display = 0;

			if (src > 63)
				display = src + 89;
			else if (src > 13)
				display = (src - 13) * 2 + 52;
			else display = src * 4;

			// Dividing by 2.0 rather than 2 keeps the half steps of the top segment.
			return new Double((display - 192) / 2.0);
		}

		/**
		 * Inverse of getDisplayValue. Null or non-numeric input is logged and yields null instead
		 * of throwing.
		 */
		public Object getSourceValue(Object displayValue) {
			try {
				double d = Double.parseDouble(displayValue.toString());

				// The cast truncates toward zero, so an off-grid value such as -69.5 (old 53) maps
				// to src 13, the same as -70.0.
				int old = (int) (d * 2.0 + 192.0);
				int src;

				// Breakpoints 152 and 52 are the internal values that getDisplayValue produces at
				// src 63 and src 13.
				if (old > 152)
					src = old - 89;
				else if (old > 52)
					src = (old - 52) / 2 + 13;
				else src = old / 4;

				return new Integer(src);
			}
			catch (Exception e) {
				log.error("XVPMixerRangeCalculator_DL.getSourceValue", e);
				return null;
			}
		}
	}

	private int lastAFD_val = 0;
	protected int afdMode = -1;
	private String serialNumber;

	private int metadata_insertion = -1;
	private int metadata_dialnorm = -1;
	private int dolbyFromXVP = -1;

	private int afdPresenceVal = -1;
	private int afdModeVal = -1;

	/**
	 * Casting 1920 before dividing avoids integer division. These give 1.333... and 1.5.
	 */
	private static final double DEINT_FACTOR_H = (double) 1920/1440;
	private static final double DEINT_FACTOR_V = (double) 1080/720;

	// Alarm log IDs
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CardSystem;
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_AudioAlarm;
	private StatusLogAlarm logID_In1Sel;
	private StatusLogAlarm logID_In2Sel;
	private OverallStatusSupportedAlarm logID_Input1Presence;
	private OverallStatusSupportedAlarm logID_Input2Presence;
	private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_ref;
	private OverallStatusSupportedAlarm logID_cc;
	protected OverallStatusSupportedAlarm logID_afd;
	private StatusLogAlarm afdTextAlarm_SD;
	private StatusLogAlarm afdTextAlarm_HD;
	private StatusLogAlarm csTextAlarm;
	private OverallStatusSupportedAlarm [] logID_AudOverload = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm logID_ManualFreeze;
	private StatusLogAlarm logID_OutputFormat;
	protected StatusLogAlarm logID_inputAFDMode;
	private OverallStatusSupportedAlarm logID_failover;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm logID_e1Presence;
	private OverallStatusSupportedAlarm logID_e2Presence;
	private StatusLogAlarm logID_InputFormat;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_Timecode;

	private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
	private OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];
	private StatusLogAlarm selectedUserTextAlarm;

	protected int afdAlarmStatus = -10;
	protected String afdAlarmText;

	private long lastSentMixerTime;
	private static final int USER_SENT_PARAMS = 1000;


	// Static initialization of variables
	static {
		// All 32 maps are created before fillparams() and fillStaticInfo() run.
		for (int i = 0; i < 32; i++)
			params[i] = new HashMap();

		fillparams();
		fillStaticInfo();
		mixerCalculator = new XVPMixerRangeCalculator_DL();
		// For the WEB operations
		PRESET_READ_WEB = new int[] { 21 };
		PRESET_WRITE_WEB = new int[] { 21, 22 };

		// Block limits and ranges

		minBlock = new int[] { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		// Only the first block has an upper limit. All three have no lower limit.
		maxBlock = new int[] { 340, Integer.MAX_VALUE, Integer.MAX_VALUE };

		// lsbBlock and msbBlock are parallel with minBlock, maxBlock and webBlock. The ranges are
		// 23..31, 32..55 and 56..79, contiguous and non-overlapping.
		lsbBlock = new int[] { 23, 32, 56 };
		msbBlock = new int[] { 31, 55, 79 };
		// Every block uses the same pair as PRESET_WRITE_WEB.
		webBlock = new int[][] { { 21, 22 }, { 21, 22 }, { 21, 22 } };
		// Bus selection choice lists
		abusSel_V = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true) };

		// Every list keeps the order 121, 119, 281, 120, 282 and skips absent entries. The same
		// choice position therefore means a different source in different lists.
		abusSel_V_A1 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true) };

		abusSel_V_A1_E1 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true) };

		abusSel_V_A1_A2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true) };

		abusSel_V_A1_E1_A2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true) };

		abusSel_V_A1_A2_E2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true),
				new MTChoice(LEX.GenericKeys[282], null, true) };

		abusSel_V_A1_E1_A2_E2 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[121], null, true),
				new MTChoice(LEX.GenericKeys[119], null, true),
				new MTChoice(LEX.GenericKeys[281], null, true),
				new MTChoice(LEX.GenericKeys[120], null, true),
				new MTChoice(LEX.GenericKeys[282], null, true) };
	}

}
