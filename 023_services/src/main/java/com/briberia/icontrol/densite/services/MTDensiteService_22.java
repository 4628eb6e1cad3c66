/*
 * Runs one card type as a network service: it describes the card's parameters once in a static
 * map, queries the card's state with a fixed list of commands, and decodes each reply by its
 * opcode into cached fields and into MTParameter entries put in the caller's exchange map. Those
 * decoded values also raise or clear leaf alarms in a tree built by initAlarms. Parameter changes
 * arrive through setParam and become write commands sent with setCommand. The base class must call
 * doExtraInit before replies are handled, because that step gives the SDI_MSBAdapter its data and
 * builds the alarm fields the handlers dispatch on. The rear type and input status handlers share
 * rearVal, carrierVal and inFormatVal to derive a combined input status and a signal flag for the
 * adapter. The mute, swap and test setters build their command byte from the last byte the card
 * sent.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1141_0022Interface;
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
 * Card service whose MSBRelationInterface methods are all passed to one SDI_MSBAdapter, which is
 * given this object as its parent; the rest of the behaviour comes from overriding the
 * MTDensiteCardService2 hooks for init, queries, replies and parameter writes.
 */
public class MTDensiteService_22 extends MTDensiteCardService2 implements ADX1141_0022Interface, MSBRelationInterface,MSBAdapterParent
{
    /**
     * One logger for the class, used here only for the start message in the constructor.
     */
    static Logger log=Logger.getLogger(MTDensiteService_22.class);
    
    //====================================
    //    Variables for this card  
    //==================================== 
    private static HashMap staticMap = new HashMap();

    /**
     * Rear type taken from the two low bits of the rear type reply, an index into dRearType_INFO
     * where 3 means no rear; -1 until the first reply, which handleInputStatus checks before it
     * builds the combined input status.
     */
    private int rearVal = -1;
    /**
     * Carrier code from the input status reply: 0 OK, 1 no signal, 2 no lock, in the order of
     * vPresIn_INFO; -1 until first received, which handleRearType checks before it builds the
     * combined status.
     */
    private int carrierVal = -1;
    /**
     * Input format index, 0 for 625 and 1 for 525; processInputStatus adds 1 to it to get the
     * matching avStatusIn index.
     */
    private int inFormatVal = -1;

    /**
     * Group assignment for the two output pairs, index 0 for AES 1-2 and 1 for AES 3-4, each 0..3
     * for Group 1..4; setAudioGroup steps from these values on inc and dec.
     */
    private int[] audioGroupVal = new int[]{ -1, -1 };
    /**
     * Mute state per AES output, 0 off or 1 on, held so that only changes are published and so inc
     * and dec in setMute can stop at the bounds.
     */
    private int[] muteVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Whole mute byte from the last reply; setMute changes one bit of it and sends it back, so the
     * other three outputs keep the state the card last reported. It holds 0 until a mute reply
     * arrives.
     */
    private byte muteByte;
    /**
     * Swap state per AES output, 0 or 1, with the same change tracking as muteVal.
     */
    private int[] swapVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Whole swap byte from the last reply, the base that setSwap edits one bit of.
     */
    private byte swapByte;
    /**
     * Last V-Bit value taken as the raw first reply byte; 0 Mute, 1 Pass.
     */
    private int vBitVal = -1;
    /**
     * Audio delay in fields, 0..6, matching the seven aGlobalDelay choices.
     */
    private int audioDelayVal = -1;
    /**
     * LTC tracking flag, 1 when bit 0x40 of the reply is set.
     */
    private int ltcDelayVal = -1;
    /**
     * Presence of the four embedded audio groups, 0 absent or 1 present.
     */
    private int[] audioGrpPres = new int[]{ -1, -1, -1, -1 };
    /**
     * Embedded LTC presence, 0 or 1; 0 raises logID_EmbeddedLTC.
     */
    private int embedLtcVal = -1;
    /**
     * Test state per AES output, 0 or 1, also used to compute the summary test alarm.
     */
    private int[] testAesVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Raw test byte, the second byte of the last test reply, which setTestAes passes on to build
     * its command.
     */
    private byte testAesByte;
    /**
     * AES channel status format per output, 0 CONS or 1 PRO.
     */
    private int[] aesFormatVal = new int[]{ -1, -1, -1, -1 };    
    /**
     * Encoding mode index per output, folded into 0..6 by handleAesEncoding.
     */
    private int[] aesEncodVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Emphasis index per output, 0..3, produced by getEmphVal.
     */
    private int[] aesEmphVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Word length index per output, 0..9, produced by getLen.
     */
    private int[] aesLenVal = new int[]{ -1, -1, -1, -1 };
    /**
     * Rear output enable, the raw first byte of its reply.
     */
    private int rearOutVal = -1;
    /**
     * Intraframe monitoring, the raw first byte of its reply.
     */
    private int intraMonitoringVal = -1;
    /**
     * Timecode source, normalized to 0 for none and 1 for any non-zero byte.
     */
    private int timecodeSrcSelVal = -1;
    /**
     * Cascade slot, the raw first byte of its reply; 0 is Hanc and 1..5 are slots.
     */
    private int cascadSlotVal = -1;
    
    //======================
    //  Services
    //======================
    private SDI_MSBAdapter msbAdapter;
    
    /**
     * Critical alarm on the input carrier, raised with level 1 whenever carrierVal is no signal or
     * no lock.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    
    /**
     * Summary alarm raised when at least one of the four AES outputs is in test.
     */
    private OverallStatusSupportedAlarm logID_TestAudio;
    /**
     * One test alarm per AES output, with the same index as testAesVal.
     */
    private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[4];
    
    /**
     * One critical alarm per audio group, raised when that group is absent.
     */
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];

    /**
     * One minor alarm per AES output, raised while that output is muted.
     */
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[4];  
    /**
     * Raised when no embedded LTC is detected, the inverse of the dSmpldLtcMntr value.
     */
    private OverallStatusSupportedAlarm logID_EmbeddedLTC;
    
    /*=====================================================================================
     * 
     * Constructor
     * 
     *=====================================================================================*/
    public MTDensiteService_22() throws RemoteException
    {
        // The base constructor runs first, so the inherited fields such as data exist before the
        // adapter is created.
        super();
        
        log.info("Service ADX-1141 Started"); 
        
        // The adapter only gets a reference to this service here; the data object is handed to it
        // later in doExtraInit.
        msbAdapter=new SDI_MSBAdapter(this); 
        
        // Sets up the alarm handler now; it is given the finished alarm tree and token later in
        // processPostInit.
        createServiceAlarmHandler();           
    }

    /**
     * Second setup stage, after the base class has data: it feeds the adapter, publishes the
     * lookup entries, builds the alarm tree and then calls init().
     */
    protected void doExtraInit()
    {        
        // The adapter receives data before its parameters are initialized with the card's name.
        msbAdapter.setData(data);        
        
        // The same card name is passed for all three arguments.
        msbAdapter.initializeParameters("ADX-1141", "ADX-1141", "ADX-1141");
       
        // Lookup entries that describe the service to clients; the version text adds the inherited
        // firmware_version, so it reflects whatever value that field holds at this point.
        Entry[] tmp=new Entry[]{
                new Name("ADX-1141"),
                new Comment("4 AES/EBU SDI Desembedder"),
                new BasicServiceType("densite.ADX1141_22"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("ADX-1141", "Acme Broadcast Ltd.", "Acme Broadcast Ltd.", "1.00", "ADX-1141", "679-9900-301(fw: " + firmware_version + ")")};
        // Replaces the entry set in one step with the array just built.
        entrys=tmp;
        // Builds the alarms before init(), since every reply handler that calls dispatchAlarm
        // reads the alarm fields created here.
        initAlarms();
        init();
    }
    
    //    Alarm definition and grouping
    //====================================================================== 
    private void initAlarms()
    {     
        // Owner name passed to each leaf alarm and used as the name of the root group.
        final String device="ADX-1141";
        
        //**************************
        // LEAFS 
        //**************************
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);

        // Minor summary alarm; handleTestAes dispatches it on every test reply from the four
        // cached test values.
        logID_TestAudio= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device, mapAccessAlarms);
        // Per output test alarms; their keys match the aTestAes1..4 parameter keys.
        logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1","Test On AES 1", device, mapAccessAlarms);
        logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2","Test On AES 2", device, mapAccessAlarms);
        logID_TestAudioAES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3","Test On AES 3", device, mapAccessAlarms);
        logID_TestAudioAES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4","Test On AES 4", device, mapAccessAlarms);
        
        // Group presence alarms are critical, while mute and test alarms are minor;
        // handleAudioGroupPresence raises one when its group bit is 0.
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",LEX.GenericLogTitles[21], device, mapAccessAlarms);
        
        // Mute alarms take the mute bit directly as their level, so a muted output raises its
        // alarm.
        logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute", device, mapAccessAlarms);
        logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute", device, mapAccessAlarms);
        logID_Mute[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3", "AES 3 Mute", device, mapAccessAlarms);
        logID_Mute[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4", "AES 4 Mute", device, mapAccessAlarms);
        
        // Key shared with the dSmpldLtcMntr status parameter.
        logID_EmbeddedLTC= ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldLtcMntr", "LTC Embedded Detected", device, mapAccessAlarms);
        
        
        //***********************
        // PARENT ROOT
        //***********************
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
  
        
        //***********************
        // PARENTS
        //***********************        
        final ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        // The input group holds the carrier alarm and the four group presence alarms, five leaves
        // in all.
        grpIn.addLeafAlarm(logID_InputError);
        // Adds the group presence alarms in index order, Group 1 first.
        for (int i = 0; i < 4; i++)
        {
            grpIn.addLeafAlarm(logID_Grps[i]);
        }
        
        // Test group holds the summary test alarm followed by the four per output test alarms.
        final ServiceAlarmGroup grpTest  = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_TestAudio);
        grpTest.addLeafAlarm(logID_TestAudioAES[0]);
        grpTest.addLeafAlarm(logID_TestAudioAES[1]);
        grpTest.addLeafAlarm(logID_TestAudioAES[2]);
        grpTest.addLeafAlarm(logID_TestAudioAES[3]);
        
        
        // Mute group holds the four per output mute alarms.
        final ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        grpMute.addLeafAlarm(logID_Mute[0]);
        grpMute.addLeafAlarm(logID_Mute[1]);
        grpMute.addLeafAlarm(logID_Mute[2]);
        grpMute.addLeafAlarm(logID_Mute[3]);
        
        // Timecode group holds only the embedded LTC alarm.
        final ServiceAlarmGroup grpTC= new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
        grpTC.addLeafAlarm(logID_EmbeddedLTC);
         
            
        //=============================
        // ADD OTHER GROUPS TO ROOT
        //=============================
        alarmGrp.addAlarmGroup(grpIn);
        // The root receives input, test, mute and timecode groups in that order.
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        
        //*******************************************************
        // Led Status Alarm
        //*******************************************************
        //Adds an alarm pointing to the service's Led status.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        // Publishes the root group as a parameter so clients can read the whole alarm tree under
        // "dServiceAlarmGroup".
        parameters.put("dServiceAlarmGroup", alarmGrp);
        
        //***************************
        // Map by key
        //**************************
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    //====================================   
    //        Parameters
    //====================================
    protected HashMap getParamInfos()
    {
        // Fresh map per call, sized for about a hundred entries.
        HashMap params = new HashMap(100);
        
        // Copies the static descriptors; putAll copies references, so each instance shares the
        // same MTStatusInfo and MTChoiceInfo objects.
        params.putAll(staticMap);
                
        // dLoadFactory starts at 0, the "Load Factory" choice of dLoadFactory_INFO.
        params.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        
        // dLocalConfig starts at 0, "OFF" in dLocalConfig_INFO.
        params.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        return params;
    }

    /**
     * Filled once by the static initializer. Each key is a parameter name plus "_INFO"; status
     * lists are stored with type 23 and choice lists with type 22 throughout, and the array index
     * of each entry is the value the handlers publish.
     */
    private static void initStaticMap()
    {
        MTStatusInfo stInfo = null;
        MTChoiceInfo chInf = null;

        //     ##########################################################
        //     #  PARAMETER: Rear Type
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Index order must match rearVal: processInputStatus treats 3, "No Rear", as the missing
        // rear case.
        stInfo.name = "Rear Type";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Double", "DBLE", 1);
        stInfo.status[1] = new MTStatus("Special", "SPCL", 1);
        stInfo.status[2] = new MTStatus("Single", "SNGL", 1);
        stInfo.status[3] = new MTStatus("No Rear", "NONE", 3);
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: Carrier Detection
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Index order matches carrierVal, 1 no signal and 2 no lock, as tested in
        // processInputStatus.
        stInfo.name = "Video Carrier Detection";
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus("OK", "OK", 1);
        stInfo.status[1] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[2] = new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));

        //     ##########################################################
        //     #  PARAMETER: Input Format
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Index 0 is 625 and 1 is 525, as decoded into inFormatVal.
        stInfo.name = "Input Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("625", "625", 1);
        stInfo.status[1] = new MTStatus("525", "525", 1);
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: Input Status
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Index order matches the v computed in processInputStatus: 0 no rear, 1 and 2 the formats
        // plus one, 3 and 4 the carrier failures.
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[5];
        stInfo.status[0] = new MTStatus("No Rear", "N_RR", 3);
        stInfo.status[1] = new MTStatus("625 OK", "625", 1);
        stInfo.status[2] = new MTStatus("525 OK", "525", 1);
        stInfo.status[3] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[4] = new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: Audio group assignation
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Index 0..3 is the group number minus one, the range setAudioGroup checks on SET.
        chInf.name = "Aes 1-2 Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
        chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
        chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
        chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
        staticMap.put("aAssignAES12_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        // Same choices for the second output pair, stored in audioGroupVal[1].
        chInf.name = "Aes 3-4 Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
        chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
        chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
        chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
        staticMap.put("aAssignAES34_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Mute
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // One choice object is shared by all four mute keys, so editing it changes all four
        // descriptors.
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES3_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES4_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Swap
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Swap shares one choice object across its four keys the same way.
        chInf.name = "Swap";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES3_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES4_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: V-Bit
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // 0 Mute and 1 Pass; setVbit sends this index as the command byte.
        chInf.name = "V-Bit";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Mute", "MUTE", true);
        chInf.choices[1] = new MTChoice("Pass", "PASS", true);
        staticMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Embedded LTC
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // 0 NONE and 1 Sampled; setTCSrcSel turns 1 into command byte 7.
        chInf.name = "Embedded LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("NONE", "NONE", true);
        chInf.choices[1] = new MTChoice("Sampled", "LTC", true);
        staticMap.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));

        //     ##########################################################
        //     #  PARAMETER: Global Audio delay
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Seven choices match the 0..6 range accepted by handleAudioDelay and setAudioDelay.
        chInf.name = "Audio Delay";
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
        chInf.choices[1] = new MTChoice("1 Field", "1FLD", true);
        chInf.choices[2] = new MTChoice("2 Fields", "2FLD", true);
        chInf.choices[3] = new MTChoice("3 Fields", "3FLD", true);
        chInf.choices[4] = new MTChoice("4 Fields", "4FLD", true);
        chInf.choices[5] = new MTChoice("5 Fields", "5FLD", true);
        chInf.choices[6] = new MTChoice("6 Fields", "6FLD", true);
        staticMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: LTC Delay
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Stored under dLTCDelay; index 1 stands for bit 0x40 in both handleLtcDelay and
        // setLtcDelay.
        chInf.name = "Track Audio";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("Track Audio", "TRAK", true);
        staticMap.put("dLTCDelay_INFO", new MTParameter(chInf, 22, true, 1));
       
        //     ##########################################################
        //     #  PARAMETER: Daisy Chain Slot
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Six choices match the 0..5 range that setCascadeSlot checks on SET.
        chInf.name = "Cascade Slot";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Hanc", "HANC", true);
        chInf.choices[1] = new MTChoice("Slot 1", "SL_1", true);
        chInf.choices[2] = new MTChoice("Slot 2", "SL_2", true);
        chInf.choices[3] = new MTChoice("Slot 3", "SL_3", true);
        chInf.choices[4] = new MTChoice("Slot 4", "SL_4", true);
        chInf.choices[5] = new MTChoice("Slot 5", "SL_5", true);
        staticMap.put("dDaisyChainSlot_INFO", new MTParameter(chInf, 22, true, 1));
        

        //     ##########################################################
        //     #  PARAMETER: Audio group status
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Index 0 Absent and 1 Present match the presence bit read by handleAudioGroupPresence.
        stInfo.name = "Audio Group";
        // A new array is made for each status block below, so reassigning status never changes an
        // entry already stored.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: Timecode sampled
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Same two labels as the group presence list but a separate array, so they can differ in
        // their third value.
        stInfo.name = "Sampled LTC";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 0);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));
        
        //     ##########################################################
        //     #  PARAMETER: Test AES
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Four test keys share one choice object, indexed by the bit values in testAesVal.
        chInf.name = "Test";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2));
        
        //=================================
        //     AES channel status
        //================================ 
        stInfo = new MTStatusInfo();
        // Index is the format bit from handleAesFormat, 0 CONS and 1 PRO.
        stInfo.name = "Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("CONS", "CONS", 1);
        status[1] = new MTStatus("PRO", "PRO", 1);
        stInfo.status = status;
        staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        // Seven entries, because handleAesEncoding folds every raw code into 0..6.
        stInfo.name = "Encoding Mode";
        status = new MTStatus[7];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("Two Ch","2CH", 1);
        status[2] = new MTStatus("One Ch","1CH", 1);
        status[3] = new MTStatus("Pri/Sec","PRS", 1);
        status[4] = new MTStatus("Stereo","STRO", 1);
        status[5] = new MTStatus("MltiCh","MLTI", 1);
        status[6] = new MTStatus("Other", "OTHR", 1);
        stInfo.status = status;
        staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        // Four entries matching the 0..3 results of getEmphVal.
        stInfo.name = "Emphasis";
        status = new MTStatus[4];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("No Emph", "NOEM", 1);
        status[2] = new MTStatus("50/15", "5015", 1);
        status[3] = new MTStatus("J.17", "J.17", 1);
        stInfo.status = status;
        staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        // Ten entries: index 0 is N/I and indexes 1..9 are 16 to 24 bits, the range getLen can
        // return.
        stInfo.name = "Length";
        status = new MTStatus[10];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("16 Bits","16BT", 1);
        status[2] = new MTStatus("17 Bits","17BT", 1);
        status[3] = new MTStatus("18 Bits","18BT", 1);
        status[4] = new MTStatus("19 Bits","19BT", 1);
        status[5] = new MTStatus("20 Bits","20BT", 1);
        status[6] = new MTStatus("21 Bits","21BT", 1);
        status[7] = new MTStatus("22 Bits","22BT", 1);
        status[8] = new MTStatus("23 Bits","23BT", 1);
        status[9] = new MTStatus("24 Bits","24BT", 1);
        stInfo.status = status;
        staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1));
    
        //     ##########################################################
        //     #  PARAMETER: Intraframe Monitoring
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Index 0 OFF and 1 ON match the values setIntraMonitoring accepts.
        chInf.name = "Intraframe Monitoring";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Rear out Enable
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Index 0 OFF and 1 ON match the values setRRoutEnable accepts.
        chInf.name = "Rearout Enable";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("dRearOutEn_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Factory Load
        //     ##########################################################
        chInf = new MTChoiceInfo();
        // Value 0 shows the "Load Factory" action and 1 shows "Loading...".
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
        chInf.choices[1] = new MTChoice("Loading...", "YES", true);
        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        
        //     ##########################################################
        //     #  PARAMETER: Manual Card Configuration
        //     ##########################################################
        stInfo = new MTStatusInfo();
        // Status only; setParam has no branch for dLocalConfig, so it cannot be written from here.
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
    }

    //====================================
    //   Commands
    //====================================
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // idx walks the array as each query is added, so the order here is the order the queries
        // are listed.
        int idx=0;
        // The size must equal the number of queries added below, nineteen; one more without
        // growing the array throws ArrayIndexOutOfBoundsException.
        MTDensiteCommand[] initialCommands=new MTDensiteCommand[19];
         
        // ask for the rear type and card led.
        initialCommands[idx]=new MTDensiteCommand();
        // Every query message starts with 0 and carries its opcode in the second byte, the same
        // value as upcode.
        initialCommands[idx].message=new byte[] { 0, 8 };
        initialCommands[idx].upcode=8;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getInputStatus.
        initialCommands[idx]=new MTDensiteCommand();
        // Its reply comes back as 96, not 55; getReceptionOpcode holds that pair.
        initialCommands[idx].message=new byte[] { 0, 54 };
        initialCommands[idx].upcode=54;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getAudioGrpAssign.
        initialCommands[idx]=new MTDensiteCommand();
        // Each query here needs an entry in getReceptionOpcode and a matching case in
        // messageReceived, or its reply is dropped.
        initialCommands[idx].message=new byte[] { 0, 106 };
        initialCommands[idx].upcode=106;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for Mute.
        initialCommands[idx]=new MTDensiteCommand();
        // Reply 113 reaches handleMute, which also refreshes muteByte for setMute.
        initialCommands[idx].message=new byte[] { 0, 112 };
        initialCommands[idx].upcode=112;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for Swap.
        initialCommands[idx]=new MTDensiteCommand();
        // Reply 119 reaches handleSwap and refreshes swapByte.
        initialCommands[idx].message=new byte[] { 0, 118 };
        initialCommands[idx].upcode=118;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for V-Bit.
        initialCommands[idx]=new MTDensiteCommand();
        // Java bytes are signed, so -18 is the opcode 238 written as a byte: 256 - 18 = 238.
        initialCommands[idx].message=new byte[] { 0, -18 };
        initialCommands[idx].upcode=238;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for TimeCodeSourceSel.
        initialCommands[idx]=new MTDensiteCommand();
        // Third byte 1 is the same value that setTCSrcSel sends in that position.
        initialCommands[idx].message=new byte[] { 0, -36, 1 };
        initialCommands[idx].upcode=220;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getAudioDelay
        initialCommands[idx]=new MTDensiteCommand();
        // -33 is 223 as a byte; reply 224 goes to handleAudioDelay.
        initialCommands[idx].message=new byte[] { 0, -33 };
        initialCommands[idx].upcode=223;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for LTC Delay
        initialCommands[idx]=new MTDensiteCommand();
        // -30 is 226 as a byte; reply 227 goes to handleLtcDelay.
        initialCommands[idx].message=new byte[] { 0, -30 };
        initialCommands[idx].upcode=226;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for Cascade slot
        initialCommands[idx]=new MTDensiteCommand();
        // -27 is 229 as a byte; reply 230 goes to handleCascadeSlot.
        initialCommands[idx].message=new byte[] { 0, -27 };
        initialCommands[idx].upcode=229;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for audio group presence.
        initialCommands[idx]=new MTDensiteCommand();
        // -24 is 232 as a byte; reply 233 goes to handleAudioGroupPresence.
        initialCommands[idx].message=new byte[] { 0, -24 };
        initialCommands[idx].upcode=232;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for embedded LTC monitor
        initialCommands[idx]=new MTDensiteCommand();
        // -22 is 234 as a byte; reply 235 goes to handleEmbeddedLtc.
        initialCommands[idx].message=new byte[] { 0, -22 };
        initialCommands[idx].upcode=234;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for test audio.
        initialCommands[idx]=new MTDensiteCommand();
        // -78 is 178 as a byte; reply 179 goes to handleTestAes and refreshes testAesByte.
        initialCommands[idx].message=new byte[] { 0, -78 };
        initialCommands[idx].upcode=178;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getAesFormat
        initialCommands[idx]=new MTDensiteCommand();
        // -63 is 193 as a byte; reply 194 goes to handleAesFormat.
        initialCommands[idx].message=new byte[] { 0, -63 };
        initialCommands[idx].upcode=193;
        initialCommands[idx].commandType=10;
        idx++;
         
        // asks for getAesEnco.
        initialCommands[idx]=new MTDensiteCommand();
        // -60 is 196 as a byte; reply 197 goes to handleAesEncoding.
        initialCommands[idx].message=new byte[] { 0, -60 };
        initialCommands[idx].upcode=196;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getEmphasis.
        initialCommands[idx]=new MTDensiteCommand();
        // -57 is 199 as a byte; reply 200 goes to handleEmphasis.
        initialCommands[idx].message=new byte[] { 0, -57 };
        initialCommands[idx].upcode=199;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getWordLength.
        initialCommands[idx]=new MTDensiteCommand();
        // -51 is 205 as a byte; reply 206 goes to handleWordLength.
        initialCommands[idx].message=new byte[] { 0, -51 };
        initialCommands[idx].upcode=205;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for getIntrMonit
        initialCommands[idx]=new MTDensiteCommand();
        // Reply 46 goes to handleIntraMonitoring.
        initialCommands[idx].message=new byte[] { 0, 45 };
        initialCommands[idx].upcode=45;
        initialCommands[idx].commandType=10;
        idx++;
        
        // asks for RearOutEnable.
        initialCommands[idx]=new MTDensiteCommand();
        // -13 is 243 as a byte; reply 244 goes to handleRearOut.
        initialCommands[idx].message=new byte[] { 0, -13 };
        initialCommands[idx].upcode=243;
        initialCommands[idx].commandType=10;
        idx++;

        return initialCommands;
    }

    //====================================
    //   Updates
    //====================================
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        // Routes a reply to its decoder by reply opcode. handleRearType returns true for any one
        // byte reply and handleAudioGroupAssign for any reply; the other decoders return true only
        // when a cached value changed. An unknown opcode returns false.
        switch (message.upcode)
        {
        case 9:
            return this.handleRearType(message, exMap);

        case 96:
            return this.handleInputStatus(message, exMap);

        case 107:
            return this.handleAudioGroupAssign(message, exMap);

        case 113:
            return this.handleMute(message, exMap);

        case 119:
            return this.handleSwap(message, exMap);

        case 239:
            return this.handleVBit(message, exMap);

        case 221:
            return this.handleTimecodeSource(message, exMap);

        case 224:
            return this.handleAudioDelay(message, exMap);

        case 227:
            return this.handleLtcDelay(message, exMap);

        case 230:
            return this.handleCascadeSlot(message, exMap);

        case 233:
            return this.handleAudioGroupPresence(message, exMap);

        case 235:
            return this.handleEmbeddedLtc(message, exMap);

        case 179:
            return this.handleTestAes(message, exMap);

        case 194:
            return this.handleAesFormat(message, exMap);

        case 197:
            return this.handleAesEncoding(message, exMap);

        case 200:
            return this.handleEmphasis(message, exMap);

        case 206:
            return this.handleWordLength(message, exMap);

        case 46:
            return this.handleIntraMonitoring(message, exMap);

        case 244:
            return this.handleRearOut(message, exMap);
        }

        return false;
    }

    /**
     * Maps each query opcode to the opcode of its reply. Most replies are the query plus one, 8
     * gives 9, but 54 gives 96; an unlisted opcode gives -1.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
        case 8:
            return 9;

        case 54:
            return 96;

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

        case 106:
            return 107;

        case 112:
            return 113;

        case 238:
            return 239;

        case 220:
            return 221;

        case 118:
            return 119;

        case 243:
            return 244;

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

        case 45:
            return 46;
        }

        return -1;
    }
    
    
     //====================================
    //          HANDLE INIT DATA
    //====================================

    
    private boolean handleRearType(MTDensiteCommand message, HashMap exMap)
    {
        // The LED and rear type both come from this single byte.
        final byte[] m = message.message;
        // A reply of any length other than one byte is rejected and leaves every cached value as
        // it was.
        if (m.length != 1)
        {
            return false;
        }
       
        // This is the card led value
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap);
               
        // The rear type is held in the two low bits of the first byte
        final int v = m[0] & 0x03; 
        // Example: for a byte of 0x1B the LED field is (0x1B >> 3) & 3 = 3 and the rear type is
        // 0x1B & 3 = 3, "No Rear". The parameter is published only when the rear type changes.
        if (rearVal != v)
        {
            rearVal = v;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
            // The combined status needs a carrier code, so it waits until an input status reply
            // has set carrierVal; handleInputStatus computes it after that.
            if (carrierVal != -1)
            {
                processInputStatus(exMap);                               
            }
        }
        return true;
    }

    private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap)
    {    
        final byte[] m = message.message;
        // A reply of any length other than seven bytes is rejected without changes.
        if (m.length != 7)
            return false;
        
        // Becomes true when either the carrier or the format changed.
        boolean ret = false;

        // A carrier code outside 0..2 is ignored, and the previous value stays in place.
        int v = valueOfColumn(m, 0, 3, 0);
        if ((carrierVal != v) && ((v >= 0) && (v <= 2)))
        {
            carrierVal = v;
            exMap.put("vPresIn", new MTParameter(new Integer(carrierVal), 1, true, 1));

            // Level 0 clears the input alarm only for OK; no signal and no lock both raise it.
            dispatchAlarm(logID_InputError, (carrierVal == 0) ? 0 : 1);

            ret = true;
        }

        // Only 0 or 1 are accepted as a format; other values leave inFormatVal unchanged.
        v = valueOfColumn(m, 3, 4, 0);
        if ((inFormatVal != v) && ((v == 0) || (v == 1)))
        {
            inFormatVal = v;
            exMap.put("vFormatIn", new MTParameter(new Integer(inFormatVal), 1, true, 1));
           ret = true;
        }

        // The combined status is rebuilt only when something changed.
        if (ret)
        {
            // The combined status also needs the rear type, so nothing is built before the first
            // rear type reply.
            if (rearVal != -1)
            {
                processInputStatus(exMap);                               
            }
        }
        return ret;
    }

    /**
     * Combines the rear type, the carrier status and the input format into
     * the single "avStatusIn" parameter.
     */
    private void processInputStatus(HashMap exMap)
    {

        // Example: rearVal 2, carrierVal 0 and inFormatVal 1 give v = 1 + 1 = 2, "525 OK", and b
        // false. A rear value of 3 wins over any carrier state.
        int v = 0;

        // No rear takes priority, then the carrier failures, and only then the format.
        if (rearVal == 3)            
            v = 0; // no rear! "N_RR"
        else if (carrierVal == 1)
            v = 3; // No Signal;  "N_SG"
        else if (carrierVal == 2)
            v = 4; // No Lock;    "N_LK"
        else
            v = inFormatVal + 1; // "625 OK" or "525 OK"

        // true when the input is not a valid 625 or 525 signal
        boolean b = ((!(v == 1)) && (!(v == 2)));

        // Tells the adapter first, then publishes the combined status.
        processSignal(b);

        // Published on every call, even when v matches the previous value.
        exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));
    }
    
   
    private boolean handleMute(MTDensiteCommand message, HashMap exMap)
    {
        // The reply has no length check, but at least one byte is read.
        final byte[] m = message.message;
        boolean ret = false;

        // The raw byte is kept before any comparison, so setMute always works from the newest
        // reply.
        muteByte = m[0];

        // Bit 0 is AES 1, bit 1 AES 2, bit 2 AES 3 and bit 3 AES 4; for a byte of 0x05, AES 1 and
        // AES 3 are muted.
        int v = m[0] & 0x01;
        if (muteVal[0] != v)
        {
            muteVal[0] = v;
            exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
            // The mute bit is used as the alarm level, so 1 raises and 0 clears.
            dispatchAlarm(logID_Mute[0], v);
            ret = true;
        }

        // The masked bit is folded to 0 or 1 so it can be compared with the cached value.
        v = (m[0] & 0x02) == 0 ? 0 : 1;
        if (muteVal[1] != v)
        {
            muteVal[1] = v;
            exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
            dispatchAlarm(logID_Mute[1], v);
            ret = true;
        }

        v = (m[0] & 0x04) == 0 ? 0 : 1;
        if (muteVal[2] != v)
        {
            muteVal[2] = v;
            exMap.put("aMuteAES3", new MTParameter(new Integer(muteVal[2]), 1, true, 1));
            dispatchAlarm(logID_Mute[2], v);
            ret = true;
        }

        v = (m[0] & 0x08) == 0 ? 0 : 1;
        if (muteVal[3] != v)
        {
            muteVal[3] = v;
            exMap.put("aMuteAES4", new MTParameter(new Integer(muteVal[3]), 1, true, 1));
            dispatchAlarm(logID_Mute[3], v);
            ret = true;
        }

        return ret;
    }

    private boolean handleSwap(MTDensiteCommand message, HashMap exMap)
    {
        // Decoded like handleMute, with the same bit per output, but without alarms.
        final byte[] m = message.message;
        boolean ret = false;

        // Saved whole so setSwap can change a single output's bit.
        swapByte = m[0];

        // Bit 0 is AES 1; the next three bits map in order to AES 2 to 4.
        int v = (swapByte & 0x01);
        if (swapVal[0] != v)
        {
            swapVal[0] = v;
            exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x02) == 0) ? 0 : 1;
        if (swapVal[1] != v)
        {
            swapVal[1] = v;
            exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x04) == 0) ? 0 : 1;
        if (swapVal[2] != v)
        {
            swapVal[2] = v;
            exMap.put("aSwapAES3", new MTParameter(new Integer(swapVal[2]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x08) == 0) ? 0 : 1;
        if (swapVal[3] != v)
        {
            swapVal[3] = v;
            exMap.put("aSwapAES4", new MTParameter(new Integer(swapVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;

        // The delay is in the third reply byte; values outside 0..6 are ignored.
        int v = m[2];
        if ((audioDelayVal != v) && ((v >= 0) && (v <= 6)))
        {
            audioDelayVal = v;
            exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true, 1));
            return true;
        }

        return false;
    }

    private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;

        // Only bit 0x40 of the first byte is read, 64 in decimal, the same value setLtcDelay
        // writes.
        int v = (m[0] & 0x40) == 0 ? 0 : 1;
        if (ltcDelayVal != v)
        {
            ltcDelayVal = v;
            exMap.put("dLTCDelay", new MTParameter(new Integer(ltcDelayVal), 1, true, 1));
            return true;
        }

        return false;
    }

    private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // Each of the first four bytes carries one group's presence in bit 0.
        int v = m[0] & 0x01;
        if (audioGrpPres[0] != v)
        {
            audioGrpPres[0] = v;
            exMap.put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1));
            // The alarm level is the inverse of presence: an absent group, 0, raises its critical
            // alarm.
            dispatchAlarm(logID_Grps[0], v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[1] & 0x01;
        if (audioGrpPres[1] != v)
        {
            audioGrpPres[1] = v;
            exMap.put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1));
            dispatchAlarm(logID_Grps[1], v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[2] & 0x01;
        if (audioGrpPres[2] != v)
        {
            audioGrpPres[2] = v;
            exMap.put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1));
            dispatchAlarm(logID_Grps[2], v == 0 ? 1 : 0);
            ret = true;
        }
        v = m[3] & 0x01;
        if (audioGrpPres[3] != v)
        {
            audioGrpPres[3] = v;
            exMap.put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1));
            dispatchAlarm(logID_Grps[3], v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    private boolean handleEmbeddedLtc(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        int v = m[0] & 0x01;
        if (embedLtcVal != v)
        {
            embedLtcVal = v;
            exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1));
            // Inverted as well: no embedded LTC, 0, raises the alarm.
            dispatchAlarm(logID_EmbeddedLTC, v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    private boolean handleTestAes(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // The test bits are in the second byte, not the first as in mute and swap.
        testAesByte = m[1];

        // Bit 0 to bit 3 map in order to AES 1 to AES 4.
        int v = m[1] & 0x01;
        if (testAesVal[0] != v)
        {
            testAesVal[0] = v;
            exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true, 1));
            // As with mute, the test bit is used directly as the alarm level.
            dispatchAlarm(logID_TestAudioAES[0], v);
            ret = true;
        }

        v = (m[1] & 0x02) == 0 ? 0 : 1;
        if (testAesVal[1] != v)
        {
            testAesVal[1] = v;
            exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[1], v);
            ret = true;
        }

        v = (m[1] & 0x04) == 0 ? 0 : 1;
        if (testAesVal[2] != v)
        {
            testAesVal[2] = v;
            exMap.put("aTestAes3", new MTParameter(new Integer(testAesVal[2]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[2], v);
            ret = true;
        }

        v = (m[1] & 0x08) == 0 ? 0 : 1;
        if (testAesVal[3] != v)
        {
            testAesVal[3] = v;
            exMap.put("aTestAes4", new MTParameter(new Integer(testAesVal[3]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[3], v);
            ret = true;
        }

        // Dispatched on every reply, changed or not, from all four cached values; it does not
        // affect the return value.
        dispatchAlarm(logID_TestAudio, ((testAesVal[0] == 1 || testAesVal[1] == 1 || testAesVal[2] == 1 || testAesVal[3] == 1) ? 1 : 0));

        return ret;
    }

    private boolean handleAesFormat(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // Bit 0 to bit 3 give the format of AES 1 to AES 4: 0 CONS, 1 PRO.
        int v = m[0] & 0x01;
        if (aesFormatVal[0] != v)
        {
            aesFormatVal[0] = v;
            exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x02) == 0) ? 0 : 1;
        if (aesFormatVal[1] != v)
        {
            aesFormatVal[1] = v;
            exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x04) == 0) ? 0 : 1;
        if (aesFormatVal[2] != v)
        {
            aesFormatVal[2] = v;
            exMap.put("aFormatAES3", new MTParameter(new Integer(aesFormatVal[2]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x08) == 0) ? 0 : 1;
        if (aesFormatVal[3] != v)
        {
            aesFormatVal[3] = v;
            exMap.put("aFormatAES4", new MTParameter(new Integer(aesFormatVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    private boolean handleAesEncoding(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // Column index 0 to 3 selects the AES output; the raw code is then folded into the seven
        // entry status list.
        int v = valueOfColumn(m, 0, 4, 0);
        // Little adjustment... avoid large hole in the scaled sequence
        if (v == 16)
        {
            v = 5;
        }

        // Runs after the 16 check, so 16 becomes 5 and not 6. Example: raw 3 stays 3, "Pri/Sec";
        // raw 7 becomes 6, "Other".
        if (v > 5)
        {
            v = 6;
        }

        if (aesEncodVal[0] != v)
        {
            aesEncodVal[0] = v;
            exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1));
            ret = true;
        }

        // Same folding for AES 2.
        v = valueOfColumn(m, 0, 4, 1);
        // Little adjustment... avoid large hole in the scaled sequence
        if (v == 16)
        {
            v = 5;
        }

        if (v > 5)
        {
            v = 6;
        }

        if (aesEncodVal[1] != v)
        {
            aesEncodVal[1] = v;
            exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1));
            ret = true;
        }

        // Same folding for AES 3.
        v = valueOfColumn(m, 0, 4, 2);
        // Little adjustment... avoid large hole in the scaled sequence
        if (v == 16)
        {
            v = 5;
        }

        if (v > 5)
        {
            v = 6;
        }

        if (aesEncodVal[2] != v)
        {
            aesEncodVal[2] = v;
            exMap.put("aModeDataAES3", new MTParameter(new Integer(aesEncodVal[2]), 1, true, 1));
            ret = true;
        }

        // Same folding for AES 4.
        v = valueOfColumn(m, 0, 4, 3);
        // Little adjustment... avoid large hole in the scaled sequence
        if (v == 16)
        {
            v = 5;
        }

        if (v > 5)
        {
            v = 6;
        }

        if (aesEncodVal[3] != v)
        {
            aesEncodVal[3] = v;
            exMap.put("aModeDataAES4", new MTParameter(new Integer(aesEncodVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Example: raw 6 gives 2, "50/15"; raw 5, which is not listed, gives 0, "N/I".
     */
    private int getEmphVal(int v)
    {
        // Maps the raw emphasis codes onto consecutive indexes of the emphasis status list
        if (v == 4)
        {
            return 1;
        }
        else if (v == 6)
        {
            return 2;
        }
        else if (v == 7)
        {
            return 3;
        }

        return 0; // N/I or value not matching
    }

    private boolean handleEmphasis(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // The raw emphasis code is read for each output in turn and mapped through getEmphVal.
        int v = getEmphVal(valueOfColumn(m, 0, 3, 0));
        if (aesEmphVal[0] != v)
        {
            aesEmphVal[0] = v;
            exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 1));
        if (aesEmphVal[1] != v)
        {
            aesEmphVal[1] = v;
            exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 2));
        if (aesEmphVal[2] != v)
        {
            aesEmphVal[2] = v;
            exMap.put("aEmphAES3", new MTParameter(new Integer(aesEmphVal[2]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 3));
        if (aesEmphVal[3] != v)
        {
            aesEmphVal[3] = v;
            exMap.put("aEmphAES4", new MTParameter(new Integer(aesEmphVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Converts the two word length columns of the given channel into an index of the
     * "Length" status list. When the first column is 0 or 2 the length falls in the
     * 16 to 20 bits range, otherwise in the 20 to 24 bits range.
     */
    private int getLen(byte[] b, int idx)
    {
        // Both columns are read for the same channel idx.
        int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
        int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);

        // A v2 value outside 0..5 matches no case and leaves the result at 0, "N/I".
        int ret = 0;

        // Example: v1 0 and v2 1 give 4, "19 Bits"; v1 1 and v2 1 give 8, "23 Bits". v2 5 gives 5,
        // "20 Bits", in the first range and 9, "24 Bits", in the second.
        if (v1 == 0 || v1 == 2)
        {
            switch (v2)
            {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 3;
                break;
            case 3:
                ret = 2;
                break;
            case 4:
                ret = 1;
                break;
            case 5:
                ret = 5;
                break;
            }
        }
        else
        {
            switch (v2)
            {
            case 0:
                ret = 0;
                break;
            case 1:
                ret = 8;
                break;
            case 2:
                ret = 7;
                break;
            case 3:
                ret = 6;
                break;
            case 4:
                ret = 5;
                break;
            case 5:
                ret = 9;
                break;
            }
        }

        return ret;
    }
    
    private boolean handleWordLength(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        boolean ret = false;

        // Channels 0 to 3 map to AES 1 to AES 4.
        int v = getLen(m, 0);
        if (aesLenVal[0] != v)
        {
            aesLenVal[0] = v;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 1);
        if (aesLenVal[1] != v)
        {
            aesLenVal[1] = v;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 2);
        if (aesLenVal[2] != v)
        {
            aesLenVal[2] = v;
            exMap.put("aWordLenAES3", new MTParameter(new Integer(aesLenVal[2]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 3);
        if (aesLenVal[3] != v)
        {
            aesLenVal[3] = v;
            exMap.put("aWordLenAES4", new MTParameter(new Integer(aesLenVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }


    private boolean handleAudioGroupAssign(MTDensiteCommand message, HashMap exMap)
    {
        // No range check here; a value outside 0..3 would be published as it is.
        int v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 0);
        if (audioGroupVal[0] != v)
        {
            audioGroupVal[0] = v;
            exMap.put("aAssignAES12", new MTParameter(new Integer(audioGroupVal[0]), 1, true, 1));
        }
        // Column 1 holds the second output pair.
        v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 1);
        if (audioGroupVal[1] != v)
        {
            audioGroupVal[1] = v;
            exMap.put("aAssignAES34", new MTParameter(new Integer(audioGroupVal[1]), 1, true, 1));
        }

        // Returns true whether or not either assignment changed.
        return true;
    }

    private boolean handleVBit(MTDensiteCommand message, HashMap exMap)
    { 
        // The raw signed first byte is compared and stored, with no mask.
        if(vBitVal != message.message[0])
        {
            vBitVal = message.message[0];
            exMap.put("dVBit", new MTParameter(new Integer(vBitVal), 1, true, 1));
            return true;
        }
        
        return false;
    }

    private boolean handleTimecodeSource(MTDensiteCommand message, HashMap exMap)
    {
        // The source is read from the second reply byte.
        if (timecodeSrcSelVal != message.message[1])
        {
            // Any non-zero byte counts as 1, "Sampled"; setTCSrcSel writes 7 for that choice.
            timecodeSrcSelVal = (message.message[1] == 0) ? 0 : 1; 
            exMap.put( "dLtcEmbed", new MTParameter(new Integer(timecodeSrcSelVal),1,true,1));
            return true;
        }
        
        return false;
    }
    
    private boolean handleCascadeSlot(MTDensiteCommand message, HashMap exMap)
    {
        final byte[] m = message.message;
        // The first byte is taken as the slot index, 0 Hanc and 1..5 the slots.
        int v = (int) m[0];
        if (cascadSlotVal != v)
        {
            cascadSlotVal = v;
            exMap.put("dDaisyChainSlot", new MTParameter(new Integer(cascadSlotVal), 1, true, 1));
            return true;
        }
        
        return false;
    }
    
    private boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap)
    {
        // The raw first byte is stored, with no mask.
        if (intraMonitoringVal != message.message[0])
        {
            intraMonitoringVal = message.message[0];
            exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));
            return true;
        }
        
        return false;
    }
    
    private boolean handleRearOut(MTDensiteCommand message, HashMap exMap)
    {
        // The raw first byte is stored, with no mask.
        if (rearOutVal != message.message[0])
        {
            rearOutVal = message.message[0];
            exMap.put("dRearOutEn", new MTParameter(new Integer(rearOutVal), 1, true, 1));
            return true;
        }
        
        return false;
    }
    
    //====================================
    //       UPDATE DEVICE DATA
    //====================================
    
    protected void setParam(Object paramID, String type, Object val)
    {
        // Ids that are null or not strings are dropped without action.
        if (paramID == null || !(paramID instanceof String))
            return;

        final String key = (String) paramID;

        // Each writable key has a branch; any other key, including status only parameters and
        // dLocalConfig, is ignored.
        if (key.equals("dLoadFactory"))
        {
            // Handled by the inherited loadFactory.
            loadFactory(key, type, val);
        }
        else if (key.equals("aAssignAES12"))
        {
            // The index picks the output pair, 0 for AES 1-2 and 1 for AES 3-4.
            setAudioGroup(0, key, type, val);
        }
        else if (key.equals("aAssignAES34"))
        {
            setAudioGroup(1, key, type, val);
        }
        else if (key.equals("aMuteAES1"))
        {
            // The index is the mute bit, 0 to 3 for AES 1 to AES 4.
            setMute(0, key, type, val);
        }
        else if (key.equals("aMuteAES2"))
        {
            setMute(1, key, type, val);
        }
        else if (key.equals("aMuteAES3"))
        {
            setMute(2, key, type, val);
        }
        else if (key.equals("aMuteAES4"))
        {
            setMute(3, key, type, val);
        }
        else if (key.equals("aSwapAES1"))
        {
            // The index is the swap bit for that output.
            setSwap(0, key, type, val);
        }
        else if (key.equals("aSwapAES2"))
        {
            setSwap(1, key, type, val);
        }
        else if (key.equals("aSwapAES3"))
        {
            setSwap(2, key, type, val);
        }
        else if (key.equals("aSwapAES4"))
        {
            setSwap(3, key, type, val);
        }
        else if (key.equals("dVBit"))
        {
            setVbit(key, type, val);
        }
        else if (key.equals("aGlobalDelay"))
        {
            setAudioDelay(key, type, val);
        }
        else if (key.equals("aTestAes1"))
        {
            // The index is the test bit for that output.
            setTestAes(0, key, type, val);
        }
        else if (key.equals("aTestAes2"))
        {
            setTestAes(1, key, type, val);
        }
        else if (key.equals("aTestAes3"))
        {
            setTestAes(2, key, type, val);
        }
        else if (key.equals("aTestAes4"))
        {
            setTestAes(3, key, type, val);
        }
        else if (key.equals("aIntraMntr"))    
        {
            setIntraMonitoring(key, type, val);
        }
        else if (key.equals("dRearOutEn"))
        {
            setRRoutEnable(key, type, val);
        }
        else if (key.equals("dLtcEmbed"))    
        {
            setTCSrcSel(key, type, val);
        }
        else if (key.equals("dLTCDelay"))    
        {
            setLtcDelay(key, type, val);
        }
        else if (key.equals("dDaisyChainSlot"))    
        {
            setCascadeSlot(key, type, val);
        }
        
        
    }
    
    /**
     * Same pattern as the other setters: "SET" checks the range, "inc" and "dec" step from the
     * cached value and stop at the ends, and any other type sends val unchecked. val must be an
     * Integer even for inc and dec, since it is unboxed first.
     */
    private void setCascadeSlot(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 5) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            // Example: when the slot is 4, inc sends 5; when it is already 5, nothing is sent.
            if (cascadSlotVal == 5) return;
            tmp = cascadSlotVal + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (cascadSlotVal == 0) return;
            tmp = cascadSlotVal - 1;
        }

        // Three bytes: 0, the write opcode, and the slot index.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xE7,
                (byte) tmp };

        // 0xE7 is 231, the query opcode 229 plus two; the other setters build their write opcodes
        // the same way, as query plus two. The new value is not cached here and is only picked up
        // when the card sends a reply.
        setCommand(0xE7, msg, key, false);
    }
    
    private void setTCSrcSel(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            // inc and dec go straight to 1 or 0, since there are only two choices.
            if (timecodeSrcSelVal == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (timecodeSrcSelVal == 0) return;
            tmp = 0;
        }

        // The third byte, 1, is the same value the timecode query sends; the fourth is 7 for
        // sampled LTC and 0 for none.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xDE,
                (byte) 1,        // tc source selection
                (byte) ((tmp == 0) ? 0 : 7)}; // Embedded LTC

        // 0xDC + 2 = 0xDE, the same opcode as the second message byte.
        setCommand(0xDC+2, msg, key, false);
    }
    
    private void setVbit(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (vBitVal == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (vBitVal == 0) return;
            tmp = 0;
        }
        
        // The choice index is sent as the data byte: 0 Mute, 1 Pass.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xF0,
                (byte) tmp,};

        // 0xEE + 2 = 0xF0, which matches the second message byte.
        setCommand(0xEE+2, msg, key, false);
    }
    
    private void setAudioGroup(int idx,String key, String type, Object val)
    {
        // inc and dec step the pair's cached group and stop at 0 and 3.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 3) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (audioGroupVal[idx] == 3) return;
            tmp = audioGroupVal[idx] + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (audioGroupVal[idx] == 0) return;
            tmp = audioGroupVal[idx] - 1;
        }
        
        // Example: idx 1 with tmp 2 builds {0, 0x6C, 3, 2}; the third byte is 1 for AES 1-2 and 3
        // for AES 3-4.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0x6C,
                (byte) ((idx == 0) ? 1 : 3),
                (byte) tmp };

        // 0x6A + 2 = 0x6C, which matches the second message byte.
        setCommand(0x6A + 2, msg, key, false);
    }

    private void setRRoutEnable(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (rearOutVal == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (rearOutVal == 0) return;
            tmp = 0;
        }

        // The flag is sent as is in the third byte.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xF5,
                (byte) tmp,};

        // 0xF3 + 2 = 0xF5.
        setCommand(0xF3 + 2, msg, key, false);
    }
     
    private void setIntraMonitoring(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (intraMonitoringVal == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (intraMonitoringVal == 0) return;
            tmp = 0;
        }

        // The flag is sent as is in the third byte.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0x2F,
                (byte) tmp,};

        // 0x2D + 2 = 0x2F.
        setCommand(0x2D + 2, msg, key, false);
    }

    private void setTestAes(int idx, String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            // inc and dec check only this output's cached test bit.
            if (testAesVal[idx] == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (testAesVal[idx] == 0) return;
            tmp = 0;
        }
     
        // The fourth byte comes from testAesByte, the last test byte received, with tmp and idx
        // passed to DensiteByteParser.insertBitInByte; the bytes around it are 0.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xB4,
                (byte) 0,
                DensiteByteParser.insertBitInByte(testAesByte, tmp, idx),
                (byte) 0 };

        // 0xB2 + 2 = 0xB4.
        setCommand(0xB2 + 2, msg, key, false);
    }
    
    private void setLtcDelay(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (ltcDelayVal == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (ltcDelayVal == 0) return;
            tmp = 0;
        }

        // 64 is bit 0x40, the bit that handleLtcDelay reads back.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xE4,
                (byte) ((tmp == 0) ? 0 : 64),
                (byte) 00,
                (byte) 00 };

        // 0xE2 + 2 = 0xE4.
        setCommand(0xE2 + 2, msg, key, false);
    }
    
    private void setAudioDelay(String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 6) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            // Example: when the delay is 3 fields, inc sends 4; at 6 it sends nothing.
            if (audioDelayVal == 6) return;
            tmp = audioDelayVal + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (audioDelayVal == 0) return;
            tmp = audioDelayVal - 1;
        }

        // The delay goes in the fifth byte, after three zero bytes.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0xE1,
                (byte) 0,
                (byte) 0,
                (byte) tmp };

        // 0xDF + 2 = 0xE1.
        setCommand(0xDF + 2, msg, key, false);
    }
    
    private void setSwap(int idx,String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (swapVal[idx] == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (swapVal[idx] == 0) return;
            tmp = 0;
        }

        // Starts from the last reported swap byte, which only handleSwap changes, so the other
        // outputs keep their reported state.
        byte b = swapByte;
        if (tmp == 1)
        {
            // Sets the output's bit: idx 2 on 0x01 gives 0x05.
            b |= (1 << idx);
        }
        else
        {
            // Invert, OR, invert clears only bit idx. Example: 0x0B with idx 1 gives ~0x0B = 0xF4,
            // then 0xF6, then ~0xF6 = 0x09.
            b = (byte) (b ^ -1);
            b |= (1 << idx);
            b = (byte) (b ^ -1);
        }
        
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0x78,
                b,
                (byte) 00,
                (byte) 00 };

        // 0x76 + 2 = 0x78.
        setCommand(0x76 + 2, msg, key, false);
    }
    
    private void setMute(int idx, String key, String type, Object val)
    {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1) return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (muteVal[idx] == 1) return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (muteVal[idx] == 0) return;
            tmp = 0;
        }
        
        // Same one bit edit as setSwap, applied to the last reported mute byte.
        byte b = muteByte;
        if (tmp == 1)
        {
            // Example: muteByte 0x01 with idx 2 and tmp 1 gives 0x05, so AES 1 and AES 3 are
            // muted.
            b |=  (1 << idx);
        }
        else
        {
            // Clears bit idx while leaving the other three mute bits as reported.
            b = (byte) (b ^ -1);
            b |= (1 << idx);
            b = (byte) (b ^ -1);
        }

        // A three byte message: 0, the opcode 0x72, then the edited mute byte.
        byte[] msg = new byte[]{
                (byte) 0,
                (byte) 0x72,
                b,

        };

        // 0x70 + 2 = 0x72.
        setCommand(0x70 + 2, msg, key, false);
    }


    //****************************************************
    //   
    //   Added to manage SE MSB Monitoring service
    //
    //****************************************************
    public JoinManager getJoinManager()
    {
        // Returns the inherited join manager used to register the service.
        return joinManager;
    }

    public boolean isServiceInitialized()
    {
        // Reports the inherited allDataReady flag.
        return allDataReady;
    }

    //====================================
    //  
    //====================================   
    /**
     * Runs once all initialization process have been completed: initializes the
     * MSB adapter and the service alarm handler.
     */
    protected void processPostInit()
    {   
      // The base post init runs first, then the adapter starts, then the alarm handler gets the
      // token and the alarm tree built in initAlarms.
      super.processPostInit();
      msbAdapter.initAdapter();
      initServiceAlarmHandler(data.token, alarmGrp);
    }
    
    /**
     * Forwards the signal status to the MSB adapter.
     *   
     * @param b boolean
     */
    protected void processSignal(boolean b)
    {
        // Called from processInputStatus with true when the combined input status is not "625 OK"
        // or "525 OK".
        msbAdapter.signalStatusChanged(b); 
    }

    /**
     * This method and the relation methods below pass straight through to msbAdapter, so each one
     * needs the adapter that stopCommand sets to null.
     */
    public void setRelationListener(MSBRelationListener rtl)
    {        
        msbAdapter.setRelationListener(rtl);
    }
    
    public String getToken()
    {  
        // The token comes from the adapter, not from data.token.
        return msbAdapter.getToken(); 
    }
    public MSBRelationData getMSBRelationData()
    {
        return msbAdapter.getMSBRelationData();
    }
    
    /**
     * The adapter builds the relation command from the given map.
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap map)
    {        
        return msbAdapter.getMSBRelationCommand(map);
    }
    
    /**
     * Returns whatever map the adapter produces for the command.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command)
    {
        return msbAdapter.setMSBRelationCommand(command);
    }

    public boolean isPersistanceRequired()
    {
        // Whether persistence is required is decided by the adapter.
        return msbAdapter.isPersistanceRequired();
    }
    
    /**
     * Writes the MSB adapter attributes, then the service attributes, to the
     * PersistentData object.
     * 
     * @param state
     */
    protected boolean writeServiceAttributes(PersistentData state)
    {
       // The adapter writes its attributes first; only the base class result is returned.
       msbAdapter.writeServiceAttributes(state);
       return super.writeServiceAttributes(state);
    }    
    
    //*********************************************************
    //
    // This override the default implementation to make sure that all adapters stop properly
    //
    //*********************************************************    
    public void stopCommand()
    {
        // The adapter is cleaned up and dropped before the base stop, so any later call to a
        // method that delegates to it would throw NullPointerException.
        msbAdapter.cleanUp();
        msbAdapter=null;
        super.stopCommand();
    }

    static {
        // Static initializers run in source order, so staticMap already exists when this fills it;
        // moving this block above that field would leave it null here.
        initStaticMap();
    }

}
