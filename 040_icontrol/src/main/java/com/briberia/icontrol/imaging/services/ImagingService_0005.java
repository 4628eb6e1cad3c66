/*
 * Runs one rack card as a remote service: a table of named bit fields over a single status page,
 * fixed descriptions of each field's states, and two critical alarms. When the module sends a
 * page, notificationFromTheModule stores it in pageBuf, pushes the fields whose bits changed to
 * the proxy listeners, and dispatches the alarms from bits 12 and 13. All reads go through
 * getParam, which finds a field's getter by its getfunc name and calls it by reflection. init
 * publishes the lookup entries and starts the protocol on the tables the constructor built.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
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

public class ImagingService_0005 extends MTGenImagingService implements SDM301Ni_0005Interface {

	private static final int MAX_NUM_PAGES = 1;
	/**
	 * One map per page from key to its pItem, holding the getter name, setter name and bit span
	 * that getParam and notificationFromTheModule use.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/**
	 * State descriptions keyed with an _INFO suffix, which keeps them apart from the live values
	 * in getServiceDataObject.
	 */
	private HashMap infoStatic = new HashMap();

	private OverallStatusSupportedAlarm inErr;
	private OverallStatusSupportedAlarm ref;

	public ImagingService_0005() throws RemoteException {
		super();
		createServiceAlarmHandler();
		initAlarms();

		params[0] = new HashMap();

		// Every setter here is null, so setParameter changes none of these keys; the fifth and
		// sixth numbers match the bits processLog and getInputStatus read (12, 13, 14 to 18).
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("vError", new pItem("vError", "getGenInt", null, 0, 12, 12, 0, 1, 0));
		params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 13, 13, 0, 1, 0));
		// Uses getInputStatus instead of getGenInt because its five bits, 14 to 18, are reduced to
		// a single index from 0 to 4.
		params[0].put("vErrorTiming", new pItem("vErrorTiming", "getInputStatus", null, 0, 14, 18, 0, 31, 0));

		// INFO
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
		stInfo.name = "Input Status";
		status = new MTStatus[2];
		status[0] = new MTStatus("OK", "OK", 1);
		status[1] = new MTStatus("No Signal", "N_SG", 3);
		stInfo.status = status;

		infoStatic.put("vError_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Reference";
		status = new MTStatus[2];
		status[0] = new MTStatus("Present", "PRST", 1);
		status[1] = new MTStatus("Absent", "N_SG", 0);
		stInfo.status = status;

		infoStatic.put("avRefPres_INFO", new MTParameter(stInfo, 23, true, 1));

		stInfo = new MTStatusInfo();
		stInfo.name = "Timing Status";
		// The five entries are in the index order getInputStatus returns, and its default of 2
		// sits at On Time.
		status = new MTStatus[5];
		status[0] = new MTStatus("Too Early", "ERR", 3);
		status[1] = new MTStatus("Almost Early", "WARN", 2);
		status[2] = new MTStatus("On Time", "OK", 1);
		status[3] = new MTStatus("Almost Late", "WARN", 2);
		status[4] = new MTStatus("Too Late", "ERR", 3);
		stInfo.status = status;

		infoStatic.put("vErrorTiming_INFO", new MTParameter(stInfo, 23, true, 1));

	}

	private void initAlarms() {
		String device = "SDM-301Ni_05";

		// Both alarms use the same keys as the params, vError and avRefPres, and are handed
		// mapAccessAlarms.
		inErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vError", "Input Error", device, mapAccessAlarms);
		ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", "Reference Presence", device,
				mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm(inErr);
		alarmGrp.addLeafAlarm(ref);
		// The LED alarm is put into mapAccessAlarms by its own key after joining the group.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		// init. with default values
		System.out.println("Card ID 05 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 24, 15);

		// The physical group is built from the frame type, frame ID and slot read out of the
		// token.
		Entry[] temp = new Entry[] { new Name("SDM-301Ni ID 05"), new Comment("4fsc To NTSC Converter"),
				new BasicServiceType("SDM-301Ni_05"), new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
						+ tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler
						.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDM-301Ni_05", "Example Devices Ltd.", "Example Devices Ltd.", "1.00",
						"SDM301Ni", "029-05") };

		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,
				new MTGenProxy(this, nameList));
	}

	/**
	 * Builds a full snapshot: each param whose getter gives a non-null value, then every _INFO
	 * description, then the alarm group under the key getParameter also answers.
	 */
	public Object getServiceDataObject() {
		java.util.HashMap all_params = new java.util.HashMap();
		Object obj = null;
		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			for (Iterator it = params[i].values().iterator(); it.hasNext();) {
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null) {
					all_params.put(item.key, obj);
				}
			}
		}

		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}

	/**
	 * This method is used to process the notification from remote(physical
	 * module).<br>
	 * 
	 * @param token The message token.
	 * @param data The data input.
	 * @param messagetype The message type.
	 * 
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		boolean updateClient;

		// A first byte of 0 drops the whole message, leaving pageBuf, listeners and alarms
		// untouched.
		if (data[0] == (byte) 0) {
			return;
		}

		updateClient = false;

		// Keeps the previous page for comparison; pageBuf[0] must be no longer than these 10 bytes
		// or the copy throws.
		byte[] currentPage = new byte[10];
		int pageID = 0;

		// Cleared for each message so it carries only the values that changed in this one.
		ServiceStateTable.clear();

		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		// pageBuf is updated before any getter runs, because getInputStatus reads pageBuf[0] and
		// would otherwise report the old page.
		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		for (Iterator it = params[pageID].values().iterator(); it.hasNext();) {
			pItem item = (pItem) it.next();

			// Compares only this item's bits: vErrorTiming gives 18 - 14 + 1 = 5 bits, the others
			// 1. Until serviceReady is set, every key is sent.
			int size = (item.msb - item.lsb) + 1;
			if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage,
					item.lsb, size)
					|| !serviceReady) {
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}

		if (updateClient) {
			notifyProxyListeners();
		}

		// Alarms are dispatched on every accepted message, even when no field changed.
		processLog(data);
	}

	private void processLog(byte[] d) {

		// Bit 12 drives the input error alarm and bit 13 the reference alarm, the same bits the
		// vError and avRefPres items cover.
		dispatchAlarm(inErr, DataParser.getValueFromBitStream(d, 12, 1));
		dispatchAlarm(ref, DataParser.getValueFromBitStream(d, 13, 1));

	}

	/**
	 * Finds the key's pItem across pages and invokes its getter with the pItem as argument;
	 * non-String keys, unknown keys, items with no getter and any reflection or getter exception
	 * all give null.
	 */
	private Object getParam(Object key) {
		pItem item = null;
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					break;
				}
			}
			if (item != null && item.getfunc != null) {
				String methodName = item.getfunc;

				try {
					Class[] pars = new Class[1];
					Object[] values = new Object[1];
					try {
						pars[0] = Class.forName("java.lang.Object");
						values[0] = item;

						// getDeclaredMethod also finds private methods such as the getters below,
						// but only those declared on the runtime class itself.
						Method m = this.getClass().getDeclaredMethod(methodName, pars);

						if (m == null) return null;

						return m.invoke(this, values);
					} catch (Exception exc) {
						exc.printStackTrace();
						return null;
					}
				} catch (Exception exc2) {
					exc2.printStackTrace();
					return null;
				}
			} else return null;
		} else return null;
	}

	/**
	 * This method is the client API for getting the parameter(s) from Service Handler.<br>
	 * 
	 * @param key The lookup key for the parameter.
	 * @return A <code>Object</code> object that contains the value for the
	 *         requested parameter.
	 */
	public Object getParameter(Object key) {
		// key must not be null, since equals is called on it; the alarm group has no pItem and is
		// returned directly.
		if (key.equals("dServiceAlarmGroup")) return alarmGrp;
		return getParam(key);
	}

	/**
	 * This method is the client API for setting the parameter for Service Handler.<br>
	 * 
	 * @param key The lookup key for the parameter.
	 * @param type The type of the parameter.<br>
	 * @param val The value to be set for the parameter.
	 */
	public void setParameter(Object key, String type, Object val) {

		// Alarm and reference configuration commands are consumed first; only keys that neither
		// check handles reach the pItem lookup.
		if (checkAlarmConfigCommands(key, val)) return;
		// ref parameters
		if (checkRefConfigCommand(key, val)) return;

		pItem item = null;
		if (key instanceof String) {
			for (int i = 0; i < MAX_NUM_PAGES; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					break;
				}
			}

			if (item != null && item.setfunc != null) {
				String methodName = item.setfunc;

				try {
					Class[] pars = new Class[3];
					Object[] values = new Object[3];
					try {
						pars[0] = Class.forName("java.lang.String");
						pars[1] = Class.forName("java.lang.Object");
						pars[2] = Class.forName("java.lang.Object");

						values[0] = type;
						values[1] = val;
						values[2] = item;

						Method m = this.getClass().getDeclaredMethod(methodName, pars);

						if (m != null) m.invoke(this, values);
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				} catch (Exception exc2) {
					exc2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Matches the (String, Object, Object) signature setParameter looks up, and ignores its input.
	 */
	private void setNull(String type, Object val, Object item) {
		// DO NOTHING
	}

	/**
	 * Reads the item's bit span through doGet within its range; a ParameterException gives null,
	 * which getServiceDataObject skips.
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

	private Object getNull(Object item) {
		return null;
	}

	private Object getInputStatus(Object item) {
		// Returns the index of the first set bit among 14 to 18, or 2 if none is set: bit 14 clear
		// and bit 15 set give 1, and bits 15 and 17 both set still give 1.
		int x = 2;
		for (int i = 0; i < 5; i++) {
			if (DataParser.getValueFromBitStream(pageBuf[0], 14 + i, 1) == 1) {
				x = i;
				break;
			}
		}
		return new MTParameter(new Integer(x), 1, true, 2);
	}
}
