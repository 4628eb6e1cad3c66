/*
 * Controls one card over a byte-command protocol. It registers named setters, sends request
 * messages and decodes the replies into parameter and status maps that are pushed to a proxy.
 * messageReceived routes each reply by opcode. Parameter bytes gather in allBytes and status
 * blocks in statusBytes, and most parse methods report a key only when their cached value changes.
 * After post-init, a background thread asks for all parameters, then all status blocks, and waits
 * for each before restoring the saved thumbnail setting. Profile reads and writes block the caller
 * on monitor objects until a reply, ack, nack or retry limit ends the wait.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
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
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Card service that also acts as the parent of its IRDRawDataStream, a count-timer client and the
 * listener of the failover-delay control, so callbacks from all three arrive on this object.
 */
public class MTDensiteService_91 extends MTDensiteCardService2 implements IRD3801_0089Interface, IRDRawDataStream.ParentClass,
		MillisCountTimerClient,GenericControlParameterListener
{
	private static final long serialVersionUID = 1L;
	
	static Logger log = Logger.getLogger(MTDensiteService_91.class);

	/**
	 * Firmware major and middle numbers that doExtraInit compares with the parsed card version to
	 * choose serviceVersion.
	 */
	private static final int SUPPRTED_MAJOR = 1;
	private static final int SUPPRTED_MIDDLE = 1;	
	
	/**
	 * Indexed by proxy_frameRateStatus (0 to 5) and passed to the stream as its frame delay
	 * argument; index 0 is 30 and index 5 is 5.
	 */
	final static int RATES[] = { 30, 25, 20, 15, 10, 5 };
	
	/**
	 * Shared two-entry choice list for the audio control parameter, whose index matches the 0/1
	 * value parsed from bit 0 of its byte.
	 */
	static MTChoice OFF_ON_CHOICES[] = { new MTChoice( LEX.GenericKeys[19], null, true ),
										new MTChoice( LEX.GenericKeys[18], null, true ) };
	
	/**
	 * These constants are byte offsets into allBytes and also the values stored in
	 * PARAM_TO_OFFSET, so parseParam can switch on them.
	 */
	private static final int	I_PROXY_AUD_CONTROL = 1;
	private static final int	I_PROXY_FRAME_RATE = 2;
	private static final int	I_PROXY_RESOLUTION = 3;
	private static final int	I_VID_IN_SRC = 4;
	private static final int	I_PROXY_AUD_SRC_LEFT = 5;
	private static final int	I_PROXY_AUD_SRC_RIGHT = 6;	
	/**
	 * 0x42 is offset 66, far past the other offsets, so allBytes must have grown that far before
	 * the failover byte can be read or written.
	 */
	private static final int I_FAILOVER_DELAY = 0x42;

	
	/**
	 * Indexed by the parameter number carried in a 0x1011 reply, giving the byte offset in
	 * allBytes or -1 if the number is not handled. Indices 1 to 6 map to themselves, indices 7 to
	 * 21 are -1, and index 22 maps to 0x42, which is why setParameterValue sends parameter 22 for
	 * the failover delay.
	 */
	private static final int [] PARAM_TO_OFFSET = {
		-1,
		I_PROXY_AUD_CONTROL,
		I_PROXY_FRAME_RATE,
		I_PROXY_RESOLUTION,
		I_VID_IN_SRC,
		I_PROXY_AUD_SRC_LEFT,
		I_PROXY_AUD_SRC_RIGHT,		
		//not valid parameter
		-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
		I_FAILOVER_DELAY
	};
	
	/**
	 * Filled once by the static block below with the *_INFO descriptors; getParamInfos copies all
	 * of them into each new info map.
	 */
	static HashMap staticInfo = new HashMap();
	static
	{
		initStaticInfoparams();
	}
	
	/**
	 * Maps an alarm key to the alarmBytes row that setLedLevel uses as the template of its LED
	 * command; rows 2 and 3 are the ones receiveAlarmConfig ties to alarms.
	 */
	private static HashMap mapAccessIndxAlarm;
	static{
		mapAccessIndxAlarm = new HashMap();
		mapAccessIndxAlarm.put("vPresIn",new Integer(2));
		mapAccessIndxAlarm.put("dAudioPresenceGlobal",new Integer(3));
	}
	
	protected int rearVal = -1;
	protected int inStatusVal = -1;
	/**
	 * Row n is replaced by the whole 0x100B reply whose first byte is n (0 to 3); setLedLevel
	 * copies the first three bytes of a row.
	 */
	private byte[][] alarmBytes = new byte[4][3];
	
	private DensiteGPISupportedAlarm logID_VidPresence;
	/**
	 * One carrier-detect alarm per input, driven by bits 0 and 1 of status block 5.
	 */
	private OverallStatusSupportedAlarm [] logID_VidCarrier = new OverallStatusSupportedAlarm[2];
	private DensiteGPISupportedAlarm logID_AudPresenceGlobal;
	/**
	 * One presence alarm per audio group, driven by bits 0 to 3 of status block 4.
	 */
	private OverallStatusSupportedAlarm [] logID_AudPresence = new OverallStatusSupportedAlarm[4];
	
	private OverallStatusSupportedAlarm logID_StreamingError;
	
	/**
	 * Parameter key to reflective Method, filled in the constructor and used by setParam; access
	 * is synchronized on the map itself.
	 */
	private HashMap serviceCommands = new HashMap();
	
	/**
	 * Read handshake: getProfileData sets waitForProfile and waits on waitProfileObject, and a
	 * reply handler or restorePointDone fills pData and clears the flag.
	 */
	private boolean waitForProfile;
	private Object  waitProfileObject = new Object();
	private MTProfileData pData;
	
	/**
	 * Write handshake: setProfileData sets waitForWritingProfile, and ackReception or
	 * nackReception clears it; writeProfileFailed is also read by getParameter for action type
	 * 105.
	 */
	private boolean waitForWritingProfile;
	private Object  waitWritingProfileObject = new Object();
	private boolean writeProfileFailed;
	
	/**
	 * Shared by loadConfig and saveConfig, so any load or save within 1000 ms of the previous one
	 * is ignored.
	 */
	private long lastLoadTime;
	/**
	 * Selects the value built by getLoad_V: 1 while a load or save is being sent, 0 afterwards.
	 */
	private boolean isLoaded;
	/**
	 * Nothing in this class notifies syncWait, so waitAndSendNo's wait on it works as a one-second
	 * pause.
	 */
	private Object syncWait = new Object();
	/**
	 * User slot 0 to 4, kept only locally; load and save send it as userMode + 1, so the slot byte
	 * runs 1 to 5.
	 */
	private int userMode = 0;
	/**
	 * Starts empty and grows as 0x100E chunks arrive; receiveParam writes into it at fixed
	 * offsets.
	 */
	private byte [] allBytes = new byte[0];
	
	/**
	 * Cached decoded values start at -1, so the first parse always differs and reports its key.
	 */
	private int vid_in_src = -1;
	private int proxy_audControl = -1;
	private int proxy_audSrcLeft = -1;
	private int proxy_audSrcRight = -1;
	private int proxy_frameRate = -1;
	private int proxy_resolution = -1;
	private int proxy_frameRateStatus = -1;
	private int thumbEn = -1;
	
	/**
	 * Persisted per card token; seeded from disk in doExtraInit and written by saveData.
	 */
	private HashMap dataToSave = new HashMap();
	/**
	 * True while the post-init thread runs; saveData writes nothing then, although values still go
	 * into dataToSave.
	 */
	private boolean prossPostInitInProgress;
	
	private IRDRawDataStream realtimeStream;
	/**
	 * -1 until the stream first reports, then 0 for absent and 1 for present; the -1 start makes
	 * the first report always go out.
	 */
	private int rawDataVal = -1;
	
	/**
	 * Stays 0 when the card's major version is below SUPPRTED_MAJOR, because doExtraInit only
	 * assigns 100 on an equal major.
	 */
	private int serviceVersion; //-1 service not supported
	
	/**
	 * Highest status block offset accepted; statusBytes has maxLenStatus + 1 rows, 7 for a
	 * supported card.
	 */
	private int maxLenStatus; //finish on this offset
	private byte [][] statusBytes;
	/**
	 * Last status offset seen in unbroken order during the initial status request; it only
	 * advances when offset equals lastOffset + 1, starting from offset 0.
	 */
	private int lastOffset = -1;
	/**
	 * Once true, each status block is parsed on arrival; the post-init thread polls it, hence
	 * volatile.
	 */
	private volatile boolean parseAllCalled;
	private boolean getStatusCalled;
	/**
	 * Set only in timeout(0); until then receiveAllBytes just gathers chunks, and afterwards each
	 * chunk triggers a full parse.
	 */
	private volatile boolean allParamsReceived;
	/**
	 * Lets timeout(0) act only after the all-parameters request has been sent.
	 */
	private volatile boolean allParamsMsgSent;
	/**
	 * Monitor that the post-init thread waits on and that timeout(0) notifies.
	 */
	private Object WAIT_OBJ = new Object();
	
	/**
	 * Last bit value per audio group and input, -1 before the first status parse so that the first
	 * values always report and dispatch alarms.
	 */
	private int [] mAUD_GRPS =  { -1, -1, -1, -1 };
	private int mINPUT_STATUS = -1;
	private int [] mINPUT_STATUSES = { -1, -1 };
	private int mSOURCE_SEL_IN = -1;	
	private int rear_type = -1;	
	/**
	 * Last dispatched global audio alarm state, so the group alarm is sent only on change.
	 */
	private int audAlarmBlobal = -1;
	
	/**
	 * Failover delay control built with (0, 15, 1), matching the 0 to 15 bounds checked when
	 * parsing; writes reach the card through the setParameterValue callback.
	 */
	private GenericControlParameterClass parame_inFailDelay;
		
	/**
	 * Each registered key names a private method of this class taking (String type, Object value),
	 * which setParam invokes reflectively. A failure while registering is printed and construction
	 * goes on, so the later keys in the list stay unmapped.
	 */
	public MTDensiteService_91() throws RemoteException
	{
		try
		{
			Class[] params = new Class[2];
			params[0] = Class.forName("java.lang.String");
			params[1] = Class.forName("java.lang.Object");
			
			registerHandler(serviceCommands,"dUserMode", "setUserMode", params);
			registerHandler(serviceCommands,"dLoadConfig", "loadConfig", params);
			registerHandler(serviceCommands,"dSaveConfig", "saveConfig", params);
			registerHandler(serviceCommands,"dLoadFactory", "loadFact", params);
			
			registerHandler(serviceCommands,"vSelectTypeIn", "setInputSelect", params);
			registerHandler(serviceCommands,"dAudControl", "set_PROXY_AUD_CONTROL", params);
			registerHandler(serviceCommands,"dProxyAudSrcLeft", "set_PROXY_AUD_SRC_LEFT", params);
			registerHandler(serviceCommands,"dProxyAudSrcRight", "set_PROXY_AUD_SRC_RIGHT", params);
			registerHandler(serviceCommands,"dProxyFrameRate", "set_PROXY_FRAME_RATE", params);
			registerHandler(serviceCommands,"dProxyResolution", "set_PROXY_RESOLUTION", params);
			registerHandler(serviceCommands,"vThumb_M", "set_THUMBNAIL_E", params);
			registerHandler(serviceCommands, "dFailOver", "setAutoSwitchDelay", params);			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// The control must exist and have this as its listener before any failover parse or set
		// can run.
		parame_inFailDelay = new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);
		createServiceAlarmHandler();
		
		// Registers for timer callbacks; the post-init thread later starts count 0, which arrives
		// in timeout(0).
		MillisCountTimer.register(this, 1);
		// The stream gets this service as its parent and receives live data through
		// setRealtimeData.
		realtimeStream = new IRDRawDataStream(this);
		
	}
	
	/**
	 * After stopCommand sets the stream to null, incoming live data is dropped.
	 */
	public void setRealtimeData(MTDensiteMW cmd)
	{
		if(realtimeStream != null)
			realtimeStream.setData(cmd.getMessage());
	}
	
	/**
	 * Acts only on a change, so repeated absence reports send one proxy update and one alarm
	 * dispatch.
	 */
	public void rawDataAbsent() 
	{
		if(rawDataVal != 0)
		{
			rawDataVal = 0;			
			sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[rawDataVal]);
			notifyStreamingErrorStatus(rawDataVal);
		}
	}

	/**
	 * Mirror of rawDataAbsent: on a change to present, the proxy shows 1 and the streaming alarm
	 * clears.
	 */
	public void rawDataPresent() 
	{
		if(rawDataVal != 1)
		{
			rawDataVal = 1;
			sendProxyMessage("dRawDataPresence",ServiceConstants.IntegerParams[rawDataVal]);
			notifyStreamingErrorStatus(rawDataVal);
		}
	}
	
	/**
	 * With error 1 (data present) the alarm gets 0; with 0 (lost) it gets 1.
	 */
	void notifyStreamingErrorStatus(int error)
	{
		//error is:
		//for okey 1, for error 0
		//for alarm 0 means no error, 1 means error
		//for proxy 1 means ok 
		dispatchAlarm(logID_StreamingError, error == 1 ? 0 : 1);
		notifyProxy();
	}	
	
	/**
	 * The put and the notify happen under the table lock, so no other writer can slip in between
	 * them.
	 */
	public void sendProxyMessage(Object key, Object value)
	{
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.put(key,value);  	
			notifyProxy();
		}
	}
	
	public String getLongID()
	{
		return data.token;	
	}	
	
	/**
	 * Releases the stream, detaches the failover listener and unregisters the timer after the
	 * superclass has stopped; each later use of the stream checks it for null.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		if(realtimeStream != null)
		{
			realtimeStream.cleanUp();
			realtimeStream = null;
		}
	
		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;
		
		MillisCountTimer.unregister(this);	
	}
	
	/**
	 * Clears these two values before the superclass re-initializes, so that values read again are
	 * not compared with stale ones.
	 */
	protected void reinit()
	{
		rearVal = -1;
		inStatusVal = -1;
		
		super.reinit();
	}
	
	/**
	 * Order: parse the version, set serviceVersion and size the status buffer, build the entries,
	 * load persisted data, create the alarms, then call init().
	 */
	protected void doExtraInit()
	{
		parseVersion();
		// For major 1: serviceVersion 100, maxLenStatus 6, statusBytes 7 rows. For major 2: the
		// else branch sets -1 and turns off canProcessUpdate. For major 0: serviceVersion stays 0
		// and statusBytes gets 1 row.
		if(SUPPRTED_MAJOR >= majorVersion)
		{
			if(majorVersion == SUPPRTED_MAJOR)
			{
				this.serviceVersion = 100;
				maxLenStatus = 6;
			}
		
			statusBytes = new byte[maxLenStatus + 1][];
			
			if(SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
			{			
			}

		entrys = getEntries();		
		}
		else
		{
			this.serviceVersion = -1;
			canProcessUpdate = false;
			entrys = getEntries();		
		}		
		
		// Saved values are merged into dataToSave, not replacing it, so the keys already there are
		// kept unless overwritten.
		LatchUtilities.createDirectoryForCard(data.token);
		HashMap savedData = LatchUtilities.readPresistantData(data.token);
		if(savedData != null)
			dataToSave.putAll(savedData);
		
		initAlarms("SME-3101");
		
		init();		
	}
	
	/**
	 * Slot 2 picks the panel type: serviceVersion 100 gives the card panel, while 0 or -1 gives
	 * the firmware warning panel.
	 */
	protected Entry[] getEntries()
	{
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name(getCardName());
		tmp[1] = new Comment("Streaming Media Encoder");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo(getCardName(), "Example Media Corp.", "Example Media Corp.", "1.00",
				getCardName(),
				"0837-9900-100 [1.0.0] (fw: "+firmware_version+")");

		if(serviceVersion >= 100)
			tmp[2] = new BasicServiceType("densite.SME3101_91");		
		else
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
		
		return tmp;
	}
	
	protected String getCardName()
	{
		return "SME-3101";
	}
	
	/**
	 * Presence alarms are GPI alarms; carrier, audio group and streaming alarms start disabled.
	 * All become leaves of one group stored in parameters under dServiceAlarmGroup, and the LED
	 * alarm is also indexed in mapAccessAlarms by its key.
	 */
	protected void initAlarms(String device)
	{
		logID_VidPresence = ServiceAlarmHandler.createGPIAlarm("vPresIn", "Video Presence", device,mapAccessAlarms);
		logID_VidCarrier[0] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(INPUT_STATUSES[0], "Carrier Detect Input 1", device,mapAccessAlarms);
		logID_VidCarrier[1] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(INPUT_STATUSES[1], "Carrier Detect Input 2", device,mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);
		
		alarmGrp.addLeafAlarm(logID_VidPresence);
		alarmGrp.addLeafAlarm(logID_VidCarrier[0]);
		alarmGrp.addLeafAlarm(logID_VidCarrier[1]);
		
		logID_StreamingError = ServiceAlarmHandler.createOverallStatusAlarm_Disabled("dStreamingStatus","Streaming Interruption", device,mapAccessAlarms);
		logID_AudPresenceGlobal = ServiceAlarmHandler.createGPIAlarm("dAudioPresenceGlobal", "Any Audio Group Presence", device,mapAccessAlarms);
		alarmGrp.addLeafAlarm( logID_AudPresenceGlobal );
		
		for(int i=0;i<4;i++)
		{
			logID_AudPresence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(AUD_GRPS[i], "Audio Group "+(i+1)+" Presence", device,mapAccessAlarms);
			alarmGrp.addLeafAlarm(logID_AudPresence[i]);			
		}

		alarmGrp.addLeafAlarm(logID_StreamingError);
		alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device) );
		
		parameters.put("dServiceAlarmGroup", alarmGrp);
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}
	
	/**
	 * Four requests, each built with a second argument of 10. The two 0x10,0x0A requests carry
	 * third bytes 2 and 3; getReceptionOpcode pairs 0x100A with reply 0x100B, which
	 * receiveAlarmConfig stores by its first byte.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		ArrayList lst = new ArrayList();
		
		lst.add( createCommand( new byte[]{0x00, 0x08}, 10 ) );			
		
		lst.add( createCommand( new byte[]{0x10, 0x00}, 10 ) );				
		lst.add( createCommand( new byte[]{0x10, 0x0A, 0x02}, 10 ) );
		lst.add( createCommand( new byte[]{0x10, 0x0A, 0x03}, 10 ) );
		
		MTDensiteCommand [] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;		
	}
	
	/**
	 * Returns the handler's result and false for any other opcode. The profile handlers return
	 * false even after using the data, since their result goes to a waiting caller rather than to
	 * exMap.
	 */
	protected boolean messageReceived(MTDensiteCommand message,HashMap exMap)
	{
		showMessage(Integer.toHexString(message.upcode & 0xFFFF), message.message);
		switch(message.upcode)
		{
			  case 0x0009: return receiveLedStatus(message.message,exMap);
			  case 0x0015: return receiveProfileBlock(message.message,exMap);
			  case 0x0104: return receiveSerialNumber(message.message,exMap);
			  case 0x0121: return receiveProfileReply(message.message,exMap);
			  case 0x1001: return receiveThumbEnable(message.message,exMap);
			  case 0x100B: return receiveAlarmConfig(message.message, exMap);
			  case 0x100E: return receiveAllBytes(message.message,exMap);			  
			  case 0x1011: return receiveParam(message.message,exMap);
			  case 0x1015: return receiveStatus(message.message,exMap);
			  case 0x1136: return receiveProfilePacket(message.message,exMap);
		}
		
		return false;
	}
	
	private void loadFact(String type,Object val)
	{
		super.loadFactory("dLoadFactory", type, val);	
	}
	
	/**
	 * Only bit 0 counts. On a change, the value is reported, persisted when allowed, and switches
	 * streaming on (1) or off (0).
	 */
	private boolean receiveThumbEnable(byte [] m,HashMap exMap)
	{
		int val = m[0] & 1;
		if(thumbEn != val)
		{
			thumbEn = val;
			
			exMap.put("vThumb_M", ServiceConstants.IntegerParams[val]); 
			saveThumbnailData();
			if(realtimeStream != null)
				realtimeStream.setStreamEnabled(val == 1);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * getNewIntVal returns Integer.MAX_VALUE to reject a request. thumbEn is not changed here; it
	 * changes only when receiveThumbEnable decodes a 0x1001 reply.
	 */
	private void set_THUMBNAIL_E(String type,Object val)
	{
		//supports 0, 1,
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbEn, 0, 1);
		if(v == Integer.MAX_VALUE)
		{
			return;
		}		
				
		setCommand(0x1002, new byte[]{0x10,0x02,(byte)v}, "vThumb_M",false);
	}	
	
	/**
	 * Persists only after all data is ready, so the values read during start-up do not overwrite
	 * the saved setting.
	 */
	private void saveThumbnailData()
	{
		if(allDataReady)
		{
			dataToSave.put("vThumb_M",new Integer(thumbEn));
			saveData();
		}
	}
	
	/**
	 * Skipped while the post-init thread runs; the value stays in dataToSave and is written on the
	 * next allowed save.
	 */
	private void saveData()
	{
		if(allDataReady && !prossPostInitInProgress )
		{			
			LatchUtilities.writePresistantData(data.token, dataToSave);
			return;
		}
	}
	
	/**
	 * Maps a request opcode to the opcode of its expected reply, for example 0x100D to 0x100E;
	 * opcodes not listed, such as 0x1012, give -1.
	 */
	protected int getReceptionOpcode(int opc)
	{
		switch(opc)
		{
		case 0x0008: return 0x0009;
		case 0x0103: return 0x0104;
		case 0x1000: return 0x1001;
		case 0x1004: return 0x1005;
		case 0x100A: return 0x100B;
		case 0x100D: return 0x100E;
		case 0x1159: return 0x1160;
		case 0x1201: return 0x1202;
		}
		return -1;
	}
	
	/**
	 * Example: m[0] = 0x18 gives val 3, which is converted to the native LED value before the
	 * alarm check.
	 */
	private boolean receiveLedStatus(byte [] m, Map exMap)
	{
		//LED state is in bits 3-4
		int val = (m[0] >> 3) & 3;
		checkLedAlarm(cardLedAlarm,getLedNativeValue(val),exMap);
		
		return true;
	}

	
	/**
	 * allParamsReceived is set only here, when the all-parameters request has gone out and the
	 * flag is still false; the notify wakes the post-init thread early.
	 */
	public void timeout(int idx)
	{
		if(idx == 0)
		{
			boolean not = false;
			if(allParamsMsgSent && !allParamsReceived)
			{
				allParamsReceived = true;
				not = true;
			}
			if(not)
			{
				synchronized(WAIT_OBJ)
				{
					try
					{
						WAIT_OBJ.notify();
					}
					catch(Exception ex)
					{
						log.error("timeout", ex);
					}
				}
			}
		}
	}
	
	/**
	 * Joins the four parsed parts as x0 + x1 + "-" + x2 + x3; a null parse reports nothing.
	 */
	private boolean receiveSerialNumber(byte[] m,Map exMap)
	{
		String [] x = DensiteByteParser.parseSerialNumber(m);
		if(x != null)
		{
			exMap.put("serialNumber",new MTParameter(x[0]+x[1]+"-"+x[2]+x[3],1,true,1)); 				
			return true;
		}
		
		return false;
	}
	
	/**
	 * The offset is the big-endian value of the first two bytes and the payload starts at m[2].
	 * Growth adds dataLen to the current length, which holds the chunk when its offset is at most
	 * the current length, as chunks that arrive in ascending order do. Example: length 4 with a
	 * 3-byte chunk at offset 4 gives length 7.
	 */
	private boolean receiveAllBytes(byte[] m,Map exMap)
	{
		int offset = (m[0] & 0xFF) << 8 | (m[1] & 0xFF);
		int dataLen = m.length - 2;
		
		if(allBytes.length >= (offset + dataLen))
			System.arraycopy(m, 2, allBytes, offset, dataLen);
		else
		{
			byte [] n = new byte[allBytes.length + dataLen];
			System.arraycopy(allBytes, 0, n, 0, allBytes.length);
			System.arraycopy(m, 2, n, offset, dataLen);			
			allBytes = n;
		}
		
		// Before timeout(0) sets the flag, chunks are only stored and false is returned.
		if(allParamsReceived)
		{
			parseAll(exMap);
			return true;
		}		
		return false;
	}
	
	/**
	 * Example: index bytes 0x00,0x16 give parameter 22, whose payload is copied to offset 0x42 and
	 * then parsed alone; unknown or unmapped indices return false.
	 */
	private boolean receiveParam(byte[] m,Map exMap)
	{
		int idxParam = (m[0] & 0xFF) << 8 | (m[1] & 0xFF);
		if(idxParam < PARAM_TO_OFFSET.length && PARAM_TO_OFFSET[idxParam] >= 0)
		{
			System.arraycopy(m, 2, allBytes, PARAM_TO_OFFSET[idxParam], m.length - 2);
			
			parseParam(idxParam,exMap);
			return true;
		}
			
		return false;
	}
	
	/**
	 * Decodes every parameter from allBytes; each parser still reports only its own change.
	 */
	private void parseAll(Map exMap)
	{
		parse_I_VID_IN_SRC(exMap);
		parse_I_PROXY_AUD_CONTROL(exMap);
		parse_I_PROXY_AUD_SRC_LEFT(exMap);
		parse_I_PROXY_AUD_SRC_RIGHT(exMap);
		parse_I_PROXY_FRAME_RATE(exMap);
		parse_I_PROXY_RESOLUTION(exMap);
		parse_I_FAILOVER_DELAY(exMap);
	}
	
	/**
	 * Switches on the mapped offset, not the parameter number, so index 22 reaches the failover
	 * case through 0x42.
	 */
	private void parseParam(int idxParam,Map exMap)
	{
		switch(PARAM_TO_OFFSET[idxParam])
		{
		case I_PROXY_AUD_CONTROL: parse_I_PROXY_AUD_CONTROL(exMap);break;
		case I_PROXY_FRAME_RATE: parse_I_PROXY_FRAME_RATE(exMap); break;
		case I_PROXY_RESOLUTION: parse_I_PROXY_RESOLUTION(exMap); break;
		case I_VID_IN_SRC: parse_I_VID_IN_SRC(exMap);break;
		case I_PROXY_AUD_SRC_LEFT: parse_I_PROXY_AUD_SRC_LEFT(exMap); break;
		case I_PROXY_AUD_SRC_RIGHT: parse_I_PROXY_AUD_SRC_RIGHT(exMap); break;
		case I_FAILOVER_DELAY: parse_I_FAILOVER_DELAY(exMap); break;
			
		}
	}
	
	/**
	 * Checked against 0 to 15, then passed through the control, which returns Integer.MAX_VALUE
	 * when nothing should be reported; otherwise dFailOver is put on every parse, not only on a
	 * change.
	 */
	private void parse_I_FAILOVER_DELAY(Map exMap)
	{
		int tmp = checkRange(allBytes[I_FAILOVER_DELAY],0,15);
		tmp = parame_inFailDelay.getParameterValue(tmp);
		if(tmp != Integer.MAX_VALUE)
			exMap.put("dFailOver",ServiceConstants.IntegerParams[tmp]);		
	}
	
	/**
	 * Delegates to the control, which calls back setParameterValue to send the value.
	 */
	private void setAutoSwitchDelay(String type,Object val)
	{
		parame_inFailDelay.setParameterValue(type, (Integer)val);
	}
	
	/**
	 * A change of resolution also restarts the live stream.
	 */
	private void parse_I_PROXY_RESOLUTION(Map exMap)
	{
		int tmp = checkRange(allBytes[I_PROXY_RESOLUTION],0,1);
		if(proxy_resolution != tmp)
		{
			proxy_resolution = tmp;
			exMap.put("dProxyResolution",ServiceConstants.IntegerParams[tmp]);
			realtimeStream.restart();
		}
	}
	
	private void set_PROXY_RESOLUTION(String type,Object val)
	{
		setGenericParameter(type, (Integer)val, proxy_resolution, 1, "dProxyResolution", I_PROXY_RESOLUTION);
	}
	
	/**
	 * Values 0 to 4 index the five choices 30, 20, 15, 10 and 5 fps.
	 */
	private void parse_I_PROXY_FRAME_RATE(Map exMap)
	{
		int tmp = checkRange(allBytes[I_PROXY_FRAME_RATE],0,4);
		if(proxy_frameRate != tmp)
		{
			proxy_frameRate = tmp;
			exMap.put("dProxyFrameRate",ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void set_PROXY_FRAME_RATE(String type,Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), proxy_frameRate, 0, 4);
		if(v == Integer.MAX_VALUE)
			return;
		setOneParameterByteVal("dProxyFrameRate",I_PROXY_FRAME_RATE,v);
	}	

	private void parse_I_PROXY_AUD_SRC_RIGHT(Map exMap)
	{
		int tmp = checkRange(allBytes[I_PROXY_AUD_SRC_RIGHT],0,16);
		if(proxy_audSrcRight != tmp)
		{
			proxy_audSrcRight = tmp;
			exMap.put("dProxyAudSrcRight",ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void set_PROXY_AUD_SRC_RIGHT(String type,Object val)
	{
		setGenericParameter(type, (Integer)val, proxy_audSrcRight, 16, "dProxyAudSrcRight", I_PROXY_AUD_SRC_RIGHT);
	}
	
	private void parse_I_PROXY_AUD_SRC_LEFT(Map exMap)
	{
		int tmp = checkRange(allBytes[I_PROXY_AUD_SRC_LEFT],0,16);
		if(proxy_audSrcLeft != tmp)
		{
			proxy_audSrcLeft = tmp;
			exMap.put("dProxyAudSrcLeft",ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void set_PROXY_AUD_SRC_LEFT(String type,Object val)
	{
		setGenericParameter(type, (Integer)val, proxy_audSrcLeft, 16, "dProxyAudSrcLeft", I_PROXY_AUD_SRC_LEFT);
	}
	
	/**
	 * Only bit 0 is used, so any even byte reads as 0 and any odd byte as 1.
	 */
	private void parse_I_PROXY_AUD_CONTROL(Map exMap)
	{
		int tmp = allBytes[I_PROXY_AUD_CONTROL] & 1;
		if(proxy_audControl != tmp)
		{
			proxy_audControl = tmp;
			exMap.put("dAudControl",ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void set_PROXY_AUD_CONTROL(String type,Object val)
	{
		setGenericParameter(type, (Integer)val, proxy_audControl, 1, "dAudControl", I_PROXY_AUD_CONTROL);
	}	

	private void parse_I_VID_IN_SRC(Map exMap)
	{
		//0 - auto
		//1 - input 1 
		//2 - input 2 
		int val = checkRange(allBytes[I_VID_IN_SRC],0,3);
		if(val == 3) //3 is shown as auto
			val = 0;
		
		if(vid_in_src != val)
		{
			vid_in_src = val;
			exMap.put("vSelectTypeIn",ServiceConstants.IntegerParams[val]);
		}
	}
	
	/**
	 * Reverse of the parse mapping: UI 0 (auto) is sent as 3, and inputs 1 and 2 are sent
	 * unchanged.
	 */
	private void setInputSelect(String type,Object val)
	{
		//0 - 2
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vid_in_src, 0, 2);
		if(v == Integer.MAX_VALUE)
			return;
		
		if(v == 0)
			v = 3;
		
		setOneParameterByteVal("vSelectTypeIn",I_VID_IN_SRC,v);		
	}
	
	/**
	 * Shared setter path with a fixed minimum of 0; a rejected value sends nothing.
	 */
	private void setGenericParameter(String type,int newVal,int oldVal,int maxVal, String key, int param)
	{
		int v = DensiteByteParser.getNewIntVal(type, newVal, oldVal, 0, maxVal);
		if(v == Integer.MAX_VALUE)
			return;
		setOneParameterByteVal(key,param,v);
	}	
	
	/**
	 * Layout: 0x10 0x12, the parameter index as two bytes, the value, then three zero bytes.
	 * Example: param 22 with value 5 gives 10 12 00 16 05 00 00 00 on opcode 0x1012. Only the low
	 * 8 bits of v are sent.
	 */
	private void setOneParameterByteVal(String key,int param,int v)
	{
		byte [] msg = new byte[8];
		
		msg[0] = 0x10;
		msg[1] = 0x12;
		//parameter index, high byte first
		msg[2] = (byte)((param >> 8) & 0xFF);
		msg[3] = (byte)((param) & 0xFF);
		msg[4] = (byte)v;
		msg[5] = 0x00;
		msg[6] = 0x00;
		msg[7] = 0x00;

		setCommand(0x1012, msg, key,false);
		
		
	}
	
	/**
	 * The offset is big-endian in the first two bytes; the whole message is stored, so each value
	 * sits at index 2 of its row. Before parseAllCalled, only an unbroken run of offsets 0, 1, ...
	 * up to maxLenStatus triggers the full parse. Example: offset 3 arriving before 2 leaves
	 * lastOffset at 1 and stalls the run. Out-of-range offsets are dropped, and true is always
	 * returned.
	 */
	private boolean receiveStatus(byte [] m,HashMap exMap)
	{
		int offset = ((m[0] & 0xFF) << 8) | (m[1] & 0xFF);
		if(offset >= 0 && offset <= maxLenStatus)
		{
			statusBytes[offset]	= m;
			if(parseAllCalled)
				parseStatus(offset, exMap);
			else if(getStatusCalled && (lastOffset + 1) == offset)
			{
				lastOffset = offset;
				if(offset == maxLenStatus)
				{
					parseAllStatus(exMap);
					parseAllCalled = true;
				}
			}
				
			
		}
		
		return true;
	}
	
	/**
	 * Block 3 has no parser, and parseStatus skips it as well.
	 */
	private void parseAllStatus(Map exMap)
	{
		parse_INPUT_STATUS(exMap);
		parse_PROXY_FRAME_RATE_STATUS(exMap);
		parse_REAR_TYPE(exMap);
		parse_AUDIO_GRPS(exMap);
		paser_INPUT_STATUSES( exMap );
		paser_SOURCE_SEL_IN(exMap);
	}
	
	private void parseStatus(int idx,Map exMap)
	{
		switch(idx)
		{
		case 0:parse_INPUT_STATUS(exMap); break;
		case 1: parse_PROXY_FRAME_RATE_STATUS(exMap); break;
		case 2:	parse_REAR_TYPE(exMap); break;
		case 4: parse_AUDIO_GRPS(exMap); break;
		case 5: paser_INPUT_STATUSES(exMap);break;
		case 6: paser_SOURCE_SEL_IN(exMap);break;
		}
	}
	
	/**
	 * Row-count guards skip blocks beyond the array, for example when maxLenStatus is 0.
	 */
	private void parse_REAR_TYPE(Map exMap)
	{
		if(statusBytes.length > 2)
		{
			int x = checkRange(statusBytes[2][2],0,2);
			if(rear_type != x)
			{
				rear_type = x;
				
				exMap.put("dRearType",ServiceConstants.IntegerParams[rear_type]);
			}
		}		
	}
	
	private void paser_SOURCE_SEL_IN(Map exMap)
	{
		if(statusBytes.length > 6)
		{
			int val = checkRange(statusBytes[6][2],0,2);
			if(mSOURCE_SEL_IN != val)
			{
				mSOURCE_SEL_IN = val;
				exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[val]);
			}
		}		
	}
	
	/**
	 * Bit i of the byte is input i. Each changed bit is reported, and the carrier alarm becomes
	 * active when the bit reads 0.
	 */
	private void paser_INPUT_STATUSES(Map exMap)
	{
		if(statusBytes.length > 5)
		{
			for(int i=0;i<2;i++)
			{
				int val = (statusBytes[5][2] >> i) & 1;
				if(mINPUT_STATUSES[i] != val)
				{
					mINPUT_STATUSES[i] = val;
					exMap.put(INPUT_STATUSES[i], ServiceConstants.IntegerParams[val]);
					dispatchAlarm( logID_VidCarrier[i], val == 0 ? 1 : 0 );
				}
			}
		}
	}
	
	/**
	 * Bit i is audio group i. Example: 0x0B (binary 1011) leaves group 3 at 0, so its alarm
	 * becomes 1 and the global alarm becomes 1.
	 */
	private void parse_AUDIO_GRPS(Map exMap)
	{
		if(statusBytes.length > 4)
		{
			for(int i=0;i<4;i++)
			{
				int val = (statusBytes[4][2] >> i) & 1;
				if(mAUD_GRPS[i] != val)
				{
					mAUD_GRPS[i] = val;
					exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
					dispatchAlarm(logID_AudPresence[i], val == 0 ? 1 : 0);
				}
			}
			//update global status
			int tmp = (mAUD_GRPS[0] == 0x00 || mAUD_GRPS[1] == 0x00 ||
					mAUD_GRPS[2] == 0x00 || mAUD_GRPS[3] == 0x00) ? 1 : 0;
			if(audAlarmBlobal != tmp)
			{
				audAlarmBlobal = tmp;
				dispatchAlarm(logID_AudPresenceGlobal, tmp);
			}
		}
	}
	
	/**
	 * A byte of 0 maps to index 0 (30) when is60HzIn is true, which it always is here, and to 1
	 * (25) otherwise. Any other value v maps to v + 1, for example 1 gives 2 (20 fps) and 4 gives
	 * 5 (5 fps). The result indexes RATES for the stream delay.
	 */
	private void parse_PROXY_FRAME_RATE_STATUS(Map exMap)
	{
		//30 - 0
		//25 - 1
		//20 - 2
		//15 - 3
		//10 - 4
		//5 - 5		
		if(statusBytes.length > 1)
		{
			int val = checkRange(statusBytes[1][2],0,4);
			if(val == 0)
				val = is60HzIn() ? 0 : 1;
			else
				val = val + 1; //0 is rate 30; 1 -25a etc
			
			if(proxy_frameRateStatus != val)
			{
				proxy_frameRateStatus = val;	
				exMap.put("dProxyFrameRateStatus",ServiceConstants.IntegerParams[val]);
				realtimeStream.setFrameDelay(RATES[proxy_frameRateStatus]);
			}
		}		
	}
	
	/**
	 * Row 0 always exists, since statusBytes has at least one row, so no length guard is needed; a
	 * lock bit of 0 raises the video presence alarm.
	 */
	private void parse_INPUT_STATUS(Map exMap)
	{
		int val = (statusBytes[0][2] & 1);
		if(mINPUT_STATUS != val)
		{
			dispatchAlarm(logID_VidPresence, val == 0 ? 1 : 0);
			mINPUT_STATUS = val;
			exMap.put("avStatusIn",ServiceConstants.IntegerParams[val]);
		}
	}
	
	boolean is60HzIn()
	{
		return true;
	}
	
	/**
	 * Cards with serviceVersion -1 get only the firmware warning infos. Otherwise raw data starts
	 * as absent and the streaming alarm is raised until the stream reports data. The stream adds
	 * its own entries to the map.
	 */
	protected HashMap getParamInfos()
	{
		if(serviceVersion == -1)
			return getFirwareWarningInfos();
		
		HashMap x = new HashMap();
		
		x.put("dRawDataPresence",ServiceConstants.IntegerParams[0]);
		dispatchAlarm( logID_StreamingError, 1);
		
		x.putAll(staticInfo);
		x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
		x.put("dLoadConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dSaveConfig",new MTParameter(new Integer(0),1,true,2));
		x.put("dUserMode",new MTParameter(new Integer(0),1,true,2));
		x.put("dLoadFactory",new MTParameter(new Integer(0),1,true,2));
		
		if(realtimeStream != null)
			realtimeStream.init(data, x);
		
		return x;
	}
	
	/**
	 * Numeric MTParameter codes are passed as they stand: 22 on choice lists, 23 on status
	 * displays and 21 on the slider. Each descriptor key is the value key plus _INFO.
	 */
	private static void initStaticInfoparams()
	{
		MTChoiceInfo chInf;
		
		//thumb m
		chInf = new MTChoiceInfo();
		chInf.name = "H.264 Proxy Enable"; 
		chInf.choices =  new MTChoice[2];
		chInf.choices[0] = new MTChoice( "OFF", null, true );
		chInf.choices[1] = new MTChoice("H.264 Proxy", null, true );
		
		staticInfo.put("vThumb_M_INFO", 
				new MTParameter(chInf,22,true,2));
		
		//RESOLUTION
		chInf = new MTChoiceInfo();
		chInf.name = "Size";
		chInf.choices =  new MTChoice[2];
		chInf.choices[0] = new MTChoice( "Small", null, true );
		chInf.choices[1] = new MTChoice("Medium", null, true );
		
		staticInfo.put("dProxyResolution_INFO", 
				new MTParameter(chInf,22,true,2));	
		
		//PROXY_FRAME_RATE 
		chInf = new MTChoiceInfo();
		chInf.name = "Frame Rate";
		chInf.choices =  new MTChoice[5];
		chInf.choices[0] = new MTChoice("30 fps", null, true );
		
		chInf.choices[1] = new MTChoice("20 fps", null, true );
		chInf.choices[2] = new MTChoice("15 fps", null, true );
		chInf.choices[3] = new MTChoice("10 fps", null, true );
		chInf.choices[4] = new MTChoice("5 fps", null, true );
		
		staticInfo.put("dProxyFrameRate_INFO", 
				new MTParameter(chInf,22,true,2));	
		
		//I_PROXY_AUD_CONTROL
		chInf = new MTChoiceInfo();
		chInf.name = "Enable";
		chInf.choices =  OFF_ON_CHOICES;	
		
		staticInfo.put("dAudControl_INFO", 
				new MTParameter(chInf,22,true,2));
		
		//I_PROXY_AUD_SRC_LEFT
		MTChoice [] choices = new MTChoice[16];
		for(int i=0;i<choices.length;i++)
			choices[i] = new MTChoice("CH " + (i + 1), null, true );
		
		chInf = new MTChoiceInfo();
		chInf.name = "Left Src";
		chInf.choices =  choices;
		
		staticInfo.put("dProxyAudSrcLeft_INFO", 
				new MTParameter(chInf,22,true,2));

		//I_PROXY_AUD_SRC_RIGHT
		chInf = new MTChoiceInfo();
		chInf.name = "Right Src";
		chInf.choices =  choices;	
		staticInfo.put("dProxyAudSrcRight_INFO", 
				new MTParameter(chInf,22,true,2));		
		
		// Six entries, indices 0 to 5, matching the range produced by
		// parse_PROXY_FRAME_RATE_STATUS and the RATES table.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Current Frame Rate";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("30", null,1);
		stInfo.status[1] = new MTStatus("25", null,1);
		stInfo.status[2] = new MTStatus("20 fps", null,1);
		stInfo.status[3] = new MTStatus("15 fps", null,1);
		stInfo.status[4] = new MTStatus("10 fps", null,1);
		stInfo.status[5] = new MTStatus("5 fps", null,1);
		
		MTParameter param = new MTParameter(stInfo,23,true,1);
		staticInfo.put("dProxyFrameRateStatus_INFO", param);

		// Array order matches vid_in_src: 0 auto, 1 input 1, 2 input 2.
		chInf = new MTChoiceInfo();
		chInf.name = "Input";
		chInf.choices =  new MTChoice[3];
		//0 - auto
		//1 - input 1 
		//2 - input 2 
		chInf.choices[1] = new MTChoice("Input 1", null, true );		
		chInf.choices[2] = new MTChoice("Input 2", null, true );
		chInf.choices[0] = new MTChoice("Auto", null, true );
		
		staticInfo.put("vSelectTypeIn_INFO", 
				new MTParameter(chInf,22,true,2));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Status";
		MTStatus [] status = new MTStatus[2];
		status[0] = new MTStatus("No Lock",null,3);
		status[1] = new MTStatus("525",null,1);
		stInfo.status = status;
		staticInfo.put("avStatusIn_INFO", 
				new MTParameter(stInfo,23,true,1));				

		stInfo = new MTStatusInfo();
		stInfo.name = LEX.GenericTitles[27];
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],LEX.GenericKeys[19],1);
		stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],LEX.GenericKeys[18],2);
		staticInfo.put("dLocalConfig_INFO", 
				new MTParameter(stInfo,23,true,1));	

		stInfo = new MTStatusInfo();
		stInfo.name = "RAW DATA presence";
		stInfo.status = new MTStatus[2];
		stInfo.status[1] = new MTStatus("OK",null,1);
		stInfo.status[0] = new MTStatus("LOST",null,0);
		staticInfo.put("dRawDataPresence_INFO", 
				new MTParameter(stInfo,23,true,1));	

		// All four audio group descriptors share this two-entry status array.
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent",null,0);
		status[1] = new MTStatus("Present",null,1);
		
		for(int i=0;i<4;i++)
		{
			stInfo = new MTStatusInfo();
			stInfo.name = "Audio Group "+(i+1)+" Presence";
			stInfo.status = status;
			param = new MTParameter(stInfo,23,true,1);
			staticInfo.put(AUD_GRPS_I[i], param);
		}		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Carrier Detect";
		status = new MTStatus[2];
		status[0] = new MTStatus( "Absent", null, 3 );
		status[1] = new MTStatus( "Present", null, 1 );
		stInfo.status = status;
		param = new MTParameter(stInfo,23,true,1);
		
		for(int i=0;i<2;i++)
			staticInfo.put(INPUT_STATUSES_I[i], param);
		
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[60];
		chInf.choices =  new MTChoice[5];
		
		for(int i=0;i<chInf.choices.length;i++)
			chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i], true );
		
		staticInfo.put("dUserMode_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[58];
		chInf.choices =  new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true );
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );

		staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[59];
		chInf.choices =  new MTChoice[2];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true );
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true );

		staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf,22,true,2));

		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[28];
		chInf.choices =  new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory...", LEX.GenericKeys_RCP[32], true );
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );

		staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf,22,true,2));							
		
		MTSliderInfo slInfo;
		
		// Slider from 0 to 15 in steps of 1, the same range the failover parser checks.
		slInfo = new MTSliderInfo(LEX.GenericTitles[102],0.0,15.0,1.0,3,5.0,LEX.GenericUnits[0]);		
		staticInfo.put("dFailOver_INFO", 
				new MTParameter(slInfo,21,true,2));

		
	}	
	
	/**
	 * Skipped for unsupported firmware. The worker thread keeps this sequence: all parameters,
	 * then all status, then the thumbnail restore. It raises prossPostInitInProgress so that
	 * saveData writes nothing in the meantime.
	 */
	protected void processPostInit()
	{
		if(serviceVersion == -1)
			return;

		super.processPostInit();

		initServiceAlarmHandler( data.token, alarmGrp );
		new Thread()
		{
			public void run()
			{
				try
				{
					// Waits two seconds after post-init before sending the first request.
					Thread.sleep(2000);
				}
				catch(Exception ex){}

				prossPostInitInProgress = true;

				int counter = 0;

				// The flag is set before the timer starts, so timeout(0) is allowed to end the
				// wait.
				allParamsMsgSent = true;
				MillisCountTimer.startCount(MTDensiteService_91.this, 0, 5000);

				byte [] msg = new byte[2];
				msg[0] = 0x10;
				msg[1] = 0x0D;

				setCommand(0x100D, msg, "GET_ALL_PARAMETERS", true);

				// Waits at most 10 rounds of 1000 ms, or less if timeout(0) notifies WAIT_OBJ.
				while(!allParamsReceived && counter++ < 10)
				{
					synchronized(WAIT_OBJ)
					{
						try
						{
							WAIT_OBJ.wait(1000);
						}
						catch(Exception ex)
						{
							log.error("processPostInit", ex);
						}
					}
				}
				counter = 0;

				MillisCountTimer.stopCount(MTDensiteService_91.this, 0);
				// Parses straight into ServiceStateTable, then notifies the proxy whether or not
				// the parameters arrived.
				if(allParamsReceived)
					parseAll(ServiceStateTable);
				notifyProxy();

				// Set before the status request, so the in-order tracking in receiveStatus is live
				// when the first block arrives.
				getStatusCalled = true;
				msg = new byte[2];
				msg[0] = 0x00;
				msg[1] = 0x0a;

				setCommand(0x000A,msg, "GET_ALL_STATUS", true);

				counter = 0;
				// Waits up to about ten seconds for the full status run; if it never completes,
				// the thread goes on anyway.
				while(!parseAllCalled && counter++ < 10)
				{
					synchronized(WAIT_OBJ)
					{
						try
						{
							WAIT_OBJ.wait(1000);
						}
						catch(Exception ex)
						{
							log.error("processPostInit", ex);
						}
					}
				}

				// Saved data is read again from disk, and the thumbnail is switched on only if the
				// saved value is 1; a saved 0 sends nothing.
				HashMap savedData = LatchUtilities.readPresistantData(data.token);
				if(savedData != null)
				{
					Integer th = (Integer)savedData.get("vThumb_M");
					if(th != null && th.intValue() == 1)
					{
						msg = new byte[3];
						msg[0] = (byte)0x10;
						msg[1] = (byte)0x02;
						msg[2] = 1;

						setCommand(0x1002, msg,"SET_THUMB", false);
					}
				}

				prossPostInitInProgress = false;
			}
		}.start();		
	}
	
	/**
	 * Registered keys go to their reflective method. A failed invoke is printed and falls through
	 * to the dProfile check. A profile write runs while the serviceCommands lock is held, so other
	 * setParam calls wait until it finishes.
	 */
	protected void setParam(Object paramID,String type,Object val) 
	{
		synchronized(serviceCommands)
		{
			Object x = serviceCommands.get(paramID); 
			if(x != null)
			{
				Method m = (Method)x;
				try
				{
					m.invoke(this, type, val);
					return; //prevent to try the following code
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}				
			}
			
			String key = paramID.toString();
			if(key.equals("dProfile"))
				setProfileData((MTProfileData)val);		
		}
	}
	
	/**
	 * The receive timeout is raised to 15000 ms for the read and set back to 3000 on every exit.
	 * USER1 to USER5 map to slot bytes 0 to 4 on opcode 0x1135, the current profile uses 0x0014,
	 * and the all-profile case goes through the restore-point path. An unknown preset returns
	 * null.
	 */
	private MTProfileData getProfileData(MTProfileData param) 
	{
		pData = new MTProfileData(param.presetID, null);
		TIMEOUT_ON_RECEIVE = 15000;

		waitForProfile = true;
		if(param.presetID.equals(MTProfileData.ALL_PROFILE))
		{
			if(!doGetRestorePoint())
			{
				waitForProfile = false;
				TIMEOUT_ON_RECEIVE = 3000;
				
				return null;
			}
		}
		else
		{
			byte [] msg;

			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				msg = new byte[]{(byte)0, (byte)0x14};
			else
			{
				msg = new byte[]{(byte)0x11, (byte)0x35, (byte)0x00};
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
					msg[2] = 0x00;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 0x01;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 0x02;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 0x03;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 0x04;
				else
				{
					waitForProfile = false;
					TIMEOUT_ON_RECEIVE = 3000;

					return null;
				}
			}

			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setCommand(0x0014, msg, "PROFILE_GET", true);
			else
				setCommand(0x1135, msg, "PROFILE_GET", true);
		}        
		
		// Alarm group and thumbnail extras are attached only for the current and all profiles.
		if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
		{
			HashMap extra = new HashMap();
			if(alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			if(serviceVersion >= 300)
				extra.put("vThumb_M", new byte[]{(byte)thumbEn});
			
			pData.parameters = extra;
		}
		else if(param.presetID.equals(MTProfileData.ALL_PROFILE))
		{
			HashMap extra = new HashMap();
			if(alarmGrp != null)
				extra.put("dServiceAlarmGroup", alarmGrp);
			if(serviceVersion >= 300)
				extra.put("vThumb_M", new byte[]{(byte)thumbEn});
			
			pData.parameters = extra;
		}
		
		// Waits at most 30 rounds of 500 ms, about 15 s, and returns pData even if no data came,
		// in which case pData.data stays null.
		int counter = 0;       
		
		synchronized(waitProfileObject)
		{
			while(waitForProfile && counter++ < 30)
			{
				try{waitProfileObject.wait(500);}
				catch(Exception e) {e.printStackTrace();}
			}	
		}
		
		TIMEOUT_ON_RECEIVE = 3000;
		
		return pData;
	}
	
	/**
	 * Ignored unless a read is pending; the whole message becomes the profile data.
	 */
	private boolean receiveProfileBlock(byte [] m,HashMap exMap)
	{
		if(!waitForProfile)
			return false;
		
		pData.data = m;
		
		synchronized(waitProfileObject)
		{
			waitForProfile = false;
		}	
		return false;
	}
	
	private boolean receiveProfileReply(byte [] m,HashMap exMap)
	{
		if(!waitForProfile)
			return false;
		
		pData.data = m;
		synchronized(waitProfileObject)
		{
			waitForProfile = false;
		}
		return false;
	}
	
	/**
	 * Stores the completion code and the gathered list only if a read is pending, but always
	 * clears the flag and the raised timeout.
	 */
	protected void restorePointDone(int completed)
	{
		TIMEOUT_ON_RECEIVE = 3000;
		
		if(waitForProfile)
		{
			pData.restorePointError = completed;
			pData.data = restorePointList;
		}
		
		synchronized(waitProfileObject)
		{
			waitForProfile = false;
		}		
	}
	
	/**
	 * Drops the first byte: a 5-byte message gives 4 bytes of data, m[1] to m[4].
	 */
	private boolean receiveProfilePacket(byte [] m,HashMap exMap)
	{
		if(!waitForProfile)
			return false;
		
		byte [] c = new byte[m.length - 1];
		System.arraycopy(m, 1, c, 0, m.length - 1);
		pData.data = c;
		synchronized(waitProfileObject)
		{
			waitForProfile = false;
		}
		return false;
	}	
	
	/**
	 * The current profile is sent as 00 16 00 53 followed by the data on 0x0016. A user profile is
	 * sent as 11 37, the slot byte 0 to 4, then the data on 0x1137. An unknown preset marks the
	 * write failed and returns without waiting.
	 */
	private void setProfileData(MTProfileData param) 
	{
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;

		if(param.presetID.equals(MTProfileData.ALL_PROFILE))
		{
			if(!doSetRestorePoint((List)param.data))
			{
				waitForWritingProfile = false;
			}
		}
		else
		{
		
			byte [] newData;

			byte [] msg;

			newData = (byte[])param.data;

			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
			{
				msg = new byte[newData.length + 4];
				msg[0] = 0;
				msg[1] = (byte)0x16;
				msg[2] = (byte)0x0;
				msg[3] = (byte)0x53; 
				System.arraycopy(newData, 0, msg, 4, newData.length);
			}
			else
			{
				msg = new byte[newData.length + 3];
				msg[0] = (byte)0x11;
				msg[1] = (byte)0x37;
				if(param.presetID.equals(MTProfileData.USER1_PROFILE))
					msg[2] = 0x00;
				else if(param.presetID.equals(MTProfileData.USER2_PROFILE))
					msg[2] = 0x01;
				else if(param.presetID.equals(MTProfileData.USER3_PROFILE))
					msg[2] = 0x02;
				else if(param.presetID.equals(MTProfileData.USER4_PROFILE))
					msg[2] = 0x03;
				else if(param.presetID.equals(MTProfileData.USER5_PROFILE))
					msg[2] = 0x04;				
				else
				{
					TIMEOUT_ON_RECEIVE = 3000;
					waitForWritingProfile = false;
					writeProfileFailed = true;

					return;
				}

				System.arraycopy(newData, 0, msg, 3, newData.length);
			}


			if(param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				setCommand( 0x0016, msg, "PROFILE_SET", false);
			else
				setCommand(0x1137, msg, "PROFILE_SET", false);
		}
		// Waits at most 30 rounds of 500 ms for an ack or nack. A write still pending after that,
		// or nacked, counts as failed, and the extras are applied only on success for the current
		// or all profiles.
		int counter = 0; 
		synchronized(waitWritingProfileObject)
		{
			while(waitForWritingProfile && counter++ < 30)
			{
				try{waitWritingProfileObject.wait(500);}
				catch(Exception e) {e.printStackTrace();}
			}
			TIMEOUT_ON_RECEIVE = 3000;

			if(waitForWritingProfile || writeProfileFailed)
				writeProfileFailed = true;
			else if(param.parameters != null && (param.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
					param.presetID.equals(MTProfileData.ALL_PROFILE)))
			{
				setExtraProfileParameters(param.parameters);
			}
		}	
	}
	
	/**
	 * The alarm group is copied into this service. Thumbnail bytes are sent only when
	 * serviceVersion is 300 or more and the array has length 1.
	 */
	private void setExtraProfileParameters(HashMap params)
	{
		Iterator it = params.keySet().iterator();
		String k;
		while(it.hasNext())
		{
			k = (String)it.next();
		
			if(k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup)params.get(k);
				copyAlarmGroup( alarmGroup, null );
			}
			else if(k.equals("vThumb_M") && serviceVersion >= 300)
			{
				byte [] xx = (byte [])params.get(k);
				if(xx.length == 1)
					setCommand(0x1002, new byte[]{0x10,0x02,xx[0]}, "vThumb_M",false);					
			}
		}
	}

	/**
	 * Any ack that comes while a write is pending ends the wait as success.
	 */
	protected void ackReception() 
	{
		synchronized(waitWritingProfileObject)
		{
			if(waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;

				waitForWritingProfile = false;
			}
		}
	}

	/**
	 * A nack also ends the wait, and marks the write as failed.
	 */
	protected void nackReception() 
	{
		synchronized(waitWritingProfileObject)
		{
			if(waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;

				waitForWritingProfile = false;
				writeProfileFailed = true;
				nack = false;
			}
		}
	}	
	
	/**
	 * Integer 1000 returns progress, while other Integers fall through to super. Firmware action
	 * 100 returns the versions with type 101, and 102 returns 103. Action 105 returns 106 if the
	 * write failed, 107 if it is still pending and 108 otherwise. Profile requests block in
	 * getProfileData.
	 */
	public Object getParameter(Object paramID) 
	{		
		if(paramID instanceof Integer) //is progress call
		{	
			int x = ((Integer)paramID).intValue();
			if(x == 1000)
				return new Integer(super.getProgressPercentage());
			
		}
		else if(paramID instanceof MTFirmwareData)
		{		
			MTFirmwareData fdata = (MTFirmwareData)paramID;
			if(fdata.actionType == 100)
			{
				fdata = new MTFirmwareData(majorVersion,middleVersion,minorVersion,
						101);
				return fdata;
			}			
			else if(fdata.actionType == 102)
			{
				fdata = new MTFirmwareData(103);
				return fdata;
			}
			else if(fdata.actionType == 105)
			{
				int x = 105;
				if(writeProfileFailed)
					x = 106;
				else if(waitForWritingProfile)
					x = 107;
				else
					x = 108;
				return new MTFirmwareData(x);
			}
		}
		else if(paramID instanceof MTProfileData)
		{
			return getProfileData((MTProfileData)paramID);
		}
		else if(paramID.equals("dLongID"))
		{
			return data.token;
		}
		else if(("get_profiles").equals(paramID))
			return PROFILES_LIST;
		
		return super.getParameter(paramID);		
	}	
	
	/**
	 * Stores the slot and shows it on the proxy only; nothing is sent to the card until a load or
	 * save.
	 */
	private void setUserMode(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), userMode, 0, 4);
		if(v == Integer.MAX_VALUE) 
			return;

		userMode = v;
		synchronized(ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode",ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}	
	
	/**
	 * Only SET or INC with a value of 0 or 1 acts, and the 1 s debounce is shared with saveConfig.
	 * The proxy shows 1, the load request goes out with slot byte userMode + 1 (userMode 2 sends
	 * 3), then after about a second the proxy shows 0 again.
	 */
	private void loadConfig(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		if(v < 0 || v > 1)
			return;

		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) 
		{
			long t = System.currentTimeMillis();
			if((t - lastLoadTime) < 1000)
				return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();					

			byte [] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x33;
			msg[2] = (byte)(userMode + 1);
			setCommand(0x1133, msg, "dLoadConfig",false);

			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}
	
	/**
	 * Same flow as loadConfig, but with request bytes 11 34 on opcode 0x1134.
	 */
	private void saveConfig(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		if(v < 0 || v > 1)
			return;		
		
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) 
		{
			long t = System.currentTimeMillis();
			if((t - lastLoadTime) < 1000)
				return;
			lastLoadTime = t;
			isLoaded = true;
			synchronized(ServiceStateTable)
			{
				ServiceStateTable.put("dSaveConfig",getLoad_V(null));
			}
			notifyProxyListeners();					

			byte [] msg = new byte[3];
			msg[0] = 0x11;
			msg[1] = 0x34;
			msg[2] = (byte)(userMode + 1);
			setCommand(0x1134, msg, "dSaveConfig",false);

			isLoaded = false;
			waitAndSendNo("dSaveConfig");
		}		
	}
	
	private Object getLoad_V(Object val)
	{
		Integer val2;
		if(isLoaded)
			val2 = new Integer(1);
		else
			val2 = new Integer(0);

		return new MTParameter(val2,1,true,2);				
	}	
	
	/**
	 * The key is removed before being put again with the current isLoaded value, so listeners see
	 * a new entry; the caller's thread pauses about one second.
	 */
	private void waitAndSendNo(String key)
	{
		try
		{
			synchronized(syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized(ServiceStateTable)
			{
				if(ServiceStateTable.get(key) != null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key,getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Rows 0 to 3 are stored, but only rows 2 and 3 are tied to alarms, with m[1] checked against
	 * 0 to 2. Commands reach the proxy only once all data is ready, and the table is cleared
	 * afterwards.
	 */
	private boolean receiveAlarmConfig(byte[] m,HashMap exMap)
	{
		if(m[0] >= 0 && m[0] <= 3)
		{
			alarmBytes[m[0]] = m;
			alarmCommandList.clear();
			
			DensiteGPISupportedAlarm alarm = null;
			switch(m[0])
			{
			case 2: alarm = logID_VidPresence; break;
			case 3: alarm = logID_AudPresenceGlobal; break;
			}
			
			if(alarm != null)
			{
				int val = checkRange(m[1],0,2);
				checkAlarmConfig(alarm,val,alarmCommandList);
			}
			
			if(allDataReady && alarmCommandList.size() > 0)
			{
				synchronized(ServiceStateTable)
				{
					ServiceAlarmHandler.addServiceAlarmCommandToMap( alarmCommandList, ServiceStateTable );
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			
			return true;
		}
		
		return false;
	}	
	
	/**
	 * Converts the level scale to the card's scale before sending it.
	 */
	public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level )
	{
		level = MTDensiteService.getCardValFromGSMAlamLevel(level);
		setLedLevel(alarm,level);
	}

	/**
	 * Disabling sends level 0; enabling sends the alarm's stored level, converted to the card's
	 * scale.
	 */
	public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled )
	{
		byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0x00;
		setLedLevel(alarm,level);
	}
			
    /**
     * Keys without a row index are ignored. The message is 10 0C, the three stored row bytes, then
     * the level overwrites byte 3. Example: row {2, x, y} gives 10 0C 02 level y.
     */
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
    {
		Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
		if(index != null)
		{
			byte [] msg = new byte[5];
			msg[0] = (byte)0x10;
			msg[1] = (byte)0x0c;
			System.arraycopy(alarmBytes[ index.intValue() ], 0, msg, 2, 3);
			msg[3] = level;

			setCommand(0x100C, msg, alarm.getKey(),false);
		}    	
    	
    }

	/**
	 * Sends parameter index 22, which PARAM_TO_OFFSET maps to offset 0x42, the byte that
	 * parse_I_FAILOVER_DELAY reads back.
	 */
	public void setParameterValue(GenericControlParameterClass source,int val) 
	{
		if(parame_inFailDelay == source)
		{
			setOneParameterByteVal("dFailOver",22,val);
		}	
	}

	@Override
	public void executeStreamingPatch(String restartReason)
	{		
	}	
}
