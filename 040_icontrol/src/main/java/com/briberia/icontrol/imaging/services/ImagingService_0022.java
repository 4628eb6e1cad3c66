/*
 * Exposes one module's status bits as named, readable parameters and a presence alarm. The
 * constructor fills a key-to-pItem table, with the bit range and getter name for each parameter,
 * and a table of fixed status descriptions. init then registers the service. Each module
 * notification replaces the page buffer and pushes the changed values to listeners through
 * ServiceStateTable. Reads and writes go through getParam and setParameter, which look up the
 * pItem and call its named getter or setter by reflection. getServiceDataObject combines the
 * current values, the fixed descriptions and the alarm group into one map.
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

public class ImagingService_0022 extends MTGenImagingService implements SDA102i_0022Interface{
	/**
	 * Sizes the params array, and every page loop walks pages 0 to MAX_NUM_PAGES-1, so with 1 only
	 * page 0 exists.
	 */
	private static final int MAX_NUM_PAGES = 1;	
	
	/**
	 * One map per page from parameter key to its pItem; the lookup loops return the first page
	 * holding a key.
	 */
	private HashMap params[] = new HashMap[MAX_NUM_PAGES];
	/**
	 * Fixed status descriptions keyed "<param>_INFO"; getServiceDataObject copies them unchanged
	 * into every data object.
	 */
	private HashMap infoStatic = new HashMap();

	/**
	 * Starts at -1, which no 1-bit read can return, so the first notification always counts as a
	 * change and sends avTypeIn.
	 */
	private int v_inputerror = -1;	
	private OverallStatusSupportedAlarm logID_VideoPresence;

	public ImagingService_0022() throws RemoteException {
		super();
		createServiceAlarmHandler();
		initAlarms();

		// init. param arrays
		params[0] = new HashMap();
		// lsb and msb are both 10, so the field is one bit wide (len = 10 - 10 + 1 = 1);
		// "getGenInt" is found by reflection, and the null setter makes setParameter ignore this
		// key.
		params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
		params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
		params[0].put("vPresIn", new pItem("vPresIn", "getGenInt", null, 0, 12, 12, 0, 1, 0));
		params[0].put("avTypeIn", new pItem("avTypeIn", "getGenInt", null, 0, 13, 13, 0, 1, 0));		
		
	// info static arrays
		MTStatusInfo StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Global Error";
		StatusInfo.status = new MTStatus[2];
		StatusInfo.status[0] = new MTStatus("OK", "OK", 1);
		StatusInfo.status[1] = new MTStatus("Error", "ERR", 3);
		// Stored under avError plus "_INFO" so a client can pair it with the live avError value.
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();			
		StatusInfo.name = "Global Warning";
		StatusInfo.status = new MTStatus[2];
		StatusInfo.status[0] = new MTStatus("OK", "OK", 1);
		StatusInfo.status[1] = new MTStatus("Warning", "WARN", 2);		
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();			
		StatusInfo.name = "Input Status";
		StatusInfo.status = new MTStatus[2];
		StatusInfo.status[0] = new MTStatus("OK", "OK", 1);
		StatusInfo.status[1] = new MTStatus("No Signal", "N_SG", 3);
		infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();			
		StatusInfo.name = "Input Format";
		StatusInfo.status = new MTStatus[2];
		StatusInfo.status[0] = new MTStatus("4:2:2", "422", 1);
		StatusInfo.status[1] = new MTStatus("4Fsc", "4FSC", 1);
		infoStatic.put("avTypeIn_INFO", new MTParameter(StatusInfo, 23, true, 1));
	}	

	private void initAlarms() {

		// The same slot string names the presence alarm, the LED alarm and the alarm group.
		String SLOT = "SDA-102i_22";
		// create input presence alarm
		logID_VideoPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", "Input Status", SLOT, this.mapAccessAlarms);
		
		// create alarm group and add the input presence and LED alarms to it
		this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", SLOT);
		this.alarmGrp.addLeafAlarm(logID_VideoPresence);
		// The LED alarm is added to mapAccessAlarms by hand on the next line, which must run after
		// this assignment because it reads cardLedAlarm.
		this.alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(SLOT));
		
		this.mapAccessAlarms.put( cardLedAlarm.getKey() , cardLedAlarm);

	}

	public void init(Object mdl_io, Object core_io, String _token,
			int _frame_id, int _slot_id, int _slots_num) {

		System.out.println("SDA-102i ID 22 FOUND!");
		
		setModuleParameters(MAX_NUM_PAGES, 80, 1);

		// Service Entries
		Entry[] serv_entries =
			{
				new Name("SDA-102i ID 22"),
				new Comment("Digital Video Distribution Amplifier"), 
				new BasicServiceType("SDA-102i_22"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(_token)+ " "+tokenHandler.getFrameIDFromMessageToken(_token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(_token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("SDA-102i_0022", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "SDA102i", "0075-9912-0")	
			};

		// serviceType repeats the BasicServiceType value given in the entries above.
		serviceType = "SDA-102i_22";

		// protocol initialization
		initProtocol(mdl_io, core_io, _token, _frame_id, _slot_id, _slots_num, serv_entries,new MTGenProxy(this, nameList));
		}

	/**
	 * Returns a new map on each call, so callers get a snapshot of the parameter values at that
	 * moment.
	 */
	public Object getServiceDataObject() {

		// Create the hashmap to be marshalled
		HashMap all_params = new HashMap();

		// get all params
		Iterator it;
		pItem item;
		Object obj = null;
		for (int i = 0; i < MAX_NUM_PAGES; i++){
			it = params[i].values().iterator();
			while(it.hasNext()){
				item = (pItem) it.next();
				obj = getParam(item.key);
				// A getter that fails or returns null (getGenInt after a ParameterException,
				// getNull) leaves its key out of the map, so it is not sent as null.
				if (obj != null) 
					all_params.put(item.key, obj);				
			}
		}
		all_params.putAll(infoStatic);

		all_params.put("dServiceAlarmGroup", alarmGrp);

		return all_params;
	}


	public void notificationFromTheModule(String _token, byte[] bytes, int _offset) {

		// A notification whose first byte is zero is dropped before the buffer is touched.
		if (bytes[0] == 0) return;
	
		boolean updateClient = false;	
			
		byte[] old_buf = new byte[10];
		int page_id = 0;
		
		ServiceStateTable.clear();
		// The old page is saved before it is overwritten so each field's old and new bits can be
		// compared below.
		System.arraycopy(pageBuf[page_id], 0, old_buf, 0, pageBuf[page_id].length);
		synchronized(pageBuf) {
				System.arraycopy(bytes, 0, this.pageBuf[page_id], 0, bytes.length);
		} 

		int val, len;

		// report every param whose bits changed, or all of them until the service is ready
		pItem item;
		Iterator it = params[page_id].values().iterator();
		while(it.hasNext()){
			item = (pItem) it.next();
			len = item.msb - item.lsb + 1;
			val = DataParser.getValueFromBitStream(bytes, item.lsb, len);
			// Until serviceReady is set, every parameter is reported even if its bits did not
			// change.
			if((val != DataParser.getValueFromBitStream(old_buf, item.lsb, len)) || !serviceReady)
			{							
				ServiceStateTable.put(item.key, getParam(item.key));
				updateClient = true;
			}
		}
		
		// Bit 12 is the vPresIn bit. When it changes, avTypeIn is sent again even if its own bit
		// (13) stayed the same.
		int tmp_v = DataParser.getValueFromBitStream(this.pageBuf[0], 12, 1);
		if(v_inputerror != tmp_v){
			v_inputerror = tmp_v;
			ServiceStateTable.put("avTypeIn", getGenInt(params[0].get("avTypeIn")));
			updateClient = true;
		}

		// Listeners are notified only when at least one entry was queued, so a notification that
		// changes nothing sends no update.
		if (updateClient || ServiceStateTable.size() != 0) notifyProxyListeners();

		// Runs on every accepted notification, not only on change, with the stored input bit (0 or
		// 1).
		dispatchAlarm(logID_VideoPresence, v_inputerror);
	}

	//////////////////////////////////////////////////////////////////////////////////

	/** params part **/
	
	// input: the param key, returns the param from its getter
	private Object getParam(Object key){
		int i;
		pItem item = null;

		// Returns null for keys that are not Strings, such as objects used for alarm commands.
		if(!(key instanceof String)) return null;

		for (i = 0; i < MAX_NUM_PAGES; i++)
			if (params[i].containsKey(key)){
				item = (pItem) params[i].get(key);
				break;
			}

		if(item == null || item.getfunc == null) return null;

		String methodName = item.getfunc;
		
		//try to do reflection
		try{
			Class[] paramTypes = new Class[]{Class.forName("java.lang.Object")};
			Object[] args = new Object[]{item}; 
			Class cls = this.getClass();
			// getDeclaredMethod finds the private getters declared in this class; the getter must
			// take a single Object parameter, which receives the pItem.
			Method method = cls.getDeclaredMethod(methodName, paramTypes);
			if(method == null) return null;
			return method.invoke(this, args);		    
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}					
	}

	/**
	 * "dServiceAlarmGroup" is not in the params table, so it is answered here before the
	 * reflection lookup.
	 */
	public Object getParameter(Object key) {		
		if(key.equals("dServiceAlarmGroup"))
			return alarmGrp;
		else
			return getParam(key);
	}
	
	public void setParameter(Object key, String v_s_g, Object value){

		// Alarm and reference config commands are tried first; if either one handles the key, the
		// parameter table is never searched.
		if(checkAlarmConfigCommands(key, value)) return;

		if(checkRefConfigCommand(key, value)) return;
		
		int i;
		pItem item = null;

		if(!(key instanceof String)) return;

		for (i = 0; i < MAX_NUM_PAGES; i++)
			if (params[i].containsKey(key)){
				item = (pItem) params[i].get(key);
				break;
			}

		if(item == null || item.setfunc == null) return;

		String methodName = item.setfunc;

		//try to do reflection
		try{
			// Setters must take (String mode, Object value, Object pItem), which matches setGenInt
			// and setNull.
			Class[] paramTypes = new Class[]{Class.forName("java.lang.String"), 
					Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
			Object[] args = new Object[]{v_s_g, value, item}; 
			Class cls = this.getClass();
			Method method = cls.getDeclaredMethod(methodName, paramTypes);
			if(method != null)
				method.invoke(this, args);		    
		}
		catch(Exception ex){
			ex.printStackTrace();
		}								
	}

	/**
	 * Joins the digits with no separator, so {1, 2, 3} becomes "123"; any exception gives null
	 * instead of a partial string.
	 */
	private String getStringFromIntArray(int[] intArray){

		String ret = "";
		
		try{
			for(int i = 0; i < intArray.length; i++)
				ret += String.valueOf(intArray[i]);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		return ret;		
	}

	private void setGenInt(String v_s_g, Object value, Object ref){
		// The cast runs before the mode check, so value must be an Integer even when the mode is
		// not "SET".
		int val =  (Integer) value;
		pItem item = (pItem) ref;
		// Only mode "SET" writes the given value; any other mode passes 1 to doSet.
		if(v_s_g.compareTo("SET") == 0)
			val = (Integer) value;
		else val = 1;
		doSet(item.key, v_s_g, item.page, item.min, item.max, val, item.lsb, item.msb, item.wb);
	}
	
	private void setNull(String v_s_g, Object value, Object ref){
		
	}
	private Object getGenInt(Object ref){
		pItem item = (pItem) ref;
		MTParameter ret = null;
		try{
			// doGet reads bits lsb to msb of the page together with the item's min and max; on
			// ParameterException this returns null.
			Integer param = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
			ret = new MTParameter(param, 1, true, 2);		
		} catch(ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getNull(Object ref){
		return null;
	}	
}
