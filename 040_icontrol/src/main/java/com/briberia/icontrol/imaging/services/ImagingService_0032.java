/*
 * Exposes one distribution-amplifier card as a service whose parameters are described by bit-field
 * tables and read or written by name through reflection. Each pItem names its getter and setter;
 * getParam and setParameter look those methods up on this class and invoke them with the item.
 * notificationFromTheModule stores each incoming status page in pageBuf and compares it with the
 * previous copy to find changed fields. It also caches the lock and input-type bits to derive the
 * virtual input state and to raise the input-error alarm. getServiceDataObject gathers every
 * current value, the static descriptions and the alarm group into one map.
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

public class ImagingService_0032 extends MTGenImagingService implements VDA101i_0032Interface
{

	 //Constants in this block
    private static final int      MAX_NUM_PAGES = 1;
    
    //Arrays in this block
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];

    /**
     * Static display descriptions keyed by parameter name plus "_INFO"; the order of each MTStatus
     * array matches the integer value the matching getter returns.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Parameters computed from cached fields rather than read from a page, so
     * notificationFromTheModule's bit comparison loop never visits them.
     */
    private HashMap    virtualParams = new HashMap();

    // Other instance variables for module status's in this block
    private int        lockVal = -1;
    /**
     * Both cached bits start at -1, which no one-bit read can equal, so the first notification
     * always counts as a change.
     */
    private int        video_aesVal = -1;

    private OverallStatusSupportedAlarm logID_Error;


    /**
     * The alarm handler is created before initAlarms, which fills alarmGrp and mapAccessAlarms.
     */
    public ImagingService_0032() throws RemoteException {
        super();

        createServiceAlarmHandler();
        initAlarms();
        
        // The 12 and 13 repeated in aNoSignalIn1 and avTypeIn are the same bit positions
        // notificationFromTheModule reads into lockVal and video_aesVal.
        params[0] = new HashMap();
        params[0].put("avError", new pItem("avError", "getError", null ,0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null ,0, 11, 11, 0, 1, 0));
        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInputState", null, 0, 0, 0, 0, 0, 0));
        params[0].put("avTypeIn", new pItem("avTypeIn", "getGenInt", null, 0, 13, 13, 0, 1, 0));
        params[0].put("aNoSignalIn1", new pItem("aNoSignalIn1", "getGenInt", null, 0, 12, 12, 0, 1, 0));

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "General Error";
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        this.infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[4];
        status[0] = new MTStatus("Video - No Signal", "ERR", 3);
        status[1] = new MTStatus("AES/EBU - No Lock", "ERR", 3);
        status[2] = new MTStatus("Video", "VID", 1);
        status[3] = new MTStatus("AES/EBU", "AES", 1);
        stInfo.status = status;
        // Index i here is the value getInputState returns, e.g. 2 means Video present.
        infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Video/AES";
        status = new MTStatus[2];
        status[0] = new MTStatus("AES/EBU 75 Ohms", "AES", 1);
        status[1] = new MTStatus("Video", "VDEO", 1);
        stInfo.status = status;
        // Value 1 is Video, matching getInputState's test video_aesVal==1.
        infoStatic.put("avTypeIn_INFO", new MTParameter(stInfo, 23, true, 1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Signal";
        status = new MTStatus[2];
        status[0] = new MTStatus("Present", "OK", 1);
        status[1] = new MTStatus("Absent", "ERR", 3);
        stInfo.status = status;
        // Value 1 is Absent, matching lockVal==1 being treated as no signal in getInputState.
        infoStatic.put("aNoSignalIn1_INFO", new MTParameter(stInfo, 23, true, 1));
    }
    
    
    private void initAlarms() {
    	String device = "VDA-101i_32";
    	
        // The alarm key "avError" is the same key as the error parameter;
        // notificationFromTheModule drives it from lockVal.
        this.logID_Error = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avError", "Input Error", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        alarmGrp.addLeafAlarm(logID_Error);

        // The LED alarm is added to the group and then registered in mapAccessAlarms under its own
        // key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Builds the lookup attributes, including the rack and slot taken from the token, then hands
     * them and a new proxy to initProtocol.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("VDA-101 32 FOUND!");

        setModuleParameters(1, 80, 15);

        Entry[] temp={
                new Name("VDA-101i ID 32"),
                new Comment("Analog Video/Digital Audio Distribution Amplifier"),
                new BasicServiceType("VDA-101i_32"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("VDA-101i_0076","Miranda Technologies Inc.","Miranda Technologies Inc.", "1.11", "vda101", "0092-9900-302")};

        serviceType = "VDA-101i_32";
        
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
    } // init()

    /**
     * Entries whose getter returns null, including getters that failed, are left out rather than
     * stored as null.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Object obj = null;
        for(int i=0; i<MAX_NUM_PAGES; i++){
            Iterator it = params[i].values().iterator();
            while(it.hasNext()){
                pItem item=(pItem)it.next();
                obj=getParam(item.key);
                if(obj!=null){
                    all_params.put(item.key, obj);
                }
            }
        }
        
        Iterator it = virtualParams.values().iterator();
        while(it.hasNext()){
            pItem item=(pItem)it.next();
            obj=getParam(item.key);
            if(obj!=null){
                all_params.put(item.key, obj);
            }
        }
        
        // The "_INFO" suffix keeps the static descriptions from overwriting the live values added
        // above.
        all_params.putAll(infoStatic);
        
        all_params.put("dServiceAlarmGroup",alarmGrp);
        
        return all_params;
    } // getServiceDataObject()

    /**
     * Per notification: refresh pageBuf, report changed table fields, then update the cached
     * status bits, notify listeners, and finally dispatch the alarm.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype){
        // Messages whose first byte is zero are ignored, and none of the cached state changes.
        if(data[0]==0) return;
        boolean updateClient=false;
        byte currentPage[]=new byte[10]; //previous page contents, compared against the new data.
        
        ServiceStateTable.clear(); //clears arraylist containing parameters which have changed.

        int pageID=0;
        // The copy takes pageBuf[0].length bytes into a 10-byte array, so the page buffer must not
        // be longer than 10 bytes.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        synchronized(pageBuf){
           // pageBuf now holds the new data before the loop below calls getParam for any changed
           // field.
           System.arraycopy(data, 0, pageBuf[pageID], 0, data.length); //update pagebuf for future use.
        }
        
        //Check for changed parameters
        pItem item;
        int size;
        Iterator it = params[pageID].values().iterator();
            while(it.hasNext()){
                item=(pItem)it.next();
                // Field width in bits; a one-bit item such as aNoSignalIn1 gives 12-12+1 = 1.
                size=item.msb-item.lsb+1;
                // While serviceReady is false, every field is reported whether or not it changed.
                if((DataParser.getValueFromBitStream(data, item.lsb, size)!=DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady){
                    ServiceStateTable.put(item.key,getParam(item.key));
                    updateClient=true;
                }
        }
        
        //check for various status change
        boolean changed=false;
        boolean upLog = false;
        
        // Only a change in the lock bit sets upLog, so the error alarm is dispatched on lock
        // changes and never on type changes alone.
        if(lockVal!=DataParser.getValueFromBitStream(data, 12, 1)){
            lockVal=DataParser.getValueFromBitStream(data, 12, 1);
            changed=true;
            upLog=true;
        }
        
        if(video_aesVal!=DataParser.getValueFromBitStream(data, 13, 1)){
            video_aesVal=DataParser.getValueFromBitStream(data, 13, 1);
            changed=true;
        }

        // Either bit changing recomputes the virtual avStatusIn from the freshly cached values.
        if(changed){
            updateClient=true;
            ServiceStateTable.put("avStatusIn", getInputState(null));
        }
        
        if(updateClient || ServiceStateTable.size()!=0) {
            this.notifyProxyListeners();
        }
        
        // The alarm level passed is the new lockVal, 0 or 1.
        if(upLog){
            dispatchAlarm(logID_Error, lockVal);
        }
    }

    /**
     * Searches the page tables first and the virtual table second, then invokes the item's getter
     * by name with the item as the only argument; non-String keys, unknown keys and getter
     * exceptions all yield null.
     */
    private Object getParam(Object key){
        pItem item=null;
        boolean found=false;
        if(key instanceof String){
            for(int i=0; i<MAX_NUM_PAGES; i++){
                if(params[i].containsKey(key)) {
                    item=(pItem)params[i].get(key);
                    found=true;
                    break;
                }
            }
            if(!found){
                if(virtualParams.containsKey(key)){
                    item=(pItem)virtualParams.get(key);
                }
            }
            if(item!=null){
                try{
                    Class[] Getpars={Class.forName("java.lang.Object")};
                    Object[] values={item};
                    // getDeclaredMethod searches only the runtime class, so each getter must be
                    // declared on that class with one Object parameter.
                    Method method=this.getClass().getDeclaredMethod(item.getfunc,Getpars);
                    if(method==null)return null;

                    return(method.invoke(this, values));
                }catch(Exception exc){
                    exc.printStackTrace();
                    return null;
                }
            }
        }else{
            return null;
        }
        return null;
    }

    /**
     * The alarm group is not held in any table, so its key is answered here before the table
     * lookup.
     */
    public Object getParameter(Object key) {
        if(key.equals("dServiceAlarmGroup")){
            return alarmGrp;
        }else{
            return getParam(key);
        }
    }

    public void setParameter(Object key,String type,Object val){
    	// Alarm and reference configuration commands are consumed first; only other keys reach the
    	// parameter tables.
    	if(checkAlarmConfigCommands(key, val)) {
		    return;
	    }

	    if(checkRefConfigCommand(key, val)) {
		    return;
	    }
	    
        pItem item=null;
        boolean found=false;
        
        if(key instanceof String){
            
            for(int i=0; i<MAX_NUM_PAGES; i++){
                if(params[i].containsKey(key)) {
                    item=(pItem)params[i].get(key);
                    found=true;
                    break;
                }
            }
            if(!found){
                item=(pItem)virtualParams.get(key);
            }
            
            if(item==null) return;
            
            try{
                // Setters must take (String, Object, Object); they receive the command type, the
                // new value and the pItem.
                Class[] Setpars={
                    Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object"),
                    Class.forName("java.lang.Object")};
                Object[] values={type, val, item};
                Method method = this.getClass().getDeclaredMethod(item.setfunc, Setpars);
                if(method!=null) method.invoke(this, values);
                return;
            }catch(Exception exc){
                exc.printStackTrace();
            }
        }else{
            return;
        }
    }	

    /*
     * generic functions to access generic parameters
     */
    private Object getGenInt(Object item){
        // Reads the item's bit range through doGet within its min and max; a ParameterException
        // leaves the result null.
        MTParameter ret=null;
        pItem paramItem=(pItem)item;
        try{
            Integer value= new Integer(doGet(paramItem.page, paramItem.lsb, paramItem.msb, paramItem.min, paramItem.max));
            ret=new MTParameter(value, 1, true, 2);
        }catch(ParameterException ex){
		    ex.printStackTrace();
	     }

        return ret;
    }

    /**
     * Both branches read val as an Integer in the same way, so type only affects what doSet does
     * with it.
     */
    private void setGenInt(String type, Object val, Object item){
        int value=1;
        pItem paramItem=(pItem)item;
        if(type.compareTo("SET")==0) {
		    value=((Integer)val).intValue();
        }else{
            value=((Integer)val).intValue();
	     }
        doSet(paramItem.key, type, paramItem.page, paramItem.min, paramItem.max, value, paramItem.lsb, paramItem.msb, paramItem.wb);
    }

    /**
     * Always returns null, which getServiceDataObject treats as no value.
     */
    private Object getNull(Object item){
        return null;
    }

    private void setNull(String type, Object val, Object item){
    }
    /*
    Getter and setter names stored in the pItem tables are
    looked up by reflection in getParam() and setParameter().
    */
    private Object getError(Object item){
        // Reads the item's bits exactly as getGenInt does; the value indexes the OK/Error entries
        // in avError_INFO.
        MTParameter ret=null;
        pItem paramItem=(pItem)item;
        try {
            int stat= doGet(paramItem.page, paramItem.lsb, paramItem.msb, paramItem.min, paramItem.max);
            Integer value= new Integer(stat);
            ret=new MTParameter(value, 1, true, 2);
        }catch(ParameterException ex){
		    ex.printStackTrace();
	    }
        return ret;
    }

    private Object getWarning(Object item){
        MTParameter ret=null;
        pItem paramItem=(pItem)item;
        try {
            int stat= doGet(paramItem.page, paramItem.lsb, paramItem.msb, paramItem.min, paramItem.max);
            Integer value= new Integer(stat);
            ret=new MTParameter(value, 1, true, 2);
        }catch(ParameterException ex){
		    ex.printStackTrace();
	     }
        return ret;
    }

    /**
     * Maps the two cached bits to an avStatusIn_INFO index: lockVal 1 with video_aesVal 1 gives 0
     * and with 0 gives 1; lockVal 0 gives 2 or 3 the same way.
     */
    private Object getInputState(Object x){
        int inputState = 0;
        // Before any notification both fields are -1, so this takes the else branch and returns 3.
        if(lockVal==1) {
		    inputState=(video_aesVal==1)?0:1; // No signal: Video - No Signal, otherwise AES/EBU - No Lock
        } else {
		    inputState=(video_aesVal==1)?2:3; // Signal present: Video, otherwise AES/EBU
	    }
        return(new MTParameter(new Integer(inputState), 1, true, 2));
    }
}
