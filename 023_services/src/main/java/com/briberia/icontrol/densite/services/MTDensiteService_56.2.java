package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarm;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the DEC-1002 composite to SDI decoder card.
 */
public class MTDensiteService_56 extends MTDensiteCardService2 implements
    DEC1002_0056Interface, LumaChromaProcampListener,
    GenericControlParameterListener, MSBRelationInterface,
    Thumbnail_LineGrabber_Param_Listener, MillisCountTimerClient,
    MTRawDataProducer, LightCCParserAlarmListener, XDSListener
{
	/** Hue control */
	private GenericControlParameterClass hueParameter;
	/** Black level control */
	private GenericControlParameterClass blackParameter;
	/** Horizontal Timing control */
	private GenericControlParameterClass hTimingParameter;
	/** Vertical Timing control */
	private GenericControlParameterClass vTimingParameter;
	/** Mix A level controls */
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	/** Mix B level controls */
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	/** Pedestal control */
	private GenericControlParameterClass pedestalParameter;
	/**
	 * Luma control
	 */
	private GenericControlParameterClass lumaParameter;
	/**
	 * Chroma control
	 */
	private GenericControlParameterClass chromaParameter;
	/** Luma/chroma procamp control */
	private LumaChromaProcampClass rgbSupport;
	/** Thumbnail and LineGrabber Control Parameter */
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	
	/**
	 * One per meter channel, indexed like meterStatus.
	 */
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];

	/**
	 * Per channel meter state for the 4 transmitters; -1 until set.
	 */
	private int [] meterStatus = {-1,-1,-1,-1};
	
	/**
	 * Service version derived from the firmware version; -1 when the
	 * firmware is not supported.
	 */
	protected int serviceVersion = -1;
	
	/**
	 * Version supported but indicate update
	 */
	protected boolean deprecated = false;
	
	/**
	 * Data persisted for the card
	 */
	private HashMap dataToSave = new HashMap();
	
	/**
	 * Current closed caption alarm value
	 */
	private int ccAlarm_D = 9;
 	
	/**
	 * Current closed caption text alarm value
	 */
	private int ccTextAlarm_D = 9;
	
	/**
	 * L21 Closed Caption Text alarm object
	 */
	private LightCCParserAlarm ccTextAlarm;

	/**
	 * Volatile so a start seen by another thread is visible when stopCommand checks it.
	 */
	private volatile boolean l21tramitterStarted;
	
	/**
	 * Version supported by this service.
	 */
	protected int SUPPRTED_MAJOR;

	/**
	 * A firmware middle version above this one, with the same major, marks the service deprecated.
	 */
	protected int SUPPRTED_MIDDLE;

	/**
	 * Set only by initSpecificVars, so they stay 0 for unsupported firmware.
	 */
	protected int DECODE_FILTER_MAX;
	protected int VBI_MODE_MAX;

	/**
	 * Stopped and cleared in stopCommand when not null.
	 */
	private ProbeParametersTimer probeTimer;

	private int maxMixChannels;
	
	/**
	 * {@inheritDoc}
	 */
	protected void doExtraInit()
	{
		log.info(getServiceStartMessage());

		initializeMSBParameters();

		// Must come before checkFwVersion, which writes the service type into entrys[2] and would
		// otherwise index a missing array.
		entrys = getEntries();
		
		checkFwVersion();

		// Must run after checkFwVersion. checkFwVersion here only yields -1, 1 or 2, so this is 7
		// unless a subclass raises serviceVersion to 4 or more, which gives 15.
		maxMixChannels = (serviceVersion >= 4 ? 15 : 7);
		
		if (serviceVersion != -1) {
			
			/***********************************************
			 * Init specific vars for each version
			 */
			initSpecificVars();

			lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q",
					"vThumb_R");
			lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine",
					"vLineGrabberRate");
			lgth.setListener(this);
			lgth.setRtspKeys(data.token, data.token + "_S");
			
			// Unregistered in stopCommand; keep the two in step.
			MillisCountTimer.register(this, 2);

			LatchUtilities.createDirectoryForCard(data.token);
			// Defaults go in first so putAll lets persisted values override them; with no saved
			// file both alarms keep 9.
			dataToSave.put("vCCPresAlarm_D", new Integer(ccAlarm_D));
			dataToSave.put("vCCTextAlarm_D", new Integer(ccTextAlarm_D));
			
			HashMap savedData = LatchUtilities.readPresistantData(data.token);
			if (savedData != null)
				dataToSave.putAll(savedData);
				
			proxy = new VBIRawProxy(this, nameList);
			
			VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
			CompositeControl cc = VirtualControlUtil.initVideoProcessing_1(
					data.token, getDeviceName());
			CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(
					4, data.token, getDeviceName());
			// The labels, parameter keys and ints are matched by position, so all three arrays
			// must stay the same length and order.
			CompositeControl ccDashboard = VirtualControlUtil
					.initDashboardStatusParameter(
							data.token,
							new String[] { "Input Status",
									"Reference",
									"Video Alarms Status",
									"Audio Alarms Status" },
							new String[] { "avStatusIn", "vRefType",
									"vAlarmErrStatus", "aAlarmErrStatus" },
							new int[] { 0, 13, 0, 0 }, getDeviceName());
			CompositeControl ccUsers = VirtualControlUtil.initUserPresets(
					data.token, "dUserMode", "dSaveConfig", "dLoadConfig",
					getDeviceName());
			// Dashboard, video processing, audio mixer, user presets: this is the order handed to
			// the virtual proxy.
			CompositeControl[] controls = { ccDashboard, cc, ccAudioMixer,
					ccUsers };
			p.setControls(controls);
			((VirtualControlGenProxy) proxy).setVirtualproxy(p);
			
			// Runs last, once the proxy and its controls are in place.
			init();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getDeviceName()
	{
		return "DEC-1002";
	}
	
	protected void initSpecificVars()
	{
		DECODE_FILTER_MAX = 1;
		VBI_MODE_MAX = 3;
	}
	/**
	 * {@inheritDoc}
	 */
	protected Entry[] getEntries() {

		initAlarms("DEC-1002");

		// Slot 2 is left null here; checkFwVersion fills it with the configuration panel or the
		// firmware warning panel.
		Entry[] tmp = new Entry[5];

		tmp[0] = new Name("DEC-1002");
		tmp[1] = new Comment("10 Bits Composite to SDI decoder");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo(
				"DEC-1002", // Name
				"Miranda Technologies Inc.", // Manufacturer
				"Miranda Technologies Inc.", // Vendor
				"2.10", // Version
				"DEC-1002", // Model
				"0761-9300-101 [2.0.1] (fw: " + firmware_version + ")"); // Serial
		
		return tmp;
	}

	protected void checkFwVersion()
	{
		// These must be set before the comparison below; a subclass can set other values by
		// overriding this method.
		SUPPRTED_MAJOR = 2;
		SUPPRTED_MIDDLE = 0;
		
		parseVersion();
		
		/***********************************************************************
		 * version supported
		 * 
		 * If version not supported set Service = FirmwareWarningPanel
		 * 
		 * if version supported but warning changes change configurationPanel accordingly ( use serviceVersion for that )
		 */
		
		// Firmware not loaded
		if (majorVersion == 0) {
			// Major 0 means no firmware is loaded; it is served as version 2 with the normal
			// panel.
			serviceVersion = 2;
			entrys[2] = new BasicServiceType("densite.DEC1002_56");
		}
		else 
		if (SUPPRTED_MAJOR >= majorVersion)
		{
			if (majorVersion == 1)
				serviceVersion = 1;
			if (majorVersion == 2)
				serviceVersion = 2;
			// Same major but a newer middle still works but is flagged: firmware 2.3 gives
			// serviceVersion 2 with deprecated true, while 2.0 is not deprecated.
			if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
				deprecated = true;
			entrys[2] = new BasicServiceType("densite.DEC1002_56");
		}
		else
			{
				// A major above SUPPRTED_MAJOR, such as 3.0, shows the warning panel and blocks
				// updates; doExtraInit then skips all card setup.
				serviceVersion = -1;
				entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
			}
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected String getServiceStartMessage()
	{
		return "Service DEC-1002_56 Started";
	}

	/**
	 * {@inheritDoc}
	 */
	protected void stopCommand() {
		
		// The closed caption text alarm is killed before the base class shuts down.
		if (ccTextAlarm != null)
		{
			ccTextAlarm.killIt();
			ccTextAlarm = null;
		}
		
		super.stopCommand();
		
		// Exceptions are swallowed so a failing transmitter cannot stop the rest of the teardown.
		try {
			for (int t = 0; t < 4; t++) {
				// Only channels whose meter status is not 0 have a transmitter to stop; t indexes
				// both arrays.
				if (meterStatus[t] != 0 && transmitter[t] != null) {
					transmitter[t].stop();
					transmitter[t].dispose();
					transmitter[t] = null;
				}
			}
		} catch(Exception e) {}

		if (l21tramitterStarted == true) {
			stopL21Stream();
		}

		lgth.close();

		// Listeners are detached before the references are dropped, so late callbacks do not reach
		// this service.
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

		// Covers all 8 slots of both mix arrays, which have the same length.
		for (int i = 0; i < mix_aLevelParameters.length; i++) {
			mix_aLevelParameters[i].setListener(null);
			mix_aLevelParameters[i] = null;

			mix_bLevelParameters[i].setListener(null);
			mix_bLevelParameters[i] = null;
		}

		pedestalParameter.setListener(null);
		pedestalParameter = null;
		
		MillisCountTimer.unregister(this);
		
		if (probeTimer != null)
		{
			probeTimer.stopCount();
			probeTimer.stop();
			probeTimer = null;
		}
		alarmGrp = null;
		
	}

	/**
	 * {@inheritDoc}
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		MTDensiteCommand[] result;

		// Unsupported firmware gets no commands at all.
		if (serviceVersion == -1)
			return null;

		// The size must match the number of commands built below; adding one means growing this
		// array.
		initialCommands = new MTDensiteCommand[2];

		int idx = 0;

		// CC config
		initialCommands[idx] = new MTDensiteCommand();
		// The first two bytes repeat the upcode: 0x10, 0x02 is 0x1002. Set commands use type 20,
		// queries in getCommands use type 10.
		initialCommands[idx].message = new byte[] { 0x10, 0x02, 0x00,
				0x01, 0x01, 0x05 };
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx++].commandType = 20;

		// CCText config
		initialCommands[idx] = new MTDensiteCommand();
		byte[] msg = new byte[5];
		msg[0] = 0x10;
		msg[1] = 0x06;
		msg[2] = 0x00;
		msg[3] = 0x00;
		msg[4] = 0x01;
		initialCommands[idx].message = msg;
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx++].commandType = 20;

		result = initialCommands;
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if (serviceVersion == -1)
			return null;

		// The array is sized from the vector, so getCommands may add or drop entries freely.
		Vector v = getCommands();
		MTDensiteCommand[] commands = new MTDensiteCommand[v.size()];
		v.toArray(commands);

		return commands;
	}

	/***************************************************************************
	 * Vector getCommands()
	 * 
	 * Define resulting commands
	 */
	protected Vector getCommands() {
		Vector commands = new Vector();
		MTDensiteCommand command;

		// AUDIO Analog Status
		command = new MTDensiteCommand();
		// Query upcodes are the two message bytes read as one number: 0x00, 0x08 is 0x08.
		command.message = new byte[] { 0x00, 0x08 };
		command.upcode = 0x08;
		command.commandType = 10;
		commands.add(command);

		// Meter Information
		command = new MTDensiteCommand();
		command.message = new byte[] { 0x01, 0x03 };
		command.upcode = 0x103;
		command.commandType = 10;
		commands.add(command);
		
		// Init Sync Process
		command = new MTDensiteCommand();
		command.message = new byte[] { 0x10, (byte) 0xb0 };
		command.upcode = 0x10b0;
		command.commandType = 10;
		commands.add(command);

		// InputStatus
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x10, (byte) 0x00 };
		command.upcode = 0x1000;
		command.commandType = 10;
		commands.add(command);

		// InputMode
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x10, (byte) 0x04 };
		command.upcode = 0x1004;
		command.commandType = 10;
		commands.add(command);

		// ST125 mode
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x10, (byte) 0x30 };
		command.upcode = 0x1030;
		command.commandType = 10;
		commands.add(command);

		// Process Module Status
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x00 };
		command.upcode = 0x1100;
		command.commandType = 10;
		commands.add(command);

		// Command Filter Module Status
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x03 };
		command.upcode = 0x1103;
		command.commandType = 10;
		commands.add(command);

		// Y/C Deletion Module Status
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x06 };
		command.upcode = 0x1106;
		command.commandType = 10;
		commands.add(command);

		// Low Pass Filter Select / Bypass mode
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x1e };
		command.upcode = 0x111e;
		command.commandType = 10;
		commands.add(command);

		// Digital Motion Filter Mode
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x30 };
		command.upcode = 0x1130;
		command.commandType = 10;
		commands.add(command);

		// Digital Motion Threshold
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x18 };
		command.upcode = 0x1118;
		command.commandType = 10;
		commands.add(command);

		// Automatic Threshold/Gain
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x24 };
		command.upcode = 0x1124;
		command.commandType = 10;
		commands.add(command);
		// AutoGain Threshold 1
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x27 };
		command.upcode = 0x1127;
		command.commandType = 10;
		commands.add(command);
		// AutoGain Threshold 0
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x21 };
		command.upcode = 0x1121;
		command.commandType = 10;
		commands.add(command);
		// Manual Threshold/Gain
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x43 };
		command.upcode = 0x1143;
		command.commandType = 10;
		commands.add(command);

		// Picture Processing Delay Compensation
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x4c };
		command.upcode = 0x114c;
		command.commandType = 10;
		commands.add(command);

		// Picture Processing Modes (0..7)
		for (int i = 0; i < 8; i++) {
			command = new MTDensiteCommand();
			command.message = new byte[] { (byte) 0x11, (byte) 0x4f, (byte) i };
			command.upcode = 0x114f;
			command.commandType = 10;
			commands.add(command);
		}

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x60 };
		command.upcode = 0x1160;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x63 };
		command.upcode = 0x1163;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x66 };
		command.upcode = 0x1166;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x6c };
		command.upcode = 0x116c;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x92 };
		command.upcode = 0x1192;
		command.commandType = 10;
		commands.add(command);

		// Get "Main Output Mode Status"
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x10, (byte) 0xa0 };
		command.upcode = 0x10a0;
		command.commandType = 10;
		commands.add(command);
		
		// SDI Output Mode Status
		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x55 };
		command.upcode = 0x1155;
		command.commandType = 10;
		commands.add(command);

		command = new MTDensiteCommand();
		command.message = new byte[] { (byte) 0x11, (byte) 0x83 };
		command.upcode = 0x1183;
		command.commandType = 10;
		commands.add(command);
		// 0x1146, only requested from service version 4 on
		if (serviceVersion >= 4) {
			command = new MTDensiteCommand();
			command.message = new byte[] { (byte) 0x11, (byte)0x46 };
			command.upcode = 0x1146;
			command.commandType = 10;
			commands.add(command);
		}
		return commands;
	}
}
