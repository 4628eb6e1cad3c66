package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.interfaces.VideoResolution;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_95 extends MTDensiteCardService2 implements
		HMP1801_0095Interface, MSBRelationInterface, MSBAdapterParent,
		MTRawDataProducer, RALMClass.RALMClassOwner,
		ThumbnailClass.ThumbnailClassOwner {

	/**
	 * The index of each state is the value reported for the "Card Status" parameter, so the order
	 * must not change.
	 */
	private static final String[] CLIP_STATES = new String[] { "No Clip Cued",
			"Clip Cued", "Clip Playing", "Clip Paused", "Clip Stopped",
			"Recording", "Post Recording" };

	/**
	 * This must be set before getInitParamInfo runs, because it picks how many RALM choices each
	 * meter gets.
	 */
	private int mServiceVersion;

	/**
	 * This is true only for the span of loadFactory between publishing dLoadFactory and sending
	 * the command.
	 */
	private boolean isLoaded;

	private MTStatusInfo mOutputFormatInfo;
	private MTStatusInfo mInputFormatInfo;

	/**
	 * This fills paramHash with one descriptor for each parameter, keyed by the parameter name
	 * plus "_INFO". Status descriptors are built as MTStatusInfo and selectable ones as
	 * MTChoiceInfo. The array index of each entry is the value it stands for.
	 */
	private void getInitParamInfo(Map paramHash) {

		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		MTStatusInfo stInfo = new MTStatusInfo();

		stInfo.name = LEX.GenericTitles[31];
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(HMP_REARS[0], HMP_REARS[0], 1);
		status[1] = new MTStatus(HMP_REARS[1], HMP_REARS[1], 1);
		// Indexes 0 and 1 follow HMP_REARS, and the last index is the level-3 entry.
		status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);

		stInfo.status = status;
		paramHash.put("dRearType_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();

		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus("SPG Option is Not Activated", null, 2);
		status[1] = new MTStatus("SPG Option is Activated", null, 1);
		stInfo.status = status;
		paramHash.put("dSPGOptionStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";

		// The 21 slots are filled out of order because each index is the position of a reported
		// value, not its display order. The combined URS and audio entries sit at 17 and 18, after
		// the internal ones. Every slot from 0 to 20 gets assigned. Levels are 1 for external
		// references, 2 for internal ones and 3 for no lock or no rear.
		stInfo.status = new MTStatus[21];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("DARS 48 kHz", null, 1);
		stInfo.status[7] = new MTStatus("Word Clock", null, 1);
		stInfo.status[8] = new MTStatus("URS 525", null, 1);
		stInfo.status[9] = new MTStatus("URS 625", null, 1);
		stInfo.status[10] = new MTStatus("URS Audio", null, 1);
		stInfo.status[17] = new MTStatus("URS 525 + Audio", null, 1);
		stInfo.status[18] = new MTStatus("URS 625 + Audio", null, 1);

		stInfo.status[11] = new MTStatus("525 Internal", null, 2);
		stInfo.status[12] = new MTStatus("625 Internal", null, 2);
		stInfo.status[13] = new MTStatus("Audio Internal", null, 2);
		stInfo.status[14] = new MTStatus("URS 525 Internal", null, 2);
		stInfo.status[15] = new MTStatus("URS 625 Internal", null, 2);
		stInfo.status[16] = new MTStatus("URS Audio Internal", null, 2);

		stInfo.status[19] = new MTStatus("No Lock", null, 3);
		stInfo.status[20] = new MTStatus("No Rear", null, 3);

		paramHash.put("avRefPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[32];

		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus("Black Burst 59.94", null, 1);
		stInfo.status[1] = new MTStatus("Black Burst 50", null, 1);
		stInfo.status[2] = new MTStatus("Tri-Level 1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("Tri-Level 1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("Tri-Level 720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("Tri-Level 720p 50", null, 1);
		stInfo.status[6] = new MTStatus("No Signal", null, 3);

		paramHash.put("dRefExtPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "URS Presence";
		stInfo.status = new MTStatus[7];

		stInfo.status[0] = new MTStatus("URS 525", null, 1);
		stInfo.status[1] = new MTStatus("URS 625", null, 1);
		stInfo.status[2] = new MTStatus("URS Audio", null, 1);
		stInfo.status[3] = new MTStatus("URS 525 + Audio", null, 1);
		stInfo.status[4] = new MTStatus("URS 625 + Audio", null, 1);
		stInfo.status[5] = new MTStatus("URS Audio Internal", null, 1);
		stInfo.status[6] = new MTStatus("No Signal", null, 3);
		paramHash.put("dRefURSPres_INFO", new MTParameter(stInfo,
				23, true, 1));

		// The entries are assigned out of order. Index 0 is the normal state at level 1, index 1
		// is the mismatch at level 3, and index 2 is "N/A" at level 0.
		MTStatus[] outMismatch = new MTStatus[3];
		outMismatch[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		outMismatch[0] = new MTStatus(LEX.GenericKeys[267], null, 1);
		outMismatch[2] = new MTStatus("N/A", null, 0);

		stInfo = new MTStatusInfo();
		stInfo.name = "Output 1 Ref Mismatch";

		stInfo.status = outMismatch;

		paramHash.put("vRefMismatch_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "LTC Status";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Phase Error", null, 3);
		stInfo.status[2] = new MTStatus("Frame Error", null, 3);
		stInfo.status[3] = new MTStatus("Absent", null, 3);
		paramHash.put("dLTCMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "VITC Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Frame Error", null, 3);
		stInfo.status[2] = new MTStatus("Absent", null, 3);

		paramHash.put("dDVITCMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "TC (URS) Status";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Valid", null, 1);
		stInfo.status[1] = new MTStatus("Frame Error", null, 3);
		stInfo.status[2] = new MTStatus("Absent", null, 3);
		paramHash.put("dTcURSMonitoring_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "SMPTE-318 Detected";
		stInfo.status = new MTStatus[2];
		// Here index 0 carries level 0 rather than an alarm level.
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		paramHash.put("aSMPTE318Status_INFO", new MTParameter(stInfo,
				23, true, 1));

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],
				LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		paramHash.put("dLoadFactory_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		// Index 1 is raised to level 2 while index 0 stays at level 1.
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		paramHash.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],
				LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97 Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25 Hz", "25 Hz", true);
		paramHash.put("dUrsType_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Ethernet Status";

		status = new MTStatus[5];

		status[0] = new MTStatus("Link is down", null, 3);
		status[1] = new MTStatus("100BASE-T - Full duplex", null, 1);
		status[2] = new MTStatus("100BASE-T - Half duplex", null, 1);
		status[3] = new MTStatus("10BASE-T - Full duplex", null, 1);
		status[4] = new MTStatus("10BASE-T - Half duplex", null, 1);

		stInfo.status = status;
		paramHash.put("dEthPortStatus2_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = "Eth Speed & Duplex";

		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("Autonegotiate", "AUTO", true);
		chInf.choices[1] = new MTChoice("100BASE-TX full duplex", null, true);
		chInf.choices[2] = new MTChoice("100BASE-TX half duplex", null, true);
		chInf.choices[3] = new MTChoice("10BASE-T full duplex", null, true);
		chInf.choices[4] = new MTChoice("10BASE-T half duplex", null, true);
		paramHash.put("dEthSpeed_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[91];
		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[79], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[80], null, 1);
		stInfo.status[2] = new MTStatus("1080i 59.94", null, 1);
		stInfo.status[3] = new MTStatus("1080i 50", null, 1);
		stInfo.status[4] = new MTStatus("720p 59.94", null, 1);
		stInfo.status[5] = new MTStatus("720p 50", null, 1);
		// The last index stands for no format and is the only one given level -1.
		stInfo.status[6] = new MTStatus("NONE", null, -1);
		paramHash.put("vOutFormat_INFO", new MTParameter(stInfo,
				23, true, 1));
		// This is the same instance handed to the vOutFormat_INFO parameter.
		mOutputFormatInfo = stInfo;

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91],
				LEX.GenericKeys_RCP[91], true);
		paramHash.put("vThumb_M_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],
				LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],
				LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
				LEX.GenericKeys_RCP[94], true);
		paramHash.put("vThumb_F_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95],
				LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96],
				LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97],
				LEX.GenericKeys_RCP[97], true);
		paramHash.put("vThumb_Q_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);

		// Index 0 is "Fast", and index i from 1 to 10 reads as i seconds. For example, index 3
		// shows "3 sec".
		for (int i = 1; i < 11; i++)
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		paramHash.put("vThumb_R_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Source";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Output #1", "Output #1", true);
		chInf.choices[1] = new MTChoice("Output #2", "Output #2", true);
		paramHash.put("vThumb_S_INFO", new MTParameter(chInf,
				22, true, 2));

		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

		paramHash.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo,
				24, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Card Status";
		stInfo.status = new MTStatus[7];
		// Each index here matches the same index in CLIP_STATES. Only "No Clip Cued" uses level 0.
		stInfo.status[0] = new MTStatus(CLIP_STATES[0], null, 0);
		stInfo.status[1] = new MTStatus(CLIP_STATES[1], null, 1);
		stInfo.status[2] = new MTStatus(CLIP_STATES[2], null, 1);
		stInfo.status[3] = new MTStatus(CLIP_STATES[3], null, 1);
		stInfo.status[4] = new MTStatus(CLIP_STATES[4], null, 1);
		stInfo.status[5] = new MTStatus(CLIP_STATES[5], null, 1);
		stInfo.status[6] = new MTStatus(CLIP_STATES[6], null, 1);

		paramHash.put("vCueStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		// One choice list is built for each of the four meters, so
		// IC_StringKeys.METER_ENABLED_INFO needs at least four keys.
		for (int j = 0; j < 4; j++) {
			chInf = new MTChoiceInfo();
			chInf.name = "RALM " + (j + 1);

			// older service versions only offer the first 5 RALM channels
			int len = RALM_CH.length;
			// The cut to 5 choices means RALM_CH must hold at least 5 names, or the inner loop
			// indexes past its end. From version 300 on, every RALM_CH entry is offered.
			if (mServiceVersion < 300) {
				len = 5;
			}

			chInf.choices = new MTChoice[len];

			for (int i = 0; i < len; i++) {
				chInf.choices[i] = new MTChoice(RALM_CH[i], RALM_CH[i], true);
			}
			paramHash.put(IC_StringKeys.METER_ENABLED_INFO[j],
					new MTParameter(chInf, 22, true, 2));

		}

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		paramHash.put("aMeter_freq_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[72];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
		stInfo.status = status;
		paramHash.put("dAudOptionStatus_INFO",
				new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Fill & Key Option";
		status = new MTStatus[2];
		status[0] = new MTStatus("Fill & Key Option is Not Activated", null, 2);
		status[1] = new MTStatus("Fill & Key Option is Activated", null, 1);
		stInfo.status = status;
		paramHash.put("dFillKeyOptionStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		chInf = new MTChoiceInfo();

		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		// The bound is the 5 choices, so USER_CONFIG_SEL_I and USER_CONFIG_SEL_RCP_I must each
		// hold at least 5 entries.
		for (int i = 0; i < chInf.choices.length; i++) {
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i],
					USER_CONFIG_SEL_RCP_I[i], true);

		}
		paramHash.put("dUserMode_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Save...", LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],
				LEX.GenericKeys_RCP[90], true);
		paramHash.put("dSaveConfig_INFO", new MTParameter(chInf,
				22, false, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load...", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],
				LEX.GenericKeys_RCP[33], true);
		paramHash.put("dLoadConfig_INFO", new MTParameter(chInf,
				22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		// Indexes 0 to 5 follow VideoResolution.VIDEO_RESOLUTION_NAME one for one, so that table
		// needs at least six names. Index 6 is "No input" and index 7 is "No rear".
		stInfo.status = new MTStatus[8];
		stInfo.status[0] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[0], null, 1);
		stInfo.status[1] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[1], null, 1);
		stInfo.status[2] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[2], null, 1);
		stInfo.status[3] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[3], null, 1);
		stInfo.status[4] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[4], null, 1);
		stInfo.status[5] = new MTStatus(VideoResolution.VIDEO_RESOLUTION_NAME[5], null, 1);
		stInfo.status[6] = new MTStatus("No input", null, 3);
		stInfo.status[7] = new MTStatus("No rear", null, 3);
		paramHash.put("inputFormat_INFO", new MTParameter(stInfo,
				23, true, 1));
		// This is the same instance handed to the inputFormat_INFO parameter.
		mInputFormatInfo = stInfo;
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Memory Level";
		stInfo.status = new MTStatus[7];
		stInfo.status[0] = new MTStatus("OK", null, 1);
		stInfo.status[1] = new MTStatus("Low", null, 3);
		paramHash.put("lowmem_INFO", new MTParameter(stInfo, 23, true, 1));

	}

	/**
	 * Only an Integer value of 0 or 1 is acted on, and any other number returns without effect.
	 * Both values lead to the same command, because v is never sent. Only the SET and INC actions,
	 * in any letter case, trigger a load.
	 */
	private void loadFactory(Object val, String c, String key) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1)
			return;

		if ((c.equalsIgnoreCase("SET") || c.equalsIgnoreCase("INC"))) {

			// ignore repeated requests within one second
			long t = System.currentTimeMillis();
			// The window runs from the last accepted request only, because rejected requests leave
			// lastLoadTime unchanged.
			if (t - lastLoadTime < 1000) {
				return;
			}
			lastLoadTime = t;
			
			// The flag is true only while the state table is updated and listeners are notified.
			// It is cleared once the command has been issued.
			isLoaded = true;
			// ServiceStateTable is shared, so it is updated under its own lock.
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			this.notifyProxyListeners();

			// The message is two bytes, and its second byte repeats the command number passed to
			// setCommand.
			byte[] msg = new byte[2];
			msg[0] = (byte) 0;
			msg[1] = (byte) 28;
			this.setCommand(28, msg, key, false);
			isLoaded = false;
			// This runs after the flag is cleared, so it sees isLoaded as false.
			waitAndSendNo("dLoadFactory");
		}
	}

}
