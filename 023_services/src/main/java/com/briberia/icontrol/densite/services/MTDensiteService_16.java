/*
 * Runs a card service for a two-input AES-to-analog converter: it polls the card with requests,
 * turns each reply into published parameters and alarms, and turns client parameter changes into
 * write commands. getInitializationCommands builds the requests, getReceptionOpcode pairs each one
 * with its reply opcode, and messageReceived sends each reply to a handle* method. Those methods
 * cache the last value in fields that start at -1, so a first reply normally publishes and later
 * replies publish only changes. setParam finds a Method registered in the constructor, and each
 * setter sends a write through setCommand using the request opcode plus two. Level, mute and lock
 * state is shared between the setters and handleLevel, so a locked left/right pair moves together;
 * when majorVersion is above 1, an adapter also receives the monitor selection and input status.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX_ADX_KEYS;
import com.briberia.icontrol.densite.interfaces.DAC1721_0016Interface;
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

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Combines the card polling and alarm logic with the relation interface; most relation calls are
 * passed straight to msbAdapter.
 */
public class MTDensiteService_16 extends MTDensiteCardService2 
implements DAC1721_0016Interface,AMX_ADX_KEYS,MSBAdapterParent,MSBRelationInterface{

	static Logger log = Logger.getLogger(MTDensiteService_16.class);
	/**
	 * Indexed by level index 0..3, which is the card's level selector minus 8 (see handleLevel and
	 * the 0x99 requests).
	 */
	private static String[]	LVL_KEYS = {"aLevelIn1L","aLevelIn1R","aLevelIn2L","aLevelIn2R"};
    private OverallStatusSupportedAlarm logID_Mute0;
	private OverallStatusSupportedAlarm logID_Mute1;	
	private OverallStatusSupportedAlarm logID_Mute2;
	private OverallStatusSupportedAlarm logID_Mute3;	
	private OverallStatusSupportedAlarm logID_NoSig0;
	private OverallStatusSupportedAlarm logID_NoSig1;	
	private OverallStatusSupportedAlarm logID_NoSig2;
	private OverallStatusSupportedAlarm logID_NoSig3;	
	private OverallStatusSupportedAlarm logID_Ovld0;
	private OverallStatusSupportedAlarm logID_Ovld1;	
	private OverallStatusSupportedAlarm logID_Ovld2;
	private OverallStatusSupportedAlarm logID_Ovld3;	
	private OverallStatusSupportedAlarm logID_Tone0;
	private OverallStatusSupportedAlarm logID_Tone1;
	
	/**
	 * One row per AES input and seven alarm columns, filled in initAlarms; handleAesStatus raises
	 * column 7-v for status v, so v=7 raises column 0 and v=1 raises column 6.
	 */
	private OverallStatusSupportedAlarm[][] alarmsArlst = new OverallStatusSupportedAlarm[2][7];
	
	/**
	 * Last decoded status code (0..7) per AES input; -1 means no reply yet, so the first reply
	 * publishes and updates the alarms.
	 */
	private int aes_status[] = new int[]{-1,-1};
	/**
	 * Two-bit rear type from the 0x09 reply; -1 until that reply arrives, and the input status is
	 * not computed until then. reinit resets it to -1.
	 */
	private int rearVal = -1;
	
	/**
	 * Per-output mute bit from the 0x71 reply; -1 marks an output not yet reported.
	 */
	private int mute[] = new int[]{-1,-1,-1,-1};
	/**
	 * Left/right lock per pair (0 = outputs 0/1, 1 = outputs 2/3). It is set only by getLock and
	 * never read from the card, so a pair starts unlocked.
	 */
	private int lock[] = new int[]{0,0};
	
	/**
	 * Per-output no-signal and overload bits from the 0x81 and 0x8f replies; getStatus combines
	 * them into the two input status codes.
	 */
	private int nsd[] = new int[]{-1,-1,-1,-1};
	private int ovld[] = new int[]{-1,-1,-1,-1};			

	/**
	 * Last published aStatusIn1/aStatusIn2 codes; checkMSBStatus waits until both are known.
	 */
	private int status1Value = -1;
	private int status2Value = -1;
	
	/**
	 * Lowest no-signal threshold label in the table of five steps of 6; handleDbfsScaling
	 * recomputes it as the 0dBFS value minus 72, so the start value -48 matches a 0dBFS value of
	 * 24.
	 */
	private int MAX_DBU = -48;
	private int nsdTH = -1;
	private int nsdDelay= -1;
	/**
	 * levels holds the raw level last reported by the card, and levels_s holds the level this
	 * service wants. handleLevel re-sends levels_s while the two differ, and dLoadFactory clears
	 * levels_s so the next reports seed it again.
	 */
	private int[] levels = new int[]{-1,-1,-1,-1};
	private int[] levels_s = new int[]{-1,-1,-1,-1};
	/**
	 * Right minus left offset per locked pair, captured in getLock and kept by setLevel so the
	 * partner channel follows at the same distance.
	 */
	private int[] diffLevels = new int[]{-1,-1};
	private int test[] = new int[]{-1,-1};
	private int _0dbfs = -1;

	private int deemph_val[] = new int[]{-1,-1};
	/**
	 * Raw bytes of the last 0xb9 reply. setDeemph edits this array in place and sends its first
	 * three bytes, so it must be filled by a reply before any de-emphasis write.
	 */
	private byte[] byteDeemph;
	/**
	 * Four cached characters per AES output: entries 0-3 for AES1 and 4-7 for AES2, compared with
	 * reply bytes 0-3 and 8-11.
	 */
	private byte orig[] = new byte[]{-1,-1,-1,-1,-1,-1,-1,-1};
	private byte dest[] = new byte[]{-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Maps a parameter key to the setter Method that setParam invokes; it is also the lock object
	 * for setParam.
	 */
	private HashMap serviceCommands = new HashMap();	
	/**
	 * Counts how many times in a row handleLevel has re-sent a setpoint that the card has not yet
	 * reported; capped at 10 and cleared when the report matches.
	 */
	private int resendCounter[] = new int[]{0,0,0,0};
	/**
	 * Set on the first matching report after a write while the pair is locked, so the partner is
	 * pushed only on a second matching report.
	 */
	private boolean rcvd[] = new boolean[]{false,false,false,false};
	
	//MSB Integration Data	
	private int[] aes_format = new int[]{-1,-1};
	private int[] aes_mode = new int[]{-1,-1};
	private int[] aesEncodVal = new int[]{-1,-1};
	private int[] aesEmphVal = new int[]{-1,-1};
	private int[] aesLenVal = new int[]{-1,-1};
	private int[] aesSRVal = new int[]{-1,-1};

	private AES_Analog_MSBAdapter msbAdapter;
	
	/**
	 * Monitored channel 0..3 (AES1, AES2, output pair 1, output pair 2, as listed in the aSelMntr
	 * choices); -1 until the 0x1001 reply.
	 */
	private int monitorSelectionVal = -1;
	/**
	 * True when the input chosen by monitorSelectionVal has a non-zero status code; passed to the
	 * adapter by processSignal.
	 */
	private boolean msbStatus;	


	/**
	 * Construct the DAC-1721 service object.
	 */
	public MTDensiteService_16() throws RemoteException {
		super();
		msbAdapter = new AES_Analog_MSBAdapter(this);
		log.info("Service DAC 1721 Started");					
		try{
			// Every setter takes (String type, Object value), which matches the two-element
			// argument array that setParam passes to invoke.
			Class[] params = new Class[]{Class.forName("java.lang.String"),Class.forName("java.lang.Object")};
			registerHandler(serviceCommands,"aMuteOut1L","setMute_0",params);
			registerHandler(serviceCommands,"aMuteOut1R","setMute_1",params);
			registerHandler(serviceCommands,"aMuteOut2L","setMute_2",params);
			registerHandler(serviceCommands,"aMuteOut2R","setMute_3",params);
			registerHandler(serviceCommands,"aNoSignalThreshold","setNsdThreshold",params);
			registerHandler(serviceCommands,"aNSAlarmDelay","setNoSigDelay",params);
			registerHandler(serviceCommands,"aLevelIn1L","setLevel_0",params);
			registerHandler(serviceCommands,"aLevelIn1R","setLevel_1",params);
			registerHandler(serviceCommands,"aLevelIn2L","setLevel_2",params);
			registerHandler(serviceCommands,"aLevelIn2R","setLevel_3",params);
			registerHandler(serviceCommands,"aLockIn1","getLock_0",params);
			registerHandler(serviceCommands,"aLockIn2","getLock_1",params);
			registerHandler(serviceCommands,"aTestAES1","setTest_0",params);
			registerHandler(serviceCommands,"aTestAES2","setTest_1",params);

			registerHandler(serviceCommands,"a0dBFSScaling","setDBFS",params);
			registerHandler(serviceCommands,"aDeEmphAES1","setDeemph_0",params);
			registerHandler(serviceCommands,"aDeEmphAES2","setDeemph_1",params);

		}catch(Exception e){e.printStackTrace();}
		createServiceAlarmHandler();			
	}

	/**
	 * Clearing rearVal first makes the no-signal and overload handlers wait for a fresh rear-type
	 * reply before computing the input status again.
	 */
	protected void reinit(){
		rearVal = -1;
		super.reinit();
	}

	//implementation methods
	protected void doExtraInit(){
		parseVersion();
		if(majorVersion > 1){
			msbAdapter.setData(data);
			// The four channel names are in the same order as the aSelMntr choices, so a monitor
			// selection value indexes both lists.
			msbAdapter.initializeParameters_Data("DAC-1721","DAC-1721","DAC-1721",new String[]{"IN: AES1","IN: AES2","OUT: L&R 1","OUT: L&R 2"},-1);
		}
		entrys	= getEntrys();
		initAlarms();
		init();
	}
	
	/**
	 * Builds the lookup entries; the ServiceInfo version text includes the current
	 * firmware_version, so the result depends on when this is called.
	 */
	protected Entry[] getEntrys(){
		Entry[] tmp={new Name("DAC-1721"),new Comment("Dual AES/EBU to Analog Converter"),
		new BasicServiceType("densite.DAC1721_16"),new MirandaServiceStatus("OK"),
		new ServiceInfo("DAC-1721","Miranda Technologies Inc.","Miranda Technologies Inc.",
		"1.00","DAC-1721","0698-9900-102 (fw: " + firmware_version + ")")};
		return tmp;				
	}
	
	
	/**
	 * Creates each alarm, registers it in mapAccessAlarms by key, and builds the tree under
	 * alarmGrp: carrier (one subgroup per AES input), silence detect, overload, mute, test, and
	 * the card LED alarm as a direct leaf.
	 */
	private void initAlarms(){
		String device = "DAC-1721";
		// Mute Alarms
		logID_Mute0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L",LEX.GenericLogTitles[1],device,mapAccessAlarms);
		logID_Mute1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R",LEX.GenericLogTitles[2],device,mapAccessAlarms);
		logID_Mute2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2L",LEX.GenericLogTitles[3],device,mapAccessAlarms);
		logID_Mute3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2R",LEX.GenericLogTitles[4],device,mapAccessAlarms);
		
		// SignalDetect Alarms
		logID_NoSig0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L",LEX.GenericLogTitles[5],device,mapAccessAlarms);
		logID_NoSig1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R",LEX.GenericLogTitles[6],device,mapAccessAlarms);
		logID_NoSig2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L",LEX.GenericLogTitles[7],device,mapAccessAlarms);
		logID_NoSig3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R",LEX.GenericLogTitles[8],device,mapAccessAlarms);
		
		// Overload Alarms
		logID_Ovld0 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L",LEX.GenericLogTitles[9],device,mapAccessAlarms);
		logID_Ovld1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R",LEX.GenericLogTitles[10],device,mapAccessAlarms);
		logID_Ovld2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2L",LEX.GenericLogTitles[11],device,mapAccessAlarms);
		logID_Ovld3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2R",LEX.GenericLogTitles[12],device,mapAccessAlarms);
		
		// Test Alarms
		logID_Tone0 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1","Test On Output 1",device,mapAccessAlarms);
		logID_Tone1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2","Test On Output 2",device,mapAccessAlarms);
		
		//Carrier Alarms
		alarmsArlst[0][0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES1","AES1 No Lock",device,mapAccessAlarms);
		alarmsArlst[0][1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aBiphaseErr","AES1 Biphase Coding Error",device,mapAccessAlarms);
		alarmsArlst[0][2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aParityErr","AES1 Parity Error",device,mapAccessAlarms);	
		alarmsArlst[0][3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aCRCCErr","AES1 CRCC Error",device,mapAccessAlarms);
		alarmsArlst[0][4] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aConfidence","AES1 Confidence",device,mapAccessAlarms);
		alarmsArlst[0][5] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aInvalid","AES1 Invalid",device,mapAccessAlarms);
		alarmsArlst[0][6] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNonAudio","AES1 Non Audio",device,mapAccessAlarms);
		
		alarmsArlst[1][0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES2","AES2 No Lock",device,mapAccessAlarms);
		alarmsArlst[1][1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aBiphaseErr_2","AES2 Biphase Coding Error",device,mapAccessAlarms);
		alarmsArlst[1][2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aParityErr_2","AES2 Parity Error",device,mapAccessAlarms);	
		alarmsArlst[1][3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aCRCCErr_2","AES2 CRCC Error",device,mapAccessAlarms);
		alarmsArlst[1][4] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aConfidence_2","AES2 Confidence",device,mapAccessAlarms);
		alarmsArlst[1][5] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aInvalid_2","AES2 Invalid",device,mapAccessAlarms);
		alarmsArlst[1][6] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNonAudio_2","AES2 Non Audio",device,mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		
		ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_CARRIER",LEX.GenericAlarmGroupNames[0]);
		alarmGrp.addAlarmGroup(grpCarrier);
		
			ServiceAlarmGroup grpCarrierAES1 = new ServiceAlarmGroup("CARR_AES1","AES1");	
			ServiceAlarmGroup grpCarrierAES2 = new ServiceAlarmGroup("CARR_AES2","AES2");
			
			grpCarrier.addAlarmGroup(grpCarrierAES1);
			grpCarrier.addAlarmGroup(grpCarrierAES2);
			
			// The seven columns of each alarmsArlst row are added in order, so the group shows
			// them in the same order that handleAesStatus uses for 7-v.
			for(int i=0;i<7;i++){
				grpCarrierAES1.addLeafAlarm(alarmsArlst[0][i]);
				grpCarrierAES2.addLeafAlarm(alarmsArlst[1][i]);
			}
		

		ServiceAlarmGroup grpSignalDetect = new ServiceAlarmGroup("GRP_SIGNAL_DETECT","Silence Detect");
		alarmGrp.addAlarmGroup(grpSignalDetect);
			grpSignalDetect.addLeafAlarm(logID_NoSig0);
			grpSignalDetect.addLeafAlarm(logID_NoSig1);
			grpSignalDetect.addLeafAlarm(logID_NoSig2);
			grpSignalDetect.addLeafAlarm(logID_NoSig3);

		ServiceAlarmGroup grpSignalOverload = new ServiceAlarmGroup("GRP_SIGNAL_OVERLOAD","Overload");
		alarmGrp.addAlarmGroup(grpSignalOverload);
			grpSignalOverload.addLeafAlarm(logID_Ovld0);
			grpSignalOverload.addLeafAlarm(logID_Ovld1);
			grpSignalOverload.addLeafAlarm(logID_Ovld2);
			grpSignalOverload.addLeafAlarm(logID_Ovld3);

		ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE",LEX.GenericAlarmGroupNames[19]);
		alarmGrp.addAlarmGroup(grpMute);
			grpMute.addLeafAlarm(logID_Mute0);
			grpMute.addLeafAlarm(logID_Mute1);
			grpMute.addLeafAlarm(logID_Mute2);
			grpMute.addLeafAlarm(logID_Mute3);
			
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
		alarmGrp.addAlarmGroup(grpTest);
			grpTest.addLeafAlarm(logID_Tone0);
			grpTest.addLeafAlarm(logID_Tone1);
			

		// The LED alarm is created here rather than with the others, so it has to be added to
		// mapAccessAlarms by hand, and the whole tree is published under dServiceAlarmGroup.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);						
		
	}

	/**
	 * Returns one request per polled value: 6 single requests, 4 level requests, 2 AES status
	 * requests and 10 more single requests make 22, plus the monitor request when majorVersion is
	 * above 1. The array length must match this count, or a slot is left null or the index
	 * overruns.
	 */
	protected MTDensiteCommand[] getInitializationCommands(){
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[majorVersion > 1 ? 23 : 22];
		int idx = 0;
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,0x08};
		initialCommands[idx].upcode	= 0x08;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,0x70};
		initialCommands[idx].upcode	= 0x70;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0x80};
		initialCommands[idx].upcode	= 0x80;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0x88};
		initialCommands[idx].upcode	= 0x88;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0x8b};
		initialCommands[idx].upcode	= 0x8b;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0x8e};
		initialCommands[idx].upcode	= 0x8e;
		initialCommands[idx].commandType = 10;
		idx++;

		for(int i=0;i<4;i++){
			initialCommands[idx]		= new MTDensiteCommand();
			// The third byte 8..11 selects the level; handleLevel subtracts 8 from the low nibble
			// of the reply's first byte to get the index back.
			initialCommands[idx].message	= new byte[]{0x00,(byte)0x99,(byte)(8+i)};
			initialCommands[idx].upcode	= 0x99;
			initialCommands[idx].commandType = 10;
			idx++;
		}

		//AES status of each input
		for(int i=0;i<2;i++){
			initialCommands[idx]		= new MTDensiteCommand();
			// The third byte picks AES input 0 or 1; the reply returns it in its first byte, which
			// handleAesStatus uses as the array index.
			initialCommands[idx].message	= new byte[]{0x00,(byte)0x9c,(byte)i};
			initialCommands[idx].upcode	= 0x9c;
			initialCommands[idx].commandType = 10;
			idx++;
		}

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xb2};
		initialCommands[idx].upcode	= 0xb2;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xb5};
		initialCommands[idx].upcode	= 0xb5;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xb8};
		initialCommands[idx].upcode	= 0xb8;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xc1};
		initialCommands[idx].upcode	= 0xc1;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xc4};
		initialCommands[idx].upcode	= 0xc4;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xc7};
		initialCommands[idx].upcode	= 0xc7;
		initialCommands[idx].commandType = 10;
		idx++;		

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xca};
		initialCommands[idx].upcode	= 0xca;
		initialCommands[idx].commandType = 10;
		idx++;		

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xcd};
		initialCommands[idx].upcode	= 0xcd;
		initialCommands[idx].commandType = 10;
		idx++;		

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xd0};
		initialCommands[idx].upcode	= 0xd0;
		initialCommands[idx].commandType = 10;
		idx++;			

		initialCommands[idx]		= new MTDensiteCommand();
		initialCommands[idx].message	= new byte[]{0x00,(byte)0xd3};
		initialCommands[idx].upcode	= 0xd3;
		initialCommands[idx].commandType = 10;
		idx++;					
		// Only cards with majorVersion above 1 are asked for the monitor selection; its opcode is
		// two bytes wide, 0x1000, and the same holds for the reply and the write.
		if(majorVersion > 1){
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[]{0x10,0x00};
			initialCommands[idx].upcode = 0x1000;
			initialCommands[idx].commandType = 10;
			idx++;
		}	
		
		return initialCommands;
	}

	
	/**
	 * Each reply opcode is the request opcode plus one (for example 0x99 -> 0x9a and 0x1000 ->
	 * 0x1001); -1 marks an opcode with no reply.
	 */
	protected int getReceptionOpcode(int opc){
		switch(opc){
			case 0x08: return 0x09;
			case 0x70: return 0x71;
			case 0x80: return 0x81;
			case 0x88: return 0x89;
			case 0x8b: return 0x8c;
			case 0x8e: return 0x8f;
			case 0x99: return 0x9a;
			case 0x9c: return 0x9d;
			case 0xb2: return 0xb3;
			case 0xb5: return 0xb6;
			case 0xb8: return 0xb9;
			case 0xc1: return 0xc2;
			case 0xc4: return 0xc5;
			case 0xc7: return 0xc8;
			case 0xca: return 0xcb;
			case 0xcd: return 0xce;
			case 0xd0: return 0xd1;
			case 0xd3: return 0xd4;
			case 0x1000: return 0x1001;
			default: return -1;
		}
	}

	/**
	 * Sends each reply to the handler for its opcode and returns the handler's result; an unknown
	 * opcode returns false.
	 */
	protected boolean messageReceived(MTDensiteCommand message,HashMap exMap){
		switch(message.upcode){
			case 0x09: return handleRearType(message,exMap);
			case 0x71: return handleMute(message,exMap);
			case 0x81: return handleNoSignal(message,exMap);
			case 0x89: return handleNoSignalThreshold(message,exMap);
			case 0x8c: return handleNoSignalDelay(message,exMap);
			case 0x8f: return handleOverload(message,exMap);
			case 0x9a: return handleLevel(message,exMap);
			case 0x9d: return handleAesStatus(message,exMap);
			case 0xb3: return handleTest(message,exMap);
			case 0xb6: return handleDbfsScaling(message,exMap);
			case 0xb9: return handleDeemph(message,exMap);
			case 0xc2: return handleAesFormatMode(message,exMap);
			case 0xc5: return handleAesModeData(message,exMap);
			case 0xc8: return handleAesEmph(message,exMap);
			case 0xcb: return handleAesSampleRate(message,exMap);
			case 0xce: return handleAesWordLength(message,exMap);
			case 0xd1: return handleCodedCharOrig(message,exMap);
			case 0xd4: return handleCodedCharDest(message,exMap);
			case 0x1001: return handleMonitorSelection(message,exMap);
			default: return false;
		}
	}


	/**
	 * Builds the metadata published next to each parameter under key + "_INFO". For every choice
	 * and status list, the array index is the integer that the matching handler publishes, so list
	 * lengths must cover the handler's value range.
	 */
	protected HashMap getParamInfos(){
		HashMap x = new HashMap(5);
		
		// Shared two-entry list for on/off parameters (mute, lock, test); index 0 and 1 match the
		// 0/1 bit values that the handlers publish.
		MTChoice[] lv  = {null,null};
		lv[0]		= new MTChoice(LEX.GenericKeys[19],null,true);
		lv[1]		= new MTChoice(LEX.GenericKeys[18],null,true);


		// rearType
		MTStatusInfo s = new MTStatusInfo();
		s.name = LEX.GenericTitles[31];
		// Three entries for dRearType: handleRearType publishes 0 for rear values 0 and 1, and
		// rearVal-1 for 2 and 3, giving 0..2.
		MTStatus ss[]	= new MTStatus[3];
		ss[0]		= new MTStatus(LEX.GenericKeys[45],null,1);
		ss[1]		= new MTStatus(LEX.GenericKeys[44],null,1);
		ss[2]		= new MTStatus(LEX.GenericKeys[46],null,3);
		s.status		= ss;
		x.put("dRearType_INFO",new MTParameter(s,23,true,1));

		//mute
		MTChoiceInfo c = new MTChoiceInfo();
		c.name = LEX.GenericTitles[5];
		c.choices = lv;		
		x.put("aMuteOut1L_INFO",new MTParameter(c,22,true,2));
		x.put("aMuteOut1R_INFO",new MTParameter(c,22,true,2));
		x.put("aMuteOut2L_INFO",new MTParameter(c,22,true,2));
		x.put("aMuteOut2R_INFO",new MTParameter(c,22,true,2));

		// aStatusin
		ss		= new MTStatus[10];
		ss[0]		= new MTStatus(LEX.GenericKeys[8],null,1);
		ss[1]		= new MTStatus(LEX.GenericKeys[9],null,2);
		ss[2]		= new MTStatus(LEX.GenericKeys[10],null,2);
		ss[3]		= new MTStatus(LEX.GenericKeys[11],null,2);
		ss[4]		= new MTStatus(LEX.GenericKeys[12],null,3);
		ss[5]		= new MTStatus(LEX.GenericKeys[13],null,3);
		ss[6]		= new MTStatus(LEX.GenericKeys[14],null,3);
		ss[7]		= new MTStatus(LEX.GenericKeys[15],null,3);
		ss[8]		= new MTStatus(LEX.GenericKeys[16],null,3);
		ss[9]		= new MTStatus(LEX.GenericKeys[46],null,3);
		
		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[3];
		s.status		= ss;
		x.put("aStatusIn1_INFO",new MTParameter(s,23,true,1));		

		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[4];
		s.status		= ss;
		x.put("aStatusIn2_INFO",new MTParameter(s,23,true,1));		

		//lock
		c = new MTChoiceInfo();
		
		c.name = LEX.GenericTitles[14];
		c.choices = lv;		
		x.put("aLockIn1_INFO",new MTParameter(c,22,true,2));
		x.put("aLockIn2_INFO",new MTParameter(c,22,true,2));		

		//noSigTH
		c = new MTChoiceInfo();
		c.name = LEX.GenericTitles[26];
		c.choices	= new MTChoice[5];
		// Labels are MAX_DBU plus 6 per step; with the start value -48 they are -48, -42, -36, -30
		// and -24, and handleDbfsScaling rebuilds them when MAX_DBU changes.
		for(int i=0;i<5;i++){
			c.choices[i]	= new MTChoice((MAX_DBU+i*6)+LEX.GenericUnits[5],null,true);
		}
		x.put("aNoSignalThreshold_INFO",new MTParameter(c,22,true,2));		
		
		//test
		c = new MTChoiceInfo();
		c.name = LEX.GenericTitles[8];
		c.choices = lv;		
		x.put("aTestAES1_INFO",new MTParameter(c,22,true,2));
		x.put("aTestAES2_INFO",new MTParameter(c,22,true,2));		
		
		//level
		MTSliderInfo sl = new MTSliderInfo(LEX.GenericTitles[16],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
		MTParameter p = new MTParameter(sl,21,true,2);
		// The same MTParameter object is stored under both left keys, and another shared one under
		// both right keys.
		x.put("aLevelIn1L_INFO",p);
		x.put("aLevelIn2L_INFO",p);
		sl = new MTSliderInfo(LEX.GenericTitles[17],-96.0,12.0,0.5,10,0.0,LEX.GenericUnits[4]);
		p = new MTParameter(sl,21,true,2);
		x.put("aLevelIn1R_INFO",p);
		x.put("aLevelIn2R_INFO",p);
		
		//0dBFS Scaling
		c = new MTChoiceInfo();
		c.name =  LEX.GenericTitles[18];
		c.choices	= new MTChoice[25];
		// 25 choices for the values 0..24, the range kept by handleDbfsScaling and setDBFS.
		for(int i=0;i<25;i++){
			c.choices[i]	= new MTChoice(i+" "+LEX.GenericUnits[5],null,true);
		}		
		x.put("a0dBFSScaling_INFO",new MTParameter(c,22,true,2));		

		c = new MTChoiceInfo();
		c.name = LEX.GenericTitles[260];
		// Three choices for de-emphasis values 0..2. Slot 2 is filled before slot 1, so the index,
		// not the line order, decides which value each label stands for.
		c.choices = new MTChoice[3];
		c.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		c.choices[2] = new MTChoice(LEX.GenericKeys[266],null,true);
		c.choices[1] = new MTChoice(LEX.GenericKeys[75],null,true);
		x.put("aDeEmphAES1_INFO",new MTParameter(c,22,true,2));		
		x.put("aDeEmphAES2_INFO",new MTParameter(c,22,true,2));
		
		// Range 0..255 matches the unsigned byte produced by handleNoSignalDelay and the limits in
		// setNoSigDelay.
		sl = new MTSliderInfo(LEX.GenericTitles[25],0.0,255.0,1.0,10,15.0,LEX.GenericUnits[0]);
		p = new MTParameter(sl,21,true,2);
		x.put("aNSAlarmDelay_INFO",p);		
		// AES1 Status list
		ss		= new MTStatus[8];
		ss[0]		= new MTStatus(LEX.GenericKeys[180],null,1);
		ss[1]		= new MTStatus(LEX.GenericKeys[277],null,3);		
		ss[2]		= new MTStatus(LEX.GenericKeys[56],null,3);
		ss[3]		= new MTStatus(LEX.GenericKeys[278],null,3);
		ss[4]		= new MTStatus(LEX.GenericKeys[182],null,3);
		ss[5]		= new MTStatus(LEX.GenericKeys[183],null,3);
		ss[6]		= new MTStatus(LEX.GenericKeys[184],null,3);		
		ss[7]		= new MTStatus(LEX.GenericKeys[185],null,3);
		
		s = new MTStatusInfo();
		s.name = LEX.GenericKeys[268];
		s.status		= ss;
		x.put("aStatusAES1_INFO",new MTParameter(s,23,true,1));		

		s = new MTStatusInfo();
		s.name = LEX.GenericKeys[269];
		s.status		= ss;
		x.put("aStatusAES2_INFO",new MTParameter(s,23,true,1));		


		// Format AES1
		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[91];
		// Two entries for the format bit; slot 1 is set before slot 0, so check indices when
		// editing.
		ss = new MTStatus[2];		
		ss[1]		= new MTStatus(LEX.GenericKeys[188],null,1);
		ss[0]		= new MTStatus(LEX.GenericKeys[189],null,1);		
		s.status 	= ss;
		x.put("aFormatAES1_INFO",new MTParameter(s,23,true,1));
		x.put("aFormatAES2_INFO",new MTParameter(s,23,true,1));

		// AES Audio
		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[264];
		ss = new MTStatus[2];		
		ss[0]		= new MTStatus(LEX.GenericKeys[276],null,1);
		ss[1]		= new MTStatus("Data",null,1);		
		s.status 	= ss;
		x.put("aAESAudio1_INFO",new MTParameter(s,23,true,1));
		x.put("aAESAudio2_INFO",new MTParameter(s,23,true,1));
		
		// AES1 Mode/Data
		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[265];
		// Seven entries for codes 0..6 from handleAesModeData, which folds every raw value above 5
		// into 5 or 6.
		ss = new MTStatus[7];		
		ss[0]		= new MTStatus("N/I","N/I",1);
		ss[1]		= new MTStatus("Two Ch","2CH",1);
		ss[2]		= new MTStatus("One Ch","1CH",1);
		ss[3]		= new MTStatus("Pri/Sec","PRS",1);
		ss[4]		= new MTStatus("Stereo","STRO",1);
		ss[5]		= new MTStatus("MltiCh","MLTI",1);
		ss[6]		= new MTStatus("Other","OTHR",1);
		s.status 	= ss;
		x.put("aModeDataAES1_INFO",new MTParameter(s,23,true,1));
		x.put("aModeDataAES2_INFO",new MTParameter(s,23,true,1));

		// AES Emph
		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[155];
		// Four entries for the 0..3 result of getEmphVal.
		ss = new MTStatus[4];		
		ss[0]		= new MTStatus("N/I","N/I",1);
		ss[1]		= new MTStatus("No Emph.","NOEM",1);		
		ss[2]		= new MTStatus("50/15","5015",1);
		ss[3]		= new MTStatus("J.17","J.17",1);
		s.status 	= ss;
		x.put("aEmphAES1_INFO",new MTParameter(s,23,true,1));
		x.put("aEmphAES2_INFO",new MTParameter(s,23,true,1));	

		// Length
		s = new MTStatusInfo();
		s.name = "Length";
		// Ten entries for the 0..9 result of getLen.
		ss = new MTStatus[10];		
		ss[0]		= new MTStatus("N/I","N/I",1);
		ss[1]		= new MTStatus("16 Bits","16BT",1);
		ss[2]		= new MTStatus("17 Bits","17BT",1);
		ss[3]		= new MTStatus("18 Bits","18BT",1);		
		ss[4]		= new MTStatus("19 Bits","19BT",1);
		ss[5]		= new MTStatus("20 Bits","20BT",1);
		ss[6]		= new MTStatus("21 Bits","21BT",1);
		ss[7]		= new MTStatus("22 Bits","22BT",1);
		ss[8]		= new MTStatus("23 Bits","23BT",1);
		ss[9]		= new MTStatus("24 Bits","24BT",1);
		s.status 	= ss;
		x.put("aWordLenAES1_INFO",new MTParameter(s,23,true,1));
		x.put("aWordLenAES2_INFO",new MTParameter(s,23,true,1));	

		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[266];
		// Eleven entries for the 0..10 result of getSR; index 10 is the fallback for unlisted
		// codes.
		ss = new MTStatus[11];		
		ss[0]		= new MTStatus("N/I",null,1);
		ss[1]		= new MTStatus(LEX.GenericKeys[21],null,1);
		ss[2]		= new MTStatus(LEX.GenericKeys[188],null,1);
		ss[3]		= new MTStatus(LEX.GenericKeys[20],null,1);		
		ss[4]		= new MTStatus(LEX.GenericKeys[22],null,1);
		ss[5]		= new MTStatus(LEX.GenericKeys[187],null,1);
		ss[6]		= new MTStatus("24 kHz",null,1);		
		ss[7]		= new MTStatus("22.05 kHz",null,1);		
		ss[8]		= new MTStatus("192 kHz",null,1);
		ss[9]		= new MTStatus("176.4 kHz",null,1);
		ss[10]		= new MTStatus("User Defined",null,1);					
		s.status 	= ss;
		x.put("aSampleRateInAES1_INFO",new MTParameter(s,23,true,1));
		x.put("aSampleRateInAES2_INFO",new MTParameter(s,23,true,1));

		MTParamInfo stringInfo = new MTParamInfo(LEX.GenericTitles[23]);
		x.put("aCodedCharOrigOutAES1_INFO",new MTParameter(stringInfo,24,true,1));
		x.put("aCodedCharOrigOutAES2_INFO",new MTParameter(stringInfo,24,true,1));
		stringInfo = new MTParamInfo(LEX.GenericTitles[24]);
		x.put("aCodedCharDestOutAES1_INFO",new MTParameter(stringInfo,24,true,1));
		x.put("aCodedCharDestOutAES2_INFO",new MTParameter(stringInfo,24,true,1));

		c = new MTChoiceInfo();
		c.name = LEX.GenericTitles[28];
		c.choices = new MTChoice[2];
		c.choices[0] = new MTChoice(LEX.GenericKeys[32],null,true);
		c.choices[1] = new MTChoice(LEX.GenericKeys[33],null,true);
		x.put("dLoadFactory_INFO",new MTParameter(c,22,true,2));
		
		// The dLoadFactory value is published as 0; setParam handles writes to this key by
		// clearing the level setpoints and calling loadFactory.
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));

		s = new MTStatusInfo();
		s.name = LEX.GenericTitles[27];
		ss = new MTStatus[2];		
		ss[0]		= new MTStatus(LEX.GenericKeys[19],null,1);
		ss[1]		= new MTStatus(LEX.GenericKeys[18],null,2);					
		s.status 	= ss;
		x.put("dLocalConfig_INFO",new MTParameter(s,23,true,1));
		
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
		
		// Four entries for monitor values 0..3, in the same order as the names given to the
		// adapter in doExtraInit and the range checked by setMonitoring.
		c = new MTChoiceInfo();
		c.name = "Channel";
		c.choices = new MTChoice[4];
		c.choices[0] = new MTChoice("IN: AES1",null,true);
		c.choices[1] = new MTChoice("IN: AES2",null,true);
		c.choices[2] = new MTChoice("OUT: L&R 1",null,true);
		c.choices[3] = new MTChoice("OUT: L&R 2",null,true);		
		x.put("aSelMntr_INFO",new MTParameter(c,22,true,2));

		return x;
	}
	
	// - MessageReceived Handling ----------------------
	
	private boolean handleRearType(MTDensiteCommand message,HashMap exMap){
		// The first byte holds two fields: bits 3-4 feed the LED alarm and bits 0-1 are the rear
		// type. For example, 0x1A gives LED value 3 and rear type 2, published as dRearType 1.
		checkLedAlarm(cardLedAlarm,getLedNativeValue((message.message[0]>>3) & 0x03),exMap);
		int v = message.message[0] & 0x03;
		rearVal = v;
		exMap.put("dRearType",new MTParameter(new Integer(rearVal==0?0:(rearVal-1)),1,true,1));
		return true;
	}

	/**
	 * Bit i of the first byte is the mute state of output i. For example, 0x05 mutes outputs 0 and
	 * 2; only changed outputs are published and raise or clear their alarm.
	 */
	private boolean handleMute(MTDensiteCommand message,HashMap exMap){
		int val = 0;
		for(int i=0;i<4;i++){
			val = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
			if(mute[i] != val){
				mute[i] = val;
				if(i == 0){
					exMap.put("aMuteOut1L",new MTParameter(new Integer(val),1,true,1));
					dispatchAlarm(logID_Mute0,val);
				}
				else if(i == 1){
					exMap.put("aMuteOut1R",new MTParameter(new Integer(val),1,true,1));
					dispatchAlarm(logID_Mute1,val);
				}
				else if(i == 2){
					exMap.put("aMuteOut2L",new MTParameter(new Integer(val),1,true,1));
					dispatchAlarm(logID_Mute2,val);
				}
				else if(i == 3){
					exMap.put("aMuteOut2R",new MTParameter(new Integer(val),1,true,1));
					dispatchAlarm(logID_Mute3,val);
				}
			}
		}
		return true;
	}
	/**
	 * Uses the same bit layout as handleMute, but only updates the alarms; the combined input
	 * status is recomputed only once the rear type and overload bits are known.
	 */
	private boolean handleNoSignal(MTDensiteCommand message,HashMap exMap){
		int val = 0;
		for(int i=0;i<4;i++){
			val = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
			if(nsd[i] != val){
				nsd[i] = val;
				if(i == 0){
					dispatchAlarm(logID_NoSig0,val);
				}
				else if(i == 1){
					dispatchAlarm(logID_NoSig1,val);
				}
				else if(i == 2){
					dispatchAlarm(logID_NoSig2,val);
				}
				else if(i == 3){
					dispatchAlarm(logID_NoSig3,val);
				}
			}
		}		
		// ovld[0] set means at least one overload reply has come in, so getStatus never reads -1
		// overload values.
		if(rearVal != -1 && ovld[0] != -1){
			processInStatus(exMap);
		}
		return true;
	}

	/**
	 * Mirrors handleNoSignal for the overload bits and waits for the no-signal bits before
	 * computing status.
	 */
	private boolean handleOverload(MTDensiteCommand message,HashMap exMap){
		int val = 0;
		for(int i=0;i<4;i++){
			val = ((message.message[0] & (1 << i)) == 0) ? 0 : 1;
			if(ovld[i] != val){
				ovld[i] = val;
				if(i == 0){
					dispatchAlarm(logID_Ovld0,val);
				}
				else if(i == 1){
					dispatchAlarm(logID_Ovld1,val);
				}
				else if(i == 2){
					dispatchAlarm(logID_Ovld2,val);
				}
				else if(i == 3){
					dispatchAlarm(logID_Ovld3,val);
				}
			}
		}		
		if(rearVal != -1 && nsd[0] != -1){
			processInStatus(exMap);
		}
		return true;
	}
		
	/**
	 * Combines the no-signal and overload bits of input ch (outputs 0/1 for ch 0, outputs 2/3 for
	 * ch 1) into one code 0..9, indexing the aStatusIn status list. Rear type 3 overrides
	 * everything with 9. Both channels silent gives 3 whatever the overload bits; one silent
	 * channel gives 1 or 2, or 7 or 8 if the other channel overloads. Example: left silent, right
	 * overloaded gives 7.
	 */
	private int getStatus(int ch){

		if(rearVal == 3){
			return 9;
		}	
		
		int l_ns = ch == 0 ? nsd[0] : nsd[2];
		int r_ns = ch == 0 ? nsd[1] : nsd[3];
		int l_ov = ch == 0 ? ovld[0] : ovld[2];
		int r_ov = ch == 0 ? ovld[1] : ovld[3];
		
		int val = 0;
		if(l_ns == 0 && r_ns == 0){
			if(l_ov == 0 && r_ov == 0){
				val = 0;
			}			
			else if(l_ov == 1 && r_ov == 0){
				val = 4;
			}
			else if(l_ov == 0 && r_ov == 1){
				val = 5;
			}
			else{
				val = 6;
			}
		}
		else if(l_ns == 1 && r_ns == 0){
			if(r_ov == 1){
				val = 7;
			}
			else{
				val = 1;
			}
		}
		else if(l_ns == 0 && r_ns == 1){
			if(l_ov == 1){
				val = 8;
			}
			else{
				val = 2;
			}
		}							
		else{
			val = 3;
		}
	    return val;
	}
	
	/**
	 * Publishes each input code only when it changes, then recomputes the adapter signal status
	 * from the new values.
	 */
	private boolean processInStatus(HashMap exMap){
		int v = getStatus(0);
		if(status1Value != v){
			status1Value = v;
			exMap.put("aStatusIn1",new MTParameter(new Integer(v),1,true,1));
		}
		v = getStatus(1);
		if(status2Value != v){
			status2Value = v;
			exMap.put("aStatusIn2",new MTParameter(new Integer(v),1,true,1));
		}
		checkMSBStatus();
		return true;
	}

	/**
	 * A byte above 4 is reported as threshold 0, keeping the value inside the five-entry threshold
	 * choice list.
	 */
	private boolean handleNoSignalThreshold(MTDensiteCommand message,HashMap exMap){
		int val = message.message[0] > 4 ? 0 : message.message[0];
		
		if(nsdTH != val){
			nsdTH = val;
			exMap.put("aNoSignalThreshold",new MTParameter(new Integer(val),1,true,1));
		}
		return true;
	}
	private boolean handleNoSignalDelay(MTDensiteCommand message,HashMap exMap){
		int val = message.message[0];
		// Bytes are signed in Java, so 256 is added back to get 0..255; for example, byte -1
		// becomes 255.
		if(val < 0){
			val = 256+val;
		}
		if(nsdDelay != val){
			nsdDelay = val;
			exMap.put("aNSAlarmDelay",new MTParameter(new Integer(val),1,true,1));
		}
		return true;
	}

	
	/**
	 * Publishes the reported level and returns true only when it changed. The report is also
	 * compared with the setpoint in levels_s: a mismatch causes a re-send of the setpoint, and a
	 * locked pair pushes the partner's setpoint once this channel has confirmed twice. A reply
	 * that is not exactly two bytes is rejected.
	 */
	private boolean handleLevel(MTDensiteCommand message,HashMap exMap){

		byte[] m = message.message;
		if(m.length != 2){
			return false;
		}
		boolean ret = false;
		int sel = m[0] & 0x0f;
		int v = m[1];
		
		// The selector is expected to be 8..11; the index into the four-element arrays depends on
		// it.
		int idx = sel - 8;
		
		if(v < 0){
			v = 256+v;
		}
		
		if(levels[idx] != v){
			levels[idx]	= v;
			exMap.put(LVL_KEYS[idx],new MTParameter(new Integer(levels[idx]),1,true,1));
			ret = true;
		}
	
		// The first report after start-up or a factory load becomes the setpoint, so nothing is
		// re-sent for it.
		if(levels_s[idx] == -1){
			levels_s[idx] = levels[idx];
		}else{
			if(lock[idx/2] == 1){
				if(levels_s[idx] == levels[idx]){ // prima risposta valido
					if(rcvd[idx]){ //dopo 2 conferme setto il valore al canale associato
						// Partner index: 0 and 1 pair with each other, and so do 2 and 3.
						int oIdx = 0;
						if(idx != 0){
							if(idx == 1){
								oIdx = 0;
							}
							else if(idx == 2){
								oIdx = 3;
							}							
							else if(idx == 3){
								oIdx = 2;
							}							
						}
						else{
							oIdx = 1;
						}
						
						if(levels_s[oIdx] != levels[oIdx]){ //controllo che i valori siano nuovi
							byte[] msg = new byte[4];
							msg[0] = 0x00;
							msg[1] = (byte)0x9b;
							msg[2] = (byte)(oIdx+8);
							msg[3] = (byte)levels_s[oIdx];
							setCommand(0x9b,msg,LVL_KEYS[oIdx],false);					
						}
					}
					else{
						rcvd[idx] = true;
					}
				}
				else{
					rcvd[idx] = false;
				}
			}
			// The setpoint is re-sent at most 10 times in a row; if the card keeps reporting
			// another value, re-sending stops until a matching report resets the counter.
			if(levels_s[idx] == levels[idx]){ // stesso valore
				resendCounter[idx] = 0;
			}
			else if(resendCounter[idx] < 10){
				resendCounter[idx] = resendCounter[idx]+1;			
				byte[] msg = new byte[4];
				msg[0] = 0x00;
				msg[1] = (byte)0x9b;
				msg[2] = (byte)sel;
				msg[3] = (byte)levels_s[idx];
				setCommand(0x9b,msg,LVL_KEYS[idx],false);					
			}						
		}
		return ret;
	}

	/**
	 * Only the third byte of the reply is read: bit 0 is the test state of output 1 and bit 1 that
	 * of output 2, each published and sent to its tone alarm.
	 */
	private boolean handleTest(MTDensiteCommand message,HashMap exMap){
		int val = 0;
		val = ((message.message[2] & 0x01) == 0) ? 0 : 1;		
		if(test[0] != val){
			test[0] = val;
			exMap.put("aTestAES1",new MTParameter(new Integer(val),1,true,1));
			dispatchAlarm(logID_Tone0,val);
		}

		val = ((message.message[2] & 0x02) == 0) ? 0 : 1;
		if(test[1] != val){
			test[1] = val;
			exMap.put("aTestAES2",new MTParameter(new Integer(val),1,true,1));
			dispatchAlarm(logID_Tone1,val);
		}		
		return true;
	}
	
	/**
	 * Values outside 0..24 are reported as 0. A change also moves the threshold scale: MAX_DBU
	 * becomes the value minus 72, so 18 gives -54 and the labels -54, -48, -42, -36, -30, and the
	 * new aNoSignalThreshold_INFO is published with the value.
	 */
	private boolean handleDbfsScaling(MTDensiteCommand message,HashMap exMap){
		int val = message.message[0];
		if(val < 0 || val > 24){
			val = 0;
		}
		if(_0dbfs != val){
			_0dbfs = val;
			exMap.put("a0dBFSScaling",new MTParameter(new Integer(_0dbfs),1,true,1));
			val = _0dbfs - 72;
			if(MAX_DBU != val){
				MAX_DBU = val;
				
				MTChoiceInfo c = new MTChoiceInfo();
				c.name = LEX.GenericTitles[26];
				c.choices	= new MTChoice[5];
				for(int i=0;i<5;i++){
					c.choices[i]	= new MTChoice((MAX_DBU+i*6)+" "+LEX.GenericUnits[5],null,true);
				}	
				exMap.put("aNoSignalThreshold_INFO", new MTParameter(c,22,true,2));
			}
			
		}		
			
		return true;
	}	

	private boolean handleDeemph(MTDensiteCommand message,HashMap exMap){
		
		// The reply bytes are kept as the base for setDeemph, which changes one input's field and
		// sends the rest back unchanged.
		byteDeemph = message.message;
		// Field width 3 at column 0 is AES1 and column 1 is AES2; values outside 0..2 are
		// published as 0 to stay within the three choices.
		int val = DensiteByteParser.valueOfColumn(message.message,0,3,0);
		if(val < 0 || val > 2){
			val = 0;
		}
		if(deemph_val[0] != val){
			deemph_val[0] = val;
			exMap.put("aDeEmphAES1",new MTParameter(new Integer(val),1,true,1));
		}		
		val = DensiteByteParser.valueOfColumn(message.message,0,3,1);
		if(val < 0 || val > 2){
			val = 0;
		}
		if(deemph_val[1] != val){
			deemph_val[1] = val;
			exMap.put("aDeEmphAES2",new MTParameter(new Integer(val),1,true,1));
		}		

		return true;
	}
	
	// AES  Status
	private boolean handleAesStatus(MTDensiteCommand message,HashMap exMap){
		byte[] m = message.message;
		int idx = m[0];
		int v = 0;
		if(m[1] == 0){
			v = 0;
		}		
		else if((m[1] & 0x80) != 0){
			v = 7;
		}
		else if((m[1] & 0x40) != 0){
			v = 6;
		}
		else if((m[1] & 0x20) != 0){
			v = 5;
		}
		else if((m[1] & 0x10) != 0){
			v = 4;
		}
		else if((m[1] & 0x08) != 0){
			v = 4;
		}
		else if((m[1] & 0x04) != 0){
			v = 3;
		}
		else if((m[1] & 0x02) != 0){
			v = 2;
		}
		else if((m[1] & 0x01) != 0){
			v = 1;
		}
		if(aes_status[idx] != v){
			aes_status[idx] = v;
			MTParameter param	= new MTParameter(new Integer(v),1,true,1);
			exMap.put(idx == 0 ? "aStatusAES1" : "aStatusAES2",param);
			if(v==0){
				disableAllAlarms(idx, -1);
			}else{
				disableAllAlarms(idx, 7-v);
			}
		}			
		return true;
	}

	/**
	 * Clears every carrier alarm of input idx except column idxAlarm, then raises that one; -1
	 * clears all seven.
	 */
	private void disableAllAlarms(int idx, int idxAlarm){
		for(int i=0;i<7;i++){
			if(i != idxAlarm){
				dispatchAlarm(alarmsArlst[idx][i],0);
			}
		}
		if(idxAlarm != -1){
			dispatchAlarm(alarmsArlst[idx][idxAlarm],1);
		}
	}
	
	//AesFormatMode
	
	private boolean handleAesFormatMode(MTDensiteCommand message,HashMap exMap){
		// Bit 0 of each byte is input 1 and bit 2 is input 2; byte 0 gives the format and byte 1
		// the audio/data flag, both published as shared constants from
		// ServiceConstants.IntegerParams.
		int tmp = message.message[0] & 0x01;
		if(aes_format[0] != tmp){
			aes_format[0] = tmp;
			exMap.put("aFormatAES1",ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (message.message[0] & 0x04) == 0 ? 0 : 1;
		if(aes_format[1] != tmp){
			aes_format[1] = tmp;
			exMap.put("aFormatAES2",ServiceConstants.IntegerParams[tmp]);
		}		
		tmp = message.message[1] & 0x01;
		if(aes_mode[0] != tmp){
			aes_mode[0] = tmp;
			exMap.put("aAESAudio1",ServiceConstants.IntegerParams[tmp]);
		}
		tmp = (message.message[1] & 0x04) == 0 ? 0 : 1;		
		if(aes_mode[1] != tmp){
			aes_mode[1] = tmp;
			exMap.put("aAESAudio2",ServiceConstants.IntegerParams[tmp]);
		}		
		return true;
	}
	
	/**
	 * Reads a width-4 field at column 0 for AES1 and column 2 for AES2; raw 15 becomes 5 and any
	 * other value above 5 becomes 6, so the code fits the seven-entry mode list. Returns true if
	 * either input changed.
	 */
	private boolean handleAesModeData(MTDensiteCommand message,HashMap exMap){
	
		byte[] m = message.message;
		boolean ret = false;
		int v = DensiteByteParser.valueOfColumn(m,0,4,0);
		if(v == 15){
			v = 5;
		}	
		else if(v > 5){
			v = 6;
		}
		if(aesEncodVal[0] != v){
			aesEncodVal[0] = v;
			exMap.put("aModeDataAES1",ServiceConstants.IntegerParams[v]);
			ret = true;
		}
		
		v = DensiteByteParser.valueOfColumn(m,0,4,2);
		if(v == 15){
			v = 5;
		}			
		else if(v > 5){
			v = 6;
		}
		if(aesEncodVal[1] != v){
			aesEncodVal[1] = v;
			exMap.put("aModeDataAES2",ServiceConstants.IntegerParams[v]);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Only raw values 4, 6 and 7 have their own code (1, 2, 3); every other raw value gives 0.
	 */
	private int getEmphVal(int v){
		if(v == 4){
			return 1;
		}
		else if(v == 6){
			return 2;
		}
		else if(v == 7){
			return 3;
		}
		return 0;
	}
	
	/**
	 * Reads a width-3 field at column 0 for AES1 and column 2 for AES2 and publishes the changed
	 * codes; returns true if either changed.
	 */
	private boolean handleAesEmph(MTDensiteCommand message,HashMap exMap){
		byte[] m = message.message;
		boolean ret = false;
		int v = getEmphVal(DensiteByteParser.valueOfColumn(m,0,3,0));
		if(aesEmphVal[0] != v){
			aesEmphVal[0] = v;
			exMap.put("aEmphAES1",new MTParameter(new Integer(aesEmphVal[0]),1,true,1));
			ret = true;
		}
		v = getEmphVal(DensiteByteParser.valueOfColumn(m,0,3,2));
		if(aesEmphVal[1] != v){
			aesEmphVal[1] = v;
			exMap.put("aEmphAES2",new MTParameter(new Integer(aesEmphVal[1]),1,true,1));
			ret = true;
		}
		return ret;
	}


	/**
	 * Reads two width-3 fields of one input; the first chooses the table for the second. With the
	 * first field not 0 or 2, a second field of 5 gives 9, otherwise 5; a second field above 5
	 * gives 0 in both tables.
	 */
	private int getLen(byte[] b,int idx){
		int v1 = DensiteByteParser.valueOfColumn(b,0,3,idx);
		int v2 = DensiteByteParser.valueOfColumn(b,3,3,idx);
		int ret = 0;
		if(v1 != 0x00 && v1 != 0x02){
			switch(v2){
				case 0: ret = 0; break;
				case 1: ret = 8; break;
				case 2: ret = 7; break;
				case 3: ret = 6; break;
				case 4: ret = 5; break;
				case 5: ret = 9; break;
			}
		}
		else{
			switch(v2){
				case 0: ret = 0; break;
				case 1: ret = 4; break;
				case 2: ret = 3; break;
				case 3: ret = 2; break;
				case 4: ret = 1; break;
				case 5: ret = 5; break;
			}			
		}
		return ret;
	}
	
	/**
	 * Column 0 is AES1 and column 2 is AES2, as in the other channel-status handlers; returns true
	 * if either length changed.
	 */
	private boolean handleAesWordLength(MTDensiteCommand message,HashMap exMap){
		
		byte[] m = message.message;
		boolean ret = false;
		int v = getLen(m,0);
		if(aesLenVal[0] != v){
			aesLenVal[0] = v;
			exMap.put("aWordLenAES1",new MTParameter(new Integer(aesLenVal[0]),1,true,1));
			ret = true;
		}
		v = getLen(m,2);
		if(aesLenVal[1] != v){
			aesLenVal[1] = v;
			exMap.put("aWordLenAES2",new MTParameter(new Integer(aesLenVal[1]),1,true,1));
			ret = true;
		}
		return ret;
	}


	/**
	 * A non-zero width-2 field at column offset 0 is returned as it is; when it is 0, the width-4
	 * field after it is mapped through the table, and unlisted values give 10. For example, 0 then
	 * 12 gives 8.
	 */
	private int getSR(byte[] b,int idx){
		int v1 = DensiteByteParser.valueOfColumn(b,0,2,idx);
		int v2 = DensiteByteParser.valueOfColumn(b,2,4,idx);
		int ret = 0;
		if(v1 == 0){
			switch(v2){
				case 0: ret = 0; break;
				case 4: ret = 4; break;
				case 5: ret = 5; break;
				case 8: ret = 6; break;
				case 9: ret = 7; break;
				case 12: ret = 8; break;
				case 13: ret = 9; break;
				default: ret = 10; break;
			}
		}
		else{
			ret = v1;
		}
		
		return ret;
	}

	/**
	 * Publishes the changed sample-rate codes for both inputs and returns true if either changed.
	 */
	private boolean handleAesSampleRate(MTDensiteCommand message,HashMap exMap){
		byte[] m = message.message;
		boolean ret = false;
		
		
		int v = getSR(m,0);
		if(aesSRVal[0] != v){
			aesSRVal[0] = v;
			exMap.put("aSampleRateInAES1",new MTParameter(new Integer(aesSRVal[0]),1,true,1));
			ret = true;
		}
		v = getSR(m,2);				
		if(aesSRVal[1] != v){
			aesSRVal[1] = v;
			exMap.put("aSampleRateInAES2",new MTParameter(new Integer(aesSRVal[1]),1,true,1));
			ret = true;
		}
		
		return ret;
	}



	/**
	 * Needs at least 12 bytes: bytes 0-3 become the AES1 text and bytes 8-11 the AES2 text, each
	 * byte cast to a char; bytes 4-7 are not read here.
	 */
	private boolean handleCodedCharOrig(MTDensiteCommand message,HashMap exMap){
		byte b[] = message.message;
		if(orig[0] != b[0] || orig[1] != b[1] || orig[2] != b[2] || orig[3] != b[3]){
			orig[0] = b[0];
			orig[1] = b[1];
			orig[2] = b[2];
			orig[3] = b[3];
			char[] c = new char[]{(char)b[0],(char)b[1],(char)b[2],(char)b[3]};
			exMap.put("aCodedCharOrigOutAES1",new MTParameter(new String(c),4,true,2));	
		}
		
		if(orig[4] != b[8] || orig[5] != b[9] || orig[6] != b[10] || orig[7] != b[11]){
			orig[4] = b[8];
			orig[5] = b[9];
			orig[6] = b[10];
			orig[7] = b[11];
			char[] c = new char[]{(char)b[8],(char)b[9],(char)b[10],(char)b[11]};
			exMap.put("aCodedCharOrigOutAES2",new MTParameter(new String(c),4,true,2));	
		}
		
		return true;
	}		

	/**
	 * Same layout and change check as handleCodedCharOrig, using the dest cache.
	 */
	private boolean handleCodedCharDest(MTDensiteCommand message,HashMap exMap){
		byte b[] = message.message;
		if(dest[0] != b[0] || dest[1] != b[1] || dest[2] != b[2] || dest[3] != b[3]){
			dest[0] = b[0];
			dest[1] = b[1];
			dest[2] = b[2];
			dest[3] = b[3];
			char[] c = new char[]{(char)b[0],(char)b[1],(char)b[2],(char)b[3]};
			exMap.put("aCodedCharDestOutAES1",new MTParameter(new String(c),4,true,2));	
		}
		
		if(dest[4] != b[8] || dest[5] != b[9] || dest[6] != b[10] || dest[7] != b[11]){
			dest[4] = b[8];
			dest[5] = b[9];
			dest[6] = b[10];
			dest[7] = b[11];
			char[] c = new char[]{(char)b[8],(char)b[9],(char)b[10],(char)b[11]};
			exMap.put("aCodedCharDestOutAES2",new MTParameter(new String(c),4,true,2));	
		}
		
		return true;
	}

	////////// - SetParam ---------
	
	protected void setParam(Object paramID,String type,Object val){
		synchronized(serviceCommands){
			Object x = serviceCommands.get(paramID);
			if(x != null){
				Method m = (Method) x;
				try{
					m.invoke(this,new Object[]{type,val});
				}catch(Exception e){e.printStackTrace();}
				return;				
			}
			String key = paramID.toString();
			if(key.equalsIgnoreCase("dLoadFactory")){
				levels_s[0]	= -1 ;
				levels_s[1]	= -1 ;
				levels_s[2]	= -1 ;
				levels_s[3]	= -1 ;
				loadFactory(key,type,val);		
			}
			else if(key.equalsIgnoreCase("aSelMntr")){
				setMonitoring(val,type);
			}
		}
	}

	
	//SELECT MONITORING
	
	private void setMonitoring(Object val,String type){
		// Values are limited to 0..3; a result of Integer.MAX_VALUE is treated as nothing to send.
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),monitorSelectionVal,0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte msg[] 	= new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte)v;
		setCommand(0x1002,msg,"aSelMntr",false);				
	}

	//MUTE
	
	private void setMute_0(String type,Object value){
		setMute(0,"aMuteOut1L",type,value);
	}
	
	private void setMute_1(String type,Object value){
		setMute(1,"aMuteOut1R",type,value);
	}

	private void setMute_2(String type,Object value){
		setMute(2,"aMuteOut2L",type,value);
	}

	private void setMute_3(String type,Object value){
		setMute(3,"aMuteOut2R",type,value);
	}

	
	/**
	 * Sends one byte of mute bits built from v and the cached mute values: -1 entries in v are
	 * left to the cache. While the pair is locked, both outputs of the pair get the new value.
	 * Example: idx 1, lock[0]=1 and val 1 give v {1,1,-1,-1}.
	 */
	private void setMute(int idx,String key,String type,Object value){
		int val = DensiteByteParser.getNewIntVal(type,((Integer)value).intValue(),mute[idx],0,1);
			if(val == Integer.MAX_VALUE){
			return;
		}
		int[] v = new int[]{-1,-1,-1,-1};
		if(idx == 0 || idx == 1){
			if(lock[0] == 1){
				if(val == 1){
					v[0] = 1;
					v[1] = 1;
				}
				else{
					v[0] = 0;
					v[1] = 0;
				}
			}
			else{
				v[idx] = val;
			}			
		}
		else{
			if(lock[1] == 1){
				if(val == 1){
					v[2] = 1;
					v[3] = 1;
				}
				else{
					v[2] = 0;
					v[3] = 0;
				}
			}
			else{
				v[idx] = val;
			}
		}
		byte msg[] 	= new byte[3];
		msg[0] = 0x00;
		msg[1] = 0x72;
		msg[2] = DensiteByteParser.fillByte(v,mute);
		setCommand(0x72,msg,key,false);			
	}
	
	/**
	 * Sends the 0dBFS value 0..24; the reply through handleDbfsScaling updates the cache and
	 * threshold labels.
	 */
	private void setDBFS(String type,Object val){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),_0dbfs,0,24);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg	= new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte) 0xb7;
		msg[2] = (byte) v;
		setCommand(0xb7,msg,"a0dBFSScaling",false);
	}

	private void setTest_0(String type,Object val){
		setTest(0,val,type,"aTestAES1");
	}

	private void setTest_1(String type,Object val){
		setTest(1,val,type,"aTestAES2");
	}

	/**
	 * Only entry idx of t is set, so the other output's bit comes from the cached test values; the
	 * byte goes after two zero bytes.
	 */
	private void setTest(int idx,Object val,String type,String key){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),test[idx],0,1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		
		int[] t = new int[]{-1,-1};
		t[idx] = v;
		byte msg[] 	= new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xb4;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = DensiteByteParser.fillByte(t,test);
		setCommand(0xb4,msg,key,false);			
	}
	
		
	private void setLevel_0(String type,Object val){
		setLevel(0,val,type,"aLevelIn1L");
	}
	private void setLevel_1(String type,Object val){
		setLevel(1,val,type,"aLevelIn1R");
	}
	private void setLevel_2(String type,Object val){
		setLevel(2,val,type,"aLevelIn2L");
	}
	private void setLevel_3(String type,Object val){
		setLevel(3,val,type,"aLevelIn2R");
	}


	
	/**
	 * Stores the new setpoint before sending, so handleLevel keeps re-sending it until the card
	 * reports it. If the pair is locked, the partner is set to this value plus the stored offset,
	 * clamped to 0..216, and the offset is reset to what was really applied. Example: v 210 with
	 * offset 10 on idx 0 gives partner 216 and new offset 6.
	 */
	private void setLevel(int idx,Object val,String type,String key){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),levels_s[idx],0,216,15);
		if(v == Integer.MAX_VALUE){
			return;
		}
		levels_s[idx] = v;
		
		byte[] msg = new byte[4];
		msg[0] = 0x00;
		msg[1] = (byte) 0x9b;
		msg[2] = (byte) (idx+8);
		msg[3] = (byte) v;
		rcvd[idx] = false;
		setCommand(0x9b,msg,key,false);		
		int otherIndex = 0;
		int v2 = 0;
		// An unlocked pair stops after the single write.
		if( (idx == 0 || idx == 1) && lock[0] == 0){
			return;
		}else if((idx == 2 || idx == 3) && lock[1] == 0){
			return;
		}
		if(idx == 0 || idx == 1){
			if(idx == 0){
				otherIndex = 1;
				v2 = v + diffLevels[0];
				if(v2 < 0){
					v2 = 0;
				}
				else if(v2 > 216){
					v2 = 216;
				}
				diffLevels[0] = v2-v;
				key = "aLevelIn1R";
			}
			else{
				otherIndex = 0;
				v2 = v - diffLevels[0];
				if(v2 < 0){
					v2 = 0;
				}
				else if(v2 > 216){
					v2 = 216;
				}
				diffLevels[0] = v-v2;
				key = "aLevelIn1L";
			}		
		}
		else{
			if(idx == 2){
				otherIndex = 3;
				v2 = v + diffLevels[1];
				if(v2 < 0){
					v2 = 0;
				}
				else if(v2 > 216){
					v2 = 216;
				}
				diffLevels[1] = v2-v;
				key = "aLevelIn2R";
			}
			else{
				otherIndex = 2;
				v2 = v - diffLevels[1];
				if(v2 < 0){
					v2 = 0;
				}
				else if(v2 > 216){
					v2 = 216;
				}
				diffLevels[1] = v-v2;
				key = "aLevelIn2L";
			}			
			
		}
		levels_s[otherIndex] = v2;
		
		msg = new byte[4];
		msg[0] = 0x00;
		msg[1] = (byte) 0x9b;
		msg[2] = (byte) (otherIndex+8);
		msg[3] = (byte) v2;
		rcvd[otherIndex] = false;
		setCommand(0x9b,msg,key,false);		
	}
	
	//LOCK 
	
	private void getLock_0(String type,Object value){
		getLock(0,type,value);
	}
	private void getLock_1(String type,Object value){
		getLock(1,type,value);
	}

	/**
	 * Lock is held only in this service: it is stored in ServiceStateTable and proxies are
	 * notified, but no command goes to the card. Locking captures the current right minus left
	 * offset from the reported levels, for example 110 - 100 = 10.
	 */
	private void getLock(int idx,String type,Object value){
		int val = DensiteByteParser.getNewIntVal(type,((Integer)value).intValue(),lock[idx],0,1);
		if(val == Integer.MAX_VALUE){
			return;
		}		
		MTParameter param	= new MTParameter(new Integer(val),1,true,2);
		synchronized(ServiceStateTable){
			ServiceStateTable.put(idx == 0 ? "aLockIn1" : "aLockIn2",param);
		}		
		lock[idx] = val;
		notifyProxy();
		if(val == 1){
			if(idx == 0){
				diffLevels[0] = levels[1] - levels[0];
			}
			else{
				diffLevels[1] = levels[3] - levels[2];
			}
		}
	}

	
	/**
	 * Sends the threshold index 0..4, which selects one of the five choices built from MAX_DBU.
	 */
	private void setNsdThreshold(String type,Object value){
		int val = DensiteByteParser.getNewIntVal(type,((Integer)value).intValue(),nsdTH,0,4);
		if(val == Integer.MAX_VALUE){
			return;
		}		
		byte msg[] 	= new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte)0x8a;
		msg[2] = (byte)val;
		setCommand(0x8a,msg,"aNoSignalThreshold",false);	
	}
	/**
	 * Sends the delay as one byte 0..255.
	 */
	private void setNoSigDelay(String type,Object value){
		int val = DensiteByteParser.getNewIntVal(type,((Integer)value).intValue(),nsdDelay,0,255,15);
		if(val == Integer.MAX_VALUE){
			return;
		}			
		 byte msg[] 	= new byte[3];
		 msg[0] = 0x00;
		 msg[1] = (byte)0x8d;
		 msg[2] = (byte)val;
		 setCommand(0x8d,msg,"aNSAlarmDelay",false);	
	}
	
	private void setDeemph_0(String type,Object value){
		setDeemph(0,value,type,"aDeEmphAES1");
	}
	private void setDeemph_1(String type,Object value){
		setDeemph(1,value,type,"aDeEmphAES2");
	}
	/**
	 * Writes the new value into byteDeemph at column idx and sends the first three bytes, so the
	 * other input's setting is sent back unchanged. byteDeemph must already be filled by a 0xb9
	 * reply.
	 */
	private void setDeemph(int idx,Object val,String type,String key){
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),deemph_val[idx],0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		DensiteByteParser.setValueToColumn(byteDeemph,0,3,idx,v);
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xba;
		msg[2] = byteDeemph[0];
		msg[3] = byteDeemph[1];
		msg[4] = byteDeemph[2];
		setCommand(0xba,msg,key,false);		
	}
	
	//MONITORING SELECTION
	private boolean handleMonitorSelection(MTDensiteCommand message,HashMap exMap){
		
		if(monitorSelectionVal != message.message[0]){
			monitorSelectionVal = message.message[0];
			exMap.put("aSelMntr",ServiceConstants.IntegerParams[monitorSelectionVal]);
			
			updateSrcSelection();
		}
		return true;
	}
	
	/////////////////
	// MSBRelationInterface implementation
	public JoinManager	getJoinManager()	{ return joinManager; }
	
	/**
	 * Reports whether all initial data has arrived; several adapter updates below are skipped
	 * until it is true.
	 */
	public boolean isServiceInitialized(){
		return allDataReady;
	}
	
	/**
	 * The adapter gets the monitor selection and is started only after the base post-init step,
	 * and only when majorVersion is above 1; the alarm handler is started for every version.
	 */
	protected void	processPostInit()	{
		super.processPostInit();
		if(majorVersion>1){
			msbAdapter.initializeParameters_Command(monitorSelectionVal);
			msbAdapter.initAdapter();
			
			checkMSBStatus();
		}
		
		initServiceAlarmHandler( data.token, alarmGrp );
	}
	
	/**
	 * Changes before initialization are skipped, since processPostInit gives the adapter the
	 * current selection then.
	 */
	private void updateSrcSelection(){
		if (!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
		checkMSBStatus();
	}
	
	/**
	 * Passes the latest msbStatus to the adapter, only after initialization and only for
	 * majorVersion above 1.
	 */
	protected void processSignal(){
		if(majorVersion>1){
			if (!allDataReady) return;
			msbAdapter.signalStatusChanged(msbStatus);
		}
	}

	public void setRelationListener(MSBRelationListener rtl){msbAdapter.setRelationListener(rtl);}
	
	public String 				getToken()									{return msbAdapter.getToken();}
	public MSBRelationData		getMSBRelationData()						{return msbAdapter.getMSBRelationData();}

	public MSBRelationCommand	getMSBRelationCommand(HashMap viewList)		{return msbAdapter.getMSBRelationCommand(viewList);}
	/**
	 * For majorVersion above 1, a command for another valid channel (0..3) first switches the
	 * card's monitor selection and returns null; the reply then updates the adapter through
	 * handleMonitorSelection. A command for the current channel, or with a source outside 0..3,
	 * goes to the adapter.
	 */
	public HashMap				setMSBRelationCommand(MSBRelationCommand command) {
	  if (majorVersion>1){
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		if ((src == monitorSelectionVal) || ((src < 0) || (src > 3))){
		  return msbAdapter.setMSBRelationCommand(command);
	  } else {
		  byte msg[] = new byte[3];
		  msg[0] = 0x10;
		  msg[1] = 0x02;
		  msg[2] = (byte)src;
		  setCommand(0x1002,msg,"aSelMntr",false);
		  return null;
		}
	  } else {
		  return msbAdapter.setMSBRelationCommand(command);
	  }
	}
	public boolean isPersistanceRequired(){return msbAdapter.isPersistanceRequired();}
	/**
	 * Lets the adapter write its attributes first, then the base service writes its own and
	 * returns the result.
	 */
	protected boolean writeServiceAttributes(PersistentData state){msbAdapter.writeServiceAttributes(state);return super.writeServiceAttributes(state);}
	
	/**
	 * Cleans up and drops the adapter before the base stop, so the delegating methods must not be
	 * called after this.
	 */
	public void stopCommand(){
		msbAdapter.cleanUp();msbAdapter = null;
		super.stopCommand();
	}
	/**
	 * Needs the monitor selection and both input codes. Channels 0 and 2 follow input 1 and
	 * channels 1 and 3 follow input 2; any non-zero code sets msbStatus, so monitor 2 with
	 * status1Value 3 gives true.
	 */
	private void checkMSBStatus(){
		if (monitorSelectionVal == -1 || status1Value ==-1 || status2Value == -1){
			return;
		}
		if (monitorSelectionVal == 0 || monitorSelectionVal == 2){
			msbStatus = status1Value > 0;
		} else {
			msbStatus = status2Value > 0;
		}
		processSignal();
	}
}
