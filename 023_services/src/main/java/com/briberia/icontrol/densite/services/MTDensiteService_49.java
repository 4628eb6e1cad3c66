/*
 * Drives a digital audio distribution card: it queries the card with fixed opcode commands,
 * decodes each reply into parameter updates, alarm states and a signal-present flag, and turns
 * user parameter changes into write commands. Replies enter through messageReceived, which routes
 * them by opcode to a handler. Most handlers cache the last decoded value in a field and write to
 * the exchange map only when that value changes. Rear type, channel presence and AES error status
 * together decide signal loss, which is forwarded to the MSB adapter only after allDataReady is
 * set. A millisecond timer returns the auto cable correction state to its start value after a
 * calibration.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DDA1112_0049Interface;
import com.briberia.icontrol.densite.interfaces.DENSITE_ALARM_KEYS_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_49 extends MTDensiteCardService2 implements DDA1112_0049Interface, DENSITE_ALARM_KEYS_Interface, GenericControlParameterListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent
{
	static Logger log = Logger.getLogger(MTDensiteService_49.class);
	
	protected OverallStatusSupportedAlarm logID_NoSignal1;
	protected OverallStatusSupportedAlarm logID_NoSignal2;
	/**
	 * Indexed in the order used by disableAllAlarms: slot 0 is No Lock and slot 6 is Non Audio, so
	 * status index v from _009D maps to slot 7-v.
	 */
	protected OverallStatusSupportedAlarm[] alarmsArlst = new OverallStatusSupportedAlarm[7];
	/**
	 * Per-slot state of alarmsArlst: -1 unknown, 0 cleared, 1 raised. Starting at -1 makes the
	 * first decoded status dispatch every slot.
	 */
	protected int[] alarmsVal = {-1,-1,-1,-1,-1,-1,-1};
	protected Object syncWait = new Object();
	protected boolean isLoaded;
	protected int ns_threshold=-1;
	/**
	 * Sum of 1 when the left channel has signal and 2 when the right channel has signal, so 0
	 * means neither and 3 means both. -1 means no reply yet.
	 */
	protected int in1Status =-1;
	protected int aesStatus=-1;
	/**
	 * Low two bits of the 0x0009 reply. A value of 3 counts as signal loss in every processSignal
	 * call.
	 */
	protected int rearVal=-1;
	/**
	 * Cable correction mode after normalising: 0 is Manual, 1 is Auto.
	 */
	protected int mode=-1;
	protected String showName;
	private GenericControlParameterClass nsDelayParam;
	private GenericControlParameterClass cableLenParam;
	protected AES_MSBAdapter msbAdapter;
	
	/**
	 * doInitVars runs before the log line so showName is already set there. The timer registration
	 * is what lets setTimer start counts and have timeout called back.
	 */
	public MTDensiteService_49() throws RemoteException
	{
		super();
		doInitVars();
		log.info("Service " + showName + " Started");
		nsDelayParam = new GenericControlParameterClass(0,0xFF,10);
		nsDelayParam.setListener(this);
		cableLenParam = new GenericControlParameterClass(0,50,3);
		cableLenParam.setListener(this);
		MillisCountTimer.register(this,1);
		msbAdapter = new AES_MSBAdapter(this);
		createServiceAlarmHandler();
	}
	
	/**
	 * Resetting the caches to -1 makes the next replies differ from the cached values, so every
	 * handler publishes again.
	 */
	protected void reinit()
	{
		for (int i=0;i<alarmsVal.length;i++)
		{
			alarmsVal[i]=-1;
		}
		ns_threshold=-1;
		in1Status=-1;
		rearVal=-1;
		super.reinit();
	}

	/**
	 * Builds the alarms again on each call, so mapAccessAlarms and alarmGrp are filled here.
	 * doExtraInit calls this before init().
	 */
	protected Entry[] getEntrys()
	{
	    initAlarms("DDA-1112");
		Entry[] tmp = {
		new Name("DDA-1112_49"),
		new Comment("Digital Audio DA (75 Ohms) - MSB Compliant"),
		new BasicServiceType("densite.DDA1112_49"),
		new MirandaServiceStatus("OK"),
		new ServiceInfo("DDA-1112",
						"Miranda Technologies Inc.",
						"Miranda Technologies Inc.",
						"1.00",
						"DDA-1112",
						"0453-9900-306 (fw: "+firmware_version+")")
		};
		return tmp;
	}

	/**
	 * Creates two minor channel alarms, seven critical AES alarms and the LED alarm, and groups
	 * them under dServiceAlarmGroup. The order of alarmsArlst must match the "AES Error Status"
	 * choices read backwards.
	 */
	protected void initAlarms(String device)
	{
		logID_NoSignal1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "Left Channel Signal",device,mapAccessAlarms);
		logID_NoSignal2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "Right Channel Signal",device,mapAccessAlarms);
		alarmsArlst[0]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES1", "No Lock",device,mapAccessAlarms);
		alarmsArlst[1]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aBiphaseErr", "Biphase Coding Error",device,mapAccessAlarms);
		alarmsArlst[2]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aParityErr", "Parity Error",device,mapAccessAlarms);
		alarmsArlst[3]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aCRCCErr", "CRCC Error",device,mapAccessAlarms);
		alarmsArlst[4]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aConfidence", "Confidence",device,mapAccessAlarms);
		alarmsArlst[5]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aInvalid", "Invalid",device,mapAccessAlarms);
		alarmsArlst[6]  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNonAudio", "Non Audio",device,mapAccessAlarms);

		//Alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_NoSignal1);
		alarmGrp.addLeafAlarm(logID_NoSignal2);
		for (int i=0;i<alarmsArlst.length;i++)
		{
			alarmGrp.addLeafAlarm(alarmsArlst[i]);
		}
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device)); //Add the LED alarm
		parameters.put("dServiceAlarmGroup", alarmGrp);

		//Add LED alarm to map
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}

	protected void initMSBAdapter()
	{
		msbAdapter.setData(data);
		// Links the adapter to the shared data before processPostInit starts it.
		msbAdapter.initializeParameters_Data("DDA-1112","DDA-1112","DDA-1112",new String[]{"AES1"},-1); // Initialize the Data
	}

	protected void doExtraInit()
	{
		initMSBAdapter();
		entrys = getEntrys();
		init();
	}

	protected void doInitVars()
	{
		showName = "DDA 1112";
	}

	/**
	 * Listeners are detached and the timer unregistered before super.stopCommand, so no parameter
	 * callback or timeout reaches the service after it stops. msbAdapter is null afterwards.
	 */
	protected void stopCommand()
	{
		nsDelayParam.setListener(null);
		nsDelayParam = null;
		cableLenParam.setListener(null);
		cableLenParam = null;
		MillisCountTimer.unregister(this);
		msbAdapter.cleanUp();
		msbAdapter = null;
		super.stopCommand();
	}

	/**
	 * Choice and status order matters here: handlers publish plain indexes into these lists. For
	 * example, _009D sends v, _1003 sends 2 or 3, and startCalibration and timeout send 1 and 0
	 * for dCableCorrectionAuto.
	 */
	protected HashMap getParamInfos()
	{
		HashMap x = new HashMap();

		//	aStatusAES1_A_INFO
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "AES Input";
		MTStatus[] status = new MTStatus[5];
		status[0] = new MTStatus(LEX.GenericKeys[46],null,3);
		status[1] = new MTStatus(LEX.GenericKeys[11],null,3);
		status[2] = new MTStatus(LEX.GenericKeys[10],null,3);
		status[3] = new MTStatus(LEX.GenericKeys[9],null,3);
		status[4] = new MTStatus(LEX.GenericKeys[8],null,1);
		stInfo.status = status;
		x.put("aStatusAES1_A_INFO", new MTParameter(stInfo, 23, true, 1));

		//	dRearType_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Rear Type";
		status = new MTStatus[3];
		status[0] = new MTStatus(LEX.GenericKeys[45],null,1);
		status[1] = new MTStatus(LEX.GenericKeys[44],null,1);
		status[2] = new MTStatus(LEX.GenericKeys[46],null,3);
		stInfo.status = status;
		x.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		//	aNSAlarmDelay_INFO
		MTSliderInfo slInfo = new MTSliderInfo("No Signal Delay",
				0.0,
				255.0,
				1.0,
				5,
				15.0,
				"sec");
		MTParameter param = new MTParameter(slInfo, 21, true, 2);
		x.put("aNSAlarmDelay_INFO",param);

		MTChoiceInfo chInf;
		//	aNoSignalThreshold_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Signal Threshold";
		chInf.choices = new MTChoice[5];
		chInf.choices[0] = new MTChoice("-72 dBFS ( -48 dBu )","-72",true);
		chInf.choices[1] = new MTChoice("-66 dBFS ( -42 dBu )","-66",true);
		chInf.choices[2] = new MTChoice("-60 dBFS ( -36 dBu )","-60",true);
		chInf.choices[3] = new MTChoice("-54 dBFS ( -30 dBu )","-54",true);
		chInf.choices[4] = new MTChoice("-48 dBFS ( -24 dBu )","-48",true);
		x.put("aNoSignalThreshold_INFO",new MTParameter(chInf, 22, true, 2));

		//	dLoadFactory_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "LOAD";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Load Factory","NO",true);
		chInf.choices[1] = new MTChoice("Loading...","YES",true);
		x.put("dLoadFactory_INFO",new MTParameter(chInf, 22, true, 2));

		//	dLoadFactory
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

		//	aStatusAES1_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "AES Error Status";
		status = new MTStatus[8];
		status[0] = new MTStatus ("No Errors", "OK", 1);
		status[1] = new MTStatus ("Non Audio", "N_AD", 3);
		status[2] = new MTStatus ("Invalid", "INVD", 3);
		status[3] = new MTStatus ("Confidence", "CNFD", 3);
		status[4] = new MTStatus ("CRCC", "CRCC", 3);
		status[5] = new MTStatus ("Parity", "PRTY", 3);
		status[6] = new MTStatus ("Biphase", "BIPH", 3);
		status[7] = new MTStatus ("No Lock", "N_LK", 3);
		stInfo.status = status;
		x.put("aStatusAES1_INFO", new MTParameter(stInfo, 23, true, 1));

		//	dLocalConfig_INFO
		stInfo = new MTStatusInfo();
		stInfo.name = "Manual Card Configuration";
		status = new MTStatus[2];
		status[0] = new MTStatus ("OFF","OFF",1);
		status[1] = new MTStatus ("ON","ON",2);
		stInfo.status = status;
		x.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		//	dLocalConfig
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

		//	dCableCorrectionAuto_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Auto Cable Correction";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Start",null,true);
		chInf.choices[1] = new MTChoice("Process",null,true);
		chInf.choices[2] = new MTChoice("Succeded",null,true);
		chInf.choices[3] = new MTChoice("Failed",null,true);
		x.put("dCableCorrectionAuto_INFO",new MTParameter(chInf, 22, true, 2));
		x.put("dCableCorrectionAuto", ServiceConstants.IntegerParams[0]);

		//	dCableCorrectionLen_INFO
		slInfo = new MTSliderInfo("Cable Length",
				0.0,
				1000.0,
				20.0,
				5,
				15.0,
				"meters");
		param = new MTParameter(slInfo, 21, true, 2);
		x.put("dCableCorrectionLen_INFO",param);
		x.put("dCableCorrectionLen", ServiceConstants.IntegerParams[0]);

		//	dCableCorrectionMode_INFO
		chInf = new MTChoiceInfo();
		chInf.name = "Mode";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Manual",null,true);
		chInf.choices[1] = new MTChoice("Auto",null,true);
		x.put("dCableCorrectionMode_INFO",new MTParameter(chInf, 22, true, 2));

		return x;
	}

	/**
	 * Seven read requests sent at start-up. Each message begins with the 16-bit opcode, high byte
	 * first, and the opcode is also stored in upcode. getReceptionOpcode names the reply that each
	 * request waits for.
	 */
	protected MTDensiteCommand[] getInitializationCommands()
	{
		int idx = 0;
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[7];
		initialCommands[idx] = new MTDensiteCommand(); // info / rear
		initialCommands[idx].message = new byte[] { 0x00,0x08 };
		initialCommands[idx].upcode = 0x0008;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // status
		initialCommands[idx].message = new byte[] { 0x00,(byte)0x80 };
		initialCommands[idx].upcode = 0x0080;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // threshold type
		initialCommands[idx].message = new byte[] { 0x00,(byte)0x88 };
		initialCommands[idx].upcode = 0x0088;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // Alarm delay
		initialCommands[idx].message = new byte[] { 0x00,(byte)0x8B };
		initialCommands[idx].upcode = 0x008B;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // AES 1 status
		initialCommands[idx].message = new byte[] { 0x00,(byte)0x9C, 0x00 };
		initialCommands[idx].upcode = 0x009C;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // cable length
		initialCommands[idx].message = new byte[] { 0x10,0x00 };
		initialCommands[idx].upcode = 0x1000;
		initialCommands[idx].commandType = 10;

		idx++;
		initialCommands[idx] = new MTDensiteCommand(); // Cable correction Mode
		initialCommands[idx].message = new byte[] { 0x10,0x05 };
		initialCommands[idx].upcode = 0x1005;
		initialCommands[idx].commandType = 10;

		return initialCommands;
	}

	/**
	 * Maps each request opcode to the reply opcode expected back, and returns -1 for any other
	 * request. 0x1003 has no entry because it is the answer awaited after startCalibration sends
	 * 0x1004.
	 */
	protected int getReceptionOpcode(int opc)
	{
		switch(opc)
		{
			case 0x0008 : return 9;
			case 0x0080 : return 0x0081;
			case 0x0088 : return 0x0089;
			case 0x008B : return 0x008C;
			case 0x009C : return 0x009D;
			case 0x1000 : return 0x1001;
			case 0x1005 : return 0x1006;
			default : return -1;
		}
	}

	/**
	 * Any unlisted opcode returns false. Otherwise the handler's result is returned, which is true
	 * when the reply was accepted.
	 */
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
	{
		switch(message.upcode)
		{
			case 0x0009 : return _0009(message, exMap);
			case 0x0081 : return _0081(message, exMap);
			case 0x0089 : return _0089(message, exMap);
			case 0x008C : return _008C(message, exMap);
			case 0x009D : return _009D(message,exMap);
			case 0x1001 : return _1001(message, exMap);    //Cable length
			case 0x1003 : return _1003(message, exMap);    //Cable correction status
			case 0x1006 : return _1006(message, exMap);	   //Mode of RC of cable correction
		}
		return false;
	}

	/**
	 * Only one-byte replies are decoded. Bits 3-4 give the LED state, and bits 0-1 give the rear
	 * type.
	 */
	private boolean _0009(MTDensiteCommand message, HashMap exMap)
	{
		int val;
		byte[] m = message.message;
		if (m.length!=1)
		{
			return false;
		}
		//AES LED Status
		checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x03), exMap); // LED Status use Bit 3 and 4

		//REAR State
		val = (m[0] & 0x03);
		if (rearVal !=val)
		{
			rearVal = val;
			// Rear value 0 and 1 both map to choice 0, and 3 maps to choice 2. For example,
			// m[0]=0x0B gives rearVal 3, so 2 is published.
			exMap.put("dRearType", new MTParameter(new Integer(rearVal ==0 ?0:rearVal -1),1,true,1));
			// The AES input status depends on both the rear type and the channel state. It is
			// recomputed here only if the channel state is already known.
			if ( in1Status != -1)
				processIn1Status(exMap);
		}
		return true;
	}

	/**
	 * A set bit means the channel has no signal. Returns true only when the value changed and the
	 * rear type is known, which is the case where processIn1Status filled exMap.
	 */
	private boolean _0081(MTDensiteCommand message, HashMap exMap)
	{
		int val;
		byte[] m = message.message;
		if (m.length!=1)
		{
			return false;
		}
		boolean ch1_OK = ((m[0] & 0x01) == 0x00);
		boolean ch2_OK = ((m[0] & 0x02) == 0x00);

		//IN1 Status
		val = (ch1_OK?1:0) + (ch2_OK ? 2:0);
		if (in1Status != val)
		{
			in1Status = val;
			dispatchAlarm(logID_NoSignal1, ch1_OK?0:1);
			dispatchAlarm(logID_NoSignal2, ch2_OK?0:1);
			if (rearVal != -1)
			{
				processIn1Status(exMap);
				return true;
			}
		}
		return false;
	}

	/**
	 * A rear value of 3 forces status 0. Otherwise the status is in1Status+1, so val 2 from the
	 * example above publishes 3. Signal counts as lost for rear value 3, for both channels
	 * missing, or for AES status 7 (No Lock).
	 */
	private void processIn1Status(HashMap exMap)
	{
		exMap.put("aStatusAES1_A", ServiceConstants.IntegerParams[rearVal ==3?0:in1Status+1]);
		processSignal(rearVal == 3 || in1Status == 0 || aesStatus == 7);
	}

	private boolean _0089(MTDensiteCommand message, HashMap exMap)
	{
		// The raw signed byte is used as an index into the five threshold choices, 0 to 4.
		int v = message.message[0];
		if (ns_threshold  != v)
		{
			ns_threshold = v;
			exMap.put("aNoSignalThreshold",ServiceConstants.IntegerParams[ns_threshold]);
		}
		return true;
	}

	private boolean _008C(MTDensiteCommand message, HashMap exMap)
	{
		// Turns the signed byte into 0..255. For example, byte -56 becomes 0x100-56=200.
		int val = message.message[0] < 0 ? 0x100 + message.message[0] : message.message[0];
		if (val < 0)
			val = 0;
		// Integer.MAX_VALUE from the helper means there is no value to publish, and the handler
		// then returns false.
		val = nsDelayParam.getParameterValue(val);
		if (val != Integer.MAX_VALUE)
		{
			exMap.put("aNSAlarmDelay",new MTParameter(new Integer(val), 1,true,1));
			return true;
		}
		return false;
	}

	private boolean _009D(MTDensiteCommand message, HashMap exMap)
	{
		int v;
		byte[] m = message.message;
		if (m.length != 2 && m[0]!=0 )
		{
			return false;
		}
		v=0;
		// An error byte of 0 clears every AES alarm, because -1 matches no slot.
		if (m[1]==0) //no errors
		{
			v = 0;
			disableAllAlarms(-1);
		}
		else
		{
			// highest set bit gives the status index
			if ((m[1] & 0x80)!=0)
				v =7;
			else if ((m[1] & 0x40)!=0)
				v =6;
			else if ((m[1] & 0x20)!=0)
				v =5;
			else if ((m[1] & 0x10)!=0)
				v =4;
			else if ((m[1] & 0x08)!=0)
				v =4;
			else if ((m[1] & 0x04)!=0)
				v =3;
			else if ((m[1] & 0x02)!=0)
				v =2;			
			else if ((m[1] & 0x01)!=0)
				v =1;
			// Raises one alarm slot and clears the rest. For example, m[1]=0x24 has 0x20 as its
			// highest checked bit, so v=5 ("Parity") and slot 7-5=2 (aParityErr) is raised.
			disableAllAlarms(7-v);
		}
		//Status Update
		exMap.put("aStatusAES1", ServiceConstants.IntegerParams[v]);

		//Update the signal alarm
		if (aesStatus !=v)
		{
			aesStatus = v;
			processSignal(rearVal == 3 || in1Status == 0 || aesStatus == 7);
		}
		return true;
	}

	/**
	 * Clears each slot that is raised or unknown other than idxAlarm, dispatching each change.
	 * Slots already at 0 are not dispatched again. idxAlarm -1 clears everything.
	 */
	private void disableAllAlarms(int idxAlarm)
	{
		for (int i=0;i<alarmsVal.length;i++)
		{
			if ((i!=idxAlarm) && (alarmsVal[i]==1 || alarmsVal[i]==-1))
			{
				alarmsVal[i] = 0;
				dispatchAlarm(alarmsArlst[i],alarmsVal[i]);
			}
		}
		if (idxAlarm != -1)
		{
			alarmsVal[idxAlarm] = 1;
			dispatchAlarm(alarmsArlst[idxAlarm],alarmsVal[idxAlarm]);
		}
	}

	/**
	 * Passes the raw signed byte to cableLenParam. Integer.MAX_VALUE means nothing is published.
	 */
	private boolean _1001(MTDensiteCommand message, HashMap exMap)
	{
		int val = cableLenParam.getParameterValue(message.message[0]);
		if (val != Integer.MAX_VALUE)
		{
			exMap.put("dCableCorrectionLen", new MTParameter(new Integer(val), 1,true,1));
			return true;
		}
		return false;
	}

	private boolean _1003(MTDensiteCommand message, HashMap exMap)
	{
		//Calibration result: 0 = succeeded, otherwise failed
		exMap.put("dCableCorrectionAuto", ServiceConstants.IntegerParams[message.message[0] == 0 ? 2 : 3]);
		// Replaces the 5-second wait started by startCalibration, so the result shows for one
		// second before timeout resets it to "Start".
		setTimer(true,1000);
		return true;
	}

	private boolean _1006(MTDensiteCommand message, HashMap exMap)
	{
		if (mode !=message.message[0])
		{
			mode = message.message[0];
			// The raw byte is cached first and then normalised, so any non-zero byte means Auto.
			mode = mode == 0 ? 0:1;
			exMap.put("dCableCorrectionMode", ServiceConstants.IntegerParams[mode]);
			// Auto mode enables the auto-calibration choice and Manual mode enables the length
			// slider. Only non-null results from the helper are published.
			MTParameter x = ServiceParamTool.changeParamInfo(
					(MTParameter)parameters.get("dCableCorrectionAuto_INFO"), (mode==1),null);
			if( x!= null)
			{
				exMap.put("dCableCorrectionAuto_INFO", x);
			}
			x = ServiceParamTool.changeParamInfo(
					(MTParameter)parameters.get("dCableCorrectionLen_INFO"), (mode==0),null);
			if( x!= null)
			{
				exMap.put("dCableCorrectionLen_INFO", x);
			}
			// Entering Manual mode reads the cable length again with 0x1000, so the slider shows
			// the card's current value.
			if (mode==0)
			{
		    	setCommand(0x1000,new byte[] {0x10,0x00},"dCableCorrectionLen",true);
			}
			return true;
		}
		return false;
	}

	/**
	 * Non-string keys are ignored. Only the threshold key is compared without regard to case. The
	 * delay, length and mode branches cast val to Integer, so any other type throws
	 * ClassCastException.
	 */
	protected void setParam(Object paramID, String type, Object val)
	{
		if (paramID == null || !(paramID instanceof String))
		{
			return;
		}
		String key = (String)paramID;

		if (key.equalsIgnoreCase("aNoSignalThreshold"))
		{
			setNsThreshold(key,type,val);
		}
		else if (key.equals("aNSAlarmDelay"))
		{
			nsDelayParam.setParameterValue(type, ((Integer) val).intValue());
		}
		else if (key.equals("dLoadFactory"))
		{
			loadFactory(key,type,val);
		}
		else if ( key.equals("dCableCorrectionLen"))
		{
			cableLenParam.setParameterValue(type, ((Integer) val).intValue());
		}
		else if (key.equals("dCableCorrectionAuto"))
		{
			startCalibration(type);
		}
		else if (key.equals("dCableCorrectionMode"))
		{
			setMode(type,((Integer) val).intValue());
		}
	}

	private void setMode(String type, int val)
	{
		// Limits the result to 0..1. Integer.MAX_VALUE means no command is sent.
		val = DensiteByteParser.getNewIntVal(type,val,mode,0,1);
		if (val == Integer.MAX_VALUE)
			return;
		byte[] msg = new byte[3];
		msg[0] = 0x10;
		msg[1] = 0x07;
		msg[2] = (byte) val;		
		setCommand(0x1007,msg,"dCableCorrectionMode",false);
	}

	/**
	 * Shows "Process" (choice 1) at once and notifies the proxy. The 5-second timer later resets
	 * the state to "Start" through timeout if no 0x1003 result arrives.
	 */
	private void startCalibration(String type)
	{
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dCableCorrectionAuto", ServiceConstants.IntegerParams[1]);
		}
		notifyProxy();
		setCommand(0x1004,new byte[] {0x10,0x04},"dCableCorrectionAuto",false);
		setTimer(true, 5000); // wait 5 seconds before the answer come
	}

	private void setNsThreshold(String key, String type, Object val)
	{
		// Same pattern as setMode, but over the five threshold indexes 0..4.
		int v = DensiteByteParser.getNewIntVal(type,((Integer) val).intValue(),ns_threshold,0,4);
		if (v== Integer.MAX_VALUE)
			return;
		byte[] msg = new byte[3];
		msg[0] = 0x00;
		msg[1] = (byte)0x8A;
		msg[2] = (byte) v;		
		setCommand(0x008A,msg,"aNoSignalThreshold",false);
	}

	/**
	 * Callback from a GenericControlParameterClass once it has settled a value. It writes that
	 * value as one byte: 0x8D sets the no-signal delay and 0x1002 sets the cable length. The cast
	 * keeps only the low 8 bits.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val)
	{
		if (source == nsDelayParam)
		{
			byte[] msg = new byte[3];
			msg[0] = 0x00;
			msg[1] = (byte) 0x8D;
			msg[2] = (byte) val;
			setCommand(0x008D,msg,"aNSAlarmDelay",false);
		}
		else if (source == cableLenParam)
		{
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = (byte) 0x02;
			msg[2] = (byte) val;
			setCommand(0x1002,msg,"dCableCorrectionLen",false);
		}
	}

	/**
	 * Uses timer slot 0 for both the calibration wait and the result display, so starting a count
	 * replaces the running one.
	 */
	private void setTimer(boolean b,int duration)
	{
		if (b)
		{
			MillisCountTimer.startCount(this,0, duration);
		}
		else
		{
			MillisCountTimer.stopCount(this,0);
		}
	}

	// resets the auto cable correction state once the timer expires
	public void timeout(int idx)
	{
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dCableCorrectionAuto",ServiceConstants.IntegerParams[0]);
		}
		notifyProxy();    
	}

	//	MSBAdapter support
	public JoinManager getJoinManager()
	{
		return joinManager;
	}

	public boolean isServiceInitialized()
	{
		return allDataReady;
	}

	/**
	 * The adapter starts only after the base post-initialisation. The signal state is pushed right
	 * after, because processSignal drops calls made before allDataReady.
	 */
	protected void processPostInit()
	{
		super.processPostInit();
		msbAdapter.initializeParameters_Command(0); 	// Initialize source/dest/switchers
	    msbAdapter.initAdapter();                       // start the adapter
	    processSignal(rearVal == 3 || in1Status == 0 || aesStatus == 7);
		initServiceAlarmHandler(data.token, alarmGrp);	// Init ServiceAlarmHandler
	}

	// in charge of triggering the signal parameter for the MSBRelation Associated to  the service
	protected void processSignal(boolean b)
	{
		if (!allDataReady)
		{
			return;
		}
		msbAdapter.signalStatusChanged(b);
	}

	public void setRelationListener(MSBRelationListener rtl)
	{
		msbAdapter.setRelationListener(rtl);
	}

	public String getToken()
	{
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData()
	{
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		return msbAdapter.getMSBRelationCommand(map);
	}

	public HashMap setMSBRelationCommand(MSBRelationCommand command)
	{
		return msbAdapter.setMSBRelationCommand(command);
	}

	public boolean isPersistanceRequired()
	{
		return msbAdapter.isPersistanceRequired();
	}

	/**
	 * Adapter attributes are written into state before the superclass writes its own. The
	 * superclass result is returned.
	 */
	protected boolean writeServiceAttributes(PersistentData state)
	{
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}


	protected boolean processUnusedNack(MTDensiteCommand lastCommandSent)
	{        
		showDebugMessage("processUnusedNack " + Integer.toHexString(lastCommandSent.upcode));
        // A negative acknowledgement of the cable length read (0x1000) counts as handled. Every
        // other NACK goes to the superclass.
        if (lastCommandSent.upcode == 0x1000) // cable correction length
        {
        	// ignored
        	return true;
        }
        return super.processUnusedNack(lastCommandSent);
	}
	
}
