/*
 * Maps a module's four bit-packed status pages onto named parameters, answers get and set requests
 * for them, and raises alarms from their values. Each incoming datagram replaces the cached page
 * in pageBuf and is compared bit field by bit field against the previous copy. Items whose bits
 * changed are read again through getters found by reflection from the tables built in the
 * constructor, and queued in ServiceStateTable before listeners are notified. Sets go through
 * setParameter, which finds the item's setter the same way and hands the new value to doSet.
 * Derived values such as input status, test status, EDH status, DVITC line and the selected-AES
 * mute and swap are rebuilt from cached fields whenever their source bits change, and
 * getServiceDataObject takes a snapshot of everything under the object's lock.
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

public class ImagingService_0101 extends MTGenImagingService implements ADX108i_0101Interface
{
    // Page 0
    private static final int Error             = 10;                   // 1
    /**
     * Page 0 bit offsets. Each constant is the lowest bit of a field within that page's datagram,
     * and the trailing number is the field's width, so the tables in the constructor set msb to
     * lsb plus width minus one.
     */
    private static final int Warning           = 11;                   // 1
    private static final int PresIn            = 22;                   // 1
    private static final int ERROR_422         = 23;                   // 1
    private static final int FormatIn          = 24;                   // 1
    private static final int LTCMonitoring     = 25;                   // 1
    private static final int DVITCMonitoring   = 26;                   // 1
    private static final int DetectGrp1        = 27;                   // 1
    private static final int DetectGrp2        = 28;                   // 1
    private static final int DetectGrp3        = 29;                   // 1
    private static final int DetectGrp4        = 30;                   // 1
    /**
     * Each AES status block is eight bits long: use (1 bit), emphasis (2), encoding mode (3) and
     * word length (2). Block n starts at 32 + 8(n-1) on page 0, so AES3 gives offsets 48, 49, 51
     * and 54, as listed.
     */
    private static final int FormatAES1        = 32;                   // 1
    private static final int EmphAES1          = 33;                   // 2
    private static final int ModeDataAES1      = 35;                   // 3
    private static final int WordLenAES1       = 38;                   // 2
    private static final int FormatAES2        = 40;                   // 1
    private static final int EmphAES2          = 41;                   // 2
    private static final int ModeDataAES2      = 43;                   // 3
    private static final int WordLenAES2       = 46;                   // 2
    private static final int FormatAES3        = 48;                   // 1
    private static final int EmphAES3          = 49;                   // 2
    private static final int ModeDataAES3      = 51;                   // 3
    private static final int WordLenAES3       = 54;                   // 2
    private static final int FormatAES4        = 56;                   // 1
    private static final int EmphAES4          = 57;                   // 2
    private static final int ModeDataAES4      = 59;                   // 3
    private static final int WordLenAES4       = 62;                   // 2
    private static final int FormatAES5       = 64;                    // 1
    private static final int EmphAES5         = 65;                    // 2
    private static final int ModeDataAES5     = 67;                    // 3
    private static final int WordLenAES5      = 70;                    // 2
    private static final int FormatAES6       = 72;                    // 1
    private static final int EmphAES6         = 73;                    // 2
    private static final int ModeDataAES6     = 75;                    // 3
    private static final int WordLenAES6      = 78;                    // 2

    // Page 1
    private static final int FormatAES7       = 24;                    // 1
    /**
     * Page 1 offsets count from the start of page 1's own datagram, which is why AES7 and AES8
     * reuse the numbers of page-0 fields; the page number stored with each item keeps them apart.
     */
    private static final int EmphAES7         = 25;                    // 2
    private static final int ModeDataAES7     = 27;                    // 3
    private static final int WordLenAES7      = 30;                    // 2
    private static final int FormatAES8       = 32;                    // 1
    private static final int EmphAES8         = 33;                    // 2
    private static final int ModeDataAES8     = 35;                    // 3
    private static final int WordLenAES8      = 38;                    // 2

    /**
     * Writable controls on page 1. VBit shares bit number 22 with PresIn only by number, since
     * each belongs to a different page.
     */
    private static final int VBit               = 22;                  // 1
    private static final int GlobalDelay        = 40;                  // 3
    private static final int LTCDelay           = 43;                  // 1
    private static final int DaisyChainSlot     = 44;                  // 3
    /**
     * Swap and mute fields alternate one bit each from 48 to 63, two bits per AES line, so line k
     * (0 for AES1) has swap at 48 + 2k and mute at 49 + 2k. setSwapAess_V and setMuteAess_V
     * compute their bit from that stride.
     */
    private static final int SwapAES1           = 48;                  // 1
    private static final int MuteAES1           = 49;                  // 1
    private static final int SwapAES2           = 50;                  // 1
    private static final int MuteAES2           = 51;                  // 1
    private static final int SwapAES3           = 52;                  // 1
    private static final int MuteAES3           = 53;                  // 1
    private static final int SwapAES4           = 54;                  // 1
    private static final int MuteAES4           = 55;                  // 1
    private static final int SwapAES5           = 56;                  // 1
    private static final int MuteAES5           = 57;                  // 1
    private static final int SwapAES6           = 58;                  // 1
    private static final int MuteAES6           = 59;                  // 1
    private static final int SwapAES7           = 60;                  // 1
    private static final int MuteAES7           = 61;                  // 1
    private static final int SwapAES8           = 62;                  // 1
    private static final int MuteAES8           = 63;                  // 1
    /**
     * Four 2-bit output assignment fields, each holding 0..3 to match the four group choices in
     * their _INFO descriptors.
     */
    private static final int AssignAES12        = 64;                  // 2
    private static final int AssignAES34        = 66;                  // 2
    private static final int AssignAES56        = 68;                  // 2
    private static final int AssignAES78        = 70;                  // 2
    /**
     * Test is a 4-bit field (bits 72..75) and TestEnable at bit 78 gates it; getTest_V and the
     * page-1 branch of notificationFromTheModule read both.
     */
    private static final int Test               = 72;                  // 4
    private static final int LTCTest            = 76;                  // 1
    private static final int TestEnable         = 78;                  // 1

    // Page 2
    private static final int LTCRate            = 21;                  // 3
    /**
     * Page 2 fields. Bits 24..28 and 32..36 of page 2 hold the 525 and 625 DVITC line values,
     * which getDVITCLine and setDVITCLine read by literal offsets rather than through constants.
     */
    private static final int LTCMode            = 40;                  // 2
    private static final int LTCErrorBypass     = 42;                  // 3

    // Page 3
    private static final int EDHReset          = 20;                   // 1
    /**
     * Page 3 EDH fields: latch and sensitivity are 16 bits each (24..39 and 40..55), the counter
     * spans 21 bits starting at 56, and EDHReset is a single bit at 20.
     */
    private static final int EDHLatch          = 24;                   // 16
    private static final int EDHSens           = 40;                   // 16
    private static final int EDHCounter        = 56;                   // 21

    /**
     * One name-to-pItem table per module page. notificationFromTheModule indexes it by the page
     * number found in the datagram, so every page from 0 to MAX_NUM_PAGES-1 needs a map, which the
     * constructor creates.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed descriptors keyed by parameter name plus _INFO. They are built once in the constructor
     * and copied into every getServiceDataObject result without going through reflection.
     */
    private HashMap infoStatic  = new HashMap();
    /**
     * Descriptors whose content depends on the input format. They are regenerated through getters
     * and pushed again when page 0 shows a format change.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters with no single bit field of their own, computed from cached state or other
     * fields. getParam and setParameter look here after the page tables.
     */
    private HashMap virtualParams = new HashMap();
    /**
     * A compile-time constant, so the array initializer above may use it even though it is
     * declared later.
     */
    private static final int MAX_NUM_PAGES = 4;

    /**
     * Last error and warning bit values, updated by getError and getWarning each time they run.
     */
    private int err_status = -1;
    private int warn_status = -1;
    /**
     * Flags reported as 1 by getSave_V and getLoad_V only during the short window around a save or
     * factory-load command.
     */
    private boolean isSaved = false;
    private boolean isLoaded = false;
    /**
     * Private monitor used only by waitAndSendNo for its timed wait.
     */
    private Object sync = new Object();

    /**
     * Raised by setParameter whenever a setter is found and cleared by setSave_V. A dSaveConfig
     * request is dropped while this flag is false, so a save is only forwarded after some other
     * set since the last save.
     */
    private boolean isSetDone = false;
    /**
     * Decoded latch bits, refreshed by getEdhLatch and read by getEDH_V to classify EDH status.
     * edhSens mirrors the 15-entry sensitivity decode.
     */
    private boolean[] edhLatch = new boolean[16];
    private boolean[] edhSens = new boolean[15];
    /**
     * Last EDH status published: 0 none, 1 EDH error, 2 UES error, as in dEDHStatus_INFO. The
     * start value of -1 makes the first evaluation count as a change.
     */
    private int lastSendEdh = -1;

    // For optimization
    private int inputError = -1;
    /**
     * Cached page-0 bits for the input format, 4:2:2 error and signal presence. Start values of -1
     * and -2 can never equal a 0 or 1 bit, so the first page-0 datagram always refreshes the
     * derived input status. -2 also makes getLTCRate_I use the non-525 list until then.
     */
    private int inputFormat = -2;
    private int carrierDetect = -1;
    /**
     * True only while getServiceDataObject is collecting values. It tells getEDH_V to return its
     * value unconditionally and leave lastSendEdh alone.
     */
    private boolean allDataInProgress = false;
    /**
     * Cached test mode and enable bits from page 1; a change in either republishes avTestStatus.
     */
    private int testEnabled = -1;
    private int testMode = -1;
    /**
     * Cached DVITC monitoring bit. It does not feed getInput_V, but a change still triggers the
     * page-0 refresh of the format-dependent descriptors.
     */
    private int dvitc = -1;

    // Log infos
    private OverallStatusSupportedAlarm logID_ErrorCD;
    /**
     * Alarms fed from signal presence, the 4:2:2 error bit and the EDH status. They are created in
     * initAlarms and dispatched at the end of notificationFromTheModule.
     */
    private OverallStatusSupportedAlarm logID_ErrorVID;
    private OverallStatusSupportedAlarm logID_EDH;

    /**
     * Creates three critical status alarms keyed by the parameter names vPresIn, vERROR_422 and
     * dEDHLatch, passing mapAccessAlarms to each factory call. It then groups them with the card
     * LED alarm under dServiceAlarmGroup, and puts the LED alarm into mapAccessAlarms itself under
     * its key.
     */
    private void initAlarms() {
        String SERVICE_TYPE_ID = "ADX-108i_101";
        logID_ErrorCD = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "vPresIn","Signal Presence",SERVICE_TYPE_ID, mapAccessAlarms);
        logID_ErrorVID = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "vERROR_422","4:2:2 Error",SERVICE_TYPE_ID, mapAccessAlarms);
        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "dEDHLatch","EDH Error",SERVICE_TYPE_ID, mapAccessAlarms);
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", SERVICE_TYPE_ID);
        alarmGrp.addLeafAlarm(logID_ErrorCD);
        alarmGrp.addLeafAlarm(logID_ErrorVID);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(SERVICE_TYPE_ID));
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

    /**
     * Called once the module is found. It sets the page geometry, builds seven lookup entries
     * describing the service and its rack position, and starts the protocol with a proxy for this
     * object. The frame type, frame ID and slot are all decoded from the message token.
     */
    public void  init(Object reader, Object writer, String token,
                      int frameadd, int carda, int sloaxadd)
    {
        System.out.println("ADX-108 101 FOUND!");
        // The page count given here must agree with the size of params, since both index pages the
        // same way.
        super.setModuleParameters(MAX_NUM_PAGES,80,15);
        Entry temp[] = new Entry[7];
        temp[0] = new Name("ADX-108i ID 101");
        temp[1] = new Comment("AES/EBU DEMULTIPLEXER");
        temp[2] = new BasicServiceType("ADX-108i_101");
        temp[3] = new MirandaServiceStatus("OK");
        // Physical group: a fixed rack label, then frame type and frame ID joined by a space, then
        // the slot number converted to text.
        temp[4] = new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token) + " " +
                        tokenHandler.getFrameIDFromMessageToken(token),
                 ""+tokenHandler.getFrameSlotFromMessageToken(token));
        temp[5] = new LogicalGroup("Grp0","Fct0");
        temp[6] = new ServiceInfo("ADX-108i_101","Miranda Technologies Inc.","Miranda Technologies Inc.",
                                   "1.0","ADX108","284-9900-304");
        serviceType                   = "ADX-108i_101";
        super.initProtocol(reader, writer, token, frameadd, carda, sloaxadd, temp, new MTGenProxy(this, nameList));
    }

    /**
     * Builds a complete map of current values for a client. Every page item, the dynamic
     * descriptors and the virtual parameters are read through getParam, and nulls are skipped.
     * Then all static descriptors and the alarm group are added. Keys that getParam cannot resolve
     * do not appear.
     */
    public Object getServiceDataObject()
    {
        HashMap all_params = new HashMap();
        Object tempol = null;
        // Holding the object's lock keeps this snapshot from interleaving with the EDH evaluation
        // in notificationFromTheModule, which locks the same object. That path therefore never
        // sees allDataInProgress set to true.
        synchronized (this)
        {
            // With the flag set, getEDH_V returns a value even when the status is unchanged, so
            // the EDH status is never missing from the snapshot.
            allDataInProgress = true;
            for (int i=0; i< MAX_NUM_PAGES; i++)
            {
                Iterator iterator = params[i].values().iterator();
                while (iterator.hasNext())
                {
                    pItem item = (pItem)iterator.next();
                    // Each getter runs for real here, so getMute and getSwap may also queue dRCP
                    // entries in ServiceStateTable during a snapshot.
                    tempol = getParam(item.key);
                    if (tempol != null) all_params.put((Object)item.key, tempol);
                }
            }

            // Dynamic descriptors are read through their getters so they reflect the current input
            // format.
            Iterator iterator = infoDynamic.values().iterator();
            while (iterator.hasNext())
            {
                pItem item = (pItem)iterator.next();
                tempol = getParam(item.key);
                if (tempol != null) all_params.put((Object)item.key, tempol);
            }

            // Virtual items include dEDHStatus, which reaches getEDH_V while the snapshot flag is
            // set.
            iterator = virtualParams.values().iterator();
            while (iterator.hasNext())
            {
                pItem item = (pItem)iterator.next();
                tempol = getParam(item.key);
                if (tempol != null) all_params.put((Object)item.key,tempol);
            }
            allDataInProgress = false;
        }

        // Static descriptors are added after the lock is released, since they never change after
        // construction.
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp);
        return all_params;
    }

    /**
     * Handles one datagram from the module. The page number is read from the datagram, the cached
     * page is replaced, and every item of that page whose bits changed is read again.
     * Page-specific derived values are recomputed, and listeners are notified if anything was
     * queued. Alarms for page 0 and for the EDH status are dispatched last.
     */
    public void notificationFromTheModule(String token, byte[] dgram, int mType)
    {
        // A zero first byte ends processing at once, leaving pageBuf and ServiceStateTable as they
        // were.
        if (dgram[0]==0)
            return;

        Object tempol = null;
        boolean doProxyNot = false;
        boolean logP4 = false;

        // The previous page contents are kept in a 10-byte copy for the bit-by-bit comparison, so
        // a cached page row must not be longer than 10 bytes.
        byte[] oldTable = new byte[10];
        // Bits 16 and 17 carry the page number, giving 0..3, which indexes both pageBuf and
        // params.
        int messagePage = DataParser.getValueFromBitStream(dgram, 16, 2);
        // The queue is emptied first so that only changes found in this datagram, plus entries
        // added by the getters it triggers, are sent.
        ServiceStateTable.clear();
        System.arraycopy(pageBuf[messagePage], 0, oldTable, 0, pageBuf[messagePage].length);
        // Only the write into pageBuf is guarded by its lock. The comparison below reads from
        // dgram and oldTable, not from pageBuf.
        synchronized (pageBuf)
        {
            System.arraycopy(dgram, 0, pageBuf[messagePage], 0, dgram.length);
        }
        
        Iterator iterator = params[messagePage].values().iterator();
        while (iterator.hasNext())
        {
            pItem item = (pItem)iterator.next();
            // Width comes from the inclusive bit range; for aModeDataAES1 (lsb 35, msb 37) that is
            // 3 bits.
            int width = (item.msb-item.lsb)+1;
            int newVal = DataParser.getValueFromBitStream(dgram, item.lsb, width);
            int oldVal = DataParser.getValueFromBitStream(oldTable, item.lsb, width);
            // Until serviceReady is true every item is read again whether or not it changed, so
            // the initial datagrams publish a full set of values. A getter returning null queues
            // nothing.
            if ((newVal != oldVal)||(serviceReady == false))
            {
                tempol = getParam(item.key);
                if (tempol != null)
                {
                    ServiceStateTable.put((Object)item.key,tempol);
                    doProxyNot = true;
                }
            }
        }// while

        // optimization part ------------------------------------
        if (messagePage == 0)
        {
            // These four bits are compared with cached copies rather than with oldTable. The cache
            // updated here is what getInput_V and getLTCRate_I read, so it must be stored before
            // those getters are called.
            int vInpF = DataParser.getValueFromBitStream(dgram, FormatIn, 1);
            int vInpErr = DataParser.getValueFromBitStream(dgram, ERROR_422, 1);
            int vcarDetect = DataParser.getValueFromBitStream(dgram, PresIn, 1);
            int vDvitc = DataParser.getValueFromBitStream(dgram, DVITCMonitoring, 1);
            if ((vInpF != inputFormat) || (vInpErr != inputError) ||
                (vcarDetect != carrierDetect)||(dvitc != vDvitc) )
            {
                inputError      = vInpErr;
                inputFormat     = vInpF;
                carrierDetect   = vcarDetect;
                dvitc           = vDvitc;
                // Example: format 0, presence 1 and error 0 give avStatusIn 0 (OK); losing
                // presence gives 2 (No Signal).
                ServiceStateTable.put("avStatusIn", getInput_V(null));
                ServiceStateTable.put("dDVITCLine_INFO", getDVITCLine_I(null));
                ServiceStateTable.put("dLTCRate_INFO", getLTCRate_I(null));
            }
        }// if

        if (messagePage == 1)
        {
            // getTest_V reads pageBuf[1], which already holds this datagram, so it sees the same
            // new bits compared here.
            int vTM = DataParser.getValueFromBitStream(dgram, Test, 4);
            int vTE = DataParser.getValueFromBitStream(dgram, TestEnable, 1);
            if ((testMode != vTM) ||
                (testEnabled != vTE))
            {
                testMode = vTM;
                testEnabled = vTE;
                tempol = getTest_V(null);
                if (tempol != null) ServiceStateTable.put("avTestStatus", tempol);
            }
        }// if

        // Page 2: DVITC line, a virtual item read from the 525 and 625 line fields
        if (messagePage == 2)
        {
            // Compares the 5-bit 525 field (bits 24..28) and the 625 field (bits 32..36) with the
            // old page. dDVITCLine is a virtual item and not in params[2], so this is the only
            // place its change is noticed.
            if ((DataParser.getValueFromBitStream(dgram, 24, 5) !=
                 DataParser.getValueFromBitStream(oldTable, 24, 5)) ||
                (DataParser.getValueFromBitStream(dgram, 32, 5) !=
                 DataParser.getValueFromBitStream(oldTable, 32, 5)) ||
                !serviceReady)
            {
                tempol = getDVITCLine(null);
                if (tempol != null) ServiceStateTable.put("dDVITCLine", tempol);
            }
        }

        if (messagePage == 3)
        {
            // Page 3 items, including dEDHLatch, were already handled by the loop above, so
            // edhLatch holds the new latch bits whenever they changed before the EDH status is
            // derived. The lock matches the one held by getServiceDataObject.
            synchronized (this)
            {
                tempol = getEDH_V(null);
            }
            // getEDH_V returns null when the status is unchanged, so then neither the queue entry
            // nor the EDH alarm dispatch happens.
            if (tempol != null)
            {
                ServiceStateTable.put("dEDHStatus", tempol);
                logP4 = true;
            }
        }

        // Listeners are notified only when this datagram queued at least one value.
        if ((doProxyNot) || (ServiceStateTable.size() != 0))
            notifyProxyListeners();
        
        // log part --------------------------------------
        if (messagePage == 0)  processLog(dgram);
        // The EDH alarm state is 1 only for an EDH error. A UES status (2) or no error dispatches
        // 0. Page-0 alarms are handled on the line above, after listeners were notified.
        if (logP4)             dispatchAlarm(logID_EDH, (lastSendEdh == 1) ? 1 : 0);
    }// notificationFromTheModule

    /**
     * Raises the presence alarm when the PresIn bit is 0 and passes the 4:2:2 error bit straight
     * through as the alarm state. It is called for every page-0 datagram, whether or not anything
     * changed.
     */
    private void processLog(byte[] dgram)
    {
        dispatchAlarm(logID_ErrorCD, DataParser.getValueFromBitStream(dgram, PresIn, 1) == 0 ? 1 : 0);
        dispatchAlarm(logID_ErrorVID, DataParser.getValueFromBitStream(dgram, ERROR_422, 1));
    }

    /**
     * Resolves a parameter name to its pItem, searching page tables 0 to 3, then infoDynamic, then
     * virtualParams. It calls the getter named in the item through reflection, with the item
     * itself as the only argument. A non-String name, an unknown name or any failure in lookup or
     * invocation yields null, and failures also print a stack trace.
     */
    private Object getParam(Object par)
    {
        Object obj = null;
        pItem item = null;
        boolean found = false;
        if (par instanceof String)
        {
            for (int k=0; k< MAX_NUM_PAGES; k++)
            {
                if (params[k].containsKey(par))
                {
                    item = (pItem)params[k].get(par);
                    found = true;
                    break;
                }
            }

            // The later tables are searched only when no earlier one matched. The names registered
            // in the constructor are distinct across tables, so the order does not change which
            // item is found.
            if ((!found)&&(infoDynamic.containsKey(par)))
            {
                item = (pItem)infoDynamic.get(par);
                found = true;
            }

            if ((!found)&&(virtualParams.containsKey(par)))
                item = (pItem)virtualParams.get(par);

            if (item != null)
            {
                try
                {
                    // The getter must be declared in this class with a single Object parameter.
                    // getDeclaredMethod also finds private methods, which is how every getter here
                    // is declared.
                    Class noparams[] = {Class.forName("java.lang.Object")};
                    Object[] cparams = {item};
                    Method method = this.getClass().
                                    getDeclaredMethod(item.getfunc, noparams);
                    if (method == null) return null;
                    obj = method.invoke(this, cparams);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    return null;
                }
            }
            else return null;
        }
        else return null;

        return obj;
    }

    /**
     * The alarm group is served directly, since it is in no table; every other name goes through
     * getParam.
     */
    public Object getParameter(Object par)
    {
        if (par.equals("dServiceAlarmGroup"))
            return (alarmGrp);
        else
            return getParam(par);
    }

    /**
     * Applies a change request. Alarm and reference configuration commands are consumed first by
     * the base-class checks. Otherwise the name is searched in the page tables and then in
     * virtualParams, and the item's setter is invoked reflectively with the set type, the new
     * value and the item. Unknown names, items with a null setter and any reflection failure end
     * the call with no other effect than a printed stack trace.
     */
    public void setParameter(Object par,String set,Object newVal)
    {
        if (checkAlarmConfigCommands(par,newVal)) return;
        if(checkRefConfigCommand(par,newVal)) return;

        pItem item = null;
        boolean found = false;
        if (par instanceof String)
        {
            // A save request is ignored unless some set has gone through since the last save. This
            // test runs before isSetDone is raised below, so the save request itself cannot
            // satisfy it.
            if((((String)par).equalsIgnoreCase("dSaveConfig"))&&(isSetDone == false))
                return;

            for (int k=0; k< MAX_NUM_PAGES; k++)
            {
                if (params[k].containsKey(par))
                {
                    item = (pItem)params[k].get(par);
                    found = true;
                    break;
                }
            }
            // Only virtualParams is consulted after the pages, so a name found only in infoDynamic
            // is left with a null item and ignored.
            if(!found)
                item = (pItem)virtualParams.get(par);

            if ((item != null)&&(item.setfunc != null))
            {
                try
                {
                    // Setters are looked up by the exact signature (String, Object, Object).
                    Class setparams[] = {Class.forName("java.lang.String"),
                                         Class.forName("java.lang.Object"),
                                         Class.forName("java.lang.Object")};
                    Object[] cparams  = {set, newVal, item};
                    Method method = this.getClass().getDeclaredMethod(
                                    item.setfunc, setparams);
                    if (method != null)
                    {
                        // The flag is raised before the setter runs, so when the request is a
                        // save, setSave_V clears it again and the next save needs a new set first.
                        isSetDone = true;
                        method.invoke(this, cparams);
                    }
                } catch (Exception exc)
                    {
                        exc.printStackTrace();
                        return;
                    }
            }
            else
            {
                return;
            }
        }
        else return;
    }

    // specific Functions get/set -----------------------------------------------------------

    private Object getGenInt(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            Integer v = null;
            // Reads the item's field through doGet with its page, bit range and limits, and wraps
            // the integer in an MTParameter. A ParameterException is printed and gives null, so
            // nothing is queued for that item.
            v = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter((Object)v,1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Reads the 2-bit LTC mode field but reports only 0 and 1, the two entries of dLTCMode_INFO. A
     * value of 2 or 3 is turned into a ParameterException inside the try, so the method returns
     * null.
     */
    private Object getLTC(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int x;
            x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (x>1) throw new ParameterException("Value Not Supported "+x);
            Integer v = new Integer(x);
            ret = new MTParameter((Object)v,1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Generic setter for page items. The set type is forwarded to doSet together with the item's
     * page, limits, bit range and wb.
     */
    private void setGenInt(String setType, Object newVal, Object el)
    {
        int v;
        pItem pi = (pItem) el;
        // For SET the new value must be an Integer. A different type raises ClassCastException,
        // which ends up in setParameter's catch. Any other set type passes 1 as the value.
        if (setType.compareTo("SET") == 0) v = ((Integer)newVal).intValue();
        else
            v = 1;
        doSet(pi.key,setType, pi.page,  pi.min, pi.max, v, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * getNull always returns null, so an item using it would never appear in snapshots or
     * notifications; setNull does nothing.
     */
    private Object getNull(Object el)
    {
        return null;
    }

    private void setNull(String setType, Object newVal, Object el)
    {
        return;
    }

    /**
     * Returns the raw error bit and records it in err_status; getWarning does the same for the
     * warning bit and warn_status.
     */
    private Object getError(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (err_status != stat) err_status = stat;

            // return actual Status
            Integer v = new Integer(stat);
            ret = new MTParameter((Object)v,1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    private Object getWarning(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warn_status != stat) warn_status = stat;

            // return actual Status
            Integer v = new Integer(stat);
            ret = new MTParameter((Object)v,1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Decodes the 16-bit latch field into a 16-entry boolean array whose order differs from bit
     * order. Bits 0..7 go to entries 2..9, bits 9 and 10 to entries 0 and 1, bits 11..15 to
     * entries 10..14, and bit 8 to entry 15. The result is also copied into edhLatch for getEDH_V.
     */
    private Object getEdhLatch(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean boo[] = new boolean[16];

            // Example: a field value of 0x0201 sets entry 2 (bit 0) and entry 0 (bit 9), and every
            // other entry is false.
            boo[2] =  ((tmp&0x1) != 0);
            boo[3] =  ((tmp&0x2) != 0);
            boo[4] =  ((tmp&0x4) != 0);
            boo[5] =  ((tmp&0x8) != 0);
            boo[6] =  ((tmp&0x10) != 0);
            boo[7] =  ((tmp&0x20) != 0);
            boo[8] =  ((tmp&0x40) != 0);
            boo[9] =  ((tmp&0x80) != 0);

            boo[0] =  ((tmp&0x200) != 0);
            boo[1] =  ((tmp&0x400) != 0);
            boo[10] =  ((tmp&0x800) != 0);
            boo[11] =  ((tmp&0x1000) != 0);
            boo[12] =  ((tmp&0x2000) != 0);
            boo[13] =  ((tmp&0x4000) != 0);
            boo[14] =  ((tmp&0x8000) != 0);
            // Bit 8 is placed last, in entry 15, rather than in sequence.
            boo[15] =  ((tmp&0x100) != 0);

            // The copy goes entry by entry, so edhLatch stays the same array object that getEDH_V
            // reads.
            for (int i=0; i< edhLatch.length; i++)
                edhLatch[i] = boo[i];

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter((Object)obj,9,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Decodes the 16-bit sensitivity field into 15 entries, using the latch's position mapping for
     * most bits. Bits 2, 7 and 15 are merged into entry 4, bit 8 is ignored, and entries 9 and 14
     * are always false. setEdhSens performs the reverse mapping.
     */
    private Object getEdhSens(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo= new boolean[15];

            boo[2] =  ((tmp&0x1) != 0);
            boo[3] =  ((tmp&0x2) != 0);
            boo[0] =  ((tmp&0x200) != 0);
            boo[1] =  ((tmp&0x400) != 0);
            boo[5] =  ((tmp&0x8) != 0);
            boo[6] =  ((tmp&0x10) != 0);
            boo[7] =  ((tmp&0x20) != 0);
            boo[8] =  ((tmp&0x40) != 0);
            boo[10] =  ((tmp&0x800) != 0);
            boo[11] =  ((tmp&0x1000) != 0);
            boo[12] =  ((tmp&0x2000) != 0);
            boo[13] =  ((tmp&0x4000) != 0);
            // Entry 4 is true when any of bits 2, 7 or 15 is set; for example, a field of 0x0080
            // alone makes entry 4 true.
            boo[4] =  ((tmp&0x4) != 0) || ((tmp&0x80) != 0) || ((tmp&0x8000) != 0);
            boo[14] = false;
            boo[9] = false;

            for (int i=0; i< edhSens.length; i++)
                edhSens[i] = boo[i];

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter((Object)obj,9,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Encodes a 15-entry sensitivity array back into the 16-bit field and passes it to doSet.
     * Entries 9 and 14 are never read. Entry 4 sets bits 2, 7 and 15 together, so reading 0x0080
     * and writing the same array back stores 0x8084.
     */
    private void setEdhSens(String setType, Object newVal, Object el)
    {
        MTEdhError boo = (MTEdhError)newVal;
        pItem pi = (pItem) el;
        int tmp = 0;
        if (boo.edh[2]) tmp |= 0x1;
        if (boo.edh[3]) tmp |= 0x2;
        if (boo.edh[0]) tmp |= 0x200;
        if (boo.edh[1]) tmp |= 0x400;
        if (boo.edh[5]) tmp |= 0x8;
        if (boo.edh[6]) tmp |= 0x10;
        if (boo.edh[7]) tmp |= 0x20;
        if (boo.edh[8]) tmp |= 0x40;
        if (boo.edh[10]) tmp |= 0x800;
        if (boo.edh[11]) tmp |= 0x1000;
        if (boo.edh[12]) tmp |= 0x2000;
        if (boo.edh[13]) tmp |= 0x4000;
        if (boo.edh[4])
        {
            tmp |= 0x4;
            tmp |= 0x80;
            tmp |= 0x8000;
        }

        doSet(pi.key,setType, pi.page,  pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Returns the EDH error counter as decimal text rather than as an Integer.
     */
    private Object getErrCount(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int v;
            v = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(String.valueOf(v),4,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Builds a four-character string from four consecutive 7-bit fields of pageBuf[4] starting at
     * bit 24 (24, 31, 38, 45), one character per field.
     */
    private Object getAes1Origin(Object el)
    {
        char[] sourceMsg = new char[4];
        sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 24, 7);
        sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 31, 7);
        sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 38, 7);
        sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 45, 7);
        String x = new String(sourceMsg);
        return (Object)new MTParameter((Object)x,4,true, 2 );
    }

    /**
     * Same scheme, starting at bit 52 (52, 59, 66, 73).
     */
    private Object getAes1Destination(Object el)
    {
        char[] dstMsg = new char[4];
        dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[4], 52, 7);
        dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[4], 59, 7);
        dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[4], 66, 7);
        dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[4], 73, 7);
        String x = new String(dstMsg);
        return (Object)new MTParameter((Object)x,4,true, 2 );
    }

    /**
     * Same layouts as the AES1 pair, read from pageBuf[5].
     */
    private Object getAes2Origin(Object el)
    {
        char[] sourceMsg = new char[4];
        sourceMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 24, 7);
        sourceMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 31, 7);
        sourceMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 38, 7);
        sourceMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 45, 7);
        String x = new String(sourceMsg);
        return (Object)new MTParameter((Object)x,4,true, 2 );
    }

    private Object getAes2Destination(Object el)
    {
        char[] dstMsg = new char[4];
        dstMsg[0] = (char) DataParser.getValueFromBitStream(pageBuf[5], 52, 7);
        dstMsg[1] = (char) DataParser.getValueFromBitStream(pageBuf[5], 59, 7);
        dstMsg[2] = (char) DataParser.getValueFromBitStream(pageBuf[5], 66, 7);
        dstMsg[3] = (char) DataParser.getValueFromBitStream(pageBuf[5], 73, 7);
        String x = new String(dstMsg);
        return (Object)new MTParameter((Object)x,4,true, 2 );
    }


    // SpecialFunctions and Commands ---------------------------------------------------------

    private Object getSave_V(Object el)
    {
        // Reports 1 while a save is in progress and 0 otherwise, matching the two entries of
        // dSaveConfig_INFO.
        Integer val;
        if (isSaved)
            val = new Integer(1);
        else
            val = new Integer(0);

        return (Object)new MTParameter((Object)val,1,true, 2 );
    }

    /**
     * Runs a save command; it is ignored for dec and when no set has preceded it. It publishes the
     * in-progress state, clears isSetDone, and passes value 3 for bits 19..20 of page 1 to doSet.
     * It then drops the flag and, after about a second, publishes the idle state again.
     */
    private void setSave_V(String setType, Object newVal, Object el)
    {
        if (!isSetDone)
            return;

        pItem pi = (pItem)el;
        if (setType.equalsIgnoreCase("dec")) return;
        isSaved = true;

        // Listeners see the 1 state before the command is passed on, because the notification
        // happens first.
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();
        isSetDone = false;
        // The SET type is forced here, whatever type the request carried.
        doSet(pi.key,"SET", 1, 0, 3, 3, 19, 20, new int[] {19});
        isSaved = false;
        // Blocks the calling thread for about one second before republishing 0.
        waitAndSendNo(0);
    }

    /**
     * Reports 1 only while a factory load is being sent, as in dLoadFactory_INFO.
     */
    private Object getLoad_V(Object el)
    {
        Integer val;
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return (Object)new MTParameter((Object)val,1,true, 2 );
    }

    /**
     * Runs a factory-load command. SET and inc send 1, dec is ignored, and any other type falls
     * through with 0. Unlike a save, the original set type is forwarded to doSet, for bit 79 of
     * page 1, and no prior set is required.
     */
    private void setLoad_V(String setType, Object newVal, Object el)
    {
        pItem pi = (pItem)el;
        int tmp = 0;

        if (setType.equalsIgnoreCase("SET"))
            tmp = 1;
        else
        if (setType.equalsIgnoreCase("inc"))
            tmp = 1;
        else
        if (setType.equalsIgnoreCase("dec"))
            return;

        isLoaded = true;
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        notifyProxyListeners();
        doSet(pi.key,setType, 1, 0, 1, tmp, 79, 79, new int[] {47});
        isLoaded = false;
        waitAndSendNo(1);
    }

    // After a short wait, resend the load (act 1) or save (act 0) state
    private void waitAndSendNo(int act)
    {
        try
        {
            synchronized(sync)
            {
                // sync is private and nothing in this class calls notify on it, so the wait
                // normally lasts the full 1000 ms. An interruption ends it early and skips the
                // republish, since the exception is swallowed.
                sync.wait(1000);
            }
            if (act == 1)
            {
                // The entry is replaced with the current, by now idle, value before notifying.
                if (ServiceStateTable.get("dLoadFactory") != null)
                   ServiceStateTable.remove("dLoadFactory");
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            else
            if (act == 0)
            {
                if (ServiceStateTable.get("dSaveConfig") != null)
                   ServiceStateTable.remove("dSaveConfig");
                 ServiceStateTable.put("dSaveConfig", getSave_V(null));
            }
            notifyProxyListeners();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Builds the time-code rate list from the cached inputFormat: four entries when it is 0 (525),
     * otherwise two. It is rebuilt on every page-0 format change because the list depends on the
     * format.
     */
    private Object getLTCRate_I(Object el)
    {
        MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Time Code Count Rate";
        MTStatus Status[];

        if (inputFormat==0) // 525
        {
            Status = new MTStatus[4];
            Status[0] = new MTStatus("Undefined","N/A",1);
            Status[1] = new MTStatus("24 FPS","24fs",1);
            Status[2] = new MTStatus("30 FPS NDF","30ND",1);
            Status[3] = new MTStatus("30 FPS DF","30DF",1);
        }
        else
        {
            Status = new MTStatus[2];
            Status[0] = new MTStatus("Undefined","N/A",1);
            Status[1] = new MTStatus("25 FPS NDF","25FS",1);
        }

        StatusInfo.status = Status;
        return (Object)new MTParameter((Object)StatusInfo,23,true, 2 );
    }

    private Object getDVITCLine_I(Object el)
    {
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], FormatIn, 1);
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice Choice[];
        if (vInpF == 0)
        {
            ChoiceInfo.name ="DVITC Line(525) ";
            Choice=new MTChoice[12];
            Choice[0] = new MTChoice("AUTO","AUTO",true);
            for (int i=1; i<Choice.length; i++)
                Choice[i] = new MTChoice("Line "+(i+9),"L_"+(i+9),true);
        }
        else
        {
            ChoiceInfo.name ="DVITC Line(625) ";
            Choice=new MTChoice[17];
            Choice[0] = new MTChoice("AUTO","AUTO",true);
            for (int i=1; i<Choice.length; i++)
                Choice[i] = new MTChoice("Line "+(i+6),"L_"+(i+6),true);
          }

        ChoiceInfo.choices = Choice;
        return (Object)new MTParameter((Object)ChoiceInfo,22,true, 2 );
    }

    private Object getDVITCLine(Object el)
    {
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], FormatIn, 1);
        int t;
        if (vInpF == 0)
        {
            t = DataParser.getValueFromBitStream(pageBuf[2], 24, 5);
            if (t>0) t = t - 3;
        }
        else t = DataParser.getValueFromBitStream(pageBuf[2], 32, 5);
        return (Object)new MTParameter(new Integer(t),1,true, 2 );
    }

    /**
     * Writes a DVITC line for the current format. For 525 the value is kept in raw form and the
     * values 1 to 3 are never produced: inc from 0 jumps to 4 and dec from 4 jumps to 0. Results
     * outside 0..14 (525) or 0..16 (625) are dropped without a write, and unknown set types return
     * at once.
     */
    private void setDVITCLine(String setType, Object newVal, Object el)
    {
        pItem pi = (pItem)el;
        int vInpF = DataParser.getValueFromBitStream(pageBuf[0], FormatIn, 1);
        if (vInpF == 0)
        {
            int t = DataParser.getValueFromBitStream(pageBuf[2], 24, 5);
            if (setType.compareTo("SET") == 0)
            {
                // A nonzero choice index is raised by 3 to give the raw value.
                t = ((Integer)newVal).intValue();
                if (t>0) t = t + 3;
            }
            else
            if (setType.equalsIgnoreCase("inc"))
            {
                // Example: inc at raw 14 gives 15, which the range check below rejects, so the
                // line stays on the last entry.
                if (t==0) t = 4;
                else t++;
            }
            else
            if (setType.equalsIgnoreCase("dec"))
            {
                if (t==4) t = 0;
                else t--;
            }
            else return;
            if ((t<0)||(t>14)) return;
            doSet(pi.key,"SET", 2, 0, 14, t, 24, 28, new int[] {19}); // Activation value
        }
        else
        {
            int t = DataParser.getValueFromBitStream(pageBuf[2], 32, 5);
            if (setType.compareTo("SET") == 0) t = ((Integer)newVal).intValue();
            else
            if (setType.equalsIgnoreCase("inc")) t++;
            else
            if (setType.equalsIgnoreCase("dec")) t--;
            else return;
            // For 625 the choice index is stored unchanged in bits 32..36; inc at 16 yields 17 and
            // is dropped.
            if ((t<0)||(t>16)) return;
            doSet(pi.key,"SET", 2, 0, 16, t, 32, 36, new int[] {19}); // Activation value
        }
    }

    /**
     * Combines the cached format, presence and error bits into an index of avStatusIn_INFO: 0..2
     * for format 0 and 3..5 otherwise, each in the order OK, error, no signal. Example: format 1
     * with presence 1 and error 1 gives 4. Presence other than 1, including the initial -1, counts
     * as no signal.
     */
    private Object getInput_V(Object el)
    {
        int val;
        if (inputFormat == 0)
        {
            if( carrierDetect == 1 )
            {
                if( inputError == 0 ) val = 0;
                else val = 1;
            }
            else val = 2;
        }
        else
        {
            if( carrierDetect == 1 )
            {
                if( inputError == 0 ) val = 3;
                else val = 4;
            }
            else val = 5;
        }

        return (Object)new MTParameter(new Integer(val),1,true, 2 );
    }

    /**
     * Derives the operational mode index from pageBuf[1]: 0 (Process) when testing is disabled,
     * otherwise the test mode itself. Mode 1 then means all AES lines and 2..9 mean AES1 to AES8
     * in avTestStatus_INFO.
     */
    private Object getTest_V(Object el)
    {
        int testEn = DataParser.getValueFromBitStream(pageBuf[1], TestEnable, 1);
        int testMd = DataParser.getValueFromBitStream(pageBuf[1], Test, 4);
        int v=0;
        if( testEn==0 ) v=0;
        else
        if( testMd==0 ) v=0;
        else v=testMd;

        return (Object)new MTParameter(new Integer(v),1,true, 2 );
    }

    /**
     * Classifies edhLatch as 2 (UES) when entry 4, 9 or 14 is set, 1 (EDH error) when any other
     * entry is set, else 0. A UES entry takes precedence, because the scan for other entries runs
     * only when none of the three is set. Outside a snapshot, an unchanged result returns null, so
     * nothing is republished.
     */
    private Object getEDH_V(Object el)
    {
        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;
        if ((edhLatch[4] == true) || (edhLatch[14] == true) || (edhLatch[9] == true))
            uesError = true;
        else
        for (int i=0; i< edhLatch.length; i++)
            if (edhLatch[i] == true)
            {
                edhError = true;
                break;
            }

        if (edhError) toSend = 1;
        else
        if (uesError) toSend = 2;
        else toSend = 0;

        // Example: two page-3 datagrams with the same latch classification; the second returns
        // null here and dispatches no alarm.
        if ((!allDataInProgress)&&(toSend == lastSendEdh))
            return null;

        // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
        if (allDataInProgress)
            return (Object)new MTParameter(new Integer(toSend),1,true, 2 );

        // Recording the sent value here is what makes the next identical result return null.
        lastSendEdh = toSend;
        return (Object)new MTParameter(new Integer(lastSendEdh),1,true, 2 );
    }

    /**
     * After the base class has stopped, unregisters from the auto-saver that the constructor
     * registered with.
     */
    protected void stopCommand()
    {
        super.stopCommand();
        AutoSaver.remove(this);
    }

    /**
     * Registers for auto-saving, sets up the alarm handler and alarms, then fills the parameter
     * tables. Each pItem takes name, getter, setter, page, lsb, msb, min, max and a write value. A
     * null setter makes the item read-only for setParameter, and virtual items use -1 in the
     * positions they do not use.
     */
    public ImagingService_0101() throws RemoteException
    {
        super();
        AutoSaver.register(this);
        // The alarm handler is created before initAlarms, which builds its alarms against the
        // base-class alarm map.
        createServiceAlarmHandler();
        initAlarms();

        // Create block table for get function
        params[0] = new HashMap();
        // All four page maps must exist before any entry is added and before the first datagram,
        // since notificationFromTheModule iterates params[page] without a null check.
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();

        // 0
        params[0].put("avError", new pItem("avError", "getError", null, 0, Error, Error, 0, 1, 0));
        // Page 0 holds status bits only, so every entry has a null setter and a write value of 0;
        // single bits use the range 0..1.
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, Warning, Warning, 0, 1, 0));

        params[0].put("vPresIn", new pItem("vPresIn", "getGenInt", null, 0, PresIn, PresIn, 0, 1, 0));
        params[0].put("vERROR_422", new pItem("vERROR_422", "getGenInt", null, 0, ERROR_422, ERROR_422, 0, 1, 0));
        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0, FormatIn, FormatIn, 0, 1, 0));
        params[0].put("dLTCMonitoring", new pItem("dLTCMonitoring", "getGenInt", null, 0, LTCMonitoring, LTCMonitoring, 0, 1, 0));
        params[0].put("dDVITCMonitoring", new pItem("dDVITCMonitoring", "getGenInt", null, 0, DVITCMonitoring,DVITCMonitoring, 0, 1, 0));
        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt", null, 0, DetectGrp1, DetectGrp1, 0, 1, 0));
        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt", null, 0, DetectGrp2, DetectGrp2, 0, 1, 0));
        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt", null, 0, DetectGrp3, DetectGrp3, 0, 1, 0));
        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt", null, 0, DetectGrp4, DetectGrp4, 0, 1, 0));

        params[0].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", null, 0, FormatAES1, FormatAES1, 0, 1, 0));
        // Multi-bit fields set msb from the width: emphasis spans lsb..lsb+1 (limit 3), encoding
        // mode lsb..lsb+2 (limit 4), and word length lsb..lsb+1 (limit 3).
        params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, EmphAES1, EmphAES1+1, 0, 3, 0));
        params[0].put("aModeDataAES1", new pItem("aModeDataAES1", "getGenInt", null, 0, ModeDataAES1, ModeDataAES1+2, 0, 4, 0));
        params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", null, 0, WordLenAES1, WordLenAES1+1, 0, 3, 0));

        params[0].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", null, 0, FormatAES2, FormatAES2, 0, 1, 0));
        params[0].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt", null, 0, EmphAES2, EmphAES2+1, 0, 3, 0));
        params[0].put("aModeDataAES2", new pItem("aModeDataAES2", "getGenInt", null, 0, ModeDataAES2, ModeDataAES2+2, 0, 4, 0));
        params[0].put("aWordLenAES2", new pItem("aWordLenAES2", "getGenInt", null, 0, WordLenAES2, WordLenAES2+1, 0, 3, 0));

        params[0].put("aFormatAES3", new pItem("aFormatAES3", "getGenInt", null, 0, FormatAES3, FormatAES3, 0, 1, 0));
        params[0].put("aEmphAES3", new pItem("aEmphAES3", "getGenInt", null, 0, EmphAES3, EmphAES3+1, 0, 3, 0));
        params[0].put("aModeDataAES3", new pItem("aModeDataAES3", "getGenInt", null, 0, ModeDataAES3, ModeDataAES3+2, 0, 4, 0));
        params[0].put("aWordLenAES3", new pItem("aWordLenAES3", "getGenInt", null, 0, WordLenAES3, WordLenAES3+1, 0, 3, 0));

        params[0].put("aFormatAES4", new pItem("aFormatAES4", "getGenInt", null, 0, FormatAES4, FormatAES4, 0, 1, 0));
        params[0].put("aEmphAES4", new pItem("aEmphAES4", "getGenInt", null, 0, EmphAES4, EmphAES4+1, 0, 3, 0));
        params[0].put("aModeDataAES4", new pItem("aModeDataAES4", "getGenInt", null, 0, ModeDataAES4, ModeDataAES4+2, 0, 4, 0));
        params[0].put("aWordLenAES4", new pItem("aWordLenAES4", "getGenInt", null, 0, WordLenAES4, WordLenAES4+1, 0, 3, 0));

        params[0].put("aFormatAES5", new pItem("aFormatAES5", "getGenInt", null, 0, FormatAES5, FormatAES5, 0, 1, 0));
        params[0].put("aEmphAES5", new pItem("aEmphAES5", "getGenInt", null, 0, EmphAES5, EmphAES5+1, 0, 3, 0));
        params[0].put("aModeDataAES5", new pItem("aModeDataAES5", "getGenInt", null, 0, ModeDataAES5, ModeDataAES5+2, 0, 4, 0));
        params[0].put("aWordLenAES5", new pItem("aWordLenAES5", "getGenInt", null, 0, WordLenAES5, WordLenAES5+1, 0, 3, 0));

        params[0].put("aFormatAES6", new pItem("aFormatAES6", "getGenInt", null, 0, FormatAES6, FormatAES6, 0, 1, 0));
        params[0].put("aEmphAES6", new pItem("aEmphAES6", "getGenInt", null, 0, EmphAES6, EmphAES6+1, 0, 3, 0));
        params[0].put("aModeDataAES6", new pItem("aModeDataAES6", "getGenInt", null, 0, ModeDataAES6, ModeDataAES6+2, 0, 4, 0));
        params[0].put("aWordLenAES6", new pItem("aWordLenAES6", "getGenInt", null, 0, WordLenAES6, WordLenAES6+1, 0, 3, 0));

        //Page 1
        params[1].put("aFormatAES7", new pItem("aFormatAES7", "getGenInt", null, 1, FormatAES7, FormatAES7, 0, 1, 0));
        params[1].put("aEmphAES7", new pItem("aEmphAES7", "getGenInt", null, 1, EmphAES7, EmphAES7+1, 0, 3, 0));
        params[1].put("aModeDataAES7", new pItem("aModeDataAES7", "getGenInt", null, 1, ModeDataAES7, ModeDataAES7+2, 0, 4, 0));
        params[1].put("aWordLenAES7", new pItem("aWordLenAES7", "getGenInt", null, 1, WordLenAES7, WordLenAES7+1, 0, 3, 0));

        params[1].put("aFormatAES8", new pItem("aFormatAES8", "getGenInt", null, 1, FormatAES8, FormatAES8, 0, 1, 0));
        params[1].put("aEmphAES8", new pItem("aEmphAES8", "getGenInt", null, 1, EmphAES8, EmphAES8+1, 0, 3, 0));
        params[1].put("aModeDataAES8", new pItem("aModeDataAES8", "getGenInt", null, 1, ModeDataAES8, ModeDataAES8+2, 0, 4, 0));
        params[1].put("aWordLenAES8", new pItem("aWordLenAES8", "getGenInt", null, 1, WordLenAES8, WordLenAES8+1, 0, 3, 0));

        // Writable page-1 entries carry setGenInt and a write value of 19 or 47, which setGenInt
        // forwards to doSet unchanged.
        params[1].put("dVBit", new pItem("dVBit", "getGenInt", "setGenInt", 1, VBit, VBit, 0, 1, 19)); // Activation value
        params[1].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt", "setGenInt", 1, GlobalDelay, GlobalDelay+2, 0, 6, 19)); // Activation value
        params[1].put("dLTCDelay", new pItem("dLTCDelay", "getGenInt", "setGenInt", 1, LTCDelay, LTCDelay, 0, 1, 19)); // Activation value
        params[1].put("dDaisyChainSlot", new pItem("dDaisyChainSlot", "getGenInt", "setGenInt", 1, DaisyChainSlot, DaisyChainSlot+2, 0, 5, 19)); // Activation value
        // Swap and mute items use getSwap and getMute instead of getGenInt, so each read also
        // refreshes the vSwap and vMute caches behind the dRCP controls.
        params[1].put("aSwapAES1", new pItem("aSwapAES1", "getSwap", "setGenInt", 1, SwapAES1, SwapAES1, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES1", new pItem("aMuteAES1", "getMute", "setGenInt", 1, MuteAES1, MuteAES1, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES2", new pItem("aSwapAES2", "getSwap", "setGenInt", 1, SwapAES2, SwapAES2, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES2", new pItem("aMuteAES2", "getMute", "setGenInt", 1, MuteAES2, MuteAES2, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES3", new pItem("aSwapAES3", "getSwap", "setGenInt", 1, SwapAES3, SwapAES3, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES3", new pItem("aMuteAES3", "getMute", "setGenInt", 1, MuteAES3, MuteAES3, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES4", new pItem("aSwapAES4", "getSwap", "setGenInt", 1, SwapAES4, SwapAES4, 0, 1,47)); // Activation value
        params[1].put("aMuteAES4", new pItem("aMuteAES4", "getMute", "setGenInt", 1, MuteAES4, MuteAES4, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES5", new pItem("aSwapAES5", "getSwap", "setGenInt", 1, SwapAES5, SwapAES5, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES5", new pItem("aMuteAES5", "getMute", "setGenInt", 1, MuteAES5, MuteAES5, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES6", new pItem("aSwapAES6", "getSwap", "setGenInt", 1, SwapAES6, SwapAES6, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES6", new pItem("aMuteAES6", "getMute", "setGenInt", 1, MuteAES6, MuteAES6, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES7", new pItem("aSwapAES7", "getSwap", "setGenInt", 1, SwapAES7, SwapAES7, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES7", new pItem("aMuteAES7", "getMute", "setGenInt", 1, MuteAES7, MuteAES7, 0, 1, 47)); // Activation value
        params[1].put("aSwapAES8", new pItem("aSwapAES8", "getSwap", "setGenInt", 1, SwapAES8, SwapAES8, 0, 1, 47)); // Activation value
        params[1].put("aMuteAES8", new pItem("aMuteAES8", "getMute", "setGenInt", 1, MuteAES8, MuteAES8, 0, 1, 47)); // Activation value
        params[1].put("aAssignAES12", new pItem("aAssignAES12", "getGenInt", "setGenInt", 1, AssignAES12, AssignAES12+1, 0, 3, 47)); // Activation value
        params[1].put("aAssignAES34", new pItem("aAssignAES34", "getGenInt", "setGenInt", 1, AssignAES34, AssignAES34+1, 0, 3, 47)); // Activation value
        params[1].put("aAssignAES56", new pItem("aAssignAES56", "getGenInt", "setGenInt", 1, AssignAES56, AssignAES56+1, 0, 3, 47)); // Activation value
        params[1].put("aAssignAES78", new pItem("aAssignAES78", "getGenInt", "setGenInt", 1, AssignAES78, AssignAES78+1, 0, 3, 47)); // Activation value
        // The test field has four bits but is limited to 0..9, the ten entries of aTest_INFO.
        params[1].put("aTest", new pItem("aTest", "getGenInt", "setGenInt", 1, Test, Test+3, 0, 9, 47)); // Activation value
        params[1].put("dLTCTest", new pItem("dLTCTest", "getGenInt", "setGenInt", 1, LTCTest, LTCTest, 0, 1, 47)); // Activation value
        params[1].put("avTestEnable", new pItem("avTestEnable", "getGenInt", "setGenInt", 1, TestEnable, TestEnable, 0, 1,47)); // Activation value

        //Page 2
        params[2].put("dLTCRate", new pItem("dLTCRate", "getGenInt", null, 2, LTCRate, LTCRate+2, 0, 4, 19));

        // dLTCMode reads through getLTC, which rejects values above 1; dLTCRate on the line before
        // has no setter.
        params[2].put("dLTCMode", new pItem("dLTCMode", "getLTC", "setGenInt", 2, LTCMode, LTCMode+1, 0, 3, 19));
        params[2].put("dLTCErrorBypass", new pItem("dLTCErrorBypass", "getGenInt", "setGenInt", 2, LTCErrorBypass, LTCErrorBypass+2, 0, 5, 19));


        //Page 3
        params[3].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 3, EDHReset, EDHReset, 0, 1, 19));
        // dEDHReset above has a setter but no getter. dEDHLatch and dEDHCounter are read-only, and
        // dEDHSens uses its own decode and encode methods because its bits are not in index order.
        params[3].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", null, 3, EDHLatch, EDHLatch+15, 0, 65535, 0));
        params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens", 3, EDHSens, EDHSens+15, 0, 65535, 19));
        params[3].put("dEDHCounter", new pItem("dEDHCounter", "getErrCount", null, 3, EDHCounter, EDHCounter+20, 0, 65535, 0));

        //Virtual & Dynamic
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
        // Virtual items resolve entirely through their getter and setter, so their bit positions
        // and limits are -1.
        virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
        // dDVITCLine carries page 2, but its methods read fixed offsets, and the page loop in
        // notificationFromTheModule does not cover virtual items.
        virtualParams.put("dDVITCLine", new pItem("dDVITCLine", "getDVITCLine", "setDVITCLine", 2, -1, -1, -1, -1, -1));
        virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", "", -1, -1, -1, -1, -1, -1));
        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
        virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "", -1, -1, -1, -1, -1, -1));
        // The three dRCP items act on the AES line chosen by actualAES rather than on a fixed bit.
        virtualParams.put("dRCP_AESSelect", new pItem("dRCP_AESSelect", "getAESs_V", "setAESs_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dRCP_AESMute", new pItem("dRCP_AESMute", "getMuteAess_V", "setMuteAess_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dRCP_AESSwap", new pItem("dRCP_AESSwap", "getSwapAess_V", "setSwapAess_V", -1, -1, -1, -1, -1, -1));

        // Dynamic descriptors are regenerated by getters because their choices depend on the input
        // format; they have no setters.
        infoDynamic.put("dLTCRate_INFO", new pItem("dLTCRate_INFO","getLTCRate_I",null, -1, -1, -1, -1, -1, -1));
        infoDynamic.put("dDVITCLine_INFO", new pItem("dDVITCLine_INFO","getDVITCLine_I",null, -1, -1, -1, -1, -1, -1));

        // Each status descriptor is an MTStatusInfo with a name and an ordered array of MTStatus
        // entries, wrapped in an MTParameter and stored under the parameter's name plus _INFO.
        MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Error";
        MTStatus Status[] = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Error","ERR",3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Warning","WARN",2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        // Entry order follows the parameter's values: for vPresIn, 0 is Not Detected and 1 is
        // Detected, in line with the presence alarm that fires when the bit is 0.
        StatusInfo.name = "Video Carrier Detection";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Not Detected","NO",2);
        Status[1] = new MTStatus("Detected","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("vPresIn_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Video";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK","OK",1);
        Status[1] = new MTStatus("Error","ERRROR",3);
        StatusInfo.status = Status;
        infoStatic.put("vERROR_422_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Format";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("525","525",1);
        Status[1] = new MTStatus("625","625",1);
        StatusInfo.status = Status;
        infoStatic.put("vFormatIn_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "LTC Monitor";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","NO",3);
        Status[1] = new MTStatus("Present","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("dLTCMonitoring_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "DVITC Monitoring";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","ERR",3);
        Status[1] = new MTStatus("Present","OK",1);
        StatusInfo.status = Status;
        infoStatic.put("dDVITCMonitoring_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Audio Group 1";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","NO",3);
        Status[1] = new MTStatus("Present","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("aDetectGrp1_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Audio Group 2";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","NO",3);
        Status[1] = new MTStatus("Present","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("aDetectGrp2_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Audio Group 3";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","NO",3);
        Status[1] = new MTStatus("Present","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("aDetectGrp3_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Audio Group 4";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent","NO",3);
        Status[1] = new MTStatus("Present","YES",1);
        StatusInfo.status = Status;
        infoStatic.put("aDetectGrp4_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        // 0
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES1_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES1_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        // Five encoding modes, matching the 0..4 limit of the aModeDataAES items.
        infoStatic.put("aModeDataAES1_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        // Four word lengths, covering every value 0..3 of the 2-bit field.
        infoStatic.put("aWordLenAES1_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES2_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",2);
        Status[1] = new MTStatus("No Emph","NOEM",3);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES2_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES2_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES2_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES3_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES3_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES3_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES3 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES3_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES4_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES4_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES4_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES4 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES4_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES5 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES5_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES5 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES5_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES5 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES5_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES5 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES5_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES6 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES6_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES6 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES6_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES6 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES6_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES6 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES6_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        // 1
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES7 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES7_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES7 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES7_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES7 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES7_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES7 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES7_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES8 Use";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("PRO","PRO",1);
        Status[1] = new MTStatus("Cons","CONS",1);
        StatusInfo.status = Status;
        infoStatic.put("aFormatAES8_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES8 Emphasis";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("No Emph","NOEM",1);
        Status[2] = new MTStatus("50/15","5015",1);
        Status[3] = new MTStatus("J.17","J.17",1);
        StatusInfo.status = Status;
        infoStatic.put("aEmphAES8_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES8 Encoding Mode";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("N/I","N/I",1);
        Status[1] = new MTStatus("Two Ch","2CHA",1);
        Status[2] = new MTStatus("One Ch","1CHA",1);
        Status[3] = new MTStatus("Pri/Sec","1&2M",1);
        Status[4] = new MTStatus("Stereo","STER",1);
        StatusInfo.status = Status;
        infoStatic.put("aModeDataAES8_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES8 Word Length";
        Status = new MTStatus[4];
        Status[0] = new MTStatus("16 Bits","16BT",1);
        Status[1] = new MTStatus("20 Bits","20BT",1);
        Status[2] = new MTStatus("24 Bits","24BT",1);
        Status[3] = new MTStatus("Other","OTHR",1);
        StatusInfo.status = Status;
        infoStatic.put("aWordLenAES8_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        // Choice descriptors for writable items. Their lists match the item limits, for instance
        // two entries for dVBit's 0..1.
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="V-Bit";
        MTChoice Choice[]=new MTChoice[2];
        Choice[0] = new MTChoice("Set On Error","SET",true);
        Choice[1] = new MTChoice("Pass","PASS",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dVBit_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Global Delay";
        // Seven entries for the 0..6 range of aGlobalDelay.
        Choice=new MTChoice[7];
        Choice[0] = new MTChoice("No Delay","OFF",true);
        Choice[1] = new MTChoice("1 Field","1FLD",true);
        Choice[2] = new MTChoice("2 Field","2FLD",true);
        Choice[3] = new MTChoice("3 Field","3FLD",true);
        Choice[4] = new MTChoice("4 Field","4FLD",true);
        Choice[5] = new MTChoice("5 Field","5FLD",true);
        Choice[6] = new MTChoice("6 Field","6FLD",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aGlobalDelay_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Track Audio";
        Choice= new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("Track","TRAK",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dLTCDelay_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Daisy Chain Mode";
        // Six entries for the 0..5 range of dDaisyChainSlot.
        Choice=new MTChoice[6];
        Choice[0] = new MTChoice("HANC","HANC",true);
        Choice[1] = new MTChoice("Slot 1","S_1",true);
        Choice[2] = new MTChoice("Slot 2","S_2",true);
        Choice[3] = new MTChoice("Slot 3","S_3",true);
        Choice[4] = new MTChoice("Slot 4","S_4",true);
        Choice[5] = new MTChoice("Slot 5","S_5",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dDaisyChainSlot_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        // Every AES line gets its own Swap and Mute descriptor, although their contents are
        // identical.
        infoStatic.put("aSwapAES1_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES1_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES2_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES2_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES3_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES3_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES4_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES4_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES5_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES5_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES6_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES6_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES7_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES7_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Swap";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aSwapAES8_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Mute";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ON","ON",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aMuteAES8_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Aes 1-2 Output";
        // Four group choices for each 2-bit assignment field.
        Choice=new MTChoice[4];
        Choice[0] = new MTChoice("Group 1","GRP1",true);
        Choice[1] = new MTChoice("Group 2","GRP2",true);
        Choice[2] = new MTChoice("Group 3","GRP3",true);
        Choice[3] = new MTChoice("Group 4","GRP4",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aAssignAES12_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Aes 3-4 Output";
        Choice=new MTChoice[4];
        Choice[0] = new MTChoice("Group 1","GRP1",true);
        Choice[1] = new MTChoice("Group 2","GRP2",true);
        Choice[2] = new MTChoice("Group 3","GRP3",true);
        Choice[3] = new MTChoice("Group 4","GRP4",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aAssignAES34_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Aes 5-6 Output";
        Choice=new MTChoice[4];
        Choice[0] = new MTChoice("Group 1","GRP1",true);
        Choice[1] = new MTChoice("Group 2","GRP2",true);
        Choice[2] = new MTChoice("Group 3","GRP3",true);
        Choice[3] = new MTChoice("Group 4","GRP4",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aAssignAES56_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Aes 7-8 Output";
        Choice=new MTChoice[4];
        Choice[0] = new MTChoice("Group 1","GRP1",true);
        Choice[1] = new MTChoice("Group 2","GRP2",true);
        Choice[2] = new MTChoice("Group 3","GRP3",true);
        Choice[3] = new MTChoice("Group 4","GRP4",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aAssignAES78_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));


        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Audio Test Mode";
        // Index 1 is ALL and indexes 2..9 name AES1 to AES8, the same numbering getTest_V reports
        // through avTestStatus_INFO.
        Choice=new MTChoice[10];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("ALL","ALL",true);
        Choice[2] = new MTChoice("AES1","AES1",true);
        Choice[3] = new MTChoice("AES2","AES2",true);
        Choice[4] = new MTChoice("AES3","AES3",true);
        Choice[5] = new MTChoice("AES4","AES4",true);
        Choice[6] = new MTChoice("AES5","AES5",true);
        Choice[7] = new MTChoice("AES6","AES6",true);
        Choice[8] = new MTChoice("AES7","AES7",true);
        Choice[9] = new MTChoice("AES8","AES8",true);

        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("aTest_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="LTC Test ";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("No LTC","NO",true);
        Choice[1] = new MTChoice("LTC-DVITC","YES",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dLTCTest_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="Enable";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("OFF","DSBL",true);
        Choice[1] = new MTChoice("ON","ENBL",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("avTestEnable_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        //Page2
        ChoiceInfo = new MTChoiceInfo();
        // Two entries, matching the two values getLTC lets through.
        ChoiceInfo.name ="LTC Insert";
        Choice=new MTChoice[2];
        Choice[0] = new MTChoice("Not Extracted","OFF",true);
        Choice[1] = new MTChoice("From HANC","HANC",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dLTCMode_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="DVITC LTC Error Bypass";
        // Six entries for the 0..5 limit of dLTCErrorBypass.
        Choice=new MTChoice[6];
        Choice[0] = new MTChoice("OFF","OFF",true);
        Choice[1] = new MTChoice("1 Frame","1Fr",true);
        Choice[2] = new MTChoice("2 Frames","2Fr",true);
        Choice[3] = new MTChoice("4 Frames","4Fr",true);
        Choice[4] = new MTChoice("8 Frames","8Fr",true);
        Choice[5] = new MTChoice("16 Frames","16Fr",true);
        ChoiceInfo.mutex = true;
        ChoiceInfo.choices = Choice;

        infoStatic.put("dLTCErrorBypass_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        //Page3
        MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
        // Reset and counter use MTParamInfo text descriptors rather than choice lists.
        infoStatic.put("dEDHReset_INFO",new MTParameter((Object)stringInfo,24,true, 1 ));

        stringInfo = new MTParamInfo("Error Count");
        infoStatic.put("dEDHCounter_INFO",new MTParameter((Object)stringInfo,24,true, 1 ));

        // Entry 1 is the in-progress label reported while isLoaded is true. Unlike the other
        // choice lists, mutex is not assigned here or for SAVE.
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="LOAD";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load Factory","NO",true);
        Choice[1] = new MTChoice("Loading...","YES",true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadFactory_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name ="SAVE";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save","NO",true);
        Choice[1] = new MTChoice("Saving...","YES",true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO",new MTParameter((Object)ChoiceInfo,22,true, 2 ));


        // Index order matches getEDH_V: 0 no error, 1 EDH error, 2 UES error.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name ="EDH";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus("No Error","",1);
        status[1] = new MTStatus("EDH Error ","",3);
        status[2] = new MTStatus("UES Error ","",2);
        stInfo.status = status;
        infoStatic.put("dEDHStatus_INFO",new MTParameter((Object)stInfo,23,true, 1 ));


        // Six entries: 0..2 for format 0 and 3..5 for the other format, each in the order OK,
        // error, no signal, as produced by getInput_V.
        stInfo = new MTStatusInfo();
        stInfo.name ="Input Status";
        status = new MTStatus[6];
        status[0] = new MTStatus("OK","",1);
        status[1] = new MTStatus("Video Error","",3);
        status[2] = new MTStatus("No Signal","",3);
        status[3] = new MTStatus("OK","",1);
        status[4] = new MTStatus("Error","",3);
        status[5] = new MTStatus("No Signal","",3);
        stInfo.status = status;
        infoStatic.put("avStatusIn_INFO",new MTParameter((Object)stInfo,23,true, 1 ));


        // Ten modes, indexed as getTest_V reports them.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Operational Mode";
        Status = new MTStatus[10];
        Status[0] = new MTStatus("Process","",1);
        Status[1] = new MTStatus("Test On ALL AES","",2);
        Status[2] = new MTStatus("Test On AES1","",2);
        Status[3] = new MTStatus("Test On AES2","",2);
        Status[4] = new MTStatus("Test On AES3","",2);
        Status[5] = new MTStatus("Test On AES4","",2);
        Status[6] = new MTStatus("Test On AES5","",2);
        Status[7] = new MTStatus("Test On AES6","",2);
        Status[8] = new MTStatus("Test On AES7","",2);
        Status[9] = new MTStatus("Test On AES8","",2);

        StatusInfo.status = Status;
        infoStatic.put("avTestStatus_INFO",new MTParameter((Object)StatusInfo,23,true, 1 ));

        // Virtual
        MTChoiceInfo chInfo = new MTChoiceInfo();
        // Eight entries select actualAES 0..7 for the dRCP controls.
        chInfo.name ="Line";
        MTChoice choice[] = new MTChoice[8];
        choice[0] = new MTChoice("AES1","AES1",true);
        choice[1] = new MTChoice("AES2","AES2",true);
        choice[2] = new MTChoice("AES3","AES3",true);
        choice[3] = new MTChoice("AES4","AES4",true);
        choice[4] = new MTChoice("AES5","AES5",true);
        choice[5] = new MTChoice("AES6","AES6",true);
        choice[6] = new MTChoice("AES7","AES7",true);
        choice[7] = new MTChoice("AES8","AES8",true);

        chInfo.choices = choice;
        infoStatic.put("dRCP_AESSelect_INFO",new MTParameter((Object)chInfo,22,true, 2 ));

        chInfo = new MTChoiceInfo();
        chInfo.name ="Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF","OFF",true);
        choice[1] = new MTChoice("ON","ON",true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_AESMute_INFO",new MTParameter((Object)chInfo,22,true, 2 ));

        chInfo = new MTChoiceInfo();
        chInfo.name ="Swap";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF","OFF",true);
        choice[1] = new MTChoice("ON","ON",true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_AESSwap_INFO",new MTParameter((Object)chInfo,22,true, 2 ));
    }

    /**
     * Reports the index of the AES line that the dRCP swap and mute controls act on.
     */
    private Object getAESs_V(Object el)
    {
        return new MTParameter(new Integer(actualAES),1,true, 2 );
    }

    /**
     * Moves the selection. inc and dec stop at 7 and 0, and a SET value outside the cache arrays'
     * bounds is ignored. After a change, the selection and the cached swap and mute values of the
     * new line are queued and listeners notified at once, since no datagram reports the selection.
     */
    private void setAESs_V(String setType, Object newVal, Object el)
    {
        if( setType.equalsIgnoreCase("inc") )
        {
            if (actualAES == 7) return;
            actualAES++;
        }
        else if( setType.equalsIgnoreCase("dec") )
        {
            if (actualAES == 0) return;
            actualAES--;
        }
        else
        {
            int t = ((Integer)newVal).intValue();
            // Bounds are checked against both arrays, each of length 8, which gives the range
            // 0..7.
            if ((t < 0) || (t >= vMute.length) || (t >= vSwap.length)) return;
            actualAES = t;
        }
        
        ServiceStateTable.put("dRCP_AESSelect", getAESs_V(null));
        ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
        ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
        notifyProxyListeners();
    }

    /**
     * Reports the cached mute bit of the selected line. The cache is filled only by getMute, so
     * before the first page-1 read every line shows 0.
     */
    private Object getMuteAess_V(Object el)
    {
        return new MTParameter(new Integer(vMute[actualAES]),1,true, 2 );
    }

    /**
     * Sets the selected line's mute bit. inc and dec do nothing when the cached bit already has
     * the target value, and SET passes the given Integer through. The cache itself changes only
     * when the module reports the new page-1 value and getMute runs.
     */
    private void setMuteAess_V(String setType, Object newVal, Object el)
    {
        pItem pi = (pItem)el;
        int tmp = 1;
        if( setType.equalsIgnoreCase("inc") )
        {
            if (vMute[actualAES] == 1) return;
            tmp = 1;
        }
        else if( setType.equalsIgnoreCase("dec") )
        {
            if (vMute[actualAES] == 0) return;
            tmp = 0;
        }
        else tmp = ((Integer)newVal).intValue();

        // Mute bits sit at 49 + 2k; for example, actualAES 3 gives 49 + 6 = 55, which is MuteAES4.
        int startBit = MuteAES1+(actualAES*2);
        doSet(pi.key,"SET", 1, 0, 1, tmp, startBit, startBit, new int[]{47});
    }
    
    private Object getSwapAess_V(Object el)
    {
        return new MTParameter(new Integer(vSwap[actualAES]),1,true, 2 );
    }

    /**
     * Swap counterpart of setMuteAess_V, with the same inc and dec rules.
     */
    private void setSwapAess_V(String setType, Object newVal, Object el)
    {
        pItem pi = (pItem)el;
        int tmp = 1;
        if( setType.equalsIgnoreCase("inc") )
        {
            if (vSwap[actualAES] == 1) return;
            tmp = 1;
        }
        else if( setType.equalsIgnoreCase("dec") )
        {
            if (vSwap[actualAES] == 0) return;
            tmp = 0;
        }
        else tmp = ((Integer)newVal).intValue();
                
        // Swap bits sit at 48 + 2k; actualAES 3 gives 54, which is SwapAES4.
        int startBit = SwapAES1+(actualAES*2);
        doSet(pi.key,"SET", 1, 0, 1, tmp, startBit, startBit, new int[]{47});
    }

    /**
     * Index 0..7 of the AES line chosen for the dRCP controls; setAESs_V keeps it within the
     * bounds of vSwap and vMute.
     */
    private int actualAES = 0;
    /**
     * Last swap and mute bits for each AES line, written by getSwap and getMute as page-1 items
     * are read.
     */
    private int vSwap[] = new int[8];
    private int vMute[] = new int[8];
    /**
     * Reads one mute bit and stores it in vMute at the line found by matching the item's lsb
     * against the MuteAES constants. If that line is the selected one, dRCP_AESMute is queued too,
     * so the combined control follows the module without a comparison of its own.
     */
    private Object getMute(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            // Each mute field has a distinct bit offset on page 1, so the switch finds its line.
            // An lsb matching no case leaves changed at -1, which never equals actualAES.
            switch (pi.lsb)
            {
                case MuteAES1: vMute[0] = t; changed = 0; break;
                case MuteAES2: vMute[1] = t; changed = 1; break;
                case MuteAES3: vMute[2] = t; changed = 2; break;
                case MuteAES4: vMute[3] = t; changed = 3; break;
                case MuteAES5: vMute[4] = t; changed = 4; break;
                case MuteAES6: vMute[5] = t; changed = 5; break;
                case MuteAES7: vMute[6] = t; changed = 6; break;
                case MuteAES8: vMute[7] = t; changed = 7; break;
            }
            if (actualAES == changed)
                ServiceStateTable.put("dRCP_AESMute", getMuteAess_V(null));
           
            ret = new MTParameter(new Integer(t),1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }
    
    /**
     * Swap counterpart of getMute, feeding vSwap and, for the selected line, dRCP_AESSwap.
     */
    private Object getSwap(Object el)
    {
        MTParameter ret = null;
        pItem pi = (pItem) el;
        try
        {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int changed = -1;
            switch (pi.lsb)
            {
                case SwapAES1: vSwap[0] = t; changed = 0; break;
                case SwapAES2: vSwap[1] = t; changed = 1; break;
                case SwapAES3: vSwap[2] = t; changed = 2; break;
                case SwapAES4: vSwap[3] = t; changed = 3; break;
                case SwapAES5: vSwap[4] = t; changed = 4; break;
                case SwapAES6: vSwap[5] = t; changed = 5; break;
                case SwapAES7: vSwap[6] = t; changed = 6; break;
                case SwapAES8: vSwap[7] = t; changed = 7; break;
            }
            if (actualAES == changed)
                ServiceStateTable.put("dRCP_AESSwap", getSwapAess_V(null));
            
            ret = new MTParameter(new Integer(t),1,true, 2 );
        }
        catch (ParameterException ex)
        {
           ex.printStackTrace();
        }
        return (Object)ret;
    }
}
