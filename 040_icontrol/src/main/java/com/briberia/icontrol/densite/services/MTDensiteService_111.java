package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.KMV3901_0111Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.MTQueue;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MTDensiteService_111 extends MTDensiteCardService2 implements KMV3901_0111Interface
{
	static private Logger log = Logger.getLogger(MTDensiteService_111.class);
	private HashMap			serviceCommands = new HashMap();
	private static HashMap	staticMap = new HashMap();
	private HashMap			dataToSave = new HashMap();
	private String			INFO = "_INFO";
	private int				rearType = -1;
	
	protected int SUPPORTED_MAJOR  = 1;
	protected int SUPPORTED_MIDDLE = 0;
	protected int serviceVersion;
	protected boolean deprecated = false;
	
	private int			ethUnlockState = -1; 				// 0 - Unlocked, 1 - Locked
	private HashMap 	resolutionsMap = new HashMap(); 	//Map Resolutions to corresponding Resolution Index
	private String[]	resolutions = new String[DEFAULT_OUT_RESOLUTIONS_STR.length];
	private int[]		resCfgAuto = {-1,-1}; 				// Use Detected Monitor Resolution 1,2; 0 Off, 1 On	
	private int[]		resCfgSelected = {-1,-1}; 			// Output Resolution 1,2; index in the list obtained with GET_RESOLUTIONS
	//GPI
	private DensiteGPISupportedAlarm   						alarm_EthernetLink;
	private DensiteGPISupportedAlarm   						alarm_Out1Presence;
	private DensiteGPISupportedAlarm   						alarm_Out2Presence;
	private DensiteGPISupportedAlarm[] 						alarm_InputCarrier = new DensiteGPISupportedAlarm[8]; 
	private OverallStatusSupportedAlarm[] 					alarm_VideoWssLoss = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] 					alarm_VideoAfdViLoss = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] 					alarm_VideoAfd2016Loss = new OverallStatusSupportedAlarm[8];
	private OverallStatusSupportedAlarm[] 					alarm_VideoEavSavError = new OverallStatusSupportedAlarm[8];
	
	private DensiteGPISupportedAlarm   						alarm_RefInLoss;
	private DensiteGPISupportedAlarm   						alarm_RefFormatError;
	private DensiteGPISupportedAlarm   						alarm_Fan;
	private DensiteGPISupportedAlarm   						alarm_DuplicateIP;
	private DensiteGPISupportedAlarm						alarm_RearModule;
	private DensiteGPISupportedAlarm						alarm_SystemFWError;
	private OverallStatusSupportedAlarm[] 					alarm_GPIOInstate = new OverallStatusSupportedAlarm[10];

	private OverallStatusSupportedAlarm[][] alarm_AudioSilenceLeft = new OverallStatusSupportedAlarm[8][8];
	private OverallStatusSupportedAlarm[][] alarm_AudioSilenceRight = new OverallStatusSupportedAlarm[8][8];
	private OverallStatusSupportedAlarm[][] alarm_AudioOvldLeft = new OverallStatusSupportedAlarm[8][8];
	private OverallStatusSupportedAlarm[][] alarm_AudioOvldRight = new OverallStatusSupportedAlarm[8][8];
	private OverallStatusSupportedAlarm[][] alarm_AudioOutOfPhase = new OverallStatusSupportedAlarm[8][8];
	private OverallStatusSupportedAlarm[][] alarm_AudioMono = new OverallStatusSupportedAlarm[8][8];
	private StatusLogAlarm[] 				alarmText_VideoFormat = new StatusLogAlarm[8];
	private StatusLogAlarm[] 				alarmText_AFDFormat = new StatusLogAlarm[8];
	private StatusLogAlarm[][]	     		alarmText_AudioLeftFormat = new StatusLogAlarm[8][8];
	private StatusLogAlarm[][]	     		alarmText_AudioRightFormat = new StatusLogAlarm[8][8];

	
	int statusRefFormatError = -1;

	int[]		statusVideoCarrierDetect = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[]		statusVideoWssLoss = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[]		statusVideoAfdViLoss = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[]		statusVideoAfd2016Loss = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[]		statusVideoEavSavError = {-1,-1,-1,-1,-1,-1,-1,-1};
	
	//ALARM LEVEL
	private int alarmlvl_RefInLoss = -1;
	private int alarmlvl_RefFormatError = -1;
	private int alarmlvl_DuplicateIP = -1;
	private int alarmlvl_EthernetLink = -1;
	private int alarmlvl_Out1Presence = -1;
	private int alarmlvl_Out2Presence = -1;
	private int alarmlvl_Fan = -1;
	private int alarmlvl_RearModule = -1;
	private int alarmlvl_SystemFWError = -1;

	private int[] alarmlvl_InputCarrier = {-1,-1,-1,-1,-1,-1,-1,-1};

	private int[][] statusAudioSilenceLeft = new int[8][8];
	private int[][] statusAudioSilenceRight = new int[8][8];
	private int[][] statusAudioOvldLeft = new int[8][8];
	private int[][] statusAudioOvldRight = new int[8][8];
	private int[][] statusAudioOutOfPhase = new int[8][8];
	private int[][] statusAudioMono = new int[8][8];
	private int[][] statusAudioLeftFormat = new int[8][8];
	private int[][] statusAudioRightFormat = new int[8][8];

	// Rooms layouts
	private String[]	rooms = null;						// list of rooms on the card
	private int			queried_room = -1;					// room which was opened for querying layouts 0,1
	private String[][]	layouts = new String[2][];			// list of layouts for each room, .kg2 is stripped off
	private HashMap[]	layoutsMap = new HashMap[2];		// Map Layouts to corresponding Layouts Index for room
	private int[]		currentLayout = {-1,-1};			// current Layout Index: -1 - no Layout Exists, 0..n, Layout Index 
	private boolean[]   layoutListReceived = {false,false};
	private volatile boolean		softwareVerReceived = false;

	CommandSyncObject cmd_sync;
	private String cardSoftwareVersion = "";
	private String[] inStatusFormat = new String[8];
	private MTQueue xmlCmdQueue;
	private XMLCommandSender xmlCmdSenderThread;
	volatile boolean running;
	List outputSettingsCommands = null;

	static {
		initStaticMap();
	}

//*****************************************************************
	public MTDensiteService_111() throws RemoteException {
		initSetCommands();
		cmd_sync = new CommandSyncObject();
		xmlCmdQueue = new MTQueue();
		createServiceAlarmHandler();
	}

	protected boolean registerBeforeInit() {
		return false;
	}

	void initSetCommands() {
		try {
			Class[] params = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };

			registerHandler(serviceCommands, "dIPConfig", "setIPConfig", params);
			//Output Resolution
			registerHandler(serviceCommands, "vUseDetectedResolution1", "setResConfigAuto1", params);
			registerHandler(serviceCommands, "vUseDetectedResolution2", "setResConfigAuto2", params);
			registerHandler(serviceCommands, "vResolution1", "setResConfigSelect1", params);
			registerHandler(serviceCommands, "vResolution2", "setResConfigSelect2", params);
			//Layout
			registerHandler(serviceCommands, "dLayout1", "setLayout1", params);
			registerHandler(serviceCommands, "dLayout2", "setLayout2", params);
		}
		catch (Exception ex) {
			log.error("init", ex);
		}
	}

	protected void setParam(Object paramID, String type, Object val) {
		synchronized (serviceCommands) {
			Object x = serviceCommands.get(paramID);

			if (x != null) {
				Method m = (Method) x;

				try {
					m.invoke(this, new Object[] { type, val });
				}
				catch (Exception e) {
					log.error("setParam", e);
				}
				return;
			}
		}
	}
	
	protected void stopCommand()
	{
		running = false;
		try {
			if ( xmlCmdQueue != null ) xmlCmdQueue.close();
		} catch ( Exception e) {}
		if ( xmlCmdSenderThread != null ) xmlCmdSenderThread.interrupt();
		super.stopCommand();
	}

	protected void reinit() {
		rearType = -1; 
		ethUnlockState = -1;
		resCfgAuto = new int[] {-1,-1};
		resCfgSelected = new int[] {-1,-1};
		statusRefFormatError = -1;

		for (int i = 0; i < 8; i++) {
			statusVideoCarrierDetect[i] = -1;
			statusVideoWssLoss[i]= -1;
			statusVideoAfdViLoss[i]= -1;
			statusVideoAfd2016Loss[i]= -1;
			statusVideoEavSavError[i]= -1;
			inStatusFormat[i] = "";
			alarmlvl_InputCarrier[i] = -1;
			for (int j = 0; j < 8; j++) {
				statusAudioSilenceLeft[i][j] = -1;
				statusAudioSilenceRight[i][j] = -1;
				statusAudioOvldLeft[i][j] = -1;
				statusAudioOvldRight[i][j] = -1;
				statusAudioOutOfPhase[i][j] = -1;
				statusAudioMono[i][j] = -1;
				statusAudioLeftFormat[i][j] = -1;
				statusAudioRightFormat[i][j] = -1;
			}
		}

		resolutions = DEFAULT_OUT_RESOLUTIONS_STR;
		if ( xmlCmdQueue == null ) 
			xmlCmdQueue = new MTQueue();
		xmlCmdQueue.clear();
		super.reinit();
	}

	protected String getDeviceName() {
		return ("KMV-3901");
	}

	protected Entry[] getEntries() {
		log.info("Service KMV-3901 Started");
		Entry[] tmp = new Entry[5];

		tmp[0] = new Name("KMV-3901");
		tmp[1] = new Comment("HD/SD-SDI Modular 8X2 Multi-Image Processor");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("KMV-3901", // Name
				"Northwind Video Ltd.", // Manufacture
				"Northwind Video Ltd.", // Vendor
				"1.00", // Version
				"KMV-3901", // Model
				"0866-9900-100 (fw: " + firmware_version + ")" ); // Serial Number
		parseVersion();
		if ( this.majorVersion == 0 ) {
			this.serviceVersion = 100;
			tmp[2] = new BasicServiceType("densite.KMV3901_111");
		}
		else
		if (SUPPORTED_MAJOR >= this.majorVersion) {
			if ( this.majorVersion == 1 )
				this.serviceVersion = 100;

			tmp[2] = new BasicServiceType("densite.KMV3901_111");
		}
		else {
			this.serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			this.canProcessUpdate = false;
		}
		return (tmp);
	}

	protected void doExtraInit()
	{
		for (int i = 0; i < 8; i++) {

			inStatusFormat[i] = "";
			for (int j = 0; j < 8; j++) {
				statusAudioSilenceLeft[i][j] = -1;
				statusAudioSilenceRight[i][j] = -1;
				statusAudioOvldLeft[i][j] = -1;
				statusAudioOvldRight[i][j] = -1;
				statusAudioOutOfPhase[i][j] = -1;
				statusAudioMono[i][j] = -1;
				statusAudioLeftFormat[i][j] = -1;
				statusAudioRightFormat[i][j] = -1;
			}
		}

		resolutions = DEFAULT_OUT_RESOLUTIONS_STR;

		LatchUtilities.createDirectoryForCard(this.data.token);
		HashMap savedData = LatchUtilities.readPresistantData(this.data.token);
		if (savedData != null)
			this.dataToSave.putAll(savedData);
		initAlarms(getDeviceName());
		init();
	}

	private void initAlarms(String device){

		for (int i = 0; i < 8; i++) {
			alarm_InputCarrier[i]= ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmInputCarrier" + (i+1), "Video Loss", device, mapAccessAlarms);
			alarm_VideoWssLoss[i]= ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmWSSLoss" + (i+1), "WSS Loss", device, mapAccessAlarms);
			alarm_VideoAfdViLoss[i]= ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAFDVLILoss" + (i+1), "AFD VideoIndex Loss", device, mapAccessAlarms);
			alarm_VideoAfd2016Loss[i]= ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAFD2016Loss" + (i+1), "AFD 2016 Loss", device, mapAccessAlarms);
			alarm_VideoEavSavError[i]= ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmEAVSAVEror" + (i+1), "EAV/SAV Error", device, mapAccessAlarms);
			alarmText_VideoFormat[i] = ServiceAlarmHandler.createTextAlarm("dAlarmVideoFormat" + (i+1), "Video Format", device, mapAccessAlarms);
			alarmText_AFDFormat[i] = ServiceAlarmHandler.createTextAlarm("dAlarmAFDFormat" + (i+1), "AFD/WSS Format", device, mapAccessAlarms);
		}

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 8; j++){
				alarm_AudioSilenceLeft[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioSilenceLeft" + (i+1) + (j+1), "Silence Left", device, mapAccessAlarms);
				alarm_AudioSilenceRight[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioSilenceRight" + (i+1) + (j+1), "Silence Right", device, mapAccessAlarms);
				alarm_AudioOvldLeft[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioOverloadLeft" + (i+1) + (j+1), "Overload Left", device, mapAccessAlarms);
				alarm_AudioOvldRight[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioOverloadRight" + (i+1) + (j+1), "Overload Right", device, mapAccessAlarms);
				alarm_AudioOutOfPhase[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioOutOfPhase" + (i+1) + (j+1), "Out of Phase", device, mapAccessAlarms);
				alarm_AudioMono[i][j] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dAlarmAudioMono" + (i+1) + (j+1), "Mono Error", device, mapAccessAlarms);
				alarmText_AudioLeftFormat[i][j] = ServiceAlarmHandler.createTextAlarm("dAlarmAudioFormatLeft" + (i+1) + (j+1), "Channel Left Format", device, mapAccessAlarms);
				alarmText_AudioRightFormat[i][j] = ServiceAlarmHandler.createTextAlarm("dAlarmAudioFormatRight" + (i+1) + (j+1), "Channel Right Format", device, mapAccessAlarms);
			}
		}

		alarm_RefInLoss= ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmRefInLoss", "Reference In Loss", device, mapAccessAlarms);
		alarm_RefFormatError= ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmRefFormatError", "Reference Format Error", device, mapAccessAlarms);
		alarm_EthernetLink = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmETHLink", "Network Link", device, mapAccessAlarms);
		alarm_Out1Presence = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmOutput1", "EDID Output 1", device, mapAccessAlarms);
		alarm_Out2Presence = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmOutput2", "EDID Output 2", device, mapAccessAlarms);
		alarm_Fan = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmFan", "Fan", device, mapAccessAlarms);
		alarm_DuplicateIP = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmDuplicateIP", "Duplicate IP", device, mapAccessAlarms);
		alarm_RearModule = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmRearModule", "Rear Module Presence", device, mapAccessAlarms);
		alarm_SystemFWError = ServiceAlarmHandler.createGPIAlarm_Disabled("dAlarmSystemFWError", "Card Invalid", device, mapAccessAlarms);

		for (int i = 0; i < 10; i++) {
			alarm_GPIOInstate[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(ALARMKEYS_GPIO_INSTATE[i], ALARMNAMES_GPIO_INSTATE[i], device, mapAccessAlarms);
		}

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

		ServiceAlarmGroup grpInputs = new ServiceAlarmGroup("GRP_INPUTS","INPUTS");
		ServiceAlarmGroup[] grpVideos = new ServiceAlarmGroup[8];
		ServiceAlarmGroup[][] grpAudios = new ServiceAlarmGroup[8][8];

		//grpVideos
		for (int i = 0; i < 8; i++) {
			grpVideos[i] = new ServiceAlarmGroup("GRP_VIDEO","Video " + (i+1));
			grpInputs.addAlarmGroup(grpVideos[i]);

			ServiceAlarmGroup grpVideoAlarms = new ServiceAlarmGroup("GRP_VIDEO_ALARMS","Video Alarms");
			grpVideoAlarms.addLeafAlarm(alarm_InputCarrier[i]);
			grpVideoAlarms.addLeafAlarm(alarm_VideoEavSavError[i]);
			grpVideos[i].addAlarmGroup(grpVideoAlarms);

			ServiceAlarmGroup grpAfdWss = new ServiceAlarmGroup("GRP_AFD_WSS","AFD/WSS");
			grpVideos[i].addAlarmGroup(grpAfdWss);
			grpAfdWss.addLeafAlarm(alarm_VideoWssLoss[i]);
			grpAfdWss.addLeafAlarm(alarm_VideoAfdViLoss[i]);
			grpAfdWss.addLeafAlarm(alarm_VideoAfd2016Loss[i]);
			grpVideos[i].addLeafAlarm(alarmText_VideoFormat[i]);
			grpVideos[i].addLeafAlarm(alarmText_AFDFormat[i]);

			for (int j = 0 ; j < 8; j++) {
				grpAudios[i][j] = new ServiceAlarmGroup("GRP_AUDIO" + (i+1) + (j+1), "Embedded Audio " + (j+1));
				grpAudios[i][j].addLeafAlarm(alarm_AudioSilenceLeft[i][j]);
				grpAudios[i][j].addLeafAlarm(alarm_AudioSilenceRight[i][j]);
				grpAudios[i][j].addLeafAlarm(alarm_AudioOvldLeft[i][j]);
				grpAudios[i][j].addLeafAlarm(alarm_AudioOvldRight[i][j]);
				grpAudios[i][j].addLeafAlarm(alarm_AudioOutOfPhase[i][j]);
				grpAudios[i][j].addLeafAlarm(alarmText_AudioLeftFormat[i][j]);
				grpAudios[i][j].addLeafAlarm(alarmText_AudioRightFormat[i][j]);

			    grpVideos[i].addAlarmGroup(grpAudios[i][j]);
			}
			
		}

		// GROUP ROOT 
		alarmGrp.addAlarmGroup(grpInputs);

		ServiceAlarmGroup grpGPIO = new ServiceAlarmGroup("GRP_GPIO","GPI");

		for (int i = 0; i < 10; i++) {
			grpGPIO.addLeafAlarm(alarm_GPIOInstate[i]);
		}
		alarmGrp.addAlarmGroup(grpGPIO);

		ServiceAlarmGroup grpSystem = new ServiceAlarmGroup("GRP_CARD_SYSTEM","FRAME");
		grpSystem.addLeafAlarm(alarm_RearModule);
		grpSystem.addLeafAlarm(alarm_RefInLoss);
		grpSystem.addLeafAlarm(alarm_RefFormatError);
		grpSystem.addLeafAlarm(alarm_Out1Presence);
		grpSystem.addLeafAlarm(alarm_Out2Presence);
		grpSystem.addLeafAlarm(alarm_EthernetLink);
		grpSystem.addLeafAlarm(alarm_DuplicateIP);
		grpSystem.addLeafAlarm(alarm_Fan);
		grpSystem.addLeafAlarm(alarm_SystemFWError);

		alarmGrp.addAlarmGroup(grpSystem);

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}
	private MTDensiteCommand createNoWaitCommand(byte[] cmd,int type) {
		MTDensiteCommand dCommand = MTDensiteCardService2.createCommand(cmd,type);
		dCommand.waitType = 1;

		return dCommand;
	}
	//	Startup Commands

	protected MTDensiteCommand[] getInitializationCommands()
	{
		ArrayList lst = new ArrayList();

		lst.add(createNoWaitCommand( GET_CARD_STATUS, 10 ));
		lst.add(createNoWaitCommand( GET_IP_CONFIG, 10 ));
		lst.add(createNoWaitCommand( GET_RESOLUTIONS, 10 ));
		if ( outputSettingsCommands == null )
			outputSettingsCommands = getOutputSettingsCommands();
		lst.addAll(outputSettingsCommands);

		// System Alarm Status
		int[] statCmds = {1, 2, 3, 4, 5, 6, 7, 8, 19, 20};
		lst.add(createNoWaitCommand( getCommand(GET_STATUS, 0, 0, 0, statCmds),10));

		// Video/Audio/GPI Alarm Status
		int[] vidCmds = {100, 101, 102, 103, 105, 107, 106};
		for (int i = 0; i < 8; i++) {
			lst.add(createNoWaitCommand( getCommand(GET_STATUS, i, 0, 0, vidCmds),10));
		}

		int[] audCmds = {120, 121, 122, 123, 124, 125, 126, 127};
		for (int i = 0; i < 8; i++) {	
			for (int j = 0; j < 8; j++) {			
				lst.add(createNoWaitCommand( getCommand(GET_STATUS, i, j, 0, audCmds),10));
			}
		}

		for (int i = 0; i < 10; i++) {	
				lst.add(createNoWaitCommand( getCommand(GET_STATUS, 0, 0, i, 140),10));
		}

		// Alarm Levels
		int[] levelCmds = {1, 2, 4, 5, 6, 7, 8, 19, 20};

		lst.add(createNoWaitCommand( getCommand(GET_ALARM_LEVEL, 0, 0, 0, levelCmds),10));

		for (int i = 0; i < 8; i++) {	
			lst.add(createNoWaitCommand( getCommand(GET_ALARM_LEVEL, i, 0, 0, 100),10));
		}

		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];

		lst.toArray(cmds);

		return (cmds);
	}

	protected List getOutputSettingsCommands() {
		List lst = new ArrayList();
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_RESOLUTION[0],GET_RESOLUTION[1], (byte)0}, 10 ));			
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_RESOLUTION[0],GET_RESOLUTION[1], (byte)1}, 10 ));			
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_USE_DETECTED_RESOLUTION[0],GET_USE_DETECTED_RESOLUTION[1], (byte)0}, 10 ));	
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_USE_DETECTED_RESOLUTION[0],GET_USE_DETECTED_RESOLUTION[1], (byte)1}, 10 ));
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_DETECTED_RESOLUTION[0],GET_DETECTED_RESOLUTION[1], (byte)0}, 10 ));	
		lst.add(MTDensiteCardService2.createCommand( new byte[] {GET_DETECTED_RESOLUTION[0],GET_DETECTED_RESOLUTION[1], (byte)1}, 10 ));
		return lst;
	}

	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 8:
				return 9;

			case 68:
				return 69;

			case 4096: // 0x1000 SET_GET_XML 
				return 4098; // REPLY_XML = 4098 = 0x1002

			case 4099:  // GET_RESOLUTIONS 
				return 4100; // REPLY_RESOLUTIONS = 4100 = 0x1004

			case 4105: // SET_GET_STATUS 
				return 4106; // REPLY_STATUS = 4106 = 0x100A

			case 4108: // GET_RESOLUTION 
				return 4107; // REPLY_RESOLUTION = 4107 = 0x100B

			case 4110: // GET_USE_DETECTED_RESOLUTION
				if (this.state == 100)
				{
					return 4111; // REPLY_USE_DETECTED_RESOLUTION
				}
				return -1;

			case 4112: // GET_DETECTED_RESOLUTION 
				return 4113; // REPLY_OUTPUT_RESOLUTION = 4113 = 0x1011

			case 4128: // 0x1020
				return 4129; // REPLY_ALARM_LEVEL = 4129 = 0x1021

			default:
				return -1;
		}
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		switch (message.upcode) {
			case 9:
				return (handleRearType(message.message, exMap));

			case 69:
				return (handleNetworkConfig(message.message, exMap));
			
			case 4098: //0x1002
				return (handleXmlReply(message.message, exMap));

			case 4100: //0x1004
				return (handleResolutionList(message.message, exMap));
			
			case 4106: //0x100a
				return (handleAlarmStatus(message.message, exMap));
			
			case 4107: //0x100b
				return (handleSelectedResolution(message.message, exMap));
			
			case 4111: //0x100f
				return (handleUseDetectedResolution(message.message, exMap));

			case 4113: //0x1011
				return (handleDetectedResolution(message.message, exMap));

			case 4129: //0x1021
				return (handleAlarmLevel(message.message, exMap));

			default:
				return false;
		}
	}

	protected boolean isSpecialValidation(MTDensiteCommand received, MTDensiteCommand send) {
		if (received != null && send != null && (send.upcode == 4105) &&
							received.upcode == 4106) {
			if (received.message.length < 5) {
				log.error("isSpecialValidation-received incomplete alarm message, length<5");
				return true; // 4 bytes for alarm value and id + 1 byte response status
			}
			if ( (send.message[4] == received.message[2]) && (send.message[5] == received.message[3]) &&
					(send.message[6] == received.message[4]))
				return true;
			else
				return false;
		}
		return true;
	}

	protected void processPostInit() {
		super.processPostInit();
		// Init Service Alarm Handler
		super.initServiceAlarmHandler(this.data.token, alarmGrp);
		running = true;
		xmlCmdSenderThread = new XMLCommandSender();
		xmlCmdSenderThread.start();
		if ( xmlCmdQueue != null ) {
			try {
				xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
			}
			catch( Exception e ) {
				log.error("newData", e );
			}
		}
		this.entrys = getEntries();
		registerProxy();
	}


	private static void initStaticMap() {
		MTStatus[] off_on = {
			new MTStatus(LEX.GenericKeys[19], null, 1),
			new MTStatus(LEX.GenericKeys[18], null, 2)
		};
		MTChoice[] offOnChoice = {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[18], null, true)
			};
		// Network Link is off
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[259];
		stInfo.status = off_on;
		staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));


	// Rear Type
		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		MTStatus[] status = {
			new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3),
			new MTStatus(KMV_3901_REARS[0], KMV_3901_REARS[0], 1),
			new MTStatus(KMV_3901_REARS[1], KMV_3901_REARS[1], 1)
		};
		stInfo.status = status;
		staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		
		// 	Unlock State 
		stInfo = new MTStatusInfo();
		stInfo.name =  "ETH Unlock State"; 
		stInfo.status = off_on;
		staticMap.put("dEthUnlockState_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// ETH Speed Duplex
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name =  "ETH Speed Duplex"; 
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Auto negotiate", "AUTO", true);
		chInf.choices[1] = new MTChoice("100 BASE-TX HD", null, true);
		chInf.choices[2] = new MTChoice("100 BASE-TX FD", null, true);
		
		staticMap.put("dEthSpeed_INFO", new MTParameter(chInf, 22, true, 2));

		
		chInf = new MTChoiceInfo();
		chInf.name = "Use Detected Monitor Resolution";
		chInf.choices = offOnChoice;
		staticMap.put("vUseDetectedResolution1_INFO", new MTParameter(chInf, 22, true, 2)); 

		chInf = new MTChoiceInfo();
		chInf.name = "Use Detected Monitor Resolution";
		chInf.choices = offOnChoice;
		staticMap.put("vUseDetectedResolution2_INFO", new MTParameter(chInf, 22, true, 2)); 
	}

	
	protected HashMap getParamInfos()
	{
		HashMap x = new HashMap();

		x.putAll(staticMap);
		// No Network Link
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Reference"; 
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		x.put("avRefFormat" + INFO, new MTParameter(stInfo, 23, true, 1));
		x.put("avRefFormat", ServiceConstants.IntegerParams[0]);

		stInfo = new MTStatusInfo();
		stInfo.name = "Fan"; 
		stInfo.status = new MTStatus[1];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
		x.put("dFanStatus" + INFO, new MTParameter(stInfo, 23, true, 1));
		x.put("dFanStatus", ServiceConstants.IntegerParams[0]);

		for (int i = 0; i < 8; i ++) {
			stInfo = new MTStatusInfo();
			stInfo.name = "IN " + (i+1);
			stInfo.status = new MTStatus[1];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
			x.put(VID_INPUT_FORMAT[i] + INFO, new MTParameter(stInfo, 23, true, 1));
			x.put(VID_INPUT_FORMAT[i], ServiceConstants.IntegerParams[0]);
		}

		stInfo = new MTStatusInfo();
		stInfo.name = "O/P 1"; 
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Disabled", null, 0);
		stInfo.status[1] = new MTStatus("EDID Detected", null, 1);
		stInfo.status[2] = new MTStatus("No EDID Detected", null, 2);
		stInfo.status[3] = new MTStatus("No EDID Detected", null, 3);
		x.put("vOutput1" + INFO, new MTParameter(stInfo, 23, true, 1));
		x.put("vOutput1", ServiceConstants.IntegerParams[0]);

		stInfo = new MTStatusInfo();
		stInfo.name = "O/P 2"; 
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("Disabled", null, 0);
		stInfo.status[1] = new MTStatus("EDID Detected", null, 1);
		stInfo.status[2] = new MTStatus("No EDID Detected", null, 2);
		stInfo.status[3] = new MTStatus("No EDID Detected", null, 3);
		x.put("vOutput2" + INFO, new MTParameter(stInfo, 23, true, 1));
		x.put("vOutput2", ServiceConstants.IntegerParams[0]);
		
		MTParamInfo stringInfo = new MTParamInfo("Detected Resolution");
		x.put("vDetectedResolution1" + INFO, new MTParameter(stringInfo, 24, true, 1));
		
		stringInfo = new MTParamInfo("Detected Resolution");
		x.put("vDetectedResolution2" + INFO, new MTParameter(stringInfo, 24, true, 1));
		
		stringInfo = new MTParamInfo("Software Version:");
		x.put("dSoftwareVer" + INFO, new MTParameter(stringInfo, 24, true, 1));

		for (int i = 1; i <= 8; i++) { 
			stringInfo = new MTParamInfo("Input " + i + ":");
			x.put("vInputStatus" + i + INFO, new MTParameter(stringInfo, 24, true, 1));
		}

		for (int i = 1; i <= 8; i++) { 
			stringInfo = new MTParamInfo("Input " + i + ":");
			x.put("dGPIStatus" + i + INFO, new MTParameter(stringInfo, 24, true, 1));
		}
		for (int i = 9; i <= 10; i++) { 
			stringInfo = new MTParamInfo("Output " + (i-8) + ":");
			x.put("dGPIStatus" + i + INFO, new MTParameter(stringInfo, 24, true, 1));
		}

		stringInfo = new MTParamInfo("Reference");
		x.put("vRefStatus" + INFO, new MTParameter(stringInfo, 24, true, 1));

		// Resolution
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Output Resolution";
		int chLen = DEFAULT_OUT_RESOLUTIONS_STR.length;
		chInf.choices = new MTChoice[chLen];
		for (int i=0; i<chLen;i++) {
			chInf.choices[i] = new MTChoice(DEFAULT_OUT_RESOLUTIONS_STR[i], null, true);
		}
		
		x.put("vResolution1" + INFO, new MTParameter(chInf, 22, true, 2));
		x.put("vResolution1", ServiceConstants.IntegerParams[0]);

		chInf = new MTChoiceInfo();
		chInf.name = "Output Resolution";
		chInf.choices = new MTChoice[chLen];
		for (int i=0; i<chLen;i++) {
			chInf.choices[i] = new MTChoice(DEFAULT_OUT_RESOLUTIONS_STR[i], null, true);
		}
		x.put("vResolution2" + INFO, new MTParameter(chInf, 22, true, 2));
		x.put("vResolution2", ServiceConstants.IntegerParams[0]);
		
		
		// Layouts
		chInf = new MTChoiceInfo();
		chInf.name = "Layout";
		chInf.choices = new MTChoice[1];
		chInf.choices[0] = new MTChoice("", null, true);
		x.put("dLayout1" + INFO, new MTParameter(chInf, 22, true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Layout";
		chInf.choices = new MTChoice[1];
		chInf.choices[0] = new MTChoice("", null, true);
		x.put("dLayout2" + INFO, new MTParameter(chInf, 22, true, 2));
		
		MTChoice[] offOnChoice = {
				new MTChoice(LEX.GenericKeys[19], null, true),
				new MTChoice(LEX.GenericKeys[18], null, true)
			};
		chInf = new MTChoiceInfo();
		chInf.name = "Use Detected Monitor Resolution";
		chInf.choices = offOnChoice;
		x.put("vUseDetectedResolution1_INFO", new MTParameter(chInf, 22, true, 2)); 

		chInf = new MTChoiceInfo();
		chInf.name = "Use Detected Monitor Resolution";
		chInf.choices = offOnChoice;
		x.put("vUseDetectedResolution2_INFO", new MTParameter(chInf, 22, true, 2)); 

		
		return x;
	}

	// Send Command Methods
	
	private byte[] getCommand(byte[] cmdHeader,int videoID, int audioID, int subchannelID, int statusID) {
		int len = cmdHeader.length;
		byte[] msg = new byte[len + 4];

		System.arraycopy(cmdHeader, 0, msg, 0, len);
		msg[len] = 0;		// fixed first byte set to 0
		msg[len+1] = (byte) (videoID & 0xFF);

		msg[len+2] = (byte) ((audioID & 7) << 5);

		if (statusID == 140) // GPIO in-state
			msg[len+2] = (byte) ((subchannelID & 0xF) << 2 );
		else
			msg[len+2] = (byte) (msg[len+2] | (subchannelID & 7) << 2);
		msg[len+3] = (byte) (statusID & 0xFF);

		return msg;
	}

	private byte[] getCommand(byte[] cmdHeader,int videoID, int audioID, int subchannelID, int[] statusID) {
		int headLen = cmdHeader.length;
		int cmdLen = statusID.length;
		byte[] msg = new byte[headLen + 4*cmdLen];

		System.arraycopy(cmdHeader, 0, msg, 0, headLen);
		int idx = headLen;
		for (int i = 0; i < cmdLen; i++) {
		    msg[idx] = 0;		// fixed first byte set to 0
		    msg[idx+1] = (byte) (videoID & 0xFF);

		    msg[idx+2] = (byte) ((audioID & 7) << 5);

			if (statusID[i] == 140) // GPIO in-state
				msg[idx+2] = (byte) ((subchannelID & 0xF) << 2 );
			else
				msg[idx+2] = (byte) (msg[idx+2] | (subchannelID & 7) << 2);

			msg[idx+3] = (byte) (statusID[i] & 0xFF);
			idx += 4;
		}
		return msg;
	}

	private boolean handleRearType(byte[] m, Map exMap) {
		int v;

		if ( m.length != 1 ) return false;
		checkLedAlarm(this.cardLedAlarm, getLedNativeValue( m[0] >> 3 & 3), exMap);
		v = (m[0] & 7);
		if (++v > 2)
			v = 0;
		rearType = v;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearType]);
		return true;
	}

	// unlock state, ip, mask, gateway, mac address
	private boolean handleNetworkConfig(byte[] m, Map exMap) {
		if ( m.length >= 19 ) {
			int tmp;
			tmp = m[0] & 1; //Unlock State
			if ( tmp != ethUnlockState ) {
				ethUnlockState = tmp;
				exMap.put("dEthUnlockState", ServiceConstants.IntegerParams[ethUnlockState]);
			}
			exMap.put("dIPAddress", new MTParameter(DensiteByteParser.readIP(m,1), 1, true, 1));
			exMap.put("dIPMask", new MTParameter(DensiteByteParser.readIP(m,5), 1, true, 1));
			exMap.put("dIPGateway", new MTParameter(DensiteByteParser.readIP(m,9), 1, true, 1));
			exMap.put("dMACAddress", new MTParameter(DensiteByteParser.readMAC(m,13), 1, true, 1));
		return true;
		}
		return false;
	}

	private void setIPConfig(String type, Object val) {
		byte[] msg = new byte[15];
		msg[0] = 0;
		msg[1] = 70;
		msg[14] = 1; // Set Config

		if (val instanceof byte[][]) {
			byte[][] newVal = (byte[][]) val;
			System.arraycopy(newVal[0], 0, msg, 2, 4);
			System.arraycopy(newVal[1], 0, msg, 6, 4);
			System.arraycopy(newVal[2], 0, msg, 10, 4);
			msg[14] = 1;
			setCommand(70, msg,"dIPConfig", false);
		}
		else
		if (val instanceof byte[]) {
			byte[] v = (byte[]) val;
			System.arraycopy(v, 0, msg, 2, 12);
		}
		else
		if (val instanceof String[]) {
		}
		setCommand(70, msg, "dIPConfig", false);
	}

	// Resolution
	private boolean handleResolutionList(byte[] m, Map exMap) {
		try {
			String strMsg = new String(m, "UTF-8");
			resolutions = strMsg.split("\u0000");

			// Update HashMap for Name/idx resolution mapping
			updateResolutionsMap(resolutions);

			// Update MTParameter Info for dynamic changing of MTChoice list
			updateResolutionsInfo(resolutions,exMap);

		} catch (UnsupportedEncodingException e) {
			log.error("_1004-", e);
		}

		return true;
	}

	private void updateResolutionsMap(String[] resolutions) {
		// Update HashMap for Name/idx resolution mapping
		this.resolutionsMap.clear();
		if (resolutions.length > 0) {
			for (int i = 0; i < resolutions.length; i++)
				this.resolutionsMap.put(resolutions[i],new Integer(i));
		}
	}

	private void updateResolutionsInfo(String[] res, Map map) {
		if (resolutions.length > 0) {
			MTParameter p = ((MTParameter) parameters.get("vResolution1" + INFO));
			MTChoiceInfo info = (MTChoiceInfo) p.getValue();
			info.choices = new MTChoice[res.length];
			for (int i=0; i<res.length; i++){
				info.choices[i] = new MTChoice(res[i], null, true);
			}
			map.put("vResolution1"+INFO, p);

			// Add second resolution
			p = ((MTParameter) parameters.get("vResolution2" + INFO));
			info = (MTChoiceInfo) p.getValue();
			info.choices = new MTChoice[res.length];
			for (int i=0; i<res.length; i++){
				info.choices[i] = new MTChoice(res[i], null, true);
			}
			map.put("vResolution2"+INFO, p);
		}
	}
	

	private boolean handleAlarmStatus(byte[] m, Map exMap) {
		int len = m.length - 1; // remove response byte
		int idx = 1;
		byte[] msg = new byte[4];
		while (len >=4){
			System.arraycopy(m,idx,msg,0,4);
			idx += 4;
			len -= 4;
			parseAlarmStatus(msg, exMap);
		}
		return true;
	}

	private void parseAlarmStatus(byte[] msg, Map map) {
		int id = ((msg[1] & 0xFF) << 16) | ((msg[2] & 0xFF) << 8) | (msg[3] & 0xFF);
		int statusID = id & 0x3FF; // lower 10 bits
		int videoID = 0;
		int audioID = 0;
		int subchID = 0;
		int gpioID = 0;

		int statusVal = msg[0] & 0xFF;

		if (statusID < 100) // System Alarm Status
			getSystemAlarmStatus(statusID, statusVal, map);

		else if (statusID < 120) { // Video Alarm Status 0x64 - 0x77
			videoID = msg[1] & 0xFF; // video id
			getVideoAlarmStatus(statusID, videoID, statusVal, map);
		}

		else if (statusID < 140) { // Audio Alarm Status 0x78 - 0x8B
			videoID = msg[1] & 0xFF; // video id
			audioID = (msg[2] >> 5) & 7; // audio id
			getAudioEmbeddedAlarmStatus(statusID, videoID, audioID, statusVal, map); // Embedded Audio Alarm Status
		}
		// GPI 0x8C (only inputs)
		else if (statusID == 140) { // GPI Alarm Status
			gpioID = (id >> 10) & 0xF;  // bits 10-13
			getGPIOAlarmStatus(statusID, gpioID, statusVal, map);
		}
	}




	private int getAlarmVal(int gsmVal) {
		int serviceVal = 0;
		switch (gsmVal) {
		case 0:
			serviceVal = 0;
			break;
		case 10:
			serviceVal = 1;
			break;
		case 20:
			serviceVal = 3;
			break;
		case 25:
			serviceVal = 3;
			break;
		case 30:
			serviceVal = 3;
			break;
		case 40:
			serviceVal = 0;
			break;
		case 255:
			serviceVal = 0;
			break;
		default:
			serviceVal = 0;
		break;
		}
		return serviceVal;
	}

	private int getGSMAlarmVal(int gsmVal) {
		int serviceVal = -2;

		switch (gsmVal) {
			case 0:
				serviceVal = -2;
				break;
			case 10:
				serviceVal = 0;
				break;
			case 20:
				serviceVal = 1;
				break;
			case 25:
				serviceVal = 1;
				break;
			case 30:
				serviceVal = 1;
				break;
			case 40:
				serviceVal = -2;
				break;
			case 255:
				serviceVal = -1; 
				break;
			default:
				serviceVal = -2;
				break;
		}
		return serviceVal;
	}

	private void getSystemAlarmStatus(int statusID, int statusVal, Map map) {
		switch (statusID) {
		case 1: // reference in loss
			dispatchAlarm(alarm_RefInLoss, getGSMAlarmVal(statusVal));
			break;
		case 2: // reference format error
			if (statusRefFormatError != statusVal) {
				statusRefFormatError = statusVal;
				dispatchAlarm(alarm_RefFormatError, getGSMAlarmVal(statusVal));
			}
			break;
		case 3: // reference format
			getStatus_RefFormat(statusVal, map);
			break;
		case 4: // duplicate IP
			dispatchAlarm(alarm_DuplicateIP, getGSMAlarmVal(statusVal));
			break;
		case 5: // ethernet link
			dispatchAlarm(alarm_EthernetLink, getGSMAlarmVal(statusVal));
			break;
		case 6: // output 1 presence
			map.put("vOutput1", ServiceConstants.IntegerParams[getAlarmVal(statusVal)]);
			dispatchAlarm(alarm_Out1Presence, getGSMAlarmVal(statusVal));
			break;
		case 7: // output 2 presence
			map.put("vOutput2", ServiceConstants.IntegerParams[getAlarmVal(statusVal)]);
			dispatchAlarm(alarm_Out2Presence, getGSMAlarmVal(statusVal));
			break;
		case 8: // fan
			dispatchAlarm(alarm_Fan, getGSMAlarmVal(statusVal));
			sendDashboardStatus(getAlarmVal(statusVal), statusVal, " ", "dFanStatus" + INFO, map, null);
			break;
		case 20: 	// system firmware error
			dispatchAlarm(alarm_SystemFWError, getGSMAlarmVal(statusVal));
			break;
		case 19: // rear module
			dispatchAlarm(alarm_RearModule, getGSMAlarmVal(statusVal));
			break;
		case 22: // resolution list updated
			log.warn("STATUSID_RESOLUTION_UPDATED=" + statusVal);
			sendResolutionsGetCmd();
			break;
		case 23: // room/layout updated
			log.warn("STATUSID_ROOM_LAYER_UPDATED=" + statusVal);
			// resend OUT Settings commands to set current ROOM/Layout
			sendCmdList(outputSettingsCommands);
			if ( xmlCmdQueue != null ) {
				try {
					if ( xmlCmdQueue.size() > 100 )
						xmlCmdQueue.clear();
					xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
				}
				catch( Exception e ) {
					log.error("getSystemAlarmStatus-STATUSID_ROOM_LAYER_UPDATED", e );
				}
			}
			break;
		}
	}

	private void sendResolutionsGetCmd() {
		setCommand(createCommand(GET_RESOLUTIONS, 10), "vResolutions");
	}

	private void sendCmdList(List cmds) {

		if ( cmds == null ) return;
		log.info("sendCmdList-outputSettingsCommands");
		for (int i=0; i<cmds.size(); i++ ) {
			MTDensiteCommand cmd = (MTDensiteCommand)cmds.get(i);
			setCommand(cmd,cmd.toString());

		}
	}

	private void getStatus_RefFormat(int statusVal, Map map) {
		if (statusVal < REF_FORMAT_STR.length) {
			// only once the format error status is known
			if (statusRefFormatError != -1) {
				String format = REF_FORMAT_STR[statusVal];
				sendDashboardStatus(getAlarmVal(statusRefFormatError), statusVal, format, "avRefFormat" + INFO, map, null);
				map.put("vRefStatus", new MTParameter(format, 4, true, 1));
			}
		}
	}

	private void getVideoAlarmStatus(int statusID, int videoID, int statusVal, Map map) {
		switch (statusID) {
			case 100:
				getStatus_VideoCarrierDetect(videoID, statusVal, map);
				break;
			case 101:
				getStatus_VideoWssLoss(videoID, statusVal, map);
				break;
			case 102:
				getStatus_VideoAfdViLoss(videoID, statusVal, map);
				break;
			case 103:
				getStatus_VideoAfd2016Loss(videoID, statusVal, map);
				break;
			case 105:
				getStatus_VideoEavSavError(videoID, statusVal, map);
				break;
			case 106:
				getStatus_VideoFormat(videoID, statusVal, map);
				break;
			case 107:
				getStatus_VideoAFDFormat(videoID, statusVal, map);
				break;
		}
	}


	private void getStatus_VideoCarrierDetect(int videoID, int statusVal, Map map) {
		try	{
			if ( statusVideoCarrierDetect[videoID] != statusVal ) {
				statusVideoCarrierDetect[videoID] = statusVal;
				dispatchAlarm(alarm_InputCarrier[videoID], getGSMAlarmVal(statusVal));
				int service_val = getAlarmVal(statusVideoCarrierDetect[videoID]);
				String statusFormat = KMV3901_0111Interface.VIDEO_FORMAT_STR[44];
				if (service_val == 1) {
					statusFormat = inStatusFormat[videoID];
				 }
				sendDashboardStatus(service_val, statusVal, statusFormat, VID_INPUT_FORMAT[videoID] + INFO, map, null);

				map.put("vInputStatus" + (videoID+1), new MTParameter(statusFormat, 4, true, 1));

				dispatchAlarm(alarmText_VideoFormat[videoID],statusFormat);
			}
		} catch (Exception e) {
			log.error("getStatus_VideoCarrierDetect-",e);
		}
	}

	private void getStatus_VideoWssLoss(int videoID, int statusVal, Map map) {
		if ( statusVideoWssLoss[videoID] != statusVal) {
			statusVideoWssLoss[videoID] = statusVal;
			dispatchAlarm(alarm_VideoWssLoss[videoID], getGSMAlarmVal(statusVal));
		}
	}

	private void getStatus_VideoAfdViLoss(int videoID, int statusVal, Map map) {
		if ( statusVideoAfdViLoss[videoID] != statusVal ) {
			statusVideoAfdViLoss[videoID] = statusVal;
			dispatchAlarm(alarm_VideoAfdViLoss[videoID], getGSMAlarmVal(statusVal));
		}
	}

	private void getStatus_VideoAfd2016Loss(int videoID, int statusVal, Map map) {
		if ( statusVideoAfd2016Loss[videoID] != statusVal ) {
			statusVideoAfd2016Loss[videoID] = statusVal;
			dispatchAlarm(alarm_VideoAfd2016Loss[videoID], getGSMAlarmVal(statusVal));
		}
	}

	private void getStatus_VideoEavSavError(int videoID, int statusVal, Map map) {
		if ( statusVideoEavSavError[videoID] != statusVal ) {
			statusVideoEavSavError[videoID] = statusVal;
			dispatchAlarm(alarm_VideoEavSavError[videoID], getGSMAlarmVal(statusVal));
		}
	}

	private void getStatus_VideoFormat(int videoID, int statusVal, Map map) {
		try {
			if (statusVal < KMV3901_0111Interface.VIDEO_FORMAT_STR.length) {
				// only once the carrier status is known
				if (statusVideoCarrierDetect[videoID] != -1 ) {
					int service_val = getAlarmVal(statusVideoCarrierDetect[videoID]);
					inStatusFormat[videoID] = KMV3901_0111Interface.VIDEO_FORMAT_STR[statusVal];
					String statusFormat = KMV3901_0111Interface.VIDEO_FORMAT_STR[44];
					if (service_val == 1) {
						statusFormat = inStatusFormat[videoID];
					}
					sendDashboardStatus(service_val, statusVal, statusFormat, VID_INPUT_FORMAT[videoID] + INFO, map, null);

					map.put("vInputStatus" + (videoID+1), new MTParameter(statusFormat, 4, true, 1));

					dispatchAlarm(alarmText_VideoFormat[videoID],statusFormat);
				}
			}
		} catch (Exception e) {
			log.error("getStatus_VideoFormat-",e);
		}

	}

	private void getStatus_VideoAFDFormat(int videoID, int statusVal, Map map){
		if (statusVal < AFD_WSS_FORMAT_STR.length) {
			dispatchAlarm(alarmText_AFDFormat[videoID],AFD_WSS_FORMAT_STR[statusVal]);
		}
	}


	private void getAudioEmbeddedAlarmStatus(int statusID, int videoID, int audioID, int statusVal, Map map) { // Embedded Audio Alarm Status
		switch (statusID) {
		case 120: // silence left
			if ( statusAudioSilenceLeft[videoID][audioID] != statusVal) {
				statusAudioSilenceLeft[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioSilenceLeft[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 121: // silence right
			if ( statusAudioSilenceRight[videoID][audioID] != statusVal) {
				statusAudioSilenceRight[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioSilenceRight[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 122: // overload left
			if ( statusAudioOvldLeft[videoID][audioID] != statusVal) {
				statusAudioOvldLeft[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioOvldLeft[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 123: // overload right
			if ( statusAudioOvldRight[videoID][audioID] != statusVal) {
				statusAudioOvldRight[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioOvldRight[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 124: // out of phase
			if ( statusAudioOutOfPhase[videoID][audioID] != statusVal) {
				statusAudioOutOfPhase[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioOutOfPhase[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 125: // mono
			if ( statusAudioMono[videoID][audioID] != statusVal) {
				statusAudioMono[videoID][audioID] = statusVal;
				dispatchAlarm(alarm_AudioMono[videoID][audioID], getGSMAlarmVal(statusVal));
			}
			break;
		case 126: // format left
			if (statusVal < AUDIO_FORMAT_STR.length) {
				dispatchAlarm(alarmText_AudioLeftFormat[videoID][audioID], AUDIO_FORMAT_STR[statusVal]);
			}
			break;
		case 127: // format right
			if (statusVal < AUDIO_FORMAT_STR.length) {
				dispatchAlarm(alarmText_AudioRightFormat[videoID][audioID], AUDIO_FORMAT_STR[statusVal]);
			}
			break;
		default:
			log.warn("getVideoEmbeddedAlarmStatus-unknown STATUSID=" + statusID);
		break;
		}
	}

	private void getGPIOAlarmStatus(int statusID, int gpioID, int statusVal, Map map) {
		switch (statusID) {
			case 140: // GPIO in-state
				getStatus_GPIOInstate(gpioID, statusVal, map);	
				break;
		}

	}

	private void getStatus_GPIOInstate(int gpioID, int statusVal, Map map) {
			String strVal = statusVal == 10 ? "Open" : "Closed";
			map.put("dGPIStatus" + (gpioID+1), new MTParameter(strVal, 4, true, 1));
			dispatchAlarm(alarm_GPIOInstate[gpioID], getGSMAlarmVal(statusVal));
	}

	private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
		String rcp_msg = String.valueOf(format);
		MTParameter p = (MTParameter) parameters.get(keyInfo);
		MTStatusInfo stInfo = (MTStatusInfo) p.getValue();

		MTStatus st = stInfo.status[0];
		if (st.status != type || !st.message.equals(msg) || !st.rcpVal.equals(rcp_msg) || (title!=null && !stInfo.name.equals(title))) {
			if (title != null)
				stInfo.name = title;

			stInfo.status[0].status = type;
			stInfo.status[0].message = msg;
			stInfo.status[0].rcpVal = rcp_msg;
			
			exMap.put(keyInfo, p);
		} 
	} 

	// ALARM LEVEL

	private boolean handleAlarmLevel(byte[] m, Map exMap) {
		int len = m.length - 1; // remove response byte
		int idx = 1;
		byte[] msg = new byte[4];
		while (len >=4){
			System.arraycopy(m,idx,msg,0,4);
			idx += 4;
			len -= 4;
			parseAlarmLevel(msg, exMap);
		}
		return true;
	}

	private void parseAlarmLevel(byte[] msg, Map map) {
		int id = ((msg[1] & 0xFF) << 16) | ((msg[2] & 0xFF) << 8) | (msg[3] & 0xFF);
		int statusID = id & 0x3FF; // lower 10 bits
		int videoID = 0;
		int audioID = 0;
		int subchID = 0;
		int gpioID = 0;

		int level = msg[0] & 0xFF;
		if (level == 10)
			level = 0;
		else if (level == 20)
			level = 1;
		else if (level == 25)
			level = 2;
		else if (level == 30)
			level = 3;
		else {
			log.error("Unknown/Out of range ALARM_LEVEL for status ID=" + statusID + " level=" + level);
		}
		
		if (statusID < 100) // System Alarm Status
			getSystemAlarmLevel(statusID, level, map);

		else 
		if (statusID < 120) { // Video Alarm Status 0x64 - 0x77
			videoID = msg[1] & 0xFF; // video id
			getVideoAlarmLevel(statusID, videoID, level, map);
		}
		// No ALARM LEVEL for Audio and GPI
	}



	private void getSystemAlarmLevel(int statusID, int level, Map map) {
		alarmCommandList.clear();
		DensiteGPISupportedAlarm alarm = null;

		switch (statusID) {
		case 1:
			alarmlvl_RefInLoss = level;
			alarm = alarm_RefInLoss;
			break;
		case 2:
			alarmlvl_RefFormatError = level;
			alarm = alarm_RefFormatError;
			break;
		case 4:
			alarmlvl_DuplicateIP = level;
			alarm = alarm_DuplicateIP;
			break;
		case 5:
			alarmlvl_EthernetLink = level;
			alarm = alarm_EthernetLink;
			break;
		case 6:
			alarmlvl_Out1Presence = level;
			alarm = alarm_Out1Presence;
			break;
		case 7:
			alarmlvl_Out2Presence = level;
			alarm = alarm_Out2Presence;
			break;
		case 8:
			alarmlvl_Fan = level;
			alarm = alarm_Fan;
			break;
		case 20:
			alarmlvl_SystemFWError = level;
			alarm = alarm_SystemFWError;
			break;
		case 19:
			alarmlvl_RearModule = level;
			alarm = alarm_RearModule;
			break;
		}
		if (alarm != null)
			checkAlarmConfig(alarm, level, alarmCommandList);

		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, map);
		}
	}

	private void getVideoAlarmLevel(int statusID, int videoID, int level, Map map) {
		alarmCommandList.clear();
		DensiteGPISupportedAlarm alarm = null;

		switch (statusID) {
		case 100:
			alarmlvl_InputCarrier[videoID] = level;
			alarm = alarm_InputCarrier[videoID];				
			break;
		}

		if (alarm != null) {
			checkAlarmConfig(alarm, level, alarmCommandList);
		}

		if (allDataReady) {
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, map);
		}
	}
	
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}

	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled)
	{
		byte level = (enabled) ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;

		setLedLevel(alarm, level);
	}

	private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
	{
		String alarmKey = alarm.getKey();
		int statusID = 0;
		int videoID = 0;
		int audioID = 0;
		int subchID = 0;
		boolean isFound = false;
		if (alarmKey.equals("dAlarmRefInLoss")) {
			statusID = 1;

			isFound = true;
		} else if (alarmKey.equals("dAlarmRefFormatError")) {
			statusID = 2;

			isFound = true;
		} else if (alarmKey.equals("dAlarmDuplicateIP")) {
			statusID = 4;

			isFound = true;
		} else if (alarmKey.equals("dAlarmETHLink")) {
			statusID = 5;

			isFound = true;
		} else if (alarmKey.equals("dAlarmOutput1")) {
			statusID = 6;

			isFound = true;
		} else if (alarmKey.equals("dAlarmOutput2")) {
			statusID = 7;

			isFound = true;
		} else if (alarmKey.equals("dAlarmFan")) {
			statusID = 8;
			isFound = true;
		} else if (alarmKey.equals("dAlarmRearModule")) {
			statusID = 19;
			isFound = true;
		} else if (alarmKey.equals("dAlarmSystemFWError")) {
			statusID = 20;
			isFound = true;
		} else if (alarmKey.startsWith("dAlarmInputCarrier")) {
			statusID = 100;
			videoID = Integer.parseInt(alarmKey.substring("dAlarmInputCarrier".length()));
			videoID--;
			isFound = true;
		}

		if (isFound) {
			setAlarmLevel(alarmKey, statusID, videoID, audioID, subchID, level);
		}
	}

	private void setAlarmLevel(String alarmKey, int statusID, int videoID, int audioID, int subchID, int level) {
		if (level == 0)
			level = 10;
		else if (level == 1)
			level = 20;
		else if (level == 2)
			level = 25;
		else if (level == 3)
			level = 30;
		else {
			log.error("setAlarmLevel-wrong set level=" + level);
			return;
		}
		// build SET_ALARM_LEVEL command array
		int len = SET_ALARM_LEVEL.length;
		byte[] msg = new byte[len + 4];

		System.arraycopy(SET_ALARM_LEVEL, 0, msg, 0, len);
		msg[len] = (byte) level; 
		msg[len+1] = (byte) (videoID & 0xFF);

		msg[len+2] = (byte) ((audioID & 7) << 5);

		if (statusID == 140)
			msg[len+2] = (byte) ((subchID & 0xF) << 2 );
		else
			msg[len+2] = (byte) (msg[len+2] | (subchID & 7) << 2);
		
		msg[len+3] = (byte) (statusID & 0xFF);

		setCommand(4130, msg, alarmKey, false);
	}


	// OUTPUT RESOLUTION
	private boolean handleSelectedResolution(byte[] m, Map exMap) {
		int ch;
		int tmp;

		try {
			ch = m[0] & 1; // 0 - Channel 1, 1 - Channel 2
			String resolution = new String(m,1,m.length-1, "UTF-8");
			if (this.resolutionsMap.size() > 0) {
				Object obj = this.resolutionsMap.get(resolution);
				if (obj != null) {
					tmp = ((Integer)obj).intValue();
					if ( this.resCfgSelected[ch] != tmp ) {
						this.resCfgSelected[ch] = tmp;
						exMap.put("vResolution" + (ch+1), ServiceConstants.IntegerParams[tmp]);
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			log.error("_1004-", e);
		}
		catch (Exception e) {
			log.error("_1004-", e);
		}
		return true;
	}

	private boolean handleUseDetectedResolution(byte[] m, Map exMap) {
		int ch = m[0] & 1; // 0 - Channel 1, 1 - Channel 2
		int tmp = m[1] & 1;

		if ( resCfgAuto[ch] != tmp ) 
		{
			resCfgAuto[ch] = tmp;
			exMap.put("vUseDetectedResolution" + (ch+1), ServiceConstants.IntegerParams[tmp]);
			updateLayoutControlsInfo(ch, true);
		}
		return true;
	}

	private boolean handleDetectedResolution(byte[] m, Map exMap) {
		int ch;

		try {
			ch = m[0] & 1; // 0 - Channel 1, 1 - Channel 2
			String resolution = new String(m,1,m.length-1, "UTF-8");
			exMap.put("vDetectedResolution" + (ch+1), new MTParameter(resolution, 4, true, 1));

		} catch (UnsupportedEncodingException e) {
			log.error("_1011-", e);
		} catch (Exception e) {
			log.error("_1011-", e);
		}
		return true;
	}

	private void setResConfigAuto1(String type, Object val) {
		int v;

		log.info("setResConfigAuto1");
		v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.resCfgAuto[0], 0,1);
		if (v == Integer.MAX_VALUE)
			return;
		setResConfigAuto(0,"vUseDetectedResolution1",v);
	}

	private void setResConfigAuto2(String type, Object val) {
		int v;

		log.info("setResConfigAuto2");
		v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.resCfgAuto[1], 0,1);
		if (v == Integer.MAX_VALUE)
			return;
		setResConfigAuto(1,"vUseDetectedResolution2",v);
	}



	private void setResConfigAuto(int ch, String key, int val) {

		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 13;
		msg[2] = (byte) ch;
		msg[3] = (byte) val;

		setCommand(4109,msg,key,false);
	}


	private void setResConfigSelect1(String type, Object val) {
		int v;

		v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.resCfgSelected[0], 0, this.resolutions.length-1);
		if (v == Integer.MAX_VALUE)
			return;

		setResConfigSelect(0,"vResolution1",v);
	}

	private void setResConfigSelect2(String type, Object val) {
		int v;

		v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.resCfgSelected[1], 0, this.resolutions.length-1);
		if (v == Integer.MAX_VALUE)
			return;

		setResConfigSelect(1,"vResolution2",v);
	}

	private void setResConfigSelect(int ch, String key, int val) {

		//New Resolution index  after selection
		try {
			int len = 3+this.resolutions[val].length();
			byte[] b = this.resolutions[val].getBytes("UTF-8");
			byte[] msg = new byte[len];
			msg[0] = 0x10;
			msg[1] = 5;
			msg[2] = (byte) ch;
			System.arraycopy(b, 0, msg, 3, b.length);
			String s = new String(msg, 3, msg.length-3, "UTF-8");

			setCommand(4101, msg,key,false);

		} catch (UnsupportedEncodingException e) {
			log.error("setResConfigSelect-", e);
		} catch (Exception e) {
			log.error("setResConfigSelect-", e);
		}
	}

// LAYOUT:
	
	private void setLayout1(String type, Object val) {
		setLayout(type, val, 0);
	}
	private void setLayout2(String type, Object val) {
		setLayout(type, val, 1);
	}
	
	private void setLayout(String type, Object val, int room) {
		int newVal = (Integer) val;
		if ((this.layouts != null) && (this.layouts[room] != null)) {
			if (this.layouts[room].length > newVal) {
				if (newVal == this.currentLayout[room]) {
					return;
				}				
				setXML_Layout(type, room, newVal); 
			}
		}
	 }
	
	private void setXML_Layout(String type, int room, int newVal ){
		
		if (newVal == -1) {
			return;
		}

		if (this.rooms != null && (room) <= (this.rooms.length-1)) {
			if ((this.layouts != null) && (this.layouts[room] != null)) {
				String roomName = this.rooms[room];
				String layName = this.layouts[room][newVal];

				if ( xmlCmdQueue != null ) 
				try {
					String msg[] = {"XML_SET_LAYOUT", roomName, layName};
					xmlCmdQueue.send(msg);
				}
				catch( Exception e ) {
					log.error("newData", e );
				}
			}
		} 
	}

	private byte[] getXMLCommand(String cmd) {
		try {
			int len = cmd.length();
			byte[] msg = new byte[len+2]; // 2 - first two bytes
			msg[0] = 0x10;
			msg[1] = 0;
			byte[] xml = cmd.getBytes("UTF-8");
			System.arraycopy(xml, 0, msg, 2, xml.length);
			return msg;
		} catch (UnsupportedEncodingException e) {
			log.error("getXMLCommand-",e);
		} 
		return null;
	}

	
	// HANDLE GATEWAY XML RESPONSE MESSAGE
	private boolean handleXmlReply(byte[] m, Map exMap) {

		int len = m.length;

		if((m.length == 1) && (m[0]== 0x0A)){ // Line Feed
			cmd_sync.unlock(12); // nothing received
			log.info("_1002 RECV XML: LF(line feed)");
			return true;
		}
		// check for ACK or NACK message received
		String xmlMsg = new String(m);
		log.info("_1002 RECV XML: " + xmlMsg);
		Document doc = getXML_ToDOM(xmlMsg);	
		if (doc != null) { // must be XML message
			String root = getXML_RootName(doc);
			if (root.equals("ack")) {
				cmd_sync.unlock(10);
			} else {
				if (root.equals("nack")) {
					log.info("_1002 root is NACK");
					cmd_sync.unlock(11);
				}
				else {
					if (root.equals("kRoomList")) {
						this.rooms = getXML_Elements(doc, "room");
						cmd_sync.unlock(20);
						updateRooms(this.rooms, exMap);
						cleanupLayouts(exMap);
					}
					else if (root.equals("kLayoutList")) {
						cmd_sync.unlock(21);
						if ( queried_room >= 0) {
							layouts[queried_room] = getXML_LayoutList(doc);
							updateLayoutsMap(queried_room, layouts[queried_room]);
							updateLayoutsInfo(queried_room, layouts[queried_room], exMap);
						}
					}
					else if (root.equals("kCurrentLayout")) {
						cmd_sync.unlock(22);
						if ( queried_room >= 0)
							getXML_CurrentLayout(queried_room, doc, exMap);
					}
					else if (root.equals("kParameterInfo") ) {
						cmd_sync.unlock(23);
						softwareVerReceived = true;
						updateCardSoftwareVersion(doc, exMap);
					}
					else {
						cmd_sync.unlock(1); // not expected response received - so to continue waiting the response
					}
				}
			}
		}
		return true;
	}

	private Document getXML_ToDOM(String xmlString){	

		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(xmlString)));
		} catch (Exception e) {
			log.error("getXML_ToDOM-", e);
		}

		return doc;
	}	
	
	private String getXML_RootName(Document doc){	
		String root = null;
		try {	
			if (doc != null) {
				Element rootElement = doc.getDocumentElement();
				root = rootElement.getNodeName();
				}	
			} catch (Exception e) {
				log.error("getXML_RootName-", e);
			}	
		return root;
	}
	
	private String[] getXML_Elements(Document doc, String tagName){

		String[] values = null; 
		NodeList nodes = doc.getElementsByTagName(tagName);
		int len = nodes.getLength();

		if (nodes == null || len == 0) {
			log.info("Tag <"+tagName+"> doesn't exist in XML string");
			return values;
		}

		values = new String[nodes.getLength()];
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			String textVal = getXML_TextValue(element);
			values[i] = textVal;
		}
		return values;
	}
	
	private void updateRooms(String[] rooms, Map exMap) {
		
		String roomName = "";
		if (rooms == null) {
			// No Rooms
			exMap.put("dRoom1", new MTParameter(roomName, 4, true, 1));
			exMap.put("dRoom2", new MTParameter(roomName, 4, true, 1));
			changeParameterInfo(exMap, "dRoom1" + INFO, false, null); //enable/disable
			changeParameterInfo(exMap, "dRoom2" + INFO, false, null);
			
		}
		else if (rooms.length == 1) {
			// One Room is On
			exMap.put("dRoom1", new MTParameter(rooms[0], 4, true, 1));
			exMap.put("dRoom2", new MTParameter(roomName, 4, true, 1));
			changeParameterInfo(exMap, "dRoom1" + INFO, true, null); //enable/disable
			changeParameterInfo(exMap, "dRoom2" + INFO, false, null);
		}
		else if (rooms.length == 2) {
			// Two Rooms are On
			exMap.put("dRoom1", new MTParameter(rooms[0], 4, true, 1));
			exMap.put("dRoom2", new MTParameter(rooms[1], 4, true, 1));
			changeParameterInfo(exMap, "dRoom1" + INFO, true, null); //enable/disable
			changeParameterInfo(exMap, "dRoom2" + INFO, true, null);
		}
	}


	private String getXML_TextValue(Element elem){
		String textVal = null;
		if (elem != null) {
			Node n = elem.getFirstChild();
			if (n != null) {
				textVal = n.getNodeValue();
			}
		}
		return textVal;
	}

	private String[] getXML_LayoutList(Document doc){	
		
		String[] layouts = null;
		Element e = doc.getDocumentElement();
		if (e != null) {
			Node n = e.getFirstChild();
			if (n != null) {
				String val = n.getNodeValue();
				layouts = val.split(".kg2");
				for (int i = 0; i < layouts.length; i++) {
					layouts[i] = layouts[i].trim();
					layouts[i].trim();
				}
			}
		}
		return layouts;
	}

	private void updateLayoutsMap(int room, String[] layouts) { //kg2 - is already stripped off
		// Update HashMap for Name/idx Layout mapping
		if (this.layoutsMap[room] == null)
			this.layoutsMap[room] = new HashMap();
		this.layoutsMap[room].clear();
		if (layouts != null && layouts.length > 0) {
			for (int i = 0; i < layouts.length; i++)
				this.layoutsMap[room].put(layouts[i],new Integer(i));
		}
	}

	private void updateLayoutsInfo(int room, String[] layouts, Map map) {
 		
		MTParameter p = ((MTParameter) parameters.get("dLayout" + (room+1) + INFO));
		MTChoiceInfo info = (MTChoiceInfo) p.getValue();

		if (layouts != null && layouts.length>0){
			info.choices = new MTChoice[layouts.length];
			for (int j=0; j<layouts.length; j++){
				info.choices[j] = new MTChoice(layouts[j], null, true);
			}
		} else {
			info.choices = new MTChoice[1];
			info.choices[0] = new MTChoice("", null, true);
		}

		map.put("dLayout" + (room+1)+INFO, p);
	}
	
	private void cleanupLayouts(Map map) { 
		// Cleanup layouts
		// called by room changing - need to recreate layout info
		
		for (int i=0; i<2; i++) {
			this.layouts[i] = null;
			this.updateLayoutsMap(i, this.layouts[i]);
			this.updateLayoutsInfo(i, this.layouts[i], map);
		}
	}


	private void getXML_CurrentLayout(int room, Document doc, Map exMap) {

		String s = doc.getDocumentElement().getFirstChild().getNodeValue();
		if (!s.startsWith("name=")) {
			log.error("getXML_CurrentLayout- ATTRIBUTE name= is missing"); 
			return;
		}
		int len = s.length();
		if (len <12) {
			log.error("getXML_CurrentLayout- String less than 12 characters"); // to protect substring exception
			return;
		}
		s = s.substring(6, len-5); //Strip 'name="' prefix and '.kg2"' suffix
		// get layout idx from HashMap and exMap.put dLayout1/2
		if (this.layoutsMap[room].size() > 0) {
			Object obj = this.layoutsMap[room].get(s);
			if (obj != null) {
				int tmp = ((Integer)obj).intValue();
				if (this.currentLayout[room] != tmp) {
					this.currentLayout[room] = tmp;
					exMap.put("dLayout" + (room+1), ServiceConstants.IntegerParams[tmp]);
				}
			}
		}
	}

	private void updateCardSoftwareVersion(Document doc, Map exMap) {
		
		String version = doc.getDocumentElement().getFirstChild().getNodeValue();
		if (!version.startsWith("softwareVersion=")) {
			log.error("updateSoftwareVersion- ATTRIBUTE softwareVersion= is missing"); 
			return;
		}
		int begin = version.indexOf('"') + 1;
		int end = version.lastIndexOf('"');
		
		version = version.substring(begin, end); //Strip 'softwareVersion="' prefix and '"' suffix
		this.cardSoftwareVersion = version;
		exMap.put("dSoftwareVer", new MTParameter(this.cardSoftwareVersion, 4, true, 1));
	}
	
	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{
		if (lastCommandSent.upcode == 4110) // Update Layout Controls if got UseDetectedResolution NACK
		{
			updateLayoutControlsInfo(lastCommandSent.message[2], false);
			if ( !allDataReady ) return true;
		}
		return super.processUnusedNack(lastCommandSent);
	}

	
	private void updateLayoutControlsInfo(int layout, boolean isEnabled) {
		
		if ( layout >= 0 && layout <=1 ) {
			int out = layout + 1;
		
			synchronized( this.ServiceStateTable ) {
				changeParameterInfo(this.ServiceStateTable, "vUseDetectedResolution" + out + INFO, isEnabled, null);
				changeParameterInfo(this.ServiceStateTable, "vDetectedResolution" + out + INFO, isEnabled, null);
				changeParameterInfo(this.ServiceStateTable, "vResolution" + out + INFO, isEnabled, null);
			}
			notifyProxy();
		}
	}

	
	protected void nackReception() {
		log.warn("NACK RECEPTION");
		super.nackReception();
	}
	
	// for debugging
	protected void showMessage(String op, byte[] b) 
	{
		log.info("\n");
		for (int i = 0; i < b.length; i++){
			log.info("\t " + op + "[ " +i+" ] "+ Integer.toHexString(b[i]) + " \t intValue " + b[i] + " bits " + Integer.toBinaryString(b[i]&0xFF));
		}
	}

	class CommandSyncObject  {
		volatile int result=0;

		public final synchronized int lock(int timeout) throws InterruptedException {
			result = 0;
			long start = System.currentTimeMillis();
			for (long timeleft = timeout; timeleft > 0; timeleft = timeout - System.currentTimeMillis() - start) {
				try {
					this.wait(timeleft);
				} catch (InterruptedException ex) {}
			}
			return result;
		}

		public final synchronized void unlock (int value) {
			result = value;
			this.notifyAll();
		}
	}

	public int sync_sendXMLCmd () {
		try {
			synchronized (cmd_sync) { 
				return cmd_sync.lock(5000);	
			}
		} catch (Exception exc) {
			log.error(exc.getStackTrace());
			return 0;
		}
	}
	
	private boolean cleanGatePipe() {
		int ret=0;
		for (int i=0; i<500; i++) {
			setCommand(4097, GET_GATEWAY, "dGetGateway", false, false);
			ret = sync_sendXMLCmd();
			if(ret == 12 || ret == 11 || ret == 0) 
				break;
		}
		if (ret == 11 || ret ==0 ) return false;
		else return true;
	}
	
	private boolean cleanGatePipe(int waitMsg)
	{
		int ret = 0;
		for ( int i =0; i < 500; i++ ) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) 
			{log.debug("cleanGatePipe-",e);}
			setCommand(4097, GET_GATEWAY, "dGetGateway", false, false);
			ret = sync_sendXMLCmd();
			if(ret == waitMsg || ret == 11 || ret == 0 ) 
				break;
		}
		if (ret == 11 || ret ==0 ) return false;
		else return true;
	}
	
	private void updateNoCurrentLayout(int room) {
		log.info("updateNoCurrentLayout-room=" + room);
	}
	

	private void sendXML_LayoutList(String roomName, String layName) {
		String cmd;
		byte[] m; 


		log.info("sendXMLLayoutList - STARTED");

		try {

			// clean gateway pipe
			if ( !cleanGatePipe() ) {
				log.error("sendXMLLayoutList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
				if ( xmlCmdQueue != null ){
					if ( xmlCmdQueue.size() > 100 )
						xmlCmdQueue.clear();
					xmlCmdQueue.send(new String[] {"XML_SET_LAYOUT", roomName, layName});
				}
				return;
			}

			// get open ID:
			cmd = "<openID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				setCommand(4096, m, "dSetGateway", true, false);
			}

			if ( !cleanGatePipe(10) ){
				log.error("sendXMLLayoutList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
				if ( xmlCmdQueue != null ){
					if ( xmlCmdQueue.size() > 100 )
						xmlCmdQueue.clear();
					xmlCmdQueue.send(new String[] {"XML_SET_LAYOUT", roomName, layName});
				}
				return;
			}

			cmd = SET_K_CURRENT_LAYOUT[0] + "set " + roomName + "/" + layName + ".kg2" + SET_K_CURRENT_LAYOUT[1];
			m = this.getXMLCommand(cmd);
			if (m != null) 
				setCommand(4096, m, "dSetGateway", true, false);
			

			if ( !cleanGatePipe(10) ){
				return;
			}

			// get close ID
			cmd = "<closeID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				setCommand(4096, m, "dSetGateway", true, false);
			}
			if ( !cleanGatePipe(10) ) {
				log.error("sendXMLLayoutList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
				return;
			}
			
		} catch (Exception ex) {
			log.error("sendXMLLayout-",ex);
		} finally {
			try {
			cmd = "<closeID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				log.info("sendXMLLayoutList-SENT XML COMMAND:" + cmd);
				setCommand(4096, m, "dSetGateway", true, false);
				cleanGatePipe();
			}
			log.info("sendXMLLayoutList - STOPPED");
			} catch (Exception e) {
				log.error("sendXMLLayoutList-finally-",e);
			}
		}
	}
	private void sendXML_GetList() {

		String cmd;
		byte[] m; 
		int ret, idx;

		log.info("sendXML_GetList- STARTED");

		try {

			// clean gateway pipe
			if ( !cleanGatePipe() ) {
				log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
				if ( xmlCmdQueue != null ){
					if ( xmlCmdQueue.size() > 100 )
						xmlCmdQueue.clear();
					xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
				}
				return;
			}

			// get open ID:
			cmd = "<openID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				log.info("sendXML_GetList-SENT XML: <openID/>\r\n");
				setCommand(4096, m, "dSetGateway", true, false);
				if ( !cleanGatePipe(10) ) {
					log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
					if ( xmlCmdQueue != null ){
						if ( xmlCmdQueue.size() > 100 )
							xmlCmdQueue.clear();
						xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
					}
					return;
				}
			}
			
			if ( !this.softwareVerReceived ) {
				// GET K_Software version
				cmd = GET_K_SOFTWARE_VERSION[0]+ '"' +"softwareVersion"+'"' + GET_K_SOFTWARE_VERSION[1];
				m = this.getXMLCommand(cmd);
				if (m != null) {
					log.info("sendXML_GetList-SENT XML: " + cmd);
					setCommand(4096, m, "dSetGateway", true, false);
					if ( !cleanGatePipe(23) ) {
						log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
						if ( xmlCmdQueue != null ){
							if ( xmlCmdQueue.size() > 100 )
								xmlCmdQueue.clear();
							xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
						}
						return;
					}
				}
			}

			// get KROOMLIST
			cmd = "<getKRoomList/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				log.info("sendXML_GetList-SENT XML: <getKRoomList/>\r\n");
				setCommand(4096, m, "dSetGateway", true, false);
				if ( !cleanGatePipe(20) ) {
					log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
					if ( xmlCmdQueue != null ){
						if ( xmlCmdQueue.size() > 100 )
							xmlCmdQueue.clear();
						xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
					}
					return;
				}
			}



			// get close ID
			cmd = "<closeID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				log.info("sendXML_GetList-SENT XML: <closeID/>\r\n");
				setCommand(4096, m, "dSetGateway", true, false);
				if ( !cleanGatePipe(10) ) {
					log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
					if ( xmlCmdQueue != null ){
						if ( xmlCmdQueue.size() > 100 )
							xmlCmdQueue.clear();
						xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
					}
					return;
				}
			}


			// get each room's KLAYOUTLIST and current layout
			if (this.rooms != null) {
				for (idx=0; idx < this.rooms.length; idx++) {
					if (this.rooms[idx] != null && this.rooms[idx].length()>0) {
						String roomCmd = OPEN_ID_LONG[0]+this.rooms[idx]+OPEN_ID_LONG[1];
						m = this.getXMLCommand(roomCmd);
						if (m != null) {
							log.info("sendXML_GetList - SENT XML: " + roomCmd);
							setCommand(4096, m, "dSetGateway", true, false);
							if ( !cleanGatePipe(10) ) {
								log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
								if ( xmlCmdQueue != null ){
									if ( xmlCmdQueue.size() > 100 )
										xmlCmdQueue.clear();
									xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
								}
								return;
							}
						}

						this.queried_room = idx;
						// get klayoutList
						cmd = "<getKLayoutList/>\r\n";
						m = this.getXMLCommand(cmd);
						if (m != null) {
							layoutListReceived[idx] = false;
							log.info("sendXML_GetList-SENT XML: " + cmd);
							setCommand(4096, m, "dSetGateway", true, false);
							if ( !cleanGatePipe(21) ) {
								log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
								if ( xmlCmdQueue != null ){
									if ( xmlCmdQueue.size() > 100 )
										xmlCmdQueue.clear();
									xmlCmdQueue.send(new String[] {"XML_CMD_LIST"});
								}
								return;
							}
						}
						
						// get current layout
						cmd = "<getKCurrentLayout/>\r\n";
						m = this.getXMLCommand(cmd);
						if (m != null) {
							log.info("sendXML_GetList-SENT XML: " + cmd);
							setCommand(4096, m, "dSetGateway", true, false);
						}

						// Remove pipe of the previous message
						ret = 0;
						for (int i=0; i<500; i++) {
							setCommand(4097, GET_GATEWAY, "dGetGateway", false, false);
							ret = sync_sendXMLCmd();
							if(ret == 22 || ret == 11 || ret == 0) {
								break;
							} else 
								log.info("sendXML_GetList-cleanGatePipe- after GET_K_CURRENT_LAYOUT, ret=" + ret);
						}	
						if (ret == 11) updateNoCurrentLayout(this.queried_room);
						
						// close open ID:
						cmd = "<closeID/>\r\n";
						m = this.getXMLCommand(cmd);
						if (m != null) {
							log.info("sendXML_GetList-SENT XML: " + cmd);
							setCommand(4096, m, "dSetGateway", true, false);
							if ( !cleanGatePipe(10) ) {
								log.error("sendXML_GetList-initial gateway pipe cleanup: NACK or TIMEOUT received, abandon quering the gateway!");
								return;
							}
						}
					}
				}
			}


		} catch (Exception ex) {
			log.error("sendXML_GetList-",ex);
		} finally {
			try {
			cmd = "<closeID/>\r\n";
			m = this.getXMLCommand(cmd);
			if (m != null) {
				log.info("sendXML_GetList-SENT XML: " + cmd);
				setCommand(4096, m, "dSetGateway", true, false);
				cleanGatePipe();
			}
			log.info("sendXML_GetList- FINISHED");
			} catch (Exception e) {
				log.error("sendXML_GetList-finally-",e);
			}
		}
	}
	
private class XMLCommandSender extends Thread {
		
		XMLCommandSender() {
			super("XMLCommandSender");
		}
		
		public void run(){
			log.warn("XMLCommandSender thread STARTING, running="+running);
			String[] cmd = null;
			while ( running ) {
				try {
					try {
						cmd = (String[])xmlCmdQueue.get();
					}
					catch( Exception e ) {
						log.error("XMLCommandSender.get-", e );
					}
					if ( cmd == null || cmd.length <= 0 ) continue;
					if ( cmd[0].equalsIgnoreCase("XML_CMD_LIST") ) {
						sendXML_GetList();
					}
					else if ( cmd.length == 3 && cmd[0].equalsIgnoreCase("XML_SET_LAYOUT") ) {
						sendXML_LayoutList(cmd[1], cmd[2]);
					}
				}
				catch( Exception e ) {
					log.warn("XMLCommandSender.run - ignored exception", e );
				}
			}
		}
	}

}
