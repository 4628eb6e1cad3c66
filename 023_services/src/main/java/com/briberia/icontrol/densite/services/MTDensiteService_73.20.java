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
 * Card service whose getParamInfos assembles, per instance, the slider, choice and status
 * descriptors keyed by parameter name.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, 
			RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient
{
	/**
	 * One static array is shared by every ABUS source A and source B selector, so changing an
	 * element affects all of them.
	 */
	private static MTChoice[] abusSel_V_A1_A2 ={ 
		 new MTChoice(LEX.GenericKeys[121],null,true),
		 new MTChoice(LEX.GenericKeys[119],null,true),
		 new MTChoice(LEX.GenericKeys[120],null,true)
	};
	
	/**
	 * META_DATA and META_DATA_RCP are parallel arrays. Entry i of each forms insertion choice i+1,
	 * after GenericKeys[19] at index 0.
	 */
	private static final String META_DATA[]={"From ABUS","Fixed PCM"};
	private static final String META_DATA_RCP[]={"ABUS","PCM"};
	
	/**
	 * This order is the choice order of the Dialnorm list, so index i offers DIALNORM_DATA[i].
	 */
	private static final String DIALNORM_DATA[]={"-20","-22","-24","-26","-27","-28","-30","-31"};
	
	/**
	 * This order is the choice order of the no-signal alarm delay list, where index 0 is "3 sec"
	 * and index 15 is "255 sec".
	 */
	private static String [] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec","40 sec","50 sec","60 sec","90 sec","120 sec","180 sec","210 sec","240 sec","255 sec"};
	
	
	// =====================================================================
	private static HashMap staticMap;
	/**
	 * getParamInfos declares a local onOffChoice that hides this field, so its choices never come
	 * from here.
	 */
	private static MTChoice[] onOffChoice;
	/**
	 * This array is shared by the TC, CC and VBI insertion selectors.
	 */
	private static MTChoice[] choicesOffAuto;
	// =====================================================================
	private boolean deprecated=false;
	/**
	 * A value of -1 makes getParamInfos return only the firmware warning descriptors, and 110 or
	 * above widens the ABUS level range.
	 */
	private int serviceVersion;
	private int userMode=0;
	private int factoryParams= 0;
	private int factoryAlarms= 0;
	private String[]         audioTokens;
	private MTChoice[] dnMixChChoices;
	/**
	 * When true, the odd operation mode indices get a fifth choice.
	 */
	private boolean isMix4Supported; 
	
	
	
	
	/**
	 * Builds a new descriptor map on each call from the current serviceVersion, isMix4Supported,
	 * userMode and factory fields. It also reassigns the audioTokens and dnMixChChoices fields, so
	 * field changes made later show up only on the next call.
	 */
	protected HashMap getParamInfos()
	{
		// A version of -1 returns the firmware warning descriptors instead, and none of the
		// entries below are built.
		if(serviceVersion==-1)
		{
			return getFirwareWarningInfos();
		}
		
		
		HashMap x=new HashMap();
		// Static entries go in first, so any key put below replaces the shared static descriptor
		// for this map only. putAll copies references, so entries that are not replaced are the
		// same objects held in staticMap.
		x.putAll(staticMap);
		int i,j;
		
		MTParameter abusSelSrcAParam;
		MTParameter abusSelSrcBParam;
		MTParameter audLvlParam;
		
		// CHANNELS
		// -------------------------------------------------------------
		
		MTChoiceInfo chInfo;
		MTChoiceInfo chInf;
		MTParameter chMuteParam;
		MTParameter chPhInvertParam;
		MTParameter chLockParam;
		
		MTParameter coarseDelayCh1Param;
		MTParameter fineDelayCh1Param;
		MTParameter chSigThresholdParam;
		MTParameter chNoSigDelayParam;
		
		MTSliderInfo slInfo;
		
		MTParameter lvlParam;
		
		// this local on/off list is the one used by every choice below
		MTChoice[] onOffChoice=new MTChoice[2];
		onOffChoice[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		
		// one lock parameter shared by all channel pairs
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[14];
		chInfo.choices=onOffChoice;
		chLockParam = new MTParameter(chInfo,22,true,2);
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0D,2000.0D,1.0D,200,0.0D,LEX.GenericUnits[1]);
		coarseDelayCh1Param=new MTParameter(slInfo,21,true,1);
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[75],-100.0D,100.0D,1.0D,30,0.0D,LEX.GenericUnits[8]);
		fineDelayCh1Param=new MTParameter(slInfo,21,true,1);
		
		
		// CHANNEL LEVEL //////////////////////////////////////////////////
		
		
		j=0;
		
		// i walks channel pairs (0, 2, ..., 14) while j counts the pairs 0 to 7. The per-channel
		// key tables therefore need 16 entries and AUDIO_LOCK_KEYS_I needs 8.
		for(i=0;i<16;i+=2,j++)
		{
			// Each channel gets its own level slider, from -96 to +12 dB in 0.5 dB steps.
			slInfo = new MTSliderInfo("CH",-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			lvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i],lvlParam);
			
			slInfo = new MTSliderInfo("CH",-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			lvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUDIO_LVL_KEYS_I[i + 1],lvlParam);
			
			
			// Mute and phase descriptors are separate objects per channel, but all of them
			// reference the same onOffChoice array.
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			
			chMuteParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[5];
			chInfo.choices=onOffChoice;
			
			chMuteParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_MUTE_KEYS_I[i + 1],chMuteParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			
			chPhInvertParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
			
			
			chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[76];
			chInfo.choices=onOffChoice;
			
			chPhInvertParam = new MTParameter(chInfo,22,true,2);
			x.put(AUDIO_PHASE_KEYS_I[i + 1],chPhInvertParam);
			
			
			// The same coarse and fine delay objects are stored for all 16 channels, so altering
			// either one alters the descriptor of every channel.
			x.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
			x.put(AUDIO_DLY_C_KEYS_I[i + 1],coarseDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
			x.put(AUDIO_DLY_F_KEYS_I[i + 1],fineDelayCh1Param);
			
			
			x.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name =LEX.GenericTitles[26];
		
		chInfo.choices =new MTChoice[5];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[175],null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[176],null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[177],null,true);
		chInfo.choices[3]=new MTChoice(LEX.GenericKeys[178],null,true);
		chInfo.choices[4]=new MTChoice(LEX.GenericKeys[179],null,true);
		chSigThresholdParam = new MTParameter(chInfo,22,true,2);
		// A single threshold descriptor instance is shared by every key in
		// AUD_NO_SIGNAL_THRESHOLDS_INFO.
		for(i=0;i<AUD_NO_SIGNAL_THRESHOLDS_INFO.length;i++)
		{
			x.put(AUD_NO_SIGNAL_THRESHOLDS_INFO[i],chSigThresholdParam);
		}
		
		chInfo = new MTChoiceInfo();
		chInfo.name =LEX.GenericTitles[25];
		
		// The array is sized from DELAY_SEC, so choice index i is DELAY_SEC[i], and adding a
		// string there adds a choice here.
		chInfo.choices =new MTChoice[DELAY_SEC.length];
		for(i=0;i<DELAY_SEC.length;i++)
		{
			chInfo.choices[i]=new MTChoice(DELAY_SEC[i],null,true);
		}
		
		chNoSigDelayParam = new MTParameter(chInfo,22,true,2);
		for(i=0;i<AUD_NO_SIGNAL_ALARM_DELAYS_INFO.length;i++)
		{
			x.put(AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],chNoSigDelayParam);
		}
		
		
		
		
		
		// InetAddress.getLocalHost can throw. The empty catch then leaves both rtspURL_Thumb and
		// rtspURL_Audio out of the map and leaves audioTokens as it was, so callers must cope with
		// those keys being absent.
		try
		{
			String rtspStr=InetAddress.getLocalHost().getHostAddress();
			
			x.put("rtspURL_Thumb",new MTParameter("rtsp://"+ rtspStr  +"/" + data.token,1,true,1));
			
			audioTokens = new String[] {data.token + "_1_A" ,data.token + "_2_A" ,data.token + "_3_A",data.token + "_4_A"};
			
			// There are four URLs, one per audio token, in the same order as audioTokens.
			String  ALM_RTSP[]={
					"rtsp://"  + rtspStr  +"/" + audioTokens[0],
					"rtsp://"  + rtspStr  +"/" + audioTokens[1],
					"rtsp://"  + rtspStr  +"/" + audioTokens[2],
					"rtsp://"  + rtspStr  +"/" + audioTokens[3]
			};
			x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		}
		catch(Exception allex)
		{
			
		}
		
		// INPUT SRC -------------------------------------------------------------
		MTChoice[] infChoices=new MTChoice[4];
		
		infChoices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		
		// This repeats infChoices and appends GenericKeys[344], so the first four indexes mean the
		// same thing in both lists.
		MTChoice[] infChoices4=new MTChoice[5];
		infChoices4[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		infChoices4[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		infChoices4[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		infChoices4[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		infChoices4[4]=new MTChoice(LEX.GenericKeys[344],LEX.GenericKeys_RCP[344],true);
		
		MTChoice[] sumChoices=new MTChoice[3];
		
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		
		
		// INPUT SRC -------------------------------------------------------------
		
		MTParameter audOpModeParam;
		MTParameter abusSelChAParam;
		MTParameter abusSelChBParam;
		MTParameter audMuteMixParam;
		MTParameter audLvlSumParam;
		
		// Twenty-four sets of operation mode, ABUS, level and mix entries are built, so every
		// per-index key table used in this loop needs at least 24 entries.
		for(i=0;i<24;i++)
		{
			// OPERATION MODE -------------------------------------------------------------
			chInfo = new MTChoiceInfo();
			chInfo.name =LEX.GenericTitles[84];;
			
			// Without Mix4 every index gets the four-entry list. With it, only the odd indices (1,
			// 3, ..., 23) get the five-entry list, and the even ones keep four.
			if(isMix4Supported==false)
			{
				chInfo.choices=infChoices;
				audOpModeParam = new MTParameter(chInfo,22,true,2);
				x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
			}
			else
			{
				if(i%2==0)
				{
					chInfo.choices=infChoices;
					audOpModeParam = new MTParameter(chInfo,22,true,2);
					x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
					
				}
				else
				{
					chInfo.choices=infChoices4;
					audOpModeParam = new MTParameter(chInfo,22,true,2);
					x.put(AUD_OP_MODE_KEYS_I[i],audOpModeParam);
				}
			}
			
			
			// ABUS SELECT -------------------------------------------------------------
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			abusSelSrcAParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],abusSelSrcAParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices=abusSel_V_A1_A2;
			abusSelSrcBParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],abusSelSrcBParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			abusSelChAParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],abusSelChAParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices=channelSel_16;
			abusSelChBParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],abusSelChBParam);
			
			// ABUS SELECT -------------------------------------------------------------
			
			// AUDIO LEVELS -------------------------------------------------
			if(serviceVersion>=110)
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			else
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,0.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			audLvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],audLvlParam);
			
			if(serviceVersion>=110)
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,12.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			else
			{
				slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0D,0.0D,0.5D,10,0.0D,LEX.GenericUnits[4]);
			}
			audLvlParam=new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],audLvlParam);
			// AUDIO LEVELS -------------------------------------------------
			
			// MIX -----------------------------------------------------------------
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices=onOffChoice;
			
			audMuteMixParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],audMuteMixParam);
			
			
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices=sumChoices;
			
			audLvlSumParam = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],audLvlSumParam);
			// MIX -----------------------------------------------------------------
		}
		
		MTParameter param;
		// CHANNELS SWAP
		for(i=0; i<8 ;i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap (" + (i*2 +1 )+ " & " + (i*2 +2 ) + ")";
			chInf.choices=onOffChoice;
			
			param =new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i],param);
		}
		int idx;
		// idx continues after the eight pair entries and fills MIXER_SWAP_KEYS_INFO[8..11], so
		// that table needs 12 entries. The labels here come from i*2 and read "0 & 1" through "6 &
		// 7".
		for(i=0,idx=8; i<4 ;i++,idx++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = "Channel Swap (" + (i*2 ) + " & " +(i*2 +1 )  + ")";
			chInf.choices=onOffChoice;
			
			param =new MTParameter(chInf,22,true,1);
			x.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[idx],param);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "Silence detect";
		chInf.choices=onOffChoice;
		param =new MTParameter(chInf,22,true,2);
		// A single "Silence detect" descriptor is shared by every key in CHANNELS_ALARMS_INFO.
		for(i=0;i<CHANNELS_ALARMS_INFO.length;i++)
		{
			x.put(CHANNELS_ALARMS_INFO[i],param);
		}
		
		// -------------------------------------------------------------
		
		
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[109],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Y Gain",-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vYGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[110],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[111],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[112],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vBGain_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[113],-800.0D,800.0D,1.0D,25,0.0D,"");
		x.put("vRGain_INFO",new MTParameter(slInfo,21,true,1));
		
		// Hue spans a full turn, from -180 to 180 degrees.
		slInfo = new MTSliderInfo(LEX.GenericTitles[104],-180.0D,180.0D,1.0D,10,0.0D,"degrees");
		x.put("vHue_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164],-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetG_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cb Level",-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetB_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("Cr Level",-100.0D,100.0D,1.0D,20,0.0D,"");
		x.put("vOffsetR_INFO",new MTParameter(slInfo,21,true,1));
		
		// MULTI CHANNEL XVP SERVICES CHOICES -------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[264];
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(MIX_MODE[0],null,true);
		chInf.choices[2]=new MTChoice(MIX_MODE[1],null,true);
		x.put("dDnMixMode_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Levels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[321],LEX.GenericKeys_RCP[321],true);
		x.put("dDnMixLvl_INFO",new MTParameter(chInf,22,true,2));
		
		
		// Center and Surround use the same eight labels, from +3.0 dB down to -6.0 dB in 1.5 dB
		// steps, with Mute at index 7.
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices=new MTChoice[8];
		chInf.choices[0]=new MTChoice("+3.0 dB",null,true);
		chInf.choices[1]=new MTChoice("+1.5 dB",null,true);
		chInf.choices[2]=new MTChoice("0 dB",null,true);
		chInf.choices[3]=new MTChoice("-1.5 dB",null,true);
		chInf.choices[4]=new MTChoice("-3.0 dB",null,true);
		chInf.choices[5]=new MTChoice("-4.5 dB",null,true);
		chInf.choices[6]=new MTChoice("-6.0 dB",null,true);
		chInf.choices[7]=new MTChoice("Mute","MUTE",true);
		x.put("dDnMixCenter_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Surround";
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
		
		
		
		// LFE has 13 entries: +10.0 and +9.0, then 1.5 dB steps from +7.5 down to -6.0, with Mute
		// at index 12.
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices=new MTChoice[13];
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
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Level Normalization";
		chInf.choices=onOffChoice;
		x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));
		
		// This field is rebuilt on each call from row 0 of CH_DNMIX and CH_DNMIX_RCP, so both rows
		// need at least 16 entries. The six downmix input selectors below all share this one
		// array.
		dnMixChChoices=new MTChoice[16];
		for(int ch=0;ch<16;ch++)
		{
			dnMixChChoices[ch] = new MTChoice(CH_DNMIX[0][ch], CH_DNMIX_RCP[0][ch], true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "Left";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Right";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Center";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "LFE";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Ls";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Rs";
		chInf.choices=dnMixChChoices;
		x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));
		
		
		// MULTI CHANNEL XVP SERVICES CHOICES -------------------------------------------------------------
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices= new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		x.put("vAUDInsert_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[91];
		chInf.choices= new MTChoice[3];
		for(int ch=0;ch<3;ch++)
		{
			chInf.choices[ch] = new MTChoice(FORMATS_STR[0][ch], FORMATS_STR_RCP[0][ch], true);
		}
		x.put("vOutFormat_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "SD Duplicate";
		chInf.choices=onOffChoice;
		
		x.put("dTCDuplicate_INFO",new MTParameter(chInf,22,true,2));
		
		// VBI -------------------------------------------------------------
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		
		x.put("vLine21Blank_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[243];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		x.put("vLine21RCP_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[244];
		chInfo.choices= new MTChoice[2];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[250],"ACTV",true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[251],"BLNK",true);
		x.put("vLine23RCP_INFO",new MTParameter(chInfo,22,true,2));
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Dialnorm";
		chInfo.choices= new MTChoice[DIALNORM_DATA.length];
		for(i=0;i<DIALNORM_DATA.length;i++)
		{
			chInfo.choices[i]=new MTChoice(DIALNORM_DATA[i],null,true);
		}
		x.put("dDolbyDialNorm_INFO", new MTParameter(chInfo, 22, true,2));
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[284];
		chInfo.choices= new MTChoice[4];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[166],null,true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[167],null,true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInfo.choices[3]=new MTChoice("Forced","FORC",true);
		x.put("dAFDMode2_INFO",new MTParameter(chInfo,22,true,2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Keep Last";
		chInfo.choices=onOffChoice;
		param =new MTParameter(chInfo,22,true,2);
		x.put("dAFDKeepLast_INFO", param);
		// A plain key placed next to its _INFO key seeds the parameter's value, here with
		// IntegerParams[0]. The same pattern is used for avRefFormat, dIn1St, dIn2St and
		// aAudioStatus.
		x.put("dAFDKeepLast",ServiceConstants.IntegerParams[0]);
		
		
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "Source";
		chInfo.choices= new MTChoice[3];
		chInfo.choices[0]=new MTChoice("AFD",null,true);
		chInfo.choices[1]=new MTChoice("VLI",null,true);
		chInfo.choices[2]=new MTChoice("WSS",null,true);
		x.put("dAFDType_INFO", new MTParameter(chInfo, 22, true,2));
		
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[30];
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],null,0);
		x.put("avRefFormat_INFO",new MTParameter(stInfo,23,true,1));
		x.put("avRefFormat",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Keyer";
		chInf.choices=new MTChoice[2];
		
		chInf.choices[0]=new MTChoice("Background color","BG",true);
		chInf.choices[1]=new MTChoice("Second video input","IN2",true);
		
		x.put("vBG_COLOR_Mode_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[101];
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		x.put("dAutoSwitch_INFO",new MTParameter(chInf,22,true,2));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancerSD_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[139],0.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vHDetailEnhancerHD_INFO",new MTParameter(slInfo,21,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Default";
		chInf.choices=new MTChoice[AFD_NAME_NORMALIZED.length];
		for(i=0;i<chInf.choices.length;i++)
		{
			chInf.choices[i]=new MTChoice(AFD_NAME_NORMALIZED[i],AFD_NAME_NORMALIZED_RCP[i],true);
		}
		x.put("dAFDValue_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[130];
		chInf.choices= onOffChoice;
		x.put("vMPEGProcMode_INFO",
				new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Horz. Detail Enhancer Mode";
		
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vHDetailEnhancerMODE_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Vert. Detail Enhancer Mode";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Medium Freq","MED",true);
		chInf.choices[1]=new MTChoice("High Freq","HIGH",true);
		x.put("vVDetailEnhancerMODE_INFO",new MTParameter(chInf,22,true,2));
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0.0D,15.0D,1.0D,3,0.0D,LEX.GenericUnits[0]);
		// The auto switch delay goes from 0 to 15 in whole steps.
		x.put("dAutoSwitchDelay_INFO",new MTParameter(slInfo,21,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Output Channels";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("CH 7&8","7&8",true);
		chInf.choices[1]=new MTChoice("CH 15&16","1516",true);
		x.put("dDnMixOutCH_INFO", new MTParameter(chInf, 22, true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn1St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn1St",ServiceConstants.IntegerParams[0]);
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("dIn2St_INFO",new MTParameter(stInfo,23,true,1));
		x.put("dIn2St",ServiceConstants.IntegerParams[0]);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		
		chInf.choices= new MTChoice[4];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Status";
		stInfo.status =new MTStatus[1];
		stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],LEX.GenericKeys[0],1);
		x.put("aAudioStatus_INFO",new MTParameter(stInfo,23,true,1));
		x.put("aAudioStatus",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[100];
		
		chInf.choices= new MTChoice[2];
		
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[168],"1",true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[169],"2",true);
		
		x.put("dSrcSelIn_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Channels 9-16";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Embedded CH 9-16","9-16",true);
		chInf.choices[1]=new MTChoice("Discrete AES 1-4","AES",true);
		x.put("aIODemux_INFO", new MTParameter(chInf, 22, true,2));
		
		
		// There are twelve line choices labelled "9" to "20", shared by the detection-line and
		// insertion-line selectors.
		MTChoice[] choicesLinesHDDetect=new MTChoice[12];
		for(i=0;i<choicesLinesHDDetect.length;i++)
		{
			choicesLinesHDDetect[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		
		chInf = new MTChoiceInfo();
		chInf.name = "HD Detection Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineDetect_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices=choicesLinesHDDetect;
		x.put("aDolbyLineInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices=new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
		chInf.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
		x.put("dMetaDataInsert_INFO",new MTParameter(chInf,22,true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion Line";
		chInf.choices=new MTChoice[11];
		// There are eleven choices labelled "9" to "19", one fewer than the Dolby line list.
		for(i=0;i<chInf.choices.length;i++)
		{
			chInf.choices[i]=new MTChoice(String.valueOf(9+i),null,true);
		}
		x.put("dAFDInsertionLine_INFO", new MTParameter(chInf, 22, true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices=choicesOffAuto;
		x.put("vTCInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		chInf.choices=choicesOffAuto;
		param = new MTParameter(chInf, 22, true,2);
		x.put("vCCInsert_INFO",param);
		
		
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices= new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		x.put("vThumb_F_INFO",new MTParameter(chInf,22,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[133];
		
		chInf.choices= new MTChoice[1];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true); 
		
		
		// Only one choice is offered here, GenericKeys[19].
		x.put("dAFDInsertion_INFO", new MTParameter(chInf, 22, true,2));
		
		// The vertical detail enhancer runs from -8 to 7, while the three horizontal sliders run
		// from 0 to 7.
		slInfo = new MTSliderInfo(LEX.GenericTitles[138],-8.0D,7.0D,1.0D,2,0.0D,"");
		x.put("vVDetailEnhancer_INFO",new MTParameter(slInfo,21,true,1));
		
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Health Monitoring";
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
		x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "VBI Insert";
		chInf.choices=choicesOffAuto;
		x.put("vVBIInsert_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Video Over Film";
		chInf.choices=onOffChoice;
		x.put("vVOF_INFO", new MTParameter(chInf, 22, true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "16:9_8 to 4:3";
		chInf.choices=new MTChoice[2];
		chInf.choices[0]=new MTChoice("Letter Box","LBOX",true);
		chInf.choices[1]=new MTChoice("Center Cut","CUT",true);
		x.put("aAfdAlternateARC_INFO", new MTParameter(chInf, 22, true,2));
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true,1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true,2));
		// userMode, factoryParams and factoryAlarms are wrapped as they stand at this call, so
		// later changes to the fields do not alter these descriptors.
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true,2));
		
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true,2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true,2));
		// deprecated maps to IntegerParams[1] when true and to IntegerParams[0] when false.
		x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated?1:0]);
		
		// The left and right masks range from 0 to 128 and the top and bottom masks from 0 to 75.
		// All of them move in steps of 2, so only even values are offered.
		slInfo = new MTSliderInfo("MaskL",0.0D,128.0D,2.0D,4,0.0D,LEX.GenericUnits[12]);
		x.put("vMaskL_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskR",0.0D,128.0D,2.0D,4,0.0D,LEX.GenericUnits[12]);
		x.put("vMaskR_INFO",new MTParameter(slInfo,21,true,1));
		
		
		slInfo = new MTSliderInfo("MaskT",0.0D,75.0D,2.0D,4,0.0D,LEX.GenericUnits[7]);
		x.put("vMaskT_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("MaskB",0.0D,75.0D,2.0D,4,0.0D,LEX.GenericUnits[7]);
		x.put("vMaskB_INFO",new MTParameter(slInfo,21,true,1));
		
		x.put("vVcrop_INFO", new MTParameter(new MTValInfo("vcrop",101,100), 3, true, 2));
		x.put("vHcrop_INFO", new MTParameter(new MTValInfo("hcrop",101,100), 3, true, 2));
		
		x.put("vHpos_INFO", new MTParameter(new MTValInfo("hpos_RCP",100,1), 1, true, 2));
		
		
		x.put("vVpos_INFO", new MTParameter(new MTValInfo("vpos_RCP",100,1), 1, true, 2));
		x.put("vHSize_INFO", new MTParameter(new MTValInfo("hsize",101,100), 3, true, 2));
		x.put("vVSize_INFO", new MTParameter(new MTValInfo("vsize",101,100), 3, true, 2));
		x.put("vAna_INFO", new MTParameter(new MTValInfo("ana",101,100), 3, true, 2));
		
		x.put("dFactoryParam",  new MTParameter(new Integer(factoryParams),1,true,2));
		x.put("dFactoryAlarm",  new MTParameter(new Integer(factoryAlarms),1,true,2));
		
		x.put("vVDetailEnhancer",ServiceConstants.IntegerParams[0]);
		x.put("vHDetailEnhancerMODE",ServiceConstants.IntegerParams[0]);
		x.put("vVDetailEnhancerMODE",ServiceConstants.IntegerParams[0]);
		x.put("vMPEGProcMode",ServiceConstants.IntegerParams[0]);
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices= new MTChoice[5];
		chInf.choices[0]=new MTChoice("VCRP",null,true);
		chInf.choices[1]=new MTChoice("HCRP",null,true);
		chInf.choices[2]=new MTChoice("SIDE",null,true);
		chInf.choices[3]=new MTChoice("LBOX",null,true);
		chInf.choices[4]=new MTChoice("ANAM",null,true);
		x.put("vRCPLock_INFO",new MTParameter(chInf,22,true,2));
		
		// Each background colour component covers the 8-bit range 0 to 255.
		slInfo = new MTSliderInfo("BgColor_Y",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Y_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("BgColor_Cb",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Cb_INFO",new MTParameter(slInfo,21,true,1));
		
		slInfo = new MTSliderInfo("BgColor_Cr",0.0D,255.0D,1.0D,1,0.0D,null);
		x.put("vBG_COLOR_Cr_INFO",new MTParameter(slInfo,21,true,1));
		
		return x;
	}
	 
	
}
