package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

	 private ThumbnailMediaControl mediaControl=new ThumbnailMediaControl();

	 private boolean playerStarting;
	
	 private int cardSystem=-1;
	 private int[] abusPres=new int[]{-1,-1,-1,-1};
	 private int aud_option=-1;
	 private byte[] audioStatusBytes;
	 /**
	  * Starting at -10, which no computed value takes, forces the first refresh to report and
	  * dispatch.
	  */
	 private int[] aes_status=new int[]{-10,-10,-10,-10};
	 private int[] grp_status=new int[]{-10,-10,-10,-10};
	 private int[] grp_Alarms=new int[]{-10,-10,-10,-10};
	 private int[] chSilDet=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

	 private int audIOMux=-1;
	 private int[] audDet_val=new int[16];
	 private int selectedOK=-1;
	 
	 private byte[] videoProcBytes;
	 private RGBGenericProcampClass rgbSupport;
	 private GenericControlParameterClass hueParameter;
	 private GenericControlParameterClass gOffsetParameter;
	 private GenericControlParameterClass bOffsetParameter;
	 private GenericControlParameterClass rOffsetParameter;
	 private GenericControlParameterClass gammaCorrParameter;
	 private int videoMode=-1;
	 private int rgbGammut=-1;
	 private int in1Format=-1;
	 private double aspectRatio=-1.0d;
	 
	 private byte[] alarmBytes=new byte[51];
	 private DensiteGPISupportedAlarm[] alarms;
	 private int[] alarmsVals=new int[51];

	 private OverallStatusSupportedAlarm[] logID_AudGrp=new OverallStatusSupportedAlarm[4];
	    
	
	private void processAspectRatio() {
			// playerStarting stays true until the background task ends. getJPEGHeader runs even
			// when setting the ratio throws.
			playerStarting=true;
			ThreadPool.start(new Runnable() {
				public void run() {
		        	try {
		    			mediaControl.setAspectRatio(aspectRatio);
		    		} catch (Exception ex) {
		    			log.error("updateAspectRatio",ex);       			
		    		} 	  
		    		playerStarting=false;
		    		getJPEGHeader();
				}
			},"processAspectRatio");    
	 }
	
	private boolean _10B1(byte[] data,Map exMap) {
		int val=data[0] & 1;
		if (aud_option!=val) {
			aud_option=val;
			exMap.put("dAudOptionStatus",ServiceConstants.IntegerParams[aud_option]);
			boolean locked=aud_option==0;
			// Alarms 15..18 are the per-AES presence alarms (15+aes in checkAesStatus). They are
			// locked while the audio option is 0.
			for (int i=15;i<(15+3+1);i++) {
				alarms[i].setLEDLevelLocked(locked);
			}
			// Alarm commands go out only once all data is ready. The state table is cleared after
			// the listeners are notified.
			if (allDataReady) {
				alarmCommandList.clear();
				for (int i=15;i<(15+3+1);i++) {
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized (ServiceStateTable) { 
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", aud_option==1,null);
			checkAudioOption(exMap);
		}
		return true;
	}
	
	private void setAudioKey(String type,Object val) {
		// The type argument is unused and the key is always written at index 0.
		setKey("dAudOptionKeys", 0, val);
	}
	
	private void setKey(String key,int idx,Object val) {
		String v=(String)val;
		// Any value that is not exactly 8 characters is ignored. Each pair of hex digits becomes
		// one byte, so "0A1B2C3D" gives 0x0A,0x1B,0x2C,0x3D in msg[3..6].
		if (v.length()==8) {
			byte[] msg=new byte[7];
			msg[0]=0x01;
			msg[1]=(byte)0x08;
			msg[2]=(byte)idx;
			for (int i=0;i<4;i++) {
				msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2, (i*2)+2)).intValue();
			}
			setCommand(264,msg,key,false);
		}		
	}
	
	private boolean _1033(byte[] data,Map exMap) {
		videoProcBytes=data;
		// Gains arrive offset by -800 and are shifted back here, so a raw 0 reads as 800.
		// setGBRValues applies the reverse.
		MTParameter paramG=rgbSupport.getGGain(DensiteByteParser.get2BytesVal(data[0], data[1])+800);
		if (paramG!=null) {
			exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
		}
		MTParameter paramB=rgbSupport.getBGain(DensiteByteParser.get2BytesVal(data[2], data[3])+800);
		if (paramB!=null) {
			exMap.put("vBGain",paramB);
		}
		MTParameter paramR=rgbSupport.getRGain(DensiteByteParser.get2BytesVal(data[4], data[5])+800);		
		if (paramR!=null) {
			exMap.put("vRGain",paramR);
		}
		if (paramB!=null || paramR!=null) {
			processSat(exMap);
		}
		processAll(exMap);
		// Hue is offset by 180, so a raw 0 reads as 180. An Integer.MAX_VALUE result from
		// getParameterValue is skipped and nothing is reported.
		int val=DensiteByteParser.get2BytesVal(data[6], data[7])+180;
		val=hueParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
		}
		// Offset bytes are signed, so -100..127 maps to 0..227.
		val=data[8]+100;
		val=gOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[9]+100;
		val=bOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetB",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[10]+100;
		val=rOffsetParameter.getParameterValue(val);
		if (val!=Integer.MAX_VALUE) {
			exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
		}
		val=data[11];
		// Only gamma values 0..8 are accepted; anything else leaves the parameter unreported.
		if (val>=0 && val<=8) {
			val=gammaCorrParameter.getParameterValue(val);
			if (val!=Integer.MAX_VALUE) {
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
			}
		}
		val=data[12] & 1;
		// Mode 0 labels the controls as Y/Cb/Cr and shows the Y gain, hue and chroma controls. Hue
		// also needs in1Format below 2.
		if (videoMode!=val) {
			videoMode=val;
			exMap.put("vVideoMode",ServiceConstants.IntegerParams[videoMode]);
			changeParameterInfo(exMap, "vLuma_INFO",true,videoMode==0?"Y Gain":"G Gain");
			changeParameterInfo(exMap, "vBGain_INFO",true,videoMode==0?"Cb Gain":"B Gain");
			changeParameterInfo(exMap, "vRGain_INFO",true,videoMode==0?"Cr Gain":"R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO",true,videoMode==0?"Black Offset":"G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO",true,videoMode==0?"Cb Offset":"B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO",true,videoMode==0?"Cr Offset":"R Offset");
			changeParameterInfo(exMap, "vYGain_INFO",videoMode==0,null);
			changeParameterInfo(exMap, "vHue_INFO",videoMode==0 && in1Format<2,null);
			changeParameterInfo(exMap, "vChroma_INFO",videoMode==0,null);
		}
		val=(data[12]>>1) & 1;
		if (rgbGammut!=val) {
			rgbGammut=val;
			exMap.put("vRgbGammut",ServiceConstants.IntegerParams[rgbGammut]);
		}
		return true;
	}

	private void processSat(Map exMap) {
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null) {
			exMap.put("vChroma_INFO",param);
		}
		exMap.put("vChroma",rgbSupport.getSat());
	}
	
	private void processAll(Map exMap) {
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null) {
			exMap.put("vAllGain_INFO",param);
		}
		exMap.put("vAllGain",rgbSupport.getAll());
	}

	private void setAllGain(String type,Object val) {
		rgbSupport.setAll(type,val);
	}

	private void setLuma(String type,Object val) {
		rgbSupport.setGGain(type, val);
	}

	private void setBGain(String type,Object val) {
		rgbSupport.setBGain(type, val);
	}
	
	private void setRGain(String type,Object val) {
		rgbSupport.setRGain(type, val);
	}

	private void setChroma(String type,Object val) {
		rgbSupport.setSat(type, val);
	}
	
	private void setHue(String type,Object val) {
		hueParameter.setParameterValue(type, ((Integer)val));
	}
	
	private void setHue(int val) {
		byte[] x=DensiteByteParser.set2BytesVal(val-180);
		setVideoProc(x, 8,"vHue");
	}

	private void setGOffset(String type,Object val) {
		gOffsetParameter.setParameterValue(type, ((Integer)val));
	}

	private void setBOffset(String type,Object val) {
		bOffsetParameter.setParameterValue(type, ((Integer)val));
	}

	private void setROffset(String type,Object val) {
		rOffsetParameter.setParameterValue(type, ((Integer)val));
	}

	private void setOffset(int byteIdx,int val,String key) {
		setVideoProc(new byte[]{(byte)(val-100)}, byteIdx,key);
	}

	private void setVideoMode(String type,Object val) {
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), videoMode, 0, 1);
		if (v==Integer.MAX_VALUE) {
			return;
		}
		// Bit 0 of the mode byte is the video mode and bit 1 the gamut, so the current gamut is
		// written back with the new mode.
		setVideoProc(new byte[] {(byte)(v | (rgbGammut<<1))},14,"vVideoMode");
	}

	private void setGammaCorrection(String type,Object val) {
		gammaCorrParameter.setParameterValue(type, ((Integer)val));
	}

	private void setRgbGammut(String type,Object val) {
		int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rgbGammut, 0, 1);
		if (v==Integer.MAX_VALUE) {
			return;
		}
		// The current video mode is kept in bit 0 while the new gamut goes into bit 1.
		setVideoProc(new byte[] {(byte)(videoMode | (v<<1))},14,"vRgbGammut");
	}

	public void setGBRValues(int g,int b,int r) {
		byte[] msg=new byte[6];
		// A gain of 1000 is sent as 200. The six bytes fill data[0..5], which is message index
		// 2..7.
		byte[] x=DensiteByteParser.set2BytesVal(g-800);
		msg[0]=x[0];
		msg[1]=x[1];
		x=DensiteByteParser.set2BytesVal(b-800);
		msg[2]=x[0];
		msg[3]=x[1];
		x=DensiteByteParser.set2BytesVal(r-800);
		msg[4]=x[0];
		msg[5]=x[1];
		setVideoProc(msg,2,"vAllGain");
	}
	
	/**
	 * Builds the full write from the last block received by _1033, so _1033 must have run first.
	 * The two header bytes shift every field by 2: data[6..7] (hue) lands at 8, data[8..10]
	 * (offsets) at 10..12, data[12] (mode bits) at 14.
	 */
	private void setVideoProc(byte[] m,int idxInitial,String key) {
		byte[] msg=new byte[videoProcBytes.length+2];
		msg[0]=(byte)0x10;
		msg[1]=(byte)0x34;
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(m, 0, msg, idxInitial, m.length);
		setCommand(4148,msg,key,false);
	}
	
	private boolean _0104(byte[] data, HashMap exMap) {
		String[] x=DensiteByteParser.parseSerialNumber(data);
		if (x!=null) {
			// Formatted as x[0]x[1]-x[2]x[3]. Returns false when the data cannot be parsed.
			exMap.put("serialNumber", new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3]).toString(),1,true,1));
			return true;
		}
		return false;
	}

	private boolean _1081(byte[] data,Map exMap) {
		int tmp=data[0];
		// Every value above 1 collapses to 2, so IntegerParams is indexed with 0..2 here. Returns
		// true only when the system changes.
		if (tmp>1) {
			tmp=2;
		}
		if (cardSystem!=tmp) {
			cardSystem=tmp;
			exMap.put("dCardSystemConfig",ServiceConstants.IntegerParams[tmp]);
			processCardSystemDep(exMap); 
			refreshAudioMsg(exMap);
			checkAudioOption(exMap);
			return true;
		}
		return false;
	}
	
	private boolean _1084(byte[] data,Map exMap) {
		audioStatusBytes=data;
		refreshAudioMsg(exMap);
		return true;
	}

	private void refreshAudioMsg(Map exMap) {
		if (allDataReady) {
			boolean refreshAbus=false;
			// ABUS_PRESENCE[0] and [1] come from bits 2 and 3, [2] and [3] from bits 0 and 1.
			int[] x=new int[]{2,3,0,1};
			for (int i=0;i<4;i++) {
				int val=(audioStatusBytes[1]>>x[i]) & 1;
				if (abusPres[i]!=val) {
					abusPres[i]=val;
					exMap.put(ABUS_PRESENCE[i],ServiceConstants.IntegerParams[val]);
					refreshAbus=true;
				}
			}
			if (refreshAbus) {
				processCardSystemDep(exMap);
			}				
			refreshAudioStatus(exMap);
		}
	}
	
	private void refreshAudioStatus(Map exMap) {
		// Waits until each -1 initial state has been replaced by a received value.
		if (audioStatusBytes!=null && aud_option!=-1 && cardSystem!=-1 && audIOMux!=-1 && allDataReady) {
			refreshAesGrpsStatus(exMap);
			refreshSilence(exMap);
			refreshPCM(exMap);
			processGlobalAudioStatus(exMap);
		}
	}

	private void refreshAesGrpsStatus(Map exMap) {
		boolean isAudioActive=isAudioProcessingActive();
		for (int i=0;i<4;i++) {
			
			// Group presence uses bits 0..3 of byte 0 and is forced to 0 when selectedOK is
			// nonzero and audio processing is inactive.
			int val=selectedOK!=0 && !isAudioActive?0: (audioStatusBytes[0]>>i)&1;
			if (grp_status[i]!=val) {
				grp_status[i]=val;
				exMap.put(AUD_GRPS[i],ServiceConstants.IntegerParams[val]);
			}
			if (isAudioActive) {
				// The alarm is 0 when the group is present, 1 when it is absent with selectedOK 1,
				// and -2 otherwise.
				val=grp_status[i]!=0?0:(selectedOK==1?1:-2);
			} else {
				val=-2;
			}
			if (grp_Alarms[i]!=val) {
				grp_Alarms[i]=val;
				dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]);						
			}
			checkAesStatus(i,exMap);					
		}
	}
	
	private void checkAesStatus(int aes,Map exMap) {
		int val=0;
		int alarmVal=0;
		int idxAlarm=15+aes;
		if (aud_option==0) {
			val=0;
			alarmVal=-2;
		} else {
			// AES presence uses bits 4..7 of byte 0. When an input is absent, the shown value is
			// 0, 2 or 3 depending on that alarm's level in alarmBytes.
			val=(audioStatusBytes[0]>>(4+aes))&1;
			if (val==1) {
				alarmVal=0;
			} else {
				alarmVal=1;
				val=alarmBytes[idxAlarm]==0?0:alarmBytes[idxAlarm]==1?2:3;
			}
		}
		if (aes_status[aes]!=val) {
			aes_status[aes]=val;
			exMap.put(AUD_PRESENCE_AES[aes],ServiceConstants.IntegerParams[val]);								
		}						
		if (alarmsVals[idxAlarm]!=alarmVal) {
			alarmsVals[idxAlarm]=alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
		}	
	}

	private boolean isAudioProcessingActive() {
		return aud_option==1 || (cardSystem>0 && (abusPres[0]==1 || abusPres[1]==1));
	}
	
	private void refreshSilence(Map exMap) {
		if (!isAudioProcessingActive()) {
			int val=0;
			int alarmVal=-2;
			for (int i=0;i<16;i++) {
				// Silence alarms use indexes 19..34, one per channel 0..15. With audio processing
				// inactive, all are reset to -2.
				int idxAlarm=19+i;
				if (chSilDet[i]!=val) {
					chSilDet[i]=val;
					exMap.put(IC_StringKeys.AUD_SILENCE[i],ServiceConstants.IntegerParams[val]);
				}				
				if (alarmsVals[idxAlarm]!=alarmVal) {
					alarmsVals[idxAlarm]=alarmVal;
					dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
				}
			}
		} else {
			for (int i=0;i<4;i++) {
				// Channels 0..7 come from byte 2. Channels 0..3 are tied to group 0 and channels
				// 4..7 to group 1.
				checkSilenceAlarm(19+i,i,grp_status[0]==1,(audioStatusBytes[2]>>i)&1,exMap);
			}
			for (int i=4;i<8;i++) {
				checkSilenceAlarm(19+i,i,grp_status[1]==1,(audioStatusBytes[2]>>i)&1,exMap);
			}
			// With the audio option and audIOMux both 1, channels 8..15 follow the AES inputs in
			// pairs. Otherwise they follow groups 2 and 3.
			if (aud_option==1 && audIOMux==1) {
				checkSilenceAlarm(27,8,aes_status[0]==1,(audioStatusBytes[3])&1,exMap);
				checkSilenceAlarm(28,9,aes_status[0]==1,(audioStatusBytes[3]>>1)&1,exMap);
				checkSilenceAlarm(29,10,aes_status[1]==1,(audioStatusBytes[3]>>2)&1,exMap);
				checkSilenceAlarm(30,11,aes_status[1]==1,(audioStatusBytes[3]>>3)&1,exMap);
				checkSilenceAlarm(31,12,aes_status[2]==1,(audioStatusBytes[3]>>4)&1,exMap);
				checkSilenceAlarm(32,13,aes_status[2]==1,(audioStatusBytes[3]>>5)&1,exMap);
				checkSilenceAlarm(33,14,aes_status[3]==1,(audioStatusBytes[3]>>6)&1,exMap);
				checkSilenceAlarm(34,15,aes_status[3]==1,(audioStatusBytes[3]>>7)&1,exMap);
			} else {	
				for (int i=0;i<4;i++) {
					int idx=i+8;
					checkSilenceAlarm(19+idx,idx,grp_status[2]==1,(audioStatusBytes[3]>>i)&1,exMap);
				}
				for (int i=4;i<8;i++) {
					int idx=i+8;
					checkSilenceAlarm(19+idx,idx,grp_status[3]==1,(audioStatusBytes[3]>>i)&1,exMap);
				}
			}
		}
	}

	private void checkSilenceAlarm(int idxAlarm,int detectIdx,boolean srcOK,int detectBit,Map exMap) {
		int val=0;
		int alarmVal=0;
		// A detection setting of 0 turns the channel off and gives alarm -1. A clear detect bit
		// means audio is present, shown as 1.
		if (audDet_val[detectIdx]==0) {
			val=0;
			alarmVal=-1;
		} else {
			if (detectBit==0) {
				val=1;
				alarmVal=0;
			} else {
				alarmVal=1;
				val=alarmBytes[idxAlarm]==0?0:alarmBytes[idxAlarm]==1?2:3;
			}
		}
		if (chSilDet[detectIdx]!=val) {
			chSilDet[detectIdx]=val;
			exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx],ServiceConstants.IntegerParams[val]);
		}
		if (alarmsVals[idxAlarm]!=alarmVal) {
			alarmsVals[idxAlarm]=alarmVal;
			dispatchAlarm(alarms[idxAlarm], alarmsVals[idxAlarm]);
		}
	}
	
	}
