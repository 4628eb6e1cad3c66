/*
 * Drives one video decoder card through a paged register protocol. Three pages of bit fields are
 * mirrored in pageBuf, and table entries map each client-facing key to a getter and setter method,
 * found by reflection, plus the page and bit range the value occupies. notificationFromTheModule
 * stores each incoming page, compares the old and new bits, rebuilds the range and enablement
 * descriptors that depend on them, and pushes only what changed through ServiceStateTable and
 * notifyProxyListeners. Setters turn client SET/inc/dec requests into raw field values and write
 * them with doSet. Page 0 reports also drive four status alarms.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Getters take their table entry as a single Object, and setters take (type, value, entry).
 * getParam and setParameter find them by name with getDeclaredMethod, so renaming one or changing
 * its parameters breaks the lookup at run time, with no compile error.
 */
public class ImagingService_0066 extends MTGenImagingService implements ASD221i_0066Interface{
	//Parameter Items Description
	//********************************************************
	private static final int MAX_NUM_PAGES = 3;
	/**
	 * Entries under page N describe bit fields of page N. notificationFromTheModule compares only
	 * the entries of the page that arrived, so an entry filed under the wrong page is never
	 * refreshed when its bits change.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES]; 		//One hash map of parameters per page
	/**
	 * Fixed descriptors that getServiceDataObject returns as they are. getParam never searches
	 * this map, so getParameter cannot return them one by one.
	 */
	private HashMap infoStatic = new HashMap();   				//Info Items that are always the same!
	/**
	 * Descriptors whose getter rebuilds them on every request, because their limits or enablement
	 * depend on the current format, reference, TBC or VANC state. setParameter does not search
	 * this map, so these keys are read-only.
	 */
	private HashMap infoDynamic = new HashMap();				//Info Items that change
	//Pseudo parameters
	private HashMap virtualParams = new HashMap();			//Those are parameters that do not
															//change of state (ON/OFF) in the service
	//**************************************************
	//Global Variables
	//*******************************************************
	private int errorStatus = -1;
	private int warningStatus = -1;
	/**
	 * Alarms created in initAlarms and fed from page 0 bits by processLog.
	 */
	private OverallStatusSupportedAlarm logID_InputError, logID_RefMismatch, logID_Test, logID_LocalConfig;

	/**
	 * Each flag is true only while a load or save is being announced, so getLoad_V and getSave_V
	 * report the busy choice in the push sent before the write.
	 */
	private boolean isLoaded, isSaved;
	/**
	 * Monitor that waitAndSendNo waits on, for up to one second, before it reports the busy flag
	 * cleared.
	 */
	private Object sync = new Object();
	/**
	 * These cached page fields start at -1, so the first reading that differs counts as a change
	 * and pushes every descriptor that depends on it. inputFormat and inputFrmat both cache bits
	 * 37–39 of page 0 but feed different descriptors. offset is written by getVTimingInfo.
	 */
	private int tmpvar = -1, refDet = -1, vanc = -1, inputFormat = -1, tbc = -1, vTiming_v = -1, vLocalConf = -1, decodFilter = -1, truePal = -1, offset = 0, inputFrmat = -1;
	/**
	 * More page 0 caches (source error bit 19, reference line bit 21, detection bit 40), plus the
	 * page 2 window length once checkLimitWinLen accepts it.
	 */
	private int inputSourceError = -1, inputRefLine = -1, inputDetect = -1, winLen = -1;
	/**
	 * True while luma and chroma are locked. setYgain and setCgain then route through setInput12,
	 * so both gains move together and keep the stored difference.
	 */
	private boolean lockCY = false;
	/**
	 * 0x186A0 is 100000, above anything a 16-bit field can hold, and each getter replaces it with
	 * the first value it reads. difference is luma minus chroma and is only used while the lock is
	 * on.
	 */
	private int slLuma_val = 0x186A0, slChroma_val = 0x186A0, difference = 0;
	/**
	 * Set when a gain write is issued. While it is set, the getter keeps the requested value
	 * instead of the reading, and it clears the flag once the module reports that same value.
	 */
	private boolean slLuma_Sent, slChroma_Sent;
	/**
	 * Limits computed by getVTimingInfo and getHTimingInfo and read by setVTiming and setHTiming.
	 * The setters therefore clamp against whatever the most recent info call derived.
	 */
	private int maxVTiming, minVTiming, maxHTiming, minHTiming;
	/**
	 * Hue, setup and the two timings use the same sentinel and sent-flag scheme as the gains.
	 * hPhase_val only holds the last step count that getHPhase derived.
	 */
	private int hue_val = 0x186A0;
	private boolean hue_sent = false;
	private int setup_val = 0x186A0;
	private boolean setup_Sent = false;
	private int hTiming_val = 0x186A0;
	private boolean hTiming_Sent = false;
	private int vTiming_val = 0x186A0;
	private boolean vTiming_Sent = false;
	private int hPhase_val = 0x186A0;
	/**
	 * Selected preset index, 0 to 4. It lives only in this field and is not read back from the
	 * module; a load writes it to the card.
	 */
	private int preset;
	/**
	 * Last raw horizontal timing, either written or read while no write was pending. setHTiming
	 * skips a write equal to it.
	 */
	private int last_hTiming_val;
	/**
	 * setParameter sets this before each reflective setter call and a save clears it. A
	 * dSaveConfig request is therefore accepted only after some other setting has gone through
	 * since the last save.
	 */
	private boolean setDone = false;

	/**
	 * Builds the alarm objects, then the tables. Each entry gives the key, the getter and setter
	 * method names, then the page, bit range, limits and the last value, which reaches doSet as
	 * pi.wb. A null setter name makes the key read-only.
	 */
	public ImagingService_0066() throws RemoteException {
		// init of alarms
		createServiceAlarmHandler();
		initAlarms();
		//Hash Map with the dynamic parameters
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		// The status bits at the start of page 0 have no setter, so clients can read them but not
		// set them.
		params[0].put("avError", new pItem("avError", "getError", null, 0, 10,10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 19,19, 0, 1, 0));
		params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 20,20, 0, 1, 0));
		params[0].put("avRefMis", new pItem("avRefMis", "getGenInt", null, 0, 21, 21,0, 1, 0));
		// Bits 22–23 are the field notificationFromTheModule caches as vanc. Only the value 3
		// enables the VANC group, window and line selectors.
		params[0].put("vVBlankMode", new pItem("vVBlankMode", "getGenInt", null, 0, 22,23, 0, 3, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 24,24, 0, 1, 0));
		params[0].put("vTbcMode", new pItem("vTbcMode", "getGenInt", "setGenInt", 0, 25,25, 0, 1, 0x12));
		// Timing, phase and hue use dedicated accessors because their raw fields need offsets,
		// remapping or clamping. The range given here is the raw field range that doGet and doSet
		// check.
		params[0].put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 26,36, 0, 2047, 0x12));
		params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", "setGenInt", 0, 37,39, 0, 6, 0x12));
		params[0].put("inputDetection", new pItem("inputDetection", "getGenInt", "setGenInt", 0, 40,40, 0, 1, 0x12));
		params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 41, 41, 0, 1, 0x12));
		params[0].put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 42, 51, 0, 1023, 0x12));
		params[0].put("vHorizPhase", new pItem("vHorizPhase", "getHPhase", "setHPhase", 0, 52, 57, 0,63, 0x12));
		params[0].put("vHue", new pItem("vHue", "getSubPhase", "setSubPhase", 0, 58, 73, 0, 65535,0x12));
		// Both gains are 16-bit fields (bits 34–49 and 50–65 of page 1), so setInput12 can write
		// both at once as one 32-bit value starting at bit 34.
		params[1].put("vLuma", new pItem("vLuma", "getYgain", "setYgain", 1, 34, 49, 0, 65535,0x12));
		params[1].put("vChroma", new pItem("vChroma", "getCgain", "setCgain", 1, 50, 65, 0, 65535,0x12));
		params[1].put("vSetup", new pItem("vSetup", "getSetup", "setSetup", 1, 66, 73, 0, 255,0x12));
		params[1].put("vAgcMode", new pItem("vAgcMode", "getGenInt", "setAGC", 1, 74, 75, 0, 1,0x12));
		// Its getter ignores this bit range and looks only at tbc.
		infoDynamic.put("vAgcMode_INFO", new pItem("vAgcMode_INFO", "getAgcInfo", null,1, 74, 75,0, 1,0x12));
		params[2].put("vVANCGrp2", new pItem("vVANCGrp2", "getGenInt", "setGenInt", 2, 19,19, 0, 1,0x12));
		params[2].put("vVANCGrp1", new pItem("vVANCGrp1", "getGenInt", "setGenInt", 2, 20, 20,0, 1,0x12));
		params[2].put("vDecodingFilter", new pItem("vDecodingFilter", "getDecodFilter", "setDecodFilter", 2, 26,27, 0, 3,0x12));
		params[2].put("vFrzMode", new pItem("vFrzMode", "getGenInt", "setGenInt", 2, 28,29, 0, 3,0x12));
		params[2].put("v8BitsRounding", new pItem("v8BitsRounding", "getGenInt", "setGenInt", 2, 30, 30, 0, 1,0x12));
		params[2].put("vTruePalFilter", new pItem("vTruePalFilter", "getGenInt", "setGenInt", 2, 31, 31, 0, 1,0x12));
		// vWinLen and dRCP_LineSelect are two views of one 5-bit window field on page 2. Their
		// accessors read and write bits 21–25 directly, not through the entry.
		virtualParams.put("vWinLen", new pItem("vWinLen", "getVerticalWindow", "setVerticalWindow", 2, 21, 25, 0,20,0x12));
		virtualParams.put("dRCP_LineSelect", new pItem("dRCP_LineSelect", "getRCPVerticalWindow", "setRCPVerticalWindow",2,21, 25, 0,20,0x12));
		// Entries with -1 fields are not backed by a bit field; their getters read fields of this
		// class instead.
		virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
		// dPresetsList is served from the preset field. dLoadConfig writes preset into bits 74–76
		// of page 0, which notificationFromTheModule zeroes in every incoming page 0.
		virtualParams.put("dPresetsList", new pItem("dPresetsList", "getPreset", "setPreset", 0, 74, 76, 0, 4, 0x12));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V", "setLoad_V", 0, 74, 76, 0, 4, 0x12));
		infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO", "getHTimingInfo", null, 0, 26,36,0, 2047, 0x12));
		infoDynamic.put("vVTiming_INFO", new pItem("vVTiming_INFO", "getVTimingInfo", null, 0, 42, 51,0, 1023, 0x12));
		infoDynamic.put("vHorizPhase_INFO", new pItem("vHorizPhase_INFO", "getHPhaseInfo", null, 0, 52, 57, 0, 63,0x12));
		infoDynamic.put("vHue_INFO", new pItem("vHue_INFO", "getSubPhaseInfo", null, 0, 58, 73, 0, 65535, 0x12));
		infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO", "getSetupInfo", null, 1, 66, 73, 0, 255,0x12));
		infoDynamic.put("vVANCGrp2_INFO", new pItem("vVANCGrp2_INFO", "getVanc2_I", null, 2, 19,19, 0, 1, 0x12));
		infoDynamic.put("vVANCGrp1_INFO", new pItem("vVANCGrp1_INFO", "getVanc1_I", null, 2,20, 20, 0, 1, 0x12));
		infoDynamic.put("vDecodingFilter_INFO", new pItem("vDecodingFilter_INFO", "getDecodFilter_I", null, 2, 26, 27, 0, 3,0x12));
		// Its getter ignores the entry, so the zero range here has no effect.
		infoDynamic.put("vTruePalFilter_INFO", new pItem("vTruePalFilter_INFO", "getPalFilter_I", null, 2, 0, 0, 0, 0,0));
		infoDynamic.put("vWinLen_INFO", new pItem("vWinLen_INFO", "getVerticalWindowInfo", null, 2, 21, 25, 10, 20, 0x12));
		infoDynamic.put("vLinesAffected_INFO", new pItem("vLinesAffected_INFO", "getLAInfo", null, -1, -1,-1, -1, -1, -1));
		infoDynamic.put("dRCP_LineSelect_INFO", new pItem("dRCP_LineSelect_INFO", "getLA_RCP_Info",null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vFormatIn_INFO", new pItem("vFormatIn_INFO", "getInputFormat", null, -1, -1,-1, -1, -1, -1));
		infoDynamic.put("vVBlankMode_INFO", new pItem("vVBlankMode_INFO", "getVBMode_I", null, -1, -1,  -1, -1, -1, -1));

		//Hash Map for the static items
		//***************************************
		MTStatusInfo statusInfo = new MTStatusInfo();

		statusInfo.name = "General Error";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OK","OK",1);
		statusInfo.status[1] = new MTStatus("Error","ERR",3);
		infoStatic.put("avError_INFO",new MTParameter(statusInfo, 23, true,1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "General Warning";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OK","OK",1);
		statusInfo.status[1] = new MTStatus("Warning","WARN",2);
		infoStatic.put("avWarning_INFO",new MTParameter(statusInfo, 23, true,1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Input";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OK","OK",1);
		statusInfo.status[1] = new MTStatus("Error","ERR",3);
		infoStatic.put("avErrorIn_INFO",new MTParameter(statusInfo, 23, true,1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Reference";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("Absent","ABST",0);
		statusInfo.status[1] = new MTStatus("Present","PRST",1);
		infoStatic.put("avRefPres_INFO",new MTParameter(statusInfo, 23, true,1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Ref/Input Mismatch";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("Valid","OK",0);
		statusInfo.status[1] = new MTStatus("Mismatch","MISM",2);
		infoStatic.put("avRefMis_INFO",new MTParameter(statusInfo, 23, true,1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Local Config";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OFF","OFF",1);
		statusInfo.status[1] = new MTStatus("In Use","ON",1);
		infoStatic.put("dLocalConfig_INFO",new MTParameter(statusInfo, 23, true,1));

		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "TBC mode";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF","OFF",true);
		choiceInfo.choices[1] = new MTChoice("ON","ON",true);
		infoStatic.put("vTbcMode_INFO",new MTParameter(choiceInfo, 22, true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Test";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF","OFF",true);
		choiceInfo.choices[1] = new MTChoice("ON","ON",true);
		infoStatic.put("vTest_INFO",new MTParameter(choiceInfo, 22, true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Module Preset";
		// Choices are indexed 0 to 4, the same range setPreset clamps to. Only index 4 lets
		// getSave_V offer saving, and setLoad_V refuses index 0.
		choiceInfo.choices = new MTChoice[5];
		choiceInfo.choices[0] = new MTChoice("Normal","NRML",true);
		choiceInfo.choices[1] = new MTChoice("High Quality","HiQ",true);
		choiceInfo.choices[2] = new MTChoice("Satellite","SATL",true);
		choiceInfo.choices[3] = new MTChoice("VTR","VTR",true);
		choiceInfo.choices[4] = new MTChoice("USER","USER",true);
		infoStatic.put("dPresetsList_INFO",new MTParameter(choiceInfo, 22, true,2));

		MTSliderInfo slInfo = new MTSliderInfo("Luminance",0.0,1.741782891,0.0000305190,30,1,"");
		infoStatic.put("vLuma_INFO",new MTParameter(slInfo,21,true,2));

		slInfo = new MTSliderInfo("Chrominance",0.0,2.000030519,0.0000305190,30,1,"");
		infoStatic.put("vChroma_INFO",new MTParameter(slInfo,21,true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Freeze Mode";
		choiceInfo.choices = new MTChoice[4];
		choiceInfo.choices[0] = new MTChoice("Field","FLD",true);
		choiceInfo.choices[1] = new MTChoice("Black","BLCK",true);
		choiceInfo.choices[2] = new MTChoice("Kill","KILL",true);
		choiceInfo.choices[3] = new MTChoice("OFF","OFF",true);
		infoStatic.put("vFrzMode_INFO",new MTParameter(choiceInfo, 22, true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "8bit Rounding";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("10 Bits","OFF",true);
		choiceInfo.choices[1] = new MTChoice("8 Bits","8BIT",true);
		infoStatic.put("v8BitsRounding_INFO",new MTParameter(choiceInfo, 22, true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Lock Luma & Chroma";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF","OFF",true);
		choiceInfo.choices[1] = new MTChoice("Lock","ON",true);
		infoStatic.put("vLockLumaChroma_INFO",new MTParameter(choiceInfo, 22, true,2));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Input Video Status";
		// Twenty-one states, three per input format. getInput_V picks inputFrmat times 3 plus 0
		// for OK, 1 for a source error or 2 for a reference line mismatch, so format 2 with a
		// mismatch selects index 8.
		statusInfo.status = new MTStatus[21];
		statusInfo.status[0] = new MTStatus("OK","OK",1);
		statusInfo.status[1] = new MTStatus("Error","ERR",3);
		statusInfo.status[2] = new MTStatus("Ref/Input Mismatch","ERR",3);
		statusInfo.status[3] = new MTStatus("OK","OK",1);
		statusInfo.status[4] = new MTStatus("Error","ERR",3);
		statusInfo.status[5] = new MTStatus("Reference Line Mismatch","ERR",3);
		statusInfo.status[6] = new MTStatus("OK","OK",1);
		statusInfo.status[7] = new MTStatus("Error","ERR",3);
		statusInfo.status[8] = new MTStatus("Ref/Input Mismatch","ERR",3);
		statusInfo.status[9] = new MTStatus("OK","OK",1);
		statusInfo.status[10] = new MTStatus("Error","ERR",3);
		statusInfo.status[11] = new MTStatus("Reference Line Mismatch","ERR",3);
		statusInfo.status[12] = new MTStatus("OK","OK",1);
		statusInfo.status[13] = new MTStatus("Error","ERR",3);
		statusInfo.status[14] = new MTStatus("Reference Line Mismatch","ERR",3);
		statusInfo.status[15] = new MTStatus("OK","OK",1);
		statusInfo.status[16] = new MTStatus("Error","ERR",3);
		statusInfo.status[17] = new MTStatus("Reference Line Mismatch","ERR",3);
		statusInfo.status[18] = new MTStatus("OK","OK",1);
		statusInfo.status[19] = new MTStatus("Error","ERR",3);
		statusInfo.status[20] = new MTStatus("Reference Line Mismatch","ERR",3);
		infoStatic.put("avStatusIn_INFO",new MTParameter(statusInfo, 23, true,1));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Input Detection";
		// Index 1 is automatic detection, and getInputFormat disables the format selector when bit
		// 40 reads 1.
		MTChoice choice[] = new MTChoice[2];
		choice[0] = new MTChoice("Forced","MAN",true);
		choice[1] = new MTChoice("Automatic","AUTO",true);
		choiceInfo.choices = choice;
		infoStatic.put("inputDetection_INFO",new MTParameter(choiceInfo, 22, true,2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "LOAD";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Load","NO",true);
		choice[1] = new MTChoice("Loading ","YES",true);
		choiceInfo.choices = choice;
		infoStatic.put("dLoadConfig_INFO", new MTParameter(choiceInfo, 22, true, 2));

		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "SAVE";
		// getSave_V reports index 2 for any preset other than 4.
		choice = new MTChoice[3];
		choice[0] = new MTChoice("Save", "NO", true);
		choice[1] = new MTChoice("Saving ", "YES", true);
		choice[2] = new MTChoice("N/A ", "N/A", true);
		choiceInfo.choices = choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(choiceInfo, 22, true, 2));
		// This registration is paired with the AutoSaver.remove call in stopCommand.
		AutoSaver.register(this);
	}

	protected void stopCommand()
	{
		super.stopCommand();
		AutoSaver.remove(this);
	}

	//***************************************
	//Initialisation of alarm objects
	//**********************************

	private void initAlarms() {

		// The same device name labels every alarm and the alarm group.
		String device =	"ASD-221i_66";

		// Each status alarm is keyed by the parameter whose bit processLog feeds it: bits 19, 21,
		// 41 and 24 of page 0.
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", "Reference Mismatch", device,	mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
		logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device,mapAccessAlarms);
		
		// and now we need to create.. the group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		//and then we add the alarm to the group
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_RefMismatch);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LocalConfig);

		// The LED alarm is also stored in mapAccessAlarms under its own key, so it can be found
		// like the others.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}


    /**
     * Declares the page layout to the protocol layer and builds the lookup entries that describe
     * this card. The physical group comes from the frame type, frame ID and slot parsed from
     * token. Everything then goes to initProtocol, together with a proxy built over this service.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {

    	System.out.println("Card ID 66 FOUND!");

    	setModuleParameters(MAX_NUM_PAGES, 80, 0x0F);

    	Entry [] temp = {new Name("ASD-221i ID 66"),
                new Comment("NTSC/PAL to 4:2:2 Decoder/Frame Synchronizer with TBC"),
                new BasicServiceType("ASD-221i_66"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0","Fct0"),
        		new ServiceInfo ("ASD-221i_0066", "Example Devices Inc.", "Example Devices Inc.", "1.03", "ASD221i", "0079-9900-303")};

        serviceType = "ASD-221i_66";

        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress,temp, new MTVideoProcampProxy(this, nameList));
    }

    /**
     * Builds a full snapshot for a client. Every paged, dynamic and virtual entry is read through
     * its reflective getter, and nulls from failed reads are dropped. The static descriptors and
     * the alarm group are added afterwards.
     */
    public Object getServiceDataObject() {
    	HashMap all_params = new HashMap();
    	Object obj = null;
    	//Put all the parameters in one hash map
    	for (int i =0; i<MAX_NUM_PAGES; i++){
    		Iterator it = params[i].values().iterator();
    		pItem item;
    		while (it.hasNext())
    		{
    			item = (pItem)it.next();
    			obj = getParam(item.key);
    			if (obj != null){
    				all_params.put(item.key,obj);
    			}
    		}
    	}
    	Iterator it = infoDynamic.values().iterator();
    	pItem item;
    	while(it.hasNext())
    	{
    		item = (pItem)it.next();
    		obj = getParam(item.key);
			if (obj != null){
				all_params.put(item.key,obj);
			}
    	}

    	it = virtualParams.values().iterator();
    	while(it.hasNext())
    	{
    		item = (pItem)it.next();
    		obj = getParam(item.key);
			if (obj != null){
				all_params.put(item.key,obj);
			}
    	}
    	// Static descriptors are added last, so they replace any dynamic value stored under the
    	// same key.
    	all_params.putAll(infoStatic);

    	// add here the ServiceAlarm
    	all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
    }

    //Only notifies the params that changed
    public void notificationFromTheModule(String token, byte[] data, int messagetype){
    	// A message whose first byte is 0 is ignored entirely: no page is stored, nothing is
    	// pushed and no alarm is dispatched.
    	if (data[0]==0)
    		return;
    	boolean updateClient=false;

    	byte currentPage[] = new byte[10];
    	int pageID;

    	// The page number sits in bits 16–17 and indexes both pageBuf and params.
    	pageID = DataParser.getValueFromBitStream(data, 16, 2);
    	// Zeroing bits 74–76 of page 0 before it is stored keeps pageBuf from holding a reported
    	// non-zero preset number there. The same bits are cleared again in pageBuf below.
    	if (pageID == 0)
    		DataParser.setValueToBitStream(data, 0, 74, 3);

    	// Clearing first means the table holds only keys changed by this message. Everything put
    	// below goes out in the single notifyProxyListeners call at the end.
    	ServiceStateTable.clear();
    	// The old page is copied out before it is overwritten, so each entry can compare its old
    	// and new bits. currentPage has room for only 10 bytes, so this copy needs page buffers of
    	// at most that length.
    	System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
    	synchronized(pageBuf)
    	{
    		System.arraycopy(data,0,pageBuf[pageID],0,data.length);
    	}
    	Iterator it = params[pageID].values().iterator();
    	pItem item;
    	while (it.hasNext())
    	{
    		item = (pItem)it.next();
    		int size = item.msb - item.lsb+1;

    		//We want to send the new parameter only if it has changed or
    		//the Service Status changed from not_ready to ready!
    		if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady ){
    			ServiceStateTable.put(item.key,this.getParam(item.key));
    		}
    	}

    	// These flags are gathered across both page branches, so each dependent descriptor is
    	// rebuilt at most once per message.
    	boolean updateVT = false;
    	boolean updateIF = false;
    	if (pageID==0)
    	{
    		boolean updateDecodFilter=false, updateHT = false;
    		DataParser.setValueToBitStream(pageBuf[0], 0, 74, 3);

    		//input status
    		boolean updateInputStatus = false;
    		// inputFrmat feeds avStatusIn and the VANC mode text. It is tracked apart from
    		// inputFormat below, although both read bits 37–39.
    		tmpvar = DataParser.getValueFromBitStream(data, 37, 3);
    		if (inputFrmat != tmpvar) {
    			inputFrmat = tmpvar;
    			updateInputStatus = true;
    			updateIF = true;
    		}
    		int isf = DataParser.getValueFromBitStream(data, 19, 1);
    		if (inputSourceError != isf) {
    			inputSourceError = isf;
    			updateInputStatus = true;
    		}
    		isf = DataParser.getValueFromBitStream(data, 21, 1);
    		if (inputRefLine != isf) {
    			inputRefLine = isf;
    			updateInputStatus = true;
    		}
    		// A change of format, source error or reference line rebuilds the combined input
    		// status.
    		if (updateInputStatus)
    			ServiceStateTable.put("avStatusIn",getInput_V(null));

    		// Reference presence changes the vertical range and whether horizontal timing carries
    		// its 474 offset.
    		tmpvar = DataParser.getValueFromBitStream(data, 20, 1);
    		if (refDet != tmpvar){
    			refDet = tmpvar;
    			updateVT=true;
    			updateHT = true;
    		}
    		// The VANC mode decides whether the window length, line and group selectors are
    		// active, so all of them are refreshed.
    		tmpvar = DataParser.getValueFromBitStream(data, 22, 2);
    		if (vanc != tmpvar){
    			vanc = tmpvar;
    			ServiceStateTable.put("vWinLen_INFO", getVerticalWindowInfo(null));
    			ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
    			ServiceStateTable.put("dRCP_LineSelect_INFO", getLA_RCP_Info(null));
    			ServiceStateTable.put("vWinLen", getVerticalWindow(null));
    			ServiceStateTable.put("dRCP_LineSelect", getRCPVerticalWindow(null));
    			ServiceStateTable.put("vVANCGrp2_INFO", getVanc2_I(params[2].get("vVANCGrp2_INFO")));
    			ServiceStateTable.put("vVANCGrp1_INFO", getVanc1_I(params[2].get("vVANCGrp1_INFO")));
    		}
    		// TBC mode affects the decode filter choices, both timing ranges and whether AGC is
    		// enabled.
    		tmpvar = DataParser.getValueFromBitStream(data, 25, 1);
    		if (tbc != tmpvar){
    			tbc = tmpvar;
    			updateDecodFilter=true;
    			updateVT = true;
    			updateHT = true;
    			ServiceStateTable.put("vAgcMode_INFO", getAgcInfo(params[1].get("vAgcMode_INFO")));
    		}

    		// A format change alters nearly every range: phase, pedestal, window, lines, PAL
    		// filter and hue enablement.
    		tmpvar = DataParser.getValueFromBitStream(data, 37, 3);
    		if (inputFormat != tmpvar){
    			inputFormat = tmpvar;
    			updateDecodFilter = true;
    			updateVT = true;
    			updateHT = true;
    			ServiceStateTable.put("vHorizPhase_INFO", getHPhaseInfo(params[0].get("vHorizPhase_INFO")));
    			ServiceStateTable.put("vSetup_INFO", getSetupInfo(params[1].get("vSetup_INFO")));
    			ServiceStateTable.put("vWinLen_INFO", getVerticalWindowInfo(null));
    			ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
    			ServiceStateTable.put("dRCP_LineSelect_INFO", getLA_RCP_Info(null));
    			ServiceStateTable.put("vWinLen", getVerticalWindow(null));
    			ServiceStateTable.put("dRCP_LineSelect", getRCPVerticalWindow(null));
    			ServiceStateTable.put("vTruePalFilter_INFO", getPalFilter_I(params[2].get("vTruePalFilter_INFO")));
    			ServiceStateTable.put("vHue_INFO", getSubPhaseInfo(params[0].get("vHue_INFO")));
    		}
    		// Bit 40 is the detection mode; in automatic mode the format selector is shown
    		// disabled.
    		tmpvar = DataParser.getValueFromBitStream(data, 40, 1);
    		if (inputDetect != tmpvar){
    			inputDetect = tmpvar;
    			ServiceStateTable.put("vFormatIn_INFO",getInputFormat(params[0].get("vFormatIn_INFO")));
    		}
    		// Only the zero/non-zero state of vertical timing matters here, since getHTiming drops
    		// its 474 offset once vertical timing leaves 0. vTiming_v is refreshed whenever that
    		// state changes.
    		tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 42, 10);
    		if ((vTiming_v == 0 && tmpvar != 0)||(vTiming_v != 0 && tmpvar == 0)){
    			vTiming_v = tmpvar;
    			updateHT = true;
    		}
    		// The local config bit is cached here but drives no descriptor; its alarm comes from
    		// processLog.
    		tmpvar = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
    		if (vLocalConf != tmpvar){
    			vLocalConf = tmpvar;
    		}
    		
    		if (updateDecodFilter){
    			ServiceStateTable.put("vDecodingFilter_INFO",getDecodFilter_I(params[2].get("vDecodingFilter_INFO")));
    			ServiceStateTable.put("vDecodingFilter",getDecodFilter(params[2].get("vDecodingFilter")));
    		}
    		// getHTimingInfo also refreshes minHTiming and maxHTiming, which setHTiming clamps
    		// against.
    		if (updateHT)
    		{
    			ServiceStateTable.put("vHTiming_INFO", getHTimingInfo(params[0].get("vHTiming_INFO")));
    			ServiceStateTable.put("vHTiming", getHTiming(params[0].get("vHTiming")));
    		}
    		if (updateIF){
    			ServiceStateTable.put("vVBlankMode_INFO", getVBMode_I(null));
    		}
    	}
    	// Page 2 holds the decode filter (bits 26–27) and the PAL filter (bit 31), both of which
    	// shift the vertical timing offset, plus the window length (bits 21–25).
    	if (pageID == 2) {
    		tmpvar = DataParser.getValueFromBitStream(pageBuf[2], 26, 2);
    		if (decodFilter!= tmpvar){
    			decodFilter = tmpvar;
    			updateVT = true;
    		}
    		tmpvar = DataParser.getValueFromBitStream(pageBuf[2], 31, 1);
    		if (truePal != tmpvar){
    			truePal = tmpvar;
    			updateVT = true;
    		}
    		tmpvar = DataParser.getValueFromBitStream(data,21,5);
    		// checkLimitWinLen runs first on every page 2, so an out-of-range length is corrected
    		// on the card even when it has not changed. Only an in-range new length is cached and
    		// pushed.
    		if (checkLimitWinLen(tmpvar, inputFormat) && winLen != tmpvar){
    			winLen = tmpvar;
    			ServiceStateTable.put("vWinLen", getVerticalWindow(null));
    			ServiceStateTable.put("dRCP_LineSelect", getRCPVerticalWindow(null));
    		}
    	}


    	// The vertical range is rebuilt after both branches, because reference, TBC, format and
    	// filter changes all affect it.
    	if (updateVT){
    		ServiceStateTable.put("vVTiming_INFO",getVTimingInfo(params[0].get("vVTiming_INFO")));
    	}

    	// Listeners are notified at most once per message, and only when something changed.
    	if (updateClient || ServiceStateTable.size() != 0){
    		notifyProxyListeners();
    	}

    	//generate Alarm from the device status
    	if (pageID == 0)
    	{
    		// Alarms come from the raw message after clients are notified, on every page 0,
    		// whether or not anything changed.
    		this.processLog(data);
    	}
    }


    /**
     * Describes the card's VANC mode with the affected line range of the current format appended;
     * for example, format 2 yields "Blank  (11-20)". Any other format leaves the range text empty
     * and marks the descriptor inactive.
     */
    private Object getVBMode_I(Object item){
    	String line = "";
    	boolean active = true;
    	switch(inputFrmat){
    	case 0:line = "(10-20)"; break;
    	case 1:
    	case 4:line = "(6-22)"; break;
    	case 2:line = "(11-20)"; break;
    	case 3:line = "(7-22)"; break;
    	default:active = false;
    	}
    	MTStatusInfo statusInfo = new MTStatusInfo();
    	statusInfo.name = "Vanc (Card Menu Setting)";
    	statusInfo.status = new MTStatus[4];
    	statusInfo.status[0] = new MTStatus("Blank  " + line,"BLNK",1);
    	statusInfo.status[1] = new MTStatus("Decode " + line,"DECD",1);
    	statusInfo.status[2] = new MTStatus("Bypass " + line,"PASS",1);
    	statusInfo.status[3] = new MTStatus("User   " + line,"USER",1);
    	return new MTParameter(statusInfo,23, active,1);
    }
    
    /**
     * Passes each alarm its current raw bit on every page 0 report, so dispatchAlarm sees both
     * raised and cleared states.
     */
    private void processLog(byte[] data) {
    	// input
    	dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 19, 1));
    	// RefMis
    	dispatchAlarm(logID_RefMismatch, DataParser.getValueFromBitStream(data, 21, 1));
    	// vTest
    	dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 41, 1));
    	// dLocalConfig
    	dispatchAlarm(logID_LocalConfig, DataParser.getValueFromBitStream(data, 24, 1));
    }

    //If the window length reported by the module is out of range for the
    //input format, the minimum allowed value is sent back to the module.
    //Returns false if the value is out of range!
    private boolean checkLimitWinLen(int w, int inf){
    	boolean ok = true;
    	int min = 1;
    	// The ranges match getVerticalWindowInfo. Formats 0 and 2 allow up to 12 and the others up
    	// to 18; formats 2 and 3 start at 2. Any other format value accepts every length.
    	switch(inputFormat){
    	case 0:if (!(w>=1 && w<=12)) ok = false; break;
    	case 1:if (!(w>=1 && w<=18)) ok = false; break;
    	case 2:if (!(w>=2 && w<=12))ok = false; min = 2; break;
    	case 3:if (!(w>=2 && w<=18))ok = false; min = 2; break;
    	case 4:if (!(w>=1 && w<=18))ok = false; break;
    	}
    	if (!ok){
    		// The correction writes the format minimum into bits 21–25 of page 2. It is sent
    		// before this returns false, so the rejected value is never cached.
    		doSet("WinLen", "SET", 2, 0, 25, min, 21, 25, new int[]{0x12});
    	}
    	return ok;
    }
    
    
    /**
     * Finds the entry by searching the pages in order, then the dynamic info, then the virtual
     * items, and calls the named getter with the entry as its only argument. A non-string key, an
     * entry with no getter, or any reflection or getter exception gives null.
     */
    private Object getParam(Object key)
    {
    	pItem item=null;
    	boolean found = false;
    	if (key instanceof String)
    	{
    		for (int i = 0; i < MAX_NUM_PAGES; i++)
    		{
    			if (params[i].containsKey(key))
    			{
    				item = (pItem)params[i].get(key);
    				found = true;
    				break;
    			}
    		}
    		if (!found){
    			if (infoDynamic.containsKey(key))
    			{
    				item = (pItem)infoDynamic.get(key);
    				found = true;
    			}
    		}
    		if (!found){
    			if (virtualParams.containsKey(key))
    			{
    				item = (pItem)virtualParams.get(key);
    			}
    		}
    		if (item!=null && item.getfunc!=null)
    		{
    			try
    			{
    				Class[] getpars = {Class.forName("java.lang.Object")};
    				Object[] values = {item};
    				// getDeclaredMethod looks only at methods declared by the runtime class
    				// itself.
    				Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
    				if (m == null)
    					return null;
    				return m.invoke(this, values);
    			}
    			catch(Exception exc)
    			{
    				exc.printStackTrace();
    				return null;
    			}
    		}
    		return null;
    	}
    	return null;
    }

    /**
     * The alarm group is in no table, so it is answered here before the table lookup.
     */
    public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup"))
		return alarmGrp;
		else
		return getParam(key);
    }
    
    /**
     * Alarm and reference configuration commands are consumed first. Otherwise the key is looked
     * up on the pages and then among the virtual items, never the info maps, and its setter is
     * called with the type, the value and the entry. type is SET with an absolute value, or
     * inc/dec with a step.
     */
    public void setParameter(Object key, String type, Object val) {
    	
    	//if it's a ServiceAlarm coordinate command then we exit 
	    if (checkAlarmConfigCommands(key, val))
			return;
	    
	    if (checkRefConfigCommand(key,val))
	    	return;
	    
    	pItem item = null;
    	boolean found = false;
    	if (key instanceof String){
    		// A save request arriving while setDone is clear is dropped here, before setDone is
    		// set below. Two saves in a row with no other change in between therefore send only
    		// the first.
    		if (((String) key).equalsIgnoreCase("dSaveConfig") && !setDone)
    			return;
    		for (int i = 0; i<MAX_NUM_PAGES; i++){
    			if (params[i].containsKey(key))
    			{
    				item = (pItem)params[i].get(key);
    				found = true;
    				break;
    			}
    		}
    		if (!found)
    			item = (pItem)virtualParams.get(key);
    		if (item != null && item.setfunc!=null)
    		{
    			try
    			{
    				Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
    				Object[] values = {type, val, item};
    				Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
    				if (m != null){
    					// Set before the call, so setSave_V sees it true and any other successful
    					// set enables the next save.
    					setDone = true;
    					m.invoke(this, values);
    				}
    				return;
    			}
    			catch(Exception exc)
    			{
    				exc.printStackTrace();
    				return;
    			}
    		}
    		return;
    	}
    	return;
    }

	//******************************************
    //Get Functions
    //*****************
    //Normal Get Functions (simple use of an item to specify page and range)
    //That can be used directly:
    private Object getGenInt(Object item){
    	// Plain integer read of the entry's bit field. A ParameterException is printed and null
    	// returned, which getServiceDataObject then skips.
    	MTParameter ret = null;
    	pItem pi = (pItem) item;
    	Integer tmp;
    	try {
			tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
    	return ret;
    }
    private void setGenInt(String type, Object val, Object item){
    	// Passes the type and value through unchanged to doSet, with the entry's page, limits and
    	// bit range. The value must be an Integer or the cast throws.
    	pItem pi = (pItem) item;
    	int tmp = ((Integer)val).intValue();
    	doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    //Status Items to Manage
    private Object getError(Object item) {
    	// Returns the raw bit and records it in errorStatus.
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (errorStatus != stat){
				errorStatus = stat;
			}
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
    	return ret;
    }
    private Object getWarning(Object item) {
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (warningStatus != stat){
				warningStatus = stat;
			}
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
    	return ret;
    }

    //Functions Needing Processing to Set unit and current value:
    //******************************************************
    private Object getHTimingInfo(Object item){
    	// Builds a microsecond slider whose bounds are multiples of the step: 1711 × 0.0370262 ≈
    	// 63.352 for formats 0 and 2, and 1723 × 0.0370585 ≈ 63.852 for formats 1, 3 and 4. With
    	// no reference, no TBC and zero vertical timing, the minimum becomes 474 steps, about
    	// 17.55 µs. minHTiming and maxHTiming are updated for setHTiming.
    	double min = -1, max = -1, step = 0;
    	boolean state = true;
    	minHTiming = 0;
    	// Reads vertical timing fresh from pageBuf rather than from vTiming_v, so the zero check
    	// uses the latest page 0.
    	int vt = DataParser.getValueFromBitStream(pageBuf[0], 42, 10);
    	if (inputFormat == 0 || inputFormat == 2){
    		max = 63.35189504373177;
    		min = 0;
    		step = 0.03702623906705539;
    		if (refDet == 0 && tbc == 0 && vt == 0){min = 17.550437317784255;minHTiming = 474;}
    		maxHTiming = 1711;
    	}
    	else if (inputFormat == 1 || inputFormat == 3 || inputFormat == 4){
    		max = 63.851766068326576;
    		min = 0;
    		step = 0.03705848291835553;
    		if (refDet == 0 && tbc == 0 && vt == 0){min = 17.56572090330052;minHTiming = 474;}
    		maxHTiming = 1723;
    	}
    	// With TBC on and no reference, the control is shown disabled.
    	if (refDet ==0 &&  tbc == 1)
    		state = false;
    	MTSliderInfo range = new MTSliderInfo("Horizontal Timing",min,max,step,1,0,"us");
    	range.isActive = state;
    	return new MTParameter(range,21,state,1);
    }
    
    /**
     * Reads the raw field and keeps hTiming_val equal to it unless a write is pending. inc/dec
     * therefore work from the requested value until the card echoes it.
     */
    private Object getHTiming(Object item){
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	// The reference bit is read from pageBuf here, not taken from refDet.
    	int rd = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    	try {
			
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (hTiming_val == 100000)
				hTiming_val = stat;
			if (hTiming_Sent)
				if (hTiming_val == stat)
					hTiming_Sent = false;
			if (!hTiming_Sent)
				if (hTiming_val!= stat){
					hTiming_val = stat;
				}
			// last_hTiming_val follows readings only while no write is pending. setHTiming's
			// duplicate check thus compares either with what the card last reported or with the
			// pending request.
			if (!hTiming_Sent)
				last_hTiming_val = stat;
			//The "True" HTiming value is the one in the field minus this offset
			//if No Ref and No TBC (receive mode)
			if (rd == 0 && tbc == 0 && vTiming_v == 0)
				stat = stat - 474;
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1,true,2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
    	return ret;
    }
    /**
     * SET turns a value shown without the offset back into the raw field value by adding 474 when
     * the offset is active. inc/dec multiply steps other than 1 by 3, cap them at 60 and clamp in
     * offset space. Example: with minHTiming 474, maxHTiming 1711 and hTiming_val 1700, inc 5
     * moves 1226 by 15 to 1241, clamps to 1237 and sends 1711.
     */
    private void setHTiming(String type, Object val, Object item){
    	pItem pi = (pItem) item;
    	int tmp = ((Integer)val).intValue();
    	//We need to substract the min value in order to get the good value for the command itself!
    	//SET command
    	if (type.equalsIgnoreCase("SET")){
    		if (minHTiming!=0)  hTiming_val = tmp + 474;
    		else  hTiming_val = tmp;
    	}else
    	{
    		if (tmp!=1) tmp = tmp*3;
    		if (tmp > 60) tmp = 60;
    		if (type.equalsIgnoreCase("inc")){
				hTiming_val -= minHTiming;
        		if (hTiming_val + tmp > (maxHTiming - minHTiming)) hTiming_val = (maxHTiming - minHTiming);
				else hTiming_val += tmp;
				hTiming_val += minHTiming;
    		}
    		else if (type.equalsIgnoreCase("dec")){
				hTiming_val -= minHTiming;
        		if (hTiming_val - tmp < 0) hTiming_val = 0;
				else hTiming_val -=tmp;
				hTiming_val += minHTiming;
    		}
    	}
    	// A value equal to the last one written or read is not written again; last_hTiming_val
    	// starts at 0, so before any reading a request for 0 is skipped too.
    	if (last_hTiming_val == hTiming_val) return;
		last_hTiming_val = hTiming_val;
    	hTiming_Sent = true;
    	// The pending flag and the last value are set before the write. pi.min and pi.max still
    	// bound the raw 0–2047 field.
    	doSet(pi.key, "SET", pi.page, pi.min, pi.max, hTiming_val, pi.lsb, pi.msb, pi.wb);
    }
    
    //vTiming Related Functions
    private Object getVTimingInfo(Object item)
    {
    	// Ranges are in lines: 0–524 or 0–624 without reference, and one more at the top with it.
    	// Without reference, an offset chosen from format, decode filter and PAL filter shifts
    	// both ends; for example, format 1 with filter 1 and the PAL filter on gives 2–626. The
    	// results are kept in minVTiming and maxVTiming for setVTiming.
    	MTParameter ret = null;
    	int min = -1, max = -1;
    	boolean state = true;
    	if (refDet == 0 ){
    		if (inputFormat == 0 || inputFormat == 2){min = 0; max = 524;}
    		if (inputFormat == 1 || inputFormat == 3 || inputFormat == 4){min = 0; max = 624;}
    	}
    	else if (refDet ==1)
    	{
    		if (inputFormat == 0 || inputFormat == 2){min = 0; max = 525;}
    		if (inputFormat == 1 || inputFormat == 3 ||inputFormat == 4){min = 0; max = 625;}
    	}
    	if (refDet==0)
    	{
    		if (inputFormat == 0){
    			if (decodFilter == 0 || decodFilter == 1 || decodFilter == 2)
    				offset = 1;
    			else if (decodFilter == 3)
    				offset=0;
    		}
    		else if (inputFormat == 1 || inputFormat == 2 || inputFormat == 3){
    			if (decodFilter == 0 || decodFilter == 3){
    				if (truePal == 1)
    					offset = 1;
    				else
    					offset= 0;
    			}
    			else if (decodFilter == 1 || decodFilter == 2){
    				if (truePal == 1)
    					offset = 2;
    				else
    					offset = 1;
    			}
    		}
    		else if (inputFormat == 4 && decodFilter==2)
    			offset = 1;
    	}
    	else
    		offset = 0;
    	min = min+offset;
    	max= max+offset;
    	// Disabled when the card runs TBC without reference, as for horizontal timing.
    	if (refDet==0 &&  tbc == 1)
    		state = false;
    	maxVTiming = max;
    	minVTiming = min;
    	MTSliderInfo range = new MTSliderInfo("Vertical Timing",min,max,1.0,10,min,"Lines");
    	range.isActive = state;
    	ret = new MTParameter(range,21,state,2);
    	return ret;
    }
    /**
     * Same pending-write scheme as getHTiming but with no offset: the reading is returned
     * unchanged, and it replaces vTiming_val only when no write is pending or the card has echoed
     * the request.
     */
    private Object getVTiming(Object item)
    	{
        	MTParameter ret = null;
        	Integer tmp;
        	pItem pi = (pItem) item;
        	try {
    			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
    			if (vTiming_val == 100000)
    				vTiming_val = stat;
    			if (vTiming_Sent)
    				if (vTiming_val == stat)
    					vTiming_Sent = false;
    			if (!vTiming_Sent){
    				if (vTiming_val!= stat){
    					vTiming_val = stat;
    				}
    			}
    			tmp = new Integer(stat);
    			ret = new MTParameter(tmp, 1, true, 2);
    		} catch (ParameterException ex) {
    			ex.printStackTrace();
    		}
        	return ret;
    	}
    /**
     * Only an exact "SET" takes the first branch. Otherwise the value is a step capped at 80, and
     * any type other than inc (ignoring case) decrements. The stepped result clamps to
     * 0–maxVTiming, but the limit handed to doSet is maxVTiming minus minVTiming.
     */
    private void setVTiming(String type, Object val, Object item){
    	pItem pi = (pItem) item;
    	int tmp = ((Integer)val).intValue();
    	if (type.compareTo("SET") == 0){
    		vTiming_val = tmp;
    	}
    	else {
    		if (tmp > 80) tmp = 80;
    		if (type.equalsIgnoreCase("inc")){
        		if (vTiming_val + tmp > maxVTiming) vTiming_val = maxVTiming;
        		else vTiming_val += tmp;
    		}
    		else{
        		if (vTiming_val - tmp < 0) vTiming_val = 0;
        		else vTiming_val -= tmp;
    		}
    	}
    	vTiming_Sent = true;
    	doSet(pi.key, "SET", pi.page, 0, ( maxVTiming - minVTiming), vTiming_val, pi.lsb, pi.msb, pi.wb);
    }

    //vHorizPhase Related Functions
    private Object getHPhaseInfo(Object item){
    	// The slider step is two raw units. ±0.741 over 20 gives 0.1482 µs, 10 steps across the
    	// range; ±1.185 over 32 gives 0.148125, 16 steps. These match the caps in setHPhase.
    	// Formats 5 and 6 keep -1 bounds and a zero step.
    	MTParameter ret = null;
    	double min = -1, max = -1, step = 0;
    	if (inputFormat == 0 || inputFormat == 2){
    		min = -0.741;
    		max = 0.741;
    		step = (max-min)/20.0;
    		step = step * 2.0;
    	}
    	if (inputFormat == 1 || inputFormat == 3 || inputFormat == 4){
    		min = -1.185;
    		max = 1.185;
    		step = (max-min)/32.0;
    		step = step * 2.0;
    	}
    	MTSliderInfo range = new MTSliderInfo("Horizontal Phase",min,max,step,1,min,"us");
    	range.isActive = true;
    	ret = new MTParameter(range,21,true,2);
    	return ret;
    }
    /**
     * Turns the raw field into a step count with integer division: (53 − raw) / 2 for formats 0, 2
     * and 5, otherwise (59 − raw) / 2. So raw 33 on format 0 gives 10, and raw 59 on format 1
     * gives 0. The count is cached for inc/dec in setHPhase.
     */
    private Object getHPhase(Object item){
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	int stat = 1;
    	try {
			int value = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (inputFormat == 0 || inputFormat == 2 || inputFormat == 5)
				stat = (53 - value)/2;
			else stat = (59 - value)/2;

			hPhase_val = stat;
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
    }
    /**
     * Inverse of getHPhase. inc/dec move the cached count by one whatever the step, and other
     * types that are not an exact "SET" decrement. The count is clamped to 0–10 or 0–16, and the
     * raw value sent is 53 or 59 minus twice the count, so count 4 on format 0 sends 45.
     */
    private void setHPhase(String type, Object val, Object item){
    	pItem pi = (pItem) item;
    	int tmp = 0;
    	if (type.compareTo("SET") == 0)
    		tmp = ((Integer)val).intValue();
    	else if (type.equalsIgnoreCase("inc"))
    		tmp = (hPhase_val + 1);
    	else tmp = hPhase_val - 1;
    	
    	int toSend = 0;
    	
    	if (inputFormat == 0 || inputFormat == 2 || inputFormat == 5){
    		if (tmp < 0) tmp = 0;
    		if (tmp > 10) tmp = 10;
    		toSend = (53 - (tmp*2));
    	}
    	else{
    		if (tmp < 0) tmp = 0;
    		if (tmp > 16) tmp = 16;
    		toSend = (59 - (tmp*2));
    	}
    	doSet(pi.key, "SET", pi.page, pi.min, pi.max, toSend, pi.lsb, pi.msb, pi.wb);
    }

    //Hue Related Functions
    private Object getSubPhaseInfo(Object item)
    {
     	MTParameter ret = null;
    	boolean state = true;
    	// Hue is enabled only for formats other than 1, 2, 3, 4 and 6. The step of 360/65535
    	// degrees over −180 to 180 gives 65535 steps.
    	if (inputFormat == 1 || inputFormat==2 || inputFormat==3 || inputFormat==4 || inputFormat==6)
    		state = false;
    	MTSliderInfo range = new MTSliderInfo("Hue",-180,180,((Double)(360/65535.0)).doubleValue(),10,0,"Deg");
    	range.isActive = state;
    	ret = new MTParameter(range,21,state,1);
    	return ret;
    }
    /**
     * Swaps the two halves of the 16-bit range, putting raw 0 at mid-scale: raw 0 reads 0x8000,
     * raw 0x8000 reads 0, and raw 0x7FFF is left as it is.
     */
    private Object getSubPhase(Object item)
    {
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (stat >=0x8000)
				stat -=0x8000;
			else if (stat <= 0x7FFE)
				stat +=0x8000;
			if (hue_val == 100000){
				hue_val = stat;
			}
			//Sometimes the value is +/- 1 compared to the one we sent
			if (hue_sent){
				if ((hue_val == (stat)) || (hue_val == (stat+1)) || (hue_val == (stat-1)))
					hue_sent = false;
			}
			if (!hue_sent)
				if (hue_val!= stat)
					hue_val = stat;
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
    /**
     * SET caches the client value, then maps 0x7FFF–0xFFFE down by 0x7FFF and everything else up
     * by 0x8000, so SET 0x8000 sends 1. In the step path, steps other than 1 are multiplied by 50
     * and capped at 2500. The cached value is clamped to 0–65534, then mapped down by 0x8000 when
     * it lies in 0x7FFF–0xFFFE and up by 0x8000 otherwise.
     */
    private void setSubPhase(String type, Object val, Object item){
    	pItem pi = (pItem) item;
    	int tmp = 1;
    	if (type.compareTo("SET") == 0){
    		tmp = (Integer)val;
    		hue_val = tmp;
    		if (tmp >=0x7FFF && tmp <=0xFFFE)
    			tmp = tmp - 0x7FFF;
    		else tmp = tmp + 0x8000;
    	}
    	else {
    		int ttmp=0;
    		tmp = ((Integer)val).intValue();
    		if (tmp != 1)
    			tmp = tmp * 50;
    		if (tmp > 2500) tmp = 2500;
    		if (type.equalsIgnoreCase("inc")){
    			if ((hue_val + tmp) > 65534) ttmp = 65534;
	    		else ttmp = hue_val + tmp;
    		}
    		else {
    			if ((hue_val - tmp) < 0) ttmp = 0;
    			else ttmp = hue_val - tmp;
    		}
    		hue_val = ttmp;
    		if (ttmp >=0x7FFF && ttmp <=0xFFFE)
    			tmp = ttmp - 0x8000;
    		else tmp = ttmp + 0x8000;
    	}
    	hue_sent = true;
    	doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    //Luma and Chroma
    private Object getYgain(Object item)
    {
    	// Reads the luma gain with the pending-write scheme. When a new reading is adopted while
    	// locked, difference is recomputed, so the lock keeps the spacing the card now has.
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (slLuma_val == 100000)
				slLuma_val = stat;
			if (slLuma_Sent)
				if (slLuma_val == stat)
					slLuma_Sent = false;
			if (!slLuma_Sent)
				if (slLuma_val!= stat){
					slLuma_val = stat;
					if (lockCY)
						difference = slLuma_val - slChroma_val;
				}

			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
    }
    /**
     * SET stores the value as given. inc/dec multiply the step by 0x32 (50), cap it at 2500 and
     * clamp the result to 0–0xDEF1. When locked, setInput12 moves chroma by the same amount and
     * writes both; otherwise only luma is written, with its pending flag set.
     */
    private void setYgain(String type, Object val, Object item)
    {
    	pItem pi = (pItem) item;
    	int tmp = ((Integer)val).intValue();
    	if (type.compareTo("SET") == 0)
    		slLuma_val = tmp;
    	else {
    		
    		tmp = tmp * 0x32;
    		if (tmp > 2500) tmp = 2500;
    		if (type.equalsIgnoreCase("dec"))
    			slLuma_val = slLuma_val-tmp;
    		else
    			slLuma_val = slLuma_val+tmp;
    		if (slLuma_val > 0xDEF1) slLuma_val = 0xDEF1;
    		if (slLuma_val < 0) slLuma_val = 0;
    	}
    	if (lockCY)
    		setInput12(1);
    	else {
    		slLuma_Sent = true;
    		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLuma_val, pi.lsb, pi.msb, pi.wb);
    	}
    }
    private Object getCgain(Object item)
    {
    	// Chroma counterpart of getYgain, with the same lock handling.
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (slChroma_val == 100000)
				slChroma_val = stat;
			if (slChroma_Sent)
				if (slChroma_val == stat)
					slChroma_Sent = false;
			if (!slChroma_Sent)
				if (slChroma_val!= stat){
					slChroma_val = stat;
					if (lockCY)
						difference = slLuma_val - slChroma_val;
				}
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
    }
    /**
     * Same as setYgain but for chroma. The stepped result clamps to the full 0–0xFFFF range, and a
     * lock hands off to setInput12 with source 2.
     */
    private void setCgain(String type, Object val, Object item)
    {
    	pItem pi = (pItem) item;
    	int tmp = ((Integer)val).intValue();
    	if (type.compareTo("SET") == 0)
    		slChroma_val = tmp ;
    	else {
    		
    		tmp = tmp * 0x32;
    		if (tmp > 2500) tmp = 2500;
    		if (type.equalsIgnoreCase("dec"))
    			slChroma_val = slChroma_val-tmp;
    		else
    			slChroma_val = slChroma_val+tmp;
    		if (slChroma_val > 0xFFFF) slChroma_val = 0xFFFF;
    		if (slChroma_val < 0) slChroma_val = 0;
    	}
    	if (lockCY)
    		setInput12(2);
    	else {
    		slChroma_Sent = true;
	    	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slChroma_val, pi.lsb, pi.msb, pi.wb);
    	}
    }

    //vSetup Related Item
    private Object getSetupInfo(Object item){
    	// The pedestal slider spans 160 steps for every known format; for example, ±15.009 IRE on
    	// format 0 gives about 0.1876 per step. Any other format gets a zero range and a zero
    	// step.
    	double max = 0, min = 0, step = 0;
    	String unit="";
    	if (inputFormat == 0){
    		max = 15.0093808630394;
    		min = -max;
    		unit="IRE";
    	}
    	else if (inputFormat == 2){
    		min = -105.06566604127579;
    		max = -min;
    		unit="mV";
    	}
    	else if (inputFormat== 1 || inputFormat==3 || inputFormat==4){
    		min = -112.0;
    		max = -min;
    		unit="mV";
    	}
    	step = (max-min)/160.0;
    	MTSliderInfo range = new MTSliderInfo("Pedestal",min,max,step,5,7.5,unit);
    	return new MTParameter(range,21,true,1);
    }
    /**
     * Remaps the 8-bit field to a 0–0xA0 scale. Raw 0x00–0x50 gain 0x50 and raw 0xB0–0xFF lose
     * 0xB0, so raw 0 reads 0x50, raw 0x10 reads 0x60 and raw 0xF0 reads 0x40. Raw values in
     * between are returned unchanged.
     */
    private Object getSetup(Object item)
    {
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			int stat = doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max);
			if (stat<=0x50)
				stat = stat+0x50;
			else if (stat>=0xB0)
				stat = stat-0xB0;

			if (setup_val == 100000)
				setup_val = stat;
			if (setup_Sent)
				if (setup_val == stat)
					setup_Sent = false;
			if (!setup_Sent)
				if (setup_val!= stat)
					setup_val = stat;
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
    }
    
    /**
     * Inverse of getSetup. Scale values 0x50–0xA0 lose 0x50, and lower ones become 0x100 − (0x50 −
     * v), that is v + 0xB0, so SET 0x40 sends 0xF0. inc/dec cap the step at 8 and clamp setup_val
     * to 0–0xA0 before the same mapping.
     */
    private void setSetup(String type, Object val, Object item)
    {
    	pItem pi = (pItem) item;
    	int tmp = 1;
    	if (type.compareTo("SET") == 0){
    		tmp = ((Integer)val).intValue();
    		if (tmp >= 0x50 && tmp <= 0xA0)
        		tmp = tmp - 0x50;
        	else tmp = 0x100 - (0x50 - tmp);
    	}
    	else {
    		tmp = ((Integer)val).intValue();
    		if (tmp > 8) tmp = 8;
    		if (type.equalsIgnoreCase("inc")){
        		if (setup_val + tmp > 0xA0) setup_val = 0xA0;
        		else setup_val += tmp;
    		}
    		else{
        		if (setup_val - tmp < 0) setup_val = 0;
        		else setup_val -= tmp;
    		}
    		if (setup_val >= 0x50 && setup_val <= 0xA0)
        		tmp = setup_val - 0x50;
        	else if (setup_val >= 0x00 && setup_val<= 0x4F)
        		tmp = setup_val + 0xB0;
    	}
    	setup_Sent = true;
    	doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    
    //VANC line groups
    private Object getVanc2_I(Object item) {
    	// Both VANC group selectors are active only when vanc, bits 22–23 of page 0, equals 3.
    	boolean etat = true;
    	if (vanc != 3)
    		etat = false;
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	ChoiceInfo.name = "Lines Group 2";
    	MTChoice Choice[]=new MTChoice[2];

    	Choice[0] = new MTChoice("Blanked","BLNK",true);
    	Choice[1] = new MTChoice("Decoded","DECD",true);

    	ChoiceInfo.choices= Choice;
    	ChoiceInfo.isActive=etat;
    	return new MTParameter(ChoiceInfo, 22, etat,2);
    }
    private Object getVanc1_I(Object item) {
    	boolean etat = true;
    	if (vanc != 3)
    		etat = false;
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	ChoiceInfo.name = "Lines Group 1";
    	MTChoice Choice[]=new MTChoice[2];

    	Choice[0] = new MTChoice("Decoded","DECD",true);
    	Choice[1] = new MTChoice("Bypass","PASS",true);

    	ChoiceInfo.choices= Choice;
    	ChoiceInfo.isActive=etat;
    	return new MTParameter(ChoiceInfo, 22, etat,2);
    }

    //Pal Filter
    private Object getPalFilter_I(Object item){
    	boolean etat = true;
    	// PAL filtering is offered only for formats 1, 2 and 3.
    	if (inputFormat != 1 && inputFormat != 2 && inputFormat !=3)
    		etat = false;
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	ChoiceInfo.name = "PAL Filtering";
    	MTChoice Choice[]=new MTChoice[2];

    	Choice[0] = new MTChoice("OFF","OFF",true);
    	Choice[1] = new MTChoice("ON","ON",true);

    	ChoiceInfo.choices= Choice;
    	ChoiceInfo.isActive=etat;
    	return new MTParameter(ChoiceInfo, 22, etat,2);
    }

    //Decoding Filter
	private Object getDecodFilter_I(Object item){
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	ChoiceInfo.name = "Decoding Filter";
    	MTChoice Choice[]=new MTChoice[4];

    	// With TBC on or format 4, the first two filter choices are built as unavailable while the
    	// other two stay selectable. The descriptor itself is always active.
    	if (tbc != 1 && inputFormat != 4){
    		Choice[0] = new MTChoice("3D","3D",true);
    		Choice[1] = new MTChoice("Line","LINE",true);
    		Choice[2] = new MTChoice("Bandsplit D","BAND",true);
    		Choice[3] = new MTChoice("YC","YC",true);
    	}else{
    		Choice[0] = new MTChoice("3D","3D",false);
    		Choice[1] = new MTChoice("Line","LINE",false);
    		Choice[2] = new MTChoice("Bandsplit D","BAND",true);
    		Choice[3] = new MTChoice("YC","YC",true);
    	}
    	ChoiceInfo.choices= Choice;
    	return new MTParameter(ChoiceInfo, 22, true,2);
    }
	/**
	 * Unlike the other setters, this one forwards the original type to doSet: SET carries the
	 * client value, and other types carry a step of 1.
	 */
	private void setDecodFilter(String type, Object val, Object item){
    	pItem pi = (pItem) item;
    	int value = 1;
    	if (type.compareTo("SET") == 0)
    		value = ((Integer)val).intValue();
    	doSet(pi.key, type, pi.page, pi.min, pi.max, value, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Plain field read like getGenInt; notificationFromTheModule calls it directly when TBC or the
	 * format changes.
	 */
	private Object getDecodFilter(Object item){
    	MTParameter ret = null;
    	Integer tmp;
    	pItem pi = (pItem) item;
    	try {
			tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
    	return ret;
    }

    //Window Length
	private Object getVerticalWindowInfo(Object item){
		MTParameter ret = null;
		int wmin=-1;
		int wmax=-1;
		// Limits follow checkLimitWinLen. The slider is inactive for formats 5 and 6, or when page
		// 0 bits 22–23 are not 3; it reads those bits from pageBuf, not from the cached vanc.
		if (inputFormat == 0) {wmin = 1; wmax = 12;}
		else if (inputFormat == 1) {wmin = 1; wmax = 18;}
		else if (inputFormat == 2) {wmin = 2; wmax = 12;}
		else if (inputFormat == 3) {wmin = 2; wmax = 18;}
		else if (inputFormat == 4) {wmin = 1; wmax = 18;}
		int v = DataParser.getValueFromBitStream(pageBuf[0], 22, 2);
		boolean act = true;
		if ((inputFormat == 5)||(inputFormat == 6)||(v != 3)) act=false;
		MTSliderInfo slInfo= new MTSliderInfo("Window Length",wmin, wmax, 1.0, 1, 1.0,"");
		ret = new MTParameter(slInfo, 21,act, 2);
		return ret;
	}
    /**
     * Affected line ranges per format, inactive under the same conditions as the window length.
     * Formats 5 and 6 get no range here.
     */
    private Object getLAInfo(Object item) {
    	int lmin=-1;
    	int lmax=-1;
    	if(inputFormat == 0){lmin = 10; lmax=20;}
    	else if(inputFormat == 1 || inputFormat == 4){lmin = 6; lmax=22;}
    	else if(inputFormat == 2){lmin = 11; lmax=20;}
    	else if(inputFormat == 3){lmin = 7; lmax=22;}
    	int v = DataParser.getValueFromBitStream(pageBuf[0], 22, 2);
    	MTSliderInfo slInfo = new MTSliderInfo("Lines Affected", lmin, lmax, 1.0, 1,1.0, "");
    	boolean act=true;
    	if ((inputFormat == 5)||(inputFormat == 6)||(v != 3)) act=false;
    	return new MTParameter(slInfo, 21,act, 1);


    }
    /**
     * Builds a choice list of a "--" entry followed by one entry per line from lmin to lmax, so
     * format 0 gives 12 choices (--, 10 to 20). Unlike getLAInfo, formats 5 and 6 get ranges here,
     * though the list is still inactive for them.
     */
    private Object getLA_RCP_Info(Object item) {
    	int lmin=-1;
    	int lmax=-1;
    	if(inputFormat == 0 || inputFormat == 5){lmin = 10; lmax=20;}
    	else if(inputFormat == 1 || inputFormat == 4 || inputFormat == 6){lmin = 6; lmax=22;}
    	else if(inputFormat == 2){lmin = 11; lmax=20;}
    	else if(inputFormat == 3){lmin = 7; lmax=22;}
    	int v = DataParser.getValueFromBitStream(pageBuf[0], 22, 2);
    	boolean act=true;
    	if ((inputFormat == 5)||(inputFormat == 6)||(v != 3)) act=false;
    	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    	ChoiceInfo.name = "Lines";
    	MTChoice Choice[]=new MTChoice[lmax-lmin+2];

    	Choice[0] = new MTChoice("--","--",true);
    	for (int i = 1; i < Choice.length; i++)
    		Choice[i] = new MTChoice(String.valueOf(lmin+i-1),String.valueOf(lmin+i-1),true);

    	ChoiceInfo.choices= Choice;
    	ChoiceInfo.isActive=act;
    	return new MTParameter(ChoiceInfo, 22, act,2);
    }
    /**
     * Returns the raw 5-bit window length from pageBuf and ignores the entry.
     */
    private Object getVerticalWindow(Object item){
    	MTParameter ret = null;
    	Integer tmp;
    	tmp = new Integer(DataParser.getValueFromBitStream(pageBuf[2], 21,5));
    	ret = new MTParameter(tmp, 1, true, 2);
    	return ret;
    } 
    /**
     * The RCP view subtracts 1 from the raw length, or 2 for formats 2 and 3, so raw 2 on format 2
     * reads 0. setRCPVerticalWindow adds the same amount back for SET.
     */
    private Object getRCPVerticalWindow(Object item){
    	int offset = 1;
    	if (inputFormat == 2 || inputFormat == 3)
    		offset=2;
    	MTParameter ret = null;
    	int t = DataParser.getValueFromBitStream(pageBuf[2], 21, 5);
    	ret = new MTParameter(new Integer(t-offset), 1, true, 2);
    	return ret;
    }
    private void setRCPVerticalWindow(String type, Object val, Object item){
    	int offset = 1;
    	if (inputFormat == 2 || inputFormat == 3)
    		offset = 2;
    	// Only SET values are shifted; inc/dec step the raw value by one in setVerticalWindow
    	// either way.
    	if (type.equalsIgnoreCase("SET"))
    		val = new Integer(((Integer)val).intValue() + offset);
    	setVerticalWindow(type, val, item);
    }
    /**
     * Computes the target (the SET value, or the raw value ±1) and drops it silently if it falls
     * outside the format's limits. For example, inc from raw 12 on format 2 gives 13 and is
     * ignored. The write happens only while page 0 bits 22–23 equal 3, so a change made under
     * another VANC mode is lost, not queued.
     */
    private void setVerticalWindow(String type, Object val, Object item){
    	int status2 = ((Integer)val).intValue();
    	int tmp = 1;
    	int min = 1;
    	int max = 18;
 		int v;
    	if (inputFormat == 2 || inputFormat == 3)
    		min = 2;
    	if (inputFormat == 0 || inputFormat == 2)
    		max = 12;
    	if (type.equalsIgnoreCase("SET")){
    		tmp = status2;
    	}
    	else
    	{
	    	v = DataParser.getValueFromBitStream(pageBuf[2], 21, 5);
    		if (type.equalsIgnoreCase("inc")) tmp = v+1;
    		else tmp = v-1;
    	}
    	if (tmp < min || tmp > max)
    		return;
    	if(DataParser.getValueFromBitStream(pageBuf[0], 22, 2) == 3)
    		doSet("WinLen", "SET", 2, 0, 31, tmp, 21, 25, new int[]{0x12});
    }

	private Object getInput_V(Object item){
    	int val = 0;
    	// A source error takes precedence over a reference line mismatch when both bits are set.
    	if (inputSourceError == 1)
    		val = inputFrmat*3+1;
    	else if (inputRefLine == 1)
    		val = inputFrmat*3+2;
    	else val = inputFrmat*3;
    	return new MTParameter(new Integer(val),1,true,2);
    }
    
	/**
	 * Toggles the lock only when the request actually changes it: SET 1 or inc turn it on, and SET
	 * 0 or any other type turn it off. A change is pushed to clients at once. Whenever the lock
	 * ends up on, difference is taken again from the current gains.
	 */
	private void setLock(String type, Object val, Object item){
		boolean updateClient = false;
		if(type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if (tmp == 1 && !lockCY)
				updateClient = true;
			else if (tmp == 0 && lockCY)
				updateClient = true;
		}
		else if (type.equalsIgnoreCase("inc")){
			if (!lockCY) updateClient = true;
		}
		else if (lockCY){
			updateClient = true;
		}
		if (updateClient){
			lockCY = !lockCY;
	    	// The table is cleared first, so this push carries only the lock state.
	    	ServiceStateTable.clear();
	    	ServiceStateTable.put("vLockLumaChroma",this.getParam("vLockLumaChroma"));
			this.notifyProxyListeners();
		}

		if (lockCY)
			difference = slLuma_val - slChroma_val;
	}

	private Object getLock(Object item){
		MTParameter ret = null;
		Integer tmp;
		if (!lockCY) tmp = new Integer(0);
		else{
			tmp = new Integer(1);
		}
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}

	/**
	 * Applies a locked change: source 1 derives chroma from luma, source 2 derives luma from
	 * chroma, and difference is recomputed after clamping. For example, luma 40000 and chroma
	 * 30000 (difference 10000) with luma raised to 42000 gives chroma 32000. Clamping can shrink
	 * the spacing, and the recomputed difference keeps the shrunk value.
	 */
	private void setInput12(int source){
		switch (source) {
		case 1:
			//We are changing the luminace value, so we get the diff and changed the chroma corresponding.
			//Here we are in the case where we change the lumian one value so it is used to compute the new
			//Chroma. So take luma and substract diff;
			slChroma_val = slLuma_val - difference;
			if (slChroma_val > 0xFFFF) slChroma_val = 0xFFFF;
			if (slChroma_val < 0) slChroma_val = 0;
			break;
		case 2:
			//We are changing the chroma value, so we get the diff and changed the lumina corresponding.
			//Here we are in the case where we change the chroma one value so it is used to compute the new
			//Luma. So take Chroma and add diff;
			slLuma_val = slChroma_val + difference;
			if (slLuma_val > 0xDEF1) slLuma_val = 0xDEF1;
			if (slLuma_val < 0) slLuma_val = 0;
			break;
		default: break;
		}
		difference = slLuma_val - slChroma_val;
		// Both pending flags are set because a single write covers bits 34–65, the luma and chroma
		// fields together.
		slLuma_Sent = true;
		slChroma_Sent = true;
		//Luma in the low 16 bits, chroma in the high 16 bits
    	doSet("LUMA&CHROMA", "SET", 1, Integer.MIN_VALUE, Integer.MAX_VALUE, slLuma_val | (slChroma_val<<16), 34, 65, new int[]{0x12});
	}

	private Object getInputFormat(Object item){
    	boolean state = true;
    	// The format selector is shown disabled when bit 40 reads 1, which the detection choices
    	// label Automatic.
    	if (inputDetect == 1) state = false;
    	MTChoiceInfo choiceInfo = new MTChoiceInfo();
    	choiceInfo.name = "Format";
		choiceInfo.choices = new MTChoice[7];
		choiceInfo.choices[0] = new MTChoice("NTSC","NTSC",true);
		choiceInfo.choices[1] = new MTChoice("PAL","PAL",true);
		choiceInfo.choices[2] = new MTChoice("PAL-M","PALM",true);
		choiceInfo.choices[3] = new MTChoice("PAL-N","PALN",true);
		choiceInfo.choices[4] = new MTChoice("SECAM","SCAM",true);
		choiceInfo.choices[5] = new MTChoice("525 B & W","Y525",true);
		choiceInfo.choices[6] = new MTChoice("625 B & W","Y625",true);
		return new MTParameter(choiceInfo, 22,state, 2);
	}

	private Object getAgcInfo(Object item){
    	boolean state = true;
    	// AGC selection is shown disabled while TBC is on.
    	if (tbc == 1) state = false;
    	MTChoiceInfo choiceInfo = new MTChoiceInfo();
    	choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "AGC";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("ON","ON",true);
		choiceInfo.choices[1] = new MTChoice("OFF","OFF",true);
		return new MTParameter(choiceInfo, 22, state,2);
	}

	/**
	 * Reads the current AGC bits from pageBuf. SET sends the client value; inc sends 0 and dec
	 * sends 1, unless the card already holds that value, in which case nothing is written. Index 0
	 * is labelled ON in the descriptor.
	 */
	private void setAGC(String type, Object val, Object item){
		pItem pi = (pItem) item;
		int v = DataParser.getValueFromBitStream(pageBuf[1],74, 2);
		int tmp = ((Integer)val).intValue();
		if(type.equalsIgnoreCase("SET")){
		}else if (type.equalsIgnoreCase("inc")){
			if (v == 0) return;
			else tmp = 0;
		}else{
			if (v == 1) return;
			else tmp = 1;
		}
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Changes only the local index, clamped to 0–4; nothing reaches the card until dLoadConfig.
	 * dSaveConfig is pushed as well because its availability depends on the preset.
	 */
	private void setPreset(String type, Object val, Object item){
		int tmp = ((Integer)val).intValue();
		if(type.equalsIgnoreCase("SET")){
			preset = tmp;
		}else if (type.equalsIgnoreCase("inc")){
			preset++;
		}else{
			preset--;
		}
		if (preset < 0) preset = 0;
		if (preset > 4) preset = 4;
		ServiceStateTable.put("dPresetsList", getPreset(null));
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
    	notifyProxyListeners();		
	}
	
	private Object getPreset(Object item){
		return new MTParameter(new Integer(preset), 1, true,2);
	}

	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) val = new Integer (1);
		else val = new Integer(0);
		return new MTParameter(val,1,true,2);
	}

	/**
	 * Loads only presets 1–4. SET or inc pushes the busy state and writes the preset number into
	 * bits 74–76 of page 0; waitAndSendNo then reports idle about a second later.
	 */
	private void setLoad_V(String type, Object val, Object item) {
		pItem pi = (pItem) item;
        if (preset < 1 || preset > 4) return;			
		isLoaded = true;
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")) {		
			ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			notifyProxyListeners();			
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, preset, pi.lsb, pi.msb, pi.wb);
			isLoaded=false;
			waitAndSendNo(1);
		}
	}

	/**
	 * Returns 2 (N/A) unless the USER preset, index 4, is selected; with that preset it returns 1
	 * while a save is in progress and 0 otherwise.
	 */
	private Object getSave_V(Object item){
		Integer val;
		if (preset != 4){
			val = new Integer (2);
		}else if (isSaved){
			val = new Integer (1);
		}
		else val = new Integer(0);
		return new MTParameter(val,1,true,2);
	}

	/**
	 * setDone is checked again here and cleared, so each accepted save uses up the permission
	 * another setting granted. The save sets one bit on each page: page 0 bit 77, page 1 bit 76
	 * and page 2 bit 33. The preset is not checked.
	 */
	private void setSave_V(String type, Object val, Object item)
	{
		if(!setDone)
			return;
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc")) {		
			isSaved=true;
			ServiceStateTable.put("dSaveConfig", getSave_V(null));
			notifyProxyListeners();
			setDone=false;
			doSet("SAVE_EEPROM1", "SET", 0, 0, 1, 1, 77, 77, new int[]{0x12});
			doSet("SAVE_EEPROM2", "SET", 1, 0, 1, 1, 76, 76, new int[]{0x12});
			doSet("SAVE_EEPROM3", "SET", 2, 0, 1, 1, 33, 33, new int[]{0x12});
			isSaved=false;
			waitAndSendNo(0);
		}
	}
	
	
	/**
	 * Blocks the calling thread for up to 1000 ms on sync, then replaces any queued load (type 1)
	 * or save (type 0) state with the current one and notifies. It runs on the thread that called
	 * setParameter, so that call returns only after the wait.
	 */
	private void waitAndSendNo(int type)
	{
		try{
			synchronized(sync)
			{
				sync.wait(1000);
			}
			if (type == 1)
			{
				if (ServiceStateTable.get("dLoadConfig") != null)
					ServiceStateTable.remove("dLoadConfig");
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}else if (type == 0)
			{
				if (ServiceStateTable.get("dSaveConfig") != null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			notifyProxyListeners();
		}
		catch (Exception e) {
		}
	}
	
}
