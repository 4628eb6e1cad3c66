package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.commonparams.DigitalVideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoProcessing;
import com.briberia.icontrol.densite.services.commonparams.VideoTiming;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service for the FRS-1801. It publishes the parameter descriptions for the card's video,
 * audio mixer, downmix, AFD, metadata and alarm controls.
 */
public class MTDensiteService_98 extends MTDensiteCardService2 implements
        NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface,RGBGenericProcampListener,MTRawDataProducer, MSBAdapterParent , GenericControlParameterListener {


	private VideoProcessing videoProc = new DigitalVideoProcessing(this , "FRS-1801");
	private VideoTiming videoTiming = new VideoTiming(this,"FRS-1801");

	/**
	 * Shared by every instance and reused for both mixer source A and source B selectors. Its
	 * order fixes the choice index of each entry.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true) };

	/**
	 * META_DATA and META_DATA_RCP are parallel. Index 0 and index 1 must stay paired, and both
	 * feed the metadata insertion choices after "off".
	 */
	private static final String[] META_DATA = {"From ABUS", "Fixed PCM"};
	private static final String[] META_DATA_RCP = {"ABUS", "PCM"};

	/**
	 * The position in this list is the choice index. Reordering or inserting shifts the meaning of
	 * a stored dialnorm selection.
	 */
	private static final String[] DIALNORM_DATA = new String[]{"-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31"};

	/**
	 * 16 entries, so the delay choice index runs 0 to 15. The position, not the text, is what
	 * identifies the selection.
	 */
	private static String[] DELAY_SEC = new String[]{"3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec",
			"50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};

	/**
	 * Static, so this is shared across all instances. It must be populated before getParamInfos
	 * runs, because HashMap.putAll throws NullPointerException on null.
	 */
	private static HashMap staticMap;
	private static MTChoice[] onOffChoice;
	private static MTChoice[] choicesOffAuto;

	/**
	 * Published through "ddeprecatd" as integer 1 when true and 0 when false.
	 */
	private boolean deprecated = false;
	private int serviceVersion;
	/**
	 * userMode, factoryParams and factoryAlarms are copied into the map only when it is built. A
	 * later change shows up only after the next getParamInfos call.
	 */
	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	/**
	 * Filled in getParamInfos. If the local host lookup fails, it keeps its previous value, or
	 * null on the first call.
	 */
	private String[] audioTokens;
	private MTChoice[] dnMixChChoices;

	/**
	 * Builds a new map on each call. Static entries go in first, so any key put afterwards
	 * replaces the shared one for this map only.
	 */
	protected HashMap getParamInfos() {
		// A service version of -1 replaces the whole parameter set with the firmware warning set.
		if (serviceVersion ==-1) {
			return getFirwareWarningInfos();
		}
		MTChoiceInfo chInfo;
		HashMap paramHash =new HashMap();
		paramHash.putAll(staticMap);
		getAudioProcParamInfos(paramHash);

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[26];
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		// One MTParameter object is shared by all 16 channel keys. Changing it changes every
		// channel's description.
		MTParameter chSigThresholdParam = new MTParameter(chInfo,22,true,2);
		for(int i=0;i<16;i++) {
			paramHash.put("aNoSignalThresholdCH-" + i + "_INFO", chSigThresholdParam);
		}

		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[25];
		chInfo.choices = new MTChoice[DELAY_SEC.length];
		for (int i=0;i<DELAY_SEC.length;i++) {
			chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		}
		MTParameter chNoSigDelayParam = new MTParameter(chInfo,22,true,2);
		for(int i=0;i<16;i++) {
			paramHash.put("aNSAlarmDelayCH-" + i + "_INFO", chNoSigDelayParam);
		}

		// Any failure here is swallowed. Both RTSP keys are then absent from the map, and
		// audioTokens is not refreshed.
		try {
			String rtspStr = InetAddress.getLocalHost().getHostAddress() ;
			paramHash.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,
												  1));

			// Example: a token "X" gives "X_1_A" through "X_4_A", one per audio stream.
			audioTokens = new String[] {data.token+"_1_A", data.token+"_2_A",
													 data.token+"_3_A", data.token+"_4_A"};
			String[] ALM_RTSP = new String [] {"rtsp://"+rtspStr+"/"+audioTokens[0],
												"rtsp://"+rtspStr+"/"+audioTokens[1],
												"rtsp://"+rtspStr+"/"+audioTokens[2],
												"rtsp://"+rtspStr+"/"+audioTokens[3]};
			paramHash.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		} catch (Exception e) {}

		// infChoices holds four entries and goes to even mixer channels. infChoices4 repeats them
		// and adds a fifth (key 344) for odd channels, so indices 0 to 3 mean the same in both.
		MTChoice[] infChoices = new MTChoice[4];
		infChoices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);

		MTChoice[] infChoices4 = new MTChoice[5];
		infChoices4[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		infChoices4[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
		infChoices4[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
		infChoices4[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
		infChoices4[4] = new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true);

		MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

		// Mixer
		for(int i = 0;i<24;i++) {
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[84];

				// Even and odd channels differ only in the operating mode choice list.
				if (i%2==0) {
					chInfo.choices = infChoices;
					MTParameter opModeParam = new MTParameter(chInfo,22,true,2);
					paramHash.put("aOpModeCH-" + i + "_INFO", opModeParam);
				} else {
					chInfo.choices = infChoices4;
					MTParameter opModeParam = new MTParameter(chInfo,22,true,2);
					paramHash.put("aOpModeCH-" + i + "_INFO", opModeParam);
				}
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aBusSelSrcACH-" + i + "_INFO", abusSelSrcAParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aBusSelSrcBCH-" + i + "_INFO", abusSelSrcBParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChAParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aChSelSrcACH-" + i + "_INFO", abusSelChAParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_16;
			MTParameter abusSelChBParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aChSelSrcBCH-" + i + "_INFO", abusSelChBParam);

			// The level range is -96 to +12 in 0.5 steps. Each channel and source gets its own
			// slider object, unlike the shared choice lists.
			MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo,21,true,1);
			paramHash.put("aLvlSrcACH-" + i + "_INFO", audLvlAParam);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo,21,true,1);
			paramHash.put("aLvlSrcBCH-" + i + "_INFO", audLvlBParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter audMuteMixParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aMuteMixCh-" + i + "_INFO", audMuteMixParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			MTParameter audLvlSumParam = new MTParameter(chInf,22,true,2);
			paramHash.put("aLvlSumCh-" + i + "_INFO", audLvlSumParam);

		}


		// Keys 0 to 7 cover channel pairs labelled (1 & 2) through (15 & 16). For example, i=3
		// gives "Channel Swap (7 & 8)".
		for (int i=0; i < 8; i++) {
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+((i*2)+1)+" & "+((i*2)+2)+")";
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			paramHash.put("aMixerSwapCh-" + i + "_INFO", param);
		}

		// Keys 8 to 11 carry labels that restart at (1 & 2) and run through (7 & 8). Here i gives
		// the label and j gives the key.
		for (int i=0,j=8; i < 4; i++,j++) {
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap ("+((i*2)+1)+" & "+((i*2)+2)+")";
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			paramHash.put("aMixerSwapCh-" + j + "_INFO", param);		
		}


		// Mixer Alarms
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices = onOffChoice;
		MTParameter param = new MTParameter(chInf,22,true,2);
		// One parameter object serves all 16 silence alarm keys.
		for(int i = 0; i<16;i++) {
			paramHash.put("AlarmCh-" + i + "_INFO", param);
		}


		paramHash.put("vLuma_INFO",videoProc.getLumaParam());
		paramHash.put("vYGain_INFO",videoProc.getLumaCopyParam());
		paramHash.put("vChroma_INFO",videoProc.getChromaGainParam());
		paramHash.put("vAllGain_INFO",videoProc.getAllGainParam());
		paramHash.put("vBGain_INFO",videoProc.getCbGainParam());
		paramHash.put("vRGain_INFO",videoProc.getCrGainParam());
		paramHash.put("vHue_INFO",videoProc.getHueParam());
		paramHash.put("vOffsetG_INFO",videoProc.getBlackOffsetParam());
		paramHash.put("vOffsetB_INFO",videoProc.getCbOffsetParam());
		paramHash.put("vOffsetR_INFO",videoProc.getCrOffsetParam());

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[264];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(MIX_MODE[0], null, true);
		chInf.choices[2] = new MTChoice(MIX_MODE[1], null, true);
		paramHash.put("dDnMixMode_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Levels";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		paramHash.put("dDnMixLvl_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = new MTChoice[8];
		// Seven gain steps, 1.5 dB apart from +3.0 to -6.0, come first, and "Mute" is always last.
		// The surround list below keeps the same order.
		chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[2] = new MTChoice("0 dB", null, true);
		chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[4] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[6] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[7] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixCenter_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[2] = new MTChoice("0 dB", null, true);
		chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[4] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[6] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[7] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixSurround_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = new MTChoice[13];
		// The LFE list runs from +10.0 dB down to -6.0 dB, then "Mute", for 13 entries in all. Its
		// step sizes are not uniform at the top.
		chInf.choices[0] = new MTChoice("+10.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+9.0 dB", null, true);
		chInf.choices[2] = new MTChoice("+7.5 dB", null, true);
		chInf.choices[3] = new MTChoice("+6.0 dB", null, true);
		chInf.choices[4] = new MTChoice("+4.5 dB", null, true);
		chInf.choices[5] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[6] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[7] = new MTChoice("0 dB", null, true);
		chInf.choices[8] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[9] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[10] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[11] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[12] = new MTChoice("Mute", "MUTE", true);
		paramHash.put("dDnMixLFE_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices = onOffChoice;
		paramHash.put("dDnMixNormLevel_INFO", new MTParameter(chInf,22,true,2));

		// Rebuilt on every call and kept in the field. All six downmix input selectors share this
		// one array, taken from row 0 of CH_DNMIX and CH_DNMIX_RCP, which need at least 16
		// entries.
		dnMixChChoices = new MTChoice[16];
		for(int i = 0;i<16;i++) {
			dnMixChChoices[i] = new MTChoice(CH_DNMIX[0][i], CH_DNMIX_RCP[0][i], true);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "Left";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLeft_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Right";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInRight_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInCenter_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLFE_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Ls";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInLs_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Rs";
		chInf.choices = dnMixChChoices;
		paramHash.put("dDnMixInRs_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		paramHash.put("vAUDInsert_INFO", new MTParameter(chInf,22,true,2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices = new MTChoice[DIALNORM_DATA.length];
		for (int i=0;i<DIALNORM_DATA.length;i++) {
			chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
		}
		paramHash.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,22,true,2));

		// AFD GUI
		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
		param = new MTParameter(chInfo,22,true,2);
		paramHash.put("dAFDKeepLast_INFO", param);
		// The info and the initial value of 0 are published together, so the key exists before the
		// card reports it.
		paramHash.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);



		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		chInfo.choices[2] = new MTChoice("WSS", null, true);
		paramHash.put("dAFDType_INFO", new MTParameter(chInfo,22,true,2));

		//Reference Format
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		paramHash.put("avRefFormat_INFO", new MTParameter(stInfo,23,true,1));
		// The status entry and its initial value 0 are put together, like the other status keys
		// below.
		paramHash.put("avRefFormat", ServiceConstants.IntegerParams[0]);


		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
		for(int i = 0;i<AFD_NAME_SMPTE.length;i++) {
			chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i],AFD_NAME_SMPTE_RCP[i], true);
		}
		paramHash.put("dAFDValue_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices = new MTChoice[2];
		// The RCP forms are "7&8" and "1516". They are separate from the displayed text.
		chInf.choices[0] = new MTChoice("CH 7&8","7&8", true);
		chInf.choices[1] = new MTChoice("CH 15&16","1516", true);
		paramHash.put("dDnMixOutCH_INFO", new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name ="Input 1 status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		paramHash.put("dIn1St_INFO", new MTParameter(stInfo,23,true,1));
		paramHash.put("dIn1St", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78], true);
		paramHash.put("avRefOrigin_INFO", new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name ="Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		paramHash.put("aAudioStatus_INFO", new MTParameter(stInfo,23,true,1));
		paramHash.put("aAudioStatus", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name ="Channels 9-16";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Embedded CH 9-16","9-16", true);
		chInf.choices[1] = new MTChoice("Discrete AES 1-4","AES", true);
		paramHash.put("aIODemux_INFO", new MTParameter(chInf,22,true,2));

		// Twelve lines, 9 to 20. The same array serves both detection and insertion, so the two
		// lists always match.
		MTChoice[] choicesDolbyLines = new MTChoice[12];
		for (int i=0;i<choicesDolbyLines.length;i++) {
			choicesDolbyLines[i] = new MTChoice(String.valueOf(9+i),null, true);
		}

		chInf = new MTChoiceInfo();
		chInf.name ="Detection Line";
		chInf.choices = choicesDolbyLines;
		paramHash.put("aDolbyLineDetect_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name ="Insertion Line";
		chInf.choices = choicesDolbyLines;
		paramHash.put("aDolbyLineInsert_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0], META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1], META_DATA_RCP[1], true);
		paramHash.put("dMetaDataInsert_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		// Eleven lines, 9 to 19. This is one shorter than the Dolby line lists above.
		chInf.choices = new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] = new MTChoice(String.valueOf(9+i),null, true);
		}
		paramHash.put("dAFDInsertionLine_INFO", new MTParameter(chInf,22,true,2));


		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94], true);
		paramHash.put("vThumb_F_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[1];
		chInf.choices[0] = new MTChoice("AFD", null, true);
		paramHash.put("dAFDInsertion_INFO", new MTParameter(chInf,22,true,2));
 		


		// Detail enhancer runs from -8 to +7 in whole steps, defaulting to 0.
		MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0d, 7.0d, 1d,2,0.0,"");
		paramHash.put("vVDetailEnhancer_INFO", new MTParameter(slInfo,21,true,1));
		
		stInfo = new MTStatusInfo();
		stInfo.name =	"Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		paramHash.put("dHardwareFailure_INFO", new MTParameter(stInfo,23,true,1));

		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		paramHash.put("vVBIInsert_INFO", new MTParameter(chInf,22,true,2));

		paramHash.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));	
		paramHash.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		paramHash.put("dUserMode", new MTParameter(new Integer(userMode),1,true,2));

		paramHash.put("dLoadConfig", new MTParameter(new Integer(0),1,true,2));	
		paramHash.put("dSaveConfig", new MTParameter(new Integer(0),1,true,2));



		// Index 1 when deprecated, otherwise 0.
		paramHash.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated? 1 : 0]);

		paramHash.put("dFactoryParam", new MTParameter(new Integer(factoryParams),1,true,2));
		paramHash.put("dFactoryAlarm", new MTParameter(new Integer(factoryAlarms),1,true,2));

		paramHash.put("vVTiming_INFO", videoTiming.getVerticalParam());
		paramHash.put("vHTiming_INFO", videoTiming.getHorizontalParam());
		// Starts at -1 until the card reports a value.
		paramHash.put("dOpticFiberModule",new MTParameter(new Integer(-1),1,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = "Test Patterns";
		// From version 200 on, "Lip-Sync" is added as a third choice. The first two choices keep
		// their indices in both branches.
		if (serviceVersion >= 200) {
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice("OFF","off", true);
			chInf.choices[1] = new MTChoice("Color Bars & Tone","clr", true);
			chInf.choices[2] = new MTChoice("Lip-Sync","lip", true);
		} else {
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice("OFF","off", true);
			chInf.choices[1] = new MTChoice("Color Bars & Tone","clr", true);
		}
		paramHash.put("vTest_INFO", new MTParameter(chInf,22,true,2));		

		// These run last, so any key they put replaces an entry made above.
		lipSyncParamInfos(paramHash);

		initNameDropperInfo(paramHash);
		
		return paramHash;
	}
}
