/*
 * Exposes one module's settings and status to remote clients through a table-driven layer over a
 * single cached status page. The constructor fills maps of pItem descriptors (bit range, limits,
 * web ids and the names of getter and setter methods) and static UI descriptors. getParameter and
 * setParameter find a key's descriptor and invoke the named private method by reflection.
 * notificationFromTheModule stores each incoming page in pageBuf, puts changed values into
 * ServiceStateTable, notifies listeners, advances calibration and dispatches alarms. Save, load
 * and calibration publish a busy value, write the module, pause on a private monitor, then publish
 * the idle value.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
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

public class ImagingService_0075 extends MTGenImagingService implements ASD111i_0075Interface {

	/**
	 * Sizes params and bounds every page loop; with 1, only page 0 exists and each bit range
	 * indexes pageBuf[0].
	 */
	private static final int MAX_NUM_PAGES = 1;
	/**
	 * One map per page from parameter name to pItem; these are the only entries compared bit by
	 * bit against the previous page on each notification.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];

	/**
	 * Fixed descriptors copied as they are into getServiceDataObject's result; getParam never
	 * searches this map.
	 */
	private HashMap infoStatic = new HashMap(); 				//info static
	/**
	 * Descriptors whose getters rebuild choice lists from the current format bit; setParameter
	 * does not search this map, so these entries are read-only.
	 */
	private HashMap infoDynamic = new HashMap(); 				//info dynamic
	/**
	 * Entries with no single bit field of their own; their handlers compute values from cached
	 * state or write fixed bit positions.
	 */
	private HashMap virtualParams = new HashMap(); 				//virtual parameters (get,set api only)

	/**
	 * isSaved and isLoaded are true only while a save or load write is under way, so the matching
	 * getter reports 1 during it.
	 */
	private boolean isSaved = false;
	private boolean isLoaded = false;

	/**
	 * Private monitor used only for timed waits in waitAndSendNo; this class never notifies it, so
	 * each wait runs its full timeout.
	 */
	private Object sync = new Object();

	/**
	 * Last seen input error bit (12) and format bit (14); starting at -1 makes the first page
	 * always count as a change.
	 */
	private int inErr = -1;
	private int inFrmt = -1;

	/**
	 * When true, getVideoType_V reports every change of the input type instead of dropping the
	 * listed setup-only transitions.
	 */
	private boolean allDataInProgress = false;
	/**
	 * vidINType holds the last 3-bit value seen at bits 21-23; oldVidINType holds the last raw
	 * value getVideoType_V accepted and compares against.
	 */
	private int vidINType = -1;
	private int oldVidINType = -1;

	/**
	 * 100000 marks "not yet read"; the first successful getter call seeds each cache, and later
	 * inc/dec steps build on the cache rather than rereading the module.
	 */
	private int hCenterFineV = 100000;
	private int hCenterCoarseV = 100000;

	/**
	 * Updated by each getLock call from bit 39; when true, setGain steps all gains together using
	 * websAll.
	 */
	private boolean allGainsLocked;

	/**
	 * Calibration state, which indexes the vCalibration choices: 0 Start, 1 Calibrating, 2 No
	 * Signal, 3 Succeed, 4 Failed.
	 */
	private int calibVal = 0;

	/**
	 * True from the start of a calibration until the notification handler sees it end; meanwhile
	 * setParameter drops every ordinary write.
	 */
	private boolean blockAccess;

	/**
	 * setParameter sets this just before invoking any setter, and a dSaveConfig request is
	 * accepted only while it is true. setSave_V clears it, so a second save with no set in between
	 * is ignored.
	 */
	private boolean setDone = false;

	/**
	 * webs is scratch storage that setGain fills from one of the fixed arrays below; each array is
	 * passed as doSet's last argument, in the same role as pItem.wb.
	 */
	int[] webs = null;
	int[] websG = {19};
	int[] websB = {19,41};
	int[] websR = {19,40,41};
	int[] websO = {19,40};
	int[] websAll = {19,39};

	/**
	 * Created in initAlarms and fed raw bits from each page by processLog.
	 */
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_LocalConfig;
	private OverallStatusSupportedAlarm logID_Test;

	/**
	 * Alarms are created first, then the descriptor tables are filled; the instance registers with
	 * AutoSaver last, once its tables are complete.
	 */
	public ImagingService_0075() throws RemoteException {
		super();

		createServiceAlarmHandler();
		initAlarms();

		params[0] = new HashMap();
		//<key, getfunc, setfunc, page, lsb, msb, min, max, wb(Web)>
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 12, 12, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 16, 16, 0, 1, 0));
		// Bits 21-23 give a 3-bit raw input type (0..7); getVideoType, getVideoType_V and
		// getStup_V all decode these same bits.
		params[0].put("vFormatTypeIn", new pItem("vFormatTypeIn", "getVideoType", "setVideoType", 0, 21, 23, 0, 7, 17));
		params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 24, 24, 0, 1, 17));

		params[0].put("vCenteringFine", new pItem("vCenteringFine", "getFCenterH", "setFCenterH", 0, 25, 31, 0, 36, 18));
		// Raw coarse values run 1..31; getCCenterH subtracts 1, so clients see 0..30.
		params[0].put("vCenteringCoarse", new pItem("vCenteringCoarse", "getCCenterH", "setCCenterH", 0, 32, 36, 1, 31, 18));
		params[0].put("vLockGain", new pItem("vLockGain", "getLock", "setGenInt", 0, 39, 39, 0, 1, 19));

		//Virtual Params
		virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
		// For the gain entries, the page field is a selector that setGain switches on (0 Y, 1
		// offset G, 2 Cb, 3 Cr), not a page index. With no getter, getParam returns null for them
		// and getServiceDataObject leaves them out.
		virtualParams.put("vCrGain", new pItem("vCrGain", null, "setGain", 3, 0, 0, 0, 0, 19));
		virtualParams.put("vYGain", new pItem("vYGain", null, "setGain", 0, 0, 0, 0, 0, 19));
		virtualParams.put("vCbGain", new pItem("vCbGain", null, "setGain", 2, 0, 0, 0, 0, 19));
		virtualParams.put("vOffsetG", new pItem("vOffsetG", null, "setGain", 1, 0, 0, 0, 0, 19));

		// Value is derived from inErr and inFrmt, which the notification handler caches.
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vStd", new pItem("vStd", "getVideoType_V", "setVideoType_V", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vStup", new pItem("vStup", "getStup_V", "setStup_V", -1, -1, -1, -1, -1, -1));

		// Both getters read the format bit from pageBuf, and the handler pushes them again
		// whenever that bit changes.
		infoDynamic.put("vFormatTypeIn_INFO", new pItem("vFormatTypeIn_INFO", "getVideoType_I", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vStd_INFO", new pItem("vStd_INFO", "getVideoType_V_I", null, 0, 0, 0, 0, 0, 0));

		virtualParams.put("vCalibration", new pItem("vCalibration", "getCalib", "setCalib", -1, -1, -1, -1, -1, -1));

		////////////////////////////////////////////////////////////////////////////////////////////////
		//INFO non dynamic Parameters

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name = "Global Error";

		MTStatus[] status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Error", "ERR", 3);
		stInfo.status = status;
		infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Global Warning";

		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Warning", "WARN", 2);
		stInfo.status = status;
		infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input";

		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("Error", "ERR", 3);
		stInfo.status = status;
		infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Local Config";
		status = new MTStatus[2];
		status[0] = new MTStatus("OFF", "OFF", 1);
		status[1] = new MTStatus("In Use", "ON", 1);
		stInfo.status = status;
		infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Color Bars";
		MTChoice[] choice = new MTChoice[2];
		choice[0] = new MTChoice("Process", "OFF", true);
		choice[1] = new MTChoice("100% Color Bar", "BARS", true);
		chInfo.choices = choice;
		infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));

		// 37 steps from -18 to 18 in steps of 1, the same count as the raw range 0..36 of
		// vCenteringFine.
		MTSliderInfo slInfo = new MTSliderInfo("Fine H Centering", -18.0, 18.0, 1.0, 5, 0.0, "");
		infoStatic.put("vCenteringFine_INFO", new MTParameter(slInfo, 21, true, 2));

		// 31 steps from -8.5 to 6.5 in steps of 0.5, the same count as the client range 0..30 that
		// getCCenterH produces.
		slInfo = new MTSliderInfo("H Centering", -8.5, 6.5, 0.5, 5, 0.5, "pixels");
		infoStatic.put("vCenteringCoarse_INFO", new MTParameter(slInfo, 21, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "R/R-Y";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("VAR-", "", true);
		choice[1] = new MTChoice("VAR+", "", true); 
		chInfo.choices = choice;
		infoStatic.put("vCrGain_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "G/Y";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("VAR-", "", true);
		choice[1] = new MTChoice("VAR+", "", true); 
		chInfo.choices = choice;
		infoStatic.put("vYGain_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "B/B-Y";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("VAR-", "", true);
		choice[1] = new MTChoice("VAR+", "", true); 
		chInfo.choices = choice;
		infoStatic.put("vCbGain_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "G/Y";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("VAR-", "", true);
		choice[1] = new MTChoice("VAR+", "", true); 
		chInfo.choices = choice;
		infoStatic.put("vOffsetG_INFO", new MTParameter(chInfo, 22, true, 2));

		// Default values of 1 for the gain keys, which have no getter; getServiceDataObject adds
		// infoStatic last, so these are the values it returns.
		infoStatic.put("vYGain", new MTParameter(new Integer(1), 1, true, 2));
		infoStatic.put("vOffsetG", new MTParameter(new Integer(1), 1, true, 2));
		infoStatic.put("vCbGain", new MTParameter(new Integer(1), 1, true, 2));
		infoStatic.put("vCrGain", new MTParameter(new Integer(1), 1, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "SAVE";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Save", "NO", true);
		choice[1] = new MTChoice("Saving", "YES", true); 
		chInfo.choices = choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Lock Gains Together";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", "ON", true);
		chInfo.choices = choice;
		infoStatic.put("vLockGain_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "LOAD";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("Load Factory", "NO", true); 
		choice[1] = new MTChoice("Loading", "YES", true);  
		chInfo.choices = choice;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";

		status = new MTStatus[3];
		status[0] = new MTStatus("Error", "", 3);
		status[1] = new MTStatus("525 OK", "", 1);
		status[2] = new MTStatus("625 OK", "", 1); 
		stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		chInfo = new MTChoiceInfo();
		chInfo.name = "";
		chInfo.choices = new MTChoice[3];
		chInfo.choices[0] = new MTChoice("OFF", "", true); 
		chInfo.choices[1] = new MTChoice("ON", "", true);
		chInfo.choices[2] = new MTChoice("N/A", "", true);
		infoStatic.put("vStup_INFO", new MTParameter(chInfo, 22, true, 2));

		chInfo = new MTChoiceInfo();
		chInfo.name = "Calibration";
		// Choice index equals calibVal, so pushing calibVal as a plain integer selects the
		// matching label.
		chInfo.choices = new MTChoice[5];
		chInfo.choices[0] = new MTChoice("Start", "OFF", true); 
		chInfo.choices[1] = new MTChoice("Calibrating", "RUN", true);
		chInfo.choices[2] = new MTChoice("No Signal", "N_SG", true);
		chInfo.choices[3] = new MTChoice("Succeed", "GOOD", true);
		chInfo.choices[4] = new MTChoice("Failed", "FAIL", true);
		infoStatic.put("vCalibration_INFO", new MTParameter(chInfo, 22, true, 2));

		// Paired with AutoSaver.remove in stopCommand.
		AutoSaver.register(this);
	}

	protected void stopCommand() {
		super.stopCommand();
		AutoSaver.remove(this);
	}

	/**
	 * The error bit takes precedence over format, and the result indexes avStatusIn_INFO: 0 Error,
	 * 1 525 OK, 2 625 OK. Any format other than 0, including -1 before the first page, gives 2.
	 */
	private Object getInput_V(Object item){
		Integer val;
		if(inErr == 1){
			val = new Integer(0);
		}else if(inFrmt == 0){	//525 Input
			val = new Integer(1);
		}else{//625 Input
			val = new Integer(2);
		}
		return new MTParameter(val, 1, true, 1);
	}

	private Object getSave_V(Object item){
		Integer val;
		if(isSaved){
			val = new Integer(1);
		}else{
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * "dec" returns without action; any other type publishes 1, writes 1 to bit 37 through doSet,
	 * then publishes 0 about one second later.
	 */
	private void setSave_V(String type, Object val, Object item){
		if(!setDone){
			return;
		}

		pItem pi = ((pItem)item);
		int tmp = 0;
		int min = 0;
		int max = 1;
		if(type.equalsIgnoreCase("SET")){
			tmp = 1;
		}else if(type.equalsIgnoreCase("inc")){

			tmp = 1;
		}else if(type.equalsIgnoreCase("dec")){

			return;
		}

		isSaved = true;
		// Sent before the write so clients see the busy state while doSet runs.
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();

		// Cleared before the write, so a further save needs a new set first.
		setDone = false;

		doSet(pi.key, type, 0, min, max, tmp,37,37,new int[]{19});

		// Cleared before the pause, so the value waitAndSendNo republishes is 0.
		isSaved = false;
		waitAndSendNo(0);
	}

	private Object getLoad_V(Object item){
		Integer val;
		if(isLoaded){
			val = new Integer(1);
		}else{
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Follows the same busy, write and idle sequence as setSave_V, but writes bit 38 and has no
	 * setDone gate.
	 */
	private void setLoad_V(String type, Object val, Object item){
		pItem pi = ((pItem)item);
		int tmp = 0;
		int min = 0;
		int max = 1;

		if(type.equalsIgnoreCase("SET")){
			tmp = 1;
		}else if(type.equalsIgnoreCase("inc")){
			tmp = 1;
		}else if(type.equalsIgnoreCase("dec")){
			return;
		}
		isLoaded = true;
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		notifyProxyListeners();
		doSet(pi.key, type, 0, min, max, tmp,38,38,new int[]{19});
		isLoaded = false;
		waitAndSendNo(1);
	}

	/**
	 * type 0 resets dSaveConfig and type 1 resets dLoadFactory after 1 s; type 2 resets
	 * vCalibration to 0 after 2 s. The caller's thread blocks for the wait, and any exception is
	 * swallowed, which skips the reset and the notification.
	 */
	private void waitAndSendNo(int type){
		try {
			synchronized(sync) {
				if(type == 2){
					sync.wait(2000);
				}else{
					sync.wait(1000);
				}
			}
			if(type == 1){
				if(ServiceStateTable.get("dLoadFactory") != null){
					ServiceStateTable.remove("dLoadFactory");
				}
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			}else if(type == 0){
				if(ServiceStateTable.get("dSaveConfig") != null){
					ServiceStateTable.remove("dSaveConfig");
				}
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}else if(type == 2){
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(0), 1, true, 2));
			}
			notifyProxyListeners();
		}catch(Exception e){

		}
	}

	/**
	 * Each alarm is keyed by the parameter whose bit processLog feeds it; the LED alarm is also
	 * added to mapAccessAlarms by hand under its own key.
	 */
	private void initAlarms(){

		String device = "ASD-111i_75";

		logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
		logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Test", device, mapAccessAlarms);
		logID_LocalConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_InputError);
		alarmGrp.addLeafAlarm(logID_Test);
		alarmGrp.addLeafAlarm(logID_LocalConfig);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Describes the service through Jini lookup entries, taking the frame type, frame id and slot
	 * from the message token, then passes them with a new proxy to initProtocol.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		System.out.println("ASD-111i ID 75 FOUND!");

		// Sets the page count used by the base class to MAX_NUM_PAGES so it agrees with the params
		// array.
		setModuleParameters(MAX_NUM_PAGES,56,5);

		Entry[] temp = { new Name("ASD-111i ID 75"),
				new Comment("Component Analog Video to 4:2:2"),
				new BasicServiceType("ASD-111i_75"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)
						+ " " + tokenHandler.getFrameIDFromMessageToken(token), "" + tokenHandler.getFrameSlotFromMessageToken(token)),
						new LogicalGroup("Grp0", "Fct0"),
						new ServiceInfo("ASD-111i_0075", 
								"Example Video Systems Ltd", 
								"Example Video Systems Ltd", 
								"1.00", 
								"asd111",
								"0293-9900-206")
		};

		serviceType = "ASD-111i_75";

		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));

	}	

	/**
	 * Builds a full snapshot: page parameters, then dynamic infos, then virtual parameters, and
	 * keys whose getter returns null are left out. infoStatic is added afterwards and overwrites
	 * keys it shares with earlier entries; the alarm group is added last.
	 */
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			Iterator it = params[i].values().iterator();
			while (it.hasNext()) {
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) all_params.put(item.key, obj);
			}
		}

		Iterator it = infoDynamic.values().iterator();
		while(it.hasNext()){
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if(obj != null) all_params.put(item.key, obj);
		}

		it = virtualParams.values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null) all_params.put(item.key, obj);
		}
		all_params.putAll(infoStatic);

		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}

	/**
	 * A frame whose first byte is 0 is dropped. Otherwise the table is cleared, so only this
	 * frame's changes are pushed.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {

		if(data[0] == 0) return;

		boolean updateClient = false;

		byte[] currentPage = new byte[10];
		int pageID = 0;

		ServiceStateTable.clear();
		//check what changed and update ServiceStateTable

		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		// The previous page was copied into currentPage above, before pageBuf is overwritten, so
		// old and new values can be compared.
		synchronized(pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		Iterator it = params[pageID].values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			int size = item.msb - item.lsb + 1;
			// Compares each parameter's bit field in the old and new page; for example
			// vCenteringFine covers bits 25-31, size 7. Until serviceReady, every parameter is
			// reported whether or not it changed.
			if ((DataParser.getValueFromBitStream(data, item.lsb, size)) != (DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady) {
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			} 
		}

		boolean updateIF = false;
		boolean updateVIT = false;
		boolean updateStatusIn = false;

		//input error
		int t = DataParser.getValueFromBitStream(data, 12,1);
		if(inErr != t){ 
			inErr = t;
			updateStatusIn = true;
		}

		// A format change makes the input status, the format-dependent choice lists, setup and
		// vStd all stale.
		t = DataParser.getValueFromBitStream(data, 14,1);
		if(inFrmt != t){
			inFrmt = t;
			updateIF = true;
			updateStatusIn = true;
			updateVIT = true;
		}

		// A change of the 3-bit input type affects vStd and setup only.
		t = DataParser.getValueFromBitStream(data, 21,3);
		if(vidINType != t){
			vidINType = t;
			updateVIT = true;
		}

		if(updateStatusIn){
			ServiceStateTable.put("avStatusIn", getInput_V(null));
		}

		if(updateIF){
			ServiceStateTable.put("vFormatTypeIn_INFO", getVideoType_I(null));
			ServiceStateTable.put("vStd_INFO", getVideoType_V_I(null));
			ServiceStateTable.put("vStup", getStup_V(null));
		}

		if(updateVIT){
			// getVideoType_V returns null to drop setup-only transitions, so vStd is pushed only
			// when it yields a value.
			Object value = getVideoType_V(null);
			if(value != null){
				ServiceStateTable.put("vStd", value);
			}

			value = getStup_V(null);
			if(value != null){
				ServiceStateTable.put("vStup", value);
			}
		}

		// The size check also covers derived entries added above when no page parameter changed.
		if (updateClient || (ServiceStateTable.size() != 0)) {
			notifyProxyListeners();
		}

		// While calibrating, the handler waits for bit 15 to read 0. Bit 13 then chooses Failed
		// (4) or Succeed (3); on failure, 1 is written to bit 45 again. After a 2 s pause that
		// blocks this handler, the state returns to 0 and access is unblocked.
		if(calibVal == 1) {
			if(DataParser.getValueFromBitStream(data, 15,1) == 0) {
				if(DataParser.getValueFromBitStream(data, 13,1) == 1) {
					calibVal = 4;
				}else{
					calibVal = 3;
				}
				ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
				notifyProxyListeners();
				if(calibVal == 4){
					doSet("vCalibration", "SET", 0, 0, 1, 1, 45, 45, new int[]{20});
				}
				waitAndSendNo(2);
				blockAccess = false;
			}
		}

		// pageID is fixed at 0, so alarms are dispatched on every accepted frame.
		if (pageID == 0) { // current alarm status page
			processLog(data);
		} 

	}

	/**
	 * Passes the raw bit on every call, changed or not: 12 for input error, 16 for local config,
	 * 24 for test.
	 */
	private void processLog(byte[] data) {
		dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 12,1));	//InputError
		dispatchAlarm(logID_LocalConfig, DataParser.getValueFromBitStream(data, 16,1));	//Local Config
		dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 24,1));	//Test status
	}

	//Parameters Section
	private Object getParam(Object key) {
		// Search order is page maps, then dynamic infos, then virtual parameters. The getter found
		// is invoked with one Object argument, the pItem itself. A non-String key, an unknown key,
		// a null getter or a reflection failure (stack trace printed) all give null.
		// getDeclaredMethod searches only the runtime class, which finds the private handlers here
		// when the instance is exactly this class.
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

			if (item != null) {
				if (item.getfunc != null) {
					try {
						Class[] getpars = { Class.forName("java.lang.Object") };
						Object[] values = { item };
						Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
						if (m != null) {
							return m.invoke(this, values);
						} else {
							return null;
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the alarm group under its fixed key and sends every other key through getParam; a
	 * null key throws on equals.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}

		return getParam(key);
	}

	/**
	 * Alarm and reference commands are handled first, even during calibration; every other write
	 * is dropped while blockAccess is set. Only page maps and virtual parameters are searched, and
	 * setters are looked up with the (String, Object, Object) signature and receive type, value
	 * and pItem.
	 */
	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val)) {
			return;
		}
		if (checkRefConfigCommand(key, val)) {
			return;
		}

		if(blockAccess){
			return;
		}

		pItem item = null;
		boolean found = false;
		if (key instanceof String) {

			if(((String) key).equalsIgnoreCase("dSaveConfig")){
				if(!setDone){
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

			if (item != null) {
				if (item.setfunc != null) {
					try {
						Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
						Object[] values = { type, val, item };
						Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
						if (m != null) {
							// Set before the call, so a setter that fails still enables a later
							// dSaveConfig.
							setDone = true;
							m.invoke(this, values);
						} else {
							return;
						}
						return;

					} catch (Exception exc) {
						exc.printStackTrace();
						return;
					}
				}
			}
		}
	}

	//-- Methods of Get

	private Object getLock(Object item){
		// Besides returning bit 39, updates allGainsLocked, so setGain uses the lock state from
		// the last read of vLockGain.
		pItem pi = (pItem) item;
		Integer tmp;
		MTParameter ret = null;
		try {
			int min = pi.min;
			int max = pi.max;
			int t = doGet(pi.page, pi.lsb, pi.msb, min, max);
			allGainsLocked = (t == 1);
			tmp = new Integer(t);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * doGet reads bits lsb..msb of the page with the entry's limits; on ParameterException the
	 * result is null and the key is left out of snapshots.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		Integer tmp;
		try {
			int min = pi.min;
			int max = pi.max;
			tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, min, max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	//-- Methods of Set

	private void setGenInt(String type, Object val, Object item) {
		// "SET" writes the given Integer; any other type passes 1 together with the type, and
		// doSet applies it.
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo("SET") == 0) {
			tmp = ((Integer) val).intValue();
		}
		else {
			tmp = 1;
		}

		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	private Object getVideoType_I(Object item) {
		// For format 0, the seven choices are indexed by the raw value 0..6, as in the list below;
		// for format 1, four choices are indexed by the client value produced by getVideoType.
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "CAV Input Format";
		if(frmt == 0){
			chInfo.choices = new MTChoice[7];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("GBR + Setup", "", true);
			chInfo.choices[2] = new MTChoice("SMPTE", "", true);
			chInfo.choices[3] = new MTChoice("BETA", "", true);
			chInfo.choices[4] = new MTChoice("BETA + Setup", "", true);
			chInfo.choices[5] = new MTChoice("MII", "", true);
			chInfo.choices[6] = new MTChoice("MII + Setup", "", true);
		}else{
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("EBU", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		}
		return new MTParameter(chInfo, 22, true, 2);
	}

	private Object getVideoType_V_I(Object item) {
		// Four choices in both formats; they match the 0..3 index that getVideoType_V returns.
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Video Input";
		if(frmt == 0){
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("SMPTE", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		}else{
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice("GBR", "", true);
			chInfo.choices[1] = new MTChoice("EBU", "", true);
			chInfo.choices[2] = new MTChoice("BETA", "", true);
			chInfo.choices[3] = new MTChoice("MII", "", true);
		}
		return new MTParameter(chInfo, 22, true, 2);
	}
	//	0 - GBR w/o setup
	//	1 - GBR with Setup
	//	2 - SMPTE
	//	3 - BETA w/o setup
	//	4 - BETA with Setup
	//	5 - MII w/o setup
	//	6 - MII with Setup

	//Video Type
	private Object getVideoType(Object item) {
		// For format 1, raw 0, 2, 3 and 5 become client values 0..3 and any other raw value passes
		// through unchanged. For format 0 the raw value is returned as it is.
		int v = DataParser.getValueFromBitStream(pageBuf[0], 21,3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);

		if(frmt == 1){
			switch(v){
			case 0:
				v = 0;
				break;
			case 2:
				v = 1;
				break;
			case 3:
				v = 2;
				break;
			case 5:
				v = 3;
				break;
			}
		}

		return new MTParameter(new Integer(v),1,true, 2);
	}

	//VideoType Virtual - for Web CONTROL
	private Object getVideoType_V(Object item) {
		// For format 0, returns null for the listed transitions from oldVidINType (0 to 1 and
		// back, 3 to 4, 4 to 3 or 5, 5 to 4), leaving oldVidINType unchanged. For example, old 3
		// and new 4 give null. Otherwise the pairs 0/1, 3/4 and 5/6 fold to 0, 2 and 3, and 2
		// gives 1. For format 1, raw 0, 2, 3 and 5 map to 0..3 and anything else to 0.
		int v = DataParser.getValueFromBitStream(pageBuf[0], 21,3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);

		if(frmt == 0){
			if(!allDataInProgress){
				if(((oldVidINType == 0) && (v == 1)) || ((oldVidINType == 1) && (v == 0)) ||
						((oldVidINType == 3) && (v == 4)) ||((oldVidINType == 4) && (v == 3)) || ((oldVidINType == 4) && (v == 5)) || ((oldVidINType == 5) && (v == 4))){
					return null;
				}
			}

			oldVidINType = v;

			switch(v){
			case 0:
			case 1:
				v = 0;
				break;
			case 2:
				v = 1;
				break;
			case 3:
			case 4:
				v = 2;
				break;
			case 5:
			case 6:
				v = 3;
				break;
			}
		}else{
			switch(v){
			case 0:
				v = 0;
				break;
			case 2:
				v = 1;
				break;
			case 3:
				v = 2;
				break;
			case 5:
				v = 3;
				break;
			default:
				v = 0;
				break;
			}
		}

		return new MTParameter(new Integer(v),1,true, 2);
	}

	/**
	 * "SET" is ignored; inc and dec step through raw values, 0..6 one at a time for format 0 and
	 * 0, 2, 3, 5 for format 1, and return at either end. A type that is none of these rewrites the
	 * current raw value.
	 */
	private void setVideoType_V(String type, Object val, Object item) {
		pItem pi = ((pItem)item);

		int v = DataParser.getValueFromBitStream(pageBuf[0], 21,3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);
		if(frmt == 0){
			if(type.compareTo("SET") == 0){
				return;
			}else if(type.equalsIgnoreCase("inc")){
				switch(v){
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
					v = 4;
					break;
				case 4:
					v = 5;
					break;
				case 5:
					v = 6;
					break;
				default:
					return;
				}
			}else if(type.equalsIgnoreCase("dec")){
				switch(v){
				case 1:
					v = 0;
					break;
				case 2:
					v = 1;
					break;
				case 3:
					v = 2;
					break;
				case 4:
					v = 3;
					break;
				case 5:
					v = 4;
					break;
				case 6:
					v = 5;
					break;
				default:
					return;
				}
			}
		}else{
			if(type.compareTo("SET") == 0){
				return;
			}else if(type.equalsIgnoreCase("inc")){
				switch(v){
				case 0:
					v = 2;
					break;
				case 2:
					v = 3;
					break;
				case 3:
					v = 5;
					break;
				default:
					return;
				}
			}else if(type.equalsIgnoreCase("dec")){
				switch(v){
				case 2:
					v = 0;
					break;
				case 3:
					v = 2;
					break;
				case 5:
					v = 3;
					break;
				default:
					return;
				}
			}
		}

		doSet(pi.key, "SET", 0, 0, 6, v, 21, 23, new int[]{17});
	}

	/**
	 * For format 1, client values 0..3 become raw 0, 2, 3 and 5, and inc/dec walk that same
	 * sequence; for format 0, the value and steps are raw. The range check then rejects results
	 * outside 0..6; for example format 0 with raw 6 and "inc" gives 7, which is dropped.
	 */
	private void setVideoType(String type, Object val, Object item) {
		pItem pi = (pItem) item;

		int tmp = ((Integer) val).intValue();
		int v = DataParser.getValueFromBitStream(pageBuf[0], 21,3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);
		if(type.compareTo("SET") == 0){
			if(frmt == 1){
				if(tmp > 3){
					return;
				}
				switch(tmp){
				case 0:
					v = 0;
					break;
				case 1:
					v = 2;
					break;
				case 2:
					v = 3;
					break;
				case 3:
					v = 5;
					break;
				default:
					return;
				}
			}else{
				v = tmp;	
			}
		}
		else if(type.equalsIgnoreCase("inc")){
			if(frmt == 1){
				switch(v){
				case 0:
					v = 2;
					break;
				case 2:
					v = 3;
					break;
				case 3:
					v = 5;
					break;
				default:
					return;
				}
			}else{
				v++;
			}
		}
		else if(type.equalsIgnoreCase("dec")){
			if(frmt == 1){
				switch(v){
				case 2:
					v = 0;
					break;
				case 3:
					v = 2;
					break;
				case 5:
					v = 3;
					break;
				default:
					return;
				}
			}else{
				v--;
			}
		}

		if((v < 0) || (v > 6)) return;

		doSet(pi.key, "SET", 0, 0, 6, v, 21, 23, pi.wb);
	}

	private void setStup_V(String type, Object val, Object item){
	}

	/**
	 * Result indexes vStup_INFO: 0 OFF, 1 ON, 2 N/A. For format 0, raw 1, 4 and 6 give ON and 0, 3
	 * and 5 give OFF; raw 2, raw 7 and all of format 1 give N/A.
	 */
	private Object getStup_V(Object item){
		int v = DataParser.getValueFromBitStream(pageBuf[0], 21,3);
		int frmt = DataParser.getValueFromBitStream(pageBuf[0], 14,1);
		int tmp = 2;
		if(frmt == 0){
			if((v == 1) || (v == 4) || (v == 6)){
				tmp = 1;
			}else if((v == 0) || (v == 3) || (v == 5)){
				tmp = 0;
			}else if(v == 2){
				tmp = 2;
			}
		}else {
			tmp = 2;
		}

		return new MTParameter(new Integer(tmp), 1, true, 2);
	}

	private Object getFCenterH(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int min = pi.min;
		int max = pi.max;
		Integer tmp;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, min, max);
			if(hCenterFineV == 100000){
				hCenterFineV = stat;
			}
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * "SET" stores the value unchecked. For any other type, the step is capped at 3 and the result
	 * clamped to 0..36. Example: cache 35 with "inc" 5 gives step 3, then 38, clamped to 36.
	 */
	private void setFCenterH(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if(type.compareTo("SET") == 0){
			hCenterFineV = tmp;
		}else{
			if(tmp > 3){
				tmp = 3;
			}

			if(type.equalsIgnoreCase("dec")){
				hCenterFineV -= tmp;
			}else{
				hCenterFineV += tmp;
			}
			if(hCenterFineV > 36){
				hCenterFineV = 36;
			}
			if(hCenterFineV < 0){
				hCenterFineV = 0;
			}
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, hCenterFineV,pi.lsb,pi.msb, pi.wb);
	}

	/**
	 * Subtracts 1 from the raw value to give the client value, but seeds the cache with the raw
	 * value so setCCenterH keeps working in raw units.
	 */
	private Object getCCenterH(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		int min = pi.min;
		int max = pi.max;
		Integer tmp;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, min, max);
			stat = stat-1;
			if(hCenterCoarseV == 100000){
				hCenterCoarseV = stat+1;
			}
			tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * "SET" adds 1 to convert a client value to raw units; steps are capped at 3 and results
	 * clamped to 1..31. Example: client 30 is written as raw 31.
	 */
	private void setCCenterH(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();
		if(type.compareTo("SET") == 0){
			hCenterCoarseV = tmp+1;
		}else{
			if(tmp > 3){
				tmp = 3;
			}

			if(type.equalsIgnoreCase("dec")){
				hCenterCoarseV -= tmp;
			}else{
				hCenterCoarseV += tmp;
			}
			if(hCenterCoarseV > 31){
				hCenterCoarseV = 31;
			}
			if(hCenterCoarseV < 1){
				hCenterCoarseV = 1;
			}
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, hCenterCoarseV,pi.lsb,pi.msb, pi.wb);
	}

	//R/R-Y, G/Y, OFFSET G, B/B-Y
	private void setGain(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		if(type.compareTo("SET") == 0){
			return;
		}

		if(type.equalsIgnoreCase("inc")){
			if(allGainsLocked){
				doSet(pi.key, "SET", 0, 0, 1, 1, 42, 42, websAll);
				//update all
				ServiceStateTable.put("vCrGain", new MTParameter(new Integer(1), 1, true, 2));
				ServiceStateTable.put("vYGain", new MTParameter(new Integer(1), 1, true, 2));
				ServiceStateTable.put("vCbGain", new MTParameter(new Integer(1), 1, true, 2));
				notifyProxyListeners();
			}else{
				switch(pi.page){
				case 0:
					webs = websG;
					break;
				case 1:
					webs = websO;
					break;
				case 2:
					webs = websB;
					break;
				case 3:
					webs = websR;
					break;
				default:
					return;
				}
				doSet(pi.key, "SET", 0, 0, 1, 1, 42, 42, webs);
				switch(pi.page){
				case 0:
					ServiceStateTable.put("vYGain", new MTParameter(new Integer(1), 1, true, 2));
					break;
				case 1:
					ServiceStateTable.put("vOffsetG", new MTParameter(new Integer(1), 1, true, 2));
					break;
				case 2:
					ServiceStateTable.put("vCbGain", new MTParameter(new Integer(1), 1, true, 2));
					break;
				case 3:
					ServiceStateTable.put("vCrGain", new MTParameter(new Integer(1), 1, true, 2));
					break;
				default:
					return;
				}
				notifyProxyListeners();
			}
		}else if(type.equalsIgnoreCase("dec")){
			if(allGainsLocked){
				doSet(pi.key, "SET", 0, 0, 1, 1, 43, 43, websAll);			
				//update all
				ServiceStateTable.put("vCrGain", new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vYGain", new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vCbGain", new MTParameter(new Integer(0), 1, true, 2));
				notifyProxyListeners();
			}else{
				switch(pi.page){
				case 0:
					webs = websG;
					break;
				case 1:
					webs = websO;
					break;
				case 2:
					webs = websB;
					break;
				case 3:
					webs = websR;
					break;
				default:
					return;
				}
				doSet(pi.key, "SET", 0, 0, 1, 1, 43, 43, webs);
				switch(pi.page){
				case 0:
					ServiceStateTable.put("vYGain", new MTParameter(new Integer(0), 1, true, 2));
					break;
				case 1:
					ServiceStateTable.put("vOffsetG", new MTParameter(new Integer(0), 1, true, 2));
					break;
				case 2:
					ServiceStateTable.put("vCbGain", new MTParameter(new Integer(0), 1, true, 2));
					break;
				case 3:
					ServiceStateTable.put("vCrGain", new MTParameter(new Integer(0), 1, true, 2));
					break;
				default:
					return;
				}
				notifyProxyListeners();
			}
		}
	}

	/**
	 * "dec" is ignored. If the input error bit 12 is set, No Signal (2) is published and reset
	 * after 2 s without writing the module. Otherwise access is blocked, Calibrating (1) is
	 * published and 1 is written to bit 45; the notification handler finishes the sequence.
	 */
	private void setCalib(String type, Object val, Object item) {

		if(type.equalsIgnoreCase("dec")){
			return;
		}

		int signalErr = DataParser.getValueFromBitStream(pageBuf[0], 12,1);
		if(signalErr == 1){
			calibVal = 2;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			waitAndSendNo(2);
		}else{
			blockAccess = true;
			calibVal = 1;
			ServiceStateTable.put("vCalibration", new MTParameter(new Integer(calibVal), 1, true, 2));
			notifyProxyListeners();
			doSet("vCalibration", "SET", 0, 0, 1, 1, 45, 45, new int[]{20});
		}
	}

	/**
	 * Always reports Start; the running calibration state reaches clients only through
	 * ServiceStateTable pushes.
	 */
	private Object getCalib(Object item){
		return new MTParameter(new Integer(0), 1, true, 2);		
	}
}
