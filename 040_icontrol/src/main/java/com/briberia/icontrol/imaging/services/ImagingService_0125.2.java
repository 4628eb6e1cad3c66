package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the FRS-801i_125 card. It listens to the generic control parameters and the RGB
 * procamp, and keeps its alarms in a tree rooted at alarmGrp.
 */
public class ImagingService_0125 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener {
    private Object syncAllData = new Object();
    private HashMap parameters = new HashMap();
    private HashMap[] params = new HashMap[8];
    private boolean serviceStopped = false;
    private GenericControlParameterClass parame_inFailDelay;
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_G_Offset;
    private GenericControlParameterClass param_B_Offset;
    private GenericControlParameterClass param_R_Offset;
    private RGBGenericProcampClass rgbSupport;
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_CardSystem;
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_AudioAlarm;
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ref;
    private StatusLogAlarm csTextAlarm;
    private OverallStatusSupportedAlarm logID_failover;
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;
    private StatusLogAlarm logID_InputFormat;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];

    /**
     * Creates every alarm before building any group, so every leaf added below is already
     * non-null.
     */
    private void initAlarms() {
        String device = "FRS-801i_125";
        this.logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, this.mapAccessAlarms);

        int i;
        // IC_StringKeys.AUD_SILENCE and LEX.TITLE_CH_SILENCE are read at indices 0 to 15, so each
        // needs at least 16 entries.
        for(i = 0; i < 16; ++i) {
            this.logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i], LEX.TITLE_CH_SILENCE[i], device, this.mapAccessAlarms);
        }

        this.logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, this.mapAccessAlarms);
        this.logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, this.mapAccessAlarms);
        this.logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, this.mapAccessAlarms);
        this.logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, this.mapAccessAlarms);
        this.logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device, this.mapAccessAlarms);
        this.logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, this.mapAccessAlarms);
        this.logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars & Tone", device, this.mapAccessAlarms);
        this.logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, this.mapAccessAlarms);
        this.csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, this.mapAccessAlarms);
        this.logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", "Fail Over Mode Detected", device, this.mapAccessAlarms);
        this.logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, this.mapAccessAlarms);
        this.logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, this.mapAccessAlarms);
        this.logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95], device, this.mapAccessAlarms);
        this.logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device, this.mapAccessAlarms);

        // AUDIO_MUTE_KEYS, AUD_MUTE_MIX_KEYS_HD and both LEX title arrays are read with the same
        // index up to 15. If any of them holds fewer than 16 entries, this loop throws
        // ArrayIndexOutOfBoundsException.
        for(i = 0; i < this.logID_AudProcMute.length; ++i) {
            this.logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, this.mapAccessAlarms);
            this.logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, this.mapAccessAlarms);
        }

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
        ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
        // The resulting tree has the root over input, reference, audio, test and card system.
        // Audio holds processing and HD output mute, and processing holds group presence, silence
        // detect and mute.
        grpAudio.addAlarmGroup(grpAudioProc);
        grpAudio.addAlarmGroup(grpHDOut);
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        grpAudioProc.addAlarmGroup(grpAudioProcMute);
        // The root group uses the same "dServiceAlarmGroup" key as its entry in parameters.
        this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        this.alarmGrp.addAlarmGroup(grpIn);
        this.alarmGrp.addAlarmGroup(grpRef);
        this.alarmGrp.addAlarmGroup(grpAudio);
        this.alarmGrp.addAlarmGroup(grpTest);
        this.alarmGrp.addAlarmGroup(grpCS);
        grpIn.addLeafAlarm(this.logID_InputError);
        grpIn.addLeafAlarm(this.logID_InputFormat);
        grpIn.addLeafAlarm(this.logID_failover);
        grpRef.addLeafAlarm(this.logID_ref);
        grpRef.addLeafAlarm(this.logID_RefMismatch);

        for(i = 0; i < this.logID_AudGrp.length; ++i) {
            grpAudioProcGrpPres.addLeafAlarm(this.logID_AudGrp[i]);
        }

        // The overall silence or overload alarm shares one group with the 16 per-channel silence
        // alarms.
        grpAudioProcSilDet.addLeafAlarm(this.logID_AudioAlarm);

        for(i = 0; i < 16; ++i) {
            grpAudioProcSilDet.addLeafAlarm(this.logID_AudSilence[i]);
        }

        for(i = 0; i < this.logID_AudProcMute.length; ++i) {
            grpAudioProcMute.addLeafAlarm(this.logID_AudProcMute[i]);
        }

        for(i = 0; i < this.logID_AudMix_HD_Mute.length; ++i) {
            grpHDOut.addLeafAlarm(this.logID_AudMix_HD_Mute[i]);
        }

        grpTest.addLeafAlarm(this.logID_Test);
        grpCS.addLeafAlarm(this.logID_CardSystem);
        grpCS.addLeafAlarm(this.csTextAlarm);
        grpCS.addLeafAlarm(this.logID_a1Presence);
        grpCS.addLeafAlarm(this.logID_a2Presence);
        // The LED alarm hangs directly off the root rather than under a subgroup.
        this.alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
        // createLedStatusAlarm is not handed mapAccessAlarms, so the LED alarm is added to that
        // map here under its own key.
        this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
    }

    /**
     * Shutdown runs in this order: leave the autosaver, detach and drop every parameter listener,
     * mark the service stopped, then let the superclass stop. Every field and every slot of the
     * 16-entry arrays must be non-null on entry because each one is dereferenced. They are all
     * null afterwards, so this method is meant to run only once.
     */
    public void stopCommand() {
        AutoSaver.remove(this);
        this.parame_inFailDelay.setListener(null);
        this.parame_inFailDelay = null;
        this.param_Hue.setListener(null);
        this.param_Hue = null;
        this.rgbSupport.setListener(null);
        this.rgbSupport = null;
        this.param_G_Offset.setListener(null);
        this.param_G_Offset = null;
        this.param_B_Offset.setListener(null);
        this.param_B_Offset = null;
        this.param_R_Offset.setListener(null);
        this.param_R_Offset = null;

        int i;
        for(i = 0; i < 16; ++i) {
            this.param_AP_DelayC[i].setListener(null);
            this.param_AP_DelayF[i].setListener(null);
            this.param_AP_LVL[i].setListener(null);
            this.param_AP_DelayC[i] = null;
            this.param_AP_DelayF[i] = null;
            this.param_AP_LVL[i] = null;
        }

        for(i = 0; i < this.mix_aLevelParameters_HD.length; ++i) {
            this.mix_aLevelParameters_HD[i].setListener(null);
            this.mix_bLevelParameters_HD[i].setListener(null);
            this.mix_aLevelParameters_HD[i] = null;
            this.mix_bLevelParameters_HD[i] = null;
        }

        // The flag is written under syncAllData, so code that reads it under the same lock sees
        // the stop.
        synchronized(this.syncAllData) {
            this.serviceStopped = true;
        }

        // The superclass stops only after this class has released all of its listeners.
        super.stopCommand();
    }

    /**
     * Looks up methodName on the runtime class with getDeclaredMethod, which sees methods declared
     * directly on that class at any access level, but not inherited ones. A missing name or
     * signature throws NoSuchMethodException, and nothing is put in the map.
     */
    private void registerHandler(Map map, String key, String methodName, Class[] params) throws NoSuchMethodException {
        Class c = this.getClass();
        Method method = c.getDeclaredMethod(methodName, params);
        map.put(key, method);
    }

    /**
     * Fills the eight parameter tables, and each entry's table index equals its fourth constructor
     * argument. dCardSystemConfig names no getter, and status entries such as avRefFormat and
     * vInputFail name no setter.
     */
    private void fillparams() {
        // All eight maps are created even though tables 2, 3 and 5 get no entries. Any index from
        // 0 to 7 therefore yields a map rather than null.
        for(int i = 0; i < 8; ++i) {
            this.params[i] = new HashMap();
        }

        this.params[0].put("vCD1", new pItem("vCD1", "getGenInt", null, 0, 56, 56, 0, 1, 0));
        this.params[0].put("vCD2", new pItem("vCD2", "getGenInt", null, 0, 57, 57, 0, 1, 0));
        this.params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
        this.params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53, 53, 0, 1, 0));
        this.params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 55, 55, 0, 1, 0));
        this.params[0].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getAudioAlarm", null, 0, 58, 58, 0, 1, 0));
        this.params[1].put("vOffsetG", new pItem("vOffsetG", "getOffset", "setOffset", 1, 56, 63, 0, 255, 21));
        this.params[1].put("vOffsetB", new pItem("vOffsetB", "getOffset", "setOffset", 1, 64, 71, 0, 255, 21));
        this.params[1].put("vOffsetR", new pItem("vOffsetR", "getOffset", "setOffset", 1, 72, 79, 0, 255, 21));
        this.params[4].put("vVTiming_HD", new pItem("vVTiming_HD", "getVTiming", "setVTiming", 4, 22, 32, 0, 1125, 21));
        this.params[4].put("vHTiming_HD", new pItem("vHTiming_HD", "getHTiming", "setHTiming", 4, 33, 45, 0, 2640, 21));
        this.params[4].put("dFieldMode", new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 46, 47, 0, 2, 21));
        this.params[4].put("dCardSystemConfig", new pItem("dCardSystemConfig", null, "setGenInt", 4, 49, 50, 0, 2, 48));
        this.params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD", "getAudioInsert", "setAudioInsert", 4, 52, 53, 0, 3, 51));

        // Channel i takes 56 + i as both its fifth and sixth arguments, so channel 0 gets 56 and
        // channel 3 gets 59.
        for(int i = 0; i < CHANNELS_ALARMS.length; ++i) {
            this.params[4].put(CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i], "getGenInt_ChDet", "setGenInt", 4, 56 + i, 56 + i, 0, 1, 55));
        }

        this.params[6].put("dUserMode", new pItem("dUserMode", "getSelectUsr", "setSelectUsr", 6, 22, 24, 0, 7, 21));
        this.params[6].put("uUC", new pItem("uUC", "getRcpSave", "saveConfig", 6, 25, 25, 0, 1, 21));
        this.params[6].put("dLoadConfig", new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 6, 26, 26, 0, 1, 21));
        // dLoadFactory carries zero for every numeric argument.
        this.params[6].put("dLoadFactory", new pItem("dLoadFactory", "getRcpFactory", "loadFactory", 6, 0, 0, 0, 0, 0));
        this.params[6].put("vFrzMode", new pItem("vFrzMode", "getGenInt", "setGenInt", 6, 28, 29, 0, 2, 27));
        this.params[6].put("dGpiConfig", new pItem("dGpiConfig", "getGenInt", "setGenInt", 6, 39, 39, 0, 1, 27));
        this.params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold", "getGenInt", "setGenInt", 6, 40, 42, 0, 4, 27));
        this.params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay", "getGenInt", "setGenInt", 6, 43, 47, 0, 16, 27));
        this.params[6].put("dSrcSelIn", new pItem("dSrcSelIn", "getSrcSel", "setGenInt", 6, 49, 49, 0, 1, 48));
        this.params[6].put("dAutoSwitch", new pItem("dAutoSwitch", "getGenInt", "setGenInt", 6, 50, 50, 0, 1, 48));
        this.params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay", "getAutoSwitch", "setAutoSwitch", 6, 51, 54, 0, 15, 48));
        this.params[6].put("vTest", new pItem("vTest", "getGenIntTest", "setGenInt", 6, 55, 55, 0, 1, 48));
        this.params[6].put("avRefFormat", new pItem("avRefFormat", "getRefFormat", null, 6, 64, 67, 0, 15, 0));
        this.params[6].put("vInputFail", new pItem("vInputFail", "getInputFiled", null, 6, 68, 68, 0, 1, 0));
        this.params[6].put("vHue", new pItem("vHue", "getHue", "setHue", 6, 71, 79, -180, 180, 70));
        this.params[7].put("dAudOptionStatus", new pItem("dAudOptionStatus", "getAudioOption", null, 7, 21, 21, 0, 1, -1));
        this.params[7].put("dVidOptionStatus", new pItem("dVidOptionStatus", "getVideoOption", null, 7, 22, 22, 0, 1, -1));
    }

    /**
     * Describes the card with Jini lookup entries, sets the module parameters and service type,
     * then starts the protocol with a proxy built over nameList.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("FRS-801i ID 125 FOUND!");
        // PhysicalGroup names the frame as its frame type and frame ID joined by a single space.
        // The slot becomes a decimal string, and all three values are read from token.
        Entry[] temp = new Entry[]{new Name("FRS-801i ID 125"), new Comment("HD/SD Frame Synchronizer"), new BasicServiceType("FRS-801i_125"), new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0",
                new StringBuffer().append(this.tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ").append(this.tokenHandler.getFrameIDFromMessageToken(token)).toString(), String.valueOf(this.tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("FRS-801i_125", "Northwind Video Corp", "Northwind Video Corp", "1.00", "Imaging", "766-9900-100")};
        this.setModuleParameters(32, 80, 5);
        this.serviceType = "FRS-801i_125";
        // serviceType is already assigned by the time initProtocol receives the entry array.
        this.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, this.nameList));
    }
}
