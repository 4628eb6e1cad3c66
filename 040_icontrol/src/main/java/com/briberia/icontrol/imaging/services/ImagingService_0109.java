/*
 * Exposes one video decoder card as a networked control service: named parameters live as bit
 * fields in two device pages, read with doGet and written with doSet from MTGenImagingService. The
 * constructor fills lookup tables that give each name a page, a bit range, limits and the names of
 * a getter and a setter in this class, which getParam and setParameter call by reflection.
 * notificationFromTheModule takes each page the card sends and compares it with the buffered copy.
 * It then rebuilds the format-dependent slider and choice descriptions in ServiceStateTable,
 * notifies proxies and dispatches alarms. Slider setters keep a cached value on the UI scale and
 * convert it to the card's wrapped encoding, and luma and chroma move together while the lock is
 * on.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ProcampType;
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

public class ImagingService_0109 extends MTGenImagingService implements ASD231i_0109Interface {
	/**
	 * Sizes the params array and bounds every page loop; page IDs decoded from incoming data are
	 * used as indexes into params and pageBuf.
	 */
	private static final int MAX_NUM_PAGES = 2;

	/**
	 * One map per device page, keyed by parameter name, so notificationFromTheModule only has to
	 * scan the entries of the page that just arrived.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	// info that doesn't change once initialized
	private HashMap infoStatic = new HashMap();
	/**
	 * Descriptions that depend on input format, reference, B&W mode or source type; getParam finds
	 * them after the page maps, and each is rebuilt when notificationFromTheModule sees a relevant
	 * field change.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Parameters with no bit field of their own; their getters and setters work on local state
	 * (lock, load, save, combined input status) rather than on page data.
	 */
	private HashMap virtualParams = new HashMap();

	// indicate input format
	private int inputFrmat = -1;
	// for the input status
	private int inputSourceError = -1;
	private int inputRefLine = -1;

	/**
	 * Luma minus chroma on the 0..1000 UI scale, captured while the lock is on so that a setter
	 * for one slider can move the other by the same offset.
	 */
	int difference = 0;

	private int errorStatus = -1;
	private int warningStatus = -1;
	/**
	 * Largest step one inc/dec request may apply to luma; the next three fields cap chroma,
	 * horizontal timing and hue the same way.
	 */
	private int tenPLuma = 50;
	private int tenPSat = 50;
	/**
	 * Stays 0 until getHTimingInfo sets it to 40, so an inc/dec on horizontal timing before that
	 * call is clamped to a zero step and resends the unchanged value.
	 */
	private int tenPHTimig = 0;
	private int tenPHue = 71;
	/**
	 * Recomputed by getSetupInfo from the pedestal range; it stays 0 for formats with no range
	 * (SECAM or not yet known).
	 */
	private int tenPSetup = 0;

	/**
	 * Built by getVancSelection_I and read by setVancSelection, which needs it to exist before any
	 * inc/dec request.
	 */
	private MTChoiceInfo choiceVancSelection;
	/**
	 * Built by getDecodFilter_I and walked by setDecodFilter during inc/dec, so the description
	 * must have been produced first.
	 */
	private MTChoiceInfo choiceDecodedFilter;

	/**
	 * Set by getVTimingInfo whenever the vertical range is rebuilt, so the next getVTiming reseeds
	 * vTimingVal_val from the card.
	 */
	private boolean changeIt = false;

	//////////////////////////////////////
	private int maxHTiming;
	/**
	 * Never assigned in this class, so it keeps the int default of 0 as the lower clamp for
	 * horizontal timing.
	 */
	private int minHTiming;
	/**
	 * 100000 marks the cached horizontal timing as not yet seeded; getHTiming replaces it with the
	 * card's value and setLoad_V puts the marker back.
	 */
	private int hTimingVal_val = 100000;
	////////////////////////////////////// 

	private int maxVTiming;
	private int minVTiming;
	/**
	 * Same marker as for horizontal timing, also reset by setLoad_V.
	 */
	private int vTimingVal_val = 100000;

	//Input Format 
	private int inputFormat = -1;
	private int refPresence = -1;
	private int srcType = -1;
	private int truePal = -1;
	private int decodFilter = -1;
	private int blackNwhite = -1;

	private int tmpvar = -1;

	/**
	 * 1 while luma and chroma are locked, 0 otherwise; it is local state only and is never written
	 * to the card.
	 */
	private int lockOn = 0;

	/**
	 * UI-scale caches for the luma and chroma sliders (0..1000, 500 at centre), updated by both
	 * the setters and the getters.
	 */
	private int slLuma_val = 1000;
	private int slChroma_val = 1000;
	private int hue_val;
	private int setup_val;

	private boolean isLoaded;
	private boolean isSaved;

	/**
	 * Monitor used only to bound the wait in waitAndSendNo.
	 */
	private Object sync = new Object();

	/**
	 * The *_Sent flags mark a value just written so that the getters do not overwrite the cache
	 * with a stale read before the card reflects the write.
	 */
	private boolean hue_sent = false;
	private boolean slLuma_Sent;
	private boolean slChroma_Sent;
	private boolean setup_Sent = false;

	// Is set() done
	private boolean setDone = false;

	/**
	 * Leaf alarms created in initAlarms and fed from page 0 bits by processLog.
	 */
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_RefMismatch;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_LocalConfig;

	/**
	 * The alarm handler has to exist before initAlarms builds the leaves, and both steps come
	 * before the tables so that alarmGrp is ready before any notification can arrive.
	 */
	public ImagingService_0109() throws RemoteException {
		super();

		/***************************************************************
		 * ALARM HANDLER: Create, initialize, and register the 
		 * ServiceAlarmHandler. Note that this is done even if the
		 * service has no alarms: This automatically publishes a "doorway" 
		 * for the Diagnostics Client, which can use the existence of this
		 * doorway to determine if the service contains alarms.
		 * 
		 * This must be done before any alarms objects are constructed.
		 * 
		 **************************************************************/
		createServiceAlarmHandler();

		/*  
		 * ALARM HANDLER: Initialize alarms for this service.
		 **************************************************************/
		initAlarms();

		// The page maps must exist before any put below.
		params[0] = new HashMap(); // page 0
		params[1] = new HashMap(); // page 1

		// page 0  
		params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));

		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 18, 18, 0, 1, 0));
		params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 19, 19, 0, 1, 0));
		params[0].put("avRefMis", new pItem("avRefMis", "getGenInt", null, 0, 20, 20, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 21, 21, 0, 1, 0));

		// Horizontal timing occupies positions 24..34, eleven wide, hence the maximum (1 << 11) -
		// 1 = 2047.
		params[0].put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 24, 34, 0, (1 << 11) - 1, 23));
		infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO", "getHTimingInfo", null, 0, 24, 34, 0, 0, 23));

		// Vertical timing occupies 35..44, ten wide, so the maximum is (1 << 10) - 1 = 1023.
		params[0].put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 35, 44, 0, (1 << 10) - 1, 23));
		infoDynamic.put("vVTiming_INFO", new pItem("vVTiming_INFO", "getVTimingInfo", null, 0, 35, 44, 0, 0, 23));

		params[0].put("vDecodingFilter", new pItem("vDecodingFilter", "getGenInt", "setDecodFilter", 0, 45, 47, 0, 5, 23));
		infoDynamic.put("vDecodingFilter_INFO", new pItem("vDecodingFilter_INFO", "getDecodFilter_I", null, 0, 45, 47, 0, 0, 23));

		params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", "setInputFormat", 0, 48, 50, 0, 4, 23));
		params[0].put("vBlackAndWhite", new pItem("vBlackAndWhite", "getGenInt", "setGenInt", 0, 51, 51, 0, 1, 23));

		params[0].put("vDetectFrmtIn", new pItem("vDetectFrmtIn", "getGenInt", "setInputDetection", 0, 52, 52, 0, 1, 23));
		params[0].put("vTruePalFilter", new pItem("vTruePalFilter", "getGenInt", "setGenInt", 0, 53, 53, 0, 1, 23));

		infoDynamic.put("vTruePalFilter_INFO", new pItem("vTruePalFilter_INFO", "getTruePal_I", null, 0, 52, 52, 0, 1, 23));

		params[0].put("vSourceType", new pItem("vSourceType", "getGenInt", "setGenInt", 0, 54, 55, 0, 2, 23));
		infoDynamic.put("vSourceType_INFO", new pItem("vSourceType_INFO", "getSourceType_I", null, 0, -1, -1, -1, -1, -1));

		params[0].put("vHue", new pItem("vHue", "getHue", "setHue", 0, 56, 66, 0, 2047, 23));
		infoDynamic.put("vHue_INFO", new pItem("vHue_INFO", "getHueInfo", null, 0, 56, 66, 0, 0, 23));

		params[0].put("vCC", new pItem("vCC", "getGenInt", "setGenInt", 0, 67, 67, 0, 1, 23));
		infoDynamic.put("vCC_INFO", new pItem("vCC_INFO", "getCC_I", null, 0, 67, 67, 0, 0, 23));

		params[0].put("vVancSetup", new pItem("vVancSetup", "getGenInt", "setGenInt", 0, 68, 68, 0, 1, 23));
		infoDynamic.put("vVancSetup_INFO", new pItem("vVancSetup_INFO", "getVancRemoval_I", null, 0, 68, 68, 0, 0, 23));

		params[0].put("vVBlankMode", new pItem("vVBlankMode", "getGenInt", "setVancSelection", 0, 69, 70, 0, 2, 23));
		// This INFO entry sits in the page 0 map, not in infoDynamic, so getServiceDataObject
		// picks it up with the page parameters and notificationFromTheModule compares its bit
		// range like a page parameter.
		params[0].put("vVBlankMode_INFO", new pItem("vVBlankMode_INFO", "getVancSelection_I", null, 0, 69, 70, 0, 0, 23));

		params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 71, 71, 0, 1, 23));

		params[0].put("vFrzMode", new pItem("vFrzMode", "getGenInt", "setFreezeMode", 0, 72, 73, 0, 3, 23));
		infoDynamic.put("vFrzMode_INFO", new pItem("vFrzMode_INFO", "getFrzModeI", null, 0, 0, 0, 0, 0, 0));

		// page 1
		params[1].put("vLuma", new pItem("vLuma", "getBrightness", "setBrightness", 1, 20, 29, 0, (1 << 10) - 1, 18));
		params[1].put("vChroma", new pItem("vChroma", "getSaturation", "setSaturation", 1, 30, 39, 0, (1 << 10) - 1, 18));
		infoDynamic.put("vChroma_INFO", new pItem("vChroma_INFO", "getSaturationInfo", null, 1, 30, 39, 0, 0, 18));

		params[1].put("vSetup", new pItem("vSetup", "getSetup", "setSetup", 1, 40, 47, 0, 1 << 10, 18));
		infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO", "getSetupInfo", null, 1, 40, 47, 0, 0, 18));

		///////// Virtualized Params /////////////////////////////////////
		virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));

		//////////////////////////////////////////////////////////////
		// static - initialize info

		MTStatusInfo StatusInfo;
		// indicate general error
		StatusInfo = new MTStatusInfo();
		// Static descriptions never change after construction; getServiceDataObject copies them
		// into every snapshot.
		StatusInfo.name = "General Error";
		MTStatus[] Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

		// indicate general warning
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "General Warning";

		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);

		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

		// Input status - start from here
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Source Error";

		Status = new MTStatus[2];
		Status[0] = new MTStatus("No Error", "NoEr", 1);
		Status[1] = new MTStatus("Error", "Err", 3);

		StatusInfo.status = Status;
		infoStatic.put("avErrorIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Reference";

		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 0);
		Status[1] = new MTStatus("Present", "YES", 1);

		StatusInfo.status = Status;
		infoStatic.put("avRefPres_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Format Mismatch";

		Status = new MTStatus[2];
		Status[0] = new MTStatus("No mismatch", "NO_MISMATCH", 1);
		Status[1] = new MTStatus("Mismatch", "MISMATCH", 3);

		StatusInfo.status = Status;
		infoStatic.put("avRefMis_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/////////// Input status - here ends

		///////////////// Choices (choice) - start here

		/******************************************************************************/
		// Indicate Local Config is set
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Local Config";

		Status = new MTStatus[2];
		Status[0] = new MTStatus("Normal Mode", "NORMAL", 1);
		Status[1] = new MTStatus("Local configuration", "LOCAL_CONFIG", 1);

		StatusInfo.status = Status;
		infoStatic.put("dLocalConfig_INFO", new MTParameter(StatusInfo, 23, true, 1));
		/******************************************************************************/

		// Input Format
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Input Format";

		MTChoice[] Choice = new MTChoice[5];
		Choice[0] = new MTChoice("NTSC", "NTSC", true);
		Choice[1] = new MTChoice("PAL", "PAL", true);
		Choice[2] = new MTChoice("PAL-M", "PALM", true);
		Choice[3] = new MTChoice("PAL-N", "PALN", true);
		Choice[4] = new MTChoice("SECAM", "SECM", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("vFormatIn_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		// B&W Mode -- Type = Choice
		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "B&W Mode";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		choiceInfo.choices[1] = new MTChoice("ON", "ON", true);

		infoStatic.put("vBlackAndWhite_INFO", new MTParameter(choiceInfo, 22, true, 2));

		// Input Detection Mode -- Type = Choice
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Input Detection Mode";

		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Forced", "MAN", true);
		Choice[1] = new MTChoice("Auto", "AUTO", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("vDetectFrmtIn_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		// Test  -- Type = Choice
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Test";

		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Process", "OFF", true);
		Choice[1] = new MTChoice("Color Bars", "BARS", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("vTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		///////// Sliders (static) /////////////////////////

		// Luma - static
		MTSliderInfo slInfo = new MTSliderInfo("Luminance", -500., 500., 1, 10, 0, "");
		infoStatic.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 2));

		// Lock Unlock  -- Type = Choice
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Lock Luma & Chroma";

		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("LC", "ON", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("vLockLumaChroma_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		///// Load Factory&Save // store param -- Type = Choice 

		// Load_V Choice
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LOAD";

		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Load Factory", "NO", true);
		Choice[1] = new MTChoice("Loading...", "YES", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		/////// Input status - Type = Status
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Status";

		// Three states per input format, in the same order as the Input Format choices, so entry
		// index = format * 3 + state, as computed by getInput_V.
		Status = new MTStatus[15];
		// 0 - NTSC			0 - 2
		Status[0] = new MTStatus("OK", "", 1);
		Status[1] = new MTStatus("Error", "", 3);
		Status[2] = new MTStatus("Reference Line Mismatch", "", 3);
		// 1 - PAL			3 - 5
		Status[3] = new MTStatus("OK", "", 1);
		Status[4] = new MTStatus("Error", "", 3);
		Status[5] = new MTStatus("Reference Line Mismatch", "", 3);
		// 2 - PAL-M		6 - 8
		Status[6] = new MTStatus("OK", "", 1);
		Status[7] = new MTStatus("Error", "", 3);
		Status[8] = new MTStatus("Reference Line Mismatch", "", 3);
		// 3 - PAL-N		9 - 11
		Status[9] = new MTStatus("OK", "", 1);
		Status[10] = new MTStatus("Error", "", 3);
		Status[11] = new MTStatus("Reference Line Mismatch", "", 3);
		// 4 - SECAM		12 - 14
		Status[12] = new MTStatus("OK", "", 1);
		Status[13] = new MTStatus("Error", "", 3);
		Status[14] = new MTStatus("Reference Line Mismatch", "", 3);

		StatusInfo.status = Status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(StatusInfo, 23, true, 1));
		/////////// Input status - here ends

		// Save_V Choice
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "SAVE";

		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Save", "NO", true);
		Choice[1] = new MTChoice("Saving...", "YES", true);

		ChoiceInfo.choices = Choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		// Registration here is paired with the removal in stopCommand.
		AutoSaver.register(this);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.imaging.services.MTGenImagingService#stopCommand()
	 */
	@Override
	protected void stopCommand() {
		// The base class stop runs first, and the service is then taken off the AutoSaver
		// registration made in the constructor.
		super.stopCommand();

		AutoSaver.remove(this);
	}

	/**
	 * Combines format, source error and reference-line mismatch into one index of the 15-entry
	 * Input Status table; error wins over mismatch. For example PAL (1) with only a mismatch gives
	 * 1 * 3 + 2 = 5, and before any page 0 (inputFrmat -1) no case matches and 0 is returned.
	 */
	private Object getInput_V(Object item) {
		int val = 0; /** Return value */

		switch (inputFrmat) {
			case 0 : // NTSC
				if (inputSourceError == 1) {
					val = 1; // NTSC Error
				} else if (inputRefLine == 1) {
					val = 2; // NTSC Reference Line Mismatch
				} else {
					val = 0; // NTSC
				}
				break;

			case 1 : // PAL
				if (inputSourceError == 1) {
					val = 4; // PAL Error
				} else if (inputRefLine == 1) {
					val = 5; // PAL Reference Line Mismatch
				} else {
					val = 3; // PAL
				}
				break;

			case 2 : // PAL-M
				if (inputSourceError == 1) {
					val = 7; // PAL-M Error
				} else if (inputRefLine == 1) {
					val = 8; // PAL-M Reference Line Mismatch
				} else {
					val = 6; // PAL-M
				}
				break;

			case 3 : // PAL-N
				if (inputSourceError == 1) {
					val = 10; // PAL-N Error
				} else if (inputRefLine == 1) {
					val = 11; // PAL-N Reference Line Mismatch
				} else {
					val = 9; // PAL-N
				}
				break;

			case 4 : // SECAM
				if (inputSourceError == 1) {
					val = 13; // SECAM Error
				} else if (inputRefLine == 1) {
					val = 14; // SECAM Reference Line Mismatch
				} else {
					val = 12; // SECAM
				}
				break;
		}
		return new MTParameter(new Integer(val), 1, true, 2);
	}

	//////////////////////////////Save Virtualized Object////////////////////////////
	private Object getSave_V(Object item) {
		Integer val;
		if (isSaved) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Runs only while setDone is true; setParameter sets it just before calling this, and the
	 * reset below means a second save is refused by setParameter until some other parameter has
	 * been set. dec requests are ignored.
	 */
	private void setSave_V(String type, Object val, Object item) {
		if(!setDone) {
			return;
		}

		pItem pi = (pItem) item;


		//to discard DEC type
		if (type.equalsIgnoreCase("dec")) {
			return;
		}
		isSaved = true;
		// RO parameter change state -> use local var instead.
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();
		// reset setDone
		setDone = false;
		//page #0, offset #75
		doSet(pi.key, "SET", 0, 0, 1, 1, 75, 75, new int[] { 23 });
		// Blocks the calling thread for up to one second, then clears isSaved and publishes "Save"
		// again.
		waitAndSendNo(0);
	}

	//////////////////////////////Load Virtualized Object//////////////////////////////////
	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded) {
			val = new Integer(1);//if Load Factory got pushed the val == 1 	
		} else {
			val = new Integer(0);// not loading
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * SET and inc both trigger the factory load with value 1, dec is ignored, and any other type
	 * still runs but sends 0.
	 */
	private void setLoad_V(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;

		if (type.equalsIgnoreCase("SET")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			return;//// Don't get DEC type 
		}

		isLoaded = true;
		// RO parameter change state -> use local var instead.
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		// Resetting both timing caches to the marker makes the next getHTiming and getVTiming
		// reseed them from the card's reloaded values.
		vTimingVal_val = 100000;
		hTimingVal_val = 100000;
		notifyProxyListeners();
		//page #0, offset #74
		doSet(pi.key, type, 0, 0, 1, tmp, 74, 74, new int[] { 23 });
		waitAndSendNo(1);
	}

	/**
	 * Waits up to one second on sync, then clears the load flag (type 1) or the save flag (type
	 * 0), republishes the matching entry and notifies proxies; exceptions, including an interrupt
	 * during the wait, are swallowed.
	 */
	private void waitAndSendNo(int type) {
		try {
			// Object.wait needs the caller to hold the monitor, hence the synchronized block.
			synchronized (sync) {
				sync.wait(1000);
			}
			if (type == 1) {
				isLoaded = false;
				// The entry is removed before being put again so that the table holds the fresh
				// MTParameter.
				if (ServiceStateTable.get("dLoadFactory") != null)
					ServiceStateTable.remove("dLoadFactory");
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}
			if (type == 0) {
				isSaved = false;
				if (ServiceStateTable.get("dSaveConfig") != null)
					ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
		}
	}

	/************************************************************************
	 * Objectives:
	 *  1) create the alarm leafs
	 *  
	 *  2) create the service alarm group and add the leafs to it
	 *  
	 *  3) declare that group to be the "alarmGrp"
	 ************************************************************************/
	private void initAlarms() {
		//device ID
		String device = "ASD-231i_109";

		// Leaf Red Alarms
		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
		logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", "Reference Mismatch", device, mapAccessAlarms);

		// Leaf Yellow Alarms
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
		logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device,
				mapAccessAlarms);

		// Service alarm group
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device); // <-- this is our alarmGrp !

		// Add Alarms
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_RefMismatch);

		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LocalConfig);

		// Add System status alarm and register
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Announces the card, sets the page count and frame sizes in the base class, and builds the
	 * Jini lookup attributes before initProtocol starts communication with the module.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		System.out.println("ASD-231i ID 109 FOUND!");

		setModuleParameters(MAX_NUM_PAGES, 76, 5);
		// The physical group is derived from the message token: frame type and frame ID joined by
		// a space as the frame name, and the slot as the position.
		Entry temp[] = new Entry[] { new Name("ASD-231i ID 109"), new Comment("12-Bit NTSC/PAL/SECAM To 4:2:2 Decoder/Frame Synchronizer With TBC"),
				new BasicServiceType("ASD-231i_109"), new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0",
				// Type + " " + ID
						new StringBuffer().append(tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ").append(
								tokenHandler.getFrameIDFromMessageToken(token)).toString(), String.valueOf(tokenHandler
								.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("ASD-231i_0109", "Acme Video Systems", "Acme Video Systems", "1.02", "Asd231", "0212-9900-204"),
				new ProcampType(ProcampType.videoProcamp, 1),

		};
		serviceType = "ASD-231i_109";
		// Must come last, since it receives the attribute entries and the proxy that wraps this
		// service and nameList.
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTVideoProcampProxy(this, nameList));
	}

	/************************************************************************
	 * Method: getServiceDataObject
	 * 
	 * Objectives: this method returns the current state of the service: a map
	 * of all parameters, status and constraints. The object return by this
	 * method must be modified to be taken into account in the proxy
	 ************************************************************************/
	public Object getServiceDataObject() {
		// Builds a fresh map on each call, so callers get a snapshot rather than live state.
		HashMap all_params = new HashMap();
		Object obj = null;
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			for (Iterator it = params[i].values().iterator(); it.hasNext();) {
				pItem item = (pItem) it.next();

				// Each page getter may read the card through doGet; a getter that fails returns
				// null and the key is left out of the snapshot.
				obj = getParam(item.key);
				if (obj != null) {
					all_params.put(item.key, obj);
				}
			}
		}

		for (Iterator it = infoDynamic.values().iterator(); it.hasNext();) {
			pItem item = (pItem) it.next();

			obj = getParam(item.key);
			if (obj != null) {
				all_params.put(item.key, obj);
			}
		}
		// Static info is copied last, so it overwrites any same-named key taken from the maps
		// above.
		all_params.putAll(infoStatic);

		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}

	/************************************************************************
	 * Method: notificationFromTheModule
	 * 
	 * Objectives: this method is the callback that evaluate the received page
	 * and propagates any change through the map and the updateClient bolean
	 ************************************************************************/
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		// sanity check: discard page received as response to empty request
		if (data[0] == 0) {
			return;
		}
		boolean updateClient = false;
		byte[] currentPage = new byte[10];

		// The page ID sits in the two positions starting at 16 and selects both the buffer and the
		// parameter map, so it must be 0 or 1.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		// The state table is cleared at the start, so proxies only receive the entries changed by
		// this page.
		ServiceStateTable.clear();

		// The previous content is copied before the buffer is overwritten so that old and new
		// values can be compared; the copy assumes a stored page is at most 10 bytes.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

		// Other methods read pageBuf (setDecodFilter and setVancSelection read page 0), so the
		// overwrite is done under the buffer's lock.
		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);

		} // end of synchronized

		// For all parameters in this page
		// look for changes
		// if change - update ServerStateTable and set updateClient to true
		for (Iterator it = params[pageID].values().iterator(); it.hasNext();) {
			pItem item = (pItem) it.next();

			// Width of the field: for vHTiming, 34 - 24 + 1 = 11 positions.
			int size = item.msb - item.lsb + 1;
			// Before serviceReady every entry is published whatever the comparison, so the first
			// pages fill the client's complete state.
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)
					|| !serviceReady) {

				ServiceStateTable.put(item.key, getParam(item.key));

				updateClient = true;
			}
		} // END OF FOR ALL PARAMETERS 

		//******************
		///////// Infos /////////////	
		if (pageID == 0) {
			boolean updateTest = false;
			boolean updateIF = false;
			boolean updateSourceType = false;
			boolean updateDF = false;
			boolean updateVT = false;
			boolean updateHT = false;
			boolean updateTP = false;
			boolean updateVanc = false;
			// check if Input format is changed
			tmpvar = DataParser.getValueFromBitStream(data, 48, 3);// Input Format
			if (inputFrmat != tmpvar) {
				// Moving to or from SECAM (4) changes which source types and decoding filters are
				// allowed, so both descriptions are rebuilt.
				if (tmpvar == 4 || inputFrmat == 4) {
					updateSourceType = true;
					updateDF = true;
				}
				// inputFrmat follows the raw field on every page; inputFormat, which the info
				// builders use, is only updated below when the format has changed.
				inputFrmat = tmpvar;
				updateTest = true;
				updateIF = true;
			}

			// check if input source looses lock - to display error image
			int isf = DataParser.getValueFromBitStream(data, 18, 1);// Source error
			if (inputSourceError != isf) {
				inputSourceError = isf;
				updateTest = true;
			}

			// what happens to reference line?
			isf = DataParser.getValueFromBitStream(data, 20, 1);// Ref Mis
			if (inputRefLine != isf) {
				inputRefLine = isf;
				updateTest = true;
			}

			// update Input Status image
			if (updateTest) {
				ServiceStateTable.put("avStatusIn", getInput_V(null));
				updateClient = true;
			}

			// A format change affects every format-dependent description: Vanc labels, both timing
			// ranges, True PAL, hue, closed caption, setup and pedestal.
			if (updateIF) {
				inputFormat = inputFrmat;

				updateVanc = true;
				updateVT = true;
				updateHT = true;
				updateTP = true;

				// Each builder is given whatever the page map holds for the key; the builders
				// shown ignore that argument and work from the cached fields.
				ServiceStateTable.put("vHue_INFO", getHueInfo(params[0].get("vHue_INFO")));
				ServiceStateTable.put("vCC_INFO", getCC_I(params[0].get("vCC_INFO")));
				ServiceStateTable.put("vVancSetup_INFO", getVancRemoval_I(params[0].get("vVancSetup_INFO")));
				ServiceStateTable.put("vSetup_INFO", getSetupInfo(params[0].get("vSetup_INFO")));

				updateClient = true;
			}
			if (updateSourceType) {
				ServiceStateTable.put("vSourceType_INFO", getSourceType_I(null));
			}

			// Check Ref change
			tmpvar = DataParser.getValueFromBitStream(data, 19, 1);
			// Reference presence changes the timing ranges and whether freeze modes other than
			// Kill are offered.
			if (refPresence != tmpvar) {
				refPresence = tmpvar;
				updateVT = true;
				updateHT = true;
				ServiceStateTable.put("vFrzMode_INFO", getFrzModeI(params[0].get("vFrzMode_INFO")));
			}

			// Check B&W Mode
			tmpvar = DataParser.getValueFromBitStream(data, 51, 1);
			// B&W disables the decoding filter choices, True PAL, hue, the Decoded Vanc choice and
			// the chroma slider, so all of those are rebuilt.
			if (blackNwhite != tmpvar) {
				blackNwhite = tmpvar;
				updateDF = true;
				updateTP = true;

				ServiceStateTable.put("vHue_INFO", getHueInfo(params[0].get("vHue_INFO")));
				updateVanc = true;
				ServiceStateTable.put("vChroma_INFO", getSaturationInfo(params[1].get("vChroma_INFO")));
			}

			// Check True Pal Filter
			tmpvar = DataParser.getValueFromBitStream(data, 53, 1);
			if (truePal != tmpvar) {
				truePal = tmpvar;
				updateVT = true;
			}

			// Check Source Type
			tmpvar = DataParser.getValueFromBitStream(data, 54, 2);
			if (srcType != tmpvar) {
				updateDF = true;
				updateVT = true;
				updateHT = true;

				srcType = tmpvar;
				ServiceStateTable.put("vFrzMode_INFO", getFrzModeI(params[0].get("vFrzMode_INFO")));
			}

			// Check Decoding Filter
			tmpvar = DataParser.getValueFromBitStream(data, 45, 3);
			// The decoding filter enters the vertical offset computed in getVTimingInfo, so a
			// change forces a vertical rebuild.
			if (decodFilter != tmpvar) {
				decodFilter = tmpvar;
				updateVT = true;
			}

			// update Decoding Filter
			if (updateDF) {
				ServiceStateTable.put("vDecodingFilter_INFO", getDecodFilter_I(params[0].get("vDecodingFilter_INFO")));
				ServiceStateTable.put("vDecodingFilter", getGenInt(params[0].get("vDecodingFilter")));
			}
			if (updateHT)
				ServiceStateTable.put("vHTiming_INFO", getHTimingInfo(params[0].get("vHTiming_INFO")));

			// update Vertical timing
			if (updateVT) {
				// The range is rebuilt before the value because getVTimingInfo sets minVTiming and
				// changeIt, which getVTiming then uses to reseed and offset the value.
				ServiceStateTable.put("vVTiming_INFO", getVTimingInfo(params[0].get("vVTiming_INFO")));
				ServiceStateTable.put("vVTiming", getVTiming(params[0].get("vVTiming")));
			}
			// update true pal filter
			if (updateTP)
				ServiceStateTable.put("vTruePalFilter_INFO", getTruePal_I(params[0].get("vTruePalFilter_INFO")));

			// Update Vanc selection
			if (updateVanc) {
				ServiceStateTable.put("vVBlankMode_INFO", getVancSelection_I(null));
			}
		} //****

		// Proxies are also notified when only derived entries were added, because the table was
		// empty after the clear at the top.
		if (updateClient || ServiceStateTable.size() != 0) {
			notifyProxyListeners();
		}

		if (pageID == 0) // only page 0 is used for alarm logging
		{
			processLog(data);
		}
	}

	/**
	 * Dispatches the supported alarms from the page 0 data.
	 * 
	 * @param data -- array of bytes from the device
	 */
	private void processLog(byte[] data) {
		// Status alarm for Input Source Error 
		dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 18, 1));

		// Alarm for reference mismatch
		dispatchAlarm(logID_RefMismatch, DataParser.getValueFromBitStream(data, 20, 1));

		// Alarm for color bars
		dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 71, 1));

		// Alarm for Local Config
		dispatchAlarm(logID_LocalConfig, DataParser.getValueFromBitStream(data, 21, 1));
	}

	/************************************************************************
	 * Method: getParam
	 * 
	 * Objectives: This method generate the specific calls to the specific
	 * getxxxxxxx method for each parameter
	 ************************************************************************/
	private Object getParam(Object key) {
		pItem item = null;
		boolean found = false;
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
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

			if (item != null && item.getfunc != null) {
				try {
					// getDeclaredMethod only finds methods declared in this exact class, so the
					// private getters here can be found but the lookup would fail from a subclass.
					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { item };
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null) {
						return null;
					}

					return m.invoke(this, values);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
		return null;
	}

	/************************************************************************
	 * Method: getParameter
	 * 
	 * Objectives: this method is the public API to the service (called by all
	 * interface) returns the requested parameter from the service
	 ************************************************************************/
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		} else
			return getParam(key);
	}

	/************************************************************************
	 * Method: setParameter
	 * 
	 * Objectives: this method is the public API to the service (called by the
	 * proxy only). This method check for valid input key, provides sanity check
	 * and then call the specific set function
	 ************************************************************************/
	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val))
			return; // Processed Alarm Shutoff
		boolean bIsRefParam = checkRefConfigCommand(key, val);
		if(bIsRefParam) return;
		pItem item = null;
		boolean found = false;

		if (key instanceof String) {
			// A save is refused unless a setter has been called since the last save cleared
			// setDone.
			if(((String)key).equalsIgnoreCase("dSaveConfig")) {
				if(!setDone) {
					return;
				}
			}
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}

			if (!found) {
				item = (pItem) virtualParams.get(key);
			}

			if (item != null && item.setfunc != null) {
				try {
					Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
					Object[] values = { type, val, item };
					Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
					if (m != null) {
						// set done
						setDone = true;
						m.invoke(this, values);
					}
				} catch (Exception exc) {
					// Exceptions thrown by a setter, such as a failed cast of val, arrive wrapped
					// and end here, so a bad request fails silently apart from the stack trace.
					exc.printStackTrace();
				} /////
			} /////
		}
	}

	////////////////////////////////////

	private Object getError(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			errorStatus = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			Integer tmp = new Integer(errorStatus);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getWarning(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			warningStatus = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			Integer tmp = new Integer(warningStatus);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	//////////////////////////////////////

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

	/**
	 * The value must be an Integer for every request type; it goes straight to doSet along with
	 * the original type and the entry's own limits.
	 */
	private void setGenInt(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
		}

		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	//////////////////////////////////////////////////
	private Object getHTimingInfo(Object item) {
		MTParameter ret = null;

		double min = -1.;
		double max = -1.;
		double step = -1.;
		boolean state = true;
		// NTSC / PAL-M
		if (inputFormat == 0 || inputFormat == 2) {
			min = 0.;
			max = 63.5;
			step = 0.03702623906705539;

			maxHTiming = (int) (1715 + min / step);

			// PAL / PAL-N / SECAM
		} else {
			min = 0.;
			max = 64.;
			step = 0.03705848291835553;

			maxHTiming = (int) (1727 + min / step);
		}
		if (refPresence == 0 && (srcType == 1 || srcType == 2)) {
			state = false;
		}

		MTSliderInfo range = new MTSliderInfo("Horizontal", min, max, step, 10, 0, "uS");
		range.isActive = state;
		// Fixes the horizontal inc/dec step cap that setHTiming uses.
		tenPHTimig = 40;

		ret = new MTParameter(range, 21, state, 1);

		return ret;
	}

	/**
	 * Returns the raw field unchanged, and seeds hTimingVal_val only while it still holds the
	 * 100000 marker.
	 */
	private Object getHTiming(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (hTimingVal_val == 100000) {
				hTimingVal_val = t;
			}

			ret = new MTParameter(new Integer(t), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * SET stores the value as given; inc/dec moves the cached value by at most tenPHTimig and
	 * clamps it to minHTiming..maxHTiming. For example a cache of 1700 with maximum 1715 and an
	 * inc of 40 becomes 1715, and a further inc returns without sending.
	 */
	private void setHTiming(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;
		if (type.compareTo("SET") == 0) // From choice box
		{
			hTimingVal_val = (Integer) val;
		} else // inc or dec
		{
			tmp = (Integer) val;

			if (tmp > tenPHTimig) { // limit the step size
				tmp = tenPHTimig;
			}

			if (type.equalsIgnoreCase("inc")) {
				if (hTimingVal_val == maxHTiming) {
					return;
				}

				if (hTimingVal_val + tmp > maxHTiming) {
					hTimingVal_val = maxHTiming;
				} else {
					hTimingVal_val += tmp;
				}
			} else // DEC
			{
				if (hTimingVal_val == minHTiming) {
					return;
				}

				if (hTimingVal_val - tmp < minHTiming) {
					hTimingVal_val = minHTiming;
				} else {
					hTimingVal_val = hTimingVal_val - tmp;
				}
			}
		}

		// Every path writes the absolute cached value with type SET, whatever type the caller
		// sent.
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, hTimingVal_val, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Picks the line range from reference and format; without a reference the range starts at 1
	 * and is then shifted by an offset that depends on format, filter and True PAL. Example: no
	 * reference, PAL, 2D Adaptive (1) with True PAL on gives offset 2, so the slider reads 3..626.
	 * SECAM without a reference matches no branch and leaves 0..0.
	 */
	private Object getVTimingInfo(Object item) {
		MTParameter ret = null;

		int min = 0;
		int max = 0;
		int offset = 0;

		boolean state = true;
		// NTSC or PAL-M   no-ref&&(NTSC||PAL-M) ==> min=01 
		if (refPresence == 0 && (inputFormat == 0 || inputFormat == 2)) {
			min = 1;
			max = 524;
		} else if (refPresence == 1 && (inputFormat == 0 || inputFormat == 2)) {
			min = 0;
			max = 524;
		} else if (refPresence == 0 && (inputFormat == 1 || inputFormat == 3)) {
			//PAL or PAL-N
			min = 1;
			max = 624;
		} else if (refPresence == 1 && (inputFormat == 1 || inputFormat == 3 || inputFormat == 4)) {
			min = 0;
			max = 624;
		}

		// The limits are stored before the offset is added, so setVTiming clamps against the
		// unshifted range.
		minVTiming = min;
		maxVTiming = max;

		// no ref
		if (refPresence == 0) {
			// input NTSC
			if (inputFormat == 0) {
				if (decodFilter == 0 || decodFilter == 2) // 3D Adaptive || 3D
				{
					offset = 0;
				} else if (decodFilter == 1 || decodFilter == 3) // 2D Adaptive || 2D
				{
					offset = 1;
				} else if (decodFilter == 4) // BandSplit
				{
					offset = 1;
				}
				// input PAL
			} else if (inputFormat == 1) {
				if (decodFilter == 0 || decodFilter == 2) // 3D Adaptive || 3D
				{
					offset = ((truePal == 1) ? 1 : 0);
				} else if (decodFilter == 1 || decodFilter == 3) // 2D Adaptive || 2D
				{
					offset = ((truePal == 1) ? 2 : 1);
				} else if (decodFilter == 4) // BandSplit
				{
					offset = ((truePal == 1) ? 2 : 1);
				}
				// input PAL-M
			} else if (inputFormat == 2) {
				if (decodFilter == 0 || decodFilter == 2) // 3D Adaptive || 3D
				{
					offset = ((truePal == 1) ? 1 : 0);
				} else if (decodFilter == 1 || decodFilter == 3) // 2D Adaptive || 2D
				{
					offset = ((truePal == 1) ? 2 : 1);
				} else if (decodFilter == 4) // BandSplit
				{
					offset = ((truePal == 1) ? 2 : 1);
				}
				// input PAL-N
			} else if (inputFormat == 3) {
				if (decodFilter == 0 || decodFilter == 2) // 3D Adaptive || 3D
				{
					offset = ((truePal == 1) ? 1 : 0);
				} else if (decodFilter == 1 || decodFilter == 3) // 2D Adaptive || 2D
				{
					offset = ((truePal == 1) ? 2 : 1);
				} else if (decodFilter == 4) // BandSplit
				{
					offset = ((truePal == 1) ? 2 : 1);
				}
			}
		}

		min += offset;
		max += offset;

		// The slider turns inactive without a reference when the source is Satellite or VCR or the
		// input is SECAM.
		if (refPresence == 0 && (srcType == 1 || srcType == 2 || inputFormat == 4)) {
			state = false;
		}

		MTSliderInfo range = new MTSliderInfo("Vertical", min, max, 1, 10, 8, "Lines");
		range.isActive = state;

		ret = new MTParameter(range, 21, state, 1);
		changeIt = true;

		return ret;
	}

	/**
	 * The card holds the absolute line, but the client sees it relative to minVTiming: with
	 * minVTiming 1 a raw value of 11 is shown as 10.
	 */
	private Object getVTiming(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if ((vTimingVal_val == 100000) || changeIt) {
				vTimingVal_val = t;
				changeIt = false;
			}

			ret = new MTParameter(new Integer(t - minVTiming), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * SET turns the client's relative value back into an absolute line by adding minVTiming (10
	 * becomes 11 when the minimum is 1). inc/dec moves the cached line by at most 27 and clamps it
	 * to minVTiming..maxVTiming, returning without a write when it is already at the limit.
	 */
	private void setVTiming(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 0;

		if (type.compareTo("SET") == 0) {
			vTimingVal_val = (Integer) val + minVTiming;
			tmp = vTimingVal_val;
		} else // inc or dec
		{
			tmp = (Integer) val;

			if (tmp > 27) // limit the step size
			{
				tmp = 27;
			}

			if (type.equalsIgnoreCase("inc")) {
				if (vTimingVal_val == maxVTiming) // to prevent to exceed top limit
				{
					return;
				}
				if (vTimingVal_val + tmp > maxVTiming) {
					vTimingVal_val = maxVTiming;
				} else {
					vTimingVal_val = vTimingVal_val + tmp;
				}
			} else {
				if (vTimingVal_val == minVTiming) // to prevent to exceed bottom limit
				{
					return;
				}

				if (vTimingVal_val - tmp < minVTiming) {
					vTimingVal_val = minVTiming;
				} else {
					vTimingVal_val = vTimingVal_val - tmp;
				}
			}
			tmp = vTimingVal_val;
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	//////////////////////////////////////////////
	private Object getDecodFilter_I(Object item) {
		// A new description is built on each call and kept in choiceDecodedFilter for
		// setDecodFilter to walk.
		choiceDecodedFilter = new MTChoiceInfo();

		choiceDecodedFilter.name = "Decoding Filter";
		choiceDecodedFilter.choices = new MTChoice[6];
		boolean state = true;
		// B&W or SECAM
		if ((blackNwhite == 1) || (inputFormat == 4)) {
			choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", false);
			choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", false);
			choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", false);
			choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", false);
			choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", false);
			choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", false);
			state = false;
		} else {
			// Source Type -> HiQ, Satellite or VCR
			if (blackNwhite == 0) {
				switch (srcType) {
					case 0 : // HiQ
					case 1 : // Satellite
						choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", true);
						choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", true);
						choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", true);
						choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", true);
						choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", true);
						choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", false);
						break;
					case 2 : // VCR
						choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", false);
						choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", false);
						choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", false);
						choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", false);
						choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", true);
						choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", true);
						break;
				}
			}
		}
		choiceDecodedFilter.isActive = state;
		return new MTParameter(choiceDecodedFilter, 22, state, 2);
	}

	/**
	 * SET writes the given index directly. inc/dec reads the current filter from page 0 (positions
	 * 45..47) and steps to the next active entry of choiceDecodedFilter in that direction; for a
	 * VCR source on BandSplit (4), a dec checks 3, 2, 1 and 0, finds none active and returns
	 * without writing.
	 */
	private void setDecodFilter(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int idx = 0;
		if (type.compareTo("SET") == 0) {
			idx = ((Integer) val).intValue();
		} else // inc or dec: move to the next active choice
		{
			int v = DataParser.getValueFromBitStream(pageBuf[0], 45, 3);
			boolean found = false;
			if (type.equalsIgnoreCase("inc")) {
				if (v == 5) // to prevent to exceed top limit
				{
					return;
				} else {
					idx = v;
				}
				while ((!found) && (idx < 5)) {
					idx++;
					if (choiceDecodedFilter.choices[idx].active) {
						found = true;
						break;
					}
				}
				if (!found) {
					return;
				}
			} else
			{
				if (v == 0) // to prevent to exceed bottom limit
				{
					return;
				} else {
					idx = v;
				}
				while ((!found) && (idx > 0)) {
					idx--;
					if (choiceDecodedFilter.choices[idx].active) {
						found = true;
						break;
					}
				}
				if (!found) {
					return;
				}

			}
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, idx, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * SET accepts only indexes 0..4; inc on SECAM (4) or dec on NTSC (0) are dropped. B&W mode is
	 * always switched off first, and inc/dec requests are passed on with their own type and a
	 * value of 1.
	 */
	private void setInputFormat(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
			if (tmp < 0 || tmp > 4) {
				return;
			}
		} else {
			// Check the last input
			if (inputFormat == 4 && type.equalsIgnoreCase("inc")) {
				return;
			}
			if (inputFormat == 0 && type.equalsIgnoreCase("dec")) {
				return;
			}
		}

		// un chcek the B&W Mode
		doSet("vBlackAndWhite", "SET", 0, 0, 1, 0, 51, 51, new int[] { 23 });
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, new int[] { 23 });
	}

	/**
	 * Like setInputFormat, switches B&W off before writing, but here the caller's request type is
	 * reused for that write too.
	 */
	private void setInputDetection(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		} else {
			tmp = ((Integer) val).intValue();
		}

		// un check B&W Mode
		doSet("vBlackAndWhite", type, 0, 0, 1, 0, 51, 51, new int[] { 23 });
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, new int[] { 23 });
	}

	/**
	 * True PAL can only be changed for the PAL family; it is inactive for NTSC, SECAM or B&W.
	 */
	private Object getTruePal_I(Object item) {
		boolean state = true;
		// NTSC, SECAM or B&W
		if ((inputFormat == 0) || (inputFormat == 4) || blackNwhite == 1) {
			state = false;
		}

		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "True Pal Filter";
		MTChoice[] choices = new MTChoice[2];
		choices[0] = new MTChoice("OFF", "OFF", true);
		choices[1] = new MTChoice("ON", "ON", true);
		choiceInfo.choices = choices;
		choiceInfo.isActive = state;

		return new MTParameter(choiceInfo, 22, state, 2);
	}

	/**
	 * The slider runs from -180 to 180 degrees in steps of 360 / 1440 = 0.25, or 1440 steps, and
	 * is only active for NTSC.
	 */
	private Object getHueInfo(Object item) {
		MTParameter ret = null;

		boolean etat = false;
		// NTSC
		if (inputFormat == 0) {
			etat = true;
		}

		MTSliderInfo range = new MTSliderInfo("Hue", -180., 180., (360. / 1440.), 10, 0, "Degrees");
		range.isActive = etat;

		ret = new MTParameter(range, 21, etat, 1);

		return ret;
	}

	/**
	 * HiQ is offered for every format except SECAM; Satellite and VCR are always offered.
	 */
	private Object getSourceType_I(Object item) {
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Operation Mode";

		MTChoice[] Choice = new MTChoice[3];
		Choice[0] = new MTChoice("HiQ", "HiQ", (inputFormat != 4));
		Choice[1] = new MTChoice("Satellite", "SATL", true);
		Choice[2] = new MTChoice("VCR", "VCR", true);
		ChoiceInfo.choices = Choice;

		return new MTParameter(ChoiceInfo, 22, true, 2);
	}

	//----------------------
	private Object getHue(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int tmp = 0;

		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (tmp >= 0 && tmp <= 720)
			{
				tmp += 720;
			} else if (tmp >= 1328 && tmp <= 2047)
			{
				tmp -= 1328;
			}

			if (hue_val == 100000) {
				hue_val = tmp;
			}

			// After a write, the cache is left alone until the card reports the value that was
			// sent; then reads may refresh it again.
			if (hue_sent && (hue_val == tmp)) {
				hue_sent = false;
			}

			if (!hue_sent && (hue_val != tmp)) {
				hue_val = tmp;
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Inverse of getHue: slider 720..1440 becomes raw 0..720 and 0..719 becomes raw 1328..2047, so
	 * 700 is sent as 2028. inc/dec moves the cache by at most tenPHue (71) and clamps it to
	 * 0..1440 before converting.
	 */
	private void setHue(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;

		if (type.compareTo("SET") == 0) {
			hue_val = (Integer) val;

			if (hue_val >= 720 && hue_val <= 1440) {
				tmp = hue_val - 720;
			} else if (hue_val >= 0 && hue_val <= 719) {
				tmp = hue_val + 1328;
			}
		} else {
			tmp = (Integer) val;

			if (tmp > tenPHue) // limit the step size
			{
				tmp = tenPHue;
			}

			if (type.equalsIgnoreCase("inc")) {
				if ((hue_val + tmp) > 1440) // to prevent to exceed top limit
				{
					hue_val = 1440;
				} else {
					hue_val += tmp;
				}
			} else {
				if ((hue_val - tmp) < 0) // to prevent to exceed bottom limit
				{
					hue_val = 0;
				} else {
					hue_val = hue_val - tmp;
				}
			}

			if (hue_val >= 720 && hue_val <= 1440) {
				tmp = hue_val - 720;
			} else if (hue_val >= 0 && hue_val <= 719) {
				tmp = hue_val + 1328;
			}
		}

		// Makes getHue keep the cached value until the card echoes the write.
		hue_sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Closed caption is active only when the format is not PAL, PAL-N or SECAM, which includes the
	 * -1 of a card not yet read.
	 */
	private Object getCC_I(Object item) {
		boolean etat = false;

		// input format checking
		if ((inputFormat != 1 && inputFormat != 3) && inputFormat != 4) //PAL, PAL-N and SECAM
		{
			etat = true;
		} else {
			etat = false;
		}

		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Closed Caption";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("Disable", "OFF", true);
		choiceInfo.choices[1] = new MTChoice("Enable", "ON", true);
		choiceInfo.isActive = etat;

		return new MTParameter(choiceInfo, 22, etat, 2);
	}

	//------------------------
	// VancSetup
	private Object getVancRemoval_I(Object item) {
		boolean etat = false;

		// input format checking
		if ((inputFormat != 1 && inputFormat != 3) && inputFormat != 4) //PAL, PAL-N and SECAM
		{
			etat = true;
		} else {
			etat = false;
		}

		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Setup";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
		choiceInfo.isActive = etat;

		return new MTParameter(choiceInfo, 22, etat, 2);
	}

	// Vanc setup in Pre-setup  
	private Object getVancSelection_I(Object item) {
		String line;
		switch (inputFormat) {
			case 0 : // NTSC
				line = "(10-20)";
				break;
			case 2 : // PAL-M
				line = "(11-20)";
				break;
			case 1 : // PAL
				line = "(6-22)";
				break;
			case 3 : // PAL-N
				line = "(7-22)";
				break;
			default :
				line = "";
		}

		choiceVancSelection = new MTChoiceInfo();
		choiceVancSelection.name = "Vanc";
		choiceVancSelection.choices = new MTChoice[3];
		choiceVancSelection.choices[0] = new MTChoice(new StringBuffer().append("Blanked  ").append(line).toString(), "BLNK", true);
		choiceVancSelection.choices[1] = new MTChoice(new StringBuffer().append("Decoded  ").append(line).toString(), "DECD", (blackNwhite != 1));
		choiceVancSelection.choices[2] = new MTChoice(new StringBuffer().append("Bypassed ").append(line).toString(), "BYPS", true);
		return new MTParameter(choiceVancSelection, 22, true, 2);
	}

	/**
	 * SET writes the index directly. In B&W, inc/dec step over the inactive Decoded entry (1): inc
	 * from 0 goes to 2 and dec from 2 goes to 0, using the value in page 0 at 69..70, and the
	 * result is sent as SET. Otherwise the request is passed on with its own type and value.
	 */
	private void setVancSelection(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		boolean set = false;

		if (type.compareTo("SET") == 0) {
			set = true;
			tmp = ((Integer) val).intValue();
		} else {
			if (!choiceVancSelection.choices[1].active) {
				set = true;
				int v = DataParser.getValueFromBitStream(pageBuf[0], 69, 2);
				if (type.equalsIgnoreCase("inc")) {
					if (v == 0) {
						tmp = 2;
					} else {
						tmp = v + 1;
					}
				} else if (type.equalsIgnoreCase("dec")) {
					if (v == 2) {
						tmp = 0;
					} else {
						tmp = v - 1;
					}
				}
			} else {
				tmp = ((Integer) val).intValue();
			}
		}

		doSet(pi.key, (set ? "SET" : type), pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

	}

	/**
	 * Without a reference and with a HiQ source only Kill (2) is allowed, so any request is turned
	 * into Kill; the caller's type is kept either way.
	 */
	private void setFreezeMode(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		// No ref & HiQ -> "Kill" as a freeze mode
		if (refPresence == 0 && srcType == 0) {
			doSet(pi.key, type, pi.page, pi.min, pi.max, 2, pi.lsb, pi.msb, pi.wb); // 2:Kill
		} else {
			doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
		}
	}

	/**
	 * The whole choice stays active; without a reference on a HiQ source, every entry except Kill
	 * is disabled.
	 */
	private Object getFrzModeI(Object item) {
		boolean etat = true;

		// No ref & HiQ -> only "Kill" stays available
		if (refPresence == 0 && srcType == 0) {
			etat = false;

		}
		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Freeze Mode";
		choiceInfo.choices = new MTChoice[4];
		choiceInfo.choices[0] = new MTChoice("Field", "FLD", etat);
		choiceInfo.choices[1] = new MTChoice("Black", "BLCK", etat);
		choiceInfo.choices[2] = new MTChoice("Kill", "KILL", true);
		choiceInfo.choices[3] = new MTChoice("Off", "OFF", etat);

		return new MTParameter(choiceInfo, 22, true, 2);
	}

	///////////////////////////////////////
	// read the slider's val again and again
	private Object getBrightness(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int tmp = 0;

		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (tmp >= 524) {
				tmp -= 524;
			} else if (tmp <= 500) {
				tmp = 500 + tmp;
			}

			if (slLuma_val == 10000) {
				slLuma_val = tmp;
			}

			if (slLuma_Sent && (slLuma_val == tmp)) {
				slLuma_Sent = false;
			}

			if (!slLuma_Sent && (slLuma_val != tmp)) {
				slLuma_val = tmp;
				// When the card reports a luma change that did not come from this service and the
				// lock is on, the locked offset is captured again.
				if (lockOn == 1) {
					difference = slLuma_val - slChroma_val;
				}
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Converts the 0..1000 slider to the card's encoding: 500 and above send value - 500, and
	 * below 500 wrap to 1024 - (500 - value), so 300 becomes 824 and 0 becomes 524. inc/dec moves
	 * the cache by at most tenPLuma (50) within 0..1000 before converting.
	 */
	private void setBrightness(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp;
		// limit brightness [0;1000]
		if (type.compareTo("SET") == 0) {
			slLuma_val = ((Integer) val).intValue();
			if (slLuma_val >= 500) {
				tmp = slLuma_val - 500;
			} else {
				tmp = (1024 - (500 - slLuma_val));
			}
		} else {
			tmp = (Integer) val;
			if (tmp > tenPLuma) {
				tmp = tenPLuma;
			}

			if (type.equalsIgnoreCase("inc")) {
				if ((slLuma_val + tmp) > 1000) {
					slLuma_val = 1000;
				} else {
					slLuma_val += tmp;
				}
			} else if ((slLuma_val - tmp) < 0) {
				slLuma_val = 0;
			} else {
				slLuma_val = slLuma_val - tmp;
			}

			if (slLuma_val >= 500) {
				tmp = slLuma_val - 500;
			} else {
				tmp = (1024 - (500 - slLuma_val));
			}
		}
		slLuma_Sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

		// While locked, chroma follows luma at the stored offset, clamped to 0..1000, and the
		// offset is then recomputed from the clamped result. Example: luma 950, chroma 1050 would
		// be needed for difference -100, so chroma is clamped to 1000 and difference becomes -50,
		// losing part of the original offset.
		if (lockOn == 1) {
			pItem other = (pItem) params[1].get("vChroma");
			int t = slLuma_val - difference;

			if (t >= 500) {
				if (t > 1000) {
					slChroma_val = 1000;
				} else {
					slChroma_val = t;
				}
			} else if (t < 0) {
				slChroma_val = 0;
			} else {
				slChroma_val = t;
			}

			difference = slLuma_val - slChroma_val;
			int otherVal = 0;
			if (slChroma_val >= 500) {
				otherVal = slChroma_val - 500;
			} else {
				otherVal = (1024 - (500 - slChroma_val));
			}
			slChroma_Sent = true;
			doSet(other.key, "SET", other.page, other.min, other.max, otherVal, other.lsb, other.msb, other.wb);
		}
	}

	/**
	 * Chroma is inactive in B&W; the range matches the luma slider.
	 */
	private Object getSaturationInfo(Object item) {
		MTParameter ret = null;

		boolean etat = true;
		if (blackNwhite == 1) {
			etat = false;
		}
		MTSliderInfo range = new MTSliderInfo("Chroma", -500., 500., 1, 10, 0, "");

		range.isActive = etat;

		ret = new MTParameter(range, 21, etat, 1);

		return ret;
	}

	/**
	 * Uses the same decoding as getBrightness and the same rule for capturing the lock offset when
	 * the card reports an outside change.
	 */
	private Object getSaturation(Object item) {
		// read the chroma slider again and again		
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int tmp = 0;

		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (tmp >= 524) {
				tmp -= 524;
			} else if (tmp <= 500) {
				tmp = 500 + tmp;
			}

			if (slChroma_val == 10000) {
				slChroma_val = tmp;
			}

			if (slChroma_Sent && (slChroma_val == tmp)) {
				slChroma_Sent = false;
			}

			if (!slChroma_Sent && (slChroma_val != tmp)) {
				slChroma_val = tmp;
				if (lockOn == 1) {
					difference = slLuma_val - slChroma_val;
				}
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Mirror of setBrightness for chroma: the same conversion and a 50-step cap, and while locked
	 * luma is set to chroma + difference, clamped to 0..1000. Example: chroma 600 with difference
	 * 50 makes luma 650, which is sent as raw 150.
	 */
	private void setSaturation(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp;

		if (type.compareTo("SET") == 0) {
			slChroma_val = ((Integer) val).intValue();
			if (slChroma_val >= 500) {
				tmp = slChroma_val - 500;
			} else {
				tmp = 1024 - (500 - slChroma_val);
			}
		} else {
			tmp = ((Integer) val).intValue();
			if (tmp > tenPSat) // limit the step size
			{
				tmp = tenPSat;
			}

			if (type.equalsIgnoreCase("inc")) {
				if (slChroma_val + tmp > 1000) // to prevent to exceed top limit
				{
					slChroma_val = 1000;
				} else {
					slChroma_val = slChroma_val + tmp;
				}
			} else {
				if (slChroma_val - tmp < 0) // to prevent to exceed bottom limit
				{
					slChroma_val = 0;
				} else {
					slChroma_val = slChroma_val - tmp;
				}
			}

			if (slChroma_val >= 500) {
				tmp = slChroma_val - 500;
			} else {
				tmp = 1024 - (500 - slChroma_val);
			}
		}
		slChroma_Sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

		if (lockOn == 1) {
			pItem other = (pItem) params[1].get("vLuma");
			int t = slChroma_val + difference;

			if (t >= 500) {
				if (t > 1000) {
					slLuma_val = 1000;
				} else {
					slLuma_val = t;
				}
			} else if (t < 0) {
				slLuma_val = 0;
			} else {
				slLuma_val = t;
			}

			difference = slLuma_val - slChroma_val;
			int otherVal = 0;
			if (slLuma_val >= 500) {
				otherVal = slLuma_val - 500;
			} else {
				otherVal = 1024 - (500 - slLuma_val);
			}
			slLuma_Sent = true;
			doSet(other.key, "SET", other.page, other.min, other.max, otherVal, other.lsb, other.msb, other.wb);
		}
	}

	/**
	 * Pedestal range per format; SECAM or an unknown format keep -1..-1 with a step of 0. The step
	 * cap is a fifth of the span cut to an int: NTSC 30 / 5 = 6, PAL-M 210 / 5 = 42, PAL and PAL-N
	 * 224.8 / 5 = 44.
	 */
	private Object getSetupInfo(Object item) {
		MTParameter ret = null;

		double min = -1.;
		double max = -1.;
		double step = 0.;
		double nominal = 0.;
		String unit = "mV";

		// NTSC
		if (inputFormat == 0) {
			min = -15.;
			max = 15.;
			step = 0.178571;
			nominal = 7.5;
			unit = "IRE";
			// PAL-M	
		} else if (inputFormat == 2) {
			min = -105.;
			max = 105.;
			step = 1.25;

			// PAL or PAL-N
		} else if (inputFormat == 1 || inputFormat == 3)
		{
			min = -112.4;
			max = 112.4;
			step = 1.338095;
		}

		MTSliderInfo_Inv range = new MTSliderInfo_Inv("Pedestal", min, max, step, 25, nominal, unit);
		range.inverted = true;
		tenPSetup = (int) ((max - min) / 5);

		ret = new MTParameter(range, 21, true, 1);

		return ret;
	}

	/**
	 * Maps the card's 8-bit wrapped value onto 0..168 with 84 at the centre: raw 0..84 becomes
	 * 84..168 and raw 172..255 becomes 0..83, so raw 172 reads as 0.
	 */
	private Object getSetup(Object item) {
		// read the setup slider again and again		
		MTParameter ret = null;
		pItem pi = (pItem) item;

		int tmp;

		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (tmp >= 0 && tmp <= 84) {
				tmp += 84;
			} else if (tmp >= 172 && tmp <= 255) {
				tmp -= 172;
			}

			if (setup_val == 1000) {
				setup_val = tmp;
			}

			if (setup_Sent && (setup_val == tmp)) {
				setup_Sent = false;
			}

			if (!setup_Sent && (setup_val != tmp)) {
				setup_val = tmp;
			}

			ret = new MTParameter(new Integer(tmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Inverse mapping: 84 and above send value - 84 and below 84 wrap to 172 + value (0 becomes
	 * 172). Because the slider is shown inverted, dec adds to the cache (up to 168) and inc
	 * subtracts (down to 0), each step capped at tenPSetup.
	 */
	private void setSetup(String type, Object val, Object item) {
		// the slider is inverted: dec raises the value
		pItem pi = (pItem) item;
		int tmp = 0;
		if (type.compareTo("SET") == 0) {
			setup_val = (Integer) val;

			if (setup_val >= 84) {
				tmp = setup_val - 84;
			} else {
				tmp = (256 - (84 - setup_val));
			}
		} else {
			tmp = (Integer) val;

			if (tmp > tenPSetup) // limit the step size
			{
				tmp = tenPSetup;
			}

			if (type.equalsIgnoreCase("dec")) {
				if (setup_val + tmp > 168) {// to prevent to exceed top limit
					setup_val = 168;
				} else {
					setup_val += tmp;
				}
			} else
			{
				if (setup_val - tmp < 0) {// to prevent to exceed bottom limit
					setup_val = 0;
				} else {
					setup_val -= tmp;
				}
			}

			if (setup_val >= 84) {
				tmp = setup_val - 84;
			} else {
				tmp = (256 - (84 - setup_val));
			}
		}

		setup_Sent = true;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * The lock only toggles when the request asks for the opposite of the current state: SET 1 or
	 * inc locks, SET 0 or dec unlocks, and repeats are ignored. A toggle clears the state table,
	 * publishes only the lock entry and notifies proxies.
	 */
	private void setLock(String type, Object val, Object item) {
		boolean updateClient = false;
		if (type.equalsIgnoreCase("SET")) {
			int tmp = (Integer) val;

			if (tmp == 1 && lockOn != 1)// 1: locking
			{
				updateClient = true;
			} else if (tmp == 0 && lockOn == 1)// 0: unlocking
			{
				updateClient = true;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (lockOn != 1) {
				updateClient = true;
			}
		} else {
			if (lockOn == 1) {
				updateClient = true;
			}
		}

		if (updateClient) {
			// "lockOn" is virtual value not real data
			lockOn = (1 - lockOn);

			ServiceStateTable.clear();
			ServiceStateTable.put("vLockLumaChroma", getParam("vLockLumaChroma"));

			notifyProxyListeners();
		}

		// "lockOn" is virtual value not real data
		if (lockOn == 1) {
			difference = slLuma_val - slChroma_val;
		}
	}

	/**
	 * Reports the local lock flag; nothing is read from the card.
	 */
	private Object getLock(Object item) {
		return new MTParameter(new Integer(lockOn), 1, true, 2);
	} 
}
