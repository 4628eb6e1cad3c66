/*
 * Drives one video encoder card: it polls the card with a fixed list of read requests, decodes
 * each reply in a per-opcode handler into published parameter values and alarm levels, and turns
 * user parameter changes into card set commands. messageReceived dispatches replies under the
 * object lock. Handlers write their changes into the map they are given and keep the last decoded
 * card state in instance fields, which later handlers and the setters read; for example, the
 * reference, input format and option flags decide the timing slider limits. Slider-like controls
 * go through helper objects that call back setParameterValue or setGBRValues to build the outgoing
 * bytes. Thumbnail and line-grabber settings are saved to a per-card file and replayed after
 * post-initialisation, and profile transfers and load/save actions block on a timed wait for the
 * card's reply or acknowledgement.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ENC1101_0043Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.services.tools.MSBServiceEntryVerifier;
import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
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
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Video;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Video;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Acts as the listener of its own gain helper, slider helpers and thumbnail/line-grabber helper,
 * so helper callbacks such as setParameterValue and setGBRValues come back here to build card
 * commands. It also answers MSB relation queries about the card's video state.
 */
public class MTDensiteService_43 extends MTDensiteCardService2 implements ENC1101_0043Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener
{
	private static final long serialVersionUID = 3733826432643409858L;
	private final static Logger log=Logger.getLogger(MTDensiteService_43.class);
	
	/**
	 * Key passed with the combined G/B/R gain command in setGBRValues; no parameter of that name
	 * is published.
	 */
	private static final String VID_GAINS="VID_GAINS";
	
	/**
	 * Grouped output modes held in outputMode. _110D folds the card's five output-format codes
	 * into these three: 0 and 1 become composite, 2 becomes GBR, and 3 and 4 become YUV/Betacam.
	 * changeOutputMode then enables the sliders for the group.
	 */
	private static final int OUT_MODE_COMPOSITE = 0;
	private static final int OUT_MODE_GBR = 1;
	private static final int OUT_MODE_YUV_BETACAM = 2;
	
	/**
	 * Titles swapped in by changeOutputMode: outside GBR mode the G, B and R gain sliders are
	 * relabelled Y, B-Y and R-Y.
	 */
	private static final String NAME_G_GAIN = "G Gain";
	private static final String NAME_B_GAIN = "B Gain";
	private static final String NAME_R_GAIN = "R Gain";
	private static final String NAME_Y_GAIN = "Y Gain";
	private static final String NAME_BY_GAIN = "B-Y Gain";
	private static final String NAME_RY_GAIN = "R-Y Gain";
	
	/**
	 * Values of inputFormat and refFormatInUse. The card's format byte is 0 for 525 and anything
	 * else for 625, and _1031 converts it into these constants.
	 */
	private static final int IN_FORMAT_525 = 10;
	private static final int IN_FORMAT_625 = 11;
	private static final int IN_FORMAT_ABSENT = 12;
	
	/**
	 * Selects which label range updateVbiLinesData offers for the RCP line choice; checkVBILines
	 * picks one from the input format and outputMode_hard.
	 */
	private static final int VBI_SEL_10_20 = 0;
	private static final int VBI_SEL_6_22 = 1;
	private static final int VBI_SEL_11_20 = 2;
	
	/**
	 * vbiMode_Mode is PASS_BLANK while outputMode_hard equals OUT_MODE_YUV_BETACAM. In that mode
	 * setBlankingMode accepts only 1 and 2, and checkVBIMode greys out choices 0 and 3.
	 */
	private static final int VBI_MODE_NORMAL = 0;
	private static final int VBI_MODE_PASS_BLANK = 1;
	
	
	/**
	 * Indexed by inFormat_val, the avStatusIn code computed in checkRefFormatChanges. The chosen
	 * text is also sent to formatTextAlarm, and codes 2 and 3 raise the reference-mismatch alarm.
	 */
	static final String[] SIGNAL_STATUS = 	{
												"525 OK", // 0 
												"625 OK", // 1
												"Reference Mismatch: Input 525, Ref 625", // 2
												"Reference Mismatch: Input 625, Ref 525", // 3
												"No Signal", // 4
												"No Rear" // 5
									 		};
	
	/**
	 * Line labels "6" to "22", one per slot of vbiLineVals; the static block below fills them.
	 */
	private static String[] VBI_LINES = new String[17];
	
	/**
	 * Horizontal timing offsets that move the slider range up. updateHTimingI uses the line-buffer
	 * pair without the frame-sync option and the FS pair with it, both only when refInUse is above
	 * 3; updateHTimingI_200 uses only the line-buffer pair.
	 */
	private static final int VTIMING_LINEBUFFER_FIXED_525 = 1882;
	private static final int VTIMING_LINEBUFFER_FIXED_625 = 1895;
	
	private static final int VTIMING_FS_FIXED_525 = 2049;
	private static final int VTIMING_FS_FIXED_625 = 2061;
	
	static{
		// Index i gets the label i+6, so index 0 is "6", index 4 is "10" and index 16 is "22".
		for(int i=0;i<VBI_LINES.length;i++)
		{
			VBI_LINES[i]=String.valueOf(i+6);
		}
		// staticMap is assigned here although its declaration comes later. Because that
		// declaration has no initializer, nothing resets the map after this block. An initializer
		// added there would run after this block, since static initializers run in text order, and
		// would drop the map that initStaticMap filled.
		staticMap = new HashMap();
		initStaticMap();
	}

	/**
	 * Parameter descriptions that do not depend on the card instance; built once per class and
	 * copied into each instance's map by getParamInfos.
	 */
	private static HashMap staticMap;

	/**
	 * Values that saveData writes to the card's file: the thumbnail settings under their parameter
	 * keys and the three line-grabber bytes under the lgb keys. doExtraInit seeds it from the
	 * file, so a save keeps entries that have not changed since start.
	 */
	private HashMap dataToSave;
	/**
	 * True while processPostInit replays saved thumbnail and line-grabber settings; saveData
	 * writes nothing while it is set.
	 */
	private boolean prossPostInitInProgress;
	private static final String LINE_GRABBER_BYTE0="lgb0";
	private static final String LINE_GRABBER_BYTE1="lgb1";
	private static final String LINE_GRABBER_BYTE2="lgb2";

	/**
	 * -1 until the first 0x110D reply, so that reply always counts as a group change and runs
	 * changeOutputMode.
	 */
	private int outputMode = -1;

	/**
	 * Starts as IN_FORMAT_ABSENT. The first 0x1031 reply always yields 525 or 625, so it counts as
	 * a format change and builds every format-dependent parameter.
	 */
	private int inputFormat = IN_FORMAT_ABSENT;

	/**
	 * Starts at -2 because the card reports -1 for no carrier, so the first reply always differs.
	 * checkRefFormatChanges reads 0 as a 525 input and 1 as a 625 input.
	 */
	private int inFormat_hard = -2;
	private int inFormat_val = -1;
	
	/**
	 * Reference code 0 to 8, chosen by checkRefFormatChanges and published as vRefType; the codes
	 * index the nine Reference In Use statuses. refFormatInUse is the format the code implies:
	 * codes 0, 2 and 4 give 525, codes 1, 3 and 5 give 625, and the others follow the input.
	 */
	private int refInUse = -1;
	private int refFormatInUse = -1;
	
	/**
	 * Card byte for the external reference, where -1 means none; it starts at -2 so the first
	 * reply always differs. ursRef_presence is 0 when no URS is present.
	 */
	private int extRef = -2;
	private int ursRef_presence = -1;
	private int outputMode_hard=-1;
	/**
	 * Index shown in the vOutFormat choice list, which has no PAL-M entry for 625 inputs.
	 * setOutputMode uses it as the current value for relative requests.
	 */
	private int outputMode_soft=-1;
	/**
	 * The six bytes of the last 0x1101 reply: G, B and R gains as signed big-endian 16-bit values.
	 * It stays null until that reply, and gbr checks for this before re-deriving the sliders.
	 */
	private byte[] gainBytes;

	private int preFilter_val = -1;
	private int compSetup_val = -1;
	private int hBlanking_val = -1;
	private int ccSetup_val = -1;
	private int test_val = -1;
	
	private int vbiMode_val=-1;
	private int vbiMode_Mode=VBI_MODE_NORMAL;
	private boolean vbiLine_isActive = true;
	private int vbiLineSel_val = VBI_SEL_10_20;
	/**
	 * Index into the RCP line choice list. Which vbiLineVals slot it names depends on
	 * vbiLineSel_val: 4+rcpLine for 10-20, 5+rcpLine for 11-20, and rcpLine for 6-22.
	 */
	private int rcpLine=0;
	
	/**
	 * One 2-bit setting (0, 1 or 2) per VBI line label. All entries are -1 until the first 0x1131
	 * reply, and refreshRCPData checks slot 0 for -1 to tell whether data has arrived.
	 */
	private int[] vbiLineVals = new int[17];
	/**
	 * The five VBI line bytes as the card sends them: byte 4 holds slots 0-3, byte 3 slots 4-7,
	 * byte 2 slots 8-11, byte 1 slots 12-15, and byte 0 holds slot 16 in its low two bits. Edits
	 * patch these bytes, and sendVBIMessage sends all five back.
	 */
	private byte[] vbiProcbytes = new byte[5];
	
	//timing control

	private byte timingBytes[] = new byte[6];
	
	/**
	 * timingBytes mirrors the six bytes of the 0x1119 reply: frame delay, vertical timing as a
	 * signed 16-bit pair, horizontal timing as a pair, and the signed fine byte. A single timing
	 * edit patches its own bytes and sendTiming sends all six, so the other values go out as last
	 * reported.
	 */
	private int frameDelay_val=-1;
	private int vtiming_val=-1;
	private int refOrigin_val=-1;
	private int ursFormat_val=-1;
	private int freezeMode_val=-1;

	/**
	 * Preset slot 0 to 4 chosen with dUserMode. It is kept only here and sent as the slot byte of
	 * the load and save commands.
	 */
	private int userMode = 0;
	
	private int vbiSetup_val=-1;
	
	private int[] grp_deembed ={-1,-1};
	
	private int[] aes_presence = {-1,-1,-1,-1};
	private int rearVal = -1;
	
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass outGainParameter;
	
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;
	
	private GenericControlParameterClass fineParameter;

	private RGBGenericProcampClass rgbSupport;

	
	//alarms control
	private int scopeOption_val = -1;
	private int fsOption_val = -1;
	
	/**
	 * Offset between the raw horizontal timing value and the value shown. Received values are
	 * published minus this offset, and SET requests add it back in setHTiming.
	 */
	private int htimingMin_val=0;

	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	private OverallStatusSupportedAlarm logID_NoSignal; 
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_NoRef;
	private OverallStatusSupportedAlarm logID_NoAudGrp1;
	private OverallStatusSupportedAlarm logID_NoAudGrp2;
	private OverallStatusSupportedAlarm logID_NoAudGrp3;
	private OverallStatusSupportedAlarm logID_NoAudGrp4;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CardSystem;
	private StatusLogAlarm csTextAlarm;

	private StatusLogAlarm formatTextAlarm;
	private OverallStatusSupportedAlarm logID_a1Presence;
	private OverallStatusSupportedAlarm logID_a2Presence;
	private boolean isMySlot;
	
	private boolean isLoaded;
	/**
	 * Monitor that waitAndSendNo waits on, for up to one second, before resetting a load or save
	 * indicator.
	 */
	private Object syncWait = new Object();

	/**
	 * Time of the last accepted load, save or factory-load request. All three share it, so any of
	 * them within 1000 ms of another accepted one is dropped.
	 */
	private long lastLoadTime;

	private int cardSystem=-1;
	private int cardSystemStatus = -1;
	private int[] abusPres = {-1,-1};

	protected int serviceVersion;
	
	/**
	 * Lowest vertical timing value: 1 when updateVTimingI finds the timing tied to the input with
	 * no frame delay, otherwise 0. It is subtracted from published values and added back to SET
	 * requests.
	 */
	private int minDelayVTiming = 0;
	

	/**
	 * Builds the control helpers with this object as their listener and creates the alarm handler;
	 * work that needs the card token happens later, in doExtraInit. Every VBI slot starts at -1 so
	 * the first 0x1131 reply marks each one as changed.
	 */
	public MTDensiteService_43() throws RemoteException
	{
		super();
		isMySlot=true;
		dataToSave = new HashMap();
		
		log.info("<init> - Service ENC-1101 started");
		
		for(int i=0;i<vbiLineVals.length;i++)
		{
			vbiLineVals[i]=-1;
		}
		
		// The gain helper is built with -800 and 800, the same bounds as the gain sliders; gbr
		// rebuilds it with 140 as the upper bound in GBR mode. The slider helpers below use ranges
		// that start at 0. The card's signed hue, black, output-gain and fine values are shifted
		// up by 180, 100, 75 and 40 on reception and shifted back in setParameterValue.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
				
		//create listeners
		hueParameter = new GenericControlParameterClass(0, 360,25);
	
		hueParameter.setListener(this);
		
		blackParameter = new GenericControlParameterClass(0, 200, 12);
		
		blackParameter.setListener(this);
		
		outGainParameter = new GenericControlParameterClass(0, 150, 10);
		
		outGainParameter.setListener(this);
		
		
		// The vertical range starts at 0-524 and the horizontal range at 0-1715; the timing update
		// methods change both once the input format and reference are known.
		vTimingParameter = new GenericControlParameterClass(0, 524, 25);
		
		vTimingParameter.setListener(this);
		
		hTimingParameter = new GenericControlParameterClass(0, 1715, 50);
		
		hTimingParameter.setListener(this);
		
		fineParameter = new GenericControlParameterClass(0, 80, 5);
		
		fineParameter.setListener(this);
		
		// The alarm handler exists before any reply is decoded; initAlarms creates the individual
		// alarms during doExtraInit.
		createServiceAlarmHandler();
		
	}
	
	/**
	 * Forgets the rear type, so _1031 ignores input-status replies until a new 0x0009 reply sets
	 * rearVal again.
	 */
	protected void reinit()
	{
		rearVal = -1;
		super.reinit();
	}
	
	/**
	 * The order matters. The MSB objects must exist before any handler calls processMSBStatus. The
	 * version fields are parsed before checkVersion reads majorVersion. The alarms must exist
	 * before init runs, because the handlers dispatch them.
	 */
	protected void doExtraInit()
	{
		initializeMSBParameters();
		entrys = getEntries();
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		lgth.setRtspKeys(data.token, data.token+"_S");
		
		parseVersion();
		checkVersion();
		
		initAlarms();
		
		proxy=new VirtualControlGenProxy(this,nameList );
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		CompositeControl cc =VirtualControlUtil.initVideoProcessing_2(data.token, "ENC-1101");
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(data.token,
				new String[]{"Input Status", "Reference"}, 
				new String[]{"avStatusIn","vRefType"},
				new int[]{0,13}, "ENC-1101");
		CompositeControl ccUsers = VirtualControlUtil.initUserPresets(data.token, "dUserMode", "dSaveConfig", "dLoadConfig", "ENC-1101");
		CompositeControl[] controls = {ccDashboard, cc, ccUsers};
		p.setControls(controls);
		((VirtualControlGenProxy)proxy).setVirtualproxy(p);
		// Creates the card's storage folder before reading from it; a null result leaves
		// dataToSave empty.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData!= null)
		{
			dataToSave.putAll(savedData);
		}

		init();
	}
	


	/**
	 * Jini lookup attributes for the card; the service info text includes firmware_version as it
	 * stands when this runs.
	 */
	protected Entry[] getEntries()
	{
		return new Entry[] 
		                 {
			new Name("ENC-1101"),
			new Comment("Encoder"), 
			new BasicServiceType("densite.ENC1101_43"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo("ENC-1101", "Example Devices Inc.", "Example Devices Inc.", "1.00", "ENC-1101", "0756-9900-303 [2.0.0] (fw: "+firmware_version+")")
                };
	}
	
	/**
	 * Major version 0 or 2 selects serviceVersion 200; any other version selects 100. Version 200
	 * turns on the paths that recompute both timing ranges with updateVTimingI and
	 * updateHTimingI_200. Version 100 uses updateHTimingI and adjusts only the vertical maximum.
	 */
	protected void checkVersion()
	{
		
		if (majorVersion == 0 || majorVersion == 2)
		{
			serviceVersion = 200;
		}
		else
		{
			serviceVersion = 100;
		}
	}
	
	/**
	 * Two set commands sent at start: thumbnail settings first, then line-grabber settings. In
	 * each, the first two message bytes repeat the upcode and the remaining bytes are the payload.
	 */
	protected MTDensiteCommand[] getInitialSetCommands()
	{

		initialCommands = new MTDensiteCommand[2];
		
		int idx = 0;
		
		// ************************ 0 *****************************
		
		initialCommands[idx] = new MTDensiteCommand();
		//thumbnail initial settings
		initialCommands[idx].message = new byte[] {0x10, 0x02, 0x00, 0x01, 0x01, 0x05};
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx].commandType = 20;
		idx++;
		

		// ************************ 1 *****************************
		
		initialCommands[idx] = new MTDensiteCommand();
		//line grabber initial settings
		initialCommands[idx].message = new byte[] {0x10, 0x06, 0x00, 0x00, 0x01};
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx].commandType = 20;
		idx++;
		
		return initialCommands;
		
	}
	
	/**
	 * Read requests that fill the card state, one per reply handler. Each message is the two
	 * upcode bytes, and getReceptionOpcode maps it to the reply opcode, which is one higher. The
	 * rear request 0x0008 comes first because _1031 ignores input status until rearVal is set. The
	 * 26 entries fill the array exactly.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[26];
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {0, 8};
		initialCommands[idx].upcode = 8;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {16, 48};
		initialCommands[idx].upcode = 4144;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 12};
		initialCommands[idx].upcode = 4364;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 0};
		initialCommands[idx].upcode = 4352;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 3};
		initialCommands[idx].upcode = 4355;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 6};
		initialCommands[idx].upcode = 4358;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 9};
		initialCommands[idx].upcode = 4361;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 15};
		initialCommands[idx].upcode = 4367;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 21};
		initialCommands[idx].upcode = 4373;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 45};
		initialCommands[idx].upcode = 4397;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 18};
		initialCommands[idx].upcode = 4370;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 30};
		initialCommands[idx].upcode = 4382;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 48};
		initialCommands[idx].upcode = 4400;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 42};
		initialCommands[idx].upcode = 4394;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		// Bytes are signed, so -80 is 0xB0 and the upcode is 0x10B0 (4272); _10B1 decodes its
		// reply.
		initialCommands[idx].message = new byte[] {16, -80};
		initialCommands[idx].upcode = 4272;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {1, 3};
		initialCommands[idx].upcode = 259;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 24};
		initialCommands[idx].upcode = 4376;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 36};
		initialCommands[idx].upcode = 4388;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 39};
		initialCommands[idx].upcode = 4391;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 33};
		initialCommands[idx].upcode = 4385;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 70};
		initialCommands[idx].upcode = 4422;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {16, 0};
		initialCommands[idx].upcode = 4096;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {16, 4};
		initialCommands[idx].upcode = 4100;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 85};
		initialCommands[idx].upcode = 4437;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] {17, 87};
		initialCommands[idx].upcode = 4439;
		initialCommands[idx].commandType = 10;
		idx++;
		
		initialCommands[idx] = new MTDensiteCommand();
		// -125 is 0x83, giving upcode 0x1183 (4483); _1184 decodes its reply.
		initialCommands[idx].message = new byte[] {17, -125};
		initialCommands[idx].upcode = 4483;
		initialCommands[idx].commandType = 10;
		idx++;
		
		return initialCommands;
	}
	
	/**
	 * Fills staticMap with descriptions shared by all instances. Status infos are registered with
	 * code 23, choice infos with 22, sliders with 21, and text and integer infos with 24. The
	 * position of each status or choice in its array is the value the handlers publish for it.
	 */
	private static void initStaticMap()
	{
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name="Rear Type";
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus("Double",LEX.GenericKeys_RCP[45],1);//key 0
		status[1] = new MTStatus("Single",LEX.GenericKeys_RCP[44],1);//key 1
		status[2] = new MTStatus("No Rear",LEX.GenericKeys_RCP[46],3);//key 2
		stInfo.status=status;
		// The dRearType value comes from _0009: rear bits 0 or 1 give 0 (Double), 2 gives 1
		// (Single) and 3 gives 2 (No Rear).
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//configuration ena/dis
		stInfo = new MTStatusInfo();
		stInfo.name="Manual Card Configuration";
		status = new MTStatus[2]; 
		status[0] = new MTStatus("OFF","OFF",1);//key 0
		status[1] = new MTStatus("ON","ON",2);//key 1
		stInfo.status=status;
		// A second dLocalConfig_INFO entry is put further down, and the HashMap keeps only the
		// later one.
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//input status
		stInfo = new MTStatusInfo();
		stInfo.name="Input Status";
		status = new MTStatus[6]; 
		
		status[0] = new MTStatus(SIGNAL_STATUS[0],LEX.GenericKeys_RCP[79],1);//key 0
		status[1] = new MTStatus(SIGNAL_STATUS[1],LEX.GenericKeys_RCP[80],1);//key 1
		status[2] = new MTStatus(SIGNAL_STATUS[2],LEX.GenericKeys_RCP[200],3);//key 2
		status[3] = new MTStatus(SIGNAL_STATUS[3],LEX.GenericKeys_RCP[200],3);//key 3
		status[4] = new MTStatus(SIGNAL_STATUS[4],LEX.GenericKeys_RCP[5],3);//key 4
		status[5] = new MTStatus(SIGNAL_STATUS[5],LEX.GenericKeys_RCP[7],3);//key 5
	
		stInfo.status=status;
		
		
		// The positions match SIGNAL_STATUS and the avStatusIn codes 0 to 5 set by
		// checkRefFormatChanges.
		staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Input Status";
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79],1);
		status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80],1);
		stInfo.status = status;
		staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		//reference type
		stInfo = new MTStatusInfo();
		stInfo.name="Reference In Use";
		status = new MTStatus[9];
		status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79],1);//key 0
		status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80],1);//key 1
		status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79],1);//key 2
		status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80],1);//key 3
		status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79],0);//key 4
		status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80],0);//key 5
		status[6] = new MTStatus(LEX.GenericKeys[78], null,2);//key 6
		status[7] = new MTStatus(LEX.GenericKeys[1], null,3);//key 7
		status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201],0);//key 8
		stInfo.status=status;
		// The positions are the refInUse codes. Codes 0 and 1 are taken directly from extRef, and
		// 2 and 3 come from getRef_URS. Codes 4, 5, 6 and 8 come from getRef_Input, where 6 is the
		// warning case and 8 means no carrier. Code 7 is set when the chosen source is absent.
		staticMap.put("vRefType_INFO", new MTParameter(stInfo, 23, true, 1));
		
		MTSliderInfo slInfo = new MTSliderInfo("Hue", -180.0, 180.0, 1.0, 10, 0.0,
				"degrees");
		staticMap.put("vHue_INFO", new MTParameter(slInfo,
				21, true, 1));

		slInfo = new MTSliderInfo("Black Level", -100.0, 100.0, 1.0, 10, 0.0, "");
		staticMap.put("vSetup_INFO", new MTParameter(slInfo,
				21, true, 1));
				
		//composite horizontal blank
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[40];
		chInf.choices = new MTChoice[2];
		
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[60], LEX.GenericKeys_RCP[60],true);
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[61], LEX.GenericKeys_RCP[61],true);
		
		staticMap.put("vCompositeHBlank_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[43], -75.0, 75.0, 1.0, 5, 0.0,"");
		staticMap.put("vOutGain_INFO", new MTParameter(slInfo, 21, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[9];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[19],true);
		chInf.choices[1]=new MTChoice(LEX.GenericTitles[9], LEX.GenericKeys_RCP[18],true);
		staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));
		
		MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		staticMap.put("serialNumber_INFO", new MTParameter(stringInfo, 24, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[49];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[68], null,2);//key 0
		status[1] = new MTStatus(LEX.GenericKeys[67], null,1);//key 1
		stInfo.status=status;
		staticMap.put("dScopeStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[76],LEX.GenericKeys_RCP[76],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[77],LEX.GenericKeys_RCP[77],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[78],LEX.GenericKeys_RCP[78],true);
		staticMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));
		

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[56];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[79],LEX.GenericKeys_RCP[79],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[80],LEX.GenericKeys_RCP[80],true);
		staticMap.put("dUrsType_INFO", new MTParameter(chInf, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null,1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null,2);
		stInfo.status= status;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[32],  LEX.GenericKeys_RCP[32],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],  LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[84],  LEX.GenericKeys_RCP[84],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[85],  LEX.GenericKeys_RCP[85],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[86],  LEX.GenericKeys_RCP[86],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[87],  LEX.GenericKeys_RCP[87],true);
		chInf.choices[4]=new MTChoice(LEX.GenericKeys[115],  LEX.GenericKeys_RCP[115],true);
		staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[88],  LEX.GenericKeys_RCP[88],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[33],  LEX.GenericKeys_RCP[33],true);
		staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[89],  LEX.GenericKeys_RCP[89],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[90],  LEX.GenericKeys_RCP[90],true);
		staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[91],LEX.GenericKeys_RCP[91],true);
		staticMap.put("vThumb_M_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[65];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[92],LEX.GenericKeys_RCP[92],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[93],LEX.GenericKeys_RCP[93],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[94],LEX.GenericKeys_RCP[94],true);
		staticMap.put("vThumb_F_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[62];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[95],LEX.GenericKeys_RCP[95],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[96],LEX.GenericKeys_RCP[96],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[97],LEX.GenericKeys_RCP[97],true);
		staticMap.put("vThumb_Q_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		// Choice 0 is Fast, and choices 1 to 10 read "1 sec" to "10 sec"; the choice index is the
		// vThumb_R value.
		for(int i=1;i<11;i++)
		{
			chInf.choices[i]=new MTChoice(i+" sec"," sec",true);
		}
		staticMap.put("vThumb_R_INFO", new MTParameter(chInf, 22, true, 2));
		
		stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		staticMap.put("rtspURL_Thumb_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
		staticMap.put("rtspURL_LineGrabber_INFO", new MTParameter(stringInfo, 24, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0]=new MTChoice("Fast",LEX.GenericKeys_RCP[98],true);
		for(int i=1;i<11;i++)
		{
			chInf.choices[i]=new MTChoice(i+" sec",null,true);
		}
		staticMap.put("vLineGrabberRate_INFO", new MTParameter(chInf, 22, true, 2));
			
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[68];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19], null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18], null,true);
		staticMap.put("vVbiSetup_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		//A GROUP TO DEMUX 1
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[70];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);
		staticMap.put("aGrpToDeMux1_INFO", new MTParameter(chInf, 22, true, 2));
		//A GROUP TO DEMUX 2		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[71];
		chInf.choices = new MTChoice[4];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[99],LEX.GenericKeys_RCP[99],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[100],LEX.GenericKeys_RCP[100],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[101],LEX.GenericKeys_RCP[101],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[102],LEX.GenericKeys_RCP[102],true);
		staticMap.put("aGrpToDeMux2_INFO", new MTParameter(chInf, 22, true, 2));
		
		// Audio group presence: index 1 when _1158 sees the group's bit set, 0 when the bit is
		// clear.
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericKeys[99];
		stInfo.status= new MTStatus[2];
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,1 );
		stInfo.status[0]= new MTStatus(LEX.GenericKeys[19], null,0);
		staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericKeys[100];
		stInfo.status= new MTStatus[2];
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,1 );
		stInfo.status[0]= new MTStatus(LEX.GenericKeys[19], null,0);
		staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

		
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericKeys[101];
		stInfo.status= new MTStatus[2];
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,1 );
		stInfo.status[0]= new MTStatus(LEX.GenericKeys[19], null,0);
		staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
		

		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericKeys[102];
		stInfo.status= new MTStatus[2];
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null,1 );
		stInfo.status[0]= new MTStatus(LEX.GenericKeys[19], null,0);
		staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		
		staticMap.put("dTakeStreamCtrlSlot_INFO", new MTParameter(slotNumberInfo, 24,true, 1));
		
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name=LEX.GenericTitles[245];
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0]=new MTChoice(LEX.GenericKeys[252],LEX.GenericKeys_RCP[252],true);
		chInfo.choices[1]=new MTChoice(LEX.GenericKeys[253],LEX.GenericKeys_RCP[253],true);
		chInfo.choices[2]=new MTChoice(LEX.GenericKeys[254],LEX.GenericKeys_RCP[254],true);
		
		staticMap.put("dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[247];
		// Both A-bus presence entries share this status array; their values come from bits 0 and 1
		// of the 0x1156 reply.
		MTStatus[] st = new MTStatus[2];
		st[0] = new MTStatus(LEX.GenericKeys[19], null,0 );//key 0
		st[1] = new MTStatus(LEX.GenericKeys[18], null,1);//key 1
		stInfo.status= st;
		staticMap.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[248];
		stInfo.status= st;
		staticMap.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name=LEX.GenericTitles[246];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null,1 );//key 0
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null,3);//key 1
		// checkCardSystemStatus publishes 0 when A-bus presence matches the configured card system
		// and 1 otherwise.
		staticMap.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[61];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18],null,true);
		staticMap.put("vLineGrabberEnable_INFO", new MTParameter(chInf, 22, true, 2));
	}
	
	/**
	 * Builds the per-instance description map: the shared entries, plus entries whose content
	 * depends on this card or on its current state, such as the output format list, the gain
	 * sliders, the preset slot and the RTSP addresses built from data.token.
	 */
	protected HashMap getParamInfos()
	{
		
		HashMap x = new HashMap();
		
		x.putAll(staticMap);
		
		x.put("dLocalConfig",new MTParameter(new Integer(0), 1, true, 1));
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name="Output Format";
		chInf.choices = new MTChoice[5];
		chInf.choices[0]=new MTChoice("NTSC",null,true);
		chInf.choices[1]=new MTChoice("PAL-M","PALM",true);
		chInf.choices[2]=new MTChoice("GBR","GBR",true);
		chInf.choices[3]=new MTChoice("YUV","YUV",true);
		chInf.choices[4]=new MTChoice("BETACAM","BETA",true);
		// Initial five-entry list for 525 inputs; updateFormatDep replaces it with a four-entry
		// list without PAL-M when the input is 625.
		x.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));
		
		MTSliderInfo slInfo = new MTSliderInfo("Luminance", -800.0, 800.0, 1.0, 25, 0.0,
				"");
		x.put("vLuma_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo("Chrominance", -800.0, 800.0, 1.0, 25, 0.0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo("All Gain", -800.0, 800.0, 1.0, 25, 0.0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo(NAME_G_GAIN, -800.0, 800.0, 1.0, 25, 0.0, "");
		x.put("vGGain_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo(NAME_B_GAIN, -800.0, 800.0, 1.0, 25, 0.0, "");
		x.put("vBGain_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo(NAME_R_GAIN, -800.0, 800.0, 1.0, 25, 0.0, "");
		x.put("vRGain_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[42];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19], null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18], null,true);
		x.put("vPreFilter_INFO", new MTParameter(chInf, 22, true, 2));

		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[39];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[58], LEX.GenericKeys_RCP[58],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[59], LEX.GenericKeys_RCP[59],true);
		x.put("vCompositeSetup_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[41];
		chInf.choices = new MTChoice[2];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[19], null,true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[18], null,true);
		x.put("vCC_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[10];
		for(int i=0;i<chInf.choices.length;i++)
		{
			// The initial RCP line list is the 10-20 selection, matching vbiLineSel_val's starting
			// value: ten labels from VBI_LINES[4] ("10") to VBI_LINES[13] ("19").
			chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null,true);
		}
		x.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[44];
		chInf.choices = new MTChoice[4];
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64],true);
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63],true);
		chInf.choices[3]=new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65],true);
		// Four blanking-mode choices; checkVBIMode greys out choices 0 and 3 in pass-blank mode.
		x.put("vVBlankMode_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[48];
		chInf.choices = new MTChoice[3];
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64],true);
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63],true);
		x.put("vRcpVBI_Val_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		//htiming
		slInfo = new MTSliderInfo(LEX.GenericTitles[53], 0.0, 63.51851851851852, 0.037037037037037035, 25, 0.0,LEX.GenericUnits[2]);
		// The slider runs from 0 to 1715/27 (63.5185...) in steps of 1/27 (0.037037...). This is
		// the card's horizontal timing step count divided by 27, the same scaling the two
		// horizontal timing methods apply when they move the limits.
		x.put("vHTiming_INFO", new MTParameter(slInfo,
				21, true, 1));

		
		chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[51];
		chInf.choices = new MTChoice[3];
		chInf.choices[0]=new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71],true);
		chInf.choices[1]=new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72],true);
		chInf.choices[2]=new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73],true);
		x.put("vFrameDelayTiming_INFO", new MTParameter(chInf, 22, true, 2));
		
		
		//vtiming
		slInfo = new MTSliderInfo(LEX.GenericTitles[52], 0.0, 524.0, 1.0, 15, 0.0,LEX.GenericUnits[7]);
		// Initial range 0-524; updateVTimingI switches the maximum to 624 for 625 inputs and may
		// raise the minimum to 1.
		x.put("vVTiming_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[54], -40.0, 40.0, 1.0, 5, 0.0,"");
		x.put("vFineTiming_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[57];
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[81],LEX.GenericKeys_RCP[81],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[82],LEX.GenericKeys_RCP[82],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[83],LEX.GenericKeys_RCP[83],true);
		x.put("vFrzType_INFO", new MTParameter(chInf, 22, true, 2));

		x.put("dLocalConfig",new MTParameter(new Integer(0), 1, true, 1));

		x.put("dLoadFactory",new MTParameter(new Integer(0), 1, true, 2));

		// Carries the current userMode so a rebuilt map shows the chosen preset slot.
		x.put("dUserMode",new MTParameter(new Integer(this.userMode), 1, true, 2));
		
		x.put("dLoadConfig",new MTParameter(new Integer(0), 1, true, 2));
		
		x.put("dSaveConfig",new MTParameter(new Integer(0), 1, true, 2));
		
		try
		{
			// Host address of this machine. If it cannot be resolved, the exception is swallowed
			// and both RTSP entries are left out of the map.
			String rtspStr = InetAddress.getLocalHost().getHostAddress();
			x.put("rtspURL_Thumb",new MTParameter("rtsp://"+rtspStr+"/"+data.token, 1, true, 1));
			x.put("rtspURL_LineGrabber",new MTParameter("rtsp://"+rtspStr+"/"+data.token+"_S", 1, true, 1));
		}
		catch(Exception e)
		{}
		
		// The line-grabber line slider starts at 1-525; setMaxLine changes its maximum when the
		// helper calls it.
		slInfo = new MTSliderInfo("Line", 1.0, 525.0, 1.0, 10, 1.0,"");
		x.put("vLineGrabberLine_INFO", new MTParameter(slInfo,
				21, true, 1));
		
		x.put("vLineGrabberLine",new MTParameter(new Integer(0), 1, true, 2));
		
		return x;
					
	}
		
	
	/**
	 * Runs each reply handler under this object's lock, so handlers that read and update the
	 * shared state fields never overlap. The handler's boolean result is returned, and unknown
	 * opcodes return false. Opcode -2 carries the stream-control slot; the two large values hand
	 * raw line-grabber and thumbnail data to the helper and return false.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
	{
		synchronized (this)
		{
			switch (message.upcode)
			{
				case -2:
					return getControlSlot(message, exMap);
				case 0x0009:
					return _0009(message, exMap);
				case 0x0015:
					return _0015(message, exMap);
				case 0x0104:
					return _0104(message, exMap);
				case 0x1001:
					return _1001(message, exMap);
				case 0x1005:
					return _1005(message, exMap);
				case 0x1031:
					return _1031(message, exMap);
				case 0x10B1:
					return _10B1(message, exMap);
				case 0x1101:
					return _1101(message, exMap);
				case 0x1104:
					return _1104(message, exMap);
				case 0x1107:
					return _1107(message, exMap);
				case 0x110A:
					return _110A(message, exMap);
				case 0x110D:
					return _110D(message, exMap);
				case 0x1110:
					return _1110(message, exMap);
				case 0x1113:
					return _1113(message, exMap);
				case 0x1116:
					return _1116(message, exMap);
				case 0x1119:
					return _1119(message, exMap);
				case 0x111F:
					return _111F(message, exMap);
				case 0x1122:
					return _1122(message, exMap);
				case 0x1125:
					return _1125(message, exMap);
				case 0x1128:
					return _1128(message, exMap);
				case 0x112B:
					return _112B(message, exMap);
				case 0x112E:
					return _112E(message, exMap);
				case 0x1131:
					return _1131(message, exMap);
				case 0x1136:
					return _1136(message, exMap);
				case 0x1147:
					return _1147(message, exMap);
				case 0x1156:
					return _1156(message, exMap);
				case 0x1158:
					return _1158(message, exMap);
				case 0x1184:
					return _1184(message, exMap);
				case 65536:
					lgth.setLineGrabberData(message.message);
					return false;
				case 1229997383:
					lgth.setThumbnailData(message.message);
					return false;
			}
			
			return false;
		}
	}
	
	/**
	 * Maps each request opcode sent by getInitializationCommands to its reply opcode, always one
	 * higher, which messageReceived dispatches on; for example, 0x1030 expects 0x1031. Unlisted
	 * opcodes give -1.
	 */
	protected int getReceptionOpcode(int opc)
	{
		switch (opc)
		{
			case 0x0008:
				return 0x0009;
			case 0x0103:
				return 0x0104;
			case 0x1000:
				return 0x1001;
			case 0x1004:
				return 0x1005;
			case 0x1030:
				return 0x1031;
			case 0x10B0:
				return 0x10B1;
			case 0x1100:
				return 0x1101;
			case 0x1103:
				return 0x1104;
			case 0x1106:
				return 0x1107;
			case 0x1109:
				return 0x110A;
			case 0x110C:
				return 0x110D;
			case 0x110F:
				return 0x1110;
			case 0x1112:
				return 0x1113;
			case 0x1115:
				return 0x1116;
			case 0x1118:
				return 0x1119;
			case 0x111E:
				return 0x111F;
			case 0x1121:
				return 0x1122;
			case 0x1124:
				return 0x1125;
			case 0x1127:
				return 0x1128;
			case 0x112A:
				return 0x112B;
			case 0x112D:
				return 0x112E;
			case 0x1130:
				return 0x1131;
			case 0x1146:
				return 0x1147;
			case 0x1155:
				return 0x1156;
			case 0x1157:
				return 0x1158;
			case 0x1183:
				return 0x1184;
		}
		
		return -1;
	}
	
	/**
	 * Byte 0 is the slot that holds stream control. isMySlot is true only when it equals this
	 * card's slot, and both the slot number and a 1/0 flag are published.
	 */
	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap)
	{
		//possible several messages - are not worried
		isMySlot = message.message[0]==data.slot;
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),1, true, 1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(isMySlot?1:0),1, true, 1));
		return true;
	}
	
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		// The rear type is the low two bits, and 3 means no rear; _1031 stays silent until this
		// field leaves -1.
		rearVal = message.message[0] & 0x3;

		//send new info
		
		exMap.put("dRearType", new MTParameter(new Integer(rearVal==0?0:rearVal-1),1, true, 1));

		// Bits 3 and 4 carry the card LED state, which getLedNativeValue converts before
		// checkLedAlarm. checkRefFormatChanges runs afterwards because a rear value of 3 overrides
		// every other input status.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0]>>3)&0x3), exMap);
	
		//force reference check
		checkRefFormatChanges(false, exMap);
	
		return true;
	}
	
	


	/**
	 * Decodes the input status reply. Byte 0 is the input format (0 gives 525, anything else 625);
	 * byte 1 is the carrier/format state kept in inFormat_hard, with -1 meaning no carrier; byte 2
	 * is the external reference and byte 3 is URS presence. Format-dependent infos are rebuilt
	 * before checkRefFormatChanges runs, because that method reads inputFormat to derive
	 * refFormatInUse and the timing limits.
	 */
	private boolean _1031(MTDensiteCommand message, HashMap exMap)
	{
		if (rearVal == -1)
		{
			return false;
		}
		
		boolean updateRef = false;
		
		//status val
			
		if (inFormat_hard != message.message[1])
		{
			inFormat_hard = message.message[1];
			// Each carrier change is pushed to the MSB relation as status 3 (no carrier) or 1.
			processMSBStatus();

			updateRef = true;
		}
		// Dispatched on every reply, with level 1 while there is no carrier.
		dispatchAlarm(logID_NoSignal, inFormat_hard == -1 ? 1 : 0);


		if (extRef != message.message[2])
		{
			extRef = message.message[2];
			updateRef = true;
		}
		
		if (ursRef_presence != message.message[3])
		{
			ursRef_presence = message.message[3];
			updateRef = true;
		}
		
		boolean updateInFormatDep = false;
		
		int tmpInFormat = message.message[0]==0?IN_FORMAT_525:IN_FORMAT_625;
		
		if (inputFormat != tmpInFormat)
		{
			inputFormat = tmpInFormat;
			updateInFormatDep = true;
			exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]),1, true, 1));
			
			// Aspect ratio index 0 for 525 inputs and 1 for 625.
			lgth.setAspectRatioByFormat(tmpInFormat==IN_FORMAT_525?0:1, exMap);
			
		} 
		
		if (updateInFormatDep)
		{
			if(allDataReady)
			{
				// The pre-filter is offered only for a 525 input with composite output; before
				// allDataReady, processPostInit applies the same rule.
				changeParamInfo(exMap, "vPreFilter_INFO", inputFormat==IN_FORMAT_525 && outputMode==OUT_MODE_COMPOSITE, null);
			}
			
			updateFormatDep(exMap);
			
			changeParamInfo(exMap, "vCompositeSetup_INFO", inputFormat==IN_FORMAT_525, null);
			changeParamInfo(exMap, "vCC_INFO", inputFormat==IN_FORMAT_525, null);
			checkVBIMode(exMap);
			checkVBILines(exMap);
			updateVTimingI(exMap);
			
			if (serviceVersion >= 200)
			{
				updateHTimingI_200(exMap);
			}
			else
			{
				// With serviceVersion 100, the horizontal limits are refreshed here only when no
				// reference field changed. Otherwise the checkRefFormatChanges call below
				// refreshes them with inputFormatChanged true, so they are recomputed once.
				if (!updateRef)
				{
					updateHTimingI(exMap);
				}
			}
		}
		
		if (updateRef)
		{
			checkRefFormatChanges(updateInFormatDep, exMap);
		}
		
		return true;
	}
	
	/**
	 * Reference code when the input itself serves as reference: 8 without a carrier, 6 when the
	 * caller flags the fallback warning, otherwise 4 for a 525 input and 5 for a 625 input.
	 */
	private int getRef_Input(boolean flagWarning)
	{
		if (inFormat_hard == -1)
		{
			//no carrier
			return 8;
		}
		
		if (flagWarning)
		{
			return 6;
		}
		
		if (inFormat_hard == 0)
		{
			return 4;
		}
		else
		{
			return 5;
		}
		
	}
	
	/**
	 * URS reference code: 2 when ursFormat_val is 1, 3 for any other value.
	 */
	private int getRef_URS()
	{
		if (ursFormat_val == 1)
		{
			return 2;
		}
		else
		{
			return 3;
		}
	}
	
	/**
	 * Works out which reference is in use from the origin, the external reference and URS presence
	 * and format. It then derives the input status published as avStatusIn, and refreshes
	 * fine-timing availability and the horizontal limits when the reference crosses the thresholds
	 * that affect them. Example: origin 0, extRef -1, URS present with ursFormat_val 1 gives code
	 * 2. With a 625 input (inFormat_hard 1), the status then becomes 3, a mismatch, and the
	 * mismatch alarm is raised.
	 */
	private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap)
	{
		// Nothing is decided until refOrigin_val and ursFormat_val have been set by their replies.
		if (refOrigin_val == -1 || inputFormat == -1 || ursFormat_val == -1)
		{
			//block update until we have valid input and ref origin
			return;
		}
		
		boolean updateTiming = false;
		
		boolean updateHTiming_200 = false;
		
		if (serviceVersion >= 200)
		{
			updateHTiming_200 = true;
		}

		int tmp = -1;

		// Origin 0 prefers the external reference. Without one, it uses URS when present with a
		// known format, otherwise the input with warning code 6 (8 without a carrier). Origin 1
		// uses only the external reference, 2 only URS and 3 only the input. A missing chosen
		// source gives 7, and URS present without a format gives 8.
		if (refOrigin_val==0)
		{
			if (extRef==-1)
			{
				if (ursRef_presence==0)
				{//no urs
					tmp = getRef_Input(true);
				}
				else if (ursFormat_val==0)
				{//format absent
					tmp = getRef_Input(true);
				}
				else
				{
					tmp = getRef_URS();
				}
			}
			else
			{
				tmp = extRef;
			}
		}
		else if (refOrigin_val==1)
		{
			if (extRef==-1)
			{
				tmp=7;
			}
			else
			{
				tmp = extRef;
			}
		}
		else if (refOrigin_val==2)
		{
			if (ursRef_presence==0)
			{//no urs
				tmp=7;
			}
			else if (ursFormat_val==0)
			{//format absent-no ref
				tmp=8;
			}
			else
			{
				tmp = getRef_URS();
			}
			
		}
		else if (refOrigin_val==3)
		{
			tmp = getRef_Input(false);
			
		}
		
		if (refInUse != tmp)
		{
			//checks for vfineTiming
			if ((refInUse > 1 && tmp <=1) ||
					(refInUse <=1 && tmp > 1))
			{
				// Fine timing is usable only with reference codes 0 and 1; with serviceVersion 100
				// it also needs the frame-sync option.
				if (serviceVersion < 200)
				{
					changeParamInfo(exMap, "vFineTiming_INFO", tmp <=1 && fsOption_val==1, null);
				}
				else
				{
					changeParamInfo(exMap, "vFineTiming_INFO", tmp <=1, null);
				}
			}
			
			// Moving between codes 0-3 and codes above 3 changes the offset that updateHTimingI
			// applies.
			if ((refInUse > 3 && tmp <=3) ||
					(refInUse <=3 && tmp > 3))
			{
				updateTiming = true;
			}
			
			refInUse=tmp;
			// vRefType is published from the shared integer parameter table, indexed by the code.
			exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);
			processReferenceStatus();
			
			if (refInUse == 0 || refInUse == 2 || refInUse == 4)
			{
				tmp = IN_FORMAT_525;
			}
			else if (refInUse == 1 || refInUse == 3 || refInUse == 5)
			{
				tmp = IN_FORMAT_625;
			}
			else
			{
				tmp = inputFormat;
			}
			
			
			if (refFormatInUse != tmp)
			{
				refFormatInUse = tmp;
				//must update Hlimiting options
				updateTiming = true;
			}
		}
		
		/**
		 * process input status
		 * 
		 * priority: NO REAR->NO CARRIER->MISMATCH->OVERALL OK
		 */
		
		//rear loss
		if (rearVal == 3)//no rear
		{
			// Input status priority: no rear (5), then no carrier (4), then a format mismatch
			// between input and reference (2 or 3), otherwise OK (0 or 1). Reference codes above 5
			// always give an OK status.
			tmp=5;
			
		}
		//no carrier
		else if (inFormat_hard == -1) //input absent
		{
			tmp=4;
		}
		//reference mismatch
		else if (inFormat_hard == 0)//input 525
		{
			if (refInUse > 5) 
			{
				tmp=0;
			}
			else if (refFormatInUse == IN_FORMAT_625)
			{
				//capture 525 - output 625
				tmp = 2;
			}
			else
			{
				tmp=0;
			}
		
			
		}
		else if (inFormat_hard == 1)//input 625
		{
			if (refInUse > 5)
			{
				tmp = 1;
			}
			else if (refFormatInUse == IN_FORMAT_525)
			{
				//capture 625 output 525
				tmp = 3;
			}
			else
			{
				tmp = 1;
			}
		}
		
		// The status text and the mismatch alarm are dispatched only when the status value
		// changes.
		if (inFormat_val != tmp)
		{
			inFormat_val = tmp;
			exMap.put("avStatusIn", ServiceConstants.IntegerParams[inFormat_val]);
			
			dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[inFormat_val]);
			
			dispatchAlarm(logID_RefMismatch, tmp==2||tmp==3?1:0);
		}

		// serviceVersion 200 recomputes the horizontal limits on every call, since they depend on
		// the reference source. Version 100 recomputes them only when the offset threshold was
		// crossed or the input format changed.
		if (serviceVersion >= 200)
		{//this depends to reference input format
			if (updateHTiming_200 || inputFormatChanged)
			{
				updateHTimingI_200(exMap);
			}
		}
		else
		{
			if (updateTiming || inputFormatChanged)
			{
				updateHTimingI(exMap);
			}
		}
	}
	
	/**
	 * Sets the vertical timing range, with a maximum of 524 for 525 inputs and 624 for 625.
	 * Version 100 only republishes the new maximum. Version 200 also sets the minimum to 1 when
	 * the timing is tied to the input and the frame delay is 0, and re-derives the shown value
	 * from timingBytes with that offset. It republishes the info only if a limit moved.
	 */
	private void updateVTimingI(HashMap exMap)
	{
		MTParameter param = (MTParameter)parameters.get("vVTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();
		
		int vmax = inputFormat==IN_FORMAT_525?524:624;
		
		if (serviceVersion < 200)
		{
			vTimingParameter.setMax(vmax);
			
			info.max=vmax;
			exMap.put("vVTiming_INFO", param);
			return;
		}
		
		
		if (serviceVersion >= 200)
		{
			boolean flag = false;
			int vmin = 0;
			
			// Origin 0 counts as tied to the input only when there is no external reference, no
			// URS and a carrier is present; origins 3 and above always count.
			if (refOrigin_val==0)
			{
				if (extRef!=-1)
				{
					flag=false;
				}
				else if (ursRef_presence!=0)
				{
					flag=false;
				}
				else if (inFormat_hard != -1)
				{
					flag=true;
				}
				else
				{
					flag=false;
				}
			}
			else
			{
				flag = refOrigin_val >= 3;
			}
			
			if (flag && frameDelay_val ==0)
			{
				vmin = 1;
			}
			
			minDelayVTiming = vmin;
			
			// Example: raw vertical bytes 0x00,0x05 with minimum 1 publish 4.
			int tmp = getVal(timingBytes[1], timingBytes[2]);
			
			tmp -= minDelayVTiming;
			
			
			if (tmp!= Integer.MAX_VALUE)
			{
				exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
			}
			
			if (info.max != vmax || info.min != vmin)
			{
				vTimingParameter.setMin(vmin);
				vTimingParameter.setMax(vmax);
				
				info.min=vmin;
				info.max=vmax;
				exMap.put("vVTiming_INFO", param);
			}
		}
		
		
	}
	
	/**
	 * Recomputes the horizontal slider limits in slider units (steps divided by 27) and
	 * republishes the current value from timingBytes. Without the frame-sync option, an input-tied
	 * reference shifts the whole range up by the line-buffer offset but leaves the value offset at
	 * 0. With the option, vertical timing below 2 and no frame delay, the range starts at 333
	 * steps and that offset is also removed from the shown value.
	 */
	private void updateHTimingI_200(HashMap exMap)
	{
		boolean update_min = false;
		
		MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();
		
		
		if (refOrigin_val==0)
		{
			if (extRef!=-1)
			{
				update_min=false;
			}
			else if (ursRef_presence!=0)
			{
				update_min=false;
			}
			else if (inFormat_hard != -1)
			{
				update_min=true;
			}
			else
			{
				update_min=false;
			}
		}
		else
		{
			update_min = refOrigin_val >= 3;
		}
		
		
		int min = 0;
		
		htimingMin_val = min;
		
		// Example for a 525 input without frame sync and with input-tied timing: min 1882 and max
		// 1715+1882 = 3597, shown as 69.70 to 133.22.
		int max = inputFormat==IN_FORMAT_525?1715:1727;
		
		if (this.fsOption_val == 0)
		{
			if (update_min)
			{
				min = inputFormat==IN_FORMAT_525?VTIMING_LINEBUFFER_FIXED_525:VTIMING_LINEBUFFER_FIXED_625;
				max = inputFormat==IN_FORMAT_525?1715+min:1727+min;
				htimingMin_val = 0;
			}
		}
		else
		{
			// Example with frame sync: min 333 gives 12.33 to 63.52 for a 525 input, and a raw
			// value of 400 is published as 67.
			if (update_min && vtiming_val < 2 && frameDelay_val == 0)
			{
				min = 333;
				htimingMin_val = min;
			}
		}
		
		// The helper's own maximum stays at 1715 or 1727 whatever the slider shows; only its
		// minimum follows htimingMin_val.
		int paramMax = inputFormat==IN_FORMAT_525?1715:1727;
		
		if (hTimingParameter.getMax() != paramMax)
		{
			hTimingParameter.setMax(paramMax);
		}
		
		
		if (hTimingParameter.getMin() != htimingMin_val)
		{
			hTimingParameter.setMin(htimingMin_val);
		}
		
		info.min=min/27.0;
		info.max=max/27.0;
		exMap.put("vHTiming_INFO", param);
		int tmp = getVal(timingBytes[3], timingBytes[4]) -htimingMin_val;
		exMap.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
		
	}
	
	/**
	 * Horizontal limits for serviceVersion 100. When refInUse is above 3, the range moves up by
	 * the line-buffer offset (no frame sync) or the FS offset (frame sync), and that offset
	 * becomes htimingMin_val; otherwise the range is 0 to 1715 or 1727. Example: a 625 input with
	 * frame sync and code 5 gives 2061 to 3788, shown as 76.33 to 140.30.
	 */
	private void updateHTimingI(HashMap exMap)
	{
		MTParameter param = (MTParameter)parameters.get("vHTiming_INFO");
		MTSliderInfo info = (MTSliderInfo)param.getValue();

		int max;
		if (this.fsOption_val == 0)
		{
			if (refInUse > 3)
			{
				htimingMin_val = inputFormat==IN_FORMAT_525?VTIMING_LINEBUFFER_FIXED_525:VTIMING_LINEBUFFER_FIXED_625;
				max = inputFormat==IN_FORMAT_525?1715+htimingMin_val:1727+htimingMin_val;
			}
			else
			{
				htimingMin_val=0;
				max = inputFormat==IN_FORMAT_525?1715:1727;
			}
			
		}
		else
		{
			if (refInUse > 3)
			{
				htimingMin_val = inputFormat==IN_FORMAT_525?VTIMING_FS_FIXED_525:VTIMING_FS_FIXED_625;
				max = inputFormat==IN_FORMAT_525?1715+htimingMin_val:1727+htimingMin_val;
			}
			else
			{
				htimingMin_val=0;
				max = inputFormat==IN_FORMAT_525?1715:1727;
			}
		}
		
		int paramMax = inputFormat==IN_FORMAT_525?1715:1727;
		
		if (hTimingParameter.getMax() != paramMax)
		{
			hTimingParameter.setMax(paramMax);
		}
		
		info.max=max/27.0;
		info.min=htimingMin_val/27.0;
		exMap.put("vHTiming_INFO", param);
		
		
	}
	
	/**
	 * Switches between the normal and pass-blank choice sets only when the mode implied by
	 * outputMode_hard differs from vbiMode_Mode. It then toggles choices 0 and 3 and republishes
	 * the info.
	 */
	private void checkVBIMode(HashMap exMap)
	{
		if ((outputMode_hard==OUT_MODE_YUV_BETACAM && vbiMode_Mode != VBI_MODE_PASS_BLANK) ||
				(outputMode_hard!=OUT_MODE_YUV_BETACAM && vbiMode_Mode == VBI_MODE_PASS_BLANK))
		{
			vbiMode_Mode = outputMode_hard==OUT_MODE_YUV_BETACAM?VBI_MODE_PASS_BLANK:VBI_MODE_NORMAL;
			MTParameter param = (MTParameter)parameters.get("vVBlankMode_INFO");
			MTChoiceInfo info = (MTChoiceInfo)param.getValue();
			
			info.choices[0].active = vbiMode_Mode == VBI_MODE_NORMAL;
			info.choices[3].active = vbiMode_Mode == VBI_MODE_NORMAL;
			
			exMap.put("vVBlankMode_INFO", param);
			
		}
	}
	
	/**
	 * Chooses the RCP line range from the input and output. 625 inputs get 6-22. 525 inputs get
	 * 11-20 when outputMode_hard equals OUT_MODE_GBR, and 10-20 otherwise. The list is rebuilt
	 * only when the range changes.
	 */
	private void checkVBILines(HashMap exMap)
	{
		int type = -1;
		
		if (inputFormat==IN_FORMAT_525)
		{
			if (outputMode_hard != OUT_MODE_GBR)
			{
				type = VBI_SEL_10_20;
			}
			else
			{
				type = VBI_SEL_11_20;
			}
		}
		else
		{
			type = VBI_SEL_6_22;
		}
		
		if (vbiLineSel_val != type)
		{
			vbiLineSel_val = type;
			
			updateVbiLinesData(exMap);
		}
	}
	
	/**
	 * Builds a fresh choice list for the current range from VBI_LINES: 10-20 lists "10" to "19",
	 * 11-20 lists "11" to "21", and 6-22 lists "6" to "22". The active flag is copied from the
	 * stored info, and the current selection is republished only while the list is active.
	 */
	private void updateVbiLinesData(HashMap exMap)
	{
		MTParameter param = (MTParameter)parameters.get("dRCP_LineSelect_INFO");
		MTParamInfo info = (MTParamInfo)param.getValue();
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name="";
		
		if (vbiLineSel_val == VBI_SEL_10_20)
		{
			//10-20
			chInf.choices = new MTChoice[10];
			
			for (int i=0;i<chInf.choices.length;i++)
			{
				chInf.choices[i]=new MTChoice(VBI_LINES[4+i],null,true);
			}
			
		}
		else if (vbiLineSel_val == VBI_SEL_6_22)
		{
			//6-22
			chInf.choices = new MTChoice[17];
			
			for (int i=0;i<chInf.choices.length;i++)
			{
				chInf.choices[i]=new MTChoice(VBI_LINES[i],null,true);
			}
		}
		else if (vbiLineSel_val == VBI_SEL_11_20)
		{
			//11-21
			chInf.choices = new MTChoice[11];
			
			for (int i=0;i<chInf.choices.length;i++)
			{
				chInf.choices[i]=new MTChoice(VBI_LINES[5+i],null,true);
			}
		}
		
		chInf.isActive = info.isActive;
		
		exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
		
		if (chInf.isActive)
		{
			refreshRCPData(exMap);
		}
	}
	
	/**
	 * The VBI value is not published until the first 0x1131 reply has replaced the -1
	 * placeholders.
	 */
	private void refreshRCPData(HashMap exMap)
	{
		exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine), 1, true, 1));
		
		if (vbiLineVals[0]!=-1)
		{
			exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[vbiLineSel_val == VBI_SEL_10_20 ? 4+rcpLine : vbiLineSel_val == VBI_SEL_11_20 ? 5+rcpLine : rcpLine]), 1, true, 1));
		}
	}
	
	/**
	 * Publishes the output-format choice list for the input format, then re-derives the shown
	 * index, which shifts by one on 625 inputs because PAL-M is missing.
	 */
	private void updateFormatDep(HashMap exMap)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name="Output Format";

		if (inputFormat==IN_FORMAT_525)
		{
			//show all the options
			chInf.choices = new MTChoice[5];
			chInf.choices[0]=new MTChoice("NTSC",null,true);
			chInf.choices[1]=new MTChoice("PAL-M","PALM",true);
			chInf.choices[2]=new MTChoice("GBR",null,true);
			chInf.choices[3]=new MTChoice("YUV",null,true);
			chInf.choices[4]=new MTChoice("BETACAM","BETA",true);
		}
		else
		{
			//no palm option
			chInf.choices = new MTChoice[4];
			chInf.choices[0]=new MTChoice("PAL",null,true);
			chInf.choices[1]=new MTChoice("GBR",null,true);
			chInf.choices[2]=new MTChoice("YUV",null,true);
			chInf.choices[3]=new MTChoice("BETACAM","BETA",true);
		}
		exMap.put("vOutFormat_INFO", new MTParameter(chInf, 22, true, 2));
		
		refreshOutputModeValue(exMap);
	}

	
	/**
	 * Stores the raw gain bytes so a later gbr switch can re-derive the sliders without waiting
	 * for a new reply.
	 */
	private boolean _1101(MTDensiteCommand message, HashMap exMap)
	{
		this.gainBytes = message.message;
		
		return updateVprocValues(exMap);
	}
	
	/**
	 * Joins two bytes into a signed 16-bit value. Example: 0xFF,0x38 is 0xFF38; bit 15 is set, so
	 * the result is -(0x00C7+1) = -200.
	 */
	private int getVal(byte msb, byte lsb)
	{
		int tmp = (msb & 0xff) << 8 | (lsb & 0xff);
		
		if ((tmp & 0x8000) != 0)
		{
			//negative
			tmp = -((~tmp & 0xffff)+1);
		}
		
		return tmp;
	}
	
	/**
	 * Signed 8-bit value of a byte. Example: 0xF6 becomes -(0x09+1) = -10.
	 */
	private int getVal(byte b)
	{
		int tmp = b&0xff;
		if ((tmp&0x80)!=0)
		{
			tmp = -((~tmp&0xff)+1);
		}
		return tmp;
	}

	/**
	 * Republishes chroma from the gain helper; the info is pushed only when the helper returns
	 * one.
	 */
	private void processSat(HashMap exMap)
	{
		MTParameter param = rgbSupport.getSatIinfo(parameters,"vChroma_INFO");
		
		if (param != null)
		{
			exMap.put("vChroma_INFO", param);
		}
		exMap.put("vChroma", rgbSupport.getSat());
	}
	
	private void processAll(HashMap exMap)
	{
		MTParameter param = rgbSupport.getAllInfo(parameters,"vAllGain_INFO");
		
		if (param != null)
		{
			exMap.put("vAllGain_INFO", param);
		}
		exMap.put("vAllGain", rgbSupport.getAll());
	}

	
	/**
	 * Decodes the output format byte (0 to 4). A change of group resizes the gain sliders through
	 * gbr and switches which sliders are enabled. Any change of the byte also refreshes the shown
	 * format and the VBI mode and line lists. Returns false when the byte is unchanged.
	 */
	private boolean _110D(MTDensiteCommand message, HashMap exMap)
	{
		int tmp = message.message[0];
		
		if (outputMode_hard != tmp)
		{
			boolean modeChanged = false;
			outputMode_hard = tmp;
			int oldOutMode = outputMode;
			
			if (outputMode_hard== 0 ||
					outputMode_hard== 1)
			{
				if (outputMode != OUT_MODE_COMPOSITE)
				{
					outputMode = OUT_MODE_COMPOSITE;
					modeChanged = true;
					
					gbr(false, exMap);
				}
				
			}
			else if (outputMode_hard== 2)
			{
				if (outputMode != OUT_MODE_GBR)
				{
					outputMode = OUT_MODE_GBR;
					modeChanged = true;
					
					gbr(true, exMap);
				}
			}
			else if (outputMode_hard== 3 || outputMode_hard==4)
			{
				if (outputMode != OUT_MODE_YUV_BETACAM)
				{
					outputMode = OUT_MODE_YUV_BETACAM;
					modeChanged = true;
					gbr(false, exMap);
				}
			}
			
			if (modeChanged)
			{
				changeOutputMode(exMap, oldOutMode);
			}
			
			refreshOutputModeValue(exMap);
			checkVBIMode(exMap);
			checkVBILines(exMap);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Entering GBR limits the G, B, R and All sliders to 140 and rebuilds the gain helper with 140
	 * as its upper bound; leaving GBR restores 800. The old helper's listener is cleared first so
	 * it can no longer send commands. The sliders are then re-derived from the cached gain bytes,
	 * if any have arrived.
	 */
	private void gbr(boolean enter, HashMap exMap)
	{
		gbr("vGGain_INFO", enter, exMap);
		gbr("vBGain_INFO", enter, exMap);
		gbr("vRGain_INFO", enter, exMap);
		gbr("vAllGain_INFO", enter, exMap);
		
		rgbSupport.setListener(null);
		
		if (enter)
		{
			rgbSupport = new RGBGenericProcampClass(-800, 140);
		}
		else
		{
			rgbSupport = new RGBGenericProcampClass(-800, 800);
		}
		
		rgbSupport.setListener(this);
		if (gainBytes!=null)
		{
			updateVprocValues(exMap);
		}
	}
	
	/**
	 * Pushes a slider info only when its maximum actually changes; missing keys and null infos are
	 * ignored.
	 */
	private void gbr(String key, boolean enter, HashMap exMap)
	{
		MTParameter param = (MTParameter)parameters.get(key);
		
		if (param!=null)
		{
			MTSliderInfo sl = (MTSliderInfo)param.getValue();
			if (sl!=null)
			{
				if (enter && sl.max!=140)
				{
					sl.max=140;
					exMap.put(key, param);
				}
				else if (!enter && sl.max!=800)
				{
					sl.max=800;
					exMap.put(key, param);
				}
			}
		}
	}

	/**
	 * Turns the cached gain bytes into slider values by adding 800 to each signed 16-bit gain, so
	 * a card value of 0 shows as 800 and -800 shows as 0. The first gain feeds both vLuma and
	 * vGGain. Chroma is re-derived only when B or R produced a value; the overall gain is always
	 * re-derived.
	 */
	private boolean updateVprocValues(HashMap exMap)
	{
		int val =getVal(gainBytes[0], gainBytes[1])+800;
		
		MTParameter paramG = rgbSupport.getGGain(val);
		if (paramG != null)
		{
			exMap.put("vLuma", paramG);
			exMap.put("vGGain", paramG);
		}
		
		MTParameter paramB = rgbSupport.getBGain(getVal(gainBytes[2], gainBytes[3])+800);
		if (paramB != null)
		{
			exMap.put("vBGain", paramB);
		}
		
		MTParameter paramR = rgbSupport.getRGain(getVal(gainBytes[4], gainBytes[5])+800);
		if (paramR != null)
		{
			exMap.put("vRGain", paramR);
		}
		
		if (paramB != null || paramR != null)
		{
			processSat(exMap);
		}
		
		
		processAll(exMap);
		
		
		return true;
	}
	
	/**
	 * outputMode_soft is assigned inside the expression. Example on a 625 input: card code 3 is
	 * shown as index 2, and codes 0 and 1 are both shown as index 0.
	 */
	private void refreshOutputModeValue(HashMap exMap)
	{
		if (inputFormat==IN_FORMAT_525)
		{
			exMap.put("vOutFormat", new MTParameter(new Integer(outputMode_soft=outputMode_hard), 1, true, 1));
		}
		else
		{
			exMap.put("vOutFormat", new MTParameter(new Integer(outputMode_soft=outputMode_hard==0?0:outputMode_hard-1), 1, true, 1));
		}
	}
	
	/**
	 * Enables and relabels sliders per output group. Composite enables luma and chroma and
	 * disables the three gains. GBR enables only the three gains, labelled G, B and R. YUV/Betacam
	 * enables luma, chroma and the three gains labelled Y, B-Y and R-Y. The pre-filter stays
	 * enabled only for composite with a 525 input.
	 */
	private void changeOutputMode(HashMap exMap, int oldOutMode)
	{
		switch (outputMode)
		{
			case OUT_MODE_COMPOSITE:
			{
				//luma, chroma
				changeParamInfo(exMap, "vLuma_INFO", true, null);
				changeParamInfo(exMap, "vChroma_INFO", true, null);
				//g,b,r
				changeParamInfo(exMap, "vGGain_INFO", false, NAME_Y_GAIN);
				changeParamInfo(exMap, "vBGain_INFO", false, NAME_BY_GAIN);
				changeParamInfo(exMap, "vRGain_INFO", false, NAME_RY_GAIN);
				//pre filter
				changeParamInfo(exMap, "vPreFilter_INFO", inputFormat==IN_FORMAT_525, null);
				
				break;
			}
			
			case OUT_MODE_GBR:
			{
				//luma, chroma
				changeParamInfo(exMap, "vLuma_INFO", false, null);
				changeParamInfo(exMap, "vChroma_INFO", false, null);
				//g,b,r
				changeParamInfo(exMap, "vGGain_INFO", true, NAME_G_GAIN);
				changeParamInfo(exMap, "vBGain_INFO", true, NAME_B_GAIN);
				changeParamInfo(exMap, "vRGain_INFO", true, NAME_R_GAIN);
				//pre filter
				changeParamInfo(exMap, "vPreFilter_INFO", false, null);
				
				break;
			}
			case OUT_MODE_YUV_BETACAM:
			{
				//luma, chroma
				changeParamInfo(exMap, "vLuma_INFO", true, null);
				changeParamInfo(exMap, "vChroma_INFO", true, null);
				//g,b,r
				changeParamInfo(exMap, "vGGain_INFO", true, NAME_Y_GAIN);
				changeParamInfo(exMap, "vBGain_INFO", true, NAME_BY_GAIN);
				changeParamInfo(exMap, "vRGain_INFO", true, NAME_RY_GAIN);
				//pre filter
				changeParamInfo(exMap, "vPreFilter_INFO", false, null);
				break;
			}
		}
	}
	
	/**
	 * Updates the enabled flag and, when a name is given, the title of a stored info in place. It
	 * puts the parameter into exMap only when something changed. A title is replaced only when the
	 * stored title is not null, and the key must exist in parameters.
	 */
	private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name)
	{
		boolean updated = false;
		MTParameter param = (MTParameter)parameters.get(key);
		MTParamInfo info = (MTParamInfo)param.getValue();
		
		if (info.isActive != isActive)
		{
			param.setEnabled(isActive);
			info.isActive = isActive;
			updated = true;
		}
	
		if (name != null && info.name != null && !info.name.equals(name))
		{
			info.name=name;
			updated=true;
		}
		
		if (updated)
			exMap.put(key, param);
	}


	
	/**
	 * Hue arrives as signed degrees, and adding 180 maps -180..180 onto the helper's 0..360; for
	 * example, -30 becomes 150. A MAX_VALUE result from the helper means there is nothing to
	 * publish.
	 */
	private boolean _1104(MTDensiteCommand message, HashMap exMap)
	{
		int val = getVal(message.message[0], message.message[1])+180;
		//must update to send trap
		val = hueParameter.getParameterValue(val);
		
		if (val==Integer.MAX_VALUE)
		{
			return false;
		}
		
		exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
		return true;
	}
	
	/**
	 * The black level byte is signed, and adding 100 maps -100..100 onto 0..200; for example, 0xF6
	 * (-10) becomes 90.
	 */
	private boolean _1107(MTDensiteCommand message, HashMap exMap)
	{
		int val = getVal(message.message[0])+100;
		
		//must update to send trap
		val = blackParameter.getParameterValue(val);
		
		if (val==Integer.MAX_VALUE)
		{
			return false;
		}
		exMap.put("vSetup", new MTParameter(new Integer(val), 1, true, 1));
		return true;
	}
	
	private boolean _110A(MTDensiteCommand message, HashMap exMap)
	{
		preFilter_val = message.message[0];
		exMap.put("vPreFilter", new MTParameter(new Integer(preFilter_val), 1, true, 1));
		return true;
	}
	
	private boolean _1110(MTDensiteCommand message, HashMap exMap)
	{
		compSetup_val = message.message[0];
		
		exMap.put("vCompositeSetup", new MTParameter(new Integer(compSetup_val), 1, true, 1));
		return true;
	}

	/**
	 * The output gain byte is signed, and adding 75 maps -75..75 onto 0..150.
	 */
	private boolean _1113(MTDensiteCommand message, HashMap exMap)
	{
		int val = getVal(message.message[0])+75;
		//must update to send trap
		val=outGainParameter.getParameterValue(val);
		
		if (val==Integer.MAX_VALUE)
		{
			return false;
		}
		
		exMap.put("vOutGain", new MTParameter(new Integer(val), 1, true, 1));
		return true;
	}
	
	
	private boolean _1116(MTDensiteCommand message, HashMap exMap)
	{
		hBlanking_val = message.message[0];
		
		exMap.put("vCompositeHBlank", new MTParameter(new Integer(hBlanking_val), 1, true, 1));
		return true;
	}
	
	private boolean _112E(MTDensiteCommand message, HashMap exMap)
	{
		ccSetup_val = message.message[0];
		
		exMap.put("vCC", new MTParameter(new Integer(ccSetup_val), 1, true, 1));
		return true;
	}
	
	/**
	 * vTest and the test alarm change only when the byte differs; the byte itself is passed as the
	 * alarm level.
	 */
	private boolean _111F(MTDensiteCommand message, HashMap exMap)
	{
		if (test_val != message.message[0])
		{
			test_val = message.message[0];
			
			exMap.put("vTest", new MTParameter(new Integer(test_val), 1, true, 1));
			dispatchAlarm(logID_Test, test_val);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Decodes the VBI reply. Byte 0 is the blanking mode, and bytes 1 to 5 are the packed line
	 * settings. Mode 3 enables the RCP line selector and value. Each 2-bit field is unpacked into
	 * vbiLineVals, with a bit per changed slot collected in mult, and the whole array is always
	 * republished as vVbiLineData.
	 */
	private boolean _1131(MTDensiteCommand message, HashMap exMap)
	{
		int tmp1 = message.message[0];
		
		if (vbiMode_val != tmp1)
		{
			vbiMode_val = tmp1;
			exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val), 1, true, 1));
		}
		
		if ((vbiLine_isActive && vbiMode_val!=3) ||
				(!vbiLine_isActive && vbiMode_val==3))
		{
			vbiLine_isActive = vbiMode_val == 3;
			changeParamInfo(exMap, "dRCP_LineSelect_INFO", vbiLine_isActive, null);
			changeParamInfo(exMap, "vRcpVBI_Val_INFO", vbiLine_isActive, null);
		}
		
		
		// Kept as received so that sendVBIMessage can send back edited copies.
		vbiProcbytes[0] = message.message[1];
		vbiProcbytes[1] = message.message[2];
		vbiProcbytes[2] = message.message[3];
		vbiProcbytes[3] = message.message[4];
		vbiProcbytes[4] = message.message[5];
		
		
		int tmp;
		int mult=0;
		
		// Message byte 5 fills slots 0-3, byte 4 slots 4-7, byte 3 slots 8-11, byte 2 slots 12-15,
		// and byte 1 only slot 16, lowest bit pair first.
		for (int i=0;i<4;i++)
		{
			tmp = getVBIVal(vbiProcbytes[4],i);
			if (vbiLineVals[i] != tmp)
			{
				vbiLineVals[i] = tmp;
				mult = mult | (1<<i);
			}
		}
		for (int i=0;i<4;i++)
		{
			tmp = getVBIVal(vbiProcbytes[3],i);
			if (vbiLineVals[i+4] != tmp)
			{
				vbiLineVals[i+4] = tmp;
				mult = mult | (1<<(i+4));
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp = getVBIVal(vbiProcbytes[2],i);
			if (vbiLineVals[i+8] != tmp)
			{
				vbiLineVals[i+8] = tmp;
				mult = mult | (1<<(i+8));
			}
		}
		
		for (int i=0;i<4;i++)
		{
			tmp = getVBIVal(vbiProcbytes[1],i);
			if (vbiLineVals[i+12] != tmp)
			{
				vbiLineVals[i+12] = tmp;
				mult = mult | (1<<(i+12));
			}
		}
		
		tmp = getVBIVal(vbiProcbytes[0], 0);
		if (vbiLineVals[16] != tmp)
		{
			vbiLineVals[16] = tmp;
			mult = mult | (1<<16);
		}
		
		if (vbiLineSel_val == VBI_SEL_10_20)
		{
			if (((1<<(4+rcpLine)) | mult)!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(this.vbiLineVals[4+rcpLine]), 1, true, 1));
			}
		}
		else if (vbiLineSel_val == VBI_SEL_6_22)
		{
			if (((1<<rcpLine) | mult)!=0)
			{
				exMap.put("vRcpVBI_Val", new MTParameter(new Integer(this.vbiLineVals[rcpLine]), 1, true, 1));
			}
		}
		else if (vbiLineSel_val == VBI_SEL_11_20 && ((1<<(5+rcpLine)) | mult)!=0)
		{
			exMap.put("vRcpVBI_Val", new MTParameter(new Integer(this.vbiLineVals[5+rcpLine]), 1, true, 1));
		}
		
		exMap.put("vVbiLineData", new MTParameter(vbiLineVals, 1, true, 1));
		return true;
		
	}
	
	/**
	 * Extracts bit pair idx from a byte and treats the value 3 as 0. Example: 0xE4 (binary 11 10
	 * 01 00) gives 0, 1, 2 and 0 for idx 0 to 3.
	 */
	private int getVBIVal(int theByte, int idx)
	{
		int ret = (theByte >>(idx*2))&0x3;
		
		if (ret > 2)
		{
			ret = 0;
		}
		
		return ret;
	}
	
	/**
	 * The serial number is shown as parts 0 and 1, a dash, then parts 2 and 3; a null parse
	 * publishes nothing.
	 */
	private boolean _0104(MTDensiteCommand message, HashMap exMap)
	{
		String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if (x!=null)
		{
			exMap.put("serialNumber", new MTParameter(x[0]+x[1]+"-"+x[2]+x[3], 1, true, 1));
			return true;
		}
		return false;
	}
	
	
	/**
	 * Bit 0 is the scope option and bit 1 the frame-sync option. A frame-sync change enables or
	 * greys out the third freeze choice, frame delay and vertical timing. It also recomputes the
	 * horizontal limits and re-evaluates the no-reference alarm.
	 */
	private boolean _10B1(MTDensiteCommand message, HashMap exMap)
	{
			//scope option
			int tmp = message.message[0] & 0x1;
			if (scopeOption_val != tmp)
			{
				scopeOption_val = tmp;
				
				exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1, true, 1));
			}
			//frame sync option
			tmp = (message.message[0] & 0x2)==0?0:1;
			if (fsOption_val != tmp)
			{
				fsOption_val = tmp;
				exMap.put("dFrameSyncStatus", new MTParameter(new Integer(fsOption_val), 1, true, 1));
				MTParameter param = (MTParameter)parameters.get("vFrzType_INFO");
				MTChoiceInfo info = (MTChoiceInfo)param.getValue();
				info.choices[2].active = fsOption_val == 0x1;
				exMap.put("vFrzType_INFO", param);
				changeParamInfo(exMap, "vFrameDelayTiming_INFO", fsOption_val==0x01, null);
				changeParamInfo(exMap, "vVTiming_INFO", fsOption_val==0x01, null);
				
				if (serviceVersion < 200)
				{
					changeParamInfo(exMap, "vFineTiming_INFO", fsOption_val==0x01, null);
					updateHTimingI(exMap);
				}
				else
				{
					updateHTimingI_200(exMap);
				}
				
				processReferenceStatus();
			}
		
		return true;
	}
	
	/**
	 * Copies the six timing bytes into timingBytes and publishes each value through its helper,
	 * subtracting the current minimum offsets from vertical and horizontal timing. A frame delay
	 * above 2 is shown as 2. With serviceVersion 200, a frame delay change recomputes both ranges,
	 * and any vertical value the helper accepts recomputes the horizontal range.
	 */
	private boolean _1119(MTDensiteCommand message, HashMap exMap)
	{
		int tmp = 0;
		boolean update_v = false;
		boolean update_h = false;
		
		timingBytes[0] = message.message[0];
		timingBytes[1] = message.message[1];
		timingBytes[2] = message.message[2];
		timingBytes[3] = message.message[3];
		timingBytes[4] = message.message[4];
		timingBytes[5] = message.message[5];
		
		if (frameDelay_val !=timingBytes[0])
		{
			frameDelay_val = timingBytes[0];
			if (frameDelay_val > 2)
			{
				frameDelay_val = 2;
			}
			
			exMap.put("vFrameDelayTiming", new MTParameter(new Integer(frameDelay_val), 1, true, 1));
			update_v = true;
			update_h = true;
		}
		
		tmp = vTimingParameter.getParameterValue(getVal(message.message[1], message.message[2]));
		if (tmp!= Integer.MAX_VALUE)
		{
			exMap.put("vVTiming", new MTParameter(new Integer(tmp-this.minDelayVTiming), 1, true, 1));
			vtiming_val = tmp;
			update_h = true;
		}
		
		tmp = hTimingParameter.getParameterValue(getVal(message.message[3], message.message[4]));
		
		if (tmp!= Integer.MAX_VALUE)
		{
			exMap.put("vHTiming", new MTParameter(new Integer(tmp-htimingMin_val), 1, true, 1));
		}

		// Fine timing is a signed byte, and adding 40 maps -40..40 onto 0..80.
		tmp = fineParameter.getParameterValue(getVal(message.message[5])+40);
		if (tmp!= Integer.MAX_VALUE)
		{
			exMap.put("vFineTiming", new MTParameter(new Integer(tmp), 1, true, 1));
		}

		if (serviceVersion >= 200)
		{
			if (update_v)
			{
				updateVTimingI(exMap);
			}
			
			if (update_h)
			{
				updateHTimingI_200(exMap);
				
			}
		}

		return true;
	}
	
	/**
	 * Reference origin 0 to 3. With serviceVersion 200 the vertical minimum depends on it, so
	 * updateVTimingI runs before the reference is resolved.
	 */
	private boolean _1125(MTDensiteCommand message, HashMap exMap)
	{
		refOrigin_val= message.message[0];
		exMap.put("avRefOrigin", new MTParameter(new Integer(refOrigin_val), 1, true, 1));
		
		if (serviceVersion >= 200)
		{
			updateVTimingI(exMap);
		}
		
		
		checkRefFormatChanges(false, exMap);
		
		return true;
	}
	
	/**
	 * URS format: 1 makes getRef_URS return code 2 and other values return 3, while 0 counts as
	 * URS without a format.
	 */
	private boolean _1128(MTDensiteCommand message, HashMap exMap)
	{
		ursFormat_val = message.message[0];
		exMap.put("dUrsType", new MTParameter(new Integer(ursFormat_val), 1, true, 1));
		checkRefFormatChanges(false, exMap);
		
		return true;
	}
	
	private boolean _1122(MTDensiteCommand message, HashMap exMap)
	{
		freezeMode_val = message.message[0];
		
		exMap.put("vFrzType", new MTParameter(new Integer(freezeMode_val), 1, true, 1));
		return true;
	}
	
	/**
	 * Only a changed thumbnail state is saved, and saveThumbnailData writes nothing before
	 * allDataReady.
	 */
	private boolean _1001(MTDensiteCommand message, HashMap exMap)
	{
		boolean isChanged = lgth.getThumbnailMessage(message, exMap);
		if (isChanged)
		{
			saveThumbnailData();
		}
		return isChanged;
	}
	
	/**
	 * Saves the four thumbnail bytes under the vThumb keys that processPostInit looks up when
	 * replaying.
	 */
	private void saveThumbnailData()
	{
		if(allDataReady)
		{
			byte[] thumbVals = lgth.getThumbBytes();
			dataToSave.put("vThumb_M", new Integer(thumbVals[0]));
			dataToSave.put("vThumb_F", new Integer(thumbVals[1]));
			dataToSave.put("vThumb_Q", new Integer(thumbVals[2]));
			dataToSave.put("vThumb_R", new Integer(thumbVals[3]));
			saveData();
		}
	}
	
	private boolean _1005(MTDensiteCommand message, HashMap exMap)
	{
		boolean isChanged = lgth.getLineGrabberMessage(message, exMap);
		if (isChanged)
		{
			saveLineGrabberData();
		}
		return isChanged;
	}
	
	/**
	 * Saves the three line-grabber bytes; processPostInit replays them when byte 0 or byte 1 is
	 * non-zero.
	 */
	private void saveLineGrabberData()
	{
		if(allDataReady)
		{
			byte[] grabberVals = lgth.getLineGrabberBytes();
			dataToSave.put(LINE_GRABBER_BYTE0, new Integer(grabberVals[0]));
			dataToSave.put(LINE_GRABBER_BYTE1, new Integer(grabberVals[1]));
			dataToSave.put(LINE_GRABBER_BYTE2, new Integer(grabberVals[2]));
			saveData();
		}
	}
	
	private boolean _112B(MTDensiteCommand message, HashMap exMap)
	{
		// Any non-zero byte is shown as 1.
		vbiSetup_val = message.message[0]==0?0:1;
		
		exMap.put("vVbiSetup", new MTParameter(new Integer(vbiSetup_val), 1, true, 1));
		return true;
	}
	
	private boolean _1147(MTDensiteCommand message, HashMap exMap)
	{
		int tmp;
		
		// Group bytes above 3 are shown as 0, and each group is published only on change. Always
		// returns true.
		tmp = message.message[0] > 3?0:(int)message.message[0];
		if (grp_deembed[0] != tmp)
		{
			grp_deembed[0] = tmp;
			exMap.put("aGrpToDeMux1", new MTParameter(new Integer(grp_deembed[0]), 1, true, 1));
		}
		
		tmp = message.message[1] > 3?0:(int)message.message[1];
		if (grp_deembed[1] != tmp)
		{
			grp_deembed[1] = tmp;
			exMap.put("aGrpToDeMux2", new MTParameter(new Integer(grp_deembed[1]), 1, true, 1));
		}
		
		return true;
	}

	/**
	 * Bits 0 to 3 of byte 0 give the presence of audio groups 1 to 4. A clear bit publishes 0 and
	 * raises the matching no-audio alarm with level 1.
	 */
	private boolean _1158(MTDensiteCommand message, HashMap exMap)
	{
		
		String[] GRPS = {"aDetectGrp1", 
				"aDetectGrp2", 
				"aDetectGrp3", 
				"aDetectGrp4"};
		
		OverallStatusSupportedAlarm[] grpsLog = 
	     {logID_NoAudGrp1, 
		  logID_NoAudGrp2, 
		  logID_NoAudGrp3, 
		  logID_NoAudGrp4};
		
		int tmp;
		for (int i=0;i<4;i++)
		{
			tmp = (message.message[0] & (1<<i))==0?0:1;
			if (aes_presence[i] != tmp)
			{
				aes_presence[i] = tmp;
				exMap.put(GRPS[i], new MTParameter(new Integer(aes_presence[i]), 1, true, 1));
				dispatchAlarm(grpsLog[i], aes_presence[i]==0?1:0);
			}
		}
		
		return true;
	}
	
	/**
	 * Provides conversions from iControl values to internal card format
	 */
	protected void setParam(Object paramID, String type, Object val)
	{
		// Routes each key to its converter. Most converters check the request against the cached
		// card value and send a set command without touching that value; the card's reply updates
		// it later. The line-grabber keys are ignored without the scope option, and dProfile is
		// checked separately after the chain.
		if (paramID != null && paramID instanceof String)
		{
			String key = (String)paramID;
			
			if (key.equals("vAllGain"))
			{
				rgbSupport.setAll(type, val);
				//rgb board will trigger the cards
			}
			else if (key.equals("vLuma") || key.equals("vGGain"))
			{
				rgbSupport.setGGain(type, val);
				//rgb board will trigger the cards
			}
			else if (key.equals("vBGain"))
			{
				rgbSupport.setBGain(type, val);
				//rgb board will trigger the cards
			}
			else if (key.equals("vRGain"))
			{
				rgbSupport.setRGain(type, val);
				//rgb board will trigger the cards
			}
			else if (key.equals("vChroma"))
			{
				rgbSupport.setSat(type, val);
				//rgb board will trigger the cards
			}
			else if (key.equals("vOutFormat"))
			{
				setOutputMode(type, val);
			}
			else if (key.equals("vHue"))
			{
				hueParameter.setParameterValue(type, (Integer)val);
			}
			else if (key.equals("vSetup"))
			{
				blackParameter.setParameterValue(type, (Integer)val);
				
			}
			else if (key.equals("vPreFilter"))
			{
				setPreFilter(type, val);
			}
			else if (key.equals("vCompositeSetup"))
			{
				setCompSetup(type, val);
			}
			else if (key.equals("vOutGain"))
			{
				outGainParameter.setParameterValue(type, (Integer)val);
			}
			else if (key.equals("vCompositeHBlank"))
			{
				setHblanking(type, val);
			}
			else if (key.equals("vCC"))
			{
				setCCSetup(type, val);
			}
			else if (key.equals("vTest"))
			{
				setTest(type, val);
			}
			else if (key.equals("vVBlankMode"))
			{
				setBlankingMode(type, val);
			}
			else if (key.equals("vVbiLineData"))
			{
				setVBI_iControl(val);
			}
			else if (key.equals("vRcpVBI_Val"))
			{
				setVBI_RCP(type, val);
			}
			else if (key.equalsIgnoreCase("dScopeKey"))
			{
				setOptionKey(0, val, type, key);
			}
			else if (key.equalsIgnoreCase("dFrameSyncKeys"))
			{
				setOptionKey(1, val, type, key);
			}
			else if (key.equalsIgnoreCase("dScopeCancel"))
			{
				cancelKey(0, val, type, key);
			}
			else if (key.equalsIgnoreCase("dFrameSyncCancel"))
			{
				cancelKey(1, val, type, key);
			}
			else if (key.equals("vHTiming"))
			{
				setHTiming(type, val);
			}
			else if (key.equals("vVTiming"))
			{
				setVTiming(type, val);
			}
			else if (key.equals("vFineTiming"))
			{
				fineParameter.setParameterValue(type, (Integer)val);
			}
			else if (key.equals("vFrameDelayTiming"))
			{
				setFrameDelay(type, val);
			}
			else if (key.equals("avRefOrigin"))
			{
				setRefOrigin(type, val);
			}
			else if (key.equals("dUrsType"))
			{
				setURS(type, val);
			}
			else if (key.equals("vFrzType"))
			{
				setFreeze(type, val);
			}
			else if (key.equalsIgnoreCase("dLoadFactory"))
			{
				//load button
				loadFactory(val, type, key);
			}
			else if (key.equalsIgnoreCase("dUserMode"))
			{
				setUserMode(type, val);
			}
			else if (key.equalsIgnoreCase("dLoadConfig"))
			{
				//load button
				loadConfig(val, type, key);
			}
			else if (key.equalsIgnoreCase("dSaveConfig"))
			{
				//save button
				saveConfig(val, type, key);
			}
			else if (key.equals("vLineGrabberEnable"))
			{
				if (this.scopeOption_val==1)
				{
					lgth.setEnableGrabber(val, type, key);
				}
			}
			else if (key.equals("vLineGrabberLine"))
			{
				if (this.scopeOption_val==1)
				{
					lgth.setLineGrabber(val, type, key);
				}
			}
			else if (key.equals("vLineGrabberRate"))
			{
				if (this.scopeOption_val==1)
				{
					lgth.setRateGrabber(val, type, key);
				}
			}
			else if (key.equalsIgnoreCase("vThumb_M"))
			{
				lgth.setThmbnailCommand(0, val, type, key);
			}
			else if (key.equalsIgnoreCase("vThumb_F"))
			{
				lgth.setThmbnailCommand(1, val, type, key);
			}
			else if (key.equalsIgnoreCase("vThumb_Q"))
			{
				lgth.setThmbnailCommand(2, val, type, key);
			}
			else if (key.equalsIgnoreCase("vThumb_R"))
			{
				lgth.setThmbnailCommand(3, val, type, key);
			}
			else if (key.equals("vVbiSetup"))
			{
				setVbiSetup(type, val);
			}
			else if (key.equals("aGrpToDeMux1"))
			{
				setDemux(0, type, val);
			}
			else if (key.equals("aGrpToDeMux2"))
			{
				setDemux(1, type, val);
			}
			else if (key.equalsIgnoreCase("dTakeStreamCtrl"))
			{
				setControlSlot(val, type, key);
			}
			else if (key.equals("dCardSystemConfig"))
			{
				setCardConfig(type, (Integer)val);
			}

			if (key.equals("dProfile"))
			{
				setProfileData((MTProfileData)val);
			}
		}
	}

	/**
	 * For SET, the shown value is turned back into the card value by adding minDelayVTiming; other
	 * request types pass val through unchanged. Example: shown 4 with minimum 1 sends 5.
	 */
	private void setVTiming(String type, Object val)
	{
		if (type.compareToIgnoreCase("SET") == 0)
		{
			vTimingParameter.setParameterValue(type, ((Integer)val).intValue()+this.minDelayVTiming);
		}
		else
		{
			vTimingParameter.setParameterValue(type, (Integer)val);
		}
	}
	
	/**
	 * For SET, htimingMin_val is added back; other request types pass val unchanged. Example:
	 * shown 67 with offset 333 sends 400.
	 */
	private void setHTiming(String type, Object val)
	{
		if (type.compareToIgnoreCase("SET") == 0)
		{
			hTimingParameter.setParameterValue(type, ((Integer)val).intValue()+htimingMin_val);
		}
		else
		{
			hTimingParameter.setParameterValue(type, (Integer)val);
		}
	}
	
	
	/**
	 * The message is 0xff, 0xff and the slot byte, sent under upcode 0xffff.
	 */
	private void setControlSlot(Object val, String type, String key)
	{
		int v = (Integer)val;
		byte[] msg = new byte[3];
		msg[0]=(byte)0xff;
		msg[1]=(byte)0xff;
		msg[2]=(byte)v;
		
		setCommand(0xffff, msg, key, false);
	}
		
	/**
	 * Both demux groups are always sent together, so the group not being set keeps its cached
	 * value. Values outside 0 to 3 are rejected through the MAX_VALUE result.
	 */
	private void setDemux(int idx, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), grp_deembed[idx],0,3);
		
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		
		byte[] msg = new byte[4];
		msg[0] =0x11;
		msg[1] =0x48;
		msg[2] =(byte)(idx==0?v:grp_deembed[0]);
		msg[3] =(byte)(idx==1?v:grp_deembed[1]);
		
		setCommand(0x1148, msg, idx==0?"aGrpToDeMux1":"aGrpToDeMux2", false);
	}
	
	private void setVbiSetup(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiSetup_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x2C;
		msg[2] =(byte)v;
		
		setCommand(0x112C, msg, "vVbiSetup", false);
	}
	
	
	/**
	 * In pass-blank mode only 1 and 2 are accepted, matching the two choices checkVBIMode leaves
	 * enabled.
	 */
	private void setBlankingMode(String type, Object val)
	{
		int v;
		
		if (this.vbiMode_Mode == VBI_MODE_NORMAL)
		{
			//can get all options
			v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val,0,3);
		}
		else
		{
			//this option just has normal or pass blanking
			v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val,1,2);
		}
		
		
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		sendVBIMessage(v);
	}
	
	/**
	 * Maps the selected RCP line to its vbiLineVals slot, then to its packed byte and bit pair.
	 * Example: slot 9 lies in vbiProcbytes[4 - 9/4] = [2], pair 9%4 = 1 (bits 2 and 3); slot 16
	 * lies in [0], pair 0.
	 */
	private void setVBI_RCP(String type, Object val)
	{
		int line = vbiLineSel_val == VBI_SEL_10_20 ? 4+rcpLine : vbiLineSel_val == VBI_SEL_11_20 ? 5+rcpLine : rcpLine;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiLineVals[line],0,2);
	
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		
		int idxByte = 4 - line/4;
		int idxInByte = line%4;
		
		if (updateByte(idxByte, idxInByte, v))
		{
			sendVBIMessage(this.vbiMode_val);
		}
	}
	
	/**
	 * val is a two-entry int array: the slot index (0 to 16) and its new 2-bit setting.
	 */
	private void setVBI_iControl(Object val)
	{
		int[] vals = (int[])val;
		
		int idxByte,idxInByte;
		
		idxByte = 4 - vals[0]/4;
		idxInByte = vals[0]%4;
		
		if (updateByte(idxByte, idxInByte, vals[1]))
		{
			sendVBIMessage(this.vbiMode_val);
		}
		
		
	}
	
	/**
	 * Writes a setting into its bit pair: the low bit is set only for 1, and the high bit for 2 or
	 * more. So 0, 1 and 2 encode as 00, 01 and 10, the same fields getVBIVal reads.
	 */
	private boolean updateByte(int idxByte, int idxInByte, int val)
	{
		vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val==1?1:0, idxInByte*2);
		vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], val<2?0:1, 1+idxInByte*2);
		
		return true;
	}
	
	/**
	 * Sends the blanking mode followed by the five packed line bytes in the order they were
	 * received; line edits resend the cached vbiMode_val.
	 */
	private void sendVBIMessage(int mode)
	{
		byte[] msg = new byte[8];

		msg[0] =0x11;
		msg[1] =0x32;
		msg[2] =(byte)mode;
		msg[3] =vbiProcbytes[0];
		msg[4] =vbiProcbytes[1];
		msg[5] =vbiProcbytes[2];
		msg[6] =vbiProcbytes[3];
		msg[7] =vbiProcbytes[4];
		setCommand(0x1132, msg, "vVbiLineData", false);
	}
	
	/**
	 * Callback from the gain helper. Each value has 800 subtracted and is written after the upcode
	 * bytes as a signed big-endian 16-bit pair. Example: g = 1000 sends 0x00,0xC8, and g = 600
	 * sends 0xFF,0x38.
	 */
	public void setGBRValues(int g, int b, int r)
	{
		byte[] msg = new byte[8];
		byte[] x = new byte[2];
		setBytes(g-800,x);
		msg[2] =x[0];
		msg[3] =x[1];
		setBytes(b-800,x);
		msg[4] =x[0];
		msg[5] =x[1];
		setBytes(r-800,x);
		msg[6] =x[0];
		msg[7] =x[1];
		
		msg[0] =0x11;
		msg[1] =0x02;
		
		setCommand(0x1102, msg, VID_GAINS, false);
	}
	
	/**
	 * Keeps the low 16 bits of val, high byte first; negative values come out in two's complement.
	 */
	private void setBytes(int val, byte[] b)
	{
		b[0] = (byte)((val>>8)&0xff);//msb
		b[1] = (byte)(val&0xff);//lsb
	}
	
	/**
	 * Maps the shown index back to the card code. On 525 inputs the index is the code (0 to 4). On
	 * 625 inputs indices 0 to 3 are accepted, and any index above 0 is raised by one to skip
	 * PAL-M, so index 2 (YUV) sends 3.
	 */
	private void setOutputMode(String type, Object val)
	{
		int tmp = 0;
		
		if (this.inputFormat==IN_FORMAT_525)
		{
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outputMode_soft,0,4);
			if (tmp == Integer.MAX_VALUE)
			{
				return;//error
			}
		}
		else
		{
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outputMode_soft,0,3);
			if (tmp == Integer.MAX_VALUE)
			{
				return;//error
			}
			
			//no PAL-M choice for 625
			if (tmp>0)tmp++;
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x0E;
		msg[2] =(byte)tmp;
		setCommand(0x110E, msg, "vOutFormat", false);
	}
	
	
	/**
	 * This and the on/off setters below share one pattern: check the request with getNewIntVal
	 * against the cached value within 0 to 1, give up on MAX_VALUE, and send the two upcode bytes
	 * plus the value.
	 */
	private void setPreFilter(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), preFilter_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x0B;
		msg[2] =(byte)v;
		
		setCommand(0x110B, msg, "vPreFilter", false);
	}
	
	private void setCompSetup(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), compSetup_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x11;
		msg[2] =(byte)v;
		
		setCommand(0x1111, msg, "vCompositeSetup", false);
	}
	
	private void setHblanking(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), hBlanking_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x17;
		msg[2] =(byte)v;
		
		setCommand(0x1117, msg, "vCompositeHBlank", false);
	}
	
	private void setCCSetup(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ccSetup_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x2F;
		msg[2] =(byte)v;
		
		setCommand(0x112F, msg, "vCC", false);
	}
	
	private void setTest(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), test_val,0,1);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x20;
		msg[2] =(byte)v;
		
		setCommand(0x1120, msg, "vTest", false);
	}
	
	/**
	 * Accepts only an 8-character key, read as four hex byte pairs placed after the option number.
	 * Example: "0A1B2C3D" sends 0x0A, 0x1B, 0x2C, 0x3D. Other lengths are ignored, and a non-hex
	 * pair makes Integer.decode throw NumberFormatException.
	 */
	private void setOptionKey(int option, Object val, String type, String key)
	{
		String v = (String)val;
		if (v.length() == 8)
		{
			byte[] msg = new byte[7];
			msg[0] =0x01;
			msg[1] =0x08;
			msg[2] =(byte)option;
			//key given as 8 hex digits
			for (int i=0;i<4;i++)
			{
				msg[3+i] = (byte)Integer.decode("0x"+v.substring(i*2, i*2+2)).intValue();
			}
			
			setCommand(0x0108, msg, key, false);
		}
	}
	
	/**
	 * Sends the same message shape as setOptionKey, with four zero key bytes.
	 */
	private void cancelKey(int option, Object val, String type, String key)
	{
		byte[] msg = new byte[7];
		msg[0] =0x01;
		msg[1] =0x08;
		msg[2] =(byte)option;
		msg[3] =0;
		msg[4] =0;
		msg[5] =0;
		msg[6] =0;
	
		setCommand(0x0108, msg, key, false);
	}
	/**
	 * The frame delay (0 to 2) is written into timingBytes before sending, so the other five
	 * timing bytes go out with their last reported values.
	 */
	private void setFrameDelay(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frameDelay_val,0,2);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		this.timingBytes[0] = (byte)v;
		
		sendTiming("vFrameDelayTiming");
	}
	
	
	private void setRefOrigin(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refOrigin_val,0,3);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x26;
		msg[2] =(byte)v;
		setCommand(0x1126, msg, "avRefOrigin", false);
	}
	
	private void setURS(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ursFormat_val,0,2);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x29;
		msg[2] =(byte)v;
		setCommand(0x1129, msg, "dUrsType", false);
	}
	
	/**
	 * The third freeze choice is accepted only when the frame-sync option is present, matching the
	 * choice _10B1 greys out.
	 */
	private void setFreeze(String type, Object val)
	{
		int v;
		
		if (fsOption_val == 1)
		{
			//frame sync option present
			v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), freezeMode_val,0,2);
		}
		else
		{
			//frame sync option absent
			v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), freezeMode_val,0,1);
		}
		
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =0x23;
		msg[2] =(byte)v;
		setCommand(0x1123, msg, "vFrzType", false);
	}
	
	/**
	 * Sends all six timing bytes after the upcode bytes, whichever one changed.
	 */
	private void sendTiming(String key)
	{
		byte[] msg = new byte[8];
		msg[0] =0x11;
		msg[1] =0x1A;
		System.arraycopy(timingBytes, 0, msg, 2, timingBytes.length);
		setCommand(0x111A, msg, key, false);
	}
	
	/**
	 * Callback from the slider helpers with a value in the helper's range. It removes the offset
	 * added on reception and sends the matching card command. Hue goes as a 16-bit pair, black and
	 * output gain as single bytes. The three timing helpers patch their bytes in timingBytes and
	 * resend all six. Example: hue 150 sends -30 as 0xFF,0xE2.
	 */
	public void setParameterValue(GenericControlParameterClass source,
			int val)
	{
		if (source == hueParameter)
		{
			byte[] x = new byte[2];
			setBytes(val-180,x);
			
			byte[] msg = new byte[4];
			msg[0] =0x11;
			msg[1] =0x05;
			msg[2] =x[0];
			msg[3] =x[1];
			
			setCommand(0x1105, msg, "vHue", false);
		}
		else if (source == blackParameter)
		{
			byte[] msg = new byte[3];
			msg[0] =0x11;
			msg[1] =0x08;
			msg[2] =(byte)(val-100);
			
			setCommand(0x1108, msg, "vSetup", false);
		}
		else if (source == outGainParameter)
		{
			byte[] msg = new byte[3];
			msg[0] =0x11;
			msg[1] =0x14;
			msg[2] =(byte)(val-75);
			setCommand(0x1114, msg, "vOutGain", false);
		}
		else if (source == hTimingParameter)
		{
			byte[] x = new byte[2];
			setBytes(val,x);
			timingBytes[3]=x[0];
			timingBytes[4]=x[1];
			sendTiming("vHTiming");
		}
		else if (source == vTimingParameter)
		{
			byte[] x = new byte[2];
			setBytes(val,x);
			timingBytes[1]=x[0];
			timingBytes[2]=x[1];
			sendTiming("vVTiming");
		}
		else if (source == fineParameter)
		{
			byte[] x = new byte[2];
			setBytes(val,x);
			// Fine timing is stored as the single byte val-40, so 0..80 becomes -40..40.
			timingBytes[5]=(byte)(val-40);
			sendTiming("vFineTiming");
		}
		
	}
	
	/**
	 * Load and save accept only v 0 or 1 with a SET or INC request. Requests within 1000 ms of the
	 * last accepted one are dropped. The button shows 1 while the command is sent with userMode as
	 * the preset slot; waitAndSendNo then resets it to 0 after up to a second.
	 */
	private void loadConfig(Object val,String type, String key)
	{
		int v = (Integer)val;
		
		if (v >= 0 && v <= 1)
		{
			if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
			{
				long t = System.currentTimeMillis();
				
				if (t-this.lastLoadTime < 1000)
				{
					return;
				}
				
				lastLoadTime = t;

				this.isLoaded = true;
				
				// Updates to ServiceStateTable are made under its lock, as elsewhere in this
				// class, before listeners are notified.
				synchronized(ServiceStateTable)
				{
					ServiceStateTable.put("dLoadConfig", getLoad_V(null));
				}
				notifyProxyListeners();
				
				byte[] msg = new byte[3];
				msg[0] =0x11;
				msg[1] =0x33;
				msg[2] =(byte)userMode;
				setCommand(0x1133, msg, key, false);
				
				// isLoaded is cleared right after sending; waitAndSendNo publishes the 0 it
				// produces.
				this.isLoaded = false;
				waitAndSendNo("dLoadConfig");
			}
		}
	}
	
	private void saveConfig(Object val,String type, String key)
	{
		int v = (Integer)val;
		
		if (v >= 0 && v <= 1)
		{
			if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
			{
				long t = System.currentTimeMillis();
				
				if (t-this.lastLoadTime < 1000)
				{
					return;
				}
				
				lastLoadTime = t;

				this.isLoaded = true;
				
				synchronized(ServiceStateTable)
				{
					ServiceStateTable.put("dSaveConfig", getLoad_V(null));
				}
				notifyProxyListeners();
				
				byte[] msg = new byte[3];
				msg[0] =0x11;
				msg[1] =0x34;
				msg[2] =(byte)userMode;
				
				setCommand(0x1134, msg, key, false);
				
				this.isLoaded = false;
				waitAndSendNo("dSaveConfig");
			}
		}
	}

	/**
	 * Changes only the local preset slot (0 to 4) used by load and save; no command goes to the
	 * card.
	 */
	protected void setUserMode(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode,0,4);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		userMode = v;
		
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		}
		
		notifyProxy();
	}
	
	/**
	 * Follows the same debounce and indicator sequence as loadConfig, but sends the two-byte
	 * factory command 0x001C with no payload.
	 */
	private void loadFactory(Object val,String type, String key)
	{
		int v = (Integer)val;
		
		if (v >= 0 && v <= 1)
		{
			if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
			{
				long t = System.currentTimeMillis();
				
				if (t-this.lastLoadTime < 1000)
				{
					return;
				}
				
				lastLoadTime = t;
				
				this.isLoaded = true;
				
				synchronized(ServiceStateTable)
				{
					ServiceStateTable.put("dLoadFactory", getLoad_V(null));
				}
				notifyProxyListeners();
				
				byte[] msg = new byte[2];
				msg[0] =0x00;
				msg[1] =0x1C;
				
				setCommand(0x001C, msg, key, false);
			
				this.isLoaded = false;
			
				waitAndSendNo("dLoadFactory");
			}
		}
	}
	
	/**
	 * Builds the indicator value from isLoaded (1 or 0); the argument is not read.
	 */
	private Object getLoad_V(Object item)
	{
		Integer val;
		
		if (this.isLoaded)
		{
			val = new Integer(1);
		}
		else
		{
			val = new Integer(0);
		}
		
		return new MTParameter(val, 1, true, 2);
	}
	
	/**
	 * Waits on syncWait for up to one second, then replaces the key's entry with the indicator
	 * built from isLoaded, which the caller has already set back to false, and notifies listeners.
	 * Exceptions are only printed.
	 */
	private void waitAndSendNo(String key)
	{
		try
		{
			synchronized (syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable)
			{
				if (ServiceStateTable.get(key) != null)
				{
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key, getLoad_V(null));
			}

			notifyProxyListeners();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Creates the MSB data and command for this slot, uses the device name for all three names,
	 * and turns on all three NTSC setup flags by default.
	 */
	private void initializeMSBParameters()
	{
		String n = getDeviceName();
		msbData = new MSBRelationData_Video(data.slot,n,n,n);
		msbCommand = new MSBRelationCommand_Video(data.slot);
		msbCommand.setNTSC_AP_Setup(true);
		msbCommand.setNTSC_L21_Setup(true);
		msbCommand.setNTSC_VBI_Setup(true);
	}
	
	/**
	 * Hands this object to the relation listener and marks notifications ready; before that,
	 * processMSBStatus only updates the command. Without a listener it does nothing, and
	 * setRelationListener calls it again once a listener is set and data is ready.
	 */
	private void processDataToMSB()
	{
		if (msbRelationListener == null)
 		{
			return;
		}
		
		msbRelationListener.relationSourceReady(new Integer(data.slot), this);
		msbNotificationReady=true;
	}
	
	MSBRelationData_Video msbData;

	MSBRelationCommand_Video msbCommand;
	 
	MSBRelationListener msbRelationListener;
	 
	boolean msbNotificationReady=false;
	
	public void setRelationListener(MSBRelationListener rtl)
	{
		
		this.msbRelationListener = rtl;
		if (allDataReady)
		processDataToMSB();
	}
	
	public String getToken()
	{
		return data.token;
	}
	
	public MSBRelationData getMSBRelationData()
	{
		return msbData;
	}
	
	/**
	 * When a map is given, it must hold all three NTSC setup keys as Integer values, with 1
	 * meaning on. A missing key throws NullPointerException on the intValue call. The command is
	 * updated in place and returned.
	 */
	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		
		if (map!=null)
		{
			int ap = ((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_AP)).intValue();
			int l21 = ((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_L21)).intValue();
			int vbi = ((Integer)map.get(MSBPersistancyKeys.NTSC_SETUP_VBI)).intValue();
			
			msbCommand.setNTSC_AP_Setup(ap==1);
			msbCommand.setNTSC_L21_Setup(l21==1);
			msbCommand.setNTSC_VBI_Setup(vbi==1);
			
			MSBTool.processGenericMSBParameters_Read(map, msbCommand);
		}
		
		return msbCommand;
		
	}
	
	/**
	 * Only video relation commands are accepted. The generic fields and the three NTSC flags (as 1
	 * or 0) are written to a new map that is returned for persistence, and the command replaces
	 * msbCommand. Any other command type returns null.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command)
	{
		
		if (command instanceof MSBRelationCommand_Video)
		{
			MSBRelationCommand_Video tmp = (MSBRelationCommand_Video)command;
			
			HashMap map = new HashMap();
			
			MSBTool.processGenericMSBParameters_Write(map, command);
			
			map.put(MSBPersistancyKeys.NTSC_SETUP_AP, new Integer(tmp.isNTSC_AP_Setup()?1:0));
			map.put(MSBPersistancyKeys.NTSC_SETUP_L21, new Integer(tmp.isNTSC_L21_Setup()?1:0));
			map.put(MSBPersistancyKeys.NTSC_SETUP_VBI, new Integer(tmp.isNTSC_VBI_Setup()?1:0));
			
			if (map != null)
			{
				msbCommand = tmp;
			}
			
			return map;
		}
		
		return null;
	}
	
	public boolean isPersistanceRequired()
	{
		return true;
	}
	
	/**
	 * The MSB status is 3 when there is no carrier and 1 otherwise; it is pushed to the listener
	 * on every call once notifications are ready.
	 */
	private void processMSBStatus()
	{
		int x = this.inFormat_hard == -1?3:1;
		
		if (msbCommand.getStatus() != x)
		{
			msbCommand.setStatus(x);
		}

		if (this.msbNotificationReady && this.msbRelationListener != null)
		this.msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
	}
	
	/**
	 * Forwards the MSB data to the listener only when MSBServiceEntryVerifier accepts it against
	 * the new attributes and setup is complete; the superclass writes the attributes in either
	 * case.
	 */
	protected boolean writeServiceAttributes(PersistentData state)
	{
		if (MSBServiceEntryVerifier.verifyAttributes(msbData, state.attrs) && this.msbNotificationReady && this.allDataReady && this.msbRelationListener != null)
		{
			msbRelationListener.relationUpdate(new Integer(data.slot), msbData);
		}

		return super.writeServiceAttributes(state);
	}
	
	/**
	 * Runs after the initial data is in. It rebuilds the state table from the derived reference
	 * and pre-filter state, and replays the saved thumbnail and line-grabber settings to the card.
	 * It then enables the helper, the MSB relation and the alarm handler.
	 */
	protected void processPostInit()
	{
		super.processPostInit();
		
		synchronized(ServiceStateTable)
		{
			// The table is cleared and refilled through checkRefFormatChanges with
			// inputFormatChanged true, so the horizontal timing limits are pushed again too.
			ServiceStateTable.clear();

			checkRefFormatChanges(true, ServiceStateTable);
			changeParamInfo(ServiceStateTable, "vPreFilter_INFO", inputFormat==IN_FORMAT_525 && outputMode==OUT_MODE_COMPOSITE, null);
			super.notifyProxy();
		}
		
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		
		if (savedData!= null)
		{
			Iterator it;
			String k;
			Integer val;
			// Saved values must all be Integer. Thumbnail replay needs vThumb_F, vThumb_Q and
			// vThumb_R whenever vThumb_M is non-zero. Line-grabber replay keys off lgb1 and needs
			// lgb0, plus lgb2 when either byte is non-zero; a missing key throws
			// NullPointerException.
			prossPostInitInProgress = true;
			
			for(it=savedData.keySet().iterator(); it.hasNext();)
			{
				k = (String)it.next();
				val = (Integer)savedData.get(k);
				
				if (k.equals("vThumb_M"))
				{
					int thumbEn = val.intValue();
					if (thumbEn!=0)
					{
						int thumb_F = ((Integer)savedData.get("vThumb_F")).intValue();
						int thumb_Q = ((Integer)savedData.get("vThumb_Q")).intValue();
						int thumb_R = ((Integer)savedData.get("vThumb_R")).intValue();
						activateThumbnail( thumbEn,  thumb_F,  thumb_Q,  thumb_R);
					}
				}
				else if (k.equals(LINE_GRABBER_BYTE1))
				{
					int lineb1 = val.intValue();
					int lineb0 = ((Integer)savedData.get("lgb0")).intValue();
					if (lineb1!=0 || lineb0!=0)
					{
						int lineb2 = ((Integer)savedData.get("lgb2")).intValue();
						
						activateLine(  lineb0,  lineb1,  lineb2);
					}
				}
			}
			prossPostInitInProgress=false;
		}
		
	
		lgth.setAllDataReady();
		
		processDataToMSB();
		
		processMSBStatus();

		initServiceAlarmHandler(data.token, alarmGrp);
	}
	
	private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R)
	{
		byte[] msg = new byte[6];
		msg[0] =0x10;
		msg[1] =0x02;
		msg[2] =(byte)thumbEn;
		msg[3] =(byte)thumb_F;
		msg[4] =(byte)thumb_Q;
		msg[5] =(byte)thumb_R;
		
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	
	/**
	 * Replays the line grabber only when the scope option is present, the same condition setParam
	 * applies to the grabber keys.
	 */
	private void activateLine(int lineb0, int lineb1, int lineb2)
	{
		if (this.scopeOption_val == 1)
		{
			byte[] msg = new byte[5];
			msg[0] =0x10;
			msg[1] =0x06;
			msg[2] =(byte)lineb0;
			msg[3] =(byte)lineb1;
			msg[4] =(byte)lineb2;
			
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}
	
	/**
	 * Writes dataToSave to the card's file; skipped before allDataReady and during the replay in
	 * processPostInit.
	 */
	private void saveData()
	{
		if (!allDataReady || this.prossPostInitInProgress)
		{
			return;
		}
		
		LatchUtilities.writePresistantData(data.token, dataToSave);
	}
	
	public void getJpegHeader()
	{
		byte[] msg = new byte[2];
		msg[0] =0x10;
		msg[1] =0x03;
		setCommand(0x1003, msg, "HEADER", true);//is an special case
	}
	
	public void setThumbnailMessage(byte[] msg, String v_thumbnail)
	{
		setCommand(0x1002, msg, v_thumbnail, false);
	}

	/**
	 * Publishes a one-shot restart flag: the entry is sent to listeners and the whole table is
	 * cleared straight after.
	 */
	public void thumbnailStreamRestarted()
	{
		synchronized(ServiceStateTable)
		{
			
			this.ServiceStateTable.put("vThumb_Restart", ServiceConstants.IntegerParams[1]);

			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}


	public void notifyThumbnailStreamEnabled(boolean b)
	{
	}
	public void setLineGrabberMessage(byte[] msg, String v_lineGrabber)
	{
		setCommand(0x1006, msg, v_lineGrabber, false);
	}
	
	public void setColorFieldMode(int cfm)
	{
		//will not be used
		
	}


	/**
	 * Changes the stored slider maximum in place and puts the parameter into the caller's map so
	 * the new limit is published.
	 */
	public void setMaxLine(int maxLine, Map map)
	{
		MTParameter param = (MTParameter)parameters.get("vLineGrabberLine_INFO");
		MTSliderInfo sl = (MTSliderInfo)param.getValue();
		sl.max = maxLine;
		map.put("vLineGrabberLine_INFO", param);
	}


	public void notifyLineGrabberStreamEnabled(boolean b)
	{
	}

	/**
	 * A NACK for upcode 0x1004, 0x1006 or 0x1146 is treated as handled here; all others go to the
	 * superclass.
	 */
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		showDebugMessage("processUnusedNack "+Integer.toHexString(lastCommandSent.upcode));
		
		if (lastCommandSent.upcode == 0x1004)
		{
			return true;
		}
		else if (lastCommandSent.upcode == 0x1006)
		{
			return true;
		}
		else if (lastCommandSent.upcode == 0x1146)
		{
			return true;
		}
		
		return super.processUnusedNack(lastCommandSent);
	}
	
	/**
	 * Detaches every helper's listener so no callback can build a command after stop, then drops
	 * the helpers; the fields are null afterwards.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		lgth.close();
		//set listeners to null - do not need to be triggered anymore
		rgbSupport.setListener(null);
		hueParameter.setListener(null);
		blackParameter.setListener(null);
		outGainParameter.setListener(null);
		vTimingParameter.setListener(null);
		hTimingParameter.setListener(null);
		fineParameter.setListener(null);
		
		lgth = null;
		rgbSupport = null;
		hueParameter = null;
		blackParameter = null;
		outGainParameter = null;
		vTimingParameter = null;
		hTimingParameter = null;
		fineParameter = null;
	}
	
	/**
	 * Bits 0 and 1 give A-bus 1 and 2 presence, and an absent bus raises its alarm. The card
	 * system status is checked only once the card system reply has set cardSystem.
	 */
	private boolean _1156(MTDensiteCommand message, HashMap exMap)
	{
		int tmp = message.message[0]&0x1;
		
		if (abusPres[0] != tmp)
		{
			abusPres[0] = tmp;
			exMap.put("dAbusA1Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a1Presence, tmp==0?1:0);
		}
		
		tmp = (message.message[0]&0x2)==0?0:1;
		
		if (abusPres[1] != tmp)
		{
			abusPres[1] = tmp;
			exMap.put("dAbusA2Pres", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_a2Presence, tmp==0?1:0);
		}
		
		if (this.cardSystem != -1)
		{
			checkCardSystemStatus(exMap);
		}
		
		return true;
		
	}
	
	/**
	 * Card system codes above 1 collapse to 2, so the value stays within the three configuration
	 * choices and LEX.CS_VALS. Returns false when unchanged.
	 */
	private boolean _1184(MTDensiteCommand message, HashMap exMap)
	{
		int tmp = message.message[0];
		if (tmp>1)tmp = 2;
		
		if (this.cardSystem != tmp)
		{
			cardSystem=tmp;
			exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(csTextAlarm, LEX.CS_VALS[tmp] );

			if (abusPres[0]!=-1)
			{
				checkCardSystemStatus(exMap);
			}
			
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * Expected presence per configuration: 0 needs neither bus, 1 only A-bus 1, and 2 both buses.
	 * Any other combination gives status 1, which is also the level passed to the card-system
	 * alarm. Example: configuration 1 with both buses present gives 1.
	 */
	private void checkCardSystemStatus(HashMap exMap)
	{
		int newVal = 0;
		
		if (this.cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0)
		{
			newVal = 0;
		}
		else if (this.cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0)
		{
			newVal = 0;
		}
		else if (this.cardSystem==2 && abusPres[0] == 1 && abusPres[1] == 1)
		{
			newVal = 0;
		}
		else
		{
			newVal = 1;
		}
	
		if (this.cardSystemStatus!=newVal)
		{
			cardSystemStatus=newVal;
			exMap.put("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			dispatchAlarm(logID_CardSystem, cardSystemStatus);
		}
	}
	
	/**
	 * Accepts choices 0 to 2; choice 2 is sent as card code 3, the reverse of _1184 mapping every
	 * code above 1 to 2.
	 */
	private void setCardConfig(String type, int v)
	{
		v = DensiteByteParser.getNewIntVal(type, v, cardSystem,0,2);
		
		if (v == Integer.MAX_VALUE)
		{
			return;//error
		}
		
		if (v == 2)
		{
			v = 3;
		}
		
		byte[] msg = new byte[3];
		msg[0] =0x11;
		msg[1] =(byte)0x85;
		msg[2] =(byte)v;
		
		setCommand(0x1185, msg, "dCardSystemConfig", false);
	}
	
	/**
	 * No-reference alarm level: 1 for codes 6 and 7, -1 for codes 4, 5 and 8, and 0 for codes 0 to
	 * 3.
	 */
	private void processReferenceStatus()
	{
		int logID_NoRef_S = 0;
		
		if (refInUse==6 ||
				refInUse==7)
		{
			logID_NoRef_S=1;
		}
		else if (refInUse==4 || refInUse==5 || refInUse==8)
		{
			logID_NoRef_S=-1;
		}
		
		dispatchAlarm(logID_NoRef, logID_NoRef_S);
	}
	
	/**
	 * Answers firmware queries by action type. Type 100 returns the version with 101, and 102
	 * returns 103. Type 105 reports the profile write state as 106 (failed), 107 (waiting) or 108
	 * (done). Profile requests block in getProfileData, dLongID returns the card token, and
	 * everything else goes to the superclass.
	 */
	public Object getParameter(Object paramID)
	{
		if (paramID instanceof MTFirmwareData)
		{
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if (fdata.actionType == 100)
			{
				fdata = new MTFirmwareData(this.majorVersion, this.middleVersion, this.minorVersion, 101);	
				return fdata;
			}
			else if (fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if (fdata.actionType == 105)
			{
				
				int x = 105;
				
				if (writeProfileFailed)
				{
					x = 106;
				}
				else if (waitForWritingProfile)
				{
					x = 107;
				}
				else
				{
					x = 108;
				}
				
				
				return new MTFirmwareData(x);
			}
		}
		else if (paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}
		else if (paramID.equals("dLongID"))
		{
			return data.token;
		}
		
		return super.getParameter(paramID);
	}
	
	private boolean waitForProfile;
	private Object waitProfileObject = new Object();
	private MTProfileData pData;
	
	/**
	 * Requests a profile from the card and blocks until a reply handler fills pData or about 15 s
	 * pass (30 waits of 500 ms). The current profile uses request 0x0014, answered through _0015.
	 * Presets 1 to 5 use 0x1135 with slot byte 0 to 4, answered through _1136. An unknown preset
	 * ID returns null at once, and on timeout pData is returned with null data.
	 */
	private MTProfileData getProfileData(MTProfileData param)
	{
		byte[] msg;
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			msg = new byte[2];
			msg[0]=0x00;
			msg[1]=0x14;
		}
		else
		{
			msg = new byte[3];
			msg[0] =0x11;
			msg[1] =0x35;
			
			if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			{
				msg[2]=0x00;
			}
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			{
				msg[2]=0x01;
			}
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			{
				msg[2]=0x02;
			}
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			{
				msg[2]=0x03;
			}
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			{
				msg[2]=0x04;
			}
			else 
			{
				return null;
			}
		}

		// waitForProfile is set before the request is sent, because the reply handlers discard
		// replies while it is false.
		waitForProfile = true;
		int counter = 0;
		pData = new MTProfileData(param.presetID,null);
		
		// The receive timeout is raised to 15000 for the profile transfer and restored to the
		// basic value after the wait.
		TIMEOUT_ON_RECEIVE = 15000;
		
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			setCommand(0x0014, msg, "PROFILE_GET", true);
		}
		else
		{
			setCommand(0x1135, msg, "PROFILE_GET", true);
		}
		
		// For the current profile, the thumbnail bytes, the line-grabber bytes (scope option only)
		// and the alarm group travel with the card data; setExtraProfileParameters applies them
		// after a successful write.
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			//extra parameters: thumbnail, line grabber, alarm group settings
			HashMap extra = new HashMap();
			if (this.lgth!=null)
			{
				extra.put("vThumb_M",  lgth.getThumbBytes());
			}
			
			if (scopeOption_val==1 && this.lgth!=null)
			{
				extra.put("vLineGrabberEnable", lgth.getLineGrabberBytes());
			}
			
			if (this.alarmGrp != null)
			{//sends the alarm group
				extra.put("dServiceAlarmGroup", alarmGrp);
			}
			
			pData.parameters=extra;
		}
		
		// The reply handlers clear waitForProfile under this monitor without notifying it, so the
		// loop sees the change when its current 500 ms wait ends.
		synchronized (waitProfileObject)
		{
			while (waitForProfile && counter++ < 30)
			{
				try
				{
					waitProfileObject.wait(500);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
		
		return pData;
	}
	
	/**
	 * Profile replies are used only while getProfileData is waiting; both handlers return false.
	 */
	private boolean _0015(MTDensiteCommand message, HashMap exMap)
	{
		if (!waitForProfile)
		{
			return false;
		}
		
		pData.data=message.message;
		
		synchronized(waitProfileObject)
		{
			this.waitForProfile=false;
		}
		
		return false;
	}

	private boolean _1136(MTDensiteCommand message, HashMap exMap)
	{
		if (!waitForProfile)
		{
			return false;
		}
		
		// Drops the first byte of the preset reply and stores the rest as the profile data.
		byte[] c = new byte[message.message.length-1];
		System.arraycopy(message.message, 1, c, 0, message.message.length-1);
		
		pData.data=c;
		
		
		synchronized(waitProfileObject)
		{
			this.waitForProfile=false;
		}
		
		return false;
	}
	
	private boolean writeProfileFailed;
	private boolean waitForWritingProfile;
	
	private Object waitWritingProfileObject = new Object();
	/**
	 * Writes a profile and waits up to about 15 s for the card's acknowledgement. The current
	 * profile is sent with 0x0016 after a four-byte header, and presets with 0x1137 and slot byte
	 * 0 to 4; an unknown preset ID sends nothing. A timeout sets writeProfileFailed, which
	 * getParameter reports as 106. On success, the extra parameters of a current profile are
	 * applied.
	 */
	private void setProfileData(MTProfileData param)
	{
		
		byte[] newData = (byte[])param.data;
		byte[] msg;
		
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			msg = new byte[newData.length+4];
			
			msg[0] =0x00;
			msg[1] =0x16;
			msg[2] =0x00;
			msg[3] =0x1e;
			
			System.arraycopy(newData, 0, msg, 4, newData.length);
		}
		else
		{
			msg = new byte[newData.length+3];
			msg[0] =0x11;
			msg[1] =0x37;
		
			if (param.presetID.equals(MTProfileData.USER1_PROFILE))
			{
				msg[2]=0x00;
			}
			else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
			{
				msg[2]=0x01;
			}
			else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
			{
				msg[2]=0x02;
			}
			else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
			{
				msg[2]=0x03;
			}
			else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
			{
				msg[2]=0x04;
			}
			else 
			{
				return;
			}
			
			System.arraycopy(newData, 0, msg, 3, newData.length);
		}
		
		TIMEOUT_ON_RECEIVE = 15000;
		
		writeProfileFailed = false;
		// Both flags are set before the command goes out, so an acknowledgement that arrives early
		// still ends the wait.
		waitForWritingProfile = true;
		
		if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			setCommand(0x0016, msg, "PROFILE_SET", false);
		}
		else
		{
			setCommand(0x1137, msg, "PROFILE_SET", false);
		}
		
		int counter = 0;
		
		//must wait for the second ack
		synchronized (waitWritingProfileObject)
		{
			while (waitForWritingProfile && counter++ < 30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
			//mark as failed
			if (waitForWritingProfile)
			{
				writeProfileFailed = true;
			}
			else
			{
				if (param.parameters!=null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				{
					setExtraProfileParameters(param.parameters);
				}
			}
		}
	}
	
	/**
	 * Applies the extras gathered by getProfileData: thumbnail bytes, line-grabber bytes and the
	 * alarm group; other keys are ignored.
	 */
	private void setExtraProfileParameters(HashMap params)
	{
		Iterator it = params.keySet().iterator();
		String k;
		
		while (it.hasNext())
		{
			k = (String)it.next();
			
			if (k.equals("vThumb_M"))
			{
				setThumbnail_Copy((byte[])params.get(k));
			}
			else if (k.equals("vLineGrabberEnable"))
			{
				setLineGrabber_Copy((byte[])params.get(k));
				
			}
			else if (k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
		}
	}
	private void setThumbnail_Copy(byte[] data)
	{
		byte[] msg = new byte[6];
		msg[0] =0x10;
		msg[1] =0x02;
		msg[2] =data[0];
		msg[3] =data[1];
		msg[4] =data[2];
		msg[5] =data[3];
		
		setCommand(0x1002, msg, "vThumb_M", false);
	}
	private void setLineGrabber_Copy(byte[] data)
	{
		if (this.scopeOption_val == 1)
		{
			byte[] msg = new byte[5];
			msg[0] =0x10;
			msg[1] =0x06;
			msg[2] =data[0];
			msg[3] =data[1];
			// The top bit of the third line-grabber byte is cleared before sending.
			msg[4] =(byte)(data[2]&0x7f);
			
			setCommand(0x1006, msg, "vLineGrabberEnable", false);
		}
	}

	/**
	 * Any acknowledgement that arrives while a profile write is pending ends setProfileData's
	 * wait; its loop sees the change on the next 500 ms timeout.
	 */
	protected void ackReception()
	{
		synchronized (this.waitWritingProfileObject)
		{
			if (this.waitForWritingProfile)
			{
				this.waitForWritingProfile = false;
			}
		}
	}
	
	
	protected String getDeviceName()
	{
		return "ENC-1101";
	}
	
	/**
	 * Creates the alarms the reply handlers dispatch, each keyed by the parameter it follows, and
	 * arranges them in a tree. The input, reference, audio, test and card-system groups sit under
	 * the root group, with the card LED alarm directly under the root. The root is stored in
	 * parameters as dServiceAlarmGroup, and the LED alarm is also registered in mapAccessAlarms.
	 */
	private void initAlarms()
	{
		String device = this.getDeviceName();
		
		logID_NoSignal = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", LEX.GenericLogTitles[0], device,mapAccessAlarms ); 
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device,mapAccessAlarms);
		logID_NoRef = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", LEX.GenericLogTitles[17], device,mapAccessAlarms);
		logID_NoAudGrp1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device,mapAccessAlarms);
		logID_NoAudGrp2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device,mapAccessAlarms);
		logID_NoAudGrp3 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device,mapAccessAlarms);
		logID_NoAudGrp4 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device,mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device,mapAccessAlarms);
		
		logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", LEX.GenericTitles[246], device,mapAccessAlarms); 
		csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device,mapAccessAlarms);
		
		formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device,mapAccessAlarms);
		
		logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device,mapAccessAlarms); 
		logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device,mapAccessAlarms);
		
		//groups
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		
		// Group order under the root is input, reference, audio, test, card system, independent of
		// the order the groups are created here.
		ServiceAlarmGroup grpCarrier = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
		ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
		ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
		ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
		ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
		
		
		alarmGrp.addAlarmGroup(grpCarrier);
		alarmGrp.addAlarmGroup(grpRef);
		alarmGrp.addAlarmGroup(grpAudio);
		alarmGrp.addAlarmGroup(grpTest);
		alarmGrp.addAlarmGroup(grpCS);
		
		grpCarrier.addLeafAlarm(logID_NoSignal);
		grpCarrier.addLeafAlarm(formatTextAlarm);
		
		
		grpRef.addLeafAlarm(logID_NoRef);
		grpRef.addLeafAlarm(logID_RefMismatch);
		
		
		grpAudio.addLeafAlarm(logID_NoAudGrp1);
		grpAudio.addLeafAlarm(logID_NoAudGrp2);
		grpAudio.addLeafAlarm(logID_NoAudGrp3);
		grpAudio.addLeafAlarm(logID_NoAudGrp4);
		
		grpTest.addLeafAlarm(logID_Test);
		
		grpCS.addLeafAlarm(logID_CardSystem);
		grpCS.addLeafAlarm(logID_a1Presence);
		grpCS.addLeafAlarm(logID_a2Presence);
		grpCS.addLeafAlarm(csTextAlarm);
		
		//add to list
		
		alarmGrp.addLeafAlarm(cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
}
