package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Card service that turns status messages into parameter updates in exMap and builds control
 * commands from parameter sets.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
	
	private static Logger log;
	
    private byte[] timingBytes;
    
    /**
     * -1 marks a value not yet received, so the first status message always publishes.
     */
    private int[] aes_presence = {-1,-1,-1,-1};
    private int[] grp_deembed = {-1,-1};
    private int[] vanc = {-1,-1};
    
    private int trackingDelay = -1;
    
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass noSignalDelayParameter;
    
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
    
    private int scopeOption_val = -1;
    
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    
    byte[] noSignalByte;
    
    /**
     * One 10-byte mixer record per channel, laid out as channel, mode, A bus, A channel, A level,
     * B bus, B channel, B level, mute, mix level.
     */
    byte[][] audMixBytes = new byte[8][10];
    
    int[] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};
    
    protected OverallStatusSupportedAlarm logID_OverloadGlobal;
    protected OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
    
    
    protected int logID_Overload = -3;
    private int[] nsdStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] ovStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] ovStatus2 = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * -3 differs from both log values, so the first evaluation of each channel always dispatches.
     */
    private int[] ovStatusLog = {-3,-3,-3,-3,-3,-3,-3,-3};
    private int wordLen_v = -1;
    private int nsTh_v = -1;

    protected int serviceVersion;
    
    
    private int htimingMin_val = 0;
    private int vbitVal = -1;
    private int syncMode = -1;
    private int vTimigLineVal = -1;
    private int manualFreeze = -1;
    
    private int motDec = -1;

	/**
	 * Maps parameter IDs to the Method objects that setParam invokes.
	 */
	private HashMap serviceCommands = new HashMap();
	
	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		int ch = (int) (message.message[0]);
		// Returns false, changing nothing, when byte 0 is not a mixer channel 0 to 7.
		if(ch>=0 && ch<=7){
			// Keeps the received array itself as this channel's mixer record. setMixParam edits it
			// in place and sendMixCommand resends its bytes 1 to 9.
			audMixBytes[ch] = message.message;
			// Out-of-range bytes fall back to 0: mode above 3, bus above 2, mute above 1 and mix
			// level above 2.
			int val = message.message[1]>3?0:((int) message.message[1]);
			if(mix_mode[ch]!= val){
				mix_mode[ch]= val;
				exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]),1,true,1));
				updateMixDependents(ch, exMap);
			}
			val = message.message[2]>2?0:((int) message.message[2]);
			if(mix_aBus[ch]!= val){
				mix_aBus[ch] = val;
				checkChannelSelections(val,AUD_CH_SEL_SRC_A_KEYS_I[ch],exMap);
				checkAbusSelection_A(ch,exMap);
				exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]),1,true,1));
			}
			
			// Runs after the bus update above, so the channel is checked against the new bus, not
			// the old one.
			val = checkChannelVal(mix_aBus[ch],message.message[3]);
			if(mix_aCh[ch]!= val){
				mix_aCh[ch] = val;
				exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]),1,true,1));
			}
			
			// Integer.MAX_VALUE from getParameterValue means there is no level to publish.
			val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4])+96);
			if(val!=Integer.MAX_VALUE)exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val),1,true,1));
			
			val = message.message[5]>2?0:((int) message.message[5]);
			if(mix_bBus[ch]!= val){
				mix_bBus[ch] = val;
				checkChannelSelections(val,AUD_CH_SEL_SRC_B_KEYS_I[ch],exMap);
				checkAbusSelection_B(ch,exMap);
				exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]),1,true,1));
			}
			
			val = checkChannelVal(mix_bBus[ch],message.message[6]);
			if(mix_bCh[ch]!= val){
				mix_bCh[ch] = val;
				exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]),1,true,1));
			}
			
			val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7])+96);
			if(val!=Integer.MAX_VALUE)exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val),1,true,1));
			
			val = message.message[8]>1?0:((int) message.message[8]);
			if(mix_mute[ch]!= val){
				mix_mute[ch] = val;
				exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]),1,true,1));
				// Each mute change also raises or clears that channel's mute alarm.
				dispatchAlarm(logID_MixerMute[ch],val);
			}
			
			val = message.message[9]>2?0:((int) message.message[9]);
			if(mix_mixLvl[ch]!= val){
				mix_mixLvl[ch] = val;
				exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]),1,true,1));
			}
			
			return true;
		}
		return false;
	}
	
	private boolean _1153(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]>1?0:((int) message.message[0]);
		if(vanc[0]!= tmp){
			vanc[0] = tmp;
			exMap.put("vHANC", new MTParameter(new Integer(vanc[0]),1,true,1));
		}
		tmp = message.message[1]>1?0:((int) message.message[1]);
		if(vanc[1]!= tmp){
			vanc[1] = tmp;
			exMap.put("vVANC", new MTParameter(new Integer(vanc[1]),1,true,1));
		}
		return true;
	}
	
	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]>1?0:((int) message.message[0]);
		if(trackingDelay!= tmp){
			trackingDelay = tmp;
			exMap.put("aTrackDelayAES1", new MTParameter(new Integer(trackingDelay),1,true,1));
		}
		return true;
	}
	
	// One bit per channel: no-signal status
	private boolean _1187(MTDensiteCommand message, HashMap exMap) {
		for (int i = 0; i < 8; i++) {
			// Shift binds tighter than &, so this tests bit i alone. For example, 0x05 flags
			// channels 0 and 2.
			int tmp =  (message.message[0] & 1 << i)==0?0:1;
			if(nsdStatus[i]!= tmp){
				// Only stores the bits; processChannelStatus publishes the result.
				nsdStatus[i] = tmp;
			}
		}
		processChannelStatus(exMap);
		return true;
	}

	// One bit per channel: overload status
	private boolean _1189(MTDensiteCommand message, HashMap exMap) {
		for (int i = 0; i < 8; i++) {
			int tmp =  (message.message[0] & 1 << i)==0?0:1;
			if(ovStatus[i]!= tmp){
				ovStatus[i] = tmp;
			}
		}
		processOverloadStatus(exMap);
		return true;
	}
	
	/**
	 * Turns overload bits into per-channel states and the global overload alarm.
	 */
	private void processOverloadStatus(HashMap exMap) {
		// Waits until the deembed group, the overload bits and AES presence have all arrived.
		if(grp_deembed[0]==-1 || ovStatus[0]==-1 || aes_presence[0]==-1)return;
		// grp_deembed[0] picks the presence entry for channels 0 to 3, and grp_deembed[1] the one
		// for channels 4 to 7.
		if(aes_presence[grp_deembed[0]]==0){
			// The states are 0 for no input, 1 for present without overload and 2 for overload.
			for (int i = 0; i < 4; i++) setOverload(i,0, exMap);
		}else{
			for (int i = 0; i < 4; i++) {
				if(ovStatus[i]==0)setOverload(i, 1, exMap);
				else setOverload(i, 2, exMap);
			}
		}
		if(aes_presence[grp_deembed[1]]==0){
			for (int i = 4; i < 8; i++) setOverload(i,0, exMap);
		}else{
			for (int i = 4; i < 8; i++) {
				if(ovStatus[i]==0)setOverload(i, 1, exMap);
				else setOverload(i, 2, exMap);
			}
		}
		// Global overload is 1 if any channel log is 1, otherwise 0.
		int tmp = 0;
		for (int i = 0; i < ovStatusLog.length; i++) {
			if(ovStatusLog[i]==1){
				tmp = 1; 
				break;
			}else if(ovStatusLog[i]==0){
				tmp = 0;
			}
		}
		// logID_Overload starts at -3, so the first pass always dispatches; after that, only
		// changes do.
		if(logID_Overload!=tmp){
			logID_Overload = tmp;
			dispatchAlarm(logID_OverloadGlobal, logID_Overload);
		}
	}

	private void setOverload(int ch, int value, HashMap exMap) {
		if(ovStatus2[ch]!=value){
			ovStatus2[ch] = value;
			exMap.put(OVRLOAD_PROC[ch], ServiceConstants.IntegerParams[value]);
			boolean doIt = false;
			// States 0 and 1 both log as 0, so going from no input to present without overload
			// sends no channel alarm.
			if(ovStatus2[ch]==0 && ovStatusLog[ch]!=0){
				doIt = true;
				ovStatusLog[ch]=0;
			}else if(ovStatus2[ch]==1 && ovStatusLog[ch]!=0){
				doIt = true;
				ovStatusLog[ch]=0;
			}else if(ovStatus2[ch]==2 && ovStatusLog[ch]!=1){
				doIt = true;
				ovStatusLog[ch]=1;
			}
			if(doIt){
			  dispatchAlarm(logID_ChOV[ch],ovStatusLog[ch]);
			}
		}
	}

	private boolean _118B(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:((int) message.message[0]);
		// Returns true only when the value changed.
		if(wordLen_v!= tmp){
			wordLen_v= tmp;
			exMap.put("aWordLenOut1L", ServiceConstants.IntegerParams[wordLen_v]);
			return true;
		}
		return false;
	}
	
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(syncMode!= tmp){
			syncMode= tmp;
			exMap.put("vLineSyncMode", ServiceConstants.IntegerParams[syncMode]);
			// Dependents are refreshed only once allDataReady is set.
			if(allDataReady)updateSyncModeDependents(exMap,true);
			return true;
		}
		return false;
	}
	
	private void updateSyncModeDependents(HashMap exMap, boolean forceIt) {
		// Only service version 200 and above have these dependents.
		if(serviceVersion >= 200){
			
			MTParameter param = ((MTParameter)parameters.get("vFrzType_INFO"));
			MTChoiceInfo chInf = (MTChoiceInfo) param.getValue();
			// The freeze type info is edited in place. Its choice 2 is offered only in sync mode
			// 0.
			chInf.name = (syncMode==0?LEX.GenericTitles[57]:"Input Loss");
			chInf.choices[2].active = (syncMode==0);
			exMap.put("vFrzType_INFO",param);
			
			checkAudioTest(exMap);
			
			changeParamInfo(exMap, "vFrzManual_INFO",syncMode==0,null);
			changeParamInfo(exMap, "vFrameDelayTiming_INFO",syncMode==0,null);
			updateVTimingI(exMap);
			processVtiming(exMap,forceIt);
			updateHTimingI(exMap,true);			
		}
	}
	
	private boolean _1194(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(vbitVal!= tmp){
			vbitVal = tmp;
			exMap.put("dVBit", ServiceConstants.IntegerParams[vbitVal]);
			return true;
		}
		return false;
	}
	
	private boolean _1241(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0]==0?0:1;
		if(manualFreeze!= tmp){
			manualFreeze = tmp;
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manualFreeze]);
			return true;
		}
		return false;
	}

	protected void setParam(Object paramID, String type, Object val) {
		// Keys with a registered Method are invoked reflectively with (type, val). Failures are
		// logged, not rethrown.
		Object x = serviceCommands.get(paramID);
		if(x != null){
			Method m = (Method)x;
			try {
				m.invoke(this, new Object[]{type,val});
			} catch (Exception e) {
				log.error("setParam",e);
			}
		}else{
			if(paramID!=null && paramID instanceof String){
			  String key = (String)paramID;
			  int[] audParam = findInAudProc(key);
			  if(audParam != null){
				  setAudioProcParam(key, audParam, type, ((Integer)val).intValue());
				  return;
			  }
			  if(key.equals("vVTiming")){
				// In sync mode 1 the line goes out as a timing command; otherwise it goes through
				// the generic parameter.
				if(syncMode==1)setVTiming(type,((Integer)val).intValue());
				else vTimingParameter.setParameterValue(type, ((Integer)val).intValue());
			  }
			  if(key.equals("vLineGrabberEnable")){
				  // Line grabber requests are dropped unless scopeOption_val is 1.
				  if(scopeOption_val==1)lgth.setEnableGrabber(val,type,key);
			  }else if(key.equals("vLineGrabberLine")){
				  if(scopeOption_val==1)lgth.setLineGrabber(val,type,key);
			  }else if(key.equals("vLineGrabberRate")){
				  if(scopeOption_val==1)lgth.setRateGrabber(val,type,key);
			  }else if(key.equals("aNSAlarmDelay")){
				  noSignalDelayParameter.setParameterValue(type, ((Integer)val).intValue());
			  }else{
				  int[] mixParam = findMixParam(key);
				  if(mixParam != null){
					  setMixParam(key, mixParam, type, ((Integer)val).intValue());
					  return;
				  }
				  if(key.equals("dRCPVbiLineSelect")){
					  rcp200_set_RCPVbiLineSelect(type,val);
				  }else if(key.equals("dRCPVbiLineMode")){
					  rcp200_set_RCPVbiLineMode(type,val);
				  }else if(key.equals("dProfile")){
					  setProfileData((MTProfileData)val);
				  }
			  }
			}
		}
	}

	public void setMotDec(String type, Object val) {
		// Integer.MAX_VALUE from getNewIntVal means nothing to send. The range here is 0 to 1.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), motDec, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 18;
		msg[1] = 69; 
		msg[2] = (byte) v;
		setCommand(4421, msg,"vMotDecConfig",false);		
	}

	public void setHTiming(String type, Object val) {
		// Only SET adds htimingMin_val; other types pass the raw value.
		if(type.compareToIgnoreCase("SET")==0)
			hTimingParameter.setParameterValue(type, ((Integer)val).intValue()+htimingMin_val);
		else hTimingParameter.setParameterValue(type, ((Integer)val).intValue());
	}

	private void setVTiming(String type, int val) {
		int v = DensiteByteParser.getNewIntVal(type, val, vTimigLineVal, 0, 4);
		if(v==Integer.MAX_VALUE)return;
		byte[] x = new byte[2];
		// The 0 to 4 value is sent as v-2, so 0 gives -2 and 4 gives +2. Only bytes 1 and 2 of
		// timingBytes change, and it must be non-null.
		setBytes(v-2,x);
		timingBytes[1]=x[0];
		timingBytes[2]=x[1]; 
		sendTiming("vVTiming");
	}

	public void setNSTh(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), nsTh_v, 0, 4);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[4];
		msg[0] = 17;
		msg[1] = (byte) 75;
		msg[2] = (byte) v;
		// Resends the held second byte of noSignalByte so only the threshold changes; noSignalByte
		// must be non-null.
		msg[3] = noSignalByte[1]; 
		setCommand(4427, msg,"aNoSignalThreshold",false);
	}

	public void setWL(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), wordLen_v, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 140; 
		msg[2] = (byte) v;
		setCommand(4492, msg,"aWordLenOut1L",false);
	}
	
	public void setControlSlot(String type, Object val) {
		int v = ((Integer)val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte) 255;
		msg[1] = (byte) 255; 
		msg[2] = (byte) v;
		setCommand(65535, msg,"dTakeStreamCtrl",false);
	}

	public void setTrackingDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), trackingDelay, 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = 17;
		msg[1] = (byte) 130; 
		msg[2] = (byte) v;
		setCommand(4482, msg,"aTrackDelayAES1",false);
	}

	public void setVanc_0(String type, Object val) {
		setVanc(0, type, val);
	}
	
	public void setVanc_1(String type, Object val) {
		setVanc(1, type, val);
	}

	private void setVanc(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vanc[idx], 0, 1);
		if(v==Integer.MAX_VALUE)return;
		byte[] msg = new byte[4];
		msg[0] = 17;
		msg[1] = (byte) 84; 
		// The command carries both flags; the one not being set is resent from vanc.
		msg[2] = (byte)(idx==0?v:vanc[0]);
		msg[3] = (byte)(idx==1?v:vanc[1]); 
		setCommand(4436, msg,idx==0?"vHANC":"vVANC",false);
	}
	
	private void setMixParam(String key, int[] audParam, String type, int val) {
		int v = 0;
		// audParam[0] selects the field and audParam[1] the mixer channel. Each non-level field is
		// written into the cached record and the whole record is resent, so the other fields go
		// out as last received.
		switch (audParam[0]) {
		case 0://MODE

			v = DensiteByteParser.getNewIntVal(type,val,mix_mode[audParam[1]],0,3);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][1] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 1://A_BUS
			v = DensiteByteParser.getNewIntVal(type,val,mix_aBus[audParam[1]],0,2);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][2] = (byte) v;
			// When switching to bus 0, a channel above 7 is shifted down by 8. For example, 10
			// becomes 2.
			if(v==0 && mix_aCh[audParam[1]]>7) audMixBytes[audParam[1]][3] = (byte)(mix_aCh[audParam[1]]-8);
			sendMixCommand(audParam[1],key);
			break;
		case 2://A_CH
			v = DensiteByteParser.getNewIntVal(type,val,mix_aCh[audParam[1]],0,getMaxChannelMixer(mix_aBus[audParam[1]]));
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][3] = (byte) v;
			sendMixCommand(audParam[1],key);				
			break;
		// Levels go through their own parameter object, not the mixer record.
		case 3://A_LVL
			mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 4://B_BUS
			v = DensiteByteParser.getNewIntVal(type,val,mix_bBus[audParam[1]],0,2);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][5] = (byte) v;
			if(v==0 && mix_bCh[audParam[1]]>7) audMixBytes[audParam[1]][6] = (byte)(mix_bCh[audParam[1]]-8);
			sendMixCommand(audParam[1],key);
			break;
		case 5://B_CH
			v = DensiteByteParser.getNewIntVal(type,val,mix_bCh[audParam[1]],0,getMaxChannelMixer(mix_bBus[audParam[1]]));
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][6] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 6://B_LVL
			mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 7://MUTE
			v = DensiteByteParser.getNewIntVal(type,val,mix_mute[audParam[1]],0,1);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][8] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		case 8://MIX_LVL
			v = DensiteByteParser.getNewIntVal(type,val,mix_mixLvl[audParam[1]],0,3);
			if(v==Integer.MAX_VALUE)return;
			audMixBytes[audParam[1]][9] = (byte) v;
			sendMixCommand(audParam[1],key);
			break;
		}		
	}
	
	private void sendMixCommand(int ch, String key) {
		byte[] msg = new byte[12];
		msg[0] = 17;
		msg[1] = (byte) 81;
		msg[2] = (byte) ch; 
		// Record bytes 1 to 9 follow the header. msg[2] carries the channel in place of record
		// byte 0, giving 12 bytes.
		for (int i = 0; i < 9; i++) msg[(3+i)] = audMixBytes[ch][(1+i)];
		setCommand(4433, msg, key, false);
		
	}
	
}
