/*
 * Exposes one page of a module's status bits as named parameters and raises a critical alarm when
 * the input signal is absent. The constructor fills three tables. params maps names to pItem
 * descriptors whose getter names getParam resolves by reflection, virtualParams holds the derived
 * vStatus, and infoStatic holds the enumeration descriptions. Each notification replaces the page
 * buffer, re-reads every parameter whose bits changed into ServiceStateTable, notifies listeners
 * and dispatches the signal alarm. getSignal and getWarning cache their last values so the derived
 * input status is recomputed whenever either changes.
 */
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

public class ImagingService_0064 extends MTGenImagingService implements SDA802i_0064Interface {
    
    private static final int MAX_NUM_PAGES           = 1;
    /**
     * One map of descriptors per page, indexed by page number; with MAX_NUM_PAGES at 1 only
     * params[0] exists, and every loop over pages stops at that bound.
     */
    private HashMap[]        params                  = new HashMap[MAX_NUM_PAGES];
    private HashMap          infoStatic              = new HashMap();              // static info params
    /**
     * Parameters computed from other values rather than read from module bits; getParam falls back
     * to this map, but setParameter and getServiceDataObject never look in it.
     */
    private HashMap          virtualParams           = new HashMap();
    
    /**
     * Last values returned by getWarning and getSignal; -1 means not yet read, and
     * getInputStatus_DB combines both.
     */
    private int              v_warning               = -1;
    private int              v_signal                = -1;

    private OverallStatusSupportedAlarm logID_Signal;
    

    public ImagingService_0064() throws RemoteException {
    	createServiceAlarmHandler();
    	initAlarms();
        // The second constructor argument names the private getter that getParam invokes by
        // reflection, and the third is the setter name. Every entry here has a null setter, so
        // setParameter changes none of them.
        params[0] = new HashMap();
        // --> AV signal priority
        params[0].put("avError",    new pItem("avError",   "getGenInt",   null, 0, 10, 10, 0,  1, 0));
        params[0].put("avWarning",  new pItem("avWarning", "getWarning",  null, 0, 11, 11, 0,  1, 0));
        params[0].put("vPresIn",    new pItem("vPresIn", "getSignal",     null, 0, 12, 12, 0,  1, 0));
        params[0].put("vFormatHD",  new pItem("vFormatHD", "getGenInt",   null, 0, 13, 13, 0,  1, 0));
        
        
        // --> virtual Params, not read from module
        virtualParams.put("vStatus",  new pItem("vStatus", "getInputStatus_DB", null, 0, -1, -1, -1,  -1, -1));
        
        // -*--> ENUM params
        MTStatusInfo StatusInfo = new MTStatusInfo();
        MTStatus Status[];

        //-> Input Status
        StatusInfo.name = "Input Status";
        // The array order matters: getInputStatus_DB returns 0, 1 or 2, which lines up with No
        // Signal, OK and Warning here.
        Status = new MTStatus[3];
        Status[0] = new MTStatus("No Signal",               "N_SG",  3);
        Status[1] = new MTStatus("OK",                      "OK",    1);
        Status[2] = new MTStatus("Warning (Non HD Signal)", "WARN",  2);  
        StatusInfo.status = Status;
        infoStatic.put("vStatus_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        //--> Signal Presence
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Signal Presence";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent",      "ERR",  3);
        Status[1] = new MTStatus("Present Present",  "OK",   1);
        StatusInfo.status = Status; 
        infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        //--> HD Signal Detected
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "HD Signal Detected";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("NO",      "NO",  0);
        Status[1] = new MTStatus("YES",  "YES",   1);
        StatusInfo.status = Status; 
        infoStatic.put("vFormatHD_INFO", new MTParameter(StatusInfo, 23, true, 1));

    }
    
    
    private void initAlarms() 
    {
   	    // One device label is shared by the alarm, the alarm group and the LED alarm so they
   	    // report under the same device.
   	    String device = "SDA-802i_64";
   	    
   		 // Critical overall-status alarm tied to vPresIn and registered in mapAccessAlarms;
   		 // notificationFromTheModule later feeds it the inverted presence bit.
   		 logID_Signal = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
   				 "vPresIn",
   			     LEX.GenericLogTitles[0],
   			     device,
   			     mapAccessAlarms
   		 );

   		 alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
   		 
		 alarmGrp.addLeafAlarm( logID_Signal );
		 
		 alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(
				 device)
         );
		 
         // The LED alarm is created inline, so it is added to the access map here by its own key,
         // whereas the signal alarm receives the map at creation.
         mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }
    
    
    
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("SDA-802i ID 64 FOUND!");
        // Registers the page count and the other module sizing values before initProtocol runs.
        setModuleParameters(MAX_NUM_PAGES, 16, 1);
        // Service attributes
        Entry[] temp = {
            new Name("SDA-802i ID 64"),
            new Comment("HD Digital Distribution Amplifier"),
            new BasicServiceType("SDA-802i_64"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup(
                "RACK 0",
                tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+
                tokenHandler.getFrameIDFromMessageToken(token),
                String.valueOf(
                    tokenHandler.
                        getFrameSlotFromMessageToken(token))),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo(
                "SDA-802i_0064",
                "Miranda Technologies Inc.",
                "Miranda Technologies Inc.",
                "1.00",
                "SDA802i",
                "0202-9900-300")};
        // Same type string as the BasicServiceType entry and the alarm device label.
        this.serviceType = "SDA-802i_64";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new
            MTGenProxy(this, this.nameList));
    }

    public Object getServiceDataObject() {
        // Builds a fresh map on each call. Parameters whose getter returns null are omitted, and
        // vStatus is not included because only params is walked.
        HashMap all_params = new HashMap();
        Object obj = null;
        Iterator it;
        for (int i = 0; i < MAX_NUM_PAGES; i++ ) {
            it = params[i].values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }
        // add static info params
        all_params.putAll(infoStatic);
        
        all_params.put("dServiceAlarmGroup", alarmGrp);
        
        return all_params;
    }

    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        // A zero first byte marks an empty notification; it is ignored before any state is
        // cleared.
        if (data[0] == 0) { // no data returned in notification
            return;
        }

        boolean update = false;
        int pageID = 0; // page Selection
        byte[] currentPage = new byte[10];
        // --> Note that this should eventually adapted when dealing with multiple pages!
        ServiceStateTable.clear();
        // Keeps a copy of the previous page so its bits can be compared with the incoming data.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            // The shared buffer is overwritten before the loop, so every getParam call below runs
            // after the update.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length); // update the new page!
        }

        // compare each value
        Iterator page = params[pageID].values().iterator();
        while (page.hasNext()) {
            pItem item = (pItem) page.next();
            // Bit width of the field. For example, lsb 10 and msb 10 give a width of 1, and the
            // same value extracted from old and new bytes means no change.
            int len = item.msb - item.lsb + 1;
            // Unchanged fields are skipped only once serviceReady is true; before that, every
            // parameter is pushed so listeners get a full initial state.
            if (DataParser.getValueFromBitStream(data, item.lsb, len) == DataParser.getValueFromBitStream(currentPage, item.lsb, len) && serviceReady) {
                continue;
            } 
            // getWarning and getSignal may also put vStatus into the table as a side effect of
            // this call.
            ServiceStateTable.put(item.key, getParam(item.key));
            update = true;
        }
        // --> Notify GUIs
        if ( update ) {
            notifyProxyListeners();
        }
        
        // --> Dispatch possible alarms
        dispatchAlarm( logID_Signal, Math.abs(DataParser.getValueFromBitStream(data, 12, 1) - 1));
        
        
    }
    
    private Object getParam(Object key) {
        pItem item = null;
        boolean found = false;
        // Non-String keys skip the lookup and end with null.
        if (key instanceof String) { // search for the right key
            for (int i = 0; i < MAX_NUM_PAGES; i++ ) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            
            // The per-page maps take precedence; virtualParams is consulted only when no page
            // holds the key.
            if(!found && virtualParams.containsKey(key))
            {
            	item = (pItem) virtualParams.get(key);
            }
            
            if (item != null && item.getfunc != null) {
                String methodName = item.getfunc;
                try {
                    // Every getter must be a method declared in this class that takes exactly one
                    // Object, the pItem itself. Inherited getters are not found by
                    // getDeclaredMethod.
                    Class[] pars = { Class.forName("java.lang.Object") };
                    Object[] values = { item };
                    
                    Method m = this.getClass().getDeclaredMethod(methodName, pars);
                    if (m == null) {
                        return null;
                    }
                    
                    Object ret = m.invoke(this, values);
                    return ret;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    return null;
                }
                
            }
            
        }
        return null;
    }
    
    public Object getParameter(Object key) {
    	// The alarm group is not in params, so it is answered here before the reflective lookup. A
    	// null key throws at this equals call.
    	if(key.equals("dServiceAlarmGroup")) return alarmGrp;
    	return getParam(key);
    }
    
    
    public void setParameter(Object key, String type, Object val) {
    	
    	
    	// Alarm and reference configuration commands are consumed first; only keys these checks
    	// reject reach the parameter setters.
    	if(checkAlarmConfigCommands(key,val))
    		return;
    	
    	if(checkRefConfigCommand(key,val))
    		return;
    	

        pItem item = null;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++ ) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);// item with the setfunct
                    break;
                }
            } // for

            if (item != null && item.setfunc != null) {
                String methodName = item.setfunc;
                try {
                    // Setters must be declared here with the signature (String, Object, Object)
                    // and receive the command type, the value and the pItem.
                    Class[] pars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object") };
                    Object[] values = { type, val, item };
                    Method m = this.getClass().getDeclaredMethod(methodName, pars);
                    if (m != null) {
                        m.invoke(this, values);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    } // setParameter

    
    /**
     * Concatenates decimal values without separators, so {1, 23} becomes "123". A null array fails
     * inside the try and yields null.
     */
    private String getStringFromIntArray(int[] arr) {
       
        String ret ="";
        
        try {
            for (int i = 0; i < arr.length; i++ )
                ret += String.valueOf(arr[i]);
            return ret;
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }
    
    private void setGenInt(String type, Object val, Object item) {
        // val is cast before the type check, so a non-Integer value throws even when type is not
        // SET.
        int tmp = (Integer)val;
        pItem pi = (pItem)item;
        if (type.compareTo("SET") == 0) {
            tmp = (Integer)val;
        }
        else 
            tmp = 1;
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    
    private void setNull(String type, Object val, Object item) {
    }

    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            // doGet extracts the field from the page using the descriptor's bounds and throws
            // ParameterException on failure, in which case null is returned.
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
    
    private Object getWarning (Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            // The cached value and vStatus are updated only on change, so repeated reads of the
            // same value leave ServiceStateTable alone.
            if(v_warning != tmp.intValue() )
            {
                v_warning = tmp.intValue();
                ServiceStateTable.put("vStatus", getInputStatus_DB(virtualParams.get("vStatus")));

            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    private Object getSignal (Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            if(v_signal != tmp.intValue() )
            {
                v_signal = tmp.intValue();
                // Recomputing here keeps vStatus consistent when only the signal bit changes,
                // since vStatus has no bits of its own to compare.
                ServiceStateTable.put("vStatus", getInputStatus_DB(virtualParams.get("vStatus")));

            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    private Object getInputStatus_DB (Object item) 
    {
    	// Signal absence wins over the warning. v_signal 1 with v_warning 0 gives 1 (OK), v_signal
    	// 0 gives 0 (No Signal) whatever the warning, and the initial -1/-1 gives 2 (Warning).
    	int temp = -1;
    	
    	if(v_signal == 0)
    		temp = 0;
    	else if(v_warning == 0)
    		temp = 1;
    	else 
    		temp=2;
    	
    	return new MTParameter(new Integer(temp),1, true,2);
    	
    }

} // class
