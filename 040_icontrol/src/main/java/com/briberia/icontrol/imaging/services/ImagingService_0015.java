/*
 * Runs a networked service for one module card: it decodes the card's status page bits into named
 * parameters, writes settings back to the card and raises alarms. The constructor fills lookup
 * tables that map each parameter key to a pItem naming its getter and setter method and its bit
 * field, plus fixed MTParameter descriptors. getParameter and setParameter look up a key and call
 * the named private method by reflection. notificationFromTheModule stores each incoming page in
 * pageBuf, queues the changed values in ServiceStateTable, notifies listeners and then updates the
 * alarms. The derived getters read pageBuf, so they reflect the most recent notification.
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

public class ImagingService_0015 extends MTGenImagingService
		implements SDM201i_0015Interface {

	/**
	 * With one page, every loop over params runs once and pageID in notificationFromTheModule is
	 * always 0.
	 */
	private static final int MAX_NUM_PAGES = 1;

	/**
	 * Protocol parameters indexed by page; the pItem numbers, as the getters use them, are page,
	 * lowest bit, highest bit, minimum, maximum and a write value.
	 */
	private HashMap params[] = new HashMap[MAX_NUM_PAGES];
	/**
	 * Fixed descriptors returned unchanged by getServiceDataObject; they are never looked up by
	 * getParam.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * Entries whose getter builds a descriptor from the current page, so their bit positions are
	 * unused zeros.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Parameters with no bit field of their own (all positions -1); their methods derive values
	 * from pageBuf or from local flags.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * The -1 start values differ from any bit value, so the first notification always counts as a
	 * change and reports these fields.
	 */
	private int ref = -1;
	private int inputFormatErr = -1;
	private int inputFormat = -1;
	/**
	 * 100000 marks the slider position as not yet read; getVideoPos then loads it from the module.
	 */
	private int slVideoPos = 100000;
	private int rcpTest = -1;
	private boolean isLoaded = false;
	/**
	 * True after setVideoPos writes a position, until getVideoPos sees the module report that same
	 * position.
	 */
	private boolean slVideoPos_Sent = false;
	private Object sync = new Object();
	/**
	 * Set by setLoad_V so the next getVideoPos reloads slVideoPos from the module instead of
	 * keeping the local value.
	 */
	private boolean updateVal = false;
	// alarms
	private OverallStatusSupportedAlarm logID_errFormat_S, logID_ref_S, logID_test_S;

	/**
	 * Creates a new instance of the SDM-201i service
	 * @throws RemoteException 
	 */
	public ImagingService_0015() throws RemoteException {
		super();
		createServiceAlarmHandler();
		initAlarms();
		params[0] = new HashMap();// parameters from page0
		// Single-bit read-only field at bit 10; a null setter makes setParameter ignore writes to
		// it.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("vERROR_422", new pItem("vERROR_422", "getGenInt", null, 0, 12, 12, 0, 1, 0));
		params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0, 13, 13, 0, 1, 0));
		params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 14, 14, 0, 1, 0));
		// vTest and avTestStatus share bits 20-21 (a two-bit field, range 0-3); only vTest is
		// writable.
		params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 20, 21, 0, 3, 16));
		params[0].put("avTestStatus", new pItem("avTestStatus", "getGenInt", null, 0, 20, 21, 0, 3, 16));
		params[0].put("vCompositeSetup", new pItem("vCompositeSetup", "getGenInt", "setGenInt", 0, 22, 22, 0, 1, 16));
		// Sixteen-bit field over bits 24-39; getVideoPos and setVideoPos shift it by one between
		// module and client.
		params[0].put("vHTiming", new pItem("vHTiming", "getVideoPos", "setVideoPos", 0, 24, 39, 0, 65536, 17));
		infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO", "getVideoPosI", null, 0, 0, 0, 0, 0, 0));
		infoDynamic.put("vCompositeSetup_INFO", new pItem("vCompositeSetup_INFO", "getCompSetup_I", null, 0, 0, 0, 0, 0, 0));

		//non protocol params
		virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
		virtualParams.put("vResetDelay", new pItem("vResetDelay", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));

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

		MTStatusInfo si = new MTStatusInfo();
		si.name = "Input Error";
		MTStatus[] sts = new MTStatus[2];
		sts[0] = new MTStatus("OK", "", 1);
		sts[1] = new MTStatus("Error", "", 3);
		si.status = sts;
		infoStatic.put("vERROR_422_INFO", new MTParameter(si, 23, true, 1));

		si = new MTStatusInfo();
		si.name = "Input Status";
		sts = new MTStatus[4];
		sts[0] = new MTStatus("525 OK", "", 1);
		sts[1] = new MTStatus("525 Error", "", 3);
		sts[2] = new MTStatus("625 OK", "", 1);
		sts[3] = new MTStatus("625 Error", "", 3);
		si.status = sts;
		// The four entries line up with getInput_V's value inputFormat*2+inErr; for example format
		// bit 1 with error bit 1 gives 3, "625 Error".
		infoStatic.put("avStatusIn_INFO", new MTParameter(si, 23, true, 1));

		si = new MTStatusInfo();
		si.name = "Reference";
		sts = new MTStatus[2];
		sts[0] = new MTStatus("Absent", "ABST", 0);
		sts[1] = new MTStatus("Present", "PRST", 1);
		si.status = sts;
		infoStatic.put("avRefPres_INFO", new MTParameter(si, 23, true, 1));

		MTChoiceInfo ci = new MTChoiceInfo();
		ci.name = "Test";
		MTChoice mts[] = new MTChoice[4];
		mts[0] = new MTChoice("OFF", "OFF", true);
		mts[1] = new MTChoice("Color Bars", "CBAR", true);
		mts[2] = new MTChoice("Ramp", "MRMP", true);
		mts[3] = new MTChoice("Black", "BLCK", true);
		ci.choices = mts;
		// Four choices for the two-bit test field, values 0 to 3.
		infoStatic.put("vTest_INFO", new MTParameter(ci, 22, true, 2));

		stInfo = new MTStatusInfo();
		stInfo.name = "Operational Mode";
		status = new MTStatus[4];
		status[0] = new MTStatus("Process", "", 1);
		status[1] = new MTStatus("Color Bar", "", 2);
		status[2] = new MTStatus("Ramp", "", 2);
		status[3] = new MTStatus("Black", "", 2);
		stInfo.status = status;
		infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "RCP TEST";
		status = new MTStatus[2];
		status[0] = new MTStatus("NONE", "", 1);
		status[1] = new MTStatus("TEST ON", "", 2);
		stInfo.status = status;
		// Two entries matching getRcpTest, which folds any test pattern into 1.
		infoStatic.put("vRCP_Test_INFO", new MTParameter(stInfo, 23, true, 1));

		ci = new MTChoiceInfo();
		ci.name = "LOAD";
		mts = new MTChoice[2];
		mts[0] = new MTChoice("Load Default Delay", "NO", true);
		mts[1] = new MTChoice("Loading...", "YES", true);
		ci.choices = mts;
		// Matches getLoad_V, which reports 1 only while the load is in progress.
		infoStatic.put("vResetDelay_INFO", new MTParameter(ci, 22, true, 2));
	}

	/**
	 * The three leaf alarms are keyed by the parameter names whose bits processLogPage1 feeds
	 * them; the LED alarm is put into mapAccessAlarms here by its own key.
	 */
	private void initAlarms() {
		String device = "SDM-201i_15";
		logID_errFormat_S = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "Input Error", device, mapAccessAlarms);
		logID_ref_S = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", "Reference Presence", device,mapAccessAlarms);
		logID_test_S = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device,mapAccessAlarms);
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
		alarmGrp.addLeafAlarm(logID_errFormat_S);
		alarmGrp.addLeafAlarm(logID_ref_S);
		alarmGrp.addLeafAlarm(logID_test_S);
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

	}

	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		System.out.println("SDM-201i ID 15 FOUND!");
		// A bit count of 40 covers the highest bit any parameter uses, bit 39 of vHTiming.
		this.setModuleParameters(MAX_NUM_PAGES, 40, 5);
		Entry temp[] = {
				new Name("SDM-201i ID 15"),
				new Comment("4:2:2 to NTSC /PAL Encoder with Genock"),
				new BasicServiceType("SDM-201i_15"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), ""
						+ tokenHandler.getFrameSlotFromMessageToken(token)),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDM-201i_0015", "Sample Video Systems Ltd", "Sample Video Systems Ltd", "1.00", "sdm201", "033-9900-304")
		};
		serviceType = "SDM-201i_15";
		// initProtocol runs last, after serviceType and the lookup entries are ready.
		this.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
	}

	/**
	 * Builds a snapshot for a client: page and dynamic parameters go through their getters, and
	 * any that return null (for example when doGet fails) are left out. Static descriptors and the
	 * alarm group are added as they are. Virtual parameters are not included.
	 */
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;
		Iterator it;
		pItem item;
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			it = (params[i].values()).iterator();
			while (it.hasNext()) {
				item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null)
					all_params.put(item.key, obj);
			}
		}
		it = (infoDynamic.values()).iterator();
		while (it.hasNext()) {
			item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null)
				all_params.put(item.key, obj);
		}
		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);
		return all_params;
	}

	/**
	 * processes status page messages from the module
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		// A zero first byte counts as an empty packet, so neither parameters nor alarms are
		// updated.
		if (data[0] == 0)
			return;//empty packet
		boolean updateClient = false;
		// Keeps the previous page contents so each field can be compared after pageBuf is
		// overwritten.
		byte[] currentPage = new byte[10];
		int pageID = 0;
		// Cleared so that listeners receive only what this packet changed.
		ServiceStateTable.clear();
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		//compare values to detect changes
		Iterator it = (params[pageID].values()).iterator();
		pItem item;
		while (it.hasNext()) {
			item = (pItem) it.next();
			int size = item.msb - item.lsb + 1;
			// Unchanged fields are skipped only once serviceReady is true; before that every field
			// is reported.
			if (DataParser.getValueFromBitStream(data, item.lsb, size) == DataParser.getValueFromBitStream(currentPage, item.lsb, size) && serviceReady)
				continue;
			// getParam reads the updated pageBuf, so the new value is what gets queued.
			ServiceStateTable.put(item.key, getParam(item.key));
			updateClient = true;

		}
		boolean updateIF = false, updateVidPos = false;
		int tmpvar, t;
		if (pageID == 0) {
			//values from page 0
			tmpvar = DataParser.getValueFromBitStream(data, 14, 1);
			if (ref != tmpvar) {
				ref = tmpvar;
				updateVidPos = true;
			}
			t = DataParser.getValueFromBitStream(data, 13, 1);
			if (inputFormat != t) {
				updateIF = true;
				inputFormat = t;
			}
			// Bits 13 (format) and 12 (error) feed both avStatusIn and whether the setup choice is
			// active.
			t = DataParser.getValueFromBitStream(data, 12, 1);
			if (inputFormatErr != t) {
				updateIF = true;
				inputFormatErr = t;
			}
			if (updateIF) {
				ServiceStateTable.put("avStatusIn", getInput_V(null));
				ServiceStateTable.put("vCompositeSetup_INFO", getCompSetup_I(null));
			}
			if (updateVidPos) {
				ServiceStateTable.put("vHTiming_INFO", getVideoPosI(null));
				ServiceStateTable.put("vHTiming", getVideoPos(params[0].get("vHTiming")));
			}
			tmpvar = DataParser.getValueFromBitStream(data, 20, 2);
			if (rcpTest != tmpvar) {
				// only a switch between "no test" and "any test pattern" is reported
				if (rcpTest == -1 || (rcpTest == 0 && tmpvar != 0) || (rcpTest == 1 && tmpvar == 0)) {
					rcpTest = tmpvar == 0 ? 0 : 1;
					ServiceStateTable.put("vRCP_Test", getRcpTest(null));
				}
			}
		}
		if (updateClient || ServiceStateTable.size() != 0)
			notifyProxyListeners();
		// Alarms are dispatched on every non-empty packet, whether or not a value changed.
		if (pageID == 0)
			processLogPage1(data);
	}

	private void processLogPage1(byte[] data) {
		dispatchAlarm(logID_errFormat_S, DataParser.getValueFromBitStream(data, 12, 1));
		// the reference alarm is raised when the reference is absent
		dispatchAlarm(logID_ref_S, (DataParser.getValueFromBitStream(data, 14, 1)) == 1 ? 0 : 1);
		// The raw two-bit value is passed, so any test pattern from 1 to 3 sets the alarm.
		dispatchAlarm(logID_test_S, DataParser.getValueFromBitStream(data, 20, 2));
	}

	/**
	 * gets value from params HashMap
	 * @param key
	 * @return
	 */
	private Object getParam(Object key) {

		// Lookup order is the pages, then infoDynamic, then virtualParams, and the first match
		// wins; a key that is not a String yields null.
		pItem item = null;
		boolean found = false;
		// find in all params. if something will be found then returns value, else null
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
			if ((item == null) || (item.getfunc == null))
				return null;

			Class getpars[];
			Object[] values;
			Method m;
			try {
				getpars = new Class[1]; // getter parameter types
				getpars[0] = Class.forName("java.lang.Object");

				values = new Object[1];
				values[0] = item;

				// The getter must be declared by this object's runtime class with one Object
				// parameter; any lookup or invoke failure is printed and yields null.
				m = (this.getClass()).getDeclaredMethod(item.getfunc, getpars);
				if (m != null) {
					return m.invoke(this, values);
				} else {
					return null;
				}
			} catch (Exception exc) {
				exc.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		return getParam(key);
	}

	/**
	 * Alarm and reference configuration commands are handled first. After that only page and
	 * virtual keys are searched, so the info keys cannot be written.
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
		// find in all params. if something will be found then calls its setter
		if (key instanceof String) {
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
			if ((item == null) || (item.setfunc == null))
				return;

			Class setpars[];
			Object[] values;
			Method m;
			try {
				setpars = new Class[3]; // setter parameter types
				setpars[0] = Class.forName("java.lang.String");
				setpars[1] = Class.forName("java.lang.Object");
				setpars[2] = Class.forName("java.lang.Object");

				values = new Object[3];
				values[0] = type;
				values[1] = val;
				values[2] = item;

				// Setters take the command type, the new value and the pItem, in that order.
				m = (this.getClass()).getDeclaredMethod(item.setfunc, setpars);
				if (m != null) {
					m.invoke(this, values);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Reads the item's bit field through doGet; a ParameterException yields null, which callers
	 * treat as "no value".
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

	private void setGenInt(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp;
		// Only "SET" uses val; any other command type writes 1 into the field.
		if (type.compareTo("SET") == 0)
			tmp = ((Integer) val).intValue();
		else
			tmp = 1;
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * The module holds the position plus one, so a raw 27 is reported as 26. While a write is
	 * pending, a reading that differs keeps slVideoPos; otherwise slVideoPos follows the module.
	 */
	private Object getVideoPos(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (slVideoPos == 100000 || updateVal) {
				slVideoPos = stat - 1;
				updateVal = false;
			}
			if (slVideoPos_Sent && slVideoPos == stat - 1)
				slVideoPos_Sent = false;
			if (!slVideoPos_Sent && slVideoPos != stat - 1) {
				slVideoPos = stat - 1;
			}
			ret = new MTParameter(new Integer(stat - 1), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * "SET" is absolute. Other types step by at most 50, down for "dec" and up otherwise, and the
	 * result is clamped to 0-1198. Example: position 10 with "dec" and 80 steps by 50 to -40, is
	 * clamped to 0, and 1 is written.
	 */
	private void setVideoPos(String type, Object val, Object item) {
		pItem pi = (pItem) item;

		int tmp = ((Integer) val).intValue();
		if (type.compareTo("SET") == 0) {
			slVideoPos = tmp;
		} else {
			if (tmp > 50)
				tmp = 50;
			if (type.equalsIgnoreCase("dec"))
				slVideoPos -= tmp;
			else
				slVideoPos += tmp;
		}
		if (slVideoPos > 1198)
			slVideoPos = 1198;
		if (slVideoPos < 0)
			slVideoPos = 0;
		slVideoPos_Sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, slVideoPos + 1, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Returns a symmetric "Processing Delay" range when reference bit 14 is 1, and an "Output
	 * Timing" range otherwise.
	 */
	private Object getVideoPosI(Object item) {
		MTParameter ret = null;
		int r = DataParser.getValueFromBitStream(pageBuf[0], 14, 1);
		MTSliderInfo slInfo;
		if (r == 1) {
			double min = -22.22222222222222, max = 22.14814814814815;
			slInfo = new MTSliderInfo("Processing Delay", min, max, 0.037037037037037035, 10, 0.0, "usecs");
		} else {
			double min = 4, max = 48.370370370370374;
			slInfo = new MTSliderInfo("Output Timing", min, max, 0.037037037037037035, 10, 26.19, "usecs");
		}
		ret = new MTParameter(slInfo, 21, true, 2);
		return ret;
	}

	private Object getInput_V(Object item) {
		int inErr = DataParser.getValueFromBitStream(pageBuf[0], 12, 1);
		int inputFormat = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
		return new MTParameter(new Integer(inputFormat * 2 + inErr), 1, true, 2);
	}

	/**
	 * The setup choice is active only when format bit 13 is 0; the same test sets both isActive
	 * and the MTParameter flag.
	 */
	private Object getCompSetup_I(Object item) {
		int inpF = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "Setup";
		MTChoice choice[] = new MTChoice[2];
		choice[0] = new MTChoice("0 IRE", "0", true);
		choice[1] = new MTChoice("7.5 IRE", "7.5", true);
		chInfo.choices = choice;
		chInfo.isActive = (inpF == 0) ? true : false;
		return new MTParameter(chInfo, 22, (inpF == 0), 2);
	}

	private Object getRcpTest(Object item) {
		int x = DataParser.getValueFromBitStream(pageBuf[0], 20, 2);
		x = x == 0 ? 0 : 1;
		return new MTParameter(new Integer(x), 1, true, 2);
	}

	private Object getLoad_V(Object item) {
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * A "dec" command does nothing. Otherwise it reports the loading state, forces a resync of the
	 * timing position, writes 1 to bit 23, then blocks the caller for about a second before
	 * reporting the idle state again.
	 */
	private void setLoad_V(String type, Object val, Object item) {
		if (type.equalsIgnoreCase("dec"))
			return;
		isLoaded = true;
		ServiceStateTable.put("vResetDelay", getLoad_V(null));
		notifyProxyListeners();
		updateVal = true;
		doSet("vResetDelay", "SET", 0, 0, 1, 1, 23, 23, new int[] { 16 });
		this.waitAndSendNo(1);
	}

	/**
	 * No code in this class notifies sync, so the wait acts as a pause of about one second;
	 * exceptions are swallowed.
	 */
	private void waitAndSendNo(int type) {
		try {
			synchronized (sync) {
				sync.wait(1000);
			}
			if (type == 1) {
				isLoaded = false;
				if (ServiceStateTable.get("vResetDelay") != null)
					ServiceStateTable.remove("vResetDelay");
				ServiceStateTable.put("vResetDelay", getLoad_V(null));
			}
			notifyProxyListeners();
		} catch (Exception e) {
		}
	}

}
