/*
 * Runs one card in a frame: it describes the card's parameters, turns the card's reply messages
 * into parameter updates, and turns client requests into command byte messages. doExtraInit parses
 * the firmware version into serviceVersion, which then decides the service type entry, the query
 * commands sent at start and the timing and audio features offered. Each reply reaches
 * messageReceived, which picks a handler by opcode; the handler compares the new bytes with cached
 * fields and puts only changed values into the exMap it is given. Most cached fields start at -1
 * so the first reply is always published, and handlers that depend on each other wait until all of
 * their inputs have arrived. Client writes come through setParam and setParameterValue; they edit
 * cached message templates and send them with setCommand, and processPostInit finally recomputes
 * derived state and restores the streams saved on disk.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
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
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.net.InetAddress;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import java.util.Iterator;
import java.util.Map;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;

/**
 * Frame Remote Service Class
 */

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, 
													GenericControlParameterListener, MSBRelationInterface, 
													Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {
	
	private static Logger log = Logger.getLogger( MTDensiteService_48.class );
	
	/**
	 * Starts at 12, which matches neither 10 nor 11, so the first _1031 message always counts as
	 * an input format change and publishes every format-dependent item.
	 */
	// ms board info
	private int inputFormat = 12; // assume PAL
	

	private static final int SUPPRTED_MAJOR = 2;
	private static final int SUPPRTED_MIDDLE = 0;
	
	/**
	 * Parameter descriptions that do not depend on the instance, keyed by name with an "_INFO"
	 * suffix; getParamInfos copies every entry into each instance's map before adding the
	 * per-instance ones.
	 */
	private static HashMap staticMap = new HashMap();
	static {
		initStaticMap();
	}
    /**
     * Texts for the avStatusIn status, indexed by inFormat_val as computed in
     * checkRefFormatChanges: 0 and 1 are good 525 and 625 input, 2 and 3 are reference mismatches,
     * 4 is no input, 5 is no rear. The same text is sent to formatTextAlarm.
     */
    static final String[] SIGNAL_STATUS =
    {
        "525 OK", "625 OK", "Reference Mismatch: Input 525, Ref 625", "Reference Mismatch: Input 625, Ref 525", "No Signal",
        "No Rear"
    };

	/**
	 * Equal to the literal 10 that inputFormat and refFormatInUse use for 525 input elsewhere in
	 * this class.
	 */
	private static final int IN_FORMAT_525 = 0x0A;
	/**
	 * Equal to the literal 11 used for 625 input.
	 */
	private static final int IN_FORMAT_625 = 0x0B;
	/**
	 * Equal to the literal 12, the starting value of inputFormat before any format report arrives.
	 */
	private static final int IN_FORMAT_ABSENT = 0x0C;


	private static final int VBI_SEL_10_20 = 0; 
	private static final int VBI_SEL_6_22 = 1; 


	/**
	 * Key passed with the combined gain command sent by setGBRValues.
	 */
	private static final String VID_GAINS = "VID_GAINS";

	/**
	 * Raw byte 1 of the _1031 message; -1 means the card reports no input, 0 and 1 are the two
	 * input standards. Starts at -2 so the first report always counts as a change and updates the
	 * MSB status.
	 */
	private int inFormat_hard = -2;
	/**
	 * Index into SIGNAL_STATUS last published as avStatusIn; -1 until the first reference
	 * calculation.
	 */
	private int inFormat_val = -1;
	/**
	 * Reference in use, 0 to 8, as published in vRefType; checkRefFormatChanges derives it, and
	 * values above 3 select the minimum h timing limits in updateHTimingI.
	 */
	private int refInUse = -1;
	/**
	 * Line standard of the reference in use: 10 or 11, or the input format when no reference
	 * standard is known.
	 */
	private int refFormatInUse = -1;
	/**
	 * Byte 2 of _1031; -1 means no external reference, any other value is used as the reference in
	 * use directly.
	 */
	private int extRef = -2;		//force first update
	
	/**
	 * Byte 3 of _1031; 0 means the URS reference is absent in checkRefFormatChanges.
	 */
	private int ursRef_presence = -1;
  // general parameters
	private int test_val = -1;
	
	/**
	 * Blanking mode from _1131 byte 0; mode 3 is the only mode that activates the RCP line
	 * controls.
	 */
	private int vbiMode_val = -1;
	/**
	 * Starts true so the first mode other than 3 flips it and disables the RCP line controls.
	 */
	private boolean vbiLine_isActive = true;
    /**
     * Selects which RCP line list is shown; checkVBILines sets it from the input format, 0 for
     * format 10 and 1 otherwise.
     */
    private int vbiLineSel_val = 0;
	private int rcpLine = 0; 
  /**
   * One value 0 to 2 per VBI line, index i for line i + 6; reset to -1 in the constructor until
   * _1131 fills them.
   */
  private int vbiLineVals[] = new int[17];
  /**
   * The five packed line bytes last received in _1131 and edited by updateByte; byte 4 holds line
   * indexes 0 to 3, byte 3 holds 4 to 7, byte 2 holds 8 to 11, byte 1 holds 12 to 15 and byte 0
   * holds index 16.
   */
  private byte vbiProcbytes[] = new byte[5];
	// timing data
	private byte[] timingBytes;
	/**
	 * Frame delay choice from _1119 byte 0, clamped to at most 2 to fit the three choices.
	 */
	private int frameDelay_val=-1;
	/**
	 * Reference origin from _1125, 0 to 3; checkRefFormatChanges does nothing while it is -1.
	 */
	private int refOrigin_val = -1;
	/**
	 * URS format from _1128; 0 makes origin 2 report input as reference, 1 selects reference value
	 * 2, other values select 3.
	 */
	private int ursFormat_val = -1;
    /**
     * Freeze mode from _1122, published unchanged as vFrzType.
     */
    private int freezeMode_val=-1;
    /**
     * User preset index 0 to 4 set by setUserMode and sent as the third byte of load and save
     * config commands.
     */
    private int userMode=0;
	
	/**
	 * -1 means not yet received, so the first message for every field always differs and is
	 * published.
	 */
    // embedder/deembedder data
    private int[] aes_presence = { -1, -1, -1, -1 };
    // audio processors byte data
    private int[] audProc_mutes = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Phase invert flag per channel from _1141 byte 3.
     */
    private int[] audProc_inverts = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * One lock flag per channel pair, index ch / 2, from _1141 byte 7.
     */
    private int[] audProc_locks = { -1, -1, -1, -1 };
    /**
     * Group chosen for channels 1 to 4 and 5 to 8; values 0 to 3 also index aes_presence in the
     * status calculations.
     */
    private int[] grp_deembed = { -1, -1 };
	/**
	 * Group embedded into outputs 1 and 2; 0 to 4, where 0 is the first choice of aGrpToMux_INFO.
	 */
	private int[] grp_embed = { -1, -1 };
    /**
     * Audio test state per AES output, as received in _114D and resent whole by setAudTest.
     */
    private int[] audTest = { -1, -1, -1, -1 };
  /**
   * Index 0 is the HANC setting, index 1 the VANC setting, both from _1153 and both resent by
   * setVanc.
   */
  private int vanc[] = { -1, -1 };
	
	/**
	 * Tracking delay flag from _1181, 0 or 1.
	 */
	private int trackingDelay = -1;
	/**
	 * ID
	 */
	private int rearVal = -1;
	
	/**
	 * Holds the three gains in the 0 to 1600 range, card value + 800, and derives the chroma and
	 * all-gain values published by processSat and processAll.
	 */
	private RGBGenericProcampClass rgbSupport;
	//needed for parameter config 
	private GenericControlParameterClass hueParameter;
	/**
	 * Black level in 0 to 200, card value + 100; sends through setParameterValue.
	 */
	private GenericControlParameterClass blackParameter;
	/**
	 * H timing in raw counts; updateHTimingI changes its minimum between 0 and 494 and its maximum
	 * between 1715 and 1727.
	 */
	private GenericControlParameterClass hTimingParameter;
	/**
	 * V timing in lines; updateVTimingI sets its maximum to 524, 624 or 4 depending on format and
	 * sync mode.
	 */
	private GenericControlParameterClass vTimingParameter;
	/**
	 * One control per channel, eight in all; index matches the channel byte of _1141.
	 */
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
	/**
	 * Alarm delay for no signal, 0 to 254, stored one below the byte the card sends.
	 */
	private GenericControlParameterClass noSignalDelayParameter;
	/**
	 * Mixer source A level per channel, 0 to 96 for card levels -96 to 0.
	 */
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	
	
	/**
	 * Bit 0 of _10B1; the line grabber setters and restore only act when it is 1.
	 */
	private int scopeOption_val = -1;
	/**
	 * Bit 1 of _10B1; enables the gain, hue and black level descriptions.
	 */
	private int videoOption_val = -1;
	/**
	 * Bit 2 of _10B1; one of the conditions for enabling audio test in checkAudioTest.
	 */
	private int audioOption_val=-1;
	
	
	/**
	 * Thumbnail and line grabber helper; messageReceived passes it the raw stream data, and it
	 * calls back through this class's listener methods to send commands and report state.
	 */
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	/**
	 * Constant value 1 posted as vThumb_Restart when the thumbnail stream restarts.
	 */
	private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);
		
	/**
	 * Set by setRelationListener; MSB updates are skipped while it is null.
	 */
	MSBRelationListener msbRelationListener;
	
	/**
	 * Channel layout of this card for the MSB relation, built in initializeMSBParameters.
	 */
	MSBRelationData_SDI msbData;
	/**
	 * Current MSB command; processMSBStatus writes its status and setMSBRelationCommand can
	 * replace it.
	 */
	MSBRelationCommand_SDI msbCommand;
	
	/**
	 * True once processDataToMSB has told the listener this source is ready; relationUpdate calls
	 * wait for it.
	 */
	boolean msbNotificationReady = false;
	
  // per-channel audio processing and audio mixer command bytes
	byte[][] audProcBytes = new byte[8][8];
	/**
	 * The last _114A message: byte 0 is the threshold and byte 1 the delay, so either setter can
	 * resend the value it does not change.
	 */
	byte[] noSignalByte;
	/**
	 * Per mixer channel, the last _1150 message; setMixParam edits bytes 1 to 9 and sendMixCommand
	 * resends them.
	 */
	byte[][] audMixBytes = new byte[8][10];
	/**
	 * Mixer mode per channel, 0 to 3; updateMixDependents enables controls from it.
	 */
	int[] mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Bus of mixer source A, 0 to 2, used to choose the choice list in checkAbusSelection_A.
     */
    int[] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

	
	// tray overall
	protected OverallStatusSupportedAlarm logID_NoSignal;
	/**
	 * Critical alarm raised when the avStatusIn index is 2 or 3.
	 */
	protected OverallStatusSupportedAlarm logID_RefMismatch;
    //LOG STUFFS
	protected OverallStatusSupportedAlarm logID_NoRef;
	// loging IDs
	protected OverallStatusSupportedAlarm logID_NoAudGrp1;
	/**
	 * Group presence alarms for groups 2 to 4 follow the same bits of _1158 as group 1.
	 */
	protected OverallStatusSupportedAlarm logID_NoAudGrp2;
	protected OverallStatusSupportedAlarm logID_NoAudGrp3;
	protected OverallStatusSupportedAlarm logID_NoAudGrp4;
	protected OverallStatusSupportedAlarm logID_Test;
	protected OverallStatusSupportedAlarm logID_CardSystem;
	protected OverallStatusSupportedAlarm logID_OverloadGlobal;

	/**
	 * Text alarm showing the configured card system from LEX.CS_VALS.
	 */
	protected StatusLogAlarm csTextAlarm;
	/**
	 * Text alarm carrying the SIGNAL_STATUS text of the current input state.
	 */
	protected StatusLogAlarm formatTextAlarm;
	
	/**
	 * Silence alarm per channel, fed by setChannel.
	 */
	protected OverallStatusSupportedAlarm logID_Ch[]=new OverallStatusSupportedAlarm[8];
	/**
	 * Overload alarm per channel, fed by setOverload.
	 */
	protected OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
	/**
	 * Test alarm per AES output; carries the test value, or -1 while audio test controls are
	 * inactive.
	 */
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4]; // test on aes
	/**
	 * Mute alarm per processing channel, raised from _1141 byte 2.
	 */
	private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8]; // mute on channel
	/**
	 * Alarm raised when bus A1 is absent, from _1156 bit 0.
	 */
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	/**
	 * Mixer mute alarm per channel from _1150 byte 8.
	 */
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8]; // audio mixer mute
	
	protected OverallStatusSupportedAlarm logID_Deembed1;
	protected OverallStatusSupportedAlarm logID_Deembed2;

	/**
	 * Last overall overload state sent; starts at -3 so the first result, 0 or 1, is always sent.
	 */
	protected int logID_Overload = -3;

	/**
	 * True when the slot reported by the -2 message equals this card's slot.
	 */
	private boolean isMySlot = true;
	/**
	 * True only while a load, save or factory command is being sent; getLoad_V reports 1 then and
	 * 0 otherwise.
	 */
	private boolean isLoaded;
	/**
	 * Only waited on with a one second timeout, never notified here, so it acts as a fixed delay.
	 */
	private Object syncWait = new Object();
	/**
	 * Shared by loadConfig, saveConfig and loadFactory, so any of them within one second of
	 * another is ignored.
	 */
	private long lastLoadTime;
	
	// audio meter
    //RTP STUFFS
    private MTAudioMeterDataStream meterStream[] = new MTAudioMeterDataStream[4];
    /**
     * One RTP sender per audio meter stream, created and disposed in processAlmActivation.
     */
    private MTRtpTransmitter transmitter[] = new MTRtpTransmitter[4];
    /**
     * True for a stream whose sender is running; almData only feeds those.
     */
    private boolean tramitterStarted[]=new boolean[]{false,false,false,false};
	/**
	 * Meter rate choice 0 to 2; choice 0 is the slowest card value 14, choice 2 the fastest value
	 * 6.
	 */
	private int meterFreqVal = -1;
	/**
	 * Enable bit per meter stream from _10A1 byte 0.
	 */
	private int meterStatus[]=new int[]{-1,-1,-1,-1};
	/**
	 * Meter refresh period in milliseconds sent in each payload header, from updateRalmTiming.
	 */
	private int freqMillis;
	/**
	 * Stream names token_1_A to token_4_A, built in getParamInfos and used to name the
	 * transmitters.
	 */
	private String audioTokens[];
	/**
	 * Last _10A1 message: byte 0 enable bits, byte 1 rate; the meter setters resend it.
	 */
	private byte meterBytes[];
	
    /**
     * Raw silence bit per channel from _1187.
     */
    private int[] nsdStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Silence status last published per channel: 0 group absent, 1 signal, 2 silent.
	 */
	private int nsdStatus2[]=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Silence alarm state last sent per channel; -3 so the first state is always sent.
	 */
	private int nsdStatusLog[]=new int[]{-3,-3,-3,-3,-3,-3,-3,-3};

    /**
     * Raw overload bit per channel from _1189.
     */
    private int[] ovStatus = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Overload status last published per channel: 0 group absent, 1 OK, 2 overload.
     */
    private int[] ovStatus2 = {-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Overload alarm state last sent per channel; -3 so the first state is always sent.
     */
    private int[] ovStatusLog = {-3,-3,-3,-3,-3,-3,-3,-3};

	/**
	 * Word length from _118B, used as the index of aWordLenOut1L.
	 */
	private int wordLen_v = -1;
	// extra data
	private int nsTh_v = -1;
	/**
	 * Card system 0 to 2 from _1184; -1 holds back checkCardSystemStatus and checkAudioTest.
	 */
	private int cardSystem=-1;
	/**
	 * 0 when the bus presence matches the card system, 1 otherwise.
	 */
	private int cardSystemStatus = -1;
	/**
	 * Presence of bus A1 and bus A2 from _1156.
	 */
	private int abusPres[]=new int[]{-1,-1};
	/**
	 * Combined video and audio test status 0 to 3; starts at 0, so a first result of 0 is not
	 * posted.
	 */
	private int globalTest;
        /**
         * Card system the mixer bus choice lists were last built for; starts at 2, the all-active
         * layout set in getParamInfos.
         */
        private int srcSelType=2;
	/**
	 * Last gotoMin state of updateHTimingI; -1 forces the first call to apply limits.
	 */
	private int minDelayState = -1;
	/**
	 * V timing used by the h timing rules: non-negative line value in sync mode 1, else the last
	 * parameter value; it is only tested for zero.
	 */
	private int vtiming;
	
	// firmware version check
	protected int serviceVersion;
	/**
	 * True for firmware 2 with a middle version above 0; published as ddeprecatd.
	 */
	protected boolean deprecated = false;
	/**
	 * Offset between the card's h timing count and the control value, 0 or 494; subtracted on
	 * receive and added back by setHTiming.
	 */
	private int htimingMin_val=0;
	
	// map used to save data for restore if necessary
    // WHERE WE CAN SAVE SOME DATA
	protected HashMap dataToSave = new HashMap();

	// This flag is true when the post_init profile writing
	// algorithm is going on (for this service).
	private boolean prossPostInitInProgress;
	/**
	 * Same strings as the keys written by saveLineGrabberData and read in processPostInit.
	 */
	private static final String LINE_GRABBER_BYTE0 = "lgb0";
	private static final String LINE_GRABBER_BYTE1 = "lgb1";
	private static final String LINE_GRABBER_BYTE2 = "lgb2";
	/**
	 * True while getProfileData waits; the _0015 and _1136 handlers only accept a reply while it
	 * is set.
	 */
	private boolean waitForProfile;
	/**
	 * Lock for waitForProfile; getProfileData polls under it.
	 */
	private Object waitProfileObject = new Object();
	/**
	 * Result being filled by the profile reply handlers and returned by getProfileData.
	 */
	private MTProfileData pData;
	/**
	 * Set by setProfileData and cleared by ackReception when the card acknowledges.
	 */
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	/**
	 * Set when the profile write was not acknowledged within the polling time; getParameter
	 * reports it as 106.
	 */
	private boolean writeProfileFailed;
	/**
	 * Line choice from _1194, 0 or 1.
	 */
	private int vbitVal = -1;
	// switches between the old and the new scheme of h delay
	private int syncMode = -1;
	/**
	 * Last v timing line value in sync mode 1, already shifted by +2 into the 0 to 4 range;
	 * setVTiming steps from it.
	 */
	private int vTimigLineVal = -1;
	/**
	 * Manual freeze flag from _1241.
	 */
	private int manualFreeze = -1; 
	/**
	 * Motorola Decoder
	 */
	private int motDec = -1;
	

	//---------------------------------------------------------------------------
	private static MTChoice[] abusSel_V = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true)};
	/**
	 * The mixer bus choice lists share one layout: index equals the bus value 0 to 2, and the
	 * active flags decide which buses may be picked; checkAbusSelection_A and _B swap between
	 * them.
	 */
	private static MTChoice[] abusSel_V_1A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),			//do not change the order !!
															new MTChoice(LEX.GenericKeys[119],null, false)}; 
	private static MTChoice[] abusSel_V_1A_2A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
															new MTChoice(LEX.GenericKeys[119],null, false),
															new MTChoice(LEX.GenericKeys[120],null, false)};
	
	/**
	 * Layout for card system 1: bus 0 and bus 1 selectable.
	 */
	private static MTChoice[] abusSel_V_A1 = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),			//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true)}; 
	private static MTChoice[] abusSel_V_A1_2A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true),
			new MTChoice(LEX.GenericKeys[120],null, false)};

	/**
	 * Layout with all three buses selectable, used for card system 2 and as the starting list in
	 * getParamInfos.
	 */
	private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true),
			new MTChoice(LEX.GenericKeys[120],null, true)};

	/**
	 * Line names for VBI line indexes; index i holds line i + 6.
	 */
	private static String[] VBI_LINES;
	static {
		VBI_LINES = new String[17];
		for(int i = 0; i < VBI_LINES.length; i++) {
			// Index 0 becomes "6", index 16 becomes "22".
			VBI_LINES[i] = String.valueOf(i + 6);
		}
	}

	/**
	 * Eight channel choices used by the mixer channel selectors; index equals the channel value 0
	 * to 7.
	 */
	static MTChoice[] channelSel_8 = new MTChoice[8];
	static {
		channelSel_8[0] = new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel_8[1] = new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel_8[2] = new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel_8[3] = new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		
		channelSel_8[4] = new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel_8[5] = new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel_8[6] = new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel_8[7] = new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);
	}
	
	/**
	 * Sixteen channel choices; the first eight equal channelSel_8.
	 */
	static MTChoice[] channelSel_16 = new MTChoice[16];
	static {
		channelSel_16[0] = new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel_16[1] = new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel_16[2] = new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel_16[3] = new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		
		channelSel_16[4] = new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel_16[5] = new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel_16[6] = new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel_16[7] = new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);
		
		channelSel_16[8] = new MTChoice( LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true);
		channelSel_16[9] = new MTChoice( LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true);
		channelSel_16[10] = new MTChoice( LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true);
		channelSel_16[11] = new MTChoice( LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true);
		
		channelSel_16[12] = new MTChoice( LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true);
		channelSel_16[13] = new MTChoice( LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true);
		channelSel_16[14] = new MTChoice( LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true);
		channelSel_16[15] = new MTChoice( LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true);
	}		
	
	/**
	 * constructor
	 * @throws RemoteException
	 */

	public MTDensiteService_48() throws RemoteException {
		
		//..blank vbi line vals
		for(int i = 0; i < vbiLineVals.length; i++) {
			// -1 marks a line value as not yet received; refreshRCPData checks index 0 for it and
			// _1131 always finds a change on its first run.
			vbiLineVals[i] = -1;
		}

		// Gains are held as card value + 800, so the card range -800 to 800 becomes 0 to 1600
		// inside rgbSupport; this class receives changes through the RGB listener.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		// Hue is held as card degrees + 180, so -180 to 180 becomes 0 to 360; _1104 adds 180 and
		// setParameterValue subtracts it.
		hueParameter = new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);
		
		// Black level is held as the signed card byte + 100, giving 0 to 200.
		blackParameter = new GenericControlParameterClass(0, 200, 12);
		blackParameter.setListener(this);

		// Starting range only; updateHTimingI resets minimum and maximum once the reference,
		// format and frame delay are known.
		hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
		hTimingParameter.setListener(this);

		// Starting range only; updateVTimingI sets the maximum to 524, 624 or 4.
		vTimingParameter = new GenericControlParameterClass(0, 524, 25);
		vTimingParameter.setListener(this);
		

		
		for(int i = 0; i < audLevelsParameters.length; i++) {
			// Audio level range 0 to 216 for the unsigned level byte of _1141.
			audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
			audLevelsParameters[i].setListener(this);
			
			
			// Coarse delay range 0 to 2000 for the signed 16-bit value in bytes 4 and 5 of _1141.
			audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0, 2000, 100);
			audFixedDelayCoarseParameters[i].setListener(this);
			
			// Fine delay range 0 to 47 for byte 6 of _1141.
			audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 2);
			audFixedDelayFineParameters[i].setListener(this);
		}

		// Stored one below the card byte: received 16 is published as 15 and sent back as 16.
		noSignalDelayParameter = new GenericControlParameterClass(0, 254, 12);
		noSignalDelayParameter.setListener(this);
		
		for(int i = 0; i < mix_aLevelParameters.length; i++) {
			// Mixer levels held as signed card byte + 96, so -96 to 0 becomes 0 to 96.
			mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_aLevelParameters[i].setListener(this);
			
			mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_bLevelParameters[i].setListener(this);
		}
		
		// Called last, after all controls exist and have this instance as listener.
		createServiceAlarmHandler();
	}

	/**
	 * Clearing rearVal makes _1031 ignore input reports until a new rear type arrives.
	 */
	protected void reinit() {
		rearVal = -1;
		super.reinit();
	}
	
	
	
	/**
	 * Returns true if the major version is not known yet or has changed.
	 */
	public boolean checkForRestart() {
		
		// Copied from data before parseVersion is called below, so the comparison uses the latest
		// firmware string.
		firmware_version = data.firmware_version;
		
		// -1 means no version was parsed yet, so a restart is always requested.
		if (majorVersion == -1) return true;
		
		int oldMajor = majorVersion;
		
		parseVersion();
		
		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

		// Only the major number matters; a middle or minor change alone returns false.
		if (oldMajor != majorVersion) return true;
		
		return false;
	}
	



	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#doExtraInit()
	 */
	protected void doExtraInit() {
		// Logged once when the service starts.
		log.info( "Service FRS-1101_48 Started" );
		
		// Must run first: processMSBStatus, reached from _1031, uses msbCommand.
		this.initializeMSBParameters();
		
		// Slot 2 is left empty here and filled below once the firmware version is known, since it
		// chooses the service type.
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("FRS-1101");
		tmp[1] = new Comment("Frame Synchronizer");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("FRS-1101"
				, "Acme Broadcast Systems"
				, "Acme Broadcast Systems"
				, "2.00"
				, "FRS-1101"
				, "0764-9900-205 [2.0.0] (fw: " + this.firmware_version + ")");

		// tmp is shared with entrys, so the type entry written below is still seen through entrys.
		entrys = tmp;
	
		// Gives the helper the parameter keys it publishes for thumbnails and the line grabber,
		// and the RTSP stream names.
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(this.data.token, this.data.token + "_S");

		//parse the major middle minor version numnbers
		parseVersion();
		
		// Version mapping: 0.x and 2.x give 200, except 2.8.1 gives 281; 1.x.4 and up give 104,
		// 1.x.2 and 1.x.3 give 102, 1.x.0 and 1.x.1 give 1; any major above 2 gives -1.
		if (majorVersion == 0) {
			serviceVersion = 200;
			tmp[2] = new BasicServiceType("densite.FRS1101_48");
		}
		else if (majorVersion <= 2) {
            
			if (majorVersion == 3) {
				serviceVersion = 300;
			}
			else if (majorVersion == 2) {
				serviceVersion = 200;
				if (middleVersion == 8 && minorVersion == 1) {
					serviceVersion = 281;
				}
			}
			else if (majorVersion == 1) {
				if (minorVersion >= 4) {
					serviceVersion = 104;
				}
				else if (minorVersion >= 2) {
					serviceVersion = 102;
				}
				else {
					serviceVersion = 1;
				}
			}
            
			// Firmware 2.1.0 and 2.8.1 are both marked deprecated, since only the middle number is
			// tested.
			if (2 == majorVersion && 0 < middleVersion) {
				deprecated = true;
			}
			
			tmp[2] = new BasicServiceType("densite.FRS1101_48");
		}
		else {
			// unsupported firmware
			serviceVersion = -1;
			// Unsupported firmware: serviceVersion -1 makes both command lists return null and
			// getParamInfos return the firmware warning set, and updates are stopped.
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
        
		// read presistant data
		LatchUtilities.createDirectoryForCard(this.data.token);
		// Saved data is merged into dataToSave so later saves keep keys that were restored here.
		HashMap savedData = LatchUtilities.readPresistantData(this.data.token);
		if (savedData != null) {
			this.dataToSave.putAll(savedData);
		}

		// initialize alarms
		this.initAlarms("FRS-1101");

		// initialize the virtual control gen proxy (methods, parameters and
		// listeners)!
		proxy = new VirtualControlGenProxy(this, nameList);

		// initialize the virtual control util proxy (composite control objects
		// and listeners)!
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		// The composite controls are built from the same token and feed the virtual proxy set just
		// after.
		CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(this.data.token, "FRS-1101");
		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, this.data.token, AUDIO_CH_STATUS, "FRS-1101");
		CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, this.data.token, "FRS-1101");
		// The dashboard shows avStatusIn and vRefType under the two titles given in the same
		// order.
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(this.data.token, new String[] { "Input Status", "Reference" },
				new String[] { "avStatusIn", "vRefType" }, new int[] { 0, 13 }, "FRS-1101");
		CompositeControl ccUsers = VirtualControlUtil.initUserPresets(this.data.token, "dUserMode", "dSaveConfig", "dLoadConfig", "FRS-1101");
		// Order of the composite controls as given to the virtual proxy.
		CompositeControl[] controls = { ccDashboard, cc, ccAudioProc, ccAudioMixer, ccUsers };
		// Must happen before the proxy is given the virtual proxy below.
		p.setControls(controls);
		
		((VirtualControlGenProxy) proxy).setVirtualproxy(p);

		// Called last, after entries, alarms and proxies are in place.
		init();
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#stopCommand()
	 */
	protected void stopCommand() {
		// The parent is stopped first, then the meter transmitters and the listeners owned here.
		super.stopCommand();
		try {
			// Transmitters of streams whose status is 0 were already disposed by
			// processAlmActivation.
			for (int i = 0; i < 4; i++) {
				if (this.meterStatus[i] != 0) {
					if (transmitter[i] != null) {
						transmitter[i].stop();
						transmitter[i].dispose();
						transmitter[i] = null;
					}
				}
			}
		} catch (Exception e) {
		}
		// Closed before the reference is cleared below.
		this.lgth.close();
		// remove the listners
		this.rgbSupport.setListener(null);
		this.hueParameter.setListener(null);
		this.blackParameter.setListener(null);
		this.hTimingParameter.setListener(null);
		this.vTimingParameter.setListener(null);

		// set everything to null so they can be GCed
		this.lgth=null;
		this.rgbSupport = null;
		this.hueParameter = null;
		this.blackParameter = null;
		this.hTimingParameter = null;
		this.vTimingParameter = null;

		// remove the listeners for the arrays!
		for (int i = 0; i < audLevelsParameters.length; i++) {
			// Listeners are removed before the references are cleared so a late callback cannot
			// reach this service.
			this.audLevelsParameters[i].setListener(null);
			this.audFixedDelayCoarseParameters[i].setListener(null);
			this.audFixedDelayFineParameters[i].setListener(null);
			
			this.audLevelsParameters[i]=null;
			this.audFixedDelayCoarseParameters[i]=null;
			this.audFixedDelayFineParameters[i]=null;
		}

		this.noSignalDelayParameter.setListener(null);
		this.noSignalDelayParameter = null;

		// Mixer level controls are unlinked the same way.
		for (int i = 0; i < this.mix_aLevelParameters.length; i++) {
			this.mix_aLevelParameters[i].setListener(null);
			this.mix_bLevelParameters[i].setListener(null);
			
			this.mix_aLevelParameters[i]=null;
			this.mix_bLevelParameters[i]=null;
		}
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteService#getInitialSetCommands()
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		// -1 means unsupported firmware; nothing is sent at start.
		if (serviceVersion == -1) {
			return null;
		}
		// Two start-up commands; each message begins with the two bytes of its upcode.
		initialCommands = new MTDensiteCommand[2];
                int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		// Thumbnail command, upcode 0x1002, with four setting bytes, the same layout
		// activateThumbnail uses.
		initialCommands[idx].message = new byte[] { 0x10, 0x02, 0x00, 0x01, 0x01, 0x05 };
		initialCommands[idx].upcode = 0x1002;
		// idx++ moves to the next slot after the last field of this command is set.
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		// Line grabber command, upcode 0x1006, with three setting bytes, as in activateLine.
		initialCommands[idx].message = new byte[] { 0x10, 0x06, 0x00, 0x00, 0x01 };
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx++].commandType = 20;
		return initialCommands;
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteService#getInitializationCommands()
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// Unsupported firmware gets no queries.
		if (serviceVersion == -1) {
			return null;
		}
		// Each entry is a query: two opcode bytes, plus a channel byte for per-channel data; the
		// replies come back through messageReceived.
		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[] { 0x00, 0x08 }, 10)); // whirligig
		lst.add(createCommand(new byte[] { 0x01, 0x03 }, 10)); // card type
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xb0 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x04 }, 10));

		lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x1e }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x30 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x18 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x24 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x27 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x21 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x57 }, 10)); // Hue Value
		lst.add(createCommand(new byte[] { 0x11, 0x46 }, 10)); // Black Level

		// One query per audio channel, channel index 0 to 7 in the third byte.
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x00 }, 10)); // audio levels
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x01 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x02 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x04 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x05 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x07 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x43 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x49 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4C }, 10));

		// One query per mixer channel, channel 0 to 7.
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x01 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x02 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x04 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x05 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x07 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x52 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x80 }, 10)); // TOD

		lst.add(createCommand(new byte[] { 0x10, (byte) 0xa0 }, 10)); // mixer pgm and pvw
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x86 }, 10));// VITS Check
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x88 }, 10));// AFD Check
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x8a }, 10));// Auto Standard

		lst.add(createCommand(new byte[] { 0x11, 0x55 }, 10));// Ref Clk Offset
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x83 }, 10));// Debug

		// Queries only firmware levels 200 and 281 answer.
		if (this.serviceVersion >= 200) {
			lst.add(createCommand(new byte[] { 0x11, (byte) 0x90 }, 10)); // gpi and gpo
			lst.add(createCommand(new byte[] { 0x11, (byte) 0x93 }, 10)); // audio channels pairing
			lst.add(createCommand(new byte[] { 0x12, (byte) 0x40 }, 10)); // bg audio delay
			// Only the 2.8.1 level gets this last query.
			if (this.serviceVersion == 281) {
                lst.add(createCommand(new byte[] { 0x12, (byte) 0x43 }, 10));
            }
		}

		// Copied into an array in the order added, which is the order of the queries.
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}


    /**
     * Builds the static parameter map that pairs each parameter key with its description.
     */
    static private void initStaticMap()
    {
        // Off and On choices shared by many entries below; index 0 is off and 1 is on.
        MTChoice[] cs = new MTChoice[]
        {
            new MTChoice(LEX.GenericKeys[19], null, true), new MTChoice(LEX.GenericKeys[18], null, true)
        };
        // Status pair matching cs, with values 0 and 1.
        MTStatus[] sts = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus(LEX.GenericKeys[18], null, 1)
        };

        MTParamInfo stringInfo;
        MTSliderInfo slInfo;
        MTChoiceInfo chInf;
        MTStatusInfo stInfo;
        MTParameter chLockParam;
        MTParameter lvl1Param;
        MTParameter lvl2Param;
        MTParameter chMuteParam;

        MTParameter coarseDelayCh1Param;
        MTParameter fineDelayCh1Param;
        MTParameter chPhInvertParam;
        

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        MTStatus[] status = new MTStatus[] {
        		new MTStatus("Double", LEX.GenericKeys_RCP[45], 1),
        		new MTStatus("Single", LEX.GenericKeys_RCP[44], 1),
        		new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3),
           };
        stInfo.status = status;
        // The second argument follows the kind of info throughout: 21 with slider infos, 22 with
        // choice infos, 23 with status infos, 24 with text and integer infos.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));


        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[] {
        		new MTStatus("OFF", "OFF", 1),
        		new MTStatus("ON", "ON", 2),
           };
        stInfo.status = status;
        // Replaced by the second dLocalConfig_INFO entry further down, so the map ends up holding
        // that one.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));


        stringInfo = new MTParamInfo("serialNumber");
        staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[49];
        // Status indexes match scopeOption_val from _10B1 bit 0.
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[68], null, 2), new MTStatus(LEX.GenericKeys[67], null, 1), };
        stInfo.status = status;
        staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[73];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[105], LEX.GenericKeys_RCP[19], 2), new MTStatus(
            LEX.GenericKeys[106], LEX.GenericKeys_RCP[18], 1), };
        stInfo.status = status;
        staticMap.put("dVidOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[103], LEX.GenericKeys_RCP[19], 2), new MTStatus(
            LEX.GenericKeys[104], LEX.GenericKeys_RCP[18], 1), };
        stInfo.status = status;
        staticMap.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // vThumb_M_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[18], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);

        MTParameter cp = new MTParameter(chInf, 22, true, 2);
        // Thumbnail enable; index equals the first thumbnail byte.
        staticMap.put("vThumb_M_INFO", cp);

        // vThumb_F_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[65];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_F_INFO", cp);

        // vThumb_Q_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[62];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_Q_INFO", cp);

        // vThumb_R_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        // Eleven rate choices: "Fast" then "1 sec" to "10 sec"; the index is the card value.
        for (int i = 1; i < 11; i++)
            chInf.choices[i] = new MTChoice(i + " sec", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vThumb_R_INFO", cp);

        // rtspURL_Thumb_INFO
        stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
        staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));

        // rtspURL_LineGrabber_INFO
        stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
        staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1));

        // vLineGrabberRate_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[63];
        chInf.choices = new MTChoice[11];
        chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
        for (int i = 1; i < 11; i++)
            chInf.choices[i] = new MTChoice(i + " sec", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vLineGrabberRate_INFO", cp);

        // vLineGrabberEnable_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[61];
        // Shares the On/Off choice array with other entries.
        chInf.choices = cs;

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vLineGrabberEnable_INFO", cp);

        // avStatusIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[] {
        		new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[200], 3),
        		new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[200], 3),
        		new MTStatus(SIGNAL_STATUS[4], LEX.GenericKeys_RCP[5], 3),
        		new MTStatus(SIGNAL_STATUS[5], LEX.GenericKeys_RCP[7], 3),
           };
        stInfo.status = status;
        // Index order must match SIGNAL_STATUS and the inFormat_val values from
        // checkRefFormatChanges.
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // vFormatIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1), new MTStatus(
            LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1), };
        stInfo.status = status;
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // vRefType_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference In Use";
        // Nine statuses, one per refInUse value 0 to 8, in that order.
        status = new MTStatus[] {
        		new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1),
        		new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1),
        		new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0),
        		new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0),
        		new MTStatus(LEX.GenericKeys[78], null, 2),
        		new MTStatus(LEX.GenericKeys[1], null, 3),
        		new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0),
           };
        stInfo.status = status;
        staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1));

        // vTest_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[9];
        chInf.choices = cs;

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vTest_INFO", cp);

        // vVBlankMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[44];
        // Filled out of order on purpose: index 0 takes key 63, so the index matches the blanking
        // mode value from _1131.
        chInf.choices = new MTChoice[4];
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("vVBlankMode_INFO", cp);

        // avRefOrigin_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[55];
        // Index equals refOrigin_val 0 to 3 as used in checkRefFormatChanges.
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("avRefOrigin_INFO", cp);

        // dUrsType_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[56];
        // Index equals ursFormat_val: 0 none, then the two standards.
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dUrsType_INFO", cp);

        // dLocalConfig_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[27];
        status = new MTStatus[] { new MTStatus(LEX.GenericKeys[19], null, 1), new MTStatus(LEX.GenericKeys[18], null, 2), };
        stInfo.status = status;
        // This later entry is the one kept for dLocalConfig_INFO.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        // dLoadFactory_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[28];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dLoadFactory_INFO", cp);

        // dUserMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[60];
        // Five user presets, index equals userMode.
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dUserMode_INFO", cp);

        // dLoadConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[58];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dLoadConfig_INFO", cp);

        // dSaveConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[59];
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dSaveConfig_INFO", cp);

        // audio channel lock
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[14];
        chInf.choices = cs;
        // One shared parameter object for all four lock keys.
        chLockParam = new MTParameter(chInf, 22, true, 2);

        // audio channel mute
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[5];
        chInf.choices = cs;
        chMuteParam = new MTParameter(chInf, 22, true, 2);

        // audio channel levels
        slInfo = new MTSliderInfo("CH1", -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
        // Level sliders run from -96 to 12 in steps of 0.5.
        lvl1Param = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo("CH2", -96.0, 12.0, 0.5, 10, 0.0, LEX.GenericUnits[4]);
        lvl2Param = new MTParameter(slInfo, 21, true, 1);

        // audio channel phase invert
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[76];
        chInf.choices = cs;
        chPhInvertParam = new MTParameter(chInf, 22, true, 2);

        // audio channel coarse delay
        slInfo = new MTSliderInfo("Coarse", 0.0, 2000.0, 1.0, 50, 0.0, LEX.GenericUnits[1]);
        coarseDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        // audio channel fine delay
        slInfo = new MTSliderInfo("Fine", 0.0, 47.0, 1.0, 3, 0.0, LEX.GenericUnits[8]);
        fineDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        // channels come in pairs; one lock key per pair
        for (int i = 0, j = 0; i < 8; i += 2, j++)
        {
            // Even channels take the CH1 slider and odd channels the CH2 slider.
            staticMap.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
            staticMap.put(AUDIO_LVL_KEYS_I[i + 1], lvl2Param);

            staticMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
            staticMap.put(AUDIO_MUTE_KEYS_I[i + 1], chMuteParam);

            staticMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
            staticMap.put(AUDIO_PHASE_KEYS_I[i + 1], chPhInvertParam);

            staticMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
            staticMap.put(AUDIO_DLY_C_KEYS_I[i + 1], coarseDelayCh1Param);

            staticMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
            staticMap.put(AUDIO_DLY_F_KEYS_I[i + 1], fineDelayCh1Param);

            staticMap.put(AUDIO_LOCK_KEYS_I[j], chLockParam);

        }

        // aDetectGrp1_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[99];
        stInfo.status = sts;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp2_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[100];
        stInfo.status = sts;
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp3_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[101];
        stInfo.status = sts;
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));

        // aDetectGrp4_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[102];
        stInfo.status = sts;
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        // aGrpToDeMux1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[70];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        // Four group choices; index equals grp_deembed 0 to 3.
        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToDeMux1_INFO", cp);

        // aGrpToDeMux2_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[71];
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToDeMux2_INFO", cp);

        // aGrpToMux1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[79];
        // Five choices: none, then groups 1 to 4, matching grp_embed 0 to 4.
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aGrpToMux1_INFO", cp);

        // aGrpToMux2_INFO
        staticMap.put("aGrpToMux2_INFO", new MTParameter(chInf, 22, true, 2));

        // aNSAlarmDelay_INFO
        slInfo = new MTSliderInfo(LEX.GenericTitles[25], 1.0, 255.0, 1.0, 10, 15.0, LEX.GenericUnits[0]);
        cp = new MTParameter(slInfo, 21, true, 2);
        staticMap.put("aNSAlarmDelay_INFO", cp);

        // aNoSignalThreshold_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[26];
        // Five threshold choices, index equals nsTh_v 0 to 4, each step 6 dB.
        chInf.choices = new MTChoice[5];
        chInf.choices[0] = new MTChoice("-72 dB", null, true);
        chInf.choices[1] = new MTChoice("-66 dB", null, true);
        chInf.choices[2] = new MTChoice("-60 dB", null, true);
        chInf.choices[3] = new MTChoice("-54 dB", null, true);
        chInf.choices[4] = new MTChoice("-48 dB", null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aNoSignalThreshold_INFO", cp);

        // aTrackDelayAES1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[90];
        chInf.choices = cs;
        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aTrackDelayAES1_INFO", cp);

        // Plain integer slot number published by getControlSlot.
        MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
        staticMap.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24, true, 1));

        // aMeter_E_1_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[239];
        chInf.choices = cs;
        staticMap.put("aMeter_E_1_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_2_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[240];
        chInf.choices = cs;
        staticMap.put("aMeter_E_2_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_3_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[241];
        chInf.choices = cs;
        staticMap.put("aMeter_E_3_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_E_4_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[242];
        chInf.choices = cs;
        staticMap.put("aMeter_E_4_INFO", new MTParameter(chInf, 22, true, 2));

        // aMeter_freq_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[234];
        // Three rate choices, index equals meterFreqVal; index 0 is card value 14, 1 is 10, 2 is
        // 6.
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("aMeter_freq_INFO", cp);

        // dCardSystemConfig_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[245];
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);

        cp = new MTParameter(chInf, 22, true, 2);
        staticMap.put("dCardSystemConfig_INFO", cp);

        // dAbusA1Pres_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // Status pair shared by both bus presence entries.
        MTStatus[] st = new MTStatus[] {
        		new MTStatus(LEX.GenericKeys[19], null, 0),
        		new MTStatus(LEX.GenericKeys[18], null, 1),
           };
        stInfo.status = st;
        staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        // dAbusA2Pres_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
       
       // aWordLenOut1L_INFO
        chInf = new MTChoiceInfo();
        chInf.name = "Word Length";
        // Index 0 is 20 bits, 1 is 24 bits, matching wordLen_v.
        chInf.choices = new MTChoice[] { new MTChoice("20 Bits", "20BT", true), new MTChoice("24 Bits", "24BT", true), };
        staticMap.put("aWordLenOut1L_INFO", new MTParameter(chInf, 22, true, 2));

        // dCardSystemStatus_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        // Index 0 means the bus presence matches the card system, 1 means it does not.
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        staticMap.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // avTestStatus_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[267];
        // Four statuses, indexed by globalTest from processTest.
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);
        staticMap.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // vLineSyncMode_INFO
        chInf = new MTChoiceInfo();
        chInf.name = LEX.GenericTitles[84];
        // Two sync modes, index equals syncMode.
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[316], null, true);
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[317], null, true);
        staticMap.put("vLineSyncMode_INFO", new MTParameter(chInf, 22, true, 2));

        // audio channel status
        MTStatus[] nsStatus = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus("YES", null, 1), new MTStatus("NO", null, 2),
        };
        // Title indexes for channels 1 to 8 in order.
        int[] chStTitlesIdx =
        {
            141, 142, 143, 144, 145, 146, 147, 148
        };

        for (int i = 0; i < 8; i++)
        {
            stInfo = new MTStatusInfo();
            stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
            stInfo.status = nsStatus;
            MTParameter param = new MTParameter(stInfo, 23, true, 1);
            staticMap.put(AUDIO_CH_STATUS_INFO[i], param);
        }
        // processing overload status per channel
        MTStatus[] ovStatusCH = new MTStatus[]
        {
            new MTStatus(LEX.GenericKeys[267], null, 0), new MTStatus("OK", null, 1), new MTStatus("Overload", null, 3),
        };
        for (int i = 0; i < 8; i++)
        {
            stInfo = new MTStatusInfo();
            stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
            stInfo.status = ovStatusCH;
            MTParameter param = new MTParameter(stInfo, 23, true, 1);
            staticMap.put(OVRLOAD_PROC_INFO[i], param);
        }

    }


  /**
   * Builds the parameter descriptions of this service.
   */
  protected HashMap getParamInfos() {
    // Unsupported firmware shows only the firmware warning parameters.
    if (serviceVersion == -1) {
      return getFirwareWarningInfos();
    }
    HashMap x = new HashMap();
    // Starts from the shared static entries, then adds entries that depend on this instance.
    x.putAll(staticMap);

    MTChoiceInfo chInf;

    MTChoice[] onOffChoice = new MTChoice[2];
    onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    MTStatus[] onOffStatus = new MTStatus[2];
    onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    x.put("dLocalConfig", new MTParameter(new Integer(0),
        1,
        true, 1));

    MTSliderInfo slInfo;

    // If the local host address cannot be read, no RTSP entries are added and audioTokens stays
    // unset.
    try {
      String rtspStr = InetAddress.getLocalHost().getHostAddress();
      x.put("rtspURL_Thumb",
            new MTParameter("rtsp://" + rtspStr + "/" + data.token,
                            1,
                            true, 1));
      x.put("rtspURL_LineGrabber",
            new MTParameter("rtsp://" + rtspStr + "/" +
                            data.token + "_S",
                            1,
                            true, 1));

      // Stream names for the four meter streams, e.g. token "X" gives "X_1_A" to "X_4_A".
      audioTokens = new String[] {
          data.token + "_1_A", data.token + "_2_A",
          data.token + "_3_A", data.token + "_4_A",
      };

      String ALM_RTSP[] = new String[] {
          "rtsp://" + rtspStr + "/" + audioTokens[0],
          "rtsp://" + rtspStr + "/" + audioTokens[1],
          "rtsp://" + rtspStr + "/" + audioTokens[2],
          "rtsp://" + rtspStr + "/" + audioTokens[3],
      };
      x.put("rtspURL_Audio",
            new MTParameter(ALM_RTSP, 4,
                            true, 1));
    }
    catch (Exception ex) {}
    // Line slider from 1 to 525; setMaxLine later replaces the maximum.
    slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0, "");
    x.put("vLineGrabberLine_INFO",
          new MTParameter(slInfo,
                          21,
                          true, 1));
    x.put("vLineGrabberLine",
          new MTParameter(new Integer(0),
                          1,
                          true, 2));

    // The gain sliders cover the card range -800 to 800 held by rgbSupport as 0 to 1600.
    slInfo = new MTSliderInfo("Luminance", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vLuma_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Chrominance", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vChroma_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("All Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vAllGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Cb", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vBGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Cr", -800.0, 800.0, 1.0, 25, 0.0, "");
    x.put("vRGain_INFO",
          new MTParameter(slInfo, 21, true,
                          1));
    // Hue slider in degrees, -180 to 180.
    slInfo = new MTSliderInfo("Hue", -180.0, 180.0, 1.0, 10, 0.0, "degrees");
    x.put("vHue_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    slInfo = new MTSliderInfo("Black Level", -100.0, 100.0, 1.0,
                              10, 0.0, "");
    x.put("vSetup_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    // H timing slider in raw counts divided by 27: the maximum 63.5185 is 1715 / 27 and one step
    // is 1 / 27, the same division updateHTimingI uses.
    slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0,
                              63.51851851851852, 0.037037037037037035,
                              25, 0.0, LEX.GenericUnits[2]);
    x.put("vHTiming_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[51];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[71],
                                    LEX.GenericKeys_RCP[71], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[72],
                                    LEX.GenericKeys_RCP[72], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[73],
                                    LEX.GenericKeys_RCP[73], true);

    // Three frame delay choices, index equals frameDelay_val 0 to 2.
    x.put("vFrameDelayTiming_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0, LEX.GenericUnits[7]);
    x.put("vVTiming_INFO",
          new MTParameter(slInfo, 21, true,
                          1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[48];
    chInf.choices = new MTChoice[10];
    for (int i = 0; i < chInf.choices.length; i++) {
      chInf.choices[i] = new MTChoice(VBI_LINES[i + 4], null, true);
    }

    x.put("dRCP_LineSelect_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    // RCP mode
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[48];
    // Index 0 takes key 63 as in vVBlankMode_INFO, and index equals the line value 0 to 2.
    chInf.choices = new MTChoice[3];
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[62],
                                    LEX.GenericKeys_RCP[62], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64],
                                    LEX.GenericKeys_RCP[64], true);
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[63],
                                    LEX.GenericKeys_RCP[63], true);

    x.put("vRcpVBI_Val_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[57];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],
                                    LEX.GenericKeys_RCP[81], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],
                                    LEX.GenericKeys_RCP[82], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],
                                    LEX.GenericKeys_RCP[83], true);
    x.put("vFrzType_INFO",
          new MTParameter(chInf, 22, true,
                          2));

    x.put("dLocalConfig",
          new MTParameter(new Integer(0), 1,
                          true, 1));
    x.put("dLoadFactory",
          new MTParameter(new Integer(0), 1,
                          true, 2));
    // Starts with the current preset so a reload keeps it.
    x.put("dUserMode",
          new MTParameter(new Integer(userMode), 1,
                          true, 2));

    x.put("dLoadConfig",
          new MTParameter(new Integer(0), 1,
                          true, 2));
    x.put("dSaveConfig",
          new MTParameter(new Integer(0), 1,
                          true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[80];
    chInf.choices = onOffChoice;

    // One test choice per AES output, each with its own title.
    x.put(AUDIO_TEST_KEYS_I[0],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[81];
    chInf.choices = onOffChoice;

    x.put(AUDIO_TEST_KEYS_I[1],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[82];
    chInf.choices = onOffChoice;

    x.put(AUDIO_TEST_KEYS_I[2],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[83];
    chInf.choices = onOffChoice;
    x.put(AUDIO_TEST_KEYS_I[3],
          new MTParameter(chInf, 22, true,
                          2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[84];
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[116],
                                    LEX.GenericKeys_RCP[116], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[117],
                                    LEX.GenericKeys_RCP[117], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[118],
                                    LEX.GenericKeys_RCP[118], true);

    // One mode parameter shared by all eight mixer channels.
    MTParameter opModeParam = new MTParameter(chInf, 22,
                                              true, 2);
    for (int i = 0; i < 8; i++) {
      x.put(AUD_OP_MODE_KEYS_I[i], opModeParam);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[85];
      // Starts with all three buses selectable; checkAbusSelection_A replaces the list once the
      // card system is known.
      chInf.choices = abusSel_V_A1_A2;

      MTParameter param = new MTParameter(chInf, 22,
                                          true, 2);
      x.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[85];
      chInf.choices = abusSel_V_A1_A2;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[86];
      chInf.choices = channelSel_8;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[86];
      chInf.choices = channelSel_8;

      param = new MTParameter(chInf, 22, true,
                              2);
      x.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);

      // Mixer level slider in dB, -96 to 0, matching mix level parameters 0 to 96.
      slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
      param = new MTParameter(slInfo, 21, true,
                              1);
      x.put(AUD_LVL_SRC_A_KEYS_I[i], param);

      slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0, 0.0, 1.0, 10, 0.0, LEX.GenericUnits[4]);
      param = new MTParameter(slInfo, 21, true,
                              1);
      x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
    }

    // Three sum choices, index equals mix_mixLvl 0 to 2.
    MTChoice[] sumChoices = new MTChoice[3];
    sumChoices[0] = new MTChoice(LEX.GenericKeys[202],
                                 LEX.GenericKeys_RCP[202], true);
    sumChoices[1] = new MTChoice(LEX.GenericKeys[203],
                                 LEX.GenericKeys_RCP[203], true);
    sumChoices[2] = new MTChoice(LEX.GenericKeys[204],
                                 LEX.GenericKeys_RCP[204], true);

    for (int i = 0; i < 8; i++) {
      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[5];
      chInf.choices = onOffChoice;
      MTParameter param = new MTParameter(chInf, 22,
                                          true, 2);
      x.put(AUD_MUTE_MIX_KEYS_I[i], param);

      chInf = new MTChoiceInfo();
      chInf.name = LEX.GenericTitles[87];
      chInf.choices = sumChoices;
      param = new MTParameter(chInf, 22,
                              true, 2);
      x.put(AUD_LEVEL_SUM_KEYS_I[i], param);
    }

    // Pass and blank choices shared by the VANC and HANC entries, index equals the vanc values.
    MTChoice[] passBlankOptions = new MTChoice[2];
    passBlankOptions[0] = new MTChoice(LEX.GenericKeys[62],
                                       LEX.GenericKeys_RCP[62], true);
    passBlankOptions[1] = new MTChoice(LEX.GenericKeys[64],
                                       LEX.GenericKeys_RCP[64], true);
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[88];
    chInf.choices = passBlankOptions;

    MTParameter param = new MTParameter(chInf, 22, true,
                                        2);
    x.put("vVANC_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[89];
    chInf.choices = passBlankOptions;
    param = new MTParameter(chInf, 22, true,
                            2);
    x.put("vHANC_INFO", param);

    // ALM SDP Ready parameters
    for (int i = 0; i < 4; i++) {
      // Streams start as not ready; processAlmActivation sets 1 when a stream starts.
      x.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
    }

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericKeys[318];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[319],
                                    LEX.GenericKeys_RCP[319], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[320],
                                    LEX.GenericKeys_RCP[320], true);
    x.put("dVBit_INFO",
          new MTParameter(chInf, 22, true,
                          2));
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[275];
    chInf.choices = onOffChoice;
    x.put("vFrzManual_INFO", new MTParameter(chInf, 22,
                                             true, 2));
    chInf = new MTChoiceInfo();
    chInf.name = "MOTOROLA DSR-4520X IRD";
    chInf.choices = onOffChoice;
    x.put("vMotDecConfig_INFO", new MTParameter(chInf, 22,
                                             true, 2));

    // Index 1 when the firmware is marked deprecated, else 0.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
    return x;
  }
  /**
   * Incoming message to process.
   * @param message MTDensiteCommand
   * @param exMap HashMap
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    // Handlers run one at a time for this instance, as they read and write the same cached fields.
    synchronized (this) {
      switch (message.upcode) {
        // Line grabber data goes to the helper only; nothing is published from here.
        case 65536:
          lgth.setLineGrabberData(message.message);
          return false; // Never update the HashMap in this case

        case 21:
          return _0015(message, exMap);

        // Thumbnail picture data goes to the helper only.
        case 1229997383:
          lgth.setThumbnailData(message.message);
          return false;

        // Audio meter data, split into RTP payloads by almData.
        case 4259:
          almData(message.message);
          return false;

        // Control slot report handled by getControlSlot.
        case -2:
          return getControlSlot(message, exMap);

        // Case values are the decimal form of the opcode in each handler's name, e.g. 4145 is
        // 0x1031.
        case 9:
          return _0009(message, exMap);

        case 260:
          return _0104(message, exMap);

        case 4097:
          return _1001(message, exMap);

        case 4101:
          return _1005(message, exMap);

        case 4145:
          return _1031(message, exMap);

        case 4257:
          return _10A1(message, exMap);

        case 4273:
          return _10B1(message, exMap);

        case 4353:
          return _1101(message, exMap);

        case 4356:
          return _1104(message, exMap);

        case 4359:
          return _1107(message, exMap);

        case 4377:
          return _1119(message, exMap);

        case 4383:
          return _111F(message, exMap);

        case 4386:
          return _1122(message, exMap);

        case 4389:
          return _1125(message, exMap);

        case 4392:
          return _1128(message, exMap);

        case 4401:
          return _1131(message, exMap);

        case 4406:
          return _1136(message, exMap);

        case 4417:
          return _1141(message, exMap);

        case 4420:
          return _1144(message, exMap);

        case 4423:
          return _1147(message, exMap);

        case 4426:
          return _114A(message, exMap);

        case 4429:
          return _114D(message, exMap);

        case 4432:
          return _1150(message, exMap);

        case 4435:
          return _1153(message, exMap);

        case 4438:
          return _1156(message, exMap);

        case 4440:
          return _1158(message, exMap);

        case 4481:
          return _1181(message, exMap);

        case 4484:
          return _1184(message, exMap);

        case 4487:
          return _1187(message, exMap);

        case 4489:
          return _1189(message, exMap);

        case 4491:
          return _118B(message, exMap);

        case 4497:
          return _1191(message, exMap);

        case 4500:
          return _1194(message, exMap);

        case 4673:
          return _1241(message, exMap);

        case 4676:
          return _1244(message, exMap);
      }
      // Unknown opcodes publish nothing.
      return false;
    }
  }
  protected int getReceptionOpcode(int command) {
    // Each reply opcode is the command opcode plus one, e.g. 4096 (0x1000) gives 4097 (0x1001); -1
    // marks a command with no mapped reply here.
    switch (command) {
      case 8:
        return 9;
      case 259:
        return 260;
      case 4096:
        return 4097;
      case 4100:
        return 4101;
      case 4144:
        return 4145;
      case 4256:
        return 4257;
      case 4272:
        return 4273;
      case 4352:
        return 4353;
      case 4355:
        return 4356;
      case 4358:
        return 4359;
      case 4376:
        return 4377;
      case 4382:
        return 4383;
      case 4385:
        return 4386;
      case 4388:
        return 4389;
      case 4391:
        return 4392;
      case 4400:
        return 4401;
      case 4416:
        return 4417;
      case 4419:
        return 4420;
      case 4422:
        return 4423;
      case 4425:
        return 4426;
      case 4428:
        return 4429;
      case 4431:
        return 4432;
      case 4434:
        return 4435;
      case 4437:
        return 4438;
      case 4439:
        return 4440;
      case 4480:
        return 4481;
      case 4483:
        return 4484;
      case 4486:
        return 4487;
      case 4488:
        return 4489;
      case 4490:
        return 4491;
      case 4496:
        return 4497;
      case 4499:
        return 4500;
      case 4672:
        return 4673;
      case 4675:
        return 4676;
      default:
        return -1;
    }
  }
  /**
   * Process slot ID
   */
  private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
    // The byte is compared with this card's slot to say whether this card holds stream control.
    isMySlot = (message.message[0] == data.slot);

    exMap.put("dTakeStreamCtrlSlot",
              new MTParameter(new Integer( (int) message.message[0]),
                              1,
                              true, 1));

    exMap.put("dTakeStreamCtrl",
              new MTParameter(new Integer(isMySlot ? 1 : 0),
                              1,
                              true, 1));
    return true;
  }
  private boolean _0009(MTDensiteCommand message, HashMap exMap) {
    // Low two bits; the published index is rearVal - 1 with 0 kept as 0, so 1 gives Double, 2
    // Single and 3 No Rear.
    rearVal = message.message[0] & 3;
    exMap.put("dRearType",
              new MTParameter(new Integer(rearVal == 0 ? 0 : (rearVal - 1)),
                              1, true,
                              1));
    // Bits 3 and 4 of the same byte give the card LED state.
    checkLedAlarm(cardLedAlarm, getLedNativeValue( (message.message[0] >> 3) & 3), exMap);
    return true;
  }
  private boolean _1244(MTDensiteCommand message, HashMap exMap) {
    // Only bit 0 counts, so the value is 0 or 1 and fits the two-entry param table.
    int tmp = message.message[0] & 1;
    if (motDec != tmp) {
      motDec = tmp;
      exMap.put("vMotDecConfig",
                ServiceConstants.IntegerParams[motDec]);

    }
    return true;
  }
  /**
   * SERIAL NUMBER
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean _0104(MTDensiteCommand message, HashMap exMap) {
    // Null means the bytes did not parse and nothing is published.
    String[] x = DensiteByteParser.parseSerialNumber(message.message);
    if (x != null) {
      // Four parts joined as first two, a dash, last two; parts "AB", "12", "34", "56" give
      // "AB12-3456".
      exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3],
          1, true, 1));
      return true;
    }
    return false;
  }


    private boolean _10B1 (MTDensiteCommand message, HashMap exMap) {
        // Bit 0 is the scope option.
        int tmp = (message.message[0]) & 0x01;

        if (scopeOption_val!=tmp) {
            scopeOption_val = tmp;
            exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1,  true, 1));
        }

        // Bit 1 is the video option; on change the gain, hue and black level descriptions follow
        // it.
        tmp = (message.message[0] & 0x02) == 0 ? 0 : 1;
        if (videoOption_val!=tmp) {
            videoOption_val = tmp;
            exMap.put("dVidOptionStatus", new MTParameter(new Integer(videoOption_val), 1,  true, 1));
            changeParamInfo(exMap, "vAllGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vChroma_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vLuma_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vBGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vRGain_INFO", videoOption_val==1, null);
            changeParamInfo(exMap, "vHue_INFO", videoOption_val==1, null);
            // Black level is only active with the video option and format 10.
            changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1 && inputFormat == 10, null);
        }

        // Bit 2 is the audio option.
        tmp = (message.message[0] & 0x04) == 0 ? 0 : 1;
        if (audioOption_val!=tmp) {
            audioOption_val = tmp;
            exMap.put("dAudOptionStatus", new MTParameter(new Integer(audioOption_val), 1,  true, 1));
        }
        return true;
    }
    private boolean _1031 (MTDensiteCommand message, HashMap exMap) {
        // Input reports are ignored until _0009 has given the rear type, which the status index
        // needs.
        if (rearVal==-1) return false;

        boolean updateRef = false;

        // A change of the raw input state also refreshes the MSB status, which is 3 with no input.
        if (inFormat_hard!=message.message[1]) {
            inFormat_hard = message.message[1];
            updateRef = true;
            processMSBStatus();
        }
        // Sent on every report: 1 while the raw input state is -1, else 0.
        dispatchAlarm(logID_NoSignal,      inFormat_hard==-1 ? 1 : 0);


        if (extRef != message.message[2]) {
            extRef = message.message[2];
            updateRef = true;
        }

        if (ursRef_presence  != message.message[3]) {
            ursRef_presence  = message.message[3];
            updateRef = true;
        }


        boolean updateInFormatDep = false;
        // Byte 0 of 0 means format 10, any other value format 11.
        int tmpInFormat = (message.message[0] == 0) ? 10 : 11;
        if (inputFormat != tmpInFormat) {
            inputFormat = tmpInFormat;
            // The vMotDecConfig control is only active for format 10.
            changeParamInfo(exMap, "vMotDecConfig_INFO",   inputFormat == 10,   null);

            // The meter period depends on the format, so it is recomputed here.
            updateRalmTiming();

            updateInFormatDep = true;

            exMap.put("vFormatIn",       new MTParameter(new Integer(message.message[0]), 1,  true, 1));


            // Aspect ratio 0 for format 10, 1 for format 11.
            lgth.setAspectRatioByFormat(( tmpInFormat == 10 ? 0 : 1 ) , exMap);
        }
        // Everything that depends on the format is refreshed once per change.
        if (updateInFormatDep) {
            if (videoOption_val!=-1) {
                changeParamInfo(exMap, "vSetup_INFO", videoOption_val==1 && inputFormat == 10,   null);
            }
            if (serviceVersion>=200) {
                updateVBIT_INFO(exMap);
            }

            updateVancTitle(exMap);
            checkVBILines(exMap);

            updateVTimingI(exMap);
            // When the reference also changed, checkRefFormatChanges below handles h timing with
            // inputFormatChanged set, so it is not done twice.
            if (! updateRef) updateHTimingI(exMap, false);
        }

        if (updateRef) {
            // Runs after the format dependents, so the reference uses the new format.
            checkRefFormatChanges(updateInFormatDep, exMap);
        }

        return true;
    }
    private void updateVBIT_INFO(HashMap exMap) {
        if ( inputFormat == 10 ) {
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericKeys[318];
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice("Line 10", "L10", true);
            chInf.choices[1] = new MTChoice("Line 20", "L20", true);
            exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
        } else {
            MTChoiceInfo chInf = new MTChoiceInfo();
            chInf.name = LEX.GenericKeys[318];
            chInf.choices = new MTChoice[2];
            chInf.choices[0] = new MTChoice(LEX.GenericKeys[319], LEX.GenericKeys_RCP[319], true);
            chInf.choices[1] = new MTChoice(LEX.GenericKeys[320], LEX.GenericKeys_RCP[320], true);
            exMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));
        }
    }
    private void updateVancTitle(HashMap exMap) {
        // The stored info object is changed in place and the same parameter is published again.
        MTParameter param = (MTParameter) parameters.get("vVANC_INFO");
        MTChoiceInfo info = (MTChoiceInfo) param.getValue();
        info.name = inputFormat == 10 ? "VANC ( 1 - 9 )" : "VANC ( 1 - 6 )";
        exMap.put("vVANC_INFO", param);
    }
    private int getRef_Input(boolean flagWarning) {
        // Input as reference: 8 with no input, 6 when flagged as a warning, else 4 for raw state 0
        // and 5 for the other standard.
        if (inFormat_hard==-1) return 8;

        if (flagWarning) return 6;

        if (inFormat_hard==0) return 4;
        return 5;
    }
    private int getRef_URS() {
        // URS as reference: 2 for format 1, 3 otherwise.
        if (ursFormat_val == 1) {
            return 2;
        }
        return 3;
    }
    private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap) {
        // Nothing is computed until both _1125 and _1128 have arrived.
        if (refOrigin_val == -1 || inputFormat==-1 || ursFormat_val == -1) return;

        boolean updateTiming = false;

        boolean updateHTiming_104 = false;

        int tmp = -1;

        // Firmware 104 and up recompute the h timing on every call, not only on class changes.
        if (serviceVersion>=104) updateHTiming_104 = true;



        // Origin 0 uses the external reference when present, else URS when present and set, else
        // input with warning: extRef -1, URS present with format 1 gives 2; URS absent with raw
        // input 0 gives 6.
        if (refOrigin_val == 0) {
            if (extRef==-1) {
                if (ursRef_presence == 0 ) {
                    tmp = getRef_Input(true);
                } else if (ursFormat_val == 0) {
                    tmp = getRef_Input(true);
                } else {
                    tmp = getRef_URS();
                }
            } else {
                tmp = extRef;
            }
        } else if (refOrigin_val == 1) {
            // Origin 1: external reference, or 7 when it is missing.
            if (extRef==-1) {
                tmp = 7;
            } else {
                tmp = extRef;
            }
        } else if (refOrigin_val == 2) {
            // Origin 2: 7 when URS is absent, 8 when its format is 0, else 2 or 3 from getRef_URS.
            if (ursRef_presence == 0) {
                tmp = 7;
            } else if (ursFormat_val == 0) {
                tmp = 8;
            } else {
                tmp = getRef_URS();
            }
        } else if (refOrigin_val == 3) {
            // Origin 3: input only, 4, 5 or 8, never flagged.
            tmp = getRef_Input(false);
        }

        if (refInUse != tmp) {
            boolean updateVI = false;
            // Crossing between 0 to 3 and 4 to 8 changes the h timing class, e.g. 2 to 4.
            if ( (refInUse > 3 && tmp <= 3)||
                 (refInUse <= 3 && tmp > 3) ) {
                updateTiming = true;
                updateVI = true;
            }
            refInUse = tmp;
            // In sync mode 1 the v timing control is only active for references 0 to 3, so its
            // description is refreshed.
            if (updateVI && syncMode == 1) {
                updateVTimingI(exMap);
            }
            exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);

            // The no-reference alarm follows the new refInUse.
            processReferenceStatus();

            // Even references 0, 2 and 4 are format 10, odd ones 1, 3 and 5 are format 11; 6 to 8
            // take the input format.
            if (refInUse == 0 ||
                refInUse == 2 ||
                refInUse == 4 ) {
                tmp = 10;
            } else if (refInUse == 1 ||
                       refInUse == 3 ||
                       refInUse == 5 ) {
                tmp = 11;
            } else {
                tmp = inputFormat;
            }
            if (refFormatInUse != tmp) {
                refFormatInUse = tmp;
                updateTiming = true;
            }
        }

        // Rear 3 gives No Rear and no input gives No Signal; raw input 0 on a format 11 reference
        // gives mismatch 2, raw 1 on format 10 gives 3, and references above 5 never count as
        // mismatch.
        if (rearVal==3) tmp = 5;
        else if (inFormat_hard == -1) {
            tmp = 4;
        } else if (inFormat_hard == 0) {
            if (refInUse > 5) tmp = 0;
            else if (refFormatInUse == 11) tmp = 2;
            else tmp = 0;
        } else if (inFormat_hard == 1) {
            if (refInUse > 5) tmp = 1;
            else if (refFormatInUse == 10) tmp = 3;
            else tmp = 1;
        }

        if (inFormat_val != tmp) {
            inFormat_val = tmp;
            exMap.put("avStatusIn",    ServiceConstants.IntegerParams[inFormat_val]);
            // The text alarm carries the SIGNAL_STATUS text at the same index.
            dispatchAlarm(formatTextAlarm,  SIGNAL_STATUS[inFormat_val]);
            // Mismatch alarm is 1 only for index 2 or 3.
            dispatchAlarm(logID_RefMismatch,  tmp!=2 && tmp!=3 ? 0 : 1);
        }

        // Firmware 104 and up recompute on every call; older firmware only on a class change or
        // format change.
        if (serviceVersion>=104) {
            if (updateHTiming_104 || inputFormatChanged) {
                updateHTimingI(exMap, false);
            }
        } else {
            if (updateTiming || inputFormatChanged) {
                updateHTimingI(exMap, false);
            }
        }
    }
    private void checkVBILines(HashMap exMap) {
        int type = -1;
        // Format 10 uses the ten-line list, any other format the seventeen-line list.
        if ( inputFormat == 10 ) {
            type = 0;
        } else {
            type = 1;
        }
        if (vbiLineSel_val!=type) {
            vbiLineSel_val = type;
            updateVbiLinesData(exMap);
        }
    }
    private void updateVbiLinesData(HashMap exMap) {
        // Builds a fresh choice info for the current list and keeps the active state of the stored
        // one.
        MTParameter param = (MTParameter) parameters.get("dRCP_LineSelect_INFO");
        MTParamInfo info = (MTParamInfo)param.getValue();

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "";

        if (vbiLineSel_val==0) {
            chInf.choices = new MTChoice[10];
            for (int i=0;i<chInf.choices.length;i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[4+i], null, true);
            }
        } else if (vbiLineSel_val==1) {
            chInf.choices = new MTChoice[17];
            for (int i=0;i<chInf.choices.length;i++) {
                chInf.choices[i] = new MTChoice(VBI_LINES[i], null, true);
            }
        }
        chInf.isActive = info.isActive;
        exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
        // The selector and its value are only refreshed while the controls are active.
        if (chInf.isActive) refreshRCPData(exMap);
    }
    private void refreshRCPData(HashMap exMap) {
        exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine),      1,  true, 1));
        if (vbiLineVals[0]!=-1) exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[vbiLineSel_val == 0 ? rcpLine+4 : rcpLine]),      1,  true, 1));
    }
    private boolean _1101 (MTDensiteCommand message, HashMap exMap) {
        // Signed 16-bit gain + 800; bytes 0xFF 0x38 are -200 and become 600.
        int val = getVal(message.message[0], message.message[1]) + 800;

        // rgbSupport returns null when the value gives nothing new to publish.
        MTParameter paramG = rgbSupport.getGGain(val);
        if (paramG != null) {
            exMap.put("vLuma", paramG);
        }

        MTParameter paramB = rgbSupport.getBGain(getVal(message.message[2], message.message[3]) + 800);
        if (paramB != null) {
            exMap.put("vBGain", paramB);
        }

        MTParameter paramR = rgbSupport.getRGain(getVal(message.message[4], message.message[5]) + 800);
        if (paramR != null) {
            exMap.put("vRGain", paramR);
        }

        // Saturation depends on B and R only, so it is recomputed when either changed.
        if (paramB != null || paramR != null) processSat(exMap);

        // The all-gain value is recomputed on every gain report.
        processAll(exMap);
        return true;
    }
    // Signed 16-bit value from two bytes
    private int getVal(byte msb, byte lsb) {
        // Two bytes as signed 16-bit, high byte first: 0xFF 0xFE is 0xFFFE, which becomes -2.
        int tmp = ((msb & 0xFF) << 8) | ((lsb & 0xFF));
        if ((tmp & 0x8000) != 0) {
            tmp = - ((~(tmp) & 0xFFFF)+1);
        }
        return tmp;
    }
    // Signed 8-bit value
    private int getVal(byte b ) {
        // One byte as signed 8-bit: 0x9C is 156, which becomes -100.
        int tmp = (b & 0xFF);
        if ((tmp & 0x80) != 0) {
            tmp = - ((~(tmp) & 0xFF)+1);
        }
        return tmp;
    }
    private void processSat(HashMap exMap) {
        // The info is republished only when rgbSupport changed it; the value is always published.
        MTParameter param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param!=null) exMap.put("vChroma_INFO", param);
        exMap.put("vChroma", rgbSupport.getSat());
    }
    private void processAll(HashMap exMap) {
        // Same pattern as processSat for the all-gain control.
        MTParameter param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param!=null) exMap.put("vAllGain_INFO", param);
        exMap.put("vAllGain", rgbSupport.getAll());
    }
    private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name) {
        boolean updated = false;
        // Changes the stored parameter in place, so later reads of parameters see the new state;
        // the key must be present.
        MTParameter param = (MTParameter)parameters.get(key);
        MTParamInfo info = (MTParamInfo) param.getValue();
        if (info.isActive != isActive) {
            param.setEnabled(isActive);
            info.isActive = isActive;
            updated = true;
        }
        // A null name leaves the title as is.
        if (name!=null && info.name!=null && !info.name.equals(name)) {
            info.name = name;
            updated = true;
        }
        // Published only when the state or title changed.
        if (updated) exMap.put(key,  param);
    }
    private boolean _1104 (MTDensiteCommand message, HashMap exMap) {
        // Signed degrees + 180; -90 becomes 90.
        int val = getVal(message.message[0], message.message[1]) + 180;
        val = hueParameter.getParameterValue(val);
        // Integer.MAX_VALUE from getParameterValue means there is nothing to publish.
        if (val==Integer.MAX_VALUE) return false;
        exMap.put("vHue", new MTParameter(new Integer(val),        1,  true, 1));
        return true;
    }
    private boolean _1107 (MTDensiteCommand message, HashMap exMap) {
        // Signed byte + 100; -20 becomes 80.
        int val = getVal( message.message[0]) + 100;
        val = blackParameter.getParameterValue(val);
        if (val==Integer.MAX_VALUE) return false;
        exMap.put("vSetup", new MTParameter(new Integer(val),       1,  true, 1));
        return true;
    }
    private boolean _111F (MTDensiteCommand message, HashMap exMap) {
        // Returns false when unchanged, so nothing is published.
        if (test_val != message.message[0] ) {
            test_val = message.message[0];
            exMap.put("vTest", new MTParameter(new Integer(test_val), 1,  true, 1));
            // The combined test status also depends on the audio test bits.
            processTest(exMap);

            // The alarm takes the raw test value.
            dispatchAlarm(logID_Test,       test_val);
            return true;
        }
        return false;
    }
    private boolean _1131 (MTDensiteCommand message, HashMap exMap) {
        int tmp1 = message.message[0];
        if (vbiMode_val != tmp1) {
            vbiMode_val = tmp1;
            exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val), 1,  true, 1));
        }
        // Toggles only when the active state disagrees with mode 3, so the two RCP controls are
        // updated once per change.
        if ((vbiLine_isActive && vbiMode_val != 3) || (!vbiLine_isActive && vbiMode_val == 3)) {
            vbiLine_isActive = vbiMode_val == 3;
            changeParamInfo(exMap, "dRCP_LineSelect_INFO", vbiLine_isActive, null);
            changeParamInfo(exMap, "vRcpVBI_Val_INFO", vbiLine_isActive, null);
        }
        // Bytes 1 to 5 are the packed line values, kept so setters can resend them.
        vbiProcbytes[0] = message.message[1];
        vbiProcbytes[1] = message.message[2];
        vbiProcbytes[2] = message.message[3];
        vbiProcbytes[3] = message.message[4];
        vbiProcbytes[4] = message.message[5];

        // Bit mask of the VBI lines whose value changed
        int mult = 0;
        // Byte 4 gives line indexes 0 to 3; 0x26 gives 2, 1, 2, 0 from the lowest pair up.
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[4], i);
            if (vbiLineVals[i] != tmp) {
                vbiLineVals[i] = tmp;
                mult |= 1 << i;
            }
        }
        // Byte 3 gives indexes 4 to 7, byte 2 indexes 8 to 11 and byte 1 indexes 12 to 15 in the
        // loops below.
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[3], i);
            if (vbiLineVals[i+4] != tmp) {
                vbiLineVals[i+4] = tmp;
                mult |= 1 << (i+4);
            }
        }
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[2], i);
            if (vbiLineVals[i+8] != tmp) {
                vbiLineVals[i+8] = tmp;
                mult |= 1 << (i+8);
            }
        }
        for (int i=0;i<4;i++) {
            int tmp = getVBIVal(vbiProcbytes[1], i);
            if (vbiLineVals[i+12] != tmp) {
                vbiLineVals[i+12] = tmp;
                mult |= 1 << (i+12);
            }
        }
        // Byte 0 only holds index 16 in its lowest pair.
        int tmp = getVBIVal(vbiProcbytes[0], 0);
        if (vbiLineVals[16] != tmp) {
            vbiLineVals[16] = tmp;
            mult |= 0x10000;
        }

        // Publishes the value of the line the RCP selector points at, with the +4 offset for list
        // 0.
        if (vbiLineSel_val == 0) {
            if (((1 << (rcpLine+4)) | mult) != 0) {
                exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine+4]), 1,  true, 1));
            }
        } else if (vbiLineSel_val == 1 && ((1 << rcpLine) | mult) != 0) {
            exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1,  true, 1));
        }
        // The whole array is published for the iControl line view.
        exMap.put("vVbiLineData", new MTParameter(vbiLineVals, 1,  true, 1));
        return true;
    }
    // Each byte packs four 2-bit line values; values above 2 count as 0
    private int getVBIVal(int theByte, int idx) {
        // Pair idx sits at bits 2·idx and 2·idx + 1; value 3 is read as 0.
        int ret = (theByte >> (idx*2)) & 3;
        if (ret > 2) {
            ret = 0;
        }
        return ret;
    }
    private boolean processVtiming (HashMap exMap, boolean forceIt) {
        boolean update_h = false;
        if (serviceVersion>=200) {
            // Firmware 200 and up wait for timing bytes and sync mode.
            if (timingBytes == null || syncMode == -1 ) return update_h;
        }
        if (syncMode == 1) {

            // Sync mode 1 uses the signed line value from bytes 1 and 2.
            vTimigLineVal = getVal(timingBytes[1], timingBytes[2]);
            // vtiming only tracks zero versus non-zero, so negative lines count as 0.
            vtiming = vTimigLineVal <= 0 ? 0 : vTimigLineVal;
            if (vTimigLineVal>=0) vTimingParameter.getParameterValue(vTimigLineVal);
            // Published with +2, so card -2 becomes 0 and card 2 becomes 4, the 0 to 4 range
            // setVTiming sends back minus 2.
            vTimigLineVal += 2;

            exMap.put("vVTiming", new MTParameter(new Integer(vTimigLineVal),      1,  true, 1));
        }
        else  if (forceIt) {
            // Forced refresh republishes the parameter's stored value without reading bytes.
            int tmp = vTimingParameter.getValue();
            exMap.put("vVTiming", new MTParameter(new Integer(tmp),        1,  true, 1));
        } else {
            int tmp = vTimingParameter.getParameterValue(getVal(timingBytes[1], timingBytes[2]));
            if (tmp!=Integer.MAX_VALUE) {
                // H timing limits depend on whether v timing is zero, so a change across zero asks
                // for an h update.
                if ((vtiming==0 && tmp !=0) || ( vtiming!=0 && tmp==0)) {
                    vtiming = tmp;
                    update_h = true;
                }
                exMap.put("vVTiming", new MTParameter(new Integer(tmp),        1,  true, 1));
            }
        }
        return update_h;
    }


	private boolean _1119(MTDensiteCommand message,HashMap exMap) {
		int tmp=0;
		// Allocated on the first report; setVTiming, setFrameDelay and the timing callbacks write
		// into it, so they need this report first.
		if(timingBytes==null) {
			timingBytes=new byte[5];
		}
		timingBytes[0]=message.message[0];
		timingBytes[1]=message.message[1];
		timingBytes[2]=message.message[2];
		timingBytes[3]=message.message[3];
		timingBytes[4]=message.message[4];

		
		boolean update_h = false;

		// The raw byte is compared before clamping.
		if(frameDelay_val!=timingBytes[0]) {
			// Mark h as invalid, if frame delay state changes.
			if((frameDelay_val == 0 && timingBytes[0] != 0)
			   || (frameDelay_val != 0 && timingBytes[0] == 0)) {
				update_h = true;
			}

			frameDelay_val=timingBytes[0];
			// Values above 2 are shown as the last choice.
			if(frameDelay_val > 2) {
				frameDelay_val = 2;
			}
			exMap.put("vFrameDelayTiming",
					  new MTParameter(new Integer(frameDelay_val),
									  1,
									  true,
									  1));

		}
		// processVtiming is called first so it runs even when update_h is already true.
		update_h = processVtiming(exMap, false) || update_h;
		
        // set the hTiming
		tmp=hTimingParameter.getParameterValue(
				getVal(message.message[3],message.message[4]) - htimingMin_val);
		// The h timing is shown relative to htimingMin_val, so card 600 with minimum 494 shows
		// 106.
		if(tmp!=Integer.MAX_VALUE) {
			exMap.put("vHTiming",
					new MTParameter(new Integer(tmp),1,true,1));
			
		}

		// Firmware 104 and up update the limits on any change; older firmware only with refInUse
		// above 3.
		if(serviceVersion >= 104){
			if(update_h) {
				updateHTimingI(exMap, false);
			}
		} else {
			if(update_h) {
				if (refInUse > 3){
					updateHTimingI(exMap, false);
				}
			}
		}

		return true;
	}
	private int getHTiming() {
		// Before the first _1119 there is no timing, and 0 is returned.
		if(timingBytes==null) {
			return 0;
		}
		// Same conversion as in _1119, relative to the current minimum.
		return hTimingParameter.getParameterValue(
				getVal(timingBytes[3],
					   timingBytes[4])  - htimingMin_val);
	}
	private void updateHTimingI(HashMap exMap, boolean forceIt) {
		// check conditions are available
		if(refInUse==-1 || vtiming==-1 || frameDelay_val==-1) {
			// Waits until reference, v timing and frame delay are known.
			return;
		}
		// Firmware 200 and up also need the sync mode.
		if(serviceVersion>=200 && syncMode == -1) {
			return;
		}

		// Get hTiming Min relevant to updated info
        int max;
		// minSlider and max are in raw counts; the slider shows them divided by 27.
		int minSlider = 0;
		int gotoMin = 0;

		MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");
		// The stored slider info is changed in place below.
		MTSliderInfo info = (MTSliderInfo)param.getValue();

		// If new timing mode, base state on
		// existence of reference in use only.
		if(syncMode == 1 && refInUse > 3) {
			gotoMin = 1;
		} else
		if(serviceVersion >= 102){
			if (refInUse > 3 && vtiming == 0 && frameDelay_val == 0){
				gotoMin = 1;
			}
		} else {
			if (refInUse > 3){
				gotoMin = 1;
			}
		}

		// only change h limits if new gotoMin state
		// is different to current gotoMin state
		// OR forced.
		if(minDelayState != gotoMin || forceIt)
		{
			// Sync mode 1 at minimum: slider 335 to 2050 counts for format 10, shown as 12.41 to
			// 75.93.
			minDelayState = gotoMin;
			if(minDelayState == 1) {
				if (syncMode == 1) {
					htimingMin_val = 0;
					minSlider = 335;
					max = (inputFormat==10) ? 1715: 1727;
					max += minSlider;
				} else {
					// Sync mode 0 at minimum: offset 494; firmware 104 and up show 494 to 1715
					// counts (18.30 to 63.52), older firmware 494 to 2209 (18.30 to 81.81).
					htimingMin_val = 494;
					minSlider = htimingMin_val;
					if(serviceVersion >= 104){
						max = (inputFormat==10) ? 1715: 1727;
					} else {
						max = (inputFormat==10) ? 1715+htimingMin_val: 1727+htimingMin_val;
					}
				}
			} else {
				// Not at minimum: no offset, 0 to 1715 for format 10, 0 to 1727 otherwise.
				htimingMin_val = 0;
				minSlider = htimingMin_val;
				max = (inputFormat==10) ? 1715: 1727;
			}
			// The parameter itself always spans up to 1715 or 1727 counts, with its minimum at the
			// offset.
			int paramMax = inputFormat==10 ? 1715: 1727;
			if (hTimingParameter.getMax()!= paramMax)
				hTimingParameter.setMax(paramMax);
			if (hTimingParameter.getMin()!=htimingMin_val)
				hTimingParameter.setMin(htimingMin_val);
			// now update slider
			info.min = (double)minSlider / (double)27;
			// One count is 1/27 on the slider; 1715 shows as 63.52.
			info.max = (double)max / (double)27;

			// publish the slider limits and, on newer versions,
			// the h timing value relative to the new minimum
			exMap.put("vHTiming_INFO",param);
			// Firmware 104 and up republish the value against the new minimum.
			if(serviceVersion >= 104){
				int tmp = getHTiming();
				if(tmp!=Integer.MAX_VALUE) {
					exMap.put("vHTiming",
							new MTParameter(new Integer(tmp),
											1,
											true,
											1));

				}
			}
		}
	}
	private void updateVTimingI(HashMap exMap) {
		MTParameter param = (MTParameter)parameters.get("vVTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();
		
        // Any sync mode other than 0 on firmware 200 and up uses a -2 to 2 slider and parameter
        // range 0 to 4.
        if(syncMode != 0 && serviceVersion >= 200) {

			if (info.max != 2.0){
				info.min = -2.0;
				info.max = 2.0;
				exMap.put("vVTiming_INFO",param);
				vTimingParameter.setMax(4);
				int tmp = vTimingParameter.getValue();
				// A stored value above 4 would be out of the new range, so 0 is published.
				if(tmp > 4) {
					exMap.put("vVTiming",
							ServiceConstants.IntegerParams[0]);
				}
			}

			// Active only for references 0 to 3.
			changeParamInfo(exMap, "vVTiming_INFO", refInUse <=3, null);

		} else {
			// Otherwise the slider spans all lines: 0 to 524 for format 10, 0 to 624 for other
			// formats.
			int max;
			if(inputFormat == 10) {
				max = 524;
			} else {
				max = 624;
			}
			info.min = 0;
			vTimingParameter.setMax(max);
			info.max = max;
			info.isActive = true;
			param.setEnabled(true);
			exMap.put("vVTiming_INFO",param);
		}
	}
	private boolean _1125(MTDensiteCommand message,
			HashMap exMap){
		// Published without a change check, then the reference is recomputed.
		refOrigin_val = (int)message.message[0];
		exMap.put("avRefOrigin",
				new MTParameter(new Integer(refOrigin_val),
								1,
								true,
								1));
		checkRefFormatChanges(false,exMap);
		return true;
	}
	private boolean _1128(MTDensiteCommand message,
			HashMap exMap){
		// Same pattern for the URS format.
		ursFormat_val = (int)message.message[0];
		exMap.put("dUrsType",
				new MTParameter(new Integer(ursFormat_val),
								1,
								true,
								1));
		checkRefFormatChanges(false,exMap);
		return true;
	}
	private boolean _1122(MTDensiteCommand message,
			HashMap exMap){
		// Published every time it arrives.
		freezeMode_val = (int)message.message[0];
		exMap.put("vFrzType",
				new MTParameter(new Integer(freezeMode_val),
								1,
								true,
								1));
        return true;
	}
	private boolean _1001(MTDensiteCommand message,
			HashMap exMap){
		// The helper decides whether anything changed; only then is the state saved.
		boolean isChanged = lgth.getThumbnailMessage(message, exMap);
		if(isChanged)
			saveThumbnailData();
		return isChanged;
	}
	private void saveThumbnailData() {
		// Nothing is written before the service has all its data.
		if(allDataReady) {
			// Four thumbnail setting bytes in the order M, F, Q, R.
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M",new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F",new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q",new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R",new Integer(thumbVals[3]));
			saveData();
		}		
	}
	private boolean _1005(MTDensiteCommand message,
			HashMap exMap){
		// Same pattern for line grabber settings.
		boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
		if(isChanged)
			saveLineGrabberData();
		return isChanged;
	}
	private void saveLineGrabberData() {
		if(allDataReady) {
			// Three setting bytes, saved under lgb0 to lgb2.
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put("lgb0",new Integer(grabberVals[0]));
			dataToSave.put("lgb1",new Integer(grabberVals[1]));
			dataToSave.put("lgb2",new Integer(grabberVals[2]));
			saveData();
		}
	}	
	private boolean _1147(MTDensiteCommand message,
			HashMap exMap) {
		// Group values above 3 are shown as group 1.
		int tmp = message.message[0]>3?0:(int)message.message[0];
		if(grp_deembed[0]!=tmp) {
			grp_deembed[0]=tmp;
			exMap.put("aGrpToDeMux1",
					new MTParameter(new Integer(grp_deembed[0]),
							1,
							true,
							1));

		}
		tmp = message.message[1]>3?0:(int)message.message[1];
		if(grp_deembed[1]!=tmp) {
			grp_deembed[1]=tmp;
			exMap.put("aGrpToDeMux2",
					new MTParameter(new Integer(grp_deembed[1]),
							1,
							true,
							1));
		}
		// Channel silence and overload depend on the chosen groups.
		processChannelStatus(exMap);
		processOverloadStatus(exMap);
		return true;
	}
	private boolean _1141(MTDensiteCommand message,
			HashMap exMap) {
		// Byte 0 is the channel 0 to 7.
		int val,ch = (int)message.message[0];
		// The whole message is kept as a template; setters change bytes 1 to 7 and resend them.
		audProcBytes[ch] = message.message;
		
	    // Level byte read unsigned: -40 becomes 216.
	    val = audLevelsParameters[ch].getParameterValue(message.message[1]<0?message.message[1]+256:
	    	message.message[1]);
		if(val!=Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}

		// mute flag
		val=message.message[2]==0?0:1;
		// Mute flag: any non-zero byte counts as 1; the mute alarm follows it.
		if(audProc_mutes[ch]!=val) {
			audProc_mutes[ch]=val;
			exMap.put(AUDIO_MUTE_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

			dispatchAlarm(ch_procMute[ch],val);
		}
		// Phase flag, same 0 or 1 rule.
		val=message.message[3]==0?0:1;
		if(audProc_inverts[ch]!=val) {
			audProc_inverts[ch]=val;
			exMap.put(AUDIO_PHASE_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}

        // Coarse delay is the signed 16-bit value in bytes 4 and 5.
        val = audFixedDelayCoarseParameters[ch].getParameterValue(this.getVal(message.message[4],message.message[5]));
        if(val!=Integer.MAX_VALUE) {
        	exMap.put(AUDIO_DLY_C_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

        }
        // Fine delay is byte 6 unchanged.
        val = audFixedDelayFineParameters[ch].getParameterValue(message.message[6]);
        if(val!=Integer.MAX_VALUE) {
        	exMap.put(AUDIO_DLY_F_KEYS[ch],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

        }

		// The lock byte belongs to the pair, so it is copied into the partner's template; an even
		// channel only writes an odd partner already received, an odd channel writes ch - 1
		// directly.
		if(ch%2==0) {
			if(audProcBytes[ch+1]!=null) {
				audProcBytes[ch+1][7] = message.message[7];
			}
		} else {
			audProcBytes[ch-1][7] = message.message[7];
		}
		val = audProcBytes[ch][7]==0?0:1;
		// Pair index ch / 2, so channel 5 is lock 2.
		if(audProc_locks[ch/2]!=val) {
			audProc_locks[ch/2]=val;
			exMap.put(AUDIO_LOCK_KEYS[ch/2],
					new MTParameter(new Integer(val),
							1,
							true,
							1));

		}
		return true;
	}
	private boolean _1144(MTDensiteCommand message,
			HashMap exMap) {
		// Values above 4 are shown as the first choice, none.
		int tmp = message.message[0]>4?0:(int)message.message[0];
		if(grp_embed[0]!=tmp) {
			grp_embed[0]=tmp;
			exMap.put("aGrpToMux1",
					new MTParameter(new Integer(grp_embed[0]),
							1,
							true,
							1));

		}
		tmp = message.message[1]>4?0:(int)message.message[1];
		if(grp_embed[1]!=tmp) {
			grp_embed[1]=tmp;
			exMap.put("aGrpToMux2",
					new MTParameter(new Integer(grp_embed[1]),
							1,
							true,
							1));

		}
        return true;
	}
	private boolean _114A(MTDensiteCommand message,
			HashMap exMap) {
		
		int val;
		// Kept so the threshold and delay setters can resend the byte they do not change.
		noSignalByte = message.message;
		// Threshold index 0 to 4 as the param table index.
		val = (int)message.message[0];
		if(nsTh_v!=val) {
			nsTh_v=val;
			exMap.put("aNoSignalThreshold",
					ServiceConstants.IntegerParams[nsTh_v]);

		}
        // Delay byte read unsigned and published one lower: 16 becomes 15.
        val = noSignalDelayParameter.getParameterValue(message.message[1]<0?message.message[1]+256:
        	message.message[1]);
		if(val!=Integer.MAX_VALUE) {
			exMap.put("aNSAlarmDelay",
					new MTParameter(new Integer(val-1),
							1,
							true,
							1));

		}
		return true;
	}
	private boolean _114D(MTDensiteCommand message,
			HashMap exMap) {
		// Byte i is the test state of AES output i + 1.
		for(int i=0;i<4;i++) {
			if(audTest[i]!=(int)message.message[i]) {
				audTest[i]=(int)message.message[i];
				exMap.put(AUDIO_TEST_KEYS[i],
						new MTParameter(new Integer(audTest[i]),
								1,
								true,
								1));

				
				// While audio test controls are inactive the alarm gets -1 instead of the value.
				if(testON())
					dispatchAlarm(log_Test[i],audTest[i]);
				else
					dispatchAlarm(log_Test[i],-1);
			}
		}
		// Runs on every report, since the combined status may change.
		processTest(exMap);
		return true;
	}
	private boolean testON() {
		// Returns false only when the first test description exists and is inactive.
		Object obj = parameters.get(AUDIO_TEST_KEYS_I[0]);
		if(obj!=null) {
			MTChoiceInfo chInf = (MTChoiceInfo)((MTParameter)obj).getValue();
			if(chInf!=null && !chInf.isActive) {
				return false;
			}
		}
		return true;
	}
    private void processTest(HashMap exMap) {
    	// Waits for both the video test and the audio test states.
    	if(test_val == -1 || audTest[0] == -1) {
    		return;
    	}
        int tmp;
        // Video test on with any audio test gives 3, video only 2, audio only 1, none 0.
        boolean audio = audTest[0] == 1 ||
                        audTest[1] == 1 ||
                        audTest[2] == 1 ||
                        audTest[3] == 1;

        if(test_val == 1) {
            if(audio) {
                tmp = 3;
            } else {
                tmp = 2;
            }
        } else {
            if(audio) {
                 tmp = 1;
            } else {
                 tmp = 0;
            }
        }

        if(globalTest!=tmp) {
        	globalTest=tmp;
        	exMap.put("avTestStatus",ServiceConstants.IntegerParams[globalTest]);

        }
    }
	private boolean _1158(MTDensiteCommand message,
			HashMap exMap) {
		int tmp;
		String[] GRPS = { "aDetectGrp1","aDetectGrp2",
						  "aDetectGrp3","aDetectGrp4"};
		// Alarm per group, in the same order as GRPS.
		OverallStatusSupportedAlarm grpsLog[] = { logID_NoAudGrp1,
				logID_NoAudGrp2,
				logID_NoAudGrp3,
				logID_NoAudGrp4 };
		for(int i=0;i<4;i++) {
			// Bit i is group i + 1; the alarm is 1 when the group is absent.
			tmp = (message.message[0] & 1<<i)==0?0:1;
			if(aes_presence[i]!=tmp) {
				aes_presence[i]=tmp;
				exMap.put(GRPS[i],
						new MTParameter(new Integer(aes_presence[i]),
								1,
								true,
								1));

				dispatchAlarm(grpsLog[i],aes_presence[i]==0?1:0);
			}
		}
		// Both statuses depend on group presence.
		processChannelStatus(exMap);
		processOverloadStatus(exMap);
		return true;
	}
	private void updateMixDependents(int ch, HashMap exMap){
	     // enable the mix controls that apply to the channel's mix mode
        switch(mix_mode[ch]){
            case(0):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
            case(1):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
            case(2):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],false,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],true,null);
                break;
            case(3):
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch],true,null);
                changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch],false,null);
                break;
        }
	}


	private boolean _1150(MTDensiteCommand message, HashMap exMap) {
	    int ch, val;

	    // check channel number
	    if ( (ch = message.message[0]) < 0 || ch > 7)
	        return false;
	
	    // The message is kept as template for setMixParam.
	    audMixBytes[ch] = message.message;
	
	    // check mode
	    val = message.message[1] > 3 ? 0 : message.message[1];
	    // Mode values above 3 count as 0; a change updates which controls are active.
	    if (mix_mode[ch] != val) {
	        mix_mode[ch] = val;
	        exMap.put(
	            AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(mix_mode[ch]), 1, true, 1));
	        // Run after the new mode is stored.
	        updateMixDependents(ch, exMap);
	    }
	
	    // check bus A source
	    val = message.message[2] > 2 ? 0 : message.message[2];
	    // Bus values above 2 count as 0; a change may replace the channel choice list.
	    if (mix_aBus[ch] != val){
	        mix_aBus[ch] = val;
	        checkChannelSelections(val, AUD_CH_SEL_SRC_A_KEYS_I[ch], exMap);
	        checkAbusSelection_A(ch, exMap);
	
	        exMap.put(
	            AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aBus[ch]), 1, true, 1));
	    }
	    // check bus A CH
	    val = checkChannelVal(mix_aBus[ch], message.message[3]);
	    // The channel is checked against the bus by checkChannelVal.
	    if (mix_aCh[ch] != val){
	        mix_aCh[ch] = val;
	        exMap.put(
	            AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(mix_aCh[ch]), 1, true, 1));
	    }
	    // check bus A LVL
	    val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4]) + 96);
	    // Level byte signed + 96: -20 becomes 76.
	    if (val != Integer.MAX_VALUE) {
	        exMap.put(
	            AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
	    }
	
	    // check bus B source
	    val = message.message[5] > 2 ? 0 : message.message[5];
	    // Same rules for source B.
	    if (mix_bBus[ch] != val){
	        mix_bBus[ch] = val;
	        checkChannelSelections(val, AUD_CH_SEL_SRC_B_KEYS_I[ch], exMap);
	        checkAbusSelection_B(ch, exMap);
	
	        exMap.put(
	            AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bBus[ch]), 1, true, 1));
	    }
	    // check bus B CH
	    val = checkChannelVal(mix_bBus[ch], message.message[6]);
	    if (mix_bCh[ch] != val){
	        mix_bCh[ch] = val;
	        exMap.put(
	            AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(mix_bCh[ch]), 1, true, 1));
	    }
	    // check bus B LVL
	    val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7]) + 96);
		// Level of source B, same conversion.
		if (val != Integer.MAX_VALUE) {
	        exMap.put(
	            AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val), 1, true, 1));
		}
	
	    // check mute
	    val = message.message[8] > 1 ? 0 : message.message[8];
	    // Mute value above 1 counts as 0; the mute alarm follows it.
	    if (mix_mute[ch] != val) {
	        mix_mute[ch] = val;
	
	        exMap.put(
	            AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(mix_mute[ch]), 1, true, 1));
			dispatchAlarm(logID_MixerMute[ch], val);
	    }
	    // check mix level
	    val = message.message[9] > 2 ? 0 : message.message[9];
	    // Sum value above 2 counts as 0.
	    if (mix_mixLvl[ch] != val) {
	        mix_mixLvl[ch] = val;
	
	        exMap.put(
	            AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(mix_mixLvl[ch]), 1, true, 1));
	    }
	
	    return true;
	
	}    
    private boolean _1153(MTDensiteCommand message, HashMap exMap) {
        int tmp;
		

        // Byte 0 is HANC, byte 1 VANC; values above 1 count as 0.
        tmp = message.message[0] > 1 ? 0 :message.message[0];
        if (vanc[0] != tmp) {
            vanc[0] = tmp;
            exMap.put("vHANC", new MTParameter(new Integer(vanc[0]),1,true,1));
        }
        tmp = message.message[1] > 1 ? 0 :message.message[1];
        if (vanc[1] != tmp) {
            vanc[1] = tmp;
            exMap.put("vVANC", new MTParameter(new Integer(vanc[1]),1,true,1));
        }

        return true;
    }
	private boolean _1181(MTDensiteCommand message, HashMap exMap) {
	    int tmp;

	    // Values above 1 count as 0.
	    tmp = message.message[0] > 1 ? 0 :message.message[0];
	    if (trackingDelay != tmp) {
	        trackingDelay = tmp;
	        exMap.put("aTrackDelayAES1", new MTParameter(new Integer(trackingDelay),1,true,1));
	    }

	    return true;
	}
	private boolean _1187(MTDensiteCommand message, HashMap exMap) {
	    int i, tmp;

	    for (i=0;i<8;i++) {
	        // Bit i is the silence bit of channel i.
	        tmp = (message.message[0] & (0x01<<i)) == 0x0 ? 0 : 1;

	        if (nsdStatus[i] != tmp) {
	            nsdStatus[i] = tmp;
	        }
	    }

		// Published values are derived with group presence in processChannelStatus.
		processChannelStatus(exMap);	  

	    return true;

	}
	private boolean _1189(MTDensiteCommand message, HashMap exMap) {
	    int i, tmp;

	    for (i=0;i<8;i++) {
	        // Bit i is the overload bit of channel i.
	        tmp = (message.message[0] & (0x01<<i)) == 0x0 ? 0 : 1;

	        if (ovStatus[i] != tmp) {
	            ovStatus[i] = tmp;
	        }
	    }

		processOverloadStatus(exMap);	  

	    return true;

	}
  private void processOverloadStatus(HashMap exMap) {

    // Waits for group choice, overload bits and presence.
    if (grp_deembed[0] == -1			          ||
		ovStatus[0]    == -1                     ||
	    aes_presence[0] == -1)
        return;
    
    // Channels 0 to 3 follow group grp_deembed[0]: absent gives 0 for all four, else 1 for OK and
    // 2 for overload.
    if (aes_presence[grp_deembed[0]] == 0) {
        for (int ii=0;ii<4;ii++) setOverload(ii, 0, exMap) ;
    } else {
        for (int ii=0;ii<4;ii++) {
            if (ovStatus[ii] == 0)     setOverload(ii, 1, exMap);
		    else                          setOverload(ii, 2, exMap);
		}
    }
    
    // Channels 4 to 7 follow group grp_deembed[1] the same way.
    if (aes_presence[grp_deembed[1]] == 0) {
         for (int ii=4;ii<8;ii++) setOverload(ii, 0, exMap) ;
    } else {
         for (int ii=4;ii<8;ii++) {
            if (ovStatus[ii] == 0)     setOverload(ii, 1, exMap) ;
            else                          setOverload(ii, 2, exMap) ;
         }
    }
    
    // log general overload
	int tmp = 0;
	// Any channel logged as overload makes the result 1, else 0.
	for (int ii=0;ii<ovStatusLog.length;ii++) {
		if (ovStatusLog[ii] == 1) {
    		tmp = 1;
    		break;
	    }
		if (ovStatusLog[ii] == 0)  tmp=0;
	}	
	
    // The overall alarm is sent only when the result changes.
    if (logID_Overload != tmp) {
        logID_Overload = tmp;

		dispatchAlarm(logID_OverloadGlobal, logID_Overload);
	}


  }
 private void setOverload(int ch, int value, HashMap exMap) {
 	// Published only on change; both 0 and 1 log 0 and 2 logs 1, and the alarm is sent only when
 	// that logged state flips, so 1 to 0 changes the status but not the alarm.
 	if (ovStatus2[ch] != value) {
    	ovStatus2[ch] = value;
		exMap.put(OVRLOAD_PROC[ch], ServiceConstants.IntegerParams[value]);

		boolean doIt = false;
	
	    if (ovStatus2[ch] == 0 && ovStatusLog[ch] != 0) {
	    	doIt = true;
    		ovStatusLog[ch] = 0;
	    } else if (ovStatus2[ch] == 1 && ovStatusLog[ch] != 0) {
	        doIt = true;
    		ovStatusLog[ch] = 0;
	    } else if (ovStatus2[ch] == 2 && ovStatusLog[ch] != 1) {
	        doIt = true;
			ovStatusLog[ch] = 1;
	    }
	
		if (doIt)  dispatchAlarm(logID_ChOV[ch], ovStatusLog[ch]);
	}
 }
     private boolean _118B(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        tmp = (message.message[0]==0) ? 0 :message.message[0];
        // Returns false when unchanged.
        if (wordLen_v != tmp) {
            wordLen_v = tmp;
            exMap.put("aWordLenOut1L", ServiceConstants.IntegerParams[wordLen_v]);
            return true;
        }

        return false;
    }
     private boolean _1191(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        // Any non-zero byte is sync mode 1.
        tmp = (message.message[0]==0) ? 0 :1;
        if (syncMode != tmp) {
            syncMode = tmp;
            exMap.put("vLineSyncMode", ServiceConstants.IntegerParams[syncMode]);
            // Before all data is ready the dependents wait; processPostInit applies them.
            if (allDataReady) updateSyncModeDependents(exMap, true);
            return true;
        }

        return false;
    }
	private void updateSyncModeDependents(HashMap exMap, boolean forceIt) {
	    // update options depending on sync mode
	    if (serviceVersion >= 200) {
	
	        // handle freeze
	        MTParameter param = (MTParameter)parameters.get("vFrzType_INFO");
	        // The freeze title and third choice depend on the sync mode.
	        MTChoiceInfo chInf = (MTChoiceInfo)param.getValue();
	        chInf.name = (syncMode == 0 ? LEX.GenericTitles[57] : "Input Loss");
	        // The third freeze choice is only active in sync mode 0.
	        chInf.choices[2].active = (syncMode == 0);
	        exMap.put("vFrzType_INFO", param);
	
	        // Audio test is only active in sync mode 0 on firmware 200 and up.
	        checkAudioTest(exMap);
	
	        // Manual freeze and frame delay only apply in sync mode 0.
	        changeParamInfo(exMap, "vFrzManual_INFO", syncMode == 0, null);
	        changeParamInfo(exMap, "vFrameDelayTiming_INFO", syncMode == 0, null);
	
	        // handle timing
	        updateVTimingI(exMap);
	        // V limits first, then the v value, then h limits forced, since h depends on v.
	        processVtiming(exMap, forceIt);
	        updateHTimingI(exMap, true);
	    }
	}
     private boolean _1194(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        tmp = (message.message[0]==0) ? 0 :1;
        if (vbitVal != tmp) {
            vbitVal = tmp;
            exMap.put("dVBit", ServiceConstants.IntegerParams[vbitVal]);
    		return true;
        }

    	return false;
    }
     private boolean _1241(MTDensiteCommand message, HashMap exMap) {
        int tmp;


        tmp = (message.message[0]==0) ? 0 :1;
        if (manualFreeze != tmp) {
            manualFreeze = tmp;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manualFreeze]);
            return true;
        }

        return false;
    }
    protected void setParam(Object paramID, String type, Object val) {



        // Only string keys are handled.
        if (paramID == null || !(paramID instanceof String)) return;

        String key = (String)paramID;

        int[] audParam;

        // Audio processing keys are searched first, mixer keys last.
        if ( (audParam = findInAudProc(key)) != null) {
            setAudioProcParam(key, audParam, type, ((Integer)val).intValue());
        } else if (key.equals("vAllGain")) 	rgbSupport.setAll    (type, val);
        else if (key.equals("vLuma")) 			rgbSupport.setGGain  (type, val);
        else if (key.equals("vBGain")) 			rgbSupport.setBGain  (type, val);
        else if (key.equals("vRGain")) 			rgbSupport.setRGain  (type, val);
        else if (key.equals("vChroma")) 		rgbSupport.setSat    (type, val); 
        else if (key.equals("vHue")) 			hueParameter.setParameterValue (type, ((Integer) val).intValue());
        else if (key.equals("vSetup"))  		blackParameter.setParameterValue (type, ((Integer) val).intValue());
        else if (key.equals("vTest"))   		setTest(type, val);
        else if (key.equals("vVBlankMode"))		setBlankingMode(type, val);
        else if (key.equals("vVbiLineData"))	setVBI_iControl(val);
        else if (key.equals("vRcpVBI_Val"))		setVBI_RCP(type, val);
        else if (key.equalsIgnoreCase("dScopeKey"))		  setOptionKey(0, val, type, key);
        else if (key.equalsIgnoreCase("dVidOptionKeys"))  setOptionKey(1, val, type, key);
        else if (key.equalsIgnoreCase("dAudOptionKeys"))  setOptionKey(2, val, type, key);
        else if (key.equalsIgnoreCase("dScopeCancel"))    cancelKey(0, val, type, key);
        else if (key.equalsIgnoreCase("dVidOptionCancel"))cancelKey(1, val, type, key);
        else if (key.equalsIgnoreCase("dAudOptionCancel"))cancelKey(2, val, type, key);
        else if (key.equals("vHTiming")) 		setHTiming(type, val);
        else if (key.equals("vVTiming")) 		{
    	// Sync mode 1 sends the line value directly; otherwise the parameter handles it.
    	if (syncMode == 1) {
    		setVTiming        (type, ((Integer)val).intValue());
	    } else vTimingParameter.setParameterValue (type, ((Integer) val).intValue());
        }

        else if (key.equals("vFrameDelayTiming")) 	setFrameDelay(type, val);
        else if (key.equals("avRefOrigin"))			setRefOrigin(type, val);
        else if (key.equals("dUrsType"))			setURS(type, val);
        else if (key.equals("vFrzType")) 			setFreeze(type, val);


        else if (key.equalsIgnoreCase("dLoadFactory"))	loadFactory(val, type, key);
        else if (key.equalsIgnoreCase("dUserMode"))		setUserMode(type, val);
        else if (key.equalsIgnoreCase("dLoadConfig"))	loadConfig(val, type, key);
        else if (key.equalsIgnoreCase("dSaveConfig"))	saveConfig(val, type, key);

        else if (key.equals("vLineGrabberEnable")) {
            // Line grabber setters only act with the scope option present.
            if (scopeOption_val == 1)
              lgth.setEnableGrabber(val, type, key);
        }
        else if (key.equals("vLineGrabberLine")) {
            if (scopeOption_val == 1)
			  lgth.setLineGrabber(val, type, key);
        }
        else if (key.equals("vLineGrabberRate")) {
            if (scopeOption_val == 1)
              lgth.setRateGrabber(val, type, key);
        }

        else if (key.equalsIgnoreCase("vThumb_M")) 	   lgth.setThmbnailCommand(0, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_F")) 	   lgth.setThmbnailCommand(1, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_Q")) 	   lgth.setThmbnailCommand(2, val, type, key);
        else if (key.equalsIgnoreCase("vThumb_R")) 	   lgth.setThmbnailCommand(3, val, type, key);        
        
        else if (key.equals("aGrpToDeMux1")) 		setDemux(0, type, val);
        else if (key.equals("aGrpToDeMux2")) 		setDemux(1, type, val);
        else if (key.equals("aGrpToMux1")) 			setMux(0, type, val);
        else if (key.equals("aGrpToMux2")) 			setMux(1, type, val);


        else if (key.equals("aNoSignalThreshold")) 		setNSTh(type, ((Integer)val).intValue());
        else if (key.equals("aNSAlarmDelay")) 			noSignalDelayParameter.setParameterValue (type, (((Integer)val).intValue()));
        else if (key.equals(AUDIO_TEST_KEYS[0])) 		setAudTest(0, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[1])) 		setAudTest(1, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[2])) 		setAudTest(2, type, val);
        else if (key.equals(AUDIO_TEST_KEYS[3])) 		setAudTest(3, type, val);
        else if (key.equals("vHANC")) 					setVanc(0, type, val);
        else if (key.equals("vVANC")) 					setVanc(1, type, val);
        else if (key.equals("aTrackDelayAES1")) 		setTrackingDelay(type, val);
        else if (key.equalsIgnoreCase("dTakeStreamCtrl")) setControlSlot(val, type, key);

 		else if (key.equals("aMeter_E_1")) 	setMeterEnable(0, key, val);
	    else if (key.equals("aMeter_E_2")) 	setMeterEnable(1, key, val);
		else if (key.equals("aMeter_E_3")) 	setMeterEnable(2, key, val);
		else if (key.equals("aMeter_E_4")) 	setMeterEnable(3, key, val);
		else if (key.equals("aMeter_freq")) setMeterFreq(val, type, key);
		else if (key.equals("aWordLenOut1L"))		setWL(type, val);
		else if (key.equals("dCardSystemConfig"))   setCardConfig(type, ((Integer)val).intValue());

		else if (key.equals("vLineSyncMode"))		setLineSyncMode(type, ((Integer)val).intValue());
		else if (key.equals("dVBit"))				setVbit(type, ((Integer)val).intValue());
		else if (key.equals("vFrzManual"))			setManualFreeze(type, ((Integer)val).intValue());

		else if (key.equals("vMotDecConfig"))		setMotDec(type, ((Integer)val).intValue());



        else if ( (audParam = findMixParam(key)) != null) {
            // Mixer keys are looked up after all named keys.
            setMixParam(key, audParam, type, ((Integer)val).intValue());
        } else {
        	// A profile write blocks until the card answers or the wait ends.
        	if (key.equals("dProfile")) setProfileData((MTProfileData)val);
    	}
    }
  private void setMotDec(String type, int val) {
    // Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
    int v = DensiteByteParser.getNewIntVal(type, val, motDec, 0, 1);
    if (v == Integer.MAX_VALUE) return;

    byte [] msg = new byte[3];

    msg[0] = (byte)0x12;
    msg[1] = (byte)0x45;
    msg[2] = (byte)v;

    setCommand(0x1145, msg, "vMotDecConfig"  , false);

  }


  // timing commands   
  private void setHTiming(String type, Object val)
  {
    // SET adds the offset back: 106 with offset 494 sends 600; other types pass the value
    // unchanged.
    if (type.compareToIgnoreCase("SET") == 0)
        hTimingParameter.setParameterValue(type, ((Integer)val).intValue() + htimingMin_val);
    else
        hTimingParameter.setParameterValue(type, (Integer)val);
  }
  private void setVTiming(String type, int val)
  {
    // Line value 0 to 4 sent minus 2, so 4 sends 2; the other timing bytes are resent as cached.
    int v = DensiteByteParser.getNewIntVal(type, val, vTimigLineVal, 0, 4);
    if (v == Integer.MAX_VALUE)
      return;
    byte[] x = new byte[2];
    setBytes(v-2, x);
    timingBytes[1] = x[0];
    timingBytes[2] = x[1];
    sendTiming("vVTiming");
  }
  // end timing commands
  
  private void setNSTh(String type, int val)
  {
    // Threshold 0 to 4; the delay byte comes from the last _114A.
    int v = DensiteByteParser.getNewIntVal(type, val, nsTh_v, 0, 4);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x4b;
    msg[2] = (byte)v;
    msg[3] = noSignalByte[1];
    setCommand(0x114b, msg, "aNoSignalThreshold", false);
  }
  private void setWL(String type, Object val)
  {
    // Word length 0 or 1.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, wordLen_v, 0, 1);
      if (v == Integer.MAX_VALUE)
        return;
      byte msg[] = new byte[3];
      msg[0] = 0x11;
      msg[1] = (byte)0x8c;
      msg[2] = (byte)v;
      setCommand(0x118c, msg, "aWordLenOut1L", false);
  }
  private void setControlSlot(Object val, String type, String key)
  {
    // The slot value is sent without range checks.
    int v = ((Integer)val).intValue();
    byte msg[] = new byte[3];
    msg[0] = (byte)0xff;
    msg[1] = (byte)0xff;
    msg[2] = (byte)v;
    setCommand(0xffff, msg, key, false);
  }
  private void setTrackingDelay(String type, Object val)
  {
    // Tracking delay 0 or 1.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, trackingDelay, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[3];
    msg[0] = 0x11;
    msg[1] = (byte)0x82;
    msg[2] = (byte)v;
    setCommand(0x1182, msg, "aTrackDelayAES1", false);
  }
  private void setVanc(int idx, String type, Object val)
  {
    // Both bytes are sent; the one not being set comes from the cache.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vanc[idx], 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x54;
    msg[2] = idx == 0 ? (byte)v : (byte)vanc[0];
    msg[3] = idx == 1 ? (byte)v : (byte)vanc[1];
    setCommand(0x1154, msg, idx==0 ? "vHANC" : "vVANC", false);
  }
  // audio mixer commands
  private void setMixParam(String key, int[] audParam, String type, int val)
  {
    int v;
    // audParam holds the kind from findMixParam and the channel.
    switch (audParam[0])
    {
      case 0: // op_mode
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mode[audParam[1]], 0, 3);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][1] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 1: // a bus select source
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_aBus[audParam[1]], 0, 2);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][2] = (byte)v;
        // Switching bus A to 0 moves a channel above 7 down by 8: 10 becomes 2.
        if ( (v == 0) && (mix_aCh[audParam[1]] > 7))
            audMixBytes[audParam[1]][3] = (byte)(mix_aCh[audParam[1]] - 8);
        sendMixCommand(audParam[1], key);
      break;
      case 2: // a Ch Select
        // The highest channel comes from getMaxChannelMixer for the current bus.
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_aCh[audParam[1]], 0, getMaxChannelMixer(mix_aBus[audParam[1]]));
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][3] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 3: // a lvl adjust
        // Levels go through the parameter, which calls setParameterValue.
        mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 4: // b bus Select source
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_bBus[audParam[1]], 0, 2);        
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][5] = (byte)v;
        if ( (v == 0) && (mix_bCh[audParam[1]] > 7))
            audMixBytes[audParam[1]][6] = (byte)(mix_bCh[audParam[1]] - 8);
        sendMixCommand(audParam[1], key);
      break;
      case 5: // b ch Select
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_bCh[audParam[1]], 0, getMaxChannelMixer(mix_bBus[audParam[1]]));
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][6] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 6: // b lvl adjust
        mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 7: // mute mix
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mute[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][8] = (byte)v;
        sendMixCommand(audParam[1], key);
      break;
      case 8: // mixer level sum lvl adjust
        v = DensiteByteParser.getNewIntVal(type, val, (int)mix_mixLvl[audParam[1]], 0, 2);
        if (v == Integer.MAX_VALUE)
          return;
        audMixBytes[audParam[1]][9] = (byte)v;        
        sendMixCommand(audParam[1], key);
      break;
    }
  }
  private void sendMixCommand(int ch, String key)
  {
    // Twelve bytes: opcode, channel, then template bytes 1 to 9.
    byte[] msg = new byte[12];
    msg[0] = 0x11;
    msg[1] = 0x51;
    msg[2] = (byte)ch;
    for (int i = 0; i < 9; i++)
        msg[3+i] = audMixBytes[ch][1+i];
    setCommand(0x1151, msg, key, false);
  }
  private int[] findMixParam(String key)
  {
        // OP_MODE_KEYS
        for (int i=0; i<AUD_OP_MODE_KEYS.length; i++)
            if (key.equals(AUD_OP_MODE_KEYS[i]))
                return new int[] {0, i};
        // ABUS_SELECT_SOURCE_A_KEYS
        for (int i=0; i<AUD_ABUS_SEL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))
                return new int[] {1, i};
        // CH_SELECT_SOURCE_A_KEYS
        for (int i=0; i<AUD_CH_SEL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))
                return new int[] {2, i};
        // LEVEL_ADJUST_SOURCE_A_KEYS
        for (int i=0; i<AUD_LVL_SRC_A_KEYS.length; i++)
            if (key.equals(AUD_LVL_SRC_A_KEYS[i]))
                return new int[] {3, i};
         // ABUS_SELECT_SOURCE_B_KEYS
        for (int i=0; i<AUD_ABUS_SEL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))
                return new int[] {4, i};
       // CH_SELECT_SOURCE_B_KEYS
        for (int i=0; i<AUD_CH_SEL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))
                return new int[] {5, i};
       // LEVEL_ADJUST_SOURCE_B_KEYS
        for (int i=0; i<AUD_LVL_SRC_B_KEYS.length; i++)
            if (key.equals(AUD_LVL_SRC_B_KEYS[i]))
                return new int[] {6, i};
       // MUTE_MIX_KEYS
        for (int i=0; i<AUD_MUTE_MIX_KEYS.length; i++)
            if (key.equals(AUD_MUTE_MIX_KEYS[i]))
                return new int[] {7, i};
       // MIXER_LEVEL_SUM_KEYS 
         for (int i=0; i<AUD_LEVEL_SUM_KEYS.length; i++)
            if (key.equals(AUD_LEVEL_SUM_KEYS[i]))
                return new int[] {8, i};
      // Null means the key is not a mixer key.
      return null;
  }  
  // end audio mixer commands
  
  // audio test commands
  private void setAudTest(int idx, String type, Object val)
  {
    // Only test output idx changes; the other three bytes come from the cache.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, audTest[idx], 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[6];
    msg[0] = 0x11;
    msg[1] = 0x4e;
    msg[2] = idx == 0 ? (byte)v : (byte)audTest[0];
    msg[3] = idx == 1 ? (byte)v : (byte)audTest[1];
    msg[4] = idx == 2 ? (byte)v : (byte)audTest[2];
    msg[5] = idx == 3 ? (byte)v : (byte)audTest[3];
    setCommand(0x114e, msg, AUDIO_TEST_KEYS[idx], false);
  }  
  // end audio test commands
  
  // begin demux to mux commands
  private int getMuxVal(String type, int newVal, int myVal, int otherVal)
  {
      // 0 is always allowed; a group equal to the other output is refused for SET and skipped once
      // for inc and dec, so mine 1, other 2, inc gives 3, and reaching the limit gives -1.
      int v = DensiteByteParser.getNewIntVal(type, newVal, myVal, 0, 4);
      if (v == 0)
        return v;
      if (v == otherVal)
      {
        if (type.equals("SET"))
            return -1;
        else if (type.equalsIgnoreCase("inc"))
                if (v < 4)
                    return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                else
                    return -1;
        else if (type.equalsIgnoreCase("dec"))
                if (v > 0)
                    return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                else
                    return -1;            
      }
      return v;
  }
  private void setMux(int idx, String type, Object val)
  {
    int v;
    if (idx == 0)
        v = getMuxVal(type, (Integer)val, grp_embed[0], grp_embed[1]);
    else
        v = getMuxVal(type, (Integer)val, grp_embed[1], grp_embed[0]);
    
    // -1 means refused, Integer.MAX_VALUE means nothing to send.
    if ( (v == -1) || (v == Integer.MAX_VALUE)) return;
    
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x45;
    msg[2] = idx == 0 ? (byte)v : (byte)grp_embed[0];
    msg[3] = idx == 1 ? (byte)v : (byte)grp_embed[1];
    setCommand(0x1145, msg, idx==0 ? "aGrpToMux1" : "aGrpToMux2", false);
  }  
  // end demux to mux commands
  
  // begin AudioProc commands
  private int[] findInAudProc(String key)
  {      
            // Level Adjust 
            for (int i=0; i<AUDIO_LVL_KEYS.length; i++)
                if (key.equals(AUDIO_LVL_KEYS[i]))
                    return new int[] {0, i};
            // Mute 
            for (int i=0; i<AUDIO_MUTE_KEYS.length; i++)
                if (key.equals(AUDIO_MUTE_KEYS[i]))
                    return new int[] {1, i};
            // Phase
            for (int i=0; i<AUDIO_PHASE_KEYS.length; i++)
                if (key.equals(AUDIO_PHASE_KEYS[i]))
                    return new int[] {2, i};
            // dlyC
            for (int i=0; i<AUDIO_DLY_C_KEYS.length; i++)
                if (key.equals(AUDIO_DLY_C_KEYS[i]))
                    return new int[] {3, i};
            // dlyF
            for (int i=0; i<AUDIO_DLY_F_KEYS.length; i++)
                if (key.equals(AUDIO_DLY_F_KEYS[i]))
                    return new int[] {4, i};
            // audio lock
            for (int i=0; i<AUDIO_LOCK_KEYS.length; i++)
                if (key.equals(AUDIO_LOCK_KEYS[i]))
                    return new int[] {5, i};
            // Null means the key is not an audio processing key.
            return null;
  }
  private void setAudioProcParam(String key, int[] audParam, String type, int val)
  {
    int v;
    switch (audParam[0])
    {
      case 0: // level adjust
        // Level, coarse and fine delay go through their parameters, which call setParameterValue.
        audLevelsParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 1: // mute
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_mutes[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        // Mute and phase edit the template and resend it.
        audProcBytes[audParam[1]][2] = (byte)v;
        sendAudProcCommand(audParam[1], key);
      break;
      case 2: // phase
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_inverts[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        audProcBytes[audParam[1]][3] = (byte)v;
        sendAudProcCommand(audParam[1], key);
      break;
      case 3: // dly c
        audFixedDelayCoarseParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 4: // dly f
        audFixedDelayFineParameters[audParam[1]].setParameterValue(type, val);
      break;
      case 5: // lock
        v = DensiteByteParser.getNewIntVal(type, val, (int)audProc_locks[audParam[1]], 0, 1);
        if (v == Integer.MAX_VALUE)
          return;
        // The lock is sent through the even channel of the pair: pair 2 uses channel 4.
        audProcBytes[audParam[1]*2][7] = (byte)v;
        sendAudProcCommand(audParam[1]*2, key);
      break;
    }
  }
  // end AudioProc commands
  
  // demux to group commands
  private void setDemux(int idx, String type, Object val)
  {
    // Group 0 to 3; the other group is resent from the cache.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)grp_deembed[idx], 0, 3);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[4];
    msg[0] = 0x11;
    msg[1] = 0x48;
    msg[2] = idx == 0 ? (byte)v : (byte)grp_deembed[0];
    msg[3] = idx == 1 ? (byte)v : (byte)grp_deembed[1];
    setCommand(0x1148, msg, idx==0 ? "aGrpToDeMux1" : "aGrpToDeMux2", false);
  }  
  // end demux to group commands
  
  // begin VBI commands
  private void setBlankingMode(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vbiMode_val, 0, 3);
    if (v == Integer.MAX_VALUE)
        return;
    // The mode is sent with the cached line bytes.
    sendVBIMessage(v);
  }
  private void setVBI_RCP(String type, Object val)
  {
    // With list 0 the line index is rcpLine + 4.
    int line = vbiLineSel_val == 0 ? rcpLine+4 : rcpLine;
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)vbiLineVals[line], 0, 2);
    if (v == Integer.MAX_VALUE)
      return;
    // select byte and byte position
    int idxByte = 4 - line/4;
    int idxInByte = line % 4;
    // updateByte always returns true, so the message is always sent.
    if (updateByte(idxByte, idxInByte, v))
        sendVBIMessage(vbiMode_val);
  }
  private void setVBI_iControl(Object val)
  {
    // vals[0] is the line index and vals[1] its value.
    int[] vals = (int[])val;
    int idxByte = 4 - vals[0]/4;
    int idxInByte = vals[0] % 4;
    if (updateByte(idxByte, idxInByte, vals[1]))
        sendVBIMessage(vbiMode_val);
  }
  private boolean updateByte(int idxByte, int idxInByte, int val)
  {
    // lower bit of the pair is set for value 1
    vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val == 1 ? 1 : 0, idxInByte*2);
    // upper bit of the pair is set for values 2 and above
    vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val < 2 ? 0 : 1, 1+idxInByte*2);
    // Always true.
    return true;
  }
  private void sendVBIMessage(int mode)
  {
    // Mode byte, then the five packed line bytes.
    byte msg[] = new byte[8];
    msg[0] = 0x11;
    msg[1] = 0x32;
    msg[2] = (byte)mode;
    msg[3] = vbiProcbytes[0];
    msg[4] = vbiProcbytes[1];
    msg[5] = vbiProcbytes[2];
    msg[6] = vbiProcbytes[3];
    msg[7] = vbiProcbytes[4];
    setCommand(0x1132, msg, "vVbiLineData", false);
  }
  //  end VBI commands
  
  public void setGBRValues(int g, int b, int r)
  {
    // Gains in 0 to 1600 go back to card values by subtracting 800: 600 sends -200 as 0xFF 0x38.
    byte msg[] = new byte[8];
    byte[] x = new byte[2];
    setBytes(g-800, x);
    msg[2] = x[0];
    msg[3] = x[1];
    setBytes(b-800, x);
    msg[4] = x[0];
    msg[5] = x[1];
    setBytes(r-800, x);
    msg[6] = x[0];
    msg[7] = x[1];
    msg[0] = 0x11;
    msg[1] = 0x02;
    setCommand(0x1102, msg, "VID_GAINS", false);
  }
  private void setBytes(int val, byte[] b)
  {
    b[0] = (byte)((val>>8) & 0xff);  //high order byte first
    b[1] = (byte)(val & 0xff);
  }
  private void setTest(String type, Object val)
  {
    // Test flag 0 or 1.
    int v = DensiteByteParser.getNewIntVal(type, (Integer)val, (int)test_val, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte msg[] = new byte[3];
    msg[0] = 0x11;
    msg[1] = 0x20;
    msg[2] = (byte)v;
    setCommand(0x1120, msg, "vTest", false);
  }
  // begin option key commands
  private void setOptionKey(int option, Object val, String type, String key)
  {
    String v = (String)val;
    // Exactly eight characters are needed; any other length is ignored.
    if (v.length() != 8)
        return;
    byte msg[] = new byte[7];
    msg[0] = 0x01;
    msg[1] = 0x08;
    msg[2] = (byte)option;
    for (int i = 0; i < 4; i++)
        msg[3+i] = (byte)Integer.decode("0x" + v.substring(i*2,i*2+2)).intValue();
    setCommand(0x0108, msg, key, false);
  }
  private void cancelKey(int option, Object val, String type, String key)
  {  
    // Cancel sends the same command with four zero key bytes.
    byte msg[] = new byte[7];
    msg[0] = 0x01;
    msg[1] = 0x08;
    msg[2] = (byte)option;
    msg[3] = 0;
    msg[4] = 0;
    msg[5] = 0;
    msg[6] = 0;
    setCommand(0x0108, msg, key, false);
  }
  // end option key commands


    private void setFrameDelay(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frameDelay_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        // Only byte 0 changes; the whole timing block is sent.
        timingBytes[0] = (byte)v;
        sendTiming("vFrameDelayTiming");
    }
    private void setRefOrigin(String type, Object val) {
        // Reference origin 0 to 3.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), refOrigin_val, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x26;
        msg[2] = (byte)v;
        setCommand(0x1126, msg, "avRefOrigin", false);
    }
    private void setURS(String type, Object val) {
        // URS format 0 to 2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), ursFormat_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x29;
        msg[2] = (byte)v;
        setCommand(0x1129, msg, "dUrsType", false);
    }
    private void setFreeze(String type, Object val) {
        // Freeze type 0 to 2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), freezeMode_val, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        byte[] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x23;
        msg[2] = (byte)v;
        setCommand(0x1123, msg, "vFrzType", false);
    }
    private void sendTiming(String key) {
        // Sends all five timing bytes, so every timing setter resends the others unchanged.
        byte[] msg = new byte[7];
        msg[0] = 0x11;
        msg[1] = 0x1a;
        msg[2] = timingBytes[0];
        msg[3] = timingBytes[1];
        msg[4] = timingBytes[2];
        msg[5] = timingBytes[3];
        msg[6] = timingBytes[4];
        setCommand(0x111a, msg, key, false);
        
    }
	private void sendAudProcCommand(int ch, String key) {
		// Eleven bytes: opcode, channel, then template bytes 1 to 7.
		byte[] msg = new byte[11];
		msg[0] = 0x11;
		msg[1] = 0x42;
		msg[2] = (byte)ch;
		for (int i=0; i<7; i++) {
			msg[i+3] = audProcBytes[ch][i+1];
		}
		setCommand(0x1142, msg, key, false);
	}
    public void setParameterValue(GenericControlParameterClass source, int val) {
        // Called by the controls with a value in their own range; each branch converts back to the
        // card encoding.
        if (source == hueParameter) {
            byte[] x = new byte[2];
    		// Hue 0 to 360 back to -180 to 180.
    		int v = val-180;
    		setBytes(v, x);
            byte[] msg = new byte[4];
            msg[0] = 0x11;
            msg[1] = 0x05;
            msg[2] = x[0];
            msg[3] = x[1];
            setCommand(0x1105, msg, "vHue", false);
        } 
        else if (source == blackParameter) {
            byte[] msg = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x08;
            // Black level 0 to 200 back to a signed byte.
            msg[2] = (byte)(val-100);
            setCommand(0x1108, msg, "vSetup", false);
        } 
        else if (source == hTimingParameter) {
            byte[] x = new byte[2];
    		// The h timing value already includes the offset.
    		setBytes(val, x);
    		timingBytes[3] = x[0];
    		timingBytes[4] = x[1];
    		sendTiming("vHTiming");
        } 
        else if (source == vTimingParameter) {
            byte[] x = new byte[2];
    		setBytes(val, x);
    		timingBytes[1] = x[0];
    		timingBytes[2] = x[1];
    		sendTiming("vVTiming");
        } 
        else if (source == noSignalDelayParameter) {
            byte[] msg = new byte[4];
            msg[0] = 0x11;
            msg[1] = 0x4b;
            msg[2] = noSignalByte[0];
            msg[3] = (byte)(val+1);
            setCommand(0x114b, msg, "aNSAlarmDelay", false);
        } 
        else {
        	// Audio controls are found by identity in their arrays, checked in order.
        	int idx = -1;
    		for (int i=0; i<audLevelsParameters.length; i++) {
    			if (audLevelsParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			// Level byte unchanged, then the channel template is resent.
    			audProcBytes[idx][1] = (byte)val;
    			sendAudProcCommand(idx, AUDIO_LVL_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.audFixedDelayCoarseParameters.length; i++) {
    			if (audFixedDelayCoarseParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			byte[] x = new byte[2];
        		setBytes(val, x);
    			audProcBytes[idx][4] = x[0];
    			audProcBytes[idx][5] = x[1];
    			sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.audFixedDelayFineParameters.length; i++) {
    			if (audFixedDelayFineParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			audProcBytes[idx][6] = (byte)val;
    			sendAudProcCommand(idx, AUDIO_DLY_F_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.mix_aLevelParameters.length; i++) {
    			if (mix_aLevelParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			// Mixer levels 0 to 96 back to -96 to 0.
    			audMixBytes[idx][4] = (byte)(val-96);
    			sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
    			return;
    		}
    		for (int i=0; i<this.mix_bLevelParameters.length; i++) {
    			if (mix_bLevelParameters[i] == source) {
    				idx = i;
    				break;
    			}
    		}
    		if (idx != -1) {
    			audMixBytes[idx][7] = (byte)(val-96);
    			sendMixCommand(idx,AUD_LVL_SRC_B_KEYS[idx]);
    			return;
    		}
    		
        }
    }
	private void loadConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		// Only 0 or 1 is accepted.
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			// ignore requests repeated within one second
			long t = System.currentTimeMillis();
			// Requests within one second of the last load, save or factory reset are ignored.
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			// Clients see 1 while sending, then 0 about one second later from waitAndSendNo.
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			setCommand(0x1133, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}
	private void saveConfig(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			setCommand(0x1134, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}
	protected void setUserMode(String type, Object val) {
		// Only kept here; it is sent with the next load or save.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
    	if (v == Integer.MAX_VALUE) return;	
    	userMode = v;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		notifyProxy();
	}
	private void loadFactory(Object val, String type, String key) {
		int v = ((Integer)val).intValue();
		if (v < 0 || v > 1) return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			if (t-lastLoadTime < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1c;
			// Two-byte command with the same pattern as loadConfig.
			setCommand(0x1c, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}
	private Object getLoad_V(Object item) {
		Integer val;
		// Reflects isLoaded at the time of the call.
		if (isLoaded) val = new Integer(1); else val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}
	private void waitAndSendNo(String key) {
		try {
			synchronized (syncWait) {
				// Waits up to one second, then posts the reset value; the caller is blocked
				// meanwhile.
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable) {
				if (ServiceStateTable.get(key) != null) ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @SuppressWarnings("rawtypes")
	protected void processPostInit() {
    	// The parent runs first.
    	super.processPostInit();
		HashMap savedData;
    	synchronized (ServiceStateTable) {
			// The state table is emptied and refilled with recomputed reference, sync mode and h
			// timing, then posted.
			ServiceStateTable.clear();
			checkRefFormatChanges(true, ServiceStateTable);
			updateSyncModeDependents(ServiceStateTable, false);
			updateHTimingI(ServiceStateTable, true);
			super.notifyProxy();
		}
		// Saved data is read again to restore meter, thumbnail and line grabber.
		savedData = LatchUtilities.readPresistantData(data.token);	
		if (savedData != null) {
			// Stops saveData from writing while restoring.
			prossPostInitInProgress = true;
			Iterator it = savedData.keySet().iterator();
			while (it.hasNext()) {
				String k = (String)it.next();
				Integer val = (Integer) savedData.get(k);
				if (k.equals("aMeter_E")) {
					int meterEn = ((Integer)val).intValue();
					if (meterEn != 0) {
						// Saved by _10A1 together with aMeter_E.
						int meterFr = ((Integer)savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				} else if (k.equals("vThumb_M")) {
					int thumbEn = ((Integer)val).intValue();
					if (thumbEn != 0) {
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
					}
				} else if (k.equals("lgb1")) {
					int lineb1 = ((Integer)val).intValue();
					int lineb0 = ((Integer)savedData.get("lgb0")).intValue();
					// Both bytes zero means the grabber was off.
					if (!(lineb1 == 0 && lineb0 == 0)) {
						int lineb2 = ((Integer)savedData.get("lgb2")).intValue();
						activateLine(lineb0, lineb1, lineb2);
					}
				}
			}
			prossPostInitInProgress = false;
		}
		// Then the helper, MSB and alarm handler are set up.
		lgth.setAllDataReady();
		processDataToMSB();
	    processMSBStatus();
	    
		initServiceAlarmHandler(data.token, alarmGrp);
	}
	private void activateMeter(int meterEn, int meterFr) {
		// Rate 0 to 2 becomes 14, 10 or 6.
		if (meterFr < 0 || meterFr > 2) return;
		meterFr = getSetFreq(meterFr);
		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte)0xa2;
		msg[2] = (byte)meterEn;
		msg[3] = (byte)meterFr;
		setCommand(0x10a2, msg, "aMeter_E", false);
	}
	private int getSetFreq(int soft) {
		// Inverse of the _10A1 mapping.
		if (soft == 0) return 14;
		if (soft == 1) return 10;
		return 6;
	}
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R) {
		byte[] msg = new byte[6];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte)thumbEn;
		msg[3] = (byte)thumb_F;
		msg[4] = (byte)thumb_Q;
		msg[5] = (byte)thumb_R;
		
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	private void activateLine(int lineb0, int lineb1, int lineb2) {
		// Only with the scope option.
		if (scopeOption_val == 1) {
			byte[] msg = new byte[5];
			msg[0] = 0x10;
			msg[1] = 0x06;
			msg[2] = (byte)lineb0;
			msg[3] = (byte)lineb1;
			msg[4] = (byte)lineb2;
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}
	private void saveData() {
		// Skipped before all data is ready and while restoring.
		if (!allDataReady || prossPostInitInProgress) return;
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	private void initializeMSBParameters() {
		msbData = new MSBRelationData_SDI(data.slot, "FRS-1101", "FRS-1101", "FRS-1101");
		// Eight channels, two AES per group, named for the MSB view.
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[]{"GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2", "GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"});
		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
		
	}
	private void processDataToMSB() {
		if (msbRelationListener == null) return;
	    // The listener learns this source is ready; then updates may be sent.
	    msbRelationListener.relationSourceReady(new Integer(data.slot), this);
	    msbNotificationReady = true;
	}
	public void setRelationListener(MSBRelationListener rtl) {
		msbRelationListener = rtl;
		// A listener set after start-up is told at once.
		if (allDataReady) processDataToMSB();
	}
	public String getToken() {
		return data.token;
	}
	public MSBRelationData getMSBRelationData() {
		return msbData;
	}
	public MSBRelationCommand getMSBRelationCommand(HashMap map) { 
		if (map != null) {
			// Both keys must be present in a non-null map.
			int src = (Integer)map.get(MSBPersistancyKeys.SOURCE);
			int dst= (Integer)map.get(MSBPersistancyKeys.DESTINATION);
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
			
		}
	    return msbCommand;
	}
	public HashMap setMSBRelationCommand(MSBRelationCommand command) {
		// Other command types are ignored and null is returned.
		if (command instanceof MSBRelationCommand_SDI) {
	    	MSBRelationCommand_SDI tmp = ((MSBRelationCommand_SDI)command);
	    	HashMap map = new HashMap();
			MSBTool.processGenericMSBParameters_Write(map, (MSBRelationCommand)command);
			map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
			map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
			if (map != null) msbCommand = tmp;
			return map;
	    }
	    return null;
	}
	public boolean isPersistanceRequired() {
		return true;
	}
	private void processMSBStatus() {
		// status 3 when the input is missing, 1 otherwise
		int x = (inFormat_hard == -1) ? 3 : 1;
		// Updated before the listener is told.
		if (msbCommand.getStatus() != x) msbCommand.setStatus(x);
		if (msbNotificationReady && msbRelationListener != null) msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
	}
	protected boolean writeServiceAttributes(PersistentData state) {
		// The listener is told only when the attributes verify and all is ready.
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)) {
			if (msbNotificationReady && allDataReady && msbRelationListener != null) {
				msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
			}
		}
		return super.writeServiceAttributes(state);
	}
	public void getJpegHeader() {
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		setCommand(0x1003, msg, "HEADER", true);
	}
	public void setThumbnailMessage(byte[] msg, String key) {
		setCommand(0x1002, msg, key, false);
	}
	public void thumbnailStreamRestarted() {
		synchronized (ServiceStateTable) {
			// Posted, then the table is cleared so the flag is not kept.
			ServiceStateTable.put("vThumb_Restart", mtParam1);
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}
	public void notifyThumbnailStreamEnabled(boolean b) {
		
	}
	public void setLineGrabberMessage(byte[] msg, String key) {
		setCommand(0x1006, msg, key, false);
	}
	public void setColorFieldMode(int cfm) {
		
	}
	public void setMaxLine(int maxLine, Map map) {
		// The line slider maximum follows the helper.
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}
	public void notifyLineGrabberStreamEnabled(boolean b) {
		
	}


    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
        showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
        // These commands are treated as handled; others go to the parent.
        if (lastCommandSent.upcode == 0x1004)
            return true;
        if (lastCommandSent.upcode == 0x1006)
            return true;
        if (lastCommandSent.upcode == 0x1146)
            return true;
        if (lastCommandSent.upcode == 0x1155)
            return true;
		if(lastCommandSent.upcode==0x10A2)
			return true;
        return super.processUnusedNack(lastCommandSent);
    }
    /**
     * param = dAbusA1Pres, dAbusA2Pres
     * 
     * @param message
     * @param exMap
     * @return
     */
    private boolean _1156(final MTDensiteCommand message, final HashMap exMap) {
    	// Bit 0 is A1, bit 1 A2; alarms are 1 when absent.
    	final int tmp = message.message[0] & 0x01;
    	if(abusPres[0]!=tmp){
    		abusPres[0]=tmp;
    		exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_a1Presence, tmp==0?1:0);    		
    	}
        final int tmp2 = (message.message[0] & 0x02)==0?0:1;
    	if(abusPres[1]!=tmp2){
    		abusPres[1]=tmp2;
    		exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp2]);
    		dispatchAlarm(logID_a2Presence, tmp2==0?1:0);    		
    	}	
		// The card system is checked only once it is known.
		if(cardSystem!=-1)
			checkCardSystemStatus(exMap);
        
    	return true;
    }
    /**
     * param = dCardSystemConfig
     * 
     * @param message
     * @param exMap
     * @return
     */
    private boolean _1184(final MTDensiteCommand message, final HashMap exMap) {
    	int tmp = message.message[0];
		// Values above 1 are shown as 2.
		if(tmp>1)
			tmp=2;
		if (cardSystem !=tmp){    	                 
			cardSystem =tmp;
			
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
            // Text alarm with the system name.
            dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
            if (abusPres[0]!=-1)
            	checkCardSystemStatus(exMap);            	
            return true;
        }
        return false;
    }
    private void checkCardSystemStatus(HashMap exMap){
    	int newVal=0;
    	// System 0 needs no buses, 1 only A1, 2 both; anything else gives 1.
    	if(cardSystem==0&&abusPres[0]==0&&abusPres[1]==0)
    		newVal=0;
    	else if(cardSystem==1&&abusPres[0]==1&&abusPres[1]==0)
    		newVal=0;
    	else if(cardSystem==2&&abusPres[0]==1&&abusPres[1]==1)
    		newVal=0;
    	else
    		newVal=1;
       	if(cardSystemStatus!=newVal){	    	         		
     		cardSystemStatus=newVal;
    		exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
            dispatchAlarm(logID_CardSystem, cardSystemStatus);   		
    	}
       	// The mixer bus choice lists are rebuilt once per card system change.
       	if(srcSelType!=cardSystem){
       		srcSelType=cardSystem;
        	for(int i=0;i<AUD_ABUS_SEL_SRC_A_KEYS_I.length;i++){
        		checkAbusSelection_A(i,exMap);
        		checkAbusSelection_B(i,exMap);
        	}        		
       	}       	
        	
        checkAudioTest(exMap);
    }
    private void checkAudioTest(HashMap exMap){
    	// Waits for card system, audio option and sync mode.
    	if(cardSystem==-1||audioOption_val==-1||(serviceVersion>=200&&syncMode==-1))
    		return;
        boolean activated=true;
        if(serviceVersion>=200)
        	activated=syncMode==0&&(audioOption_val==1||cardSystem!=0);
    	for(int i=0;i<4;i++){
	    	changeParamInfo(exMap, AUDIO_TEST_KEYS_I[i], activated, null);
	   		if(audTest[0]!=-1)
	   			dispatchAlarm(log_Test[i], activated?audTest[i]:-1);
    	}
    }
    private void checkAbusSelection_A(final int chnl, final HashMap exMap){
    	final MTParameter p=(MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
    	final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
   		// System 0: the list grows with the current bus; system 1: A1 lists; else all three.
   		// Unchanged or unknown buses return early.
   		if(srcSelType==0){
    		if(mix_aBus[chnl] == 0){
    			if(ch.choices!=abusSel_V)
    				ch.choices=abusSel_V;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 1){
    			if(ch.choices!=abusSel_V_1A)
    				ch.choices=abusSel_V_1A;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_1A_2A)
    				ch.choices=abusSel_V_1A_2A;
    			else
    				return;
    		}
    		else
    			return;
       	} else if(srcSelType==1){
    		if(mix_aBus[chnl] == 0){
    			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
    			else
    				return;
    		} else if(mix_aBus[chnl] == 1){
       			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
   				else
    				return;
    		} else if(mix_aBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_A1_2A)
    				ch.choices=abusSel_V_A1_2A;
    			else
    				return;
    		}
       		else
       			return;
    	} else{
    		if(ch.choices!=abusSel_V_A1_A2)
    			ch.choices=abusSel_V_A1_A2;
    		else
    			return;
    	}
        exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
    }
    private void checkAbusSelection_B(final int chnl, final HashMap exMap){
    	final MTParameter p=(MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
    	final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
   		// Same choice rules for source B.
   		if(srcSelType==0){
    		if(mix_bBus[chnl] == 0){
    			if(ch.choices!=abusSel_V)
    				ch.choices=abusSel_V;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 1){
    			if(ch.choices!=abusSel_V_1A)
    				ch.choices=abusSel_V_1A;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_1A_2A)
    				ch.choices=abusSel_V_1A_2A;
    			else
    				return;
    		} 
    		else
    			return;
       	} else if(srcSelType==1){
    		if(mix_bBus[chnl] == 0){
    			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
    			else
    				return;
    		} else if(mix_bBus[chnl] == 1){
       			if(ch.choices!=abusSel_V_A1)
    				ch.choices=abusSel_V_A1;
   				else
    				return;
    		} else if(mix_bBus[chnl] == 2){
    			if(ch.choices!=abusSel_V_A1_2A)
    				ch.choices=abusSel_V_A1_2A;
    			else
    				return;
    		} 
       		else
       			return;
    	} else{
    		if(ch.choices!=abusSel_V_A1_A2)
    			ch.choices=abusSel_V_A1_A2;
    		else
    			return;
    	}
        exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
    }
    /*Card SYSTEM    */
    private void setCardConfig(String type, int v){
		// System 0 to 2.
		v = DensiteByteParser.getNewIntVal(type, v, cardSystem, 0, 2);
		
		if (v == Integer.MAX_VALUE)
		    return;
		// service versions below 102 encode the third system as 3
		if(serviceVersion<102&&v==2)
			v=3;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x85;
        msg[2] = (byte) v;
        setCommand(0x1185, msg, "dCardSystemConfig", false);
		
    }    
    /*LINE SYNC MODE*/
    private void setLineSyncMode(final String type, int v){
        // Sync mode 0 or 1.
        v = DensiteByteParser.getNewIntVal(type, v, syncMode, 0, 1);        
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x92;
        msg[2] = (byte) v;
        setCommand(0x1192, msg, "vLineSyncMode", false);
	    
    }
//    VBITLOCK
    private void setVbit(String type, int v) {
        // Line choice 0 or 1.
        v = DensiteByteParser.getNewIntVal(type, v, vbitVal, 0, 1);        
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x11;
        msg[1] = (byte) 0x95;
        msg[2] = (byte) v;
        setCommand(0x1195, msg, "dVBit", false);
    }
//  MANUAL freeze
    private void setManualFreeze(String type, int v) {
        // Manual freeze 0 or 1.
        v = DensiteByteParser.getNewIntVal(type, v, manualFreeze, 0, 1);  
        if(v == Integer.MAX_VALUE)
		    return;
        byte msg[] = new byte[3];
        msg[0] = 0x12;
        msg[1] = 0x42;
        msg[2] = (byte) v;
        setCommand(0x1195, msg, "vFrzManual", false);
    }
//    AUDIO meter
//    -----------------------------------------------------------------------------------------------------
    
    private boolean _10A1(final MTDensiteCommand message, final HashMap exMap) {
    	// Kept for the meter setters.
    	meterBytes=message.message;
        boolean isChanged=false;
        for(int i=0;i<4;i++){
        	// Bits 0 to 3 enable streams 1 to 4; each change starts or stops a stream.
        	final int val =(meterBytes[0]&(1<<i))==0?0:1;
        	if(meterStatus[i]!=val){
        		meterStatus[i]=val;
        		isChanged=true;
        		processAlmActivation(i,exMap);
        		exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1, true, 1));
        	}
        }
        // Rate byte 6 or less is choice 2, 10 or less choice 1, else 0; byte 10 is 1.
        int v =meterBytes[1];
        if(v <= 6)
            v = 2;
        else if(v <= 10)
            v = 1;
        else
            v = 0;
        if(meterFreqVal!=v) {
            meterFreqVal = v;
    		isChanged=true;
        	exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1 ));
        }

        // Recomputed on every report.
        updateRalmTiming();
        if(isChanged&&allDataReady){
            // Low four bits and the rate choice are saved.
            dataToSave.put("aMeter_E", new Integer(meterBytes[0]&0x0f));
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
            saveData();        	
        } return isChanged;
    }
    private void processAlmActivation(final int idx, final HashMap exMap){
    	try{
	    	// Status 0 stops and disposes; any other starts a new stream.
	    	if(meterStatus[idx] == 0){
	            if(transmitter[idx] != null){
	                transmitter[idx].stop();
	                transmitter[idx].dispose();
	                transmitter[idx] = null;
	                tramitterStarted[idx]=false;
	                showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
	                exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
	            }
	    	} else{
	            meterStream[idx] = new MTAudioMeterDataStream(this);
	            transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
	            transmitter[idx].init();
	            transmitter[idx].start();
	            tramitterStarted[idx]=true;
	            showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
	            exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);
	    	}    		
    	} catch (Exception x){
    		x.printStackTrace();
    	}
    }    
    // meter refresh period in milliseconds, scaled by the input format
    private void updateRalmTiming(){                 
    	if(meterBytes!=null){
            // Format 10: byte × 16.67, so 10 gives 166 ms; else byte × 20, so 10 gives 200 ms.
            if(inputFormat==10)
            	freqMillis=(int)(meterBytes[1]*16.67);
            else
            	freqMillis=(int)(meterBytes[1]*20.0);
    	}
    }
  //  METER
//  ------------------------------------------------------------------------------------------
	
    private void setMeterEnable(final int idx, final String key, final Object val){
        // Always treated as SET whatever the type.
        final int v = DensiteByteParser.getNewIntVal("SET", ((Integer) val).intValue(),
                meterStatus[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // Sets bit idx of the cached enable byte; needs a prior _10A1.
        byte b0=DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);
        byte msg[] = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA2;
        msg[2] = b0;
        msg[3] = meterBytes[1];
        setCommand(0x10A2, msg, key, false);
    }
//    Meter_freq
    private void setMeterFreq(final Object val,final String type, final String key) {
        final int v = DensiteByteParser.getNewIntVal(type,	
        		((Integer) val).intValue(), meterFreqVal, 0, 2);
        if (v == Integer.MAX_VALUE)
        	return;
        int i;
        // Choice 2 sends 6, 1 sends 10, 0 sends 14.
        if(v == 2)
            i = 6;
        else if(v == 1)
            i = 10;
        else
            i = 14;
       byte msg[] = new byte[4];
       msg[0] = 0x10;
       msg[1] = (byte) 0xA2;
       msg[2] = meterBytes[0];
       msg[3] = (byte)i;
       setCommand(0x10A2, msg, key, false);
    }
    /**
     * This producer keeps no consumers.
     */
    public void addConsumer(MTRawDataConsumer mtrdc) {}
    public boolean isConsumer(MTRawDataConsumer mtrdc) {return false;}
    public void removeConsumer(MTRawDataConsumer mtrdc) {}
     // Splits the received meter bytes into one RTP payload per active stream
    private void almData(final byte m[]){  
    	final int extra=4;// header bytes at the start of each payload
    	final boolean presence[]=new boolean[4];
    	int numberOfActiveStreams=0;
    	// Counts enabled streams from bits 0 to 3.
    	for(int i=0;i<4;i++){
    		presence[i]=(m[0]&(1<<i))!=0;
    		if(presence[i])
        		numberOfActiveStreams++;        		
    	}
    	// 48 bytes shared: two streams get 24 each, msgLen 24 × 2 + 12 + 4 = 64.
    	final int numberOfBytesPerChannel=48/numberOfActiveStreams;    	    	
    	final int msgLen=(numberOfBytesPerChannel*2)+(numberOfBytesPerChannel/2)+extra; 
    	final byte contents[][] = new byte[numberOfActiveStreams][msgLen];
    	
    	int byteIdx=1;
    	int msgIdx=extra;
    	// Each step reads two bytes per stream, interleaved, and writes five bytes per stream.
    	for (int i=0;i<numberOfBytesPerChannel;i+=2){
    		for(int j=0;j<numberOfActiveStreams;j++){
    			// Low six bits kept.
    			contents[j][msgIdx]=(byte) (m[byteIdx]&0x3f);
    			contents[j][msgIdx+1]=(byte) (m[byteIdx+1]&0x3f);
    			contents[j][msgIdx+2]=0;
    			contents[j][msgIdx+3]=0;
    			// Top two bits of both bytes packed into one.
    			contents[j][msgIdx+4] =(byte) ((m[byteIdx]>>4)&0x0c|((m[byteIdx+1]>>6)&0x03));
    			byteIdx+=2;
    		}
    		msgIdx+=5;
    	}
    	for(int i=0;i<numberOfActiveStreams;i++){    		 
    		// Header: 0x80 with half the bytes per channel; 24 gives 0x8C.
    		contents[i][0]=(byte) (0x80 | numberOfBytesPerChannel/2);
    		// Period in milliseconds as a byte.
    		contents[i][1]=(byte) freqMillis;
    		contents[i][2]=(byte) 0x98;
    		contents[i][3]=0;    	    		
    	}
    	int idxContents = 0;
    	for(int idx=0;idx<presence.length;idx++){
    		// Payloads go in order to enabled, started streams.
    		if(presence[idx]&&tramitterStarted[idx]&&contents.length>idxContents){    			
        		meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);    			
    			idxContents++;
    		}
    	}
    }
//     	DEEMBEDDING PROCESSING
//  ----------------------------------------------------------------------------------------

    
    private void processChannelStatus(final HashMap exMap){
    	// Waits for group choice, silence bits and presence.
    	if(grp_deembed[0]==-1||nsdStatus[0]==-1||aes_presence[0]==-1)
    		return;
    	
    	// Absent group gives 0 for channels 0 to 3 and alarm 1.
    	if(aes_presence[grp_deembed[0]]==0){
	    	for(int i=0;i<4;i++)
	    		setChannel(i, 0, exMap);
            dispatchAlarm(logID_Deembed1, 1);	    	
    	} else{
	    	for(int i=0;i<4;i++){
	    		if(nsdStatus[i]==0)
	    			setChannel(i, 1, exMap);
	    		else
		    		setChannel(i, 2, exMap);
	    	}
            dispatchAlarm(logID_Deembed1, 0);	    	
    	}

    	
    	if(aes_presence[grp_deembed[1]]==0){
	    	for(int i=4;i<8;i++)
	    		setChannel(i, 0, exMap);
            dispatchAlarm(logID_Deembed2, 1);	    	
    	} else{
	    	for(int i=4;i<8;i++){
	    		if(nsdStatus[i]==0)
	    			setChannel(i, 1, exMap);
	    		else
		    		setChannel(i, 2, exMap);
	    	}
            dispatchAlarm(logID_Deembed2, 0);	    	
    	}
    }
    private void setChannel(final int ch, final int value, final HashMap exMap){
    	// Published on change; 0 and 2 log 1, 1 logs 0, alarm only when the logged state flips.
    	if(nsdStatus2[ch]!=value){
    		nsdStatus2[ch]=value;
    		exMap.put(AUDIO_CH_STATUS[ch], ServiceConstants.IntegerParams[value]);
	    		boolean doIt=false;
		        if (nsdStatus2[ch] == 0
		                && nsdStatusLog[ch] != 1) {
		            doIt = true;
		            nsdStatusLog[ch] = 1;
		        } else if (nsdStatus2[ch] == 1
		                && nsdStatusLog[ch] != 0) {
		            doIt = true;
		            nsdStatusLog[ch] = 0;
				} else if (nsdStatus2[ch] == 2
						&& nsdStatusLog[ch] != 1) {
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
				if (doIt) {
					dispatchAlarm(logID_Ch[ch], nsdStatusLog[ch]);
				}
    	}
    }
//    --------------------------------------------
    
    
    private void processReferenceStatus(){
            	
    	int logID_NoRef_S=0;
    	// References 6 and 7 give 1, 4, 5 and 8 give -1, 0 to 3 give 0.
    	if(refInUse == 6 || refInUse==7)
    		logID_NoRef_S=1;
        else if (refInUse == 4 || refInUse == 5 || refInUse == 8)
        	logID_NoRef_S=-1;
        dispatchAlarm(logID_NoRef, logID_NoRef_S);
    }


    public Object getParameter(Object paramID) {
        // Firmware action 100 returns the version as 101, 102 returns 103, 105 returns 106 failed,
        // 107 pending or 108 done.
        if (paramID instanceof MTFirmwareData) {
            MTFirmwareData fdata = (MTFirmwareData) paramID;
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if (fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if (fdata.actionType == 105) {
                int x = 105;
                if (writeProfileFailed)
                    x = 106;
                else if (waitForWritingProfile)
                    x = 107;
                else
                    x = 108;
                return new MTFirmwareData(x);
            }
            return super.getParameter(paramID);
        } else if (paramID instanceof MTProfileData)
            return getProfileData((MTProfileData) paramID);
        else if (paramID.equals("dLongID")) {
            return data.token;
        } else
            return super.getParameter(paramID);
    }
    private MTProfileData getProfileData(MTProfileData param) {
        byte[] msg;
        // Current profile uses a two-byte command; user profiles send preset 0 to 4.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[]{(byte) 0, (byte) 20};
        } else {
            msg = new byte[]{17, 53, 0};
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = (byte) 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = (byte) 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = (byte) 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = (byte) 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = (byte) 4;
            } else
                return null;
        }
        // Set before sending so the reply handler accepts it.
        waitForProfile = true;
        int counter = 0;
        pData = new MTProfileData(param.presetID, null);

        // The receive timeout is raised for the exchange and set back to 3000 after.
        TIMEOUT_ON_RECEIVE = 15000;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(20, msg, "PROFILE_GET", true);
        } else           {
            setCommand(4405, msg, "PROFILE_GET", true);
        }


        // Thumbnail, meter, line grabber and alarm settings are added for the current profile.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if (lgth != null) {
                extra.put("vThumb_M", lgth.getThumbBytes());
            }
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if ((scopeOption_val == 1) && (lgth != null)) {
                extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            pData.parameters = extra;
        }

        synchronized (waitProfileObject) {
            // Up to 30 waits of 500 ms; the handlers clear the flag, so the loop polls.
            while (waitForProfile && (counter++ < 30)) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }
    // reply to the current profile request: the whole message is the profile
    private boolean _0015(MTDensiteCommand message, HashMap exMap) {
        // Replies arriving when nobody waits are dropped.
        if (!waitForProfile)
            return false;
        pData.data = message.message;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    // reply to a user profile request: the first byte is skipped
    private boolean _1136(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile)
            return false;
        // User profile replies skip byte 0.
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    private void setProfileData(MTProfileData param) {
        byte[] newData = (byte[]) param.data;
        byte[] msg;
        // Current profile: header then 38 or 33 by firmware level.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            msg = new byte[newData.length + 4];
            msg[0] = (byte) 0;
            msg[1] = (byte) 22;
            msg[2] = (byte) 0;
            msg[3] = (byte) ((serviceVersion >= 200) ? 38 : 33);
            System.arraycopy(newData, 0, msg, 4, newData.length);
        } else {
            msg = new byte[newData.length + 3];
            msg[0] = (byte) 17;
            msg[1] = (byte) 55;
            if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
                msg[2] = (byte) 0;
            } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                msg[2] = (byte) 1;
            } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                msg[2] = (byte) 2;
            } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                msg[2] = (byte) 3;
            } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                msg[2] = (byte) 4;
            } else
                return;
            System.arraycopy(newData, 0, msg, 3, newData.length);

        }
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        // Cleared by ackReception.
        waitForWritingProfile = true;
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            setCommand(22, msg, "PROFILE_SET", false);
        } else {
            setCommand(4407, msg, "PROFILE_SET", false);
        }


        int counter = 0;
        synchronized (waitWritingProfileObject) {
            // Up to 30 waits of 500 ms.
            while (waitForWritingProfile && (counter++ < 30)) {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TIMEOUT_ON_RECEIVE = 3000;
            // Still waiting means failed, reported as 106.
            if (waitForWritingProfile)
                writeProfileFailed = true;
            else {
                // Extra settings only after success and only for the current profile.
                if ((param.parameters != null) && (param.presetID.equals(MTProfileData.CURRENT_PROFILE)))
                    setExtraProfileParameters(param.parameters);
            }
        }
    }
    private void setExtraProfileParameters(HashMap params) {
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            String k = (String) it.next();
            if (k.equals("vThumb_M")) {
                setThumbnail_Copy((byte[]) params.get(k));
            } else if (k.equals("aMeter_E")) {
                setMeter_Copy((byte[]) params.get(k));
            } else if (k.equals("vLineGrabberEnable")) {
                setLineGrabber_Copy((byte[]) params.get(k));
            } else if (k.equals("dServiceAlarmGroup")) {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
                copyAlarmGroup(alarmGroup, null);
            }
        }
    }
    private void setThumbnail_Copy(byte[] data) {
        byte[] msg = new byte[6];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[2] = data[0];
        msg[3] = data[1];
        msg[4] = data[2];
        msg[5] = data[3];
        setCommand(0x1002, msg, "vThumb_M", false);
    }
    private void setMeter_Copy(byte[] data) {
        byte[] msg = new byte[4];
        msg[0] = 0x10;
        msg[1] = (byte) 0xA2;
        msg[2] = data[0];
        msg[3] = data[1];
        setCommand(0x10A2, msg, "aMeter_E", false);
    }
    private void setLineGrabber_Copy(byte[] data) {
        if (scopeOption_val == 1) {
            byte[] msg = new byte[5];
            msg[0] = 0x10;
            msg[1] = 0x06;
            msg[2] = data[0];
            msg[3] = data[1];
            // Top bit of the third byte is cleared.
            msg[4] = (byte) (data[2] & 0x7F);
            setCommand(0x1006, msg, "vLineGrabberEnable", false);
        }
    }
    protected void ackReception() {
        // Any acknowledgement clears the flag.
        synchronized (waitWritingProfileObject) {
            if (waitForWritingProfile) {
                waitForWritingProfile = false;
            }
        }
    }
    protected void initAlarms(String device) {
        // Alarms are created before the tree below links them.
        logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
        logID_NoRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device, mapAccessAlarms);
        logID_NoAudGrp1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_NoAudGrp2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_NoAudGrp3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_NoAudGrp4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device, mapAccessAlarms);
        logID_Deembed1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux1", "Demuxed CH 1-4 Group Presence", device, mapAccessAlarms);
        logID_Deembed2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aGrpToDeMux2", "Demuxed CH 5-8 Group Presence", device, mapAccessAlarms);
        logID_OverloadGlobal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAudioOverload", "Any Proc. Overload", device, mapAccessAlarms);
        for (int i = 0; i < logID_Ch.length; i++) {
            logID_Ch[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_CH_STATUS[i], LEX.TITLE_CH_SILENCE[i], device, mapAccessAlarms);
            logID_ChOV[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(OVRLOAD_PROC[i], LEX.TITLE_CH_OVERLOAD[i], device, mapAccessAlarms);
        }
        logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246], device, mapAccessAlarms);
        csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, mapAccessAlarms);
        logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, mapAccessAlarms);
        for (int i = 0; i < log_Test.length; i++) {
            log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUDIO_TEST_KEYS[i], "Test On AES " + (i + 1), device, mapAccessAlarms);
        }
        for (int i = 0; i < ch_procMute.length; i++) {
            ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
        }
        for (int i = 0; i < 8; i++) {
            logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS[i], LEX.TITLE_CH_MUTE_MIXER[i], device, mapAccessAlarms);
        }

        // Groups by input, reference, test, audio, mixer and card system.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpCarrier);
        grpCarrier.addLeafAlarm(logID_NoSignal);
        grpCarrier.addLeafAlarm(formatTextAlarm);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(logID_NoRef);
        grpRef.addLeafAlarm(logID_RefMismatch);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        alarmGrp.addAlarmGroup(grpTest);
        grpTest.addLeafAlarm(logID_Test);
        for (int i = 0; i < 4; i++) {
            grpTest.addLeafAlarm(log_Test[i]);
        }
        ServiceAlarmGroup grpProc = new ServiceAlarmGroup("GRP_PROC", LEX.GenericAlarmGroupNames[28]);
        alarmGrp.addAlarmGroup(grpProc);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpInST = new ServiceAlarmGroup("GRP_IN_ST", "CH. Silence");
        ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup("GRP_PROC_MUTE", "Proc. Mute");
        ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup("GRP_OV_PROC", LEX.GenericAlarmGroupNames[16]);
        grpProc.addAlarmGroup(grpAudioProcGrpPres);
        grpProc.addAlarmGroup(grpInST);
        grpProc.addAlarmGroup(grpProcMute);
        grpProc.addAlarmGroup(grpOvproc);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp1);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp2);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp3);
        grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp4);
        grpAudioProcGrpPres.addLeafAlarm(logID_Deembed1);
        grpAudioProcGrpPres.addLeafAlarm(logID_Deembed2);
        for (int i = 0; i < logID_Ch.length; i++) {
            grpInST.addLeafAlarm(logID_Ch[i]);
        }
        grpOvproc.addLeafAlarm(logID_OverloadGlobal);
        for (int i = 0; i < logID_ChOV.length; i++) {
            grpOvproc.addLeafAlarm(logID_ChOV[i]);
        }
        for (int i = 0; i < ch_procMute.length; i++) {
            grpProcMute.addLeafAlarm(ch_procMute[i]);
        }

        ServiceAlarmGroup grpMixer = new ServiceAlarmGroup("GRP_MIX", LEX.GenericAlarmGroupNames[30]);
        alarmGrp.addAlarmGroup(grpMixer);
        for (int i = 0; i < 8; i++) {
            grpMixer.addLeafAlarm(logID_MixerMute[i]);
        }
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        alarmGrp.addAlarmGroup(grpCS);
        grpCS.addLeafAlarm(logID_CardSystem);
        grpCS.addLeafAlarm(logID_a1Presence);
        grpCS.addLeafAlarm(logID_a2Presence);
        grpCS.addLeafAlarm(csTextAlarm);
        // The LED alarm is a leaf and also kept in mapAccessAlarms.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        // The tree is published as a parameter.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    /**
     * Does nothing here.
     */
    protected void checkChannelSelections(int valIs, String chInfoKey, HashMap exMap) {

    }
    protected int checkChannelVal(int abusVal, int hardVal) {
        // Channel values above 7 become 0; the bus argument is not used here.
        return hardVal > 7 ? 0 : hardVal;

    }
    protected int getMaxChannelMixer(int abusVal) {
        // 7 for any bus here.
        return 7;
    }
	

}
