package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;

public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

    private int logID_Test_S = -1;
    private int serviceVersion = -1;
    private DensiteGPISupportedAlarm logID_InputError;
    private DensiteGPISupportedAlarm logID_LtcIn;
    private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
    private DensiteGPISupportedAlarm logID_Test;
    private DensiteGPISupportedAlarm logID_AFD;
    private DensiteGPISupportedAlarm logID_VLI;
    private OverallStatusSupportedAlarm logID_Test_V;
    private OverallStatusSupportedAlarm[] logID_TestAudioAES= new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
    

    // these two are only created when serviceVersion >= 900
    protected OverallStatusSupportedAlarm logID_NameDropper;
    protected OverallStatusSupportedAlarm logID_GPIStatus;

    private StatusLogAlarm logID_inputAFDMode;
    private StatusLogAlarm logID_inputVLIMode;
    

    private boolean afd_vli_supported=false;

    /**
     * Builds the alarm tree under alarmGrp. It reads afd_vli_supported and serviceVersion, so both
     * must hold their final values before this runs, or the VLI and name-dropper alarms are left
     * out.
     */
    private void initAlarms(){
        String device = "AMX-1881";
        logID_InputError = ServiceAlarmHandler.createGPIAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_LtcIn  = ServiceAlarmHandler.createGPIAlarm_Minor("dLTCMonitoring", "LTC Input Detected", device, mapAccessAlarms);
        // Indices 0 to 7 give the labels "AES 1" to "AES 8". AUD_PRESENCE, AUD_TEST_AES and
        // AUD_MUTE_AES each need at least 8 entries.
        for(int i=0;i<8;i++){
            logID_AES[i] = ServiceAlarmHandler.createGPIAlarm_Critical(AUD_PRESENCE[i], "AES "+(i+1)+" Detected", device, mapAccessAlarms);
        }
        logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("dVidAudTest", "Test Mode", device, mapAccessAlarms);
        logID_AFD = ServiceAlarmHandler.createGPIAlarm_Critical("dAFDStatus", "AFD Presence", device, mapAccessAlarms);

        logID_Test_V= ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
        for(int i=0;i<8;i++){
            logID_TestAudioAES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[i], "Test On AES "+(i+1), device, mapAccessAlarms);
        }
        // The four detection groups take LEX titles 18 to 21 in order.
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        for(int i=0;i<8;i++){
            logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[i], "AES "+(i+1)+" Mute", device, mapAccessAlarms);
        }

        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue", "Input AFD Mode", device, mapAccessAlarms);

        // When VLI is unsupported, logID_VLI and logID_inputVLIMode stay null. The VLI group below
        // is built under the same condition, so no null leaf is added.
        if(afd_vli_supported){
            logID_VLI = ServiceAlarmHandler.createGPIAlarm_Critical("dDetect_VLI", "VLI Presence", device, mapAccessAlarms);
            logID_inputVLIMode= ServiceAlarmHandler.createTextAlarm("dDetect_VLI_INDEX", "Input VLI Mode", device, mapAccessAlarms);
        }


        // The root group's LED setting follows the same VLI support flag.
        boolean ledEnabled = afd_vli_supported;
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, ledEnabled);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for(int i=0;i<4;i++) grpIn.addLeafAlarm(logID_Grps[i]);
        for(int i=0;i<8;i++) grpIn.addLeafAlarm(logID_AES[i]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_Test_V);
        for(int i=0;i<8;i++) grpTest.addLeafAlarm(logID_TestAudioAES[i]);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        for(int i=0;i<8;i++) grpMute.addLeafAlarm(logID_Mute[i]);

        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE","Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);

        ServiceAlarmGroup grpAFD= new ServiceAlarmGroup("GRP_AFD","AFD Input");
        grpAFD.addLeafAlarm(logID_AFD);
        grpAFD.addLeafAlarm(logID_inputAFDMode);

        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        alarmGrp.addAlarmGroup(grpAFD);

        if(afd_vli_supported){
            ServiceAlarmGroup grpVLI= new ServiceAlarmGroup("GRP_VLI","VLI Input");
            grpVLI.addLeafAlarm(logID_VLI);
            grpVLI.addLeafAlarm(logID_inputVLIMode);

            alarmGrp.addAlarmGroup(grpVLI);
        }

        // addSpecificAlarms adds leaves to alarmGrp, so this call must stay after alarmGrp is
        // created above. With the default serviceVersion of -1 it is skipped and both name-dropper
        // fields stay null.
        if(serviceVersion>=900){
            addSpecificAlarms(device);
        }

        // The LED alarm is added as the root's last leaf and is put into mapAccessAlarms here,
        // because it is not created with the map.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        // The group is published under the same key it was created with, "dServiceAlarmGroup".
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    protected void addSpecificAlarms(String device){
        logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropInsertion", "Namedropper insertion", device, mapAccessAlarms);
        logID_GPIStatus= ServiceAlarmHandler.createOverallStatusAlarm_Minor("dNameDropGPI1", "GPI Status", device, mapAccessAlarms);

        alarmGrp.addLeafAlarm(logID_NameDropper);
        alarmGrp.addLeafAlarm(logID_GPIStatus);
    }

    /**
     * Only logID_Test_S is reset to its -1 starting value. The other alarm fields keep their
     * objects.
     */
    protected void reinit(){
        logID_Test_S = -1;
    }

}
