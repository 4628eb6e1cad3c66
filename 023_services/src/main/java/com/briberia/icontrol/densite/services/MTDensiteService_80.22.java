package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service that builds a fresh parameter-description map for each call, keyed by parameter
 * name. Several entries depend on the firmware-reported serviceVersion.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface,
		GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer{

	/**
	 * Shared by every A-bus source selector, both the A and B side of each of the eight entries.
	 * Changing this array changes all sixteen entries at once.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = {
			new MTChoice(LEX.GenericKeys[121], LEX.GenericKeys_RCP[121], true),
			new MTChoice(LEX.GenericKeys[119], LEX.GenericKeys_RCP[119], true),
			new MTChoice(LEX.GenericKeys[120], LEX.GenericKeys_RCP[120], true) };
	/**
	 * One array instance is referenced by every on/off choice info in the map. Editing an element
	 * here alters all of them, in every instance.
	 */
	static MTChoice[] onOffChoice = new MTChoice[2];
	static MTStatus[] offOnStatus;
	/**
	 * Final static, so it is fixed once at class initialisation. It is shared by the sixteen
	 * channel-source selectors and the eight shuffler inputs.
	 */
	private static final MTChoice[] channelSel_16;
	static HashMap staticInfo;

	// each instance gets its own user mode
	private int userMode = 0;

	/**
	 * Filled by getParamInfos with four per-card stream tokens. It keeps its previous value if the
	 * local address lookup fails.
	 */
	private String[] audioTokens;

	/**
	 * -1 means no version is known yet. Other values are compared against 200, 300 and 310 to pick
	 * labels and choice lists.
	 */
	protected int serviceVersion = -1;
	protected boolean deprecated = false;

	/**
	 * Builds the full info map for this instance. Entries that depend on serviceVersion, userMode,
	 * deprecated or the card token are recomputed on every call.
	 */
	@Override
	protected HashMap getParamInfos() {
		// Until a version is known, only the firmware warning map is returned and none of the
		// entries below exist.
		if (this.serviceVersion == -1)
			return getFirwareWarningInfos();
		MTSliderInfo slInfo;
		MTChoiceInfo chInfo;
		MTStatusInfo stInfo;
		MTChoice choices[];
		MTParameter param;
		MTChoiceInfo chInf;

		// MUST CREATE A NEW ONE HERE
		HashMap x = new HashMap();
		// Static entries are copied into the new map, so the per-instance puts below never write
		// into the shared staticInfo.
		x.putAll(staticInfo);

		// INPUT KEYS
		for (int i = 0; i < 16; i++) {
			slInfo = new MTSliderInfo(LEX.GenericTitles[86], -96.0, 12.0, 0.5, 10,
					0.0, LEX.GenericUnits[4]);
			MTParameter lvl1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_LVL_KEYS_I[i], lvl1Param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter chMuteParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);

			slInfo = new MTSliderInfo(LEX.GenericTitles[75], 0.0, 47.0, 1.0, 3,
					0.0, LEX.GenericUnits[8]);
			MTParameter fineDelayCh1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[74], -100.0, 2400.0,
					1.0, 50, 0.0, LEX.GenericUnits[1]);
			MTParameter coarseDelayCh1Param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
		}

		// INPUT-RELATED KEYS
		for (int i = 0; i < 8; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14];
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[8];
			chInf.choices = onOffChoice;
			MTParameter chTestParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUD_TESTS_8_INFO[i], chTestParam);
		}

		int i = 0;
		int j = 0;
		while (i < 16) {
			i += 2;
			j++;
		}
		// Four swap keys, one per key in the first four slots of AUDIO_SWAP_KEYS_I.
		for (int k = 0; k < 4; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[6];
			chInf.choices = onOffChoice;
			MTParameter swapParam = new MTParameter(chInf,
					22, true, 2);
			x.put(AUDIO_SWAP_KEYS_I[k], swapParam);
		}

		MTChoice[] infChoices = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
				new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
				new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true) };
		MTChoice[] infChoices4 = new MTChoice[] {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
				new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
				new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true),
				new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344], true) };
		
		// Even slots get the four-entry list and odd slots the five-entry list. For example, k =
		// 0, 2, 4, 6 get 4 choices, and k = 1, 3, 5, 7 also offer GenericKeys[344]. Index 0 to 3
		// mean the same thing in both lists.
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[84];
			if(k % 2 == 0){
				chInf.choices = infChoices;
				MTParameter opModeParam = new MTParameter(chInf,
						22, true, 2);
				x.put(AUD_OP_MODE_KEYS_I[k], opModeParam);
			}
			else{
				chInf.choices = infChoices4;
				MTParameter opModeParam = new MTParameter(chInf,
						22, true, 2);
				x.put(AUD_OP_MODE_KEYS_I[k], opModeParam);
			}			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[k], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5,
					10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[k], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 12.0, 0.5,
					10, 0.0, LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,
					21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[k], param);
		}

		// SUM LEVEL
		choices = new MTChoice[3];
		choices[0] = new MTChoice(LEX.GenericKeys[202],
				LEX.GenericKeys_RCP[202], true);
		choices[1] = new MTChoice(LEX.GenericKeys[203],
				LEX.GenericKeys_RCP[203], true);
		choices[2] = new MTChoice(LEX.GenericKeys[204],
				LEX.GenericKeys_RCP[204], true);
		// All eight sum-level infos share the one three-entry choices array built just above.
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
					true, 2);
			x.put(AUD_MUTE_MIX_KEYS_I[k], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_LEVEL_SUM_KEYS_I[k], param);
		}

		// DECODER INFOS

		slInfo = new MTSliderInfo("Effect", 0.0, 10.0, 1.0, 2, 7.0, "");
		x.put("aUpMixEffect_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("LR Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixLRLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Center Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixCenterLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("LFE Level", -25.0, 6.0, 1.0, 5, 0.0, "dB");
		x.put("aUpMixLFELevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Surround Level", -25.0, 6.0, 1.0, 5, 0.0,
				"dB");
		x.put("aUpMixSurrLevel_INFO", new MTParameter(slInfo,
				21, true, 1));
		slInfo = new MTSliderInfo("Surround Delay", 0.0, 20.0, 1.0, 5, 0.0,
				"msec");
		x.put("aUpMixSurrDelay_INFO", new MTParameter(slInfo,
				21, true, 1));
		chInfo = new MTChoiceInfo();
		chInfo.name = "Surround 90 deg. Filter";
		chInfo.choices = onOffChoice;
		x.put("aUpMixSurr90Filter_INFO", new MTParameter(chInfo,
				22, true, 2));
		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE Filter";
		chInfo.choices = onOffChoice;
		x.put("aUpMixLFEFilter_INFO", new MTParameter(chInfo,
				22, true, 2));
		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE Freq. Filter";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("80 Hz", null, true);
		chInfo.choices[1] = new MTChoice("120 Hz", null, true);
		x.put("aUpMixLFEFilterFreq_INFO", new MTParameter(chInfo,
				22, true, 2));
		slInfo = new MTSliderInfo("LR Width", 0.0, 32.0, 1.0, 5, 0., "");
		x.put("aUpMixLRWidth_INFO", new MTParameter(slInfo,
				21, true, 1));

		// CONFIG INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;

		x.put("dLocalConfig_INFO", new MTParameter(stInfo,
				23, true, 1));
		x.put("dLocalConfig",
				new MTParameter(new Integer(0),
						1, true, 1));

		// Captures userMode as it is when the map is built. A later change shows up only after the
		// map is rebuilt.
		x.put("dUserMode", new MTParameter(new Integer(this.userMode),
				1, true, 2));

		try {
			// If the local host lookup throws, execution jumps to the catch. rtspURL_Audio is then
			// absent and audioTokens is not updated, while rtspURL_Audio_INFO below is still
			// added.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();

			// Each token is the card token plus a 1-based index and "_A". For example, token "T"
			// gives "T_1_A" to "T_4_A".
			this.audioTokens = new String[] {
					this.data.token + "_1" + "_" + "A",
					this.data.token + "_2" + "_" + "A",
					this.data.token + "_3" + "_" + "A",
					this.data.token + "_4" + "_" + "A" };
			String[] ALM_RTSP = new String[] {
					"rtsp://" + rtspStr + "/" + audioTokens[0],
					"rtsp://" + rtspStr + "/" + audioTokens[1],
					"rtsp://" + rtspStr + "/" + audioTokens[2],
					"rtsp://" + rtspStr + "/" + audioTokens[3] };
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,
					4, true, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		MTParamInfo stringInfo = new MTParamInfo("Audio");
		x.put("rtspURL_Audio_INFO", new MTParameter(stringInfo,
				24, true, 1));

		// Only the first four ALM_SDP_READY keys are set, each to the shared IntegerParams[0].
		for (int k = 0; k < 4; k++)
			x.put(ALM_SDP_READY[k], ServiceConstants.IntegerParams[0]);

		// CONFIGURATION COMMANDS
		x.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0),
				1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),
				1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "A Presence";
		stInfo.status = offOnStatus;
		x.put("aAbusDetExternal_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream";
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dPCMBitStreamMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dolby E Program Select";
		// PROG_TXT sets the length. RCP_PROG_TXT must have at least as many entries, or the loop
		// throws.
		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int k = 0; k < chInfo.choices.length; k++)
			chInfo.choices[k] = new MTChoice(PROG_TXT[k], RCP_PROG_TXT[k],
					true);
		x.put("dProgram_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[86];
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[122],
				LEX.GenericKeys_RCP[122], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[123],
				LEX.GenericKeys_RCP[123], true);
		x.put("aInputSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[274];
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[314],
				LEX.GenericKeys_RCP[314], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[313],
				LEX.GenericKeys_RCP[313], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dProLogicDecodeMode_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Type";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[322],
				LEX.GenericKeys_RCP[322], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[323],
				LEX.GenericKeys_RCP[323], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[312],
				LEX.GenericKeys_RCP[312], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dAuxChModeConfig_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[272];
		chInfo.choices = new MTChoice[7];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[299],
				LEX.GenericKeys_RCP[299], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[300],
				LEX.GenericKeys_RCP[300], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[301],
				LEX.GenericKeys_RCP[301], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[302],
				LEX.GenericKeys_RCP[302], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[303],
				LEX.GenericKeys_RCP[303], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[304],
				LEX.GenericKeys_RCP[304], true);
		chInfo.choices[6] = new MTChoice(LEX.GenericKeys[305],
				LEX.GenericKeys_RCP[305], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dStreamSelect_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[273];
		chInfo.choices = new MTChoice[6];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[307],
				LEX.GenericKeys_RCP[307], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[308],
				LEX.GenericKeys_RCP[308], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[309],
				LEX.GenericKeys_RCP[309], true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[310],
				LEX.GenericKeys_RCP[310], true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[311],
				LEX.GenericKeys_RCP[311], true);
		chInfo.choices[5] = new MTChoice(LEX.GenericKeys[312],
				LEX.GenericKeys_RCP[312], true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dListenMode_INFO", param);

		chInfo = new MTChoiceInfo();
		// Below 300 there are four modes. From 300 on, a fifth, "Metadata Follow", is added at
		// index 4. Index 0 to 3 keep the same meaning in both.
		chInfo.name = this.serviceVersion < 300 ? "Upmix Mode" : "Operating Mode";
		MTChoice[] choices1 = this.serviceVersion < 300 ? new MTChoice[4]
				: new MTChoice[5];
		choices1[0] = new MTChoice("OFF", null, true);
		choices1[1] = new MTChoice("Pass", "PASS", true);
		choices1[2] = new MTChoice("Upmix", "UP", true);
		choices1[3] = new MTChoice("Automax", "AUTO", true);
		if(this.serviceVersion >= 300){
			choices1[4] = new MTChoice("Metadata Follow", "FOLW", true);
		}
		chInfo.choices = choices1;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDUPUpMixEnable_INFO", param);

		chInfo = new MTChoiceInfo();
		chInfo.name = "LFE";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDUPLFEEnable_INFO", param);

		slInfo = new MTSliderInfo("Center Width", 0.0, 100.0, 1.0, 10, 70.0,
				"%");
		x.put("dDUP_C_Width_INFO", new MTParameter(slInfo,
				21, true, 2));
		slInfo = new MTSliderInfo("Surround Depth", 0.0, 100.0, 1.0, 10,
				100.0, "%");
		x.put("dDUPSurrDepth_INFO", new MTParameter(slInfo,
				21, true, 2));
		slInfo = new MTSliderInfo("LFE Channel Level", 0.0, 100.0, 1.0, 10,
				50.0, "%");
		x.put("dDUPLFELevel_INFO", new MTParameter(slInfo,
				21, true, 2));

		// This single eight-pair array is shared by the three DUP input-selection infos below.
		choices = new MTChoice[8];
		for (int k = 0; k < 8; k++)
			choices[k] = new MTChoice(TITLE_CHANNELS_PAIR[k],
					RCP_TITLE_CHANNELS_PAIR[k], true);

		chInfo = new MTChoiceInfo();
		chInfo.name = "Left & Right Input Selection";
		chInfo.choices = choices;
		x.put("dDUPLRSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Center & LFE Input Selection";
		chInfo.choices = choices;
		x.put("dDUPCLFESelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Ls & Rs Input Selection";
		chInfo.choices = choices;
		x.put("dDUPLsRsSelect_INFO", new MTParameter(chInfo,
				22, true, 2));

		// The value is IntegerParams[1] when deprecated is set and IntegerParams[0] otherwise. The
		// key is used exactly as spelled.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[this.deprecated ? 1
				: 0]);

		// Up to version 200 the list has 10 entries and runs upward from Mute to +6.0 dB. Later
		// versions use 8 entries running downward from +3.0 dB to Mute. So the same index means a
		// different level depending on version, e.g. index 0 is Mute at version 200 but +3.0 dB at
		// 201.
		if (this.serviceVersion <= 200) {
			choices = new MTChoice[10];
			choices[0] = new MTChoice("Mute", "MUTE", true);
			choices[1] = new MTChoice("-6.0 dB", null, true);
			choices[2] = new MTChoice("-4.5 dB", null, true);
			choices[3] = new MTChoice("-3.0 dB", null, true);
			choices[4] = new MTChoice("-1.5 dB", null, true);
			choices[5] = new MTChoice("0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("+3.0 dB", null, true);
			choices[8] = new MTChoice("+4.5 dB", null, true);
			choices[9] = new MTChoice("+6.0 dB", null, true);

		} else {
			choices = new MTChoice[8];
			choices[0] = new MTChoice("+3.0 dB", null, true);
			choices[1] = new MTChoice("+1.5 dB", null, true);
			choices[2] = new MTChoice("0 dB", null, true);
			choices[3] = new MTChoice("-1.5 dB", null, true);
			choices[4] = new MTChoice("-3.0 dB", null, true);
			choices[5] = new MTChoice("-4.5 dB", null, true);
			choices[6] = new MTChoice("-6.0 dB", null, true);
			choices[7] = new MTChoice("Mute", "MUTE", true);
		}

		// L/R, Center and Surround share one choices array, so they always offer identical levels.
		chInf = new MTChoiceInfo();
		chInf.name = "L/R";
		chInf.choices = choices;
		x.put("aDnMixLRLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = choices;
		x.put("aDnMixCenterLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = choices;
		x.put("aDnMixSurrLevel_INFO", new MTParameter(chInf,
				22, true, 2));

		// LFE gets its own list. Up to 200 it matches the list above. After that it has 13 entries
		// from +10.0 dB down to Mute, so index 7 is 0 dB.
		if (this.serviceVersion <= 200) {
			choices = new MTChoice[10];
			choices[0] = new MTChoice("Mute", "MUTE", true);
			choices[1] = new MTChoice("-6.0 dB", null, true);
			choices[2] = new MTChoice("-4.5 dB", null, true);
			choices[3] = new MTChoice("-3.0 dB", null, true);
			choices[4] = new MTChoice("-1.5 dB", null, true);
			choices[5] = new MTChoice("0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("+3.0 dB", null, true);
			choices[8] = new MTChoice("+4.5 dB", null, true);
			choices[9] = new MTChoice("+6.0 dB", null, true);

		} else {
			choices = new MTChoice[13];
			choices[0] = new MTChoice("+10.0 dB", "+10 dB", true);
			choices[1] = new MTChoice("+9.0 dB", null, true);
			choices[2] = new MTChoice("+7.5 dB", null, true);
			choices[3] = new MTChoice("+6.0 dB", null, true);
			choices[4] = new MTChoice("+4.5 dB", null, true);
			choices[5] = new MTChoice("+3.0 dB", null, true);
			choices[6] = new MTChoice("+1.5 dB", null, true);
			choices[7] = new MTChoice("0 dB", null, true);
			choices[8] = new MTChoice("-1.5 dB", null, true);
			choices[9] = new MTChoice("-3.0 dB", null, true);
			choices[10] = new MTChoice("-4.5 dB", null, true);
			choices[11] = new MTChoice("-6.0 dB", null, true);
			choices[12] = new MTChoice("Mute", "MUTE", true);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = choices;
		x.put("aDnMixLFELevel_INFO", new MTParameter(chInf,
				22, true, 2));

		x.put("dDUPCurrentProc", new MTParameter(new Integer(0),
				1, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("Pass", "PASS", true);
		chInfo.choices[1] = new MTChoice("upMIX", "MIX", true);
		chInfo.choices[2] = new MTChoice("Last Valid", "LAST", true);
		x.put("dDUPReversionMode_INFO", new MTParameter(chInfo,
				22, true, 2));

		// ENCODER GROUP

		// INPUT SELECTOR CHANNELS
		choices = channelSel_16;
		// Labels use k directly, giving "Shuffler Input 0" through "Shuffler Input 7".
		for (int k = 0; k < 8; k++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = "Shuffler Input " + k;
			chInfo.choices = choices;
			param = new MTParameter(chInfo, 22, true, 2);
			x.put(DOLBYD_ENC_IN_SEL_SRC_I[k], param);
		}

		// OUTPUT CHANNELS
		chInfo = new MTChoiceInfo();
		chInfo.name = "Output Channels";
		choices = new MTChoice[8];
		for (int k = 0; k < 8; k++)
			choices[k] = new MTChoice(TITLE_CHANNELS_PAIR[k],
					RCP_TITLE_CHANNELS_PAIR[k], true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncOutSelCh_INFO", param);

		// ENCODER
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoder Control";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby Digital Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby D Encode Test Mode -18 dBFS", null,true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null,true);
		choices[4] = new MTChoice("Dolby D Encode Test Mode -20 dBFS", null,true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null,true);
		choices[6] = new MTChoice("Dolby D Encode Test Mode Silence", null,true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncEncoderMode_INFO", param);

		// STREAM NUMBER
		chInfo = new MTChoiceInfo();
		chInfo.name = "Stream Number";
		choices = new MTChoice[7];
		// Stream numbers are offered as the strings "0" to "6".
		for (int k = 0; k < 7; k++)
			choices[k] = new MTChoice(String.valueOf(k), null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncStreamNumber_INFO", param);

		// DATA RATE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Data Rate";
		choices = new MTChoice[18];
		choices[0] = new MTChoice("Automatic 384 kbps", null, true);
		choices[1] = new MTChoice("Automatic 448 kbps", null, true);
		// Entries 2 to 17 take FRAME_RATE_VALUES[3] to [18], i.e. k + 1, so k = 2 reads index 3.
		// FRAME_RATE_VALUES therefore needs at least 19 entries.
		for (int k = 2; k < 18; k++)
			choices[k] = new MTChoice(FRAME_RATE_VALUES[k + 1], null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncDataRate_INFO", param);

		// BITSTREAM
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bitstream Format";
		choices = new MTChoice[3];
		choices[0] = new MTChoice("Dolby D 32-bit", null, true);
		choices[1] = new MTChoice("Dolby D 16-bit Ch 1", null, true);
		choices[2] = new MTChoice("Dolby D 16-bit Ch 2", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncBitstreamFormat_INFO", param);

		// META SOURCE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Metadata Source";
		chInfo.choices = new MTChoice[PROG_TXT.length];
		for (int k = 0; k < chInfo.choices.length; k++)
			chInfo.choices[k] = new MTChoice(PROG_TXT[k], RCP_PROG_TXT[k],
					true);
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncMetaSource_INFO", param);

		// META REVERSION MODE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Reversion Mode";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Use last valid Metadata", null, true);
		choices[1] = new MTChoice("Stop Encoding", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyDEncMetaReversionMode_INFO", param);

		// The Dolby E reversion-mode info reuses the same chInfo object as the Dolby D one.
		// Changing one changes both.
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyeEncMetaReversionMode_INFO", param);

		x.put("dAC3CodingMode_INFO", new MTParameter(new Integer(0),
				1, true, 1));

		// ENCODER PARAMS
		slInfo = new MTSliderInfo("Encode Latency", 150.0, 300.0, 1.0, 5, 187.0, "ms");
		x.put("dDolbyDEncEncoderLatency_INFO", new MTParameter(slInfo,
				21, true, 1));

		// LEVEL TYPE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Levels";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[75],
				LEX.GenericKeys_RCP[75], true);
		// Index 1 is a lexicon entry below version 300 and "Default" from 300 on. Index 0 is the
		// same in both.
		if (this.serviceVersion < 300) {
			chInfo.choices[1] = new MTChoice(
					LEX.GenericKeys[321],
					LEX.GenericKeys_RCP[321], true);
		} else {
			chInfo.choices[1] = new MTChoice("Default", "DFLT", true);
		}
		x.put("aDnMixType_INFO", new MTParameter(chInfo,
				22, true, 2));

		// ChannelSelects
		for (int k = 0; k < 8; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = "Auto-Mix";
			chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(OUT_FADE_OUT_SEL_CH_I[k], param);
		}

		// MODE
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mode";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("X Fade", "X", true);
		chInfo.choices[1] = new MTChoice("V Fade", "V", true);
		chInfo.choices[2] = new MTChoice("Voice Over", "OVER", true);
		x.put("aOutFadeMode_INFO", new MTParameter(chInfo,
				22, true, 2));

		// SELECTION
		chInfo = new MTChoiceInfo();
		chInfo.name = "Selection";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("A", "A", true);
		chInfo.choices[1] = new MTChoice("B", "B", true);
		x.put("aOutFadeInputSel_INFO", new MTParameter(chInfo,
				22, true, 2));

		// SPEED
		slInfo = new MTSliderInfo("Transition Time", 5.0, 5000.0, 5.0, 5, 100.0, "ms");
		x.put("aOutFadeSpeed_INFO", new MTParameter(slInfo,
				21, true, 1));

		// ATTENUATION
		MTSliderInfo_Inv slInfoV = new MTSliderInfo_Inv(
				"A Channels Attenuation", -96.0, 0.0, 1.0, 5, -20.0, "dB");
		// Set explicitly, so this slider is not inverted.
		slInfoV.inverted = false;
		x.put("aOutFadeAttenuation_INFO", new MTParameter(slInfoV,
				21, true, 1));

		// ENCODING
		chInfo = new MTChoiceInfo();
		chInfo.name = "Encoding Mode";
		choices = new MTChoice[8];
		choices[0] = new MTChoice("Dolby-E Encode", null, true);
		choices[1] = new MTChoice("Pass-through", null, true);
		choices[2] = new MTChoice("Dolby-E Encode Test Mode -18 dBFS", null,true);
		choices[3] = new MTChoice("Pass-through Test Mode -18 dBFS", null,true);
		choices[4] = new MTChoice("Dolby-E Encode Test Mode -20 dBFS", null,true);
		choices[5] = new MTChoice("Pass-through Test Mode -20 dBFS", null,true);
		choices[6] = new MTChoice("Dolby-E Encode Test Mode Silence", null,true);
		choices[7] = new MTChoice("Pass-through Test Mode Silence", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncEncoderMode_INFO", param);

		// BIT DEPTH
		chInfo = new MTChoiceInfo();
		chInfo.name = "Bit Depth";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("20 bits", null, true);
		choices[1] = new MTChoice("16 bits", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncBitDepth_INFO", param);

		// 48 KHz PULLDOWN
		chInfo = new MTChoiceInfo();
		chInfo.name = "48 kHz Pulldown";
		choices = new MTChoice[2];
		choices[0] = new MTChoice("Disabled", null, true);
		choices[1] = new MTChoice("Enabled", null, true);
		chInfo.choices = choices;
		param = new MTParameter(chInfo, 22, true, 2);
		x.put("dDolbyEEncPulldowmMode_INFO", param);

		// Below 310 the entries are labelled "GPI n". From 310 on they are "User Preset n".
		String gpiName = this.serviceVersion < 310 ? "GPI" : "User Preset";

		// GPI
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 1;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig1_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 2
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 2;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig2_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 3
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 3;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig3_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 4
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 4;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig4_INFO",
				new MTParameter(chInf, 22, true, 2));

		// GPI 5
		chInf = new MTChoiceInfo();
		chInf.name = gpiName + " " + 5;
		chInf.choices = onOffChoice;
		x.put("dGpiConfig5_INFO",
				new MTParameter(chInf, 22, true, 2));

		// The sixth entry exists only below version 310. Later versions expose five.
		if (this.serviceVersion < 310) {

			// GPI 6
			chInf = new MTChoiceInfo();
			chInf.name = gpiName + " " + 6;
			chInf.choices = onOffChoice;
			x.put("dGpiConfig6_INFO",
					new MTParameter(chInf, 22, true, 2));
		}

		// A-BUS CONFIG
		chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("A-BUS IN CH 1-8", "1-8", true);
		chInf.choices[1] = new MTChoice("A-BUS IN CH 9-16", "9-16", true);

		param = new MTParameter(chInf, 22, true, 2);
		x.put("aBusInCfg_INFO", param);

		choices = new MTChoice[5];
		choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		// One threshold info is created per key in AUD_NO_SIGNAL_THRESHOLDS_INFO, all sharing the
		// five-entry choices array.
		for (int k = 0; k < AUD_NO_SIGNAL_THRESHOLDS_INFO.length; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[26];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[k], param);
		}
		// Alarm delay runs from 1 to 255 and defaults to 15. It gets a new slider object per key.
		for (int k = 0; k < AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; k++) {
			slInfo = new MTSliderInfo(LEX.GenericTitles[25], 1.0, 255.0, 1.0, 5, 15.0,
					LEX.GenericUnits[0]);
			param = new MTParameter(slInfo, 21, true, 2);
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[k], param);
		}
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[283];
		choices = new MTChoice[3];
		choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
		choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		choices[2] = new MTChoice(LEX.GenericKeys[19], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		// Four sample-rate-converter infos, all sharing the three-entry choices array.
		for (int k = 0; k < 4; k++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[283];
			chInf.choices = choices;
			param = new MTParameter(chInf, 22, true, 2);
			x.put(AUD_SAMPLE_RATE_CONV_AES_I[k], param);

		}
		stInfo = new MTStatusInfo();
		stInfo.name = "Dialnorm";
		// Index 0 is a lexicon entry, given 0 as its third argument. Indexes 1 to 31 read "-k
		// dBFS", given 1, e.g. index 24 is "-24 dBFS".
		stInfo.status = new MTStatus[32];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[267], null,
				0);
		for (int k = 1; k < 32; k++) {
			stInfo.status[k] = new MTStatus(String.valueOf(-k) + " dBFS", null,
					1);
		}
		param = new MTParameter(stInfo, 23,
				true, 1);
		x.put("aDnMixDialnorm_INFO", param);

		// ENC/DEC MODE
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("N.I.", null, 0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[322],
				LEX.GenericKeys_RCP[322], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[323],
				LEX.GenericKeys_RCP[323], 1);
		x.put("dAuxChModeStatus_INFO", new MTParameter(stInfo,
				23, true, 1));

		// One status array is shared by the three loudness alarm infos, so editing it affects all
		// three.
		MTStatus[] ok_error_absent = new MTStatus[3];
		ok_error_absent[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		ok_error_absent[1] = new MTStatus(LEX.GenericKeys[1], null, 3);
		ok_error_absent[2] = new MTStatus(LEX.GenericKeys[154], null, 0);

		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessUpLimitAlarm_INFO", new MTParameter(stInfo,
				23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessLowLimitAlarm_INFO", new MTParameter(stInfo,
				23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "";
		stInfo.status = ok_error_absent;
		x.put("dMetaDataLoudnessDialnormDeltaAlarm_INFO", new MTParameter(
				stInfo, 23, true, 1));

		// Runs last, so any key it puts replaces an entry of the same name built above.
		this.fillSpecificInfos(x);
		return x;
	}

}
