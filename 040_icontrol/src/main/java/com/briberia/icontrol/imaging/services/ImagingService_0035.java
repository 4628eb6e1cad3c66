/*
 * Serves one audio module's values to clients. A table maps each parameter name to a bit range in
 * one of two cached protocol pages. A second table holds fixed descriptions that are sent along
 * with the live values. Reads and writes look up the name's descriptor and then call, by
 * reflection, the getter or setter on this class that the descriptor names, passing the
 * descriptor. Each notification from the module replaces a cached page and records the fields that
 * changed in ServiceStateTable. For page 0 it also updates the lock, frequency and mute alarms,
 * and it then notifies the proxy listeners. Level and test values are translated between what
 * clients see and the raw field values.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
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

public class ImagingService_0035 extends MTGenImagingService
											implements SDM701i_0035Interface{

/**
 *	The format of the pItem entries in the HashMap array:
 * key, get func, set func, page, lsb, msb, min, max, webId
 * where key - key,
 *       get func - method of getting the value from the module,
 *       set func - method of setting the value to the module,
 *       page - page in protocol (starting with zero),
 *       lsb, msb - LSB/MSB bits in the page,
 *       min, max - minimum and maximum values of the parameter
 *       webId - id of GUI page (for Web-server)
 */

	private HashMap [] params;
	/**
	 * Fixed metadata keyed by parameter name plus "_INFO". It is filled once in the constructor
	 * and copied unchanged into every map from getServiceDataObject.
	 */
	private HashMap infoStatic;
	/**
	 * Descriptors for values computed from cached state rather than read from one bit range.
	 * getParam looks here only when neither page table has the key.
	 */
	private HashMap virtualParams;

	/**
	 * The three alarms are created in initAlarms and driven from page-0 bits 18, 20 and 40 in
	 * notificationFromTheModule.
	 */
	private OverallStatusSupportedAlarm logID_Lock1;
	private OverallStatusSupportedAlarm logID_Frequency1;
	private OverallStatusSupportedAlarm logID_Mute1;
	/**
	 * Sizes params and is passed to setModuleParameters. Lookups search page 0 first, then page 1.
	 */
	private static final int MAX_NUM_PAGES = 2;
   /**
    * -10000 differs from any 0 or 1 bit value, so the first page-0 notification counts as a change
    * for all three bits and dispatches every alarm.
    */
   private static final int NOT_INITIALIZED=-10000;
   private static final int S_OK=0;
	/**
	 * Level in client units (31 minus the raw field). It stays NOT_INITIALIZED until the first
	 * read. level1Sent is set by setLevel1 and cleared once a read returns the written level.
	 */
	private int level1 = NOT_INITIALIZED;
	private boolean level1Sent = false;

	/**
	 * Last seen lock, frequency and mute bits from page 0. getInputStatus1 combines the first two.
	 */
	private int inputLock1 = NOT_INITIALIZED;
	private int frequency1 = NOT_INITIALIZED;
   private int mute1 = NOT_INITIALIZED;

	public ImagingService_0035() throws RemoteException{
		super();
		createServiceAlarmHandler();
		initAlarms();

		params = new HashMap[MAX_NUM_PAGES];
		infoStatic = new HashMap();
		virtualParams = new HashMap();

		params[0] = new HashMap();
		params[1] = new HashMap();

		// Descriptor arguments follow the format block above. For example, aSampleRateInAES1 spans
		// bits 22..23, a width of 2, so its values 0..3 line up with the four entries of
		// aSampleRateInAES1_INFO.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("aNoLockInAES1", new pItem("aNoLockInAES1", "getGenInt", null, 0, 18, 18, 0, 1, 0));

		params[0].put("aFreqInOutOfRange1", new pItem("aFreqInOutOfRange1", "getGenInt", null, 0, 20, 20, 0, 1, 0));

		params[0].put("aSampleRateInAES1", new pItem("aSampleRateInAES1", "getGenInt", null, 0, 22, 23, 0, 3, 0));
		params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, 26, 27, 0, 3, 0));
		params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", null, 0, 30, 31, 0, 3, 0));
		// Test goes through getTest/setTest because its raw codes differ from the choice indices
		// clients use.
		params[0].put("aTestAES1", new pItem("aTestAES1", "getTest", "setTest", 0, 36, 37, 0, 3, 34));
		params[0].put("aDeEmphAES1", new pItem("aDeEmphAES1", "getGenInt", "setGenInt", 0, 38, 39, 0, 3, 34));
		params[0].put("aMuteAES1", new pItem("aMuteAES1", "getGenInt", "setGenInt", 0, 40, 40, 0, 1, 34));
		// The level field is bits 46..50, five bits, so raw values are 0..31. getLevel1 and
		// setLevel1 invert it as 31 minus the raw value.
		params[0].put("aLevelInAES1", new pItem("aLevelInAES1", "getLevel1", "setLevel1", 0, 46, 50, 0, 31, 35));

      // Each page-1 string field is 28 bits wide and is read as four 7-bit characters. Neither has
      // a setter, so writes are ignored.
      params[1].put("aCodedCharOrigInAES1", new pItem("aCodedCharOrigInAES1", "getOrigin1", null, 1, 18, 45, 0, 0, 0));
      params[1].put("aCodedCharDestInAES1", new pItem("aCodedCharDestInAES1", "getDestination1", null, 1, 46, 73, 0, 0, 0));

		// The page and bit values here are not used: getInputStatus1 ignores its argument and
		// works from the cached lock and frequency bits.
		virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInputStatus1", null, 0, 0, 0, 0, 0, 0));

		MTStatusInfo statusInfo;

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Input Lock";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("Locked", "LCK", 1);
		statusInfo.status[1] = new MTStatus("Not Locked", "NLCK", 3);
		infoStatic.put("aNoLockInAES1_INFO", new MTParameter(statusInfo, 23, true, 1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Frequency";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("Normal", "OK", 1);
		statusInfo.status[1] = new MTStatus("Out of Range", "ERR", 2);
		infoStatic.put("aFreqInOutOfRange1_INFO", new MTParameter(statusInfo, 23, true, 1));

		// The three entries follow getInputStatus1's results: 0 for OK, 1 for not locked and 2 for
		// frequency out of range.
		statusInfo = new MTStatusInfo();
		statusInfo.name = "Input";
		statusInfo.status = new MTStatus[3];
		statusInfo.status[0] = new MTStatus("OK", "OK", 1);
		statusInfo.status[1] = new MTStatus("Not Locked", "ERR", 3);
		statusInfo.status[2] = new MTStatus("Frequency out of range", "WARN", 2);
		infoStatic.put("aStatusIn1_INFO", new MTParameter(statusInfo, 23, true, 1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "Sampling frequency AES";
		statusInfo.status = new MTStatus[4];
		statusInfo.status[0] = new MTStatus("32 kHz", "32K", 1);
		statusInfo.status[1] = new MTStatus("44.056 kHz", "44K", 1);
        statusInfo.status[2] = new MTStatus("44.1 kHz", "44K1", 1);
		statusInfo.status[3] = new MTStatus("48 kHz", "48K", 1);
		infoStatic.put("aSampleRateInAES1_INFO", new MTParameter(statusInfo, 23, true, 1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "AES Emphasis";
		statusInfo.status = new MTStatus[4];
		statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
		statusInfo.status[1] = new MTStatus("No Emph", "NONE", 1);
		statusInfo.status[2] = new MTStatus("50/15", "50/15", 1);
		statusInfo.status[3] = new MTStatus("J.17", "J.17", 1);
		infoStatic.put("aEmphAES1_INFO", new MTParameter(statusInfo, 23, true, 1));

		statusInfo = new MTStatusInfo();
		statusInfo.name = "AES Word Length";
		statusInfo.status = new MTStatus[4];
		statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
		statusInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
		statusInfo.status[2] = new MTStatus("18 Bits", "18BT", 1);
		statusInfo.status[3] = new MTStatus("20 Bits", "20BT", 1);
		infoStatic.put("aWordLenAES1_INFO", new MTParameter(statusInfo, 23, true, 1));

		MTChoiceInfo choiceInfo;

		// Choice indices are 0..2. getTest and setTest translate index 2 to and from raw code 3.
		choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Test";
      choiceInfo.choices = new MTChoice[3];
		choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		choiceInfo.choices[1] = new MTChoice("TONE", "TONE", true);
		choiceInfo.choices[2] = new MTChoice("EBU", "EBU", true);
      choiceInfo.mutex = true;
      infoStatic.put("aTestAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

		choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Test status";
      choiceInfo.choices = new MTChoice[3];
      choiceInfo.choices[0] = new MTChoice("Process", "OFF", true);
      choiceInfo.choices[1] = new MTChoice("TONE", "TONE", true);
		choiceInfo.choices[2] = new MTChoice("EBU", "EBU", true);
      choiceInfo.mutex = true;
      infoStatic.put("avTestStatus_INFO", new MTParameter(choiceInfo, 22, true, 2));

		choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "AES De-emphasis";
      choiceInfo.choices = new MTChoice[4];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
      choiceInfo.choices[1] = new MTChoice("50/15", "5015", true);
		choiceInfo.choices[2] = new MTChoice("J.17", "J.17", true);
		choiceInfo.choices[3] = new MTChoice("Auto", "AUTO", true);
      choiceInfo.mutex = true;
      infoStatic.put("aDeEmphAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

		choiceInfo = new MTChoiceInfo();
      choiceInfo.name = "Mute";
      choiceInfo.choices = new MTChoice[2];
      choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
      choiceInfo.choices[1] = new MTChoice("MUTE", "MUTE", true);
      choiceInfo.mutex = true;
      infoStatic.put("aMuteAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

		// Shares the slider description that getLevel1Info builds, so metadata and the getter
		// agree.
		infoStatic.put("aLevelInAES1_INFO", getLevel1Info(null));

      MTParamInfo stringInfo = new MTParamInfo("Orig");
		infoStatic.put("aCodedCharOrigInAES1_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("Dest");
		infoStatic.put("aCodedCharDestInAES1_INFO", new MTParameter(stringInfo, 24, true, 1));
   }

	/**
	 * Lock and frequency are created as critical alarms and mute as minor. Each is keyed by the
	 * parameter name whose bit drives it. The group named "dServiceAlarmGroup" also holds the card
	 * LED alarm. The constructor calls this before the tables are built.
	 */
	private void initAlarms() {
		String s = "SDM-701i_35";

		logID_Lock1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1", "No Lock", s, mapAccessAlarms);
		logID_Frequency1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aFreqInOutOfRange1", "Frequency Out of Range", s, mapAccessAlarms);
		logID_Mute1= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "Mute", s, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", s);
		alarmGrp.addLeafAlarm(logID_Lock1);
		alarmGrp.addLeafAlarm(logID_Frequency1);
		alarmGrp.addLeafAlarm(logID_Mute1);
		// The LED alarm is put into mapAccessAlarms here by its own key. The other three receive
		// the map when they are created.
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(s));
		mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
	}

	/**
	 * Registers two pages of 80 bits. It builds lookup entries whose physical group (frame type,
	 * frame ID, slot) is taken from the message token. It then starts the protocol with a proxy
	 * over this service.
	 */
	public void init(Object reader, Object writer, String token, int field, int start, int incr){
		System.out.println("Card SDM 701 ID 35 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 80, 1);
		Entry[] temp = { new Name("SDM-701i ID 35"),
		new Comment("Single Digital to Analog Converter"),
		new BasicServiceType("SDM-701i_35"),
		new MirandaServiceStatus("OK"),
		new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
		new LogicalGroup("Grp0", "Fct0"),
		new ServiceInfo("SDM-701i_0035", "Example Vendor Corp", "Example Vendor Corp", "1.00", "SDM701i", "0089-9900-402")};

		 serviceType = "SDM-701i_35";
		 initProtocol(reader, writer, token, field, start, incr, temp, new MTGenProxy(this, nameList));
	}

	/**
	 * Builds a new map on every call. Each page descriptor and each virtual descriptor is resolved
	 * through getParam, and null results are left out. After that come all metadata entries and
	 * the alarm group.
	 */
	public Object getServiceDataObject(){
		HashMap all_params = new HashMap();
		Object obj = null;

		Iterator it;

		for (int i = 0; i < MAX_NUM_PAGES; i++){
			it = params[i].values().iterator();
			while(it.hasNext() == true){
				pItem item = (pItem)it.next();
				obj = getParam(item.key);
				if (obj != null){
					all_params.put(item.key, obj);
				}
			}
		}

		it = virtualParams.values().iterator();
		while(it.hasNext() == true){
			pItem item = (pItem)it.next();
			obj = getParam(item.key);
			if (obj != null){
				all_params.put(item.key, obj);
			}
		}

		// Metadata keys all end in "_INFO", so putAll does not overwrite any live value.
		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);
		return all_params;
	}

	/**
	 * Notifications run in a fixed order. The page is cached, its changed fields are recorded,
	 * page-0 alarms are updated, and listeners are told only if something was recorded.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype){
		boolean	updateClient = false;
		pItem item;
		int size;
		int pageID;
		int t;
		byte[] currentPage = new byte[10];

		// The page number is the 2-bit field at bit 16. Values 0 and 1 select params[0] and
		// params[1].
		pageID = DataParser.getValueFromBitStream(data, 16, 2);
		// The table is reused, so after this call it holds only this notification's changes.
		ServiceStateTable.clear();  //// clear change table

		// The previous contents are copied out before the cached page is overwritten, so each
		// field can be compared old against new.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
		// The page is replaced under pageBuf's monitor, so code synchronized on pageBuf never sees
		// a half-copied page.
		synchronized(pageBuf){
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}

		Iterator it = params[pageID].values().iterator();
		while(it.hasNext() == true){
			item = (pItem)it.next();
			// The bit range is inclusive: lsb 46 and msb 50 give a width of 5.
			size = item.msb - item.lsb + 1;

			// Unchanged fields are skipped only once serviceReady is true. Before that every field
			// on the page is reported, so early updates are complete.
			if((DataParser.getValueFromBitStream(data, item.lsb, size)) == (DataParser.getValueFromBitStream(currentPage, item.lsb, size))) {
				if(serviceReady)
					continue;
			}
			// The value comes back through the field's getter, so translated values such as level
			// and test appear as clients see them.
			ServiceStateTable.put(item.key, getParam(item.key));
			updateClient = true;
		}

      // These bits are the same ones that aNoLockInAES1, aFreqInOutOfRange1 and aMuteAES1 read, so
      // alarms and parameters stay consistent.
      if (pageID == 0) {
			boolean input1StatusChanged = false;

			t = DataParser.getValueFromBitStream(pageBuf[pageID], 18, 1);
			if(inputLock1 != t){
				inputLock1 = t;
				dispatchAlarm(logID_Lock1, inputLock1);
				input1StatusChanged = true;
			}

			t = DataParser.getValueFromBitStream(pageBuf[pageID], 20, 1);
			if(frequency1 != t){
				frequency1 = t;
				dispatchAlarm(logID_Frequency1, frequency1);
				input1StatusChanged = true;
			}

			// Mute raises its alarm, but it does not feed the combined input status.
			t = DataParser.getValueFromBitStream(pageBuf[pageID], 40, 1);
			if(mute1 != t){
				mute1 = t;
				dispatchAlarm(logID_Mute1, mute1);
			}

			// aStatusIn1 has no bit range of its own, so it is added by hand when the lock or
			// frequency bit changes.
			if (input1StatusChanged == true) {
				ServiceStateTable.put("aStatusIn1", getInputStatus1(null));
			}
		}

		// A status change always comes with a recorded page field, because bits 18 and 20 belong
		// to page-0 descriptors.
		if(updateClient == true) {
			notifyProxyListeners();
		}
	}


	/**
	 * Looks up the descriptor, page tables first and then virtualParams. It then calls the getter
	 * named by getfunc, with one Object parameter, passing the descriptor. It returns null for a
	 * key that is not a String, an unknown key, a missing getter, or any exception, in which case
	 * the stack trace is printed.
	 */
	private Object getParam(Object key){
		int i;
		pItem item = null;
		boolean found = false;

		if (key instanceof String == true) {
			String methodName;

			for (i = 0; i < MAX_NUM_PAGES; i++){
				if (params[i].containsKey(key) == true){
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}

			if ((found == false) && (virtualParams.containsKey(key) == true)) {
				item = (pItem)virtualParams.get(key);
			}

			if ((item != null) && (item.getfunc != null)) {
				methodName = item.getfunc;
			} else {
				return null;
			}

			try{
				Object[] values = new Object[1];
				Class[] pars = new Class[1];
				// The lookup needs exactly Object as the parameter type, matching every getter's
				// declared signature.
				pars[0] = Class.forName("java.lang.Object");
				values[0] = item;
				Object retValue;

				// getDeclaredMethod finds private methods of the runtime class. A missing name
				// throws NoSuchMethodException and ends in the catch.
				Method m = getClass().getDeclaredMethod(methodName, pars);
				if (m == null){
					return null;
				}
				retValue = m.invoke(this, values);
				return retValue;
			} catch(Exception exc){
				exc.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The alarm group has no descriptor, so its key is answered directly. Every other key goes
	 * through getParam.
	 */
	public Object getParameter(Object key){
		if (key.equals("dServiceAlarmGroup")){
			return alarmGrp;
		} else {
			return getParam(key);
		}
	}

	/**
	 * Alarm and reference configuration commands are checked first and consume the call. Otherwise
	 * the descriptor's setter is called with signature (String, Object, Object) as (type, val,
	 * descriptor). Keys without a setter are ignored, and exceptions are printed.
	 */
	public void setParameter(Object key, String type, Object val){
		int i;
		pItem item = null;
		boolean found = false;

		if(checkAlarmConfigCommands(key, val) == true){
			return;
		}

		if(checkRefConfigCommand(key, val) == true){
			return;
		}
		try{
			if (key instanceof String) {
				for (i = 0; i < MAX_NUM_PAGES; i++){
					if (params[i].containsKey(key) == true){
						item = (pItem)params[i].get(key);
						found = true;
						break;
					}
				}

				// Virtual keys are reached only here. aStatusIn1 has no setter, so writes to it do
				// nothing.
				if (found == false) {
					item = (pItem)virtualParams.get(key);
				}

				if ((item != null) && (item.setfunc != null)) {
					Class[] setpars = new Class[3];
					setpars[0] = Class.forName("java.lang.String");
					setpars[1] = Class.forName("java.lang.Object");
					setpars[2] = Class.forName("java.lang.Object");
					Object[] values = new Object[3];
					values[0] = type;
					values[1] = val;
					values[2] = item;
					Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
					if (m != null) {
						m.invoke(this, values);
					}
				}
			}
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Reads the descriptor's bit range through doGet, bounded by min and max, and wraps the result
	 * as an Integer. It returns null if the read throws.
	 */
	private Object getGenInt(Object item){
		MTParameter ret = null;
      Integer	i;
		pItem	pi = (pItem)item;

		try{
			i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
         ret = new MTParameter(i, 1, true, 2);
      } catch (Exception ex){
			ex.printStackTrace();
		}
      return ret;
   }

	/**
	 * "SET" writes val as given. "INC" and "DEC" read the current value, step it by one and stop
	 * at the bounds. For example, INC on aMuteAES1 at 1 gives 2, which is above max 1, so nothing
	 * is written. Comparisons are case-sensitive, other types do nothing, and exceptions such as a
	 * non-Integer val are swallowed.
	 */
	private void setGenInt(String type, Object val, Object object){
		pItem item;
		int i = 1;

		item = (pItem)object;
		try{
			if (type.compareTo("SET") == 0){
				i = ((Integer)val).intValue();
			   doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
			else if (type.compareTo("INC") == 0){
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				if (i > item.max){
					return;
				}
			   doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
			else if (type.compareTo("DEC") == 0){
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i--;
				if (i < item.min){
					return;
				}
			   doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
		}
		catch(Exception e){}
		return;
	}

	/**
	 * Builds a slider from -31 to 0 dB in steps of 1. The argument is ignored.
	 */
	private Object getLevel1Info(Object item){
      MTSliderInfo range = new MTSliderInfo("AES 1 Level", -31.0, 0.0, 1.0, 5, 4.0, "dB");
      MTParameter param = new MTParameter(range, 21, true, 1);
      return param;
   }

	/**
	 * Converts the raw value to client units, so raw 5 reads as 26. While a write is pending
	 * (level1Sent), level1 keeps the requested value. For example, if level1 is 20 after a write
	 * but the page still reads 26, level1 stays 20. A read of 20 clears the flag, and later
	 * differing reads update level1.
	 */
	private Object getLevel1(Object object){
      MTParameter ret = null;
      pItem	pi;
      int i;

		pi = (pItem)object;
      try{
			i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
         i = 31 - i;
         if (level1 == NOT_INITIALIZED) {
				level1 = i;
			}

			if ((level1Sent == true) && (level1 == i)) {
				level1Sent = false;
			}

			if ((level1Sent == false) && (level1 != i)) {
				level1 = i;
			}

			ret = new MTParameter(new Integer(i), 1, true, 2);
      } catch (Exception ex){
			ex.printStackTrace();
      }

      return ret;
   }

	/**
	 * "SET" stores val unclamped. Any other type steps level1 by val capped at 4: "dec" (any case)
	 * subtracts and everything else adds, and the result is clamped to 0..31. For example, 30 with
	 * INC 10 steps by 4 to 34, is clamped to 31, and writes raw 0. Before any read, level1 is
	 * -10000, so a step clamps to 0.
	 */
	private void setLevel1(String type, Object val, Object object){
      pItem	pi = (pItem)object;
      int		tmp = ((Integer)val).intValue();

		if (type.compareTo("SET") == 0) {
			level1 = tmp;
      } else {
         if (tmp > 4) {
				tmp = 4;
         }
			if (type.equalsIgnoreCase("dec")) {
				level1 = level1 - tmp;
         } else {
				level1 = level1 + tmp;
         }

			if (level1 < 0) {
				level1 = 0;
         } else if (level1 > 31) {
				level1 = 31;
			}
      }
      // Marks the write as pending so getLevel1 does not replace level1 with the value read before
      // the module applies it.
      level1Sent = true;
		doSet(pi.key, "SET", pi.page, pi.min, pi.max, 31 - level1, pi.lsb, pi.msb, pi.wb);
   }

	/**
	 * Reads four 7-bit characters at bits 18, 25, 32 and 39 of cached page 1, covering the whole
	 * 18..45 range. It reads pageBuf directly and ignores the descriptor.
	 */
	private Object getOrigin1(Object item){
		char[] msg = new char[4];
		msg[0] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 18, 7));
		msg[1] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 25, 7));
		msg[2] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 32, 7));
		msg[3] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 39, 7));
		String x  = new String(msg);
      MTParameter param = new MTParameter(x, 4, true, 2);
		return param;
	}

	/**
	 * Same decoding as getOrigin1, over bits 46, 53, 60 and 67, covering 46..73.
	 */
	private Object getDestination1(Object item){
		char[] msg = new char[4];
		msg[0] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 46, 7));
		msg[1] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 53, 7));
		msg[2] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 60, 7));
		msg[3] = (char)(DataParser.getValueFromBitStream(pageBuf[1], 67, 7));
		String x  = new String(msg);
      MTParameter param = new MTParameter(x, 4, true, 2);
		return param;
	}

   /**
    * Returns 0 when both bits are clear. Not locked takes precedence and returns 1, and otherwise
    * the frequency bit gives 2. Before the first page-0 notification inputLock1 is -10000, so the
    * result is 1.
    */
   private Object getInputStatus1(Object object){
		if ((inputLock1 == 0) && (frequency1 == 0)) {
			return new MTParameter(new Integer(0), 1, true, 2);
      }

		if (inputLock1 != 0)	{
			// Not locked
			return new MTParameter(new Integer(1), 1, true, 2);
		}

		// Out of range
		return new MTParameter(new Integer(2), 1, true, 2);
   }

	/**
	 * Raw 2 is shown as 0 and raw 3 as 2, while 0 and 1 pass through, so raw 0 and raw 2 both show
	 * as OFF.
	 */
	private Object getTest(Object item){
		MTParameter ret = null;
      int		i;
		pItem	pi = (pItem)item;

      try{
			i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			if (i == 2) {
				// hardware value 2 is shown as OFF
				i = 0;
			}	else if (i == 3) {
				// hardware value 3 is EBU, shown as 2
				i = 2;
			}

			ret = new MTParameter(new Integer(i), 1, true, 2);
      } catch (Exception ex){
			ex.printStackTrace();
      }

      return ret;
   }

	/**
	 * "SET" maps index 2 to raw 3 and passes 0 and 1 through. "INC" and "DEC" work on the raw
	 * value from doGet, not on the index. INC goes 0 to 1 and 1 to 3, and anything else is left
	 * alone. DEC leaves 0 alone, takes 1 to 0, and subtracts 2 from anything else, so 3 becomes 1.
	 * Exceptions are swallowed.
	 */
	private void setTest(String type, Object val, Object object){
		pItem item;
		int i = 1;

		item = (pItem)object;

		try{
			if (type.compareTo("SET") == 0) {
				i = ((Integer)val).intValue();

				// 2 is EBU test in software, 3 in the hardware
				if (i == 2) {
					i = 3;
				}

				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
			else if (type.compareTo("INC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);

				if (i == 0) {
					i++;
				} else if (i == 1) {
					i = i + 2;
				} else {
					return;
				}

				doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
			else if (type.compareTo("DEC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);

				if (i == 0) {
					return;
				} else if (i == 1) {
					i--;
				} else {
					i = i - 2;
				}

				doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			}
		}
		catch(Exception e){}
		return;
	}
}
