package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.GenericCompositeControl;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Imaging service for the XVP-801i (ID 135) card. Sets up the service's
 * alarms and alarm groups, and builds the card's protocol and composite
 * control proxy.
 */
public class ImagingService_0135
    extends MTGenImagingService_32
    implements
        XVP801i_124Interface,
        AR_ConverterListener,
        MillisCountTimerClient,
        GenericControlParameterListener,
        RGBGenericProcampListener
{
    protected String myToken;

    //Alarm FIELDS
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_CardSystem;
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_AudioAlarm;
    private StatusLogAlarm logID_In1Sel;
    private StatusLogAlarm logID_In2Sel;
    private OverallStatusSupportedAlarm logID_Input1Presence;
    private OverallStatusSupportedAlarm logID_Input2Presence;
    /**
     * Group-presence alarms for audio groups 1 to 4, filled in initAlarms and placed under the
     * group-presence subgroup.
     */
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    /**
     * One alarm per audio channel, 16 channels; the same size applies to the overload and mute
     * arrays below.
     */
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ref;
    private OverallStatusSupportedAlarm logID_cc;

    protected OverallStatusSupportedAlarm logID_afd;
    private StatusLogAlarm afdTextAlarm_SD;
    private StatusLogAlarm afdTextAlarm_HD;
    private StatusLogAlarm csTextAlarm;
    private OverallStatusSupportedAlarm[] logID_AudOverload = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ManualFreeze;
    private StatusLogAlarm logID_OutputFormat;
    protected StatusLogAlarm logID_inputAFDMode;
    private OverallStatusSupportedAlarm logID_failover;
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;
    private OverallStatusSupportedAlarm logID_e1Presence;
    private OverallStatusSupportedAlarm logID_e2Presence;
    private StatusLogAlarm logID_InputFormat;

    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_Timecode;
    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];

    private StatusLogAlarm selectedUserTextAlarm;

    //End ALarm field

    protected HashMap parameters = new HashMap();


    /**
     * Creates every alarm for the device, registers each one in mapAccessAlarms, and nests them in
     * a tree under alarmGrp. Must run before the protocol starts, since the alarm fields are null
     * until then.
     */
    protected void initAlarms(String device)
    {

        //Init global status Alarm
        logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus","AFD Presence",device, 5, mapAccessAlarms);
        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence","CC Presence",device, mapAccessAlarms);
        logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, mapAccessAlarms);

        // Silence and overload alarms share one index, so IC_StringKeys.AUD_SILENCE, AUD_OVLD and
        // both LEX title arrays need at least 16 entries each, matching the two 16-slot arrays.
        for(int i = 0;i<16;i++){
            logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i],LEX.TITLE_CH_SILENCE[i], device,  mapAccessAlarms);
            logID_AudOverload[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(IC_StringKeys.AUD_OVLD[i],LEX.TITLE_CH_OVERLOAD[i], device,  mapAccessAlarms);
        }
        //Group Alarm Status
        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device,  mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device,  mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device,  mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device,  mapAccessAlarms);

        
        logID_Input2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD2", "Input 2 Carrier", device,  mapAccessAlarms);
        logID_Input1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD1", "Input 1 Carrier", device,  mapAccessAlarms);


        logID_In1Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput1Selected", "Input 1 Selected", device, mapAccessAlarms);
        logID_In2Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput2Selected", "Input 2 Selected", device,  mapAccessAlarms);
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device,  mapAccessAlarms);
        logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest","Color Bars & Tone", device, mapAccessAlarms);
        logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);

        afdTextAlarm_HD = ServiceAlarmHandler.createTextAlarm("dAFDInsertion_HD","AFD On HD Output", device, mapAccessAlarms);
        afdTextAlarm_SD = ServiceAlarmHandler.createTextAlarm("dAFDInsertion_SD","AFD On SD Output", device, mapAccessAlarms);
        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig",LEX.GenericTitles[245], device, mapAccessAlarms);
        logID_ManualFreeze = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual","Manual Freeze", device, mapAccessAlarms);
        logID_OutputFormat = ServiceAlarmHandler.createTextAlarm("vHDOutFormat","HD Output Format", device, mapAccessAlarms);
        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue","Input AFD Mode", device, mapAccessAlarms);

        logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", "Fail Over Mode Detected", device, mapAccessAlarms);
        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres",LEX.GenericTitles[247], device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres",LEX.GenericTitles[248], device, mapAccessAlarms);
        logID_e1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE1Pres","E1 Presence", device, mapAccessAlarms);
        logID_e2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE2Pres","E2 Presence", device, mapAccessAlarms);
        logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat",LEX.GenericTitles[95], device, mapAccessAlarms);

        logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device,  mapAccessAlarms);
        logID_Timecode = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode", device, mapAccessAlarms);

        // One index drives three arrays: the bound comes from logID_AudProcMute, so the HD and SD
        // mixer arrays must stay at least as long (all are 16). AUDIO_MUTE_KEYS,
        // AUD_MUTE_MIX_KEYS_HD/SD and the matching LEX title arrays need at least 16 entries each.
        for(int i = 0;i<logID_AudProcMute.length;i++){
            logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i],LEX.TITLE_CH_PROC_MUTE[i], device,  mapAccessAlarms);
            logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i],LEX.TITLE_CH_MUTE_MIXER_HD[i], device,  mapAccessAlarms);
            logID_AudMix_SD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_SD[i],LEX.TITLE_CH_MUTE_MIXER_SD[i], device,  mapAccessAlarms);
        }
        //alarm group creation

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpOutput = new ServiceAlarmGroup("GRP_OUT", LEX.GenericAlarmGroupNames[10]);
        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);

        //new audio group
        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        ServiceAlarmGroup grpAudioProcOV = new ServiceAlarmGroup("GRP_OV_PROC", "Overload");
        ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
        ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
        ServiceAlarmGroup grpSDOut = new ServiceAlarmGroup("GRP_SD_OUT", "SD Output Mute");

        //add the subgroups to the audioGrp
        grpAudio.addAlarmGroup(grpAudioProc);
        grpAudio.addAlarmGroup(grpHDOut);
        grpAudio.addAlarmGroup(grpSDOut);

        //...and nest the processing subgroups under grpAudioProc.
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        grpAudioProc.addAlarmGroup(grpAudioProcOV);
        grpAudioProc.addAlarmGroup(grpAudioProcMute);

        // Root of the alarm tree, named after the device. It is stored in parameters under the
        // same key below.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device); //root group

        //add the to alarmGrp the subgroups
        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpRef);
        alarmGrp.addAlarmGroup(grpOutput);
        alarmGrp.addAlarmGroup(grpAudio);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpCS);


        //assign the alarm fields to the relevant GRP_*
        grpIn.addLeafAlarm(logID_InputError);
        grpIn.addLeafAlarm(logID_InputFormat);
        grpIn.addLeafAlarm(logID_Input1Presence);
        grpIn.addLeafAlarm(logID_Input2Presence);
        grpIn.addLeafAlarm(logID_In1Sel);
        grpIn.addLeafAlarm(logID_In2Sel);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_Timecode);
        grpIn.addLeafAlarm(logID_afd);
        grpIn.addLeafAlarm(logID_inputAFDMode);
        grpIn.addLeafAlarm(logID_ManualFreeze);
        grpIn.addLeafAlarm(logID_failover);
        //grpRef Group
        grpRef.addLeafAlarm(logID_ref);

        grpRef.addLeafAlarm(logID_RefMismatch);
        //grpOutput Group
        grpOutput.addLeafAlarm(logID_OutputFormat);
        grpOutput.addLeafAlarm(afdTextAlarm_HD);
        grpOutput.addLeafAlarm(afdTextAlarm_SD);

        //grpAudio Group
        for (int i = 0; i < 4; i++) {
          grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);
        }
        // The combined silence-or-overload alarm is placed in the silence-detect group ahead of
        // the 16 per-channel silence alarms, not in the overload group.
        grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);
        // The loop bound is a literal 16 here, while the other loops use the array length. Both
        // must match the size of logID_AudSilence.
        for (int i = 0; i < 16; i++)
        {
            grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);
        }
        for (int i = 0; i < logID_AudOverload.length; i++)
        {
            grpAudioProcOV.addLeafAlarm(logID_AudOverload[i]);
        }
        for(int i = 0;i<logID_AudProcMute.length;i++){
            grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);
        }

        for(int i = 0;i<logID_AudMix_HD_Mute.length;i++){
            grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);
        }

        for(int i = 0;i<logID_AudMix_SD_Mute.length;i++){
            grpSDOut.addLeafAlarm(logID_AudMix_SD_Mute[i]);
        }

        grpTest.addLeafAlarm(logID_Test);
        grpCS.addLeafAlarm(logID_CardSystem);
        grpCS.addLeafAlarm(csTextAlarm);

        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(logID_e1Presence);
        grpCS.addLeafAlarm(logID_e2Presence);



        // Hook for an extra alarm, empty in this class. It runs after the group tree is built, so
        // an override can attach to alarmGrp or its subgroups.
        addNameDropperAlarm(device);
        //End alarmGroup creation
        selectedUserTextAlarm = ServiceAlarmHandler.createTextAlarm("dUserMode",  "User Preset", device, mapAccessAlarms);
        alarmGrp.addLeafAlarm( selectedUserTextAlarm);

        alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        parameters.put("dServiceAlarmGroup",alarmGrp);
        // createLedStatusAlarm takes no map, unlike the other factory calls, so the LED alarm is
        // registered in mapAccessAlarms by hand; without this line it would sit in the group tree
        // but not be reachable by key.
        mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Empty by default; see the call in initAlarms.
     */
    protected void addNameDropperAlarm(String device){

    }


    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {

        log.debug("XVP-801i ID 135 FOUND!");

        // Lookup entries describing this service. The PhysicalGroup is built from the frame type,
        // frame ID and slot parsed out of the token, so the token must be in the form tokenHandler
        // expects.
        Entry[] temp = { new Name("XVP-801i ID 135"), new Comment("HD Universal Video Processor / Cross-Converter"), new BasicServiceType("XVP-801i_135"),
            new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)
                + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("XVP-801i_135", "Example Devices Inc.", "Example Devices Inc.", "1.00", "XVP801i", "762-9900-100") };

        setModuleParameters(32, 80, 5);

        serviceType = "XVP-801i_135";

        // serviceType must be set first, because it becomes the device name for every alarm and
        // for the root alarm group.
        initAlarms(serviceType);

        // Kept for later use by this class or its subclasses. It is only assigned here.
        myToken = token;

        //LOAD PRESET STUFF
        ParameterPresetPersistencyTool.createDirectoryForCard(token);

        MTGenProxy p = initComposedProxy(token, serviceType);
        // Called last, once the alarms, token, preset directory and composite proxy all exist. The
        // Entry array and proxy built above are handed over here.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, p);
    }

    /**
     * Builds the composite controls (dashboard, video, audio processing, SD and HD mixers, user
     * presets) and wraps them in the card's proxy.
     */
    protected MTGenProxy initComposedProxy(String token, String cardName)
    {
        VirtualControlGenProxy proxy = new VirtualControlGenProxy(this, nameList);
        VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();


        //Initialize Video Processing composite
        HashMap hMap = new HashMap();
        // Parameter list for the Video Processing tab: NAME is the label shown, KEY the card
        // parameter it controls.
        StringBuffer XML = new StringBuffer();
        XML.append("<TABS>");
        XML.append("<TAB NAME=\"Video Processing\">");
        XML.append("<PARAM NAME=\"All Gain\" KEY=\"" + "vAllGain" + "\"/>");
        XML.append("<PARAM NAME=\"Luminance\" KEY=\"" + "vLuma" + "\"/>");
        XML.append("<PARAM NAME=\"Chrominance\" KEY=\"" + "vChroma" + "\"/>");
        XML.append("<PARAM NAME=\"Hue\" KEY=\"" + "vHue" + "\"/>");
        XML.append("<PARAM NAME=\"Black Level\" KEY=\"" + "vOffsetG" + "\"/>");
        XML.append("</TAB>");
        XML.append("</TABS>");
        hMap.put("parameters", XML.toString());
        CompositeControl ccV = new GenericCompositeControl(token, "Video Processing", "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
        ccV.setDeviceName(cardName);

        //Initialize AudioProcessing composite
        String[] AUD_SILENCE = new String[16];
        // Copies the first 16 silence keys into a local array, so initAudioProcessing gets its own
        // array rather than the shared static one. The copy throws IndexOutOfBoundsException if
        // the source has fewer than 16 keys.
        System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, 16);
        // The same count of 8 is passed to the processing and both mixer composites.
        CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8, token, AUD_SILENCE, cardName);
        //Initialize AudioMixers
        CompositeControl ccAudioMixerSD = VirtualControlUtil.initAudioMixer(8, token, "SD", "SD", cardName);
        CompositeControl ccAudioMixerHD = VirtualControlUtil.initAudioMixer(8, token, "HD", "HD", cardName);

        // Both mixers are given the same GUI builder class, set after initAudioMixer has created
        // them.
        ccAudioMixerSD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");
        ccAudioMixerHD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");

        //Initialize Dashboard composite
        CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(token, new String[] { "Input Status", "Reference" }, new String[] {
            "avStatusIn", "avRefFormat" }, new int[][] {
            { 6, 7, 66, 66, 66, 66, 0, 0, 0, 0 }, { 13 } }, cardName);
        // "dUserMode" is the same key as selectedUserTextAlarm, so the preset composite and that
        // text alarm refer to the same parameter.
        CompositeControl ccUsers = VirtualControlUtil.initUserPresets(token, "dUserMode", "uUC", "dLoadConfig", cardName);

        // These are all the composite controls exposed by the virtual proxy. A control built above
        // but left out of this array is not exposed.
        CompositeControl[] controls = { ccDashboard, ccV, ccAudioProc, ccAudioMixerSD, ccAudioMixerHD, ccUsers};
        p.setControls(controls);
        proxy.setVirtualproxy(p);
        return proxy;
    }



}
