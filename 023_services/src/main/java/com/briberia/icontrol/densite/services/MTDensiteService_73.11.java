package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements
                                                       XVP1801_0073Interface,
                                                       MSBRelationInterface,
													   RGBGenericProcampListener,
													   MTRawDataProducer,
													   MSBAdapterParent,
													   GenericControlParameterListener,
													   AR_ConverterListener,MillisCountTimerClient
{
     private byte[] videoProcBytes;

  	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	/**
	 * -1 in these cached fields means not yet read from the card, so the first read always
	 * publishes.
	 */
	private int videoMode = -1;
	private int rgbGammut = -1;

	private int in1Format = -1;
	private byte[] inStatusBytes;
	private double aspectRatio = -1;
	private int outFormat = -1;
	private ThumbnailMediaControl mediaControl = new ThumbnailMediaControl();
	private int outAspectRatio = -1;
	private int refOrigin_val = -1;
	private int refOrigin_used = -1;


	private byte[] alarmBytes = new byte[59];
	private DensiteGPISupportedAlarm[] alarms;
	private int[] alarmsVals = new int[59];
	private boolean playerStarting;
	private int header_W = -1;
	private int aud_option=-1;
	private int keyFill_option=-1;
	private GenericControlParameterClass parame_inFailDelay;
	private StatusLogAlarm refTextAlarm;
	private StatusLogAlarm selectedInputTextAlarm;
	private int inSelected=-1;
	private int input2Mode = -1;
	private int gpiValue=-1;
	private int refOK = -1;

    private static final String[] REF_PRESENCE_STR = new String[] {
		LEX.GenericKeys[38],LEX.GenericKeys[39],"1080i59.94Hz","1080i50 Hz",
		"720p59.94 Hz","720p50 Hz","URS 29.97 Hz","URS 25 Hz"};










	private String checkCardMsgSelected_KeyFill(int carrierDetect,int in2Error,Map exMap){
		if (carrierDetect==0){
			sendDashboardStatus(3,0,MSG_NO_CARRIER,"dIn2St_INFO",exMap,"dIn2St");
			return " Input 2: "+MSG_NO_CARRIER;
		}else if (in2Error==1){
			// inStatusBytes[4] indexes FORMATS_OK and MSG_FORMATS_OK, so only 0..5 are used, and
			// anything else reports format 0. Checks run in priority order: no carrier, then video
			// error, then the format-mismatch alarm 15, then normal status.
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Video/TRS Error","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Video/TRS Error";
			}else{
				sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]]+", Video/TRS Error","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: "+MSG_FORMATS_OK[inStatusBytes[4]]+", Video/TRS Error";
			}
		}else if(alarmsVals[15]==1){
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Input 2 Format Mismatch ","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Mismatch ";
			}else{
				sendDashboardStatus(3,FORMATS_OK[inStatusBytes[4]],"Input 2 Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]],"dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Mismatch "+MSG_FORMATS_OK[inStatusBytes[4]];
			}
		}else{
			if (inStatusBytes[4]<0 || inStatusBytes[4]>5){
				sendDashboardStatus(3,0,"Input 2 Format Not Supported","dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: Format Not Supported";
			}else{
				sendDashboardStatus(1,FORMATS_OK[inStatusBytes[4]],MSG_FORMATS_OK[inStatusBytes[4]],"dIn2St_INFO",exMap,"dIn2St");
				return " Input 2: "+MSG_FORMATS_OK[inStatusBytes[4]];
			}
		}
	}






	private void checkCardMsgUnselected(String keyInfo,int carrierDetect,boolean checkAlarmConfig,Map exMap,String title){
		if (carrierDetect==0)
		{
			if (checkAlarmConfig){
				// Bounds the configured alarm level to 0..2 before it indexes ERROR_STATUS.
				int tmp=checkRange(alarmBytes[19],0,2);
				sendDashboardStatus(ERROR_STATUS[tmp],0,MSG_NO_CARRIER,keyInfo,exMap,title);
			}else{
				sendDashboardStatus(3,0,MSG_NO_CARRIER,keyInfo,exMap,title);
			}
		}else if(carrierDetect==-1){
			sendDashboardStatus(0,0,"Status available in Key/Fill mode only",keyInfo,exMap,"");
		}else{
			sendDashboardStatus(1,0,"No Errors",keyInfo,exMap,title);
		}
	}

	private void sendDashboardStatus(int type,int format,String msg,String keyInfo,Map exMap,String title){
			 String rcp_msg=String.valueOf(format);
			 MTParameter p=(MTParameter)parameters.get(keyInfo);
			 MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
			 MTStatus st=stInfo.status[0];
			 // The parameter is queued only when something differs, so repeated identical states
			 // send no update. A null title keeps the current name, while an empty title still
			 // replaces it.
			 if (st.status!=type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title!=null && !stInfo.name.equals(title))){
				 if (title!=null){
						stInfo.name=title;
				 }
				 stInfo.status[0].status=type;
				 stInfo.status[0].message=msg;
				 stInfo.status[0].rcpVal=rcp_msg;
				 exMap.put(keyInfo,p);
			 }
	}



	 private void processTimecodeInfo(Map exMap){
		// Both formats must be read before timecode options can be shown or hidden.
		if (outFormat==-1 || in1Format==-1){
			return;
		}
		boolean isHD_SD=in1Format>1 && outFormat==2;
		changeParameterInfo(exMap,"vTCInsertLine_INFO",isHD_SD,null);
		changeParameterInfo(exMap,"dTCDuplicate_INFO",isHD_SD,null);
		changeParameterInfo(exMap,"vTCInsert_INFO",in1Format>1 || outFormat!=2,null);
		changeParameterInfo(exMap,"vTcDetect_INFO",in1Format<=1,null);
	}

	private void checkReference(Map exMap) {
		// Waits until input status, reference origin and alarm 11 are all known. It also skips
		// while alarm 11 holds -2.
		if (inStatusBytes==null || refOrigin_val==-1 || alarmsVals[11]==-2 ){
			return;
		}
		String x=null;
	    int st=1;
		if (alarmsVals[11]==1){
			x="Missing";
			st=3;
		}else{
			int tmp=inStatusBytes[2];
			 // Codes 0x0D and 0x0E are remapped to 6 and 7 so they index the two URS entries of
			 // REF_PRESENCE_STR. Any other value outside 0..7 reports the generic text with status
			 // 0.
			 if (tmp==0x0D){
				tmp=6;
			}else if (tmp==0x0E){
				tmp=7;
			}
			if (tmp<0 || tmp>7){
				if (refOrigin_val==0){
					x=LEX.GenericKeys[154];
					st=0;
				}else{
					x=LEX.GenericKeys[154];
					st=0;
				}
			}else{
				if (refOrigin_val==0){
					if (refOrigin_used==1){
						x="External Used, Format: "+REF_PRESENCE_STR[tmp];
					}else if (refOrigin_used==2){
						x="URS Used, Format: "+REF_PRESENCE_STR[tmp];
					}else{
						st=0;
						x="Input Used, Format: "+REF_PRESENCE_STR[tmp];
					}
				}else if(refOrigin_val==1){
					x="External, Format: "+REF_PRESENCE_STR[tmp];
				}else if(refOrigin_val==2){
					x="URS, Format: "+REF_PRESENCE_STR[tmp];
				}else{
					st=0;
					x="Input, Format: "+REF_PRESENCE_STR[tmp];
				}
			}
		}
		MTParameter p=(MTParameter)parameters.get("avRefFormat_INFO");
		if (p!=null){
			MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
			if (stInfo.status[0].status!=st  || !stInfo.status[0].message.equals(x)){
				// The text alarm fires only when the message text changes, not on a status-only
				// change.
				if (!stInfo.status[0].message.equals(x)){
					dispatchAlarm(refTextAlarm,x);
				}
				stInfo.status[0].status=st;
				stInfo.status[0].message=x;
				exMap.put("avRefFormat_INFO",p);
			}
		}
		// Field mode, reference presence and coarse delay are refreshed only when the status level
		// changes. The timing value is rechecked on every call.
		if (refOK!=st){
			refOK=st;
			checkFieldModeInfo(exMap);
			exMap.put("avRefPres",ServiceConstants.IntegerParams[refOK]);
			updateCoarseDelay_I(exMap);
		}
		checkTimingValue(exMap);
	}




	private void updateAspectRatio(Map exMap){
		// Nothing is computed until input format, output format and output aspect are all known.
		// An input format outside 0..5 leaves tmp at -1, so nothing changes.
		if (in1Format==-1 || outFormat==-1 || outAspectRatio==-1){
			return;
		}
		double tmp=-1;
		if (in1Format==0){
			if (outFormat==2){
				if (outAspectRatio==0){
					// For example, 40/44 gives about 0.909 and 59/44 gives about 1.341.
					tmp=40.0/44.0;
				}else{
					tmp=51.0/44.0;
				}
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==1){
			if (outFormat==2){
				if (outAspectRatio==0){
					tmp=48.0/44.0;
				}else{
					tmp=59.0/44.0;
				}
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==2  || in1Format==4){
			if (outFormat==2){
				tmp=51.0/44.0;
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}else if (in1Format==3  || in1Format==5){
			if (outFormat==2){
				tmp=59.0/44.0;
			}else{
				tmp=(outFormat==0)?5.0/4.0:1.0457516339869282;
			}
		}
		// The player is reconfigured only on a real change. header_W is reset so the JPEG header
		// is read again.
		if (tmp!=-1 && aspectRatio!=tmp){
			aspectRatio=tmp;
			header_W=-1;
			processAspectRatio();
		}
	}



	private void processAspectRatio() {
		// Stays true while the background task runs. It is cleared even when setAspectRatio
		// throws, because the exception is only logged.
		playerStarting=true;
		ThreadPool.start(new Runnable(){
				public void run(){
					try{
						mediaControl.setAspectRatio(aspectRatio);
					}catch(Exception ex){
						log.error("updateAspectRatio",ex);
					}
					playerStarting=false;
					getJPEGHeader();
				}
		},"processAspectRatio");
	}



	private boolean _10B1(byte[] m,Map exMap){
		// Bit 0 is the audio option and bit 1 is the key/fill option.
		int val=m[0]&0x01;
		if (aud_option!=val){
			aud_option=val;
			exMap.put("dAudOptionStatus",ServiceConstants.IntegerParams[aud_option]);
			// Alarms 23..26 have their LED level locked while the audio option is absent.
			boolean locked=aud_option==0;
			for (int i=23;i<27;i++){
				alarms[i].setLEDLevelLocked(locked);
			}
			// Alarm commands are pushed only after all data is ready. The shared table is filled
			// under its lock and cleared after listeners are notified.
			if (allDataReady){
				 alarmCommandList.clear();
				for (int i=23;i<27;i++){
				   alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized(ServiceStateTable){
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}

			refreshAudioStatus(exMap);
			changeParameterInfo(exMap,"aIODemux_INFO",aud_option==1,null);
			checkAudioOption(exMap);
		}
		val=(m[0]>>1)&0x01;
		if (keyFill_option!=val){
			keyFill_option=val;
			exMap.put("dKeyFillOptionStatus",ServiceConstants.IntegerParams[val]);
			MTChoiceInfo chInf=new MTChoiceInfo();
			chInf.name="Input 2 Mode";
			// Key / Fill is offered as a third mode only when the card reports the key/fill
			// option.
			chInf.choices=new MTChoice[(val==1)?3:2];
			chInf.choices[0]=new MTChoice("2x1 Switch","2x1",true);
			chInf.choices[1]=new MTChoice("Failover","FAIL",true);
			if (val==1){
				chInf.choices[2]=new MTChoice("Key / Fill","FILL",true);
			}
			exMap.put("dInput2Mode_INFO",new MTParameter(chInf,22,true,2));
		}
		return true;
	}

	private void setAudioKey(String type, Object val) {
		setKey("dAudOptionKeys",0,val);
	}

	private void setFullKey(String type, Object val) {
		setKey("dFullptionKeys",2,val);
	}

	private void setKeyFillKey(String type, Object val) {
		setKey("dKeyFillOptionKeys",1,val);
	}

	private void setKey(String key, int idx, Object val) {
		String v=(String)val;
		// Only an 8-character hex string is sent, and any other length is ignored. Each character
		// pair becomes one byte, so "0A1B2C3D" sends 0x0A,0x1B,0x2C,0x3D. A non-hex pair makes
		// Integer.decode throw NumberFormatException.
		if (v.length()==8){
			byte[] msg=new byte[7];
			msg[0]=0x01;
			msg[1]=0x08;
			// Selects which key is written: 0 for audio, 1 for key/fill, 2 for full.
			msg[2]=(byte)idx;
			for (int i=0;i<4;i++){
				msg[3+i]=(byte)Integer.decode("0x"+v.substring(i*2,(i*2)+2)).intValue();		
			}
			setCommand(0x0108,msg,key,false);
		}
	}


	private boolean _103C(byte[] m,Map exMap){
        	// Bits 3-6 hold the delay index. MAX_VALUE from getParameterValue means no mapping,
        	// and nothing is published.
        	int tmp=(m[0]>>3)& 0x0F;
			int val=parame_inFailDelay.getParameterValue(tmp);
			if (val!=Integer.MAX_VALUE){
				exMap.put("dAutoSwitchDelay",ServiceConstants.IntegerParams[val]);
			}
		return true;
	}



	private boolean _1036(byte[] m,Map exMap){
		int tmp=m[0]&0x01;
		if (inSelected!=tmp){
			inSelected=tmp;
			exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(selectedInputTextAlarm,(inSelected==0)?LEX.GenericKeys[168]:LEX.GenericKeys[169]);
			processInputStatus(exMap);
		}
		tmp=((m[0]& 0x40)==0)?0:1;
		if (gpiValue!=tmp){
			gpiValue=tmp;
			exMap.put("dGpiConfig",ServiceConstants.IntegerParams[tmp]);
		}
		tmp=(m[0]>>1)&0x03;
		// The 2-bit field is bounded to 0..2 to match the three input 2 modes.
		tmp=checkRange(tmp,0,2);
		if (input2Mode!=tmp){
			input2Mode=tmp;
			processVideoError2();
			processIn2FormatMismatch();
			exMap.put("dInput2Mode",ServiceConstants.IntegerParams[tmp]);
			changeParameterInfo(exMap,"dAutoSwitchDelay_INFO",input2Mode==1,null);
			MTParameter p=(MTParameter)parameters.get("dSrcSelIn_INFO");
			if (p!=null){
				// In mode 2 (Key / Fill), choice 1 of the source selection is made inactive.
				boolean act=input2Mode!=2;
				MTChoiceInfo info=(MTChoiceInfo)p.getValue();
				if (info.choices[1].active!=act){
					info.choices[1].active=act;
					exMap.put("dSrcSelIn_INFO",p);
				}
			}
			if (allDataReady && processAlarmConfig_CD2(alarmCommandList)){
					synchronized(ServiceStateTable){
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
					}
					notifyProxyListeners();
					ServiceStateTable.clear();
			}
			processInputStatus(exMap);
	   }
	   return true;
	}

	private void setInput2Mode(String type,Object val){
		// MAX_VALUE means no new value, so no command is sent. The other two fields of the shared
		// byte come from the last values read from the card.
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),input2Mode,0,2);
		if (v==Integer.MAX_VALUE){
			return;
		}
		setVideoInput(inSelected,v,gpiValue,"dInput2Mode");
	}

	private void setSrcSelection(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inSelected,0,1);
		if (v==Integer.MAX_VALUE){
			return;
		}
		setVideoInput(v,input2Mode,gpiValue,"dSrcSelIn");
	}

	private void setGpiValue(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),gpiValue,0,1);
		if (v==Integer.MAX_VALUE){
			return;
		}

		setVideoInput(inSelected,input2Mode,v,"dGpiConfig");
	}

	private void setVideoInput(int insel,int in2Mode,int gpi,String key) {
		byte[] msg=new byte[3];
		msg[0]=0x10;
		msg[1]=0x37;
		// Packs the same bit layout that _1036 parses: GPI in bit 6, input 2 mode in bits 1-2,
		// selected input in bit 0. For example, insel=1, in2Mode=2, gpi=1 gives 0x40|0x04|0x01 =
		// 0x45.
		msg[2]=(byte)(gpi<<6 | in2Mode<<1 | insel);
		setCommand(0x1037,msg,key,false);
	}


	private void setAutoSwitchDelay(String type, Object val) {
		parame_inFailDelay.setParameterValue(type,(Integer)val);
	}

	private void setFailOverMsg(int delay,String key) {
		byte[] msg=new byte[3];
		msg[0]=0x10;
		msg[1]=0x3D;
		// The delay index goes in bits 3-6, the same field _103C reads back. For example, delay 5
		// gives 0x28.
		msg[2]=(byte)(delay<<3);
		setCommand(0x103D,msg,key,false);
	}




	 private boolean _1033(byte[] m,Map exMap){
	 videoProcBytes = m;
	 // Bytes 0-5 hold three 2-byte gains offset by 800, so a raw 0 maps to 800.
	 MTParameter paramG = rgbSupport.getGGain(DensiteByteParser.get2BytesVal(m[0],m[1])+800);
             if (paramG != null){
         	exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
	     }
  	  	 MTParameter paramB = rgbSupport.getBGain(DensiteByteParser.get2BytesVal(m[2],m[3])+800);
            if (paramB != null){
        	exMap.put("vBGain",paramB);
	     }
  		 MTParameter paramR = rgbSupport.getRGain(DensiteByteParser.get2BytesVal(m[4],m[5])+800);
	    if (paramR != null){
        	exMap.put("vRGain",paramR);
	     }
           // Saturation is recomputed only when the B or R gain produced a parameter.
           if (paramB != null || paramR != null) {
	       processSat(exMap);
	     }
          processAll(exMap);
	  // Bytes 6-7 hold hue offset by 180.
	  int val=(int)DensiteByteParser.get2BytesVal(m[6],m[7])+180;
          val=hueParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
          }
          // Offsets are signed bytes shifted by 100, so a raw -20 maps to 80.
          val=(int)m[8]+100;
          val=gOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
          }
          val=(int)m[9]+100;
          val=bOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetB", new MTParameter(new Integer(val),1,true,1));
          }
          val=(int)m[10]+100;
          val=rOffsetParameter.getParameterValue(val);
	  if (val != Integer.MAX_VALUE){
	  exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
          }
	  val=m[11];
	  // Gamma correction is published only for raw values 0..8.
	  if (val >= 0 && val <= 8){
		val=gammaCorrParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE){
		exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
		}
	   }
	   // Bit 0 of byte 12 is the video mode and bit 1 is the RGB gamut. Mode 0 uses the Y/Cb/Cr
	   // labels and is the only mode where Y gain, hue and chroma are active.
	   val=m[12]&0x01;
		if (videoMode!=val){
		videoMode=val;
		exMap.put("vVideoMode",ServiceConstants.IntegerParams[val]);
		changeParameterInfo(exMap,"vLuma_INFO",true,(videoMode==0)?"Y Gain":"G Gain");
		changeParameterInfo(exMap,"vBGain_INFO",true,(videoMode==0)?"Cb Gain":"B Gain");
		changeParameterInfo(exMap,"vRGain_INFO",true,(videoMode==0)?"Cr Gain":"R Gain");
		changeParameterInfo(exMap,"vOffsetG_INFO",true,(videoMode==0)?"Black Offset":"G Offset");
		changeParameterInfo(exMap,"vOffsetB_INFO",true,(videoMode==0)?"Cb Offset":"B Offset");
		changeParameterInfo(exMap,"vOffsetR_INFO",true,(videoMode==0)?"Cr Offset":"R Offset");
		changeParameterInfo(exMap,"vYGain_INFO",videoMode==0,null);
		changeParameterInfo(exMap,"vHue_INFO",videoMode==0,null);
		changeParameterInfo(exMap,"vChroma_INFO",videoMode==0,null);
		}
	   val=(m[12]>>1)&0x01;
	   if (rgbGammut!=val){
		rgbGammut=val;
		exMap.put("vRgbGammut",ServiceConstants.IntegerParams[val]);
	   }
	   return true;
	    }
}
