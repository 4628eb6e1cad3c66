package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;

public class MTDensiteService_67
        extends MTDensiteCardService2
        implements HCO1821_0066Interface, MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {

    private final static int[] PARAM_IDX   = new int[43];

    private OverallStatusSupportedAlarm logsID[][] = new OverallStatusSupportedAlarm[2][27]; // [n][0] and [n][4] are not used
    private OverallStatusSupportedAlarm logsID2[]    = new OverallStatusSupportedAlarm[6];
    private StatusLogAlarm              csSelectedInput, switchModeAlarm;
    private OverallStatusSupportedAlarm logID_In1Sel, logID_In2Sel;
    private OverallStatusSupportedAlarm logID_failureSlate, logID_overlay, logID_serviceSlate;
    private StatusLogAlarm serviceSlateText, failureSlateText, overlayText, overlayPositionAlarm;
    private int serviceVersion = -1;

    private void initAlarms(){
        /* Video/Audio alarms of both inputs */
        String deviceID = "HCO-1831";

        for (int i=0; i<2; i++){
            for (int k=1; k<27; k++){
                if (k==4)continue;
                // Alarm keys join the per-input prefix with PARAMS_ST[k], while the display name
                // comes from PARAMS_NAME_2[k][i], indexed parameter first and input second.
                logsID[i][k] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(INPUT_PREFIX2[i]+PARAMS_ST[k], PARAMS_NAME_2[k][i],deviceID, mapAccessAlarms);
            }
        }

        for (int i=0,k=27; i<logsID2.length; i++, k++){
            // Offset 31 corresponds to slot i=4, so logsID2[4] stays null. The group-filling loop
            // below must skip the same k, or a null leaf would be added.
            if (k==31)continue;
            logsID2[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(PARAMS_ST[k],PARAMS_NAME2[i],deviceID, mapAccessAlarms);
        }

        csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], deviceID, mapAccessAlarms);
        switchModeAlarm = ServiceAlarmHandler.createTextAlarm("vPayLoad", "Switch Mode", deviceID, mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",deviceID);

        /* create alarm groups */
        ServiceAlarmGroup alarmGrp_In1 = new ServiceAlarmGroup("GRP_IN1","Input 1");
        ServiceAlarmGroup alarmGrp_In2 = new ServiceAlarmGroup("GRP_IN2","Input 2");

        ServiceAlarmGroup alarmGrp_In1_V = new ServiceAlarmGroup("GRP_IN1V","Video");
        ServiceAlarmGroup alarmGrp_In1_A = new ServiceAlarmGroup("GRP_IN1A","Audio");

        ServiceAlarmGroup alarmGrp_In2_V = new ServiceAlarmGroup("GRP_IN2V","Video");
        ServiceAlarmGroup alarmGrp_In2_A = new ServiceAlarmGroup("GRP_IN2A","Audio");

        alarmGrp.addAlarmGroup(alarmGrp_In1);
        alarmGrp.addAlarmGroup(alarmGrp_In2);

        alarmGrp_In1.addAlarmGroup(alarmGrp_In1_V);
        alarmGrp_In1.addAlarmGroup(alarmGrp_In1_A);

        alarmGrp_In2.addAlarmGroup(alarmGrp_In2_V);
        alarmGrp_In2.addAlarmGroup(alarmGrp_In2_A);

        /* fill video alarm group */
        for (int i=1; i<=6; i++){
            if (i==4)continue;
            alarmGrp_In1_V.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_V.addLeafAlarm(logsID[1][i]);
        }
        /* fill audio alarm group */
        for (int i=7; i<=10; i++){
            alarmGrp_In1_A.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_A.addLeafAlarm(logsID[1][i]);
        }

        // Together with the previous loop, this puts every index from 7 to 26 under the Audio
        // groups.
        for (int i=11; i<27; i++){
            alarmGrp_In1_A.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_A.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup otherGroup = new ServiceAlarmGroup("GRP_GEN","General Alarms");
        alarmGrp.addAlarmGroup(otherGroup);

        // Same i/k walk as the creation loop, with k running 27..32 in step with i 0..5. Keep both
        // loops identical so the null slot i=4 is never added.
        for (int i=0,k=27; i<logsID2.length; i++, k++){
            if (k==31)continue;
            otherGroup.addLeafAlarm(logsID2[i]);
        }

        alarmGrp.addLeafAlarm(csSelectedInput);
        alarmGrp.addLeafAlarm(switchModeAlarm);

        logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput1Selected","Input 1 Selected",deviceID, mapAccessAlarms);
        logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput2Selected","Input 2 Selected",deviceID, mapAccessAlarms);

        alarmGrp.addLeafAlarm(logID_In1Sel);
        alarmGrp.addLeafAlarm(logID_In2Sel);

        logID_failureSlate    =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailureSlateStatus","Failure Slate",deviceID, mapAccessAlarms);
        logID_overlay         =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vOverlayEnabled","Overlay",deviceID, mapAccessAlarms);
        logID_serviceSlate    =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSlateEnabled","Service Slate",deviceID, mapAccessAlarms);
        serviceSlateText      =  ServiceAlarmHandler.createTextAlarm("vSlateText","Service Slate Text",deviceID, mapAccessAlarms);
        failureSlateText      =  ServiceAlarmHandler.createTextAlarm("vFailText","Failure Slate Text",deviceID, mapAccessAlarms);
        overlayText           =  ServiceAlarmHandler.createTextAlarm("vOverlayText","Overlay Text",deviceID, mapAccessAlarms);
        overlayPositionAlarm  =  ServiceAlarmHandler.createTextAlarm("vOverlayPosition","Overlay Position",deviceID, mapAccessAlarms);

        alarmGrp.addLeafAlarm(logID_overlay);
        alarmGrp.addLeafAlarm(logID_serviceSlate);
        alarmGrp.addLeafAlarm(logID_failureSlate);
        
        alarmGrp.addLeafAlarm(serviceSlateText);
        alarmGrp.addLeafAlarm(failureSlateText);
        alarmGrp.addLeafAlarm(overlayText);
        alarmGrp.addLeafAlarm(overlayPositionAlarm);
        
        // The LED alarm is assigned inline, so cardLedAlarm is set before its key is read below.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(deviceID));

        // The whole tree is published under the same key used as the root group's identifier.
        parameters.put("dServiceAlarmGroup",alarmGrp);
        // The LED alarm is registered in mapAccessAlarms here, separately from the alarms created
        // with mapAccessAlarms passed in.
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

    protected MTDensiteCommand[] getInitialSetCommands(){
        // Rebuilds the inherited initialCommands field on every call instead of reusing an earlier
        // array.
        initialCommands      = new MTDensiteCommand[1];
        initialCommands[0]   = new MTDensiteCommand();
        initialCommands[0].message     = new byte[]{0x10,0x02,0,0x01,0x01,0x05,0};
        // The upcode repeats the first two message bytes, 0x10 and 0x02, as 0x1002. Keep the two
        // in step if either changes.
        initialCommands[0].upcode      = 0x1002;
        initialCommands[0].commandType = 20;
        return initialCommands;
    }

    protected MTDensiteCommand[] getInitializationCommands(){

        // Returns null until serviceVersion moves off its initial -1, so no initialization queries
        // are built before then.
        if (serviceVersion == -1)
            return null;

        ArrayList lst = new ArrayList();
        lst.add(createCommand(new byte[]{0x00,0x08},10));

        lst.add(createCommand(new byte[]{0x13,0x50},10));
        lst.add(createCommand(new byte[]{0x13,0x10,0x00},10));
        lst.add(createCommand(new byte[]{0x13,0x10,0x01},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xB0},10));
        lst.add(createCommand(new byte[]{0x13,0x13},10));

        lst.add(createCommand(new byte[]{0x11,0x24},10));
        lst.add(createCommand(new byte[]{0x11,0x27},10));
        lst.add(createCommand(new byte[]{0x11,0x20},10));

        lst.add(createCommand(new byte[]{0x10,0x00},10));
        lst.add(createCommand(new byte[]{0x11,0x2A},10));

        lst.add(createCommand(new byte[]{0x11,0x30,0x00},10));
        lst.add(createCommand(new byte[]{0x11,0x30,0x01},10));
        lst.add(createCommand(new byte[]{0x11,0x43,0},10));
        lst.add(createCommand(new byte[]{0x11,0x43,1},10));
        
        lst.add(createCommand(new byte[]{0x13,0x00},10));
        lst.add(createCommand(new byte[]{0x13,0x03},10));
        lst.add(createCommand(new byte[]{0x13,0x06},10));

        // One query per PARAM_IDX entry, so the array length (43) sets how many are sent, not its
        // contents.
        for (int k=0; k<PARAM_IDX.length; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x00,(byte)PARAM_IDX[k]},10));

        // index 6 is skipped for the 0x40 group
        for (int k=0; k<6; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x40,(byte)PARAM_IDX[k]},10));

        // Resumes at 7 after the 0..5 loop, giving 42 queries for the 0x40 group against 43 for
        // the 0x00 group.
        for (int k=7; k<PARAM_IDX.length; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x40,(byte)PARAM_IDX[k]},10));

        // The bound is inclusive, giving 59 queries for k = 0..58.
        for (int k=0; k<=58; k++)
            lst.add(createCommand(new byte[]{0x11,0x1B,(byte)k},10));

        lst.add(createCommand(new byte[]{0x13,0x30,0},10));
        lst.add(createCommand(new byte[]{0x13,0x30,1},10));

        lst.add(createCommand(new byte[]{0x01,0x03},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xA0},10));
        lst.add(createCommand(new byte[]{0x11,0x18},10));

        lst.add(createCommand(new byte[]{0x13,0x33},10));
        lst.add(createCommand(new byte[]{0x10,0x32},10));

        lst.add(createCommand(new byte[]{0x12,0},10));
        // Sixteen queries, k = 0..15, each sent with a zero second byte.
        for (int k=0; k<16; k++)
            lst.add(createCommand(new byte[]{0x15,0,(byte)k},10));

        lst.add(createCommand(new byte[]{0x10,0x60},10));
        lst.add(createCommand(new byte[]{0x10,0x63,0},10));
        lst.add(createCommand(new byte[]{0x10,0x63,1},10));
        lst.add(createCommand(new byte[]{0x10,0x63,2},10));

        lst.add(createCommand(new byte[]{0x10,0x40},10));
        lst.add(createCommand(new byte[]{0x10,0x66},10));

        // The array keeps the list's insertion order. With the loop bounds as they stand, it holds
        // 192 commands.
        MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

}
