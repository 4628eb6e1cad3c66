/*
 * Runs the control service for a monitoring switching bridge card. It asks the card for its state
 * with a fixed list of request opcodes, parses each reply into changed parameters, and turns panel
 * writes into command messages sent back to the card. Other cards that publish
 * MSBRelationInterface are discovered through the service repository. Each one calls
 * relationSourceReady when ready; after that its relation data and command are kept per slot,
 * persisted per card and pushed back to it when edited. Changes are staged in ServiceStateTable
 * and published by notifyProxy, and the firmware version read in doExtraInit sets serviceVersion,
 * which gates the init commands, status lists and DVB-ASI handling.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.MSB1121_0036Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBPersistence;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntArrayInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.AudioCardCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Video;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Audio;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Video;
import com.briberia.icontrol.tools.repository.ServiceObject;
import com.briberia.icontrol.tools.repository.ServiceProvider;
import com.briberia.icontrol.tools.repository.ServiceRepository;
import com.briberia.icontrol.tools.repository.ServiceRepositoryTypeListener;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 *	Service file for the MSB-1121 card
 */
public class MTDensiteService_36 extends MTDensiteCardService2 implements MSB1121_0036Interface, MSBRelationInterface, MSBRelationListener, ServiceRepositoryTypeListener, MSBAdapterParent {

	private static final Logger log  = Logger.getLogger(MTDensiteService_36.class); 
	
	/**
	 * Together with SINGLE, forms the first two values of the crosspoint event keys below.
	 */
	public static final int CROSSPOINT = 60000;
	public static final int SINGLE = 50246;

	/*** logID MSB-1121 ***/
	private OverallStatusSupportedAlarm logID_videoSignal;
	private OverallStatusSupportedAlarm logID_audioSignal;

	/**
	 * One critical alarm per dependent slot 1 to 20; relationUpdate dispatches slot n to index n -
	 * 1.
	 */
	private OverallStatusSupportedAlarm[] logID_slotSignal = new OverallStatusSupportedAlarm[20]; 

	/**
	 * Cached last values, -1 until the first reply, so the first reply always counts as a change
	 * and gets published.
	 */
	private int rearVal = -1;
	private int videoFormat = -1;
	private int audioFormat = -1;
	private MSBCommand lastCommand = new MSBCommand();
	/**
	 * Last decoded AES presence bits, one entry per bit of the two reply bytes; the -1 start
	 * values force the first reply to be reported.
	 */
	int[] aesStatus_A = {-1,-1,-1,-1,-1,-1,-1,-1};
	int[] aesStatus_V = {-1,-1,-1,-1,-1,-1,-1,-1};
	/**
	 * Last video and audio slots seen in an MSB command reply; crosspoint and UMD events are only
	 * emitted when these change.
	 */
	int vSlot = -1;
	int aSlot = -1;
	/**
	 * Global DVB-ASI state from the card: 0 off, 1 on, -1 before any reply. checkForDVB and
	 * relationSourceReady only force DVB on dependents when it is 1.
	 */
	int dvbASIGlobal = -1;
	/**
	 * Count of proxy listeners; notifyProxy skips notifyProxyListeners while it is zero.
	 */
	private int listeners = 0;
	/**
	 * LED color handed to the MSB adapter, 1, 2 or 3 as mapped by checkLedColor, and 1 until the
	 * first rear status.
	 */
	int ledColor = 1;
	
	/**
	 * Relation command for slot 0. The constructor sets its destination to -1, meaning it has not
	 * yet been taken from a card reply.
	 */
	MSBRelationCommand_SDI bsRelationCommand = new MSBRelationCommand_SDI();
	
	/**
	 * Presence per slot index 0 to 20, 1 present and -1 absent. Index 0 starts present, while
	 * relationSourceReady and removeRelationSource set the others. The whole array is published as
	 * dCardPresence, matching the 21 entries declared in getParamInfos.
	 */
	private int[] cardPresence = new int[] {
			//									0
			1,-1,-1,-1,-1,-1,-1,-1,				// 1-7
			-1,-1,-1,-1,-1,-1,-1,-1,			// 8-15
			-1,-1,-1,							// 16-18
			-1,-1,								// 19-20
	};

	/**
	 * Map keys for crosspoint events on the video source (third value 0) and audio source (third
	 * value 1). As HashMap keys, int arrays compare by identity, so each event keeps one fixed key
	 * object.
	 */
	private int[] cpEvent1 = new int[] { CROSSPOINT, SINGLE ,  0, 0 };
	private int[] cpEvent2 = new int[] { CROSSPOINT, SINGLE , 1, 0 };
	
	/**
	 * Same scheme for UMD events; these arrays are static, so every instance of this service puts
	 * the same key objects.
	 */
	private static int[] umdEvent1 = new int[] {  100045, 110040, 0, 0 };
	private static int[] umdEvent2 = new int[] {  100045, 110040, 1, 0 };

	/**
	 * 1 for firmware major 1 middle 0, 2 for major 1 middle 1, -1 when the major version is above
	 * the supported one; set in doExtraInit.
	 */
	private int serviceVersion;
	private static final int SUPPRTED_MAJOR	= 1;
	private static final int SUPPRTED_MIDDLE = 1;

	// * * * * * * * * * * * * * * * *
	// MSB Adapter 
	// * * * * * * * * * * * * * * * *

	private Map dependents = new HashMap(); 
	/**
	 * Adapter through which this service exposes its own relation data and command; the
	 * MSBRelationInterface methods near the end of the class delegate to it.
	 */
	private SDI_MSBAdapter msbAdapter; 
	MSBRelationListener msbRelationListener;
	MSBRelationData_SDI msbData;
	MSBRelationCommand_SDI msbCommand; 
	boolean msbNotificationReady = false; 

	public MTDensiteService_36() throws RemoteException {
		super();
		log.info("<init> - Service MSB-1121 started");
		// Alarm handling is created here, before doExtraInit builds the alarms in initAlarms.
		createServiceAlarmHandler();
		msbAdapter = new SDI_MSBAdapter(this);
		// Destination -1 is the sentinel that processMsbCommand replaces from the first MSB
		// command reply.
		bsRelationCommand.setSlot(0);
		bsRelationCommand.setChannelDestination(-1);
	}
	/**
	 * Reinitialization of the service
	 */
	protected void reinit() {
		// Resetting the caches makes the first replies after reinitialization count as changes, so
		// they are republished even if equal to the old values.
		rearVal = -1;
		videoFormat = -1;
		audioFormat = -1;
		super.reinit();
	}

	/**
	 * Complete the initialization of the service in an extra file
	 */
	protected void doExtraInit() {
		// ---- SERVICE_ATTRIBUTES ----
		entrys = new Entry[5];
		entrys[0] = new Name("MSB-1121");
		entrys[1] = new Comment("Monitoring Switching Bridge");
		entrys[3] = new MirandaServiceStatus("OK");
		entrys[4] = new ServiceInfo("MSB-1121", "Example Broadcast Corp", "Example Broadcast Corp", "1.00", 
				"MSB-1121", "0656-9900-100 (fw: " + firmware_version + ")");
		proxy = new MSB1121Proxy(this, nameList);
		// Registers for MSBRelationInterface services on this frame's provider; the callbacks are
		// serviceAdded, serviceRemoved and servicesFound.
		ServiceRepository.addServiceRepositoryTypeListener(this, MSBRelationInterface.class, ((MTDensiteFrame)data.extra).serviceProvider);
		parseVersion();
		// Major 1 with middle 0 gives serviceVersion 1 and middle 1 gives 2, both with the normal
		// panel type. A major above 1 gives -1, the firmware warning panel and no updates. A major
		// below 1 keeps the normal panel type with serviceVersion left at 0.
		if (SUPPRTED_MAJOR >= majorVersion) {
			if (majorVersion == SUPPRTED_MAJOR) {
				if (middleVersion == 0)
					serviceVersion = 1;
				else if (middleVersion == 1)
					serviceVersion = 2;
			}
			entrys[2] = new BasicServiceType("densite.MSB1121_36");
		}
		else {
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		// DVB-ASI support is enabled on the adapter only for version 2.
		if (serviceVersion >= 2) {
			msbAdapter.setDVBSupported(true); 
		}
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("MSB-1121", "MSB-1121", "MSB-1121");

		initAlarms();
		init();
		// Creates the per-card directory, keyed by this card's token, that getPersistentCardData
		// and setPersistentCardData use.
		MSBPersistence.createDirectoryForCard(data.token);
	}
	/**
	 * Init alarms
	 */
	protected void initAlarms () {
		String device = "MSB-1121";
		logID_videoSignal	= ServiceAlarmHandler.createOverallStatusAlarm_Critical ("vFormatIn", "Video Signal", device, mapAccessAlarms);
		logID_audioSignal	= ServiceAlarmHandler.createOverallStatusAlarm_Critical ("aFormatIn", "Audio Signal", device, mapAccessAlarms);
		
		// Alarm i is keyed SLOT_KEY[i] and labelled Slot i + 1, so slot s reported to
		// relationUpdate lands on index s - 1.
		for (int i = 0 ; i < logID_slotSignal.length; i++) {
			logID_slotSignal[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical (SLOT_KEY[i], "Slot " + (i + 1) + " Signal Status", device, mapAccessAlarms);
		}
		
		//Alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm (logID_videoSignal);
		alarmGrp.addLeafAlarm (logID_audioSignal);
		for (int i = 0 ; i < logID_slotSignal.length; i++) {
			alarmGrp.addLeafAlarm(logID_slotSignal[i]);
		}
		// The LED alarm is created inline, added to the group and then registered by key in
		// mapAccessAlarms below.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm (device));
		
		// The group is also kept in alarmGrp, which processPostInit hands to
		// initServiceAlarmHandler.
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put (cardLedAlarm.getKey (), cardLedAlarm);
	}
	/**
	 * Initialization commands list selection (depending of the firmware version)
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// No requests are sent when the firmware is unsupported.
		if (serviceVersion == -1)
			return null;
		int idx = 0;
		// Four requests for every supported version, plus the DVB-ASI request for version 2; idx
		// counts filled entries. In each request the two message bytes read big-endian equal the
		// upcode, e.g. 0x10,0x30 gives 4144.
		MTDensiteCommand[] initialCommands	= new MTDensiteCommand[ serviceVersion == 2 ? 5 : 4 ];
		// Rear type
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message		= new byte[] { (byte) 0x00, (byte) 0x08 };
		initialCommands[idx].upcode			= 8;
		initialCommands[idx].commandType	= 10;
		idx++;
		// Master video and audio
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message		= new byte[] { (byte) 0x10, (byte) 0x30 };
		initialCommands[idx].upcode			= 4144;
		initialCommands[idx].commandType	= 10;
		idx++;
		// MSB command
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message		= new byte[] { (byte) 0x10, (byte) 0xC0 };
		initialCommands[idx].upcode			= 4288;
		initialCommands[idx].commandType	= 10;
		idx++;
		// AES presence
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message		= new byte[] { (byte) 0x10, (byte) 0x90 };
		initialCommands[idx].upcode			= 4240;
		initialCommands[idx].commandType	= 10;
		idx++;
		if (serviceVersion == 2) {
			// DVB-ASI
			initialCommands[idx] = new MTDensiteCommand();
			initialCommands[idx].message	= new byte[] { (byte) 0x10, (byte) 0x40 };
			initialCommands[idx].upcode		= 4160;
			initialCommands[idx].commandType	= 10;
			idx++;
		}

		return initialCommands;
	}
	/**
	 * Create and populate the hashmap containing the MTParameters
	 * for the service display
	 */
	protected HashMap getParamInfos() {
		// Unsupported firmware shows the warning parameters instead of the normal set.
		if (serviceVersion == -1)
			return getFirwareWarningInfos();
		HashMap x = new HashMap(5);
		MTStatusInfo stInfo = new MTStatusInfo();
		// ------------------------
		stInfo.name	= LEX.GenericTitles[31];
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
		stInfo.status = status;
		// processRearStatus publishes dRearType as 0, 1 or 2, an index into these three entries.
		x.put("dRearType_INFO",		(Object) new MTParameter(stInfo, 23, true, 1));

		// ------------------------
		stInfo = new MTStatusInfo();
		stInfo.name	= LEX.GenericTitles[27];
		status = new MTStatus[2];
		status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO",	(Object) new MTParameter(stInfo, 23, true, 1));
		x.put("dLocalConfig",		(Object) new MTParameter(new Integer(0), 1, true, 1));

		// ------------------------
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], null, true);
		x.put("dLoadFactory_INFO",		(Object) new MTParameter(chInf, 22, true, 2));
		x.put("dLoadFactory",			(Object) new MTParameter(new Integer(0), 1, true, 2));

		// ------------------------
		stInfo = new MTStatusInfo();
		stInfo.name	= LEX.GenericTitles[37];
		status = new MTStatus[4];
		status[0] = new MTStatus(LEX.GenericKeys[54], null, 1);
		status[1] = new MTStatus(LEX.GenericKeys[55], null, 1);
		status[2] = new MTStatus(LEX.GenericKeys[57], null, 1);
		status[3] = new MTStatus(LEX.GenericKeys[56], null, 3);
		stInfo.status = status;
		// processFormatIn maps an audio byte of 0xFF to 3, the last of these four entries, and
		// that value raises the audio alarm.
		x.put("aFormatIn_INFO",		(Object) new MTParameter(stInfo, 23, true, 1));

		// ------------------------
		stInfo = new MTStatusInfo();
		stInfo.name	= LEX.GenericTitles[38];
		// Video format entries: eight for version 1, and nine for version 2, which has a DVB-ASI
		// entry at index 7.
		if (serviceVersion == 1) {
			status = new MTStatus[8];
			status[0] = new MTStatus(LEX.GenericKeys[47], null, 1);
			status[1] = new MTStatus(LEX.GenericKeys[48], null, 1);
			status[2] = new MTStatus(LEX.GenericKeys[49], null, 1);
			status[3] = new MTStatus(LEX.GenericKeys[50], null, 1);
			status[4] = new MTStatus(LEX.GenericKeys[51], null, 1);
			status[5] = new MTStatus(LEX.GenericKeys[52], null, 1);
			status[6] = new MTStatus(LEX.GenericKeys[53], null, 1);
			status[7] = new MTStatus(LEX.GenericKeys[56], null, 3);
		}
		else if (serviceVersion == 2) {
			status = new MTStatus[9];
			status[0] = new MTStatus(LEX.GenericKeys[47], null, 1);
			status[1] = new MTStatus(LEX.GenericKeys[48], null, 1);
			status[2] = new MTStatus(LEX.GenericKeys[49], null, 1);
			status[3] = new MTStatus(LEX.GenericKeys[50], null, 1);
			status[4] = new MTStatus(LEX.GenericKeys[51], null, 1);
			status[5] = new MTStatus(LEX.GenericKeys[52], null, 1);
			status[6] = new MTStatus(LEX.GenericKeys[53], null, 1);
			status[7] = new MTStatus("DVB-ASI", null, 3);
			status[8] = new MTStatus(LEX.GenericKeys[56], null, 3);
		}
		stInfo.status = status;
		x.put("vFormatIn_INFO",		(Object) new MTParameter(stInfo, 23, true, 1));

		// ------------------------
		// Display name
		MTParamInfo stringInfo = new MTParamInfo("Switcher Name");
		x.put("rSwitcherName_INFO",	(Object)new MTParameter(stringInfo, 24, true, 1));
		// The switcher name defaults to this card's token.
		x.put("rSwitcherName",		(Object)new MTParameter(data.token, 4, true, 1));

		// The declared sizes 21 and 8 match cardPresence and the two AES presence arrays.
		x.put("dCardPresence_INFO",	(Object)new MTParameter(	new MTIntArrayInfo("CardPresence", 21), 
				11, true, 1));
		x.put("aAesPresence_A_INFO",(Object)new MTParameter(	new MTIntArrayInfo("AesPresenceA", 8), 
				11, true, 1));
		x.put("aAesPresence_V_INFO",(Object)new MTParameter(	new MTIntArrayInfo("AesPresenceV", 8), 
				11, true, 1));
		// ------------------------
		//DVB ASI
		chInf = new MTChoiceInfo();
		chInf.name = "DVB-ASI";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		x.put("vDvbAsi_INFO",		(Object) new MTParameter(chInf, 22, true, 2));
		// ---------------------------------------
		//Scan
		chInf = new MTChoiceInfo();
		chInf.name = "Scan";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		x.put("dScanStatus_INFO",		(Object) new MTParameter(chInf, 22, true, 2));
		// Scan starts at IntegerParams[0]; setScan later writes 0 or 1.
		x.put("dScanStatus",		ServiceConstants.IntegerParams[0]);
		
		
		// Only slot 0 info gets a placeholder here; other slots' info appears when their card
		// calls relationSourceReady.
		x.put(SLOT_KEY_INFO[0],		(Object)new MTParameter(new MSBRelationData(0, null, null, null), 11, true, 1));
		// Exposes serviceVersion to the panel.
		x.put("dVersion",			(Object)new MTParameter(new Integer(serviceVersion), 1, true, 2));

		return x;
	}
	/**
	 * Message processing/parsing entry point
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		// Dispatches on the reply opcode and returns the processor's result; unknown opcodes
		// return false.
		switch (message.upcode) {
		case 9 :		// rear status
			return processRearStatus(message, exMap);
		case 4145 :		// master video and audio format
			return processFormatIn(message, exMap);
		case 4161 :		// DVB-ASI
			return processDvbAsi(message, exMap);
		case 4241 :		// AES presence
			return processAesPresence(message, exMap);
		case 4289 :		// MSB command
			return processMsbCommand(message, exMap);
		}
		return false;
	}
	protected int getReceptionOpcode(int opc) {
		// Each request opcode is answered on the next opcode, e.g. 4144 on 4145; unknown opcodes
		// give -1.
		switch (opc) {
		case 8 :
			return	9;
		case 4144 :
			return	4145;
		case 4160 :
			return	4161;
		case 4240 :
			return	4241;
		case 4288 :
			return	4289;		}
		return -1;
	}
	/**
	 * Parses the rear type and the card LED status
	 */
	private boolean processRearStatus(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Bits 3 and 4 of the first byte feed the LED alarm and LED color; bits 0 and 1 hold the
		// rear type.
		checkLedAlarm(cardLedAlarm, getLedNativeValue((m[0] >> 3) & 3), exMap);
		if (m.length != 1)
			return false;
		checkLedColor( (m[0] &  (byte) 0x18) >> 3) ;
		// Raw rear values 0 and 1 both publish as 0, 2 as 1, and 3 as 2. The raw value is cached,
		// so only a raw change republishes.
		int v =  (m[0] & 0X03);
		if (rearVal != v) {
			rearVal = v;
			exMap.put("dRearType", new MTParameter((Object) new Integer(rearVal == 0 ? 0 : rearVal - 1), 
					1, true, 1));
			return true;
		}
		return false;
	}
	/**
	 * Maps the card LED bits to a LED color and forwards it to the MSB adapter
	 */
	private void checkLedColor(int tmp) {
		// 0 maps to color 1, 1 to 2, and 2 or 3 to 3. The adapter is told on every rear status
		// reply, whether or not the color changed.
		if (tmp == 0) {
			ledColor = 1;
		}
		else if (tmp == 1) {
			ledColor = 2;
		}
		else {
			ledColor = 3;
		}
		msbAdapter.signalStatusChanged(ledColor); 
	}
	
	/**
	 * Parses the global DVB-ASI state
	 */
	private boolean processDvbAsi(MTDensiteCommand message, HashMap exMap) {
		// Any nonzero byte counts as on.
		int val = message.message[0] == 0 ? 0 : 1;
		if (dvbASIGlobal != val) {
			dvbASIGlobal = val;
			exMap.put("vDvbAsi", ServiceConstants.IntegerParams[dvbASIGlobal]);
			// On a change, DVB-capable SDI dependents are brought in line with the new global
			// state.
			checkForDVB(exMap, true); 
			return true;
		}
		return false;
	}
	/**
	 * Propagates the global DVB-ASI state to the DVB capable SDI cards
	 */
	private void checkForDVB(HashMap exMap, boolean fromMessage) {
		// Does nothing until all data is ready. It holds the lock on this, which also guards
		// dependents in relationSourceReady, removeRelationSource and setDepParameter.
		if (allDataReady) {
			synchronized (this) {
				for (int i = 0 ; i < SLOTS.length; i++) {
					MTParameter param = (MTParameter) parameters.get(SLOT_KEY_INFO[i]);
					if (param != null) {
						MSBRelationData rData = (MSBRelationData) param.getValue();
						
						// Only SDI relation data that declares DVB support is touched; its current
						// command is read from parameters under SLOT_KEY.
						if (rData instanceof MSBRelationData_SDI) {
							MSBRelationData_SDI rData_SDI = (MSBRelationData_SDI) rData;
							if (rData_SDI.isDVBSupported()) {
								param = (MTParameter) parameters.get(SLOT_KEY[i]);
								if (param != null) {
									MSBRelationCommand_SDI rC_SDI = (MSBRelationCommand_SDI) param.getValue();
									boolean updated = false; 
									
									// From a card reply the command follows the global state both
									// ways; at post-init (fromMessage false) DVB is only switched
									// on. Example: global 1 with DVB off sets it on in both cases,
									// while global 0 with DVB on clears it only from a reply.
									if (fromMessage) {
										if ( rC_SDI.isDVB() != (dvbASIGlobal == 1)) {
											rC_SDI.setDVB( dvbASIGlobal == 1);
											updated = true; 
										}
									}
									else if (!fromMessage && dvbASIGlobal == 1 && ! rC_SDI.isDVB() ) {
										rC_SDI.setDVB(true); 
										updated = true; 
									}
									
									// A changed command is sent to the dependent, persisted when
									// the dependent returns a map, and published in exMap.
									if (updated) {
										MSBRelationInterface dep = (MSBRelationInterface) dependents.get(SLOTS[i]); 
										HashMap map = dep.setMSBRelationCommand((MSBRelationCommand) rC_SDI);
										if (map != null) {
											setPersistentCardData(dep, map);
										}
										exMap.put(SLOT_KEY[i], new MTParameter((Object)rC_SDI,
											11, true, 1));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses the master video and audio input formats
	 */
	private boolean processFormatIn(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		// Expects exactly two bytes: video format, then audio format.
		if (m.length != 2)
			return false;
		// 0xFF arrives as byte -1 and is mapped to 7, the value that raises the video alarm (1);
		// any other value clears it (0).
		int v_ = (int) m[0];
		if (v_ == -1)
			v_ = 7;
		if (videoFormat != v_) {
			videoFormat = v_;
			exMap.put("vFormatIn", new MTParameter((Object) new Integer(videoFormat), 
					1, true, 1));
			dispatchAlarm(logID_videoSignal, (videoFormat == 7 ? 1 : 0));
		}

		// Audio is handled the same way with 3 as the alarm value. The method returns true
		// whenever the length matches, even if nothing changed.
		v_ = (int) m[1];
		if (v_ == -1)
			v_ = 3;
		if (audioFormat != v_) {
			audioFormat = v_;
			exMap.put("aFormatIn", new MTParameter((Object) new Integer(audioFormat),
					1, true, 1));
			dispatchAlarm(logID_audioSignal, (audioFormat == 3 ? 1 : 0));
		}
		return true;
	}

	/**
	 * Byte 0 is the video slot and byte 1 the audio slot. Bytes 2 and 3 are channels stored minus
	 * 1, the low nibble of byte 4 is kill audio, and bits 0 to 2 of byte 5 are the VBI, L21 and AP
	 * setup flags. setCommand encodes the same fields back with the 1 added again, and lastCommand
	 * is one object reused on every reply.
	 */
	private boolean processMsbCommand(MTDensiteCommand message, HashMap exMap) {
		byte[] m = message.message;
		lastCommand.videoSlot = (int) m[0];
		lastCommand.audio[0] = (int) m[1];
		lastCommand.audio[1] = (int) m[2] - 1;
		lastCommand.audio[2] = (int) m[3] - 1;
		lastCommand.setup_vbi = (m[5] & 0x01) == 0 ? 0 : 1;
		lastCommand.setup_l21 = (m[5] & 0x02) == 0 ? 0 : 1;
		lastCommand.setup_ap = (m[5] & 0x04) == 0 ? 0 : 1;
		lastCommand.killAudio = (m[4] & 0x0F) == 0 ? 0 : 1;
		exMap.put("dMsbCmd", new MTParameter((Object) lastCommand, 1, true, 1));
		// Crosspoint and UMD events for a source go out only when its slot changes.
		if (vSlot != (int) m[0]) {
			vSlot = (int) m[0];
			exMap.put(cpEvent1, new Integer(vSlot));
			exMap.put(umdEvent1, new Integer(vSlot));
		}
		if (aSlot != (int) m[1]) {
			aSlot = (int) m[1];
			exMap.put(cpEvent2, new Integer(aSlot));
			exMap.put(umdEvent2, new Integer(aSlot));
		}
		// Only the first reply fills this destination, e.g. byte 3 of 4 gives 3. If byte 3 is 0
		// the result is -1, so the next reply tries again.
		if (bsRelationCommand.getChannelDestination() == -1)
		{
			bsRelationCommand.setChannelDestination(lastCommand.audio[2]);
			exMap.put( SLOT_KEY[0], new MTParameter((Object) bsRelationCommand, 1, true, 1));
		}
		return true;
	}
	/**
	 * Parses the AES presence bit fields
	 */
	private boolean processAesPresence(MTDensiteCommand message, HashMap exMap) {
		int v;
		byte[] m = message.message;
		boolean ret = false;
		int mult = 1;
		boolean changed = false;
		// Bit i of byte 0 goes to entry i of aesStatus_A, e.g. 0x05 gives 1,0,1,0,0,0,0,0. The
		// whole array is republished if any bit changed.
		for (int i = 0; i < 8; i++) {
			v = ((m[0] & mult) == 0 ? 0 : 1);
			if (aesStatus_A[i] != v) {
				aesStatus_A[i] = v;
				changed = true; 
			}
			mult <<= 1;
		}
		
		if (changed) {
			ret = true;
			exMap.put("aAesPresence_A", new MTParameter((Object) aesStatus_A, 1, true, 1));
		}
		
		changed = false;
		mult = 1;
		// Byte 1 is decoded the same way into aesStatus_V.
		for (int i = 0; i < 8; i++) {
			v = ((m[1] & mult) == 0 ? 0 : 1);
			if (aesStatus_V[i] != v) {
				aesStatus_V[i] = v;
				changed = true; 
			}
			mult <<= 1;
		}

		if (changed) {
			ret = true;
			exMap.put("aAesPresence_V", new MTParameter((Object) aesStatus_V,
					1, true, 1));
		}

		return ret;
	}
	
	/**
	 * Routes a panel write by key, ignoring non-String keys. Named keys go to their handler, and a
	 * key found in SLOT_KEY is forwarded as that slot's relation command. dLoadFactory is matched
	 * ignoring case; the others must match exactly.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if (paramID == null || ! (paramID instanceof String))
			return;
		String key = (String) paramID;
		if (key.equalsIgnoreCase("dLoadFactory")) {
			loadFactory(key, type, val);
		}
		else if (key.equals("dMsbCmd"))
			setCommand((MSBCommand) val);
		else if (key.equals("dMsbCmdSwitcher"))
			setCommand_Switcher((MSBCommand) val);
		else if (key.equals("vDvbAsi")) 
			setDVB( ((Boolean)val).booleanValue() );
		else if (key.equals("dScanStatus")) 
			setScan( val );
		else {
			int idx = -1;
			for ( int i = 0;i < SLOT_KEY.length; i++) {
				if (key.equals(SLOT_KEY[i])) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setDepParameter (idx, val);
			}
		}	
	}
	
	/**
	 * Only 0 and 1 are accepted. The value is staged and published locally, with no message sent
	 * to the card.
	 */
	private void setScan(Object val) {
		int tmp = ((Integer) val).intValue();
		if (tmp == 0 || tmp == 1){
			synchronized(ServiceStateTable) {
				ServiceStateTable.put("dScanStatus", ServiceConstants.IntegerParams[tmp]);
			}
			notifyProxy(); 
		}
	}
	
	private void setDVB(boolean b)
	{
		// The first two bytes read big-endian give 4162, the opcode passed below; the third byte
		// is 1 for on and 0 for off.
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x42;
		msg[2] = (byte) (b == true ? 1 : 0);
		setCommand(4162, msg, "vDvbAsi", false);
	}
	
	/**
	 * Encodes video slot, audio slot, video type (3 whenever dvb is set), audio type, both
	 * channels with 1 added, and kill audio as 0x00 or 0x0F. Byte 9 packs VBI, L21 and AP into
	 * bits 0, 1 and 2, e.g. vbi 1, l21 0, ap 1 gives 5.
	 */
	private void setCommand(MSBCommand val) {
		byte[] msg = new byte[10];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xC2;
		msg[2] = (byte) val.videoSlot;
		msg[3] = (byte) val.audio[0];
		msg[4] = (byte) (val.dvb ? 3 : val.videoType);
		msg[5] = (byte) val.audioType;
		msg[6] = (byte) (val.audio[1] + 1);
		msg[7] = (byte) (val.audio[2] + 1);
		msg[8] = (byte) (val.killAudio == 0 ? 0x00 : 0x0F);
		int b9 = val.setup_vbi;
		b9 |= (val.setup_l21 << 1);
		b9 |= (val.setup_ap << 2);
		msg[9] = (byte) b9;
		setCommand(4290, msg, "dMsbCmd", false);
	}
	/**
	 * Builds the same 10-byte command as setCommand, but only videoSlot and audio[0] come from
	 * val. Types, channels and setup flags are derived from the relation state of those slots, and
	 * kill audio comes from lastCommand.
	 */
	private void setCommand_Switcher(MSBCommand val) {
		MTParameter param = null; 
		MSBRelationData relData = null; 

		// Video type is 2 by default, including video slot 0; 3 for a DVB-capable SDI source whose
		// command has DVB on; 1 for a video card. A slot with no info entry aborts without
		// sending.
		int videoType = 2; 
		if (val.videoSlot != 0) {
			param = (MTParameter)parameters.get(SLOT_KEY_INFO[val.videoSlot]);
			if (param == null) {
				return; 
			}
			relData = (MSBRelationData) param.getValue();
			if (relData instanceof MSBRelationData_SDI) {
				
				if(((MSBRelationData_SDI)relData).isDVBSupported()){
					param = (MTParameter)parameters.get(SLOT_KEY[val.videoSlot]);
					if(param != null){
						MSBRelationCommand_SDI rC_SDI = (MSBRelationCommand_SDI) param.getValue();
						if (rC_SDI != null && rC_SDI.isDVB()) {
							videoType = 3; 
						}
					}	
				}
			} 
			else if (relData instanceof MSBRelationData_Video) {
				videoType = 1; 
			}
		}
		
		// Audio type comes from the card at the audio slot: analog 1, AES 2, embedded SDI 3, any
		// other type 0. Audio slot 0 uses 3.
		int audioType = 0; // No Audio signal
		if (val.audio[0] != 0) {
			param = (MTParameter)parameters.get(SLOT_KEY_INFO[val.audio[0]]);
			if (param == null) {
				return; 
			}
			relData = (MSBRelationData) param.getValue();

			if (relData instanceof MSBRelationData_Audio) {
				audioType = 1; // Analog
			}
			else if (relData instanceof MSBRelationData_SDI) {
				audioType = 3; // Embedded
			}
			else if (relData instanceof MSBRelationData_AES) {
				audioType = 2; // AES
			}
		}
		else {
			audioType = 3; // Black = SDI/Embedded
		}

		int src = 0; 
		int dest = 0; 
		boolean set_vbi = false; 
		boolean set_l21 = false; 
		boolean set_ap = false; 

		MSBRelationCommand relCommand = null; 
		// Setup flags come from a video card's command, and channel source and destination from an
		// audio card command. With video slot 0 they stay false and 0.
		if (val.videoSlot != 0) {
				
			param = (MTParameter)parameters.get(SLOT_KEY[val.videoSlot]);
			relCommand = (MSBRelationCommand) param.getValue();
			if (relCommand instanceof MSBRelationCommand_Video) {
				MSBRelationCommand_Video videoRelCmd = (MSBRelationCommand_Video) relCommand; 
				set_vbi = videoRelCmd.isNTSC_VBI_Setup();
				set_l21 = videoRelCmd.isNTSC_L21_Setup();
				set_ap = videoRelCmd.isNTSC_AP_Setup();
			}	
			
			param = (MTParameter)parameters.get(SLOT_KEY[val.audio[0]]);
			relCommand = (MSBRelationCommand) param.getValue();
			if (relCommand instanceof AudioCardCommand) {
				AudioCardCommand audioCmd = (AudioCardCommand) relCommand; 
				src = audioCmd.getChannelSource(); 
				dest = audioCmd.getChannelDestination(); 
			}
		}

		byte[] msg = new byte[10];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xC2;
		msg[2] = (byte) val.videoSlot;
		msg[3] = (byte) val.audio[0];
		msg[4] = (byte) videoType;  
		msg[5] = (byte) audioType; 
		// Channels are sent with 1 added, as in setCommand, so the default 0 goes out as 1.
		msg[6] = (byte) (src + 1);
		msg[7] = (byte) (dest + 1);
		msg[8] = (byte) (lastCommand.killAudio == 0 ? 0x00 : 0x0F);
		int b9 = 0;
		if (set_vbi) {
			b9 = 1;
		}
		if (set_l21) {
			b9 |= 2;
		}
		if (set_ap) {
			b9 |= 4;
		}
		msg[9] = (byte) b9;
		setCommand(4290, msg, "dMsbCmdSwitcher", false);
	}

	/**
	 * Only attaches this service as listener; the dependent is registered when it calls
	 * relationSourceReady back.
	 */
	private void addService(ServiceObject so) {
		MSBRelationInterface ri = (MSBRelationInterface) so.getService(); 
		ri.setRelationListener(this);
	}
	
	/**
	 * Called by a dependent when ready, with its slot as key. It is registered and marked present,
	 * and its data and command are staged. The command comes from persisted data when persistence
	 * applies, otherwise from the card's default. On version 2 a DVB-capable SDI command is
	 * switched to DVB while the global state is on, and the proxy is notified after both locks are
	 * released.
	 */
	public void relationSourceReady(Object key, MSBRelationInterface ri) {
		int slot = ((Integer)key).intValue();
		synchronized (this) {
			dependents.put(SLOTS[slot], ri); 
			cardPresence[slot] = 1;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dCardPresence", (Object)
						new MTParameter(cardPresence,  11, true, 1));
				boolean dvbSupported = false;
				MSBRelationData rD = ri.getMSBRelationData();
				if(serviceVersion >= 2) {
					if (rD instanceof MSBRelationData_SDI) {
						MSBRelationData_SDI rcSDI = (MSBRelationData_SDI) rD;
						dvbSupported = rcSDI.isDVBSupported();
					}
				}
				ServiceStateTable.put(SLOT_KEY_INFO[slot], (Object) new MTParameter(rD, 
						11, true, 1));
				
				MSBRelationCommand x = getPersistentCardData(ri);
				if(x == null)
					x = ri.getMSBRelationCommand(null);
				
				if (serviceVersion >= 2) {
					if (dvbSupported && dvbASIGlobal == 1) {
						if (x instanceof MSBRelationCommand_SDI) {
							MSBRelationCommand_SDI rC = (MSBRelationCommand_SDI) x;
							if ( ! rC.isDVB() ) {
								rC.setDVB(true);
								HashMap map = ri.setMSBRelationCommand((MSBRelationCommand) rC);
								if (map != null) {
									setPersistentCardData(ri, map);
								}
							}
						}
					}
				}
				ServiceStateTable.put(SLOT_KEY[slot], (Object) new MTParameter(x,
						11, true, 1));
				
			}
		}
		notifyProxy();
	}

	/**
	 * Unregisters the dependent, marks its slot absent, removes its command and info directly from
	 * parameters, then publishes the new presence array.
	 */
	private void removeRelationSource(Object key) {
		int slot = ((Integer)key).intValue();
		synchronized (this) {
			dependents.remove(SLOTS[slot]); 
			cardPresence[slot] = -1;
			parameters.remove( SLOT_KEY[slot]); 
			parameters.remove( SLOT_KEY_INFO[slot]); 
			ServiceStateTable.put("dCardPresence", (Object)
					new MTParameter(cardPresence, 11, true, 1));
			notifyProxy();
		}
	}

	/**
	 * A dependent pushes either new relation data, stored under SLOT_KEY_INFO, or a new command,
	 * stored under SLOT_KEY. For slots 1 to 20 a command also sets that slot's alarm through
	 * getStatus.
	 */
	public void relationUpdate(Object key, Object command) {
		int slot = ((Integer)key).intValue();
		synchronized(ServiceStateTable) {
			if (command instanceof MSBRelationData) {
				ServiceStateTable.put(SLOT_KEY_INFO[slot], (Object)
						new MTParameter(command, 11, true, 1));
			}
			else if (command instanceof MSBRelationCommand) {
				ServiceStateTable.put(SLOT_KEY[slot], (Object)
						new MTParameter(command, 11, true, 1));
				if (slot >= 1 && slot <= logID_slotSignal.length) {
					MSBRelationCommand cmd = ((MSBRelationCommand)command);
					dispatchAlarm(logID_slotSignal[slot - 1], getStatus(cmd.getStatus()) );
					System.out.println("%%%%%%%%%%%%%%%%%%% dispatchAlarm " + slot + " STATUS " +getStatus(cmd.getStatus())); 
				}					
			}
		}
		notifyProxy();
	}
	/**
	 * Maps a relation command status to an alarm status
	 */
	private int getStatus(int x) {
		// Command status -1, 0 and 1 become alarm values -2, -1 and 0; any other status becomes 1,
		// e.g. 2 gives 1.
		if (x == -1) {
			return -2;
		}
		else if (x == 0) {
			return -1;
		}
		else if (x == 1) {
			return 0;
		}
		else
			return 1;
	}
	
	/**
	 * A command whose own slot is 0 is only stored and published. Otherwise it goes to the
	 * dependent if the slot is present, and it is stored, published and persisted only when the
	 * dependent returns a non-null map. Commands for absent slots are dropped.
	 */
	private void setDepParameter(int slot, Object command) {
		synchronized (this) {
			if (command instanceof MSBRelationCommand) {
				MSBRelationCommand cmd = (MSBRelationCommand) command;
				if (cmd.getSlot() == 0) {
					ServiceStateTable.put(SLOT_KEY[slot], (Object) 
						new MTParameter(command, 11, true, 1));
					notifyProxy(); 
				}
				else if (cardPresence[slot] == 1) {	
					MSBRelationInterface dep = (MSBRelationInterface) dependents.get(SLOTS[slot]); 
					HashMap map = dep.setMSBRelationCommand((MSBRelationCommand) command);
					if (map != null) {
						ServiceStateTable.put(SLOT_KEY[slot], (Object) 
							new MTParameter(command, 11, true, 1));
						notifyProxy();
						setPersistentCardData(dep, map);
					}
				}
			}
		}
	}
	
	/**
	 * Reads the saved map filed under this card's token and the dependent's token, and lets the
	 * dependent build its command from it. Returns null when the dependent needs no persistence,
	 * which makes relationSourceReady ask for the default command.
	 */
	private MSBRelationCommand getPersistentCardData(MSBRelationInterface ri) {
		MSBRelationCommand rc;
		if (ri.isPersistanceRequired()) {
			HashMap map = MSBPersistence.readPersistentData(data.token, ri.getToken());
			rc = ri.getMSBRelationCommand(map);
			return rc;
		}
		return null;
	}
	private void setPersistentCardData(MSBRelationInterface ri, HashMap map) {
		if (ri.isPersistanceRequired()) {
			MSBPersistence.writePersistentData(data.token, ri.getToken(), map);
		}
	}
	
	/**
	 * The counter is changed under the lock on this and read by notifyProxy.
	 */
	public void addProxyListener(RemoteEventListener listener) 
	throws RemoteException {
		synchronized (this) {
			listeners++;	
		}
		super.addProxyListener(listener);
	}
	public void removeProxyListener(RemoteEventListener listener) 
	throws RemoteException {
		synchronized (this) {
			listeners--;
		}
		super.removeProxyListener(listener);
	}
	/**
	 * Listeners are notified only if any are registered, but the table is always merged into
	 * parameters and cleared, so parameters stays current without listeners. Pending alarm
	 * commands are then turned into table entries, sent, merged and cleared the same way. Locks
	 * are taken in the order ServiceStateTable, alarmCommandList, parameters.
	 */
	protected void notifyProxy() {
		synchronized(ServiceStateTable) {
			if (listeners > 0)
				notifyProxyListeners();
			parameters.putAll(ServiceStateTable);
			ServiceStateTable.clear();
		}
		// Alarm
		if (alarmCommandList != null && alarmsHandlerInitialized) {
			synchronized(ServiceStateTable) {
				synchronized (alarmCommandList) {
					if ( alarmCommandList.size() != 0 ) {
						ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
						notifyProxyListeners();
						synchronized (parameters) {
							parameters.putAll(ServiceStateTable);
						}
						ServiceStateTable.clear();
						alarmCommandList.clear();
					}
				}
			}
		}
	}
	public void serviceAdded(Class typeClass, ServiceProvider serviceProvider, ServiceObject card) {
		addService(card);
	}
	/**
	 * The service key is the slot number that removeRelationSource expects; the dependent's
	 * listener is detached afterwards.
	 */
	public void serviceRemoved(Class typeClass, ServiceProvider serviceProvider, ServiceObject card) {
		removeRelationSource(card.getServiceKey().getKey());
		MSBRelationInterface ri = (MSBRelationInterface) card.getService(); 
		ri.setRelationListener(null); 
	}
	/**
	 * Initial batch of found services; each gets this service as its listener, as in serviceAdded.
	 */
	public void servicesFound(Class typeClass, ServiceProvider serviceProvider, Collection services) {
		ArrayList al = (ArrayList) services;
		for (int i = 0; i < al.size(); i++) {
			ServiceObject so = (ServiceObject) al.get(i);
			addService(so);
		}
	}

	public String getDeviceStatus() {
		return "OK";
	}
	public JoinManager getJoinManager(){
		return joinManager;
	}
	/**
	 * Returns the same flag that gates checkForDVB.
	 */
	public boolean isServiceInitialized() {
		return allDataReady;
	}
	/**
	 * After the superclass post-init, the alarm handler starts and the adapter starts with the
	 * current LED color. On version 2 the post-init DVB pass then stages its changes in
	 * ServiceStateTable, before the global status update.
	 */
	protected void processPostInit() {
		super.processPostInit();
		initServiceAlarmHandler(data.token, alarmGrp);
		msbAdapter.initAdapter(); 
		msbAdapter.signalStatusChanged(ledColor);
		if (serviceVersion >= 2) {
			checkForDVB(ServiceStateTable, false);
		}
		changeGlobalStatus();
		readBlackSilenceCommand();
	}
	
	
	private void readBlackSilenceCommand() {
	}
	
	/**
	 * These methods delegate to the adapter, so other services see this card as a relation source
	 * through it.
	 */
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
	 * The adapter writes its attributes first; then the superclass writes its state and its result
	 * is returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	/**
	 * Under the lock on this, repository callbacks are stopped (a failure is only logged), the
	 * adapter is cleaned up and dropped, and every dependent is detached. The superclass stop runs
	 * after the lock is released.
	 */
	public void stopCommand() {
		synchronized (this) {
			try {
				ServiceRepository.removeServiceRepositoryTypeListener(this, MSBRelationInterface.class);
			}
			catch (Exception e) {
				log.error("stopCommand", e);
			}
			msbAdapter.cleanUp();
			msbAdapter = null;
			// detach this service from all its dependents
			Iterator it = dependents.values().iterator(); 
			while (it.hasNext()) {
				MSBRelationInterface ri = (MSBRelationInterface) it.next(); 
				if (ri != null) {
					ri.setRelationListener(null);
				}
			}
		}
		super.stopCommand();
	}
}
