package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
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

public class MTDensiteService_102 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
		MTRawDataProducer, MSBAdapterParent,
		GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient {

	private int rearVal = -1;

	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];

	private boolean[] playerStarting = {false, false};

	private int aud_option = -1;
	
	private int keyFill_option = -1;
	
	private int option_iap = -1;
	
	private int option_loudness = -1;
	
	private GenericControlParameterClass parame_inFailDelay;
	
	byte[] vidInOutBytes;
	
	private int inSelected = -1;
	
	private int gpiValue = -1;
	
	private int keyFillOutValue = -1;
	
	private byte[] videoProcBytes;
	
	private RGBGenericProcampClass rgbSupport;
	
	private GenericControlParameterClass hueParameter;
	
	private GenericControlParameterClass gOffsetParameter;
	
	private GenericControlParameterClass bOffsetParameter;
	
	private GenericControlParameterClass rOffsetParameter;
	
	private GenericControlParameterClass gammaCorrParameter;
	
	private int videoMode = -1;
	
	private int rgbGammut = -1;
	
	private int in1Format = -1;

	private double aspectRatio_SD = -1.0;
	
	private int manFreeze = -1;
	
	private int frzType = -1;
	
	private int frzAuto = -1;
	
	private int deglitcher = -1;

	private DensiteGPISupportedAlarm[] alarms;
	
	private StatusLogAlarm selectedInputTextAlarm;
	
	private int input2Mode = -1;
	
	private int cardModel = -1;
	
	private int in1Source = -1;
	
	private int in2Source = -1;
	
	private int out1Source = -1;
	
	private int out2Source = -1;
	
	private int outFib1Source = -1;
	
	private int outFib2Source = -1;
	
	private int[] thBusyState = new int[] {1,1};
	
	private int fiberWarningVal = -2;
	
	private int fiberModulePresence = -1;
	
	/**
	 * Marks thumbnail 1 busy (0) and publishes thDynaState before the aspect ratio is applied on a
	 * pool thread. The worker sets it back to 1 and clears playerStarting[1] even if
	 * setAspectRatio throws, then requests the JPEG header for player 1.
	 */
	private void processAspectRatio_SD() {
		playerStarting[1] = true;
		thBusyState[1] = 0;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,1,true,1));
        }
        notifyProxy();
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[1].setAspectRatio(aspectRatio_SD);
				} catch (Exception ex) {
					log.error("updateAspectRatio",ex);
				}
				thBusyState[1] = 1;
		        synchronized (ServiceStateTable) {
		            ServiceStateTable.put("thDynaState", new MTParameter(thBusyState,1,true,1));
		        }
		        notifyProxy();
		        playerStarting[1] = false;
		        getJPEGHeader(1);
			}
		},"processAspectRatio");
	}
	
	// Option presence flags: audio, key/fill, IAP and loudness
	private boolean _10B1(byte[] data, Map exMap) {
		// Bits 0-3 of data[0] are the audio, key/fill, IAP and loudness options.
		int val = data[0]&0x1;
		if (aud_option != val) {
			aud_option = val;
			exMap.put("dAudOptionStatus", 
					ServiceConstants.IntegerParams[aud_option]);
			// Once all data is ready, an audio option change re-sends alarms 23 to 26 and then
			// empties ServiceStateTable.
			if (allDataReady) {
				alarmCommandList.clear();
				for (int i = 23; i < 27; i++) {
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				}
				synchronized(ServiceStateTable) {
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, 
							ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", (aud_option == 1), null);
			checkAudioOption(exMap);
		}
		val = (data[0]>>1)&0x1;
		if (keyFill_option != val) {
			keyFill_option = val;
			exMap.put("dKeyFillOptionStatus", ServiceConstants.IntegerParams[val]);
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Input 2 Mode";
			// The Key / Fill choice is offered only when the key/fill option is present.
			chInf.choices = new MTChoice[(val == 1)?3:2];
			chInf.choices[0] = new MTChoice("2x1 Switch","2x1",true);
			chInf.choices[1] = new MTChoice("Failover","FAIL",true);
			if (val == 1) {
				chInf.choices[2] = new MTChoice("Key / Fill","FILL",true);
			}
			exMap.put("dInput2Mode_INFO", new MTParameter(chInf,22,true,2));
		}
		val = (data[0]>>2)&0x1;
		if (option_iap != val) {
			option_iap = val;
			exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
		}
		val = (data[0]>>3)&0x1;
		if (option_loudness != val) {
			option_loudness = val;
			exMap.put("dLOUDStatus", ServiceConstants.IntegerParams[option_loudness]);
		}
		return true;
	}
	
	private void setAudioKey(String key, Object val) {
		setKey("dAudOptionKeys",0,val);
	}
	
	private void setFullKey(String key, Object val) {
		setKey("dFullptionKeys",4,val);
	}
	
	private void setKeyFillKey(String key, Object val) {
		setKey("dKeyFillOptionKeys",1,val);
	}
	
	private void setIAPKey(String key, Object val) {
		setKey("dIAPKeys",2,val);
	}
	
	private void setLoudnessKey(String key, Object val) {
		setKey("dLOUDKeys",3,val);
	}
	
	// Sends an 8 hex digit option key as 4 bytes
	private void setKey(String key, int idx, Object val) {
		String v = (String)val;
		if (v.length() == 8) {
			byte[] msg = new byte[7];
			msg[0] = 1;
			msg[1] = 8;
			msg[2] = (byte)idx;
			for (int i = 0; i < 4; i++) {
				msg[3+i] = (byte)Integer.decode("0x"+v.substring(i*2,i*2+2)).intValue();
			}
			setCommand(264,msg,key,false);			
		}
	}
	
	// Video input/output configuration bytes
	private boolean _1036(byte[] data, Map exMap) {
		vidInOutBytes = data;
		// The fields start at -1, so the first block publishes every value.
		Integer tmp = new Integer(data[0]&0x1);
		if (inSelected != tmp.intValue()) {
			inSelected = tmp.intValue();
			exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[tmp.intValue()]);
			dispatchAlarm(selectedInputTextAlarm, 
					((inSelected==0)?LEX.GenericKeys[168]:LEX.GenericKeys[169]));
			processInputStatus(exMap);
		}
		tmp = new Integer((data[0]&0x80)==0?0:1);
		if (gpiValue != tmp.intValue()) {
			gpiValue = tmp.intValue();
			exMap.put("dGpiConfig",ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[0]>>3)&0xf);
		// Bits 3-6 go through parame_inFailDelay. Integer.MAX_VALUE means the value is not
		// published.
		tmp = parame_inFailDelay.getParameterValue(tmp.intValue());
		if (tmp.intValue() != Integer.MAX_VALUE) {
			exMap.put("dAutoSwitchDelay", ServiceConstants.IntegerParams[tmp.intValue()]);			
		}
		tmp = new Integer((data[0]>>1)&0x3);
		// Input 2 mode is clamped to 0-2.
		tmp = checkRange(tmp.intValue(),0,2);
		if (input2Mode != tmp.intValue()) {
			input2Mode = tmp.intValue();
			processInputStatus(exMap);
			processIn2FormatMismatch();
			exMap.put("dInput2Mode", ServiceConstants.IntegerParams[tmp.intValue()]);
			// The auto switch delay is shown only in mode 1 (Failover).
			changeParameterInfo(exMap, "dAutoSwitchDelay_INFO", (input2Mode==1), null);
			processKeyFillInfo(exMap,false);
			MTParameter p = (MTParameter)parameters.get("dSrcSelIn_INFO");
			if (p!=null) {
				// In Key / Fill mode (2), choice 1 of the source selector is made inactive.
				boolean act = (input2Mode != 2);
				MTChoiceInfo info = (MTChoiceInfo)p.getValue();
				if (info.choices[1].active != act) {
					info.choices[1].active = act;
					exMap.put("dSrcSelIn_INFO", p);
				}
			}
			processInputStatus(exMap);
		}
		tmp = new Integer(data[1]&0x1);
		if (in1Source != tmp.intValue()) {
			in1Source = tmp.intValue();
			exMap.put("vInput1Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[1]>>4)&0xf);
		tmp = checkRange(tmp.intValue(),0,2);
		if (in2Source != tmp.intValue()) {
			in2Source = tmp.intValue();
			exMap.put("vInput2Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer(data[2]&0x1); 
		if (out1Source != tmp.intValue()) {
			out1Source = tmp.intValue();
			exMap.put("vOutput1Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		tmp = new Integer((data[2]>>4)&0x1);
		if (out2Source != tmp.intValue()) {
			out2Source = tmp.intValue();
			exMap.put("vOutput2Source", ServiceConstants.IntegerParams[tmp.intValue()]);
		}
		processFiberOutput(exMap);
		tmp = new Integer(data[4]&0x1); 
		if (deglitcher != tmp.intValue()) {
			deglitcher = tmp.intValue();
			exMap.put("vDeglitcher", ServiceConstants.IntegerParams[tmp.intValue()]);
			checkTimingValue(exMap);
		}
		tmp = new Integer(data[5]&0x1); 
		if (frzAuto != tmp.intValue()) {
			frzAuto = tmp.intValue();
			exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
		}
		tmp = new Integer((data[5]>>1)&0x3); 
		if (frzType != tmp.intValue()) {
			frzType = tmp.intValue();
			exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
		}
		tmp = new Integer((data[5]>>3)&0x1); 
		if (manFreeze != tmp.intValue()) {
			manFreeze = tmp.intValue();
			exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
			processOperationMode(exMap);
		}
		refreshFiberWarning(exMap);
		tmp = new Integer(data[6]&0x1); 
		if (keyFillOutValue != tmp.intValue()) {
			keyFillOutValue = tmp.intValue();
			exMap.put("dKeyFillOut", ServiceConstants.IntegerParams[keyFillOutValue]);
		}
		return true;
	}
	
	private void processKeyFillInfo(Map exMap, boolean updateFormat) {
		// The key/fill output is shown only for input 2 mode 2 on card model 0.
		changeParameterInfo(exMap, "dKeyFillOut_INFO",(input2Mode == 2)&&(cardModel==0),null);		
	}
	
	private void refreshFiberWarning(Map exMap) {
		// For example, module presence 3 enables fiber input 1 and fiber output 2 only.
		boolean activeIn1 = (fiberModulePresence == 2)||(fiberModulePresence == 3)||(fiberModulePresence == 4);
		boolean activeIn2 = (fiberModulePresence == 2);
		boolean activeOut1 = (fiberModulePresence == 1);
		boolean activeOut2 = (fiberModulePresence == 1)||(fiberModulePresence == 3)||(fiberModulePresence == 5);
		int tmp = -1;
		// The fiber warning is evaluated only for rear values 1 and 3. Otherwise it stays -1 and
		// is published as 0. Starting from -2 makes the first call always publish.
		if ((rearVal == 1)||(rearVal == 3)) {
			if (((in1Source >= 1)&&(!activeIn1))||
					((in2Source > 1)&&(!activeIn2))||
					((outFib1Source >= 1)&&(!activeOut1))||
					((outFib2Source >= 1)&&(!activeOut2))) {
				tmp = 1;
			} else {
				tmp = 0;
			}
		}
		if (fiberWarningVal != tmp) {
			fiberWarningVal = tmp;
			exMap.put("dFiberSelWarning", 
					ServiceConstants.IntegerParams[(tmp==1)?1:0]);
			dispatchAlarm(alarms[43], tmp);			
		}
	}
	
	private void setSrcSelection(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				inSelected,0,1);
		// Integer.MAX_VALUE from getNewIntVal means no command is sent. The setters below follow
		// the same rule.
		if (v == Integer.MAX_VALUE) return;
		// Rebuilds data[0]: bit 0 is the selected input, bits 1-2 the input 2 mode, bits 3-6 the
		// fail delay and bit 7 GPI. For example input 1, mode 2, delay 5 and GPI 1 give 1|4|40|128
		// = 173. The byte cast keeps the same bits.
		v = (v)|(input2Mode<<1)|(parame_inFailDelay.getValue()<<3)|(gpiValue<<7);
		setVidInOut(2,v,"dSrcSelIn");
	}
	
	private void setInput2Mode(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				input2Mode,0,2);
		if (v == Integer.MAX_VALUE) return;
		v = (inSelected)|(v<<1)|(parame_inFailDelay.getValue()<<3)|(gpiValue<<7);
		setVidInOut(2,v,"dInput2Mode");
	}

	private void setGpiValue(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				gpiValue,0,1);
		if (v == Integer.MAX_VALUE) return;
		v = (inSelected)|(input2Mode<<1)|(parame_inFailDelay.getValue()<<3)|(v<<7);
		setVidInOut(2,v,"dGpiConfig");
	}
	
	private void setAutoSwitchDelay(String key, Object val) {
		// parame_inFailDelay handles the value check and sending.
		parame_inFailDelay.setParameterValue(key,(Integer)val);
	}

	private void setFrzAuto(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				frzAuto,0,1);
		if (v == Integer.MAX_VALUE) return;
		// Freeze byte data[5]: bit 0 is auto, bits 1-2 the type and bit 3 manual freeze. For
		// example auto 1, type 2 and manual 1 give 1|4|8 = 13.
		v = v|frzType<<1|manFreeze<<3;
		setVidInOut(7,v,"vFrzMode");
	}
	
	private void setFrzType(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				frzType,0,3);
		if (v == Integer.MAX_VALUE) return;
		v = frzAuto|v<<1|manFreeze<<3;
		setVidInOut(7,v,"vFrzType");		
	}

	private void setManFrz(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				manFreeze,0,1);
		if (v == Integer.MAX_VALUE) return;
		v = frzAuto|frzType<<1|v<<3;
		setVidInOut(7,v,"vFrzManual");		
	}	
	
	private void setDeglitcher(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				deglitcher,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(6,v,"vDeglitcher");		
	}	
	
	private void setIn1Source(String key, Object val) {
		// Input source changes are dropped for rear values 0 and 2.
		if ((rearVal == 0)||(rearVal == 2)) return;
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				in1Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		// data[1] holds input 1 in bit 0 and input 2 in the high nibble.
		setVidInOut(3,v|in2Source<<4,"vInput1Source");		
	}	
	
	private void setIn2Source(String key, Object val) {
		if ((rearVal == 0)||(rearVal == 2)) return;
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				in2Source,0,2);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(3,in1Source|v<<4,"vInput2Source");		
	}	
	
	private void setOut1Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				out1Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		// data[2] holds output 1 in bit 0 and output 2 in bit 4.
		setVidInOut(4,v|out2Source<<4,"vOutput1Source");		
	}	
	
	private void setOut2Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				out2Source,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(4,out1Source|v<<4,"vOutput2Source");		
	}	
	
	private void setFib1Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				outFib1Source,0,(cardModel==0)?2:1);
		if (v == Integer.MAX_VALUE) return;
		if (v != 0) {
			v = getFiberSource(v);
		}
		// data[3] holds fiber 1 in the low nibble and fiber 2 in the high nibble.
		setVidInOut(5,v|outFib2Source<<4,"vFiber1Source");		
	}	
	
	private int getFiberSource(int v) {
		// Models 0, 1 and 3 keep the requested source. Model 4 always uses 2. Other models use 2
		// with an SD input and 1 otherwise.
		if ((cardModel == 0)||(cardModel == 1)||(cardModel == 3)) return v;
		else if (cardModel == 4) return  2;
		else if (isSDIn()) return 2;
		else return 1;
	}
	
	private void setFib2Source(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				outFib2Source,0,(cardModel==0)?2:1);
		if (v == Integer.MAX_VALUE) return;
		if (v != 0) {
			v = getFiberSource(v);
		}
		setVidInOut(5,outFib1Source|v<<4,"vFiber2Source");		
	}	
	
	private void setKeyFillOut(String key, Object val) {
		int v = DensiteByteParser.getNewIntVal(key,((Integer)val).intValue(),
				keyFillOutValue,0,1);
		if (v == Integer.MAX_VALUE) return;
		setVidInOut(8,v,"dKeyFillOut");
	}
	
	// Resends the last received in/out bytes with one byte replaced
	private void setVidInOut(int idx, int val, String key) {
		if (vidInOutBytes==null) return;
		byte[] msg = new byte[vidInOutBytes.length+2];
		msg[0] = 0x10;
		msg[1] = 0x37;
		System.arraycopy(vidInOutBytes,0,msg,2,vidInOutBytes.length);
		msg[idx]=(byte)(val);
		setCommand(0x1057,msg,key,false);
	}

	private void setFreeze(int auto, int type, int man, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = (byte)0x98;
		msg[2] = (byte)(auto|type<<1| man<<3);
		setCommand(0x1098,msg,key,false);
	}

	// Video processing (procamp) bytes
	private boolean _1033(byte[] data, Map exMap) {
		videoProcBytes = data;
		Integer x;
		int val;
		// Each gain is a 2-byte value offset by 800. For example, raw 200 gives 1000 before
		// rgbSupport maps it. A null result means the value is not published and its alarm is not
		// run.
		x = new Integer(DensiteByteParser.get2BytesVal(data[0],data[1])+800);
		MTParameter paramG = rgbSupport.getGGain(x.intValue());
		if (paramG != null) {
			exMap.put("vLuma",paramG);
			exMap.put("vYGain",paramG);
			processLumaAlarm(x.intValue());
			processGGainAlarm(x.intValue());
		}
		x = new Integer(DensiteByteParser.get2BytesVal(data[2],data[3])+800);
		MTParameter paramB = rgbSupport.getBGain(x.intValue());
		if (paramB != null) {
			exMap.put("vBGain",paramB);
			processBGainAlarm(x.intValue());
		}
		x = new Integer(DensiteByteParser.get2BytesVal(data[4],data[5])+800);
		MTParameter paramR = rgbSupport.getRGain(x.intValue());
		if (paramR != null) {
			exMap.put("vRGain",paramR);
			processRGainAlarm(x.intValue());
		}
		// Saturation is recomputed when either B or R gain produced a value.
		if ((paramB != null)||(paramR != null)) {
			processSat(exMap);
		}
		processAll(exMap);
		// Hue is offset by 180.
		val = DensiteByteParser.get2BytesVal(data[6],data[7])+180;
		val = hueParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHue",new MTParameter(new Integer(val),1,true,1));
			processHueAlarm(val);
		}
		// data[8..10] are signed bytes, so the offsets span -28 to 227. For example, raw -20 gives
		// 80.
		val = data[8]+100;
		val = gOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetG",new MTParameter(new Integer(val),1,true,1));
			processGOffsetAlarm(val);
		}
		val = data[9]+100;
		val = bOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetB",new MTParameter(new Integer(val),1,true,1));
			processBOffsetAlarm(val);
		}
		val = data[10]+100;
		val = rOffsetParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vOffsetR",new MTParameter(new Integer(val),1,true,1));
			processROffsetAlarm(val);
		}
		// The signed byte makes raw values above 127 negative, so they fail this 0-8 check.
		val = data[11];
		if ((val >= 0)&&(val <= 8)) {
			val = gammaCorrParameter.getParameterValue(val);
			if (val != Integer.MAX_VALUE) {
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val),1,true,1));
			}
		}
		val = data[12]&0x1;
		if (videoMode != val) {
			videoMode = val;
			exMap.put("vVideoMode",ServiceConstants.IntegerParams[videoMode]);
			// Mode 0 uses Y/Cb/Cr labels and mode 1 uses RGB labels. Y gain and chroma are shown
			// only in mode 0, and hue only in mode 0 with in1Format at most 1.
			changeParameterInfo(exMap, "vLuma_INFO", true, videoMode==0?"Y Gain":"G Gain");
			changeParameterInfo(exMap, "vBGain_INFO", true, videoMode==0?"Cb Gain":"B Gain");
			changeParameterInfo(exMap, "vRGain_INFO", true, videoMode==0?"Cr Gain":"R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO", true, videoMode==0?"Black Offset":"G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO", true, videoMode==0?"Cb Offset":"B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO", true, videoMode==0?"Cr Offset":"R Offset");
			changeParameterInfo(exMap, "vYGain_INFO", videoMode==0,null);
			changeParameterInfo(exMap, "vHue_INFO", (videoMode==0)&&(in1Format <= 1),null);
			changeParameterInfo(exMap, "vChroma_INFO", videoMode==0,null);
		}
		val = (data[12]>>1)&0x1;
		if (rgbGammut != val) {
			rgbGammut = val;
			exMap.put("vRgbGammut",ServiceConstants.IntegerParams[rgbGammut]);
		}
		return true;
	}
	
}
