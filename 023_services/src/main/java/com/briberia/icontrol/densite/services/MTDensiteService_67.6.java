package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface,
    MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {

    private StatusLogAlarm switchModeAlarm;

    /**
     * One ready flag per alarm setting of input 1, indexed as in _1321.
     */
    private boolean[] alarmParametersReadyIn1 = new boolean[PARAM_IDX.length + 1];
    private boolean[] alarmParametersReadyIn2 = new boolean[PARAM_IDX.length + 1];

    /**
     * Indexed directly by msg[0] in _111C, covering 0..59.
     */
    private boolean[] alarmLevelsReady = new boolean[60];

    private boolean checkCompleteInProgress;
    
    /**
     * -1 and -10 mean not yet reported and hold off processRefStatus.
     */
    private int refOrigin_val = -1, refOrigin_used = -1, ursFormat_val = -10;
     
    private int verticalTiming = -1, lines[] = { -1, -1 },
	pixels[] = { -1, -1 }, wordLen[] = { -1, -1 },
	payload = -1, switchMode = -1;
    
    
    // Alarm Sources
    private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte) 0);
    private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte) 1);
    private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte) 2);
    private TimingAlarm alarmTiming = new TimingAlarm((byte) 3);
    private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm((byte) 4);
    
    private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte) 5, BLACK_MIN_MAX);
    private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte) 6, FREEZE_MIN_MAX);
    
    private BasicProbeAlarm[] inputAlarms;
    
    /**
     * These start with null entries and must be filled before any alarm message arrives.
     */
    private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[4];
    private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];
       
    private int switchModeDuration = -1;

    private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm((byte) 27, true);
    private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte) 28, true);
    private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte)29);
    private BasicProbeAlarm alarmGPIPowerBox = new GlobalProbeAlarm((byte)30);
    private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte)31);
    private BasicProbeAlarm alarmCardFan = new CardFanProbeAlarm((byte)32);
    
    private int opMode = -1;
    private int singleInputMode = -1;
    private int cleanSwitchValue = -10;
    private byte[] refBytes;
    private MTParameter  inStatusParam;
    
    private int[][] globalLevelAlarms = { { -10, -10 }, { -10, -10 } };
    
    private int alarmMode = -1;
    
    private int[] crcAlarmStatus = { -1 , -1 } ;
    private int opModeStatus = -1;
    
    private int overlayEnabled = -1;
    private int overlayPosition = -1;
    private int slateEnabled = -1;
    private int failEnabled = -1;
    
    private int previous_payload = -1;
    
    /**
     * Bits 1, 2 and 3 pick the used origin 0, 1 or 2, in that priority. With bit 0 set the
     * published origin stays 0, e.g. 0x05 gives used 1 and published 0, while 0x04 gives used 1
     * and published 2. With none of bits 1-3 set, refOrigin_used keeps its old value.
     */
    private boolean _1125(byte[] msg, HashMap exMap) {
	int tmp = 0;
	
	if((msg[0] &1) == 1) {
	    
	    if((msg[0] & 2) == 2) {
		refOrigin_used = 0;
	    }
	    else
		if((msg[0] & 4) == 4) {
		    refOrigin_used = 1;
		}
		else
		    if((msg[0] & 8) == 8) {
			refOrigin_used = 2;
		    }
	} else
	    if((msg[0] & 2) == 2) {
		refOrigin_used = 0;
		tmp=1;
	    }
	    else
		if((msg[0] & 4) == 4) {
		    refOrigin_used = 1;
		    tmp=2;
		}
		else
		    if((msg[0] & 8) == 8) {
			refOrigin_used = 2;
			tmp=3;
		    }
	
	if(refOrigin_val!=tmp) {
	    refOrigin_val=tmp;
	    exMap.put("avRefOrigin",
		    ServiceConstants.IntegerParams[refOrigin_val]);
	}
	processRefStatus(exMap);
	return true;
    }

    
    private boolean _1128(byte[] msg, HashMap exMap) {
	int tmp = checkRange((msg[0] ), 0, 2);
	
	if(ursFormat_val!=tmp) {
	    ursFormat_val=tmp;
	    exMap.put("dUrsType",
		    ServiceConstants.IntegerParams[ursFormat_val]);
	    processRefStatus(exMap);
	    return true;
	}
	return false;
    }
    
    private boolean _1121(byte[] msg, HashMap exMap) {
	refBytes = msg;
	processRefStatus(exMap);
	return true;
    }
    
    
    
    /**
     * Nothing is published until every input is known, shown by the sentinels -10, -1 and null.
     * Status is 3 while the ref-presence alarm is 1, else 1. A 0xFF reference byte lowers 1 to 0
     * but keeps 3.
     */
    private void processRefStatus(HashMap exMap) {
	if (cleanSwitchValue == -10 || refBytes == null || refOrigin_used == -1 
		|| ursFormat_val == -10 || opMode == -1 || alarmRefPresence.status[0] == -10)
		    return;
	int status = alarmRefPresence.status[0] == 1 ? 3 : 1;
	String strVal = null;

	if (opMode == 1) {
	    putRefMessage(exMap, "ASI Mode - Reference not used", 0);
	    return;
	}
	int tmp = 0;
	if ((refBytes[0] & 0xFF) == 0xFF) {
	    status = (status == 3 ? 3 : 0);
	    if (cleanSwitchValue == 1) {
		strVal = "No Reference";
		putRefMessage(exMap, strVal, status);
	    } else {
		strVal = "No Reference";
		putRefMessage(exMap, strVal, status);
	    }
	} else {
	    tmp = checkRange(refBytes[0], 0, 12);
		
	    if(refOrigin_used == 2 )
		strVal = "Lock to Input [ " + VALID_FORMATS[tmp] + " ]";
	    else
		if(refOrigin_used == 0 )
		    strVal = "External [ "+ VALID_FORMATS[tmp] + " ]";
		else
		    if(refOrigin_used == 1 )
			strVal = "URS [ "+ VALID_FORMATS[tmp] + " ]";

	    if (strVal != null) {
		putRefMessage(exMap, strVal, status);
	    }
	}
    }

   /**
    * This edits the shared MTStatusInfo in place and queues it only when the message or status
    * differs. The existing message must be non-null.
    */
   private void putRefMessage(HashMap exMap, String str, int status) {
    
	MTStatusInfo info = (MTStatusInfo)inStatusParam.getValue();
	if (!info.status[0].message.equals(str)
		|| (info.status[0].status != status)) {
	    info.status[0].message = str;
	    info.status[0].rcpVal = str;
	    info.status[0].status = status;
	    
	    exMap.put("avRefStatus_INFO", inStatusParam);
	}
    }
   

    
    private boolean _112B(byte[] msg, HashMap exMap) {
	int tmp = checkRange((msg[0]), 0, 6);
	if(verticalTiming!=tmp) {
	    verticalTiming=tmp;
	    exMap.put("vVTiming", ServiceConstants.IntegerParams[verticalTiming]);
	    return true;
	}
	return false;
    }
    
    /**
     * Lines come from msg[1..2] and pixels from msg[3..4]. This returns true even when neither
     * value changed.
     */
    private boolean _1131(byte[] msg, HashMap exMap) {
	int input = checkRange(msg[0] , 0, 1) ;
	int l = getVal(msg[1], msg[2]), p = getVal(msg[3], msg[4]); 
	
	if(lines[input]!=l) {
	    lines[input]=l;
	    exMap.put((input==0 ? "dLineTiming1" : "dLineTiming2") , new MTParameter(new Integer(l), 1, true, 1));
	}
	
	if(pixels[input]!= p) {
	    pixels[input]=p;
	    exMap.put((input==0 ? "dPixelTiming1" : "dPixelTiming2") , new MTParameter(new Integer(p), 1, true, 1));
	}
	return true;
    }
    
    
    
    private boolean _1144(byte[] msg, HashMap exMap) {
	int input = checkRange(msg[0] , 0, 1);
	int val = checkRange(msg[1] , 0, 1);
	
	if(wordLen[input]!=val) {
	    wordLen[input]=val;
	    exMap.put((input==0 ? "aWordLenOut1L" : "aWordLenOut2L") , new MTParameter(new Integer(val), 1, true, 1));
	    return true;
	}

	return false;
    }
    
    /**
     * Bits 0-1 carry the raw payload 1..3. It is shifted to 0..2 and then 0 and 1 are swapped, so
     * raw 1 gives 1, raw 2 gives 0 and raw 3 gives 2. Bit 2 is the single-input flag.
     */
    private boolean _1301(byte[] msg, HashMap exMap) {
	// raw values 1 and 2 are swapped after the shift to zero-based
	int tmp = checkRange((msg[0] & 3), 1, 3) -1;
	if (tmp == 0) {
	    tmp = 1;
	} else if (tmp == 1) {
	    tmp = 0;
	}

	if (payload!=tmp) {
	    // On the first report previous_payload equals the new payload, so doFailureSlatePatch sees
	    // no transition.
	    if(payload== -1)
		previous_payload = tmp;
	    else
		previous_payload = payload;
	    payload = tmp;
	    exMap.put("vPayLoad", ServiceConstants.IntegerParams[payload]);
	    dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343] );
	    
	    changeParam("vInput1Selection_INFO", payload == 0, null, exMap);
	    changeParam("vInput2Selection_INFO", payload == 0, null, exMap);
	    changeParam("vManualSwitchRCP_INFO", payload == 0, null, exMap);
	    processOpModeStatus(exMap);
	    processFailureSlateStatus(exMap);
	    // This runs after the status updates and receives the payload that was in force before
	    // this message.
	    doFailureSlatePatch(previous_payload);
	}
	
	tmp = (msg[0] >> 2) & 1;
	if(singleInputMode!=tmp) {
	    singleInputMode=tmp;
	    exMap.put("vSingleInputMode", ServiceConstants.IntegerParams[tmp]);
	    processInputStatus(1, exMap);
	    
	    changeParamInfo(exMap, "dAlarmMode_INFO", singleInputMode == 0);
	    changeParamInfo(exMap, "dThumbnailInput2_INFO", singleInputMode == 0);
	    
	    MTParameter p = (MTParameter)parameters.get("vPreviewOutput_INFO");
	    MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
	    
	    // Choice 2 of the preview output is offered only while single-input mode is off.
	    ch.choices[2].active = tmp == 0;
	    exMap.put("vPreviewOutput_INFO", p);
	}
	
	return true;
    }

    private void processOpModeStatus(HashMap exMap) {
	if (payload == -1 || alarmBackupInput.status[0] == -10)
	    return;
	int tmp = payload == 2 ? 2 : (alarmBackupInput.status[0] == 1 ? 3 : payload);
	if (opModeStatus != tmp) {
	    opModeStatus = tmp;
	    exMap.put("vBckBypassStatus", ServiceConstants.IntegerParams[opModeStatus]);
	}
    }

    /**
     * Only a change from payload 0 or 2 into payload 1 with failEnabled set does anything. The OSD
     * word is overlayEnabled in bit 0, overlayPosition in bit 1 and slateEnabled in bit 2. It is
     * sent first without bit 3 (8) and again with it one second later.
     */
    private void doFailureSlatePatch(int prev_payload) {
	if (prev_payload == -1 || payload == -1 || failEnabled == -1)
	    return;
	if ((prev_payload == 0 || prev_payload == 2 ) && payload == 1) { 
	    if (failEnabled == 1) {
		sendOSDMsg_patch(overlayEnabled | (
			overlayPosition << 1) | (slateEnabled << 2), "vFailEnabled");
		// This blocks the calling thread for one second. If interrupted, it logs, clears the
		// interrupt flag and still sends the second message.
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    log.error("doFailureSlatePatch -",  e);
		}
		sendOSDMsg_patch((overlayEnabled | (
			overlayPosition << 1) | (slateEnabled << 2) | 8), "vFailEnabled");
	    }
	}
    }
    
    

    private boolean _1304(byte[] msg, HashMap exMap) {
	int tmp = checkRange(msg[0], 0, 1);
	if(switchMode!=tmp) {
	    switchMode=tmp;
	    exMap.put("vSwitchMode", ServiceConstants.IntegerParams[switchMode]);
	    return true;
	}
	return false;
    }

    /**
     * Bit 6 of msg[0] selects the input and msg[1] the setting. Ready slots are 0-3 audio groups,
     * 4 switch-to-return, 5-6 black, 7-8 freeze, 9 video loss, 10 CRC, 11-26 silence thresholds
     * and 27-42 silence durations. E.g. msg[1] = 35 is the silence 5 threshold, slot 16. Unknown
     * ids mark nothing and return false.
     */
    private boolean _1321(byte[] msg, HashMap exMap) {
	boolean ret = false;
	byte input = (byte) ((msg[0] & 0x40) == 0x40 ? 1 : 0);
	boolean[] rd = input == 0 ? alarmParametersReadyIn1
		: alarmParametersReadyIn2;
	switch (msg[1]) {
	case 2: 
	    ret = alarmAudGrp[0].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[0] = true;
	    break;
	case 3: 
	    ret = alarmAudGrp[1].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[1] = true;
	    break;
	case 4: 
	    ret = alarmAudGrp[2].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[2] = true;
	    break;
	case 5: 
	    ret = alarmAudGrp[3].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[3] = true;
	    break;
	case 9:
	    ret = processSwitchToAndReturn(msg, exMap);
	    rd[4] = true;
	    break;
	case 14:
	    ret = alarmBlack.processThresholdMessage(input, msg[2], msg[3], exMap);
	    rd[5] = true;
	    break;
	case 15:
	    ret = alarmBlack.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[6] = true;
	    break;
	case 20:
	    ret = alarmFreeze.processThresholdMessage(input, msg[2], msg[3], exMap);
	    rd[7] = true;
	    break;
	case 21:
	    ret = alarmFreeze.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[8] = true;
	    break;
	case 28:
	    ret = alarmVideoLoss.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[9] = true;
	    break;
	case 29:
	    ret = alarmCRC.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[10] = true;
	    break;
	default:
	    if (msg[1] >= 30 && msg[1] <= 45) {
		int idx = msg[1] - 30;
		ret = alarmSilence[idx].processThresholdMessage(input, msg[2], msg[3], exMap);
		rd[11 + idx] = true;
	    } else if (msg[1] >= 46 && msg[1] <= 61) {
		int idx = msg[1] - 46;
		ret = alarmSilence[msg[1] - 46].processDurationMessage(input, msg[2], msg[3], exMap);
		rd[27 + idx] = true;
	    }
	    break;
	}

	if (checkCompleteInProgress)
	    checkForProbeParametersReady();

	return ret;
    }

    /**
     * The low 6 bits hold the value and bit 6 adds 59. E.g. 0x45 gives 5 + 59 = 64, and the
     * maximum is 63 + 59 = 122.
     */
    private boolean processSwitchToAndReturn(byte[] msg, HashMap exMap) {
	int tmp = (msg[3] & 0x3F);
	int mask = ((msg[3] >> 6) & 0x1);
	if (mask == 1) tmp += 59;
	if (switchModeDuration != tmp) {
	    switchModeDuration = tmp;
	    exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true,
		    1));
	    return true;
	}
	return false;
    }

    

    /**
     * msg[0] 0..26 addresses input 0 and 27..53 addresses input 1 with the same layout shifted by
     * 27. E.g. 30 is input 1 index 3, the timing alarm. 54..58 are the global alarms.
     */
    private boolean _111C(byte[] msg, HashMap exMap) {
	BasicProbeAlarm alarm = null;
	byte input = 0;
	int relativeIndex = msg[0];

	if (msg[0] <= 53) {
	    if (msg[0] > 26) {
		input = 1;
		relativeIndex -= 27;
	    }
	    if (relativeIndex == 0) {
		alarm = alarmVideoLoss;
	    } else if (relativeIndex == 1) {
		alarm = alarmCRC;
	    } else if (relativeIndex == 2) {
		alarm = alarmFormatMismatch;
	    } else if (relativeIndex == 3) {
		alarm = alarmTiming;
	    } else if (relativeIndex == 4) {
		alarm = alarmRefMismatch;
	    } else if (relativeIndex == 5) {
		alarm = alarmBlack;
	    } else if (relativeIndex == 6) {
		alarm = alarmFreeze;
	    } else if (relativeIndex >= 7 && relativeIndex <= 10) {
		alarm = alarmAudGrp[relativeIndex - 7];
	    } else if (relativeIndex >= 11 && relativeIndex <= 26) {
		alarm = alarmSilence[relativeIndex - 11];
	    }
	} else if (msg[0] == 54) {
	    alarm = alarmRefPresence;
	} else if (msg[0] == 55) {
	    alarm = alarmBackupInput;
	} else if (msg[0] == 56) {
	    alarm = alarmBypassMode;
	} else if (msg[0] == 57) {
	    alarm = alarmGPIPowerBox;
	} else if (msg[0] == 58) {
	    alarm = alarmAudioChangeOver;
	}

	if (alarm != null) {
	    alarm.processAlarmMessage(input, msg[1], exMap);
	    alarmLevelsReady[msg[0]] = true;
	    // In alarm mode 1 a level change on input 0 also refreshes the status of input 1, so both
	    // inputs share input 0 levels.
	    if(input==0 && alarmMode == 1 && msg[0] <= 53)
		alarm.updateStatus((byte)1, exMap);
	}

	// For msg[0] above 53 relativeIndex equals msg[0], so this picks the global follow-up.
	// Negative bytes also land in the first branch.
	if (relativeIndex <= 53)
	    processInputStatus(input, exMap);
	else if (alarm == alarmRefPresence)
	    processRefStatus(exMap);
	else if (alarm == alarmBackupInput)
	    processOpModeStatus(exMap);
	else if (alarm == alarmGPIPowerBox)
	    updateHMStatus(exMap);

	if (checkCompleteInProgress)
	    checkForProbeParametersReady();

	// The summaries are only rebuilt once all data is ready. _1331 rebuilds them unconditionally.
	if (allDataReady)
	    checkInputGlobalAlarms(exMap);
	return true;
    }

    
    private void checkInputGlobalAlarms(HashMap exMap) {
	int[] status1 = checkInputGlobalAlarms(0, 0);
	if (globalLevelAlarms[0][0] != status1[0]
		|| globalLevelAlarms[0][1] != status1[1]) {
	    globalLevelAlarms[0][0] = convertLogToStatus(status1[0]);
	    globalLevelAlarms[0][1] = convertLogToStatus(status1[1]);
	    exMap.put("vInputAlarm1", new MTParameter(globalLevelAlarms[0], 1,
		    true, 1));
	}
	int[] status2;
	// In mode 0 input 2 uses its own levels. Otherwise it is judged with input 1 levels against
	// input 2 status.
	if (alarmMode == 0) {
	    status2 = checkInputGlobalAlarms(1, 1);
	} else {
	    status2 = checkInputGlobalAlarms(0, 1);
	}

	if (globalLevelAlarms[1][0] != status2[0]
		|| globalLevelAlarms[1][1] != status2[1]) {
	    globalLevelAlarms[1][0] = convertLogToStatus(status2[0]);
	    globalLevelAlarms[1][1] = convertLogToStatus(status2[1]);
	    exMap.put("vInputAlarm2", new MTParameter(globalLevelAlarms[1], 1,
		    true, 1));
	}
    }

    /**
     * Slot 0 collects the highest status of level-1 alarms and slot 1 of level-2 alarms. Any other
     * level lifts an unset -10 to -1. An empty alarm list returns {-10, -10}.
     */
    private int[] checkInputGlobalAlarms(int inputLvl, int inputStatus) {
	int[] status = new int[] { -10, -10 };
	for (int i = 0; i < inputAlarms.length; i++) {
	    if (inputAlarms[i].level[inputLvl] == 1) {
		if (status[0] < inputAlarms[i].status[inputStatus])
		    status[0] = inputAlarms[i].status[inputStatus];
	    } else if (inputAlarms[i].level[inputLvl] == 2) {
		if (status[1] < inputAlarms[i].status[inputStatus])
		    status[1] = inputAlarms[i].status[inputStatus];
	    } else {
		if (status[0] < -1)
		    status[0] = -1;
		if (status[1] < -1)
		    status[1] = -1;
	    }
	}

	return status;
    }
    
    
    private void enableCRCAlarmDependence(int in, int val) {
	crcAlarmStatus[in] = val;
    }

    /**
     * Any non-zero msg[0] means input 1. The message must hold at least 9 bytes, and its bit
     * positions are read below.
     */
    private boolean _1331(byte[] msg, HashMap exMap) {
	byte in = (byte) (msg[0] == 0 ? 0 : 1);
	if(alarmCRC.processStatus(in, (msg[1] >> 4) & 1, exMap)) {
	}
	
	if(alarmVideoLoss.processStatus(in, (msg[4] ) & 1, exMap)) {
	}
	
	alarmFreeze.processStatus(in, (msg[2] >> 4) & 1, exMap);

	alarmBlack.processStatus(in, (msg[1]) & 1, exMap);

	if(alarmFormatMismatch.processStatus(in, (msg[4] >> 1) & 1, exMap)) {
	}
	
	if(alarmTiming.processStatus(in, (msg[4] >> 2) & 1, exMap)) {
	}
	
	if(alarmRefMismatch.processStatus(in, (msg[4] >> 3) & 1, exMap)){
	}

	
	// msg[6] carries silence 0-7 and msg[5] silence 8-15.
	for (int i = 0; i < 8; i++) {
	    alarmSilence[i].processStatus(in, (msg[6] >> i) & 1, exMap);
	}
	
	for (int i = 8, j = 0; i < 16; i++, j++) {
	    alarmSilence[i].processStatus(in, (msg[5] >> j) & 1, exMap);
	}

	for (int i = 0; i < 4; i++) {
	    alarmAudGrp[i].processStatus(in, (msg[8] >> i) & 1, exMap);
	}
	
	processInputStatus(in, exMap);
	checkInputGlobalAlarms(exMap);
	
	return true;
    }


    /**
     * A change in reference presence alters timing, input and reference status on both inputs, so
     * all are refreshed.
     */
    private boolean _1334(byte[] msg, HashMap exMap) {
	if (alarmRefPresence.processStatus((byte) 0, msg[1] & 1, exMap)) {
	    alarmTiming.updateStatus((byte) 0, exMap);
	    alarmTiming.updateStatus((byte) 1, exMap);
	    processInputStatus(0, exMap);
	    processInputStatus(1, exMap);
	    processRefStatus(exMap);
	}
	
	if(alarmBackupInput.processStatus((byte)0, (msg[1] >> 2) & 1, exMap)) {
	    processOpModeStatus(exMap);
	}
	
	alarmBypassMode.processStatus((byte)0, (msg[1] >> 3) & 1, exMap);
	alarmGPIPowerBox.processStatus((byte)0, (msg[1] >> 4) & 1, exMap);
	alarmCardFan.processStatus((byte)0, (msg[1] >> 6) & 1, exMap);
	
	updateHMStatus(exMap);
	return true;
    }
}
