/*
 * Publishes a card module as a remote service whose named parameters are bit fields spread over
 * three register pages, plus derived "virtual" parameters computed from cached state. Every entry
 * names a getter and a setter, and getParam and setParameter find them by reflection, so a new
 * parameter needs both a map entry and a private method with the matching signature.
 * notificationFromTheModule stores each incoming page frame and diffs it field by field. It fills
 * the shared ServiceStateTable with the changed values, then notifies listeners and raises alarms.
 * The level, lock, mute, EDH and input-status fields are updated by the frame handler and the
 * getters and are read back by the virtual getters and the level and mute setters.
 * getServiceDataObject builds a full snapshot under the object lock, and init hands the lookup
 * entries and I/O streams to initProtocol.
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

public class ImagingService_0045 extends MTGenImagingService implements ADX101i_0045Interface{
	
	/**
	 * Number of register pages. It sizes params, bounds every page loop in this class and is
	 * passed to setModuleParameters in init, so adding a page means raising it and allocating the
	 * new map in the constructor.
	 */
	private static final int MAX_NUM_PAGES = 3;
	
	
	/**
	 * One map per page, from parameter name to its pItem. The frame handler only walks the map of
	 * the page that arrived, so an entry stored under the wrong index is never refreshed from its
	 * own page.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	//static information for the parameters
	private HashMap infoStatic = new HashMap();
	//information for the parameters marked as dynamic
	private HashMap infoDynamic = new HashMap();
	/**
	 * Entries with -1 in every numeric slot; only their getter and setter names are used. getParam
	 * searches them after the pages and infoDynamic, and setParameter after the pages only.
	 */
	private HashMap virtualParams = new HashMap();
	
	/**
	 * Both flags are true only while setSave_V or setLoad_V is writing, so getSave_V and getLoad_V
	 * report 1 for that span and 0 otherwise.
	 */
	private boolean isSaved = false;
	private boolean isLoaded = false;
	/**
	 * Monitor used only for the timed wait in waitAndSendNo.
	 */
	private Object sync = new Object();
	/**
	 * Last values read by getError and getWarning; -1 until the first read.
	 */
	private int errorStatus = -1;
	private int warningStatus = -1;
	
	/**
	 * setParameter sets this to true just before invoking any setter, and setSave_V and setLoad_V
	 * clear it. A dSaveConfig request is accepted only while it is already true.
	 */
	private boolean setDone = false;
	/**
	 * Cached raw levels of the four outputs. 100000 lies outside the 0 to 62 range the setters
	 * clamp to and marks a level not yet read; the first getter call replaces it with the device
	 * value.
	 */
	private int slLvlL1 = 100000, slLvlR1 = 100000, slLvlL2 = 100000, slLvlR2 = 100000;
	/**
	 * Set when a level is written. While set, the getter keeps the cached target instead of
	 * adopting a different device value, until the device reports that target.
	 */
	private boolean slLvl1L_Sent, slLvl1R_Sent, slLvl2L_Sent, slLvl2R_Sent;
	/**
	 * Held only by getLockLvl and setLockLvl; no page field backs it.
	 */
	private int levelLock = 0;
	
	/**
	 * Whether the left and right levels of pair 1 or pair 2 move together.
	 */
	private boolean lockOn12 = false, lockOn34 = false;
	/**
	 * Left minus right level offset for each locked pair; setOutput12 and setOutput34 use it to
	 * move the partner channel.
	 */
	private int diff1 = -1, diff3 = -1;
	/**
	 * Last seen mute bits 19 to 22 of page 1. The initial -1 matches no bit, so the first page-1
	 * frame always counts as a change.
	 */
	private int mute1 = -1, mute2 = -1, mute3 = -1, mute4 = -1;
	/**
	 * Mute states shown to clients for pair 1, pair 2 and all outputs. getMute12 and getMute34
	 * keep mute1234 equal to mute12 AND mute34.
	 */
	private boolean mute12 = false, mute34 = false, mute1234 = false;
	
	/**
	 * Fifteen EDH flags decoded from page 2; edhLatch is rewritten by getEdhErrLatch and
	 * summarised by getEDH_V.
	 */
	private boolean[] edhLatch = new boolean[15];
	private boolean[] edhSens = new boolean[15];
	private int lastSendEdh = -1; // EDH status - 0=OK, 1=ERROR, 2=UES
	/**
	 * Page-0 input bits as last seen. The initial -1 and -2 match no bit value, so the first
	 * page-0 frame always refreshes avStatusIn.
	 */
	private int inputError = -1, inputFrmat = -2, carrierDetect = -1;
	/**
	 * Set and cleared inside getServiceDataObject while it holds the object lock; getEDH_V reads
	 * it to tell a snapshot from a frame notification.
	 */
	private boolean allDataInProgress = false;
	/**
	 * Largest step one inc or dec may move a level; a request for 5 moves it by 3.
	 */
	private int tenPrecent = 3;
	
	/**
	 * Alarms raised from frame bits; the fields are passed to dispatchAlarm by the frame handler.
	 */
	private OverallStatusSupportedAlarm logID_EDH, logID_Test, logID_Async, logID_VideoErr=null;
	
	
	
	/**
	 * Undoes the AutoSaver registration made in the constructor, after the inherited stop logic
	 * has run.
	 */
	protected void stopCommand()
	{
		super.stopCommand();
		AutoSaver.remove(this);
	}
	
	
	/**
	 * Registers with AutoSaver, builds the alarms, then fills the page maps, the virtual map and
	 * infoStatic. Every infoStatic key is a parameter name plus _INFO, and each snapshot sends all
	 * of them.
	 */
	public ImagingService_0045() throws RemoteException
	{
		super();
		AutoSaver.register(this);
		createServiceAlarmHandler();
		initAlarms();
		
		// All three maps must exist before the puts below. The frame handler indexes params by
		// page id with no null check.
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		
		// Page-0 entries are read-only status: each has a null setter, so setParameter ignores
		// these names. The number after the setter name repeats the page index of the map, here 0.
		params[0].put("avError",
			new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));//0
		params[0].put("avWarning",
			new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));//1
		params[0].put("aDetectGrp1",
			new pItem("aDetectGrp1", "getGRP", null, 0, 18, 18, 0, 1, 0));//2
		params[0].put("aDetectGrp2",
			new pItem("aDetectGrp2", "getGRP", null, 0, 19, 19, 0, 1, 0));//3
		params[0].put("aDetectGrp3",
			new pItem("aDetectGrp3", "getGRP", null, 0, 20, 20, 0, 1, 0));//4
		params[0].put("aDetectGrp4",
			new pItem("aDetectGrp4", "getGRP", null, 0, 21, 21, 0, 1, 0));//5
		params[0].put("avCarrierDetect",
			new pItem("avCarrierDetect", "getGenInt", null, 0, 22, 22, 0, 1, 0));//6
		params[0].put("vERROR_422",
			new pItem("vERROR_422", "getGenInt", null, 0, 23, 23, 0, 1, 0));//7
		params[0].put("aAsyncVideo",
			new pItem("aAsyncVideo", "getGenInt", null, 0, 24, 24, 0, 1, 0));//8
		params[0].put("vFormatIn",
			new pItem("vFormatIn", "getInputFormat", null, 0, 25, 25, 0, 1, 0));//9
		params[0].put("aFormat1LR",
			new pItem("aFormat1LR", "getGenInt", null, 0, 26, 26, 0, 1, 0));//10
		params[0].put("aFormat2LR",
			new pItem("aFormat2LR", "getGenInt", null, 0, 27, 27, 0, 1, 0));//11
		// Multi-position fields such as aEmph1L (32 to 33) go through decoders that turn raw codes
		// into indexes of the matching _INFO status list.
		params[0].put("aEmph1L",
			new pItem("aEmph1L", "getEmph", null, 0, 32, 33, 0, 3, 0));//12
		params[0].put("aEmph1R",
			new pItem("aEmph1R", "getEmph", null, 0, 34, 35, 0, 3, 0));//13
		params[0].put("aEmph2L",
			new pItem("aEmph2L", "getEmph", null, 0, 36, 37, 0, 3, 0));//14
		params[0].put("aEmph2R",
			new pItem("aEmph2R", "getEmph", null, 0, 38, 39, 0, 3, 0));//15
		params[0].put("aEncoding1L",
			new pItem("aEncoding1L", "getGenInt", null, 0, 40, 41, 0, 3, 0));//16
		params[0].put("aEncoding1R",
			new pItem("aEncoding1R", "getGenInt", null, 0, 42, 43, 0, 3, 0));//17
		params[0].put("aEncoding2L",
			new pItem("aEncoding2L", "getGenInt", null, 0, 44, 45, 0, 3, 0));//18
		params[0].put("aEncoding2R",
			new pItem("aEncoding2R", "getGenInt", null, 0, 46, 47, 0, 3, 0));//19
		params[0].put("aSrcLock1L",
			new pItem("aSrcLock1L", "getGenInt", null, 0, 48, 48, 0, 1, 0));//20
		params[0].put("aSrcLock1R",
			new pItem("aSrcLock1R", "getGenInt", null, 0, 49, 49, 0, 1, 0));//21
		params[0].put("aSrcLock2L",
			new pItem("aSrcLock2L", "getGenInt", null, 0, 50, 50, 0, 1, 0));//22
		params[0].put("aSrcLock2R",
			new pItem("aSrcLock2R", "getGenInt", null, 0, 51, 51, 0, 1, 0));//23
		params[0].put("aModeData1L",
			new pItem("aModeData1L", "getEncod", null, 0, 52, 54, 0, 7, 0));//24
		params[0].put("aModeData1R",
			new pItem("aModeData1R", "getEncod", null, 0, 55, 57, 0, 7, 0));//25
		params[0].put("aModeData2L",
			new pItem("aModeData2L", "getEncod", null, 0, 58, 60, 0, 7, 0));//26
		params[0].put("aModeData2R",
			new pItem("aModeData2R", "getEncod", null, 0, 61, 63, 0, 7, 0));//27
		params[0].put("aWordLenOut1L",
			new pItem("aWordLenOut1L", "getLength", null, 0, 64, 67, 0, 14, 0));//28
		params[0].put("aWordLenOut1R",
			new pItem("aWordLenOut1R", "getLength", null, 0, 68, 71, 0, 14, 0));//29
		params[0].put("aWordLenOut2L",
			new pItem("aWordLenOut2L", "getLength", null, 0, 72, 75, 0, 14, 0));//30
		params[0].put("aWordLenOut2R",
			new pItem("aWordLenOut2R", "getLength", null, 0, 76, 79, 0, 14, 0));//31
			
			
		// Page-1 entries are the writable controls. setGenInt passes each entry's own page, bounds
		// and positions straight to doSet.
		params[1].put("aMuteOut1L",
			new pItem("aMuteOut1L", "getGenInt", "setGenInt", 1, 19, 19, 0, 1, 18));//0
		params[1].put("aMuteOut1R",
			new pItem("aMuteOut1R", "getGenInt", "setGenInt", 1, 20, 20, 0, 1, 18));//1
		params[1].put("aMuteOut2L",
			new pItem("aMuteOut2L", "getGenInt", "setGenInt", 1, 21, 21, 0, 1, 18));//2
		params[1].put("aMuteOut2R",
			new pItem("aMuteOut2R", "getGenInt", "setGenInt", 1, 22, 22, 0, 1, 18));//3
		params[1].put("aGrpExtract",
			new pItem("aGrpExtract", "getGenInt", "setGenInt", 1, 24, 26, 0, 4, 18));//4
		params[1].put("aTest",
			new pItem("aTest", "getGenInt", "setGenInt", 1, 27, 27, 0, 1, 18));//5
		params[1].put("aSwapAES",
			new pItem("aSwapAES", "getGenInt", "setGenInt", 1, 28, 28, 0, 1, 18));//6
		params[1].put("aSwapAES1",
			new pItem("aSwapAES1", "getGenInt", "setGenInt", 1, 29, 29, 0, 1, 18));//7
		params[1].put("aSwapAES2",
			new pItem("aSwapAES2", "getGenInt", "setGenInt", 1, 30, 30, 0, 1, 18));//8
		// For each AES pair, the level, de-emphasis and partner level sit side by side: 32-37,
		// 38-39 and 40-45 for pair 1, and 48-53, 54-55 and 56-61 for pair 2. setOutput12 and
		// setOutput34 rely on this layout to write all three fields at once.
		params[1].put("aLevelOut1L",
			new pItem("aLevelOut1L", "getOutLvlL1", "setOutLvlL1", 1, 32, 37, 0, 62, 31));//9
		// Read through getToto, which returns the same plain integer that getGenInt would.
		params[1].put("aDeEmphAES1",
			new pItem("aDeEmphAES1", "getToto", "setGenInt", 1, 38, 39, 0, 2, 31));//10
		params[1].put("aLevelOut1R",
			new pItem("aLevelOut1R", "getOutLvlR1", "setOutLvlR1", 1, 40, 45, 0, 62, 31));//11
		params[1].put("aLevelOut2L",
			new pItem("aLevelOut2L", "getOutLvlL2", "setOutLvlL2", 1, 48, 53, 0, 62, 31));//12
		params[1].put("aDeEmphAES2",
			new pItem("aDeEmphAES2", "getGenInt", "setGenInt", 1, 54, 55, 0, 2, 31));//13
		params[1].put("aLevelOut2R",
			new pItem("aLevelOut2R", "getOutLvlR2", "setOutLvlR2", 1, 56, 61, 0, 62, 31));//14
			
		// Page 2 holds the EDH counter and flags. dEDHReset has no getter, so getParam gives null
		// for it and snapshots leave it out.
		params[2].put("dEDHCounter",
			new pItem("dEDHCounter", "getErrCount", null, 2, 56, 76, 0, 65535, 0));//0
		params[2].put("dEDHReset",
			new pItem("dEDHReset", null, "setGenInt", 2, 54, 54, 0, 1, 55));//1
		params[2].put("dEDHLatch",
			new pItem("dEDHLatch", "getEdhErrLatch", null, 2, 24, 38, 0, 65535, 0));//2
		params[2].put("dEDHSens",
			new pItem("dEDHSens", "getEdhErrSens", "setEdhErrSens", 2, 40, 52, 0, 65535, 55));//3
			
			
		// Derived parameters. dEDHStatus and avStatusIn come from cached bits, the lock and mute
		// entries from the fields above, and save and load trigger card writes.
		virtualParams.put("dEDHStatus",
			new pItem("dEDHStatus", "getEDH_V", "", -1, -1, -1, -1, -1, -1));//0
		virtualParams.put("avStatusIn",
			new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));//1
		virtualParams.put("aLockOut1",
			new pItem("aLockOut1", "getLock12", "setLock12", -1, -1, -1, -1, -1, -1));//2
		virtualParams.put("aLockOut2",
			new pItem("aLockOut2", "getLock34", "setLock34", -1, -1, -1, -1, -1, -1));//3
		virtualParams.put("aMuteOut1",
			new pItem("aMuteOut1", "getMute12", "setMute12", -1, -1, -1, -1, -1, -1));//4
		virtualParams.put("aMuteOut2",
			new pItem("aMuteOut2", "getMute34", "setMute34", -1, -1, -1, -1, -1, -1));//5
		virtualParams.put("aMuteOutAll",
			new pItem("aMuteOutAll", "getMute1234", "setMute1234", -1, -1, -1, -1, -1, -1));//6
		virtualParams.put("dSaveConfig",
			new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));//7
		virtualParams.put("dLoadFactory",
			new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));//8
			
			
			
			
		// Each status list is indexed by the integer its getter returns: avError reads 0 or 1, and
		// 1 selects Error.
		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "General Error";
		MTStatus status[] = new MTStatus[2];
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
		stInfo.name = "Group 1";
		stInfo.status = new MTStatus[2];
		// Index 0 is Not Present. getGRP also returns 0 while the input is in error or has no
		// carrier.
		stInfo.status[0] = new MTStatus("Not Present", "OFF", 3);
		stInfo.status[1] = new MTStatus("Present", "ON", 1);
		infoStatic.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Group 2";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Not Present", "OFF", 3);
		stInfo.status[1] = new MTStatus("Present", "ON", 1);
		infoStatic.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Group 3";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Not Present", "OFF", 3);
		stInfo.status[1] = new MTStatus("Present", "ON", 1);
		infoStatic.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Group 4";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Not Present", "OFF", 3);
		stInfo.status[1] = new MTStatus("Present", "ON", 1);
		infoStatic.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Carrier Detect";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("No Carrier", "NOCR", 3);
		stInfo.status[1] = new MTStatus("Carrier Detect", "CD", 1);
		infoStatic.put("avCarrierDetect_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Video Error Status";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("No Error", "NO", 1);
		stInfo.status[1] = new MTStatus("Error", "ERR", 3);
		infoStatic.put("vERROR_422_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Async";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Synchronous", "SYNC", 1);
		stInfo.status[1] = new MTStatus("Asynchronous", "ASYN", 1);
		infoStatic.put("aAsyncVideo_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Input Format";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("525", "525", 1);
		stInfo.status[1] = new MTStatus("625", "625", 1);
		infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Channel Status";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Consumer", "CONS", 1);
		stInfo.status[1] = new MTStatus("Professional", "PROF", 1);
		infoStatic.put("aFormat1LR_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Channel Status";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Consumer", "CONS", 1);
		stInfo.status[1] = new MTStatus("Professional", "PROF", 1);
		infoStatic.put("aFormat2LR_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
		// Indexes are getEmph outputs, not raw codes. Raw 3 arrives as 2 (J17), and raw 2 as 3
		// (N/A).
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("No Emph", "NONE", 1);
		stInfo.status[1] = new MTStatus("50/15", "5015", 1);
		stInfo.status[2] = new MTStatus("J17", "CC17", 1);
		stInfo.status[3] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aEmph1L_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("No Emph", "NONE", 1);
		stInfo.status[1] = new MTStatus("50/15", "5015", 1);
		stInfo.status[2] = new MTStatus("J17", "CC17", 1);
		stInfo.status[3] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aEmph1R_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("No Emph", "NONE", 1);
		stInfo.status[1] = new MTStatus("50/15", "5015", 1);
		stInfo.status[2] = new MTStatus("J17", "CC17", 1);
		stInfo.status[3] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aEmph2L_INFO", new MTParameter(stInfo, 23, true, 1));
		
		stInfo = new MTStatusInfo();
		stInfo.name = "Encoding";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("No Emph", "NONE", 1);
		stInfo.status[1] = new MTStatus("50/15", "5015", 1);
		stInfo.status[2] = new MTStatus("J17", "CC17", 1);
		stInfo.status[3] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aEmph2R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		// The two-position raw code is used directly as the index, so raw 0 and raw 2 both show
		// 48.
		stInfo = new MTStatusInfo();
		stInfo.name = "Freq.";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48", "48", 1);
		stInfo.status[1] = new MTStatus("44.1", "44.1", 1);
		stInfo.status[2] = new MTStatus("48", "48", 1);
		stInfo.status[3] = new MTStatus("32", "32", 1);
		infoStatic.put("aEncoding1L_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Freq.";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48", "48", 1);
		stInfo.status[1] = new MTStatus("44.1", "44.1", 1);
		stInfo.status[2] = new MTStatus("48", "48", 1);
		stInfo.status[3] = new MTStatus("32", "32", 1);
		infoStatic.put("aEncoding1R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Freq.";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48", "48", 1);
		stInfo.status[1] = new MTStatus("44.1", "44.1", 1);
		stInfo.status[2] = new MTStatus("48", "48", 1);
		stInfo.status[3] = new MTStatus("32", "32", 1);
		infoStatic.put("aEncoding2L_INFO", new MTParameter(stInfo, 23, true, 1));
			
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Freq.";
		stInfo.status = new MTStatus[4];
		stInfo.status[0] = new MTStatus("48", "48", 1);
		stInfo.status[1] = new MTStatus("44.1", "44.1", 1);
		stInfo.status[2] = new MTStatus("48", "48", 1);
		stInfo.status[3] = new MTStatus("32", "32", 1);
		infoStatic.put("aEncoding2R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Locked", "LOCK", 1);
		stInfo.status[1] = new MTStatus("Unlocked", "UNLK", 2);
		infoStatic.put("aSrcLock1L_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Locked", "LOCK", 1);
		stInfo.status[1] = new MTStatus("Unlocked", "UNLK", 2);
		infoStatic.put("aSrcLock1R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Locked", "LOCK", 1);
		stInfo.status[1] = new MTStatus("Unlocked", "UNLK", 2);
		infoStatic.put("aSrcLock2L_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Lock";
		stInfo.status = new MTStatus[2];
		stInfo.status[0] = new MTStatus("Locked", "LOCK", 1);
		stInfo.status[1] = new MTStatus("Unlocked", "UNLK", 2);
		infoStatic.put("aSrcLock2R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		// Indexes are getEncod outputs. Raw 1 arrives as 4 (Stereo), raw 4 as 1, raw 6 as 3, and
		// any unlisted code such as 3 as 5 (N/A).
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[1] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[2] = new MTStatus("Mono", "MONO", 1);
		stInfo.status[3] = new MTStatus("Pri./Sec", "PrSc", 1);
		stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
		stInfo.status[5] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aModeData1L_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[1] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[2] = new MTStatus("Mono", "MONO", 1);
		stInfo.status[3] = new MTStatus("Pri./Sec", "PrSc", 1);
		stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
		stInfo.status[5] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aModeData1R_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[1] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[2] = new MTStatus("Mono", "MONO", 1);
		stInfo.status[3] = new MTStatus("Pri./Sec", "PrSc", 1);
		stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
		stInfo.status[5] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aModeData2L_INFO", new MTParameter(stInfo, 23, true, 1));
			
		stInfo = new MTStatusInfo();
		stInfo.name = "Mode";
		stInfo.status = new MTStatus[6];
		stInfo.status[0] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[1] = new MTStatus("Two Ch.", "2CH", 1);
		stInfo.status[2] = new MTStatus("Mono", "MONO", 1);
		stInfo.status[3] = new MTStatus("Pri./Sec", "PrSc", 1);
		stInfo.status[4] = new MTStatus("Stereo", "STRO", 1);
		stInfo.status[5] = new MTStatus("N/A", "N/A", 1);
		infoStatic.put("aModeData2R_INFO", new MTParameter(stInfo, 23, true, 1));
		
		// Indexes are getLength outputs. Raw 5 arrives as 4 ("20"), raw 13 as 10 ("24"), and raw
		// 3, 7 or 11 fall to 0 (N/A).
		stInfo = new MTStatusInfo();
			stInfo.name = "Word";
			stInfo.status = new MTStatus[12];
			stInfo.status[0] = new MTStatus("N/A","N/A", 1);
			stInfo.status[1] = new MTStatus("16","16", 1);
			stInfo.status[2] = new MTStatus("18","18", 1);
			stInfo.status[3] = new MTStatus("19","19", 1);
		stInfo.status[4] = new MTStatus("20","20", 1);
		stInfo.status[5] = new MTStatus("17","17", 1);
		stInfo.status[6] = new MTStatus("N/A","N/A", 1);
		stInfo.status[7] = new MTStatus("20","20", 1);
		stInfo.status[8] = new MTStatus("22","22", 1);
		stInfo.status[9] = new MTStatus("23","23", 1);
		stInfo.status[10] = new MTStatus("24","24", 1);
		stInfo.status[11] = new MTStatus("21","21", 1);
			infoStatic.put("aWordLenOut1L_INFO", new MTParameter(stInfo, 23, true, 1));
				
			stInfo = new MTStatusInfo();
			stInfo.name = "Word";
			stInfo.status = new MTStatus[12];
			stInfo.status[0] = new MTStatus("N/A","N/A", 1);
			stInfo.status[1] = new MTStatus("16","16", 1);
		stInfo.status[2] = new MTStatus("18","18", 1);
		stInfo.status[3] = new MTStatus("19","19", 1);
		stInfo.status[4] = new MTStatus("20","20", 1);
		stInfo.status[5] = new MTStatus("17","17", 1);
		stInfo.status[6] = new MTStatus("N/A","N/A", 1);
		stInfo.status[7] = new MTStatus("20","20", 1);
		stInfo.status[8] = new MTStatus("22","22", 1);
		stInfo.status[9] = new MTStatus("23","23", 1);
		stInfo.status[10] = new MTStatus("24","24", 1);
		stInfo.status[11] = new MTStatus("21","21", 1);
				infoStatic.put("aWordLenOut1R_INFO", new MTParameter(stInfo, 23, true, 1));
				
				stInfo = new MTStatusInfo();
			stInfo.name = "Word";
			stInfo.status = new MTStatus[12];
			stInfo.status[0] = new MTStatus("N/A","N/A", 1);
			stInfo.status[1] = new MTStatus("16","16", 1);
		stInfo.status[2] = new MTStatus("18","18", 1);
		stInfo.status[3] = new MTStatus("19","19", 1);
		stInfo.status[4] = new MTStatus("20","20", 1);
		stInfo.status[5] = new MTStatus("17","17", 1);
		stInfo.status[6] = new MTStatus("N/A","N/A", 1);
		stInfo.status[7] = new MTStatus("20","20", 1);
		stInfo.status[8] = new MTStatus("22","22", 1);
		stInfo.status[9] = new MTStatus("23","23", 1);
		stInfo.status[10] = new MTStatus("24","24", 1);
		stInfo.status[11] = new MTStatus("21","21", 1);
				infoStatic.put("aWordLenOut2L_INFO", new MTParameter(stInfo, 23, true, 1));
				
				stInfo = new MTStatusInfo();
			stInfo.name = "Word";
			stInfo.status = new MTStatus[12];
			stInfo.status[0] = new MTStatus("N/A","N/A", 1);
			stInfo.status[1] = new MTStatus("16","16", 1);
		stInfo.status[2] = new MTStatus("18","18", 1);
		stInfo.status[3] = new MTStatus("19","19", 1);
		stInfo.status[4] = new MTStatus("20","20", 1);
		stInfo.status[5] = new MTStatus("17","17", 1);
		stInfo.status[6] = new MTStatus("N/A","N/A", 1);
		stInfo.status[7] = new MTStatus("20","20", 1);
		stInfo.status[8] = new MTStatus("22","22", 1);
		stInfo.status[9] = new MTStatus("23","23", 1);
		stInfo.status[10] = new MTStatus("24","24", 1);
		stInfo.status[11] = new MTStatus("21","21", 1);
				infoStatic.put("aWordLenOut2R_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
	
		// Choices for the single per-channel mute bits written through setGenInt. The pair and
		// all-output mutes further down use their own lists.
		MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = "Mute";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Not Muted","OFF",true);
			chInfo.choices[1] = new MTChoice("Muted","MUTE", true);
		infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22, true, 2));
	
		chInfo = new MTChoiceInfo();
			chInfo.name = "Mute";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Not Muted","OFF",true);
			chInfo.choices[1] = new MTChoice("Muted","MUTE", true);
		infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22, true, 2));
			
		chInfo = new MTChoiceInfo();
			chInfo.name = "Mute";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Not Muted","OFF",true);
			chInfo.choices[1] = new MTChoice("Muted","MUTE", true);
		infoStatic.put("aMuteOut2L_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
			chInfo.name = "Mute";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Not Muted","OFF",true);
			chInfo.choices[1] = new MTChoice("Muted","MUTE", true);
		infoStatic.put("aMuteOut2R_INFO", new MTParameter(chInfo, 22, true, 2));
		
		// Five choices for aGrpExtract, whose entry bounds are 0 to 4.
		chInfo = new MTChoiceInfo();
			chInfo.name = "Audio Extraction";
			chInfo.choices = new MTChoice[5];
			chInfo.choices[0] = new MTChoice("None","OFF",true);
			chInfo.choices[1] = new MTChoice("Group 1","GRP1", true);
		chInfo.choices[2] = new MTChoice("Group 2","GRP2",true);
		chInfo.choices[3] = new MTChoice("Group 3","GRP3",true);
		chInfo.choices[4] = new MTChoice("Group 4","GRP4",true);
		infoStatic.put("aGrpExtract_INFO", new MTParameter(chInfo, 22, true, 2));
			
		chInfo = new MTChoiceInfo();
			chInfo.name = "Test";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Process","OFF",true);
			chInfo.choices[1] = new MTChoice("Tone","TONE", true);
		infoStatic.put("aTest_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
			chInfo.name = "AES Swap";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Normal","NORM",true);
			chInfo.choices[1] = new MTChoice("Swap","SWAP", true);
		infoStatic.put("aSwapAES_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
			chInfo.name = "Swap";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Normal","NORM",true);
			chInfo.choices[1] = new MTChoice("Swap","SWAP", true);
		infoStatic.put("aSwapAES1_INFO", new MTParameter(chInfo, 22, true, 2));
			
		chInfo = new MTChoiceInfo();
			chInfo.name = "Swap";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice("Normal","NORM",true);
			chInfo.choices[1] = new MTChoice("Swap","SWAP", true);
		infoStatic.put("aSwapAES2_INFO", new MTParameter(chInfo, 22, true, 2));
			
		// Three choices for the two-position de-emphasis fields, whose entry bounds are 0 to 2.
		chInfo = new MTChoiceInfo();
			chInfo.name = "DeEmphasis AES1";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice("None","NONE",true);
		chInfo.choices[1] = new MTChoice("50/15u","5015",true);
		chInfo.choices[2] = new MTChoice("Automatic","CC17",true);
		infoStatic.put("aDeEmphAES1_INFO", new MTParameter(chInfo, 22, true, 2));
			
		chInfo = new MTChoiceInfo();
			chInfo.name = "DeEmphasis AES2";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice("None","NONE",true);
		chInfo.choices[1] = new MTChoice("50/15u","5015",true);
		chInfo.choices[2] = new MTChoice("Automatic","CC17",true);
		infoStatic.put("aDeEmphAES2_INFO", new MTParameter(chInfo, 22, true, 2));
			
		// Plain text info. getErrCount delivers the counter as a string to match.
		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
			infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true, 1));
				
					
		stringInfo = new MTParamInfo("Error Count");
			infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true, 1));
				
		// Three states, indexed by the 0, 1 or 2 that getEDH_V returns.
		stInfo = new MTStatusInfo();
			stInfo.name = "EDH";
			status = new MTStatus[3];
	status[0] = new MTStatus("No Error", "", 1);
	status[1] = new MTStatus("EDH Error ", "", 3);
	status[2] = new MTStatus("UES Error ", "", 2);
	
			stInfo.status = status;
		infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));
				
				
		// Six states: getInput_V returns 0 to 2 when the format bit is 0 and 3 to 5 otherwise, so
		// each half repeats the same three meanings.
		stInfo = new MTStatusInfo();
			stInfo.name = "Input Status";
			status = new MTStatus[6];
		status[0] = new MTStatus("OK", "", 1);
	status[1] = new MTStatus("Video Error", "", 3);
	status[2] = new MTStatus("No Signal", "", 3);
	status[3] = new MTStatus("OK", "", 1);
	status[4] = new MTStatus("Error", "", 3);
	status[5] = new MTStatus("No Signal", "", 3);
			
				stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
		
		
		// Two-state lists for the virtual pair mutes, all-output mute and pair locks; their
		// getters return only 0 or 1.
		MTChoiceInfo ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="Mute";
			MTChoice Choice[]=new MTChoice[2];
				Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.choices=Choice;
		infoStatic.put("aMuteOut1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="Mute";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.choices=Choice;
		infoStatic.put("aMuteOut2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
			
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="Mute All";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.choices=Choice;
		infoStatic.put("aMuteOutAll_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
				
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="Lock";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.choices=Choice;
		infoStatic.put("aLockOut1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
				
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="Lock";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.choices=Choice;
		infoStatic.put("aLockOut2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		
		// Sliders for the four output levels, whose raw values the level setters clamp to 0 to 62.
		MTSliderInfo slInfo = new MTSliderInfo("L1", 0.0, 31.0, 0.5, 4, 0.0, "dB");
		infoStatic.put("aLevelOut1L_INFO", new MTParameter(slInfo, 21, true, 1));
		
		slInfo = new MTSliderInfo("R1", 0.0, 31.0, 0.5, 4, 0.0, "dB");
		infoStatic.put("aLevelOut1R_INFO", new MTParameter(slInfo, 21, true, 1));
		
		slInfo = new MTSliderInfo("L2", 0.0, 31.0, 0.5, 4, 0.0, "dB");
		infoStatic.put("aLevelOut2L_INFO", new MTParameter(slInfo, 21, true, 1));
		
		slInfo = new MTSliderInfo("R2", 0.0, 31.0, 0.5, 4, 0.0, "dB");
		infoStatic.put("aLevelOut2R_INFO", new MTParameter(slInfo, 21, true, 1));
		
		
		// Index 1 shows only while isLoaded or isSaved is true during the write; waitAndSendNo
		// then republishes 0.
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="LOAD";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("Load Factory","NO",true);
		Choice[1]=new MTChoice("Loading...","YES",true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices=Choice;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
				
	
		ChoiceInfo=new MTChoiceInfo();
			ChoiceInfo.name="SAVE";
			Choice=new MTChoice[2];
			Choice[0]=new MTChoice("Save","NO",true);
		Choice[1]=new MTChoice("Saving...","YES",true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices=Choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
	}
	
	//Virtual Parameters
	private Object getSave_V(Object item){
		// Returns 1 only while setSave_V is in its doSet call, else 0.
		Integer val;
		if(isSaved)val=new Integer(1);
		else val=new Integer(0);
		return new MTParameter(val,1,true,2);
	}
	
	private void setSave_V(String type,Object val, Object item){
		// Through setParameter this always passes, since setDone is set just before the call;
		// setParameter's own dSaveConfig check is the real gate.
		if(!setDone)return;
		pItem pi=(pItem)item;
		// A dec request never saves; SET, inc or any other type does.
		if(type.equalsIgnoreCase("dec"))return;
		// Saving is published before the write so clients see it while doSet runs.
		isSaved=true;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();
		// Once cleared, the next dSaveConfig request is dropped by setParameter unless another
		// setter call has gone through in between.
		setDone=false;
		int[] wb=new int[1];
		wb[0]=18;
		// Writes 1 to page 1 at position 23, with the same 18 that the page-1 control entries
		// carry.
		doSet(pi.key,"SET",1,0,1,1,23,23,wb);
		// The flag falls as soon as doSet returns. The published 1 stays on clients until
		// waitAndSendNo republishes about a second later.
		isSaved=false;
		waitAndSendNo(0);
	}
	
	/**
	 * Returns 1 only while setLoad_V is in its doSet call, else 0.
	 */
	private Object getLoad_V(Object item){
		Integer val;
		if(isLoaded)val=new Integer(1);
		else val=new Integer(0);
		return new MTParameter(val,1,true,2);
	}
	
	private void setLoad_V(String type,Object val, Object item){
		pItem pi=(pItem)item;
		int tmp=0;
		// SET and inc write 1, and dec returns at once. Any other type keeps tmp at 0 and still
		// goes on to write.
		if (type.equalsIgnoreCase("SET")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if (type.equalsIgnoreCase("dec")) {
			return;
		}
		isLoaded=true;
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		notifyProxyListeners();
		// Clearing setDone here also blocks the next save request until some other setter runs.
		setDone=false;
		int[] wb=new int[1];
		wb[0]=64;
		// Unlike the save path, the caller's type goes on to doSet, with value tmp on page 1 at
		// position 66.
		doSet(pi.key,type,1,0,1,tmp,66,66,wb);
		isLoaded=false;
		waitAndSendNo(1);
	}
	
	/**
	 * Waits about a second, then replaces the save entry (type 0) or load entry (type 1) in
	 * ServiceStateTable with its current value and notifies. An interrupt during the wait jumps to
	 * the empty catch, so the reset is not published.
	 */
	private void waitAndSendNo(int type){
		try{
			synchronized(sync){
				// No method in this class calls notify on sync, so the wait normally runs the full
				// 1000 ms.
				sync.wait(1000);
			}
			if(type==1){
				// Remove then put replaces only this entry; whatever else is in ServiceStateTable
				// is sent again with it.
				if(ServiceStateTable.get("dLoadFactory")!=null)ServiceStateTable.remove("dLoadFactory");
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}else if(type==0){
				if(ServiceStateTable.get("dSaveConfig")!=null)ServiceStateTable.remove("dSaveConfig");
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}notifyProxyListeners();
		}catch(Exception e){
			
		}
	}
	
	
	
	/**
	 * Summarises edhLatch as 0 (no error), 1 (EDH error) or 2 (UES error). Flags 4, 9 and 14 count
	 * as UES, and when any is set the EDH scan is skipped. Latch 2 alone gives 1, but latch 2 with
	 * latch 9 gives 2.
	 */
	private Object getEDH_V(Object item){
		boolean edhError = false, uesError = false;
		int toSend=0;
		
		if(edhLatch[4]||edhLatch[14]||edhLatch[9])uesError = true;
		else{
			for (int i = 0; i<edhLatch.length; i++){
				if(edhLatch[i]){
					edhError = true;
					break;
				}
			}
		}
		if (edhError) toSend = 1;  /** EDH error */
		else if(uesError)toSend=2; /** UES error */
		else toSend = 0; 		  /** OK*/
		
	// while all the data is requested the status is sent even if it did not change
	if(!allDataInProgress) 
		if(toSend == lastSendEdh)return null;
	// a snapshot leaves lastSendEdh untouched, so the notification path still sees the change
	if(allDataInProgress)return new MTParameter(new Integer(toSend), 1,true, 2);

		// Only the notification path records what it published, so a repeated status returns null
		// there and the caller sends nothing.
		lastSendEdh = toSend;	
		return new MTParameter(new Integer(lastSendEdh), 1,true, 2);
	}
	
	/**
	 * Picks one of the six avStatusIn states from the cached page-0 bits. Format 0 selects 0 to 2,
	 * and any other value, including the initial -2, selects 3 to 5. Within each half, no carrier
	 * wins over error: format 1, carrier 1, error 0 gives 3, and format 0 with carrier 0 gives 2
	 * whatever the error bit.
	 */
	private Object getInput_V(Object item){
		int val;
		if(inputFrmat==0){
			if(carrierDetect==1){
				if(inputError==0)val=0;//OK
				else val=1;//Error
			}else val=2;//No Signal
		}else{
			if(carrierDetect==1){
				if(inputError==0)val=3;//OK
				else val=4;//Error
			}else val=5;//No Signal
		}return new MTParameter(new Integer(val),1,true,2);
	}
	
	
	/**
	 * Creates four overall-status alarms keyed by the parameters that drive them, and groups them
	 * with the LED status alarm under dServiceAlarmGroup for getParameter and snapshots.
	 */
	private void initAlarms(){
		String device = "ADX-101i_45";
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest","Test",device,mapAccessAlarms);
		logID_Async = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aAsyncVideo","Async Audio/Video",device,mapAccessAlarms);
		logID_VideoErr = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vERROR_422","Video Error",device,mapAccessAlarms);
		// Keyed by dEDHLatch, but raised from the derived EDH status in the frame handler, not
		// from the latch field directly.
		logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dEDHLatch","EDH Error",device,mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_VideoErr);
		alarmGrp.addLeafAlarm(logID_Async);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_EDH);
		
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm is entered into mapAccessAlarms here by its own key; the other four
		// receive the map when they are created.
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	
	/**
	 * Sets the module geometry and builds the seven lookup entries describing this service. It
	 * then hands them, with the reader, writer and a generic proxy over nameList, to initProtocol;
	 * serviceType is assigned before that call.
	 */
	public void init(Object reader,Object writer,String token,int frameType,int frameAddress,int slotAddress){
		System.out.println("ADX-101i ID 45 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 80, 5);
		Entry[] temp = new Entry[7];
		temp[0] = new Name("ADX-101i ID 45");
		temp[1] = new Comment("Analog and Digital Audio Demultiplexer");
		temp[2] = new BasicServiceType("ADX-101i_45");
		temp[3] = new MirandaServiceStatus("OK");
		// Frame type and frame id are joined with a space as one value, and the slot becomes the
		// third value.
		temp[4]=new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)
		+" "+tokenHandler.getFrameIDFromMessageToken(token),""+tokenHandler.getFrameSlotFromMessageToken(token));
		temp[5] = new LogicalGroup("Grp0","Fct0");
		temp[6] = new ServiceInfo("ADX-101i_0045","Example Broadcast Systems","Example Broadcast Systems",
				"1.11","ADX101","0124-9900-211");
		serviceType="ADX-101i_45";
		initProtocol(reader,writer,token,frameType,frameAddress,slotAddress,temp,new MTGenProxy(this,nameList));
	}

	
	/**
	 * Builds a full snapshot of every readable page, dynamic and virtual parameter, then all
	 * static info and the alarm group. Holding the object lock keeps the frame handler's EDH
	 * check, which takes the same lock, from running while allDataInProgress is true.
	 */
	public Object getServiceDataObject(){
		HashMap all_params = new HashMap();
		Object obj = null;
		synchronized(this){
			allDataInProgress = true;
			for (int i=0;i<MAX_NUM_PAGES;i++ ){
				Iterator it = (params[i].values()).iterator();
				while(it.hasNext()){
					pItem item = (pItem)it.next();
					// Null results are left out of the snapshot rather than stored. These are
					// write-only entries such as dEDHReset, and failed reads.
					obj = getParam(item.key);
					if (obj!= null){
						all_params.put(item.key,obj);
					}
				}
			}
			Iterator it = (infoDynamic.values()).iterator();
			while(it.hasNext()){
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj!= null){
					all_params.put(item.key,obj);
				}
			}
			it = (virtualParams.values()).iterator();
			while(it.hasNext()){
				pItem item = (pItem) it.next();
				// Reading aMuteOut1 or aMuteOut2 here also puts aMuteOutAll into
				// ServiceStateTable, a side effect of getMute12 and getMute34.
				obj = getParam(item.key);
				if (obj!= null){
					all_params.put(item.key,obj);
				}
			}
			// Static info goes in after the values. Its keys all end in _INFO, so none replaces a
			// value.
			all_params.putAll(infoStatic);
			all_params.put("dServiceAlarmGroup",alarmGrp);
			allDataInProgress = false;
	}
		return (Object)all_params;
	}
	
	/**
	 * Handles one page frame from the card. It stores the frame and publishes each field that
	 * changed (or every field before serviceReady), then updates the derived input, EDH and mute
	 * state. Finally it notifies listeners and dispatches the alarms tied to that page.
	 */
	public void notificationFromTheModule(String token,byte data[],int messagetype){
		
		// A frame whose first byte is 0 is dropped before any state changes.
		if (data[0] == 0x0){
			return;
		}
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		// The page id is the two-position value starting at 16; it indexes pageBuf and params
		// directly.
		int pageID = DataParser.getValueFromBitStream(data,16,2);
		// ServiceStateTable is the outgoing change set. Clearing it here means only entries put
		// during this frame reach listeners.
		ServiceStateTable.clear();
		
		// The previous page is saved first so the loop can compare old and new. currentPage has 10
		// bytes, so a cached page longer than that would not fit.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0,pageBuf[pageID].length);
		
		synchronized(pageBuf) {
			// The cache is replaced before the loop; comparisons below use currentPage, the old
			// copy.
			System.arraycopy(data, 0,pageBuf[pageID] ,0, data.length);
		}
		
		
		Iterator it = (params[pageID].values()).iterator();
			while(it.hasNext()){
				pItem item = (pItem)it.next();
				// Width from the inclusive range: aWordLenOut1L, 64 to 67, compares four
				// positions.
				int size = (item.msb-item.lsb+1);
				if (DataParser.getValueFromBitStream(data,item.lsb,size)==
					DataParser.getValueFromBitStream(currentPage,item.lsb,size)) {
					// Until serviceReady is true, unchanged fields are still sent, so the first
					// frames publish every field of the page.
					if(serviceReady) 
						continue;
				}
				
				// For dEDHLatch this call also rewrites edhLatch, which the page-2 EDH summary
				// below reads, so this loop must run first.
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
				
			}
		if(pageID==0){
			// Read from pageBuf[0], which already holds the new frame.
			int vInpF=DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
			int vInpErr=DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
			int vcarDetect=DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
			
			if(vInpF != inputFrmat || vInpErr != inputError || vcarDetect != carrierDetect){
				carrierDetect=vcarDetect;
				// Group presence is recomputed only when the error bit changes, since getGRP
				// forces 0 while the input is in error or has no carrier.
				if(vInpErr != inputError){
					inputError=vInpErr;
					ServiceStateTable.put("aDetectGrp1", getGRP(params[0].get("aDetectGrp1")));
					ServiceStateTable.put("aDetectGrp2", getGRP(params[0].get("aDetectGrp2")));
					ServiceStateTable.put("aDetectGrp3", getGRP(params[0].get("aDetectGrp3")));
					ServiceStateTable.put("aDetectGrp4", getGRP(params[0].get("aDetectGrp4")));
				}
				inputFrmat=vInpF;
				ServiceStateTable.put("avStatusIn", getInput_V(null));
			}
		}boolean logP4=false;
		if(pageID==2){
			Object edhObj;
			// Taking the object lock means this never runs mid-snapshot. A true allDataInProgress
			// would make getEDH_V skip recording lastSendEdh.
			synchronized(this){
				edhObj=getEDH_V(null);
			}
			if(edhObj!=null){
				// logP4 is set only when a new EDH status is published, so the EDH alarm is
				// dispatched only on a change.
				ServiceStateTable.put("dEDHStatus", edhObj);
			logP4=true;}
		}if(pageID==1){
			
			// Overwrites part of the cached page-1 copy through DataParser after the frame is
			// stored. The mute bits below are read from the received data, not from the cache.
			DataParser.setValueToBitStream(pageBuf[1], 0, 64, 3);
			
			boolean updateMute=false;
			// Bits 19 to 22 are the four per-channel mute bits; any change reruns the pair-mute
			// derivation.
			int tmp=DataParser.getValueFromBitStream(data, 19, 1);
			if(tmp!=mute1){
				mute1=tmp;
				updateMute=true;
			}
			tmp=DataParser.getValueFromBitStream(data, 20, 1);
			if(tmp!=mute2){
				mute2=tmp;
				updateMute=true;
			}
			tmp=DataParser.getValueFromBitStream(data, 21, 1);
			if(tmp!=mute3){
				mute3=tmp;
				updateMute=true;
			}
			tmp=DataParser.getValueFromBitStream(data, 22, 1);
			if(tmp!=mute4){
				mute4=tmp;
				updateMute=true;
			}
			if(updateMute)processMuteUpdate();
		}
		// A non-empty table is enough to notify, even if no page field changed, for example when
		// only avStatusIn or dEDHStatus was put.
		if(updateClient || ServiceStateTable.size()!=0)
				notifyProxyListeners(); 
		// Page 0 drives the video-error and async alarms, and page 1 drives the test alarm from
		// position 27.
		if(pageID == 0){
			processLogPage1(data);
		}else if(pageID == 1){
			dispatchAlarm(logID_Test,DataParser.getValueFromBitStream(data,27,1));
		}
		// Only status 1 raises the EDH alarm; UES (2) and no error (0) both send 0.
		if(logP4)
			dispatchAlarm(logID_EDH,lastSendEdh==1?1:0);
	}
	
	
	/**
	 * Raises or clears the video-error and async alarms straight from positions 23 and 24 of a
	 * page-0 frame.
	 */
	private void processLogPage1(byte[] data){
		dispatchAlarm(logID_VideoErr,DataParser.getValueFromBitStream(data,23,1));
		dispatchAlarm(logID_Async,DataParser.getValueFromBitStream(data,24,1));
	}
	
	
	
	
	/**
	 * Finds the pItem for a name: pages first, then infoDynamic, then virtualParams. It then
	 * invokes the named getter on it and returns its result, or null when there is no entry, no
	 * getter or a failed call.
	 */
	private Object getParam(Object key){
		pItem item=null;
        boolean found=false;
        if(!(key instanceof java.lang.String)) return null;
        for(int i=0;i<MAX_NUM_PAGES;i++){
		if(params[i].containsKey(key)){
		item=(pItem)params[i].get(key);
		found=true;
		break;
		}
	}
        if(!found){
    	if(infoDynamic.containsKey(key)){
        	item=(pItem)infoDynamic.get(key);
        	found=true;
        }
        }
        if(!found){
			if(virtualParams.containsKey(key))item=(pItem)virtualParams.get(key);
			}
		if(item==null)return null;
		// Write-only entries such as dEDHReset have a null getter and yield null.
		if(item.getfunc==null)return null;
		
		try{
			Class getpars[] = new Class[1];
			Object values[] = new Object[1];
			getpars[0]=Class.forName("java.lang.Object");
			values[0] = (Object)item;
			// Looks up a method declared on the runtime class taking one Object, so the getter
			// name must match such a method exactly. A missing one raises NoSuchMethodException,
			// which is printed and gives null.
			Method m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
			if(m == null) return null;
			// The pItem itself is the argument, giving the getter its page, range and bounds.
			return m.invoke(this,values);
    }
    catch (Exception exc) {
			exc.printStackTrace();
      return null;
    }
	}
	
	
	
	/**
	 * The alarm group is served directly; every other key goes through getParam.
	 */
	public Object getParameter(Object key){
		if(key.equals("dServiceAlarmGroup")){
			return alarmGrp;
		}
		return getParam(key);
	}
	
	
	
	/**
	 * Routes a client write: inherited alarm and reference config commands first, then the page
	 * entries, then virtualParams. It invokes the named setter with the type, value and pItem.
	 */
	public void setParameter(Object key,String type, Object val){
		/** config commands */
		if(checkAlarmConfigCommands(key,val))return;
		// When either inherited check returns true, the key is not looked up here at all.
		if(checkRefConfigCommand(key,val))return;
		
		pItem item=null;
        boolean found=false;
        if(!(key instanceof java.lang.String))return;
        // A save goes through only if setDone is already true from an earlier setter call;
        // setSave_V and setLoad_V both clear it.
        if(((String)key).equalsIgnoreCase("dSaveConfig")){
			if(!setDone)return;
		}
        for(int i=0;i<MAX_NUM_PAGES;i++){
		if(params[i].containsKey(key)){
		item=(pItem)params[i].get(key);
		found=true;
		break;
		}
	}
        if(!found){
        	// infoDynamic is not searched here, so its entries can be read but not set.
        	item=(pItem)virtualParams.get(key);
        }if(item==null)return;
		if(item.setfunc==null)return;
		try{
			Class setpars[] = new Class[3];
			Object values[] = new Object[3];
			setpars[0]=Class.forName("java.lang.String");
			setpars[1]=Class.forName("java.lang.Object");
			setpars[2]=Class.forName("java.lang.Object");
			values[0] = (Object)type;
			values[1] = val;
			values[2] = (Object)item;
			Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
			if(m != null){
				// Raised just before every setter runs; only the save and load setters lower it
				// again.
				setDone=true;
				// An exception thrown inside the setter, such as a ClassCastException on a
				// non-Integer value, arrives wrapped and ends in the catch below.
				m.invoke(this,values);
			}
			return;
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	

	
	/***********************************************************************************/
	/************************************GET FUNCTIONS**********************************/
	/***********************************************************************************/

	
	private Object getError(Object item){
		// Reads the error field and keeps the result in errorStatus. A failed read is printed and
		// gives null.
		MTParameter ret =null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(errorStatus!=stat)errorStatus=stat;
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp,1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Same as getError, caching into warningStatus.
	 */
	private Object getWarning(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(warningStatus!=stat)warningStatus=stat;
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp,1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	
	
	/**
	 * Plain read of the entry's field, returned as an Integer.
	 */
	private Object getGenInt(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp,1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Both branches take the value as an Integer. For inc and dec the amount is passed to doSet
	 * unchanged, with the type and the entry's own bounds and range.
	 */
	private void setGenInt(String type,Object val,Object item){
		pItem pi=(pItem)item;
		int tmp=1;
		if (type.compareTo("SET")== 0){
			tmp = ((Integer)val).intValue();
		} else{
			tmp = ((Integer)val).intValue();
		}
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
	}
	
	/**
	 * Plain integer read of the format bit, wrapped like the other decoders.
	 */
	private Object getInputFormat(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp,1,true,1);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Maps the two-position raw code to a list index. Raw 0 and 1 stay, raw 3 becomes 2, and raw 2
	 * becomes 3 (N/A).
	 */
	private Object getEmph(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		int tmp=0;
		try{
			tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(tmp==0 || tmp==1);  //stays the same
			else if(tmp==3)tmp=2;         //J17
			else tmp=3;                   //everything else N/A(3)
			ret = new MTParameter(new Integer(tmp),1,true,1);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Maps the raw mode code to a list index. Raw 1 becomes 4 and 4 becomes 1, raw 6 becomes 3,
	 * raw 0 and 2 stay, and raw 3, 5 or 7 become 5.
	 */
	private Object getEncod(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		int tmp=0;
		try{
			tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			switch(tmp){
				case 0: break;
				case 1: tmp=4; break;
				case 2: break;
				case 4: tmp=1; break;
				case 6: tmp=3; break;
				default: tmp=5; break;
			}if(tmp>4)tmp=5;
			ret = new MTParameter(new Integer(tmp),1,true,1);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Maps the four-position raw length code to one of twelve list indexes. Raw 2 stays 2, raw 9
	 * becomes 7, and raw 3, 7, 11 or 15 become 0.
	 */
	private Object getLength(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		int tmp=0;
		try{
			tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			switch(tmp){
				case 0:break;//N/A
				case 1: break;//16
				case 2:break;//18
				case 4: tmp=3;break;//19
				case 5: tmp=4;break;//20
				case 6: tmp=5;break;//17
				case 8: tmp=6; break;//N/A
				case 9: tmp=7; break;//20
				case 10: tmp=8; break;//22
				case 12: tmp=9; break;//23
				case 13: tmp=10; break;//24
				case 14: tmp=11; break;//21
				default: tmp=0; 
			}
			ret = new MTParameter(new Integer(tmp),1,true,1);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Returns the device level but updates the cache only when no write is pending. After a write
	 * of 40, a frame still showing 36 is reported while slLvlL1 stays 40. Once 40 arrives the flag
	 * clears, and later device changes are adopted, recomputing diff1 if pair 1 is locked.
	 */
	private Object getOutLvlL1(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvlL1==100000)slLvlL1 = stat;
			if(slLvl1L_Sent && slLvlL1==stat)slLvl1L_Sent = false;
			if(!slLvl1L_Sent){
				if(slLvlL1!=stat){
					slLvlL1 = stat;
					if(lockOn12)diff1 = slLvlL1 - slLvlR1;
				}
			}
			ret = new MTParameter(new Integer(stat),1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
	 return ret;
	}
	
	/**
	 * SET assigns the value as given, with no clamping. Any other type moves by at most 3 and
	 * clamps to 0 to 62: at 61, inc 5 becomes +3 = 64, kept at 62.
	 */
	private void setOutLvlL1(String type,Object val,Object item){
		pItem pi=(pItem)item;
		int tmp = ((Integer)val).intValue();
		
		// Only the exact string SET assigns. Any other type except dec, in any case, adds the
		// step.
		if (type.compareTo("SET")== 0){
			slLvlL1 = tmp;
		}else{
			if (tmp > tenPrecent){
				tmp = tenPrecent;
			}
			if (type.equalsIgnoreCase("dec")) {
				slLvlL1 -= tmp;
			}else {
				slLvlL1 += tmp;
			}
			
			if(slLvlL1>62)slLvlL1=62;
			if(slLvlL1<0)slLvlL1=0;;
		}
		// When locked, setOutput12 writes both channels of the pair; otherwise only this field is
		// written and marked pending.
		if(lockOn12)setOutput12(1);
		else{
			slLvl1L_Sent = true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvlL1,pi.lsb,pi.msb,pi.wb);
		}
	}
	
	/**
	 * Mirror of getOutLvlL1 for the right channel of pair 1.
	 */
	private Object getOutLvlR1(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvlR1==100000)slLvlR1 = stat;
			if(slLvl1R_Sent && slLvlR1==stat)slLvl1R_Sent = false;
			if(!slLvl1R_Sent){
				if(slLvlR1!=stat){
					slLvlR1 = stat;
					if(lockOn12)diff1 = slLvlL1 - slLvlR1;
				}
			}
			ret = new MTParameter(new Integer(stat),1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
	 return ret;
	}
	
	
	/**
	 * Mirror of setOutLvlL1 for the right channel; a locked write passes 2 so setOutput12 moves
	 * the left channel.
	 */
	private void setOutLvlR1(String type,Object val,Object item){
		pItem pi=(pItem)item;
		int tmp = ((Integer)val).intValue();
		
		if (type.compareTo("SET")== 0){
			slLvlR1 = tmp;
		}else{
			if (tmp > tenPrecent){
				tmp = tenPrecent;
			}
			if (type.equalsIgnoreCase("dec")) {
				slLvlR1 -= tmp;
			}else {
				slLvlR1 += tmp;
			}
			if(slLvlR1>62)slLvlR1=62;
			if(slLvlR1<0)slLvlR1=0;
		}
		if(lockOn12)setOutput12(2);
		else{
			slLvl1R_Sent = true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvlR1,pi.lsb,pi.msb,pi.wb);
		}
	}
	
	/**
	 * Mirror of getOutLvlL1 for pair 2, using lockOn34 and diff3.
	 */
	private Object getOutLvlL2(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvlL2==100000)slLvlL2 = stat;
			if(slLvl2L_Sent && slLvlL2==stat)slLvl2L_Sent = false;
			if(!slLvl2L_Sent){
				if(slLvlL2!=stat){
					slLvlL2 = stat;
					if(lockOn34)diff3 = slLvlL2 - slLvlR2;
				}
			}
			ret = new MTParameter(new Integer(stat),1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Mirror of setOutLvlL1 for pair 2; a locked write passes 3 to setOutput34.
	 */
	private void setOutLvlL2(String type,Object val,Object item){
		pItem pi=(pItem)item;
		int tmp = ((Integer)val).intValue();
		
		if (type.compareTo("SET")== 0){
			slLvlL2 = tmp;
		}else{
			if (tmp > tenPrecent){
				tmp = tenPrecent;
			}
			if (type.equalsIgnoreCase("dec")) {
				slLvlL2 -= tmp;
			}else {
				slLvlL2 += tmp;
			}
			
			if(slLvlL2>62)slLvlL2=62;
			if(slLvlL2<0)slLvlL2=0;;
		}
		if(lockOn34)setOutput34(3);
		else{
			slLvl2L_Sent = true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvlL2,pi.lsb,pi.msb,pi.wb);
		}
	}
	
	/**
	 * Mirror of getOutLvlL1 for the right channel of pair 2.
	 */
	private Object getOutLvlR2(Object item){
		MTParameter ret = null;
	 	pItem pi=(pItem)item;
		try{
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvlR2==100000)slLvlR2 = stat;
			if(slLvl2R_Sent && slLvlR2==stat)slLvl2R_Sent = false;
			if(!slLvl2R_Sent){
				if(slLvlR2!=stat){
					slLvlR2 = stat;
					if(lockOn34)diff3 = slLvlL2 - slLvlR2;
				}
			}
			ret = new MTParameter(new Integer(stat),1,true,2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	
	/**
	 * Mirror of setOutLvlL1 for the right channel of pair 2; a locked write passes 4.
	 */
	private void setOutLvlR2(String type,Object val,Object item){
		pItem pi=(pItem)item;
		int tmp = ((Integer)val).intValue();
		
		if (type.compareTo("SET")== 0){
			slLvlR2 = tmp;
		}else{
			if (tmp > tenPrecent){
				tmp = tenPrecent;
			}
			if (type.equalsIgnoreCase("dec")) {
				slLvlR2 -= tmp;
			}else {
				slLvlR2 += tmp;
			}
			
			if(slLvlR2>62)slLvlR2=62;
			if(slLvlR2<0)slLvlR2=0;;
		}
		if(lockOn34)setOutput34(4);
		else{
			slLvl2R_Sent = true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvlR2,pi.lsb,pi.msb,pi.wb);
		}
	}

	/*************************************END LEVEL FUNCS********************************************/
	
	private void setOutput12(int source){
		// Source 1 means the left level moved, so the right follows by diff1; source 2 moves the
		// left from the right.
		switch(source){
			case 1:
				slLvlR1 = slLvlL1 - diff1;
				if(slLvlR1>62)slLvlR1=62;
				if(slLvlR1<0)slLvlR1=0;
			break;
			case 2:
				slLvlL1 = slLvlR1 + diff1;
				if(slLvlL1>62)slLvlL1=62;
				if(slLvlL1<0)slLvlL1=0;
		}
		// Recomputed after clamping, so a clamp changes the offset. With diff1 10 and R1 set to
		// 58, L1 becomes 68, is clamped to 62, and diff1 becomes 4.
		diff1 = slLvlL1 - slLvlR1;
		slLvl1L_Sent = true;
		slLvl1R_Sent = true;
		// Packs left level, current de-emphasis and right level into one value for positions 32 to
		// 45, keeping the de-emphasis as cached. L 20, de-emphasis 2 and R 18 give 20 + 128 + 4608
		// = 4756.
		int x=DataParser.getValueFromBitStream(pageBuf[1], 38, 2);
		x = slLvlL1 | (x<<6);
		x |= (slLvlR1<<8);
		doSet("LEVELS12","SET",1,0,32767,x,32,45,new int[]{31});
	}
	
	/**
	 * Same as setOutput12 for pair 2: source 3 moves the right channel and source 4 the left. The
	 * packed value goes to positions 48 to 61, keeping de-emphasis from 54 to 55.
	 */
	private void setOutput34(int source){
		switch(source){
			case 3:
				slLvlR2 = slLvlL2 - diff3;
				if(slLvlR2>62)slLvlR2=62;
				if(slLvlR2<0)slLvlR2=0;
			break;
			case 4:
				slLvlL2 = slLvlR2 + diff3;
				if(slLvlL2>62)slLvlL2=62;
				if(slLvlL2<0)slLvlL2=0;
		}
		diff3 = slLvlL2 - slLvlR2;
		slLvl2L_Sent = true;
		slLvl2R_Sent = true;
		int x=DataParser.getValueFromBitStream(pageBuf[1], 54, 2);
		x = slLvlL2 | (x<<6);
		x |= (slLvlR2<<8);
		doSet("LEVELS12","SET",1,0,32767,x,48,61,new int[]{31});
	}
	
	
	
	
	/**
	 * Splits the latched field into flags in MTEdhError order, not position order: bit 0x200 goes
	 * to index 14 and 0x400 to index 5. So 0x200 alone makes getEDH_V report UES, while 0x400
	 * alone reports an EDH error.
	 */
	private Object getEdhErrLatch(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[16];
			boo[0] = (tmp&0x1)!=0;//0
			boo[1] = (tmp&0x2)!=0;//1
			boo[2] = (tmp&0x4)!=0;//2
			boo[3] = (tmp&0x8)!=0;//3
			boo[4] = (tmp&0x10)!=0;//4
			
			boo[10] = (tmp&0x20)!=0; //5
			boo[11] = (tmp&0x40)!=0;  //6
			boo[12] = (tmp&0x80)!=0; //7
			boo[13] = (tmp&0x100)!=0;//8
			
			boo[14] = (tmp&0x200)!=0;//9
			boo[5] = (tmp&0x400)!=0; //10
			boo[6] = (tmp&0x800)!=0; //11
			boo[7] = (tmp&0x1000)!=0; //12
			boo[8] = (tmp&0x2000)!=0; //13
			
			boo[9] = (tmp&0x4000)!=0; //14
			boo[15] = (tmp&0x8000)!=0; //15
			// Only indexes 0 to 14 are cached; index 15 feeds neither edhLatch nor getEDH_V.
			for(int i=0; i<edhLatch.length; i++)
				edhLatch[i] = boo[i];
			// Index 15 is cleared before sending, so clients never see it set.
			boo[15] = false;
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Decodes the 13-position sensitivity field into MTEdhError order; bit 0x200 lands at index 5
	 * here, unlike in the latch layout.
	 */
	private Object getEdhErrSens(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[15];
			boo[0] = (tmp&0x1)!=0;//0
			boo[1] = (tmp&0x2)!=0;//1
			boo[2] = (tmp&0x4)!=0;//2
			boo[3] = (tmp&0x8)!=0;//3
			boo[4] = (tmp&0x10)!=0;//4
			
			boo[10] = (tmp&0x20)!=0; //5
			boo[11] = (tmp&0x40)!=0;  //6
			boo[12] = (tmp&0x80)!=0; //7
			boo[13] = (tmp&0x100)!=0;//8
			
			boo[5] = (tmp&0x200)!=0; //9
			boo[6] = (tmp&0x400)!=0; //10
			boo[7] = (tmp&0x800)!=0; //11
			boo[8] = (tmp&0x1000)!=0; //12
			
			// Indexes 9 and 14 have no bit in this field and are always sent as false.
			boo[14]=false;
			boo[9]=false;
			for(int i=0; i<edhSens.length; i++)
				edhSens[i] = boo[i];
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	/**
	 * Inverse of getEdhErrSens: index 5 sets 0x200, and indexes 9 and 14 are ignored. A decoded
	 * value written back therefore yields the same field.
	 */
	private void setEdhErrSens(String type, Object val, Object item){
		MTEdhError boo = (MTEdhError)val;
		pItem pi = (pItem)item;
		int tmp=0;
		if(boo.edh[0])tmp |= 0x1;
		if(boo.edh[1])tmp |= 0x2;
		if(boo.edh[2])tmp |= 0x4;
		if(boo.edh[3])tmp |= 0x8;
		if(boo.edh[4])tmp |= 0x10;
		
		if(boo.edh[10])tmp |= 0x20;    
		if(boo.edh[11])tmp |= 0x40;    
		if(boo.edh[12])tmp |= 0x80;    
		if(boo.edh[13])tmp |= 0x100;    
		
		if(boo.edh[5])tmp |= 0x200;    
		if(boo.edh[6])tmp |= 0x400;    
		if(boo.edh[7])tmp |= 0x800;    
		if(boo.edh[8])tmp |= 0x1000; 
		
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Wraps levelLock, which no page field backs.
	 */
	private Object getLockLvl(Object object) {
	    Integer i = new Integer(this.levelLock);
	    return new MTParameter(i, 1, true, 2);
	}
	
	/**
	 * Stores the value and publishes it at once under the object lock, clearing any other pending
	 * entries. The value must be an Integer.
	 */
	private void setLockLvl(String type, Object val, Object object) {
		synchronized (this) {
	      pItem item = (pItem)object;
	      this.levelLock = ((Integer)val).intValue();
	      ServiceStateTable.clear();
	      ServiceStateTable.put(item.key, getLockLvl(null));
	      notifyProxyListeners();
	    }
	}
	

	/**
	 * The counter is sent as its decimal string.
	 */
	private Object getErrCount(Object object){
		MTParameter ret = null;
		pItem pi = (pItem)object;
		try{
			Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(i.toString(), 4, true, 2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	
	/**
	 * Reports lockOn12 as 0 or 1.
	 */
	private Object getLock12(Object item){
		MTParameter ret =null;
		Integer tmp;
		if(!lockOn12)tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Toggles only on a real change: SET 1 turns the lock on and SET 0 turns it off. inc turns it
	 * on, and any other type turns it off.
	 */
	private void setLock12(String type,Object val,Object item){
		boolean updateClient=false;
		
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp==1 && !lockOn12)updateClient=true;
			else if(tmp==0 && lockOn12)updateClient=true;
		} else if (type.equalsIgnoreCase("inc")){
			if(!lockOn12)updateClient=true;
		} else{
			if(lockOn12)updateClient=true;
		}
		if(updateClient){
			lockOn12=!lockOn12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut1", getLock12(null));
			notifyProxyListeners();
		}
	// Recomputed whenever the lock is on, even when unchanged: L1 30 and R1 26 give diff1 4.
	if(lockOn12)diff1 = slLvlL1 - slLvlR1;
	}
	
	/**
	 * Reports lockOn34 as 0 or 1.
	 */
	private Object getLock34(Object item){
		MTParameter ret =null;
		Integer tmp;
		if(!lockOn34)tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Same rules as setLock12 for pair 2, keeping diff3.
	 */
	private void setLock34(String type,Object val,Object item){
		boolean updateClient=false;
		
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp==1 && !lockOn34)updateClient=true;
			else if(tmp==0 && lockOn34)updateClient=true;
		} else if (type.equalsIgnoreCase("inc")){
			if(!lockOn34)updateClient=true;
		} else{
			if(lockOn34)updateClient=true;
		}
		if(updateClient){
			lockOn34=!lockOn34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut2", getLock34(null));
			notifyProxyListeners();
		}
		if(lockOn34)diff3 = slLvlL2 - slLvlR2;
	}
	
	
	/**
	 * Besides reporting mute12, it recomputes mute1234 and puts aMuteOutAll into
	 * ServiceStateTable, so every read also republishes the all-output state.
	 */
	private Object getMute12(Object item){
		MTParameter ret =null;
		Integer tmp;
		if(!mute12)tmp = new Integer(0);
		else tmp = new Integer(1);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Same as getMute12 for pair 2, with the same aMuteOutAll side effect.
	 */
	private Object getMute34(Object item){
		MTParameter ret =null;
		Integer tmp;
		if(!mute34)tmp = new Integer(0);
		else tmp = new Integer(1);
		mute1234 = mute12 && mute34;
		ServiceStateTable.put("aMuteOutAll", getMute1234(null));
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	/**
	 * Reports mute1234 without recomputing it.
	 */
	private Object getMute1234(Object item){
		MTParameter ret =null;
		Integer tmp;
		if(!mute1234)tmp = new Integer(0);
		else tmp = new Integer(1);
		ret = new MTParameter(tmp, 1, true, 2);
		return ret;
	}
	
	
	/**
	 * Changes only on a real change, with the same SET, inc and other-type rules as setLock12. The
	 * new state is published before the card write.
	 */
	private void setMute12(String type,Object val,Object item){
		boolean updateClient=false;
		
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp==1 && !mute12)updateClient=true;
			else if(tmp==0 && mute12)updateClient=true;
		} else if (type.equalsIgnoreCase("inc")){
			if(!mute12)updateClient=true;
		} else{
			if(mute12)updateClient=true;
		}
		if(updateClient){
			mute12=!mute12;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMuteOut1", getMute12(null));
			notifyProxyListeners();
			int[] wb=new int[1];
			wb[0]=18;
			// Writes 3 across positions 19 to 20, setting both channel mute bits of pair 1, or 0
			// to clear them.
			doSet("MUTE12","SET",1,0,3,mute12?3:0,19,20,wb);
		}
	}
			
	/**
	 * Same as setMute12 for pair 2, writing 3 or 0 across positions 21 to 22.
	 */
	private void setMute34(String type,Object val,Object item){
		boolean updateClient=false;
		
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp==1 && !mute34)updateClient=true;
			else if(tmp==0 && mute34)updateClient=true;
		} else if (type.equalsIgnoreCase("inc")){
			if(!mute34)updateClient=true;
		} else{
			if(mute34)updateClient=true;
		}
		if(updateClient){
			mute34=!mute34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aMuteOut2", getMute34(null));
			notifyProxyListeners();
			int[] wb=new int[1];
			wb[0]=18;
			doSet("MUTE34","SET",1,0,3,mute34?3:0,21,22,wb);
		}
	}
	
	
	/**
	 * Sets both pair mutes to the new all-output state and publishes all three entries before
	 * writing.
	 */
	private void setMute1234(String type,Object val,Object item){
		boolean updateClient=false;
		
		if (type.equalsIgnoreCase("SET")){
			int tmp = ((Integer)val).intValue();
			if(tmp==1 && !mute1234)updateClient=true;
			else if(tmp==0 && mute1234)updateClient=true;
		} else if (type.equalsIgnoreCase("inc")){
			if(!mute1234)updateClient=true;
		} else{
			if(mute1234)updateClient=true;
		}
		if(updateClient){
			mute1234=!mute1234;
			ServiceStateTable.clear();
			mute12=mute1234;
			mute34=mute1234;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
			ServiceStateTable.put("aMuteOut2", getMute34(null));
			ServiceStateTable.put("aMuteOutAll", getMute1234(null));
			notifyProxyListeners();
			int[] wb=new int[1];
			wb[0]=18;
			// Writes 15 across positions 19 to 22, setting all four channel mute bits, or 0 to
			// clear them.
			doSet("MUTE1234","SET",1,0,15,mute1234?15:0,19,22,wb);
		}
	}
			
	/**
	 * Derives each pair mute from its two channel bits: the pair shows muted only when both are 1.
	 * mute1 1 and mute2 0 with mute12 true clears mute12; both 1 with mute12 false sets it.
	 */
	private void processMuteUpdate(){
		if((mute1==1 && mute2==1 && !mute12)||(mute1==0 && mute2==0 && mute12)){
			mute12=!mute12;
			ServiceStateTable.put("aMuteOut1", getMute12(null));
		}if(mute1!=mute2){
			if(mute12){
				mute12=!mute12;
				ServiceStateTable.put("aMuteOut1", getMute12(null));
			}
		}if((mute3==1 && mute4==1 && !mute34)||(mute3==0 && mute4==0 && mute34)){
			mute34=!mute34;
			ServiceStateTable.put("aMuteOut2", getMute34(null));
		}if(mute3!=mute4){
			if(mute34){
				mute34=!mute34;
				ServiceStateTable.put("aMuteOut2", getMute34(null));
			}
		}
	}
	
	
	
	/**
	 * Plain integer read, the same as getGenInt.
	 */
	private Object getToto(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
	
	/**
	 * Returns 0 (Not Present) without reading while the cached input error is 1 or carrier is 0;
	 * the initial -1 values fall through to the read.
	 */
	private Object getGRP(Object item){
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try{
			if(inputError==1 || carrierDetect==0){
				ret = new MTParameter(new Integer(0), 1, true, 1);
				return ret;
			}Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 1);
		}catch(ParameterException ex){ex.printStackTrace();}
		return ret;
	}
	
}
