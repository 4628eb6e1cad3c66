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
	 * Firmware majors above this get the warning panel. At this major, a middle version above
	 * SUPPRTED_MIDDLE is marked deprecated.
	 */
	private static final int                      SUPPRTED_MAJOR          = 2;
	private static final int                      SUPPRTED_MIDDLE         = 0;

	// Input formats
	private static final int                      IN_FORMAT_525           = 10;
	private static final int                      IN_FORMAT_625           = 11;
	private static final int                      IN_FORMAT_ABSENT        = 12;
	private static final int                      IN_FORMAT_NTSC          = 13;
	private static final int                      IN_FORMAT_PAL           = 14;
	private static final int                      IN_FORMAT_PALM          = 15;
	private static final int                      IN_FORMAT_SECAM         = 16;
	private static final int                      IN_FORMAT_NTSC_BW       = 17;
	private static final int                      IN_FORMAT_PAL_BW        = 18;

	//-----------------------------------------------------------------------
	private static final int                      VBI_SEL_10_20           = 0;
	private static final int                      VBI_SEL_6_22            = 1;
	//-----------------------------------------------------------------------

	private static final String                   VID_GAINS               = "VID_GAINS";

	private static MTChoice[]                      abusSel_A1 = {new MTChoice(LEX.GenericKeys[119], null, true)};
	private static MTChoice[]                      abusSel_A1_2A = {new MTChoice(LEX.GenericKeys[119], null, true),
																new MTChoice(LEX.GenericKeys[120], null, false)};
	private static MTChoice[]                      abusSel_A1_A2 = {new MTChoice(LEX.GenericKeys[119], null, true),
																new MTChoice(LEX.GenericKeys[120], null, true)};


	private static String[]                       VBI_LINES               = new String[17];

	static final String[]                         SIGNAL_STATUS           = {
			LEX.GenericKeys[47],
			LEX.GenericKeys[48],
			LEX.GenericKeys[49],
			LEX.GenericKeys[51],
			LEX.GenericKeys[130], LEX.GenericKeys[131],
			LEX.GenericKeys[200], LEX.GenericKeys[5], "Bad Format (Forced format Mismatch)" };     //$NON-NLS-1$

	private static HashMap                        staticMap;

	static {
		// Labels for lines 6 through 22. For example, index 0 becomes "6" and index 16 becomes
		// "22". vbiLineVals uses the same 17 slots.
		for (int i = 0; i < VBI_LINES.length; i++) {
			VBI_LINES[i] = String.valueOf(i + 6);
		}
		staticMap = new HashMap();
		initStaticMap();
		// mapAccessIndxAlarm is declared further down without an initializer, so this assignment
		// survives class initialization. Giving that declaration an initializer would replace the
		// map built here, because static initializers run in textual order.
		mapAccessIndxAlarm = new HashMap();
		initMapAccessIndxAlarm();
	}

	////   Servers back status
	private int                                   refInUse                = -1;
	private int                                   refFormatInUse          = -1;
  private int                                   extRef                  = -2;
	private int                                   ursRef_presence         = -1;
	private int                                   pedestal_type           = -1;
	private int                                   inputFormat             = -1;
	private int                                   inFormat_hard           = -2;
	private boolean                               in525;
	private byte[]                                pedBytes;
	private int									  test_val               = -1;
	private int                                   vbiMode_val             = -1;
	/**
	 * VBI lines start as active until the card reports otherwise.
	 */
	private boolean                               vbiLine_isActive        = true;
	/**
	 * The VBI line selection starts at the 10 to 20 choice.
	 */
	private int                                   vbiLineSel_val          = VBI_SEL_10_20;
	private int                                   rcpLine                 = 0;
	private int[]                                 vbiLineVals             = new int[17];
	private byte[]                                vbiProcbytes            = new byte[5];
	private byte[]                                timingBytes             = new byte[5];
	private int                                   frameDelay_val          = -1;
	private int                                   refOrigin_val           = -1;
	private int                                   ursFormat_val           = -1;
	private int                                   freezeMode_val          = -1;
	private int                                   userMode                = 0;
	private int[]                                 grp_embed 			  = {-1, -1};
	private int[]                                 audTest         		  = { -1, -1, -1, -1};
	private int                                   vWSS_CC_val             = -1;
	private int                                   outFormat               = -1;
	private int                                   opMode                  = -1;
	private int                                   decodFilter             = -1;
	private int									  rearVal				  = -1;
	@SuppressWarnings ("unused")
	private Object                                syncWait                = new Object();

	//// UI controllers
	private GenericControlParameterClass          hueParameter;
	private GenericControlParameterClass          blackParameter;
	private GenericControlParameterClass          hTimingParameter;
	private GenericControlParameterClass          vTimingParameter;
	private GenericControlParameterClass[]        mix_aLevelParameters    = new GenericControlParameterClass[8];
	private GenericControlParameterClass[]        mix_bLevelParameters    = new GenericControlParameterClass[8];
	private GenericControlParameterClass          pedestalParameter;
	private GenericControlParameterClass		  lumaParameter;
	private GenericControlParameterClass		  chromaParameter;
	private LumaChromaProcampClass                rgbSupport;
	private int                                   scopeOption_val         = -1;
	private int									  fsOption_val			  = -1;
	private int									  msbStatus				  = -1;
	Thumbnail_LineGrabber_Param                   lgth 				      = new Thumbnail_LineGrabber_Param(1);
	/**
	 * Kept as its own instance per service.
	 */
	private MTParameter                           mtParam1                    = new MTParameter(new Integer(1), 1, true, 0x02);
	//MSB parameters
	MSBRelationListener						  msbRelationListener;
	MSBRelationData_SDI						  msbData;
	MSBRelationCommand_SDI					  msbCommand;
	/**
	 * Stays false until the MSB relation is ready to send notifications.
	 */
	boolean									  msbNotificationReady = false;

	byte[][]                                      audProcBytes            = new byte[8][9];
	byte[]                                        noSignalByte;
	byte[][]                                      audMixBytes             = new byte[8][10];
	/**
	 * Eight mixer entries, indexed like audProcBytes, audMixBytes and the level parameter arrays.
	 * -1 means not yet reported.
	 */
	int[]                                         mix_mode                = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_aBus                = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_aCh                 = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_bBus                = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_bCh                 = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_mute                = { -1, -1, -1, -1, -1, -1, -1, -1};
	int[]                                         mix_mixLvl              = { -1, -1, -1, -1, -1, -1, -1, -1};

	////  Sub alarms
	private DensiteGPISupportedAlarm              logID_NoSignal;
	private DensiteGPISupportedAlarm              logID_DetError;
	private DensiteGPISupportedAlarm              logID_RefMismatch;
	private DensiteGPISupportedAlarm              logID_NoRef;
	private DensiteGPISupportedAlarm              logID_Test;
	private StatusLogAlarm                        csTextAlarm;
	private StatusLogAlarm                        formatTextAlarm;
	private DensiteGPISupportedAlarm              alarmCardSystem;
	private OverallStatusSupportedAlarm[]         logID_MixerMute = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm           logID_a1Presence;
	private OverallStatusSupportedAlarm           logID_a2Presence;
	private OverallStatusSupportedAlarm[]         log_Test        = new OverallStatusSupportedAlarm[4];

	private int                                   calibVal                = 0;
	private boolean                               isMySlot                = true;
	private boolean                               isLoaded;
	private long                                  lastLoadTime;
	private MTAudioMeterDataStream[]              meterStream             = new MTAudioMeterDataStream[4];
	private MTRtpTransmitter[]                    transmitter             = new MTRtpTransmitter[4];
	/**
	 * Index-aligned with transmitter, meterStream and meterStatus, four meters in all.
	 */
	private boolean[]                             tramitterStarted        = {false, false, false, false};
	private int                                   meterFreqVal            = -1;
	private int[]                                 meterStatus             = {-1, -1, -1, -1};

	private int                                   freqMillis;
	private String[]                              audioTokens;
	private byte[]                                meterBytes;
	private int                                   cardSystem              = -1;
	private int                                   cardSystemStatus        = -1;
	private int[]                                 abusPres                = {-1, -1};
	private int                                   globalTest;
	private int                                   srcSelType        	  = 2;
	private int                                   vtiming             	  = -1;

	private int                                   serviceVersion          = -1;
	private boolean                               deprecated              = false;
	private int                                   minDelayMin             = -1;
	private int                                   minDelayVTiming         = 0;
	
	/**
	 * Holds values kept across restarts. It is filled from persisted data in doExtraInit.
	 */
	private HashMap 							  dataToSave              = new HashMap(); 

	private boolean								  prossPostInitInProgress;
    private static final String LINE_GRABBER_BYTE0 = "lgb0";
    private static final String LINE_GRABBER_BYTE1 = "lgb1";
    private static final String LINE_GRABBER_BYTE2 = "lgb2";
    
    private boolean                               waitForProfile;
	private Object                                waitProfileObject           = new Object();
	private MTProfileData                         pData;
	
	private boolean								  waitForWritingProfile;
	private Object                                waitWritingProfileObject    = new Object();
	private boolean                               writeProfileFailed;

	private HashMap 							  serviceCommands = new HashMap();
	/**
	 * Six alarm entries of three bytes each.
	 */
	private byte[][]							  alarmBytes = new byte[6][3];
	private static HashMap                        mapAccessIndxAlarm;

	public MTDensiteService_46() throws RemoteException {
		super();

		log.info("Service DEC-1001_46 Started");
		
        try{
            // Every handler registered below must accept (String, Object). Registration is one try
            // block, so the first failure skips all later registrations, while construction still
            // carries on.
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
            // These three keys all route to the same handler.
            registerHandler(serviceCommands, "vWSSModeOut", "setWSS_CC", params);
            registerHandler(serviceCommands, "vCC", "setWSS_CC", params);
            registerHandler(serviceCommands, "vWssCC", "setWSS_CC", params);
            registerHandler(serviceCommands, "vDecodingFilter", "setDecodingFilter", params);
            registerHandler(serviceCommands, "vSourceType", "setSrcType", params);
            registerHandler(serviceCommands, "vFormatEncoderForced", "setOutputFormat", params);
    		registerHandler(serviceCommands, "dTakeStreamCtrl", "setControlSlot", params);

    		// Registers setAudTest_0 through setAudTest_3 for the four test keys. This matches the
    		// four entries of audTest and log_Test.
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

		// -1 marks every VBI line value as not yet reported by the card.
		for (int i = 0; i < vbiLineVals.length; i++) {
			vbiLineVals[i] = -1;
		}

		// Signed range from -800 to 800, unlike the 0-based ranges below.
		rgbSupport = new LumaChromaProcampClass(-800, 800);
		rgbSupport.setListener(this);

		// Luma and chroma share the same 0 to 1600 range.
		lumaParameter = new GenericControlParameterClass(0, 1600, 100);
		lumaParameter.setListener(this);
		chromaParameter = new GenericControlParameterClass(0, 1600, 100);

		chromaParameter.setListener(this);

		hueParameter = new GenericControlParameterClass(0, 80, 10);
		hueParameter.setListener(this);

		blackParameter = new GenericControlParameterClass(0, 128, 12);
		blackParameter.setListener(this);


		// The horizontal range is 0 to 1715 and the vertical range is 0 to 524.
		hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
		hTimingParameter.setListener(this);

		vTimingParameter = new GenericControlParameterClass(0, 524, 25);
		vTimingParameter.setListener(this);

		// The A and B level controls are created in pairs, so stopCommand can clear both at the
		// same index.
		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_aLevelParameters[i].setListener(this);

			mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_bLevelParameters[i].setListener(this);

		}


        pedestalParameter = new GenericControlParameterClass(0, 30, 5);

        pedestalParameter.setListener(this);

        // Runs last, after every parameter above exists.
        createServiceAlarmHandler();
	}

	/**
	 * Clears the cached rear value to unknown before the base class reinitializes.
	 */
	protected void reinit(){
		rearVal = -1;
		super.reinit();
	}
	
	public boolean checkForRestart(){
		
		// firmware_version must be refreshed from data before parseVersion, or the old version
		// would be parsed again.
		firmware_version = data.firmware_version;
		
		// -1 means the version was never parsed, so a restart is always requested. Only a change
		// of major version requests one; middle version changes do not.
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
		// Slot 2 is left empty here and filled by whichever version branch runs below. Every
		// branch assigns it. entrys holds this same array, so those later writes are visible
		// through it.
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("DEC-1001");
		tmp[1] = new Comment("10 Bits Composite to SDI decoder");
		// Slot 2 is filled after the version check below.
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("DEC1001", "Acme Broadcast Systems Ltd.", "Acme Broadcast Systems Ltd.",
			"2.00", "DEC1001", "0761-9800-306 [2.0.0]"+" (fw: "+firmware_version+")");
		this.entrys = tmp;
		
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(data.token, data.token+"_S");
		// Registered here and unregistered in stopCommand.
		MillisCountTimer.register(this, 1);
		
		// majorVersion and middleVersion are read from firmware_version here. The branching below
		// depends on this call coming first.
		parseVersion();
		
		// A major version of 0 is handled like major 2, with the same service version and panel
		// type.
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

			// A supported major with a newer middle version still runs normally but is flagged
			// deprecated. For example, 2.1 is deprecated and 2.0 is not.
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

		// The directory is created before reading. A null result means nothing was saved, and the
		// defaults in dataToSave stay untouched.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null){
			// Saved values are merged over existing entries rather than replacing the map.
			dataToSave.putAll(savedData);
		}
		
		// Alarms are set up before init so that init can report through them.
		initAlarms();
		init();
	}

	protected void stopCommand(){
		// The base class stops first; the local streams and controllers are torn down after it.
		super.stopCommand();
		// Exceptions while stopping transmitters are swallowed so the listener cleanup below still
		// runs.
		try {
			for(int i = 0 ; i < 4 ; i++){
				// A transmitter is only stopped when its meter status is non-zero. It is nulled
				// afterwards so it cannot be stopped twice.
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
		// Listeners are detached before the references are dropped, so no callback reaches this
		// service after stop. Nothing here may be used after stopCommand.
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
		// Balances the register call in doExtraInit.
		MillisCountTimer.unregister(this);

	}

	protected MTDensiteCommand[] getInitialSetCommands(){
		// Unsupported firmware gets no initial commands.
		if (serviceVersion == -1) {
			return null;
		}

		// The first two message bytes repeat the upcode; for example, {0x10, 0x02, ...} goes with
		// 0x1002. Both commands use type 20, while the initialization list uses type 10.
		initialCommands = new MTDensiteCommand[2];
		int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		// The message bytes for this command are sent unchanged.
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

	protected MTDensiteCommand[] getInitializationCommands() {
		// Unsupported firmware gets no initialization commands.
		if (serviceVersion == -1) {
			return null;
		}

		// Commands are sent in list order. Each one is a two-byte opcode, plus an index byte for
		// the per-group and per-entry loops.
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
	  lst.add(createCommand(new byte[] {0x11, 0x03}, 10)); // Video Standard
	  lst.add(createCommand(new byte[] {0x11, 0x06}, 10)); // Destination Port
	  lst.add(createCommand(new byte[] {0x11, 0x1e}, 10)); // Encoder Source H-BLANK
	  lst.add(createCommand(new byte[] {0x11, 0x30}, 10)); // Encoder Source V BLANKING
	  lst.add(createCommand(new byte[] {0x11, 0x18}, 10)); // Encoder CS Mapped to HANC
	  lst.add(createCommand(new byte[] {0x11, 0x24}, 10)); // ignore HDTV Payload ID Errors
	  lst.add(createCommand(new byte[] {0x11, 0x27}, 10)); // Payload ID edit/check

	  lst.add(createCommand(new byte[] {0x11, 0x21}, 10)); // HDTV Payload MAX In/Out ON
	  lst.add(createCommand(new byte[] {0x11, 0x43}, 10)); // Parity ON
	  lst.add(createCommand(new byte[] {0x11, 0x4c}, 10)); // Video stuffing ON
    //// audio output for all channels
	  for (int i = 0; i < 8; i++) {
	    lst.add(createCommand(new byte[] {0x11, 0x4F, (byte) i}, 10)); // Audio Group output ON
	  }

	  lst.add(createCommand(new byte[] {0x11, 0x60}, 10)); // HDTV Payload ID Removal OFF
	  lst.add(createCommand(new byte[] {0x11, 0x63}, 10)); // Audio Out Delayed Mux OFF
	  lst.add(createCommand(new byte[] {0x11, 0x66}, 10)); // Video Delay Matching On
	  lst.add(createCommand(new byte[] {0x11, 0x6c}, 10)); // Empty Payload Removal On
	  // Keeps a signal on the output when the input signal is lost.
	  lst.add(createCommand(new byte[] {0x11, (byte) 0x92}, 10)); // Signal on output when no signal
    // On-Screen Display Clear
	  lst.add(createCommand(new byte[] {0x10, (byte) 0xa0}, 10));
	  //clear OSD Text
    lst.add(createCommand(new byte[] {0x11, (byte) 0x55}, 10));
    // auto sdi format
    lst.add(createCommand(new byte[] {0x11, (byte) 0x83}, 10)); // SDI standard selection

	  // One command per index, 0 through 5.
	  for (int i = 0; i < 6; i++) {
	    lst.add(createCommand(new byte[] {0x11, 0x1B, (byte)i}, 10));
	  }

		// An exact-size array, so toArray fills it in place.
		MTDensiteCommand[] initializationCommands = new MTDensiteCommand[lst.size()];
		lst.toArray(initializationCommands);
		return initializationCommands;
	}


}
