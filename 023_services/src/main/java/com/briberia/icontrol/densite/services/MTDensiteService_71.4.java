package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MTDensiteService_71 extends
		MTDensiteCardService2 implements AMX1881_0071Interface,
		MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
	
	private static final int[] FORMATS_MASKS;
	
	private int logID_InputErrorStatus = -1;
	
	private int rearVal = -1;
	
	private int inFormat_SD = 0;
	
	private int format_IN = -1;
	
	private int signalPres = -1;
	
	private byte formatByte;
	
	private int metaDataLineType = -1;
	
	private OverallStatusSupportedAlarm logID_InputError;
	
	protected OverallStatusSupportedAlarm logID_NameDropper;
	
	protected OverallStatusSupportedAlarm logID_GPIStatus;
	
	private byte namedropByte;
	
	private int namedrop_mode = -1;
	
	private int namedrop_time = -1;
	
	private int namedrop_crawl = -1;
	
	private int namedrop_animation = -1;
	
	private int namedrop_gpi1 = -1;
	
	private int ndStatus = -1;
	
	private int ndManInsert = -1;
	
	private int ndEventType = -1;
	
	private int ndEffType = -1;
	
	private GenericControlParameterClass ndEffDur;
	
	private int ndPrime = -1;
	
	private int shwoIDVal = -1;
	
	protected Vector showIDPresets;

	private int currentshowIDIdx = -1;
	
	private int logoID = -1;
	
	private int logoID_Bottom = -1;
	
	private int logoID_Top = -1;
	
	private int logoID_Left = -1;
	
	private int logoID_Right = -1;
	
	private int currentLogoIDIdx = -1;

	protected Vector logoIDPresets;
	
	private void readLogoIDPersistency(HashMap map) {
		currentLogoIDIdx = -1;
		logoIDPresets = ParameterPresetPersistencyTool
				.readPresistantData(data.token, "LogoID");
		String[] lst = null;
		if (logoIDPresets != null && logoIDPresets.size() > 0) {
			lst = new String[logoIDPresets.size()];
			for (int i = 0; i < logoIDPresets.size(); i++) {
				// On first load only presets already marked current can stay current, and only if
				// all five stored values match the last values received.
				ParameterMap pm = (ParameterMap) logoIDPresets.get(i);
				if (pm.isCurrent) {
					int id = ((Integer) (pm.mapContents.get("dLogoID")))
							.intValue();
					int top = ((Integer) (pm.mapContents.get("dLogoTop")))
							.intValue();
					int left = ((Integer) (pm.mapContents.get("dLogoLeft")))
							.intValue();
					int bottom = ((Integer) (pm.mapContents.get("dLogoBottom")))
							.intValue();
					int right = ((Integer) (pm.mapContents.get("dLogoRight")))
							.intValue();
					pm.isCurrent = id == logoID && top == logoID_Top
							&& left == logoID_Left && right == logoID_Right
							&& bottom == logoID_Bottom;
					if (pm.isCurrent)
						currentLogoIDIdx = i;
				}
				lst[i] = pm.name;
			}
		} else {
			// With nothing stored, default presets get IDs 1..n and are written back, so the next
			// read takes the stored path.
			lst = LOGO_ID_INITIAL_NAMES;
			logoIDPresets = new Vector();
			for (int i = 0; i < lst.length; i++) {
				ParameterMap pm = new ParameterMap();
				pm.name = lst[i];
				pm.mapContents.put("dLogoID", new Integer(i+1));
				pm.mapContents.put("dLogoTop", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoLeft", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoBottom", DEFAULT_SHOWID_VALUE);
				pm.mapContents.put("dLogoRight", DEFAULT_SHOWID_VALUE);
				logoIDPresets.add(pm);
			}
			ParameterPresetPersistencyTool.writeData(data.token, "LogoID",
					logoIDPresets);
		}
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Logo ID";
		chInf.choices = new MTChoice[lst.length
		                             + (currentLogoIDIdx == -1 ? 1 : 0)];
		for (int i = 0; i < lst.length; i++) {
			chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
		}
		// When no preset matches, an extra "N/A" choice is appended and selected; the index must
		// stay within ServiceConstants.IntegerParams.
		if (currentLogoIDIdx == -1) {
			chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
			currentLogoIDIdx = lst.length;
		}
		chInf.isActive = ndEventType == 1;
		map.put("dLogoID_INFO", new MTParameter(chInf,
				22, chInf.isActive,
				1));
		map.put("dLogoID", ServiceConstants.IntegerParams[currentLogoIDIdx]);
		map.put("dLogoIDMAP", new MTParameter(logoIDPresets,
				1, true, 1));
	}
	
	public void setLogoID(String type, Object val) {
		int v = ((Integer) val).intValue();
		if (logoIDPresets != null) {
			// All current flags are cleared first, so if the chosen preset has no ID none stays
			// current and nothing is sent.
			for (Iterator it = logoIDPresets.iterator(); it.hasNext();) {
				ParameterMap pm = (ParameterMap) it.next();
				pm.isCurrent = false;
			}
			ParameterMap pm = (ParameterMap) logoIDPresets.get(v);
			if (pm != null) {
				Integer idInteger = (Integer) pm.mapContents.get("dLogoID");
				if (idInteger != null) {
					int id = ((Integer) (pm.mapContents.get("dLogoID")))
							.intValue();
					int top = ((Integer) (pm.mapContents.get("dLogoTop")))
							.intValue();
					int left = ((Integer) (pm.mapContents.get("dLogoLeft")))
							.intValue();
					int bottom = ((Integer) (pm.mapContents.get("dLogoBottom")))
							.intValue();
					int right = ((Integer) (pm.mapContents.get("dLogoRight")))
							.intValue();
					pm.isCurrent = true;
					ParameterPresetPersistencyTool.writeData(data.token,
							"LogoID", logoIDPresets);
					byte[] msg = new byte[10];
					msg[0] = 0x13;
					msg[1] = 0x37;
					// Byte 2 packs the 4-bit logo ID in the high nibble and bits 8-9 of bottom in
					// the low bits; each coordinate keeps 10 bits (0..1023). Example: id 3, bottom
					// 0x2A5 gives 0x32 then 0xA5. An ID above 15 loses its upper bits in the byte
					// cast.
					msg[2] = (byte) (id << 4 | (bottom >> 8) & 0x03);
					msg[3] = (byte) (bottom & 0xff);
					msg[4] = (byte) ((top >> 8) & 0x03);
					msg[5] = (byte) (top & 0xff);
					msg[6] = (byte) ((right >> 8) & 0x03);
					msg[7] = (byte) (right & 0xff);
					msg[8] = (byte) ((left >> 8) & 0x03);
					msg[9] = (byte) (left & 0xff);
					setCommand(0x1337, msg, "dLogoID", false);
				}
			}
		}
	}
	
	public void setLogoIDMap(String type, Object val) {
		ParameterPresetPersistencyTool.writeData(data.token, "LogoID",
				(Vector) val);
		synchronized (ServiceStateTable) {
			readLogoIDPersistency(ServiceStateTable);
		}
		notifyProxy();
	}
	
	private void readShowIDPersistency(HashMap map) {
		currentshowIDIdx = -1;
		showIDPresets = ParameterPresetPersistencyTool.readPresistantData(
				data.token, "ShowID");
		String[] lst = null;
		if (showIDPresets != null && showIDPresets.size() > 0) {
			lst = new String[showIDPresets.size()];
			for (int i = 0; i < showIDPresets.size(); i++) {
				ParameterMap pm = (ParameterMap) showIDPresets.get(i);
				if (pm.isCurrent) {
					int val = ((Integer) (pm.mapContents.get("dShowID")))
							.intValue();
					pm.isCurrent = val == shwoIDVal;
					if (pm.isCurrent)
						currentshowIDIdx = i;
				}
				lst[i] = pm.name;
			}
		} else {
			lst = SHOW_ID_INITIAL_NAMES;
			showIDPresets = new Vector();
			for (int i = 0; i < lst.length; i++) {
				ParameterMap pm = new ParameterMap();
				pm.name = lst[i];
				pm.mapContents.put("dShowID", DEFAULT_SHOWID_VALUE);
				showIDPresets.add(pm);
			}
			ParameterPresetPersistencyTool.writeData(data.token, "ShowID",
					showIDPresets);
		}
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "ShowID";
		chInf.choices = new MTChoice[lst.length
				+ (currentshowIDIdx == -1 ? 1 : 0)];
		for (int i = 0; i < lst.length; i++) {
			chInf.choices[i] = new MTChoice(lst[i], lst[i], true);
		}
		if (currentshowIDIdx == -1) {
			chInf.choices[lst.length] = new MTChoice("N/A", "N/A", true);
			currentshowIDIdx = lst.length;
		}
		chInf.isActive = ndEventType == 1;
		map.put("dShowID_INFO", new MTParameter(chInf,
				22, chInf.isActive,
				1));
		map
				.put("dShowID", ServiceConstants.IntegerParams[currentshowIDIdx]);
		map.put("dShowIDMAP", new MTParameter(showIDPresets,
				1, true, 1));
	}
	
	private boolean _1330(byte[] data, HashMap exMap) {
		// Big-endian 16-bit value; the mask drops the sign extension of data[0]. Example: {0x81,
		// 0x02} gives 0x8102 = 33026, not a negative number.
		shwoIDVal = ((data[0] << 8) | (data[1] & 0xff)) & 0xffff;
		exMap.put("dShowIDVal", new MTParameter(new Integer(shwoIDVal),
				1, true, 1));
		// Presets are re-matched only once all card data has arrived, so the current flags are not
		// cleared against a half-read state.
		if (allDataReady) {
			readShowIDPersistency(exMap);
		}
		return true;
	}
	
	public void setShowID(String type, Object val) {
		int v = ((Integer) val).intValue();
		// An index of 8 sends nothing and leaves the current flags untouched.
		if (v == 8)
			return;
		byte[] msg = new byte[4];
		msg[0] = 0x13;
		msg[1] = 0x31;
		if (showIDPresets != null) {
			for (Iterator it = showIDPresets.iterator(); it.hasNext();) {
				ParameterMap pm = (ParameterMap) it.next();
				pm.isCurrent = false;
			}
			// The selection is re-read and the proxy notified even when the preset has no value
			// and no command is sent.
			ParameterMap pm = (ParameterMap) showIDPresets.get(v);
			if (pm != null) {
				Integer value = (Integer) pm.mapContents.get("dShowID");
				if (value != null) {
					pm.isCurrent = true;
					ParameterPresetPersistencyTool.writeData(data.token,
							"ShowID", showIDPresets);
					int x = value.intValue();
					// The value is sent big-endian in two bytes. Example: 0x1234 gives 0x12 then
					// 0x34.
					msg[2] = (byte) ((x >> 8) & 0xff);
					msg[3] = (byte) (x & 0xff);
					setCommand(0x1331, msg, "dShowID", false);
				}
			}
			synchronized (ServiceStateTable) {
				readShowIDPersistency(ServiceStateTable);
			}
			notifyProxy();
		}
	}
	
	public void setShowIDMap(String type, Object val) {
		ParameterPresetPersistencyTool.writeData(data.token, "ShowID",
				(Vector) val);
		synchronized (ServiceStateTable) {
			readShowIDPersistency(ServiceStateTable);
		}
		notifyProxy();
	}
	
	private boolean _1333(byte[] data, HashMap exMap) {
		int val = checkRange(data[0] & 0x03, 0, 2);
		if (ndPrime != val) {
			ndPrime = val;
			exMap.put("dNameDropSysLogoPrime",
					ServiceConstants.IntegerParams[val]);
			return true;
		}
		return true;
	}
	
	public void setNamedrop_Prime(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndPrime, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x34;
		msg[2] = (byte) v;
		setCommand(0x1334, msg, "dNameDropSysLogoPrime", false);
	}
	
	private boolean _1327(byte[] data, HashMap exMap) {
		boolean ret = false;
		// The low 6 bits carry duration + 1, matching sendEffectMsg. Example: 0x4A gives type 1
		// and code 10, looked up as 9. Only 0..59 is published.
		int val = ndEffDur.getParameterValue((data[0] & 0x3f) - 1);
		if (val != Integer.MAX_VALUE && val >= 0 && val <= 59) {
			exMap.put("dNameDropSysLogoEffDur",
					ServiceConstants.IntegerParams[val]);
			ret = true;
		}
		val = (data[0] & 0x40) == 0 ? 0 : 1;
		if (ndEffType != val) {
			ndEffType = val;
			exMap.put("dNameDropSysLogoEffType",
					ServiceConstants.IntegerParams[val]);
			ret = true;
		}
		return ret;
	}
	
	public void setNamedrop_EffDur(String type, Object val) {
		ndEffDur.setParameterValue(type, (Integer) val);
	}
	
	public void setNamedrop_EffType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndEffType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendEffectMsg(ndEffDur.getValue(), v, "dNameDropSysLogoEffType");
	}
	
	private void sendEffectMsg(int duration, int type, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x28;
		msg[2] = 0;
		// Duration + 1 goes in bits 0-5 and the effect type in bit 6. Example: duration 9, type 1
		// gives 0x4A. A duration above 62 would spill into bit 6.
		if (type == 0)
			msg[2] = (byte) (duration + 1);
		else
			msg[2] = (byte) ((type << 6) | (duration + 1));
		setCommand(0x1328, msg, key, false);
	}
	
	private boolean _1324(byte[] data, HashMap exMap) {
		boolean ret = false;
		int tmp = (data[0] & 0x02) == 0 ? 0 : 1;
		if (namedrop_time != tmp) {
			namedrop_time = tmp;
			exMap.put("dNameDropTime", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x04) == 0 ? 0 : 1;
		if (namedrop_crawl != tmp) {
			namedrop_crawl = tmp;
			exMap.put("dNameDropCrawl", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x08) == 0 ? 0 : 1;
		if (namedrop_animation != tmp) {
			namedrop_animation = tmp;
			exMap
					.put("dNameDropAnimation",
							ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		return ret;
	}
	
	private void sendTodayShowMsg(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x25;
		// Rebuilds bits 1-3 from the cached flags, then overwrites the single bit at idx.
		msg[2] = (byte) ((namedrop_animation << 3) | (namedrop_crawl << 2) | (namedrop_time << 1));
		msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, idx);
		setCommand(0x1325, msg, key, false);
	}
	
	private boolean _1319(byte[] data, HashMap exMap) {
		int tmp = checkRange(data[0], 0, 1);
		if (ndStatus != tmp) {
			ndStatus = tmp;
			exMap.put("dNameDropInsertion",
					ServiceConstants.IntegerParams[ndStatus]);
			if (logID_NameDropper != null)
				dispatchAlarm(logID_NameDropper, ndStatus == 0 ? 1 : 0);
			return true;
		}
		return false;
	}
	
	private boolean __1321(byte[] data, HashMap exMap) {
		boolean ret = false;
		// The raw byte is kept so sendNamedropMsg_200 can change one bit and resend the rest as
		// last reported.
		namedropByte = data[0];
		int tmp = (data[0] & 0x01) == 0 ? 0 : 1;
		if (namedrop_mode != tmp) {
			namedrop_mode = tmp;
			exMap.put("dNameDropMode", ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		tmp = (data[0] & 0x10) == 0 ? 0 : 1;
		if (namedrop_gpi1 != tmp) {
			namedrop_gpi1 = tmp;
			exMap.put("dNameDropGPI1", ServiceConstants.IntegerParams[tmp]);
			if (logID_GPIStatus != null)
				dispatchAlarm(logID_GPIStatus, tmp == 0 ? 1 : 0);
			ret = true;
		}
		tmp = (data[0] & 0x20) == 0 ? 0 : 1;
		if (ndManInsert != tmp) {
			ndManInsert = tmp;
			exMap.put("dNameDropManInsert",
					ServiceConstants.IntegerParams[tmp]);
			ret = true;
		}
		// Bits 6-7 form the event type; any nonzero value counts as 1. Setting it writes bit 6
		// only, so bit 7 keeps its cached value.
		tmp = (data[0] >> 6) & 0x03;
		tmp = tmp == 0 ? 0 : 1;
		if (ndEventType != tmp) {
			ndEventType = tmp;
			exMap.put("dNameDropEventType",
					ServiceConstants.IntegerParams[tmp]);
			// Event type 0 enables time, crawl and animation; event type 1 enables show ID, logo
			// ID and the system logo settings.
			changeParameterInfo(exMap, "dNameDropTime_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropCrawl_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dNameDropAnimation_INFO",
					ndEventType == 0, null);
			changeParameterInfo(exMap, "dShowID_INFO", ndEventType == 1,
					null);
			changeParameterInfo(exMap, "dLogoID_INFO", ndEventType == 1,
					null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffType_INFO",
					ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoPrime_INFO",
					ndEventType == 1, null);
			changeParameterInfo(exMap, "dNameDropSysLogoEffDur_INFO",
					ndEventType == 1, null);
			ret = true;
		}
		return ret;
	}
	
	public void setNamedrop_Mode_200(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), namedrop_mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendNamedropMsg_200(0, v, "dNameDropMode");
	}
	
	public void setNamedrop_ManInsert(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndManInsert, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendNamedropMsg_200(5, v, "dNameDropManInsert");
	}
	
	public void setNamedrop_EventType(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val)
				.intValue(), ndEventType, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		sendNamedropMsg_200(6, v, "dNameDropEventType");
	}
	
	private void sendNamedropMsg_200(int idx, int val, String key) {
		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x22;
		byte b = DensiteByteParser.insertBitInByte(namedropByte, val, idx);
		// the GPI bit (4) is always sent cleared
		msg[2] = DensiteByteParser.insertBitInByte(b, 0, 4);
		setCommand(0x1322, msg, key, false);
	}

	private boolean _0009(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Only a 1-byte message is accepted; bits 3-4 carry the LED state and bits 0-1 the rear
		// value.
		if (m.length != 1)
			return false;
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
		int v = m[0] & 0x03;
		if(rearVal != v){
			rearVal = v;
			// Input status is computed only after the format message has set signalPres.
			if(signalPres != -1){
				processInputStatus(exMap);
			}
		}
		return true;
	}
	
	private boolean _0060(MTDensiteCommand message, HashMap exMap) {
		formatByte = (byte) (message.message[0] & 0xff);
		int v = formatByte & 0x01;
		if (signalPres != v) {
			signalPres = v;
		}
		// The stored alarm status is the inverse of signalPres, so equality means the signal
		// changed; -1 forces the first dispatch.
		if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres) {
			logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			processSignal();
		}
		// Returns true only once the rear value has been received; before that there is no status
		// to compute.
		if (rearVal != -1) {
			processInputStatus(exMap);
			return true;
		} else
			return false;
	}

	/**
	 * Status codes: 15 when the rear value is 3, 14 when no signal is present, 0..12 for a known
	 * format, 13 for an unknown one. Needs both rearVal and formatByte to be current.
	 */
	private void processInputStatus(HashMap exMap) {
		int tmp = -1;
		if (rearVal == 3) {
			tmp = 15;
		} else if (signalPres == 0) {
			tmp = 14;
		} else {
			int idxFormat = -1;
			// Check 0xd0 before 0xc0: a byte matching 0xd0 also matches 0xc0, so the other order
			// would never yield 11.
			if ((formatByte & 0xd0) == 0xd0) {
				idxFormat = 11;
			} else if ((formatByte & 0xc0) == 0xc0) {
				idxFormat = 12;
			} else {
				// Exact match against the first 11 masks only, so FORMATS_MASKS needs at least 11
				// entries; no match yields 13.
				for (int i = 0; i <= 10; i++) {
					if ((formatByte & 0xff) == FORMATS_MASKS[i]) {
						idxFormat = i;
						break;
					}
				}
			}
			if (idxFormat == -1)
				tmp = 13;
			else
				tmp = idxFormat;
		}
		if (format_IN != tmp) {
			checkProgressifFormat(tmp, exMap);
			updateSD_HD(tmp == 11 || tmp == 12, exMap);
			if (tmp == 11 || tmp == 12) {
				int fSD = tmp == 11 ? 0 : 1;
				if (inFormat_SD != fSD) {
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			// format_IN must be stored before tmp is reused as the metadata line type: 0-2 map to
			// 1, 3-10 to 0, 11 to 2, 12 to 3, and anything else to -2, which leaves the line type
			// unchanged.
			format_IN = tmp;
			if (format_IN <= 2)
				tmp = 1;
			else if (format_IN <= 10)
				tmp = 0;
			else if (format_IN == 11)
				tmp = 2;
			else if (format_IN == 12)
				tmp = 3;
			else
				tmp = -2;
			// The first pass always forces line type 0, whatever the format, so the metadata line
			// is updated once.
			if ((tmp != -2 && metaDataLineType != tmp) || metaDataLineType == -1) {
				if (metaDataLineType == -1)
					metaDataLineType = 0;
				else
					metaDataLineType = tmp;
				updateMetaDataLine(exMap);
			}
			process1A07(exMap, true);
			process1A10(exMap, true);
			exMap
					.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
		}
	}
}
