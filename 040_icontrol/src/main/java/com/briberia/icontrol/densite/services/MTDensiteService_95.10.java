package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import net.jini.lookup.JoinManager;

public class MTDensiteService_95 extends MTDensiteCardService2
        implements HMP1801_0095Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer ,RALMClass.RALMClassOwner,ThumbnailClass.ThumbnailClassOwner     {

    private Map mRootNodes = new HashMap();
    private boolean isModeChanging = false;
    private boolean isLoaded;
    private byte mAFDLineInsert[] = new byte[6];
    private byte mDMLineInsert[] = new byte[6];
    private byte mTCLineInsert[] = new byte[6];
    private byte mVideoMetadataBytes[] = new byte[19];
    private List mVideoAudioInfoBytes = null;
    private int mVideoAudioInfoSequence;
    private List mMediaQueryBytes = null;
    private int mMediaQuerySequence;

    private RALMClass ralmClass = new RALMClass(this);
    private ThumbnailClass thClass = new ThumbnailClass(this);

    private SDI_MSBAdapter msbAdapter;

    private int mAFDVidResSel = 0;

    private int mDMVidResSel = 0;

    private int mTCVidResSel = 0;

    private Map serviceCommands = new HashMap();

    private int mServiceVersion;

    private int userMode = 0;
    private int mSDBitRate = -1;
    private int mHDBitRate = -1;
    private int mDolbyEnable = -1;
    private int mDolbyInput = -1;

    private Map mClipInfoTable = new HashMap();
    private Map mClipNameTable = new HashMap();
    private Map mClipListInfoTable = new HashMap();
    private Object mClipInfoLock = new Object();
    private List mClipMediaQueryBytes = null;
    private int mClipMediaQuerySequence = -1;
    private Timer modeTimer;

    // a handler registered in serviceCommands takes precedence; other keys are dispatched by name
    protected void setParam(Object paramID, String type, Object val) {
        // A handler registered in serviceCommands is invoked reflectively. If it throws, the error
        // is logged and the key still goes through the name dispatch below.
        synchronized (serviceCommands) {
            Object obj = serviceCommands.get(paramID);
            if (obj != null) {
                Method method = (Method) obj;
                try {
                    method.invoke(this, type, val);
                    return;
                } catch (Exception e) {
                    log.error("setParam", e);
                }
            }
            if (paramID != null && paramID instanceof String) {
                String key = (String) paramID;
                // Only this key is matched ignoring case. All other keys must match exactly.
                if (key.equalsIgnoreCase("dLoadFactory")) {
                    loadFactory(val, type, key);
                }
            }
            if (paramID instanceof String) {
                String key = (String) paramID;
                if (key.equals("dLoadConfig")) {
                    // Config load and save are refused once userMode reaches 5. setUserMode passes
                    // the bounds 0 and 4 to getNewIntVal.
                    if (userMode < 5) {
                        loadConfig(val, type, key);
                    }
                } else if (key.equals("dSaveConfig") && userMode < 5) {
                    saveConfig(val, type, key);
                }
                // The RALM and thumbnail helpers are nulled by stopCommand, so they are checked
                // here. A helper that returns true has claimed the key and ends all further
                // processing.
                if (ralmClass != null && ralmClass.setParam(paramID, type, val)) {
                    return;
                }
                if (thClass != null && thClass.setParam(paramID, type, val)) {
                    return;
                }
            }
        }
        // This runs outside the serviceCommands lock. The prefix tests are checked in order, so a
        // new key whose name starts with an earlier prefix is caught by that earlier branch.
        if (paramID != null && paramID instanceof String) {
            String key = (String) paramID;
            if (key.equals("AFDVideoFormat")) {
                mAFDVidResSel = setMetaDataVideoRes(val, AFD_LINE_RANGE, "AFDVideoFormat", "afdLine-", mAFDLineInsert);
            } else if (key.startsWith("afdLine-")) {
                if (mServiceVersion >= 400) {
                    setAFDLine(key, val);
                } else {
                    setAFDLine(key, type, val);
                }
            } else if (key.equals("DMVideoFormat")) {
                mDMVidResSel = setMetaDataVideoRes(val, DM_LINE_RANGE, "DMVideoFormat", "dmLine-", mDMLineInsert);
            } else if (key.startsWith("dmLine-")) {
                setDMLine(key, val);
            } else if (key.startsWith("dmPacketsdid")) {
                setDMPacketSDIDLine(key, val);
            } else if (key.equals("TCVideoFormat")) {
                mTCVidResSel = setMetaDataVideoRes(val, TC_LINE_RANGE, "TCVideoFormat", "tcLine-", mTCLineInsert);
            } else if (key.startsWith("tcLine-")) {
                setTCLine(key, val);
            } else if (key.startsWith("tcDuplicate")) {
                setTCDuplicateLine(key, val);
            } else if (key.startsWith("aBusSelSrcACH-")) {
                setChannel(key, type, val);
            } else if (key.startsWith("aGrpEnable-")) {
                setGrpEnable(key, type, val);
            } else if (key.startsWith("gpiClip-")) {
                setGPIClip(key, type, val);
            } else if (key.startsWith("gpiCmd-")) {
                setGPIPlayCMD(key, type, val);
            } else if (key.equals("vdcpCmdCue")) {
                setCue(type, val);
            } else if (key.equals("vdcpCmdStop")) {
                setPlayBackState(key, SET_STOP_STATE);
            } else if (key.equals("vdcpCmdPlay")) {
                setPlayBackState(key, SET_PLAY_STATE);
            } else if (key.equals("vdcpCmdPause")) {
                setPlayBackState(key, SET_PAUSE_STATE);
            } else if (key.equals("jogRecord")) {
                setJog(key, val);
            } else if (key.equals("vdcpCmdCue&Play")) {
                setCueAndPlay(type, val);
            } else if (key.startsWith("vHOutTiming0")) {
                setFrameTimingHori(key, type, val);
            } else if (key.startsWith("vVOutTiming0")) {
                setFrameTimingVert(key, type, val);
            } else if (key.startsWith("vHKeyTiming")) {
                setKeyOffsetHori(key, type, val);
            } else if (key.startsWith("vVKeyTiming")) {
                setKeyOffsetVert(key, type, val);
            } else if (key.startsWith("cardMode")) {
                setCardMode(key, val);
            } else if (!key.equals("recbitrateHD") && !key.equals("recbitrateSD")) {
                if (key.startsWith("aBusSelSrcEmdCH-")) {
                    setFileChannel(key, type, val);
                } else if (key.startsWith("audioCap")) {
                    setRecordAudioCapture(key, val);
                } else if (key.equals("closeCap")) {
                    setCC(key, val);
                } else if (key.equals("timeCode")) {
                    setTC(key, val);
                } else if (key.equals("namedrop")) {
                    setND(key, val);
                } else if (key.equals("dolbyInSel")) {
                    setDolbyInput(key, val);
                } else if (key.equals("dolbyEn")) {
                    setDolbyEnable(key, val);
                } else if (key.equals("memThresh")) {
                    setLowMemThresh(key, val);
                } else if (key.equals("afdInsertRec")) {
                    setAFDRec(key, val);
                } else if (key.startsWith("recGpiCmd-")) {
                    setGPIRecCMD(key, type, val);
                } else if (key.equals("startRecord")) {
                    setPlayBackState(key, SET_RECORD_STATE);
                } else if (key.equals("stopRecord")) {
                    setPlayBackState(key, SET_STOP_STATE);
                } else if (key.equals("freezelbl")) {
                    setFreeze(key, val);
                } else if (key.equals("vAfdInsertion")) {
                    // Below version 400, AFD insertion uses its own command. From 400 on, it edits
                    // the shared metadata bytes with index -1, which means the low two bits.
                    if (mServiceVersion < 400) {
                        setAFDInsertion(type, val);
                    } else {
                        setMetadataInsertion(key, val, -1);
                    }
                } else if (key.equals("dmInsert")) {
                    setMetadataInsertion(key, val, 2);
                } else if (key.equals("tcInsert")) {
                    setMetadataInsertion(key, val, 3);
                } else if (key.equals("ccInsert")) {
                    setMetadataInsertion(key, val, 4);
                } else if (key.equals("ndInsert")) {
                    setMetadataInsertion(key, val, 5);
                } else if (key.equals("dClipInf_")) {
                    getClipInfo(type, val);
                } else if (key.equals("dMetaPresInf")) {
                    getClipMetadataPresence(type, val);
                }
            } else {
                setRecordBitRate(key, val);
            }
        }
    }

    public void loadConfig(Object val, String type, String key) {
        // val must be an Integer. Only 0 and 1 are acted on, and only for SET or INC in any letter
        // case.
        int v = ((Integer) val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                long t = System.currentTimeMillis();
                // ignore requests repeated within one second
                if (t - lastLoadTime < 1000L) {
                    return;
                }
                lastLoadTime = t;
                // isLoaded is true only while the state entry is built and the command is queued.
                // It is cleared before waitAndSendNo runs.
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put(key, getLoad_V(null));
                }
                notifyProxyListeners();
                // The payload is two header bytes plus the current userMode, truncated to one
                // byte.
                byte m[] = new byte[3];
                m[0] = 17;
                m[1] = 51;
                m[2] = (byte) userMode;
                setCommand(4403, m, key, false);
                isLoaded = false;
                waitAndSendNo(key);
            }
            return;
        }
    }

    public void saveConfig(Object val, String type, String key) {
        int v = ((Integer) val).intValue();
        if (v >= 0 && v <= 1) {
            if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
                long t = System.currentTimeMillis();
                // ignore requests repeated within one second
                if (t - lastLoadTime < 1000L) {
                    return;
                }
                lastLoadTime = t;
                isLoaded = true;
                synchronized (ServiceStateTable) {
                    ServiceStateTable.put(key, getLoad_V(null));
                }
                notifyProxyListeners();
                byte m[] = new byte[3];
                m[0] = 17;
                m[1] = 52;
                m[2] = (byte) userMode;
                setCommand(4404, m, key, false);
                isLoaded = false;
                waitAndSendNo(key);
            }
            return;
        }
    }

    private void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        // Integer.MAX_VALUE is the rejection result of getNewIntVal. In that case userMode and the
        // state table stay unchanged.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }

    public synchronized void getMediaQuery(String type, Object val) {
        // The reply buffer, sequence and clip tables are reset before the query is sent, so the
        // replies rebuild them from empty. The tables are cleared under mClipInfoLock.
        mMediaQueryBytes = null;
        mMediaQuerySequence = 0;
        synchronized(mClipInfoLock) {
            mClipInfoTable.clear();
            mClipListInfoTable.clear();
            mClipNameTable.clear();
            mRootNodes.clear();
        }
        byte m[] = new byte[2];

        m[0] = GET_MEDIA_QUERY_BYTE[0];
        m[1] = GET_MEDIA_QUERY_BYTE[1];

        setCommand(4400, m, "dMediaQuery", false);

    }

    public synchronized void getClipMediaQuery(String type, Object val) {
        // Below version 400, nothing is sent and the clip query state is left untouched.
        if (mServiceVersion >= 400) {
            mClipMediaQueryBytes = null;
            mClipMediaQuerySequence = 0;
            byte m[] = new byte[2];

            m[0] = GET_CLIP_MEDIA_QUERY_BYTE[0];
            m[1] = GET_CLIP_MEDIA_QUERY_BYTE[1];

            setCommand(4504, m, "dClipQuery", false);
        }
    }

    public void getClipInfo(String type, Object val) {
        int id = ((Integer) val).intValue();
        byte m[] = new byte[4];

        m[0] = GET_CLIPINFO_BYTE[0];
        m[1] = GET_CLIPINFO_BYTE[1];

        // Only two of the four bytes from intToByteArray(id) are sent, those at indexes 2 and 3.
        m[2] = DensiteByteParser.intToByteArray(id)[2];
        m[3] = DensiteByteParser.intToByteArray(id)[3];

        setCommand(4421, m, "dClipInf_", false);
    }

    private void setFreeze(String key, Object val) {
        byte m[] = new byte[3];
        int mode = ((Integer) val).intValue();
        m[0] = SET_FREEZE_MODE_BYTE[0];
        m[1] = SET_FREEZE_MODE_BYTE[1];
        m[2] = (byte) (mode);

        setCommand(4495, m, key, false);
    }

    private void setJog(String key, Object val) {
        int frameOffset = ((Integer) val).intValue();
        // The layout is two header bytes, then SET_JOG_STATE, then the offset bytes. With a
        // four-byte offset, 11 bytes leave room for a SET_JOG_STATE of at most 5 bytes.
        byte m[] = new byte[11];
        m[0] = SET_PLAYBACK_MODE_BYTE[0];
        m[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(SET_JOG_STATE, 0, m, 2, SET_JOG_STATE.length);
        byte frameOffsetByte[] = DensiteByteParser.intToByteArray(frameOffset);

        System.arraycopy(frameOffsetByte, 0, m, 2 + SET_JOG_STATE.length,
                frameOffsetByte.length);

        setCommand(4384, m, key, false);

    }

    private void setPlayBackState(String key, byte recordState[]) {
        // The state array may be up to 13 bytes. Any bytes after it stay zero.
        byte m[] = new byte[15];
        m[0] = SET_PLAYBACK_MODE_BYTE[0];
        m[1] = SET_PLAYBACK_MODE_BYTE[1];
        System.arraycopy(recordState, 0, m, 2, recordState.length);

        setCommand(4384, m, key, false);
    }

    private void setDolbyInput(String key, Object val) {
        int input = ((Integer) val).intValue();
        // The parameter is zero-based and the card value is one-based, so input 0 is sent as 1.
        // The enable byte comes from mDolbyEnable, which starts at -1 (0xFF).
        input = input + 1;
        byte m[] = new byte[4];
        m[0] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (mDolbyEnable);
        m[3] = (byte) (input);
        setCommand(4471, m, key, false);
    }

    private void setDolbyEnable(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[4];
        m[0] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_DOLBY_METADATA_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        m[3] = (byte) (mDolbyInput);
        setCommand(4471, m, key, false);
    }

    private void setAFDRec(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_AFD_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_AFD_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4480, m, key, false);
    }

    private void setLowMemThresh(String key, Object val) {
        int threshold = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_LOW_MEMORY_THRESHOLD_BYTE[0];
        m[1] = SET_LOW_MEMORY_THRESHOLD_BYTE[1];
        m[2] = (byte) (threshold);
        setCommand(4483, m, key, false);
    }

    private void setCC(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_CC_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_CC_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4474, m, key, false);
    }

    private void setTC(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_TC_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_TC_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4477, m, key, false);
    }

    private void setND(String key, Object val) {
        int enable = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_NAME_DROPPER_RECORD_OPTIONS_BYTE[0];
        m[1] = SET_NAME_DROPPER_RECORD_OPTIONS_BYTE[1];
        m[2] = (byte) (enable);
        setCommand(4513, m, key, false);
    }

    private void setRecordBitRate(String key, Object val) {
        int bitRate = ((Integer) val).intValue();
        // The same one-based shift applies here. Both rates always travel together, and the rate
        // not being set is taken from its cached field, which starts at -1.
        bitRate = bitRate+1;        
        byte m[] = new byte[4];
        m[0] = SET_RECORD_BIT_RATE_BYTE[0];
        m[1] = SET_RECORD_BIT_RATE_BYTE[1];
        if (key.equals("recbitrateHD")) {
            m[2] = (byte) (mSDBitRate);
            m[3] = (byte) (bitRate);
        } else {
            m[2] = (byte) (bitRate);        	
            m[3] = (byte) (mHDBitRate);
        }
        setCommand(4465, m, key, false);
    }

    private void setCardMode(String key, Object val) {
        int mode = ((Integer) val).intValue();
        byte m[] = new byte[3];
        m[0] = SET_CARD_MODE_BYTE[0];
        m[1] = SET_CARD_MODE_BYTE[1];
        m[2] = (byte) (mode);
        if(log.isInfoEnabled()) {
            log.info("setCardMode - Mode : " + (mode == 0 ? "Playback (" : "Record (") + mode + ")");
        }
        // Cancelling the previous timer keeps only one pending check and ends that timer's thread.
        if(modeTimer != null) {
        	modeTimer.cancel();
        }
        modeTimer = new Timer();
    	TimerTask modeCheckTask = new TimerTask() {
    		public void run() {
    			getCardMode();
    			log.warn("setCardMode - Didn't received CARD_MODE 20000 ms after sending SET_CARD_MODE, sending a GET_CARD_MODE to know the current state");
    		}
    	};
        // If no card-mode reply arrives within 20000 ms, the task asks the card for its current
        // mode.
        modeTimer.schedule(modeCheckTask, 20000l);
        // The flag is set before the command is sent, so it is already true if the reply comes
        // back quickly.
        isModeChanging = true;
        setCommand(4460, m, key, false);
        
    }
    
    private void getCardMode() {
        MTDensiteCommand cmd = createCommand(GET_CARD_MODE_BYTE, 10);
        this.setCommand(cmd, cmd.toString());
    }

    protected void showMessage(String op, byte b[]) {

        if (b != null) {
            for (int i = 0; i < b.length; i++) {
                // toHexString sign-extends negative bytes, so -1 prints as ffffffff. The binary
                // form is masked to 11111111.
                log.debug("\t " + op + "[ " + i + " ] " + Integer.toHexString(b[i])
                        + " \t intValue " + b[i] + " bits "
                        + Integer.toBinaryString(b[i] & 0xff));
            }
        } else {
            log.debug("\t " + op);
        }
    }

    protected void stopCommand() {
        // After this call msbAdapter is null, so the MSB relation methods below must not be
        // called.
        super.stopCommand();
        msbAdapter.cleanUp();
        msbAdapter = null;
        if(ralmClass != null) {
        	ralmClass.cleanUp();
            ralmClass = null;
        }
        if(thClass != null) {
        	thClass.cleanUp();
        	thClass = null;
        }
    }

    protected boolean writeServiceAttributes(PersistentData state) {
        // saving the msbAdapter states before the main service
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    public void addConsumer(MTRawDataConsumer mtrdc) {

    }

    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // A disabled alarm sends 0. An enabled one sends the card value mapped from its configured
        // LED level.
        final byte val = (byte) (enabled ? MTDensiteService
                .getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0x00);
        setLedLevel(alarm, val);
    }

    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        byte val = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, val);
    }

    public JoinManager getJoinManager() {
        return joinManager;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // /// the following method are implemented to support the MSBRelation
    // interface
    // ///////////////////////////////////////////////////////////////////////////////

    public MSBRelationCommand getMSBRelationCommand(HashMap data) {
        return msbAdapter.getMSBRelationCommand(data);
    }

    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public String getToken() {
        return msbAdapter.getToken();
    }

    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }

    // / method forwarded to the msbAdapter
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    public boolean isServiceInitialized() {
        return allDataReady;
    }

    public void refreshAudioList(String type, Object val) {
        // The audio query is sent only for service versions above 200.
        if (mServiceVersion > 200) {
            mVideoAudioInfoBytes = null;
            mVideoAudioInfoSequence = 0;
            byte m[] = new byte[2];
            m[0] = 17;
            m[1] = 97;
            setCommand(4449, m, "dMediaAudioQuery", false);
        }

    }

    public void removeConsumer(MTRawDataConsumer mtrdc) {

    }

	public void setAFDInsertion(String type, Object val) {
    	byte m[] = new byte[3];
        
    	m[0]  = SET_AFD_INSERTION_BYTE[0];
    	m[1]  = SET_AFD_INSERTION_BYTE[1];
    	
    	// byteValue keeps only the low 8 bits of val.
    	m[2] = ((Integer)val).byteValue();
    	
		setCommand(4454, m, "vAfdInsertion", false);		
	}

	public void setMetadataInsertion(String key, Object val, int index) {
    	byte m[] = new byte[21];

    	m[0]  = SET_VIDEO_METADATA_V2_BYTE[0];
    	m[1]  = SET_VIDEO_METADATA_V2_BYTE[1];
    	
    	// The payload is the two header bytes followed by all 19 cached metadata bytes, so every
    	// flag not being changed is re-sent with its cached value. Byte 3 of the payload is
    	// mVideoMetadataBytes[1].
    	System.arraycopy(mVideoMetadataBytes, 0, m, 2, 19);
    	if(index < 0) {
    		// A negative index replaces only the low two bits of byte 3 with val. For example,
    		// 0xB5 with val 2 becomes 0xB4 | 2 = 0xB6. A val above 3 would also set higher bits.
    		m[3] = (byte) ((m[3] & 0xFC) | ((Integer)val).intValue());
    	}
    	else {
    		m[3] = DensiteByteParser.insertBitInByte(mVideoMetadataBytes[1], (Integer)val, index);
    	}
		setCommand(4498, m, key, false);		
	}

}
