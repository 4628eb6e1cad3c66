package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MTDensiteService_3981 extends MTDensiteCardService2 
	implements XVP1801_0073Interface, XVP3901_0102Interface, GenericParamClassOwner,
				VideoTimingClass.VideoTimingClassOwner,AudioProcClass.AudioProcClassOwner,
				MixerParamClass.MixerParamClassOwner,AudioDownmixClass.AudioDownmixClassOwner,
				MetadataGeneratorClass.MetadataGeneratorClassOwner,DolbyDecoderClass.DolbyDecoderClassOwner,
				DolbyE_EncoderClass.DolbyE_EncoderClassOwner,DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
				DSP700Class.DSP700ClassOwner,AGCClass.AGCClassOwner,
				AudioDynamicProcClass.AudioDynamicProcClassOwner,MTRawDataProducer,
				ThumbnailClass.ThumbnailClassOwner,RALMClass.RALMClassOwner,
				VideoMetadataClass.VideoMetadataClassOwner,LoudnessParamClass.LoudnessParamClassOwner

{

	protected static Map staticMap = new HashMap();

	protected int serviceVersion;
	protected Map serviceCommands;
	protected boolean extRefSupported;
	
	protected AudioProcClass audioProcClass;
	protected MixerParamClass mixerParamClass;
	protected VideoTimingClass timingDelayClass;
	protected AudioDownmixClass downmixClass;
	protected MetadataGeneratorClass mdGenerator;
	protected AGCClass agcHandler = new AGCClass(this);
	protected AudioDynamicProcClass dynaProcClass = new AudioDynamicProcClass(this,32);
	protected ThumbnailClass thClass = new ThumbnailClass(this);
	protected RALMClass ralmClass = new RALMClass(this);
	protected VideoMetadataClass vidMDClass;
	protected LoudnessParamClass mLoudnessMeter;

	private DolbyDecoderClass dolbyDec1;
	private DolbyDecoderClass dolbyDec2;

	private DSP700Class dup701_1;
	private DSP700Class dup701_2;
	
	private DolbyE_EncoderClass encoderE_1;
	private DolbyE_EncoderClass encoderE_2;
	private DolbyD_EncoderClass encoderD_1;
	private DolbyD_EncoderClass encoderD_2;
	private DSP700_JAClass dsp700JA_1;
	private DSP700_JAClass dsp700JA_2;

	protected HashMap getParamInfos()
	{
		// A service version of -1 skips the whole parameter map and returns only the firmware
		// warning infos, so nothing below runs and no RTSP tokens are handed to ralmClass.
		if (serviceVersion==-1) {
			return getFirwareWarningInfos();
		}
		else
		{
			HashMap x = new HashMap();
			// The static map is shared by every instance, so entries are copied into a fresh map;
			// the puts below never alter staticMap.
			x.putAll(staticMap);
			
			if (timingDelayClass != null)
				timingDelayClass.initInfo(x);
			
			if (audioProcClass != null)
				audioProcClass.initInfo(x);
			
			if (mixerParamClass != null)
				mixerParamClass.initInfo(x);
		
			if (mdGenerator != null)
				mdGenerator.initInfo(x);
			
			if (downmixClass != null)
				downmixClass.initInfo(x);
			
			if (agcHandler != null)
				agcHandler.initInfo(x);

			if (thClass != null)
				thClass.initInfo(x);
			
			if (ralmClass != null)
				ralmClass.initInfo(x);
			
			if (vidMDClass != null)
				vidMDClass.initInfo(x);
			
			if (mLoudnessMeter != null) {
				mLoudnessMeter.dialNormParamInfo(x);
				mLoudnessMeter.internalParamInfo(x);
			}
		
			x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
			x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
			x.put("dUserMode",new MTParameter(new Integer(0),1,true,2));
			x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
			x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));

			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[55];
			// The list has 4 entries with external reference support and 3 without, so positions
			// shift. With support, positions 0..3 use keys 75, 76, 77, 78; without, positions 0..2
			// use keys 75, 77, 78.
			chInf.choices=new MTChoice[extRefSupported?4:3];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
			int idxCh=1;
			if (extRefSupported) {
				chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
				idxCh=2;
			}
			// Post-increment fills position 1 or 2 here and leaves idxCh on the last slot for the
			// next line.
			chInf.choices[idxCh++]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
			chInf.choices[idxCh]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
			x.put("avRefOrigin_INFO",new MTParameter(chInf, 22, true, 2));
		
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name=LEX.GenericTitles[30];
			stInfo.status=new MTStatus[1];
			stInfo.status[0]=new MTStatus(LEX.GenericKeys[0],null,0);
			x.put("avRefFormat_INFO",new MTParameter(stInfo, 23, true, 1));
			x.put("avRefFormat",ServiceConstants.IntegerParams[0]);
		
			chInf = new MTChoiceInfo();
			chInf.name="Deglitcher";
			chInf.choices=Common_3901StaticParameters.onOffChoice;
			MTParameter param = new MTParameter(chInf, 22, true, 2);
			x.put("vDeglitcher_INFO",param);
		
		 	chInf = new MTChoiceInfo();
			chInf.name="Fiber 1";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put("vFiber1Source_INFO",param);
		 	chInf = new MTChoiceInfo();
			chInf.name="Fiber 2";
			chInf.choices=new MTChoice[2];
			chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put("vFiber2Source_INFO", param);

			chInf = new MTChoiceInfo();
			chInf.name = "Load to Generator";
			// The first five entries are USER1..USER5, then two factory entries at positions 5 and
			// 6.
			chInf.choices = new MTChoice[7];
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			chInf.choices[5] = new MTChoice("Factory 2.0", "FACT", true);
			chInf.choices[6] = new MTChoice("Factory 5.1", "FACT", true);
			param = new MTParameter(chInf, 22, true, 2);
			// One parameter object is registered under both keys, so both entries share the same
			// choice info.
			x.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name = "Save Generator";
			chInf.choices = new MTChoice[5];
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name = "Save Input";
			chInf.choices = new MTChoice[6];
			for (int i = 0; i < 5; i++)
				chInf.choices[i] = new MTChoice("USER" + (i + 1), null, true);
			chInf.choices[5] = new MTChoice("Generator", "GEN1", true);
			param = new MTParameter(chInf, 22, true, 2);
			x.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], param);
			x.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], param);
		
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[60];
			chInf.choices=new MTChoice[5];
			for (int i=0;i<chInf.choices.length;i++)
			  chInf.choices[i]=new MTChoice(USER_CONFIG_SEL_I[i],USER_CONFIG_SEL_RCP_I[i],true);
			
			x.put("dUserMode_INFO", new MTParameter(chInf, 22,true,2));  
			
			// If the local host address cannot be resolved, both RTSP entries are left out and
			// ralmClass never receives the audio tokens; the error is only logged.
			try
			{
				String rtspStr = InetAddress.getLocalHost().getHostAddress();
				x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));

				String[] audioTokens = { data.token + "_1_A",data.token + "_2_A",data.token + "_3_A",data.token + "_4_A" };
				String[] ALM_RTSP = { "rtsp://"+rtspStr+"/"+audioTokens[0],
									  "rtsp://"+rtspStr+"/"+audioTokens[1],
									  "rtsp://"+rtspStr+"/"+audioTokens[2],
									  "rtsp://"+rtspStr+"/"+audioTokens[3] };
				
				x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
				
				ralmClass.setAudioTokens(audioTokens);
			}
			catch (Exception e) {
				log.error("getParamInfos",e);
			}
		
			stInfo = new MTStatusInfo();
			stInfo.name="Health Monitoring";
			stInfo.status=new MTStatus[1];
			stInfo.status[0]=new MTStatus("Hardware OK",LEX.GenericKeys[0],1);
			x.put("dHardwareFailure_INFO",new MTParameter(stInfo,23,true,1));
		
			MTChoice[] ch = new MTChoice[1];
			// The extract and insertion line infos share this one-element array holding the choice
			// "0".
			ch[0] = new MTChoice(String.valueOf(0),null, true);
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "SD Extract Line";
			chInfo.choices = ch;
			x.put("dGpiLineSource_INFO", new MTParameter(chInfo, 22, true, 2));
		
			chInfo = new MTChoiceInfo();
			chInfo.name = "SD Insertion Line";
			chInfo.choices = ch;
			x.put("dGpiLineInsert_INFO", new MTParameter(chInfo, 22, true, 2));

			stInfo = new MTStatusInfo();
			stInfo.name = "Audio Status";
			stInfo.status = new MTStatus[1];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0],1);
 			x.put("aAudioStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		    x.put("aAudioStatus",ServiceConstants.IntegerParams[0]);
		
			chInfo = new MTChoiceInfo();
			chInfo.name = "Preset";
			// Nine choices: "Preset 1".."Preset 5" at positions 0..4, then the first four entries
			// of DSP700_JA_PRESET_LIST at 5..8, so that list needs at least four entries.
			chInfo.choices = new MTChoice[9];
			for (int i = 0; i < 5; i++)
				chInfo.choices[i] =
					new MTChoice("Preset " + (i + 1), null, true);
			for (int i = 5, j = 0; i < 9; i++, j++)
				chInfo.choices[i] = new MTChoice(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j], null, true);
			param = new MTParameter(chInfo, 22, true,2);
			// Each of the eight load/save keys is registered bare and under both module prefixes,
			// all sharing one parameter object.
			for (int i = 0; i < 8; i++) {
				x.put(XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
				x.put(MODULES[0] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
				x.put(MODULES[1] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[i], param);
			}

			x.put("dServiceVersion",
				new MTParameter(
					new Integer(serviceVersion),
					1,
					true,
					1));

			stInfo = new MTStatusInfo();
			stInfo.name = "Current Preset";
			// Status position 0 is "Custom" and positions 1..5 are "Preset 1".."Preset 5", so
			// presets sit one position higher here than in the load list. A preset list of 4 gives
			// 10 statuses.
			stInfo.status = new MTStatus[XVP1801_0073Interface.DSP700_JA_PRESET_LIST.length + 6];
			stInfo.status[0] =
				new MTStatus("Custom", null, 1);
			for (int i = 1; i < 6; i++)
				stInfo.status[i] =
					new MTStatus("Preset " + i, null, 1);

			for (int i = 6, j = 0; i < stInfo.status.length; i++, j++)
				stInfo.status[i] =
					new MTStatus(XVP1801_0073Interface.DSP700_JA_PRESET_LIST[j], null, 1);

			param = new MTParameter(stInfo, 23, true,1);
			for (int i = 0; i < 8; i++) {
				x.put(MODULES[0] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i], param);
				x.put(MODULES[1] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET_I[i], param);
			}

			stInfo = new MTStatusInfo();
			stInfo.name = "Input Status";
			stInfo.status = new MTStatus[1];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys[0],1);
			x.put("dIn1St_INFO", new MTParameter(stInfo, 23, true, 1));
			x.put("dIn1St", ServiceConstants.IntegerParams[0]);
	
			int i;
 			// All 32 silence entries get their own status info but share this one status array;
 			// positions 0 and 4 both carry level 0.
 			MTStatus[] status = new MTStatus[5];
 			status[0]=new MTStatus(LEX.GenericKeys[19],null,0);
 			status[1]=new MTStatus(LEX.GenericKeys[0],null,1);
			status[2]=new MTStatus(LEX.GenericKeys[154],null,2);
			status[3]=new MTStatus(LEX.GenericKeys[154],null,3);
			status[4]=new MTStatus(LEX.GenericKeys[154],null,0);

			for (i = 0; i < 32; i++)
			{
	 			stInfo=new MTStatusInfo();
				stInfo.name=LEX.GenericTitles[140];
				stInfo.status = status;
				param = new MTParameter(stInfo, 23, true, 1);
				x.put(IC_StringKeys.AUD_SILENCE_I[i], param);
			}
	
			chInf = new MTChoiceInfo();
			// Versions above 100 offer a three-way test pattern mode; version 100 and below get a
			// plain two-choice color bars switch.
			if (serviceVersion>100) {
				chInf.name="Test Pattern Mode";
				chInf.choices=new MTChoice[3];
				chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
				chInf.choices[1]=new MTChoice("Color Bars & Tone",null,true);
				chInf.choices[2]=new MTChoice("Lipsync",null,true);
			}
			else {
				chInf.name="Color Bars & Tone";
				chInf.choices=new MTChoice[2];
				chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
				chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
			}
			x.put("vTest_INFO", new MTParameter(chInf,22,true,2)); 
		
			
			// Runs last, so a subclass can add entries or replace any entry built above.
			fillSpecificMapInfos(x);
			
			return x;
		}
	}
	
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void fillSpecificMapInfos(Map x)
	{
	}

	/**
	 * Non-String ids are ignored. Dispatch order: reflected command methods first, then
	 * module-prefixed keys, then the helper classes, and only then "dProfile".
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID instanceof String) {
			String key = (String) paramID;
			// The method is looked up and invoked while holding the serviceCommands lock, so
			// serviceCommands must be set before the first call. A matching key always returns,
			// even when the invoke throws.
			synchronized (serviceCommands) {
				Object x = serviceCommands.get(paramID);
				if (x != null) {
					Method m = (Method) x;
					try {
						// Command methods are called with the type and the value, in that order.
						m.invoke(this, new Object[] { type, val });
					} catch (Exception e) {
						log.error("setParam", e);
					}
					return;
				}
			}

			// Keys prefixed by a module name go to the processing block loaded in that module
             String subKey="";
			// Only the first non-null block in the order Dolby decoder, DSP700, Dolby E encoder,
			// Dolby D encoder, DSP700 JA receives the key. With no block loaded, the key is
			// dropped and never reaches the helpers below.
			if (key.startsWith(MODULES[0])) {
				subKey = key.substring(MODULES[0].length());
				if (dolbyDec1!=null) {
					dolbyDec1.setParam(subKey,type,val);
				}
				else if (dup701_1 != null) {
					dup701_1.setParam(subKey, type, val);
				}
				else if (encoderE_1 != null) {
					encoderE_1.setParam(subKey, type, val);
				}
				else if (encoderD_1 != null) {
					encoderD_1.setParam(subKey, type, val);
				}
				else if (dsp700JA_1!=null) {
					dsp700JA_1.setParam(subKey,type,val);
				}
				return;
			}
			else if (key.startsWith(MODULES[1])) {
				subKey = key.substring(MODULES[1].length());
				if (dolbyDec2!=null) {
					dolbyDec2.setParam(subKey,type,val);
				}
				else if (dup701_2 != null) {
					dup701_2.setParam(subKey, type, val);
				}
				else if (encoderE_2 != null) {
					encoderE_2.setParam(subKey, type, val);
				}
				else if (encoderD_2 != null) {
					encoderD_2.setParam(subKey, type, val);
				}
				else if (dsp700JA_2!=null) {
					dsp700JA_2.setParam(subKey,type,val);
				}
				return;
			}
			else
			{
				
				// The first helper that accepts the key consumes it, so this order decides which
				// one wins if two claim the same key.
				if (timingDelayClass != null && timingDelayClass.setParam(paramID, type, val))
					return;

				if (audioProcClass != null && audioProcClass.setParam(paramID, type, val))
					return;
			
				if (mixerParamClass != null && mixerParamClass.setParam(paramID, type, val))
					return;

				if (downmixClass != null && downmixClass.setParam(paramID, type, val))
					return;
			
				if (mdGenerator != null && mdGenerator.setParam(paramID, type, val))
					return;
			
				if (agcHandler != null && agcHandler.setParam(paramID, type, val))
					return;

				if (dynaProcClass != null && dynaProcClass.setParam(paramID, type, val))
					return;

				if (thClass != null && thClass.setParam(paramID, type, val))
					return;

				if (ralmClass != null && ralmClass.setParam(paramID, type, val))
					return;
			
				if (vidMDClass != null && vidMDClass.setParam(paramID, type, val))
					return;
				
				// The loudness meter returns -1 for keys it does not handle and otherwise fills
				// msg with Byte values. An empty message sends nothing but still ends the
				// dispatch.
				if (mLoudnessMeter != null) {
					ArrayList msg=new ArrayList();
					int cmd=mLoudnessMeter.setParam(paramID,type,val,msg);
					if (cmd!=-1) {
						byte[] message=new byte[msg.size()];
						for (int i=0;i<msg.size();i++)
						  message[i]=((Byte)msg.get(i)).byteValue();
						if (msg.size()>0)
						  setCommand(cmd,message,key,false);
						return;
					}
				}
				
				// Reached only when no command method, module block or helper claimed the key.
				if (key.equals("dProfile"))
				{
					setProfileData((MTProfileData) val);
				}
			}
		}
	}
	
	
}
