/*
 * Serves a single-page module to clients, with a table of bit-field items that maps each parameter
 * key to a private getter or setter in this class, which getParam and setParameter find and call
 * by reflection. notificationFromTheModule stores each incoming page and re-reads only the items
 * whose bits changed. It also derives two kinds of virtual values: an input status/error pair from
 * the page bits, and a combined EDH status from the latch array that getEdhErrLatch fills.
 * getServiceDataObject builds a full snapshot of every item, the static display info and the alarm
 * group. The EDH status depends on getEdhErrLatch having run first, and on lastSendEdh so that
 * outside a snapshot only changes are reported.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.LogicalGroup;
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

public class ImagingService_0065 extends MTGenImagingService implements SDA103i_0065Interface {
	
	/**
	 * Only page 0 exists: notificationFromTheModule ignores any message whose page number is above
	 * 0, and every loop over params runs once.
	 */
	private static final int MAX_NUM_PAGES = 1;
	/**
	 * Per page, a map from parameter key to its pItem, whose getfunc and setfunc name the private
	 * methods of this class that read or write it.
	 */
	private HashMap[] params = new HashMap[MAX_NUM_PAGES];
	/**
	 * Display metadata keyed as the parameter name plus _INFO, merged unchanged into each snapshot
	 * from getServiceDataObject.
	 */
	private HashMap infoStatic = new HashMap();
	
	/**
	 * Values computed in software rather than read from a bit field; their getters ignore the
	 * pItem, and their empty setfunc means setParameter finds no method for them.
	 */
	private HashMap virtualParams = new HashMap();
	/**
	 * True only while getServiceDataObject holds the lock; during that time getEDH_V returns its
	 * value without updating lastSendEdh.
	 */
	private boolean allDataInProgress = false;
	
	/**
	 * Fifteen latch flags copied in by getEdhErrLatch; getEDH_V treats indices 4, 9 and 14 as UES
	 * errors and any other set index as an EDH error.
	 */
	private boolean[] edhLatch = new boolean[15];
	private boolean[] edhSens = new boolean[15];
	/**
	 * Holds -1 until the first page-0 notification. After that it is 1 when the bits at 13–15 hold
	 * 0–2 and 0 otherwise, and it is also the value sent to the input-error alarm.
	 */
	private int inputError = -1;
	/**
	 * Holds -1 until the first page-0 notification, then the single bit at 12; getInputStatus maps
	 * 0 to the 525 status and any other value to 625.
	 */
	private int inputFormat = -1;
	/**
	 * The last EDH status returned outside a snapshot (0, 1 or 2), or -1 before any; when getEDH_V
	 * computes the same status again it returns null, so no update is sent.
	 */
	private int lastSendEdh = -1;
	
	// Alarms definition
	private OverallStatusSupportedAlarm logID_InputError;
	private OverallStatusSupportedAlarm logID_EDH;

	
	/**
	 * Sets up the alarms, then the page-0 items, the three virtual items and the static info
	 * tables; binding to the module happens later in init.
	 */
	public ImagingService_0065() throws RemoteException {
		createServiceAlarmHandler();  //common function for all services
        initAlarms();
		
		params[0] = new HashMap();
		
		params[0].put("avError",new pItem("avError","getGenInt",null,0,10,10,0,1,0));
		params[0].put("avWarning",new pItem("avWarning","getGenInt",null,0,11,11,0,1,0));
		params[0].put("vFormatIn",new pItem("vFormatIn","getGenInt",null,0,12,12,0,1,0));
		// This item spans bits 13–15, the same field notificationFromTheModule reads directly to
		// derive the input error; its codes 0–7 line up with the eight entries of dBaudRate_INFO.
		params[0].put("dBaudRate",new pItem("dBaudRate","getGenInt",null,0,13,15,0,7,0));
		params[0].put("dEDHCounter",new pItem("dEDHCounter","getErrCount",null,0,56,79,0,65535,0));
		// Write-only: with no getfunc, the reflective lookup in getParam throws and the exception
		// is caught, so this key yields null and is left out of snapshots and change updates.
		params[0].put("dEDHReset",new pItem("dEDHReset",null,"setGenInt",0,19,19,0,1,18));
		// Reading this item is what refreshes edhLatch, which the derived dEDHStatus is computed
		// from.
		params[0].put("dEDHLatch",new pItem("dEDHLatch","getEdhErrLatch",null,0,24,39,0,65535,0));
		params[0].put("dEDHSens",new pItem("dEDHSens","getEdhErrSens","setEdhErrSens",0,40,55,0,65535,18));
	
		
		// Virtual items carry -1 in every numeric slot because their getters never read the pItem
		// fields.
		virtualParams.put("dEDHStatus",new pItem("dEDHStatus","getEDH_V","", -1, -1 , -1,-1,-1,-1));
		virtualParams.put("avErrorIn",new pItem("avErrorIn","getInputError","",-1,-1,-1,-1,-1,-1));
		virtualParams.put("avStatusIn",new pItem("avStatusIn","getInputStatus","",-1,-1,-1,-1,-1,-1));
		
////STATIC INFO FOR SDA-103i 65 only 
	MTStatusInfo stInfo;
	MTStatus[] status;
	
	//AlarmGeneric
	stInfo = new MTStatusInfo();
	stInfo.name = "General Error";
	status = new MTStatus[2];
	status[0] = new MTStatus("OK","OK",1);
	status[1] = new MTStatus("ERROR","ERR",3);
	stInfo.status = status;
	infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true,1));
	
	//WarningGeneric
	stInfo = new MTStatusInfo();
	stInfo.name = "General Warning";
	status = new MTStatus[2];
	status[0] = new MTStatus("OK","OK",1);
	status[1] = new MTStatus("WARNING","WARN",2);
	stInfo.status = status;
	infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true,1));
	
	//InputFormat
	stInfo = new MTStatusInfo();
	stInfo.name = "Input Format";
	status = new MTStatus[2];
	status[0] = new MTStatus("525","525",1);
	status[1] = new MTStatus("625","625",1);
	stInfo.status = status;
	infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true,1));
	
	//SignalStatus
	stInfo = new MTStatusInfo();
	stInfo.name = "Signal Status";
	status = new MTStatus[8];
	status[0] = new MTStatus("No Signal","N_SG",3);
	status[1] = new MTStatus("No Signal/Unlock","N_LK",3);
	status[2] = new MTStatus("Unlock","N_LK",3);
	status[3] = new MTStatus("143 Mbs","143",1);
	status[4] = new MTStatus("177 Mbs","177",1);
	status[5] = new MTStatus("270 Mbs","270",1);
	status[6] = new MTStatus("360 Mbs","360",1);	
	status[7] = new MTStatus("540 Mbs","540",1);	
	stInfo.status = status;
	infoStatic.put("dBaudRate_INFO", new MTParameter(stInfo, 23, true,1));
	
	//InputOk
	stInfo = new MTStatusInfo();
	stInfo.name = "Input Status";
	status = new MTStatus[3];
	status[0] = new MTStatus("Error","ERR",3);
	status[1] = new MTStatus("525 OK","525",1);
	status[2] = new MTStatus("625 OK","625",1);
	stInfo.status = status;
	infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true,1));
	
	//Reset Error Counter
	MTParamInfo stringInfo;
	stringInfo = new MTParamInfo("Reset Counter");
	infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true,1));
	
	//Error Counter
	stringInfo = new MTParamInfo("Error Count");
	infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true,1));
	
	// EDH Cumulative Error 
	stInfo = new MTStatusInfo();
	stInfo.name = "EDH";
	status = new MTStatus[3];
	status[0] = new MTStatus("No Error","",1);
	status[1] = new MTStatus("EDH Error ","",3);
	status[2] = new MTStatus("UES Error ","",2);
	stInfo.status = status;
	infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true,1));
	
	// Input Error Cumulative
	stInfo = new MTStatusInfo();
	stInfo.name = "Input Error";
	status = new MTStatus[2];
	status[0] = new MTStatus("OK","",1);
	status[1] = new MTStatus("Error ","",3);
	stInfo.status = status;
	infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true,1));
} // end constructor


	/**
	 * Creates critical alarms for the avErrorIn and dEDHLatch keys and groups them with the card
	 * LED alarm under dServiceAlarmGroup. That group is what getParameter returns for this key and
	 * what each snapshot includes.
	 */
	private void initAlarms() {
		
	    String device = "SDA-103i_65";
		
	    logID_InputError  = ServiceAlarmHandler.createOverallStatusAlarm_Critical
			("avErrorIn", LEX.GenericLogTitles[0],device,mapAccessAlarms);
	    logID_EDH  = ServiceAlarmHandler.createOverallStatusAlarm_Critical
		("dEDHLatch", "EDH Error",device,mapAccessAlarms);
		
		alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_EDH);
				
		alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(
				device));
		// The LED alarm is registered here by its own key, while the two critical alarms are given
		// mapAccessAlarms as an argument instead.
		mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
	}
	

	/**
	* Initialization of the service manager with protocol interface and entries.
	*/
	public void init(Object i_reader,Object i_writer,String i_servKey,int i_frTyp,
	int i_frID,int i_slot) {
		System.out.println("SDA-103i ID 65 FOUND!");
		
		// One page of 80 bits, which matches the 10-byte currentPage buffer that
		// notificationFromTheModule uses for change detection.
		setModuleParameters(
	    		MAX_NUM_PAGES, //max number of pages in the module
		        80,  //maximum number of bits in the page
		        5);  //SETUP_TIME in seconds
		 
		// Lookup entries describing the service; the physical group places it by the frame type,
		// frame ID and slot decoded from the service key.
		Entry [] temp = {
		new Name("SDA-103i ID 65"),
		new Comment("Reclocked Digital Video DA with EDH"),
		new BasicServiceType("SDA-103i_65"),
		new com.briberia.icontrol.service.MirandaServiceStatus("OK"),							
		new com.briberia.icontrol.service.PhysicalGroup("RACK 0",
		tokenHandler.getStringFrameTypeFromMessageToken(i_servKey)
		+" "
		+tokenHandler.getFrameIDFromMessageToken(i_servKey)
		,String.valueOf
		(tokenHandler.getFrameSlotFromMessageToken(i_servKey)) ),					
		new com.briberia.icontrol.service.LogicalGroup("Grp0","Fct0"),
		new ServiceInfo("SDA-103i_0065", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "sda103", "0203-9900-204")
		};
		
		
		serviceType = "SDA-103i_65";
       
        
	    initProtocol(i_reader, i_writer,  i_servKey, i_frTyp,  i_frID,  i_slot,
	    		temp,
	    		new MTGenProxy(this, nameList));
    }
	
	
    /**
     * Returns every parameter value whether or not it changed: each non-null getter result from
     * the page items, then the virtual items, then the static info and the alarm group.
     */
    public Object getServiceDataObject() {
    	HashMap all_params = new HashMap();
    	pItem item;
		Iterator it;
		Object obj = null;
		
    	// The notification path calls getEDH_V under this same lock, so it can never run while
    	// allDataInProgress is true.
    	synchronized(this) {
    		allDataInProgress = true;
			for(int i=0;i<MAX_NUM_PAGES;i++) {
				it = params[i].values().iterator();
				while(it.hasNext()) {
					item = (pItem)it.next();
		
					obj =  getParam(item.key);
					if (obj != null) {
						all_params.put(item.key,obj);
					}
				} // end while
		    } // end for    
			
			// Virtual items are read after all page items, so dEDHStatus is computed from the
			// edhLatch that the dEDHLatch getter has just refreshed.
			it = virtualParams.values().iterator();
			while(it.hasNext()) {
				item = (pItem)it.next();
	
				obj =  getParam(item.key);
				if (obj != null) {
					all_params.put(item.key,obj);
				}
			} // end while
			
			// Add Static Info 
			all_params.putAll(infoStatic);
    		
    		// Add alarm Group Internal Board Only
			all_params.put("dServiceAlarmGroup",alarmGrp);	
    		
    		allDataInProgress = false;
    	} // end sync       
        return all_params;
    }
	
	/**
	 * Handles a page pushed by the module. It saves the page and collects into ServiceStateTable
	 * the items whose bits changed, then adds the derived input and EDH values. It notifies
	 * listeners if anything was collected, and dispatches the EDH alarm last.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		
		Object obj = null;
		boolean updateClient = false;
		byte[] currentPage = new byte[10];
		// The page number sits in the two bits starting at bit 16, and only page 0 is handled.
		int pageID = DataParser.getValueFromBitStream(data, 16, 2);
		if (pageID > 0) {
			return;
		}
		
		ServiceStateTable.clear();
		// The previous page is copied out before it is overwritten, so each item's old bits can be
		// compared with the new data.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);      
		
		synchronized (pageBuf) {
		   System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		} // end sync
		
		Iterator it = params[pageID].values().iterator();
		while(it.hasNext()) {
			pItem item = (pItem)it.next();

			int size = item.msb - item.lsb + 1;
			// An unchanged field is skipped only once serviceReady is set; before that, every item
			// is re-read and reported. Example: dBaudRate with old bits 5 and new bits 5 is
			// skipped, while new bits 3 is re-read.
			if( DataParser
							.getValueFromBitStream(data, item.lsb, size) == DataParser
							.getValueFromBitStream(currentPage, item.lsb, size) && serviceReady) {
				continue;
			}
			obj = getParam(item.key);
			if (obj != null) {
				ServiceStateTable.put(item.key, obj);
				updateClient = true;
			}
		}
		
		
		if(pageID == 0) {
			boolean updateInputStatus = false;
			boolean updateInputError = false;
			// Input format and input error are read straight from the stored page on every page-0
			// message, not only when their items changed.
			int vInpF = DataParser.getValueFromBitStream(pageBuf[0],12,1);
			if (inputFormat != vInpF) {
				inputFormat = vInpF;
				updateInputStatus = true;
			} 
			
			int vInpErr = DataParser.getValueFromBitStream(pageBuf[0],13,3);
			
			// Fires on the first page (inputError -1) or when the lock state flips. Codes 0–2, the
			// no-signal and unlock entries of dBaudRate_INFO, give inputError 1, and 3–7 give 0.
			// Example: inputError 0 with new bits 1 sets inputError to 1 and sends both the status
			// and the error.
			if (((vInpErr > 2) && (inputError==1)) || ((vInpErr <= 2) && (inputError==0)) || (inputError == -1) ){
				inputError = (vInpErr > 2)?0:1;
				updateInputStatus = true;
				updateInputError = true;
			} 
			
			if (updateInputStatus) {
				ServiceStateTable.put("avStatusIn", getInputStatus(null));				
			}
			if (updateInputError) {
				ServiceStateTable.put("avErrorIn", getInputError(null));
				// The alarm receives 1 for an input error and 0 when the input is OK.
				dispatchAlarm(logID_InputError,inputError);				
			}
		}
		boolean logP4 = false;
		if(pageID == 0){
			
			Object edhObj;
			// Taken under the snapshot's lock, so allDataInProgress is false here and getEDH_V
			// reports only a change, recording it in lastSendEdh.
			synchronized(this) {
				edhObj = getEDH_V(null);
			}
			if (edhObj != null) {
				ServiceStateTable.put("dEDHStatus", edhObj);
				logP4 = true;
			}						
		}
		
		// Listeners are notified whenever this pass put anything into ServiceStateTable, including
		// a pass that produced only derived values.
		if ((updateClient) || (ServiceStateTable.size() != 0)){
			notifyProxyListeners();
		}					
		
		// Sent after listeners are notified and only when the EDH status changed; status 1 raises
		// the alarm, while 0 and the UES status 2 both send 0.
		if (logP4) {
			dispatchAlarm(logID_EDH, lastSendEdh == 1 ? 1 : 0);
		}
	}
	
	
	/**
	 * Looks the key up in the page maps, then in virtualParams, and invokes the private method
	 * named by getfunc with the pItem as its single Object argument. A non-String key or an
	 * unknown key yields null. A failing lookup or call prints the stack trace and also yields
	 * null.
	 */
	private Object getParam(Object key) {
		pItem item = null; 
		boolean found = false;
		if (key instanceof String) {
			for(int i=0;i<MAX_NUM_PAGES;i++) {			
				if(params[i].containsKey(key)) {
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}		
			}
			
			if(!found) {
				if (virtualParams.containsKey(key))
				item = (pItem)virtualParams.get(key);
			}
			if(item != null) {
				try {
					Class[] getpars = {
						Class.forName("java.lang.Object"), };
					Object[] values = {
						item };
					java.lang.reflect.Method m =
						this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null)
						return null;	
					
					return m.invoke(this, values);
				}

				catch (Exception exc) {
					exc.printStackTrace();
				}
			} // end if
		return null;
		} else
		return null;
	}
	
	/**
	 * dServiceAlarmGroup is not in any item map, so it is answered here before the reflective
	 * lookup.
	 */
	public Object getParameter(Object key){
		if (key.equals("dServiceAlarmGroup")){
			return alarmGrp;
		}
	
		
		return getParam(key);
	}
	
	/**
	 * The inherited alarm and refresh commands first get the chance to consume the key. Otherwise
	 * this calls the matching item's setfunc with (type, val, item). Items without a setter,
	 * including every virtual item, end in a caught lookup failure, so nothing is written.
	 */
	public void setParameter(Object key, String type, Object val) {
		// Alarm parameters
		if(checkAlarmConfigCommands(key, val))
			return;
		
		// Refreshment Configuration
	    if(checkRefConfigCommand(key, val))
	    	return;

		pItem item = null; 
		boolean found = false;
		if (key instanceof String) {
		for(int i=0;i<MAX_NUM_PAGES;i++) {			
			if(params[i].containsKey(key)) {
				item = (pItem)(params[i]).get(key);
				found = true;
				break;
			}		
		}
		if(!found)
			item = (pItem)virtualParams.get(key);
		if(item != null) {
			try {
				Class[] setpars = {
					Class.forName("java.lang.String"),
					Class.forName("java.lang.Object"),
					Class.forName("java.lang.Object"), };
				Object[] values = {
					type,
					val,
					item };
				Method m =
 				 	this.getClass().getDeclaredMethod(item.setfunc, setpars);

				if (m != null)
				m.invoke(this, values);
			}
			catch (Exception exc) {
				exc.printStackTrace();
			}
		} // end if
		} // end if
	}
	
	
	
	/** 
	 * Generic getters and setters methods (implementation for the SDA-103i 65)
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
		// Reads the item's bit range through doGet with its bounds and wraps the integer; a
		// ParameterException leaves the result null, so the key is left out of updates.
		Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
		ret = new MTParameter(tmp,1,true,2);	
		} catch(ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	private void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem)item;
		// val must be an Integer whatever the type; the value is passed unchanged, together with
		// type, to doSet.
		if(type.compareTo("SET") == 0) {
			tmp = ((Integer)val).intValue();
		} else {
			tmp = ((Integer)val).intValue();
		}
		doSet(pi.key, type, pi.page,pi.min, pi.max,tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Folds edhLatch into one status: 2 if index 4, 9 or 14 is set, else 1 if any other index is
	 * set, else 0, matching the three entries of dEDHStatus_INFO. Example: indices 3 and 9 set
	 * gives 2, because the search for plain EDH errors is skipped once a UES flag is found.
	 */
	private Object getEDH_V(Object item) {
		boolean edhError = false;
		boolean uesError = false;
		int toSend = 0;
		
		if (edhLatch[4] || edhLatch[14] || edhLatch[9]) {
			uesError = true;
		} else {
			for(int i=0; i<edhLatch.length; i++) {
				if (edhLatch[i]) {
					edhError = true;
					break;
				}
			} 
		}
			
		if (edhError) {
			toSend = 1;
		}	else if (uesError) {
			toSend = 2;
		} else {
			toSend = 0;
		}		
		
		// Outside a snapshot, only a change is returned and recorded; an unchanged status returns
		// null, so no update is sent.
		if (!allDataInProgress) {
			if (toSend == lastSendEdh) {
				return null;
			} 
		} else {
			// A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
			return new MTParameter(new Integer(toSend),1,true,2);
		}
		
		lastSendEdh = toSend;
		return new MTParameter(new Integer(lastSendEdh),1,true,2);
	}
	
	/**
	 * Spreads the 16-bit latch field into flags in a fixed order: bits 0–7 go to indices 2–9, bit
	 * 8 to index 15, bits 9–10 to indices 0–1, and bits 11–15 to indices 10–14. Example: 0x0081
	 * sets indices 2 and 9.
	 */
	private Object getEdhErrLatch(Object item) {	
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[16];
			
				boo[2] = (tmp & 0x1)     != 0;
				boo[3] = (tmp & 0x2)     != 0;
				boo[4] = (tmp & 0x4)     != 0;
				boo[5] = (tmp & 0x8)     != 0;
				boo[6] = (tmp & 0x10)    != 0;
				boo[7] = (tmp & 0x20)    != 0;
				boo[8] = (tmp & 0x40)    != 0;
				boo[9] = (tmp & 0x80)    != 0;
				boo[15] = (tmp & 0x100)   != 0;
				boo[0] = (tmp & 0x200)   != 0;  
				boo[1] = (tmp & 0x400)   != 0;
				boo[10] = (tmp & 0x800)   != 0;
				boo[11] = (tmp & 0x1000)  != 0;
				boo[12] = (tmp & 0x2000)  != 0;
				boo[13] = (tmp & 0x4000)  != 0;
				boo[14] = (tmp & 0x8000)  != 0;
			
			
				// Only indices 0–14 reach edhLatch, so bit 8 (index 15) is reported to clients but
				// never affects the EDH status.
				for(int i=0; i<edhLatch.length; i++) {
					edhLatch[i] = boo[i];
				}
			
			MTEdhError obj = new MTEdhError (boo);
			ret = new MTParameter(obj,9,true,2);
		} catch(ParameterException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Uses the same bit order as the latch, except that 0x4, 0x80 and 0x8000 are folded into index
	 * 4 and bit 8 is not read; indices 9 and 14 are always false.
	 */
	private Object getEdhErrSens(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[15];
			
			boo[2] = (tmp & 0x1)     != 0;
			boo[3] = (tmp & 0x2)     != 0;
			boo[5] = (tmp & 0x8)     != 0;
			boo[6] = (tmp & 0x10)    != 0;
			boo[7] = (tmp & 0x20)    != 0;
			boo[8] = (tmp & 0x40)    != 0;
			boo[0] = (tmp & 0x200)   != 0;  
			boo[1] = (tmp & 0x400)   != 0;
			boo[10] = (tmp & 0x800)   != 0;
			boo[11] = (tmp & 0x1000)  != 0;
			boo[12] = (tmp & 0x2000)  != 0;
			boo[13] = (tmp & 0x4000)  != 0;
			
			boo[4] = ((tmp & 0x4)     != 0) || ((tmp & 0x80)    != 0) || ((tmp & 0x8000)  != 0);
			
			boo[14] = false;
			boo[9] = false;
			
			for(int i=0; i<edhSens.length; i++) {
				edhSens[i] = boo[i];
			}
			MTEdhError obj = new MTEdhError (boo);
			ret = new MTParameter(obj,9,true,2);
		} catch(ParameterException ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * Inverse of getEdhErrSens: index 4 sets all three of 0x4, 0x80 and 0x8000, indices 9 and 14
	 * are ignored, and 0x100 is always set. Example: only index 4 true gives 0x8184.
	 */
	private void setEdhErrSens(String type, Object val, Object item) {
			MTEdhError boo = (MTEdhError)val;
			pItem pi = (pItem)item;
			int tmp = 0;
			if (boo.edh[0]) tmp |= 0x200;
			if (boo.edh[1]) tmp |= 0x400;
			if (boo.edh[2]) tmp |= 0x1;
		 	if (boo.edh[3])  tmp |= 0x2;
			if (boo.edh[5]) tmp |= 0x8;
			if (boo.edh[6]) tmp |= 0x10;
			if (boo.edh[7]) tmp |= 0x20;
			if (boo.edh[8]) tmp |= 0x40;
			if (boo.edh[10]) tmp |= 0x800;
			if (boo.edh[11]) tmp |= 0x1000;
			if (boo.edh[12]) tmp |= 0x2000;
			if (boo.edh[13]) tmp |= 0x4000;
			if(boo.edh[4]) {
				tmp |= 0x4;
				tmp |= 0x80;
				tmp |= 0x8000;
			}
			tmp |= 0x100;
			doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	
	
	private Object getErrCount(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			// The counter is returned as a decimal string rather than an Integer, so clients
			// receive text.
			int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = new MTParameter(String.valueOf(x), 4,true,2);
		} catch(ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	//InputStatus : 0=error, 1=525 ok , 2=625 ok 
	private Object getInputStatus(Object item) {
		// The error check comes first, so a lost input reports 0 whatever the last format bit was.
		int tmp = 0;
		if (inputError==1) {
			tmp = 0;
		}
		else if(inputFormat ==0) {
			tmp = 1;  
		} else {
			tmp = 2; 
		} 
		return new MTParameter(new Integer(tmp), 1, true, 1);
	}
	
	//InputError : 1=error, 0=ok
	private Object getInputError(Object item) {
		// Before the first page-0 notification this reports -1.
		return new MTParameter(new Integer(inputError), 1, true, 1);
		
	}
  
				
	
}
