/*
 * Drives one plug-in card: it decodes the card's status page into named parameters, turns client
 * commands into bit-field writes, and raises alarms from status bits. The constructor fills lookup
 * tables that map each parameter name to a getter and optional setter, and init must run before
 * the module is talked to. Reads and writes go through getParam and setParameter, which find the
 * entry by name and call the named private method by reflection. Each page the module sends enters
 * through notificationFromTheModule, which stores it in pageBuf, collects only the changed values
 * in ServiceStateTable and notifies listeners. Later getters decode from that stored page, and the
 * tracked slider values and setupOn flag are shared between getters and setters.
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

public class ImagingService_0013 extends MTGenImagingService implements
	SDM101i_0013Interface {

    /**
     * With a single page, every page loop below runs once, for index 0.
     */
    private static final int MAX_NUM_PAGES = 1;
    /**
     * Parameters read directly from bit fields of a module page, one map per page, keyed by
     * parameter name.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed display descriptions (status texts, choice lists, slider ranges) that are copied
     * unchanged into the full data snapshot.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptions that are rebuilt on each read because they depend on the current page, such as
     * the output choice list that changes with the input format.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters with no bit field of their own; their getters and setters derive or combine
     * values from the stored page.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * Last seen input-format bit (bit 15); -1 makes the first notification always count as a
     * change.
     */
    private int inputFormat = -1;
    private int tmpvar = 0;
    /**
     * Last seen input-error bit (bit 13); -1 makes the first notification always count as a
     * change.
     */
    private int errSt = -1;
    private boolean isSaved = false;
    private boolean isLoadedFactoryDef = false;
    private Object sync = new Object();
    /**
     * Tracked slider values for the three gains and three offsets; 100000 is outside the 0 to 255
     * range and marks "not yet read", so the first getter call copies the module value in.
     */
    private int slGainG = 100000;
    private int slGainB = 100000;
    private int slGainR = 100000;
    private int slOffsetG = 100000;
    private int slOffsetB = 100000;
    private int slOffsetR = 100000;
    /**
     * Only getOffsetG reads this flag, and the shown code only ever clears it.
     */
    private boolean slOffsetG_Sent = false;
    /**
     * True while getServiceDataObject collects everything, so that getVideoType_V never holds back
     * a value during a full snapshot.
     */
    private boolean allDataInProgress = false;

    /* SETUP virtual parameters */
    private boolean setupOn = false;
    /**
     * Last raw output type (bits 16 to 18) seen in a notification, compared on every page to
     * detect a change; oldVidOutType holds the value getVideoType_V last reported.
     */
    private int vidOutType = -1;
    private int oldVidOutType = -1;

    /* Log handles */
    private OverallStatusSupportedAlarm logID_inError_S, logID_test_S;

    /**
     * Alarms are built first because initAlarms fills mapAccessAlarms and alarmGrp, which later
     * pages and getServiceDataObject use.
     */
    public ImagingService_0013() throws RemoteException {
	createServiceAlarmHandler();
	initAlarms();

	params[0] = new HashMap();

	// Read-only status entries have a null setter name, so setParameter ignores writes to them.
	params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10,
		10, 0, 1, 0));
	params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0,
		11, 11, 0, 1, 0));
	params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0,
		13, 13, 0, 1, 0));
	params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0,
		14, 14, 0, 1, 12));
	params[0].put("avTestStatus", new pItem("avTestStatus", "getGenInt",
		null, 0, 14, 14, 0, 1, 12));
	params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0,
		15, 15, 0, 1, 0));
	// Registered with 16 and 18, the same bit span that notificationFromTheModule reads as the
	// 3-bit output type, and with 0 and 5 as the range that setVideoType also enforces.
	params[0].put("vFormatTypeOut", new pItem("vFormatTypeOut",
		"getGenInt", "setVideoType", 0, 16, 18, 0, 5, 12));
	// Each gain and offset is registered over an 8-bit span (for example 24 to 31) with a 0 to 255
	// range, matching the clamp in its setter and the slider limits below.
	params[0].put("vGainG", new pItem("vGainG", "getGainG", "setGainG", 0,
		24, 31, 0, 255, 23));
	params[0].put("vGainB", new pItem("vGainB", "getGainB", "setGainB", 0,
		32, 39, 0, 255, 23));
	params[0].put("vGainR", new pItem("vGainR", "getGainR", "setGainR", 0,
		40, 47, 0, 255, 23));
	params[0].put("vOffsetG", new pItem("vOffsetG", "getOffsetG",
		"setOffsetG", 0, 48, 55, 0, 255, 23));
	params[0].put("vOffsetB", new pItem("vOffsetB", "getOffsetB",
		"setOffsetB", 0, 56, 63, 0, 255, 23));
	params[0].put("vOffsetR", new pItem("vOffsetR", "getOffsetR",
		"setOffsetR", 0, 64, 71, 0, 255, 23));

	// Rebuilt on each read by getVideoType_I because the number of output choices depends on the
	// input format.
	infoDynamic.put("vFormatTypeOut_INFO", new pItem("vFormatTypeOut_INFO",
		"getVideoType_I", null, 0, 0, 0, 0, 0, 0));

	// The second put under this same key replaces this entry, so getInputFormat is the getter that
	// applies to avStatusIn.
	virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V",
		"", -1, -1, -1, -1, -1, -1));
	virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V",
		"setSave_V", -1, -1, -1, -1, -1, -1));
	virtualParams.put("dLoadFactory", new pItem("dLoadFactory",
		"getLoadFacory_V", "setLoadFacory_V", -1, -1, -1, -1, -1, -1));

	virtualParams.put("avStatusIn", new pItem("avStatusIn",
		"getInputFormat", null, -1, -1, -1, -1, -1, -1));
	// vStd and vStup split the six raw output types into a four-way standard choice and a separate
	// setup on/off/N/A choice.
	virtualParams.put("vStd", new pItem("vStd", "getVideoType_V",
		"setVideoType_V", -1, -1, -1, -1, -1, -1));
	virtualParams.put("vStup", new pItem("vStup", "getStup_V", "setStup_V",
		-1, -1, -1, -1, -1, -1));

	MTStatusInfo stInfo = new MTStatusInfo();

	MTChoiceInfo chInfo;
	MTSliderInfo slInfo;
	MTChoice[] choice;

	stInfo.name = "General Error";
	MTStatus[] status = new MTStatus[2];

	status[0] = new MTStatus("OK", "OK", 1);
	status[1] = new MTStatus("Error", "ERR", 3);
	stInfo.status = status;

	// Static descriptions are stored under the parameter name plus "_INFO", so a client pairs each
	// value with its presentation.
	infoStatic.put("avError_INFO", new MTParameter(stInfo, 23,
		true, 1));

	stInfo = new MTStatusInfo();
	stInfo.name = "General Warning";
	status = new MTStatus[2];

	status[0] = new MTStatus("OK", "OK", 1);
	status[1] = new MTStatus("Warning", "WARN", 2);
	stInfo.status = status;

	infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23,
		true, 1));

	stInfo = new MTStatusInfo();
	stInfo.name = "Input Error Status";
	status = new MTStatus[2];

	status[0] = new MTStatus("No Error", "OK", 1);
	status[1] = new MTStatus("Error ", "ERR", 3);
	stInfo.status = status;

	infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23,
		true, 1));

	chInfo = new MTChoiceInfo();
	chInfo.name = "Test";
	choice = new MTChoice[2];

	choice[0] = new MTChoice("OFF", "OFF", true);
	choice[1] = new MTChoice("ON", "TEST", true);
	chInfo.choices = choice;

	infoStatic.put("vTest_INFO", new MTParameter(chInfo, 22, true,
		2));

	stInfo = new MTStatusInfo();
	stInfo.name = "Input Video Format";
	status = new MTStatus[2];

	status[0] = new MTStatus("525", "", 1);
	status[1] = new MTStatus("625 ", "", 1);
	stInfo.status = status;

	infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23,
		true, 1));

	// Gain and offset sliders share the 0 to 255 range that the setters clamp to.
	slInfo = new MTSliderInfo("Green", 0, 255, 1, 10, 0, "");
	infoStatic.put("vGainG_INFO", new MTParameter(slInfo, 21, true,
		2));

	slInfo = new MTSliderInfo("Blue", 0, 255, 1, 10, 0, "");
	infoStatic.put("vGainB_INFO", new MTParameter(slInfo, 21, true,
		2));

	slInfo = new MTSliderInfo("Red", 0, 255, 1, 10, 0, "");
	infoStatic.put("vGainR_INFO", new MTParameter(slInfo, 21, true,
		2));

	slInfo = new MTSliderInfo("Green", 0, 255, 1, 10, 0, "");
	infoStatic.put("vOffsetG_INFO", new MTParameter(slInfo, 21,
		true, 2));

	slInfo = new MTSliderInfo("Blue", 0, 255, 1, 10, 0, "");
	infoStatic.put("vOffsetB_INFO", new MTParameter(slInfo, 21,
		true, 2));

	slInfo = new MTSliderInfo("Red", 0, 255, 1, 10, 0, "");
	infoStatic.put("vOffsetR_INFO", new MTParameter(slInfo, 21,
		true, 2));

	chInfo = new MTChoiceInfo();
	chInfo.name = "Load Factory";
	choice = new MTChoice[2];

	choice[0] = new MTChoice("Load Factory", "NO", true);
	choice[1] = new MTChoice("Loading", "YES", true);
	chInfo.choices = choice;

	infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22,
		true, 2));

	chInfo = new MTChoiceInfo();
	chInfo.name = "SAVE";
	choice = new MTChoice[2];

	choice[0] = new MTChoice("Save", "NO", true);
	choice[1] = new MTChoice("Saving", "YES", true);
	chInfo.choices = choice;

	infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22,
		true, 2));

	stInfo = new MTStatusInfo();
	stInfo.name = "Operational Mode";
	status = new MTStatus[2];

	status[0] = new MTStatus("Process", "NO", 1);
	status[1] = new MTStatus("Color Bars ", "TEST", 2);
	stInfo.status = status;

	infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true,
		1));

	stInfo = new MTStatusInfo();
	stInfo.name = "Input Status";
	status = new MTStatus[4];

	status[0] = new MTStatus("525 OK", "", 1);
	status[1] = new MTStatus("525 Error", "", 3);
	status[2] = new MTStatus("625 OK", "", 1);
	status[3] = new MTStatus("625 Error", "", 3);
	stInfo.status = status;

	// The four states line up with getInputFormat's value format*2+error, so 0 is "525 OK" and 3
	// is "625 Error".
	infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23,
		true, 1));

	chInfo = new MTChoiceInfo();
	chInfo.name = "";
	// Only four entries, because getVideoType_V folds the six raw 525 output types onto these four
	// indexes.
	chInfo.choices = new MTChoice[4];
	chInfo.choices[0] = new MTChoice("GBR", "", true);
	chInfo.choices[1] = new MTChoice("SMPTE", "", true);
	chInfo.choices[2] = new MTChoice("BETA", "", true);
	chInfo.choices[3] = new MTChoice("MII", "", true);
	infoStatic.put("vStd_INFO", new MTParameter(chInfo, 22,
		true, 2));

	chInfo = new MTChoiceInfo();
	chInfo.name = "";
	// Index 2, "N/A", is what getStup_V reports for 625 input or for raw output types without a
	// setup variant.
	chInfo.choices = new MTChoice[3];
	chInfo.choices[0] = new MTChoice("OFF", "", true);
	chInfo.choices[1] = new MTChoice("ON", "", true);
	chInfo.choices[2] = new MTChoice("N/A", "", true);
	infoStatic.put("vStup_INFO", new MTParameter(chInfo, 22,
		true, 2));

    }

    /**
     * Both overall-status alarms and the card LED alarm go into one group that clients fetch as
     * dServiceAlarmGroup.
     */
    private void initAlarms() {
	final String device = "SSDM-101i_13";

	logID_inError_S = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn",
		"Input Error", device, mapAccessAlarms);
	logID_test_S = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vTest",
		"Color Bars", device, mapAccessAlarms);

	alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
	alarmGrp.addLeafAlarm(logID_inError_S);
	alarmGrp.addLeafAlarm(logID_test_S);

	// Card Alarm LED
	alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
	// The two factory calls above are handed mapAccessAlarms, while the LED alarm is put into it
	// here by its own key.
	mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Reports 1 only while a save write is in progress, so clients see the "Saving" choice during
     * the write.
     */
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
     * Any command type other than "dec" starts a save; the flag is raised and published before the
     * write, then cleared, and waitAndSendNo publishes the cleared state after a delay.
     */
    private void setSave_V(String type, Object val, Object item) {
	pItem pi = (pItem) item;

	/* we do not want to save anything if the command is equal to dec */
	if (type.equalsIgnoreCase("dec")) {
	    return;
	}

	isSaved = true;
	ServiceStateTable.put("dSaveConfig", getSave_V((Object) null));
	notifyProxyListeners();
	// Writes 4 into the span 19 to 21 with a 0 to 6 range; the load-factory command writes 6 into
	// the same span.
	doSet(pi.key, "SET", 0, 0, 6, 4, 19, 21, new int[] { 12 });
	isSaved = false;
	waitAndSendNo(0);

    } // end setSave_V

    /**
     * Blocks the calling thread up to one second, then puts a fresh NO value for the chosen
     * command (0 for save, 2 for load factory) and notifies listeners; any exception is swallowed.
     */
    private void waitAndSendNo(int type) {

	try {
	    synchronized (sync) {
		sync.wait(1000);
	    }
	    if (type == 0) {
		// The old entry is removed before the new one is put, so the table holds only the current
		// value.
		if (ServiceStateTable.get("dSaveConfig") != null) {
		    ServiceStateTable.remove("dSaveConfig");
		}
		ServiceStateTable.put("dSaveConfig", getSave_V((Object) null));
	    } else if (type == 2) {
		if (ServiceStateTable.get("dLoadFactory") != null) {
		    ServiceStateTable.remove("dLoadFactory");
		}
		ServiceStateTable.put("dLoadFactory", getLoadFacory_V((Object) null));
	    }
	    notifyProxyListeners();
	} catch (Exception e) {
	}

    }

    /**
     * Reports 1 only while a factory-load write is in progress.
     */
    private Object getLoadFacory_V(Object item) {
	Integer val;
	if (isLoadedFactoryDef) {
	    val = new Integer(1);
	} else {
	    val = new Integer(0);
	}
	return new MTParameter(val, 1, true, 2);
    }

    /**
     * Same sequence as setSave_V: "dec" does nothing, any other type raises the flag, publishes
     * it, sends the command, clears the flag and publishes the cleared state after the wait.
     */
    private void setLoadFacory_V(String type, Object val, Object item) {
	pItem pi = (pItem) item;

	/* we do not want to load anything if the command is equal to dec */
	if (type.equalsIgnoreCase("dec")) {
	    return;
	}
	isLoadedFactoryDef = true;
	ServiceStateTable.put("dLoadFactory", getLoadFacory_V((Object) null));
	notifyProxyListeners();

	doSet(pi.key, "SET", 0, 0, 6, 6, 19, 21, new int[] { 12 });
	isLoadedFactoryDef = false;
	waitAndSendNo(2);

    } // end setLoadFacory_V

    /**
     * Registers the service: builds the lookup entries, with the rack location taken from the
     * frame type, frame ID and slot in the token, then hands them and a new proxy to initProtocol.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress,
	    int slotAddress) {

	System.out.println("SDM-101i ID 13 FOUND!");
	// Sets the page count used across the class; the other two arguments are passed through
	// unchanged.
	setModuleParameters(MAX_NUM_PAGES, 72, 10);
	Entry[] temp = { new Name("SDM-101i ID 13"),
		new Comment("4:2:2 to Component Analog Video Converter"),
		new BasicServiceType("SDM-101i_13"), new MirandaServiceStatus("OK"),
		new PhysicalGroup("RACK 0",
			tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
				+ tokenHandler.getFrameIDFromMessageToken(token), String
				.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
		new LogicalGroup("Grp0", "Fct0"),
		new ServiceInfo("SDM-101i_0013", "Miranda Technologies Inc.",
			"Miranda Technologies Inc.", "1.00", "sdm101", "0034-9914"), };
	serviceType = "SDM-101i_13";
	initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,
		new MTGenProxy(this, nameList));

    } // end init

    /**
     * Builds a full snapshot for a new client: every page, dynamic and virtual parameter that
     * yields a non-null value, plus all static descriptions and the alarm group.
     */
    public Object getServiceDataObject() {

	HashMap all_params = new HashMap();
	Object obj = null;
	// Locking on this keeps two snapshots from overlapping on the allDataInProgress flag.
	synchronized (this) {
	    allDataInProgress = true;
	    for (int i = 0; i < MAX_NUM_PAGES; i++) {
		for (Iterator it = params[i].values().iterator(); it.hasNext();) {
		    pItem item = (pItem) it.next();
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
	    for (Iterator it = virtualParams.values().iterator(); it.hasNext();) {
		pItem item = (pItem) it.next();
		obj = getParam(item.key);
		if (obj != null) {
		    all_params.put(item.key, obj);
		}
	    }
	    // Static entries are already MTParameter objects and are added without going through
	    // getParam.
	    all_params.putAll(infoStatic);

	    all_params.put("dServiceAlarmGroup", alarmGrp);
	    allDataInProgress = false;
	}
	return all_params;

    } // end getServiceDataObject

    /**
     * Entry point for each page the module sends: stores it, sends only the values that changed,
     * then updates alarms.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {

	// A page whose first byte is 0 is dropped without any update or alarm dispatch.
	if (data[0] == 0)
	    return;

	boolean updateClient = false;
	byte[] currentPage = new byte[10];
	int pageID = 0;

	// The state table is cleared so that it carries only this notification's changes to listeners.
	ServiceStateTable.clear();
	// The previous page is copied out before the new data overwrites it, so old and new fields can
	// be compared below.
	System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

	synchronized (pageBuf) {
	    System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
	}
	for (Iterator it = params[pageID].values().iterator(); it.hasNext();) {
	    pItem item = (pItem) it.next();
	    // Field width from the bit span, for example vGainG at 24 to 31 gives 8 bits; before
	    // serviceReady every field is sent whether it changed or not.
	    int size = item.msb - item.lsb + 1;
	    if ((DataParser.getValueFromBitStream(data, item.lsb, size) !=
		    DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady) {
		ServiceStateTable.put(item.key, getParam(item.key));
		updateClient = true;
	    }
	}

	if (pageID == 0) {
	    boolean updateIF = false;
	    boolean updateVOT = false;

	    // The input format decides both the output choice list and the vFormatTypeOut value, so a
	    // change refreshes both and forces vStd and vStup to refresh too.
	    tmpvar = DataParser.getValueFromBitStream(data, 15, 1); // In
	    // Type

	    if (inputFormat != tmpvar) {
		inputFormat = tmpvar;
		updateIF = true;
		ServiceStateTable.put("vFormatTypeOut_INFO", getVideoType_I(null));
		ServiceStateTable.put("vFormatTypeOut", getGenInt(params[0].get("vFormatTypeOut")));
		updateVOT = true;
	    }
	    tmpvar = DataParser.getValueFromBitStream(data, 13, 1); // ERROR_IN

	    if (errSt != tmpvar) {
		errSt = tmpvar;
		updateIF = true;
	    }

	    if (updateIF) {
		// avStatusIn combines format and error, so it is republished when either bit changes; for
		// example format 1 and error 0 give 2, "625 OK".
		ServiceStateTable.put("avStatusIn", getInputFormat(null));
	    }

	    tmpvar = DataParser.getValueFromBitStream(data, 16, 3); // Video
	    // Output

	    if (vidOutType != tmpvar) {
		vidOutType = tmpvar;
		updateVOT = true;
	    }

	    // getVideoType_V may return null to hold back a setup-only change, and then vStd is not
	    // published.
	    if (updateVOT) {
		Object x = getVideoType_V(null);
		if (x != null) {
		    ServiceStateTable.put("vStd", x);
		}
		x = getStup_V(null);
		if (x != null) {
		    ServiceStateTable.put("vStup", x);
		}
	    }

	}
	// The state table also holds the format-derived entries put above, so a non-empty table
	// triggers a notification even when no page field changed.
	if (updateClient || ServiceStateTable.size() != 0) {

	    notifyProxyListeners();
	}
	if (pageID == 0) {
	    // Alarms are dispatched on every accepted page, whether or not the bits changed.
	    processLogPage1(data);
	}

    } // end notificationFromTheModule

    /**
     * Input error comes from bit 13 and the colour-bars test from bit 14, the same bits behind
     * avErrorIn and vTest.
     */
    private void processLogPage1(byte[] data) {

	dispatchAlarm(logID_inError_S, DataParser.getValueFromBitStream(data, 13, 1));

	dispatchAlarm(logID_test_S, DataParser.getValueFromBitStream(data, 14, 1));

    } // end processLogPage1

    /**
     * Looks the key up in the page maps, then infoDynamic, then virtualParams, and calls the
     * getter named in the entry by reflection.
     */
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
	    if (!found && infoDynamic.containsKey(key)) {
		item = (pItem) infoDynamic.get(key);
		found = true;
	    }
	    if (!found && virtualParams.containsKey(key)) {
		item = (pItem) virtualParams.get(key);
	    }
	    // A missing entry, a null getter name or a non-String key all give null, which
	    // getServiceDataObject and notificationFromTheModule treat as "no value".
	    if (item != null && item.getfunc != null) {
		try {
		    Class[] getpars = { Class.forName("java.lang.Object") };
		    Object[] values = { item };
		    // getDeclaredMethod searches only the runtime class, so a getter must be declared
		    // there and take a single Object parameter; if it cannot be found, the exception is
		    // printed and null is returned.
		    Method m = getClass().getDeclaredMethod(item.getfunc, getpars);
		    if (m == null) {
			return null;
		    } else {
			return m.invoke(this, values);
		    }
		} catch (Exception exc) {
		    exc.printStackTrace();
		    return null;
		}
	    } else {

		return null;
	    }
	} else {

	    return null;
	}

    } // end getParam

    /**
     * The alarm group is the one key that is not in the tables; any other key goes to getParam.
     */
    public Object getParameter(Object key) {
	if (key.equals("dServiceAlarmGroup")) {
	    return alarmGrp;
	} else
	    return getParam(key);

    } // end getParameter

    /**
     * Alarm and reference configuration commands are handled first and end the call when they
     * match.
     */
    public void setParameter(Object key, String type, Object val) {
	if (checkAlarmConfigCommands(key, val)) {
	    return;
	}

	if (checkRefConfigCommand(key, val)) {
	    return;
	}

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

	    /* check the virtual parameters to see if the control is contained */
	    if (!found) {
		// infoDynamic is not searched here, so dynamic descriptions cannot be written.
		item = (pItem) virtualParams.get(key);
	    } // end if

	    if (item != null && item.setfunc != null) {
		try {
		    // Setters must match the signature (String type, Object val, Object item) exactly, or
		    // the lookup fails and the exception is only printed.
		    Class[] setpars = { Class.forName("java.lang.String"),
			    Class.forName("java.lang.Object"), Class.forName("java.lang.Object"), };
		    Object[] values = { type, val, item };
		    Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
		    if (m != null) {
			m.invoke(this, values);
		    }
		    return;
		} catch (Exception exc) {
		    exc.printStackTrace();
		    return;
		}
	    } else {

		return;
	    }
	} else {

	    return;
	}
    } // end setParameter

    /**
     * Reads the entry's bit span from the stored page within its min and max; a ParameterException
     * is printed and null is returned.
     */
    private Object getGenInt(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
	    ret = new MTParameter(tmp, 1, true, 2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch

	return ret;

    } // end getGenInt

    private void setGenInt(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = 1;
	// Only "SET" uses val; any other command type writes 1, so inc and dec on vTest both turn the
	// test on.
	if (type.compareTo("SET") == 0) {
	    tmp = ((Integer) val).intValue();
	} else
	    tmp = 1;

	doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

    } // end setGenInt

    /**
     * The first successful read copies the module value into slGainG; after that only setGainG
     * changes it, so later steps start from the last value sent.
     */
    private Object getGainG(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slGainG == 100000) {
		slGainG = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;
    } // end getGainG

    private Object getGainB(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slGainB == 100000) {
		slGainB = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;
    } // end getGainB

    private Object getGainR(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slGainR == 100000) {
		slGainR = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;
    } // end getGainR

    /**
     * The sentinel check, the pending-send check and the follow-module check run in this order on
     * each read.
     */
    private Object getOffsetG(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slOffsetG == 100000) {
		slOffsetG = stat;
	    }

	    if ((slOffsetG_Sent) && (slOffsetG == stat)) {
		// the sent value has arrived
		slOffsetG_Sent = false;
	    }

	    // With no send pending, the tracked green offset follows whatever the module reports,
	    // unlike the other five sliders, which keep their tracked value once it is set.
	    if ((!slOffsetG_Sent) && (slOffsetG != stat)) {
		// nothing pending, follow the value reported by the module
		slOffsetG = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;

    } // end getOffsetG

    private Object getOffsetB(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slOffsetB == 100000) {
		slOffsetB = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;

    } // end getOffsetB

    private Object getOffsetR(Object item) {
	MTParameter ret = null;
	pItem pi = (pItem) item;
	try {
	    int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
	    // sets the init value=value(first initalon page1 received)
	    if (slOffsetR == 100000) {
		slOffsetR = stat;
	    }

	    ret = new MTParameter(new Integer(stat), 1, true,
		    2);

	} catch (ParameterException ex) {
	    ex.printStackTrace();
	} // end catch
	return ret;

    } // end getOffsetR

    /**
     * "SET" takes val as an absolute value; any other type is a step capped at 15, subtracted for
     * "dec" and added otherwise, and the result is clamped to 0 to 255 before it is written.
     */
    private void setGainG(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	// val is unboxed before the type is checked, so every command type needs an Integer value.
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slGainG = tmp;
	} else {
	    // Example: slGainG 250 and an inc of 20 give a step of 15, so 265, which clamps to 255; if
	    // no read has happened yet, the sentinel 100000 clamps to 255 on either inc or dec.
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slGainG -= tmp;
	    } else {
		slGainG += tmp;
	    } // end if
	} // end else

	if (slGainG > 255) {
	    slGainG = 255;
	} // end if

	if (slGainG < 0) {
	    slGainG = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slGainG, pi.lsb, pi.msb, pi.wb);

    } // end setGainG

    private void setGainB(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slGainB = tmp;
	} else {
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slGainB -= tmp;
	    } else {
		slGainB += tmp;
	    } // end else
	} // end else

	if (slGainB > 255) {
	    slGainB = 255;
	} // end if

	if (slGainB < 0) {
	    slGainB = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slGainB, pi.lsb, pi.msb, pi.wb);

    } // end setGainB

    private void setGainR(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slGainR = tmp;
	} else {
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slGainR -= tmp;
	    } else {
		slGainR += tmp;
	    } // end if
	} // end else

	if (slGainR > 255) {
	    slGainR = 255;
	} // end if

	if (slGainR < 0) {
	    slGainR = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slGainR, pi.lsb, pi.msb, pi.wb);

    } // end setGainR

    private void setOffsetG(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slOffsetG = tmp;
	} else {
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slOffsetG -= tmp;
	    } else {
		slOffsetG += tmp;
	    } // end else
	} // end else

	if (slOffsetG > 255) {
	    slOffsetG = 255;
	} // end if

	if (slOffsetG < 0) {
	    slOffsetG = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slOffsetG, pi.lsb, pi.msb, pi.wb);

    } // end setOffsetG

    private void setOffsetB(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slOffsetB = tmp;
	} else {
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slOffsetB -= tmp;
	    } else {
		slOffsetB += tmp;
	    } // end else
	} // end else

	if (slOffsetB > 255) {
	    slOffsetB = 255;
	} // end if

	if (slOffsetB < 0) {
	    slOffsetB = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slOffsetB, pi.lsb, pi.msb, pi.wb);

    } // end setOffsetB

    private void setOffsetR(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = (Integer) val;
	if (type.compareTo("SET") == 0) {
	    slOffsetR = tmp;
	} else {
	    if (tmp > 15) {
		tmp = 15;
	    } // end if
	    if (type.equalsIgnoreCase("dec")) {
		slOffsetR -= tmp;
	    } else {
		slOffsetR += tmp;
	    } // end else
	} // end else

	if (slOffsetR > 255) {
	    slOffsetR = 255;
	} // end if

	if (slOffsetR < 0) {
	    slOffsetR = 0;
	} // end if
	doSet(pi.key, "SET", pi.page, pi.min, pi.max, slOffsetR, pi.lsb, pi.msb, pi.wb);

    } // end setOffsetR

    /**
     * Returns format*2 + error from the stored page, for example format 0 and error 1 give 1, "525
     * Error".
     */
    private Object getInputFormat(Object item) {
	int err = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
	return new MTParameter(new Integer(frmt * 2 + err), 1, true,
		2);
    } // end getInputFormat

    /**
     * Writes the raw output type: "SET" accepts 0 to 5, or 0 to 3 for 625 input; "inc" stops at 5
     * (3 for 625) and any other type decrements and stops at 0.
     */
    private void setVideoType(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = 1;
	int v;
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
	v = DataParser.getValueFromBitStream(pageBuf[0], 16, 3);

	if (type.compareTo("SET") == 0) {
	    tmp = ((Integer) val).intValue();

	    // Out-of-range values are ignored without a write, for example 4 when the format bit is 1.
	    if (tmp < 0 || (frmt == 1 && tmp > 3) || tmp > 5) {
		return;
	    } // end if
	} else {
	    if (type.equalsIgnoreCase("inc")) {
		if (v == 5 || (frmt == 1 && v == 3)) {
		    return;
		}
		tmp = v + 1;
	    } // end if
	    else {
		if (v == 0) {
		    return;
		} // end if
		tmp = v - 1;
	    } // end else
	} // end else

	doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

    } // end setVideoType

    /**
     * For 525 input (format 0) all six raw types, including the two setup variants, are offered;
     * for 625 only four.
     */
    private Object getVideoType_I(Object item) {
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);

	MTChoiceInfo chInfo = new MTChoiceInfo();
	chInfo.name = "Video Output";
	if (frmt == 0) {

	    chInfo.choices = new MTChoice[6];
	    chInfo.choices[0] = new MTChoice("GBR", "", true);
	    chInfo.choices[1] = new MTChoice("SMPTE", "", true);
	    chInfo.choices[2] = new MTChoice("Betacam", "", true);
	    chInfo.choices[3] = new MTChoice("Betacam + Setup", "", true);
	    chInfo.choices[4] = new MTChoice("MII", "", true);
	    chInfo.choices[5] = new MTChoice("MII + Setup", "", true);

	} else {
	    chInfo.choices = new MTChoice[4];
	    chInfo.choices[0] = new MTChoice("GBR", "", true);
	    chInfo.choices[1] = new MTChoice("SMPTE", "", true);
	    chInfo.choices[2] = new MTChoice("BETA", "", true);
	    chInfo.choices[3] = new MTChoice("MII", "", true);
	}
	return new MTParameter(chInfo, 22, true, 2);
    } // end getVideoType_I

    /**
     * For 525 input the raw value is folded to the vStd index: 0 and 1 stay, 2 and 3 become 2, 4
     * and 5 become 3; 625 values pass through unchanged.
     */
    private Object getVideoType_V(Object item) {
	int v = DataParser.getValueFromBitStream(pageBuf[0], 16, 3);
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);

	if (frmt == 0) {

	    // Outside a full snapshot, a change that only toggles setup (2 and 3, or 4 and 5) gives
	    // null, so vStd is not republished; oldVidOutType is then left as it was.
	    if (!allDataInProgress) {
		if ((oldVidOutType == 2 && v == 3) ||
			(oldVidOutType == 3 && v == 2) ||
			(oldVidOutType == 4 && v == 5) ||
			(oldVidOutType == 5 && v == 4)) {
		    return null;
		} // end if
	    } // end if
	    oldVidOutType = v; // stores the value for the futere holds the
	    // before value
	    if (v == 3) {
		v = 2;
	    } // end if
	    else {
		if (v == 5 || v == 4) {
		    v = 3;
		}
	    } // end else

	} // end if

	return new MTParameter(new Integer(v), 1, true,
		2);
    } // end getVideoType_V

    /**
     * Steps the folded vStd index and writes the matching raw type; "SET" is ignored, and for 525
     * the setupOn flag decides whether a setup variant is chosen.
     */
    private void setVideoType_V(String type, Object val, Object item) {
	pItem pi = (pItem) item;
	int tmp = 1;
	int v;
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
	v = DataParser.getValueFromBitStream(pageBuf[0], 16, 3);

	/* In case Format == 525 NTSC */
	if (frmt == 0) {
	    // Folds the raw type the same way getVideoType_V does, so the index steps match the four
	    // vStd choices.
	    if (v == 3) {
		v = 2;
	    } // end if
	    else {
		if (v == 5 || v == 4) {
		    v = 3;
		}
	    } // end else
	} // end if

	if (type.compareTo("SET") == 0) {
	    return;
	} // end if
	else {
	    if (type.equalsIgnoreCase("inc")) {
		if (v == 3) {
		    return;
		}

		if (frmt == 0) {
		    // Example: 525 input at index 2 stepping up goes to raw 5 when setup is on and to raw
		    // 4 when it is off.
		    if (setupOn && v == 2) {
			tmp = 5;
		    } // end if
		    else {
			if (!setupOn && v == 2) {
			    tmp = 4;
			} // end if
			else {
			    tmp = v + 1;
			}
		    } // end else
		} // end if
		else {
		    tmp = v + 1;
		}
	    } // end if
	    else {
		if (v == 0) {
		    return;
		}

		if (frmt == 0) {
		    // Example: 525 input at raw 4 (index 3) with setup off steps down to raw 2; with setup
		    // on at index 2 the write is raw 2, which removes setup while keeping index 2.
		    if (setupOn && v == 3) {
			tmp = 3;
		    } // end if
		    else {
			if (!setupOn && v == 3) {
			    tmp = 2;
			} // end if
			else {
			    if (setupOn && v == 2) {
				tmp = 2;
			    } // end if
			    else {
				tmp = v - 1;
			    }
			} // end else
		    } // end else
		} // end if
		else {
		    tmp = v - 1;
		}
	    } // end else
	} // end else

	// Writes the same bit span and range that vFormatTypeOut is registered with.
	doSet(pi.key, "SET", 0, 0, 5, tmp, 16, 18, new int[] { 12 });

    } // end setVideoType_V

    /**
     * Adds or removes setup without changing the standard: "inc" moves raw 2 or 4 to 3 or 5, "dec"
     * moves 3 or 5 back; "SET" is ignored.
     */
    private void setStup_V(String type, Object val, Object item) {
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
	int tmp;
	int v;
	// Setup applies only to 525 input, so with the format bit at 1 nothing is written.
	if (frmt == 1) {
	    return;
	} // end if
	tmp = 1;
	v = DataParser.getValueFromBitStream(pageBuf[0], 16, 3);

	if (type.compareTo("SET") == 0) {
	    return;
	} // end if
	else {
	    if (type.equalsIgnoreCase("inc")) {
		if (setupOn) {
		    return;
		}

		// Any raw type without a setup variant (0 or 1), or a step in a direction already reached
		// as seen by setupOn, is ignored.
		if ((v == 2) | (v == 4)) {
		    tmp = v + 1;
		}
		else {
		    return;
		}
	    } // end if
	    else // dec
	    {
		if (!setupOn) {
		    return;
		}

		if ((v == 5) | (v == 3)) {
		    tmp = v - 1;
		}
		else {
		    return;
		}
	    } // end else
	} // end else

	// Writes the same bit span and range that setVideoType_V writes.
	doSet("vstd", "SET", 0, 0, 5, tmp, 16, 18, new int[] { 12 });

    } // end setStup_V

    /**
     * Returns 1 for setup on, 0 for off and 2 for N/A, and updates setupOn as a side effect that
     * setVideoType_V and setStup_V rely on.
     */
    private Object getStup_V(Object item) {
	int v = DataParser.getValueFromBitStream(pageBuf[0], 16, 3);
	int frmt = DataParser.getValueFromBitStream(pageBuf[0], 15, 1);
	int tmp = 2;

	// For raw 0 or 1 on 525 input, N/A is returned and setupOn keeps its previous value.
	if (frmt == 0) {
	    if (v == 3 || v == 5) {
		setupOn = true;
		tmp = 1;
	    }
	    else {
		if (v == 2 || v == 4) {
		    tmp = 0;
		    setupOn = false;
		}
	    } // end else
	}

	return new MTParameter(new Integer(tmp), 1, true,
		2);
    } // end getStup_V


} // end ImagingService_0013
