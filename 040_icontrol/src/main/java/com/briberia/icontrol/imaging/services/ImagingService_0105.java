/*
 * Exposes one module as a Jini lookup service: it keeps a cached copy of each module page, decodes
 * bit fields from those pages into named parameters, and writes client settings back to the
 * module. Per-page maps of pItem records give each name its page, bit range, limits and the names
 * of a getter and a setter, which getParam and setParameter call by reflection; other maps hold
 * computed (virtual), format-dependent (dynamic) and fixed (static) items. Each page message goes
 * through notificationFromTheModule, which stores the page, re-reads the items whose bits changed,
 * derives input, test, DVITC and EDH statuses, notifies proxy listeners once and then dispatches
 * alarms. Several getters fill shared caches (EDH latch flags, per-AES mute and swap) that virtual
 * getters read later, so page items must be read before virtual items. Any setter call raises
 * setDone, and a save request is accepted only while it is raised.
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

public class ImagingService_0105 extends MTGenImagingService implements ADX102i_0105Interface
{
    /**
     * Bounds every page loop and the params array; the page number taken from a message is a
     * two-bit field, 0 to 3, which matches this count.
     */
    private static final int MAX_NUM_PAGES = 4; // At present 4 pages have been defined.
    /**
     * One map per page, from parameter name to its pItem. getParam and setParameter stop at the
     * first page that holds a name, so a name must appear in only one page.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed descriptors (choice lists, status labels) built once in the constructor and copied as
     * they are into each snapshot; they never go through a getter.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptors whose content depends on the input format, so their getters rebuild them on each
     * read; setParameter does not search this map, so they cannot be set.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Items with no bit field of their own: their getters compute values from caches, other fields
     * or pageBuf, and the mute and swap setters write to bit positions computed at call time.
     */
    private HashMap virtualParams = new HashMap();

	/**
	 * Last values read by getError and getWarning; -1 until the first read.
	 */
	private int errorStatus	= -1;
	private int warningStatus = -1;
	/**
	 * Reported as 1 by getSave_V and getLoad_V only while a save or load command is being sent;
	 * the setter that raises each one lowers it again in the same call.
	 */
	private boolean isSaved = false;
	private boolean isLoaded =  false;
    /**
     * Monitor used only by waitAndSendNo, whose timed wait gives about one second before the save
     * or load indicator is published as 0 again.
     */
    private Object sync=new Object();
    /**
     * setParameter raises it just before invoking any setter, even one that writes nothing to the
     * module; setSave_V clears it, and a dSaveConfig request arriving while it is false is
     * dropped.
     */
    private boolean setDone=false;             //to check if there is a change in a config parameter
    /**
     * Flags decoded from the EDH latch field by getEdhLatch; getEDH_V reads them, so the latch
     * must be read before the EDH status is derived.
     */
    private boolean[] edhLatch =  new boolean[16];
    /**
     * Flags decoded by getEdhSens from the sensitivity field, 15 entries to match the array that
     * getter builds.
     */
    private boolean[] edhSens =  new boolean[15];
    /**
     * Last EDH status (0, 1 or 2) returned on the notification path. Starting at -1 makes the
     * first status count as a change; the EDH alarm is raised only while it is 1.
     */
    private int lastSendEdh = -1;
	/**
	 * These page 0 caches start at -1 or -2, outside the 0 or 1 that a one-bit field can hold, so
	 * the first page 0 message always counts as a change and publishes the input status.
	 */
	private int inputError = -1;// input error from page 0, bit 23
	private int inputFormat= -2;// input format from page 0, bit 24
	private int carrierDetect= -1;// carrier dettection from page 0, bit 22
	/**
	 * True only while getServiceDataObject holds its lock; getEDH_V checks it.
	 */
	private boolean allDataInProgress=false;
    /**
     * Last test mode and enable values seen on page 1; -1 so the first page 1 message always
     * republishes avTestStatus.
     */
    private int testEnabled=-1;
    private int testMode=-1;
    /**
     * Last DVITC monitoring bit (page 0, bit 26); a change in this bit alone also republishes the
     * page 0 derived statuses.
     */
    private int dvitc=-1;

    /**
     * Each alarm is keyed by the name of the page item it tracks: the carrier and video alarms are
     * dispatched for every page 0 message, the EDH alarm only when the EDH status changes.
     */
    private OverallStatusSupportedAlarm logID_ErrorCD;      //carrier detection error
    private OverallStatusSupportedAlarm logID_ErrorVID;     //Video error
    private OverallStatusSupportedAlarm logID_EDH;          //EDH error
    
    /**
     * Builds the three critical alarms and the card LED alarm and collects them in alarmGrp, which
     * getParameter and the snapshot return under dServiceAlarmGroup. The factory calls receive
     * mapAccessAlarms, while the LED alarm is added to it here by its key. The constructor runs
     * this before the tables are built, so the alarm fields are set before any message reaches
     * processLog.
     */
    private void initAlarms(){
        String name = "ADX-102i_105";
		logID_ErrorCD = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", "Signal Presence", name, mapAccessAlarms);
        logID_ErrorVID =ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "4:2:2 Error", name, mapAccessAlarms);
        logID_EDH =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", name, mapAccessAlarms) ; 
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",name);
        alarmGrp.addLeafAlarm(logID_ErrorCD);
        alarmGrp.addLeafAlarm(logID_ErrorVID);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(name));
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

	/**
	 * Registers the service: builds the Jini lookup attributes, takes the physical location from
	 * the message token (frame type plus frame ID, and the slot number as a string), sets
	 * serviceType and passes the attributes and a proxy to initProtocol.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress){
		System.out.println("ADX-102 105 FOUND!");
		setModuleParameters(MAX_NUM_PAGES,80,15);
       	Entry temp[] = {
	           new Name("ADX-102i ID 105"), 
	           new Comment("AES/EBU DEMULTIPLEXER"),
	           new BasicServiceType("ADX-102i_105"),
	           new MirandaServiceStatus("OK"),
	           new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), Integer.toString(tokenHandler.getFrameSlotFromMessageToken(token))),
	           new LogicalGroup("Grp0","Fct0"),
	           new ServiceInfo("ADX-102i_105","Example Vendor Co.","Example Vendor Co.","LATEST","ADX102","367-9900-301")
		};		
		serviceType = "ADX-102i_105";
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this,nameList));
	}

	//collect all the parameters, dynamic infos and virtuals into one map
	public Object getServiceDataObject(){
		// Builds a full snapshot of every page, dynamic info and virtual parameter. Getters run
		// here with their side effects, which refresh the vMute, vSwap and edhLatch caches. Null
		// results are left out.
		HashMap all_params = new HashMap();
		Object obj = null;
		// The same lock guards the EDH status computation for page 3 messages, so that path never
		// sees allDataInProgress set and always applies its change test.
		synchronized(this)
		{
            allDataInProgress=true;
			// Pages are read first: dEDHLatch fills edhLatch and the swap and mute items fill
			// vSwap and vMute. The virtual getters in the third loop (dEDHStatus, dRCP_AESMute,
			// dRCP_AESSwap) then read those fresh caches.
			for (int j=0;j<MAX_NUM_PAGES;j++)
			{
				Iterator i = params[j].values().iterator();
				while (i.hasNext()){
					pItem item = (pItem) i.next();
					obj = getParam(item.key);
					if (obj != null){
						all_params.put(item.key, obj);
					}
				}
			}
			Iterator i = infoDynamic.values().iterator();
			while (i.hasNext()){
				pItem item = (pItem) i.next();
				obj = getParam(item.key);
				if (obj != null){
					all_params.put(item.key, obj);
                }
			}
			i = virtualParams.values().iterator();
			while (i.hasNext()){
				pItem item = (pItem) i.next();
				obj = getParam(item.key);
				if (obj != null){
					all_params.put(item.key, obj);
				}
			}
            allDataInProgress=false;
		}
		// Static descriptors are written only by the constructor, so they need no lock; their
		// _INFO keys differ from the value keys collected above.
		all_params.putAll(infoStatic);
		all_params.put("dServiceAlarmGroup", alarmGrp);				
		return all_params;
	}

	/**
	 * Handles one page message from the module. The new bytes replace the cached page; each item
	 * of that page whose bits differ from the old copy is re-read through its getter into
	 * ServiceStateTable; derived statuses are added; listeners are notified once; alarms follow.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype){
		// A message whose first byte is 0 is ignored without touching any cache.
		if (data[0] == 0) return;
		Object obj = null;
		boolean updateClient = false;
		int pageID;
		byte[] currentPage = new byte[10];
		// Two-bit page number at bit 16, so 0 to 3; it selects both the page buffer and the item
		// map.
		pageID = DataParser.getValueFromBitStream(data,16,2);
		// Cleared for each message so the notification carries only this message's changes;
		// getters run below, such as getMute and getSwap, may add entries of their own.
		ServiceStateTable.clear();
        // Copies the old page before it is overwritten so fields can be compared; currentPage
        // holds 10 bytes, so a longer page buffer makes arraycopy throw.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized(pageBuf)
        {
			// Replaces the cached page under the pageBuf lock; getters read pageBuf, so from here
			// on they see the new values. A message longer than the page buffer makes arraycopy
			// throw.
			System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
		}
		Iterator i = params[pageID].values().iterator();
		while (i.hasNext()){
			pItem item = (pItem) i.next();
			// Field width in bits, e.g. aModeDataAES1 with lsb 35 and msb 37 gives 3.
			int x=item.msb-item.lsb+1;
            
            // An item is re-read when its field changed, and every item is re-read while
            // serviceReady is false; a getter that returns null publishes nothing.
            if ((DataParser.getValueFromBitStream(data,item.lsb,x)!=DataParser.getValueFromBitStream(currentPage,item.lsb,x))||(!serviceReady))
			{
                obj = getParam(item.key);
				if (obj != null){
					ServiceStateTable.put(item.key, obj);
					updateClient = true;
				}
			}
		}//while
        
        //update avStatusIn if carrierDetection or Format (525-625) or InputError (422 error) change
        if (pageID==0)//input_v condition (inputFormat change, inputError change, carrierDetect change)
        {
			// Format (bit 24), video error (23), carrier (22) and DVITC (26) are compared against
			// the cached fields, not against currentPage.
			int vInpF = DataParser.getValueFromBitStream(data,24,1);
			int vInpErr = DataParser.getValueFromBitStream(data,23,1);
			int vcarDetect= DataParser.getValueFromBitStream(data,22,1);
            int vDvitc= DataParser.getValueFromBitStream(data,26,1);
		    // The cached fields are updated before the getters run because getInput_V and
		    // getLTCRate_I read inputFormat, carrierDetect and inputError; getDVITCLine_I reads
		    // pageBuf[0], which was already replaced. Both info lists are republished because
		    // their content follows the 525/625 format.
		    if ((vInpF!=inputFormat )||(vInpErr!=inputError)||(vcarDetect!=carrierDetect)||(dvitc!=vDvitc))
			{
				inputError = vInpErr;
				inputFormat = vInpF;
				carrierDetect = vcarDetect;
                dvitc=vDvitc;
       			ServiceStateTable.put("avStatusIn",getInput_V(null));
                ServiceStateTable.put("dDVITCLine_INFO",getDVITCLine_I(null));
                ServiceStateTable.put("dLTCRate_INFO",getLTCRate_I(null));
			}
        	
        }
        if (pageID==1)//test_v condition (test modes change)
        {
		        // Same bits as aTest (72 to 75) and avTestEnable (78). getTest_V reads them from
		        // pageBuf[1]; when it returns null for modes above 3 nothing is published, but the
		        // cached values still change, so that state is not retried.
		        int	vTM = DataParser.getValueFromBitStream(data,72,4);
                int vTE=DataParser.getValueFromBitStream(data,78,1);
            
                if ((testMode!=vTM)||(testEnabled!=vTE))
                {
                    testMode=vTM;
                    testEnabled=vTE;
                    Object x=getTest_V(null);
                    if (x!=null) ServiceStateTable.put("avTestStatus",x);//avTestStatus
                }
        }
        // Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
        if (pageID==2)
        {
            // The per-item loop never sees this item because it is not in params[2]; a change in
            // either 5-bit field, or serviceReady being false, republishes it for the current
            // format.
            if ((DataParser.getValueFromBitStream(data,24,5)!=DataParser.getValueFromBitStream(currentPage,24,5))||
                (DataParser.getValueFromBitStream(data,32,5)!=DataParser.getValueFromBitStream(currentPage,32,5))||(!serviceReady))
            {
                obj = getDVITCLine(null);
                if (obj!=null) ServiceStateTable.put("dDVITCLine",obj);
            }
        }
        // Set only when getEDH_V reports a change, so the EDH alarm is dispatched on changes only.
        boolean logP4=false;
        if (pageID==3)
        {
            Object x;
            // getEDH_V returns null when the status is unchanged, so dEDHStatus appears only when
            // it moved. It reads edhLatch, which the dEDHLatch getter has already refreshed if
            // that field changed.
            synchronized(this) {x=getEDH_V(null);}
            if (x!=null)
          	{
                ServiceStateTable.put("dEDHStatus",x);
                logP4=true;
            }
        }
		// Listeners are notified once per message, and only when something was added, including
		// entries that getter side effects put in.
		if (updateClient||(ServiceStateTable.size()!=0))
			notifyProxyListeners();
		// Page 0 alarms are dispatched for every page 0 message, after listeners were notified,
		// from the raw bits of this message.
		if (pageID==0)	processLog(data);
        if (logP4)
        {
            // Only status 1 (EDH error) raises the alarm; status 2 (UES error) and status 0 both
            // clear it.
            dispatchAlarm(logID_EDH,(lastSendEdh==1)?1:0) ;
        }
        
	}//func
    /**
     * Maps page 0 bits to alarm levels: carrier bit 22 is inverted, so 0 (no carrier) raises
     * logID_ErrorCD with 1; video error bit 23 is passed through as it is.
     */
    private void processLog(byte []data)
    {
        dispatchAlarm(logID_ErrorCD,(DataParser.getValueFromBitStream(data,22,1)==0)?1:0);//carrier detection
        dispatchAlarm(logID_ErrorVID,DataParser.getValueFromBitStream(data,23,1));//video error
        
    }
	/**
	 * Finds the pItem for a name by searching pages 0 to 3, then infoDynamic, then virtualParams,
	 * and calls the getter named in it with the pItem as its only argument. A non-String key, an
	 * unknown name or a failing getter yields null; a getter's exception is printed and swallowed.
	 */
	private Object getParam(Object key){
		if (key instanceof String){
			pItem item = null;
			boolean found = false;
			for (int j=0;j<MAX_NUM_PAGES;j++)
				if (params[j].containsKey(key)==true){
					item = (pItem) params[j].get(key);
					found = true;
					break;
				}
			if (!found){
				if (infoDynamic.containsKey(key)==true){
					item = (pItem)infoDynamic.get(key);
					found = true;
				}
			}
			if (!found){
				if (virtualParams.containsKey(key)==true){
					item = (pItem)virtualParams.get(key);
				}
			}
			if (item!=null){
				try{
					// Every getter takes one Object, its own pItem. getDeclaredMethod searches
					// only the runtime class, so getters must be declared there; the private
					// methods can be invoked because the call comes from within that class.
					Class getpars[]={Class.forName("java.lang.Object")};
					Object values[]={item};
					Method m=this.getClass().getDeclaredMethod(item.getfunc,getpars);
					if (m==null) return null;
					return m.invoke(this, values);
				}catch (Exception exc) {exc.printStackTrace(); }
			}	
		}else return null;
		return null;
	}

	/**
	 * The alarm group is in no table, so it is answered here; any other key goes through getParam.
	 */
	public Object getParameter(Object key){
		if (key.equals("dServiceAlarmGroup") ) return alarmGrp;
		return getParam(key);
	}

	/**
	 * Applies a change from a client. Alarm and reference configuration commands are consumed
	 * first; otherwise the name is looked up in the pages and then in virtualParams, and the named
	 * setter is invoked with (type, value, pItem). The type passes through unchanged; setters here
	 * test it for SET, inc and dec.
	 */
	public void setParameter(Object key, java.lang.String type, Object val) {
        if (checkAlarmConfigCommands(key,val)) return;
        if(checkRefConfigCommand(key, val)) return;
		pItem item = null;
		boolean found = false;
		if (key instanceof String){
            // A save request is dropped until setDone shows that some setter has run since the
            // last save.
            if (((String)key).equalsIgnoreCase("dSaveConfig")) if (!setDone) return;
			for (int j=0;j<MAX_NUM_PAGES;j++)
				if (params[j].containsKey(key)){
					item = (pItem) params[j].get(key);
					found = true;
					break;
			}
			// infoDynamic is not searched, so its descriptors cannot be set.
			if (!found)	item = (pItem)virtualParams.get(key);
			if (item!=null){
                // Items with a null setter name are read-only and are ignored.
                if (item.setfunc==null) return;
				try{
					Class setpars[]=   {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
					Object values[] =  {type,val,item};
					Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
					if (m != null) {
                        // setDone is raised before the call and stays raised even if the setter
                        // returns early or throws.
                        setDone=true;
                        m.invoke(this, values);
                    }
				}catch (Exception exc) {exc.printStackTrace(); }
			}
		}
	}
    
    /**
     * Reads the item's bit field from the cached page through doGet with the item's limits; a
     * ParameterException is printed and null returned, so the item is left out of notifications
     * and snapshots.
     */
    private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
            Integer tmp = new Integer( doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max) );
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}
    /**
     * Works like getGenInt but reports only 0 and 1: a raw value of 2 or 3 in the two-bit field
     * throws, is printed and yields null, so nothing is published for it.
     */
    private Object getLTC(Object item)
    {
        MTParameter ret = null;
        int x;
		pItem pi = (pItem)item;
        try {
            x=doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(x>1) throw new ParameterException( "Value Not Supported " +x);
            ret = new MTParameter(new Integer(x), 1, true, 2);
        } catch (ParameterException ex) { ex.printStackTrace(); }
        return ret;
    }

    /**
     * For SET the given Integer is written; for any other type, such as inc or dec, the value 1
     * and the type itself go to doSet.
     */
    private void setGenInt(String type, Object val, Object item) {
		int tmp = 1;
		pItem pi = (pItem)item;
		if(type.compareTo("SET") == 0) 	tmp = ((Integer)val).intValue();
		else tmp = 1;
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}

  
	private Object getNull(Object item) {
		return null;
	}

	private void setNull(String type, Object val, Object item) {}

	
	/**
	 * Reads the general error bit and keeps it in errorStatus; failures give null as in getGenInt.
	 */
	private Object getError(Object item) {
		MTParameter ret = null;
		int stat;
		pItem pi = (pItem)item;
		try {
			stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if(errorStatus != stat) errorStatus = stat;
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}

	private Object getWarning(Object item) {
		MTParameter ret = null;
		int stat;
		pItem pi = (pItem)item;
		try {
			stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if(warningStatus != stat) warningStatus = stat;
			Integer tmp = new Integer(stat);
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}

    /**
     * Decodes the 16-bit latch field into 16 flags: bits 0 to 7 go to entries 2 to 9, bit 8
     * (0x100) to entry 15, bits 9 and 10 to entries 0 and 1, bits 11 to 15 to entries 10 to 14.
     * For example 0x0201 sets entries 0 and 2. The flags are cached in edhLatch and returned
     * wrapped in an MTEdhError.
     */
    private Object getEdhLatch(Object item) {
		MTParameter ret = null;
		int tmp;
		pItem pi = (pItem)item;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[16];
			boo[2] =  (tmp & 1)!=0;
			boo[3] =  (tmp & 2)!=0;
			boo[4] =  (tmp & 4)!=0;
			boo[5] =  (tmp & 8)!=0;
			boo[6] =  (tmp & 0x10)!=0;
			boo[7] =  (tmp & 0x20)!=0;
			boo[8] =  (tmp & 0x40)!=0;
			boo[9] =  (tmp & 0x80)!=0;
			boo[0] =  (tmp & 0x200)!=0;
			boo[1] =  (tmp & 0x400)!=0;
			boo[10]=  (tmp & 0x800)!=0;	
			boo[11]=  (tmp & 0x1000)!=0;	
			boo[12]=  (tmp & 0x2000)!=0;	
			boo[13]=  (tmp & 0x4000)!=0;	
			boo[14]=  (tmp & 0x8000)!=0;	
            boo[15] =  (tmp & 0x100)!=0;
        	for (int i=0;i<edhLatch.length;i++) edhLatch[i]=boo[i];
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}
	/**
	 * Decodes the sensitivity field into 15 flags placed as for the latch, except that bits 2
	 * (0x4), 7 (0x80) and 15 (0x8000) are merged into entry 4, entries 9 and 14 are always false,
	 * and bit 8 (0x100) is not read. The flags are cached in edhSens.
	 */
	private Object getEdhSens(Object item) {
		MTParameter ret = null;
		int tmp;
		pItem pi = (pItem)item;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean[] boo = new boolean[15];
			boo[2] =  (tmp & 1)!=0;
			boo[3] =  (tmp & 2)!=0;	
			boo[0]=   (tmp & 0x200)!=0;	
			boo[1]=   (tmp & 0x400)!=0;	
			boo[5] =  (tmp & 8)!=0;
			boo[6] =  (tmp & 0x10)!=0;
			boo[7] =  (tmp & 0x20)!=0;
			boo[8] =  (tmp & 0x40)!=0;
			boo[10]=  (tmp & 0x800)!=0;	
			boo[11]=  (tmp & 0x1000)!=0;	
			boo[12]=  (tmp & 0x2000)!=0;	
			boo[13]=  (tmp & 0x4000)!=0;	
			// One flag covers three bits, e.g. a field of 0x0080 alone still reads as entry 4 set.
			boo[4] =  ((tmp & 4)!=0)||((tmp & 0x80)!=0)||((tmp & 0x8000)!=0);
			boo[14] = false;
			boo[9] =  false;
  
            for (int i=0;i<edhSens.length;i++) edhSens[i]=boo[i];
			MTEdhError obj = new MTEdhError(boo);
			ret = new MTParameter(obj, 9, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}
	/**
	 * Encodes the flags back into the field, the inverse of getEdhSens: entry 4 sets all three
	 * merged bits, entries 9 and 14 are not read, and bit 8 is never set. For example entries 0
	 * and 4 give 0x200|0x4|0x80|0x8000 = 0x8284. val must be an MTEdhError whatever the type.
	 */
	private void setEdhSens(String type, Object val, Object item) {
		MTEdhError boo = (MTEdhError)val;
		int tmp=0;
		pItem pi = (pItem)item;
		if (boo.edh[2])tmp |=1;
		if (boo.edh[3])tmp |=2;
        if (boo.edh[0])tmp |=0x200;
        if (boo.edh[1])tmp |=0x400;
		if (boo.edh[5])tmp|=0x8;
		if (boo.edh[6]) tmp |=0x10;
		if (boo.edh[7]) tmp |=0x20;
		if (boo.edh[8]) tmp |=0x40;
		if (boo.edh[10]) tmp |=0x800;
		if (boo.edh[11])tmp |=0x1000;
		if (boo.edh[12])tmp |=0x2000;
		if (boo.edh[13])tmp |=0x4000;
		if (boo.edh[4])tmp |=4;
		if (boo.edh[4])tmp |=0x80;
        if (boo.edh[4])tmp |=0x8000;
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
	}
	/**
	 * Returns the counter as a decimal string rather than an Integer, e.g. a field value of 42 is
	 * published as "42".
	 */
	private Object getErrCount(Object item) {
		MTParameter ret = null;
		int v;	
		pItem pi = (pItem)item;
		try {
			v= doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret = new MTParameter(String.valueOf(v), 4, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}


	private Object getAes1Origin(Object item) {
		char sourceMsg[] = new char[4];
        sourceMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[4],24,7);
        sourceMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[4],31,7);
        sourceMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[4],38,7);
        sourceMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[4],45,7);
        String x=new String(sourceMsg);
        return new MTParameter(x, 4, true,2);
	}
    private Object getAes1Destination(Object item) {
		char dstMsg[] = new char[4];
        dstMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[4],52,7);
        dstMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[4],59,7);
        dstMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[4],66,7);
        dstMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[4],73,7);
        String x=new String(dstMsg);
        return new MTParameter(x, 4, true,2);
	}

	private Object getAes2Origin(Object item) {
		char sourceMsg[] = new char[4];
        sourceMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[5],24,7);
        sourceMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[5],31,7);
        sourceMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[5],38,7);
        sourceMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[5],45,7);
        String x=new String(sourceMsg);
        return new MTParameter(x, 4, true,2);
	}
    private Object getAes2Destination(Object item) {
		char dstMsg[] = new char[4];
        dstMsg[0] = (char)DataParser.getValueFromBitStream(pageBuf[5],52,7);
        dstMsg[1] = (char)DataParser.getValueFromBitStream(pageBuf[5],59,7);
        dstMsg[2] = (char)DataParser.getValueFromBitStream(pageBuf[5],66,7);
        dstMsg[3] = (char)DataParser.getValueFromBitStream(pageBuf[5],73,7);
        String x=new String(dstMsg);
        return new MTParameter(x, 4, true,2);
	}
	//-------------------------------- VIRTUAL EXPORTED PARAMETERS ---------------------------------
	private Object getSave_V(Object item) {
		Integer val;
		// Reports 1 only during the send inside setSave_V, and 0 at all other times.
		if(isSaved) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}
	/**
	 * Sends a save command: publishes dSaveConfig as 1, clears setDone, writes 3 (the top of the 0
	 * to 3 range given) into page 1 bits 19 to 20, lowers the flag, and after about a second
	 * publishes 0 again. A dec request is ignored and leaves setDone raised.
	 */
	private void setSave_V(String type, Object val, Object item) {
		//set on page 1
        if (!setDone) return;
        pItem pi = (pItem)item;
		if(!type.equalsIgnoreCase("dec")) isSaved = true; 
		else return;
		ServiceStateTable.put("dSaveConfig", getSave_V(null));
		notifyProxyListeners();
        setDone=false;
		doSet(pi.key, "SET", 1, 0, 3, 3, 19, 20, new int[]{19});
		isSaved = false; 
        // Blocks the calling thread for up to a second before the indicator goes back to 0.
        waitAndSendNo(0);
	}
	private Object getLoad_V(Object item) {
		Integer val;
		if(isLoaded) {
			val = new Integer(1);
		} else {
			val = new Integer(0);
		}
		return new MTParameter(val, 1, true, 2);
	}
	/**
	 * Sends a factory load: SET and inc write 1 to page 1 bit 79, dec does nothing, and any other
	 * type writes 0. As with a save, dLoadFactory is published as 1 before the write and as 0
	 * after the one-second wait.
	 */
	private void setLoad_V(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp=0;
		if(type.equalsIgnoreCase("SET")) {
			tmp = 1;
	    } else if(type.equalsIgnoreCase("inc")) {
			tmp = 1;
		} else if(type.equalsIgnoreCase("dec")) {
			return;
		}
		isLoaded = true;
		ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		notifyProxyListeners();
		doSet(pi.key, type, 1, 0, 1, tmp, 79, 79, new int[]{47});
		isLoaded = false;
		waitAndSendNo(1);
	}
    /**
     * Type 1 republishes dLoadFactory and type 0 republishes dSaveConfig; isLoaded and isSaved are
     * already false by then, so both show 0. Any other type only notifies.
     */
    private void waitAndSendNo(int type) {
		try{
            // No code in this class notifies sync, so this waits the full second unless
            // interrupted; an interruption lands in the catch and skips the republish.
            synchronized(sync) {sync.wait(1000);}
            if(type == 1) 
			{
				if((ServiceStateTable.get("dLoadFactory")) != null)	ServiceStateTable.remove("dLoadFactory"); 
				ServiceStateTable.put("dLoadFactory", getLoad_V(null));
			} 
			else if(type == 0) 
			{
				if((ServiceStateTable.get("dSaveConfig")) != null)	ServiceStateTable.remove("dSaveConfig"); 
				ServiceStateTable.put("dSaveConfig", getSave_V(null));
			}
			notifyProxyListeners();
		}catch (Exception e) {};
	}
    /**
     * Builds the time code rate labels for the current format: inputFormat 0 (525) gives four
     * entries, and any other value gives the two 625 entries, including the initial -2 before any
     * page 0 message.
     */
    private Object getLTCRate_I(Object item) {
        MTStatus[] Status;
        MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Time Code Count Rate";
        if(inputFormat == 0){//525
            Status = new MTStatus[4];
            Status[0] = new MTStatus("Undefined", "N/A", 1);
            Status[1] = new MTStatus("24 FPS", "24fs", 1);
            Status[2] = new MTStatus("30 FPS NDF", "30ND", 1);
            Status[3] = new MTStatus("30 FPS DF", "30DF", 1);
            
        }else{//625
            Status = new MTStatus[2];
            Status[0] = new MTStatus("Undefined", "N/A", 1);
            Status[1] = new MTStatus("25 FPS NDF", "25FS", 1);
        }
        StatusInfo.status = Status;
		return (new MTParameter(StatusInfo, 23, true, 2));
    }
    
    private Object getDVITCLine_I(Object item) {
        MTChoice[] Choice;
        MTChoiceInfo ChoiceInfo;
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        ChoiceInfo = new MTChoiceInfo();
        if (vInpF==0)
        {//525
            ChoiceInfo.name = "DVITC Line(525) ";
            Choice = new MTChoice[12];
            Choice[0] = new MTChoice("AUTO", "AUTO" ,true);
        	for ( int t = 1; t < Choice.length; t++ ) 
                Choice[t] = new MTChoice("Line " + (t+9), "L_" + (t+9) ,true);
        } else
        {//625
            ChoiceInfo.name = "DVITC Line(625) ";
            Choice = new MTChoice[17];
            Choice[0] = new MTChoice("AUTO", "AUTO" ,true);
   			for ( int t = 1; t < Choice.length; t++ ) Choice[t] = new MTChoice("Line " + (t+6), "L_" + (t+6) ,true);
        }
		ChoiceInfo.choices = Choice;
	   	return (new MTParameter(ChoiceInfo, 22, true, 2));
    }

    
    private Object getDVITCLine(Object item) {
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        int t;
        if (vInpF==0)
        {//525
       		t = DataParser.getValueFromBitStream(pageBuf[2],24,5);
            if (t>0) t-=3;
        } else
        {//625
      		t = DataParser.getValueFromBitStream(pageBuf[2],32,5);
        }
		return new MTParameter(new Integer(t), 1, true, 2);
    }
	/**
	 * Writes the line for the current format: SET takes a choice index, inc and dec step the raw
	 * value, other types are ignored, and results outside the range are dropped without writing.
	 */
	private void setDVITCLine(String type, Object val, Object item) {
		pItem pi = (pItem)item;
        int t;
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        if (vInpF==0)
        {//525
	   		t = DataParser.getValueFromBitStream(pageBuf[2],24,5);
            if (type.compareTo("SET") == 0) { t = ((Integer)val).intValue(); if (t>0) t+=3; }
            else if (type.equalsIgnoreCase("inc"))
            {
                // For 525, "inc" moves AUTO (0) to raw 4 and "dec" moves raw 4 back to 0. Other
                // values step by one line.
                if (t==0) t=4;
                else t++;
            }
                
            else if (type.equalsIgnoreCase("dec"))
            {
                if (t==4) t=0;
                else t--;
            }
                
            else return;
            // Raw values outside 0 to 14 are dropped: dec from AUTO gives -1 and inc from 14 gives
            // 15, and neither is written.
            if ((t<0)||(t>14))return;
            doSet(pi.key, "SET", 2, 0, 14, t, 24, 28, new int[]{19});
       
        } else
        {//625
       		t = DataParser.getValueFromBitStream(pageBuf[2],32,5);
            if (type.compareTo("SET") == 0) t = ((Integer)val).intValue();
            else if (type.equalsIgnoreCase("inc")) t++;
            else if (type.equalsIgnoreCase("dec")) t--;
            else return;
            // The 625 raw value is the index itself and must stay within 0 to 16, the 17 choices
            // of getDVITCLine_I.
            if ((t<0)||(t>16))return;
            doSet(pi.key, "SET", 2, 0, 16, t, 32, 36, new int[]{19});
        }

       
	}

	/**
	 * Combines the cached format, carrier and error values into one of six codes that match
	 * avStatusIn_INFO: 0 to 2 for 525 (OK, error, no signal) and 3 to 5 for 625. Carrier is tested
	 * first, so no signal wins over an error; e.g. format 1, carrier 1, error 1 gives 4. Before
	 * any page 0 message the sentinels give 5.
	 */
	private Object getInput_V(Object item) {
        int val;
        if(inputFormat == 0)//525
        {
			if(carrierDetect == 1) 	{
				if(inputError == 0){	//no errors
					val = 0; //OK 525
				}else{					//error in 525
					val = 1; //ERROR
				}
			}
			else val = 2; //NO SIGNAL 525
		}
		else //625
		{
			if(carrierDetect == 1) 
			{
				if(inputError == 0)//no errors
				{	
					val = 3; //OK 625
				}
				else//error in 625
				{					
					val = 4; //ERROR
				}
			}
			else val = 5; //NO SIGNAL 625
		}
		return new MTParameter(new Integer(val), 1, true, 2);

    }
	/**
	 * Reads the test bits from pageBuf[1]: test disabled or mode 0 gives 0, otherwise the mode
	 * itself, e.g. enabled with mode 2 gives 2 (Test On AES1).
	 */
	private Object getTest_V(Object item) {
		int v=0;
		int testEn = DataParser.getValueFromBitStream(pageBuf[1],78,1);
		int testMd=DataParser.getValueFromBitStream(pageBuf[1],72,4);
	    
        if(testEn == 0) v = 0;
		else if(testMd == 0) v = 0;
		else v=testMd;
		// avTestStatus_INFO labels only codes 0 to 3, so higher modes return null and nothing is
		// published.
		if (v>3) return null;
		return new MTParameter(new Integer(v), 1, true, 2);
	}
    
    /**
     * Derives the EDH status from the cached latch flags: 2 when entry 4, 9 or 14 is set,
     * otherwise 1 when any flag is set, otherwise 0. For example latch 0x0080 sets entry 9 and
     * gives 2, and latch 0x0001 sets entry 2 and gives 1.
     */
    private Object getEDH_V(Object item)
    {
        boolean edhError=false;
        boolean uesError=false;
        int toSend=0;
        // The else belongs to this if, so the scan runs only when entries 4, 9 and 14 are all
        // clear; any of those three set overrides every other flag.
        if (!edhLatch[4]&&(!edhLatch[14])&&(!edhLatch[9]))
            for (int i=0;i<edhLatch.length;i++) 
            {
                if (edhLatch[i]) 
                {
                    edhError=true;
                    break;
                }
            }
        else uesError=true;
        if (edhError) toSend=1;
        else if (uesError) toSend=2;
        else toSend=0;
        // Returns null when the status has not changed, so notifications only carry changes. A
        // full snapshot always gets a value. Since lastSendEdh starts at -1, the first call always
        // returns.
        // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
        if (allDataInProgress) return new MTParameter(new Integer(toSend), 1, true, 2);
        if (toSend!=lastSendEdh)
        {
            lastSendEdh=toSend;
            return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
        }
        return null;
    }
	/**
	 * Unregisters from AutoSaver, the inverse of the registration in the constructor.
	 */
	protected void stopCommand(){
		super.stopCommand();
	    AutoSaver.remove(ImagingService_0105.this);
	}

	/**
	 * Builds the service: registers with AutoSaver, creates the alarm handler and then the alarms,
	 * and fills the item and descriptor tables. Each pItem lists name, getter, setter, page, lsb,
	 * msb, min and max, then a last column of 0, 19 or 47.
	 */
	public ImagingService_0105() throws RemoteException{
        AutoSaver.register(this);
        createServiceAlarmHandler();
		
        initAlarms();
		
        // Each page map must exist before the puts below.
        for (int v=0;v<MAX_NUM_PAGES;v++) params[v] = new HashMap();

		//----------------------------- PAGE 0 (RO) --------------------------------
		params[0].put("avError", 			new pItem("avError",			"getError", 		null,		0, 10, 10,		0, 1, 0));
		// Page 0 items have no setter; their values pair with the status descriptors of the same
		// name plus _INFO built further down.
		params[0].put("avWarning", 			new pItem("avWarning",			"getWarning", 		null,		0, 11, 11,		0, 1, 0));
		params[0].put("vPresIn", 			new pItem("vPresIn",			"getGenInt", 		null,		0, 22, 22,		0, 1, 0));
		params[0].put("vERROR_422", 		new pItem("vERROR_422",			"getGenInt", 		null,		0, 23, 23,		0, 1, 0));
		params[0].put("vFormatIn", 			new pItem("vFormatIn",			"getGenInt", 		null,		0, 24, 24,		0, 1, 0));
		params[0].put("dLTCMonitoring", 	new pItem("dLTCMonitoring",		"getGenInt",		null,		0, 25, 25,		0, 1, 0));
		params[0].put("dDVITCMonitoring",	new pItem("dDVITCMonitoring",	"getGenInt", 		null,		0, 26, 26,		0, 1, 0));
		params[0].put("aDetectGrp1", 		new pItem("aDetectGrp1",		"getGenInt",		null,		0, 27, 27,		0, 1, 0));
		params[0].put("aDetectGrp2", 		new pItem("aDetectGrp2",		"getGenInt",		null,		0, 28, 28,		0, 1, 0));
		params[0].put("aDetectGrp3", 		new pItem("aDetectGrp3",		"getGenInt",		null,		0, 29, 29,		0, 1, 0));
		params[0].put("aDetectGrp4", 		new pItem("aDetectGrp4",		"getGenInt", 		null,		0, 30, 30,		0, 1, 0));
		//general for aes
		params[0].put("aFormatAES1", 		new pItem("aFormatAES1",		"getGenInt", 		null,		0, 32, 32,		0, 1, 0));
		params[0].put("aEmphAES1", 			new pItem("aEmphAES1",			"getGenInt", 		null,		0, 33, 34,		0, 3, 0));
		params[0].put("aModeDataAES1",		new pItem("aModeDataAES1",		"getGenInt", 		null,		0, 35, 37,		0, 4, 0));
		params[0].put("aWordLenAES1", 		new pItem("aWordLenAES1",		"getGenInt", 		null,		0, 38, 39,		0, 3, 0));
		params[0].put("aFormatAES2", 		new pItem("aFormatAES2",		"getGenInt", 		null,		0, 40, 40,		0, 1, 0));
		params[0].put("aEmphAES2", 			new pItem("aEmphAES2",			"getGenInt", 		null,		0, 41, 42,		0, 3, 0));
		params[0].put("aModeDataAES2", 		new pItem("aModeDataAES2",		"getGenInt", 		null,		0, 43, 45,		0, 4, 0));
		params[0].put("aWordLenAES2", 		new pItem("aWordLenAES2",		"getGenInt", 		null,		0, 46, 47,		0, 3, 0));
	
		//----------------------------- PAGE 1 (RW) --------------------------------
		params[1].put("dVBit", 				new pItem("dVBit", 				"getGenInt", 		"setGenInt",		1, 22, 22,		0, 1, 19));
		params[1].put("aGlobalDelay", 		new pItem("aGlobalDelay",		"getGenInt", 		"setGenInt", 		1, 40, 42,		0, 6, 19));
		params[1].put("dLTCDelay", 			new pItem("dLTCDelay", 			"getGenInt", 		"setGenInt", 		1, 43, 43,		0, 1, 19));
		params[1].put("dDaisyChainSlot", 	new pItem("dDaisyChainSlot",	"getGenInt", 		"setGenInt", 		1, 44, 46,		0, 5, 19));
		//group 1 info (RW)//these are for page 1
		params[1].put("aSwapAES1", 			new pItem("aSwapAES1",			"getSwap", 			"setGenInt", 		1, 48, 48,		0, 1, 47));
		params[1].put("aMuteAES1", 			new pItem("aMuteAES1",			"getMute", 			"setGenInt", 		1, 49, 49,		0, 1, 47));
		//group 2 info (RW)
		params[1].put("aSwapAES2", 			new pItem("aSwapAES2",			"getSwap", 			"setGenInt", 		1, 50, 50,		0, 1, 47));
		params[1].put("aMuteAES2", 			new pItem("aMuteAES2",			"getMute", 			"setGenInt", 		1, 51, 51,		0, 1, 47));
		//group 12 info (RW)
		params[1].put("aAssignAES12", 		new pItem("aAssignAES12",		"getGenInt", 		"setGenInt", 		1, 64, 65,		0, 3, 47));
		//test (RW)
		params[1].put("aTest", 				new pItem("aTest", 				"getGenInt", 		"setGenInt", 		1, 72, 75,		0, 9, 47));
		params[1].put("dLTCTest", 			new pItem("dLTCTest", 			"getGenInt", 		"setGenInt", 		1, 76, 76,		0, 1, 47));
		params[1].put("avTestEnable", 		new pItem("avTestEnable", 		"getGenInt", 		"setGenInt", 		1, 78, 78,		0, 1, 47));
		//----------------------------- PAGE 2 (RW) --------------------------------
		params[2].put("dLTCRate", 			new pItem("dLTCRate",			"getGenInt", 		null,				2, 21, 23,		0, 4, 19)); //(RO)
		params[2].put("dLTCMode", 			new pItem("dLTCMode", 			"getLTC", 		    "setGenInt", 		2, 40, 41,		0, 3, 19));
   		params[2].put("dLTCErrorBypass", 	new pItem("dLTCErrorBypass",	"getGenInt", 		"setGenInt", 		2, 42, 44,		0, 5, 19));
		//----------------------------- PAGE 3 (RO) --------------------------------
		params[3].put("dEDHReset", 			new pItem("dEDHReset", 			null,			 	"setGenInt", 		3, 20, 20,		0, 1, 19));
		params[3].put("dEDHLatch", 			new pItem("dEDHLatch", 			"getEdhLatch", 		null,				3, 24, 39,		0, 65535, 0));
		params[3].put("dEDHSens", 			new pItem("dEDHSens", 			"getEdhSens", 		"setEdhSens",		3, 40, 55,		0, 65535, 19));
		params[3].put("dEDHCounter", 		new pItem("dEDHCounter", 		"getErrCount", 		null,				3, 56, 76,		0, 65535, 0));

		//----------------------------- VIRTUALS --------------------------------
		virtualParams.put("dSaveConfig", 		new pItem("dSaveConfig", 		"getSave_V",		"setSave_V", 		-1, -1, -1,		-1, -1, -1));
		virtualParams.put("dLoadFactory", 		new pItem("dLoadFactory", 		"getLoad_V", 		"setLoad_V",		-1, -1, -1,		-1, -1, -1));
		virtualParams.put("dDVITCLine",         new pItem("dDVITCLine", 		"getDVITCLine", 	"setDVITCLine",		2,  -1, -1,		-1, -1, -1)); 
        //for status
        virtualParams.put("dEDHStatus", 		new pItem("dEDHStatus", 		"getEDH_V", 		"",			        -1, -1, -1,		-1, -1, -1));
		virtualParams.put("avStatusIn",			new pItem("avStatusIn",			"getInput_V", 		"",			        -1, -1, -1,		-1, -1, -1));	
		virtualParams.put("avTestStatus",		new pItem("avTestStatus",		"getTest_V", 		"",			        -1, -1, -1,		-1, -1, -1));

        // These three act on the AES output chosen by actualAES; the mute and swap setters write
        // to page 1 bits computed from it.
        virtualParams.put("dRCP_AESSelect",        new pItem("dRCP_AESSelect",      "getAESs_V",      "setAESs_V",        -1,-1,-1,         -1, -1, -1));
        virtualParams.put("dRCP_AESMute",          new pItem("dRCP_AESMute",        "getMuteAess_V",  "setMuteAess_V",    -1,-1,-1,         -1, -1, -1)); 
        virtualParams.put("dRCP_AESSwap",          new pItem("dRCP_AESSwap",        "getSwapAess_V",  "setSwapAess_V",    -1,-1,-1,         -1, -1, -1)); 
		//----------------------------- INFO DynAMIC --------------------------------
		infoDynamic.put("dLTCRate_INFO", new pItem("dLTCRate_INFO",		"getLTCRate_I",		null,				-1, -1, -1,		-1, -1, -1)); 
        // Dynamic info items are rebuilt on every read because their lists follow the 525/625
        // format.
        infoDynamic.put("dDVITCLine_INFO", new pItem("dDVITCLine_INFO",		"getDVITCLine_I",		null,				-1, -1, -1,		-1, -1, -1)); 

		//----------------------------- INFO Status --------------------------------
		/*******************General Error************************/
		MTStatusInfo StatusInfo = new MTStatusInfo();
		// Status descriptors: entry i labels field value i, e.g. vPresIn 0 shows "Not Detected"
		// and 1 shows "Detected".
		StatusInfo.name = "General Error";
		MTStatus[] Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERR", 3);
		StatusInfo.status = Status;
		infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*******************General Warning************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "General Warning";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Warning", "WARN", 2);
		StatusInfo.status = Status;
		infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*******************Video Carrier Detection************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Video Carrier Detection";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Not Detected", "NO", 2);
		Status[1] = new MTStatus("Detected", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/******************* Input Video ************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Video";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("OK", "OK", 1);
		Status[1] = new MTStatus("Error", "ERROR", 3);
		StatusInfo.status = Status;
		infoStatic.put("vERROR_422_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/******************* Input Format ************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Input Format";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("525", "525", 1);
		Status[1] = new MTStatus("625", "625", 1);
		StatusInfo.status = Status;
		infoStatic.put("vFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));


		/******************* LTC Monitor************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "LTC Monitor";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("dLTCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/******************* DVITC Monitoring************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "DVITC Monitoring";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "ERR", 3);
		Status[1] = new MTStatus("Present", "OK", 1);
		StatusInfo.status = Status;
		infoStatic.put("dDVITCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
		/******************* Group 1 Detection************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 1";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp1_INFO", new MTParameter(StatusInfo, 23, true, 1));
		
        StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 2";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp2_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
        StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 3";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp3_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
        StatusInfo = new MTStatusInfo();
		StatusInfo.name = "Audio Group 4";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("Absent", "NO", 3);
		Status[1] = new MTStatus("Present", "YES", 1);
		StatusInfo.status = Status;
		infoStatic.put("aDetectGrp4_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
		/******************* AES 1 InfoS************************/
		/*************AES Format************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;
		infoStatic.put("aFormatAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*************AES EMPHASIS**********************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I",    "N/I",  1);
		Status[1] = new MTStatus("No Emph","NOEM", 1); 
		Status[2] = new MTStatus("50/15",  "5015", 1);
		Status[3] = new MTStatus("J.17",   "J.17", 1);    
		StatusInfo.status = Status;    
		infoStatic.put("aEmphAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/**********************AES ENC mode****************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I",    	 "N/I",  1);
		Status[1] = new MTStatus("Two Ch",   "2CHA",  1);
		Status[2] = new MTStatus("One Ch", 	 "1CHA",  1);
		Status[3] = new MTStatus("Pri/Sec", "1&2M",  1);    
		Status[4] = new MTStatus("Stereo", 	 "STER",  1);    
		StatusInfo.status = Status;    
		infoStatic.put("aModeDataAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*************************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES1 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);    
		Status[2] = new MTStatus("24 Bits", "24BT", 1);  
		Status[3] = new MTStatus("Other", 	"OTHR", 1);    
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/******************* AES 2 Info************************/
		/****************AES Format**********************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Use";
		Status = new MTStatus[2];
		Status[0] = new MTStatus("PRO", "PRO", 1);
		Status[1] = new MTStatus("Cons", "CONS", 1);
		StatusInfo.status = Status;

		infoStatic.put("aFormatAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*************AES EMPHASIS************************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Emphasis";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("N/I",    "N/I", 2);
		Status[1] = new MTStatus("No Emph","NOEM", 3); 
		Status[2] = new MTStatus("50/15", "5015", 1);
		Status[3] = new MTStatus("J.17", "J.17", 1);    
		StatusInfo.status = Status;    
		infoStatic.put("aEmphAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/************************AES ENC mode****************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Encoding Mode";
		Status = new MTStatus[5];
		Status[0] = new MTStatus("N/I",    	 "N/I",  1);
		Status[1] = new MTStatus("Two Ch",    "2CHA",  1);
		Status[2] = new MTStatus("One Ch", 	 "1CHA",  1);
		Status[3] = new MTStatus("Pri/Sec",  "1&2M",  1);    
		Status[4] = new MTStatus("Stereo",   "STER",  1);    
		StatusInfo.status = Status;    
		infoStatic.put("aModeDataAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

		/*************AES Word length******************/
		StatusInfo = new MTStatusInfo();
		StatusInfo.name = "AES2 Word Length";
		Status = new MTStatus[4];
		Status[0] = new MTStatus("16 Bits", "16BT", 1);
		Status[1] = new MTStatus("20 Bits", "20BT", 1);    
		Status[2] = new MTStatus("24 Bits", "24BT", 1);  
		Status[3] = new MTStatus("Other", 	"OTHR", 1);    
		StatusInfo.status = Status;
		infoStatic.put("aWordLenAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
		//----------------------------- INFO Choices --------------------------------
		//**********VBIT*************//
		MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
   		// Choice descriptors have one entry per value in the field's range, e.g. V-Bit has two
   		// entries for its 0 to 1 range.
   		ChoiceInfo.name = "V-Bit";
		MTChoice[] Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Set On Error", "SET", true);
		Choice[1] = new MTChoice("Pass", 	 	 "PASS", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dVBit_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//***********DELAY**************************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Global Delay";
		Choice = new MTChoice[7];
		Choice[0] = new MTChoice("No Delay",	"OFF", 	true);
		Choice[1] = new MTChoice("1 Field",     "1FLD", true);
		Choice[2] = new MTChoice("2 Field", 	"2FLD", true);
		Choice[3] = new MTChoice("3 Field", 	"3FLD", true);
		Choice[4] = new MTChoice("4 Field", 	"4FLD", true);
		Choice[5] = new MTChoice("5 Field", 	"5FLD", true);
		Choice[6] = new MTChoice("6 Field", 	"6FLD", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aGlobalDelay_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//***********LTC Track Audio************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Track Audio";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", 	"OFF",  true);
		Choice[1] = new MTChoice("Track", 	"TRAK", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCDelay_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//**********Daisy Chain************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Daisy Chain Mode";
		// Six entries for the 0 to 5 range of dDaisyChainSlot.
		Choice = new MTChoice[6];
		Choice[0] = new MTChoice("HANC", 	"HANC", 	true);
		Choice[1] = new MTChoice("Slot 1",  "S_1", 	true);
		Choice[2] = new MTChoice("Slot 2", 	"S_2", 	true);
		Choice[3] = new MTChoice("Slot 3", 	"S_3", 	true);
		Choice[4] = new MTChoice("Slot 4", 	"S_4", 	true);
		Choice[5] = new MTChoice("Slot 5", 	"S_5", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dDaisyChainSlot_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//*************Group 1***************//
		//Swap
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", 	true);
		Choice[1] = new MTChoice("ON",  "ON", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//Mute
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", 	true);
		Choice[1] = new MTChoice("ON", "ON", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES1_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//*************Group 2***************//
		//Swap
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Swap";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", 	true);
		Choice[1] = new MTChoice("ON", "ON", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aSwapAES2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//Mute
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Mute";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "OFF", 	true);
		Choice[1] = new MTChoice("ON", "ON", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aMuteAES2_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//*****************Group 12**************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Aes 1-2 Output";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("Group 1", "GRP1", true);
		Choice[1] = new MTChoice("Group 2", "GRP2", true);
		Choice[2] = new MTChoice("Group 3", "GRP3", true);
		Choice[3] = new MTChoice("Group 4", "GRP4", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aAssignAES12_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//***************Audio Test Mode*****************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Audio Test Mode";
		Choice = new MTChoice[4];
		Choice[0] = new MTChoice("OFF",  "OFF", 	true);
		Choice[1] = new MTChoice("ALL",  "ALL", 	true);
		Choice[2] = new MTChoice("AES1", "AES1", 	true);
		Choice[3] = new MTChoice("AES2", "AES2", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("aTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//*****************LTC Test*****************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "LTC Test ";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("No LTC", "NO",   true);
		Choice[1] = new MTChoice("LTC-DVITC",   "YES",  true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//****************Enable*********************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "Enable";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("OFF", "DSBL", true);
		Choice[1] = new MTChoice("ON", "ENBL", 	true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("avTestEnable_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//*********LTC Insert*****************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "LTC Insert";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Not Extracted",   "OFF",  true);
		Choice[1] = new MTChoice("From HANC", "HANC", true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCMode_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//**************LTC ERROR*************//
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "DVITC LTC Error Bypass";
		// Six entries for the 0 to 5 range of dLTCErrorBypass.
		Choice = new MTChoice[6];
		Choice[0] = new MTChoice("OFF",   "OFF",  	true);
		Choice[1] = new MTChoice("1 Frame", "1Fr",  	true);
		Choice[2] = new MTChoice("2 Frames", "2Fr",  	true);
		Choice[3] = new MTChoice("4 Frames", "4Fr", 	true);
		Choice[4] = new MTChoice("8 Frames", "8Fr",  	true);
		Choice[5] = new MTChoice("16 Frames", "16Fr",  true);
		ChoiceInfo.mutex = true;
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLTCErrorBypass_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

		//----------------------------- INFO EDH --------------------------------
		MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
		infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true, 1));

		stringInfo = new MTParamInfo("Error Count");
		infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true, 1));

		//----------------------------- INFO CONFIG --------------------------------
		ChoiceInfo = new MTChoiceInfo();
   		// Entry 1 pairs with the value 1 that getLoad_V reports while a load is being sent; the
   		// SAVE list below pairs with getSave_V the same way.
   		ChoiceInfo.name = "LOAD";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Load Factory", "NO", true);
		Choice[1] = new MTChoice("Loading...",   "YES", true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
		
		ChoiceInfo = new MTChoiceInfo();
   		ChoiceInfo.name = "SAVE";
		Choice = new MTChoice[2];
		Choice[0] = new MTChoice("Save", "NO", true);
		Choice[1] = new MTChoice("Saving...",   "YES", true);
		ChoiceInfo.choices = Choice;
		infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        //----------------------------- INFO Status --------------------------------
		
        MTStatusInfo stInfo = new MTStatusInfo();
		// Three entries for the codes 0, 1 and 2 that getEDH_V produces.
		stInfo.name = "EDH";
		MTStatus[] status = new MTStatus[3];
		status[0] = new MTStatus("No Error", "",  1);
		status[1] = new MTStatus("EDH Error ", "", 3);
		status[2] = new MTStatus("UES Error ", "", 2);
		stInfo.status = status;
		infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
		stInfo.name = "Input Status";
		// Six entries for the codes 0 to 5 of getInput_V, the first three for 525 and the last
		// three for 625.
		status = new MTStatus[6];
		status[0] = new MTStatus("OK", "", 1);
		status[1] = new MTStatus("Video Error", "", 3);
		status[2] = new MTStatus("No Signal", "", 3);
		status[3] = new MTStatus("OK", "", 1);
		status[4] = new MTStatus("Error", "", 3);
		status[5] = new MTStatus("No Signal", "", 3);
		stInfo.status = status;
		infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

		StatusInfo = new MTStatusInfo();
		// Labels for the codes 0 to 3 that getTest_V can return.
		StatusInfo.name = "Operational Mode";
		Status = new MTStatus[6];
		Status[0] = new MTStatus("Process", 		"", 	1);
		Status[1] = new MTStatus("Test On ALL AES", "", 	2);
		Status[2] = new MTStatus("Test On AES1", 	"", 	2);
		Status[3] = new MTStatus("Test On AES2", 	"", 	2);
		StatusInfo.status = Status;
		infoStatic.put("avTestStatus_INFO", new MTParameter(StatusInfo, 23, true, 1));
        //----------------------------- INFO virtual --------------------------------
        MTChoiceInfo chInfo = new MTChoiceInfo();
   		chInfo.name = "Line";
		MTChoice[] choice = new MTChoice[4];
		choice[0] = new MTChoice("AES1", "AES1", true);
		choice[1] = new MTChoice("AES2", 	 "AES2", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_AESSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
   		chInfo.name = "Mute";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", 	"ON", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_AESMute_INFO", new MTParameter(chInfo, 22, true, 2));
        
        chInfo = new MTChoiceInfo();
   		chInfo.name = "Swap";
		choice = new MTChoice[2];
		choice[0] = new MTChoice("OFF", "OFF", true);
		choice[1] = new MTChoice("ON", 	"ON", true);
		chInfo.choices = choice;
		infoStatic.put("dRCP_AESSwap_INFO", new MTParameter(chInfo, 22, true, 2));
        
        
    }
	
    
    /**
     * Reports which AES output the dRCP virtuals act on: 0 for AES1, 1 for AES2.
     */
    private Object getAESs_V(Object item){ 
		return new MTParameter(new Integer(actualAES), 1, true, 2);
	} 
	
    /**
     * Moves the selection: inc and dec stop at 1 and 0, and any other type takes an Integer index
     * that must be a valid position in both caches (0 or 1). The new selection is published with
     * the swap and mute states of that output from vSwap and vMute; nothing is written to the
     * module.
     */
    private void setAESs_V(String type, Object val, Object item) 
    {
		if(type.equalsIgnoreCase("inc")) 
		{
			if(actualAES==1) return;
			else actualAES++;
		} 
		else if(type.equalsIgnoreCase("dec")) 
		{
			if(actualAES==0) return;
			else actualAES--;
		} 
		else
		{
			int aes = ((Integer)val).intValue();
			if ((aes<0)||(aes>=vMute.length)||(aes>=vSwap.length)) return;
			actualAES = aes;
		}
		ServiceStateTable.put("dRCP_AESSelect", getAESs_V(null));
        ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
        ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
        notifyProxyListeners();
    }
    
    /**
     * Reads the cached mute state of the selected output, which is 0 until getMute has run for it.
     */
    private Object getMuteAess_V(Object item) {
		return new MTParameter(new Integer(vMute[actualAES]), 1, true, 2);
	}
	/**
	 * Sets the selected output's mute: inc and dec do nothing when it is already 1 or 0, and any
	 * other type writes the given Integer. The bit is page 1 bit 49 for AES1 and 51 for AES2, the
	 * same bits as aMuteAES1 and aMuteAES2.
	 */
	private void setMuteAess_V(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp=1;
		if(type.equalsIgnoreCase("inc")) {
		 	if(vMute[actualAES]==1) return;
		 	else tmp = 1;
		} else if(type.equalsIgnoreCase("dec")) {
			if(vMute[actualAES]==0) return;
			else tmp=0;
		} else tmp = ((Integer)val).intValue();
		//assemble to center addr [p1;l49//aes1 p1;l51//aes2]
		int startBit=49+(actualAES*2);
		// e.g. actualAES 1 gives start bit 51; vMute is not changed here, only when getMute next
		// reads the bit.
		doSet(pi.key, "SET", 1, 0, 1, tmp , startBit,startBit, new int[]{47});
	}

    


    private Object getSwapAess_V(Object item) {
		return new MTParameter(new Integer(vSwap[actualAES]), 1, true, 2);
	}
	/**
	 * Works like setMuteAess_V but for swap, on page 1 bit 48 for AES1 and 50 for AES2; e.g.
	 * actualAES 1 gives 50.
	 */
	private void setSwapAess_V(String type, Object val, Object item) {
		pItem pi = (pItem)item;
		int tmp=1;
		if(type.equalsIgnoreCase("inc")) {
		 	if(vSwap[actualAES]==1) return;
		 	else tmp =1;
		} else if(type.equalsIgnoreCase("dec")) {
			if(vSwap[actualAES]==0) return;
			else tmp=0;
		} else tmp = ((Integer)val).intValue();
		//assemble to center addr [p1;l48//aes1 p1;l50//aes2]
		int startBit=48+(actualAES*2);
		doSet(pi.key, "SET", 1, 0, 1, tmp,startBit,startBit, new int[]{47});
	}

    
    /**
     * Kept across messages and changed only by setAESs_V.
     */
    private int actualAES=0;// 0 for AES1, 1 for aes2
    /**
     * Per-output caches filled by getSwap and getMute, index 0 for AES1 and 1 for AES2; both
     * entries are 0 until first read.
     */
    private int[] vSwap= new int[2];
    private int[] vMute= new int[2];
	/**
	 * Reads a mute bit and stores it by its lsb (49 to AES1, 51 to AES2); when that output is the
	 * selected one, dRCP_AESMute is also put into ServiceStateTable so it is published with the
	 * same message.
	 */
	private Object getMute(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int t= doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed=-1;
			//store value on the right position of the array
            switch (pi.lsb)
            {
                case 49:vMute[0]=t;changed=0;break;
                case 51:vMute[1]=t;changed=1;break;
            }
            // changed stays -1 for any other lsb, which never equals actualAES.
            if (actualAES==changed) ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
			ret = new MTParameter(new Integer(t), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}
    /**
     * Works like getMute but for swap, with lsb 48 and 50 and the dRCP_AESSwap entry.
     */
    private Object getSwap(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int t= doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed=-1;
			//store value on the right position of the array
            switch (pi.lsb)
            {
                case 48:vSwap[0]=t;changed=0;break;
                case 50:vSwap[1]=t;changed=1;break;
            }
            if (actualAES==changed) ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
			ret = new MTParameter(new Integer(t), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }
		return ret;
	}
    
}
