package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.interfaces.PROBE_ALARM_KEYS;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * This is the FRS-1101 card service. It maps incoming keys to setter methods by name and picks its
 * service type and feature level from the firmware version.
 */
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface,
        RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface,
        Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener {
    private static Logger log;
    private int[] vbiLineVals = new int[17];
    private int[] audProc_locks = {-1, -1, -1, -1};
    private int rearVal = -1;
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
    protected RGBGenericProcampClass rgbSupport;
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
    protected int[] audProcLocksCopy = null;
    /**
     * Rows are addressed as lock pair index * 2 by processSetTarget, and byte 7 is the lock flag.
     */
    byte[][] audProcBytes = new byte[8][8];
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private int[] meterStatus = {-1, -1, -1, -1};
    protected int serviceVersion;
    protected boolean deprecated = false;
    protected HashMap dataToSave = new HashMap<>();
    private boolean motSupported;
    int fwVersion = 0;
    private HashMap serviceCommands = new HashMap<>();
    private int ccValidityDuration = 9;
    private int ccTextDuration = 9;
    private volatile boolean l21tramitterStarted;
    private int wstDuration = 9;

    public MTDensiteService_48() throws RemoteException {
        try {
            // Every handler is registered with the same (String, Object) signature.
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            registerHandler2(serviceCommands, "vAllGain", "setVID_ALL_GAIN", params);
            registerHandler2(serviceCommands, "vLuma", "setVID_LUMA", params);
            registerHandler2(serviceCommands, "vBGain", "setVID_B_Gain", params);
            registerHandler2(serviceCommands, "vRGain", "setVID_R_Gain", params);
            registerHandler2(serviceCommands, "vChroma", "setVID_CHROMA", params);
            registerHandler2(serviceCommands, "vHue", "setVID_HUE", params);
            registerHandler2(serviceCommands, "vSetup", "setVID_SETUP", params);
            registerHandler2(serviceCommands, "vTest", "setTest", params);
            registerHandler2(serviceCommands, "vVBlankMode", "setBlankingMode", params);
            registerHandler2(serviceCommands, "vVbiLineData", "setVBI_iControl", params);
            registerHandler2(serviceCommands, "vRcpVBI_Val", "setVBI_RCP", params);
            registerHandler2(serviceCommands, "dScopeKey", "setOptionKey_0", params);
            registerHandler2(serviceCommands, "dVidOptionKeys", "setOptionKey_1", params);
            registerHandler2(serviceCommands, "dAudOptionKeys", "setOptionKey_2", params);
            registerHandler2(serviceCommands, "dProbeKeys", "setOptionKey_3", params);
            registerHandler2(serviceCommands, "dProbeCancel", "cancelOption3", params);
            registerHandler2(serviceCommands, "vHTiming", "setHTiming", params);
            registerHandler2(serviceCommands, "vFrameDelayTiming", "setFrameDelay", params);
            registerHandler2(serviceCommands, "avRefOrigin", "setRefOrigin", params);
            registerHandler2(serviceCommands, "dUrsType", "setURS", params);
            registerHandler2(serviceCommands, "vFrzType", "setFreeze", params);
            registerHandler2(serviceCommands, "dLoadFactory", "loadFactory", params);
            registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
            registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
            registerHandler2(serviceCommands, "vThumb_M", "setThumbnail_0", params);
            registerHandler2(serviceCommands, "vThumb_F", "setThumbnail_1", params);
            registerHandler2(serviceCommands, "vThumb_Q", "setThumbnail_2", params);
            registerHandler2(serviceCommands, "vThumb_R", "setThumbnail_3", params);
            registerHandler2(serviceCommands, "aGrpToDeMux1", "setDemux_0", params);
            registerHandler2(serviceCommands, "aGrpToDeMux2", "setDemux_1", params);
            registerHandler2(serviceCommands, "aGrpToMux1", "setMux_0", params);
            registerHandler2(serviceCommands, "aGrpToMux2", "setMux_1", params);
            registerHandler2(serviceCommands, "aNoSignalThreshold", "setNSTh", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[0], "setAudTest_0", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[1], "setAudTest_1", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[2], "setAudTest_2", params);
            registerHandler2(serviceCommands, AUDIO_TEST_KEYS[3], "setAudTest_3", params);
            registerHandler2(serviceCommands, "vHANC", "setVanc_0", params);
            registerHandler2(serviceCommands, "vVANC", "setVanc_1", params);
            registerHandler2(serviceCommands, "aTrackDelayAES1", "setTrackingDelay", params);
            registerHandler2(serviceCommands, "dTakeStreamCtrl", "setControlSlot", params);
            registerHandler2(serviceCommands, "aMeter_E_1", "setMeterEnable_0", params);
            registerHandler2(serviceCommands, "aMeter_E_2", "setMeterEnable_1", params);
            registerHandler2(serviceCommands, "aMeter_E_3", "setMeterEnable_2", params);
            registerHandler2(serviceCommands, "aMeter_E_4", "setMeterEnable_3", params);
            registerHandler2(serviceCommands, "aMeter_freq", "setMeterFreq", params);
            registerHandler2(serviceCommands, "aWordLenOut1L", "setWL", params);
            registerHandler2(serviceCommands, "dCardSystemConfig", "setCardConfig", params);
            registerHandler2(serviceCommands, "vLineSyncMode", "setLineSyncMode", params);
            registerHandler2(serviceCommands, "dVBit", "setVbit", params);
            registerHandler2(serviceCommands, "vFrzManual", "setManualFreeze", params);
            registerHandler2(serviceCommands, "vMotDecConfig", "setMotDec", params);
            // Indices 0..35 of the PARAMS_E, PARAMS_D, PARAMS_CLEAR and PARAMS_V key arrays map to
            // setPARAM_*_i handlers.
            for (int i = 0; i < 36; i++) {
                registerHandler2(serviceCommands, PARAMS_E[i],
                        new StringBuffer().append("setPARAM_E_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_D[i],
                        new StringBuffer().append("setPARAM_D_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_CLEAR[i],
                        new StringBuffer().append("setPARAM_CL_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_V[i],
                        new StringBuffer().append("setPARAM_V_").append(i).toString(), params);
            }
            // Indices 36..39 map to the V_ handlers, renumbered from 0. For example, PARAMS_E[38]
            // maps to setPARAM_V_E_2. The key arrays therefore need at least 40 entries.
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, PARAMS_E[36 + i],
                        new StringBuffer().append("setPARAM_V_E_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_D[36 + i],
                        new StringBuffer().append("setPARAM_V_D_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_CLEAR[36 + i],
                        new StringBuffer().append("setPARAM_V_CL_").append(i).toString(), params);
                registerHandler2(serviceCommands, PARAMS_V[36 + i],
                        new StringBuffer().append("setPARAM_V_V_").append(i).toString(), params);
            }
            registerHandler2(serviceCommands, "dReset_Current_V", "resetAll_V", params);
            registerHandler2(serviceCommands, "dReset_Current_A", "resetAll_A", params);
            registerHandler2(serviceCommands, "dCurrent_Status", "resetAll", params);
            registerHandler2(serviceCommands, "vCCPresAlarm_E", "setVBI_CC_525", params);
            registerHandler2(serviceCommands, "vCCPresAlarm_D", "setVBI_CC_525_Duration", params);
            registerHandler2(serviceCommands, "vCCTextAlarm_E", "setVBI_CC_X", params);
            registerHandler2(serviceCommands, "vCCTextAlarm_D", "setVBI_CC_X_D", params);
            registerHandler2(serviceCommands, "vWSS_E", "setVBI_WSS_625", params);
            registerHandler2(serviceCommands, "vWSSExtract", "setVBI_WSS_X_625", params);
            registerHandler2(serviceCommands, "vVLI_E", "setVBI_VLI", params);
            registerHandler2(serviceCommands, "vVLIExtract", "setVBI_VLI_X", params);
            registerHandler2(serviceCommands, "vVITC_E", "setVBI_VITC", params);
            registerHandler2(serviceCommands, "vVITC_Line", "setVBI_VITC_Line", params);
            registerHandler2(serviceCommands, "vVITCExtract", "setVBI_VITC_X", params);
            for (int i = 0; i < PROBE_ALARM_KEYS.WST_PAGES_E.length; i++) {
                registerHandler2(serviceCommands, PROBE_ALARM_KEYS.WST_PAGES_E[i],
                        new StringBuffer().append("setVBI_625_WST_").append(i).toString(), params);
            }
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, WST_MAGAZINE[i],
                        new StringBuffer().append("setWST_Mag_").append(i).toString(), params);
                registerHandler2(serviceCommands, WST_PAGE[i],
                        new StringBuffer().append("setWST_Page_").append(i).toString(), params);
            }
            registerHandler2(serviceCommands, "vWST_Duration", "setWST_Duration", params);
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_PROBING[i],
                        new StringBuffer().append("setAUDIO_LOCK_PROBING_").append(i).toString(), params);
            }
        } catch (Exception e) {
            log.error("cinit", e);
        }
        // -1 marks each VBI line value as not yet known.
        for (int i = 0; i < vbiLineVals.length; i++) {
            vbiLineVals[i] = -1;
        }
        // Each control reports changes back to this service. These listeners are removed again in
        // stopCommand.
        rgbSupport = new RGBGenericProcampClass(-800, 800);
        rgbSupport.setListener(this);
        hueParameter = new GenericControlParameterClass(0, 360, 25);
        hueParameter.setListener(this);
        blackParameter = new GenericControlParameterClass(0, 200, 12);
        blackParameter.setListener(this);
        hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
        hTimingParameter.setListener(this);
        vTimingParameter = new GenericControlParameterClass(0, 524, 25);
        vTimingParameter.setListener(this);
        for (int i = 0; i < audLevelsParameters.length; i++) {
            audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
            audLevelsParameters[i].setListener(this);
            audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0, 2000, 100);
            audFixedDelayCoarseParameters[i].setListener(this);
            audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 2);
            audFixedDelayFineParameters[i].setListener(this);
        }
        noSignalDelayParameter = new GenericControlParameterClass(0, 254, 12);
        noSignalDelayParameter.setListener(this);
        for (int i = 0; i < mix_aLevelParameters.length; i++) {
            mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
            mix_aLevelParameters[i].setListener(this);
            mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
            mix_bLevelParameters[i].setListener(this);
        }
        // The alarm handler is created last, after all parameter objects exist.
        createServiceAlarmHandler();
    }

    protected void processSetTarget() {
        int offset = 0;
        // The lock states are snapshotted before the base replay, so changes to audProc_locks made
        // during the replay do not change which pairs get re-locked.
        audProcLocksCopy = new int[audProc_locks.length];
        System.arraycopy(audProc_locks, 0, audProcLocksCopy, 0, audProc_locks.length);
        // Batch sending is on only while the base class replays the target, and it is switched off
        // again before the lock commands are sent.
        rgbSupport.setBatchSending(true);
        super.processSetTarget();
        rgbSupport.setBatchSending(false);
        // The pause separates the replayed target from the lock re-sends. An interrupted sleep is
        // only logged, and the re-sends still go out.
        try {
            Thread.sleep(300L);
        } catch (Exception e) {
            log.error("Woke up prematurely!");
        }
        // Only lock pairs whose snapshot value is 1 are re-sent, each at row i * 2 with byte 7 set
        // to 1. For example, i = 3 uses row 6 and sends the label "3".
        for (int i = 0; i < audProcLocksCopy.length; i++) {
            if (audProcLocksCopy[i] == 1) {
                offset = i * 2;
                audProcBytes[offset][7] = 1;
                sendAudProcCommand(offset, new StringBuffer().append("").append(i).toString());
            }
        }
    }

    protected void reinit() {
        // rearVal goes back to -1 before the base reinit, so it is treated as unknown again.
        rearVal = -1;
        super.reinit();
    }

    public boolean checkForRestart() {
        firmware_version = data.firmware_version;
        // A major version of -1 means no version has been parsed yet, so a restart is always
        // requested.
        if (majorVersion == -1) {
            return true;
        }
        int oldMajor = majorVersion;
        parseVersion();
        showDebugMessage(new StringBuffer().append("::checkForRestart oldMajor ").append(oldMajor).append(" newMajor ")
                .append(majorVersion).toString());
        // Only a change in the major version asks for a restart. Middle and minor changes keep the
        // running service.
        if (oldMajor != majorVersion) {
            return true;
        }
        return false;
    }

    protected void doExtraInit() {
        log.info("Service FRS-1101_48 Started");
        initializeMSBParameters();
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("FRS-1101");
        tmp[1] = new Comment("Frame Synchronizer");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("FRS-1101", "Example Broadcast Corp.", "Example Broadcast Corp.", "2.00",
                "FRS-1101",
                new StringBuffer().append("0764-9900-205 [2.0.0] (fw: ").append(firmware_version).append(")").toString());
        // The array is published here before slot 2 is filled; the version branches below write
        // tmp[2] into this same array, so entrys sees the final service type.
        entrys = tmp;
        lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
        lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
        lgth.setListener(this);
        // The two RTSP keys are the card token and the token with "_S" appended.
        lgth.setRtspKeys(data.token, new StringBuffer().append(data.token).append("_S").toString());
        parseVersion();
        // The version is packed as major*100 + middle*10 + minor. For example, 2.8.1 gives 281.
        fwVersion = majorVersion * 100 + middleVersion * 10 + minorVersion;
        // Major 0 is handled like base 2.x (200). Major 2 selects 281 (2.8.1, with MOT), 500 with
        // the _2 type (2.1.5 to 2.7.x, and 2.9.x with MOT), or 200 otherwise. Major 1 selects 104,
        // 102 or 1 by minor version.
        if (majorVersion == 0) {
            serviceVersion = 200;
            tmp[2] = new BasicServiceType("densite.FRS1101_48");
        } else if (2 >= majorVersion) {
            tmp[2] = new BasicServiceType("densite.FRS1101_48");
            if (majorVersion == 3) {
                serviceVersion = 300;
            } else if (majorVersion == 2) {
                serviceVersion = 200;
                if (middleVersion == 8) {
                    if (minorVersion == 1) {
                        serviceVersion = 281;
                        motSupported = true;
                    }
                } else if (middleVersion == 1 && minorVersion >= 5 || middleVersion > 1 && middleVersion < 8) {
                    serviceVersion = 500;
                    tmp[2] = new BasicServiceType("densite.FRS1101_48_2");
                } else if (middleVersion == 9) {
                    serviceVersion = 500;
                    motSupported = true;
                    tmp[2] = new BasicServiceType("densite.FRS1101_48_2");
                }
            } else if (majorVersion == 1) {
                if (minorVersion >= 4) {
                    serviceVersion = 104;
                } else if (minorVersion >= 2) {
                    serviceVersion = 102;
                } else {
                    serviceVersion = 1;
                }
            }
            // Any 2.x release with a middle version above 0 is flagged deprecated, including those
            // given serviceVersion 500.
            if (2 == majorVersion && 0 < middleVersion) {
                deprecated = true;
            }
        } else {
            // Unsupported majors get the warning panel type, and serviceVersion -1, which makes
            // getInitialSetCommands return null.
            serviceVersion = -1;
            tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate = false;
        }
        // The card directory is created before the persisted data for the same token is read.
        LatchUtilities.createDirectoryForCard(data.token);
        // Defaults are stored first so that persisted values read below override them key by key.
        // A null read keeps the defaults.
        dataToSave.put("vCCPresAlarm_D", new Integer(ccValidityDuration));
        dataToSave.put("vCCTextAlarm_D", new Integer(ccTextDuration));
        dataToSave.put("vWST_Duration", new Integer(wstDuration));
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            dataToSave.putAll(savedData);
        }
        // The second argument is true only for serviceVersion 500 or above.
        initAlarms("FRS-1101", serviceVersion >= 500);
        proxy = new VirtualControlGenProxy(this, nameList);
        VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
        CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(data.token, "FRS-1101");
        CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, data.token, AUDIO_CH_STATUS,
                "FRS-1101");
        CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, data.token, "FRS-1101");
        CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token,
                new String[]{"Input Status", "Reference"}, new String[]{"avStatusIn", "vRefType"}, new int[]{0, 13},
                "FRS-1101");
        CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token, "dUserMode", "dSaveConfig",
                "dLoadConfig", "FRS-1101");
        // This order is the order passed to the virtual proxy.
        CompositeControl[] controls = {ccDashboard, cc, ccAudioProc, ccAudioMixer, ccUsers};
        p.setControls(controls);
        ((VirtualControlGenProxy) proxy).setVirtualproxy(p);
        // init runs only after the proxy and its virtual controls are attached.
        init();
    }

    protected void stopCommand() {
        super.stopCommand();
        int i = 0;
        try {
            // A transmitter is stopped and released only when its meter status is non-zero. The
            // first exception ends the loop silently, and any later transmitters are left as they
            // are.
            for (; i < 4; i++) {
                if (meterStatus[i] != 0 && transmitter[i] != null) {
                    transmitter[i].stop();
                    transmitter[i].dispose();
                    transmitter[i] = null;
                }
            }
        } catch (Exception e) {}
        lgth.close();
        // Listeners are detached before the references are dropped. After this method the
        // parameter fields are null and must not be used.
        rgbSupport.setListener(null);
        hueParameter.setListener(null);
        blackParameter.setListener(null);
        hTimingParameter.setListener(null);
        vTimingParameter.setListener(null);
        lgth = null;
        rgbSupport = null;
        hueParameter = null;
        blackParameter = null;
        hTimingParameter = null;
        vTimingParameter = null;
        for (int i1 = 0; i1 < audLevelsParameters.length; i1++) {
            audLevelsParameters[i1].setListener(null);
            audFixedDelayCoarseParameters[i1].setListener(null);
            audFixedDelayFineParameters[i1].setListener(null);
            audLevelsParameters[i1] = null;
            audFixedDelayCoarseParameters[i1] = null;
            audFixedDelayFineParameters[i1] = null;
        }
        noSignalDelayParameter.setListener(null);
        noSignalDelayParameter = null;
        for (int i1 = 0; i1 < mix_aLevelParameters.length; i1++) {
            mix_aLevelParameters[i1].setListener(null);
            mix_bLevelParameters[i1].setListener(null);
            mix_aLevelParameters[i1] = null;
            mix_bLevelParameters[i1] = null;
        }
        if (meterStream != null) {
            for (int i1 = 0; i1 < meterStream.length; i1++) {
                if (meterStream[i1] != null) {
                    meterStream[i1].cleanUp();
                    meterStream[i1] = null;
                }
            }
        }
        // The L21 stream is stopped only if the volatile flag says it was started.
        if (l21tramitterStarted) {
            stopL21Stream();
        }
    }

    protected MTDensiteCommand[] getInitialSetCommands() {
        // Firmware marked unsupported in doExtraInit gets no initial commands at all.
        if (serviceVersion == -1) {
            return null;
        }
        // There are two fixed commands: opcode 4098 and then opcode 4102, both with commandType
        // 20.
        initialCommands = new MTDensiteCommand[2];
        int idx = 0;
        initialCommands[0] = new MTDensiteCommand();
        initialCommands[0].message = new byte[]{16, 2, 0, 1, 1, 5};
        initialCommands[0].opcode = 4098;
        initialCommands[0].commandType = 20;
        idx++;
        initialCommands[1] = new MTDensiteCommand();
        byte[] msg = new byte[5];
        msg[0] = 16;
        msg[1] = 6;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = 1;
        initialCommands[1].message = msg;
        initialCommands[1].opcode = 4102;
        initialCommands[1].commandType = 20;
        return initialCommands;
    }
}
