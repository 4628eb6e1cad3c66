/*
 * Mirrors the state of a card with a video input, four AES audio channels, four embedded audio
 * groups and timecode into named parameters and alarms, and turns client writes into card
 * commands. At startup getInitializationCommands supplies a fixed list of read queries. Their
 * replies arrive at messageReceived under the upcode that getReceptionOpcode assigns, and each
 * handler decodes the bytes, compares them with a cached field (-1 means not yet seen), puts
 * changed values into exMap and dispatches alarms. Writes enter through setParam, whose setters
 * resolve SET, inc or dec against those caches and pass a byte message to setCommand. Relation
 * calls and signal-status changes go to an SDI_MSBAdapter, and client-facing descriptors come from
 * a static map built once at class load.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1141_0020Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * AMX-1141
 */
public class MTDensiteService_20 extends MTDensiteCardService2 implements AMX1141_0020Interface, MSBRelationInterface, MSBAdapterParent {

    /**
     * Descriptor table keyed by parameter name plus "_INFO", shared by every instance. It is
     * filled once by the static block at the end of the class, which runs after this initializer
     * because static initializers run in textual order.
     */
    private static HashMap staticMap = new HashMap();
    /**
     * One class-wide logger; the constructor logs the service start through it.
     */
    static Logger log = Logger.getLogger(MTDensiteService_20.class);

    //Alarms
    private OverallStatusSupportedAlarm logID_InputError;
    /**
     * Alarm objects are created in initAlarms and used by the reply handlers through
     * dispatchAlarm, so they are null until doExtraInit has run.
     */
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_TestAudio;
    /**
     * In each per-channel array, index 0 to 3 stands for AES or group 1 to 4, the same index the
     * handlers decode from a bit position or byte.
     */
    private OverallStatusSupportedAlarm[] logID_TestAudioAES=new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_Grps=new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AES=new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_Mute=new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm logID_LtcIn;
    private OverallStatusSupportedAlarm logID_EmbeddedLTC;

        //Fields

    private int rearVal=-1;
    /**
     * Cached last-published values; -1 means no reply has been handled yet, so the first in-range
     * value always differs and is published. rearVal, carrierVal and inFormatVal together feed
     * processInputStatus.
     */
    private int carrierVal=-1;
    private int inFormatVal=-1;
    private int muteVal[]={-1,-1,-1,-1};
    private int swapVal[]={-1,-1,-1,-1};
    private int testVal=-1;
    private int autoBlackVal=-1;
    private int aesInSourceVal[]={-1,-1,-1,-1};
    private int timecodeSrcSelVal=-1;
    private int audioDelayVal=-1;
    private int ltcDelayVal=-1;
    private int cascadSlotVal=-1;
    private int audioGrpPres[]={-1,-1,-1,-1};
    private int embedLtcVal=-1;
    private int ltcInVal=-1;
    private int embedVal=-1;
    private int testAesVal[]={-1,-1,-1,-1};
    private int aesFormatVal[]={-1,-1,-1,-1};
    private int aesEncodVal[]={-1,-1,-1,-1};
    private int aesEmphVal[]={-1,-1,-1,-1};
    private int aesLenVal[]={-1,-1,-1,-1};
    /**
     * Raw mute, swap and per-AES test bytes from the latest replies. The setters build on them, so
     * changing one channel resends the other channels' last reported bits.
     */
    private byte muteByte;
    private byte swapByte;
    private byte testAesByte;
    private int intraMonitoringVal=-1;
    private int rearOutVal=-1;

    /**
     * Receives the relation calls and signal-status notifications; created in the constructor and
     * set to null by stopCommand.
     */
    private SDI_MSBAdapter msbAdapter;

    /**
     * Creates the adapter, with this service as its parent, before the alarm handler, so the
     * adapter exists by the time doExtraInit and processPostInit use it.
     */
    public MTDensiteService_20() throws RemoteException {
        super();
        log.info("Service AMX-1141 Started");
        msbAdapter=new SDI_MSBAdapter(this);
        createServiceAlarmHandler();
     }


    /**
     * Service-specific setup. It gives the adapter the shared data object, replaces the lookup
     * entries with a set whose ServiceInfo embeds the firmware_version field, and then creates the
     * alarms before init. The handlers and processPostInit therefore find the alarm objects and
     * alarmGrp already in place.
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("AMX-1141","AMX-1141","AMX-1141");
        Entry[] tmp={new Name("AMX-1141"), new Comment("4 AES/EBU SDI Embedder"), new BasicServiceType("densite.AMX1141_20"), new MirandaServiceStatus("OK"),
            new ServiceInfo("AMX-1141", "Acme Broadcast Systems", "Acme Broadcast Systems", "1.00", "AMX-1141", "0681-9900-252 (fw: "+firmware_version+")")};
        entrys=tmp;
        // Must run before any reply is handled, because every handler that dispatches an alarm
        // reads the fields initAlarms sets.
        initAlarms();
        init();
    }

    /**
     * Builds the alarm objects and the tree the alarm handler reads: a root group holding four
     * subgroups (input, test, mute, timecode) plus the card LED alarm. Missing video, audio groups
     * and AES inputs are critical, while test modes, mutes and timecode are minor. Each factory
     * call also registers the alarm in mapAccessAlarms. Every key except aTest equals the
     * parameter name that the matching handler publishes, e.g. "aMuteAES1".
     */
    private void initAlarms() {
        String device="AMX-1141";

        //Alarms config
        logID_InputError= ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms) ;
        logID_Test= ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest",LEX.GenericLogTitles[15], device, mapAccessAlarms) ;
        logID_TestAudio= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device, mapAccessAlarms) ;
        logID_TestAudioAES[0]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1", "Test On AES 1", device, mapAccessAlarms) ;
        logID_TestAudioAES[1]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2", "Test On AES 2", device, mapAccessAlarms) ;
        logID_TestAudioAES[2]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3", "Test On AES 3", device, mapAccessAlarms) ;
        logID_TestAudioAES[3]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4", "Test On AES 4", device, mapAccessAlarms) ;
        logID_Grps[0]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms) ;
        logID_Grps[1]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms) ;
        logID_Grps[2]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms) ;
        logID_Grps[3]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms) ;
        logID_AES[0]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes1", "AES 1 Detected", device, mapAccessAlarms) ;
        logID_AES[1]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes2", "AES 2 Detected", device, mapAccessAlarms) ;
        logID_AES[2]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes3", "AES 3 Detected", device, mapAccessAlarms) ;
        logID_AES[3]= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes4", "AES 4 Detected", device, mapAccessAlarms) ;
        logID_Mute[0]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute", device, mapAccessAlarms) ;
        logID_Mute[1]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute", device, mapAccessAlarms) ;
        logID_Mute[2]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3", "AES 3 Mute", device, mapAccessAlarms) ;
        logID_Mute[3]= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4", "AES 4 Mute", device, mapAccessAlarms) ;
        logID_LtcIn= ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring", "LTC Input Detected", device, mapAccessAlarms) ;
        logID_EmbeddedLTC= ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dSmpldLtcMntr", "LTC Embedded Detected", device, mapAccessAlarms) ;


        alarmGrp= new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        // The four group-presence alarms go into the input group, in group order, after the video
        // input alarm.
        for(int i=0; i<4; i++) {
            grpIn.addLeafAlarm(logID_Grps[i]);
        }
        grpIn.addLeafAlarm(logID_AES[0]);
        grpIn.addLeafAlarm(logID_AES[1]);
        grpIn.addLeafAlarm(logID_AES[2]);
        grpIn.addLeafAlarm(logID_AES[3]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_TestAudio);
        grpTest.addLeafAlarm(logID_TestAudioAES[0]);
        grpTest.addLeafAlarm(logID_TestAudioAES[1]);
        grpTest.addLeafAlarm(logID_TestAudioAES[2]);
        grpTest.addLeafAlarm(logID_TestAudioAES[3]);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        grpMute.addLeafAlarm(logID_Mute[0]);
        grpMute.addLeafAlarm(logID_Mute[1]);
        grpMute.addLeafAlarm(logID_Mute[2]);
        grpMute.addLeafAlarm(logID_Mute[3]);

        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);
        grpTC.addLeafAlarm(logID_EmbeddedLTC);

        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);

        // The LED alarm factory takes no map argument, so this alarm is put into mapAccessAlarms
        // by hand below.
        cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);

        // Publishes the finished tree as a parameter under the root group's key, after all
        // subgroups and the LED alarm have been added.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Clears the carrier and video-test caches so the next input-status and test replies are
     * republished and their alarms dispatched again; every other cached value is kept.
     */
    protected void reinit() {
        carrierVal=-1;
        testVal=-1;
    }

    /**
     * Returns a fresh map on each call, so callers can modify it without touching staticMap. The
     * two extra entries are values rather than descriptors and are always 0 here.
     */
    protected HashMap getParamInfos() {
        HashMap x=new HashMap(100);
        x.putAll(staticMap);
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2) );
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1) );
        return x;
    }

    /**
     * Describes the parameters for clients. Reported values get MTStatusInfo descriptors
     * registered with 23, and selectable values get MTChoiceInfo descriptors registered with 22.
     * The array index of each status or choice is the integer that handlers publish under the same
     * key without "_INFO", so reordering an array changes the meaning of every published value.
     * Several keys share one descriptor object, e.g. all four mute keys.
     */
    private static void initStaticMap() {
        final MTChoice[] choicesOFF_ON=new MTChoice[]{new MTChoice("OFF", "OFF", true), new MTChoice("ON", "ON", true)};
        MTStatusInfo stInfo;
        MTChoiceInfo chInf;
        MTStatus[] status;
        MTStatus[] statusOkNoLock;

        stInfo= new MTStatusInfo();
        stInfo.name="Rear Type";
        stInfo.status=new MTStatus[4];
        // Index 0 to 3 is the two-bit rear type from handleRearType; processInputStatus also
        // treats 3 as no rear.
        stInfo.status[0]= new MTStatus("Double", "DBLE", 1);
        stInfo.status[1]= new MTStatus("Special", "SPCL", 1);
        stInfo.status[2]= new MTStatus("Single", "SNGL", 1);
        stInfo.status[3]=new MTStatus("No Rear", "NONE", 3);
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Video Carrier Detection";
        stInfo.status=new MTStatus[3];
        // Index equals carrierVal, 0 to 2; handleInputStatus raises the input alarm for anything
        // but 0.
        stInfo.status[0]= new MTStatus("OK", "OK", 1);
        stInfo.status[1]=new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[2]=new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Input Format";
        stInfo.status=new MTStatus[2];
        // Index equals inFormatVal; processInputStatus adds one to reach "625 OK" or "525 OK" in
        // the next descriptor.
        stInfo.status[0]= new MTStatus("625", "625",  1);
        stInfo.status[1]=new MTStatus("525", "525",  1);
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Input Status";
        stInfo.status=new MTStatus[5];
        // These indexes are computed by processInputStatus from three cached values, not read from
        // the card directly.
        stInfo.status[0]= new MTStatus("No Rear", "N_RR", 3);
        stInfo.status[1]=new MTStatus("625 OK", "625",  1);
        stInfo.status[2]=new MTStatus("525 OK", "525",  1);
        stInfo.status[3]=new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[4]=new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Mute";
        // The shared OFF/ON array is reused for every on/off choice; for mutes the index is the
        // channel's bit.
        chInf.choices=choicesOFF_ON;
        staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aMuteAES3_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aMuteAES4_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Swap";
        chInf.choices=choicesOFF_ON;
        staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aSwapAES3_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aSwapAES4_INFO", new MTParameter(chInf, 22, true, 2) );

        stInfo= new MTStatusInfo();
        stInfo.name="AES1";
        // statusOkNoLock is shared by all four AES presence descriptors; the index is the bit that
        // handleAesPresence reads.
        statusOkNoLock=new MTStatus[2];
        statusOkNoLock[0]=new MTStatus("OK", "OK",  1);
        statusOkNoLock[1]=new MTStatus("No Lock", "N_LK", 3);
        stInfo.status=statusOkNoLock;
        staticMap.put("aPresAes1_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="AES2";
        stInfo.status=statusOkNoLock;
        staticMap.put("aPresAes2_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="AES3";
        stInfo.status=statusOkNoLock;
        staticMap.put("aPresAes3_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="AES4";
        stInfo.status=statusOkNoLock;
        staticMap.put("aPresAes4_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Color Bars";
        chInf.choices=choicesOFF_ON;
        staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Auto Black";
        chInf.choices=choicesOFF_ON;
        staticMap.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Group 1 Source";
        // One choices array is shared by all four groups. Index 0 to 3 is what handleAesInSource
        // publishes after folding the card codes, and setAesInSource maps it back, with 2 and 3
        // becoming card codes 4 and 5.
        MTChoice[] choices=new MTChoice[4];
        choices[0]=new MTChoice("AES1-2", "1-2", true);
        choices[1]=new MTChoice("AES3-4", "3-4", true);
        choices[2]=new MTChoice("PASS", "PASS", true);
        choices[3]=new MTChoice("DELETE", "DEL", true);
        chInf.choices=choices;
        staticMap.put("aAssignGrp1_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Group 2 Source";
        chInf.choices=choices;
        staticMap.put("aAssignGrp2_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Group 3 Source";
        chInf.choices=choices;
        staticMap.put("aAssignGrp3_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Group 4 Source";
        chInf.choices=choices;
        staticMap.put("aAssignGrp4_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Embedded LTC";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("NONE", "NONE", true);
        chInf.choices[1]=new MTChoice("Sampled", "LTC", true);
        staticMap.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Delay";
        // Seven entries, matching the 0 to 6 range that handleAudioDelay accepts and setAudioDelay
        // enforces for SET.
        chInf.choices= new MTChoice[7];
        chInf.choices[0]=new MTChoice("No Delay", "OFF", true);
        chInf.choices[1]=new MTChoice("1 Field", "1FLD", true);
        chInf.choices[2]=new MTChoice("2 Fields", "2FLD", true);
        chInf.choices[3]=new MTChoice("3 Fields", "3FLD", true);
        chInf.choices[4]=new MTChoice("4 Fields", "4FLD", true);
        chInf.choices[5]=new MTChoice("5 Fields", "5FLD", true);
        chInf.choices[6]=new MTChoice("6 Fields", "6FLD", true);
        staticMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Track Audio";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("OFF", "OFF", true);
        chInf.choices[1]=new MTChoice("Track Audio", "TRAK", true);
        staticMap.put("dLTCDelay_INFO", new MTParameter(chInf, 22, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Cascade Slot";
        // Six entries, matching the 0 to 5 range that setCascadeSlot enforces for SET and its
        // inc/dec limits.
        chInf.choices=new MTChoice[6];
        chInf.choices[0]=new MTChoice("Hanc", "HANC", true);
        chInf.choices[1]=new MTChoice("Slot 1", "SL_1", true);
        chInf.choices[2]=new MTChoice("Slot 2", "SL_2", true);
        chInf.choices[3]=new MTChoice("Slot 3", "SL_3", true);
        chInf.choices[4]=new MTChoice("Slot 4", "SL_4", true);
        chInf.choices[5]=new MTChoice("Slot 5", "SL_5", true);
        staticMap.put("dDaisyChainSlot_INFO", new MTParameter(chInf, 22, true, 1) );


        stInfo= new MTStatusInfo();
        stInfo.name="Audio Group";
        status=new MTStatus[2];
        // handleAudioGroupPresence publishes 1 for present and raises the group alarm when the
        // value is 0.
        status[0]= new MTStatus("Absent", "NO",  3);
        status[1]=new MTStatus("Present", "YES",  1);
        stInfo.status=status;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Embedded LTC";
        status=new MTStatus[2];
        status[0]=new MTStatus("Absent", "NO",  0);
        status[1]=new MTStatus("Present", "YES",  1);
        stInfo.status=status;
        staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="LTC In";
        status=new MTStatus[2];
        status[0]=new MTStatus("Absent", "NO",  0);
        status[1]=new MTStatus("Present", "YES",  1);
        stInfo.status=status;
        staticMap.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Embed Bits";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("20 Bits", "20BT", true);
        chInf.choices[1]=new MTChoice("24 Bits", "24BT", true);
        staticMap.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Test";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("OFF", "OFF", true);
        chInf.choices[1]=new MTChoice("ON", "ON", true);
        staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2) );
        staticMap.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2) );

        stInfo= new MTStatusInfo();
        stInfo.name="Format";
        status=new MTStatus[2];
        status[0]=new MTStatus("CONS", "CONS",  1);
        status[1]=new MTStatus("PRO", "PRO",  1);
        stInfo.status=status;
        staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Encoding Mode";
        // Index 5 is reached from card values 5 and 16, and index 6 from any other value above 5;
        // see handleAesEncoding.
        status=new MTStatus[7];
        status[0]=new MTStatus("N/I", "N/I",  1);
        status[1]=new MTStatus("Two Ch", "2CH",  1);
        status[2]=new MTStatus("One Ch", "1CH",  1);
        status[3]=new MTStatus("Pri/Sec", "PRS",  1);
        status[4]=new MTStatus("Stereo", "STRO",  1);
        status[5]=new MTStatus("MltiCh", "MLTI",  1);
        status[6]=new MTStatus("Other", "OTHR",  1);
        stInfo.status=status;
        staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Emphasis";
        status=new MTStatus[4];
        // Index comes from getEmphVal; card values other than 4, 6 and 7 land on index 0.
        status[0]=new MTStatus("N/I", "N/I",  1);
        status[1]=new MTStatus("No Emph.", "NOEM",  1);
        status[2]=new MTStatus("50/15", "5015",  1);
        status[3]=new MTStatus("J.17", "J.17",  1);
        stInfo.status=status;
        staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo= new MTStatusInfo();
        stInfo.name="Length";
        status=new MTStatus[10];
        // Index comes from getLen: 0 for codes it does not map, 1 to 9 for 16 to 24 bits.
        status[0]=new MTStatus("N/I", "N/I",  1);
        status[1]=new MTStatus("16 Bits", "16BT",  1);
        status[2]=new MTStatus("17 Bits", "17BT",  1);
        status[3]=new MTStatus("18 Bits", "18BT",  1);
        status[4]=new MTStatus("19 Bits", "19BT",  1);
        status[5]=new MTStatus("20 Bits", "20BT",  1);
        status[6]=new MTStatus("21 Bits", "21BT",  1);
        status[7]=new MTStatus("22 Bits", "22BT",  1);
        status[8]=new MTStatus("23 Bits", "23BT",  1);
        status[9]=new MTStatus("24 Bits", "24BT",  1);
        stInfo.status=status;
        staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1) );
        staticMap.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInf=new MTChoiceInfo();
        chInf.name="Intraframe Monitoring";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("OFF", "OFF", true);
        chInf.choices[1]=new MTChoice("ON", "ON", true);
        staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="Rearout Enable";
        chInf.choices=new MTChoice[2];
        chInf.choices[0]=new MTChoice("OFF", "OFF", true);
        chInf.choices[1]=new MTChoice("ON", "ON", true);
        staticMap.put("dRearOutEn_INFO", new MTParameter(chInf, 22, true, 2) );

        chInf=new MTChoiceInfo();
        chInf.name="LOAD";
        chInf.choices=new MTChoice[2];
        // Descriptor for dLoadFactory, which getParamInfos publishes with value 0 and setParam
        // hands to loadFactory.
        chInf.choices[0]=new MTChoice("Load Factory", "NO", true);
        chInf.choices[1]=new MTChoice("Loading...", "YES", true);
        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2) );

        stInfo= new MTStatusInfo();
        stInfo.name="Manual Card Configuration";
        status=new MTStatus[2];
        // dLocalConfig is published with value 0 by getParamInfos, and nothing here updates it.
        status[0]=new MTStatus("OFF", "OFF",  1);
        status[1]=new MTStatus("ON", "ON",  2);
        stInfo.status=status;
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1) );

    }

    /**
     * Builds the fixed list of read queries sent at startup. Each message is a zero byte followed
     * by the query upcode, with a third byte only for the four AES presence queries (0 to 3) and
     * the timecode-source query (7). The array length must equal the number of entries exactly (4
     * + 4 + 17 = 25): one more entry throws ArrayIndexOutOfBoundsException, and one fewer leaves a
     * trailing null. Replies come back under getReceptionOpcode(upcode).
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        MTDensiteCommand[] initialCommands=new MTDensiteCommand[25];
        int idx=0;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0x08};
        initialCommands[idx].upcode=8;
        // The post-increment on the last assignment advances idx to the next free slot.
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0x36};
        initialCommands[idx].upcode=54;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0x70};
        initialCommands[idx].upcode=112;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0x76};
        initialCommands[idx].upcode=118;
        initialCommands[idx++].commandType=10;

        // One query per AES channel: all four share upcode 156 and differ only in the third byte.
        // handleAesPresence takes the channel from the low three bits of the reply's first byte.
        for(int i=0; i<=3; i++) {
            initialCommands[idx] = new MTDensiteCommand();
            initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0x9C, (byte)(i)};
            initialCommands[idx].upcode=156;
            initialCommands[idx++].commandType=10;
        }

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, (byte)0xA8};
        initialCommands[idx].upcode=168;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        // Upcodes above 127 are written as signed bytes: -42 is 214 and, further down, -13 is 243.
        initialCommands[idx].message=new byte[]{(byte)0x00, -42};
        initialCommands[idx].upcode=214;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -39};
        initialCommands[idx].upcode=217;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        // The trailing 7 is also sent by setTCSrcSel in the same position.
        initialCommands[idx].message=new byte[]{(byte)0x00, -36, (byte)(7)};
        initialCommands[idx].upcode=220;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -33};
        initialCommands[idx].upcode=223;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -30};
        initialCommands[idx].upcode=226;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -27};
        initialCommands[idx].upcode=229;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -24};
        initialCommands[idx].upcode=232;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -22};
        initialCommands[idx].upcode=234;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -69};
        initialCommands[idx].upcode=187;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -78};
        initialCommands[idx].upcode=178;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -63};
        initialCommands[idx].upcode=193;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -60};
        initialCommands[idx].upcode=196;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -57};
        initialCommands[idx].upcode=199;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -51};
        initialCommands[idx].upcode=205;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        // 45 fits in a signed byte, so unlike its neighbours it needs no negative literal.
        initialCommands[idx].message=new byte[]{(byte)0x00, 45};
        initialCommands[idx].upcode=45;
        initialCommands[idx++].commandType=10;

        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message=new byte[]{(byte)0x00, -13};
        initialCommands[idx].upcode=243;
        initialCommands[idx++].commandType=10;


        return initialCommands;
    }

    /**
     * Dispatches a reply on its upcode to the handler that decodes it. The result is the handler's
     * own: true when something was published, and also true for any valid AES presence reply and
     * any one-byte rear-type reply. It is false for unknown upcodes and for replies a handler
     * rejects or finds unchanged.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch(message.upcode) {
            case 9:
                return handleRearType(message, exMap);
            case 46:
                return handleIntraMonitoring(message, exMap);
            case 96:
                return handleInputStatus(message, exMap);
            case 113:
                return handleMute(message, exMap);
            case 119:
                return handleSwap(message, exMap);
            case 157:
                return handleAesPresence(message, exMap);
            case 169:
                return handleTest(message, exMap);
            case 215:
                return handleAutoBlack(message, exMap);
            case 218:
                return handleAesInSource(message, exMap);
            case 221:
                return handleTimecodeSource(message, exMap);
            case 224:
                return handleAudioDelay(message, exMap);
            case 227:
                return handleLtcDelay(message, exMap);
            case 230:
                return handleCascadeSlot(message, exMap);
            case 233:
                return handleAudioGroupPresence(message, exMap);
            case 235:
                return handleEmbeddedLtc(message, exMap);
            case 188:
                return handleEmbedType(message, exMap);
            case 179:
                return handleTestAes(message, exMap);
            case 194:
                return handleAesFormat(message, exMap);
            case 197:
                return handleAesEncoding(message, exMap);
            case 200:
                return handleAesEmphasis(message, exMap);
            case 206:
                return handleAesLength(message, exMap);
            case 244:
                return handleRearOut(message, exMap);
        }

        return false;
    }

    /**
     * Maps each query upcode from getInitializationCommands to the upcode its reply carries, which
     * messageReceived switches on. Every reply is the query plus one except query 54, whose reply
     * is 96. Unknown upcodes give -1. A new query needs an entry here, a case in messageReceived
     * and a handler.
     */
    protected int getReceptionOpcode(int opc) {
     switch(opc) {
            case 8:
                return 9;
            case 45:
                return 46;
            case 54:
                return 96;
            case 112:
                return 113;
            case 118:
                return 119;
            case 156:
                return 157;
            case 168:
                return 169;
            case 214:
                return 215;
            case 217:
                return 218;
            case 220:
                return 221;
            case 223:
                return 224;
            case 226:
                return 227;
            case 229:
                return 230;
            case 232:
                return 233;
            case 234:
                return 235;
            case 187:
                return 188;
            case 178:
                return 179;
            case 193:
                return 194;
            case 196:
                return 197;
            case 199:
                return 200;
            case 205:
                return 206;
            case 243:
                return 244;
        }
        return -1;
    }

    //////////////////////////////////////////////////
    // Handling of parameters
    private boolean handleRearType(MTDensiteCommand message, HashMap exMap) {
        // Expects a one-byte reply, where bits 0 and 1 give the rear type and bits 3 and 4 the LED
        // state. The LED alarm is checked on every reply. The rear type is published, and the
        // input status recomputed, only when the type changes. Example: 0x1B gives LED value 3 and
        // rear type 3, "No Rear".
        byte[] bytes=message.message;
        if (bytes.length != 1)
            return false;

        checkLedAlarm(cardLedAlarm, getLedNativeValue((int) message.message[0]>>3 & 0x03), exMap);
        int value=bytes[0] & 0x03;
        if(rearVal!=value) {
            rearVal=value;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
            // Without a carrier value there is nothing to combine yet; handleInputStatus makes the
            // same call once the carrier arrives.
            if(carrierVal!=-1)
               processInputStatus(exMap);

        }
        return true;
    }

    /**
     * Expects a seven-byte reply. It reads the carrier state (accepted only for 0 to 2) and the
     * input format (only 0 or 1) with valueOfColumn, caching and publishing each only when it is
     * in range and has changed. The combined avStatusIn is recomputed only if one of them changed
     * and the rear type is already known.
     */
    private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        if (bytes.length != 7) {
            return false;
        }
        boolean ret=false;

        int value=valueOfColumn(bytes, 0, 3, 0);
        if(carrierVal!=value && value>=0 && value<=2) {
            carrierVal=value;
            exMap.put("vPresIn", new MTParameter(new Integer(carrierVal), 1, true, 1));
            // Carrier 0 clears the input alarm and 1 or 2 raises it.
            dispatchAlarm(logID_InputError, carrierVal==0?0:1);
            ret=true;
        }

        value=valueOfColumn(bytes, 3, 4, 0);
        if(inFormatVal!=value && (value==0||value==1)) {
            inFormatVal=value;
            exMap.put("vFormatIn", new MTParameter(new Integer(inFormatVal), 1, true, 1));
            ret=true;
        }
        if(ret && rearVal!=-1)
            processInputStatus(exMap);
        return ret;
    }



    /**
     * Combines rear type, carrier and format into the avStatusIn index: 0 for no rear (rearVal 3),
     * 3 or 4 for carrier 1 or 2, and otherwise format plus one. Example: rearVal 2, carrierVal 0
     * and inFormatVal 1 give 2, "525 OK". The adapter is told the signal is bad (true) for every
     * result except 1 and 2.
     */
    private void processInputStatus(HashMap exMap) {
        int value=0;
        if(rearVal==3) {
            value=0;
        } else if(carrierVal==1) {
            value=3;
        } else if(carrierVal==2) {
            value=4;
        } else {
            value=inFormatVal+1;
        }
        processSignal(!(value==1||value==2));
        exMap.put("avStatusIn", new MTParameter(new Integer(value), 1, true, 1));
    }

    /**
     * Decodes four mute bits, AES 1 to 4 in bits 0 to 3; the reply must carry at least one byte.
     * Each channel is published, and its mute alarm dispatched with the bit value, only when the
     * bit changed. Example: 0x05 from an all-unknown state publishes 1, 0, 1, 0 for channels 1 to
     * 4.
     */
    private boolean handleMute(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        // Stored before any comparison, so setMute builds on the latest reply even when no bit
        // changed.
        muteByte=bytes[0];
        int value=bytes[0] & 0x01;
        if(muteVal[0]!=value) {
            muteVal[0]=value;
            exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
            dispatchAlarm(logID_Mute[0], value);
            ret=true;
        }

        value=(bytes[0] & 0x02)==0 ? 0 : 1;
        if(muteVal[1]!=value) {
            muteVal[1]=value;
            exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
            dispatchAlarm(logID_Mute[1], value);
            ret=true;
        }

        value=(bytes[0] & 0x04)==0 ? 0 : 1;
        if(muteVal[2]!=value) {
            muteVal[2]=value;
            exMap.put("aMuteAES3", new MTParameter(new Integer(muteVal[2]), 1, true, 1));
            dispatchAlarm(logID_Mute[2], value);
            ret=true;
        }

        value=(bytes[0] & 0x08)==0 ? 0 : 1;
        if(muteVal[3]!=value) {
            muteVal[3]=value;
            exMap.put("aMuteAES4", new MTParameter(new Integer(muteVal[3]), 1, true, 1));
            dispatchAlarm(logID_Mute[3], value);
            ret=true;
        }

        return ret;
    }

    /**
     * Same layout as handleMute for the four swap bits, but without alarms; the raw byte is kept
     * for setSwap.
     */
    private boolean handleSwap(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        swapByte=bytes[0];
        int value=swapByte & 0x01;
        if(swapVal[0]!=value) {
            swapVal[0]=value;
            exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
            ret=true;
        }

        value=(swapByte & 0x02)==0 ? 0 : 1;
        if(swapVal[1]!=value) {
            swapVal[1]=value;
            exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
            ret=true;
        }

        value=(swapByte & 0x04)==0 ? 0 : 1;
        if(swapVal[2]!=value) {
            swapVal[2]=value;
            exMap.put("aSwapAES3", new MTParameter(new Integer(swapVal[2]), 1, true, 1));
            ret=true;
        }

        value=(swapByte & 0x08)==0 ? 0 : 1;
        if(swapVal[3]!=value) {
            swapVal[3]=value;
            exMap.put("aSwapAES4", new MTParameter(new Integer(swapVal[3]), 1, true, 1));
            ret=true;
        }

        return ret;

    }

    /**
     * Handles one channel per reply: the low three bits of the first byte select AES 1 to 4, and
     * bit 7 of the second byte is the value. Selectors 4 to 7 match no case and the reply is
     * rejected. No cache is compared, so every valid reply republishes the value and dispatches
     * the alarm. Example: bytes 0x02, 0x80 publish 1 for aPresAes3.
     */
    private boolean handleAesPresence(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        String key=null;
        int idx=bytes[0] & 7;
        OverallStatusSupportedAlarm alarm=null;
        switch(idx) {
            case 0:
                key="aPresAes1"; alarm=logID_AES[0]; break;
            case 1:
                key="aPresAes2"; alarm=logID_AES[1];break;
            case 2:
                key="aPresAes3"; alarm=logID_AES[2];break;
            case 3:
                key="aPresAes4"; alarm=logID_AES[3];break;
        }
        if(key==null) return false;

        else {
            int present=(bytes[1] & 0x80) == 0 ? 0 : 1;
            exMap.put(key, new MTParameter(new Integer(present), 1, true, 1));
            dispatchAlarm(alarm, present);
            return true;
        }

    }

    /**
     * The video test flag is bit 0 of the second byte, and the alarm follows the value, 1 raising
     * it. reinit clears testVal so the next reply republishes.
     */
    private boolean handleTest(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=bytes[1] & 0x01;
        if(testVal!=value) {
            testVal=value;
            exMap.put("vTest", new MTParameter(new Integer(value), 1, true, 1) );
            dispatchAlarm(logID_Test, value);
            return true;
        }
        return false;
    }

    /**
     * Auto black is bit 0 of the first byte and has no alarm.
     */
    private boolean handleAutoBlack(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=bytes[0] & 0x01;
        if(autoBlackVal!=value) {
            autoBlackVal=value;
            exMap.put("vAutoBlack", new MTParameter(new Integer(value), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * Reads one code per group with valueOfColumn and moves codes above 1 down by two. Codes 0, 1,
     * 4 and 5 become choices 0 to 3, while codes 2 and 3 show as 0 and 1. Folded values outside 0
     * to 3 are ignored. Example: code 5 becomes 3, "DELETE".
     */
    private boolean handleAesInSource(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;

        int value=valueOfColumn(bytes, 0, 3,0);
        value=value>1?value-2:value;
        if(aesInSourceVal[0]!=value && value>=0 && value<=3) {
            aesInSourceVal[0]=value;
            exMap.put("aAssignGrp1", new MTParameter(new Integer(aesInSourceVal[0]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 3,1);
        value=value>1?value-2:value;
        if(aesInSourceVal[1]!=value && value>=0 && value<=3) {
            aesInSourceVal[1]=value;
            exMap.put("aAssignGrp2", new MTParameter(new Integer(aesInSourceVal[1]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 3,2);
        value=value>1?value-2:value;
        if(aesInSourceVal[2]!=value && value>=0 && value<=3) {
            aesInSourceVal[2]=value;
            exMap.put("aAssignGrp3", new MTParameter(new Integer(aesInSourceVal[2]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 3,3);
        value=value>1?value-2:value;
        if(aesInSourceVal[3]!=value && value>=0 && value<=3) {
            aesInSourceVal[3]=value;
            exMap.put("aAssignGrp4", new MTParameter(new Integer(aesInSourceVal[3]), 1, true, 1) );
            ret=true;
        }

        return ret;
    }

    /**
     * The embedded-LTC choice is bit 0 of the second byte, giving 0 or 1.
     */
    private boolean handleTimecodeSource(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=bytes[1] & 0x01;

        if(timecodeSrcSelVal!=value && (value==0||value==1)) {
            timecodeSrcSelVal=value;
            exMap.put("dLtcEmbed", new MTParameter(new Integer(timecodeSrcSelVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * The third byte is read as a signed value, and only 0 to 6 are accepted, matching the seven
     * delay choices.
     */
    private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=(int)bytes[2];
        if(audioDelayVal!=value && value>=0 && value<=6) {
            audioDelayVal=value;
            exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * The track-audio flag is bit 6 (0x40) of the first byte, the same bit that setLtcDelay
     * writes.
     */
    private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=(bytes[0] & 0x40)==0 ? 0 : 1;
        if(ltcDelayVal!=value) {
            ltcDelayVal=value;
            exMap.put("dLTCDelay", new MTParameter(new Integer(ltcDelayVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * The first byte is published as is, with no range test against the six slot choices.
     */
    private boolean handleCascadeSlot(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=(int)bytes[0];
        if(cascadSlotVal!=value) {
            cascadSlotVal=value;
            exMap.put("dDaisyChainSlot", new MTParameter(new Integer(cascadSlotVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * Reads bit 0 of each of the first four bytes, one byte per group, so the reply needs at least
     * four bytes. Presence 1 clears the group alarm and 0 raises it, the reverse of the mute and
     * test alarms.
     */
    private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        int value=bytes[0] & 0x01;
        if(audioGrpPres[0]!=value) {
            audioGrpPres[0]=value;
            exMap.put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1) );
            dispatchAlarm(logID_Grps[0], value==0?1:0);
            ret=true;
        }

        value=bytes[1] & 0x01;
        if(audioGrpPres[1]!=value) {
            audioGrpPres[1]=value;
            exMap.put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1) );
            dispatchAlarm(logID_Grps[1], value==0?1:0);
            ret=true;
        }

        value=bytes[2] & 0x01;
        if(audioGrpPres[2]!=value) {
            audioGrpPres[2]=value;
            exMap.put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1) );
            dispatchAlarm(logID_Grps[2], value==0?1:0);
            ret=true;
        }

        value=bytes[3] & 0x01;
        if(audioGrpPres[3]!=value) {
            audioGrpPres[3]=value;
            exMap.put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1) );
            dispatchAlarm(logID_Grps[3], value==0?1:0);
            ret=true;
        }
        return ret;
    }

    /**
     * Bit 0 of the first byte is embedded LTC and bit 1 is the LTC input. Each alarm is raised
     * while its bit is 0.
     */
    private boolean handleEmbeddedLtc(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        int value=bytes[0] & 0x01;
        if(embedLtcVal!=value) {
            embedLtcVal=value;
            exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1) );
            dispatchAlarm(logID_EmbeddedLTC, value==0?1:0);
            ret=true;
        }

        value=(bytes[0] & 0x02)==0?0:1;
        if(ltcInVal!=value) {
            ltcInVal=value;
            exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 1, true, 1) );
            dispatchAlarm(logID_LtcIn, value==0?1:0);
            ret=true;
        }
        return ret;
    }

    /**
     * Embed bit depth is bit 0 of the second byte: 0 for the "20 Bits" choice and 1 for "24 Bits".
     */
    private boolean handleEmbedType(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        int value=bytes[1] & 0x01;
        if(embedVal!=value) {
            embedVal=value;
            exMap.put("aEmbedType", new MTParameter(new Integer(embedVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * Four test bits sit in the second byte, AES 1 to 4 in bits 0 to 3, and each is published and
     * alarmed on change; the raw byte is kept for setTestAes.
     */
    private boolean handleTestAes(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        testAesByte=bytes[1];
        int value=bytes[1] & 0x01;
        if(testAesVal[0]!=value) {
            testAesVal[0]=value;
            exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true, 1) );
            dispatchAlarm(logID_TestAudioAES[0], value);
            ret=true;
        }

        value=(bytes[1] & 0x02)==0?0:1;
        if(testAesVal[1]!=value) {
            testAesVal[1]=value;
            exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true, 1) );
            dispatchAlarm(logID_TestAudioAES[1], value);
            ret=true;
        }

        value=(bytes[1] & 0x04)==0?0:1;
        if(testAesVal[2]!=value) {
            testAesVal[2]=value;
            exMap.put("aTestAes3", new MTParameter(new Integer(testAesVal[2]), 1, true, 1) );
            dispatchAlarm(logID_TestAudioAES[2], value);
            ret=true;
        }

        value=(bytes[1] & 0x08)==0?0:1;
        if(testAesVal[3]!=value) {
            testAesVal[3]=value;
            exMap.put("aTestAes4", new MTParameter(new Integer(testAesVal[3]), 1, true, 1) );
            dispatchAlarm(logID_TestAudioAES[3], value);
            ret=true;
        }

        // The summary alarm is dispatched on every reply, raised while any channel's cached test
        // value is 1; channels not yet reported (-1) count as off.
        dispatchAlarm(logID_TestAudio,testAesVal[0]==1||testAesVal[1]==1||testAesVal[2]==1||testAesVal[3]==1?1:0);

        return ret;
    }

    /**
     * Format bits per channel, AES 1 to 4 in bits 0 to 3: 0 shows "CONS" and 1 shows "PRO".
     */
    private boolean handleAesFormat(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;
        int value=bytes[0] & 0x01;
        if(aesFormatVal[0]!=value) {
            aesFormatVal[0]=value;
            exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1) );
            ret=true;
        }

        value=(bytes[0] & 0x02)==0?0:1;
        if(aesFormatVal[1]!=value) {
            aesFormatVal[1]=value;
            exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1) );
            ret=true;
        }

        value=(bytes[0] & 0x04)==0?0:1;
        if(aesFormatVal[2]!=value) {
            aesFormatVal[2]=value;
            exMap.put("aFormatAES3", new MTParameter(new Integer(aesFormatVal[2]), 1, true, 1) );
            ret=true;
        }

        value=(bytes[0] & 0x08)==0?0:1;
        if(aesFormatVal[3]!=value) {
            aesFormatVal[3]=value;
            exMap.put("aFormatAES4", new MTParameter(new Integer(aesFormatVal[3]), 1, true, 1) );
            ret=true;
        }

        return ret;
    }

    /**
     * For each channel a code of 16 becomes 5 and any other code above 5 becomes 6, so 0 to 5 pass
     * through. Example: code 7 shows as "Other" and code 16 as "MltiCh".
     */
    private boolean handleAesEncoding(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;

        int value=valueOfColumn(bytes, 0, 4, 0);
        // The 16 test must come before the clamp, otherwise 16 would be turned into 6 instead of
        // 5.
        value=value==16?5:value;
        value=value>5?6:value;
        if(aesEncodVal[0]!=value) {
            aesEncodVal[0]=value;
            exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 4, 1);
        value=value==16?5:value;
        value=value>5?6:value;
        if(aesEncodVal[1]!=value) {
            aesEncodVal[1]=value;
            exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 4, 2);
        value=value==16?5:value;
        value=value>5?6:value;
        if(aesEncodVal[2]!=value) {
            aesEncodVal[2]=value;
            exMap.put("aModeDataAES3", new MTParameter(new Integer(aesEncodVal[2]), 1, true, 1) );
            ret=true;
        }

        value=valueOfColumn(bytes, 0, 4, 3);
        value=value==16?5:value;
        value=value>5?6:value;
        if(aesEncodVal[3]!=value) {
            aesEncodVal[3]=value;
            exMap.put("aModeDataAES4", new MTParameter(new Integer(aesEncodVal[3]), 1, true, 1) );
            ret=true;
        }

        return ret;
    }

    /**
     * Maps the card's emphasis code onto the four-entry descriptor: 4, 6 and 7 go to 1 to 3, and
     * anything else to 0. Example: code 6 gives 2, "50/15".
     */
    private int getEmphVal(int v) {
        if(v==4) return 1; //No Emph.
        if(v==6) return 2; //50/15
        if(v==7) return 3; //J.17
        return 0;
    }

    private boolean handleAesEmphasis(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;
        boolean ret=false;

        int value=getEmphVal(valueOfColumn(bytes, 0, 3, 0));
        if(aesEmphVal[0]!=value) {
            aesEmphVal[0]=value;
            exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1) );
            ret=true;
        }

        value=getEmphVal(valueOfColumn(bytes, 0, 3, 1));
        if(aesEmphVal[1]!=value) {
            aesEmphVal[1]=value;
            exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1) );
            ret=true;
        }

        value=getEmphVal(valueOfColumn(bytes, 0, 3, 2));
        if(aesEmphVal[2]!=value) {
            aesEmphVal[2]=value;
            exMap.put("aEmphAES3", new MTParameter(new Integer(aesEmphVal[2]), 1, true, 1) );
            ret=true;
        }

        value=getEmphVal(valueOfColumn(bytes, 0, 3, 3));
        if(aesEmphVal[3]!=value) {
            aesEmphVal[3]=value;
            exMap.put("aEmphAES4", new MTParameter(new Integer(aesEmphVal[3]), 1, true, 1) );
            ret=true;
        }

        return ret;
    }

    /**
     * Reads two codes for channel idx with the parser and picks a table from the first: codes 0
     * and 2 use the first table, every other code the second. For length codes 1 to 5 the second
     * table gives the first table's index plus four, and any other length code gives 0 in both.
     * Example: format 0, length 2 gives 3 ("18 Bits"), while format 1, length 2 gives 7 ("22
     * Bits").
     */
    private int getLen(byte[] b, int idx) {
        int formatCode=DensiteByteParser.valueOfColumn(b, 0, 3, idx);
        int lengthCode=DensiteByteParser.valueOfColumn(b, 3, 3, idx);

        int ret=0;
        if(formatCode==0||formatCode==2) {
            switch(lengthCode) {
                case 0:
                    ret=0;
                    break;
                case 1:
                    ret=4;
                    break;
                case 2:
                    ret=3;
                    break;
                case 3:
                    ret=2;
                    break;
                case 4:
                    ret=1;
                    break;
                case 5:
                    ret=5;
                    break;
            }
        } else {
            switch(lengthCode) {
                case 0:
                    ret=0;
                    break;
                case 1:
                    ret=8;
                    break;
                case 2:
                    ret=7;
                    break;
                case 3:
                    ret=6;
                    break;
                case 4:
                    ret=5;
                    break;
                case 5:
                    ret=9;
                    break;
            }
        }

        return ret;

    }

    /**
     * Each channel's index comes from getLen with that channel's number 0 to 3, and is published
     * only when it changes.
     */
    private boolean handleAesLength(MTDensiteCommand message, HashMap exMap) {
        final byte[] bytes=message.message;

        boolean ret=false;
        int value=getLen(bytes, 0);

        if(aesLenVal[0]!=value) {
            aesLenVal[0]=value;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1) );
            ret=true;
        }

        value=getLen(bytes, 1);
        if(aesLenVal[1]!=value) {
            aesLenVal[1]=value;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1) );
            ret=true;
        }

        value=getLen(bytes, 2);
        if(aesLenVal[2]!=value) {
            aesLenVal[2]=value;
            exMap.put("aWordLenAES3", new MTParameter(new Integer(aesLenVal[2]), 1, true, 1) );
            ret=true;
        }

        value=getLen(bytes, 3);
        if(aesLenVal[3]!=value) {
            aesLenVal[3]=value;
            exMap.put("aWordLenAES4", new MTParameter(new Integer(aesLenVal[3]), 1, true, 1) );
            ret=true;
        }

        return ret;
    }

    /**
     * The whole first byte is compared and published as is, with no masking.
     */
    private boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap) {
        if(intraMonitoringVal!=(int)message.message[0]) {
            intraMonitoringVal=(int)message.message[0];
            exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1) );
            return true;
        }
        return false;
    }

    /**
     * Like handleIntraMonitoring, the whole first byte is the value, compared and published
     * without masking.
     */
    private boolean handleRearOut(MTDensiteCommand message, HashMap exMap) {
        if(rearOutVal!=(int)message.message[0]) {
            rearOutVal=(int)message.message[0];
            exMap.put("dRearOutEn", new MTParameter(new Integer(rearOutVal), 1, true, 1) );
            return true;
        }
        return false;
    }


    //////////////////////////////////////////////////
    // Handling of commands

    protected void setParam(Object paramID, String type, Object val) {
        // Routes a client write to the setter for its key, ignoring null or non-String keys and
        // keys not listed here. The setters take the request type ("SET", "inc" or "dec", compared
        // ignoring case) and cast the value to Integer. No setter updates a cache, so a cached
        // value changes only when a later reply passes through messageReceived.
        if(paramID==null || !(paramID instanceof String))
            return;

        String key = (String) paramID;
        if(key.equals("dLoadFactory"))
            loadFactory(key, type, val);
        else if(key.equals("aMuteAES1"))
            setMute(0, key, type, val);
        else if(key.equals("aMuteAES2"))
            setMute(1, key, type, val);
        else if(key.equals("aMuteAES3"))
            setMute(2, key, type, val);
        else if(key.equals("aMuteAES4"))
            setMute(3, key, type, val);
        else if(key.equals("aSwapAES1"))
            setSwap(0, key, type, val);
        else if(key.equals("aSwapAES2"))
            setSwap(1, key, type, val);
        else if(key.equals("aSwapAES3"))
            setSwap(2, key, type, val);
        else if(key.equals("aSwapAES4"))
            setSwap(3, key, type, val);
        else if(key.equals("vTest"))
            setTest(key, type, val);
        else if(key.equals("vAutoBlack"))
            setAutoBlack(key, type, val);
        else if(key.equals("aAssignGrp1"))
            setAesInSource(0, key, type, val);
        else if(key.equals("aAssignGrp2"))
            setAesInSource(1, key, type, val);
        else if(key.equals("aAssignGrp3"))
            setAesInSource(2, key, type, val);
        else if(key.equals("aAssignGrp4"))
            setAesInSource(3, key, type, val);
        else if(key.equals("dLtcEmbed"))
            setTCSrcSel(key, type, val);
        else if(key.equals("aGlobalDelay"))
            setAudioDelay(key, type, val);
        else if(key.equals("dLTCDelay"))
            setLtcDelay(key, type, val);
        else if(key.equals("dDaisyChainSlot"))
            setCascadeSlot(key, type, val);
        else if(key.equals("aEmbedType"))
            setEmbed(key, type, val);
        else if(key.equals("aTestAes1"))
            setTestAes(0,key, type, val);
        else if(key.equals("aTestAes2"))
            setTestAes(1, key, type, val);
        else if(key.equals("aTestAes3"))
            setTestAes(2,key, type, val);
        else if(key.equals("aTestAes4"))
            setTestAes(3,key, type, val);
        else if(key.equals("aIntraMntr"))
            setIntraMonitoring(key, type, val);
        else if(key.equals("dRearOutEn"))
            setRRoutEnable(key, type, val);

    }

    /**
     * Pattern shared by the setters below: SET takes the value if it is in range, and inc and dec
     * step from the cached value but do nothing at the limit. For an on/off setting, inc always
     * requests 1 and dec 0. Each message starts with 0 and then the command upcode; here that is
     * 245 (0xF5), one above the reply upcode 244.
     */
    private void setRRoutEnable(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(rearOutVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(rearOutVal==0)
                return;
            tmp=0;
        }

        byte[] msg=new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xF5;
        msg[2] = (byte)tmp;
        setCommand(245, msg, key, false);
    }

    /**
     * On/off setting sent under upcode 47 (0x2F), one above the intra-monitoring reply 46.
     */
    private void setIntraMonitoring(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(intraMonitoringVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(intraMonitoringVal==0)
                return;
            tmp=0;
        }

        byte[] msg=new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0x2F;
        msg[2] = (byte)tmp;
        setCommand(47, msg, key, false);

    }

    /**
     * Changes one channel's bit inside the last reported test byte, so the command carries the
     * other three channels unchanged. Setting ORs in bit idx, and clearing inverts, ORs and
     * inverts back, which clears only that bit. Example: byte 0x0F with idx 2 cleared becomes
     * 0xF0, then 0xF4, then 0x0B.
     */
    private void setTestAes(int idx, String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(testAesVal[idx]==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(testAesVal[idx]==0)
                return;
            tmp=0;
        }

        byte b=testAesByte;
        if(tmp==1) {
            b = (byte) (b | (0x01<<idx));
        } else {
            b = (byte) (b ^ 0xFF);
            b = (byte) (b | (0x01 << idx));
            b = (byte) (b ^ 0xFF);
        }

        // The resulting byte goes in the fourth of five positions under upcode 180 (0xB4), one
        // above the reply 179.
        byte[] msg=new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xB4;
        msg[2] = 0;
        msg[3] = b;
        msg[4] = 0;
        setCommand(180, msg, key, false);
    }

    private void setEmbed(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(embedVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(embedVal==0)
                return;
            tmp=0;
        }

        // Upcode 189 (0xBD), with a fixed 1 ahead of the chosen bit depth.
        byte[] msg=new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0xBD;
        msg[2] = 1;
        msg[3] = (byte)tmp;
        setCommand(189, msg, key, false);
    }

    /**
     * Steps through slots 0 to 5, e.g. a cached 2 with inc sends 3. With no reply yet, the cache
     * is -1 and inc sends 0. The slot goes in the third byte under upcode 231.
     */
    private void setCascadeSlot(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>5)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(cascadSlotVal==5)
                return;
            tmp=cascadSlotVal+1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(cascadSlotVal==0)
                return;
            tmp=cascadSlotVal-1;
        }

        byte[] msg=new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xE7;
        msg[2] = (byte)tmp;
        setCommand(231, msg, key, false);

    }

    /**
     * On/off setting sent as 0x00 or 0x40 in the third byte, the same bit handleLtcDelay reads,
     * under upcode 228.
     */
    private void setLtcDelay(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(ltcDelayVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(ltcDelayVal==0)
                return;
            tmp=0;
        }
        byte[] msg=new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE4;
        msg[2] = (byte)(tmp==0?0x00:0x40);
        msg[3] = 0;
        msg[4] = 0;
        setCommand(228, msg, key, false);
    }

    /**
     * Range 0 to 6 as in the delay descriptor, with inc and dec moving one entry. The value goes
     * in the last of five bytes under upcode 225.
     */
    private void setAudioDelay(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>6)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(audioDelayVal==6)
                return;
            tmp=audioDelayVal+1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(audioDelayVal==0)
                return;
            tmp=audioDelayVal-1;
        }
        byte[] msg=new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xE1;
        msg[2] = 0;
        msg[3] = 0;
        msg[4] = (byte)tmp;
        setCommand(225, msg, key, false);


    }

    /**
     * Sends the same 7 that the initialization query for 220 carries, followed by the 0 or 1
     * choice, under upcode 222.
     */
    private void setTCSrcSel(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(timecodeSrcSelVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(timecodeSrcSelVal==0)
                return;
            tmp=0;
        }

        byte[] msg=new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0xDE;
        msg[2] = (byte)0x07;
        msg[3] = (byte)tmp;
        setCommand(222, msg, key, false);
    }

    /**
     * Reverses the fold in handleAesInSource: choices 0 and 1 are sent as they are, and 2 and 3 as
     * 4 and 5, with the group number 1 to 4 in the third byte. Example: group 3 set to PASS (2)
     * sends bytes 3 and 4 under upcode 219.
     */
    private void setAesInSource(int idx, String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>3)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(aesInSourceVal[idx]==3)
                return;
            tmp=aesInSourceVal[idx]+1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(aesInSourceVal[idx]==0)
                return;
            tmp=aesInSourceVal[idx]-1;
        }

        byte[] msg=new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0xDB;
        msg[2] = (byte)(idx+1);
        msg[3] = (byte)(tmp>1?tmp+2:tmp);
        setCommand(219, msg, key, false);
    }

    /**
     * On/off setting sent in the third byte under upcode 216, one above the reply 215.
     */
    private void setAutoBlack(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(autoBlackVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(autoBlackVal==0)
                return;
            tmp=0;
        }

        byte[] msg=new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xD8;
        msg[2] = (byte)tmp;
        setCommand(216, msg, key, false);
    }

    /**
     * The value goes in the fourth of five bytes under upcode 170, one above the reply 169.
     */
    private void setTest(String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(testVal==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(testVal==0)
                return;
            tmp=0;
        }


        byte[] msg=new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xAA;
        msg[2] = 0;
        msg[3] = (byte)tmp;
        msg[4] = 0;
        setCommand(170, msg, key, false);
    }

    /**
     * Hands the last reported swap byte, the new value and the channel index to insertBitInByte,
     * so the command starts from the other channels' last reported bits; sent under upcode 120.
     */
    private void setSwap(int idx, String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(swapVal[idx]==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(swapVal[idx]==0)
                return;
            tmp=0;
        }

        byte b=DensiteByteParser.insertBitInByte(swapByte, tmp, idx);
        byte[] msg=new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0x78;
        msg[2] = b;
        msg[3] = 0;
        msg[4] = 0;
        setCommand(120, msg, key, false);
    }

    /**
     * Same as setSwap but built from muteByte, in a three-byte message under upcode 114.
     */
    private void setMute(int idx, String key, String type, Object val) {
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase("SET")) {
            if(tmp<0 || tmp>1)
                return;
        } else if(type.equalsIgnoreCase("inc")) {
            if(muteVal[idx]==1)
                return;
            tmp=1;
        } else if (type.equalsIgnoreCase("dec")) {
            if(muteVal[idx]==0)
                return;
            tmp=0;
        }

        byte b=DensiteByteParser.insertBitInByte(muteByte, tmp, idx);
        byte[] msg=new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0x72;
        msg[2] = b;
        setCommand(114, msg, key, false);
    }

    /**
     * Returns the joinManager field held by the base service.
     */
    public JoinManager getJoinManager() {
        return joinManager;
    }

    /**
     * Reports the base service's allDataReady flag as the initialized state.
     */
    public boolean isServiceInitialized() {
        return allDataReady;
    }

    /**
     * The base post-init runs first, then the adapter starts, and then the alarm handler is set up
     * with the card's token and the alarm tree from initAlarms, which must already exist.
     */
    protected void processPostInit() {
        super.processPostInit();
        msbAdapter.initAdapter();
        initServiceAlarmHandler(data.token, alarmGrp);
    }

    /**
     * Forwards to the adapter the bad-signal flag computed by processInputStatus.
     */
    protected void processSignal(boolean b) {
        msbAdapter.signalStatusChanged(b);
    }

    // MSB Relation Interface Implementation

    public void setRelationListener(MSBRelationListener rtl) {
        // This and the relation methods below delegate to the adapter, so they work only while
        // msbAdapter is set, before stopCommand.
        msbAdapter.setRelationListener(rtl);
    }

    /**
     * Returns the Token.
     * @return The Token.
     */
    public String getToken() {
        return msbAdapter.getToken();
    }

    /**
     * Returns the MSBRelationData.
     * @return The MSBRelationData.
     */
    public MSBRelationData getMSBRelationData() {
        return  msbAdapter.getMSBRelationData();
    }

    /**
     * Returns the MSBRelationCommand for current MSBRelationData.
     * @return The MSBRelationCommand for current MSBRelationData.
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    /**
     * Sets a new MSBRelationCommand to this device.
     * @param command The MSBRelationCommand to set.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        return msbAdapter.setMSBRelationCommand(command);
    }

    /**
     * Indicates wether or not this device needs persistence.
     * @return True if this device needs persistence.
     */
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    /**
     * The adapter adds its state to the same PersistentData first; the result returned is the base
     * class's.
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    /**
     * Cleans up and drops the adapter before the base stop. After this, every method that
     * delegates to msbAdapter throws NullPointerException.
     */
    public void stopCommand() {
        msbAdapter.cleanUp();
        msbAdapter=null;
        super.stopCommand();
    }

    static {
        // Runs once when the class loads, so staticMap is filled before any instance can call
        // getParamInfos.
        initStaticMap();
    }

}
