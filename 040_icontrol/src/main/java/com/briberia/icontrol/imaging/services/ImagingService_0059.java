/*
 * Publishes one card's status bits as named, read-only parameters and drives an input-signal alarm
 * for the service framework. The constructor builds a single page table that maps each key to an
 * item whose getter name is later invoked by reflection, and it also builds a table of fixed
 * status descriptions. init then registers the service with its lookup attributes and a proxy.
 * Each module notification replaces the page buffer, pushes changed values into ServiceStateTable,
 * notifies listeners and dispatches the alarm. getServiceDataObject, getParameter and setParameter
 * all resolve keys through the same page table.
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

/**
    * ImagingService_0059.java	
    *
    * <br>Description: <p>Service for the SDA-111i card (ID 59). It holds
    * a HashMap per page that maps each key to a structure that defines
    * the parameters of the key.</p>
    *
 */

public class ImagingService_0059 extends MTGenImagingService implements SDA111i_0059Interface {
	
	// Maximum number of pages to declare.
	// ================================================================
	private static final int		MAX_NUM_PAGES	= 1;
	
	// Define one (MAX_NUM_PAGES) number of HashMaps and initialize;
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	
	// Static status descriptions sent along with the parameter values
	private HashMap infoStatic;
	
	// The alarms
	private OverallStatusSupportedAlarm	logID_Signal;

	
	/**
	 * Constructor for the card service
	 */
	public ImagingService_0059() throws RemoteException {
		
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
		// Only page 0 exists, so this is the whole table that getParam, setParameter and
		// notificationFromTheModule search.
		params[pageCt] = new HashMap();
		
			// Creates the following pItems:
		params[pageCt].put("avError", new pItem ("avError","getGenInt", null,
															0, 10, 10, 0, 1, 0));
		// Like avError, this item names getGenInt, which getParam resolves by name at read time; a
		// misspelt name only shows up as a printed stack trace and a null value.
		params[pageCt].put("avWarning", new pItem ("avWarning","getGenInt", null,
															0, 11, 11, 0, 1, 0));
        params[pageCt].put("vPresIn", new pItem ("vPresIn","getGenInt", null,
															0, 12, 12, 0, 1, 0));
        
        // These entries are not read from the card; getServiceDataObject copies them unchanged
        // into every full snapshot.
        infoStatic = new HashMap();
		MTStatusInfo tmpStatusObj = new MTStatusInfo();
			tmpStatusObj.name = "Global Error";
				MTStatus[] stats = new MTStatus[2];
					stats[0] = new MTStatus("OK", "OK", 1);
					stats[1] = new MTStatus("Error", "ERR", 3);
		tmpStatusObj.status = stats;
		// The key is the parameter key plus "_INFO", so clients can pair each description with its
		// value by name.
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
				stats = new MTStatus[2];
					stats[0] = new MTStatus("OK", "OK", 1);
					stats[1] = new MTStatus("No Signal", "N_SG", 3);
		tmpStatusObj.status = stats;
		infoStatic.put("vPresIn_INFO", new MTParameter(tmpStatusObj, 23, true, 1));
        
	}	
	
	/**
	 * Alarms creation method
	 */
    private void initAlarms()
    {
    	// The same service type string is passed to every alarm and to the alarm group, and it
    	// matches the BasicServiceType and serviceType that init sets.
    	String mSerType = "SDA-111i_59";
    	
        // Create the input signal alarm
        logID_Signal = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
    															"vPresIn", "Input Error", 
    															mSerType, mapAccessAlarms);
        
        // ============================================================
        // Create the alarm group 
        
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",mSerType);
        // Only this alarm and the LED alarm become leaves of the group that getParameter returns
        // for "dServiceAlarmGroup".
        alarmGrp.addLeafAlarm(logID_Signal);
        
        // Create the card LED Status alarm as part of the card default alarm group
        
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(mSerType);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        // The LED alarm is stored under its own key here, while the signal alarm is handed
        // mapAccessAlarms at creation.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);  
        
    }
	
	/**
	 * The group and slot shown in PhysicalGroup are parsed out of generalToken, so the token must
	 * be one that tokenHandler can read.
	 */
	public void init(Object reader, Object writer, String generalToken, int frameIdentifier, 
                     int frameSize, int numCardSlots) {
        
		System.out.println("SDA-111i ID 59 FOUND!");
        
        /* Update the communication parameters */
        setModuleParameters(1, 80, 1);
		// Create an array of Entry attributes for this service
		Entry[] temp = new Entry[] { 
			new Name("SDA-111i ID 59"),
            new Comment("Digital Amplifier"),
			new BasicServiceType("SDA-111i_59"),
			new MirandaServiceStatus( "OK" ),
			new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken( generalToken ) + " " + tokenHandler.getFrameIDFromMessageToken( generalToken ), String.valueOf(tokenHandler.getFrameSlotFromMessageToken( generalToken ))),
			new LogicalGroup("Grp0","Fct0"),
			new ServiceInfo("SDA-111i_0059", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "SDA111i", "0169-9900-201") };
        
        // serviceType is set before initProtocol so that it is already in place when the service
        // is registered.
        serviceType = "SDA-111i_59";
		
		// Create an object proxy for this service and register the service
		initProtocol(reader, writer, generalToken, frameIdentifier, frameSize, numCardSlots, temp, new MTGenProxy((MTGenImagingService)this,nameList));
		
	}
	
	/**
	 * Builds a full snapshot for clients: one entry per page item whose getter returned a value,
	 * then every static description, then the alarm group.
	 */
	public Object getServiceDataObject()
    {
        HashMap all_params = new HashMap();
        Object obj = null;
        
        for (int pageCt = 0; pageCt < MAX_NUM_PAGES; pageCt++) {
        	Iterator iter = params[pageCt].values().iterator();
    	    while (iter.hasNext()) {
        	    pItem item = (pItem)iter.next();
        	    obj = getParam(item.key);
        	    // Items whose getter failed or returned null are left out rather than stored as
        	    // null.
        	    if (obj != null) {
                    all_params.put(item.key,obj);
                }
            }
        }
        
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup",alarmGrp);
        return all_params;
    }
	
	/**
	 * Handles one status message for page 0: it stores the bytes, reports the keys that changed,
	 * and updates the signal alarm.
	 */
	public void notificationFromTheModule(String token, byte[] bytes, int messagetype) {
		
        // A message whose first byte is zero is dropped entirely, so the page buffer, state table
        // and alarm all keep their previous state.
        if(bytes[0] == 0x00)
            return;
        
		int pageCt;
        
		boolean updateClient = false;
        
        // This array keeps the previous page contents, so that each field can be compared after
        // pageBuf is overwritten.
        byte[] oldBytes = new byte[10];
        
		// The table is emptied first so that listeners receive only the keys found changed by this
		// message.
		ServiceStateTable.clear();
        
        pageCt = 0;

		// The old contents must be copied out before the new bytes overwrite pageBuf; reversing
		// these steps would make every comparison equal.
		System.arraycopy(pageBuf[pageCt],0,oldBytes,0,pageBuf[pageCt].length);
        synchronized (pageBuf) {
        	System.arraycopy(bytes,0,pageBuf[pageCt],0,bytes.length);
        }   
        
        Iterator iter = params[pageCt].values().iterator();
        
        while (iter.hasNext()) {
        	pItem item = (pItem)iter.next();
        	// msb and lsb are inclusive bit positions; for example, lsb 4 and msb 7 give a 4-bit
        	// field, and lsb equal to msb gives a single bit.
        	int value_length = item.msb - item.lsb + 1;
        	int new_val = DataParser.getValueFromBitStream(bytes, item.lsb, value_length);
        	int old_val = DataParser.getValueFromBitStream(oldBytes, item.lsb, value_length);
        	// Until serviceReady is true, every key is reported whether or not it changed, so the
        	// first listeners receive a full state.
        	if ((new_val != old_val) || !serviceReady) {
        		// getParam reads through doGet rather than from the local bytes, which is why
        		// pageBuf had to be updated above.
        		ServiceStateTable.put(item.key, getParam(item.key));
        		updateClient = true;
            }
        }
        
        if (updateClient) {
    		// Listeners are notified at most once per message, and only when at least one key was
    		// added.
    		notifyProxyListeners();
        }
		
		// The alarm receives the raw single bit at position 12 on every accepted message, even
		// when nothing changed.
		dispatchAlarm(logID_Signal, DataParser.getValueFromBitStream(bytes, 12, 1));
		
	}
	
    /**
     * Resolves a String key to its item and invokes the item's getter by reflection with the item
     * as the only argument; non-String keys, unknown keys, items without a getter and any
     * reflection failure all return null.
     */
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
                        // getDeclaredMethod searches only methods declared by the runtime class,
                        // and the signature must be exactly (Object).
                        Method meth = this.getClass().getDeclaredMethod(funcName, argClass);
                        
                        if (meth == null) {
                            return null;
                        }
                        
                        return meth.invoke(this,args);
                    }
                    catch(Exception e) {
                        // Any exception thrown by the getter itself also lands here and falls
                        // through to the null return below.
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return null;
    }
    
    public Object getParameter(Object key) {
    	// The key must not be null, because equals is called on it.
    	if (key.equals("dServiceAlarmGroup"))
    		return alarmGrp;
    	else  
    		return getParam(key);
    }
	
	
	/**
	 * Applies a command to a key; inherited alarm and reference configuration handlers consume
	 * their keys first, and a key unknown to the page table is ignored.
	 */
	public void setParameter(Object key, String cmdType, Object value) {
        
        if(checkAlarmConfigCommands(key, value))
        	return;
        
        if(checkRefConfigCommand(key, value))
        	return;
        	
        pItem item = null;
                
        if (key instanceof String) {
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
                // With the items built in the constructor, no setter name is given, so a matching
                // key stops here.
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
                        // The setter must be declared with the exact parameter types (String,
                        // Object, Object).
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
    
    /**
     * Concatenates the decimal forms with no separator, so {1, 23} and {12, 3} both become "123";
     * a null array causes a caught exception and a null return.
     */
    private String getStringFromIntArray(int[] arr) {
		
        String ret = "";
		
        try {
            for (int i = 0; i < arr.length; i++) {
                ret = ret + String.valueOf(arr[i]);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        
        return ret;
    }
    
    /**
     * For a "SET" command, the value is written; for any other command, 1 is written, so {"SET",
     * 5} writes 5 and {"TOGGLE", 5} writes 1.
     */
    private void setGenInt(String cmdType, Object value, Object obj) {
		
		// The value is cast before cmdType is checked, so it must be an Integer even when it will
		// be replaced by 1.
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
    
    /**
     * Reads the item's field through doGet and wraps it; on ParameterException it returns null,
     * which getServiceDataObject then skips.
     */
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
    
    /**
     * A no-op getter that can be named by an item that has nothing to read.
     */
    private Object getNull(Object obj) {
        return null;
    }
}
