/*
 * Runs a control service for a card with eight AES audio outputs taken from the audio groups of an
 * HD or SD video input. Query commands are sent at start-up, and each card reply is routed by its
 * upcode to a handler. The handler decodes bits, caches the value, puts changed parameters into
 * the exchange map and dispatches alarms. User changes come through setParam, which uses
 * reflection to reach a setter; the setter builds a byte message and sends it with setCommand.
 * Profile reads and writes block on their own wait objects until the matching reply or
 * acknowledgement clears a flag. The firmware version found in doExtraInit decides whether the
 * full parameter set or a firmware warning panel is offered.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1842_0059Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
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
 * Extends the generic card service with this card's opcodes, and acts as the bridge for the
 * relation adapter and as the listener for the sixteen channel level parameters.
 */
public class MTDensiteService_63 extends MTDensiteCardService2 implements ADX1842_0059Interface,
		MSBRelationInterface,MSBAdapterParent, GenericControlParameterListener {

	static Logger log = Logger.getLogger(MTDensiteService_63.class);
	/**
	 * Parameter descriptions that are the same for every instance, filled once by the static block
	 * and copied into each getParamInfos result.
	 */
	static HashMap staticInfo = new HashMap();
  	private static final String _PCM = "PCM";
	private static final String _NPCM = "NPCM";
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 1;
	private static String[] AES_PAIR = new String[] {"AES 1-2 Status","AES 3-4 Status","AES 5-6 Status","AES 7-8 Status"};
	/**
	 * Highest selectable metadata line index for each metaDataLineType (0 to 3). The menu built
	 * from it has one more entry than the value, because index 0 is a real line.
	 */
	static final int[] META_DATA_MAX = new int[] {11,16,11,13};

	private static final int FORMAT_525 = 0;
	private static final int FORMAT_625 = 1;
	private static final String HD_FORMAT_STR = "HD";
	private static final String[] AES_PROC_KEYS = {"AES1_PROC","AES2_PROC","AES3_PROC","AES4_PROC","AES5_PROC",
			"AES6_PROC","AES7_PROC","AES8_PROC"};
	static MTChoice[] onOffChoice;
	/**
	 * Raw format-status byte values. processInputStatus compares the input byte with the first
	 * eleven entries, and the matching position becomes the input status index.
	 */
	private static final int[] FORMATS_MASKS = new int[] {0x21,0x29,0x2D,0x81,0x83,0x85,0x87,0x89,0x8B,0x95,0x97,0xD3,0xC9};
	/**
	 * Pair number sent in the group assignment command for each of the four AES pair slots, so
	 * slot 2 sends 5.
	 */
	static int[] IDX_AUD_PAIR;
	/**
	 * Low two bits of the last rear-status byte; -1 until the first rear report. A value of 3
	 * turns the input status into index 15.
	 */
	private int rearVal = -1;
	/**
	 * Tracks which SD standard the input is in (FORMAT_525 or FORMAT_625), because the DVITC line
	 * menu and the line offsets in setVITCLine and handleDvitcLineStatus depend on it.
	 */
	private int inFormat_SD = FORMAT_525;

	/**
	 * Current index into the avStatusIn_INFO status list (0 to 15); -1 until both rear and format
	 * reports have arrived.
	 */
	private int format_IN = -1;
	private int signalPres = -1;
	private byte formatByte;

	/**
	 * Cached decoded values start at -1, which no decoded value can equal, so the first report
	 * from the card is always published and later reports are published only when they change.
	 */
	private int[] audioGroupVal = {-1,-1,-1,-1};
	private int[] muteVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Last raw mute bitmask from the card, kept so that setMute can change one bit and send the
	 * other seven unchanged.
	 */
	private byte muteByte;
	private int[] swapVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private byte swapByte;
	private int audioDelayVal = -1;
	private int ltcDelayVal = -1;
	private int[] audioGrpPres = {-1,-1,-1,-1};
	private int embedLtcVal = -1;
	private int atcInVal = -1;
	private int ltc_Out = -1;
	private int tcPresenceVal = -1;
	private int[] testAesVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private byte testAesByte;
	private int[] aesFormatVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEncodVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEmphVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesLenVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[] aesEnAudioVal = {-1,-1,-1,-1,-1,-1,-1,-1};
	private int monitorSelectionVal = -1;
	private int tcLoopVal = -1;
	private int dvitcLine = -1;
	private int ancStatus_RS422 = -1;
	private int ancStatus_GPI1 = -1;
	private int ancStatus_GPI2 = -1;

	protected AES_MSBAdapter msbAdapter;
	
	/**
	 * Selected user preset slot (0 to 4), sent as the slot byte of the load and save configuration
	 * commands.
	 */
	private int userMode = 0;
	private boolean isLoaded;
	private Object syncWait = new Object();
	/**
	 * Shared by loadFactory, loadConfig and saveConfig, so any of those requests within one second
	 * of another is ignored.
	 */
	private long lastPresetTime;
	/**
	 * True when the input format is one of the indices in checkProgressifFormat. The delay menu
	 * then has four whole-frame choices, and the card value is divided by two for display.
	 */
	private boolean delayProgressif = false;
	/**
	 * Maps parameter keys to the reflected setter methods. setParam locks on this map, so user
	 * commands run one at a time.
	 */
	protected HashMap serviceCommands = new HashMap();

	/**
	 * Last 0x1241 reply for each AES output, or a zero-filled row until one arrives. Bytes 1 and 2
	 * hold the channel levels and byte 3 the lock and invert flags, and every processing command
	 * resends them with one field changed.
	 */
	private byte[][] AES_PROC = new byte[8][4];
	/**
	 * One level control per channel, two per AES output: even index for the first channel and odd
	 * for the second.
	 */
	private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
	private int[] ap_Lock = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * First-channel level minus second-channel level, captured when a pair becomes locked, so that
	 * setParameterValue can keep the gap constant.
	 */
	private int[] diff_val = new int[8];
	private int[] ap_invert = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
	private int rs422EmbedVal =-1;
	private int rs422Line = -1;
	/**
	 * Metadata line mode (0 to 3) derived from the input format. It selects META_DATA_MAX and the
	 * line offset: 12 for mode 2 and 9 otherwise.
	 */
	private int metaDataLineType = -1;
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	/**
	 * 110 for firmware 1.1, 100 for other supported versions, -1 when the firmware is not
	 * supported. At -1, no query commands are sent and only warning parameters are offered.
	 */
	private int serviceVersion = -1;
	private boolean deprecated = false;
	private byte[] metaDataByte;
	private int[] aesPairPresence = {-1,-1,-1,-1};

	private int gpiModeVal = -1;
	/**
	 * onOffChoice must exist before fillStaticInfo runs, because the mute and test descriptions
	 * reference it. staticInfo and AES_PAIR are field initializers declared earlier, so they are
	 * already set.
	 */
	static
	{
		onOffChoice = new MTChoice[2];
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
		fillStaticInfo();
		IDX_AUD_PAIR = new int[] {1,3,5,7};
	}

    /**
     * Last state of the aggregate test alarm: -1 unknown, 0 no AES in test, 1 at least one in
     * test.
     */
    private int logID_TestAudio_S = -1;
	/**
	 * Input error alarm state, the inverse of signalPres: 1 when no signal is present. Other
	 * handlers read it to suppress AES and timecode alarms while the input is lost.
	 */
	private int logID_InputErrorStatus = -1;
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_TestAudio;
	private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_AES = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_LtcIn;
	private OverallStatusSupportedAlarm logID_GPI1;
	private OverallStatusSupportedAlarm logID_GPI2;
	private OverallStatusSupportedAlarm logID_RS422;

	/**
	 * Each level control gets this service as its listener, so a value change on any of the
	 * sixteen comes back through setParameterValue, which sends the processing command.
	 */
	public MTDensiteService_63() throws RemoteException {
		for (int l = 0; l < 16; l++)
		{
			param_AP_LVL[l] = new GenericControlParameterClass(0, 216, 20);
			param_AP_LVL[l].setListener(this);
		}
		msbAdapter = new AES_MSBAdapter(this);
		this.createServiceAlarmHandler();
	}

	/**
	 * Binds each user-facing key to a setter name that takes (String, Object). A setter must keep
	 * that signature, or it will not be registered and setParam will silently ignore its key.
	 */
	protected void initMethodHandlers()
	{
		try {
			Class[] params = { Class.forName("java.lang.String"),Class.forName("java.lang.Object")};
			registerHandler(serviceCommands,"aAssignAES12","setAudioGroup0",params);
			registerHandler(serviceCommands,"aAssignAES34","setAudioGroup1",params);
			registerHandler(serviceCommands,AUD_ASSIGN_AES[2],"setAudioGroup2",params);
			registerHandler(serviceCommands,AUD_ASSIGN_AES[3],"setAudioGroup3",params);
			registerHandler(serviceCommands,"dLtcConfig","setLtcOutput",params);
			registerHandler(serviceCommands,"aGlobalDelay","setAudioDelay",params);
			registerHandler(serviceCommands,"dLtcAtcDelay","setLtcDelay",params);
			registerHandler(serviceCommands,"aSelMntr","setMonitorSelection",params);
			registerHandler(serviceCommands,"aTCLoopTest","setTCLoop",params);
			registerHandler(serviceCommands,"dDVITCLine","setVITCLine",params);
			registerHandler(serviceCommands,"dUserMode","setUserMode",params);
			registerHandler(serviceCommands,"dLoadConfig","loadConfig",params);
			registerHandler(serviceCommands,"dSaveConfig","saveConfig",params);
			registerHandler(serviceCommands,"aRs422Embed","setRS422Embed",params);
			registerHandler(serviceCommands,"aRs422MetaLine","setRS422Line",params);

			// Mute, swap, test and lock exist per AES output (eight), while phase and level exist
			// per channel (sixteen), so these need two separate loops.
			for (int l = 0; l < 8; l++)
			{
				registerHandler(serviceCommands,AUD_MUTE_AES[l],"setMute_"+l,params);
				registerHandler(serviceCommands,AUD_SWAP_AES[l],"setSwap_"+l,params);
				registerHandler(serviceCommands,AUD_TEST_AES[l],"setTestAes_"+l,params);
				registerHandler(serviceCommands,AUDIO_LOCK_KEYS[l],"setLock_"+l,params);
			}
			for (int l = 0; l < 16; l++)
			{
				registerHandler(serviceCommands,AUDIO_PHASE_KEYS[l],"setPhInv_"+l,params);
				registerHandler(serviceCommands,AUDIO_LVL_KEYS[l],"setLvl_"+l,params);
			}
			registerHandler(serviceCommands,"dGPIEmbedMode","setGPIMode",params);

		} catch (Exception e)
		{
			log.error("initMethodHandlers",e);
		}
	}

	/**
	 * Handlers are registered first so that user commands work as soon as the service is up. The
	 * lookup entries and version check follow, then the alarms, then init().
	 */
	protected void doExtraInit() {
	    log.info("Service ADX-1881 Started");
		initMethodHandlers();
		msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("ADX-1881","ADX-1881","ADX-1881",new String[] {"AES1","AES2","AES3","AES4","AES5","AES6","AES7","AES8"},-1);
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("ADX-1881");
		tmp[1] = new Comment("8 HD/SD AES Disembedder");
		tmp[3] = new MirandaServiceStatus("OK"); // Status field
		tmp[4] = new ServiceInfo("ADX-1881","Miranda Technologies Inc.","Miranda Technologies Inc.",
				"1.00","ADX-1881","0683-9900-100 (fw: "+firmware_version+")");
		// entrys refers to the same array as tmp, so the service-type entry written into slot 2
		// below also appears in entrys.
		entrys = tmp;
		parseVersion();
		// Worked cases: major 0 gives 100; 1.1 gives 110; 1.0 gives 100; 1.2 gives 100 and sets
		// deprecated; major 2 gives -1, the warning panel type, and no update processing.
		if (majorVersion == 0)
		{
			serviceVersion = 100;
			tmp[2] = new BasicServiceType("densite.ADX1881_63");
		} else
		{
			if (SUPPRTED_MAJOR >= majorVersion)
			{
				if (majorVersion == SUPPRTED_MAJOR)
				{
					if (middleVersion == SUPPRTED_MIDDLE)
					{
						serviceVersion = 110;
					} else
					{
						serviceVersion = 100;
					}
				}
				if ((SUPPRTED_MAJOR == majorVersion) && SUPPRTED_MIDDLE < middleVersion)
				{
					deprecated = true;
				}
				tmp[2] = new BasicServiceType("densite.ADX1881_63");
			} else
			{
				serviceVersion = -1;
				tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
			}
		}
		initAlarms();
		init();
	}

	/**
	 * Creates one leaf alarm per monitored condition, registered in mapAccessAlarms by key. It
	 * then builds the alarm tree (input, demux, test, mute, timecode, GPI, RS-422) under the
	 * service group, which is also published as a parameter.
	 */
	private void initAlarms() {
		String device = "ADX-1881";
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
		logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device, mapAccessAlarms);

		for (int l = 0; l < 8; l++) {
			logID_TestAudioAES[l] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[l], "Test On AES " + (l + 1), device, mapAccessAlarms);
		}
		logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
		logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
		logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
		logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
		logID_AES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[0], "AES 1-2 Error", device, mapAccessAlarms);
		logID_AES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[1], "AES 3-4 Error", device, mapAccessAlarms);
		logID_AES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[2], "AES 5-6 Error", device, mapAccessAlarms);
		logID_AES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[3], "AES 7-8 Error", device, mapAccessAlarms);

		for (int l = 0; l < 8; l++) {
			logID_Mute[l] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[l],"AES "+(l+1)+" Mute", device, mapAccessAlarms);
		}
		logID_LtcIn = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dTcPresence", "Embedded Timecode", device, mapAccessAlarms);
		logID_GPI1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi1", "Embedded GPI 1", device, mapAccessAlarms);
		logID_GPI2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi2", "Embedded GPI 2", device, mapAccessAlarms);
		logID_RS422 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbRS422", "Embedded RS-422", device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		grpIn.addLeafAlarm(logID_InputError);

		for (int i = 0; i < 4; i++) {
			grpIn.addLeafAlarm(logID_Grps[i]);
		}
		ServiceAlarmGroup grpDemux = new ServiceAlarmGroup("GRP_DEMUS", "AES Demux");
		grpDemux.addLeafAlarm(logID_AES[0]);
		grpDemux.addLeafAlarm(logID_AES[1]);
		grpDemux.addLeafAlarm(logID_AES[2]);
		grpDemux.addLeafAlarm(logID_AES[3]);

		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		grpTest.addLeafAlarm(logID_TestAudio);
		for (int l = 0; l < 8; l++) {
			grpTest.addLeafAlarm(logID_TestAudioAES[l]);
		}
		ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
		for (int l = 0; l < 8; l++) {
			grpMute.addLeafAlarm(logID_Mute[l]);
		}
		ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
		grpTC.addLeafAlarm(logID_LtcIn);

		ServiceAlarmGroup grpGPI = new ServiceAlarmGroup("GRP_GPI", "GPI 1 & 2");
		grpGPI.addLeafAlarm(logID_GPI1);
		grpGPI.addLeafAlarm(logID_GPI2);

		ServiceAlarmGroup grpRS422 = new ServiceAlarmGroup("GRP_RS422", "RS-422");
		grpRS422.addLeafAlarm(logID_RS422);

		alarmGrp.addAlarmGroup(grpIn);
		alarmGrp.addAlarmGroup(grpDemux);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpMute);
		alarmGrp.addAlarmGroup(grpTC);
		alarmGrp.addAlarmGroup(grpGPI);
		alarmGrp.addAlarmGroup(grpRS422);
		// The LED alarm sits directly under the root group rather than in a sub-group, and is
		// added to mapAccessAlarms by hand, while the other leaves are registered by their create
		// calls.
		cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);

		alarmGrp.addLeafAlarm(cardLedAlarm);
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	/**
	 * Builds descriptions that do not depend on card state. Status entries carry a display string,
	 * a short code and a severity number, and several keys share one MTParameter instance.
	 */
	private static void fillStaticInfo()
	{
		MTChoiceInfo chInf = null;
		MTStatusInfo stInfo = null;


		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[32];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[88],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticInfo.put("dLoadFactory_INFO",new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
		staticInfo.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,1));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87],true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115],true);
		staticInfo.put("dUserMode_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		staticInfo.put("dLoadConfig_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		staticInfo.put("dSaveConfig_INFO",new MTParameter(chInf,22,true,2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		stInfo.status = new MTStatus[16];
		stInfo.status[0] = new MTStatus("720p50",HD_FORMAT_STR,1);
		stInfo.status[1] = new MTStatus("720p60",HD_FORMAT_STR,1);
		stInfo.status[2] = new MTStatus("720p59.94",HD_FORMAT_STR,1);
		stInfo.status[3] = new MTStatus("1080p24",HD_FORMAT_STR,1);
		stInfo.status[4] = new MTStatus("1080p24sF",HD_FORMAT_STR,1);
		stInfo.status[5] = new MTStatus("1080p23.98",HD_FORMAT_STR,1);
		stInfo.status[6] = new MTStatus("1080p23.98sF",HD_FORMAT_STR,1);
		stInfo.status[7] = new MTStatus("1080p25",HD_FORMAT_STR,1);
		stInfo.status[8] = new MTStatus("1080i50",HD_FORMAT_STR,1);
		stInfo.status[9] = new MTStatus("1080p29.97",HD_FORMAT_STR,1);
		stInfo.status[10] = new MTStatus("1080i59.94",HD_FORMAT_STR,1);
		stInfo.status[11] = new MTStatus("525 SDI","525",1);
		stInfo.status[12] = new MTStatus("625 SDI","625",1);
		stInfo.status[13] = new MTStatus("Format Not Supported","ERR",3);
		stInfo.status[14] = new MTStatus("No Signal","NSIG",3);
		stInfo.status[15] = new MTStatus("No Rear","N_RR",3);

		staticInfo.put("avStatusIn_INFO",new MTParameter(stInfo,23,true,1));

		MTChoice[] grpAssignChoices = new MTChoice[4];
		grpAssignChoices[0] = new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
		grpAssignChoices[1] = new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
		grpAssignChoices[2] = new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
		grpAssignChoices[3] = new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[332];
		chInf.choices = grpAssignChoices;
		staticInfo.put(AUD_ASSIGN_AES_I[0],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[333];
		chInf.choices = grpAssignChoices;
		staticInfo.put(AUD_ASSIGN_AES_I[1],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[334];
		chInf.choices = grpAssignChoices;
		staticInfo.put(AUD_ASSIGN_AES_I[2],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericKeys[335];
		chInf.choices = grpAssignChoices;
		staticInfo.put(AUD_ASSIGN_AES_I[3],new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[5];
		chInf.choices = onOffChoice;
		// One instance is registered under all eight mute keys.
		MTParameter muteParam = new MTParameter(chInf,22,true,2);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_MUTE_AES_I[i],muteParam);
		}

		chInf = new MTChoiceInfo();
		chInf.name = "Delay";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("None","NONE",true);
		chInf.choices[1] = new MTChoice("1 Frame","1FRM",true);
		chInf.choices[2] = new MTChoice("2 Frame","2FRM",true);
		chInf.choices[3] = new MTChoice("3 Frame","3FRM",true);
		staticInfo.put("dLtcAtcDelay_INFO", new MTParameter(chInf,22,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[140];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,3);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		MTParameter paramAudio = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 4; i++)
		{
			staticInfo.put(AUD_GRP_I[i],paramAudio);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded Time code";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
		staticInfo.put("dTcPresence_INFO", new MTParameter(stInfo,23,true,1));

		for (int i = 0; i < 8; i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = AES_NAME[i];
			chInf.choices = onOffChoice;

			staticInfo.put(AUD_TEST_AES_I[i],new MTParameter(chInf,22,true,2));
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Format";
		stInfo.status = new MTStatus[2];
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[188],null,1);
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[189],null,1);

		MTParameter useParam = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_FORMAT_AES_I[i],useParam);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[265];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(_PCM,null,1);
		stInfo.status[1] = new MTStatus(_NPCM,null,1);

		MTParameter param = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_ENCODING_AES_I[i],param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[264];
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("N/I","N/I",1);
		stInfo.status[1] = new MTStatus("Two Ch","2CH",1);
		stInfo.status[2] = new MTStatus("One Ch","1CH",1);
		stInfo.status[3] = new MTStatus("Pri/Sec","PRS",1);
		stInfo.status[4] = new MTStatus("Stereo","STRO",1);
		stInfo.status[5] = new MTStatus("Other","OTHR",1);

		param = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_Mode_Data_AES_I[i],param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[155];
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("N/I","N/I",1);
		stInfo.status[1] = new MTStatus("No Emph.","NOEM",1);
		stInfo.status[2] = new MTStatus("50/15","5015",1);
		stInfo.status[3] = new MTStatus("J.17","J.17",1);

		param = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_EMPHASIS_AES_I[i],param);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "Length";
		stInfo.status = new MTStatus[10];
		stInfo.status[0] = new MTStatus("N/I","N/I",1);
		stInfo.status[1] = new MTStatus("16 Bits","16BT",1);
		stInfo.status[2] = new MTStatus("17 Bits","17BT",1);
		stInfo.status[3] = new MTStatus("18 Bits","18BT",1);
		stInfo.status[4] = new MTStatus("19 Bits","19BT",1);
		stInfo.status[5] = new MTStatus("20 Bits","20BT",1);
		stInfo.status[6] = new MTStatus("21 Bits","21BT",1);
		stInfo.status[7] = new MTStatus("22 Bits","22BT",1);
		stInfo.status[8] = new MTStatus("23 Bits","23BT",1);
		stInfo.status[9] = new MTStatus("24 Bits","24BT",1);

		param = new MTParameter(stInfo,23,true,1);
		for (int i = 0; i < 8; i++)
		{
			staticInfo.put(AUD_WORD_LEN_AES_I[i],param);
		}

		// One status array is shared by the four pair presence entries; checkAesLog writes 0, 1 or
		// 2 as the index into it.
		MTStatus[] statusNoSig = new MTStatus[3];
		statusNoSig[0] = new MTStatus(LEX.GenericKeys[0],null,1);
		statusNoSig[1] = new MTStatus(LEX.GenericKeys[5],null,3);
		statusNoSig[2] = new MTStatus(LEX.GenericKeys[267],null,0);

		for (int i = 0; i < 4; i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = AES_PAIR[i];
			stInfo.status = statusNoSig;
			staticInfo.put(AUD_PRESENCE_INFO[i], new MTParameter(stInfo,23,true,1));
		}
		chInf = new MTChoiceInfo();
		chInf.name = "Monitoring";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[268],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[269],null,true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[270],null,true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[271],null,true);
		staticInfo.put("aSelMntr_INFO", new MTParameter(chInf,22,true,2));
		stInfo = new MTStatusInfo();
		stInfo.name = "Audio Test";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
		stInfo.status = status;
		staticInfo.put("aTest_INFO", new MTParameter(stInfo,23,true,1));
		chInf = new MTChoiceInfo();
		chInf.name = "LTC Loop";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18],"LOOP",true);
		staticInfo.put("aTCLoopTest_INFO", new MTParameter(chInf,22,true,2));

		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
		status[1] = new MTStatus(LEX.GenericKeys[18],null,1);

		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded RS-422";
		stInfo.status = status;
		staticInfo.put("aEmbRS422_INFO", new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 1";
		stInfo.status = status;
		staticInfo.put("aEmbGpi1_INFO", new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Embedded GPI 2";
		stInfo.status = status;
		staticInfo.put("aEmbGpi2_INFO", new MTParameter(stInfo,23,true,1));
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Embed HANC","HANC",true);
		chInf.choices[1] = new MTChoice("Embed VANC","VANC",true);
		staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf,22,true,2));
	}

	/**
	 * Starts from a copy of the static descriptions and adds those built per instance or from
	 * current state: user mode, swap, delay, lock, phase, level, RS-422 and the DVITC line list
	 * for the current SD standard.
	 */
	protected HashMap getParamInfos() {
		// Unsupported firmware exposes only the warning parameters.
		if (serviceVersion == -1) return getFirwareWarningInfos();
		HashMap infos = new HashMap(100);
		infos.putAll(staticInfo);

		infos.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		infos.put("dLocalConfig",new MTParameter(new Integer(0),1,true,2));
		infos.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		infos.put("dLoadConfig", ServiceConstants.IntegerParams[0]);
		infos.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

		for (int i = 0; i < 8; i++)
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[6];
			chInf.choices = onOffChoice;
			infos.put(AUD_SWAP_AES_I[i],new MTParameter(chInf,22,true,2));
		}

		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Audio Delay";
		chInf.choices = new MTChoice[7];
		chInf.choices[0] = new MTChoice("No Delay","OFF",true);
		chInf.choices[1] = new MTChoice("0.5 Frame","0.5F",true);
		chInf.choices[2] = new MTChoice("1 Frame","1FR",true);
		chInf.choices[3] = new MTChoice("1.5 Frames","1.5F",true);
		chInf.choices[4] = new MTChoice("2 Frames","2FR",true);
		chInf.choices[5] = new MTChoice("2.5 Frames","2.5F",true);
		chInf.choices[6] = new MTChoice("3 Frames","3FR",true);
		infos.put("aGlobalDelay_INFO",new MTParameter(chInf,22,true,1));

		chInf = new MTChoiceInfo();
		chInf.name = "HD ATC Select";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("First ATC","1ATC",true);
		chInf.choices[1] = new MTChoice("Second ATC","2ATC",true);
		infos.put("dLtcConfig_INFO",new MTParameter(chInf,22,true,2));

		for (int i = 0; i < 8 ; i++)
		{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[14];
			chInf.choices = onOffChoice;
			MTParameter chLockParam = new MTParameter(chInf,22,true,2);
			infos.put(AUDIO_LOCK_KEYS_I[i],chLockParam);
			//first one for CH in PAIR
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];
			chInf.choices = onOffChoice;
			MTParameter chPhInvertParam = new MTParameter(chInf,22,true,2);
			infos.put(AUDIO_PHASE_KEYS_I[i*2],chPhInvertParam);

			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[76];
			chInf.choices = onOffChoice;
			chPhInvertParam = new MTParameter(chInf,22,true,2);
			infos.put(AUDIO_PHASE_KEYS_I[i*2+1],chPhInvertParam);

			MTSliderInfo slInfo = new MTSliderInfo("CH",-96d,12d,0.5d,10,0d,LEX.GenericUnits[4]);
			MTParameter lvlParam = new MTParameter(slInfo,21,true,1);
			infos.put(AUDIO_LVL_KEYS_I[i*2],lvlParam);
			slInfo = new MTSliderInfo("CH",-96d,12d,0.5d,10,0d,LEX.GenericUnits[4]);
			lvlParam = new MTParameter(slInfo,21,true,1);
			infos.put(AUDIO_LVL_KEYS_I[i*2+1],lvlParam);
		}

		// Built with no choices; updateMetaDataLine fills the line list once the input format sets
		// metaDataLineType.
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[281];
		infos.put("aRs422MetaLine_INFO",new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[264];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[337],LEX.GenericKeys_RCP[337],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[338],LEX.GenericKeys_RCP[338],true);
		infos.put("aRs422Embed_INFO",new MTParameter(chInf,22,true,2));
		// Writes dDVITCLine_INFO into infos instead of an exchange map, using the current
		// inFormat_SD.
		updateDVITCExractLine_INFO(infos);
		infos.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1:0]);
		return infos;
	}

	/**
	 * Returns null for unsupported firmware, so no queries are sent; otherwise returns the query
	 * list as an array.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion == -1) return null;
		Vector commands = fillCommandsVector();
		MTDensiteCommand[] allCommands = new MTDensiteCommand[commands.size()];
		commands.toArray(allCommands);
		return allCommands;
	}

	/**
	 * Each query's message starts with its two-byte upcode. getReceptionOpcode maps each upcode to
	 * the reply upcode that messageReceived handles.
	 */
	protected Vector fillCommandsVector() {
		Vector commands = new Vector();

		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,0x08};
		cmd.upcode = 0x08;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,0x36};
		cmd.upcode = 0x36;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,0x6A};
		cmd.upcode = 0x6A;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,0x70};
		cmd.upcode = 0x70;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,0x76};
		cmd.upcode = 0x76;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xdc};
		cmd.upcode = 0xdc;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xdf};
		cmd.upcode = 0xdf;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xe2};
		cmd.upcode = 0xe2;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xe8};
		cmd.upcode = 0xe8;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xea};
		cmd.upcode = 0xea;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xb2};
		cmd.upcode = 0xb2;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xc1};
		cmd.upcode = 0xc1;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xc4};
		cmd.upcode = 0xc4;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xc7};
		cmd.upcode = 0xc7;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x00,(byte)0xcd};
		cmd.upcode = 0xcd;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x1A,0x41};
		cmd.upcode = 0x1A41;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x1A,0x04};
		cmd.upcode = 0x1A04;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x1A,0x51};
		cmd.upcode = 0x1A51;
		cmd.commandType = 10;
		commands.add(cmd);

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x1A,0x06};
		cmd.upcode = 0x1A06;
		cmd.commandType = 10;
		commands.add(cmd);

		// The processing query is sent once per AES output, with the output index as a third byte;
		// each reply carries the index back in its low nibble.
		for (int i = 0; i < 8; i++)
		{
			cmd = new MTDensiteCommand();
			cmd.message = new byte[] {0x12,0x40,(byte)i};
			cmd.upcode = 0x1240;
			cmd.commandType = 10;
			commands.add(cmd);
		}

		cmd = new MTDensiteCommand();
		cmd.message = new byte[] {0x1A,0x11};
		cmd.upcode = 0x1A11;
		cmd.commandType = 10;
		commands.add(cmd);

		// This query is added only for serviceVersion 110, that is firmware 1.1.
		if (serviceVersion >= 110)
		{
			cmd = new MTDensiteCommand();
			cmd.message = new byte[] {0x13,0x10};
			cmd.upcode = 0x1310;
			cmd.commandType = 10;
			commands.add(cmd);
		}

		return commands;
	}

	/**
	 * Routes a card reply to its decoder by upcode. The return value reports whether the decoder
	 * changed anything; unknown upcodes return false.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode)
		{
			case 0x09:
				return handleRearStatus(message,exMap);
			case 0x15:
				return handleProfileReply(message,exMap);
			case 0x60:
				return handleFormatStatus(message,exMap);
			case 0x6B:
				return handleAudioGroupAssign(message,exMap);
			case 0x71:
				return handleMuteStatus(message,exMap);
			case 0x77:
				return handleSwapStatus(message,exMap);
			case 0xB3:
				return handleTestAudioStatus(message,exMap);
			case 0xC2:
				return handleAesFormatStatus(message,exMap);
			case 0xC5:
				return handleAesModeStatus(message,exMap);
			case 0xC8:
				return handleAesEmphasisStatus(message,exMap);
			case 0xCE:
				return handleAesLengthStatus(message,exMap);
			case 0xDD:
				return handleLtcOutStatus(message,exMap);
			case 0xE0:
				return handleAudioDelayStatus(message,exMap);
			case 0xE3:
				return handleLtcDelayStatus(message,exMap);
			case 0xE9:
				return handleAudioGroupPresence(message,exMap);
			case 0xEB:
				return handleTimecodeStatus(message,exMap);
			case 0x1136:
				return handleProfileReplyOffset(message,exMap);
			case 0x1241:
				return handleAudioProcStatus(message,exMap);
			case 0x1311:
				return handleGpiModeStatus(message,exMap);
			case 0x1A03:
				return handleTcLoopStatus(message,exMap);
			case 0x1A07:
				return handleDvitcLineStatus(message,exMap);
			case 0x1A10:
				return handleRs422Status(message,exMap);
			case 0x1A40:
				return handleMonitorSelection(message,exMap);
			case 0x1A50:
				return handleAncStatus(message,exMap);
		}
		return false;
	}

	/**
	 * Pairs each query upcode with the upcode of its reply, or -1 when there is no pair. Most
	 * replies are the query plus one; the 0x1A family replies are one lower, for example 0x1A04
	 * maps to 0x1A03.
	 */
	protected int getReceptionOpcode(int opc)
	{
 		switch(opc)
 		{
 			case 0x08 : return 0x09;
 			case 0x36 : return 0x60;
 			case 0x6A : return 0x6B;
 			case 0x70 : return 0x71;
 			case 0x76 : return 0x77;
 			case 0xB2 : return 0xB3;
 			case 0xC1 : return 0xC2;
 			case 0xC4 : return 0xC5;
 			case 0xC7 : return 0xC8;
 			case 0xCD : return 0xCE;
 			case 0xD9 : return 0xDA;
 			case 0xDC : return 0xDD;
 			case 0xDF : return 0xE0;
 			case 0xE2 : return 0xE3;
 			case 0xE8 : return 0xE9;
 			case 0xEA : return 0xEB;
 			case 0x1240 : return 0x1241;
 			case 0x1310 : return 0x1311;
 			case 0x1A04 : return 0x1A03;
 			case 0x1A06 : return 0x1A07;
 			case 0x1A11 : return 0x1A10;
 			case 0x1A41 : return 0x1A40;
 			case 0x1A51 : return 0x1A50;
 		}

 		return -1;
	}

	/**
	 * Reads the LED state from bits 3 and 4 and the rear state from bits 0 and 1 of a one-byte
	 * reply. Replies of any other length are rejected before any state changes.
	 */
	private boolean handleRearStatus(MTDensiteCommand message, HashMap exMap)
	{
		byte[] bytes = message.message;

		if (bytes.length != 1) return false;
        checkLedAlarm(cardLedAlarm,getLedNativeValue((message.message[0] >> 3) & 0x03),exMap);
		int v = bytes[0] & 0x03;
		//plug card detect
		if (rearVal != v)
		{
			// The input status is recomputed only once a format report has set signalPres;
			// otherwise handleFormatStatus does it when that report arrives.
			rearVal = v;

			//this is not first message
			if (signalPres != -1)
			{
				processInputStatus(exMap);
			}
		}
		return true;
	}

	/**
	 * Bit 0 of the format byte is signal presence; the whole byte is kept for the format lookup in
	 * processInputStatus.
	 */
	private boolean handleFormatStatus(MTDensiteCommand message, HashMap exMap)
	{
		formatByte = (byte)(message.message[0] & 0xFF);
		int v = formatByte & 1;
		if (signalPres != v)
		{
			signalPres = v;
		}

		// The error state must be the inverse of signalPres, so equal values mean it is stale. For
		// example, signalPres 1 with a stored state of 1 flips the state to 0 and dispatches it;
		// -1 forces the first dispatch.
		if ((logID_InputErrorStatus == -1) || (logID_InputErrorStatus == signalPres))
		{
			logID_InputErrorStatus = (signalPres == 0) ? 1 : 0;
			dispatchAlarm(logID_InputError,logID_InputErrorStatus);
			processSignal();
		}

		// Without a rear report the status index cannot be computed, so the reply is reported as
		// not handled.
		if (rearVal != -1)
		{
			processInputStatus(exMap);
			return true;
		}
		return false;
	}
	
	/**
	 * Derives the input status index (0 to 15) and, on a change, updates everything that depends
	 * on the format: SD/HD enabling, delay menu, DVITC list, metadata line mode and timecode.
	 * Alarm dependencies are rechecked on every call.
	 */
	private void processInputStatus(HashMap exMap)
	{
		int tmp = -1;
		// Rear state 3 overrides everything (index 15); then a missing signal gives index 14; only
		// after that is the format decoded.
		if (rearVal == 0x03)
		{
			tmp = 15;
		}
		else
		{
			if (signalPres == 0)
			{
				tmp = 14;
			}
			else
			{
				int idxFormat = -1;
				// This test must come before the 0xC0 test, because any byte passing it also
				// passes that one. For 0xD3, the masks give 0xD0 and index 11; for 0xC9, the first
				// mask gives 0xC0, so it falls through to index 12.
				if ((formatByte&0xD0) == 0xD0)
				{
					idxFormat = 11;
				}
				else
				if ((formatByte&0xC0) == 0xC0)
				{
					idxFormat = 12;
				}
				else
				{
					// Any byte not found among the first eleven table entries gives index 13.
					for (int i =0; i <= 10; i++)
					{
						if ((formatByte&0xFF) == FORMATS_MASKS[i])
						{
							idxFormat = i;
							break;
						}
					}
				}
				if (idxFormat ==  -1)
				{
					tmp = 13;
				}
				else
				{
					tmp = idxFormat;
				}
			}
		}
		// Everything below runs only when the index changes; the exchange map gets avStatusIn only
		// in that case.
		if (format_IN != tmp)
		{
			updateSD_HD(tmp ==11||tmp==12,exMap);
			checkProgressifFormat(tmp, exMap);

			if (tmp ==11||tmp==12)
			{
				int fSD = (tmp ==	11) ? FORMAT_525 : FORMAT_625;
				if (inFormat_SD != fSD)
				{
					inFormat_SD = fSD;
					updateDVITCExractLine_INFO(exMap);
				}
			}
			format_IN = tmp ;

			// Index to metadata mode: 0 to 2 give mode 1, 3 to 10 give mode 0, 11 gives 2, 12
			// gives 3, and 13 to 15 give -2, which leaves the mode unchanged.
			if (format_IN <= 2)
			{
				tmp = 1;
			}
			else
			if (format_IN <= 10)
			{
				tmp = 0;
			}
			else
			if (format_IN == 11)
			{
				tmp = 2;
			}
			else
			if (format_IN == 12)
			{
				tmp = 3;
			}
			else
			{
				tmp = -2;
			}

			// Mode -2 is applied only when no mode has been set yet, and then it becomes 0, so the
			// line menu is always built once even without a valid format.
			if (((tmp != -2) &&(metaDataLineType != tmp)) || metaDataLineType == -1)
			{
				if (tmp == -2)
				{
					metaDataLineType = 0;
				}
				else
				{
					metaDataLineType = tmp;
				}
				updateMetaDataLine(exMap);
			}
			updateTimeCode(exMap);
			exMap.put("avStatusIn",ServiceConstants.IntegerParams[format_IN]);
		}
		updateLogParametersDependencies(exMap);
	}

	private void updateMetaDataLine(HashMap exMap)
	{
		int min;
		if (metaDataLineType == 2)
		{
			min = 12;
		}
		else
		{
			min = 9;
		}
		MTParameter param = (MTParameter) parameters.get("aRs422MetaLine_INFO");
		MTChoiceInfo ch = (MTChoiceInfo)param.getValue();
		// metaDataLineType must already be 0 to 3 here, or the index into META_DATA_MAX fails.
		MTChoice[] choices =  new MTChoice[META_DATA_MAX[metaDataLineType]+1];
		for (int i = 0; i < META_DATA_MAX[metaDataLineType] +1;i++)
		{
			if (min+i == 10)
			{
				choices[i] = new MTChoice((min+i)+" ( default )",null,true);
			}
			else
			{
				choices[i] = new MTChoice(String.valueOf(min+i),null,true);
			}
		}
		ch.choices = choices;
		exMap.put("aRs422MetaLine_INFO",param);
		updateMetsDataLine_Value(exMap);
	}

	/**
	 * Bit i of the first byte is the mute state of AES i+1; each changed bit updates its parameter
	 * and its mute alarm.
	 */
	private boolean handleMuteStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;
		muteByte = bytes[0];
		for (int i = 0; i < 8; i++)
		{
			int v = (bytes[0] & (1 << i)) == 0 ? 0: 1;
			if (muteVal[i] != v)
			{
				muteVal[i] = v;
				exMap.put(AUD_MUTE_AES[i],ServiceConstants.IntegerParams[muteVal[i]]);
				dispatchAlarm(logID_Mute[i],v);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Same bit layout as mute, but there is no alarm; the raw byte is kept for setSwap.
	 */
	private boolean handleSwapStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;
		swapByte = bytes[0];
		for (int i = 0; i < 8; i++)
		{
			int v = (swapByte & (1 << i)) ==0 ? 0: 1;
			if (swapVal[i] != v)
			{
				swapVal[i] = v;
				exMap.put(AUD_SWAP_AES[i],ServiceConstants.IntegerParams[swapVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Byte 2 is the delay in half-frame steps. Values outside 0 to 6 are ignored. In progressive
	 * mode the displayed index is half the value, so 4 shows as choice 2.
	 */
	private boolean handleAudioDelayStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		int v = bytes[2];
		if (audioDelayVal == v || !(v >= 0 && v <= 6)) return false;
		audioDelayVal = v;

		if (delayProgressif)
		{
			exMap.put("aGlobalDelay",ServiceConstants.IntegerParams[audioDelayVal/2]);
		}
		else
		{
			exMap.put("aGlobalDelay",ServiceConstants.IntegerParams[audioDelayVal]);
		}
		return true;
	}

	/**
	 * Maps the raw LTC delay 2, 4 or 6 to choice 1, 2 or 3; any other value counts as 0.
	 * setLtcDelay reverses this by doubling.
	 */
	private boolean handleLtcDelayStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		int v = bytes[2];
		if (v == 0x02)
		{
			v= 1;
		}
		else
		if (v == 0x04)
		{
			v= 2;
		}
		else
		if (v == 0x06)
		{
			v= 3;
		}
		else
		{
			v = 0;
		}
		if (ltcDelayVal == v) return false;
		ltcDelayVal = v;
		exMap.put("dLtcAtcDelay",ServiceConstants.IntegerParams[ltcDelayVal]);
		return true;
	}

	/**
	 * Reads four 3-bit fields, one per AES pair slot, giving the audio group (0 to 3) each pair
	 * takes. A changed slot rechecks its pair alarm, and the method always reports handled.
	 */
	private boolean handleAudioGroupAssign(MTDensiteCommand message,HashMap exMap)
	{
		for (int i = 0; i < 4; i++)
		{
			int v = DensiteByteParser.valueOfColumn(message.message,0,3,i);
			if (audioGroupVal[i]!= v)
			{
				audioGroupVal[i] = v;
				exMap.put(AUD_ASSIGN_AES[i],ServiceConstants.IntegerParams[audioGroupVal[i]]);
				checkAesLog(i,exMap);
			}
		}
		return true;
	}

	/**
	 * Sets the pair alarm and displayed status for slot idx. The slot is in error when the group
	 * assigned to it is absent. For example, slot 2 on group 1 with group 1 absent gives alarm 1.
	 */
	private boolean checkAesLog(int idx,HashMap exMap) {
		// Both arrays are filled four at a time by their handlers, so checking entry 0 is enough
		// to know all entries are known. Until then, nothing is dispatched and false is returned.
		if ((audioGroupVal[0] == -1)||(audioGrpPres[0] == -1)) return false;
		int logVal;
		// While the input is in error, the pair alarm gets -1 and the display shows status index 2
		// instead of a pair result.
		if (logID_InputErrorStatus == 1)
		{
			logVal = -1;
		}
		else
		{
			logVal = (audioGrpPres[audioGroupVal[idx]] == 1) ? 0:1;
		}
		dispatchAlarm(logID_AES[idx],logVal);
		
		// The alarm value -1 becomes display index 2; 0 and 1 pass through unchanged.
		logVal = (logVal == -1)? 2: logVal;
		if (aesPairPresence[idx] != logVal)
		{
			aesPairPresence[idx] = logVal;
			exMap.put(AUD_PRESENCE[idx],ServiceConstants.IntegerParams[logVal]);
		}
		return true;
	}

	/**
	 * Byte 0 is the ATC choice index, used directly as the parameter value.
	 */
	private boolean handleLtcOutStatus(MTDensiteCommand message,HashMap exMap)
	{
		if (ltc_Out == message.message[0]) return false;
		ltc_Out = message.message[0];
		exMap.put("dLtcConfig",ServiceConstants.IntegerParams[ltc_Out]);
		return true;
	}

	/**
	 * Bit 0 of each of the four bytes is the presence of one audio group. An absent group raises
	 * its alarm (1). All four pair alarms are then rechecked, because any of them may use a
	 * changed group.
	 */
	private boolean handleAudioGroupPresence(MTDensiteCommand message,HashMap exMap) {
		byte[] bytes = message.message;

		boolean ret = false;
		for (int i = 0; i < 4; i++)
		{
			int v = (bytes[i]&0x01);
			if (audioGrpPres[i] != v)
			{
				audioGrpPres[i] = v;
				exMap.put(AUD_GRP[i],ServiceConstants.IntegerParams[audioGrpPres[i]]);
				dispatchAlarm(logID_Grps[i],(v == 0) ? 1:0);
				ret = true;
			}
		}
		// The recheck is written as checkAesLog first, then the OR, so it runs for every slot even
		// after ret is already true.
		for (int i = 0; i < 4; i++)
		{
			ret = checkAesLog(i,exMap) || ret;
		}
		return ret;
	}

	/**
	 * Bit 0x20 is embedded LTC and bit 0x10 is ATC. Both are cached, and updateTimeCode decides
	 * which one counts for the current format.
	 */
	private boolean handleTimecodeStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		int v = (bytes[0] & (0x20)) == 0 ? 0: 1;
		if (embedLtcVal != v)
		{
			embedLtcVal = v;
		}

		v = (bytes[0] & (0x10)) == 0 ? 0: 1;
		if (atcInVal != v)
		{
			atcInVal = v;
		}
		return updateTimeCode(exMap);
	}

	/**
	 * Does nothing until the format and both timecode bits are known. It then publishes the
	 * presence for the current format when it changes, and re-evaluates the timecode alarm every
	 * time.
	 */
	private boolean updateTimeCode(HashMap exMap)
	{
		boolean ret = false;
		if ((format_IN != -1) && (atcInVal != -1)
			&& (embedLtcVal!=-1))
		{
			int tmp = getTimeCodePresence();
			if (tcPresenceVal != tmp)
			{
				tcPresenceVal = tmp;
				exMap.put("dTcPresence",ServiceConstants.IntegerParams[tmp]);
				ret = true;
			}
			checkTcLog();
		}
		return ret;
	}

	/**
	 * Byte 2 is the test bitmask, one bit per AES output. The aggregate alarm and aTest are sent
	 * on the first reply and afterwards only when the any-bit-set state flips.
	 */
	private boolean handleTestAudioStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		testAesByte = bytes[2];
		for (int i = 0; i < 8; i++)
		{
			int v = (testAesByte & (1 << i)) == 0 ? 0: 1;
			if (testAesVal[i] != v)
			{
				testAesVal[i] = v;
				exMap.put(AUD_TEST_AES[i],ServiceConstants.IntegerParams[testAesVal[i]]);
				dispatchAlarm(logID_TestAudioAES[i],v);
			}
		}
		if (((testAesByte != 0) && (logID_TestAudio_S == 0))
			|| (((testAesByte == 0) && (logID_TestAudio_S == 1)))
			|| (logID_TestAudio_S == -1) )
		{
			logID_TestAudio_S = (testAesByte != 0) ? 1:0;
			dispatchAlarm(logID_TestAudio,logID_TestAudio_S);
			exMap.put("aTest",ServiceConstants.IntegerParams[logID_TestAudio_S]);
		}

		return true;
	}

	/**
	 * Byte 0 bits give the format flag and byte 1 bits the PCM or non-PCM flag per AES output. An
	 * encoding change also enables or disables that output's swap, phase and level controls.
	 */
	private boolean handleAesFormatStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;
		for (int i = 0; i < 8; i++)
		{
			int v = (bytes[0] & (1 << i)) == 0 ? 0: 1;
			if (aesFormatVal[i] != v)
			{
				aesFormatVal[i] = v;
				exMap.put(AUD_FORMAT_AES[i],ServiceConstants.IntegerParams[aesFormatVal[i]]);
				ret = true;
			}

			v = (bytes[1] & (1 << i)) == 0 ? 0: 1;
			if (aesEnAudioVal[i] != v)
			{
				aesEnAudioVal[i] = v;
				exMap.put(AUD_ENCODING_AES[i],ServiceConstants.IntegerParams[aesEnAudioVal[i]]);
				updatePcmDependents(i,exMap);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Swap, both phase controls and both level controls of the output are enabled only while it
	 * carries PCM (encoding value 0).
	 */
	private void updatePcmDependents(int aesIdx,HashMap exMap)
	{
		boolean enable = (aesEnAudioVal[aesIdx] == 0);
		changeParam(AUD_SWAP_AES_I[aesIdx],enable,exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx*2],enable,exMap);
		changeParam(AUDIO_PHASE_KEYS_I[aesIdx*2+1],enable,exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx*2],enable,exMap);
		changeParam(AUDIO_LVL_KEYS_I[aesIdx*2+1],enable,exMap);
	}

	/**
	 * A null from changeParamInfo means nothing new to publish, so the exchange map is left alone.
	 */
	private void changeParam(String key_I,boolean enable,HashMap exMap)
	{
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get(key_I),enable,null);
		if (p != null)
		{
			exMap.put(key_I,p);
		}
	}

	/**
	 * Reads a 4-bit mode field per output. Values 0 to 4 map straight onto the first five status
	 * entries, and 5 to 15 all fold into entry 5.
	 */
	private boolean handleAesModeStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;

		for (int i = 0; i < 8; i++)
		{
			int v = valueOfColumn(bytes,0,4,i);

			// values above 4 are all reported as "Other"
			if (v > 4)
			{
				v = 5;
			}
			if (aesEncodVal[i] != v)
			{
				aesEncodVal[i] = v;
				exMap.put(AUD_Mode_Data_AES[i],ServiceConstants.IntegerParams[aesEncodVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Raw 3-bit emphasis value to status index: 4 gives 1, 6 gives 2, 7 gives 3, and every other
	 * value gives 0.
	 */
	private int getEmphVal(int v)
	{
		if (v == 4)
		{
			return 1;
		}
		else
		if (v == 6)
		{
			return 2;
		}
		else
		if (v == 7)
		{
			return 3;
		}
		else
		{
			return 0;
		}
	}

	private boolean handleAesEmphasisStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;

		for (int i = 0; i< 8;i++)
		{
			int v = getEmphVal(valueOfColumn(bytes,0,3,i));
			if (aesEmphVal[i] != v)
			{
				aesEmphVal[i] = v;
				exMap.put(AUD_EMPHASIS_AES[i],ServiceConstants.IntegerParams[aesEmphVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Combines a 3-bit field at offset 0 and one at offset 3 into a word-length status index. The
	 * first field picks the table and the second the row; second-field values 6 and 7 leave the
	 * index at 0.
	 */
	private int getLen(byte[] bytes,int idx)
	{
		int v1 = DensiteByteParser.valueOfColumn(bytes,0,3,idx);
		int v2 = DensiteByteParser.valueOfColumn(bytes,3,3,idx);

		int ret = 0;
		// First-field values 0 and 2 use rows that map onto indices 1 to 5; other values use rows
		// mapping onto indices 5 to 9. For example, a second field of 1 gives 4 here, and 8 in the
		// other table.
		if ((v1 == 0) || (v1 == 2))
		{
			switch(v2)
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
			switch(v2)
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

	private boolean handleAesLengthStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte[] bytes = message.message;
		boolean ret = false;

		for (int i = 0; i < 8;i++)
		{
			int v = getLen(bytes,i);
			if (aesLenVal[i] != v)
			{
				aesLenVal[i] = v;
				exMap.put(AUD_WORD_LEN_AES[i],ServiceConstants.IntegerParams[aesLenVal[i]]);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * A changed monitoring source is also passed to the relation adapter through
	 * updateSrcSelection before it is published.
	 */
	private boolean handleMonitorSelection(MTDensiteCommand message,HashMap exMap) {

		if (monitorSelectionVal == message.message[0]) return false;

		monitorSelectionVal = message.message[0];
		updateSrcSelection();
		exMap.put("aSelMntr",ServiceConstants.IntegerParams[monitorSelectionVal]);
		return true;
	}

	/**
	 * The published value is a fresh MTParameter rather than a shared IntegerParams entry.
	 */
	private boolean handleTcLoopStatus(MTDensiteCommand message,HashMap exMap)
	{
		if (tcLoopVal == message.message[0]) return false;
		tcLoopVal = message.message[0];
		exMap.put("aTCLoopTest",new MTParameter(new Integer(tcLoopVal),1,true,1));
		return true;
	}

	/**
	 * Bits 0, 1 and 2 are RS-422, GPI 1 and GPI 2 presence. Each one that changes is published,
	 * and its alarm is raised (1) when the signal is absent.
	 */
	private boolean handleAncStatus(MTDensiteCommand message,HashMap exMap)
	{
		byte b = message.message[0];

		int v = b & 0x01;
		if (ancStatus_RS422 != v)
		{
			ancStatus_RS422 = v;
			exMap.put("aEmbRS422",ServiceConstants.IntegerParams[ancStatus_RS422]);
			dispatchAlarm(logID_RS422,(v == 0) ? 1:0);
		}

		v = (b&0x02)==0 ? 0 : 1;
		if (ancStatus_GPI1 != v)
		{
			ancStatus_GPI1 = v;
			exMap.put("aEmbGpi1",ServiceConstants.IntegerParams[ancStatus_GPI1]);
			dispatchAlarm(logID_GPI1,(v == 0) ? 1:0);
		}

		v = (b&0x04)==0 ? 0 : 1;
		if (ancStatus_GPI2 != v)
		{
			ancStatus_GPI2 = v;
			exMap.put("aEmbGpi2",ServiceConstants.IntegerParams[ancStatus_GPI2]);
			dispatchAlarm(logID_GPI2,(v == 0) ? 1:0);
		}

		return true;
	}

	private void updateDVITCExractLine_INFO(HashMap exMap)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "SD DVITC Line";
		if (inFormat_SD == FORMAT_525)
		{
			chInf.choices = new MTChoice[12];
			chInf.choices[0] = new MTChoice("Auto",null,true);
			int line = 9;
			for (int i = 1; i <= 11; i++)
			{
				line++;
				chInf.choices[i] = new MTChoice(String.valueOf(line),null,true);
			}
		}
		else
		{
			chInf.choices = new MTChoice[17];
			chInf.choices[0] = new MTChoice("Auto",null,true);
			int line = 6;
			for (int i = 1; i <= 16; i++)
			{
				line++;
				chInf.choices[i] = new MTChoice(String.valueOf(line),null,true);
			}
		}
		exMap.put("dDVITCLine_INFO",new MTParameter(chInf,22,true,2));
	}

	public void setVITCLine(String type, Object val)
	{
		int tmp = ((Integer)val).intValue();
		if (inFormat_SD == FORMAT_525)
		{
			tmp = DensiteByteParser.getNewIntVal(type,tmp,dvitcLine,0,11);
		}
		else
		{
			tmp = DensiteByteParser.getNewIntVal(type,tmp,dvitcLine,0,16);
		}
		// Integer.MAX_VALUE from getNewIntVal means the request is rejected, and nothing is sent.
		if (tmp == Integer.MAX_VALUE) return;
		
		if (tmp != 0)
		{
			if (inFormat_SD == FORMAT_525)
			{
				tmp += 9;
			}
			else
			{
				tmp += 6;
			}
		}
		byte[] msg = new byte[3];
		msg[0] =0x1a;
		msg[1] = 0x8;
		msg[2] = (byte)tmp;
		setCommand(0x1A08,msg, "dDVITCLine",false);
	}

	/**
	 * The reverse of setVITCLine. For 625, raw 7 becomes index 1; any result below zero is treated
	 * as Auto (0).
	 */
	private boolean handleDvitcLineStatus(MTDensiteCommand message,HashMap exMap)
	{
		int tmp = message.message[0];
		if (tmp != 0)
		{
			if (inFormat_SD == FORMAT_525)
			{
				tmp -= 9;
			}
			else
			{
				tmp -= 6;
			}
		}
		if (tmp < 0) tmp = 0;

		if (dvitcLine == tmp) return false;

		dvitcLine = tmp;
		exMap.put("dDVITCLine",ServiceConstants.IntegerParams[dvitcLine]);
		return true;
	}

	/**
	 * Decodes one output's processing reply: two channel levels, then a flag byte holding lock
	 * (0x10), first-channel invert (0x02) and second-channel invert (0x01).
	 */
	private boolean handleAudioProcStatus(MTDensiteCommand message,HashMap exMap)
	{
		// The low nibble can hold 0 to 15, but only indices 0 to 7 have slots, so anything else is
		// rejected.
		int idxAes = message.message[0] & 0x0F;

		if (idxAes >= 0 && idxAes <= 7)
		{
			// The reply array itself is kept and becomes the source of unchanged fields for later
			// processing commands.
			AES_PROC[idxAes] = message.message;

			int idxCh1 = idxAes * 2;
			int idxCh2 = idxAes * 2+1;

			// Levels travel as unsigned bytes; a negative Java byte gets 256 added, so 0xC8 is 200
			// and not -56.
			int val = message.message[1];
			if (val < 0)
			{
				val += 256;
			}

			val = param_AP_LVL[idxCh1].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			{
				exMap.put(AUDIO_LVL_KEYS[idxCh1],new MTParameter(new Integer(val),1,true,1));
			}

			val = message.message[2];
			if (val < 0)
			{
				val += 256;
			}

			val = param_AP_LVL[idxCh2].getParameterValue(val);
			if (val != Integer.MAX_VALUE)
			{
				exMap.put(AUDIO_LVL_KEYS[idxCh2],new MTParameter(new Integer(val),1,true,1));
			}

			int tmp = (((message.message[3])&(0x10)) == 0) ? 0 : 1 ;

			if (ap_Lock[idxAes] != tmp)
			{
				ap_Lock[idxAes] = tmp;
				exMap.put(AUDIO_LOCK_KEYS[idxAes],ServiceConstants.IntegerParams[tmp]);
				// The gap is captured only on the transition into locked, using the level
				// controls' current values, and stays fixed while the pair remains locked.
				if (ap_Lock[idxAes] == 1)
				{
					diff_val[idxAes] = param_AP_LVL[idxCh1].getValue() - param_AP_LVL[idxCh2].getValue();
				}
			}

			tmp = (((message.message[3])&(0x02)) == 0) ? 0 : 1 ;
			if (ap_invert[idxCh1] != tmp)
			{
				ap_invert[idxCh1] = tmp;
				exMap.put(AUDIO_PHASE_KEYS[idxCh1],ServiceConstants.IntegerParams[tmp]);
			}

			tmp = (((message.message[3])&(0x01)) == 0) ? 0 : 1 ;
			if (ap_invert[idxCh2] != tmp)
			{
				ap_invert[idxCh2] = tmp;
				exMap.put(AUDIO_PHASE_KEYS[idxCh2],ServiceConstants.IntegerParams[tmp]);
			}
			return true;
		}
		return false;
	}

	/**
	 * Bit 0 of byte 0 is the embed flag, which also enables the line menu; byte 1 holds the line,
	 * decoded by updateMetsDataLine_Value.
	 */
	private boolean handleRs422Status(MTDensiteCommand message,HashMap exMap)
	{
		metaDataByte = message.message;
		boolean ret = false;

		int tmp = message.message[0] & 0x01;
		if (rs422EmbedVal != tmp)
		{
			rs422EmbedVal = tmp;
			exMap.put("aRs422Embed",ServiceConstants.IntegerParams[rs422EmbedVal]);
			MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422MetaLine_INFO"),rs422EmbedVal == 1,null);
			if (p !=null)
			{
				exMap.put("aRs422MetaLine_INFO",p);
			}
			ret = true;
		}
		return updateMetsDataLine_Value(exMap) || ret ;
	}

	/**
	 * Converts the low five bits of the stored RS-422 byte 1 into a menu index by removing the
	 * mode offset and clamping to 0 to META_DATA_MAX. For example, 14 in mode 0 gives 5, and 25 in
	 * mode 2 clamps to 11.
	 */
	private boolean updateMetsDataLine_Value(HashMap exMap)
	{
		if (metaDataByte == null) return false;
		int tmp = metaDataByte[1] & 0x1F;

		tmp -= metaDataLineType ==2 ? 12 : 9;

		if (tmp < 0)
		{
			tmp = 0;
		}
		else
		if (tmp > META_DATA_MAX[metaDataLineType])
		{
			tmp = META_DATA_MAX[metaDataLineType];
		}

		if (rs422Line != tmp)
		{
			rs422Line = tmp;
			exMap.put("aRs422MetaLine",ServiceConstants.IntegerParams[rs422Line]);
			return true;
		}
		return false;
	}

	/**
	 * Keys with a registered setter are handled by reflection. If the invoke throws, the trace is
	 * printed and the key then falls through to the factory and profile checks below.
	 */
	protected void setParam(Object paramID,String type,Object val)
	{
		synchronized(serviceCommands)
		{
			Object handler = serviceCommands.get(paramID);
			if (handler != null )
			{
				Method m = (Method) handler;
				try {
				 		m.invoke(this,new Object[]{type,val});
				 		return;
				}catch (Exception e)
				{
				    e.printStackTrace(); 
				}
			}
			// The factory reset and profile writes have no reflected handler, so they are matched
			// by key here.
			final String key = paramID.toString();
			if (key.equalsIgnoreCase("dLoadFactory"))
			{
				loadFactory(val,type,key);
			}
			else
 			if (key.equals("dProfile"))
 			{
 				setProfileData((MTProfileData)val);
 			}
		}
	}

	/**
	 * Accepts only 0 or 1 with a SET or INC type. It shows the busy state (1), sends the reset,
	 * then clears the flag so that waitAndSend publishes 0 afterwards.
	 */
	private void loadFactory(Object val,String type, final String key)
	{
		int v = ((Integer) val).intValue();
		if (!(v >= 0 && v <= 1)) return;
		if (type.equalsIgnoreCase("SET") ||
			type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			// Ignores a second preset action within one second of the previous one.
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("dLoadFactory",getLoad_V(null));
			}
			notifyProxyListeners();

			byte[] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 0x1C;
			setCommand(0x1C,msg,key,false);
			isLoaded = false;
			waitAndSend("dLoadFactory");
		}
	}

	/**
	 * Only records the slot locally and refreshes proxies; nothing is sent until a load or save
	 * uses it.
	 */
	private void setUserMode(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),userMode,0,4);
		if (v == Integer.MAX_VALUE) return;
		userMode = v;
		synchronized(ServiceStateTable)
		{
		 ServiceStateTable.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
		}
		notifyProxy();
	}

	/**
	 * Same busy, send and clear sequence as loadFactory, with the current user slot as byte 2.
	 */
	private void loadConfig(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (!(v >= 0 && v <= 1)) return;
		if (type.equalsIgnoreCase("SET") ||
			type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();

			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			setCommand(0x1133,msg,"dLoadConfig",false);
			isLoaded = false;
			waitAndSend("dLoadConfig");
		}
	}

	private void saveConfig(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (!(v >= 0 && v <= 1)) return;
		if (type.equalsIgnoreCase("SET") ||
			type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if (t - lastPresetTime < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("dSaveConfig",getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			setCommand(0x1134,msg,"dSaveConfig",false);
			isLoaded = false;
			waitAndSend("dSaveConfig");
		}
	}

	/**
	 * Builds the load button value from isLoaded: 1 while an action is being sent, 0 otherwise.
	 */
	private Object getLoad_V(Object item)
	{
		Integer val;
		if (isLoaded )
		{
			val = new Integer(1);
		}
		else
		{
			val = new Integer(0);
		}
		return new MTParameter(val,1,true,2);
	}

	/**
	 * Waits up to one second on syncWait, then replaces the key's state with the current load
	 * value (0 by then) and notifies proxies, so the busy indicator clears.
	 */
	private void waitAndSend(String key)
	{
		try {
				synchronized (syncWait)
				{
					syncWait.wait(1000);
				}
				synchronized (ServiceStateTable)
				{
				 	if (ServiceStateTable.get(key) != null)
				 	{
				 		ServiceStateTable.remove(key);
				 	}
				 	ServiceStateTable.put(key,getLoad_V(null));
				}
				notifyProxyListeners();
			} catch (Exception e) {	e.printStackTrace(); }
	}

	private void setLtcOutput(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),ltc_Out,0,1);
		if (v == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0;
		msg[1] = (byte)0xDE;
		msg[2] = (byte)v;
		setCommand(0xDE,msg, "dLtcConfig",false);
	}

	private void setAudioGroup0(String type,Object val)
	{
		setAudioGroup(0,"aAssignAES12",type,val);
	}

	private void setAudioGroup1(String type,Object val)
	{
		setAudioGroup(1,"aAssignAES34",type,val);
	}

	private void setAudioGroup2(String type,Object val)
	{
		setAudioGroup(2,AUD_ASSIGN_AES[2],type,val);
	}

	private void setAudioGroup3(String type,Object val)
	{
		setAudioGroup(3,AUD_ASSIGN_AES[3],type,val);
	}

	/**
	 * The slot index picks the pair number from IDX_AUD_PAIR, and the requested group (0 to 3)
	 * goes in the last byte. For example, slot 1 with group 2 sends pair 3 and group 2.
	 */
	private void setAudioGroup(int idx, String key,String type,Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),audioGroupVal[idx],0,3);
		if (tmp == Integer.MAX_VALUE) return;

		byte[] msg = new byte[4];
		msg[0] =0;
		msg[1] = 0x6C;
		msg[2] = (byte)IDX_AUD_PAIR[idx];
		msg[3] = (byte)tmp;
		setCommand(0x6C,msg,key,false);
	}

	private void setTCLoop(String type,Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),tcLoopVal,0,1);
		if (tmp == Integer.MAX_VALUE) return;

		byte[] msg = new byte[3];
		msg[0] =0x1a;
		msg[1] = 0x5;
		msg[2] = (byte)tmp;
		setCommand(0x1A05,msg,"aTCLoopTest",false);
	}

	private void setMonitorSelection(String type,Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),monitorSelectionVal,0,7);
		if (tmp == Integer.MAX_VALUE) return;

		byte[] msg = new byte[3];
		msg[0] =0x1a;
		msg[1] = 0x42;
		msg[2] = (byte)tmp;
		setCommand(0x1A42,msg,"aSelMntr",false);
	}

	private void setTestAes_0(String type,Object val)
	{
		setTestAes(0,AUD_TEST_AES[0],type,val);
	}

	private void setTestAes_1(String type,Object val)
	{
		setTestAes(1,AUD_TEST_AES[1],type,val);
	}

	private void setTestAes_2(String type,Object val)
	{
		setTestAes(2,AUD_TEST_AES[2],type,val);
	}

	private void setTestAes_3(String type,Object val)
	{
		setTestAes(3,AUD_TEST_AES[3],type,val);
	}

	private void setTestAes_4(String type,Object val)
	{
		setTestAes(4,AUD_TEST_AES[4],type,val);
	}

	private void setTestAes_5(String type,Object val)
	{
		setTestAes(5,AUD_TEST_AES[5],type,val);
	}

	private void setTestAes_6(String type,Object val)
	{
		setTestAes(6,AUD_TEST_AES[6],type,val);
	}

	private void setTestAes_7(String type,Object val)
	{
		setTestAes(7,AUD_TEST_AES[7],type,val);
	}

	/**
	 * Rebuilds the full test mask from the last reported byte with bit idx replaced, and places it
	 * in byte 4 of the message.
	 */
	private void setTestAes(int idx,String key,String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),testAesVal[idx],0,1);
		if (tmp  == Integer.MAX_VALUE) return;

		byte[] msg = new byte[5];
		msg[0] =0;
		msg[1] = (byte)0xB4;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = DensiteByteParser.insertBitInByte(testAesByte,tmp,idx);
		setCommand(0xb4,msg,key,false);
	}

	/**
	 * Choice 0 to 3 is sent doubled, so choice 2 sends 4, which handleLtcDelayStatus decodes back
	 * to 2.
	 */
	private void setLtcDelay(String type,Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),ltcDelayVal,0,3);

		if (tmp == Integer.MAX_VALUE) return;
		byte[] msg = new byte[5];
		msg[0] =0;
		msg[1] = (byte)0xE4;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = (byte) (tmp*2);
		setCommand(0xe4,msg,"dLtcAtcDelay",false);
	}

	/**
	 * In progressive mode, the four-entry menu index is bounded against half the current value and
	 * then doubled. For example, choice 3 sends 6. Otherwise the 0 to 6 half-frame value is sent
	 * as is.
	 */
	private void setAudioDelay(String type,Object val)
	{
		int tmp;
		if (delayProgressif)
		{
			tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),audioDelayVal/2,0,3);
		}
		else
		{
			tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),audioDelayVal,0,6);
		}
		if (tmp == Integer.MAX_VALUE) return;
		if (delayProgressif)
		{
			tmp = tmp *2;
		}
		byte[] msg = new byte[5];
		msg[0] =0;
		msg[1] = (byte)0xE1;
		msg[2] = 0;
		msg[3] = 0;
		msg[4] = (byte)tmp;
		setCommand(0xe1,msg,"aGlobalDelay",false);
	}

	private void setSwap_0(String type,Object val)
	{
		setSwap(0,AUD_SWAP_AES[0],type,val);
	}

	private void setSwap_1(String type,Object val)
	{
		setSwap(1,AUD_SWAP_AES[1],type,val);
	}

	private void setSwap_2(String type,Object val)
	{
		setSwap(2,AUD_SWAP_AES[2],type,val);
	}

	private void setSwap_3(String type,Object val)
	{
		setSwap(3,AUD_SWAP_AES[3],type,val);
	}

	private void setSwap_4(String type,Object val)
	{
		setSwap(4,AUD_SWAP_AES[4],type,val);
	}

	private void setSwap_5(String type,Object val)
	{
		setSwap(5,AUD_SWAP_AES[5],type,val);
	}

	private void setSwap_6(String type,Object val)
	{
		setSwap(6,AUD_SWAP_AES[6],type,val);
	}

	private void setSwap_7(String type,Object val)
	{
		setSwap(7,AUD_SWAP_AES[7],type,val);
	}

	/**
	 * The mask goes in byte 2 here, unlike the test message, which uses byte 4.
	 */
	private void setSwap(int idx,String key, String type, Object val) {
		 int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),swapVal[idx],0,1);
		 if (tmp == Integer.MAX_VALUE) return;

	 	byte b = DensiteByteParser.insertBitInByte(swapByte,tmp,idx);

		byte[] msg = new byte[5];
		msg[0] =0;
		msg[1] = 0x78;
		msg[2] = b;
		msg[3] = 0;
		msg[4] = 0;
		setCommand(0x78,msg,key,false);
	}

	private void setMute_0(String type,Object val)
	{
		setMute(0,AUD_MUTE_AES[0],type,val);
	}

	private void setMute_1(String type,Object val)
	{
		setMute(1,AUD_MUTE_AES[1],type,val);
	}

	private void setMute_2(String type,Object val)
	{
		setMute(2,AUD_MUTE_AES[2],type,val);
	}

	private void setMute_3(String type,Object val)
	{
		setMute(3,AUD_MUTE_AES[3],type,val);
	}

	private void setMute_4(String type,Object val)
	{
		setMute(4,AUD_MUTE_AES[4],type,val);
	}

	private void setMute_5(String type,Object val)
	{
		setMute(5,AUD_MUTE_AES[5],type,val);
	}

	private void setMute_6(String type,Object val)
	{
		setMute(6,AUD_MUTE_AES[6],type,val);
	}

	private void setMute_7(String type,Object val)
	{
		setMute(7,AUD_MUTE_AES[7],type,val);
	}

	/**
	 * Sends the last reported mute mask with only bit idx changed, so the other outputs keep their
	 * state.
	 */
	private void setMute(int idx, String key,String type, Object val) {
		int tmp = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),muteVal[idx],0,1);
		if (tmp == Integer.MAX_VALUE) return;
		byte b = DensiteByteParser.insertBitInByte(muteByte,tmp,idx);
		byte[] msg = new byte[3];
		msg[0] =0;
		msg[1] = 0x72;
		msg[2] = b;
		setCommand(0x72,msg,key,false);
	}

	public JoinManager getJoinManager()
	{
		return joinManager;
	}
	public boolean isServiceInitialized()
	{
		return allDataReady;
	}

	/**
	 * Runs after the base post-init; the adapter is given the current monitor source before it
	 * starts. processSignal is called here because earlier calls return early while allDataReady
	 * is false.
	 */
	protected void processPostInit()
	{
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal();
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Skipped until all data is ready; processPostInit supplies the initial source instead.
	 */
	private void updateSrcSelection()
	{
		if (!allDataReady) return;
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}

	protected void processSignal()
	{
		if (!allDataReady) return;
		msbAdapter.signalStatusChanged(logID_InputErrorStatus == 1);
	}

	//MSBRelationInterface methods
	public void setRelationListener(MSBRelationListener rtl)
	{
		msbAdapter.setRelationListener(rtl);
	}

	public String getToken()
	{
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData()
	{
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		return msbAdapter.getMSBRelationCommand(map);
	}

	/**
	 * If the requested source differs from the current one, only the monitor selection is sent and
	 * null is returned. The adapter sees the command only once the sources match.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command)
	{
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		if (src != monitorSelectionVal)
 		{
 			byte[] msg = new byte[3];
			msg[0] =0x1a;
			msg[1] = 0x42;
			msg[2] = (byte)src;
			setCommand(0x1A42,msg,"aSelMntr",false);
			return null;
		}
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired()
	{
		return msbAdapter.isPersistanceRequired();
	}

	/**
	 * Adapter attributes are written into the state before the base class writes its own.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

	/**
	 * The adapter is cleaned up and released before the level controls are detached and the base
	 * class is stopped.
	 */
	public void stopCommand()
	{
		msbAdapter.cleanUp();
		msbAdapter = null;
		for (int i = 0; i < 8; i++)
		{
			param_AP_LVL[i].setListener(null);
			param_AP_LVL[i] = null;
		}
		super.stopCommand();
	}

	/**
	 * Re-evaluates the timecode alarm and all four pair alarms, since all of them depend on the
	 * input error state and format.
	 */
	private void updateLogParametersDependencies(HashMap exMap)
	{
		checkTcLog();
		for (int i = 0;i < 4; i++)
		{
			checkAesLog(i,exMap);
		}

	}

	/**
	 * Skips until the error state, format and both timecode bits are known. While the input is in
	 * error, it dispatches -1; otherwise 1 when the timecode for the current format is absent.
	 */
	private void checkTcLog()
	{
		if ((logID_InputErrorStatus == -1) || (format_IN == -1)
				|| (atcInVal == -1) || (embedLtcVal ==-1)) return;

		int logVal;
		if (logID_InputErrorStatus == 1)
		{
			logVal = -1;
		}
		else
		{
			logVal = (getTimeCodePresence() == 1) ? 0:1;
		}
		dispatchAlarm(logID_LtcIn, logVal);
	}

	/**
	 * Indices 0 to 10 use the ATC bit; 11 and above, including the error indices, use the embedded
	 * LTC bit.
	 */
	private int getTimeCodePresence()
	{
		if (format_IN <= 10)
		{
			return atcInVal;
		}
		else
		{
			return embedLtcVal;
		}
	}

	/**
	 * Every processing change sends the output index, both levels and the flag byte together, so
	 * the fields not being changed have to come from AES_PROC.
	 */
	private void sendProcMessage(int aes,int levelL,int levelR,int param,String key)
	{
		byte[] msg = new byte[6];
		msg[0] = 0x12;
		msg[1] = 0x42;
		msg[2] = (byte)aes;
		msg[3] = (byte)levelL;
		msg[4] = (byte)levelR;
		msg[5] = (byte)param;
		setCommand(0x1242,msg, key,false);
	}
	
	// audio processing
	private void setLock_0(String type,Object val)
	{
		setLock(0,type,val);
	}

	private void setLock_1(String type,Object val)
	{
		setLock(1,type,val);
	}

	private void setLock_2(String type,Object val)
	{
		setLock(2,type,val);
	}

	private void setLock_3(String type,Object val)
	{
		setLock(3,type,val);
	}

	private void setLock_4(String type,Object val)
	{
		setLock(4,type,val);
	}

	private void setLock_5(String type,Object val)
	{
		setLock(5,type,val);
	}

	private void setLock_6(String type,Object val)
	{
		setLock(6,type,val);
	}

	private void setLock_7(String type,Object val)
	{
		setLock(7,type,val);
	}

	/**
	 * Changes only bit 4 (0x10) of the stored flag byte, the bit handleAudioProcStatus reads as
	 * lock, and resends both stored levels.
	 */
	private void setLock(int idxAes,String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),ap_Lock[idxAes],0,1);
		if (v == Integer.MAX_VALUE) return;
		// The stored reply row is read here, so until a reply for this output has arrived the row
		// is still zeros.
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxAes][3],v,4);
		sendProcMessage(idxAes,AES_PROC[idxAes][1],AES_PROC[idxAes][2],data,AUDIO_LOCK_KEYS[idxAes]);
	}

	private void setPhInv_0(String type,Object val)
	{
		setPhaseInv(0,type,val);
	}

	private void setPhInv_1(String type,Object val)
	{
		setPhaseInv(1,type,val);
	}

	private void setPhInv_2(String type,Object val)
	{
		setPhaseInv(2,type,val);
	}

	private void setPhInv_3(String type,Object val)
	{
		setPhaseInv(3,type,val);
	}

	private void setPhInv_4(String type,Object val)
	{
		setPhaseInv(4,type,val);
	}

	private void setPhInv_5(String type,Object val)
	{
		setPhaseInv(5,type,val);
	}

	private void setPhInv_6(String type,Object val)
	{
		setPhaseInv(6,type,val);
	}

	private void setPhInv_7(String type,Object val)
	{
		setPhaseInv(7,type,val);
	}

	private void setPhInv_8(String type,Object val)
	{
		setPhaseInv(8,type,val);
	}

	private void setPhInv_9(String type,Object val)
	{
		setPhaseInv(9,type,val);
	}

	private void setPhInv_10(String type,Object val)
	{
		setPhaseInv(10,type,val);
	}

	private void setPhInv_11(String type,Object val)
	{
		setPhaseInv(11,type,val);
	}

	private void setPhInv_12(String type,Object val)
	{
		setPhaseInv(12,type,val);
	}

	private void setPhInv_13(String type,Object val)
	{
		setPhaseInv(13,type,val);
	}

	private void setPhInv_14(String type,Object val)
	{
		setPhaseInv(14,type,val);
	}

	private void setPhInv_15(String type,Object val)
	{
		setPhaseInv(15,type,val);
	}

	/**
	 * Channel idxCh belongs to output idxCh/2. Even channels use bit 1 (0x02) and odd channels bit
	 * 0 (0x01), matching the decoding in handleAudioProcStatus. For example, channel 5 is output
	 * 2, bit 0.
	 */
	private void setPhaseInv(int idxCh,String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),ap_invert[idxCh],0,1);
		if (v == Integer.MAX_VALUE) return;
		int idxBit = (idxCh % 2 == 0) ? 1 : 0;
		byte data = DensiteByteParser.insertBitInByte(AES_PROC[idxCh/2][3],v,idxBit);
		int idxAes = idxCh / 2;
		sendProcMessage(idxAes,AES_PROC[idxAes][1],AES_PROC[idxAes][2],data,AUDIO_PHASE_KEYS[idxAes]);
	}

	/**
	 * These only forward to the level control; the control calls back setParameterValue, which
	 * builds and sends the message.
	 */
	private void setLvl_0(String type,Object val) { param_AP_LVL[0].setParameterValue(type,(Integer) val); }
	private void setLvl_1(String type,Object val) { param_AP_LVL[1].setParameterValue(type,(Integer) val); }
	private void setLvl_2(String type,Object val) { param_AP_LVL[2].setParameterValue(type,(Integer) val); }
	private void setLvl_3(String type,Object val) { param_AP_LVL[3].setParameterValue(type,(Integer) val); }
	private void setLvl_4(String type,Object val) { param_AP_LVL[4].setParameterValue(type,(Integer) val); }
	private void setLvl_5(String type,Object val) { param_AP_LVL[5].setParameterValue(type,(Integer) val); }
	private void setLvl_6(String type,Object val) { param_AP_LVL[6].setParameterValue(type,(Integer) val); }
	private void setLvl_7(String type,Object val) { param_AP_LVL[7].setParameterValue(type,(Integer) val); }
	private void setLvl_8(String type,Object val) { param_AP_LVL[8].setParameterValue(type,(Integer) val); }
	private void setLvl_9(String type,Object val) { param_AP_LVL[9].setParameterValue(type,(Integer) val); }
	private void setLvl_10(String type,Object val) { param_AP_LVL[10].setParameterValue(type,(Integer) val); }
	private void setLvl_11(String type,Object val) { param_AP_LVL[11].setParameterValue(type,(Integer) val); }
	private void setLvl_12(String type,Object val) { param_AP_LVL[12].setParameterValue(type,(Integer) val); }
	private void setLvl_13(String type,Object val) { param_AP_LVL[13].setParameterValue(type,(Integer) val); }
	private void setLvl_14(String type,Object val) { param_AP_LVL[14].setParameterValue(type,(Integer) val); }
	private void setLvl_15(String type,Object val) { param_AP_LVL[15].setParameterValue(type,(Integer) val); }

	/**
	 * Callback from a level control. The source is found by identity among the sixteen controls,
	 * and the command for its output is built. When the pair is locked, the other channel follows
	 * with the stored gap; otherwise the other channel keeps its last reported level.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val)
	{
		int idx = -1;
		for (int i = 0 ; i < param_AP_LVL.length;i++)
		{
			if (source == param_AP_LVL[i] )
			{
				idx = i;
				break;
			}
		}
		if (idx == -1) return;
		int idxAes = idx/2;

		int levelL ,levelR;

		// Locked example with a gap of 10: setting the first channel to 5 gives 0 for the second
		// channel after clamping. The first channel is then raised to 10 to keep the gap, and 10
		// and 0 are sent.
		if (ap_Lock[idx/2] == 1)
		{
			int oVal = 0;
			if (idx % 2  == 0)
			{
				oVal = val - diff_val[idx/2];
				if (oVal > 216)
				{
					oVal = 216;
					val = oVal + diff_val[idx/2];
				}

				if (oVal < 0)
				{
					oVal = 0;
					val = oVal + diff_val[idx/2];
				}
				levelL = val;
				levelR = oVal;
			}
			else
			{
				// Moving the second channel is mirrored. With a gap of 10, setting it to 210 would
				// push the first channel to 220, so the first is clamped to 216 and the second
				// becomes 206.
				oVal = val + diff_val[idx/2];
				if (oVal > 216)
				{
					oVal = 216;
					val = oVal - diff_val[idx/2];
				}
				if (oVal < 0)
				{
					oVal = 0;
					val = oVal -diff_val[idx/2];
				}

				levelR = val;
				levelL = oVal;
			}
		}
		else
		{
			if (idx % 2  == 0)
			{
				levelL = val;
				// The stored byte may be negative as a Java int, but sendProcMessage casts it back
				// to a byte, so the raw value is sent unchanged.
				levelR = AES_PROC[idxAes][2];
			}
			else
			{
				levelL = AES_PROC[idxAes][1];
				levelR = val;
			}
		}
		sendProcMessage(idxAes,levelL,levelR,AES_PROC[idxAes][3],AES_PROC_KEYS[idxAes]);
	}

	/**
	 * HD inputs enable the ATC select and RS-422 embed controls; SD inputs enable the DVITC line
	 * control instead.
	 */
	private void updateSD_HD(boolean isSD,HashMap exMap)
	{
		MTParameter p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dLtcConfig_INFO"),!isSD,null);
		if (p != null)
		{
			exMap.put("dLtcConfig_INFO",p);
		}
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dDVITCLine_INFO"),isSD,null);
		if (p != null)
		{
			exMap.put("dDVITCLine_INFO",p);
		}
		p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422Embed_INFO"),!isSD,null);
		if (p != null)
		{
			exMap.put("aRs422Embed_INFO",p);
		}
	}

	private void checkProgressifFormat(int nFormat,HashMap exMap)
	{
		// Indices 0, 1, 2, 3, 5, 7 and 9 switch the delay menu to whole-frame steps; every other
		// index, including the error indices, switches it back. The menu is rebuilt only when the
		// mode flips.
		if (!((nFormat == 0) ||	(nFormat == 1) ||	(nFormat == 2)	|| (nFormat == 3)	|| (nFormat == 5)	|| (nFormat == 7)	|| (nFormat == 9)))
		{
			if (delayProgressif)
			{
				delayProgressif = false;
				updateDelayProgressif(exMap);
			}
		}
		else
		{
			if (!delayProgressif)
			{
				delayProgressif = true;
				updateDelayProgressif(exMap);
			}
		}
	}

	/**
	 * Rebuilds the delay menu and republishes the current value in the new scale. For example, a
	 * raw value of 4 shows as index 2 in the four-entry menu and as index 4 in the seven-entry
	 * one.
	 */
	private void updateDelayProgressif(HashMap exMap)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Audio Delay";

		if (delayProgressif)
		{
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice("No Delay","OFF",true);
			chInf.choices[1] = new MTChoice("1 Frame","1FR",true);
			chInf.choices[2] = new MTChoice("2 Frames","2FR",true);
			chInf.choices[3] = new MTChoice("3 Frames","3FR",true);

			exMap.put("aGlobalDelay",ServiceConstants.IntegerParams[audioDelayVal/2]);
		}
		else
		{
			chInf.choices = new MTChoice[7];
			chInf.choices[0] = new MTChoice("No Delay","OFF",true);
			chInf.choices[1] = new MTChoice("0.5 Frame","0.5F",true);
			chInf.choices[2] = new MTChoice("1 Frame","1FR",true);
			chInf.choices[3] = new MTChoice("1.5 Frames","1.5F",true);
			chInf.choices[4] = new MTChoice("2 Frames","2FR",true);
			chInf.choices[5] = new MTChoice("2.5 Frames","2.5F",true);
			chInf.choices[6] = new MTChoice("3 Frames","3FR",true);

			exMap.put("aGlobalDelay",ServiceConstants.IntegerParams[audioDelayVal]);
		}

		exMap.put("aGlobalDelay_INFO",new MTParameter(chInf,22,true,2));		
	}

	//RS422 vanc
	private void setRS422Embed(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),rs422EmbedVal,0,1);
		if (v == Integer.MAX_VALUE) return;
		sendRs422Message(v,rs422Line,"aRs422Embed");
	}

	/**
	 * The upper bound depends on metaDataLineType, so a format report must have set the mode
	 * before this is called.
	 */
	private void setRS422Line(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),rs422Line,0,META_DATA_MAX[metaDataLineType]);
		if (v == Integer.MAX_VALUE) return;
		sendRs422Message(rs422EmbedVal,v,"aRs422MetaLine");
	}

	private void sendRs422Message(int embed,int line,String key)
	{
		line += (metaDataLineType ==2) ? 12 : 9;
		byte[] msg = new byte[4];
		msg[0] = 0x1A;
		msg[1] = 0x12;
		msg[2] = (byte)embed;
		msg[3] = (byte)line;
		setCommand(0x1A12,msg, key,false);
	}

	/**
	 * Returns the service specific parameters (firmware, profile and long ID requests).
	 */
	public Object getParameter(Object paramID)
	{
		// Firmware queries are answered by action code: 100 returns the version with 101, 102
		// returns 103, and 105 reports the last profile write as failed (106), pending (107) or
		// done (108).
		if (paramID instanceof MTFirmwareData)
		{
			MTFirmwareData fdata = (MTFirmwareData) paramID;
			if (fdata.actionType == 100)
			{
				fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,101);
				return fdata;
			}
			else
			 if (fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}else
			if (fdata.actionType == 105)
			{
				int firmwareAction = 105;
				if (writeProfileFailed)
				{
					firmwareAction = 106;
				}
				else
				if (waitForWritingProfile)
				{
					firmwareAction = 107;
				}
				else
				{
					firmwareAction = 108;
				}
				return new MTFirmwareData(firmwareAction);
			}
		}
		else
		if (paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}
		else
		if(paramID.equals("dLongID"))
		{
			// The long ID is the token of the service data.
			return this.data.token;
		}
	    return super.getParameter(paramID);
	}

	/**
	 * Selects the read command: the current profile or one of five user slots (0 to 4). An unknown
	 * preset returns null before anything is sent.
	 */
	private MTProfileData getProfileData(MTProfileData param)
	{
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			msg = new byte[] {0,20};
		}
		else
		{
	     	msg = new byte[3];
	      	msg[0] = 0x11;
	      	msg[1] = 0x35;
	      	if (param.presetID.equals(MTProfileData.USER1_PROFILE))
	      	{
	     		msg[2] = 0x00;
	      	}
	      	else
	      	if (param.presetID.equals(MTProfileData.USER2_PROFILE))
	      	{
	     		msg[2] = 0x01;
	      	}
	      	else
	      	if (param.presetID.equals(MTProfileData.USER3_PROFILE))
	      	{
	     		msg[2] = 0x02;
	      	}
	      	else
	 		if (param.presetID.equals(MTProfileData.USER4_PROFILE))
	      	{
	     		msg[2] = 0x03;
	      	}
	      	else
	      	if (param.presetID.equals(MTProfileData.USER5_PROFILE))
	      	{
	     		msg[2] = 0x04;
	      	}
	      	else
	      	{
	      		return null;
	      	}
		}
  		// The flag is set before sending so that a fast reply is not dropped by the handler's
  		// waitForProfile check.
  		waitForProfile = true;
  		int counter =0;
  		pData = new MTProfileData(param.presetID,null);
  		// The receive timeout is raised to 15 seconds for the transfer, the same as the 30 waits
  		// of 500 ms below, and reset to the basic value afterwards.
  		TIMEOUT_ON_RECEIVE = 15000;
  		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
  		{
  			setCommand(20,msg,"PROFILE_GET",true);
  		}
  		else
  		{
  			setCommand(0x1135,msg,"PROFILE_GET",true);
  		}
  		synchronized(waitProfileObject)
  		{
  			// The reply handlers clear the flag without notifying, so the loop notices within one
  			// 500 ms slice. After 30 slices it gives up and returns pData, whose data stays null
  			// if no reply came.
  			while (waitForProfile && counter++ < 30)
  			{
  				try {
  					waitProfileObject.wait(500);
  				}catch (Exception e)
  				{
 				    e.printStackTrace();
  				}
  			}
  		}
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
  		return pData;
	}

	/**
	 * Stores the raw reply as the profile data and releases the waiting reader. It returns false
	 * because no parameter changed.
	 */
	private boolean handleProfileReply(MTDensiteCommand message,HashMap exMap)
	{
		if (!waitForProfile) return false;
  		pData.data = message.message;
	  	synchronized(waitProfileObject)
		{
  			waitForProfile = false;
  		}
  		return false;
	}

	/**
	 * This reply carries one leading byte before the profile bytes, so that byte is dropped. For
	 * example, a 101-byte reply gives 100 bytes of data.
	 */
	private boolean handleProfileReplyOffset(MTDensiteCommand message,HashMap exMap)
	{
		if (!waitForProfile) return false;
		byte[] c = new byte[message.message.length-1];

		System.arraycopy(message.message,1,c,0,message.message.length-1);
  		pData.data = c;
	  	synchronized(waitProfileObject)
		{
  			waitForProfile = false;
  		}
  		return false;
	}

	/**
	 * Raw values are range-checked to 0 to 2; only 2 maps to choice 1, and 0 or 1 both map to
	 * choice 0.
	 */
	private boolean handleGpiModeStatus(MTDensiteCommand message,HashMap exMap)
	{
		showMessage("1311",message.message);

		int v = checkRange(message.message[0],0,2);

		v = v == 2 ? 1 :0;

		if (gpiModeVal != v)
		{
			gpiModeVal = v;
			exMap.put("dGPIEmbedMode",ServiceConstants.IntegerParams[gpiModeVal]);
			return true;
		}
		return false;
	}

	public void setGPIMode(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),gpiModeVal,0,1);
		// Choice 1 is sent as raw 2 so that handleGpiModeStatus reads it back as 1; choice 0 is
		// sent as 0.
		v = v == 1 ? 2: v;
		if (v == Integer.MAX_VALUE) return;

		byte[] msg = new byte[3];
		msg[0] = 0x13;
		msg[1] = 0x12;
		msg[2] = (byte)v;
		setCommand(0x1312,msg, "dGPIEmbedMode",false);
	}

	/**
	 * Frames the profile bytes behind a header: four bytes for the current profile, or three bytes
	 * ending in the slot number for a user preset. It then sends the frame and waits for the
	 * card's acknowledgement. An unknown preset returns without sending.
	 */
	private void setProfileData(MTProfileData param)
	{
		byte[] newData = (byte[])param.data;
		byte[] msg;

		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			msg = new byte[newData.length + 4];
			msg[0] = 0;
			msg[1] = 0x16;
			msg[2] = 0x00;
			msg[3] = 0x28;
			System.arraycopy(newData,0,msg,4,newData.length);
		}
		else
		{
			msg = new byte[newData.length + 3];

			msg[0] = 0x11;
			msg[1] = (byte)0x37;
			if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			{
				msg[2] = 0x00;
			}
			else
			if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			{
				msg[2] = 0x01;
			}
			else
			if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			{
				msg[2] = 0x02;
			}
			else
			if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			{
				msg[2] = 0x03;
			}
			else
			if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			{
				msg[2] = 0x04;
			}
			else
			{
				return;
			}
			System.arraycopy(newData,0,msg,3,newData.length);
		}
		// The failure flag is reset and the wait flag set before sending, so an acknowledgement
		// cannot arrive before the wait begins.
		TIMEOUT_ON_RECEIVE = 15000;

		writeProfileFailed = false;
		waitForWritingProfile = true;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			setCommand(0x16,msg,"PROFILE_SET",false);
		}
		else
		{
			setCommand(0x1137,msg,"PROFILE_SET",false);
		}
	  	int counter =0;
	  	synchronized(waitWritingProfileObject)
	  	{
			// ackReception clears the flag under the same lock. If 30 slices of 500 ms pass first,
			// the write is marked failed, and getParameter with action 105 reports it.
			while (waitForWritingProfile && counter++ < 30)
			{
				try {
					waitWritingProfileObject.wait(500);
				}catch (Exception e)
				{
				    e.printStackTrace();
				}
			}

			if (waitForWritingProfile)
			{
				writeProfileFailed = true;
			}
  		}
	  	TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
	}

  	/**
  	 * Called when the card acknowledges a command; it ends a pending profile write wait, and does
  	 * nothing when no write is pending.
  	 */
  	protected void ackReception()
	{
		synchronized(waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				waitForWritingProfile = false;
			}
		}
	}
}
