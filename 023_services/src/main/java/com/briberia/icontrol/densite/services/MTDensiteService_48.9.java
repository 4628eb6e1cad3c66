package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {

    private int inFormat_hard = -2;
    private byte[] timingBytes;
    private int frameDelay_val=-1;
    private int refOrigin_val=-1;
    private int ursFormat_val=-1;
    private int freezeMode_val=-1;
    private int userMode=0;
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass noSignalDelayParameter;
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
    private int scopeOption_val = -1;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);
	   
	MSBRelationListener msbRelationListener;
	MSBRelationData_SDI msbData;
	MSBRelationCommand_SDI msbCommand;
	boolean msbNotificationReady = false;
	byte[][] audProcBytes = new byte[8][8];
	byte[] noSignalByte;
	byte[][] audMixBytes = new byte[8][10];
	
    /**
     * A result of Integer.MAX_VALUE from getNewIntVal means the request is dropped and nothing is
     * sent. The same check guards every setter built this way.
     */
    private void setFrameDelay(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frameDelay_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        timingBytes[0] = (byte)v;
        sendTiming("vFrameDelayTiming");
    }

    private void setRefOrigin(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), refOrigin_val, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x26;
        msg[2] = (byte)v;
        setCommand(0x1126, msg, "avRefOrigin", false);
    }

    private void setURS(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ursFormat_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x29;
        msg[2] = (byte)v;
        setCommand(0x1129, msg, "dUrsType", false);
    }

    private void setFreeze(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), freezeMode_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x23;
        msg[2] = (byte)v;
        setCommand(0x1123, msg, "vFrzType", false);
    }

    /**
     * All five timing bytes always go out together: [0] is frame delay, [1..2] is vertical timing
     * and [3..4] is horizontal timing. Changing one field resends the cached values of the others,
     * so timingBytes must hold at least five bytes before any timing setter runs.
     */
    private void sendTiming(String key) {
        byte[] msg = new byte[7];
        msg[0] = 0x11;
        msg[1] = 0x1a;
        msg[2] = timingBytes[0];
        msg[3] = timingBytes[1];
        msg[4] = timingBytes[2];
        msg[5] = timingBytes[3];
        msg[6] = timingBytes[4];
        setCommand(0x111a, msg, key, false);
        
    }
    
	/**
	 * Sends bytes 1..7 of the channel's cached row as msg[3..9], with the channel number in
	 * msg[2]. Byte 0 of the row is never sent.
	 */
	private void sendAudProcCommand(int ch, String key) {
		byte[] msg = new byte[11];
		msg[0] = 0x11;
		msg[1] = 0x42;
		msg[2] = (byte)ch;
		for (int i=0; i<7; i++) {
			msg[i+3] = audProcBytes[ch][i+1];
		}
		setCommand(0x1142, msg, key, false);
	}
    
    
    /**
     * Each branch re-encodes the UI value before sending. Hue is shifted by 180, so 180 sends 0
     * and 90 sends -90. Black is shifted by 100, so 100 sends 0.
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        if (source == hueParameter) {
            byte[] x = new byte[2];
    		int v = val-180;
    		setBytes(v, x);
            byte[] msg = new byte[4];
            msg[0] = 0x11;
            msg[1] = 0x05;
            msg[2] = x[0];
            msg[3] = x[1];
            setCommand(0x1105, msg, "vHue", false);
        } 
        else if (source == blackParameter) {
            byte[] msg = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x08;
            msg[2] = (byte)(val-100);
            setCommand(0x1108, msg, "vSetup", false);
        } 
        else if (source == hTimingParameter) {
            byte[] x = new byte[2];
    		setBytes(val, x);
    		timingBytes[3] = x[0];
    		timingBytes[4] = x[1];
    		sendTiming("vHTiming");
        } 
        else if (source == vTimingParameter) {
            byte[] x = new byte[2];
    		setBytes(val, x);
    		timingBytes[1] = x[0];
    		timingBytes[2] = x[1];
    		sendTiming("vVTiming");
        } 
        else if (source == noSignalDelayParameter) {
            byte[] msg = new byte[4];
            msg[0] = 0x11;
            msg[1] = 0x4b;
            msg[2] = noSignalByte[0];
            msg[3] = (byte)(val+1);
            setCommand(0x114b, msg, "aNSAlarmDelay", false);
        } 
        else {
        	int idx = -1;
    		for (int i=0; i<audLevelsParameters.length; i++) {
    			if (audLevelsParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			audProcBytes[idx][1] = (byte)val;
    			sendAudProcCommand(idx, AUDIO_LVL_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.audFixedDelayCoarseParameters.length; i++) {
    			if (audFixedDelayCoarseParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			byte[] x = new byte[2];
        		setBytes(val, x);
    			audProcBytes[idx][4] = x[0];
    			audProcBytes[idx][5] = x[1];
    			sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.audFixedDelayFineParameters.length; i++) {
    			if (audFixedDelayFineParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			audProcBytes[idx][6] = (byte)val;
    			sendAudProcCommand(idx, AUDIO_DLY_F_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.mix_aLevelParameters.length; i++) {
    			if (mix_aLevelParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			// Mix levels are shifted by 96, so 96 sends 0 and 90 sends -6.
    			audMixBytes[idx][4] = (byte)(val-96);
    			sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.mix_bLevelParameters.length; i++) {
    			if (mix_bLevelParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			audMixBytes[idx][7] = (byte)(val-96);
    			sendMixCommand(idx,AUD_LVL_SRC_B_KEYS[idx]);
    			return;
    		}
    		
        }
    }

	
	private boolean isLoaded;
	private Object syncWait = new Object();
	private long lastLoadTime;
	protected HashMap dataToSave = new HashMap<>();

	/**
	 * Only 0 or 1 is accepted. lastLoadTime is shared with saveConfig and loadFactory, so any of
	 * the three within one second of another is dropped.
	 */
	private void loadConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			// ignore requests repeated within one second
			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			// The order matters. Listeners first see 1, the command is sent with the current user
			// mode, and then waitAndSendNo publishes 0.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			setCommand(0x1133, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}
    
	/**
	 * Same sequence as loadConfig. Because the throttle is shared, a save right after a load is
	 * ignored.
	 */
	private void saveConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			setCommand(0x1134, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}


	/**
	 * Accepts 0..4. The value is only stored and published here; load and save send it later as
	 * their third byte.
	 */
	protected void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
    	if (v == Integer.MAX_VALUE) return;	
    	userMode = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}
	
	/**
	 * The factory command carries no user-mode byte, unlike load and save.
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1c;
			setCommand(0x1c, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	
	
	/**
	 * The argument is ignored. The result reflects isLoaded only: 1 while a load or save is in
	 * progress, 0 otherwise.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) val = new Integer(1); else val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Blocks the calling thread for up to one second before publishing the final 0. The old entry
	 * is removed before the put.
	 */
	private void waitAndSendNo(String key) {
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Clears the state table before rebuilding it from the reference-format, sync-mode and
     * H-timing helpers. It then replays the persisted meter, thumbnail and line-grabber settings
     * to the card.
     */
    @SuppressWarnings("rawtypes")
	protected void processPostInit() {
    	super.processPostInit();
		HashMap savedData;
    	synchronized (ServiceStateTable) {
			ServiceStateTable.clear();
			checkRefFormatChanges(true, ServiceStateTable);
			updateSyncModeDependents(ServiceStateTable, false);
			updateHTimingI(ServiceStateTable, true);
			super.notifyProxy();
		}
		savedData = LatchUtilities.readPresistantData(data.token);	
		if (savedData != null) {
			// While this flag is set, saveData writes nothing, so the replay does not overwrite
			// the data being read.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while (it.hasNext()) {
				String k = (String)it.next();
				Integer val = (Integer) savedData.get(k);
				// The companion keys must also be present. A missing aMeter_freq, vThumb_F/Q/R,
				// lgb0 or lgb2 makes the unboxing throw.
				if (k.equals("aMeter_E")) {
					int meterEn = ((Integer)val).intValue();
					if (meterEn != 0) {
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				} else if (k.equals("vThumb_M")) {
					int thumbEn = ((Integer)val).intValue();
					if (thumbEn != 0) {
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
					}
				} else if (k.equals("lgb1")) {
					int lineb1 = ((Integer)val).intValue();
					int lineb0 = ((Integer)savedData.get("lgb0")).intValue();
					// The line grabber is restored only when lgb0 or lgb1 is nonzero.
					if (!(lineb1 == 0 && lineb0 == 0)) {
						int lineb2 = ((Integer)savedData.get("lgb2")).intValue();
						activateLine(lineb0, lineb1, lineb2);
					}
				}
			}
			prossPostInitInProgress = false;
		}
		lgth.setAllDataReady();
		processDataToMSB();
	    processMSBStatus();
	    
		initServiceAlarmHandler(data.token, alarmGrp);
	}
    
	
	/**
	 * Frequencies outside 0..2 are skipped. The rest map as 0 to 14, 1 to 10 and 2 to 6.
	 */
	private void activateMeter(int meterEn, int meterFr) {
		if (meterFr < 0 || meterFr > 2) return;
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xa2;
		msg[2] = (byte)meterEn;
		msg[3] = (byte)meterFr;
		setCommand(0x10a2, msg, "aMeter_E", false);
	}
	
	private int getSetFreq(int soft) {
		if (soft == 0) return 14;
		if (soft == 1) return 10;
		return 6;
	}
	
	
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
		byte[] msg = new byte[6];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	
	private void activateLine(int lineb0, int lineb1, int lineb2) {
		// Sent only when scopeOption_val is 1. Otherwise the call does nothing.
		if (scopeOption_val == 1) {
			byte[] msg = new byte[5];
			msg[0] = 0x10;
			msg[1] = 0x06;
			msg[2] = (byte)lineb0;
			msg[3] = (byte)lineb1;
			msg[4] = (byte)lineb2;
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}
	
	private void saveData() {
		if (!allDataReady || prossPostInitInProgress) return;
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	
	private boolean prossPostInitInProgress;

	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot, "FRS-1101", "FRS-1101", "FRS-1101");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[]{"GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"});
		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
		
	}
	
	/**
	 * Runs both when the listener is set after data is ready and when data becomes ready after the
	 * listener is set. Whichever comes later sends the notification.
	 */
	private void processDataToMSB() {
		if (msbRelationListener == null) return;
	    msbRelationListener.relationSourceReady(new Integer(data.slot), this);
	    msbNotificationReady = true;
	}

	public void setRelationListener(MSBRelationListener rtl) {
		msbRelationListener = rtl;
		if (allDataReady) processDataToMSB();
	}

	public String getToken() {
		return data.token;
	}

	public MSBRelationData getMSBRelationData() {
		return msbData;
	}

	/**
	 * A null map returns the current command unchanged. A non-null map must contain SOURCE and
	 * DESTINATION, or the unboxing throws.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map) { 
		if (map != null) {
			int src = (Integer)map.get(MSBPersistancyKeys.SOURCE);
			int dst= (Integer)map.get(MSBPersistancyKeys.DESTINATION);
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
			
		}
	    return msbCommand;
	}

	/**
	 * Any command that is not SDI returns null and leaves msbCommand unchanged.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		if (command instanceof MSBRelationCommand_SDI) {
	    	MSBRelationCommand_SDI tmp = ((MSBRelationCommand_SDI)command);
	    	HashMap map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, (MSBRelationCommand)command);
			map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
			if (map != null) msbCommand = tmp;
			return map;
	    }
	    return null;
	}

	public boolean isPersistanceRequired() {
		return true;
	}
	

	private void processMSBStatus() {
		// status 3 when the input is missing, 1 otherwise
		int x = (inFormat_hard == -1) ? 3 : 1;
		if (msbCommand.getStatus() != x) msbCommand.setStatus(x);
		// Updates reach the listener only after processDataToMSB has announced the source.
		if (msbNotificationReady && msbRelationListener != null) msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
	}

	
	protected boolean writeServiceAttributes(PersistentData state) {
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)) {
			if (msbNotificationReady && allDataReady && msbRelationListener != null) {
				msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
			}
		}
		return super.writeServiceAttributes(state);
	}
	
	public void getJpegHeader() {
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(0x1003, msg, "HEADER", true);
	}

	public void setThumbnailMessage(byte[] msg, String key) {
		setCommand(0x1002, msg, key, false);
	}

	/**
	 * The table is cleared under the same lock right after notifying. This stops the restart flag
	 * from being sent again, and it also drops any other pending entries.
	 */
	public void thumbnailStreamRestarted() {
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}

	public void notifyThumbnailStreamEnabled(boolean b) {
		
	}

	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}

	public void setColorFieldMode(int cfm) {
		
	}

	/**
	 * Changes the shared slider info in place, so every holder of that MTParameter sees the new
	 * max.
	 */
	public void setMaxLine(int maxLine, Map map) {
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}

	public void notifyLineGrabberStreamEnabled(boolean b) {
		
	}
	
}
