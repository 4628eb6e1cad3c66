/*
 * Drives a two-channel SDI distribution amplifier card: it queries the card at start-up, decodes
 * each reply into parameter values and alarm states, and sends setting changes back as byte
 * commands. getInitializationCommands lists the queries, getReceptionOpcode pairs each query
 * opcode with its reply opcode, and messageReceived hands each reply to a _XXXX handler. Handlers
 * keep the last known value in fields that start at -1 and put only changed values into the exMap
 * they are given. The rear-card type and the fiber-module presence together drive
 * refreshRearTypeDependents, which switches choices on or off and sets the upper bounds inMax_1,
 * inMax_2 and msbMax that the setters use later. An SDI_MSBAdapter carries the MSB relation, and
 * checkMSBStatus passes it the output channel selected by msbConfig together with that channel's
 * signal state.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.interfaces.HDA19X1_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_94  extends MTDensiteCardService2
	 	implements HDA19X1_Interface, DENSITE_ALARM_KEYS_Interface, MSBRelationInterface, MSBAdapterParent {

	static  Logger log = Logger.getLogger(MTDensiteService_94.class);
	/**
	 * Static map from alarm key to the row of alarmBytes that holds that alarm's configuration
	 * reply; filled once by the static initializer and read by setLedLevel.
	 */
	private static HashMap mapAccessIndxAlarm = new HashMap();
	static {
		initMapAccessIndxAlarm();	
	}
	/**
	 * One row per GPI alarm index 0..4; _111C replaces a whole row with the reply array, so the
	 * length 3 only applies until the first reply, and setLedLevel copies the row's first three
	 * bytes.
	 */
	private byte[][] alarmBytes = new byte[5][3];
	// GPI alarm definitions
	protected DensiteGPISupportedAlarm logID_noLockChA;
	protected DensiteGPISupportedAlarm logID_noSignalChA;
	protected DensiteGPISupportedAlarm logID_noLockChB;
	protected DensiteGPISupportedAlarm logID_noSignalChB;
	protected DensiteGPISupportedAlarm logID_noRear;
	// GPI alarm status
	protected int logID_noLockChAS = -10;
	protected int logID_noSignalChAS = -10;
	private int logID_noLockChBS = -10;
	private int logID_noSignalChBS = -10;
	private int logID_noRearS = -10;
	
	
	/**
	 * -1 until the first 0x121D reply, then 0..7 as reported, or 8 when the card reports anything
	 * above 7; most enable rules compare against it.
	 */
	protected int rearType = -1;
	/**
	 * Raw 0x120D reply: bytes 0 and 1 are channel A status and standard, bytes 2 and 3 are channel
	 * B; null until the first reply arrives.
	 */
	protected byte[] inputStatusBytes;
	private int signalPres_A = -1;
	private int signalPres_B = -1;
	private int signalStatus_A = -1;
	private int signalStatus_B = -1;
	/**
	 * Index 0 is channel A and index 1 is channel B; the setters send both entries in one command,
	 * taking the unchanged one from here.
	 */
	private int[] inputConfig = {-1,-1};
	/**
	 * Bits 0 and 1 of the 0x1218 reply (0 or 1); while either is still -1,
	 * refreshRearTypeDependents does nothing.
	 */
	protected int moduleRxPres = -1;
	protected int moduleTxPres = -1;
	/**
	 * 0 means RX present, 1 TX only, 2 none, matching the order of the dOptModulePres_INFO status
	 * list.
	 */
	private int moduleFiberPres = -1;
	private int[] reclocker = {-1,-1};
	private int[] opticalConfig = {-1,-1};
	/**
	 * 0 selects channel A and 1 channel B for the MSB output, as read from the 0x121A reply.
	 */
	private int msbConfig = -1;
	
	/**
	 * Highest selectable index for each input choice list; recomputed by refreshRearTypeDependents
	 * and passed as the upper bound in setInputConfig.
	 */
	protected int inMax_1 = 2; // max for input configuration of channel A
	private int inMax_2 = 1; // max for input configuration of channel B
	/**
	 * Upper bound for setMSBConfig; refreshRearTypeDependents sets 0 when the channel B choice is
	 * disabled.
	 */
	protected int msbMax = 1; // based on the rear card connected; 0 when only channel A can be selected
	/**
	 * Read by getLoad_V; true only between publishing the "loading" state and sending the card
	 * command.
	 */
	private boolean isLoaded = false; //used to track load and save
	/**
	 * Private monitor used only for the timed wait in waitAndSendNo; no method in this class
	 * notifies it, so each wait lasts up to one second.
	 */
	private Object syncWait = new Object();
	/**
	 * lastLoadTime debounces factory loads; lastPresetTime is shared by loadConfig and saveConfig,
	 * so a save within one second of a load is dropped as well.
	 */
	private long lastLoadTime;
	/**
	 * User preset slot 0..4; it goes into the third byte of the load and save config commands and
	 * is never sent to the card by itself.
	 */
	private int userMode = 0;
	private long lastPresetTime;

	/**
	 * Built with this service as its parent; stopCommand cleans it up and sets the field to null.
	 */
	protected  SDI_MSBAdapter msbAdapter = new SDI_MSBAdapter(this);
	/**
	 * True when the presence code of the channel chosen by msbConfig is anything other than 0
	 * (OK), i.e. it reports a problem rather than a good signal.
	 */
	private boolean msbStatus;
	
	/**
	 * Sets the cached card values back to -1 so that the next replies are all published as
	 * changes; alarm state fields, inputStatusBytes and the max fields are kept as they are.
	 */
	protected void reinit() {
		rearType = -1;
		signalPres_A = -1;
		signalPres_B = -1;
		signalStatus_A = -1;
		signalStatus_B = -1;
		moduleRxPres = -1;
		moduleTxPres = -1;
		moduleFiberPres = -1;
		reclocker[0] = -1;reclocker[1] = -1;
		opticalConfig[0] = -1;opticalConfig[1] = -1;
		inputConfig[0] = -1;
		inputConfig[1] = -1;
		msbConfig = -1;
		
        super.reinit();
    }
	
	public MTDensiteService_94() throws RemoteException {
		super();

		// ALARM HANDLERS
		createServiceAlarmHandler(); 
	}
	/**
	 * Gives the adapter the shared data, the device names and the two channel labels, builds the
	 * lookup entries, creates the alarms and their group, and then calls init().
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("HDA-1931","HDA-1931","HDA-1931");
		msbAdapter.setSDISignals(new String[]{"Channel A","Channel B"});	
		entrys = getEntries();

		initAlarms(getDeviceName());
		
		init();
	}

	protected String getDeviceName() {
		return "HDA-1931";
	}
	/**
	 * Lookup attributes for the service; the current firmware_version is built into the
	 * ServiceInfo string each time this is called.
	 */
	protected Entry[] getEntries() { 
		log.info("Service HDA-1931 Started");
		
		Entry[] tmp = {
			new Name("HDA-1931"),
			new Comment("Dual 3Gbps HD-SDI Distribution Amplifier"),
			new BasicServiceType("densite.HDA1931_94"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo("HDA-1931","Example Broadcast Inc.","Example Broadcast Inc.","1.00","HDA-1931","873-9900-100 (fw: "+ firmware_version + ")")
		};
		return tmp;
	}
	
	/**
	 * Each GPI alarm is registered in mapAccessAlarms under its key by the factory call; the card
	 * LED alarm is created here as well, added to the group and to mapAccessAlarms, and the group
	 * is published under dServiceAlarmGroup.
	 */
	protected void initAlarms(String device) { 
		logID_noLockChA   = ServiceAlarmHandler.createGPIAlarm_Critical("dNoLockChA", "No Lock Ch A", device, mapAccessAlarms);
		logID_noSignalChA   = ServiceAlarmHandler.createGPIAlarm_Critical("dNoSignalChA", "No Signal Ch A", device, mapAccessAlarms);				
		logID_noLockChB   = ServiceAlarmHandler.createGPIAlarm_Critical("dNoLockChB", "No Lock Ch B", device, mapAccessAlarms);	
		logID_noSignalChB   = ServiceAlarmHandler.createGPIAlarm_Critical("dNoSignalChB", "No Signal Ch B", device, mapAccessAlarms);
		logID_noRear   = ServiceAlarmHandler.createGPIAlarm_Critical("dNoRear", "No Rear", device, mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);  		
		alarmGrp.addLeafAlarm(logID_noLockChA);
		alarmGrp.addLeafAlarm(logID_noSignalChA);
		alarmGrp.addLeafAlarm(logID_noLockChB);
		alarmGrp.addLeafAlarm(logID_noSignalChB);
		alarmGrp.addLeafAlarm(logID_noRear);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));		
		parameters.put("dServiceAlarmGroup",alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm); 
	}
	
	/**
	 * Indices match the first byte of the 0x111C alarm configuration reply and the five 0x111B
	 * queries sent at start-up.
	 */
	private static void initMapAccessIndxAlarm() {		
		mapAccessIndxAlarm.put("dNoLockChA",      new Integer(0));
		mapAccessIndxAlarm.put("dNoSignalChA",   new Integer(1));
		mapAccessIndxAlarm.put("dNoLockChB",   new Integer(2));
		mapAccessIndxAlarm.put("dNoSignalChB",   new Integer(3));
		mapAccessIndxAlarm.put("dNoRear",   new Integer(4));
	}

	

	/**
	 * Each command starts with its two-byte opcode; for 0x111B the third byte selects alarm index
	 * 0..4, and getReceptionOpcode gives the opcode of each reply.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList lst = new ArrayList();
		// ------ query
		// card status
		lst.add(createCommand(new byte[]{0x00,0x08},10));
		// rear type
		lst.add(createCommand(new byte[]{0x12,0x1C},10));
		// inputs status
		lst.add(createCommand(new byte[]{0x12, 0x0C},10));
		// fiber module presence
		lst.add(createCommand(new byte[]{0x12, 0x17},10));
		// alarms configs
		lst.add(createCommand(new byte[]{0x11,(byte)0x1B,0x00},10));
		lst.add(createCommand(new byte[]{0x11,(byte)0x1B,0x01},10));
		lst.add(createCommand(new byte[]{0x11,(byte)0x1B,0x02},10));
		lst.add(createCommand(new byte[]{0x11,(byte)0x1B,0x03},10));
		lst.add(createCommand(new byte[]{0x11,(byte)0x1B,0x04},10));
		// input config
		lst.add(createCommand(new byte[]{0x12, 0x0E},10));
		// optical config
		lst.add(createCommand(new byte[]{0x12, 0x11},10));
		// reclocker
		lst.add(createCommand(new byte[]{0x12, 0x14},10));
		// msb config
		lst.add(createCommand(new byte[]{0x12, 0x19},10));
		
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);	
		return cmds;
	}
		
	/**
	 * Returns the handler's result and false for any other opcode; _121D and _121A also return
	 * false when the value did not change.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
		boolean processed = false;
		switch(message.upcode) {
			/*********************** MESSAGES ***********************/	
			case 0x0009: {
				processed = _0009(message.message,exMap);
			} break;
			
			/******************** MSG TABLE ******************/	
			case 0x111C: {
				processed = _111C(message.message,exMap);
			} break;
			/*****************************************************************/

			case 0x121D: {
				processed = _121D(message.message,exMap);
			} break;
			case 0x120D: {
				processed = _120D(message.message,exMap);
			} break;	
			case 0x1218: {
				processed = _1218(message.message,exMap);
			} break;
			case 0x1212: {
				processed = _1212(message.message,exMap);
			} break;
			case 0x120F: { 
				processed = _120F(message.message,exMap);
			} break;
			case 0x1215: {
				processed = _1215(message.message,exMap);
			} break;
			case 0x121A: {
				processed = _121A(message.message,exMap);
			} break;
		}
		return processed;
	}

	/**
	 * Each reply opcode is the request opcode plus one, e.g. 0x120c gives 0x120D; any opcode not
	 * listed gives -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch(opc) {

			case 0x0008: {
				return 0x0009;
			}
					
			case 0x111b: {
				return 0x111C;
			}
			case 0x120c: {
				return 0x120D;
			}
			case 0x120e: {
				return 0x120F;
			}
			case 0x1211: {
				return 0x1212;
			}
			case 0x1214: {
				return 0x1215;
			}
			case 0x1217: {
				return 0x1218;
			}
			case 0x1219: {
				return 0x121A;
			}			
			case 0x121c: {
				return 0x121D;
			}

		}
		return -1;
	}
	
	
	
	/**
	 * Builds the descriptors for the service parameters; in each status or choice list, the array
	 * index is the value that the handlers store for that key.
	 */
	protected HashMap getParamInfos() {
		
		int ch = 2; // numbers of physical channels
		HashMap x = new HashMap(10);
		fillSpecificInfo(x);

		
		MTStatusInfo stInfo;
		MTStatus[] status;
				
		stInfo = new MTStatusInfo();
		stInfo.name = "Input A";
		status = new MTStatus[4];
		status[0] = new MTStatus("OK", null,1);
		status[1] = new MTStatus("No Lock", null, 3);
		status[2] = new MTStatus("No Signal", null, 3);
		status[3] = new MTStatus("No Rear", null, 3);

		stInfo.status = status;
		// Indexed by the presence code from updateInputStatus: 0 OK, 1 no lock, 2 no signal, 3 no
		// rear.
		x.put("vPresIn1_INFO",new MTParameter(stInfo,23,true,ch-1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input B";
		status = new MTStatus[5];
		status[0] = new MTStatus("OK", null,1);
		status[1] = new MTStatus("No Lock", null, 3);
		status[2] = new MTStatus("No Signal", null, 3);
		status[3] = new MTStatus("No Rear", null, 3);
		// Index 4 is reachable only for channel B, when its status byte is 0xFF.
		status[4] = new MTStatus("No Electrical Input", null, 0);
		stInfo.status = status;
		x.put("vPresIn2_INFO",new MTParameter(stInfo,23,true,ch-1));
	
		stInfo = new MTStatusInfo();
		stInfo.name = "IN A";
		status = new MTStatus[5];
		status[0] = new MTStatus("270 Mbps", "270M",1);
		status[1] = new MTStatus("1.5 Gbps", "1.5G",1);
		status[2] = new MTStatus("3 Gbps", "3G",1);
		status[3] = new MTStatus("No Lock","N_LK",3);
		status[4] = new MTStatus("No Signal","N_SG",3);
		stInfo.status = status;
		// Indexed by the standard code from the second pass of updateInputStatus; a locked input
		// with an unknown standard also shows index 3.
		x.put("avStatusIn1_INFO",new MTParameter(stInfo,23,true,ch-1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "IN B";
		status = new MTStatus[5];
		status[0] = new MTStatus("270 Mbps","270M",1);
		status[1] = new MTStatus("1.5 Gbps","1.5G",1);
		status[2] = new MTStatus("3 Gbps","3G",1);
		status[3] = new MTStatus("No Lock","N_LK",3);
		status[4] = new MTStatus("No Signal","N_SG",3);
		stInfo.status = status;
		x.put("avStatusIn2_INFO",new MTParameter(stInfo,23,true,ch-1));
		x.put("avStatusIn2",new MTParameter(new Integer(0),
				  1, true, ch));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Fiber";
		status = new MTStatus[3];
		status[0] = new MTStatus("RX Fiber Present", "RX",1);
		status[1] = new MTStatus("TX Fiber Present", "TX",1);
		status[2] = new MTStatus("No Fiber Module", "MISS",3);
		stInfo.status = status;
		// Order matches moduleFiberPres: RX first, then TX only, then none.
		x.put("dOptModulePres_INFO",new MTParameter(stInfo,23,true,ch-1));
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		x.put("dLoadFactory_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		// Five choices, matching the 0..4 range that setUserMode accepts.
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87], true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115], true);
		x.put("dUserMode_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("dUserMode", new MTParameter(new Integer(0), 1, true,ch));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33], true);
		x.put("dLoadConfig_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true,ch));
		
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90], true);
		x.put("dSaveConfig_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true,ch));
	
		chInf = new MTChoiceInfo();
		chInf.name = "Reclocker A";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ON", null, true);
		chInf.choices[1] = new MTChoice("OFF", null, true);
		// Choice 0 is ON and choice 1 is OFF, so setReclocker maps INC to 0 and DEC to 1.
		x.put("vReclockerEnabled_1_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("vReclockerEnabled_1", new MTParameter(new Integer(0), 1, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Reclocker B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ON", null, true);
		chInf.choices[1] = new MTChoice("OFF", null, true);
		x.put("vReclockerEnabled_2_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("vReclockerEnabled_2", new MTParameter(new Integer(0), 1, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Optical 1";
		chInf.choices = new MTChoice[2];
		// Unlike the reclocker lists, OFF is index 0 and ON is index 1, matching bit 0 of the
		// 0x1212 reply.
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("ON", null, true);
		x.put("vOpticalConfig_1_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("vOpticalConfig_1", new MTParameter(new Integer(0), 1, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Optical 2";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("ON", null, true);
		x.put("vOpticalConfig_2_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("vOpticalConfig_2", new MTParameter(new Integer(0), 1, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Channel B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Electrical B", "ELEB", true);
		chInf.choices[1] = new MTChoice("Optical B", "OPTB", true);
		// Choice 1 is turned on only with an RX module on rear type 7, see
		// refreshRearTypeDependents.
		x.put("vInputConfig_2_INFO",new MTParameter(chInf, 22, true,ch));
		x.put("vInputConfig_2", new MTParameter(new Integer(0), 1, true,ch));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF",1);
		status[1] = new MTStatus("ON", "ON",2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO",new MTParameter(stInfo,23,true,ch-1));
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,ch-1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		status = new MTStatus[9];
		// Rear names 0..7 share one level; index 8, which _121D uses for any reported type above
		// 7, gets a different level.
		for(int i=0; i<8; i++) {
			status[i] = new MTStatus(HDA19X1_REARS[i], null,1);
		}
		status[8] = new MTStatus(HDA19X1_REARS[8], null,3);
		stInfo.status = status;
		x.put("dRearType_INFO",new MTParameter(stInfo,23,true,ch-1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Rx Fiber Present";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("ON", null, true);
		x.put("dOptModuleRxPres_INFO",new MTParameter(chInf, 22, true,ch));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Tx Fiber Present";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF", null, true);
		chInf.choices[1] = new MTChoice("ON", null, true);
		x.put("dOptModuleTxPres_INFO",new MTParameter(chInf, 22, true,ch));
		
		return x;
	}
		
	/**
	 * Called first by getParamInfos; adds the channel A input choices and the MSB output choices,
	 * whose active flags refreshRearTypeDependents changes later.
	 */
	protected void fillSpecificInfo(Map x) {
		
				MTChoiceInfo chInf = new MTChoiceInfo();
				chInf = new MTChoiceInfo();
				chInf.name = "Channel A";
				chInf.choices = new MTChoice[3];
				chInf.choices[0] = new MTChoice("Electrical A", "ELEA", true);
				chInf.choices[1] = new MTChoice("Optical A", "OPTA", true);
				chInf.choices[2] = new MTChoice("Optical B", "OPTB", true);
				x.put("vInputConfig_1_INFO",new MTParameter(chInf, 22, true,2));
				x.put("vInputConfig_1", new MTParameter(new Integer(0), 1, true,2));
				
				chInf = new MTChoiceInfo();
				chInf.name = "MSB Output";
				chInf.choices = new MTChoice[2];
				chInf.choices[0] = new MTChoice("Channel A", "A", true);
				chInf.choices[1] = new MTChoice("Channel B", "B", true);
				x.put("dMsbConfig_INFO",new MTParameter(chInf, 22, true,2));
	}
	/**
	 * Runs after the start-up replies: the adapter gets the msbConfig read during init before it
	 * is initialized, checkMSBStatus pushes the current signal state, and the alarm handler is
	 * then set up with the group.
	 */
	protected void processPostInit() {
		super.processPostInit();
		
		msbAdapter.initializeParameters_Command(msbConfig);
		msbAdapter.initAdapter();
		checkMSBStatus();
	
		initServiceAlarmHandler(data.token, alarmGrp);
	}
 
	
	public JoinManager getJoinManager() {
		return joinManager;
	}
	
	public boolean isServiceInitialized() {
		return allDataReady;
	}

	/**
	 * The MSB relation methods below pass through to the adapter, except setMSBRelationCommand,
	 * which can send a card command instead.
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
		int src = ((MSBRelationCommand_SDI) command).getSignal();
		// Only a signal of 0 or 1 that differs from the current msbConfig reaches the card, e.g.
		// msbConfig 0 and signal 1 sends {0x12,0x1B,1} and returns null; msbConfig itself changes
		// only when a 0x121A reply arrives.
		if (src != msbConfig && (src == 0 || src == 1)) {
			// update relation here
			byte[] msg = new byte[3];
			msg[0] = 0x12;
			msg[1] = 0x1B;
			msg[2] = (byte) (src == 0 ? 0 : 1);
			setCommand(0x121B, msg, "dMsbConfig", false);
			return null;
		}		
		// Same signal or any other value: the adapter handles the command.
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}
	
	/**
	 * The adapter is cleaned up after the base service stops.
	 */
	public void stopCommand() {
        super.stopCommand();
        msbAdapter.cleanUp();
        msbAdapter = null;
    }
	
	/*************************************************************************/
	/********************** MESSAGES METHODS *********************************/
	/*************************************************************************/
	
	private boolean _0009(byte[] m, HashMap exMap) { // read card status
		// Status
		int tmp = (int) (m[0] >> 3) & 0x3;
		// tmp holds bits 3 and 4 of the first status byte, e.g. 0x18 gives (0x18>>3)&3 = 3,
		// converted to the LED alarm level by getLedNativeValue.
		checkLedAlarm(cardLedAlarm, getLedNativeValue(tmp), exMap);

		return true;
	}

	
	private boolean _121D(byte[] m, HashMap exMap) {
		// type of rear card connected
		int v = (int) m[0] & 0x1F;
		
		// The low five bits give 0..31; anything from 8 up becomes 8, e.g. 0x25 gives 5 and 0x0C
		// gives 12, stored as 8.
		if(v > 7) {
			v = 8; // Represent the 8 index as NONE_REAR
		}
		
		if(rearType != v) {
			

			rearType = v;
			// The published value is rearName[rearType], not the index itself.
			exMap.put("dRearType", new MTParameter(new Integer(rearName[rearType]),1,true,1));
		
			// logID_noRearS keeps the rear index, not 0/1, so dNoRear carries the index while the
			// alarm itself only tells 8 (raised) apart from the rest (cleared).
			if(logID_noRearS != v) {
				logID_noRearS = v;
				exMap.put("dNoRear",ServiceConstants.IntegerParams[v]);

				dispatchAlarm(logID_noRear, ((v==8)?1:0));
				
			}
			// Order matters: input status first, because rear 8 turns presence into "No Rear";
			// then enables and max values; then alarms, which use the channel B enable; and MSB
			// status last, since it reads the new presence codes.
			updateInputStatus(exMap); // we have to re-calculate and send back input status	
			refreshRearTypeDependents(exMap); // refresh rear Type Depending Commands and Alarms Enabled/Disabled, and send to jini				
			updateAlarms(exMap);

			checkMSBStatus(); // depends on selected inputs (rear type and input status)
			return true;
		}
		return false;
		
	}
	
	/**
	 * For rear types other than 2 and 7, both channel B alarms are sent with -1 and their LED
	 * level is locked.
	 */
	private void validateLedAlarms(HashMap exMap){
		boolean enabled = (rearType == 2 || rearType == 7);
		if(!enabled){
			dispatchAlarm(logID_noLockChB, -1);
			dispatchAlarm(logID_noSignalChB, -1);
			logID_noLockChB.setLEDLevelLocked(true); // not user Changeable
			logID_noSignalChB.setLEDLevelLocked(true); // not user Changeable
		}
	}
	/**
	 * Does its work only once rearType, moduleRxPres and moduleTxPres are all known, which is why
	 * both _121D and _1218 call it; it changes the shared choice objects in parameters in place
	 * and then puts them into exMap.
	 */
	protected void refreshRearTypeDependents(HashMap exMap) {
		if(!(moduleRxPres==-1 || moduleTxPres==-1 || rearType==-1)) {
		
			// Signal A/B
			boolean enable = (rearType == 2 || 
							  rearType == 7 || 
							  rearType == 8);
			changeParameterInfo(exMap,"avStatusIn2_INFO",enable,null);
			
			// Fiber Module		
			enable = (rearType == 1 || 
					  rearType == 4 || 
					  rearType == 7 ||
					  rearType == 8);
			changeParameterInfo(exMap,"dOptModulePres_INFO",enable,null);
			
			// Input configuration A
			MTParameter p= (MTParameter)parameters.get("vInputConfig_1_INFO");
			if(p != null) {
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				
				// Optical A needs an RX module on rear 1, 4 or 7; Optical B (choice 2) needs an RX
				// module on rear 1 or 4 only.
				enable = moduleRxPres==1 && (rearType == 4 ||
											 rearType == 1 || 
											 rearType== 7); 
				chInfo.choices[1].active = enable;
				
				enable = (moduleRxPres==1 && (rearType == 4 ||
											  rearType == 1));
				chInfo.choices[2].active = enable;
			
				// inMax_1 becomes the highest active choice, e.g. rear 7 with RX gives choice 1
				// only, so inMax_1 = 1; with no RX module it is 0.
				if(chInfo.choices[2].active) {
					inMax_1 = 2; // optical b
				}else if(chInfo.choices[1].active) {
					inMax_1 = 1; // optical a
				}else {
					inMax_1 = 0; // electrical
				}
				
				exMap.put("vInputConfig_1_INFO",p);
			}
		
			// Input configuration B
			enable = (rearType == 8 || 
					  rearType == 2 || 
					  rearType == 7);
			// Channel B input configuration exists only on rear types 2, 7 and 8.
			changeParameterInfo(exMap,"vInputConfig_2_INFO",enable,null);
			p= (MTParameter)parameters.get("vInputConfig_2_INFO");	
			if(p != null) {
				MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
				// Electrical B
				enable = (rearType == 8 || 
						  rearType == 2 || 
						  rearType == 7);
				chInfo.choices[0].active = enable;
				
				// Optical B
				enable = moduleRxPres==1 && rearType == 7; 
				// Optical B on channel B needs an RX module and rear 7; inMax_2 then becomes 1,
				// otherwise 0.
				chInfo.choices[1].active = enable;
				if(chInfo.choices[1].active) {
					inMax_2 = 1; // optical
				}else {
					inMax_2 = 0; // electrical
				}
				exMap.put("vInputConfig_2_INFO",p);
			}
		
			 // Optical configuration 1
			enable = (moduleTxPres==1 && 
					  (rearType == 4||
					   rearType == 1|| 
					   rearType == 7));
			// Both optical outputs need a TX module on rear 1, 4 or 7.
			changeParameterInfo(exMap,"vOpticalConfig_1_INFO",enable,null);
		
		
			// Optical configuration 2			
			enable = (moduleTxPres==1 && 
					  (rearType == 4||
					   rearType == 1|| 
					   rearType == 7)); 
			changeParameterInfo(exMap,"vOpticalConfig_2_INFO",enable,null);
		
			// Reclocker B
			enable = (rearType == 2 || 
					  rearType == 7 || 
					  rearType == 8); 
			changeParameterInfo(exMap,"vReclockerEnabled_2_INFO",enable,null);
		
			// MSB Out (Channel B choice)	
			enable = (rearType == 2 || 
					  rearType == 7||
					  rearType == 8); 
			p =	(MTParameter)parameters.get("dMsbConfig_INFO");
			if(p != null) {
				
				MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
				// Channel B as MSB source is offered on rear 2, 7 or 8; msbMax follows, so
				// setMSBConfig cannot pick 1 otherwise.
				chInfo.choices[1].active = enable;
				if(chInfo.choices[1].active) {
					msbMax = 1; 
				}else {
					msbMax = 0; // only input channel A
				}
				exMap.put("dMsbConfig_INFO",p);
			}
			// Runs last so that the channel B alarms end up disabled for rear types without a
			// channel B.
			validateLedAlarms(exMap);
		}
	}

	
	/**
	 * Only the raw reply is stored; decoding waits in updateInputStatus and updateAlarms until
	 * rearType is known, and _121D repeats both once it is.
	 */
	private boolean _120D(byte[] m, HashMap exMap) { // Read The Status of the inputs
		inputStatusBytes = m;
		updateInputStatus(exMap);
		updateAlarms(exMap);
		checkMSBStatus(); // depends on selected inputs
		return true;
	}
	
	/**
	 * Two passes over the same bytes: first the presence codes, then the signal-standard codes;
	 * each value is published only when it differs from the cached one.
	 */
	private void updateInputStatus(HashMap exMap) {

		if(!(rearType==-1 || inputStatusBytes == null)) {

			// input presence for Ch_A and Ch_B
			int vA;
			// A missing rear (8) forces "No Rear" whatever the status bytes say.
			if(rearType == 8) {
				vA = 3;	// no rear
			}else 
			if(inputStatusBytes[0] == 1) {
				vA = 1; // no lock
			}else if(inputStatusBytes[0] == 2) {
				vA = 2; // no signal
			}else if(inputStatusBytes[0] == 3) {
				vA = 0; // valid
			}else {
				// Any status byte other than 1, 2 or 3 counts as OK.
				vA = 0;
			}
			int vB;
			if(rearType == 8) {
				vB = 3;	// no rear
			}else 
			if(inputStatusBytes[2] == 1) {
				vB = 1; // no lock
			}else if(inputStatusBytes[2] == 2) {
				vB = 2; // no signal
			}else if(inputStatusBytes[2] == 3) {
				vB = 0; // valid
			}else if((inputStatusBytes[2] & 0xFF) == 255) {
				vB = 4; // no electrical input
			}else {
				vB = 0;
			}
			
			if(signalPres_A != vA) {
				signalPres_A = vA;
				exMap.put("vPresIn1", new MTParameter(new Integer(signalPres_A),1,true,1));
			}
			if(signalPres_B != vB) {
				signalPres_B = vB;
				exMap.put("vPresIn2", new MTParameter(new Integer(signalPres_B),1,true,1));
			}
		


			// counting the SIGNAL STANDARD for Ch_A and Ch_B
			if(inputStatusBytes[0] == 1) {
				vA = 3;// no lock	
			}else if(inputStatusBytes[0] == 2) {
				vA = 4;// no signal	
			}else if(inputStatusBytes[0] == 3) {
				if(inputStatusBytes[1] == 2) {
					vA = 0; // 270Mb/s
				}else if(inputStatusBytes[1] == 5){
					vA = 1; // 1,5Gb/s	
				}else if(inputStatusBytes[1] == 6){
					vA = 2; // 3Gb/s	
				}else {
					vA = 3;
				}			
			}else {
				vA = 0;
			}

			if(inputStatusBytes[2] ==1) {
				vB = 3;// no lock	
			}else if(inputStatusBytes[2] == 2) {
				vB = 4;// no signal	
			}else if(inputStatusBytes[2] == 3) {
				if(inputStatusBytes[3] == 2) {
					vB = 0; // 270Mb/s
				}else if(inputStatusBytes[3] == 5){
					vB = 1; // 1,5Gb/s	
				}else if(inputStatusBytes[3] == 6){
					vB = 2; // 3Gb/s	
				}else {
					vB = 3;
				}			
			}else if((inputStatusBytes[2] & 0xFF) == 255) {
				vB = 4; // no electrical input
			}else {
				vB = 0;
			}
			
			// The standard pass ignores rearType; e.g. bytes {3,5,2,x} give vA = 1 (1.5 Gbps) and
			// vB = 4 (No Signal).
			if(signalStatus_A != vA) {
				signalStatus_A = vA;
				exMap.put("avStatusIn1", new MTParameter(new Integer(signalStatus_A),1,true,1));
			}
			if(signalStatus_B != vB) {
				signalStatus_B = vB;
				exMap.put("avStatusIn2", new MTParameter(new Integer(signalStatus_B),1,true,1));
			}	
		}
	}
	
	// updates the input alarms from the input status and sends their values to Jini
	protected void updateAlarms(HashMap exMap) {
		if(!(rearType==-1 || inputStatusBytes == null)) {
			
			// A status byte of 2 means no signal and 1 means no lock; the no-signal alarm is sent
			// only when its state changes.
			int tmp = (inputStatusBytes[0] == 2) ? 1 : 0;
			if(logID_noSignalChAS != tmp){
				logID_noSignalChAS = tmp;				
				exMap.put("dNoSignalChA", ServiceConstants.IntegerParams[tmp]);
				dispatchAlarm(logID_noSignalChA, logID_noSignalChAS==0?0:1);
			}
			
			tmp = (inputStatusBytes[0] == 1) ? 1 : 0;
			if( logID_noLockChAS != tmp ) {
				logID_noLockChAS = tmp;
				exMap.put("dNoLockChA", ServiceConstants.IntegerParams[tmp]);
			}			
			// No-lock is sent on every call and is forced to -1 while no-signal is active, e.g.
			// byte 0 = 2 gives no-signal 1 and no-lock -1.
			dispatchAlarm(logID_noLockChA, (logID_noSignalChAS==1)? -1: (logID_noLockChAS==0? 0 : 1));
			
			tmp = (inputStatusBytes[2] == 2) ? 1 : 0;
			// Channel B alarms count only for rear types 2 and 7; for other types both are sent as
			// -1.
			boolean enable =  (rearType == 2 || rearType==7);
			if( logID_noSignalChBS != tmp) {
				logID_noSignalChBS = tmp;
				exMap.put("dNoSignalChB", ServiceConstants.IntegerParams[tmp]);
				dispatchAlarm(logID_noSignalChB, !enable?-1:(logID_noSignalChBS==0?0:1));
			}
			
			tmp = (inputStatusBytes[2] == 1) ? 1: 0;
			if(logID_noLockChBS != tmp) {
				logID_noLockChBS = tmp;
				exMap.put("dNoLockChB", ServiceConstants.IntegerParams[tmp]);
			}
			// Same rule as channel A, with disabled channel B also forcing -1.
			dispatchAlarm(logID_noLockChB,(logID_noSignalChBS==1||!enable)?(-1):(logID_noLockChBS==0?0:1));
		}
	}
	
	/**
	 * Bit 0 gives RX presence and bit 1 TX presence, each published only on change.
	 */
	boolean _1218(byte[] m, HashMap exMap) {
		// 1218- READ RX TX FIBER MODULE PRESENCE
		int v = (int) m[0]&0x1;
		if(moduleRxPres != v) { // RX
			moduleRxPres = v;
			exMap.put("dOptModuleRxPres", new MTParameter(new Integer(moduleRxPres),1,true,1));
		}
		
		v = (int) (m[0] >> 1)&0x1;
		if(moduleTxPres != v) { // TX
			moduleTxPres = v;
			exMap.put("dOptModuleTxPres", new MTParameter(new Integer(moduleTxPres),1,true,1));
		}
		
		// RX takes priority: 0x03 gives 0, 0x02 gives 1, and 0x00 gives 2.
		int val = 2; 
		if (moduleRxPres == 1) {
			val = 0; 
		} else if (moduleTxPres == 1) {
			val = 1; 
		} 
		if (moduleFiberPres != val) {
			moduleFiberPres = val;
			exMap.put("dOptModulePres", new MTParameter(new Integer(moduleFiberPres), 1, true, 1));
		}
		// Runs on every reply, not only on change, so the enables are recomputed even when the
		// module bits stayed the same.
		refreshRearTypeDependents(exMap);
		return true;
	}

	/**
	 * Bit 0 of bytes 0 and 1 gives optical outputs 1 and 2 (0 OFF, 1 ON); each is published only
	 * on change.
	 */
	boolean _1212(byte[] m, HashMap exMap) { // read Optical Configuration
		int val = (int) m[0]&0x01;
		
		if(opticalConfig[0] != val) {
			opticalConfig[0] = val;
			exMap.put("vOpticalConfig_1", ServiceConstants.IntegerParams[val]);
		}
		val = (int) m[1]&0x01;
		if(opticalConfig[1] != val) {
			opticalConfig[1] = val;
			exMap.put("vOpticalConfig_2", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	
	/**
	 * Bit 0 of bytes 0 and 1 gives the reclocker state of channels A and B, in the order of the
	 * ON/OFF choice list.
	 */
	boolean _1215(byte[] m, HashMap exMap) { // read Reclocker Configuration 
		int val = (int) m[0]&0x01;
		if(reclocker[0] != val) { 
			reclocker[0] = val;
			exMap.put("vReclockerEnabled_1", ServiceConstants.IntegerParams[val]);
		}
		
		val = (int) m[1]&0x01;
		if(reclocker[1] != val) {
			reclocker[1] = val;
			exMap.put("vReclockerEnabled_2", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	
	/**
	 * Returns false when the value is unchanged, so nothing is published and the adapter is left
	 * alone.
	 */
	boolean _121A(byte[] m, HashMap exMap) { // read MSB Out Relation
		int val = (int) m[0]&0x01;
		if(msbConfig != val) { 
			msbConfig = val;
			exMap.put("dMsbConfig", new MTParameter(new Integer(msbConfig),1,true,1));
			// update SRC selection of MSB
			updateSrcSelection();
			// updateSrcSelection has already passed the new channel to the adapter, once all data
			// is ready.
			return true;
		}
		return false;
	}
	
	boolean _120F(byte[] m, HashMap exMap) { // Read Input Configuration
		// Channel A uses two bits, so a raw 3 is possible and goes through checkRange with bounds
		// 0 and 2; channel B uses one bit.
		int val = checkRange((int) m[0]&0x03,0,2); 
		if(inputConfig[0] != val) { 
			inputConfig[0] = val;
			exMap.put("vInputConfig_1", new MTParameter(new Integer(inputConfig[0]),1,true,1));
		}		
		val = (int) m[1]&0x01;
		if(inputConfig[1] != val) { 
			inputConfig[1] = val;
			exMap.put("vInputConfig_2", new MTParameter(new Integer(inputConfig[1]),1,true,1));
		}
		return true;
		
	}
	
	/**
	 * The first reply byte is the alarm index and the second the configured level.
	 */
	private boolean _111C(byte[] m, HashMap exMap) { // read alarm configuration
		showMessage("_111C",m);
		// Indices outside 0..4 are rejected before they are used as an array index.
		if(m[0] < 0 || m[0] > 4) return false;
		// The whole reply becomes the row that setLedLevel later copies.
		alarmBytes[m[0]] = m;
		// The list is shared, so it is cleared before checkAlarmConfig fills it for this alarm.
		alarmCommandList.clear();
		int val = checkRange(m[1],0,3); 
		DensiteGPISupportedAlarm alarm = null; 
		switch (m[0]) {
			case 0: {
				alarm = logID_noLockChA; 
				
			} break;
			case 1: {
				alarm = logID_noSignalChA;
			} break;
			case 2: {
				alarm = logID_noLockChB;
			} break;
			case 3: {
				alarm =  logID_noSignalChB;
			} break;
			case 4: {
				alarm =  logID_noRear;
			} break;
			
		}
		if(alarm != null) {
			checkAlarmConfig(alarm, val, alarmCommandList);
		}		
		
		// Alarm commands reach exMap only once all data is ready; during start-up the
		// configuration is recorded but not forwarded.
		if(allDataReady) ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
		return true;
	}
	
	/**
	 * The level is converted to the card's value with getCardValFromGSMAlamLevel before it is
	 * written.
	 */
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm,level);
	}
	
	/**
	 * Disabling writes level 0; enabling writes the alarm's stored LED level again, converted the
	 * same way.
	 */
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
		byte level = enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):(byte)0x00;
		setLedLevel(alarm,level);
	}
	
	/**
	 * Builds command 0x111D from the stored configuration row; keys absent from
	 * mapAccessIndxAlarm, such as the card LED alarm, send nothing.
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level) {
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		if(index != null) {
			byte[] msg = new byte[5]; 
			msg[0] = 0x11;
			msg[1] = 0x1D;
			// Bytes 2..4 get the first three bytes of the row (index, level, next byte); the level
			// byte is then overwritten, e.g. row {2,1,b} and level L give {0x11,0x1D,2,L,b}.
			System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2,  3);
			msg[3] = level;
			setCommand(0x111D, msg, alarm.getKey(),false);
		}
	}

	/**
	 * Chooses the handler by key; a null or non-String ID and unknown keys are ignored.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if(paramID==null || !(paramID instanceof String)) return;
		String key= (String)paramID;
		
		if(key.equals("dLoadFactory")) {
			loadFactory(type,val);
		}else if(key.equals("dUserMode")) {
			setUserMode(type,val);
		}else if(key.equals("dSaveConfig")) {
			saveConfig(type,val);
		}else if(key.equals("dLoadConfig")) {
			loadConfig(type,val);
		} else if(key.equals("vReclockerEnabled_1")) {
			setReclocker(0, key, type, val);
		} else if(key.equals("vReclockerEnabled_2")) {
			setReclocker(1, key, type, val);
			
		} else if(key.equals("vInputConfig_1")) {
			setInputConfig(0, key, type, val);
		} else if(key.equals("vInputConfig_2")) {
			setInputConfig(1, key, type, val);	
		
		} else if(key.equals("vOpticalConfig_1")) {
			setOpticalConfig(0, key, type, val);
		} else if(key.equals("vOpticalConfig_2")) {
			setOpticalConfig(1, key, type, val);

		} else if(key.equals("dMsbConfig")) {
			setMSBConfig(key, type, val);

		}
	}
	
	/**
	 * Accepts only values 0 or 1 and only SET or INC; other types do nothing.
	 */
	private void loadFactory(String type, Object val){
		
		int v =  ((Integer)val).intValue();
		if(!(v >= 0 && v <= 1)) return;
		String key = "dLoadFactory";
		if (type.equalsIgnoreCase("SET") 
				|| type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			
			// A second request within 1000 ms of the previous accepted one is dropped.
			if((t-lastLoadTime)<1000) return ; // no load within 1 second
			lastLoadTime = t;
			// Publishes 1 for dLoadFactory before the command, so listeners see the load as in
			// progress.
			isLoaded = true;
			
			synchronized(ServiceStateTable) {
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners(); 
			byte[] msg = new byte[2];
			msg[0] = 0x00;
			msg[1] = 0x1C;
			setCommand(0x001C, msg, key,false);
			// wait until set is done (meanwhile send info to jini)
			isLoaded = false;// reset
			// isLoaded is false by now, so after up to one second the key is published again as 0;
			// the calling thread is blocked for that time.
			waitAndSendNo(key);
		}
	
	}
	
	// load config
	public void loadConfig(String type, Object val) {
		// Same flow as loadFactory with the shared lastPresetTime debounce; the third message byte
		// selects the user preset slot.
		int min=0;
		int v =  ((Integer)val).intValue();
		if (!(v >= min && v <= 1)) return;
		String key = "dLoadConfig";
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			long t = System.currentTimeMillis();
			// prevent repeat messages
			if((t-lastPresetTime) < 1000) return; // 1 second
			lastPresetTime = t;
			
			isLoaded = true;
			synchronized(ServiceStateTable) {
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
			
			byte[] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte) userMode;
			setCommand(0x1030, msg, key,false);
			
			isLoaded = false;// reset	
			waitAndSendNo(key);
		}
	}
	// save config
	
	public void saveConfig(String type, Object val) {
		// Same flow as loadConfig, with message bytes 0x11,0x34 to store the current settings into
		// slot userMode.
		int min=0;
		int v =  ((Integer)val).intValue();
		if(!(v >= min && v <= 1)) return;
		String key = "dSaveConfig";
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
			
			long t = System.currentTimeMillis();	
			// prevent repeat messages
			if((t-lastPresetTime)<1000) return; // 1 second
			lastPresetTime = t;
			
			isLoaded = true;
			
			synchronized(ServiceStateTable) {
				ServiceStateTable.put(key,getLoad_V(null));
			}

			notifyProxyListeners(); 
		
			byte[] msg = new byte[3];	
			msg[0] = 0x11;
			msg[1] = 0x34;
			// userMode is read when the command is built, so the slot chosen last by setUserMode
			// is the one used.
			msg[2] = (byte) userMode;
			setCommand(0x1031, msg, key,false);
			
			isLoaded = false;// reset
			waitAndSendNo(key);
		}
	}

	public void setUserMode(String type, Object val){
		// getNewIntVal applies the type to the current userMode within 0..4; Integer.MAX_VALUE
		// marks a rejected request.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if(v == Integer.MAX_VALUE) return;
		// Only stored and published locally; the card learns the slot when load or save sends it.
		userMode = v;
		
		synchronized(ServiceStateTable) {
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),1,true,2));
		}

		notifyProxy();
	}
	
	// wait load
	
	private void waitAndSendNo(String key) {
		// Waits up to one second, then replaces the key with the current load state, which the
		// callers have already reset to 0.
		try{
			synchronized(syncWait){
				syncWait.wait(1000);// wait 1 second before sending "No"
			}
			synchronized(ServiceStateTable) {
				if(ServiceStateTable.get(key) != null) {
					ServiceStateTable.remove(key);
				}
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
		}catch(Exception e){
			e.printStackTrace();	
		}
	}
	
	// current load state as a parameter
	
	private Object getLoad_V(Object item) {
		// Wraps 1 while a load is in progress and 0 otherwise, in the same parameter form as the
		// other state entries.
		Integer val;
		if(isLoaded) val = new Integer(1);
		else val = new Integer(0);
		return new MTParameter(val,1,true,2);
	}
	private void setReclocker(int idx, String key, String type, Object val) {
		int tmp;
		// SET goes through getNewIntVal bounded to 0..1; INC and DEC force ON (0) and OFF (1),
		// following the choice order; any other type is ignored.
		if(type.equalsIgnoreCase("SET")) {
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), reclocker[idx], 0, 1);
		}else if(type.equalsIgnoreCase("INC")) {
			// to ON
			tmp = 0;
		}else if(type.equalsIgnoreCase("DEC")) {
			// to off
			tmp = 1;
		} else {
			return;
		}
		log.debug("setReclocker, ini="+ reclocker[idx] + " final=" + tmp);
		// Integer.MAX_VALUE from getNewIntVal means the SET value was rejected.
		if(tmp == Integer.MAX_VALUE) return;
		byte[] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x16;
		// The card takes both channels at once, so the other channel's byte comes from the cache,
		// e.g. idx 1, tmp 0 and reclocker {1,1} give {0x12,0x16,1,0}.
		msg[2] = (idx == 0) ? (byte) tmp : (byte) reclocker[0];
		msg[3] = (idx == 1) ? (byte) tmp : (byte) reclocker[1];
		setCommand(0x1216, msg, key,false); 
	}
	private void setInputConfig(int idx, String key, String type, Object val) {
		
		// The upper bound is the current inMax for the channel, so only choices left active by
		// refreshRearTypeDependents can be set, e.g. with inMax_1 = 1, channel A accepts 0 or 1.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), inputConfig[idx], 0, (idx == 0) ? inMax_1 : inMax_2 );
		if(tmp == Integer.MAX_VALUE) return;
		byte[] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x10;
		// get correct MCFA1 configuration
		msg[2] =  (idx == 0) ? (byte)tmp : (byte)inputConfig[0];
		// get correct MCFA2 configuration
		msg[3] =  (idx == 1) ? (byte)tmp : (byte)inputConfig[1];
		 
		// Both configurations are sent together; the cached value is not changed here and follows
		// the next 0x120F reply.
		setCommand(0x1210, msg, key,false); 
		
	}
	private void setOpticalConfig(int idx, String key, String type, Object val) {
		 
		// Bounded to 0..1; the other output's byte is taken from opticalConfig.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), opticalConfig[idx], 0, 1);
		if(tmp == Integer.MAX_VALUE) return;
		byte[] msg = new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x13;
		// get correct config
		msg[2] =  (idx == 0) ? (byte)tmp : (byte)opticalConfig[0];
		// keep the other config
		msg[3] =  (idx == 1) ? (byte)tmp : (byte)opticalConfig[1];
		 
		// The cache is updated only by a later 0x1212 reply.
		setCommand(0x1213, msg, key,false); 
	}
	// dMsbConfig specific method
	private void setMSBConfig(String key, String type, Object val) {
		
		// The bound msbMax is 0 when channel B cannot be chosen, so only channel A is accepted
		// then.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), msbConfig, 0, msbMax);
		if(tmp == Integer.MAX_VALUE) return;
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x1B;
		msg[2] = (byte) tmp;
		// msbConfig and the adapter change only when the 0x121A reply arrives.
		setCommand(0x121B, msg, key,false); 
	}
	
	
	/**
	 * Passes the latest msbStatus to the adapter; checkMSBStatus is its only caller here.
	 */
	protected void processSignal() {
		msbAdapter.signalStatusChanged(msbStatus);
	}
	/**
	 * The adapter writes its attributes into the state before the base class does.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	
	private void checkMSBStatus() {
		// Runs only when the MSB channel and both presence codes are known, e.g. msbConfig 1 with
		// signalPres_B 2 sets msbStatus true.
		if(msbConfig != -1 && signalPres_A != -1 && signalPres_B != -1) {
			if(msbConfig == 0) {
				msbStatus = (signalPres_A > 0);
			}else {
				msbStatus = (signalPres_B > 0);
			}
			processSignal();
		}
	}
	
	private void updateSrcSelection() {
		// Before all data is ready, processPostInit hands the adapter msbConfig instead, so
		// nothing is sent from here.
		if(!allDataReady) return;
		msbAdapter.updateSignal(msbConfig);
		checkMSBStatus();
	}

	

}
