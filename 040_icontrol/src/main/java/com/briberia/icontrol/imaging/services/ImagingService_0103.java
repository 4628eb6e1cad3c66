/*
 * Serves one card slot as a networked service: it decodes the card's four pages of status and
 * control bits into named parameters, pushes changed values to proxy listeners and writes client
 * requests back into bit fields. The constructor fills per-page tables of pItem entries plus
 * virtual, dynamic-info and static-info tables. getParam and setParameter find a key there and
 * call the getter or setter named in its entry by reflection. notificationFromTheModule stores
 * each incoming page in pageBuf, re-reads entries whose bits changed, refreshes derived values and
 * dispatches alarms. Getters share state through fields such as edhLatch, inputFormat, vMute and
 * actualAES.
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

import org.apache.log4j.Logger;

/**
 * Many collaborators used below are not declared in this class: pageBuf, ServiceStateTable, doGet,
 * doSet, notifyProxyListeners, serviceReady, alarmGrp and AutoSaver. This class supplies the
 * parameter tables and the per-key getter and setter methods that work on them.
 */
public class ImagingService_0103 
extends MTGenImagingService 
implements ADX104i_0103Interface {
    private static final long serialVersionUID = -4343841372827436992L;
    private static final Logger log =
        Logger.getLogger(ImagingService_0103.class);

    /**
     * Number of card pages handled. The page number in each notification is a two-bit field, so it
     * falls in 0..3 and indexes params directly. All four entries must exist before any
     * notification or snapshot iterates them.
     */
    private static final int MAX_NUM_PAGES = 4;
    /**
     * One map per page, from parameter key to its pItem. Lookups scan pages 0 to 3 in order before
     * infoDynamic and virtualParams, so a key found in an earlier page shadows the same key in any
     * later table.
     */
    private HashMap[] params    = new HashMap[MAX_NUM_PAGES];
    /**
     * Finished MTParameter descriptions (labels, choice lists, status lists) keyed by parameter
     * key plus _INFO. They are built once in the constructor and copied as they are into every
     * snapshot; getParam does not search this map.
     */
    private HashMap infoStatic  = new HashMap();
    /**
     * Info entries whose content depends on the current input format. They hold pItems, so their
     * getter rebuilds the description on every read instead of storing a finished object.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Keys with no single bit field of their own. Their getters and setters compute values from
     * several fields, from local state, or from the actualAES selection.
     */
    private HashMap virtualParams = new HashMap();
 
    /**
     * Last values read by getError and getWarning; -1 until the first read.
     */
    private int  errorStatus  = -1;
    private int  warningStatus = -1;
    /**
     * isSaved and isLoaded are the values reported for dSaveConfig and dLoadFactory. They are true
     * only inside setSave_V and setLoad_V, while the request is being pushed, so the client sees
     * the value go to 1 and then back to 0.
     */
    private boolean isSaved = false;
    private boolean isLoaded = false;
    /**
     * Monitor used only for the timed wait in waitAndSendNo; no code in this class calls notify on
     * it.
     */
    private Object sync = new Object();
    /**
     * Raised by setParameter whenever a setter is found and about to run, and cleared by
     * setSave_V. A dSaveConfig request is ignored unless some set has happened since the last
     * save.
     */
    private boolean setDone = false;
    /**
     * Sixteen EDH latch flags that getEdhLatch decodes from the page 3 latch word. getEDH_V reads
     * these flags, so the latch entry must be read before the EDH status is derived.
     */
    private boolean [] edhLatch = new boolean[16];
    private boolean [] edhSens = new boolean[15];
    /**
     * Last EDH status sent to clients, as computed by getEDH_V (0, 1 or 2). It starts at -1, so
     * the first computed status always counts as a change.
     */
    private int lastSendEdh = -1;

    /**
     * Cached page 0 input bits: error, format and carrier detect, plus the DVITC monitoring bit in
     * dvitc below. The initial -1 and -2 cannot equal any one-bit value, so the first page 0
     * notification always refreshes everything derived from them.
     */
    private int inputError = -1;
    private int inputFormat = -2;
    private int carrierDetect = -1;
    /**
     * True only while getServiceDataObject builds a full snapshot. During that time getEDH_V
     * returns its value unconditionally and leaves lastSendEdh alone.
     */
    private boolean allDataInProgress = false;
    /**
     * Cached page 1 test enable bit and four-bit test mode, used to detect when avTestStatus must
     * be re-sent. The initial -1 forces the first comparison to differ.
     */
    private int testEnabled = -1;
    private int testMode = -1;
    private int dvitc = -1;

    // Log
    private OverallStatusSupportedAlarm logID_ErrorCD;
    /**
     * Critical alarms created in initAlarms for carrier detect, 4:2:2 error and EDH. processLog
     * and the end of notificationFromTheModule dispatch them.
     */
    private OverallStatusSupportedAlarm logID_ErrorVID;
    private OverallStatusSupportedAlarm logID_EDH;

    /**
     * Index 0 to 3 of the AES output that the dRCP_* single-panel keys act on. inc and dec stop at
     * the two ends.
     */
    private int actualAES = 0;
    /**
     * vSwap and vMute mirror the per-AES swap and mute bits of page 1. getSwap and getMute update
     * them as the page is read, and the dRCP_* getters report the entry at actualAES.
     */
    private int [] vSwap = new int[4];
    private int [] vMute = new int[4];

    /**
     * Builds the three critical alarms and the LED status alarm and groups them in alarmGrp under
     * dServiceAlarmGroup, which getParameter and getServiceDataObject return. The keys vPresIn,
     * vERROR_422 and dEDHLatch match the parameters whose bits drive each alarm. The constructor
     * calls this right after createServiceAlarmHandler.
     */
    private void initAlarms()
    {
        String device = "ADX-104i_103";
        logID_ErrorCD = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", "Signal Presence", device, mapAccessAlarms);
        logID_ErrorVID = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "4:2:2 Error", device, mapAccessAlarms);
        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", device, mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
        alarmGrp.addLeafAlarm(logID_ErrorCD);
        alarmGrp.addLeafAlarm(logID_ErrorVID);
        alarmGrp.addLeafAlarm(logID_EDH);
        // The LED alarm is created inline and put into mapAccessAlarms here under its own key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * Inititializes the proxy.
     * It needs the Reader, the Writer, the Token, the
     * FrameType, the FrameAddress and the SlotAddress as parameters.
     * @param reader
     * @param writer
     * @param token
     * @param frameType
     * @param frameAddress
     * @param slotAddress
     */
    public void init(
        Object reader,
        Object writer,
        String token,
        int frameType,
        int frameAddress,
        int slotAddress) {
        // Registers the card in three steps, in this order: page count and the other module
        // figures, then the lookup attributes, then initProtocol. initProtocol receives the
        // reader, writer, addresses, attributes and a proxy that wraps this service.
        log.info("init - ADX-104 103 found!");
        setModuleParameters(MAX_NUM_PAGES, 
                           80,
                            15
        );

        // Lookup attributes describing this service. The PhysicalGroup is built from the frame
        // type, frame ID and slot decoded from the token, so each card slot gets its own location
        // entry.
        Entry[] temp = {
            new Name("ADX-104i ID 103"), 
            new Comment("AES/EBU Demultiplexer"),
            new BasicServiceType("ADX-104i_103"), 
            new MirandaServiceStatus("OK"), 
            new PhysicalGroup(
                "RACK 0", 
                tokenHandler.getStringFrameTypeFromMessageToken(token)
                    + " "
                    + tokenHandler.getFrameIDFromMessageToken(token), 
                String.valueOf(
                    tokenHandler.getFrameSlotFromMessageToken(token))), 
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo(
                "ADX-104i_103", 
                "Miranda Technologies Inc.", 
                "Miranda Technologies Inc.", 
                "1.11", 
                "ADX104", 
                "367-9900-304"), 
           
        };
        // serviceType is assigned before initProtocol runs. The proxy passed last wraps this
        // service together with nameList.
        serviceType = "ADX-104i_103";
        initProtocol(
            reader, 
            writer, 
            token, 
            frameType, 
            frameAddress, 
            slotAddress,
            temp,
            new MTGenProxy(this, nameList)
        );
    }
            
    /**
     * Builds a snapshot map of every readable key. Each page entry, each dynamic info entry and
     * each virtual entry is read through getParam, and any key whose getter returns null is left
     * out.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Object obj = null;
        // The page 3 path also takes this lock around getEDH_V, so a concurrent notification
        // cannot see allDataInProgress set. Getters with side effects still run here; for example,
        // getMute and getSwap refresh vMute and vSwap and may add dRCP_* entries to
        // ServiceStateTable.
        synchronized(this) {
            allDataInProgress = true;
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                Iterator it = params[i].values().iterator();
                while (it.hasNext()) {
                    pItem item = (pItem) it.next();
                    obj = getParam(item.key);
                    if (obj != null)
                        all_params.put(item.key, obj);
                }        
            }

            Iterator it = infoDynamic.values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                obj = getParam(item.key);
                if (obj != null)
                    all_params.put(item.key, obj);
            }
            it = virtualParams.values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                obj = getParam(item.key);
                if (obj != null)
                    all_params.put(item.key, obj);
            }
            allDataInProgress = false;
        }
        // Static info is copied in after the lock is released, and the alarm group is added last
        // under its own key.
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp);
        return all_params;
    }
       

    
    /**
     * A message whose first byte is 0 is ignored. The page number is the two-bit field starting at
     * bit 16; for example, a value of 3 routes the message to the EDH entries in params[3].
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        if (data[0] == 0)
            return;
        Object x;
        Object obj;
        boolean updateClient = false;
        byte[] currentPage = new byte[10];
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
            
        // ServiceStateTable collects only the changes found in this message, so the listeners
        // notified at the end see just these keys.
        ServiceStateTable.clear();
           
        // keep the previous page to detect changed values
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        Iterator it = params[pageID].values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            // Field width is msb - lsb + 1; for example, bits 40..55 give 16 bits. An unchanged
            // value is skipped only once serviceReady is true, so before that every entry of the
            // page is re-sent.
            int size = item.msb - item.lsb + 1;
            if (DataParser.getValueFromBitStream(data, item.lsb, size) ==
                DataParser.getValueFromBitStream(currentPage, item.lsb, size))
            {
                if (serviceReady)
                    continue;
            }
            // The getter reads the value from the page and may also update fields such as
            // edhLatch, vMute and vSwap. Entries whose getter returns null are not published.
            obj = getParam(item.key);
            if (obj != null) {
                ServiceStateTable.put(item.key, obj);
                updateClient = true;
            }
        }
            
        // Page 0 carries format (bit 24), input error (23), carrier detect (22) and DVITC
        // monitoring (26). When any of them differs, the caches are updated first, because
        // getInput_V and getLTCRate_I read those fields; then the three dependent keys are
        // re-sent. Example: format 1, carrier 1, error 0 gives avStatusIn 3.
        if (pageID == 0) {
            int vInpF = DataParser.getValueFromBitStream(data, 24, 1);
            int vInpErr = DataParser.getValueFromBitStream(data, 23, 1);
            int vcarDetect = DataParser.getValueFromBitStream(data, 22, 1);
            int vDvitc = DataParser.getValueFromBitStream(data, 26, 1);
                
            if ((vInpF != inputFormat) ||
                (vInpErr != inputError) ||
                (vcarDetect != carrierDetect) ||
                (dvitc != vDvitc))
            {
                inputError = vInpErr;
                inputFormat = vInpF;
                carrierDetect = vcarDetect;
                dvitc = vDvitc;
                ServiceStateTable.put("avStatusIn", getInput_V(null));
                ServiceStateTable.put("dDVITCLine_INFO", getDVITCLine_I(null));
                ServiceStateTable.put("dLTCRate_INFO", getLTCRate_I(null));
            }    
        }

        // Page 1 holds the test mode (bits 72..75) and the test enable bit (78). avTestStatus is
        // re-sent when either changes; getTest_V reads both back from pageBuf, which already holds
        // this message.
        if (pageID == 1) {
            int vTM = DataParser.getValueFromBitStream(data, 72, 4);
            int vTE = DataParser.getValueFromBitStream(data, 78, 1);
                
            if ((testMode != vTM) || (testEnabled != vTE))
            {
                testMode = vTM;
                testEnabled = vTE;
                x = getTest_V(null);
                if (x != null)
                    ServiceStateTable.put("avTestStatus", x);
            }
        }

        // Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
        if (pageID == 2) {
            // The 525 line field (bits 24..28) and the 625 field (bits 32..36) are compared with
            // the previous page. Before serviceReady the line is always sent.
            if ((DataParser.getValueFromBitStream(data, 24, 5) !=
                 DataParser.getValueFromBitStream(currentPage, 24, 5)) ||
                (DataParser.getValueFromBitStream(data, 32, 5) !=
                 DataParser.getValueFromBitStream(currentPage, 32, 5)) ||
                !serviceReady)
            {
                x = getDVITCLine(null);
                if (x != null)
                    ServiceStateTable.put("dDVITCLine", x);
            }
        }
            
        // logP4 records that getEDH_V reported a new EDH status, so the EDH alarm is dispatched
        // only on a change. The params[3] loop above has already run getEdhLatch whenever the
        // latch bits changed, so edhLatch is current before the status is derived.
        boolean logP4 = false;
        if (pageID == 3) {
            // Locked so this status computation cannot interleave with a snapshot that has
            // allDataInProgress set.
            synchronized (this) {
                x = getEDH_V(null);
            }
            if (x != null) {
                ServiceStateTable.put("dEDHStatus", x);
                logP4 = true;
            }
        }
        // Listeners are notified only when this message produced at least one key.
        if (updateClient || ServiceStateTable.size() != 0)    
            notifyProxyListeners();

        // Alarms are dispatched after listeners are notified. For EDH, only status 1 raises the
        // alarm; status 2 and status 0 both dispatch 0.
        if (pageID == 0) processLog(data);

        if (logP4) dispatchAlarm(logID_EDH, (lastSendEdh == 1)? 1 : 0);
    }


    /**
     * Runs for every page 0 message, not only when a bit changes. The carrier detect bit 22 is
     * inverted, so 0 (no carrier) dispatches 1 to the CD alarm. The 4:2:2 error bit 23 is
     * dispatched as read.
     */
    private void processLog(byte[] data) {
        // CD
        dispatchAlarm(logID_ErrorCD, (DataParser.getValueFromBitStream(data, 22, 1)== 0)? 1 : 0);

        // VID
        dispatchAlarm(logID_ErrorVID, DataParser.getValueFromBitStream(data, 23, 1));
    }

    /**
     * Resolves a key to its pItem by searching pages 0..3, then infoDynamic, then virtualParams,
     * and calls the method named by getfunc with the pItem as its single Object argument.
     * Non-String keys, unknown keys and any reflection or getter failure give null; failures are
     * printed. getDeclaredMethod searches only the runtime class itself, so each getfunc must name
     * a method declared in this class.
     */
    private Object getParam(Object key) {
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (! found) {
                if (infoDynamic.containsKey(key)) {
                    item = (pItem) infoDynamic.get(key);
                    found = true;
                }
            }
            if (! found)
                if (virtualParams.containsKey(key))
                    item = (pItem) virtualParams.get(key);

            if (item != null) {
                try {
                        
                    Class[] getpars =
                        {Class.forName("java.lang.Object")};
                    Object[] values = { 
                        item
                    };
                    Method m = getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null) return null;
                    return m.invoke(this, values);
                }
                catch (Exception exc) {
                    exc.printStackTrace();
                    return null;
                }
            }    
            else 
                return null;
        }
        else return null;
    }

    /**
     * dServiceAlarmGroup is answered directly because it is in none of the tables; every other key
     * goes through getParam.
     */
    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup"))  // Alarm Group
        {
            return alarmGrp;
        }
        else
            return getParam(key);
    }

    /**
     * The inherited checks consume alarm configuration and reference configuration commands first.
     * Otherwise the key is looked up in the pages and virtualParams only, so info entries cannot
     * be written, and the method named by setfunc is invoked with type, value and pItem. An entry
     * with a null setfunc is read-only and the request is ignored.
     */
    public void setParameter(Object key, String type, Object val) {
        if (checkAlarmConfigCommands(key, val))
        {
            return;
        }
        else
            if (checkRefConfigCommand(key, val))
            {
                return;
            }
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            // dSaveConfig is dropped unless a set has happened since the last save; setSave_V
            // checks the same flag again.
            if ((((String) key).equalsIgnoreCase("dSaveConfig"))) {
                    if (! setDone) 
                        return;
            }
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (! found) {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null) {
                if (item.setfunc == null)
                    return;
                
                try {
                    Class[] setpars =
                        {
                            Class.forName("java.lang.String"), 
                            Class.forName("java.lang.Object"), 
                            Class.forName("java.lang.Object"),};
                    Object[] values = { 
                        type, 
                        val,
                        item
                    };
                        
                    // setDone is raised before the setter is invoked, so it stays set even if the
                    // setter throws. Exceptions from the lookup or the setter are printed and
                    // otherwise ignored.
                    Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
                    if (m != null) {
                        setDone = true;
                        m.invoke(this, values);
                    }
                }
                catch (Exception exc) {
                    exc.printStackTrace();
                                
                }
            }
        }
    }


    /**
     * Reads the entry's bit field through doGet, passing the page, bit span and min..max range,
     * and wraps the integer. A ParameterException yields null, which callers treat as nothing to
     * report.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            Integer tmp =
                new Integer(doGet(pi.page,
                                  pi.lsb,
                                  pi.msb,
                                  pi.min,
                                  pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Works like getGenInt, but any value above 1 is treated as unsupported. The exception is
     * caught right here and the method returns null, so dLTCMode values 2 and 3 are not published
     * even though its range is 0..3.
     */
    private Object getLTC(Object item) { 
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (x > 1)
                throw new ParameterException("Value Not Supported "+x);
            ret = new MTParameter(new Integer(x), 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * For SET the client value is written. For any other type, such as inc or dec, the value 1 is
     * passed along with the type, and doSet receives the entry's page, range, bit span and write
     * field.
     */
    private void setGenInt(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0)
            tmp = ((Integer) val).intValue();
        else
            tmp = 1;
                
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        return;
    }

    private Object getNull(Object item) {
        return null;
    }

    private void setNull(String type, Object val, Object item) {
    }

    /**
     * Reads the one-bit general error field and keeps the value in errorStatus; getWarning below
     * does the same for the warning bit.
     */
    private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (errorStatus != stat)
                errorStatus = stat;
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warningStatus != stat)
                warningStatus = stat;
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Decodes the 16-bit latch word into flags in a fixed order that is not bit order. Bits
     * 0x0001..0x0080 go to indexes 2..9, 0x0200 and 0x0400 go to 0 and 1, 0x0800..0x8000 go to
     * 10..14, and 0x0100 goes to 15. Example: 0x0201 sets flags 0 and 2. The flags are copied into
     * edhLatch for getEDH_V.
     */
    private Object getEdhLatch(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[16];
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
            for (int i = 0; i < edhLatch.length; i++)
                edhLatch[i] = boo[i];
            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Decodes the sensitivity word into 15 flags using the latch layout, except that flag 4 is
     * true if any of 0x0004, 0x0080 or 0x8000 is set, and flags 9 and 14 are always false.
     * Example: 0x0080 alone gives only flag 4.
     */
    private Object getEdhSens(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[15];
            boo[2] = (tmp & 0x0001) != 0;
            boo[3] = (tmp & 0x0002) != 0;
            boo[0] = (tmp & 0x0200) != 0;
            boo[1] = (tmp & 0x0400) != 0;
            boo[5] = (tmp & 0x0008) != 0;
            boo[6] = (tmp & 0x0010) != 0;
            boo[7] = (tmp & 0x0020) != 0;
            boo[8] = (tmp & 0x0040) != 0;
            boo[10] = (tmp & 0x0800) != 0;
            boo[11] = (tmp & 0x1000) != 0;
            boo[12] = (tmp & 0x2000) != 0;
            boo[13] = (tmp & 0x4000) != 0;
            boo[4] = ((tmp & 0x0004) != 0) ||
                ((tmp & 0x0080) != 0) || 
                ((tmp & 0x8000) != 0); 
            boo[14] = false;
            boo[9] = false;
            for (int i = 0; i < edhSens.length; i++)
                edhSens[i] = boo[i];
            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Inverse of getEdhSens: each flag sets its bit, and flag 4 sets 0x0004, 0x0080 and 0x8000
     * together, so reading the word back gives flag 4 again. Flags 9, 14 and any beyond 14 set no
     * bit. Example: flags 0 and 4 give 0x8284.
     */
    private void setEdhSens(String type, Object val, Object item) {
        MTEdhError boo = ((MTEdhError)val);
        pItem pi = (pItem) item;
        int tmp = 0;
        if (boo.edh[2])
            tmp |= 0x0001;
        if (boo.edh[3])
            tmp |= 0x0002;
        if (boo.edh[0])
            tmp |= 0x0200;
        if (boo.edh[1])
            tmp |= 0x0400;
        if (boo.edh[5])
            tmp |= 0x0008;
        if (boo.edh[6])
            tmp |= 0x0010;
        if (boo.edh[7])
            tmp |= 0x0020;
        if (boo.edh[8])
            tmp |= 0x0040;
        if (boo.edh[10])
            tmp |= 0x0800;
        if (boo.edh[11])
            tmp |= 0x1000;
        if (boo.edh[12])
            tmp |= 0x2000;
        if (boo.edh[13])
            tmp |= 0x4000;
        if (boo.edh[4])
        {
            tmp |= 0x0004;
            tmp |= 0x0080;
            tmp |= 0x8000;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    /**
     * Returns the counter as a decimal String rather than an Integer; for example, a read of 42
     * becomes "42". This pairs with the MTParamInfo registered for dEDHCounter_INFO.
     */
    private Object getErrCount(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int v = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(String.valueOf(v), 4, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

        private Object getAes1Origin(Object item) {
            char [] sourceMsg = new char[4];
            sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 24, 7);
            sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 31, 7);
            sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 38, 7);
            sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 45, 7);
            String x = new String(sourceMsg);
                   
            return new MTParameter(x, 4, true, 2);
        }
        
        private Object getAes1Destination(Object item) {
            char [] dstMsg = new char[4];
            dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 52, 7);
            dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 59, 7);
            dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 66, 7);
            dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 73, 7);
            String x = new String(dstMsg);

            return new MTParameter(x, 4, true, 2);
        }

        private Object getAes2Origin(Object item) {
            char [] sourceMsg = new char[4];
            sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 24, 7);
            sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 31, 7);
            sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 38, 7);
            sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 45, 7);
            String x = new String(sourceMsg);

            return new MTParameter(x, 4, true, 2);
        }

        private Object getAes2Destination(Object item) {
            char [] dstMsg = new char[4];
            dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 52, 7);
            dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 59, 7);
            dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 66, 7);
            dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 73, 7);
            String x = new String(dstMsg);

            return new MTParameter(x, 4, true, 2);
        }

        /**
         * Reports isSaved as 1 or 0; the value is 1 only while setSave_V runs.
         */
        private Object getSave_V(Object item) {
            Integer val;
            
            if (isSaved)
                val = new Integer(1);
            else
                val = new Integer(0);
                   
            return new MTParameter(val, 1, true, 2);
        }

        /**
         * A save needs setDone and any type other than dec. It publishes dSaveConfig as 1, clears
         * setDone, and writes 3 into bits 19..20 of page 1 with write field 19. It then resets
         * isSaved and, after waitAndSendNo's pause, publishes 0. The client therefore gets the 1
         * and the 0 as two separate notifications.
         */
        private void setSave_V(String type, Object val, Object item) {
            if (! setDone)
                return;
            pItem pi = (pItem) item;
            if (type.equalsIgnoreCase("dec"))
                return;
            isSaved = true;
            ServiceStateTable.put("dSaveConfig", getSave_V(null));
            notifyProxyListeners();
            setDone = false;
            doSet(pi.key, "SET", 1, 0, 3, 3, 19, 20, new int[] {19});

            isSaved = false;
            waitAndSendNo(0);
            return;
        }

        private Object getLoad_V(Object item) {
            Integer val;
            
            if (isLoaded)
                val = new Integer(1);
            else
                val = new Integer(0);
                   
            return new MTParameter(val, 1, true, 2);
        }
        
        /**
         * SET and inc request a load with value 1; dec cancels without writing; any other type
         * writes 0. The sequence mirrors setSave_V: publish 1, write bit 79 of page 1 with write
         * field 47 (passing the original type), reset, and publish 0 after the pause. This path
         * neither checks nor clears setDone.
         */
        private void setLoad_V(String type, Object val, Object item) {
            pItem pi = (pItem) item; 
            int tmp = 0;
            isLoaded = true;
            if (type.equalsIgnoreCase("SET")) {
                tmp = 1;
            } else  
                if (type.equalsIgnoreCase("inc")) {
                    tmp = 1;
                }
                else
                    if (type.equalsIgnoreCase("dec")) {
                        isLoaded = false;
                        return;
                    }
                        
            ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            notifyProxyListeners();

            doSet(pi.key, type, 1, 0, 1, tmp,
                  79, 79, new int[] {47});
            isLoaded = false;
            waitAndSendNo(1);
        }

        /**
         * Pauses up to one second on sync. Then it replaces the dLoadFactory entry (type 1) or the
         * dSaveConfig entry (type 0) in ServiceStateTable with the current, now reset, value and
         * notifies listeners. Any exception, including an interrupted wait, is swallowed and
         * nothing is sent.
         */
        private void waitAndSendNo(int type) {
                
            try {
                synchronized(sync) {
                    sync.wait(1000); 
                }
                    
                if (type == 1) {
                        if (ServiceStateTable.get("dLoadFactory") != null)
                            ServiceStateTable.remove("dLoadFactory");
               
                        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
                    }
                    else
                        if (type == 0) {
                            if (ServiceStateTable.get("dSaveConfig") != null)
                                ServiceStateTable.remove("dSaveConfig");
                            ServiceStateTable.put("dSaveConfig", getSave_V(null));
                        }
                    notifyProxyListeners();
                }
                    catch (Exception e) {
                   
                    }
        }

        /**
         * Builds the rate status list from inputFormat. Format 0 (525) offers Undefined, 24, 30
         * non-drop and 30 drop frame; any other format offers Undefined and 25. The page 0 path
         * re-sends it whenever the format bit changes.
         */
        private Object getLTCRate_I(Object item) {
            MTStatusInfo StatusInfo = new MTStatusInfo();
            StatusInfo.name = "Time Code Count Rate";
            MTStatus [] Status;
            
            if (inputFormat == 0) {
                Status = new MTStatus[4];
                Status[0] = new MTStatus("Undefined", "N/A", 1);
                Status[1] = new MTStatus("24 FPS", "24fs", 1);
                Status[2] = new MTStatus("30 FPS NDF", "30ND", 
                                         1);
                Status[3] = new MTStatus("30 FPS DF", "30DF",
                                         1);
            }
            else {
                Status = new MTStatus[2];
                Status[0] = new MTStatus("Undefined", "N/A", 1);
                Status[1] = new MTStatus("25 FPS NDF", "25FS",
                                         1);
            }
            StatusInfo.status = Status;
            return new MTParameter(StatusInfo, 23, true, 2); 
        }
        
        /**
         * Reads the format bit straight from page 0 of pageBuf and builds AUTO followed by the
         * selectable lines. For 525 there are 11 lines numbered 10..20 (choice i shows line i +
         * 9); for 625 there are 16 lines numbered 7..22 (line i + 6). These indexes are the values
         * getDVITCLine reports and setDVITCLine accepts.
         */
        private Object getDVITCLine_I(Object item) {
            int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);

            MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
            MTChoice [] Choice;
                   
            if (vInpF == 0) {
                ChoiceInfo.name = "DVITC Line(525) ";
                Choice = new MTChoice[12];
                Choice[0] = new MTChoice("AUTO", "AUTO", true);
               
                for (int i = 1; i < Choice.length; i++) {
                    Choice[i] = new MTChoice("Line " + (i + 9), "L_" + (i + 9), true);
                }
            }
            else {
                ChoiceInfo.name = "DVITC Line(625) ";
                Choice = new MTChoice[17];
                Choice[0] = new MTChoice("AUTO", "AUTO", true);
               
                for (int i = 1; i < Choice.length; i++) {
                    Choice[i] = new MTChoice("Line " + (i + 6), "L_" + (i + 6), true);
                }   
            }
            ChoiceInfo.choices = Choice;
            return new MTParameter(ChoiceInfo, 22, true, 2);
        }
        
        private Object getDVITCLine(Object item) {
            int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
            int t;
                   
            if (vInpF == 0) {
                t = DataParser.getValueFromBitStream(pageBuf[2], 24, 5);
                if (t > 0) t -= 3;
            }
            else {
                t = DataParser.getValueFromBitStream(pageBuf[2], 32, 5);
            }
            return new MTParameter(new Integer(t), 1, true, 2);
        }

        /**
         * The format bit decides which field is written. The value always goes to doSet with type
         * SET, so inc and dec are resolved here. Results outside the field's range are dropped
         * without writing, and an unknown type does nothing.
         */
        private void setDVITCLine(String type, Object val, Object item)  {
            pItem pi = (pItem) item;
            int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
            int t;
            if (vInpF == 0) {
                t = DataParser.getValueFromBitStream(pageBuf[2], 24, 5);
                // In 525, SET raises a nonzero list index by 3 to give the raw value. inc moves
                // AUTO (0) to the first line (raw 4) and dec moves raw 4 back to AUTO; other
                // values step by one line.
                if (type.compareTo("SET") == 0) {
                    t = ((Integer)val).intValue();
                    if (t > 0) t += 3;
                }
                else
                    if (type.equalsIgnoreCase("inc")) {
                        if (t == 0) 
                            t = 4;
                        else t++;
                    }
                    else
                        if (type.equalsIgnoreCase("dec")) {
                            if (t == 4)
                                t = 0;
                            else t--;
                        }
                        else
                            return;
                // Example: SET index 11 becomes raw 14, the top of the 525 range; inc from raw 14
                // gives 15, which is dropped.
                if ((t < 0) || (t > 14)) return;
                doSet(pi.key, "SET", 2, 0, 14, t, 24, 28, new int[] {19});

            } else {
                t = DataParser.getValueFromBitStream(pageBuf[2], 32, 5);
                if (type.compareTo("SET") == 0) {
                    t = ((Integer)val).intValue();
                }
                else
                    if (type.equalsIgnoreCase("inc"))
                        t++;
                    else
                        if (type.equalsIgnoreCase("dec"))
                            t--;
                        else
                            return;
                // In 625 there is no offset. SET 16 writes 16, while dec from 0 gives -1, which is
                // dropped.
                if ((t < 0) || (t > 16)) return;
                doSet(pi.key, "SET", 2, 0, 16, t, 32, 36, new int[] {19});
            }
        }
        
        /**
         * Combines the cached page 0 bits into an avStatusIn index: 0..2 for format 0 and 3..5 for
         * the other format, each in the order OK, error, no carrier. Example: format 1 with
         * carrier 0 gives 5 (No Signal), whatever the error bit says. The indexes match the six
         * entries of avStatusIn_INFO.
         */
        private Object getInput_V(Object item) {
            int val;
                   
            if (inputFormat == 0) {
                if (carrierDetect == 1) {
                    if (inputError == 0) val = 0;
                    else
                        val = 1;
                } else {
                    val = 2;
                    
                }
            }
            else {
                if (carrierDetect == 1) {
                    if (inputError == 0) val =3;
                    else
                        val = 4;
                } else {
                    val = 5;
                }
            }
                   
            return new MTParameter(new Integer(val), 1, true, 2);
        }

        /**
         * Reads enable and mode from page 1 of pageBuf. Disabled gives 0 (Process); enabled with
         * mode m gives m; a mode above 5 returns null, so nothing is published. This keeps the
         * value within the six avTestStatus_INFO entries. Example: enabled with mode 3 gives Test
         * On AES2.
         */
        private Object getTest_V(Object item) {
            int v = 0;
            int testEn = DataParser.getValueFromBitStream(pageBuf[1], 78, 1);
            int testMd = DataParser.getValueFromBitStream(pageBuf[1], 72, 4);
                   
            if (testEn == 0) v = 0;
            else
                if (testMd == 0) v = 0; 
                else 
                    v = testMd;
            if (v > 5) return null;
            return new MTParameter(new Integer(v), 1, true, 2);
                   
        }

        /**
         * Derives one status from edhLatch. If flag 4, 9 or 14 is set, the result is 2 (UES), even
         * when other flags are set too. Otherwise any set flag gives 1 (EDH error), and no flags
         * give 0. Outside a snapshot an unchanged status returns null, so the caller publishes and
         * alarms only on change. Example: flags 0 and 9 give 2; flags 0 and 3 give 1.
         */
        private Object getEDH_V(Object item) {
            boolean edhError = false;
            boolean uesError = false;
            int toSend = 0;

            if (edhLatch[4] || edhLatch[14] || edhLatch[9])
                uesError = true;
            else
                for (int i = 0; i < edhLatch.length; i++)
                    if (edhLatch[i])
                    {
                        edhError = true;
                        break;
                    }

            if (edhError)
                toSend = 1;
            else
                if (uesError)
                    toSend = 2;
                else
                    toSend = 0;

            if ((! allDataInProgress) && (toSend == lastSendEdh)) return null;
            // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
            if (allDataInProgress) return new MTParameter(new Integer(toSend), 1, true, 2);
            lastSendEdh = toSend;
            return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
        }

        /**
         * Stops the inherited command handling, then removes this service from AutoSaver, matching
         * the register call in the constructor.
         */
        protected void stopCommand()
        {
            super.stopCommand();
            
            AutoSaver.remove(this);
        }
    

    /**
     * Registers with AutoSaver, creates the alarms after the alarm handler, then fills every
     * lookup table. The four params maps must exist before any entry is added, because getParam,
     * setParameter and the notification loop iterate all of them.
     */
    public ImagingService_0103() throws RemoteException {
        
        AutoSaver.register(this);

        createServiceAlarmHandler();
        initAlarms();
        // Page 0 status Readonly

        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();
               
        // Page 0 entries are read-only status bits; their setter name is null. The numbers after
        // the method names are page, lsb, msb, min, max and write field, as read by getGenInt and
        // setGenInt. For example, aModeDataAES1 spans bits 35..37 with range 0..4.
        params[0].put("avError", new pItem("avError",  "getError",  
                                                   null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning", 
                                                   null, 0, 11, 11, 0, 1, 0));                                                  
        params[0].put("vPresIn",  new pItem("vPresIn",  "getGenInt",   
                                                   null, 0, 22, 22, 0, 1, 0));                  
        params[0].put("vERROR_422", new pItem("vERROR_422",  "getGenInt",   
                                                   null, 0, 23, 23, 0, 1, 0));            
        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt",   
                                                   null, 0, 24, 24, 0, 1, 0));        
        params[0].put("dLTCMonitoring", new pItem("dLTCMonitoring", "getGenInt",   
                                                   null, 0, 25, 25, 0, 1, 0));        
        params[0].put("dDVITCMonitoring", new pItem("dDVITCMonitoring", "getGenInt",   
                                                   null, 0, 26, 26, 0, 1, 0));        
        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt",   
                                                   null, 0, 27, 27, 0, 1, 0));        
        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt",   
                                                   null, 0, 28, 28, 0, 1, 0));        
        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt",   
                                                   null, 0, 29, 29, 0, 1, 0));        
        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt",   
                                                   null, 0, 30, 30, 0, 1, 0));        
        params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt",   
                                                   null, 0, 32, 32, 0, 1, 0));        
        params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt",   
                                                  null, 0, 33, 34, 0, 3, 0));        
        params[0].put("aModeDataAES1", new pItem("aModeDataAES1", "getGenInt",   
                                                  null, 0, 35, 37, 0, 4, 0));        
        params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt",   
                                                  null, 0, 38, 39, 0, 3, 0));        
        params[0].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt",   
                                                  null, 0, 40, 40, 0, 1, 0));        
        params[0].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt",   
                                                  null, 0, 41, 42, 0, 3, 0));        
        params[0].put("aModeDataAES2", new pItem("aModeDataAES2", "getGenInt",   
                                                  null, 0, 43, 45, 0, 4, 0));        
        params[0].put("aWordLenAES2", new pItem("aWordLenAES2", "getGenInt",   
                                                  null, 0, 46, 47, 0, 3, 0));        
        params[0].put("aFormatAES3", new pItem("aFormatAES3", "getGenInt",   
                                                  null, 0, 48, 48, 0, 1, 0));        
        params[0].put("aEmphAES3", new pItem("aEmphAES3", "getGenInt",   
                                                  null, 0, 49, 50, 0, 3, 0));        
        params[0].put("aModeDataAES3", new pItem("aModeDataAES3", "getGenInt",   
                                                  null, 0, 51, 53, 0, 4, 0));        
        params[0].put("aWordLenAES3", new pItem("aWordLenAES3", "getGenInt",   
                                                  null, 0, 54, 55, 0, 3, 0));        
        params[0].put("aFormatAES4", new pItem("aFormatAES4", "getGenInt",   
                                                  null, 0, 56, 56, 0, 1, 0));        
        params[0].put("aEmphAES4", new pItem("aEmphAES4", "getGenInt",   
                                                  null, 0, 57, 58, 0, 3, 0));        
        params[0].put("aModeDataAES4", new pItem("aModeDataAES4", "getGenInt",   
                                                  null, 0, 59, 61, 0, 4, 0));        
        params[0].put("aWordLenAES4", new pItem("aWordLenAES4", "getGenInt",   
                                                  null, 0, 62, 63, 0, 3, 0));        
                
                
        // Page 1 commands (different contexts) Read/Write
        params[1].put("dVBit", new pItem("dVBit", "getGenInt", "setGenInt", 
                                                   1, 22, 22, 0, 1, 19));
        // Page 1 entries are writable through setGenInt. Swap and mute read through getSwap and
        // getMute rather than getGenInt, so vSwap and vMute track the card. Their bits alternate
        // swap and mute from 48 to 55, which is what the dRCP_* setters compute as 48 + 2n and 49
        // + 2n.
        params[1].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt", "setGenInt", 
                                                   1, 40, 42, 0, 6, 19));
        params[1].put("dLTCDelay", new pItem("dLTCDelay", "getGenInt", "setGenInt", 
                                                   1, 43, 43, 0, 1, 19));
        params[1].put("dDaisyChainSlot", new pItem("dDaisyChainSlot", "getGenInt", "setGenInt", 
                                                   1, 44, 46, 0, 5, 19));
        params[1].put("aSwapAES1", new pItem("aSwapAES1", "getSwap", "setGenInt", 
                                                   1, 48, 48, 0, 1, 47));
        params[1].put("aMuteAES1", new pItem("aMuteAES1", "getMute", "setGenInt", 
                                                   1, 49, 49, 0, 1, 47));
        params[1].put("aSwapAES2", new pItem("aSwapAES2", "getSwap", "setGenInt", 
                                                   1, 50, 50, 0, 1, 47));
        params[1].put("aMuteAES2", new pItem("aMuteAES2", "getMute", "setGenInt", 
                                                   1, 51, 51, 0, 1, 47));
        params[1].put("aSwapAES3", new pItem("aSwapAES3", "getSwap", "setGenInt", 
                                                   1, 52, 52, 0, 1, 47));
        params[1].put("aMuteAES3", new pItem("aMuteAES3", "getMute", "setGenInt", 
                                                   1, 53, 53, 0, 1, 47));
        params[1].put("aSwapAES4", new pItem("aSwapAES4", "getSwap", "setGenInt", 
                                                   1, 54, 54, 0, 1, 47));
        params[1].put("aMuteAES4", new pItem("aMuteAES4", "getMute", "setGenInt", 
                                                   1, 55, 55, 0, 1, 47));
        params[1].put("aAssignAES12", new pItem("aAssignAES12", "getGenInt", "setGenInt", 
                                                   1, 64, 65, 0, 3, 47));
        params[1].put("aAssignAES34", new pItem("aAssignAES34", "getGenInt", "setGenInt", 
                                                   1, 66, 67, 0, 3, 47));
        params[1].put("aTest", new pItem("aTest", "getGenInt", "setGenInt", 
                                                   1, 72, 75, 0, 9, 47));
        params[1].put("dLTCTest", new pItem("dLTCTest", "getGenInt", "setGenInt", 
                                                   1, 76, 76, 0, 1, 47));
        params[1].put("avTestEnable", new pItem("avTestEnable", "getGenInt", "setGenInt", 
                                                   1, 78, 78, 0, 1, 47));

        // Page 2
        params[2].put("dLTCRate", new pItem("dLTCRate", "getGenInt", null,
                                                  2, 21, 23, 0, 4, 19));

        // dLTCRate has no setter and is read-only. dLTCMode reads through getLTC, which rejects
        // values above 1.
        params[2].put("dLTCMode", new pItem("dLTCMode", "getLTC", "setGenInt", 
                                                  2, 40, 41, 0, 3, 19));
        params[2].put("dLTCErrorBypass", new pItem("dLTCErrorBypass", "getGenInt", "setGenInt", 
                                                  2, 42, 44, 0, 5, 19));

        // Page 3
        params[3].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt",
                                                  3, 20, 20, 0, 1, 19));
        // dEDHReset names no getter and is only written. dEDHLatch and dEDHCounter are read-only.
        // dEDHSens is read and written as an MTEdhError through getEdhSens and setEdhSens.
        params[3].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", null,
                                                  3, 24, 39, 0, 65535, 0));
        params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens",
                                                  3, 40, 55, 0, 65535, 19));  
        params[3].put("dEDHCounter", new pItem("dEDHCounter", "getErrCount", null,
                                                  3, 56, 76, 0, 65535, 0));  

        // Virtual parameters read and write
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", 
                                                   "setSave_V", -1, -1, -1, -1, -1, -1));
        // Virtual parameters read and write
        virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", 
                                                   "setLoad_V", -1, -1, -1, -1, -1, -1));
        // dDVITCLine carries page 2 but no bit range; its getter and setter pick the 525 or 625
        // field themselves from the format bit.
        virtualParams.put("dDVITCLine", new pItem("dDVITCLine", "getDVITCLine", 
                                            "setDVITCLine", 2, -1, -1, -1, -1, -1));
        // READ only virtual
        virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", 
                                                   "", -1, -1, -1, -1, -1, -1));
        // Virtual keys derived in getInput_V and getTest_V from cached or buffered page bits.
        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", 
                                                   "", -1, -1, -1, -1, -1, -1));
        virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", 
                                                   "", -1, -1, -1, -1, -1, -1));
        // Single control panel keys. dRCP_AESSelect moves actualAES, and the mute and swap keys
        // act on the AES output it selects.
        virtualParams.put("dRCP_AESSelect", new pItem("dRCP_AESSelect", "getAESs_V", 
                                                   "setAESs_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dRCP_AESMute", new pItem("dRCP_AESMute", "getMuteAess_V", 
                                                   "setMuteAess_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dRCP_AESSwap", new pItem("dRCP_AESSwap", "getSwapAess_V", 
                                                   "setSwapAess_V", -1, -1, -1, -1, -1, -1));
                   

        // Dynamic Info
        infoDynamic.put("dLTCRate_INFO", new pItem("dLTCRate_INFO", "getLTCRate_I", null, -1,
                                               -1, -1,-1,-1,-1));
        // Both dynamic info entries depend on the input format, so the page 0 path re-sends them
        // whenever the format changes.
        infoDynamic.put("dDVITCLine_INFO", new pItem("dDVITCLine_INFO", "getDVITCLine_I", null, -1,
                                               -1, -1,-1,-1,-1));

        // Static info
        MTStatusInfo StatusInfo;
        MTStatus [] Status;
     
        // Alarms Info Objects
        StatusInfo = new MTStatusInfo();
        // Each status list gives a label, a short label and a number for each state, in value
        // order. The list index is the value the matching parameter reports; for example, vPresIn
        // 0 is Not Detected.
        StatusInfo.name = "General Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status; 
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));
 
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status; 
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));


        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Video Carrier Detection";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Not Detected", "NO", 2);
        Status[1] = new MTStatus("Detected", "YES", 1);
        StatusInfo.status = Status; 
        infoStatic.put("vPresIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Video";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status; 
        infoStatic.put("vERROR_422_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Format";
        Status = new MTStatus[2];
        // Index 0 is 525 and index 1 is 625. The same bit selects the 525 or 625 branch in the
        // DVITC line, LTC rate and input status getters.
        Status[0] = new MTStatus("525", "525L", 1);
        Status[1] = new MTStatus("625", "625L", 1);
        StatusInfo.status = Status; 
        infoStatic.put("vFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "LTC Monitor";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "NO", 3);
        Status[1] = new MTStatus("Present", "YES", 1);
        StatusInfo.status = Status; 
        infoStatic.put("dLTCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "DVITC Monitoring";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "ERR", 3);
        Status[1] = new MTStatus("Present", "OK", 1);
        StatusInfo.status = Status; 
        infoStatic.put("dDVITCMonitoring_INFO", new MTParameter(StatusInfo, 23, true, 1));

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

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO", "PRO", 1);
        Status[1] = new MTStatus("Cons", "CONS", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aFormatAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("No Emph", "NOEM", 1);
        Status[2] = new MTStatus("50/15", "5015", 1);
        Status[3] = new MTStatus("J.17", "J.17", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aEmphAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("Two Ch", "2CHA", 1);
        Status[2] = new MTStatus("One Ch", "1CHA", 1);
        Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
        Status[4] = new MTStatus("Stereo", "STER", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aModeDataAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits", "16BT", 1);
        Status[1] = new MTStatus("20 Bits", "20BT", 1);
        Status[2] = new MTStatus("24 Bits", "24BT", 1);
        Status[3] = new MTStatus("Other", "OTHR", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aWordLenAES1_INFO", new MTParameter(StatusInfo, 23, true, 1));


        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO", "PRO", 1);
        Status[1] = new MTStatus("Cons", "CONS", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aFormatAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I", "N/I", 2);
        Status[1] = new MTStatus("No Emph", "NOEM", 3);
        Status[2] = new MTStatus("50/15", "5015", 1);
        Status[3] = new MTStatus("J.17", "J.17", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aEmphAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("Two Ch", "2CHA", 1);
        Status[2] = new MTStatus("One Ch", "1CHA", 1);
        Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
        Status[4] = new MTStatus("Stereo", "STER", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aModeDataAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits", "16BT", 1);
        Status[1] = new MTStatus("20 Bits", "20BT", 1);
        Status[2] = new MTStatus("24 Bits", "24BT", 1);
        Status[3] = new MTStatus("Other", "OTHR", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aWordLenAES2_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO", "PRO", 1);
        Status[1] = new MTStatus("Cons", "CONS", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aFormatAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("No Emph", "NOEM", 1);
        Status[2] = new MTStatus("50/15", "5015", 1);
        Status[3] = new MTStatus("J.17", "J.17", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aEmphAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("Two Ch", "2CHA", 1);
        Status[2] = new MTStatus("One Ch", "1CHA", 1);
        Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
        Status[4] = new MTStatus("Stereo", "STER", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aModeDataAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits", "16BT", 1);
        Status[1] = new MTStatus("20 Bits", "20BT", 1);
        Status[2] = new MTStatus("24 Bits", "24BT", 1);
        Status[3] = new MTStatus("Other", "OTHR", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aWordLenAES3_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO", "PRO", 1);
        Status[1] = new MTStatus("Cons", "CONS", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aFormatAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("No Emph", "NOEM", 1);
        Status[2] = new MTStatus("50/15", "5015", 1);
        Status[3] = new MTStatus("J.17", "J.17", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aEmphAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I", "N/I", 1);
        Status[1] = new MTStatus("Two Ch", "2CHA", 1);
        Status[2] = new MTStatus("One Ch", "1CHA", 1);
        Status[3] = new MTStatus("Pri/Sec", "1&2M", 1);
        Status[4] = new MTStatus("Stereo", "STER", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aModeDataAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits", "16BT", 1);
        Status[1] = new MTStatus("20 Bits", "20BT", 1);
        Status[2] = new MTStatus("24 Bits", "24BT", 1);
        Status[3] = new MTStatus("Other", "OTHR", 1);
        StatusInfo.status = Status; 
        infoStatic.put("aWordLenAES4_INFO", new MTParameter(StatusInfo, 23, true, 1));
                
        MTChoiceInfo ChoiceInfo;
        MTChoice [] Choice;

        // Write
        ChoiceInfo = new MTChoiceInfo();
        // In these choice lists, the position of a choice is the value written on SET. For
        // example, Global Delay choice 3 writes 3 into bits 40..42 of page 1.
        ChoiceInfo.name = "V-Bit";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Set On Error", "SET", true);
        Choice[1] = new MTChoice("Pass", "PASS", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dVBit_INFO", new MTParameter(ChoiceInfo, 
                                                     22, true, 2));




        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Global Delay";
        Choice = new MTChoice[7];
        Choice[0] = new MTChoice("No Delay", "OFF", true);
        Choice[1] = new MTChoice("1 Field", "1FLD", true);
        Choice[2] = new MTChoice("2 Field", "2FLD", true);
        Choice[3] = new MTChoice("3 Field", "3FLD", true);
        Choice[4] = new MTChoice("4 Field", "4FLD", true);
        Choice[5] = new MTChoice("5 Field", "5FLD", true);
        Choice[6] = new MTChoice("6 Field", "6FLD", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aGlobalDelay_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
                
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Track Audio";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("Track", "TRAK", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLTCDelay_INFO", new MTParameter(ChoiceInfo, 22, 
                                                         true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Daisy Chain Mode";
        // The six choices match the 0..5 range of the three-bit dDaisyChainSlot field.
        Choice = new MTChoice[6];
        Choice[0] = new MTChoice("HANC", "HANC", true);
        Choice[1] = new MTChoice("Slot 1", "S_1", true);
        Choice[2] = new MTChoice("Slot 2", "S_2", true);
        Choice[3] = new MTChoice("Slot 3", "S_3", true);
        Choice[4] = new MTChoice("Slot 4", "S_4", true);
        Choice[5] = new MTChoice("Slot 5", "S_5", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dDaisyChainSlot_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwapAES1_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteAES1_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
                
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwapAES2_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteAES2_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
                
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwapAES3_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteAES3_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
                
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Swap";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aSwapAES4_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Mute";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ON", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aMuteAES4_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        
        ChoiceInfo = new MTChoiceInfo();
        // Each assignment key takes one of four groups, matching the 0..3 range of its two-bit
        // field.
        ChoiceInfo.name = "Aes 1-2 Output";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("Group 1", "GRP1", true);
        Choice[1] = new MTChoice("Group 2", "GRP2", true);
        Choice[2] = new MTChoice("Group 3", "GRP3", true);
        Choice[3] = new MTChoice("Group 4", "GRP4", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAssignAES12_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Aes 3-4 Output";
        Choice = new MTChoice[4];
        Choice[0] = new MTChoice("Group 1", "GRP1", true);
        Choice[1] = new MTChoice("Group 2", "GRP2", true);
        Choice[2] = new MTChoice("Group 3", "GRP3", true);
        Choice[3] = new MTChoice("Group 4", "GRP4", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aAssignAES34_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
                
        ChoiceInfo = new MTChoiceInfo();
        // getTest_V publishes only the values 0..5 of the test mode as avTestStatus, one for each
        // choice listed here.
        ChoiceInfo.name = "Audio Test Mode";
        Choice = new MTChoice[6];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("ALL", "ALL", true);
        Choice[2] = new MTChoice("AES1", "AES1", true);
        Choice[3] = new MTChoice("AES2", "AES2", true);
        Choice[4] = new MTChoice("AES3", "AES3", true);
        Choice[5] = new MTChoice("AES4", "AES4", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("aTest_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "LTC Test ";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("No LTC", "NO", true);
        Choice[1] = new MTChoice("LTC-DVITC", "YES", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLTCTest_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Enable";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "DSBL", true);
        Choice[1] = new MTChoice("ON", "ENBL", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("avTestEnable_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "LTC Insert";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Not Extracted", "OFF", true);
        Choice[1] = new MTChoice("From HANC", "ON", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLTCMode_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "DVITC LTC Error Bypass";
        Choice = new MTChoice[6];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("1 Frame", "1Fr", true);
        Choice[2] = new MTChoice("2 Frames", "2Fr", true);
        Choice[3] = new MTChoice("4 Frames", "4Fr", true);
        Choice[4] = new MTChoice("8 Frames", "8Fr", true);
        Choice[5] = new MTChoice("16 Frames", "16Fr", true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLTCErrorBypass_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        MTParamInfo stringInfo;
        // MTParamInfo carries only a label; it is used for the reset command and the text counter.
        stringInfo = new MTParamInfo("Reset Counter");
        infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true, 1));

        stringInfo = new MTParamInfo("Error Count");
        infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true, 1));


        //Virtual
        ChoiceInfo = new MTChoiceInfo();
        // Load and save choices 0 and 1 are the idle and busy values that getLoad_V and getSave_V
        // report.
        ChoiceInfo.name = "LOAD";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load Factory", "NO", true);
        Choice[1] = new MTChoice("Loading...", "YES", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));
        

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "SAVE";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save", "NO", true);
        Choice[1] = new MTChoice("Saving...", "YES", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 
                                                               22, true, 2));

        MTStatusInfo stInfo;
        stInfo = new MTStatusInfo();
        // Indexes 0, 1 and 2 match the values computed by getEDH_V.
        stInfo.name = "EDH";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus("No Error", "", 1);
        status[1] = new MTStatus("EDH Error ", "", 3);
        status[2] = new MTStatus("UES Error ", "", 2);
        stInfo.status = status; 
        infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        // Six states: the first three for format 0 and the last three for the other format, in the
        // order getInput_V computes them.
        stInfo.name = "Input Status";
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
        // Index 0 is normal processing and 1..5 are the test targets, matching getTest_V's values
        // 0..5.
        StatusInfo.name = "Operational Mode";
        Status = new MTStatus[6];
        Status[0] = new MTStatus("Process", "", 1);
        Status[1] = new MTStatus("Test On ALL AES", "", 2);
        Status[2] = new MTStatus("Test On AES1", "", 2);
        Status[3] = new MTStatus("Test On AES2", "", 2);
        Status[4] = new MTStatus("Test On AES3", "", 2);
        Status[5] = new MTStatus("Test On AES4", "", 2);
        StatusInfo.status = Status; 
        infoStatic.put("avTestStatus_INFO", new MTParameter(StatusInfo, 23, true, 1));
                
        // Single Control Panel 
        MTChoiceInfo chInfo = new MTChoiceInfo();
        // Four choices, one for each value of actualAES.
        chInfo.name = "Line";
        MTChoice [] choice = new MTChoice[4];
        choice[0] = new MTChoice("AES1", "AES1", true);
        choice[1] = new MTChoice("AES2", "AES2", true);
        choice[2] = new MTChoice("AES3", "AES3", true);
        choice[3] = new MTChoice("AES4", "AES4", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_AESSelect_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_AESMute_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Swap";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_AESSwap_INFO", new MTParameter(chInfo, 22, true, 2));
                
    }

        /**
         * Reports the panel's current AES selection, 0..3.
         */
        private Object getAESs_V(Object item)
        {
            return new MTParameter(new Integer(actualAES), 1, true, 2);
        }
        
        /**
         * inc and dec move the selection by one and stop at 3 and 0; any other type takes the
         * value as given. After a change, the selection and the swap and mute values of the newly
         * selected AES are re-sent together, so the panel shows the output it now points at.
         * Example: dec at 0 returns without sending anything.
         */
        private void setAESs_V(String type, Object val,
                               Object item)
        {
            if (type.equalsIgnoreCase("inc"))
            {
                if (actualAES == 3) return;
                actualAES += 1;
            }
            else
                if (type.equalsIgnoreCase("dec"))
                {
                    if (actualAES == 0 ) return;
                    actualAES -= 1;
                }
                else
                    actualAES = ((Integer) val).intValue();
            ServiceStateTable.put("dRCP_AESSelect", getAESs_V(null));
            ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
            ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
            notifyProxyListeners();
        }

        /**
         * Reports the cached mute bit of the selected AES from vMute, which is refreshed only when
         * page 1 is read.
         */
        private Object getMuteAess_V(Object item)
        {
            return new MTParameter(new Integer(vMute[actualAES]), 1, true, 2);
        }

        /**
         * Writes the mute bit of the selected AES at bit 49 + 2 * actualAES; for example, index 2
         * uses bit 53, the same bit as aMuteAES3. inc when already muted and dec when already
         * unmuted return without writing. vMute is not changed here; it follows when getMute reads
         * the next page 1 update.
         */
        private void setMuteAess_V(String type, Object val,
                               Object item)
        {
            pItem pi = (pItem) item;
            int tmp = 1;

            if (type.equalsIgnoreCase("inc"))
            {
                if (vMute[actualAES] == 1) return;
                tmp = 1;
            }
            else
                if (type.equalsIgnoreCase("dec"))
                {
                    if (vMute[actualAES] == 0 ) return;
                    tmp = 0;
                }
                else
                    tmp = ((Integer) val).intValue();

            int startBit = 49 + actualAES*2;
            doSet(pi.key, "SET", 1, 0, 1, tmp,
                  startBit, startBit, new int[] {47});
        }

        private Object getSwapAess_V(Object item)
        {
            return new MTParameter(new Integer(vSwap[actualAES]), 1, true, 2);
        }

        /**
         * Same scheme as setMuteAess_V for the swap bit at 48 + 2 * actualAES; for example, index
         * 0 uses bit 48 (aSwapAES1) and index 3 uses bit 54.
         */
        private void setSwapAess_V(String type, Object val,
                               Object item)
        {
            pItem pi = (pItem) item;
            int tmp = 1;

            if (type.equalsIgnoreCase("inc"))
            {
                if (vSwap[actualAES] == 1) return;
                tmp = 1;
            }
            else
                if (type.equalsIgnoreCase("dec"))
                {
                    if (vSwap[actualAES] == 0 ) return;
                    tmp = 0;
                }
                else
                    tmp = ((Integer) val).intValue();

            int startBit = 48 + actualAES*2;
            doSet(pi.key, "SET", 1, 0, 1, tmp,
                  startBit, startBit, new int[] {47});
        }
        
        
    /**
     * Reads one mute bit and maps its lsb (49, 51, 53 or 55) to AES index 0..3 to refresh vMute.
     * When that index is the one the panel shows, dRCP_AESMute is also added to ServiceStateTable,
     * so the notification that read this bit updates the panel key too.
     */
    private Object getMute(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            switch (pi.lsb)
            {
                case 49: vMute[0] = t; changed = 0; break;
                case 51: vMute[1] = t; changed = 1; break;
                case 53: vMute[2] = t; changed = 2; break;
                case 55: vMute[3] = t; changed = 3; break;
            }
            if (actualAES == changed)
                ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
            ret = new MTParameter(new Integer(t), 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same as getMute for swap bits 48, 50, 52 and 54, updating vSwap and the dRCP_AESSwap key.
     */
    private Object getSwap(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            switch (pi.lsb)
            {
                case 48: vSwap[0] = t; changed = 0; break;
                case 50: vSwap[1] = t; changed = 1; break;
                case 52: vSwap[2] = t; changed = 2; break;
                case 54: vSwap[3] = t; changed = 3; break;
            }
            if (actualAES == changed)
                ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
            ret = new MTParameter(new Integer(t), 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

}
