/*
 * Presents the bit fields of a three-page module as named parameters for remote clients and writes
 * client changes back to it. Three kinds of table map each key to the names of a getter and a
 * setter, which getParam and setParameter call by reflection. Entries bound to one field also give
 * the page, bit range and value range used with doGet and doSet. notificationFromTheModule copies
 * each incoming page into pageBuf, re-reads the fields that changed, rebuilds the descriptors and
 * derived values that depend on page 0, publishes them through ServiceStateTable and raises
 * alarms. getServiceDataObject builds a full snapshot, setting allDataInProgress so that getters
 * which normally report only changes return a value.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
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
 * pageBuf, ServiceStateTable, doGet, doSet, notifyProxyListeners, alarmGrp, mapAccessAlarms and
 * serviceReady are not declared here, so they are inherited. Each setter that writes ends in a
 * doSet call taking key, action, page, minimum, maximum, value, first bit, last bit and an int
 * array.
 */
public class ImagingService_0060 extends MTGenImagingService implements SDM111i_0060Interface {

	/**
	 * The page number carried in each incoming message indexes params directly, so the module must
	 * send only page numbers below this count.
	 */
	private static final int MAX_NUM_PAGES = 3; // THERE ARE ONLY 3 PAGES
	
	// THIS HAS ALL THE PARAMETS GROUPED BY PAGES
	private HashMap params[] = new HashMap[MAX_NUM_PAGES];

	// THIS CONTAINS OTHER KIND OF PARAMS THAT ARE NOT LISTED ON ANY PAGE
	// BUT ARE NEEDED TO COMPLETE THE GUI
	private HashMap infoStatic = new HashMap();
	/**
	 * Descriptors whose choices or active state follow live page 0 bits. Their getters ignore the
	 * entry passed in and rebuild the descriptor from pageBuf on every call, so the numbers stored
	 * in these entries are never read.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Parameters not bound to a single bit field: their getters combine fields, fold values or
	 * report local state. setParameter searches here after the pages, but never searches
	 * infoDynamic.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Last seen page 0 fields, kept only to detect changes in notificationFromTheModule. Bit
	 * values are 0 or above, so the starting -1 makes the first page 0 message mark every
	 * dependent descriptor for rebuilding.
	 */
	private int lineFormat_V = -1;
	private int vbiBlank_V = -1;
	private int vOut_V = -1;
	private int inRate_V = -1;
	private int err_V = -1;
	/**
	 * Test pattern bits 33 to 34 from the last page 0 message. getTest_V reports this cached
	 * value, so it stays -1 until page 0 has arrived.
	 */
	private int testVal = -1;
	MTChoiceInfo videoOutputInfo;
	/**
	 * Written by getStup_V whenever it sees a 525 line format, and read by setStup_V to decide
	 * whether an inc or dec has anything to do. It is only as fresh as the last getStup_V call.
	 */
	private boolean setupOn;

	/**
	 * vidINType tracks output type bits 27 to 29 for change detection. oldVidINType is the value
	 * getVideoType_V last handled, used to spot a change that only toggles setup.
	 */
	private int vidINType = -1;
	private int oldVidINType = -1;
	private boolean isLoaded; // TRUE WHILE A FACTORY LOAD IS IN PROGRESS
	/**
	 * Used only as the monitor for the timed wait in waitAndSendNo.
	 */
	private Object sync = new Object();
	// -------------------------------------------------------------------------
	private boolean gainG_sent;
	/**
	 * Each _sent flag is raised when its setter writes, and lowered once a read returns the cached
	 * value. While a flag is raised, reads do not overwrite the cache, so quick successive inc or
	 * dec steps build on the last value sent rather than on a device reading taken before the
	 * write landed.
	 */
	private boolean gainR_sent;
	private boolean gainB_sent;
	private boolean offsetR_sent;
	private boolean offsetG_sent;
	private boolean offsetB_sent;
	private boolean syncGain_sent;
	private boolean gainKey_sent;
	private boolean offsetKey_sent;

	/**
	 * Cached display values on the 0 to 200 scale that inc and dec work from. 100000 lies outside
	 * every range and means no reading yet, so the first getter call seeds the cache from the
	 * device.
	 */
	private int gainG_val = 100000;
	private int gainR_val = 100000;
	private int gainB_val = 100000;
	private int offsetR_val = 100000;
	private int offsetG_val = 100000;
	private int offsetB_val = 100000;
	private int fpp_val = 100000;
	private int syncGain_val = 100000;
	private int gainKey_val = 100000;
	private int offsetKey_val = 100000;

	/**
	 * True only inside getServiceDataObject's synchronized block. While it is set, getEDH_V and
	 * getVideoType_V return a value even when nothing has changed.
	 */
	private boolean allDataInProgress;

	// EDH ERROR HANDLING -------------------------------------------------------
	private boolean edhLatch[] = new boolean[15];
	/**
	 * edhLatch and edhSens hold 15 flags each and are filled as a side effect of getEdhErrLatch
	 * and getEdhErrSens. getEDH_V summarises edhLatch.
	 */
	private boolean edhSens[] = new boolean[15];
	/**
	 * Last EDH summary sent: 0 no error, 1 error, 2 UES. It starts at -1, so the first page 2
	 * evaluation always reports.
	 */
	private int lastSendEdh = -1;

	/**
	 * Alarm leaves created in initAlarms. They are driven by processLogPage1 and by the page 2
	 * branch of notificationFromTheModule.
	 */
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_EDH;
	private OverallStatusSupportedAlarm logID_LogConfig;
	/**
	 * Last test alarm state dispatched, 0 for off and 1 for on. It stays -1 until the first page 0
	 * message, which always dispatches.
	 */
	private int logID_Test_S = -1;

	/**
	 * @throws java.rmi.RemoteException
	 */
	public ImagingService_0060() throws RemoteException {
		// super() runs first, then the alarm handler is created and initAlarms builds the alarm
		// leaves and alarmGrp, which getServiceDataObject and getParameter later hand out. Only
		// after that are the tables filled.
		super();

		createServiceAlarmHandler();
		initAlarms();
		// THIS IS TO FILL THE PARAMETER MAPS
		// **********************************************************************

		params[0] = new HashMap();
		// One map per page. A key must appear on only one page, because getParam and setParameter
		// stop at the first page that holds it.
		params[1] = new HashMap();
		params[2] = new HashMap();
		
		// Arguments are key, getter name, setter name (null when read-only), page, first bit, last
		// bit, minimum, maximum, and a number passed on as the final doSet argument. This order
		// matches setGenInt's doSet call; for example vFormatTypeOut (bits 27 to 29, range 0 to 7)
		// lines up with the explicit write in setVideoType_V.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("vFormat422In", new pItem("vFormat422In", "getIF", null, 0, 18, 18, 0, 1, 0));
		params[0].put("vVBitRate", new pItem("vVBitRate", "getGenInt", null, 0, 19, 19, 0, 1, 0));
		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 20, 20, 0, 1, 0));
		params[0].put("vPostErr", new pItem("vPostErr", "getGenInt", null, 0, 21, 21, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 22, 22, 0, 1, 0));
		params[0].put("vFormatTypeIn", new pItem("vFormatTypeIn", "getGenInt", null, 0, 23, 23, 0, 1, 0));
		params[0].put("vTRSErr", new pItem("vTRSErr", "getGenInt", null, 0, 24, 24, 0, 1, 0));
		// Writable one-bit flags use setGenInt, which writes a SET value directly and steps INC or
		// DEC by one within the entry's range.
		params[0].put("vVbiBlankEnabled", new pItem("vVbiBlankEnabled", "getGenInt", "setGenInt", 0, 30, 30, 0, 1,
				26));
		params[0].put("vCompositeHBlank", new pItem("vCompositeHBlank", "getGenInt", "setGenInt", 0, 31, 31, 0, 1,
				26));
		params[0].put("vF4224", new pItem("vF4224", "getGenInt", null, 0, 32, 32, 0, 1, 0));
		// vTest spans two bits with range 0 to 2, one value per choice in vTest_INFO. Its setter,
		// setTest, also clears sync gain before enabling a pattern.
		params[0].put("vTest", new pItem("vTest", "getGenInt", "setTest", 0, 33, 34, 0, 2, 26));
		params[0].put("vSyncG", new pItem("vSyncG", "getGenInt", "setGenInt", 0, 35, 35, 0, 1, 26));
		params[0].put("vVbiSetup", new pItem("vVbiSetup", "getGenInt", "setGenInt", 0, 36, 36, 0, 1, 26));
		params[0].put("dMuteOnError", new pItem("dMuteOnError", "getGenInt", "setGenInt", 0, 37, 37, 0, 1, 26));

		// Eight-bit fields whose getters and setters translate between the raw byte and a 0 to 200
		// display scale. Their setters build the final doSet argument themselves, so the -1 given
		// here does not reach a write.
		params[0].put("vKeyCompGain", new pItem("vKeyCompGain", "getGainKey", "setGainKey", 0, 48, 55, 0, 255, -1));
		params[0].put("vKeyCompOffset", new pItem("vKeyCompOffset", "getOffsetKey", "setOffsetKey", 0, 56, 63, 0, 255,
				-1));
		params[0].put("vSyncGain", new pItem("vSyncGain", "getSyncGain", "setSyncGain", 0, 64, 71, 0, 255, -1));
		// **********************************************************************
		params[1].put("vYGain", new pItem("vYGain", "getGainG", "setGainG", 1, 24, 31, 0, 255, 23));
		// Page 1 holds the color gain and offset bytes at bits 24 to 71, and the fine picture
		// position at bits 72 to 79.
		params[1].put("vOffsetG", new pItem("vOffsetG", "getOffsetG", "setOffsetG", 1, 32, 39, 0, 255, 23));
		params[1].put("vCbGain", new pItem("vCbGain", "getGainB", "setGainB", 1, 40, 47, 0, 255, 23));
		params[1].put("vOffsetB", new pItem("vOffsetB", "getOffsetB", "setOffsetB", 1, 48, 55, 0, 255, 23));
		params[1].put("vCrGain", new pItem("vCrGain", "getGainR", "setGainR", 1, 56, 63, 0, 255, 23));
		params[1].put("vOffsetR", new pItem("vOffsetR", "getOffsetR", "setOffsetR", 1, 64, 71, 0, 255, 23));
		// Picture position is read and written as the raw byte with no translation. setFPP caps it
		// at 191 rather than at the field maximum of 255.
		params[1].put("vVHPosFine", new pItem("vVHPosFine", "getFPP", "setFPP", 1, 72, 79, 0, 255, 22));

		// Page 2 holds the EDH data: the error counter, a reset bit, and the 16-bit latch and
		// sensitivity masks at bits 24 to 39 and 40 to 55.
		params[2].put("dEDHCounter", new pItem("dEDHCounter", "getErrCount", null, 2, 56, 76, 0, 65535, 0));
		// dEDHReset has no getter, so getParam produces no value for it and snapshots omit the
		// key.
		params[2].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 2, 19, 19, 0, 1, 18));
		params[2].put("dEDHLatch", new pItem("dEDHLatch", "getEdhErrLatch", null, 2, 24, 39, 0, 65535, 0));
		params[2].put("dEDHSens", new pItem("dEDHSens", "getEdhErrSens", "setEdhErrSens", 2, 40, 55, 0, 65535,
				18));
	
				infoDynamic.put("vVbiSetup_INFO", new pItem("vVbiSetup_INFO", "getVBISetup_I", null, -1, -1, -1, -1, -1,
				-1));
		infoDynamic.put("vSyncG_INFO", new pItem("vSyncG_INFO", "getSyncOnG_I", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vF4224_INFO", new pItem("vF4224_INFO", "getF4224_I", null, -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vKeyCompGain_INFO", new pItem("vKeyCompGain_INFO", "getGainKey_I", null, -1, -1, -1, -1, -1,
				-1));
		infoDynamic.put("vKeyCompOffset_INFO", new pItem("vKeyCompOffset_INFO", "getOffsetKey_I", null, -1, -1, -1, -1,
				-1, -1));

		// dLoadFactory reports the isLoaded flag and avStatusIn merges line format and error bits.
		// vStd and vStup split output type bits 27 to 29 into a base type and a setup flag.
		virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInputStatus", null, -1, -1, -1, -1, -1, -1));
		virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vStd", new pItem("vStd", "getVideoType_V", "setVideoType_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vStup", new pItem("vStup", "getStup_V", "setStup_V", -1, -1, -1, -1, -1, -1));
		infoDynamic.put("vStd_INFO", new pItem("vStd_INFO", "getVideoType_V_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vFormatTypeOut_INFO", new pItem("vFormatTypeOut_INFO", "getVideoType_I", null, -1, -1, -1, -1,
				-1, -1));

		// ************************************************************************

		params[0].put("vFormatTypeOut", new pItem("vFormatTypeOut", "getVideoType", "setVideoType", 0, 27, 29, 0, 7,
				26));
		

		// Elsewhere bit 18 is tested as 0 for 525 and 1 for 625 (see getVideoType_I), which
		// matches the order of these two states.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("525", "", 1);
		status[1] = new MTStatus("625", "", 1);
		stInfo.status = status;
		infoStatic.put("vFormat422In_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[4];
		// getInputStatus returns the error bit plus 2 times the line format bit, giving 0 to 3 in
		// this order. For example, 625 with an error is 1 + 2 = 3.
		status[0] = new MTStatus("525 OK", "525", 1);
		status[1] = new MTStatus("525 Error", "525", 3);
		status[2] = new MTStatus("625 OK", "625", 1);
		status[3] = new MTStatus("625 Error", "625", 3);

		stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Bit Rate";
		status = new MTStatus[2];
		status[0] = new MTStatus("270", "270", 1);
		status[1] = new MTStatus("540", "540", 1);
		stInfo.status = status;
		infoStatic.put("vVBitRate_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Error ", "", 3);

		stInfo.status = status;
		infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Post Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", -1);
		status[1] = new MTStatus("ON", "ON", 3);

		stInfo.status = status;
		infoStatic.put("vPostErr_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Local Config";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "NRML", -1);
		status[1] = new MTStatus("ON", "LCFG", 2);

		stInfo.status = status;
		infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Video Format";
		status = new MTStatus[2];
		status[0] = new MTStatus("GBR", "GBR", 1);
		status[1] = new MTStatus("Y/Cb/Cr", "YRB", 1);

		stInfo.status = status;
		infoStatic.put("vFormatTypeIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "TRS Error";
		status = new MTStatus[2];
		status[0] = new MTStatus("No Error", "NOER", -1);
		status[1] = new MTStatus("Error", "ERR", 3);

		stInfo.status = status;
		infoStatic.put("vTRSErr_INFO", new MTParameter(stInfo, 23, true, 1));
		// ------------------------------------------------------------------------------------
		MTChoiceInfo chInfo = new MTChoiceInfo();

		chInfo.name = "VBI Blanking";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("Pass", "PASS", true);
		choice[1] = new MTChoice("Blank", "BLNK", true);
		chInfo.choices = choice;
		infoStatic.put("vVbiBlankEnabled_INFO", new MTParameter(chInfo, 22, true, 2));
		// ------------------------------------------------------------------------------------
		chInfo = new MTChoiceInfo();
		chInfo.name = "Horizontal Blanking";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Narrow", "NARR", true);
		choice[1] = new MTChoice("Wide", "WIDE", true);
		chInfo.choices = choice;
		infoStatic.put("vCompositeHBlank_INFO", new MTParameter(chInfo, 22, true, 2));
		// ------------------------------------------------------------------------------------
		// ------------------------------------------------------------------------------------
		chInfo = new MTChoiceInfo();
		// Three choices, one for each value in the vTest range 0 to 2.
		chInfo.name = "Test";
		choice = new MTChoice[3];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("100% Color Bars", "BARS", true);
		choice[2] = new MTChoice("Black", "BLCK", true);

		chInfo.choices = choice;
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));

		// This status version of dLoadFactory_INFO is replaced by the choice version put under the
		// same key further down.
		stInfo = new MTStatusInfo();
		stInfo.name = "LOAD";
		status = new MTStatus[2];
		status[0] = new MTStatus("Load", "NO", 1);
		status[1] = new MTStatus("Loading ", "YES", 1);

		stInfo.status = status;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(stInfo, 23, true, 3));

		// ------------------------------------------------------------------------------------
		MTSliderInfo slInfo = new MTSliderInfo("Sync Gain", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vSyncGain_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("G/Y", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vYGain_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("G/Y", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vOffsetG_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("B/Pb", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vCbGain_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("B/Pb", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vOffsetB_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("R/Pr", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vCrGain_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("R/Pr", -100d, 100d, 1, 5, 0d, "");
		infoStatic.put("vOffsetR_INFO", new MTParameter(slInfo, 21, true, 2));
		// ------------------------------------------------------------------------------------
		slInfo = new MTSliderInfo("Picture Position", -111d, 109.84d, 1.15625d, 5, 0d, "ns");
		infoStatic.put("vVHPosFine_INFO", new MTParameter(slInfo, 21, true, 2));

		// Plain text parameters. getErrCount returns the counter as a string to go with the Error
		// Count descriptor.
		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
		infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true, 1));

		// States follow the values of testVal, which getTest_V reports: 0 process, 1 bars, 2
		// black, the same order as the vTest choices.
		stInfo = new MTStatusInfo();
		stInfo.name = "Operational Mode";
		status = new MTStatus[3];
		status[0] = new MTStatus("Process", "", 1);
		status[1] = new MTStatus("100% Color Bars ", "", 2);
		status[2] = new MTStatus("Black ", "", 2);

		stInfo.status = status;
		infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));
		// TO COMPLETE VIRTUAL PARAMS VIEW -------------------------------------------------
		chInfo = new MTChoiceInfo();
		// The three choices match the values getStup_V returns: 0 no setup, 1 setup, 2 not
		// applicable.
		chInfo.name = "";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("OFF", "", true);
		chInfo.choices[1] = new MTChoice("ON", "", true);
		chInfo.choices[2] = new MTChoice("N/A", "", true);
		
		infoStatic.put("vStup_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "LOAD";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Load Factory", "NO", true);
		choice[1] = new MTChoice("Loading", "YES", true);
		chInfo.choices = choice;
		// Replaces the status version stored earlier under this key. getLoad_V reports 0 or 1, one
		// value per choice.
		infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));
	
		chInfo = new MTChoiceInfo();
		chInfo.name = "Mute On Error";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		infoStatic.put("dMuteOnError_INFO", new MTParameter(chInfo, 22, true, 2));
	
	
	}

	// KEY GAIN IS ONLY ACTIVE AT 540 INPUT RATE
	private Object getGainKey_I(Object item) {
		// Bit 19 of the cached page 0 is the input rate. The slider is rebuilt on every call, so
		// its active flag follows the latest page 0 message.
		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		MTParameter ret = null;
		MTSliderInfo sliderInfo = new MTSliderInfo("Key Component Gain", -100d, 100d, 1, 5, 0d, "");
		sliderInfo.isActive = (inrate == 1);
		ret = new MTParameter(sliderInfo, 21, inrate == 1, 1);
		return ret;
	}

	// THE SAME FIELD IS SYNC OFFSET AT 270 AND KEY OFFSET AT 540
	private Object getOffsetKey_I(Object item) {
		// Only rate bit 0 marks the slider active, while the parameter's own flag is passed as
		// true in both cases.
		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		MTParameter ret = null;
		MTSliderInfo sliderInfo = new MTSliderInfo((inrate == 0) ? "Sync Offset" : "Key Offset(4.4.4.4)", -100d,
				100d, 1, 5, 0d, "");
		sliderInfo.isActive = (inrate == 0);
		ret = new MTParameter(sliderInfo, 21, true, 1);
		return ret;
	}

	/**
	 * Reports 1 while setLoad_V has the load flagged and 0 otherwise.
	 */
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * SET and inc send 1, dec does nothing, and any other action sends 0. The value and the
	 * entry's range are ignored, and the write goes to page 0 bit 43 with range 0 to 1.
	 */
	private void setLoad_V(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;
		if (type.equalsIgnoreCase("SET")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			return;
		}
		// The loading state is published to listeners before the write is issued, so clients see
		// it while the write is in progress.
		isLoaded = true;
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		notifyProxyListeners();
		doSet(pi.key, type, 0, 0, 1, tmp, 43, 43, new int[] { 43 });
		// The flag is cleared right after the write, but the cleared state is only published by
		// waitAndSendNo a second later.
		isLoaded = false;
		waitAndSendNo();
	}

	// WAITS A SECOND, THEN REPORTS THE LOAD AS FINISHED
	private void waitAndSendNo() {
		// Blocks the calling thread for up to one second. Nothing in this class notifies sync, so
		// the wait normally runs its full length. Any exception, an interrupt included, skips the
		// republish.
		try {
			synchronized (sync) {
				sync.wait(1000L);
			}
			// Replaces the loading state that setLoad_V put into ServiceStateTable with the
			// current, cleared one.
			if (ServiceStateTable.get("dLoadFactory") != null)
				ServiceStateTable.remove("dLoadFactory");
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			notifyProxyListeners();
		} catch (Exception e) {
		}
	}

	/**
	 * The choices never change; only the active flag follows input rate bit 19, and it is active
	 * when that bit is 1.
	 */
	private Object getF4224_I(Object item) {
		MTChoiceInfo inf = new MTChoiceInfo();
		inf.name = "540 Data Structure";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("4:4:4:4", "4444", true);
		choice[1] = new MTChoice("4:2:2:4", "4224", true);
		inf.choices = choice;
		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		inf.isActive = (inrate == 1);
		return new MTParameter(inf, 22, inrate == 1, 1);
	}

	// COMBINES LINE FORMAT AND ERROR INTO ONE STATUS (525 OK/ERR, 625 OK/ERR)
	private Object getInputStatus(Object item) {
		// Merges error bit 20 with line format bit 18 into one value. For a 525 input (bit 18 = 0)
		// the result is just the error bit.
		int err = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
		int input = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		int r = 0;
		if (input == 0)
			r = err;
		else
			r = err + 2;
		return new MTParameter(new Integer(r), 1, true, 1);
	}

	/**
	 * Sync on green is offered only when output type bits 27 to 29 read 0 and rate bit 19 reads 0.
	 * For example, output type 2 disables it at either rate.
	 */
	private Object getSyncOnG_I(Object item) {
		MTChoiceInfo inf = new MTChoiceInfo();
		inf.name = "Sync On Green";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		inf.choices = choice;
		int vOut = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		boolean active = false;
		if (vOut == 0 && inrate == 0)
			active = true;
		inf.isActive = active;
		return new MTParameter(inf, 22, active, 2);
	}

	/**
	 * VBI setup becomes inactive when VBI blanking (bit 30) is on or line format bit 18 is 1. Only
	 * if neither holds is the output type checked.
	 */
	private Object getVBISetup_I(Object item) {
		MTChoiceInfo inf = new MTChoiceInfo();
		inf.name = "VBI Setup";
		boolean act = true;
		int vbiBlank = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);
		int lineFmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		if (vbiBlank == 1 || lineFmt == 1)
			act = false;
		if (act) {
			// ONLY BETA AND MII OUTPUTS (WITH OR WITHOUT SETUP)
			int vOut = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
			if (vOut != 2 && vOut != 3 && vOut != 6 && vOut != 7)
				act = false;
		}
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		inf.choices = choice;
		inf.isActive = act;
		return new MTParameter(inf, 22, act, 2);
	}

	/**
	 * Sets the page count and sizes for the base class, builds the seven lookup entries that
	 * describe the service, and hands them with a proxy to initProtocol.
	 */
	public void init(java.lang.Object reader, java.lang.Object writer, java.lang.String token, int frameType,
			int frameAddress, int slotAddress) {
		System.out.println("SDM-111 60 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 80, 5);
		Entry[] temp = new Entry[7];
		temp[0] = new Name("SDM-111i ID 60");
		temp[1] = new Comment("Serial Digital To Component Analog Video Converter");
		temp[2] = new BasicServiceType("SDM-111i_60");
		temp[3] = new MirandaServiceStatus("OK");
		// Frame type, frame ID and slot all come from the message token, so the physical group
		// reflects the token received.
		temp[4] = new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
				+ tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler
				.getFrameSlotFromMessageToken(token)));
		temp[5] = new LogicalGroup("Grp0", "Fct0");
		temp[6] = new ServiceInfo("SDM-111i_0060", "Acme Video Systems Inc.", "Acme Video Systems Inc.", "1.00",
				"sdm111", "0157-9900-203");

		serviceType = "SDM-111i_60";
		
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
	}
	
	/***************************************
	 * Description : Method used to get module data when starting listener.
	 * 
	 * @return : HashMap
	 *******************************************/
	
	public Object getServiceDataObject() {

		// Walks the three page maps, then infoDynamic, then virtualParams, calling getParam for
		// each key and skipping nulls. It then adds every static descriptor and the alarm group.
		// The block is synchronized on this, so it cannot interleave with the EDH check in
		// notificationFromTheModule.
		pItem item;
		HashMap all_params = new HashMap();
		Object obj = null;

		synchronized (this) {
			allDataInProgress = true;
			// FIRST COLLECT ALL DATA FROM ALL FUNCTION
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				Iterator it = params[i].values().iterator();
				while (it.hasNext()) {
					item = (pItem) it.next();
					obj = getParam(item.key);
					if (obj != null)
						all_params.put(item.key, obj);
				}
			}
			Iterator it = infoDynamic.values().iterator();
			while (it.hasNext()) {
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					all_params.put(item.key, obj);

				}
			}
			it = virtualParams.values().iterator();
			while (it.hasNext()) {
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					all_params.put(item.key, obj);

				}

			}

			// Static descriptors go in after the computed values. Their keys end in _INFO and
			// match no key from the dynamic tables, so nothing is overwritten.
			all_params.putAll(infoStatic);

			all_params.put("dServiceAlarmGroup", alarmGrp);

			allDataInProgress = false;
		}
		return all_params;
	}
	
	/***************************************
	 * Description : Method to decode messages received from module.
	 * 
	 * @param token
	 * @param data
	 *            payload from module.
	 * @param messagetype
	 *******************************************/
	
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {

		// A payload whose first byte is zero is dropped before anything else, so ServiceStateTable
		// and pageBuf keep their contents.
		if (data[0] == 0x00)
			return;

		Object obj = null;
		boolean updateClient = false;
		// Ten bytes hold bits 0 to 79, the highest bit any table entry uses. The copy below
		// assumes the cached page buffer is no longer than this.
		byte[] currentPage = new byte[10];

		// Bits 16 and 17 carry the page number, which indexes both pageBuf and params.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);

		// ServiceStateTable is cleared so that listeners receive only what this message changes.
		ServiceStateTable.clear();
		// The old page is copied out before the new data overwrites it, so each field can be
		// compared old against new.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		
		// SAVE THE NEW DATA IN BUFFER ARRAY BY USING THE LOCK
		synchronized (pageBuf) {
			// The whole payload, header bits included, replaces the cached page under the pageBuf
			// lock. data must not be longer than the page buffer.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		// THIS IS TO TAKE ALL THE DATA FROM A SPECIFIC PAGE
		Iterator it = params[pageID].values().iterator();
		// Only this page's entries are checked. A field counts as changed when its bit range
		// differs; for example, vTest bits 33 to 34 going from 0 to 1.
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			int size = item.msb - item.lsb + 1;

			// COMPARES PARAM VALUE AND STORES ONLY CHANGED FIELDS
			// OR EVERYTHING THE FIRST TIME
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(
					currentPage, item.lsb, size) || serviceReady == false) {
				// getParam runs after pageBuf already holds the new page. Before serviceReady,
				// every entry is reported once whether or not it changed.
				obj = getParam(item.key);
				if (obj != null) {
					ServiceStateTable.put(item.key, obj);
					updateClient = true;

				}
			}
		}

		// THIS IS TO UPDATE ALL DEPENDING PARAMETER
		// ONLY ON FIRST PAGE AS OF RIGHT NOW
		if (pageID == 0) {
			// Each page 0 field is compared with its cached copy, and the flags below record which
			// descriptors and derived values to rebuild.
			int t;
			
			boolean upVO = false;
			boolean upVBISet = false;
			boolean upSyncG = false;
			boolean up4224 = false;
			boolean upGainG = false;
			boolean upOffset = false;
			boolean upIS = false;
			boolean updateTest = false;
			boolean updateVIT = false;
			

			// A change in line format bit 18 rebuilds the output type choices, VBI setup, input
			// status, vStd and vStup.
			t = DataParser.getValueFromBitStream(data, 18, 1);
			
			if (lineFormat_V != t) {
				lineFormat_V = t;
				upVO = true;
				upVBISet = true;
				upIS = true;
				updateVIT = true;
			}
			
			// Bits 27 to 29 are tracked twice: in vidINType for vStd and vStup, and in vOut_V for
			// VBI setup and sync on green.
			t = DataParser.getValueFromBitStream(data, 27, 3);
			
			if (vidINType != t) {
				vidINType = t;
				updateVIT = true;
			}
			
			t = DataParser.getValueFromBitStream(data, 20, 1);
			
			if (err_V != t) {
				err_V = t;
				upIS = true;
			}
			
			t = DataParser.getValueFromBitStream(data, 30, 1);
			
			if (vbiBlank_V != t) {
				vbiBlank_V = t;
				upVBISet = true;
			}
			
			t = DataParser.getValueFromBitStream(data, 27, 3);
			
			if (vOut_V != t) {
				vOut_V = t;
				upVBISet = true;
				upSyncG = true;
			}
			
			// Rate bit 19 drives sync on green, the 540 data structure choice and both key
			// component sliders.
			t = DataParser.getValueFromBitStream(data, 19, 1);
			
			if (inRate_V != t) {
				inRate_V = t;
				upSyncG = true;
				up4224 = true;
				upGainG = true;
				upOffset = true;
			}
			
			t = DataParser.getValueFromBitStream(data, 33, 2);
			
			if (testVal != t) {
				testVal = t;
				updateTest = true;
			}
			
			// The rebuilt descriptors read pageBuf, which already holds this message.
			if (updateTest)
				ServiceStateTable.put("avTestStatus", getTest_V(null));
			
			if (upVO) {

				ServiceStateTable.put("vFormatTypeOut_INFO", getVideoType_I(null));
				ServiceStateTable.put("vStd_INFO", getVideoType_V_I(null));
			}
			if (upVBISet)
				ServiceStateTable.put("vVbiSetup_INFO", getVBISetup_I(null));
			if (upSyncG)
				ServiceStateTable.put("vSyncG_INFO", getSyncOnG_I(null));
			if (up4224)
				ServiceStateTable.put("vF4224_INFO", getF4224_I(null));
			if (upGainG)
				ServiceStateTable.put("vKeyCompGain_INFO", getGainKey_I(null));
			if (upOffset)
				ServiceStateTable.put("vKeyCompOffset_INFO", getOffsetKey_I(null));
			if (upIS)
				ServiceStateTable.put("avStatusIn", getInputStatus(null));
			// A null from getVideoType_V, returned when only setup toggled, leaves vStd out of
			// this update while vStup still carries the change.
			if (updateVIT) {
				Object x;
				x = getVideoType_V(null);
				if (x != null)
					ServiceStateTable.put("vStd", x);
				
				x = getStup_V(null);
				if (x != null)
					ServiceStateTable.put("vStup", x);
			}
		}
		boolean logP4 = false;
		// The params loop above has already refreshed edhLatch through getEdhErrLatch if the latch
		// bits changed, so the summary is computed afterwards. A null result means the summary did
		// not change.
		if (pageID == 2) {
			Object edhObj;
			// Synchronized on this, so it cannot run while getServiceDataObject has
			// allDataInProgress set.
			synchronized (this) {
				edhObj = getEDH_V(null);
			}
			if (edhObj != null) {
				ServiceStateTable.put("dEDHStatus", edhObj);
				logP4 = true;
			}
		}
		
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();

		// Page 0 alarms are dispatched after listeners have been notified.
		if (pageID == 0)
			processLogPage1(data);
		
		if (logP4){
			// The EDH alarm is raised only for summary 1; summaries 2 and 0 both clear it.
			dispatchAlarm(logID_EDH, ((lastSendEdh == 1) ? 1 : 0));
		}
	}
	
	/***************************************
	 * Description : Method used to check, and create
	 * 				 warning/fault alarms received from module.
	 * @param data
	 *******************************************/
	
	private void processLogPage1(byte[] data) {

		// Input error bit 20 and local config bit 22 are dispatched on every page 0 message; the
		// test alarm is dispatched only on a change.
		int t = DataParser.getValueFromBitStream(data, 20, 1);
		
		
		dispatchAlarm(logID_InputError, t);
		t = DataParser.getValueFromBitStream(data, 22, 1);
		
		dispatchAlarm(logID_LogConfig, t);

		t = DataParser.getValueFromBitStream(data, 33, 2);

		// The test alarm state is 1 for any pattern, meaning bits 33 to 34 are non-zero. The first
		// message always dispatches and later ones only on a transition; for example, a change
		// from 2 to 1 sends nothing.
		if (logID_Test_S == -1) {
			logID_Test_S = (t == 0) ? 0 : 1;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
		else if ((t == 0)&&logID_Test_S == 1){
			logID_Test_S = 0;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
		else if((t != 0)&&logID_Test_S == 0){
			logID_Test_S = 1;
			dispatchAlarm(logID_Test, logID_Test_S);
		}
		

	}
	
	/***************************************
	 * Description : Method to initiate using Alarm Map.
	 *******************************************/
	
	private void initAlarms(){
		String device = "SEL-402i_10";
		
		// Each alarm is keyed by the parameter it watches and is given mapAccessAlarms. Two are
		// critical and two are minor.
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Video Error", device,
				mapAccessAlarms);

		logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error",
				device, mapAccessAlarms);

		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest",
				"Test", device, mapAccessAlarms);

		logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig",
				"Local Configuration in Progress", device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_EDH);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LogConfig);
		// The LED alarm is assigned to the inherited cardLedAlarm, added as a fifth leaf and
		// stored in mapAccessAlarms under its own key.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
		
	
	}
	
	/***************************************
	 * Description : Method use to make GetComand from HashMap params ModuleParameters IdParameter.
	 * 
	 * @param key
	 * @return Object
	 *******************************************/
	
	private Object getParam(Object key) {

		// Resolves a key to its table entry and calls the getter named there, passing the entry.
		// Getters must be declared in this class with a single Object parameter. Non-String keys
		// return null.
		pItem item = null;
		boolean found = false;
		if (key instanceof String) {
			// The search order is pages 0 to 2, then infoDynamic, then virtualParams, and it stops
			// at the first match.
			for (int i = 0; i < params.length; i++) {
				
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;

				}
			}
			if (!found) {
				if (infoDynamic.containsKey(key)) {
					item = (pItem) infoDynamic.get(key);
					found = true;

				}
			}
			if (!found) {
				if (virtualParams.containsKey(key)) {
					item = (pItem) virtualParams.get(key);

				}
			}
			if (item != null) {

				try {
					// getDeclaredMethod finds private methods of the runtime class, and calling
					// them from inside the class passes the access check. Any failure is printed
					// and yields null.
					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = new Object[1];
					values[0] = item;
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null)
						return null;

					return m.invoke(this, values);

				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
			return null;

		} else {
			return null;
		}
	}

	/**
	 * dServiceAlarmGroup is answered directly; every other key goes to getParam.
	 */
	public Object getParameter(Object idParameter) {
		
		if(idParameter.equals("dServiceAlarmGroup")){
			return alarmGrp;
		}
		else {
			return getParam(idParameter);
		}

	}

	/**
	 * Alarm and reference configuration commands are consumed first. Otherwise the key is looked
	 * up in the pages and then in virtualParams, and the named setter is called with the action,
	 * the value and the entry.
	 */
	public void setParameter(Object idParameter, java.lang.String action, java.lang.Object valueParam) {
		
		//check for message from alarm GUI
		if(checkAlarmConfigCommands(idParameter, valueParam))
			return;

		if (checkRefConfigCommand(idParameter, valueParam))
			return;

		pItem item = null;
		boolean found = false;
		if (idParameter instanceof String) {
			for (int i = 0; i < params.length; i++) {
				if (params[i].containsKey(idParameter)) {
					item = (pItem) params[i].get(idParameter);
					found = true;
					break;
				}
			}
			if (!found) {
				// infoDynamic entries are read-only descriptors and are not searched here.
				item = (pItem) virtualParams.get(idParameter);
			}
			if (item == null) {
				return;
			}
			try {
				// Setters must take (String, Object, Object). Exceptions from the lookup or from
				// the setter, such as a failed cast of the value, are printed and the call returns
				// quietly.
				Class setpars[] = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object") };
				Object values[] = new Object[3];
				values[0] = action;
				values[1] = valueParam;
				values[2] = item; // pItem is needed by the set function
				Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
				if (m != null)
					m.invoke(this, values);

			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Reads the entry's bit range through doGet. A ParameterException is printed and null is
	 * returned, so callers omit the key.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	// THIS IS USED TO GENERATE SETS OF INTEGER KIND
	private void setGenInt(java.lang.String type, Object val, Object object) {
		// Action strings are matched case-sensitively here. SET writes the value as given. INC and
		// DEC read the field, step by one and clamp to the entry's min and max; for example, INC
		// on a one-bit flag already at 1 writes 1 again.
		pItem item = (pItem) object;
		int i = 1;
		try {
			if (type.compareTo("SET") == 0) {

				i = ((Integer) val).intValue();
				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			} else if (type.compareTo("INC") == 0) {

				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				if (i > item.max)
					i = item.max;
				doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			} else if (type.compareTo("DEC") == 0) {

				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i--;
				if (i < item.min)
					i = item.min;
				doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
		} catch (Exception e) {
		}
	}

	// ******************************************************************************************************/
	// THIS IS TO COMPLETE THE DUMMY VIEW

	private Object getNull(Object item) {
		// Returns null, so the key is left out of snapshots and notifications.
		return null;
	}

	private void setNull(java.lang.String type, Object val, Object item) {
		return;

	}

	/**
	 * The counter is sent as its decimal string, to go with the text descriptor dEDHCounter_INFO.
	 */
	private Object getErrCount(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(String.valueOf(x), 4, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Besides building the client value, this copies the latch into edhLatch, which getEDH_V
	 * summarises.
	 */
	private Object getEdhErrLatch(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Sixteen slots are filled but only the first 15 are copied into edhLatch. Bit 8,
			// which lands in slot 15, therefore reaches the client but not the summary.
			boolean[] boo = new boolean[16];

			// Device bits map to slots as follows: bits 0 to 7 go to slots 2 to 9, bit 8 to slot
			// 15, bits 9 and 10 to slots 0 and 1, and bits 11 to 15 to slots 10 to 14. For
			// example, 0x0201 sets slots 0 and 2.
			boo[2] = (tmp & 0x01) != 0; // bit0
			boo[3] = (tmp & 0x02) != 0;
			boo[4] = (tmp & 0x04) != 0;
			boo[5] = (tmp & 0x08) != 0;
			boo[6] = (tmp & 0x10) != 0;
			boo[7] = (tmp & 0x20) != 0;
			boo[8] = (tmp & 0x40) != 0;
			boo[9] = (tmp & 0x80) != 0;
			boo[15] = (tmp & 0x100) != 0;
			boo[0] = (tmp & 0x200) != 0;
			boo[1] = (tmp & 0x400) != 0;
			boo[10] = (tmp & 0x800) != 0;
			boo[11] = (tmp & 0x1000) != 0;
			boo[12] = (tmp & 0x2000) != 0;
			boo[13] = (tmp & 0x4000) != 0;
			boo[14] = (tmp & 0x8000) != 0;
			
			for (int i = 0; i < edhLatch.length; i++){
				edhLatch[i] = boo[i];
			}
 
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getEdhErrSens(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Uses the latch's slot layout, except that bit 8 is dropped and slots 9 and 14 are
			// forced off.
			boolean[] boo = new boolean[15];
			boo[2] = (tmp & 0x01) != 0; // bit0
			boo[3] = (tmp & 0x02) != 0;
			boo[5] = (tmp & 0x08) != 0;
			boo[6] = (tmp & 0x10) != 0;
			boo[7] = (tmp & 0x20) != 0;
			boo[8] = (tmp & 0x40) != 0;
			boo[0] = (tmp & 0x200) != 0;
			boo[1] = (tmp & 0x400) != 0;
			boo[10] = (tmp & 0x800) != 0;
			boo[11] = (tmp & 0x1000) != 0;
			boo[12] = (tmp & 0x2000) != 0;
			boo[13] = (tmp & 0x4000) != 0;

			// THREE SENSITIVITY BITS ARE SHOWN AS ONE
			boo[4] = ((tmp & 0x04) != 0) || ((tmp & 0x80) != 0) || ((tmp & 0x8000) != 0);

			// Bits 2, 7 and 15 all appear in slot 4, so slots 9 and 14, where the latch puts bits
			// 7 and 15, stay false.
			boo[14] = false;
			boo[9] = false;

			for (int i = 0; i < edhSens.length; i++){
				edhSens[i] = boo[i];
			}
			
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Inverse of getEdhErrSens: slot 4 sets all three of bits 2, 7 and 15, slots 9 and 14 are
	 * ignored, and bit 8 is never set. For example, only slot 4 gives 0x8084. The action string is
	 * passed to doSet unchanged.
	 */
	private void setEdhErrSens(java.lang.String type, Object val, Object item) {
		MTEdhError boo = (MTEdhError) val;
		pItem pi = (pItem) item;
		int tmp = 0;
		
		if (boo.edh[0])
			tmp |= 0x200;
		if (boo.edh[1])
			tmp |= 0x400;
		if (boo.edh[2])
			tmp |= 0x01; 
		if (boo.edh[3])
			tmp |= 0x02;
		if (boo.edh[5])
			tmp |= 0x08;
		if (boo.edh[6])
			tmp |= 0x10;
		if (boo.edh[7])
			tmp |= 0x20;
		if (boo.edh[8])
			tmp |= 0x40;
		if (boo.edh[10])
			tmp |= 0x800;
		if (boo.edh[11])
			tmp |= 0x1000;
		if (boo.edh[12])
			tmp |= 0x2000;
		if (boo.edh[13])
			tmp |= 0x4000;

		if (boo.edh[4]) {
			tmp |= 0x04;
			tmp |= 0x80;
			tmp |= 0x8000;
		}

		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

	}

	/**
	 * Maps the raw byte to the 0 to 200 display scale: 156 to 255 become 0 to 99, 0 to 100 become
	 * 100 to 200, and 101 to 155 pass through. For example, raw 246 reads as 90 and raw 50 as 150.
	 */
	private Object getGainG(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (gainG_val == 100000)
				gainG_val = itmp;

			// A pending write ends when the device reports the value just sent. Until then the
			// cache keeps the sent value, so further steps build on it.
			if (gainG_sent == true && (gainG_val == itmp))
				gainG_sent = false;

			if (!gainG_sent) {
				if (gainG_val != itmp)
					gainG_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET takes a display value. inc and dec take a step, capped at 5, and clamp the cache to 0 to
	 * 200. The result is encoded back: 100 to 200 become raw 0 to 100, and 0 to 99 become 156 to
	 * 255; for example, 90 + 156 = 246.
	 */
	private void setGainG(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			gainG_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (gainG_val + tmp > 200)
					gainG_val = 200;
				else
					gainG_val += tmp;
			} else {
				if (gainG_val - tmp < 0)
					gainG_val = 0;
				else
					gainG_val -= tmp;
			}
		}

		if (gainG_val >= 100 && gainG_val <= 200) {
			tmp = gainG_val - 100;
		} else if (gainG_val >= 0 && gainG_val <= 99) {
			tmp = gainG_val + 156;
		}
		// Marks the write pending, so the getter does not replace the cache with a value read
		// before the device applies it.
		gainG_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the gainR cache and flag.
	 */
	private Object getGainR(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (gainR_val == 100000)
				gainR_val = itmp;

			if (gainR_sent == true && (gainR_val == itmp))
				gainR_sent = false;

			if (!gainR_sent) {
				if (gainR_val != itmp)
					gainR_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, using the gainR cache.
	 */
	private void setGainR(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			gainR_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (gainR_val + tmp > 200)
					gainR_val = 200;
				else
					gainR_val += tmp;
			} else {
				if (gainR_val - tmp < 0)
					gainR_val = 0;
				else
					gainR_val -= tmp;
			}
		}

		if (gainR_val >= 100 && gainR_val <= 200) {
			tmp = gainR_val - 100;
		} else if (gainR_val >= 0 && gainR_val <= 99) {
			tmp = gainR_val + 156;
		}
		gainR_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the gainB cache and flag.
	 */
	private Object getGainB(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (gainB_val == 100000)
				gainB_val = itmp;

			if (gainB_sent == true && (gainB_val == itmp))
				gainB_sent = false;

			if (!gainB_sent) {
				if (gainB_val != itmp)
					gainB_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, using the gainB cache.
	 */
	private void setGainB(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			gainB_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (gainB_val + tmp > 200)
					gainB_val = 200;
				else
					gainB_val += tmp;
			} else {
				if (gainB_val - tmp < 0)
					gainB_val = 0;
				else
					gainB_val -= tmp;
			}
		}

		if (gainB_val >= 100 && gainB_val <= 200) {
			tmp = gainB_val - 100;
		} else if (gainB_val >= 0 && gainB_val <= 99) {
			tmp = gainB_val + 156;
		}
		gainB_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the offsetB cache and flag.
	 */
	private Object getOffsetB(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (offsetB_val == 100000)
				offsetB_val = itmp;

			if (offsetB_sent == true && (offsetB_val == itmp))
				offsetB_sent = false;

			if (!offsetB_sent) {
				if (offsetB_val != itmp)
					offsetB_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, using the offsetB cache.
	 */
	private void setOffsetB(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			offsetB_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (offsetB_val + tmp > 200)
					offsetB_val = 200;
				else
					offsetB_val += tmp;
			} else {
				if (offsetB_val - tmp < 0)
					offsetB_val = 0;
				else
					offsetB_val -= tmp;
			}
		}

		if (offsetB_val >= 100 && offsetB_val <= 200) {
			tmp = offsetB_val - 100;
		} else if (offsetB_val >= 0 && offsetB_val <= 99) {
			tmp = offsetB_val + 156;
		}
		offsetB_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the offsetR cache and flag.
	 */
	private Object getOffsetR(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (offsetR_val == 100000)
				offsetR_val = itmp;

			if (offsetR_sent == true && (offsetR_val == itmp))
				offsetR_sent = false;

			if (!offsetR_sent) {
				if (offsetR_val != itmp)
					offsetR_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, using the offsetR cache.
	 */
	private void setOffsetR(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			offsetR_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (offsetR_val + tmp > 200)
					offsetR_val = 200;
				else
					offsetR_val += tmp;
			} else {
				if (offsetR_val - tmp < 0)
					offsetR_val = 0;
				else
					offsetR_val -= tmp;
			}
		}

		if (offsetR_val >= 100 && offsetR_val <= 200) {
			tmp = offsetR_val - 100;
		} else if (offsetR_val >= 0 && offsetR_val <= 99) {
			tmp = offsetR_val + 156;
		}
		offsetR_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the offsetG cache and flag.
	 */
	private Object getOffsetG(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (offsetG_val == 100000)
				offsetG_val = itmp;

			if (offsetG_sent == true && (offsetG_val == itmp))
				offsetG_sent = false;

			if (!offsetG_sent) {
				if (offsetG_val != itmp)
					offsetG_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, using the offsetG cache.
	 */
	private void setOffsetG(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			offsetG_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (offsetG_val + tmp > 200)
					offsetG_val = 200;
				else
					offsetG_val += tmp;
			} else {
				if (offsetG_val - tmp < 0)
					offsetG_val = 0;
				else
					offsetG_val -= tmp;
			}
		}

		if (offsetG_val >= 100 && offsetG_val <= 200) {
			tmp = offsetG_val - 100;
		} else if (offsetG_val >= 0 && offsetG_val <= 99) {
			tmp = offsetG_val + 156;
		}
		offsetG_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Returns the raw byte. fpp_val is seeded only on the first read and afterwards follows setFPP
	 * alone, with no pending-write flag.
	 */
	private Object getFPP(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (fpp_val == 100000)
				fpp_val = itmp;

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Steps are capped at 5 and the value is clamped to 0 to 191, then written raw; for example,
	 * inc by 5 from 189 gives 191.
	 */
	private void setFPP(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			fpp_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (fpp_val + tmp > 191)
					fpp_val = 191;
				else
					fpp_val += tmp;
			} else {
				if (fpp_val - tmp < 0)
					fpp_val = 0;
				else
					fpp_val -= tmp;
			}
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, fpp_val, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the syncGain cache and flag.
	 */
	private Object getSyncGain(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (syncGain_val == 100000)
				syncGain_val = itmp;

			if (syncGain_sent == true && (syncGain_val == itmp))
				syncGain_sent = false;

			if (!syncGain_sent) {
				if (syncGain_val != itmp)
					syncGain_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Encodes like setGainG, but always passes 0x2e as the final doSet argument instead of the
	 * entry's own.
	 */
	private void setSyncGain(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			syncGain_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();

			if (tmp > 5)
				tmp = 5;

			if (type.equalsIgnoreCase("inc")) {
				if (syncGain_val + tmp > 200)
					syncGain_val = 200;
				else
					syncGain_val += tmp;
			} else {
				if (syncGain_val - tmp < 0)
					syncGain_val = 0;
				else
					syncGain_val -= tmp;
			}
		}

		if (syncGain_val >= 100 && syncGain_val <= 200) {
			tmp = syncGain_val - 100;
		} else if (syncGain_val >= 0 && syncGain_val <= 99) {
			tmp = syncGain_val + 156;
		}
		syncGain_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, new int[] { 0x2e });
	}

	/**
	 * A plain field read, the same as getGenInt.
	 */
	private Object getIF(Object item) {

		pItem pi = (pItem) item;
		MTParameter ret = null;

		try {

			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;

	}

	/**
	 * A plain field read, the same as getGenInt.
	 */
	private Object getTest(Object item) {

		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {

			int v = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(new Integer(v), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;

	}

	/**
	 * Reports the cached testVal instead of reading pageBuf, so it reflects the last page 0
	 * message and is -1 before one arrives.
	 */
	private Object getTest_V(Object item) {

		MTParameter ret = null;
		ret = new MTParameter(new Integer(testVal), 1, true, 2); 

		return ret;
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the gainKey cache and flag.
	 */
	private Object getGainKey(Object item) {

		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {

			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (gainKey_val == 100000)
				gainKey_val = itmp;

			if (gainKey_sent == true && (gainKey_val == itmp))
				gainKey_sent = false;

			if (!gainKey_sent) {
				if (gainKey_val != itmp)
					gainKey_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;

	}

	/**
	 * Same stepping and encoding as setGainG, using the gainKey cache.
	 */
	private void setGainKey(java.lang.String type, Object val, Object item) {

		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			gainKey_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > 5)
				tmp = 5;
			if (type.equalsIgnoreCase("inc")) {
				if (gainKey_val + tmp > 200)
					gainKey_val = 200;
				else
					gainKey_val += tmp;
			} else {
				if (gainKey_val - tmp < 0)
					gainKey_val = 0;
				else
					gainKey_val -= tmp;
			}
		}

		if (gainKey_val >= 100 && gainKey_val <= 200) {
			tmp = gainKey_val - 100;
		} else if (gainKey_val >= 0 && gainKey_val <= 99) {
			tmp = gainKey_val + 156;
		}

		// The final doSet argument depends on rate bit 19: 0x2f when it is 1 and 0x2e otherwise.
		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);

		int web = ((inrate == 1) ? 0x2f : 0x2e);

		gainKey_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, new int[] { web });
	}

	/**
	 * Same decoding and pending-write handling as getGainG, using the offsetKey cache and flag.
	 */
	private Object getOffsetKey(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (itmp >= 156) {
				itmp -= 156;
			} else if (itmp <= 100) {
				itmp = 100 + itmp;
			}

			if (offsetKey_val == 100000)
				offsetKey_val = itmp;

			if (offsetKey_sent == true && (offsetKey_val == itmp))
				offsetKey_sent = false;

			if (!offsetKey_sent) {
				if (offsetKey_val != itmp)
					offsetKey_val = itmp;
			}

			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Same stepping and encoding as setGainG, with the final doSet argument chosen from rate bit
	 * 19 as in setGainKey.
	 */
	private void setOffsetKey(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			offsetKey_val = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();

			if (tmp > 5)
				tmp = 5;

			if (type.equalsIgnoreCase("inc")) {
				if (offsetKey_val + tmp > 200)
					offsetKey_val = 200;
				else
					offsetKey_val += tmp;
			} else {
				if (offsetKey_val - tmp < 0)
					offsetKey_val = 0;
				else
					offsetKey_val -= tmp;
			}
		}

		if (offsetKey_val >= 100 && offsetKey_val <= 200) {
			tmp = offsetKey_val - 100;
		} else if (offsetKey_val >= 0 && offsetKey_val <= 99) {
			tmp = offsetKey_val + 156;
		}

		int inrate = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
		int web = ((inrate == 1) ? 0x2f : 0x2e);
		offsetKey_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, new int[] { web });
	}

	/**
	 * Any of latch slots 4, 9 or 14 (device bits 2, 7 and 15, the same three bits folded together
	 * in the sensitivity view) gives 2 without checking the rest. Otherwise any set slot gives 1,
	 * and no set slot gives 0. For example, slots 0 and 4 set yields 2.
	 */
	private Object getEDH_V(Object item) {
		boolean edhError = false, uesError = false;
		int toSend = 0;        

		if ((edhLatch[4])||(edhLatch[14])||(edhLatch[9])){
			uesError = true;
		}
		else {
                for (int i = 0; i < edhLatch.length; i++){
                    if (edhLatch[i]){
                            edhError = true;
                            break;
                    }
                }
            }
		if (edhError) {
			toSend = 1; // ERROR
		} else if (uesError) {
			toSend = 2; // UES
		} else {
			toSend = 0; // NO ERR
		}
	   

		// Returns null when the summary has not changed, so listeners only get transitions. A full
		// data collection always gets a value and leaves lastSendEdh untouched, so the notification
		// path still sees the change.
		if (!allDataInProgress){
			if (toSend ==  lastSendEdh) return null;
		}
		else return new MTParameter(new Integer(toSend), 1, true, 2);
		
		// Only a real change updates lastSendEdh, which the caller then uses to set the EDH alarm.
		lastSendEdh = toSend;
		return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
	}

	/**
	 * For 525 (bit 18 = 0) there are six output types, the last two being the setup forms that
	 * getVideoType turns from device values 6 and 7 into indexes 4 and 5. For 625 there are four.
	 */
	private Object getVideoType_I(Object item) {

		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		MTChoiceInfo chInfo = new MTChoiceInfo();

		chInfo.name = "CAV Input Format";
		if (frmt == 0) { // 525
			chInfo.choices = new MTChoice[6];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("SMPTE", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
			chInfo.choices[4] = new MTChoice("BETA + Setup", "", true);
			chInfo.choices[5] = new MTChoice("MII + Setup", "", true);
		} else { // 625
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("EBU", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		}

		return new MTParameter(chInfo, 22, true, 2);
	}

	/**
	 * The vStd choices have four entries for both line formats, because getVideoType_V folds the
	 * setup forms into BETA and MII.
	 */
	private Object getVideoType_V_I(Object item) {

		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		MTChoiceInfo chInfo = new MTChoiceInfo();

		chInfo.name = "Video Input";
		if (frmt == 0) { // 525
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("SMPTE", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		} else { // 625
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("EBU", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		}

		return new MTParameter(chInfo, 22, true, 2);
	}

	/**
	 * For 525, device values 6 and 7 become indexes 4 and 5 to match the six-choice list; 625
	 * values pass unchanged.
	 */
	private Object getVideoType(Object item) {
		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

		if (frmt == 0) { // 525
			if (v > 4)
				v -= 2; // SETUP VARIANTS (6,7) FOLLOW A GAP IN THE DEVICE VALUES
		}
		return new MTParameter(new Integer(v), 1, true, 2);
	}

	/**
	 * Returns the video input type with the setup variants folded into BETA/MII;
	 * returns null when only the setup changed.
	 * 
	 * @param item
	 */
	private Object getVideoType_V(Object item) {

		// For 525 the setup forms fold in, so 6 reads as 2 and 7 as 3.
		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		
		if (frmt == 0) {// 525
			
			// Outside a full snapshot, a change between 2 and 6 or between 3 and 7 returns null,
			// so vStd is not republished for a setup-only toggle.
			if(!allDataInProgress){
			if (((oldVidINType == 2) && (v == 6)) || 
					((oldVidINType == 6) && (v == 2)) ||
					((oldVidINType == 3) && (v == 7)) ||
					((oldVidINType == 7) && (v == 3)))
				return null;
			}
			
			// Updated on every non-null path, full snapshots included, so the next notification
			// compares against this value.
			oldVidINType = v;
			if (v == 6)
				v = 2;
			else if (v == 7)
				v = 3;

		}
		return new MTParameter(new Integer(v), 1, true, 2);

	}

	/**
	 * SET is ignored. inc and dec walk the device values 0, 1, 2, 3, 6, 7 one step and return at
	 * either end; for example, inc from 3 writes 6. The write always uses page 0, range 0 to 7 and
	 * bits 27 to 29.
	 */
	private void setVideoType_V(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		if (type.compareTo("SET") == 0) {
			return;
		}
		
		else if (type.equalsIgnoreCase("inc")) {
			switch (v) {
				case 0:
					v = 1;
					break;
				case 1:
					v = 2;
					break;
				case 2:
					v = 3;
					break;
				case 3:
					v = 6;
					break;
				case 6:
					v = 7;
					break;
				default:return;
			}
		}
		else if (type.equalsIgnoreCase("dec")) {
			switch (v) {
				case 1:
					v = 0;
					break;
				case 2:
					v = 1;
					break;
				case 3:
					v = 2;
					break;
				case 6:
					v = 3;
					break;
				case 7:
					v = 6;
					break;
				default: return;
			}
		}
		
		// The final argument is fixed at 0x1A here, as in setStup_V, rather than taken from the
		// entry.
		doSet(pi.key, "SET", 0, 0, 7, v, 27, 29 , new int[]{0x1A});
	}

	/**
	 * SET maps a choice index from getVideoType_I onto the device value: for 525, indexes 4 and 5
	 * become 6 and 7, and for 625, indexes above 3 are ignored.
	 */
	private void setVideoType(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();

		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		if (type.compareTo("SET") == 0) {
			if (frmt == 1) {// 625
				if (tmp > 3)
					return;
				v = tmp;
			} else { // 525
				if (tmp > 3 && tmp <= 5)
					v = tmp+2; // SETUP VARIANTS (6,7) FOLLOW A GAP IN THE DEVICE VALUES
				else 
					v = tmp;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			// inc and dec work on the device value read from pageBuf. For 525, inc goes from 3 to
			// 6, and dec goes from 6 to 3 and from 7 to 6, skipping values 4 and 5.
			if (frmt == 1) {// 625
				if (v == 3) return;
				else v++;
			} else { // 525
				if (v == 5)	return;
				if (v == 3) v = 6;
				else 
					if (v == 4)	v = 7;
					else v++;				
			}
		} else if (type.equalsIgnoreCase("dec")) {
			if (frmt == 1) {// 625
				if (v == 0) return;
				v--;
				
			} else { // 525
				if (v == 0) return;
				if (v == 6) v = 3;
				else if (v == 7) v = 6;
				else v--;
			}
		}

		// This final check keeps the write inside the three-bit field; for example, inc from 7 on
		// 525 gives 8, and nothing is written.
		if (v < 0 || v > 7)
			return;

		doSet(pi.key, "SET", 0, 0, 7, v, 27, 29, pi.wb);
	}

	/**
	 * Setup exists only for 525, so a 625 line format returns at once. SET is ignored, and inc or
	 * dec toggle between BETA or MII (2 or 3) and their setup forms (6 or 7).
	 */
	private void setStup_V(java.lang.String type, Object val, Object item) {
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
		if (frmt == 1)
			return; // WE'RE ON 625
		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);

		if (type.compareTo("SET") == 0) {
			return;
		}

		else if (type.equalsIgnoreCase("inc")) {
			// setupOn comes from the last getStup_V call; inc needs it off and dec needs it on.
			if (setupOn)
				return;
			else if (v == 2)
				v = 6;
			else if (v == 3)
				v = 7;
			else
				return;
		}

		else if (type.equalsIgnoreCase("dec")) {
			if (!setupOn)
				return;
			else if (v == 6)
				v = 2;
			else if (v == 7)
				v = 3;
			else
				return;
		}

		// Writes under the key vstd, using the same field and final argument as setVideoType_V.
		doSet("vstd", "SET", 0, 0, 7, v, 27, 29, new int[] { 0x1A });
	}

	/**
	 * For 525, device values 6 or 7 report 1, values 0 or 1 report 2 (not applicable), and any
	 * other value reports 0. 625 always reports 2 and leaves setupOn unchanged.
	 */
	private Object getStup_V(Object item) {

		int v = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

		int tmp = 2;
		if (frmt == 0) {
			if (v == 6 || v == 7) {
				setupOn = true;
				tmp = 1;
			} else if (v == 0 || v == 1) {
				tmp = 2; // N/A
				setupOn = false;
			} else {
				tmp = 0; // NO SETUP
				setupOn = false;
			}
		}
		return new MTParameter(new Integer(tmp), 1, true, 2);
	}

	/**
	 * SET uses the value given, while inc and dec step from the current bits 33 to 34. Any other
	 * action writes 0, which turns the pattern off.
	 */
	private void setTest(java.lang.String type, Object val, Object item) {
		pItem pi = (pItem) item;

		int v = DataParser.getValueFromBitStream(pageBuf[0], 33, 2);

		int tmp = 0;

		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		}

		else if (type.equalsIgnoreCase("dec")) {
			tmp = v - 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = v + 1;
		}

		if (tmp != 0) { // TURN OFF SYNC GAIN WHILE A TEST PATTERN IS ON
			// 0x40 is bit 64, the first bit of the vSyncGain byte. That whole byte is read, and if
			// it is non-zero a 0 is written to it before the pattern is set.
			int g = DataParser.getValueFromBitStream(pageBuf[0], 0x40, 8);

			if (g != 0) {
				doSet("vSyncGain", "SET", 0, 0, 1, 0, 64, 71, new int[] { 0x2e });
			}
		}
		// The pattern write is issued after any sync gain write, using the entry's own page, range
		// and bits.
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}


}
