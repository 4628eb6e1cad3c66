package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class MTDensiteService_3981 extends MTDensiteCardService2
		implements XVP1801_0073Interface,XVP3901_0102Interface,
					GenericParamClassOwner,
					VideoTimingClass.VideoTimingClassOwner,
					AudioProcClass.AudioProcClassOwner,
					MixerParamClass.MixerParamClassOwner,
					AudioDownmixClass.AudioDownmixClassOwner,
					MetadataGeneratorClass.MetadataGeneratorClassOwner,
					DolbyDecoderClass.DolbyDecoderClassOwner,
					DolbyE_EncoderClass.DolbyE_EncoderClassOwner,
					DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
					DSP700Class.DSP700ClassOwner,
					AGCClass.AGCClassOwner,
					AudioDynamicProcClass.AudioDynamicProcClassOwner,
					MTRawDataProducer,
					ThumbnailClass.ThumbnailClassOwner,
					RALMClass.RALMClassOwner,
					VideoMetadataClass.VideoMetadataClassOwner,
					LoudnessParamClass.LoudnessParamClassOwner
	{
	
	protected int serviceVersion;
	
	protected byte[] vidInOutBytes;
	protected int refOK = -1;
	protected int in1Format = -10;
	
	protected AudioProcClass audioProcClass;
	protected MetadataGeneratorClass mdGenerator;	
	protected int[] aesSRConvVal;	
	
	protected int option_iap = -1;
	protected int opt_agc = -1;
	
	protected VideoMetadataClass vidMDClass;
			
	private boolean cardMinDelay;
	private int cardFrameDelay = -1;
	
	/**
	 * Slots 0-4 hold user modes, 5-9 metadata presets, 10-14 ALC presets and 15-19 JA presets.
	 * _12FE stores decorated labels here.
	 */
	private String [] presetLabels = {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7","U8","U9","U10","JA1","JA2","JA3","JA4","JA5"};
	
	String[] pMeta = {"U1","U2","U3","U4","U5","U6","U7","U8","U9","U10"};
	String[] pALC = {"U1","U2","U3","U4","U5"};
	String[] pJA = {"JA1","JA2","JA3","JA4","JA5"};
	
// ##### video timing	
	
	public void 		fieldTimingChanged(VideoTimingClass source,int frameDelay){
		Map map = new HashMap();
		if (audioProcClass!=null) {
			cardFrameDelay=frameDelay;
			processAudioDelay(map,false);
			audioProcClass.setFieldDelay(frameDelay,map);
			if (mdGenerator!=null) {
				// Additional delay is 33 per frame for forced 60 Hz input and 40 otherwise. For
				// example, a 3-frame delay at 60 Hz gives 99.
				int subDelay = (ParameterConstantsHelper.isForced60Hz(in1Format)) ? 33 : 40;
				mdGenerator.setAdditionalDelay(subDelay*frameDelay,map);
			}
		}
		// Shared state is written and the proxy notified only when a step produced changes.
		if (map.size()>0) {
			synchronized(ServiceStateTable) {
		        ServiceStateTable.putAll(map);
		    }
			notifyProxy();
		}
	}
		
	public void 		setTimingHVCommand(VideoTimingClass source,byte[] msg,String key){
		// The header takes 2 bytes, so msg may hold at most 4. A longer msg makes arraycopy throw.
		byte[] m = new byte[6];
		m[0]=0x10;
		m[1]=0x45;
		System.arraycopy(msg,0,m,2,msg.length);		
		setCommand(0x1045,m,key,false);
	}

	public void 		setTimingFrameCommand(VideoTimingClass source,int val,String key){
		setVidInOut(6,val,key);
	}

	public void 		setTimingMinDelayCommand(VideoTimingClass source,int val,String key){
		// Bit 7 of byte 3 holds the minimum-delay flag. The other bits are kept, and vidInOutBytes
		// must already be loaded.
		byte b = DensiteByteParser.insertBitInByte(vidInOutBytes[3],val,7);
		setVidInOut(5,b,key);
	}

	public void 		minimumDelayChanged(VideoTimingClass source,boolean en,Map map) {
		cardMinDelay=en;
		if (audioProcClass!=null) {
			audioProcClass.minimumDelayChanged(en,false,true,map);
			// When audioProcClass is set, vidMDClass and mdGenerator are used without a null check
			// and must be set as well.
			vidMDClass.minimumDelayChanged(en,map);
			mdGenerator.minimumDelayChanged(en,map);
			processAudioDelay(map,true);
			checkConflictMessage(map);
		}
	}
	
	protected void processAudioDelay(Map map,boolean forceInfoChange) {
		// Nothing is computed until all data is ready and a frame delay has been reported. -1
		// marks that no frame delay has been reported yet.
		if (allDataReady && cardFrameDelay!=-1) {

			int dc[]=new int[32];			
			if (cardMinDelay) {
				Arrays.fill(dc,4);
				boolean optIAP = (option_iap==1);
				// opt_agc values -1 and 6 both count as no ALC.
				boolean optALC = (opt_agc!=-1 && opt_agc!= 6);
				
				int[] types = audioProcClass.getAllChannelTypes();
				
				int mx=0;
				// A value of -1 in the first converter slot makes all 32 channels take the flat
				// delay. Otherwise only channels 0-15 do, and 16-31 depend on their converter and
				// signal type.
				if (aesSRConvVal [0]==-1) {
					mx=32;
				} else {
					mx=16;
				}

//				analog
				for (int i=0;i<mx;i++) {
					if (optIAP && optALC) {
						dc[i] = 4;					
					} else if (!optIAP && !optALC) {
						dc[i] = 2;
					} else {
						dc[i] = 3;
					}
				}				
//				aes
				if (mx==16) {
					for (int i=16;i<32;i++) {
						// Each AES sample-rate converter setting covers a channel pair: channels
						// 16 and 17 read aesSRConvVal[0], channels 30 and 31 read aesSRConvVal[7].
						int aesIndex = (i - 16)/2;
						boolean isOFF = ((aesSRConvVal[aesIndex]==0 ? true : false));
						boolean isPCM = (types[i]==0 || types[i]==4);

						if (isPCM) {
							if (optIAP && optALC) {
								// A converter that is on adds 2 to a PCM channel's compensation.
								// With IAP and ALC both active, an off converter gives 4 and an on
								// converter gives 6.
								dc[i] = (isOFF) ? 4 : 6;
							} else
							if (!optIAP && !optALC) {
								dc[i] = (isOFF) ? 2 : 4;
							} else {
								dc[i] = (isOFF) ? 3 : 5;
							}
						} else {
							if (optIAP && optALC) {
								dc[i] = 4;
							} else
							if (!optIAP && !optALC) {
								dc[i] = 2;
							} else {
								dc[i] = 3;
							}
						}
					}				
				}
				
/*				
						de ici	  vers ici
	si iap /agc 			4 		6	
	si iap / sans agc		3 		5
	si agc / sans iap		3		5
	si sans iap et agc		2		4	
				
*/
				
			} else {		
				// With minimum delay off, compensation is 0 only when the reference is locked and
				// serviceVersion is 200 or more. Otherwise it is -12 for forced 60 Hz input and
				// -19 for other input.
				if (ParameterConstantsHelper.isForced60Hz(in1Format)) {
					if (refOK==1 && serviceVersion>=200) {
						Arrays.fill(dc,0);
					} else {
						Arrays.fill(dc,-12);
					}
				} else {
					if (refOK==1 && serviceVersion>=200) {
						Arrays.fill(dc,0);
					} else {
						Arrays.fill(dc,-19);
					}
				}
			}
			
			// The map is passed only when forceInfoChange is set, so a call from
			// fieldTimingChanged publishes no info change here.
			audioProcClass.setMinAudioDelayCompensation(dc,forceInfoChange ? map : null);
		}
	}
	
	public void 		setAudioProcCommand(GenericParamClass source,int pair,byte[] msg,String key) {
		// The header and pair byte take 3 bytes, so msg may hold at most 16.
		byte[] m = new byte[19];
		m[0]=0x10;
		m[1]=(byte)0x95;
		m[2]=(byte)pair;
		System.arraycopy(msg,0,m,3,msg.length);		
		setCommand(0x1095,m,key,false);
	}
	public void 		setMixerCommand(GenericParamClass source,int pair,byte[] msg,String key) {
		// The header and pair byte take 3 bytes, so msg may hold at most 14.
		byte[] m = new byte[17];
		m[0]=0x10;
		m[1]=(byte)0x8A;
		m[2]=(byte)pair;
		System.arraycopy(msg,0,m,3,msg.length);		
		setCommand(0x108A,m,key,false);		
	}
	
	public void 		setDownmixCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		m[0]=0x10;
		m[1]=(byte)0x92;
		System.arraycopy(msg,0,m,2,msg.length);		
		setCommand(0x1092,m,key,false);
	}

	public void 		setMetadataGeneratorCommand_Config(MetadataGeneratorClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		m[0]=0x12;
		m[1]=(byte)0xF2;
		System.arraycopy(msg,0,m,2,msg.length);
		setCommand(0x12F2,m,key,false);
	}

	public void 		getMetadataGeneratorInputSeg3(MetadataGeneratorClass source,int prog,int path,String key) {
		// Path goes in bit 7 and prog in the low bits, so prog must fit in 7 bits.
		setCommand(0x12F7,new byte[]{0x12,(byte)0xF7,(byte)((path<<7 | prog))},key,true);
	}
	public void 		getMetadataGeneratorCurrentSeg3(MetadataGeneratorClass source,int prog,int path,String key) {
		setCommand(0x12EB,new byte[]{0x12,(byte)0xEB,(byte)((path<<7 | prog))},key,true);		
	}
	
	public void 		setMetadataGeneratorSEG1Config(MetadataGeneratorClass source,int prog,int path,int rate,String key) {
		byte msg[] = new byte[4];
		msg[0]=0x12;
		msg[1]=(byte)0xEA;
		msg[2]=(byte)prog;
		if (path==1)  msg[2]|=0x80;
		// The card receives rate plus one. Rate 0 is sent as 1.
		msg[3]=(byte)(rate+1);
		setCommand(0x12EA,msg,key,false);		
	}
	public void 		setMetadataGeneratorSEG3Config(MetadataGeneratorClass source,byte[] m,String key) {
		byte msg[] = new byte[m.length+2];
		msg[0]=0x12;
		msg[1]=(byte)0xED;
		System.arraycopy(m,0,msg,2,m.length);
		setCommand(0x12ED,msg,key,false);				
	}
	public void 		setMetadataGeneratorLoadConfig(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E3,new byte[]{0x12,(byte)0xE3,(byte)preset,(byte)path},key,false);
	}

	public void 		setMetadataGeneratorSaveConfig(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E4,new byte[]{0x12,(byte)0xE4,(byte)preset,(byte)path},key,false);
	}	

	public void 		setMetadataGeneratorSaveInput(MetadataGeneratorClass source,int path,int preset,String key) {
		setCommand(0x12E5,new byte[]{0x12,(byte)0xE5,(byte)preset,(byte)path},key,false);
	}
	
	public void 		setMetadataPath(GenericParamClass source,int path,String key) {
		mdGenerator.setParam(key,"SET",new Integer(path));
	}

	public void			setDolbyDecoderCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x13;
		m[1]=(byte)0x02;
		setCommand(0x1302,m,key,false);
	}

	public void			setDolbyE_EncoderConfigCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x14;
		// 'R' is 0x52, which matches command 0x1452.
		m[1]='R';
		setCommand(0x1452,m,key,false);		
	}

	public void 		setDolbyD_EncoderConfigCommand(GenericParamClass source,byte[] msg,String key) {
		byte[] m = new byte[msg.length+2];
		System.arraycopy(msg,0,m,2,msg.length);
		m[0]=0x14;
		// 'W' is 0x57, which matches command 0x1457.
		m[1]='W';
		setCommand(0x1457,m,key,false);		
	}

	private void updateJAPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(JA_PRESET_LOAD_SAVE_INFO[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		for (int i=0;i<5;i++) {
			chInfo.choices[i].label=presetLabels[15+i];
		}
		for (int i=0;i<8;i++) {
			// The same parameter object is published under each key, with and without each module
			// prefix.
			exMap.put(JA_PRESET_LOAD_SAVE_INFO[i],p);
			exMap.put(MODULES[0]+JA_PRESET_LOAD_SAVE_INFO[i],p);
			exMap.put(MODULES[1]+JA_PRESET_LOAD_SAVE_INFO[i],p);
		}
	}

	private void updateJACurrentPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(MODULES[0]+DSP700_JA_CURRENT_PRESET_I[0]);
		MTStatusInfo stInfo = (MTStatusInfo)p.getValue();
		for (int i=0;i<5;i++) {
			// Status entries are offset by one, so JA labels 15-19 go to entries 1-5.
			stInfo.status[i+1].message=presetLabels[15+i];
		}
		for (int i=0;i<8;i++) {
			exMap.put(MODULES[0]+DSP700_JA_CURRENT_PRESET_I[i],p);
			exMap.put(MODULES[1]+DSP700_JA_CURRENT_PRESET_I[i],p);
		}		
	}
	
	private void updatePresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get("dUserMode_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

		MTParameter p2 = (MTParameter)parameters.get(GPI_ACTIVATION_I[0]);
		MTChoiceInfo chInfo2 = (MTChoiceInfo)p2.getValue();
		MTChoice[] choices = chInfo2.choices;
		
		for (int i=0;i<5;i++) {
			String user = "USER "+(i+1);
			// A label equal to its default ("USER n", case-insensitive) is shown plain. Otherwise
			// it is shown as "USER n (name)".
			if (presetLabels[i]!=null && !presetLabels[i].trim().equalsIgnoreCase(user)) {
				chInfo.choices[i].label=user+" ("+presetLabels[i].trim()+")";																																
			} else {
				chInfo.choices[i].label=user;
			}
			// GPI activation choices are offset by one from the user-mode choices.
			choices[i+1].label=chInfo.choices[i].label;
		}
		exMap.put("dUserMode_INFO",p);
		for (int i=0;i<3;i++) {
			exMap.put(GPI_ACTIVATION_I[i],parameters.get(GPI_ACTIVATION_I[i]));
			exMap.put(GPI_RELEASE_I[i],parameters.get(GPI_RELEASE_I[0]));						
		}						
	}

    private void updateMetadataPresetNames(Map exMap) {
    	MTParameter p = (MTParameter)parameters.get(METADATA_CONFIG_LOAD_PRESET_INFO[0]);
    	MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
    	int mx = 5;    		    	
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}
    	exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1],p);    	

    	p = (MTParameter)parameters.get(METADATA_CONFIG_SAVE_PRESET_INFO[0]);
    	chInfo = (MTChoiceInfo)p.getValue();    	    		    	
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}    	
    	exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1],p);    	

    	p = (MTParameter)parameters.get(METADATA_CONFIG_INPUT_PRESET_INFO[0]);
    	chInfo = (MTChoiceInfo)p.getValue();    	
    	mx=5;
    	for (int i=0;i<mx;i++) {
    		chInfo.choices[i].label=presetLabels[5+i];    		    		
    	}    	
    	exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0],p);
    	exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1],p);    	    	
    }
    
    private void updateAGCPresetNames(Map exMap) {
		MTParameter p = (MTParameter)parameters.get(AGC_PRESET_LOAD_SAVE_INFO[0]);
		MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
		for (int i=0;i<5;i++) {
			chInfo.choices[i].label=presetLabels[10+i];
		}
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[0],p );			
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[1],p );
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[2],p );
		exMap.put(AGC_PRESET_LOAD_SAVE_INFO[3],p );
    }
	    
	/**
	 * Expects at least 340 bytes, as 20 slots of 17. A name ends at its first zero byte. A slot
	 * that starts with zero or has no zero at all yields an empty string.
	 */
	private ArrayList parseNames(byte[] x) {
		ArrayList lst = new ArrayList();
		int st=0;
		for (int i=0;i<20;i++) {
			byte[] b = new byte[17];
			int idx = i*17;
			System.arraycopy(x,idx,b,0,17);
			int lastIndex=0;
			for (int j=0;j<17;j++) {
				if (b[j]==0) {
					lastIndex=j;
					break;
				}
			}
			if (lastIndex==0) {
				lst.add(new String());
			} else {
				lst.add(new String(b,0,lastIndex));	
			}			
		}
		return lst;
	}
	
	private boolean _13F1(byte[] x,Map exMap) {
		parseLabels(x,exMap);
		return true;
	}
	
	private boolean _12FE(byte[] x,Map exMap) {
		// Only indexes up to 19 are stored. Larger ones are acknowledged and ignored.
		int idx = (int)x[0];
		
		if (idx >= presetLabels.length) {
			return true;
		}
				
		String name;
		if (x.length>1) {
			// The name runs from byte 1 to the first zero found from byte 2 on. For {7,'A','B',0}
			// it is "AB". With no zero, len stays 1 and the name is empty.
			int len=1;
			for (int i=2;i<x.length;i++) {
				if (x[i]==0) {
					len=i;
					break;
				}
			}
			byte [] b = new byte[len-1];
			System.arraycopy(x,1,b,0,b.length);
			name = new String(b);			
		} else {
			name = new String();
		}
		
		exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));
				
		// The raw name is stored first, then replaced by a prefixed label for indexes 5 and up.
		// pMeta, pALC and pJA keep the raw name.
		presetLabels[idx]=name;
		
		if (idx < 5) {
			updatePresetNames(exMap);
		} else {			
			if (idx >= 15) {
				pJA[idx-15]=name;
				exMap.put(JA_PRESETS[0],new MTParameter(pJA,1,true,1));
				String ja = "ALC "+(idx-15+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(ja)) {
					presetLabels[idx]=ja+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = ja;
				}
				updateJAPresetNames(exMap);
				updateJACurrentPresetNames(exMap);
			} else
			if (idx >= 10) {
				pALC[idx-10]=name;
				exMap.put(AGC_PRESETS[0],new MTParameter(pALC,1,true,1));
				String alc = "ALC "+(idx-10+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(alc)) {
					presetLabels[idx]=alc+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = alc;
				}
				updateAGCPresetNames(exMap);
				updateAGCCurrentNames(exMap,pALC);
			} else {
				pMeta[idx-5]=name;
				exMap.put("dPresetsNamesMeta",new MTParameter(pMeta,1,true,1));
				String meta = "META "+(idx-5+1);
				if (presetLabels[idx]!=null && !presetLabels[idx].trim().equalsIgnoreCase(meta)) {
					presetLabels[idx]=meta+" ("+presetLabels[idx].trim()+")";																																
				} else {
					presetLabels[idx] = meta;
				}
				updateMetadataPresetNames(exMap);
			}
		}
		// This replaces the entry put before presetLabels was updated, so the published array
		// holds the final labels.
		exMap.put("dPresetsNames",new MTParameter(presetLabels,1,true,1));		
		
		return true;
	}
	
	public void setPresetName(String type,Object val) {
		Object[] o = (Object[])val;
		int index = ((Integer)o[0]).intValue();
		String name = (String)o[1];
		// The name is cut to 16 characters. getBytes uses the platform charset, so non-ASCII text
		// can still exceed 16 bytes.
		if (name.length()>16) {
			name=name.substring(0,16);			
		}
		byte[] bArray = name.getBytes();
		// The message is a 2-byte header, the index, the name bytes and a trailing zero. "Studio"
		// gives 10 bytes.
		byte [] msg = new byte[4+bArray.length];
		msg[0]=0x12;
		msg[1]=(byte)0xFF;
		msg[2]=(byte)index;
		System.arraycopy(bArray,0,msg,3,bArray.length);
		msg[msg.length-1]=0;
		setCommand(0x12FF,msg,"dPresetsName"+index,false);
	}
	
}
