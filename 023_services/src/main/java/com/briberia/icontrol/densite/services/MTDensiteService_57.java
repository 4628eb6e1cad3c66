/*
 * Runs the control side of one video/audio card service: it builds the descriptions the user
 * interface shows for each parameter, sends a fixed list of query commands when it starts, and
 * decodes each reply by opcode into cached fields. Each decoded change is put into the caller's
 * exMap and may raise an alarm. User SET requests reach setParam, which looks up a setter in the
 * serviceCommands map by reflection. Each setter combines the requested value with the last raw
 * byte cached from the card and sends one command through setCommand. The monitor selection and
 * signal status are forwarded to an AES_MSBAdapter once allDataReady is set, and the adapter
 * answers the MSB relation interface calls.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1842_0057Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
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
 * Most cached card values start at -1, so the first reply of each kind always differs from the
 * cache and gets published. Later replies publish only the fields that changed.
 */
public class MTDensiteService_57 extends MTDensiteCardService2 implements AMX1842_0057Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener{
	static Logger log = Logger.getLogger(MTDensiteService_57.class);
	
	/**
	 * processInputStatus compares the whole format byte with entries 0 to 10 of this table. The
	 * matching position is also the index into the "avStatusIn_INFO" status list. For example, a
	 * byte equal to 0x21 matches entry 0 and gives status 0, "720p50".
	 */
	private static final int FORMATS_MASKS[] = new int[] {0x21, 0x29, 0x2d, 0x81, 0x83, 0x85, 0x87, 0x89, 0x8b, 0x95, 0x97, 0xd3, 0xc9};
	private static final String HD_FORMAT_STR = "HD";
	
	/**
	 * Parameter keys passed to sendProcMessage when a level change is sent for AES input 0 to 3,
	 * one key per input.
	 */
	private static final String[] AES_PROC_KEYS = new String[] {"AES1_PROC", "AES2_PROC", "AES3_PROC", "AES4_PROC"};
	
	private static final int FORMAT_525 = 0;
	private static final int FORMAT_625 = 1;
	
	/**
	 * Shared by every instance and filled once by the static initializer. getParamInfos copies it
	 * into a new map on each call, so callers never add entries to it.
	 */
	private static HashMap staticMap = new HashMap();
	
	/**
	 * Stays -1 until the first format reply. After that it is 1 when the signal bit is 0 and 0
	 * when the bit is 1. processSignal reports a signal error to the adapter only when it is 1.
	 */
	private int logID_InputErrorStatus = -1;
	/**
	 * Low two bits of the rear status reply. processInputStatus treats 3 as "no rear".
	 */
	private int rearVal = -1;
	/**
	 * Defaults to 525 so that handleTcLine and setTC_Line have a line offset (10) before any
	 * format reply arrives.
	 */
	private int inFormat_SD = FORMAT_525;
	
	/**
	 * Last input status index published under "avStatusIn". It starts at -1 so the first computed
	 * status always triggers the SD/HD and delay updates.
	 */
	private int format_IN = -1;
	/**
	 * Bit 0 of the format reply. Both processInputStatus and the input error alarm read it.
	 */
	private int signalPres = -1;
	/**
	 * Whole raw format byte, kept for the format table lookup in processInputStatus.
	 */
	private byte formatByte;
	
	/**
	 * One mute flag per AES input, taken from bits 0 to 3 of the mute reply.
	 */
	private int muteVal[] = new int[] {-1, -1, -1, -1};
	/**
	 * Last raw mute byte. setMute changes only its own bit in it, so the other three inputs keep
	 * their current mute state.
	 */
	private byte muteByte;
	
	/**
	 * Swap flags per AES input. swapByte plays the same role for setSwap that muteByte plays for
	 * setMute.
	 */
	private int swapVal[] = new int[] {-1, -1, -1, -1};
	private byte swapByte;
	
	/**
	 * testVal is the second byte of the video test reply. embedAudVal and autoBlackVal hold their
	 * raw reply values.
	 */
	private int testVal = -1;
	private int embedAudVal = -1;
	private int autoBlackVal = -1;
	
	/**
	 * Group source choice index 0 to 3 for each of the four audio groups, after the remapping in
	 * handleAesInSource.
	 */
	private int aesInSourceVal[] = new int[] {-1, -1,-1,-1};
	
	/**
	 * Raw 5-bit DVITC line number, LTC insertion bit 6 and duplicate bit 5 of the 0x1A07 reply.
	 * setTC_Line packs all three into one byte again.
	 */
	private int dvitcLine = -1;
	private int embedLTC = -1;
	private int dvticDuplicate = -1;
	
	/**
	 * Raw card delay step, 0 to 6. With a progressive format it is shown and set in whole-frame
	 * steps of two.
	 */
	private int audioDelayVal = -1;
	/**
	 * Choice index 0 to 3. The card value is twice this number: handleLtcDelay divides it and
	 * setLtcDelay multiplies it.
	 */
	private int ltcDelayVal = -1;
	private int audioGrpPres[] = new int[] {-1, -1,-1,-1};
	private int ltcInVal = -1;
	
	/**
	 * testAesVal holds bits 0 to 3 of the AES test byte. testAesByte starts at -1 so handleTest
	 * can tell that no AES test reply has arrived yet. processLogTest treats any nonzero byte as
	 * an audio test.
	 */
	private int testAesVal[] = new int[] {-1, -1, -1, -1};
	private byte testAesByte = -1;
	
		
	
	/**
	 * Combined test state 0 to 3, matching the "dVidAudTest_INFO" list: off, video, tone, or both.
	 */
	private int avTestVal = -1;
	/**
	 * Per-input status values decoded from the AES status replies. Each one indexes the matching
	 * "_INFO" status list built in initStaticMap.
	 */
	private int aesFormatVal[] = new int[] {-1, -1, -1, -1};
	private int aesEncodVal[] = new int[] {-1, -1, -1, -1};
	private int aesEmphVal[] = new int[] {-1, -1, -1, -1};
	private int aesLenVal[] = new int[] {-1, -1, -1, -1};
	private int aesPresence[] = new int[] {-1, -1, -1, -1};
	private int aesEnAudioVal[] = new int[] {-1, -1, -1, -1};
	/**
	 * Also the channel source given to msbAdapter, both at post-init and on every change.
	 */
	private int monitorSelectionVal = -1;
	private int tcLoopVal = -1;
	private int rs422EmbedVal = -1;
	private int rs422RateVal = -1;
	private int rs422ParityVal = -1;
	/**
	 * Two GPI insertion bits. setGPI rebuilds the byte from the cached partner bit.
	 */
	private int gpiEmbedVal[] = new int[] {-1, -1};
	/**
	 * aesSRConvVal holds bits 0 to 3 of the sample-rate converter reply. aesSRByte is the raw byte
	 * that setSRConv edits one bit at a time.
	 */
	private int aesSRConvVal[] = new int[] {-1, -1, -1, -1};
	private byte aesSRByte;
	
	
	private byte _1A06Byte; //used in embed types processing
	
	/**
	 * Holds the monitor source, signal status and relation data for the MSB relation methods
	 * below. stopCommand sets it to null.
	 */
	private AES_MSBAdapter msbAdapter;
	/**
	 * Preset slot 0 to 4, sent as the third byte of the load and save config commands. setUserMode
	 * only changes it locally.
	 */
	private int userMode = 0;
	/**
	 * Reported by getLoad_V. It is true only between publishing "loading" and sending the card
	 * command, so the state table shows 1 at first and 0 after waitAndSend.
	 */
	private boolean isLoaded;
	/**
	 * Monitor that waitAndSend waits on for at most 1000 ms. It is private and no code here calls
	 * notify on it, so each wait lasts the full second unless the thread is interrupted.
	 */
	private Object syncWait = new Object();
	
	/**
	 * Shared by loadFactory, loadConfig and saveConfig. A second request of any of the three
	 * within 1000 ms of the last accepted one is dropped.
	 */
	private long lastPresetTime;
	
	//audio processing
	private HashMap serviceCommands = new HashMap(); //defined for definition of operations performed for followong codes of messages
	/**
	 * True while the input status is one of the progressive indices listed in
	 * checkProgressifFormat. It switches the global delay between a 7-step and a 4-step choice
	 * list.
	 */
	private boolean delayProgressif = false;
	
	/**
	 * Last 0x1241 reply per AES input. Byte 1 is the first channel level, byte 2 the second, and
	 * byte 3 holds the flags: bit 4 lock, bit 1 first channel phase, bit 0 second channel phase.
	 * The rows start as zeros, so a setter used before any reply sends zero levels and flags.
	 */
	private byte[][] AES_PROC = new byte[4][4];
	/**
	 * One level helper per channel. Channels 2i and 2i+1 belong to AES input i. setParameterValue
	 * clamps the linked channel to 0 to 216.
	 */
	private	GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[8];
	/**
	 * ap_Lock is the lock bit per AES input. diff_val is the first-channel level minus the
	 * second-channel level, captured when the lock turns on. ap_invert is the phase bit per
	 * channel.
	 */
	private int ap_Lock[] = new int[] {-1, -1, -1, -1};
	private int diff_val[] = new int[4];
	private int ap_invert[] = new int[] {-1, -1, -1, -1, -1, -1, -1, -1};
	
	//log keys
	private OverallStatusSupportedAlarm logID_InputError;
	/**
	 * Alarm objects built by initAlarms. Each one is keyed by the parameter whose state it
	 * follows, and the reply handlers pass them to dispatchAlarm.
	 */
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_Test_V;
	private OverallStatusSupportedAlarm logID_TestAudioAES[] = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_Grps[] = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_AES[] = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_Mute[] = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_LtcIn;
	
	static {
		// Runs once per class load, so every instance shares the same descriptive entries.
		initStaticMap();
	}
	
	/**
	 * Registers one reflected setter per parameter key in serviceCommands, which setParam reads.
	 * Every setter takes (String type, Object val), matching the params array. Any exception, such
	 * as a missing method name, is printed and skips all registrations after it. The eight level
	 * helpers are created afterwards and report back through setParameterValue.
	 */
	public MTDensiteService_57() throws RemoteException{
		super();
		log.info("Service AMX-1841 ID 32 Started");
		msbAdapter = new AES_MSBAdapter(this);
		
		try{
			Class params[] = new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
			// AES-indexed keys map to setters with suffixes _0 to _3. Index i of each key array
			// must match the setter suffix i.
			for (int i = 0; i < 4; i++){
				registerHandler(serviceCommands, AUD_MUTE_AES[i], "setMute_" + i, params);
				registerHandler(serviceCommands, AUD_SWAP_AES[i], "setSwap_" + i, params);
				registerHandler(serviceCommands, AUD_ASSIGN_GRP[i], "setAssignGrp_" + i, params);
				registerHandler(serviceCommands, AUD_TEST_AES[i], "setTestAes_" + i, params);
				registerHandler(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], "setSRConv_" + i, params);
			}
			
			//----------------
			registerHandler(serviceCommands, "vTest", "setTest", params);
			registerHandler(serviceCommands, "aEmbedType", "setAudioEmbed", params);
			registerHandler(serviceCommands, "vAutoBlack", "setAutoBlack", params);
			registerHandler(serviceCommands, "dLtcEmbed", "setTC_Inserion", params);
			registerHandler(serviceCommands, "dDVITCLine", "setTC_Line", params);
			registerHandler(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", params);
						
			registerHandler(serviceCommands, "aGlobalDelay", "setAudioDelay", params);
			registerHandler(serviceCommands, "dLtcAtcDelay", "setLtcDelay", params);
			
			registerHandler(serviceCommands, "aSelMntr", "setMonitorSelection", params);
			registerHandler(serviceCommands, "aTCLoopTest", "setTCLoop", params);
			registerHandler(serviceCommands, "aRs422Embed", "setRS422Embed", params);
			registerHandler(serviceCommands, "aRs422BaudRate", "setRS422Rate", params);
			registerHandler(serviceCommands, "aRs422Parity", "setRS422Parity", params);
			registerHandler(serviceCommands, "dGPIEmbed1", "setGPI_0", params);
			registerHandler(serviceCommands, "dGPIEmbed2", "setGPI_1", params);
			
			registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
			registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
			registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);
			//audio processing handlers registration
			for (int i = 0; i < 8; i++){
				// Eight channel keys map to setPhInv_i and setLvl_i. Channel i belongs to AES
				// input i/2.
				registerHandler(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, params);
				registerHandler(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
			}
			for (int i = 0; i < 4; i++){
				// Lock is one flag per AES input, so it has four keys instead of eight.
				registerHandler(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_" + i, params);
			}
			
		}catch(Exception e) {e.printStackTrace();}
		
		for (int i = 0; i < 8; i++){
			// Each level helper is built with the same constructor arguments. Its listener is this
			// service, so a level change arrives back in setParameterValue(source, val).
			param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
			param_AP_LVL[i].setListener(this);
		}
		createServiceAlarmHandler();
	}
	
	protected void doExtraInit(){
		// The adapter gets the shared data before its parameters are initialized. The Entry array
		// becomes the Jini lookup attributes: a name, a comment, a service type, a status and a
		// ServiceInfo that includes firmware_version.
		msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("AMX-1842", "AMX-1842", "AMX-1842", new String[] {"AES1", "AES2", "AES3", "AES4"}, -1);
		Entry []tmp = new Entry[] {new Name("AMX-1842"), new Comment("HD/SD AES Embedder"), new BasicServiceType("densite.AMX1842_57"), new MirandaServiceStatus("OK"), new ServiceInfo("AMX-1842", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "AMX-1842", "0684-9900-100 (fw: " + firmware_version + ")")};
		entrys = tmp;
		
		// initAlarms fills the logID fields before init() is called. The reply handlers pass those
		// fields to dispatchAlarm, and they are null until then.
		initAlarms();
		init();
	}
	
	
	/**
	 * Creates one alarm per monitored parameter, using the parameter key as the alarm key, and
	 * registers each one in mapAccessAlarms. It then groups them into input, test, mute and
	 * timecode branches under a top group. The top group also holds the card LED alarm and is
	 * published as the "dServiceAlarmGroup" parameter.
	 */
	private void initAlarms(){
		String device = "AMX-1842";
		
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dVidAudTest", "Audio Video Test", device, mapAccessAlarms);
		// logID_Test_V is created and fed by handleTest, but it is not added to any group below,
		// unlike logID_Test.
		logID_Test_V = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device, mapAccessAlarms);
		logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1", "Test On AES 1", device, mapAccessAlarms);
		logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2", "Test On AES 2", device, mapAccessAlarms);
		logID_TestAudioAES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3", "Test On AES 3", device, mapAccessAlarms);
		logID_TestAudioAES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4", "Test On AES 4", device, mapAccessAlarms);
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
		logID_AES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes1", "AES 1 Detected", device, mapAccessAlarms);
		logID_AES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes2", "AES 2 Detected", device, mapAccessAlarms);
		logID_AES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes3", "AES 3 Detected", device, mapAccessAlarms);
		logID_AES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes4", "AES 4 Detected", device, mapAccessAlarms);
		logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute",  device, mapAccessAlarms);
		logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute",  device, mapAccessAlarms);
		logID_Mute[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3", "AES 3 Mute",  device, mapAccessAlarms);
		logID_Mute[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4", "AES 4 Mute",  device, mapAccessAlarms);
		logID_LtcIn = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring", "LTC Input Detected", device, mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup ("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);
		// All four group-detection alarms go in the input branch, next to the input error alarm
		// and the four AES presence alarms.
		for (int i = 0; i < 4; i++) grpIn.addLeafAlarm(logID_Grps[i]);
		grpIn.addLeafAlarm(logID_AES[0]);
		grpIn.addLeafAlarm(logID_AES[1]);
		grpIn.addLeafAlarm(logID_AES[2]);		
		grpIn.addLeafAlarm(logID_AES[3]); 
		
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup ("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_Test);
		grpTest.addLeafAlarm(logID_TestAudioAES[0]);
		grpTest.addLeafAlarm(logID_TestAudioAES[1]);
		grpTest.addLeafAlarm(logID_TestAudioAES[2]);
		grpTest.addLeafAlarm(logID_TestAudioAES[3]);
		
		ServiceAlarmGroup grpMute = new ServiceAlarmGroup ("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
		grpMute.addLeafAlarm(logID_Mute[0]);
		grpMute.addLeafAlarm(logID_Mute[1]);
		grpMute.addLeafAlarm(logID_Mute[2]);
		grpMute.addLeafAlarm(logID_Mute[3]);
		
		ServiceAlarmGroup grpTC = new ServiceAlarmGroup ("GRP_TIMECODE", "Timecode");
		grpTC.addLeafAlarm(logID_LtcIn);
		
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		
		// The LED alarm is created here. Because it is not built by the createOverallStatusAlarm
		// calls, it is also added to mapAccessAlarms by its own key below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	/**
	 * Builds the descriptions that are the same for every instance. Choice descriptions
	 * (MTChoiceInfo) are stored with 22 and status descriptions (MTStatusInfo) with 23. The array
	 * order of each list must match the index the matching reply handler publishes.
	 */
	private static void initStaticMap(){
		MTChoice onOffChoice[] = new MTChoice[2];
		// Index 0 takes the off label and index 1 the on label, so a raw bit value of 1 selects
		// the on choice. This array is shared by many of the descriptions below.
		onOffChoice[0] = new com.briberia.icontrol.service.MTChoice (LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new com.briberia.icontrol.service.MTChoice (LEX.GenericKeys[18], null, true);
		
		// processInputStatus produces 0 to 12 from the format byte. It produces 13 for an
		// unmatched format, 14 for no signal and 15 when rearVal is 3.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		stInfo.status = new MTStatus[16];
		stInfo.status[0] = new MTStatus("720p50", "HD", 1);
		stInfo.status[1] = new MTStatus("720p60", "HD", 1);
		stInfo.status[2] = new MTStatus("720p59.94", "HD", 1);
		stInfo.status[3] = new MTStatus("1080p24", "HD", 1);
		stInfo.status[4] = new MTStatus("1080p24sF", "HD", 1);
		stInfo.status[5] = new MTStatus("1080p23.98", "HD", 1);
		stInfo.status[6] = new MTStatus("1080p23.98sF", "HD", 1);
		stInfo.status[7] = new MTStatus("1080p25", "HD", 1);
		stInfo.status[8] = new MTStatus("1080i50", "HD", 1);
		stInfo.status[9] = new MTStatus("1080p29.97", "HD", 1);
		stInfo.status[10] = new MTStatus("1080i59.94", "HD", 1);
		stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
		stInfo.status[12] = new MTStatus("625 SDI", "625", 1);
		stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
		stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);
		stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);
		
		staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Double", "DBLE", 1);
		stInfo.status[1] = new MTStatus("Special", "SPCL", 1);
		stInfo.status[2] = new MTStatus("Single", "SNGL", 1);
		stInfo.status[3] = new MTStatus("No Rear", "NONE", 3);
		
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// processLogTest publishes 0 for no test, 1 for video test only, 2 for an AES test only,
		// and 3 for both.
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio/Video Test";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericTitles[9], null, 2);
		stInfo.status[2] = new MTStatus("Tone", null, 2);
		stInfo.status[3] = new MTStatus(LEX.GenericTitles[9] + " and Tone ", null, 2);
		staticMap.put("dVidAudTest_INFO", new MTParameter(stInfo, 23, true, 1));
				
		// The same MTChoiceInfo instance is stored under all four mute keys, so a change to it
		// would show under every AES input.
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Mute";
		chInf.choices = onOffChoice;
		staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES3_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aMuteAES4_INFO", new MTParameter(chInf, 22, true, 2));
		
		// handleAesPresence publishes 1 when bit 7 of the second reply byte is set, which selects
		// "No Lock" here.
		stInfo = new MTStatusInfo();
		stInfo.name = "AES";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OK", "OK", 1);
		stInfo.status[1] = new MTStatus("No Lock", "N_LK", 3);
		staticMap.put("aPresAes1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aPresAes2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aPresAes3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aPresAes4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Color Bars";
		chInf.choices = onOffChoice;
		staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Black";
		chInf.choices = onOffChoice;
		staticMap.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
		
		// The four group-source keys share this choice array. Indices 0 to 3 are what
		// handleAesInSource publishes after its remapping.
		MTChoice grpSrcChoice[] = new MTChoice[4];
		grpSrcChoice[0] = new MTChoice("AES1-2", "1-2", true);
		grpSrcChoice[1] = new MTChoice("AES3-4", "3-4", true);
		grpSrcChoice[2] = new MTChoice("PASS", "PASS", true);
		grpSrcChoice[3] = new MTChoice("DELETE", "DEL", true);
		chInf = new MTChoiceInfo();
		chInf.name = "Group 1 Source";
		chInf.choices = grpSrcChoice;
		staticMap.put("aAssignGrp1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Group 2 Source";
		chInf.choices = grpSrcChoice;
		staticMap.put("aAssignGrp2_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Group 3 Source";
		chInf.choices = grpSrcChoice;
		staticMap.put("aAssignGrp3_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Group 4 Source";
		chInf.choices = grpSrcChoice;
		staticMap.put("aAssignGrp4_INFO", new MTParameter(chInf, 22, true, 2));
		
		//delays
		chInf = new MTChoiceInfo();
		// handleLtcDelay publishes 0 to 3: card values 2, 4 and 6 become 1 to 3, and any other
		// value becomes 0.
		chInf.name = "Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("None", "NONE", true);
		chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
		chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
		chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
		staticMap.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));
		
		//audio groups presence
		stInfo = new MTStatusInfo();
		// Bit value 0 selects "Absent". handleAudioGroupPresence raises the group alarm with the
		// inverse of the bit.
		stInfo.name = "Audio Group";
		MTStatus status[] = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		
		staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		// Unlike the group presence list above, "Absent" here is built with 0 rather than 3.
		stInfo.name = "Presence";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		staticMap.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//end of audio groups presence
				
		chInf = new MTChoiceInfo();
		// One on/off choice description per AES test key. handleTestAes publishes bits 0 to 3 of
		// the third reply byte as their values.
		chInf.name = "AES1";
		chInf.choices = onOffChoice;
		staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "AES2";
		chInf.choices = onOffChoice;
		staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "AES3";
		chInf.choices = onOffChoice;
		staticMap.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "AES4";
		chInf.choices = onOffChoice;
		staticMap.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2));
				
		//----------------
		stInfo = new MTStatusInfo();
		// Bit clear selects "CONS" and bit set selects "PRO". The bits come from the first byte of
		// the 0xC2 reply.
		stInfo.name = "Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("CONS", "CONS", 1);
		status[1] = new MTStatus("PRO", "PRO", 1);
		stInfo.status = status;
		staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		//----------------
		stInfo = new MTStatusInfo();
		// Bit clear selects "PCM". In handleAesFormatEnable, a PCM value enables the swap, phase
		// and level controls of that input's two channels.
		stInfo.name = "Encoding";
		status = new MTStatus[2];
		status[0] = new MTStatus("PCM", "PCM", 1);
		status[1] = new MTStatus("NPCM", "NPCM", 1);
		stInfo.status = status;
		staticMap.put("aEncodingAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEncodingAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//----------------
		stInfo = new MTStatusInfo();
		// handleAesEncoding clamps any field value above 4 to 5, which selects "Other".
		stInfo.name = "Encoding Mode";
		status = new MTStatus[6];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("Two Ch", "2CH", 1);
		status[2] = new MTStatus("One Ch", "1CH", 1);
		status[3] = new MTStatus("Pri/Sec", "PRS", 1);
		status[4] = new MTStatus("Stereo", "STRO", 1);
		status[5] = new MTStatus("Other", "OTHR", 1);
		stInfo.status = status;
		staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//----------------
		stInfo = new MTStatusInfo();
		// Indices come from getEmphVal, which maps 4, 6 and 7 to 1 to 3 and everything else to 0,
		// "N/I".
		stInfo.name = "Emphasis";
		status = new MTStatus[4];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("No Emph.", "NOEM", 1);
		status[2] = new MTStatus("50/15", "5015", 1);
		status[3] = new MTStatus("J.17", "J.17", 1);
		stInfo.status = status;
		staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		//----------------
		stInfo = new MTStatusInfo();
		// Indices 0 to 9 come from getLen's two lookup tables.
		stInfo.name = "Length";
		status = new MTStatus[10];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("16 Bits", "16BT", 1);
		status[2] = new MTStatus("17 Bits", "17BT", 1);
		status[3] = new MTStatus("18 Bits", "18BT", 1);
		status[4] = new MTStatus("19 Bits", "19BT", 1);
		status[5] = new MTStatus("20 Bits", "20BT", 1);
		status[6] = new MTStatus("21 Bits", "21BT", 1);
		status[7] = new MTStatus("22 Bits", "22BT", 1);
		status[8] = new MTStatus("23 Bits", "23BT", 1);
		status[9] = new MTStatus("24 Bits", "24BT", 1);
		stInfo.status = status;
		staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticMap.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//monitoring sel
		chInf = new MTChoiceInfo();
		// Index 0 to 3 selects the AES input. setMonitorSelection and setMSBRelationCommand send
		// this index as the source byte.
		chInf.name = "Monitoring";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("AES1", "AES1", true);
		chInf.choices[1] = new MTChoice("AES2", "AES2", true);
		chInf.choices[2] = new MTChoice("AES3", "AES3", true);
		chInf.choices[3] = new MTChoice("AES4", "AES4", true);
		staticMap.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));
		//end of monitoring sel
		
		chInf = new MTChoiceInfo();
		chInf.name = "LTC";
		chInf.choices = onOffChoice;
		staticMap.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		staticMap.put("aRs422Embed_INFO", new MTParameter(chInf, 22, true, 2));
		
		// Index 0 or 1 is bit 1 of the 0x1A10 reply and of the byte sent by sendRs422Message.
		chInf = new MTChoiceInfo();
		chInf.name = "Baud Rate";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("38.4 Kb", "38.4 Kb", true);
		chInf.choices[1] = new MTChoice("115 Kb", "115 Kb", true);
		staticMap.put("aRs422BaudRate_INFO", new MTParameter(chInf, 22, true, 2));
		
		// UI order is NONE, ODD, EVEN. sendRs422Message and handleRs422 swap indices 1 and 2
		// against the card's bits 2 to 3.
		chInf = new MTChoiceInfo();
		chInf.name = "Parity";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("NONE", null, true);
		chInf.choices[1] = new MTChoice("ODD", null, true);
		chInf.choices[2] = new MTChoice("EVEN", null, true);
		staticMap.put("aRs422Parity_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "GPI 1";
		chInf.choices = onOffChoice;
		staticMap.put("dGPIEmbed1_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "GPI 2";
		chInf.choices = onOffChoice;
		staticMap.put("dGPIEmbed2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Sample Rate Converter";
		chInf.choices = onOffChoice;
		staticMap.put("aSRConvAES1_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSRConvAES2_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSRConvAES3_INFO", new MTParameter(chInf, 22, true, 2));
		staticMap.put("aSRConvAES4_INFO", new MTParameter(chInf, 22, true, 2));
		
		//LOAD
		chInf = new MTChoiceInfo();
		// Index 1 is what getLoad_V reports while isLoaded is true, so "Loading..." shows during a
		// factory load.
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice("Loading...", LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// Five choices, matching the 0 to 4 range that setUserMode allows.
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
	}
	
	
	/**
	 * Builds a new map on each call: the shared static entries plus descriptions that depend on
	 * this instance's state. These are the DVITC line list for the current inFormat_SD, the
	 * starting user mode, and the initial value 0 for the action properties. The 7-step global
	 * delay list here is later replaced by updateDelayProgressif when the format changes.
	 */
	protected HashMap getParamInfos(){
		HashMap x = new HashMap(100);		
		x.putAll(staticMap);
		
		MTChoice onOffChoice[] = new MTChoice[2];
		onOffChoice[0] = new com.briberia.icontrol.service.MTChoice (LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new com.briberia.icontrol.service.MTChoice (LEX.GenericKeys[18], null, true);
		
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[131];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
		chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);
		x.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2));
		
		//-----------------------------
		chInf = new MTChoiceInfo();
		// These two timecode descriptions use 1 where the static ones use 2. updateSD_HD later
		// edits them through the parameters map.
		chInf.name = "Insertion";
		chInf.choices = onOffChoice;
		x.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Duplicate";
		chInf.choices = onOffChoice;
		x.put("dVITCDuplicate_INFO", new MTParameter(chInf, 22, true, 1));
		
		// Adds "dDVITCLine_INFO" for the current inFormat_SD. It is 525 unless a format reply has
		// already been processed.
		updateDVITCExractLine_INFO(x);
		
		//-----------------------------
		//aES gloval delay
		chInf = new MTChoiceInfo();
		// Seven steps matching card delay values 0 to 6. This is the interlaced list.
		chInf.name = "AES Delay";
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice ("No Delay", "OFF", true);
		chInf.choices[1] = new MTChoice ("0.5 Frame", "0.5F", true);
		chInf.choices[2] = new MTChoice ("1 Frame", "1FRM", true);
		chInf.choices[3] = new MTChoice ("1.5 Frame", "1.5F", true);
		chInf.choices[4] = new MTChoice ("2 Frame", "2FRM", true);
		chInf.choices[5] = new MTChoice ("2.5 Frame", "2.5F", true);
		chInf.choices[6] = new MTChoice ("3 Frame", "3FRM", true);
		x.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));
		
		
		//audio processing parameters information
		for (int i = 0; i < 8; i++){
			// Each channel gets its own phase-invert and level-slider description, built with
			// identical arguments and stored under that channel's "_I" key.
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
			
			MTSliderInfo slInfo = new MTSliderInfo("CH", -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
			
			x.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			x.put(AUDIO_LVL_KEYS_I[i], lvlParam);
		}
		
		for (int i = 0; i < 4; i++){
			// Lock and swap are per AES input, so this loop runs four times instead of eight.
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14];
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
			x.put(AUDIO_LOCK_KEYS_I[i], chLockParam);
			
			chInf = new MTChoiceInfo();
			chInf.name = "Swap";
			chInf.choices = onOffChoice;
			x.put(AUD_SWAP_AES_I[i], new MTParameter(chInf, 22, true, 2));
		}
		
		//properties
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		// Plain Integer values for the action and mode properties. dUserMode starts at the current
		// userMode, and the others start at 0.
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));
		
		return x;
	}
	
	
	/**
	 * Returns the 31 queries sent at start-up. The array size must grow if a command is added, or
	 * the next store throws ArrayIndexOutOfBoundsException. Each message begins with the two
	 * opcode bytes, and upcode holds those bytes as one int, so {0x1A, 0x06} has upcode 0x1A06.
	 * getReceptionOpcode maps each upcode to the reply that messageReceived decodes.
	 */
	protected MTDensiteCommand[] getInitializationCommands(){
		int idx = 0;
		MTDensiteCommand initialCommands[] = new MTDensiteCommand[31];
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, 0x08};
		initialCommands[idx].upcode = 0x08;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, 0x36};
		initialCommands[idx].upcode = 0x36;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, 0x70};
		initialCommands[idx].upcode = 0x70;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, 0x76};
		initialCommands[idx].upcode = 0x76;
		initialCommands[idx++].commandType = 10;
		
		// The 0x9C query is sent once per AES input, with the index as the third byte. The 0x9D
		// reply carries the index back in the low three bits of its first byte.
		for (int i = 0; i < 4; i++){
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[]{0, (byte)0x9C, (byte)i};
			initialCommands[idx].upcode = 0x9C;
			initialCommands[idx++].commandType = 10;
		}
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xa8};
		initialCommands[idx].upcode = 0xa8;
		initialCommands[idx++].commandType = 10;
		
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xbb};
		initialCommands[idx].upcode = 0xbb;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xd6};
		initialCommands[idx].upcode = 0xd6;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xd9};
		initialCommands[idx].upcode = 0xd9;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		// The reply to this query fills both the timecode fields and _1A06Byte, which the
		// duplicate and insertion setters edit.
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x06};
		initialCommands[idx].upcode = 0x1A06;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xdf};
		initialCommands[idx].upcode = 0xdf;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xe2};
		initialCommands[idx].upcode = 0xe2;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xe8};
		initialCommands[idx].upcode = 0xe8;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xea};
		initialCommands[idx].upcode = 0xea;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xb2};
		initialCommands[idx].upcode = 0xb2;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xc1};
		initialCommands[idx].upcode = 0xc1;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xc4};
		initialCommands[idx].upcode = 0xc4;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xc7};
		initialCommands[idx].upcode = 0xc7;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0, (byte)0xcd};
		initialCommands[idx].upcode = 0xcd;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x41};
		initialCommands[idx].upcode = 0x1a41;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x04};
		initialCommands[idx].upcode = 0x1a04;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x11};
		initialCommands[idx].upcode = 0x1a11;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x21};
		initialCommands[idx].upcode = 0x1a21;
		initialCommands[idx++].commandType = 10;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x1A, (byte)0x31};
		initialCommands[idx].upcode = 0x1a31;
		initialCommands[idx++].commandType = 10;
		
		// One audio-processing query per AES input. Each 0x1241 reply refills that input's
		// AES_PROC row and the level, lock and phase values.
		for (int i = 0; i < 4; i++){
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message = new byte[]{0x12, (byte)0x40, (byte)i};
			initialCommands[idx].upcode = 0x1240;
			initialCommands[idx++].commandType = 10;
		}
		
		
		return initialCommands;
	}
	
	
	/*
	 * processing of the messages received
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap){
		// Routes each reply by its reply opcode to one decoder. The decoders put changed values
		// into exMap. The returned boolean is whatever the decoder returns, and unknown opcodes
		// return false.
		switch (message.upcode) {
			case 0x9: return handleRearStatus(message, exMap);
			
			case 0x60: return handleFormatStatus(message, exMap);
			case 0x71: return handleMute(message, exMap);
			case 0x77: return handleSwap(message, exMap);
			case 0x9D: return handleAesPresence(message, exMap);
			case 0xA9: return handleTest(message, exMap);
			case 0xB3: return handleTestAes(message, exMap);
			case 0xBC: return handleEmbedAudio(message, exMap);
			
			case 0xC2: return handleAesFormatEnable(message, exMap);
			case 0xC5: return handleAesEncoding(message, exMap);
			case 0xC8: return handleAesEmphasis(message, exMap);
			case 0xCE: return handleAesWordLength(message, exMap);
			case 0xD7: return handleAutoBlack(message, exMap);
			case 0xDA: return handleAesInSource(message, exMap);
			case 0xE0: return handleAudioDelay(message, exMap);
			case 0xE3: return handleLtcDelay(message, exMap);
			case 0xE9: return handleAudioGroupPresence(message, exMap);
			case 0xEB: return handleLtcInput(message, exMap);
			case 0x1241: return handleAudioProc(message, exMap);
			case 0x1A03: return handleTcLoop(message, exMap);
			case 0x1A07: return handleTcLine(message, exMap);
			case 0x1A10: return handleRs422(message, exMap);
			case 0x1A20: return handleGpiEmbed(message, exMap);
			case 0x1A30: return handleSrConv(message, exMap);
			case 0x1A40: return handleMonitorSelection(message, exMap);
		}
		return false;
	}
	
	/**
	 * Maps a query opcode to the opcode of its reply. Most replies are the query plus one, for
	 * example 0xC1 to 0xC2. The 0x36 query is answered by 0x60, and the 0x1A04, 0x1A11, 0x1A21,
	 * 0x1A31 and 0x1A41 queries by the opcode one lower. Unknown opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc){
		switch (opc) {
			case 0x08: return 0x09;
			
			case 0x36: return 0x60;
			case 0x70: return 0x71;
			case 0x76: return 0x77;
			case 0x9C: return 0x9D;
			case 0xA8: return 0xA9;
			case 0xB2: return 0xB3;
			case 0xBB: return 0xBC;
			case 0xC1: return 0xC2; 
			case 0xC4: return 0xC5;
			case 0xC7: return 0xC8;
			case 0xCD: return 0xCE;
			case 0xD6: return 0xD7;
			case 0xD9: return 0xDA;
			case 0xDF: return 0xE0;
			case 0xE2: return 0xE3;
			case 0xE8: return 0xE9;
			case 0xEA: return 0xEB;
			case 0x1240: return 0x1241;
			case 0x1A04: return 0x1A03;
			case 0x1A06: return 0x1A07;
			case 0x1A11: return 0x1A10;
			case 0x1A21: return 0x1A20;
			case 0x1A31: return 0x1A30;
			case 0x1A41: return 0x1A40;
		}
		return -1;
	}
	
	/**
	 * Accepts only a one-byte reply. Bits 3 to 4 feed the card LED alarm on every reply. The input
	 * status is recomputed only when the rear value changed and a format reply has already set
	 * signalPres. The method returns true even when nothing changed.
	 */
	private boolean handleRearStatus(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		if (m.length != 0x1) return false;
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0]>>3) & 0x3),exMap);
		
		int v = m[0] & 0x3;		
		if (rearVal != v){
			rearVal = v;
			if (signalPres != -1) processInputStatus(exMap);	
		}
		return true;
	}
	
	/**
	 * Stores the whole format byte and takes bit 0 as signal presence. The input status can only
	 * be computed once rearVal is known, so the return value is true only in that case.
	 */
	private boolean handleFormatStatus(MTDensiteCommand message, HashMap exMap){
		formatByte = (byte)(message.message[0] & 0xFF);
		int v = formatByte & 0x1;
		if (signalPres != v){
			signalPres = v;			
		}
		
		// logID_InputErrorStatus is the inverse of signalPres. It equals signalPres only when the
		// signal just changed, or it is -1 on the first reply. For example, a signal returning
		// after an error finds status 1 and signalPres 1, dispatches 0, and tells the adapter
		// through processSignal.
		if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres){
			logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			processSignal();
		}
		
		if (rearVal != -1){
			processInputStatus(exMap);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Computes the status index that "avStatusIn_INFO" displays. A missing rear (15) takes
	 * priority over no signal (14), and both take priority over decoding the format byte. A byte
	 * that matches nothing gives 13.
	 */
	private void processInputStatus(HashMap exMap){
		int tmp = -1;
		
		if (rearVal == 3){ //no rear connected
			tmp = 15; 
		}
		else if (signalPres == 0){ //no signal
			tmp = 14;
		}
		else{ //there is signal
			int idxFormat = -1;
			//check HD formats			
			if ((formatByte & 0xd0) == 0xd0){ //D3		
				idxFormat = 11;
			}
			else if ((formatByte & 0xc0) == 0xc0){ //C9
				idxFormat = 12;
			}
			else{
				// Exact byte match against table entries 0 to 10. For example, 0x89 matches entry
				// 4 and gives "1080p24sF".
				for (int i = 0; i <= 10; i++){
					if ((formatByte & 0xff) == FORMATS_MASKS[i]){
						idxFormat = i;
						break;
					}
				}
			}			
			
			if (idxFormat == -1){
				tmp = 13;				
			}
			else{
				tmp = idxFormat;
			}
		}
		
		// Runs only when the status index changes. It updates the progressive delay list, enables
		// or disables the embed and timecode descriptions (true for statuses 11 and 12), updates
		// the 525/625 DVITC line list, and then publishes the new index.
		if (format_IN != tmp){
			checkProgressifFormat(tmp, exMap);
			updateSD_HD(tmp == 11 || tmp == 12, exMap);
			if (tmp == 11 || tmp == 12){ //define SD format (525 or 625)
				int fSD = tmp == 11 ? FORMAT_525 : FORMAT_625;
				if (inFormat_SD != fSD){
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			format_IN = tmp;
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
		}
	}
	
	/**
	 * Bits 0 to 3 of the first byte are the mute flags of AES inputs 1 to 4. Each changed flag is
	 * published and drives its mute alarm with the same value. The result is true if any of the
	 * four changed. muteByte is stored before the comparisons, so setMute always edits the latest
	 * byte.
	 */
	private boolean handleMute(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;		
		boolean ret = false;
		
		muteByte = m[0];
		int v = m[0] & 0x1;
		if (muteVal[0] != v){
			muteVal[0] = v;
			exMap.put("aMuteAES1", ServiceConstants.IntegerParams[muteVal[0]]);
			dispatchAlarm(logID_Mute[0], v);
			ret = true;
		}
		
		v = (m[0] & 0x2) == 0 ? 0 : 1;
		if (muteVal[1] != v){
			muteVal[1] = v;
			exMap.put("aMuteAES2", ServiceConstants.IntegerParams[muteVal[1]]);
			dispatchAlarm(logID_Mute[1], v);
			ret = true;
		}
		
		v = (m[0] & 0x4) == 0 ? 0 : 1;
		if (muteVal[2] != v){
			muteVal[2] = v;
			exMap.put("aMuteAES3", ServiceConstants.IntegerParams[muteVal[2]]);
			dispatchAlarm(logID_Mute[2], v);
			ret = true;
		}
		
		v = (m[0] & 0x8) == 0 ? 0 : 1;
		if (muteVal[3] != v){
			muteVal[3] = v;
			exMap.put("aMuteAES4", ServiceConstants.IntegerParams[muteVal[3]]);
			dispatchAlarm(logID_Mute[3], v);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Same bit layout as the mute reply, but without alarms. swapByte is kept for setSwap.
	 */
	private boolean handleSwap(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;		
		boolean ret = false;
		
		swapByte = m[0];
		int v = swapByte & 0x1;
		if (swapVal[0] != v){
			swapVal[0] = v;
			exMap.put("aSwapAES1", ServiceConstants.IntegerParams[swapVal[0]]);
			ret = true;
		}
		
		v = (swapByte & 0x2) == 0 ? 0 : 1;
		if (swapVal[1] != v){
			swapVal[1] = v;
			exMap.put("aSwapAES2", ServiceConstants.IntegerParams[swapVal[1]]);
			ret = true;
		}
		
		v = (swapByte & 0x4) == 0 ? 0 : 1;
		if (swapVal[2] != v){
			swapVal[2] = v;
			exMap.put("aSwapAES3", ServiceConstants.IntegerParams[swapVal[2]]);
			ret = true;
		}
		
		v = (swapByte & 0x8) == 0 ? 0 : 1;
		if (swapVal[3] != v){
			swapVal[3] = v;
			exMap.put("aSwapAES4", ServiceConstants.IntegerParams[swapVal[3]]);
			ret = true;
		}
		
		return ret;
	}
	
	private boolean handleAesPresence(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		String key = null;
		
		// The low three bits give the AES index. Values 4 to 7 leave key null and the reply is
		// rejected with false.
		int idx = m[0] & 7;
		switch (idx){
			case 0: key = "aPresAes1"; break;
			case 1: key = "aPresAes2"; break;
			case 2: key = "aPresAes3"; break;
			case 3: key = "aPresAes4"; break;
		}
		
		if (key == null) return false;
		
		// Bit 7 of the second byte becomes the published status and the alarm state. A set bit
		// shows "No Lock" and raises the presence alarm.
		int tmp = (m[1] & 0x80) == 0 ? 0 : 1;
		if (aesPresence[idx] != tmp){
			aesPresence[idx] = tmp;
			exMap.put(key, ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AES[idx], tmp);
		}
		return true;
	}
	
	
	/**
	 * The second reply byte is used directly as the published index and the alarm state. The
	 * combined test state is recomputed only once an AES test reply has replaced testAesByte's -1.
	 */
	private boolean handleTest(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;		
		int v = m[1];
		if (testVal != v){
			testVal = v;
			exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
			dispatchAlarm(logID_Test_V, testVal);
			if (testAesByte != -1) processLogTest(exMap);
			return true;
		}
		return false;
	}

	/**
	 * The raw first byte is published as the "aEmbedType" index: 0 selects 20 bits and 1 selects
	 * 24 bits in the choice list.
	 */
	private boolean handleEmbedAudio(MTDensiteCommand message, HashMap exMap){
		if (embedAudVal != message.message[0]){
			embedAudVal = message.message[0];
			exMap.put("aEmbedType", ServiceConstants.IntegerParams[embedAudVal]);
			return true;
		}
		return false;
	}
	
	/**
	 * Only bit 0 of the first byte is used, which selects off or on in the "vAutoBlack" choices.
	 */
	private boolean handleAutoBlack(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		int v = m[0] & 0x1;
		if (autoBlackVal != v){
			autoBlackVal = v;
			exMap.put("vAutoBlack", ServiceConstants.IntegerParams[v]);
			return true;
		}
		return false;
	}
	
	/**
	 * Reads one field per audio group through valueOfColumn and remaps it to a choice index.
	 * Values 0 and 1 stay, and higher values drop by 2. For example, a field value of 5 becomes 3,
	 * "DELETE", which is the reverse of setAesInSource sending 3 as 5. Results outside 0 to 3 are
	 * ignored.
	 */
	private boolean handleAesInSource(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;		
		boolean ret = false;
		
		int v = valueOfColumn(m, 0, 3, 0);
		v = v > 0x1 ? v - 2 : v;
		if (aesInSourceVal[0] != v && v >= 0 && v <= 3){
			aesInSourceVal[0] = v;
			exMap.put("aAssignGrp1", ServiceConstants.IntegerParams[aesInSourceVal[0]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 3, 1);
		v = v > 0x1 ? v - 2 : v;
		if (aesInSourceVal[1] != v && v >= 0 && v <= 3){
			aesInSourceVal[1] = v;
			exMap.put("aAssignGrp2", ServiceConstants.IntegerParams[aesInSourceVal[1]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 3, 2);
		v = v > 0x1 ? v - 2 : v;
		if (aesInSourceVal[2] != v && v >= 0 && v <= 3){
			aesInSourceVal[2] = v;
			exMap.put("aAssignGrp3", ServiceConstants.IntegerParams[aesInSourceVal[2]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 3, 3);
		v = v > 0x1 ? v - 2 : v;
		if (aesInSourceVal[3] != v && v >= 0 && v <= 3){
			aesInSourceVal[3] = v;
			exMap.put("aAssignGrp4", ServiceConstants.IntegerParams[aesInSourceVal[3]]);
			ret = true;
		}
		
		return ret;
	}
	
	private boolean handleTcLine(MTDensiteCommand message, HashMap exMap){
		boolean ret = false;
		
		// Bit 6 is the LTC insertion flag and bit 5 is the duplicate flag. Each one is published
		// only on change.
		int v = (message.message[0] & 0x40) == 0 ? 0 : 1;
		if (embedLTC != v){
			embedLTC = v;
			exMap.put("dLtcEmbed", ServiceConstants.IntegerParams[embedLTC]);
			ret = true;
		}
		
		v = (message.message[0] & 0x20) == 0 ? 0 : 1;
		if (dvticDuplicate != v){
			dvticDuplicate = v;
			exMap.put("dVITCDuplicate", ServiceConstants.IntegerParams[dvticDuplicate]);
			ret = true;
		}
		
		v = message.message[0] & 0x1f;
		if (dvitcLine != v){
			dvitcLine = v;
			v = inFormat_SD == FORMAT_525 ? dvitcLine - 10 : dvitcLine - 7;
			if (v < 0) v = 0;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[v]);
			ret = true;
		}
		
		if (dvitcLine == 0){
			_1A06Byte = (byte)(message.message[0] | 0xA);
		}
		else {
			_1A06Byte = message.message[0];
		}
		
		return ret;
	}
	
	
	
	/**
	 * The third byte holds the card delay step 0 to 6, and other values are ignored. With a
	 * progressive format the index is halved to fit the 4-step list. For example, a card value of
	 * 4 is shown as index 2, "2 Frames".
	 */
	private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		int v = (int)m[2];
		if (audioDelayVal != v && v >= 0 && v <= 6){
			audioDelayVal = v;
			if (delayProgressif){
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
			}
			else{
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Card values 2, 4 and 6 become choices 1 to 3, and any other value becomes 0, "None".
	 * setLtcDelay doubles the choice back.
	 */
	private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		int v = (int)m[2];
		
		if (v == 2){
			v = 1;
		}
		else if (v == 4){
			v = 2;
		}
		else if (v == 6){
			v = 3;
		}
		else{
			v = 0;
		}
		
		if (ltcDelayVal != v){
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", (ServiceConstants.IntegerParams[ltcDelayVal]));
			return true;
		}
		return false;
	}

	/**
	 * Each of the first four bytes carries one group's presence in bit 0. The alarm gets the
	 * inverse, so an absent group (0) raises it with 1.
	 */
	private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		boolean ret = false;
		
		int v = m[0] & 0x1;
		if (audioGrpPres[0] != v){
			audioGrpPres[0] = v;
			exMap.put("aDetectGrp1", ServiceConstants.IntegerParams[audioGrpPres[0]]);
			dispatchAlarm(logID_Grps[0], v == 0 ? 1 : 0);
			ret = true;
		}

		v = m[1] & 0x1;
		if (audioGrpPres[1] != v){
			audioGrpPres[1] = v;
			exMap.put("aDetectGrp2", ServiceConstants.IntegerParams[audioGrpPres[1]]);
			dispatchAlarm(logID_Grps[1], v == 0 ? 1 : 0);
			ret = true;
		}

		v = m[2] & 0x1;
		if (audioGrpPres[2] != v){
			audioGrpPres[2] = v;
			exMap.put("aDetectGrp3", ServiceConstants.IntegerParams[audioGrpPres[2]]);
			dispatchAlarm(logID_Grps[2], v == 0 ? 1 : 0);
			ret = true;
		}

		v = m[3] & 0x1;
		if (audioGrpPres[3] != v){
			audioGrpPres[3] = v;
			exMap.put("aDetectGrp4", ServiceConstants.IntegerParams[audioGrpPres[3]]);
			dispatchAlarm(logID_Grps[3], v == 0 ? 1 : 0);
			ret = true;
		}
		return ret;
	}

	/**
	 * Bit 1 of the first byte is LTC presence. It is published as a new MTParameter instead of a
	 * shared IntegerParams entry. The alarm is raised when LTC is absent.
	 */
	private boolean handleLtcInput(MTDensiteCommand message, HashMap exMap){
		int v = (message.message[0] & 0x2) == 0 ? 0 : 1;
		if (ltcInVal != v){
			ltcInVal = v;
			exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 1, true, 1));
			dispatchAlarm(logID_LtcIn, ltcInVal == 0 ? 1 : 0);
			return true;
		}
		return false;
	}


	/**
	 * Needs exactly three bytes. The third byte's bits 0 to 3 are the AES test flags, and each one
	 * drives its own alarm. The byte is cached for setTestAes and, once the video test value is
	 * known, for processLogTest.
	 */
	private boolean handleTestAes(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		if (m.length != 3) return false;
		boolean ret = false;
		
		testAesByte = m[2];
		int v = testAesByte & 0x1;
		
		if (testAesVal[0] != v){
			testAesVal[0] = v;
			exMap.put("aTestAes1", ServiceConstants.IntegerParams[testAesVal[0]]);	
			dispatchAlarm(logID_TestAudioAES[0], v);
			ret = true;
		}
		
		v = (testAesByte & 0x2) == 0 ? 0 : 1;
		if (testAesVal[1] != v){
			testAesVal[1] = v;			
			exMap.put("aTestAes2", ServiceConstants.IntegerParams[testAesVal[1]]);		
			dispatchAlarm(logID_TestAudioAES[1], v);
			ret = true;
		}
		
		v = (testAesByte & 0x4) == 0 ? 0 : 1;
		if (testAesVal[2] != v){
			testAesVal[2] = v;
			exMap.put("aTestAes3", ServiceConstants.IntegerParams[testAesVal[2]]);		
			dispatchAlarm(logID_TestAudioAES[2], v);
			ret = true;
		}
		
		v = (testAesByte & 0x8) == 0 ? 0 : 1;
		if (testAesVal[3] != v){
			testAesVal[3] = v;
			exMap.put("aTestAes4", ServiceConstants.IntegerParams[testAesVal[3]]);	
			dispatchAlarm(logID_TestAudioAES[3], v);
			ret = true;
		}
		
		if (testVal != -1){
			processLogTest(exMap);
		}
		
		return ret;
	}
	
	/**
	 * The first byte carries the PRO/CONS format bits and the second byte the PCM/NPCM bits, one
	 * per AES input in bits 0 to 3. A change in an input's encoding bit also changes whether its
	 * swap control and its two channels' phase and level controls are enabled: input i owns
	 * channels 2i and 2i+1.
	 */
	private boolean handleAesFormatEnable(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		boolean ret = false;
		int v = m[0] & 0x1;
		if (aesFormatVal[0] != v){
			aesFormatVal[0] = v;
			exMap.put("aFormatAES1", ServiceConstants.IntegerParams[aesFormatVal[0]]);
			ret = true;
		}
		
		v = (m[0] & 0x2) == 0 ? 0 : 1;
		if (aesFormatVal[1] != v){
			aesFormatVal[1] = v;
			exMap.put("aFormatAES2", ServiceConstants.IntegerParams[aesFormatVal[1]]);
			ret = true;
		}
		
		v = (m[0] & 0x4) == 0 ? 0 : 1;
		if (aesFormatVal[2] != v){
			aesFormatVal[2] = v;
			exMap.put("aFormatAES3", ServiceConstants.IntegerParams[aesFormatVal[2]]);
			ret = true;
		}
		
		v = (m[0] & 0x8) == 0 ? 0 : 1;
		if (aesFormatVal[3] != v){
			aesFormatVal[3] = v;
			exMap.put("aFormatAES4", ServiceConstants.IntegerParams[aesFormatVal[3]]);
			ret = true;
		}
		
		v = m[1] & 0x1; // '-0' - PCM, '-1' - NPCM
		if (aesEnAudioVal[0] != v){
			aesEnAudioVal[0] = v;
			exMap.put("aEncodingAES1", ServiceConstants.IntegerParams[aesEnAudioVal[0]]);
			ret = true;
			
			boolean b = v == 0; //v == 0 PCM, b == true, enabled controls
			
			changeParameterInfo(exMap, AUD_SWAP_AES_I[0], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[0], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[1], b, null);
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[0], b, null);
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[1], b, null);
		}
		
		v = (m[1] & 0x2) == 0 ? 0 : 1;
		if (aesEnAudioVal[1] != v){
			aesEnAudioVal[1] = v;
			exMap.put("aEncodingAES2", ServiceConstants.IntegerParams[aesEnAudioVal[1]]);

			boolean b = v == 0;

			changeParameterInfo(exMap, AUD_SWAP_AES_I[1], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[2], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[3], b, null);
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[2], b, null);
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[3], b, null);
			ret = true;
		}
		
		v = (m[1] & 0x4) == 0 ? 0 : 1;
		if (aesEnAudioVal[2] != v){
			aesEnAudioVal[2] = v;
			exMap.put("aEncodingAES3", ServiceConstants.IntegerParams[aesEnAudioVal[2]]);

			boolean b = v == 0;

			changeParameterInfo(exMap, AUD_SWAP_AES_I[2], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[4], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[5], b, null);
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[4], b, null);
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[5], b, null);
			ret = true;
		}
		
		v = (m[1] & 0x8) == 0 ? 0 : 1;
		if (aesEnAudioVal[3] != v){
			aesEnAudioVal[3] = v;
			exMap.put("aEncodingAES4", ServiceConstants.IntegerParams[aesEnAudioVal[3]]);

			boolean b = v == 0;

			changeParameterInfo(exMap, AUD_SWAP_AES_I[3], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[6], b, null);
			changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[7], b, null);
			
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[6], b, null);
			changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[7], b, null);
			ret = true;
		}
		
		return ret;
	}
	
	private boolean handleAesEncoding(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		boolean ret = false;
		// One 4-bit field per AES input from valueOfColumn. Values 5 and above fold to 5, "Other".
		// For example, a field value of 7 shows "Other".
		int v = valueOfColumn(m, 0, 4, 0);
		if (v > 4) v = 5;
		
		if (aesEncodVal[0] != v){
			aesEncodVal[0] = v;
			exMap.put("aModeDataAES1", ServiceConstants.IntegerParams[aesEncodVal[0]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 1);
		if (v > 4) v = 5;
		if (aesEncodVal[1] != v){
			aesEncodVal[1] = v;
			exMap.put("aModeDataAES2", ServiceConstants.IntegerParams[aesEncodVal[1]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 2);
		if (v > 4) v = 5;
		if (aesEncodVal[2] != v){
			aesEncodVal[2] = v;
			exMap.put("aModeDataAES3", ServiceConstants.IntegerParams[aesEncodVal[2]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 3);
		if (v > 4) v = 5;
		if (aesEncodVal[3] != v){
			aesEncodVal[3] = v;
			exMap.put("aModeDataAES4", ServiceConstants.IntegerParams[aesEncodVal[3]]);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Turns a 3-bit emphasis field into a list index: 4 becomes 1, 6 becomes 2, 7 becomes 3, and
	 * any other value becomes 0, "N/I".
	 */
	private int getEmphVal(int v){
		if (v == 4){
			return 1;
		}
		else if (v == 6){
			return 2;
		}
		else if (v == 7){
			return 3;
		}
		
		return 0;
	}
	
	private boolean handleAesEmphasis(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		boolean ret = false;
		int v = getEmphVal(valueOfColumn(m, 0, 3, 0));
		
		if (aesEmphVal[0] != v){
			aesEmphVal[0] = v;
			exMap.put("aEmphAES1", ServiceConstants.IntegerParams[aesEmphVal[0]]);
			ret = true;
		}
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 1));
		if (aesEmphVal[1] != v){
			aesEmphVal[1] = v;
			exMap.put("aEmphAES2", ServiceConstants.IntegerParams[aesEmphVal[1]]);
			ret = true;
		}
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 2));
		if (aesEmphVal[2] != v){
			aesEmphVal[2] = v;
			exMap.put("aEmphAES3", ServiceConstants.IntegerParams[aesEmphVal[2]]);
			ret = true;
		}
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 3));
		if (aesEmphVal[3] != v){
			aesEmphVal[3] = v;
			exMap.put("aEmphAES4", ServiceConstants.IntegerParams[aesEmphVal[3]]);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Reads two 3-bit fields for input idx. The first field chooses which table maps the second
	 * field to a "Length" index. For example, v1=0 and v2=1 give 4, "19 Bits", while v1=1 and v2=1
	 * give 8, "23 Bits". Second-field values 6 and 7 stay at 0.
	 */
	private int getLen(byte b[], int idx){
		int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
		int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);
		int ret = 0;
		
		if (v1  == 0 || v1 == 2){
			switch (v2) {
				case 0: ret = 0; break;
				case 1: ret = 4; break;
				case 2: ret = 3; break;
				case 3: ret = 2; break;
				case 4: ret = 1; break;
				case 5: ret = 5;  break;
			}
		}
		else{	
			switch (v2) {
				case 0: ret = 0; break;
				case 1: ret = 8; break;
				case 2: ret = 7; break;
				case 3: ret = 6; break;
				case 4: ret = 5; break;
				case 5: ret = 9; break;
			}
		}						
		return ret;
	}
	
	private boolean handleAesWordLength(MTDensiteCommand message, HashMap exMap){
		byte m[] = message.message;
		
		boolean ret = false;
		int v = getLen(m, 0);
		
		if (aesLenVal[0] != v){
			aesLenVal[0] = v;
			exMap.put("aWordLenAES1", ServiceConstants.IntegerParams[aesLenVal[0]]);
			ret = true;
		}
		
		v = getLen(m, 1);
		
		if (aesLenVal[1] != v){
			aesLenVal[1] = v;
			exMap.put("aWordLenAES2", ServiceConstants.IntegerParams[aesLenVal[1]]);
			ret = true;
		}
		
		v = getLen(m, 2);
		
		if (aesLenVal[2] != v){
			aesLenVal[2] = v;
			exMap.put("aWordLenAES3", ServiceConstants.IntegerParams[aesLenVal[2]]);
			ret = true;
		}
		
		v = getLen(m, 3);
		
		if (aesLenVal[3] != v){
			aesLenVal[3] = v;
			exMap.put("aWordLenAES4", ServiceConstants.IntegerParams[aesLenVal[3]]);
			ret = true;
		}
		
		return ret;
	}
	
	private boolean handleMonitorSelection(MTDensiteCommand message, HashMap exMap){
		// The adapter is told about the new source before the value is published. The first byte
		// is used directly as the choice index.
		if (monitorSelectionVal != message.message[0]){
			monitorSelectionVal = message.message[0];			
			updateSrcSelection();
			exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 1, true, 1));
			return true;
		}
		return false;
	}
	
	private boolean handleTcLoop(MTDensiteCommand message, HashMap exMap){
		// The raw first byte is used as the on/off index.
		if (tcLoopVal != message.message[0]){
			tcLoopVal = message.message[0];
			exMap.put("aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
			return true;
		}
		return false;
	}
	
	/**
	 * Bit 0 is insertion, bit 1 is baud rate, and bits 2 to 3 are parity. Card parity 1 becomes UI
	 * 2 (EVEN), card parity 2 or 3 becomes UI 1 (ODD), and 0 stays NONE. This matches the reverse
	 * swap in sendRs422Message.
	 */
	private boolean handleRs422(MTDensiteCommand message, HashMap exMap){
		boolean ret = false;
		int tmp = message.message[0] & 1;
		if (rs422EmbedVal != tmp){
			rs422EmbedVal = tmp;
			exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal]);
			ret = true;
		}
		
		tmp = (message.message[0] & 2) == 0 ? 0 : 1;
		if (rs422RateVal != tmp){
			rs422RateVal = tmp;
			exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
			ret = true;
		}
		
		tmp = (message.message[0] >> 2) & 3;
		if (tmp != 0){
			if (tmp == 1){
				tmp = 2;
			}
			else{
				tmp = 1;
			}
		}
		if (rs422ParityVal != tmp){
			rs422ParityVal = tmp;
			exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Bits 0 and 1 of the first byte are the two GPI insertion flags.
	 */
	private boolean handleGpiEmbed(MTDensiteCommand message, HashMap exMap){
		boolean ret = false;
		
		byte b = message.message[0];
		int v = b & 1;
		if (gpiEmbedVal[0] != v){
			gpiEmbedVal[0] = v;
			exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
			ret = true;
		}
		
		v = (b & 2) == 0 ? 0 : 1;
		if (gpiEmbedVal[1] != v){
			gpiEmbedVal[1] = v;
			exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
			ret = true;
		}
		return ret;
	}
	
	private boolean handleSrConv(MTDensiteCommand message, HashMap exMap){
		boolean ret = false;
		
		byte b = message.message[0];
		// Cached so setSRConv can change one input's bit and resend the others unchanged.
		aesSRByte = message.message[0];
		int v = b & 1;
		if (aesSRConvVal[0] != v){
			aesSRConvVal[0] = v;
			exMap.put("aSRConvAES1", ServiceConstants.IntegerParams[aesSRConvVal[0]]);
			ret = true;
		}
		
		v = (b & 2) == 0 ? 0 : 1;
		if (aesSRConvVal[1] != v){
			aesSRConvVal[1] = v;
			exMap.put("aSRConvAES2", ServiceConstants.IntegerParams[aesSRConvVal[1]]);
			ret = true;
		}
		
		v = (b & 4) == 0 ? 0 : 1;
		if (aesSRConvVal[2] != v){
			aesSRConvVal[2] = v;
			exMap.put("aSRConvAES3", ServiceConstants.IntegerParams[aesSRConvVal[2]]);
			ret = true;
		}
		
		v = (b & 8) == 0 ? 0 : 1;
		if (aesSRConvVal[3] != v){
			aesSRConvVal[3] = v;
			exMap.put("aSRConvAES4", ServiceConstants.IntegerParams[aesSRConvVal[3]]);
			ret = true;
		}
		
		return ret;
	}
	
	
	/**
	 * The low nibble of byte 0 selects AES input 0 to 3, and other values are rejected. The whole
	 * reply array becomes that input's AES_PROC row, which later setters reuse. For example, input
	 * 2 fills channels 4 and 5 from bytes 1 and 2 and flag bits 1 and 0 of byte 3.
	 */
	private boolean handleAudioProc(MTDensiteCommand message, HashMap exMap){
		int idxAes = message.message[0] & 0xF;
		if (idxAes >= 0 && idxAes <= 3){
			AES_PROC[idxAes] = message.message;		
			
			int idxCh1 = idxAes*2;
			int idxCh2 = idxAes*2+1;
		
			int val = message.message[1];
			// Java bytes are signed, so 256 is added to read the level as 0 to 255 before the
			// helper converts it. A helper result of Integer.MAX_VALUE means nothing is published.
			if (val < 0) val += 256;
			val = param_AP_LVL[idxCh1].getParameterValue(val);
			if (val != Integer.MAX_VALUE){
				exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
			}
			
			val = message.message[2];
			if (val < 0) val += 256;
			val = param_AP_LVL[idxCh2].getParameterValue(val);
			if (val != Integer.MAX_VALUE){
				exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
			}
			
			int tmp = (message.message[3] & 0x10) == 0 ? 0 : 1;
			if (ap_Lock[idxAes] != tmp){
				ap_Lock[idxAes] = tmp;
				exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
				// The left-minus-right gap is captured only when the lock turns on.
				// setParameterValue keeps this gap while the lock stays on.
				if (ap_Lock[idxAes] == 1){
					diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
				}
			}
			
			tmp = (message.message[3] & 0x2) == 0 ? 0 : 1;
			if (ap_invert[idxCh1] != tmp){
				ap_invert[idxCh1] = tmp;
				exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
			}
			tmp = (message.message[3] & 0x1) == 0 ? 0 : 1;
			if (ap_invert[idxCh2] != tmp){
				ap_invert[idxCh2] = tmp;
				exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
			}
			
			return true;
		}
		return false;
	}
	
	
	
	
	/*
	 * processing of parameter SET operations received
	 */
	protected void setParam( Object paramID, String type, Object val ) {
		// Holding the serviceCommands lock serializes all SET handling, including the one-second
		// waits in the load and save actions. A registered key calls its setter with (type, val)
		// and returns. If the invoke throws, the exception is printed and the key still goes to
		// the dLoadFactory check. dLoadFactory has no registered setter, so it reaches loadFactory
		// here.
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);
			if ( x != null ){			
				Method m = (Method)x;
				try{
					m.invoke(this, new Object[] {type, val});
					return;
				}
				catch (Exception e){e.printStackTrace();}
			}
			
			String key = paramID.toString();
			if ( key.equalsIgnoreCase("dLoadFactory") ) {
				loadFactory(val, type, key );
			}
		}
	}
	
	/**
	 * Accepts a value of 0 or 1 with type SET or INC, at most once per second across the load and
	 * save actions. It publishes 1 ("Loading..."), sends the two-byte 0x1c command, clears the
	 * flag, and after waitAndSend's one-second wait publishes 0 again.
	 */
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if ( type.equalsIgnoreCase( "SET" ) || type.equalsIgnoreCase( "INC" ) ) {
			long t = System.currentTimeMillis();
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable){
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte msg[] = new byte[2];
			msg[0] = 0x0;
			msg[1] = 0x1c;
			
			setCommand(0x1c, msg, key, false);
			isLoaded = false;
			
			waitAndSend("dLoadFactory");
		}
	}
	
	/**
	 * Only changes the local preset slot, clamped to 0 to 4 by getNewIntVal. Nothing is sent to
	 * the card until loadConfig or saveConfig uses it.
	 */
	private void setUserMode(String type, Object val){
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE) return;
		
		userMode = v;
		synchronized (ServiceStateTable){
			ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}
	
	/**
	 * Same debounce and publish-wait sequence as loadFactory. The 0x1133 command carries the
	 * current userMode as its third byte.
	 */
	private void loadConfig(String type, Object val){
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if ( type.equalsIgnoreCase( "SET" ) || type.equalsIgnoreCase( "INC" ) ) {
			long t = System.currentTimeMillis();
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte msg[] = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			
			setCommand(0x1133, msg, "dLoadConfig", false);
			isLoaded = false;
			waitAndSend("dLoadConfig");
		}
	}
	
	/**
	 * Like loadConfig, but sends 0x1134 to store into the userMode slot.
	 */
	private void saveConfig(String type, Object val){
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if ( type.equalsIgnoreCase( "SET" ) || type.equalsIgnoreCase( "INC" ) ) {
			long t = System.currentTimeMillis();
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable){
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte msg[] = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			
			setCommand(0x1134, msg, "dSaveConfig", false);
			isLoaded = false;
			waitAndSend("dSaveConfig");
		}
	}
	
	/**
	 * Returns 1 while isLoaded is set and 0 otherwise, wrapped the same way as the other load
	 * properties.
	 */
	private Object getLoad_V( Object item ) {
		Integer val;
		if (isLoaded){
			val = new Integer(1);
		}
		else{
			val = new Integer(0);
		}
		
		return new MTParameter(val, 1, true, 2);
	}
	
	/**
	 * Waits about a second, replaces the state table entry with the current getLoad_V value (0
	 * after the callers clear isLoaded), and notifies listeners. Any exception, including an
	 * interrupt, is printed and skips the republish.
	 */
	private void waitAndSend(String key){	
		try{
			synchronized (syncWait){
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable){
				if (ServiceStateTable.get(key) != null){
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}catch (Exception e){e.printStackTrace();}
	}
	
	
	private void setSRConv_0(String type, Object val){
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], type, val);
	}
	
	private void setSRConv_1(String type, Object val){
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], type, val);
	}
	
	private void setSRConv_2(String type, Object val){
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], type, val);
	}
	
	private void setSRConv_3(String type, Object val){
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], type, val);
	}
	
	/**
	 * Sets bit idx of the last cached converter byte to the new value and sends the whole byte as
	 * 0x1A32, so the other three inputs keep their state. A result of Integer.MAX_VALUE from
	 * getNewIntVal means nothing is sent.
	 */
	private void setSRConv(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aesSRConvVal[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte newByte = DensiteByteParser.insertBitInByte(aesSRByte, v, idx);
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x32;
		msg[2] = newByte;
		
		setCommand(0x1A32, msg, key, false);
	}
	
	private void setGPI_0(String type, Object val){
		setGPI(0, "dGPIEmbed1", type, val);
	}
	
	private void setGPI_1(String type, Object val){
		setGPI(1, "dGPIEmbed2", type, val);
	}
	
	/**
	 * Both GPI bits travel in one byte, so the new bit is combined with the cached partner bit.
	 * For example, setting GPI 2 on while GPI 1 is 0 sends 2.
	 */
	private void setGPI(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), gpiEmbedVal[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		if (idx == 0){
			v = gpiEmbedVal[1] << 1 | v;
		}
		else{
			v = gpiEmbedVal[0] | v << 1;
		}
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x22;
		msg[2] = (byte)v;
		
		setCommand(0x1A22, msg, key, false);
	}
	
	
	/**
	 * Each RS-422 setter changes one field and passes the cached other two to sendRs422Message,
	 * because the card takes all three in one byte.
	 */
	private void setRS422Parity(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rs422ParityVal, 0, 2);
		if (v == Integer.MAX_VALUE) return;
		
		sendRs422Message(rs422EmbedVal, rs422RateVal, v, "aRs422Parity");
	}
	
	private void setRS422Rate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rs422RateVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		sendRs422Message(rs422EmbedVal, v, rs422ParityVal, "aRs422BaudRate");
	}
	
	private void setRS422Embed(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rs422EmbedVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		sendRs422Message(v, rs422RateVal, rs422ParityVal, "aRs422Embed");
	}
	
	/**
	 * Converts the UI parity index to card order by swapping 1 and 2, then packs parity into bits
	 * 2 to 3, rate into bit 1 and insertion into bit 0. For example, insertion 1, rate 0 and UI
	 * parity 1 (ODD) give (2<<2)|0|1 = 9.
	 */
	private void sendRs422Message(int embed, int rate, int parity, String key){
		if (parity != 0){
			if (parity == 1){
				parity = 2;
			}
			else{
				parity = 1;
			}
		}
		
		int v = ((parity << 2) | (rate << 1) | embed);
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		
		setCommand(0x1A12, msg, key, false);
	}
	
	/**
	 * Sends the new on/off value as the third byte of 0x1A05.
	 */
	private void setTCLoop(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcLoopVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x05;
		msg[2] = (byte)v;
		
		setCommand(0x1A05, msg, "aTCLoopTest", false);
	}
	
	/**
	 * Range 0 to 3 matches the four monitoring choices. The cached value only changes when the
	 * 0x1A40 reply arrives.
	 */
	private void setMonitorSelection(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 3);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x42;
		msg[2] = (byte)v;
		
		setCommand(0x1A42, msg, "aSelMntr", false);
	}
	
		
	private void setTestAes_0(String type, Object val){
		setTestAes(0, AUD_TEST_AES[0],type, val);
	}
	
	private void setTestAes_1(String type, Object val){
		setTestAes(1, AUD_TEST_AES[1],type, val);
	}
	
	private void setTestAes_2(String type, Object val){
		setTestAes(2, AUD_TEST_AES[2],type, val);
	}
	
	private void setTestAes_3(String type, Object val){
		setTestAes(3, AUD_TEST_AES[3],type, val);
	}
	
	/**
	 * Edits bit idx of the last AES test byte and sends it as the fifth byte of the five-byte 0xB4
	 * message, so the other inputs' test bits are kept.
	 */
	private void setTestAes(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), testAesVal[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0xB4;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = DensiteByteParser.insertBitInByte(testAesByte, v, idx);
		
		setCommand(0xB4, msg, key, false);
	}
	
	
	/**
	 * The choice index is doubled to the card value. For example, choice 3 ("3 Frame") sends 6.
	 */
	private void setLtcDelay(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ltcDelayVal, 0, 3);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0xE4;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = (byte)(v*2);
		
		setCommand(0xE4, msg, "dLtcAtcDelay", false);
	}
	
	/**
	 * With a progressive format the UI range is 0 to 3, and the value is doubled before sending.
	 * For example, choice 2 sends card value 4. With an interlaced format the range is 0 to 6 and
	 * is sent unchanged. The current value passed to getNewIntVal is scaled the same way, so
	 * INC-type steps work in UI units.
	 */
	private void setAudioDelay(String type, Object val){
		int tmp;
		if (delayProgressif){
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioDelayVal/2, 0, 3);
		}
		else{
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioDelayVal, 0, 6);
		}
		
		if (tmp == Integer.MAX_VALUE) return;
		
		if (delayProgressif){
			tmp *= 2;
		}
		
		byte msg[] = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0xE1;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = (byte)tmp;
		
		setCommand(0xE1, msg, "aGlobalDelay", false);
	}
	
	/*
	 * Embed types
	 */

	public void setTC_Line(String type, Object val){
		int tmp = ((Integer)val).intValue();
		if (inFormat_SD == FORMAT_525){
			tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 10, 0, 11);
		}
		else{
			tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 7, 0, 16);
		}
		
		if (tmp == Integer.MAX_VALUE) return;
		
		if (inFormat_SD == FORMAT_525){
			tmp += 10;
		}
		else{
			tmp += 7;
		}
		
		byte toSend = (byte)( (embedLTC << 6) | (dvticDuplicate << 5) | tmp);
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = toSend;
		
		setCommand(0x1A08, msg, "dDVITCLine", false);
	}
	
	/**
	 * Sets bit 5 of the cached 0x1A07 byte, keeping its line and insertion bits, and sends it with
	 * opcode 0x1A08.
	 */
	private void setTC_Duplicate(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), dvticDuplicate, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);
		
		setCommand(0x1A08, msg, "dVITCDuplicate", false);	
	}
	
	/**
	 * Sets bit 6 of the cached 0x1A07 byte, keeping its line and duplicate bits, and sends it with
	 * opcode 0x1A08.
	 */
	private void setTC_Inserion(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), embedLTC, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);
		
		setCommand(0x1A08, msg, "dLtcEmbed", false);
	}
	
	
	
	private void setAssignGrp_0(String type, Object val){
		setAesInSource(0, AUD_ASSIGN_GRP[0], type, val);
	}
	
	private void setAssignGrp_1(String type, Object val){
		setAesInSource(1, AUD_ASSIGN_GRP[1], type, val);
	}
	
	private void setAssignGrp_2(String type, Object val){
		setAesInSource(2, AUD_ASSIGN_GRP[2], type, val);
	}
	
	private void setAssignGrp_3(String type, Object val){
		setAesInSource(3, AUD_ASSIGN_GRP[3], type, val);
	}
	
	/**
	 * The third byte is the 1-based group number. The choice index is mapped back to the card
	 * value: choices 0 and 1 are sent as is, and choices 2 and 3 are sent as 4 and 5. This is the
	 * reverse of handleAesInSource.
	 */
	private void setAesInSource(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), aesInSourceVal[idx], 0, 3);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[4];
		msg[0] = 0;
		msg[1] = (byte)0xDB;
		msg[2] = (byte)(idx + 1);
		msg[3] = (byte)(v > 1 ? v+2 : v);
		
		setCommand(0xDB, msg, key, false);
	}
	
	/**
	 * Sends bit 0 as the third byte of 0xD8. The on/off range is 0 to 1.
	 */
	private void setAutoBlack(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), autoBlackVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0;
		msg[1] = (byte)0xD8;
		msg[2] = (byte)v;
		
		setCommand(0xD8, msg, "vAutoBlack", false);
	}
	
	/**
	 * Sends 0 or 1 as the embed type byte of 0xBD. handleEmbedAudio reads the same value back from
	 * 0xBC.
	 */
	private void setAudioEmbed(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), embedAudVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0;
		msg[1] = (byte)0xBD;
		msg[2] = (byte)v;
		
		setCommand(0xBD, msg, "aEmbedType", false);
	}
	
	/**
	 * The video test value goes in the fourth byte of the five-byte 0xaa message, and the other
	 * payload bytes are zero.
	 */
	private void setTest(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), testVal, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0xaa;
		msg[2] = 0;
		msg[3] = (byte)v;
		msg[4] = 0;
		
		setCommand(0xaa, msg, "vTest", false);
	}
	
	
	private void setSwap_0(String type, Object val){
		setSwap(0, "aSwapAES1", type, val);
	}
	
	private void setSwap_1(String type, Object val){
		setSwap(1, "aSwapAES2", type, val);
	}
	
	private void setSwap_2(String type, Object val){
		setSwap(2, "aSwapAES3", type, val);
	}
	
	private void setSwap_3(String type, Object val){
		setSwap(3, "aSwapAES4", type, val);
	}
	
	/**
	 * Edits bit idx of the last cached swap byte and sends it as the third byte of 0x78, so the
	 * other inputs keep their swap state.
	 */
	private void setSwap(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), swapVal[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte b = DensiteByteParser.insertBitInByte(swapByte, v, idx);
		
		byte msg[] = new byte[5];
		msg[0] = 0;
		msg[1] = (byte)0x78;
		msg[2] = b;
		msg[3] = 0;
		msg[4] = 0;
		
		setCommand(0x78, msg, key, false);
	}
	
	
	
	private void setMute_0(String type, Object val){
		setMute(0, "aMuteAES1", type, val);
	}
	
	private void setMute_1(String type, Object val){
		setMute(1, "aMuteAES2", type, val);
	}
	
	private void setMute_2(String type, Object val){
		setMute(2, "aMuteAES3", type, val);
	}
	
	private void setMute_3(String type, Object val){
		setMute(3, "aMuteAES4", type, val);
	}
	
	/**
	 * Edits bit idx of the last cached mute byte and sends the result with opcode 0x72.
	 */
	private void setMute(int idx, String key, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteVal[idx], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte b = DensiteByteParser.insertBitInByte(muteByte, v, idx);
		
		byte msg[] = new byte[3];
		msg[0] = 0;
		msg[1] = (byte)0x72;
		msg[2] = b;
		
		setCommand(0x72, msg, key, false);
	}
	
	public JoinManager getJoinManager(){
		return joinManager;
	}
	
	public boolean isServiceInitialized(){
		return allDataReady;
	}
	
	/**
	 * After the base post-init, the adapter receives the monitor source decoded during
	 * initialization and starts. The signal status is then pushed, because processSignal skips the
	 * push until allDataReady is set. Finally the alarm handler is bound to the data token and
	 * alarm tree.
	 */
	protected void processPostInit(){
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	/**
	 * Skipped until allDataReady. processPostInit passes the value decoded before that point to
	 * the adapter.
	 */
	private void updateSrcSelection(){
		if (!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	
	/**
	 * The adapter is told about a signal error when logID_InputErrorStatus is 1. Before
	 * allDataReady the call is skipped, and processPostInit makes it later.
	 */
	protected void processSignal(){
		if(!allDataReady) return;
		msbAdapter.signalStatusChanged(logID_InputErrorStatus == 1);
	}
	
	public void setRelationListener(MSBRelationListener rtl){
		msbAdapter.setRelationListener(rtl);
	}
	
	public String getToken(){
		return msbAdapter.getToken();
	}
	
	public MSBRelationData getMSBRelationData(){
		return msbAdapter.getMSBRelationData();
	}
	
	public MSBRelationCommand getMSBRelationCommand(HashMap map){
		return msbAdapter.getMSBRelationCommand(map);
	}
	
	/**
	 * Expects an AES relation command and casts it, so any other command type throws
	 * ClassCastException. If the requested source differs from the current selection, only the
	 * 0x1A42 command is sent and null is returned. The adapter learns the new source when the
	 * reply reaches handleMonitorSelection. Otherwise the adapter handles the command.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command){
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		
		if (src != monitorSelectionVal){
			byte msg[] = new byte[3];
			msg[0] = 0x1A;
			msg[1] = 0x42;
			msg[2] = (byte)src;
			
			setCommand(0x1A42, msg, "aSelMntr", false);
			return null;
		}
		else{
			return msbAdapter.setMSBRelationCommand(command);
		}
	}
	
	public boolean isPersistanceRequired(){
		return msbAdapter.isPersistanceRequired();
	}
	
	/**
	 * The adapter writes its attributes into the same state before the base class writes its own.
	 */
	protected boolean writeServiceAttributes( PersistentData state ){
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	
	public void stopCommand( ) {
		// Releases the adapter and the level helpers' listener links before the base class stops.
		// After this, msbAdapter and the param_AP_LVL entries are null.
		msbAdapter.cleanUp();
		msbAdapter = null;	
		for (int i = 0; i < 8; i++){
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		super.stopCommand( );
	}
	
	
	private void updateDVITCExractLine_INFO(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Insert Line";
		int i = 0;
		if (inFormat_SD == FORMAT_525){
			chInf.choices = new MTChoice[11];
			for (int line = 10; line <= 20; line++){
				chInf.choices[i++] = new MTChoice(String.valueOf(line), null, true);
			}
		}
		else{
			chInf.choices = new MTChoice[16];
			for (int line = 7; line <= 22; line++){
				chInf.choices[i++] = new MTChoice(String.valueOf(line), null, true);
			}
		}
		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true, 2));
	}
	
	/**
	 * Combines the video test value with the AES test byte. Any nonzero byte counts as an audio
	 * test, including bits above 3. For example, testVal 1 with byte 0x04 gives 3, "Color Bars and
	 * Tone". The combined alarm is dispatched on every call, while the status is published only on
	 * change.
	 */
	private void processLogTest(HashMap exMap){
		int tmp = -1;
		if (testVal == 1 && testAesByte != 0){
			tmp = 3;
		}
		else if (testVal == 1){
			tmp = 1;
		}
		else if (testAesByte != 0){
			tmp = 2;
		}
		else{
			tmp = 0;
		}
		
		if (avTestVal != tmp){
			avTestVal = tmp;
			exMap.put("dVidAudTest", ServiceConstants.IntegerParams[avTestVal]);
		}
		
		dispatchAlarm(logID_Test, (testVal == 1 || testAesByte != 0) ? 1 : 0);
	}
	
	/**
	 * Builds the six-byte 0x1242 message: the opcode bytes, then the AES index, the first and
	 * second channel levels, and the flag byte. Levels and flags are truncated to bytes.
	 */
	private void sendProcMessage(int aes, int levelL, int levelR, int param, String key){
		byte msg[] = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)aes;
		msg[3] = (byte)levelL;
		msg[4] = (byte)levelR;
		msg[5] = (byte)param;
		
		setCommand(0x1242, msg, key, false);
	}
	
	private void setLock_0(String type, Object val){
		setLock(0, type, val);
	}
	
	private void setLock_1(String type, Object val){
		setLock(1, type, val);
	}
	
	private void setLock_2(String type, Object val){
		setLock(2, type, val);
	}
	
	private void setLock_3(String type, Object val){
		setLock(3, type, val);
	}
	
	/**
	 * Sets or clears bit 4 of the input's cached flag byte. It resends the cached levels with it,
	 * because the 0x1242 message always carries levels and flags together.
	 */
	private void setLock(int idxAes, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ap_Lock[idxAes], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_LOCK_KEYS[idxAes]);
	}
	
	private void setPhInv_0(String type, Object val){
		setPhaseInv(0, type, val);
	}
	
	private void setPhInv_1(String type, Object val){
		setPhaseInv(1, type, val);
	}
	
	private void setPhInv_2(String type, Object val){
		setPhaseInv(2, type, val);
	}
	
	private void setPhInv_3(String type, Object val){
		setPhaseInv(3, type, val);
	}
	
	private void setPhInv_4(String type, Object val){
		setPhaseInv(4, type, val);
	}
	
	private void setPhInv_5(String type, Object val){
		setPhaseInv(5, type, val);
	}
	
	private void setPhInv_6(String type, Object val){
		setPhaseInv(6, type, val);
	}
	
	private void setPhInv_7(String type, Object val){
		setPhaseInv(7, type, val);
	}
	
	
	/**
	 * Channel idxCh belongs to input idxCh/2. An even channel uses flag bit 1 and an odd channel
	 * bit 0, matching handleAudioProc. For example, channel 5 edits bit 0 of input 2's flags. The
	 * input's cached levels are sent unchanged.
	 */
	private void setPhaseInv(int idxCh, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ap_invert[idxCh], 0, 1);
		if (v == Integer.MAX_VALUE) return;		
		
		int idxBit = idxCh%2 == 0 ? 1 : 0;
				
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3], v, idxBit);
		
		int idxAes = idxCh/2;
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_PHASE_KEYS[idxAes]);
	}
	
	/**
	 * Each level setter passes the request to its channel's helper. The level message is built in
	 * setParameterValue(source, val), the listener these helpers were given in the constructor.
	 */
	private void setLvl_0(String type, Object val){
		param_AP_LVL[0].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_1(String type, Object val){
		param_AP_LVL[1].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_2(String type, Object val){
		param_AP_LVL[2].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_3(String type, Object val){
		param_AP_LVL[3].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_4(String type, Object val){
		param_AP_LVL[4].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_5(String type, Object val){
		param_AP_LVL[5].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_6(String type, Object val){
		param_AP_LVL[6].setParameterValue(type, ((Integer)val).intValue());
	}
	
	private void setLvl_7(String type, Object val){
		param_AP_LVL[7].setParameterValue(type, ((Integer)val).intValue());
	}
	
	
	/**
	 * Finds the channel by matching the helper object. With the lock off, the other channel keeps
	 * its cached reply level. With the lock on, the other channel moves to keep diff_val (first
	 * minus second) and is clamped to 0 to 216. If it is clamped, the moved channel is pulled back
	 * to keep the gap. For example, with a gap of 10, setting the first channel to 5 gives the
	 * second -5, which is clamped to 0, so the first becomes 10.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val){
		int idx = -1;
		
		for (int i = 0; i < param_AP_LVL.length; i++){
			if (source == param_AP_LVL[i]){
				idx = i;
				break;
			}
		}
		
		if (idx != -1){
			int idxAes = idx/2;
			int levelL, levelR;
			if (ap_Lock[idx/2] == 1){
				int oVal = 0;
				if (idx%2 == 0){
					oVal = val - diff_val[idx/2];
					if (oVal > 216){
						oVal = 216;
						val = oVal + diff_val[idx/2];
					}
					if (oVal < 0){
						oVal = 0;
						val = oVal + diff_val[idx/2];
					}
					levelL = val;
					levelR = oVal;
				}
				else{
					oVal = val + diff_val[idx/2];
					if (oVal > 216){
						oVal = 216;
						val = oVal - diff_val[idx/2];
					}
					if (oVal < 0){
						oVal = 0;
						val = oVal - diff_val[idx/2];
					}
					levelR = val;
					levelL = oVal;
				}
			}
			else{
				if (idx%2 == 0){
					levelL = val;
					levelR = AES_PROC[idxAes][2];
				}
				else{
					levelL = AES_PROC[idxAes][1];
					levelR = val;
				}
			}
			// The flag byte comes from the last reply, so lock and phase stay as they were.
			sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3], AES_PROC_KEYS[idxAes]);
		}
	}
	
	/**
	 * Passes isSD to ServiceParamTool.changeParamInfo for the embed type, DVITC line and duplicate
	 * descriptions held in parameters. Only non-null results are put into exMap.
	 * processInputStatus passes true for statuses 11 and 12.
	 */
	private void updateSD_HD(boolean isSD, HashMap exMap){
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("aEmbedType_INFO"), isSD, null);
		if (p != null){
			exMap.put("aEmbedType_INFO", p);
		}
		
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dDVITCLine_INFO"), isSD, null);
		if (p != null){
			exMap.put("dDVITCLine_INFO", p);
		}
		
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dVITCDuplicate_INFO"), isSD, null);
		if (p != null){
			exMap.put("dVITCDuplicate_INFO", p);
		}
	}
	
	/**
	 * Status indices 0, 1, 2, 3, 5, 7 and 9 count as progressive, and all others, including the
	 * error statuses, do not. The delay list is rebuilt only when this classification flips.
	 */
	private void checkProgressifFormat(int nFormat, HashMap exMap){
		if (nFormat == 0 || nFormat == 1 || nFormat == 2 || nFormat == 3
		 || nFormat == 5 || nFormat == 7 || nFormat == 9){ //Progressif
			if (!delayProgressif){
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		}
		else {
			if (delayProgressif){
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}
	
	/**
	 * Republishes both the delay choice list and the current delay, scaled to the new list, so the
	 * shown index stays on the same card value. For example, card value 4 shows as index 2 in the
	 * progressive list and as index 4 in the interlaced one.
	 */
	private void updateDelayProgressif(HashMap exMap){
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "AES Delay";
		if (delayProgressif){
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice ("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice ("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice ("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice ("3 Frames", "3FR", true);
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
		}
		else{
			chInf.choices = new MTChoice[7];
			chInf.choices[0] = new MTChoice ("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice ("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice ("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice ("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice ("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice ("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice ("3 Frames", "3FR", true);
			
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
		}
		
		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 2));
	}
}
