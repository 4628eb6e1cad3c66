package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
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

/**
    * ImagingService_0063.java	
    *
    * <br>Description: <p>Service for the SDA-801i card (ID 63). It holds
    * a HashMap per page that maps each key to a structure that defines
    * the parameters of the key.</p>
    *
 */

public class ImagingService_0063 extends MTGenImagingService implements SDA801i_0063Interface {
	
	// Maximum number of pages to declare.
	// ================================================================
	private static final int		MAX_NUM_PAGES	= 1;
	
	// Define one (MAX_NUM_PAGES) number of HashMaps and initialize;
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	
	// Static status descriptions sent along with the parameter values
	private HashMap infoStatic;
	
	/**
	 * These keys have no bits in the page. getParam falls back to them, but the notification loop,
	 * getServiceDataObject and setParameter look only at params. So vStatus reaches clients only
	 * through the pushes made by getWarning and getSignal, or through a direct getParameter.
	 */
	private HashMap virtualParams;
	
	// The alarms
	private OverallStatusSupportedAlarm	logID_Signal;
	
	/**
	 * These hold the last values read for the warning and signal bits. Starting at -1, which no
	 * bit can hold, makes the first read of each count as a change and push vStatus.
	 */
	private int	v_warning = -1;
	private int	v_signal  = -1;
	
	/**
	 * Constructor for the card service
	 */
	public ImagingService_0063() throws RemoteException {
		
        // Create the service alarm handler
        createServiceAlarmHandler();
        
        // Initialize the Online Alarms
        initAlarms();
        
        /** @note{1}
         * The followings are the list of settable and gettable parameters.
         * For each key you can either set the value or get the value.
         * The setting of the value is done through the framework of:
         * setXXXXX(String, Object, Object) method and the getting of the value is done through the 
         * getXXXXX(Object) method.
         * Note, For all setting and getting routines, one currently
         * is required to enter in the function names as Strings
         * when the pItem is constructed.
         * Setter/Getter functions can be reused through Java Reflection.
         */
         
        
        /* Initialize the pItem for a pageCt = 0 \*\
        \* ======================================== */
        int pageCt = 0;
		params[pageCt] = new HashMap();
		virtualParams = new HashMap();
			// Creates the following pItems:
		params[pageCt].put("avError", new pItem ("avError","getError", null, 0, 10, 10, 0, 1, 0));
		// Warning and signal have their own getters because reading them also recomputes vStatus.
		params[pageCt].put("avWarning", new pItem ("avWarning","getWarning", null, 0, 11, 11, 0, 1, 0));
        params[pageCt].put("vPresIn", new pItem ("vPresIn","getSignal", null, 0, 12, 12, 0, 1, 0));

		// The -1 bit positions are never read, since getInputStatus_DB works only from the cached
		// fields.
		virtualParams.put("vStatus", new pItem("vStatus","getInputStatus_DB",null, 0, -1, -1, -1, -1, -1));
        
        infoStatic = new HashMap();
		MTStatusInfo tmpStatusObj = new MTStatusInfo();
			tmpStatusObj.name = "Global Error";
				MTStatus[] stats = new MTStatus[2];
					stats[0] = new MTStatus("OK", "OK", 1);
					stats[1] = new MTStatus("Error", "ERR", 3);
		tmpStatusObj.status = stats;
		infoStatic.put("avError_INFO", new MTParameter(tmpStatusObj, 23, true, 1));
		
		
		tmpStatusObj = new MTStatusInfo();
			tmpStatusObj.name = "Global Warning";
				stats = new MTStatus[2];
					stats[0] = new MTStatus("OK", "OK", 1);
					stats[1] = new MTStatus("Warning", "WARN", 2);
		tmpStatusObj.status = stats;
		infoStatic.put("avWarning_INFO", new MTParameter(tmpStatusObj, 23, true, 1));
					
		
		tmpStatusObj = new MTStatusInfo();
			tmpStatusObj.name = "Input Status";
				// The three states are listed in the order of the values 0, 1 and 2 returned by
				// getInputStatus_DB.
				stats = new MTStatus[3];
					stats[0] = new MTStatus("No Signal", "N_SG", 3);
					stats[1] = new MTStatus("OK", "OK", 1);
					stats[2] = new MTStatus("Warning", "WARN", 2);
		tmpStatusObj.status = stats;
		infoStatic.put("vStatus_INFO", new MTParameter(tmpStatusObj, 23, true, 1));					       

        tmpStatusObj = new MTStatusInfo();
			tmpStatusObj.name = "Signal Presence";
				stats = new MTStatus[2];
					// The raw bit is reported unchanged for this key; only the alarm value below
					// is inverted.
					stats[0] = new MTStatus("Absent", "N_SG", 3);
					stats[1] = new MTStatus("Present", "OK", 1);
		tmpStatusObj.status = stats;
		infoStatic.put("vPresIn_INFO", new MTParameter(tmpStatusObj, 23, true, 1));
		
	}	
	
	/**
	 * Alarms creation method
	 */
    private void initAlarms()
    {
    	String mSerType = "SDA-801i_63";
    	
        // Create the input signal alarm
        logID_Signal = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
    															"vPresIn", LEX.GenericLogTitles[0], 
    															mSerType, mapAccessAlarms);
        
        // ============================================================
        // Create the alarm group 
        
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",mSerType);
        alarmGrp.addLeafAlarm(logID_Signal);
        
        // Create the card LED Status alarm as part of the card default alarm group
        
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(mSerType);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);  
        
    }
	
	public void init(Object reader, Object writer, String generalToken, int frameIdentifier, 
                     int frameSize, int numCardSlots) {
        
		System.out.println("SDA-801i ID 63 FOUND!");
        
        /* Update the communication parameters */
        setModuleParameters(1, 80, 1);
        
		// Create an array of Entry attributes for this service
		Entry[] temp = new Entry[] { 
			new Name("SDA-801i ID 63"),
            new Comment("HD Digital Distribution Amplifier"),
			new BasicServiceType("SDA-801i_63"),
			new MirandaServiceStatus( "OK" ),
			new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken( generalToken ) + " " + tokenHandler.getFrameIDFromMessageToken( generalToken ), String.valueOf(tokenHandler.getFrameSlotFromMessageToken( generalToken ))),
			new LogicalGroup("Grp0","Fct0"),
			new ServiceInfo("SDA-801i_0063", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "SDA801i", "0201-9900-300") };
        
        serviceType = "SDA-801i_63";
		
		// Create an object proxy for this service and register the service
		initProtocol(reader, writer, generalToken, frameIdentifier, frameSize, numCardSlots, temp, new MTGenProxy((MTGenImagingService)this,nameList));
		
	}
	
	public Object getServiceDataObject()
    {
        // Only page keys are reported, so vStatus is absent here while vStatus_INFO is included.
        // Running the getters here can also update v_warning, v_signal and the vStatus entry in
        // ServiceStateTable.
        HashMap all_params = new HashMap();
        Object obj = null;
        
        for (int pageCt = 0; pageCt < MAX_NUM_PAGES; pageCt++) {
        	Iterator iter = params[pageCt].values().iterator();
    	    while (iter.hasNext()) {
        	    pItem item = (pItem)iter.next();
        	    obj = getParam(item.key);
        	    if (obj != null) {
                    all_params.put(item.key,obj);
                }
            }
        }
        
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup",alarmGrp);
        
        
        return all_params;
    }
	
	public void notificationFromTheModule(String token, byte[] bytes, int messagetype) {
		
        // A zero first byte drops the whole notification, including the alarm update. An empty
        // array throws here.
        if(bytes[0] == 0x00)
            return;
        
		int pageCt;
        
		boolean updateClient = false;
        
        // The 10-byte snapshot requires the page buffer to be no longer than 10 bytes and the
        // incoming array no longer than the page buffer.
        byte[] oldBytes = new byte[10];
        
		// This clear must come before the loop, because getWarning and getSignal add vStatus to
		// the table while the loop runs.
		ServiceStateTable.clear();
        
        pageCt = 0;

		System.arraycopy(pageBuf[pageCt],0,oldBytes,0,pageBuf[pageCt].length);
        synchronized (pageBuf) {
        	System.arraycopy(bytes,0,pageBuf[pageCt],0,bytes.length);
        }
        
        
        Iterator iter = params[pageCt].values().iterator();
        
        while (iter.hasNext()) {
        	pItem item = (pItem)iter.next();
        	// For example, lsb 12 and msb 12 give a 1-bit field.
        	int value_length = item.msb - item.lsb + 1;
        	int new_val = DataParser.getValueFromBitStream(bytes, item.lsb, value_length);
        	int old_val = DataParser.getValueFromBitStream(oldBytes, item.lsb, value_length);
        	// Before serviceReady, every key is pushed, which also runs both getters and so pushes
        	// vStatus.
        	if ((new_val != old_val) || !serviceReady) {
        		ServiceStateTable.put(item.key, getParam(item.key));
        		updateClient = true;
            }
        }
        
        if (updateClient) {
    		notifyProxyListeners();
        }
		
        // SDA-801x has the following state for the input signal:
        //		- present:	1
        //		- absent:	0
        // Which is in contradiction with the logic of our alarms. 
        // Thus, we swap values to see P=0 and A=1 on the client side.
        dispatchAlarm(logID_Signal, Math.abs(DataParser.getValueFromBitStream(bytes, 12, 1)-1));
		
	}
	
	// =========================================================================
    // Looks up the pItem for the key (page params first, then virtual params)
    // and calls its getter method, found by name through reflection.
	
    private Object getParam(Object key) {
    
        pItem item = null;
        boolean found = false;
                
        if (key instanceof String) {
            for (int pageCt = 0; pageCt < MAX_NUM_PAGES; pageCt++) {
                if (params[pageCt].containsKey(key)) {
                    item = (pItem) params[pageCt].get(key);
                    found = true;
                    break;
                }
            }
            
            // We haven't found the param. Let's look in virtual params.
            if (!found && virtualParams.containsKey(key)) {
            	item = (pItem)virtualParams.get(key);
            } 
            
            if (item == null) {
                return null;
            }
            else {
                if (item.getfunc == null) {
                    return null;
                }
                else {
                    // Invoke the getter by reflection
                    String funcName = item.getfunc;
                    
                    try {
                        Class[] argClass = new Class[1];
                        argClass[0] = Class.forName("java.lang.Object");
                        
                        Object[] args= new Object[1];
                        args[0] = item;
                        // Getters, including getInputStatus_DB, must be declared in this runtime
                        // class with exactly one Object parameter. Otherwise the lookup throws,
                        // the error is printed, and null comes back.
                        Method meth = this.getClass().getDeclaredMethod(funcName, argClass);
                        
                        if (meth == null) {
                            return null;
                        }
                        
                        return meth.invoke(this,args);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return null;
    }
    
    public Object getParameter(Object key) {
    	// The alarm group is served directly since it is in neither map. A null key throws here.
    	if (key.equals("dServiceAlarmGroup"))
    		return alarmGrp;
    	else  
    		return getParam(key);
    }
	
	
	public void setParameter(Object key, String cmdType, Object value) {
        
        // Alarm and reference configuration commands take precedence and end the call when
        // matched.
        if(checkAlarmConfigCommands(key, value))
        	return;
        
        if(checkRefConfigCommand(key, value))
        	return;
        	
        pItem item = null;
                
        if (key instanceof String) {
            // Only page keys are searched, so vStatus cannot be set. Every page entry has a null
            // setter, so these keys are read-only.
            for (int pageCt = 0; pageCt < MAX_NUM_PAGES; pageCt++) {
                if (params[pageCt].containsKey(key)) {
                    item = (pItem) params[pageCt].get(key);
                    break;
                }
            }
            
            if (item == null) {
                return;
            }
            else {
                if (item.setfunc == null) {
                    return;
                }
                else {
                    // Invoke the setter by reflection
                    String funcName = item.setfunc;
                    
                    try {
                        Class[] argClass = new Class[3];
                        argClass[0] = Class.forName("java.lang.String");
                        argClass[1] = Class.forName("java.lang.Object");
                        argClass[2] = Class.forName("java.lang.Object");
                        Object[] args= new Object[3];
                        args[0] = cmdType;
                        args[1] = value;
                        args[2] = item;
                        Method meth = this.getClass().getDeclaredMethod(funcName, argClass);
                        
                        if (meth == null) {
                            return;
                        }
                        
                        meth.invoke(this,args);
                        return;
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }		
    
    private static String getStringFromIntArray(int[] arr) {
		
        // Digits are joined without a separator, so {4, 10} gives "410". A null array returns
        // null.
        StringBuffer ret = new StringBuffer();
		
        try {
            for (int i = 0; i < arr.length; i++) {
                ret.append(arr[i]);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        
        return ret.toString();
    }
    
    private void setGenInt(String cmdType, Object value, Object obj) {
		
		// The cast happens before the command check, so a null or non-Integer value throws for any
		// command. Commands other than "SET" write 1.
		int tmp = ((Integer) value).intValue();
        
        pItem param = (pItem) obj;
        
        if (cmdType.compareTo("SET") == 0) {
            tmp = ((Integer) value).intValue();
        }
        else {
            tmp = 1;
        }
        
        doSet(param.key, cmdType, param.page, param.min, param.max, tmp, param.lsb,
              param.msb, param.wb);
	}
    
    private void setNull(String cmdType, Object value, Object obj) {
    }
    
    private Object getGenInt(Object obj) {
        
        MTParameter ret = null;
        
        pItem param = (pItem) obj;
        
        try {
            Integer tmp = new Integer(doGet(param.page, param.lsb, param.msb, param.min, param.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch(ParameterException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    private Object getNull(Object obj) {
        return null;
    }
    
    private Object getWarning(Object obj) {
    	
    	MTParameter ret = null;
    	
    	pItem param = (pItem) obj;
    	
    	try {
    		Integer tmp = new Integer(doGet(param.page, param.lsb, param.msb, param.min, param.max));
    		
    		// Warning status change, so we push the new input status value.
    		if (v_warning != tmp.intValue()) {
    			// When both bits change in one notification, vStatus is put twice. The last put
    			// already sees both new cached values, so the map's iteration order does not
    			// affect the result. On ParameterException the cache is left unchanged.
    			v_warning = tmp.intValue();
    			ServiceStateTable.put("vStatus", getInputStatus_DB(virtualParams.get("vStatus")));
    		} 
    		ret = new MTParameter(tmp, 1, true, 2);
    	}
    	catch(ParameterException e) {
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
    
    private Object getSignal(Object obj) {
    	
    	MTParameter ret = null;
    	
    	pItem param = (pItem) obj;
    	
    	try {
    		Integer tmp = new Integer(doGet(param.page, param.lsb, param.msb, param.min, param.max));
    		
    		// Signal status change, so we push the new input status value.
    		if (v_signal != tmp.intValue()) {
    			// The cached value is updated before getInputStatus_DB reads it. Reversing these
    			// two lines would push the stale status.
    			v_signal = tmp.intValue();
    			ServiceStateTable.put("vStatus", getInputStatus_DB(virtualParams.get("vStatus")));
    		}
    		ret = new MTParameter(tmp, 1, true, 2);
    	}
    	catch(ParameterException e) {
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
    
    private Object getInputStatus_DB(Object obj) {

    	// The argument is unused, but the single Object parameter is what the reflective lookup in
    	// getParam requires.
    	int temp = -2;
    	
    	// Signal absence outranks warning: signal 0 gives 0, otherwise warning 0 gives 1,
    	// otherwise 2. Before both bits have been read, the -1 values fall through to 2.
    	if (v_signal == 0) {
    		temp = 0;
    	} else if (v_warning == 0)
    		temp = 1;
    	else
    		temp = 2;
    	
        return new MTParameter(new Integer(temp), 1, true, 2);
    }
    
    private Object getError(Object obj) {
    	
    	MTParameter ret = null;
    	
    	pItem param = (pItem) obj;
    	
    	try {
    		// On ParameterException this returns null. Unlike the warning and signal getters, it
    		// never touches vStatus.
    		int stat = doGet(param.page, param.lsb, param.msb, param.min, param.max);
    		
    		Integer	tmp = new Integer(stat);
    		ret = new MTParameter(tmp, 1, true, 2);
    	}
    	catch(ParameterException e) {
    		e.printStackTrace();
    	}
    	
    	return ret;
    }
}
