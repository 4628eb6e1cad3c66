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
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MTDensiteService_64 extends MTDensiteCardService2 implements
		AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,
		GenericControlParameterListener {

	public static final String[] AFD_STR2;
	private int audioDelayVal = -1;
	private int rs422EmbedVal = -1;
	private int gpiModeVal = -1;
	private boolean delayProgressif = false;

	private byte[][] AES_PROC = new byte[8][4];
	// AES_PROC[index][1]=Level Left
	// AES_PROC[index][2]=Level Right
	// AES_PROC[index][3]=Param
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private int[] ap_Lock = { -1, -1, -1, -1, -1, -1, -1, -1 }; // 0=UNLOCK,
																// 1=LOCK
	private int[] diff_val = new int[8];
	private static final String[] AES_PROC_KEYS;
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private int serviceVersion = -1;
	private int afdMode = -1;
	private int lastInsertedAfdValue = -1;
	private int afdValue = -1;
	private int afdPresence = -1;
	private int afdStatusValue = -1;
	private DensiteGPISupportedAlarm logID_AFD;
	private StatusLogAlarm logID_inputAFDMode;
	private int namedrop_mode = -1;
	private int ndEffType = -1;
	private GenericControlParameterClass ndEffDur;
	protected Vector showIDPresets;
	protected Vector logoIDPresets;
	private boolean afd_vli_supported = false;
	static MTChoice[] choicesAFD_F_HD;
	static MTChoice[] choicesAFD_F_SD;

	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		int idx = -1;
		if (source == ndEffDur) {
			sendEffectMsg(val, ndEffType, "dNameDropSysLogoEffDur");
			return;
		}
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (source == param_AP_LVL[i]) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			int idxAes = idx / 2;
			int levelL, levelR;

			// When the pair is locked, the other channel follows at a fixed offset of diff_val,
			// clamped to 0..216, and the moved channel is shifted back so the offset is kept. For
			// example, with diff_val 10, setting left to 5 gives right -5, clamped to 0, so left
			// becomes 10.
			if (ap_Lock[idx / 2] == 1) {
				int oVal = 0;
				if (idx % 2 == 0) {
					oVal = val - diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[idx / 2];
					}
					levelL = val;
					levelR = oVal;
				} else {
					// The right channel is moved here, so the left follows at val + diff_val. For
					// example, with diff_val 10, setting right to 210 gives left 220, clamped to
					// 216, so right becomes 206.
					oVal = val + diff_val[idx / 2];
					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[idx / 2];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[idx / 2];
					}
					levelR = val;
					levelL = oVal;
				}
			} else {
				// Even indexes are left levels and odd indexes are right levels of AES pair idx /
				// 2. The untouched side is resent from its last stored level.
				if (idx % 2 == 0) {
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				} else {
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}
			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3],
					AES_PROC_KEYS[idxAes]);
		}
	}

	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("aEmbedType_INFO"), isSD, null);
		if (p != null)
			exMap.put("aEmbedType_INFO", p);
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters
				.get("dDVITCLine_INFO"), isSD, null);
		if (p != null)
			exMap.put("dDVITCLine_INFO", p);
		p = ServiceParamTool
				.changeParamInfo((MTParameter) parameters
						.get("dVITCDuplicate_INFO"), isSD, null);
		if (p != null)
			exMap.put("dVITCDuplicate_INFO", p);
		if (!afd_vli_supported) {
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("aRs422MetaLine_INFO"), !isSD, null);
			if (p != null)
				exMap.put("aRs422MetaLine_INFO", p);
		}

		p = (MTParameter) parameters.get("aRs422Embed_INFO");
		if (p != null) {
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			if (!afd_vli_supported) {
				// Choice 2 of aRs422Embed is offered only in HD. When the stored value is 2, the
				// map receives 0 instead.
				info.choices[2].active = !isSD;
				exMap.put("aRs422Embed_INFO", p);
				if (rs422EmbedVal == 2)
					exMap.put("aRs422Embed", ServiceConstants.IntegerParams[0]);
			}
		}
		if (serviceVersion >= 900) {
			p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("dGPIEmbedMode_INFO"), isSD || namedrop_mode == 0,
					null);
			if (p != null)
				exMap.put("dGPIEmbedMode_INFO", p);

			p = ServiceParamTool
					.changeParamInfo((MTParameter) parameters
							.get("dGPIEmbed1_INFO"), isSD
							|| (namedrop_mode == 0 && gpiModeVal == 0), null);
			if (p != null)
				exMap.put("dGPIEmbed1_INFO", p);
			p = ServiceParamTool
					.changeParamInfo((MTParameter) parameters
							.get("dGPIEmbed2_INFO"), isSD
							|| (namedrop_mode == 0 && gpiModeVal == 0), null);
			if (p != null)
				exMap.put("dGPIEmbed2_INFO", p);
		}
		if (afd_vli_supported) {
			if (isSD) {
				p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				// The length of the installed choice list shows which set is active, so the swap
				// runs only once per SD/HD change. F2 follows F1 without its own check.
				if (chInfo.choices.length == choicesAFD_F_HD.length) {
					chInfo.choices = choicesAFD_F_SD;
					exMap.put("dAFDLineF1_AFD_INFO", p);
					p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
					chInfo = (MTChoiceInfo) p.getValue();
					chInfo.choices = choicesAFD_F_SD;
					exMap.put("dAFDLineF2_AFD_INFO", p);
				}
			} else {
				p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				if (chInfo.choices.length == choicesAFD_F_SD.length) {
					chInfo.choices = choicesAFD_F_HD;
					exMap.put("dAFDLineF1_AFD_INFO", p);
					p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
					chInfo = (MTChoiceInfo) p.getValue();
					chInfo.choices = choicesAFD_F_HD;
					exMap.put("dAFDLineF2_AFD_INFO", p);
				}
			}
		}
	}

	private void checkProgressifFormat(int nFormat, HashMap exMap) {
		// Formats 0, 1, 2, 3, 5, 7 and 9 use the progressive delay list. The list is rebuilt only
		// when this state changes.
		if ((nFormat == 0) || (nFormat == 1) || (nFormat == 2)
				|| (nFormat == 3) || (nFormat == 5) || (nFormat == 7)
				|| (nFormat == 9)) {
			if (!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		} else {
			if (delayProgressif) {
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}

	private void updateDelayProgressif(HashMap exMap) {
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "AES Delay";
		if (delayProgressif) {
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);
			// Progressive formats offer whole frames only, so the half-frame index is halved. For
			// example, 3 (1.5 frames) becomes 1 (1 frame).
			exMap.put("aGlobalDelay",
					ServiceConstants.IntegerParams[audioDelayVal / 2]);
		} else {
			chInf.choices = new MTChoice[7];
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay",
					ServiceConstants.IntegerParams[audioDelayVal]);
		}
		exMap.put("aGlobalDelay_INFO",new MTParameter(chInf, 22
				, true, 2));
	}

	@Override
	public Object getParameter(Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if (fdata.actionType == 100) {				
				fdata = new MTFirmwareData(majorVersion,middleVersion, minorVersion,101);
				return fdata;
			} else if (fdata.actionType == 102) {				
				fdata = new MTFirmwareData(103);
				return fdata;
			} else if (fdata.actionType == 105) {
				// This reports the profile write status: 106 if the write failed, 107 if it is
				// still waiting for the acknowledge, 108 if it is done.
				int x=105;				
				if (writeProfileFailed)
					x = 106;
				else
					if (waitForWritingProfile)
						x = 107;
					else
						x = 108;					
				return new MTFirmwareData(x);
			}
		} else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		} else if (paramID.equals("dLongID"))
			return data.token;
		return super.getParameter(paramID);
	}

	private MTProfileData getProfileData(MTProfileData param) {
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			msg = new byte[] { 0x00, 0x14 };
		else {
			// User presets 1 to 5 map to slot byte 0 to 4. An unknown preset returns null without
			// sending anything.
			msg = new byte[] { (byte) 0x11, (byte) 0x35, 0x00 };
			if (param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 0;
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = 1;
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = 2;
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = 3;
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = 4;
			else
				return null;
		}
		// The flag is set before the command is sent, so a fast reply is not dropped by the guard
		// in the reply handlers.
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE = 15000;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			setCommand(20, msg, "PROFILE_GET",
					true);
		else
			setCommand(4405, msg, "PROFILE_GET", true);
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra = new HashMap();
			if (alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			if (serviceVersion >= 900) {
				extra.put("PROFILE_EXCLUDED_DATA", new Vector[] { showIDPresets,
						logoIDPresets });
			}
			pData.parameters = extra;
		}
		synchronized (waitProfileObject) {
			// The wait is 30 polls of 500 ms, about 15 s, to match the raised TIMEOUT_ON_RECEIVE.
			// On timeout, pData is returned with data still null.
			while (waitForProfile && counter++ < 30) {
				try {
					waitProfileObject.wait(500);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// The default receive timeout is restored after the wait.
		TIMEOUT_ON_RECEIVE = 3000;
		return pData;
	}

	private boolean _0015(MTDensiteCommand message, HashMap exMap) {
		if (!waitForProfile)
			return false;
		pData.data = message.message;
		synchronized (waitProfileObject) {
			// The flag is cleared without a notify, so the waiting thread sees it at its next 500
			// ms wake-up.
			waitForProfile = false;
		}
		return false;
	}

	// The first byte of the answer is skipped before storing the profile data
	private boolean _1136(MTDensiteCommand message,
			HashMap exMap) {
		if (!waitForProfile)
			return false;
		byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}
		return false;
	}

	private void setProfileData(MTProfileData param) {
		byte[] msg;
		byte[] newData = (byte[]) param.data;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			// The data follows a 4-byte header. The last header byte depends on whether
			// serviceVersion is at least 900.
			msg = new byte[newData.length + 4];
			msg[0] = (byte) 0x00;
			msg[1] = (byte) 0x16;
			msg[2] = (byte) 0x00;
			if (serviceVersion >= 900)
				msg[3] = (byte) 0x2e;
			else
				msg[3] = (byte) 0x29;
			System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
			msg = new byte[newData.length + 3];
			msg[0] = (byte) 0x11;
			msg[1] = (byte) 0x37;
			if (param.presetID.equals(MTProfileData.USER1_PROFILE))
				msg[2] = 0;
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
				msg[2] = 1;
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
				msg[2] = 2;
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
				msg[2] = 3;
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
				msg[2] = 4;
			else
				return;
			System.arraycopy(newData, 0, msg, 3, newData.length);
		}
		TIMEOUT_ON_RECEIVE=15000;
		// The failure flag is reset and the wait flag is set before the command is sent, so a
		// status poll (action 105) never reports an earlier result.
		writeProfileFailed=false;
		waitForWritingProfile=true;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			setCommand(22, msg, "PROFILE_SET",
					false);
		else
			setCommand(4407, msg, "PROFILE_SET", false);
		int counter = 0;
		
		// ackReception clears waitForWritingProfile. If it is still set after about 15 s, the
		// write is marked failed and the extra profile parameters are not applied.
		synchronized (waitWritingProfileObject) {
			while(waitForWritingProfile&&counter++<30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if (waitForWritingProfile)
				writeProfileFailed=true;
			else
			{
				if ((param.parameters!=null)&&(param.presetID.equals(MTProfileData.CURRENT_PROFILE)))
					setExtraProfileParameters(param.parameters);
			}
		}
		TIMEOUT_ON_RECEIVE=3000;
	}

	private void setExtraProfileParameters(HashMap params) {
		Iterator it = params.keySet().iterator();
		while(it.hasNext())
		{
			String k = (String)it.next();
			if (k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup,null);
			}
			else if (k.equals("PROFILE_EXCLUDED_DATA"))
			{
				// Index 0 holds the show ID presets and index 1 holds the logo ID presets, in the
				// order getProfileData stores them.
				Vector[] x = (Vector[]) params.get(k);
				setShowIDMap(null, x[0]);
				setLogoIDMap(null, x[1]);
			}
		}
	}

	@Override
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {			
			if (waitForWritingProfile)
				waitForWritingProfile = false;
		}
	}

	private boolean _1301(MTDensiteCommand message, HashMap exMap) {
		boolean ret = false;
		// Byte 0 is the mode, and anything outside 0..3 is treated as 0. Byte 1's low nibble is
		// the value.
		int v = message.message[0];
		if (v < 0 || v > 3)
			v = 0;
		if (afdMode != v) {
			afdMode = v;
			exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
			ret = true;
			MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters
					.get("dAFDValue_INFO"), afdMode > 1, null);
			if (p != null)
				exMap.put("dAFDValue_INFO", p);
		}
		// Below mode 2 the value is shown as 14, but the received value is kept for later writes
		if (afdMode < 2) {
			v = 14;
			lastInsertedAfdValue = message.message[1] & 0xf;
		} else {
			v = message.message[1] & 0xf;
			if (v < 0 || v > 13)
				v = 0;
			lastInsertedAfdValue = v;
		}
		if (afdValue != v) {
			afdValue = v;
			exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
			ret = true;
		}
		// Any change clears the current AFD preset marker, because disableIt is true.
		if (ret)
			updatePresets(false, true, exMap);
		return ret;
	}

	private void setAFDMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				afdMode, 0, 3);
		// Integer.MAX_VALUE from getNewIntVal means nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;
		// A mode change resends the last received value so it is not replaced.
		sendAFDMsg(v, lastInsertedAfdValue, "dAFDMode");
	}

	private void setAFDValue(String type, Object val) {
		if (afd_vli_supported)
			setAFDValue2(type, val);
		else
			setAFDValue1(type, val);
	}

	private void setAFDValue1(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				afdValue, 0, 13);
		if (v == Integer.MAX_VALUE)
			return;
		sendAFDMsg(afdMode, v, "dAFDValue");
	}

	private void sendAFDMsg(int mode, int val, String key) {
		byte[] msg = new byte[4];
		msg[0] = (byte) 0x13;
		msg[1] = (byte) 0x02;
		msg[2] = (byte) mode;
		msg[3] = (byte) val;
		setCommand(4866, msg, key, false);
	}

	private boolean _1304(MTDensiteCommand message, HashMap exMap) {
		// Presence is bit 0. The AFD alarm is raised (1) when AFD is absent.
		int v = message.message[0] & 1;
		if (v < 0 || v > 1)
			v = 0;
		if (afdPresence != v) {
			afdPresence = v;
			exMap.put("dAFDStatus", ServiceConstants.IntegerParams[afdPresence]);
			dispatchAlarm(logID_AFD, afdPresence == 0 ? 1 : 0);
		}
		if (afdPresence == 0)
			v = 14;
		else {
			// The low 5 bits give the value. Anything above 13 shows as 14, and AFD_STR2 is only
			// indexed for 0..13.
			v = message.message[1] & 0x1f;
			if (v > 13)
				v = 14;
		}
		if (afdStatusValue != v) {
			afdStatusValue = v;
			exMap.put("dAFDStatusValue",
					ServiceConstants.IntegerParams[afdStatusValue]);
		}
		String afdValue = "N/A";
		if (afdPresence == 1 && afdStatusValue <= 13)
			afdValue = AFD_STR2[afdStatusValue];
		// The input AFD log is sent on every message, with "N/A" when AFD is absent or the value
		// is out of range.
		dispatchAlarm(logID_inputAFDMode, afdValue);
		return true;
	}

	void updatePresets(boolean firstInit, boolean disableIt, HashMap map) {
		// This does nothing until all card data has been received.
		if (!allDataReady)
			return;
		Vector afdPreset = ParameterPresetPersistencyTool.readPresistantData(
				data.token, "AFD");
		String currentAfdPresetName = null;
		if (afdPreset != null) {
			// Only the first preset marked current is checked. disableIt always clears it, and
			// firstInit keeps it only if its mode and value match the card. The presets are
			// written back only when the marker is cleared.
			if (firstInit || disableIt) {
				for (int i = 0; i < afdPreset.size(); i++) {
					ParameterMap pm = (ParameterMap) afdPreset.get(i);
					if (pm.isCurrent) {
						int mode = (Integer) pm.mapContents.get("dAFDMode");
						int val = (Integer) pm.mapContents.get("dAFDValue");
						pm.isCurrent = disableIt ? false : firstInit
								&& mode == afdMode && val == afdValue;
						if (!pm.isCurrent)
							ParameterPresetPersistencyTool.writeData(data.token,
									"AFD", afdPreset);
						break;
					}
				}
			}
			for (int i = 0; i < afdPreset.size(); i++) {
				ParameterMap pm = (ParameterMap) afdPreset.get(i);
				if (pm.isCurrent) {
					currentAfdPresetName = pm.name;
					break;
				}
			}
		}
		// Both entries are put under the map's lock, so a reader that synchronizes on the map sees
		// them together.
		synchronized (map) {
			map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
			map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName,
					1, true, 1));
		}
	}
}
