/*
 * Exposes one rack module as a set of named parameters by decoding and encoding bit fields in four
 * pages of module data. Each page notification reaches notificationFromTheModule, which stores the
 * bytes in pageBuf and decodes each changed field through getParam's reflective dispatch to a get
 * method. It then queues the results in ServiceStateTable, notifies proxies and raises alarms.
 * Writes go through setParameter, which finds the field's pItem and calls its set method, which in
 * turn calls doSet with the bit position. Cached page bits, EDH flags and the AES selection are
 * shared between the notification path, the getters and full snapshots from getServiceDataObject.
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
 * The constructor fills the parameter tables and creates the alarms that notifications dispatch
 * to. init then hands the descriptive lookup entries and a proxy to initProtocol, so a fully built
 * object is what the protocol handler receives.
 */
public class ImagingService_0104 extends MTGenImagingService implements AMX102i_0104Interface
{

    /**
     * Pages 0 to 3 each get a parameter map. The two-bit page ID decoded in
     * notificationFromTheModule can only address these four, so pageID stays within params.
     */
    private final static int    MAX_NUM_PAGES = 4;
    /**
     * Maps a parameter key to its pItem, which names the get and set methods and gives the field's
     * page, bit span, range and wb. Lookups in getParam and setParameter scan the pages in order
     * and stop at the first hit.
     */
    private HashMap[]           params        = new HashMap[MAX_NUM_PAGES]; // Array of HashMaps - one for each page 
    /**
     * Prebuilt MTParameter values describing choices and statuses. They are filled once in the
     * constructor and added by reference to every snapshot.
     */
    private HashMap             infoStatic    = new HashMap(); // HashMap for static Info Params
    /**
     * pItems whose info objects are rebuilt on each read, because their content depends on the
     * input-format bit.
     */
    private HashMap             infoDynamic   = new HashMap(); // HashMap for dynamic Info Params
    /**
     * pItems not bound to one bit field. Their get and set methods compute values from cached
     * state or from several fields, and -1 in a pItem position means no bit position.
     */
    private HashMap             virtualParams = new HashMap();
    /**
     * Last values read by getError and getWarning; -1 until the first read.
     */
    private int                 errorStatus   = -1;
    private int                 warningStatus = -1;
    /**
     * True only while setSave_V runs, so getSave_V reports 1 (Saving...) during the save and 0
     * (Save) otherwise.
     */
    private boolean             isSaved       = false;
    /**
     * True only while setLoad_V runs, so getLoad_V reports 1 (Loading...) during the load and 0
     * otherwise.
     */
    private boolean             isLoaded      = false;
    /**
     * Monitor used only for the one-second timed wait in waitAndSendNo.
     */
    private Object              sync          = new Object();
    /**
     * Raised by setParameter once a set method has been found and just before it is invoked;
     * cleared by setSave_V. dSaveConfig requests are dropped while it is false, so a save is
     * accepted only after some other setting has been dispatched since start or since the last
     * save.
     */
    private boolean             setDone       = false;
    /**
     * Decoded EDH latch flags, 16 entries, filled by getEdhLatch. getEDH_V derives the overall EDH
     * status from them, so the latch must be decoded before getEDH_V runs.
     */
    private boolean [] edhLatch       = new boolean[16];
    /**
     * Decoded EDH sensitivity flags, 15 entries, filled by getEdhSens.
     */
    private boolean [] edhSens        = new boolean[15];
    /**
     * Last EDH status sent: 0 none, 1 EDH error, 2 UES error. The starting value of -1 makes the
     * first computed status count as a change.
     */
    private int                 lastSendEdh   = -1;    /*to determine if have to send*/
    /**
     * Cached page-0 bits: input error at bit 23, input format at bit 24 and carrier detect at bit
     * 22. The starting values -1 and -2 lie outside 0..1, so the first page-0 notification always
     * counts as a change and fills them.
     */
    private int                 inputError    = -1;
    private int                 inputFormat   = -2;
    private int                 carrierDetect = -1;
    /**
     * True during the snapshot loop in getServiceDataObject, so getEDH_V returns a value even when
     * the EDH status is unchanged.
     */
    private boolean             allDataInProgress = false;
    /**
     * Cached page-1 test bits: enable at bit 78, mode at bits 72-75 and colour bars at bit 77. The
     * starting value of -1 forces the first page-1 notification to refresh avTestStatus.
     */
    private int                 testEnabled = -1;
    private int                 testMode = -1;
    private int                 cBar = -1;
    /**
     * Cached page-0 bit 26. It is compared together with the other page-0 bits to decide whether
     * the input status and info objects must be rebuilt.
     */
    private int dvitc = -1;

    /**
     * Critical alarms fed from notifications. Carrier loss and the 4:2:2 error come from page 0
     * through processLog, and the EDH error comes from page 3.
     */
    private OverallStatusSupportedAlarm logID_ErrorCD;
    private OverallStatusSupportedAlarm logID_ErrorVID;
    private OverallStatusSupportedAlarm logID_EDH;
    
    /**
     * Creates three critical alarms named after the parameters vPresIn, vERROR_422 and dEDHLatch,
     * each given mapAccessAlarms. It collects them, plus the card LED alarm, under one group that
     * getParameter and snapshots return as dServiceAlarmGroup. The constructor runs it, so the
     * alarm fields are set before any notification can dispatch to them.
     */
    private void initAlarms() {
        String device = "AMX-102i_104";
        logID_ErrorCD = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "vPresIn",
                "Signal Presence",
                device,
                mapAccessAlarms);

        logID_ErrorVID = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "vERROR_422",
                "4:2:2 Error",
                device,
                mapAccessAlarms);

        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "dEDHLatch",
                "EDH Error",
                device,
                mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
        alarmGrp.addLeafAlarm(logID_ErrorCD);
        alarmGrp.addLeafAlarm(logID_ErrorVID);
        alarmGrp.addLeafAlarm(logID_EDH);

        // The LED alarm's factory call is not given the map, so the alarm is entered into
        // mapAccessAlarms under its own key here.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Initialise the service, via initProtocol
     * @param reader the reader passed on to the protocol handler.
     * @param writer the writer passed on to the protocol handler.
     * @param token String that represents pathway to module.
     * @param frameType The type of rack that service is in.
     * @param frameAddress The frame address that service is in.
     * @param slotAddress The slot address service is in.
     */

    public void init(Object reader, Object writer, String  token, int frameType, int frameAddress, int slotAddress)
    {
        /* Define the module parameter*/

        System.out.println("AMX-102 104 FOUND!");
        // Builds the Jini lookup entries that describe this service. The physical group is derived
        // from the frame type, frame ID and slot encoded in the token, and reader, writer and
        // addresses go unchanged to initProtocol.
        setModuleParameters(4, 80, 15);

        // Array for Entry Objects.
        Entry[]
                temp =
                new Entry[]
                {
                    new Name("AMX-102i ID 104"),
                        new Comment("AES/EBU MULTIPLEXER"),
                        new BasicServiceType("AMX-102i_104"), new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0",
                                          tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token),
                                          String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                        new LogicalGroup("Grp0", "Fct0"),
                        new ServiceInfo("AMX-102i_104", "Miranda Technologies Inc.",
                                        "Miranda Technologies Inc.", "1.00", "AMX102", "368-9900-450")
                };
        // Same string as the BasicServiceType and ServiceInfo entries, assigned before the call to
        // initProtocol.
        serviceType = "AMX-102i_104"; // service type.

        // pass on to protocol handler.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress,
                     temp, new MTGenProxy(this, nameList));
    }

    /**
     * Return the entire data object for this service.
     * This is used by the display to update all the components.
     * @return Object the data object.
     */
    public Object getServiceDataObject()
    {
        // Builds the full snapshot in three passes, covering page fields, dynamic info and virtual
        // items, each through getParam, so values are decoded the same way notifications decode
        // them. Getters with side effects still run here: getEdhLatch refreshes edhLatch, and
        // getMute or getSwap refresh the AES caches and may queue dRCP_ entries.
        HashMap
                all_params =
                new HashMap(); // hashmap to build return Object.
        Object
                obj =
                null;                  // temporary object used to extract latest values.

        // Locking this serialises the snapshot with the page-3 getEDH_V call in
        // notificationFromTheModule, which also locks this, so that call does not observe
        // allDataInProgress set.
        synchronized (this)
        {
        	// Forces getEDH_V to return the current EDH status even if it equals lastSendEdh.
        	// Without it, an unchanged status would come back null and be missing from the
        	// snapshot.
        	allDataInProgress = true;

            for (int i = 0; i < MAX_NUM_PAGES; i++) // for each page in the param array...
            {
                // Items whose getter fails or returns null are left out rather than stored as
                // null. dEDHReset, which has no get method, is one such item.
                for (Iterator it = params[i].values().iterator(); it.hasNext(); ) // step through hashmap.
                {
                    pItem item = (pItem)it.next();
                    obj = getParam(item.key);
                    if (obj != null)
                    { // Only add if object is valid.
                        all_params.put(item.key, obj);
                    }
                }
            }
            for (Iterator it = infoDynamic.values().iterator(); it.hasNext(); ) // step through hashmap.
            {
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null)
                { // Only add if object is valid.
                    all_params.put(item.key, obj);
                }
            }
            for (Iterator it = virtualParams.values().iterator(); it.hasNext(); ) // step through hashmap.
            {
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null)
                { // Only add if object is valid.
                    all_params.put(item.key, obj);
                }
            }     
            
            allDataInProgress = false;
        }

        // Static info needs no decoding, so it is added after the lock is released.
        all_params.putAll(infoStatic);            // add the static Info objects.
        // The alarm group has no pItem, so it is added by key here, as getParameter does.
        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }

    /**
     * Method invoked when board sends data. As the protocol does not signal what
     * has changed we have to compare the new data to the old, if anything has changed
     * then generate notifications off to any listening proxy.
     * @param token String of location of device.
     * @param data byte[] of data that has been sent by the module.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype)
    {
        // A zero first byte ends the call before anything is stored or notified, so pageBuf and
        // the cached bits keep their previous values.
        if(data[0] == 0){
            return;
        }
        
        Object // holder for return object.
        obj =
        null;
        boolean
        updateClient =
        false;     // do we need to send data.
        pItem
        item;               // temp to pItem
        byte[]
        currentPage = new byte[10];
        
        // The page ID is the two-bit field at bits 16-17, so it is 0 to 3 and indexes both params
        // and pageBuf.
        int
        pageID = DataParser.getValueFromBitStream(data, 16, 2);  // get the pageID field from the incoming notification

        // Empty the current list.
        ServiceStateTable.clear();

        // copy the current page stored in the array to an old buffer, some comparisons are needed
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        
        // store the data for this pageID.
        synchronized (pageBuf)
        {
            // The new bytes replace the stored page before any getter runs, because the special
            // cases below and getters such as getTest_V and getDVITCLine read pageBuf directly.
            // currentPage keeps the previous bytes for comparison. data.length must not exceed the
            // stored page length, and the stored page must fit the ten-byte currentPage.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        // for this page step thru all the params and update values
        for (Iterator it = params[pageID].values().iterator();
             it.hasNext(); )
        {
            // Each field is compared over its own bit span, old page against new. Example:
            // aModeDataAES1 spans bits 35-37, so size is 3 and only those three bits decide
            // whether it is reported.
            item = (pItem)it.next();                                               // get the pItem.
            int
            size = item.msb - item.lsb + 1;                       // calculate the size of this field in bits
            // Unchanged fields are skipped only once serviceReady is true. Before that, every
            // field of the page is decoded and queued, so early notifications publish the whole
            // page.
            if (DataParser.getValueFromBitStream(data, item.lsb, size) == 
                DataParser.getValueFromBitStream(currentPage, item.lsb, size) &&
                serviceReady)  // if the old value is the same as this new then continue
                continue;
                
            // if here then value has changed, 
            // issue getParam to generate an Object based on the value of params ArrayList, and pItem information
            obj = getParam(item.key);
            // A null result adds nothing and does not set updateClient. Such a result comes from a
            // failed getter or from a getter that reports no change.
            if (obj != null)
            {
                ServiceStateTable.put(item.key, obj);
                updateClient = true;
            }
        }

        // special cases where one value is used and or different structures are used to implement these values
        // Page 0: input status
        if (pageID == 0)
        {
            // Input status depends on four page-0 bits at once, so it is recomputed here rather
            // than per field.
            int
            vInpF         = DataParser.getValueFromBitStream(data, 24, 1);
            int
            vInpErr       = DataParser.getValueFromBitStream(data, 23, 1);
            int
            vcarDetect    = DataParser.getValueFromBitStream(data, 22, 1);            
            int vDvitc = DataParser.getValueFromBitStream(data, 26, 1);
                        
            
            // The cached fields are updated first because getInput_V and getLTCRate_I read the
            // cached values, not pageBuf. Example: carrier 1, error 0 and format 1 give avStatusIn
            // 3, the second OK entry.
            if ((vInpF != inputFormat) || (vInpErr != inputError) ||
                (vcarDetect != carrierDetect) || (dvitc != vDvitc))
            { // if change then update the value of the inputFormat used
                inputError = vInpErr;
                inputFormat = vInpF;
                carrierDetect = vcarDetect;
                dvitc = vDvitc;
                ServiceStateTable.put("avStatusIn", getInput_V(null));

                
                // getDVITCLine_I reads the format bit from pageBuf[0], which was already replaced
                // above, so the choice list matches this notification.
                obj =  getDVITCLine_I(null);
                if(obj != null)
                    ServiceStateTable.put("dDVITCLine_INFO", obj);
                
                // The LTC rate list switches between four entries for format 0 and two for any
                // other format.
                ServiceStateTable.put("dLTCRate_INFO", getLTCRate_I(null));
            }
        }

        // Page 1: test mode
        if (pageID == 1)
        {
            // Test status combines mode, colour bars and enable, so a change in any of the three
            // rebuilds avTestStatus from pageBuf[1].
            int
            vTM = DataParser.getValueFromBitStream(data, 72, 4);
            int
            vTE        = DataParser.getValueFromBitStream(data, 78, 1);
            int
            vcBar      = DataParser.getValueFromBitStream(data, 77, 1);
            if ((testMode != vTM) || (testEnabled != vTE) || (cBar != vcBar))
            {
                testMode = vTM;
                testEnabled = vTE;
                cBar = vcBar;
                // If getTest_V returns null, as for a mode above 3, the cache still advances. No
                // status is then queued until one of the three bits changes again.
                obj = getTest_V(null);
                if (obj != null)ServiceStateTable.put("avTestStatus", getTest_V(null));
                
            }
        }

        // Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
        if (pageID == 2)
        {
            // dDVITCLine has no bit span in its pItem, so its two source fields are compared here:
            // bits 24-28 for format 0 and bits 32-36 for format 1. Before serviceReady it is
            // always queued.
            if ((DataParser.getValueFromBitStream(data, 24, 5) !=
                 DataParser.getValueFromBitStream(currentPage, 24, 5)) ||
                (DataParser.getValueFromBitStream(data, 32, 5) !=
                 DataParser.getValueFromBitStream(currentPage, 32, 5)) ||
                !serviceReady)
            {
                obj = getDVITCLine(null);
                if (obj != null) ServiceStateTable.put("dDVITCLine", obj);
            }
        }

        // logP4 records that getEDH_V produced a status on this page-3 notification, so the EDH
        // alarm is dispatched only then.
        boolean logP4=false;
        if (pageID == 3)
        {
            // If dEDHLatch changed, the loop above has already run getEdhLatch; otherwise edhLatch
            // still holds the unchanged bits. Either way, getEDH_V sees the current latch.
            synchronized (this)
            {
                obj = getEDH_V(null);
            }
            if (obj != null){
                ServiceStateTable.put("dEDHStatus", obj);
                logP4 =true;
            }
        }

        // Proxies are notified only when something was queued, so an unchanged page sends nothing.
        if (updateClient || ServiceStateTable.size() != 0)notifyProxyListeners();

        // Page-0 alarms are dispatched on every page-0 notification, changed or not, after the
        // proxies have been notified.
        if (pageID == 0) {// page 0 alarms
            processLog(data);
        }

        if(logP4){
            // Only an EDH error (status 1) raises the alarm. A UES error (2) or no error
            // dispatches 0.
            dispatchAlarm(logID_EDH,
                        ((lastSendEdh == 1) ? 1 : 0));
        }
    }

       /**
        * Derives the two page-0 alarms straight from the raw bits. Carrier detect at bit 22 is
        * inverted, so a lost carrier (0) raises its alarm, while the 4:2:2 error bit at 23 is
        * passed as it is.
        */
       private void processLog(byte[] data)
    {

        int ld, ei;

        ld = DataParser.getValueFromBitStream(data, 22, 1);
         dispatchAlarm(logID_ErrorCD, (ld == 0) ? 1 : 0);
        ei = DataParser.getValueFromBitStream(data, 23, 1);
        dispatchAlarm(logID_ErrorVID, ei);



    }

    /**
     * MAIN Method
     * Retrieve the data object for this particular module.
     * @param key Object. 
     * @return Object the data object.
     */
    private Object getParam(Object key)
    {
        // Resolves a key to its pItem by searching page maps 0 to 3, then infoDynamic, then
        // virtualParams. It then calls the pItem's get method by name through reflection, with the
        // pItem as the single argument. Non-String keys, unknown keys and static info keys return
        // null.
        pItem
        item = null;                  // item that holds the function name

        boolean found = false;

        if (key instanceof String)
        {
            // found stops the later maps from overriding a page match. The keys put in the
            // constructor are unique across the maps, so the search order matters only if a key is
            // added twice.
            for (int i=0; i<MAX_NUM_PAGES; i++)
            if (params[i].containsKey(key)) // Search the hashmap of parameters
            {
                item = (pItem)params[i].get(key);   // if the key is present get the relevant pItem Object
                found = true;
                break;
            }
            
            if(!found && infoDynamic.containsKey(key))
            {
                item = (pItem)infoDynamic.get(key);
                found = true;
            }
            
            if(!found && virtualParams.containsKey(key)){
                item = (pItem)virtualParams.get(key);
            }

            if (item != null)
            {                           // If item is not null.
                try
                {
                    // Every get method here takes exactly one Object parameter. getDeclaredMethod
                    // looks only at methods declared in the runtime class, so a getter with
                    // another signature, or one declared only in a superclass, is not found.
                    Class[]
                    getpars = new Class[]
                              {
                              Class.forName("java.lang.Object")
                    }
                ;
                    Object[]
                    values = new Object[]
                             {
                             item
                    }
                ;

                    // get the method name, based on pItem - the value of the function to get that params value

                    Method
                    m      = this.getClass().getDeclaredMethod(item.getfunc,
                            getpars);
                    if (m == null)
                        return null;

                    return m.invoke(this, values);    // execute the method passing the instance of pItem
                }
                catch (Exception exc)
                {
                    // Any failure is printed and turns into a null result: a missing or null
                    // method name, a wrong signature or an exception thrown by the getter.
                    exc.printStackTrace();
                }
            }
        }

        return null;
    }

    public Object getParameter(Object key)
    {
            // The alarm group is returned directly because it has no pItem. Every other key goes
            // through getParam, so page fields, dynamic info and virtual items can be read this
            // way, but static info cannot.
            if(key.equals("dServiceAlarmGroup")){
                return alarmGrp;
        }
        return getParam(key);
    }


    public void setParameter(Object key, String type, Object val)
    {

        // Alarm and reference configuration commands are handled by the base-class checks first.
        // When either one claims the key, nothing else runs.
        if(checkAlarmConfigCommands(key, val))return;
        if(checkRefConfigCommand(key, val))return;
        pItem
        item = null;                  // item that holds the function name
        boolean found = false;

        if (key instanceof String)
        {
            // cast the key Object to a String

            if((((String)key).equalsIgnoreCase("dSaveConfig")) && !setDone)return;            

            // A save request while setDone is false has already been dropped above. Set lookup
            // searches the page maps and then only virtualParams, so info keys cannot be set.
            for (int i=0; i<MAX_NUM_PAGES; i++)
            if (params[i].containsKey(key)) // Search the hashmap of parameters
            {
                item = (pItem)params[i].get(key);   // if the key is present get the relevant pItem Object
                found = true;
                break;
            }
            
            if(!found)item = (pItem)virtualParams.get(key);
            
            // A null set name is skipped silently. An empty name, as on dEDHStatus, avStatusIn and
            // avTestStatus, gets past this check and fails in the method lookup below, where it is
            // caught and printed.
            if ((item != null) && item.setfunc!=null)
            {                           // If item is not null.
                try
                {
                    // Set methods take the command type, the value and the pItem, in that order,
                    // declared as String, Object and Object.
                    Class[]
                    getpars = new Class[]
                              {
                              Class.forName("java.lang.String"),
                                  Class.forName("java.lang.Object"),
                                  Class.forName("java.lang.Object")
                    }
                ;
                    Object[]
                    values = new Object[]
                             {
                             type, val, item
                    }
                ;

                    // get the method name, based on pItem - the value of the function to get that params value

                    Method
                    m      = this.getClass().getDeclaredMethod(item.setfunc,
                            getpars);

                    if (m != null){
                        // setDone is raised before the method runs, so it records that a set
                        // method was reached even if that method returns early or throws.
                        setDone = true;
                        m.invoke(this, values);    // execute the method passing the instance of pItem
                    }
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
        }
    }
    
    /*******************************************************************************************************************************
     getParams
     ******************************************************************************************************************************/
    private Object getGenInt(Object item)
    {

        // Reads the field through doGet with the pItem's page, bit span and range, and wraps it as
        // an Integer. A ParameterException from doGet is printed and gives null, which the
        // notification path treats as nothing to report.
        MTParameter   ret=null;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {

            Integer
            tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp,1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        
        return ret;
    }

    private void setGenInt(String type, Object val, Object   item)
    {
        // For SET, the value must be an Integer and is written as given. For any other type, such
        // as inc or dec, 1 is passed to doSet with that type, along with the pItem's page, range,
        // bit span and wb.
        int tmp = 1;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        if(type.compareTo("SET") == 0) tmp = ((Integer)val).intValue();
        else tmp = 1;

        doSet(pi.key, type,
        pi.page, pi.min, pi.max,
        tmp,
        pi.lsb, pi.msb, pi.wb);
    }

    private Object getGRP(Object item)
    {

        // Maps the three-bit group source field onto the three choices of the group's _INFO list.
        // Raw 4 gives 1 (Pass), raw 5 gives 2 (Delete), and every other raw value gives 0 (AES
        // 1/2).
        MTParameter   ret=null;

        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {

            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            
            // Example: raw 5 becomes 5-3 = 2, and raw 2 becomes 0.
            if(t != 4 && t != 5) t = 0;
            else t-=3;

            ret = new MTParameter(new Integer(t),1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    private void setGRP1(String type, Object val, Object   item)
    {
        // Translates a choice index back to the raw field value and always writes it with SET. SET
        // maps 0 to 0, 1 to 4 and 2 to 5. inc steps 0, 4, 5 and dec steps 5, 4, 0, starting from
        // the current raw value at bits 29-31 of pageBuf[2]; at either end, or from any other raw
        // value, the step does nothing.
        int tmp = 0;
        int current = 0;
        pItem
        pi  = (pItem)item;      // cast so can access fields
        current = DataParser.getValueFromBitStream(pageBuf[2], 29, 3);
        
        if (type.compareTo("SET") == 0) {
            tmp = (Integer)val;
            // Example: choice 2 becomes 2+3 = 5, while choice 0 stays 0 because only positive
            // values are shifted.
            if(tmp >0)tmp = tmp+3;
            
        }
        else if (type.equalsIgnoreCase("inc")) {
            switch (current) {
                case 0:
                    tmp = 4;
                    break;
                case 4:
                    tmp = 5;
                    break;
                default:
                    return;
            }
        }
        else if (type.equalsIgnoreCase("dec")) {
            switch (current) {
                case 4:
                    tmp = 0;
                    break;
                case 5:
                    tmp = 4;
                    break;
                default:
                    return;
            }   
        }

        // Raw values 1, 2, 3, 6 and 7 are not written, so a SET with choice 3 or 4 (raw 6 or 7) is
        // ignored. An unrecognised type leaves tmp at 0, which passes this check and writes 0.
        if (tmp == 1 || tmp == 2 ||
            tmp == 3 || tmp == 6 ||
            tmp == 7) return;

            doSet(pi.key, "SET",
                  pi.page, pi.min, pi.max,
                  tmp,
                  pi.lsb, pi.msb, pi.wb);

    }

    /**
     * Same translation as setGRP1 for group 2, reading the current raw value from bits 37-39 of
     * pageBuf[2].
     */
    private void setGRP2(String type, Object val, Object   item)
    {
        int tmp = 0;
        int current = 0;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        current = DataParser.getValueFromBitStream(pageBuf[2], 37, 3);
        
        if (type.compareTo("SET") == 0) {
            tmp = (Integer)val;
            if(tmp >0)tmp = tmp+3;
            
        }
        else if (type.equalsIgnoreCase("inc")) {
            switch (current) {
                case 0:
                    tmp = 4;
                    break;
                case 4:
                    tmp = 5;
                    break;
                default:
                    return;
            }
        }
        else if (type.equalsIgnoreCase("dec")) {
            switch (current) {
                case 4:
                    tmp = 0;
                    break;
                case 5:
                    tmp = 4;
                    break;
                default:
                    return;
            }
        }
        
        // As in setGRP1, an unrecognised type reaches this point with tmp 0 and writes raw 0.
        if (tmp == 1 || tmp == 2 ||
            tmp == 3 || tmp == 6 ||
            tmp == 7) return;
            
            doSet(pi.key, "SET",
                  pi.page, pi.min, pi.max,
                  tmp,
                  pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Same translation as setGRP1 for group 3, reading the current raw value from bits 45-47 of
     * pageBuf[2].
     */
    private void setGRP3(String type, Object val, Object   item)
    {
        int tmp = 0;
        int current = 0;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        current = DataParser.getValueFromBitStream(pageBuf[2], 45, 3);
        
        if (type.compareTo("SET") == 0) {
            tmp = (Integer)val;
            if(tmp >0)tmp = tmp+3;
            
        }
        else if (type.equalsIgnoreCase("inc")) {
            switch (current) {
                case 0:
                    tmp = 4;
                    break;
                case 4:
                    tmp = 5;
                    break;
                default:
                    return;
            }
        }
        else if (type.equalsIgnoreCase("dec")) {
            switch (current) {
                case 4:
                    tmp = 0;
                    break;
                case 5:
                    tmp = 4;
                    break;
                default:
                    return;
            }
        }

        if (tmp == 1 || tmp == 2 ||
            tmp == 3 || tmp == 6 ||
            tmp == 7) return;
            
            doSet(pi.key, "SET",
                  pi.page, pi.min, pi.max,
                  tmp,
                  pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Same translation for group 4, using bits 53-55 of pageBuf[2]. Here tmp starts at 1, so an
     * unrecognised type ends in the rejected set below and writes nothing.
     */
    private void setGRP4(String type, Object val, Object   item)
    {
        int tmp = 1;
        int current = 0;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        current = DataParser.getValueFromBitStream(pageBuf[2], 53, 3);
        
        if (type.compareTo("SET") == 0) {
            tmp = (Integer)val;
            if(tmp >0)tmp = tmp+3;
            
        }
        else if (type.equalsIgnoreCase("inc")) {
            switch (current) {
                case 0:
                    tmp = 4;
                    break;
                case 4:
                    tmp = 5;
                    break;
                default:
                    return;
            }
        }
        else if (type.equalsIgnoreCase("dec")) {
            switch (current) {
                case 4:
                    tmp = 0;
                    break;
                case 5:
                    tmp = 4;
                    break;
                default:
                    return;
            }
        }
        
        // Example: SET with choice 1 gives raw 4 and is written, while an unrecognised type keeps
        // 1 and returns here.
        if (tmp == 1 || tmp == 2 ||
            tmp == 3 || tmp == 6 ||
            tmp == 7) return;

            doSet(pi.key, "SET",
                  pi.page, pi.min, pi.max,
                  tmp,
                  pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Unlike setGenInt, the value is cast to Integer for every type, so inc or dec requests must
     * also carry an Integer. The type and value go to doSet unchanged, and a failed cast is caught
     * and printed by setParameter.
     */
    private void setX(String type, Object val, Object   item)
    {
        int tmp = ((Integer) val).intValue();
        pItem
        pi  = (pItem)item;      // cast so can access fields

        doSet(pi.key, type,
        pi.page, pi.min, pi.max,
        tmp,
        pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Returns nothing for any item, so a pItem naming it would read as absent and be left out of
     * snapshots and notifications.
     */
    private Object getNull(Object   item)
    {
        return null;
    }
  
    private void setNull(String type, Object val, Object   item)
    {
        
    }

    /**
     * Reads the one-bit general error flag, records it in errorStatus, and returns it as an index
     * into avError_INFO (0 OK, 1 Error).
     */
    private Object getError(Object item)
    {

        MTParameter ret=null;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {

            int
            stat =   // returned state
            doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (errorStatus != stat) {
                errorStatus = stat;

            }
            Integer
            tmp = new Integer(stat);

            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the one-bit general warning flag, records it in warningStatus, and returns it as an
     * index into avWarning_INFO (0 OK, 1 Warning).
     */
    private Object getWarning(Object item)
    {

        MTParameter ret=null;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {

            int
            stat =   // returned state
            doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (warningStatus != stat) {
                warningStatus = stat;
            }

            Integer
            tmp = new Integer(stat);

            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Spreads the 16-bit latch word across edh[]. Bits 0-7 go to entries 2-9, bits 9 and 10 to
     * entries 0 and 1, bits 11-15 to entries 10-14, and bit 8 to entry 15. Example: 0x0201 sets
     * entries 0 and 2.
     */
    private Object getEdhLatch(Object item)
    {

        MTParameter ret = null;        
        pItem
        pi  = (pItem)item;      // cast so can access fields
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            
            boolean edh[] = new boolean[16];
            
            edh[2] = (( tmp & 0x0001 ) != 0); 
            edh[3] = (( tmp & 0x0002 ) != 0);
            edh[4] = (( tmp & 0x0004 ) != 0); 
            edh[5] = (( tmp & 0x0008 ) != 0);
            edh[6] = (( tmp & 0x0010 ) != 0);            
            edh[7] = (( tmp & 0x0020 ) != 0); 
            edh[8] = (( tmp & 0x0040 ) != 0); 
            edh[9] = (( tmp & 0x0080 ) != 0);            
            edh[0] = (( tmp & 0x0200 ) != 0);
            edh[1] = (( tmp & 0x0400 ) != 0);
            edh[10] = (( tmp & 0x0800 ) != 0); 
            edh[11] = (( tmp & 0x1000 ) != 0);
            edh[12] = (( tmp & 0x2000 ) != 0);            
            edh[13] = (( tmp & 0x4000 ) != 0);
            edh[14] = (( tmp & 0x8000 ) != 0);
            edh[15] = (( tmp & 0x0100 ) != 0); 
            
            // The decoded flags are also kept in edhLatch, so getEDH_V can derive the overall
            // status without reading the page again.
            for(int i=0;i<edhLatch.length;i++){
                edhLatch[i] = edh[i];
            }

            MTEdhError obj = new MTEdhError(edh);
            ret = new MTParameter(obj, 9, true, 2);
        }catch(ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Decodes the 16-bit sensitivity word into 15 flags. Entry 4 merges bits 2, 7 and 15 and is
     * true when any of them is set. Entries 9 and 14 are always false, and bit 8 is not read.
     */
    private Object getEdhSens(Object item)
    {

        MTParameter ret = null;
        pItem
        pi  = (pItem)item;      // cast so can access fields
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
                   
            boolean edh[] = new boolean[15];

            edh[2] = (( tmp & 0x0001 ) != 0);   //active flags
            edh[3] = (( tmp & 0x0002 ) != 0); //en tag
            edh[0] = (( tmp & 0x0200 ) != 0); //full vid
            edh[1] = (( tmp & 0x0400 ) != 0); //full ancill            
            edh[5] = (( tmp & 0x0008 ) != 0); //line sens
            edh[6] = (( tmp & 0x0010 ) != 0); 
            edh[7] = (( tmp & 0x0020 ) != 0); //pic sens
            edh[8] = (( tmp & 0x0040 ) != 0); 
            edh[10] = (( tmp & 0x0800 ) != 0); //adjust sens
            edh[11] = (( tmp & 0x1000 ) != 0);            
            edh[12] = (( tmp & 0x2000 ) != 0); //eda sens
            edh[13] = (( tmp & 0x4000 ) != 0); 
            edh[4] = ((( tmp & 0x0004 ) != 0 ) || 
                      ( tmp & 0x0080 ) != 0 ||
                      ( tmp & 0x8000 ) != 0);   //ca sens            
            edh[14] = false;
            edh[9] = false;

            
            // edhSens receives a copy of the flags that are returned.
            for(int i=0;i<edhSens.length;i++){
                edhSens[i] = edh[i];
            }

            MTEdhError obj = new MTEdhError(edh);            
            ret = new MTParameter(obj, 9, true, 2);
        }catch(ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Inverse of getEdhSens. Each flag sets its bit again, and entry 4 sets all three merged bits
     * together: 0x0004, 0x0080 and 0x8000. Example: entries 0 and 4 give 0x0200 | 0x8084 = 0x8284.
     * Entries 9 and 14 have no bit and are ignored.
     */
    private void setEdhSens(String type, Object val, Object item)
    {                           
        // val must be an MTEdhError. Any other type fails the cast, and setParameter prints the
        // exception.
        MTEdhError errors = (MTEdhError)val;
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp = 0;
        
         if(errors.edh[2]) tmp = tmp | 0x0001;//act
         if(errors.edh[3]) tmp = tmp | 0x0002;       
         if(errors.edh[0]) tmp = tmp | 0x0200;
         if(errors.edh[1]) tmp = tmp | 0x0400;
         if(errors.edh[5]) tmp = tmp | 0x0008;
         if(errors.edh[6]) tmp = tmp | 0x0010;
         if(errors.edh[7]) tmp = tmp | 0x0020;
         if(errors.edh[8]) tmp = tmp | 0x0040;
         if(errors.edh[10]) tmp = tmp | 0x0800;
         if(errors.edh[11]) tmp = tmp | 0x1000;
         if(errors.edh[12]) tmp = tmp | 0x2000;
         if(errors.edh[13]) tmp = tmp | 0x4000;
         
        if(errors.edh[4]){  //sens ca
            tmp = tmp | 0x0004;
            tmp = tmp | 0x0080;
            tmp = tmp | 0x8000;
        }

        doSet(pi.key, type,
        pi.page, pi.min, pi.max,
        tmp,
        pi.lsb, pi.msb, pi.wb);
    }
   
    /**
     * The EDH error counter is returned as a String rather than an Integer. It comes from bits
     * 56-76 of page 3, with 0 to 65535 passed to doGet as the range.
     */
    private Object getErrCount(Object item)
    {
        MTParameter ret = null;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {
            int v =  doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(String.valueOf(v), 4, true, 2);
        }catch(ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds a four-character text from four consecutive 7-bit character codes at bits 24, 31, 38
     * and 45 of pageBuf[4], one char per field.
     */
    private Object getAes1Origin(Object item)
    {
        char[] sourceMsg = new char[4];
        sourceMsg[0]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 24, 7);
        sourceMsg[1]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 31, 7);
        sourceMsg[2]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 38, 7);
        sourceMsg[3]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 45, 7);
        String origin = new String(sourceMsg);
        return(new MTParameter(origin, 4, true, 2));
    }

    /**
     * Builds a four-character text from four 7-bit character codes read from pageBuf[4].
     */
    private Object getAes1Destination(Object item)
    {
        char[] dstMsg = new char[4];
        dstMsg[0]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 52, 7);
        dstMsg[1]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 59, 7);
        dstMsg[2]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 62, 7);
        dstMsg[3]  = (char)DataParser.getValueFromBitStream(pageBuf[4], 73, 7);
        String destination = new String(dstMsg);
        return(new MTParameter(destination, 4, true, 2));
    }

    /**
     * Same as getAes1Origin, but from pageBuf[5], bits 24-51.
     */
    private Object getAes2Origin(Object item)
    {
        char[] sourceMsg = new char[4];
        sourceMsg[0]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 24, 7);
        sourceMsg[1]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 31, 7);
        sourceMsg[2]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 38, 7);
        sourceMsg[3]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 45, 7);
        String origin = new String(sourceMsg);
        return(new MTParameter(origin, 4, true, 2));
    }

    /**
     * Builds a four-character text from four consecutive 7-bit character codes at bits 52, 59, 66
     * and 73 of pageBuf[5].
     */
    private Object getAes2Destination(Object item)
    {
        char[] dstMsg = new char[4];
        dstMsg[0]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 52, 7);
        dstMsg[1]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 59, 7);
        dstMsg[2]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 66, 7);
        dstMsg[3]  = (char)DataParser.getValueFromBitStream(pageBuf[5], 73, 7);
        String destination = new String(dstMsg);
        return(new MTParameter(destination, 4, true, 2));
    }
  

    /**
     * Reports 1 while a save is in progress and 0 otherwise, matching the Saving... and Save
     * entries of dSaveConfig_INFO.
     */
    private Object getSave_V(Object   item)
    {
        Integer val;

        if (isSaved) val = new Integer(1); //save
        else val = new Integer(0); //nop

        return(new MTParameter(val, 1, true, 2));
    }

    /**
     * Runs the save as a visible sequence. It raises the flag, notifies Saving..., clears setDone
     * so another save needs another dispatched setting, and writes 1 to page 1 bit 20 with wb 19;
     * then it lowers the flag, waits, and notifies Save. A dec request returns before any of this,
     * while an unrecognised type still runs the sequence but writes 0.
     */
    private void setSave_V(String type, Object val, Object   item)
    {
        
        if(!setDone)return;
        
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp = 0;

        if (type.equalsIgnoreCase("SET"))
            tmp = 1;
        else if (type.equalsIgnoreCase("inc"))
            tmp = 1;
        else if (type.equalsIgnoreCase("dec"))
            return;

        isSaved = true;
        //Save true notification
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
        // The Saving... state is sent at once, before the module write.
        notifyProxyListeners();

        //back to normal
        setDone = false;
        // Page, range, bit and wb are fixed here rather than taken from the pItem, whose positions
        // are all -1.
        doSet(pi.key, type, 1, 0, 1, tmp, 20, 20, new int[]{19});

        isSaved = false;
        // Blocks the calling thread for up to one second before the idle state is queued and sent.
        waitAndSendNo(0);
    }

    private Object getLoad_V(Object   item)
    {
        Integer val;

        if (isLoaded) val = new Integer(1); //load
        else val = new Integer(0); //nop

        return(new MTParameter(val, 1, true, 2));
    }

    /**
     * Same sequence as setSave_V for a factory load, writing to page 1 bit 79 with wb 47. It
     * neither checks nor clears setDone, so a load is accepted at any time.
     */
    private void setLoad_V(String type, Object val, Object   item)
    {
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp = 0;

        if (type.equalsIgnoreCase("SET"))
            tmp = 1;
        else if (type.equalsIgnoreCase("inc"))
            tmp = 1;
        else if (type.equalsIgnoreCase("dec"))
            return;
        isLoaded = true;

        //true notification
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        notifyProxyListeners();

        doSet(pi.key, type, 1, 0, 1, tmp, 79, 79, new int[]{47});
        isLoaded = false;
        waitAndSendNo(1);
    }

    /**
     * Waits on sync for up to a second, then queues the current save state (type 0) or load state
     * (type 1), by now back to 0, and notifies proxies. Any exception, including an interrupt
     * during the wait, is swallowed and the notification is skipped.
     */
    private void waitAndSendNo(int type){
        try{
            synchronized(sync){
                sync.wait(1000);
            }

            if(type == 1){
                if(ServiceStateTable.get("dLoadFactory") != null)
                    ServiceStateTable.remove("dLoadFactory");
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }else if(type == 0){
                if(ServiceStateTable.get("dSaveConfig") != null)
                    ServiceStateTable.remove("dSaveConfig");
                ServiceStateTable.put("dSaveConfig", getSave_V(null));
            }

            notifyProxyListeners();
        }catch(Exception e){}
    }

    /**
     * Builds the LTC rate status list for the cached input format. Format 0 offers four entries
     * and any other value offers two. inputFormat starts at -2, so the two-entry list is used
     * until page 0 has been seen.
     */
    private Object getLTCRate_I(Object item)
    {

        MTStatusInfo StatusInfo =new MTStatusInfo();
        StatusInfo.name = "Time Code Count Rate" ;
        MTStatus[] Status;
        if(inputFormat == 0){
            Status = new MTStatus[4];
            Status[0] = new MTStatus("Undefined","N/A",  1);
            Status[1] = new MTStatus("24 FPS",      "24fs",1);
            Status[2] = new MTStatus("30 FPS NDF",  "30ND",1);
            Status[3] = new MTStatus("30 FPS DF",  "30DF",1);
        }else{
            Status = new MTStatus[2];
            Status[0] = new MTStatus("Undefined","N/A",  1);
            Status[1] = new MTStatus("25 FPS NDF",  "25FS",1);
        }
        StatusInfo.status = Status;

        return(new MTParameter(StatusInfo, 23, true, 2)) ;

    }


       
    /**
     * Builds the DVITC line choices from the format bit in pageBuf[0]. Format 0 lists 11 lines, 10
     * to 20, and format 1 lists 16 lines, 7 to 22, so choice index i means line i+10 or line i+7.
     */
    private Object getDVITCLine_I(Object item)
    {
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
        MTChoiceInfo ChoiceInfo=new MTChoiceInfo();

        MTChoice[] Choice;
        if(vInpF == 0){
            ChoiceInfo.name= "DVITC Line(525) ";
            Choice =new MTChoice[11];
            for(int i=0; i<Choice.length;i++)
            Choice[i] = new MTChoice("Line "+(i+10), "L_"+(i+10), true);            
        }
        else{
            ChoiceInfo.name= "DVITC Line(625) ";
            Choice =new MTChoice[16];
            for(int i=0; i<Choice.length;i++)
            Choice[i] = new MTChoice("Line "+(i+7), "L_"+(i+7), true);            
        }

        ChoiceInfo.choices= Choice;
        return(new MTParameter(ChoiceInfo,22,true,2));            
    }

    private Object getDVITCLine(Object item)
    {
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
        int t = 0;
        if(vInpF == 0){
            t = DataParser.getValueFromBitStream(pageBuf[2], 24, 5);
            if(t < 4)return null;
            t-=4;
        }else{
            t = DataParser.getValueFromBitStream(pageBuf[2], 32, 5);
            if(t < 1)return null;
            --t;
        }
        return(new MTParameter(new Integer(t),1,true,2));            
    }

    private void setDVITCLine(String type, Object val, Object   item)
    {
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp=1;
        
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
        // This is the inverse of getDVITCLine. The field and its range are chosen by the current
        // input-format bit, not by the pItem.
        if(vInpF == 0){
            if(type.compareTo("SET") == 0){
                tmp = ((Integer)val).intValue()+4;
            }
            doSet(pi.key, type,
            2, 4, 14,
            tmp,
            24, 28, new int[]{19});
        }else{
            if(type.compareTo("SET") == 0){
                tmp = ((Integer)val).intValue()+1;
            }
            doSet(pi.key, type,
            2, 1, 16,
            tmp,
            32, 36, new int[]{19});
        }
    }

    /**
     * Combines the cached format, carrier and error bits into one of six avStatusIn_INFO entries:
     * 0-2 for format 0 and 3-5 otherwise, each in the order OK, error, no signal. A missing
     * carrier takes precedence over the error bit. Example: format 0, carrier 1 and error 1 give 1
     * (Video Error).
     */
    private Object getInput_V(Object   item)
    {
        int val;

        if(inputFormat == 0){
            if(carrierDetect == 1)
                if(inputError == 0) val = 0;
                else val = 1;
            else val = 2;
        }else{
            if(carrierDetect == 1)
                if(inputError == 0) val = 3;
                else val = 4;
            else val = 5;
        }
        return (new MTParameter(new Integer(val), 1, true, 2));
    }

    
    /**
     * Reads enable, colour bars and mode from pageBuf[1], not from the cached fields, and maps
     * them to the eight avTestStatus_INFO entries. Disabled, or enabled with neither bars nor a
     * mode, gives 0; mode 1-3 without bars gives 1-3; bars with mode 0 gives 7; bars with mode 1-3
     * gives 4-6. Modes above 3 return null. Example: enabled, bars and mode 2 give 5.
     */
    private Object getTest_V(Object   item)
    {
        int v = 0;
        int testEn = DataParser.getValueFromBitStream(pageBuf[1], 78, 1);        
        int testMd = DataParser.getValueFromBitStream(pageBuf[1], 72, 4);
        int testCB = DataParser.getValueFromBitStream(pageBuf[1], 77, 1);
        
        if(testEn == 0)
            v = 0;
        else //test enabled
            if(testCB == 0 && testMd == 0)
                v = 0;
            else if(testCB == 0 )
                    if(testMd>3)return null;
                    else v = testMd;
                else if(testMd == 0)
                        v = 7;
                    else if(testMd>3)return null;
                        else v =testMd+3;

        return (new MTParameter(new Integer(v), 1, true, 2));

    }

    /**
     * Derives the EDH status from edhLatch. If entry 4, 9 or 14 is set, the result is 2 (UES
     * error) and the other entries are not checked. Otherwise any set entry gives 1 (EDH error),
     * and none gives 0. Example: entries 0 and 9 set give 2, not 1.
     */
    private Object getEDH_V(Object   item)
    {        
        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;

        if(edhLatch[4] || edhLatch[14] || edhLatch[9])
            uesError = true;
        else
            for(int i=0;i<edhLatch.length;i++)
            if(edhLatch[i]){
                edhError = true;
                break;
            }

        if(edhError )toSend=1;
        else if(uesError)toSend=2;
            else toSend = 0;
                     
        // A repeated EDH state yields null, so the caller queues and notifies nothing. The
        // exception is a full snapshot, when allDataInProgress is set and the value is returned
        // anyway. A snapshot leaves lastSendEdh untouched, so the notification path still sees the
        // change.
        if(!allDataInProgress && toSend == lastSendEdh)return null;
        if(allDataInProgress)return (new MTParameter(new Integer(toSend), 1, true, 2));
        lastSendEdh = toSend;
        return (new MTParameter(new Integer(lastSendEdh), 1, true, 2));    
    }
    
    /**
     * Reads the LTC mode field at bits 40-41 of page 2. Values above 1 have no entry in
     * dLTCMode_INFO, so they are thrown, printed and returned as null.
     */
    private Object getLTC(Object item)
    {

        MTParameter   ret=null;
        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {

            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            
            if(x>1)throw new ParameterException("Value Not Supported "+x);
            
            ret = new MTParameter(new Integer(x), 1, true, 2);                       
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }
    
    /**
     * Tidy up before service is removed.
     */
    protected void stopCommand(){
        // Removes the service from AutoSaver, pairing with the registration in the constructor.
        super.stopCommand();
        AutoSaver.remove(this);
    }

    /**
     * Constructor that initialises the hashMap for each page.
     */
    public ImagingService_0104() throws RemoteException
    {
        // Registers with AutoSaver, sets up the alarm handler and alarms, then fills every lookup
        // table. getParam and setParameter depend on these tables, so they are complete before
        // init hands the service to the protocol.
        super();
        AutoSaver.register(this);
        createServiceAlarmHandler(); 
        initAlarms();

        // Init and build each page's hashMap.

        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();
        //  Creates the pItems for page 0. 
        // key   get func   set func   page   lsb   msb   min    max  wb
        params[0].put("avError", new pItem("avError", "getError", null, 0,10,10, 0, 1, 0));
        // Page 0 items are status fields with no set method. Each pItem gives the page, an
        // inclusive bit span from lsb to msb, a range and wb. Example: aEmphAES1 spans bits 33-34,
        // two bits, with range 0-3, and its value indexes the four entries of aEmphAES1_INFO.
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        params[0].put("vPresIn", new pItem("vPresIn", "getGenInt", null, 0, 22, 22, 0, 1, 0));
        params[0].put("vERROR_422", new pItem("vERROR_422", "getGenInt", null, 0, 23, 23, 0, 1, 0));
        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0, 24, 24, 0, 1, 0));
        
        params[0].put("dLTCMonitoring", new pItem("dLTCMonitoring", "getGenInt", null, 0, 25, 25, 0, 1, 0));

        params[0].put("dDVITCMonitoring", new pItem("dDVITCMonitoring", "getGenInt", null, 0, 26, 26, 0, 1, 0));

        // audio..
        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt", null, 0, 27, 27, 0, 1, 0));
        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt", null, 0, 28, 28, 0, 1, 0));
        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt", null, 0, 29, 29, 0, 1, 0));
        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt", null, 0, 30, 30, 0, 1, 0));

        params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", null, 0, 32, 32, 0, 1, 0));
        params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, 33, 34, 0, 3, 0));
        params[0].put("aModeDataAES1", new pItem("aModeDataAES1", "getGenInt", null, 0, 35, 37, 0, 4, 0));
        params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", null, 0, 38, 39, 0, 3, 0));

        params[0].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", null, 0, 40, 40, 0, 1, 0));
        params[0].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt", null, 0, 41, 42, 0, 3, 0));
        params[0].put("aModeDataAES2", new pItem("aModeDataAES2", "getGenInt", null, 0, 43, 45, 0, 4, 0));
        params[0].put("aWordLenAES2", new pItem("aWordLenAES2", "getGenInt", null, 0, 46, 47, 0, 3, 0));

// Param parameters for PAGE 1
        
        params[1].put("dOscEnabled", new pItem("dOscEnabled", "getGenInt", "setGenInt", 1,23, 23, 0, 1, 19));
        // Page 1 holds the writable settings, with wb 19 for fields below bit 48 and wb 47 from
        // bit 48 up. The AES swap and mute bits read through getSwap and getMute, so these reads
        // also refresh the cached values behind the dRCP_ items.
        params[1].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt", "setGenInt", 1,40, 42, 0, 6, 19));
        params[1].put("dLTCDelay", new pItem("dLTCDelay", "getGenInt", "setGenInt", 1,43, 43, 0, 1, 19));
        params[1].put("dDaisyChainSlot", new pItem("dDaisyChainSlot", "getGenInt", "setGenInt", 1,44, 46, 0, 5, 19));
        params[1].put("aSwapAES1", new pItem("aSwapAES1", "getSwap", "setGenInt", 1, 48, 48, 0, 1, 47));
        params[1].put("aMuteAES1", new pItem("aMuteAES1", "getMute", "setGenInt", 1, 49, 49, 0, 1, 47));
        params[1].put("aSwapAES2", new pItem("aSwapAES2", "getSwap", "setGenInt", 1, 50, 50, 0, 1, 47));
        params[1].put("aMuteAES2", new pItem("aMuteAES2", "getMute", "setGenInt", 1, 51, 51, 0, 1, 47));
        params[1].put("aEmbedType", new pItem("aEmbedType", "getGenInt", "setGenInt", 1, 64, 64, 0, 1, 47));        
        
        // aTest spans bits 72-75, the same bits notificationFromTheModule reads as the test mode
        // for avTestStatus.
        params[1].put("aTest", new pItem("aTest", "getGenInt", "setGenInt", 1, 72, 75, 0, 9, 47));
        params[1].put("dLTCTest", new pItem("dLTCTest", "getGenInt", "setGenInt", 1, 76, 76, 0, 1, 47));
        params[1].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 1, 77, 77, 0, 1, 47));
        params[1].put("avTestEnable", new pItem("avTestEnable", "getGenInt", "setGenInt", 1, 78, 78, 0, 1, 47));

        // Param parameters for PAGE 2
        params[2].put("dLTCRate", new pItem("dLTCRate", "getGenInt", null, 2,21, 23, 0, 4, 19));
        // The group assignments use getGRP and a per-group set method, because raw field values 4
        // and 5 are mapped to choice indices 1 and 2.
        params[2].put("aAssignGrp1", new pItem("aAssignGrp1", "getGRP", "setGRP1", 2,29, 31, 0, 5, 20));
        params[2].put("aAssignGrp2", new pItem("aAssignGrp2", "getGRP", "setGRP2", 2,37, 39, 0, 5, 20));
        params[2].put("aAssignGrp3", new pItem("aAssignGrp3", "getGRP", "setGRP3", 2,45, 47, 0, 5, 20));
        params[2].put("aAssignGrp4", new pItem("aAssignGrp4", "getGRP", "setGRP4", 2,53, 55, 0, 5, 20));
        
        // dLTCMode reads through getLTC, which drops values above 1, while writes use setGenInt
        // with the full 0-3 range.
        params[2].put("dLTCMode", new pItem("dLTCMode", "getLTC", "setGenInt", 2,40, 41, 0, 3, 19));
        // dLTCErrorBypass writes through setX, which requires an Integer value for every command
        // type.
        params[2].put("dLTCErrorBypass", new pItem("dLTCErrorBypass", "getGenInt", "setX", 2,42, 44, 0, 5, 19));
        
        // Param parameters for PAGE 3
        params[3].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 3,20, 20, 0, 1, 19));
        // The three page-3 EDH fields are 16, 16 and 21 bits wide. Of the page-3 items, only
        // dEDHReset and dEDHSens have set methods.
        params[3].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", null, 3 , 24, 39, 0, 65535, 0));//24-39
        params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens", 3 , 40, 55, 0, 65535, 19));//40-55
        params[3].put("dEDHCounter", new pItem("dEDHCounter", "getErrCount", null , 3  , 56, 76, 0, 65535, 0));//56-76
                
        // Virtual items carry -1 in every bit position because their methods compute values and
        // choose write positions themselves. dDVITCLine is the only one that records a page, page
        // 2.
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1,-1,-1,-1,-1,-1));
        virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1,-1,-1,-1,-1,-1));

        virtualParams.put("dDVITCLine", new pItem("dDVITCLine", "getDVITCLine", "setDVITCLine", 2,-1,-1,-1,-1,-1));
        // This status is computed from latched EDH state, and its info list is a static one
        // defined below.
        virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", "", -1,-1,-1,-1,-1,-1));

        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1,-1,-1,-1,-1,-1));
        virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "", -1,-1,-1,-1,-1,-1));

        // infoDynamic items are rebuilt by getParam on each read, since their entries depend on
        // the input format.
        infoDynamic.put("dLTCRate_INFO", new pItem("dLTCRate_INFO", "getLTCRate_I", null, -1,-1,-1,-1,-1,-1));  // counter rate Info parameter
        infoDynamic.put("dDVITCLine_INFO", new pItem("dDVITCLine_INFO", "getDVITCLine_I", null, -1,-1,-1,-1,-1,-1));
        
        // The dRCP_ items act on whichever AES, 0 or 1, actualAES selects, so one set of controls
        // serves both AES inputs.
        virtualParams.put("dRCP_AESSelect", new pItem("dRCP_AESSelect", "getAESs_V", "setAESs_V", -1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_AESMute", new pItem("dRCP_AESMute", "getMuteAess_V", "setMuteAess_V", -1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_AESSwap", new pItem("dRCP_AESSwap", "getSwapAess_V", "setSwapAess_V", -1,-1,-1,-1,-1,-1));
        
        


        // Static info objects follow. Each status or choice list is indexed by the value that its
        // item, named by the key without _INFO, reports.
        MTStatusInfo StatusInfo=new MTStatusInfo();
        StatusInfo.name = "General Error" ;

        MTStatus[] Status = new MTStatus[2];                

        Status[0] = new MTStatus("OK",      "OK",     1);
        Status[1] = new MTStatus("Error",     "ERR",        3);
        
        StatusInfo.status = Status;        
        
        infoStatic.put("avError_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;  

                

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "General Warning" ;

        Status = new MTStatus[2];                

        Status[0] = new MTStatus("OK",        "OK",      1);
        Status[1] = new MTStatus("Warning",     "WARN",     2);
        
        StatusInfo.status = Status;        
        
        infoStatic.put("avWarning_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;  


        // invoke the creation of objects for STATIC INFO Parameters,that is, those that do not need constant pulling....               
        // MTStatusInfo
        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Video Carrier Detection" ;

        Status = new MTStatus[2];                

        Status[0] = new MTStatus("Not Detected",   "NO",      2);
        Status[1] = new MTStatus("Detected",        "YES",     1);
        
        StatusInfo.status = Status;        
        
        infoStatic.put("vPresIn_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;  


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Input Video" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("OK",   "OK",      1);
        Status[1] = new MTStatus("Error",    "ERROR",     3);

        StatusInfo.status = Status;

        infoStatic.put("vERROR_422_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;




        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Input Format" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("525",         "",       1);
        Status[1] = new MTStatus("625",         "",     1);

        StatusInfo.status = Status;

        infoStatic.put("vFormatIn_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "LTC Monitor" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "NO",      3);
        Status[1] = new MTStatus("Present",      "YES",     1);

        StatusInfo.status = Status;

        infoStatic.put("dLTCMonitoring_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


      StatusInfo=new MTStatusInfo();
        StatusInfo.name = "DVITC Monitoring" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "ERR",      3);
        Status[1] = new MTStatus("Present",      "OK",     1);

        StatusInfo.status = Status;

        infoStatic.put("dDVITCMonitoring_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Audio Group 1" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "NONE",      3);
        Status[1] = new MTStatus("Present",      "YES",     1);

        StatusInfo.status = Status;

        infoStatic.put("aDetectGrp1_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Audio Group 2" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "NONE",      3);
        Status[1] = new MTStatus("Present",      "YES",     1);

        StatusInfo.status = Status;

        infoStatic.put("aDetectGrp2_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Audio Group 3" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "NONE",      3);
        Status[1] = new MTStatus("Present",      "YES",     1);

        StatusInfo.status = Status;

        infoStatic.put("aDetectGrp3_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Audio Group 4" ;
        
        Status = new MTStatus[2];

        Status[0] = new MTStatus("Absent",    "NONE",      3);
        Status[1] = new MTStatus("Present",      "YES",     1);

        StatusInfo.status = Status;

        infoStatic.put("aDetectGrp4_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES1 Use" ;
        
        Status = new MTStatus[2];
       
        Status[0] = new MTStatus("PRO",    "PRO",      1);
        Status[1] = new MTStatus("Cons",      "CONS",     1);
                
        StatusInfo.status = Status;        
        
        infoStatic.put("aFormatAES1_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES1 Emphasis" ;
        
        Status = new MTStatus[4];
       
        Status[0] = new MTStatus("N/I",          "N/I",       1);
        Status[1] = new MTStatus("No Emph",      "NOEM",      1);
        Status[2] = new MTStatus("50/15",        "5015",      1);
        Status[3] = new MTStatus("J.17",         "J.17",      1);
                
        StatusInfo.status = Status;        
          
        infoStatic.put("aEmphAES1_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES1 Encoding Mode" ;
        
        Status = new MTStatus[5];
       
        Status[0] = new MTStatus("N/I",         "N/I",   1);
        Status[1] = new MTStatus("Two Ch",      "2CHA",  1);
        Status[2] = new MTStatus("One Ch",      "1CHA",  1);
        Status[3] = new MTStatus("Pri/Sec",     "1&2M",  1);
        Status[4] = new MTStatus("Stereo",      "STER",  1);
                
        StatusInfo.status = Status;        
        
        infoStatic.put("aModeDataAES1_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES1 Word Length" ;
        
        Status = new MTStatus[4];
       
        Status[0] = new MTStatus("16 Bits",        "16BT",    1);
        Status[1] = new MTStatus("20 Bits",      "20BT",   1);
        Status[2] = new MTStatus("24 Bits",      "24BT",  1);
        Status[3] = new MTStatus("Other",      "OTHR",    1);
                
        StatusInfo.status = Status;        
        
         
        infoStatic.put("aWordLenAES1_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        


        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES2 Use" ;
        
        Status = new MTStatus[2];
       
        Status[0] = new MTStatus("PRO",    "PRO",      1);
        Status[1] = new MTStatus("Cons",      "CONS",     1);
                
        StatusInfo.status = Status;        
        
        infoStatic.put("aFormatAES2_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES2 Emphasis" ;
        
        Status = new MTStatus[4];
       
        Status[0] = new MTStatus("N/I",          "N/I",       2);
        Status[1] = new MTStatus("No Emph",      "NOEM",      3);
        Status[2] = new MTStatus("50/15",        "5015",      1);
        Status[3] = new MTStatus("J.17",         "J.17",      1);
                
        StatusInfo.status = Status;        
          
        infoStatic.put("aEmphAES2_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES2 Encoding Mode" ;
        
        Status = new MTStatus[5];
       
        Status[0] = new MTStatus("N/I",         "N/I",   1);
        Status[1] = new MTStatus("Two Ch",      "2CHA",  1);
        Status[2] = new MTStatus("One Ch",      "1CHA",  1);
        Status[3] = new MTStatus("Pri/Sec",     "1&2M",  1);
        Status[4] = new MTStatus("Stereo",      "STER",  1);
                
        StatusInfo.status = Status;        
        
        infoStatic.put("aModeDataAES2_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "AES2 Word Length" ;
        
        Status = new MTStatus[4];
       
        Status[0] = new MTStatus("16 Bits",        "16BT",    1);
        Status[1] = new MTStatus("20 Bits",      "20BT",   1);
        Status[2] = new MTStatus("24 Bits",      "24BT",  1);
        Status[3] = new MTStatus("Other",      "OTHR",    1);
                
        StatusInfo.status = Status;        
        
         
        infoStatic.put("aWordLenAES2_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;        

        // The two choices correspond to values 0 and 1 of dOscEnabled, bit 23 of page 1.
        MTChoiceInfo   ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Operate on Signal Loss (Video = Black)";
        MTChoice[] Choice =new MTChoice[2];
        Choice[0] = new MTChoice("Input Video Signal", "LOCK", true);
        Choice[1] = new MTChoice("On Board Oscillator", "FREE",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("dOscEnabled_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        // Seven delay choices match the 0-6 range of aGlobalDelay's three-bit field.
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Global Delay";
        Choice =new MTChoice[7];
        Choice[0] = new MTChoice("No Delay", "OFF",  true);            
        Choice[1] = new MTChoice("1 Field", "1FLD", true);            
        Choice[2] = new MTChoice("2 Field", "2FLD", true);            
        Choice[3] = new MTChoice("3 Field", "3FLD", true);            
        Choice[4] = new MTChoice("4 Field", "4FLD", true);            
        Choice[5] = new MTChoice("5 Field", "5FLD",  true);            
        Choice[6] = new MTChoice("6 Field", "6FLD", true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aGlobalDelay_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Track Audio";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);            
        Choice[1] = new MTChoice("Track", "TRAK", true);            
     
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("dLTCDelay_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        // Six daisy-chain choices match the 0-5 range of dDaisyChainSlot.
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Daisy Chain Mode";
        Choice =new MTChoice[6];
        Choice[0] = new MTChoice("HANC",   "HANC",  true);            
        Choice[1] = new MTChoice("Slot 1", "S_1",  true);            
        Choice[2] = new MTChoice("Slot 2", "S_2",  true);            
        Choice[3] = new MTChoice("Slot 3", "S_3",  true);            
        Choice[4] = new MTChoice("Slot 4", "S_4",  true);            
        Choice[5] = new MTChoice("Slot 5", "S_5",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
                
        infoStatic.put("dDaisyChainSlot_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Swap";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF",  true);            
        Choice[1] = new MTChoice("ON", "ON",  true);            

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aSwapAES1_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Mute";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF",  true);            
        Choice[1] = new MTChoice("ON", "ON",  true);            

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aMuteAES1_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Swap";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF",  true);            
        Choice[1] = new MTChoice("ON", "ON",  true);            

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aSwapAES2_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Mute";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF",  true);            
        Choice[1] = new MTChoice("ON", "ON",  true);            

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aMuteAES2_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;        
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Embedded Audio";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("20 Bits", "20bt",  true);            
        Choice[1] = new MTChoice("24 Bits", "24bt",  true);            

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aEmbedType_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        // Three source choices match getGRP's results 0, 1 and 2, not the raw field values.
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Group 1 Source";
        Choice =new MTChoice[3];
        Choice[0] = new MTChoice("AES 1/2", "1-2",  true);
        Choice[1] = new MTChoice("Pass", "PASS",  true);
        Choice[2] = new MTChoice("Delete", "DEL",  true);

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aAssignGrp1_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Group 2 Source";
        Choice =new MTChoice[3];
        Choice[0] = new MTChoice("AES 1/2", "1-2",  true);
        Choice[1] = new MTChoice("Pass", "PASS",  true);
        Choice[2] = new MTChoice("Delete", "DEL",  true);

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aAssignGrp2_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Group 3 Source";
        Choice =new MTChoice[3];
        Choice[0] = new MTChoice("AES 1/2", "1-2",  true);
        Choice[1] = new MTChoice("Pass", "PASS",  true);
        Choice[2] = new MTChoice("Delete", "DEL",  true);

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aAssignGrp3_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;

        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Group 4 Source";
        Choice =new MTChoice[3];
        Choice[0] = new MTChoice("AES 1/2", "1-2",  true);
        Choice[1] = new MTChoice("Pass", "PASS",  true);
        Choice[2] = new MTChoice("Delete", "DEL",  true);

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aAssignGrp4_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
        
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Audio Test Mode";
        Choice =new MTChoice[4];
        Choice[0] = new MTChoice("OFF",   "OFF",    true);            
        Choice[1] = new MTChoice("ALL",   "ALL",    true);            
        Choice[2] = new MTChoice("AES1",  "AES1",  true);            
        Choice[3] = new MTChoice("AES2",  "AES2",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("aTest_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
            
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "LTC Test ";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("No LTC",   "OFF",  true);            
        Choice[1] = new MTChoice("LTC-DVITC",  "ON",  true);     
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("dLTCTest_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
            
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Color Bars";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF",   "OFF",  true);            
        Choice[1] = new MTChoice("ON",  "ON",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("vTest_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;
            
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "Enable";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("OFF",   "DSBL",  true);            
        Choice[1] = new MTChoice("ON",  "ENBL",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("avTestEnable_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;        
            
            
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "LTC Insert";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("Not Inserted",   "OFF",  true);            
        Choice[1] = new MTChoice("Into HANC",  "ON",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("dLTCMode_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;            
        
        // Six bypass choices match dLTCErrorBypass's 0-5 range.
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "DVITC LTC Error Bypass";
        Choice =new MTChoice[6];
        Choice[0] = new MTChoice("OFF",   "ERR",  true);            
        Choice[1] = new MTChoice("1 Frame",  "1Fr",  true);            
        Choice[2] = new MTChoice("2 Frames",  "2Fr",  true);            
        Choice[3] = new MTChoice("4 Frames",  "4Fr",  true);            
        Choice[4] = new MTChoice("8 Frames",  "8Fr",  true);            
        Choice[5] = new MTChoice("16 Frames",  "16Fr",  true);            
        
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices= Choice;
        infoStatic.put("dLTCErrorBypass_INFO",new MTParameter(ChoiceInfo, 22, true, 2)) ;                    
        
        //Generic Nameonly Info params for PAGE3
        MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
        infoStatic.put("dEDHReset_INFO",new MTParameter(stringInfo, 24, true, 1)) ;

        stringInfo = new MTParamInfo("Error Count");
        infoStatic.put("dEDHCounter_INFO",new MTParameter(stringInfo, 24, true, 1)) ;
                
        // Index 1 of the LOAD list is reported while isLoaded is true, index 0 otherwise.
        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "LOAD";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("Load Factory",   "NO",  true);            
        Choice[1] = new MTChoice("Loading...",  "YES",  true);            
        
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

        ChoiceInfo=new MTChoiceInfo();
        ChoiceInfo.name= "SAVE";
        Choice =new MTChoice[2];
        Choice[0] = new MTChoice("Save",   "NO",  true);            
        Choice[1] = new MTChoice("Saving...",  "YES",  true);            
        
        ChoiceInfo.choices = Choice;        
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));


        // The EDH status list follows getEDH_V's order: 0 no error, 1 EDH error, 2 UES error.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "EDH";


       MTStatus[] status = new MTStatus[3];
       status[0] = new MTStatus("No Error", "",1);
       status[1] = new MTStatus("EDH Error ", "",3);
       status[2] = new MTStatus("UES Error ", "",2);
       stInfo.status = status;


        infoStatic.put("dEDHStatus_INFO",new MTParameter(stInfo, 23, true, 1)) ;

        stInfo=new MTStatusInfo();
        stInfo.name = "Input Status";
       
        // Six input statuses, three per input format, in the order getInput_V returns them.
        status = new MTStatus[6];
       
        status[0] = new MTStatus("OK",      "",     1);
        status[1] = new MTStatus("Video Error",      "",     3);
        status[2] = new MTStatus("No Signal",      "",     3);

        status[3] = new MTStatus("OK",      "",1);
        status[4] = new MTStatus("Error",     "",3);
        status[5] = new MTStatus("No Signal",      "",     3);

        stInfo.status = status;
       
        infoStatic.put("avStatusIn_INFO",new MTParameter(stInfo, 23, true, 1)) ;

        StatusInfo=new MTStatusInfo();
        StatusInfo.name = "Operational Mode" ;        
        // Eight operational modes, indexed by getTest_V's result.
        Status = new MTStatus[8];       
        Status[0] = new MTStatus("Process",                 "",    1);
        Status[1] = new MTStatus("Test On ALL AES",           "",     2);
        Status[2] = new MTStatus("Test On AES1",              "",     2);
        Status[3] = new MTStatus("Test On AES2",              "",     2);
        Status[4] = new MTStatus("Color Bars & ALL AES",    "",     2);
        Status[5] = new MTStatus("Color Bars & AES1",         "",     2);
        Status[6] = new MTStatus("Color Bars & AES2",         "",     2);
        Status[7] = new MTStatus("Color Bars",                      "",     2);
                
        StatusInfo.status = Status;
        infoStatic.put("avTestStatus_INFO",new MTParameter(StatusInfo, 23, true, 1)) ;

        // dRCP_AESSelect indexes these two entries with actualAES.
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Line";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("AES1", "AES1", true);
        choice[1] = new MTChoice("AES2", "AES2", true);                        
        chInfo.choices= choice;
                
        infoStatic.put("dRCP_AESSelect_INFO",new MTParameter(chInfo, 22, true, 2)) ;
       
        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
                        
        chInfo.choices= choice;
        infoStatic.put("dRCP_AESMute_INFO",new MTParameter(chInfo, 22, true, 2)) ;
                        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Swap";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
                        
        chInfo.choices= choice;
        infoStatic.put("dRCP_AESSwap_INFO",new MTParameter(chInfo, 22, true, 2)) ;
    }
       
    /**
     * Reports which AES the dRCP_ controls currently address.
     */
    private Object getAESs_V(Object   item){
        return(new MTParameter(new Integer(actualAES), 1, true, 2));
    }
    
    /**
     * inc and dec move the selection between 0 and 1 and do nothing at the ends; any other type
     * takes the Integer value. The selection, swap and mute values for the new selection are then
     * queued and sent together, so the panel shows the selected AES.
     */
    private void setAESs_V(String type, Object val, Object   item){
        
        if(type.equalsIgnoreCase("inc"))
            if(actualAES == 1)return;
            else actualAES++;
        else if(type.equalsIgnoreCase("dec"))
            if(actualAES == 0)return;
            else actualAES--;
        else actualAES = ((Integer)val).intValue();
        
        ServiceStateTable.put("dRCP_AESSelect", getAESs_V(null));
        ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
        ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
        notifyProxyListeners();
    }
    
    /**
     * Returns the cached mute bit of the selected AES. That cache changes only when getMute
     * decodes page 1.
     */
    private Object getMuteAess_V(Object   item){
        return(new MTParameter(new Integer(vMute[actualAES]), 1, true, 2));
    }
    
    /**
     * inc and dec become an explicit write of 1 or 0 and do nothing when the cached mute bit
     * already has that value. Any other type writes the Integer value.
     */
    private void setMuteAess_V(String type, Object val, Object   item){
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp = 1;
        if(type.equalsIgnoreCase("inc"))
            if(vMute[actualAES] == 1)return;
            else tmp=1;
        else if(type.equalsIgnoreCase("dec"))
            if(vMute[actualAES] == 0)return;
            else tmp = 0;
        else tmp = ((Integer)val).intValue();              
        
        // Mute bits sit two apart: actualAES 0 gives bit 49 (aMuteAES1) and 1 gives bit 51
        // (aMuteAES2). They are written with the same page and wb as those items.
        int startBit = 49+actualAES*2;

        // vMute is not updated here; it changes only when getMute later decodes the page-1 bit.
        doSet(pi.key, "SET",
        1, 0, 1,
        tmp,
        startBit, startBit, new int[]{47});
        
    }
    
    /**
     * Returns the cached swap bit of the selected AES, refreshed by getSwap.
     */
    private Object getSwapAess_V(Object   item){
        return(new MTParameter(new Integer(vSwap[actualAES]), 1, true, 2));
    }
    
    /**
     * inc and dec become an explicit write of 1 or 0 and do nothing when the cached swap bit
     * already has that value. Any other type writes the Integer value.
     */
    private void setSwapAess_V(String type, Object val, Object   item){
        pItem
        pi  = (pItem)item;      // cast so can access fields
        int tmp = 1;
        if(type.equalsIgnoreCase("inc"))
            if(vSwap[actualAES] == 1)return;
            else tmp=1;
        else if(type.equalsIgnoreCase("dec"))
            if(vSwap[actualAES] == 0)return;
            else tmp = 0;
        else tmp = ((Integer)val).intValue();
        
        // Swap bits are 48 for AES1 and 50 for AES2, one below the matching mute bits.
        int startBit = 48+actualAES*2;

        doSet(pi.key, "SET",
        1, 0, 1,
        tmp,
        startBit, startBit, new int[]{47});
        
    }

    
    /**
     * Selected AES for the dRCP_ items, 0 or 1. vSwap and vMute hold the last decoded swap and
     * mute bits per AES, with index 0 for AES1.
     */
    private int actualAES = 0; //default= aes1
    private int[] vSwap = new int[2];
    private int[] vMute = new int[2];    
    
    /**
     * Besides returning the mute bit, records it in vMute by bit position: 49 for index 0 and 51
     * for index 1. When that AES is the selected one, it also queues dRCP_AESMute so the panel
     * follows. Any other lsb leaves changed at -1, which does not match a selection of 0 or 1.
     */
    private Object getMute(Object item)
    {
        MTParameter   ret=null;

        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            
            switch(pi.lsb){
                case 49:
                    vMute[0] = t;
                    changed = 0;
                    break;
                case 51:
                    vMute[1] = t;
                    changed = 1;
                    break;                    
            }            
            if(actualAES == changed)
                ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
            ret = new MTParameter(new Integer(t), 1, true, 2);                       
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Same as getMute for the swap bits 48 and 50, feeding vSwap and queuing dRCP_AESSwap for the
     * selected AES.
     */
    private Object getSwap(Object item)
    {
        MTParameter   ret=null;

        pItem
        pi  = (pItem)item;      // cast so can access fields

        try
        {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            switch(pi.lsb){
                case 48:
                    vSwap[0] = t;
                    changed = 0;
                    break;
                case 50:
                    vSwap[1] = t;
                    changed = 1;
                    break;
            }
            if(actualAES == changed)
                ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
            ret = new MTParameter(new Integer(t), 1, true, 2);                       
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }    
}
