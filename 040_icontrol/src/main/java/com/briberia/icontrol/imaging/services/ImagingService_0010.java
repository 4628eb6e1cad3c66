/*
 * Exposes a four-input, two-output crosspoint selector module as a remote service. Status bits and
 * routing come from a page buffer that the module refreshes, and clients read and write parameters
 * by key. Each key maps to a pItem whose getter and setter names are invoked by reflection in
 * getParam and setParameter, so routing and name values are computed on request rather than
 * stored. notificationFromTheModule copies each incoming frame into pageBuf, derives the switch
 * mode and crosspoint states, and pushes changed values to listeners through ServiceStateTable.
 * Port names live in a properties file that init loads, so init must run before any name parameter
 * is read or written.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0010 extends MTGenImagingService implements SEL402i_0010Interface {

    private final static int MAX_NUM_PAGES = 1;
    
    /**
     * One map per page of module-backed parameters, keyed by parameter name; getParam and
     * setParameter search these before the other maps.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    
    /**
     * Fixed descriptors; getServiceDataObject copies them as they are.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Choice descriptors recomputed from switchmode on every request, keyed with an _INFO suffix.
     */
    private HashMap infoDynamic = new HashMap();
    
    /**
     * Parameters computed from the page buffer or the names file rather than read from one field;
     * for these the pItem page field holds an index: crosspoint 0-7 for the selectors, 1-6 for
     * names.
     */
    private HashMap virtualParams = new HashMap(); 

    /**
     * Last seen value of page bit 13; when it is 1, getSel and getSelChoice treat four crosspoints
     * as unavailable. -1 means none seen yet, so the first notification always rebuilds the choice
     * descriptors.
     */
    private int switchmode = -1;
    /**
     * Crosspoint states as last computed by getSel, indexed like isInput; setSel reads it to skip
     * a crosspoint that is already on.
     */
    private int [] crossPointsNew = { -1,-1,-1,-1,-1,-1,-1,-1 };
    /**
     * Crosspoint states as last published by the notification handler; starting at -1 makes every
     * crosspoint count as changed on the first frame.
     */
    private int [] crossPointsOld = { -1,-1,-1,-1,-1,-1,-1,-1 };
    
    /**
     * Properties file named after the message token plus _SEL, holding the six display names.
     */
    private File selfile;
    private FileInputStream fileinstm;
    private FileOutputStream fileoutstm;
    private Properties namesprop;    
    
    /**
     * Critical alarm on the reference-presence bit, fed by dispatchAlarm at the end of every
     * processed notification.
     */
    private OverallStatusSupportedAlarm logID_Reference;


    /**
     * Builds the parameter registry: four module parameters on page 0, eight crosspoint selectors
     * each paired with a dynamic choice descriptor, six name parameters, and fixed descriptors for
     * the status and name fields.
     */
    public ImagingService_0010() throws RemoteException {
	
	//create an alarm handler 
	createServiceAlarmHandler();
	// Runs after createServiceAlarmHandler; initAlarms registers its alarms in the inherited
	// mapAccessAlarms map and alarm group.
	initAlarms();
	
	params[0] = new HashMap();
	params[0].put("avError", new pItem("avError","getGenInt",null,0,10,10,0,1,0));
	params[0].put("avWarning", new pItem("avWarning","getGenInt",null,0,11,11,0,1,0));
	params[0].put("avRefPres", new pItem("avRefPres","getGenInt",null,0,12,12,0,1,0));
	params[0].put("vDistMode", new pItem("vDistMode","getGenInt",null,0,13,13,0,1,0));
	
	// The page field is the crosspoint index 0-7 that getSel, setSel and crossPointsNew use. The
	// matching _INFO entry carries a two-digit code, input then output, so avSelIn2Out1 gets 21,
	// which getSelChoice switches on.
	virtualParams.put("avSelIn1Out1", new pItem("avSelIn1Out1","getSel","setSel",0,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn1Out1_INFO", new pItem("avSelIn1Out1_INFO","getSelChoice",null,11,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn2Out1", new pItem("avSelIn2Out1","getSel","setSel",1,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn2Out1_INFO", new pItem("avSelIn2Out1_INFO","getSelChoice",null,21,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn3Out1", new pItem("avSelIn3Out1","getSel","setSel",2,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn3Out1_INFO", new pItem("avSelIn3Out1_INFO","getSelChoice",null,31,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn4Out1", new pItem("avSelIn4Out1","getSel","setSel",3,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn4Out1_INFO", new pItem("avSelIn4Out1_INFO","getSelChoice",null,41,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn1Out2", new pItem("avSelIn1Out2","getSel","setSel",4,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn1Out2_INFO", new pItem("avSelIn1Out2_INFO","getSelChoice",null,12,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn2Out2", new pItem("avSelIn2Out2","getSel","setSel",5,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn2Out2_INFO", new pItem("avSelIn2Out2_INFO","getSelChoice",null,22,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn3Out2", new pItem("avSelIn3Out2","getSel","setSel",6,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn3Out2_INFO", new pItem("avSelIn3Out2_INFO","getSelChoice",null,32,-1,-1,-1,-1,-1));
	virtualParams.put("avSelIn4Out2", new pItem("avSelIn4Out2","getSel","setSel",7,-1,-1,-1,-1,-1));
	infoDynamic.put("avSelIn4Out2_INFO", new pItem("avSelIn4Out2_INFO","getSelChoice",null,42,-1,-1,-1,-1,-1));

	// Index 1-4 selects an input name and 5-6 an output name in getName and setName.
	virtualParams.put("dNameIn1", new pItem("dNameIn1","getName","setName",1,-1,-1,-1,-1,-1));
	virtualParams.put("dNameIn2", new pItem("dNameIn2","getName","setName",2,-1,-1,-1,-1,-1));
	virtualParams.put("dNameIn3", new pItem("dNameIn3","getName","setName",3,-1,-1,-1,-1,-1));
	virtualParams.put("dNameIn4", new pItem("dNameIn4","getName","setName",4,-1,-1,-1,-1,-1));
	virtualParams.put("dNameOut1", new pItem("dNameOut1","getName","setName",5,-1,-1,-1,-1,-1));
	virtualParams.put("dNameOut2", new pItem("dNameOut2","getName","setName",6,-1,-1,-1,-1,-1));
	
	
	// Status descriptors for the four page parameters; each key is the parameter name plus _INFO
	// so clients can pair value and descriptor.
	MTStatusInfo StatusInfo = new MTStatusInfo();
	StatusInfo.name = "Global Error";
	MTStatus [] Status = new MTStatus[2];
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
	StatusInfo.name = "Reference";
	Status = new MTStatus[2];
	Status[0] = new MTStatus("Present","OK",1);
	Status[1] = new MTStatus("Absent","NONE",2);
	StatusInfo.status = Status;
	infoStatic.put("avRefPres_INFO",new MTParameter(StatusInfo,23,true,1));
	
	StatusInfo = new MTStatusInfo();
	StatusInfo.name = "Switch Mode";
	Status = new MTStatus[2];
	Status[0] = new MTStatus("4 X 2","4X2",1);
	Status[1] = new MTStatus("2 X 1","2X1",1);
	StatusInfo.status = Status;
	infoStatic.put("vDistMode_INFO",new MTParameter(StatusInfo,23,true,1));
	
	MTParamInfo StringInfo = new MTParamInfo("");
	infoStatic.put("dNameIn1_INFO",new MTParameter(StringInfo,24,true,1));
	StringInfo = new MTParamInfo("");
	infoStatic.put("dNameIn2_INFO",new MTParameter(StringInfo,24,true,1));
	StringInfo = new MTParamInfo("");
	infoStatic.put("dNameIn3_INFO",new MTParameter(StringInfo,24,true,1));
	StringInfo = new MTParamInfo("");
	infoStatic.put("dNameIn4_INFO",new MTParameter(StringInfo,24,true,1));
	StringInfo = new MTParamInfo("");
	infoStatic.put("dNameOut1_INFO",new MTParameter(StringInfo,24,true,1));
	StringInfo = new MTParamInfo("");
	infoStatic.put("dNameOut2_INFO",new MTParameter(StringInfo,24,true,1));
    }
    
    
    
    
    /**
     * Creates the reference-presence alarm and the card LED alarm and puts both under one group
     * named dServiceAlarmGroup, the same key that getParameter and getServiceDataObject use to
     * hand the group out.
     */
    private void initAlarms() {
        String device = "SEL-402i_10";
        
        logID_Reference = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                        "avRefPres", "Reference Presence", device, mapAccessAlarms);
        
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        
        alarmGrp.addLeafAlarm(logID_Reference);
        
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        
        // Only the LED alarm is added here by hand; the reference alarm's factory call is given
        // mapAccessAlarms directly.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Called once the module is found. Builds the Jini lookup entries from the frame type, frame
     * ID and slot taken from the token, loads the names file, and only then starts the protocol
     * layer, so names exist before the proxy can request them.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress){
	
	System.out.println("SEL-402i ID 10 FOUND!");
	// set the generic parameters
	setModuleParameters(1,19,1);
	
	
	Entry temp[] = {new Name("SEL-402i ID 10"),new Comment("4x2 Digital Video Selector"),new BasicServiceType("SEL-402i_10"),new MirandaServiceStatus("OK"),new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),new LogicalGroup("Grp0","Fct0"),new ServiceInfo("SEL-402i_0010","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","sel402","0056-9912-0")};
	
	// Each token gets its own names file, so modules in different slots keep separate names.
	selfile = new File(token+"_SEL");
	namesprop = loadfile();
	
	serviceType = "SEL-402i_10";
	
	// initialize the protocol layer
	initProtocol(reader,writer,token,frameType,frameAddress,slotAddress,temp,new MTGenProxy(this, nameList));
    }
    
    // loop through all the parameters and their infos and construct the data object sent to the client
    public Object getServiceDataObject(){
	
	// The result maps every readable key to its current MTParameter; keys whose getter returns
	// null, for example after a ParameterException in getGenInt, are left out rather than mapped
	// to null.
	HashMap all_params = new HashMap();
	int i;

	Iterator it;
	pItem pi;
	
	Object obj = null;
		
	for(i=0;i<MAX_NUM_PAGES;i++){
		
	    // params
	    it = params[i].values().iterator();
	    while(it.hasNext()){
	        pi = (pItem) it.next();
	        obj = getParam(pi.key);
	        if(obj != null){
	    	    all_params.put(pi.key,obj);
	        }
	    }
	}
	
	// info params
	it = infoDynamic.values().iterator();
        while(it.hasNext()){
            pi = (pItem) it.next();
            obj = getParam(pi.key);
            if(obj != null){
        	all_params.put(pi.key,obj);
            }
        }
        
        // virtual params
	it = virtualParams.values().iterator();
	while(it.hasNext()){
	    pi = (pItem) it.next();
	    obj = getParam(pi.key);
	    if(obj != null){
		all_params.put(pi.key,obj);
	    }
	}
	
	// Static descriptors go in last and unchanged; none of their keys overlap the computed ones.
	all_params.putAll(infoStatic);
	
    	all_params.put("dServiceAlarmGroup", alarmGrp);
        
	return all_params;
    }
    
    
    // here goes the notification handling code
    public void notificationFromTheModule(String token, byte[] data, int messagetype){
	
	// A first byte of zero marks a frame with no content; pageBuf and all cached state stay as
	// they were.
	if (data[0] == 0) {
	    // nothing to process for this message
	    return;
	}

	Object obj = null;
	
	int size;	
	
	int pageID = 0;
	
	pItem pi;
        Iterator it;
        
        // Snapshot of the page before this frame, used to find which params changed; the copy
        // needs pageBuf[0] to be at most ten bytes long.
        byte[] currentPage = new byte[10];
        int oldvalue;
        int newvalue;

        // Drops anything queued earlier, so this frame's notifications carry only its own changes.
        ServiceStateTable.clear();
  	
	System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
	
	
	// copy the data array to the appropriate page
	synchronized(pageBuf){
	    // Runs under the pageBuf lock and needs data to fit in pageBuf[0]; everything after this
	    // point reads the new frame.
	    System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
	}
	// handle the params
	it = params[pageID].values().iterator();
	while(it.hasNext()){
	    pi = (pItem) it.next();
	    // Only each parameter's own bit range is compared, so a change elsewhere in the page sends
	    // nothing for it; until serviceReady is true every parameter is sent. Example: a field
	    // with lsb 15 and msb 16 has size 2, so two bits are compared.
	    size = pi.msb-pi.lsb+1;
	    newvalue = DataParser.getValueFromBitStream(data,pi.lsb,size);
	    oldvalue = DataParser.getValueFromBitStream(currentPage,pi.lsb,size);
	    if((oldvalue != newvalue) || !serviceReady){
		obj = getParam(pi.key);
		if(obj != null){
		    ServiceStateTable.put(pi.key,obj);
		}
	    }
	}    
			    
	// handle crosspoint info
	int tmp = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);
	if(switchmode != tmp) {
	    switchmode = tmp;
	    ServiceStateTable.put("avSelIn1Out1_INFO", getSelChoice(infoDynamic.get("avSelIn1Out1_INFO")));
	    ServiceStateTable.put("avSelIn2Out1_INFO", getSelChoice(infoDynamic.get("avSelIn2Out1_INFO")));
	    ServiceStateTable.put("avSelIn3Out1_INFO", getSelChoice(infoDynamic.get("avSelIn3Out1_INFO")));
	    ServiceStateTable.put("avSelIn4Out1_INFO", getSelChoice(infoDynamic.get("avSelIn4Out1_INFO")));
	    ServiceStateTable.put("avSelIn1Out2_INFO", getSelChoice(infoDynamic.get("avSelIn1Out2_INFO")));
	    ServiceStateTable.put("avSelIn2Out2_INFO", getSelChoice(infoDynamic.get("avSelIn2Out2_INFO")));
	    ServiceStateTable.put("avSelIn3Out2_INFO", getSelChoice(infoDynamic.get("avSelIn3Out2_INFO")));
	    ServiceStateTable.put("avSelIn4Out2_INFO", getSelChoice(infoDynamic.get("avSelIn4Out2_INFO")));
	}
	
	// Mode and status updates go out as one notification before any crosspoint values.
	if(ServiceStateTable.size() != 0){
	    notifyProxyListeners();
	    ServiceStateTable.clear();
	}
	
	
	// First pass: a crosspoint whose state differs from crossPointsOld is recorded, and only those
	// that turned off are queued. Clients therefore get deselections in their own notification
	// before the selections.
	if(crossPointsOld[0] != isInput(0)) {
	    crossPointsOld[0] = isInput(0);
	    if(isInput(0) == 0)
	        ServiceStateTable.put("avSelIn1Out1", getSel(virtualParams.get("avSelIn1Out1")));
	}
	if(crossPointsOld[1] != isInput(1)) {
	    crossPointsOld[1] = isInput(1);
	    if(isInput(1) == 0)	    
	        ServiceStateTable.put("avSelIn2Out1", getSel(virtualParams.get("avSelIn2Out1")));
	}
	if(crossPointsOld[2] != isInput(2)) {
	    crossPointsOld[2] = isInput(2);
	    if(isInput(2) == 0)	    	    
	        ServiceStateTable.put("avSelIn3Out1", getSel(virtualParams.get("avSelIn3Out1")));
	}
	if(crossPointsOld[3] != isInput(3)) {
	    crossPointsOld[3] = isInput(3);
	    if(isInput(3) == 0)	    	    
	        ServiceStateTable.put("avSelIn4Out1", getSel(virtualParams.get("avSelIn4Out1")));
	}
	
	if(crossPointsOld[4] != isInput(4)) {
	    crossPointsOld[4] = isInput(4);
	    if(isInput(4) == 0)	    	    
	        ServiceStateTable.put("avSelIn1Out2", getSel(virtualParams.get("avSelIn1Out2")));
	}
	if(crossPointsOld[5] != isInput(5)) {
	    crossPointsOld[5] = isInput(5);
	    if(isInput(5) == 0)	    	    
	        ServiceStateTable.put("avSelIn2Out2", getSel(virtualParams.get("avSelIn2Out2")));	    
	}
	if(crossPointsOld[6] != isInput(6)) {
	    crossPointsOld[6] = isInput(6);
	    if(isInput(6) == 0)	    	    
	        ServiceStateTable.put("avSelIn3Out2", getSel(virtualParams.get("avSelIn3Out2")));	  		    
	}
	if(crossPointsOld[7] != isInput(7)) {
	    crossPointsOld[7] = isInput(7);
	    if(isInput(7) == 0)	    	    
	        ServiceStateTable.put("avSelIn4Out2", getSel(virtualParams.get("avSelIn4Out2")));	  		    	    	    
	}
	if(ServiceStateTable.size() != 0){
	    notifyProxyListeners();
	    ServiceStateTable.clear();
	}
	
	// Second pass queues getSel for every crosspoint isInput reports as on, on every frame,
	// changed or not; exactly two are queued. Example: bits 15-16 holding 2 and bits 17-18 holding
	// 0 send avSelIn3Out1 and avSelIn1Out2.
	if(isInput(0) == 1)	    		    
	    ServiceStateTable.put("avSelIn1Out1", getSel(virtualParams.get("avSelIn1Out1")));	    		    	
	if(isInput(1) == 1)	    		    
	    ServiceStateTable.put("avSelIn2Out1", getSel(virtualParams.get("avSelIn2Out1")));	    		    	
	if(isInput(2) == 1)	    		    
	    ServiceStateTable.put("avSelIn3Out1", getSel(virtualParams.get("avSelIn3Out1")));	    		    	
	if(isInput(3) == 1)	    		    
	    ServiceStateTable.put("avSelIn4Out1", getSel(virtualParams.get("avSelIn4Out1")));	    		    	
	
	if(isInput(4) == 1)	    		    
	    ServiceStateTable.put("avSelIn1Out2", getSel(virtualParams.get("avSelIn1Out2")));	    		    	
	if(isInput(5) == 1)	    		    
	    ServiceStateTable.put("avSelIn2Out2", getSel(virtualParams.get("avSelIn2Out2")));	    		    	
	if(isInput(6) == 1)	    		    
	    ServiceStateTable.put("avSelIn3Out2", getSel(virtualParams.get("avSelIn3Out2")));	    		    	
	if(isInput(7) == 1)	    		    
	    ServiceStateTable.put("avSelIn4Out2", getSel(virtualParams.get("avSelIn4Out2")));	    		    	

	
	if(ServiceStateTable.size() != 0){
	    notifyProxyListeners();
	    ServiceStateTable.clear();
	}
	
	
	//handling alarms
	dispatchAlarm(logID_Reference,
            DataParser.getValueFromBitStream(data, 12, 1));    	
	
    }    
    
    
    // retrieve the data from the parameter registry and build the actual param object
    private Object getParam(Object key){
	
	// Lookup order is page maps, then infoDynamic, then virtualParams, so the first map holding
	// the key wins. The getter named in the pItem must be declared in this class with one Object
	// parameter and is called with the pItem itself. A non-String key, an unknown key, a null
	// getfunc or any reflection failure all yield null, and failures are only printed.
	int i;
	pItem pi = null;
	Method m;
	
	boolean found = false;

	if(key instanceof String){
	
	    // find out which page the parameter belongs to
	    
	    for(i=0;i<MAX_NUM_PAGES;i++){
		if (params[i].containsKey((String)key)) {
		    pi = (pItem)params[i].get((String)key);
		    found = true;
		    break;
		}
	    }
	    if (!found && infoDynamic.containsKey((String)key)){
		pi = (pItem)infoDynamic.get((String)key);
		found = true;
	    }
	    if (!found && virtualParams.containsKey((String)key)){
		pi = (pItem)virtualParams.get((String)key);
	    }
	    if(pi != null){
		if(pi.getfunc != null){
		    	try{
			    Class[] getpars = { Class.forName("java.lang.Object") };
			    Object values[] = {pi};
			    m = getClass().getDeclaredMethod(pi.getfunc, getpars);
			    if ( m != null)
				return m.invoke(this,values);
			} 
			catch (Exception exc) {
			    exc.printStackTrace();

			}
		}
	    }
	}
	return null;
    }

    // return the io parameter objects associated with a given key, manipulated to the generic parameter object
    public Object getParameter(Object key){
	
	// The alarm group sits in no parameter map, so it is answered here before the reflective
	// lookup.
	if (key.equals("dServiceAlarmGroup"))  {
            return alarmGrp;
        }
	
	return getParam(key);
    }
    
    
    // find the right setfunc for the parameter and execute it.
    public void setParameter(Object key, String type, Object val){
	
	// Alarm and reference configuration keys are handled by the inherited checks; when either
	// returns true the call ends there.
	if (checkAlarmConfigCommands(key, val))
	    return;
	if (checkRefConfigCommand(key, val))
	    return;
	
	int i;
	pItem pi = null;
	Method m;
	
	boolean found = false;

	if(key instanceof String){
	
	    // find out which page the parameter belongs to
	    
	    for(i=0;i<MAX_NUM_PAGES;i++){
		if (params[i].containsKey((String)key)) {
		    pi = (pItem)params[i].get((String)key);
		    found = true;
		    break;
		}
	    }
	    // infoDynamic is not searched, so descriptor keys cannot be written; page parameters
	    // registered with a null setter are ignored as well.
	    if (!found)
		pi = (pItem)virtualParams.get((String)key);
	
	    if(pi != null){
		if(pi.setfunc != null){                
			try{
		            // Setters take the request type, the new value and the pItem, in that order,
		            // and must be declared in this class.
		            Class[] setpars = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"),Class.forName("java.lang.Object") };
			    Object values[] = {type,val, pi};
			    m = getClass().getDeclaredMethod(pi.setfunc, setpars);
			    if ( m != null)
			    	m.invoke(this,values);
			}
			catch ( Exception exc ) 
			{  
			    exc.printStackTrace();
			}
		}
	    }
	}
    }
    
    // read an integer parameter from the page buffer
    private Object getGenInt(Object item){
		
	// Reads the pItem's bit range from its page through the inherited doGet, bounded by its min
	// and max. On ParameterException the trace is printed and null returned, which callers treat
	// as no value.
	MTParameter ret = null;
	
	pItem pi = (pItem) item;
	
	try{
	    Integer tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
	    ret = new MTParameter(tmp,1,true,2);
	}
	catch(ParameterException ex){
	    ex.printStackTrace();
	}
	
	return(ret);
    }

    /**
     * Passes the value to doSet with the item's page, range, bit positions and wb; val must be an
     * Integer for either request type, or the cast throws.
     */
    private void setGenInt(String type, Object val, Object item){
	int tmp = 1;
	pItem pi = (pItem) item;
        if(type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
        }
        else {
            tmp = ((Integer)val).intValue();        
        }
        doSet(pi.key,type, pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
    }
    

    // setter that does nothing
    private void setNull(String type, Object val, Object item){
    }
    
    /**
     * Builds the choice list for one crosspoint. In switch mode 1, the crosspoints coded 21, 41,
     * 12 and 32 (inputs 2 and 4 on output 1, inputs 1 and 3 on output 2) get a single placeholder
     * choice and state false. Every other crosspoint, and all of them in other modes, gets OFF and
     * ON.
     */
    private Object getSelChoice(Object item) {

	boolean state = true;
	
	pItem pi = (pItem) item;
	MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	ChoiceInfo.name = "";
		
	switch(pi.page) {
	    case 21: case 41: case 12: case 32:
		if(switchmode == 1) {
		    state = false;		
		    ChoiceInfo.choices = new MTChoice[1];
		    ChoiceInfo.choices[0] = new MTChoice("----", "----", true);
		    break;
		}
		else {
		    ChoiceInfo.choices = new MTChoice[2];
		    ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		    ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);
	    break;
	    }
	    default:
		ChoiceInfo.choices = new MTChoice[2];
		ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
		ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);			    					                                                	
	    break;
	}
	System.out.println("getSelChoice, switchmode:"+switchmode);	    	
	return (new MTParameter(ChoiceInfo,22,state,2));

    }
    
    /**
     * A crosspoint is 1 when its output's two-bit input field equals its input number, else 0.
     * Indexes 0-3 compare against bits 15-16 directly; indexes 4-7 subtract 4 and compare against
     * bits 17-18, so index 6 is on when bits 17-18 hold 2. In switch mode 1, indexes 1, 3, 4 and 6
     * always read 0. The result is also stored in crossPointsNew for setSel.
     */
    private Object getSel(Object item) {
        
	pItem pi = (pItem) item;
        int ret = -1;
        
        int out1 = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);
        int out2 = DataParser.getValueFromBitStream(pageBuf[0], 17, 2);
        
        if((switchmode == 1) && ((pi.page == 1) || (pi.page == 3) || (pi.page == 4) || (pi.page == 6) )) {
            ret = 0;
        }
        else {
	    if(pi.page <= 3) {
		if (out1 == pi.page)
	    	    ret = 1;
		else ret = 0;
	    } else {
		if (out2 == (pi.page -4))
		    ret = 1;
		else ret = 0;
	    }
        }
        crossPointsNew[pi.page] = ret;

	System.out.println("getSel, ret:"+ret);

	return (new MTParameter(new Integer(ret),1,true,2));
}

    /**
     * Routes an input by writing its number into the target output's two-bit field through doSet,
     * with bit 14 passed as wb. A crosspoint that the last getSel reported as on is left alone. In
     * switch mode 1 only bits 15-16 are written: indexes 0 and 5 write input 0, indexes 2 and 7
     * write input 2, and the rest do nothing.
     */
    private void setSel(String type, Object val, Object item) {
        
	pItem pi = (pItem) item;	
	int v = crossPointsNew[pi.page];
	
	if(v == 1) return;

	if(switchmode == 1) {
	    switch(pi.page) {
	        case 0: case 5: 
		    doSet("INPUT","SET",0,0,3,0,15,16, new int[] { 14 });
		break;
	        case 2: case 7: 
		    doSet("INPUT","SET",0,0,3,2,15,16, new int[] { 14 });
		break;
		default: 
		break;
	    }
	} else {
	
	    switch(pi.page) {
	        // Example: index 6 (input 3 to output 2) writes 2 into bits 17-18, which getSel reads
	        // back as index 6 being on.
	        case 0: 
        	    doSet("INPUT","SET",0,0,3,0,15,16, new int[] { 14 });
	            break;
	        case 1:
	            doSet("INPUT","SET",0,0,3,1,15,16, new int[] { 14 });        	
	            break;
	        case 2:
	            doSet("INPUT","SET",0,0,3,2,15,16, new int[] { 14 });    
	            break;
	        case 3: 
	            doSet("INPUT","SET",0,0,3,3,15,16, new int[] { 14 });
	            break;	        
	        case 4: 
	            doSet("INPUT","SET",0,0,3,0,17,18, new int[] { 14 });
		    break;
	        case 5: 
	    	    doSet("INPUT","SET",0,0,3,1,17,18, new int[] { 14 });
	            break;
	        case 6: 
	            doSet("INPUT","SET",0,0,3,2,17,18, new int[] { 14 });
	            break;
	        case 7: 
	            doSet("INPUT","SET",0,0,3,3,17,18, new int[] { 14 });
	            break;        	
	        default: 
	        break;
	    }
        }
    }
   
    /**
     * Names come from the properties loaded in init, so this needs init to have run. A key missing
     * from the file gives a null name, and an index outside 1-6 gives a fixed placeholder.
     */
    private Object getName(Object item) {
        
        pItem pi = (pItem) item;
	String name;
        switch(pi.page) {
	    case 1: 
		name = namesprop.getProperty("Input 1");
	    break;
	    case 2:
	        name = namesprop.getProperty("Input 2");
	    break;
	    case 3:
	        name = namesprop.getProperty("Input 3");
	    break;
	    case 4:
	        name = namesprop.getProperty("Input 4");
	    break;
	    case 5:
	        name = namesprop.getProperty("Output 1");
	    break;
	    case 6:
	        name = namesprop.getProperty("Output 2");
	    break;
	    default: 
	        name = "NAME!";
	    break;
        }
        return (new MTParameter(name,4,true,2));
    }

    /**
     * Updates the name in memory and queues the fresh value, then rewrites the whole file and
     * notifies listeners. An unknown index still saves and notifies with nothing new queued. val
     * must be a String.
     */
    private void setName(String type,Object  val,Object item) {
        
	pItem pi = (pItem) item;
	
	switch(pi.page) {
	    case 1: 
    		namesprop.setProperty("Input 1", (String) val);
		ServiceStateTable.put("dNameIn1", getName(virtualParams.get("dNameIn1")));
	    break;
	    case 2:
	        namesprop.setProperty("Input 2", (String) val);
		ServiceStateTable.put("dNameIn2", getName(virtualParams.get("dNameIn2")));
	    break;
	    case 3:
	        namesprop.setProperty("Input 3", (String) val);
		ServiceStateTable.put("dNameIn3", getName(virtualParams.get("dNameIn3")));
	    break;
	    case 4:
	        namesprop.setProperty("Input 4", (String) val);
		ServiceStateTable.put("dNameIn4", getName(virtualParams.get("dNameIn4")));
	    break;
	    case 5:
	        namesprop.setProperty("Output 1", (String) val);
		ServiceStateTable.put("dNameOut1", getName(virtualParams.get("dNameOut1")));
	    break;
	    case 6:
	        namesprop.setProperty("Output 2", (String) val);        
		ServiceStateTable.put("dNameOut2", getName(virtualParams.get("dNameOut2")));
	    break;
	    default: 
	    break;
	}
	savefile(namesprop);
	notifyProxyListeners();
    }
    
    /**
     * Rewrites the file from scratch with the current properties; write errors are printed and the
     * in-memory names are kept.
     */
    private void savefile(Properties prop) {
	try {
	    fileoutstm = new FileOutputStream(selfile);
	    prop.store(fileoutstm, null);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    try { fileoutstm.close(); }
	    catch(Exception e) {
		e.printStackTrace();
	    }
	}
    }
    
    /**
     * When no file exists yet, defaults IN 1-4 and OUT 1-2 are created and written so the next
     * start finds them; otherwise the file is read. Any error is printed, and the properties read
     * so far, possibly none, are returned.
     */
    private Properties loadfile() {
        Properties prop = new Properties();
        try {
	    if(!selfile.exists()) {
		prop.setProperty("Input 1", "IN 1");
		prop.setProperty("Input 2", "IN 2");
		prop.setProperty("Input 3", "IN 3");
		prop.setProperty("Input 4", "IN 4");		
		prop.setProperty("Output 1", "OUT 1");
		prop.setProperty("Output 2", "OUT 2");		
	        selfile.createNewFile();
	        savefile(prop);
	    }
	    else {
        	try {
		    fileinstm = new FileInputStream(selfile);
		    prop.load(fileinstm);
		}
        	catch (Exception e) {
		    e.printStackTrace();
		}
		finally {
		    fileinstm.close();
		}
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	return prop;
    }
        
    // returns 1 if the given crosspoint is selected, 0 otherwise
    // (crosspoints 0-3 are inputs 1-4 on output 1, bits 15-16;
    //  crosspoints 4-7 are inputs 1-4 on output 2, bits 17-18)
    private int isInput(int input) {
        int ch1 = DataParser.getValueFromBitStream(pageBuf[0], 15, 2);
        int ch2 = DataParser.getValueFromBitStream(pageBuf[0], 17, 2);
        
        // Each two-bit field holds one value 0-3, so exactly one of indexes 0-3 and one of indexes
        // 4-7 return 1. Example: ch1 = 3 and ch2 = 0 make only indexes 3 and 4 return 1.
        switch(input) {
            case 0: if(ch1 == 0) return 1; break;	
            case 1: if(ch1 == 1) return 1; break;	
            case 2: if(ch1 == 2) return 1; break;	
            case 3: if(ch1 == 3) return 1; break;	
            case 4: if(ch2 == 0) return 1; break;	
            case 5: if(ch2 == 1) return 1; break;	
            case 6: if(ch2 == 2) return 1; break;	
            case 7: if(ch2 == 3) return 1; break;	
            default: break;
        }        
        return 0;
    }
    
}
