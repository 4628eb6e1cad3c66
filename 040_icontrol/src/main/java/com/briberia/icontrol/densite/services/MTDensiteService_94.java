/*
 * Runs a networked lookup service that mirrors one dual-channel HD-SDI distribution amplifier card
 * and publishes its state as named parameters. Card replies reach messageReceived, which routes
 * them by opcode to the _XXXX parsers. Those parsers cache card state in fields that start at -1
 * (unknown), put changed values into exMap as MTParameters and dispatch GPI alarms. Client writes
 * arrive through setParam and become command byte arrays sent with setCommand; the card's next
 * reply then updates the cache. doExtraInit must run first, because the serviceVersion and
 * MAX_REAR_NUM it derives decide which commands, rear choices and operating-mode features exist.
 * The MSB relation calls are delegated to an SDI_MSBAdapter, which is fed msbStatus from the
 * channel selected by msbConfig.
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

public class MTDensiteService_94 extends MTDensiteCardService2 implements HDA19X1_Interface, DENSITE_ALARM_KEYS_Interface 
,MSBRelationInterface ,MSBAdapterParent
{
    static Logger log = Logger.getLogger(MTDensiteService_94.class);
    /**
     * Static map from alarm key to alarm index 0..4, filled once by the static block and shared by
     * all instances; the index selects the row of alarmBytes that setLedLevel copies.
     */
    private static HashMap mapAccessIndxAlarm = new HashMap();
    /**
     * Last alarm-configuration reply for each of the five alarms, indexed by the reply's first
     * byte in _111C; rows hold zeros until their reply arrives.
     */
    private byte[][]alarmBytes = new byte[5][3];
    protected DensiteGPISupportedAlarm logID_noLockChA;
    protected DensiteGPISupportedAlarm logID_noSignalChA;
    protected DensiteGPISupportedAlarm logID_noLockChB;
    protected DensiteGPISupportedAlarm logID_noSignalChB;
    protected DensiteGPISupportedAlarm logID_noRear;
    
    /**
     * Last alarm state seen per alarm: 0 clear, 1 active, and -10 before any reply, so the first
     * reply always differs and gets published.
     */
    protected int logID_noLockChAS = -10;
    protected int logID_noSignalChAS = -10;
    private int logID_noLockChBS = -10;
    private int logID_noSignalChBS = -10;
    private int logID_noRearS = -10;
    
	/**
	 * -1 means not yet read; values 0..MAX_REAR_NUM-1 index HDA19X1_REARS, and MAX_REAR_NUM itself
	 * means no rear is present.
	 */
	protected int rearType = -1;
	/**
	 * Raw input-status reply: bytes 0 and 2 are the state codes of channels A and B, and bytes 1
	 * and 3 are their rate codes, read only when the state is 0x03.
	 */
	protected byte[] inputStatusBytes;
	/**
	 * Presence values are indices into the vPresIn*_INFO status lists (0 OK, 1 No Lock, 2 No
	 * Signal, 3 No Rear, 4 No Electrical Input).
	 */
	private int signalPres_A = -1;
	private int signalPres_B = -1;
	/**
	 * Rate status values are indices into the avStatusIn*_INFO lists (0 270M, 1 1.5G, 2 3G, 3 No
	 * Lock, 4 No Signal).
	 */
	private int signalStatus_A = -1;
	private int signalStatus_B = -1;
	private int[] inputConfig = {-1,-1};
	protected int fiberModuleType = -1;
	/**
	 * Channel types derived by _1218 from the rx/tx bits and compared with the NONE/SINGLE/DUAL
	 * constants in the refresh methods.
	 */
	protected int chanAType=-1;
	protected int chanBType=-1;
	protected int rx = -1;
	protected int tx = -1;
	private int[] reclocker = {-1,-1};
	private int[] opticalConfig = {-1,-1};
	private int msbConfig = -1;
	
	/**
	 * Upper bounds passed to getNewIntVal by setInputConfig and setMSBConfig; they are recomputed
	 * from which choices are active each time the rear type or module type changes.
	 */
	protected int inMax_1=2;
	private int inMax_2=1;
	protected int msbMax=1;

	/**
	 * Read by getLoad_V: it is true only while a load or save command is being sent, so the flag
	 * published before sending reads 1 and the one published after the wait reads 0.
	 */
	private boolean isLoaded = false;
	private Object syncWait = new Object();
	/**
	 * Load-factory throttle timestamp; loadConfig and saveConfig share lastPresetTime, so a save
	 * within one second of a load is dropped too.
	 */
	private long lastLoadTime;
	
	/**
	 * Preset slot 0..4 chosen through dUserMode; it is only sent to the card as the third byte of
	 * the load and save config commands.
	 */
	private int userMode = 0;
	private long lastPresetTime;
	
	/**
	 * Set to null by stopCommand, so no method that uses the adapter may be reached after that.
	 */
	protected SDI_MSBAdapter msbAdapter;
	/**
	 * True when the channel chosen by msbConfig reports any state other than OK; see
	 * checkMSBStatus.
	 */
	private boolean msbStatus;
	/**
	 * -1 unknown, 0 dual channel, 1 single channel, matching the order of the dOperatingMode_INFO
	 * choices.
	 */
	private int operatingMode = -1;
	
	protected final static int RX_CONN  = 0;
	protected final static int TX_CONN  = 1;
	protected final static int CHAN_A_IN  = 2;
	protected final static int CHAN_B_IN  = 3;
	protected final static int MOD_TYPE  = 4;
	
	/**
	 * Compared with fiberModuleType and the channel types; SINGLE and DUAL also equal the values 1
	 * and 2 that rx and 2*tx yield in _1218.
	 */
	protected final static int NONE  = 0;
	protected final static int RX    = 1;
	protected final static int TX    = 2;
	protected final static int SINGLE = 1;
	protected final static int DUAL  = 2;
	protected final static int BIDIR  = 3;
	
	/**
	 * Number of known rear types; doExtraInit raises it by firmware minor version, and the same
	 * number is used as the "no rear" code.
	 */
	public int MAX_REAR_NUM = 8;
	/**
	 * Highest firmware major version the service accepts; on that major, a middle version above
	 * SUPPRTED_MIDDLE marks the service deprecated.
	 */
	protected int SUPPRTED_MAJOR = 1;
	protected int SUPPRTED_MIDDLE = 0;
	/**
	 * 100 plus the firmware minor for major 1, 101 for major 0, or -1 for an unsupported major; it
	 * gates the module-type bits (above 101) and the operating mode (105 and up).
	 */
	protected int serviceVersion;
	protected boolean deprecated = false;
	
	static{
    	// Runs once at class load, so the index map is ready before any instance receives an alarm
    	// reply.
    	initMapAccessIndxAlarm();
    }
	
    /**
     * The adapter gets this service as its parent and is created before the alarm handler, so
     * doExtraInit can configure it.
     */
    public MTDensiteService_94() throws RemoteException{ 
    	msbAdapter = new SDI_MSBAdapter(this);
    	createServiceAlarmHandler();
    }
    
    /**
     * Puts the cached card values back to -1, so every reply after reinitialization differs from
     * the cache and is republished, then lets the superclass reset its own state.
     */
    protected void reinit(){
    	rearType = -1;
    	signalPres_A = -1;
    	signalPres_B = -1;
    	signalStatus_A = -1;
    	signalStatus_B = -1;
    	fiberModuleType = -1;
    	chanAType=-1;
    	chanBType=-1;
    	reclocker[0] = -1;
    	reclocker[1] = -1;
    	opticalConfig[0] = -1;
    	opticalConfig[1] = -1;
    	inputConfig[0] = -1;
    	inputConfig[1] = -1;
    	msbConfig = -1;
    	operatingMode = -1;
    	super.reinit();
    }
	
	/**
	 * Sets up the adapter, then derives serviceVersion and MAX_REAR_NUM from the parsed firmware
	 * version before publishing entries and alarms. For example, major 1 minor 5 gives 105 with 14
	 * rears, and major 0 leaves 8 rears with version 101. A major above SUPPRTED_MAJOR gives -1,
	 * swaps in a warning panel type and blocks updates. MAX_REAR_NUM chosen here sizes the rear
	 * list in getParamInfos and is the no-rear code in _121D.
	 */
	protected void doExtraInit() {
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("HDA-1931", "HDA-1931", "HDA-1931");
		msbAdapter.setSDISignals(new String[]{"Channel A", "Channel B"});
		Entry[] tmp= getEntries();
		parseVersion();
		if (majorVersion == 0)
		{
			serviceVersion = 101;
		}
		else if (SUPPRTED_MAJOR >= majorVersion)
		{
    		if (majorVersion == 1)
    		{
    			if (minorVersion == 1)
    			{
    				serviceVersion = 101;
    				MAX_REAR_NUM = 9;
    			}
				else if (minorVersion == 2)
				{
					serviceVersion = 102;
					MAX_REAR_NUM = 9;
				}
				else if (minorVersion == 3 || minorVersion == 4)
				{
					serviceVersion = 103;
    				MAX_REAR_NUM = 11;
				}
				else if (minorVersion == 5)
				{
					serviceVersion = 105;
    				MAX_REAR_NUM = 14;
				}
				else if (minorVersion == 6)
				{
					serviceVersion = 106;
    				MAX_REAR_NUM = 14;
				}
    			else
    			{
    				serviceVersion = 100;
    				MAX_REAR_NUM = 8;
    			}
    		}
    		// For example, firmware 1.1.x on supported major 1 with SUPPRTED_MIDDLE 0 is flagged
    		// deprecated, while 1.0.x is not.
    		if ( (SUPPRTED_MAJOR == majorVersion) && (SUPPRTED_MIDDLE < middleVersion))
    		{
    			deprecated = true;
    		}
		}
		else
		{
			serviceVersion = -1;
			// Index 2 is the BasicServiceType entry built by getEntries, so the lookup type now
			// points clients at the firmware warning panel.
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
		entrys = tmp;
		synchronized(ServiceStateTable){
			// Publishes the derived version so clients can see which feature set applies; -1 means
			// unsupported firmware.
			ServiceStateTable.put("dServiceVersion", new MTParameter(new Integer(serviceVersion), 1,true, 1));
		}
		notifyProxy();
		// Alarms are created after the version is known and before init, so the alarm fields exist
		// when replies start arriving.
		initAlarms(getDeviceName());
		init();
	}
	
	protected String getDeviceName()
	{
		return "HDA-1931";
	}
	
	/**
	 * Builds the lookup entries for this service; doExtraInit may replace element 2, so the entry
	 * order must stay as it is.
	 */
	protected Entry[] getEntries(){
		log.info("Service HDA-1931 Started");
		Entry[] tmp={
			new Name("HDA-1931"),
			new Comment("Dual 3Gbps HD-SDI Distribution Amplifier"), 
			new BasicServiceType("densite.HDA1931_94"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo("HDA-1931", "Example Video Systems Corp.",
                "Example Video Systems Corp.",
                "1.00",
                "HDA-1931",
                "873-9900-100 (fw: "+ firmware_version +")"),
		};
		return tmp;
	}
	
	
	/**
	 * Creates the five GPI alarms in the disabled state and registers them in mapAccessAlarms
	 * under their keys, then groups them with the card LED status alarm. The group is published as
	 * the dServiceAlarmGroup parameter.
	 */
	protected void initAlarms(String device){
		logID_noLockChA     = ServiceAlarmHandler.createGPIAlarm_Disabled("dNoLockChA", "No Lock Ch A", device, mapAccessAlarms);
		logID_noSignalChA   = ServiceAlarmHandler.createGPIAlarm_Disabled("dNoSignalChA", "No Signal Ch A", device, mapAccessAlarms);
		logID_noLockChB     = ServiceAlarmHandler.createGPIAlarm_Disabled("dNoLockChB", "No Lock Ch B", device, mapAccessAlarms);
		logID_noSignalChB   = ServiceAlarmHandler.createGPIAlarm_Disabled("dNoSignalChB", "No Signal Ch B", device, mapAccessAlarms);
		logID_noRear        = ServiceAlarmHandler.createGPIAlarm_Disabled("dNoRear", "No Rear", device, mapAccessAlarms);
		
		//init alarm container and add general cards alarms
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
		alarmGrp.addLeafAlarm(logID_noLockChA);
		alarmGrp.addLeafAlarm(logID_noSignalChA);
		alarmGrp.addLeafAlarm(logID_noLockChB);
		alarmGrp.addLeafAlarm(logID_noSignalChB);
		alarmGrp.addLeafAlarm(logID_noRear);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	/**
	 * The indices match the selector byte in the (17,27,n) initialization queries and the first
	 * byte of the _111C replies.
	 */
	private static void initMapAccessIndxAlarm (){
		mapAccessIndxAlarm.put("dNoLockChA",new Integer(0));
		mapAccessIndxAlarm.put("dNoSignalChA",new Integer(1));
		mapAccessIndxAlarm.put("dNoLockChB",new Integer(2));
		mapAccessIndxAlarm.put("dNoSignalChB",new Integer(3));
		mapAccessIndxAlarm.put("dNoRear",new Integer(4));
	}

	/**
	 * Each query is a two-byte opcode, plus an alarm selector for the alarm queries; its reply
	 * comes back with the opcode plus one (see getReceptionOpcode). The operating-mode query is
	 * added only for serviceVersion 105 and up, because older firmware has no such reply parser
	 * path enabled.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[]{(byte)0,(byte)8}, 10));   //status
		lst.add(createCommand(new byte[]{(byte)18,(byte)28}, 10));   //rear type
		lst.add(createCommand(new byte[]{(byte)18,(byte)12}, 10));   //input status
		lst.add(createCommand(new byte[]{(byte)18,(byte)23}, 10));   //optical module type
		lst.add(createCommand(new byte[]{(byte)17,(byte)27,(byte)0}, 10));  //no Lock A
		lst.add(createCommand(new byte[]{(byte)17,(byte)27,(byte)1}, 10));  //no Signal A
		lst.add(createCommand(new byte[]{(byte)17,(byte)27,(byte)2}, 10));  //no Lock B
		lst.add(createCommand(new byte[]{(byte)17,(byte)27,(byte)3}, 10));  //no Signal B
		lst.add(createCommand(new byte[]{(byte)17,(byte)27,(byte)4}, 10));  //no Rear
		lst.add(createCommand(new byte[]{(byte)18,(byte)14}, 10));  //input config
		lst.add(createCommand(new byte[]{(byte)18,(byte)17}, 10));  //optical config
		lst.add(createCommand(new byte[]{(byte)18,(byte)20}, 10));  //reclocker
		lst.add(createCommand(new byte[]{(byte)18,(byte)25}, 10));  //msb config
		if (serviceVersion >= 105)
			lst.add(createCommand(new byte[]{(byte)18,(byte)30}, 10));  //operating mode
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);		
		return cmds;
	}
	
	/**
	 * Routes each reply by its opcode to its parser; unknown opcodes return false, and each
	 * parser's return value is passed back.
	 */
	protected boolean messageReceived(MTDensiteCommand message,HashMap exMap) {
		switch(message.upcode){
		case 0x09:
		   	return _0009(message.message,exMap);
		case 0x111C:
	    	return _111C(message.message,exMap);
		case 0x120D:
	    	return _120D(message.message,exMap);
		case 0x120F:
	    	return _120F(message.message,exMap);
		case 0x1212:
	    	return _1212(message.message,exMap);
		case 0x1215:
	    	return _1215(message.message,exMap);
		case 0x1218:
	    	return _1218(message.message,exMap);
		case 0x121A:
	    	return _121A(message.message,exMap);
		case 0x121D:
	    	return _121D(message.message,exMap);
		case 0x121F:
	    	return _121F(message.message,exMap);
		default:
			return false;				
		}
	}	

	/**
	 * Maps each request opcode to its reply opcode, which is always the request plus one, and
	 * returns -1 for anything else. For example, the rear-type query bytes 18,28 form 0x121C and
	 * expect 0x121D, which is handled by _121D.
	 */
	protected int getReceptionOpcode(int opc) {
		switch(opc)
		{
		case 0x08:
			return 0x09;
		case 0x111B:
			return 0x111C;
		case 0x120C:
			return 0x120D;
		case 0x120E:
			return 0x120F;
		case 0x1211:
			return 0x1212;
		case 0x1214:
			return 0x1215;
		case 0x1217:
			return 0x1218;
		case 0x1219:
			return 0x121A;
		case 0x121C:
			return 0x121D;
		case 0x121E:
			return 0x121F;
			
		}
		return -1;
	}

	/**
	 * Builds the static descriptions (status lists and choice lists) that the numeric parameters
	 * index into. Each array position must match the value the parsers publish, so reordering an
	 * entry changes what clients display.
	 */
	protected HashMap getParamInfos() {
		HashMap infos = new HashMap(10);
		fillSpecificInfo(infos);
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input A";
		MTStatus[] status = new MTStatus[4];
		status[0] = new MTStatus("OK",null,1);
		status[1] = new MTStatus("No Lock",null,3);
		status[2] = new MTStatus("No Signal",null,3);
		status[3] = new MTStatus("No Rear",null,3);
		stInfo.status = status;
		infos.put("vPresIn1_INFO", new MTParameter(stInfo, 23,true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Input B";
		status = new MTStatus[5];
		status[0] = new MTStatus("OK",null,1);
		status[1] = new MTStatus("No Lock",null,3);
		status[2] = new MTStatus("No Signal",null,3);
		status[3] = new MTStatus("No Rear",null,3);
		status[4] = new MTStatus("No Electrical Input",null,0);
		stInfo.status = status;
		infos.put("vPresIn2_INFO", new MTParameter(stInfo, 23,true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "IN A";
		status = new MTStatus[5];
		status[0] = new MTStatus("270 Mbps","270M",1);
		status[1] = new MTStatus("1.5 Gbps","1.5G",1);
		status[2] = new MTStatus("3 Gbps","3G",1);
		status[3] = new MTStatus("No Lock","N_LK",3);
		status[4] = new MTStatus("No Signal","N_SG",3);
		stInfo.status = status;
		infos.put("avStatusIn1_INFO", new MTParameter(stInfo, 23,true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "IN B";
		status = new MTStatus[5];
		status[0] = new MTStatus("270 Mbps","270M",1);
		status[1] = new MTStatus("1.5 Gbps","1.5G",1);
		status[2] = new MTStatus("3 Gbps","3G",1);
		status[3] = new MTStatus("No Lock","N_LK",3);
		status[4] = new MTStatus("No Signal","N_SG",3);
		stInfo.status = status;
		infos.put("avStatusIn2_INFO", new MTParameter(stInfo, 23,true, 1));
		infos.put("avStatusIn2", new MTParameter(new Integer(0), 1,true, 2));
		
		// Positions 0..3 are the module types decoded by _1218; 4 and 5 are the TX variants that
		// _1218 reaches by adding 3 to a single or dual type.
		MTStatus[] modTypes = new MTStatus[6];
		modTypes[0] = new MTStatus("None",null,2);
		modTypes[1] = new MTStatus("Single RX",null,1);
		modTypes[2] = new MTStatus("Dual RX",null,1);
		modTypes[3] = new MTStatus("Bidirectional",null,1);
		modTypes[4] = new MTStatus("Single TX",null,1);
		modTypes[5] = new MTStatus("Dual TX",null,1);
		stInfo = new MTStatusInfo();
		stInfo.name = "Module Type";
		stInfo.status = modTypes;
		infos.put("dOptModuleType_INFO", new MTParameter(stInfo, 23,true, 1));
		
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name=LEX.GenericTitles[28];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[32],LEX.GenericKeys_RCP[32],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		infos.put("dLoadFactory_INFO", new MTParameter(chInf, 22,true,2));
		infos.put("dLoadFactory", new MTParameter(new Integer(0), 1,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[60];
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[84],LEX.GenericKeys_RCP[84],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[85],LEX.GenericKeys_RCP[85],true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[86],LEX.GenericKeys_RCP[86],true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[87],LEX.GenericKeys_RCP[87],true);
		chInf.choices[4] = new MTChoice(LEX.GenericKeys[115],LEX.GenericKeys_RCP[115],true);
		infos.put("dUserMode_INFO", new MTParameter(chInf, 22,true,2));
		infos.put("dUserMode", new MTParameter(new Integer(0), 1,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[58];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88],LEX.GenericKeys_RCP[88],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33],LEX.GenericKeys_RCP[33],true);
		infos.put("dLoadConfig_INFO", new MTParameter(chInf, 22,true,2));
		infos.put("dLoadConfig", new MTParameter(new Integer(0), 1,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name= LEX.GenericTitles[59];
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89],LEX.GenericKeys_RCP[89],true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90],LEX.GenericKeys_RCP[90],true);
		infos.put("dSaveConfig_INFO", new MTParameter(chInf, 22,true,2));
		infos.put("dSaveConfig", new MTParameter(new Integer(0), 1,true,2));
		
		chInf = new MTChoiceInfo();
		chInf.name= "Reclocker A";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ON",null,true);
		chInf.choices[1] = new MTChoice("OFF",null,true);
		infos.put("vReclockerEnabled_1_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vReclockerEnabled_1", new MTParameter(new Integer(0), 1,true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name= "Reclocker B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("ON",null,true);
		chInf.choices[1] = new MTChoice("OFF",null,true);
		infos.put("vReclockerEnabled_2_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vReclockerEnabled_2", new MTParameter(new Integer(0), 1,true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name= "Optical A";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("ON",null,true);
		infos.put("vOpticalConfig_1_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vOpticalConfig_1", new MTParameter(new Integer(0), 1,true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name= "Optical B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("OFF",null,true);
		chInf.choices[1] = new MTChoice("ON Channel A",null,true);
		infos.put("vOpticalConfig_2_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vOpticalConfig_2", new MTParameter(new Integer(0), 1,true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name= "Channel B";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Electrical B","ELEB",true);
		chInf.choices[1] = new MTChoice("Optical B","OPTB",true);
		infos.put("vInputConfig_2_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vInputConfig_2", new MTParameter(new Integer(0), 1,true, 2));
		
		stInfo = new MTStatusInfo();
		stInfo.name="Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF","OFF",1);
		status[1] = new MTStatus("ON","ON",2);
		stInfo.status = status;
		infos.put("dLocalConfig_INFO", new MTParameter(stInfo, 23,true, 1));
		infos.put("dLocalConfig", new MTParameter(new Integer(0), 1,true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[31];
		// One slot per known rear plus a final "no rear" slot. For example, MAX_REAR_NUM 14 gives
		// 15 entries, and index 14 is the value _121D publishes when no rear is present.
		status = new MTStatus[MAX_REAR_NUM+1];
		for (int i=0; i<MAX_REAR_NUM; i++)
		{
			status[i] = new MTStatus(HDA19X1_REARS[i],null,1);
		}
		status[MAX_REAR_NUM] = new MTStatus(LEX.GenericKeys[46],null,3);
		stInfo.status = status;
		infos.put("dRearType_INFO", new MTParameter(stInfo, 23,true, 1));
		
		chInf = new MTChoiceInfo();
		chInf.name = "Operating Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Dual Channel","2CH",true);
		chInf.choices[1] = new MTChoice("Single Channel","1CH",true);
		infos.put("dOperatingMode_INFO", new MTParameter(chInf, 22,true,2));
		
		return infos;
	}

	/**
	 * Adds the channel A input choices and the MSB output choices; refreshRearTypeDependents and
	 * refreshMSBOutB later toggle the active flags of these choices.
	 */
	protected void fillSpecificInfo(Map infos)
	{
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name= "Channel A";
		chInf.choices = new MTChoice[3];
		chInf.choices[0] = new MTChoice("Electrical A","ELEA",true);
		chInf.choices[1] = new MTChoice("Optical A","OPTA",true);
		chInf.choices[2] = new MTChoice("Optical B","OPTB",true);
		infos.put("vInputConfig_1_INFO", new MTParameter(chInf, 22,true, 2));
		infos.put("vInputConfig_1", new MTParameter(new Integer(0), 1,true, 2));
		
		chInf = new MTChoiceInfo();
		chInf.name="MSB Output";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Channel A","A",true);
		chInf.choices[1] = new MTChoice("Channel B","B",true);
		infos.put("dMsbConfig_INFO", new MTParameter(chInf, 22,true, 2));
	}

	
	
	/**
	 * Takes bits 3-4 of the first status byte as the card LED value; for example, 0x18 yields
	 * (0x18>>3)&3 = 3.
	 */
	private boolean _0009(byte[]bytes,Map exMap){
		
		checkLedAlarm(cardLedAlarm, getLedNativeValue(((int)bytes[0]>>3)&0x03), exMap);
		return true;
	}
	
	/**
	 * Publishes a rear-type change and everything that depends on it, returning false when the
	 * type is unchanged. With MAX_REAR_NUM 14, a reply of 20 or of 0xFF (read as -1) becomes 14,
	 * and no-rear alarm 1 is raised. Input status is recomputed before the alarms because it reads
	 * rearType.
	 */
	private boolean _121D(byte[]bytes,Map exMap)
	{
		int curRearType = bytes[0];
		// out-of-range rear types are reported as "no rear"
		if(curRearType < 0 || curRearType > MAX_REAR_NUM - 1)
			curRearType = MAX_REAR_NUM;
		if(rearType != curRearType){
			rearType = curRearType;
			exMap.put("dRearType", new MTParameter(new Integer(rearType), 1,true, 1));
			int noRear = (curRearType==MAX_REAR_NUM)?1:0;
			if(logID_noRearS != noRear){
				logID_noRearS = noRear;
				exMap.put("dNoRear",ServiceConstants.IntegerParams[noRear]);
				dispatchAlarm(logID_noRear, noRear);
			}
			updateInputStatus(exMap);
			refreshRearTypeDependents(exMap);
			updateAlarms(exMap);
			checkMSBStatus();
			
			return true;
		}
		return false;
	}
	
	/**
	 * Re-dispatches the channel B alarms when channel B may have been enabled or disabled. While
	 * disabled, they get -1 and their LED levels are locked. While enabled, no-lock is suppressed
	 * whenever no-signal is active, and any state other than 0, including the initial -10,
	 * dispatches 1.
	 */
	private void validateLedAlarms(){
		boolean enabled = isAlarmChBEnabled();
		dispatchAlarm(logID_noSignalChB, enabled ? (logID_noSignalChBS==0)?0:1 : -1 );
		logID_noSignalChB.setLEDLevelLocked(!enabled);
		dispatchAlarm(logID_noLockChB,logID_noSignalChBS==1 || !enabled? -1 : (logID_noLockChBS==0)?0:1 );
		logID_noLockChB.setLEDLevelLocked(!enabled);
	}
	
	/**
	 * Recomputes which controls are active from rear type, module type and channel types, and does
	 * nothing until all three channel and module values have been read. inMax_1 becomes the
	 * highest active channel A choice. For example, rear 7 with chanAType SINGLE and chanBType
	 * DUAL builds a three-choice Optical B list.
	 */
	protected void refreshRearTypeDependents(Map exMap) {
		if(chanAType == -1 || chanBType == -1 || fiberModuleType == -1)
			return;
		
		// The rate status of input B is shown only for the rear types 2, 7, 9, 10 and 13.
		boolean enable = rearType == 2 || rearType == 7 || rearType == 9 || rearType == 10 || rearType == 13;
		changeParameterInfo(exMap, "avStatusIn2_INFO", enable, null);
		
		enable = fiberModuleType > NONE && chanAType == SINGLE && rearType != 10 && rearType != 9;
		changeParameterInfo(exMap, "vInputConfig_1_INFO", enable, null);
		MTParameter p = (MTParameter) parameters.get("vInputConfig_1_INFO");
		if(p != null)
		{
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			enable = chanAType == SINGLE && rearType != 10 && rearType != 9;
			chInfo.choices[1].active = enable;
			enable = chanAType == SINGLE && chanBType == SINGLE && (rearType == 1 || rearType == 4); 
			chInfo.choices[2].active = enable;
			if(chInfo.choices[2].active)
				inMax_1 = 2;
			else if(chInfo.choices[1].active)
				inMax_1 = 1;
			else
				inMax_1 = 0;
			exMap.put("vInputConfig_1_INFO", p);
		}
		refreshInputConfigB(exMap);
		enable = chanAType == DUAL && chanBType == DUAL;
		changeParameterInfo(exMap, "vOpticalConfig_1_INFO", enable, null);
		
		enable = (chanAType == DUAL ||chanBType == DUAL );
		boolean enable_chA = rearType == 7 && chanAType == SINGLE && chanBType == DUAL;
		p = (MTParameter) parameters.get("vOpticalConfig_2_INFO");
		if(p != null)
		{
			// The Optical B choice list is rebuilt rather than edited, because its length changes
			// between two and three entries.
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Optical B";
			if(enable_chA)
			{
				chInf.choices = new MTChoice[3];
				chInf.choices[0] = new MTChoice("OFF",null,true);
				chInf.choices[1] = new MTChoice("ON Channel B",null,true);
				chInf.choices[2] = new MTChoice("ON Channel A",null,true);
			}
			else
			{
				chInf.choices = new MTChoice[2];
				chInf.choices[0] = new MTChoice("OFF",null,true);
				chInf.choices[1] = new MTChoice("ON Channel A",null,true);
			}
			exMap.put("vOpticalConfig_2_INFO", new MTParameter(chInf, 22,enable, 2));
		}
		changeParameterInfo(exMap, "vOpticalConfig_2_INFO", enable, null);
		changeParameterInfo(exMap, "vReclockerEnabled_2_INFO", isReclockerBEnabled(), null);

				
		refreshMSBOutB(exMap);
	
		validateLedAlarms();
		
		changeParameterInfo(exMap, "dOperatingMode_INFO", isOperatingModeEnabled(), null);
	}

	
	/**
	 * Keeps the raw reply so updateInputStatus and updateAlarms can be re-run when the rear type
	 * changes later.
	 */
	private boolean _120D(byte[]bytes,Map exMap){ //inputStatus
		inputStatusBytes = bytes;
		updateInputStatus(exMap);
		updateAlarms(exMap);
		checkMSBStatus();
		return true;
	}
	

    /**
     * Turns the raw status into presence values and rate values for both inputs, publishing only
     * the values that changed. With no rear, both presences are 3, but the rates are still
     * decoded. For example, bytes {0x03,0x05,0x02,..} give presence A 0 and presence B 2, rate A 1
     * (1.5G) and rate B 4 (No Signal). An 0xFF state on B means no electrical input.
     */
    private void updateInputStatus(Map exMap) {
        int vA, vB;
        
        if(rearType == -1 || inputStatusBytes == null)
            return;
        if(rearType == MAX_REAR_NUM)
		{
			vA = 3;
			vB = 3;
		}
		else{
			if( inputStatusBytes[0]==0x01) //NO_LOCK A
				vA = 1;
			else if(inputStatusBytes[0]==0x02) //NO_SIGNAL A
			   vA= 2;
			else if(inputStatusBytes[0]==0x03)
				vA= 0;
			else
				vA = 0;
			
			if( inputStatusBytes[2] == 0x01 ) //NO_LOCK B
				vB = 1;
			else if(inputStatusBytes[2]==0x02) //NO_SIGNAL B
				vB= 2;
			else if(inputStatusBytes[2]==0x03){
				vB= 0;
			}
			else if(((int)inputStatusBytes[2]&0xFF) == 0xFF) //no electrical input B
				vB = 4;
			else
				vB = 0;
		}
		if(signalPres_A != vA){
			signalPres_A = vA;
			exMap.put("vPresIn1", new MTParameter(new Integer(signalPres_A), 1,true, 1));
		}
		if(signalPres_B != vB){
			signalPres_B = vB;
			exMap.put("vPresIn2", new MTParameter(new Integer(signalPres_B), 1,true, 1));
		}
		
		if(inputStatusBytes[0]==0x01) //NO_LOCK A
			vA = 3;
		else if(inputStatusBytes[0]==0x02) //NO_SIGNAL A
			vA= 4;
		else if(inputStatusBytes[0]==0x03){
			if(inputStatusBytes[1]==0x02){
				vA = 0;
			}
			else if(inputStatusBytes[1]==0x05){
				vA = 1;
			}
			else if(inputStatusBytes[1]==0x06){
				vA = 2;
			}
			else
				vA = 3;
		}
		else
			vA = 0;
		
		if( inputStatusBytes[2] == 0x01 ) //NO_LOCK B
			vB = 3;
		else if(inputStatusBytes[2]==0x02) //NO_SIGNAL B
			vB= 4;
		else if(inputStatusBytes[2]==0x03){
			if(inputStatusBytes[3]==0x02){
				vB= 0;
			}
			else if(inputStatusBytes[3]==0x05){
				vB= 1;
			}
			else if(inputStatusBytes[3]==0x06){
				vB= 2;
			}
			else 
				vB= 3;
		}
		else if(((int)inputStatusBytes[2]&0xFF) == 0xFF)
			vB = 4;
		else
			vB = 0;
		
		if(signalStatus_A != vA){
			signalStatus_A = vA;
			exMap.put("avStatusIn1", new MTParameter(new Integer(signalStatus_A), 1,true, 1));
		}
		if(signalStatus_B != vB){
			signalStatus_B = vB;
			exMap.put("avStatusIn2", new MTParameter(new Integer(signalStatus_B), 1,true, 1));
		}
	}

	/**
	 * Derives alarm states from the cached status bytes once rear type and status are both known.
	 * No-signal alarms are dispatched only when they change. No-lock alarms are dispatched on
	 * every call and forced to -1 while no-signal is active. Channel B alarms are also forced to
	 * -1 when isAlarmChBEnabled is false.
	 */
	protected void updateAlarms(Map exMap) {
        int tmp;

        if(rearType == -1 || inputStatusBytes == null)
            return;
	
		tmp = (inputStatusBytes[0]==0x02?1:0);
		if(logID_noSignalChAS != tmp){
			logID_noSignalChAS = tmp;
			exMap.put("dNoSignalChA",ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_noSignalChA, logID_noSignalChAS==0?0:1);
		}
		
		tmp = (inputStatusBytes[0]==0x01?1:0);
		if(logID_noLockChAS != tmp){
			logID_noLockChAS = tmp;
			exMap.put("dNoLockChA",ServiceConstants.IntegerParams[tmp]);
		}
		dispatchAlarm(logID_noLockChA,
				logID_noSignalChAS==1 ? -1 : (logID_noLockChAS==0)?0:1 );
				
		tmp = (inputStatusBytes[2]==0x02?1:0);
		// Channel B alarms follow the rear list and the single-channel operating mode.
		boolean enable = isAlarmChBEnabled();
		if(logID_noSignalChBS != tmp){
			logID_noSignalChBS = tmp;
			exMap.put("dNoSignalChB",ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_noSignalChB, !enable ? -1 :(logID_noSignalChBS==0)?0:1);
		}
		
		tmp = (inputStatusBytes[2]==0x01?1:0);
		if(logID_noLockChBS != tmp){
			logID_noLockChBS = tmp;
			exMap.put("dNoLockChB",ServiceConstants.IntegerParams[tmp]);
		}
		
		dispatchAlarm(logID_noLockChB, logID_noSignalChBS==1 || !enable? -1 : (logID_noLockChBS==0)?0:1 );
	}
	
	/**
	 * Decodes byte 0: bit 0 rx, bit 1 tx, bits 4 and up the module type, which is read only when
	 * serviceVersion is above 101 and is otherwise taken as DUAL. For example, 0x11 gives
	 * chanAType 1, chanBType 0 and index 1 (Single RX). 0x12 gives chanAType 0, chanBType 2 and
	 * index 4 (Single TX). 0x23 gives both types 3 and index 5 (Dual TX). The dependents are
	 * refreshed on every reply.
	 */
	boolean _1218(byte[] bytes, Map exMap)
	{//Optical Module Type, byte0: rx(bit0) tx(bit1) module type(bits 4+)
		int prevChanAType = chanAType;
		int prevChanBType = chanBType;
		rx = ((int)bytes[0]>>0)&0x01;
		tx = ((int)bytes[0]>>1)&0x01;
		int tmpModType = DUAL;
		if(serviceVersion > 101)
		{
			tmpModType = ((int)bytes[0]>>4);
		}
		chanAType = rx;
		chanBType = 2*tx;
		if(tmpModType == DUAL)
		{
			chanAType = rx + 2*tx;
			chanBType = rx + 2*tx;
		}
		if(tmpModType != fiberModuleType || prevChanBType != chanBType || prevChanAType != chanAType)
		{
			fiberModuleType = tmpModType;
			int index = tmpModType;
			if(tmpModType > NONE && tmpModType < BIDIR)
			{
				if(tx == 1)
				 index = tmpModType + 3;
			}
			exMap.put("dOptModuleType", new MTParameter(new Integer(index), 1,true, 1));
		}
		refreshRearTypeDependents(exMap);
		return true;
	}
	
    /**
     * Each byte is one channel's optical setting; values outside the IntegerParams table are
     * ignored, so the cache only holds publishable indices.
     */
    boolean _1212(byte[] bytes, Map exMap) {//Optical Config 
        int val = bytes[0];
        if (opticalConfig[0] != val && isIntegerParamIndex(val)) {
            opticalConfig[0] = val;
            exMap.put("vOpticalConfig_1", ServiceConstants.IntegerParams[val]);
        }
        val = bytes[1];
        if (opticalConfig[1] != val && isIntegerParamIndex(val)) {
            opticalConfig[1] = val;
            exMap.put("vOpticalConfig_2", ServiceConstants.IntegerParams[val]);
        }
       
        return true;
    }

    private static boolean isIntegerParamIndex(int val) {
        return val >= 0 && val < ServiceConstants.IntegerParams.length;
    }

    /**
     * Only bit 0 of each byte is kept, so each reclocker value is 0 or 1 and always indexes
     * IntegerParams.
     */
    boolean _1215(byte[] bytes, Map exMap) {// Reclocker
        int val = bytes[0] & 0x01;
        if (reclocker[0] != val) {
            reclocker[0] = val;
            exMap.put("vReclockerEnabled_1", ServiceConstants.IntegerParams[val]);
        }
        val = (bytes[1] & 0x01);
        if (reclocker[1] != val) {
            reclocker[1] = val;
            exMap.put("vReclockerEnabled_2", ServiceConstants.IntegerParams[val]);
        }
       
        return true;
    }

	/**
	 * Bit 0 selects the MSB output channel; a change is published and pushed to the adapter
	 * through updateSrcSelection.
	 */
	boolean _121A(byte[] bytes, Map exMap)
	{//MSB Configuration
		int val = bytes[0] & 0x01;
		if (msbConfig != val)
		{
			msbConfig = val;
			exMap.put("dMsbConfig", new MTParameter(new Integer(msbConfig), 1,true, 1));
			updateSrcSelection();
			return true;
		}
		return false;
	}

	/**
	 * Channel A is the low two bits passed through checkRange with bounds 0 and 2; channel B is
	 * bit 0 only.
	 */
	boolean _120F(byte[] bytes, Map exMap){//Input Config
		int val = checkRange((bytes[0]&0x03),0,2);
		if(inputConfig[0] != val)
		{
			inputConfig[0] = val;
			exMap.put("vInputConfig_1", new MTParameter(new Integer(inputConfig[0]), 1,true, 1));
		}
		val = (bytes[1]&0x01);
		if(inputConfig[1] != val)
		{
			inputConfig[1] = val;
			exMap.put("vInputConfig_2", new MTParameter(new Integer(inputConfig[1]), 1,true, 1));
		}

		return true;
	}

	/**
	 * Byte 0 selects the alarm 0..4, using the same indices as mapAccessIndxAlarm, and byte 1 is
	 * its configuration passed through checkRange with bounds 0 and 3. Other selectors are
	 * rejected before alarmBytes is indexed. The shared command list is cleared so only this
	 * alarm's commands are forwarded, and only once all data is ready.
	 */
	private boolean _111C(byte[] bytes,Map exMap){
		if ((bytes[0]<0) || (bytes[0]>4)) return false;
		alarmBytes[bytes[0]] = bytes;
		alarmCommandList.clear();
		int val = checkRange((int)bytes[1], 0, 3);
		DensiteGPISupportedAlarm alarm = null;
		switch (bytes[0]) {
			case 0:
				alarm = logID_noLockChA;
				break;
			case 1:
				alarm = logID_noSignalChA;
				break;
			case 2:
				alarm = logID_noLockChB;
				break;
			case 3:
				alarm = logID_noSignalChB;
				break;
			case 4:
				alarm = logID_noRear;
				break;
		}
		if(alarm != null){
			checkAlarmConfig(alarm, val,alarmCommandList);
		}
		if(allDataReady)
			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,exMap);
		return true;
	}
	
	/**
	 * Converts the alarm level to the card's byte value before building the set command.
	 */
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm,byte level){
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm, level);
	}
	
	/**
	 * Disabling sends level 0; enabling resends the alarm's stored LED level.
	 */
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm,boolean enabled){
		byte level =enabled?MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()):(byte)0;
		setLedLevel(alarm, level);
	}
	
	/**
	 * Builds 0x11,0x1D followed by the three bytes of the alarm's last reply, then overwrites the
	 * reply's configuration byte with the new level. For example, stored reply {2,1,x} and level 3
	 * give {0x11,0x1D,2,3,x}. Keys without an index (such as the LED status alarm) send nothing.
	 */
	private void setLedLevel(LEDConfigSupportedAlarm alarm,byte level){
		Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
		if(index!=null){
			byte[] msg= new byte[5];
			msg[0] = 0x11;
			msg[1] = 0x1D;
			System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
			msg[3] = level;
			
			setCommand(0x111D, msg,alarm.getKey(),false);
		}
	}

	/**
	 * Routes a client write by parameter key; null, non-string and unknown keys are ignored. The
	 * type string (SET, INC, DEC) is passed along to each setter.
	 */
	protected void setParam(Object paramID, String type, Object val) {
		if(paramID ==null || !(paramID instanceof String))return;
		String key = (String)paramID;
		if(key.equals("dLoadFactory")){//Load Factory
			loadFactory(type,val);
		}else if (key.equals("dUserMode")) {
			setUserMode(type,val);
		} else if (key.equals("dSaveConfig")) {
			saveConfig(type,val);
		} else if (key.equals("dLoadConfig")) {
			loadConfig(type,val);
		} else if (key.equals("vReclockerEnabled_1")) {	
			setReclocker(0,key,type,val);
		}else if (key.equals("vReclockerEnabled_2")) {	
			setReclocker(1,key,type,val);
		}else if (key.equals("vInputConfig_1")) {	
			setInputConfig(0,key,type,val);
		}else if (key.equals("vInputConfig_2")) {	
			setInputConfig(1,key,type,val);
		}else if (key.equals("vOpticalConfig_1")) {	
			setOpticalConfig(0,key,type,val);
		}else if (key.equals("vOpticalConfig_2")) {	
			setOpticalConfig(1,key,type,val);
		}else if (key.equals("dMsbConfig")) {
			setMSBConfig(key,type,val);
		}else if (key.equals("dOperatingMode")) {
			setOperatingMode(key,type,val);
		}
	}
	
	/**
	 * Accepts 0 or 1 with SET or INC, and at most once per second. It publishes the load flag as
	 * 1, sends the two-byte command, then after up to a one-second wait publishes 0 so clients see
	 * the action end.
	 */
	private void loadFactory(String type, Object val) {
		int v = ((Integer)val).intValue();
		if(v<0 || v>1)return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if ((t - lastLoadTime) < 1000) return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			notifyProxyListeners();
			byte [] msg = new byte[2];
			msg[0] = 0;
			msg[1] = 28;
			setCommand(28,msg,"dLoadFactory",false);		
			
			isLoaded = false;
			waitAndSendNo("dLoadFactory");
		}
	}

	/**
	 * Loads preset slot userMode (0x11,0x33,slot), using the same throttle and 1-then-0 flag
	 * publication as loadFactory.
	 */
	public void loadConfig(String type, Object val) {
		int v = ((Integer)val).intValue();
		if(v<0 || v>1)return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if ((t - lastPresetTime) < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte [] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)userMode;
			setCommand(0x1030,msg,"dLoadConfig",false);		

			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}

	/**
	 * Saves to preset slot userMode (0x11,0x34,slot); it shares lastPresetTime with loadConfig, so
	 * these two actions are limited together to one per second.
	 */
	public void saveConfig(String type, Object val) {
		int v = ((Integer)val).intValue();
		if(v<0 || v>1)return;
		if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC"))
		{
			long t = System.currentTimeMillis();
			if ((t - lastPresetTime) < 1000) return;
			lastPresetTime = t;
			isLoaded = true;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("dSaveConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte [] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)userMode;
			setCommand(0x1031,msg,"dSaveConfig",false);		

			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}
	}

	/**
	 * getNewIntVal returns Integer.MAX_VALUE for a rejected request, which leaves the slot
	 * unchanged; an accepted slot 0..4 is only stored and published, with no card command.
	 */
	public void setUserMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if(v==Integer.MAX_VALUE) return;
		userMode = v;
		synchronized(ServiceStateTable){
			ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1,true, 2));
		}
		notifyProxy();
	}	
	
	/**
	 * Blocks the calling thread for up to one second on syncWait, then republishes the key from
	 * getLoad_V, which reads 0 because the caller already cleared isLoaded.
	 */
	private void waitAndSendNo(String key)
	{
		try
		{
			synchronized (syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable){
				if(ServiceStateTable.get(key)!=null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1,true, 2);
	}
	
	/**
	 * SET goes through getNewIntVal with range 0..1; INC always sends 0 (ON) and DEC always sends
	 * 1 (OFF), following the ON/OFF choice order. The message carries both channels, taking the
	 * other channel's value from the cache, so that channel is resent unchanged.
	 */
	private void setReclocker(int idx, String key, String type, Object val){
		int tmp;
		if(type.equalsIgnoreCase("SET")){
			tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), reclocker[idx], 0, 1);
		}
		else if(type.equalsIgnoreCase("INC")){
			tmp = 0;
		}
		else if(type.equalsIgnoreCase("DEC")){
			tmp = 1;
		}
		else{
			return;
		}
		log.debug("setReclocker, ini=" + reclocker[idx] + " final=" + tmp);
		if(tmp==Integer.MAX_VALUE) return;
		byte[] msg= new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x16;
		msg[2] = idx == 0 ? (byte)tmp : (byte)reclocker[0];
		msg[3] = idx == 1 ? (byte)tmp : (byte)reclocker[1];		
		setCommand(0x1216, msg,key,false);
	}
	/**
	 * The accepted range ends at inMax_1 or inMax_2, which follow the active choices. For example,
	 * with only Optical A active, inMax_1 is 1 and a request for 2 is refused by getNewIntVal.
	 * Both channels are sent together.
	 */
	private void setInputConfig(int idx, String key, String type, Object val){
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), inputConfig[idx], 0, idx == 0 ? inMax_1 : inMax_2 );
		if(tmp==Integer.MAX_VALUE) return;
		byte[] msg= new byte[4];
		msg[0] = 0x12;
		msg[1] = 0x10;
		msg[2] = idx == 0 ? (byte)tmp : (byte)inputConfig[0];
		msg[3] = idx == 1 ? (byte)tmp : (byte)inputConfig[1];		
		setCommand(0x1210, msg,key,false);
	}
	/**
	 * Uses val directly whatever the type string is, and sends both channels' optical settings,
	 * taking the other channel's value from the cache.
	 */
	private void setOpticalConfig(int idx, String key, String type, Object val) {
        int tmp = (Integer) val;
        if (tmp == Integer.MAX_VALUE) {
            return;
        }
        byte[] msg = new byte[4];
        msg[0] = 0x12;
        msg[1] = 0x13;
        msg[2] = idx == 0 ? (byte) tmp : (byte) opticalConfig[0];
        msg[3] = idx == 1 ? (byte) tmp : (byte) opticalConfig[1];
        setCommand(0x1213, msg, key, false);
    }

	/**
	 * The range ends at msbMax, which becomes 0 when the Channel B output choice is inactive, so
	 * only channel A can then be selected.
	 */
	private void setMSBConfig(String key, String type, Object val){
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), msbConfig, 0, msbMax);
		if(tmp==Integer.MAX_VALUE) return;
		byte[] msg= new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x1B;
		msg[2] = (byte)tmp;
		
		setCommand(0x121B, msg,key,false);
	}
	
	/**
	 * Runs after the superclass finishes loading data. The adapter is given the msbConfig just
	 * read before it starts, the status is pushed, and then the alarm handler is bound to the data
	 * token.
	 */
	protected void processPostInit() {
		super.processPostInit();
		msbAdapter.initializeParameters_Command(msbConfig);
		msbAdapter.initAdapter();
		checkMSBStatus();
		initServiceAlarmHandler(data.token,alarmGrp);
	}
	
	public JoinManager getJoinManager() {
		return joinManager;
	}

	public boolean isServiceInitialized() {
		return allDataReady;
	}

	public void setRelationListener(MSBRelationListener rtl) {
		msbAdapter.setRelationListener(rtl);
	}

	public String getToken() {
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData(){
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map){
		return msbAdapter.getMSBRelationCommand(map);
	}

	/**
	 * A request for a different channel 0 or 1 is sent to the card as an MSB config command and
	 * returns null; the later 0x121A reply updates msbConfig and the adapter. Any other request
	 * goes to the adapter.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand cmd){
		int src = ((MSBRelationCommand_SDI) cmd).getSignal();
		if (src != msbConfig && (src == 0 || src == 1)) {
			byte[] msg = new byte[3];
			msg[0] = 0x12;
			msg[1] = 0x1B;
			msg[2] = (byte) (src == 0 ? 0x00 : 0x01);
			setCommand(0x121B, msg, "dMsbConfig",false);
			return null;
		}
		return msbAdapter.setMSBRelationCommand(cmd);
	}

	public boolean isPersistanceRequired() {
		return msbAdapter.isPersistanceRequired();
	}

	/**
	 * The superclass stops first; the adapter is then cleaned up and dropped.
	 */
	public void stopCommand(){
		super.stopCommand();
		msbAdapter.cleanUp();
		msbAdapter = null;
	}
	
	protected void processSignal() {
		msbAdapter.signalStatusChanged(msbStatus); 
	}
	
	/**
	 * The adapter writes its attributes before the superclass, and the superclass result is
	 * returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}
	
	/**
	 * Waits until msbConfig and both presences are known. Presence above 0 means any non-OK state,
	 * so for example msbConfig 1 with signalPres_B 2 (No Signal) gives msbStatus true.
	 */
	private void checkMSBStatus(){
		if (msbConfig == -1 || signalPres_A == -1 || signalPres_B == -1)
		{
			return;
		}

		if (msbConfig == 0)
		{
			msbStatus = signalPres_A > 0;
		}
		else
		{
			msbStatus = signalPres_B > 0;
		}
		processSignal();
	}


	/**
	 * Ignored until all data is ready, because processPostInit hands the initial selection to the
	 * adapter itself.
	 */
	private void updateSrcSelection()
	{
		if (!allDataReady)
		{
			return;
		}
		msbAdapter.updateSignal(msbConfig);
		checkMSBStatus();
	}
	
	/**
	 * Only bit 0 is used; a change is published and the controls that depend on the operating mode
	 * are refreshed.
	 */
	boolean _121F(byte[]bytes,Map exMap)
	{
		showMessage("_121F", bytes);		
		int val = (int)bytes[0]&0x01;
		if(operatingMode != val)
		{
			operatingMode = val;
			exMap.put("dOperatingMode", new MTParameter(new Integer(operatingMode), 1,true, 1));
			refreshOperatingModeDependents(exMap);
			return true; 
		}
		return false; 
	}
	
	/**
	 * Writes are dropped unless the firmware and rear type support an operating mode; otherwise
	 * the value goes through getNewIntVal with range 0..1.
	 */
	private void setOperatingMode(String key, String type, Object val)
	{
		if(isOperatingModeEnabled() == false)
			return;
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), operatingMode, 0, 1);
		if(tmp==Integer.MAX_VALUE) return;
		byte[] msg= new byte[3];
		msg[0] = 0x12;msg[1] = 0x20;
		msg[2] = (byte)tmp;
		setCommand(0x1220, msg,key,false);
	}
	
	/**
	 * For example, rear 2 needs serviceVersion 105 or higher, while rear 13 needs 106, so version
	 * 105 with rear 13 gives false.
	 */
	private boolean isOperatingModeEnabled()
	{
		boolean enable = (serviceVersion >= 105 && rearType == 2) || (serviceVersion >= 106 && rearType == 13);
		return enable;
	}
	
	/**
	 * Channel B alarms apply only to rears 2, 7, 9, 10 and 13, and when an operating mode is
	 * available, only while it is 0 (dual channel).
	 */
	private boolean isAlarmChBEnabled()
	{
		boolean enable = true;
		boolean isRear = rearType == 2 || rearType == 7 || rearType == 10 || rearType == 9 || rearType == 13;
		if(isOperatingModeEnabled())
			enable = isRear & operatingMode == 0;
		else
			enable = isRear;
		return enable;
	}
	
	/**
	 * Same rule as the channel B alarms, except that "no rear" (MAX_REAR_NUM) also enables the
	 * reclocker B control.
	 */
	private boolean isReclockerBEnabled()
	{
		boolean enable = true;
		boolean isRear = rearType == 2 || rearType == 7 || rearType == 10 || rearType == 9 || rearType == 13 || rearType == MAX_REAR_NUM;
		if(isOperatingModeEnabled())
			enable = isRear & operatingMode == 0;
		else
			enable = isRear;
		return enable;
	}
	
	/**
	 * Uses the reclocker B rule to activate the Channel B MSB output choice and sets msbMax to 1
	 * or 0 to match.
	 */
	private void refreshMSBOutB(Map exMap)
	{
		boolean enable = true;
		boolean isRear = rearType == 2 || rearType == 7 || rearType == 10 || rearType == 9 || rearType == 13 || rearType == MAX_REAR_NUM;
		if(isOperatingModeEnabled())
			enable = isRear & operatingMode == 0;
		else
			enable = isRear;	
		MTParameter p = (MTParameter) parameters.get("dMsbConfig_INFO");
		if(p != null)
		{
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			chInfo.choices[1].active = enable;
			if(chInfo.choices[1].active)
				msbMax = 1;
			else
				msbMax = 0;
			exMap.put("dMsbConfig_INFO", p);
		}
	}
	
	/**
	 * Channel B input config is enabled only for rear 2 or 7 with a fiber module type above SINGLE
	 * and a single-type channel B, and additionally only in dual-channel mode when an operating
	 * mode exists. The Optical B choice also requires both channels single and rear 7, and inMax_2
	 * follows that choice.
	 */
	private void refreshInputConfigB(Map exMap)
	{
		boolean enable = true;
		boolean isRear = fiberModuleType > SINGLE && chanBType == SINGLE && (rearType == 2 || rearType == 7)  && rearType != 9 && rearType != 10;
		if(isOperatingModeEnabled())
			enable = isRear & operatingMode == 0;
		else
			enable = isRear;
		changeParameterInfo(exMap, "vInputConfig_2_INFO", enable, null);
		MTParameter p = (MTParameter) parameters.get("vInputConfig_2_INFO");
		if(p != null)
		{
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			enable = fiberModuleType > SINGLE && chanBType == SINGLE && (rearType == 2 || rearType == 7)  && rearType != 9 && rearType != 10;
			chInfo.choices[0].active = enable;
			enable = chanAType == SINGLE && chanBType == SINGLE && rearType == 7 && rearType != 9 && rearType != 10;
			chInfo.choices[1].active = enable;
			if(chInfo.choices[1].active)
				inMax_2 = 1;
			else
				inMax_2 = 0;
			exMap.put("vInputConfig_2_INFO", p);
		}		
	}
	
	/**
	 * Does nothing below serviceVersion 105, since only those versions read the operating mode;
	 * otherwise it re-applies every channel B rule that depends on it.
	 */
	private void refreshOperatingModeDependents(Map exMap) {
		if(serviceVersion < 105)
			return;

		validateLedAlarms();
		changeParameterInfo(exMap, "vReclockerEnabled_2_INFO", isReclockerBEnabled(), null);
		refreshMSBOutB(exMap);
		refreshInputConfigB(exMap);
	}
}
