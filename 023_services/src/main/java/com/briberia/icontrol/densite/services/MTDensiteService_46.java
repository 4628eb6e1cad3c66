package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.lang.reflect.Method;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import java.util.Iterator;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.util.Map;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;

/**
 * MTDensiteService implementation for the DEC-1001_0046 Card
 */

public class MTDensiteService_46 extends MTDensiteCardService2 implements
                                                                                                                                                 DEC1001_0046Interface,
                                                                                                                                                 LumaChromaProcampListener,
                                                                                                                                                 GenericControlParameterListener,
																																																										MSBRelationInterface,
																				 Thumbnail_LineGrabber_Param_Listener,
																				 MillisCountTimerClient,
																				 MTRawDataProducer{

	static Logger                                 log                     = Logger.getLogger(MTDensiteService_46.class);

	/**
	 * Firmware with a major version above SUPPRTED_MAJOR gets the firmware warning panel in
	 * doExtraInit. Major 2 with a middle version above SUPPRTED_MIDDLE is still served but flagged
	 * deprecated, so firmware 2.1 gives serviceVersion 2 with deprecated true.
	 */
	private static final int                      SUPPRTED_MAJOR          = 2;
	private static final int                      SUPPRTED_MIDDLE         = 0;

	// Input formats
	private static final int                      IN_FORMAT_525           = 10;
	/**
	 * IN_FORMAT_525 and IN_FORMAT_625 are stored only in refFormatInUse, by checkRefFormatChanges.
	 * The remaining IN_FORMAT values describe the input signal.
	 */
	private static final int                      IN_FORMAT_625           = 11;
	/**
	 * Stored in inFormat_hard when the card reports -1 for the hardware format. It outranks every
	 * other condition when _1031 picks the status index, giving 7.
	 */
	private static final int                      IN_FORMAT_ABSENT        = 12;
	/**
	 * _1031 turns card format codes 0 to 5 into 13 to 18 (code + 13), so these six values cannot
	 * be confused with the -1 and -2 start values.
	 */
	private static final int                      IN_FORMAT_NTSC          = 13;
	private static final int                      IN_FORMAT_PAL           = 14;
	private static final int                      IN_FORMAT_PALM          = 15;
	private static final int                      IN_FORMAT_SECAM         = 16;
	private static final int                      IN_FORMAT_NTSC_BW       = 17;
	private static final int                      IN_FORMAT_PAL_BW        = 18;

	//-----------------------------------------------------------------------
	private static final int                      VBI_SEL_10_20           = 0;
	/**
	 * VBI line layouts. VBI_SEL_10_20 is used for 525-line inputs and offers ten line choices
	 * starting at label 10. VBI_SEL_6_22 offers all seventeen labels 6 to 22. The layout also
	 * decides how rcpLine maps into vbiLineVals.
	 */
	private static final int                      VBI_SEL_6_22            = 1;
	//-----------------------------------------------------------------------

	private static final String                   VID_GAINS               = "VID_GAINS";

	/**
	 * Source bus choice lists for the mixer selectors: A1 alone, A1 with a disabled second entry,
	 * or both entries enabled. checkAbusSelection_A and _B compare ch.choices against these arrays
	 * by reference, so each must stay a single shared instance.
	 */
	private static MTChoice[] abusSel_A1 = {
			new MTChoice(LEX.GenericKeys[119], null, true)
	};
	private static MTChoice[] abusSel_A1_2A = {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, false)
	};
	private static MTChoice[] abusSel_A1_A2 = {
			new MTChoice(LEX.GenericKeys[119], null, true),
			new MTChoice(LEX.GenericKeys[120], null, true)
	};
	/**
	 * Holds the labels "6" to "22", filled in the static block; index i is the label for VBI line
	 * slot i.
	 */
	private static String[]VBI_LINES = new String[17];

	/**
	 * Text for each input status index 0 to 8 computed in _1031 (msbStatus), sent to the format
	 * text alarm. The order must match the avStatusIn_INFO status list built in initStaticMap.
	 */
	static final String[]                         SIGNAL_STATUS           = {
			LEX.GenericKeys[47],
			LEX.GenericKeys[48],
			LEX.GenericKeys[49],
			LEX.GenericKeys[51],
			LEX.GenericKeys[130], LEX.GenericKeys[131],
			LEX.GenericKeys[200], LEX.GenericKeys[5], "Bad Format (Forced format Mismatch)" };     //$NON-NLS-1$

    // Parameter descriptions shared by all instances, keyed by "<name>_INFO"
    private static HashMap staticMap;

	static {
		// Labels start at 6, so VBI_LINES[4] is "10" and VBI_LINES[16] is "22".
		for (int i = 0; i < VBI_LINES.length; i++) {
			VBI_LINES[i] = String.valueOf(i + 6);
		}
		staticMap = new HashMap();
		// Each map is created before its init method fills it; swapping these pairs would make the
		// init methods put into null.
		initStaticMap();
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}

	////   Servers back status
	private int refInUse = -1;
  /**
   * refInUse is the index into the vRefType status list (0 to 8) chosen by checkRefFormatChanges.
   * refFormatInUse is IN_FORMAT_525 or IN_FORMAT_625 derived from it, -1 until then, and a change
   * forces a horizontal timing refresh.
   */
  private int refFormatInUse=-1;
  /**
   * External reference byte from the format status reply. -1 means none; any other value becomes
   * the reference index when origin 0 or 1 selects the external source. It starts at -2 so that a
   * first reply of -1 still counts as a change and triggers the reference and timing updates.
   */
  private int extRef=-2;
  /**
   * URS presence byte from the same reply; 0 means absent and anything else means present.
   */
  private int ursRef_presence=-1;
	/**
	 * Pedestal family of the current input: IN_FORMAT_NTSC (for IN_FORMAT_NTSC and
	 * IN_FORMAT_NTSC_BW), IN_FORMAT_PALM, or IN_FORMAT_PAL for every other format. It selects the
	 * pedestal slider range and the controller offset.
	 */
	private int pedestal_type = -1;
	/**
	 * Decoded input format (IN_FORMAT_NTSC to IN_FORMAT_PAL_BW) from byte 0 of the format status
	 * reply, -1 until the first reply. Timing ranges, pedestal, decoding filter and calibration
	 * all key off it.
	 */
	private int inputFormat = -1;
  /**
   * Hardware-detected format from byte 1, with -1 mapped to IN_FORMAT_ABSENT. The -2 start value
   * makes a first reply of any mapped code count as a change.
   */
  private int inFormat_hard=-2;
	/**
	 * True for 525-line inputs (IN_FORMAT_NTSC, IN_FORMAT_PALM, IN_FORMAT_NTSC_BW). _1031 sets it,
	 * and the VBI layout, timing maxima, meter period and CC/WSS switching use it.
	 */
	private boolean in525 = false;
  /**
   * Last pedestal reply; null until one arrives, and updatePedestalInfo refreshes the pedestal
   * value only once it is set.
   */
  private byte[] pedBytes;
	private int test_val = -1;
	/**
	 * Blanking mode 0 to 3; card values above 2 are read as 3, and setBlankingMode sends choice 3
	 * as 4.
	 */
	private int vbiMode_val = -1;
  /**
   * Tracks whether the line-select and line-value infos are enabled. It starts true so that a
   * first reply in a mode other than 3 disables them.
   */
  private boolean vbiLine_isActive=true;
	private int                                   vbiLineSel_val          = VBI_SEL_10_20;
  /**
   * Position of the selected line in the current line-select choice list, not a VBI slot; in the
   * 10_20 layout it is offset by 4 to reach vbiLineVals.
   */
  private int rcpLine=0;
  /**
   * Two-bit value (0 to 2) for each VBI line slot 0 to 16. The constructor fills it with -1 so
   * refreshRCPData can tell that no reply has arrived.
   */
  private int[] vbiLineVals=new int[17];
  /**
   * The five packed VBI bytes as last received or edited, two bits per slot: byte 4 carries slots
   * 0 to 3, byte 3 slots 4 to 7, byte 2 slots 8 to 11, byte 1 slots 12 to 15, and byte 0 slot 16.
   */
  private byte[] vbiProcbytes=new byte[5];
	/**
	 * Timing bytes as last received by _1119 or edited by a setter. sendTiming writes all five
	 * back, so changing one field resends the others with their cached values.
	 */
	private byte[] timingBytes = new byte[5];
	/**
	 * Frame delay 0 to 2, with larger card values capped. Only 0 allows the minimum-delay timing
	 * ranges.
	 */
	private int frameDelay_val = -1;
	/**
	 * Reference origin 0 to 3. In checkRefFormatChanges, 0 picks external, then URS, then input; 1
	 * forces external; 2 forces URS; 3 uses the input.
	 */
	private int refOrigin_val = -1;
	/**
	 * URS format. With a forced URS, 0 makes it unusable (index 8); otherwise getRef_URS gives
	 * index 2 for format 1 and 3 for anything else.
	 */
	private int ursFormat_val = -1;
	private int freezeMode_val = -1;
    /**
     * Selected user preset 0 to 4. Only setUserMode changes it, and it is sent as the preset byte
     * of load and save requests.
     */
    private int userMode = 0; 
	/**
	 * Audio group assigned to each of the two mux slots, 0 to 4, with card values above 4 read as
	 * 0. setMux refuses a non-zero group already held by the other slot.
	 */
	private int[] grp_embed = {-1, -1};
	/**
	 * Flags for the four audio tests, 0 or 1. They stay -1 until the first reply, which keeps
	 * processTest from running.
	 */
	private int[] audTest = {-1, -1, -1, -1};
	private int vWSS_CC_val = -1;	
	private int outFormat = -1;
	/**
	 * Video source type 0 to 2. Value 2 disables freeze choices 1 and 2 even when frame sync is
	 * present.
	 */
	private int opMode = -1;
	private int decodFilter = -1;
    /**
     * Rear type bits from the rear reply; -1 until then, and _1031 drops format replies while it
     * is -1. reinit resets it so that a restart waits for a fresh rear reply.
     */
    private int rearVal = -1;
	/**
	 * syncWait is only waited on, with a timeout, in waitAndSendNo and cancelCalibration. No code
	 * in this class notifies it, so those waits act as pauses of up to 1 and 2 seconds.
	 */
	@SuppressWarnings ("unused")
	private Object                                syncWait                = new Object();
	//// UI controllers
  private GenericControlParameterClass hueParameter;
  private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;
	/**
	 * One level controller per mixer, eight each for sources A and B. When a controller calls
	 * setParameterValue, the mixer number is found by searching these arrays for the same
	 * reference.
	 */
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
  private GenericControlParameterClass pedestalParameter;
	private GenericControlParameterClass		  lumaParameter;
	private GenericControlParameterClass		  chromaParameter;
  /**
   * Luma, chroma and combined gain helper, created in the constructor with this object as
   * listener. _1101 feeds it card values plus 800.
   */
  private LumaChromaProcampClass rgbSupport;
	/**
	 * Bit 0 of the option reply. The value 1 is required by the line grabber setters, activateLine
	 * and the line grabber profile copy.
	 */
	private int scopeOption_val = -1;
  /**
   * Bit 1 of the option reply, the frame sync option. While it is -1 (unknown), updateHTimingI and
   * the reference mismatch alarm do nothing.
   */
  private int fsOption_val=-1;
	/**
	 * Input status index 0 to 8 from _1031, the same index as SIGNAL_STATUS. Values up to 5 mean a
	 * detected format; setCalibration requires one, and processMSBStatus maps higher values to
	 * status 3.
	 */
	private int msbStatus = -1;
    /**
     * Thumbnail and line grabber helper used by the thumbnail setters, the stream replies and the
     * profile copies. stopCommand sets it to null.
     */
    Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	/**
	 * Fixed parameter that thumbnailStreamRestarted posts as vThumb_Restart.
	 */
	private MTParameter                           mtParam1                    = new MTParameter(new Integer(1), 1, true, 0x02);
	//MSB parameters
    MSBRelationListener msbRelationListener;
    MSBRelationData_SDI msbData;
    MSBRelationCommand_SDI msbCommand;
    /**
     * Becomes true once processDataToMSB has told the relation listener about this source.
     * processMSBStatus and writeServiceAttributes send updates only after that.
     */
    boolean msbNotificationReady = false;

	byte[][]                                      audProcBytes            = new byte[8][9];
	byte[]                                        noSignalByte;
	/**
	 * Ten bytes per audio channel: byte 4 holds the source A level and byte 7 the source B level.
	 */
	// AUDIO MIX:
	byte[][] audMixBytes = new byte[8][10];
	/**
	 * Last decoded mixer settings for each channel, -1 until the first mixer reply. _1150 reports
	 * only values that differ from these, and setMixParam passes them as the current value. _1150
	 * replaces each audMixBytes row with the raw reply array, and the setters edit that row in
	 * place before resending it.
	 */
	int[] mix_mode = {-1, -1, -1, -1, -1, -1, -1, -1};
	int[] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

	////  Sub alarms
  private DensiteGPISupportedAlarm logID_NoSignal;
  /**
   * The alarm objects are created in initAlarms, so they are null until doExtraInit runs. _111C
   * maps alarm indexes 0 to 5 onto six of them.
   */
  private DensiteGPISupportedAlarm logID_DetError;
  private DensiteGPISupportedAlarm logID_RefMismatch;
	private DensiteGPISupportedAlarm logID_NoRef;	
  private DensiteGPISupportedAlarm logID_Test;
	private StatusLogAlarm csTextAlarm;
  private StatusLogAlarm formatTextAlarm;
	private DensiteGPISupportedAlarm alarmCardSystem;
	// Alarm support:
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
	/**
	 * Audio bus presence alarms, raised with 1 when the matching bus bit in the presence reply is
	 * 0.
	 */
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];

	/**
	 * Calibration state shown as vCalibration. 0 is idle, 1 means running after a request was
	 * sent, 2 means setCalibration refused to start, and 3 or 4 is the result from _1191. Every
	 * non-zero state returns to 0 through cancelCalibration.
	 */
	private int calibVal = 0;
    private boolean isMySlot = true;
    /**
     * True only while a load, save or factory request is being posted, so getLoad_V reports 1. It
     * is cleared right after setCommand, so the later waitAndSendNo reports 0.
     */
    private boolean isLoaded;
    /**
     * Shared throttle for load, save and factory requests. If any of the three was accepted within
     * the last 1000 ms, the next one returns without acting.
     */
    private long lastLoadTime;
	/**
	 * Per meter index 0 to 3: the data stream fed by almData, its RTP transmitter, and whether
	 * that transmitter was started. processAlmActivation creates and disposes them as the meter
	 * enable bits change.
	 */
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = {false, false, false, false};
	/**
	 * Meter rate choice 0 to 2. _10A1 decodes it from the card rate byte: up to 6 gives 2, up to
	 * 10 gives 1, and larger gives 0.
	 */
	private int meterFreqVal = -1;
	private int[] meterStatus = {-1, -1, -1, -1};
	/**
	 * Meter period in milliseconds, derived by updateRalmTiming from the rate byte and written
	 * into byte 1 of every meter packet header.
	 */
	private int freqMillis;
    /**
     * Stream names for the four meters: the token plus _1_A to _4_A. They are set in
     * getParamInfos, so that method must have run before processAlmActivation names a stream.
     */
    private String[] audioTokens;
	/**
	 * Last meter reply: the enabled-meter bit mask, then the rate byte. setMeterEnable and
	 * setMeterFreq read from it, so a meter reply must have arrived before they are used.
	 */
	private byte[] meterBytes;
	/**
	 * Card system configuration 0 to 2, with values above 1 read as 2. It sets which audio buses
	 * are expected and, through srcSelType, which bus lists the selectors offer.
	 */
	private int cardSystem = -1;
	/**
	 * 0 when bus presence matches cardSystem, 1 otherwise; the same value is sent to the card
	 * system alarm.
	 */
	private int cardSystemStatus = -1;
	private int[] abusPres = {-1, -1};
	/**
	 * Combined test status 0 to 3 from processTest. It starts at 0, so a first result of 0 is not
	 * reported.
	 */
	private int globalTest;
	/**
	 * Copy of cardSystem used by the bus selector methods; it starts at 2, the layout with both
	 * buses.
	 */
	private int srcSelType = 2;
	/**
	 * Raw vertical timing last accepted by _1119, -1 before. updateHTimingI skips the
	 * minimum-delay decision until it is set.
	 */
	private int vtiming = -1;
    /**
     * 1 or 2 for supported firmware majors and -1 for unsupported ones. doExtraInit sets it; the
     * timing code, the command lists and setCardConfig test it.
     */
    private int serviceVersion = -1;
    private boolean deprecated = false;
	/**
	 * Horizontal timing offset in card units: 0 for full delay, or 1308, 1293 or 1242 for minimum
	 * delay. hTimingParameter works relative to it, so the offset is subtracted on read and added
	 * on write.
	 */
	private int minDelayMin = -1;
	/**
	 * Vertical timing offset (0, 1 or 2). It is subtracted from the raw value before display and
	 * added back by setVTiming on SET.
	 */
	private int minDelayVTiming = 0;
	
	/**
	 * Settings that saveData writes by key. doExtraInit seeds it from the stored file, so later
	 * writes keep keys this run did not change.
	 */
	private HashMap dataToSave = new HashMap();
    /**
     * True while processPostInit replays saved settings, so saveData does not write back the
     * values being restored.
     */
    private boolean prossPostInitInProgress;
    private static final String LINE_GRABBER_BYTE0 = "lgb0";
    private static final String LINE_GRABBER_BYTE1 = "lgb1";
    private static final String LINE_GRABBER_BYTE2 = "lgb2";
    
    /**
     * Profile read handshake. getProfileData sets waitForProfile and polls it; _0015 or _1136
     * store the reply in pData and clear the flag.
     */
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile; // first waits for acknowledge
    private Object waitWritingProfileObject = new Object();
	/**
	 * Set when a profile write saw no acknowledge within its wait. getParameter reports it as
	 * action code 106.
	 */
	private boolean writeProfileFailed;

	/**
	 * Maps a parameter key to its setter Method. The constructor fills it, and setParam reads it
	 * under the map's own lock.
	 */
	private HashMap serviceCommands = new HashMap();
    /**
     * Last alarm configuration reply for each alarm index 0 to 5. setLedLevel copies the first
     * three bytes of a row into the LED command.
     */
    private byte[][] alarmBytes = new byte[6][3];
    /**
     * Maps an alarm key to its row of alarmBytes; the indexes match the alarm choice in _111C.
     */
    private static HashMap mapAccessIndxAlarm;

	/**
	 * Binds parameter keys to setters, then creates the value controllers with the ranges that the
	 * replies and setters assume, each with this object as listener.
	 */
	public MTDensiteService_46() throws RemoteException {
		super();

		log.info("Service DEC-1001_46 Started");
		
        // One try covers every registration, so an exception stops the remaining keys from being
        // bound; setParam would then send those keys to its fallback chain.
        try{
            // Every bound setter must take (String type, Object value), the argument list that
            // setParam passes to Method.invoke.
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};
            
            registerHandler(serviceCommands, "vLuma", "setLuma", params);
            registerHandler(serviceCommands, "vChroma", "setChroma", params);
            registerHandler(serviceCommands, "vAllGain", "setAll", params);
            registerHandler(serviceCommands, "vHue", "setHue", params);
            registerHandler(serviceCommands, "vSetup", "setSetup", params);
            registerHandler(serviceCommands, "vTest", "setTest", params);
            registerHandler(serviceCommands, "vVBlankMode", "setBlankingMode", params);
            registerHandler(serviceCommands, "vVbiLineData", "setVBI_iControl", params);
            registerHandler(serviceCommands, "dCardSystemConfig", "setCardConfig", params);
            registerHandler(serviceCommands, "aMeter_freq", "setMeterFreq", params);
            registerHandler(serviceCommands, "aMeter_E_1", "setMeterEnable_1", params);
            registerHandler(serviceCommands, "aMeter_E_2", "setMeterEnable_2", params);
            registerHandler(serviceCommands, "aMeter_E_3", "setMeterEnable_3", params);
            registerHandler(serviceCommands, "aMeter_E_4", "setMeterEnable_4", params);
            registerHandler(serviceCommands, "vCalibration", "setCalibration", params);
            // Three keys share setWSS_CC, which sends one value; _1193 reports that value back
            // under all three keys.
            registerHandler(serviceCommands, "vWSSModeOut", "setWSS_CC", params);
            registerHandler(serviceCommands, "vCC", "setWSS_CC", params);
            registerHandler(serviceCommands, "vWssCC", "setWSS_CC", params);
            registerHandler(serviceCommands, "vDecodingFilter", "setDecodingFilter", params);
            registerHandler(serviceCommands, "vSourceType", "setSrcType", params);
            registerHandler(serviceCommands, "vFormatEncoderForced", "setOutputFormat", params);
    		registerHandler(serviceCommands, "dTakeStreamCtrl", "setControlSlot", params);

    		// Binds AUDIO_TEST_KEYS[i] to setAudTest_i, so the key order must match the order of
    		// the test bytes in setAudTest.
    		for (int i = 0; i < 4; i++){
    			registerHandler(serviceCommands, AUDIO_TEST_KEYS[i], "setAudTest_"+i, params);
    		}

    		registerHandler(serviceCommands, "aGrpToMux1", "setMux_0", params);
    		registerHandler(serviceCommands, "aGrpToMux2", "setMux_1", params);
    		registerHandler(serviceCommands, "vThumb_M", "setTH_E", params);
    		registerHandler(serviceCommands, "vThumb_F", "setTH_F", params);
    		registerHandler(serviceCommands, "vThumb_Q", "setTH_Q", params);
    		registerHandler(serviceCommands, "vThumb_R", "setTH_R", params);
    		registerHandler(serviceCommands, "vLineGrabberEnable", "setLG_E", params);
    		registerHandler(serviceCommands, "vLineGrabberLine", "setLG_L", params);
    		registerHandler(serviceCommands, "vLineGrabberRate", "setLG_R", params);
    		registerHandler(serviceCommands, "dSaveConfig", "saveConfig", params);
    		registerHandler(serviceCommands, "dLoadConfig", "loadConfig", params);
    		registerHandler(serviceCommands, "dUserMode", "setUserMode", params);
    		registerHandler(serviceCommands, "vFrzType", "setFreeze", params);
    		registerHandler(serviceCommands, "dUrsType", "setURS", params);
    		registerHandler(serviceCommands, "avRefOrigin", "setRefOrigin", params);
    		registerHandler(serviceCommands, "vFrameDelayTiming", "setFrameDelay", params);
    		registerHandler(serviceCommands, "vVTiming", "setVTiming", params);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }

		// -1 marks each VBI slot as not yet received.
		for (int i = 0; i < vbiLineVals.length; i++) {
			vbiLineVals[i] = -1;
		}

		// _1101 adds 800 to the signed card gains before passing them on, and setLumaChromaValues
		// subtracts 800 again. This matches the -800 to 800 gain sliders in getParamInfos.
		rgbSupport = new LumaChromaProcampClass(-800, 800);
		rgbSupport.setListener(this);

		lumaParameter = new GenericControlParameterClass(0, 1600, 100);
		lumaParameter.setListener(this);
		chromaParameter = new GenericControlParameterClass(0, 1600, 100);

		chromaParameter.setListener(this);

		// Hue is held as 0 to 80 while the slider shows -40 to 40. _1104 adds 40 to the card value
		// and setParameterValue subtracts it, so a card value of -15 is held as 25.
		hueParameter = new GenericControlParameterClass(0, 80, 10);
		hueParameter.setListener(this);

		// Black level is held as 0 to 128 against the -64 to 64 slider, with the same offset
		// handling in _1107 and setParameterValue.
		blackParameter = new GenericControlParameterClass(0, 128, 12);
		blackParameter.setListener(this);


		// Horizontal timing in card units relative to minDelayMin. updateHTimingI sets the maximum
		// to 1715 for 525 inputs and 1727 otherwise.
		hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
		hTimingParameter.setListener(this);

		// The vertical timing maximum starts at 524. updateVTimingI sets it to 524 or 624 and may
		// raise the minimum to 1 or 2.
		vTimingParameter = new GenericControlParameterClass(0, 524, 25);
		vTimingParameter.setListener(this);

		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			// Mixer levels 0 to 96 stand for -96 to 0 on the level sliders. _1150 adds 96 to the
			// signed card byte and setParameterValue subtracts 96.
			mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_aLevelParameters[i].setListener(this);

			mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_bLevelParameters[i].setListener(this);

		}


        // updatePedestalInfo sets the maximum to 30 or 134 when the input family changes.
        pedestalParameter = new GenericControlParameterClass(0, 30, 5);

        pedestalParameter.setListener(this);

        createServiceAlarmHandler();
	}

	/**
	 * Clears rearVal so that after a restart _1031 ignores format replies until the rear reply
	 * arrives again.
	 */
	protected void reinit(){
		rearVal = -1;
		super.reinit();
	}
	
	/**
	 * Tells the caller whether new firmware data needs a restart. It returns true when no version
	 * has been parsed yet, or when parseVersion now yields a different major than before, such as
	 * 1.x becoming 2.x.
	 */
	public boolean checkForRestart(){
		
		firmware_version = data.firmware_version;
		
		if(majorVersion == -1)
			return true;
		
		int oldMajor = majorVersion;
		parseVersion();
		showDebugMessage("::checkForRestart oldMajor " +oldMajor +" newMajor " +majorVersion);
		
		if(oldMajor != majorVersion)
			return true;

		return false;
	}

	// place to init a few extra vars if needed
	protected void doExtraInit(){
		initializeMSBParameters();
		// Five lookup entries; slot 2 is filled below once the firmware version is known.
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("DEC-1001");
		tmp[1] = new Comment("10 Bits Composite to SDI decoder");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("DEC1001", "Acme Broadcast Systems Ltd.", "Acme Broadcast Systems Ltd.",
			"2.00", "DEC1001", "0761-9800-306 [2.0.0]"+" (fw: "+firmware_version+")");
		this.entrys = tmp;
		
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(data.token, data.token+"_S");
		// Registers this object with MillisCountTimer. setCalibration starts counter 0 on it, and
		// timeout receives the expiry.
		MillisCountTimer.register(this, 1);
		
		parseVersion();
		
		// Major 0 is served as version 2, and majors 1 and 2 map to themselves. Any higher major
		// gets the firmware warning panel, serviceVersion -1 and no update processing.
		if (majorVersion == 0) {
			serviceVersion = 2;

			tmp[2] = new BasicServiceType("densite.DEC1001_46");
		}
		else if (SUPPRTED_MAJOR >= majorVersion) {

			if (majorVersion == 1) {
				serviceVersion = 1;
			}
			else if (majorVersion == 2) {
				serviceVersion = 2;
			}

			// The same major with a newer middle version, such as 2.1 against 2.0, is still served
			// but flagged through ddeprecatd in getParamInfos.
			if ((SUPPRTED_MAJOR==majorVersion) && SUPPRTED_MIDDLE<middleVersion) {
				deprecated = true;
			}

			tmp[2] = new BasicServiceType("densite.DEC1001_46");
		}
		else{
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// Loads the values stored for this card's token; a null result leaves dataToSave empty.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null){
			dataToSave.putAll(savedData);
		}
		
		// initAlarms creates the alarm objects that the reply handlers dispatch to; it runs before
		// init.
		initAlarms();
		init();
	}

	/**
	 * Stops every meter transmitter that is not known to be off, then detaches the listeners and
	 * drops the helpers. The fields set to null here must not be used after this call.
	 */
	protected void stopCommand(){
		super.stopCommand();
		try {
			for(int i = 0 ; i < 4 ; i++){
				if(meterStatus[i] != 0 && transmitter[i]!= null){
					transmitter[i].stop();
					transmitter[i].dispose();
					transmitter[i] = null;
				}
			}
		}
		catch (Exception e) {
		}

		// thumbnail cleanup
		lgth.close();
		rgbSupport.setListener(null);
		lumaParameter.setListener(null);
		chromaParameter.setListener(null);
		hueParameter.setListener(null);
		blackParameter.setListener(null);
		hTimingParameter.setListener(null);
		vTimingParameter.setListener(null);
		lgth = null;
		rgbSupport = null;
		lumaParameter = null;
		chromaParameter = null;
		hueParameter = null;
		blackParameter = null;
		hTimingParameter = null;
		vTimingParameter = null;

		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_aLevelParameters[i] = null;
			mix_bLevelParameters[i].setListener(null);
			mix_bLevelParameters[i] = null;
		}

		pedestalParameter.setListener(null);
		MillisCountTimer.unregister(this);

	}

	/**
	 * Returns null for unsupported firmware. Otherwise it returns two type-20 commands with
	 * opcodes 0x1002 and 0x1006; their first two message bytes repeat the opcode, as every message
	 * in this class does.
	 */
	protected MTDensiteCommand[] getInitialSetCommands(){
		if (serviceVersion == -1) {
			return null;
		}

		initialCommands = new MTDensiteCommand[2];
		int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[]{0x10, 0x02, 0x00, 0x01, 1, 0x05};
		initialCommands[idx].upcode= 0x1002;
		initialCommands[idx].commandType= 20;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();
		byte[] msg = new byte[5];
		msg[0] = 0x10;
		msg[1] = 0x06;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = 0x01;
		initialCommands[idx].message = msg;
		initialCommands[idx].upcode= 0x1006;
		initialCommands[idx].commandType= 20;
		idx++;

		return initialCommands;
	}

	/**
	 * Builds the commands whose replies first fill the cached state. Each entry is an opcode,
	 * sometimes followed by an index. Its answer arrives as opcode + 1 per getReceptionOpcode, and
	 * messageReceived routes that answer to the decoder of the same number, so {0x10, 0x30} is
	 * answered as 0x1031 and decoded by _1031.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion == -1) {
			return null;
		}

		// The rear entry comes first because _1031 drops format replies until the rear answer
		// (opcode 9, decoded by _0009) has set rearVal.
		ArrayList lst = new ArrayList();

    //pedestal type auto
	  lst.add(createCommand(new byte[] {0x00, 0x08}, 10));
		//flip off
	  lst.add(createCommand(new byte[] {0x01, 0x03}, 10));
    //input ref (hot swap)
	  lst.add(createCommand(new byte[] {0x10, (byte) 0xb0}, 10));
	  //extended format off
	  lst.add(createCommand(new byte[] {0x10, 0x00}, 10));
	  //video scope off
	  lst.add(createCommand(new byte[] {0x10, 0x04}, 10));
	  //format encoder default
	  lst.add(createCommand(new byte[] {0x10, 0x30}, 10));

	  // Format Encoder SDI Control
	  lst.add(createCommand(new byte[] {0x11, 0x00}, 10)); // SDI Operation Mode
	  // Answered as 0x1104 and decoded by _1104 into vHue.
	  lst.add(createCommand(new byte[] {0x11, 0x03}, 10)); // Video Standard
	  // Answered as 0x1107 and decoded by _1107 into vSetup.
	  lst.add(createCommand(new byte[] {0x11, 0x06}, 10)); // Destination Port
	  // Answered as 0x111F and decoded by _111F into vTest.
	  lst.add(createCommand(new byte[] {0x11, 0x1e}, 10)); // Encoder Source H-BLANK
	  // Answered as 0x1131 and decoded by _1131 into the blanking mode and the VBI line values.
	  lst.add(createCommand(new byte[] {0x11, 0x30}, 10)); // Encoder Source V BLANKING
	  // Answered as 0x1119 and decoded by _1119 into frame delay and vertical and horizontal
	  // timing.
	  lst.add(createCommand(new byte[] {0x11, 0x18}, 10)); // Encoder CS Mapped to HANC
	  // Answered as 0x1125 and decoded by _1125 into avRefOrigin.
	  lst.add(createCommand(new byte[] {0x11, 0x24}, 10)); // ignore HDTV Payload ID Errors
	  // Answered as 0x1128 and decoded by _1128 into dUrsType.
	  lst.add(createCommand(new byte[] {0x11, 0x27}, 10)); // Payload ID edit/check

	  // Answered as 0x1122, the freeze type decoded by _1122.
	  lst.add(createCommand(new byte[] {0x11, 0x21}, 10)); // HDTV Payload MAX In/Out ON
	  // Answered as 0x1144, the two mux group bytes decoded by _1144.
	  lst.add(createCommand(new byte[] {0x11, 0x43}, 10)); // Parity ON
	  // Answered as 0x114D, the four audio test flags decoded by _114D.
	  lst.add(createCommand(new byte[] {0x11, 0x4c}, 10)); // Video stuffing ON
    //// audio output for all channels
	  for (int i = 0; i < 8; i++) {
	    // Index i runs over the eight mixers; each answer arrives as 0x1150, and _1150 decodes
	    // mixer i.
	    lst.add(createCommand(new byte[] {0x11, 0x4F, (byte) i}, 10)); // Audio Group output ON
	  }

	  // Answered as 0x1161, the forced output format.
	  lst.add(createCommand(new byte[] {0x11, 0x60}, 10)); // HDTV Payload ID Removal OFF
	  // Answered as 0x1164, the source type.
	  lst.add(createCommand(new byte[] {0x11, 0x63}, 10)); // Audio Out Delayed Mux OFF
	  // Answered as 0x1167, the decoding filter.
	  lst.add(createCommand(new byte[] {0x11, 0x66}, 10)); // Video Delay Matching On
	  // Answered as 0x116D, the pedestal.
	  lst.add(createCommand(new byte[] {0x11, 0x6c}, 10)); // Empty Payload Removal On
	  // Answered as 0x1193, the WSS/CC value.
	  lst.add(createCommand(new byte[] {0x11, (byte) 0x92}, 10)); // Signal on output when no signal
    // On-Screen Display Clear
	  lst.add(createCommand(new byte[] {0x10, (byte) 0xa0}, 10));
	  //clear OSD Text
    lst.add(createCommand(new byte[] {0x11, (byte) 0x55}, 10));
    // auto sdi format
    lst.add(createCommand(new byte[] {0x11, (byte) 0x83}, 10)); // SDI standard selection

	  // Indexes 0 to 5; each answer arrives as 0x111C, and _111C stores alarm configuration row i.
	  for (int i = 0; i < 6; i++) {
	    lst.add(createCommand(new byte[] {0x11, 0x1B, (byte)i}, 10));
	  }

		MTDensiteCommand[] initializationCommands = new MTDensiteCommand[lst.size()];
		lst.toArray(initializationCommands);
		return initializationCommands;
	}




    /////////////////////////////////////////////////////////
    // Private STATIC Method
    /////////////////////////////////////////////////////////

    // Fills the shared map with the description of each parameter of the card.
    private static void initStaticMap()
    {

        // One array shared, not copied, by vTest and the four meter enable parameters.
        MTChoice[] OnOffChoice =
            {
            new MTChoice(LEX.GenericKeys[19], null, true),
            new MTChoice(LEX.GenericKeys[18], null, true)
        };
        MTStatusInfo stInfo = null;
        MTStatus[] status = null;
        MTChoiceInfo chInf = null;


        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);
        status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);
        status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);
        stInfo.status = status;
        // Throughout this class the second MTParameter argument matches the info type: 21 for
        // sliders, 22 for choices, 23 for status lists, 24 for text or integer info, 4 for the
        // audio URL array, and 1 for plain values.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));

        MTParamInfo stringInfo = new MTParamInfo("serialNumber");
        staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24,true,1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
        stInfo.status = status;
        staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23,true,1));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
        staticMap.put("vThumb_M_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
        staticMap.put("vThumb_F_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
        staticMap.put("vThumb_Q_INFO",
                      new MTParameter(chInf, 22, true, 2));

        // Refresh rate: "Fast", then 1 to 10 seconds
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        for (int i = 1; i < 11; i++)
        {
            chInf.choices[i] = new MTChoice(i + " sec"
                                            , null
                                            , true);

        }

        staticMap.put("vThumb_R_INFO",
                      new MTParameter(chInf, 22, true, 2));

        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);

        staticMap.put("rtspURL_Thumb_INFO",
                      new MTParameter(stringInfo, 24, true, 1));

        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);

        staticMap.put("rtspURL_LineGrabber_INFO",
                      new MTParameter(stringInfo, 24, true, 1));



        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        for (int i = 1; i < 11; i++)
        {
            chInf.choices[i] = new MTChoice(i + " sec"
                                            , null
                                            , true);

        }

        staticMap.put("vLineGrabberRate_INFO",
                      new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], 1);

        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);

        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);
        status[6] = new MTStatus(LEX.GenericKeys[200], LEX.GenericKeys_RCP[200], 3);
        status[7] = new MTStatus(LEX.GenericKeys[5], LEX.GenericKeys_RCP[5], 3);
        status[8] = new MTStatus("Bad Format (Forced format Mismatch)"
                , "BAD"
                , 3);


        stInfo.status = status;
        // Statuses follow the input status index from _1031: six hardware formats, then 6 on
        // reference mismatch, 7 when the input is absent, and 8 on bad format, the same order as
        // SIGNAL_STATUS.
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[95];
        status = new MTStatus[6];
        status[0] = new MTStatus(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], 1);
        status[1] = new MTStatus(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], 1);

        status[2] = new MTStatus(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], 1);
        status[3] = new MTStatus(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], 1);

        status[4] = new MTStatus(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], 1);
        status[5] = new MTStatus(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], 1);


        stInfo.status = status;
        // Indexed by the raw format byte 0 to 5 that _1031 reports as vFormatIn.
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        status = new MTStatus[9];
        status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1);
        status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1);

        status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1);
        status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1);

        status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0);
        status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0);
        status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
        status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
        status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0);
        stInfo.status = status;
        // Indexed by refInUse from checkRefFormatChanges. 2 and 3 come from the URS; 4 and 5 come
        // from the input by line count; 6 is the input used as fallback; 7 means a forced external
        // or URS source is missing; 8 means the input is absent or a forced URS has format 0.
        // Otherwise the external reference byte is the index.
        staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1));

        // Shown as -40 to 40; hueParameter holds the same value plus 40.
        MTSliderInfo slInfo = new MTSliderInfo("Hue", -40.0, 40.0, 1.0, 10, 0.0, "degrees");

        staticMap.put("vHue_INFO",
                      new MTParameter(slInfo, 21, true, 1));


        slInfo = new MTSliderInfo("Black Level", -64.0, 64.0, 1.0, 10, 0.0, "");

        staticMap.put("vSetup_INFO",
                      new MTParameter(slInfo, 21, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        chInf.choices = OnOffChoice;
        staticMap.put("vTest_INFO",
                      new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);

        // The choice index equals vbiMode_val 0 to 3, and only mode 3 enables the per-line VBI
        // parameters.
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
        staticMap.put("vVBlankMode_INFO",
                      new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        staticMap.put("dLocalConfig_INFO",
                      new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticMap.put("dLoadFactory_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

        // The choice index is userMode 0 to 4, the preset byte used by load and save.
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



        // Both audio groups to mux share the same choice list
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
        staticMap.put("aGrpToMux1_INFO", new MTParameter(chInf, 22, true, 2));
        // Both mux keys share one info object, so a change to it shows on both.
        staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[95];
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[47], LEX.GenericKeys_RCP[47], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[48], LEX.GenericKeys_RCP[48], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[49], LEX.GenericKeys_RCP[49], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[51], LEX.GenericKeys_RCP[51], true);
        chInf.choices[5] = new MTChoice(LEX.GenericKeys[130], LEX.GenericKeys_RCP[130], true);
        chInf.choices[6] = new MTChoice(LEX.GenericKeys[131], LEX.GenericKeys_RCP[131], true);
        // The choice index is outFormat 0 to 6, the byte that setOutputFormat sends.
        staticMap.put("vFormatEncoderForced_INFO", new MTParameter(chInf, 22, true, 2));


        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[134], LEX.GenericKeys_RCP[134], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[136], LEX.GenericKeys_RCP[136], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[135], LEX.GenericKeys_RCP[135], true);
        // The choice index is opMode 0 to 2, the byte that setSrcType sends.
        staticMap.put("vSourceType_INFO",
                      new MTParameter(chInf, 22, true, 2));

        ////////////////////  CARD SYSTEM

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
        // The choice index is cardSystem 0 to 2; setCardConfig sends choice 2 as 3 to version-1
        // firmware.
        staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        // The same status list is shared by both audio bus presence parameters
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = st;
        // dAbusA1Pres and dAbusA2Pres share this status array, indexed by the presence bit 0 or 1.
        staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        // Indexed by cardSystemStatus: 0 when bus presence matches the configuration, 1 when it
        // does not.
        staticMap.put("dCardSystemStatus_INFO",
                      new MTParameter(stInfo,
                                      23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        // Indexed by globalTest from processTest: 0 no test, 1 audio test only, 2 video test only,
        // 3 both.
        staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Calibration";
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[142], LEX.GenericKeys_RCP[142], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[145], LEX.GenericKeys_RCP[145], true);
        chInf.choices[2] = new MTChoice("Unable to Start", LEX.GenericKeys_RCP[5], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[143], LEX.GenericKeys_RCP[143], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[144], LEX.GenericKeys_RCP[144], true);
        // Indexed by calibVal 0 to 4; index 2 is the refused-start state that setCalibration sets.
        staticMap.put("vCalibration_INFO",
                      new MTParameter(chInf, 22, true, 2));

        final MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");

        staticMap.put("dTakeStreamCtrlSlot_INFO",
                      new MTParameter(
                slotNumberInfo, 24, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[239];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_1_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[240];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_2_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[241];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_3_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[242];
        chInf.choices = OnOffChoice;
        staticMap.put("aMeter_E_4_INFO",
                      new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[234];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
        // The choice index is meterFreqVal 0 to 2, sent to the card as rate bytes 14, 10 and 6.
        staticMap.put("aMeter_freq_INFO",
                      new MTParameter(chInf, 22, true, 2));
    }


    /**
     * Returns the shared static descriptions plus per-instance ones built fresh on every call, or
     * the firmware warning set when serviceVersion is -1. Handlers later fetch entries such as
     * vHTiming_INFO from parameters and edit them in place.
     */
    protected HashMap getParamInfos(){
    	if(serviceVersion == -1) return getFirwareWarningInfos();
		HashMap x = new HashMap();
		x.putAll(staticMap);
		
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18],null,0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19],null,1);
		
		MTChoiceInfo chInf;
		MTSliderInfo slInfo;
		// Looks up the local address for the RTSP URLs. Any exception skips all three URL entries
		// and leaves audioTokens unset.
		try{
		String rtspStr =InetAddress.getLocalHost().getHostAddress();
		x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token,1,true,1));
		x.put("rtspURL_LineGrabber",new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S",1,true,1));
		
		audioTokens=new String[]{data.token+"_1_A",data.token+"_2_A",data.token+"_3_A",data.token+"_4_A"};
		
		String ALM_RTSP[]={ "rtsp://"+rtspStr+"/"+audioTokens[0],
							"rtsp://"+rtspStr+"/"+audioTokens[1],
							"rtsp://"+rtspStr+"/"+audioTokens[2],
							"rtsp://"+rtspStr+"/"+audioTokens[3]};
		x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));
		}
		catch (Exception e){}
		
		//vLineGrabberLine_INFO
		slInfo = new MTSliderInfo("Line",1.0,525.0,1.0,10,1.0,"");
		// The line slider maximum starts at 525; setMaxLine changes it later.
		x.put("vLineGrabberLine_INFO",new MTParameter(slInfo,21,true,1));
		x.put("vLineGrabberLine",new MTParameter(new Integer(0),1,true,2));
		//vLineGrabberEnable_INFO
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[61];
		chInf.choices = onOffChoice;
		x.put("vLineGrabberEnable_INFO",new MTParameter(chInf,22,true,2));
		//vLuma_INFO
		slInfo = new MTSliderInfo("Luminance",-800.0,800.0,1.0,25,0.0,"");
		// The gain sliders run from -800 to 800, the signed card values that _1101 receives.
		x.put("vLuma_INFO",new MTParameter(slInfo,21,true,1));
		//vChroma_INFO
		slInfo = new MTSliderInfo("Chrominance",-800.0,800.0,1.0,25,0.0,"");
		x.put("vChroma_INFO",new MTParameter(slInfo,21,true,1));
		//vAllGain_INFO
		slInfo = new MTSliderInfo("All Gain",-800.0,800.0,1.0,25,0.0,"");
		x.put("vAllGain_INFO",new MTParameter(slInfo,21,true,1));		
		//vHTiming 
		slInfo = new MTSliderInfo(LEX.GenericTitles[53],0.0,63.51851851851852,1/27.0,25,0.0,LEX.GenericUnits[2]);
		// Horizontal timing is shown in steps of 1/27: the maximum 63.5185 is 1715 card units
		// divided by 27. updateHTimingI rewrites min and max as card units over 27, so 1727/27 =
		// 63.96 for non-525 inputs.
		x.put("vHTiming_INFO",new MTParameter(slInfo,21,true,1));
		//vFrameDelayTiming_INFO
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[51];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[71],LEX.GenericKeys_RCP[71],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[72],LEX.GenericKeys_RCP[72],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[73],LEX.GenericKeys_RCP[73],true);
		x.put("vFrameDelayTiming_INFO",new MTParameter(chInf,22,true,2));
		//vVTiming
		slInfo = new MTSliderInfo(LEX.GenericTitles[52],0.0,524.0,1.0,15,0.0,LEX.GenericUnits[7]);
		x.put("vVTiming_INFO",new MTParameter(slInfo,21,true,1));		
		//dRCP_LineSelect_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		// Starts in the 525 layout, ten labels from VBI_LINES[4]; updateVbiLinesData swaps in the
		// other layout.
		chInf.choices = new MTChoice[10];
		for(int i=0;i<chInf.choices.length;i++){
			chInf.choices[i] = new MTChoice(VBI_LINES[4+i],null,true);
		}
		x.put("dRCP_LineSelect_INFO",new MTParameter(chInf,22,true,2));
		//vRcpVBI_Val_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		// The choice index is the two-bit VBI value 0 to 2 of the selected line.
		chInf.choices = new MTChoice[3];
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],LEX.GenericKeys_RCP[62],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],LEX.GenericKeys_RCP[64],true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],LEX.GenericKeys_RCP[63],true);
		x.put("vRcpVBI_Val_INFO",new MTParameter(chInf,22,true,2));
		
		//vWssCC_INFO
		chInf = new MTChoiceInfo();
		// _1031 renames this to "CC" or "WSS" on each change between 525 and non-525 input.
		chInf.name="CC";
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vWssCC_INFO",new MTParameter(chInf,22,true,2));	
		//vCC_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vCC_INFO",new MTParameter(chInf,22,true,2));
		//vWSSModeOut_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null, true);		
		x.put("vWSSModeOut_INFO",new MTParameter(chInf,22,true,2));	
		//avRefOrigin_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		x.put("avRefOrigin_INFO",new MTParameter(chInf,22,true,2));
		//dUrsType_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null, true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[79],LEX.GenericKeys_RCP[79],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[80],LEX.GenericKeys_RCP[80],true);		
		x.put("dUrsType_INFO",new MTParameter(chInf,22,true,2));
		//vFrzType_INFO
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[57];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);		
		x.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));	
		
		// These button-style parameters start at 0; the load and save actions post 1 and later 0
		// again.
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));	
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
		x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));
		//audio test keys
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[80];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[0],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[81];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[1],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.choices = onOffChoice;
		chInf.name=LEX.GenericTitles[82];
		x.put(AUDIO_TEST_KEYS_I[2],new MTParameter(chInf,22,true,2));
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[83];
		chInf.choices = onOffChoice;
		x.put(AUDIO_TEST_KEYS_I[3],new MTParameter(chInf,22,true,2));
		
		
		//audio operation mode, shared by all channels
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[84];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
		// One parameter object is stored under all eight operation-mode keys.
		MTParameter paramAudioMode = new MTParameter(chInf,22,true,2);
		
		MTChoice[] channelSel = new MTChoice[8];
		channelSel[0]=new MTChoice(LEX.GenericKeys[122],LEX.GenericKeys_RCP[122],true);
		channelSel[1]=new MTChoice(LEX.GenericKeys[123],LEX.GenericKeys_RCP[123],true);
		channelSel[2]=new MTChoice(LEX.GenericKeys[124],LEX.GenericKeys_RCP[124],true);
		channelSel[3]=new MTChoice(LEX.GenericKeys[125],LEX.GenericKeys_RCP[125],true);
		channelSel[4]=new MTChoice(LEX.GenericKeys[126],LEX.GenericKeys_RCP[126],true);
		channelSel[5]=new MTChoice(LEX.GenericKeys[127],LEX.GenericKeys_RCP[127],true);
		channelSel[6]=new MTChoice(LEX.GenericKeys[128],LEX.GenericKeys_RCP[128],true);
		channelSel[7]=new MTChoice(LEX.GenericKeys[129],LEX.GenericKeys_RCP[129],true);
		
		
		//per-channel audio routing
		for (int i=0;i<8;i++){
			// For each mixer i: bus and channel selectors for sources A and B and two level
			// sliders. updateMixDependents and checkAbusSelection_A and _B enable them later
			// according to the mode.
			x.put(AUD_OP_MODE_KEYS_I[i],paramAudioMode);
			//abus sel a
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			// The initial list has both buses enabled. checkAbusSelection_A and _B replace it with
			// one of the shared lists according to the card system.
			chInf.choices = abusSel_A1_A2;
			MTParameter param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i],param);
			//abus sel b
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[85];
			chInf.choices = abusSel_A1_A2;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i],param);
			//ch sel a
			
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param= new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_A_KEYS_I[i],param);
			//ch sel b
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[86];
			chInf.choices = channelSel;
			param= new MTParameter(chInf,22,true,2);
			x.put(AUD_CH_SEL_SRC_B_KEYS_I[i],param);
			
			// Level sliders show -96 to 0; the mixer controllers hold the same values as 0 to 96.
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i],param);
			
			
			slInfo = new MTSliderInfo(LEX.GenericTitles[10],-96.0,0.0,1.0,10,0.0,LEX.GenericUnits[4]);
			param = new MTParameter(slInfo,21,true,1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i],param);
		}
		
		// The choice index is mix_mixLvl 0 to 2.
		MTChoice[] sumChoices= new MTChoice[3];
		sumChoices[0]=new MTChoice(LEX.GenericKeys[202],LEX.GenericKeys_RCP[202],true);
		sumChoices[1]=new MTChoice(LEX.GenericKeys[203],LEX.GenericKeys_RCP[203],true);
		sumChoices[2]=new MTChoice(LEX.GenericKeys[204],LEX.GenericKeys_RCP[204],true);
		for (int i=0;i<8;i++){
			//mute mix keys
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[5];
			chInf.choices = onOffChoice;
			MTParameter param = new MTParameter(chInf,22,true,2);
			x.put(AUD_MUTE_MIX_KEYS_I[i],param);
			//level sum keys
			chInf = new MTChoiceInfo();
			chInf.name=LEX.GenericTitles[87];
			chInf.choices = sumChoices;
			param = new MTParameter(chInf,22,true,2);
			x.put(AUD_LEVEL_SUM_KEYS_I[i],param);
		}
		// Passing null builds a fresh info; _1031 later changes its first choice through the
		// non-null path.
		x.put("vDecodingFilter_INFO",getDecodingFilter_I(null));
		// Initial pedestal slider. updatePedestalInfo rewrites its min, max, step, nominal and
		// unit for each input family.
		slInfo = new MTSliderInfo(LEX.GenericTitles[93],-5.0,10.0,0.5,3,0.0,LEX.GenericUnits[9]);
    	x.put("vPedestal_INFO",new MTParameter(slInfo,21,true,1));
    	x.put("vCalibration",new MTParameter(new Integer(0),1,true,2));
    	
    	// The meter stream ready flags start at 0; processAlmActivation posts 1 when it creates a
    	// stream.
    	for (int i=0;i<4;i++) x.put(ALM_SDP_READY[i],ServiceConstants.IntegerParams[0]);
    	// Reports the deprecated flag set in doExtraInit as 1 or 0.
    	x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1:0]);
		return x;
	}
    /**
     * With null, builds a new two-choice info. With a value, fetches the existing info from
     * parameters, makes choice 0 unavailable for SECAM input, and returns that same object so the
     * caller can report it; vDecodingFilter_INFO must already be in parameters.
     */
    protected MTParameter getDecodingFilter_I(Boolean isSecam){
    	if(isSecam == null){
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[92];
			chInf.choices = new MTChoice[2];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true); 
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);
			
			return new MTParameter(chInf,22,true,2);
    	}else {
    		MTParameter param = (MTParameter)parameters.get("vDecodingFilter_INFO");
    		MTChoiceInfo info = (MTChoiceInfo) param.getValue();
    		info.choices[0].active = !isSecam;
    		return param;
    	}
    }
    /**
     * Routes a reply by opcode while holding this object's lock, so decoders run one at a time on
     * the shared cached fields. Each case returns its decoder's result; the meter data and stream
     * payload cases and unknown opcodes return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) { synchronized (this){
    	switch (message.upcode){
    		case -2: return getControlSlot(message, exMap);
    		case 9: return _0009(message, exMap);
    		case 21: return _0015(message, exMap);
    		case 260: return _0104(message, exMap);
    		case 4097: return _1001(message, exMap);
        	case 4101: return _1005(message, exMap);
        	case 4145: return _1031(message, exMap);
        	case 4257: return _10A1(message, exMap);
        	case 4259: almData(message.message);return false;
        	case 4273: return _10B1(message, exMap);
        	case 4353: return _1101(message, exMap);
        	case 4356: return _1104(message, exMap);
        	case 4359: return _1107(message, exMap);
        	case 4377: return _1119(message, exMap);
        	case 4380: return _111C(message.message, exMap);
        	case 4383: return _111F(message, exMap);
        	case 4386: return _1122(message, exMap);
        	case 4389: return _1125(message, exMap);
        	case 4392: return _1128(message, exMap);
        	case 4401: return _1131(message, exMap);
        	case 4406: return _1136(message, exMap);
        	case 4420: return _1144(message, exMap);
        	case 4429: return _114D(message, exMap);
        	case 4432: return _1150(message, exMap);
        	case 4438: return _1156(message, exMap);
        	case 4449: return _1161(message, exMap);
        	case 4452: return _1164(message, exMap);
        	case 4455: return _1167(message, exMap);
        	case 4461: return _116D(message, exMap);
        	case 4484: return _1184(message, exMap);
        	case 4497: return _1191(message, exMap);
        	case 4499: return _1193(message, exMap);
        	// These two upcodes are not in getReceptionOpcode; their payloads go straight to lgth
        	// as line grabber and thumbnail data.
        	case 65536: lgth.setLineGrabberData(message.message);return false;
        	case 1229997383: lgth.setThumbnailData(message.message);return false;
    	}
    	return false;
    }}
    // maps a sent opcode to the opcode of its reply
    protected int getReceptionOpcode(int opc){
		// Every entry maps a sent opcode to the next number; for example 4144 (0x1030) is answered
		// as 4145 (0x1031). An opcode missing from this table yields -1.
		switch(opc){
	    	case 8: return 9;
	    	case 259: return 260;
	    	case 4096: return 4097;
	    	case 4100: return 4101;
	    	case 4144: return 4145;
	    	case 4256: return 4257;
	    	case 4272: return 4273;
	    	case 4352: return 4353;
	    	case 4355: return 4356;
	    	case 4358: return 4359;
	    	case 4376: return 4377;
	    	case 4379: return 4380;
	    	case 4382: return 4383;
	    	case 4385: return 4386;
	    	case 4388: return 4389;
	    	case 4391: return 4392;
	    	case 4400: return 4401;
	    	case 4419: return 4420;
	    	case 4428: return 4429;
	    	case 4431: return 4432;
	    	case 4437: return 4438;
	    	case 4448: return 4449;
	    	case 4451: return 4452;
	    	case 4454: return 4455;
	    	case 4460: return 4461;
	    	case 4483: return 4484;
	    	case 4498: return 4499;
		}
		return -1;
	}
    /**
     * The first reply byte is the slot that holds stream control. isMySlot is true when it equals
     * this card's slot, and both the slot and that flag are reported.
     */
    private boolean getControlSlot(MTDensiteCommand message, HashMap exMap){
    	isMySlot =(message.message[0]==data.slot);
		exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1)); 
		exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
    }
    /**
     * Bits 0-1 give rearVal: 0 and 1 both report status 0, 2 reports 1 and 3 reports 2 in the
     * dRearType list. Bits 3-4 go through getLedNativeValue and are checked against the card LED
     * alarm.
     */
    private boolean _0009(MTDensiteCommand message, HashMap exMap){// rear ans
		rearVal = (message.message[0]&0x03);
		exMap.put("dRearType",new MTParameter(new Integer(rearVal==0?0:(rearVal-1)),1,true,1));
		byte led = getLedNativeValue(((message.message[0]>>3)&0x03));
		checkLedAlarm(cardLedAlarm,led,exMap);
		return true;
    }


  /**
   * Builds the serial number from parts 0 and 1, a dash, then parts 2 and 3. An unparseable reply
   * (null) reports nothing.
   */
  private boolean _0104(MTDensiteCommand message, HashMap exMap)
  {
    String[] serialParts=DensiteByteParser.parseSerialNumber(message.message);
    if(serialParts != null)
    {
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(serialParts[0]).append(serialParts[1]).append("-").append(serialParts[2]).append(serialParts[3]).toString(), 1, true, 1));
      return true;
    }
    return false;
  }
  /**
   * Option bits: bit 0 is the scope option and bit 1 frame sync. A frame sync change toggles
   * freeze choices 1 and 2 and the frame delay, reference origin and URS infos, then recomputes
   * horizontal timing, the no-reference alarm and the mismatch alarm, all of which depend on
   * fsOption_val.
   */
  private boolean _10B1(MTDensiteCommand message, HashMap exMap)
  {
    int tmp=message.message[0] & 0x1;
    if(scopeOption_val != tmp)
    {
      scopeOption_val=tmp;
      exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1, true, 1));
    }
    
    tmp=(message.message[0] & 2) == 0 ? 0 : 1;
    if(fsOption_val != tmp)
    {
      fsOption_val=tmp;
      exMap.put("dFrameSyncStatus", new MTParameter(new Integer(fsOption_val), 1, true, 1));
      MTParameter param=(MTParameter)parameters.get("vFrzType_INFO");
      MTChoiceInfo info=(MTChoiceInfo)param.getValue();
      info.choices[1].active=fsOption_val == 1;
      info.choices[2].active=fsOption_val == 1;
      exMap.put("vFrzType_INFO", param);
     
      changeParamInfo(exMap, "vFrameDelayTiming_INFO", fsOption_val == 1, null);
      changeParamInfo(exMap, "avRefOrigin_INFO", fsOption_val == 1, null);
      changeParamInfo(exMap, "dUrsType_INFO", fsOption_val == 1, null);
      
      updateHTimingI(exMap);
      processReferenceStatus();
      checkRefMismatchAlarm();
    }
    return true;
  }
  /**
   * Decodes the format status reply: byte 0 is the decoded format, byte 1 the hardware format (-1
   * absent), byte 2 the external reference, byte 3 URS presence, byte 4 the reference mismatch
   * flag and byte 5 the bad format flag. It updates the format-dependent ranges, VBI layout,
   * status, alarms and reference, and reports mostly changes.
   */
  private boolean _1031(MTDensiteCommand message, HashMap exMap)
  {
    // Nothing is decoded until the rear reply has set rearVal.
    if(rearVal == -1) return false;
    
    int inFormat_hard_tmp=message.message[1];
    
    boolean updateRef=false;
    boolean updateVTiming=false;
   
    // Card codes 0 to 5 become IN_FORMAT_NTSC to IN_FORMAT_PAL_BW; any other code passes through
    // unchanged.
    if(inFormat_hard_tmp == -1) inFormat_hard_tmp=IN_FORMAT_ABSENT;
    else if(inFormat_hard_tmp == 0) inFormat_hard_tmp=IN_FORMAT_NTSC;
    else if(inFormat_hard_tmp == 1) inFormat_hard_tmp=IN_FORMAT_PAL;
    else if(inFormat_hard_tmp == 2) inFormat_hard_tmp=IN_FORMAT_PALM;
    else if(inFormat_hard_tmp == 3) inFormat_hard_tmp=IN_FORMAT_SECAM;
    else if(inFormat_hard_tmp == 4) inFormat_hard_tmp=IN_FORMAT_NTSC_BW;
    else if(inFormat_hard_tmp == 5)  inFormat_hard_tmp=IN_FORMAT_PAL_BW;

    if(inFormat_hard != inFormat_hard_tmp)
    {
      inFormat_hard=inFormat_hard_tmp;
      updateRef=true;
      updateVTiming=true;
    }
    
    // The no-signal alarm is dispatched on every reply: 1 when the input is absent, 0 otherwise.
    dispatchAlarm(logID_NoSignal, inFormat_hard_tmp == IN_FORMAT_ABSENT ? 1 : 0);
    
    if(extRef != message.message[2])
    {
      extRef=message.message[2];
      updateRef=true;
      updateVTiming=true;
    }
   
    if( ursRef_presence != message.message[3])
    {
      ursRef_presence=message.message[3];
      updateRef=true;
      updateVTiming=true;
    }
    
    boolean updateInFormatDep=false;
    // Byte 0 gets the same mapping, without the -1 case.
    int tmpInFormat=message.message[0];
    if(tmpInFormat == 0) tmpInFormat=IN_FORMAT_NTSC;
    else if(tmpInFormat == 1) tmpInFormat=IN_FORMAT_PAL;
    else if(tmpInFormat == 2) tmpInFormat=IN_FORMAT_PALM;
    else if(tmpInFormat == 3) tmpInFormat=IN_FORMAT_SECAM;
    else if(tmpInFormat == 4) tmpInFormat=IN_FORMAT_NTSC_BW;
    else if(tmpInFormat == 5)  tmpInFormat=IN_FORMAT_PAL_BW;
        
    boolean change_525_625=false;
    boolean change_525_PALM=false;
    
    if(inputFormat != tmpInFormat)
    {
      // Entering or leaving SECAM changes whether decoding filter choice 0 is offered.
      if((inputFormat != IN_FORMAT_SECAM && tmpInFormat == IN_FORMAT_SECAM) || (inputFormat == IN_FORMAT_SECAM && tmpInFormat != IN_FORMAT_SECAM))
        exMap.put("vDecodingFilter_INFO", getDecodingFilter_I(tmpInFormat == IN_FORMAT_SECAM ? Boolean.TRUE : Boolean.FALSE));
      
      int tmpPedestalFormat;
      
      // Pedestal family: NTSC and NTSC_BW share IN_FORMAT_NTSC, PALM stands alone, and everything
      // else uses IN_FORMAT_PAL. The pedestal info is rewritten only when the family changes.
      if(tmpInFormat == IN_FORMAT_NTSC || tmpInFormat == IN_FORMAT_NTSC_BW) tmpPedestalFormat=IN_FORMAT_NTSC;
      else if(tmpInFormat == IN_FORMAT_PALM) tmpPedestalFormat=IN_FORMAT_PALM;
      else tmpPedestalFormat=IN_FORMAT_PAL;
           
      if(pedestal_type != tmpPedestalFormat)
      {
        pedestal_type=tmpPedestalFormat;
        updatePedestalInfo(exMap);
      }
      
      // 525-line formats are 13, 15 and 17; 625-line formats are 14, 16 and 18
      if((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_PALM || inputFormat == IN_FORMAT_NTSC_BW) &&  (tmpInFormat == IN_FORMAT_PAL || tmpInFormat == IN_FORMAT_SECAM || tmpInFormat == IN_FORMAT_PAL_BW) ||
         (tmpInFormat == IN_FORMAT_NTSC || tmpInFormat == IN_FORMAT_PALM || tmpInFormat == IN_FORMAT_NTSC_BW) &&  (inputFormat == IN_FORMAT_PAL || inputFormat == IN_FORMAT_SECAM || inputFormat == IN_FORMAT_PAL_BW) ||
         inputFormat == -1)
      {
        // Also taken on the first reply (inputFormat -1). For example, PAL (14) to NTSC (13) sets
        // in525 true and recomputes the meter period.
        change_525_625=true;
        in525=tmpInFormat == IN_FORMAT_NTSC || tmpInFormat == IN_FORMAT_PALM || tmpInFormat == IN_FORMAT_NTSC_BW;
        updateRalmTiming();
      }
      
      // A move between NTSC (or NTSC_BW) and PALM keeps 525 lines but still needs horizontal
      // timing redone, because their minimum delays differ (1308 against 1293).
      if(!change_525_625 && (((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_NTSC_BW) && (tmpInFormat == IN_FORMAT_PALM) || ((tmpInFormat == IN_FORMAT_NTSC || tmpInFormat == IN_FORMAT_NTSC_BW) && (inputFormat == IN_FORMAT_PALM)))))
        change_525_PALM=true;
      
      inputFormat=tmpInFormat;
      updateInFormatDep=true;
      
      // Reported as the raw card byte, which indexes the vFormatIn_INFO list.
      exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]), 1, true, 1));
      
      if(change_525_625)
      {
        // The aspect argument is 0 for 525-line formats and 1 otherwise.
        lgth.setAspectRatioByFormat(tmpInFormat == IN_FORMAT_NTSC || tmpInFormat == IN_FORMAT_NTSC_BW ||tmpInFormat == IN_FORMAT_PALM ? 0 : 1, exMap);
      }
      
      updateVTiming=true;
    }
    
    boolean refMis=message.message[4] == 1;
    boolean badFormat=message.message[5] == 1;
    int tmp=0;
    
    // Status priority: an absent input (7) first, then reference mismatch (6), then bad format
    // (8), otherwise the hardware format index 0 to 5. PAL with mismatch flagged therefore gives
    // 6, not 1.
    if(inFormat_hard_tmp == IN_FORMAT_ABSENT)
      tmp=7;
    else if(refMis)
      tmp=6;
    else if(badFormat)
      tmp=8;
    else if(inFormat_hard_tmp == IN_FORMAT_NTSC)
      tmp=0;
    else if(inFormat_hard_tmp == IN_FORMAT_PAL)
      tmp=1;
    else if(inFormat_hard_tmp == IN_FORMAT_PALM)
      tmp=2;
    else if(inFormat_hard_tmp == IN_FORMAT_SECAM)
      tmp=3;
    else if(inFormat_hard_tmp == IN_FORMAT_NTSC_BW)
      tmp=4;
    else if(inFormat_hard_tmp == IN_FORMAT_PAL_BW)
      tmp=5;
    
    // On a status change: refreshes the mismatch alarm and the MSB status, reports the status,
    // sends its text to the format alarm, and sets the detection error alarm to -1 for 6 or 7, 1
    // for 8 and 0 otherwise.
    if(msbStatus != tmp)
    {
      msbStatus=tmp;
      checkRefMismatchAlarm();
      processMSBStatus();
    
      exMap.put("avStatusIn", new MTParameter(new Integer(tmp), 1, true, 1));
 
      dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[tmp]);
      
      int valDetError=0;
      
      if(tmp == 6 || tmp == 7)
        valDetError=-1;
      else if(tmp == 8) 
        valDetError=1;
      
      dispatchAlarm(logID_DetError, valDetError);
    }
    
    if(updateInFormatDep)
    {
      if(change_525_625)
      {
        checkVBILines(exMap);
        updateVTiming=true;
        
        // On a change between 525 and non-525, the WSS/CC parameter is renamed and only the
        // matching CC or WSS output parameter is enabled.
        changeParamInfo(exMap, "vWssCC_INFO", true, in525 ? "CC" : "WSS");
        changeParamInfo(exMap, "vCC_INFO", in525, null);   
        changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null); 
      }
      
      // checkRefFormatChanges refreshes horizontal timing itself when passed true, so this call
      // covers the case where it is not invoked.
      if(!updateRef && (change_525_625 || change_525_PALM))
        updateHTimingI(exMap);
    }
    
    if(updateRef)
      checkRefFormatChanges(change_525_625 || change_525_PALM, exMap);
  
    if(updateVTiming)
      updateVTimingI(exMap);
    
    return true;
  }
  /**
   * Needs both frame sync and the status to be known. With frame sync present, the alarm is 1 on
   * status 6 and 0 otherwise; without frame sync it is -1.
   */
  private void checkRefMismatchAlarm()
  {
    if(fsOption_val == -1 || msbStatus == -1) return;
    if(fsOption_val == 1)
      dispatchAlarm(logID_RefMismatch, msbStatus == 6 ? 1 : 0);
    else
      dispatchAlarm(logID_RefMismatch, -1);
  }
  /**
   * Reference index when the input serves as reference: 8 if the input is absent, 6 when it is a
   * fallback, otherwise 4 for 525 input or 5 for other input.
   */
  private int getRef_Input(boolean flagWarning)
  {
    if(inFormat_hard == IN_FORMAT_ABSENT) return 8;
    if(flagWarning) return 6;
    if(in525) return 4;
    else return 5;
  }
  private int getRef_URS()
  {
    if(ursFormat_val == 1) return 2;
    return 3;
  }
  /**
   * Resolves which reference is in use from refOrigin_val, extRef, URS presence and format, and
   * the input; it does nothing until origin, input format and URS format are all known. For
   * example, origin 0 with no external reference (-1), a present URS and URS format 1 gives index
   * 2. A changed index is reported and may force a horizontal timing refresh.
   */
  private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap)
  {
    if(refOrigin_val == -1 || inputFormat == -1 || ursFormat_val == -1) return;
    boolean updateTiming=false;
    int tmp=-1;
    
    if(refOrigin_val == 0)
    {
      if(extRef == -1)
      {
        if(ursRef_presence == 0)
          tmp=getRef_Input(true);
        else
        {
          if(ursFormat_val == 0)
            tmp=getRef_Input(true);
          else
            tmp=getRef_URS();
        }
      }    
      else
        tmp=extRef;
    } 
    else if(refOrigin_val == 1)
    {
      if(extRef == -1)
        tmp=7;
      else
        tmp=extRef;
    }
    else if(refOrigin_val == 2)
    {
      if(ursRef_presence == 0)
        tmp=7;
      else
      {
        if(ursFormat_val == 0)
          tmp=8;
        else
          tmp=getRef_URS();
      }
    }
    else if(refOrigin_val == 3)
    {
      tmp=getRef_Input(false);
    }
    
    if(refInUse != tmp)
    {
      // Crossing between indexes up to 3 and above 3 matters to updateHTimingI, whose version-1
      // path picks full delay for refInUse <= 3, so horizontal timing is redone.
      if(((refInUse > 3 && tmp <= 3) || (refInUse <= 3 && tmp > 3)))
        updateTiming=true;
      
      refInUse=tmp;
      exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);
      processReferenceStatus();
       
      // Indexes 0, 2 and 4 map to a 525 reference and 1, 3 and 5 to IN_FORMAT_625; for 6 to 8 the
      // input line count decides. For example, refInUse 3 gives IN_FORMAT_625.
      if(refInUse == 0 || refInUse == 2 || refInUse == 4)
        tmp=10;
      else if(refInUse == 1 || refInUse == 3 || refInUse == 5)
        tmp=11;
      else
        tmp= in525 ? 10 : 11;
      
      if(refFormatInUse != tmp)
      {
        refFormatInUse=tmp;
        updateTiming=true;
      }
    }
    
    if(updateTiming || inputFormatChanged)
      updateHTimingI(exMap);
  }
  /**
   * Rewrites the pedestal slider for the current family. NTSC and PALM use -5 to 10 in steps of
   * 0.5, nominal 7.5, with the controller at 0 to 30. Other families use -27 to 107 in steps of 1,
   * with the controller at 0 to 134. The offsets 10 and 27 in refreshPedestal and
   * setParameterValue convert between card and controller values; an NTSC card value of 5 is held
   * as 15 and shown as 2.5.
   */
  private void updatePedestalInfo(HashMap exMap)
  {
    MTParameter param=(MTParameter)parameters.get("vPedestal_INFO");
    MTSliderInfo info=(MTSliderInfo)param.getValue();
    
    switch(pedestal_type)
    {
      case IN_FORMAT_NTSC:
      case IN_FORMAT_PALM:
      {
        info.min=-5;
        info.max=10;
        info.step=0.5;
        info.nominal=7.5;
        info.unit=LEX.GenericUnits[9];
        pedestalParameter.setMax(30);
        break;
      }
      default:
      {
        info.min=-27;
        info.max=107;
        info.step=1;
        info.nominal=0;
        info.unit="";
        pedestalParameter.setMax(134);
        break;
      }
    }
    
    exMap.put("vPedestal_INFO", param);
    
    if(pedBytes != null)
      refreshPedestal(exMap);
  }
  /**
   * Switches the VBI layout to match in525 and rebuilds the line list only when the layout
   * changes.
   */
  private void checkVBILines(HashMap exMap)
  {
    int type=-1;
    
    if(in525)
      type=VBI_SEL_10_20;
    else
      type=VBI_SEL_6_22;
    
    if(vbiLineSel_val != type)
    {       
      vbiLineSel_val=type;
      updateVbiLinesData(exMap);
    }
  }
  /**
   * Builds a new line-select info for the current layout (ten labels from 10, or seventeen from 6)
   * and keeps the existing enabled state. When the info is enabled, it also reports the selected
   * line and its value.
   */
  private void updateVbiLinesData(HashMap exMap)
  {
    MTParameter param=(MTParameter)parameters.get("dRCP_LineSelect_INFO");
    MTParamInfo info=(MTParamInfo)param.getValue();
    
    MTChoiceInfo chInf=new MTChoiceInfo();
    chInf.name="";
    
    if(vbiLineSel_val == VBI_SEL_10_20)
    {
      chInf.choices=new MTChoice[10];
      for(int i=0; i<chInf.choices.length; i++)
      {
        chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null, true);
      }
    }
    else if(vbiLineSel_val == VBI_SEL_6_22)
    {
      chInf.choices=new MTChoice[17];
      for(int i=0; i<chInf.choices.length; i++)
      {
        chInf.choices[i]=new MTChoice(VBI_LINES[i], null, true);
      }
    }
    
    chInf.isActive=info.isActive;
    
    exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
    
    if(chInf.isActive)
      refreshRCPData(exMap);
  }
  /**
   * In the 10_20 layout rcpLine is offset by 4 into vbiLineVals, so rcpLine 2 reads slot 6 (label
   * 12). The value is reported only after a VBI reply has filled the array.
   */
  private void refreshRCPData(HashMap exMap)
  {
    exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine), 1, true, 1));
  
    if(vbiLineVals[0] != -1)
      exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[vbiLineSel_val == VBI_SEL_10_20 ? rcpLine+4 : rcpLine]), 1, true, 1));
  }
  /**
   * Bytes 0-1 are signed luma and bytes 2-3 signed chroma. Each gets +800 before rgbSupport turns
   * it into a parameter, and a null result means nothing to report. If either gain changed, the
   * combined gain is recomputed.
   */
  private boolean _1101(MTDensiteCommand message, HashMap exMap)
  {
    int val=getVal(message.message[0], message.message[1])+800;
    MTParameter paramG=rgbSupport.getLuma(val);

    if(paramG != null)
      exMap.put("vLuma", paramG);
    
    MTParameter paramB=rgbSupport.getChroma(getVal(message.message[2], message.message[3])+800);
    
    if(paramB != null)
      exMap.put("vChroma", paramB);
    
    if(paramG != null || paramB != null)
      processAll(exMap);
    
    return true;
  }
  // Signed 16-bit value from two bytes
  private int getVal(byte msb, byte lsb)
  {
    // Converts two big-endian bytes to a signed 16-bit value: 0xFF, 0xF6 gives 0xFFF6, which is
    // -10 in two's complement.
    int tmp=(((msb & 0xFF) << 8) | (lsb & 0xFF));
    
    if((tmp & 0x8000) != 0)
      tmp=-((~tmp & 0xFFFF)+1);

    return tmp;
  }
  // Signed 8-bit value
  private int getVal(byte b)
  {
    // For example, 0xC0 is 192 with bit 7 set, so it becomes -64.
    int tmp=b & 0xFF;
    
    if((tmp & 0x80) != 0)
      tmp=-((~tmp & 0xFF)+1);
    
    return tmp;
  }
   /**
    * Refreshes the combined gain info when rgbSupport returns one, and reports the combined value
    * in every case.
    */
   private void processAll(HashMap exMap)
  {
    MTParameter param=rgbSupport.getAllinfo(parameters, "vAllGain_INFO");
    if(param != null)
      exMap.put("vAllGain_INFO", param);
    
    exMap.put("vAllGain", rgbSupport.getAll());
  } 
  /**
   * Updates an info's enabled state and, optionally, its name in place, and reports the parameter
   * only when something changed. The key must already be in parameters, and a name is replaced
   * only if the info already has one.
   */
  private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name)
  {
    boolean updated=false;
    MTParameter param=(MTParameter)parameters.get(key);
    MTParamInfo info=(MTParamInfo)param.getValue();

    if(info.isActive != isActive)
    {
      param.setEnabled(isActive);
      info.isActive=isActive;
      updated=true;
    }
    
    if(name != null && info.name !=null && !info.name.equals(name))
    {
      info.name=name;
      updated=true;
    }
    
    if(updated)
    {
      exMap.put(key, param);
    }
  }
  /**
   * Adds 40 to the signed 16-bit hue to reach the controller range; a MAX_VALUE result from the
   * controller drops the reply.
   */
  private boolean _1104(MTDensiteCommand message, HashMap exMap)
  {
    int val=getVal(message.message[0], message.message[1])+40;
    val=hueParameter.getParameterValue(val);
    
    if(val == Integer.MAX_VALUE) return false;
    
    exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
    return true;
  }
  /**
   * Adds 64 to the signed 8-bit black level; a MAX_VALUE result drops the reply.
   */
  private boolean _1107(MTDensiteCommand message, HashMap exMap)
  {
    int val=getVal(message.message[0])+64; 
    val=blackParameter.getParameterValue(val);
    
    if(val == Integer.MAX_VALUE) return false;
    
    exMap.put("vSetup", new MTParameter(new Integer(val), 1, true, 1));
    return true;
  }
  /**
   * Reports the video test flag, the combined test status and the test alarm, and only when the
   * flag changes.
   */
  private boolean _111F(MTDensiteCommand message, HashMap exMap)
  {
    if(test_val != message.message[0])
    {
      test_val=message.message[0];
      exMap.put("vTest", new MTParameter(new Integer(test_val), 1, true, 1));
      processTest(exMap);
      dispatchAlarm(logID_Test, test_val);
      return true;
    }
    return false;
  }
  /**
   * Byte 0 is the blanking mode, with values above 2 read as 3; bytes 1 to 5 are the packed VBI
   * bytes. Each of the 17 two-bit line values is compared with the cache, and a changed slot sets
   * its bit in mult.
   */
  private boolean _1131(MTDensiteCommand message, HashMap exMap)
  {
    int tmp1=message.message[0];
    if(tmp1 > 2) tmp1=3;
    
    if(vbiMode_val != tmp1)
    {
      vbiMode_val=tmp1;
      exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val), 1, true, 1));
    }
    
    // The per-line parameters are enabled only in mode 3; this flips them when the current state
    // and the mode disagree.
    if((vbiLine_isActive && vbiMode_val != 3) || (!vbiLine_isActive && vbiMode_val == 3))
    {
    	vbiLine_isActive=vbiMode_val == 3;
    	changeParamInfo(exMap, "dRCP_LineSelect_INFO", vbiLine_isActive, null);
    	changeParamInfo(exMap, "vRcpVBI_Val_INFO", vbiLine_isActive, null);
    }
    
    vbiProcbytes[0]=message.message[1];
    vbiProcbytes[1]=message.message[2];
    vbiProcbytes[2]=message.message[3];
    vbiProcbytes[3]=message.message[4];
    vbiProcbytes[4]=message.message[5];
    
    // Bit mask of the VBI lines whose value changed
    int mult=0;

    // vbiProcbytes[4] holds slots 0-3. For example, 0x24 gives slot 0 = 0, slot 1 = 1, slot 2 = 2
    // and slot 3 = 0.
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[4], i);
      
      if(vbiLineVals[i] != tmp)
      {
        vbiLineVals[i]=tmp;
        mult|=1 << i;
      }
    }
    
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[3], i);
      if(vbiLineVals[i+4] != tmp)
      {
        vbiLineVals[i+4]=tmp;
      
        mult|=1 << (i+4);
      }
    }
  
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[2], i);
      if(vbiLineVals[i+8] != tmp)
      {
        vbiLineVals[i+8]=tmp;
        mult|=1 << (i+8);
      }
    }
    
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[1], i);
      if(vbiLineVals[i+12] != tmp)
      {
        vbiLineVals[i+12]=tmp;
      
        mult|=1 << (i+12);
      }
    }
    
    // Slot 16 is the low two bits of vbiProcbytes[0].
    int tmp=getVBIVal(vbiProcbytes[0], 0);
  
    if(vbiLineVals[16] != tmp)
    {
      vbiLineVals[16]=tmp;
      mult|=1 << 16;
    }

    // Reports the selected line's value with the layout offset, then the whole array under
    // vVbiLineData.
    if(vbiLineSel_val == VBI_SEL_10_20)
    {
      if((mult | (1 << (rcpLine+4))) != 0)
        exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine+4]), 1, true, 1));
    }
    else if(vbiLineSel_val == VBI_SEL_6_22)
    {
      if((mult | (1 << rcpLine)) != 0)
        exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1, true, 1));
    }
    
    exMap.put("vVbiLineData", new MTParameter(vbiLineVals, 1, true, 1));
    return true;
  }
  // 2-bit value of line idx packed in theByte; 3 is treated as 0
  private int getVBIVal(int theByte, int idx)
  {
    // Shifts two bits per slot, so idx 2 reads bits 4 and 5.
    int ret=(theByte >> (idx*2)) & 0x3;
    if(ret == 3) ret=0;
    return ret;
  }


	/**
	 * Reports frame delay, vertical and horizontal timing, and decides whether the ranges need
	 * redoing. A frame delay moving to or from 0, or vertical timing crossing the format minimum
	 * (1 for NTSC, 2 otherwise), changes which delay mode updateHTimingI picks.
	 */
	private boolean _1119(MTDensiteCommand message, HashMap pvector) {
		// timingBytes[0] = framedelay, [1-2] = vtiming, [3-4] = htiming
		int tmp = 0;
		timingBytes[0] = message.message[0];
		timingBytes[1] = message.message[1];
		timingBytes[2] = message.message[2];
		timingBytes[3] = message.message[3];
		timingBytes[4] = message.message[4];

		boolean update_h = false, update_v = false;

		if (frameDelay_val != (int) timingBytes[0]) {
			if (((frameDelay_val == 0) && (timingBytes[0] != 0)) || ((frameDelay_val != 0) && (timingBytes[0] == 0))) {
				update_h = true;
				update_v = true;
			}
			frameDelay_val = (int) timingBytes[0];
			if (frameDelay_val > 2) { // frame delay is limited to 2
				frameDelay_val = 2;
			}
			pvector.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 1, true, 1));
		}

		// vtiming keeps the raw value, while the reported vVTiming subtracts minDelayVTiming; raw
		// 10 with minimum 2 shows as 8.
		tmp = getVTiming();
		if (tmp != Integer.MAX_VALUE) {
			if ((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_NTSC_BW)) {
				if ((vtiming == 1) && (tmp != 1)) {
					update_h = true;
				} else if ((vtiming != 1) && (tmp == 1)) {
					update_h = true;
				} else if (vtiming == -1) {
					update_h = true;
				}
			} else {
				if ((vtiming == 2) && (tmp != 2)) {
					update_h = true;
				} else if ((vtiming != 2) && (tmp == 2)) {
					update_h = true;
				} else if (vtiming == -1) { // first run
					update_h = true;
				}
			}
			vtiming = tmp;
			pvector.put("vVTiming", new MTParameter(new Integer(tmp - minDelayVTiming), 1, true, 1));
		}

		tmp = getHTiming();
		if (tmp != Integer.MAX_VALUE) {
			pvector.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		// update_v is set only when the frame delay moves to or from zero; version 2 then
		// recomputes the vertical minimum.
		if ((serviceVersion >= 2) && update_v) {
			updateVTimingI(pvector);
		}

		// The horizontal range is redone here only when the reference index is above 3.
		if (update_h && (refInUse > 3)) {
			updateHTimingI(pvector);
		}

		return true;
	}
	/**
	 * Subtracts minDelayMin from the raw horizontal timing before hTimingParameter maps it; raw
	 * 1400 with minimum 1308 gives 92.
	 */
	private int getHTiming() {
		return hTimingParameter.getParameterValue(this.getVal(timingBytes[3], timingBytes[4]) - minDelayMin);
	}
	/**
	 * Chooses between minimum and full horizontal delay, enables or disables the timing controls,
	 * then resizes the horizontal range. It does nothing until both fsOption_val and msbStatus are
	 * known.
	 */
	private void updateHTimingI(HashMap pvector) {

		if (fsOption_val == -1 || msbStatus == -1) {
			return;
		}

		MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
		MTSliderInfo info = (MTSliderInfo) param.getValue();

		boolean sendIt = false;
		boolean flag = false;

		// flag is true when the input itself is the reference: origin 0 with no external reference
		// and no URS but a present input, or origin 3 (refOrigin_val >= 3).
		if (serviceVersion >= 2) {

			if (refOrigin_val == 0) {
				//using extern
				if (extRef != -1) {
					flag = false;
				} else {
					//using URS
					if (ursRef_presence != 0) {
						flag = false;
					} else {
						//check internal ref template
						if (inFormat_hard != IN_FORMAT_ABSENT) {
							flag = true;
						} else {
							flag = false;
						}
					}
				}
			} else {
				//verify RefOrigin
				flag = (refOrigin_val >= 3);
			}
		}

		// Without frame sync, the minimum delay is forced and the timing controls are disabled.
		if (fsOption_val == 0) {
			sendIt = processMinimumDelay(info);
			setTimingEnabled(false, pvector);
		} else {
			if (serviceVersion >= 2) {
				if (!flag) {
					sendIt = processFullDelay(info);
					setTimingEnabled(true, pvector);

				} else {

					// With the input as reference, minimum delay applies only while frame delay is
					// 0 and vertical timing is at or below the format minimum (1 for NTSC and
					// NTSC_BW, 2 otherwise). Nothing is decided before a first vertical timing
					// value arrives.
					if (vtiming != -1) {
						if ((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_NTSC_BW)) {
							if (vtiming <= 1 && frameDelay_val == 0) {
								sendIt = processMinimumDelay(info);
							} else {
								sendIt = processFullDelay(info);
							}
						} else {
							if (vtiming <= 2 && frameDelay_val == 0) {
								sendIt = processMinimumDelay(info);
							} else {
								sendIt = processFullDelay(info);
							}
						}
						setTimingEnabled(true, pvector);
					}
				}

			} else {
				// Version 1 decides by the reference index instead: an index up to 3 uses full
				// delay.
				if (refInUse <= 3) {
					sendIt = processFullDelay(info);
					setTimingEnabled(true, pvector);
				} else if (vtiming != -1) {
					if ((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_NTSC_BW)) {
						if (vtiming <= 1 && frameDelay_val == 0) {
							sendIt = processMinimumDelay(info);
						} else {
							sendIt = processFullDelay(info);
						}
					} else {
						if (vtiming <= 2 && frameDelay_val == 0) {
							sendIt = processMinimumDelay(info);
						} else {
							sendIt = processFullDelay(info);
						}
					}
					setTimingEnabled(true, pvector);
				}
			}

		}

		// The maximum in card units is 1715 for 525 input and 1727 otherwise, shown divided by 27
		// (63.52 or 63.96). The info and value are resent when the maximum changes or a delay mode
		// switch changed the minimum.
		int max = (in525) ? 1715 : 1727;
		int paramMax = (in525) ? 1715 : 1727;
		if ((hTimingParameter.getMax() != paramMax) || sendIt) {
			hTimingParameter.setMax(paramMax);
			info.max = max / (double) 27;
			pvector.put("vHTiming_INFO", param);
			int tmp = getHTiming();
			if (tmp != Integer.MAX_VALUE) {
				pvector.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
			}
		}

	}
	/**
	 * Sets the minimum horizontal delay for the input family: 1308 for NTSC and NTSC_BW, 1293 for
	 * PALM and 1242 otherwise, shown as units over 27 (1308 gives 48.44). Returns true only when
	 * the minimum changed, so the caller resends the range.
	 */
	private boolean processMinimumDelay(MTSliderInfo info) {
		int min;

		if ((inputFormat == IN_FORMAT_NTSC || inputFormat == IN_FORMAT_NTSC_BW)) {
			min = 1308;
		} else if (inputFormat == IN_FORMAT_PALM) {
			min = 1293;
		} else {
			// 522 + 10 * 72 = 1242
			min = 522 + 10 * 72;
		}

		if (minDelayMin != min) {
			minDelayMin = min;
			info.min = min / (double) 27;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Full delay removes the offset; returns true only if the offset was non-zero.
	 */
	private boolean processFullDelay(MTSliderInfo info) {
		if (minDelayMin != 0) {
			minDelayMin = 0;
			info.min = 0;
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Enables or disables the three timing controls together.
	 */
	private void setTimingEnabled(boolean b, HashMap pvector) {
		changeParamInfo(pvector, "vHTiming_INFO", b, null);
		changeParamInfo(pvector, "vFrameDelayTiming_INFO", b, null);
		changeParamInfo(pvector, "vVTiming_INFO", b, null);

	}
	/**
	 * Reads raw vertical timing from bytes 1-2 and maps it through vTimingParameter.
	 */
	private int getVTiming() {
		return vTimingParameter.getParameterValue(this.getVal(timingBytes[1], timingBytes[2]));
	}
	/**
	 * Sets the vertical range, with a maximum of 524 for 525 input and 624 otherwise. Version 1
	 * sets only the maximum. Version 2 also raises the minimum to 1 (NTSC, NTSC_BW) or 2 (PAL,
	 * PALM, SECAM, PAL_BW) when the input is the reference and frame delay is 0, and reports
	 * vVTiming relative to that minimum.
	 */
	private void updateVTimingI(HashMap pvector) {


		MTParameter param = (MTParameter) parameters.get("vVTiming_INFO");
		MTSliderInfo info = (MTSliderInfo) param.getValue();

		int max = (in525) ? 0x20c : 0x270;
		boolean flag = false;

		if (serviceVersion < 2) {

			vTimingParameter.setMax(max);
			info.max = max;
			pvector.put("vVTiming_INFO", param);
			return;
		}

		if (serviceVersion >= 2) {

			int min = 0;

			if (refOrigin_val == 0) {
				//using extern
				if (extRef != -1) {
					flag = false;
				} else {
					//using URS
					if (ursRef_presence != 0) {
						flag = false;
					} else {
						//check internal ref template
						if (inFormat_hard != IN_FORMAT_ABSENT) {
							flag = true;
						} else {
							flag = false;
						}
					}
				}
			} else {
				//verify RefOrigin
				flag = (refOrigin_val >= 3);
			}

			if (flag) {

				if ((frameDelay_val == 0)) {

					switch (inputFormat) {
						case IN_FORMAT_PAL:
						case IN_FORMAT_PALM:
						case IN_FORMAT_SECAM:
						case IN_FORMAT_PAL_BW: {
							min = 2;
							break;
						}
						case IN_FORMAT_NTSC:
						case IN_FORMAT_NTSC_BW: {
							min = 1;
							break;
						}
						default: {
							min = 0;
							break;
						}
					}

				}
			}


			// Example: PAL input as reference, frame delay 0 and raw value 10 give minimum 2 and a
			// reported value of 8.
			minDelayVTiming = min;
			int tmp = getVal(timingBytes[1], timingBytes[2]);
			tmp -= minDelayVTiming;
			if (tmp != Integer.MAX_VALUE) {
				pvector.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
			}
			// The controller and info are resized only when min or max changed; the nominal
			// follows the minimum.
			if (info.max != max || info.min != min) {
				vTimingParameter.setMin(min);
				vTimingParameter.setMax(max);
				info.min = min;
				info.max = max;
				info.nominal = min;
				pvector.put("vVTiming_INFO", param);
			}
		}

	}
	/**
	 * An origin change redoes the vertical range and the reference choice, and for version 2 also
	 * the horizontal range.
	 */
	private boolean _1125(MTDensiteCommand message, HashMap pvector) {
		int tmp = (int) message.message[0];
		if (tmp != refOrigin_val) {
			refOrigin_val = tmp;
			pvector.put("avRefOrigin", new MTParameter(new Integer(refOrigin_val), 1, true, 1));


			updateVTimingI(pvector);
			checkRefFormatChanges(false, pvector);
			if (serviceVersion >= 2) {
				updateHTimingI(pvector);
			}

		}

		return true;
	}
	/**
	 * The URS format is reported on every reply, and the reference choice is redone each time.
	 */
	private boolean _1128(MTDensiteCommand message, HashMap pvector) {
		ursFormat_val = (int) message.message[0];
		pvector.put("dUrsType", new MTParameter(new Integer(ursFormat_val), 1, true, 1));
		checkRefFormatChanges(false, pvector);
		return true;
	}
	private boolean _1122(MTDensiteCommand message, HashMap pvector) {
		freezeMode_val = (int) message.message[0];
		pvector.put("vFrzType", new MTParameter(new Integer(freezeMode_val), 1, true, 1));
		return true;
	}
	/**
	 * lgth decodes the thumbnail reply into pvector, and a change is also persisted.
	 */
	private boolean _1001(MTDensiteCommand message, HashMap pvector) {
		boolean isChanged = lgth.getThumbnailMessage(message, pvector);
		if (isChanged) {
			saveThumbnailData();
		}
		return isChanged;
	}
	/**
	 * Saves the four thumbnail bytes only after all data is ready, so replies during start-up do
	 * not overwrite stored settings.
	 */
	private void saveThumbnailData() {
		if (this.allDataReady) {
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
			this.saveData();
		}
	}
	private boolean _1005(MTDensiteCommand message, HashMap pvector) {
		boolean isChanged = lgth.getLineGrabberMessage(message, pvector);
		if (isChanged) {
			saveLineGrabberData();
		}
		return isChanged;
	}
	/**
	 * Saves the three line grabber bytes the same way, as lgb0 to lgb2, which processPostInit
	 * replays.
	 */
	private void saveLineGrabberData() {
		if (this.allDataReady) {
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put("lgb0", new Integer(grabberVals[0]));
			dataToSave.put("lgb1", new Integer(grabberVals[1]));
			dataToSave.put("lgb2", new Integer(grabberVals[2]));
			this.saveData();
		}
	}
	/**
	 * Two mux group bytes; values above 4 are read as 0.
	 */
	private boolean _1144(MTDensiteCommand message, HashMap pvector) {
		int tmp = (message.message[0] > 4) ? 0 : (int) (message.message[0]);
		if (grp_embed[0] != tmp) {
			grp_embed[0] = tmp;
			pvector.put("aGrpToMux1", new MTParameter(new Integer(grp_embed[0]), 1, true, 1));
		}
		tmp = (message.message[1] > 4) ? 0 : (int) (message.message[1]);
		if (grp_embed[1] != tmp) {
			grp_embed[1] = tmp;
			pvector.put("aGrpToMux2", new MTParameter(new Integer(grp_embed[1]), 1, true, 1));
		}
		return true;
	}
	/**
	 * Reports each changed audio test flag and sends it to its alarm; the combined test status is
	 * redone on every reply.
	 */
	private boolean _114D(MTDensiteCommand message, HashMap pvector) {
		for (int i = 0; i < 4; i++) {
			if (audTest[i] != (int) (message.message[i])) {
				audTest[i] = (int) (message.message[i]);
				pvector.put(AUDIO_TEST_KEYS[i], new MTParameter(new Integer(audTest[i]), 1, true, 1));
				this.dispatchAlarm(log_Test[i], audTest[i]);
			}
		}
		this.processTest(pvector);
		return true;
	}
	/**
	 * Combines the video and audio tests: test_val 1 with any audio flag on gives 3, video only 2,
	 * audio only 1, neither 0. It waits until the video flag and the first audio flag are known.
	 */
	private void processTest(HashMap pvector) {
		if (test_val == -1 || audTest[0] == -1)
			return;

		boolean audio = (audTest[0] == 1 || audTest[1] == 1 || audTest[2] == 1 || audTest[3] == 1);
		int tmp;

		if (test_val == 1) {
			tmp = (audio) ? 3 : 2;
		} else {
			tmp = (audio) ? 1 : 0;
		}

		if (this.globalTest != tmp) {
			this.globalTest = tmp;
			pvector.put("avTestStatus", ServiceConstants.IntegerParams[this.globalTest]);
		}

	}
	private boolean _1161(MTDensiteCommand message, HashMap pvector) {
		if (outFormat != (int) message.message[0]) {
			outFormat = (int) message.message[0];
			pvector.put("vFormatEncoderForced", new MTParameter(new Integer(outFormat), 1, true, 1));
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Source type 2 disables freeze choices 1 and 2 even with frame sync present; the freeze info
	 * is reported on each change.
	 */
	private boolean _1164(MTDensiteCommand message, HashMap pvector) {
		if (opMode != (int) (message.message[0])) {
			opMode = (int) (message.message[0]);
			pvector.put("vSourceType", new MTParameter(new Integer(opMode), 1, true, 1));


			MTParameter param = (MTParameter) parameters.get("vFrzType_INFO");
			MTChoiceInfo info = (MTChoiceInfo) param.getValue();

			info.choices[1].active = (fsOption_val == 1 && opMode != 2);
			info.choices[2].active = (fsOption_val == 1 && opMode != 2);


			pvector.put("vFrzType_INFO", param);

		} else {
			return false;
		}
		return true;
	}
	/**
	 * Enables a mixer's controls by mode. Mode 0 turns all off. Mode 1 enables source A with level
	 * and mute. Mode 2 enables both sources with mute and level sum but no levels. Mode 3 enables
	 * both sources with levels and mute but no sum. The bus selectors also need srcSelType above
	 * 0.
	 */
	private void updateMixDependents(int ch, HashMap pvector) {

		switch (mix_mode[ch]) {

			case 0: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 1: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 2: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
				break;
			}
			case 3: {
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true & (srcSelType > 0), null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(pvector, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
		}

	}


	// AUDIO MIX:
	/**
	 * Handles Audio mixer status.
	 * 
	 * IN:
	 * byte 0: mixer num.
	 * byte 1: mix mode
	 * byte 2: Src A Bus		01:A
	 * byte 3: Src A Channel selection
	 * byte 4: Src A Level
	 * byte 5: Src B Bus		01:A
	 * byte 6: Src B Channel selection
	 * byte 7: Src B Level
	 * byte 8: Mute
	 * byte 9: level sum
	 * 
	 */
	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
		int ch = message.message[0];
		// Mixer numbers outside 0 to 7 are dropped.
		if(ch < 0 || ch > 7)
			return false;
		
		// The row becomes the reply array itself; setMixParam and setParameterValue later edit
		// this array and resend its bytes 1 to 9.
		audMixBytes[ch] = message.message;
		
		// A mode above 3 reads as 0; a change redoes which controls are enabled.
		int val = (message.message[1]>3)? 0 : (int)(message.message[1]);
		if(mix_mode[ch] != val) {
			mix_mode[ch] = val;
			exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]), 1, true, 1));
			updateMixDependents(ch,exMap);
		}
		
		// Bus byte 1 reads as choice 0 and anything else as 1. setMixParam sends choice + 1, so
		// choice 1 goes out as 2. A change redoes the bus selector list.
		val = (message.message[2]==1)? 0:1;
		if(mix_aBus[ch] != val) {
			mix_aBus[ch] = val;
			checkAbusSelection_A(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]), 1, true, 1));
		}
		
		// Channel selections above 7 read as 0.
		val = (message.message[3]> 7)? 0 : (int)message.message[3];
		if(mix_aCh[ch] != val) {
			mix_aCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]), 1, true, 1));
		}
		
		// Adds 96 to the signed level byte, so a card value of -20 is held as 76.
		val = mix_aLevelParameters[ch].getParameterValue(96+getVal(message.message[4]));
		if(val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		val = (message.message[5] == 1)? 0:1;
		if(mix_bBus[ch] != val) {
			mix_bBus[ch] = val;
			checkAbusSelection_B(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]), 1, true, 1));
		}
		
		val = (message.message[6] > 7)? 0: (int)message.message[6];
		if(mix_bCh[ch] != val) {
			mix_bCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]), 1, true, 1));
		}
		
		val = mix_bLevelParameters[ch].getParameterValue(96+getVal(message.message[7]));
		if(val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
		
		// Mute values above 1 read as 0; a change also drives the mixer mute alarm.
		val = (message.message[8]>1)? 0:(int)(message.message[8]);
		if(mix_mute[ch] != val) {
			mix_mute[ch] = val;
			exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]), 1, true, 1));
			
			dispatchAlarm(logID_MixerMute[ch],val);
		}
		
		// Level sum values above 2 read as 0.
		val = (message.message[9]>2)? 0: (int)message.message[9];
		if(mix_mixLvl[ch] != val) {
			mix_mixLvl[ch] = val;
			exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]), 1, true, 1));
		}
	
		return true;
	}	
	// RGB:
	/**
	 * Handles Decoding filter status.
	 */
	private boolean _1167(MTDensiteCommand message, HashMap exMap) {
		// Any non-zero filter byte reads as 1, and only a change is reported.
		int tmp = message.message[0];
		if(tmp != 0) tmp = 1;
		if(decodFilter != tmp) {
			decodFilter = tmp;
			
			exMap.put("vDecodingFilter", new MTParameter(new Integer(decodFilter), 1, true, 1));
			
			return true;
		}
		
		return false;
	}
	// RGB:
	private void refreshPedestal(HashMap exMap) {
		// Adds the family offset (10 for NTSC and PALM, 27 otherwise) to the signed pedestal byte;
		// a PAL byte of 0 is held as 27, which is 0 on the slider.
		int add = 0;
		if(pedestal_type == IN_FORMAT_NTSC || pedestal_type == IN_FORMAT_PALM) {
			add = 10;
		} else
			add = 27;

		int val = getVal(pedBytes[0]) + add;
		val = pedestalParameter.getParameterValue(val);
		if(val == Integer.MAX_VALUE) return;

		exMap.put("vPedestal", new MTParameter(new Integer(val), 1, true, 1));
	}
	// RGB:
	/**
	 * Handles Pedestal status.
	 */
	private boolean _116D(MTDensiteCommand message, HashMap exMap) {
		// Keeps the reply so that updatePedestalInfo can convert it again after a family change.
		pedBytes = message.message;
		
		refreshPedestal(exMap);

		return true;
	}
	// NTSC/PAL:
	/**
	 * Handles WSS/CC status.
	 */
	private boolean _1193(MTDensiteCommand message, HashMap exMap) {
		
		// Non-zero reads as 1. The value is reported under vWssCC, vCC and vWSSModeOut, and only
		// the output parameter matching the line count is enabled.
		vWSS_CC_val = (message.message[0]==0)? 0: 1;
		
		exMap.put("vWssCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		// CC/WSS in_525
		changeParamInfo(exMap,"vCC_INFO",in525,null);
		changeParamInfo(exMap,"vWSSModeOut_INFO",!in525,null);
		
		// Duplicate if applies:
		exMap.put("vCC", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		exMap.put("vWSSModeOut", new MTParameter(new Integer(vWSS_CC_val), 1, true, 1));
		
		return true;
	}
	private boolean _1191(MTDensiteCommand message, HashMap exMap) {
		
		// Calibration result: stops the 10-second timeout counter, maps byte 0 = 0 to state 4 and
		// anything else to 3, posts the state at once, and lets cancelCalibration return to idle
		// after its pause.
		MillisCountTimer.stopCount(this, 0);
		
		calibVal = (message.message[0]==0)? 4 : 3;
		
		synchronized(ServiceStateTable) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			
			super.notifyProxyListeners();
		}

		cancelCalibration();
		return false;
	}
	/**
	 * Tries a bound setter first; if it throws, the trace is printed and the key falls through to
	 * the chain below. That chain covers factory load, profile and option keys, horizontal timing
	 * and pedestal, and finally the mixer keys found by findMixParam; unknown keys are ignored.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		
		synchronized(serviceCommands) {
			// first see if we support this command 
			Object x = serviceCommands.get(paramID);
			
			if(x != null) {
				Method m = (Method)x;
				
				try {
					m.invoke(this, new Object[] {type, val});
					return;
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// Not found: continue with plain code.
				
			String key = paramID.toString();
			
			if(key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
				return;
			} else if(key.equals("dProfile")) {		setProfileData((MTProfileData)val);
			} else if(key.equalsIgnoreCase("dScopeKey")) {
				setOptionKey(0,val,type,key);
			} else if(key.equalsIgnoreCase("dFrameSyncKeys"))	{ 	
				setOptionKey(1, val,type,key);
			} else if(key.equalsIgnoreCase("dScopeCancel"))		{	
				cancelKey(0, val, type, key);
			} else if(key.equalsIgnoreCase("dFrameSyncCancel"))	{	
				cancelKey(1, val,type,key);
			} else if(key.equals("vHTiming")) {
				hTimingParameter.setParameterValue(type, ((Integer)val).intValue());
			} else if(key.equals("vPedestal")) {
				pedestalParameter.setParameterValue(type, ((Integer)val).intValue());
			} else if(key.equalsIgnoreCase("dLoadFactory")) {
				loadFactory(val, type, key);
			} else {
				// OK, no go. Try audio:
				int[] mixParam = findMixParam(key);
				if(mixParam != null) {
					setMixParam(key, mixParam, type, ((Integer)val).intValue());
					return;
				}
			}

		}
	}
	/**
	 * The gain setters pass the request unchanged to rgbSupport.
	 */
	private void setLuma(String type, Object val) {
		rgbSupport.setLuma(type, val);
	}
	private void setChroma(String type, Object val) {
		rgbSupport.setChroma(type, val);
	}
	private void setAll(String type, Object val) {
		rgbSupport.setAll(type, val);
	}
	private void setHue(String type, Object val) {
		hueParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	private void setSetup(String type, Object val) {
		blackParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	/**
	 * The thumbnail setters pass indexes 0 to 3 to lgth, in the order vThumb_M, F, Q, R.
	 */
	private void setTH_E(String type, Object val) {
		lgth.setThmbnailCommand(0, val, type, "vThumb_M");
	}
	private void setTH_F(String type, Object val) {
		lgth.setThmbnailCommand(1, val, type, "vThumb_F");
	}
	private void setTH_Q(String type, Object val) {
		lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
	}
	private void setTH_R(String type, Object val) {
		lgth.setThmbnailCommand(3, val, type, "vThumb_Q");
	}
	/**
	 * The line grabber setters act only when the scope option is present.
	 */
	private void setLG_E(String type, Object val) {
		if(scopeOption_val == 1) lgth.setEnableGrabber(val, type, "vLineGrabberEnable");
	}
	private void setLG_L(String type, Object val) {
		if(scopeOption_val == 1) lgth.setLineGrabber(val, type, "vLineGrabberLine");
	}
	private void setLG_R(String type, Object val) {
		if(scopeOption_val == 1) lgth.setRateGrabber(val, type, "vLineGrabberRate");
	}
	/**
	 * SET values are shown relative to minDelayVTiming, so it is added back: a shown 8 with
	 * minimum 2 sets raw 10. Other request types pass through unchanged.
	 */
	private void setVTiming(String type, Object val) {
		
		if(type.compareToIgnoreCase("SET")==0) {
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue() + minDelayVTiming);
		} else
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue());
	}
	/**
	 * A MAX_VALUE result from getNewIntVal ends the request without sending; the other setters
	 * follow the same pattern with their own bounds.
	 */
	private void setWSS_CC(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vWSS_CC_val, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x94;
		msg[2] = (byte)v;
		
		setCommand(0x1194, msg, "vWssCC", false);
	}
	/**
	 * Ignored for SECAM input, where choice 0 is not offered.
	 */
	private void setDecodingFilter(String type, Object val) {
		if(inputFormat == IN_FORMAT_SECAM)
			return;
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), decodFilter, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x68;
		msg[2] = (byte)v;
		
		setCommand(0x1168, msg, "vDecodingFilter", false);
	}
	/**
	 * Sends the requested slot number under opcode 0xFFFF.
	 */
	private void setControlSlot(String type, Object val) {
		
		int v = ((Integer)val).intValue();

		byte msg[] = new byte[3];
		msg[0] = (byte) 0xFF;
		msg[1] = (byte) 0xFF;
		msg[2] = (byte)v;
		
		setCommand(0xFFFF, msg, "dTakeStreamCtrl", false);
	}
	/**
	 * Applies a mixer parameter. audParam[0] is the parameter kind (see findMixParam),
	 * audParam[1] the mixer number.
	 */
	private void setMixParam(String key, int[] audParam, String type, int val) {
		int v = 0;
	
		switch(audParam[0]) {
			case 0:		// operation mode
				v = DensiteByteParser.getNewIntVal(type, val, mix_mode[audParam[1]], 0, 3);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][1] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 1:		// source A bus
				v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
				
				// Choices 0 and 1 go out as bus bytes 1 and 2, the inverse of the decoding in
				// _1150.
				audMixBytes[audParam[1]][2] = (byte)(v + 1);
				sendMixCommand(audParam[1],key);
				break;
				
			case 2:		// source A channel
				v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[audParam[1]], 0, 7);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][3] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			// Levels are handed to the mixer's level controller; setParameterValue writes a level
			// into byte 4 or 7 and sends it.
			case 3:		// source A level
			
				mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
				
			case 4:		// source B bus
				v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][5] = (byte)(v + 1);
				sendMixCommand(audParam[1],key);
				break;
				
			case 5:		// source B channel
				v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[audParam[1]], 0, 7);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][6] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 6:		// source B level
				mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
				
			case 7:		// mute
				v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]], 0, 1);
				if(v == Integer.MAX_VALUE) return;
		
				audMixBytes[audParam[1]][8] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
				
			case 8:		// level sum
				v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]], 0, 2);
				if(v == Integer.MAX_VALUE) return;
				
				audMixBytes[audParam[1]][9] = (byte)v;
				sendMixCommand(audParam[1],key);
				break;
		
		}
	}
	/**
	 * Send Mixer command
	 * @param ch
	 * @param key
	 */
	private void sendMixCommand(int ch, String key) {
		// The message is the opcode bytes, the mixer number, then bytes 1 to 9 of its row, so the
		// row must hold at least ten bytes.
		byte msg[] = new byte[12];
		
		msg[0] = 0x11;
		msg[1] = (byte)0x51;

		msg[2] = (byte)ch;
		for(int i=0; i<9; i++)	msg[3 + i] = audMixBytes[ch][1+i];
		setCommand(0x1151, msg, key, false);
		
	}
	/**
	 * Finds which mixer parameter a key refers to.
	 * @param key
	 * @return {parameter kind, mixer number}, or null if the key is not a mixer key
	 */
	private int[] findMixParam(String key) {
		// Searches the nine per-mixer key arrays in order and returns the kind 0 to 8 with the
		// mixer index; the kind numbers are the cases of setMixParam.
		int i;
		
		// check operation mode
		for(i=0; i<AUD_OP_MODE_KEYS.length; i++)
			if(key.equals(AUD_OP_MODE_KEYS[i]))
				return new int[] {0, i};
		
		// check source A bus
		for(i=0; i<AUD_ABUS_SEL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))
				return new int[] {1, i};
		
		// check source A channel
		for(i=0; i<AUD_CH_SEL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))
				return new int[] {2, i};
		
		// check source A level
		for(i=0; i<AUD_LVL_SRC_A_KEYS.length; i++)
			if(key.equals(AUD_LVL_SRC_A_KEYS[i]))
				return new int[] {3, i};
		
		// check source B bus
		for(i=0; i<AUD_ABUS_SEL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))
				return new int[] {4, i};
		
		// check source B channel
		for(i=0; i<AUD_CH_SEL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))
				return new int[] {5, i};
		
		// check source B level
		for(i=0; i<AUD_LVL_SRC_B_KEYS.length; i++)
			if(key.equals(AUD_LVL_SRC_B_KEYS[i]))
				return new int[] {6, i};
		
		// check mute
		for(i=0; i<AUD_MUTE_MIX_KEYS.length; i++)
			if(key.equals(AUD_MUTE_MIX_KEYS[i]))
				return new int[] {7, i};
		
		// check level sum
		for(i=0; i<AUD_LEVEL_SUM_KEYS.length; i++)
			if(key.equals(AUD_LEVEL_SUM_KEYS[i]))
				return new int[] {8, i};
		
		return null;
	}
	/**
	 * Sets the video source type.
	 * @param type
	 * @param val
	 */
	private void setSrcType(String type, Object val) {
		// Source type 0 to 2.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), opMode, 0, 2);
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x65;
		msg[2] = (byte)v;
		
		setCommand(0x1165, msg, "vSourceType", false);
	}
	/**
	 * Forced output format 0 to 6, one per vFormatEncoderForced choice.
	 */
	private void setOutputFormat(String type, Object val) {	
		
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat, 0, 6);		
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x62;
		msg[2] = (byte)v;
		
		setCommand(0x1162, msg, "vFormatEncoderForced", false);
	}
	private void setAudTest_0(String type, Object val) { setAudTest(0,type, val); }
	private void setAudTest_1(String type, Object val) { setAudTest(1,type, val); }
	private void setAudTest_2(String type, Object val) { setAudTest(2,type, val); }
	private void setAudTest_3(String type, Object val) { setAudTest(3,type, val); }
	/**
	 * Sends all four audio test flags, with the new value at idx and the cached values elsewhere.
	 */
	private void setAudTest(int idx, String type, Object val) { 
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audTest[idx], 0, 1);
		
		if(v==Integer.MAX_VALUE) return;
		
		byte msg[] = new byte[6];
		msg[0] = 0x11;
		msg[1] = (byte) 0x4E;
		msg[2] = (idx==0)? (byte)v : (byte)audTest[0];
		msg[3] = (idx==1)? (byte)v : (byte)audTest[1];
		msg[4] = (idx==2)? (byte)v : (byte)audTest[2];
		msg[5] = (idx==3)? (byte)v : (byte)audTest[3];
		
		setCommand(0x114E, msg, AUDIO_TEST_KEYS[idx], false);
	}
	/**
	 * Zero is always allowed. A computed value equal to the other slot's group returns -1 for SET;
	 * for INC or DEC it steps again from the clashing value, or returns -1 at the end of the range
	 * 0 to 4.
	 */
	private int getMuxVal(String type, int newVal, int myVal, int otherVal) {
		int av = myVal;
		int v = DensiteByteParser.getNewIntVal(type, newVal, av, 0, 4);
		if(v==0) return v;
		
	
		if(v==otherVal) {
			if((type.equals("SET")) ) return -1;
			
			else if(type.equalsIgnoreCase("inc")) {
				if(v < 4)	return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
				else		return -1;
			} else if(type.equalsIgnoreCase("dec")) {
				if(v > 0) 	return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
				else		return -1;
			}
		}
		// Values allowed:
		return v;
	}
	private void setMux_0(String type, Object val) { setMux(0,type, val); }
	private void setMux_1(String type, Object val) { setMux(1,type, val); }	
	/**
	 * -1 or MAX_VALUE sends nothing; otherwise both slots go out, the changed one carrying the new
	 * group.
	 */
	private void setMux(int idx, String type, Object val) { 
		int v;

		if(idx == 0)
			v = getMuxVal(type, ((Integer)val).intValue(), grp_embed[0], grp_embed[1]);
		else
			v = getMuxVal(type, ((Integer)val).intValue(), grp_embed[1], grp_embed[0]);
		
		if(v==-1||v==Integer.MAX_VALUE) 	return;
	
		byte msg[] = new byte[4];
		msg[0] = 0x11;
		msg[1] = (byte) 0x45;
		
		
		msg[2] = (idx==0)? (byte)v : (byte)grp_embed[0];			// grp 1
		msg[3] = (idx==1)? (byte)v : (byte)grp_embed[1];			// grp 2
		
		setCommand(0x1145, msg, (idx==0)? "aGrpToMux1" : "aGrpToMux2", false);
	}
	private void setBlankingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val, 0, 3);
		
		if(v == Integer.MAX_VALUE) return;
		
		// mode 3 is sent as 4
		if(v == 3) 	v++;

		sendVBIMessage(v);
	}


    private void setVBI_RCP(String prop, Object val) {

		int v = DensiteByteParser.getNewIntVal(prop,((Integer) val).intValue(), 
						vbiLineVals[rcpLine],
						0, 2);
    	
		if (v == Integer.MAX_VALUE) return;
		
		int idxByte = (rcpLine)/5;
		int idxInByte = (rcpLine) % 4;
		
		if (updateByte(idxByte, idxInByte, v)){
			sendVBIMessage((vbiMode_val==3)? 4 : vbiMode_val);
		}
    } 
    private void setVBI_iControl(String prop, Object val) {
    	// val is a int array where val[0] is the linenumber, 
    	// val[1] is the vbi value (0,1,2)
		
    	int[] vals = (int[])val;
    	
		// Maps a line slot to a packed byte: slots 0-3 go to byte 4, 4-7 to byte 3, and so on down
		// to slot 16 in byte 0. Slot 5, for example, is byte 3, pair 1 (bits 2 and 3). The current
		// mode is resent, with 3 sent as 4.
		int idxByte = 4 - (vals[0]/4);
		int idxInByte = vals[0] % 4;
		
		if (updateByte(idxByte, idxInByte, vals[1])) {
			sendVBIMessage((vbiMode_val==3) ? 4 : vbiMode_val);
		}	
    }
    private boolean updateByte(int idxByte, int idxInByte, int val) {
    	// update reference bits in vbiProcBytes. idxByte, idxInByte refers to where to update.
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], ((val==1) ? 1 : 0), idxInByte*2);
    	// With the line above, a value becomes two bits: 0 is 00, 1 is 01 and 2 is 10 (high bit
    	// first).
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2) ? 0 : 1, 1 + idxInByte*2);
    	
    	return true;
    }
    /**
     * Opcode bytes, the mode byte, then the five packed VBI bytes in their stored order.
     */
    private void sendVBIMessage(int mode) {
		byte[] msg = new byte[8]; 
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x32;
	    msg[2] = (byte) (mode);    
	    msg[3] = vbiProcbytes[0];
	    msg[4] = vbiProcbytes[1];
	    msg[5] = vbiProcbytes[2];
	    msg[6] = vbiProcbytes[3];
	    msg[7] = vbiProcbytes[4];
	    
		setCommand(4402, msg, "vVbiLineData", false);
    }
	/**
	 * Takes luma and chroma in the 0 to 1600 form, subtracts 800 and sends each as a signed 16-bit
	 * big-endian value; 900 becomes 100, sent as 0x00, 0x64.
	 */
	public void setLumaChromaValues(int g, int b) {
		
		byte[] msg = new byte[6];
		byte[] x = new byte[2];
		
		setBytes(g - 800, x);
		msg[2] = x[0];
		msg[3] = x[1];
		
		setBytes(b - 800, x);
		msg[4] = x[0];
		msg[5] = x[1];
		
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x02;
	    setCommand(4354, msg, "VID_GAINS", false);
    
	}
	/**
	 * Writes the low 16 bits big-endian, so -10 gives 0xFF, 0xF6.
	 */
	private void setBytes(int val, byte[] b) {
		
		b[0] = (byte) ((val >> 8)  & 0xff);
		b[1] = (byte) (val &0xff);
	}
	private void setTest(String prop, Object val) {

		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), test_val, 0, 1);
		
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x20;
	    msg[2] = (byte) v;

		setCommand(4384, msg, "vTest", false);
	}
    /**
     * A key of exactly eight hex digits becomes four bytes after the option number (0 for scope, 1
     * for frame sync); "0A1B2C3D" gives 0x0A, 0x1B, 0x2C, 0x3D. Other lengths are ignored, and a
     * non-hex pair makes Integer.decode throw.
     */
    private void setOptionKey(int option, Object val, String prop, String header) {
    	
		String v = (String)val;
    	if (v.length() == 8) {
			byte[] msg = new byte[7];
		    msg[0] = (byte)0x01;
		    msg[1] = (byte)0x08;
		    msg[2] = (byte) option;
			for (int i=0; i<4; i++) {
			    msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2, (i*2)+2)).intValue();				
			}
			setCommand(0x108, msg, header, false);
		}
    }
    /**
     * The same message as setOptionKey, with four zero key bytes.
     */
    private void cancelKey(int option, Object val, String prop, String header) {
		
		byte[] msg = new byte[7];
	    msg[0] = (byte)0x01;
	    msg[1] = (byte)0x08;
	    msg[2] = (byte) option;
		msg[3] = 0;
	    msg[4] = 0;
	    msg[5] = 0;
	    msg[6] = 0;

		setCommand(0x108, msg, header, false);
 }
	/**
	 * Writes the frame delay into timing byte 0 and resends all the timing bytes.
	 */
	private void setFrameDelay(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), 
											frameDelay_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;
		
		timingBytes[0]  = (byte) v;
		sendTiming("vFrameDelayTiming");
	}
	private void setRefOrigin(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), refOrigin_val, 0, 3);
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x26;
	    msg[2] = (byte) v;
		
		setCommand(4390, msg, "avRefOrigin", false);
	}
	private void setURS(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), ursFormat_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;

		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x29;
	    msg[2] = (byte) v;
		
		setCommand(4393, msg, "dUrsType", false);
	}
	private void setFreeze(String prop, Object val) {
		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), freezeMode_val, 0, 2);
    	if (v == Integer.MAX_VALUE) return;
		
		byte[] msg = new byte[3];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x23;
	    msg[2] = (byte) v;
		
		setCommand(4387, msg, "vFrzType", false);
	}
	/**
	 * Opcode bytes plus the five timing bytes.
	 */
	private void sendTiming(String key) {
		byte[] msg = new byte[7];
	    msg[0] = (byte)0x11;
	    msg[1] = (byte)0x1a;
	    msg[2] = timingBytes[0];    
	    msg[3] = timingBytes[1];    
	    msg[4] = timingBytes[2];
	    msg[5] = timingBytes[3];
	    msg[6] = timingBytes[4];
	    
		setCommand(4378, msg, key, false);
	}
	/**
	 * Callback from the value controllers. It identifies the controller by reference and sends its
	 * value in card form: hue minus 40 as 16 bits, black minus 64 as 8 bits, horizontal timing
	 * plus minDelayMin, vertical timing unchanged, pedestal minus the family offset, and mixer
	 * levels minus 96.
	 */
	public void setParameterValue(GenericControlParameterClass sl, int val) {

		int add = 0;
		int idx = -1;

		if (sl == hueParameter) {
			byte[] x = new byte[2];
			setBytes(val - 40, x);
			byte[] msg = new byte[4];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x05;
		    msg[2] = x[0];
		    msg[3] = x[1];
			setCommand(4357, msg, "vHue", false);
		}
		else if (sl == blackParameter) {
			byte[] msg = new byte[3];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x08;
		    msg[2] = (byte)(val - 64);
		    
			setCommand(4360, msg, "vSetup", false); 
		}
		else if (sl == hTimingParameter) {
			byte[] x = new byte[2];
			// A controller value of 92 with minimum 1308 sends 1400.
			setBytes(val + minDelayMin, x);
			timingBytes[3] = x[0];
			timingBytes[4] = x[1];
			sendTiming("vHTiming");
		}
		else if (sl == vTimingParameter) {
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[1] = x[0];
			timingBytes[2] = x[1];
			sendTiming("vVTiming");
		}
		else if (sl == pedestalParameter) {

 			if ((pedestal_type == IN_FORMAT_NTSC) || (pedestal_type == IN_FORMAT_PALM)) add = 10;
			else add = 27;
			
			byte[] msg = new byte[3];
		    msg[0] = (byte)0x11;
		    msg[1] = (byte)0x6e;
		    msg[2] = (byte)(val - add);
		    
			setCommand(4462, msg, "vPedestal", false); 
		}
		else {
			// Mixer level controllers are matched by reference, source A first, then source B.
			boolean found = false;
			for (int i=0; i< mix_aLevelParameters.length; i++) {
				if (mix_aLevelParameters[i] == sl) {
					idx = i;
					found = true;
					break;
				}
			}
			if (found) {
				this.audMixBytes[idx][4] = (byte)(val - 96);
				sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);				
			}
			else {
				
				for (int i=0; i< mix_bLevelParameters.length; i++) {
					if (mix_bLevelParameters[i] == sl) {
						idx = i;
						found = true;
						break;
					}
				}
				if (found) {
					this.audMixBytes[idx][7] = (byte)(val - 96);				
					sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);				
				}
			}
		}
	}
	/**
	 * The parameter named key carries the request type. Only values 0 or 1 are accepted, only SET
	 * or INC acts, and the shared 1000 ms throttle applies. The button shows 1, the load of preset
	 * userMode is sent, and after about a second it shows 0 again.
	 */
	private void loadConfig(String key, Object val) {

		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			if ((t - this.lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			isLoaded = true;
			
			synchronized (this.ServiceStateTable) {
					this.ServiceStateTable.put("dLoadConfig", 
												getLoad_V(null));
			}
			notifyProxyListeners();

			byte[] msg = new byte[3];
	        msg[0] = (byte)0x11;
	        msg[1] = (byte)0x33;
	        msg[2] = (byte) userMode;    
	        
			setCommand(4403, msg, "dLoadConfig", false);
			
			isLoaded = false;
			
			waitAndSendNo("dLoadConfig");
		}   
	}
	/**
	 * Same flow as loadConfig, using the save opcode 0x1134.
	 */
	private void saveConfig(String key, Object val) {

		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( key.equalsIgnoreCase("SET") || key.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			isLoaded = true;
			
			synchronized (this.ServiceStateTable) {
					this.ServiceStateTable.put("dSaveConfig", 
												getLoad_V(null));
			}
			notifyProxyListeners();

			
			byte[] msg = new byte[3];
	        msg[0] = (byte)0x11;
	        msg[1] = (byte)0x34;
	        msg[2] = (byte) userMode;    
	        
			setCommand(4404, msg, "dSaveConfig", false);

			isLoaded = false; 

			waitAndSendNo("dSaveConfig");
		}   
	}
	/**
	 * Only stores and reports the preset; nothing is sent to the card until a load or save.
	 */
	protected void setUserMode(String prop, Object val) {

		int v = DensiteByteParser.getNewIntVal(prop, ((Integer) val).intValue(), userMode, 0, 4);
    	if (v == Integer.MAX_VALUE) return;
		
		userMode = v;
		
		synchronized (this.ServiceStateTable) {
			ServiceStateTable.put("dUserMode", 
					new MTParameter(new Integer(userMode), 1, true, 2));		
		}
		
		notifyProxy();	
	}
	/**
	 * Same flow as loadConfig for dLoadFactory, with the two-byte opcode 0x001C and no preset
	 * byte.
	 */
	private void loadFactory(Object val, String prop, String header) {

		if ((((Integer)val).intValue() <0) || 
				(((Integer)val).intValue() > 1)) {
			return;
		}
		
//		only set value! 
		if ( prop.equalsIgnoreCase("SET") || prop.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) return;
			lastLoadTime = t;
			
			isLoaded = true;

			synchronized (this.ServiceStateTable) {
				this.ServiceStateTable.put("dLoadFactory", 
												getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] msg = new byte[2];
	        msg[0] = (byte)0x00;
	        msg[1] = (byte)0x1c;
	        
			setCommand(0x1c, msg, header, false);

			isLoaded = false;

			waitAndSendNo("dLoadFactory");
		}   
	}
    /**
     * Returns 1 while isLoaded is set, else 0.
     */
    private Object getLoad_V(Object item) {
    	
    	Integer val;
    	
    	if (isLoaded) {
    		val = new Integer(1);
    	}
    	else {
    		val = new Integer(0);
    	}
   		return new MTParameter(val, 
    			   				1, 
    			   				true, 
    			   				2);	
    }
    /**
     * Pauses up to a second, replaces the entry with the current getLoad_V value (0 by then) and
     * notifies, which returns the button to idle.
     */
    private void waitAndSendNo(String attr) {
    	try {
    		synchronized (syncWait) {
    			syncWait.wait(1000);
    		}
    		
    		synchronized (this.ServiceStateTable) {
    			if (this.ServiceStateTable.get(attr) != null) {
    				this.ServiceStateTable.remove(attr);
    			}
    			
			//	send no.
    			this.ServiceStateTable.put(attr, getLoad_V(null));
    		}
    		
    		notifyProxyListeners();
    	}
    	catch (Exception e) {
   			e.printStackTrace();
   		}
    }
	/**
	 * After base initialisation, recomputes the reference with inputFormatChanged true so that
	 * horizontal timing is refreshed when it runs. It then replays saved settings, marks lgth
	 * ready, notifies the MSB listener and starts the alarm handler.
	 */
	protected void processPostInit() {
		super.processPostInit();
		
		synchronized(this.ServiceStateTable) {
			this.ServiceStateTable.clear();
			checkRefFormatChanges(true, ServiceStateTable);
			super.notifyProxy();
		}
		

		// restore saved meter, thumbnail and line grabber settings
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
   		// Each saved group is replayed once, keyed by one of its members. The other members must
   		// be in the file too, or unboxing the missing value throws.
   		if (savedData!= null) {
   			prossPostInitInProgress = true;
   			
   			for (Iterator it = savedData.keySet().iterator(); it.hasNext();) {
   				String k = (String) it.next();
   				Integer val = (Integer) savedData.get(k);
   				
   				// A meter enable mask of 0 is not replayed; aMeter_freq holds the rate choice 0 to
   				// 2.
   				if (k.equals("aMeter_E")) {
   					int meterEn = val.intValue();
					if (meterEn != 0) {
						int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);						
					}   					
				}
   				else if (k.equals("vThumb_M")) {
   					// The thumbnail is replayed only if enabled, together with its F, Q and R
   					// values.
   					int thumbEn = val.intValue();
					if (thumbEn != 0) {
   						int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
   						int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
   						int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
   						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);					
					}				
				}
   				else if (k.equals("lgb1")) {
   					int lineb1 = val.intValue();
   					// The line grabber is replayed when either of its first two bytes is non-zero.
   					int lineb0 = ((Integer) savedData.get("lgb0")).intValue();
					if ((lineb1 != 0) || (lineb0 != 0)) {
   						int lineb2 = ((Integer) savedData.get("lgb2")).intValue();
   						activateLine(lineb0, lineb1, lineb2);					
					}				
   				}
   			}
   			
   			prossPostInitInProgress = false;
   		}

   		lgth.setAllDataReady();
		
		processDataToMSB();
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	/**
	 * Rate choices outside 0 to 2 are dropped; getSetFreq converts the rest to the card rate byte.
	 */
	private void activateMeter(int meterEn, int meterFr) {
		
		if (!((meterFr>=0) && (meterFr<=2))) {
			return;
		}
		
		meterFr = getSetFreq(meterFr);

		byte[] msg = new byte[4];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0xa2;
	    msg[2] = (byte)meterEn;
	    msg[3] = (byte)meterFr;
		
		setCommand(4258, msg, "aMeter_E", false);	

	}
		/**
		 * Maps choices 0, 1, 2 to 0x0e, 0x0a, 0x06 (14, 10, 6), the same bytes setMeterFreq sends,
		 * and _10A1 decodes them back to the same choices.
		 */
		private int getSetFreq(int soft) {
			int ret;
			if (soft==0) {
				ret = 0x0e;
			}
			else if (soft==1) {
				ret = 0x0a;
			}
			else {
				ret = 0x06;
			}
					
			return ret;
		}
	/**
	 * Replays the thumbnail as one message with the enable byte and the three saved bytes.
	 */
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
			
			byte[] msg = new byte[6];
		    msg[0] = (byte)0x10;
		    msg[1] = (byte)0x02;
		    msg[2] = (byte)thumbEn;
		    msg[3] = (byte)thumb_F;	// thumbnail freeze
		    msg[4] = (byte)thumb_Q;	// thumbnail quadrant
		    msg[5] = (byte)thumb_R;	// thumbnail resolution
			
			setCommand(4098, msg, "vThumb_M", false);			
	}
	/**
	 * The line grabber replay needs the scope option.
	 */
	private void activateLine(int lineb0, int lineb1, int lineb2) {
        if (scopeOption_val != 1) {
            return;     // don't have option
        }

		byte[] msg = new byte[5];
	    msg[0] = (byte)0x10;
	    msg[1] = (byte)0x06;
	    msg[2] = (byte)lineb0;
	    msg[3] = (byte)lineb1;
	    msg[4] = (byte)lineb2;
		
		setCommand(4102, msg, "vLineGrabberEnable", false);			
	}
    /**
     * Writes dataToSave for this token, but only once all data is ready and not during the
     * post-init replay.
     */
    private void saveData() {
    	if (!allDataReady || prossPostInitInProgress) {
    		return;
    	}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	/**
	 * Relation data with eight channels named as below; the command starts with source and
	 * destination 0.
	 */
	private void initializeMSBParameters() {

    	msbData = new MSBRelationData_SDI(data.slot, "DEC-1001", "DEC-1001", "DEC-1001");
    	msbData.setNumberOfChannels(8);
    	msbData.setChannelsNames(new String [] {"GR1: AES1",
												"GR1: AES2",
												"GR2: AES1",
												"GR2: AES2",
												"GR3: AES1",
												"GR3: AES2",
												"GR4: AES1",
												"GR4: AES2"});

	
    	msbCommand = new MSBRelationCommand_SDI(data.slot);
    	msbCommand.setChannelSource(0);
    	msbCommand.setChannelDestination(0);
	}
    /**
     * Stores the listener and notifies it at once if all data is already ready; otherwise
     * processPostInit does so.
     */
    public void setRelationListener(MSBRelationListener rtl) {
    		
		msbRelationListener = rtl;
         
		if (allDataReady) {
			processDataToMSB();
		}
	}
	public String getToken() {
		return data.token;
	}
	public MSBRelationData getMSBRelationData() {
		return msbData;
	}
	/**
	 * With a map, copies source, destination and the generic parameters into the held command, and
	 * both keys must be present; without a map, returns the command unchanged.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {

		if (map != null) {
			int src = ((Integer) map.get(MSBPersistancyKeys.SOURCE)).intValue();
			int dst = ((Integer) map.get(MSBPersistancyKeys.DESTINATION)).intValue();
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
		
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
   		
   		return msbCommand;
   	}
	/**
	 * Accepts only the SDI command type. It writes the command's values into a new map for storage
	 * and keeps the given command as the current one.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand msbc) {

   		if ((msbc instanceof MSBRelationCommand_SDI)== false) return null;
   		
   		MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) msbc; 
   		HashMap map = new HashMap();

   		MSBTool.processGenericMSBParameters_Write(map, msbc);

   		map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
   		map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
   		
   		//keep copy of the actual command   		
		if (map != null) {
   			msbCommand = tmp; 
		}
		
   		return map;
   		
   	}
	public boolean isPersistanceRequired() {
		return true;
	}
   	/**
   	 * Announces this slot as a relation source; later status updates depend on the flag set here.
   	 */
   	private void processDataToMSB() {

   		if (msbRelationListener == null) return;

   		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
   		msbNotificationReady = true;
   	}		
   	/**
   	 * Relation status is 3 when the input status is above 5 (mismatch, absent or bad format) and 1
   	 * otherwise. The status is kept in msbCommand even before the listener is ready.
   	 */
   	private void processMSBStatus() {
   		int x = (msbStatus > 5) ? 3 : 1;
   		if (msbCommand.getStatus() != x) {
   			msbCommand.setStatus(x);
   		}

   		
   		if (msbNotificationReady == false) return;
   		if (msbRelationListener == null) return;

   		msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
   	}
	/**
	 * When the verifier accepts the MSB data against the new attributes and everything is ready,
	 * the relation listener also receives the data.
	 */
	protected boolean writeServiceAttributes(PersistentData pd) {
		
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, pd.attrs))		
			if (msbNotificationReady && allDataReady && msbRelationListener != null) {
				msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
		}

		return super.writeServiceAttributes(pd);	
	}


	/**
	 * Bits 0 and 1 give A1 and A2 bus presence, and a missing bus raises its alarm. The card
	 * system status is rechecked once the configuration is known.
	 */
	private boolean _1156(MTDensiteCommand message, HashMap exMap) {
		int tmp = (message.message[0] & 0x1);
		if(abusPres[0] != tmp) {
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a1Presence, tmp == 0 ? 1 : 0);
		}
		
		tmp = ((message.message[0] & 0x2) == 0 ? 0 : 1);
		if(abusPres[1] != tmp) {
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, tmp == 0 ? 1 : 0);
		}
		
		if(cardSystem != -1) {
			checkCardSystemStatus(exMap);
		}
		
		return true;
	}
	/**
	 * Configuration values above 1 read as 2. A change is reported, sent to the text alarm, and
	 * checked against bus presence once that is known.
	 */
	private boolean _1184(MTDensiteCommand message, HashMap exMap) {
		int tmp = message.message[0];
		if(tmp > 1) {
			tmp = 2;
		}
		if(cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
			if(abusPres[0] != -1) {
				checkCardSystemStatus(exMap);
			}
			return true;
		}
		return false;
	}
	/**
	 * Expected presence per configuration: 0 none, 1 A1 only, 2 both, so configuration 1 with both
	 * buses present gives status 1. The method also updates srcSelType and the bus selectors, and
	 * enables the audio test keys unless the configuration is 0 or none of its buses is present.
	 */
	private void checkCardSystemStatus(HashMap exMap) {
		int newVal = 0;
		if(cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			newVal = 0;
		}
		else	if(cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			newVal = 0;
		}
		else	if(cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			newVal = 0;			
		}
		else {
			newVal = 1;
		}
		
		if(cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(alarmCardSystem, cardSystemStatus);
		}
		
		if(srcSelType != cardSystem) {
			srcSelType = cardSystem;
			for(int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++) {
				checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}
		
		boolean activate = true;
		if(cardSystem == 0
				|| (cardSystem == 1 && abusPres[0] == 0)
				|| (cardSystem == 2 && abusPres[0] == 0 && abusPres[1] == 0)) {
			activate = false;
		}
		
		for(int i = 0; i < AUDIO_TEST_KEYS_I.length; i++) {
			changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activate, null);
		}
	}
	/**
	 * Chooses the source A bus list and enabled state for one mixer. Configuration 0 disables the
	 * selector; 1 offers A1 alone or A1 with a disabled second entry, depending on the current
	 * bus; 2 offers both. The selector is enabled when the mode is above 0 and is reported only if
	 * its list or state changed.
	 */
	private void checkAbusSelection_A(int chnl, HashMap exMap) {
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0) {
			if(ch.isActive == true) {
				ch.isActive = false;
				p.setEnabled(false);
			}
		}
		else if(srcSelType == 1) {
			if(mix_aBus[chnl] == 0) {
				if(ch.choices != abusSel_A1) {
					ch.choices = abusSel_A1;
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 0)) {
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(mix_aBus[chnl] == 1) {
				if(ch.choices != abusSel_A1_2A) {
					ch.choices = abusSel_A1_2A;
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 0)) {
					ch.isActive = (mix_mode[chnl] > 0);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(ch.isActive != (mix_mode[chnl] > 0)) {
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		else {
			if(ch.choices != abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else if(ch.isActive != (mix_mode[chnl] > 0)) {
				ch.isActive = (mix_mode[chnl] > 0);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
	}
	/**
	 * Same as checkAbusSelection_A for source B, but enabled only when the mode is above 1, the
	 * modes that use source B.
	 */
	private void checkAbusSelection_B(int chnl, HashMap exMap) {
		MTParameter p = (MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		MTChoiceInfo ch = (MTChoiceInfo)p.getValue();
		if(srcSelType == 0) {
			if(ch.isActive == true) {
				ch.isActive = false;
				p.setEnabled(false);
			}
		}
		else if(srcSelType == 1) {
			if(mix_bBus[chnl] == 0) {
				if(ch.choices != abusSel_A1) {
					ch.choices = abusSel_A1;
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 1)) {
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(mix_bBus[chnl] == 1) {
				if(ch.choices != abusSel_A1_2A) {
					ch.choices = abusSel_A1_2A;
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else if(ch.isActive != (mix_mode[chnl] > 1)) {
					ch.isActive = (mix_mode[chnl] > 1);
					p.setEnabled(ch.isActive);
				}
				else {
					return;
				}
			}
			else if(ch.isActive != (mix_mode[chnl] > 1)) {
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		else {
			if(ch.choices != abusSel_A1_A2) {
				ch.choices = abusSel_A1_A2;
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else if(ch.isActive != (mix_mode[chnl] > 1)) {
				ch.isActive = (mix_mode[chnl] > 1);
				p.setEnabled(ch.isActive);
			}
			else {
				return;
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
	}
	/**
	 * Version-1 firmware receives configuration 2 as byte value 3.
	 */
	private void setCardConfig(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		if(serviceVersion == 1 && v == 2) {
			v = 3;
		}
		byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x85;
		msg[2] = (byte) v;
		setCommand(0x1185, msg, "dCardSystemConfig", false);
	}
	/**
	 * Listener methods for lgth: the header request, thumbnail and line grabber messages, the
	 * restart notice and the line range.
	 */
	public void getJpegHeader() {
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(0x1003, msg, "HEADER", true);
	}
	public void setThumbnailMessage(byte[] msg, String key) {
		setCommand(0x1002, msg, key, false);
	}
	/**
	 * Posts vThumb_Restart, notifies, then clears the state table.
	 */
	public void thumbnailStreamRestarted() {
		synchronized(ServiceStateTable) {
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
	public void notifyThumbnailStreamEnabled(boolean b) {
		;
	}
	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}
	public void setColorFieldMode(int cfm) {
		;
	}
	/**
	 * Sets the line grabber slider maximum and reports the info in the given map.
	 */
	public void setMaxLine(int maxLine, Map map) {
		MTParameter param = (MTParameter) parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}
	public void notifyLineGrabberStreamEnabled(boolean b) {
		;
	}
	/**
	 * A negative acknowledge for 0x1004, 0x1006 or 0x116C counts as handled; any other goes to the
	 * base class.
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
		if(lastCommandSent.upcode == 0x1004) {
			return true;
		}
		
		if(lastCommandSent.upcode == 0x1006) {	//linegrabber
			return true;
		}
		
		if(lastCommandSent.upcode == 0x116C) {
			return true;
		}
		
		return super.processUnusedNack(lastCommandSent);
	}
	/**
	 * SET must carry the value 1, while INC starts with any value; other types are ignored.
	 * Calibration starts only with a detected format (status 0 to 5): it posts state 1, sends the
	 * format code 0 to 5 (the inverse of the _1031 mapping) and starts a 10-second counter.
	 * Otherwise it posts state 2 and returns to idle.
	 */
	private void setCalibration(String type, Object val) {
		int v = ((Integer)val).intValue();
		if(type.equalsIgnoreCase("SET")) {
			if(v != 1) {
				return;
			}
		}
		else if(! type.equalsIgnoreCase("inc")) {
			return;
		}
		
		if(msbStatus <= 0x05 && msbStatus != -1) {
			calibVal = 1;

			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}

			v = -1;

			// map the input format to the calibration value sent to the card
			if(inputFormat == IN_FORMAT_NTSC) {
				v = 0;
			} else if(inputFormat == IN_FORMAT_PAL) {
				v = 1;
			} else if(inputFormat == IN_FORMAT_PALM) {
				v = 2;
			} else if(inputFormat == IN_FORMAT_SECAM) {
				v = 3;
			} else if(inputFormat == IN_FORMAT_NTSC_BW) {
				v = 4;
			} else if(inputFormat == IN_FORMAT_PAL_BW) {
				v = 5;
			}

			if(v == -1) {
				return;
			}

			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = (byte) 0x90;
			msg[2] = (byte) v;
			setCommand(0x1190, msg, "vCalibration", false);
			
			MillisCountTimer.startCount(this, 0, 10000);
		}
		else {
			calibVal = 2;
			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}
			cancelCalibration();
		}
	}
	/**
	 * Pauses up to 2 seconds, then posts state 0.
	 */
	private void cancelCalibration() {
		try {
			synchronized(syncWait) {
				syncWait.wait(2000);
			}
			calibVal = 0;
			synchronized (ServiceStateTable) {
				ServiceStateTable.clear();
			    ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				super.notifyProxyListeners();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	/**
	 * When counter 0 expires while calibration is still running, calibration returns to idle.
	 */
	public void timeout(int idx) {
		if(idx == 0 && calibVal == 1) {
			cancelCalibration();
		}
	}
	/**
	 * Bits 0-3 of byte 0 enable meters 1 to 4, and each change starts or stops that meter's
	 * stream. Byte 1 is the rate: up to 6 reads as choice 2, up to 10 as 1, and above as 0. Once
	 * all data is ready, changes store the enable nibble and the rate choice.
	 */
	private boolean _10A1(MTDensiteCommand message, HashMap exMap) {
		meterBytes = message.message;
		boolean isChanged = false;
		int val;

		for(int i = 0; i < 4; i++) {
			val = ((meterBytes[0] & (1 << i)) == 0 ? 0 : 1);
			if(meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));
			}
		}

		int v = (int)meterBytes[1];
		if(v <= 6) {
			v = 2;
		}
		else if(v <= 10) {
			v = 1;
		}
		else {
			v = 0;
		}
		if(meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1) );
		}

		updateRalmTiming();
		if(isChanged && allDataReady) {
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0xF));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return isChanged;
	}
	/**
	 * Meter period in milliseconds: the rate byte times 16.67 for 525 input or times 20 otherwise,
	 * so a rate byte of 10 gives 166 or 200.
	 */
	private void updateRalmTiming() {
		if(meterBytes != null) {
			if(in525) {
				freqMillis = (int) (meterBytes[1] * 16.67);
			}
			else {
				freqMillis = (int) (meterBytes[1] * 20.0);
			}
		}
	}
	private void setMeterEnable_1(String type, Object val) {
		setMeterEnable(0, "aMeter_E_1", val);
	}
	private void setMeterEnable_2(String type, Object val) {
		setMeterEnable(1, "aMeter_E_2", val);
	}
	private void setMeterEnable_3(String type, Object val) {
		setMeterEnable(2, "aMeter_E_3", val);
	}
	private void setMeterEnable_4(String type, Object val) {
		setMeterEnable(3, "aMeter_E_4", val);
	}
	/**
	 * Ignores the request type and treats the value as SET. It sets bit idx in the cached enable
	 * mask and resends the mask with the cached rate.
	 */
	private void setMeterEnable(int idx, String key, Object val) {
		int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 1);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		byte[] msg = new byte[4];		
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = b0;
		msg[3] = meterBytes[1];
		setCommand(0x10A2, msg, key, false);
	}
	/**
	 * Choices 2, 1 and 0 become rate bytes 6, 10 and 14, sent with the cached enable mask.
	 */
	private void setMeterFreq(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
		if(v == Integer.MAX_VALUE) {
			return;
		}
		
		if(v == 2) {
			v = 6;
		}
		else if(v == 1) {
			v = 10;
		}
		else {
			v = 14;
		}
		
		byte[] msg = new byte[4];		
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = meterBytes[0];
		msg[3] = (byte) v;
		setCommand(0x10A2, msg, "aMeter_freq", false);
	}
	/**
	 * MTRawDataProducer methods; this class keeps no consumers.
	 */
	public void addConsumer(MTRawDataConsumer mtrdc) {
		;
	}
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}
	public void removeConsumer(MTRawDataConsumer mtrdc) {
		;
 	}
	/**
	 * Splits one meter payload among the active streams. Bits of byte 0 mark streams 1 to 4, and
	 * the following 48 bytes are shared, so two streams get 24 bytes each. Pairs are interleaved
	 * across streams, and each pair becomes a five-byte group: the low six bits of each byte, two
	 * zero bytes, and a byte holding the top two bits of the first byte in bits 2-3 and those of
	 * the second byte in bits 0-1.
	 */
	private void almData(byte[] m) {
		byte[][] contents;
		int msgLen;
		int msgIdx;
		int byteIdx;
		int numberOfBytesPerChannel;
		int extra = 4;
		int numberOfActiveStreams = 0;
		boolean[] presence = new boolean[4];

		for(int i = 0; i < 4; i++) {
			presence[i] = (m[0] & (1 << i)) != 0;
			if(presence[i]) { 
				numberOfActiveStreams++;
			}
		}
		numberOfBytesPerChannel = 48 / numberOfActiveStreams;

		// With two streams: 24*2 + 12 + 4 = 64 bytes, a 4-byte header plus 12 groups of 5.
		msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;
		contents = new byte[numberOfActiveStreams][msgLen];	

		byteIdx = 1;
		msgIdx = extra;
		for(int cnt = 0; cnt < numberOfBytesPerChannel; cnt += 2) {
			for(int str = 0; str < numberOfActiveStreams; str++) {
				contents[str][msgIdx] = (byte) (m[byteIdx] & 0x3f);
				contents[str][msgIdx + 1] = (byte) (m[byteIdx + 1] & 0x3f);
				contents[str][msgIdx + 2] = 0;
				contents[str][msgIdx + 3] = 0;
				contents[str][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0xc) | ((m[byteIdx + 1] >> 6) & 3));
				byteIdx += 2;
			}
			msgIdx += 5;
		}
		
		for(int i = 0; i < numberOfActiveStreams; i++) {
			// Header: 0x80 with the group count, the period in milliseconds, then two fixed bytes.
			contents[i][0] = (byte) (0x80 | numberOfBytesPerChannel / 2);
			contents[i][1] = (byte) freqMillis;
			contents[i][2] = (byte) 0x98;
			contents[i][3] = 0x00;
		} 

		// Packets go out in the order of the present streams, and only to meters whose transmitter
		// has started.
		for(int idx = 0, idxContents = 0; idx < presence.length; idx++) {
			if(presence[idx] && tramitterStarted[idx] && contents.length > idxContents) {
 				meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
 				idxContents++;
			}
		}
	}
	/**
	 * Stopping disposes the transmitter and clears the ready flag. Starting creates a fresh stream
	 * and transmitter under the meter's token and reports ready.
	 */
	private void processAlmActivation(int idx, HashMap exMap) {
		try {
			if(meterStatus[idx] == 0) {
				//STOP STREAM
				if(transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			}		
			else {
				//START STREAM
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
			}
		}
		catch(Exception x) {
			x.printStackTrace();
		}
	}
	/**
	 * No-reference alarm: 1 when refInUse is 6 or 7, -1 for 4, 5 or 8, and 0 otherwise.
	 */
	private void processReferenceStatus() {
		int logID_NoRef_S = 0;
		
		if(refInUse == 6 || refInUse == 7) {		//No reference input
			logID_NoRef_S = 1;
		}
		else if(refInUse == 4 || refInUse == 5 || refInUse == 8) {
			logID_NoRef_S = -1;
		}
		else {
			logID_NoRef_S = 0;
		}
		
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}
	/**
	 * Firmware queries by action code: 100 returns the version with 101, and 102 returns 103. 105
	 * returns 106 after a failed profile write, 107 while a write is waiting and 108 otherwise.
	 * Profile objects block in getProfileData, and dLongID returns the token.
	 */
	public Object getParameter(Object paramID) {
		if(paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
				return fdata;
			}
			else if(fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if(fdata.actionType == 105) {
				int x = 105;
				if(writeProfileFailed) {
					x = 106;
				}
				else if(waitForWritingProfile) {
					x = 107;
				}
				else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		}
		else if(paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData)paramID);
		}
		else if(paramID.equals("dLongID")) {
			return data.token;
		}
		return super.getParameter(paramID);
	}


    /**
     * Reads a profile: the current one with opcode 0x0014, or user presets 1 to 5 with 0x1135 and
     * preset byte 0 to 4; other ids return null. It raises the receive timeout, sends, and polls
     * up to 30 times 500 ms (15 s) for a reply handler to clear waitForProfile. On timeout, pData
     * comes back with no data.
     */
    private MTProfileData getProfileData(MTProfileData param){
        byte[] msg;
        
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            msg = new byte[] { 0x00, 0x14};
        } else {
            msg = new byte[] { 0x11, 0x35, 0x00};
            if(param.presetID.equals(MTProfileData.USER1_PROFILE)){
                msg[2] = 0x00;
            } else 
            if(param.presetID.equals(MTProfileData.USER2_PROFILE)){
                msg[2] = 0x01;
            } else 
            if(param.presetID.equals(MTProfileData.USER3_PROFILE)){
                msg[2] = 0x02;
            } else 
            if(param.presetID.equals(MTProfileData.USER4_PROFILE)){
                msg[2] = 0x03;
            } else 
            if(param.presetID.equals(MTProfileData.USER5_PROFILE)){
                msg[2] = 0x04;
            } else return null;
        }
        
        waitForProfile = true;
        int counter = 0;
        pData = new MTProfileData(param.presetID, null);
        TIMEOUT_ON_RECEIVE = 15000; // this command response time can be quite big
        
        // current profile is read directly from the card
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            setCommand(0x14, msg, "PROFILE_GET", true);
        } else {
            // other profiles are read using another message
            setCommand(0x1135, msg, "PROFILE_GET", true);
        }
        

        // Extra params are retrieved not by reading them from the card. They are
        // taken from the already existing values within the service.
        if(param.presetID.equals(MTProfileData.CURRENT_PROFILE)){
            // For the current profile, the thumbnail, meter, line grabber (with the scope option)
            // and alarm group settings come from cached state, under the keys that
            // setExtraProfileParameters expects.
            HashMap extra = new HashMap();

            if(lgth != null)
                extra.put("vThumb_M", lgth.getThumbBytes());                

            if(meterBytes != null)
                extra.put("aMeter_E", meterBytes);

            if (scopeOption_val == 1 && lgth != null)
                extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
            
            if(alarmGrp != null)
                extra.put("dServiceAlarmGroup", alarmGrp);
            
            // set the extra parameters
            pData.parameters = extra;
            
        } 

        // we now wait
        synchronized (waitProfileObject) {
            // Nothing notifies this monitor, so the loop sees the cleared flag on its next 500 ms
            // wake.
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC; // reset timeout
        return pData;
    }
    /**
     * Current-profile reply: stored whole, and only while a read is waiting.
     */
    private boolean _0015(MTDensiteCommand message, HashMap exMap){
        if(!waitForProfile) return false;
        pData.data = message.message;
        synchronized(waitProfileObject){
            waitForProfile = false;
        }
        return false;
    }
    /**
     * User-preset reply: the first byte is dropped before storing.
     */
    private boolean _1136(MTDensiteCommand message, HashMap exMap){
        if(!waitForProfile) return false;
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized(waitProfileObject){
            waitForProfile = false;
        }
        return false;
    }
    /**
     * Writes a profile: the current one as 0x0016 with the header bytes 0x00, 0x20 before the
     * data, or a user preset as 0x1137 with its index byte 0 to 4. It waits up to 15 s for
     * ackReception. No acknowledge marks the write failed; on success, the current profile's extra
     * settings are applied.
     */
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[]) param.data;
        byte[] msg;

        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[newData.length + 4];
            msg[0] = 0x00;
            msg[1] = 0x16;
            msg[2] = 0x00;
            msg[3] = 0x20;
            System.arraycopy(newData, 0, msg, 4, newData.length);
        } else {
            msg = new byte[newData.length + 3];
            msg[0] = 0x11;
            msg[1] = 0x37;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = 0x00;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = 0x01;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = 0x02;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = 0x03;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = 0x04;
            } else {
                return;
            }
            System.arraycopy(newData, 0, msg, 3, newData.length);
        }

        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(0x16, msg, "PROFILE_SET", false);
        } else {
            setCommand(0x1137, msg, "PROFILE_SET", false);
        }
            
        int counter = 0;
        synchronized (waitWritingProfileObject) {
            while (waitForWritingProfile && counter++ < 30) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
            
            TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
           
            if (waitForWritingProfile) {
                // the wait has timed out
                writeProfileFailed = true;
            } else {
                // set extra parameters
                if((param.parameters != null) 
                   && (param.presetID.equals(MTProfileData.CURRENT_PROFILE))){
                    setExtraProfileParameters(param.parameters);
                } 
            }
        }
    }
    /**
     * Applies each extra setting by key, in map order.
     */
    private void setExtraProfileParameters(HashMap params){
        // separate the types of parameters:
        /* - video thumbnail
           - audio meter
           - line grabber
           - alarm group
        */
        
        String k;
        Iterator it = params.keySet().iterator();
        while(it.hasNext()){
            k = (String)it.next();
            
            if(k.equals("vThumb_M")){
                setThumbnail_Copy((byte[]) params.get(k));
                
            } else if(k.equals("aMeter_E")){
                setMeter_Copy((byte[]) params.get(k));                
                
            } else  if(k.equals("vLineGrabberEnable")){
                setLineGrabber_Copy((byte[]) params.get(k));
                
            } else  if(k.equals("dServiceAlarmGroup")){
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    /**
     * Resends the four thumbnail bytes as they were saved.
     */
    private void setThumbnail_Copy(byte[] data){
        byte[] msg = new byte[6];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = data[0];
        msg[3] = data[1];
        msg[4] = data[2];
        msg[5] = data[3];

        setCommand(0x1002, msg, "vThumb_M", false);
    }
    /**
     * Resends the meter enable mask and rate byte.
     */
    private void setMeter_Copy(byte[] data){
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        msg[2] = data[0];
        msg[3] = data[1];
        
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    private void setLineGrabber_Copy(byte[] data){
        if(scopeOption_val == 1){
            byte[] msg = new byte[5];
        
            msg[0] = 0x10;
            msg[1] = (byte) 0x06;
            msg[2] = data[0];
            msg[3] = data[1];

            // the top bit of the third byte is always cleared
            msg[4] = (byte) (data[2] & 0x7f);
            
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
            
        }
        
    }
    /*
     * Each time a "command write" ack is received, it calls this function
     * The idea is to use this command to check if a write operation 
     * has failed.
     */
    protected void ackReception() {
        // profile write
        synchronized(waitWritingProfileObject){
            if(waitForWritingProfile){
                waitForWritingProfile = false;
            }
        }
    }
    /**
     * Indexes 0 to 5 match the alarm rows in _111C and the alarm keys in initAlarms.
     */
    private static void initMapAccessIndxAlarm(){
        mapAccessIndxAlarm.put("avErrorIn", new Integer(0));
        mapAccessIndxAlarm.put("avRefMis", new Integer(1));
        mapAccessIndxAlarm.put("avRefPres", new Integer(2));
        mapAccessIndxAlarm.put("vVideoDetError", new Integer(3));
        mapAccessIndxAlarm.put("vTest", new Integer(4));
        
        mapAccessIndxAlarm.put("dCardSystemStatus", new Integer(5));
    }
    /**
     * Alarm configuration reply: byte 0 is the alarm index 0 to 5 and byte 1 the level, passed
     * through checkRange with bounds 0 and 2. The row is stored for setLedLevel, the matching
     * alarm's configuration is checked, and the resulting commands are reported only after all
     * data is ready.
     */
    private boolean _111C(byte[] m, HashMap exMap){
        if(m[0] < 0 || m[0] > 5) return false;
        
        alarmBytes[m[0]] = m;
        alarmCommandList.clear();
        
        
        int val = checkRange(m[1], 0, 2);
        
        DensiteGPISupportedAlarm alarm = null;

        switch(m[0]){
            case 0: alarm = logID_NoSignal;
                break;
                
            case 1: alarm = logID_RefMismatch;
                break;
                
            case 2: alarm = logID_NoRef;
                break;
                
            case 3: alarm = logID_DetError;
                break;
                
            case 4: alarm = logID_Test;
                break;
                
            case 5: alarm = alarmCardSystem;
                break;
        }
        
        if(alarm != null)
            checkAlarmConfig(alarm, val, alarmCommandList);
        
        if(allDataReady)
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
        
        return true;
    }
    /**
     * Creates every alarm under the keys used in mapAccessAlarms and arranges them into input,
     * reference, test, mixer and card system groups, with the LED status alarm at the top level.
     * The root group is put into parameters.
     */
    private void initAlarms() {
        String device = "DEC-1001";

        logID_NoSignal = ServiceAlarmHandler.createGPIAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device,
                                                                     mapAccessAlarms);
        logID_DetError = ServiceAlarmHandler.createGPIAlarm_Critical("vVideoDetError", LEX.GenericTitles[304], device,
                                                                     mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createGPIAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device,
                                                                        mapAccessAlarms);
        logID_NoRef = ServiceAlarmHandler.createGPIAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device,
                                                                  mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createGPIAlarm_Minor("vTest", LEX.GenericLogTitles[15], device,
                                                              mapAccessAlarms);
        alarmCardSystem = ServiceAlarmHandler.createGPIAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246],
                                                                      device, mapAccessAlarms);

        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device,
                                                          mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,
                                                              mapAccessAlarms);

        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],
                                                                                 device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],
                                                                                 device, mapAccessAlarms);

        for (int i = 0; i < 8; i++) {
            logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i],
                                                                                      LEX.TITLE_CH_MUTE_MIXER[i], device, mapAccessAlarms);
        }

        for (int i = 0; i < log_Test.length; i++) {
            log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i],
                                                                            "Test On AES " + (i + 1), device, mapAccessAlarms);
        }

        // alarm tree
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        // Each group gets its key and a display name; the keys are the stable identifiers.
        ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);

        alarmGrp.addAlarmGroup(grpCarrier);
        alarmGrp.addAlarmGroup(grpRef);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMixer);
        alarmGrp.addAlarmGroup(grpCS);

        grpCarrier.addLeafAlarm(logID_NoSignal);
        grpCarrier.addLeafAlarm(logID_DetError);
        grpCarrier.addLeafAlarm(formatTextAlarm);

        grpRef.addLeafAlarm(logID_NoRef);
        grpRef.addLeafAlarm(logID_RefMismatch);

        grpTest.addLeafAlarm(logID_Test);

        grpCS.addLeafAlarm(alarmCardSystem);
        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(csTextAlarm);

        for (int i = 0; i < 8; i++) {
            grpMixer.addLeafAlarm(logID_MixerMute[i]);
        }

        for (int i = 0; i < 4; i++) {
            grpTest.addLeafAlarm(log_Test[i]);
        }

        // The LED alarm is assigned to cardLedAlarm here, which _0009 checks against.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    /**
     * Converts the level with getCardValFromGSMAlamLevel before sending it.
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
    /**
     * Disabling sends level 0; enabling resends the alarm's own level.
     */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        byte level = 0;

        if (enabled) {
            level = MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel());
        }

        setLedLevel(alarm, level);
    }
    /**
     * Alarm keys without an index are ignored. The message is the opcode followed by the first
     * three bytes of the stored row, with the second of them replaced by the level; row {2, 1, 5}
     * with level 3 sends 0x11, 0x1D, 2, 3, 5.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());

        if (index != null) {
            byte[] msg = new byte[5];
            msg[0] = 0x11;
            msg[1] = 0x1D;

            // the first three bytes are exactly the 
            // same in the packet
            System.arraycopy(alarmBytes[index.intValue()], 0,
                             msg, 2, 3);

            msg[3] = level;
            setCommand(0x111D, msg, alarm.getKey(), false);
        }
    }


}
