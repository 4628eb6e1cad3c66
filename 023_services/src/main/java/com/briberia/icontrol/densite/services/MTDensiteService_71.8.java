package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class MTDensiteService_71 extends MTDensiteCardService2
    implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

	/**
	 * AFD Values Table
	 */
	public final static String[] AFD_STR2;

	private static final String[] AES_PROC_KEYS;

	private int audioDelayVal = -1;
	private int rs422EmbedVal = -1;
	private int gpiModeVal = -1;

	private boolean delayProgressif = false;
	/**
	 * Per AES pair, byte 1 holds the left level and byte 2 the right level. Byte 3 is resent
	 * unchanged with each level change.
	 */
	private byte[][] AES_PROC = new byte[8][4];
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

	// Ap_Locking Setting ; (1 = active (locking)/ 0 = not active)
	private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Per-pair offset of left minus right, applied only while ap_Lock for that pair is 1. The
	 * initial -1 in ap_Lock counts as unlocked.
	 */
	private int[] diff_val = new int[8];

	public void setLvl_14(String paramName, Object obj) {
		((GenericControlParameterClass)param_AP_LVL[14]).setParameterValue(paramName, (Integer) obj);
	}

	public void setLvl_15(String paramName, Object obj) {
		((GenericControlParameterClass)param_AP_LVL[15]).setParameterValue(paramName, (Integer) obj);
	}

	public void setParameterValue(GenericControlParameterClass param, int val) {
		// The name-drop effect duration is sent together with the current effect type, not as an
		// audio level.
		if(param == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}
		int idx = -1;
		// The 16 level controls come in pairs: index/2 selects the AES pair, an even index is left
		// and an odd index is right. A parameter not in the array sends nothing.
		for(int loop=0; loop<param_AP_LVL.length; loop++) {
			if(param == param_AP_LVL[loop]) {
				idx = loop;
				break;
			}
		}
		if(idx != -1) {
			int idxAes = idx / 2;
			int levelL, levelR;

			// When the pair is locked, the other channel follows so that left minus right stays
			// equal to diff_val. The partner is clamped to 0..216 by moving the edited value back.
			// Example with diff_val 10: setting left to 230 gives right 220, which clamps to 216,
			// so left is sent as 226.
			if(ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if(idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];

					if(oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if(oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}
					levelL = val;
					levelR = oVal;
				}
				else {
					oVal = val + diff_val[idx / 2];

					if(oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if(oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}
					levelR = val;
					levelL = oVal;
				}
			}
			else {
				if(idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				}
				else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}
			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3], AES_PROC_KEYS[idxAes]);
		}
	}

	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aEmbedType_INFO"), isSD, null);
		if(p != null) exMap.put("aEmbedType_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dDVITCLine_INFO"), isSD, null);
		if(p != null) exMap.put("dDVITCLine_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dVITCDuplicate_INFO"), isSD, null);
		if(p != null) exMap.put("dVITCDuplicate_INFO", p);
		// The flag is inverted here compared with the other SD/HD entries.
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aRs422MetaLine_INFO"), !isSD, null);
		if(p != null) exMap.put("aRs422MetaLine_INFO", p);
		p = (MTParameter)parameters.get("aRs422Embed_INFO");
		if(p != null) {
			MTChoiceInfo info = (MTChoiceInfo)p.getValue();
			// Choice 2 is offered only for HD. This edits the stored choice info in place before
			// publishing it.
			info.choices[2].active = !isSD;
			exMap.put("aRs422Embed_INFO", p);
			// reset the RS422 embed selection to the first choice
			if(rs422EmbedVal == 2) exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
		}
		// GPI embed controls also depend on namedrop_mode, and the two GPI inputs on gpiModeVal.
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode == 0, null);
		if(p != null) exMap.put("dGPIEmbedMode_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed1_INFO"), isSD || (namedrop_mode == 0 && gpiModeVal == 0), null);
		if(p != null) exMap.put("dGPIEmbed1_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dGPIEmbed2_INFO"), isSD || (namedrop_mode == 0 && gpiModeVal == 0), null);
		if(p != null) exMap.put("dGPIEmbed2_INFO", p);
	}

	private void checkProgressifFormat(int nFormat, HashMap exMap) {

		// These format codes select the whole-frame delay list. The list is rebuilt only when that
		// choice flips, so a repeated format adds nothing to exMap.
		if( ((nFormat == 0) || (nFormat == 1) || (nFormat == 2) || (nFormat == 3) || (nFormat == 5) || (nFormat == 7) || (nFormat == 9)) ) {
			if(!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		}
		else {
			if(delayProgressif) {
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}

	private void updateDelayProgressif(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "AES Delay";
		if(delayProgressif) {
			chInf.choices = new MTChoice[4]; // '0', '1', '2', or '3'
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);
			// audioDelayVal indexes the seven-step half-frame list, and halving maps it, e.g. 5
			// (2.5 frames) becomes 2 (2 Frames).
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[(audioDelayVal/2)]);
		}
		else {
			chInf.choices = new MTChoice[7]; // '0', '1', '2', '3', '4', '5', or '6'
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[(audioDelayVal)]);
		}
		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 2));
	}

	public Object getParameter(Object cp) {
		if(cp instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)cp;
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			} else if(fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if(fdata.actionType == 105) {
				int x = 105;
				if(writeProfileFailed) {
					// writing failed
					x = 106;
				} else if(waitForWritingProfile) {
					// still waiting for answer
					x = 107;
				} else {
					// done
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		} else if(cp instanceof MTProfileData) {
			return getProfileData((MTProfileData)cp);
		} else if(cp.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(cp);
	}

	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg;
		// The current profile is read with 0x14. User presets 1 to 5 use 0x1135 with slot 0..4 in
		// the third byte.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[] { 0, 0x14 };
		} else {
			msg = new byte[] {0x11, 0x35, 0 };
			if(param.presetID.equals(MTProfileData.USER1_PROFILE)) {
				msg[2] = 0;
			} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)) {
				msg[2] = 1;
			} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)) {
				msg[2] = 2;
			} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)) {
				msg[2] = 3;
			} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)) {
				msg[2] = 4;
			} else {
				// Unknown preset IDs return before any wait state is touched.
				return null;
			}
		}
		// Set before the request goes out so the reply handler, which ignores replies while this
		// is false, can fill pData.
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);
		// Raised for the profile exchange and set back to 3000 once the wait ends.
		TIMEOUT_ON_RECEIVE = 15000;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			setCommand(0x14, msg, "PROFILE_GET", true);
		} else {
			setCommand(0x1135, msg, "PROFILE_GET", true);
		}

		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if(alarmGrp != null) {
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			getExtraProfileParams(extra);
			pData.parameters = extra;
		}

		synchronized(waitProfileObject) {
			// The handlers clear the flag under this lock. The 500 ms timeout re-checks the flag
			// on each pass, so the wait ends after at most 30 passes, about 15 s. On timeout pData
			// is returned with null data.
			while(waitForProfile && (counter++ < 30)) {
				try { waitProfileObject.wait(500); } catch(Exception e) { e.printStackTrace(); }
			}
		}
		TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}

	protected void getExtraProfileParams(Map extra) {
	}
	
	private boolean _0015(MTDensiteCommand message, HashMap exMap) {
		if(!waitForProfile) return false;
		pData.data = message.message;
		synchronized(waitProfileObject) { waitForProfile = false; }
		return false;
	}
	// to handle augmented 1135 response (it has a first byte)
	private boolean _1136(MTDensiteCommand message, HashMap exMap) {
		if(!waitForProfile) return false;
		// Example: a 5-byte reply yields 4 bytes of profile data.
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized(waitProfileObject) { waitForProfile = false; }
		return false;
	}

	private void setProfileData(MTProfileData param) {
		byte[] msg;
		byte[] newData = (byte[])param.data;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			// The current profile gets a four-byte header. User presets get a three-byte header
			// whose last byte is the slot.
			msg = new byte[newData.length + 4];
			msg[0] = 0;
			msg[1] = 0x16;
			msg[2] = 0;
			msg[3] = 0x2e;
			System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
			msg = new byte[newData.length + 3];
			msg[0] = 0x11;
			msg[1] = 0x37;
			if(param.presetID.equals(MTProfileData.USER1_PROFILE)) {
				msg[2] = 0;
			} else if(param.presetID.equals(MTProfileData.USER2_PROFILE)) {
				msg[2] = 1;
			} else if(param.presetID.equals(MTProfileData.USER3_PROFILE)) {
				msg[2] = 2;
			} else if(param.presetID.equals(MTProfileData.USER4_PROFILE)) {
				msg[2] = 3;
			} else if(param.presetID.equals(MTProfileData.USER5_PROFILE)) {
				msg[2] = 4;
			} else { return; }
			System.arraycopy(newData, 0, msg, 3, newData.length);
		}
		TIMEOUT_ON_RECEIVE = 15000;
		// Both flags are reset before sending, so ackReception and status query 105 reflect only
		// this write.
		writeProfileFailed = false;
		waitForWritingProfile = true;
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			setCommand(0x16, msg, "PROFILE_SET", false);
		} else {
			setCommand(0x1137, msg, "PROFILE_SET", false);
		}

		int counter = 0;
		synchronized(waitWritingProfileObject) {
			while(waitForWritingProfile && (counter++ < 30)) {
				try { waitWritingProfileObject.wait(500); } catch(Exception e) { e.printStackTrace(); }
			}
			// Still waiting after about 15 s counts as a failed write. Extra parameters are
			// applied only after an acknowledgement, and only to the current profile.
			if(waitForWritingProfile) {
				writeProfileFailed = true;
			} else {
				if(param.parameters != null) {
					if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
						setExtraProfileParameters(param.parameters);
					}
				}
			}
		}
		TIMEOUT_ON_RECEIVE = 3000;
	}

	protected void setExtraProfileParameters(HashMap params) {
		Iterator it = params.keySet().iterator();
		while(it.hasNext()) {
			String k = (String)it.next();
			if(k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}

	private Object waitProfileObject = new Object();
	private boolean waitForProfile;
	private MTProfileData pData;
	private Object waitWritingProfileObject = new Object();
	private boolean waitForWritingProfile;
	private boolean writeProfileFailed;

	protected void ackReception() {
		synchronized(waitWritingProfileObject) {
			// Clears the flag under the lock the writer polls, which ends the wait in
			// setProfileData.
			if(waitForWritingProfile) waitForWritingProfile = false;
		}
	}

//	Business Rules for 0071
//
//	1.	If the mode setting is 2 or 3 then the operator is able to insert an AFD value
//		in the range 0 to 13. The AFD value is inserted in the serial stream.
//	2.	If the mode setting is 0 or 1 the operator can set the AFD value 
//		but a NULL value (value 14) is that inserted in the stream.
//	3.	In the Meta display if the Presence field = 1 the AFD plain text must be shown (values 0 to 13). 
//		If the Presence field = 0 then a NULL value must be shown (value 14).

	private int afdMode = -1;
	private int lastInsertedAfdValue = -1;

	private boolean _1301(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// update AFD mode
		int v = message.message[0];
		if(v < 0 || v > 3)
			v = 0;
		if(afdMode != v) {
			afdMode = v;
			exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret = true;
			// The value editor is enabled only in modes 2 and 3, per rule 1.
			MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), afdMode > 1, null);
			if(p != null) exMap.put("dAFDValue_INFO", p);
		}

		// update AFD Value
		if(afdMode < 2) {
			// in modes 0 and 1 a NULL value is shown (value 14)
			v = 14;
			// save what we send
			lastInsertedAfdValue = message.message[1] & 0x0f;
		} else {
			// Otherwise, AFD value exposed
			v = message.message[1] & 0x0f;
			// After the four-bit mask only 14 and 15 exceed the range, and both show as 0.
			if(v < 0 || v > 13) v = 0;
			// save what we send
			lastInsertedAfdValue = v;
		}
		if(afdValue != v) {
			afdValue = v;
			exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret = true;
		}
		// Any change reported by the device marks the stored current preset as no longer current.
		if(ret) updatePresets(false, true, exMap);
		return ret;
	}

	public void setAFDMode(String paramName, Object val) {
		// Integer.MAX_VALUE from the parser means nothing to send. The mode stays within 0..3 and
		// travels with the last inserted value.
		int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)val).intValue(), afdMode, 0, 3);
		if(v == Integer.MAX_VALUE) return;
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}
	public void setAFDValue(String paramName, Object val) {
		int v = DensiteByteParser.getNewIntVal(paramName, ((Integer)val).intValue(), afdValue, 0, 13);
		if(v == Integer.MAX_VALUE) return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}

	private void sendAFDMsg(int mode, int val, String key) {
		// write AFD mode and value
		byte[] msg = new byte[4];
		msg[0] = 0x13;
		msg[1] = 0x02;
		msg[2] = (byte)mode;
		msg[3] = (byte)val;
		setCommand(0x1302, msg, key, false);
	}

	private int afdValue = -1;
	private int afdPresence = -1;
	private int afdStatusValue = -1;
	private OverallStatusSupportedAlarm logID_AFD;
	private StatusLogAlarm logID_inputAFDMode;
	private int namedrop_mode = -1;
	private int ndEffType = -1;
	private GenericControlParameterClass ndEffDur;

	private boolean _1304(MTDensiteCommand message, HashMap exMap) {
		// update AFD presence
		int v = message.message[0] & 0x01;
		if(v < 0 || v > 1) {
			v = 0;
		}
		if(afdPresence != v) {
			afdPresence = v;
			// Presence is bit 0 only. The META alarm that follows gets 1 when AFD is absent.
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			// and dispatch this to alarms for META
			dispatchAlarm(logID_AFD, afdPresence == 0 ? 1 : 0);
		}
		// update AFD Value
		if(afdPresence == 0) {
			// In the Meta display a NULL value must be shown (value 14).
			v = 14;
		} else {
			// Otherwise, AFD value exposed
			v = message.message[1] & 0x1f;
			// out-of-range values are shown as NULL
			if(v > 13) v = 14;
		}
		if(afdStatusValue != v) {
			afdStatusValue = v;
			exMap.put("dAFDStatusValue", ServiceConstants.IntegerParams[afdStatusValue]);
		}
		// This local shadows the afdValue field and only carries the alarm text.
		String afdValue = "N/A";
		// Only 0..13 index AFD_STR2. Absence or the NULL value logs "N/A".
		if(afdPresence == 1 && afdStatusValue <= 0x0d) {
			afdValue = AFD_STR2[afdStatusValue];
		}
		// and dispatch this to alarms for META
		dispatchAlarm(logID_inputAFDMode, afdValue);
		return true;
	}

	void updatePresets(boolean firstInit, boolean disableIt, HashMap map) {
		// Nothing is published until all card data has arrived.
		if(!allDataReady) return;

		Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD");
		String currentAfdPresetName = null;
		if(afdPreset != null) {
			// disableIt clears the current flag, while firstInit keeps it only if the stored mode
			// and value match the device. Only the first current preset is examined, and the store
			// is rewritten only when that flag ends false.
			if(firstInit || disableIt) {
				for(int i = 0; i < afdPreset.size(); i++) {
					ParameterMap pm = (ParameterMap)afdPreset.get(i);
					if(pm.isCurrent) {
						int mode = ((Integer)pm.mapContents.get("dAFDMode")).intValue();
						int val = ((Integer)pm.mapContents.get("dAFDValue")).intValue();
						pm.isCurrent = disableIt ? false : (firstInit && mode == afdMode && val == afdValue);
						// only write again if the value was invalidated
						if(!pm.isCurrent) ParameterPresetPersistencyTool.writeData(data.token, "AFD", afdPreset);
						break;
					}
				}
			}
			for(int i = 0; i < afdPreset.size(); i++) {
				ParameterMap pm = (ParameterMap)afdPreset.get(i);
				if(pm.isCurrent) {
					currentAfdPresetName = pm.name;
					break;
				}
			}
		}
		// update our map with values
		synchronized(map) {
			// Both entries are published even when no presets are stored, carrying null. The map
			// is locked because setAfdPresets passes the shared ServiceStateTable.
			map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
			map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName, 1, true, 1));
		}
	}

	void setAfdPresets(Vector allPresets) {
		ParameterPresetPersistencyTool.writeData(data.token, "AFD", allPresets);
		updatePresets(false, false, ServiceStateTable);
		notifyProxy();
	}

	void setAfdPreset(int[] mode_val) {
		// A preset saved while the mode hid the value holds 14. It is replaced with the last
		// inserted value, so this path never sends 14 as a value.
		sendAFDMsg(mode_val[0], mode_val[1] == 14 ? lastInsertedAfdValue : mode_val[1], "afdPreset");
	}

}
