package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent{

    /**
     * Shared by every instance. Maps a parameter name to an int[] whose first element is the 0-71
     * parameter index that setProbeParameter dispatches on.
     */
    static HashMap<String, int[]> FastAccessAlarmMap = new HashMap<String, int[]> ();
    
	/**
	 * Maps each global alarm slot to its display name index. logsID2[i] takes its key from
	 * PARAMS_ST[72 + i] and its name from PARAMS_NAME2[GLOBAL_ALARM_RODER[i]]. For example,
	 * logsID2[0] is keyed PARAMS_ST[72] and named PARAMS_NAME2[3]. The length must equal
	 * logsID2.length, which is 5.
	 */
	static int[] GLOBAL_ALARM_RODER = {3, 0, 1, 2, 4};
	
    /**
     * The first index is the input (0 or 1). The second index is the probe parameter number, 0-71,
     * in the ranges set up by initAlarms.
     */
    protected OverallStatusSupportedAlarm[][] logsID = new OverallStatusSupportedAlarm[2][72];
    protected OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];
    protected StatusLogAlarm csSelectedInput;
    protected StatusLogAlarm switchModeAlarm; 
    protected OverallStatusSupportedAlarm logID_In1Sel, logID_In2Sel;
	private HashMap serviceCommands = new HashMap();
	protected int serviceVersion = -1;
    private TakeTimer takeTimer = new TakeTimer();
	protected HashMap dataToSave = new HashMap();
	protected AES_Analog_MSBAdapter msbAdapter;
	protected boolean deprecated;
	
	private AESProbeAlarm aesAlarms;
	private DataTypeProbeAlarm dataTypeAlarms;
	private OverloadProbeAlarm overloadAlarms;
	private MaxLevelProbeAlarm maxLevelAlarms;
	private MinLevelProbeAlarm minLevelAlarms;
	private SilenceProbeAlarm silenceAlarms;
	private DynamicsProbeAlarm dynamicsAlarms;
	private ImbalanceProbeAlarm imbalanceAlarms;
	private PhaseProbeAlarm phaseAlarms;
	private StwProbeAlarm stwAlarms;
	private ProgConfigProbeAlarm progConfigAlarms;
	private DialnormProbeAlarm dialnormAlarms;
	
    boolean apologyInProgress;
    ApologyTimer apTimer;
    
	private String[] audioTokens;
	private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[8];
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[8];
	/**
	 * One flag per transmitter slot. Only startTransmitter sets a flag and only closeTransmitter
	 * clears it.
	 */
	private boolean[] tramitterStarted = {false,false,false,false,false,false,false,false};	
    
	protected void doExtraInit() {
		this.msbAdapter.setData(this.data);
		this.msbAdapter.initializeParameters_Data("DCO-1781", "DCO-1781", "DCO-1781", new String[]{"OUT: AES1","OUT: AES2","OUT: AES3","OUT: AES4"}, -1);
		// Slot 2 is left empty here because the service type depends on the version parsed below.
		this.entrys = new Entry[5];
		this.entrys[0] = new Name("DCO-1781");
		this.entrys[1] = new Comment("AES Changeover");
		this.entrys[3] = new MirandaServiceStatus("OK");
		this.entrys[4] = new ServiceInfo("DCO-1781", "Example Vendor Ltd", "Example Vendor Ltd",
				"1.0", "DCO-1781", "0879-9900-100 [1.0.0] (fw: " + this.firmware_version + ")");

		parseVersion();
		
		// Major version 0 or 1 gives serviceVersion 100, and 1.x with a minor above 0 is flagged
		// as deprecated. A negative major also takes the second branch but keeps serviceVersion
		// -1. Major 2 and up gets the firmware warning panel, and updates are switched off.
		if (majorVersion == 0) {
			this.serviceVersion = 100;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else if (1 >= majorVersion) {
			if (1 == majorVersion)
				this.serviceVersion = 100;
			if ((1 == majorVersion) && (0 < middleVersion))
				this.deprecated = true;
			entrys[2] = new BasicServiceType("densite.DCO1781_99");
		} else {
			this.serviceVersion = -1; 
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			this.canProcessUpdate = false; 
		}

		LatchUtilities.createDirectoryForCard(this.data.token);
		// If nothing was saved, dataToSave keeps only what it already held.
		HashMap savedData = LatchUtilities.readPresistantData(this.data.token);
		if (savedData != null)
			this.dataToSave.putAll(savedData);
		// The alarms must exist before init() runs.
		initAlarms("DCO-1781");
		init();
	}
	
    protected void stopCommand() {
		super.stopCommand();
    	takeTimer.stop();
		// Errors while closing transmitters are swallowed so that the adapter and stream cleanup
		// below still runs.
		try {
			for (int i=0; i<8; i++)
				if (tramitterStarted[i])
					closeTransmitter(i);
		} catch (Exception ex) {}
		this.msbAdapter.cleanUp();
		// msbAdapter is null after this, so a second stopCommand would throw at cleanUp.
		this.msbAdapter = null;
		if (apTimer != null) {
			apTimer.cleanUp();
			apTimer = null;
		}
		if (meterStream != null) {
			for (int j=0; j<meterStream.length; j++) {
				if (meterStream[j] != null) {
					meterStream[j].cleanUp();
					meterStream[j] = null;
				}
			}
		}
    }
    
    /**
     * The flag is cleared only when a transmitter exists and stop and dispose both succeed. If
     * either throws, the slot keeps its transmitter and its flag.
     */
    void closeTransmitter(int idx) {
    	try {
    		if (transmitter[idx] != null) {
    			transmitter[idx].stop();
            	transmitter[idx].dispose();
            	transmitter[idx] = null;
            	tramitterStarted[idx] = false;
    		}
        } catch (Exception ex) {
        	log.error("startTransmuitter", ex);
        }
    }
    
    /**
     * idx must be 0-7 and audioTokens must be set. On any failure the flag stays false, but
     * meterStream[idx] may already have been replaced.
     */
    void startTransmitter(int idx) {
    	try {
    		meterStream[idx] = new MTAudioMeterDataStream(this);
        	transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
    		transmitter[idx].init();
        	transmitter[idx].start();
        	tramitterStarted[idx] = true;
        } catch (Exception ex) {
        	log.error("startTransmuitter", ex);
        }
    }
	
	protected void initAlarms(String device) {
		this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		ServiceAlarmGroup grpAES = new ServiceAlarmGroup("GRP_AES", "AES");
		this.alarmGrp.addAlarmGroup(grpAES);
		// Each parameter index gets one alarm per input, keyed as the input prefix plus
		// PARAMS_ST[i].
		for (int i=0; i<=3; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpAES.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDataType = new ServiceAlarmGroup("GRP_DATATYPE", "Data Type");
		this.alarmGrp.addAlarmGroup(grpDataType);
		for (int i=4; i<=11; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDataType.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpOverload = new ServiceAlarmGroup("GRP_OVERLOAD", "Overload");
		this.alarmGrp.addAlarmGroup(grpOverload);
		for (int i=12; i<=19; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpOverload.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpMxLevels = new ServiceAlarmGroup("GRP_MXLVL", "Max Level");
		this.alarmGrp.addAlarmGroup(grpMxLevels);
		for (int i=20; i<=27; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpMxLevels.addLeafAlarm(logsID[1][i]);
		}
		
		ServiceAlarmGroup grpMnLevels = new ServiceAlarmGroup("GRP_MNLVL", "Min Level");
		this.alarmGrp.addAlarmGroup(grpMnLevels);
		for (int i=28; i<=35; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpMnLevels.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpSilence = new ServiceAlarmGroup("GRP_SILENCE", "Silence");
		this.alarmGrp.addAlarmGroup(grpSilence);
		for (int i=36; i<=43; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpSilence.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDynamics = new ServiceAlarmGroup("GRP_DYNA", "Low Dynamics");
		this.alarmGrp.addAlarmGroup(grpDynamics);
		for (int i=44; i<=51; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDynamics.addLeafAlarm(logsID[1][i]);
		}
		
		ServiceAlarmGroup grpImb = new ServiceAlarmGroup("GRP_IMB", "Imbalance");
		this.alarmGrp.addAlarmGroup(grpImb);
		for (int i=52; i<=55; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpImb.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpPhase = new ServiceAlarmGroup("GRP_PHASE", "Phase");
		this.alarmGrp.addAlarmGroup(grpPhase);
		for (int i=56; i<=59; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpPhase.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpStw = new ServiceAlarmGroup("GRP_PSTW", "Stereo Width");
		this.alarmGrp.addAlarmGroup(grpStw);
		for (int i=60; i<=63; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpStw.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpProgConfig = new ServiceAlarmGroup("GRP_PSTW", "Program Config");
		this.alarmGrp.addAlarmGroup(grpProgConfig);
		for (int i=64; i<=67; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpProgConfig.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpDialnorm = new ServiceAlarmGroup("GRP_DIALNORM", "Dialnorm");
		this.alarmGrp.addAlarmGroup(grpDialnorm);
		for (int i=68; i<=71; i++) {
			logsID[0][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[0] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][0], device, this.mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[0][i]);
			logsID[1][i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.INPUT_PREFIX2[1] + this.PARAMS_ST[i], this.PARAMS_NAME_2[i][1], device, this.mapAccessAlarms);
			grpDialnorm.addLeafAlarm(logsID[1][i]);
		}

		ServiceAlarmGroup grpGlobal = new ServiceAlarmGroup("GRP_Global", "Global");
		this.alarmGrp.addAlarmGroup(grpGlobal);
		// The global parameters follow the 72 probe parameters in PARAMS_ST, so their keys start
		// at index 72.
		for (int i=0, j=72; i<logsID2.length; i++, j++)
			logsID2[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(this.PARAMS_ST[j], this.PARAMS_NAME2[GLOBAL_ALARM_RODER[i]], device, this.mapAccessAlarms);
		// The leaves are added in the order 1, 2, 3, 0, 4. Through GLOBAL_ALARM_RODER this lists
		// the names PARAMS_NAME2[0] to [4] in order, so changing either table reorders the group.
		grpGlobal.addLeafAlarm(logsID2[1]);
		grpGlobal.addLeafAlarm(logsID2[2]);
		grpGlobal.addLeafAlarm(logsID2[3]);
		grpGlobal.addLeafAlarm(logsID2[0]);
		grpGlobal.addLeafAlarm(logsID2[4]);
				
		csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, this.mapAccessAlarms);
		switchModeAlarm = ServiceAlarmHandler.createTextAlarm("aSwitchConfig", "Switch Mode", device, this.mapAccessAlarms);
		this.alarmGrp.addLeafAlarm(csSelectedInput);
		this.alarmGrp.addLeafAlarm(switchModeAlarm);
		logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput1Selected", "Input 1 Selected", device, this.mapAccessAlarms);
		logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dInput2Selected", "Input 2 Selected", device, this.mapAccessAlarms);
		this.alarmGrp.addLeafAlarm(logID_In1Sel);
		this.alarmGrp.addLeafAlarm(logID_In2Sel);
		
		// The LED alarm is registered in mapAccessAlarms by hand below, because it is created
		// without the map.
		this.alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
		this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
	}
	
	protected void setParam(Object paramID, String type, Object val) {
		// While an apology is running, every parameter is dropped except the abort request.
		if (this.apologyInProgress) {
			if (paramID.equals("dAPOLOGY_FILE_ABORT")) {
				abortApology();
			}
			return;
		}
		// Registered command methods are called with (type, val) while the lock is held. If the
		// call throws, the error is logged and the key still falls through to the generic handling
		// below.
		synchronized (this.serviceCommands) {
			Object x = this.serviceCommands.get(paramID);
			if (x != null) {
				Method m = (Method)x;
				try {
					m.invoke(this, new Object[]{type, val});
					return;
				} catch (Exception e) {
					log.error("setParam", e);
				}
			}
		}
		String key = paramID.toString();
		// probe parameters are keyed as "<input prefix>:<parameter>"
		String[] keys = key.split(":");
		// Only keys with exactly one colon are treated as probe parameters. Any prefix other than
		// INPUT_PREFIX[1] counts as input 0. The value must be an Integer or the cast throws.
		if ((keys != null) && (keys.length == 2)) {
			int input = 0;
			if ((keys[0] + ":").equals(this.INPUT_PREFIX[1]))
				input = 1;
			int[] tmp = (int[])FastAccessAlarmMap.get(keys[1]);
			if (tmp != null) {
				setProbeParameter(input, tmp, keys[1], type, ((Integer)val).intValue());
				return;
			}
		} else {
			// Keys without a colon are looked up whole as global parameters.
			int[] tmp = (int[])FastAccessAlarmMap.get(key);
			if (tmp != null) {
				setParameterGlobal(tmp, key, type, ((Integer)val).intValue());
				return;
			}
		}
		// A key that matches none of the maps above is ignored unless it is "dProfile".
		if (key.equals("dProfile"))
			setProfileData((MTProfileData)val);

	}
	
	private void setProbeParameter(int in, int[] idxParam, String key, String type, int val) {
		BasicProbeAlarm alarm = null;
		// These ranges must match the index ranges of the groups built in initAlarms. For example,
		// 0-3 is AES, 4-11 is Data Type and 68-71 is Dialnorm. An index below 0 or above 71 leaves
		// alarm null, and the value is dropped.
		if ((idxParam[0] >= 0) && (idxParam[0] <= 3)) {
			alarm = aesAlarms;
		} else if (idxParam[0] <= 11) {
			alarm = dataTypeAlarms;
		} else if (idxParam[0] <= 19) {
			alarm = overloadAlarms;
		} else if (idxParam[0] <= 27) {
			alarm = maxLevelAlarms;
		} else if (idxParam[0] <= 35) {
			alarm = minLevelAlarms;
		} else if (idxParam[0] <= 43) {
			alarm = silenceAlarms;
		} else if (idxParam[0] <= 51) {
			alarm = dynamicsAlarms;
		} else if (idxParam[0] <= 55) {
			alarm = imbalanceAlarms;
		} else if (idxParam[0] <= 59) {
			alarm = phaseAlarms;
		} else if (idxParam[0] <= 63) {
			alarm = stwAlarms;
		} else if (idxParam[0] <= 67) {
			alarm = progConfigAlarms;
		} else if (idxParam[0] <= 71) {
			alarm = dialnormAlarms;
		}
		if (alarm != null)
			alarm.setParameter(in, idxParam, key, type, val);
	}
}
