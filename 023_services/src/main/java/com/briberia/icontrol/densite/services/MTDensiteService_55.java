package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.EAP1101_0055Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Implements the helper and MSB listener interfaces so that GenericControlParameterClass
 * instances, the Thumbnail_LineGrabber_Param object and the MSB relation listener can call back
 * into this service; the MTRawDataProducer methods at the end do nothing.
 */
public class MTDensiteService_55 extends MTDensiteCardService2 implements EAP1101_0055Interface,
		GenericControlParameterListener,MSBRelationInterface,Thumbnail_LineGrabber_Param_Listener,MTRawDataProducer{

	/**
	 * Highest firmware major this service accepts; doExtraInit sends any higher major to the
	 * firmware warning panel.
	 */
	private static final int SUPPRTED_MAJOR = 3;
	/**
	 * With major 3, a firmware middle number above this value sets deprecated, which getParamInfos
	 * reports as "ddeprecatd".
	 */
	private static final int SUPPRTED_MIDDLE = 0;
	static Logger log = Logger.getLogger(MTDensiteService_55.class);
	/**
	 * Internal tags for the video standard, distinct from the raw byte the card sends;
	 * handleInputFormat and updateRalmTiming compare inputFormat against them.
	 */
	private static final int IN_FORMAT_525 = 10;
	private static final int IN_FORMAT_625 = 11;
	private static final int IN_FORMAT_ABSENT = 12;
	/**
	 * The abusSel_* arrays are the alternative choice lists for the mixer a-bus selectors;
	 * checkAbusSelection_A/B swap them into the selector infos by reference, depending on
	 * srcSelType and the current bus value.
	 */
	private static MTChoice[] abusSel_V = { new MTChoice(LEX.GenericKeys[121], null, true) };
	private static MTChoice[] abusSel_V_1A = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, false) };
	private static MTChoice[] abusSel_V_1A_2A = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, false), new MTChoice(LEX.GenericKeys[120], null, false) };
	private static MTChoice[] abusSel_V_A1 = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true) };
	private static MTChoice[] abusSel_V_A1_2A = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[120], null, false) };
	private static MTChoice[] abusSel_V_A1_A2 = { new MTChoice(LEX.GenericKeys[121], null, true),
			new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[120], null, true) };
	/**
	 * Indexed by the avStatusIn value 0..3 and also used as the text sent to formatTextAlarm.
	 */
	private static final String[] SIGNAL_STATUS = { "525 OK", "625 OK", "No Signal", "No Rear" };
	/**
	 * Per-channel source choices, filled in the static block; getParamInfos gives channelSel_8 to
	 * both channel selectors of every mixer channel.
	 */
	static MTChoice[] channelSel_8;
	static MTChoice[] channelSel_16;
	/**
	 * Mixer operation modes 0..3 for every channel when serviceVersion is below 300, and for even
	 * channels otherwise.
	 */
	static MTChoice[] choices4 = { new MTChoice(LEX.GenericKeys[19], null, true),
			new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
			new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
			new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true), };

	/**
	 * choices4 plus a fifth mode (value 4), offered only to odd mixer channels from serviceVersion
	 * 300 on; handleMixer treats mode 4 as pairing the channel with its even partner.
	 */
	static MTChoice[] choices5 = { new MTChoice(LEX.GenericKeys[19], null, true),
			new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true),
			new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true),
			new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true),
			new MTChoice(LEX.GenericKeys[344], LEX.GenericKeys_RCP[344], true), };

	/**
	 * Shared by all instances and built once by initStaticMap; getParamInfos copies its references
	 * into each instance map, so the MTParameter objects themselves are shared.
	 */
	private static HashMap staticMap = new HashMap();
	/**
	 * inFormat_hard starts at -2 so that the first input format reply (which uses -1 for no
	 * signal) counts as a change.
	 */
	private int inputFormat = IN_FORMAT_ABSENT;
	private int inFormat_hard = -2;
	private int frameDelay_val = -1;
	/**
	 * -1 means "not yet received", so the first reply always publishes; the same convention holds
	 * for the cached arrays below.
	 */
	private int test_val = -1;

	/**
	 * User preset slot 0..4; only kept in the service and sent as the slot byte of load and save
	 * config commands.
	 */
	private int userMode = 0;
	/**
	 * One entry per audio group, from bits 0..3 of the group presence reply; 1 means present.
	 */
	private int[] aes_presence = new int[] { -1, -1, -1, -1 };

	private int[] audProc_mutes = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] audProc_inverts = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * One lock flag per channel pair, indexed by channel / 2.
	 */
	private int[] audProc_locks = new int[] { -1, -1, -1, -1 };
	/**
	 * Index 0 and 1 hold the group (0..3) de-embedded to channels 0..3 and 4..7;
	 * processChannelStatus and processOverloadStatus use them to index aes_presence.
	 */
	private int[] grp_deembed = new int[] { -1, -1 };
	private int[] grp_embed = new int[] { -1, -1 };
	private int[] audTest = new int[] { -1, -1, -1, -1 };
	private int[] vanc = new int[] { -1, -1 };
	private int trackingDelay = -1;
	private int rearVal = -1;
	/**
	 * Per-channel helpers that turn raw card values into published values and call
	 * setParameterValue on this object when a user change must be written.
	 */
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass noSignalDelayParameter;
	/**
	 * Mixer level helpers; created in doExtraInit because their range depends on serviceVersion,
	 * and left null until then.
	 */
	protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	private int scopeOption_val = -1;
	/**
	 * Owns thumbnail and line-grabber state and streams; stopCommand closes it and sets it to
	 * null.
	 */
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	// MSB
	private MSBRelationListener msbRelationListener;
	/**
	 * Relation data and command sent to the MSB listener, both created in initializeMSBParameters.
	 */
	protected MSBRelationData_SDI msbData;
	protected MSBRelationCommand_SDI msbCommand;
	/**
	 * Set once processDataToMSB has told the listener the source is ready; relation updates are
	 * sent only after that.
	 */
	private boolean msbNotificationReady = false;

	/**
	 * Last processing reply per channel, replaced by reference in handleAudioProc: [0] channel,
	 * [1] level, [2] mute, [3] invert, [4..5] coarse delay high and low byte, [6] fine delay, [7]
	 * pair lock. Writes change one byte and resend bytes 1..7.
	 */
	private byte[][] audProcBytes = new byte[8][8];
	/**
	 * Last no-signal reply: [0] threshold index, [1] alarm delay. setNSTh and the delay write each
	 * resend the other byte from here, so it must have been received first.
	 */
	private byte[] noSignalByte;

	/**
	 * Last mixer reply per channel: [0] channel, [1] mode, [2] a-bus, [3] a-channel, [4] a-level
	 * as signed offset, [5] b-bus, [6] b-channel, [7] b-level, [8] mute, [9] level sum; starts as
	 * zeros until a reply arrives.
	 */
	byte[][] audMixBytes = new byte[8][10];

	int[] mix_mode = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aBus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_aCh = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bBus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_bCh = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mute = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	int[] mix_mixLvl = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private OverallStatusSupportedAlarm logID_NoSignal;
	private OverallStatusSupportedAlarm logID_NoAudGrp1;
	private OverallStatusSupportedAlarm logID_NoAudGrp2;
	private OverallStatusSupportedAlarm logID_NoAudGrp3;
	private OverallStatusSupportedAlarm logID_NoAudGrp4;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CardSystem;
	private StatusLogAlarm csTextAlarm;
	private StatusLogAlarm formatTextAlarm;

	private OverallStatusSupportedAlarm[] logID_Ch = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];

	/**
	 * Set from the control-slot message: true when the slot in control equals this card's slot.
	 */
	private boolean isMySlot = true; // this says if control belong to this card
	/**
	 * isLoaded selects the 1 or 0 that getLoad_V publishes; lastLoadTime debounces load, save and
	 * factory requests together.
	 */
	private boolean isLoaded;
	private Object syncWait = new Object();
	private long lastLoadTime;
	// ALARM RTSP STREAMING
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	/**
	 * True while the matching transmitter runs; almData only feeds streams marked here.
	 */
	private boolean[] tramitterStarted = { false, false, false, false };
	private int meterFreqVal = -1;
	private int[] meterStatus = new int[] { -1, -1, -1, -1 };
	/**
	 * Meter update period in milliseconds, derived in updateRalmTiming and sent as byte 1 of each
	 * meter packet.
	 */
	private int freqMillis;
	private String[] audioTokens;
	/**
	 * Last meter config reply: [0] enable bits for the four meters, [1] rate byte; the meter write
	 * commands reuse it.
	 */
	private byte[] meterBytes;
	// ALM STATUS
	private int[] nsdStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] nsdStatus2 = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] nsdStatusLog = new int[] { -2, -2, -2, -2, -2, -2, -2, -2 };
	/**
	 * Same three-stage pattern for overload: raw bits, derived state, last alarm value, with -3
	 * forcing the first dispatch.
	 */
	private int[] ovStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] ovStatus2 = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
	private int[] ovStatusLog = new int[] { -3, -3, -3, -3, -3, -3, -3, -3 };

	/**
	 * One swap flag per channel pair; mixSwapByte keeps the raw byte so one bit can be changed and
	 * written back.
	 */
	private int[] mixSwap = new int[] { -1, -1, -1, -1 };
	private byte mixSwapByte;

	private int wordLen_v = -1;
	private int nsTh_v = -1;
	private int cardSystem = -1;
	private int cardSystemStatus = -1;
	/**
	 * Presence of the two a-buses from bits 0 and 1 of the 0x1156 reply.
	 */
	private int[] abusPres = new int[] { -1, -1 };

	/**
	 * Combined test state 0..3 from processTest; it starts at 0, so a first derived value of 0 is
	 * not published.
	 */
	private int globalTest;
	/**
	 * Card system value for which the a-bus choice lists were last chosen; it starts at 2, the
	 * case whose list (abusSel_V_A1_A2) getParamInfos installs.
	 */
	private int srcSelType = 2;

	/**
	 * Firmware-derived level set in doExtraInit: 300, 200, 104, 102 or 1, or -1 for unsupported
	 * firmware; many branches compare against 300 and 102.
	 */
	protected int serviceVersion;
	protected boolean deprecated = false;

	// SAVE MAP TO PERSISTENCE
	protected HashMap dataToSave = new HashMap();

	/**
	 * True only while processPostInit replays saved settings; saveData returns early while it is
	 * set.
	 */
	private boolean prossPostInitInProgress; // used to block save if is in postInit load
	/**
	 * Keys for the three line-grabber bytes in dataToSave.
	 */
	private static final String LINE_GRABBER_BYTE0 = "lgb0";
	private static final String LINE_GRABBER_BYTE1 = "lgb1";
	private static final String LINE_GRABBER_BYTE2 = "lgb2";

	// profile transfer
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	/**
	 * Set when a profile write times out; reported through getParameter action 105.
	 */
	private boolean writeProfileFailed;

	static {
		// initStaticMap runs before the channel arrays are filled; it does not use them.
		initStaticMap();

		channelSel_8 = new MTChoice[8];
		channelSel_8[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel_8[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel_8[2] = new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel_8[3] = new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		channelSel_8[4] = new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel_8[5] = new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel_8[6] = new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel_8[7] = new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);

		channelSel_16 = new MTChoice[16];
		channelSel_16[0] = new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true);
		channelSel_16[1] = new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true);
		channelSel_16[2] = new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true);
		channelSel_16[3] = new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true);
		channelSel_16[4] = new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true);
		channelSel_16[5] = new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true);
		channelSel_16[6] = new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true);
		channelSel_16[7] = new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true);

		channelSel_16[8] = new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true);
		channelSel_16[9] = new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true);
		channelSel_16[10] = new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true);
		channelSel_16[11] = new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true);
		channelSel_16[12] = new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true);
		channelSel_16[13] = new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true);
		channelSel_16[14] = new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true);
		channelSel_16[15] = new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true);
	}

	/**
	 * Creates the eight level, coarse delay and fine delay helpers plus the no-signal delay
	 * helper, all reporting to this object; the mixer level helpers wait for doExtraInit.
	 */
	public MTDensiteService_55() throws RemoteException {
		log.info("Service EAP-1101_55 Started");
		for (int i = 0; i < audLevelsParameters.length; i++) {
			audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
			audLevelsParameters[i].setListener(this);
			audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0, 2000, 100);
			audFixedDelayCoarseParameters[i].setListener(this);
			audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 2);
			audFixedDelayFineParameters[i].setListener(this);
		}
		noSignalDelayParameter = new GenericControlParameterClass(0, 254, 12);
		noSignalDelayParameter.setListener(this);

		this.createServiceAlarmHandler();

	}

	/**
	 * Clears the cached rear value before the base class reinitialises.
	 */
	protected void reinit() {
		rearVal = -1;
		super.reinit();
	}

	/**
	 * Returns true when no version has been parsed yet or when the reparsed major differs from the
	 * old one, since the major selects serviceVersion and the service type in doExtraInit; a
	 * change only in middle or minor keeps the service running.
	 */
	public boolean checkForRestart() {
		firmware_version = data.firmware_version;
		if (majorVersion == -1) {
			return true;
		}
		int oldMajor = majorVersion;
		parseVersion();
		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
		if (oldMajor != majorVersion) {
			return true;
		}
		return false;
	}

	// init service info
	protected void doExtraInit() {
		initializeMSBParameters();
		// Slot 2 stays empty until the version check chooses between the card panel and the
		// firmware warning panel.
		final Entry[] tmp = new Entry[5];
		tmp[0] = new Name("EAP-1101");
		tmp[1] = new Comment("SDI Embedded Audio Processor/Mixer/Shuffler");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("EAP-1101", "Example Video Systems Ltd", "Example Video Systems Ltd",
				"3.00", "EAP-1101", "0764-0100-100 [" + "3" + ".0.0]" + " (fw: " + firmware_version
						+ ')');
		entrys = tmp;

		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		// The two RTSP keys match the stream names that getParamInfos puts in rtspURL_Thumb and
		// rtspURL_LineGrabber.
		lgth.setRtspKeys(data.token, data.token + "_S");

		parseVersion();

		// Major 0 is handled like major 3.
		if (majorVersion == 0) {
			serviceVersion = 300;
			tmp[2] = new BasicServiceType("densite.EAP1101_55");
		} else if (SUPPRTED_MAJOR >= majorVersion) {
			if (majorVersion == 3) {
				serviceVersion = 300;
			} else if (majorVersion == 2) {
				serviceVersion = 200;
			} else if (majorVersion == 1) {
				if (minorVersion >= 4) {
					serviceVersion = 104;
				} else if (minorVersion >= 2) {
					serviceVersion = 102;
				} else {
					serviceVersion = 1;
				}
			}
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
				deprecated = true;
			}
			tmp[2] = new BasicServiceType("densite.EAP1101_55");
		} else {
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;

		}

		// From 300 on the mixer level helpers span 0..120 instead of 0..96; handleMixer feeds them
		// the card byte plus 96.
		if (serviceVersion >= 300) {
			for (int i = 0; i < mix_aLevelParameters.length; i++) {
				mix_aLevelParameters[i] = new GenericControlParameterClass(0, 120, 5);
				mix_aLevelParameters[i].setListener(this);
				mix_bLevelParameters[i] = new GenericControlParameterClass(0, 120, 5);
				mix_bLevelParameters[i].setListener(this);
			}
		} else {
			for (int i = 0; i < mix_aLevelParameters.length; i++) {
				mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
				mix_aLevelParameters[i].setListener(this);
				mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
				mix_bLevelParameters[i].setListener(this);
			}
		}

		LatchUtilities.createDirectoryForCard(data.token);
		// Saved values are merged into dataToSave so that later partial saves keep the keys they
		// do not touch.
		final HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			dataToSave.putAll(savedData);
		}
		initAlarms("EAP-1101");

		init();
	}

	/**
	 * Stops meter transmitters, closes the thumbnail and line-grabber object, then detaches and
	 * drops every helper so they no longer call back into this service.
	 */
	protected void stopCommand() {
		super.stopCommand();
		// stop the ALARM SDP sessions
		try {
			for (int i = 0; i < 4; i++) {
				// meterStatus -1 also passes this test, so the null check on the transmitter
				// decides.
				if (meterStatus[i] != 0 && transmitter[i] != null) {
					transmitter[i].stop();
					transmitter[i].dispose();
					transmitter[i] = null;
				}
			}
		} catch (final Exception e) {
		}

		// stop THUMB STREAM ETC
		lgth.close();
		// After this getProfileData skips the thumbnail and line-grabber extras because it checks
		// lgth for null.
		lgth = null;

		for (int i = 0; i < audLevelsParameters.length; i++) {
			audLevelsParameters[i].setListener(null);
			audFixedDelayCoarseParameters[i].setListener(null);
			audFixedDelayFineParameters[i].setListener(null);
			audLevelsParameters[i] = null;
			audFixedDelayCoarseParameters[i] = null;
			audFixedDelayFineParameters[i] = null;
		}
		noSignalDelayParameter.setListener(null);
		noSignalDelayParameter = null;

		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_bLevelParameters[i].setListener(null);
			mix_aLevelParameters[i] = null;
			mix_bLevelParameters[i] = null;
		}

	}

	/**
	 * Two start-up writes; as in every command here, bytes 0 and 1 repeat the opcode, so 0x10,0x02
	 * goes with upcode 0x1002.
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		if (serviceVersion == -1) {
			return null;
		}
		initialCommands = new MTDensiteCommand[2];
		int idx = 0;

		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x2, 0x0, 0x1, 0x1, 0x5 };
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx].commandType = 10;
		idx++;

		initialCommands[idx] = new MTDensiteCommand();

		final byte[] msg = new byte[5];
		msg[0] = (byte) 0x10;
		msg[1] = 0x06;
		msg[2] = 0x0;
		msg[3] = 0x0;
		msg[4] = 0x1;

		initialCommands[idx].message = msg;

		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx].commandType = 20;

		return initialCommands;
	}

	/**
	 * Queries sent at init; each byte pair is a query opcode whose reply opcode comes from
	 * getReceptionOpcode, for example 0x10,0x30 is answered by 0x1031 and handled by
	 * handleInputFormat.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion == -1) {
			return null;
		}
		final ArrayList lst = new ArrayList();

		lst.add(createCommand(new byte[] { 0, 8 }, 10)); // rear type
		lst.add(createCommand(new byte[] { 1, 3 }, 10)); // serial number
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xB0 }, 10)); // scope option
		lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10)); // thumbnail status
		lst.add(createCommand(new byte[] { 0x10, 0x04 }, 10)); // line grabber status
		lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10)); // input format
		lst.add(createCommand(new byte[] { 0x11, 0x1E }, 10)); // test
		// The third byte selects the channel; the reply's byte 0 echoes it and handleAudioProc
		// uses it as the index.
		for (int i = 0; i < 8; i++) { // audio processing per channel
			lst.add(createCommand(new byte[] { 0x11, 0x40, (byte) i }, 10));
		}
		lst.add(createCommand(new byte[] { 0x11, 0x57 }, 10));// Group Presence
		lst.add(createCommand(new byte[] { 0x11, 0x46 }, 10));// De-embed groups
		lst.add(createCommand(new byte[] { 0x11, 0x43 }, 10));// Embed groups
		lst.add(createCommand(new byte[] { 0x11, 0x49 }, 10));// No signal threshold
		lst.add(createCommand(new byte[] { 0x11, 0x4C }, 10));

		for (int i = 0; i < 8; i++) { // mixer per channel
			lst.add(createCommand(new byte[] { 0x11, 0x4F, (byte) i }, 10));
		}

		lst.add(createCommand(new byte[] { 0x11, 0x52 }, 10));

		// Queries for tracking delay, meter config, card system, no-signal status, overload, word
		// length, vanc and a-bus presence, matching their cases in getReceptionOpcode.
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x80 }, 10));
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xA0 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x86 }, 10));

		lst.add(createCommand(new byte[] { 0x11, (byte) 0x88 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x8A }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x55 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x83 }, 10));

		getExtraCommands(lst);

		final MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}

	/**
	 * Subclasses can add queries here; this version adds the mixer swap query, answered by 0x1254,
	 * only from serviceVersion 300.
	 */
	protected void getExtraCommands(final ArrayList lst) {

		// mixer swap
		if (serviceVersion >= 300) {
			lst.add(createCommand(new byte[] { 0x12, 0x53 }, 10));
		}

	}

	// static calls
	private static void initStaticMap() {
		MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// Status values are the published integers, so on and off map to 0 and 1 here.
		MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19], null, 1);

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[45], LEX.GenericKeys_RCP[45], 1);
		status[1] = new MTStatus(LEX.GenericKeys[44], LEX.GenericKeys_RCP[44], 1);
		status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		staticMap.put("serialNumber_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[49];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);
		status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);
		stInfo.status = status;
		staticMap.put("dScopeStatus_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// thumbnail

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);

		staticMap.put("vThumb_M_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);

		staticMap.put("vThumb_F_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);

		staticMap.put("vThumb_Q_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		// Choice index i stands for i seconds; index 0 is the fast rate.
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}

		staticMap.put("vThumb_R_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		// ACCESS TO THUMBNAIL STREAM
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		// linegrabber

		stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
		staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(
				stringInfo,
				24,
				true,
				1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
		for (int i = 1; i < 11; i++) {
			chInf.choices[i] = new MTChoice(i + " sec", null, true);
		}

		staticMap.put("vLineGrabberRate_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[61];
		chInf.choices = onOffChoice;

		staticMap.put("vLineGrabberEnable_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		// Input status

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[4];
		status[0] = new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1);
		status[2] = new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[5], 3);
		status[3] = new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[7], 3);
		stInfo.status = status;
		staticMap.put("avStatusIn_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
		status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1);
		stInfo.status = status;
		staticMap.put("vFormatIn_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[51];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);

		staticMap.put("vFrameDelayTiming_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[9];
		chInf.choices = onOffChoice;
		staticMap.put("vTest_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[14];
		chInf.choices = onOffChoice;
		MTParameter chLockParam = new MTParameter(
				chInf,
				22,
				true, 2);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];
		chInf.choices = onOffChoice;
		MTParameter chMuteParam = new MTParameter(
				chInf,
				22,
				true, 2);

		MTSliderInfo slInfo = new MTSliderInfo(
				"CH1", -96.00,
				12.00,
				0.5, 10,
				0.00, LEX.GenericUnits[4]);
		MTParameter lvl1Param = new MTParameter(
				slInfo,
				21,
				true, 1);
		slInfo = new MTSliderInfo(
				"CH2", -96.00,
				12.00,
				0.5, 10,
				0.00, LEX.GenericUnits[4]);
		MTParameter lvl2Param = new MTParameter(
				slInfo,
				21,
				true, 1);
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[76];
		chInf.choices = onOffChoice;
		MTParameter chPhInvertParam = new MTParameter(
				chInf,
				22,
				true, 2);
		slInfo = new MTSliderInfo(
				"Coarse", 0.00,
				2000.00,
				1, 50,
				0.00, LEX.GenericUnits[1]);
		MTParameter coarseDelayCh1Param = new MTParameter(
				slInfo,
				21,
				true, 1);
		slInfo = new MTSliderInfo(
				"Fine", 0.00,
				47,
				1, 3,
				0.00, LEX.GenericUnits[8]);
		MTParameter fineDelayCh1Param = new MTParameter(
				slInfo,
				21,
				true, 1);

		// Audio Level Mute Phase Coarse Delay Fine Delay Delay Track
		for (int i = 0, j = 0; i < 8; i += 2, j++) {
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
		// Group Presence
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[99];
		stInfo.status = onOffStatus;

		staticMap.put("aDetectGrp1_INFO", new MTParameter(
				stInfo,
				23,
				true, 1));
		// Group 2
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[100];
		stInfo.status = onOffStatus;
		staticMap.put("aDetectGrp2_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));
		// Group 3
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[101];
		stInfo.status = onOffStatus;
		staticMap.put("aDetectGrp3_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// Group 4
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericKeys[102];
		stInfo.status = onOffStatus;

		staticMap.put("aDetectGrp4_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));
		// de-embed group 1
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[70];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);

		staticMap.put("aGrpToDeMux1_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));
		// de-embed group 2
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[71];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		staticMap.put("aGrpToDeMux2_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));
		// embed group 1
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[79];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		staticMap.put("aGrpToMux1_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));
		// embed group 2
		staticMap.put("aGrpToMux2_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		// No Signal alarm delay
		slInfo = new MTSliderInfo(
				LEX.GenericTitles[25], 1.00,
				255.00,
				1, 10,
				15.00, LEX.GenericUnits[0]);
		staticMap.put("aNSAlarmDelay_INFO", new MTParameter(
				slInfo,
				21,
				true, 2));

		// No Signal threshold
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[26];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("-72 dB", null, true);
		chInf.choices[1] = new MTChoice("-66 dB", null, true);
		chInf.choices[2] = new MTChoice("-60 dB", null, true);
		chInf.choices[3] = new MTChoice("-54 dB", null, true);
		chInf.choices[4] = new MTChoice("-48 dB", null, true);

		staticMap.put("aNoSignalThreshold_INFO", new MTParameter(
				chInf,
				22,
				true, 2));
		// TEST 0
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[80];
		chInf.choices = onOffChoice;
		staticMap.put(AUDIO_TEST_KEYS_I[0], new MTParameter(
				chInf,
				22,
				true, 2));
		// TEST 1
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[81];
		chInf.choices = onOffChoice;
		staticMap.put(AUDIO_TEST_KEYS_I[1], new MTParameter(
				chInf,
				22,
				true, 2));
		// TEST 2
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[82];
		chInf.choices = onOffChoice;
		staticMap.put(AUDIO_TEST_KEYS_I[2], new MTParameter(
				chInf,
				22,
				true, 2));
		// TEST 3
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[83];
		chInf.choices = onOffChoice;
		staticMap.put(AUDIO_TEST_KEYS_I[3], new MTParameter(
				chInf,
				22,
				true, 2));

		// LOAD
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

		staticMap.put("dLoadConfig_INFO", new MTParameter(
				chInf,
				22,
				true, 2));
		// LOAD FACTORY
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
		staticMap.put("dUserMode_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		// SAVE
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);

		staticMap.put("dSaveConfig_INFO", new MTParameter(
				chInf,
				22,
				true, 2));
		// vanc
		final MTChoice[] passBlankOptions = new MTChoice[2];
		passBlankOptions[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
		passBlankOptions[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[89];
		chInf.choices = passBlankOptions;
		MTParameter param = new MTParameter(
				chInf,
				22,
				true, 2);
		staticMap.put("vHANC_INFO", param);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[90];
		chInf.choices = onOffChoice;
		param = new MTParameter(
				chInf,
				22,
				true, 2);

		staticMap.put("aTrackDelayAES1_INFO", param);
		final MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		staticMap.put("dTakeStreamCtrlSlot_INFO", new MTParameter(
				slotNumberInfo,
				24,
				true, 1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[239];
		chInf.choices = onOffChoice;

		staticMap.put("aMeter_E_1_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[240];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_2_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[241];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_3_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[242];
		chInf.choices = onOffChoice;
		staticMap.put("aMeter_E_4_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[234];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);

		staticMap.put("aMeter_freq_INFO", new MTParameter(
				chInf,
				22,
				true, 2));

		// Values 0, 1 and 2 match the states setChannel publishes for absent, OK and silent
		// channels.
		final MTStatus[] nsStatus = new MTStatus[3];
		nsStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		nsStatus[1] = new MTStatus("YES", null, 1);
		nsStatus[2] = new MTStatus("NO", null, 2);

		// One title index per channel, shared by the silence and overload status infos.
		final int[] chStTitlesIdx = new int[] { 141, 142, 143, 144, 145, 146, 147, 148 };

		for (int i = 0; i < 8; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
			stInfo.status = nsStatus;
			param = new MTParameter(
					stInfo,
					23,
					true,
					1);
			staticMap.put(AUDIO_CH_STATUS_INFO[i], param);
		}

		final MTStatus[] ovStatus = new MTStatus[2];
		ovStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		ovStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 3);

		for (int i = 0; i < 8; i++) {
			stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
			stInfo.status = ovStatus;
			param = new MTParameter(
					stInfo,
					23,
					true,
					1);
			staticMap.put(OVRLOAD_PROC_INFO[i], param);
		}
		// Word length
		chInf = new MTChoiceInfo();
		chInf.name = "Word Length";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
		chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);

		staticMap.put("aWordLenOut1L_INFO", new MTParameter(
				chInf,
				22,
				true,
				2));

		final MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[245];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
		chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
		chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);

		staticMap.put("dCardSystemConfig_INFO", new MTParameter(
				chInfo,
				22,
				true,
				2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[247];
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		stInfo.status = st;

		staticMap.put("dAbusA1Pres_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[248];
		stInfo.status = st;

		staticMap.put("dAbusA2Pres_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// Status 0 and 1 match the values checkCardSystemStatus publishes for match and mismatch.
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[246];
		stInfo.status = new MTStatus[2];

		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);

		staticMap.put("dCardSystemStatus_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));

		// Four entries for the 0..3 values that processTest derives from the video and audio
		// tests.
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[267];
		stInfo.status = new MTStatus[4];

		stInfo.status[0] = new MTStatus(LEX.GenericKeys[63], null, 1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[276], null, 2);
		stInfo.status[2] = new MTStatus(LEX.GenericKeys[91], null, 2);
		stInfo.status[3] = new MTStatus(LEX.GenericKeys[279], null, 2);

		staticMap.put("avTestStatus_INFO", new MTParameter(
				stInfo,
				23,
				true,
				1));
	}

	/**
	 * Builds the full map each time it is called; with unsupported firmware only the warning infos
	 * are returned.
	 */
	protected HashMap getParamInfos() {
		if (serviceVersion == -1) {
			return getFirwareWarningInfos();
		}
		final HashMap paramInfos = new HashMap();
		paramInfos.putAll(staticMap);
		MTParameter param;
		MTChoiceInfo chInf;
		final MTChoice[] onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		final MTStatus[] onOffStatus = new MTStatus[2];
		onOffStatus[0] = new MTStatus(LEX.GenericKeys[18], null, 0);
		onOffStatus[1] = new MTStatus(LEX.GenericKeys[19], null, 1);

		// ACCESS TO THUMBNAIL STREAM
		try {
			final String rtspStr = InetAddress.getLocalHost().getHostAddress();
			paramInfos.put("rtspURL_Thumb", new MTParameter("rtsp://" + rtspStr + "/" + data.token,
					1, true, 1));
			// ACCESS TO LINEGRABBER STREAM
			paramInfos.put("rtspURL_LineGrabber", new MTParameter("rtsp://" + rtspStr + "/"
					+ data.token + "_S", 1, true, 1));

			// Stream names for the four audio meter streams; processAlmActivation gives them to
			// the RTP transmitters.
			audioTokens = new String[] {
					data.token + "_1_A",
					data.token + "_2_A",
					data.token + "_3_A",
					data.token + "_4_A"
			};

			final String[] ALM_RTSP = new String[] {
					"rtsp://" + rtspStr + "/" + audioTokens[0],
					"rtsp://" + rtspStr + "/" + audioTokens[1],
					"rtsp://" + rtspStr + "/" + audioTokens[2],
					"rtsp://" + rtspStr + "/" + audioTokens[3],
			};
			paramInfos.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4,
					true, 1));

		} catch (final Exception e) {
		}

		// Initial line range; setMaxLine replaces the maximum in place when the grabber reports
		// the real line count.
		MTSliderInfo slInfo = new MTSliderInfo(
				"Line", 1.00,
				525.00,
				1, 1,
				1.00, "");

		paramInfos.put("vLineGrabberLine_INFO", new MTParameter(
				slInfo,
				21,
				true,
				1));

		paramInfos.put("vLineGrabberLine", new MTParameter(new Integer(0), 1,
				true, 2));
		paramInfos.put("dLocalConfig", new MTParameter(new Integer(0), 1,
				true, 1));

		paramInfos.put("dLoadFactory", new MTParameter(new Integer(0),
				1, true, 2));
		paramInfos.put("dUserMode", new MTParameter(new Integer(userMode),
				1, true, 2));

		paramInfos.put("dLoadConfig", new MTParameter(new Integer(0),
				1, true, 2));
		paramInfos.put("dSaveConfig", new MTParameter(new Integer(0),
				1, true, 2));

		// Mixer

		for (int i = 0; i < 8; i++) {
			// mode
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[84];
			chInf.choices = getSpecialMizerModeChoices(i);
			param = new MTParameter(
					chInf,
					22,
					true, 2);
			paramInfos.put(AUD_OP_MODE_KEYS_I[i], param);

			// abus a
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			// Starts with the list that matches the initial srcSelType of 2; checkAbusSelection_A
			// replaces it when the card system differs.
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(
					chInf,
					22,
					true, 2);
			paramInfos.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
			// abus b
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[85];
			chInf.choices = abusSel_V_A1_A2;
			param = new MTParameter(
					chInf,
					22,
					true, 2);
			paramInfos.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);

			// channel select a

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_8;
			param = new MTParameter(
					chInf,
					22,
					true, 2);
			paramInfos.put(AUD_CH_SEL_SRC_A_KEYS_I[i], param);

			// channel select b
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[86];
			chInf.choices = channelSel_8;
			param = new MTParameter(
					chInf,
					22,
					true, 2);
			paramInfos.put(AUD_CH_SEL_SRC_B_KEYS_I[i], param);

			// level

			fillMoixerLevels(paramInfos, i);
		}

		// One swap control per channel pair, keyed by pair index; handleMixer enables it when the
		// odd channel is in mode 4.
		if (serviceVersion >= 300) {
			for (int i = 0; i < 4; i++) {
				chInf = new MTChoiceInfo();
				chInf.name = "Mixer Swap";
				chInf.choices = onOffChoice;
				param = new MTParameter(
						chInf,
						22,
						true, 1);
				paramInfos.put(IC_StringKeys.MIXER_SWAP_KEYS_INFO[i], param);

			}

		}

		final MTChoice[] sumChoices = new MTChoice[3];
		sumChoices[0] = new MTChoice(LEX.GenericKeys[202], LEX.GenericKeys_RCP[202], true);
		sumChoices[1] = new MTChoice(LEX.GenericKeys[203], LEX.GenericKeys_RCP[203], true);
		sumChoices[2] = new MTChoice(LEX.GenericKeys[204], LEX.GenericKeys_RCP[204], true);

		for (int i = 0; i < 8; i++) {
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[5];
			chInf.choices = onOffChoice;

			param = new MTParameter(chInf, 22, true, 2);
			paramInfos.put(AUD_MUTE_MIX_KEYS_I[i], param);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[87];
			chInf.choices = sumChoices;

			param = new MTParameter(chInf, 22, true, 2);
			paramInfos.put(AUD_LEVEL_SUM_KEYS_I[i], param);

		}
		// Alm Support
		for (int i = 0; i < 4; i++) {
			// Stream-ready flags start at 0 and become 1 when processAlmActivation starts a
			// transmitter.
			paramInfos.put(ALM_SDP_READY[i], ServiceConstants.IntegerParams[0]);
		}

		paramInfos.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);
		return paramInfos;
	}

	/**
	 * Odd channels from 300 on get the five-mode list, for example i = 3; channel 2 and all
	 * channels below 300 get four modes.
	 */
	protected MTChoice[] getSpecialMizerModeChoices(final int i) {
		if (i % 2 == 1 && serviceVersion >= 300) {
			return choices5;
		}
		return choices4;
	}

	/**
	 * Adds both level slider infos for mixer channel i to x; the top is 12 from 300 on and 0
	 * before, matching the wider level helpers created in doExtraInit.
	 */
	protected void fillMoixerLevels(final HashMap x, final int i) {
		MTSliderInfo slInfo;
		MTParameter param;
		if (serviceVersion >= 300) {
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.00, 12.00, 1, 10, 0, LEX.GenericUnits[4]);
			param = new MTParameter(
					slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.00, 12.00, 1, 10, 0, LEX.GenericUnits[4]);
			param = new MTParameter(
					slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
		} else {
			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.00, 0.00, 1, 10, 0, LEX.GenericUnits[4]);
			param = new MTParameter(
					slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_A_KEYS_I[i], param);

			slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.00, 0.00, 1, 10, 0, LEX.GenericUnits[4]);
			param = new MTParameter(
					slInfo, 21, true, 1);
			x.put(AUD_LVL_SRC_B_KEYS_I[i], param);
		}
	}

	/**
	 * Synchronised on the service so handlers never run concurrently on the cached state. The
	 * return value of each handler says whether exMap may hold changes; data pushes such as 0x10A3
	 * and the two stream payload opcodes return false after their side effects.
	 */
	protected boolean messageReceived(final MTDensiteCommand message, final HashMap exMap) {
		synchronized (this) {
			switch (message.upcode) {

				// -2 is not a card opcode; it carries the slot that has stream control.
				case -2: {
					return getControlSlot(message, exMap);

				}
				case 0x09: {
					return handleRearType(message, exMap);
				}
				case 0x15: {
					return handleProfileData(message, exMap);
				}
				case 0x104: {
					return handleSerialNumber(message, exMap);
				}
				case 0x1001: {
					return handleThumbnail(message, exMap);
				}
				case 0x1005: {
					return handleLineGrabber(message, exMap);
				}
				case 0x1031: {
					return handleInputFormat(message, exMap);
				}
				case 0x10A1: {
					return handleMeter(message, exMap);
				}
				case 0x10A3: {
					almData(message.message);
					return false;
				}
				case 0x10B1: {
					return handleScopeOption(message, exMap);
				}
				case 0x1119: {
					return handleFrameDelay(message, exMap);
				}
				case 0x111F: {
					return handleTest(message, exMap);
				}
				case 0x1136: {
					return handleProfileDataExtra(message, exMap);
				}
				case 0x1141: {
					return handleAudioProc(message, exMap);
				}
				case 0x1144: {
					return handleMux(message, exMap);
				}
				case 0x1147: {
					return handleDemux(message, exMap);
				}
				case 0x114A: {
					return handleNoSignalThreshold(message, exMap);
				}
				case 0x114D: {
					return handleAudioTest(message, exMap);
				}
				case 0x1150: {
					return handleMixer(message, exMap);
				}
				case 0x1153: {
					return handleVanc(message, exMap);
				}
				case 0x1156: {
					return handleAbusPresence(message, exMap);
				}
				case 0x1158: {
					return handleAudioPresence(message, exMap);
				}
				case 0x1181: {
					return handleTrackingDelay(message, exMap);
				}
				case 0x1184: {
					return handleCardSystem(message, exMap);
				}
				case 0x1187: {
					return handleNoSignalStatus(message, exMap);
				}
				case 0x1189: {
					return handleOverloadStatus(message, exMap);
				}
				case 0x118B: {
					return handleWordLength(message, exMap);
				}
				case 0x1254: {
					return handleMixerSwap(message.message, exMap);
				}
				case 0x10000: {
					lgth.setLineGrabberData(message.message);
					return false;
				}
				case 0x49504547: {
					lgth.setThumbnailData(message.message);
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Maps each query or write opcode to the opcode of its reply, in most cases one higher;
	 * unknown opcodes give -1.
	 */
	protected int getReceptionOpcode(final int opc) {
		switch (opc) {
			case 0x08: {
				return 0x09;
			}
			case 0x103: {
				return 0x104;
			}
			case 0x1000: {
				return 0x1001;
			}
			case 0x1004: {
				return 0x1005;
			}
			case 0x1030: {
				return 0x1031;
			}
			case 0x10A0: {
				return 0x10A1;
			}
			case 0x10B0: {
				return 0x10B1;
			}
			case 0x1118: {
				return 0x1119;
			}
			case 0x111E: {
				return 0x111F;
			}
			case 0x1140: {
				return 0x1141;
			}
			case 0x1143: {
				return 0x1144;
			}
			case 0x1146: {
				return 0x1147;
			}
			case 0x1149: {
				return 0x114A;
			}
			case 0x114C: {
				return 0x114D;
			}
			case 0x114F: {
				return 0x1150;
			}
			case 0x1152: {
				return 0x1153;
			}
			case 0x1155: {
				return 0x1156;
			}
			case 0x1157: {
				return 0x1158;
			}
			case 0x1180: {
				return 0x1181;
			}
			case 0x1183: {
				return 0x1184;
			}
			case 0x1186: {
				return 0x1187;
			}
			case 0x1188: {
				return 0x1189;
			}
			case 0x118A: {
				return 0x118B;
			}
			case 0x1253: {
				return 0x1254;
			}
		}
		return -1;
	}

	/**
	 * Publishes the controlling slot and whether it equals this card's slot.
	 */
	private boolean getControlSlot(final MTDensiteCommand message, final HashMap exMap) {
		isMySlot = (message.message[0] == data.slot);
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(
				message.message[0]), 1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(
				isMySlot ? 1 : 0), 1, true, 1));

		return true;

	}

	/**
	 * Bits 0..1 give the rear type, reported as 0 for raw 0 and raw minus one otherwise; bits 3..4
	 * feed the LED alarm. Example: byte 0x1B gives rearVal 3, dRearType 2 and LED value 3.
	 */
	private boolean handleRearType(final MTDensiteCommand message, final HashMap exMap) {

		rearVal = message.message[0] & 3;
		exMap.put("dRearType", new MTParameter(new Integer(
				rearVal == 0 ? 0 : rearVal - 1), 1, true,
				1));
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 3), exMap);
		return true;
	}

	/**
	 * The four parsed parts are joined as first+second, a dash, then third+fourth; an unparseable
	 * reply publishes nothing.
	 */
	private boolean handleSerialNumber(final MTDensiteCommand message, final HashMap exMap) {

		final String[] serial = DensiteByteParser.parseSerialNumber(message.message);
		if (serial != null) {
			exMap.put("serialNumber", new MTParameter(serial[0] + serial[1] + "-" + serial[2]
					+ serial[3], 1, true, 1));
			return true;
		}

		return false;
	}

	private boolean handleScopeOption(final MTDensiteCommand message, final HashMap exMap) {

		// Only bit 0 counts; activateLine and the profile code read scopeOption_val to decide
		// whether the line grabber may be used.
		final int tmp = message.message[0] & 1;
		if (scopeOption_val != tmp) {
			scopeOption_val = tmp;
			exMap.put("dScopeStatus", new MTParameter(new Integer(
					scopeOption_val), 1, true,
					1));
			return true;
		}

		return false;
	}

	/**
	 * lgth decides whether anything changed; only then are the thumbnail bytes saved.
	 */
	private boolean handleThumbnail(final MTDensiteCommand message, final HashMap exMap) {
		final boolean isChanged = lgth.getThumbnailMessage(message, exMap);
		if (isChanged) {
			saveThumbnailData();
		}
		return isChanged;
	}

	/**
	 * Saves the four thumbnail bytes that processPostInit replays with activateThumbnail; nothing
	 * is stored before allDataReady.
	 */
	private void saveThumbnailData() {
		if (allDataReady) {
			final byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
			saveData();
		}
	}

	private boolean handleLineGrabber(final MTDensiteCommand message, final HashMap exMap) {
		final boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
		if (isChanged) {
			saveLineGrabberData();
		}
		return isChanged;
	}

	/**
	 * Saves the three grabber bytes replayed by activateLine; the replay needs byte 0 or byte 1 to
	 * be non-zero.
	 */
	private void saveLineGrabberData() {
		if (allDataReady) {
			final byte[] grabberVals = lgth.getLineGrabberBytes();

			dataToSave.put(LINE_GRABBER_BYTE0, new Integer(grabberVals[0]));
			dataToSave.put(LINE_GRABBER_BYTE1, new Integer(grabberVals[1]));
			dataToSave.put(LINE_GRABBER_BYTE2, new Integer(grabberVals[2]));
			saveData();
		}
	}

	/**
	 * Byte 1 is the signal state and byte 0 the line standard; the two halves update
	 * independently.
	 */
	private boolean handleInputFormat(final MTDensiteCommand message, final HashMap exMap) {
		if (inFormat_hard != message.message[1]) {
			inFormat_hard = message.message[1];
			// The MSB status follows the signal, so it is refreshed before anything is published.
			processMSBStatus();
			int inStatus = -1;
			// -1 (no signal) becomes status 2 and values above 4 become 3, so for example raw 1
			// gives 625 OK and raw 7 gives No Rear.
			if (inFormat_hard == -1) {
				inStatus = 2;
			} else {
				inStatus = inFormat_hard;
			}
			inStatus = (inStatus > 4) ? 3 : inStatus;
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[inStatus]);
			dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[inStatus]);

		}

		// Sent on every reply, not only on change, so the no-signal alarm follows each poll.
		dispatchAlarm(logID_NoSignal, inFormat_hard == -1 ? 1 : 0);

		final int tmpInFormat = message.message[0] == 0 ? IN_FORMAT_525
				: IN_FORMAT_625;
		if (inputFormat != tmpInFormat) {
			inputFormat = tmpInFormat;
			// The meter period depends on the standard, so it is recomputed whenever the format
			// changes.
			updateRalmTiming();
			exMap.put("vFormatIn", new MTParameter(new Integer(
					message.message[0]), 1, true,
					1));
			lgth.setAspectRatioByFormat(tmpInFormat == IN_FORMAT_525 ? 0
					: 1, exMap);
		}
		return true;
	}

	/**
	 * Returns true only when the video test flag changed; the combined status is then recomputed.
	 */
	private boolean handleTest(final MTDensiteCommand message, final HashMap exMap) {
		if (test_val != message.message[0]) {
			test_val = message.message[0];
			exMap.put("vTest", new MTParameter(new Integer(test_val),
					1, true, 1));
			processTest(exMap);

			dispatchAlarm(logID_Test, test_val);
			return true;
		}

		return false;

	}

	/**
	 * Four audio test flags, one per byte; each change raises or clears that AES test alarm.
	 */
	private boolean handleAudioTest(final MTDensiteCommand message, final HashMap exMap) {

		for (int i = 0; i < 4; i++) {
			if (audTest[i] != message.message[i]) {
				audTest[i] = message.message[i];
				exMap.put(AUDIO_TEST_KEYS[i], new MTParameter(new Integer(
						audTest[i]), 1, true, 1));
				dispatchAlarm(log_Test[i], audTest[i]);
			}
		}
		processTest(exMap);
		return true;
	}

	/**
	 * Waits until both the video test and the audio tests have been received. Video test on gives
	 * 2 or 3, off gives 0 or 1, plus one when any audio test is on; for example test_val 1 and
	 * audTest {0,1,0,0} give 3.
	 */
	private void processTest(final HashMap exMap) {
		if (test_val == -1 || audTest[0] == -1) {
			return;
		}

		final boolean audio = (audTest[0] == 1 || audTest[1] == 1 || audTest[2] == 1 || audTest[3] == 1);
		int tmp;
		if (test_val == 1) {
			if (audio) {
				tmp = 3;
			} else {
				tmp = 2;
			}
		} else {
			if (audio) {
				tmp = 1;
			} else {
				tmp = 0;
			}
		}

		if (globalTest != tmp) {
			globalTest = tmp;
			exMap.put("avTestStatus", ServiceConstants.IntegerParams[globalTest]);

		}
	}

	private boolean handleFrameDelay(final MTDensiteCommand message, final HashMap exMap) {

		if (frameDelay_val != message.message[0]) {
			frameDelay_val = message.message[0];
			// Values above 2 are clamped to the last choice, for example raw 5 gives 2.
			if (frameDelay_val > 2) {
				frameDelay_val = 2;
			}
			exMap.put("vFrameDelayTiming", new MTParameter(new Integer(
					frameDelay_val), 1, true,
					1));
		}
		return true;

	}

	/**
	 * Reads a 16-bit big-endian two's-complement value; for example 0xFF,0xFE gives 0xFFFE, which
	 * becomes -2, and 0x03,0xE8 gives 1000.
	 */
	private int getVal(final byte msb, final byte lsb) {
		int tmp = (((msb & 0xff) << 8) | (lsb & 0xff));
		if ((tmp & 0x8000) != 0) {
			tmp = -((~tmp & 0xffff) + 1);
		}
		return tmp;
	}

	/**
	 * Sign-extends one byte, for example 0xF4 gives -12.
	 */
	private int getVal(final byte b) {
		int tmp = b & 0xff;
		if ((tmp & 0x80) != 0) {
			tmp = -((~tmp & 0xff) + 1);
		}
		return tmp;
	}

	/**
	 * Builds an updated copy of a stored info with its active flag and name changed and publishes
	 * it; nothing is published when the tool returns null.
	 */
	private void changeParamInfo(final HashMap exMap, final String key, final boolean isActive,
			final String name) {
		final MTParameter x = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key), isActive,
				name);
		if (x != null) {
			exMap.put(key, x);
		}
	}

	private boolean handleDemux(final MTDensiteCommand message, final HashMap exMap) {
		// Group indexes above 3 are reported as 0.
		int tmp = message.message[0] > 3 ? 0 : message.message[0];
		if (grp_deembed[0] != tmp) {
			grp_deembed[0] = tmp;
			exMap.put("aGrpToDeMux1", new MTParameter(new Integer(
					grp_deembed[0]), 1, true,
					1));
		}
		tmp = message.message[1] > 3 ? 0 : message.message[1];
		if (grp_deembed[1] != tmp) {
			grp_deembed[1] = tmp;
			exMap.put("aGrpToDeMux2", new MTParameter(new Integer(
					grp_deembed[1]), 1, true,
					1));
		}
		// Channel status depends on which group each channel half de-embeds, so it is recomputed
		// after every de-embed reply.
		processChannelStatus(exMap);
		return true;
	}

	private boolean handleAudioProc(final MTDensiteCommand message, final HashMap exMap) {
		// Byte 0 is the channel and is used directly as the array index.
		final int ch = message.message[0];
		// Audio Level Mute Phase Delay Delay Track
		audProcBytes[ch] = message.message;
		// The level byte is read unsigned, for example -40 becomes 216; the helpers return
		// Integer.MAX_VALUE when they have nothing to publish.
		int val = audLevelsParameters[ch].getParameterValue(message.message[1] < 0 ? message.message[1] + 256
				: message.message[1]);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_LVL_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}

		val = message.message[2] == 0 ? 0 : 1;
		if (audProc_mutes[ch] != val) {
			audProc_mutes[ch] = val;
			exMap.put(AUDIO_MUTE_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
			dispatchAlarm(ch_procMute[ch], val);
		}
		val = message.message[3] == 0 ? 0 : 1;
		if (audProc_inverts[ch] != val) {
			audProc_inverts[ch] = val;
			exMap.put(AUDIO_PHASE_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}
		// Coarse delay is the signed 16-bit value in bytes 4 and 5.
		val = audFixedDelayCoarseParameters[ch].getParameterValue(getVal(
				message.message[4], message.message[5]));
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_C_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}
		val = audFixedDelayFineParameters[ch].getParameterValue(message.message[6]);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUDIO_DLY_F_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}
		// Byte 7 is one lock for the channel pair, so it is copied into the partner's image; a
		// later write for either channel then sends the same lock value.
		if (ch % 2 == 0) {
			if (audProcBytes[ch + 1] != null) {
				audProcBytes[ch + 1][7] = message.message[7];
			}
		} else {
			audProcBytes[ch - 1][7] = message.message[7];
		}
		val = audProcBytes[ch][7] == 0 ? 0 : 1;
		// The lock is published per pair, for example channel 5 updates pair 2.
		if (audProc_locks[ch / 2] != val) {
			audProc_locks[ch / 2] = val;
			exMap.put(AUDIO_LOCK_KEYS[ch / 2], new MTParameter(
					new Integer(val), 1, true,
					1));
		}
		return true;
	}

	private boolean handleMux(final MTDensiteCommand message, final HashMap exMap) {
		// Embed values 0..4, where 0 is the first choice; anything above 4 becomes 0.
		int tmp = message.message[0] > 4 ? 0 : message.message[0];
		if (grp_embed[0] != tmp) {
			grp_embed[0] = tmp;
			exMap.put("aGrpToMux1", new MTParameter(new Integer(
					grp_embed[0]), 1, true,
					1));
		}
		tmp = message.message[1] > 4 ? 0 : message.message[1];
		if (grp_embed[1] != tmp) {
			grp_embed[1] = tmp;
			exMap.put("aGrpToMux2", new MTParameter(new Integer(
					grp_embed[1]), 1, true,
					1));
		}
		return true;

	}

	private boolean handleNoSignalThreshold(final MTDensiteCommand message, final HashMap exMap) {
		// Kept whole so each of the two fields can be written back with the other unchanged.
		noSignalByte = message.message;
		int val = message.message[0];
		if (nsTh_v != val) {
			nsTh_v = val;
			exMap.put("aNoSignalThreshold", ServiceConstants.IntegerParams[nsTh_v]);

		}
		// The delay byte is read unsigned; the published value is one less than the helper's
		// value, and setParameterValue adds the one back when writing.
		val = noSignalDelayParameter.getParameterValue(message.message[1] < 0 ? message.message[1] + 256
				: message.message[1]);
		if (val != Integer.MAX_VALUE) {
			exMap.put("aNSAlarmDelay", new MTParameter(new Integer(val - 1),
					1, true, 1));
		}
		return true;
	}

	/**
	 * Bit i of byte 0 is audio group i+1; for example 0x05 marks groups 1 and 3 present. The group
	 * alarm is raised (1) when a group is absent.
	 */
	private boolean handleAudioPresence(final MTDensiteCommand message, final HashMap exMap) {
		final String[] GRPS = new String[] { "aDetectGrp1", "aDetectGrp2", "aDetectGrp3",
				"aDetectGrp4" };

		final OverallStatusSupportedAlarm[] grpsLog = new OverallStatusSupportedAlarm[] {
				logID_NoAudGrp1,
				logID_NoAudGrp2,
				logID_NoAudGrp3,
				logID_NoAudGrp4 };

		for (int i = 0; i < 4; i++) {
			final int tmp = (message.message[0] & (1 << i)) == 0 ? 0 : 1;
			if (aes_presence[i] != tmp) {
				aes_presence[i] = tmp;
				exMap.put(GRPS[i], new MTParameter(new Integer(
						aes_presence[i]), 1, true,
						1));
				dispatchAlarm(grpsLog[i], aes_presence[i] == 0 ? 1 : 0);
			}
		}
		processChannelStatus(exMap);
		return true;
	}

	/**
	 * Enables only the controls the mode uses: mode 0 none, mode 1 source A and mute, mode 2 both
	 * selectors, mute and level sum but no levels, modes 3 and 4 everything except level sum.
	 */
	private void updateMixDependents(final int ch, final HashMap exMap) {
		switch (mix_mode[ch]) {
			case 0: {
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 1: {
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
			case 2: {
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], false, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], true, null);
				break;
			}
			case 3:
			case 4: {
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_A_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LVL_SRC_B_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_MUTE_MIX_KEYS_I[ch], true, null);
				changeParamInfo(exMap, AUD_LEVEL_SUM_KEYS_I[ch], false, null);
				break;
			}
		}
	}

	/**
	 * Channels outside 0..7 are ignored; otherwise the whole reply becomes the channel's write
	 * image.
	 */
	private boolean handleMixer(final MTDensiteCommand message, final HashMap exMap) {
		showMessage("1150", message.message);
		final int ch = message.message[0];
		if (ch < 0 || ch > 7) {
			return false;
		}

		int val;
		// data for write
		audMixBytes[ch] = message.message;

		// mode
		if (serviceVersion >= 300) {
			val = message.message[1] > 4 ? 0 : message.message[1];
		} else {
			val = message.message[1] > 3 ? 0 : message.message[1];
		}
		if (mix_mode[ch] != val) {

			mix_mode[ch] = val;
			exMap.put(AUD_OP_MODE_KEYS[ch], new MTParameter(new Integer(
					mix_mode[ch]), 1, true,
					1));

			updateMixDependents(ch, exMap);

			// Mode 4 on an odd channel makes it lead its pair: the even partner's mode control is
			// disabled, the pair's swap control is enabled, and the partner is forced to mode 3 if
			// needed. Example: channel 3 enters mode 4 while channel 2 is in mode 1, so byte 1 of
			// channel 2's image becomes 3 and a write is sent for channel 2.
			if (serviceVersion >= 300 && ch % 2 == 1) {

				changeParamInfo(exMap, AUD_OP_MODE_KEYS_I[ch - 1], val != 4, null);
				changeParamInfo(exMap, IC_StringKeys.MIXER_SWAP_KEYS_INFO[ch / 2], val == 4, null);
				if (val == 4 && mix_mode[ch - 1] != 3) {
					audMixBytes[ch - 1][1] = 3;
					sendMixCommand(ch - 1, AUD_OP_MODE_KEYS[ch - 1]);
				}
			}
		}

		// abus a
		val = message.message[2] > 2 ? 0 : message.message[2];
		if (mix_aBus[ch] != val) {
			mix_aBus[ch] = val;
			checkChannelSelections(val, AUD_CH_SEL_SRC_A_KEYS_I[ch], exMap);
			checkAbusSelection_A(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(
					mix_aBus[ch]), 1, true, 1));
		}

		// The channel byte is checked against the current bus through an overridable hook; here
		// values above 7 become 0.
		val = checkChannelVal(mix_aBus[ch], message.message[3]);
		if (mix_aCh[ch] != val) {
			mix_aCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_A_KEYS[ch], new MTParameter(new Integer(
					mix_aCh[ch]), 1, true, 1));
		}

		// alevel
		val = mix_aLevelParameters[ch].getParameterValue(getVal(message.message[4]) + 96);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_A_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}
		// abus b
		val = message.message[5] > 2 ? 0 : message.message[5];
		if (mix_bBus[ch] != val) {
			mix_bBus[ch] = val;
			checkChannelSelections(val, AUD_CH_SEL_SRC_B_KEYS_I[ch], exMap);
			checkAbusSelection_B(ch, exMap);
			exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(
					mix_bBus[ch]), 1, true,
					1));
		}
		val = checkChannelVal(mix_bBus[ch], message.message[6]);
		if (mix_bCh[ch] != val) {
			mix_bCh[ch] = val;
			exMap.put(AUD_CH_SEL_SRC_B_KEYS[ch], new MTParameter(new Integer(
					mix_bCh[ch]), 1, true, 1));
		}
		// blevel
		val = mix_bLevelParameters[ch].getParameterValue(getVal(message.message[7]) + 96);
		if (val != Integer.MAX_VALUE) {
			exMap.put(AUD_LVL_SRC_B_KEYS[ch], new MTParameter(new Integer(val),
					1, true, 1));
		}
		// mute
		val = message.message[8] > 1 ? 0 : message.message[8];
		if (mix_mute[ch] != val) {
			mix_mute[ch] = val;
			exMap.put(AUD_MUTE_MIX_KEYS[ch], new MTParameter(new Integer(
					mix_mute[ch]), 1, true, 1));
			dispatchAlarm(logID_MixerMute[ch], val);
		}
		// level sum
		val = message.message[9] > 2 ? 0 : message.message[9];
		if (mix_mixLvl[ch] != val) {
			mix_mixLvl[ch] = val;
			exMap.put(AUD_LEVEL_SUM_KEYS[ch], new MTParameter(new Integer(
					mix_mixLvl[ch]), 1, true,
					1));
		}
		return true;
	}

	/**
	 * Only the first flag is published as vHANC; the second is cached so setVanc can send both
	 * bytes.
	 */
	private boolean handleVanc(final MTDensiteCommand message, final HashMap exMap) {

		int tmp = message.message[0] > 1 ? 0 : message.message[0];
		if (vanc[0] != tmp) {
			vanc[0] = tmp;
			exMap.put("vHANC", new MTParameter(new Integer(vanc[0]),
					1, true, 1));
		}
		tmp = message.message[1] > 1 ? 0 : message.message[1];
		if (vanc[1] != tmp) {
			vanc[1] = tmp;
		}
		return true;
	}

	private boolean handleTrackingDelay(final MTDensiteCommand message, final HashMap exMap) {
		final int tmp = message.message[0] > 1 ? 0 : message.message[0];
		if (trackingDelay != tmp) {
			trackingDelay = tmp;
			exMap.put("aTrackDelayAES1", new MTParameter(new Integer(
					trackingDelay), 1, true, 1));
			return true;
		}
		return false;
	}

	/**
	 * Only stores the raw silence bits; processChannelStatus derives and publishes the channel
	 * state from them.
	 */
	private boolean handleNoSignalStatus(final MTDensiteCommand message, final HashMap exMap) {

		for (int i = 0; i < 8; i++) {
			final int tmp = (message.message[0] & (1 << i)) == 0 ? 0 : 1;
			if (nsdStatus[i] != tmp) {
				nsdStatus[i] = tmp;
			}
		}
		processChannelStatus(exMap);
		return true;
	}

	/**
	 * The raw bit is put under the status key first; setOverload then puts the derived state under
	 * the same key, and that later put replaces it whenever the derived state changed.
	 */
	private boolean handleOverloadStatus(final MTDensiteCommand message, final HashMap exMap) {
		for (int i = 0; i < 8; i++) {
			final int tmp = (message.message[0] & (1 << i)) == 0 ? 0 : 1;
			if (ovStatus[i] != tmp) {
				ovStatus[i] = tmp;
				exMap.put(OVRLOAD_PROC[i], ServiceConstants.IntegerParams[tmp]);
			}
		}
		processOverloadStatus(exMap);
		return true;
	}

	private void processOverloadStatus(final HashMap exMap) {
		// Needs de-embed, overload and presence data first. If the group de-embedded to a half is
		// absent, its four channels get state 0; otherwise each gets 1 for no overload and 2 for
		// overload. Example: grp_deembed[0] = 2 and aes_presence[2] = 0 put channels 0..3 in state
		// 0.
		if (grp_deembed[0] == -1 || ovStatus[0] == -1 || aes_presence[0] == -1) {
			return;
		}

		if (aes_presence[grp_deembed[0]] == 0) {
			for (int i = 0; i < 4; i++) {
				setOverload(i, 0, exMap);
			}
		} else {
			for (int i = 0; i < 4; i++) {
				if (ovStatus[i] == 0) {
					setOverload(i, 1, exMap);
				} else {
					setOverload(i, 2, exMap);
				}
			}
		}

		if (aes_presence[grp_deembed[1]] == 0) {
			for (int i = 4; i < 8; i++) {
				setOverload(i, 0, exMap);
			}
		} else {
			for (int i = 4; i < 8; i++) {
				if (ovStatus[i] == 0) {
					setOverload(i, 1, exMap);
				} else {
					setOverload(i, 2, exMap);
				}
			}
		}
	}

	/**
	 * Absent and OK both map to alarm value 0 and overload to 1; the alarm is sent only when that
	 * value changes, so moving between absent and OK republishes the status without a new alarm.
	 */
	private void setOverload(final int ch, final int value, final HashMap exMap) {
		if (ovStatus2[ch] != value) {
			ovStatus2[ch] = value;
			exMap.put(OVRLOAD_PROC[ch], ServiceConstants.IntegerParams[value]);
			boolean doIt = false;
			if (ovStatus2[ch] == 0) {
				if (ovStatusLog[ch] != 0) {
					doIt = true;
					ovStatusLog[ch] = 0;
				}
			} else if (ovStatus2[ch] == 1) {
				if (ovStatusLog[ch] != 0) {
					doIt = true;
					ovStatusLog[ch] = 0;
				}
			} else if (ovStatus2[ch] == 2) {
				if (ovStatusLog[ch] != 1) {
					doIt = true;
					ovStatusLog[ch] = 1;
				}
			}

			if (doIt) {
				dispatchAlarm(logID_ChOV[ch], ovStatusLog[ch]);
			}
		}
	}

	/**
	 * The value is used directly as the choice index.
	 */
	private boolean handleWordLength(final MTDensiteCommand message, final HashMap exMap) {
		final int tmp = message.message[0] == 0 ? 0 : message.message[0];
		if (wordLen_v != tmp) {
			wordLen_v = tmp;
			exMap.put("aWordLenOut1L", ServiceConstants.IntegerParams[wordLen_v]);
			return true;
		}
		return false;
	}

	/**
	 * Bit i is the swap flag for channel pair i.
	 */
	private boolean handleMixerSwap(final byte[] msg, final HashMap exMap) {
		mixSwapByte = msg[0];

		for (int i = 0; i < mixSwap.length; i++) {
			final int v = (msg[0] & (1 << i)) == 0 ? 0 : 1;
			if (mixSwap[i] != v) {
				mixSwap[i] = v;
				exMap.put(IC_StringKeys.MIXER_SWAP_KEYS[i], ServiceConstants.IntegerParams[v]);
			}
		}
		return true;

	}

	/**
	 * Only String keys are handled. Audio processing keys are looked up first, then fixed keys,
	 * then mixer keys, dProfile and the swap keys. Most branches cast val to Integer, dScopeKey
	 * expects a String and dProfile an MTProfileData.
	 */
	protected void setParam(final Object paramID, final String type, final Object val) {
		if (paramID == null || !(paramID instanceof String)) {
			return;
		}
		final String key = (String) paramID;
		int[] audParam;
		audParam = findInAudProc(key);

		if (audParam != null) {
			setAudioProcParam(key, audParam, type, ((Integer) val).intValue());
			return;
		}

		if (key.equals("vTest")) {
			setTest(type, val);
		} else if (key.equalsIgnoreCase("dScopeKey")) {
			setOptionKey(0x00, val, type, key);
		} else if (key.equalsIgnoreCase("dScopeCancel")) {
			cancelKey(0x00, val, type, key);
		} else if (key.equals("vFrameDelayTiming")) {
			setFrameDelay(type, val);
		} else if (key.equalsIgnoreCase("dLoadFactory")) {
			loadFactory(val, type, key);
		} else if (key.equalsIgnoreCase("dUserMode")) {
			setUserMode(type, val);

		} else if (key.equalsIgnoreCase("dLoadConfig")) {
			loadConfig(val, type, key);
		} else if (key.equalsIgnoreCase("dSaveConfig")) {
			saveConfig(val, type, key);
		} else if (key.equals("vLineGrabberEnable")) {
			lgth.setEnableGrabber(val, type, key);
		} else if (key.equals("vLineGrabberLine")) {
			lgth.setLineGrabber(val, type, key);
		} else if (key.equals("vLineGrabberRate")) {
			lgth.setRateGrabber(val, type, key);
		} else if (key.equalsIgnoreCase("vThumb_M")) {
			lgth.setThmbnailCommand(0, val, type, key);
		} else if (key.equalsIgnoreCase("vThumb_F")) {
			lgth.setThmbnailCommand(1, val, type, key);
		} else if (key.equalsIgnoreCase("vThumb_Q")) {
			lgth.setThmbnailCommand(2, val, type, key);
		} else if (key.equalsIgnoreCase("vThumb_R")) {
			lgth.setThmbnailCommand(3, val, type, key);
		} else if (key.equals("aGrpToDeMux1")) {
			setDemux(0, type, val);
		} else if (key.equals("aGrpToDeMux2")) {
			setDemux(1, type, val);
		} else if (key.equals("aGrpToMux1")) {
			setMux(0, type, val);
		} else if (key.equals("aGrpToMux2")) {
			setMux(1, type, val);
		} else if (key.equals("aNoSignalThreshold")) {
			setNSTh(type, ((Integer) val).intValue());
		} else if (key.equals("aNSAlarmDelay")) {
			noSignalDelayParameter.setParameterValue(type, ((Integer) val).intValue());

		} else if (key.equals(AUDIO_TEST_KEYS[0])) {
			setAudTest(0, type, val);
		} else if (key.equals(AUDIO_TEST_KEYS[1])) {
			setAudTest(1, type, val);
		} else if (key.equals(AUDIO_TEST_KEYS[2])) {
			setAudTest(2, type, val);
		} else if (key.equals(AUDIO_TEST_KEYS[3])) {
			setAudTest(3, type, val);
		} else if (key.equals("vHANC")) {
			setVanc(0, type, val);
		} else if (key.equals("aTrackDelayAES1")) {
			setTrackingDelay(type, val);
		} else if (key.equalsIgnoreCase("dTakeStreamCtrl")) {
			setControlSlot(val, type, key);
		} else if (key.equals("aMeter_E_1")) {
			setMeterEnable(0, key, val);
		} else if (key.equals("aMeter_E_2")) {
			setMeterEnable(1, key, val);
		} else if (key.equals("aMeter_E_3")) {
			setMeterEnable(2, key, val);
		} else if (key.equals("aMeter_E_4")) {
			setMeterEnable(3, key, val);
		} else if (key.equals("aMeter_freq")) {
			setMeterFreq(val, type, key);
		} else if (key.equals("aWordLenOut1L")) {
			setWL(type, val);
		} else if (key.equals("dCardSystemConfig")) {
			setCardConfig(type, ((Integer) val).intValue());
		} else {
			int[] mixParam;
			mixParam = findMixParam(key);

			if (mixParam != null) {
				setMixParam(key, mixParam, type, ((Integer) val).intValue());
				return;
			}
			if (key.equals("dProfile")) {
				setProfileData((MTProfileData) val);
			} else {
				for (int i = 0; i < 4; i++) {
					if (key.equals(IC_StringKeys.MIXER_SWAP_KEYS[i])) {
						setMixerSwap(i, type, ((Integer) val).intValue());
						return;
					}
				}
			}

		}
	}

	/**
	 * getNewIntVal turns the request type and value into the new value, or Integer.MAX_VALUE which
	 * the setters here treat as nothing to send; the result is combined with the last received
	 * swap byte at position ch.
	 */
	private void setMixerSwap(final int ch, final String type, final int val) {
		final int v = DensiteByteParser.getNewIntVal(type, val, mixSwap[ch], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x55;
		msg[2] = DensiteByteParser.insertBitInByte(mixSwapByte, v, ch);
		setCommand(0x1255, msg, IC_StringKeys.MIXER_SWAP_KEYS[ch], false);

	}

	/**
	 * The delay byte is copied from noSignalByte so that only the threshold changes.
	 */
	private void setNSTh(final String type, final int val) {
		final int v = DensiteByteParser.getNewIntVal(type, val, nsTh_v, 0, 4);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x4B;
		msg[2] = (byte) v;
		msg[3] = noSignalByte[1];
		setCommand(0x114B, msg, "aNoSignalThreshold", false);
	}

	private void setWL(final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), wordLen_v, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x8C;
		msg[2] = (byte) v;
		setCommand(0x118C, msg, "aWordLenOut1L", false);

	}

	/**
	 * Sent without range checks under opcode 0xFFFF, with both header bytes -1.
	 */
	private void setControlSlot(final Object val, final String type, final String key) {
		final int v = ((Integer) val).intValue();
		final byte[] msg = new byte[3];
		msg[0] = -1;
		msg[1] = -1;
		msg[2] = (byte) v;
		setCommand(0xFFFF, msg, key, false);
	}

	private void setTrackingDelay(final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), trackingDelay, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x82;
		msg[2] = (byte) v;
		setCommand(0x1182, msg, "aTrackDelayAES1", false);

	}

	/**
	 * Both flags are always written; the one not selected by idx is resent from the cache.
	 */
	private void setVanc(final int idx, final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vanc[idx], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x54;
		msg[2] = (byte) (idx == 0 ? v : vanc[0]);
		msg[3] = (byte) (idx == 1 ? v : vanc[1]);
		setCommand(0x1154, msg, "vHANC", false);
	}

	/**
	 * audParam holds {field kind, channel} from findMixParam; each kind edits one byte of the
	 * channel's mixer image and resends the whole image. Level kinds 3 and 6 go through the
	 * helpers, which call back setParameterValue.
	 */
	private void setMixParam(final String key, final int[] audParam, final String type, final int val) {

		int v = 0;
		switch (audParam[0]) {
			case 0: {
				// mode
				v = DensiteByteParser.getNewIntVal(
						type,
						val,
						mix_mode[audParam[1]],
						0,
						serviceVersion >= 300 ? 4 : 3);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][1] = (byte) v;
				sendMixCommand(audParam[1], key);
				break;
			}
			case 1: {
				v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]], 0, 2);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][2] = (byte) v;
				// When the bus goes to 0 and the channel is above 7, the channel is pulled down by
				// 8, for example channel 10 becomes 2.
				if (v == 0 && mix_aCh[audParam[1]] > 7) {
					audMixBytes[audParam[1]][3] = (byte) (mix_aCh[audParam[1]] - 8);
				}
				sendMixCommand(audParam[1], key);
				break;
			}
			case 2: {
				// The upper bound comes from getMaxChannelMixer for the current bus, which
				// subclasses can widen.
				v = DensiteByteParser.getNewIntVal(
						type,
						val,
						mix_aCh[audParam[1]],
						0,
						getMaxChannelMixer(mix_aBus[audParam[1]]));
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][3] = (byte) v;
				sendMixCommand(audParam[1], key);
				break;
			}
			case 3: {
				mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
			}
			case 4: {
				v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]], 0, 2);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][5] = (byte) v;
				if (v == 0 && mix_bCh[audParam[1]] > 7) {
					audMixBytes[audParam[1]][6] = (byte) (mix_bCh[audParam[1]] - 8);
				}
				sendMixCommand(audParam[1], key);
				break;
			}
			case 5: {
				v = DensiteByteParser.getNewIntVal(
						type,
						val,
						mix_bCh[audParam[1]],
						0,
						getMaxChannelMixer(mix_bBus[audParam[1]]));
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][6] = (byte) v;
				sendMixCommand(audParam[1], key);
				break;
			}
			case 6: {
				mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
				break;
			}
			case 7: {
				v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]], 0, 1);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][8] = (byte) v;
				sendMixCommand(audParam[1], key);
				break;
			}
			case 8: {
				v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]], 0, 2);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audMixBytes[audParam[1]][9] = (byte) v;
				sendMixCommand(audParam[1], key);
				break;
			}
		}
	}

	/**
	 * Writes opcode, channel and the nine bytes [1..9] of the image; before any reply for the
	 * channel the image is all zeros except the field just set.
	 */
	private void sendMixCommand(final int ch, final String key) {
		final byte[] msg = new byte[12];
		msg[0] = 0x11;
		msg[1] = 0x51;
		msg[2] = (byte) ch;
		for (int i = 0; i < 9; i++) {
			msg[3 + i] = audMixBytes[ch][1 + i];

		}
		setCommand(0x1151, msg, key, false);

	}

	/**
	 * Returns {kind, channel}, with kinds 0..8 in the same order as the cases of setMixParam, or
	 * null when the key is not a mixer key.
	 */
	private int[] findMixParam(final String key) {
		for (int i = 0; i < AUD_OP_MODE_KEYS.length; i++) {
			if (key.equals(AUD_OP_MODE_KEYS[i])) {
				return new int[] { 0, i };
			}
		}

		// abus A
		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i])) {
				return new int[] { 1, i };
			}
		}

		// ch select A
		for (int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i])) {
				return new int[] { 2, i };
			}
		}
		// level A
		for (int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_A_KEYS[i])) {
				return new int[] { 3, i };
			}
		}
		// abus B
		for (int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i])) {
				return new int[] { 4, i };
			}
		}

		// ch select B
		for (int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i])) {
				return new int[] { 5, i };
			}
		}
		// level B
		for (int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_B_KEYS[i])) {
				return new int[] { 6, i };
			}
		}
		// mute
		for (int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++) {
			if (key.equals(AUD_MUTE_MIX_KEYS[i])) {
				return new int[] { 7, i };
			}
		}
		// level sum
		for (int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++) {
			if (key.equals(AUD_LEVEL_SUM_KEYS[i])) {
				return new int[] { 8, i };
			}
		}
		return null;
	}

	/**
	 * All four test flags are written; only the one at idx takes the new value.
	 */
	private void setAudTest(final int idx, final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), audTest[idx], 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[6];
		msg[0] = 0x11;
		msg[1] = 0x4E;
		msg[2] = (byte) (idx == 0 ? v : audTest[0]);
		msg[3] = (byte) (idx == 1 ? v : audTest[1]);
		msg[4] = (byte) (idx == 2 ? v : audTest[2]);
		msg[5] = (byte) (idx == 3 ? v : audTest[3]);
		setCommand(0x114E, msg, AUDIO_TEST_KEYS[idx], false);
	}

	/**
	 * Keeps the two embed selectors off the same group, while 0 stays allowed for both. On a
	 * collision a SET is refused (-1), and inc or dec asks getNewIntVal again with the colliding
	 * value as the current one, or refuses at the end of the range. Integer.MAX_VALUE differs from
	 * any group value, so it falls through and setMux drops it.
	 */
	private int getMuxVal(final String type, final int newVal, final int myVal, final int otherVal) {
		final int v = DensiteByteParser.getNewIntVal(type, newVal, myVal, 0, 4);

		if (v == 0) {
			return v;
		}
		if (v != otherVal) {
			return v;
		}

		if (type.equals("SET")) {
			return -1;
		}
		if (type.equalsIgnoreCase("inc")) {
			if (v < 4) {
				return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
			}
			return -1;
		}

		if (type.equalsIgnoreCase("dec")) {
			if (v > 0) {
				return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
			}
			return -1;
		}

		return v;
	}

	private void setMux(final int idx, final String type, final Object val) {
		int v;
		if (idx == 0) {
			v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[0], grp_embed[1]);
		} else {
			v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[1], grp_embed[0]);
		}

		if (v == -1 || v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x45;
		msg[2] = (byte) (idx == 0 ? v : grp_embed[0]);
		msg[3] = (byte) (idx == 1 ? v : grp_embed[1]);
		setCommand(0x1145, msg, idx == 0 ? "aGrpToMux1" : "aGrpToMux2", false);
	}

	/**
	 * Returns {kind, index}, with kinds 0..5 matching setAudioProcParam; the lock kind's index is
	 * a pair, not a channel.
	 */
	private int[] findInAudProc(final String key) {
		for (int i = 0; i < AUDIO_LVL_KEYS.length; i++) {
			if (key.equals(AUDIO_LVL_KEYS[i])) {
				return new int[] { 0, i };
			}

		}
		for (int i = 0; i < AUDIO_MUTE_KEYS.length; i++) {
			if (key.equals(AUDIO_MUTE_KEYS[i])) {
				return new int[] { 1, i };
			}

		}
		for (int i = 0; i < AUDIO_PHASE_KEYS.length; i++) {
			if (key.equals(AUDIO_PHASE_KEYS[i])) {
				return new int[] { 2, i };
			}

		}
		for (int i = 0; i < AUDIO_DLY_C_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_C_KEYS[i])) {
				return new int[] { 3, i };
			}

		}
		for (int i = 0; i < AUDIO_DLY_F_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_F_KEYS[i])) {
				return new int[] { 4, i };
			}

		}
		for (int i = 0; i < AUDIO_LOCK_KEYS.length; i++) {
			if (key.equals(AUDIO_LOCK_KEYS[i])) {
				return new int[] { 5, i };
			}

		}

		return null;

	}

	/**
	 * Levels and delays go through their helpers; mute, invert and lock edit one byte of the
	 * processing image and resend it.
	 */
	private void setAudioProcParam(final String key, final int[] audParam, final String type, final int val) {

		int v = 0;
		// Audio Level Mute Phase Delay Delay Track

		switch (audParam[0]) {
			case 0: {
				audLevelsParameters[audParam[1]].setParameterValue(type, val);
				break;
			}
			case 1: {
				v = DensiteByteParser.getNewIntVal(type, val, audProc_mutes[audParam[1]], 0, 1);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audProcBytes[audParam[1]][2] = (byte) v;
				sendAudProcCommand(audParam[1], key);
				break;
			}
			case 2: {
				v = DensiteByteParser.getNewIntVal(type, val, audProc_inverts[audParam[1]], 0, 1);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				audProcBytes[audParam[1]][3] = (byte) v;
				sendAudProcCommand(audParam[1], key);
				break;
			}
			case 3: {
				audFixedDelayCoarseParameters[audParam[1]].setParameterValue(type, val);
				break;
			}
			case 4: {
				audFixedDelayFineParameters[audParam[1]].setParameterValue(type, val);
				break;
			}
			case 5: {
				v = DensiteByteParser.getNewIntVal(type, val, audProc_locks[audParam[1]], 0, 1);
				if (v == Integer.MAX_VALUE) {
					return;
				}
				// A pair lock is written through the even channel of the pair, for example pair 2
				// writes channel 4's image.
				audProcBytes[(audParam[1]) * 2][7] = (byte) v;
				sendAudProcCommand((audParam[1]) * 2, key);
				break;
			}
		}
	}

	private void setDemux(final int idx, final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), grp_deembed[idx], 0, 3);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[4];
		msg[0] = 0x11;
		msg[1] = 0x48;
		msg[2] = (byte) (idx == 0 ? v : grp_deembed[0]);
		msg[3] = (byte) (idx == 1 ? v : grp_deembed[1]);
		setCommand(0x1148, msg, idx == 0 ? "aGrpToDeMux1" : "aGrpToDeMux2", false);
	}

	/**
	 * Splits a value into big-endian bytes, for example 1000 gives 0x03,0xE8.
	 */
	private void setBytes(final int val, final byte[] b) {
		b[0] = (byte) ((val >> 8) & 0x00FF);
		b[1] = (byte) ((val) & 0x00FF);
	}

	private void setTest(final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), test_val, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = 0x20;
		msg[2] = (byte) v;
		setCommand(0x1120, msg, "vTest", false);

	}

	/**
	 * Expects exactly eight hex digits and sends them as four bytes; Integer.decode throws
	 * NumberFormatException on other characters.
	 */
	private void setOptionKey(final int option, final Object val, final String type, final String key) {
		final String v = (String) val;
		if (v.length() != 8) {
			return;
		}

		final byte[] msg = new byte[7];
		msg[0] = 0x01;
		msg[1] = 0x08;
		msg[2] = (byte) option;
		for (int i = 0; i < 4; i++) {
			msg[3 + i] = ((byte) Integer.decode(
					"0x" + v.substring(i * 2, (i * 2 + 2))).intValue());
		}
		setCommand(0x0108, msg, key, false);

	}

	/**
	 * Sends the same option command with an all-zero key.
	 */
	private void cancelKey(final int option, final Object val, final String type, final String key) {
		final byte[] msg = new byte[7];
		msg[0] = 0x01;
		msg[1] = 0x08;
		msg[2] = (byte) option;
		msg[3] = 0;
		msg[4] = 0;
		msg[5] = 0;
		msg[6] = 0;
		setCommand(0x0108, msg, key, false);

	}

	private void setFrameDelay(final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frameDelay_val, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		final byte[] msg = new byte[7];
		msg[0] = 0x11;
		msg[1] = 0x1A;
		msg[2] = (byte) v;
		msg[3] = 0;
		msg[4] = 0;
		msg[5] = 0;
		msg[6] = 0;
		setCommand(0x111A, msg, "vFrameDelayTiming", false);

	}

	/**
	 * Writes opcode, channel and image bytes [1..7] for one channel.
	 */
	private void sendAudProcCommand(final int ch, final String key) {

		// send update
		final byte[] msg = new byte[11];
		msg[0] = 0x11;
		msg[1] = 0x42;
		msg[2] = (byte) ch;
		for (int i = 0; i < 7; i++) {
			msg[3 + i] = audProcBytes[ch][1 + i];
		}
		setCommand(0x1142, msg, key, false);
	}

	/**
	 * Callback from the helpers when a new value must be written. The source is matched by
	 * identity against each helper array in turn; the first match edits the matching byte of the
	 * channel's image and sends it.
	 */
	public void setParameterValue(final GenericControlParameterClass source, final int val) {

		if (source != noSignalDelayParameter) {
			int idx = -1;
			for (int i = 0; i < audLevelsParameters.length; i++) {
				if (audLevelsParameters[i] == source) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				audProcBytes[idx][1] = (byte) val;
				sendAudProcCommand(idx, AUDIO_LVL_KEYS[idx]);
				return;
			}

			for (int i = 0; i < audFixedDelayCoarseParameters.length; i++) {
				if (audFixedDelayCoarseParameters[i] == source) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				final byte[] x = new byte[2];
				setBytes(val, x);
				audProcBytes[idx][4] = x[0];
				audProcBytes[idx][5] = x[1];
				sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
				return;
			}

			for (int i = 0; i < audFixedDelayFineParameters.length; i++) {
				if (audFixedDelayFineParameters[i] == source) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				audProcBytes[idx][6] = (byte) val;
				sendAudProcCommand(idx, AUDIO_DLY_F_KEYS[idx]);
				return;
			}
			// Mixer Levels
			// level a
			for (int i = 0; i < mix_aLevelParameters.length; i++) {
				if (mix_aLevelParameters[i] == source) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				// Stored as a signed offset, the inverse of handleMixer: value 90 becomes -6.
				audMixBytes[idx][4] = (byte) (val - 96);
				sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
				return;
			}
			// level b
			for (int i = 0; i < mix_bLevelParameters.length; i++) {
				if (mix_bLevelParameters[i] == source) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				audMixBytes[idx][7] = (byte) (val - 96);
				sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);
				return;
			}
		} else {
			final byte[] msg = new byte[4];
			msg[0] = 0x11;
			msg[1] = 0x4B;
			msg[2] = noSignalByte[0];
			// Adds back the one that handleNoSignalThreshold subtracted, and resends the cached
			// threshold byte.
			msg[3] = (byte) (val + 1);
			setCommand(0x114B, msg, "aNSAlarmDelay", false);
			return;
		}
	}

	/**
	 * Only SET or INC with value 0 or 1 triggers a load of the user preset in userMode. The state
	 * first shows 1, the command is sent, and waitAndSendNo later shows 0.
	 */
	private void loadConfig(final Object val, final String type, final String key) {
		final int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			// DEBOUNNCE
			final long t = System.currentTimeMillis();
			// Load, save and factory share lastLoadTime, so any two of them within one second
			// count as one.
			if ((t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			isLoaded = true;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			final byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte) userMode;
			setCommand(0x1133, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}

	/**
	 * Same flow as loadConfig, but stores the current settings into the user preset slot.
	 */
	private void saveConfig(final Object val, final String type, final String key) {
		final int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			// DEBOUNNCE
			final long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			isLoaded = true;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			final byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte) userMode;
			setCommand(0x1134, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}

	/**
	 * Only updates the cached slot and the published value; nothing is sent until a load or save.
	 */
	protected void setUserMode(final String type, final Object val) {
		final int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		userMode = v;

		synchronized (ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1,
					true, 2));
		}
		notifyProxy();
	}

	/**
	 * Same debounced flow as loadConfig, sending the factory reset command 0x1C.
	 */
	private void loadFactory(final Object val, final String type, final String key) {
		final int v = ((Integer) val).intValue();

		if (v < 0 || v > 1) {
			return;
		}

		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			// DEBOUNNCE
			final long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			isLoaded = true;

			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			final byte[] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 28;
			setCommand(0x1C, msg, key, false);
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

	/**
	 * Ignores its argument and wraps isLoaded as 1 or 0.
	 */
	private Object getLoad_V(final Object item) {
		Integer val = null;

		if (isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Waits up to one second, then publishes 0 for the key so the button returns to idle.
	 */
	private void waitAndSendNo(final String key) {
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
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears the state table, then replays saved meter, thumbnail and line-grabber settings to the
	 * card. prossPostInitInProgress blocks saveData while the replay runs. The last steps mark the
	 * grabber ready, announce the MSB source and start the alarm handler.
	 */
	protected void processPostInit() {
		super.processPostInit();
		synchronized (ServiceStateTable) {
			ServiceStateTable.clear();
			super.notifyProxy();
		}

		final HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if (savedData != null) {
			prossPostInitInProgress = true;
			final Iterator it = savedData.keySet().iterator();
			while (it.hasNext()) {
				final String k = (String) it.next();
				final Integer val = (Integer) savedData.get(k);
				// The meter key stores the enable nibble; its rate is read from the companion key.
				if (k.equals("aMeter_E")) {
					final int meterEn = val.intValue();
					if (meterEn != 0) { // not all the meters are OFF
						final int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
						activateMeter(meterEn, meterFr);
					}
				} else if (k.equals("vThumb_M")) {
					final int thumbEn = val.intValue();
					if (thumbEn != 0) { // not all the thumbnail  are OFF
						final int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
						final int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
						final int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
						activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R);
					}
				} else if (k.equals(LINE_GRABBER_BYTE1)) {
					final int lineb1 = val.intValue();
					final int lineb0 = ((Integer) savedData.get(LINE_GRABBER_BYTE0)).intValue();
					// activate the line grabber only if b0 or b1 is not 0
					if (lineb1 != 0 || lineb0 != 0) {
						final int lineb2 = ((Integer) savedData.get(LINE_GRABBER_BYTE2)).intValue();
						activateLine(lineb0, lineb1, lineb2);
					}
				}
			}
			prossPostInitInProgress = false;
		}
		lgth.setAllDataReady();
		processDataToMSB();
		processMSBStatus();
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Rate index 0..2 is turned into the card byte by getSetFreq; other indexes are ignored.
	 */
	private void activateMeter(final int meterEn, final int meterFr) {
		if (meterFr < 0 || meterFr > 2) {
			return;
		}

		final int softVal = getSetFreq(meterFr);
		final byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = (byte) meterEn;
		msg[3] = (byte) softVal;
		setCommand(0x10A2, msg, "aMeter_E", false);
	}

	/**
	 * Inverse of the thresholds in handleMeter: index 0 gives 14, 1 gives 10 and anything else 6,
	 * and handleMeter maps these back to 0, 1 and 2.
	 */
	private int getSetFreq(final int soft) {
		if (soft == 0) {
			return 14;
		}

		if (soft == 1) {
			return 10;
		}

		return 6;
	}

	private void activateThumbnail(final int thumbEn, final int thumb_F, final int thumb_Q, final int thumb_R) {

		final byte[] msg = new byte[6];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = (byte) thumbEn;
		msg[3] = (byte) thumb_F;
		msg[4] = (byte) thumb_Q;
		msg[5] = (byte) thumb_R;
		setCommand(0x1002, msg, "vThumb_M", false);
	}

	/**
	 * The scope option must already be known as 1, so the replay needs the scope reply first;
	 * otherwise nothing is sent.
	 */
	private void activateLine(final int lineb0, final int lineb1, final int lineb2) {
		// the line grabber needs the scope option
		if (scopeOption_val == 1) {
			final byte[] msg = new byte[5];
			msg[0] = 0x10;
			msg[1] = 0x06;
			msg[2] = (byte) lineb0;
			msg[3] = (byte) lineb1;
			msg[4] = (byte) lineb2;
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}

	/**
	 * Writes the whole map, and only once all data is ready and no replay is running.
	 */
	private void saveData() {
		// saving must be disabled during postInit
		if (!allDataReady || prossPostInitInProgress) {
			return;
		}
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}

	// MSB
	private void initializeMSBParameters() {
		// Eight relation channels, named by group and AES pair.
		msbData = new MSBRelationData_SDI(data.slot, "EAP-1101", "EAP-1101", "EAP-1101");
		msbData.setNumberOfChannels(8);
		msbData.setChannelsNames(new String[] { "GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2",
				"GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2", });

		msbCommand = new MSBRelationCommand_SDI(data.slot);
		msbCommand.setChannelSource(0);
		msbCommand.setChannelDestination(0);
	}

	/**
	 * Does nothing until a listener exists; afterwards relation updates are allowed.
	 */
	private void processDataToMSB() {
		if (msbRelationListener == null) {
			return;
		}
		// notify the MSB that the data is ready
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);

		msbNotificationReady = true;
	}

	// INTERFACE METHODS
	public void setRelationListener(final MSBRelationListener rtl) {
		msbRelationListener = rtl;
		if (allDataReady) {
			processDataToMSB();
		}
	}

	// INTERFACE METHODS
	public String getToken() {
		return data.token;
	}

	// gets the old map (DATA)
	public MSBRelationData getMSBRelationData() {
		return msbData;
	}

	// gets the old map (COMMAND)

	public MSBRelationCommand getMSBRelationCommand(final HashMap map) {
		if (map != null) {
			final int src = ((Integer) map.get(MSBPersistancyKeys.SOURCE)).intValue();
			final int dst = ((Integer) map.get(MSBPersistancyKeys.DESTINATION)).intValue();
			msbCommand.setChannelSource(src);
			msbCommand.setChannelDestination(dst);
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		return msbCommand;
	}

	// sets the old map (COMMAND)
	public HashMap setMSBRelationCommand(final MSBRelationCommand command) {
		if (!(command instanceof MSBRelationCommand_SDI)) {
			return null;
		}
		final MSBRelationCommand_SDI tmp = (MSBRelationCommand_SDI) command;
		final HashMap map = new HashMap();
		MSBTool.processGenericMSBParameters_Write(map, command);
		map.put(MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()));
		map.put(MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()));
		if (map != null) {
			msbCommand = tmp;

		}
		return map;
	}

	// INTERFACE METHODS
	public boolean isPersistanceRequired() {
		return true;
	}

	// this method must be called when the MSBRelationCommand_SDI status was changed
	private void processMSBStatus() {
		final int x = inFormat_hard == -1 ? 3 : 1;
		if (msbCommand.getStatus() != x) {
			msbCommand.setStatus(x);
		}
		if (msbNotificationReady && msbRelationListener != null) {
			msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
		}
	}

	/**
	 * When the verifier accepts the relation data against the new attributes and notification is
	 * ready, the listener gets the data; the base class always writes the attributes.
	 */
	protected boolean writeServiceAttributes(final PersistentData state) {

		if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs)) {
			if (msbNotificationReady) {
				if (allDataReady && msbRelationListener != null) {
					msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
				}
			}
		}
		return super.writeServiceAttributes(state);
	}

	// NEEDED by Thumbnail_LineGrabber_Param to get the initial IHeader JPEG
	public void getJpegHeader() {
		final byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x3;
		setCommand(0x1003, msg, "HEADER", true);
	}

	// NEEDED by Thumbnail_LineGrabber_Param to set the init status of JPEG
	public void setThumbnailMessage(final byte[] msg, final String key) {
		setCommand(0x1002, msg, key, false);
	}

	// NEEDED by Thumbnail_LineGrabber_Param to notify  when new stream from Continuous thumbnail is Registred
	public void thumbnailStreamRestarted() {
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("vThumb_Restart", ServiceConstants.IntegerParams[1]);
			notifyProxyListeners();

			ServiceStateTable.clear();
		}
	}

	// NEEDED by Thumbnail_LineGrabber_Param to notify  when new stream from Continuous thumbnail is Registered
	public void notifyThumbnailStreamEnabled(final boolean b) {
	}

	// NEEDED to notify on LineGrabber Stream

	public void setLineGrabberMessage(final byte[] msg, final String key) {
		setCommand(0x1006, msg, key, false);
	}

	public void setColorFieldMode(final int cfm) {
	}

	/**
	 * Changes the maximum of the stored slider info in place and publishes it in map.
	 */
	public void setMaxLine(final int maxLine, final Map map) {
		final MTParameter param = (MTParameter) parameters.get("vLineGrabberLine_INFO");
		final MTSliderInfo sl = (MTSliderInfo) param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}

	public void notifyLineGrabberStreamEnabled(final boolean b) {
	}

	/**
	 * NACKs for the line-grabber query, the grabber write and the de-embed query return true here
	 * instead of going to the base class.
	 */
	protected boolean processUnusedNack(final MTDensiteCommand lastCommandSent) {
		showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
		if (lastCommandSent.upcode == 0x1004) {
			return true;
		}
		if (lastCommandSent.upcode == 0x1006) {
			return true;
		}

		if (lastCommandSent.upcode == 0x1146) {
			return true;
		}

		return super.processUnusedNack(lastCommandSent);

	}

	/**
	 * Bit 0 is a-bus A1 and bit 1 is A2; each alarm is raised while its bus is absent.
	 */
	private boolean handleAbusPresence(final MTDensiteCommand message, final HashMap exMap) {
		// dAbusA1Pres
		int tmp = message.message[0] & 1;
		if (abusPres[0] != tmp) {
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a1Presence, tmp == 0 ? 1 : 0);
		}
		// dAbusA2Pres
		tmp = (message.message[0] & 2) == 0 ? 0 : 1;
		if (abusPres[1] != tmp) {
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, tmp == 0 ? 1 : 0);
		}

		// The card system status needs both the system and the presence values, so each handler
		// checks once the other has arrived.
		if (cardSystem != -1) {
			checkCardSystemStatus(exMap);
		}
		return true;
	}

	private boolean handleCardSystem(final MTDensiteCommand message, final HashMap exMap) {
		// Values above 1 are reported as 2; the text alarm shows the matching LEX.CS_VALS entry.
		int tmp = message.message[0];
		if (tmp > 1) {
			tmp = 2;
		}
		if (cardSystem != tmp) {
			cardSystem = tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp]);
			if (abusPres[0] != -1) {
				checkCardSystemStatus(exMap);
			}

			return true;
		}

		return false;
	}

	/**
	 * Expected a-bus presence per system: 0 none, 1 only A1, 2 both; any other combination is
	 * mismatch 1. Example: system 1 with both buses present gives 1 and raises the alarm. A new
	 * system also refreshes every a-bus choice list.
	 */
	private void checkCardSystemStatus(final HashMap exMap) {
		int newVal = 0;
		if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			newVal = 0;
		} else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			newVal = 0;
		} else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			newVal = 0;
		} else {
			newVal = 1;
		}

		if (cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}

		if (srcSelType != cardSystem) {

			srcSelType = cardSystem;
			for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I.length; i++) {
				checkAbusSelection_A(i, exMap);
				checkAbusSelection_B(i, exMap);
			}
		}

	}

	/**
	 * Picks the choice list for this channel's a-bus from srcSelType and the current bus, sets it
	 * in place on the stored info and publishes it only when the list object changes. With system
	 * 0 or 1 and an unknown bus (-1) nothing changes.
	 */
	private void checkAbusSelection_A(final int chnl, final HashMap exMap) {
		final MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl]);
		final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
		if (srcSelType == 0) {
			if (mix_aBus[chnl] == 0) {
				if (ch.choices != abusSel_V) {
					ch.choices = abusSel_V;
				} else {
					return;
				}
			} else if (mix_aBus[chnl] == 1) {
				if (ch.choices != abusSel_V_1A) {
					ch.choices = abusSel_V_1A;
				} else {
					return;
				}
			} else if (mix_aBus[chnl] == 2) {
				if (ch.choices != abusSel_V_1A_2A) {
					ch.choices = abusSel_V_1A_2A;
				} else {
					return;
				}
			} else {
				return;
			}
		} else if (srcSelType == 1) {
			if (mix_aBus[chnl] == 0) {
				if (ch.choices != abusSel_V_A1) {
					ch.choices = abusSel_V_A1;
				} else {
					return;
				}
			} else if (mix_aBus[chnl] == 1) {
				if (ch.choices != abusSel_V_A1) {
					ch.choices = abusSel_V_A1;
				} else {
					return;
				}
			} else if (mix_aBus[chnl] == 2) {
				if (ch.choices != abusSel_V_A1_2A) {
					ch.choices = abusSel_V_A1_2A;
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			if (ch.choices != abusSel_V_A1_A2) {
				ch.choices = abusSel_V_A1_A2;
			} else {
				return;
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[chnl], p);
	}

	/**
	 * Same selection as checkAbusSelection_A, for the b-side bus and key.
	 */
	private void checkAbusSelection_B(final int chnl, final HashMap exMap) {
		final MTParameter p = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl]);
		final MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
		if (srcSelType == 0) {
			if (mix_bBus[chnl] == 0) {
				if (ch.choices != abusSel_V) {
					ch.choices = abusSel_V;
				} else {
					return;
				}
			} else if (mix_bBus[chnl] == 1) {
				if (ch.choices != abusSel_V_1A) {
					ch.choices = abusSel_V_1A;
				} else {
					return;
				}
			} else if (mix_bBus[chnl] == 2) {
				if (ch.choices != abusSel_V_1A_2A) {
					ch.choices = abusSel_V_1A_2A;
				} else {
					return;
				}
			} else {
				return;
			}
		} else if (srcSelType == 1) {
			if (mix_bBus[chnl] == 0) {
				if (ch.choices != abusSel_V_A1) {
					ch.choices = abusSel_V_A1;
				} else {
					return;
				}
			} else if (mix_bBus[chnl] == 1) {
				if (ch.choices != abusSel_V_A1) {
					ch.choices = abusSel_V_A1;
				} else {
					return;
				}
			} else if (mix_bBus[chnl] == 2) {
				if (ch.choices != abusSel_V_A1_2A) {
					ch.choices = abusSel_V_A1_2A;
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			if (ch.choices != abusSel_V_A1_A2) {
				ch.choices = abusSel_V_A1_A2;
			} else {
				return;
			}
		}
		exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[chnl], p);
	}

	/**
	 * Below serviceVersion 102, choice 2 is sent as 3; for example version 1 choosing 2 sends byte
	 * 3.
	 */
	private void setCardConfig(final String type, final int v) {
		int t = DensiteByteParser.getNewIntVal(type, v, cardSystem, 0, 2);

		if (t == Integer.MAX_VALUE) {
			return;
		}

		if (serviceVersion < 102 && t == 2) {
			t = 3;
		}

		final byte[] msg = new byte[3];
		msg[0] = 0x11;
		msg[1] = (byte) 0x85;
		msg[2] = (byte) t;
		setCommand(0x1185, msg, "dCardSystemConfig", false);
	}

	/**
	 * Bits 0..3 of byte 0 enable the four meter streams, and each change starts or stops its
	 * transmitter. Byte 1 is the rate: up to 6 gives index 2, up to 10 gives 1, otherwise 0.
	 * Changes are saved as the enable nibble and the rate index.
	 */
	private boolean handleMeter(final MTDensiteCommand message, final HashMap exMap) {
		meterBytes = message.message;
		boolean isChanged = false;
		for (int i = 0; i < 4; i++) {
			final int val = (meterBytes[0] & (1 << i)) == 0 ? 0 : 1;
			if (meterStatus[i] != val) {
				meterStatus[i] = val;
				isChanged = true;
				processAlmActivation(i, exMap);
				exMap.put(METER_ENABLED[i], new MTParameter(new Integer(val), 1,
						true, 1));
			}
		}

		int v = meterBytes[1];
		if (v <= 6) {
			v = 2;
		} else if (v <= 10) {
			v = 1;
		} else {
			v = 0;
		}
		if (meterFreqVal != v) {
			meterFreqVal = v;
			isChanged = true;
			exMap.put("aMeter_freq", new MTParameter(new Integer(
					meterFreqVal), 1, true, 1));
		}

		updateRalmTiming();
		if (isChanged && allDataReady) {
			dataToSave.put("aMeter_E", new Integer(meterBytes[0] & 0x0F));
			dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
			saveData();
		}
		return true;
	}

	// RTSP ALARM for meters
	private void processAlmActivation(final int idx, final HashMap exMap) {
		try {
			if (meterStatus[idx] == 0) {

				// stream stopped
				if (transmitter[idx] != null) {
					transmitter[idx].stop();
					transmitter[idx].dispose();
					transmitter[idx] = null;
					tramitterStarted[idx] = false;
					showDebugMessage("RTSP STREAM " + audioTokens[idx] + " REMOVED ");
					exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[0]);
				}
			} else {
				meterStream[idx] = new MTAudioMeterDataStream(this);
				transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
				transmitter[idx].init();
				transmitter[idx].start();
				tramitterStarted[idx] = true;
				showDebugMessage("RTSP STREAM " + audioTokens[idx] + " CREATED ");
				exMap.put(ALM_SDP_READY[idx], ServiceConstants.IntegerParams[1]);

			}
		} catch (final Exception x) {
			x.printStackTrace();
		}

	}

	// RTSP ALARM for meters
	private void updateRalmTiming() {
		if (meterBytes == null) {
			return;
		}
		if (inputFormat == IN_FORMAT_525) {
			freqMillis = (int) (16.67 * meterBytes[1]);
		} else {
			freqMillis = (20 * meterBytes[1]);
		}
	}

	/**
	 * Always uses SET whatever the request type, and edits bit idx of the last meter byte, so a
	 * meter reply must have arrived first.
	 */
	private void setMeterEnable(final int idx, final String key, final Object val) {
		final int v = DensiteByteParser.getNewIntVal("SET",
				((Integer) val).intValue(),
				meterStatus[idx],
				0,
				1);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		final byte b0 = DensiteByteParser.insertBitInByte(meterBytes[0], v, idx);

		final byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = b0;
		msg[3] = meterBytes[1];
		setCommand(0x10A2, msg, key, false);

	}

	/**
	 * Rate index 2 is sent as 6, 1 as 10 and 0 as 14, keeping the enable bits from the last reply.
	 */
	private void setMeterFreq(final Object val, final String type, final String key) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), meterFreqVal, 0, 2);
		if (v == Integer.MAX_VALUE) {
			return;
		}

		if (v == 2) {
			v = 6;
		} else if (v == 1) {
			v = 10;
		} else {
			v = 14;
		}
		final byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = meterBytes[0];
		msg[3] = (byte) v;
		setCommand(0x10A2, msg, key, false);
	}

	public void addConsumer(final MTRawDataConsumer mtrdc) {

	}

	public boolean isConsumer(final MTRawDataConsumer mtrdc) {
		return false;
	}

	public void removeConsumer(final MTRawDataConsumer mtrdc) {

	}

	/**
	 * Splits one meter push into a packet per active stream. Bits 0..3 of byte 0 mark the active
	 * streams; the following bytes are taken in pairs, alternating between streams. Each pair
	 * becomes five output bytes after a four-byte header.
	 */
	private void almData(final byte[] m) {
		final int extra = 4;
		final boolean[] presence = new boolean[4];
		int numberOfActiveStreams = 0;
		for (int i = 0; i < 4; i++) {
			presence[i] = (m[0] & (1 << i)) != 0;
			if (presence[i]) {
				numberOfActiveStreams++;
			}
		}
		// no active stream, nothing to dispatch
		if (numberOfActiveStreams == 0) {
			return;
		}

		// 48 input bytes are shared among the active streams. Example with 2 streams: 24 bytes
		// each, msgLen 24*2 + 12 + 4 = 64, 12 passes of 5 bytes after the header.
		final int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
		final int msgLen = ((numberOfBytesPerChannel * 2) + (numberOfBytesPerChannel / 2)) + extra;
		final byte[][] contents = new byte[numberOfActiveStreams][msgLen];

		int byteIdx = 1;
		int msgIdx = extra;
		for (int i = 0; i < numberOfBytesPerChannel; i += 2) {
			for (int j = 0; j < numberOfActiveStreams; j++) {

				contents[j][msgIdx] = (byte) (m[byteIdx] & 0x3F);
				contents[j][msgIdx + 1] = (byte) (m[(byteIdx + 1)] & 0x3F);
				contents[j][msgIdx + 2] = 0;
				contents[j][msgIdx + 3] = 0;
				// Keeps the low six bits of each byte and packs their top two bits into the fifth
				// byte; for example 0xC5,0x81 gives 0x05, 0x01, 0, 0, 0x0E.
				contents[j][msgIdx + 4] = (byte) (((m[byteIdx] >> 4) & 0x0C) | ((m[byteIdx + 1] >> 6) & 0x03));
				byteIdx += 2;
			}

			msgIdx += 5;

		}

		for (int i = 0; i < numberOfActiveStreams; i++) {
			// Header: top bit set with the pair count, the low byte of freqMillis, then two fixed
			// bytes.
			contents[i][0] = (byte) (0x80 | ((numberOfBytesPerChannel / 2) & 0xFF));
			contents[i][1] = (byte) freqMillis;

			contents[i][2] = (byte) 0x98;
			contents[i][3] = (byte) 0;
		}

		int idxContents = 0;
		// Packets are handed out in order only to streams that are both active and started;
		// idxContents advances only on delivery.
		for (int idx = 0; idx < presence.length; idx++) {
			if (presence[idx] && tramitterStarted[idx]) { // only send if presence and active

				if (contents.length > idxContents) {
					meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
					idxContents++;
				}
			}
		}
	}

	// STATUS FOR CHANNELS
	// states:
	// 0 		- 	audio group presence ABSENT
	// 1		-   audio group presence available, channel OK
	// 2		-   audio group presence available, BUT CH SILENT
	private void processChannelStatus(final HashMap exMap) {

		if (grp_deembed[0] == -1 || nsdStatus[0] == -1 || aes_presence[0] == -1) {
			return;
		}

		// LEFT CHANNELS
		if (aes_presence[grp_deembed[0]] == 0) { // presence is 0
			for (int i = 0; i < 4; i++) {
				setChannel(i, 0, exMap);
			}
		} else { // check presence for the other channel
			for (int i = 0; i < 4; i++) {
				// check silence
				if (nsdStatus[i] == 0) {
					setChannel(i, 1, exMap); // ok is fine
				} else {
					setChannel(i, 2, exMap); // silence
				}
			}
		}

		// RIGHT CHANNELS
		if (aes_presence[grp_deembed[1]] == 0) { // presence is 0
			for (int i = 4; i < 8; i++) {
				setChannel(i, 0, exMap);
			}
		} else { // check presence for the other channel
			for (int i = 4; i < 8; i++) {
				if (nsdStatus[i] == 0) {
					setChannel(i, 1, exMap); // ok is fine
				} else {
					setChannel(i, 2, exMap); // silence
				}
			}
		}
	}

	/**
	 * Absent and silent both raise the channel alarm (1) and OK clears it (0); the alarm is sent
	 * only when that value changes.
	 */
	private void setChannel(final int ch, final int value, final HashMap exMap) {

		if (nsdStatus2[ch] != value) {
			nsdStatus2[ch] = value;
			exMap.put(AUDIO_CH_STATUS[ch], ServiceConstants.IntegerParams[value]);
			boolean doIt = false;
			if (nsdStatus2[ch] == 0) { // presence 0
				if (nsdStatusLog[ch] != 1) {
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
			} else if (nsdStatus2[ch] == 1) {
				if (nsdStatusLog[ch] != 0) { // clear
					doIt = true;
					nsdStatusLog[ch] = 0;
				}
			} else if (nsdStatus2[ch] == 2) {
				if (nsdStatusLog[ch] != 1) { // create
					doIt = true;
					nsdStatusLog[ch] = 1;
				}
			}

			if (doIt) {
				dispatchAlarm(logID_Ch[ch], nsdStatusLog[ch]);
			}
		}
	}

	/**
	 * Firmware queries are answered by action code: 100 returns the version with 101, 102 returns
	 * 103, and 105 reports the profile write as 106 failed, 107 pending or 108 done. Profile
	 * requests block in getProfileData; "dLongID" returns the token; everything else goes to the
	 * base class.
	 */
	public Object getParameter(final Object paramID) {
		if (paramID instanceof MTFirmwareData) {
			MTFirmwareData fdata = (MTFirmwareData) paramID;
			if (fdata.actionType == 100) {
				fdata = new MTFirmwareData(majorVersion,
						middleVersion, minorVersion, 101);
				return fdata;
			}
			if (fdata.actionType == 102) {
				fdata = new MTFirmwareData(103);
				return fdata;
			}

			if (fdata.actionType == 105) {
				int x = 105;
				if (writeProfileFailed) {
					x = 106;
				} else if (waitForWritingProfile) {
					x = 107;
				} else {
					x = 108;
				}
				return new MTFirmwareData(x);
			}
		} else if (paramID instanceof MTProfileData) {
			return getProfileData((MTProfileData) paramID);
		} else if (paramID.equals("dLongID")) {
			return data.token;
		}

		return super.getParameter(paramID);

	}

	/**
	 * Asks the card for the current profile (0x14, answered by 0x15) or a user preset 0..4
	 * (0x11,0x35 = 0x1135, answered by 0x1136); unknown presets return null. The reply timeout is
	 * raised to 15 s for the transfer.
	 */
	private MTProfileData getProfileData(final MTProfileData param) {

		byte[] msg = null;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[] { 0, 20 };
		} else {
			msg = new byte[] { 17, 53, 0 };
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
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE = 15000;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			setCommand(0x14, msg, "PROFILE_GET", true);
		} else {
			setCommand(0x1135, msg, "PROFILE_GET", true);
		}

		// The current profile also carries the thumbnail, meter and, with the scope option,
		// line-grabber bytes, which setExtraProfileParameters can replay.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			final HashMap extra = new HashMap();
			if (lgth != null) {
				extra.put("vThumb_M", lgth.getThumbBytes());
			}
			if (meterBytes != null) {
				extra.put("aMeter_E", meterBytes);
			}
			if (scopeOption_val == 1 && lgth != null) {
				extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
			}
			pData.parameters = extra;
		}

		synchronized (waitProfileObject) {
			// The flag is rechecked after each 500 ms wait, for at most 30 waits, about 15 s; if
			// no reply arrives the returned profile has no data from the card.
			while (waitForProfile && (counter++ < 30)) {
				try {
					waitProfileObject.wait(500);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}

		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		return pData;
	}

	/**
	 * Accepted only while a fetch is waiting; the payload is stored and the flag cleared for the
	 * polling loop.
	 */
	private boolean handleProfileData(final MTDensiteCommand message, final HashMap exMap) {
		if (!waitForProfile) {
			return false;
		}

		pData.data = message.message;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}

		return false;
	}

	private boolean handleProfileDataExtra(final MTDensiteCommand message, final HashMap exMap) {
		if (!waitForProfile) {
			return false;
		}
		// The preset reply has one leading byte that is dropped before storing.
		final byte[] c = new byte[message.message.length - 1];
		System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
		pData.data = c;
		synchronized (waitProfileObject) {
			waitForProfile = false;
		}

		return false;
	}

	/**
	 * Writes the current profile with a four-byte header, or a user preset as 17,55,index
	 * (0x11,0x37 = 0x1137). Unknown presets are ignored. It then waits up to about 15 s for
	 * ackReception.
	 */
	private void setProfileData(final MTProfileData param) {
		final byte[] newData = (byte[]) param.data;
		byte[] msg = null;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
			msg = new byte[4 + newData.length];
			msg[0] = 0;
			msg[1] = 0x16;
			msg[2] = 0;
			msg[3] = 0x21;
			// 0016 0021
			System.arraycopy(newData, 0, msg, 4, newData.length);
		} else {
			msg = new byte[3 + newData.length];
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
			while (waitForWritingProfile && (counter++ < 30)) {
				try {
					waitWritingProfileObject.wait(500);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}

			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;

			// A timeout marks the write failed for action 105; only a successful write of the
			// current profile replays the extra settings.
			if (waitForWritingProfile) {
				// did not received data - time out
				writeProfileFailed = true;
			} else if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
				// now put extra parameters
				setExtraProfileParameters(param.parameters);
			}

		}

	}

	/**
	 * Replays the extras that getProfileData attached under their parameter keys.
	 */
	private void setExtraProfileParameters(final HashMap params) {
		final Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			final String k = (String) it.next();
			if (k.equals("vThumb_M")) {
				setThumbnail_Copy((byte[]) params.get(k));
			} else if (k.equals("aMeter_E")) {
				setMeter_Copy((byte[]) params.get(k));
			} else if (k.equals("vLineGrabberEnable")) {
				setLineGrabber_Copy((byte[]) params.get(k));
			}
		}
	}

	private void setThumbnail_Copy(final byte[] data) {
		final byte[] msg = new byte[6];
		msg[0] = 0x10;
		msg[1] = 0x02;
		msg[2] = data[0];
		msg[3] = data[1];
		msg[4] = data[2];
		msg[5] = data[3];
		setCommand(0x1002, msg, "vThumb_M", false);
	}

	private void setMeter_Copy(final byte[] data) {
		final byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = (byte) 0xA2;
		msg[2] = data[0];
		msg[3] = data[1];
		setCommand(0x10A2, msg, "aMeter_E", false);
	}

	private void setLineGrabber_Copy(final byte[] data) {
		// the line grabber needs the scope option
		if (scopeOption_val == 1) {
			final byte[] msg = new byte[5];
			msg[0] = 0x10;
			msg[1] = 0x06;
			msg[2] = data[0];
			msg[3] = data[1];
			// The top bit of the third byte is cleared before it is sent.
			msg[4] = (byte) (data[2] & 0x7F);
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}

	/**
	 * Clears the write wait flag so setProfileData's loop sees the acknowledgement on its next
	 * check.
	 */
	protected void ackReception() {
		synchronized (waitWritingProfileObject) {
			if (waitForWritingProfile) {
				waitForWritingProfile = false;
			}
		}
	}

	/**
	 * Creates every alarm keyed by the parameter it watches and registers it in mapAccessAlarms.
	 * It then builds the alarm tree: carrier, test, processing (presence, silence, mute,
	 * overload), mixer and card system groups, plus the LED alarm, and stores it as
	 * dServiceAlarmGroup.
	 */
	protected void initAlarms(final String device) {
		logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"avErrorIn",
				LEX.GenericLogTitles[0],
				device,
				mapAccessAlarms);

		logID_NoAudGrp1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp1",
				LEX.GenericLogTitles[18],
				device,
				mapAccessAlarms);

		logID_NoAudGrp2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp2",
				LEX.GenericLogTitles[19],
				device,
				mapAccessAlarms);

		logID_NoAudGrp3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp3",
				LEX.GenericLogTitles[20],
				device,
				mapAccessAlarms);

		logID_NoAudGrp4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"aDetectGrp4",
				LEX.GenericLogTitles[21],
				device,
				mapAccessAlarms);

		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
				"vTest",
				LEX.GenericLogTitles[15],
				device,
				mapAccessAlarms);

		// ch nosignal/overload
		for (int i = 0; i < logID_Ch.length; i++) {
			logID_Ch[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
					AUDIO_CH_STATUS[i],
					LEX.TITLE_CH_SILENCE[i],
					device,
					mapAccessAlarms);

			logID_ChOV[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					OVRLOAD_PROC[i],
					LEX.TITLE_CH_OVERLOAD[i],
					device,
					mapAccessAlarms);
		}

		logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dCardSystemStatus",
				LEX.GenericTitles[246],
				device,
				mapAccessAlarms);

		csTextAlarm = ServiceAlarmHandler.createTextAlarm(
				"dCardSystemConfig",
				LEX.GenericTitles[245],
				device,
				mapAccessAlarms);

		formatTextAlarm = ServiceAlarmHandler.createTextAlarm(
				"vFormatIn",
				LEX.GenericTitles[95],
				device,
				mapAccessAlarms);

		logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dAbusA1Pres",
				LEX.GenericTitles[247],
				device,
				mapAccessAlarms);

		logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
				"dAbusA2Pres",
				LEX.GenericTitles[248],
				device,
				mapAccessAlarms);

		// AES TEST
		for (int i = 0; i < log_Test.length; i++) {
			log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
					AUDIO_TEST_KEYS[i],
					"Test On AES " + (i + 1),
					device,
					mapAccessAlarms);
		}

		// PROC MUTE
		for (int i = 0; i < ch_procMute.length; i++) {
			ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					AUDIO_MUTE_KEYS[i],
					LEX.TITLE_CH_PROC_MUTE[i],
					device,
					mapAccessAlarms);
		}

		// mixer mutes
		for (int i = 0; i < 8; i++) {
			logID_MixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
					AUD_MUTE_MIX_KEYS[i],
					LEX.TITLE_CH_MUTE_MIXER[i],
					device,
					mapAccessAlarms);

		}
		// SYS ALARMS
		alarmGrp = new ServiceAlarmGroup(
				"dServiceAlarmGroup",
				device);

		// CARRIER NODE
		{
			final ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup(
					"GRP_IN",
					LEX.GenericAlarmGroupNames[9]); // carrier
			alarmGrp.addAlarmGroup(grpCarrier);
			grpCarrier.addLeafAlarm(logID_NoSignal); // Incoming Signal
			grpCarrier.addLeafAlarm(formatTextAlarm); // Input Format

		}
		// TEST NODE
		{
			final ServiceAlarmGroup grpTest = new ServiceAlarmGroup(
					"GRP_TEST",
					LEX.GenericAlarmGroupNames[2]);
			alarmGrp.addAlarmGroup(grpTest);
			grpTest.addLeafAlarm(logID_Test); // Test

			for (int i = 0; i < 4; i++) {
				grpTest.addLeafAlarm(log_Test[i]);
			}
		}

		// PROC NODE
		{
			final ServiceAlarmGroup grpProc = new ServiceAlarmGroup(
					"GRP_PROC",
					LEX.GenericAlarmGroupNames[28]);
			alarmGrp.addAlarmGroup(grpProc);
			final ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup(
					"GRP_PRESENCE",
					"Group Presence"); // Audio GrpPres
			final ServiceAlarmGroup grpInST = new ServiceAlarmGroup(
					"GRP_IN_ST",
					"CH. Silence"); // channel ST
			final ServiceAlarmGroup grpProcMute = new ServiceAlarmGroup(
					"GRP_PROC_MUTE",
					"Proc. Mute");
			final ServiceAlarmGroup grpOvproc = new ServiceAlarmGroup(
					"GRP_OV_PROC",
					LEX.GenericAlarmGroupNames[16]); // Overload Proc

			grpProc.addAlarmGroup(grpAudioProcGrpPres);
			grpProc.addAlarmGroup(grpInST);
			grpProc.addAlarmGroup(grpProcMute);
			grpProc.addAlarmGroup(grpOvproc);

			grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp1);
			grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp2);
			grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp3);
			grpAudioProcGrpPres.addLeafAlarm(logID_NoAudGrp4);

			for (int i = 0; i < logID_Ch.length; i++) {
				grpInST.addLeafAlarm(logID_Ch[i]);
			}

			for (int i = 0; i < logID_ChOV.length; i++) {
				grpOvproc.addLeafAlarm(logID_ChOV[i]);
			}

			for (int i = 0; i < ch_procMute.length; i++) {
				grpProcMute.addLeafAlarm(ch_procMute[i]);
			}
		}

		// AUDIO MIXER
		{
			final ServiceAlarmGroup grpMixer = new ServiceAlarmGroup(
					"GRP_MIX",
					LEX.GenericAlarmGroupNames[30]); // Mixer
			alarmGrp.addAlarmGroup(grpMixer);

			for (int i = 0; i < 8; i++) {
				grpMixer.addLeafAlarm(logID_MixerMute[i]);
			}
		}
		// Card SYSTEM
		{
			final ServiceAlarmGroup grpCS = new ServiceAlarmGroup(
					"GRP_CARD_SYSTEM",
					LEX.GenericAlarmGroupNames[5]);
			alarmGrp.addAlarmGroup(grpCS);
			grpCS.addLeafAlarm(logID_CardSystem);
			grpCS.addLeafAlarm(logID_a1Presence);
			grpCS.addLeafAlarm(logID_a2Presence);
			grpCS.addLeafAlarm(csTextAlarm);

		}

		// The LED alarm is also assigned to cardLedAlarm, which handleRearType updates.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	/**
	 * Hook for subclasses to change channel choices when a bus changes; empty here.
	 */
	protected void checkChannelSelections(final int abusVal, final String chInfoKey, final HashMap exMap) {

	}

	/**
	 * Channel values above 7 become 0; negative values pass unchanged.
	 */
	protected int checkChannelVal(final int abusVal, final int hardVal) {
		return hardVal > 7 ? 0 : hardVal;
	}

	/**
	 * Highest channel index allowed for a mixer source; 7 here whatever the bus.
	 */
	protected int getMaxChannelMixer(final int abusVal) {
		return 7;
	}

}
