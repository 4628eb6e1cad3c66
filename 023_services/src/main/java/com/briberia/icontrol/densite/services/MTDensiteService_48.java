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

/**
 * Frame Remote Service Class
 */

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, 
													GenericControlParameterListener, MSBRelationInterface, 
													Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {
	
	private static Logger log = Logger.getLogger( MTDensiteService_48.class );
	
	/**
	 * Starts at 12, the same value as IN_FORMAT_ABSENT (0x0C).
	 */
	private int inputFormat = 12;
	

	private static final int SUPPRTED_MAJOR = 2;
	private static final int SUPPRTED_MIDDLE = 0;
	
	private static HashMap staticMap = new HashMap();
	static {
		// Runs once, when the class loads, so staticMap is shared by every instance.
		initStaticMap();
	}

	
	static final String[] SIGNAL_STATUS = {"525 OK",
											"625 OK",
											"Reference Mismatch: Input 525, Ref 625",
											"Reference Mismatch: Input 625, Ref 525",
											"No Signal",
											"No Rear"};

	/**
	 * 0x0A, 0x0B and 0x0C are 10, 11 and 12.
	 */
	private static final int IN_FORMAT_525 = 0x0A;
	private static final int IN_FORMAT_625 = 0x0B;
	private static final int IN_FORMAT_ABSENT = 0x0C;


	private static final int VBI_SEL_10_20 = 0; 
	private static final int VBI_SEL_6_22 = 1; 


	private static final String VID_GAINS = "VID_GAINS";

	private int inFormat_hard = -2;
	private int inFormat_val = -1;
	private int refInUse = -1;
	private int refFormatInUse = -1;
	private int extRef = -2;		//force first update
	
	private int ursRef_presence = -1;
	private int test_val = -1;
	
	private int vbiMode_val = -1;
	private boolean vbiLine_isActive = true;
	/**
	 * Starts on the lines 10 to 20 selection rather than 6 to 22.
	 */
	private int vbiLineSel_val = VBI_SEL_10_20;
	private int rcpLine = 0; 
	/**
	 * One slot per VBI line label, lines 6 to 22; the constructor sets every slot to -1.
	 */
	private int[] vbiLineVals = new int[17];
	
	private byte[] vbiProcbytes = new byte[5];
	private byte[] timingBytes;

	private int frameDelay_val = -1;
	private int refOrigin_val = -1;
	private int ursFormat_val = -1;
	private int freezeMode_val = -1;
	private int userMode = 0;
	
	private int[] aes_presence = {-1,-1,-1,-1};
	private int[] audProc_mutes = {-1,-1,-1,-1,
									-1,-1,-1,-1};
	private int[] audProc_inverts = {-1,-1,-1,-1,
									-1,-1,-1,-1};
	
	
	private int[] audProc_locks = {-1,-1,-1,-1};
	private int[] grp_deembed = {-1,-1};
	private int[] grp_embed = {-1,-1};
	private int[] audTest = {-1,-1,-1,-1};
	private int[] vanc = {-1,-1};
	
	private int trackingDelay = -1;
	private int rearVal = -1;
	
	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass 	noSignalDelayParameter;
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	
	
	private int scopeOption_val = -1;
	private int videoOption_val = -1;
	private int audioOption_val = -1;
	
	
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	private MTParameter mtParam1 = new MTParameter(new Integer(1), 1, true, 2);
		
	MSBRelationListener msbRelationListener;
	
	MSBRelationData_SDI msbData;
	
	MSBRelationCommand_SDI msbCommand ;
	
	boolean msbNotificationReady = false;
	
	byte[][] audProcBytes = new byte[8][8];
	byte[] noSignalByte;
	byte[][] audMixBytes = new byte[8][10];
	
	int[] mix_mode = {-1,-1,-1,-1,
						-1,-1,-1,-1};
	int[] mix_aBus = {-1,-1,-1,-1,
					-1,-1,-1,-1};
	int[] mix_aCh = {-1,-1,-1,-1,
					-1,-1,-1,-1};
	int[] mix_bBus = {-1,-1,-1,-1,
						-1,-1,-1,-1};
	int[] mix_bCh = {-1,-1,-1,-1,
						-1,-1,-1,-1};
	int[] mix_mute = {-1,-1,-1,-1,
						-1,-1,-1,-1};
	int[] mix_mixLvl = {-1,-1,-1,-1,
						-1,-1,-1,-1};

	
	// tray overall
	protected OverallStatusSupportedAlarm logID_NoSignal;
	protected OverallStatusSupportedAlarm logID_RefMismatch;
	protected OverallStatusSupportedAlarm logID_NoRef;
	protected OverallStatusSupportedAlarm logID_NoAudGrp1;
	protected OverallStatusSupportedAlarm logID_NoAudGrp2;
	protected OverallStatusSupportedAlarm logID_NoAudGrp3;
	protected OverallStatusSupportedAlarm logID_NoAudGrp4;
	protected OverallStatusSupportedAlarm logID_Test;
	protected OverallStatusSupportedAlarm logID_CardSystem;
	protected OverallStatusSupportedAlarm logID_OverloadGlobal;

	protected StatusLogAlarm csTextAlarm;
	protected StatusLogAlarm formatTextAlarm;
	

	protected OverallStatusSupportedAlarm[] logID_Ch = new OverallStatusSupportedAlarm[8];
	protected OverallStatusSupportedAlarm[] logID_ChOV = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] log_Test = new OverallStatusSupportedAlarm[4];
	private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private OverallStatusSupportedAlarm[] logID_MixerMute = new OverallStatusSupportedAlarm[8];
	
	protected OverallStatusSupportedAlarm logID_Deembed1;
	protected OverallStatusSupportedAlarm logID_Deembed2;

	protected int logID_Overload = -3;

	private boolean isMySlot = true;
	private boolean isLoaded;
	private Object syncWait = new Object();
	private long lastLoadTime;
	
	// audio meter
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
	/**
	 * Four transmitters, matching the four meter streams, with one started flag each at the same
	 * index.
	 */
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	private boolean[] tramitterStarted = {false,false,false,false};
	private int meterFreqVal = -1;
	private int[] meterStatus = {-1,-1,-1,-1};
	private int freqMillis;
	private String[] audioTokens;
	private byte[] meterBytes;
	
	private int[] nsdStatus = {-1,-1,-1,-1,
			-1,-1,-1,-1};
	private int[] nsdStatus2 = {-1,-1,-1,-1,
								-1,-1,-1,-1};
	private int[] nsdStatusLog = {-3,-3,-3,-3,
			-3,-3,-3,-3};

	private int[] ovStatus = {-1,-1,-1,-1,
			-1,-1,-1,-1};
	private int[] ovStatus2 = {-1,-1,-1,-1,
			-1,-1,-1,-1};
	private int[] ovStatusLog = {-3,-3,-3,-3,
			-3,-3,-3,-3};

	private int wordLen_v = -1;
	private int nsTh_v = -1;
	private int cardSystem = -1;
	private int cardSystemStatus = -1;
	
	private int[] abusPres = {-1,-1};
	private int globalTest;
	private int srcSelType = 2;
	private int minDelayState = -1;
	private int vtiming;
	
	protected int serviceVersion;
	protected boolean deprecated = false;
	private int htimingMin_val = 0;
	
	protected HashMap dataToSave = new HashMap();

	// This flag is true when the post_init profile writing
	// algorithm is going on (for this service).
	private boolean prossPostInitInProgress;
	private static final String LINE_GRABBER_BYTE0 = "lgb0";
	private static final String LINE_GRABBER_BYTE1 = "lgb1";
	private static final String LINE_GRABBER_BYTE2 = "lgb2";
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	private boolean waitForWritingProfile;
	private Object waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	private int vbitVal = -1;
	private int syncMode = -1;
	private int vTimigLineVal = -1;
	private int manualFreeze = -1; 
	private int motDec = -1;
	

	//---------------------------------------------------------------------------
	private static MTChoice[] abusSel_V = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true)};
	/**
	 * The first choice is enabled in every list. A digit before "A" in the name marks a disabled
	 * entry, and "A" before the digit an enabled one. For example, key 119 is false in
	 * abusSel_V_1A and true in abusSel_V_A1.
	 */
	private static MTChoice[] abusSel_V_1A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),			//do not change the order !!
															new MTChoice(LEX.GenericKeys[119],null, false)}; 
	private static MTChoice[] abusSel_V_1A_2A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
															new MTChoice(LEX.GenericKeys[119],null, false),
															new MTChoice(LEX.GenericKeys[120],null, false)};
	
	private static MTChoice[] abusSel_V_A1 = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),			//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true)}; 
	private static MTChoice[] abusSel_V_A1_2A = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true),
			new MTChoice(LEX.GenericKeys[120],null, false)};

	private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {new MTChoice(LEX.GenericKeys[121],null, true),		//do not change the order !!
			new MTChoice(LEX.GenericKeys[119],null, true),
			new MTChoice(LEX.GenericKeys[120],null, true)};

	private static String[] VBI_LINES;
	static {
		// One label per VBI line: index 0 is "6" and index 16 is "22", giving 17 entries to match
		// vbiLineVals.
		VBI_LINES = new String[17];
		for(int i = 0; i < VBI_LINES.length; i++) {
			VBI_LINES[i] = String.valueOf(i + 6);
		}
	}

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
	 * The first eight entries use the same keys as channelSel_8 (122 to 129); entries 8 to 15 use
	 * keys 192 to 199.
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
			vbiLineVals[i] = -1;
		}

		// Each control object registers this service as its listener, so changes come back through
		// the listener interfaces this class implements.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		hueParameter = new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);
		
		blackParameter = new GenericControlParameterClass(0, 200, 12);
		blackParameter.setListener(this);

		hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
		hTimingParameter.setListener(this);

		vTimingParameter = new GenericControlParameterClass(0, 524, 25);
		vTimingParameter.setListener(this);
		

		
		// The fine and coarse delay arrays are filled in the same loop, so all three arrays must
		// keep the same length of 8.
		for(int i = 0; i < audLevelsParameters.length; i++) {
			audLevelsParameters[i] = new GenericControlParameterClass(0, 216, 10);
			audLevelsParameters[i].setListener(this);
			
			
			audFixedDelayCoarseParameters[i] = new GenericControlParameterClass(0, 2000, 100);
			audFixedDelayCoarseParameters[i].setListener(this);
			
			audFixedDelayFineParameters[i] = new GenericControlParameterClass(0, 47, 2);
			audFixedDelayFineParameters[i].setListener(this);
		}

		noSignalDelayParameter = new GenericControlParameterClass(0, 254, 12);
		noSignalDelayParameter.setListener(this);
		
		// The B-level array is filled by the index of the A-level array, so both must stay the
		// same length.
		for(int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_aLevelParameters[i].setListener(this);
			
			mix_bLevelParameters[i] = new GenericControlParameterClass(0, 96, 5);
			mix_bLevelParameters[i].setListener(this);
		}
		
		// Called only after every control parameter above has been created.
		createServiceAlarmHandler();
	}

	protected void reinit() {
		// Cleared to its initial -1 before the base class reinitialises.
		rearVal = -1;
		super.reinit();
	}
	
	
	
	/**
	 * Returns true if the major version is not known yet or has changed.
	 */
	public boolean checkForRestart() {
		
		// Copied before the unknown-major check, so firmware_version is current even when the
		// method returns early.
		firmware_version = data.firmware_version;
		
		// A major of -1 means no version has been parsed yet, which always counts as a restart and
		// skips parsing here.
		if (majorVersion == -1) return true;
		
		// Saved before parseVersion so the major it held can be compared with the one parsed from
		// the new firmware string.
		int oldMajor = majorVersion;
		
		parseVersion();
		
		showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);

		if (oldMajor != majorVersion) return true;
		
		return false;
	}
	

}
