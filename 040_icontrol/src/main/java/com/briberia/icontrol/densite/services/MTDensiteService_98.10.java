package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1801_0098Interface;
import com.briberia.icontrol.densite.interfaces.NameDropperKeys;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import net.jini.lookup.JoinManager;

public class MTDensiteService_98 extends MTDensiteCardService2 implements NameDropperKeys, FRS1801_0098Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

    private int userMode = 0;

    private byte[] meterBytes;

    private HashMap dataToSave = new HashMap();

    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;

    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;

    private boolean prossPostInitInProgress;

    private SDI_MSBAdapter msbAdapter;

    private byte[] thBytes;

    private int thumbnailEnabled = -1;
    private int format = -1;
    private int quality = -1;
    private int rate = -1;

    private int cardSystem = -1;

    private int audIOMux = -1;

    private byte[][] mAudProcParam = new byte[16][8];
    private int[] lock_val = new int[8];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    private int selectedOK = -1;

    private boolean nameDropperSupported;

    protected Vector showIDPresets;
    protected Vector logoIDPresets;

    private void setUserMode(String type, Object val)
    {
        // Mode range is 0..4. The shown code treats Integer.MAX_VALUE as nothing to apply, here
        // and in every setter below.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, userMode, 0, 4);
        if (v == Integer.MAX_VALUE) return;
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }

    @Override
    protected void processPostInit()
    {
        HashMap savedData = LatchUtilities.readPresistantData(data.token);

        if (savedData != null) {
            // Suppresses saveData while saved settings are replayed to the card, so the replay
            // does not write persistence back.
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String)it.next();
                Integer val = (Integer)savedData.get(k);
                if (k.equals("vThumb_M")) {
                    // Thumbnail
                    int thumbEn = val.intValue();
                    // A nonzero vThumb_M requires vThumb_F, vThumb_Q and vThumb_R in the same map.
                    // A missing one throws NullPointerException on unboxing.
                    if (thumbEn != 0) {
                        int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
                        int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
                        int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
                    }
                } else if (k.equals(IC_StringKeys.METER_ENABLED[0])) {
                    // Audio Meter
                    int[] meterEn = {val.intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(), ((Integer)savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
                    // The meter is replayed only if at least one of the four enables is 1.
                    // aMeter_freq must then be present.
                    if (meterEn[0] == 1 || meterEn[1] == 1 || meterEn[2] == 1 || meterEn[3] == 1) {
                        int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
                        activateMeter(meterEn, meterFr);
                    }
                }
            }
            prossPostInitInProgress = false;
        }
        // The adapter is initialised before the first status push. selectedOK starts at -1, so the
        // signal reads as not OK until it becomes 0.
        msbAdapter.initAdapter();
        checkMSBStatus();
        HashMap exMap = ServiceStateTable;
        synchronized (exMap) {
            refreshAudioMsg(exMap);
            checkTimingValue(exMap);
            processAFDType_I(exMap);
            processAfdInsert_I(exMap);
            checkLineWarning(exMap);
            for (int i = 0; i < 16; i++)
                processAudioDelay(i, exMap, true);
            updateCoarseDelay_I(exMap);
        }
        if (nameDropperSupported) {
            exMap = ServiceStateTable;
            synchronized (exMap) {
                readShowIDPersistency(exMap, 0, true);
                readShowIDPersistency(exMap, 1, false);
                readLogoIDPersistency(exMap, 0, true);
                readLogoIDPersistency(exMap, 1, false);
            }
        }
        initToleranceRange();
        initServiceAlarmHandler(data.token, alarmGrp);
        // Notify the proxy once, after all derived state is filled in.
        notifyProxy();
    }

    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R)
    {
        // activate thumbnail & set format, quality and rate in one command
        byte[] msg = new byte[6];
        // In every message here, the first two bytes repeat the opcode given to setCommand, high
        // byte first. Example: 0x10 0x02 goes with 4098 = 0x1002.
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        msg[2] = (byte)thumbEn;
        msg[3] = (byte)thumb_F;
        msg[4] = (byte)thumb_Q;
        msg[5] = (byte)thumb_R;
        setCommand(4098, msg, "vThumb_M", false);
    }

    private void saveData()
    {
        // Persist only once all card data has arrived and no post-init replay is running.
        if (allDataReady && !prossPostInitInProgress) {
            LatchUtilities.writePresistantData(data.token, dataToSave);
        }
    }

    public JoinManager getJoinManager() { return joinManager; }
    public boolean isServiceInitialized() { return allDataReady; }

    protected void processSignal() {}

    // MSBRelationInterface
    public void setRelationListener(MSBRelationListener rtl) { msbAdapter.setRelationListener(rtl);
    }
    public String getToken() { return msbAdapter.getToken(); }
    public MSBRelationData getMSBRelationData() { return msbAdapter.getMSBRelationData(); }
    public MSBRelationCommand getMSBRelationCommand(HashMap additionalParams) { return msbAdapter.getMSBRelationCommand(additionalParams); }
    /**
     * Only SDI commands are accepted. Any other type throws ClassCastException before reaching the
     * adapter.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand msbCommand) { ((MSBRelationCommand_SDI)msbCommand).getSignal(); return msbAdapter.setMSBRelationCommand(msbCommand); }

    // MSBAdapterParent
    public boolean isPersistanceRequired() { return msbAdapter.isPersistanceRequired(); }

    @Override
    protected boolean writeServiceAttributes(PersistentData pd)
    {
        // Adapter attributes are written into pd before the parent's own.
        msbAdapter.writeServiceAttributes(pd);
        return super.writeServiceAttributes(pd);
    }

    private void checkMSBStatus()
    {
        msbAdapter.signalStatusChanged(selectedOK == 0);
    }

    protected boolean processUnusedNack(MTDensiteCommand lnw) {
        showDebugMessage("processUnusedNack " + Integer.toHexString(lnw.opcode));
        switch (lnw.opcode) {
        // NACKs for these opcodes are absorbed here instead of being passed to the parent.
        case 0x1004: return true;
        case 0x1006: return true;
        case 0x1146: return true;
        default: return super.processUnusedNack(lnw);
        }
    }

    public void addConsumer(MTRawDataConsumer consumer) {}
    public boolean isConsumer(MTRawDataConsumer consumer) { return false; }
    public void removeConsumer(MTRawDataConsumer consumer) {}

    @SuppressWarnings("deprecation")
    public Object getParameter(Object src)
    {
        if (src instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)src;
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                // Write status codes: 106 after a failed write, 107 while one is pending, 108
                // otherwise.
                if (writeProfileFailed)
                    x = 106;
                else if (waitForWritingProfile)
                    x = 107;
                else
                    x = 108;
                fdata = new MTFirmwareData(x);
                return fdata;
            }
        } else if (src instanceof MTProfileData) {
            return getProfileData((MTProfileData)src);
        } else if (src.equals("dLongID")) {
            return data.token;
        } else if ("get_profiles".equals(src)) {
            return PROFILES_LIST;
        }
        return super.getParameter(src);
    }

    private MTProfileData getProfileData(MTProfileData param)
    {
        pData = new MTProfileData(param.presetID, null);
        // Profile transfers are slow, so the receive timeout is raised for the transfer and put
        // back to 3000 on every exit path.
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
                // get current profile
                msg = new byte[2];
                msg[0] = 0;
                msg[1] = (byte)0x14;
            } else {
                msg = new byte[3];
                msg[0] = (byte)0x11;
                msg[1] = (byte)0x35;
                // USER1..USER5 map to preset index 0..4. Any other id sends nothing and returns
                // null.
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
                else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                setCommand(20, msg, "PROFILE_GET", true);
            else
                setCommand(4405, msg, "PROFILE_GET", true);
        }

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (thBytes != null)
                extra.put("vThumb_M", thBytes);
            if (meterBytes != null)
                extra.put("aMeter_E", meterBytes);
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            if (nameDropperSupported) {
                // Order matters: setExtraProfileParameters reads index 0 as show IDs and index 1
                // as logo IDs.
                extra.put("PROFILE_EXCLUDED_DATA", new Vector[] {showIDPresets, logoIDPresets});
            }
            if (tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            HashMap extra = new HashMap();
            if (alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            if (tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());
            pData.parameters = extra;
        }

        int counter = 0;
        synchronized (waitProfileObject) {
            // Poll at most 30 times at 500 ms, about 15 s, matching the raised TIMEOUT_ON_RECEIVE.
            // The reply handlers clear the flag without notify, so the wait ends at the next 500
            // ms tick. On timeout pData is still returned, with data left null.
            while (waitForProfile && (counter++ < 30)) {
                try { waitProfileObject.wait(500L);
                } catch (Exception e) {
                    e.printStackTrace(); }
            }
        }
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }

    private boolean _0015(byte[] m, HashMap exMap) {
        // Replies arriving when no read is pending are ignored, so a late reply cannot overwrite a
        // finished result.
        if (!waitForProfile) { return false; }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }

    private boolean _0121(byte[] m, HashMap exMap) {
        if (!waitForProfile) { return false; }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }

    protected void restorePointDone(int errorLevel) {
        TIMEOUT_ON_RECEIVE = 3000;
        // The restore-point list is stored only if a read is pending, but the flag is cleared
        // either way.
        if (waitForProfile) {
            pData.restorePointError = errorLevel;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }

    // strips the first byte of the reply
    private boolean _1136(byte[] m, HashMap exMap) {
        if (!waitForProfile) { return false; }
        // The first reply byte is dropped before storing. An empty reply would throw
        // NegativeArraySizeException.
        byte[] c = new byte[m.length - 1];
        System.arraycopy(m, 1, c, 0, m.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false; 
    }

    /////////////////////
    // WRITING PROFILE //
    /////////////////////

    private void setProfileData(MTProfileData param)
    {
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            // If the restore point cannot be started, the flag is cleared at once, so the wait
            // loop below is skipped.
            if (!doSetRestorePoint((List)param.data)) {
                waitForWritingProfile = false;
            }
        } else {
            byte[] newData = (byte[])param.data;
            byte[] msg;
            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                // set current profile
                msg = new byte[4 + newData.length];
                msg[0] = 0;
                msg[1] = (byte)0x16;
                msg[2] = 0;
                // Current-profile writes carry two more header bytes, 0x00 0x3d, before the data.
                // Preset writes carry only the preset index.
                msg[3] = 0x3d;
                System.arraycopy(newData, 0, msg, 4, newData.length);
            } else {
                msg = new byte[3 + newData.length];
                msg[0] = (byte)0x11;
                msg[1] = (byte)0x37;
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
                else {
                    TIMEOUT_ON_RECEIVE = 3000;
                    waitForWritingProfile = false;
                    // An unknown preset id is reported as a failed write without sending anything.
                    writeProfileFailed = true;
                    return;
                }
                System.arraycopy(newData, 0, msg, 3, newData.length);
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                setCommand(22, msg, "PROFILE_SET", false);
            else
                setCommand(4407, msg, "PROFILE_SET", false);
        }

        int counter = 0;
        synchronized (waitWritingProfileObject) {
            // Same 30 × 500 ms bound as reading. wait() releases the monitor, so ackReception and
            // nackReception can take it and clear the flag.
            while (waitForWritingProfile && (counter++ < 30)) {
                try { waitWritingProfileObject.wait(500L);
                } catch (Exception e) {
                    e.printStackTrace(); }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            // A flag still set after the loop means no ACK or NACK came back in time, so the write
            // is reported as failed. Extra parameters are applied only after a reply.
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            } else {
                // Thumbnail, meter, alarm, tolerance and name-dropper extras travel only with
                // CURRENT or ALL profiles. User presets carry card bytes only.
                if (param.parameters != null &&
                    (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                     param.presetID.equals(MTProfileData.ALL_PROFILE)))
                    setExtraProfileParameters(param.parameters);
            }
        }
    }

    private void setExtraProfileParameters(HashMap params)
    {
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String)it.next();
            if (k.equals("vThumb_M")) {
                // Thumbnail
                setThumbnail_Copy((byte[])params.get(k));
            } else if (k.equals("aMeter_E")) {
                // Audio Meter
                setMeter_Copy((byte[])params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                // Service Alarm Group
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
                copyAlarmGroup(alarmGroup, null);
            } else if (k.equals("TOLERANCE_CONFIG")) {
                if (tolerHandler != null) {
                    ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup)params.get(k);
                    copyTolerance(g, null);
                }
            } else if (k.equals("PROFILE_EXCLUDED_DATA") && nameDropperSupported) {
                Object obj = params.get(k);
                Vector[] x = (Vector[])obj;
                setShowIDMap(null, (Object)x[0]);
                setLogoIDMap(null, (Object)x[1]);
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

    protected void nackReception() {
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                // A NACK ends the pending write just like an ACK. The nack field is reset here.
                nack = false;
            }
        }
    }

    private void setThumbnail_Copy(byte[] data)
    {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4098, msg, "vThumb_M", false);
    }

    private void setMeter_Copy(byte[] data)
    {
        byte[] msg = new byte[data.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0xa2;
        System.arraycopy(data, 0, msg, 2, data.length);
        setCommand(4258, msg, "aMeter_E", false);
    }

    private void setTh_Enable(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, thumbnailEnabled, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(0, "vThumb_Type", v);
    }

    private void setTh_Format(String type, Object val)
    {
        // Mode 2 forces format to 1 in sendThMsg, so a format change has no effect there.
        if (thumbnailEnabled == 2) return;
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, format, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(1, "vThumb_F", v);
    }

    private void setTh_Quality(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, quality, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(2, "vThumb_Q", v);
    }

    private void setTh_Rate(String type, Object val)
    {
        // Rate accepts 0..11, wider than the 0..2 of mode, format and quality.
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, rate, 0, 11);
        if (v == Integer.MAX_VALUE) return;
        sendThMsg(3, "vThumb_R", v);
    }

    private void sendThMsg(int param, String key, int val)
    {
        // for param:
        // 0 - thumbnail mode
        // 1 - thumbnail format
        // 2 - thumbnail quality
        // 3 - thumbnail rate
        byte[] msg = new byte[thBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0x02;
        System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
        // Start from the current thumbnail state in thBytes, which must already be set, and
        // override one byte. Example: param 3, val 5 writes msg[5] = 5, the rate.
        msg[2 + param] = (byte)val;
        if (msg[2] == 0x02) {
            // in mode 2, format and quality are forced to 1
            msg[3] = (byte)0x01;
            msg[4] = (byte)0x01;
        }
        setCommand(4098, msg, key, false);
    }

    private void setCardSystem(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, cardSystem, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte)0x82;
        msg[2] = (byte)v;
        setCommand(4226, msg, "dCardSystemConfig", false);
    }

    private void setIOMux(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, (Integer)val, audIOMux, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = (byte)0x87;
        msg[2] = (byte)v;
        setCommand(4231, msg, "aIODemux", false);
    }

    private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max)
    {
        // idxLock is index in lock_val array
        // pChanged and pOther are parameters for groups
        // (if lock on, one group changes dependently on the other)
        // returns new value
        int ret = val;
        if (lock_val[idxLock] == 1) {
            if (type.equalsIgnoreCase("INC")) {
                // When locked, one step may not push either channel of the pair past max. Example:
                // max 216, this channel 200, partner 210 gives a step of at most min(16, 6) = 6.
                int mx = Math.min((max - pChanged.getValue()), (max - pOther.getValue()));
                if (val > mx)
                    ret = mx;
            } else if (type.equalsIgnoreCase("DEC")) {
                // Symmetric for DEC: the step is capped by the smaller distance of the two
                // channels to min.
                int mn = Math.min((pChanged.getValue() - min), (pOther.getValue() - min));
                if (val > mn)
                    ret = mn;
            }
        }
        return ret;
    }

    private void sendLevel(String key, String type, Object val)
    {
        int ch = Integer.parseInt(key.split("-")[1]);
        // Channels pair as 0↔1, 2↔3 and so on. Example: ch 5 gives oCh 4. The key must end in "-N"
        // with N in 0..15.
        int oCh = ch + ((ch % 2 == 0) ? 1 : -1);
        int tmp = ((Integer)val).intValue();
        if (!type.equalsIgnoreCase("SET")) {
            tmp = checkLockDependent(type, tmp, 0, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
            // SET bypasses the lock. A relative step clamped to 0 means nothing can move, so
            // nothing is sent.
            if (tmp == 0) return;
        }
        param_AP_LVL[ch].setParameterValue(type, tmp);
    }

    private void setLock(String key, String type, Object val)
    {
        int v, ch;
        ch = Integer.parseInt(key.split("-")[1]);
        v = DensiteByteParser.getNewIntVal(type, (Integer)val, lock_val[ch], 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // A lock covers both channels of the pair, so byte 0 of rows ch*2 and ch*2+1 is written
        // together. ch must be 0..7.
        mAudProcParam[ch*2][0] = (byte)v;
        mAudProcParam[ch*2+1][0] = (byte)v;
        sendAudProcCommand(ch, key);
    }
}
