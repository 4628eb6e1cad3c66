/*
 * Presents one module card with a single parameter page as a service that describes itself through
 * Jini lookup entries. The constructor and initAlarms build the parameter tables and alarms, and
 * init starts the protocol. Each module notification stores the page in pageBuf, re-reads the bit
 * fields that changed through getters named in the table, pushes the results into
 * ServiceStateTable for proxy listeners and dispatches the two input alarms. The mode field, set
 * only by getMode, decides how Input 2 and its status info are reported. getServiceDataObject
 * blocks until the first notification sets dataReady, then returns a snapshot.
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

public class ImagingService_0033 extends com.briberia.icontrol.imaging.services.MTGenImagingService
                          implements com.briberia.icontrol.imaging.services.SDA702i_0033Interface {

	private static final int MAX_NUM_PAGES = 0x01;
	/**
	 * One table per page, keyed by parameter name; getParam, setParameter and
	 * notificationFromTheModule all walk pages 0 to MAX_NUM_PAGES-1.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];

	/**
	 * Fixed status descriptions, copied as they are into the snapshot from getServiceDataObject.
	 */
	private HashMap infoStatic = new HashMap();
	/**
	 * Entries whose value is computed on each read, found by getParam only after the page tables
	 * are searched.
	 */
	private HashMap infoDynamic = new HashMap();
	/**
	 * Holds -1 until getMode first reads the module, so neither the mode==0 test in
	 * getChannel2Info nor the mode==1 test in getPLLInput2 passes before then.
	 */
	private int mode = -1;
	private boolean allDataInProcess;
	/**
	 * Set at the end of every notification that is not skipped; getServiceDataObject polls it
	 * under sync.
	 */
	private boolean dataReady = false;
	private Object sync = new Object();

	/**
	 * Created in initAlarms and fed by processLog on every notification.
	 */
	private OverallStatusSupportedAlarm logID_Input1,
	                                   logID_Input2;


	public ImagingService_0033() throws RemoteException {

		// Alarms are created before the tables are filled, since initAlarms fills mapAccessAlarms
		// and alarmGrp.
		super();
		createServiceAlarmHandler();
		initAlarms();

		params[0] = new HashMap();

		// The get method named here must be a declared method of this class that takes one Object,
		// because getParam finds it by reflection and passes it this item.
		params[0].put("avError",new pItem("avError","getGenInt",null,0,0xa,0xa,0x0,0x1,0));
		params[0].put("avWarning",new pItem("avWarning","getGenInt",null,0,0xb,0xb,0x0,0x1,0));
		params[0].put("avPLLIn1",new pItem("avPLLIn1","getGenInt",null,0,0xc,0xc,0x0,0x1,0));
		params[0].put("avPLLIn2",new pItem("avPLLIn2","getPLLInput2",null,0,0xd,0xd,0x0,0x1,0));
		params[0].put("aDistMode",new pItem("aDistMode","getMode",null,0,0xe,0xe,0x0,0x1,0));

		// Input 2 status info is dynamic rather than static because its active flag depends on
		// mode.
		infoDynamic.put("avPLLIn2_INFO",new pItem("avPLLIn2_INFO","getChannel2Info",null,0,0,0,0,0,0));

		// Each static entry pairs a display name with the MTStatus choices for its values.
		MTStatusInfo StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Error";

		MTStatus[] Status =	new MTStatus[2];
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("Error","ERR",3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Warning";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("Warning","WARN",2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input 1";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("ERROR","ERR",3);
		StatusInfo.status = Status;
		infoStatic.put("avPLLIn1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Mono/Dual";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Mono","MONO",1);
		Status[1] = new MTStatus("Dual","DUAL",1);
		StatusInfo.status = Status;
		infoStatic.put("aDistMode_INFO",new MTParameter(StatusInfo,23,true,1));

	}

	/**
	 * Builds a fresh Input 2 status description on every call; the argument is ignored, so getMode
	 * passes null.
	 */
	private Object getChannel2Info(Object item){

		MTStatus[] Status = null;
		MTStatusInfo StatusInfo = new MTStatusInfo();
		Status =	new MTStatus[3];

		StatusInfo.name = "Input 2";
		Status[0] = new MTStatus("OK","OK",1);
		Status[1] = new MTStatus("ERROR","ERR",3);
		Status[2] = new MTStatus("DISABLED","N/A",0);

		StatusInfo.status = Status;

		// Only mode 0 marks the input inactive; mode 1 and the initial -1 leave isActive at its
		// default.
		if (mode==0) {
			StatusInfo.isActive = false;
		}

		return new MTParameter(StatusInfo,23,true,1);

	}

	/**
	 * Reads the mode field from the page and stores it in mode before refreshing the Input 2
	 * entries, which both read mode. This pushes Input 2 into ServiceStateTable whenever the mode
	 * is re-read, even if the Input 2 bits did not change and whatever order the notification loop
	 * visits the map in. On a ParameterException it returns null and mode keeps its old value.
	 */
	private Object getMode(Object item){

		MTParameter ret = null;
		pItem pi = (pItem)item;

		Integer tmp = null;

		try {
			tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			mode = tmp.intValue();
			ServiceStateTable.put("avPLLIn2_INFO",getChannel2Info(null));
			ServiceStateTable.put("avPLLIn2",getPLLInput2(params[0].get("avPLLIn2")));
			ret = new MTParameter(tmp,1,true,2);
		}
		catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;

	}

	/**
	 * Both input alarms are keyed by their parameter names and registered in mapAccessAlarms by
	 * the handler, while the LED alarm is added to that map here by its key; all three become
	 * leaves of alarmGrp.
	 */
	private void initAlarms() {

		String serviceType = "SDA-702i_33";

		logID_Input1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avPLLIn1",
		                                                                     "Input 1 Error",
		                                                                     serviceType,
		                                                                     mapAccessAlarms);

		logID_Input2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avPLLIn2",
		                                                                     "Input 2 Error",
		                                                                     serviceType,
		                                                                     mapAccessAlarms);

		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",serviceType);
		alarmGrp.addLeafAlarm(logID_Input1);
		alarmGrp.addLeafAlarm(logID_Input2);



		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(serviceType));
		this.mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);

	}

	public void init(Object source, Object impl, String cardIndexStr,int origin_frameType, int origin_frameID, int origin_slotAddress) {

		System.out.println("SDA-702i ID 33 FOUND!");

		setModuleParameters(1,0x50,1);

		// The physical group's frame and slot text is parsed from cardIndexStr by tokenHandler.
		Entry[] temp = new Entry[]{new Name("SDA-702i ID 33"),
					   		   new Comment("Dual Digital Audio Distribution Amplifier"),
					   		   new BasicServiceType("SDA-702i_33"),
					   		   new MirandaServiceStatus("OK"),
									   new PhysicalGroup("RACK 0",
									   		   tokenHandler.getStringFrameTypeFromMessageToken(cardIndexStr)+" "+tokenHandler.getFrameIDFromMessageToken(cardIndexStr),
									   		   String.valueOf(tokenHandler.getFrameSlotFromMessageToken(cardIndexStr))),
									   		   new LogicalGroup("Grp0","Fct0"),
									   		   new ServiceInfo("SDA-702i_0033","Acme Broadcast Systems","Acme Broadcast Systems","1.00","SDA702i","101-9900-100")};

					   		   serviceType = "SDA-702i_33";
					   		   initProtocol(source,impl,cardIndexStr,origin_frameType,origin_frameID, origin_slotAddress, temp,
					   				   new MTGenProxy(this,nameList));

	}

	/**
	 * Waits in 100 ms steps until the first notification arrives, then gathers page values and
	 * dynamic values, skipping any that come back null, and adds the static info and the alarm
	 * group. An exception while waiting ends the wait early and is ignored.
	 */
	public Object getServiceDataObject(){

		/* This is for cold start when we don't have a valid set of data from the module */
   		try {
   			synchronized(sync) {
   				while(!dataReady)
   					sync.wait(100);
   			}
   		}
   		catch (Exception e) {}

   		HashMap all_params = new HashMap();
		Object obj = null;

		for(int i=0;i<MAX_NUM_PAGES;i++){
			Iterator it = params[i].values().iterator();
			while(it.hasNext()) {
				pItem item = (pItem)it.next();
				obj = getParam(item.key);
				if (obj!=null) {
					all_params.put(item.key,obj);
				}
			}
		}

		Iterator it = infoDynamic.values().iterator();

		while (it.hasNext()) {
			pItem item = (pItem)it.next();
			obj = getParam(item.key);
			if (obj!=null) { all_params.put(item.key,obj); }
		}

		// Static info keys end in _INFO, so they do not collide with the page keys.
		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup",alarmGrp);

		return all_params;
	}

	/**
	 * A first byte of zero drops the whole notification, so dataReady stays unchanged and no
	 * alarms are dispatched.
	 */
	public void notificationFromTheModule(String CardIndex, byte[] b, int modifStatus)  {

        if (b[0]==0x0) {
            return;
        }

		boolean updateClient = false;

		byte[] currentPage = new byte[10];
		int pageID = 0x0;

		ServiceStateTable.clear();
		// The previous page must be copied before pageBuf is overwritten, because each field's new
		// bits are compared with these old ones.
		System.arraycopy(pageBuf[pageID],0x0,currentPage,0x0,pageBuf[pageID].length);

		synchronized (pageBuf) {
			System.arraycopy(b,0x0,pageBuf[pageID],0x0,b.length);
		}

		int size;
		Iterator it = params[pageID].values().iterator();

		while (it.hasNext()) {

			pItem item = (pItem)it.next();

			size = item.msb - item.lsb + 0x1;

			// A field is re-read only if its bits differ between the new and old page, or while
			// serviceReady is false, which forces every field out. For example, an aDistMode bit
			// going from 0 to 1 re-reads it through getMode.
			if (!allDataInProcess &&
			   (DataParser.getValueFromBitStream(b,item.lsb,size) !=
			    DataParser.getValueFromBitStream(currentPage,item.lsb,size) || !serviceReady)) {

				   // getParam reads from pageBuf, which already holds the new bytes.
				   ServiceStateTable.put(item.key,getParam(item.key));
				   updateClient = true;

			}
		}

		if (updateClient) {
			notifyProxyListeners();
		}

		// Alarms are dispatched on every notification that is not skipped, not only when a field
		// changed.
		processLog(b);
		dataReady = true;

	}

	/**
	 * Input 1 is dispatched from bit 0xc alone. Input 2 is dispatched from the product of bits 0xd
	 * and 0xe, so it receives 1 only when both bits are 1; for example, 1 and 0 give 0.
	 */
	private void processLog(byte[] d) {

		dispatchAlarm(logID_Input1, DataParser.getValueFromBitStream(d,0xc,0x1));
		dispatchAlarm(logID_Input2, DataParser.getValueFromBitStream(d,0xd,0x1) *
		                            DataParser.getValueFromBitStream(d,0xe,0x1));

		return;

	}

	/**
	 * Looks the key up in each page, then in infoDynamic, and invokes the named getter with the
	 * item as its only argument. Non-string keys, unknown keys, missing methods and exceptions
	 * thrown by the getter all yield null.
	 */
	private Object getParam(Object k) {

		pItem item = null;
		Class[] getpars;
		Object[] values;
		boolean found = false;
		if(k instanceof String){
			for(int i=0;i<MAX_NUM_PAGES;i++){
				if (params[i].containsKey(k)) {
					found = true;
					item = (pItem)params[i].get(k);
					break;
				}
			}

			if (!found) {
				if (infoDynamic.containsKey(k)) {
					item = (pItem)infoDynamic.get(k);
					found = true;
				}
			}

			if(item != null) {
				Method m = null;
				try {
					getpars =new Class[1];
					getpars[0] = Class.forName("java.lang.Object");
					values =new Object[1];
					values[0] = item;
					m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
					if(m != null)
						return m.invoke(this,values);
					else
						return null;
				}
				catch (Exception exc) {
					exc.printStackTrace();
					return null;
				}
			}
			else return null;
		}
		else return null;
	}

	/**
	 * The alarm group is not in any table, so it is answered here before the reflective lookup.
	 */
	public Object getParameter(Object key) {

		if(key.equals("dServiceAlarmGroup")) return this.alarmGrp;
		else return getParam(key);
	}

	/**
	 * Alarm and reference configuration commands are handled first and end the call. Otherwise
	 * only page entries can be set, and only if they name a set method, which is invoked with the
	 * type, the value and the item.
	 */
	public void setParameter(Object key, String type, Object value) {

		if(checkAlarmConfigCommands(key,value)) return;
		if(checkRefConfigCommand(key,value)) return;

		pItem item = null;
		Class[] pars;
		Object[] values;
		if(key instanceof String){
			for(int i=0;i<MAX_NUM_PAGES;i++){
				if (params[i].containsKey(key)) {
					item = (pItem)params[i].get(key);
					break;
				}
			}
			String methodName = null;

			if(item != null) {

				if(item.setfunc != null)
					methodName = item.setfunc;
				else
					return;

				Method m = null;
				try {
					pars =new Class[3];
					pars[0] = Class.forName("java.lang.String");
					pars[1] = Class.forName("java.lang.Object");
					pars[2] = Class.forName("java.lang.Object");
					values =new Object[3];
					values[0] = type;
					values[1] = value;
					values[2] = item;

					m = this.getClass().getDeclaredMethod(methodName,pars);
					if(m != null)
						m.invoke(this,values);
				}
				catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}

	/**
	 * The value is cast to Integer before type is checked, so it must be an Integer even when type
	 * is not "SET". For "SET" that value is written; any other type writes 1.
	 */
	private void setGenInt(String type, Object val, Object item){

		int tmp = ((Integer)val).intValue();
		pItem pi = (pItem)item;

		if (type.compareTo("SET") == 0) tmp = ((Integer)val).intValue();
		else tmp = 1;
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
	}

	private void setNull(String type, Object val, Object item){

	}


	/**
	 * Reads the item's bit field from the page; a ParameterException yields null, which
	 * getServiceDataObject then leaves out.
	 */
	private Object getGenInt(Object item){

		MTParameter ret = null;
		pItem pi = (pItem)item;

		try {
			Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
			ret = new MTParameter(tmp,1,true,2);
		}
		catch (ParameterException ex) {
			ex.printStackTrace();
		}

		return ret;

	}

	private Object getNull(Object item){
		return null;
	}

	/**
	 * Reports 2 without reading the module unless mode is 1. When mode is 1 it reads the field,
	 * falling back to 2 if the read fails.
	 */
	private Object getPLLInput2(Object item){

		int tmp = 2;
		pItem pi = (pItem)item;

		if (mode==1) {
			try {
				tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			}
			catch (ParameterException ex) {
				ex.printStackTrace();
			}
		}

		return (new MTParameter(new Integer(tmp),1,true,2));
	}

}
