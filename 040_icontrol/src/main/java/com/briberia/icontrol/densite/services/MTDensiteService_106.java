/*
 * Runs the monitoring and control service for one distribution-amplifier card, built on the parent
 * Densite service. The constructor and reinit reset four cached card values to -1. Initialization
 * appends two query commands whose replies are routed by opcode to handlers. Each handler compares
 * the reply with its cached value and publishes changed parameters into the exchange map. The
 * derived data-rate and input-status indexes are computed from the combination of reclocker,
 * signal and rear state, so the order in which replies arrive changes what is published.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_106
	extends MTDensiteService_40
{
	public MTDensiteService_106()
		throws RemoteException
	{
		super();
		// Fields are reset before the adapter is built, so no reply can be compared against Java's
		// default of 0 instead of the -1 meaning "not yet received".
		initialize();
		msbAdapter = new SDI_MSBAdapter(this);
		log.info("Service SDA-1401 Started");

		createServiceAlarmHandler();
	}
	protected void reinit()
	{
		initialize();
		// Resetting the caches to -1 first means the next reply of each kind differs from the
		// cache, so every parameter is published again after a reinit.
		super.reinit();
	}
	private void initialize()
	{
		mRearType = -1;
		mReclocker = -1;
		mSignalStatus = -1;
		mDataRate = -1;
	}
	protected void doExtraInit()
	{
		// The adapter receives the card data before its parameters are initialized.
		msbAdapter.setData(data);
		msbAdapter.initializeParameters("SDA-1401", "SDA-1401", "SDA-1401");

		entrys = getEntries();
		initAlarms();
		// Alarms are created before init() runs, because initAlarms also puts the alarm group into
		// the parameters map.
		init();
	}
	private void initAlarms()
	{
		String device = "SDA-1401";

		alrmInputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms) ;
		alrmNoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vaNoLock", "No Lock", device, mapAccessAlarms);
		// The no-lock alarm is registered as a dependent of the input alarm, and both also become
		// separate leaves of the group.
		alrmInputError.addAlarmDependent(alrmNoLock);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(alrmInputError);
		alarmGrp.addLeafAlarm(alrmNoLock);

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

		parameters.put("dServiceAlarmGroup", alarmGrp);
		// The LED alarm is added to mapAccessAlarms here under its own key, while the two status
		// alarms receive mapAccessAlarms through their factory call.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

		initServiceAlarmHandler(data.token, alarmGrp);
	}
	protected String getDeviceName()
	{
		return "SDA-1401";
	}
	protected Entry[] getEntries()
	{
		log.info("Service SDA-1401 Started");

		net.jini.core.entry.Entry[] tmp = {
			new Name("SDA-1401"),
			new Comment("DVB-ASI / SDI Distribution Amplifier"),
			new BasicServiceType("densite.SDA1401_106"),
			new MirandaServiceStatus("OK"),
			new ServiceInfo(
				"SDA-1401",
				"Example Vendor Corp.",
				"Example Vendor Corp.",
				"1.00",
				"SDA-1401",
				"826-0100-100 (fw: " + firmware_version + ")")
		};

		return tmp;
	}
	protected MTDensiteCommand[] getInitializationCommands()
	{
		// The parent's commands keep their positions, and the two queries below are appended after
		// them.
		MTDensiteCommand[] oldcmds = super.getInitializationCommands();

		MTDensiteCommand[] newcmds = new MTDensiteCommand[oldcmds.length + 2];

		for(int i = 0; i < oldcmds.length; ++i)
			newcmds[i] = oldcmds[i];

		newcmds[oldcmds.length] = new MTDensiteCommand();
		newcmds[oldcmds.length].message = GET_RECLOCKER;
		// The reply to this query arrives as 4629 (see getReceptionOpcode) and is handled by
		// onReclockerMessage.
		newcmds[oldcmds.length].upcode = 4628;
		newcmds[oldcmds.length].commandType = 10;

		newcmds[oldcmds.length + 1] = new MTDensiteCommand();
		newcmds[oldcmds.length + 1].message = GET_REAR_TYPE;
		// The reply arrives as 4637 and is handled by onRearTypeMessage.
		newcmds[oldcmds.length + 1].upcode = 4636;
		newcmds[oldcmds.length + 1].commandType = 10;

		return newcmds;
	}
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
	{
		// Only the three reply opcodes of this card are handled here, and every other opcode falls
		// through to the parent.
		switch(message.upcode)
		{
		case 55 :
			return onSignalStatusMessage(message.message, exMap);
		case 4629 :
			return onReclockerMessage(message.message, exMap);
		case 4637 :
			return onRearTypeMessage(message.message, exMap);
		default :
			return super.messageReceived(message, exMap);
		}
	}
	protected int getReceptionOpcode(int opc)
	{
		// Maps each request opcode to its reply opcode, so that, for example, a 4628 request
		// expects a 4629 reply.
		switch(opc)
		{
		case 54 :
			return 55;
		case 4628 :
			return 4629;
		case 4636 :
			return 4637;
		default :
			return super.getReceptionOpcode(opc);
		}
	}
	private void buildParamInfos(HashMap param)
	{
		MTStatusInfo stInfo;
		MTStatus[] stat;

		stInfo = new MTStatusInfo();
		stInfo.name = "Rear";

		stat = new MTStatus[7];

		// The array index is the value published under "dRearType": 0 to 5 name a rear panel, and
		// 6 is "No Rear".
		stat[0] = new MTStatus("SDA-1401-DRP", null, 1);
		stat[1] = new MTStatus("SDA-1401-DRP-R", null, 1);
		stat[2] = new MTStatus("SDA-1401-SRP", null, 1);
		stat[3] = new MTStatus("SDA-1401-SRP-R", null, 1);
		stat[4] = new MTStatus("SDA-1401-3SRP", null, 1);
		stat[5] = new MTStatus("SDA-1401-3SRP-R", null, 1);
		stat[6] = new MTStatus("No Rear", null, 3);

		stInfo.status = stat;

		param.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Reclocker";
		chInfo.choices = new MTChoice[2];
		chInfo.choices[0] = new MTChoice("Bypass", null, true);
		chInfo.choices[1] = new MTChoice("On", null, true);

		param.put("dReclocker_INFO", new MTParameter(chInfo, 22, true, 2));
		// The reclocker default is 1, which is index 1 ("On") in the choice list above.
		param.put("dReclocker", new MTParameter(new Integer(1), 1, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Signal Status";

		stat = new MTStatus[4];

		// The index is the value published under "vPresIn", which is the raw signal-status byte
		// from the card.
		stat[0] = new MTStatus("Signal OK", "OK", 1);
		stat[1] = new MTStatus("None", "OK", 3);
		stat[2] = new MTStatus("No Lock", "N_LK", 1);
		stat[3] = new MTStatus("No Signal", "N_SG", 3);
		stInfo.status = stat;

		param.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));


		stInfo = new MTStatusInfo();
		stInfo.name = "Data Rate";

		stat = new MTStatus[3];

		// Indexes match getDataRateStatusIdx: 0 "N/A", 1 "270 Mb/s", 2 "Unknown".
		stat[0] = new MTStatus("N/A", "OK", 1);
		stat[1] = new MTStatus("270 Mb/s", "OK", 1);
		stat[2] = new MTStatus("Unknown", "OK", 1);

		stInfo.status = stat;

		param.put("vVBitRate_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";

		stat = new MTStatus[6];

		stat[0] = new MTStatus("Signal OK [270 Mb/s]", null, 1);
		stat[1] = new MTStatus("Signal OK [Unknown]", null, 1);
		stat[2] = new MTStatus("Signal OK [N/A]", null, 1);
		// Slots 4 and 3 are filled out of order, but the final index is what counts: updateDBInput
		// publishes 3 for No Signal and 4 for No Lock.
		stat[4] = new MTStatus("No Lock", null, 1);
		stat[3] = new MTStatus("No Signal", null, 3);
		stat[5] = new MTStatus("No Rear", null, 3);

		stInfo.status = stat;

		param.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
	}
	protected HashMap getParamInfos()
	{
		HashMap param = super.getParamInfos();
		buildParamInfos(param);

		return param;
	}
	protected void setParam(Object paramID, String type, Object val)
	{
		super.setParam(paramID, type, val);

		// The instanceof test is already false for null, so only String keys reach the reclocker
		// check.
		if(paramID != null && paramID instanceof String)
		{
			String key = (String) paramID;

			if(key.equals("dReclocker"))
				setReclocker(type, val);
		}
	}
	private void setReclocker(String type, Object val)
	{
		// The value is limited to the range 0 to 1 against the cached mReclocker, and
		// Integer.MAX_VALUE is the sentinel that cancels the command.
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), mReclocker, 0, 1); 

		if(tmp == Integer.MAX_VALUE)
			return;

		byte[] msg = new byte[3];
		msg[0] = SET_RECLOCKER[0];
		msg[1] = SET_RECLOCKER[1];
		// The message is the two-byte SET_RECLOCKER prefix followed by the new value as one byte.
		msg[2] = (byte) tmp;

		setCommand(4630, msg, "dReclocker", false);
	}
	void updateStatusInfo(HashMap exMap)
	{
		MTParameter vidPres = (MTParameter) parameters.get("vPresIn_INFO");
		// The label at status index 2 is rewritten in place to follow the reclocker: "No Lock"
		// when it is on, and "Signal OK" otherwise.
		if(mReclocker == 1)		
			((MTStatusInfo) vidPres.getValue()).status[2] = new MTStatus("No Lock", "N_LK", 1);
		else
		((MTStatusInfo) vidPres.getValue()).status[2] = new MTStatus("Signal OK", "OK", 1);
			
		exMap.put("vPresIn_INFO", vidPres);
		exMap.put("vPresIn", new MTParameter(new Integer(mSignalStatus), 1, true, 1));
		exMap.put("vVBitRate", new MTParameter(new Integer(getDataRateStatusIdx()), 1, true, 1));
    }
	boolean onReclockerMessage(byte[] payload, HashMap exMap)
	{
		int curReclocker = -1;

		// The byte is signed, so any payload value above 127 is read as negative.
		curReclocker = payload[0];

		if(curReclocker != mReclocker)
		{
			mReclocker = curReclocker;
			updateStatusInfo(exMap);
			updateDBInput(exMap);

			exMap.put("dReclocker", new MTParameter(new Integer(mReclocker), 1, true, 1));
		}

		return true;
	}
	boolean onRearTypeMessage(byte[] payload, HashMap exMap)
	{
		int curRearType = -1;
		curRearType = payload[0];

		if(curRearType != mRearType)
		{
			int index = curRearType;
			mRearType = curRearType;

			// any unknown rear type is shown as "No Rear"
			if(index > 5)
				index = 6;

			exMap.put("dRearType", new MTParameter(new Integer(index), 1, true, 1));

		}
		return true;
	}
	boolean onSignalStatusMessage(byte[] payload, HashMap exMap)
	{
		int curStatusSignal = payload[0];
		// The payload must hold at least two bytes: byte 0 is the signal status and byte 1 is the
		// data rate.
		int curDataRate = payload[1];

		if(curStatusSignal != mSignalStatus)
		{
			mSignalStatus = curStatusSignal;
			exMap.put("vPresIn", new MTParameter(new Integer(mSignalStatus), 1, true, 1));
			exMap.put("vVBitRate", new MTParameter(new Integer(getDataRateStatusIdx()), 1, true, 1));
		}

		if(curDataRate != mDataRate)
		{
			mDataRate = curDataRate;
			exMap.put("vPresIn", new MTParameter(new Integer(mSignalStatus), 1, true, 1));
			exMap.put("vVBitRate", new MTParameter(new Integer(getDataRateStatusIdx()), 1, true, 1));
		}

		// This runs on every signal reply, even when neither value changed.
		updateDBInput(exMap);

		return true;
	}
	private int getDataRateStatusIdx()
	{
		int idx = 0;

		// Signal status 3 (No Signal) always gives index 0, "N/A".
		if(mSignalStatus != 3)
		{
			if(mReclocker == 1)
			{
				// Trace: reclocker 1 with data rate 2 gives 1 ("270 Mb/s"), and a data rate still
				// at -1 gives 2. Any other rate leaves 0.
				switch(mDataRate)
				{
					case 2 : idx = 1; break;  //270 Mb/s
					case -1 : idx = 2; break; // Unknow
				}
			}
			else if(mReclocker == 0)
			{
				// With the reclocker in bypass, signal status 0 or 2 gives 2 ("Unknown"). A
				// reclocker still at -1 skips both branches and gives 0.
				switch(mSignalStatus)
				{
					case 0 : 
					case 2 : idx = 2; break; // Unknow
				}
			}
		}
		return idx;
	}
	private void updateDBInput(HashMap exMap)
	{
		int inStat = 0;

		if(mReclocker == 1)
		{
			switch(mSignalStatus)
			{
			
				// With the reclocker on and signal 0, a data rate of 2 gives index 0 ("Signal OK
				// [270 Mb/s]") and any other rate gives 1.
				case 0 : inStat = mDataRate == 2 ? 0 : 1; break;  // 270Mb/s :  Unknow
				case 3 : inStat = 3; break; // no signal
				case 2 : inStat = 4; break; // no lock
			}
		}
		else if(mReclocker == 0)
		{
			switch(mSignalStatus)
			{
				case 0 : 
				case 2 : inStat = 1; break; // Unknown
				case 3 : inStat = 3; break; // No signal
			}
		}

		// The rear check runs last, so a missing or unknown rear overrides every signal state.
		if(mRearType > 5)
			inStat = 5; // No Rear

		exMap.put("avStatusIn", new MTParameter(new Integer(inStat), 1, true, 1));
	}

	/**
	 * Each of the four caches is -1 until the matching reply arrives.
	 */
	private int mRearType;
	private int mReclocker;
	private int mSignalStatus;
	private int mDataRate;
}
