package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Relies on inherited state and helpers such as pageBuf, params, doGet, doSet, getParam,
 * ServiceStateTable, serviceReady, allDataInProgress and notifyProxyListeners, none of which are
 * declared here.
 */
public class ImagingService_0026 extends ImagingCardService implements FRS101i_0026Interface
{
	/**
	 * Created once in initAlarms; each is dispatched with a 0 or 1 state, the first four from
	 * processLog and the EDH one from the page-1 path.
	 */
	private OverallStatusSupportedAlarm 	logID_InputError, logID_RefMismatch, logID_Freeze, logID_Test, logID_EDH;
	/**
	 * 100000 lies above every timing and split maximum, so it marks "nothing read yet"; the first
	 * get adopts the device value.
	 */
	private int 							vt_val = 100000, ht_val = 100000,sp_val = 100000;
	/**
	 * Set after a local write; while set, the getter keeps the requested value, and it clears the
	 * flag once the device reports that same value, so steps build on the request and not on a
	 * stale readback.
	 */
	private boolean 						vt_sent = false, ht_sent = false, sp_sent = false;
	/**
	 * vmax is left by getVTimingI and hmin/hmax by getHTimingI; the setters clamp against whatever
	 * those calls last stored, and all three are 0 before any call.
	 */
	private int 							vmax, hmin, hmax;
	/**
	 * Set by setParameter on any accepted call and cleared by a save, so a save runs only after
	 * some other parameter has been set since the previous save.
	 */
	private boolean 						setDone = false;


	/**
	 * Last state dispatched per alarm; -1 matches no bit value, so the first page 0 dispatches all
	 * four.
	 */
	private int 							logID_InputError_S = -1, logID_RefMismatch_S = -1, logID_Freeze_S = -1, logID_Test_S = -1;

	/**
	 * Filled by getLatched with 15 flags; getEDH_V treats slots 4, 9 and 14 as fatal.
	 */
	private boolean[] 						edhLatch = new boolean[15];
	private boolean[] 						edhSens = new boolean[15];
	/**
	 * Last EDH summary returned; -1 makes the first getEDH_V call report.
	 */
	private int 							lastSendEdh = -1;

	/**
	 * True only between announcing a save or memory record and the delayed reset in waitAndSendNo.
	 */
	private boolean 						isSaved = false, isMemSaved = false;
	/**
	 * Private monitor used only for the timed wait in waitAndSendNo.
	 */
	private Object 							sync = new Object();
	/**
	 * 1 when the two presence bits at 40-41 read zero (the value the presence table labels
	 * Present), otherwise 0; gates the Memory freeze type and the memory controls.
	 */
	protected int 							vMezzMem = -1;
	/**
	 * vspMax is the split-position ceiling set by getSPC_I and used by setSPC; splitMode follows
	 * splitType.
	 */
	private int 							splitMode = -1, refPres_v = -1, vspMax;
	/**
	 * Cached page-0 values, -1 until the first page 0 arrives, so that first page counts as a
	 * change.
	 */
	private int 							inputFormat = -1, inputError = -1, refMis = -1, vTimigVert = -1, testValue = -1;
	private int 							freezeManualValue = -1, vView = -1, vDelay = -1;
	/**
	 * Last active state (1 or 0) sent for each memory-dependent control; -1 forces the first send.
	 */
	private int 							memRecState = -1, memSplitState = -1, memModeState = -1, memPosState = -1;
	private boolean 						splitTypeChanged = false;
	/**
	 * 0 selects a vertical split slider in lines, 1 a horizontal one in pixels; recomputed from
	 * the split-mode bits on each page 0.
	 */
	private int								splitType = 0;
	
	/**
	 * Constructor
	 * @throws RemoteException
	 */
	public ImagingService_0026() throws RemoteException
	{
		// Parameter tables and sizes are set up before the alarm handler and the alarms are
		// created.
		super();
		initializeServicParam();
		createServiceAlarmHandler();
		initAlarms();
	}

	/**
	 * Define the Alarm structure
	 */
	private void initAlarms()
	{
		String device = getDeviceName();
		// Each alarm key matches the parameter whose bit drives it, and each alarm is registered
		// in mapAccessAlarms.
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "Video Error", device, mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
		logID_Freeze = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual", LEX.GenericTitles[275], device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], device, mapAccessAlarms);
		logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", device, mapAccessAlarms);

		// The group holds the five alarms plus the card LED alarm, and getServiceDataObject
		// publishes it under "dServiceAlarmGroup".
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_Freeze);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_EDH);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm factory is not passed the map, so this alarm is registered by hand.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Return the device name
	 */
	protected String getDeviceName()
	{
		// Used as the device for every alarm and the alarm group.
		return "FRS-101i_26";
	}

	protected void stopCommand()
	{
		super.stopCommand();
		// Undoes the AutoSaver registration made in initializeServicParam.
		AutoSaver.remove(this);
	}

	/**
	 * Initialize the static service parameters.
	 */
	protected void initializeServicParam()
	{
		AutoSaver.register(this);
		jini_name = "FRS-101i ID 26";
		jini_comment = "4:2:2 Frame Synchronizer";
		jini_bst = "FRS-101i_26";
		jini_serviceVersion = "1.00";
		jini_wo = "065-9900-402";

		// Two pages: page 0 holds video and memory controls, page 1 the EDH fields; params is
		// sized from this value, so it must be set before the array is allocated.
		MAX_NUM_PAGES = 2;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 5;

		params = new HashMap[MAX_NUM_PAGES];
		infoStatic = new HashMap();
		infoDynamic = new HashMap();
		virtualParams = new HashMap();
		super.initializeServicParam();
	}

	/**
	 * Create parameter for log pages (none)
	 */
	protected void fillLogParameters()
	{
	}

	/**
	 * Create parameter structure.
	 */
	protected void fillParamsParameters()
	{
		// Every page gets a fresh map before parameters are added.
		for(int i = 0; i < MAX_NUM_PAGES; i++)
			params[i] = new HashMap();

		HashMap page0Params = params[0];
		HashMap page1Params = params[1];

		// Arguments are key, getter and setter method names (null where there is none), page,
		// first and last bit, minimum, maximum, then a value the setters pass on to doSet as
		// item.wb.
		page0Params.put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0)); 
		page0Params.put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0)); 
		page0Params.put("vERROR_422", new pItem("vERROR_422", "getGenInt", null, 0, 18, 18,0,1, 0));
		page0Params.put("avRefMis", new pItem("avRefMis", "getGenInt", null, 0, 19, 19,0,1, 0));
		page0Params.put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0, 24, 24,0,1, 0));
		page0Params.put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 25, 25,0,1, 0));
		// Three bits read-only, 0 to 5, matching the six-entry Switch Mode table in fillInfo.
		page0Params.put("vSwitchMode", new pItem("vSwitchMode", "getGenInt", null, 0, 26, 28,0,5, -1));
		page0Params.put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 30, 30,0,1, 29));
		page0Params.put("vFrzManual", new pItem("vFrzManual", "getGenInt", "setGenInt", 0, 31, 31,0,1, 29));
		page0Params.put("vFrzType", new pItem("vFrzType", "getGenInt", "setGenInt", 0, 32, 34,0,4, 29));
		page0Params.put("vMemRec", new pItem("vMemRec", "getMemSave_V", "setMemSave_V", 0, 35, 35,0,1, 29));
		page0Params.put("vMemView", new pItem("vMemView", "getGenInt", "setGenInt", 0, 36, 36,0,1, 29));
		page0Params.put("vMemSplitCtrl", new pItem("vMemSplitCtrl", "getGenInt", "setGenInt", 0, 37, 37,0,1, 29));
		page0Params.put("vMemSplitMode", new pItem("vMemSplitMode", "getGenInt", "setGenInt", 0, 38, 39,0,3, 29));
		page0Params.put("vMemCardPres", new pItem("vMemCardPres", "getMemPresX", null, 0, 40, 41,0,3, 0));
		// Horizontal timing uses 11 bits (44-54) and vertical 10 bits (56-65);
		// notificationFromTheModule and getHTimingI also read bit 56 directly for the vertical
		// value.
		page0Params.put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 44, 54,0,1727, 43));
		page0Params.put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 56, 65,0,625, 55));
		page0Params.put("vSplitPosCntr", new pItem("vSplitPosCntr", "getSPC", "setSPC", 0, 68, 76,0,361, 67));
		page0Params.put("vFrzAuto", new pItem("vFrzAuto", "getGenInt", "setGenInt", 0, 77, 77,0,1, 0));

		// The error counter spans 21 bits (56-76), hence the maximum 2097151 = 2^21 - 1.
		page1Params.put("dEDHLatch", new pItem("dEDHLatch", "getLatched",null, 1, 24, 39,0,65535, 0));
		page1Params.put("dEDHSens", new pItem("dEDHSens", "getSnstvty", "setSnstvty",1, 40, 53,0,65535, 55));
		page1Params.put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 1, 54, 54,0,1, 55));
		page1Params.put("dEDHCounter", new pItem("dEDHCounter", "getCounter", null, 1, 56, 76,0,2097151, 0));

		// Virtual parameters have no bits (page -1); their getters compute values from cached
		// state.
		virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", null, -1, -1, -1, -1, -1, -1));

		// These infos are built on request because their ranges or active flags follow the current
		// device state.
		infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO", "getHTimingI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vVTiming_INFO", new pItem("vVTiming_INFO", "getVTimingI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vMemRec_INFO", new pItem("vMemRec_INFO", "getMemRec_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vMemView_INFO", new pItem("vMemView_INFO", "getMemView_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vMemSplitCtrl_INFO", new pItem("vMemSplitCtrl_INFO", "getMemSplitCtrl_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vMemSplitMode_INFO", new pItem("vMemSplitMode_INFO", "getMemSplitMode_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vSplitPosCntr_INFO", new pItem("vSplitPosCntr_INFO", "getSPC_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vFrzType_INFO", new pItem("vFrzType_INFO", "getFreezeType_I", null, 0, 0, 0, 0, 0, 0));
	}

	/**
	 * Create info structure.
	 */
	protected void fillInfo()
	{
		// Static status tables are ordered by the value they describe, e.g. avError 0 is OK and 1
		// is Error.
		MTStatusInfo stInfo = new MTStatusInfo();
		MTStatus[] status;
		stInfo.name = "General Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Error", "ERR", 3);
		stInfo.status = status;
		infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "General Warning";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Warning", "WARN", 2);
		stInfo.status = status;
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Ref/Input Mismatch";
		status = new MTStatus[2];
		status[0] = new MTStatus("Valid", "OK", 1);
		status[1] = new MTStatus("Mismatch", "MISM", 3);
		stInfo.status = status;
		infoStatic.put("avRefMis_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("525", "525", 1);
		status[1] = new MTStatus("625", "625", 3);
		stInfo.status = status;
		infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("No Error", "OFF", 1);
		status[1] = new MTStatus("Error 422", "ON", 3);
		stInfo.status = status;
		infoStatic.put("vERROR_422_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Operational Mode"; 
		status = new MTStatus[3];
		// Order matches getTest_V: 0 color bars, 1 manual freeze, 2 process.
		status[0] = new MTStatus("Color Bars", "", 2);
		status[1] = new MTStatus("Manual Freeze", "", 2);
		status[2] = new MTStatus("Process ", "", 1);
		stInfo.status = status;
		infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		status = new MTStatus[2];
		status[0] = new MTStatus("Absent", "ABST", 0);
		status[1] = new MTStatus("Present", "PRST", 1);
		stInfo.status = status;
		infoStatic.put("avRefPres_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// Entries 0-3 serve input format 0 and 4-7 the other format, in the same order getInput_V
		// uses.
		status = new MTStatus[8];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Input Freeze Detected", "", 3);
		status[2] = new MTStatus("Ref/Input Mismatch", "", 3);
		status[3] = new MTStatus("Error", "", 3);
		status[4] = new MTStatus("OK", "", 1);
		status[5] = new MTStatus("Input Freeze Detected", "", 3);
		status[6] = new MTStatus("Ref/Input Mismatch", "", 3);
		status[7] = new MTStatus("Error", "", 3);
		stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "SAVE";
		MTChoice[] choice = new MTChoice[2];
		// Entry 0 is idle and 1 is saving, matching the 0/1 from getSave_V.
		choice[0] = new MTChoice("Save","NO", true);
		choice[1] = new MTChoice("Saving", "YES", true);
		chInfo.choices = choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Manual Freeze";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Normal","NORM", true);
		choice[1] = new MTChoice("Freeze Output", "FRZE", true);
		chInfo.choices = choice;
		infoStatic.put("vFrzManual_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Test Signal";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF",true);
		choice[1] = new MTChoice("Color Bars", "CBAR", true);
		chInfo.choices = choice;
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));

		MTParamInfo paramInfo = new MTParamInfo("Reset Counter");
		infoStatic.put("dEDHReset_INFO", new MTParameter(paramInfo, 24, true, 1));

		paramInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO", new MTParameter(paramInfo, 24, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Switch Mode";
		status = new MTStatus[6];
		status[0] = new MTStatus("No Mode Selected", "", 1);
		status[1] = new MTStatus("Timing Adjust", "", 1);
		status[2] = new MTStatus("Freeze Mode Selection", "", 1);
		status[3] = new MTStatus("Memory View", "", 1);
		status[4] = new MTStatus("Memroy Record", "", 1);
		status[5] = new MTStatus("Split Mode Selection", "", 1);
		stInfo.status = status;
		infoStatic.put("vSwitchMode_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Presence";
		status = new MTStatus[2];
		// getMemPresX reduces the two raw bits to 0 (all zero) or 1, which index this table.
		status[0] = new MTStatus("Present", "", 1);
		status[1] = new MTStatus("Absent", "", 0);
		stInfo.status = status;
		infoStatic.put("vMemCardPres_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Auto Freeze";
		status = new MTStatus[2];
		status[0] = new MTStatus("On Loss Of 4:2:2", "N_SG", 1);
		status[1] = new MTStatus("On 4:2:2 Error", "ERR", 1);
		stInfo.status = status;
		infoStatic.put("vFrzAuto_INFO", new MTParameter(stInfo, 23, true, 1));
	}

	/**
	 * A function to obtain the current Input status for the proxy to use in the icon.
	 * @param item
	 * @return the MTParameter
	 */
	public Object getInput_V(Object item)
	{
		// Priority is reference mismatch, then input error, then manual freeze, then OK; the
		// second format adds 4. Example: inputFormat 1, refMis 0, inputError 1 gives 7, "Error";
		// an inputFormat still at -1 also takes the second branch.
		Integer val = null;
		if(inputFormat == 0)
		{
			if(refMis == 1)
				val = new Integer(2);
			else
			if(inputError == 1)
				val = new Integer(3);
			else
			if(freezeManualValue == 1)
				val = new Integer(1);
			else
				val = new Integer(0);
		}
		else
		{
			if(refMis == 1)
				val = new Integer(6);
			else
			if(inputError == 1)
				val = new Integer(7);
			else
			if(freezeManualValue == 1)
				val = new Integer(5);
			else
				val = new Integer(4);
		}

		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * A function to obtain the current memory presence status.
	 * @param item
	 * @return
	 */
	public Object getMemPresX(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			// Any nonzero raw value becomes 1; a ParameterException is printed and null is
			// returned.
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if(itmp == 0)
				itmp = 0;
			else
				itmp = 1;

				ret = new MTParameter(new Integer(itmp), 1, true, 2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Create the freeze type info for the Client
	 * @param item
	 * @return freeze type info
	 */
	public Object getFreezeType_I(Object item)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Freeze Type";
		MTChoice[] choice = new MTChoice[5];
		choice[0] = new MTChoice("Frame","FRM", true);
		choice[1] = new MTChoice("Field 1", "FLD1", true);
		choice[2] = new MTChoice("Field 2","FLD2", true);
		choice[3] = new MTChoice("Black","BLCK", true);
		// Memory freeze is offered only when the memory is present, matching the check in
		// setFreezeType.
		choice[4] = new MTChoice("Memory", "MMRY", vMezzMem == 1);
		chInfo.choices = choice;
		return new MTParameter(chInfo, 22, chInfo.isActive, 2);
	}

	/**
	 * Set Freeze Type
	 * @param type
	 * @param val
	 * @param object
	 */
	public void setFreezeType(String type, Object val, Object object)
	{
		// SET writes the given value; INC and DEC step from the three bits at 32 of the stored
		// page 0. Memory (4) is refused when vMezzMem is 0, DEC stops at 0, and any other type
		// writes 1. Example: current 3 with vMezzMem 1 and INC writes 4.
		pItem item = (pItem) object;
		int tmp = 1;
		if(type.equalsIgnoreCase("SET"))
		{
			tmp = ((Integer) val).intValue();
			if(vMezzMem == 0 && tmp == 4) return;

		}
		else
		{
			int v = DataParser.getValueFromBitStream(pageBuf[0], 32, 3);
			if(type.equalsIgnoreCase("INC"))
			{
				if(v == 3 && vMezzMem == 0) return;
				tmp = v + 1;
			}
			else
			if(type.equalsIgnoreCase("DEC"))
			{
				if(v == 0) return;
				tmp = v - 1;
			}
		}
		doSet(item.key, "SET", item.page, item.min, item.max, tmp, item.lsb, item.msb, item.wb);
	}

	/**
	 * Notification from the Side Kick
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype)
	{
		boolean updateClient = false;
		// The page number is read from two bits at bit 16 of the message.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		// Holds only what this message changed; everything queued below is pushed in one
		// notification.
		ServiceStateTable.clear();
		// The previous page is copied before it is overwritten so each field can be compared old
		// against new.
		byte[] currentPage = new byte[pageBuf[pageID].length];
		// Get a copy of the last page passed from the side-kick
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		// Stuff the latest one in the buffer
		synchronized(pageBuf)
		{
			// Only the overwrite is locked on pageBuf; data must not exceed the stored page length
			// or arraycopy throws.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		// run through the params in this page and determine if we should tell the proxy
		Iterator it = params[pageID].values().iterator();
		pItem item;
		while(it.hasNext())
		{
			item = (pItem) it.next();
			int size = (item.msb - item.lsb) + 1;
			// A field is queued when its bits differ, or unconditionally before serviceReady so
			// clients get a full picture.
			if((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady)
			{
				// getParam runs after pageBuf was updated, so it reports the new value.
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}

		// Special case to handle some the params on the first page
		if(pageID == 0)
		{
			boolean updateIF = false, updateVertTiming = false, updateHorizTiming = false;
			int vt = DataParser.getValueFromBitStream(data, 30, 1);
			int vfml = DataParser.getValueFromBitStream(data, 31, 1);
			int vInpF = DataParser.getValueFromBitStream(data, 24, 1);
			int vRefMis = DataParser.getValueFromBitStream(data, 19, 1);
			int vInpErr = DataParser.getValueFromBitStream(data, 18, 1);
			int ref = DataParser.getValueFromBitStream(data, 25, 1);
			int timingV = DataParser.getValueFromBitStream(pageBuf[0], 56, 10);
			int splitType_S = DataParser.getValueFromBitStream(pageBuf[0], 38, 2);
			// Split modes 0 and 1 map to splitType 1, modes 2 and 3 to 0; this fires only when the
			// stored type disagrees. Example: splitType 0 with bits reading 1 sets splitType 1 and
			// flags the split slider for resending below.
			if(((splitType_S == 0 || splitType_S ==1) && splitType == 0) ||
				((splitType_S == 2 || splitType_S ==3) && splitType == 1))
			{
				splitType = (splitType_S == 0 || splitType_S == 1) ? 1 : 0;
				splitMode = splitType;
				splitTypeChanged = true;
			}	
			// freezeManualValue is updated here, so the input-status check below would no longer
			// see a freeze change; the status and timing refresh is therefore decided here.
			if((vt != testValue) || (vfml != freezeManualValue))
			{
				updateIF = updateHorizTiming = updateVertTiming = (vfml != freezeManualValue);
				testValue = vt;
				freezeManualValue = vfml;
				ServiceStateTable.put("avTestStatus", getTest_V(null));
			}
			// With the reference absent, horizontal ranges change when vertical timing enters or
			// leaves 0 or the format frame length (525 for format 0, 625 for format 1), the same
			// boundaries getHTimingI tests.
			if(refPres_v != ref || (ref == 0 && ((timingV == 0 && vTimigVert != 0) || (timingV != 0 && vTimigVert == 0) || 
				(vInpF == 0 && timingV != 525 && vTimigVert == 525) || (timingV == 525 && vTimigVert != 525) ||
				(vInpF == 1 && timingV != 625 && vTimigVert == 625) || (timingV == 625 && vTimigVert != 625))))
			{
				refPres_v = ref;
				vTimigVert = timingV;
				updateHorizTiming = true;
				updateVertTiming = true;
			}
			if(vfml != freezeManualValue || vInpF != inputFormat || vInpErr != inputError || vRefMis != refMis)
			{
				updateIF = true;
				updateHorizTiming = true;
				updateVertTiming = true;
			}

			if(updateIF)
			{
				// The cached fields are updated before getInput_V reads them.
				inputError = vInpErr;
				inputFormat = vInpF;
				refMis = vRefMis;
				freezeManualValue = vfml;
				ServiceStateTable.put("avStatusIn", getInput_V(null));
			}
			if(updateHorizTiming)
			{
				// The range goes first because getHTimingI sets hmin, and getHTiming subtracts 269
				// from the value only when hmin is nonzero.
				ServiceStateTable.put("vHTiming_INFO", getHTimingI(null));
				ServiceStateTable.put("vHTiming", getHTiming(params[0].get("vHTiming")));
			}
			if(updateVertTiming)
			{
				// Only the vertical range is sent; the vertical value is already queued by the
				// loop when its bits change.
				ServiceStateTable.put("vVTiming_INFO", getVTimingI(null));
			}
			
			boolean mezzMemModified = false, delayModified = false, viewModified = false;
			// Zero presence bits mean present, giving 1.
			int mezzMem = DataParser.getValueFromBitStream(pageBuf[0], 40, 2) == 0 ? 1 : 0;
			int delay = DataParser.getValueFromBitStream(pageBuf[0], 78, 1);
			if(vMezzMem != mezzMem)
			{
				vMezzMem = mezzMem;
				mezzMemModified = true;
			}
				
			if(mezzMemModified)
			{
				// Runs before the freeze-type info is rebuilt; it does nothing in this class.
				processVideoFrameDelay();
				ServiceStateTable.put("vFrzType_INFO", getFreezeType_I(null));
			}
			
			if(vDelay != delay)
			{
				vDelay = delay;
				delayModified = true;
			}			
			// Memory view depends only on presence and the delay bit at 78.
			if(mezzMemModified || delayModified)
				ServiceStateTable.put("vMemView_INFO", getMemView_I(null));
			
			Object xx = null;
			// These three getters return null when their active state is unchanged, so only
			// transitions are queued.
			int view = DataParser.getValueFromBitStream(pageBuf[0], 36, 1);
			if(vView != view || mezzMemModified || delayModified)
			{
				vView = view;
				viewModified = true;
				xx = getMemRec_I(null);
				if(xx != null)
					ServiceStateTable.put("vMemRec_INFO", xx);
				xx = getMemSplitCtrl_I(null);
				if(xx != null)
					ServiceStateTable.put("vMemSplitCtrl_INFO", xx);
				xx = getMemSplitMode_I(null);
				if(xx != null)
					ServiceStateTable.put("vMemSplitMode_INFO", xx);
			}
			// getSPC_I reads splitTypeChanged to force a send, so the flag is cleared only after
			// it was called.
			if(viewModified || mezzMemModified || delayModified || splitTypeChanged)
			{
				xx = getSPC_I(null);
				if(xx != null)
					ServiceStateTable.put("vSplitPosCntr_INFO", xx);
				splitTypeChanged = false;
			}
		}
		boolean logP2 = false;
		if(pageID == 1)
		{
			Object edhObj;
			// getEDH_V updates lastSendEdh; edhLatch was already refreshed by the loop when the
			// latched bits changed.
			synchronized(this)
			{
				edhObj = getEDH_V(null);
			}
			if(edhObj != null)
			{
				ServiceStateTable.put("dEDHStatus", edhObj);
				logP2 = true;
			}
		}

		// Anything queued, including page-0 extras, triggers a notification.
		if(updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();

		// Alarms are dispatched after clients are notified; the EDH alarm is raised only for
		// summary 1.
		if(pageID == 0)
			processLog(data);
		if(logP2)
			dispatchAlarm(logID_EDH, (lastSendEdh == 1) ? 1 : 0);

	}

	/**
	 * Called when the memory card presence changes; nothing to do for this card.
	 */
	protected void processVideoFrameDelay()
	{
		
	}
	
	/**
	 * A function to obtain the current error detection and handling status for the proxy
	 * @param item
	 * @return the MTParameter
	 */
	public Object getEDH_V(Object item)
	{
		// Any of slots 4, 9 or 14 gives 2; otherwise any other set slot gives 1; none gives 0.
		// Example: only slot 2 set gives 1, slot 9 set gives 2.
		boolean fatalError = false, enhancedError = false;
		int toSend = 0;
		if(edhLatch[4] || edhLatch[14] || edhLatch[9])
			fatalError = true;
		else
		for(int i = 0; i < edhLatch.length; i++)
		{
			if(edhLatch[i])
			{
				enhancedError = true;
				break;
			}
		}
		if(enhancedError)
			toSend = 1;
		else
		if(fatalError)
			toSend = 2;
		else
			toSend = 0;
		
		// Returns null when the status is unchanged, so only transitions reach the proxy; during a
		// full data dump a value is always returned, and lastSendEdh is left untouched so the
		// notification path still sees the change.
		if(allDataInProgress)
			return new MTParameter(new Integer(toSend), 1, true, 2);
		if(lastSendEdh != toSend)
		{
			lastSendEdh = toSend;
		}
		else
			return null;

		return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
	}

	/**
	 * A function to dispatch the log if there has been a change in any status.
	 * @param data
	 * @return
	 */
	protected boolean processLog(byte[] data)
	{
		boolean ret = false;
		// Bits 18, 19, 31 and 30 drive the input-error, mismatch, freeze and test alarms, each
		// dispatched only when it differs from the last state sent; returns whether any were.
		int t = DataParser.getValueFromBitStream(data, 18, 1);
		if(logID_InputError_S != t)
		{
			logID_InputError_S = t;
			dispatchAlarm(logID_InputError, logID_InputError_S);
			ret = true;
		}
		t = DataParser.getValueFromBitStream(data, 19, 1);
		if(logID_RefMismatch_S != t)
		{
			logID_RefMismatch_S = t;
			dispatchAlarm(logID_RefMismatch, logID_RefMismatch_S);
			ret = true;
		}
		t = DataParser.getValueFromBitStream(data, 31, 1);
		if(logID_Freeze_S != t)
		{
			logID_Freeze_S = t;
			dispatchAlarm(logID_Freeze, logID_Freeze_S);
			ret = true;
		}
		t = DataParser.getValueFromBitStream(data, 30, 1);
		if(logID_Test_S != t)
		{
			logID_Test_S = t;
			dispatchAlarm(logID_Test, logID_Test_S);
			ret = true;
		}
		return ret;
	}

	/**
	 * Return the info for the slider to control the split position.
	 * @param x
	 * @return the MTParameter
	 */
	public Object getSPC_I(Object x)
	{
		// Info is rebuilt on the first call, after a split-type change, during a full data dump,
		// or when the stored active state no longer matches the current one; with the cached
		// fields at 0 or 1, active means memory present, delay bit 0 and view 0. Otherwise null is
		// returned. Example: state 1 and vView becomes 1 resends a disabled slider.
		if(!(memPosState != -1 && splitTypeChanged == false && allDataInProgress == false &&
			((memPosState != 1 || (vMezzMem != 0 && vDelay != 1 && vView != 1)) &&
			(memPosState != 0 || (vMezzMem != 1 || vDelay !=0 || vView != 0)))))
		{
			memPosState = (vMezzMem != 0 && vDelay != 1 && vView != 1) ? 1 : 0;
			// Ceiling is 361 when splitMode is 1, else 244 for format 0 and 291 otherwise; setSPC
			// clamps to this.
			if(splitMode == 1)
				vspMax = 361;
			else if(inputFormat == 0)
				vspMax = 244;
			else
				vspMax = 291;
			
			MTParameter ret = null;
			MTSliderInfo SliderInfo ;
			if(splitType == 0)
				SliderInfo = new MTSliderInfo("Vertical Split Position", 0.0, (double) vspMax, 1.0, 10, 0.0, "Lines");
			else
				SliderInfo = new MTSliderInfo("Horizontal Split Position", 0.0, (double) vspMax, 1.0, 10, 0.0, "Pixels");
			
			SliderInfo.isActive = (memPosState ==1);
			ret = new MTParameter(SliderInfo, 21, memPosState ==1, 1);
			return ret;
		}
		else
			return null;
	}

	/**
	 * Get the current split value and send it to the proxy
	 * @param item
	 * @return
	 */
	public Object getSPC(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			// Reconciles sp_val with the device. Example: after a write of 100 the device still
			// reports 90, so 100 stays; once it reports 100 the flag clears; a later 120 set
			// elsewhere is then adopted.
			int itmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

			if(sp_val == 100000)
				sp_val = itmp;

			if(sp_sent && sp_val == itmp)
				sp_sent = false;

			if(!sp_sent && sp_val != itmp)
				sp_val = itmp;

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set the current split position.
	 * @param type
	 * @param val
	 * @param item
	 */
	public void setSPC(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp=1;
		// Only an exact "SET" sets the value directly, clamped to 0..vspMax; otherwise the step is
		// capped at 25, "inc" adds and any other type subtracts, with the result clamped. Example:
		// 350 plus 25 with vspMax 361 gives 361.
		if(type.compareTo("SET") == 0)
		{
			sp_val = ((Integer) val).intValue();
			if (sp_val <= 0)
				sp_val=0;
			else if (sp_val > vspMax)
				sp_val = vspMax;
		}
		else
		{
			tmp = ((Integer) val).intValue();
			if (tmp > 25)
				tmp = 25;
			if(type.equalsIgnoreCase("inc"))
			{
				if((sp_val + tmp) > vspMax)
					sp_val = vspMax;
				else
					sp_val += tmp;
			}
			else
			{
				if((sp_val - tmp) < 0)
					sp_val = 0;
				else
					sp_val -= tmp;
			}
		}

		// Keeps getSPC from replacing the requested value before the device echoes it.
		sp_sent = true;
		doSet(pi.key,"SET", pi.page,pi.min,pi.max,sp_val, pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Get the timing information the client will use to host the slider for the client.
	 * @param x
	 * @return
	 */
	public Object getVTimingI(Object x)
	{
		// The vertical maximum is 525 or 625 by format with the reference absent, and one less
		// with it present; setVTiming clamps to it.
		int xx = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
		int ref = DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
		MTParameter ret = null;
		if(ref == 0)
			vmax = xx == 0 ? 525 : 625;
		else
			vmax = xx == 0 ? 524 : 624;
		MTSliderInfo SliderInfo = new MTSliderInfo("Vertical", 0.0, (double) vmax, 1.0, 5, 0.0, "Lines");
		ret = new MTParameter(SliderInfo, 21, true, 1);
		return ret;
	}

	/**
	 * Get the timing information that we need to setup and send to the Client.
	 * @param x
	 * @return MTParameter
	 */
	public Object getHTimingI(Object x)
	{
		// With the reference present the range is 0..1715 for format 0 or 0..1727 otherwise. With
		// it absent, vertical timing 0 gives 270..max, values strictly between 0 and the frame
		// length give 0..1715 or 0..1725, and exactly the frame length gives 0..269; a larger
		// value leaves the previous range.
		MTParameter ret = null;
		int ref = DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
		int inF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
		if(ref == 1)
		{
			if(inF == 0) {
					hmax = 1715; hmin = 0;
			} else {
				hmax = 1727; hmin = 0;
			}
		}
		else
		{
			int timgVert = DataParser.getValueFromBitStream(pageBuf[0], 56, 10);
			if(inF == 0)
			{
				if(timgVert == 0)
				{
					hmax = 1715;
					hmin = 270;
				}
				else if(timgVert >0 && timgVert < 525)
				{
						hmax = 1715;
						hmin = 0;
				}
				else if(timgVert == 525)
				{
						hmax = 269;
						hmin = 0;
				}
			}
			else
			{
				if(timgVert == 0)
				{
						hmax = 1727;
						hmin = 270;
				}
				else if(timgVert >0 && timgVert < 625)
				{
					hmax = 1725;
					hmin = 0;
				}
				else if(timgVert == 625)
				{
						hmax = 269;
						hmin = 0;
				}
			}
		}
		// Bounds and step are divided by 27 so the slider reads in the "us" unit; 1715 shows as
		// about 63.5.
		MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal", hmin / 27.0, hmax / 27.0, (1.0 / 27.0), 15, 0.0, "us");
		ret = new MTParameter(SliderInfo, 21, true, 1);
		return ret;
	}

	/**
	 * Get the vertical timing
	 * @param item
	 * @return MTParameter
	 */
	public Object getVTiming(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			// Same reconciliation of vt_val and vt_sent as getSPC uses for the split value.
			int itmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(vt_val == 100000)
				vt_val = itmp;
			if(vt_sent && vt_val == itmp)
				vt_sent = false;
			if(!vt_sent && vt_val != itmp)
				vt_val = itmp;
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set the Vertical timing value.
	 * @param type
	 * @param val
	 * @param item
	 */
	public void setVTiming(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		int tmp=1;
		if(type.compareTo("SET") == 0)
		{
			// Clamped to 0..vmax; a step is capped at 25 and its result clamped the same way.
			vt_val = ((Integer) val).intValue();
			if (vt_val <= 0)
				vt_val=0;
			else if (vt_val > vmax)
				vt_val = vmax;
		}
		else
		{
			tmp = ((Integer) val).intValue();
			if (tmp > 25)
				tmp = 25;
			if(type.equalsIgnoreCase("inc"))
			{
				if((vt_val + tmp) > vmax)
					vt_val = vmax;
				else
					vt_val += tmp;
			}
			else
			{
				if((vt_val - tmp) < 0)
					vt_val = 0;
				else
					vt_val -= tmp;
			}
		}

		vt_sent = true;
		doSet(pi.key,"SET", pi.page,pi.min,pi.max,vt_val, pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Get the Horizontal timing
	 * @param item
	 * @return MTParameter
	 */
	public Object getHTiming(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try
		{
			// ht_val stays raw; with hmin nonzero the reported value drops 269, e.g. raw 500 shows
			// as 231.
			int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(ht_val == 100000)
				ht_val = tmp;
			if(ht_sent && ht_val == tmp)
				ht_sent = false;
			if(!ht_sent && ht_val != tmp)
				ht_val = tmp;
			if(hmin != 0) tmp = tmp - 269;
			ret = new MTParameter( new Integer(tmp), 1, true, 2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Set the Horizontal timing
	 * @param type
	 * @param val
	 * @param item
	 */
	public void setHTiming(String type, Object val, Object item)
	{
		pItem pi = (pItem) item;
		// SET re-adds 269 when hmin is nonzero and is not clamped here. Steps are capped at 50 and
		// applied relative to hmin, so the result stays within hmin..hmax. Example: hmin 270, hmax
		// 1715, ht_val 1700, inc 50 gives offset 1430+50 > 1445, so 1445, then 1715.
		int tmp = ((Integer) val).intValue();
		if(type.equalsIgnoreCase("SET"))
		{
			if(hmin != 0)
				tmp = tmp + 269;
			ht_val = tmp;
		}
		else
		{
			if(tmp > 50)
				tmp = 50;
			if(type.equalsIgnoreCase("inc"))
			{
				ht_val = ht_val - hmin;
				if((ht_val + tmp) > ((hmax - hmin)))
					ht_val = ((hmax - hmin));
				else
					ht_val += tmp;
				ht_val = ht_val + hmin;
			}
			else
			if(type.equalsIgnoreCase("dec"))
			{
				ht_val = ht_val - hmin;
				if((ht_val - tmp) < 0)
					ht_val = 0;
				else
					ht_val -= tmp;
				ht_val = ht_val + hmin;
			}
		}

		ht_sent = true;
		doSet(pi.key,"SET", pi.page,pi.min,pi.max,ht_val, pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Get the latched EDH error information.
	 * @param object
	 * @return MTParameter
	 */
	public Object getLatched(Object object)
	{
		pItem item = (pItem) object;
		try
		{
			// Word bits 0-4 fill slots 0-4, bits 5-9 slots 10-14, bits 10-14 slots 5-9, and bit 15
			// slot 15. Example: 0x0400 sets slot 5, a non-fatal flag.
			int tmp = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			boolean boo[] = new boolean[16];
			boo[0] = (tmp & 0x0001) != 0; 	// FF
			boo[1] = (tmp & 0x0002) != 0; 	// AP
			boo[2] = (tmp & 0x0004) != 0; 	// ANC
			boo[3] = (tmp & 0x0008) != 0; 	// CKS
			boo[4] = (tmp & 0x0010) != 0; 	// UES
			boo[10] = (tmp & 0x0020) != 0;	// IFF
			boo[11] = (tmp & 0x0040) != 0;	// IAP
			boo[12] = (tmp & 0x0080) != 0;	// IAN
			boo[13] = (tmp & 0x0100) != 0;	// IDH
			boo[14] = (tmp & 0x0200) != 0;	// ICH
			boo[5] = (tmp & 0x0400) != 0;	// FIFO Vert Err
			boo[6] = (tmp & 0x0800) != 0;	// FIFO Horiz Err
			boo[7] = (tmp & 0x1000) != 0;	// FIFO Diag Err
			boo[8] = (tmp & 0x2000) != 0;	//  Pixel Status RAM Err
			boo[9] = (tmp & 0x4000) != 0;	//  Pixel Status CRC Err
			// Copied before slot 15 is filled, and only the 15 slots edhLatch holds.
			for(int i = 0; i < edhLatch.length; i++)
				edhLatch[i] = boo[i];
			boo[15] = (tmp & 0x8000) != 0;
			return new MTParameter(new MTEdhError(boo), 9, true, 1);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Get the current EDH sensitivity.
	 * @param object
	 * @return MTParameter
	 */
	public Object getSnstvty(Object object)
	{
		pItem item = (pItem) object;
		try
		{
			// Bits 0-8 map to slots 0-8 and bits 9-12 to slots 10-13; slots 9 and 14 are always
			// false here.
			int tmp = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			boolean boo[] = new boolean[15];
			boo[0] = (tmp & 0x0001) != 0; 		// AFF
			boo[1] = (tmp & 0x0002) != 0; 	// AAP
			boo[2] = (tmp & 0x0004) != 0; 	// AAN
			boo[3] = (tmp & 0x0008) != 0; 	// AAC
			boo[5] = (tmp & 0x0020) != 0;	// IFF
			boo[6] = (tmp & 0x0040) != 0;	// IAP
			boo[7] = (tmp & 0x0080) != 0;	// IAN
			boo[8] = (tmp & 0x0100) != 0;	// IAC
			boo[10] = (tmp & 0x0200) != 0;	// RFF
			boo[11] = (tmp & 0x0400) != 0;	// RAP
			boo[12] = (tmp & 0x0800) != 0;	// RAN
			boo[13] = (tmp & 0x1000) != 0;	// RAC
			boo[4] = (tmp & 0x10) != 0;	// UES
			boo[14] = false;
			boo[9] = false;
			for(int i = 0; i < edhSens.length; i++)
				edhSens[i] = boo[i];
			MTEdhError obj = new MTEdhError(boo);
			return new MTParameter(obj, 9, true, 2);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Set the EDH sensitivity.
	 * @param type
	 * @param val
	 * @param object
	 */
	public void setSnstvty(String type, Object val, Object object)
	{
		pItem item = (pItem) object;
		MTEdhError boo = (MTEdhError) val;
		int tmp = 0;
		// Inverse of getSnstvty; slots 9 and 14 are ignored. Example: slots 0 and 10 give 0x0201.
		if (boo.edh[0]) tmp += 0x0001;
		if (boo.edh[1]) tmp += 0x0002;
		if (boo.edh[2]) tmp += 0x0004;
		if (boo.edh[3]) tmp += 0x0008;
		if (boo.edh[5]) tmp += 0x0020; // IFF
		if (boo.edh[6]) tmp += 0x0040; // IAP
		if (boo.edh[7]) tmp += 0x0080; // IAN
		if (boo.edh[8]) tmp += 0x0100; // IAC
		if (boo.edh[10]) tmp += 0x0200; // RFF
		if (boo.edh[11]) tmp += 0x0400; // RAP
		if (boo.edh[12]) tmp += 0x0800; // RAN
		if (boo.edh[13]) tmp += 0x1000; // RAC
		if (boo.edh[4]) tmp += 0x0010; // UES
		doSet(item.key, "SET", item.page,item.min, item.max, tmp, item.lsb, item.msb, item.wb);
	}

	/**
	 * Get the current counter value.
	 * @param object
	 * @return MTParameter
	 */
	public Object getCounter(Object object)
	{
		pItem item = (pItem) object;
		try
		{
			// Returned as text, up to 21 bits.
			Integer i =  new Integer( doGet(item.page, item.lsb, item.msb, item.min, item.max));
			return new MTParameter(i.toString(), 4, true, 1);
		}
		catch(ParameterException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Return the current memory record status.
	 * @param item
	 * @return MTParameter
	 */
	public Object getMemRec_I(Object item)
	{
		// Same send-on-transition rule as getSPC_I, without the split-type flag.
		if(!(memRecState != -1 && allDataInProgress == false &&
			((memRecState != 1 || (vMezzMem != 0 && vDelay != 1 && vView != 1)) &&
			(memRecState != 0 || (vMezzMem != 1 || vDelay !=0 || vView != 0)))))
		{
			memRecState = (vMezzMem != 0 && vDelay != 1 && vView != 1) ? 1 : 0;
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Memory Record";
			MTChoice[] choice = new MTChoice[2];
			choice[0] = new MTChoice("Memory Record","", true);
			choice[1] = new MTChoice("Recording..", "", true);
			chInfo.choices = choice;
			chInfo.isActive = (memRecState ==1);
			return new MTParameter(chInfo, 22, memRecState ==1, 2);
		}
		else
			return null;
	}

	/**
	 * Return the current memory view status.
	 * @param item
	 * @return MTParameter
	 */
	public Object getMemView_I(Object item)
	{
		// Always returns a value; active when memory is present and the delay bit is 0, regardless
		// of view.
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Memory View";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF","", true);
		choice[1] = new MTChoice("ON", "", true);
		chInfo.choices = choice;
		chInfo.isActive = (vMezzMem == 1 && vDelay == 0);

		return new MTParameter(chInfo, 22, chInfo.isActive, 2);
	}
	
	/**
	 * Create and return the split mode info to the proxy
	 * @param item
	 * @return MTParameter
	 */
	public Object getMemSplitMode_I(Object item)
	{
		// Same send-on-transition rule as getMemRec_I.
		if(!(memModeState != -1 && allDataInProgress ==false &&
			((memModeState != 1 || (vMezzMem != 0 && vDelay != 1 && vView != 1)) &&
			(memModeState != 0 || (vMezzMem != 1 || vDelay !=0 || vView != 0)))))
		{
			memModeState = (vMezzMem != 0 && vDelay != 1 && vView != 1) ? 1 : 0;
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Split Mode";
			MTChoice[] choice = new MTChoice[4];
			choice[0] = new MTChoice("I|M","", true);
			choice[1] = new MTChoice("M|I", "", true);
			choice[2] = new MTChoice("I/M", "", true);
			choice[3] = new MTChoice("M/I", "", true);
			chInfo.choices = choice;
			chInfo.isActive = (memModeState == 1);
			return new MTParameter(chInfo, 22, memModeState == 1, 2);
		}
		else
			return null;
	}

	/**
	 * Create and return the split memory control info to the proxy
	 * @param item
	 * @return MTParameter
	 */
	public Object getMemSplitCtrl_I(Object item)
	{
		// Same send-on-transition rule as getMemRec_I.
		if(!(memSplitState != -1 && allDataInProgress == false &&
			((memSplitState != 1 || (vMezzMem != 0 && vDelay != 1 && vView != 1)) &&
			(memSplitState != 0 || (vMezzMem != 1 || vDelay !=0 || vView != 0)))))
		{
			memSplitState = (vMezzMem != 0 && vDelay != 1 && vView != 1) ? 1 : 0;
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Split Screen";
			MTChoice[] choice = new MTChoice[2];
			choice[0] = new MTChoice("OFF","", true);
			choice[1] = new MTChoice("ON", "", true);
			chInfo.choices = choice;
			chInfo.isActive = (memSplitState ==1);

			return new MTParameter(chInfo, 22, memSplitState ==1, 2);
		}
		else
			return null;
	}

	/**
	 * Return the current memory record status
	 * @param item
	 * @return MTParameter
	 */
	public Object getMemSave_V(Object item)
	{
		Integer val;
		if(isMemSaved)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val,1, true, 2);
	}

	/**
	 * Set the memory record status
	 * @param type
	 * @param val
	 * @param item
	 */
	public void setMemSave_V(String type, Object val, Object item)
	{
		// Only SET or inc act, and val is ignored. Clients see 1, bit 35 of page 0 is written with
		// 1, the flag drops, and waitAndSendNo sends 0 after up to a second, blocking the caller
		// that long.
		pItem pi = (pItem) item;
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc"))
		{
			isMemSaved = true;
			ServiceStateTable.put("vMemRec", getMemSave_V(null));
			notifyProxyListeners();
			doSet(pi.key, type, 0, 0, 1, 1, 35, 35, new int[]{29});
			isMemSaved = false;
			waitAndSendNo(1);	
		}
	}

	/**
	 * Return the current configuration save status.
	 * @param item
	 * @return MTParameter
	 */
	public Object getSave_V(Object item)
	{
		Integer val;
		if(isSaved)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val,1, true, 2);
	}

	/**
	 * Set the current configuration save status.
	 * @param type
	 * @param val
	 * @param item
	 */
	public void setSave_V(String type, Object val, Object item)
	{
		// A save requires setDone, which only setParameter raises.
		if(!setDone) return;

		pItem pi = (pItem) item;
		boolean didIt = false;

		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc"))
		{
			isSaved = true;
			ServiceStateTable.put("dSaveConfig", getSave_V(null));
			notifyProxyListeners();
			didIt = true;
		}
		if(didIt)
		{
			// Cleared before the write so a repeated save needs another non-save set first; bit 42
			// of page 0 is written with 1.
			setDone = false;
			doSet(pi.key, type, 0, 0, 1, 1, 42, 42, new int[]{66});
			isSaved = false;
			waitAndSendNo(0);
		}
	}

	/**
	 * Wait a few ticks and send a new value for either the save (0) or mem record (1).
	 */
	public void waitAndSendNo(int type)
	{
		try
		{
			synchronized (sync)
			{
				// Only this class can notify the private monitor and it never does, so the wait
				// lasts the full second unless woken early; an interrupt lands in the empty catch
				// and the 0 is never sent.
				sync.wait(1000);
			}
			if(type == 1)
			{
				if(ServiceStateTable.get("vMemRec") != null)
					ServiceStateTable.remove("vMemRec");
				ServiceStateTable.put("vMemRec", getMemSave_V(null));
			}
			else if(type == 0)
			{
				if(ServiceStateTable.get("dSaveConfig") != null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}

			notifyProxyListeners();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Return the current test state.
	 * @param item
	 * @return MTParameter
	 */
	public Object getTest_V(Object item)
	{
		// The test signal outranks manual freeze; values index the Operational Mode table.
		Integer val;
		if(testValue == 1)
			val = new Integer(0);
		else
		if(freezeManualValue == 1)
			val = new Integer(1);
		else
			val = new Integer(2);

		return new MTParameter(val,1, true, 2);
	}

	/**
	 * Set a given parameter
	 */
	public void setParameter(Object key, String type, Object val)
	{
		// Example: setting vTest raises setDone, a save then runs and clears it, and an immediate
		// second save is dropped here.
		if(key instanceof String && ((String)key).equalsIgnoreCase("dSaveConfig") && !setDone) return;
		setDone = true;
		super.setParameter(key, type, val);
	}

	/**
	 * Return the service data with the alarm group added.
	 */
	public Object getServiceDataObject()
	{
		// The alarm group is added only when the superclass returns a map.
		HashMap map = (HashMap) super.getServiceDataObject();
		if(map != null)
			map.put("dServiceAlarmGroup", alarmGrp);
		return map;
	}

}
