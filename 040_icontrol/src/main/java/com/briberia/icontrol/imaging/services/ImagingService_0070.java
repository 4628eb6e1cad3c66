/*
 * Exposes one module's status and control bits as named parameters, plus fixed descriptor entries
 * and an alarm group. Each real parameter in params and each derived one in virtualParams names a
 * getter and an optional setter, which getParam and setParameter call by reflection with the entry
 * as argument. notificationFromTheModule stores each new data page, compares every real field with
 * the previous page and pushes changed values to listeners through ServiceStateTable. The balance,
 * mono and level accessors share cached fields, so a read of one field can also queue an update
 * for a derived key. init must run before any value can be read or written, because it calls
 * initProtocol.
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

public class ImagingService_0070 extends MTGenImagingService implements SDA721i_0070Interface {

	/**
	 * Sets the length of params and the bound of every page loop; pages are searched in index
	 * order, so the first page holding a key wins.
	 */
	private static final int MAX_NUM_PAGES = 1;

	/**
	 * Per-page tables from parameter key to its pItem entry. getParam and setParameter search
	 * these before virtualParams, and only these are compared on each notification.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];

	/**
	 * Fixed descriptor parameters under "<key>_INFO" names. getServiceDataObject copies all of
	 * them into every snapshot.
	 */
	private HashMap infoStatic = new HashMap();
	
	/**
	 * Derived keys built from fields that already exist in params. The notification loop never
	 * compares them; their values reach clients when a real getter queues them or through
	 * getServiceDataObject.
	 */
	private HashMap virtualParams = new HashMap();

	/**
	 * Time in milliseconds of the last accepted setMono_DB call. Starting at -1 lets the first
	 * call pass the 250 ms check.
	 */
	private long lastsettime = -1;

	/**
	 * Last decoded balance seen by getBal. -100 lies outside 0..30, so the first successful read
	 * always counts as a change and queues aBalOut.
	 */
	private int v_Bal = -100;	

	/**
	 * 100000 marks "not yet read". getLvl and getBal seed lvl and Bal from the first module read,
	 * and setLvl and setBal then step from these cached values.
	 */
	private int lvl = 100000;
	private int Bal = 100000;
	private int Mono = 100000;

	/**
	 * Last values read for the two mono bits. -100 means "not read", and getMono_DB treats it as
	 * off.
	 */
	private int v_monoleft = -100;
	private int v_monoright = -100;
	
	/**
	 * Critical alarm tied to aStatusAES1. Every notification feeds it the value of bit 12 of the
	 * incoming data.
	 */
	private	OverallStatusSupportedAlarm logID_NoLock;
	
	public ImagingService_0070() throws RemoteException {
		super();
		
		   	// initAlarms fills mapAccessAlarms and alarmGrp, which getParameter,
		   	// getServiceDataObject and the notification path all use later.
		   	createServiceAlarmHandler ();
		   	initAlarms ();
		
		params[0] = new HashMap();

		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));

		params[0].put("aStatusAES1", new pItem("aStatusAES1", "getGenInt", null, 0, 18, 18, 0, 1, 0));

		params[0].put("avWarningLis1", new pItem("avWarningLis1", "getGenInt", null, 0, 19, 21, 0, 7, 0));

		params[0].put("aMonitMuteOutLR", new pItem("aMonitMuteOutLR", "getGenInt", "setGenInt", 0, 23, 23, 0, 1, 22));
		params[0].put("aMonPadOut", new pItem("aMonPadOut", "getGenInt", "setGenInt", 0, 24, 24, 0, 1, 22));

		// Both mono bits have their own getters so that a change in either one can also queue the
		// derived aMono value.
		params[0].put("aMonoOutL", new pItem("aMonoOutL", "getMonoLeft", "setGenInt", 0, 25, 25, 0, 1, 22));
		params[0].put("aMonoOutR", new pItem("aMonoOutR", "getMonoRight", "setGenInt", 0, 26, 26, 0, 1, 22));

		params[0].put("aMonLvlOutLR", new pItem("aMonLvlOutLR", "getLvl", "setLvl", 0, 27, 33, 0, 192, 22));
		// Level and balance descriptors are built once here, and getServiceDataObject shares the
		// same objects with every client.
		infoStatic.put("aMonLvlOutLR_INFO", getLevelInfo(null));

		params[0].put("aMonBalOutLR", new pItem("aMonBalOutLR", "getBal", "setBal", 0, 34, 38, 0, 31, 22));
		infoStatic.put("aMonBalOutLR_INFO", getInfoBal(null));

		params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", null, 0, 39, 39, 0, 1, 0));
		params[0].put("aAESAudio1", new pItem("aAESAudio1", "getGenInt", null, 0, 40, 40, 0, 1, 0));
		params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, 41, 41, 0, 1, 0));

		// Spans the field positions of aMonoOutL and aMonoOutR, so one write sets both bits at
		// once with a value in 0..3.
		virtualParams.put("aMono", new pItem("aMono","getMono_DB", "setMono_DB", 0, 25, 26, 0, 3, 22));
		// Shares the field, getter and setter of aMonBalOutLR. The two keys differ only in which
		// descriptor a client pairs them with.
		virtualParams.put("aBalOut", new pItem("aBalOut","getBal", "setBal", 0, 34, 38, 0, 31, 22));

		MTStatusInfo StatusInfo;
		MTStatus[] Status;

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Error";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Warning";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Mono Status";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("Mono Off", "SEP", 3);
		Status[1] = new MTStatus("Mono Left", "LEFT", 2);
		Status[2] = new MTStatus("Mono Right", "RGHT", 2);
		Status[3] = new MTStatus("Mono On", "MONO", 1);
		StatusInfo.status = Status;
		infoStatic.put("aMono_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Balance (dB)";
		// The 31 entries line up with the decoded balance range 0..30 from getBal. Index 15 is
		// CENTER, so raw 15 decodes to CENTER and raw 17 decodes to 16, which is R_1.
		Status = new MTStatus[31];
		Status[0] = new MTStatus("ENDL", "ENDL",1);
		Status[1] = new MTStatus("L_14", "L_14",1);
		Status[2] = new MTStatus("L_13", "L_13",1);
		Status[3] = new MTStatus("L_12", "L_12",1);
		Status[4] = new MTStatus("L_11", "L_11",1);
		Status[5] = new MTStatus("L_10", "L_10",1);
		Status[6] = new MTStatus("L_9", "L_9",1);
		Status[7] = new MTStatus("L_8", "L_8",1);
		Status[8] = new MTStatus("L_7", "L_7",1);
		Status[9] = new MTStatus("L_6", "L_6",1);
		Status[10] = new MTStatus("L_5", "L_5",1);
		Status[11] = new MTStatus("L_4", "L_4",1);
		Status[12] = new MTStatus("L_3", "L_3",1);
		Status[13] = new MTStatus("L_2", "L_2",1);
		Status[14] = new MTStatus("L_1", "L_1",1);
		Status[15] = new MTStatus("CENTER", "C",1);
		Status[16] = new MTStatus("R_1", "R_1",1);
		Status[17] = new MTStatus("R_2", "R_2",1);
		Status[18] = new MTStatus("R_3", "R_3",1);
		Status[19] = new MTStatus("R_4", "R_4",1);
		Status[20] = new MTStatus("R_5", "R_5",1);
		Status[21] = new MTStatus("R_6", "R_6",1);
		Status[22] = new MTStatus("R_7", "R_7",1);
		Status[23] = new MTStatus("R_8", "R_8",1);
		Status[24] = new MTStatus("R_9", "R_9",1);
		Status[25] = new MTStatus("R_10", "R_10",1);
		Status[26] = new MTStatus("R_11", "R_11",1);
		Status[27] = new MTStatus("R_12", "R_12",1);
		Status[28] = new MTStatus("R_13", "R_13",1);
		Status[29] = new MTStatus("R_14", "R_14",1);
		Status[30] = new MTStatus("ENDR", "ENDR",1);
		StatusInfo.status = Status;
		infoStatic.put("aBalOut_INFO", new MTParameter(StatusInfo, 23,true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES input";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("aStatusAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Status";
		Status = new MTStatus[8];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Validity Bit High", "VAL", 3);
		Status[2] = new MTStatus("Non Audio", "NAUD", 3);
		Status[3] = new MTStatus("CRC Error", "CRC", 3);
		Status[4] = new MTStatus("Frame Error", "FRME", 3);
		Status[5] = new MTStatus("Parity Error", "PARI", 3);
		Status[6] = new MTStatus("Biphase Coding Error", "BIPH", 3);
		Status[7] = new MTStatus("No Lock", "NLCK", 3);
		StatusInfo.status = Status;
		infoStatic.put("avWarningLis1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Channel Status";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Professional", "PRO", 1);
		Status[1] = new MTStatus("Consumer", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Data Type";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Audio", "AUD", 1);
		Status[1] = new MTStatus("Non Audio", "NAUD", 2);
		StatusInfo.status = Status;
		infoStatic.put("aAESAudio1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Emphasis ";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("No emphasis", "OFF", 1);
		Status[1] = new MTStatus("Emphasis", "ON", 1);
		StatusInfo.status = Status;
		infoStatic.put("aEmphAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		MTChoiceInfo ChoiceInfo;
		MTChoice[] Choice;

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("ON", "ON", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonitMuteOutLR_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Dim";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("-20dB", "20DB", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonPadOut_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mono Left";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MONO", "ON", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonoOutL_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mono Right";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", true);
		Choice[1] = new MTChoice("MONO", "ON", true);
		ChoiceInfo.mutex = false;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMonoOutR_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
	}
	
	/**
	 * Registers the No Lock alarm and the card LED alarm in one group named dServiceAlarmGroup.
	 * The LED alarm is also put into mapAccessAlarms under its own key.
	 */
	private void initAlarms () {
		
	    String 										device;
				device = "SDA-721i_70";
				
		logID_NoLock 			= ServiceAlarmHandler.	createOverallStatusAlarm_Critical ("aStatusAES1",  "No Lock", device, mapAccessAlarms);
	
        alarmGrp = new ServiceAlarmGroup ("dServiceAlarmGroup", device);

		alarmGrp.addLeafAlarm (logID_NoLock);
		
		alarmGrp.addLeafAlarm (cardLedAlarm	= ServiceAlarmHandler.createLedStatusAlarm (device));
		mapAccessAlarms.put (cardLedAlarm.getKey (), cardLedAlarm);
	}

	/**
	 * Sets the module layout, builds the lookup attributes and then starts the protocol with a
	 * proxy over this service. serviceType is assigned before initProtocol, so the service type is
	 * already set when the protocol starts.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {

		System.out.println("SDA-721 ID 70 FOUND!");

		setModuleParameters(MAX_NUM_PAGES, 37, 1);

		Entry[] temp = new Entry[] { new Name("SDA-721i ID 70"), 
								new Comment("Digital Audio Monitoring Distribution Amplifier"), 
								new BasicServiceType("SDA-721i_70"), 
								new MirandaServiceStatus("OK"),
								new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
										new LogicalGroup("Grp0", "Fct0"), 
				                                                new ServiceInfo( "SDA-721i_0070", "Example Devices Ltd.", "Example Devices Ltd.", "1.00", "SDA721i", "0125-9900-606"), 
								};


		serviceType = "SDA-721i_70";

		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress,  temp, new MTGenProxy(this, nameList));

	}

	/**
	 * Assembles a full snapshot: the value of every real and virtual parameter, the fixed
	 * descriptors and the alarm group. A parameter whose getter returns null is left out.
	 */
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;

		for (int i = 0; i < MAX_NUM_PAGES; i++) {
			Iterator it = params[i].values().iterator();
			while (it.hasNext()) {
				pItem item = (pItem) it.next();
				obj = getParam(item.key);
				if (obj != null)
					all_params.put(item.key, obj);
			}
		}

		// Virtual keys are read after the real ones. aMono and aBalOut then come from cache fields
		// that the real getters just refreshed.
		Iterator it = virtualParams.values().iterator();
		while (it.hasNext()) {
			pItem item = (pItem) it.next();
			obj = getParam(item.key);
			if (obj != null)
				all_params.put(item.key, obj);
		}

		all_params.putAll(infoStatic);
		
		all_params.put ("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}

	/**
	 * Takes a new data page from the module, reports which parameters changed and refreshes the No
	 * Lock alarm.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		Object obj = null;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		
		int pageID = 0;
		Iterator it;

		// The table collects only this notification's updates. Getters called below may add
		// derived keys such as aBalOut or aMono alongside the field that changed.
		ServiceStateTable.clear();

		// The previous page is copied aside before the new data overwrites pageBuf, so each field
		// can be compared old against new.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

		synchronized (pageBuf) {
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		it = params[pageID].values().iterator();

		while (it.hasNext()) {
			int size = 0;
			pItem item = (pItem) it.next();

			// The field width is msb - lsb + 1, so an entry whose two bit positions are equal
			// compares a single bit.
			size = ((item.msb - item.lsb) + 1);
			// until the service is ready every parameter is reported, afterwards only changed ones
			if ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size))
					|| serviceReady == false) {
				obj = getParam(item.key);
				if (obj != null) {
					ServiceStateTable.put(item.key, obj);
					updateClient = true;
				}
			}
		}

		// Listeners are notified only if something was queued, either by this loop or by a getter
		// it called.
		if ((updateClient == true) || (ServiceStateTable.size() != 0))
			notifyProxyListeners();

		// Runs on every notification, whether or not any parameter changed.
		dispatchAlarm (logID_NoLock, DataParser.getValueFromBitStream(data, 12, 1));
	}

	/**
	 * Resolves a key to its pItem and invokes the named getter by reflection with that pItem as
	 * its only argument. A key that is not a String, an unknown key, an entry without a getter, or
	 * any reflection failure all give null.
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
			 if (found == false && virtualParams.containsKey(key))
				 item = (pItem) virtualParams.get(key);
			
			if (item != null && item.getfunc != null) {
				try {
					Class[] getpars = { Class.forName("java.lang.Object") };
					Object[] values = { item };
					// getDeclaredMethod finds only a method declared on this class with a single
					// Object parameter, so every getfunc name must follow that signature.
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null)
						return null;
					return m.invoke(this, values);
				} catch (Exception exc) {
					exc.printStackTrace();
					return null;
				}
			} else
				return null;
		}
		return null;
	}

	/**
	 * The alarm group is returned under its reserved key. Every other key goes through the
	 * reflective lookup.
	 */
	public Object getParameter(Object key) {
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		return getParam(key);
	}

	/**
	 * Alarm and reference configuration commands are tried first and consume the call if they
	 * match. Otherwise the named setter is invoked as (type, value, entry). Unknown keys and
	 * entries without a setter are ignored.
	 */
	public void setParameter(Object key, String type, Object val) {
		pItem item = null;
		boolean found = false;

		if (checkAlarmConfigCommands (key, val))
			return;
		
		if (checkRefConfigCommand (key, val))
			return;
		
		 if (key instanceof String) {
				for (int i = 0; i < MAX_NUM_PAGES; i++) {
					if (params[i].containsKey(key)) {
						item = (pItem) params[i].get(key);
						found = true;
						break;
					}
				}
				 // A key found in neither table yields null here, which ends the call below
				 // without any write.
				 if (found == false)
					 item = (pItem) virtualParams.get(key);
				
			if (item != null && item.setfunc != null) {
				try {
					Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
					Object[] values = { type, val, item };
					Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
					if (m != null)
						m.invoke(this, values);
					return;
				} catch (Exception exc) {
					exc.printStackTrace();
					return;
				}
			} else
				return;
		}
	}

	/**
	 * Reads the entry's field through doGet and wraps it as an Integer. A ParameterException is
	 * printed and returns null, which callers treat as "no value".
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

	/**
	 * Only "SET" passes the caller's value through. Any other type sends 1 together with that type
	 * to doSet, so an INC with value 5 still goes to the module as 1.
	 */
	private void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem) item;

		if (type.compareTo("SET") == 0)
			tmp = ((Integer) val).intValue();
		else
			tmp = 1;

		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Fixed slider descriptor for the output level: -96 to 0 dB in steps of 1. The item argument
	 * is ignored.
	 */
	private Object getLevelInfo(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Output Level", -96.0, 0.0, 1.0, 3, 0.0, "dB");
		ret = new MTParameter(range, 21, true, 2);
		return ret;
	}

	/**
	 * Fixed slider descriptor for balance: -15 to +15 dB in steps of 1. The item argument is
	 * ignored.
	 */
	private Object getInfoBal(Object item) {
		MTParameter ret = null;
		MTSliderInfo range = new MTSliderInfo("Balance", -15.0, 15.0, 1.0, 3, 0.0, "dB");
		ret = new MTParameter(range, 21, true, 1);
		return ret;
	}

	/**
	 * Decodes the raw balance field into 0..30, seeds Bal on the first read and queues aBalOut
	 * whenever the decoded value changes. After a ParameterException it still returns a parameter,
	 * holding -1.
	 */
	private Object getBal(Object item) {
		pItem pi = (pItem) item;
		int tmp = -1;

		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// the module skips code 16, so values above it are shifted down by one
			if (tmp >= 16)
				tmp--;

			if (Bal == 100000)
				Bal = tmp;

			if (v_Bal != tmp) {
				v_Bal = tmp;
				ServiceStateTable.put("aBalOut", getBalance_DB(null));
			}

		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return new MTParameter(new Integer(tmp), 1, true, 2);
	}

	/**
	 * SET stores the value directly. Any other type moves the cached Bal by at most 3, down for
	 * "dec" and up otherwise. For example, Bal 14 with INC 5 steps by 3 to 17, which is written as
	 * raw 18; getBal then reads 18 back as 17.
	 */
	private void setBal(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();

		if (type.compareTo("SET") == 0) {
			System.out.println("SET : " + tmp);
			Bal = tmp;

		} else {
			if (tmp > 3)
				tmp = 3;
			if (type.equalsIgnoreCase("dec")) {
				System.out.println("DEC");
				Bal -= tmp;
			} else {
				System.out.println("INC");
				Bal += tmp;
			}

		}
		// The clamp keeps Bal within the 0..30 index range of the balance status table, whichever
		// path set it.
		if (Bal > 30)
			Bal = 30;
		if (Bal < 0)
			Bal = 0;

		int moduleBal = Bal;
		if (moduleBal >= 16)
			moduleBal++;

		// The adjusted absolute value is always written with type "SET", even when the request was
		// an increment or decrement.
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, moduleBal, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Returns the raw level field. Only the first successful read seeds lvl; after that, lvl
	 * changes only through setLvl.
	 */
	private Object getLvl(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (lvl == 100000)
				lvl = stat;

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET stores the value directly. Increments and decrements move at most 10 per call, and the
	 * result is clamped to 0..192. For example, lvl 188 with INC 25 steps by 10 to 198 and is
	 * written as 192.
	 */
	private void setLvl(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp =((Integer) val).intValue();

		if (type.compareTo("SET") == 0) {
			lvl = tmp;
		} else {
			if (tmp > 10)
				tmp = 10;

			if (type.equalsIgnoreCase("dec"))
				lvl -= tmp;
			else
				lvl += tmp;
		}

		if (lvl > 192)
			lvl = 192;
		if (lvl < 0)
			lvl = 0;

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, lvl, pi.lsb, pi.msb, pi.wb);

	}

	/**
	 * Caches the left mono bit and queues the recomputed aMono value whenever the bit changes.
	 */
	private Object getMonoLeft(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			if (v_monoleft != tmp.intValue()) {
				v_monoleft = tmp.intValue();
				ServiceStateTable.put("aMono", getMono_DB(virtualParams.get("aMono")));
			}

			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Right-side counterpart of getMonoLeft, caching v_monoright.
	 */
	private Object getMonoRight(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			if (v_monoright != tmp.intValue()) {
				v_monoright = tmp.intValue();
				ServiceStateTable.put("aMono", getMono_DB(virtualParams.get("aMono")));
			}

			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;

	}

	/**
	 * Combines the cached bits into the aMono status index: left only gives 1, right only gives 2,
	 * both give 3, anything else gives 0. This matches the order of the Mono Status table.
	 */
	private Object getMono_DB(Object item) {
		int temp = 0;

		if (v_monoleft == 1 && v_monoright == 1)
			temp = 3;
		else if (v_monoright == 1)
			temp = 2;
		else if (v_monoleft == 1)
			temp = 1;

		return new MTParameter(new Integer(temp), 1, true, 2);
	}

	private void setMono_DB(String type, Object val, Object item) {

		long currenttime = System.currentTimeMillis();

		// A call that arrives within 250 ms of the last accepted one is dropped, SET included, and
		// lastsettime keeps its old value.
		if ((currenttime - lastsettime) <= 250)
			return;
		lastsettime = currenttime;

		pItem pi = (pItem) item;
		int tmp = ((Integer) val).intValue();

		if (type.compareTo("SET") == 0) {
			System.out.println("SET");
			Mono = tmp;

		} else {
			// Each inc or dec moves at most one step through 0..3, starting from the module's
			// current mono bits.
			Mono = 0;
			if (v_monoleft == 1)
				Mono += 1;
			if (v_monoright == 1)
				Mono += 2;
			// For example, with only the left bit on, INC starts from 1, adds 1 and writes 2,
			// which leaves only the right bit on.
			if (tmp > 1)
				tmp = 1;
			if (type.equalsIgnoreCase("dec")) {
				System.out.println("DEC");
				Mono -= tmp;
			} else {
				System.out.println("INC");
				Mono += tmp;
			}

		}
		if (Mono > 3)
			Mono = 3;
		if (Mono < 0)
			Mono = 0;

		// Translate the aMono status index into the value written to bits 25..26: bit 25 is the
		// left side and bit 26 the right, so each index passes through unchanged.
		switch (Mono) {
		case 0:
			tmp = 0;
			break;
		case 1:
			tmp = 1;
			break;
		case 2:
			tmp = 2;
			break;
		case 3:
			tmp = 3;
			break;
		}

		doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

	/**
	 * Reports the cached v_Bal, so it returns -100 until getBal has read the module once.
	 */
	private Object getBalance_DB(Object item) {

		return new MTParameter(new Integer(v_Bal), 1, true, 2);
	}

}
