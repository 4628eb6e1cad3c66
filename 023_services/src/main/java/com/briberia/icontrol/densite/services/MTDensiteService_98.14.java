package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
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
 * Card service that builds the parameter description map for this card type. It also implements
 * the interfaces listed below; only the map builder is shown.
 */
public class MTDensiteService_98
	extends MTDensiteCardService2
	implements XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
		GenericControlParameterListener {
	
	/**
	 * Shared by every instance and by both ABUS source selectors A and B. The array position is
	 * the choice index, so keys 121, 119, 120 stay in this order.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = {
		new MTChoice(LEX.GenericKeys[121], null, true),
		new MTChoice(LEX.GenericKeys[119], null, true),
		new MTChoice(LEX.GenericKeys[120], null, true) };
		
		/**
		 * Paired by index with META_DATA_RCP. Both are placed after an index-0 entry in the
		 * insertion choice list, so META_DATA[k] becomes choice k+1.
		 */
		private static final String[] META_DATA =
	{ "From ABUS", "Fixed PCM"};
private static final String[] META_DATA_RCP =
	{ "ABUS", "PCM"};
private static final String[] DIALNORM_DATA =
	{
		"-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31"};
/**
 * Sixteen labels for the no-signal alarm delay. Choice index i maps to DELAY_SEC[i], so reordering
 * or inserting entries changes what a stored index means.
 */
private static String[] DELAY_SEC =
	{ "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
	
	private static HashMap staticMap;
	private static MTChoice[] onOffChoice;
	private static MTChoice[] choicesOffAuto;
	private boolean deprecated = false;
	private int serviceVersion;
	
	/**
	 * These three values are copied into the map at build time. A later change only shows up in
	 * the next getParamInfos call.
	 */
	private int userMode = 0;
			
	private int factoryParams = 0;
	private int factoryAlarms = 0;
	
	/**
	 * Filled inside the streaming try block. If the host lookup throws, it keeps whatever it held
	 * before.
	 */
	private String[] audioTokens;
	
	private MTChoice[] dnMixChChoices;
	
/**
 * Builds a new map on every call. A serviceVersion of -1 returns the firmware warning map instead
 * of any of these entries.
 */
protected HashMap getParamInfos() {
	if (serviceVersion == -1)
		return (getFirwareWarningInfos());
	
	HashMap x = new HashMap();
	// Copies staticMap so the per-instance entries never touch the shared static map. Any key put
	// below replaces a static entry with the same key.
	x.putAll(staticMap);
	
	// This local shadows the static onOffChoice field, and everything below uses the local one.
	// Index 0 is GenericKeys[19] and index 1 is GenericKeys[18].
	MTChoice[] onOffChoice = new MTChoice[2];
	onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
	onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
	
	
		MTChoiceInfo chInfo;
		MTSliderInfo slInfo;
		MTParameter param;
	
	
	
	/// Audio Chlock
chInfo = new MTChoiceInfo();
chInfo.name = LEX.GenericTitles[14];
chInfo.choices = onOffChoice;
		// One lock parameter object is shared by all eight lock keys in the loop below.
		MTParameter chLockParam = new MTParameter(chInfo, 22,
			true, 2);
	
	/// Audio Delay
	
	slInfo = new MTSliderInfo(LEX.GenericTitles[74] , 0,
		2000, 1.0, 200, 0, LEX.GenericUnits[1]);
		// Coarse delay runs from 0 to 2000 in steps of 1.0. Fine delay runs from -100 to 100. Each
		// slider is one object shared by all sixteen channel keys.
		MTParameter coarseDelayCh1Param = new MTParameter(slInfo,
			21, true, 1);
			
			
	slInfo = new MTSliderInfo(LEX.GenericTitles[75], -100,
		100, 1.0, 30, 0, LEX.GenericUnits[8]);
		MTParameter fineDelayCh1Param = new MTParameter(slInfo,
			21, true, 1);
	
	int i, j;
	// i walks channels in pairs (0,2,…,14) and j counts the pairs (0..7). Each pass fills channels
	// i and i+1, for example i=6 fills keys 6 and 7 with j=3. The per-channel key arrays need at
	// least 16 entries and AUDIO_LOCK_KEYS_I at least 8.
	for (i=0,j=0; i < 16; i+=2,j++) {
	// ch levels
		slInfo = new MTSliderInfo("CH" , -96,
			12, 0.5, 10, 0, LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo,
				21, true, 1);
		x.put(AUDIO_LVL_KEYS_I[i], lvlParam);
		
		slInfo = new MTSliderInfo("CH" , -96,
			12, 0.5, 10, 0, LEX.GenericUnits[4]);
			lvlParam = new MTParameter(slInfo,
				21, true, 1);
		x.put(AUDIO_LVL_KEYS_I[i+1], lvlParam);

		// ch mutes
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
		MTParameter chMuteParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
		
		// ch mutes
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices = onOffChoice;
		chMuteParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
		
		// ch phase
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
		MTParameter chPhInvertParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
		
		// ch phase
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices = onOffChoice;
		chPhInvertParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam);		

		// Audio Delay
		x.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
		x.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param);
				
		x.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);		
		x.put(AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh1Param);
		
		// Audio Chlock
		x.put(AUDIO_LOCK_KEYS_I[j], chLockParam);	
	}
	
			// No Signal ch thresholds
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[26];
			chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
		chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
		chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
		MTParameter chSigThresholdParam = new MTParameter(chInfo, 22,
			true, 2);
		// One threshold parameter with five choices is shared by every no-signal threshold key.
		for (i=0; i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length; i++)
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i], chSigThresholdParam);
		
		
		
		// ch no signal Delays
		chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[25];
			// Built from DELAY_SEC in its own order, so the choice count follows that array's
			// length.
			chInfo.choices = new MTChoice[DELAY_SEC.length];
			for (i=0; i<DELAY_SEC.length; i++)
				chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
		MTParameter chNoSigDelayParam = new MTParameter(chInfo, 22,
			true, 2);
		for (i=0; i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length; i++)
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i], chNoSigDelayParam);
	
	
	// streaming URLs for thumbnail and audio
	try {
		// The host address is read once and used for the thumbnail URL and all four audio URLs.
		String rtspStr = InetAddress.getLocalHost().getHostAddress();
		x.put("rtspURL_Thumb", new MTParameter("rtsp://" +rtspStr+"/"+
			data.token, 1, true, 1));
		
		audioTokens = new String[] {
			data.token + "_1_A", data.token + "_2_A", data.token + "_3_A", data.token + "_4_A" };
			
		String[] ALM_RTSP = {
			"rtsp://" + rtspStr + "/" + audioTokens[0], "rtsp://" + rtspStr + "/" +
				audioTokens[1], "rtsp://" + rtspStr + "/" + audioTokens[2], "rtsp://" +
				rtspStr + "/" + audioTokens[3] };
		// Any exception in this block leaves out both RTSP entries, and the map is returned
		// without them.
		x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,
			4, true, 1));
	} catch (Exception e) {}


	
			/*operation mode*/
	MTChoice[] infChoices = {
		new MTChoice(LEX.GenericKeys[19], null, true),
		new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
		new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
		new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true)};
		
		/*operation mode high channels*/
	MTChoice[] infChoices4 = {		
		new MTChoice(LEX.GenericKeys[19], null, true),
		new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
		new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
		new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true), new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true) };
		
		/*sum for A/B*/
	MTChoice[] sumChoices = {
		new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true),
		new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true),
		new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true), };
		
	// infChoices has four entries. infChoices4 adds GenericKeys[344] as a fifth.
	MTChoiceInfo chInf;
	
	// Twenty-four mixer inputs, so every AUD_*_KEYS_I array used here needs at least 24 entries.
	for (i = 0; i < 24; i++) {
	
	chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[84];
	// Even inputs get the four-choice operation mode and odd inputs the five-choice one. For
	// example, input 0 cannot select GenericKeys[344] but input 1 can.
	if ((i % 2) == 0){
		chInfo.choices = infChoices;
		MTParameter opModeParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
		}
	else {

		chInfo.choices = infChoices4;
			MTParameter opModeParam = new MTParameter(chInfo, 22,
			true, 2);
		x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);
		}
	/*abus source selector A*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[85];
		chInf.choices = abusSel_V_A1_A2;
		MTParameter abusSelSrcAParam = new MTParameter(chInf, 22,
			true, 2);
	
	x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], abusSelSrcAParam);
	
	/*abus source selector B*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[85];
		chInf.choices = abusSel_V_A1_A2;
		MTParameter abusSelSrcBParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], abusSelSrcBParam);
	
	/*abus source channel selector A*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[86];
		chInf.choices = channelSel_16;
		MTParameter abusSelChAParam = new MTParameter(chInf,
		22, true, 2);
	
	x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], abusSelChAParam);
	
	/*abus source channel selector B*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[86];
		chInf.choices = channelSel_16;
		MTParameter abusSelChBParam = new MTParameter(chInf,
		22, true, 2);
		
	x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], abusSelChBParam);

	/*Audio Level selector A*/
	slInfo = new MTSliderInfo(LEX.GenericTitles[10] , -96,
		12, 0.5, 10, 0, LEX.GenericUnits[4]);
		MTParameter audLvlAParam = new MTParameter(slInfo,
			21, true, 1);
	x.put(AUD_LVL_SRC_A_KEYS_I[i], audLvlAParam);
	
	
	
	/*Audio Level selector B*/
	slInfo = new MTSliderInfo(LEX.GenericTitles[10] , -96,
		12, 0.5, 10, 0, LEX.GenericUnits[4]);
		MTParameter audLvlBParam = new MTParameter(slInfo,
			21, true, 1);
	x.put(AUD_LVL_SRC_B_KEYS_I[i], audLvlBParam);
	

	
	/*mute input for mix*/
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];
		chInf.choices = onOffChoice;
		MTParameter audMuteMixParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_MUTE_MIX_KEYS_I[i], audMuteMixParam);
	
	/*audio level mix */
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[87];
		chInf.choices = sumChoices;
		MTParameter audLvlSumParam = new MTParameter(chInf, 22,
			true, 2);
	x.put(AUD_LEVEL_SUM_KEYS_I[i], audLvlSumParam);		
	
	}
	// mixer swap
		for (i=0; i<8; i++) {
			chInf = new MTChoiceInfo();
				chInf.name = new StringBuffer().append("Channel Swap (").append(
					(i*2)+1).append(" & ").append((i*2)+2).append(")").toString();
				chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
				true, 1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);
		}
				// Keys 8..11 restart the labels at "(1 & 2)", so key 8 reads "(1 & 2)" and key 11
				// reads "(7 & 8)". MIXER_SWAP_KEYS_INFO needs at least 12 entries.
				for (i=0,j=8; i<4; i++,j++) {
			chInf = new MTChoiceInfo();
				chInf.name = new StringBuffer().append("Channel Swap (").append(
					(i*2)+1).append(" & ").append((i*2)+2).append(")").toString();
				chInf.choices = onOffChoice;
			param = new MTParameter(chInf, 22,
				true, 1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[j], param);
		}
		// silence detect
		chInf = new MTChoiceInfo();
			chInf.name = "Silence detect";
			chInf.choices = onOffChoice;
		param = new MTParameter(chInf, 22,
			true, 2);
		// One silence detect parameter is shared by every channel alarm key.
		for (i=0; i<CHANNELS_ALARMS_INFO.length; i++)
			x.put(CHANNELS_ALARMS_INFO[i], param);
	

	
	/*COLOR PROCAMP*/
	
	slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800,
		800, 1, 25, 0.0, "");
		// The luma slider spans -800 to 800 in steps of 1, giving 1601 positions. The gain and
		// chroma sliders that follow use the same range.
		x.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

	slInfo = new MTSliderInfo("Y Gain", -800,
		800, 1, 25, 0.0, "");
		x.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800,
		800, 1, 25, 0.0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800,
		800, 1, 25, 0.0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800,
		800, 1, 25, 0.0, "");
		x.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));	
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800,
		800, 1, 25, 0.0, "");
		x.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
	slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180,
		180, 1, 10, 0.0, "degrees");
		// Hue spans -180 to 180 degrees.
		x.put("vHue_INFO", new MTParameter(slInfo,
			21, true, 1));		
		
	// offset levels
	slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100,
		100, 1.0, 20, 0.0, "");
		// The three offset sliders span -100 to 100 in steps of 1.0.
		x.put("vOffsetG_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	slInfo = new MTSliderInfo("Cb Level", -100,
		100, 1.0, 20, 0.0, "");
		x.put("vOffsetB_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	slInfo = new MTSliderInfo("Cr Level", -100,
		100, 1.0, 20, 0.0, "");
		x.put("vOffsetR_INFO", new MTParameter(slInfo,
			21, true, 1));
	
	/*Dolby*/
			
	// dnmix mode
		chInf = new MTChoiceInfo();
			// Index 0 is GenericKeys[19], followed by the two MIX_MODE labels, so MIX_MODE needs
			// at least two entries.
			chInf.name = LEX.GenericTitles[264];
			chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19] , null, true);
		chInf.choices[1] = new MTChoice(MIX_MODE[0] , null, true);
		chInf.choices[2] = new MTChoice(MIX_MODE[1] , null, true);	
		x.put("dDnMixMode_INFO", new MTParameter(chInf,
			22, true, 2));	
		
	// dnmix levels
		chInf = new MTChoiceInfo();
			chInf.name = "Levels";
			chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);	
		x.put("dDnMixLvl_INFO", new MTParameter(chInf,
			22, true, 2));		
	
	// dnmix center
		chInf = new MTChoiceInfo();
			chInf.name = "Center";
			// Seven gains from +3.0 to -6.0 dB in 1.5 dB steps, then Mute at index 7. Surround
			// uses the same list.
			chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice("+3.0 dB", null, true);
		chInf.choices[1] = new MTChoice("+1.5 dB", null, true);
		chInf.choices[2] = new MTChoice("0 dB", null, true);
		chInf.choices[3] = new MTChoice("-1.5 dB", null, true);
		chInf.choices[4] = new MTChoice("-3.0 dB", null, true);
		chInf.choices[5] = new MTChoice("-4.5 dB", null, true);
		chInf.choices[6] = new MTChoice("-6.0 dB", null, true);
		chInf.choices[7] = new MTChoice("Mute", "MUTE", true);

		x.put("dDnMixCenter_INFO", new MTParameter(chInf,
			22, true, 2));	
			
	// dnmix surround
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

		x.put("dDnMixSurround_INFO", new MTParameter(chInf,
			22, true, 2));

		// dnmix LFE
		chInf = new MTChoiceInfo();
			chInf.name = "LFE";
			// +10.0 and +9.0 dB, then 1.5 dB steps from +7.5 down to -6.0 dB, then Mute at index
			// 12, thirteen in all.
			chInf.choices = new MTChoice[13];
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

		x.put("dDnMixLFE_INFO", new MTParameter(chInf,
			22, true, 2));		
	

		// dnmix Level Normalization
		chInf = new MTChoiceInfo();
			chInf.name = "Level Normalization";
			chInf.choices = onOffChoice;

		x.put("dDnMixNormLevel_INFO", new MTParameter(chInf,
			22, true, 2));		

	
		// dnmix input channels
		dnMixChChoices = new MTChoice[16];
		for (i=0; i<16; i++)
			dnMixChChoices[i] = new MTChoice(CH_DNMIX[0][i], CH_DNMIX_RCP[0][i], true);
	
		chInf = new MTChoiceInfo();
			chInf.name = "Left";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLeft_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Right";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInRight_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Center";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInCenter_INFO", new MTParameter(chInf,
			22, true, 2));		
			
		chInf = new MTChoiceInfo();
			chInf.name = "LFE";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLFE_INFO", new MTParameter(chInf,
			22, true, 2));		
			
		chInf = new MTChoiceInfo();
			chInf.name = "Ls";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInLs_INFO", new MTParameter(chInf,
			22, true, 2));	
			
		chInf = new MTChoiceInfo();
			chInf.name = "Rs";
			chInf.choices = dnMixChChoices;
			
		x.put("dDnMixInRs_INFO", new MTParameter(chInf,
			22, true, 2));		
		
		// Audio Insert
		chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[131];
			chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		x.put("vAUDInsert_INFO", new MTParameter(chInf,
			22, true, 2));	
	
	// Dialnorm 
	chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		// Eight dialnorm choices, where choice i is DIALNORM_DATA[i].
		chInfo.choices = new MTChoice[DIALNORM_DATA.length];
		for (i=0; i<DIALNORM_DATA.length; i++)
			chInfo.choices[i] = new MTChoice(DIALNORM_DATA[i], null, true);
	
	x.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,
		22, true, 2));	
	
	
	// dAFDKeepLast
	chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices = onOffChoice;
	param = new MTParameter(chInfo, 22,
		true, 2);
	x.put("dAFDKeepLast_INFO", param);
							
	// Seeds the value entry with the shared IntegerParams[0] object. avRefFormat, dIn1St and
	// aAudioStatus are seeded the same way.
	x.put("dAFDKeepLast", ServiceConstants.IntegerParams[0]);
	
	// AFD/VLI/WSS
	chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("AFD", null, true);
		chInfo.choices[1] = new MTChoice("VLI", null, true);
		chInfo.choices[2] = new MTChoice("WSS", null, true);
	x.put("dAFDType_INFO", new MTParameter(chInfo,
		22, true, 2));
		
	
	
	MTStatusInfo stInfo;
	// Monitoring
	stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status = new MTStatus[1];
	stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,
		0);
	
	x.put("avRefFormat_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("avRefFormat", ServiceConstants.IntegerParams[0]);
	
	// AFD default
	chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices = new MTChoice[AFD_NAME_SMPTE.length];
	for (i=0; i<AFD_NAME_SMPTE.length; i++)
		chInf.choices[i] = new MTChoice(AFD_NAME_SMPTE[i], AFD_NAME_SMPTE_RCP[i], true);
	
	x.put("dAFDValue_INFO", new MTParameter(chInf,
		22, true, 2));
		
	
	
	// OUT CHANNELS
	chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices = new MTChoice[2];
	chInf.choices[0] = new MTChoice("CH 7&8", "7&8", true);
	chInf.choices[1] = new MTChoice("CH 15&16", "1516", true);
	
	x.put("dDnMixOutCH_INFO", new MTParameter(chInf,
		22, true, 2));
	
	
	stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
	
	x.put("dIn1St_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("dIn1St", ServiceConstants.IntegerParams[0]);
	
	// reference origin
	chInf = new MTChoiceInfo();
	chInf.name = LEX.GenericTitles[55];
	       chInf.choices = new MTChoice[4];
	       chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
	       chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
	       chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
	       chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
	       
	x.put("avRefOrigin_INFO", new MTParameter(chInf,
		22, true, 2));

	
	// audio status
	stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0], 1);
	
	x.put("aAudioStatus_INFO", new MTParameter(stInfo,
		23, true, 1));
		
	x.put("aAudioStatus", ServiceConstants.IntegerParams[0]);
	
	// i/o demux
	chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices = new MTChoice[2];
	chInf.choices[0] = new MTChoice("Embedded CH 9-16", "9-16", true);
	chInf.choices[1] = new MTChoice("Discrete AES 1-4", "AES", true);
	
	x.put("aIODemux_INFO", new MTParameter(chInf,
		22, true, 2));
	
	// Twelve line choices labelled 9 to 20, shared by the detection and insertion line selectors.
	MTChoice[] choicesDolbyLines = new MTChoice[12];
	for (i=0; i<choicesDolbyLines.length; i++)
		choicesDolbyLines[i] = new MTChoice(String.valueOf(9 + i), null, true);
	
	// metadata detection line
		chInf = new MTChoiceInfo();
			chInf.name = "Detection Line";
			chInf.choices =  choicesDolbyLines;
		
	x.put("aDolbyLineDetect_INFO", new MTParameter(chInf,
		22, true, 2));
		
	// metadata insertion line
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion Line";
			chInf.choices =  choicesDolbyLines;
		
	x.put("aDolbyLineInsert_INFO", new MTParameter(chInf,
		22, true, 2));

	// metadata insertion
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion";
			chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(META_DATA[0], META_DATA_RCP[0], true);
		chInf.choices[2] = new MTChoice(META_DATA[1], META_DATA_RCP[1], true);
		
	x.put("dMetaDataInsert_INFO", new MTParameter(chInf,
		22, true, 2));

	// AFD insertion line
		chInf = new MTChoiceInfo();
			chInf.name = "Insertion Line";
			// Eleven choices labelled 9 to 19. This is one fewer than the metadata line list
			// above.
			chInf.choices =  new MTChoice[11];
	for (i=0; i<chInf.choices.length; i++)
		chInf.choices[i] = new MTChoice(String.valueOf(9 + i), null, true);
	
	x.put("dAFDInsertionLine_INFO", new MTParameter(chInf,
		22, true, 2));
	
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
	chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
	chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], 
		LEX.GenericKeys_RCP[93], true);
	chInf.choices[2] = new MTChoice(LEX.GenericKeys[94],
		LEX.GenericKeys_RCP[94], true);
		
	x.put("vThumb_F_INFO", new MTParameter(chInf,
		22, true, 2));
		
	
	chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices = new MTChoice[] {new MTChoice("AFD", null, true)};
	
	x.put("dAFDInsertion_INFO", new MTParameter(chInf,
		22, true, 2));
	
	// Steps of 1.0 from -8 to 7, giving sixteen positions.
	slInfo = new MTSliderInfo(LEX.GenericTitles[138], -8.0,
		7.0, 1.0, 2, 0.0, "");
	x.put("vVDetailEnhancer_INFO", new MTParameter(slInfo,
		21, true, 1));
		
			

		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK", LEX.GenericKeys[0],
			1);
		
		x.put("dHardwareFailure_INFO", new MTParameter(stInfo,
			23, true, 1));
			
	
	chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices = choicesOffAuto;
		x.put("vVBIInsert_INFO", new MTParameter(chInf,
		22, true, 2));
			
	
x.put("dLocalConfig",
			new MTParameter(new Integer(0),
				1, true,
				1));

		x.put("dLoadFactory",
			new MTParameter(
				new Integer(0),
				1,
				true,
				2));

						// Publishes the current userMode. factoryParams and factoryAlarms below
						// are published the same way.
						x.put("dUserMode",
			new MTParameter(new Integer(userMode),
				1, true,
				2));

	x.put("dLoadConfig",
			new MTParameter(new Integer(0),
				1, true,
				2));

	x.put("dSaveConfig",
			new MTParameter(new Integer(0),
				1, true,
				2));

		// The key is spelled "ddeprecatd", and readers must use that exact spelling. It holds
		// IntegerParams[1] when deprecated and IntegerParams[0] otherwise.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[(this.deprecated ? 1 : 0)]);

	x.put("dFactoryParam",
			new MTParameter(new Integer(factoryParams),
				1, true,
				2));

	x.put("dFactoryAlarm",
			new MTParameter(new Integer(factoryAlarms),
				1, true,
				2));

	// timing
	MTSliderInfo slInfoTimingVertical = new MTSliderInfo(LEX.GenericTitles[52], 0.0,
		525.0, 1.0, 25, 0.0, LEX.GenericUnits[7]);
	x.put("vVTiming_INFO", new MTParameter(slInfoTimingVertical,
		21, true, 2));

	MTSliderInfo slInfoTimingH = new MTSliderInfo(LEX.GenericTitles[53], 0.0,
		1.0, 1.0, 25, 0.0, LEX.GenericUnits[2]);
	x.put("vHTiming_INFO", new MTParameter(slInfoTimingH,
		21, true, 2));

	// Starts at -1.
	x.put("dOpticFiberModule",
			new MTParameter(new Integer(-1),
				1, true,
				2));

		return (x);
}
	
	

}
