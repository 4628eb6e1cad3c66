package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataProducer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_114 extends MTDensiteCardService2 implements
	HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {

private HashMap serviceCommands = new HashMap();

	private boolean isLoaded;
	private int userMode = 0;
	private Object syncWait = new Object();
	private HashMap dataToSave = new HashMap();
	private boolean prossPostInitInProgress;
	private SDI_MSBAdapter msbAdapter;
	private byte[] meterBytes;
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private byte[] thBytes;


	/**
	 * Indexed [input][group][channel] as 2 x 4 x 4. The -1 start values never match a decoded
	 * value, so the first pass publishes every entry.
	 */
	private int[][][] audDet_val = new int[][][] { {	{ -1, -1, -1, -1 }, { -1,
		-1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };

	private int[][][] sigThreshold = new int[][][] { {	{ -1, -1, -1, -1 },
		{ -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };

	private int[][][] noSigDelay = new int[][][] { {	{ -1, -1, -1, -1 },
		{ -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 } },
		{ { -1, -1, -1, -1 }, { -1, -1, -1, -1 }, { -1, -1, -1, -1 },
			{ -1, -1, -1, -1 } } };


   private byte[][][] audProcBytes = new byte[2][4][12];
	private byte[][] lastThumbnail = new byte[2][];
	private HashMap ssTable = new HashMap();

	/**
	 * Decodes one channel pair from the 12-byte block of an input and group. Each channel takes 3
	 * bytes: a detect flag, a threshold and a delay. Example: pair 1 reads bytes 6 to 11 and
	 * updates channels 2 and 3. Only values that changed are put into exMap.
	 */
	private boolean processAudioProc(int input, int grp, int pair, Map exMap) {
		// each pair uses 6 bytes: 3 for the first channel, 3 for the second
		int idxByte = (pair * 6);

		int ch1 = (pair * 2), ch2 = ch1 + 1;

		byte[] m = audProcBytes[input][grp];

		// Bit 2 of the channel's first byte is the detect flag, so tmp is always 0 or 1.
		int tmp = ((m[idxByte] >> 2) & 0x01);
		if (audDet_val[input][grp][ch1] != tmp) {
			audDet_val[input][grp][ch1] = tmp;
			exMap.put(CHANNELS_ALARMS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
			checkAesStatus(input, grp, exMap);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 4);
		if (sigThreshold[input][grp][ch1] != tmp) {
			sigThreshold[input][grp][ch1] = tmp;
			exMap.put(AUD_NO_SIGNAL_THRESHOLDS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

	tmp = checkRange(m[idxByte], 0, 15);
		if (noSigDelay[input][grp][ch1] != tmp) {
			noSigDelay[input][grp][ch1] = tmp;
			exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_2[input][grp][ch1],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

		tmp = ((m[idxByte] >> 2) & 0x01);
		if (audDet_val[input][grp][ch2] != tmp) {
			audDet_val[input][grp][ch2] = tmp;
			exMap.put(CHANNELS_ALARMS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
			checkAesStatus(input, grp, exMap);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 4);
		if (sigThreshold[input][grp][ch2] != tmp) {
			sigThreshold[input][grp][ch2] = tmp;
			exMap.put(AUD_NO_SIGNAL_THRESHOLDS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
		}

		idxByte++;

		tmp = checkRange(m[idxByte], 0, 15);
		if (noSigDelay[input][grp][ch2] != tmp) {
			noSigDelay[input][grp][ch2] = tmp;
			exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS_2[input][grp][ch2],
					ServiceConstants.IntegerParams[tmp]);
		}

		// This runs on every call, even when no channel value changed.
		processLipsyncAlarmGroups(exMap);

		return true;
	}


	/**
	 * The table maps a param ID to a method invoked with (type, val). If that invocation throws,
	 * the call falls through to the string keys below. The lock is held for the whole call,
	 * including the 1 s and 15 s waits of the called methods.
	 */
	protected void setParam(Object paramID, String type, Object val) {
	synchronized (serviceCommands) {
		Object x = serviceCommands.get(paramID);
		if (x != null) {
		Method m = (Method) x;
		try {
			m.invoke(this, new Object[] { type, val });
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		}

		String key = paramID.toString();

		// loadFactory takes (val, type, key), not (type, val), so it is dispatched by name here.
		if (key.equalsIgnoreCase("dLoadFactory"))
		loadFactory(val, type, key);
		else if (key.equals("dProfile"))
		setProfileData((MTProfileData) val);
	}
	}

	private void setControlSlot(String type, Object val) {
		int v = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte) 0xff;
		msg[1] = (byte) 0xff;
		// Header 0xFF 0xFF is followed by the target slot. Only the low 8 bits of v are sent.
		msg[2] = (byte) v;// target slot
		setCommand(0x0000FFFF, msg, "dTakeStreamCtrl", false);
	}

	/**
	 * Only values 0 and 1 are accepted, and only SET or INC act. lastLoadTime is shared with save
	 * and factory load, so any of the three within 1 s of another is dropped. Listeners first see
	 * 1, then 0 once the wait ends.
	 */
	private void loadConfig(String type, Object val) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate load request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dLoadConfig", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x33;
		// The current user mode selects which preset is loaded.
		msg[2] = (byte) userMode;
		setCommand(0x00001133, msg, "dLoadConfig", false);
		isLoaded = false;
		waitAndSendNo("dLoadConfig");
	}
	}

	private void saveConfig(String type, Object val) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate save request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dSaveConfig", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x34;
		msg[2] = (byte) userMode;
		setCommand(0x00001134, msg, "dSaveConfig", false);
		isLoaded = false;
		waitAndSendNo("dSaveConfig");
	}
	}

	protected void setUserMode(String type, Object val) {
	// An Integer.MAX_VALUE result leaves userMode unchanged. The accepted range is 0 to 4.
	int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
	if (v == Integer.MAX_VALUE)
		return;

	userMode = v;

	synchronized (ServiceStateTable) {
		ServiceStateTable.put("dUserMode", new MTParameter(new Integer(
			userMode), 1, true, 2));
	}
	notifyProxy();
	}

	private void loadFactory(Object val, String type, String key) {
	int v = ((Integer) val).intValue();

	if ((v < 0) || (v > 1))
		return;

	if ((type.equalsIgnoreCase("SET")) || type.equalsIgnoreCase("INC")) {
		long t = System.currentTimeMillis();
		if (t - lastLoadTime < 1000) {// removing duplicate load request
		return;
		}
		lastLoadTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable) {
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		}
		notifyProxyListeners();

		byte[] msg = new byte[2];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x1c;

		setCommand(0x1c, msg, key, false);
		isLoaded = false;
		waitAndSendNo("dLoadFactory");
	}
	}

	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
		val = new Integer(1);
		else
		val = new Integer(0);

		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Waits up to 1 s, then republishes the key. isLoaded is already false by then, so listeners
	 * see the value reset to 0.
	 */
	private void waitAndSendNo(String key) {
	try {
		synchronized (syncWait) {
		syncWait.wait((1000));
		}
		synchronized (ServiceStateTable) {
		if (ServiceStateTable.get(key) != null)
			ServiceStateTable.remove(key);

		ServiceStateTable.put(key, getLoad_V(null));
		}
		notifyProxyListeners();
	} catch (Exception e) {
		log.error("waitAndSendNo", e);
	}
	}

	/**
	 * Replays persisted thumbnail and meter settings. While the flag is set, saveData does not
	 * write, so the replay cannot overwrite the saved data.
	 */
	protected void processPostInit() {

	super.processPostInit();
	// load the persistence.
	HashMap savedData = LatchUtilities.readPresistantData(data.token);
	if (savedData != null) {
		prossPostInitInProgress = true;

		// check and initialize the thumbnail settings
		Object obj = savedData.get("vThumb_M");
		if (obj != null) {
		int thumbEn = ((Integer) obj).intValue();
		if (thumbEn != 0) {
			// A nonzero vThumb_M requires vThumb_F, vThumb_Q, vThumb_R and THUMBNAIL_CH to be
			// present; a missing key throws when unboxed.
			int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
			int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
			int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
			int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();
			activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
		}
		}

		// check and initialize the meter settings
		obj = savedData.get(IC_StringKeys.METER_ENABLED[0]);
		if (obj != null) {
		// All four METER_ENABLED keys must be present once the first one is. aMeter_freq is read
		// only if some meter is enabled.
		int[] meterEn = { ((Integer) obj).intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1]))
				.intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2]))
				.intValue(),
			((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3]))
				.intValue() };
		if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1
			|| meterEn[3] == 1) {
			int meterFr = ((Integer) savedData.get("aMeter_freq"))
				.intValue();
			activateMeter(meterEn, meterFr);
		}
		}

		prossPostInitInProgress = false;
	}

	// initialize the MSB layer
	msbAdapter.initAdapter();

	prossPostInitInProgress = false;

	initServiceAlarmHandler(data.token, alarmGrp);

	// initialize the states.
	ssTable.clear();

	// State is built in a local map and merged in one putAll, so the state table is locked only
	// once.
	refreshAudioStaus(ssTable);

	refreshProbingStatus(ssTable);

	processLipsyncMessage(ssTable);

	processLipsyncAlarmGroups(ssTable);

	synchronized (ServiceStateTable) {
		ServiceStateTable.putAll(ssTable);
	}

		notifyProxy();
	}

	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q,
		int thumb_R, int thumb_Mask) {
		// Header 0x10 0x02, then enable, F, Q, R and channel mask, each cut to 8 bits.
		byte[] msg = new byte[7];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte) thumbEn;
		msg[3] = (byte) thumb_F;
		msg[4] = (byte) thumb_Q;
		msg[5] = (byte) thumb_R;
		msg[6] = (byte) thumb_Mask;
		setCommand(0x00001002, msg, "vThumb_M", false);
	}

	private void saveData() {
	if (allDataReady && !prossPostInitInProgress) {
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	}

	public JoinManager getJoinManager() {
	return joinManager;
	}

	public boolean isServiceInitialized() {
	return allDataReady;
	}

	protected void processSignal() {
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// /////////////////////////////// access methods for MSB interface
	// /////////////////////////////////////////////

	public void setRelationListener(MSBRelationListener rtl) {
	msbAdapter.setRelationListener(rtl);
	}

	public String getToken() {
	return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData() {
	return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map) {
	return msbAdapter.getMSBRelationCommand(map);
	}

	/**
	 * The command must be an MSBRelationCommand_SDI or the cast throws.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
	((MSBRelationCommand_SDI) command).getSignal();

	return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() {
	return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
	// save the MSB layers state.
	msbAdapter.writeServiceAttributes(state);
	return super.writeServiceAttributes(state);
	}

	private void checkMSBStatus() {
	}

	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		return super.processUnusedNack(lastCommandSent);
	}

	public Object getParameter(Object paramID) {
	if (paramID.equals("GET_TUMBNAIL1")) {
		return lastThumbnail[0];
	} else if (paramID.equals("GET_TUMBNAIL2")) {
		return lastThumbnail[1];
	} else if (paramID instanceof MTFirmwareData) {
		MTFirmwareData fdata = (MTFirmwareData) paramID;

		// Action 100 returns the firmware version tagged 101, and 102 answers 103. Action 105
		// reports the profile write as 106 failed, 107 still writing or 108 done.
		if (fdata.actionType == 100) {
		fdata = new MTFirmwareData(majorVersion, middleVersion,
			minorVersion, 101);
		return fdata;
		}

		if (fdata.actionType == 102) {
		return new MTFirmwareData(103);
		} else if (fdata.actionType == 105) {
		// check the status of the profile.
		int x = 105;
		if (writeProfileFailed)
			x = 106;
		else if (waitForWritingProfile)
			x = 107;
		else
			x = 108;

		return new MTFirmwareData(x);
		}
	} else if (paramID instanceof MTProfileData) {
		return getProfileData((MTProfileData) paramID);
	} else if (paramID.equals("dLongID")) {
		return data.token;
	}
	return super.getParameter(paramID);
	}

	/**
	 * The receive timeout is raised to 15000 ms for the request and set back to 3000 ms on every
	 * exit. An unknown preset returns null. On timeout pData is still returned, with data possibly
	 * unset.
	 */
	private MTProfileData getProfileData(MTProfileData param) {

	pData = new MTProfileData(param.presetID, null);

	TIMEOUT_ON_RECEIVE = 15000;
	waitForProfile = true;

	if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		if (!doGetRestorePoint()) {
		waitForProfile = false;
		TIMEOUT_ON_RECEIVE = 3000;
		return null;
		}

	} else {
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		msg = new byte[2];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x14;
		} else {
		msg = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x35;
		// USER1 to USER5 map to preset bytes 0 to 4.
		if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = (byte) 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = (byte) 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = (byte) 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = (byte) 0x03;
		else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = (byte) 0x04;
		else {
			waitForProfile = false;

			TIMEOUT_ON_RECEIVE = 3000;
			return null;
		}
		}

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		setCommand(0x14, msg, "PROFILE_GET", true);
		} else
		setCommand(0x00001135, msg, "PROFILE_GET", true);
	}

	// Current-profile reads carry the thumbnail bytes, meter bytes and alarm group. ALL carries
	// only the alarm group. setExtraProfileParameters applies the same keys on write.
	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		// add the extra parameters to the profile data for current:

		HashMap extra = new HashMap();
		if (thBytes != null) {
		extra.put("vThumb_M", thBytes);
		}

		if (meterBytes != null) {
		extra.put("aMeter_E", meterBytes);
		}

		
		if (alarmGrp != null) {
			extra.put("dServiceAlarmGroup", alarmGrp);
		}

			pData.parameters = extra;
	} else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		HashMap extra = new HashMap();

		if (alarmGrp != null) {
			extra.put("dServiceAlarmGroup", alarmGrp);
		}

		pData.parameters = extra;
	}

	int counter = 0;
	synchronized (waitProfileObject) {
		// Up to 30 waits of 500 ms, 15 s in total. The reply handlers and restorePointDone clear
		// waitForProfile.
		while (waitForProfile && counter++ < 30) {
		try {
			waitProfileObject.wait(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	TIMEOUT_ON_RECEIVE = 3000;
	return pData;
	}

	/**
	 * A reply is stored only while a read is pending. Returning false keeps it from the upper
	 * layers.
	 */
	private boolean _0015(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// create the profile object with no user level
	pData.data = payload;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}

	private boolean _0121(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// create the profile object with no user level
	pData.data = payload;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}

	/**
	 * Fills pData only while a read is pending, but always ends the wait.
	 */
	protected void restorePointDone(int completed) {
	TIMEOUT_ON_RECEIVE = 3000;
	if (waitForProfile) {
		pData.restorePointError = completed;
		pData.data = restorePointList;
	}
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	}

	/**
	 * The first byte is the profile ID and is stripped. The payload must hold at least 1 byte.
	 */
	private boolean _1136(byte[] payload, HashMap exMap) {
	if (!waitForProfile)
		return false;

	// remove the profile ID
	byte[] c = new byte[payload.length - 1];
	System.arraycopy(payload, 1, c, 0, payload.length - 1);

	// create the profile object with no user level
	pData.data = c;
	synchronized (waitProfileObject) {
		waitForProfile = false;
	}
	return false; // do not pass this obj to the upper layers
	}

	/**
	 * A current-profile write sends 0x00 0x16 0x00 0x4D and then the data. A user-profile write
	 * sends 0x11 0x37, the preset byte and then the data. Example: 10 data bytes give a 14-byte or
	 * a 13-byte message.
	 */
	private void setProfileData(MTProfileData param) {
	TIMEOUT_ON_RECEIVE = 15000;
	writeProfileFailed = false;
	waitForWritingProfile = true;

	if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
		// If the restore point cannot be started, the wait ends at once without marking failure.
		if (!doSetRestorePoint((List) param.data))
		waitForWritingProfile = false;
	} else {
		byte[] newData = (byte[]) param.data;
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		msg = new byte[4 + newData.length];
		msg[0] = (byte) 0x00;
		msg[1] = (byte) 0x16;
		msg[2] = (byte) 0x00;
		msg[3] = (byte) 0x4D;
		System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
		msg = new byte[3 + newData.length];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x37;
		if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			msg[2] = (byte) 0x00;
		else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			msg[2] = (byte) 0x01;
		else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			msg[2] = (byte) 0x02;
		else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			msg[2] = (byte) 0x03;
		else {
			if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			msg[2] = (byte) 0x04;
			else {
			// invalid ID
			TIMEOUT_ON_RECEIVE = 3000;
			// An unknown ID is recorded as failed, so a 105 status query answers 106.
			waitForWritingProfile = false;
			writeProfileFailed = true;
			return;
			}
		}

		System.arraycopy(newData, 0, msg, 3, newData.length);
		}

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
		setCommand(0x00000016, msg, "PROFILE_SET", false);
		} else {
		setCommand(0x00001137, msg, "PROFILE_SET", false);
		}

	}

	int counter = 0;
	synchronized (waitWritingProfileObject) {
		while (waitForWritingProfile && counter++ < 30) {
		try {
			waitWritingProfileObject.wait(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		TIMEOUT_ON_RECEIVE = 3000;
		// Still waiting after 15 s counts as failure. Extra parameters are applied only after an
		// ack or nack ended the wait, and only for current or ALL.
		if (waitForWritingProfile) {
		writeProfileFailed = true;
		} else {
		if (param.parameters != null
			&& (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
			 param.presetID.equals(MTProfileData.ALL_PROFILE))) {
				setExtraProfileParameters(param.parameters);}
		}
	

	}
	}

	private void setExtraProfileParameters(HashMap params) {
	Iterator it = params.keySet().iterator();
	while (it.hasNext()) {
		String k = (String) it.next();
		if (k.equals("vThumb_M"))
		setThumbnail_Copy((byte[]) params.get(k));
		else if (k.equals("aMeter_E"))
		setMeter_Copy((byte[]) params.get(k));
		else if (k.equals("dServiceAlarmGroup")) {
			// initialize the alarm group
			ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
			copyAlarmGroup(alarmGroup, null);
		}
	}
	}

	protected void ackReception() {
	synchronized (waitWritingProfileObject) {
		if (waitForWritingProfile) {
		TIMEOUT_ON_RECEIVE = 3000;
		waitForWritingProfile = false;
		}
	}
	}

	/**
	 * Ends a pending write the same way as an ack and clears nack. writeProfileFailed is left as
	 * it is.
	 */
	protected void nackReception() {
	synchronized (waitWritingProfileObject) {
		if (waitForWritingProfile) {
		TIMEOUT_ON_RECEIVE = 3000;
		waitForWritingProfile = false;
		nack = false;
		}
	}
	}

	/**
	 * Sends only the first 4 saved bytes after header 0x10 0x02, so data must hold at least 4
	 * bytes.
	 */
	private void setThumbnail_Copy(byte[] data) {
	byte[] msg = new byte[6];
	msg[0] = (byte) 0x10;
	msg[1] = (byte) 0x02;
	msg[2] = (byte) data[0];
	msg[3] = (byte) data[1];
	msg[4] = (byte) data[2];
	msg[5] = (byte) data[3];
	setCommand(0x00001002, msg, "vThumb_M", false);
	}

	/**
	 * data must hold at least 2 bytes, sent after header 0x10 0xA2.
	 */
	private void setMeter_Copy(byte[] data) {
	byte[] msg = new byte[4];
	msg[0] = (byte) 0x10;
	msg[1] = (byte) 0xA2;
	msg[2] = (byte) data[0];
	msg[3] = (byte) data[1];
	setCommand(0x000010A2, msg, "aMeter_E", false);
	}

}
