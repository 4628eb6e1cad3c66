/*
 * Runs one two-input video changeover card with audio and video processing. It turns the card's
 * binary replies into named parameters and alarm states, and turns user parameter changes back
 * into binary commands. Replies arrive in messageReceived, which dispatches on opcode to one _XXXX
 * handler; each handler caches raw bytes or decoded fields and puts only changed values into the
 * supplied map. Changes go the other way through setParam, which invokes a setter registered by
 * reflection in the constructor or routes probe-alarm keys through the static lookup maps; every
 * setter builds a message and passes it to setCommand. Derived values stay at -1 or -10 until all
 * their inputs have been reported, so handlers call shared process* methods that recompute input
 * status, reference status, alarms and thumbnail streams. The constructor runs first, then
 * doExtraInit (version, alarms, saved data), then processPostInit (probe-parameter fetch, restored
 * meters and thumbnails).
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.util.ArrayList;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import java.net.InetAddress;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.Iterator;
import java.lang.reflect.Method;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import net.jini.lookup.JoinManager;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.ServiceAlarm2;

/**
 * Service Control Class
 */
/** <p><strong>Service for the HCO-1831 card.</strong>
 *  <br /><strong>Card Number:</strong> 0805-9900-100</p>
 *
 */
public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface , MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener,MSBRelationInterface,MSBAdapterParent{
	static Logger log = Logger.getLogger(MTDensiteService_67.class);
	/** Time in ms after a major load during which group masters are recorded directly */
	static int GAP_LOAD_TIME = 3000;
	private static final String SET_S="SET";
	private static final String INC_S="INC";
	private static final String DEC_S="DEC";
	
	/**
	 * Shared two-entry off/on choice list filled in the static initializer and reused by several
	 * static descriptions, so a change to one entry shows in all of them.
	 */
	private static MTChoice[] onOffChoice = new MTChoice[2];
	/**
	 * One-second retry timer for the probe-parameter fetch. Each timeout calls
	 * checkForProbeParametersReady, which resends the first query still unanswered. The
	 * constructor registers it with MillisCountTimer, so stop must be called to unregister it; the
	 * stopped flag makes a second stop call do nothing.
	 */
	class ProbeParametersTimer implements MillisCountTimerClient{	
		ProbeParametersTimer() {
			MillisCountTimer.register(this, 1);
		}
    	boolean stopped = false;
		public void timeout(int arg0) {
			checkForProbeParametersReady();
			
		}
		/**
		 * Arms counter 0 for 1000 ms. sendInputMessage and sendLevelMessage rearm it before every
		 * query, so a reply that never arrives leads to a resend one second later.
		 */
		void startCount() {
			MillisCountTimer.startCount(this, 0, 1000);
		}
		void stopCount() {
			MillisCountTimer.stopCount(this, 0);
		}
        void stop() {
        	if (!stopped) {
				MillisCountTimer.unregister(this);
        		stopped = true;
			}
				
		}
	}
	
	
	/**************************************************************************************/
	/*                 Static Information                                                 */
	static HashMap staticInfo=new HashMap();
	/**
	 * Maps every probe-alarm key (enable, level, LED, and where present duration and threshold) to
	 * the index of its alarm, so setParam can route a key to setProbeParameter with one lookup.
	 */
	static HashMap FastAccessAlarmMap=new HashMap();;
	/**
	 * Maps a duration key to the card system-parameter index that setSystemParameter puts in the
	 * 0x1322 message.
	 */
	static HashMap FastAccessDurationMap=new HashMap();;
	/**
	 * Maps a threshold key to its card system-parameter index, used the same way as the duration
	 * map.
	 */
	static HashMap FastAccessThresholdMap=new HashMap();
    /**
     * Card system-parameter indices queried for each input. The static block fills all 43 slots:
     * 2..5, 9, 14, 15, 20, 21, 28, 29, then 30..61. Slot k is the one _1321 marks ready in rd[k],
     * which checkForProbeParametersReady relies on.
     */
    private static final int[] PARAM_IDX = new int[43];
	static {
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		initStaticInfoparams();
		
		for (int i =0; i < 4; i++)
			PARAM_IDX[i] = i+2;
		PARAM_IDX[4] = 9;
		PARAM_IDX[5] = 14;
		PARAM_IDX[6] = 15;
		PARAM_IDX[7] = 20;
		PARAM_IDX[8] = 21;
		PARAM_IDX[9] = 28;
		PARAM_IDX[10] = 29;
		// The 32 values 30..61 go into slots 11..42. Example: _1321 marks parameter 46 in rd[27],
		// and PARAM_IDX[27] is 46.
		int cnt = 11;
		for(int i=30;i<=61;i++)
			PARAM_IDX[cnt++] = i;
		Integer tmp;
		// Every key of alarm i, whatever its role, maps to the same index i. Duration and
		// threshold keys are added only where the alarm has one.
		for (int i=0; i<PARAMS_E.length;i++) {
			
			tmp = new Integer(i);
			FastAccessAlarmMap.put(PARAMS_E[i], tmp);
			FastAccessAlarmMap.put(PARAMS_LEVEL[i], tmp);
			FastAccessAlarmMap.put(PARAMS_LED[i], tmp);
			if (PARAMS_D[i]!=null)
				FastAccessAlarmMap.put(PARAMS_D[i], tmp);
			if (PARAMS_V[i]!=null)
				FastAccessAlarmMap.put(PARAMS_V[i], tmp);
			// The CRC alarm (index 1) also owns the occurrence and detection-window keys, so those
			// keys reach setProbeParameter with index 1.
			if (i==1){
				FastAccessAlarmMap.put("vCRCCheckAlarm_O", tmp);
				
				FastAccessAlarmMap.put("vCRCCheckAlarm_P", tmp);
			}
		}
		//Fill Duration map

		FastAccessDurationMap.put(PARAMS_D[0], new Integer(28));
		FastAccessDurationMap.put(PARAMS_D[1], new Integer(29));
		
		FastAccessDurationMap.put(PARAMS_D[5], new Integer(15));
		FastAccessDurationMap.put(PARAMS_D[6], new Integer(21));
		for (int i=7,j=0; i<11;i++,j++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(2+j));
		for (int i=11,j=0; i<27;i++,j++)
			FastAccessDurationMap.put(PARAMS_D[i], new Integer(46+j));
		//Fill Threshold map
		FastAccessThresholdMap.put(PARAMS_V[5], new Integer(14));
		FastAccessThresholdMap.put(PARAMS_V[6], new Integer(20));
		for (int i=11,j=0; i<27;i++,j++)
			FastAccessThresholdMap.put(PARAMS_V[i], new Integer(30+j));

		
	}
	
    /**
     * Log entries indexed by input (0 or 1) and alarm index; initAlarms fills indices 1..26 except
     * 4. BasicProbeAlarm.updateStatus checks for null before dispatching, because those two slots
     * stay empty.
     */
    private OverallStatusSupportedAlarm logsID[][] = new OverallStatusSupportedAlarm[2][27]; // [n][0] and [n][4] are not used
	/**
	 * Log entries for the global alarms, indexed by alarm index minus 27, so 27..32 become 0..5.
	 * Slot 4 (alarm 31) is never created.
	 */
	private OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[6];
	// log alarm with a status, reporting the selected input
    private StatusLogAlarm              csSelectedInput, switchModeAlarm;
	private OverallStatusSupportedAlarm logID_In1Sel;
	private OverallStatusSupportedAlarm logID_In2Sel;
    private OverallStatusSupportedAlarm logID_failureSlate, logID_overlay, logID_serviceSlate;
  private StatusLogAlarm serviceSlateText;
  private StatusLogAlarm failureSlateText;
  private StatusLogAlarm overlayText;
	private StatusLogAlarm overlayPositionAlarm;
    /**
     * One flag per PARAM_IDX entry plus a final flag meaning the whole input is done. _1321 sets
     * the entry flags as replies arrive and checkForProbeParametersReady sets the last one when no
     * entry is missing.
     */
    private boolean[] alarmParametersReadyIn1 = new boolean[PARAM_IDX.length+1];
    private boolean[] alarmParametersReadyIn2 = new boolean[PARAM_IDX.length+1];
    /**
     * Sixty flags: entries 0..58 track the alarm-configuration replies for card indices 0..58
     * queried with 0x111B, entry 59 marks the whole set done.
     */
    private boolean[] alarmLevelsReady = new boolean[60];
	/**
	 * True while a probe-parameter fetch is pending. Reply handlers then call
	 * checkForProbeParametersReady at once, so the next query goes out without waiting for the
	 * timer.
	 */
	private boolean checkCompleteInProgress;
    /**
     * Created by enterGetProcess and released when the fetch completes; null at all other times.
     */
    private ProbeParametersTimer probeParametersTimer;
    /**
     * Parameter key to Method of this class, filled in the constructor. setParam reads it under a
     * lock on this map.
     */
    private  HashMap serviceCommands = new HashMap();
	/**
	 * -1 until doExtraInit reads the firmware, then 100 or 200. It stays -1 for an unsupported
	 * major version, which makes getInitializationCommands return null and getParamInfos return
	 * only the warning set.
	 */
	private int serviceVersion = -1;
  private int rearType = -1;
	private int userMode = 0;
	/**
	 * Time of the last accepted load, save or factory request; any such request within 1000 ms of
	 * it is dropped.
	 */
	private long lastPresetTime=0;
  private int csOption_val = -1;
  private int csEnabled = -1;
  private int opt_dynProc = -1;
  private int opt_avProc = -1;
	
    /**
     * -1 and -10 mean not yet reported and hold off processRefStatus.
     */
	// current status input byte
	private int selectInput = -1, refOrigin_val=-1, refOrigin_used=-1, ursFormat_val=NOT_INITIALIZED,verticalTiming=-1;
	/**
	 * Two-slot caches: line and pixel timing, audio word length, input status code and wanted
	 * format per input, and the two audio bus presence flags. -1 means not yet reported, so the
	 * first reply always counts as a change.
	 */
	private int[] lines = {-1,-1},pixels={-1,-1},wordLen={-1,-1}, abusPres={-1,-1},inStatus={-1,-1},inWanted={-1,-1};
  /**
   * Switch mode as shown (0, 1 or 2) after _1301 swaps raw values 1 and 2; -1 until first
   * reported.
   */
  private int payload = -1;
	/**
	 * Switch mode setting 0 or 1 from _1304; setSwitchMode needs it to apply INC or DEC.
	 */
	private int switchMode = -1;
    // Alarm Sources
    private CarrierDetectProbeAlarm alarmVideoLoss = new CarrierDetectProbeAlarm((byte) 0);
    private BasicProbeAlarm alarmCRC = new VideoCRCAlarm((byte) 1);
    private BasicProbeAlarm alarmFormatMismatch = new BasicProbeAlarm((byte) 2);
    private TimingAlarm alarmTiming = new TimingAlarm((byte) 3);
	private BasicProbeAlarm alarmRefMismatch = new BasicProbeAlarm(
			(byte) 4);
    /**
     * Black and freeze take a raw threshold range; processThresholdMessage ignores card values
     * outside it.
     */
    private BasicProbeAlarm alarmBlack = new ThresholdDurationProbeAlarm((byte) 5, BLACK_MIN_MAX);
    private BasicProbeAlarm alarmFreeze = new ThresholdDurationProbeAlarm((byte) 6, FREEZE_MIN_MAX);
  private BasicProbeAlarm[] inputAlarms;
    /**
     * Four audio-group alarms, indices 7..10, created in the constructor. Each one, when updated,
     * also refreshes the four silence alarms of its group.
     */
    private BasicProbeAlarm[] alarmAudGrp = new DurationProbeAlarm[ 4 ];
	/**
	 * Sixteen silence alarms, indices 11..26, created in the constructor with a -80..-40 threshold
	 * range.
	 */
	private BasicProbeAlarm[] alarmSilence = new ThresholdDurationProbeAlarm[16];
    /**
     * Switch-and-return duration as last reported, after decoding bit 6 into the 60..69 range.
     */
    private int switchModeDuration = -1;
	/**
	 * Global alarms use input slot 0 only. Those built with true show -1 or -2 while opMode is 1
	 * (ASI), whatever the hardware reports.
	 */
	private BasicProbeAlarm alarmRefPresence = new GlobalProbeAlarm(
			(byte) 27, true);
    private BasicProbeAlarm alarmBackupInput = new GlobalProbeAlarm((byte) 28, true);
	private BasicProbeAlarm alarmBypassMode = new GlobalProbeAlarm((byte) 29);
	private BasicProbeAlarm alarmGPIPowerBox=new GlobalProbeAlarm((byte)30);
	/**
	 * Built from a class whose status and message methods all return false, so this alarm keeps
	 * its initial state and never dispatches.
	 */
	private BasicProbeAlarm alarmAudioChangeOver = new NoMoreUsedProbeAlarm((byte) 31);
	private BasicProbeAlarm alarmCardFan=new CardFanProbeAlarm((byte)32);
	/**
	 * 0 for HD/SD and 1 for ASI, as reported by _1351; many status computations wait for it to
	 * leave -1.
	 */
	private int opMode = -1;

	/**
	 * Bit 2 of the payload byte. When it is 1 on firmware 200 and up, input 2 reports status 26
	 * and its alarms are inactive.
	 */
	private int singleInputMode = -1;
	/**
	 * Detected format per input, 0..12, or 13 while no format is detected. lastWorkingFormat keeps
	 * the value from before 13, so thumbnails can still be scaled while no format is detected.
	 */
	private int[] workingFormat ={-1,-1};
	private int[] lastWorkingFormat = {-1,-1};
	/**
	 * Last raw 0x1311 reply per input. processInputStatus does nothing for an input until its
	 * entry is set.
	 */
	private byte[][] inputStatusbytes=new byte[2][];
  /**
   * CLEAN_SWITCH_YES or CLEAN_SWITCH_NO once processCSO has all its inputs; until then
   * processRefStatus and computeInputStatus hold off.
   */
  private int cleanSwitchValue = NOT_INITIALIZED;
	private static final int NOT_INITIALIZED=-10;
	private static final int CLEAN_SWITCH_NO=0;
	private static final int CLEAN_SWITCH_YES=1;
	private static final int REF_EXTERNAL=0;
	private static final int REF_URS=1;
	private static final int REF_INPUT=2;
    /**
     * Last reference reply; byte 0 is 0xFF when no reference is present, otherwise a format index
     * clamped to 0..12.
     */
    private byte[] refBytes;
	/**
	 * Set by getProfileData before the read request and cleared by _0015 or _1136 when the profile
	 * bytes arrive.
	 */
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	/**
	 * Set by setProfileData and cleared by ackReception; still true after the wait means the write
	 * timed out.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	/**
	 * Reported through getParameter action 105 as 106, so a client can tell a failed write from
	 * one still running.
	 */
	private boolean writeProfileFailed;
	private MTParameter inStatusParam;
    /**
     * Per input, the worst status among alarms with level 1 and among alarms with level 2,
     * published as vInputAlarm1 and vInputAlarm2.
     */
    private int[][] globalLevelAlarms = { { -10, -10 }, { -10, -10 } };
	private int takeStatus = -10;
	private int armedInput = -10;
	private static final byte INPUT2=1;
	/**
	 * Whether each input's alarms are active. processActivateAlarms clears it in ASI mode, for
	 * input status 14 or 18, and for input 2 in single-input mode on firmware 200+; the alarms
	 * then show -1 or -2.
	 */
	private boolean[] globalInputEnabled = {false, false};
    /**
     * Last 0x10A1 reply: byte 0 holds the meter group enables in card bit order, byte 1 the
     * refresh code, with bit 7 the dynamic flag.
     */
    private byte[] meterBytes;
	/**
	 * Byte 0 of the meter reply after translateAlm, so bit i is group i; sendAlmMsg edits it and
	 * translates back.
	 */
	private byte firstMeterByte;
    private int dynamicAlmEnabled = -1;
    private int meterFreqVal = -1;
  /**
   * Per meter group (eight groups of two channels), 1 when the card reports the group enabled.
   */
  private int[] meterStatus = {
      -1, -1,
      -1, -1,
      -1, -1,
      -1, -1};
  /**
   * Per channel (16), 1 when a stream is running for it; setMeterEnable keeps at most four on.
   */
  private byte[] meterStatusUser = {
      0, 0, 0, 0,
      0, 0, 0, 0,
      0, 0, 0, 0,
      0, 0, 0, 0};
  /**
   * Meter refresh period per input in ms, derived in updateRalmTiming from the meter refresh byte.
   */
  private int[] freqMillis = {
      -1, -1};
    /**
     * Stream tokens token_1_A .. token_16_A, built in getParamInfos; startTransmitter needs them
     * to exist.
     */
    private String[] audioTokens;
	/**
	 * Values written to persistent storage by saveData; starts with whatever doExtraInit read
	 * back.
	 */
	private HashMap dataToSave = new HashMap();
	/**
	 * True while processPostInit restores saved meters and thumbnails, so saveData does not write
	 * partly restored state.
	 */
	private boolean prossPostInitInProgress;
  /**
   * One meter data stream and one transmitter per channel; almData feeds the stream of each
   * started channel.
   */
  private MTAudioMeterDataStream[] meterStream = new
      MTAudioMeterDataStream[16];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[16];
  private boolean[] tramitterStarted = {
      false, false, false, false, false, false,
      false, false, false, false, false, false,
      false, false, false, false};
  /**
   * Handles the relation interface; every MSBRelationInterface method delegates to it, and
   * stopCommand releases it.
   */
  private SDI_MSBAdapter msbAdapter;
  /**
   * 0 when each input has its own alarm settings, 1 when input 2 follows input 1's settings; -1
   * until _1119 reports it.
   */
  private int alarmMode = -1;
    /**
     * Last thumbnail configuration reply: byte 0 main enable, 1 format, 2 quality, 3 rate with bit
     * 7 cleared, 4 the card's input enable bits. Setters copy it and patch one byte, so it must
     * have arrived first.
     */
    private byte[] thBytes;
  /**
   * Main thumbnail enable byte as reported; 0 or 1 show as type 0, any other value as type 1.
   */
  private int mainEnabled = -1;
  private int thumbnailType = -1;
  /**
   * Per input, 1 when the card is streaming thumbnails from it (bits 0 and 1 of thBytes[4]).
   */
  private int[] enabledSID = {
      -1, -1};
  private int format = -1;
  private int quality = -1;
  private int rate = -1;
  /**
   * Per thumbnail slot (input 1, input 2, program, preview), 1 when the user wants that slot
   * shown.
   */
  private int[] enableCH = {
      0, 0, 0, 0
  };
	
	//Thumbnail
	// define MediaControl
  private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];
	/**
	 * Thumbnail pixel aspect per input, taken from ASPECT_RATIO by detected format.
	 */
	private double[] aspectRatio = {1,1};
	private Object thSync = new Object();
	
	/**
	 * Per slot 1 when ready and 0 while an aspect-ratio change runs on a pool thread. It is
	 * published as thDynaState and checked before frames are passed on.
	 */
	private int[] thBusyState= {1,1,1,1};
	/**
	 * Set when a thumbnail configuration was sent; the next reply then republishes every enabled
	 * slot as on.
	 */
	private boolean waitThumbnailMessage;
	private boolean isLoaded;
	private Object syncWait=new Object();
	
	/**
	 * Last CRC status per input, recorded by the CRC alarm. While it is 1, every BasicProbeAlarm
	 * of that input reports -2.
	 */
	private int[] crcAlarmStatus = {-1, -1};
  /**
   * Thumbnail width per input. Reset to -1, decremented on each frame until it equals
   * -MAX_COUNTER_SCRAP_THUMBNAIL (-2), and then latched. With MAX 2 one frame is dropped and the
   * second is latched and shown.
   */
  private int[] header_W = {
      -1, -1};
	private int[] header_H = {0, 0};

	/**
	 * How many negative steps header_W goes through before a frame size is latched.
	 */
	private static int MAX_COUNTER_SCRAP_THUMBNAIL = 2;
    /**
     * Shown operating state: 0..2 from the payload, or 3 when the backup input alarm is active.
     */
    private int opModeStatus = -1;
	
	/**
	 * Card health as shown: 0 normal, 1 fan alarm, 2 GPI power box alarm; fan takes priority.
	 */
	private int cardHM=-1;
	/**
	 * Used as a HashMap key in _1314. An int[] key hashes by identity, so only this exact array
	 * finds the entry, not its contents.
	 */
	private int cpEvent1[] = new int[] { 0xea60, 0xc446, 0x0, 0x0, };	
	private static int [] umdEvent1 = {100045,110040,0,0};
	/**
	 * Last 0x1033 reply. setVideoProc copies it into every outgoing 0x1034 message and overwrites
	 * only the changed bytes, so it must have arrived before any video setter runs.
	 */
	private byte[] videoProcBytes;
	/**
	 * Turns the three gains into the combined and saturation controls and calls setGBRValues on
	 * this service when a change is accepted.
	 */
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;
	private int videoMode = -1;
	private int rgbGammut = -1;
	/**
	 * Cached audio proc bytes per channel pair, used to build the message
	 */
	private byte[][] audProcBytes = new byte[8][4];
	/**
	 * By default, audio channels are unlocked
	 */
	private int[] lock_val = new int[8];
	/**
	 * Diff between hi/low audio channels levels
	 */
	private int[] diff_val = new int[8];
	// audio parameters
	private int mute_val[] = new int[ 16 ];
	/**
	 * Reset to -1 in the constructor and in stopCommand together with mute_val.
	 */
	private int phase_val[] = new int[ 16 ];
	/**
	 * Per-channel level helpers with range 0..216. Each calls setParameterValue on this service
	 * when a change is accepted.
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	/**
	 * Last 0x1501 reply per channel. Byte 0 is the channel, byte 1 mode (bits 0..1) and bypass
	 * (bit 7), then limiter, attack, release, compressor threshold, compressor ratio, expander
	 * threshold, expander ratio and gain at bytes 2..9.
	 */
	private byte[][] dynaProcBytes = new byte[16][];
	/**
	 * Cached mode per channel: 0 and 1 are the two non-group choices, 2 is group 1, 3 is group 2;
	 * -1 until reported.
	 */
	private int[] dynaProcMode = new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] dynaProcBypass = new int[] { -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };
	// dynamic processor parameters
	private GenericControlParameterClass[] dynaProcLimiterTh = new GenericControlParameterClass[16];
	private int[] dynaProcCompAttackTime = new int[] { -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] dynaProcCompRelTime = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
	private int[] dynaProcCompRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
	private int[] dynaProcExpRatio = new int[] { -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1 };
	private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
	/**
	 * Channel whose settings the other mode-2 channels copy; -1 when none is known.
	 */
	private int idxMasterGroup1 = -1;
	private int idxMasterGroup2 = -1;
	/**
	 * Set by initMajorLoad; for GAP_LOAD_TIME ms after it _1501 learns group masters from replies
	 * instead of copying to them.
	 */
	private long lastMajorLoadTime;
  private int overlayEnabled = -1;
  private int overlayPosition = -1;
	private int slateEnabled = -1;
  private int failEnabled = -1;
	private int overlaySlateActive=-1;
  private byte[] slateBytes;
  private byte[] failBytes;
	private int previewOutput;
	/**
	 * Failure slate state as shown: 0 not active, 1 active, 2 disabled; -1 until
	 * processFailureSlateStatus has all inputs.
	 */
	private int failureSlateSatus = -1;
	// The failure slate value
	private int failureSlateVal = -1;
    /**
     * Payload before the latest change; doFailureSlatePatch compares it with the new payload.
     */
    private int previous_payload = -1;
	/**
	 * doWaitSlate measures from this time.
	 */
	private long timeSentSlate;
	
	/**
	 * Fan alarm: status is only 0 or 1, straight from the hardware bit, ignoring the enable and
	 * activation rules; it logs through logsID2[5] (index 32 minus 27).
	 */
	class CardFanProbeAlarm extends BasicProbeAlarm {
		CardFanProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			if (hardStatus[in] == 0) {
				val = 0;
			} else {
				val = 1;
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(HCO1821_0066Interface.PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				dispatchAlarm(logsID2[idxParam - 27], val);

				return true;
			}

			return false;
		}
	}
	
	
	
	class NoMoreUsedProbeAlarm extends GlobalProbeAlarm{
		NoMoreUsedProbeAlarm(byte idxParam) {
			super(idxParam);
		}
		
		boolean updateStatus(byte in, Map map) {
			return false;
		}
		boolean processStatus(byte in, int st, Map map) {
			return updateStatus(in, map);
		}
		
		
		boolean processAlarmMessage(byte in,byte alarmType,Map map) {
			return false;
		}
	}

	
	/**
	 * translateAlm moves card bit i to bit ALM_BIT_POS[i]; ALM_BIT_POS_INV is the reverse, used by
	 * sendAlmMsg. Example: card bit 1 becomes bit 4, and bit 4 goes back to bit 1.
	 */
	static int [] ALM_BIT_POS = { 0,4,1,5,2,6,3,7};
  //bitu 0=0, 1=2, 2=4, 3=6
  //bitu 4=1, 5=3, 6=5, 7=7
  static int[] ALM_BIT_POS_INV = {
      0, 2, 4, 6, 1,
      3, 5, 7};

	
	/**
	 * Matches input status 26, the Disabled entry of the input status list.
	 */
	private static final int DISABLED_IDX=26;	
	/**
	 * Thumbnail pixel aspect per detected format 0..12. processHueInfo compares the on-air input's
	 * entry with entry 0 to decide whether hue is usable.
	 */
	private static double[] ASPECT_RATIO = 
			{
				(double)10/11, (double)12/11,
				(double)5/4,(double)5/4,
				(double)160/153, (double)160/153,
				(double)5/4,(double)5/4,(double)5/4,(double)160/153,(double)160/153,
				(double)5/4,(double)160/153
			};
	
	
	private static final String THUMBNAIL_CH	=	"THUMBNAIL_CH";

	
	
	/**
	 * Highest firmware major accepted; doExtraInit treats anything higher as unsupported.
	 */
	private static final int SUPPRTED_MAJOR=2;
	
	/**
	 * Card value for each of the eight expected-format choices. Choices 6 and 7 send 28 and 29,
	 * which processInputStatus maps back to 6 and 7.
	 */
	private static final int[] FORMAT_HARD_VALS={0,1,2,3,4,5,28,29};
	
	
    
	/**
	 * Raw card ranges accepted for black, freeze and silence thresholds; the silence range is also
	 * the offset base for published values.
	 */
	static final int [] BLACK_MIN_MAX={0,140};
	static final int [] FREEZE_MIN_MAX={1,255};
	static final int [] SIL_MIN_MAX={-80,-40};
	


	/**
	 * Registers one setter per user key, creates the alarm objects, the list inputAlarms, the
	 * reference status entry, media controls and the control helpers. doExtraInit and
	 * processPostInit depend on all of these.
	 */
	public MTDensiteService_67() throws RemoteException {
		super();
		
		log.info("<init> - Service HCO-1831 Started");

		// Created first because doExtraInit, processPostInit and the relation methods all use it.
		msbAdapter = new SDI_MSBAdapter( this , true );

		try
		{
			// Every setter is looked up with this (String type, Object value) signature, so a new
			// setter must have it for setParam to find it.
			Class[]  params = { Class.forName( "java.lang.String" ) ,  Class.forName( "java.lang.Object" )  };
			registerHandler(serviceCommands,"dLoadConfig", "loadConfig" ,  params);
			registerHandler(serviceCommands,"dSaveConfig", "saveConfig" ,  params);
			registerHandler(serviceCommands,"dUserMode", "setUserMode" , params);
			registerHandler(serviceCommands,"dCleanSwitchKeys", "setCSKey" , params);
			registerHandler(serviceCommands,"dVidOptionKeys", "setProcKey" , params);			
			registerHandler(serviceCommands,"dIAPKeys", "setIAPKey" , params);

			registerHandler(serviceCommands,"dUrsType", "setURS" , params);
			registerHandler(serviceCommands,"avRefOrigin", "setRefOrigin" , params);
			registerHandler(serviceCommands,"vVTiming", "setVertTiming" , params);
			registerHandler(serviceCommands,"aWordLenOut1L", "setWordLen_0" , params);
			registerHandler(serviceCommands,"aWordLenOut2L", "setWordLen_1" , params);
			registerHandler(serviceCommands,"vPayLoad", "setPayload" , params);

			registerHandler(serviceCommands,"vSingleInputMode", "setSingleInputMode" , params);
			registerHandler(serviceCommands,"vSwitchMode", "setSwitchMode" , params);
			registerHandler(serviceCommands,"vManualSwitchRCP", "setManualSwitch_RCP" , params);
			registerHandler(serviceCommands,"vInput1Selection", "setManualSwitch1" , params);
			registerHandler(serviceCommands,"vInput2Selection", "setManualSwitch2" , params);
			registerHandler(serviceCommands,"vFormatTypeIn", "setOpMode" , params);
			// Per-input keys are the input prefix followed by the shared key name; setWanted1 and
			// setWanted2 handle one input each.
			registerHandler(serviceCommands,INPUT_PREFIX[0] + "vFormatTypeIn", "setWanted1" , params);
			registerHandler(serviceCommands,INPUT_PREFIX[1] + "vFormatTypeIn", "setWanted2" , params);

			registerHandler(serviceCommands,"vTakeStatus", "setTake" , params);
			registerHandler(serviceCommands,"vCSOEnabled", "setCSOEnabled" , params);

			for( int i=0; i<16; i++ )
			{
				registerHandler(serviceCommands,METER_ENABLED[i], "setMeterEnabled_" + i , params);
			}
			registerHandler(serviceCommands,"aMeter_freq", "setMeterFreq" , params);
			registerHandler(serviceCommands,"dAlarmMode", "setAlarmMode" , params);
			registerHandler(serviceCommands,"vThumb_Type", "setTh_Enable" , params);
			registerHandler(serviceCommands,"vThumb_F", "setTh_Format" , params);
			registerHandler(serviceCommands,"vThumb_Q", "setTh_Quality" , params);
			registerHandler(serviceCommands,"vThumb_R", "setTh_Rate" , params);
			registerHandler(serviceCommands,"dThumbnailInput1", "setTh_EnableCH_0" , params);
			registerHandler(serviceCommands,"dThumbnailInput2", "setTh_EnableCH_1" , params);
			
			registerHandler(serviceCommands,"dThumbnailProgram", "setTh_EnableCH_2" , params);
			registerHandler(serviceCommands,"dThumbnailPreview", "setTh_EnableCH_3" , params);
			registerHandler(serviceCommands,"dTakeStreamCtrl", "setTakeSlot" , params);

			registerHandler(serviceCommands,"vAllGain", "setAllGain" , params);
			registerHandler(serviceCommands,"vLuma", "setLuma" , params);
			// vYGain and vLuma share setLuma, so both drive the same gain.
			registerHandler(serviceCommands,"vYGain", "setLuma" , params);
			registerHandler(serviceCommands,"vBGain", "setBGain" , params);
			registerHandler(serviceCommands,"vRGain", "setRGain" , params);
			registerHandler(serviceCommands,"vChroma", "setChroma" , params);

			registerHandler(serviceCommands,"vHue", "setHue" , params);
			registerHandler(serviceCommands,"vOffsetG", "setGOffset" , params);
			registerHandler(serviceCommands,"vOffsetB", "setBOffset" , params);
			registerHandler(serviceCommands,"vOffsetR", "setROffset" , params);
			registerHandler(serviceCommands,"vVideoMode", "setVideoMode" , params);

			registerHandler(serviceCommands,"dGammaCorrection", "setGammaCorrection" , params);
			registerHandler(serviceCommands,"vRgbGammut", "setRgbGammut" , params);

			for( int i=0; i<16; i++ )
			{
				registerHandler2(serviceCommands,AUDIO_LVL_KEYS[i], "setLevel_" + i , params);
			}

			for( int i=0; i<8; i++ )
			{
				registerHandler2(serviceCommands,AUDIO_LOCK_KEYS[i], "setLock_" + i , params);
			}
			
						
			for( int i=0; i<16; i++ )
			{
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_MODE[i] , "setDynProcMode_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_BYPASS[i] , "setDynProcBypass_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[i] , "setDynProcLimiterTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[i] , "setDynProcCompAttackTime_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[i] , "setDynProcCompReleaseTime_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[i] , "setDynProcCompTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[i] , "setDynProcCompRatio_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[i] , "setDynProcExpTh_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[i] , "setDynProcExpRatio_" + i , params);
				registerHandler2(serviceCommands, IC_StringKeys.AUD_DYN_PROC_GAIN[i] , "setDynProcGain_" + i , params);
			}
			
			// dynamic alarm enable
			registerHandler2(serviceCommands, "dDynamicAlmEnabled" , "setStartDynamicALm" , params);

			registerHandler(serviceCommands,"vOverlayEnabled", "setOverlayEnabled" , params);
			registerHandler(serviceCommands,"vOverlayPosition", "setOverlayPosition" , params);
			registerHandler(serviceCommands,"vSlateEnabled", "setSlateEnabled" , params);
			registerHandler(serviceCommands,"vFailEnabled", "setFailEnabled" , params);
			registerHandler(serviceCommands,"vOverlayText", "setOverlayText" , params);
			registerHandler(serviceCommands,"vSlateText", "setSlateText" , params);
			registerHandler(serviceCommands,"vFailText", "setFailText" , params);
			registerHandler(serviceCommands,"vOverlayText2", "setOverlayText2" , params);
			registerHandler(serviceCommands,"vSlateText2", "setSlateText2" , params);
			registerHandler(serviceCommands,"vFailText2", "setFailText2" , params);
			registerHandler(serviceCommands,"vBG_COLOR", "setBGColor" , params);
			registerHandler(serviceCommands,"vBG_COLOR_Fail", "setBGColor_Fail" , params);
			registerHandler(serviceCommands,"vPreviewOutput", "setPreviewOut" , params);
		}
		catch (Exception e) {
			// A failed lookup stops the registrations after it; the error is logged and
			// construction goes on.
			log.error("cinit" , e );
		}	  

		// Initialize the arrays for alarm levels
		for( int i=0; i<alarmParametersReadyIn1.length; i++ )
		{
			alarmParametersReadyIn1[ i ] = false;
			alarmParametersReadyIn2[ i ] = false;
		}
		// index 4 of the second set starts out ready
		alarmParametersReadyIn2[4] = true;
		
		for( int i=0; i<alarmLevelsReady.length; i++ )
		{
			alarmLevelsReady[ i ] = false;
		}

		// Create the audio group and silence alarms
		for( int i=0; i<alarmAudGrp.length; i++ )
		{
				// Audio groups use 0-based durations (0..90); group i is linked to silence alarms
				// 4i..4i+3, which its updateStatus refreshes.
				alarmAudGrp[i] = new DurationProbeAlarm( (byte)(7+i) , true , i);
		}
		for( int i=0; i<alarmSilence.length; i++ ) {
			// Alarm indices 0x0b+i run 11..26; i/4 stores the group each silence alarm belongs to.
			alarmSilence[i] = new ThresholdDurationProbeAlarm( (byte)(0x0b+i) , SIL_MIN_MAX , (i/4) );
		}
		
		// generate list out of all possible probe alarms
		this.inputAlarms = new BasicProbeAlarm[ 6+4+16 ];

		inputAlarms[0] = alarmVideoLoss;
		inputAlarms[1] = alarmCRC;
		inputAlarms[2] = alarmFormatMismatch;
		inputAlarms[3] = alarmTiming;
		inputAlarms[4] = alarmBlack;
		inputAlarms[5] = alarmFreeze;
		int index = 6;
		for( int i=0; i<4; i++ ) {
			inputAlarms[index] = alarmAudGrp[i];
			index++;
		}
		index = 10;
		for( int i=0; i<16; i++ )  {
			inputAlarms[index] = alarmSilence[i];
			index++;
		}
		
		// Reference status
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		stInfo.status = new MTStatus[ 1 ];
		stInfo.status[0] = new MTStatus("OK" , null , 1 );
		// One shared status entry; putRefMessage edits it in place and republishes it as
		// avRefStatus_INFO.
		inStatusParam = new MTParameter( stInfo , 0x17 , true , 1 );

		// create a media controller per slot ( in -1 , in -2 , prog , preview )
		for( int slot=0; slot<4; slot++ ) {
			mediaControls[slot] = new ThumbnailMediaControl();
		}

		// Initialize audio mute / phase / lock caches
		for( int slot=0; slot<16; slot++ ) {
			mute_val[slot] = -1;
			phase_val[slot] = -1;
		}
		for( int slot=0; slot<8; slot++) {
			lock_val[slot] = -1;
			diff_val[slot] = 0;
		}

		// Create generic parameter support classes
		for( int slot=0; slot<16; slot++ ) {
			// Range 0..216 matches the level slider: -96..12 dB in 0.5 dB steps is 216 steps.
			param_AP_LVL[slot] = new GenericControlParameterClass( 0 , 216 , 20 );
			param_AP_LVL[slot].setListener( this );
		}

		for( int slot=0; slot<16; slot++ ) {
			// Create dynamic processor support classes
			dynaProcLimiterTh[slot] = new GenericControlParameterClass( 0 , 20 , 4 );
			dynaProcLimiterTh[slot].setListener( this );
			dynaProcCompTh[slot] = new GenericControlParameterClass( 0 , 60 , 5 );
			dynaProcCompTh[slot].setListener( this );
			dynaProcExpTh[slot] = new GenericControlParameterClass( 0 , 40 , 5 );
			dynaProcExpTh[slot].setListener( this );
			dynaProcDynaGain[slot] = new GenericControlParameterClass( 0 , 24 , 4 );
			dynaProcDynaGain[slot].setListener( this );
		}

		// -800..800 matches the gain sliders; _1033 adds 800 before passing card values in, and
		// setGBRValues subtracts it.
		rgbSupport = new RGBGenericProcampClass( -800 , 800 );
		rgbSupport.setListener( this );

		// Hue 0..360 is the -180..180 slider shifted by 180.
		hueParameter = new GenericControlParameterClass( 0 , 360 , 25 );
		hueParameter.setListener( this );

		// Offsets 0..200 are the -100..100 sliders shifted by 100; setOffset subtracts 100 again.
		gOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		gOffsetParameter.setListener( this );

		bOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		bOffsetParameter.setListener( this );

		rOffsetParameter = new GenericControlParameterClass( 0 , 200 , 12 );
		rOffsetParameter.setListener( this );

		// Gamma 0..8 covers the 0.6..1.4 slider in 0.1 steps.
		gammaCorrParameter = new GenericControlParameterClass( 0 , 8 , 2 );
		gammaCorrParameter.setListener( this );
		
		createServiceAlarmHandler();
	}
	// Here we close down all worker references.

	protected void stopCommand()
	{ 
	  super.stopCommand();
	  
	  try {
		  for( int i=0; i<8; i++ ) {
			  // A group whose status is not 0 may own streams on both of its channels;
			  // closeTransmitter skips channels without a transmitter.
			  if( meterStatus[i] != 0 ) {
				  // close both transmitters of this meter
				  closeTransmitter( i*2);
				  closeTransmitter( i*2+1);
			  }
		  }
	  }
	  catch (Exception ex) {
	  }
	  
	  // close down generic alarm stuff
	  this.msbAdapter.cleanUp();
	  // Cleared after cleanUp, so the relation methods must not be called after stopping.
	  this.msbAdapter = null;
		
		try {
			for( int slot=0; slot<4; slot++ ) {
				if( mediaControls[slot] != null )
					mediaControls[slot].setStarted( false );
				mediaControls[slot] = null;
			}
		}
		catch (Exception ex)
		{
			log.error("stopCommand" , ex );
		}

		// Reset the audio mute / phase caches
		for( int slot=0; slot<16; slot++ ) {
			mute_val[slot] = -1;
			phase_val[slot] = -1;
		}
		for( int slot=0; slot<16; slot++ ) {
			param_AP_LVL[slot].setListener( null );
			param_AP_LVL[slot] = null;
		}

		for( int slot=0; slot<16; slot++ ) {
			dynaProcLimiterTh[slot].setListener( null );
			dynaProcLimiterTh[slot] = null;
			dynaProcCompTh[slot].setListener( null );
			dynaProcCompTh[slot] = null;
			dynaProcExpTh[slot].setListener( null );
			dynaProcExpTh[slot] = null;
			dynaProcDynaGain[slot].setListener( null );
			dynaProcDynaGain[slot] = null;
		}

		rgbSupport.setListener(null);
		rgbSupport = null;

		hueParameter.setListener( null );
		hueParameter = null;

		gOffsetParameter.setListener( null );
		gOffsetParameter = null;

		bOffsetParameter.setListener( null );
		bOffsetParameter = null;

		rOffsetParameter.setListener( null );
		rOffsetParameter = null;

		gammaCorrParameter.setListener( this );
		gammaCorrParameter = null;
	}
	// Here we load the Entry references.
	    
	protected void doExtraInit()
	{
		// The adapter needs the card data before it is initialized with the names.
		msbAdapter.setData( data );
		msbAdapter.initializeParameters( "HCO-1831", "HCO-1831", "HCO-1831" );

		// Five lookup entries; entry 2 decides which panel type clients load and is replaced below
		// for unsupported firmware.
		entrys = new Entry[5];
		entrys[0] = new Name( "HCO-1831" );
		entrys[1] =  new Comment("HD/SD/ASI Changeover with Audio and Video Processing");
		entrys[2] = new BasicServiceType("densite.HCO1831_67");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("HCO-1831" , "Example Vendor Inc." , "Example Vendor Inc." , "2.00" , "HCO-1831" , "0805-9900-100 [1.0.0] (fw: "+firmware_version+")"  );
		
		// Reads majorVersion and the other version fields that the next branches use.
		parseVersion();
		
		// Example: major 0 or 1 gives 100, 2 gives 200, 3 or more gives -1 with the warning panel
		// and updates turned off.
		if( majorVersion == 0 ) {
			serviceVersion = 100;
		}
		else 
		if( SUPPRTED_MAJOR < majorVersion ) {
			// unsupported versions
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		} else {
			if( majorVersion == 1 )
				serviceVersion = 100;
			else
			if( majorVersion == 2 )
				serviceVersion = 200;
		}

		// Built after serviceVersion is set.
		proxy = new HCO1821Proxy(this, nameList);
	    
		//////////////////////////////////////////////////////////////////////////////////
		// Read the persistant data
		///////////////////////////////////////////		
		// create a directory for the card
		LatchUtilities.createDirectoryForCard( data.token );			
		
		// Values saved by an earlier run become the starting content of dataToSave, so later
		// writes keep keys this run does not touch.
		HashMap savedData = LatchUtilities.readPresistantData( data.token );
		if( savedData != null ) {
			dataToSave.putAll( savedData );
		}

		// create / initialize the alarm objects
		initAlarms();
		
		// Runs after the alarms exist, so any alarm dispatched from here on has its log entry.
		init();
	}


    /**
     * Creates log entries for both inputs and for the global alarms, then builds the tree: one
     * group per input with video and audio subgroups, a general group, and top-level leaves for
     * selection, switch mode, overlay and slates. The root is published as dServiceAlarmGroup.
     */
    private void initAlarms(){
        /* Video/Audio alarms of both inputs */
        String deviceID = "HCO-1831";

        for (int i=0; i<2; i++){
            // Index 0 (video loss) gets no log entry; its alarm class never dispatches one.
            for (int k=1; k<27; k++){
                if (k==4)continue;
                logsID[i][k] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(INPUT_PREFIX2[i]+PARAMS_ST[k], PARAMS_NAME_2[k][i],deviceID, mapAccessAlarms);
            }
        }

        // i walks logsID2 while k walks alarm indices 27..32; 31 is skipped, leaving logsID2[4]
        // null.
        for (int i=0,k=27; i<logsID2.length; i++, k++){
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
            // Video subgroups take indices 1..6 except 4, whose entry does not exist.
            if (i==4)continue;
            alarmGrp_In1_V.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_V.addLeafAlarm(logsID[1][i]);
        }
        /* fill audio alarm group */
        for (int i=7; i<=10; i++){
            // Audio subgroups take the four group alarms (7..10) and then the sixteen silence
            // alarms (11..26).
            alarmGrp_In1_A.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_A.addLeafAlarm(logsID[1][i]);
        }

        for (int i=11; i<27; i++){
            alarmGrp_In1_A.addLeafAlarm(logsID[0][i]);
            alarmGrp_In2_A.addLeafAlarm(logsID[1][i]);
        }

        ServiceAlarmGroup otherGroup = new ServiceAlarmGroup("GRP_GEN","General Alarms");
        alarmGrp.addAlarmGroup(otherGroup);

        // Same walk as in creation, so the empty slot for index 31 is not added.
        for (int i=0,k=27; i<logsID2.length; i++, k++){
            if (k==31)continue;
            otherGroup.addLeafAlarm(logsID2[i]);
        }

        alarmGrp.addLeafAlarm(csSelectedInput);
        alarmGrp.addLeafAlarm(switchModeAlarm);

        // Selection alarms receive their values from processInputAlarm.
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
        
        // The LED alarm is created here and also kept in mapAccessAlarms under its own key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(deviceID));

        parameters.put("dServiceAlarmGroup",alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }
    /**
     * Replaces the inherited list with a single type-20 command for opcode 0x1002, the thumbnail
     * configuration opcode.
     */
    protected MTDensiteCommand[] getInitialSetCommands(){
        initialCommands      = new MTDensiteCommand[1];
        initialCommands[0]   = new MTDensiteCommand();
        initialCommands[0].message     = new byte[]{0x10,0x02,0,0x01,0x01,0x05,0};
        initialCommands[0].upcode      = 0x1002;
        initialCommands[0].commandType = 20;
        return initialCommands;
    }
    /**
     * Builds the query list sent at startup, one type-10 command per status the reply handlers
     * need. Returns null for unsupported firmware, so nothing is queried.
     */
    protected MTDensiteCommand[] getInitializationCommands(){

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

        // One probe-parameter query per PARAM_IDX entry for input 1; the third byte 0x00 selects
        // input 1 and 0x40 input 2.
        for (int k=0; k<PARAM_IDX.length; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x00,(byte)PARAM_IDX[k]},10));

        // index 6 is skipped for the 0x40 group
        for (int k=0; k<6; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x40,(byte)PARAM_IDX[k]},10));

        // The entry left out is requested later: alarmParametersReadyIn2[6] stays false until a
        // reply arrives, so checkForProbeParametersReady asks for it.
        for (int k=7; k<PARAM_IDX.length; k++)
            lst.add(createCommand(new byte[]{0x13,0x20,0x40,(byte)PARAM_IDX[k]},10));

        // Alarm configuration for card indices 0..58: 27 per input plus five global. _111C marks
        // each reply in alarmLevelsReady.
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
        // One dynamic processor query per channel 0..15; replies go to _1501.
        for (int k=0; k<16; k++)
            lst.add(createCommand(new byte[]{0x15,0,(byte)k},10));

        lst.add(createCommand(new byte[]{0x10,0x60},10));
        lst.add(createCommand(new byte[]{0x10,0x63,0},10));
        lst.add(createCommand(new byte[]{0x10,0x63,1},10));
        lst.add(createCommand(new byte[]{0x10,0x63,2},10));

        lst.add(createCommand(new byte[]{0x10,0x40},10));
        lst.add(createCommand(new byte[]{0x10,0x66},10));

        // The list keeps insertion order, which is the order the commands are sent in.
        MTDensiteCommand cmds[] = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }


	/**
	 * Builds this card's parameter descriptions: a copy of staticInfo plus entries that depend on
	 * the token, host address or firmware version. Unsupported firmware gets only the warning set.
	 */
	protected HashMap getParamInfos() {
		if (serviceVersion == -1)
			return getFirwareWarningInfos();
		HashMap x = new HashMap();
		// putAll copies the map, but the MTParameter objects stay shared with staticInfo, so
		// changes made to them through parameters show in every instance.
		x.putAll(staticInfo);
		
		// A fresh off/on list shared by the selection, clean-switch and alarm-mode descriptions
		// built here.
		MTChoice[] chOffOn = new MTChoice[2];
		chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		MTChoiceInfo chInf =  new MTChoiceInfo();
		chInf.name = "Input1";		chInf.choices = chOffOn;
		x.put("vInput1Selection_INFO", new MTParameter(chInf, 22,true,2));
		chInf =  new MTChoiceInfo();
		chInf.name = "Input2";		chInf.choices = chOffOn;
		x.put("vInput2Selection_INFO", new MTParameter(chInf, 22,true,2));
		x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

		chInf =  new MTChoiceInfo();
		chInf.name = "Expected Format";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice(VALID_FORMATS[0], null, true);
		chInf.choices[1] = new MTChoice(VALID_FORMATS[1], null, true);
		chInf.choices[2] = new MTChoice(VALID_FORMATS[2], null, true);
		chInf.choices[3] = new MTChoice(VALID_FORMATS[3], null, true);
		chInf.choices[4] = new MTChoice(VALID_FORMATS[4], null, true);
		chInf.choices[5] = new MTChoice(VALID_FORMATS[5], null, true);
		chInf.choices[6] = new MTChoice("SD", null, true);
		chInf.choices[7] = new MTChoice("HD", null, true);
		// One MTParameter is shared by both inputs' expected-format keys, so enabling or disabling
		// it in _1351 affects both at once.
		MTParameter param = new MTParameter(chInf, 22,true,2);
		x.put(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO",param);
		x.put(INPUT_PREFIX[1]+"vFormatTypeIn"+"_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Audio Embed Input 1";
		MTChoice[] choices = new MTChoice[2];
		choices[0]= new MTChoice("20 Bits", "20BT", true);
		choices[1]= new MTChoice("24 Bits", "24BT", true);
		chInf.choices = choices;
		param = new MTParameter(chInf, 22,true,2);
		// Both word-length descriptions share the choices array; _10B1 and
		// processAudioEmbedParameters toggle each key separately.
		x.put("aWordLenOut1L_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Audio Embed Input 2";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22,true,2);
		x.put("aWordLenOut2L_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Clean Switch Enable";
		chInf.choices = chOffOn;
		param = new MTParameter(chInf, 22,true,2);
		x.put("vCSOEnabled_INFO",param);
		
		// Load, save and user-mode start as plain values; loadConfig, saveConfig and setUserMode
		// publish changes through ServiceStateTable.
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		x.put("avRefStatus_INFO", this.inStatusParam);
		x.put("avRefStatus", new MTParameter(new Integer(0), 1, true, 1));

		try {
			// Stream URLs use the host's own address and the card token. If the address lookup
			// fails, the exception is logged and no stream URLs or audio tokens are set.
			String rtspStr = "rtsp://"+InetAddress.getLocalHost().getHostAddress()+"/";
			String[] rtspKeys = {rtspStr+data.token+"_1",rtspStr+data.token+"_2",rtspStr+data.token+"_3",rtspStr+data.token+"_4"};
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys, 1, true, 1));
			
			// Each media control uses the same token as rtspKeys slot i, so slot i+1 in the URL is
			// slot i here.
			for(int i=0;i<4;i++)
				mediaControls[i].setRtspKey(data.token+"_"+(i+1));	
			
			// startTransmitter reads these tokens; without them no audio meter stream can start.
			audioTokens = new String[1*16];
			audioTokens[0] =  data.token+"_1_A";
			audioTokens[1] =  data.token+"_2_A";
			audioTokens[2] =  data.token+"_3_A";
			audioTokens[3] =  data.token+"_4_A";
			audioTokens[4] =  data.token+"_5_A";
			audioTokens[5] =  data.token+"_6_A";
			audioTokens[6] =  data.token+"_7_A";
			audioTokens[7] =  data.token+"_8_A";
			audioTokens[8] =  data.token+"_9_A";
			audioTokens[9] =  data.token+"_10_A";
			audioTokens[10] =  data.token+"_11_A";
			audioTokens[11] =  data.token+"_12_A";
			audioTokens[12] =  data.token+"_13_A";
			audioTokens[13] =  data.token+"_14_A";
			audioTokens[14] =  data.token+"_15_A";
			audioTokens[15] =  data.token+"_16_A";
			
			String[] ALM_RTSP = new String[16];
			for(int i=0;i<16;i++)
				ALM_RTSP[i]=rtspStr+audioTokens[i];
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));
			
		} catch (Exception e) {
			log.error("getParamInfos", e);
		}
		for(int i=0;i<4;i++)
			x.put(TH_ENABLE[i], ServiceConstants.IntegerParams[0]);
		
		chInf =  new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[52];
		chInf.choices = new MTChoice[VERT_TIMINGS.length];
		for(int i=0;i<chInf.choices.length;i++)
			chInf.choices[i] = new MTChoice(VERT_TIMINGS[i], null, true);
		x.put("vVTiming_INFO", new MTParameter(chInf, 22,true,2));
		
		// Publishes the live thBusyState array object, so later in-place changes to it are seen by
		// whoever holds this parameter.
		x.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		
		chInf =  new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
		x.put("avRefOrigin_INFO", new MTParameter(chInf, 22,true,2));
		
		// The token doubles as the switcher name.
		x.put("rSwitcherName", new MTParameter(data.token, 4, true, 1));

		MTSliderInfo slInfo = null;
		slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vLuma_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Y Gain", -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vYGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vBGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vRGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0, +180.0, 1.0, 10, 0.0, "degrees");
		x.put("vHue_INFO", new MTParameter(slInfo, 21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetG_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Cb Level", -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetB_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Cr Level", -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetR_INFO", new MTParameter(slInfo, 21,true,1));
		
		x.put("vPreviewOutput",  ServiceConstants.IntegerParams[0]);

		// Firmware below 200 knows three rear statuses, 200 and up four; _0009 maps raw values to
		// match.
		if (serviceVersion < 200) {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
			stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
			x.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));
		} else {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[4];
			stInfo.status[0] = new MTStatus(HCO_REARS_200[0], null, 1);
			stInfo.status[1] = new MTStatus(HCO_REARS_200[1], null, 1);
			stInfo.status[2] = new MTStatus(HCO_REARS_200[2], null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[46], null, 3);
			x.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));
		}
		
		// Choice 2 is turned off by _0009 when rear type 1 is fitted. Choice order follows the
		// payload values from _1301.
		chInf =  new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[3];
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
		param = new MTParameter(chInf, 22, true, 2);
		x.put("vPayLoad_INFO", param);
		
		// Active only when single-input mode is off; _1301 toggles it.
		chInf =  new MTChoiceInfo();
		chInf.name = "Input 1 Settings Apply to Input 2";
		chInf.choices = chOffOn;
		x.put("dAlarmMode_INFO", new MTParameter(chInf, 22,true,2));
		
		// Choice 2 (input 2) is turned off by _1301 in single-input mode.
		chInf =  new MTChoiceInfo();
		chInf.name = "Channel";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Auto", "AUTO", true);
		chInf.choices[1] = new MTChoice("Input 1", "IN1", true);
		chInf.choices[2] = new MTChoice("Input 2", "IN2", true);
		chInf.choices[3] = new MTChoice("Program", "PROG", true);
		x.put("vPreviewOutput_INFO", new MTParameter(chInf, 22, true, 2));
		
		// Input 2 thumbnail description is per instance so _1301 can disable it in single-input
		// mode.
		chInf =  new MTChoiceInfo();
		chInf.name = TH_GRP[1];
		chInf.choices = chOffOn;
		x.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22,true,2));

		return x;
	}
	/**
	 * Dispatches each reply by opcode to its handler. The result is true when the handler put
	 * changes in exMap; it is false when nothing changed or the data was handled another way.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) { 
		switch(message.upcode)
			{
				// commands sent by device, in ascending opcode order
				case -2:			return getControlSlot(message, exMap);		
				// Opcode values are decimal here; each handler name gives the same opcode in hex,
				// e.g. 4097 is 0x1001.
				case 9:				return this._0009(message.message, exMap);
				case 21:			return this._0015(message, exMap);
				case 260:			return this._0104(message, exMap);
				case 4097:			return this._1001(message.message, exMap);
				case 4147:			return this._1033(message.message, exMap);
				case 4161:			return this._1041(message.message, exMap);
				case 4193:			return this._1061(message.message, exMap);
				case 4196:			return this._1064(message.message, exMap);
				case 4199:			return this._1067(message.message, exMap);		
				case 4244:			return this._1094(message.message, exMap);
				case 4257:			return this._10A1(message.message, exMap);
				// Meter frames feed the audio streams directly and never change exMap.
				case 4259:			almData(message.message); return false;
				case 4273:			return this._10B1(message.message, exMap);
				case 4377:			return this._1119(message.message, exMap);
				case 4380:			return this._111C(message.message, exMap);
				case 4385:			return this._1121(message.message, exMap);
				case 4389:			return this._1125(message.message, exMap);
				case 4392:			return this._1128(message.message, exMap);
				case 4395:			return this._112B(message.message, exMap);
				case 4401:			return this._1131(message.message, exMap);
				case 4406:			return this._1136(message, exMap);
				case 4420:			return this._1144(message.message, exMap);
				case 4610:			return this._1202(message.message, exMap);		
				case 4865:			return this._1301(message.message, exMap);
				case 4868:			return this._1304(message.message, exMap);
				case 4871:			return this._1307(message.message, exMap);
				case 4881:			return this._1311(message.message, exMap);
				case 4884:			return this._1314(message.message, exMap);
				case 4897:			return this._1321(message.message, exMap);
				case 4913:			return this._1331(message.message, exMap);
				case 4916:			return this._1334(message.message, exMap);
				case 4929:			return this._1341(message.message, exMap);
				case 4945:			return this._1351(message.message, exMap);		
				// true marks this as a card message, the only kind that may trigger group
				// follow-ups.
				case 5377:			return this._1501(message.message, exMap, true);
				
				case 5444:
					{
						// Instant meter bytes are passed on unchanged.
						exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
						return true;
					}
					
				// raw thumbnail data
				case 1229997383:
					{
						// Frames are handled under thSync, the lock the thumbnail setters and
						// _1001 also take, so enableCH and the header sizes do not change during a
						// frame.
						synchronized(thSync)
						{
							int sidx,H,W; byte[] m =  message.message;
							// The third-to-last byte names the input as 1 or 2; any other value
							// drops the frame.
							sidx = m[(m.length-3)]-1;
							if( (sidx==0) || (sidx==1))
							{
								// Height sits in bytes 163..164 and width in 165..166, high byte
								// first.
								H = ((m[163]&0xff)<<8) | (m[164]&0xff);
								W = ((m[165]&0xff)<<8) | (m[166]&0xff);
								// Latches the size once header_W has counted down to
								// -MAX_COUNTER_SCRAP_THUMBNAIL; earlier frames are counted and
								// dropped.
								if(header_W[sidx] == -MAX_COUNTER_SCRAP_THUMBNAIL)
								{
									header_W[sidx]=W;
									header_H[sidx]=H;
								}
								else if(header_W[sidx]<0)
								{
									header_W[sidx]--;
									return false;
								}
								else if((header_W[sidx] != W)||(header_H[sidx] != H))
								{												
									// After latching, a frame of another size is dropped until
									// refreshAspectRatio or a restart resets header_W.
									return false;
								}
									
								// While no format is detected (13) the previous format decides the
								// size patch; with no previous format, 0 is used.
								int wFormat = 0;
								if(workingFormat[sidx] == 13)
								{
									if(lastWorkingFormat[sidx] != -1)wFormat = lastWorkingFormat[sidx];
								}
								else wFormat= workingFormat[sidx];
																
								// For these formats a width other than 408 is rewritten in the
								// frame: 102 becomes 104 and any other width 200, and height 60
								// becomes 56.
								if( (wFormat == 4) ||(wFormat == 5) || (wFormat == 8) || (wFormat == 9) || (wFormat == 11))
								{
									if(W!=408)
									{
										if(W==102) W=104; else W=200;										 
										m[165] = (byte)((W>>8) & 0xFF);
										m[166] = (byte)(W& 0xFF);
										if(H == 60) H = 56;
										m[163] = (byte)((H>>8) & 0xFF);
										m[164] = (byte)(H & 0xFF);
									}
								}
								else if( (wFormat == 2) ||(wFormat == 3) || (wFormat == 6) || (wFormat == 7) || (wFormat == 10))
								{
									// For these formats only height 67 is rewritten, to 64.
									if(H == 67)
									{
										H = 64;
										m[163] = (byte)((H>>8) & 0xFF);
										m[164] = (byte)(H & 0xFF);
									}
								}
			
								// The frame goes to the input's own slot, then to program if this
								// input is on air, otherwise to preview; each only when enabled
								// and not busy. A failure in one slot is logged and does not stop
								// the others.
								if( (enableCH[sidx]==1) && ( thBusyState[sidx]==1))
									try {
										mediaControls[sidx].setData(m);
									} catch (Exception eX){log.error(eX);}
								
								if( (selectInput==sidx)&&(enableCH[2]==1) &&( thBusyState[2]==1) )
									try {
										mediaControls[2].setData(m);
									} catch (Exception eX){log.error(eX);}									
													
								if( (selectInput!=sidx)&&(enableCH[3]==1) &&( thBusyState[3]==1) )
									try {
										mediaControls[3].setData(m);
									} catch (Exception eX){log.error(eX);}
							}

							// Frames never change exMap.
							return false;
						}
					}
				default:				
					return false;
			 }
	}
	/**
	 * Maps a query opcode to the opcode of its reply, mostly the query plus one; 4608 is answered
	 * with 4610. Unknown opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 8:			return 9;
			case 259:		return 260;
			case 4096:		return 4097;
			case 4146:		return 4147;
			case 4160:		return 4161;
			case 4192:		return 4193;
			case 4195:		return 4196;
			case 4198:		return 4199;
			case 4256:		return 4257;
			case 4272:		return 4273;
			case 4376:		return 4377;
			case 4379:		return 4380;
			case 4384:		return 4385;
			case 4388:		return 4389;
			case 4391:		return 4392;
			case 4394:		return 4395;
			case 4400:		return 4401;
			case 4419:		return 4420;
			case 4608:		return 4610;
			case 4864:		return 4865;
			case 4867:		return 4868;
			case 4870:		return 4871;
			case 4880:		return 4881;
			case 4883:		return 4884;
			case 4896:		return 4897;
			case 4912:		return 4913;
			case 4915:		return 4916;
			case 4928:		return 4929;
			case 4944:		return 4945;
			case 5376:		return 5377;

			default:								return -1;		
		}
	}
	// control slot for command Take
	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
		// Byte 0 is the slot holding take control; dTakeStreamCtrl is 1 only when that slot is
		// this card's slot.
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),1,true,1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(message.message[0] == data.slot ? 1 : 0) ,1,true,1));
		return true;
	}
	/**
	 * Sends the new value to opcode 0xffff with two 0xff header bytes.
	 */
	public void setTakeSlot(String type, Object val) {
		int v = ((Integer)val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte)0xff;
		msg[1] = (byte)0xff;
		msg[2] = (byte)v;
		setCommand(0xffff, msg, "dTakeStreamCtrl", false);
	}
	//	Get the failure slate value as a result of 0x1067
	private boolean _1067(final byte[] msg, Map exMap) { 
		// Only bit 0 is kept; processFailureSlateStatus waits until this value and two others are
		// known.
		failureSlateVal = (msg[0] & 0x01);
		processFailureSlateStatus(exMap);
		return true;
	}


  /**
   * Waits until payload, failure-slate mode and the card flag are all known. With payload 1 and
   * failure slate on, the status is the card value (0 or 1); otherwise 2. The alarm gets -1 for 2,
   * 0 for 1 and 1 for 0.
   */
  private void processFailureSlateStatus(Map exMap)
  {
    if ((payload == -1) || (failEnabled == -1) || (failureSlateVal == -1)) {
      return;
    }
    int tmp;
    if ((payload == 1) && (failEnabled == 1))
      tmp = failureSlateVal;
    else {
      tmp = 2;
    }
    if (failureSlateSatus != tmp) {
      this.failureSlateSatus = tmp;
      exMap.put("dFailureSlateStatus", ServiceConstants.IntegerParams[tmp]);

      dispatchAlarm(this.logID_failureSlate, this.failureSlateSatus == 2 ? -1 : this.failureSlateSatus == 1 ? 0 : 1);

      // The selection alarms depend on failureSlateSatus, so they are recomputed on every change.
      processInputAlarm();
    }
  }
  // Serial number reply
  private boolean _0104(MTDensiteCommand message, HashMap exMap)
  {
    // Shown as parts 0 and 1 joined, a dash, then parts 2 and 3; a null parse leaves exMap
    // unchanged.
    String[] serial = DensiteByteParser.parseSerialNumber(message.message);
    if (serial != null) {
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(serial[0]).append(serial[1]).append("-").append(serial[2]).append(serial[3]).toString(), 1, true, 1));

      return true;
    }
    return false;
  }
  // Preview output reply
  private boolean _1041(byte[] data, HashMap exMap)
  {
    // Values outside 0..3 are clamped by checkRange before they are cached.
    int tmp = checkRange(data[0], 0, 3);
    if (this.previewOutput != tmp) {
      this.previewOutput = tmp;
      exMap.put("vPreviewOutput", ServiceConstants.IntegerParams[tmp]);

      return true;
    }
    return false;
  }
  private void setPreviewOut(String type, Object val) {
    // getNewIntVal applies SET, INC or DEC to the cached value within 0..3; 2147483647
    // (Integer.MAX_VALUE) means no message should be sent.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.previewOutput, 0, 3);

    if (v == 2147483647) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 66;
    msg[2] = (byte)v;
    setCommand(4162, msg, "vPreviewOutput", false);
  }
  // Overlay / slate / failure slate text reply: data[0] selects the target (0, 1 or 2)
  private boolean _1064(byte[] data, HashMap exMap)
  {
    if (data.length >= 6) {
      // The length field counts one byte past the text, so the text length is field minus one.
      int len = (data[1] << 8 | data[2] & 0xFF) - 1;

      if (data[0] == 1) {
        // The whole reply is kept because the slate setters reuse its color bytes 3..5 and
        // setBGColor resends it.
        this.slateBytes = data;
        int[] bgColor = new int[3];
        bgColor[0] = (data[3] & 0xFF);
        bgColor[1] = (data[4] & 0xFF);
        bgColor[2] = (data[5] & 0xFF);
        exMap.put("vBG_COLOR", new MTParameter(bgColor, 1, true, 2));
      }
      else if (data[0] == 2) {
        this.failBytes = data;
        int[] bgColor = new int[3];
        bgColor[0] = (data[3] & 0xFF);
        bgColor[1] = (data[4] & 0xFF);
        bgColor[2] = (data[5] & 0xFF);
        exMap.put("vBG_COLOR_Fail", new MTParameter(bgColor, 1, true, 2));
      }

      // Text is taken only when it fits in the reply. Example: a length field of 12 gives 11 text
      // bytes and needs at least 17 bytes in all.
      if ((len > 0) && (len <= data.length - 6)) {
        byte[] content = new byte[len];
        if (len > 0) {
          System.arraycopy(data, 6, content, 0, content.length);

          exMap.put(data[0] == 0 ? "vOverlayText" : data[0] == 1 ? "vSlateText" : "vFailText", new MTParameter(content, 1, true, 1));

          // The overlay text alarm is padded to 3 lines, the slates to 8.
          String textAlarm = convertToTextAlarm(content, data[0] == 0 ? 3 : 8);

          if (data[0] == 0)
            dispatchAlarm(this.overlayText, textAlarm);
          else if (data[0] == 1)
            dispatchAlarm(this.serviceSlateText, textAlarm);
          else if (data[0] == 2) {
            dispatchAlarm(this.failureSlateText, textAlarm);
          }
        }
      }
    }

    return true;
  }
  /**
   * Splits at line feeds (byte 10), builds centered HTML with <BR> after each line, and pads with
   * <BR> up to maxLines. Example: bytes 'A',10,10,'B' give lines A, empty, B; with maxLines 3 no
   * padding is added.
   */
  private String convertToTextAlarm(byte[] bytes, int maxLines)
  {
    ArrayList lst = new ArrayList();

    int startLine = 0;
    for (int i = 0; i < bytes.length; i++) {
      if (bytes[i] == 10) {
        if (i - startLine > 0) {
          String line = new String(bytes, startLine, i - startLine);

          lst.add(line);

          startLine = i + 1;
        } else {
          // An empty line keeps startLine equal to i+1 by moving it on one step.
          lst.add(new String(""));
          startLine++;
        }
      }
    }

    // Text after the last line feed forms the final line; a trailing line feed adds no extra line.
    if (bytes.length - startLine > 0) {
      String line = new String(bytes, startLine, bytes.length - startLine);

      lst.add(line);
    }

    StringBuffer sb = new StringBuffer();
    sb.append("<HTML><CENTER>");
    for (Iterator it = lst.iterator(); it.hasNext(); ) {
      String txt = (String)it.next();
      sb.append(txt);
      sb.append("<BR>");
    }

    // No padding when the text already has maxLines lines or more.
    for (int i = 0; i < maxLines - lst.size(); i++) {
      sb.append("<BR>");
    }
    sb.append("</CENTER></HTML>");

    return sb.toString();
  }
  /**
   * Raw-bytes form: 0x10 0x65, target 0 (overlay), 16-bit text length, three zero color bytes,
   * then the text as given.
   */
  private void setOverlayText(String type, Object val)
  {
    byte[] text = (byte[])val;

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 0;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);

    msg[7] = 0;
    msg[6] = 0;
    msg[5] = 0;
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vOverlayText", false);
  }
  /**
   * Joins lines with a line feed after every line except the last and ends with a zero byte; null
   * lines are skipped. Example: ["AB", "C"] gives 'A','B',10,'C',0. The list must hold at least
   * one element.
   */
  private byte[] constructMsg(ArrayList lines)
  {
    byte[] ret = null;
    byte[] tmp;
    int i;
    for (i = 0; i < lines.size() - 1; i++) {
      if (lines.get(i) != null) {
        tmp = ((String)lines.get(i)).getBytes();
        ret = resizeArray(ret, tmp, true);
      }
    }
    // The last line is added without a line feed.
    if (lines.get(i) != null) {
      tmp = ((String)lines.get(i)).getBytes();
      ret = resizeArray(ret, tmp, false);
    }
    ret = resizeArray(ret, new byte[] { 0 }, false);
    return ret;
  }
  /**
   * Returns in followed by add, plus a line feed when addLF. With in null it returns add itself,
   * or add with a line feed, not a copy.
   */
  byte[] resizeArray(byte[] in, byte[] add, boolean addLF) {
    byte[] x;
    if (in == null) {
      if (addLF) {
        add = resizeArray(add, new byte[] { 10 }, false);
      }
      return add;
    }
    if (addLF) {
      x = new byte[in.length + add.length + 1];
      System.arraycopy(in, 0, x, 0, in.length);
      System.arraycopy(add, 0, x, in.length, add.length);
      x[(x.length - 1)] = 10;
    } else {
      x = new byte[in.length + add.length];
      System.arraycopy(in, 0, x, 0, in.length);
      System.arraycopy(add, 0, x, in.length, add.length);
    }
    return x;
  }
  /**
   * Pauses the caller when less than 1000 ms have passed since timeSentSlate; otherwise returns at
   * once.
   */
  private void doWaitSlate()
  {
    long time = System.currentTimeMillis();
    int diff = (int)(time - this.timeSentSlate);
    if (diff < 1000)
      try {
        Thread.sleep(diff);
      } catch (Exception ex) {
        log.error("doWaitSlate", ex);
      }
  }
  /**
   * List form: lines are joined by constructMsg, so the text gets line feeds and a final zero byte
   * before it is framed.
   */
  private void setOverlayText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 0;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);

    msg[7] = 0;
    msg[6] = 0;
    msg[5] = 0;
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vOverlayText2", false);
  }
  /**
   * Keeps the current background color by copying bytes 3..5 of the last slate reply, which must
   * have arrived.
   */
  private void setSlateText(String type, Object val)
  {
    byte[] text = (byte[])val;

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.slateBytes[3];
    msg[6] = this.slateBytes[4];
    msg[7] = this.slateBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vSlateText", false);
  }
  /**
   * Same frame as setSlateText, but built from a line list after the slate pause.
   */
  private void setSlateText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.slateBytes[3];
    msg[6] = this.slateBytes[4];
    msg[7] = this.slateBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vSlateText2", false);
  }
  /**
   * Failure slate target 2, keeping the color from the last failure-slate reply.
   */
  private void setFailText(String type, Object val)
  {
    byte[] text = (byte[])val;

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 2;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.failBytes[3];
    msg[6] = this.failBytes[4];
    msg[7] = this.failBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vFailText", false);
  }
  private void setFailText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 2;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.failBytes[3];
    msg[6] = this.failBytes[4];
    msg[7] = this.failBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vFailText2", false);
  }
  private void setSlateAndBGColorText(String type, Object val)
  {
    int[] color = (int[])val;
    int len = color.length - 3;
    byte[] msg = new byte[len + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(len >> 8);
    msg[4] = (byte)(len & 0xFF);
    msg[5] = (byte)color[(len + 0)];
    msg[6] = (byte)color[(len + 1)];
    msg[7] = (byte)color[(len + 2)];
    System.arraycopy(color, 0, msg, 8, len);

    setCommand(4197, msg, "vSlateText", false);
  }
  /**
   * Changes only the color of the service slate, keeping its text.
   */
  private void setBGColor(String type, Object val)
  {
    setBGColor(this.slateBytes, val, "vBG_COLOR");
  }
  private void setBGColor_Fail(String type, Object val)
  {
    setBGColor(this.failBytes, val, "vBG_COLOR_Fail");
  }
  /**
   * Resends the cached reply (target, length, color, text) behind the 0x10 0x65 header. The two
   * header bytes shift reply bytes 3..5 to message bytes 5..7, which get the new color.
   */
  private void setBGColor(byte[] existing, Object val, String key)
  {
    int[] color = (int[])val;
    byte[] msg = new byte[existing.length + 2];
    msg[0] = 16;
    msg[1] = 101;
    System.arraycopy(existing, 0, msg, 2, existing.length);

    msg[5] = (byte)color[0];
    msg[6] = (byte)color[1];
    msg[7] = (byte)color[2];

    setCommand(4197, msg, key, false);
  }
  // OSD status reply: bit 0 overlay, bit 1 overlay position, bit 2 slate, bit 3 failure slate
  private boolean _1061(byte[] data, HashMap exMap)
  {
    // Each flag is cached on its own, so only changed flags reach exMap.
    int tmp = data[0] & 0x1;
    if (this.overlayEnabled != tmp) {
      this.overlayEnabled = tmp;
      exMap.put("vOverlayEnabled", ServiceConstants.IntegerParams[tmp]);

      // The overlay alarm gets 0 when the overlay is on and 1 when it is off.
      dispatchAlarm(this.logID_overlay, this.overlayEnabled == 1 ? 0 : 1);
    }

    tmp = data[0] >> 1 & 0x1;
    if (this.overlayPosition != tmp) {
      this.overlayPosition = tmp;
      exMap.put("vOverlayPosition", ServiceConstants.IntegerParams[tmp]);

      dispatchAlarm(this.overlayPositionAlarm, tmp == 0 ? "Bottom" : "Top");
    }

    tmp = data[0] >> 2 & 0x1;
    if (this.slateEnabled != tmp) {
      this.slateEnabled = tmp;
      exMap.put("vSlateEnabled", ServiceConstants.IntegerParams[tmp]);

      // The service slate changes the on-air source text, so the selection alarms are recomputed.
      processInputAlarm();
    }

    tmp = data[0] >> 3 & 0x1;
    if (this.failEnabled != tmp) {
      this.failEnabled = tmp;
      exMap.put("vFailEnabled", ServiceConstants.IntegerParams[tmp]);
    }

    return true;
  }
  private void setOverlayEnabled(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.overlayEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    // Turning the overlay on while the service slate is on sends the slate bit as 0, so the slate
    // goes off.
    if ((v == 1) && (this.slateEnabled == 1)) {
      sendOSDMsg(v | this.overlayPosition << 1 | 0x0 | this.failEnabled << 3, "vOverlayEnabled");
    }
    else {
      sendOSDMsg(v | this.overlayPosition << 1 | this.slateEnabled << 2 | this.failEnabled << 3, "vOverlayEnabled");
    }
  }
  private void setOverlayPosition(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.overlayPosition, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | v << 1 | this.slateEnabled << 2 | this.failEnabled << 3, "vOverlayPosition");
  }
  private void setSlateEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.slateEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | this.overlayPosition << 1 | v << 2 | this.failEnabled << 3, "vSlateEnabled");
  }
  private void setFailEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.failEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | this.overlayPosition << 1 | this.slateEnabled << 2 | v << 3, "vFailEnabled");
  }
  /**
   * All four OSD flags travel in one byte, so every setter rebuilds it from the cached values of
   * the other three, which must already be known.
   */
  private void sendOSDMsg(int v, String key)
  {
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte)v;

    setCommand(4194, msg, key, false);
  }
  private void sendOSDMsg_patch(int v, String key)
  {
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte)v;

    setCommand(4194, msg, key, false, false);
  }
  // Rear type and card LED reply
  private boolean _0009(byte[] data, HashMap exMap)
  {
    // Single byte: bits 0..1 rear type, bits 3..4 the card LED state.
    if (data.length != 1) return false;
    int v = data[0] & 0x3;
    checkLedAlarm(this.cardLedAlarm, getLedNativeValue(data[0] >> 3 & 0x3), exMap);

    if (this.rearType != v) {
      this.rearType = v;

      // Firmware below 200 shows rear 0 as 0 and shifts the others down by one; 200+ shows the raw
      // value.
      if (this.serviceVersion < 200)
        exMap.put("dRearType", new MTParameter(new Integer(this.rearType == 0 ? 0 : this.rearType - 1), 1, true, 1));
      else {
        exMap.put("dRearType", new MTParameter(new Integer(this.rearType), 1, true, 1));
      }

      MTParameter param = (MTParameter)this.parameters.get("vPayLoad_INFO");
      MTChoiceInfo info = (MTChoiceInfo)param.getValue();
      // Switch-mode choice 2 is not offered with rear type 1.
      info.choices[2].active = (v != 1);
      exMap.put("vPayLoad_INFO", param);

      // Rear type 3 forces input status 18, so both inputs are recomputed.
      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
    }
    return true;
  }
  // Clean switch enable reply
  private boolean _1307(byte[] data, HashMap exMap)
  {
    // Ignored until the installed-options reply sets csOption_val, so the shown value can take a
    // missing option into account.
    if (this.csOption_val == -1) {
      return false;
    }
    int tmp = data[0] & 0x1;
    if (this.csEnabled != tmp) {
      this.csEnabled = tmp;
      // Without the option the control always reads 0, whatever the card reports.
      if (this.csOption_val == 0) {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
      }
      else
      {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[this.csEnabled]);
      }

      processCSO(exMap);
      return true;
    }
    return false;
  }
  private void setCSOEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.csEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 8;
    msg[2] = (byte)v;

    setCommand(4872, msg, "vCSOEnabled", false);
  }
  // Installed options reply: bit 0 clean switch, bit 1 video option, bit 2 dynamic processing
  private boolean _10B1(byte[] data, HashMap exMap) {
    // Bit 0 is the clean switch option, bit 1 the video option and bit 2 the dynamic processing
    // option.
    int tmp = data[0] & 0x1;
    if (this.csOption_val != tmp) {
      this.csOption_val = tmp;

      exMap.put("dCleanSwitchStatus", ServiceConstants.IntegerParams[this.csOption_val]);
      changeParamCSO(exMap);
      // The enable flag shows as 1 only when the option is present and the card reports it
      // enabled.
      if ((this.csOption_val == 1) && (this.csEnabled == 1)) {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[this.csEnabled]);
      }
      else
      {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
      }

      processCSO(exMap);
    }
    tmp = data[0] >> 2 & 0x1;
    if (this.opt_dynProc != tmp) {
      this.opt_dynProc = tmp;
      exMap.put("dIAPStatus", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = data[0] >> 1 & 0x1;
    if (this.opt_avProc != tmp) {
      this.opt_avProc = tmp;
      exMap.put("dVidOptionStatus", ServiceConstants.IntegerParams[tmp]);
    }
    return true;
  }
  /**
   * The clean-switch control is usable only with the option installed and opMode 0; nothing
   * changes until both are known.
   */
  private void changeParamCSO(HashMap exMap)
  {
    if ((this.csOption_val == -1) || (this.opMode == -1)) {
      return;
    }
    boolean en = (this.csOption_val == 1) && (this.opMode == 0);

    changeParam("vCSOEnabled_INFO", en, null, exMap);
  }
  /**
   * Clean switch counts as on only when option, enable flag and HD/SD mode all agree. A change
   * reruns the dependent values, makes vertical timing usable only with clean switch, and offers
   * reference choice 3 only without it.
   */
  private void processCSO(HashMap exMap) {
    if ((this.csOption_val == -1) || (this.csEnabled == -1) || (this.opMode == -1))
    {
      return;
    }
    int tmp = ((this.csOption_val == 1) && (this.csEnabled == 1) && (this.opMode == 0)) ? CLEAN_SWITCH_YES : CLEAN_SWITCH_NO;

    if (this.cleanSwitchValue != tmp) {
      this.cleanSwitchValue = tmp;
      processCSModeDependents(exMap);

      MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)this.parameters.get("vVTiming_INFO"), this.cleanSwitchValue == CLEAN_SWITCH_YES, null);

      if (p != null) {
        exMap.put("vVTiming_INFO", p);
      }
      p = (MTParameter)this.parameters.get("avRefOrigin_INFO");
      if (p != null) {
        MTChoiceInfo info = (MTChoiceInfo)p.getValue();
        if (info.choices[3].active != (this.cleanSwitchValue == CLEAN_SWITCH_NO)) {
          info.choices[3].active = (this.cleanSwitchValue == CLEAN_SWITCH_NO);
          exMap.put("avRefOrigin_INFO", p);
        }
      }
    }
  }


    /**
     * Bit 0 set means the shown origin is 0 (automatic); otherwise the origin is the first of bit
     * 1 (external), bit 2 (URS) or bit 3 (input). Example: 0x05 gives used URS and shown 0; 0x04
     * gives used URS and shown 2.
     */
    private boolean _1125(byte[] msg, HashMap exMap) {
	int tmp = 0;
	
	if((msg[0] &1) == 1) {
	    
	    if((msg[0] & 2) == 2) {
		refOrigin_used = REF_EXTERNAL;
	    }
	    else
		if((msg[0] & 4) == 4) {
		    refOrigin_used = REF_URS;
		}
		else
		    if((msg[0] & 8) == 8) {
			refOrigin_used = REF_INPUT;
		    }
	} else
	    if((msg[0] & 2) == 2) {
		refOrigin_used = REF_EXTERNAL;
		tmp=1;
	    }
	    else
		if((msg[0] & 4) == 4) {
		    refOrigin_used = REF_URS;
		    tmp=2;
		}
		else
		    if((msg[0] & 8) == 8) {
			refOrigin_used = REF_INPUT;
			tmp=3;
		    }
	
	// refOrigin_used is always updated, even when the shown origin does not change.
	if(refOrigin_val!=tmp) {
	    refOrigin_val=tmp;
	    exMap.put("avRefOrigin",
		    ServiceConstants.IntegerParams[refOrigin_val]);
	}
	processRefStatus(exMap);
	return true;
    }
    private boolean _1128(byte[] msg, HashMap exMap) {
	// URS type 0..2; a change reruns the reference status text.
	int tmp = checkRange((msg[0] ), 0, 2);
	
	if(ursFormat_val!=tmp) {
	    ursFormat_val=tmp;
	    exMap.put("dUrsType",
		    ServiceConstants.IntegerParams[ursFormat_val]);
	    processRefStatus(exMap);
	    return true;
	}
	return false;
    }
    private boolean _1121(byte[] msg, HashMap exMap) {
	// The whole reply is kept; processRefStatus reads byte 0.
	refBytes = msg;
	processRefStatus(exMap);
	return true;
    }
    /**
     * Builds the reference status line once clean switch, reference bytes, used origin, URS type,
     * mode and the presence alarm are all known. Status is 3 while the presence alarm is active,
     * else 1. ASI mode shows fixed text with status 0; byte 0xFF shows No Reference with status 0
     * or 3; otherwise the origin and format name.
     */
    private void processRefStatus(HashMap exMap) {
	if (cleanSwitchValue == NOT_INITIALIZED || refBytes == null || refOrigin_used == -1 
		|| ursFormat_val == NOT_INITIALIZED || opMode == -1 || alarmRefPresence.status[0] == -10)
		    return;
	int status = alarmRefPresence.status[0] == 1 ? 3 : 1;
	String strVal = null;

	if (opMode == 1) {
	    putRefMessage(exMap, "ASI Mode - Reference not used", 0);
	    return;
	}
	int tmp = 0;
	if ((refBytes[0] & 0xFF) == 0xFF) {
	    status = (status == 3 ? 3 : 0);
	    if (cleanSwitchValue == CLEAN_SWITCH_YES) {
		strVal = "No Reference";
		putRefMessage(exMap, strVal, status);
	    } else {
		strVal = "No Reference";
		putRefMessage(exMap, strVal, status);
	    }
	} else {
	    // Clamped so the index stays inside VALID_FORMATS.
	    tmp = checkRange(refBytes[0], 0, 12);
		
	    if(refOrigin_used == REF_INPUT )
		strVal = "Lock to Input [ " + VALID_FORMATS[tmp] + " ]";
	    else
		if(refOrigin_used == REF_EXTERNAL )
		    strVal = "External [ "+ VALID_FORMATS[tmp] + " ]";
		else
		    if(refOrigin_used == REF_URS )
			strVal = "URS [ "+ VALID_FORMATS[tmp] + " ]";

	    // An origin outside the three known ones leaves the line unchanged.
	    if (strVal != null) {
		putRefMessage(exMap, strVal, status);
	    }
	}
    }
   /**
    * Edits the shared status entry in place and publishes it only when the text or level changed;
    * rcpVal always matches the message.
    */
   private void putRefMessage(HashMap exMap, String str, int status) {
    
	MTStatusInfo info = (MTStatusInfo)inStatusParam.getValue();
	if (!info.status[0].message.equals(str)
		|| (info.status[0].status != status)) {
	    info.status[0].message = str;
	    info.status[0].rcpVal = str;
	    info.status[0].status = status;
	    
	    exMap.put("avRefStatus_INFO", inStatusParam);
	}
    }
    private boolean _112B(byte[] msg, HashMap exMap) {
	int tmp = checkRange((msg[0]), 0, 6);
	// Vertical timing 0..6; out-of-range values are clamped first.
	if(verticalTiming!=tmp) {
	    verticalTiming=tmp;
	    exMap.put("vVTiming", ServiceConstants.IntegerParams[verticalTiming]);
	    return true;
	}
	return false;
    }
    private boolean _1131(byte[] msg, HashMap exMap) {
	int input = checkRange(msg[0] , 0, 1) ;
	// Bytes 1..2 are lines and 3..4 pixels, each a signed 16-bit value.
	int l = getVal(msg[1], msg[2]), p = getVal(msg[3], msg[4]); 
	
	if(lines[input]!=l) {
	    lines[input]=l;
	    exMap.put((input==0 ? "dLineTiming1" : "dLineTiming2") , new MTParameter(new Integer(l), 1, true, 1));
	}
	
	if(pixels[input]!= p) {
	    pixels[input]=p;
	    exMap.put((input==0 ? "dPixelTiming1" : "dPixelTiming2") , new MTParameter(new Integer(p), 1, true, 1));
	}
	return true;
    }
    private boolean _1144(byte[] msg, HashMap exMap) {
	int input = checkRange(msg[0] , 0, 1);
	int val = checkRange(msg[1] , 0, 1);
	
	// Word length 0 or 1 per input, published under the input's own key.
	if(wordLen[input]!=val) {
	    wordLen[input]=val;
	    exMap.put((input==0 ? "aWordLenOut1L" : "aWordLenOut2L") , new MTParameter(new Integer(val), 1, true, 1));
	    return true;
	}

	return false;
    }
    private boolean _1301(byte[] msg, HashMap exMap) {
	// raw values 1 and 2 are swapped after the shift to zero-based
	int tmp = checkRange((msg[0] & 3), 1, 3) -1;
	// Example: raw 0x05 has bits 0..1 = 1, giving payload 1 after the swap, and bit 2 = 1, giving
	// single-input mode 1.
	if (tmp == 0) {
	    tmp = 1;
	} else if (tmp == 1) {
	    tmp = 0;
	}

	if (payload!=tmp) {
	    // On the first report previous_payload equals the new value, so doFailureSlatePatch sends
	    // nothing.
	    if(payload== -1)
		previous_payload = tmp;
	    else
		previous_payload = payload;
	    payload = tmp;
	    exMap.put("vPayLoad", ServiceConstants.IntegerParams[payload]);
	    dispatchAlarm(switchModeAlarm, tmp == 0 ? LEX.GenericKeys[321] : tmp == 1 ? LEX.GenericKeys[75] : LEX.GenericKeys[343] );
	    
	    // Manual input selection is usable only in payload 0.
	    changeParam("vInput1Selection_INFO", payload == 0, null, exMap);
	    changeParam("vInput2Selection_INFO", payload == 0, null, exMap);
	    changeParam("vManualSwitchRCP_INFO", payload == 0, null, exMap);
	    processOpModeStatus(exMap);
	    processFailureSlateStatus(exMap);
	    // Called after the status updates, so the patch sees the new payload.
	    doFailureSlatePatch(previous_payload);
	}
	
	tmp = (msg[0] >> 2) & 1;
	if(singleInputMode!=tmp) {
	    singleInputMode=tmp;
	    exMap.put("vSingleInputMode", ServiceConstants.IntegerParams[tmp]);
	    // Single-input mode can disable input 2, so its status is recomputed.
	    processInputStatus(1, exMap);
	    
	    // Single-input mode disables alarm mode, the input 2 thumbnail and preview choice 2.
	    changeParamInfo(exMap, "dAlarmMode_INFO", singleInputMode == 0);
	    changeParamInfo(exMap, "dThumbnailInput2_INFO", singleInputMode == 0);
	    
	    MTParameter p = (MTParameter)parameters.get("vPreviewOutput_INFO");
	    MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
	    
	    ch.choices[2].active = tmp == 0;
	    exMap.put("vPreviewOutput_INFO", p);
	}
	
	return true;
    }
    private void processOpModeStatus(HashMap exMap) {
	if (payload == -1 || alarmBackupInput.status[0] == -10)
	    return;
	// Payload 2 is shown as 2; otherwise 3 while the backup input alarm is active, else the
	// payload. Example: payload 0 with the backup alarm active shows 3.
	int tmp = payload == 2 ? 2 : (alarmBackupInput.status[0] == 1 ? 3 : payload);
	if (opModeStatus != tmp) {
	    opModeStatus = tmp;
	    exMap.put("vBckBypassStatus", ServiceConstants.IntegerParams[opModeStatus]);
	}
    }
    /**
     * When the payload changes to 1 from 0 or 2 with failure slate on, the OSD byte is sent with
     * bit 3 clear and, one second later, with it set. The calling thread is blocked for that
     * second.
     */
    private void doFailureSlatePatch(int prev_payload) {
	if (prev_payload == -1 || payload == -1 || failEnabled == -1)
	    return;
	if ((prev_payload == 0 || prev_payload == 2 ) && payload == 1) { 
	    if (failEnabled == 1) {
		sendOSDMsg_patch(overlayEnabled | (
			overlayPosition << 1) | (slateEnabled << 2), "vFailEnabled");
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) {
		    log.error("doFailureSlatePatch -",  e);
		}
		sendOSDMsg_patch((overlayEnabled | (
			overlayPosition << 1) | (slateEnabled << 2) | 8), "vFailEnabled");
	    }
	}
    }
    private boolean _1304(byte[] msg, HashMap exMap) {
	int tmp = checkRange(msg[0], 0, 1);
	// Switch mode 0 or 1; out-of-range values are clamped first.
	if(switchMode!=tmp) {
	    switchMode=tmp;
	    exMap.put("vSwitchMode", ServiceConstants.IntegerParams[switchMode]);
	    return true;
	}
	return false;
    }
    private boolean _1321(byte[] msg, HashMap exMap) {
	boolean ret = false;
	// Bit 6 of byte 0 selects input 2; byte 1 is the parameter index and bytes 2..3 the value,
	// high byte first.
	byte input = (byte) ((msg[0] & 0x40) == 0x40 ? 1 : 0);
	boolean[] rd = input == 0 ? alarmParametersReadyIn1
		: alarmParametersReadyIn2;
	// Each case marks its ready flag even when the value did not change, so the fetch moves on.
	switch (msg[1]) {
	case 2: 
	    ret = alarmAudGrp[0].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[0] = true;
	    break;
	case 3: 
	    ret = alarmAudGrp[1].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[1] = true;
	    break;
	case 4: 
	    ret = alarmAudGrp[2].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[2] = true;
	    break;
	case 5: 
	    ret = alarmAudGrp[3].processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[3] = true;
	    break;
	case 9:
	    ret = processSwitchToAndReturn(msg, exMap);
	    rd[4] = true;
	    break;
	case 14:
	    ret = alarmBlack.processThresholdMessage(input, msg[2], msg[3], exMap);
	    rd[5] = true;
	    break;
	case 15:
	    ret = alarmBlack.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[6] = true;
	    break;
	case 20:
	    ret = alarmFreeze.processThresholdMessage(input, msg[2], msg[3], exMap);
	    rd[7] = true;
	    break;
	case 21:
	    ret = alarmFreeze.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[8] = true;
	    break;
	case 28:
	    ret = alarmVideoLoss.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[9] = true;
	    break;
	case 29:
	    ret = alarmCRC.processDurationMessage(input, msg[2], msg[3], exMap);
	    rd[10] = true;
	    break;
	default:
	    // Silence thresholds use 30..45 and durations 46..61; both map to the same sixteen alarms.
	    if (msg[1] >= 30 && msg[1] <= 45) {
		int idx = msg[1] - 30;
		ret = alarmSilence[idx].processThresholdMessage(input, msg[2], msg[3], exMap);
		rd[11 + idx] = true;
	    } else if (msg[1] >= 46 && msg[1] <= 61) {
		int idx = msg[1] - 46;
		ret = alarmSilence[msg[1] - 46].processDurationMessage(input, msg[2], msg[3], exMap);
		rd[27 + idx] = true;
	    }
	    break;
	}

	// During a fetch every reply moves straight to the next query.
	if (checkCompleteInProgress)
	    checkForProbeParametersReady();

	return ret;
    }
    private boolean processSwitchToAndReturn(byte[] msg, HashMap exMap) {
	// Low six bits are the value and bit 6 adds 59. Example: 0x45 gives 5 + 59 = 64;
	// setSwitchDuration encodes 60..69 the same way.
	int tmp = (msg[3] & 0x3F);
	int mask = ((msg[3] >> 6) & 0x1);
	if (mask == 1) tmp += 59;
	if (switchModeDuration != tmp) {
	    switchModeDuration = tmp;
	    exMap.put("dSwitchToRet_D", new MTParameter(new Integer(tmp), 1, true,
		    1));
	    return true;
	}
	return false;
    }
    private boolean _111C(byte[] msg, HashMap exMap) {
	BasicProbeAlarm alarm = null;
	byte input = 0;
	// Byte 0 is the card index: 0..26 input 1, 27..53 input 2, 54..58 global. Byte 1 is the config
	// byte: bit 0 enable, bits 1..2 level, bits 4..5 LED.
	int relativeIndex = msg[0];

	if (msg[0] <= 53) {
	    // Input 2 indices are brought back to 0..26 so both inputs share one alarm table.
	    if (msg[0] > 26) {
		input = 1;
		relativeIndex -= 27;
	    }
	    if (relativeIndex == 0) {
		alarm = alarmVideoLoss;
	    } else if (relativeIndex == 1) {
		alarm = alarmCRC;
	    } else if (relativeIndex == 2) {
		alarm = alarmFormatMismatch;
	    } else if (relativeIndex == 3) {
		alarm = alarmTiming;
	    } else if (relativeIndex == 4) {
		alarm = alarmRefMismatch;
	    } else if (relativeIndex == 5) {
		alarm = alarmBlack;
	    } else if (relativeIndex == 6) {
		alarm = alarmFreeze;
	    } else if (relativeIndex >= 7 && relativeIndex <= 10) {
		alarm = alarmAudGrp[relativeIndex - 7];
	    } else if (relativeIndex >= 11 && relativeIndex <= 26) {
		alarm = alarmSilence[relativeIndex - 11];
	    }
	} else if (msg[0] == 54) {
	    alarm = alarmRefPresence;
	} else if (msg[0] == 55) {
	    alarm = alarmBackupInput;
	} else if (msg[0] == 56) {
	    alarm = alarmBypassMode;
	} else if (msg[0] == 57) {
	    alarm = alarmGPIPowerBox;
	} else if (msg[0] == 58) {
	    alarm = alarmAudioChangeOver;
	}

	if (alarm != null) {
	    alarm.processAlarmMessage(input, msg[1], exMap);
	    // Marks the configuration reply done for the fetch, by card index.
	    alarmLevelsReady[msg[0]] = true;
	    // When input 2 follows input 1 (alarm mode 1), an input 1 change also refreshes input 2's
	    // status.
	    if(input==0 && alarmMode == 1 && msg[0] <= 53)
		alarm.updateStatus((byte)1, exMap);
	}

	// For global indices relativeIndex equals byte 0 (54..58), so only the matching follow-up
	// runs.
	if (relativeIndex <= 53)
	    processInputStatus(input, exMap);
	else if (alarm == alarmRefPresence)
	    processRefStatus(exMap);
	else if (alarm == alarmBackupInput)
	    processOpModeStatus(exMap);
	else if (alarm == alarmGPIPowerBox)
	    updateHMStatus(exMap);

	if (checkCompleteInProgress)
	    checkForProbeParametersReady();

	// The summary is computed only once all data is ready.
	if (allDataReady)
	    checkInputGlobalAlarms(exMap);
	return true;
    }
    private void checkInputGlobalAlarms(HashMap exMap) {
	// Input 1 is always judged with its own levels and statuses.
	int[] status1 = checkInputGlobalAlarms(0, 0);
	if (globalLevelAlarms[0][0] != status1[0]
		|| globalLevelAlarms[0][1] != status1[1]) {
	    globalLevelAlarms[0][0] = convertLogToStatus(status1[0]);
	    globalLevelAlarms[0][1] = convertLogToStatus(status1[1]);
	    exMap.put("vInputAlarm1", new MTParameter(globalLevelAlarms[0], 1,
		    true, 1));
	}
	int[] status2;
	if (alarmMode == 0) {
	    status2 = checkInputGlobalAlarms(1, 1);
	} else {
	    // In alarm mode 1, input 2 is judged with input 1's levels but its own statuses.
	    status2 = checkInputGlobalAlarms(0, 1);
	}

	if (globalLevelAlarms[1][0] != status2[0]
		|| globalLevelAlarms[1][1] != status2[1]) {
	    globalLevelAlarms[1][0] = convertLogToStatus(status2[0]);
	    globalLevelAlarms[1][1] = convertLogToStatus(status2[1]);
	    exMap.put("vInputAlarm2", new MTParameter(globalLevelAlarms[1], 1,
		    true, 1));
	}
    }
    /**
     * Returns the highest status among level 1 alarms in slot 0 and level 2 alarms in slot 1. Any
     * alarm with another level lifts both slots to at least -1, so an input with such alarms
     * reports -1 at worst; both slots start at -10.
     */
    private int[] checkInputGlobalAlarms(int inputLvl, int inputStatus) {
	int[] status = new int[] { -10, -10 };
	for (int i = 0; i < inputAlarms.length; i++) {
	    if (inputAlarms[i].level[inputLvl] == 1) {
		if (status[0] < inputAlarms[i].status[inputStatus])
		    status[0] = inputAlarms[i].status[inputStatus];
	    } else if (inputAlarms[i].level[inputLvl] == 2) {
		if (status[1] < inputAlarms[i].status[inputStatus])
		    status[1] = inputAlarms[i].status[inputStatus];
	    } else {
		if (status[0] < -1)
		    status[0] = -1;
		if (status[1] < -1)
		    status[1] = -1;
	    }
	}

	return status;
    }
    private void enableCRCAlarmDependence(int in, int val) {
	crcAlarmStatus[in] = val;
    }
    private boolean _1331(byte[] msg, HashMap exMap) {
	// Byte 0 zero is input 1, any other value input 2.
	byte in = (byte) (msg[0] == 0 ? 0 : 1);
	// Bit layout per input: byte 1 bit 4 CRC and bit 0 black, byte 2 bit 4 freeze, byte 4 bits
	// 0..3 video loss, format, timing and reference mismatch, bytes 6 and 5 silence 0..7 and
	// 8..15, byte 8 the audio groups.
	if(alarmCRC.processStatus(in, (msg[1] >> 4) & 1, exMap)) {
	}
	
	if(alarmVideoLoss.processStatus(in, (msg[4] ) & 1, exMap)) {
	}
	
	alarmFreeze.processStatus(in, (msg[2] >> 4) & 1, exMap);

	alarmBlack.processStatus(in, (msg[1]) & 1, exMap);

	if(alarmFormatMismatch.processStatus(in, (msg[4] >> 1) & 1, exMap)) {
	}
	
	if(alarmTiming.processStatus(in, (msg[4] >> 2) & 1, exMap)) {
	}
	
	if(alarmRefMismatch.processStatus(in, (msg[4] >> 3) & 1, exMap)){
	}

	
	for (int i = 0; i < 8; i++) {
	    alarmSilence[i].processStatus(in, (msg[6] >> i) & 1, exMap);
	}
	
	for (int i = 8, j = 0; i < 16; i++, j++) {
	    alarmSilence[i].processStatus(in, (msg[5] >> j) & 1, exMap);
	}

	for (int i = 0; i < 4; i++) {
	    alarmAudGrp[i].processStatus(in, (msg[8] >> i) & 1, exMap);
	}
	
	// After all alarms of the input are updated, the input status and the level summary are
	// recomputed once.
	processInputStatus(in, exMap);
	checkInputGlobalAlarms(exMap);
	
	return true;
    }
    private boolean _1334(byte[] msg, HashMap exMap) {
	// Global bits in byte 1: 0 reference presence, 2 backup input, 3 bypass, 4 GPI power box, 6
	// fan.
	if (alarmRefPresence.processStatus((byte) 0, msg[1] & 1, exMap)) {
	    // Timing alarms read the reference presence alarm, so a change reruns them, both input
	    // statuses and the reference line.
	    alarmTiming.updateStatus((byte) 0, exMap);
	    alarmTiming.updateStatus((byte) 1, exMap);
	    processInputStatus(0, exMap);
	    processInputStatus(1, exMap);
	    processRefStatus(exMap);
	}
	
	if(alarmBackupInput.processStatus((byte)0, (msg[1] >> 2) & 1, exMap)) {
	    processOpModeStatus(exMap);
	}
	
	alarmBypassMode.processStatus((byte)0, (msg[1] >> 3) & 1, exMap);
	alarmGPIPowerBox.processStatus((byte)0, (msg[1] >> 4) & 1, exMap);
	alarmCardFan.processStatus((byte)0, (msg[1] >> 6) & 1, exMap);
	
	updateHMStatus(exMap);
	return true;
    }


	private void updateHMStatus(HashMap exMap){
		int tmp=0;
		// Fan takes priority over GPI power box; with neither alarm active the health is 0.
		if (alarmCardFan.status[0]==1)
			tmp=1;
		else if (alarmGPIPowerBox.status[0]==1)
			tmp=2;
		if (cardHM!=tmp){
			cardHM=tmp;
			exMap.put("vCardHealth",ServiceConstants.IntegerParams[cardHM]);
		}			
		
	}
	private boolean _1341(byte[] data, HashMap exMap) {
		int tmp=data[0]&0x1;
		if (abusPres[0]!=tmp){
			abusPres[0]=tmp;
			exMap.put("dAbusA1Pres",ServiceConstants.IntegerParams[tmp]);
		}
			
		// Bit 0 is bus A1 and bit 1 bus A2.
		tmp=(data[0]&0x2)==0x0 ? 0:1;
		if (abusPres[1]!=tmp){
			abusPres[1]=tmp;
			exMap.put("dAbusA2Pres",ServiceConstants.IntegerParams[tmp]);
		}
		

		return true;
	}
	private boolean _1311(byte[] data, HashMap exMap) {
		// Byte 0 zero is input 1; the whole reply is kept because byte 2 carries status/format and
		// byte 3 the format type.
		int input=(data[0]==0x0)?0:1;
		inputStatusbytes[input]=data;
		processInputStatus(input,exMap);
		// The on-air status may have changed, so the relation adapter is told.
		processMSBStatus();
		return true;
	}
	/**
	 * Returns -1 until every needed value is known. Priority: rear 3 → 18, video loss → 14; in
	 * HD/SD, CRC → 15, reference mismatch → 16, video plus audio errors → 25, video → 23, audio →
	 * 24, no format (31) → 13, else the format byte; in ASI, CRC → 21 else 13.
	 */
	private int computeInputStatus(int input){
		int tmp=-1;
		
		// Input 2 in single-input mode on firmware 200+ is always 26 (Disabled).
		if (input==1&&serviceVersion>=200&&singleInputMode==1)
			return 26;
		
		
		if (alarmRefMismatch.status[input]!=-10 &&
				alarmTiming.status[input]!=-10 &&
				alarmVideoLoss.status[input]!=-10 &&
				cleanSwitchValue!=NOT_INITIALIZED &&
				alarmCRC.status[input]!=-10 &&
				alarmFormatMismatch.status[input]!=-10 &&
				rearType!=-1 &&
				opMode!=-1){
		
				//important : SPECIAL ORDER IS NEEDED
				if (rearType==3)
					tmp=18;
				else if (alarmVideoLoss.status[input]==1)
					tmp=14;
				else if (opMode==0 && alarmCRC.status[input]==1)
					tmp=15;
				else if (opMode==0 && alarmRefMismatch.status[input]==1)
					tmp=16;
				else if (opMode==0){
					if (isVideoALarmInError(input)){
						if (isAudioAlarmInError(input))
							tmp=25;
						else
							tmp=23;
					}
					else if (isAudioAlarmInError(input))
						tmp=24;
					else if (inputStatusbytes[input][2]==31)
						tmp=13;
					else 
						tmp=inputStatusbytes[input][2];
					
				}
				else if (alarmCRC.status[input]==1)	
					tmp=21;
				else 
					tmp=13;
				
				// A format byte of -1 would look like unknown, so it is turned into 15 here.
				if (tmp==-1)
					tmp=15;
					
					
					
		}
		
		return tmp;
			
	}
	/**
	 * The first six inputAlarms entries are the video alarms; the rest are audio.
	 */
	private boolean isVideoALarmInError(int input) {
		for (int i=0;i<6;i++)
			if (inputAlarms[i].status[input]==1)
				return true;
		return false;
	}
	private boolean isAudioAlarmInError(int input) {
		for (int i=6;i<inputAlarms.length;i++)
			if (inputAlarms[i].status[input]==1)
				return true;
		return false;
	}
	/**
	 * Recomputes the input status; since activating alarms and refreshing timing can change alarm
	 * states that feed back into it, the status is computed twice before it is published. Then it
	 * derives the working format from byte 2 and the wanted format from byte 3.
	 */
	private void processInputStatus(int input,HashMap exMap){
		if (inputStatusbytes[input]==null)
			return ;
		int tmp=computeInputStatus(input);
		if (inStatus[input]!=tmp){
			inStatus[input]=tmp;
			// Alarm activation depends on the new status, so it runs before timing is refreshed.
			processActivateAlarms(input,exMap);
			
			alarmTiming.updateStatus((byte)0,exMap);
			alarmTiming.updateStatus((byte)1,exMap);
			
			tmp=computeInputStatus(input);
			if (inStatus[input]!=tmp){
				inStatus[input]=tmp;
		    	exMap.put( (input==0 ? "vPresIn1" : "vPresIn2") ,ServiceConstants.IntegerParams[tmp]);
			}
			else 
		    	exMap.put( (input==0 ? "vPresIn1" : "vPresIn2") ,ServiceConstants.IntegerParams[tmp]);
			processHueInfo(exMap);
			
		}
		  
		
		//input format
		tmp=-1;
		// Byte 2 values 0..12 are formats and 31 means none; any other value keeps the previous
		// format, or 0 before any is known.
		if (inputStatusbytes[input][2]<=12 || inputStatusbytes[input][2]==31)
	    	tmp=inputStatusbytes[input][2];
		if (tmp==-1){
			if (workingFormat[input]==-1)
				tmp=0;
			else
				tmp=workingFormat[input];
		}	
	    	
		if (tmp>=0 &&
				tmp<=12){
			
			// A format change updates the aspect ratio, the word-length controls and the meter
			// timing for that input.
			if (workingFormat[input]!=tmp){
				
				try{
	            	// Runs on a pool thread only when the service is in state 101.
	            	aspectRatio[input]=ASPECT_RATIO[tmp];
	            	refreshAspectRatio(input, exMap, state==101,selectInput) ;
	                
				}
				catch (Exception eX){
					log.error("processInputStatus",eX);
				}
				workingFormat[input]=tmp;
				processAudioEmbedParameters(input,exMap);		    	
				exMap.put( (input==0 ? "vFormatInCh1" : "vFormatInCh2") ,ServiceConstants.IntegerParams[tmp]);
				updateRalmTiming(input);
			}
		}
		else if (tmp==31 &&  workingFormat[input]!=13){
			// no format detected: remember the last known format
			if (workingFormat[input]==-1)
				lastWorkingFormat[input]=0;
			else
				lastWorkingFormat[input]=workingFormat[input];
			// Example: byte 2 = 31 while the format is 5 stores 5 in lastWorkingFormat and shows
			// 13.
			workingFormat[input]=13;
			exMap.put( (input==0 ? "vFormatInCh1" : "vFormatInCh2"),ServiceConstants.IntegerParams[workingFormat[input]]);
		}
		
	    //format type
    	tmp=inputStatusbytes[input][3];
    	
    	// Format type 28 or 29 becomes 6 or 7, values up to 5 pass through, anything else is
    	// ignored.
    	if (tmp==28 ||
    			tmp==29){
    		tmp=6+ tmp -28;
    		process_HD_SD(input,tmp,exMap);
    	}
    	else if (tmp<=5)
    		process_HD_SD(input,tmp,exMap);
	}
	/**
	 * Timing is inactive for an input whose status is 14..22 except 17, and always for input 2 on
	 * firmware 200+. An unknown status (-1) counts as active.
	 */
	private boolean isTimingDisabled(int input){
		if (inStatus[input]==-1)
			return false;
		if (input==1 && serviceVersion>=200)
			return true;
		return (inStatus[input]>=14 && 
				inStatus[input]!=17 &&
				inStatus[input]<23);
		
	}
	/**
	 * Formats 0 and 1 count as SD.
	 */
	private boolean isInputSD(int input) {
		return  workingFormat[input]<=1;
    	
	}
	private void processActivateAlarms(HashMap exMap){
		processActivateAlarms(0,exMap);
		processActivateAlarms(1,exMap);
		alarmRefPresence.updateStatus((byte)0,exMap);
		alarmBackupInput.updateStatus((byte)0,exMap);
	}
	private void processActivateAlarms(int input,HashMap exMap){
		// Waits for the mode and the input status.
		if (opMode==-1 || inStatus[input]==-1)
			return;
		// Input 2 on firmware 200+ also waits for single-input mode.
		if (serviceVersion>=200&&input==1&&singleInputMode==-1)
			return;
			
		boolean x=true;
		if (opMode==1 || 
				inStatus[input]==14 || 
				inStatus[input]== 18 ||
				(input==1&&serviceVersion>=200&&singleInputMode==1))
			x=false;
		
		// Alarms are refreshed only when activation really changes.
		if (globalInputEnabled[input]!=x){
			globalInputEnabled[input]=x;
			refreshAlarms(input,exMap);			
		}
	}
	private void refreshAlarms(int input,HashMap exMap){
		for (int i=0;i<inputAlarms.length;i++)
			inputAlarms[i].updateStatus((byte)input,exMap);
	}
	private void process_HD_SD(int input,int tmp,HashMap exMap){
    	if (inWanted[input]!=tmp){
    		inWanted[input]=tmp;
    		exMap.put(INPUT_PREFIX[input]+"vFormatTypeIn",ServiceConstants.IntegerParams[tmp]);
    	}
	}
	private boolean _1351(byte[] data, HashMap exMap) {
		
        // Byte 0 zero is HD/SD, anything else ASI.
        int tmp=(data[0]==0x0)?0:1;
        if (opMode!=tmp){
        	opMode=tmp;
        	exMap.put("vFormatTypeIn",ServiceConstants.IntegerParams[tmp]);
        	// Expected-format choices are usable only in HD/SD; the shared object serves both
        	// inputs.
        	MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO"),opMode==0,null);
        	if (p!=null){
        		exMap.put(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO",p);
        		exMap.put(INPUT_PREFIX[1]+"vFormatTypeIn"+"_INFO",p);
        	}
        	// Alarm activation runs first so the status, reference and clean-switch computations
        	// after it see the new activation state.
        	processActivateAlarms(exMap);
			processRefStatus(exMap);
			checkInputGlobalAlarms(exMap);
			processInputStatus(0,exMap);
			processInputStatus(1,exMap);
			changeParamCSO(exMap);
			processCSO(exMap);
        	changeParamInfo(exMap,"avRefOrigin_INFO",opMode==0);
        	changeParamInfo(exMap,"dUrsType_INFO",opMode==0);
			return true;
        }
        
        return false;
	}
	private void setOpMode(String type,Object val){
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),opMode,0,1);
		if (v==Integer.MAX_VALUE)
			return;
		byte[] msg=new byte[3];
		msg[0]=0x13;
		msg[1]=0x52;
		msg[2]=(byte)v;
			
		setCommand(0x1352,msg,"vFormatTypeIn",false);
	}
	private void setWanted1(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inWanted[0],0,7);
		if (v==Integer.MAX_VALUE)
			return;

		// Example: user choice 6 (SD) sends card value 28.
		sendFormatMessage(0,FORMAT_HARD_VALS[v]);
	}
	private void setWanted2(String type, Object val) {
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),inWanted[1],0,7);
		if (v==Integer.MAX_VALUE)
			return;

		sendFormatMessage(1,FORMAT_HARD_VALS[v]);
	}
	private void sendFormatMessage(int input,int hardValue){
        byte[] msg=new byte[5];
        msg[0]=0x13;
        msg[1]=0x12;
        msg[2]=(byte)input;
        msg[3]=1;
        msg[4]=(byte)hardValue;
        setCommand(0x1312,msg,INPUT_PREFIX[input]+"vFormatTypeIn",false);
	}
	/**
	 * Publishes the key only when changeParamInfo returns a parameter.
	 */
	private void changeParamInfo(HashMap exMap, String key,boolean isActive) {
		MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),isActive,null);
		if (p!=null){
			exMap.put(key,p);
		}
	}
	/**
	 * Everything that depends on clean switch: word-length controls, timing alarms, both input
	 * statuses and the reference line.
	 */
	private void processCSModeDependents(HashMap exMap) {
		processAudioEmbedParameters(0,exMap);
		processAudioEmbedParameters(1,exMap);
		alarmTiming.updateStatus((byte)0,exMap);
		alarmTiming.updateStatus((byte)1,exMap);
		processInputStatus(0,exMap);
		processInputStatus(1,exMap);
		processRefStatus(exMap);
	}
	private void processAudioEmbedParameters(int input,HashMap exMap){
		if (workingFormat[input]==-1)
			return ;
		// Word length is usable only with clean switch on and an SD input.
		boolean enabled= (cleanSwitchValue==CLEAN_SWITCH_YES && isInputSD(input));
		String key=(input==0 ? "aWordLenOut1L_INFO" :"aWordLenOut2L_INFO");
		MTParameter p=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),enabled,null);
		 
		if (p!=null){
			exMap.put(key,p);
		}
			
	}
	/**
	 * A registered setter runs first. Otherwise a 'prefix:name' key is split and routed to that
	 * input's probe alarm, an unprefixed key to input 1 or a global alarm, and then the three
	 * special keys. Unknown keys are ignored. A setter that throws is logged and the key falls
	 * through to the later steps.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			Object x=serviceCommands.get(paramID);
			if (x!=null){
				Method m=(Method)x;
				try {
					m.invoke(this,new Object[]{type,val});
					return;
				} catch (Exception e) {
					log.error("setParam",e);
				} 
			}
		}
		
		String key=paramID.toString();
		String[] keys=key.split(":");
		
		if (keys!=null && keys.length==2){
			byte input=0;
			// The first part plus ':' is compared with input 2's prefix; any other prefix counts
			// as input 1.
			if ((keys[0]+":").equals(INPUT_PREFIX[1]))
				input=1;
			Integer tmp=(Integer)FastAccessAlarmMap.get(keys[1]);
			if (tmp!=null){
				setProbeParameter(input,tmp.intValue(), keys[1],type,((Integer)val).intValue());
				return;
			}
				
		}
		else {
			Integer tmp=(Integer)FastAccessAlarmMap.get(key);
			if (tmp!=null){
				setProbeParameter((byte)0,tmp.intValue(),key,type,((Integer)val).intValue());
				return;
			}
		}
		
		
		if (key.equals("dSwitchToRet_D")){
			setSwitchDuration(key,type,val);
		}
		else if (key.equals("dLoadFactory")){
			loadFactory(val,type,key);
    	}
		else if (key.equals("dProfile")){
			setProfileData((MTProfileData) val);
		}
	}
	private void loadConfig(String type,Object val){
    	int v=(Integer)val;
    	// Only 0 or 1 with type SET or INC is accepted; DEC and other values do nothing.
    	if (!(v>=0 && v<=1))
    		return;
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		// Requests within one second of the last preset are dropped.
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	// Publishes dLoadConfig as 1 while the request is sent and 0 afterwards through
        	// waitAndSend.
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dLoadConfig",getLoad_V(null));
        	}
        	notifyProxyListeners();
        	// Marks a major load, so group-master replies in the next GAP_LOAD_TIME ms are learned
        	// rather than copied.
        	initMajorLoad();
    		byte[] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x33;
            // The preset slot is the locally held userMode.
            msg[2]=(byte)userMode;

            setCommand(0x1133,msg,"dLoadConfig",false);
        	isLoaded=false;
        	waitAndSend("dLoadConfig");

    	}
	}
	private void saveConfig(String type,Object val){
    	int v=(Integer)val;
    	if (!(v>=0 && v<=1))
    		return;
    	
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dSaveConfig",getLoad_V(null));
        	}
        	notifyProxyListeners();
    		byte[] msg=new byte[3];
            msg[0]=0x11;
            msg[1]=0x34;
            msg[2]=(byte)userMode;

            
            setCommand(0x1134,msg,"dSaveConfig",false);
        	isLoaded=false;
        	waitAndSend("dSaveConfig");

    	}
	}
	/**
	 * Only changes the local preset slot (0..4) used by load and save; nothing is sent to the
	 * card.
	 */
	public void setUserMode(String type,Object val){
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),userMode,0,4);
		if (v==Integer.MAX_VALUE)
			return;
		userMode=v;
    	synchronized(ServiceStateTable){
    		ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
    	}
    	notifyProxy();
	}
	/**
	 * Wraps 1 while a preset action is in progress and 0 otherwise.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val=new Integer(1);
		else val=new Integer(0);
		return new MTParameter(val,1,true,2);
	}
	/**
	 * Waits up to 1000 ms on syncWait, then replaces and republishes the key with the current load
	 * state.
	 */
	private void waitAndSend(String key) {
		try{
	       	synchronized (syncWait) {
	    		syncWait.wait(1000L);
	    	}
	       	synchronized(ServiceStateTable){
	    		if (ServiceStateTable.get(key)!=null)
	    			ServiceStateTable.remove(key);
	    		ServiceStateTable.put(key,getLoad_V(null));
	    	}
	    	notifyProxyListeners();	
		}
		catch (Exception e){
			e.printStackTrace();
		}
		
		
	}
	private void loadFactory(Object val, String type,String key) {
		int v=(Integer)val;
    	if (!(v>=0 && v<=1))
    		return;
    	if (type.equalsIgnoreCase( "SET")|| type.equalsIgnoreCase( "INC")){
    		long t=System.currentTimeMillis();
    		if (t-lastPresetTime<1000)
    			return;
    		lastPresetTime = t;
        	isLoaded=true;
        	synchronized(ServiceStateTable){
        		ServiceStateTable.put("dLoadFactory",getLoad_V(null));
        	}
        	notifyProxyListeners();
        	// A factory load is a major load too, for the same group-master handling.
        	initMajorLoad();
    		byte[] msg=new byte[2];
            msg[0]=0x0;
            msg[1]=0x1c;
            setCommand(0x1c,msg,key,false);
            
        	isLoaded=false;
        	waitAndSend("dLoadFactory");

    	}
		
	}
	private void setCSKey(String type,Object val){
		setKey(val,0,"dCleanSwitchKeys");
		
	}
	private void setProcKey(String type,Object val){
		setKey(val,1,"dVidOptionKeys");
		
	}
	private void setIAPKey(String type,Object val){
		setKey(val,2,"dIAPKeys");
		
	}
	/**
	 * The key must be exactly 8 hex digits; each pair becomes one byte, so 'A1B2C3D4' sends A1 B2
	 * C3 D4. idx is 0 for clean switch, 1 for the video option and 2 for dIAPKeys.
	 */
	private void setKey(Object val,int idx,String key){
		String v=(String)val;
		if (v.length()!=8)
			return ;
        byte[] msg=new byte[7];
        msg[0]=0x1;
        msg[1]=0x8;
        msg[2]=(byte)idx;
        // the key is sent as 4 bytes parsed from its 8 hex digits
        for (int i=0;i<4;i++){
        	msg[3+i]=(byte)((int)Integer.decode("0x"+v.substring(i*2,i*2+2)));
        }

        setCommand(0x108,msg,key,false);
	}
	private void setRefOrigin(String type,Object val){
    	// Choice 0..3; the wire value below is one bit per origin.
    	int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),refOrigin_val,0,3);
    	if (v==Integer.MAX_VALUE)
    		return ;

        byte[] msg=new byte[3];
        msg[0]=0x11;
        msg[1]=0x26;
        // Wire value for each origin: 0→1, 1→2, 2→4, 3→8.
        msg[2]=(byte)(1 << v);
        setCommand(0x1126,msg,"avRefOrigin",false);	}
	private void setURS(String type,Object val){
		
		int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),ursFormat_val,0,2);
    	if (v==Integer.MAX_VALUE)
    		return ;

        byte[] msg=new byte[3];
        msg[0]=0x11;
        msg[1]=0x29;
        msg[2]=(byte)v;
        setCommand(0x1129,msg,"dUrsType",false);
	}


	private void setVertTiming(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), verticalTiming, 0, 6);
		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x2c;
		msg[2] = (byte) v;

		setCommand(0x112C, msg, "vVTiming", false);
	}
	private void setWordLen_0(final String key, final Object obj)
	{
		setWordLen(0, key, obj);
	}
	private void setWordLen_1(final String key, final Object obj)
	{
		setWordLen(1, key, obj);
	}
	/**
	 * One opcode for both inputs; byte 2 is the input and byte 3 the length 0 or 1.
	 */
	private void setWordLen(int input, final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), wordLen[input], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[4];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x45;
		msg[2] = (byte) input;
		msg[3] = (byte) v;

		setCommand(0x1145, msg, input == 0 ? "aWordLenOut1L" : "aWordLenOut2L", false);
	}
	private void setPayload(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), payload, 0, 2);

		if (v == Integer.MAX_VALUE)
			return;

		// Single-input mode goes in the same byte, so the cached value is sent with the new
		// payload.
		setPayloadMsg(v, singleInputMode, "vPayLoad");
	}
	private void setSingleInputMode(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), singleInputMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		// The payload goes in the same byte, so the cached payload is sent with the new mode.
		setPayloadMsg(payload, v, "vSingleInputMode");
	}
	/**
	 * Reverses the swap in _1301 and adds one: payload 0 sends 2, 1 sends 1, 2 sends 3;
	 * single-input mode goes in bit 2. Example: payload 0 with single input 1 sends 0x06.
	 */
	private void setPayloadMsg(int pl, int in, String key)
	{
		if (pl == 0)
			pl = 1;
		else if (pl == 1)
			pl = 0;

		byte msg[] = new byte[3];
		msg[0] = (byte) 0x13;
		msg[1] = (byte) 0x2;
		msg[2] = (byte) ((pl + 1) | (in << 2));

		setCommand(0x1302, msg, "vPayLoad", false);
	}
	private void setSwitchMode(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), switchMode, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		byte msg[] = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x05;
		msg[2] = (byte) v;

		setCommand(0x1305, msg, "vSwitchMode", false);
	}
	// Handles the selected-input status message
	private boolean _1314(final byte[] bytes, final HashMap exMap)
	{
		// Bit 0 is the on-air input: 0 for input 1, 1 for input 2.
		int tmp = bytes[0] & 0x01;

		if (selectInput != tmp)
		{
			// The first report only records the input; later changes in state 101 also refresh
			// timing alarms (with clean switch on) and swap the program and preview streams.
			if (selectInput == -1)
				selectInput = tmp;
			else
			{
				selectInput = tmp;
				
				if (state == 101)
				{
					if (csEnabled == 1)
					{
						alarmTiming.updateStatus((byte) 0, exMap);
						alarmTiming.updateStatus((byte) 1, exMap);
					}

					processProgramPreviewStream(exMap);
				}
			}

			// Published under both the output and the RCP key.
			exMap.put("vOutput1", ServiceConstants.IntegerParams[selectInput]);
			exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);

			exMap.put(cpEvent1, new Integer(selectInput));
			exMap.put(umdEvent1, new Integer(selectInput));

			// Selection alarms and hue availability depend on the on-air input.
			processInputAlarm();
			processHueInfo(exMap);
		}

		// Called on every reply, changed or not.
		processMSBStatus();

		return true;
	}
	private void setManualSwitchVal(int val)
	{
		byte msg[] = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x15;
		msg[2] = (byte) val;

		setCommand(0x1315, msg, "vManualSwitch", false);
	}
	private void setManualSwitch1(final String key, final Object obj)
	{
		// Only a value of 1 triggers a switch; 0 does nothing.
		if (((Integer) obj).intValue() == 1)
			setManualSwitchVal(0);
	}
	private void setManualSwitch2(final String key, final Object obj)
	{
		if (((Integer) obj).intValue() == 1)
			setManualSwitchVal(1);
	}
	private void setTake(final String key, final Object obj)
	{
		// Switches only when take status is 1 and the armed input is not already on air.
		if (takeStatus == 1)
			if (selectInput != armedInput)
				setManualSwitchVal(armedInput);
	}
	private void setManualSwitch_RCP(final String key, final Object obj)
	{
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) obj).intValue(), selectInput, 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		setManualSwitchVal(v);
	}
	/**
	 * Input 2's card index is the alarm index plus 27.
	 */
	private static byte getAlarmIdx(final int input, final int idx)
	{
		return (byte) (input == 0 ? idx : idx + 27);
	}
	/**
	 * Finds the alarm and card index (inputs 0..26, plus 27 for input 2; globals 27..31 at
	 * 54..58), then tests the key against enable, LED, level, duration and threshold in that
	 * order. The first three send a new config byte with 0x111D; duration and threshold send a
	 * 0x1322 system parameter found through the static maps.
	 */
	private void setProbeParameter(final byte in, final int idxParam, final String key, final String type, final int val)
	{
		BasicProbeAlarm alarm = null;
		byte idxAlarm = 0;

		if (idxParam == 0)
		{
			alarm = alarmVideoLoss;
			idxAlarm = getAlarmIdx(in, 0);
		} 
		else if (idxParam == 1)
		{
			alarm = alarmCRC;
			idxAlarm = getAlarmIdx(in, 1);
		} 
		else if (idxParam == 2)
		{
			alarm = alarmFormatMismatch;
			idxAlarm = getAlarmIdx(in, 2);
		} 
		else if (idxParam == 3)
		{
			alarm = alarmTiming;
			idxAlarm = getAlarmIdx(in, 3);
		} 
		else if (idxParam == 4)
		{
			alarm = alarmRefMismatch;
			idxAlarm = getAlarmIdx(in, 4);
		} 
		else if (idxParam == 5)
		{
			alarm = alarmBlack;
			idxAlarm = getAlarmIdx(in, 5);
		} 
		else if (idxParam == 6)
		{
			alarm = alarmFreeze;
			idxAlarm = getAlarmIdx(in, 6);
		} 
		else if (idxParam >= 7 && idxParam <= 10)
		{
			alarm = alarmAudGrp[idxParam - 7];
			idxAlarm = getAlarmIdx(in, idxParam);
		} 
		else if (idxParam >= 11 && idxParam <= 26)
		{
			alarm = alarmSilence[idxParam - 11];
			idxAlarm = getAlarmIdx(in, idxParam);
		} 
		else if (idxParam == 27)
		{
			alarm = alarmRefPresence;
			idxAlarm = 54;
		} 
		else if (idxParam == 28)
		{
			alarm = alarmBackupInput;
			idxAlarm = 55;
		} 
		else if (idxParam == 29)
		{
			alarm = alarmBypassMode;
			idxAlarm = 56;
		} 
		else if (idxParam == 30)
		{
			alarm = alarmGPIPowerBox;
			idxAlarm = 57;
		} 
		else if (idxParam == 31)
		{
			alarm = alarmAudioChangeOver;
			idxAlarm = 58;
		}

		// Index 32 and above match no branch, so those keys do nothing here.
		if (alarm != null)
		{
			if (PARAMS_E[idxParam] != null && PARAMS_E[idxParam].equals(key))
			{
				// The new config byte is built from the cached byte with only the enable bit
				// changed.
				int tmp = alarm.setAlarmEnabled(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);

					// Enabling also requests fresh status: per input with 0x1330, or globally with
					// 0x1333.
					if (val == 1)
						if (idxAlarm < 27)
							setCommand(0x1330, new byte[] { 0x13, 0x30, in }, "GET_STATUS", true);
						else
							setCommand(0x1333, new byte[] { 0x13, 0x33 }, "GET_STATUS", true);

					return;
				}
			}

			if (PARAMS_LED[idxParam] != null && PARAMS_LED[idxParam].equals(key))
			{
				int tmp = alarm.setAlarmLED(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);
					return;
				}
			}

			if (PARAMS_LEVEL[idxParam] != null && PARAMS_LEVEL[idxParam].equals(key))
			{
				int tmp = alarm.setAlarmLevel(in, val, type);

				if (tmp != Integer.MAX_VALUE)
				{
					sendAlarmConfigMessage(idxAlarm, tmp, key);
					return;
				}
			}

			if (PARAMS_D[idxParam] != null && PARAMS_D[idxParam].equals(key))
			{
				byte b[] = alarm.setAlarmDuration(in, val, type);

				if (b != null)
				{
					// A duration key without a map entry is accepted by the alarm but not sent.
					Integer idx = (Integer) FastAccessDurationMap.get(key);

					if (idx != null)
						setSystemParameter(in, idx, b, key);

					return;
				}
			}

			if (PARAMS_V[idxParam] != null && PARAMS_V[idxParam].equals(key))
			{
				byte b[] = alarm.setAlarmThreshold(in, val, type);

				if (b != null)
				{
					Integer idx = (Integer) FastAccessThresholdMap.get(key);

					if (idx != null)
						setSystemParameter(in, idx, b, key);

					return;
				}
			}
		}
	}
	private void sendAlarmConfigMessage(final int idx, final int val, final String key)
	{
		byte msg[] = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x1d;
		msg[2] = (byte) idx;
		msg[3] = (byte) val;

		setCommand(0x111D, msg, key, false);
	}
	private void setSystemParameter(final byte in, final int idx, final byte[] bytes, final String key)
	{
		byte msg[] = new byte[6];
		msg[0] = 0x13;
		msg[1] = 0x22;
		// 0x00 selects input 1 and 0x40 input 2, then the index and a 16-bit value high byte
		// first.
		msg[2] = (byte) (in == 0 ? 0x0 : 0x40);
		msg[3] = (byte) idx;
		msg[4] = bytes[0];
		msg[5] = bytes[1];

		setCommand(0x1322, msg, key, false);
	}
	private void setSwitchDuration(final String key, final String type, final Object obj)
	{
		int tmp = ((Integer) obj).intValue();

		// Values 60..69 are sent as 0x40 plus the value minus 59; example 64 sends 0x45. Values up
		// to 59 are sent as they are.
		if (tmp > 59 && tmp <= 69)
			tmp = 0x40 | (tmp - 59);

		byte[] toSend = setBytes(tmp);
		setSystemParameter((byte) 0, 9, toSend, "dSwitchToRet_D");
	}
	// Post Init Operation
	protected void processPostInit()
	{
		// Runs after initial data is in.
		super.processPostInit();
		// Starts fetching any probe parameters still missing, one query at a time.
		checkForProbeParametersReady();

		// Activation and all alarm states are written straight into ServiceStateTable under its
		// lock, and published once afterwards.
		synchronized (ServiceStateTable)
		{
			processActivateAlarms(0, ServiceStateTable);
			processActivateAlarms(1, ServiceStateTable);

			for (int i = 0; i < inputAlarms.length; i++)
			{
				inputAlarms[i].updateStatus((byte) 0, ServiceStateTable);
				inputAlarms[i].updateStatus((byte) 1, ServiceStateTable);
			}

			// The reference mismatch alarm is not in inputAlarms, so it is refreshed separately.
			alarmRefMismatch.updateStatus((byte) 0, ServiceStateTable);
			alarmRefMismatch.updateStatus((byte) 1, ServiceStateTable);

			checkInputGlobalAlarms(ServiceStateTable);
			processInputStatus(0, ServiceStateTable);
			processInputStatus(1, ServiceStateTable);

			processMSBStatus();
		}
		super.notifyProxy();

		boolean callRefreshTh = true;

		// Saved meter and thumbnail settings are restored only when data was saved earlier.
		HashMap savedData = LatchUtilities.readPresistantData(data.token);

		if (savedData != null)
		{
			// Keeps saveData from writing while restoring.
			prossPostInitInProgress = true;

			//METER
			Integer val = (Integer) savedData.get("aMeter_E");
			Integer valAes = (Integer) savedData.get("aMeter_AES");

			// Older saved data holds only the group mask, and each enabled group gets its even
			// channel. Newer data holds a 16-bit per-channel mask in aMeter_AES.
			if (valAes == null)
			{
				if (val != null)
				{
					int meterEn = val.intValue();

					if (meterEn != 0)
					{
						// The saved mask is in card bit order, so it is translated before groups
						// are read.
						byte translated = translateAlm(meterEn);

						for (int i = 0; i < 16; i += 2)
						{
							int idxBit = i / 2;
							if ((((translated >> idxBit) & 0x1) == 1))
							{
								meterStatusUser[i] = 1;
								startTransmitter(i);
							}
						}

						// A saved frequency must exist whenever a mask does, or unboxing fails.
						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
			}
			else
			{
				if (val != null)
				{
					int meterEn = val.intValue();
					int meterEnAES = valAes.intValue();

					if (meterEn != 0)
					{
						for (int i = 0; i < 16; i++)
						{
							meterStatusUser[i] = (byte) ((meterEnAES & (0x1 << i)) == 0 ? 0 : 1);
							if (meterStatusUser[i] == 1)
								startTransmitter(i);
						}

						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				}
			}

			synchronized (ServiceStateTable)
			{
				for (int i = 0; i < 16; i++)
					ServiceStateTable.put(METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatusUser[i]]);
			}

			super.notifyProxy();

			//THUMBNAIL
			val = (Integer) savedData.get("vThumb_M");

			if (val != null)
			{
				int thumbEn = val.intValue();

				if (thumbEn != 0)
				{
					int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
					int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
					int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
					int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();

					activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
					// The thumbnail reply will refresh the slots, so the explicit refresh is
					// skipped.
					callRefreshTh = false;
				}
			}

			prossPostInitInProgress = false;
		}

		HashMap map = new HashMap();

		try
		{
			// Sets each input's aspect ratio on the current thread before the adapter starts.
			refreshAspectRatio(0, map, false, selectInput);
			refreshAspectRatio(1, map, false, selectInput);
		}
		catch (Exception ex)
		{
			log.error("processPostInit", ex);
		}

		this.msbAdapter.initAdapter();

		if (callRefreshTh)
			processThumbnailMessage(map);

		synchronized (ServiceStateTable)
		{	
			ServiceStateTable.putAll(map);
		}		
		
		super.notifyProxy();

		// Registers the alarm tree last, after all states are published.
		initServiceAlarmHandler(data.token, alarmGrp);
	}


	// Fills the static parameter map with choice, status and slider descriptions
	// for the card's inputs, outputs, audio and overlay settings.
	private static void initStaticInfoparams() {
		// dLoadFactory
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		// Static descriptions are shared by every instance, because getParamInfos copies only the
		// map.
		staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		// dLoadConfig
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
		// dSave
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
		staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
		// dLocalConfig
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("OFF", "OFF", 1);
		stInfo.status[1] = new MTStatus("ON", "ON", 2);
		// A status description, type 23, read-only, unlike the type 22 choice lists.
		staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		// dUserMode
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);		
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		// vManualSwitch
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[302];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[168], LEX.GenericKeys_RCP[168], 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[169], LEX.GenericKeys_RCP[169], 1);
		staticInfo.put("vOutput1_INFO", new MTParameter(stInfo, 23, true, 1));
		// One object serves both keys.
		staticInfo.put("vManualSwitchRCP_INFO", new MTParameter(stInfo, 23, true, 1));
		// URS type
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
		chInf.choices[1] = new MTChoice("URS 29.97Hz", "2997 Hz", true);
		chInf.choices[2] = new MTChoice("URS 25Hz", "25 Hz", true);
		staticInfo.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));
		// vBckBypassStatus
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[84];
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);
		stInfo.status[3] = new MTStatus("Backup Input", "BKUP", 3);
		staticInfo.put("vBckBypassStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		// vSwitchMode
		chInf = new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Switch To", null, true);
		chInf.choices[1] = new MTChoice("Switch and return", null, true);		
		MTParameter param = new MTParameter(chInf, 22, true, 2);
		staticInfo.put("vSwitchMode_INFO", param);
		// dSwitchToRet_D
		MTSliderInfo sldr = new MTSliderInfo("Duration", 0, 69, 1, 10, 0, null);
		param = new MTParameter(sldr, 21, true, 2);	
		staticInfo.put("dSwitchToRet_D_INFO", param);
		// Durations PARAMS_D_INFO
		sldr = new MTSliderInfo("Duration", 1, 90, 1, 10, 0, LEX.GenericUnits[0]);
		param = new MTParameter(sldr, 21, true, 2);
		// Default duration range for every alarm with a duration key; the puts below replace it
		// for some keys.
		for (int i=0; i<PARAMS_D_INFO.length; i++) 
		{
			if (PARAMS_D_INFO[i] != null) 
			{
				staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);		
				staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);
			}
		}
		// CC dur PARAMS_D_INFO[7...10]
		sldr = new MTSliderInfo("Duration", 0, 90, 1, 10, 0, LEX.GenericUnits[0]);
		// Audio-group durations are 0-based, so their range starts at 0.
		param = new MTParameter(sldr, 21, true, 2);
		for (int i=7; i<11; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[i], param);			
		}
		// Black freeze duration PARAMS_D_INFO[0...1]
		sldr = new MTSliderInfo("Duration", 0, 13, 1, 10, 0, LEX.GenericUnits[0]);
		param = new MTParameter(sldr, 21, true, 2);
		// The first two duration keys get 0..13, replacing the default.
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[0], param);		
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[0], param);
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_D_INFO[1], param);		
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_D_INFO[1], param);
		// vBlack
		sldr = new MTSliderInfo("Black detect", 0, 140, 10, 3, 0, "mV");
		// Black threshold in 10 mV steps up to 140 mV, matching the division by 10 in
		// processThresholdMessage.
		param = new MTParameter(sldr, 21, true, 1);	
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[5], param);
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[5], param);
		// vFreeze
		sldr = new MTSliderInfo("Freeze detect", 0, 15, 1, 1, 0, null);	
		// Freeze threshold 0..15, matching the 0x11-per-step card value.
		param = new MTParameter(sldr, 21, true, 1);	
		staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[6], param);
		staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[6], param);
		// vSilence
		sldr = new MTSliderInfo("Silence", -80.0d, -40.0d, 1d, 2, -80.0d, "dB");
		// Silence threshold -80..-40 dB; the published value is the offset from -80.
		param = new MTParameter(sldr, 21, true, 1);
		for (int i=11; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_V_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_V_INFO[i], param);
		}
		// vCRCCheckAlarm - vCRCCheckAlarm_O
		sldr = new MTSliderInfo("Occurence", 1d, 8d, 1d, 1, 1d, "");
		param = new MTParameter(sldr, 21, true, 1);
		staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_O_INFO", param);
		staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_O_INFO", param);
		// vCRCCheckAlarm - vCRCCheckAlarm_P
		sldr = new MTSliderInfo("Detection Window", 1d, 83d, 1d, 5, 5d, "");
		param = new MTParameter(sldr, 21, true, 1);
		staticInfo.put(INPUT_PREFIX[0] + "vCRCCheckAlarm_P_INFO", param);
		staticInfo.put(INPUT_PREFIX[1] + "vCRCCheckAlarm_P_INFO", param);
		// input levels
		chInf = new MTChoiceInfo();
		chInf.name = "Level";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("1", null, true);
		chInf.choices[2] = new MTChoice("2", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		// The first 27 alarms exist per input; the rest are global keys without a prefix.
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_LEVEL_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_LEVEL_INFO[i], param);
		}
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_LEVEL_INFO[i], param);		
		// Input presence error enable
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_E_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_E_INFO[i], param);
		}
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_E_INFO[i], param);		
		// Input Presence LED color
		chInf = new MTChoiceInfo();
		chInf.name = "LED Color";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LED_COLORS[0], null, true);
		chInf.choices[1] = new MTChoice(LED_COLORS[1], null, true);
		chInf.choices[2] = new MTChoice(LED_COLORS[2], null, true);
		chInf.choices[3] = new MTChoice(LED_COLORS[3], null, true);
		param = new MTParameter(chInf, 22, true, 2);
		for (int i=0; i<27; i++) 
		{
			staticInfo.put(INPUT_PREFIX[0] + PARAMS_LED_INFO[i], param);
			staticInfo.put(INPUT_PREFIX[1] + PARAMS_LED_INFO[i], param);
		}
		for (int i=27; i<PARAMS_LEVEL_INFO.length; i++)
			staticInfo.put(PARAMS_LED_INFO[i], param);			
		// dAbusA1Pres / dAbusA2Pres
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;
		staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		stInfo.status = st;
		staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		// Stream Input Status
		MTStatus stIn[] = new MTStatus[27];
		// The 27 entries match computeInputStatus: 0..12 formats, 13..25 other states, 26
		// Disabled.
		stIn[0] = new MTStatus(VALID_FORMATS[0], null, 1);
		stIn[1] = new MTStatus(VALID_FORMATS[1], null, 1);
		stIn[2] = new MTStatus(VALID_FORMATS[2], null, 1);
		stIn[3] = new MTStatus(VALID_FORMATS[3], null, 1);
		stIn[4] = new MTStatus(VALID_FORMATS[4], null, 1);
		stIn[5] = new MTStatus(VALID_FORMATS[5], null, 1);
		stIn[6] = new MTStatus(VALID_FORMATS[6], null, 1);
		stIn[7] = new MTStatus(VALID_FORMATS[7], null, 1);
		stIn[8] = new MTStatus(VALID_FORMATS[8], null, 1);
		stIn[9] = new MTStatus(VALID_FORMATS[9], null, 1);
		stIn[10] = new MTStatus(VALID_FORMATS[10], null, 1);
		stIn[11] = new MTStatus(VALID_FORMATS[11], null, 1);
		stIn[12] = new MTStatus(VALID_FORMATS[12], null, 1);
		stIn[13] = new MTStatus(VALID_OTHER_INPUT_STATUS[0], null, 1);
		stIn[14] = new MTStatus(VALID_OTHER_INPUT_STATUS[1], null, 3);
		stIn[15] = new MTStatus(VALID_OTHER_INPUT_STATUS[2], null, 3);
		stIn[16] = new MTStatus(VALID_OTHER_INPUT_STATUS[3], null, 3);
		stIn[17] = new MTStatus(VALID_OTHER_INPUT_STATUS[4], null, 3);
		stIn[18] = new MTStatus(VALID_OTHER_INPUT_STATUS[5], null, 3);
		stIn[19] = new MTStatus(VALID_OTHER_INPUT_STATUS[6], null, 3);
		stIn[20] = new MTStatus(VALID_OTHER_INPUT_STATUS[7], null, 3);
		stIn[21] = new MTStatus(VALID_OTHER_INPUT_STATUS[8], null, 3);
		stIn[22] = new MTStatus(VALID_OTHER_INPUT_STATUS[9], null, 3);
		stIn[23] = new MTStatus(VALID_OTHER_INPUT_STATUS[10], null, 3);
		stIn[24] = new MTStatus(VALID_OTHER_INPUT_STATUS[11], null, 3);
		stIn[25] = new MTStatus(VALID_OTHER_INPUT_STATUS[12], null, 3);
		stIn[26] = new MTStatus("Disabled", null, 0);		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 1 status";
		stInfo.status = stIn;
		staticInfo.put("vPresIn1_INFO", new MTParameter(stInfo, 23, true, 1));
		stInfo = new MTStatusInfo();
		stInfo.name = "Input 2 status";
		stInfo.status = stIn;
		staticInfo.put("vPresIn2_INFO", new MTParameter(stInfo, 23, true, 1));		
		// meter 
		MTChoice[] chOffOn = new MTChoice[2];
		// Shared by all meter and thumbnail off/on lists below.
		chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		for (int i=0; i<16; i++) 
		{			
			chInf = new MTChoiceInfo();
			chInf.name = ALM_NAME[i];
			chInf.choices = chOffOn;
			staticInfo.put(METER_ENABLED_INFO[i], new MTParameter(chInf, 22, true, 2));
		}
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
		staticInfo.put("aMeter_freq_INFO", new MTParameter(chInf, 22, true, 2));
		// thumbnails
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[91], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericTitles[8], null, true);
		staticInfo.put("vThumb_Type_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];		
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
		staticInfo.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
		staticInfo.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		// Rate choice 0 is Fast, then 1..10 seconds.
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i=1; i<11; i++) 			
			chInf.choices[i] = new MTChoice(String.valueOf(i) + " sec", " sec", true);
		staticInfo.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));
		// viewer		
		chInf = new MTChoiceInfo();
		chInf.name = "Input 1";
		chInf.choices = chOffOn;
		staticInfo.put("vThumb_C_0_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Input 2";
		chInf.choices = chOffOn;
		staticInfo.put("vThumb_C_1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[0];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailInput1_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[2];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailProgram_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = TH_GRP[3];
		chInf.choices = chOffOn;
		staticInfo.put("dThumbnailPreview_INFO", new MTParameter(chInf, 22, true, 2));

		// dTakeStreamCtrlSlot
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		// Slot number shown as an integer.
		staticInfo.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));
		
		// dCleanSwitchStatus_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Clean Siwtch";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[346], LEX.GenericKeys_RCP[19], 2);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[345], LEX.GenericKeys_RCP[18], 1);
		staticInfo.put("dCleanSwitchStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//vCardHealth_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Card Monitoring";
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status[1] = new MTStatus("Fan Error", null, 3);
		stInfo.status[2] = new MTStatus("GPI Power Box Error", null, 3);
		staticInfo.put("vCardHealth_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//  dGammaCorrection_INFO	
		MTSliderInfo slInfo = new MTSliderInfo("Gamma Correction", 0.6d, 1.4d, 0.1d, 3, 1.0d, "");
		// Gamma slider 0.6..1.4 in 0.1 steps, nine positions matching the 0..8 helper range.
		staticInfo.put("dGammaCorrection_INFO", new MTParameter(slInfo, 21, true, 1));

		//  vVideoMode_INFO			  
		chInf = new MTChoiceInfo();
		chInf.name = "Proc Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("YCbCr", "YBR", true);
		chInf.choices[1] = new MTChoice("RGB", "RGB", true);
		
		staticInfo.put("vVideoMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		// vRgbGammut_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "RGB Gamut";
		chInf.choices = onOffChoice;
		staticInfo.put("vRgbGammut_INFO", new MTParameter(chInf, 22, true, 2));
		
		//	AUDIO
		// Level
		slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0d, 12.0d, 0.5d, 10, 0.0d, LEX.GenericUnits[4]);
		// One level description and one lock description are shared by all channels and pairs.
		MTParameter lvl1Param = new MTParameter(slInfo, 21, true, 1);				
		// CHL Lck	
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = onOffChoice;
		MTParameter chLockParam = new MTParameter(chInf, 22, true, 2);
		
		for (int i=0, j=0; i<16 ; i+=2, j++) 
		{
			// Two level keys per pair, one lock key per pair.
			staticInfo.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			staticInfo.put(AUDIO_LVL_KEYS_I[i+1], lvl1Param);
			staticInfo.put(AUDIO_LOCK_KEYS_I[j], chLockParam);			
		}
		
		// Audio dynamic processor
		// paramMode
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[312], LEX.GenericKeys_RCP[312], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[311], LEX.GenericKeys_RCP[311], true);
		chInf.choices[2] = new MTChoice("Group 1", "GRP1", true);
		chInf.choices[3] = new MTChoice("Group 2", "GRP2", true);
		// Mode choices match dynaProcMode: 2 is group 1 and 3 group 2.
		MTParameter paramMode = new MTParameter(chInf, 22, true, 2);		
		// paramBypass
		chInf = new MTChoiceInfo();
		chInf.name = "Bypass Settings";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
		MTParameter paramBypass = new MTParameter(chInf, 22, true, 2);		
		// paramThLim
		slInfo = new MTSliderInfo("Limiter Threshold", -20.0d, 0.0d, 1.0d, 4, 0.0d, "dBFS");
		// Limiter -20..0 dBFS, matching the 0..20 helper range.
		MTParameter paramThLim = new MTParameter(slInfo, 21, true, 1);
		// paramCompAttack
		chInf = new MTChoiceInfo();
		chInf.name = "Attack Time";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("1 ms", null, true);
		chInf.choices[1] = new MTChoice("10 ms", null, true);
		chInf.choices[2] = new MTChoice("40 ms", null, true);
		chInf.choices[3] = new MTChoice("160 ms", null, true);
		MTParameter paramCompAttack = new MTParameter(chInf, 22, true, 2);
		// paramCompRelease
		chInf = new MTChoiceInfo();
		chInf.name = "Release Time";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("48 dB/s", null, true);
		chInf.choices[1] = new MTChoice("24 dB/s", null, true);
		chInf.choices[2] = new MTChoice("12 dB/s", null, true);
		chInf.choices[3] = new MTChoice("6 dB/s", null, true);
		MTParameter paramCompRelease = new MTParameter(chInf, 22, true, 2);		
		// paramThComp		
		slInfo = new MTSliderInfo("Threshold", -60.0d, 0.0d, 1.0d, 6, -60.0d, "dBFS");
		MTParameter paramThComp = new MTParameter(slInfo, 21, true, 1);
		// paramCompRatio		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		// Nine compressor ratios, indices 0..8 as checked in _1501.
		chInf.choices = new MTChoice[9];
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1/1.25", "1.25", true);
		chInf.choices[2] = new MTChoice("1/1.5", "1.5", true);
		chInf.choices[3] = new MTChoice("1/1.75", "1.75", true);
		chInf.choices[4] = new MTChoice("1/2", "2", true);
		chInf.choices[5] = new MTChoice("1/3", "3", true);
		chInf.choices[6] = new MTChoice("1/4", "4", true);
		chInf.choices[7] = new MTChoice("1/8", "8", true);
		chInf.choices[8] = new MTChoice("1/16", "16", true);			
		MTParameter paramCompRatio = new MTParameter(chInf, 22, true, 2);
		// paramThExp
		slInfo = new MTSliderInfo("Expander Threshold", -80.0d, -40.0d, 1.0d, 6, -80.0d, "dBFS");
		MTParameter paramThExp = new MTParameter(slInfo, 21, true, 1);
		// paramDynGain	
		slInfo = new MTSliderInfo("Dynamic Gain", 0.0d, 24.0d, 1.0d, 4, 0.0d, "dB");
		MTParameter paramDynGain = new MTParameter(slInfo, 21, true, 1);
		// paramExpRatio		
		chInf = new MTChoiceInfo();
		chInf.name = "Ratio";
		// Nine expander ratios, indices 0..8 as checked in _1501.
		chInf.choices = new MTChoice[9];
		chInf.choices[0] = new MTChoice("1/1 (OFF)", "1", true);
		chInf.choices[1] = new MTChoice("1.125/1", "1.125", true);
		chInf.choices[2] = new MTChoice("1.25/1", "1.25", true);
		chInf.choices[3] = new MTChoice("1.375/1", "1.375", true);
		chInf.choices[4] = new MTChoice("1.5/1", "1.5", true);
		chInf.choices[5] = new MTChoice("1.625/1", "1.625", true);
		chInf.choices[6] = new MTChoice("1.75/1", "1.75", true);
		chInf.choices[7] = new MTChoice("1.875/1", "1.875", true);
		chInf.choices[8] = new MTChoice("2/1", "2", true);		
		MTParameter paramExpRatio = new MTParameter(chInf, 22, true, 2);

		// Dynamic processor
		for (int i=0; i<16; i++) 
		{		
			// vDynamicProcMode			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_MODE_INFO[i], paramMode);
			// vDynamicProcBypassSettings			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[i], paramBypass);
			// vDynamicsLimiterTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[i], paramThLim);
			// vDynamicsCompAttackTime			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i], paramCompAttack);
			// vDynamicsCompReleaseTime			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i], paramCompRelease);
			// vDynamicsCompTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[i], paramThComp);
			// vDynamicsCompRatio			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[i], paramCompRatio);
			// vDynamicsExpTH			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[i], paramThExp);
			// vDynamicsExpRatio			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[i], paramExpRatio);
			// vDynamicsGain			
			staticInfo.put(IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[i], paramDynGain);			
		}										

		// Overlay
		chInf = new MTChoiceInfo();
		chInf.name = "Overlay";
		chInf.choices = chOffOn;
		staticInfo.put("vOverlayEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Overlay Position";
		chInf.choices = new MTChoice[2];
		// Index 0 is Bottom and 1 Top, matching the overlay position bit.
		chInf.choices[1] = new MTChoice("Top", "TOP", true);
		chInf.choices[0] = new MTChoice("Bottom", "BOT", true);
		staticInfo.put("vOverlayPosition_INFO", new MTParameter(chInf, 22, true, 2));
		// Slates
		chInf = new MTChoiceInfo();
		chInf.name = "Service Slate";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticInfo.put("vSlateEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		chInf = new MTChoiceInfo();
		chInf.name = "Failure Slate Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("Auto", "Auto", true);
		staticInfo.put("vFailEnabled_INFO", new MTParameter(chInf, 22, true, 2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Failure Slate";
		// Status order matches failureSlateSatus: 0 Not Active, 1 Active, 2 Disabled.
		stInfo.status = new MTStatus[3];
		stInfo.status[0] = new MTStatus("Not Active", null, 3);
		stInfo.status[1] = new MTStatus("Active", null, 1);
		stInfo.status[2] = new MTStatus("Disabled", null, 0);
		staticInfo.put("dFailureSlateStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		chInf = new MTChoiceInfo();
		chInf.name = "Single Input Slate Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", "OFF", true);
		chInf.choices[1] = new MTChoice("ON", "ON", true);
		staticInfo.put("vSingleInputMode_INFO", new MTParameter(chInf, 22, true, 2));
	
		// format
		chInf = new MTChoiceInfo();
		chInf.name = "Operation Format";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("HD/SD", "HDSD", true);
		chInf.choices[1] = new MTChoice("ASI", null, true);
		param = new MTParameter(chInf, 22, true, 2);
		// Creates its own object rather than the one just built, so both describe the same
		// choices.
		staticInfo.put("vFormatTypeIn_INFO", new MTParameter(chInf, 22, true, 2));
	}


    /**
     * Joins two bytes into a signed 16-bit value. Example: 0xFF 0xB0 gives 0xFFB0, which becomes
     * -80.
     */
    private static int getVal(byte msb,byte lsb) {
        int tmp = 0;
        tmp |= ((msb & 0xff)<<8);
        tmp |= (lsb & 0xff);
        if ((tmp & 0x8000) != 0)
            tmp = -((~tmp & 0xffff)+1);
        return tmp;
    }    
    /**
     * Level is bits 1..2 of the config byte; 3 is treated as 2.
     */
    private static byte getLevel(byte raw) {
        int en = ((raw>>1)&3);
        if (en > 2) en = 2;
        return (byte)en;
    }
    /**
     * LED color is bits 4..5 of the config byte.
     */
    private static byte getLed(byte raw) {
        int en = (byte)((raw>>4)&3);
        return (byte)en;
    }
    /**
     * High byte first. Example: 300 becomes 0x01 0x2C.
     */
    protected byte[] setBytes(int val) {
        byte[] result = new byte[2];
        result[0] = (byte)((val>>8)&0xff);
        result[1] = (byte)(val&0xff);
        return result;
    }
    /**
     * Maps card codes to a 0-based interval: 1..59 become 0..58 and 129..152 become 59..82;
     * 60..128 and codes above 152 become 0. Example: 130 becomes 130-129+60-1 = 60.
     */
    private static int getInterval(byte raw) {
        int tmp = raw & 0xff;
        if (tmp >= 129 && tmp <=152)
            tmp= tmp -129+60;
        else if ((tmp>59 && tmp<129)||tmp > 152)
            tmp= 1;
        tmp = tmp -1;
        if (tmp <0) tmp = 0;
        return tmp;
    }
    /**
     * Reverse of getInterval: 0..58 become 1..59 and 59 and above jump into the 129 range.
     * Example: 60 becomes 61, then 130.
     */
    private static int setInterval(int interval) {
        interval++;
        if (interval>59)
            interval= interval-60+129;
        return interval;
    }
    /**
     * Works through input 1 parameters, input 2 parameters and alarm configurations in that order.
     * It sends the query for the first missing entry and returns; a list with no gap gets its
     * final flag. When all three are done, the retry timer is stopped and dropped.
     */
    private void checkForProbeParametersReady() {
        if (!alarmParametersReadyIn1[alarmParametersReadyIn1.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmParametersReadyIn1.length-1; i++) {
                if (!alarmParametersReadyIn1[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                // The timer must exist before sendInputMessage rearms it.
                enterGetProcess();
                sendInputMessage(0,idxAlarm);
                return;
            } 
            alarmParametersReadyIn1[alarmParametersReadyIn1.length-1] = true;
        }

        if (!alarmParametersReadyIn2[alarmParametersReadyIn2.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmParametersReadyIn2.length-1; i++) {
                if (!alarmParametersReadyIn2[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                enterGetProcess();
                // 64 is 0x40, the input 2 flag.
                sendInputMessage(64,idxAlarm);
                return;
            } 
            alarmParametersReadyIn2[alarmParametersReadyIn2.length-1] = true;
        }
        
        if (!alarmLevelsReady[alarmLevelsReady.length-1]) {
            int idxAlarm = -1;
            for (int i=0; i< alarmLevelsReady.length-1; i++) {
                if (!alarmLevelsReady[i]) {
                    idxAlarm = i;
                    break;
                }
            }
            if (idxAlarm != -1) {
                enterGetProcess();
                sendLevelMessage(idxAlarm);
                return;
            } 
            alarmLevelsReady[alarmLevelsReady.length-1] = true;
        }
        
        // Cleared only here, once nothing is missing.
        checkCompleteInProgress = false;
        if (probeParametersTimer != null) {
        	probeParametersTimer.stop();
        	probeParametersTimer = null;
        }
     }
    /**
     * Creates the timer on first use; later calls reuse it.
     */
    private void enterGetProcess() {
        checkCompleteInProgress = true;
        if (probeParametersTimer == null)
            probeParametersTimer = new ProbeParametersTimer();
    }
    private void sendInputMessage(int input,int idxAlarm) {
        // Byte 2 is 0 or 0x40 for the input and byte 3 the card parameter index.
        byte[] msg = new byte[] {19,32,(byte)input,(byte)PARAM_IDX[idxAlarm]};
        probeParametersTimer.startCount();
        setCommand(4896, msg, "GET_PROBE_PARAM", true);
    }
    private void sendLevelMessage(int idxAlarm) {
        byte[] msg = new byte[] {17,27,(byte)idxAlarm};
        probeParametersTimer.startCount();
        setCommand(0x111b, msg, "GET_PROBE_PARAM", true);
    }
    /**
     * 0 stays 0, 1 stays 1, -1 becomes 2, and every other value (e.g. -2 or -10) becomes 3.
     */
    private static int convertLogToStatus(int log) {
        if (log == 0)
            return 0;
        else if (log ==1)
            return 1;
        else if (log ==-1)
            return 2;
        return 3;
    }
    public Object getParameter(Object paramID) {
        if (paramID instanceof Integer) {
            int x = ((Integer)paramID).intValue();
            // 1000 asks for the progress percentage.
            if (x == 1000) {
                return new Integer(super.getProgressPercentage());
            } 
        } else if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData)paramID;
            // Action 100 returns the firmware version with action 101, and 102 returns 103.
            if (fdata.actionType == 100) {
            	fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
            	return fdata;
            }  else if (fdata.actionType == 102) {
            	fdata = new MTFirmwareData(103);
            	return fdata;
            } else if (fdata.actionType == 105) {
               // Write state: 106 when the last profile write timed out, 107 while writing, 108
               // otherwise.
               int x = 105;
               if (writeProfileFailed)
                    x = 106;
               else if (waitForWritingProfile)
                    x = 107;
               else
                    x = 108;
            	return new MTFirmwareData(x);
            }  
        } else if (paramID instanceof MTProfileData) {
        	return getProfileData((MTProfileData)paramID);
        } else if (paramID.equals("dLongID"))
            return data.token;
        return super.getParameter(paramID);
    }
    protected void changeParam(String key,boolean b,String n,HashMap map) {
        MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
        if (x !=null)
            map.put(key,x);
        
    }
    /**
     * Requests the current profile or one of five user presets; an unknown preset returns null. It
     * waits in 500 ms steps, up to 30 times, for _0015 or _1136 to fill pData, with the receive
     * timeout raised to 15000 meanwhile. It returns pData even when the wait ran out.
     */
    private MTProfileData getProfileData(MTProfileData param) {
        byte[] msg;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[] {0,20};
        } else {
            msg = new byte[] {17,53,0};
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 4;
            } else {
                return null;
            }
        }
        // Set before the request, so a fast reply is not missed.
        waitForProfile = true;
        int counter = 0;
        pData = new MTProfileData(param.presetID,null);
        TIMEOUT_ON_RECEIVE = 15000;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
            setCommand(0x14, msg, "PROFILE_GET", true);
        else
        	setCommand(0x1135, msg, "PROFILE_GET", true);
        // For the current profile the result also carries thumbnail, meter and alarm-tree data
        // held by this service.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (thBytes != null) {
                byte[] x = new byte[thBytes.length+1];
                System.arraycopy(thBytes,0,x,0,thBytes.length);
                // The last byte packs the input 1 and input 2 thumbnail enables.
                x[thBytes.length] = (byte)((enableCH[0]) |(enableCH[1]<<1));
                extra.put("vThumb_M",x);
            } 
            if (meterBytes != null) {
                extra.put("aMeter_E",meterBytes);
            } 
            extra.put("aMeter_AES",meterStatusUser);
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup",alarmGrp);
            }
            pData.parameters = extra;
        }
        synchronized (waitProfileObject) {
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    log.error("getProfileData", e );
                }
            }
        }
        // Restored after the wait, whether or not data arrived.
        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
        return pData;
    }
    private boolean _0015(MTDensiteCommand message,HashMap exMap) {
        // Replies outside a profile read are ignored.
        if (!waitForProfile) {
            return false;
        }
        pData.data = message.message;
        synchronized (waitProfileObject) {
            waitForProfile= false;
        }
        return false;
    }
    private boolean _1136(MTDensiteCommand message,HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        // The first byte is dropped and the rest kept as the profile.
        byte[] trimmed = new byte[message.message.length-1];
        System.arraycopy(message.message,1,trimmed,0,message.message.length-1);
        pData.data = trimmed;
        synchronized (waitProfileObject) {
            waitForProfile= false;
        }
        return false;
    }
    /**
     * Writes the current profile (0x16) or a user preset (0x1137); unknown presets are ignored. It
     * marks a major load, then waits up to 15 s for ackReception. On timeout writeProfileFailed is
     * set; otherwise the extra data of a current profile is applied.
     */
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[])param.data;
        byte[] msg;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[newData.length+4];
            msg[0] = 0;
            msg[1] = 22;
            msg[2] = 0;
            // Current-profile writes carry a four-byte header before the data.
            msg[3] = (byte) 0x3E;
            System.arraycopy(newData,0,msg,4,newData.length);
        } else {
            msg = new byte[newData.length+3];
            msg[0] = 17;
            msg[1] = 55;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 4;
            } else {
                return;
            }
            System.arraycopy(newData,0,msg,3,newData.length);
        }
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        initMajorLoad();
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        	setCommand(0x16, msg, "PROFILE_SET", false);
        else
        	setCommand(0x1137, msg, "PROFILE_SET", false);
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    log.error("setProfileData", e );
                }
            }
            TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
            if (waitForWritingProfile) {
                writeProfileFailed = true;
            } else {
                // Extras are applied only after the card acknowledged the write.
                if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
                    setExtraProfileParameters(param.parameters);
            }
        }
    }
    /**
     * Applies the extras saved by getProfileData: thumbnail configuration, per-channel meter
     * streams (started or stopped only where they differ), meter enables and the alarm tree.
     */
    private void setExtraProfileParameters(HashMap params) {
        byte[] thumb = (byte[])params.get("vThumb_M");
        if (thumb != null)
            setThumbnail_Copy(thumb);
        byte[] meterStatusUserTmp = (byte[])params.get("aMeter_AES");
        if (meterStatusUserTmp != null) {
            for (int i=0; i< 16; i++) {
                // Only channels whose state differs are started or stopped.
                if (meterStatusUserTmp[i] != meterStatusUser[i]) {
                    if (meterStatusUserTmp[i] == 0)
                        closeTransmitter(i);
                    else
                        startTransmitter(i);
                }
            }
            meterStatusUser = meterStatusUserTmp;
        }
        // Saves the per-channel state, then publishes each channel's enable.
        saveAlmData();
        synchronized (ServiceStateTable) {
            for (int i=0; i< 16; i++) {
                ServiceStateTable.put(METER_ENABLED[i],ServiceConstants.IntegerParams[meterStatusUser[i]]);
            }
        }
        notifyProxy();
        thumb = (byte[])params.get("aMeter_E");
        if (thumb != null)
            setMeter_Copy(thumb);
        ServiceAlarmGroup alarmGrp = (ServiceAlarmGroup)params.get("dServiceAlarmGroup");
        copyAlarmGroup(alarmGrp, null);
    }
    /**
     * data holds five config bytes followed by the slot-enable byte. The five bytes fill the
     * message after 0x10 0x02, and slots 0 and 1 are taken from the last byte.
     */
    private void setThumbnail_Copy(byte[] data) {
        byte[] msg = new byte[7];
        msg[0] = 16;
        msg[1] = 2;
        System.arraycopy(data,0,msg,2,data.length-1);
        // The reply to this command republishes enabled slots.
        waitThumbnailMessage = true;
        for (int i=0; i<2; i++)
            enableCH[i] = ((data[data.length-1] &(1<<i)) == 0) ? 0 : 1; 
        setCommand(0x1002, msg, "vThumb_M", false);
        
    }
    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 16;
        msg[1] = -94;
        msg[2] = data[0];
        msg[3] = data[1];
        setCommand(4258, msg, "aMeter_E", false);
    }
    protected void ackReception() {
        synchronized (waitWritingProfileObject) {
            // Any acknowledgement during a write counts as success.
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }
    /**
     * Moves each card bit to its position in ALM_BIT_POS. Example: raw 0x02 (bit 1) becomes 0x10
     * (bit 4).
     */
    private byte translateAlm(int raw) {
        byte result = (byte)0;
        for (int i=0; i<8; i++) {
            int bit = ((raw >> i) &1);
            if (bit == 1)
                result = (byte)(result |(1<<ALM_BIT_POS[i]));
        }
        return result;
        
    }
    private boolean _10A1(byte[] data,HashMap exMap) {
        
        // The reply array itself is kept; byte 1 is changed in place below.
        meterBytes = data;
        firstMeterByte = translateAlm(data[0]);
        int val;
        boolean isChanged = false;
        // Bit i of the translated byte is group i.
        for (int i=0; i<8; i++) {
            val = (((firstMeterByte) &(1<<i)) == 0) ? 0 : 1;
            if (meterStatus[i] != val) {
                meterStatus[i] = val;
                isChanged = true;
            }
        }
        int v = meterBytes[1];
        // Codes up to 10 map to 2, up to 15 to 1, anything higher to 0; getSetFreq does the
        // reverse as 20, 15, 10.
        v = getGetFreq(v);
        if (meterFreqVal != v) {
            meterFreqVal = v;
            isChanged = true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        // Meter timing is derived from the new refresh byte.
        updateRalmTiming();
        // Bit 7 of byte 1 is the dynamic flag.
        v = (((meterBytes[1]) &0x80) == 0) ? 0 : 1;
        if (dynamicAlmEnabled != v) {
            dynamicAlmEnabled = v;
            exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
            isChanged = true;
        }
        // With the flag set, bit 7 is cleared in the cached byte, so later messages that copy byte
        // 1 send it clear.
        if (dynamicAlmEnabled == 1)
            meterBytes[1] = (byte)(meterBytes[1]&(0x7f));
        // Saved only when something changed.
        if (isChanged) 
            saveAlmData();
        return true;
    }
    /**
     * Starts or stops both streams of a group and reports progress to the proxy before and after.
     */
    private void processAlmActivation(int idx,HashMap exMap) {
        if (meterStatus[idx] == 0) {
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Closing ALM In progress",Boolean.TRUE},null);
            closeTransmitter(idx*2);
            closeTransmitter(idx*2+1);
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Finished",Boolean.FALSE},null);
        } else {
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Starting ALM In progress",Boolean.TRUE},null);
            startTransmitter(idx*2);
            startTransmitter(idx*2+1);
            sendProxyMessage("ALM_DYNAMIC_STATE",new Object[] {"Starting ALM In progress",Boolean.FALSE},null);
        }
    }
    void closeTransmitter(int idx) {
		try {
		    // Channels without a transmitter are skipped; failures are logged.
		    if (transmitter[idx] != null) {
		    	transmitter[idx].stop();
		    	transmitter[idx].dispose();
		    	transmitter[idx] = null;
		        tramitterStarted[idx] = false;
		    }
		} catch (Exception ex) {
			log.error("startTransmuitter",ex);
		}
    }
    /**
     * Creates a new meter stream and transmitter for the channel from its audio token, so
     * getParamInfos must have run. A failure is logged and leaves the started flag false.
     */
    void startTransmitter(int idx) {
		try {
			meterStream[idx] = new MTAudioMeterDataStream(this);
			transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx],meterStream[idx]);
			transmitter[idx].init();
			transmitter[idx].start();
			tramitterStarted[idx] = true;
		} catch (Exception ex) {
			log.error("startTransmuitter",ex);
		}

    }
    private void updateRalmTiming() {
        updateRalmTiming(0);
        updateRalmTiming(1);
}
    /**
     * Example: refresh byte 20 gives 333 ms for a 60 Hz format and 400 ms otherwise.
     */
    private void updateRalmTiming(int input) {
        if (meterBytes != null) {
            if (is60Hz(input)) {	
                freqMillis[input] = (int)(meterBytes[1]*16.67);
            } else {
                freqMillis[input] = (int)(meterBytes[1]*20.0);
            }
        }
    }
    /**
     * Formats 0, 2, 4, 6 and 10 count as 60 Hz for meter timing.
     */
    private boolean is60Hz(int input) {
        return (workingFormat[input] == 0 ||
        workingFormat[input] == 2 || 
        workingFormat[input] == 4 ||
        workingFormat[input] == 6 ||
        workingFormat[input] == 10
        );
    }
    private void saveData() {
        // Nothing is written before all data is ready or while processPostInit restores saved
        // values.
        if (!allDataReady || prossPostInitInProgress) return;
        LatchUtilities.writePresistantData(
        		data.token, dataToSave);
    }
    private void activateMeter(int meterEn,int meterFr) {
        // Frequency choice 0..2 becomes card code 20, 15 or 10; other choices send nothing.
        if (meterFr < 0  || meterFr > 2) return;
        meterFr = getSetFreq(meterFr);
        byte[] msg = new byte[4];
        msg[0] = 16;
        msg[1] = -94;
        msg[2] = (byte)meterEn;
        msg[3] = (byte)meterFr;
        setCommand(4258, msg, "aMeter_E", false);
        
    }
    private int getSetFreq(int soft) {
        if (soft == 0)
            return 20;
        if (soft == 1)
            return 15;
        return 10;
    }
    private int getGetFreq(int hard) {
        if (hard <=10)
            return 2;
        if (hard <=15)
            return 1;
        return 0;
    }
    /**
     * Producer methods required by the interface; consumers are not kept here, because almData
     * feeds the meter streams directly.
     */
    public void addConsumer(MTRawDataConsumer mtrdc) {
    }
    public boolean isConsumer(MTRawDataConsumer mtrdc) {
        return false;
    }
    public void removeConsumer(MTRawDataConsumer mtrdc) {
    }
    private void setMeterEnabled_0(String type, Object val) {
        setMeterEnable(0,type,val);
    }
    private void setMeterEnabled_1(String type, Object val) {
        setMeterEnable(1,type,val);
    }
    private void setMeterEnabled_2(String type, Object val) {
     setMeterEnable(2,type,val);
    }
    private void setMeterEnabled_3(String type, Object val) {
        setMeterEnable(3,type,val);
    }


  private void setMeterEnabled_4(String type, Object val) {
    setMeterEnable(4, type, val);
  }
  private void setMeterEnabled_5(String type, Object val) {
    setMeterEnable(5, type, val);
  }
  private void setMeterEnabled_6(String type, Object val) {
    setMeterEnable(6, type, val);
  }
  private void setMeterEnabled_7(String type, Object val) {
    setMeterEnable(7, type, val);
  }
  private void setMeterEnabled_8(String type, Object val) {
    setMeterEnable(8, type, val);
  }
  private void setMeterEnabled_9(String type, Object val) {
    setMeterEnable(9, type, val);
  }
  private void setMeterEnabled_10(String type, Object val) {
    setMeterEnable(10, type, val);
  }
  private void setMeterEnabled_11(String type, Object val) {
    setMeterEnable(11, type, val);
  }
  private void setMeterEnabled_12(String type, Object val) {
    setMeterEnable(12, type, val);
  }
  private void setMeterEnabled_13(String type, Object val) {
    setMeterEnable(13, type, val);
  }
  private void setMeterEnabled_14(String type, Object val) {
    setMeterEnable(14, type, val);
  }
  private void setMeterEnabled_15(String type, Object val) {
    setMeterEnable(15, type, val);
  }
  /**
   * Channels come in groups of two (idx/2). Turning a channel on in an enabled group is allowed
   * while fewer than four channels are on and only changes local state. In a disabled group it is
   * allowed while fewer than two groups are on and also sends the group enable.
   */
  private void setMeterEnable(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           meterStatusUser[idx], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    int idxGrp = idx / 2;
    int i;
//v=1
    if (v == 1) {
      if (meterStatus[idxGrp] == 1) {
        int numActv = 0;
        for (int ii = 0; ii < meterStatusUser.length; ii++) {
          if (meterStatusUser[ii] == 1) {
            numActv++;
          }
        }
        // Four active channels is the limit.
        if (numActv >= 4) {
          return;
        }
        meterStatusUser[idx] = 1;
        startTransmitter(idx);
        notifyProxyAlm(idx);
        saveAlmData();
      }
      else {
        int numActv = 0;
        for (i = 0; i < meterStatus.length; i++) {
          if (meterStatus[i] == 1) {
            numActv++;
          }
        }
        // Two enabled groups is the limit.
        if (numActv >= 2) {
          return;
        }
        meterStatusUser[idx] = 1;
        startTransmitter(idx);
        notifyProxyAlm(idx);
        sendAlmMsg(idxGrp, 1);
      }
    }
    else { //v=0
      // The partner of a channel is its group neighbour: 5 pairs with 4, 4 with 5.
      int idxO = (idx % 2 == 0) ? (idx + 1) : (idx - 1);
      // The group stays enabled while the partner still has a stream; only the last channel off
      // disables it.
      if (meterStatusUser[idxO] == 1) {
        meterStatusUser[idx] = 0;
        closeTransmitter(idx);
        notifyProxyAlm(idx);
        saveAlmData();
      }
      else {
        meterStatusUser[idx] = 0;
        closeTransmitter(idx);
        notifyProxyAlm(idx);
        sendAlmMsg(idxGrp, 0);
      }
    }
  }
  /**
   * Sets the group bit in the translated byte, converts it back to card order with
   * ALM_BIT_POS_INV, and resends it with the cached refresh byte.
   */
  private void sendAlmMsg(int idx, int val) {
    byte x = DensiteByteParser.insertBitInByte(firstMeterByte, val, idx);
    byte nByte = 0;
    for (int i = 0; i < 8; i++) {
      int value = (x >> i) & 1;
      if (value == 1) {
        nByte |= (1 << ALM_BIT_POS_INV[i]);
      }
    }
    byte[] msg = new byte[4];
    msg[0] = 0x10;
    msg[1] = (byte) 0xA2;
    msg[2] = nByte;
    msg[3] = meterBytes[1];
    setCommand(0x10A2, msg, METER_ENABLED[idx], false);
  }
  private void notifyProxyAlm(int idx) {
    synchronized (ServiceStateTable) {
      ServiceStateTable.put(METER_ENABLED[idx],
                            ServiceConstants.
                            IntegerParams[meterStatusUser[idx]]);
    }
    notifyProxy();
  }
  private void setMeterFreq(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }

    // Choice 0..2 becomes code 20, 15 or 10; byte 0 of the cached reply is resent unchanged.
    v = getSetFreq(v);

    byte[] msg = new byte[4];
    msg[0] = 0x10;
    msg[1] = (byte) 0xA2;
    msg[2] = meterBytes[0];
    msg[3] = (byte) v;
    setCommand(0x10A2, msg, "aMeter_freq", false);
  }
  /**
   * Splits one meter frame into per-channel stream payloads. Byte 0 is translated to group order;
   * each set group contributes two channels. The 48 data bytes are shared between the channels;
   * each payload is a 4-byte header plus 5 bytes per 2 data bytes. The code expects one or two
   * enabled groups.
   */
  private void almData(byte[] m) {
    // Frames arriving before all data is ready are dropped.
    if (!allDataReady) {
      return;
    }
    m[0] = translateAlm(m[0]);
    int i, idx = 1, j;

    int extra = 4;

    //extrage canale
    int[] presence = {
        -1, -1, -1, -1};
    int[] freq = new int[4];
    int numberOfActiveStreams = 0;
    for (i = 0; i < 8; i++) { //toti bitii de pe prima pozitie
      if ( (m[0] & (1 << i)) != 0) { //exist alarma!!!pe acest canal
        presence[numberOfActiveStreams] = i * 2;
        // Groups 0..3 use input 1's period and groups 4..7 input 2's.
        freq[numberOfActiveStreams] = i < 4 ? freqMillis[0] : freqMillis[1];
        numberOfActiveStreams++;
        presence[numberOfActiveStreams] = i * 2 + 1;
        freq[numberOfActiveStreams] = i < 4 ? freqMillis[0] : freqMillis[1];
        numberOfActiveStreams++;
      }
    }

    // Example: two channels get 24 bytes each, giving 12 pairs and a payload of 12×2 + 6 + 4...
    // that is 24×2 + 12 + 4 = 64 bytes.
    int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
    int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 +
        extra;

    byte[][] contents = new byte[numberOfActiveStreams][msgLen];

    idx = 1;
    int msgIdx = extra;
    for (i = 0; i < numberOfBytesPerChannel; i += 2) {
      for (j = 0; j < numberOfActiveStreams; j++) {
        // Low six bits of each data byte go in as they are; the top two bits of both bytes are
        // packed into the fifth byte.
        contents[j][msgIdx] = (byte) (m[idx] & 0x3f);
        contents[j][msgIdx + 1] = (byte) (m[idx + 1] & 0x3f);
        contents[j][msgIdx + 2] = 0;
        contents[j][msgIdx + 3] = 0;
        contents[j][msgIdx + 4] = (byte) (( (m[idx] >> 4) & 0x0c) |
                                          ( (m[idx + 1] >> 6) & 0x03));
        idx += 2;
      }
      msgIdx += 5;
    }

    for (i = 0; i < numberOfActiveStreams; i++) {
      // Header: 0x80 with the pair count, the period in ms, then 0x98 and 0.
      contents[i][0] = (byte) (0x80 | (numberOfBytesPerChannel / 2));
      contents[i][1] = (byte) (freq[i]);
      contents[i][2] = (byte) (0x98);
      contents[i][3] = 0x00;
    }
    int idxContents = 0;
    // Payloads go only to channels whose transmitter has started.
    for (idx = 0; idx < presence.length; idx++) {
      if (presence[idx] != -1 && tramitterStarted[presence[idx]] &&
          contents.length > idxContents) {
        meterStream[presence[idx]].updateData(contents[idxContents], 0,
                                              contents[idxContents].length);
      }
      idxContents++;
    }
  }
  public JoinManager getJoinManager() {
    return joinManager;
  }
  public boolean isServiceInitialized() {
    return allDataReady;
  }
  private void processMSBStatus() {

    // Waits until both input statuses and the on-air input are known.
    if (inStatus[0] == -1 || inStatus[1] == -1 || selectInput == -1) {
      return;
    }
    // Reports whether the on-air input's status code is above 13, the range after the format
    // codes.
    msbAdapter.signalStatusChanged( (inStatus[selectInput] > 13) ? true : false);

  }
  public void setRelationListener(MSBRelationListener rtl) {
    msbAdapter.setRelationListener(rtl);
  }
  public String getToken() {
    return msbAdapter.getToken();
  }
  public MSBRelationData getMSBRelationData() {
    return msbAdapter.getMSBRelationData();
  }
  public MSBRelationCommand getMSBRelationCommand(HashMap map) {
    return msbAdapter.getMSBRelationCommand(map);
  }
  public HashMap setMSBRelationCommand(MSBRelationCommand command) {
    return msbAdapter.setMSBRelationCommand(command);
  }
  public boolean isPersistanceRequired() {
    return msbAdapter.isPersistanceRequired();
  }
  /**
   * The adapter writes its part before the inherited attributes.
   */
  protected boolean writeServiceAttributes(PersistentData state) {
    msbAdapter.writeServiceAttributes(state);
    return super.writeServiceAttributes(state);
  }
/////////////////GLOBAL ALARM//////////////////////////////////
  private boolean _1119(byte[] m, HashMap exMap) {
    // Alarm mode 0 or 1; a change refreshes input 2's alarms and the level summary.
    int tmp = checkRange(m[0], 0, 1);
    if (alarmMode != tmp) {
      alarmMode = tmp;
      exMap.put("dAlarmMode", ServiceConstants.IntegerParams[alarmMode]);
      processAlarmMode(exMap);
      checkInputGlobalAlarms(exMap);
      return true;
    }
    return false;
  }
  /**
   * Only input 2 depends on alarm mode, so only its alarms are refreshed.
   */
  private void processAlarmMode(HashMap exMap) {
    byte in = 1;
    for (int i = 0; i < inputAlarms.length; i++) {
      inputAlarms[i].updateStatus(in, exMap);
    }
  }
  private void setAlarmMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           alarmMode, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 0x11;
    msg[1] = 0x1A;
    msg[2] = (byte) v;
    setCommand(0x111A, msg, "dAlarmMode", false);
  }
  //////////////////////THUMBNAIL/////////////////////

  private boolean _1001(byte[] cmd, HashMap exMap) {
    thBytes = cmd;
    // Bit 7 of the rate byte is cleared before caching, so it never reaches the rate value.
    thBytes[3] = (byte) (thBytes[3] & 0x7f);

    // Applied only in state 101; otherwise the bytes are just cached.
    if (state == 101) {

      synchronized (thSync) {
        processThumbnailMessage(exMap);
        // A pending wait from activateThumbnail or a profile copy republishes every enabled slot
        // as on.
        if (waitThumbnailMessage) {
          waitThumbnailMessage = false;
          for (int i = 0; i < 4; i++) {
            if (enableCH[i] == 1) {
              exMap.put(TH_ENABLE[i], ServiceConstants.IntegerParams[1]);
            }
          }
        }
      }
      return true;
    }
    else {
      return false;
    }
  }
  private void processThumbnailMessage(HashMap exMap) {
    try {

      // Only the five-byte form is decoded; longer replies are ignored.
      if (thBytes.length > 5) {
        return;
      }
      int x;
      if (mainEnabled != thBytes[0]) {
        mainEnabled = thBytes[0];
        // Main enable 0 or 1 shows type 0; any other value shows type 1.
        x = (mainEnabled == 0 || mainEnabled == 1) ? 0 : 1;
        if (thumbnailType != x) {
          thumbnailType = x;
          exMap.put("vThumb_Type", ServiceConstants.IntegerParams[thumbnailType]);
        }
      }

      int val = (thBytes[4] & 0x01) == 0 ? 0 : 1;
      if (enabledSID[0] != val) {
        enabledSID[0] = val;
      }

      val = (thBytes[4] & 0x02) == 0 ? 0 : 1;
      if (enabledSID[1] != val) {
        enabledSID[1] = val;
      }

      if (format != thBytes[1]) {
        // A format change stops all streams first, except on the first report.
        if (format != -1) {
          stopAllThumnbnails();
        }
        format = thBytes[1];
        exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
      }

      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
      }

      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);

      }
      // Every slot is reconciled with the new configuration, then the settings are saved.
      for (int i = 0; i < 4; i++) {
        processThumbnailChannel(i, false, exMap);
      }
      saveThumbnailData();
    }
    catch (Exception eX) {
      log.error("_1001", eX);
    }
  }
  private void stopAllThumnbnails() {
    for (int i = 0; i < 4; i++) {
      try {
        if (mediaControls[i] != null) {
          mediaControls[i].setStarted(false);
        }
      }
      catch (Exception ex) {
        log.error("stopAllThumnbnails", ex);
      }
    }
  }
  private void saveThumbnailData() {
    if (allDataReady) {
      dataToSave.put("vThumb_M", new Integer(mainEnabled));
      dataToSave.put("vThumb_F", new Integer(format));
      dataToSave.put("vThumb_Q", new Integer(quality));
      dataToSave.put("vThumb_R", new Integer(rate));
      // Slot enables are packed one bit each; example enableCH {1,0,1,0} saves 5.
      dataToSave.put("THUMBNAIL_CH",
                     new Integer(enableCH[0] | (enableCH[1] << 1) |
                                 (enableCH[2] << 2) | (enableCH[3] << 3)));
      saveData();
    }
  }
  private void saveAlmData() {
    if (allDataReady) {
      dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xff));
      dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
      int x = 0, i;
      // Channel i's stream state goes to bit i of aMeter_AES.
      for (i = 0; i < 16; i++) {
        x |= (meterStatusUser[i] << i);
      }
      dataToSave.put("aMeter_AES", new Integer(x));
      saveData();
    }
  }
  /**
   * Restores saved thumbnails: slot mask bits go to enableCH, then the card's input mask b6, where
   * program adds the on-air input and preview the other. Example: mask 0b0100 with input 2 on air
   * gives b6 = 2.
   */
  private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q,
                                 int thumb_R, int thumb_Mask) {
    for (int i = 0; i < 4; i++) {
      enableCH[i] = (thumb_Mask & (1 << i)) == 0 ? 0 : 1;
    }
    int b6 = 0;
    if (enableCH[0] == 1) {
      b6 = 1;
    }
    if (enableCH[1] == 1) {
      b6 |= 2;
    }
    if (enableCH[2] == 1) {
      b6 |= (selectInput == 0 ? 1 : 2);
    }
    if (enableCH[3] == 1) {
      b6 |= (selectInput == 0 ? 2 : 1);
    }
    // The next reply republishes enabled slots.
    waitThumbnailMessage = true;
    byte[] msg = new byte[7];
    msg[0] = 0x10;
    msg[1] = 0x02;
    msg[2] = (byte) thumbEn;
    msg[3] = (byte) thumb_F;
    msg[4] = (byte) thumb_Q;
    msg[5] = (byte) thumb_R;
    msg[6] = (byte) b6;

    setCommand(0x1002, msg, "vThumb_M", false);
  }
  private void getJPEGHeader(int sid) {
    byte[] msg = new byte[3];
    msg[0] = 0x10;
    msg[1] = (byte) 0x03;
    // Stream id on the wire is the input plus one.
    msg[2] = (byte) (sid + 1);
    setCommand(0x1003, msg, "GET_HEADER" + sid, false);
  }
  private void setTh_Enable(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           thumbnailType, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Main enable is sent one higher than the chosen type.
    sendThMsg(0, "vThumb_Type", v + 1);
  }
  private void setTh_Format(String type, Object val) {
    // Format is fixed while the type is 1.
    if (thumbnailType == 1) {
      return;
    }
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           format, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(1, "vThumb_F", v);
  }
  private void setTh_Quality(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           quality, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(2, "vThumb_Q", v);
  }
  private void setTh_Rate(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           rate, 0, 11);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    sendThMsg(3, "vThumb_R", v);
  }
  /**
   * Copies the cached configuration and replaces one byte; when main enable is 2 the format byte
   * is forced to 1.
   */
  private void sendThMsg(int param, String key, int val) {
    byte[] msg = new byte[thBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x02;
    System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
    msg[2 + param] = (byte) val;
    if (msg[2] == 2) {
      msg[3] = 1;
    }
    setCommand(0x1002, msg, key, false);
  }
  private void setTh_EnableCH(int ch, String type, int v) {
    // Held under thSync so frames do not see half-changed slot state.
    synchronized (thSync) {
      v = DensiteByteParser.getNewIntVal(type, v, enableCH[ch], 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      // The slot flag is stored before processThumbnailChannel reads it.
      enableCH[ch] = v;
      processThumbnailChannel(ch, true, null);
    }
    synchronized (ServiceStateTable) {
      ServiceStateTable.put(TH_ENABLE[ch],
                            ServiceConstants.IntegerParams[v]);
    }
    notifyProxy();
  }
  private void setTh_EnableCH_0(String type, Object val) {
    setTh_EnableCH(0, type, ( (Integer) val).intValue());
  }
  private void setTh_EnableCH_1(String type, Object val) {
    setTh_EnableCH(1, type, ( (Integer) val).intValue());
  }
  private void setTh_EnableCH_2(String type, Object val) {
    setTh_EnableCH(2, type, ( (Integer) val).intValue());
  }
  private void setTh_EnableCH_3(String type, Object val) {
    setTh_EnableCH(3, type, ( (Integer) val).intValue());
  }
  private void processThumbnailChannel(int ch, boolean setCall, HashMap map) {
    try {
      if (setCall) {
        processThumbnailChannel_set(ch);
      }
      else {
        processThumbnailChannel_get(ch, map);
      }
    }
    catch (Exception ex) {
      log.error("processThumbnailChannel", ex);
    }
  }
  /**
   * Enabling starts the slot if the card already streams its source input, else asks the card to
   * stream it. Disabling an input slot keeps the card stream while program or preview still uses
   * that input. Disabling program or preview stops the card stream when the matching input slot is
   * off.
   */
  private void processThumbnailChannel_set(int ch) throws Exception {
    int in = findThSID(ch);
    if (enableCH[ch] == 1) {
      if (mainEnabled == 1 && enabledSID[in] == 1) {
        if (mediaControls[ch].setStarted(true)) {
          saveThumbnailData();
        }
      }
      else {
        activateInput(in, false);
      }
    }
    else {

      if (ch == 0 || ch == 1) {
        if ( (enableCH[2] == 1 && selectInput == in) ||
            (enableCH[3] == 1 && selectInput != in)) {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          stopInput(in);
        }
      }
      else if (ch == 2) {
        // Program's source is the on-air input; its stream is stopped only if input slot
        // selectInput is off.
        if (enableCH[selectInput] == 0) {
          stopInput(in);
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
      }
      else if (ch == 3) {
        // Preview's source is the other input; its stream is stopped only if that input slot is
        // off.
        if (enableCH[ (selectInput == 0) ? 1 : 0] == 0) {
          stopInput(in);
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
        else {
          mediaControls[ch].setStarted(false);
          saveThumbnailData();
        }
      }
    }
  }
  /**
   * Turns a slot off when thumbnails are off or, for an input slot, when the card does not stream
   * that input. Otherwise an enabled slot is started; when setStarted returns true the header
   * latch is reset and a new header is requested.
   */
  private void processThumbnailChannel_get(int ch, HashMap map) throws
      Exception {
    int in = findThSID(ch);
    if (mainEnabled < 1 ||
        (enabledSID[in] != 1 && (ch != 2 && ch != 3))) {
      enableCH[ch] = 0;
      mediaControls[ch].setStarted(false);
      synchronized (ServiceStateTable) {
        ServiceStateTable.put(TH_ENABLE[ch],
                              ServiceConstants.IntegerParams[0]);
      }
      notifyProxy();
    }
    else if (enableCH[ch] == 1) {
      if (mediaControls[ch].setStarted(true)) {
        header_W[in] = -1;
        getJPEGHeader(in);
      }
    }
  }


	private void processProgramPreviewStream(HashMap exMap){
		try {
			// Preview always shows the input that is not on air.
			final int prev = selectInput == 0 ? 1 : 0;
			
			// With different aspect ratios, program and preview are marked busy and reconfigured
			// on a pool thread, then marked ready again.
			if(aspectRatio[0] != aspectRatio[1]){
				if(enableCH[2] == 1)
					thBusyState[2] = 0;
				if(enableCH[3] == 1)
					thBusyState[3] = 0;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				
				ThreadPool.start(new Runnable() {
					public void run() {
						try {
							mediaControls[2].setAspectRatio(aspectRatio[selectInput]);
							mediaControls[3].setAspectRatio(aspectRatio[prev]);
	
							thBusyState[2] = 1;
							thBusyState[3] = 1;
							
							synchronized (ServiceStateTable) {
								ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
							}
							notifyProxy();
						} catch (Exception ex) {
							log.error("processProgramPreviewStream", ex);
						}
					}
				},"processProgramPreviewStream");
			}
			
			// When only one of program or preview is shown, the card must stream its source input;
			// the other input's stream is stopped when no input slot needs it.
			if((enableCH[2] != 1) || (enableCH[3] != 1)){
				if(enableCH[2] == 1){
					if(enabledSID[selectInput] == 0){
						activateInput(selectInput, (enableCH[0] == 0) && (enableCH[1] == 0));
					}
					else if((enableCH[0] == 0) && (enableCH[1] == 0)){
						stopInput(prev);
					}
				}
				else if(enableCH[3] == 1) {
					if(enabledSID[prev] == 0){
						activateInput(prev, (enableCH[0] == 0) && (enableCH[1] == 0));
					}
					else if((enableCH[0] == 0) && (enableCH[1] == 0)){
						stopInput(selectInput);
					}
				}
			}
		} catch (Exception ex) {
			log.error("processProgramPreviewStream",ex);
		}
	}
	/**
	 * Slots 0 and 1 are the inputs, 2 the on-air input, 3 the other one. Example: with input 2 on
	 * air, slot 2 gives 1 and slot 3 gives 0.
	 */
	private int findThSID(int ch){
		if (ch < 2)
			return ch;
		
		if (ch == 2)
			return selectInput;
		
		return selectInput == 0 ? 1 : 0;
	}
	private void activateInput(int in, final boolean stopOtherInput){
		byte[] msg = new byte[thBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x02;
		
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		
		// Byte 6 of the message is thBytes[4], the card's input mask; bit in is set.
		msg[6] = DensiteByteParser.insertBitInByte(msg[6], 1, in);
		if (stopOtherInput)
			msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in == 0 ? 1 : 0);
		
		// Main enable is turned on if it was off.
		if(msg[2] == 0)
			msg[2] = 1;
		
		setCommand(0x1002, msg, "activateInput" + in, false);
	}
	private void stopInput(int in){
		byte[] msg = new byte[thBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x02;
		
		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);
		
		// Clears only this input's bit, leaving the other input running.
		msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, in);
		
		setCommand(0x1002, msg, "stopInput" + in, false);
	}
	private void refreshAspectRatio(final int input, final HashMap exMap, boolean runInSeperateThread, final int selectedIn) throws Exception{
		// Aspect changes are applied only in state 101.
		if(state == 101){
			// Marks the input slot and the matching program or preview slot busy, does the work on
			// a pool thread, then marks them ready again.
			if (runInSeperateThread) {
				if(enableCH[input] == 1)
					thBusyState[input] = 0;
				if(selectedIn == input){
					if(enableCH[2] == 1)
						thBusyState[2] = 0;
				}
				else if(enableCH[3] == 1)
					thBusyState[3] = 0;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
	
				ThreadPool.start(new Runnable() {
					public void run() {
						try {
							refreshAspectRatio(input, selectedIn);
							
							if(enableCH[input] == 1)
								thBusyState[input] = 1;
							if(selectedIn == input){
								if(enableCH[2] == 1)
									thBusyState[2] = 1;
							}else if(enableCH[3] == 1)
								thBusyState[3] = 1;
							
							synchronized (ServiceStateTable) {
								ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
							}
							notifyProxy();
						} catch (Exception ex) {
							log.error("refreshAspectRatio",ex);
						}
					}
				},"refreshAspectRatio");
			} else {
				refreshAspectRatio(input, selectedIn);
			}
		}
	}
	/**
	 * Applies the input's aspect to its slot and to program or preview, whichever shows it now;
	 * the header latch is reset and a new header requested if the card streams the input.
	 */
	private void refreshAspectRatio(int input, int selectedIn) throws Exception{
		mediaControls[input].setAspectRatio(aspectRatio[input]);
		
		header_W[input]  = -1;
		if(enabledSID[input] == 1)
			getJPEGHeader(input);
		
		if(selectedIn == input)
			mediaControls[2].setAspectRatio(aspectRatio[input]);
		else
			mediaControls[3].setAspectRatio(aspectRatio[input]);
	}
	private boolean _1033(byte[] data, Map exMap){
		// Kept so setVideoProc can resend all unchanged bytes.
		videoProcBytes = data;
		
		// Gains are 16-bit values at bytes 0..5, shifted by 800 into the helper's 0..1600 range.
		MTParameter paramG = rgbSupport.getGGain(800 + DensiteByteParser.get2BytesVal(data[0], data[1]));
		if(paramG != null){
			exMap.put("vLuma", paramG);
			exMap.put("vYGain", paramG);
		}
		
		MTParameter paramB = rgbSupport.getBGain(800 + DensiteByteParser.get2BytesVal(data[2], data[3]));
		if(paramB != null)
			exMap.put("vBGain", paramB);
		
		MTParameter paramR = rgbSupport.getRGain(800 + DensiteByteParser.get2BytesVal(data[4], data[5]));
		if(paramR != null)
			exMap.put("vRGain", paramR);
		
		// Saturation depends on the B and R gains, so it is refreshed only when one of them
		// changed.
		if (paramB != null || paramR != null)
			processSat(exMap);
		
		processAll(exMap);

		// Hue is a 16-bit value at bytes 6..7, shifted by 180 into 0..360.
		int val = 180 + DensiteByteParser.get2BytesVal(data[6], data[7]);
		val = hueParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vHue", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		// Offsets are signed single bytes at 8..10, shifted by 100; example -20 becomes 80.
		val = 100 + data[8];
		val = gOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetG", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = 100 + data[9];
		val = bOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetB", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = 100 + data[10];
		val = rOffsetParameter.getParameterValue(val);
		if(val != Integer.MAX_VALUE)
			exMap.put("vOffsetR", new MTParameter(new Integer(val),
					1,
					true,
					1));
		
		val = data[11];
		// Gamma values outside 0..8 are ignored.
		if((val >= 0) && (val <= 8)){
			val = gammaCorrParameter.getParameterValue(val);
			if(val != Integer.MAX_VALUE)
				exMap.put("dGammaCorrection",new MTParameter(new Integer(val), 1, true, 1) );
		}
		
		// Byte 12 bit 0 is the video mode and bit 1 the gamut flag.
		val = data[12] & 1;
		if(videoMode != val){
			videoMode = val;

			exMap.put("vVideoMode", ServiceConstants.IntegerParams[videoMode]);
			
			// Mode 0 uses YCbCr labels, mode 1 RGB labels; Y gain, hue and chroma are usable only
			// in mode 0.
			changeParameterInfo(exMap, "vLuma_INFO", true, videoMode == 0 ? "Y Gain" : "G Gain");
			changeParameterInfo(exMap, "vBGain_INFO", true, videoMode == 0 ? "Cb Gain" : "B Gain");
			changeParameterInfo(exMap, "vRGain_INFO", true, videoMode == 0 ? "Cr Gain" : "R Gain");
			changeParameterInfo(exMap, "vOffsetG_INFO", true, videoMode == 0 ? "Black Offset" : "G Offset");
			changeParameterInfo(exMap, "vOffsetB_INFO", true, videoMode == 0 ? "Cb Offset" : "B Offset");
			changeParameterInfo(exMap, "vOffsetR_INFO", true, videoMode == 0 ? "Cr Offset" : "R Offset");
			
			changeParameterInfo(exMap, "vYGain_INFO", videoMode == 0, null);
			changeParameterInfo(exMap, "vHue_INFO", videoMode == 0, null);
			changeParameterInfo(exMap, "vChroma_INFO", videoMode == 0, null);	
			
			processHueInfo(exMap);
		}
 
		val = (data[12] >> 1) & 1;
		if(rgbGammut != val){
			rgbGammut = val;
			exMap.put("vRgbGammut", ServiceConstants.IntegerParams[rgbGammut]);
		}
		
		return true;
	}
	private void processHueInfo(Map exMap){
		if((selectInput == -1) || (videoMode == -1))
			return;
		
		// Hue is usable only in mode 0 and when the on-air input has the same aspect as format 0.
		changeParameterInfo(exMap, "vHue_INFO", (videoMode == 0) && (aspectRatio[selectInput] == ASPECT_RATIO[0]), null);
	}
	private void processSat(Map exMap){
		MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		
		if(param != null)
			exMap.put("vChroma_INFO", param);
		
		exMap.put("vChroma", rgbSupport.getSat());
	}
	private void processAll(Map exMap){
		MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if(param != null)
			exMap.put("vAllGain_INFO", param);
		
		exMap.put("vAllGain", rgbSupport.getAll());
	}
	private void setAllGain(String type, Object val){
		rgbSupport.setAll(type, val);
	}
	private void setLuma(String type, Object val){
		rgbSupport.setGGain(type, val);
	}
	private void setBGain(String type, Object val){
		rgbSupport.setBGain(type, val);
	}
	private void setRGain(String type, Object val){
		rgbSupport.setRGain(type, val);
	}
	private void setChroma(String type, Object val){
		rgbSupport.setSat(type, val);
	}
	private void setHue(String type, Object val){
		hueParameter.setParameterValue(type, (Integer)val);
	}
	private void setHue(int val){
		byte[] converted = null;
		// Subtracting 180 gives the signed card value; message index 8 is reply byte 6 because of
		// the two header bytes.
		converted = DensiteByteParser.set2BytesVal(val - 180);
		setVideoProc(converted, 8, "vHue");
	}
	private void setGOffset(String type, Object val){
		gOffsetParameter.setParameterValue(type, (Integer)val);
	}
	private void setBOffset(String type, Object val){
		bOffsetParameter.setParameterValue(type, (Integer)val);
	}
	private void setROffset(String type, Object val){
		rOffsetParameter.setParameterValue(type, (Integer)val);
	}
	/**
	 * Message index 10..12 is reply byte 8..10; subtracting 100 restores the signed offset.
	 */
	private void setOffset(int byteIdx, int val, String key){
		setVideoProc(new byte[]{(byte)(val - 100)}, byteIdx, key);
	}
	private void setVideoMode(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, videoMode, 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		// Index 14 is reply byte 12; the gamut bit is kept while the mode bit changes.
		setVideoProc(new byte[]{(byte)(v | (rgbGammut << 1))}, 14, "vVideoMode");
	}
	private void setGammaCorrection(String type, Object val){
		gammaCorrParameter.setParameterValue(type, (Integer)val);
	}
	private void setRgbGammut(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, rgbGammut, 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		// Keeps the mode bit while the gamut bit changes.
		setVideoProc(new byte[]{(byte)(videoMode | ( v << 1))}, 14, "vRgbGammut");
	}
	/**
	 * Called back by the gain helper with values in 0..1600; each is shifted back by 800 and the
	 * six bytes go to message index 2..7, reply bytes 0..5.
	 */
	public void setGBRValues(int g, int b, int r){
		byte[] msg = new byte[6];
		
		byte[] converted = DensiteByteParser.set2BytesVal(g - 800);
		
		msg[0] = converted[0];
		msg[1] = converted[1];
		
		converted = DensiteByteParser.set2BytesVal(b - 800);
		
		msg[2] = converted[0];
		msg[3] = converted[1];
		
		converted = DensiteByteParser.set2BytesVal(r - 800);
		
		msg[4] = converted[0];
		msg[5] = converted[1];
		
		setVideoProc(msg, 2, "vAllGain");
	}
	/**
	 * Message index equals reply index plus 2, so idxInitial values in the setters are reply
	 * offsets plus 2.
	 */
	private void setVideoProc(byte[] data, int idxInitial, String key){
		byte[] msg = new byte[videoProcBytes.length + 2];
		
		msg[0] = 0x10;
		msg[1] = 0x34;
		
		System.arraycopy(videoProcBytes, 0, msg, 2, videoProcBytes.length);
		System.arraycopy(data, 0, msg, idxInitial, data.length);
		
		setCommand(0x1034, msg, key, false);
	}
	private boolean _1202(byte[] data, Map exMap){
		// Full audio reply: 8 pairs of 4 bytes.
		if(data.length != 32)
			return false;
		
		for (int i = 0; i < 8; i++) {
			int stIdx = 4 * i;
			System.arraycopy(data, stIdx, audProcBytes[i], 0, 4);
		}
		
		for (int i = 0; i < 8; i++) {
			processAudioProc(i, exMap);
		}
		
		return true;
	}
	private boolean _1094(byte[] data, Map exMap){
		// Byte 0 must be a pair number 0..7, followed by the pair's 4 bytes.
		if((data[0] < 0) || (data[0] > 7))
			return false;

		System.arraycopy(data, 1, audProcBytes[data[0]], 0, 4);
		
		return processAudioProc(data[0], exMap);
	}
	/**
	 * Reads the two levels unsigned from bytes 0 and 2, publishes changed values, and when the
	 * lock becomes 1 records their difference. Example: levels 120 and 100 when locking give diff
	 * 20.
	 */
	private boolean processAudioProc(int pair, Map exMap){
		int[] idx = {pair * 2, pair * 2 + 1};
		
		byte[] pairBytes = audProcBytes[pair];
		int[] IDX = {0, 2};
		for (int i = 0; i < 2; i++) {
			int idxByte = IDX[i];
			int val = (pairBytes[idxByte] < 0) ?  256 + pairBytes[idxByte] : pairBytes[idxByte];
			
			val = param_AP_LVL[idx[i]].getParameterValue(val);
			
			if(val != Integer.MAX_VALUE)
				exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val),
						1,
						true,
						1));
			idxByte++;
		}
		
		// The lock flag is read from byte 3 only.
		int val = pairBytes[3] & 1;
		if(lock_val[pair] != val){
			lock_val[pair] = val;
			exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
			
			if(val == 1){
				diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
			}
		}
		
		return true;
	}
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}
	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}
	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}
	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}
	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}
	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}
	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}
	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	private void setLock(int ch, String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, lock_val[ch], 0, 1);
		
		if( v == Integer.MAX_VALUE)
			return;
		
		// Both lock bytes get the same value.
		audProcBytes[ch][1] = (byte)v;
		audProcBytes[ch][3] = (byte)v;
		
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}
	private void sendAudProcCommand(int pair, String key){
		byte[] msg = new byte[7];
		
		msg[0] = 0x10;
		msg[1] = (byte)0x95;
		msg[2] = (byte)pair;
		
		for (int i = 0; i < 4; i++) {
			msg[3 + i] = audProcBytes[pair][i];
		}
		
		setCommand(0x1095, msg, key, false);
	}
	/**
	 * Each channel names its pair partner, which is used for the lock limit.
	 */
	public void setLevel_0(String type, Object val) {
		sendLevel(0, 1, type, (Integer)val);
	}
	public void setLevel_1(String type, Object val) {
		sendLevel(1, 0, type, (Integer)val);
	}
	public void setLevel_2(String type, Object val) {
		sendLevel(2, 3, type, (Integer)val);
	}
	public void setLevel_3(String type, Object val) {
		sendLevel(3, 2, type, (Integer)val);
	}
	public void setLevel_4(String type, Object val) {
		sendLevel(4, 5, type, (Integer)val);
	}
	public void setLevel_5(String type, Object val) {
		sendLevel(5, 4, type, (Integer)val);
	}
	public void setLevel_6(String type, Object val) {
		sendLevel(6, 7, type, (Integer)val);
	}
	public void setLevel_7(String type, Object val) {
		sendLevel(7, 6, type, (Integer)val);
	}
	public void setLevel_8(String type, Object val) {
		sendLevel(8, 9, type, (Integer)val);
	}
	public void setLevel_9(String type, Object val) {
		sendLevel(9, 8, type, (Integer)val);
	}
	public void setLevel_10(String type, Object val) {
		sendLevel(10, 11, type, (Integer)val);
	}
	public void setLevel_11(String type, Object val) {
		sendLevel(11, 10, type, (Integer)val);
	}
	public void setLevel_12(String type, Object val) {
		sendLevel(12, 13, type, (Integer)val);
	}
	public void setLevel_13(String type, Object val) {
		sendLevel(13, 12, type, (Integer)val);
	}
	public void setLevel_14(String type, Object val) {
		sendLevel(14, 15, type, (Integer)val);
	}
	public void setLevel_15(String type, Object val) {
		sendLevel(15, 14, type, (Integer)val);
	}
	/**
	 * For a locked pair, limits an INC or DEC step so neither channel leaves min..max. Example:
	 * max 216, channels at 210 and 200, INC 10 gives 6.
	 */
	private int checkLockDependent(String type, int val, int idxLock,
			GenericControlParameterClass pChanged,
			GenericControlParameterClass pOther,
			int min, int max){
		int ret = val;
		
		if(lock_val[idxLock] == 1){
			if(type.equalsIgnoreCase("INC")){
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if(val > mx)
					ret = mx;
			}
			else if(type.equalsIgnoreCase("DEC")){
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue() - min);
				if(val > mn)
					ret = mn;
			}
		}
		
		return ret;
	}


	/**
	 * Callback method to set the overall audio level
	 * 
	 * @param ch
	 *            channel to compute
	 * @param oCh
	 *            the other channel
	 * @param type
	 *            parameter set type
	 * @param val
	 *            target value
	 */
	private void sendLevel(int ch, int oCh, String type, int val) {
		if (!type.equalsIgnoreCase("SET")) {
			val = checkLockDependent(type, val, ch/2, param_AP_LVL[ch],
					param_AP_LVL[oCh], 0, 216);
			// A step limited to 0 is dropped.
			if (val == 0)
				return;
		}
		param_AP_LVL[ch].setParameterValue(type, val);
	}
	/*******************************************************************
	 * Setters for Generic Control listeners
	 *******************************************************************/
	public void setParameterValue(GenericControlParameterClass source, int val) {
		// Finds which helper changed by identity and sends the matching card message, converting
		// back to card units.
		int idx = -1;
		// Audio procs levels
		for (int i = 0; i < param_AP_LVL.length; i++)
			if (param_AP_LVL[i] == source) {
				idx = i;
				break;
			}

		if (idx != -1) {
			setAudioProc_Level(idx, val);
			return;
		}

		// Procamp stuff

		if (hueParameter == source) {
			setHue(val);
			return;
		} else if (gOffsetParameter == source) {
			setOffset(10, val, "vOffsetG");
			return;
		} else if (bOffsetParameter == source) {
			setOffset(11, val, "vOffsetB");
			return;
		} else if (rOffsetParameter == source) {
			setOffset(12, val, "vOffsetR");
			return;
		} else if (gammaCorrParameter == source) {
			setVideoProc(new byte[] { (byte) val }, 13,
					"dGammaCorrection");
			return;
		}

		// Dynamic Proc limiter threshold
		for (int i = 0; i < dynaProcLimiterTh.length; i++) {
			if (dynaProcLimiterTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			// The card stores the limiter inverted: helper value 5 becomes byte 15.
			setDynaProcChannel(idx, 2, (byte) (20 - val),
					IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc compressor threshold
		for (int i = 0; i < dynaProcCompTh.length; i++) {
			if (dynaProcCompTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			// Compressor threshold is inverted from 60: helper 10 becomes byte 50.
			setDynaProcChannel(idx, 5, (byte) (60 - val),
					IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc expansor threshold
		for (int i = 0; i < dynaProcExpTh.length; i++) {
			if (dynaProcExpTh[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			// Expander threshold is sent as 80 minus the helper value; example 20 becomes 60.
			setDynaProcChannel(idx, 7, (byte) (80 - val),
					IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
			return;
		}

		// Dynamic Proc gain
		for (int i = 0; i < dynaProcDynaGain.length; i++) {
			if (dynaProcDynaGain[i] == source) {
				idx = i;
				break;
			}
		}
		if (idx != -1) {
			setDynaProcChannel(idx, 9, (byte) val,
					IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
			return;
		}
	}
	/**
	 * Sets the level of one audio channel. When its pair is locked, the other
	 * channel follows, keeping the level difference, and is clamped to 0..216.
	 * 
	 * @param ch
	 *            audio channel index
	 * @param val
	 *            value to set
	 */
	private void setAudioProc_Level(int ch, int val) {
		// Example with the pair locked and diff 20: setting the even channel to 10 makes the
		// partner -10, clamped to 0, so the even channel becomes 20.
		if (ch != -1) {
			int pair = ch / 2;
			if (lock_val[pair] == 1) {
				int oVal = 0;
				if (ch % 2 == 0) {
					oVal = val - diff_val[pair];

					if (oVal > 216) {
						oVal = 216;
						val = oVal + diff_val[pair];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal + diff_val[pair];
					}
					audProcBytes[pair][0] = (byte) val;
					audProcBytes[pair][2] = (byte) oVal;
				} else {
					oVal = val + diff_val[pair];

					if (oVal > 216) {
						oVal = 216;
						val = oVal - diff_val[pair];
					}
					if (oVal < 0) {
						oVal = 0;
						val = oVal - diff_val[pair];
					}

					audProcBytes[pair][2] = (byte) val;
					audProcBytes[pair][0] = (byte) oVal;
				}
			} else {
				// only 'this' channel set
				if (ch % 2 == 0)
					audProcBytes[pair][0] = (byte) val;
				else
					audProcBytes[pair][2] = (byte) val;
			}
			// Both levels of the pair go out in one message.
			sendAudProcCommand(pair, AUDIO_LVL_KEYS[ch]);
		}
	}
	private boolean _1501(byte[] msg, HashMap extras,
			boolean cardMessage) {
		// Channel numbers outside 0..15 are ignored.
		if (msg[0] < 0 || msg[0] > 0x0f)
			return true;

		// Time since the last major load; it decides whether masters are learned or copied.
		long timeGap = System.currentTimeMillis() - lastMajorLoadTime;
		// The reply array is cached and may be changed in place by the follow-ups below.
		dynaProcBytes[msg[0]] = msg;
		int val = msg[1] & 0x03;
		boolean modeModified = false;
		if (dynaProcMode[msg[0]] != val) {
			dynaProcMode[msg[0]] = val;
			modeModified = true;
			extras.put(IC_StringKeys.AUD_DYN_PROC_MODE[msg[0]],
					ServiceConstants.IntegerParams[val]);
			// check for master groups
			if (!allDataReady || timeGap < GAP_LOAD_TIME) {
				// During a load each group's master is the channel whose mode change came in, so
				// later channels copy from it.
				if (val == 2)
					idxMasterGroup1 = msg[0];
				if (val == 3)
					idxMasterGroup2 = msg[0];
			}
		}
		// bit 7 holds the bypass flag
		val = ((msg[1] & 0x80) == 0) ? 0 : 1;
		// Bit 7 of byte 1 is the bypass flag.
		if (dynaProcBypass[msg[0]] != val) {
			dynaProcBypass[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_BYPASS[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		// Limiter byte is inverted from 20 before the helper sees it.
		val = dynaProcLimiterTh[msg[0]].getParameterValue(20 - msg[2]);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = msg[3] & 0x03;
		if (dynaProcCompAttackTime[msg[0]] != val) {
			dynaProcCompAttackTime[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = msg[4] & 0x03;
		if (dynaProcCompRelTime[msg[0]] != val) {
			dynaProcCompRelTime[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		// Compressor threshold is inverted from 60 and clamped to 0..60.
		val = checkRange(60 - msg[5], 0, 60);
		val = dynaProcCompTh[msg[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		val = checkRange(msg[6], 0, 8);
		if (dynaProcCompRatio[msg[0]] != val) {
			dynaProcCompRatio[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		// Expander threshold is inverted from 80 and clamped to 0..80.
		val = checkRange(80 - msg[7], 0, 80);
		val = dynaProcExpTh[msg[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			extras.put(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}
		val = checkRange(msg[8], 0, 8);
		if (dynaProcExpRatio[msg[0]] != val) {
			dynaProcExpRatio[msg[0]] = val;
			extras.put(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[msg[0]],
					ServiceConstants.IntegerParams[val]);
		}

		val = dynaProcDynaGain[msg[0]].getParameterValue(msg[9]);
		// Negative gains are not published.
		if (val != Integer.MAX_VALUE && val >= 0)
			extras.put(IC_StringKeys.AUD_DYN_PROC_GAIN[msg[0]],
					ServiceConstants.IntegerParams[val]);

		extras.put("dAudioLimiterUpdate", ServiceConstants.IntegerParams[1]);

		// avoid looping messages for groups setting/initializing
		if (cardMessage && allDataReady && timeGap > GAP_LOAD_TIME) {
			// Follow-ups run only for card messages after all data is ready and outside the load
			// window; recursive calls pass false, so they never cascade further.
			if (dynaProcMode[msg[0]] == 0) {
				// one of the modes just changed so update its pair
				int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
				// For mode 0, a partner in mode 1 is refreshed with this channel's values.
				if (dynaProcMode[otherIndex] == 1) {
					msg[0] = (byte) otherIndex;
					// msg[0] now names the partner, so the same settings are decoded for it.
					_1501(msg, extras, false);
				}
				checkForGrpIndex();
			} else if (dynaProcMode[msg[0]] == 1) {
				// one of the modes just changed so update its pair
				int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
				// For mode 1 the partner always receives this channel's values.
				msg[0] = (byte) otherIndex;
				_1501(msg, extras, false);
				checkForGrpIndex();
			} // group 1 mode
			else if (dynaProcMode[msg[0]] == 2) {
				if (modeModified) {
					// channel is assuming group 1: need to check if LINK was
					// changed
					int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
					if (dynaProcMode[otherIndex] == 1) {
						// clear the link mode bits of the paired channel
						dynaProcBytes[otherIndex][1] &= 0xfc;
						// When this channel joins group 1 and its partner was in mode 1, the
						// partner's mode bits are cleared and it is decoded again.
						_1501(dynaProcBytes[otherIndex], extras,
								false);
					}
					if (idxMasterGroup1 == -1) {
						idxMasterGroup1 = msg[0];
					} else {
						// copy the group master settings to this channel
						System.arraycopy(dynaProcBytes[idxMasterGroup1], 1,
								dynaProcBytes[msg[0]], 1, msg.length - 1);
						// After copying every byte but the channel number from the master, the
						// channel is decoded with the master's settings.
						_1501(dynaProcBytes[msg[0]], extras,
								false);
					}
					checkForGrp2Index();
				} else {
					// it is not channel that has just changed but card is
					// populating master group - controls need populating
					for (int i = 0; i < 16; i++) {
						// A non-mode change on a group channel updates every channel of the group
						// with these values.
						if (dynaProcMode[i] == 2) {
							msg[0] = (byte) i;
							_1501(msg, extras, false);
						}
					}
				}
			} // group 2 mode
			else if (dynaProcMode[msg[0]] == 3) {
				if (modeModified) {
					// channel is assuming group 2: need to check if LINK was
					// changed
					int otherIndex = (msg[0] % 2 == 0) ? msg[0] + 1 : msg[0] - 1;
					if (dynaProcMode[otherIndex] == 1) {
						// clear the link mode bits of the paired channel
						dynaProcBytes[otherIndex][1] &= 0xfc;
						_1501(dynaProcBytes[otherIndex], extras,
								false);
					}
					if (idxMasterGroup2 == -1) {
						idxMasterGroup2 = msg[0];
					} else {
						// copy the group master settings to this channel
						System.arraycopy(dynaProcBytes[idxMasterGroup2], 1,
								dynaProcBytes[msg[0]], 1, msg.length - 1);
						_1501(dynaProcBytes[msg[0]], extras,
								false);
					}

					checkForGrp1Index();
				} else {
					// it is not channel that has just changed but card is
					// populating master group - controls need populating
					for (int i = 0; i < 16; i++) {
						if (dynaProcMode[i] == 3) {
							msg[0] = (byte) i;
							_1501(msg, extras, false);
						}
					}
				}
			}
			// When a group has no master, the highest channel in that mode becomes it.
			if (idxMasterGroup1 == -1)
				for (int i = 0; i < 16; i++)
					if (dynaProcMode[i] == 2)
						idxMasterGroup1 = i;
			if (idxMasterGroup2 == -1)
				for (int i = 0; i < 16; i++)
					if (dynaProcMode[i] == 3)
						idxMasterGroup2 = i;
		}
		return true;
	}
	private void checkForGrpIndex() {
		checkForGrp1Index();
		checkForGrp2Index();
	}
	/**
	 * Clears the master when it is no longer in mode 2.
	 */
	private void checkForGrp1Index() {
		for (int i = 0; i < 16; i++) {
			if (dynaProcMode[i] == 2 && idxMasterGroup1 == i)
				return;
		}
		idxMasterGroup1 = -1;
	}
	/**
	 * Clears the master when it is no longer in mode 3.
	 */
	private void checkForGrp2Index() {
		for (int i = 0; i < 16; i++) {
			if (dynaProcMode[i] == 3 && idxMasterGroup2 == i)
				return;
		}
		idxMasterGroup2 = -1;
	}
	private void initMajorLoad() {
		lastMajorLoadTime = System.currentTimeMillis();
	}
	public void setDynProcMode_0(String type, Object val) {
		setDynProcMode(0, type, val);
	}
	public void setDynProcMode_1(String type, Object val) {
		setDynProcMode(1, type, val);
	}
	public void setDynProcMode_2(String type, Object val) {
		setDynProcMode(2, type, val);
	}
	public void setDynProcMode_3(String type, Object val) {
		setDynProcMode(3, type, val);
	}
	public void setDynProcMode_4(String type, Object val) {
		setDynProcMode(4, type, val);
	}
	public void setDynProcMode_5(String type, Object val) {
		setDynProcMode(5, type, val);
	}
	public void setDynProcMode_6(String type, Object val) {
		setDynProcMode(6, type, val);
	}
	public void setDynProcMode_7(String type, Object val) {
		setDynProcMode(7, type, val);
	}
	public void setDynProcMode_8(String type, Object val) {
		setDynProcMode(8, type, val);
	}
	public void setDynProcMode_9(String type, Object val) {
		setDynProcMode(9, type, val);
	}
	public void setDynProcMode_10(String type, Object val) {
		setDynProcMode(10, type, val);
	}
	public void setDynProcMode_11(String type, Object val) {
		setDynProcMode(11, type, val);
	}
	public void setDynProcMode_12(String type, Object val) {
		setDynProcMode(12, type, val);
	}
	public void setDynProcMode_13(String type, Object val) {
		setDynProcMode(13, type, val);
	}
	public void setDynProcMode_14(String type, Object val) {
		setDynProcMode(14, type, val);
	}
	public void setDynProcMode_15(String type, Object val) {
		setDynProcMode(15, type, val);
	}
	private void setDynProcMode(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				dynaProcMode[ch], 0, 3);
		if (v == Integer.MAX_VALUE)
			return;
		// Mode shares byte 1 with the bypass flag in bit 7, so both go out together.
		setDynaProcChannel(ch, 1, (byte) ((dynaProcBypass[ch] << 7) | v),
				IC_StringKeys.AUD_DYN_PROC_MODE[ch]);
	}
	public void setDynProcBypass_0(String type, Object val) {
		setDynProcBypass(0, type, val);
	}
	public void setDynProcBypass_1(String type, Object val) {
		setDynProcBypass(1, type, val);
	}
	public void setDynProcBypass_2(String type, Object val) {
		setDynProcBypass(2, type, val);
	}
	public void setDynProcBypass_3(String type, Object val) {
		setDynProcBypass(3, type, val);
	}
	public void setDynProcBypass_4(String type, Object val) {
		setDynProcBypass(4, type, val);
	}
	public void setDynProcBypass_5(String type, Object val) {
		setDynProcBypass(5, type, val);
	}
	public void setDynProcBypass_6(String type, Object val) {
		setDynProcBypass(6, type, val);
	}
	public void setDynProcBypass_7(String type, Object val) {
		setDynProcBypass(7, type, val);
	}
	public void setDynProcBypass_8(String type, Object val) {
		setDynProcBypass(8, type, val);
	}
	public void setDynProcBypass_9(String type, Object val) {
		setDynProcBypass(9, type, val);
	}
	public void setDynProcBypass_10(String type, Object val) {
		setDynProcBypass(10, type, val);
	}
	public void setDynProcBypass_11(String type, Object val) {
		setDynProcBypass(11, type, val);
	}
	public void setDynProcBypass_12(String type, Object val) {
		setDynProcBypass(12, type, val);
	}
	public void setDynProcBypass_13(String type, Object val) {
		setDynProcBypass(13, type, val);
	}
	public void setDynProcBypass_14(String type, Object val) {
		setDynProcBypass(14, type, val);
	}
	public void setDynProcBypass_15(String type, Object val) {
		setDynProcBypass(15, type, val);
	}
	private void setDynProcBypass(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
				dynaProcBypass[ch], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		// Bypass is bit 7 of byte 1, next to the cached mode.
		setDynaProcChannel(ch, 1, (byte) ((v << 7) | dynaProcMode[ch]),
				IC_StringKeys.AUD_DYN_PROC_BYPASS[ch]);
	}
	public void setDynProcLimiterTh_0(String type, Object val) {
		dynaProcLimiterTh[0].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_1(String type, Object val) {
		dynaProcLimiterTh[1].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_2(String type, Object val) {
		dynaProcLimiterTh[2].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_3(String type, Object val) {
		dynaProcLimiterTh[3].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_4(String type, Object val) {
		dynaProcLimiterTh[4].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_5(String type, Object val) {
		dynaProcLimiterTh[5].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_6(String type, Object val) {
		dynaProcLimiterTh[6].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_7(String type, Object val) {
		dynaProcLimiterTh[7].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_8(String type, Object val) {
		dynaProcLimiterTh[8].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_9(String type, Object val) {
		dynaProcLimiterTh[9].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_10(String type, Object val) {
		dynaProcLimiterTh[10].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_11(String type, Object val) {
		dynaProcLimiterTh[11].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_12(String type, Object val) {
		dynaProcLimiterTh[12].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_13(String type, Object val) {
		dynaProcLimiterTh[13].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_14(String type, Object val) {
		dynaProcLimiterTh[14].setParameterValue(type, (Integer) val);
	}
	public void setDynProcLimiterTh_15(String type, Object val) {
		dynaProcLimiterTh[15].setParameterValue(type, (Integer) val);
	}
	public void setDynProcCompAttackTime_0(String type, Object val) {
		setDynProcCompAttackTime(0, type, val);
	}


	public void setDynProcCompAttackTime_1(String key, Object value) {
		setDynProcCompAttackTime(1, key, value);
	}
	public void setDynProcCompAttackTime_2(String key, Object value) {
		setDynProcCompAttackTime(2, key, value);
	}
	public void setDynProcCompAttackTime_3(String key, Object value) {
		setDynProcCompAttackTime(3, key, value);
	}
	public void setDynProcCompAttackTime_4(String key, Object value) {
		setDynProcCompAttackTime(4, key, value);
	}
	public void setDynProcCompAttackTime_5(String key, Object value) {
		setDynProcCompAttackTime(5, key, value);
	}
	public void setDynProcCompAttackTime_6(String key, Object value) {
		setDynProcCompAttackTime(6, key, value);
	}
	public void setDynProcCompAttackTime_7(String key, Object value) {
		setDynProcCompAttackTime(7, key, value);
	}
	public void setDynProcCompAttackTime_8(String key, Object value) {
		setDynProcCompAttackTime(8, key, value);
	}
	public void setDynProcCompAttackTime_9(String key, Object value) {
		setDynProcCompAttackTime(9, key, value);
	}
	public void setDynProcCompAttackTime_10(String key, Object value) {
		setDynProcCompAttackTime(10, key, value);
	}
	public void setDynProcCompAttackTime_11(String key, Object value) {
		setDynProcCompAttackTime(11, key, value);
	}
	public void setDynProcCompAttackTime_12(String key, Object value) {
		setDynProcCompAttackTime(12, key, value);
	}
	public void setDynProcCompAttackTime_13(String key, Object value) {
		setDynProcCompAttackTime(13, key, value);
	}
	public void setDynProcCompAttackTime_14(String key, Object value) {
		setDynProcCompAttackTime(14, key, value);
	}
	public void setDynProcCompAttackTime_15(String key, Object value) {
		setDynProcCompAttackTime(15, key, value);
	}
	private void setDynProcCompAttackTime(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompAttackTime[comp], 0, 3);
		if (val == Integer.MAX_VALUE)
			return;
		// Attack time goes to byte 3 of the channel's settings.
		setDynaProcChannel(comp, 3,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[comp]);
	}
	public void setDynProcCompReleaseTime_0(String key, Object value) {
		setDynProcCompReleaseTime(0, key, value);
	}
	public void setDynProcCompReleaseTime_1(String key, Object value) {
		setDynProcCompReleaseTime(1, key, value);
	}
	public void setDynProcCompReleaseTime_2(String key, Object value) {
		setDynProcCompReleaseTime(2, key, value);
	}
	public void setDynProcCompReleaseTime_3(String key, Object value) {
		setDynProcCompReleaseTime(3, key, value);
	}
	public void setDynProcCompReleaseTime_4(String key, Object value) {
		setDynProcCompReleaseTime(4, key, value);
	}
	public void setDynProcCompReleaseTime_5(String key, Object value) {
		setDynProcCompReleaseTime(5, key, value);
	}
	public void setDynProcCompReleaseTime_6(String key, Object value) {
		setDynProcCompReleaseTime(6, key, value);
	}
	public void setDynProcCompReleaseTime_7(String key, Object value) {
		setDynProcCompReleaseTime(7, key, value);
	}
	public void setDynProcCompReleaseTime_8(String key, Object value) {
		setDynProcCompReleaseTime(8, key, value);
	}
	public void setDynProcCompReleaseTime_9(String key, Object value) {
		setDynProcCompReleaseTime(9, key, value);
	}
	public void setDynProcCompReleaseTime_10(String key, Object value) {
		setDynProcCompReleaseTime(10, key, value);
	}
	public void setDynProcCompReleaseTime_11(String key, Object value) {
		setDynProcCompReleaseTime(11, key, value);
	}
	public void setDynProcCompReleaseTime_12(String key, Object value) {
		setDynProcCompReleaseTime(12, key, value);
	}
	public void setDynProcCompReleaseTime_13(String key, Object value) {
		setDynProcCompReleaseTime(13, key, value);
	}
	public void setDynProcCompReleaseTime_14(String key, Object value) {
		setDynProcCompReleaseTime(14, key, value);
	}
	public void setDynProcCompReleaseTime_15(String key, Object value) {
		setDynProcCompReleaseTime(15, key, value);
	}
	private void setDynProcCompReleaseTime(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompRelTime[comp], 0, 3);
		if (val == Integer.MAX_VALUE)
			return;
		setDynaProcChannel(comp, 4,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[comp]);
	}
	public void setDynProcCompTh_0(String key, Object value) {
		dynaProcCompTh[0].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_1(String key, Object value) {
		dynaProcCompTh[1].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_2(String key, Object value) {
		dynaProcCompTh[2].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_3(String key, Object value) {
		dynaProcCompTh[3].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_4(String key, Object value) {
		dynaProcCompTh[4].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_5(String key, Object value) {
		dynaProcCompTh[5].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_6(String key, Object value) {
		dynaProcCompTh[6].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_7(String key, Object value) {
		dynaProcCompTh[7].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_8(String key, Object value) {
		dynaProcCompTh[8].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_9(String key, Object value) {
		dynaProcCompTh[9].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_10(String key, Object value) {
		dynaProcCompTh[10].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_11(String key, Object value) {
		dynaProcCompTh[11].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_12(String key, Object value) {
		dynaProcCompTh[12].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_13(String key, Object value) {
		dynaProcCompTh[13].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_14(String key, Object value) {
		dynaProcCompTh[14].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompTh_15(String key, Object value) {
		dynaProcCompTh[15].setParameterValue(key, (Integer) value);
	}
	public void setDynProcCompRatio_0(String key, Object value) {
		setDynProcCompRatio(0, key, value);
	}
	public void setDynProcCompRatio_1(String key, Object value) {
		setDynProcCompRatio(1, key, value);
	}
	public void setDynProcCompRatio_2(String key, Object value) {
		setDynProcCompRatio(2, key, value);
	}
	public void setDynProcCompRatio_3(String key, Object value) {
		setDynProcCompRatio(3, key, value);
	}
	public void setDynProcCompRatio_4(String key, Object value) {
		setDynProcCompRatio(4, key, value);
	}
	public void setDynProcCompRatio_5(String key, Object value) {
		setDynProcCompRatio(5, key, value);
	}
	public void setDynProcCompRatio_6(String key, Object value) {
		setDynProcCompRatio(6, key, value);
	}
	public void setDynProcCompRatio_7(String key, Object value) {
		setDynProcCompRatio(7, key, value);
	}
	public void setDynProcCompRatio_8(String key, Object value) {
		setDynProcCompRatio(8, key, value);
	}
	public void setDynProcCompRatio_9(String key, Object value) {
		setDynProcCompRatio(9, key, value);
	}
	public void setDynProcCompRatio_10(String key, Object value) {
		setDynProcCompRatio(10, key, value);
	}
	public void setDynProcCompRatio_11(String key, Object value) {
		setDynProcCompRatio(11, key, value);
	}
	public void setDynProcCompRatio_12(String key, Object value) {
		setDynProcCompRatio(12, key, value);
	}
	public void setDynProcCompRatio_13(String key, Object value) {
		setDynProcCompRatio(13, key, value);
	}
	public void setDynProcCompRatio_14(String key, Object value) {
		setDynProcCompRatio(14, key, value);
	}
	public void setDynProcCompRatio_15(String key, Object value) {
		setDynProcCompRatio(15, key, value);
	}
	private void setDynProcCompRatio(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcCompRatio[comp], 0, 8);
		if (val == Integer.MAX_VALUE)
			return;
		// Compressor ratio goes to byte 6.
		setDynaProcChannel(comp, 6,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[comp]);
	}
	public void setDynProcExpTh_0(String key, Object value) {
		dynaProcExpTh[0].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_1(String key, Object value) {
		dynaProcExpTh[1].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_2(String key, Object value) {
		dynaProcExpTh[2].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_3(String key, Object value) {
		dynaProcExpTh[3].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_4(String key, Object value) {
		dynaProcExpTh[4].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_5(String key, Object value) {
		dynaProcExpTh[5].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_6(String key, Object value) {
		dynaProcExpTh[6].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_7(String key, Object value) {
		dynaProcExpTh[7].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_8(String key, Object value) {
		dynaProcExpTh[8].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_9(String key, Object value) {
		dynaProcExpTh[9].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_10(String key, Object value) {
		dynaProcExpTh[10].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_11(String key, Object value) {
		dynaProcExpTh[11].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_12(String key, Object value) {
		dynaProcExpTh[12].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_13(String key, Object value) {
		dynaProcExpTh[13].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_14(String key, Object value) {
		dynaProcExpTh[14].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpTh_15(String key, Object value) {
		dynaProcExpTh[15].setParameterValue(key, (Integer) value);
	}
	public void setDynProcExpRatio_0(String key, Object value) {
		setDynProcExpRatio(0, key, value);
	}
	public void setDynProcExpRatio_1(String key, Object value) {
		setDynProcExpRatio(1, key, value);
	}
	public void setDynProcExpRatio_2(String key, Object value) {
		setDynProcExpRatio(2, key, value);
	}
	public void setDynProcExpRatio_3(String key, Object value) {
		setDynProcExpRatio(3, key, value);
	}
	public void setDynProcExpRatio_4(String key, Object value) {
		setDynProcExpRatio(4, key, value);
	}
	public void setDynProcExpRatio_5(String key, Object value) {
		setDynProcExpRatio(5, key, value);
	}
	public void setDynProcExpRatio_6(String key, Object value) {
		setDynProcExpRatio(6, key, value);
	}
	public void setDynProcExpRatio_7(String key, Object value) {
		setDynProcExpRatio(7, key, value);
	}
	public void setDynProcExpRatio_8(String key, Object value) {
		setDynProcExpRatio(8, key, value);
	}
	public void setDynProcExpRatio_9(String key, Object value) {
		setDynProcExpRatio(9, key, value);
	}
	public void setDynProcExpRatio_10(String key, Object value) {
		setDynProcExpRatio(10, key, value);
	}
	public void setDynProcExpRatio_11(String key, Object value) {
		setDynProcExpRatio(11, key, value);
	}
	public void setDynProcExpRatio_12(String key, Object value) {
		setDynProcExpRatio(12, key, value);
	}
	public void setDynProcExpRatio_13(String key, Object value) {
		setDynProcExpRatio(13, key, value);
	}
	public void setDynProcExpRatio_14(String key, Object value) {
		setDynProcExpRatio(14, key, value);
	}
	public void setDynProcExpRatio_15(String key, Object value) {
		setDynProcExpRatio(15, key, value);
	}
	private void setDynProcExpRatio(int comp, String key, Object value) {
		// first convert value to type of action
		int val = DensiteByteParser.getNewIntVal(key, (Integer) value,
				dynaProcExpRatio[comp], 0, 8);
		if (val == Integer.MAX_VALUE)
			return;
		// Expander ratio goes to byte 8.
		setDynaProcChannel(comp, 8,
				(byte) val, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[comp]);
	}
	public void setDynaProcChannel(int comp, int byt, byte val, String key) {
		// With a cached reply one byte is patched and the whole channel resent; without one only a
		// read of the channel (0x1500) is requested, so the change itself is not sent.
		if (dynaProcBytes[comp] != null) {
			dynaProcBytes[comp][byt] = val;
			// send channel
			sendDynaProcMsg(comp, key);
		} else {
			// get channel
			byte[] msg = new byte[3];
			msg[0] = 21;
			msg[1] = 0;
			msg[2] = (byte) comp;
			setCommand(5376, msg, key, true);
		}
	}
	public void setDynProcGain_0(String key, Object value) {
		dynaProcDynaGain[0].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_1(String key, Object value) {
		dynaProcDynaGain[1].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_2(String key, Object value) {
		dynaProcDynaGain[2].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_3(String key, Object value) {
		dynaProcDynaGain[3].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_4(String key, Object value) {
		dynaProcDynaGain[4].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_5(String key, Object value) {
		dynaProcDynaGain[5].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_6(String key, Object value) {
		dynaProcDynaGain[6].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_7(String key, Object value) {
		dynaProcDynaGain[7].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_8(String key, Object value) {
		dynaProcDynaGain[8].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_9(String key, Object value) {
		dynaProcDynaGain[9].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_10(String key, Object value) {
		dynaProcDynaGain[10].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_11(String key, Object value) {
		dynaProcDynaGain[11].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_12(String key, Object value) {
		dynaProcDynaGain[12].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_13(String key, Object value) {
		dynaProcDynaGain[13].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_14(String key, Object value) {
		dynaProcDynaGain[14].setParameterValue(key, (Integer) value);
	}
	public void setDynProcGain_15(String key, Object value) {
		dynaProcDynaGain[15].setParameterValue(key, (Integer) value);
	}
	/**
	 * Twelve bytes: two header bytes, the channel number and the nine settings bytes 1..9.
	 */
	private void sendDynaProcMsg(int comp, String key) {
		byte[] msg = new byte[12];
		msg[0] = 21;
		msg[1] = 2;

		msg[2] = (byte) comp;
		// copy bytes p1-pn
		System.arraycopy(dynaProcBytes[comp], 1, msg, 3,
				dynaProcBytes[comp].length - 1);
		setCommand(5378, msg, key, false);
	}
	public void setStartDynamicALm(String key, Object value) {
		byte[] msg = new byte[meterBytes.length + 2];
		System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
		msg[0] = 16;
		msg[1] = -94;
		// Sets bit 7 of the refresh byte in the copy only; the cache is unchanged.
		msg[3] = (byte) (msg[3] | 0x80);
		setCommand(4162, msg, key, false);
	}
	private void processInputAlarm() {
		// Waits until the on-air input and service slate state are known.
		if (selectInput == -1 || slateEnabled == -1)
			return;
		// log alarm

		dispatchAlarm(csSelectedInput, slateEnabled == 1 ? "Service Slate"
				: selectInput == 0 ? LEX.GenericKeys[168]
						: LEX.GenericKeys[169]);
		// Failure slate active: both input alarms 1. Service slate on: slate 0 and both inputs 1.
		// Otherwise slate 1 and the on-air input 0.
		if (failureSlateSatus == 1) {
			dispatchAlarms(
					new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel },
					new int[] { 1, 1 });
		} else {
			if (slateEnabled == 1) {
				if (selectInput == 0) {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							0, 1, 1 });
				} else {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							0, 1, 1 });
				}
			} else {
				if (selectInput == 0) {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							1, 0, 1 });
				} else {
					dispatchAlarms(new ServiceAlarm2[] { logID_serviceSlate,
							logID_In1Sel, logID_In2Sel }, new int[] {
							1, 1, 0 });
				}
			}
		}
	}


	/**
	 * Card-wide alarm: always uses slot 0 and keys without an input prefix, and logs through
	 * logsID2[index - 27].
	 */
	class GlobalProbeAlarm extends BasicProbeAlarm {
		boolean disableInASIMode = false;

		GlobalProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		GlobalProbeAlarm(byte idxParam, boolean disableInASIMode) {
			super(idxParam);

			this.disableInASIMode = disableInASIMode;
		}

		/**
		 * Same decoding as the base class, but for slot 0 and unprefixed keys.
		 */
		boolean processAlarmMessage(byte in, byte value, Map map) {
			alarmMsgByte[0] = value;

			boolean ret = false;

			byte tmp = getLevel(value);

			if (level[0] != tmp) {
				level[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_LEVEL[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			tmp = (byte) (((value & (byte) 0x01) == 0) ? 0 : 1);

			if (enabled[0] != tmp) {
				enabled[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_E[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				updateStatus((byte) 0, map);

				ret = true;
			}

			tmp = getLed(value);

			if (led[0] != tmp) {
				led[0] = tmp;

				map.put(HCO1821_0066Interface.PARAMS_LED[idxParam],
						ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			return ret;
		}

		boolean processStatus(byte in, int st, Map map) {
			hardStatus[0] = st;

			return updateStatus(in, map);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			// In ASI mode an alarm built with true shows -1 when disabled and -2 otherwise; in
			// other cases -1 disabled, else the hardware bit.
			if (disableInASIMode && opMode == 1) {
				val = enabled[0] == 0 ? -1
						: -2;
			} else if (enabled[0] == 0) {
				val = -1;
			} else if (hardStatus[0] == 0) {
				val = 0;
			} else {
				val = 1;
			}

			if (status[0] != val) {
				status[0] = val;

				map.put(HCO1821_0066Interface.PARAMS_ST[idxParam],
						ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				// Index 31 has no log entry, but that alarm never reaches this method.
				dispatchAlarm(logsID2[idxParam - 27], val);

				return true;
			}

			return false;
		}
	}
	/**
	 * Video loss: status comes from the hardware bit only, ignoring enable and activation, and no
	 * log alarm is dispatched.
	 */
	class CarrierDetectProbeAlarm extends DurationProbeAlarm {
		CarrierDetectProbeAlarm(byte idxParam) {
			super(idxParam, true);
		}

		boolean updateStatus(byte in, Map map) {
			int val;

			if (serviceVersion < 200) {
				if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			} else {
				// On firmware 200+, input 2 in single-input mode shows -2.
				if (singleInputMode == 1 && in == 1) {
					val = -2;
				} else if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				return true;
			}

			return false;
		}
	}
	/**
	 * Stores the threshold per input in user steps. Freeze (index 6): 0x11 per step with 0x01 for
	 * 0, e.g. 0x33 gives 3. Black (index 5): 10 per step, e.g. 70 gives 7. Others publish the
	 * offset from the minimum, e.g. silence -60 gives 20.
	 */
	class ThresholdDurationProbeAlarm extends DurationProbeAlarm {
		int[] threshold = { Integer.MAX_VALUE, Integer.MAX_VALUE };

		int[] minMax;

		int grpDep = -1;

		ThresholdDurationProbeAlarm(byte idxParam, int[] minMax) {
			super(idxParam);

			this.minMax = minMax;
		}

		ThresholdDurationProbeAlarm(byte idxParam, int[] minMax, int grpDep) {
			this(idxParam, minMax);

			this.grpDep = grpDep;
		}

		boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			// Card values outside the alarm's range are ignored.
			if (tmp >= minMax[0] && tmp <= minMax[1]) {
				if (idxParam == 6) {
					// sent in steps of 0x11, with 0x01 standing for 0
					tmp = tmp == 0x01 ? 0x00 : (tmp / 0x11);

					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp]);

						return true;
					}
				} else if (idxParam == 5) {
					tmp /= 0x0A;

					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp]);

						return true;
					}
				} else {
					if (threshold[in] != tmp) {
						threshold[in] = tmp;

						map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_V[idxParam], ServiceConstants.IntegerParams[tmp - minMax[0]]);

						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Reverse of processThresholdMessage. Examples: freeze step 3 sends 0x33, black step 7
		 * sends 70, silence offset 20 sends -60.
		 */
		byte[] setAlarmThreshold(byte in, int thresh, String type) {
			int val;

			if (idxParam == 6) {
				val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, 15);

				if (val == Integer.MAX_VALUE) {
					return null;
				}

				return setBytes(val == 0 ? 0x01 : (0x11 * val));
			}

			if (idxParam == 5) {
				val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, (minMax[1] - minMax[0]) / 0x0A);

				if (val == Integer.MAX_VALUE) {
					return null;
				}

				return setBytes(0x0A * val);
			}

			val = DensiteByteParser.getNewIntVal(type, thresh, threshold[in], 0, (minMax[1] - minMax[0]));

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			return setBytes(val + minMax[0]);
		}

		boolean updateStatus(byte in, Map map) {
			return super.updateStatus(in, map);
		}
	}
	/**
	 * Duration per input. A 1-based alarm maps card 1..90 to 0..89 and keeps other values; a
	 * 0-based alarm accepts only 0..90. setAlarmDuration reverses this. When aesDep is set,
	 * updating this alarm also updates the four silence alarms of that group that have been
	 * reported.
	 */
	class DurationProbeAlarm extends BasicProbeAlarm {
		int[] duration = { -1, -1 };

		boolean _0Based = false;

		int aesDep = -1;

		DurationProbeAlarm(byte idxParam) {
			super(idxParam);
		}

		DurationProbeAlarm(byte idxParam, boolean _0Based) {
			super(idxParam);

			this._0Based = _0Based;
		}

		DurationProbeAlarm(byte idxParam, boolean _0Based, int aesDep) {
			this(idxParam, _0Based);

			this.aesDep = aesDep;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			if (_0Based == false) {
				if (tmp >= 1 && tmp <= 90) {
					tmp--;
				}
			} else {
				if (tmp < 0 || tmp > 90) {
					return false;
				}
			}

			if (duration[in] != tmp) {
				duration[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_D[idxParam], ServiceConstants.IntegerParams[tmp]);

				return true;
			}

			return false;
		}

		byte[] setAlarmDuration(byte in, int d, String type) {
			int val;

			if (_0Based == true) {
				val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 90);
			} else {
				val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 89);
			}

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			return setBytes(_0Based == true ? val : (val + 1));
		}

		boolean updateStatus(byte in, Map map) {
			boolean x = super.updateStatus(in, map);

			if (aesDep != -1) {
				for (int i = 0; i < 4; i++) {
					int idx = (aesDep * 0x04) + i;

					// Silence alarms still at -10 have not been reported and are skipped.
					if (alarmSilence[idx].status[in] == -10) {
						continue;
					}

					x = alarmSilence[idx].updateStatus(in, map) | x;
				}
			}

			return x;
		}
	}
	/**
	 * Timing shows -2 while there is a reference mismatch, no reference, the input is not timed
	 * (see isTimingDisabled) or clean switch is off; otherwise the base rules apply. It waits
	 * until the mismatch status and its own level are known.
	 */
	class TimingAlarm extends BasicProbeAlarm {
		boolean softDisabled = false;

		TimingAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			if (alarmRefMismatch.status[in] == -10 ||
					level[in] == -10) {
				return false;
			}

			boolean in1Dis = isTimingDisabled(0);

			boolean in2Dis = isTimingDisabled(1);

			if (alarmRefMismatch.status[in] == 1 ||
					alarmRefPresence.status[0] == 1 ||
					(in1Dis && in2Dis) ||
					(in1Dis && in == 0) ||
					(in2Dis && in == 1) ||
					csEnabled == 0) {
				if (status[in] != -2) {
					status[in] = -2;

					map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(-2)]);

					dispatchAlarm(logsID[in][idxParam], -2);

					return true;
				} else {
					return false;
				}
			} else {
				return super.updateStatus(in, map);
			}
		}
	}
	/**
	 * CRC: in ASI mode the raw hardware bit; in HD/SD the base rules without the CRC dependency,
	 * with input 2 using input 1's enable and hardStatus[1] in alarm mode 1. Every change is
	 * recorded in crcAlarmStatus, which other alarms of the input read.
	 */
	class VideoCRCAlarm extends BasicProbeAlarm {
		int[] duration = { -1, -1 };

		VideoCRCAlarm(byte idxParam) {
			super(idxParam);
		}

		boolean updateStatus(byte in, Map map) {
			int val = status[in];

			if (opMode == 1) {
				if (hardStatus[in] == 0) {
					val = 0;
				} else {
					val = 1;
				}
			} else {
				if (serviceVersion >= 200 && singleInputMode == 1 && in == 1) {
					val = -2;
				} else if (alarmMode == 1 && in != 0) {
					if (enabled[0] == 0) {
						val = -1;
					} else if (hardStatus[1] == 0 && !globalInputEnabled[in]) {
						val = -2;
					} else if (hardStatus[1] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					if (enabled[in] == 0) {
						val = -1;
					} else if (hardStatus[in] == 0 && !globalInputEnabled[in]) {
						val = -2;
					} else if (hardStatus[in] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				dispatchAlarm(logsID[in][idxParam], val);

				enableCRCAlarmDependence(in, val);

				return true;
			}

			return false;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			int tmp = getVal(b1, b0);

			// Durations 0..68 are used as they are.
			if (tmp >= 0 && tmp <= 68) {
				if (duration[in] != tmp) {
					duration[in] = tmp;

					map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_D[idxParam], ServiceConstants.IntegerParams[tmp]);

					return true;
				}
			}

			return false;
		}

		byte[] setAlarmDuration(byte in, int d, String type) {
			int val = DensiteByteParser.getNewIntVal(type, d, duration[in], 0, 68);

			if (val == Integer.MAX_VALUE) {
				return null;
			}

			return setBytes(val);
		}
	}
	/**
	 * Per-input state of one probe alarm. Status: -10 until known, -2 inactive, -1 disabled, 0
	 * clear, 1 active. Config byte: bit 0 enable, bits 1..2 level, bits 4..5 LED. The setters
	 * return the new byte, or Integer.MAX_VALUE when nothing should be sent.
	 */
	private class BasicProbeAlarm {
		byte idxParam;

		byte[] enabled = {-10, -10};

		byte[] led = {-10, -10};

		byte[] level = {-10, -10};

		byte[] alarmMsgByte = {0x00, 0x00};

		int[] status = {-10, -10};

		int[] hardStatus = {-10, -10};

		BasicProbeAlarm(byte idxParam) {
			this.idxParam = idxParam;
		}

		boolean processAlarmMessage(byte in, byte value, Map map) {
			// The raw byte is kept so the setters change only their own bits.
			alarmMsgByte[in] = value;

			boolean ret = false;

			byte tmp = getLevel(value);

			if (level[in] != tmp) {
				level[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LEVEL[idxParam], ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			tmp = (byte) (((value & (byte) 0x01) == 0) ? 0 : 1);

			if (enabled[in] != tmp) {
				enabled[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);

				// Enabling or disabling changes the status, so it is recomputed at once.
				updateStatus(in, map);

				ret = true;
			}

			tmp = getLed(value);

			if (led[in] != tmp) {
				led[in] = tmp;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);

				ret = true;
			}

			return ret;
		}

		boolean processDurationMessage(byte in, byte b1, byte b0, Map map) {
			return false;
		}

		boolean processThresholdMessage(byte in, byte b1, byte b0, Map map) {
			return false;
		}

		/**
		 * Level 1 sets bit 1 and level 2 bit 2. Example: cached byte 0x01 with level 2 gives 0x05.
		 */
		int setAlarmLevel(byte in, int nlevel, String type) {
			int val = DensiteByteParser.getNewIntVal(type, nlevel, level[in], 0, 2);

			if (val == Integer.MAX_VALUE) {
				return val;
			}

			int bit1 = val == 1 ? 1 : 0;

			int bit2 = val == 2 ? 1 : 0;

			byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in],
					bit1, 1);

			ret = DensiteByteParser.insertBitInByte(ret, bit2, 2);

			return ret;
		}

		int setAlarmEnabled(byte in, int en, String type) {
			int val = DensiteByteParser.getNewIntVal(type, en, enabled[in], 0, 1);

			if (val == Integer.MAX_VALUE) {
				return val;
			}

			// Only bit 0 changes; level and LED bits are kept.
			return DensiteByteParser.insertBitInByte(alarmMsgByte[in], val, 0);
		}

		/**
		 * LED 0..3 goes to bits 4..5: 1 and 3 set bit 4, 2 and 3 set bit 5. Example: LED 2 gives
		 * 0x20.
		 */
		int setAlarmLED(byte in, int val, String type) {
			val = DensiteByteParser.getNewIntVal(type, val, led[in], 0, 3);

			if (val == Integer.MAX_VALUE) {
				return val;
			}

			int bit4 = val == 0 || val == 2 ? 0 : 1;

			int bit5 = val > 1 ? 1 : 0;

			byte ret = DensiteByteParser.insertBitInByte(alarmMsgByte[in],
					bit4, 4);

			ret = DensiteByteParser.insertBitInByte(ret, bit5, 5);

			return ret;
		}

		byte[] setAlarmDuration(byte in, int duration, String type) {
			return null;
		}

		byte[] setAlarmThreshold(byte in, int duration, String type) {
			return null;
		}

		boolean processStatus(byte in, int st, Map map) {
			hardStatus[in] = st;

			return updateStatus(in, map);
		}

		/**
		 * In alarm mode 1, input 2 uses input 1's enable and hardStatus[1]. Order: inactive input
		 * gives -1 or -2, active CRC gives -2, disabled gives -1, then the hardware bit gives 0 or
		 * 1.
		 */
		boolean updateStatus(byte in, Map map) {
			int val;

			if (alarmMode == 1 && in != 0) {
				if (globalInputEnabled[in]) {
					if (crcAlarmStatus[in] == 1) {
						val = -2;
					} else if (enabled[0] == 0) {
						val = -1;
					} else if (hardStatus[1] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					val = enabled[0] == 0 ? -1
							: -2;
				}
			} else {
				if (globalInputEnabled[in]) {
					if (crcAlarmStatus[in] == 1) {
						val = -2;
					} else if (enabled[in] == 0) {
						val = -1;
					} else if (hardStatus[in] == 0) {
						val = 0;
					} else {
						val = 1;
					}
				} else {
					val = enabled[in] == 0 ? -1
							: -2;
				}
			}

			if (status[in] != val) {
				status[in] = val;

				map.put(INPUT_PREFIX[in] + HCO1821_0066Interface.PARAMS_ST[idxParam], ServiceConstants.IntegerParams[convertLogToStatus(val)]);

				// Slots 0 and 4 have no log entry, so those alarms only publish their status.
				if (logsID[in][idxParam] != null) {
					dispatchAlarm(logsID[in][idxParam], val);
				}

				return true;
			}

			return false;
		}
	}
	
}
