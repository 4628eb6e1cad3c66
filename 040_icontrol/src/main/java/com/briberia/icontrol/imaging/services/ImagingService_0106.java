/*
 * Turns status pages from an audio multiplexer module into named parameters for clients and writes
 * client changes back to the module. The constructor fills per-page maps that tie each key to a
 * bit range and to getter and setter method names, which getParam and setParameter resolve and
 * call by reflection. notificationFromTheModule stores each page in pageBuf, compares it with the
 * previous copy, puts changed values into ServiceStateTable, notifies listeners and dispatches
 * alarms. getServiceDataObject builds a full snapshot through the same getters plus fixed info
 * tables. Virtual parameters come from state these paths share: cached input flags, EDH latch bits
 * and the selected AES channel.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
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
 * Implements the service based on AMX-108 board
 */

public class ImagingService_0106 extends MTGenImagingService implements AMX108i_0106Interface {

    /**
     * Number of page maps in params, also passed to setModuleParameters; getParam, setParameter
     * and getServiceDataObject loop over exactly this many maps, and the 2-bit page number read in
     * notificationFromTheModule gives 0 to 3.
     */
    private static final int MAX_NUM_PAGES = 4;

    /**
     * One map per page from key to pItem; each pItem names its getter and setter methods and the
     * bit field they work on, and all four maps are created in the constructor before any entry is
     * added.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Key to a finished MTParameter description table; these values are returned as they are and
     * only through getServiceDataObject, since getParam never searches this map.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Key to pItem for description tables rebuilt on demand from the current input format, such as
     * the LTC rate and DVITC line lists.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Key to pItem for values that have no single bit field of their own and are computed by their
     * getters from cached state or from several fields.
     */
    private HashMap virtualParams = new HashMap();
	
	    /**
	     * Last value read by getError; -1 until the first read.
	     */
	    private int errorStatus = -1;
	    /**
	     * Last value read by getWarning; -1 until the first read.
	     */
	    private int warningStatus = -1;

    /**
     * True only from the start of setSave_V until its write to the module returns, so getSave_V
     * reports 1, the Saving... choice, to listeners during that window.
     */
    private boolean isSaved = false;

	    /**
	     * Same role as isSaved for setLoad_V, driving the Loading... choice of dLoadFactory.
	     */
	    private boolean isLoaded = false;

    /**
     * Private monitor used only for the timed wait in waitAndSendNo; since no other code can reach
     * it, that wait runs up to its one-second timeout.
     */
    private Object sync = new Object();

    /**
     * Raised by setParameter just before any setter is invoked and cleared by setSave_V; while
     * false, dSaveConfig requests are dropped, so a save only goes through after at least one
     * other set since the last save.
     */
    private boolean setDone = false;

    // Last known input / test state, used to detect changes
    private int inputError = -1;
    /**
     * These cached input and test flags start at values their 1-bit or 4-bit fields cannot hold
     * (-1, or -2 here), so the first page 0 and page 1 messages always count as a change and
     * publish the derived status.
     */
    private int inputFormat = -2;
    private int carrierDetect = -1;
    /**
     * True while getServiceDataObject holds the lock on this; it makes getEDH_V return the current
     * EDH status even when it has not changed.
     */
    private boolean allDataInProgress = false;
    private int testEnabled = -1;
    private int testMode = -1;
    private int cBar = -1;
    private int dvitc = -1;
	
	  // Alarms
	  private OverallStatusSupportedAlarm logID_ErrorCD;
	  private OverallStatusSupportedAlarm logID_ErrorVID;
	  private OverallStatusSupportedAlarm logID_EDH;
	

    /**
     * Creates the three critical alarms, keyed by the same strings as the parameters whose bits
     * drive them, plus the card LED alarm, and collects all four as leaves of alarmGrp. The
     * constructor calls it right after createServiceAlarmHandler, and it has to be done before any
     * page arrives because processLog and notificationFromTheModule dispatch on these fields.
     */
    private void initAlarms(){
        String MODULE = "AMX-108i_106";
          
    	//Errors, Warnings, ...
    	
    	logID_ErrorCD       = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn","Signal Presence",MODULE,mapAccessAlarms);
    	logID_ErrorVID      = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422","4:2:2 Error",MODULE,mapAccessAlarms);
    	logID_EDH           = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch","EDH Error",MODULE,mapAccessAlarms);
            
    	alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",MODULE);
            
    	// Add the leaf alarms to the alarmGroup
    	alarmGrp.addLeafAlarm(logID_ErrorCD);
    	alarmGrp.addLeafAlarm(logID_ErrorVID);
    	alarmGrp.addLeafAlarm(logID_EDH);
    	
    	// The LED alarm is put into mapAccessAlarms here under its own key, while the three
    	// critical alarms receive the map in their creation call.
    	cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(MODULE); 
    	alarmGrp.addLeafAlarm(cardLedAlarm); 
    	mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);            
    }

    /**
     * Initialize the service entries and the protocol for this module type
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        // Sets the module geometry from MAX_NUM_PAGES, builds the Jini lookup entries that
        // describe this service, and passes them with a new MTGenProxy to initProtocol together
        // with the connection arguments.
        System.out.println("AMX-108 106 FOUND!");

        setModuleParameters(MAX_NUM_PAGES,80,15);
        
        // PhysicalGroup is built from the frame type, frame id and slot decoded from the message
        // token, so each card reports the location of its own slot; ServiceInfo fills the standard
        // Jini name, manufacturer, vendor, version, model and serial number fields.
        Entry[] temp = new Entry[] {
                new Name("AMX-108i ID 106"),
                new Comment("AES/EBU MULTIPLEXER"),
                new BasicServiceType("AMX-108i_106"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("AMX-108i_106", "Acme Broadcast Inc.","Acme Broadcast Inc.", "1.10", "AMX108", "285-9900-450") };
            
        serviceType = "AMX-108i_106";
        
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this,nameList));
    }

    /**
     * Returns all current parameter values together with the static info
     * parameters and the alarm group.
     */
    public Object getServiceDataObject() {
        // Collects every page item, dynamic info item and virtual item whose getter returns
        // non-null, then the static info tables and the alarm group. Items with a null value, such
        // as the write-only dEDHReset or a DVITC line below its range, are left out rather than
        // stored as null.
        HashMap all_params = new HashMap();
        Object obj=null;
        
        
        // The lock on this is the same one notificationFromTheModule takes around getEDH_V, so the
        // allDataInProgress window cannot overlap the notification's EDH check and its lastSendEdh
        // bookkeeping.
        synchronized (this) {
	        // While set, getEDH_V always returns a value, so dEDHStatus is present in every
	        // snapshot even when the status has not changed.
	        allDataInProgress = true;
	        for (int i=0;i<MAX_NUM_PAGES;i++){
	        	Iterator it = params[i].values().iterator();
	        	while (it.hasNext()){
	        		pItem item= (pItem) it.next();
        		    // Each value is read through getParam, so getters with side effects run here
        		    // too: getMute and getSwap refresh the vMute and vSwap caches and getEdhLatch
        		    // refreshes edhLatch.
        		    obj=getParam(item.key);
	        		if (obj!=null)
	        			all_params.put(item.key,obj);
	        	}
	        }
	        // dynamic info
	        Iterator it = infoDynamic.values().iterator();
	    	while (it.hasNext()){
        		pItem item= (pItem) it.next();
    		    obj=getParam(item.key);
        		if (obj!=null)
        			all_params.put(item.key,obj);
        	}
	        // virtual params
	        it = virtualParams.values().iterator();
	    	while (it.hasNext()){
        		pItem item= (pItem) it.next();
    		    obj=getParam(item.key);
        		if (obj!=null)
        			all_params.put(item.key,obj);
        	}
	    	allDataInProgress = false;
        }
        
    	// Static tables are added after the lock is released since nothing but the constructor
    	// writes them and they need no getter call; their keys all end in _INFO and do not clash
    	// with value keys.
    	all_params.putAll(infoStatic);
        // The alarm group travels in the same map under dServiceAlarmGroup, the key getParameter
        // also answers directly.
        all_params.put("dServiceAlarmGroup", this.alarmGrp);
        
        return all_params;
    }

    /** Callback from the protocol layer with a page of data from the module */
    public void notificationFromTheModule(String token, byte[] buffer, int messagetype) {

    	// Skip processing when the first byte is zero
    	if (buffer[0] == (byte) 0x00)
    	  	return;
    
    	// Set when a page item changed; the final notify also fires when only derived entries were
    	// put into ServiceStateTable.
    	boolean updateClient = false;
    	
        Object obj = null;
        boolean logP4 = false;
        // Receives the previous contents of this page so each field can be compared with its last
        // value before pageBuf is overwritten.
        byte checkBuf[] = new byte[10];
        
        // The 2-bit field at offset 16 selects the page, so curPage is 0 to 3 and indexes both
        // params and pageBuf.
        int curPage= DataParser.getValueFromBitStream(buffer,16,2);
        
        
        // clear table
        ServiceStateTable.clear();
        
        // check diff. and send to GUI if necessary       
        System.arraycopy(pageBuf[curPage],0, checkBuf, 0,pageBuf[curPage].length);
        // pageBuf is updated before any getter runs, so getTest_V, getDVITCLine and
        // getDVITCLine_I, which read pageBuf directly, see this message's data.
        synchronized (pageBuf) {
        System.arraycopy(buffer,0, pageBuf[curPage], 0, buffer.length);
		}
        
	    // Each item of this page is compared with the old copy at its own width, msb-lsb+1; for
	    // example aModeDataAES1 at 35..37 compares a 3-bit value. Unchanged fields are skipped
	    // only once serviceReady is true, so before that every readable item is republished with
	    // each page.
	    Iterator it = params[curPage].values().iterator();
	    while (it.hasNext()){
	    	pItem item= (pItem) it.next();
	    	int len = item.msb-item.lsb+1;
	    	if ((DataParser.getValueFromBitStream(buffer, item.lsb, len)==DataParser.getValueFromBitStream(checkBuf, item.lsb, len))&&(serviceReady)) {
	    		continue;
	    	}
	    	else {
	        // A null result, from a failed read or a missing getter, is not published and does not
	        // count as a change.
	        obj=getParam(item.key);
	    		if (obj!=null) {
	    			ServiceStateTable.put(item.key,obj);
	    			updateClient=true;
	    		}
	    	}
	    }
        
	    // Parameters for param. page 0 & 1
	    
        if (curPage==0) {
        	// Page 0 carries the format bit at 24, the 4:2:2 error bit at 23, the presence bit at
        	// 22 and the DVITC monitor bit at 26, which feed the derived input status and the
        	// format-dependent info lists.
        	int vInpF = DataParser.getValueFromBitStream(buffer, 24, 1);
        	int vInpErr = DataParser.getValueFromBitStream(buffer, 23, 1);
        	int vcarDetect = DataParser.getValueFromBitStream(buffer, 22, 1);
        	int vDvitc = DataParser.getValueFromBitStream(buffer, 26, 1);
        	
        	// The cached fields must be updated before getInput_V runs, since it reads
        	// inputFormat, carrierDetect and inputError rather than the buffer. A change of the
        	// format bit also changes which DVITC lines and LTC rates apply, so both info lists
        	// are re-sent with the status.
        	if ((vInpF!=inputFormat)||(vInpErr!=inputError)||(vcarDetect!=carrierDetect)||(dvitc!=vDvitc)) {
        		inputError=vInpErr;
        		inputFormat=vInpF;
        		carrierDetect=vcarDetect;
        		dvitc=vDvitc; 

                ServiceStateTable.put("avStatusIn",getInput_V(null));
                
                // getDVITCLine_I reads the format bit from pageBuf[0], which already holds this
                // page.
                Object x = getDVITCLine_I(null);
                if (x!=null)
                	ServiceStateTable.put("dDVITCLine_INFO",x);
                
                ServiceStateTable.put("dLTCRate_INFO",getLTCRate_I(null));
        	}
        }
        
        if (curPage==1) {
        	// Page 1 holds the test mode in 4 bits at 72, colour bars at 77 and the test enable at
        	// 78; any change re-sends avTestStatus, which getTest_V derives from the same three
        	// fields in pageBuf[1].
        	int vTM = DataParser.getValueFromBitStream(buffer, 72, 4);
        	int vTE = DataParser.getValueFromBitStream(buffer, 78, 1);
        	int vcBar = DataParser.getValueFromBitStream(buffer, 77, 1);
        	
        	
        	if ((testMode!=vTM)||(testEnabled!=vTE)||(cBar!=vcBar)) {
        		testMode=vTM;
        		testEnabled=vTE;
        		cBar=vcBar;

                Object x=getTest_V(null);
                if (x!=null)
                	ServiceStateTable.put("avTestStatus",getTest_V(null));
        	}
        }

        // Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
        if (curPage==2) {
        	// dDVITCLine is not in params[2], so the page loop above cannot detect its change;
        	// both 5-bit line fields are checked here, and before serviceReady the value is sent
        	// with every page 2 message.
        	if ((DataParser.getValueFromBitStream(buffer, 24, 5)!=DataParser.getValueFromBitStream(checkBuf, 24, 5))||
        		(DataParser.getValueFromBitStream(buffer, 32, 5)!=DataParser.getValueFromBitStream(checkBuf, 32, 5))||(!serviceReady)) {
        		obj = getDVITCLine(null);
        		if (obj!=null)
        			ServiceStateTable.put("dDVITCLine",obj);
        	}
        }

        // On page 3 the loop above has already run getEdhLatch if the latch field changed, so
        // edhLatch is current before getEDH_V derives the summary status from it.
        if (curPage==3) {
        	 {
                // Holding the lock on this excludes getServiceDataObject, so getEDH_V does not see
                // allDataInProgress set here and applies its change filter.
                synchronized (this) {
                	obj = getEDH_V(null);
                }
                // A non-null value means the summary changed, which is the only case in which the
                // EDH alarm is dispatched below.
                if (obj != null) { 
                	ServiceStateTable.put("dEDHStatus", obj);	              
                	logP4 = true;
                }
            }            
        }
        // add data and send to GUI
        if ((updateClient) || (ServiceStateTable.size() != 0)) {
            notifyProxyListeners();
        }
        
        //LOG updates from Page 0
        if (curPage == 0) {
           // Page 0 alarms are dispatched on every page 0 message, changed or not, after listeners
           // have been notified.
           processLog(buffer);
        }
        
        // Only status 1 raises the EDH alarm; 0 and the UES status 2 both dispatch 0.
        if (logP4)  dispatchAlarm(logID_EDH, ((lastSendEdh==1)?1:0));
    }


    /* Process log info from Page0 */
    private void processLog(byte[] buffer) {

       // The presence alarm is raised (1) when bit 22 is 0, the value vPresIn_INFO labels Not
       // Detected; the 4:2:2 error alarm follows bit 23 as read.
       dispatchAlarm(logID_ErrorCD,(DataParser.getValueFromBitStream(buffer,22,1)==0)?1:0);
       dispatchAlarm(logID_ErrorVID,(DataParser.getValueFromBitStream(buffer,23,1)));
       
    }

    /**
     * Resolves a key to its pItem, searching the page maps 0 to 3 first, then infoDynamic, then
     * virtualParams, and returns whatever the named getter returns for it. The getter must be
     * declared by the runtime class with one Object parameter and is called with the pItem. A
     * non-String or unknown key, a null getter name (dEDHReset) or any exception from lookup or
     * getter yields null, with the stack trace printed. infoStatic is not searched, so static info
     * keys return null here.
     */
    private Object getParam(Object key) {
        pItem item = null;
        boolean found = false;
        
        Object res=null;
        
        if (key instanceof String) {
        	// All MAX_NUM_PAGES maps must exist before this runs.
        	for (int i=0;i<MAX_NUM_PAGES;i++){
        		if (params[i].containsKey(key)){
        			item=(pItem) params[i].get(key);
        			found = true;
        			break;
        		}
        	}
        	if (!found) 
        		if (infoDynamic.containsKey(key)){
        			item=(pItem) infoDynamic.get(key);
        			found = true;
        		}
        	if (!found) 
        		if (virtualParams.containsKey(key))
        			item=(pItem) virtualParams.get(key);
        		else 
        			item = null;
        	if (item != null){
			try {
			    Class getpars[] = new Class[1];
			    getpars[0] = Class.forName("java.lang.Object");
			    Object values[] = {item};
	                // getDeclaredMethod finds private methods declared in the runtime class and
	                // throws NoSuchMethodException for an unknown name, or NullPointerException
	                // for a null one; both end in the catch below.
	                Method m = this.getClass().getDeclaredMethod(item.getfunc,getpars);
	                if (m==null)
			        	return null;
	                
	                else
	    		    	res = m.invoke(this,values);

			} catch (Exception exc) {
				exc.printStackTrace();
				return null;
			}
        	}
        } else
        	return null;
        	
        return res;
    }
    
    /**
     * Get a parameter from the connected module
     */
    public Object getParameter(Object key) {
    	// The alarm group key is answered before getParam because it is in none of the maps; any
    	// other key goes through the reflective lookup. A null key throws NullPointerException
    	// here.
    	if (key.equals("dServiceAlarmGroup")){
    		return this.alarmGrp;
    	}
    	return getParam(key);
    }

    /**
     * Sets a parameter with the value supplied
     */
    public void setParameter(Object key, String type, Object val){
        // Alarm and reference configuration commands are handled by the inherited checks first,
        // and when either returns true nothing else is done for that key.
        if (checkAlarmConfigCommands(key,val)) return;
        if (checkRefConfigCommand(key,val))return;
    	
        // Only page maps and virtualParams are searched, so dynamic info keys cannot be set; a
        // setter must be declared as name(String, Object, Object) and receives the type, the value
        // and the pItem.
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
        	// dSaveConfig is dropped until some set has gone through since the last save; see
        	// setDone.
        	if ((((String)key).equalsIgnoreCase("dSaveConfig"))&&(!setDone)) return;

        	for (int i=0;i<MAX_NUM_PAGES;i++){
        		if (params[i].containsKey(key)){
        			item=(pItem) params[i].get(key);
        			found = true;
        			break;
        		}
        	}
        	if (!found) 
    			item=(pItem) virtualParams.get(key);
    			
        	// Entries with a null setter, such as read-only status bits, are skipped without any
        	// message.
        	if ((item != null)&&(item.setfunc!=null)){
    			try {
    			    Class setpars[] = new Class[3];
    			    setpars[0] = Class.forName("java.lang.String");
    			    setpars[1] = Class.forName("java.lang.Object");
    			    setpars[2] = Class.forName("java.lang.Object");
    			    Object values[] = {type,val,item};
    	                Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
    	                if (m!=null){
    	                	// setDone is raised before the setter runs, so a setter that then
    	                	// throws still counts, and a dSaveConfig call reaching this point
    	                	// enters setSave_V with setDone true.
    	                	setDone = true;
    			        	m.invoke(this,values);
    	                }
    			        
    			} catch (Exception exc) {
    				// Lookup and setter failures are printed and swallowed; the caller gets no
    				// error.
    				exc.printStackTrace();
    			}
            	
        	}
        }            	
        
    }
    
    	//-------------------------------------------------------------------------------
    	// Access Functions 
        
        private Object getGenInt(Object item){
        	// Reads the item's field through doGet with its page, bit range and limits and wraps
        	// it as an Integer MTParameter; a ParameterException from doGet is printed and null is
        	// returned, which callers treat as no value.
        	MTParameter ret = null;
        	
        	pItem pi = (pItem)item;
        	try {
        		Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
        		ret=new MTParameter(tmp,1,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;
        	
        }
        
        /**
         * Writes an item's field with doSet. For SET the value must be an Integer and is sent as
         * is; any other type, such as inc or dec, is forwarded unchanged with the value 1, so what
         * that type does is up to doSet. The pItem supplies key, page, limits, bit range and wb.
         */
        private void setGenInt(String type, Object val, Object item){
           	int tmp=1;
           	pItem pi = (pItem)item;
           	
           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else {
        		tmp=1;
        	}
        	
       		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        }
        
        /**
         * Reads a 3-bit group assignment the same way as getGenInt; the value indexes the six
         * choices of the matching aAssignGrpN_INFO table.
         */
        private Object getGRP(Object item){
        	MTParameter ret = null;
        	
        	pItem pi = (pItem)item;
        	try {
        		int t = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		ret = new MTParameter(new Integer(t),1,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }
        
        /**
         * Sets the group 1 source using the 3-bit field at 29 of the stored page 2. SET takes the
         * Integer value; inc and dec step from the current value and stop at the ends, so inc at 5
         * and dec at 0 do nothing; other types send 1. Values 6 and 7 fit the field but have no
         * choice and are rejected. The result always goes to doSet as an absolute SET, e.g.
         * current 2 with dec sends SET 1.
         */
        private void setGRP1(String type, Object val, Object item) {
           	int tmp=1;
           	pItem pi = (pItem)item;
           	int x = DataParser.getValueFromBitStream(pageBuf[2],29,3);

           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else if (type.equalsIgnoreCase("inc")){
        		tmp=x+1;
        		if (tmp>5) return;
        		
        	} else if (type.equalsIgnoreCase("dec")){
        		tmp=x-1;
        		if (tmp<0) return;
        	}
           	
           	if ((tmp==6)||(tmp==7)) return;
           	
       		doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        	
        }
        
        /**
         * Same rules as setGRP1 for group 2, stepping from the field at 37 of pageBuf[2].
         */
        private void setGRP2(String type, Object val, Object item) {
           	int tmp=1;
           	pItem pi = (pItem)item;
           	int x = DataParser.getValueFromBitStream(pageBuf[2],37,3);

           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else if (type.equalsIgnoreCase("inc")){
        		tmp=x+1;
        		if (tmp>5) return;
        		
        	} else if (type.equalsIgnoreCase("dec")){
        		tmp=x-1;
        		if (tmp<0) return;
        	}
           	
           	if ((tmp==6)||(tmp==7)) return;
           	
       		doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        	
        }

        /**
         * Same rules as setGRP1 for group 3, stepping from the field at 45 of pageBuf[2].
         */
        private void setGRP3(String type, Object val, Object item) {
           	int tmp=1;
           	pItem pi = (pItem)item;
           	int x = DataParser.getValueFromBitStream(pageBuf[2],45,3);

           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else if (type.equalsIgnoreCase("inc")){
        		tmp=x+1;
        		if (tmp>5) return;
        		
        	} else if (type.equalsIgnoreCase("dec")){
        		tmp=x-1;
        		if (tmp<0) return;
        	}
           	
           	if ((tmp==6)||(tmp==7)) return;
           	
       		doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        	
        }

        /**
         * Same rules as setGRP1 for group 4, stepping from the field at 53 of pageBuf[2].
         */
        private void setGRP4(String type, Object val, Object item) {
           	int tmp=1;
           	pItem pi = (pItem)item;
           	int x = DataParser.getValueFromBitStream(pageBuf[2],53,3);

           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else if (type.equalsIgnoreCase("inc")){
        		tmp=x+1;
        		if (tmp>5) return;
        		
        	} else if (type.equalsIgnoreCase("dec")){
        		tmp=x-1;
        		if (tmp<0) return;
        	}
           	
           	if ((tmp==6)||(tmp==7)) return;
           	
       		doSet(pi.key,"SET",pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        	
        }

        /**
         * Writes the field like setGenInt but takes the Integer value for every type and forwards
         * the type, so inc or dec requests must also carry an Integer value, or the cast fails and
         * setParameter prints the exception.
         */
        private void setX(String type, Object val, Object item){
           	int tmp=1;
           	pItem pi = (pItem)item;
           	if (type.compareTo("SET")==0){
        		tmp=((Integer)val).intValue();
        	} else {
        		tmp=((Integer)val).intValue();
        	}
        	
       		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
        }
        
        private Object getNull(Object item){
        	return null;
        }
        
        private void setNull(String type, Object val, Object item) {
        }
        
        /**
         * Reads the error bit like getGenInt and also records it in errorStatus.
         */
        private Object getError(Object item) {
        	MTParameter ret = null;
        	
        	pItem pi = (pItem)item;
        	try {
        		int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		if (errorStatus!=stat)
        			errorStatus = stat;
    			Integer tmp = new Integer(stat);
        		ret=new MTParameter(tmp,1,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }

        /**
         * Reads the warning bit like getGenInt and also records it in warningStatus.
         */
        private Object getWarning(Object item) {
        	MTParameter ret = null;
        	
        	pItem pi = (pItem)item;
        	try {
        		int stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		if (warningStatus!=stat)
        			warningStatus = stat;
				Integer tmp = new Integer(stat);
        		ret=new MTParameter(tmp,1,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }

        /**
         * Last decoded latch flags, written by getEdhLatch and read by getEDH_V; the indices are
         * not in bit order, getEdhLatch shows the mapping.
         */
        private boolean[] edhLatch = new boolean[16];
        /**
         * Last decoded sensitivity flags from getEdhSens, one fewer than the latch since three
         * latch bits share one sensitivity flag.
         */
        private boolean[] edhSens = new boolean[15];
        
        /**
         * Splits the 16-bit latch field into 16 flags: 0x0001 to 0x0080 go to indices 2 to 9,
         * 0x0200 and 0x0400 to 0 and 1, 0x0800 to 0x8000 to 10 to 14, and 0x0100 to 15. For
         * example 0x0201 sets indices 0 and 2. The flags are copied into edhLatch and returned in
         * an MTEdhError; a failed read returns null and leaves edhLatch unchanged.
         */
        private Object getEdhLatch(Object item) {
        	MTParameter ret = null;
        	boolean[] boo;
        	pItem pi = (pItem)item;
        	try {
        		int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		boo = new boolean[16];
        		
        		
        		boo[2] = (tmp & 0x0001) != 0;
        		boo[3] = (tmp & 0x0002) != 0;
        		boo[4] = (tmp & 0x0004) != 0;
        		boo[5] = (tmp & 0x0008) != 0;
        		boo[6] = (tmp & 0x0010) != 0;
        		boo[7] = (tmp & 0x0020) != 0;
        		boo[8] = (tmp & 0x0040) != 0;
        		boo[9] = (tmp & 0x0080) != 0;
        		boo[0] = (tmp & 0x0200) != 0;
        		boo[1] = (tmp & 0x0400) != 0;
        		boo[10] = (tmp & 0x0800) != 0;
				boo[11] = (tmp & 0x1000) != 0;
				boo[12] = (tmp & 0x2000) != 0;
				boo[13] = (tmp & 0x4000) != 0;
				boo[14] = (tmp & 0x8000) != 0;

				boo[15] = (tmp & 0x0100) != 0;
        		
        		// edhLatch stays a separate array from boo, which is handed to MTEdhError.
        		for (int i=0;i<edhLatch.length;i++)
        			edhLatch[i] = boo[i];
        		
        		MTEdhError obj = new MTEdhError(boo);       		
        		ret=new MTParameter(obj,9,true,2);    		
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }

        /**
         * Decodes the 16-bit sensitivity field into 15 flags with the latch mapping, except that
         * index 4 is set if any of 0x0004, 0x0080 or 0x8000 is set, indices 9 and 14 are always
         * false, and 0x0100 is not read. Those three bits are the ones getEDH_V treats as UES in
         * the latch, so they show as one flag; 0x0080 alone sets only index 4. The flags are also
         * copied into edhSens.
         */
        private Object getEdhSens(Object item) {
        	MTParameter ret = null;
        	boolean[] boo;
        	pItem pi = (pItem)item;
        	try {
        		int tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		boo = new boolean[15];
        		
           		boo[2] = (tmp&0x0001)!=0;
        		boo[3] = (tmp&0x0002)!=0;
        		boo[0] = (tmp&0x0200)!=0;
        		boo[1] = (tmp&0x0400)!=0;
        		boo[5] = (tmp&0x0008)!=0;
        		boo[6] = (tmp&0x0010)!=0;
        		boo[7] = (tmp&0x0020)!=0;
        		boo[8] = (tmp&0x0040)!=0;
        		boo[10] = (tmp&0x0800)!=0;
        		boo[11] = (tmp&0x1000)!=0;
        		boo[12] = (tmp&0x2000)!=0;
        		boo[13] = (tmp&0x4000)!=0;
        		boo[4] = ((tmp&0x0004)!=0)|((tmp&0x0080)!=0)|((tmp&0x8000)!=0);
        		boo[14] = false;
        		boo[9] = false;

        		        		
        		for (int i=0;i<edhSens.length;i++)
        			edhSens[i] = boo[i];
        		
        		MTEdhError obj = new MTEdhError(boo);       		
        		ret=new MTParameter(obj,9,true,2);    		
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }
        
        /**
         * Packs MTEdhError flags back into the 16-bit sensitivity value, with index 4 setting all
         * of 0x0004, 0x0080 and 0x8000 so the grouped flag turns them on or off together. Indices
         * 9 and 14 are ignored and 0x0100 is written as 0. For example flags 0 and 4 give
         * 0x0200|0x0004|0x0080|0x8000 = 0x8284. The type is forwarded to doSet unchanged.
         */
        private void setEdhSens(String type, Object val, Object item){
        	MTEdhError boo = (MTEdhError)val;
        	pItem pi = (pItem)item;
        	
        	int tmp=0;

          	
           		if (boo.edh[2]) tmp = tmp |0x0001;
        		if (boo.edh[3]) tmp = tmp |0x0002;
           		if (boo.edh[0]) tmp = tmp |0x0200;
           		if (boo.edh[1]) tmp = tmp |0x0400;
           		if (boo.edh[5]) tmp = tmp |0x0008;
           		if (boo.edh[6]) tmp = tmp |0x0010;
           		if (boo.edh[7]) tmp = tmp |0x0020;
           		if (boo.edh[8]) tmp = tmp |0x0040;
           		if (boo.edh[10]) tmp = tmp |0x0800;
           		if (boo.edh[11]) tmp = tmp |0x1000;
           		if (boo.edh[12]) tmp = tmp |0x2000;
           		if (boo.edh[13]) tmp = tmp |0x4000;
           		if (boo.edh[4]) {tmp = tmp |0x0004; tmp = tmp |0x0080;tmp = tmp |0x8000;};
		              

       		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);

        }
        
        /**
         * Returns the page 3 counter as decimal text rather than an Integer, so a raw 42 becomes
         * the string 42.
         */
        private Object getErrCount(Object item) {
        	MTParameter ret = null;
        	
        	pItem pi = (pItem)item;
        	try {
        		int v = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
				ret = new MTParameter(String.valueOf(v),4,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }

        /**
         * Builds a 4-character string from four consecutive 7-bit fields starting at offset 24 of
         * pageBuf[4], each value cast straight to a char; it reads the stored page instead of
         * calling doGet, so no ParameterException can occur.
         */
        private Object getAes1Origin(Object item){
        	char[] sourceMsg = new char[4];
        	sourceMsg[0]=(char)DataParser.getValueFromBitStream(pageBuf[4],24,7);
        	sourceMsg[1]=(char)DataParser.getValueFromBitStream(pageBuf[4],31,7);
        	sourceMsg[2]=(char)DataParser.getValueFromBitStream(pageBuf[4],38,7);
        	sourceMsg[3]=(char)DataParser.getValueFromBitStream(pageBuf[4],45,7);
			String x = (new String(sourceMsg));
			return new MTParameter(x,4,true,2);
        }
        
        /**
         * Same packing as getAes1Origin, with the four 7-bit characters at offsets 52, 59, 66 and
         * 73.
         */
        private Object getAes1Destination(Object item){
        	char[] dstMsg = new char[4];
        	dstMsg[0]=(char)DataParser.getValueFromBitStream(pageBuf[4],52,7);
        	dstMsg[1]=(char)DataParser.getValueFromBitStream(pageBuf[4],59,7);
        	dstMsg[2]=(char)DataParser.getValueFromBitStream(pageBuf[4],66,7);
        	dstMsg[3]=(char)DataParser.getValueFromBitStream(pageBuf[4],73,7);
			String x = (new String(dstMsg));
			return new MTParameter(x,4,true,2);

        }
        
        /**
         * As getAes1Origin but from pageBuf[5].
         */
        private Object getAes2Origin(Object item){
        	char[] sourceMsg = new char[4];

        	sourceMsg[0]=(char)DataParser.getValueFromBitStream(pageBuf[5],24,7);
        	sourceMsg[1]=(char)DataParser.getValueFromBitStream(pageBuf[5],31,7);
        	sourceMsg[2]=(char)DataParser.getValueFromBitStream(pageBuf[5],38,7);
        	sourceMsg[3]=(char)DataParser.getValueFromBitStream(pageBuf[5],45,7);
			String x = (new String(sourceMsg));
			return new MTParameter(x,4,true,2);

        }
        
        /**
         * As getAes1Destination but from pageBuf[5].
         */
        private Object getAes2Destination(Object item){
        	char[] dstMsg = new char[4];
        	dstMsg[0]=(char)DataParser.getValueFromBitStream(pageBuf[5],52,7);
        	dstMsg[1]=(char)DataParser.getValueFromBitStream(pageBuf[5],59,7);
        	dstMsg[2]=(char)DataParser.getValueFromBitStream(pageBuf[5],66,7);
        	dstMsg[3]=(char)DataParser.getValueFromBitStream(pageBuf[5],73,7);
			String x = (new String(dstMsg));
			return new MTParameter(x,4,true,2);
        }
        
        //------------------------------------------------------------------------------
        // Virtual Parameters Access Functions
        
        private Object getSave_V(Object item){
        	// Reports 1 while a save is being written (isSaved) and 0 otherwise, indexing the Save
        	// and Saving... choices of dSaveConfig_INFO.
        	Integer val;
        	if (isSaved) val = new Integer(1);
        	else val = new Integer(0);
        	return new MTParameter(val,1,true,2);
        }
        
        /**
         * Writes the save command to bit 20 of page 1 while showing the in-progress state: SET and
         * inc send 1, dec does nothing, other types send 0. Listeners first get dSaveConfig as 1,
         * setDone is cleared so the next save needs a new set, the command goes out with the
         * caller's type, and waitAndSendNo(0) then publishes 0 again after up to a second.
         */
        private void setSave_V(String type, Object val, Object item){
        	if (!setDone) return;
        	
           	pItem pi = (pItem)item;
        	int tmp=0;
           	
           	if (type.equalsIgnoreCase("SET")){
           		tmp =1;
           	} else if (type.equalsIgnoreCase("inc")){
           		tmp=1;
           	} else if (type.equalsIgnoreCase("dec")){
           		return;
           	}
           	
           	isSaved = true;
           	// Listeners see the Saving... state before the write starts, because the write and the
           	// wait below both run on this thread afterwards.
           	ServiceStateTable.put("dSaveConfig",getSave_V(null));
           	notifyProxyListeners();
           	setDone = false;
        	doSet(pi.key,type,1,0,1,tmp,20,20,new int[] {19});
        	isSaved=false;
        	
        	waitAndSendNo(0);

        }

        /**
         * Same as getSave_V for isLoaded, indexing the Load Factory and Loading... choices.
         */
        private Object getLoad_V(Object item){
        	Integer val;
        	if (isLoaded) val = new Integer(1);
        	else val = new Integer(0);
        	return new MTParameter(val,1,true,2);
        }
        
        /**
         * Like setSave_V but for bit 79 of page 1 with wb 47 instead of 19, and without the
         * setDone gate, so a load can be requested at any time; waitAndSendNo(1) republishes
         * dLoadFactory as 0 afterwards.
         */
        private void setLoad_V(String type, Object val, Object item){
           	pItem pi = (pItem)item;
        	int tmp=0;
           	
           	if (type.equalsIgnoreCase("SET")){
           		tmp =1;
           	} else if (type.equalsIgnoreCase("inc")){
           		tmp=1;
           	} else if (type.equalsIgnoreCase("dec")){
           		return;
           	}

        	isLoaded = true;
        	ServiceStateTable.put("dLoadFactory",getLoad_V(null));
        	notifyProxyListeners();
        	doSet(pi.key,type,1,0,1,tmp,79,79,new int[] {47});
        	isLoaded=false;
        	
        	waitAndSendNo(1);
        	
        	
        }
        
        /**
         * Blocks the calling setter for up to one second, then republishes the save (0) or load
         * (1) flag, which setSave_V and setLoad_V have already reset, so clients see the
         * in-progress choice for about that long. Any exception, including an interrupt of the
         * wait, is ignored and skips the republish.
         */
        private void waitAndSendNo(int type) {
        	try {
        		synchronized(sync){
        			sync.wait(1000);
        		}
        		if (type==1) {
        			if (ServiceStateTable.get("dLoadFactory")!=null)
        				ServiceStateTable.remove("dLoadFactory");
        			ServiceStateTable.put("dLoadFactory",getLoad_V(null));
        		} else if (type==0) {
        			if (ServiceStateTable.get("dSaveConfig")!=null)
        				ServiceStateTable.remove("dSaveConfig");
        			ServiceStateTable.put("dSaveConfig",getSave_V(null));
        		}
        		notifyProxyListeners();
            } catch(Exception e) {}
        }
        
        /**
         * Builds the LTC rate labels for the current input format: format 0, labelled 525 in
         * vFormatIn_INFO, gets four entries with 24 and 30 frame rates, any other value gets two
         * with 25 FPS. Before the first page 0 arrives inputFormat is -2, so the two-entry list is
         * returned.
         */
        private Object getLTCRate_I(Object item) {
        	MTStatusInfo StatusInfo = new MTStatusInfo();
        	StatusInfo.name = "Time Code Count Rate";
            MTStatus[] Status;
        	if (inputFormat==0){
        		Status= new MTStatus[4];
            	Status[0]=new MTStatus("Undefined","N/A",1);
            	Status[1]=new MTStatus("24 FPS","24fs",1);
            	Status[2]=new MTStatus("30 FPS NDF","30ND",1);
            	Status[3]=new MTStatus("30 FPS DF","30DF",1);
        	}
        	else {
        		Status= new MTStatus[2];
            	Status[0]=new MTStatus("Undefined","N/A",1);
            	Status[1]=new MTStatus("25 FPS NDF","25FS",1);
            }
        	StatusInfo.status = Status ;
        	return new MTParameter(StatusInfo,23,true,2);
        }

        private Object getDVITCLine_I(Object item){
        	int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        	
        	MTChoice[] Choice;
        	
        	if (vInpF==0){
        		ChoiceInfo.name="DVITC Line(525) ";
        		Choice = new MTChoice[11];
        		for (int i=0;i<Choice.length;i++)
        			Choice[i]=new MTChoice("Line "+(i+10),"L_"+(i+10),true);
        	}
        	else {
        		ChoiceInfo.name="DVITC Line(625) ";
        		Choice = new MTChoice[16];
        		for (int i=0;i<Choice.length;i++)
        			Choice[i]=new MTChoice("Line "+(i+7),"L_"+(i+7),true);
        	}
        	
        	ChoiceInfo.choices = Choice;
        	return new MTParameter(ChoiceInfo,22,true,2);
        }

        private Object getDVITCLine(Object item){
        	int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);

        	int t;
        	if (vInpF==0){
        		t= DataParser.getValueFromBitStream(pageBuf[2],24,5);
        		if (t<4)
        			return null;
        		else 
        			t -= 4;
        	} else {
        		t= DataParser.getValueFromBitStream(pageBuf[2],32,5);
        		if (t<1)
        			return null;
        		else 
        			t -= 1;
        	}
        	
        	return new MTParameter(new Integer(t),1,true,2);
        }
        
       /**
        * Inverse of getDVITCLine. It adds 4 with range 4 to 14 (11 values) or 1 with range 1 to 16
        * (16 values), matching the choice counts. Non-SET types keep tmp at 1. Both paths forward
        * the type.
        */
       private void setDVITCLine(String type, Object val, Object item){
           	// The format bit is read from the stored page 0 at call time, so the write goes to the
           	// same field getDVITCLine reads; e.g. SET 3 in format 0 writes 7 to bits 24..28, which
           	// getDVITCLine reads back as 3.
           	pItem pi = (pItem)item;
           	int tmp=1;
           	int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);
           	if (vInpF==0){
           		if (type.compareTo("SET")==0){
           			tmp=((Integer)val).intValue()+4;
           		}
           		doSet(pi.key,type,2,4,14,tmp,24,28,new int[] {19});
           	}
           	else {
           		if (type.compareTo("SET")==0){
           			tmp=((Integer)val).intValue()+1;        		
           		}
           		doSet(pi.key,type,2,1,16,tmp,32,36,new int[] {19});
           	}
        }

        /**
         * Combines the cached format, presence and error flags into one of six states, 0 to 2 for
         * format 0 and 3 to 5 otherwise, each as OK, error, no signal. No carrier gives the
         * no-signal state whatever the error flag says, e.g. format 1 with carrierDetect 0 gives
         * 5. Before any page 0 the cached values are -2 and -1, which also gives 5.
         */
        private Object getInput_V(Object item){
        	int val;
        	if (inputFormat==0){
        		if (carrierDetect == 1) {
        			if (inputError==0) {
        				val = 0;
        			} else 
        				val = 1;
        		} else 
        			val = 2;
        		
        	} else {
        		if (carrierDetect == 1) {
        			if (inputError==0) {
        				val = 3;
        			} else 
        				val = 4;
        		} else 
        			val = 5;
        	}
            return new MTParameter(new Integer(val),1,true,2);
        }

        /**
         * Maps enable, colour bars and the 4-bit mode from pageBuf[1] onto the 20
         * avTestStatus_INFO entries: disabled, or enabled with neither bars nor mode, gives 0;
         * mode n alone gives n; bars alone give 19; bars with mode n give n+9. For example mode 1
         * with bars gives 10, Color Bars & ALL AES.
         */
        private Object getTest_V(Object item){
        	int testEn = DataParser.getValueFromBitStream(pageBuf[1],78,1);
        	int testMd= DataParser.getValueFromBitStream(pageBuf[1],72,4);
        	int testCB= DataParser.getValueFromBitStream(pageBuf[1],77,1);
        	int v;
        	
        	if (testEn==0) v=0;
        	else {
        		if ((testCB==0)&&(testMd==0)) v=0;
        		else if (testCB==0) v=testMd;
        		else if (testMd==0) v=19;
        		else v= testMd+9;
        	}
        	
        	return new MTParameter(new Integer(v),1,true,2);
        }

        /**
         * Last EDH summary sent to listeners; -1 at start so the first evaluation always counts as
         * a change, and notificationFromTheModule reads it to set the EDH alarm.
         */
        private int lastSendEdh = -1;
        
        /**
         * Summarises edhLatch as 0 no error, 1 EDH error, 2 UES error. Any of indices 4, 9 or 14
         * gives 2 without checking the rest, so UES wins over other latched flags; otherwise any
         * set flag gives 1. E.g. latch 0x0001 sets index 2, status 1; 0x0081 also sets index 9 and
         * gives 2. Outside a snapshot an unchanged status returns null and a changed one is stored
         * in lastSendEdh and returned.
         */
        private Object getEDH_V(Object item){
        	int toSend;
        	boolean edhError = false;
        	boolean uesError = false;
        	
        	toSend = 0;
        	if ((edhLatch[4])||(edhLatch[14])||(edhLatch[9])) {
        		uesError = true; 
        	} else { 
        		for (int i=0;i<edhLatch.length;i++) 
        			if (edhLatch[i]) {
        				edhError = true;
        				break;
        			}
        	}
        	
        	if (edhError) toSend = 1;
        	else if (uesError) toSend = 2;
        	else toSend=0;
        	
        	if ((!allDataInProgress)&&(toSend==lastSendEdh))
        		return null;
        	// A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
        	else if (allDataInProgress)
        		return new MTParameter(new Integer(toSend),1,true,2);
        	else {
        		lastSendEdh = toSend;
        		return new MTParameter(new Integer(lastSendEdh),1,true,2);
        	}
        }

        /**
         * Reads the 2-bit LTC mode but accepts only 0 and 1, the two dLTCMode_INFO choices; 2 or 3
         * is thrown as ParameterException, caught here, printed and turned into null.
         */
        private Object getLTC(Object item) {
        	MTParameter ret = null;
        	pItem pi = (pItem)item;
        	try {
        		int x = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
        		if (x > 1) throw new ParameterException("Value Not Supported "+x);
				ret = new MTParameter(new Integer(x),1,true,2);
        	} catch (ParameterException ex) {
        		ex.printStackTrace();
        	}
        	return ret;        	
        }

        /**
         * Removes this service from AutoSaver after the inherited stop, undoing the registration
         * made in the constructor.
         */
        protected void stopCommand() {
    		super.stopCommand();
    		AutoSaver.remove(this);
    	}
        
        /**
         * Registers with AutoSaver, creates the alarm handler and alarms, then fills the lookup
         * maps and description tables. Each page entry gives key, getter name, setter name (null
         * when read-only), page, first and last bit, minimum, maximum and a last number the
         * setters pass to doSet as pi.wb; virtual and info entries use -1 where they have no
         * field.
         */
        public ImagingService_0106() throws RemoteException {
        	
    	AutoSaver.register(this);
        	
    	createServiceAlarmHandler();
    	initAlarms();
    	
		// All four page maps exist before any entry is added; getParam and setParameter index
		// every one of them.
		params[0] = new HashMap();
		params[1] = new HashMap();
		params[2] = new HashMap();
		params[3] = new HashMap();
		
		int page = 0;
		// Page 0 is read-only: status bits, signal and monitoring bits, four audio group detect
		// bits at 27 to 30, then six AES channels of 8 bits each starting at 32 (use 1 bit,
		// emphasis 2, mode 3, word length 2). The mode maximum of 4 matches the five-entry mode
		// table.
		params[page].put("avError",new pItem("avError","getError",null,page,10,10,0,1,0));
		params[page].put("avWarning",new pItem("avWarning","getWarning",null,page,11,11,0,1,0));
		
		params[page].put("vPresIn",new pItem("vPresIn","getGenInt",null,page,22,22,0,1,0));
		params[page].put("vERROR_422",new pItem("vERROR_422","getGenInt",null,page,23,23,0,1,0));
		params[page].put("vFormatIn",new pItem("vFormatIn","getGenInt",null,page,24,24,0,1,0));
		
		params[page].put("dLTCMonitoring",new pItem("dLTCMonitoring","getGenInt",null,page,25,25,0,1,0));
		params[page].put("dDVITCMonitoring",new pItem("dDVITCMonitoring","getGenInt",null,page,26,26,0,1,0));
		
		
		params[page].put("aDetectGrp1",new pItem("aDetectGrp1","getGenInt",null,page,27,27,0,1,0));
		params[page].put("aDetectGrp2",new pItem("aDetectGrp2","getGenInt",null,page,28,28,0,1,0));
		params[page].put("aDetectGrp3",new pItem("aDetectGrp3","getGenInt",null,page,29,29,0,1,0));
		params[page].put("aDetectGrp4",new pItem("aDetectGrp4","getGenInt",null,page,30,30,0,1,0));
		
		params[page].put("aFormatAES1",new pItem("aFormatAES1","getGenInt",null,page,32,32,0,1,0));
		params[page].put("aEmphAES1",new pItem("aEmphAES1","getGenInt",null,page,33,34,0,3,0));		
		params[page].put("aModeDataAES1",new pItem("aModeDataAES1","getGenInt",null,page,35,37,0,4,0));
		params[page].put("aWordLenAES1",new pItem("aWordLenAES1","getGenInt",null,page,38,39,0,3,0));
		
		params[page].put("aFormatAES2",new pItem("aFormatAES2","getGenInt",null,page,40,40,0,1,0));
		params[page].put("aEmphAES2",new pItem("aEmphAES2","getGenInt",null,page,41,42,0,3,0));		
		params[page].put("aModeDataAES2",new pItem("aModeDataAES2","getGenInt",null,page,43,45,0,4,0));
		params[page].put("aWordLenAES2",new pItem("aWordLenAES2","getGenInt",null,page,46,47,0,3,0));

		params[page].put("aFormatAES3",new pItem("aFormatAES3","getGenInt",null,page,48,48,0,1,0));
		params[page].put("aEmphAES3",new pItem("aEmphAES3","getGenInt",null,page,49,50,0,3,0));		
		params[page].put("aModeDataAES3",new pItem("aModeDataAES3","getGenInt",null,page,51,53,0,4,0));
		params[page].put("aWordLenAES3",new pItem("aWordLenAES3","getGenInt",null,page,54,55,0,3,0));
		
		params[page].put("aFormatAES4",new pItem("aFormatAES4","getGenInt",null,page,56,56,0,1,0));
		params[page].put("aEmphAES4",new pItem("aEmphAES4","getGenInt",null,page,57,58,0,3,0));		
		params[page].put("aModeDataAES4",new pItem("aModeDataAES4","getGenInt",null,page,59,61,0,4,0));
		params[page].put("aWordLenAES4",new pItem("aWordLenAES4","getGenInt",null,page,62,63,0,3,0));

		params[page].put("aFormatAES5",new pItem("aFormatAES5","getGenInt",null,page,64,64,0,1,0));
		params[page].put("aEmphAES5",new pItem("aEmphAES5","getGenInt",null,page,65,66,0,3,0));		
		params[page].put("aModeDataAES5",new pItem("aModeDataAES5","getGenInt",null,page,67,69,0,4,0));
		params[page].put("aWordLenAES5",new pItem("aWordLenAES5","getGenInt",null,page,70,71,0,3,0));

		params[page].put("aFormatAES6",new pItem("aFormatAES6","getGenInt",null,page,72,72,0,1,0));
		params[page].put("aEmphAES6",new pItem("aEmphAES6","getGenInt",null,page,73,74,0,3,0));		
		params[page].put("aModeDataAES6",new pItem("aModeDataAES6","getGenInt",null,page,75,77,0,4,0));
		params[page].put("aWordLenAES6",new pItem("aWordLenAES6","getGenInt",null,page,78,79,0,3,0));
		
		page = 1;
		// Page 1 continues with AES7 and AES8 in the same 8-bit layout at 24 and 32, followed by
		// writable settings whose setter is setGenInt.
		params[page].put("aFormatAES7",new pItem("aFormatAES7","getGenInt",null,page,24,24,0,1,0));
		params[page].put("aEmphAES7",new pItem("aEmphAES7","getGenInt",null,page,25,26,0,3,0));		
		params[page].put("aModeDataAES7",new pItem("aModeDataAES7","getGenInt",null,page,27,29,0,4,0));
		params[page].put("aWordLenAES7",new pItem("aWordLenAES7","getGenInt",null,page,30,31,0,3,0));
		
		params[page].put("aFormatAES8",new pItem("aFormatAES8","getGenInt",null,page,32,32,0,1,0));
		params[page].put("aEmphAES8",new pItem("aEmphAES8","getGenInt",null,page,33,34,0,3,0));		
		params[page].put("aModeDataAES8",new pItem("aModeDataAES8","getGenInt",null,page,35,37,0,4,0));
		params[page].put("aWordLenAES8",new pItem("aWordLenAES8","getGenInt",null,page,38,39,0,3,0));

		// The first writable group passes 19 to doSet and the swap, mute and test group passes 47,
		// the same two numbers setSave_V and setLoad_V pass for their page 1 bits.
		params[page].put("dOscEnabled",new pItem("dOscEnabled","getGenInt","setGenInt",page,23,23,0,1,19));
		params[page].put("aGlobalDelay",new pItem("aGlobalDelay","getGenInt","setGenInt",page,40,42,0,6,19));
		params[page].put("dLTCDelay",new pItem("dLTCDelay","getGenInt","setGenInt",page,43,43,0,1,19));
		
		params[page].put("dDaisyChainSlot",new pItem("dDaisyChainSlot","getGenInt","setGenInt",page,44,46,0,5,19));

		// Swap and mute alternate per channel, swap at 48+2n and mute at 49+2n for channel index n
		// from 0 to 7, the offsets setSwapAess_V and setMuteAess_V compute and getSwap and getMute
		// switch on; those getters also fill vSwap and vMute.
		params[page].put("aSwapAES1",new pItem("aSwapAES1","getSwap","setGenInt",page,48,48,0,1,47));
		params[page].put("aMuteAES1",new pItem("aMuteAES1","getMute","setGenInt",page,49,49,0,1,47));
		params[page].put("aSwapAES2",new pItem("aSwapAES2","getSwap","setGenInt",page,50,50,0,1,47));
		params[page].put("aMuteAES2",new pItem("aMuteAES2","getMute","setGenInt",page,51,51,0,1,47));
		params[page].put("aSwapAES3",new pItem("aSwapAES3","getSwap","setGenInt",page,52,52,0,1,47));
		params[page].put("aMuteAES3",new pItem("aMuteAES3","getMute","setGenInt",page,53,53,0,1,47));
		params[page].put("aSwapAES4",new pItem("aSwapAES4","getSwap","setGenInt",page,54,54,0,1,47));
		params[page].put("aMuteAES4",new pItem("aMuteAES4","getMute","setGenInt",page,55,55,0,1,47));

		params[page].put("aSwapAES5",new pItem("aSwapAES5","getSwap","setGenInt",page,56,56,0,1,47));
		params[page].put("aMuteAES5",new pItem("aMuteAES5","getMute","setGenInt",page,57,57,0,1,47));
		params[page].put("aSwapAES6",new pItem("aSwapAES6","getSwap","setGenInt",page,58,58,0,1,47));
		params[page].put("aMuteAES6",new pItem("aMuteAES6","getMute","setGenInt",page,59,59,0,1,47));
		params[page].put("aSwapAES7",new pItem("aSwapAES7","getSwap","setGenInt",page,60,60,0,1,47));
		params[page].put("aMuteAES7",new pItem("aMuteAES7","getMute","setGenInt",page,61,61,0,1,47));
		params[page].put("aSwapAES8",new pItem("aSwapAES8","getSwap","setGenInt",page,62,62,0,1,47));
		params[page].put("aMuteAES8",new pItem("aMuteAES8","getMute","setGenInt",page,63,63,0,1,47));

		params[page].put("aEmbedType",new pItem("aEmbedType","getGenInt","setGenInt",page,64,64,0,1,47));
		// aTest is 4 bits at 72 with maximum 9, matching the ten Audio Test Mode choices; with
		// vTest at 77 and avTestEnable at 78 these are the fields getTest_V and the page 1 check
		// in notificationFromTheModule read.
		params[page].put("aTest",new pItem("aTest","getGenInt","setGenInt",page,72,75,0,9,47));
		params[page].put("dLTCTest",new pItem("dLTCTest","getGenInt","setGenInt",page,76,76,0,1,47));
		params[page].put("vTest",new pItem("vTest","getGenInt","setGenInt",page,77,77,0,1,47));
		params[page].put("avTestEnable",new pItem("avTestEnable","getGenInt","setGenInt",page,78,78,0,1,47));

		page = 2;
		// Page 2: the LTC rate at 21 to 23 is read-only here, and its labels come from the dynamic
		// dLTCRate_INFO list.
		params[page].put("dLTCRate",new pItem("dLTCRate","getGenInt",null,page,21,23,0,4,19));

		// Each group source is 3 bits with an 8-bit stride (29, 37, 45, 53); reading is shared in
		// getGRP, but each group has its own setter because inc and dec read that group's current
		// field.
		params[page].put("aAssignGrp1",new pItem("aAssignGrp1","getGRP","setGRP1",page,29,31,0,5,20));
		params[page].put("aAssignGrp2",new pItem("aAssignGrp2","getGRP","setGRP2",page,37,39,0,5,20));
		params[page].put("aAssignGrp3",new pItem("aAssignGrp3","getGRP","setGRP3",page,45,47,0,5,20));
		params[page].put("aAssignGrp4",new pItem("aAssignGrp4","getGRP","setGRP4",page,53,55,0,5,20));
		
		// dLTCMode reads through getLTC, which rejects 2 and 3, and dLTCErrorBypass writes through
		// setX; the DVITC line fields at 24 to 36 are handled by the virtual dDVITCLine instead.
		params[page].put("dLTCMode",new pItem("dLTCMode","getLTC","setGenInt",page,40,41,0,3,19));
		params[page].put("dLTCErrorBypass",new pItem("dLTCErrorBypass","getGenInt","setX",page,42,44,0,5,19));
		
		page=3;
		// Page 3: dEDHReset has no getter, so it never appears in snapshots or notifications and
		// only serves writes.
		params[page].put("dEDHReset",new pItem("dEDHReset",null,"setGenInt",page,20,20,0,1,19));
		
		// The 16-bit latch at 24..39 and sensitivity at 40..55 are decoded into flag arrays; the
		// counter spans 56..76 and is returned as text.
		params[page].put("dEDHLatch",new pItem("dEDHLatch","getEdhLatch",null,page,24,39,0,65535,0));
		params[page].put("dEDHSens",new pItem("dEDHSens","getEdhSens","setEdhSens",page,40,55,0,65535,19));
		
		params[page].put("dEDHCounter",new pItem("dEDHCounter","getErrCount",null,page,56,76,0,65535,0));

		
		// Virtual entries have no field of their own (-1); their accessors use only the key from
		// the pItem and work from cached state or pageBuf.
		virtualParams.put("dSaveConfig",new pItem("dSaveConfig","getSave_V","setSave_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dLoadFactory",new pItem("dLoadFactory","getLoad_V","setLoad_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dDVITCLine",new pItem("dDVITCLine","getDVITCLine","setDVITCLine",2,-1,-1,-1,-1,-1));
		
		// These three status items are refreshed from notificationFromTheModule rather than by the
		// page loop, since no single field of theirs is compared there.
		virtualParams.put("dEDHStatus",new pItem("dEDHStatus","getEDH_V","",-1,-1,-1,-1,-1,-1));
		virtualParams.put("avStatusIn",new pItem("avStatusIn","getInput_V","",-1,-1,-1,-1,-1,-1));
		virtualParams.put("avTestStatus",new pItem("avTestStatus","getTest_V","",-1,-1,-1,-1,-1,-1));
		// These info lists depend on the input format and are rebuilt by their getters, which is
		// why they live in infoDynamic and not in infoStatic.
		infoDynamic.put("dLTCRate_INFO",new pItem("dLTCRate_INFO","getLTCRate_I",null,-1,-1,-1,-1,-1,-1));
		infoDynamic.put("dDVITCLine_INFO",new pItem("dDVITCLine_INFO","getDVITCLine_I",null,-1,-1,-1,-1,-1,-1));

		
		// ======================= RCP Parameters ==========================
		
		virtualParams.put("dRCP_AESSelect",new pItem("dRCP_AESSelect","getAESs_V","setAESs_V",-1,-1,-1,-1,-1,-1));
		// The RCP items act on one AES channel at a time, chosen by dRCP_AESSelect through
		// actualAES.
		virtualParams.put("dRCP_AESMute",new pItem("dRCP_AESMute","getMuteAess_V","setMuteAess_V",-1,-1,-1,-1,-1,-1));
		virtualParams.put("dRCP_AESSwap",new pItem("dRCP_AESSwap","getSwapAess_V","setSwapAess_V",-1,-1,-1,-1,-1,-1));
		
		// =======================INFO PARAMETERS==============================

		// Status: Normal Error info
		MTStatusInfo StatusInfo = new MTStatusInfo();
		// In every description table the array index is the raw value the matching parameter
		// reports, e.g. avError 0 is OK and 1 is Error.
		StatusInfo.name = "General Error";
		MTStatus[] Status = new MTStatus[2];
		Status[0]=new MTStatus("OK","OK",1);
		Status[1]=new MTStatus("Error","ERR",3);
		StatusInfo.status = Status ;
		infoStatic.put("avError_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "General Warning";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("OK","OK",1);
		Status[1]=new MTStatus("Warning","WARN",2);
		StatusInfo.status = Status ;
		infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Video Carrier Detection";
		Status = new MTStatus[2];
		// Index 0 is Not Detected, so processLog raises the presence alarm exactly when this bit
		// is 0.
		Status[0]=new MTStatus("Not Detected","NO",2);
		Status[1]=new MTStatus("Detected","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("vPresIn_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Video";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("OK","OK",1);
		Status[1]=new MTStatus("Error","ERR",3);
		StatusInfo.status = Status ;
		infoStatic.put("vERROR_422_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Format";
		Status = new MTStatus[2];
		// Format 0 is labelled 525 and 1 is 625; getInput_V, getLTCRate_I, getDVITCLine_I and
		// getDVITCLine branch on the same value.
		Status[0]=new MTStatus("525","",1);
		Status[1]=new MTStatus("625","",1);
		StatusInfo.status = Status ;
		infoStatic.put("vFormatIn_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "LTC Monitor";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","NO",3);
		Status[1]=new MTStatus("Present","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("dLTCMonitoring_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "DVITC Monitoring";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","ERR",3);
		Status[1]=new MTStatus("Present","OK",1);
		StatusInfo.status = Status ;
		infoStatic.put("dDVITCMonitoring_INFO",new MTParameter(StatusInfo,23,true,1));

		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 1";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","NONE",3);
		Status[1]=new MTStatus("Present","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("aDetectGrp1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 2";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","NONE",3);
		Status[1]=new MTStatus("Present","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("aDetectGrp2_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 3";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","NONE",3);
		Status[1]=new MTStatus("Present","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("aDetectGrp3_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 4";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("Absent","NONE",3);
		Status[1]=new MTStatus("Present","YES",1);
		StatusInfo.status = Status ;
		infoStatic.put("aDetectGrp4_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Emphasis";
		// The emphasis, mode and word length tables have 4, 5 and 4 entries, fitting the 2-bit
		// fields and the maximum of 4 set for the 3-bit mode field.
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES2_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",2);
		Status[1]=new MTStatus("No Emph","NOEM",3);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES2_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES3_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES3_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES3_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES3 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES3_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES4_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES4_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES4_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES4 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES4_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES5 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES5_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES5 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES5_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES5 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES5_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES5 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES5_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES6 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES6_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES6 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES6_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES6 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES6_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES6 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES6_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES7 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES7_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES7 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES7_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES7 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES7_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES7 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES7_INFO",new MTParameter(StatusInfo,23,true,1));
		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES8 Use";
		Status = new MTStatus[2];
		Status[0]=new MTStatus("PRO","PRO",1);
		Status[1]=new MTStatus("Cons","CONS",1);
		StatusInfo.status = Status ;
		infoStatic.put("aFormatAES8_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES8 Emphasis";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("No Emph","NOEM",1);
		Status[2]=new MTStatus("50/15","5015",1);
		Status[3]=new MTStatus("J.17","J.17",1);
		StatusInfo.status = Status ;
		infoStatic.put("aEmphAES8_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES8 Encoding Mode";
		Status= new MTStatus[5];
		Status[0]=new MTStatus("N/I","N/I",1);
		Status[1]=new MTStatus("Two Ch","2CHA",1);
		Status[2]=new MTStatus("One Ch","1CHA",1);
		Status[3]=new MTStatus("Pri/Sec","1&2M",1);
		Status[4]=new MTStatus("Stereo","STER",1);
		StatusInfo.status = Status ;
		infoStatic.put("aModeDataAES8_INFO",new MTParameter(StatusInfo,23,true,1));

		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES8 Word Length";
		Status = new MTStatus[4];
		Status[0]=new MTStatus("16 Bits","16BT",1);
		Status[1]=new MTStatus("20 Bits","20BT",1);
		Status[2]=new MTStatus("24 Bits","24BT",1);
		Status[3]=new MTStatus("Other","OTHR",1);
		StatusInfo.status = Status ;
		infoStatic.put("aWordLenAES8_INFO",new MTParameter(StatusInfo,23,true,1));

		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Operate on Signal Loss (Video = Black)";
		MTChoice[] Choice= new MTChoice[2];
		Choice[0]=new MTChoice("Input Video Signal","LOCK",true);
		Choice[1]=new MTChoice("On Board Oscillator","FREE",true);

		ChoiceInfo.mutex=true;

		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dOscEnabled_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		// Choice index equals the value written; e.g. aGlobalDelay 3 selects 3 Field, within the 0
		// to 6 limit of its entry.
		ChoiceInfo.name = "Global Delay";
		Choice= new MTChoice[7];
		Choice[0]=new MTChoice("No Delay","OFF",true);
		Choice[1]=new MTChoice("1 Field","1FLD",true);
		Choice[2]=new MTChoice("2 Field","2FLD",true);
		Choice[3]=new MTChoice("3 Field","3FLD",true);
		Choice[4]=new MTChoice("4 Field","4FLD",true);
		Choice[5]=new MTChoice("5 Field","5FLD",true);
		Choice[6]=new MTChoice("6 Field","6FLD",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aGlobalDelay_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Track Audio";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("Track","TRAK",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dLTCDelay_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Daisy Chain Mode";
		// Six daisy-chain choices fit the 0 to 5 limit of dDaisyChainSlot.
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("HANC","HANC",true);
		Choice[1]=new MTChoice("Slot 1","S_1",true);
		Choice[2]=new MTChoice("Slot 2","S_2",true);
		Choice[3]=new MTChoice("Slot 3","S_3",true);
		Choice[4]=new MTChoice("Slot 4","S_4",true);
		Choice[5]=new MTChoice("Slot 5","S_5",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dDaisyChainSlot_INFO",new MTParameter(ChoiceInfo,22,true,2));

		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES1_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES2_INFO",new MTParameter(ChoiceInfo,22,true,2));

		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES3_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES3_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES4_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES4_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES5_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES5_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES6_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES6_INFO",new MTParameter(ChoiceInfo,22,true,2));
		
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES7_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES7_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Swap";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aSwapAES8_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Mute";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aMuteAES8_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Embedded Audio";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("20 Bits","20bt",true);
		Choice[1]=new MTChoice("24 Bits","24bt",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aEmbedType_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 1 Source";
		// The six source choices are why setGRP1 to setGRP4 reject 6 and 7 and stop inc at 5.
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("AES 1/2","1-2",true);
		Choice[1]=new MTChoice("AES 3/4","3-4",true);
		Choice[2]=new MTChoice("AES 5/6","5-6",true);
		Choice[3]=new MTChoice("AES 7/8","7-8",true);
		Choice[4]=new MTChoice("Pass","PASS",true);
		Choice[5]=new MTChoice("Delete","DEL",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aAssignGrp1_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 2 Source";
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("AES 1/2","1-2",true);
		Choice[1]=new MTChoice("AES 3/4","3-4",true);
		Choice[2]=new MTChoice("AES 5/6","5-6",true);
		Choice[3]=new MTChoice("AES 7/8","7-8",true);
		Choice[4]=new MTChoice("Pass","PASS",true);
		Choice[5]=new MTChoice("Delete","DEL",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aAssignGrp2_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 3 Source";
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("AES 1/2","1-2",true);
		Choice[1]=new MTChoice("AES 3/4","3-4",true);
		Choice[2]=new MTChoice("AES 5/6","5-6",true);
		Choice[3]=new MTChoice("AES 7/8","7-8",true);
		Choice[4]=new MTChoice("Pass","PASS",true);
		Choice[5]=new MTChoice("Delete","DEL",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aAssignGrp3_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Group 4 Source";
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("AES 1/2","1-2",true);
		Choice[1]=new MTChoice("AES 3/4","3-4",true);
		Choice[2]=new MTChoice("AES 5/6","5-6",true);
		Choice[3]=new MTChoice("AES 7/8","7-8",true);
		Choice[4]=new MTChoice("Pass","PASS",true);
		Choice[5]=new MTChoice("Delete","DEL",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aAssignGrp4_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Audio Test Mode";
		// Ten choices cover aTest values 0 to 9; getTest_V reuses the same mode value for its
		// status.
		Choice= new MTChoice[10];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ALL","ALL",true);
		Choice[2]=new MTChoice("AES1","AES1",true);
		Choice[3]=new MTChoice("AES2","AES2",true);
		Choice[4]=new MTChoice("AES3","AES3",true);
		Choice[5]=new MTChoice("AES4","AES4",true);
		Choice[6]=new MTChoice("AES5","AES5",true);
		Choice[7]=new MTChoice("AES6","AES6",true);
		Choice[8]=new MTChoice("AES7","AES7",true);
		Choice[9]=new MTChoice("AES8","AES8",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("aTest_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LTC Test ";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("No LTC","OFF",true);
		Choice[1]=new MTChoice("LTC-DVITC","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dLTCTest_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Color Bars";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","OFF",true);
		Choice[1]=new MTChoice("ON","ON",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("vTest_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "Enable";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("OFF","DSBL",true);
		Choice[1]=new MTChoice("ON","ENBL",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("avTestEnable_INFO",new MTParameter(ChoiceInfo,22,true,2));
        
		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LTC Insert";
		Choice= new MTChoice[2];
		Choice[0]=new MTChoice("Not Inserted","OFF",true);
		Choice[1]=new MTChoice("Into HANC","HANC",true);
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dLTCMode_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "DVITC LTC Error Bypass";
		// Six bypass choices for the 0 to 5 range of dLTCErrorBypass.
		Choice= new MTChoice[6];
		Choice[0]=new MTChoice("OFF","ERR",true);
		Choice[1]=new MTChoice("1 Frame","1Fr",true);
		Choice[2]=new MTChoice("2 Frames","2Fr",true);
		Choice[3]=new MTChoice("4 Frames","4Fr",true);
		Choice[4]=new MTChoice("8 Frames","8Fr",true);
		Choice[5]=new MTChoice("16 Frames","16Fr",true);
		
		ChoiceInfo.mutex=true;
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dLTCErrorBypass_INFO",new MTParameter(ChoiceInfo,22,true,2));

		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
		// Reset and counter use a plain labelled info object rather than a choice or status list.
		infoStatic.put("dEDHReset_INFO",new MTParameter(stringInfo,24,true,1));

		stringInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO",new MTParameter(stringInfo,24,true,1));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "LOAD";
		Choice= new MTChoice[2];
		// Index 0 is shown when idle and 1 while the load is being written, matching getLoad_V.
		Choice[0]=new MTChoice("Load Factory","NO",true);
		Choice[1]=new MTChoice("Loading...","YES",true);
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dLoadFactory_INFO",new MTParameter(ChoiceInfo,22,true,2));

		ChoiceInfo = new MTChoiceInfo();
		ChoiceInfo.name = "SAVE";
		Choice= new MTChoice[2];
		// Index 0 is shown when idle and 1 while the save is being written, matching getSave_V.
		Choice[0]=new MTChoice("Save","NO",true);
		Choice[1]=new MTChoice("Saving...","YES",true);
		ChoiceInfo.choices = Choice;
		
		infoStatic.put("dSaveConfig_INFO",new MTParameter(ChoiceInfo,22,true,2));

		MTStatusInfo stInfo = new MTStatusInfo();
		stInfo.name="EDH";
		// Three statuses for the 0, 1 and 2 that getEDH_V returns.
		MTStatus[] status = new MTStatus[3];
		status[0]= new MTStatus("No Error","",1);
		status[1]= new MTStatus("EDH Error ","",3);
		status[2]= new MTStatus("UES Error ","",2);
		stInfo.status=status;
		infoStatic.put("dEDHStatus_INFO",new MTParameter(stInfo,23,true,1));

		stInfo = new MTStatusInfo();
		stInfo.name="Input Status";
		// Six states in two sets of three, one set per input format, matching getInput_V.
		status = new MTStatus[6];
		status[0]= new MTStatus("OK","",1);
		status[1]= new MTStatus("Video Error","",3);
		status[2]= new MTStatus("No Signal","",3);
		status[3]= new MTStatus("OK","",1);
		status[4]= new MTStatus("Error","",3);
		status[5]= new MTStatus("No Signal","",3);
		stInfo.status=status;
		infoStatic.put("avStatusIn_INFO",new MTParameter(stInfo,23,true,1));

		
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Operational Mode";
		// Twenty entries cover every value getTest_V returns: 0, 1 to 9, 10 to 18 and 19.
		Status = new MTStatus[20];
		Status[0]=new MTStatus("Process","",1);
		Status[1]=new MTStatus("Test On ALL AES","",2);
		Status[2]=new MTStatus("Test On AES1","",2);
		Status[3]=new MTStatus("Test On AES2","",2);
		Status[4]=new MTStatus("Test On AES3","",2);
		Status[5]=new MTStatus("Test On AES4","",2);
		Status[6]=new MTStatus("Test On AES5","",2);
		Status[7]=new MTStatus("Test On AES6","",2);
		Status[8]=new MTStatus("Test On AES7","",2);
		Status[9]=new MTStatus("Test On AES8","",2);
		
		Status[10]=new MTStatus("Color Bars & ALL AES","",2);
		Status[11]=new MTStatus("Color Bars & AES1","",2);
		Status[12]=new MTStatus("Color Bars & AES2","",2);
		Status[13]=new MTStatus("Color Bars & AES3","",2);
		Status[14]=new MTStatus("Color Bars & AES4","",2);
		Status[15]=new MTStatus("Color Bars & AES5","",2);
		Status[16]=new MTStatus("Color Bars & AES6","",2);
		Status[17]=new MTStatus("Color Bars & AES7","",2);
		Status[18]=new MTStatus("Color Bars & AES8","",2);	
		
		Status[19]=new MTStatus("Color Bars","",2);
		StatusInfo.status = Status ;
		infoStatic.put("avTestStatus_INFO",new MTParameter(StatusInfo,23,true,1));		

		// RCP PARAMETERS INFO
		
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name="Line";
		// Eight channels, the index being the actualAES value.
		MTChoice[] choice = new MTChoice[8];
		choice[0]=new MTChoice("AES1","AES1",true);
		choice[1]=new MTChoice("AES2","AES2",true);
		choice[2]=new MTChoice("AES3","AES3",true);
		choice[3]=new MTChoice("AES4","AES4",true);
		choice[4]=new MTChoice("AES5","AES5",true);
		choice[5]=new MTChoice("AES6","AES6",true);
		choice[6]=new MTChoice("AES7","AES7",true);
		choice[7]=new MTChoice("AES8","AES8",true);
		chInfo.choices=choice;
		
		infoStatic.put("dRCP_AESSelect_INFO",new MTParameter(chInfo,22,true,2));

		chInfo = new MTChoiceInfo();
		chInfo.name="Mute";
		choice = new MTChoice[2];
		choice[0]=new MTChoice("OFF","OFF",true);
		choice[1]=new MTChoice("ON","ON",true);
		chInfo.choices=choice;
		
		infoStatic.put("dRCP_AESMute_INFO",new MTParameter(chInfo,22,true,2));		

		chInfo = new MTChoiceInfo();
		chInfo.name="Swap";
		choice = new MTChoice[2];
		choice[0]=new MTChoice("OFF","OFF",true);
		choice[1]=new MTChoice("ON","ON",true);
		chInfo.choices=choice;
		
		infoStatic.put("dRCP_AESSwap_INFO",new MTParameter(chInfo,22,true,2));		

    }
    
    // ================== RCP Parameters ===============================
	
	private Object getAESs_V(Object item) {
		// Reports the selected channel index, 0 for AES1 up to 7 for AES8.
		return new MTParameter(new Integer(actualAES),1,true,2);
	}
	
	/**
	 * inc and dec move the selection within 0 to 7 and do nothing at the ends; any other type
	 * takes the Integer value as given. After a change the selection and the cached swap and mute
	 * of the new channel are all put into ServiceStateTable and listeners are notified, so a panel
	 * shows the new channel's state at once.
	 */
	private void setAESs_V(String type, Object val, Object item){
		
		if (type.equalsIgnoreCase("inc")) {
			if (actualAES==7) return;
			else actualAES++;
		} else if (type.equalsIgnoreCase("dec")) {
			if (actualAES==0) return;
			else actualAES--;
		} else 
			actualAES = ((Integer)val).intValue();
		
        ServiceStateTable.put("dRCP_AESSelect",getAESs_V(null));
        ServiceStateTable.put("dRCP_AESSwap",getSwapAess_V(null));
        ServiceStateTable.put("dRCP_AESMute",getMuteAess_V(null));
        
		notifyProxyListeners();
	}
	
	/**
	 * Returns the cached mute of the selected channel from vMute, which holds 0 until getMute has
	 * read that channel's bit.
	 */
	private Object getMuteAess_V(Object item) {
		return new MTParameter(new Integer(vMute[actualAES]),1,true,2);
	}

	/**
	 * inc turns mute on and dec turns it off, each doing nothing if the cache already shows that
	 * state; other types take the Integer value. The write targets bit 49+2n of page 1, e.g.
	 * channel 3 (AES4) gives 55, the aMuteAES4 bit, and is always sent as SET.
	 */
	private void setMuteAess_V(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=1;
		if (type.equalsIgnoreCase("inc")) {
			if (vMute[actualAES]==1) return;
			else tmp=1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (vMute[actualAES]==0) return;
			else tmp=0;
		} else 
			tmp = ((Integer)val).intValue();
		
		int startBit = 49+(actualAES*2);
		
		doSet(pi.key,"SET",1,0,1,tmp,startBit,startBit,new int[] {47});
	}


	/**
	 * Returns the cached swap of the selected channel from vSwap, which holds 0 until getSwap has
	 * read that channel's bit.
	 */
	private Object getSwapAess_V(Object item) {
		return new MTParameter(new Integer(vSwap[actualAES]),1,true,2);
	}

	/**
	 * Same rules as setMuteAess_V for swap, at bit 48+2n, e.g. channel 3 gives 54, the aSwapAES4
	 * bit.
	 */
	private void setSwapAess_V(String type, Object val, Object item){
		pItem pi = (pItem)item;
		int tmp=1;
		if (type.equalsIgnoreCase("inc")) {
			if (vSwap[actualAES]==1) return;
			else tmp=1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (vSwap[actualAES]==0) return;
			else tmp=0;
		} else 
			tmp = ((Integer)val).intValue();
		
		int startBit = 48+(actualAES*2);
		
		doSet(pi.key,"SET",1,0,1,tmp,startBit,startBit,new int[] {47});
	}

	
	//====================== SWAP MUTE PARAMETERS ========================
	
	private int actualAES = 0;
	/**
	 * Cached swap and mute bits per channel, filled as a side effect of getSwap and getMute and
	 * read by the RCP getters and by the inc and dec checks of the RCP setters.
	 */
	private int[] vSwap=new int[8];
	private int[] vMute=new int[8];

	/**
	 * Reads a mute bit like getGenInt and stores it in vMute at the channel index given by its
	 * start bit (49 gives 0, 63 gives 7). If that channel is the selected one, dRCP_AESMute is
	 * also put into ServiceStateTable so the next notify carries it. A start bit outside the list
	 * leaves changed at -1, which never equals actualAES.
	 */
	private Object getMute(Object item) {
		MTParameter ret = null;
		
		pItem pi = (pItem)item;
		try {
			int t = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			int changed = -1;
			switch (pi.lsb) {
				case 49: vMute[0] = t; changed=0; break;
				case 51: vMute[1] = t; changed=1; break;
				case 53: vMute[2] = t; changed=2; break;
				case 55: vMute[3] = t; changed=3; break;
				case 57: vMute[4] = t; changed=4; break;
				case 59: vMute[5] = t; changed=5; break;
				case 61: vMute[6] = t; changed=6; break;
				case 63: vMute[7] = t; changed=7; break;
			};
			if (actualAES==changed)
				ServiceStateTable.put("dRCP_AESMute",getMuteAess_V(null));
			ret = new MTParameter(new Integer(t),1,true,2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Same as getMute for the swap bits at even offsets 48 to 62, updating vSwap and dRCP_AESSwap.
	 */
	private Object getSwap(Object item) {
		MTParameter ret = null;
		
		pItem pi = (pItem)item;
		try {
			int t = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			int changed = -1;
			switch (pi.lsb) {
				case 48: vSwap[0] = t; changed=0; break;
				case 50: vSwap[1] = t; changed=1; break;
				case 52: vSwap[2] = t; changed=2; break;
				case 54: vSwap[3] = t; changed=3; break;
				case 56: vSwap[4] = t; changed=4; break;
				case 58: vSwap[5] = t; changed=5; break;
				case 60: vSwap[6] = t; changed=6; break;
				case 62: vSwap[7] = t; changed=7; break;
			};
			if (actualAES==changed)
				ServiceStateTable.put("dRCP_AESSwap",getSwapAess_V(null));
			ret = new MTParameter(new Integer(t),1,true,2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

}
