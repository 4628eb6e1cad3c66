/*
 * Drives one card through opcode messages: a fixed set of query commands is built at start-up,
 * each query opcode is paired with the reply opcode one above it, and each reply is decoded into
 * parameter values in exMap and into alarm dispatches. Most cached fields start at -1, so the
 * first reply publishes, and later replies publish only what changed. Operator changes arrive in
 * setParam, which turns each key into a byte message for setCommand and leaves most cached values
 * to be updated by the card's replies. Level replies are compared with the requested levels and
 * re-sent a bounded number of times, and interlocked channel pairs keep their level offset. The
 * combined input status and the selected monitoring channel feed msbAdapter, which is created in
 * the constructor but only set up when majorVersion is above 1.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADC1721_0015Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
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
 * Reply handlers compare each decoded value with its cached field and touch exMap or alarms only
 * on a difference. The -1 starting values make the first reply count as a change, while lock
 * starts at 0, so interlock is off until getLock sets it.
 */
public class MTDensiteService_15 extends MTDensiteCardService2 implements ADC1721_0015Interface, MSBAdapterParent, MSBRelationInterface {
	
	/* logger */
	static Logger log = Logger.getLogger(MTDensiteService_15.class);
	
	/**
	 * Index 0..3 is shared by levels, levels_s, rcvd, resendCounter and the channel selector byte
	 * of the 0x99/0x9B messages, which is this index plus 8.
	 */
	private static String[] LVL_KEYS = {"aLevelIn1L", "aLevelIn1R", "aLevelIn2L", "aLevelIn2R"};
	    
    /** Log alarms */
//  Log alarm for output channel mute state
    private OverallStatusSupportedAlarm logID_Mute0;
    /**
     * Index n of each alarm group follows bit n of the matching reply byte, so logID_Mute1 follows
     * bit 1 of the 0x71 reply.
     */
    private OverallStatusSupportedAlarm logID_Mute1;
    private OverallStatusSupportedAlarm logID_Mute2;
    private OverallStatusSupportedAlarm logID_Mute3;
    
//  alarm for silence detection
    private OverallStatusSupportedAlarm logID_NoSig0;
    private OverallStatusSupportedAlarm logID_NoSig1;
    private OverallStatusSupportedAlarm logID_NoSig2;
    private OverallStatusSupportedAlarm logID_NoSig3;
    
//  alarm for overload detection
    private OverallStatusSupportedAlarm logID_Ovld0;
    private OverallStatusSupportedAlarm logID_Ovld1;
    private OverallStatusSupportedAlarm logID_Ovld2;
    private OverallStatusSupportedAlarm logID_Ovld3;
    
//  alarm for tone test detection
    private OverallStatusSupportedAlarm logID_Tone0;
    private OverallStatusSupportedAlarm logID_Tone1;
    
//  alarm for reference errors
    private OverallStatusSupportedAlarm alrmFrameRefError;
    private OverallStatusSupportedAlarm alrmExtRefError;
    
    
/** Parameters */
    
//  parameter for rear type
    private int rearVal = -1;
    
//  parameter for output channel mute state
    private int[] mute = {-1, -1, -1, -1};
    
//  paramerater for input channel 1&2 interlock
    private int[] lock = {0, 0};
    
//  parameter for silence detection
    private int[] nsd = {-1, -1, -1, -1};
    
//  parameter for overload detection
    private int[] ovld = {-1, -1, -1, -1};
    
//  parameter status
    private int status1Value = -1; // value of current status of input 1
    /**
     * Both status values stay -1 until processInStatus first runs, and checkMSBStatus returns
     * early while either is -1.
     */
    private int status2Value = -1;// value of current status of input 2
        
//  parameters for no silence detection
//  maximum dBu value
    private int MAX_DBU = -48;
    /**
     * nsdTH holds the threshold choice index (0..4) and nsdDelay the unsigned delay (0..255) last
     * reported by the card; -1 means no reply seen yet.
     */
    private int nsdTH = -1;
    /**
     * Compared with the unsigned value built in _008C, so a delay of 200 is stored as 200, not as
     * the signed byte -56.
     */
    private int nsdDelay = -1;
    
//  parameter for input channels level control
    private int[] levels = {-1, -1, -1, -1};
    // levels requested for the card
	private int[] levels_s = {-1, -1, -1, -1};
    // level offset between interlocked channels
    private int[] diffLevels = {-1, -1};
    //  parameter for internal tone test
    private int[] test = {-1, -1};
    
//  parameter for 0 dBFS level scaling
    private int _0dbfs = -1;
    
//  parameters for output word length
    private int[] owl = {-1, -1};
    /**
     * Holds the 0x71-style raw reply array of opcode 0xBC by reference; setOWL edits one column of
     * it in place and sends both bytes, so it is null until the first 0xBC reply is decoded.
     */
    private byte[] byte_owl;
    
//  parameter for output sample rate
    private int osr = -1;
    
//  parameters for origin code
    private byte[] orig = {-1, -1, -1, -1, -1, -1, -1, -1};
    
//  parameters for destination code
    private byte[] dest = {-1, -1, -1, -1, -1, -1, -1, -1};
    
//  parameter for internal reference
    private int refInt = -1;
    
//  parameter for external reference   
    private int refExt = -1;
    
//  number of times a level was re-sent to the card
    private int[] resendCounter = {0, 0, 0, 0};
    
//  whether the requested level was already received once
    private boolean[] rcvd = {false, false, false, false};
        
    // channel selected for monitoring in the MSB relation
    private int monitorSelectionVal = -1;
    
    // indiates whether valid monitor signal is available
    private boolean msbStatus;
    
    // holds global reference value for display on alarm manager
    private int globalRef = -1;
    
    /**
     * @throws java.rmi.RemoteException
     */
    public MTDensiteService_15() throws RemoteException {
        // The superclass constructor runs first, so inherited state is in place before the adapter
        // is created.
        super();
        log.info("Service ADC 1721 ID 15 Started");
        
        // The adapter exists from construction on, yet it only gets data and parameters in
        // doExtraInit and processPostInit when majorVersion is above 1.
        msbAdapter = new AES_Analog_MSBAdapter( this );

        // Creates the inherited alarm handler; initServiceAlarmHandler in processPostInit later
        // connects it to alarmGrp.
        createServiceAlarmHandler();
   }
    
//    methods for initialization
    
 //  reset parameters
    protected void reinit() {
        // Clearing rearVal makes _0081 and _008F skip processInStatus until a fresh 0x09 reply
        // supplies the rear type again.
        rearVal = -1;
        super.reinit();
    }
    
// Add any extra initialization
    protected void doExtraInit() {
    	
    	// majorVersion, tested here and later by getInitializationCommands, processPostInit,
    	// processSignal and setMSBRelationCommand, is read after parseVersion runs.
    	parseVersion();
    	if( majorVersion > 1 ) {
    		
    		// relations are supported from major version 2 on
    		msbAdapter.setData( data );
    		 // The four labels are in the same order as the aSelMntr choices, so channel source
    		 // index 0..3 means the same channel in the adapter and in the parameter.
    		 msbAdapter.initializeParameters_Data( "ADC-1721", "ADC-1721", "ADC-1721", new String[]{"IN: L&R 1", "IN: L&R 2", "OUT: AES1", "OUT: AES2"},
                     -1 );
    	}
    	
        // set service attributes
        entrys = getEntrys();
        
        // Alarms and alarmGrp are built before init, so they exist before processPostInit hands
        // alarmGrp to initServiceAlarmHandler.
        initAlarms("ADC-1721");

        init();
    }
    
    /**
     * Each alarm is created under the parameter key it reports on and registered in
     * mapAccessAlarms; mute, silence, test and external reference alarms are minor, overload and
     * frame reference alarms are critical. The result is a three-level tree, root alarmGrp, one
     * subgroup per alarm kind and the alarms as leaves, with the card LED alarm attached straight
     * to the root.
     */
    protected void initAlarms(String device) {
        
//      initialize the alarm for output channel mute state
        logID_Mute0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aMuteOut1L", LEX.GenericLogTitles[1],
                device, mapAccessAlarms );
        logID_Mute1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aMuteOut1R", LEX.GenericLogTitles[2],
                device, mapAccessAlarms );
        logID_Mute2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aMuteOut2L", LEX.GenericLogTitles[3],
                device, mapAccessAlarms );
        logID_Mute3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aMuteOut2R", LEX.GenericLogTitles[4],
                device, mapAccessAlarms );
        
//      initialize the alarm for silence detection
        logID_NoSig0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aNoSignalIn1L", LEX.GenericLogTitles[5],
                device, mapAccessAlarms );
        logID_NoSig1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aNoSignalIn1R", LEX.GenericLogTitles[6],
                device, mapAccessAlarms );
        logID_NoSig2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aNoSignalIn2L", LEX.GenericLogTitles[7],
                device, mapAccessAlarms );
        logID_NoSig3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aNoSignalIn2R", LEX.GenericLogTitles[8],
                device, mapAccessAlarms );
        
//      initialize the alarm for overload detection
        logID_Ovld0 = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aOverloadIn1L", LEX.GenericLogTitles[9],
                device, mapAccessAlarms );
        logID_Ovld1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aOverloadIn1R", LEX.GenericLogTitles[10],
                device, mapAccessAlarms );
        logID_Ovld2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aOverloadIn2L", LEX.GenericLogTitles[11],
                device, mapAccessAlarms );
        logID_Ovld3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aOverloadIn2R", LEX.GenericLogTitles[12],
                device, mapAccessAlarms );
        
//      initialize the alarm for tone test detection
        logID_Tone0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aTestAES1", "Test On AES1", device,
                mapAccessAlarms );
        logID_Tone1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "aTestAES2", "Test On AES2", device,
                mapAccessAlarms );
        
//      initialize the alarm for frame reference error
        alrmFrameRefError = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "dFrameRefError", "Frame Reference Error",
                device, mapAccessAlarms );
        
//      initialize the alarm for external reference error
        alrmExtRefError = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "avRefPres", "External Reference Error",
                device, mapAccessAlarms );
        
     // first level => alarm group
        alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device );
        
        // second level => alarm subgroup
        ServiceAlarmGroup grpSignalDetect = new ServiceAlarmGroup( "GRP_SIGNAL_DETECT", "Silence Detect" );
        alarmGrp.addAlarmGroup( grpSignalDetect );
        
        // third level => alarms
        grpSignalDetect.addLeafAlarm( logID_NoSig0 );
        grpSignalDetect.addLeafAlarm( logID_NoSig1 );
        grpSignalDetect.addLeafAlarm( logID_NoSig2 );
        grpSignalDetect.addLeafAlarm( logID_NoSig3 );
        
        // second level => alarm subgroup
        ServiceAlarmGroup grpSignalOverload = new ServiceAlarmGroup( "GRP_SIGNAL_OVERLOAD", "Overload" );
        alarmGrp.addAlarmGroup( grpSignalOverload );
        
        // third level => alarms
        grpSignalOverload.addLeafAlarm( logID_Ovld0 );
        grpSignalOverload.addLeafAlarm( logID_Ovld1 );
        grpSignalOverload.addLeafAlarm( logID_Ovld2 );
        grpSignalOverload.addLeafAlarm( logID_Ovld3 );
        
     // second level => alarm subgroup
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup( "GRP_MUTE", LEX.GenericAlarmGroupNames[19] );
        alarmGrp.addAlarmGroup( grpMute );
        
     // third level => alarms
        grpMute.addLeafAlarm( logID_Mute0 );
        grpMute.addLeafAlarm( logID_Mute1 );
        grpMute.addLeafAlarm( logID_Mute2 );
        grpMute.addLeafAlarm( logID_Mute3 );
        
        // second level => alarm subgroup
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup( "GRP_TEST", LEX.GenericAlarmGroupNames[2] );
        alarmGrp.addAlarmGroup( grpTest );
        
        // third level => alarms
        grpTest.addLeafAlarm( logID_Tone0 );
        grpTest.addLeafAlarm( logID_Tone1 );
        
        // second level => alarm subgroup
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup( "GRP_REF", LEX.GenericAlarmGroupNames[1] );
        alarmGrp.addAlarmGroup( grpRef );
        
        // third level => alarms
        grpRef.addLeafAlarm( alrmFrameRefError );
        grpRef.addLeafAlarm( alrmExtRefError );
        
        // card LED status alarm
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device );
		// The LED alarm is created without mapAccessAlarms, so it is put into that map by its own
		// key two lines below.
		alarmGrp.addLeafAlarm( cardLedAlarm );
        // Storing the root under dServiceAlarmGroup publishes the whole alarm tree as one
        // parameter.
        parameters.put( "dServiceAlarmGroup", alarmGrp );
       
        mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );
    }
    
 //  create attributes of this service
    protected Entry[] getEntrys() {
        // firmware_version is read when this array is built, so the ServiceInfo text reflects the
        // value held at that moment.
        Entry[] tmp = {
            new Name("ADC-1721"),
            new Comment("Dual Analog AUdio to AES/EBU Converter"),
            new BasicServiceType("densite.ADC1721_15"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("ADC-1721","Acme Broadcast Ltd.","Acme Broadcast Ltd.","1.00","ADC-1721","0696-9900-105" + " (fw: " + firmware_version + ")") };
        // A new array is returned on each call; doExtraInit stores it in entrys.
        return tmp;
    }
    
 //  Each card must overide this to provide its specific initialization commands
    protected MTDensiteCommand[] getInitializationCommands() {
        
    	// Six single queries, four level queries and seven more single queries make 17; major
    	// version 2 and above adds the 0x1000 query, making 18. Any query added or removed must
    	// change these counts, or the array will hold a null or overflow.
    	MTDensiteCommand[] initialCommands = new MTDensiteCommand[ majorVersion > 1 ? 18 : 17 ];
        // idx is advanced after each entry, so at the end it equals the array length.
        int idx = 0;
    
        // Each query message is the opcode as two bytes, high then low, with commandType 10; the
        // reply opcode to wait for comes from getReceptionOpcode.
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, 0x08};
        initialCommands[ idx ].upcode = 0x8;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, 0x70};
        initialCommands[ idx ].upcode = 0x70;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0x80};
        initialCommands[ idx ].upcode = 0x80;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0x88};
        initialCommands[ idx ].upcode = 0x88;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0x8B};
        initialCommands[ idx ].upcode = 0x8B;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0x8E};
        initialCommands[ idx ].upcode = 0x8E;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        // one level request per input channel
        for ( int i = 0 ; i < 4 ; i++ ) {
	        initialCommands[ idx ] = new MTDensiteCommand();
	        // The third byte selects the channel, 0x08..0x0B; _009A subtracts 8 from the low
	        // nibble of the reply to get back the index.
	        initialCommands[ idx ].message = new byte[] {0, (byte)0x99, (byte)(0x08+i)};
	        initialCommands[ idx ].upcode = 0x99;
	        initialCommands[ idx ].commandType = 10;
	        idx++;
        }
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xB2};
        initialCommands[ idx ].upcode = 0xB2;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xB5};
        initialCommands[ idx ].upcode = 0xB5;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xBB};
        initialCommands[ idx ].upcode = 0xBB;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xBE};
        initialCommands[ idx ].upcode = 0xBE;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xD0};
        initialCommands[ idx ].upcode = 0xD0;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xD3};
        initialCommands[ idx ].upcode = 0xD3;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        initialCommands[ idx ] = new MTDensiteCommand();
        initialCommands[ idx ].message = new byte[] {0, (byte)0xF1};
        initialCommands[ idx ].upcode = 0xF1;
        initialCommands[ idx ].commandType = 10;
        idx++;
        
        if ( majorVersion > 1 ) {
        	
        	initialCommands[ idx ] = new MTDensiteCommand();
        	// 0x1000 does not fit in one byte, so both message bytes carry it: 0x10 then 0x00. Its
        	// 0x1001 reply is decoded by _1001 into the monitoring selection.
        	initialCommands[ idx ].message = new byte[] {0x10, (byte)0x00};
        	initialCommands[ idx ].upcode = 0x1000;
        	initialCommands[ idx ].commandType = 10;
        	idx++;
        }
        
        // The returned commands are only queries; every setting change goes out later through
        // setCommand.
        return initialCommands;
    }
    
//  Build the parameters according to the command descriptions
    protected HashMap getParamInfos() {
        // Each entry is keyed by a parameter key plus _INFO and describes how the value is shown;
        // the second MTParameter argument is 21 for sliders, 22 for choices, 23 for status lists
        // and 24 for plain text info, while plain values use 1. The map grows past its initial
        // capacity of 5 as needed.
        HashMap x = new HashMap(5);
        MTStatusInfo stInfo;
        MTChoiceInfo chInf;
        MTSliderInfo slInfo;
        MTParameter param;
        MTParamInfo stringInfo;
        MTStatus[] status;
        
        // install each parameter here
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[3];
        // Ten entries, index 0..9, match every value getStatus can return, so status value n is
        // shown with status[n].
        status = new MTStatus[10];
        status[0] = new MTStatus(LEX.GenericKeys[8],null,1);
        status[1] = new MTStatus(LEX.GenericKeys[9],null,2);
        status[2] = new MTStatus(LEX.GenericKeys[10],null,2);
        status[3] = new MTStatus(LEX.GenericKeys[11],null,2);
        status[4] = new MTStatus(LEX.GenericKeys[12],null,3);
        status[5] = new MTStatus(LEX.GenericKeys[13],null,3);
        status[6] = new MTStatus(LEX.GenericKeys[14],null,3);
        status[7] = new MTStatus(LEX.GenericKeys[15],null,3);
        status[8] = new MTStatus(LEX.GenericKeys[16],null,3);
        status[9] = new MTStatus(LEX.GenericKeys[46],null,3);
        stInfo.status = status;
        // Input 1 and input 2 use equal but separate status lists, each read with the value from
        // getStatus(0) and getStatus(1).
        x.put("aStatusIn1"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[4];
        status = new MTStatus[10];
        status[0] = new MTStatus(LEX.GenericKeys[8],null,1);
        status[1] = new MTStatus(LEX.GenericKeys[9],null,2);
        status[2] = new MTStatus(LEX.GenericKeys[10],null,2);
        status[3] = new MTStatus(LEX.GenericKeys[11],null,2);
        status[4] = new MTStatus(LEX.GenericKeys[12],null,3);
        status[5] = new MTStatus(LEX.GenericKeys[13],null,3);
        status[6] = new MTStatus(LEX.GenericKeys[14],null,3);
        status[7] = new MTStatus(LEX.GenericKeys[15],null,3);
        status[8] = new MTStatus(LEX.GenericKeys[16],null,3);
        status[9] = new MTStatus(LEX.GenericKeys[46],null,3);
        stInfo.status = status;
        x.put("aStatusIn2"+"_INFO", new MTParameter(stInfo, 23, true, 1));
                
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[14];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null, true);
        // Both interlock keys share one choice object; choice index 0 or 1 is the value kept in
        // lock.
        x.put("aLockIn1"+"_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("aLockIn2"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null, true);
        x.put("aMuteOut1L"+"_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("aMuteOut1R"+"_INFO", new MTParameter(chInf, 22, true, 2));
	    x.put("aMuteOut2L"+"_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("aMuteOut2R"+"_INFO", new MTParameter(chInf, 22, true, 2));
	  
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[26];
        chInf.choices = new MTChoice[5];
        for (int i = 0; i < 5; i++){
            // Five choices starting at MAX_DBU in steps of 6; with the starting -48 they read -48,
            // -42, -36, -30 and -24. _00B6 rebuilds this list when the scaling changes MAX_DBU.
            chInf.choices[i] = new MTChoice((MAX_DBU+(i*6)) + LEX.GenericUnits[5],null, true);
        }
        // Choice index 0..4 is the value sent by setNsdThreshold and decoded by _0089.
        x.put("aNoSignalThreshold"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[8];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],null, true);
        x.put("aTestAES1"+"_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("aTestAES2"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        // From -96 to +12 in steps of 0.5 spans 216 steps, the same count as the 0..216 range
        // setLevel clamps levels to. The one parameter object is shared by the two left-channel
        // keys.
        slInfo = new MTSliderInfo(LEX.GenericTitles[16],-96.0, +12.0, 0.5, +10 , +00.00,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo, 21, true, 2);
        x.put("aLevelIn1L"+"_INFO", param);
        x.put("aLevelIn2L"+"_INFO", param);
        
        slInfo = new MTSliderInfo(LEX.GenericTitles[17],-96.0, +12.0, 0.5, +10 , +00.00,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo, 21, true, 2);
        x.put("aLevelIn1R"+"_INFO", param);
        x.put("aLevelIn2R"+"_INFO", param);
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[18];
        chInf.choices = new MTChoice[25];
        // Choices 0..24 match the range check in _00B6 and the 0x18 upper bound in setDBFS.
        for (int i = 0; i < 25; i++){
            chInf.choices[i] = new MTChoice(i+" "+LEX.GenericUnits[5],null, true);
        }
        x.put("a0dBFSScaling"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[19];
        // Choice index 0..2 is what _00BF produces and what setOSR maps back to a card value.
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[20], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[21], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[22], null, true);
        x.put("aOutputSampleRate"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[22];
        // Four choices 0..3 match the range kept by _00BC and setOWL.
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[23]+" "+LEX.GenericUnits[6],null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[24]+" "+LEX.GenericUnits[6],null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[25]+" "+LEX.GenericUnits[6],null, true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[26]+" "+LEX.GenericUnits[6],null, true);
        x.put("aWordLenAES1"+"_INFO", new MTParameter(chInf, 22, true, 2));
        x.put("aWordLenAES2"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        stringInfo = new MTParamInfo( LEX.GenericTitles[23]  );
        // Origin and destination codes are shown as text; _00D1 and _00D4 publish them as
        // four-character strings.
        x.put("aCodedCharOrigOutAES1"+"_INFO", new MTParameter(stringInfo, 24, true, 1));
        x.put("aCodedCharOrigOutAES2"+"_INFO", new MTParameter(stringInfo, 24, true, 1));
        
        stringInfo = new MTParamInfo( LEX.GenericTitles[24]  );
        x.put("aCodedCharDestOutAES1"+"_INFO", new MTParameter(stringInfo, 24, true, 1));
        x.put("aCodedCharDestOutAES2"+"_INFO", new MTParameter(stringInfo, 24, true, 1));
                
        // Delay slider from 0 to 255 in steps of 1, the same range _008C decodes and setNoSigDelay
        // sends, with 15 as its starting value.
        slInfo = new MTSliderInfo(LEX.GenericTitles[25], 0, 255.0, 1.0, +10 , 15.0,LEX.GenericUnits[0]);
        param = new MTParameter(slInfo, 21, true, 2);
        x.put("aNSAlarmDelay"+"_INFO", param);
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Frame Reference";
        // Three statuses for refInt 0..2 here and four for refExt 0..3 below, matching the range
        // checks in _00F2.
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[34],null,2);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[77],null,1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[36],null,1);
        x.put("dIntRefType"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[32];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[34],null,2);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[77],null,1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[36],null,1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[37],null,1);
        x.put("dExtRefType"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[31];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[45],null,1);
        status[1] = new MTStatus(LEX.GenericKeys[44],null,1);
        status[2] = new MTStatus(LEX.GenericKeys[46],null,3);
        stInfo.status = status;
        // Three statuses match the published rear type: _0009 shows card values 0 and 1 as 0, 2 as
        // 1 and 3 as 2.
        x.put("dRearType"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],null, true);
        x.put("dLoadFactory"+"_INFO", new MTParameter(chInf, 22, true, 2));
        // dLoadFactory gets both its choice info and a plain value entry of 0, unlike most keys,
        // which get their value only from a reply.
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[27];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
        status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
        stInfo.status = status;
        x.put("dLocalConfig"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // dLocalConfig likewise gets a fixed value of 0 here, and no reply handler in this class
        // changes it.
        x.put("dLocalConfig"+"", new MTParameter(new Integer(0), 1, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference Used";
        // Six statuses match globalRef 0..5: external types 1..3 map straight to 1..3 and frame
        // types 1..2 map to 4..5.
        status = new MTStatus[6];
        status[0] = new MTStatus(LEX.GenericKeys[34],null,0);
        status[1] = new MTStatus("External URS",null,1);
        status[2] = new MTStatus("External Word",null,1);
        status[3] = new MTStatus("External AES",null,1);
        status[4] = new MTStatus("Frame URS",null,1);
        status[5] = new MTStatus("Frame Word",null,1);
        stInfo.status = status;
        x.put("avRefStatus"+"_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // monitoring channel selection
        chInf = new MTChoiceInfo();
        chInf.name = "Channel";
        // Choice order matches the labels given to msbAdapter and the 0..3 range used by
        // setMonitoring and setMSBRelationCommand.
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("IN: L&R 1",null, true);
        chInf.choices[1] = new MTChoice("IN: L&R 2",null, true);
        chInf.choices[2] = new MTChoice("OUT: AES1",null, true);
        chInf.choices[3] = new MTChoice("OUT: AES2",null, true);
        x.put("aSelMntr"+"_INFO", new MTParameter(chInf, 22, true, 2));
        
        return x;
    }
    
    
    
//    methods for decoding commands
    
 //  Get opcode to wait for when this command is processed
    protected int getReceptionOpcode(int opc) {
        // Each listed reply opcode is its query opcode plus one; the set opcodes such as 0x9B or
        // 0x72 are not listed and get -1.
        switch (opc) {
            case 0x8: return 0x9;
            case 0x70: return 0x71;
            case 0x80: return 0x81;
            case 0x88: return 0x89;
            case 0x8B: return 0x8C;
            case 0x8E: return 0x8F;
            case 0x99: return 0x9A;
            case 0xB2: return 0xB3;
            case 0xB5: return 0xB6;
            case 0xBB: return 0xBC;
            case 0xBE: return 0xBF;
            case 0xD0: return 0xD1;
            case 0xD3: return 0xD4;
            case 0xF1: return 0xF2;
            case 0x1000: return 0x1001;
        }
        // -1 is returned for any opcode without a known reply.
        return -1;
    }
    
 //  Process Messages received from the card related to the sent command
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        // Dispatches on the reply opcode and passes back the handler's result; most handlers
        // return true, while _009A returns true only when a level changed and false for a
        // wrong-length message.
        switch (message.upcode) {
            case 0x9: return _0009(message, exMap);
            case 0x71: return _0071(message, exMap);
            case 0x81: return _0081(message, exMap);
            case 0x89: return _0089(message, exMap);
            case 0x8C: return _008C(message, exMap);
            case 0x8F: return _008F(message, exMap);
            case 0x9A: return _009A(message, exMap);
            case 0xB3: return _00B3(message, exMap);
            case 0xB6: return _00B6(message, exMap);
            case 0xBC: return _00BC(message, exMap);
            case 0xBF: return _00BF(message, exMap);
            case 0xD1: return _00D1(message, exMap);
            case 0xD4: return _00D4(message, exMap);
            case 0xF2: return _00F2(message, exMap);
            case 0x1001: return _1001(message, exMap);
        }
        // Unknown reply opcodes are left undecoded and reported as false.
        return false;
    }
    
 //  The set of methods to handle incoming messages
//  rear type and card LED
    private boolean _0009(MTDensiteCommand message, HashMap exMap) {
    	
        // Bits 0-1 of the first byte are the rear type and bits 3-4 the LED state; for 0x1A the
        // rear type is 2 and the LED value is 3. Masking after the unsigned shift keeps only two
        // bits, so the sign of the byte does not matter.
        int v = message.message[0] & 0x3;
        // The LED alarm is checked on every 0x09 reply, not only when the value changes.
        checkLedAlarm( cardLedAlarm, getLedNativeValue(message.message[0]>>>3&0x3), exMap );
        rearVal = v;
        // Unlike the other handlers, the rear type is put into exMap on every reply; card values 0
        // and 1 both show as 0, 2 as 1 and 3 as 2.
        exMap.put("dRearType", new MTParameter( new Integer( rearVal == 0 ? 0 : rearVal -1 ), 1, true, 1));
        
        return true;
    }
    
//  output channels mute state
    private boolean _0071(MTDensiteCommand message, HashMap exMap) {
                
        // Bit i of the first byte is the mute state of output channel i; for 0x05 channels 0 and 2
        // read 1 and channels 1 and 3 read 0.
        int val = 0;
        for (int i = 0; i < 4; i++){
            val = ((message.message[0] & (1<<i)) == 0)?0:1;
            // Only a changed bit updates the cache, publishes the parameter and dispatches its
            // alarm, so repeated replies raise no duplicate alarms.
            if (mute[i] != val){
                mute[i] = val;
                if (i == 0){
                    exMap.put("aMuteOut1L", new MTParameter(new Integer(val), 1, true, 1));
                    dispatchAlarm(logID_Mute0, val);
                }
                else if (i == 1){
                    exMap.put("aMuteOut1R", new MTParameter(new Integer(val), 1, true, 1));
                    dispatchAlarm(logID_Mute1, val);
                }
                else if (i == 2) {
                	exMap.put("aMuteOut2L", new MTParameter(new Integer(val), 1, true, 1));
                	dispatchAlarm(logID_Mute2, val);
                }
                else if (i == 3) {
                	exMap.put("aMuteOut2R", new MTParameter(new Integer(val), 1, true, 1));
                	dispatchAlarm(logID_Mute3, val);
                }
            }
        }
        
        return true;
    }
    
//  silence detect
    private boolean _0081(MTDensiteCommand message, HashMap exMap) {
        // updating the alarm for silence detected
        int val = 0;
        // Same bit layout as the mute reply; silence bits raise alarms only, and their displayed
        // form is the combined status built by processInStatus.
        for (int i = 0; i < 4; i++){
            val = ((message.message[0] & (1<<i)) == 0)?0:1;
            if (nsd[i] != val){
                nsd[i] = val;
                if (i == 0){
                    dispatchAlarm(logID_NoSig0, val);
                }
                else if (i == 1){
                    dispatchAlarm(logID_NoSig1, val);
                }
                else if (i == 2){
                	dispatchAlarm(logID_NoSig2, val);
                }
                else if (i == 3){
                	dispatchAlarm(logID_NoSig3, val);
                }
            }
        }
        
        // fills the silence detect status and overload detect status into a unified status parameter
        if (rearVal != -1 && ovld[0] != -1){
            // Runs only once the rear type and at least one overload reply are known, since
            // getStatus reads both arrays; one reply fills all four overload entries, so testing
            // index 0 is enough.
            processInStatus(exMap);     
        }

        return true;
    }
    
//  overload detect
    private boolean _008F(MTDensiteCommand message, HashMap exMap) {
        
        // updating the alarm for overload detected
        int val = 0;
        // Same bit layout as the silence reply, bit i for input channel i; overload bits raise
        // critical alarms.
        for (int i = 0; i < 4; i++){
            val = ((message.message[0] & (1<<i)) == 0)?0:1;
            if (ovld[i] != val){
                ovld[i] = val;
                if (i == 0){
                    dispatchAlarm(logID_Ovld0, val);
                }
                else if (i == 1){
                    dispatchAlarm(logID_Ovld1, val);
                }
                else if (i == 2){
                	dispatchAlarm(logID_Ovld2, val);
                }
                else if (i == 3){
                	dispatchAlarm(logID_Ovld3, val);
                }
            }
        }
        
     // fills the silence detect status and overload detect status into a unified status parameter
        if (rearVal != -1 && nsd[0] != -1){
            // Mirror of the guard in _0081: waits for the rear type and a first silence reply
            // before combining.
            processInStatus(exMap);     
        }
        
        return true;
    }
    
//  generating a unified status parameter
    
	private int getStatus(int ch) {
            
		// Rear type 3 overrides all detection results with status 9, the last entry of the status
		// list.
		if(rearVal==3)
			return 9;
		
		// ch 0 reads channels 0 and 1 (input 1 left and right) and ch 1 reads channels 2 and 3
		// (input 2).
		int l_ns = ch==0?nsd[0]:nsd[2];
		int r_ns = ch==0?nsd[1]:nsd[3];
		int l_ov = ch==0?ovld[0]:ovld[2];
		int r_ov = ch==0?ovld[1]:ovld[3];
		
		int val = 0;
		
		// Silence on both sides gives 3 whatever the overload bits say; when one side is silent,
		// only the other side's overload is considered. For left silent and right overloaded the
		// result is 7; for left silent and left overloaded it is 1.
		if (l_ns == 0 && r_ns == 0) {// no silence detected
			if (l_ov == 0 && r_ov == 0)
				val = 0; // no silence and no overload detected
			else if (l_ov == 1 && r_ov == 0)
				val = 4; // overload detected on left channel
			else if (l_ov == 0 && r_ov == 1)
				val = 5; // overload detected on right channel
			else
				val = 6; // overload detected on both channels
		}
		else if (l_ns == 1 && r_ns == 0) {// silence detected on left channel
			if (r_ov == 1)
				val = 7;
			else
				val = 1;
		}
		else if (l_ns == 0 && r_ns == 1) {// silence detected on right channel
			if (l_ov == 1)
				val = 8;
			else
				val = 2;
		}
		else {// silence detected on both channels
			val = 3;
		}
		return val;
	}
        
        /**
         * Publishes each input status only when it changed, then lets checkMSBStatus refresh the
         * monitoring signal state. Its true result is not used by either caller.
         */
        private boolean processInStatus(HashMap exMap) {
        
            int v = getStatus(0);
            if (status1Value != v) {
            	status1Value = v;
            	exMap.put("aStatusIn1", new MTParameter(new Integer(v), 1, true, 1));
            }
            
            v = getStatus(1);
            if (status2Value != v) {
            	status2Value = v;
            	exMap.put("aStatusIn2", new MTParameter(new Integer(v), 1, true, 1));
            }
            
            // Called even when neither status changed, so processSignal runs again once all three
            // inputs of checkMSBStatus are known.
            checkMSBStatus();
            return true;
	}
    
//  input channels no signal detection threshold
    private boolean _0089(MTDensiteCommand message, HashMap exMap) {
    	
        // A value above 4, the highest choice index, is shown as choice 0; the value stays a
        // signed byte otherwise.
        int val =  message.message[0]>4?0:message.message[0];
        if (nsdTH != val) {
            nsdTH = val;
            exMap.put("aNoSignalThreshold", new MTParameter(new Integer(val), 1, true, 1));
        }
        
        return true;
    }

//  input channels no signal detection delay
    private boolean _008C(MTDensiteCommand message, HashMap exMap) {
        // Turns the signed byte into 0..255, so byte -56 becomes 200.
        int val =  message.message[0]; if (val < 0) val = 256 + val;
        if (nsdDelay != val){
            nsdDelay = val;
            exMap.put("aNSAlarmDelay", new MTParameter(new Integer(val), 1, true, 1));
        }
        
        return true;
    }

//  input channels level control
    private boolean _009A(MTDensiteCommand message, HashMap exMap) {

        // A level reply is two bytes: the channel selector in the low nibble of the first and the
        // level in the second.
        byte[] m = message.message;
        // A reply of any other length is ignored and reported as false.
        if (m.length != 2)
            return false;
        
        boolean ret = false;
        // The selector is 8..11, so idx is 0..3; any other selector would index past the level
        // arrays.
        int sel = m[0] & 0x0F;
        int v =  m[1];
        int idx = sel - 8;
        // Reads the level as unsigned: for {0x09, 0xC8} sel is 9, idx is 1 and v becomes 200.
        if (v < 0)
            v = 256 + v;
        
        // updating the parameter for input levels
        if (levels[idx] != v)
        {
            // levels always follows the card, while levels_s keeps what was requested; the two are
            // compared below.
            levels[idx] = v;
            exMap.put(LVL_KEYS[idx], new MTParameter(new Integer(levels[idx]), 1, true, 1));
            
            ret = true;
        }
        
        if (levels_s[idx] == -1)
        {
            // The first reply for a channel seeds the requested level from the card, so nothing is
            // re-sent at start-up.
            levels_s[idx] = levels[idx];
        }
        else
        {
            // check if the interlock is on and that we should not re-send the command
            if (lock[idx / 2] == 1) {
                // Inside this block the pair is interlocked: idx 0 and 1 read lock[0], idx 2 and 3
                // read lock[1]. A mismatch clears rcvd, and the partner check runs only on the
                // second matching reply in a row.
                if (levels_s[idx] == levels[idx])
                {
                    // The first matching reply after setLevel only sets rcvd; a later matching
                    // reply, with rcvd already set, checks the partner channel.
                    if (rcvd[idx])
                    {
                        // The partner is the other channel of the same input: 0 and 1 pair, as do
                        // 2 and 3.
                        int oIdx = 0;
                        if (idx == 0)
                            oIdx = 1;
                        else if (idx == 1)
                            oIdx = 0;
                        else if (idx == 2)
                            oIdx = 3;
                        else if (idx == 3)
                            oIdx = 2;
                        
                        // If the received value(s) is not what the lock should ensure,
                        // correct the situation
                        if (levels_s[oIdx] != levels[oIdx])
                        {
                            // Re-sends the partner's requested level when it differs from what the
                            // card reported, so the interlocked pair ends up at the requested
                            // offset.
                            byte[] msg = new byte[4];
                            msg[0] = 0x0;
                            msg[1] = (byte)0x9B;
                            msg[2] = (byte)(oIdx + 8);
                            msg[3] = (byte)levels_s[oIdx];
                            
                            // This partner resend is not counted in resendCounter.
                            setCommand(0x9B, msg, LVL_KEYS[oIdx], false); 
                        }
                    }
                    else
                    {
                        // Marks this channel's request as seen once, so the partner check runs on
                        // the next matching reply.
                        rcvd[idx] = true;
                    }
                }
                else
                    rcvd[idx] = false;
            }
        
            // If the received value is what it should be, reset the count
            if (levels_s[idx] == levels[idx])
            {
                // A matching reply resets the retry count for this channel.
                resendCounter[idx] = 0;
            }
            else if (resendCounter[idx] < 10)
            {
                // At most 10 resends follow in a row without a matching reply; after that,
                // mismatching replies send nothing until a reply matches and resets the count.
                // setLevel does not reset it.
                resendCounter[idx]++;
                
                // Send the new value to the card
                byte[] msg = new byte[4];
                msg[0] = 0x0;
                msg[1] = (byte)0x9B;
                // sel equals idx plus 8, the same selector setLevel uses.
                msg[2] = (byte)sel;
                msg[3] = (byte)levels_s[idx];
                
                setCommand(0x9B, msg, LVL_KEYS[idx], false); 
            }
        }
        
        // True only when the displayed level changed in this reply.
        return ret;
    }
    
//  Get internal tone test state
    private boolean _00B3(MTDensiteCommand message, HashMap exMap) {   
    	
        // The test states sit in the third byte, bit 0 for output 1 and bit 1 for output 2, so the
        // reply must be at least three bytes long.
        int val = (((message.message[2]) & 0x01) == 0)?0:1;
        if (test[0] != val) {
        	test[0] = val;
        	exMap.put("aTestAES1", new MTParameter(new Integer(val), 1, true, 1));
        	dispatchAlarm(logID_Tone0, val);
        }
        val = (((message.message[2]) & 0x02) == 0)?0:1;
        if (test[1] != val) {
        	test[1] = val;
        	exMap.put("aTestAES2", new MTParameter(new Integer(val), 1, true, 1));
        	dispatchAlarm(logID_Tone1, val);
        }
        
        return true;
    }
    
//  Get 0dBFS level scaling
    private boolean _00B6(MTDensiteCommand message, HashMap exMap) {

        // Values outside 0..24, the range of the scaling choices, are shown as 0.
        int val = message.message[0];
        if (val < 0 || val > 24) {
        	val = 0;
        }
        
        // updating the parameter
        if (_0dbfs != val) {
            // A change republishes the scaling and, below, may rebuild the threshold choice
            // labels.
            _0dbfs = val;
            exMap.put("a0dBFSScaling", new MTParameter(new Integer(val), 1, true, 1));
            
            // the no signal threshold choices follow the scaling
            val = _0dbfs-72;
            // MAX_DBU is scaling minus 72; scaling 18 gives -54 and choices -54, -48, -42, -36,
            // -30. Scaling 24 gives -48, equal to the starting value, so the labels built by
            // getParamInfos are kept.
            if (MAX_DBU != val) {
                MAX_DBU = val;
                MTChoiceInfo chInf = new MTChoiceInfo();
                chInf.name = LEX.GenericTitles[26];
                chInf.choices = new MTChoice[5];
                for (int i = 0; i < 5; i++){
                    chInf.choices[i] = new MTChoice((MAX_DBU+(i*6)) + " " + LEX.GenericUnits[5],null, true);
                }
                exMap.put("aNoSignalThreshold_INFO", new MTParameter(chInf, 22, true, 2));
            }
        }
        
        return true;
    }
    
//  Get output channels 1&2 word length
    private boolean _00BC(MTDensiteCommand message, HashMap exMap) {

        // Keeps the reply array itself, not a copy of it, for setOWL to edit and send back.
        byte_owl = message.message;
        
        // Column 0 is output 1 and column 1 is output 2, read with the same 0 and 2 arguments
        // setOWL passes to setValueToColumn.
        int val = DensiteByteParser.valueOfColumn(message.message, 0, 2, 0);
        
        // Values outside the four word-length choices are shown as choice 0.
        if (val < 0 || val > 3)
            val = 0;
        
        if (owl[0] != val) {
            owl[0] = val;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(val), 1, true, 1));
        }
        
        val = DensiteByteParser.valueOfColumn(message.message, 0, 2, 1);
        if (val < 0 || val > 3)
            val = 0;
        
        if (owl[1] != val) {
            owl[1] = val;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(val), 1, true, 1));
        }
        
        return true;
    }
    
//  Get output sample rate
    private boolean _00BF(MTDensiteCommand message, HashMap exMap) {

        // Card values 0, 2 and 3 become choices 0, 1 and 2; any other value is shown as 0. Card
        // value 3 thus shows as 2, and setOSR maps the choice back.
        int val = message.message[0];

        if (val !=  0 && val != 2 && val != 3)
            val = 0;
        
        if (val != 0)
            val--;
        
        // updating the parameter
        if (osr != val) {
            osr = val;
            exMap.put("aOutputSampleRate", new MTParameter(new Integer(val), 1, true, 1));
        }
        
        return true;
    }
    
//  Get origin code
    private boolean _00D1(MTDensiteCommand message, HashMap exMap) {
        // Eight bytes hold two four-character codes, the first four for output 1 and the last four
        // for output 2; each half is published only if any of its bytes changed.
        byte[] b = message.message;
        // orig starts as all -1 bytes, so the first reply publishes unless every byte is -1.
        if (orig[0] != b[0] || orig[1] != b[1] || orig[2] != b[2] || orig[3] != b[3]) {
            orig[0] = b[0]; orig[1] = b[1]; orig[2] = b[2]; orig[3] = b[3];
            // Each byte is cast to a char directly, so a negative byte becomes a char above 0xFF00
            // rather than a Latin-1 character.
            char[]c = {(char)b[0], (char)b[1], (char)b[2], (char)b[3]};
            exMap.put("aCodedCharOrigOutAES1", new MTParameter(new String(c) , 4, true, 2));
        }
        
        if (orig[4] != b[4] || orig[5] != b[5] || orig[6] != b[6] || orig[7] != b[7]) {
            orig[4] = b[4]; orig[5] = b[5]; orig[6] = b[6]; orig[7] = b[7];
            char[]c = {(char)b[4], (char)b[5], (char)b[6], (char)b[7]};
            exMap.put("aCodedCharOrigOutAES2", new MTParameter(new String(c) , 4, true, 2));
        }
        
        return true;
    }
      
//  Get destination code
    private boolean _00D4(MTDensiteCommand message, HashMap exMap) {
        // Same eight-byte layout as the origin reply, cached in dest.
        byte[] b = message.message;
        if (dest[0] != b[0] || dest[1] != b[1] || dest[2] != b[2] || dest[3] != b[3]) {
            dest[0] = b[0]; dest[1] = b[1]; dest[2] = b[2]; dest[3] = b[3];
            char[]c = {(char)b[0], (char)b[1], (char)b[2], (char)b[3]};
            exMap.put("aCodedCharDestOutAES1", new MTParameter(new String(c) , 4, true, 2));
        }
        if (dest[4] != b[4] || dest[5] != b[5] || dest[6] != b[6] || dest[7] != b[7]) {
            dest[4] = b[4]; dest[5] = b[5]; dest[6] = b[6]; dest[7] = b[7];
            char[]c = {(char)b[4], (char)b[5], (char)b[6], (char)b[7]};
            exMap.put("aCodedCharDestOutAES2", new MTParameter(new String(c) , 4, true, 2));
        }
        
        return true;
    }
    
//  Get internal and external reference
    private boolean _00F2(MTDensiteCommand message, HashMap exMap) {
    	
        // Column 0 carries the frame reference type and column 1 the external type; values past
        // their status lists are shown as 0.
        int val = DensiteByteParser.valueOfColumn( message.message, 0, 4, 0 );

        if (val > 2)
            val = 0;
        
        // The frame reference error is raised when refInt is 0 and cleared for 1 or 2.
        if (refInt != val) {
        	refInt = val;
        	exMap.put("dIntRefType", new MTParameter(new Integer(refInt), 1, true, 1));
        	// alarm when no frame reference is detected
        	dispatchAlarm(alrmFrameRefError, refInt==0 ? 1 : 0);
        }
        
        val = DensiteByteParser.valueOfColumn( message.message, 0, 4, 1 );

        if (val > 3)
            val = 0;
        
        // The external reference error is raised when refExt is 0 and cleared for 1..3.
        if (refExt != val) {
        	refExt = val;
        	exMap.put("dExtRefType", new MTParameter(new Integer(refExt), 1, true, 1));
        	// alarm when no external reference is detected
        	dispatchAlarm(alrmExtRefError, refExt==0 ? 1 : 0);
        }
        
        // the external reference takes precedence over the frame reference
        if (refExt != 0)
        	val = refExt;
        else if (refInt != 0)
        	val = 3 + refInt;
        else
        	val = 0;
        // The combined value prefers the external reference: refExt 2 gives 2 whatever refInt is,
        // while refExt 0 with refInt 2 gives 5, and both 0 gives 0.
        if (globalRef != val) {
        	globalRef = val;
        	exMap.put("avRefStatus", new MTParameter(new Integer(globalRef), 1, true, 1));
        }
        
        return true;
    }
    
    /**
     * Each known key is compared case-insensitively and routed to its setter; unknown keys and
     * non-String ids are ignored. Numeric keys expect an Integer value and the code keys a String,
     * since the setters cast val.
     */
    protected void setParam(Object paramID, String type, Object val) {
        
        if (paramID == null || !(paramID instanceof String)) {
            return;
        }
        // type and val are passed on unchanged; the setters hand them to getNewIntVal with the
        // cached value.
        String key = (String)paramID;
        
        if (key.equalsIgnoreCase("aLockIn1")) {
            getLock(0, key, type, val);
        }
        else if (key.equalsIgnoreCase("aLockIn2")) {
            getLock(1, key, type, val);
        }
        else if (key.equalsIgnoreCase("dLoadFactory")) {
            // Clearing the requested levels makes the next level reply for each channel reseed
            // levels_s from the card instead of re-sending the old request.
            levels_s[0] = -1;
            levels_s[1] = -1;
            levels_s[2] = -1;
            levels_s[3] = -1;
            loadFactory(key, type, val);
        }
        else if (key.equalsIgnoreCase("aMuteOut1L")) {
            setMute(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aMuteOut1R")) {
            setMute(0x01, val, type, key);
        }
        else if (key.equalsIgnoreCase("aMuteOut2L")) {
            setMute(0x02, val, type, key);
        }
        else if (key.equalsIgnoreCase("aMuteOut2R")) {
            setMute(0x03, val, type, key);
        }
        else if (key.equalsIgnoreCase("aNoSignalThreshold")) {
            setNsdThreshold(val, type, key);
        }
        else if (key.equalsIgnoreCase("aNSAlarmDelay")) {
            setNoSigDelay(val, type, key);
        }
        else if (key.equalsIgnoreCase("aLevelIn1L")) {
            setLevel(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aLevelIn1R")) {
            setLevel(0x01, val, type, key);
        }
        else if (key.equalsIgnoreCase("aLevelIn2L")) {
            setLevel(0x02, val, type, key);
        }
        else if (key.equalsIgnoreCase("aLevelIn2R")) {
            setLevel(0x03, val, type, key);
        }
        else if (key.equalsIgnoreCase("aTestAES1")) {
            setTest(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aTestAES2")) {
            setTest(0x01, val, type, key);
        }
        else if (key.equalsIgnoreCase("a0dBFSScaling")) {
            setDBFS(val, type, key);
        }
        else if (key.equalsIgnoreCase("aWordLenAES1")) {
            setOWL(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aWordLenAES2")) {
            setOWL(0x01, val, type, key);
        }
        else if (key.equalsIgnoreCase("aOutputSampleRate")) {
            setOSR(val, type, key);
        }
        else if (key.equalsIgnoreCase("aCodedCharOrigOutAES1")) {
            setOrigin(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aCodedCharOrigOutAES2")) {
            setOrigin(0x01, val, type, key);
        }
        else if (key.equalsIgnoreCase("aCodedCharDestOutAES1")) {
            setDest(0x00, val, type, key);
        }
        else if (key.equalsIgnoreCase("aCodedCharDestOutAES2")) {
            setDest(0x01, val, type, key);
        }
        else if ( key.equalsIgnoreCase("aSelMntr") ) {
        	// The monitoring choice ignores key and uses aSelMntr when it sends the command.
        	setMonitoring( val, type );
        }
    }
    
    
    
 // Set monitor source
    
    private void setMonitoring(Object val, String type){
    
	    	// Integer.MAX_VALUE from getNewIntVal is treated as "send nothing"; the allowed range
	    	// is 0..3.
	    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 0x03 );
	    	if ( v == Integer.MAX_VALUE ) return;
	    	
	    	byte[] msg = new byte[3];
	    	msg[0] = (byte)0x10;
	    	msg[1] = (byte)0x02;
	    	msg[2] = (byte)(v);
	    	// monitorSelectionVal is not set here; it changes only when _1001 decodes the card's
	    	// answer.
	    	setCommand( 0x1002, msg, "aSelMntr", false ); 
    }
    
    // pads or truncates the text to 4 printable ASCII characters
    private static byte[] convertToBytes(Object val) {
		// Pads to four characters and cuts off the rest: "AB" becomes "AB  " and "ABCDEF" becomes
		// "ABCD". A null value becomes the text null, since string concatenation turns null into
		// that word.
		String tmp = (String) val;
		tmp += "    ";
		if (tmp.length() > 4)
			tmp = tmp.substring(0, 4);
		char[] conversion = tmp.toCharArray();
		for (int i = 0; i < conversion.length; i++) {
			// Characters below space or above 127 become a space, so each resulting byte lies in
			// 32..127.
			if (conversion[i] < ' ' || conversion[i] > 127)
				conversion[i] = ' ';
		}
		tmp = new String(conversion);

		// Chars are now in 32..127, so each cast to byte keeps its value.
		byte[] writeByte = new byte[4];

		writeByte[0] = (byte) tmp.charAt(0);
		writeByte[1] = (byte) tmp.charAt(1);
		writeByte[2] = (byte) tmp.charAt(2);
		writeByte[3] = (byte) tmp.charAt(3);
		return writeByte;
	}
    
//  Set origin code
    private void setOrigin(int idx, Object val, String type, String key) {
        
        // The card takes both outputs' codes in one message, so the output not being edited is
        // filled from the cached reply.
        byte[] x = convertToBytes(val);
        
        // Message layout: two opcode bytes, then four code bytes for output 1 and four for output
        // 2. If no 0xD1 reply has come yet, the untouched half is sent as -1 bytes.
        byte[] msg = new byte[10];
        msg[0] = 0;
        msg[1] = (byte) 0xD2;
        
        if (idx == 0) {
    		msg[2] = x[0];
    		msg[3] = x[1];
    		msg[4] = x[2];
    		msg[5] = x[3];
            msg[6] = orig[4];
            msg[7] = orig[5];
            msg[8] = orig[6];
            msg[9] = orig[7];
        }
        else {
            msg[2] = orig[0];
            msg[3] = orig[1];
            msg[4] = orig[2];
            msg[5] = orig[3];
    		msg[6] = x[0];
    		msg[7] = x[1];
    		msg[8] = x[2];
    		msg[9] = x[3];
        }
        
        setCommand( 0xD2, msg, key, false);  
    }
    
//  Set destination code
    private void setDest(int idx, Object val, String type, String key) {
    
        // Same layout as setOrigin, with the untouched half taken from the dest cache.
        byte[] x = convertToBytes(val);
        
        byte[] msg = new byte[10];
        msg[0] = 0;
        msg[1] = (byte) 0xD5;
        
        if (idx == 0) {
    		msg[2] = x[0];
    		msg[3] = x[1];
    		msg[4] = x[2];
    		msg[5] = x[3];
            msg[6] = dest[4];
            msg[7] = dest[5];
            msg[8] = dest[6];
            msg[9] = dest[7];
        }
        else {
            msg[2] = dest[0];
            msg[3] = dest[1];
            msg[4] = dest[2];
            msg[5] = dest[3];
    		msg[6] = x[0];
    		msg[7] = x[1];
    		msg[8] = x[2];
    		msg[9] = x[3];
        }
        
        setCommand( 0xD5, msg, key, false);  
    }
    
 //  Set output sample rate
	private void setOSR(Object val, String type, String key) {
    
		// The choice index 0..2 is mapped to the card value below: 0 stays 0, 1 becomes 2, 2
		// becomes 3, the reverse of _00BF.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				osr, 0, 2);
		
    	if ( v == Integer.MAX_VALUE ) return;

    	// map the choice index to the card value
    	if(v==1) v = 2;
    	else if(v==2) v = 3;
    	else v = 0;
    	// By now v holds a card value, so choice 2 goes out as 3.
    	byte[] msg = new byte[3];
    	msg[0] = (byte)0x0;
    	msg[1] = (byte)0xC0;
    	msg[2] = (byte)(v);
    	setCommand( 0xC0, msg, key, false ); 
    }
    
//  Set output word length
    private void setOWL(int idx, Object val, String type, String key) {
    	
    	// The allowed range 0..3 matches the four word-length choices.
    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), owl[idx], 0, 3);
        
    	if ( v == Integer.MAX_VALUE ) return;
    	
    	// Edits one column of the cached 0xBC reply in place, so byte_owl must already hold that
    	// reply; the other column keeps its reported value.
    	DensiteByteParser.setValueToColumn( byte_owl, 0, 2, idx, v );
    	
        // Sends both columns' bytes together, so changing one output resends the current word
        // length of the other.
        byte tmp[] = new byte[4];
        tmp[0] = 0x00;
        tmp[1] = (byte)0xBD;
        tmp[2] = byte_owl[0];
        tmp[3] = byte_owl[1];
        setCommand( 0xBD, tmp, key, false);
    }
    
    
//  Set 0dBFS level scaling
    private void setDBFS(Object val, String type, String key) {
        // 0x18 is 24, the highest scaling choice.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), _0dbfs, 0, 0x18 );
        if ( v == Integer.MAX_VALUE ) return;
        
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = (byte)0xB7;
        msg[2] = (byte)v;
        setCommand( 0xB7, msg, key, false );
    }
    
//  Set internal tone test
    private void setTest(int idx, Object val, String type, String key) {

    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), test[idx], 0, 1 );
        if ( v == Integer.MAX_VALUE ) return;
        
        // Only the output being changed gets a value; the -1 for the other output goes to fillByte
        // along with the cached test array.
        int[] t = {-1,-1};
        t[idx] = v;
        
        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = (byte)0xB4;
        msg[2] = (byte)0;
        msg[3] = (byte)0;
        // The state byte is the fifth message byte, while the reply carries it in the third byte.
        msg[4] = DensiteByteParser.fillByte(t,test);
        setCommand( 0xB4, msg, key, false );
    }
    
//  Set input level control
    private void setLevel(int idx, Object val, String type, String key) {
        // each channel level is sent in its own message
    	int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), levels_s[idx], 0, 216, 15 );
        // Range 0..216 as on the level slider; the extra 15 is passed the same way as in
        // setNoSigDelay.
        if ( v == Integer.MAX_VALUE ) return;
        
        // The request is recorded before sending, so the next reply is compared with this new
        // value by _009A.
        levels_s[idx] = v;
        
        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0x9B;
        msg[2] = (byte)(idx + 8);
        msg[3] = (byte)levels_s[idx];
        // Clearing rcvd makes _009A wait for one matching reply before checking the partner
        // channel again.
        rcvd[idx] = false;
        setCommand( 0x9B, msg, key, false );
        
        // Returns unless the channel's pair is interlocked: lock[0] for channels 0 and 1, lock[1]
        // for 2 and 3.
        if (!((idx == 0 || idx == 1) && lock[0] != 0) && !((idx == 2 || idx == 3) && lock[1] != 0))
            return;
        
        // The partner channel receives the new level plus or minus the stored offset, clamped to
        // 0..216.
        int otherIndex = 0;
        int v2 = 0;
        
        if (idx == 0 || idx == 1) {
            if (idx == 0) {
                otherIndex = 1;
                // With offset 10 and left set to 210, the right target is 220, clamped to 216, and
                // the offset becomes 6. Clamping thus shrinks the stored offset.
                v2 = levels_s[idx] + diffLevels[0];
                if (v2 < 0)
                    v2 = 0;
                else if (v2 > 216)
                    v2 = 216;
                diffLevels[0] = v2 - levels_s[idx];
                key = "aLevelIn1R";
            }
            else {
                otherIndex = 0;
                // Offset is left minus right here: with offset 10 and right set to 5, the left
                // target is -5, clamped to 0, and the offset becomes 5.
                v2 = levels_s[idx] - diffLevels[0];
                if (v2 < 0)
                    v2 = 0;
                else if (v2 > 216)
                    v2 = 216;
                diffLevels[0] = levels_s[idx] - v2;
                key = "aLevelIn1L";
            }
        }
        else {
            if (idx == 2) {
                otherIndex = 3;
                // Input 2 uses diffLevels[1] with the same rule as input 1.
                v2 = levels_s[idx] + diffLevels[1];
                if (v2 < 0)
                    v2 = 0;
                else if (v2 > 216)
                    v2 = 216;
                diffLevels[1] = v2 - levels_s[idx];
                key = "aLevelIn2R";
            }
            else {
                otherIndex = 2;
                v2 = levels_s[idx] - diffLevels[1];
                if (v2 < 0)
                    v2 = 0;
                else if (v2 > 216)
                    v2 = 216;
                diffLevels[1] = levels_s[idx] - v2;
                key = "aLevelIn2L";
            }
        }

        // The partner's request is recorded too, so its replies are checked against the derived
        // value.
        levels_s[otherIndex] = v2;
        
        msg = new byte[4];
        msg[0] = 0;
        msg[1] = (byte)0x9B;
        msg[2] = (byte)(otherIndex + 8);
        msg[3] = (byte)levels_s[otherIndex];
        rcvd[otherIndex] = false;
        // The partner command uses the partner's key, which the branches above reassigned.
        setCommand( 0x9B, msg, key, false );
    }
    
//  Set channels input interlock
    private void getLock(int idx, String key, String type, Object value) {
        
        // Interlock lives only in this service: no command is sent to the card, only the state
        // table and the local lock flag change.
        int val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), lock[idx], 0, 1 );
        if ( val == Integer.MAX_VALUE )
            return;

        MTParameter param = new MTParameter(new Integer(val), 1, true, 2);
        
        synchronized(ServiceStateTable) {
            // ServiceStateTable is shared, so the write is done while holding its lock.
            ServiceStateTable.put( (idx == 0 ? "aLockIn1" : "aLockIn2"), param);
        }
        
        lock[idx] = val;
        
        // notifyProxy runs after the new value is stored, so it can see it.
        notifyProxy();
        
        // Turning the lock on captures the current offset from the reported levels: left 100 and
        // right 120 give an offset of 20 for input 1. Turning it off leaves the offset as it was.
        if (val == 1)
        {
            if (idx == 0)
                diffLevels[0] = levels[1] - levels[0];
            else
                diffLevels[1] = levels[3] - levels[2];
        }
    }
    
//  Set output mute, applied to both channels of a pair when interlocked
       private void setMute(int idx, Object value, String type, String key) {
        
        // When the pair is interlocked, both channels get the new state; otherwise only the chosen
        // one does.
        int val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), mute[idx], 0, 1 );
        if ( val == Integer.MAX_VALUE ) return;
        
        // -1 marks channels this call does not set; fillByte gets them along with the cached mute
        // array.
        int v[] = {-1,-1,-1,-1};
        if ( idx == 0 || idx == 1 ) {
            if ( lock[0] == 1 ) {
                if ( val == 1 ) {
                    v[0] = 1;
                    v[1] = 1;
                }
                else {
                    v[0] = 0;
                    v[1] = 0;
                }
            }
            else {
                v[idx] = val;
            }
        }
        else if (idx == 2 || idx == 3) {
        	if ( lock[1] == 1 ) {
                if ( val == 1 ) {
                    v[2] = 1;
                    v[3] = 1;
                }
                else {
                    v[2] = 0;
                    v[3] = 0;
                }
            }
            else {
                v[idx] = val;
            }
        }

        byte[] msg = new byte[3];
        msg[0] = (byte)0x00;
        msg[1] = (byte)0x72;
        msg[2] = DensiteByteParser.fillByte(v,mute);
        
        setCommand( 0x72, msg, key, false );
    }
      
//  Set input no signal detection threshold
    private void setNsdThreshold(Object value, String type, String key) {
            // The allowed range 0..4 matches the five threshold choices.
            int val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), nsdTH, 0, 4 );
            if ( val == Integer.MAX_VALUE )
                return;
            
            byte[] msg = new byte[3];
            msg[0] = (byte)0x0;
            msg[1] = (byte)0x8A;
            msg[2] = (byte)(val);
            setCommand( 0x8A, msg, key, false );
    }
    
//  Set input no signal detection delay
    private void setNoSigDelay(Object value, String type, String key) {
        // The allowed range 0..255 matches the delay slider and the unsigned value decoded in
        // _008C.
        int val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), nsdDelay, 0, 255, 15 );
        if ( val == Integer.MAX_VALUE )
            return;
        
        byte[] msg = new byte[3];
        msg[0] = (byte)0x0;
        msg[1] = (byte)0x8D;
        msg[2] = (byte)val;
        setCommand( 0x8D, msg, key, false );
    }
    
    /**
     * The first byte is the selected channel, used as an index into
     * ServiceConstants.IntegerParams, so it must be a valid index there.
     */
    private boolean _1001(MTDensiteCommand message, HashMap exMap) {
        if (monitorSelectionVal != message.message[0]) {
        	monitorSelectionVal = message.message[0];
        	exMap.put( "aSelMntr", ServiceConstants.IntegerParams[ monitorSelectionVal ] );
        	// A changed selection is passed on to the adapter and recomputes msbStatus.
        	updateSrcSelection();
        }
        return true;
    }
    
    public JoinManager getJoinManager() {
        return joinManager;
    }
    
    /**
     * allDataReady also gates updateSrcSelection and processSignal.
     */
    public boolean isServiceInitialized() {
        return allDataReady;
    }
    
	/**
	 * Created in the constructor and set to null by stopCommand, so methods that use it cannot be
	 * called after stopCommand.
	 */
	protected AES_Analog_MSBAdapter msbAdapter;

	/**
	 * For major version 2 and above, the adapter gets the selection decoded so far, is started,
	 * and receives the first signal status through checkMSBStatus; the alarm handler is connected
	 * to alarmGrp in every case.
	 */
	protected void processPostInit() {

		super.processPostInit();
		if( majorVersion > 1 ) {
			
			msbAdapter.initializeParameters_Command( monitorSelectionVal );
			msbAdapter.initAdapter();
			checkMSBStatus();
		}
		
		// Needs alarmGrp from initAlarms and data from the superclass.
		initServiceAlarmHandler( data.token, alarmGrp );
	}
	
	/**
	 * The adapter is not given data or started below major version 2, and this method does not
	 * check the version itself.
	 */
	private void updateSrcSelection() {
		// Inhibit all processing by card reset routines until everything is setup
		if( !allDataReady ) { return; }
		// Called after monitorSelectionVal changes, so the adapter follows the new channel.
		msbAdapter.updateChannelSource( monitorSelectionVal );
		checkMSBStatus();		
	}
	
	/**
	 * Forwards msbStatus to the adapter only when relations are supported and all data is ready.
	 */
	protected void processSignal() {

		if( majorVersion > 1 ) {

			if( !allDataReady ) { return; }
			msbAdapter.signalStatusChanged( msbStatus );
		}
	}
	
	
	// MSBAdapterParent implementation
	// /////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setRelationListener( MSBRelationListener rtl ) {

		// The listener goes to the adapter, which handles relation traffic.
		msbAdapter.setRelationListener( rtl );
	}
	
	
	/**
	 * The token is the adapter's.
	 */
	public String getToken() { return msbAdapter.getToken(); }

	// MSBRelationInterface implementation
	// /////////////////////////////////////////////////////////////////////////////////////////////

	public MSBRelationData getMSBRelationData() { return msbAdapter.getMSBRelationData(); }
	
	/**
	 * Builds the command from the given map through the adapter.
	 */
	public MSBRelationCommand getMSBRelationCommand( HashMap map ) { return msbAdapter.getMSBRelationCommand( map ); }

	/**
	 * For major version 2 and above, a request for a different channel 0..3 becomes the same
	 * 0x1002 card command setMonitoring sends, and null is returned; any other request goes to the
	 * adapter.
	 */
	public HashMap setMSBRelationCommand( MSBRelationCommand command ) {
		
		if( majorVersion > 1 ) {
			
			// The command must be an MSBRelationCommand_AES, or the cast throws.
			final int src = ((MSBRelationCommand_AES)command).getChannelSource();
			// Requests for the current channel or outside 0..3 skip this branch and go to the
			// adapter.
			if( src != monitorSelectionVal && src >= 0 && src <= 0x03 ) {
				
					byte[] msg = new byte[3];
					msg[0] = (byte)0x10;
					msg[1] = (byte)0x02;
					msg[2] = (byte)(src);
					setCommand( 0x1002, msg, "aSelMntr", false ); 
				
				// The selection itself changes later, when the card's 0x1001 reply reaches _1001.
				return null;
			}
		}
		return msbAdapter.setMSBRelationCommand( command );
	}

	/**
	 * Delegates to the adapter.
	 */
	public boolean isPersistanceRequired() { return msbAdapter.isPersistanceRequired(); }

	/**
	 * The adapter writes its attributes into state before the superclass writes its own.
	 */
	protected boolean writeServiceAttributes( PersistentData state ) {

		msbAdapter.writeServiceAttributes( state );
		return super.writeServiceAttributes( state );
	}

	/**
	 * The adapter is cleaned up and dropped before the superclass stops.
	 */
	public void stopCommand() {

		msbAdapter.cleanUp();
		msbAdapter = null;
		super.stopCommand();
	}
	
	/**
	 * Waits until the selection and both input statuses are known. Selections 0 and 2 follow input
	 * 1 status and 1 and 3 follow input 2. Any status above 0 (silence, overload or status 9)
	 * counts as a signal event: selection 3 with input 2 status 5 sets msbStatus to true.
	 */
	private void checkMSBStatus() {

		// make sure everything is populated
		if( monitorSelectionVal == -1 || status1Value == -1 || status2Value == -1 ) { return; }

		// channels 0 and 2 are monitored through input 1, the others through input 2
		if( monitorSelectionVal == 0x00 || monitorSelectionVal == 0x02 ) {

			// Status 0 means no silence and no overload, the only value that gives false.
			msbStatus = status1Value > 0;
			
		} else { msbStatus = status2Value > 0; }
		// Runs after every full recomputation, whether or not msbStatus changed.
		processSignal();
	}
}
