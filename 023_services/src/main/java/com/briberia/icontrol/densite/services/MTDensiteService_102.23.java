package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;

/**
 * Card service whose getParamInfos describes the audio, video, downmix, AFD, VBI and routing
 * parameters it exposes, keyed by parameter name.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface,MSBRelationInterface,RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient {


	private boolean deprecated = false;

	/**
	 * A value of -1 makes getParamInfos return only the firmware-warning descriptions.
	 */
	private int serviceVersion;
	private int userMode = 0;
	private int factoryParams = 0;
	private int factoryAlarms = 0;

	private static HashMap staticMap;
	private static MTChoice[] onOffChoice;
	private static MTChoice[] choicesOffAuto;

	/**
	 * Filled only inside getParamInfos, once the local host address is found. It is null before
	 * that.
	 */
	private String[] audioTokens;
	/**
	 * Entry 0 gets the token suffix _1 and entry 1 gets _2 in getParamInfos.
	 */
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];
	private MTChoice[] dnMixChChoices;
	private int[] thBusyState = {1, 1};


	/**
	 * Three choices, shared by the source A and source B selectors of all 40 entries.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = {
		new MTChoice(LEX.GenericKeys[121],null,true),
		new MTChoice(LEX.GenericKeys[119],null,true),
		new MTChoice(LEX.GenericKeys[120],null,true)};

	/**
	 * The order here is the choice order shown for both SD and HD dialnorm.
	 */
	private static final String[] DIALNORM_DATA = {"-20","-22","-24","-26","-27","-28","-30","-31"};

	/**
	 * Sixteen choices. Position i is the index of the no-signal alarm delay choice.
	 */
	private static String[] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec","40 sec","50 sec","60 sec","90 sec","120 sec","180 sec","210 sec","240 sec","255 sec"};
	static final String[] DELAY_FRAMES_RCP = {"0FRM","1FRM","2FRM","3FRM","4FRM","5FRM","6FRM","7FRM","8FRM","9FRM","10FRM","11FRM","12FRM","13FRM","14FRM","15FRM","16FRM"};

	// Builds the map of parameter descriptions (audio, video, Dolby, AFD and routing settings)
	protected HashMap getParamInfos() {
		// With serviceVersion at -1 the method returns the firmware-warning map at once. None of
		// the fields filled later here (mediaControls keys, audioTokens, dnMixChChoices) are
		// touched in that case.
		if (serviceVersion== -1)  return getFirwareWarningInfos();

		HashMap x = new HashMap();

		// The static entries go in first, so any key put later in this method replaces the static
		// value for that key. staticMap must be set before this runs, because HashMap.putAll
		// rejects null.
		x.putAll(staticMap);
		MTParameter p;
		MTSliderInfo slInfo;
		MTChoiceInfo chInfo;
		MTStatusInfo stInfo;
		MTChoiceInfo chInf;

		MTChoice[] chAlm;

		// local Off/On choices, used instead of the static field in this method
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1]=new MTChoice(LEX.GenericKeys[18],null,true);

		// AUDIO LEVELS/DELAY ALL CHANNELS
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[14];
		chInfo.choices=onOffChoice;
		MTParameter chLockParam=new MTParameter(chInfo,22,true,2);
		
	
		
		// Coarse delay runs from 0 to 2000 in steps of 1. Fine delay, below, runs from -100 to
		// 100.
		slInfo = new MTSliderInfo(LEX.GenericTitles[74],0,2000,1,200,0d,LEX.GenericUnits[1]);
		MTParameter coarseDelayCh1Param = new MTParameter(slInfo,21,true,1);


		slInfo = new MTSliderInfo(LEX.GenericTitles[75],-100,100,1,30,0d,LEX.GenericUnits[8]);
		MTParameter fineDelayCh1Param = new MTParameter(slInfo,21,true,1);
		

		// i walks the 16 channels two at a time and j counts the pairs 0..7. So the AUDIO_*_KEYS_I
		// arrays need at least 16 entries and AUDIO_LOCK_KEYS_I needs at least 8. For example, i=6
		// gives j=3, which covers channels 6 and 7 plus lock entry 3.
		for (int i=0,j=0;i<16;i+=2,j++) {
			// The level runs from -96 to +12 in 0.5 steps, which is 217 positions.
			slInfo = new MTSliderInfo("CH",-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i],lvlParam);

			slInfo = new MTSliderInfo("CH",-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			lvlParam = new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			MTParameter chMuteParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			chMuteParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);


			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			MTParameter chPhInvertParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			chPhInvertParam=new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);

			
			// One coarse and one fine delay parameter object is stored under every channel key,
			// and one lock object under every pair key. Changing one of these shared objects
			// changes it for all channels. Levels, mutes and phase each get a fresh object per
			// channel.
			x.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);
			
			x.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);
			
			x.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
		}



		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[26];
		chInfo.choices=new MTChoice[5];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[175],null, true );		
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[176],null, true );
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[177],null, true );		
		chInfo.choices[3]=new MTChoice(LEX.GenericKeys[178],null, true );
		chInfo.choices[4]=new MTChoice(LEX.GenericKeys[179],null, true );	
		MTParameter chSigThresholdParam=new MTParameter(chInfo,22,true,2);
		
		// A single threshold parameter with five choices is shared by every key in
		// AUD_NO_SIGNAL_THRESHOLDS_INFO.
		for (int i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++) {
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],chSigThresholdParam);
		}
		
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[25];
		// The choices follow DELAY_SEC order, so index 0 is "3 sec" and index 15 is "255 sec".
		// Reordering DELAY_SEC changes which delay an index shows.
		chInfo.choices=new MTChoice[DELAY_SEC.length];
		for (int i=0;i<DELAY_SEC.length;i++) {
			chInfo.choices[i]=new MTChoice(DELAY_SEC[i],null, true );
		}
		MTParameter chNoSigDelayParam=new MTParameter(chInfo,22,true,2);
		
		for (int i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++) {
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],chNoSigDelayParam);
		}
		
		
		// Any exception in this block is swallowed, and the steps run in order. If getLocalHost
		// fails, neither RTSP entry is stored and mediaControls and audioTokens are left as they
		// were. If a mediaControls entry is null, rtspURL_Thumb is already in the map but
		// audioTokens and rtspURL_Audio are not.
		try{
			String rtspStr=InetAddress.getLocalHost().getHostAddress();
			
			String[] rtspKeys = { "rtsp://"+rtspStr+"/"+data.token+"_1",
					"rtsp://"+rtspStr+"/"+data.token+"_2"};

			x.put("rtspURL_Thumb",new MTParameter(rtspKeys,1,true,1));
			
			// Audio
			
			mediaControls[0].setRtspKey(data.token+"_1");
			mediaControls[1].setRtspKey(data.token+"_2");
			
			// There are four audio stream tokens with the suffixes _1_A to _4_A. ALM_RTSP[i] below
			// is built from audioTokens[i], so the two arrays stay in the same order.
			audioTokens= new String[]{data.token+"_1_A",data.token+"_2_A",data.token+"_3_A",data.token+"_4_A"};
			
			String ALM_RTSP[]={"rtsp://"+rtspStr+"/"+audioTokens[0],
								"rtsp://"+rtspStr+"/"+audioTokens[1],
								"rtsp://"+rtspStr+"/"+audioTokens[2],
								"rtsp://"+rtspStr+"/"+audioTokens[3]};

			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
			
			
		}catch(Exception e){};
		


		MTChoice[] infChoices= new MTChoice[4];
		infChoices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);

		MTChoice[] infChoices4= new MTChoice[5];
		infChoices4[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices4[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices4[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices4[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		infChoices4[4]=new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344],true);

		MTChoice[] sumChoices= new MTChoice[3];
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);

		// Each of the AUD_*_KEYS_I arrays used in this loop needs at least 40 entries.
		for(int idx=0;idx<40;idx++){
			
			chInfo=new MTChoiceInfo();
			chInfo.name=LEX.GenericTitles[84];
			// Even indices get the 4-choice mode list and odd indices get the 5-choice list, which
			// adds GenericKeys[344]. For example, idx 0 and 2 offer four modes, while idx 1 and 3
			// offer five.
			if (idx%2 == 0){
				chInfo.choices=infChoices;
				MTParameter opModeParam=new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[idx],opModeParam);
			}else{
				chInfo.choices=infChoices4;
				MTParameter opModeParam=new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[idx],opModeParam);
			}
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			MTParameter abusSelSrcAParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[idx],abusSelSrcAParam);

			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			MTParameter abusSelSrcBParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[idx],abusSelSrcBParam);
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			// channelSel_16 is not defined in this class; every A and B channel selector uses it.
			chInf.choices=channelSel_16;
			MTParameter abusSelChAParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[idx],abusSelChAParam);

			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			MTParameter abusSelChBParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[idx],abusSelChBParam);


			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter audLvlAParam = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[idx],audLvlAParam);
		
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96,12,0.5f,10,0d,LEX.GenericUnits[4]);
			MTParameter audLvlBParam = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[idx],audLvlBParam);
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[5];
			chInf.choices=onOffChoice;
			MTParameter audMuteMixParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[idx],audMuteMixParam);
				
			
			chInf=new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[87];
			chInf.choices=sumChoices;
			MTParameter audLvlSumParam=new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[idx],audLvlSumParam);


		}


		// The swap slots are labelled in three groups. Slots 0-7 use 1-based pairs, so idx 7 gives
		// "(15 & 16)". Slots 8-11 use 0-based pairs, so slot 11 gives "(6 & 7)". Slots 12-19 are
		// also 0-based, so slot 19 gives "(14 & 15)". MIXER_SWAP_KEYS_INFO needs at least 20
		// entries.
		for (int idx = 0; idx < 8; idx++) {
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2+1)+" & "+(idx*2+2)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx],param);
		}
		for(int idx=0,slot=8;idx<4;idx++,slot++){
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2)+" & "+(idx*2+1)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[slot],param);
		}
		for(int idx=0,slot=12;idx<8;idx++,slot++){
			chInf=new MTChoiceInfo();
			chInf.name = "Channel Swap ("+(idx*2)+" & "+(idx*2+1)+")";
			chInf.choices=onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[slot],param);
		}

		chInf=new MTChoiceInfo();
		chInf.name="Silence detect";
		chInf.choices=onOffChoice;
		MTParameter param = new MTParameter(chInf,22,true,2);
		// A single "Silence detect" parameter object is shared by every key in
		// CHANNELS_ALARMS_INFO.
		for (int i=0;i<CHANNELS_ALARMS_INFO.length;i++) {
			x.put(CHANNELS_ALARMS_INFO[i],param);
		}


		// Each of these gain sliders spans -800 to 800 in steps of 1, which is 1601 positions.
		slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800,800,1,25,0d,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));

		slInfo = new MTSliderInfo("Y Gain",-800,800,1,25,0d,"");
		x.put("vYGain_INFO",new MTParameter(slInfo,21,true,1));

		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800,800,1,25,0d,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));


		slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800,800,1,25,0d,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[112],-800,800,1,25,0d,"");
		x.put("vBGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[113],-800,800,1,25,0d,"");
		x.put("vRGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180,180,1,10,0d,"degrees");
		x.put("vHue_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100,100,1,20,0d,"");
		x.put("vOffsetG_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cb Level",-100,100,1,20,0d,"");
		x.put("vOffsetB_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cr Level",-100,100,1,20,0d,"");
		x.put("vOffsetR_INFO",new MTParameter(slInfo,21,true,1));
		

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[264];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(MIX_MODE[0],null,true);
		chInf.choices[2]=new MTChoice(MIX_MODE[1],null,true);
		// The mode is Off followed by MIX_MODE[0] and MIX_MODE[1], so MIX_MODE needs at least two
		// entries.
		x.put("dDnMixMode_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Levels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		x.put("dDnMixLvl_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Center";
		chInf.choices=new MTChoice[8];
		// There are eight choices in 1.5 steps from +3.0 down to -6.0, with Mute last. Index 2 is
		// 0 dB and index 7 is Mute. The Surround list below has the same layout.
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixCenter_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Surround";
		chInf.choices=new MTChoice[8];
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixSurround_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="LFE";
		chInf.choices=new MTChoice[13];
		// There are thirteen choices. The first step, from +10.0 to +9.0, is 1.0; after that the
		// steps are 1.5 down to -6.0, with Mute at index 12. Index 7 is 0 dB here, not 2 as for
		// Center and Surround.
		chInf.choices[0]=new MTChoice("+10.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+9.0 dB",null,true);
		chInf.choices[2]=new MTChoice("+7.5 dB",null,true);
		chInf.choices[3]=new MTChoice("+6.0 dB",null,true);
		chInf.choices[4]=new MTChoice("+4.5 dB",null,true);
		chInf.choices[5]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[6]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[7]=new MTChoice("0 dB",null,true);
		chInf.choices[8]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[9]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[10]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[11]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[12]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixLFE_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Level Normalization";
		chInf.choices=onOffChoice;
		x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));


		// The field is rebuilt on every call from row 0 of CH_DNMIX and CH_DNMIX_RCP, and both
		// rows need 16 entries. The same array backs all six downmix input selectors below.
		dnMixChChoices=new MTChoice[16];
		for (int i=0;i<16;i++) {
			dnMixChChoices[i]=new MTChoice(CH_DNMIX[0][i],CH_DNMIX_RCP[0][i],true);
		}

		chInf=new MTChoiceInfo();
		chInf.name="Left";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Right";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Center";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="LFE";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Ls";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Rs";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[91];
		chInf.choices=new MTChoice[2];
		for (int i=0;i<2;i++) {
			// Only the first two entries of row 0 of FORMATS_STR and FORMATS_STR_RCP are offered.
			chInf.choices[i]=new MTChoice(FORMATS_STR[0][i], FORMATS_STR_RCP[0][i],true );
		}
		x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));


		chInf=new MTChoiceInfo();
		chInf.name="SD Duplicate";
		chInf.choices=onOffChoice;
		x.put("dTCDuplicate_INFO",new MTParameter(chInf,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21Blank_INFO", new MTParameter(chInfo,22,true,2));

		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21Blank2_INFO", new MTParameter(chInfo,22,true,2));

		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[243];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine21RCP_INFO", new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[244];
		chInfo.choices=new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV", true );
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK", true );
		x.put("vLine23RCP_INFO", new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name="Dialnorm";
		// The eight dialnorm choices follow DIALNORM_DATA order, and one array serves both SD and
		// HD.
		MTChoice[] dnchoices=new MTChoice[DIALNORM_DATA.length];
		for (int i=0;i<DIALNORM_DATA.length;i++) {
			dnchoices[i]=new MTChoice(DIALNORM_DATA[i],null,true);
		}
		chInfo.choices=dnchoices;
		x.put("dDolbyDialNorm_SD_INFO",new MTParameter(chInfo,22,true,2));


		chInfo=new MTChoiceInfo();
		chInfo.name="Dialnorm";
		chInfo.choices=dnchoices;
		x.put("dDolbyDialNorm_HD_INFO",new MTParameter(chInfo,22,true,2));
		
		
		
		// Active Format
		chInfo=new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[284];
		chInfo.choices=new MTChoice[4];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[166], null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[167], null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInfo.choices[3]=new MTChoice("Forced", "FORC",true);
		x.put("dAFDMode2_INFO",new MTParameter(chInfo, 22,true,2));
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Keep Last";
		chInfo.choices=onOffChoice;
		p=new MTParameter(chInfo, 22,true,2);
		x.put("dAFDKeepLast_INFO",p);
		// Besides its _INFO description, this key also gets a value entry taken from
		// ServiceConstants.IntegerParams[0]. The same pairing is used below for avRefFormat,
		// dIn1St, dIn2St and aAudioStatus.
		x.put("dAFDKeepLast",ServiceConstants.IntegerParams[0]);
		
		chInfo=new MTChoiceInfo();
		chInfo.name="Source";
		chInfo.choices=new MTChoice[3];
		chInfo.choices[0]=new MTChoice("AFD",null,true);
		chInfo.choices[1]=new MTChoice("VLI",null,true);
		chInfo.choices[2]=new MTChoice("WSS",null,true);
		x.put("dAFDType_INFO",new MTParameter(chInfo, 22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name= LEX.GenericTitles[30];
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
		x.put("avRefFormat", ServiceConstants.IntegerParams[0]);

			
		chInf = new MTChoiceInfo();
		chInf.name="Keyer";
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice("Background color","BG",true);
		chInf.choices[1]=new MTChoice("Second video input","IN2",true);				
		x.put("vBG_COLOR_Mode_INFO",new MTParameter(chInf,22,true,2));
		
		// dAutoSwitch
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[101];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("dAutoSwitch_INFO",new MTParameter(chInf, 22,true,2));
		
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0,7,1,2,0d,"");
		x.put("vHDetailEnhancerSD_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[134],0,7,1,2,0d,"");
		x.put("vHDetailEnhancerHD_INFO",new MTParameter(slInfo,21,true,1));
		
		chInf=new MTChoiceInfo();
		chInf.name="Default";
		chInf.choices=new MTChoice[AFD_NAME_SMPTE.length];
		for (int i=0;i<AFD_NAME_SMPTE.length;i++) {
			chInf.choices[i]=new MTChoice(AFD_NAME_SMPTE[i],AFD_NAME_SMPTE_RCP[i],true);
		}
		x.put("dAFDValue_INFO", new MTParameter(chInf,22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[130];
		chInf.choices=onOffChoice;
		x.put("vMPEGProcMode_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Horz. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Vert. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vVDetailEnhancerMODE_INFO",new MTParameter(chInf, 22,true,2));
		
		
		// 0 to 15 in steps of 1 gives 16 positions.
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0,15,1,3,0d,LEX.GenericUnits[0]);
		x.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo,21,true,2));

		chInf=new MTChoiceInfo();
		chInf.name="Output Channels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("CH 7&8","7&8",true);
		chInf.choices[1]=new MTChoice("CH 15&16","1516",true);
		x.put("dDnMixOutCH_INFO",new MTParameter(chInf,22,true,2));
		
		// INPUT 1 & 2 STATUS STRINGS
		stInfo = new MTStatusInfo();
		stInfo.name= "Input 1 status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn1St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn1St", ServiceConstants.IntegerParams[0]);
		
		stInfo = new MTStatusInfo();
		stInfo.name= "Input 2 status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn2St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn2St", ServiceConstants.IntegerParams[0]);
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[55];
		chInf.choices=new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		x.put("avRefOrigin_INFO",new MTParameter(chInf, 22,true,2));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name= "Audio Status";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("aAudioStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAudioStatus", ServiceConstants.IntegerParams[0]);
		
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[100];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[168],"1",true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[169],"2",true);
		x.put("dSrcSelIn_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf=new MTChoiceInfo();
		chInf.name="Channels 9-16";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Embedded CH 9-16","9-16",true);
		chInf.choices[1]=new MTChoice("Discrete AES 1-4","AES",true);
		x.put("aIODemux_INFO",new MTParameter(chInf, 22,true,2));
		
		// Twelve choices, for lines 9 to 20. This one array is shared by the HD detection, SD
		// detection and HD insertion selectors.
		MTChoice[] choicesLinesHDDetect=new MTChoice[12];
		for (int i=0;i<choicesLinesHDDetect.length;i++) {
			choicesLinesHDDetect[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		chInf =new MTChoiceInfo();
		chInf.name="HD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="SD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineInsert_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		// Eight choices, for lines 12 to 19, used only for SD Dolby insertion.
		MTChoice[] choicesLinesSDDetect=new MTChoice[8];
		for (int i=0;i<choicesLinesSDDetect.length;i++) {
			choicesLinesSDDetect[i]=new MTChoice(String.valueOf(12+i),null,true);
		}
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=choicesLinesSDDetect;
		x.put("aDolbyLineInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		
		//11 options
		chInf=new MTChoiceInfo();
		chInf.name="Insertion Line";
		// Eleven choices, for lines 9 to 19, built separately for the HD and SD AFD insertion
		// lines.
		chInf.choices=new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] =new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_HD_INFO", new MTParameter(chInf,22,true,2));
		
		//11 options
		chInf =new MTChoiceInfo();
		chInf.name="Insertion Line";
		chInf.choices=new MTChoice[11];
		for (int i=0;i<chInf.choices.length;i++) {
			chInf.choices[i] =new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_SD_INFO", new MTParameter(chInf,22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_HD_INFO",new MTParameter(chInf, 22,true,2));


		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		p=new MTParameter(chInf, 22,true,2);
		x.put("vCCInsert_SD_INFO",p);
		
		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		p=new MTParameter(chInf, 22,true,2);
		x.put("vCCInsert_HD_INFO",p);


		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[65];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		x.put("vThumb_F_INFO",new MTParameter(chInf, 22,true,2));
		

		chInf=new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[133];
		// The SD AFD insertion offers a single choice, with the same label as the first Off/On
		// entry.
		chInf.choices=new MTChoice[] { new MTChoice(LEX.GenericKeys[19],null,true) };
		p=new MTParameter(chInf, 22,true,2);
		x.put("dAFDInsertion_SD_INFO",p);
		
		//vVDetailEnhancer
		slInfo = new MTSliderInfo(LEX.GenericTitles[138],-8,7,1f,2,0d,"");
		x.put("vVDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		//health monitoring
		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status= new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_HD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_SD_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="Video Over Film";
		chInf.choices=onOffChoice;
		x.put("vVOF_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="16:9_8 to 4:3";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Letter Box","LBOX",true);
		chInf.choices[1]=new MTChoice("Center Cut","CUT",true);
		x.put("aAfdAlternateARC_INFO",new MTParameter(chInf,22,true,2));
		
		// The Integer values come from userMode, factoryParams and factoryAlarms as they are when
		// the map is built. A later change to those fields shows only after getParamInfos runs
		// again.
		x.put("dLocalConfig", new MTParameter(new Integer(0),1,true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode", new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig", new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig", new MTParameter(new Integer(0),1,true,2));
		// The key is used exactly as spelled. The deprecated flag selects entry 1 or 0 of
		// ServiceConstants.IntegerParams.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated? 1:0]);
		
		
		// The left and right masks run from 0 to 128 in steps of 2, which is 65 positions.
		slInfo = new MTSliderInfo("MaskL",0,128,2,4,0d,LEX.GenericUnits[12]);
		x.put("vMaskL_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskR",0,128,2,4,0d,LEX.GenericUnits[12]);
		x.put("vMaskR_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskT",0,75,2,4,0d,LEX.GenericUnits[7]);
		x.put("vMaskT_INFO", new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskB",0,75,2,4,0d,LEX.GenericUnits[7]);
		x.put("vMaskB_INFO", new MTParameter(slInfo,21,true,1));
		

		x.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101, 100),3,true,2));
		x.put("vHcrop_INFO",new MTParameter(new MTValInfo("hcrop",101, 100),3,true,2));
		x.put("vHpos_INFO",new MTParameter(new MTValInfo("hpos_RCP",100, 1),1, true,2));
		x.put("vVpos_INFO",new MTParameter(new MTValInfo("vpos_RCP",100, 1),1, true,2));
		x.put("vHSize_INFO",new MTParameter(new MTValInfo("hsize",101, 100),3,true,2));
		x.put("vVSize_INFO",new MTParameter(new MTValInfo("vsize",101, 100),3,true,2));
		
		x.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101, 100),3, true,2));
		
		x.put("dFactoryParam",new MTParameter(new Integer(factoryParams),1, true,2));
		x.put("dFactoryAlarm",new MTParameter(new Integer(factoryAlarms),1, true,2));

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[14];
		chInf.choices=new MTChoice[5];
		chInf.choices[0]=new MTChoice("VCRP",null,true);
		chInf.choices[1]=new MTChoice("HCRP",null,true);
		chInf.choices[2]=new MTChoice("SIDE",null,true);
		chInf.choices[3]=new MTChoice("LBOX",null,true);
		chInf.choices[4]=new MTChoice("ANAM",null,true);
		x.put("vRCPLock_INFO",new MTParameter(chInf,22,true,2));
		

		chInf = new MTChoiceInfo();
		chInf.name="Fiber 1";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(OUTPUTS[0],OUTPUTS_RCP[0],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[2]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		MTParameter p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vFiber1Source_INFO",p4);
		
		chInf = new MTChoiceInfo();
		chInf.name="Fiber 2";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(OUTPUTS[0],OUTPUTS_RCP[0],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[2]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vFiber2Source_INFO",p4);
		
		x.put("thDynaState", new MTParameter(thBusyState,1,true,1));
		
		x.put("dOpticFiberModule", ServiceConstants.IntegerParams[0]);
		
		chInf = new MTChoiceInfo();
		chInf.name="Key/Fill Output";
		chInf.choices=new MTChoice[2];
		chInf.choices[0] = new MTChoice("HD Output",null,true);
		chInf.choices[1] = new MTChoice("SD Output",null,true);
		p4 = new MTParameter(chInf,22,true,2);
		x.put("dKeyFillOut_INFO",p4);
		
		// Each RALM choice uses the same string as its label and its RCP token. The one array is
		// shared by all four meter-enable selectors.
		chAlm = new MTChoice[RALM_CH_3901.length];
		for (int i=0;i<chAlm.length;i++) {
			chAlm[i]=new MTChoice(RALM_CH_3901[i],RALM_CH_3901[i],true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 1";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[0],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 2";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[1],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 3";
		chInf.choices=chAlm;
		x.put(IC_StringKeys.METER_ENABLED_INFO[2],new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name="RALM 4";
		chInf.choices=chAlm;

		x.put(IC_StringKeys.METER_ENABLED_INFO[3],new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name="Output A";
		chInf.choices=new MTChoice[2];
		// Outputs A and B offer only OUTPUTS[1] and OUTPUTS[2]. The fiber selectors above also
		// offer OUTPUTS[0].
		chInf.choices[0]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vOutput1Source_INFO",p4);
		
		
		chInf = new MTChoiceInfo();
		chInf.name="Output B";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(OUTPUTS[1],OUTPUTS_RCP[1],true);
		chInf.choices[1]=new MTChoice(OUTPUTS[2],OUTPUTS_RCP[2],true);
		p4 = new MTParameter(chInf,22,true,2);
		
		x.put("vOutput2Source_INFO",p4);
		
		
		
		chInf =new MTChoiceInfo();
		chInf.name="Additional Frame Delay";
		chInf.choices=new MTChoice[16];		
		// Indices 0..15 are read from DELAY_FRAMES_5997 and DELAY_FRAMES_RCP, so DELAY_FRAMES_5997
		// needs at least 16 entries. Choice i pairs the label at i with the RCP token at i.
		for (int i=0;i<16;i++)
			chInf.choices[i]=new MTChoice(DELAY_FRAMES_5997[i],DELAY_FRAMES_RCP[i],true);
		x.put("dFieldMode_INFO",new MTParameter(chInf, 22,true,2));
		
		
		chInf =new MTChoiceInfo();
		chInf.name="HD Output";
		chInf.choices=onOffChoice;
		x.put("dThumbnailInput1_INFO",new MTParameter(chInf, 22,true,2));
		
		chInf =new MTChoiceInfo();
		chInf.name="SD Output";
		chInf.choices=onOffChoice; 
		x.put("dThumbnailInput2_INFO",new MTParameter(chInf, 22,true,2));
		
		return x;
	}

}
