/*
 * Runs a control service for a card with four AES outputs. At startup it queues status queries to
 * the card, decodes each reply by its opcode into cached fields, publishes any changed values into
 * the per-reply map under string keys, and derives overall-status alarms from those fields. User
 * changes arrive through setParam, which looks up a reflected setter by key. Each setter folds the
 * new value into the last cached reply bytes and sends a write command, so the displayed value
 * only changes when the card's next reply is decoded. Channel levels go through eight
 * GenericControlParameterClass objects that call back setParameterValue, where a lock can tie the
 * two channels of an AES pair together. The decoded input format decides which parameters are
 * offered and how delay and timecode are read, and monitor selection and signal status are
 * mirrored into an MSB adapter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1842_0059Interface;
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
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Acts as the MSB relation interface by handing nearly every call to msbAdapter, and as the
 * listener of the eight level objects so that level edits come back through setParameterValue.
 */
public class MTDensiteService_59 extends MTDensiteCardService2 implements
		ADX1842_0059Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {

	static Logger log = Logger.getLogger(MTDensiteService_59.class);

	/**
	 * The two values inFormat_SD can take; the current one picks the DVITC line offset (9 or 6)
	 * and the number of DVITC choices offered.
	 */
	private static final int FORMAT_525 = 0, FORMAT_625 = 1;
	private static final String HD_FORMAT_STR = "HD";
	/**
	 * One key per AES output, passed with the audio processing writes that setParameterValue
	 * sends.
	 */
	private static final String[] AES_PROC_KEYS = new String[] { "AES1_PROC","AES2_PROC","AES3_PROC","AES4_PROC" }; 
	
	/**
	 * Shared by every instance and filled once by the static block below, which works because
	 * static initializers run in textual order and this field is declared first.
	 */
	static HashMap staticInfo = new HashMap();
	
	/**
	 * Cached card state starts at -1, meaning no reply yet, so the first decoded value for each
	 * setting always differs from the cache and is published.
	 */
	private int rearVal = -1;
	private int inFormat_SD = FORMAT_525;
	/**
	 * Index into the input status table last published under avStatusIn, from 0 to 15, or -1
	 * before the first decode.
	 */
	private int format_IN = -1;
	
	private int signalPres = -1;
	
	/**
	 * Last raw format byte; kept because processInputStatus can be re-run from a rear status reply
	 * that does not carry it.
	 */
	private byte formatByte;
	
	/**
	 * Tested as (formatByte & mask) == mask; the 525 mask holds every bit of the 625 mask, so a
	 * byte that passes the 525 test also passes the 625 test, which is why the 525 test is made
	 * first.
	 */
	private static final int mask_525 = 0xD0;
	private static final int mask_625 = 0xC0;
	
	/**
	 * Whole-byte values compared for exact equality in processInputStatus; a match at position i
	 * yields status index i, and that loop only scans positions 0 to 10.
	 */
	private static final int[] FORMATS_MASKS = new int[] {0x21, 0x29, 0x2D, 0x81, 0x83, 0x85, 0x87, 0x89, 0x8B, 0x95, 0x97, 0xD3, 0xC9};
	
	
	/**
	 * Group chosen for AES 1-2 and for AES 3-4, used as an index into audioGrpPres by the AES pair
	 * alarm checks.
	 */
	private int[] audioGroupVal = new int[] { -1, -1 };
	private int[] muteVal = new int[] { -1, -1, -1, -1 };
	/**
	 * Last raw mute byte from the card; setMute changes one bit of this copy and sends the whole
	 * byte, so the other outputs keep their current mute state.
	 */
	private byte muteByte;
	private int[] swapVal = new int[] { -1, -1, -1, -1 };
	/**
	 * Last raw swap byte, reused the same way by setSwap.
	 */
	private byte swapByte;
	private int vBitVal = -1;
	private int audioDelayVal = -1;
	private int ltcDelayVal = -1;
	private int[] audioGrpPres = new int[] { -1, -1, -1, -1 };
	private int embedLtcVal = -1;
	private int atcInVal = -1;
	private int ltc_Out = -1;
	
	private int tcPresenceVal = -1;
	
	private int[] testAesVal = new int[] { -1, -1, -1, -1 };
	/**
	 * Last raw test byte; setTestAes builds its write from it, and handleTestAes also uses it as a
	 * whole to decide whether any test is on.
	 */
	private byte testAesByte;
	private int[] aesFormatVal = new int[] { -1, -1, -1, -1 };
	private int[] aesEncodVal = new int[] { -1, -1, -1, -1 };
	private int[] aesEmphVal = new int[] { -1, -1, -1, -1 };
	private int[] aesLenVal = new int[] { -1, -1, -1, -1 };
	private int[] aesEnAudioVal = new int[] { -1, -1, -1, -1 };
	private int monitorSelectionVal = -1;
	private int tcLoopVal = -1;
	private int dvitcLine = -1;
	
	private int ancStatus_RS422 = -1;
	private int ancStatus_GPI1 = -1;
	private int ancStatus_GPI2 = -1;
	
	/**
	 * Owns the MSB relation state; it is fed the monitor selection and the signal status and is
	 * cleared to null by stopCommand.
	 */
	protected AES_MSBAdapter msbAdapter;
	
	/**
	 * Configuration slot from 0 to 4 chosen by the user; it is only kept here and sent as the slot
	 * byte of load and save commands.
	 */
	private int userMode = 0;
	/**
	 * Read by getLoad_V: true makes the load or save parameters report 1, false makes them report
	 * 0.
	 */
	private boolean isLoaded;
	/**
	 * Monitor that waitAndSend waits on for at most one second before resetting the load or save
	 * indicator.
	 */
	private Object syncWait = new Object();
	
	
	/**
	 * Shared by factory load, load config and save config, so any one of them blocks all three for
	 * one second.
	 */
	private long lastPresetTime;
	/**
	 * True while the input format is one that checkProgressifFormat treats as whole-frame only;
	 * the audio delay is then shown and set in steps of two card units.
	 */
	private boolean delayProgressif = false;
	
	
	static {
		fillStaticInfo();
	}
	
	
	protected HashMap serviceCommands = new HashMap();
	
	
	/**
	 * Last audio processing reply per AES output, stored as the whole reply array: byte 0 is the
	 * AES index, bytes 1 and 2 the left and right levels, byte 3 the lock and phase flags. The
	 * setters copy bytes 1 to 3 back into their writes, and until a reply arrives each row holds
	 * zeros.
	 */
	private byte[][] AES_PROC = new byte[4][4];
	
	
	
	/**
	 * Level objects for the eight channels; channel 2n is the left and 2n+1 the right channel of
	 * AES n.
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[8];
	
	/**
	 * Lock flag per AES output, from bit 0x10 of reply byte 3; when 1, a change to either channel
	 * also moves the other.
	 */
	private int[] ap_Lock = new int[] { -1, -1, -1, -1 };
	/**
	 * Left minus right level per AES output, captured when its lock turns on and kept while
	 * locked.
	 */
	private int[] diff_val = new int[4];
	/**
	 * Phase invert flag per channel: bit 0x02 of reply byte 3 for the left channel, bit 0x01 for
	 * the right.
	 */
	private int[] ap_invert = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	
	private OverallStatusSupportedAlarm logID_InputError; 
	private OverallStatusSupportedAlarm logID_TestAudio;
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_Aes12;
	private OverallStatusSupportedAlarm logID_Aes34; 
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm logID_Timecode;
	private OverallStatusSupportedAlarm logID_GPI1;
	private OverallStatusSupportedAlarm logID_GPI2;
	private OverallStatusSupportedAlarm logID_RS422;
	
	/**
	 * Whether any AES test is on: 0 or 1, or -1 before the first test reply, which forces the
	 * first dispatch.
	 */
	private int logID_TestAudio_S = -1;
	/**
	 * Inverse of the signal-present bit: 1 when the format reply reports no signal; -1 until the
	 * first reply.
	 */
	private int logID_InputErrorStatus = -1;
	/**
	 * Starts at -2 because checkTcLog only produces -1, 0 or 1, so its first call always
	 * dispatches.
	 */
	private int logID_TimecodeStatus = -2;

	/**
	 * Builds the eight level objects, each given the arguments 0, 216 and 20 and this service as
	 * its listener, before the adapter and alarm handler exist.
	 */
	public MTDensiteService_59() throws RemoteException {
		for (int i = 0; i < 8; i++) {
			param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
			param_AP_LVL[i].setListener(this);
		}	
		msbAdapter = new AES_MSBAdapter(this);
		createServiceAlarmHandler();
	}
	
	/**
	 * Maps each parameter key to the name of a public setter taking (String, Object) so that
	 * setParam can invoke it by reflection; a failure prints a stack trace and leaves the
	 * remaining keys unregistered.
	 */
	protected void initMethodHandlers() {
		
		try {
			Class[] params = new Class[] { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
			
			registerHandler2(serviceCommands, "aAssignAES12", "setAudioGroup0",  params);
			registerHandler2(serviceCommands, "aAssignAES34", "setAudioGroup1",  params);
			registerHandler2(serviceCommands, "dVBit", "setVbit",  params);
			registerHandler2(serviceCommands, "dLtcConfig", "setLtcOutput",  params);
			registerHandler2(serviceCommands, "aGlobalDelay", "setAudioDelay",  params);
			registerHandler2(serviceCommands, "dLtcAtcDelay", "setLtcDelay",  params);
			registerHandler2(serviceCommands, "aSelMntr", "setMonitorSelection",  params);
			registerHandler2(serviceCommands, "aTCLoopTest", "setTCLoop",  params);
			registerHandler2(serviceCommands, "dDVITCLine", "setVITCLine",  params);
			registerHandler2(serviceCommands, "dUserMode", "setUserMode",  params);
			registerHandler2(serviceCommands, "dLoadConfig", "loadConfig",  params);
			registerHandler2(serviceCommands, "dSaveConfig", "saveConfig",  params);
			
			
			// Per-output mute, swap and test keys map to indexed wrappers such as setMute_2, which
			// all share one private setter.
			for(int i = 0; i< 4; i++ ) {
				registerHandler2(serviceCommands, AUD_MUTE_AES[i], "setMute_"+i,  params);
				registerHandler2(serviceCommands, AUD_SWAP_AES[i], "setSwap_"+i,  params);
				registerHandler2(serviceCommands, AUD_TEST_AES[i], "setTestAes_"+i,  params);
			}
			
			// Eight phase and level keys (one per channel) and, below, four lock keys (one per AES
			// output).
			for (int i = 0; i < 8; i++) {
				registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_"+i,  params);
				registerHandler2(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_"+i,  params);
			}
			
			for (int i = 0; i < 4; i++) {
				registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_"+i,  params);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	
	
	/**
	 * Startup sequence: setters are registered first so setParam can work, the adapter gets its
	 * data before being named, the lookup entries are set before alarms are built, and init runs
	 * last.
	 */
	protected void doExtraInit() {
		
		log.info("Service ADX-1842 Started");

		initMethodHandlers();
		
		msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("ADX-1842", "ADX-1842", "ADX-1842", new String[] { "AES1", "AES2", "AES3", "AES4" }, -1);

	
		// Jini lookup entries advertised for this service; the ServiceInfo model field carries the
		// firmware version held in firmware_version.
		Entry[] tmp = new Entry[] { 
				new Name("ADX-1842"),
				new Comment("HD/SD AES Disembedder"),
				new BasicServiceType("densite.ADX1842_59"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo(
						"ADX-1842", 
						"Miranda Technologies Inc.", 
						"Miranda Technologies Inc.",
						"1.00",
						"ADX-1842",
						"0682-9900-100 (fw: "+firmware_version+")")
		};
	    
		entrys = tmp;
	    
	    initAlarms("ADX-1842");
	    
	    init();
		
		
		
	}
	
	
	/**
	 * Creates one alarm per monitored condition, each registered in mapAccessAlarms by its
	 * parameter key, then nests them into seven groups under the root alarmGrp.
	 */
	protected void initAlarms(String device) {
		
		logID_InputError =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
		
		logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device, mapAccessAlarms);
		for (int i = 0; i < 4; i++) logID_TestAudioAES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[i], "Test On AES "+(i+1), device, mapAccessAlarms);
		
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
		
		logID_Aes12 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes1", "AES 1-2 Error", device, mapAccessAlarms);
		logID_Aes34 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes3", "AES 3-4 Error", device, mapAccessAlarms);
				
		for (int i = 0; i < 4; i++) logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[i], "AES "+(i+1)+" Mute", device, mapAccessAlarms);
		
		logID_Timecode = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dTcPresence", "Embedded Timecode", device, mapAccessAlarms);
		
		logID_GPI1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi1", "Embedded GPI 1", device, mapAccessAlarms);
		logID_GPI2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi2", "Embedded GPI 2", device, mapAccessAlarms);
		logID_RS422 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbRS422", "Embedded RS-422", device, mapAccessAlarms);
		
		
		// Root group published under dServiceAlarmGroup; processPostInit hands it to
		// initServiceAlarmHandler.
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		ServiceAlarmGroup grpIn =  new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);
		for (int i = 0; i < 4; i++) grpIn.addLeafAlarm(logID_Grps[i]);
		
		
		ServiceAlarmGroup grpDemux =  new ServiceAlarmGroup("GRP_DEMUS", "AES Demux");
		grpDemux.addLeafAlarm(logID_Aes12);
		grpDemux.addLeafAlarm(logID_Aes34);
		
	
		ServiceAlarmGroup grpTest =  new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_TestAudio);
		for (int i = 0; i < 4; i++) grpTest.addLeafAlarm(logID_TestAudioAES[i]);
		
	
		ServiceAlarmGroup grpMute =  new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
		for (int i = 0; i < 4; i++) grpMute.addLeafAlarm(logID_Mute[i]);
	
		ServiceAlarmGroup grpTC =  new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
		grpTC.addLeafAlarm(logID_Timecode);
	
		ServiceAlarmGroup grpGPI =  new ServiceAlarmGroup("GRP_GPI12", "GPI 1 & 2");
		grpGPI.addLeafAlarm(logID_GPI1);
		grpGPI.addLeafAlarm(logID_GPI2);
		
		ServiceAlarmGroup grpRS422 =  new ServiceAlarmGroup("GRP_RS422", "RS-422");
		grpRS422.addLeafAlarm(logID_RS422);
		
		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpDemux);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		alarmGrp.addAlarmGroup(grpGPI);
		alarmGrp.addAlarmGroup(grpRS422);
		
		// The LED alarm hangs directly under the root rather than in a subgroup.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		
		parameters.put("dServiceAlarmGroup", alarmGrp);
		// Unlike the others, the LED alarm is not created with mapAccessAlarms, so it is put in
		// the map by hand.
		mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm);
		
		
	}
	
	/**
	 * Builds the parameter descriptions that do not depend on card state, keyed by parameter name
	 * plus _INFO; several keys share one description object, such as the four mute keys or the
	 * eight level keys.
	 */
	private static void fillStaticInfo() {
		// One on/off choice list reused by mute, swap, test, LTC loop, lock and phase invert
		// descriptions.
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		
		
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// Sixteen input statuses, in the index order processInputStatus produces: 0 to 10 from
		// FORMATS_MASKS matches, 11 and 12 for the two SD masks, 13 unmatched, 14 no signal, 15
		// rear value 3.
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
		
		staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		MTChoiceInfo chInf = new MTChoiceInfo(); 
		chInf.name = "AES 1-2";
		
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
		chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
		chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
		
		staticInfo.put("aAssignAES12_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo(); 
		chInf.name = "AES 3-4";
		
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
		chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
		chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
		staticInfo.put("aAssignAES34_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = "Mute";
		chInf.choices = onOffChoice;
		staticInfo.put(AUD_MUTE_AES_I[0], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_MUTE_AES_I[1], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_MUTE_AES_I[2], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_MUTE_AES_I[3], new MTParameter(chInf, 22, true, 2));
		
	
		chInf = new MTChoiceInfo();
		chInf.name = "Swap";
		chInf.choices = onOffChoice;
		
		staticInfo.put(AUD_SWAP_AES_I[0], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_SWAP_AES_I[1], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_SWAP_AES_I[2], new MTParameter(chInf, 22, true, 2));
		staticInfo.put(AUD_SWAP_AES_I[3], new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo(); 
		chInf.name = "VBit";
		
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Mute", "MUTE", true);
		chInf.choices[1] = new MTChoice("Pass", "PASS", true);
		
		staticInfo.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo(); 
		chInf.name = "Delay";
		
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("None", "NONE", true);
		chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
		chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
		chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);
		
		staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1)); 
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Group";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 3);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		staticInfo.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded Time code";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "NO", 0);
		status[1] = new MTStatus("Present", "YES", 1);
		stInfo.status = status;
		staticInfo.put("dTcPresence_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "AES1";
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "AES2";
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "AES3";
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "AES4";
		chInf.choices = onOffChoice;
		staticInfo.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		status = new MTStatus[2];
		status[0] = new MTStatus("PCM", "PCM", 1);
		status[1] = new MTStatus("NPCM", "NPCM", 1);
		stInfo.status = status;
		staticInfo.put("aEncodingAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEncodingAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEncodingAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEncodingAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("CONS", "CONS", 1);
		status[1] = new MTStatus("PRO", "PRO", 1);
		stInfo.status = status;
		staticInfo.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding Mode";
		status = new MTStatus[6];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("Two Ch", "2CH", 1);
		status[2] = new MTStatus("One Ch", "1CH", 1);
		status[3] = new MTStatus("Pri/Sec", "PRS", 1);
		status[4] = new MTStatus("Stereo", "STRO", 1);
		status[5] = new MTStatus("Other", "OTHR", 1);
		stInfo.status = status;
		staticInfo.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Emphasis";
		status = new MTStatus[4];
		status[0] = new MTStatus("N/I", "N/I", 1);
		status[1] = new MTStatus("No Emph.", "NOEM", 1);
		status[2] = new MTStatus("50/15", "5015", 1);
		status[3] = new MTStatus("J.17", "J.17", 1);
		stInfo.status = status;
		staticInfo.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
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
		staticInfo.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1));
		staticInfo.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "LTC Loop";
		chInf.choices = onOffChoice;
		staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded RS-422";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", 1);
		
		stInfo.status = status;
		staticInfo.put("aEmbRS422_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 1";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", 1);
		
		stInfo.status = status;
		staticInfo.put("aEmbGpi1_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 2";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 0);
		status[1] = new MTStatus("ON", "ON", 1);
		
		stInfo.status = status;
		staticInfo.put("aEmbGpi2_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory", LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice("Loading...", LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = onOffChoice;
		// Lock and phase invert descriptions are built once and the same objects are put under
		// every lock key and every phase key.
		MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[76];
		chInf.choices = onOffChoice;
		MTParameter chPhInvertParam = new MTParameter(chInf, 22, true, 2);
		
		MTSliderInfo slInfo = new MTSliderInfo("CH", -96, 12, 0.5, 10, 0, LEX.GenericUnits[4]);
		MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);
		
		// Four lock keys, one per AES output, but eight phase and level keys, one per channel.
		for (int i = 0; i < 4; i++) {
			staticInfo.put(AUDIO_LOCK_KEYS_I[i], chLockParam);
		}
		for (int i = 0; i < 8; i++) {
			//Invert
			staticInfo.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			staticInfo.put(AUDIO_LVL_KEYS_I[i], lvlParam);
		}
		
		
		chInf = new MTChoiceInfo();
		chInf.name = "Audio Select";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("AES1", "AES1", true);
		chInf.choices[1] = new MTChoice("AES2", "AES2", true);
		chInf.choices[2] = new MTChoice("AES3", "AES3", true);
		chInf.choices[3] = new MTChoice("AES4", "AES4", true);
		staticInfo.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Test";
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticInfo.put("aTest_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("ON", "ON", 2);
		stInfo.status = status;
		staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2)); 
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2)); 
		
	}
	
	
	
	
	/**
	 * Copies the static descriptions and adds those that depend on this instance: audio delay, HD
	 * ATC select, the load, save and user mode values, and DVITC lines for the current SD format.
	 */
	protected HashMap getParamInfos() {
		
		HashMap x = new HashMap(100);
		x.putAll(staticInfo);
		
		MTChoiceInfo chInf = new MTChoiceInfo(); 
		// Starts with the seven half-frame delay choices; updateDelayProgressif replaces this list
		// once a whole-frame format is seen.
		chInf.name = "Audio Delay";
		
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
		chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
		chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
		chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
		chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
		chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
		chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
		x.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1)); 
		
		chInf = new MTChoiceInfo(); 
		chInf.name = "HD ATC Select";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("First ATC", "1ATC", true);
		chInf.choices[1] = new MTChoice("Second ATC", "2ATC", true);
		x.put("dLtcConfig_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		// Reports the current userMode, since no card reply carries it.
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));
		
		
		// Writes dDVITCLine_INFO into the same map, using inFormat_SD as it stands now.
		updateDVITCExractLine_INFO(x);
		return x;
	}
	
	/**
	 * Returns the query commands from fillCommandsVector as an array, in the same order.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		Vector commands = fillCommandsVector();
		
		MTDensiteCommand[] allCommands = new MTDensiteCommand[commands.size()];
		commands.toArray(allCommands);
		
		return allCommands;
	}
	
	/**
	 * Builds one query per card setting, each a two-byte message whose upcode matches those bytes;
	 * the card's reply arrives under the opcode getReceptionOpcode maps it to and is decoded by
	 * messageReceived. All queries use commandType 10.
	 */
	protected Vector fillCommandsVector() {
		Vector commands=new Vector();
		MTDensiteCommand cmd=null;

		
		
		//Rear present
		
		cmd = new MTDensiteCommand();
		// Rear and format status are both needed for the input status; whichever reply arrives
		// second triggers processInputStatus, so their order does not matter.
		cmd.message=new byte[] {0x00, 0x08};
        cmd.upcode = 0x08;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get format status
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00, 0x36};
        cmd.upcode = 0x36;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//audio grouping
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00, 0x6A};
        cmd.upcode = 0x6A;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get mute
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00, 0x70};
        cmd.upcode = 0x70;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get swap
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00, 0x76};
        cmd.upcode = 0x76;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get V Bit setting
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xEE};
        cmd.upcode = 0xEE;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get ltc output
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xDC};
        cmd.upcode = 0xDC;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get audio global delay setting
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xDF};
        cmd.upcode = 0xDF;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get ltc delay setting
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xE2};
        cmd.upcode = 0xE2;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get audio group presence
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xE8};
        cmd.upcode = 0xE8;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get timecode status
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xEA};
        cmd.upcode = 0xEA;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get aes test
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xB2};
        cmd.upcode = 0xB2;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get aes format
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xC1};
        cmd.upcode = 0xC1;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get aes encoding mode
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xC4};
        cmd.upcode = 0xC4;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get aes emphasis
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xC7};
        cmd.upcode = 0xC7;
		cmd.commandType = 10;
		commands.add(cmd);
		
		
		//get aes word len
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {0x00,  (byte)0xCD};
        cmd.upcode = 0xCD;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get monitor select
		cmd = new MTDensiteCommand();
		// From here the opcode spans both bytes, such as 0x1A41 for bytes 0x1A and 0x41.
		cmd.message=new byte[] {(byte)0x1A,  (byte)0x41};
        cmd.upcode = 0x1A41;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get tc loop status
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {(byte)0x1A,  (byte)0x04};
        cmd.upcode = 0x1A04;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get anc status
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {(byte)0x1A,  (byte)0x51};
        cmd.upcode = 0x1A51;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get dvitc line
		cmd = new MTDensiteCommand();
		cmd.message=new byte[] {(byte)0x1A,  (byte)0x06};
        cmd.upcode = 0x1A06;
		cmd.commandType = 10;
		commands.add(cmd);
		
		//get audio proc status
		for(int i = 0; i <4; i++) {
			
			// Four audio processing queries share upcode 0x1240 and differ only in the third byte,
			// the AES index; each reply starts with that index, which handleAudioProc uses to find
			// its row.
			cmd = new MTDensiteCommand();
			cmd.message=new byte[] {0x12,  (byte)0x40, (byte)i};
	        cmd.upcode = 0x1240;
			cmd.commandType = 10;
			commands.add(cmd);
			
		}
		
		return commands;
	}
	
	/**
	 * Dispatches a card reply by its reply opcode to the decoder for that setting; each decoder
	 * updates its cache and puts changed values into exMap, and its result is returned.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		
		switch (message.upcode) {
		
		case 0x09 : //rear status
			return handleRearStatus(message, exMap);
			
		case 0x60 : //format status
			return handleFormatStatus(message, exMap);
		
		case 0x6B : // audio Group
			return handleAudioGroupAssign(message, exMap);
		
		case 0x71 : // mute
			return handleMute(message, exMap);
			
		case 0x77 : //swap
			return handleSwap(message, exMap);
			
		case 0xB3 : //test aes
			return handleTestAes(message, exMap);
			
		case 0xC2 : //aes format
			return handleAesFormat(message, exMap);
			
		case 0xC5 : //aes encoding
			return handleAesModeData(message, exMap);
			
		case 0xC8 : // aes emphasis
			return handleAesEmphasis(message, exMap);
			
		case 0xCE : // aes word length
			return handleAesWordLength(message, exMap);
			
		case 0xDD : //ltc output
			return handleLtcOutput(message, exMap);
			
		case 0xE0 : //audio delay global
			return handleAudioDelay(message, exMap);
			
		case 0xE3 : //ltc delay
			return handleLtcDelay(message, exMap);
			
		case 0xE9 : //audio group presence
			return handleAudioGroupPresence(message, exMap);
			
		case 0xEB : // timecode status
			return handleTimecodeStatus(message, exMap);
			
		case 0xEF : //v bit
			return handleVBit(message, exMap);
			
		case 0x1241 : // audio proc
			return handleAudioProc(message, exMap);
			
		case 0x1A03 : // tc loop status
			return handleTcLoop(message, exMap);
			
		case 0x1A07 : // dvitc line
			return handleDvitcLine(message, exMap);
			
		case 0x1A40 : // monitor select
			return handleMonitorSelection(message, exMap);
						
		case 0x1A50 : // anc status
			return handleAncStatus(message, exMap);
		}
		
		
		// Reply opcodes with no case here, including 0xDA, are not decoded and report false.
		return false;
	}

	
	/**
	 * Maps each query or write opcode to the opcode its reply carries: single-byte opcodes reply
	 * one higher, for example 0x08 gives 0x09, while 0x1A41 gives 0x1A40 and 0x1A04 gives 0x1A03.
	 * Unknown opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
		case 0x08 :
			return 0x0009;
		case 0x36:
			return 0x60;
		case 0x6A:
			return 0x6B;
		case 0x70:
			return 0x71;
		case 0x76:
			return 0x77;
		case 0xB2:
			return 0xB3;
		case 0xC1:
			return 0xC2;
		case 0xC4:
			return 0xC5;
		case 0xC7:
			return 0xC8;
		case 0xCD:
			return 0xCE;
		case 0xD9:
			return 0xDA;
		case 0xDC:
			return 0xDD;
		case 0xDF:
			return 0xE0;
		case 0xE2:
			return 0xE3;
		case 0xE8:
			return 0xE9;
		case 0xEA:
			return 0xEB;
		case 0xEE:
			return 0xEF;
		case 0x1240:
			return 0x1241;
		case 0x1A41:
			return 0x1A40;
		case 0x1A04:
			return 0x1A03;
		case 0x1A06:
			return 0x1A07;
		case 0x1A51:
			return 0x1A50;
		}
		
		return -1;
	}
	
	/**
	 * Takes a one-byte rear status reply; any other length is rejected with false.
	 */
	private boolean handleRearStatus(MTDensiteCommand message, HashMap exMap) {
		
		byte[] m = message.message;
		
		if (m.length != 1) return false;
		
		// Bits 3 and 4 hold the LED state, passed to the LED alarm on every reply, even when the
		// rear value has not changed.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x00003), exMap);
		
		// Bits 0 and 1 give the rear value; 3 makes processInputStatus report status index 15.
		int v = ((m[0] & 0x00003));
		
		if (rearVal != v) {
			rearVal = v;
			
			// The input status also needs the signal bit from a format reply, so it is only
			// recomputed once one has arrived.
			if (signalPres != -1) processInputStatus(exMap);	
		}
		
		return true;
		
	}
	
	/**
	 * Decodes the format byte: bit 0 is signal presence, and the whole byte is kept for the format
	 * lookup in processInputStatus.
	 */
	private boolean handleFormatStatus(MTDensiteCommand message, HashMap exMap) {
		
		formatByte = (byte)(message.message[0] & 0x000FF);
		
		int v = (formatByte & 0x00001);
		
		if (signalPres != v) {
			signalPres = v;
		}
		
		// The error status is meant to be the inverse of signalPres, so equality means it is stale
		// and must be flipped; -1 forces the first update. With signalPres 0, the status becomes
		// 1, the input error alarm is raised and the adapter is told.
		if (logID_InputErrorStatus == -1 || logID_InputErrorStatus == signalPres) {
			 logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
			 dispatchAlarm(logID_InputError, logID_InputErrorStatus);
			 processSignal();
		}
		
				
		// Returns false until a rear reply has arrived, because the input status cannot be decided
		// without it.
		if (rearVal != -1)  {
			processInputStatus(exMap);
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Picks one index into the input status table: rear value 3 wins, then no signal, then the
	 * format byte. For 0x85, the 525 test gives 0x80, the 625 test gives 0x80, neither mask
	 * matches, and the loop finds it at position 5, so the index is 5.
	 */
	private void processInputStatus(HashMap exMap) {
		int tmp = -1;
		
		if (rearVal == 3) {
			tmp = 15;
			
		} else if (signalPres == 0) {
			tmp = 14;

		} else {
			
			int idxFormat = -1;
			
			if ((formatByte & mask_525) == mask_525) {
				idxFormat = 11;
			} else if ((formatByte & mask_625) == mask_625) {
				idxFormat = 12;
			} else {
				// Only an exact whole-byte match counts; a byte matching none of positions 0 to 10
				// leaves idxFormat at -1.
				for (int i = 0; i <= 10; i++) {
					if ((formatByte & 0x000FF) == FORMATS_MASKS[i]) {
						idxFormat = i;
						break;
					}
				}
			}
			
			if (idxFormat == -1) {
				tmp = 13;				
				
			} else {
				tmp = idxFormat;
			}	
			
		}
		
		// Dependent settings are redone only when the status index changes, but the log checks
		// below run on every call.
		if (format_IN != tmp) {
			
			// Indices 11 and 12 are the two SD statuses; every other index, including the
			// no-signal and error ones, counts as HD here.
			updateSD_HD(tmp == 11 || tmp == 12, exMap);
			checkProgressifFormat(tmp, exMap);
			
			// Only an SD status can change inFormat_SD, so the DVITC choices keep the last SD
			// format while the input is HD or absent.
			if (tmp == 11 || tmp == 12) {
				int fSD = tmp == 11 ? FORMAT_525 : FORMAT_625;
				
				if (inFormat_SD != fSD) {
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			
			
			
			// format_IN must be set before updateTimeCode, because getTimeCodePresence uses it to
			// choose between the ATC and LTC bits.
			format_IN = tmp;
			updateTimeCode(exMap);
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
		}
		
		// The alarms for timecode and the AES pairs also depend on the input error status, so they
		// are re-checked each time.
		updateLogParametersDependencies();
	}

	
	/**
	 * Each of bits 0 to 3 of the mute byte is the mute state of one AES output; a changed bit
	 * updates its key and its mute alarm, and the result is true if any bit changed.
	 */
	private boolean handleMute(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		muteByte = m[0];
		
		int v = m[0] & 0x00001;
		if (muteVal[0] != v) {
			muteVal[0] = v;
			exMap.put("aMuteAES1", ServiceConstants.IntegerParams[muteVal[0]]);
			dispatchAlarm(logID_Mute[0], v);
			ret = true;
		}
		
		v = (m[0] & 0x00002) == 0 ? 0 : 1;
		if (muteVal[1] != v) {
			muteVal[1] = v;
			exMap.put("aMuteAES2", ServiceConstants.IntegerParams[muteVal[1]]);
			dispatchAlarm(logID_Mute[1], v);
			ret = true;
		}
		
		v = (m[0] & 0x00004) == 0 ? 0 : 1;
		if (muteVal[2] != v) {
			muteVal[2] = v;
			exMap.put("aMuteAES3", ServiceConstants.IntegerParams[muteVal[2]]);
			dispatchAlarm(logID_Mute[2], v);
			ret = true;
		}
		
		v = (m[0] & 0x00008) == 0 ? 0 : 1;
		if (muteVal[3] != v) {
			muteVal[3] = v;
			exMap.put("aMuteAES4", ServiceConstants.IntegerParams[muteVal[3]]);
			dispatchAlarm(logID_Mute[3], v);
			ret = true;
		}
		
		
		return ret;
		
	}
	
	/**
	 * Same bit layout as the mute reply, for swap, but without alarms; the raw byte is kept for
	 * setSwap.
	 */
	private boolean handleSwap(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		int v = 0;
		
		swapByte = m[0];
		
		v = swapByte & 0x00001;
		if (swapVal[0] != v) {
			swapVal[0] = v;
			exMap.put("aSwapAES1", ServiceConstants.IntegerParams[swapVal[0]]);
			ret = true;
		}
		
		v = (swapByte & 0x00002) == 0 ? 0 : 1;
		if (swapVal[1] != v) {
			swapVal[1] = v;
			exMap.put("aSwapAES2", ServiceConstants.IntegerParams[swapVal[1]]);
			ret = true;
		}
		
		v = (swapByte & 0x00004) == 0 ? 0 : 1;
		if (swapVal[2] != v) {
			swapVal[2] = v;
			exMap.put("aSwapAES3", ServiceConstants.IntegerParams[swapVal[2]]);
			ret = true;
		}
		
		v = (swapByte & 0x00008) == 0 ? 0 : 1;
		if (swapVal[3] != v) {
			swapVal[3] = v;
			exMap.put("aSwapAES4", ServiceConstants.IntegerParams[swapVal[3]]);
			ret = true;
		}
		
		
		return ret;
		
	}

	
	/**
	 * Reads the delay from byte 2 and accepts only 0 to 6; an out-of-range value leaves the cache
	 * unchanged and returns false.
	 */
	private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		int v = m[2];
		
		if (audioDelayVal != v && v >= 0 && v <= 6) {
			audioDelayVal = v;
			
			// progressive formats only offer whole frames
			if (delayProgressif) {
				// In whole-frame mode the card value is halved to index the four-choice list: a
				// card value of 4 shows index 2. An odd value is rounded down.
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
			} else {
				exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
			}
			
			return true;
		}
		
		
		return false;
	}


	
	/**
	 * Maps the card's delay byte to a choice index: 2, 4 and 6 become 1, 2 and 3, and any other
	 * value becomes 0. setLtcDelay doubles the index on the way back.
	 */
	private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		int v = m[2];
		
		if (v == 2) {
			v = 1;
		} else if (v == 4) {
			v = 2;
		} else if (v == 6) {
			v = 3;
		} else {
			v = 0;
		}
		
		if (ltcDelayVal != v) {
			ltcDelayVal = v;
			exMap.put("dLtcAtcDelay", ServiceConstants.IntegerParams[ltcDelayVal]);
			return true;
		}
		

		return false;
	}


	
	/**
	 * Each of bytes 0 to 3 carries the presence of one audio group in bit 0; the group alarm is
	 * the inverse, so an absent group raises it.
	 */
	private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = m[0] & 0x00001;
		
		if (audioGrpPres[0] != v) {
			audioGrpPres[0] = v;
			exMap.put("aDetectGrp1", ServiceConstants.IntegerParams[audioGrpPres[0]]);
			dispatchAlarm(logID_Grps[0], v == 0 ? 1 : 0);
			ret = true;
		}
		
		v = m[1] & 0x00001;
		if (audioGrpPres[1] != v) {
			audioGrpPres[1] = v;
			exMap.put("aDetectGrp2", ServiceConstants.IntegerParams[audioGrpPres[1]]);
			dispatchAlarm(logID_Grps[1], v == 0 ? 1 : 0);
			ret = true;
		}
		
		v = m[2] & 0x00001;
		if (audioGrpPres[2] != v) {
			audioGrpPres[2] = v;
			exMap.put("aDetectGrp3", ServiceConstants.IntegerParams[audioGrpPres[2]]);
			dispatchAlarm(logID_Grps[2], v == 0 ? 1 : 0);
			ret = true;
		}
		
		v = m[3] & 0x00001;
		if (audioGrpPres[3] != v) {
			audioGrpPres[3] = v;
			exMap.put("aDetectGrp4", ServiceConstants.IntegerParams[audioGrpPres[3]]);
			dispatchAlarm(logID_Grps[3], v == 0 ? 1 : 0);
			ret = true;
		}
		
		// The AES pair alarms depend on whether their assigned group is present, so both are
		// re-checked after every presence reply.
		checkAes12Log();
		checkAes34Log();
		
		return ret;
	}


	
	/**
	 * Bit 0x20 gives the embedded LTC flag and bit 0x10 the ATC flag; which one counts as timecode
	 * presence is left to updateTimeCode.
	 */
	private boolean handleTimecodeStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		
		int v = (m[0] & 0x00020) == 0 ? 0 : 1;
		if (embedLtcVal != v) {
			embedLtcVal = v;
		}
		
		v =  (m[0] & 0x00010) == 0 ? 0 : 1;
		if (atcInVal != v) {
			atcInVal = v;
		}
		
		return updateTimeCode(exMap);
		
	}

	/**
	 * Does nothing until the format and both timecode flags are known; then it publishes
	 * dTcPresence only when the chosen flag changed, but re-checks the timecode alarm every time.
	 */
	private boolean updateTimeCode(HashMap exMap) {
		boolean ret = false;
		
		if (format_IN != -1 && atcInVal != -1 && embedLtcVal != -1) {
			
			int tmp = getTimeCodePresence();
			
			if (tcPresenceVal != tmp) {
				tcPresenceVal = tmp;
				exMap.put("dTcPresence", ServiceConstants.IntegerParams[tmp]);
				ret =  true;
			}
			
			checkTcLog();
		}
		
		return ret;
		
	}
	
	/**
	 * The test flags are in byte 2, one bit per AES output in bits 0 to 3, each with its own
	 * alarm; the whole byte is also kept for setTestAes.
	 */
	private boolean handleTestAes(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = 0;
		
		testAesByte = m[2];
		
		v = testAesByte & 0x00001;
		if (testAesVal[0] != v) {
			testAesVal[0] = v;
			exMap.put("aTestAes1", ServiceConstants.IntegerParams[testAesVal[0]]);
			dispatchAlarm(logID_TestAudioAES[0], v);
			
			ret = true;
		}
		
		v = (testAesByte & 0x00002) == 0 ? 0 : 1;
		if (testAesVal[1] != v) {
			testAesVal[1] = v;
			exMap.put("aTestAes2", ServiceConstants.IntegerParams[testAesVal[1]]);
			dispatchAlarm(logID_TestAudioAES[1], v);
			ret = true;
		}
		
		v = (testAesByte & 0x00004) == 0 ? 0 : 1;
		if (testAesVal[2] != v) {
			testAesVal[2] = v;
			exMap.put("aTestAes3", ServiceConstants.IntegerParams[testAesVal[2]]);
			dispatchAlarm(logID_TestAudioAES[2], v);
			ret = true;
		}
		
		v = (testAesByte & 0x00008) == 0 ? 0 : 1;
		if (testAesVal[3] != v) {
			testAesVal[3] = v;
			exMap.put("aTestAes4", ServiceConstants.IntegerParams[testAesVal[3]]);
			dispatchAlarm(logID_TestAudioAES[3], v);
			ret = true;
		}
		
		// Drives the overall test alarm from the whole test byte being non-zero. It dispatches on
		// the first reply, then only when the byte goes from zero to non-zero or back, so changes
		// between outputs while a test stays on do not repeat it.
		if ((testAesByte != 0 && logID_TestAudio_S == 0)
				||
				(testAesByte == 0 && logID_TestAudio_S == 1)
				||
				(logID_TestAudio_S == -1)) {
			
			logID_TestAudio_S = testAesByte != 0 ? 1 : 0;
			
			dispatchAlarm(logID_TestAudio, logID_TestAudio_S);
			exMap.put("aTest", ServiceConstants.IntegerParams[logID_TestAudio_S]);
		}
		
		
		return ret;
		
	}
	
	
	/**
	 * Byte 0 holds the format flag and byte 1 the encoding flag of each AES output, each in bits 0
	 * to 3.
	 */
	private boolean handleAesFormat(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = 0;
		
		v = (m[0] & 0x00001);
		if (aesFormatVal[0] != v) {
			aesFormatVal[0] = v;
			exMap.put("aFormatAES1", ServiceConstants.IntegerParams[aesFormatVal[0]]);
			ret = true;
		}
		
		v = (m[0] & 0x00002) == 0 ? 0 : 1;
		if (aesFormatVal[1] != v) {
			aesFormatVal[1] = v;
			exMap.put("aFormatAES2", ServiceConstants.IntegerParams[aesFormatVal[1]]);
			ret = true;
		}
		
		v = (m[0] & 0x00004) == 0 ? 0 : 1;
		if (aesFormatVal[2] != v) {
			aesFormatVal[2] = v;
			exMap.put("aFormatAES3", ServiceConstants.IntegerParams[aesFormatVal[2]]);
			ret = true;
		}
		
		v = (m[0] & 0x00008) == 0 ? 0 : 1;
		if (aesFormatVal[3] != v) {
			aesFormatVal[3] = v;
			exMap.put("aFormatAES4", ServiceConstants.IntegerParams[aesFormatVal[3]]);
			ret = true;
		}
		
		v = (m[1] & 0x00001);
		if (aesEnAudioVal[0] != v) {
			aesEnAudioVal[0] = v;
			exMap.put("aEncodingAES1", ServiceConstants.IntegerParams[aesEnAudioVal[0]]);
			ret = true;
		}
		
		v = (m[1] & 0x00002) == 0 ? 0 : 1;
		if (aesEnAudioVal[1] != v) {
			aesEnAudioVal[1] = v;
			exMap.put("aEncodingAES2", ServiceConstants.IntegerParams[aesEnAudioVal[1]]);
			ret = true;
		}
		
		v = (m[1] & 0x00004) == 0 ? 0 : 1;
		if (aesEnAudioVal[2] != v) {
			aesEnAudioVal[2] = v;
			exMap.put("aEncodingAES3", ServiceConstants.IntegerParams[aesEnAudioVal[2]]);
			ret = true;
		}
		
		v = (m[1] & 0x00008) == 0 ? 0 : 1;
		if (aesEnAudioVal[3] != v) {
			aesEnAudioVal[3] = v;
			exMap.put("aEncodingAES4", ServiceConstants.IntegerParams[aesEnAudioVal[3]]);
			ret = true;
		}
		
		
		return ret;
	}

	
	/**
	 * Reads one mode field per AES output from byte data with valueOfColumn; values above 4
	 * collapse to 5, the last entry of the six-entry mode status list.
	 */
	private boolean handleAesModeData(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = 0;
		
		v = valueOfColumn(m, 0, 4, 0);
		if (v > 4) v = 5;
		
		if (aesEncodVal[0] != v) {
			aesEncodVal[0] = v;
			exMap.put("aModeDataAES1", ServiceConstants.IntegerParams[aesEncodVal[0]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 1);
		if (v > 4) v = 5;
		
		if (aesEncodVal[1] != v) {
			aesEncodVal[1] = v;
			exMap.put("aModeDataAES2", ServiceConstants.IntegerParams[aesEncodVal[1]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 2);
		if (v > 4) v = 5;
		
		if (aesEncodVal[2] != v) {
			aesEncodVal[2] = v;
			exMap.put("aModeDataAES3", ServiceConstants.IntegerParams[aesEncodVal[2]]);
			ret = true;
		}
		
		v = valueOfColumn(m, 0, 4, 3);
		if (v > 4) v = 5;
		
		if (aesEncodVal[3] != v) {
			aesEncodVal[3] = v;
			exMap.put("aModeDataAES4", ServiceConstants.IntegerParams[aesEncodVal[3]]);
			ret = true;
		}
		
		return ret;
		
	}
	
	/**
	 * Maps a three-bit emphasis field to the four-entry status list: 4, 6 and 7 become 1, 2 and 3,
	 * and any other value becomes 0.
	 */
	private int getEmphVal(int v) {
		
		if (v == 4) {
			return 1;
		} else if (v == 6) {
			return 2;
		} else if (v == 7) {
			return 3;
		} 
		
		return 0;
	}
	
	private boolean handleAesEmphasis(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = 0;
		
		// The field read for AES n is passed through getEmphVal before comparing with the cache.
		v = getEmphVal(valueOfColumn(m, 0, 3, 0));
		if (aesEmphVal[0] != v) {
			aesEmphVal[0] = v;
			exMap.put("aEmphAES1", ServiceConstants.IntegerParams[aesEmphVal[0]]);
			ret = true;
		}
		
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 1));
		if (aesEmphVal[1] != v) {
			aesEmphVal[1] = v;
			exMap.put("aEmphAES2", ServiceConstants.IntegerParams[aesEmphVal[1]]);
			ret = true;
		}
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 2));
		if (aesEmphVal[2] != v) {
			aesEmphVal[2] = v;
			exMap.put("aEmphAES3", ServiceConstants.IntegerParams[aesEmphVal[2]]);
			ret = true;
		}
		
		
		v = getEmphVal(valueOfColumn(m, 0, 3, 3));
		if (aesEmphVal[3] != v) {
			aesEmphVal[3] = v;
			exMap.put("aEmphAES4", ServiceConstants.IntegerParams[aesEmphVal[3]]);
			ret = true;
		}
		
		
		return ret;
		
	}


	/**
	 * Combines two three-bit fields of AES idx into a ten-entry word length index: v1 picks the
	 * table and v2 the row. With v1 0 and v2 3 the result is 2, with v1 1 and v2 3 it is 6; v2
	 * above 5 gives 0 in either table.
	 */
	private int getLen(byte[] b, int idx) {
		int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
		int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);
		
		int ret = 0;
		
		// v1 values 0 and 2 use the table that stops at index 5; every other v1 uses the table
		// reaching indices 5 to 9.
		if (v1 == 0 || v1 == 2) {
			switch (v2) {
			case 0:
				ret = 0; // n/i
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
			
		} else {
			switch (v2) {
			case 0:
				ret = 0; // n/i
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

	/**
	 * Applies getLen to each AES output and publishes changed word length indices.
	 */
	private boolean handleAesWordLength(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		boolean ret = false;
		
		int v = 0;
		
		v = getLen(m, 0);
		if (aesLenVal[0] != v) {
			aesLenVal[0] = v;
			exMap.put("aWordLenAES1", ServiceConstants.IntegerParams[aesLenVal[0]]);
			ret = true;
		}
		
		v = getLen(m, 1);
		if (aesLenVal[1] != v) {
			aesLenVal[1] = v;
			exMap.put("aWordLenAES2", ServiceConstants.IntegerParams[aesLenVal[1]]);
			ret = true;
		}
		
		v = getLen(m, 2);
		if (aesLenVal[2] != v) {
			aesLenVal[2] = v;
			exMap.put("aWordLenAES3", ServiceConstants.IntegerParams[aesLenVal[2]]);
			ret = true;
		}
		
		v = getLen(m, 3);
		if (aesLenVal[3] != v) {
			aesLenVal[3] = v;
			exMap.put("aWordLenAES4", ServiceConstants.IntegerParams[aesLenVal[3]]);
			ret = true;
		}
		
		
		
		return ret;
		
	}

	
	/**
	 * The raw byte is the selected AES output, from 0 to 3; the adapter is told about the new
	 * source before the value is published.
	 */
	private boolean handleMonitorSelection(MTDensiteCommand message, HashMap exMap) {
		
		if (monitorSelectionVal != message.message[0]) {
			monitorSelectionVal = message.message[0];
			updateSrcSelection();
			exMap.put("aSelMntr", ServiceConstants.IntegerParams[monitorSelectionVal]);
			return true;
			
		}
		
		return false;
	}

	
	/**
	 * Unlike the other decoders, this publishes a new MTParameter built from the raw byte rather
	 * than a shared IntegerParams entry.
	 */
	private boolean handleTcLoop(MTDensiteCommand message, HashMap exMap) {
		
		if (tcLoopVal != message.message[0]) {
			tcLoopVal = message.message[0];
			exMap.put("aTCLoopTest", new MTParameter(new Integer(tcLoopVal), 1, true, 1));
			return true;
		}
		
		return false;
	}

	
	/**
	 * Bit 0 is RS-422, bit 1 GPI 1 and bit 2 GPI 2; each alarm is the inverse of its bit, so a
	 * cleared bit raises it. Always returns true, even when nothing changed.
	 */
	private boolean handleAncStatus(MTDensiteCommand message, HashMap exMap) {
		
		byte b = message.message[0];
		
		int v = b & 0x00001;
		if (ancStatus_RS422 != v) {
			ancStatus_RS422 = v;
			exMap.put("aEmbRS422", ServiceConstants.IntegerParams[ancStatus_RS422]);
			dispatchAlarm(logID_RS422, v == 0 ? 1 : 0);
		}
		
		v = ((b & 0x00002) == 0) ? 0 : 1;
		if (ancStatus_GPI1 != v) {
			ancStatus_GPI1 = v;
			exMap.put("aEmbGpi1", ServiceConstants.IntegerParams[ancStatus_GPI1]);
			dispatchAlarm(logID_GPI1, v == 0 ? 1 : 0);
		}
		
		v = ((b & 0x00004) == 0) ? 0 : 1;
		if (ancStatus_GPI2 != v) {
			ancStatus_GPI2 = v;
			exMap.put("aEmbGpi2", ServiceConstants.IntegerParams[ancStatus_GPI2]);
			dispatchAlarm(logID_GPI2, v == 0 ? 1 : 0);
		}
		
		return true;
	}

	
	/**
	 * Reads one three-bit field per AES pair (field 0 for 1-2, field 1 for 3-4) and re-checks both
	 * pair alarms, returning true even when neither changed.
	 */
	private boolean handleAudioGroupAssign(MTDensiteCommand message, HashMap exMap) {
		int v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 0);
		
		if (audioGroupVal[0] != v) {
			audioGroupVal[0] = v;
			exMap.put("aAssignAES12", ServiceConstants.IntegerParams[audioGroupVal[0]]);
		}
		
		v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 1);
		
		if (audioGroupVal[1] != v) {
			audioGroupVal[1] = v;
			exMap.put("aAssignAES34", ServiceConstants.IntegerParams[audioGroupVal[1]]);
		}
		
		checkAes12Log();
		checkAes34Log();
		
		return true;
	}

	/**
	 * The raw byte is used directly as the index of the published value.
	 */
	private boolean handleVBit(MTDensiteCommand message, HashMap exMap) {
		
		if (vBitVal != message.message[0]) {
			vBitVal = message.message[0];
			exMap.put("dVBit", ServiceConstants.IntegerParams[vBitVal]);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Same handling as the V bit reply, for the HD ATC selection.
	 */
	private boolean handleLtcOutput(MTDensiteCommand message, HashMap exMap) {
		
		if (ltc_Out != message.message[0]) {
			ltc_Out = message.message[0];
			exMap.put("dLtcConfig", ServiceConstants.IntegerParams[ltc_Out]);			
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Rebuilds the DVITC choice list for the current SD format: choice 0 is Auto and choice i is
	 * line i+9 for 525 or line i+6 for 625, matching the offsets setVITCLine and handleDvitcLine
	 * apply.
	 */
	private void updateDVITCExractLine_INFO(HashMap exMap) {
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "SD DVITC Line";
		
		if (inFormat_SD == FORMAT_525) {
			chInf.choices = new MTChoice[12];
			chInf.choices[0] = new MTChoice("Auto", null, true);
			
			// Eleven lines, 10 to 20, fill choices 1 to 11.
			for (int i = 1, line = 10; line <= 20; line++) chInf.choices[i++] = new MTChoice(String.valueOf(line), null, true);
			
		} else { // 625
			chInf.choices = new MTChoice[17];
			chInf.choices[0] = new MTChoice("Auto", null, true);
			
			// Sixteen lines, 7 to 22, fill choices 1 to 16.
			for (int i = 1, line = 7; line <= 22; line++) {
				chInf.choices[i++] = new MTChoice(String.valueOf(line), null, true);
			}
			
		}
		
		exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true, 2)); 
		
	}
	
	
	/**
	 * Turns a choice index into a line number for the card; the bounds given to getNewIntVal
	 * follow the size of the current choice list.
	 */
	public void setVITCLine(String type, Object val) {
		int tmp = ((Integer)val).intValue();
		
		if (inFormat_SD == FORMAT_525) {
			tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine, 0, 12);
		} else {
			tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine, 0, 17);
		}
		
		// getNewIntVal reports a rejected value with Integer.MAX_VALUE, and nothing is sent then.
		if (tmp == Integer.MAX_VALUE) return;
		
		if (tmp != 0) {
			if (inFormat_SD == FORMAT_525) {
				tmp += 9;
			} else {
				tmp += 6;
			}
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x1A;
		msg[1] = 0x08;
		msg[2] = (byte)tmp;
		
		setCommand( 0x1A08, msg, "dDVITCLine", false );
		
	}
	
	/**
	 * Reverses the offset from setVITCLine: with 525, a reply of 15 gives index 6.
	 */
	private boolean handleDvitcLine(MTDensiteCommand message, HashMap exMap) {
		
		int tmp = message.message[0];
		if (tmp != 0) {
			if (inFormat_SD == FORMAT_525) {
				tmp -= 9;
			} else {
				tmp -= 6;
			}
		}
		
		// A line number below the offset, such as 5 with 525 giving -4, is shown as Auto.
		if (tmp < 0) tmp = 0;
		
		if (dvitcLine != tmp) {
			dvitcLine = tmp;
			exMap.put("dDVITCLine", ServiceConstants.IntegerParams[dvitcLine]);
			return true;
		}
		
		return false;
	}

	/**
	 * Decodes one AES output's processing reply into two channel levels, its lock flag and the two
	 * phase invert flags, keeping the whole reply for later writes.
	 */
	private boolean handleAudioProc(MTDensiteCommand message, HashMap exMap) {
		
		int idxAes = message.message[0];
		
		// The AES index in byte 0 must be 0 to 3; it selects the row and the two channels 2n and
		// 2n+1.
		if (idxAes < 0 || idxAes > 3) return false;
		
		// The stored row is the reply array itself, so the setters below always rebuild from the
		// card's latest report.
		AES_PROC[idxAes] = message.message;
		
		int idxCh1 = message.message[0] * 2;
		int idxCh2 = ( message.message[0] * 2 ) + 1;
		
		
		int val = message.message[1];
		// Levels are unsigned bytes; a byte read as -40 becomes 216.
		if (val < 0) val += 256;
		
		// The level object converts the card byte; Integer.MAX_VALUE means it produced no value to
		// publish.
		val = param_AP_LVL[idxCh1].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[idxCh1], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = message.message[2];
		if (val < 0) val += 256;
		
		val = param_AP_LVL[idxCh2].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[idxCh2], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		
		int tmp = (message.message[3] & 0x00010) == 0 ? 0 : 1;
		
		if (ap_Lock[idxAes] != tmp) {
			ap_Lock[idxAes] = tmp;
			exMap.put(AUDIO_LOCK_KEYS[idxAes], ServiceConstants.IntegerParams[tmp]);
			
			// The left-minus-right difference is captured only when the lock turns on, so later
			// level changes on the card do not move it.
			if (ap_Lock[idxAes] == 1) {			
				diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
			}
		}
		
		tmp = ((message.message[3] & 0x00002) == 0) ? 0 : 1;
		if (ap_invert[idxCh1] != tmp) {
			ap_invert[idxCh1] = tmp;
			exMap.put(AUDIO_PHASE_KEYS[idxCh1], ServiceConstants.IntegerParams[tmp]);
		}
		
		tmp = ((message.message[3] & 0x00001) == 0) ? 0 : 1;
		if (ap_invert[idxCh2] != tmp) {
			ap_invert[idxCh2] = tmp;
			exMap.put(AUDIO_PHASE_KEYS[idxCh2], ServiceConstants.IntegerParams[tmp]);
		}
		
		
		
		return true;
	}

	
	
	  /**
	   * Runs under the serviceCommands lock, so parameter changes are handled one at a time; a
	   * load or save that waits up to a second holds the lock meanwhile.
	   */
	  protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);

			if (x != null) {
				Method m = (Method) x;

				try {
					m.invoke(this, new Object[] {type, val});
					return;
				} catch (Exception e) {
					// A setter that throws only prints its stack trace; control then falls through
					// to the factory load check below.
					e.printStackTrace();
				}
			}
			
			String key = paramID.toString();
			
			// Factory load has no registered setter and is matched here by key, ignoring case.
			if (key.equalsIgnoreCase("dLoadFactory")) { loadFactory(val, type, key); return; }
		}
	}
	
	
	
	/**
	 * Sends the factory load command for value 1 or 0 with type SET or INC, at most once per
	 * second across all load and save actions.
	 */
	private void loadFactory(Object val, String type, String key) {
	
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1)
			return;

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();

			if ((t - lastPresetTime) < 1000) {
				return;
			}

			lastPresetTime = t;

			// The load indicator is published as 1 before the command is sent and reset to 0 by
			// waitAndSend afterwards.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}

			notifyProxyListeners();

			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;
			setCommand(0x1C, msg, key, false);
			// Cleared before waitAndSend so that its republish reports 0.
			isLoaded = false;
			waitAndSend("dLoadFactory");
		}

	}
	
	
	/**
	 * Only records the chosen slot and publishes it; nothing is sent to the card until a load or
	 * save command uses it.
	 */
	public void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);

		if (v == Integer.MAX_VALUE) return;

		userMode = v;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(
					new Integer(userMode), 1, true,
					2));
		}

		notifyProxy();
	}
	
	
	
	/**
	 * Asks the card to load the configuration from the userMode slot, using the same one-second
	 * guard and indicator sequence as factory load.
	 */
	public void loadConfig(String type, Object val) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) return;

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();

			if ((t - lastPresetTime) < 1000) return;

			lastPresetTime = t;

			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}

			notifyProxyListeners();

			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			setCommand(0x1133, msg, "dLoadConfig", false);
			isLoaded = false;

			waitAndSend("dLoadConfig");
		}

	}
	
	
	
	/**
	 * Asks the card to save into the userMode slot, with the same guard and indicator sequence.
	 */
	public void saveConfig(String type, Object val) {
		int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) return;

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();

			if ((t - lastPresetTime) < 1000) return;

			lastPresetTime = t;

			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}

			notifyProxyListeners();

			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			setCommand(0x1134, msg, "dSaveConfig", false);
			isLoaded = false;

			waitAndSend("dSaveConfig");
		}

	}
	
	
	/**
	 * Builds the load or save indicator from isLoaded; the argument is not used.
	 */
	private Object getLoad_V(Object item) {
		Integer val;

		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}

		return new MTParameter(val, 1, true,
				2);
	}
	
	

	/**
	 * Waits up to one second on syncWait, then replaces the key's entry with the current
	 * indicator, 0 after the callers have cleared isLoaded, and tells the proxy listeners.
	 */
	private void waitAndSend(String key) {
		try {
			synchronized (syncWait) {
				syncWait.wait(1000);
			}

			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) {
					ServiceStateTable.remove(key);
				}

				ServiceStateTable.put(key, getLoad_V(null));
			}

			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Sends the ATC choice, 0 or 1, as the third byte of the write.
	 */
	public void setLtcOutput( String type, Object val ) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ltc_Out, 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte)0xDE;
		msg[2] = (byte)v;
		
		setCommand( 0xDE, msg, "dLtcConfig", false );
	}
	
	/**
	 * Sends the V bit choice, 0 or 1, as the third byte of the write.
	 */
	public void setVbit( String type, Object val ) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vBitVal, 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte) 0xF0;
		msg[2] = (byte) tmp;
		
		setCommand( 0xF0, msg, "dVBit", false );
	}
	
	
	public void setAudioGroup0( String type, Object val ) {
		setAudioGroup( 0, "aAssignAES12", type, val); 
	}
	
	public void setAudioGroup1( String type, Object val ) {
		setAudioGroup( 1, "aAssignAES34", type, val);
	}
			
	/**
	 * Index 0 is AES 1-2 and index 1 is AES 3-4; the new group, 0 to 3, goes in the fourth byte.
	 */
	private void setAudioGroup(int idx, String key, String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioGroupVal[idx], 0, 3);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[4];
		msg[0] = 0x00;
		msg[1] = 0x6C;
		// The pair is identified on the card by 0x01 for AES 1-2 and 0x03 for AES 3-4.
		msg[2] = (byte)(idx == 0 ? 0x01 : 0x03);
		msg[3] = (byte)tmp;
		
		setCommand( 0x6C, msg, key, false);
		
	}
	
	/**
	 * Sends the LTC loop choice, 0 or 1.
	 */
	public void setTCLoop( String type, Object val ) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcLoopVal, 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0x05;
		msg[2] = (byte) tmp;
		
		setCommand( 0x1A05, msg, "aTCLoopTest", false );
	}
	
	/**
	 * Sends the monitored AES output, 0 to 3; the same write is used by setMSBRelationCommand.
	 */
	public void setMonitorSelection( String type, Object val ) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 3);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x1A;
		msg[1] = (byte) 0x42;
		msg[2] = (byte) tmp;
		
		setCommand( 0x1A42, msg, "aSelMntr", false );
	}
	
	
	public void setTestAes_0( String type, Object val ) {
		setTestAes( 0,AUD_TEST_AES[0], type, val); 
	}
	
	public void setTestAes_1( String type, Object val ) {
		setTestAes( 1,AUD_TEST_AES[1], type, val); 
	}
	
	public void setTestAes_2( String type, Object val ) {
		setTestAes( 2,AUD_TEST_AES[2], type, val); 
	}
	
	public void setTestAes_3( String type, Object val ) {
		setTestAes( 3,AUD_TEST_AES[3], type, val); 
	}
	
	/**
	 * Passes the cached test byte, the new value and the AES index to insertBitInByte and sends
	 * the result as the last byte of the write.
	 */
	private void setTestAes(int idx, String key, String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), testAesVal[idx], 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xB4;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = DensiteByteParser.insertBitInByte(testAesByte, tmp, idx);
		
		setCommand( 0xB4, msg, key, false );
		
	}
	
	/**
	 * Converts the choice index back to the card's value by doubling it: index 3 sends 6, which
	 * handleLtcDelay maps back to 3.
	 */
	public void setLtcDelay( String type, Object val ) {
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ltcDelayVal, 0, 3);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xE4;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = (byte)(tmp * 2);
		
		setCommand( 0xE4, msg, "dLtcAtcDelay", false );
	}
	
	/**
	 * In whole-frame mode the user picks 0 to 3, compared against the halved cached value, then
	 * doubled; picking 2 sends 4, which shows as index 2 again.
	 */
	public void setAudioDelay( String type, Object val ) {
		
		int tmp = 0;
		
		if (delayProgressif) {
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioDelayVal/2, 0, 3);
		} else {
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audioDelayVal, 0, 6);
		}
		
		if (tmp == Integer.MAX_VALUE) return;
		
		if (delayProgressif) tmp *= 2;
		
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0xE1;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = (byte)tmp;
		
		setCommand( 0xE1, msg, "aGlobalDelay", false );
	}

	public void setSwap_0( String type, Object val ) {
		setSwap( 0, AUD_SWAP_AES[0], type, val );
	}
	
	public void setSwap_1( String type, Object val ) {
		setSwap( 1, AUD_SWAP_AES[1], type, val );
	}
	
	public void setSwap_2( String type, Object val ) {
		setSwap( 2, AUD_SWAP_AES[2], type, val );
	}
	
	public void setSwap_3( String type, Object val ) {
		setSwap( 3, AUD_SWAP_AES[3], type, val );
	}
	
	/**
	 * Sets or clears bit idx in a copy of the cached swap byte and sends the whole byte, leaving
	 * the other outputs' swap bits as last reported.
	 */
	private void setSwap(int idx, String key, String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), swapVal[idx], 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte b = swapByte;
		
		if (tmp == 1) {
			b |= (1 << idx);
		} else {
			// Clears the bit by inverting, setting and inverting again: with 0x0B and idx 1, the
			// steps give 0xF4, 0xF6 and then 0x09.
			b ^= 0xFFFFFFFF;
			b |= (1 << idx);
			b ^= 0xFFFFFFFF;
		}
		
		byte[] msg = new byte[5];
		msg[0] = 0x00;
		msg[1] = (byte)0x78;
		msg[2] = b;
		msg[3] = 0x00;
		msg[4] = 0x00;
		
		setCommand( 0x78, msg, key, false );
	}
	
	public void setMute_0( String type, Object val ) {
		setMute( 0, AUD_MUTE_AES[0], type, val );
	}
	
	public void setMute_1( String type, Object val ) {
		setMute( 1, AUD_MUTE_AES[1], type, val );
	}
	
	public void setMute_2( String type, Object val ) {
		setMute( 2, AUD_MUTE_AES[2], type, val );
	}
	
	public void setMute_3( String type, Object val ) {
		setMute( 3, AUD_MUTE_AES[3], type, val );
	}
	
	/**
	 * Same bit handling as setSwap, but on the mute byte and in a shorter three-byte write.
	 */
	private void setMute(int idx, String key, String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), muteVal[idx], 0, 1);
		if (tmp == Integer.MAX_VALUE) return;
		
		byte b = muteByte;
		
		if (tmp == 1) {
			b |= (1 << idx);
		} else {
			b ^= 0xFFFFFFFF;
			b |= (1 << idx);
			b ^= 0xFFFFFFFF;
		}
		
		byte[] msg = new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte)0x72;
		msg[2] = b;
		
		setCommand( 0x72, msg, key, false );
	}
	

	public JoinManager getJoinManager() {
		return joinManager;
	}
	
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	
	/**
	 * Re-runs the derived alarm checks and the adapter updates that do nothing while allDataReady
	 * is false, then starts the alarm handler with the service token and the root group.
	 */
	protected void processPostInit() {
		
		super.processPostInit();
		
		updateLogParametersDependencies();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal();
		initServiceAlarmHandler(data.token, alarmGrp);
		
	}
	
	/**
	 * Keeps the adapter's channel source in step with the monitor selection once all data is
	 * ready.
	 */
	private void updateSrcSelection() {
		if (!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}
	
	/**
	 * The adapter is told true when the input error status is 1.
	 */
	protected void processSignal() {
		if (!allDataReady) return;
		msbAdapter.signalStatusChanged(logID_InputErrorStatus == 1);
	}

	public void setRelationListener(MSBRelationListener rtl) { msbAdapter.setRelationListener(rtl); }
	public String getToken() { return msbAdapter.getToken(); }
	public MSBRelationData getMSBRelationData() { return msbAdapter.getMSBRelationData(); }
	public MSBRelationCommand getMSBRelationCommand(HashMap map) { return msbAdapter.getMSBRelationCommand(map); }

	/**
	 * A relation command asking for a different AES output only sends the monitor selection write
	 * and returns null; it is forwarded to the adapter only once the selection already matches.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command) { 
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		
		if (src != monitorSelectionVal) {
			byte[] msg = new byte[3];
			msg[0] = (byte) 0x1A;
			msg[1] = (byte) 0x42;
			msg[2] = (byte) src;
			setCommand( 0x1A42, msg, "aSelMntr", false );
			return null;
		}
		
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() { return msbAdapter.isPersistanceRequired(); }
	/**
	 * The adapter writes its attributes first, then the inherited state is written and its result
	 * returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state) { msbAdapter.writeServiceAttributes(state); return super.writeServiceAttributes(state); }
	
	
	
	/**
	 * Releases the adapter and detaches the level objects before the inherited shutdown; the
	 * adapter field is null afterwards.
	 */
	public void stopCommand() {
		msbAdapter.cleanUp();
		msbAdapter = null;
		
		for (int i = 0; i < 8; i++) {
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		super.stopCommand();
	}
	
	
	/**
	 * Re-evaluates the three alarms that depend on more than one reply.
	 */
	private void updateLogParametersDependencies() {
		checkTcLog();
		checkAes12Log();
		checkAes34Log();
	}
	
	/**
	 * Passes -1 while the input error status is 1; otherwise raises the timecode alarm when the
	 * chosen timecode flag is 0. Only changes are dispatched.
	 */
	private void checkTcLog() {
		if (!allDataReady) return;
		
		int logVal;
		
		if (logID_InputErrorStatus == 1) {
			logVal = -1;
		} else {
			// Index 10 or below uses the ATC flag and above it the embedded LTC flag, as in
			// getTimeCodePresence.
			logVal = getTimeCodePresence() == 1 ? 0 : 1; 
		}
		
		if (logID_TimecodeStatus != logVal) {
			logID_TimecodeStatus = logVal;
			dispatchAlarm(logID_Timecode, logID_TimecodeStatus);
		}
	}
	
	/**
	 * Looks up presence of the group assigned to AES 1-2: with group 2 assigned and
	 * audioGrpPres[2] 0, the alarm value is 1. Unknown assignment or presence, or an input error,
	 * gives -1; the value is dispatched on every call.
	 */
	private void checkAes12Log() {
		if (!allDataReady) return;
		
		int logVal;
		
		if (logID_InputErrorStatus == 1) {
			logVal = -1;
		} else if (audioGroupVal[0] == -1 || audioGrpPres[audioGroupVal[0]] == -1) {
			logVal = -1;
		} else {
			logVal = audioGrpPres[audioGroupVal[0]] == 1 ? 0 : 1; 
		}
		
		dispatchAlarm(logID_Aes12, logVal);
	}
	
	/**
	 * Same as checkAes12Log for AES 3-4, using the second group assignment.
	 */
	private void checkAes34Log() {
		if (!allDataReady) return;
		
		int logVal;
		
		if (logID_InputErrorStatus == 1) {
			logVal = -1;
		} else if (audioGroupVal[1] == -1 || audioGrpPres[audioGroupVal[1]] == -1) {
			logVal = -1;
		} else {
			logVal = audioGrpPres[audioGroupVal[1]] == 1 ? 0 : 1; 
		}
		
		dispatchAlarm(logID_Aes34, logVal);
	}
	
	/**
	 * Statuses 0 to 10 read the ATC flag; the SD and other higher statuses read the embedded LTC
	 * flag.
	 */
	private int getTimeCodePresence() {
		return (format_IN <= 10) ? atcInVal : embedLtcVal;
	}
	
	
	/**
	 * Builds the six-byte processing write: AES index, left level, right level and flag byte, each
	 * cast to a byte.
	 */
	private void sendProcMessage(int aes, int levelL, int levelR, int param, String key) {
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)aes;
		msg[3] = (byte)levelL;
		msg[4] = (byte)levelR;
		msg[5] = (byte) param;
		
		setCommand( 0x1242, msg, key, false);
	}

	public void setLock_0( String type, Object val ) { setLock( 0, type, val); }
	public void setLock_1( String type, Object val ) { setLock( 1, type, val); }
	public void setLock_2( String type, Object val ) { setLock( 2, type, val); }
	public void setLock_3( String type, Object val ) { setLock( 3, type, val); }
	
	/**
	 * Sends the lock flag for one AES output through insertBitInByte at position 4 of the cached
	 * flag byte, keeping the cached levels.
	 */
	private void setLock(int idxAes, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ap_Lock[idxAes], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3], v, 4);
		
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_LOCK_KEYS[idxAes]);
	}
	
	
	public void setPhInv_0( String type, Object val ) { setPhaseInv( 0, type, val); }
	public void setPhInv_1( String type, Object val ) { setPhaseInv( 1, type, val); }
	public void setPhInv_2( String type, Object val ) { setPhaseInv( 2, type, val); }
	public void setPhInv_3( String type, Object val ) { setPhaseInv( 3, type, val); }
	public void setPhInv_4( String type, Object val ) { setPhaseInv( 4, type, val); }
	public void setPhInv_5( String type, Object val ) { setPhaseInv( 5, type, val); }
	public void setPhInv_6( String type, Object val ) { setPhaseInv( 6, type, val); }
	public void setPhInv_7( String type, Object val ) { setPhaseInv( 7, type, val); }
	
	/**
	 * Channel 2n uses position 1 and channel 2n+1 position 0 of the flag byte of AES n, matching
	 * bits 0x02 and 0x01 in handleAudioProc.
	 */
	private void setPhaseInv(int idxCh, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ap_invert[idxCh], 0, 1);
		if (v == Integer.MAX_VALUE) return;
		
		int idxBit = idxCh % 2 == 0 ? 1 : 0;
		
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3], v, idxBit);
		int idxAes = idxCh/2;
		
		sendProcMessage(idxAes, AES_PROC[idxAes][1], AES_PROC[idxAes][2], data, AUDIO_PHASE_KEYS[idxAes]);
	}
	
	/**
	 * Each level setter hands the value to its level object, which reports back through
	 * setParameterValue.
	 */
	public void setLvl_0 (String type, Object val) { param_AP_LVL[0].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_1 (String type, Object val) { param_AP_LVL[1].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_2 (String type, Object val) { param_AP_LVL[2].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_3 (String type, Object val) { param_AP_LVL[3].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_4 (String type, Object val) { param_AP_LVL[4].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_5 (String type, Object val) { param_AP_LVL[5].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_6 (String type, Object val) { param_AP_LVL[6].setParameterValue(type, ((Integer)val).intValue()); }
	public void setLvl_7 (String type, Object val) { param_AP_LVL[7].setParameterValue(type, ((Integer)val).intValue()); }
	
	
	/**
	 * Called back by a level object; finds its channel by identity, and returns if the source is
	 * not one of the eight.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		int idx = -1;
		
		for (int i = 0; i < param_AP_LVL.length; i++) {
			if (source == param_AP_LVL[i]) {
				idx = i;
				break;
			}
		}
		
		if (idx == -1) return;
		
		int idxAes = idx/2;
		int levelL, levelR;
		
		// With the lock on, the partner channel keeps the stored difference and is held within 0
		// to 216, and the edited channel is moved back if the partner hits a limit.
		if (ap_Lock[idx/2] == 1) {
			int oVal = 0;
			
			if (idx % 2 == 0) { 
			
				// Left edit: with a difference of 10 and a new left level of 5, the right would be
				// -5, so it is clamped to 0 and the left becomes 10.
				oVal = val - diff_val[idx/2];
				
				if (oVal > 216) {
					oVal = 216;
					val = oVal + diff_val[idx/2];
				}
				
				if (oVal < 0) {
					oVal = 0;
					val = oVal + diff_val[idx/2];
				}
				
				levelL = val;
				levelR = oVal;
				
			} else {
				
				// Right edit: with a difference of 10 and a new right level of 210, the left would
				// be 220, so it is clamped to 216 and the right becomes 206.
				oVal = val + diff_val[idx/2];
				
				if (oVal > 216) {
					oVal = 216;
					val = oVal - diff_val[idx/2];
				}
				
				if (oVal < 0) {
					oVal = 0;
					val = oVal - diff_val[idx/2];
				}
				
				levelR = val;
				levelL = oVal;
			}
			
		} else {
			
			// Without the lock, the other channel keeps the level cached from the last processing
			// reply.
			if (idx % 2 == 0) { 
				levelL = val;
				levelR = AES_PROC[idxAes][2];
			} else {
				levelL = AES_PROC[idxAes][1];
				levelR = val;
			}
		}
		
		sendProcMessage(idxAes, levelL, levelR, AES_PROC[idxAes][3], AES_PROC_KEYS[idxAes]);
	}

	
	
	/**
	 * Passes !isSD for the HD ATC description and isSD for the DVITC description to
	 * changeParamInfo; a null result is not published.
	 */
	private void updateSD_HD(boolean isSD, HashMap exMap) {
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dLtcConfig_INFO"), !isSD, null);
																			
		if (p != null) exMap.put("dLtcConfig_INFO", p);
	
		p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dDVITCLine_INFO"), isSD, null);
																	
		if (p != null) exMap.put("dDVITCLine_INFO", p);
		
	}
	
	/**
	 * Status indices 0, 1, 2, 3, 5, 7 and 9 switch the delay to whole-frame mode and all others
	 * switch it back; the choice list is rebuilt only when the mode changes.
	 */
	private void checkProgressifFormat(int nFormat, HashMap exMap) {
		if (nFormat == 0 ||
				nFormat == 1 ||
				nFormat == 2 ||
				nFormat == 3 ||
				nFormat == 5 ||
				nFormat == 7 ||
				nFormat == 9
				
				) {
			if (!delayProgressif) {
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		} else {
			if (delayProgressif) {
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
	}
	
	/**
	 * Publishes the delay choice list for the current mode and re-expresses the cached card value
	 * in it: a card value of 4 shows as index 2 in whole-frame mode and 4 otherwise.
	 */
	private void updateDelayProgressif(HashMap exMap) {
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Audio Delay";
		
		if (delayProgressif) {
			chInf.choices = new MTChoice[4];
			
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[2] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[3] = new MTChoice("3 Frames", "3FR", true);
			
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal/2]);
			
		} else {
			
			chInf.choices = new MTChoice[7];
			chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
			chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
			chInf.choices[2] = new MTChoice("1 Frame", "1FR", true);
			chInf.choices[3] = new MTChoice("1.5 Frames", "1.5F", true);
			chInf.choices[4] = new MTChoice("2 Frames", "2FR", true);
			chInf.choices[5] = new MTChoice("2.5 Frames", "2.5F", true);
			chInf.choices[6] = new MTChoice("3 Frames", "3FR", true);
			
			exMap.put("aGlobalDelay", ServiceConstants.IntegerParams[audioDelayVal]);
		}
		
		exMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 2));
	}

}
