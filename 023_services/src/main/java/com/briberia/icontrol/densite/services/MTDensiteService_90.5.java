package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Each parser reads payload bytes from index 2 of its status row. Cached fields start at -1, so
 * the first parse always dispatches. After that, most parsers add a value to exMap only when it
 * changes.
 */
public class MTDensiteService_90 extends MTDensiteCardService2
implements IRD3801_0089Interface,
GenericControlParameterListener, RGBGenericProcampListener,
MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {
	
	/**
	 * Indexed by selAudType, which takes values 0..4.
	 */
	static String[] AUD_TYPES;

	private DensiteGPISupportedAlarm logID_RefMismatch;
	private DensiteGPISupportedAlarm logID_TSLimit;
	private OverallStatusSupportedAlarm logID_Encryption;
	private StatusLogAlarm logID_AudioType;
	private OverallStatusSupportedAlarm logID_EthStatus;
	
	private int optFS = -1;
	/**
	 * One row per command status, with payload starting at byte 2.
	 */
	private byte[][] statusBytes;
	private int input_status = -1;
	private int tsInput_status = -1;
	private int aud_status = -1;
	private int tsSelectedMpegStream = -1;
	private int tsSelectedVidPID = -1;
	private int tsSelectedAudPid = -1;
	private int tsLimitErr2 = -1;
	private int cardModel = -1;
	private int refMismatch = -1;
	private int tsInputType = -1;
	private int tsEncryption = -1;
	private int invalidIP = -1;
	private int tsLimitErr = -1;
	private int selAudType = -1;
	private int selAudType2 = -1;
	private int pcrProblem = -1;
	private int asi1Carrier = -1;
	private int asi2Carrier = -1;
	private int eth1Carrier = -1;
	private int tunerCarrier = -1;
	private int ccPresence1 = -1;
	private int ccPresence2 = -1;
	private int ccPresence = -1;
	private int ac3Service = -1;
	private int ac3SrcChannel = -1;
	private int lfePresence = -1;
	private int sampleRate = -1;
	private int bitRate = -1;
	private int tsSelectedAud2Pid = -1;
	private int ac3Service_sec = -1;
	private int ac3SrcChannel_sec = -1;
	private int lfePresence_sec = -1;
	private int sampleRate_sec = -1;
	private int bitRate_sec = -1;
	private int vidMpegType = -1;
	private int secAudStatus = -1;
	private int afdPresence = -1;
	private int tunerModulation = -1;
	private int tunerChLock = -1;
	private int tunerChSignal = -1;

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_MPEG_PROGRAM(Map exMap) {
		// Bytes are masked with 0xff so that negative bytes do not sign-extend before they are
		// combined.
		int val = getLittleEndian(
			statusBytes[14][2] & 0xff,
			statusBytes[14][3] & 0xff);
		if (tsSelectedMpegStream != val) {
			tsSelectedMpegStream = val;
			exMap.put("tsSelectedMpegProgram",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_VID_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[15][2] & 0xff,
			statusBytes[15][3] & 0xff);
		if (tsSelectedVidPID != val) {
			tsSelectedVidPID = val;
			exMap.put("tsSelectedVidPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_SELECTED_AUD_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[16][2] & 0xff,
			statusBytes[16][3] & 0xff);
		if (tsSelectedAudPid != val) {
			tsSelectedAudPid = val;
			exMap.put("tsSelectedAudPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_REF_MISMATCH(Map exMap) {
		// Only this row is checked for null. The other rows are dereferenced directly.
		if (statusBytes[17] != null) {
			int val = statusBytes[17][2] & 0x01;
			// When optFS is 0 the card bit is ignored and 2 is reported.
			if (optFS == 0) {
				// reported as not applicable when optFS is 0
				val = 2;
			}
			if (refMismatch != val) {
				refMismatch = val;
				exMap.put("avRefMis",
					ServiceConstants.IntegerParams[val]);
				// Alarm mapping: 1 raises, 0 clears, and the forced value 2 sends -1.
				dispatchAlarm(logID_RefMismatch, (val==1 ? 1 : (val==0 ? 0 : -1)));
				parse_INPUT_STATUS(exMap);
			}
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_BOARD_REV(Map exMap) {
		// The byte is not masked and is sent on every call, whether or not it changed.
		exMap.put("dBoardRev",
			new MTParameter(String.valueOf(statusBytes[18][2]), 1, true, 1));
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_INPUT_TYPE(Map exMap) {
		// The value 4 is used whenever tsInput_status is not 2, and it lies outside the 0..3 range
		// that is read from the card.
		int val = 4;
		if (tsInput_status == 2) {
			val = checkRange(statusBytes[19][2] & 0xFF, 0, 3);
		}
		if (tsInputType != val) {
			tsInputType = val;
			exMap.put("dTSInputType",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SELECTED_VID_STREAM_ENCRYPTION(Map exMap) {
		// An empty row is skipped entirely, so the previous value and alarm stay as they are.
		if (statusBytes[20].length == 0) {
			return ;
		}
		// The value 2 is used when there is no TS input, and it stays separate from the 0/1 bit.
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[20][2] & 0x01;
		}
		if (tsEncryption != val) {
			tsEncryption = val;
			// This call comes after tsEncryption is stored, so any read of that field inside it
			// gets the new value.
			parse_INPUT_STATUS(exMap);
			exMap.put("dTSEncryption",
				ServiceConstants.IntegerParams[val]);
			// Alarm mapping: 1 (encrypted) sends 1, 2 (no TS input) sends -2, and 0 sends -1.
			dispatchAlarm(logID_Encryption, (tsEncryption == 1 ? 1 : (tsEncryption == 2 ? -2 : -1)));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TS_LIMIT_ERR_STATUS(Map exMap) {
		int val = -1;
		if (tsInput_status == 2) {
			// The byte is not masked, so card values 0x80..0xFF arrive as negatives. 0xFF reads as
			// -1, the same value used when there is no TS input.
			val = statusBytes[21][2];
		}
		if (tsLimitErr != val) {
			tsLimitErr = val;
			exMap.put("dTSLimitErr",
				new MTParameter(new Integer(val), 1, true, 1));
			// From here val is reused for the alarm level. tsLimitErr has already been given the
			// raw value, so later change checks compare raw values.
			int tsLimitErr2Tmp = 0;
			if (val == -1) {
				val = -2;
			}
			else if (val == 0) {
				val = 0;
				tsLimitErr2Tmp = 1;
			}
			else {
				val = 1;
				tsLimitErr2Tmp = 2;
			}
			// Alarm levels here are -2 when there is no TS input, 0 when the limit byte is 0 and 1
			// for any other value. dTSLimitErr2 follows as 0, 1 or 2 respectively and is
			// dispatched only when it changes.
			dispatchAlarm(logID_TSLimit, val);
			if (tsLimitErr2 != tsLimitErr2Tmp) {
				tsLimitErr2 = tsLimitErr2Tmp;
				exMap.put("dTSLimitErr2",
					ServiceConstants.IntegerParams[tsLimitErr2]);
			}
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SELECTED_AUD_TYPE(Map exMap) {
		if (statusBytes[22].length == 0) {
			return ;
		}
		int val = 4;
		// The card is read only for a TS input whose primary audio status is 1. Otherwise 4 is
		// used.
		if (tsInput_status == 2 && aud_status == 1) {
			val = statusBytes[22][2] & 0xFF;
			// Card codes map as 1->0, 2->1, 3->2, 0->4 and anything else ->3. The result indexes
			// AUD_TYPES and IntegerParams, so both need at least five entries.
			if (val == 1) {
				val = 0;
			} else if (val == 2) {
				val = 1;
			} else if (val == 3) {
				val = 2;
			} else if (val == 0) {
				val = 4;
			} else {
				val = 3;
			}
		}
		if (selAudType != val) {
			selAudType = val;
			exMap.put("aSelSudType",
				ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudioType, AUD_TYPES[val]);
			// The AC3 detail parsers branch on selAudType. They run only after it has been stored,
			// so they use the new type.
			parse_AC3Service(exMap);
			parse_AC3SrcChannel(exMap);
			parse_LFEPresence(exMap);
			parse_SampleRate(exMap);
			parse_BitRate(exMap);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_ETH_PORT_STATUS(Map exMap) {
		int val = statusBytes[23][2] & 0x01;
		if (invalidIP != val) {
			invalidIP = val;
			exMap.put("dEthPortStatus2",
				ServiceConstants.IntegerParams[val]);
			// The alarm is inverted, so bit value 1 sends 0 and bit value 0 sends 1.
			dispatchAlarm(logID_EthStatus, (val == 1 ? 0 : 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_PCR_CLOCK_RCVRY_PROBLEM(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[24][2] & 0x01;
		}
		if (pcrProblem != val) {
			pcrProblem = val;
			exMap.put("dPCRRecoveryProblem",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_INPUT_STATUSES(Map exMap) {
		int val = statusBytes[25][2] & 0x01;
		if (asi1Carrier != val) {
			asi1Carrier = val;
			exMap.put("dInputStatusASI1",
				ServiceConstants.IntegerParams[val]);
		}
		// Byte 2 carries four flags: bit 0 ASI1, bit 1 ASI2, bit 2 ETH and bit 3 tuner. For
		// example, 0x05 gives ASI1=1, ASI2=0, ETH=1 and tuner=0.
		val = (statusBytes[25][2] >> 1) & 0x01;
		if (asi2Carrier != val) {
			asi2Carrier = val;
			exMap.put("dInputStatusASI2",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[25][2] >> 2) & 0x01;
		if (eth1Carrier != val) {
			eth1Carrier = val;
			exMap.put("dInputStatusETH",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[25][2] >> 3) & 0x01;
		if (tunerCarrier != val) {
			tunerCarrier = val;
			exMap.put("dInputStatusTuner",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_CC_PRESENCE(Map exMap) {
		if (statusBytes[26].length == 0) {
			return ;
		}
		int val = 0;
		// Input status 0 or 0x11 forces the flag to 0 whatever the card reports.
		if (input_status == 0 || input_status == 0x11) {
			val = 0;
		} else {
			val = statusBytes[26][2] & 0x01;
		}
		if (ccPresence1 != val) {
			ccPresence1 = val;
			exMap.put("dCCPresence1",
				ServiceConstants.IntegerParams[val]);
		}

		if (input_status == 0 || input_status == 0x11) {
			val = 0;
		} else {
			val = (statusBytes[26][2] >> 1) & 0x01;
		}
		if (ccPresence2 != val) {
			ccPresence2 = val;
			exMap.put("dCCPresence2",
				ServiceConstants.IntegerParams[val]);
		}

		// Overall CC presence is 1 when either of the two channels reports it.
		val = ((ccPresence1 == 1 || ccPresence2 == 1) ? 1 : 0);
		if (ccPresence != val) {
			ccPresence = val;
			exMap.put("dCCPresence",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_CARD_MODEL(Map exMap) {
		int val = checkRange(statusBytes[27][2] & 0xFF, 0, 3);
		if (cardModel != val) {
			cardModel = val;
			// This runs before the new model is dispatched and before the input selections are
			// rebuilt, with cardModel already holding the new value.
			updateAudioDependency(exMap);
			exMap.put("dCardModelVal",
				ServiceConstants.IntegerParams[val]);
			// build Video/Audio Input Selection
			buildInputSelections(exMap);
			// Only model 0 receives this two-choice ETH mode list. Other models keep whatever
			// dEthMode_INFO already holds.
			if (cardModel == 0) {
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf.name = "ETH Mode";
				chInf.choices = new MTChoice[2];
				chInf.choices[0] = new MTChoice("Disabled", null, true);
				chInf.choices[1] = new MTChoice("Output", null, true);
				exMap.put("dEthMode_INFO", new MTParameter(chInf, 22, true, 2));
			}
			processETHControl_Info(exMap);
			parse_I_ETH_MODE(exMap, true);
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Status(Map exMap) {
		String s = getIPAddressStatus(28);
		exMap.put("dIPAddressStatus",
			new MTParameter(s, 1, true, 1));
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Mask_Status(Map exMap) {
		String s = getIPAddressStatus(34);
		exMap.put("dIPMaskStatus",
			new MTParameter(s, 1, true, 1));
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_CARD_IP_Gateway_Status(Map exMap) {
		String s = getIPAddressStatus(35);
		exMap.put("dIPGatewayStatus",
			new MTParameter(s, 1, true, 1));
	}

	/**
	 * Builds an IP string from the proper command status bytes.
	 * @param idx the index of the command status in the status array.
	 * @return the IP string.
	 */
	private String getIPAddressStatus(int idx) {
		StringBuffer sb = new StringBuffer();
		int x;
		for (int i = 0; i < 3; i ++) {
			x = checkRange(statusBytes[idx][2 + i] & 0xFF, 0, 255);
			sb.append(x);
			sb.append(".");
		}
		x = checkRange(statusBytes[idx][5] & 0xFF, 0, 255);
		sb.append(x);
		return sb.toString();
	}


	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_AC3Service(Map exMap) {
		// Nothing is sent until a primary audio type has been parsed at least once.
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			val = checkRange(statusBytes[29][2] & 0x0F, 0, 8);
		} else {
			// For any audio type other than 1, the last index of AC3_SERVICES is used.
			val = AC3_SERVICES.length - 1;
		}
		if (ac3Service != val) {
			ac3Service = val;
			exMap.put("aAC3Service",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_AC3SrcChannel(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			// The low three bits give 0..7.
			val = statusBytes[30][2] & 0x07;
		} else {
			// For any audio type other than 1, the last index of AC3_SRC_CHANNELS is used.
			val = AC3_SRC_CHANNELS.length - 1;
		}
		if (ac3SrcChannel != val) {
			ac3SrcChannel = val;
			exMap.put("aAC3SrcChannel",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_LFEPresence(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			val = statusBytes[31][2] & 0x01;
		} else {
			val = 0;
		}
		if (lfePresence != val) {
			lfePresence = val;
			exMap.put("aLFEPresence",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SampleRate(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		// Types 0..2 read the card's rate. Types 3 and 4 report 3.
		if (selAudType <= 2) {
			val = checkRange(statusBytes[32][2] & 0x0F, 0, 2);
		} else {
			val = 3;
		}
		if (sampleRate != val) {
			sampleRate = val;
			exMap.put("aSampleRateOutAES1",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_BitRate(Map exMap) {
		if (selAudType == -1) {
			return ;
		}
		int val = 0;
		if (selAudType == 1) {
			val = getLittleEndian(
				statusBytes[33][2] & 0xff,
				statusBytes[33][3] & 0xff);
		} else {
			val = -1; // Not Applicable
		}
		if (bitRate != val) {
			bitRate = val;
			// The stored aBitRate_INFO parameter is changed in place and sent again. It must exist
			// and hold an MTStatusInfo with at least one status entry. For example, 384 shows as
			// "384 kbps" and -1 shows as "N/A".
			MTParameter p = (MTParameter)parameters.get("aBitRate_INFO");
			MTStatusInfo info = (MTStatusInfo)p.getValue();
			info.status[0].message = (val == -1 ? "N/A" : String.valueOf(val) + " kbps");
			exMap.put("aBitRate_INFO", p);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_VIDEO_MPEG_TYPE(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[36][2] & 0x01;
		}
		if (vidMpegType != val) {
			vidMpegType = val;
			exMap.put("vMpegType",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_PSIP_PRESENCE_VALIDITY(Map exMap) {
		int val = 2;
		if (tsInput_status == 2) {
			val = statusBytes[37][2] & 0x01;
		}
		// Sent on every call without a change check.
		exMap.put("vPsipPresValid",
			new MTParameter(new Integer(val), 1, true, 1));
	}

	/**
	 * Dispatches the AFD input status and updates the AFD presence, if different from the previous one.
	 */
	private void parse_AFD_IN_STATUS(Map exMap) {
		int tmp = statusBytes[38][2];
		exMap.put("vAfdStatusIn",
			new MTParameter(new Integer(tmp), 1, true, 1));
		// The raw byte is sent as is. Presence is 0 for -1 or 0 and 1 for any other value.
		if ((tmp == -1) || (tmp == 0)) {
			tmp = 0;
		}
		else {
			tmp = 1;
		}
		if (afdPresence != tmp) {
			afdPresence = tmp;
			exMap.put("vAfdPresence2222",
				ServiceConstants.IntegerParams[tmp]);
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_AFD_OUT_STATUS(Map exMap) {
		exMap.put("vAfdStatusOut",
			new MTParameter(new Integer(statusBytes[39][2]), 1, true, 1));
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_TYPE(Map exMap) {
		if (statusBytes[40].length == 0) {
			return ;
		}
		int val = 4;
		// The card is read only for a TS input whose secondary audio status is 1, with the same
		// code mapping as the primary type.
		if (tsInput_status == 2 && secAudStatus == 1) {
			val = statusBytes[40][2] & 0xFF;
			if (val == 1) {
				val = 0;
			} else if (val == 2) {
				val = 1;
			} else if (val == 3) {
				val = 2;
			} else if (val == 0) {
				val = 4;
			} else {
				val = 3;
			}
		}
		if (selAudType2 != val) {
			selAudType2 = val;
			exMap.put("aSecAudType",
				ServiceConstants.IntegerParams[val]);
			parse_SEC_AUD_AC3_SERVICE(exMap);
			parse_SEC_AUD_AC3_SRC_CH(exMap);
			parse_SEC_AUD_AC3_LFE_PRES(exMap);
			parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
			parse_SEC_AUD_AC3_BIT_RATE(exMap);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_STATUS(Map exMap) {
		int val;
		// Model 1 always reports 4. Other models read the card only when tsInput_status is 2, and
		// otherwise report 3.
		if (cardModel == 1) {
			val = 4;
		} else {
			if (tsInput_status == 2) {
				val = checkRange(statusBytes[41][2] & 0xFF, 0, 2);
			} else {
				val = 3;
			}
		}
		if (secAudStatus != val) {
			secAudStatus = val;
			exMap.put("aSecAudStatus",
				ServiceConstants.IntegerParams[val]);
			// The secondary audio type depends on secAudStatus, so it is re-evaluated whenever the
			// status changes.
			parse_SEC_AUD_TYPE(exMap);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_PID(Map exMap) {
		int val = getLittleEndian(
			statusBytes[42][2] & 0xff,
			statusBytes[42][3] & 0xff);
		if (tsSelectedAud2Pid != val) {
			tsSelectedAud2Pid = val;
			exMap.put("tsSelectedAudAuxPid",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SERVICE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = checkRange(statusBytes[43][2] & 0x0F, 0, 8);
		} else {
			val = AC3_SERVICES.length - 1;
		}
		if (ac3Service_sec != val) {
			ac3Service_sec = val;
			exMap.put("aSecAudAc3Service", 
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SRC_CH(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = statusBytes[44][2] & 0x07;
		} else {
			val = AC3_SRC_CHANNELS.length - 1;
		}
		if (ac3SrcChannel_sec != val) {
			ac3SrcChannel_sec = val;
			exMap.put("aSecAudAc3SrcCH", 
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_LFE_PRES(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = statusBytes[45][2] & 0x01;
		} else {
			val = 0;
		}
		if (lfePresence_sec != val) {
			lfePresence_sec = val;
			exMap.put("aSecAudAc3LFEPres",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_SAMPL_RATE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 <= 2) {
			val = checkRange(statusBytes[47][2] & 0x0F, 0, 2);
		} else {
			val = 3;
		}
		if (sampleRate_sec != val) {
			sampleRate_sec = val;
			exMap.put("aSecAudAc3SamplRate",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_SEC_AUD_AC3_BIT_RATE(Map exMap) {
		if (selAudType2 == -1) {
			return ;
		}
		int val = 0;
		if (selAudType2 == 1) {
			val = getLittleEndian(
				statusBytes[47][2] & 0xff,
				statusBytes[47][3] & 0xff);
		} else {
			val = -1; // Not Applicable
		}
		if (bitRate_sec != val) {
			bitRate_sec = val;
			// The stored aSecAudAc3BitRate_INFO is changed in place, like the primary bit rate. It
			// must already exist with a status[0] entry.
			MTParameter p = (MTParameter)parameters.get("aSecAudAc3BitRate_INFO");
			MTStatusInfo info = (MTStatusInfo)p.getValue();
			info.status[0].message = (val == -1 ? "N/A" : String.valueOf(val) + " kbps");
			exMap.put("aSecAudAc3BitRate_INFO", p);
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_ADVISORY_VCHIP(Map exMap) {
		// The whole row, including bytes 0 and 1, is sent on every call.
		byte [] b = statusBytes[48];
		exMap.put("vAdvisoryVship",
			new MTParameter(b, 1, true, 1));
	}

	private void parse_TR101_290_WARNING(Map exMap) {
	}

	private void parse_TR101_290_ERROR(Map exMap) {
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TUNER_CURRENT_MODULATION(Map exMap) {
		// Card modulation codes 1..3 become indexes 0..2.
		int val = checkRange(statusBytes[51][2], 1, 3) - 1;
		if (tunerModulation != val) {
			tunerModulation = val;
			exMap.put("dTunerCurrentModulation",
				ServiceConstants.IntegerParams[val]);
		}
	}

	/**
	 * Dispatches the parameter value.
	 */
	private void parse_TUNER_SELECTED_FREQ(Map exMap) {
		byte[] b = statusBytes[52];
		// Rows shorter than six bytes are ignored, and the last frequency stays shown.
		if (b.length >= 6) {
			// This is a 32-bit little-endian value from bytes 2..5. For example, 40 42 0F 00 gives
			// 0x000F4240 = 1000000. If bit 7 of byte 5 is set, the int is negative.
			int val =   (b[2] & 0xff) |
						((b[3] & 0xff) << 8) |
						((b[4] & 0xff) << 16) |
						((b[5] & 0xff) << 24); // little-endian
			exMap.put("dTunerCurrentFreq",
				new MTParameter(new Integer(val), 1, true, 1));
		}
	}

	/**
	 * Updates and dispatches the parameter value, if different from the previous one. 
	 */
	private void parse_TUNER_CH_LOCK_STATE(Map exMap) {
		// Bit 0 is the signal state and bit 1 is the lock state.
		int val = statusBytes[53][2] & 0x01;
		if (tunerChSignal != val) {
			tunerChSignal = val;
			exMap.put("dTunerCH_SignalState",
				ServiceConstants.IntegerParams[val]);
		}
		val = (statusBytes[53][2] >> 1) & 0x01;
		if (tunerChLock != val) {
			tunerChLock = val;
			exMap.put("dTunerCH_LockState",
				ServiceConstants.IntegerParams[val]);
		}
	}
}
