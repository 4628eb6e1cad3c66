package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener,
		MTRawDataProducer, MSBAdapterParent,GenericControlParameterListener,
		AR_ConverterListener, MillisCountTimerClient {
		/**
		 * Index equals frame count. This table, DELAY_FRAMES_50 and DELAY_FRAMES_RCP must all keep
		 * 7 entries, since checkFieldModeInfo reads indices 0 to 6 from each.
		 */
		static final String[] DELAY_FRAMES_5997 = { "0 Frame",
				"1 Frame (33 msec)", "2 Frames (67 msec)",
				"3 Frames (100 msec)", "4 Frames (133 msec)",
				"5 Frames (167 msec)", "6 Frames (200 msec)"};
		
		static final String[] DELAY_FRAMES_50 = { "0 Frame",
				"1 Frame (40 msec)", "2 Frames (80 msec)",
				"3 Frames (120 msec)", "4 Frames (160 msec)",
				"5 Frames (200 msec)", "6 Frames (240 msec)"};
		
		static final String DELAY_FRAMES_RCP[] = {"0FRM" ,
			"1FRM","2FRM","3FRM","4FRM","5FRM","6FRM"} ;
		
		
	// Global
	private int serviceVersion;
	private int rearVal = -1;
	
	
	/**
	 * 16 entries, used as 8 pairs by updateCoarseDelay_I.
	 */
	private GenericControlParameterClass param_AP_DelayC[]=new GenericControlParameterClass[16];
	
	// Timing
	private int inSelected = -1;
	private int selectedOK = -1;
	private int in1Format = -1;
	private int in1Status = -1;
	private byte[] inStatusBytes;
	private int fieldDelay=-1;
	private int fieldDelayMax=-1;
	// Video Status
	private int outFormat=-1;
	private int sdLine_21_23_Insert = -1;
	
	
	
	// AFD
	private byte[] videoAspectBytes;
	private int afdSD = -1;
	private int lastAFD_val = 0;
	
	//Alarms
	private byte[] alarmBytes = new byte[59];
	private DensiteGPISupportedAlarm alarms[];
	private int[] alarmsVals=new int[59];
	private StatusLogAlarm formatTextAlarm;
	
	private int input2Mode = -1;
	private int refOK = -1;
	private int ref_ext = -1;
	private int ref_urs = -1;
	
	
	private byte[] systemStatusBytes;
	
	private int delayCoarseSubstract = 0;

	private int refStatus=-10;
	
	private String inTextAlarmVal;
	
	/**
	 * Returns false and does nothing until inSelected, inStatusBytes and input2Mode are all known.
	 * Bits of byte 1: 0 and 1 are input errors, 2 and 3 are carrier detects, 4 and 5 are reference
	 * presence.
	 */
	private boolean processInputStatus(Map exMap) {
		if (inSelected != -1 && inStatusBytes != null&&input2Mode != -1) {
			int cd1 = (inStatusBytes[1] >> 2) & 0x01;
			int cd2 = (inStatusBytes[1] >> 3) & 0x01;
			int tmp=0;
			
			if (inSelected == 0 && cd1 == 1) {
				tmp = 1;
			} else if (inSelected == 1 && cd2 == 1) {
				tmp = 1;
			}
			// selectedOK is 1 only when the selected input has carrier. A change re-runs the MSB
			// check and the audio status.
			if(selectedOK!=tmp){
				selectedOK=tmp;
				this.checkMSBStatus();
				
				refreshAudioStatus(exMap);
			}
			
			tmp = cd1;
			if (in1Status != tmp) {
				in1Status = tmp;
				exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
				
				// The alarm value is inverted: 1 when input 1 has no carrier.
				dispatchAlarm(alarms[17],
						(tmp == 0) ? 1 : 0);
			}
			
			tmp = (inStatusBytes[1] >> 4) & 0x01;
			if (ref_ext != tmp) {
				ref_ext = tmp;
				exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
			}
			
			tmp = (inStatusBytes[1] >> 5) & 0x01;
			if (ref_urs != tmp) {
				ref_urs = tmp;
				exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
			}

			processInputsStatus(exMap);
			processInput2CarrierStatus(exMap);
			
			tmp = (inStatusBytes[1] & 0x01) == 0x01 ? 1 : 0;
			if (alarmsVals[21] != tmp) {
				alarmsVals[21] = tmp;
				dispatchAlarm(alarms[21], tmp);
			}
			
			processVideoError2();
			
			
			// Only format indices 0 to 5 are accepted; other values leave in1Format and all
			// dependent parameters unchanged.
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5
					&& in1Format != inStatusBytes[3]) {
				
				// The frame-delay choices are rebuilt only on the first valid format or when the
				// format index crosses 4 in either direction. Changes that stay on one side of 4
				// leave the existing choice list in place.
				boolean callFrameDelay=(in1Format<4 && inStatusBytes[3]>=4) 
				     || (in1Format>=4 && inStatusBytes[3]<4)|| in1Format==-1;
					
				in1Format = inStatusBytes[3];
				
				//Additional Frame delay
				if(callFrameDelay)checkFieldModeInfo(exMap) ;
				exMap.put("vFormatIn",
				ServiceConstants.IntegerParams[in1Format]);
				// Indices 0 and 1 are treated as SD, so hue info is enabled only for them and
				// Dolby line detect only for higher indices.
				boolean isHD = in1Format > 1;
				changeParameterInfo(exMap, "vHue_INFO", !isHD, null);
				changeParameterInfo(exMap, "aDolbyLineDetect_INFO", isHD, null);
				updateCoarseDelay_I(exMap);
				updateAspectRatio(exMap);
				updateRalmTiming();
				updateTiming(exMap);
				processTC_INFO(exMap);
				processLine21_23(exMap);
				processLine21_23_RCP(exMap);
				processVBIInsert_I(exMap);
				processTC_Values(exMap);
				processAFDMode_INFO(exMap);
				processAFDMode(exMap, true);
				// For HD formats lastAFD_val is raised to at least 8 after processAFDMode has run.
				if (in1Format > 1 && lastAFD_val < 8){
					lastAFD_val = 8;
				}
				processAFDType_I(exMap);
				processAfdInsert_I(exMap);
				processCC_Info(exMap);
					
		
				initArcParameters(exMap);
				
				// refStatus is stored on both branches, so it always holds the latest byte 2.
				refStatus =inStatusBytes[2];
				updateAFDInsert_INFO(exMap);
				checkLineWarning(exMap);
					
			} else if(refStatus!=inStatusBytes[2]) {
				refStatus=inStatusBytes[2];			
			}
			
			checkReference(exMap);
			updateOutputFormats(exMap);
			return true;
		}
		return false;

	}
	
	private void processAFDType_I(Map exMap){
		
		MTParameter p=(MTParameter)parameters.get("dAFDType_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		// The choice list depends on format: index 0 gives AFD and VLI, index 1 adds WSS, higher
		// gives AFD only. It is replaced only when its length is wrong, and not at all while the
		// format is unknown.
		if (in1Format == 0 && chInfo.choices.length != 2) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		}else if (in1Format == 1 && chInfo.choices.length != 3){
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			chInfo.choices[1] = new MTChoice("VLI", null, true);
			chInfo.choices[2] = new MTChoice("WSS", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
		} else if (in1Format > 1 && chInfo.choices.length != 1) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0]= new MTChoice("AFD", null, true);
			p.setValue(chInfo);
			exMap.put("dAFDType_INFO", p);
			
		}
		processAFDType(exMap);
	}
	
	private void processAFDType(Map exMap) {
		if (videoAspectBytes != null && in1Format != -1) {
			int val=0;

			// Formats above 1 keep val at 0.
			if (in1Format == 0) {
				val = checkRange(videoAspectBytes[2], 0, 1);
			}else if (in1Format == 1){
				val = checkRange(videoAspectBytes[2], 0, 2);
			}

			if (afdSD != val) {
				afdSD = val;
				exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
			}
		}
	}
	
	
	
	
	private void checkFieldModeInfo(Map exMap){
		if (in1Format == -1|| refOK==-1)
			return ;
		MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
		MTChoiceInfo chInf = null;
		if (p == null) {
			chInf = new MTChoiceInfo();
			chInf.name="Additional Frame Delay";
			p = new MTParameter(chInf, 22, true, 2);
		} else {
			chInf = (MTChoiceInfo) p.getValue();
		}
		
		// Older firmware offers the generic choices, newer offers 0 to 6 frames
		if( serviceVersion<110||(serviceVersion>=900 && serviceVersion<910) ){
			if (refOK!=1) {
				
				fieldDelayMax=3;
				chInf.choices = new MTChoice[4];
				chInf.choices[3] = new MTChoice(LEX.GenericKeys[74],
						LEX.GenericKeys_RCP[74], true);
			}else{
				fieldDelayMax=2;
				chInf.choices = new MTChoice[3];
			}
			
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
					LEX.GenericKeys_RCP[71], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
					LEX.GenericKeys_RCP[72], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
					LEX.GenericKeys_RCP[73], true);
			
			exMap.put("dFieldMode_INFO", p);

		}else{
			
			// The newer 0 to 6 frame list is built only once. Its 60 Hz or 50 Hz labels follow the
			// input at first build and are not relabelled afterwards.
			if(chInf.choices==null){
				chInf.choices = new MTChoice[7];
				fieldDelayMax=6;
				
				for (int i = 0; i < 7; i++) {
						chInf.choices[i] = new MTChoice(
								(is60HzIn()?DELAY_FRAMES_5997[i]:DELAY_FRAMES_50[i]),
								DELAY_FRAMES_RCP[i], true);
				}
				exMap.put("dFieldMode_INFO", p);
			}
	
		}
		refreshFiedlMode(exMap);
		
	}
	
	private void updateCoarseDelay_I(Map exMap){
		if (fieldDelay == -1 || in1Format == -1)
			return ;
		// This is the coarse delay in ms: 33 or 40 per frame of fieldDelay. With fieldDelay 3 it
		// is 99 at 60 Hz and 120 otherwise. Such a value makes the slider min -120 and each delay
		// max 2120.
		int val=(is60HzIn()? 33 : 40)*fieldDelay;
		// The value is cached, so sliders and the 8 audio delay pairs are republished only when
		// the product changes.
		if (delayCoarseSubstract == val)
			return ;
		delayCoarseSubstract = val;
		
		MTParameter p =(MTParameter)parameters.get(AUDIO_DLY_C_KEYS_I[0]);
		MTSliderInfo slInfo=(MTSliderInfo)p.getValue();
		
		if(delayCoarseSubstract==0){
			slInfo.min=0.0;
		}else{
			slInfo.min=-delayCoarseSubstract;
		}
		int idx1;
		int idx2;
		
		// There are 16 delay parameters, taken as 8 pairs (2i, 2i+1). Every entry of
		// param_AP_DelayC must already be populated, or this loop throws.
		for (int i = 0; i < 8; i++) {
			idx1=i*2;
			idx2=(i*2)+1;
			param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
			param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
			exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
			exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
			this.processAudioDelay(i, exMap, true);
		}
		
	}
	
	
	private void processCC_Info(Map exMap) {
		// Active only for a 60 Hz input, with either an HD input and outFormat below 2, or line
		// 21/23 insertion on.
		boolean act = is60HzIn()	&& (((in1Format > 1 && outFormat <2) || sdLine_21_23_Insert == 1));
		this.changeParameterInfo(exMap, "vCCInsert_INFO", act, null);
	}
	
	private void processVideoError2() {
		if (inStatusBytes == null || input2Mode == -1)
			return ;
			
		int cd2 = (inStatusBytes[1] >> 3) & 0x01;
		int tmp;
		
		// Alarm 22 is -1 unless input2Mode is 2, -2 when input 2 has no carrier, else the input 2
		// error bit.
		if(input2Mode != 2){
			tmp = -1;
		}else{
			if(cd2 == 0){
				tmp = -2;
			}else{
				tmp = (((inStatusBytes[1] >> 1) & 0x01) == 0x01) ? 1 : 0;
			}
		}
		
		if (alarmsVals[22] != tmp) {
			alarmsVals[22] = tmp;
			dispatchAlarm(alarms[22], tmp);
		}
	}
	
	private void processIn2FormatMismatch() {
		if (systemStatusBytes == null || input2Mode == -1  ) 
			return ;
		int tmp;
		// Alarm 15 is -1 unless input2Mode is 2, else bit 6 of system status byte 0.
		if(input2Mode != 2){
			tmp = -1;
		}else{
			tmp = (((systemStatusBytes[0] >> 6) & 0x01) == 0x01) ? 1 : 0;
		}

		if (alarmsVals[15] != tmp) {
			alarmsVals[15] = tmp;
			dispatchAlarm(alarms[15], tmp);
		}
	}
	private void processInputsStatus(Map exMap) {
		// Skipped entirely while alarm 12 holds -2.
		if(inStatusBytes == null || alarmBytes==null ||input2Mode == -1 || inSelected==-1
		|| alarmsVals[12] == -2)
			return;
		int cd1 = (inStatusBytes[1] >> 2) & 0x01;
		int cd2 = (inStatusBytes[1] >> 3) & 0x01;
		int in1Error = (inStatusBytes[1] & 0x01);
		int in2Error = ((inStatusBytes[1] >> 1) & 0x01);
		String tmpInStatus = "N/A";
		
		// A rear value of 3 reports both inputs as having no rear module, whatever the input mode.
		if (rearVal==3){
					sendDashboardStatus(
						3, 0,
						MSG_NO_REAR, "dIn1St_INFO", exMap,null);
					sendDashboardStatus(
					3, 0,
					MSG_NO_REAR, "dIn2St_INFO", exMap,null);
					tmpInStatus="No Rear";
		}else if (input2Mode==0) {
			if (inSelected == 0) {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");
				checkCardMsgUnselected("dIn2St_INFO", -1, true, exMap, "dIn2St");
			} else {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd2, in1Error, exMap,"dIn2St");
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn1St");
			}
		} else if (input2Mode==1) {
			if (inSelected == 0) {
				tmpInStatus = checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn2St");
			} else {
				tmpInStatus = checkCardMsgSelected_FailOver( cd2, in1Error, exMap);
				checkCardMsgUnselected("dIn2St_INFO", -1, false, exMap, "dIn1St");
			}
		} else {
			tmpInStatus=checkCardMsgSelected("dIn1St_INFO", cd1, in1Error, exMap,"dIn1St");		
			tmpInStatus+=	checkCardMsgSelected_KeyFill( cd2, in2Error, exMap);							
		}
		
		// The text alarm fires on the first pass and whenever the text changes.
		if((inTextAlarmVal!=null && !tmpInStatus.equals(inTextAlarmVal)) || inTextAlarmVal==null){
			inTextAlarmVal=tmpInStatus;
			dispatchAlarm(formatTextAlarm,inTextAlarmVal);
		}
		

	}
	
	
	/**
	 * Precedence is no carrier, then reference mismatch (alarm 12 equal to 1), then the error bit,
	 * then OK. Status 1 is sent only for a supported format with no fault. The format byte is
	 * range-checked before indexing FORMATS_OK.
	 */
	private String checkCardMsgSelected(String keyInfo,int carrierDetect,int error,Map exMap,String title){
						
			if (carrierDetect == 0) {
				sendDashboardStatus(
						3, 0,
						MSG_NO_CARRIER, keyInfo, exMap,title);
				return MSG_NO_CARRIER;
			}else if (alarmsVals[12] == 1) {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							3, FORMATS_OK[inStatusBytes[3]],
							MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH,
							keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH;
				} else {
					sendDashboardStatus(
							3, 0,
							MSG_REF_MISMATCH, keyInfo, exMap,title);
					return MSG_REF_MISMATCH;
				}
			} else if (error == 1) {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							3, FORMATS_OK[inStatusBytes[3]],
							MSG_FORMATS_OK[inStatusBytes[3]]+", "
							+"Video/TRS Error", keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]]+", "+"Video/TRS Error";
				} else {
					sendDashboardStatus(
							3, 0,
							"Video/TRS Error", keyInfo, exMap,title);
					return "Video/TRS Error";
				}
			} else {
				if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
					sendDashboardStatus(
							1,FORMATS_OK[inStatusBytes[3]],						
							MSG_FORMATS_OK[inStatusBytes[3]], keyInfo, exMap,title);
					return MSG_FORMATS_OK[inStatusBytes[3]];
				} else {
					sendDashboardStatus(
							3, 0,
							"Format Not Supported", keyInfo, exMap,title);
					return "Format Not Supported";
				}
			}
	}
	
	/**
	 * Same precedence as checkCardMsgSelected, with a failover prefix. It is always reported under
	 * dIn1St_INFO with title dIn2St.
	 */
	private String checkCardMsgSelected_FailOver( int carrierDetect, int in2Error,
			Map exMap) {
		
		if (carrierDetect == 0) {
			sendDashboardStatus(
					3, 0,
					"Failover Detected, "+MSG_NO_CARRIER, "dIn1St_INFO", exMap,"dIn2St");
			return "Failover Detected, "+MSG_NO_CARRIER;
		}else if (alarmsVals[12] == 1) {
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				sendDashboardStatus(
						3, FORMATS_OK[inStatusBytes[3]],
						"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH,
						"dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+MSG_REF_MISMATCH;
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, "+MSG_REF_MISMATCH, "dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, "+MSG_REF_MISMATCH;
			}
		} else if (in2Error == 1) {
			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				sendDashboardStatus(
						3,FORMATS_OK[inStatusBytes[3]],
						"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+"Video/TRS Error",
						"dIn1St_INFO", exMap, "dIn2St");
				return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]] +", "+"Video/TRS Error";
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, Video/TRS Error", "dIn1St_INFO", exMap, "dIn2St");
				return "Failover Detected, Video/TRS Error";
			}
		} else {

			if (inStatusBytes[3] >= 0 && inStatusBytes[3] <= 5) {
				// In the no-fault case, severity comes from alarm byte 16 limited to 0 to 2. 0
				// gives status 1, others map through ERROR_STATUS, and the text is the same either
				// way.
				int tmp = checkRange(alarmBytes[16], 0, 2);
				if (tmp == 0) {
					sendDashboardStatus(
							1,
							FORMATS_OK[inStatusBytes[3]],
							"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]],
							"dIn1St_INFO", exMap, "dIn2St");
					return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]];
				} else {
					sendDashboardStatus(
							ERROR_STATUS[tmp], FORMATS_OK[inStatusBytes[3]],
							"Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]], "dIn1St_INFO",
							exMap, "dIn2St");
					return "Failover Detected, "+MSG_FORMATS_OK[inStatusBytes[3]];
				}
			} else {
				sendDashboardStatus(
						3, 0,
						"Failover Detected, Format Not Supported","dIn1St_INFO", exMap,"dIn2St");
				return "Failover Detected, Format Not Supported";
			}
		}
	}
	
}
