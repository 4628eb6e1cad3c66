package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_90
        extends MTDensiteCardService2
        implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {

    private OverallStatusSupportedAlarm[] logID_TR101290Error;

    private HashMap serviceCommands = new HashMap();

    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;

    private long lastLoadTime;
    private boolean isLoaded;
    private Object syncWait = new Object();

    private int userMode = 0;

    private int optFS = -1;
    private int optETH = -1;
    private int optUDC = -1;
    private int optANALOG = -1;
    private int optPROB = -1;
    private int optBB = -1;
    private int optDolbyE = -1;

    private byte[] allBytes = new byte[]{};

    private int cardModel = -1;
    private int auxAc3Mode = -1;
    private int decoded_aud_aux_pid = -1;
    private int ac3ComprMode = -1;
    private int ac3Drc = -1;
    private int cvbsBlakingMode = -1;
    private int cvbsLumaRange = -1;
    private int sdMonitorAR = -1;
    private int unicastMulticast = -1;
    private GenericControlParameterClass drcCutFactor = new GenericControlParameterClass(0, 100, 5);
    private GenericControlParameterClass drcBoostFactor = new GenericControlParameterClass(0, 100, 5);

    private void parse_I_AUD_AUX_AC3_MODE(Map exMap) {
        // The byte holds 1 or 2. Subtracting 1 gives the 0-based index, so 2 becomes index 1.
        int val = checkRange(allBytes[288], 1, 2);
        val--;
        if (auxAc3Mode != val) {
            auxAc3Mode = val;
            exMap.put("aAuxAc3Mode", ServiceConstants.IntegerParams[val]);
        }
    }

    private void set_I_AUD_AUX_AC3_MODE(String type, Object val) {
        // Integer.MAX_VALUE from getNewIntVal means there is no new value to write.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                auxAc3Mode, 0, 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Written back 1-based to match the byte parsed above, so index 1 is sent as 2.
        setOneParameterByteVal("aAuxAc3Mode", 73, v + 1);
    }

    private void parse_I_DECODED_AUD_AUX_PID(Map exMap) {
        int val = getBigEndianValue_2Bytes(292);
        if (decoded_aud_aux_pid != val) {
            decoded_aud_aux_pid = val;
            exMap.put("dDecodedAudAuxPID", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }

    private void parse_I_AC3_COMPR_MODE(Map exMap) {
        int val = checkRange(allBytes[296], 0, 3);
        if (ac3ComprMode != val) {
            ac3ComprMode = val;
            exMap.put("aAc3ComprMode", ServiceConstants.IntegerParams[ac3ComprMode]);
        }
    }

    private void set_I_AC3_COMPR_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ac3ComprMode, 3, "aAc3ComprMode", 75);
    }

    private void parse_I_AC3_DRC(Map exMap) {
        // Only bit 0 is kept, so the index into IntegerParams is always 0 or 1.
        int val = allBytes[297] & 0x01;
        if (ac3Drc != val) {
            ac3Drc = val;
            exMap.put("aAc3DRC", ServiceConstants.IntegerParams[ac3Drc]);
        }
    }

    private void set_I_AC3_DRC(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), ac3Drc, 3, "aAc3DRC", 76);
    }

    private void parse_I_DRC_CUT_FACTOR(Map exMap) {
        int val = checkRange(allBytes[298], 0, 100);
        val = drcCutFactor.getParameterValue(val);
        // There is no cached value here, so a value is reported whenever getParameterValue does
        // not return Integer.MAX_VALUE.
        if (val != Integer.MAX_VALUE) {
            exMap.put("aDRC_CutFactor", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }

    private void set_I_DRC_CUT_FACTOR(String type, Object val) {
        drcCutFactor.setParameterValue(type, (Integer) val);
    }

    private void parse_I_DRC_BOOST_FACTOR(Map exMap) {
        int val = checkRange(allBytes[299], 0, 100);
        val = drcBoostFactor.getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            exMap.put("aDRC_BoostFactor", new MTParameter(
                    new Integer(val), 1, true, 1));
        }
    }

    private void set_I_DRC_BOOST_FACTOR(String type, Object val) {
        drcBoostFactor.setParameterValue(type, (Integer) val);
    }

    private void parse_I_CVBS_BLANKING_MODE(Map exMap) {
        int val = allBytes[436] & 0x01;
        if (cvbsBlakingMode != val) {
            cvbsBlakingMode = val;
            exMap.put("vCVBSBlankingMode", ServiceConstants.IntegerParams[cvbsBlakingMode]);
        }
    }

    private void set_I_CVBS_BLANKING_MODE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), cvbsBlakingMode, 1, "vCVBSBlankingMode", 114);
    }

    private void parse_I_CVBS_LUMA_RANGE(Map exMap) {
        int val = allBytes[437] & 0x01;
        if (cvbsLumaRange != val) {
            cvbsLumaRange = val;
            exMap.put("vCVBSLumaRange", ServiceConstants.IntegerParams[cvbsLumaRange]);
        }
    }

    private void set_I_CVBS_LUMA_RANGE(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), cvbsLumaRange, 1, "vCVBSLumaRange", 115);
    }

    private void parse_SD_MONITOR_ASPECT_RATIO(Map exMap) {
        int val = allBytes[438] & 0x01;
        if (sdMonitorAR != val) {
            sdMonitorAR = val;
            exMap.put("vSDMonitorAR", ServiceConstants.IntegerParams[sdMonitorAR]);
        }
    }

    private void set_I_SD_MONITOR_ASPECT_RATIO(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), sdMonitorAR, 1, "vSDMonitorAR", 116);
    }

    private void parse_I_UNICAST_MULTICAST(Map exMap) {
        int val = allBytes[84] & 0x01;
        if (unicastMulticast != val) {
            unicastMulticast = val;
            exMap.put("vUnicastMlticast", ServiceConstants.IntegerParams[unicastMulticast]);
        }
    }

    private void set_I_UNICAST_MULTICAST(String type, Object val) {
        setGenericParameter(type, ((Integer) val).intValue(), unicastMulticast, 1, "vUnicastMlticast", 113);
    }

    // Option status bytes: one enable flag per option.
    private boolean _1005(byte[] status, Map exMap) {
        int val = status[0] & 0x01;
        if (optFS != val) {
            optFS = val;
            exMap.put("dFrameSyncStatus", ServiceConstants.IntegerParams[optFS]);
            // A frame sync change also reevaluates the reference status and the mismatch.
            processReferenceStatus(exMap);
            parse_REF_MISMATCH(exMap);
        }
        val = status[1] & 0x01;
        if (optBB != val) {
            optBB = val;
            exMap.put("dBBStatus", ServiceConstants.IntegerParams[val]);
        }
        val = status[2] & 0x01;
        if (optUDC != val) {
            optUDC = val;
            exMap.put("dUDCStatus", ServiceConstants.IntegerParams[val]);
            // Line length and 16:9 to 4:3 conversion are enabled only while UDC is on.
            changeParameterInfo(exMap, "dOutLineLen_INFO", val == 1, null);
            changeParameterInfo(exMap, "dAspectConv169To43_INFO", val == 1, null);
        }
        val = status[3] & 0x01;
        if (optANALOG != val) {
            optANALOG = val;
            exMap.put("dANALOGStatus", ServiceConstants.IntegerParams[val]);
        }

        // This runs on every status message, not only when the analog bit changes, so the three
        // source INFO entries are always resent.
        boolean analogEn = val == 1;
        changeParameterInfo(exMap, "aAudSrc1_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcL_INFO", analogEn, null);
        changeParameterInfo(exMap, "aAudSrcR_INFO", analogEn, null);

        val = status[4] & 0x01;

        // An alarm change is only sent on a real toggle. Going to 0 sends -1 for every TR101290
        // alarm. Going from 0 to 1 sends 0 for each. The first status after start (-1 to 1) sends
        // nothing. logID_TR101290Error must be set before any probe toggle.
        if (optPROB != val) {

            boolean newActivation = (optPROB == 0) && (val == 1);

            optPROB = val;
            exMap.put("dProbeStatus", ServiceConstants.IntegerParams[val]);

            if (optPROB == 0) {
                for (int i = 0; i < logID_TR101290Error.length; i++) {
                    dispatchAlarm(logID_TR101290Error[i], -1);
                }
            } else {
                if (newActivation) {
                    for (int i = 0; i < logID_TR101290Error.length; i++) {
                        dispatchAlarm(logID_TR101290Error[i], 0);
                    }
                }
            }
        }
        val = status[5] & 0x01;
        if (optETH != val) {
            optETH = val;
            exMap.put("dETH_PORTStatus", ServiceConstants.IntegerParams[val]);
            processETHControl_Info(exMap);
        }
        val = status[6] & 0x01;
        if (optDolbyE != val) {
            // A Dolby change rebuilds the audio choice lists and refreshes the TS messages.
            optDolbyE = val;
            exMap.put("dDolbyOptStatus", ServiceConstants.IntegerParams[val]);
            updateAudioDependency(exMap);
            processTS_GET_Msgs(exMap);
        }
        return true;
    }

    /**
     * Does nothing until both the analog option and cardModel are known (not -1).
     */
    private void updateAudioDependency(Map exMap) {
        if (optANALOG != -1 && cardModel != -1) {

            boolean analogEn = optANALOG == 1;

            MTChoiceInfo chInf_1 = new MTChoiceInfo();
            chInf_1.name = "Audio 1";
            MTChoiceInfo chInf_2 = new MTChoiceInfo();
            chInf_2.name = "Audio 2";

            // With Dolby enabled, downmix gets three choices and the L/R sources list surround
            // channels: 6 entries for cardModel 1, 8 otherwise, with the last two auxiliary.
            if (optDolbyE == 1) {
                MTChoice[] choices = new MTChoice[3];
                choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
                choices[1] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[2] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_1.choices = choices;

                choices = new MTChoice[2];
                choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_2.choices = choices;

                choices = new MTChoice[(cardModel == 1) ? 6 : 8];
                choices[0] = new MTChoice("Left", null, true);
                choices[1] = new MTChoice("Right", null, true);
                choices[2] = new MTChoice("Center", null, true);
                choices[3] = new MTChoice("LFE", null, true);
                choices[4] = new MTChoice("Left Surround", null, true);
                choices[5] = new MTChoice("Right Surround", null, true);

                if (cardModel != 1) {
                    choices[6] = new MTChoice("Auxiliary Audio Left", null, true);
                    choices[7] = new MTChoice("Auxiliary Audio Right", null, true);
                }

                MTChoiceInfo chInf = new MTChoiceInfo();

                chInf.name = "Left Source";
                chInf.choices = choices;

                exMap.put("aAudSrcL_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;

                chInf = new MTChoiceInfo();

                chInf.name = "Right Source";
                // Left and Right Source share the same choices array.
                chInf.choices = choices;

                exMap.put("aAudSrcR_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;
            } else {
                // Without Dolby, downmix and aux AC3 mode share one two-entry array. L/R sources
                // list 2 entries for cardModel 1, 4 otherwise.
                MTChoice[] choices = new MTChoice[2];
                choices[0] = new MTChoice(LEX.GenericKeys[322], LEX.GenericKeys_RCP[322], true);
                choices[1] = new MTChoice(LEX.GenericKeys[323], LEX.GenericKeys_RCP[323], true);
                chInf_1.choices = choices;
                chInf_2.choices = choices;

                choices = new MTChoice[(cardModel == 1) ? 2 : 4];
                choices[0] = new MTChoice("Left", null, true);
                choices[1] = new MTChoice("Right", null, true);

                if (cardModel != 1) {
                    choices[2] = new MTChoice("Auxiliary Audio Left", null, true);
                    choices[3] = new MTChoice("Auxiliary Audio Right", null, true);
                }

                MTChoiceInfo chInf = new MTChoiceInfo();

                chInf.name = "Left Source";
                chInf.choices = choices;

                exMap.put("aAudSrcL_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;

                chInf = new MTChoiceInfo();

                chInf.name = "Right Source";
                chInf.choices = choices;

                exMap.put("aAudSrcR_INFO", new MTParameter(chInf, 22, analogEn, 2));
                chInf.isActive = analogEn;
            }

            exMap.put("aDnMixMode_INFO", new MTParameter(chInf_1, 22, true, 2));
            exMap.put("aAuxAc3Mode_INFO", new MTParameter(chInf_2, 22, true, 2));
        }
    }

    private void processETHControl_Info(Map exMap) {
        // Skipped until both the ETH option and cardModel are known.
        if (optETH != -1 && cardModel != -1) {
            changeParameterInfo(exMap, "dEthMode_INFO", optETH == 1, null);
        }
    }

    private void setOption_FS(String type, Object val) {
        setKey("dFrameSyncKeys", 0, val);
    }

    private void setOption_BB(String type, Object val) {
        setKey("dBBKeys", 1, val);
    }

    private void setOption_UDC(String type, Object val) {
        setKey("dUDCKeys", 2, val);
    }

    private void setOption_ANALOG(String type, Object val) {
        setKey("dANALOGKeys", 3, val);
    }

    private void setOption_PROB(String type, Object val) {
        setKey("dProbeKeys", 4, val);
    }

    private void setOption_ETH(String type, Object val) {
        setKey("dETH_PORTKeys", 5, val);
    }

    private void setOption_Dolby(String type, Object val) {
        setKey("dDolbyOptKeys", 6, val);
    }

    /**
     * The key must be exactly 8 hex digits; any other length is silently ignored. "0A1B2C3D"
     * becomes the bytes 0x0A, 0x1B, 0x2C, 0x3D. A non-hex digit makes Integer.decode throw.
     */
    private void setKey(String key, int idx, Object val) {
        String v = (String) val;
        if (v.length() == 8) {
            // Layout: 0x01, 0x08, the option index (the same index as that option's status byte in
            // _1005), then the four key bytes.
            byte[] msg = new byte[7];
            msg[0] = 0x01;
            msg[1] = 0x08;
            msg[2] = (byte) idx;
            for (int i = 0; i < 4; i++) {
                msg[3 + i] = (byte) Integer.decode("0x" + v.substring(i * 2, (i * 2) + 2)).intValue();
            }

            setCommand(0x108, msg, key, false);
        }
    }

    /**
     * The mode is only kept locally and published. The device sees it only as the slot number in
     * load and save config.
     */
    private void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                userMode, 0, 4);
        if (v == Integer.MAX_VALUE) {
            return;
        }

        userMode = v;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
        }

        notifyProxy();
    }

    private void loadFact(String type, Object val) {
        // lastLoadTime is shared by factory load, config load and config save, so all three
        // together allow at most one call per second. Here the stamp is taken before the type
        // check, so a rejected type also starts the 1 s window.
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        // Publishes 1 while the command is sent. waitAndSendNo then publishes 0 after up to 1 s.
        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[2];
        msg[0] = 0;
        msg[1] = 0x1C;

        setCommand(msg[1], msg, "dLoadFactory", false);

        isLoaded = false;

        waitAndSendNo("dLoadFactory");
    }

    private void loadConfig(String type, Object val) {

        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1) {
            return;
        }


        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        // Unlike loadFact, the value and type are checked first, so rejected calls do not use up
        // the 1 s window.
        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x33;
        // userMode 0..4 is sent as 1..5.
        msg[2] = (byte) (userMode + 1);

        setCommand(0x1133, msg, "dLoadConfig", false);

        isLoaded = false;

        waitAndSendNo("dLoadConfig");
    }

    private void saveConfig(String type, Object val) {

        int v = ((Integer) val).intValue();
        if (v < 0 || v > 1) {
            return;
        }

        if (!type.equalsIgnoreCase("SET") && !type.equalsIgnoreCase("INC")) {
            return;
        }

        long t = System.currentTimeMillis();
        if (t - lastLoadTime < 1000) {
            return;
        }

        lastLoadTime = t;

        isLoaded = true;

        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dSaveConfig", getLoad_V(null));
        }
        notifyProxyListeners();

        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x34;
        msg[2] = (byte) (userMode + 1);

        setCommand(0x1134, msg, "dSaveConfig", false);

        isLoaded = false;

        waitAndSendNo("dSaveConfig");
    }

    /**
     * Reports 1 while isLoaded is set, otherwise 0.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * The entry is removed before it is put back with value 0 (isLoaded is false by now).
     * Exceptions are only printed.
     */
    private void waitAndSendNo(String key) {
        try {
            synchronized (syncWait) {
                syncWait.wait(1000);
            }
            synchronized (ServiceStateTable) {
                if (ServiceStateTable.get(key) != null) {
                    ServiceStateTable.remove(key);
                }

                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setParam(Object paramID, String type, Object val) {
        // The lock is held while the handler runs, so handlers run one at a time. A load or save
        // handler blocks other parameters for up to about 1 s in waitAndSendNo.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String key = paramID.toString();
            if (key.equals("dProfile")) {
                setProfileData((MTProfileData) val);
            } else if (key.equalsIgnoreCase("dClearDebugMsg")) {
                clearDebugMsgs();
            }
        }


    }

    private MTProfileData getProfileData(MTProfileData param) {
        pData = new MTProfileData(param.presetID, null);
        // Profile replies get 15 s instead of the usual 3 s. Every exit path below puts it back to
        // 3000.
        TIMEOUT_ON_RECEIVE = 15000;

        waitForProfile = true;

        // ALL_PROFILE uses the restore point instead of a get command. If that fails, the wait and
        // the timeout are undone and null is returned.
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
                msg[0] = 0x00;
                msg[1] = 0x14;
            } else {
                msg = new byte[3];
                msg[0] = 0x11;
                msg[1] = 0x35;

                // USER1..USER5 map to slots 0..4. Any other preset ID undoes the wait setup and
                // returns null.
                if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                    msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                    msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                    msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                    msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                    msg[2] = 4;
                } else {
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }

            if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
                setCommand(0x0014, msg, "PROFILE_GET", true);
            } else {
                setCommand(0x1135, msg, "PROFILE_GET", true);
            }
        }

        // Only the current and all profiles carry the alarm group.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();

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
            // Waits in 500 ms steps, at most 30 times, so about 15 s, which matches the raised
            // TIMEOUT_ON_RECEIVE. The reply handlers only clear waitForProfile and do not notify,
            // so the flag is rechecked after each 500 ms timeout. On timeout, pData is returned
            // with data still unset.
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

    // Stores the received profile data and ends the wait in getProfileData.
    private boolean _0015(byte[] data, HashMap exMap) {

        // Replies that arrive when no profile request is waiting are ignored.
        if (!waitForProfile) {
            return false;
        }

        pData.data = data;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }

    // Stores the received profile data and ends the wait in getProfileData.
    private boolean _0121(byte[] data, HashMap exMap) {

        // Replies that arrive when no profile request is waiting are ignored.
        if (!waitForProfile) {
            return false;
        }

        pData.data = data;

        synchronized (waitProfileObject) {
            waitForProfile = false;
        }

        return false;
    }
}
