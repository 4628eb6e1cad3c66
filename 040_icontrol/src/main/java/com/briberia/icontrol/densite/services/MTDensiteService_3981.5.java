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
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public abstract class MTDensiteService_3981
    extends MTDensiteCardService2
    implements XVP1801_0073Interface,
    XVP3901_0102Interface,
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
	LoudnessParamClass.LoudnessParamClassOwner {

  
  //~ Static fields/initializers
  // ---------------------------------------------------------------------------------------------

  protected static final int []SILENCE = new int[] {1,0};
  protected static final int []PCM = new int[] {0,1,2,3};
  private int globalAudioStatus;

  protected AudioProcClass audioProcClass;
  protected byte [] audioStatusBytes;
  
  /**
   * -1 differs from any bit value, so the first status message publishes every ABUS presence.
   */
  protected int [] abusPres=new int[]{-1,-1,-1,-1};
  
  /**
   * -10 differs from 0 and 1, so the first status message publishes every group and AES presence.
   */
  protected int [] grp_pres= new int[]{-10,-10,-10,-10};
  
  protected int [] aes_pres= new int[]{-10,-10,-10,-10,-10,-10,-10,-10};
  
  /**
   * -1 means the card system is not yet known and blocks the card system status check.
   */
  protected int cardSystem=-1;

  //***********************************************************
  // metadata presence per input
  protected int[] mdPresence = { -1, 1, -1, -1, -1, -1, -1, -1 };
  
  //***********************************************************
  private  int cardSystemStatus=-1;
  
  
  
  protected MixerParamClass mixerParamClass;
  
	protected AudioDownmixClass downmixClass;

	protected MetadataGeneratorClass mdGenerator;
	
	/**
	 * -1 forces the first PCM decoder state of each generator to be published.
	 */
	protected int gen1PcmDecodeVal=-1;
	
	protected int gen2PcmDecodeVal=-1;
	
	protected int md_input_src=9;
	
	protected DensiteGPISupportedAlarm  []alarms;
	
	
	
	  //***************Log alarms
	  private OverallStatusSupportedAlarm logID_a1Presence;
	  private OverallStatusSupportedAlarm logID_a2Presence;
	  
	  private OverallStatusSupportedAlarm logID_CardSystem;
	  private StatusLogAlarm csTextAlarm;
	  
	  private OverallStatusSupportedAlarm []logID_AudGrp=new OverallStatusSupportedAlarm[4];
	  protected boolean abusSupported=true;
	  //***********************
	  
	  protected LoudnessParamClass mLoudnessMeter;

	  private DolbyDecoderClass dolbyDec1;
	  private DolbyDecoderClass dolbyDec2;
	  private DSP700Class dup701_1;
	  private DolbyE_EncoderClass encoderE_1;
	  private DolbyE_EncoderClass encoderE_2;
	  private DolbyD_EncoderClass encoderD_1;
	  private DolbyD_EncoderClass encoderD_2;
	  private DSP700_JAClass dsp700JA_1;
  
	  
  //////////////////////////////////////////////////////////////
  /////******* Metadata related messages
    private boolean _1301(byte[] data, Map exMap) {
	   return procDecoderMsg(1,data, exMap);
  }

  private boolean _1381(byte[] data, Map exMap) {
	   	// Returns true whatever the decoder reports, because the generator parameters are
	   	// refreshed in any case.
	   	procDecoderMsg(0,data, exMap);
	    checkMetadataGeneralParameters(exMap);
	   	return true;
	  }

  private boolean _1481(byte[] data, Map exMap) {
	   	// One message carries decoder, Dolby E and Dolby D encoder fields. Each of the three
	   	// parses it as type 2.
	   	procDecoderMsg(2,data, exMap);
	   	procEncoder_E(2, data, exMap);
	   	procEncoder_D(2, data, exMap);
	   	return true;
	  }
  
  private boolean _1487(byte[] data, Map exMap) {
	   	// The same message feeds the decoder and the Dolby D encoder as type 4.
	   	procDecoderMsg(4,data, exMap);
	   	procEncoder_D(4, data, exMap);
	   	return true;
	  }

  private boolean procDecoderMsg(int msgType, byte[] data, Map exMap) {
		// The first byte picks module slot 0 or 1. When no module is fitted in that slot, the
		// message is not handled and false is returned.
		int moduleSlot = checkRange(data[0], 0, 1);
	    if (moduleSlot == 0 && dolbyDec1 != null)
	      return dolbyDec1.processMessage(msgType,data, exMap);
	    else if (moduleSlot == 1 && dolbyDec2 != null)
	      return dolbyDec2.processMessage(msgType, data,exMap);
	    return false;
  }
  
	private boolean _1459(byte[] data, Map exMap) {
		return procEncoder_D(1, data, exMap);
	}
	private boolean _1456(byte[] data, Map exMap) {
		return procEncoder_D(3, data, exMap);
	}
	
	private boolean procEncoder_D(int msgType, byte[] data, Map exMap) {
		int moduleSlot = checkRange(data[0], 0, 1);
		if (moduleSlot == 0 && encoderD_1 != null)
			return encoderD_1.processMessage(msgType, data, exMap);
		else if (moduleSlot == 1 && encoderD_2 != null)
			return encoderD_2.processMessage(msgType, data, exMap);
		return false;
	}
	

	private boolean _1451(byte[] data, Map exMap) {
		return procEncoder_E(1, data, exMap);
	}
	
	private boolean _144E(byte[] data, Map exMap) {
    // Feeds both encoders as type 0. The result is always true.
    procEncoder_E(0, data, exMap);
    procEncoder_D(0, data, exMap);
    return true;
	}
	
	private boolean _1454(byte[] data, Map exMap) {
		return procEncoder_E(3, data, exMap);
	}
	
	private boolean procEncoder_E(int msgType, byte[] data, Map exMap) {
		int moduleSlot = checkRange(data[0], 0, 1);
		if (moduleSlot == 0 && encoderE_1 != null)
			return encoderE_1.processMessage(msgType, data, exMap);
		else if (moduleSlot == 1 && encoderE_2 != null)
			return encoderE_2.processMessage(msgType, data, exMap);
		return false;
	}

	private boolean _12F8(byte[] data, Map exMap) {
		
		boolean ret = mdGenerator.processMessage(3, data, exMap);
		boolean [] pres = isInputPresence();
		// update dialog norm for input
		mLoudnessMeter.updateDialNormInputAndGen(
				mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);

		return ret;
	}

	private boolean _12E9(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(4, data, exMap);
		// update loudness meter program selection
		boolean [] pres = isInputPresence();
		
		mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
				pres, parameters, exMap);
		mLoudnessMeter.updateAcceptButton(exMap, parameters);
		return ret;
	}

	private boolean [] isInputPresence() {
		// Length 1 because this card has a single metadata generator.
		boolean [] pres = new boolean[1];//only one generator
		pres[0] = mdGenerator.isInputPresent(0, mdGenerator.getSelectedInput(0), true);

		return pres;
	}

	private boolean _12F6(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(2, data, exMap);
		// update loudness meter program selection
		boolean [] pres = isInputPresence();
		
		mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
				pres, parameters, exMap);
		mLoudnessMeter.updateAcceptButton(exMap, parameters);
		return ret;
	}

	private boolean _12F1(byte[] data, Map exMap) {
		mdGenerator.processMessage(0, data, exMap);
	    checkMetadataGeneralParameters(exMap);
	    // The downmix path is pushed only when the generator reports that it changed.
	    if(mdGenerator.isDownmixPathChanged(true)) {
	    	downmixClass.setMetadataPath(mdGenerator.getDownmixPath(), exMap);
	    }
	    // Checked after the downmix path update so the conflict check sees the current path.
	    checkConflictMessage(exMap);
		return true;
	}

	private boolean _12EC(byte[] data, Map exMap) {
		boolean ret = mdGenerator.processMessage(5, data, exMap);
		boolean [] pres = isInputPresence();
		// update dialog norm for input
		mLoudnessMeter.updateDialNormInputAndGen(
				mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);
		return ret;
	}
	
	private boolean _12F4(byte[] data, Map exMap) {
	    int tmp;
	    // Bit 5 is handled before the loop below because the loop also stores mdPresence[5]. Done
	    // the other way round, the loop would record the change first and the downmix would never
	    // be told about it.
	    tmp  = (data[0] >> 5) & 1;
	    if (mdPresence[5] != tmp) {
	        mdPresence[5] = tmp;
	        exMap.put(METADATA_PRESENCE_ARRAY[5], ServiceConstants.IntegerParams[tmp]);
	       downmixClass.setMetadataPresence(tmp, exMap);
	    }
	    for (int i = 0; i < 8; i++) {
	      // Bit i of the first byte is the metadata presence of input i. For example, 0x21 marks
	      // inputs 0 and 5 present and all others absent.
	      tmp = (data[0] >> i) & 1;
	      if (mdPresence[i] != tmp) {
	        mdPresence[i] = tmp;
	        exMap.put(METADATA_PRESENCE_ARRAY[i], ServiceConstants.IntegerParams[tmp]);
	      }
	    }

	    // Bit 6 of the second byte is the PCM decoder state of generator 1, and bit 6 of the third
	    // byte is that of generator 2. The info flag is raised while the state is 0.
	    tmp = (data[1] >> 6) & 1;
	    System.out.println("tmp "+tmp+" was "+gen1PcmDecodeVal);
	    if (gen1PcmDecodeVal != tmp) {
	    	gen1PcmDecodeVal = tmp;
	    	exMap.put(GENERATOR_PCM_DECODER_STATE[0], ServiceConstants.IntegerParams[tmp]);

	        changeParameterInfo(exMap, "dMDCfgGenerator_INFO", tmp==0, null);
	      }
	    
	    tmp = (data[2] >> 6) & 1;
	    if (gen2PcmDecodeVal != tmp) {
	    	gen2PcmDecodeVal = tmp;
	    	exMap.put(GENERATOR_PCM_DECODER_STATE[1], ServiceConstants.IntegerParams[tmp]);

	        changeParameterInfo(exMap, "dMDCfgGenerator2_INFO", tmp==0, null);
	      }    
	    
	    // The generator parses this message only after the presence flags are stored, so
	    // checkMetadataGeneralParameters sees the new state.
	    mdGenerator.processMessage(1, data, exMap);
	    /**
	     * now we have to check the following:
	     * 1. selected input md 
	     * 2. status of this input
	     */
	    checkMetadataGeneralParameters(exMap);
	    return true;
	}
	
	private void checkMetadataGeneralParameters(Map exMap) {
		if(mdGenerator!=null) {
		    int selected = mdGenerator.getSelectedInput(0);//only one generator
		    int tmp ;
		    int presence;
		    if(mdGenerator.isInputPresent(0,selected,false)) {
		    	tmp = selected;
		    	presence = 1;
		    } else {
		    	// 10 is the input-source value published when the selected input has no metadata.
		    	// md_input_src starts at 9, so a first call that falls back to 10 is always
		    	// published.
		    	tmp = 10;
		    	presence = 0;
		    }
		    if(md_input_src!=tmp) {
		    	md_input_src = tmp;
		    	exMap.put(METADATA_INPUT_SOURCE[0], ServiceConstants.IntegerParams[tmp]);
		    	}
		    //***** set metadata present flag
		    if(dsp700JA_1 != null)
		    	dsp700JA_1.setMetadataSource(0,presence, exMap);
		    if(dup701_1 != null)
		    	dup701_1.setMetadataSource(0,presence, exMap);
			boolean [] pres = isInputPresence();
			mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, 
					pres, parameters, exMap);
			// update dialog norm for input
			mLoudnessMeter.updateDialNormInputAndGen(
					mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3, mdGenerator.mdCurrSEG1_Prog, pres, exMap);
		
		    
		}

	}
	//////////////////////////////////////////////////////////////
	private boolean _1205(byte[] data, Map exMap) {

		return mixerParamClass.processMessageGroup(data, exMap, 0, 8);
	}
	private boolean _1089(byte[] data, Map exMap) {
	      return mixerParamClass.processMessagePair(data,exMap, data[0]);
	}
	
	
	private void refreshAudioProc(Map exMap) {
	}
	  
  private boolean _1081(byte[] data, Map exMap) {
	  int tmp = data[0];
	  // Any value above 1 is treated as 2, so the three systems index LEX.CS_VALS and
	  // IntegerParams as 0, 1 and 2.
	  if(tmp>1)tmp=2;
	    if (cardSystem != tmp) {
	      cardSystem = tmp;
	      exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
	     
	      if(abusSupported)
	    	  dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
	      
	      mixerParamClass.setCardSystem(cardSystem, exMap);
	      checkCardSystemStatus(exMap);
	    	  
	      return true;
	    }
	    // Returns false when the card system is unchanged, and nothing is published.
	    return false;
	  }

  private void checkCardSystemStatus(Map exMap) {
	  // The status is evaluated only once the card system is known and a metadata presence message
	  // has replaced the -1 start value of mdPresence[0].
	  if(cardSystem != -1 && mdPresence[0] !=-1) {
		  
		  int newVal=0;
		  // Expected ABUS layout per system: 0 has neither ABUS 1 nor ABUS 2, 1 has only ABUS 1,
		  // and 2 has both. Any other combination is a mismatch (1).
		  if(!(  (cardSystem==0 && abusPres[0]==0 && abusPres[1]==0)  ||
				 (cardSystem==1 && abusPres[0]==1 && abusPres[1]==0)  ||		  	
				 (cardSystem==2 && abusPres[0]==1 && abusPres[1]==1)  		
				  		  
				  )) 
			  newVal = 1;
		  
		  if(cardSystemStatus!=newVal) {
			  cardSystemStatus = newVal;
			  exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			  if(abusSupported)
				  dispatchAlarm(logID_CardSystem, cardSystemStatus);
			  //set global status here also
			  checkGlobalAudioStatus(exMap);
		  }
		  
	  }
  }
  
  public void refreshAudioStatus(GenericParamClass source, Map map, int status) {
	  this.globalAudioStatus = status;
	  checkGlobalAudioStatus(map);
  }
  
  private void checkGlobalAudioStatus(Map exMap) {
	  // A card system mismatch outranks every silence state in the dashboard status.
	  if(abusSupported && cardSystemStatus==1)
		  sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 3 )
		  sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 2 )
		 sendDashboardStatus(2, 1, "CH(s) Silence","aAudioStatus_INFO", exMap, null);
	  else
	  if(globalAudioStatus== 2)
			 sendDashboardStatus(0, 1, "Silence Detects and Alarms are Disabled","aAudioStatus_INFO", exMap, null);
	  else 
		  sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
  }

  public void setCardSystem(String type, Object value) {
	    // getNewIntVal bounds the value to 0..2. Integer.MAX_VALUE means there is nothing to send.
	    int v = DensiteByteParser.getNewIntVal(type, ((Integer) value).intValue(), 
	    		cardSystem, 0, 2);
		  if(v==Integer.MAX_VALUE)return;
		  byte[]msg= new byte[3];
		  msg[0]=0x10;
		  msg[1]=(byte)0x82;
		  msg[2]=(byte)v;
		  // 4226 is 0x1082, the same two bytes placed at msg[0] and msg[1].
		  setCommand(4226, msg, "dCardSystemConfig",false);
	  
  }

  private boolean _1084(byte[] data, Map exMap) {
	  // The bytes are kept in the field because processAudioStatusMessage reads them from there
	  // and does nothing until allDataReady.
	  audioStatusBytes = data;
	  processAudioStatusMessage(exMap, false
			  );
	  // bits 4..7 of the first byte hold the ABUS presence
		int []x=new int []{6,7,4,5};
	  for (int i = 0; i < 4; i++) {
		
		int val = ((data[0] >> x[i]) & 1);
		if(abusPres[i]!=val) {
			abusPres[i]=val;
			exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);	  
		    if(abusSupported) {
		    	  if(i==0)
		    		  dispatchAlarm(logID_a1Presence, (val==0)? 1:0);
		    	  else
		    	  if(i==1)
		    		  dispatchAlarm(logID_a2Presence, (val==0)? 1:0);
	    	  
		    } 
			
		}
		  
	  }
	  

	  
	  // Runs after abusPres is updated, so the mismatch check uses this message's ABUS bits.
	  checkCardSystemStatus(exMap);
	 

	  
	  return true;
	}
  private void processAudioStatusMessage(Map exMap, boolean setRefreshAudioDelay
		  ) {
	  if (allDataReady) {
	      
		  boolean signalOK = isSignalOK();
		 
	      for (int i = 0; i < 4; i++) {
	      // While the signal is not OK, every group is reported absent whatever the bits say.
	      int tmp = signalOK ? ((audioStatusBytes[0] >> i) & 1):0;
	      if (grp_pres[i] != tmp) {
	    	  grp_pres[i] = tmp;
	    	  exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[tmp]);
	    	  
	    	  dispatchAlarm(logID_AudGrp[i], (grp_pres[i]==0)? 1:0);
	         
	          tmp = (tmp==0)? 0:1;
			//audio presence
		    audioProcClass.setChannelRootStatus(i * 4, tmp, exMap);
		    // Group i covers channels i*4 to i*4+3, so group 3 sets channels 12 to 15.
		    audioProcClass.setChannelRootStatus(i * 4 + 1, tmp, exMap);
		    audioProcClass.setChannelRootStatus(i * 4 + 2, tmp, exMap);
		    audioProcClass.setChannelRootStatus(i * 4 + 3, tmp, exMap);
	      }
		}
	      
	      //set presence for each aes input
	      int idxAlarm=8;
	      if(alarms[idxAlarm]!=null)

	      for (int i = 0; i < 8; i++) {
	      	int tmp = ((audioStatusBytes[1] >> i) & 1);
	    	 
	          if (aes_pres[i] != tmp) {
	        	  aes_pres[i] = tmp;
	        	  exMap.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[tmp]);
	          
	              tmp = (tmp==0)? 0:1;
	            // AES input i covers channels 16+2i and 17+2i, so input 7 sets channels 30 and 31.
	            audioProcClass.setChannelRootStatus(16 + i * 2, tmp, exMap);
	            audioProcClass.setChannelRootStatus(16 + i * 2 + 1, tmp, exMap);
	            boolean active = tmp == 0 ? true:false;
		      // The alarm is active while the AES input is absent.
		      checkAlarm(idxAlarm, (active) ? 1 : 0);
		      
	          }
	          // Advances with i, so AES input i uses alarm slot 8 + i.
	          idxAlarm++;
	      }
	      
	      
	     // Bytes 2 to 5 carry one silence bit per channel for 32 channels. Byte 3, bit 0 is
	     // channel 8. SILENCE maps bit 0 to 1 and bit 1 to 0.
	     int idx=0;
	     
	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[2] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    
	     }

	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[3] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }

	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[4] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }
	     for (int i = 0; i < 8; i++) {
		      int tmp = SILENCE[(audioStatusBytes[5] >> i) & 1];
		      audioProcClass.setChannelStatusValue(idx++, tmp, exMap);
		    	
	     }

	     
	     // Bytes 6 to 13 carry a 2-bit type for four channels each, lowest bits first. Byte 13,
	     // bits 6 and 7 are channel 31. audioStatusBytes must therefore hold at least 14 bytes.
	     idx = 0;
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[6] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
		    	
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[7] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[8] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[9] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[10] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[11] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[12] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }
	     for (int i = 0; i < 4; i++) {
		      int tmp = PCM[(audioStatusBytes[13] >> (i*2)) & 3];
		      audioProcClass.setChannelType(idx++, tmp, exMap);
	     }	     
         
	     //update audio delay 
	     processAudioDelay(exMap,setRefreshAudioDelay);
	 	
	 	// Delay and PCM checks run after the channel types above are stored.
	 	checkPCMForAll(exMap);
	 	
	     //check Dolby delay values
	     rcp200_processDolbyDelayValues(exMap);

	  }

  }

}
