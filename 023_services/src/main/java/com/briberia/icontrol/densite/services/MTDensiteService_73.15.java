package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.jini.lookup.JoinManager;

/**
 * This is the card service for this card type. It bridges MSB relations, thumbnail and meter
 * settings, profile read/write and paired audio levels to card commands.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
		GenericControlParameterListener,
	AR_ConverterListener, MillisCountTimerClient  {
	
	private byte[] meterBytes;
	
	private HashMap dataToSave= new HashMap();

	private boolean waitForProfile;

	private Object waitProfileObject= new Object();

	private MTProfileData pData;

	private boolean waitForWritingProfile;

	private Object waitWritingProfileObject= new Object();

	private boolean writeProfileFailed;

	private boolean prossPostInitInProgress;

	private SDI_MSBAdapter msbAdapter;

	private byte[] thBytes=null;

	private int thumbnailEnabled=-1;

	private int format=-1;

	private int quality=-1;

	private int rate=-1;

	private int cardSystem=-1;

	private int audIOMux=-1;

	private int[] lock_val= new int[8];

	private GenericControlParameterClass[] param_AP_LVL= new GenericControlParameterClass[16];

	private int selectedOK=-1;
	
	protected void processPostInit() {
		// read data stored
		HashMap savedData= LatchUtilities.readPresistantData(data.token);
		if (savedData!= null) {	
			// This flag makes saveData a no-op while saved settings are replayed, so the replay
			// does not rewrite the store it is reading.
			prossPostInitInProgress= true;
			Iterator it= savedData.keySet().iterator();
			while (it.hasNext()) {
				String k= (String) it.next();
				Integer val= (Integer) savedData.get(k);
				// A nonzero vThumb_M requires vThumb_F, vThumb_Q and vThumb_R to be stored too; a
				// missing key throws while unboxing.
				if (k.equals("vThumb_M")) {
					int thumbEn= val.intValue();
					if (thumbEn!= 0) {
						int thumb_F=((Integer) savedData.get("vThumb_F")).intValue();
						int thumb_Q=((Integer) savedData.get("vThumb_Q")).intValue();
						int thumb_R=((Integer) savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn,thumb_F , thumb_Q, thumb_R);
					}
				}
				else if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
					// All four METER_ENABLED keys must be stored, and aMeter_freq too if any meter
					// is enabled.
					int[] meterEn= {val.intValue(), ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
												    ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
												    ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
					if ((meterEn[0]== 1) || (meterEn[1]== 1) ||
						(meterEn[2]== 1) || (meterEn[3]== 1)) {
							int meterFr=((Integer) savedData.get("aMeter_freq")).intValue();
							activateMeter(meterEn, meterFr);
						}
				}
			}
			prossPostInitInProgress= false;
		}
		msbAdapter.initAdapter();
		checkMSBStatus();
		// init params
		synchronized (ServiceStateTable) {
			initArcParameters(ServiceStateTable);
			refreshAudioMsg(ServiceStateTable);
			processTimecodeInfo(ServiceStateTable);
			checkTimingValue(ServiceStateTable);
			processAFDType_I(ServiceStateTable);
			processAfdInsert_I(ServiceStateTable);
			checkLineWarning(ServiceStateTable);
			updateOutputFormats(ServiceStateTable);
			processFactorySelection_RCP(ServiceStateTable);
			// Audio delay is refreshed for 8 channels.
			for (int i= 0; i< 8; i++) {
				processAudioDelay(i, ServiceStateTable, true);
			}
		}
		initServiceAlarmHandler(data.token, alarmGrp);
		notifyProxy();
		processANCVersions();
	}

	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
		// Layout: upcode bytes 0x10 0x02, then mode, format, quality, rate, and a trailing 0x01.
		byte[] msg= new byte[7];
		msg[0]= 0x10; msg[1]= 0x02;
		msg[2]= (byte) thumbEn;
		msg[3]= (byte) thumb_F;
		msg[4]= (byte) thumb_Q;
		msg[5]= (byte) thumb_R;
		msg[6]= 0x01;
		setCommand(0x1002, msg, "vThumb_M", false);
	}

	private void saveData() {
		// Nothing is persisted before all data is ready or during the post-init replay.
		if (!allDataReady || prossPostInitInProgress) {
			return;
		}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

	protected void processSignal() {
	}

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
	 * The command must be an MSBRelationCommand_SDI, otherwise the cast throws.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		((MSBRelationCommand_SDI) command).getSignal();
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);	
	}
	
	private void checkMSBStatus() {
		// The signal counts as OK only when selectedOK is 0, so the initial -1 reports not OK.
		msbAdapter.signalStatusChanged(selectedOK== 0);
	}
	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack "+
							Integer.toHexString(lastCommandSent.upcode));
		// Nacks for 0x1004, 0x1006 and 0x1146 are consumed here and never reach the superclass
		// handler.
		if (lastCommandSent.upcode== 0x1004) {
			return true;
		}
		if (lastCommandSent.upcode== 0x1006) {
			return true;
		}
		if (lastCommandSent.upcode== 0x1146) {
			return true;
		}
		return super.processUnusedNack(lastCommandSent);
	}
	
	public void addConsumer(MTRawDataConsumer mtrdc) {
	}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {
	}

	public Object getParameter(Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata= (MTFirmwareData) paramID;
			if (fdata.actionType== 100) {
				fdata= new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			else if (fdata.actionType== 102) {
				fdata= new MTFirmwareData(103);
				return fdata;
			}
			else if (fdata.actionType== 105) {
				int x= 105;
				if (writeProfileFailed){
					x= 106;
				}
				else if (waitForWritingProfile) {
					x= 107;
				}
				else
					x= 108;
				return new MTFirmwareData(x);
			}
		}
		else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		}
		else if (paramID.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(paramID);
	}
	
	/**
	 * This blocks the caller for up to 30 waits of 500 ms, which is 15 s and matches
	 * TIMEOUT_ON_RECEIVE. It then returns pData even on timeout, so data may still be null. An
	 * unknown preset returns null at once. Every exit restores the 3000 ms timeout.
	 */
	private MTProfileData getProfileData(MTProfileData param) {
		pData= new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE= 15000;
		// This is set before any command is sent so that the reply handlers accept the answer
		// rather than discarding it.
		waitForProfile= true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			if (!doGetRestorePoint()) {
				waitForProfile= false;
				TIMEOUT_ON_RECEIVE= 3000;
				return null;
			}
		}
		else {
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				msg= new byte[2];
				msg[0]= 0x00;
				msg[1]= 0x14;
			}
			else {
				msg= new byte[3];
				msg[0]= 0x11; msg[1]= 0x35;
				// User presets 1 to 5 map to index bytes 0 to 4.
				if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
					msg[2]= 0x00;
				} else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
					msg[2]= 0x01;
				} else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
					msg[2]= 0x02;
				} else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
					msg[2]= 0x03;
				} else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
					msg[2]= 0x04;
				}
				else {
					waitForProfile= false;
					TIMEOUT_ON_RECEIVE= 3000;
					return null;
				}
			}
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(0x14, msg, "PROFILE_GET", true);
			}
			else
				setCommand(0x1135, msg, "PROFILE_GET", true);
		}
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			HashMap extra= new HashMap();
			if (thBytes!= null)
				extra.put("vThumb_M", thBytes);
			if (meterBytes!= null)
				extra.put("aMeter_E", meterBytes);
			if (alarmGrp!= null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters= extra;
		}
		else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			HashMap extra= new HashMap();
			if (alarmGrp!= null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			pData.parameters= extra;			
		}
		int counter= 0;
		synchronized (waitProfileObject) {
			while (waitForProfile && counter++< 30) {
				try {
					waitProfileObject.wait(500);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		TIMEOUT_ON_RECEIVE= 3000;
		return pData;
	}
	
	// reply handler for upcode 0x0015
	private boolean _0015(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		pData.data= m;
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	
	// reply handler for upcode 0x0121
	private boolean _0121(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		pData.data= m;
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	
	/**
	 * The result is stored only if a profile read is still waiting; the wait flag is cleared
	 * either way.
	 */
	protected void restorePointDone(int completed) {
		TIMEOUT_ON_RECEIVE= 3000;
		if (waitForProfile) {
			pData.restorePointError= completed;
			pData.data = restorePointList;
		}
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
	}
	
	// reply handler for upcode 0x1136; the first byte is dropped
	private boolean _1136(byte[] m, HashMap exMap) {
		if (!waitForProfile)
			return false;
		// m must hold at least one byte, otherwise the array size is negative.
		byte[] c= new byte[m.length-1];
		System.arraycopy(m, 1, c, 0, m.length-1);
		pData.data= c;		
		synchronized (waitProfileObject) {
			waitForProfile= false;
		}
		return false;
	}
	
	/**
	 * This waits up to 30 × 500 ms for an ack or nack. Only a wait still pending after that time
	 * counts as a failure. Extra parameters are applied only for the current profile and only once
	 * the wait has ended.
	 */
	private void setProfileData(MTProfileData param) {
		TIMEOUT_ON_RECEIVE= 15000;
		writeProfileFailed= false;
		waitForWritingProfile= true;
		if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
			if (!doSetRestorePoint((List) param.data))
				waitForWritingProfile= false;
		}
		else {
			byte[] newData= (byte[]) param.data;
			byte[] msg;
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				msg= new byte[newData.length+ 4];
				msg[0]= 0x00;
				msg[1]= 0x16;
				msg[2]= 0x00;
				msg[3]= 0x30;
				System.arraycopy(newData, 0, msg, 4, newData.length);
			}
			else {
				msg= new byte[newData.length+3];
				msg[0]= 0x11; msg[1]= 0x37;
				if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
					msg[2]= 0x00;
				} else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
					msg[2]= 0x01;
				} else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
					msg[2]= 0x02;
				} else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
					msg[2]= 0x03;
				} else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
					msg[2]= 0x04;
				}
				else {
					TIMEOUT_ON_RECEIVE= 3000;
					waitForWritingProfile= false;
					writeProfileFailed= true;
					return;
				}
				System.arraycopy(newData, 0, msg, 3, newData.length);
			}
			if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				setCommand(0x0016, msg, "PROFILE_SET", false);
			}
			else
				setCommand(0x1137, msg, "PROFILE_SET", false);
		}
		int counter= 0;
		synchronized (waitWritingProfileObject) {
			while (waitForWritingProfile && counter++< 30) {
				try {
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			TIMEOUT_ON_RECEIVE= 3000;
			if (waitForWritingProfile)
				writeProfileFailed= true;
			else
				if ((param.parameters!= null) &&
				    (param.presetID.equals(MTProfileData.CURRENT_PROFILE))) {
					setExtraProfileParameters(param.parameters);
				}
		}
	}
	
	/**
	 * Keys other than the three handled here are ignored.
	 */
	private void setExtraProfileParameters(HashMap params) {
		Iterator it= params.keySet().iterator();
		while (it.hasNext()) {
			String k= (String) it.next();
			if (k.equals("vThumb_M")) {
				setThumbnail_Copy((byte[]) params.get(k));
			}
			else if (k.equals("aMeter_E")) {
				setMeter_Copy((byte[]) params.get(k));
			}
			else if (k.equals("dServiceAlarmGroup")) {
				ServiceAlarmGroup alarmGroup= (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}
	
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				TIMEOUT_ON_RECEIVE= 3000;
				waitForWritingProfile= false;
			}
		}
	}
	
	/**
	 * A nack ends the profile-write wait the same way an ack does. It also clears nack.
	 */
	protected void nackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				TIMEOUT_ON_RECEIVE= 3000;
				waitForWritingProfile= false;
				nack= false;
			}
		}
	}
	
	private void setThumbnail_Copy(byte[] data) {
		byte[] msg= new byte[data.length+2];
		msg[0]= 0x10; msg[1]= 0x02;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	
	private void setMeter_Copy(byte[] data) {
		byte[] msg= new byte[data.length+2];
		msg[0]= 0x10; msg[1]= (byte) 0xA2;
		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(0x10A2, msg, "aMeter_E", false);
	}
	
	private void setTh_Enable(String type, Object val) {
	// Integer.MAX_VALUE from getNewIntVal means there is nothing to send. Mode ranges from 0 to 2.
	int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), thumbnailEnabled, 
			                              0, 2);
	if (v== Integer.MAX_VALUE)
		return;
	sendThMsg(0, "vThumb_Type", v);
	}

	/**
	 * Format changes are ignored while the thumbnail mode is 2, because sendThMsg forces format in
	 * that mode anyway.
	 */
	private void setTh_Format(String type, Object val) {
		if (thumbnailEnabled== 2)
			return;
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), format, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(1, "vThumb_F", v);
	}
	
	private void setTh_Quality(String type, Object val) {
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), quality, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(2, "vThumb_Q", v);
	}
	
	private void setTh_Rate(String type, Object val) {
		// Rate ranges from 0 to 11; format and quality each range from 0 to 2.
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), rate, 
											  0, 11);
	if (v== Integer.MAX_VALUE)
		return;
		sendThMsg(3, "vThumb_R", v);
	}
	
	/**
	 * The current thumbnail bytes are copied after the two upcode bytes, and one field is
	 * overridden. Offset 0 is mode, 1 is format, 2 is quality and 3 is rate. thBytes must be
	 * non-null here.
	 */
	private void sendThMsg(int param, String key, int val) {
		byte[] msg= new byte[thBytes.length+ 2];
		msg[0]= 0x10; msg[1]= 0x02;
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		msg[2+ param]= (byte) val;
		// When the mode byte is 2, format and quality are forced to 1.
		if (msg[2]== 2) {
			msg[3]= 1; msg[4]= 1;
		}
		setCommand(0x1002, msg, key, false);
	}
	
	private void setCardSystem(String type, Object val) {
	int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), cardSystem, 
											  0, 2);
	if (v== Integer.MAX_VALUE)
		return;
		byte[] msg= new byte[3];
		msg[0]= 0x10; msg[1]= (byte) 0x82;
		msg[2]= (byte) v;
		setCommand(0x1082, msg, "dCardSystemConfig", false);
	}

	private void setIOMux(String type, Object val) {
		// IO demux is 0 or 1; card system ranges from 0 to 2.
		int v= DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(), audIOMux, 
											  0, 1);
		if (v== Integer.MAX_VALUE)
			return;
		byte[] msg= new byte[3];
		msg[0]= 0x10; msg[1]= (byte) 0x87;
		msg[2]= (byte) v;
		setCommand(0x1087, msg, "aIODemux", false);
	}
	
	/**
	 * When lock 0 is on, the step is clamped so that neither paired level leaves its range. With
	 * max 216, levels 200 and 210 and INC 10, the limit is min(16, 6) = 6. With min 0, levels 5
	 * and 3 and DEC 10, the limit is min(5, 3) = 3. When the lock is off, the step passes through
	 * unchanged.
	 */
	private int checkLockDependent(String type, int val, int idxLock,
			GenericControlParameterClass pChanged,
			GenericControlParameterClass pOther, int min, int max) {
		int ret= val;
		if (lock_val[idxLock]== 1) {
			if (type.equalsIgnoreCase("INC")) {
				int mx= Math.min(max- pChanged.getValue(), max- pOther.getValue());
				if (val > mx)
					ret= mx;
			}
			else if (type.equalsIgnoreCase("DEC")) {
				int mn= Math.min(pChanged.getValue()- min, pOther.getValue()- min);
				if (val > mn)
					ret= mn;
			}
		}
		return ret;
	}
	
	/**
	 * Each level is paired with its neighbour (0/1, 2/3 … 14/15), and every pair checks lock index
	 * 0. SET values skip the lock check. A step clamped to 0 sends nothing. Levels run from 0 to
	 * 216.
	 */
	private void sendLevel(int ch, int oCh, String type, int val) { 
		if (!type.equalsIgnoreCase("SET")) {
			val= checkLockDependent(type,val, 0,param_AP_LVL[ch], param_AP_LVL[oCh],
			 				        0,
			                        216);
			if (val== 0)
				return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}
	
	public void setLevel_0(String type, Object val) {
		sendLevel(0, 1, type, ((Integer) val).intValue());
	}
	
	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, ((Integer) val).intValue());
	}
	
	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, ((Integer) val).intValue());
	}

	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, ((Integer) val).intValue());
	}
	
	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, ((Integer) val).intValue());
	}

	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, ((Integer) val).intValue());
	}
	
	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, ((Integer) val).intValue());
	}

	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, ((Integer) val).intValue());
	}

	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, ((Integer) val).intValue());
	}
	
	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, ((Integer) val).intValue());
	}

	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, ((Integer) val).intValue());
	}
	
	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, ((Integer) val).intValue());
	}

	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, ((Integer) val).intValue());
	}
	
	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, ((Integer) val).intValue());
	}

	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, ((Integer) val).intValue());
	}
	
	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, ((Integer) val).intValue());
	}
	
	public void setMute_0(String type, Object val) {
		setMute(0, type, val);
	}
	
	public void setMute_1(String type, Object val) {
		setMute(1, type, val);
	}
	
	public void setMute_2(String type, Object val) {
		setMute(2, type, val);
	}

	public void setMute_3(String type, Object val) {
		setMute(3, type, val);
	}
	
	public void setMute_4(String type, Object val) {
		setMute(4, type, val);
	}

	public void setMute_5(String type, Object val) {
		setMute(5, type, val);
	}

	public void setMute_6(String type, Object val) {
		setMute(6, type, val);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, val);
	}

	public void setMute_8(String type, Object val) {
		setMute(8, type, val);
	}

	public void setMute_9(String type, Object val) {
		setMute(9, type, val);
	}
	
	public void setMute_10(String type, Object val) {
		setMute(10, type, val);
	}
}
