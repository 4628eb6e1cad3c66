/*
 * Exposes one audio converter module as a remote service by mapping named parameters onto bit
 * fields of two module data pages held in pageBuf. The constructor fills per-page tables of pItem
 * descriptors (bit range, limits, getter and setter names) and a table of static display
 * descriptors keyed "<name>_INFO". getParam and setParameter find a descriptor and invoke its
 * named getter or setter by reflection; those helpers read and write the page bits through doGet
 * and doSet. notificationFromTheModule stores each incoming page, compares it with the previous
 * copy, puts changed values in ServiceStateTable, dispatches alarms and notifies listeners.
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

/**
 * Service to control the ASD-701i module, ID 0034.
 */
public class ImagingService_0034 extends MTGenImagingService implements ASD701i_0034Interface {

	/**
	 * Bounds every page loop, so only params[0] and params[1] are ever scanned.
	 */
	private static final int MAX_NUM_PAGES = 2;
	/**
	 * One map per page from parameter key to pItem; the numeric arguments line up with page, lsb,
	 * msb, min, max and wb as the helpers read them back, e.g. getRefStatus reads (0, 21, 22, 0,
	 * 3) just as avExternalRefSync is declared.
	 */
	private HashMap[] params = new HashMap[3];
	/**
	 * Display descriptors merged whole into getServiceDataObject's result; getOutFreq rewrites the
	 * aOutRate1_INFO choice labels in place, so this map also holds live state.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * Parameters with no bit field of their own (all -1); their getter derives the value from
	 * other fields, and they are searched only after the page tables.
	 */
	private HashMap virtualParams = new HashMap();
	/**
	 * 100000 marks "not yet read"; getLvlIn1L replaces it with the first level read, and relative
	 * level steps build on this value.
	 */
	private int slLvl1L = 100000;
	/**
	 * Set after a level write and cleared once a read returns the written value, so stale
	 * readbacks do not overwrite the requested level meanwhile.
	 */
	private boolean slLvl1L_Sent = false;

	/**
	 * Created in initAlarms and updated through dispatchAlarm from notifications and from the
	 * getters for test mode and reference status.
	 */
	private OverallStatusSupportedAlarm
	logID_PeakInput1,
	logID_Ref,
	logID_MuteChan1,
	logID_TestChan1;


	public ImagingService_0034() throws RemoteException  {
		// Runs before initAlarms, which hands mapAccessAlarms to every alarm it creates.
		createServiceAlarmHandler();
		initAlarms();

		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		// PAGE 0
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0,10,10, 0,1,0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("aOverloadIn1", new pItem("aOverloadIn1", "getGenInt", null, 0, 18, 18, 0, 1, 0));
		params[0].put("avExternalRefDefault", new pItem("avExternalRefDefault", "getGenInt", null, 0, 20, 20, 0, 1, 0));
		// Bits 21-22 give a two-bit field, hence max 3; the same range is read again in
		// getRefStatus.
		params[0].put("avExternalRefSync", new pItem("avExternalRefSync", "getGenInt", null, 0, 21, 22, 0, 3, 0));
		params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate", "getOutFreq", null, 0, 23, 24, 0, 2, 0));
		params[0].put("aSyncSource", new pItem("aSyncSource", "getGenInt", "setGenInt", 0, 28, 28, 0, 1, 25));
		params[0].put("aMuteIn1", new pItem("aMuteIn1", "getGenInt", "setGenInt", 0, 29, 29, 0, 1, 25));
		params[0].put("aDitherAES1", new pItem("aDitherAES1", "getGenInt", "setGenInt", 0, 31, 31, 0, 1, 25));
		// Bit 33 is the tone bit; the EBU bit two places up (35) has no entry of its own and is
		// reached as lsb+2 by getTest and setTest.
		params[0].put("aTestAES1", new pItem("aTestAES1", "getTest", "setTest", 0, 33, 33, 0, 1, 25));
		// Bits 37-41 hold five bits, so 0..31, matching the slider range and the clamp in
		// setLvlIn1L.
		params[0].put("aLevelInAES1", new pItem("aLevelInAES1", "getLvlIn1L", "setLvlIn1L", 0, 37, 41, 0, 31, 26));
		params[0].put("aFormat1LR", new pItem("aFormat1LR", "getGenInt", "setGenInt", 0, 47, 47, 0, 1, 27));
		params[0].put("aOutRate1", new pItem("aOutRate1", "getGenInt", "setGenInt", 0, 48, 48, 0, 1, 27));
		params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", "setGenInt", 0, 49, 49, 0, 1, 27));
		params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", "setGenInt", 0, 50, 50, 0, 1, 27));
		// PAGE 1
		params[1].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg1", "setCharAES", 1, 19, 46, 0, Integer.MAX_VALUE, 18));
		params[1].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst1", "setCharAES", 1, 47, 74, 0, Integer.MAX_VALUE, 18));
		// VIRTUAL PARAM
		virtualParams.put("avRefStatus", new pItem("avRefStatus", "getRefStatus", null, -1,-1,-1, -1,-1,-1));

		// Device-specific params
		// dStatus input 1 overload
		MTStatusInfo statusInfo = new MTStatusInfo();
		statusInfo.name = "Input Status";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OK", "OK", 1);
		statusInfo.status[1] = new MTStatus("Peak Overload", "PEAK", 3);
		infoStatic.put("aOverloadIn1_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dStatus external ref.
		statusInfo = new MTStatusInfo();
		statusInfo.name = "External Reference";
		statusInfo.status = new MTStatus[2];
		statusInfo.status[0] = new MTStatus("OK", "Normal", 1);
		statusInfo.status[1] = new MTStatus("Bad External Ref.", "Default", 2);
		infoStatic.put("avExternalRefDefault_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dStatus external ref. sync.
		statusInfo = new MTStatusInfo();
		statusInfo.name = "External Ref.";
		statusInfo.status = new MTStatus[4];
		statusInfo.status[0] = new MTStatus("AES", "AES", 1);
		statusInfo.status[1] = new MTStatus("Word Clock", "WCLK", 1);
		statusInfo.status[2] = new MTStatus("PAL video", "PAL", 1);
		statusInfo.status[3] = new MTStatus("NTSC video", "NTSC", 1);

		infoStatic.put("avExternalRefSync_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dStatus ref. status
		statusInfo = new MTStatusInfo();
		// Entry order must match the codes getRefStatus returns: 0 internal, 1 none, 2-5 the
		// detected reference type.
		statusInfo.name = "Reference Status";
		statusInfo.status = new MTStatus[6];
		statusInfo.status[0] = new MTStatus("Internal", "N/A", 0);
		statusInfo.status[1] = new MTStatus("External Ref. Not Detected", "NONE", 3);
		statusInfo.status[2] = new MTStatus("AES", "AES", 1);
		statusInfo.status[3] = new MTStatus("Word Clock", "WCLK", 1);
		statusInfo.status[4] = new MTStatus("PAL Video", "PAL", 1);
		statusInfo.status[5] = new MTStatus("NTSC Video", "NTSC", 1);
		infoStatic.put("avRefStatus_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dstatus output freq
		statusInfo = new MTStatusInfo();
		statusInfo.name = "Sampling Freq.";
		// Indexes 0-2 match the field values getOutFreq maps to the same rates.
		statusInfo.status = new MTStatus[3];
		statusInfo.status[0] = new MTStatus("32 kHz", "32K", 1);
		statusInfo.status[1] = new MTStatus("44.1 kHz", "44K1", 1);
		statusInfo.status[2] = new MTStatus("48 kHz", "48K", 1);
		infoStatic.put("aOutputSampleRate_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dSwitch sync source
		MTChoiceInfo choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Synchronization";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("External", "EXT", true);
		choiceInfo.choices[1] = new MTChoice("Internal", "INT", true);
		choiceInfo.mutex = false;
		infoStatic.put("aSyncSource_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dSwitch mute 1
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Mute 1";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF", "", true);
		choiceInfo.choices[1] = new MTChoice("ON", "", true);
		choiceInfo.mutex = true;
		infoStatic.put("aMuteIn1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dSwitch dither 1
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Dither 1";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
		choiceInfo.mutex = true;
		infoStatic.put("aDitherAES1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dSwitch test 1
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Test 1";
		// Indexes match the 0/1/2 codes produced by getTest and accepted by setTest.
		choiceInfo.choices = new MTChoice[3];
		choiceInfo.choices[0] = new MTChoice("OFF", "", true);
		choiceInfo.choices[1] = new MTChoice("TONE", "", true);
		choiceInfo.choices[2] = new MTChoice("EBU", "", true);

		choiceInfo.mutex = true;
		infoStatic.put("aTestAES1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dstatus test 1
		statusInfo = new MTStatusInfo();
		statusInfo.name = "";
		statusInfo.status = new MTStatus[3];
		statusInfo.status[0] = new MTStatus("Process", "", 1);
		statusInfo.status[1] = new MTStatus("Tone", "", 2);
		statusInfo.status[2] = new MTStatus("EBU", "", 2);
		infoStatic.put("avTestStatus_INFO",  new MTParameter(statusInfo, 23, true, 1));

		// dslider level
		MTSliderInfo sliderInfo = new MTSliderInfo("Level", 0.0, 31.0, 1.0, 10, 0.0, "dB");
		infoStatic.put("aLevelInAES1_INFO",  new MTParameter(sliderInfo, 21, true, 1));

		// dswitch coded output format LR
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Output Mode";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("Professional", "PRO", true);
		choiceInfo.choices[1] = new MTChoice("Consumer", "CONS", true);
		choiceInfo.mutex = true;
		infoStatic.put("aFormat1LR_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dswitch coded output sampling frequency
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Freq. Coded 1";
		choiceInfo.choices = new MTChoice[2];
		// second choice label is dynamic
		choiceInfo.choices[0] = new MTChoice("N/I", "", true);
		// getOutFreq overwrites this second choice's label and rcpVal with the current output
		// rate.
		choiceInfo.choices[1] = new MTChoice("YES", "", true);
		choiceInfo.mutex = true;
		infoStatic.put("aOutRate1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dswitch coded output preemphasis
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Emphasis Coded 1";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("N/I", "", true);
		choiceInfo.choices[1] = new MTChoice("NONE", "", true);
		choiceInfo.mutex = true;
		infoStatic.put("aEmphAES1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dswitch coded output word length
		choiceInfo = new MTChoiceInfo();
		choiceInfo.name = "Word Length Coded 1";
		choiceInfo.choices = new MTChoice[2];
		choiceInfo.choices[0] = new MTChoice("N/I", "N/I", true);
		choiceInfo.choices[1] = new MTChoice("20 Bits", "20BT", true);
		choiceInfo.mutex = true;
		infoStatic.put("aWordLenAES1_INFO",  new MTParameter(choiceInfo, 22, true, 2));

		// dparam origin
		MTParamInfo stringInfo = new MTParamInfo("Origin");
		infoStatic.put("aCodedCharOrigOutAES1_INFO",  new MTParameter(stringInfo, 24, true, 1));
	}

	/**
	 * Creates two critical alarms (input overload, reference error) and two minor ones (mute, test
	 * tone), each keyed by the parameter that drives it, and gathers them with the card LED alarm
	 * into alarmGrp.
	 */
	private void initAlarms() {
        	String device = "ASD-701i_34";

		logID_PeakInput1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1", "Peak Overload", device, mapAccessAlarms);
		logID_Ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefStatus", "Reference Error", device, mapAccessAlarms);
		logID_MuteChan1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteIn1", "Output Mute", device, mapAccessAlarms);
		logID_TestChan1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Tone", device, mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
		alarmGrp.addLeafAlarm(logID_PeakInput1);
		alarmGrp.addLeafAlarm(logID_Ref);
		alarmGrp.addLeafAlarm(logID_MuteChan1);
		alarmGrp.addLeafAlarm(logID_TestChan1);

		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
		// The LED alarm is registered by its own key here, unlike the four above, which receive
		// the map at creation.
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}

	/**
	 * Sets the page layout, then builds the lookup entries, with the physical group composed from
	 * the frame type, frame ID and slot decoded from the token, before initProtocol registers this
	 * service with its proxy; changeGlobalStatus runs last.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		System.out.println("ASD-701i ID 34 FOUND!");
		setModuleParameters(MAX_NUM_PAGES, 75, 200);
		Entry[] temp = {new Name("ASD-701i ID 34"), new Comment("Single A/D Audio Converter"),
			new BasicServiceType("ASD-701i_34"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
			new LogicalGroup("Grp0","Fct0"),
			new ServiceInfo("ASD-701i_0034","Miranda Technologies Inc.", "Miranda Technologies Inc.","1.00", "asd702", "10685-0102-9910"),
			new ProcampType(ProcampType.audioProcamp, MAX_NUM_PAGES)};

		serviceType = "ASD-701i_34";
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this,nameList));
		changeGlobalStatus();
	}

	/**
	 * Snapshot for clients: each page and virtual parameter whose getter returns non-null, then
	 * every display descriptor, then the alarm group. Getters run here, so their side effects
	 * (alarm dispatch, the aOutRate1 label rewrite) happen too; "_INFO" keys never collide with
	 * parameter keys.
	 */
	public Object getServiceDataObject() {
		HashMap all_params = new HashMap();
		Object obj = null;
		Iterator it;
		for(int i=0; i<MAX_NUM_PAGES; i++) {
			it = params[i].values().iterator();
			while(it.hasNext()) {
				pItem item  = (pItem)it.next();
				obj = getParam(item.key);
				if(obj!=null)
					all_params.put(item.key, obj);
			}
		}

		it = virtualParams.values().iterator();
		while(it.hasNext()) {
			pItem item  = (pItem)it.next();
			obj = getParam(item.key);
			if(obj!=null)
				all_params.put(item.key, obj);
		}

		// the static status info
		all_params.putAll(infoStatic);
		
		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}

	/**
	 * A first data byte of 0 is ignored. The page ID is the two bits at offset 16, so only pages 0
	 * and 1 have parameter maps.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		if(data[0]==0)
			return;

		boolean updateClient = false;
		// The highest bit used is 74, which fits in these 10 bytes; the old page is saved before
		// the incoming data replaces it.
		byte[] currentPage = new byte[10];
		int pageID = DataParser.getValueFromBitStream(data,16, 2);
		// Cleared first so the table holds only changes found in this notification.
		ServiceStateTable.clear();
		System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
		synchronized(pageBuf) {
			System.arraycopy(data,0,pageBuf[pageID],0,data.length);
		}
		// all parameters of the page
		Iterator it = params[pageID].values().iterator();
		while(it.hasNext()) {
			pItem item  = (pItem)it.next();
			int size = item.msb - item.lsb + 1;
			// Size is msb-lsb+1, e.g. 2 for avExternalRefSync (21-22); until serviceReady every
			// item is reported whether or not it changed.
			if((DataParser.getValueFromBitStream(data,item.lsb,size) != DataParser.getValueFromBitStream(currentPage,item.lsb,size)) || !serviceReady) {
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}

		// Extra page-0 checks: the EBU bit 35 belongs to no table entry, and avRefStatus is
		// derived from bits 20-22 and the sync source bit 28.
		if(pageID==0) {
			// EBU test bit
			if(DataParser.getValueFromBitStream(data,35,1) != DataParser.getValueFromBitStream(currentPage,35,1)) {
				ServiceStateTable.put("aTestAES1", getParam("aTestAES1"));
				updateClient = true;
			}

			if((DataParser.getValueFromBitStream(data,20,3) != DataParser.getValueFromBitStream(currentPage,20,3))
			|| (DataParser.getValueFromBitStream(data,28,1) != DataParser.getValueFromBitStream(currentPage,28,1))) {
				ServiceStateTable.put("avRefStatus", getRefStatus(null));
				updateClient = true;
			}

			// Mute (bit 29) and overload (bit 18) alarms are refreshed on every page-0
			// notification, changed or not.
			dispatchAlarm(logID_MuteChan1, DataParser.getValueFromBitStream(data,29,1));
			dispatchAlarm(logID_PeakInput1, DataParser.getValueFromBitStream(data,18,1));
		}
		if(updateClient)
			notifyProxyListeners();
	}

	/**
	 * Returns null for a non-String key, an unknown key, a null getter, or any exception, which is
	 * printed. getDeclaredMethod looks only in the runtime class, taking one Object parameter, and
	 * the pItem is passed as that argument.
	 */
	private Object getParam(Object key) {
		pItem item=null;
		boolean found = false;
		if(key instanceof String) {
			for(int i=0; i<MAX_NUM_PAGES; i++) {
				if(params[i].containsKey(key)) {
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}
			if(!found && virtualParams.containsKey(key))
				item = (pItem)virtualParams.get(key);

			if(item!=null && item.getfunc!=null) {
				String methodName = item.getfunc;
				try {
					Class[] pars = new Class[1];
					pars[0]= Class.forName( "java.lang.Object" );
					Object[] values= new Object[1];
					values[0] = item;
					Method m = getClass().getDeclaredMethod(methodName, pars);
					if(m==null) return null;
					return m.invoke(this,values);

				} catch(Exception exc) {
					exc.printStackTrace();
					return null;
				}
			}
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * A null key throws NullPointerException at equals.
	 */
	public Object getParameter(Object key) {
		if(key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		else
			return getParam(key);
	}

	/**
	 * Alarm and reference configuration commands are handled first and stop here when recognised.
	 * Otherwise the setter is invoked with (type, value, pItem); exceptions, including those
	 * thrown inside the setter, are printed.
	 */
	public void setParameter(Object key, String type, Object val) {
		if(checkAlarmConfigCommands(key, val)) return;
		if(checkRefConfigCommand(key, val)) return;

		try {
			pItem item=null;
			boolean found = false;
			if(key instanceof String) {
				for(int i=0; i<MAX_NUM_PAGES; i++) {
					if(params[i].containsKey(key)) {
						item = (pItem)params[i].get(key);
						found = true;
						break;
					}
				}

				if(!found)
					item = (pItem)virtualParams.get(key);

				if(item!=null && item.setfunc!=null) {
					Class[] setpars = new Class[3];
					setpars[0]= Class.forName( "java.lang.String" );
					setpars[1]= Class.forName( "java.lang.Object" );
					setpars[2]= Class.forName( "java.lang.Object" );
					Object[] values= new Object[3];
					values[0] = type;
					values[1] = val;
					values[2] = item;

					Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
					if(m!=null)
						m.invoke(this,values);
				}
			}
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Wraps the field read by doGet for this item's page, bit range and limits; returns null if
	 * the read fails.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			Integer i = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(i, 1, true, 2);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET writes val; INC and DEC read the field and step by one, writing nothing past the limits,
	 * e.g. aMuteIn1 at 1 with INC gives 2 > max 1, so no write. Other types do nothing and
	 * exceptions are swallowed.
	 */
	private  void setGenInt(String type, Object val, Object object) {
		pItem item = (pItem)object;
		int i = 1;
		try {
		    if(type.compareTo("SET")==0) {
			i = ((Integer)val).intValue();
			doSet(item.key, type,item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
		    } else if(type.compareTo("INC")==0) {
				i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
				i = i+1;
				if(i>item.max) return;
				doSet(item.key, "SET",item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
			} else if(type.compareTo("DEC")==0) {
				i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
				i = i-1;
				if(i<item.min) return;
				doSet(item.key, "SET",item.page,item.min,item.max,i,item.lsb,item.msb,item.wb);
		    }
	    }
	    catch(Exception e) {}
	}

	/**
	 * Reads four 7-bit characters straight from pageBuf[1], character n at bit 19+7n; the item
	 * argument is not used.
	 */
	private Object getOrg1(Object item) {
		char[] msg = new char[4];
		msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[1],19,7);
		msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[1],26,7);
		msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[1],33,7);
		msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[1],40,7);
		String x = new String(msg);
		return new MTParameter(x, 4, true,  2);
	}

	/**
	 * Same layout as getOrg1, starting at bit 47.
	 */
	private Object getDst1(Object item) {
		char[] msg = new char[4];
		msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[1],47,7);
		msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[1],54,7);
		msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[1],61,7);
		msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[1],68,7);
		String x = new String(msg);
		return new MTParameter(x, 4, true,  2);
	}

	/**
	 * Only SET writes. Pads with four spaces and cuts to four characters, replaces any character
	 * outside 0x20-0x7f with a space, then packs character n at bit 7n. Example "AB": 65 | 66<<7 |
	 * 32<<14 | 32<<21 = 67641665. A null value becomes the text "null".
	 */
	private void setCharAES(String type, Object val, Object item) {
		pItem pi = (pItem)item;

		if(type.compareTo("SET")==0) {
			String s = (String)val;
			s = s + "    ";
			if(s.length() > 4)
				s = s.substring(0,4);

			char conversion[] = s.toCharArray();
			for(int h=0; h<s.length(); h++) {
				if((conversion[h] < 0x20)||(conversion[h]>0x7f))
				conversion[h] = 0x20;
			}
			s = new String(conversion);
			int j = s.charAt(0);
			for(int i=1; i<4; i++) {
				int k = s.charAt(i);
				k = k<<(7*i);
				j |= k;
			}
			doSet(pi.key,type,pi.page,pi.min,pi.max,j,pi.lsb,pi.msb,pi.wb);
		}
	}

	/**
	 * Always returns the read level. The cache adopts the hardware value only when no write is
	 * pending; a pending write clears once the readback matches it.
	 */
	private Object getLvlIn1L(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if(slLvl1L==100000) // init
				slLvl1L = stat;
			if((slLvl1L_Sent)&&(slLvl1L==stat))
				slLvl1L_Sent=false;
			if((slLvl1L_Sent==false)&&(slLvl1L!=stat)) {
				slLvl1L=stat;
			}

			ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch(ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET writes the value as given. Any other type steps from the cached level by at most 12,
	 * subtracting for "dec" in any case and adding otherwise, clamped to 0..31: 25 stepped up by
	 * 20 becomes 25+12=37, written as 31. A null value throws on unboxing.
	 */
	private void setLvlIn1L(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp = (Integer)val;
		if(type.compareTo("SET")==0) {
			slLvl1L = tmp;
			slLvl1L_Sent = true;
			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1L,pi.lsb,pi.msb,pi.wb);
		} else {
			if(tmp > 12)
				tmp = 12;
			if(type.equalsIgnoreCase("dec"))
				slLvl1L-=tmp;
			else
				slLvl1L+=tmp;

			if(slLvl1L > 31) slLvl1L = 31;
			if(slLvl1L < 0)  slLvl1L = 0;
			slLvl1L_Sent = true;

			doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1L,pi.lsb,pi.msb,pi.wb);
		}
	}

	/**
	 * Combines the tone bit and the EBU bit two places up into 0 OFF, 1 TONE, 2 EBU; tone 0 gives
	 * OFF whatever the EBU bit holds. Each read also sets the test alarm active for any non-OFF
	 * code.
	 */
	private Object getTest(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max); // tone bit
			int ebu  = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max); // EBU bit
			int i = 0;
			if(tone==0)
				i = 0;
			else if(tone==1 && ebu==0)
				i = 1;
			else if(tone==1 && ebu==1)
				i = 2;
			dispatchAlarm(logID_TestChan1, (i==0)?0:1);
			ret = new MTParameter(new Integer(i), 1, true, 2);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * SET takes the code directly; INC and DEC walk OFF-TONE-EBU and return at either end. A type
	 * matching none of these leaves i at 1, so tone is set. Codes outside 0-2 write nothing;
	 * exceptions are swallowed.
	 */
	private void setTest(String type, Object val, Object object) {
		pItem pi = (pItem)object;
		int i = 1;
		try {
			if(type.compareTo("SET")==0) {
				i = (Integer)val;
			} else if(type.compareTo("INC")==0) {
				int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max); // tone bit
				int ebu  = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max); // EBU bit
				/*  OFF -> TONE -> EBU  */
				if(tone==0)
					i = 1;
				else if(tone==1 && ebu==0)
					i = 2;
				else
					return;
			} else if(type.compareTo("DEC")==0) {
				int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max); // tone bit
				int ebu  = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max); // EBU bit
				/*  OFF <- TONE <- EBU  */
				if(tone==0)
					return;
				else if(tone==1 && ebu==0)
					i = 0;
				else if(tone==1 && ebu==1)
					i = 1;
			}
			// now set the test function
			if(i==0) {   // both off
				doSet(pi.key,"SET",pi.page,pi.min,pi.max,0,pi.lsb,pi.msb,pi.wb);
				doSet(pi.key+"EBU","SET",pi.page,pi.min,pi.max,0,pi.lsb+2,pi.msb+2,pi.wb);
			} else if(i==1) {  // tone
				doSet(pi.key,"SET",pi.page,pi.min,pi.max,1,pi.lsb,pi.msb,pi.wb);
				doSet(pi.key+"EBU","SET",pi.page,pi.min,pi.max,0,pi.lsb+2,pi.msb+2,pi.wb);
			} else if(i==2) { // ebu
				// EBU mode is written with one call, passing a two-element array in place of the
				// item's wb.
				doSet(pi.key,"SET",pi.page,pi.min,pi.max,1,pi.lsb,pi.msb,new int[] {25,pi.lsb+2} );
			}
		}
		catch(Exception e) {}
	}

	/**
	 * Reference type bit 28 at 0 with detect bit 20 at 0 maps the two-bit type 0-3 to codes 2-5
	 * (e.g. 2 gives 4, PAL); detect bit 1 gives 1 (none) and raises the reference alarm; bit 28 at
	 * 1 gives 0. The argument is ignored; a failed read returns null.
	 */
	private Object getRefStatus(Object object) {
		MTParameter ret = null;
		int extSyncRef, refPres, refType, refStatus;
		try {
			extSyncRef  = doGet(0, 21,22,0,3); // nature of external ref
			refPres	  = doGet(0, 20, 20, 0, 1); // external ref detected
			refType 	  = doGet(0, 28, 28, 0, 1); // internal or external ref
			refStatus = 0;

			if(refType==0) {
				if(refPres==0) {
					switch(extSyncRef) {
						case 0: refStatus = 2; break; // AES
						case 1: refStatus = 3; break; // WordClock
						case 2: refStatus = 4; break; // PAL video
						case 3: refStatus = 5; break; // NTSC video
						default: break;
					}
				} else
					refStatus = 1; // none
			} else
				refStatus = 0; // internal

			dispatchAlarm(logID_Ref, (refStatus==1)?1:0);
			ret = new MTParameter(new Integer(refStatus), 1, true, 2);
		} catch(Exception e) {}
		return ret;
	}


	/**
	 * Field 0, 1, 2 sets the second aOutRate1 choice to 32, 44.1 or 48 kHz, anything else to N/I,
	 * e.g. 1 gives "44.1 kHz"/"44K1". The edited descriptor is placed in ServiceStateTable under
	 * "aOutRate1" so clients receive the new label.
	 */
	private Object getOutFreq(Object object) {
		MTParameter ret = null;
		try {
			pItem pi = (pItem)object;
			MTParameter param1 = (MTParameter)infoStatic.get("aOutRate1_INFO");
			MTChoiceInfo chInfo1 = (MTChoiceInfo)param1.getValue();
			int freq = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

			if(freq==0) {
				chInfo1.choices[1].label = "32 kHz";
				chInfo1.choices[1].rcpVal = "32K";
			} else if(freq==1) {
				chInfo1.choices[1].label = "44.1 kHz";
				chInfo1.choices[1].rcpVal = "44K1";
			} else if(freq==2) {
				chInfo1.choices[1].label = "48 kHz";
				chInfo1.choices[1].rcpVal = "48K";
			} else {
				chInfo1.choices[1].label = "N/I";
				chInfo1.choices[1].rcpVal = "N/I";
			}

			ServiceStateTable.put("aOutRate1", param1);

			ret = new MTParameter(new Integer(freq), 1, true, 2);

		} catch(Exception e) {}
		return ret;
	}
}
