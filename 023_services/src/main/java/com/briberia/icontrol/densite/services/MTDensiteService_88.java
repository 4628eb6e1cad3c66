/*
 * Runs the FLO-1601 card service on top of MTDensiteCardService2: it sends a fixed list of query
 * commands, decodes each reply by its opcode into state fields, published parameters and alarm
 * changes, and turns user set-requests into card commands. Replies reach the private parse methods
 * through messageReceived, and each parser writes only changed values into the exMap it is given.
 * Set-requests enter through setParam, which first tries the reflective handlers registered in the
 * constructor and then falls back to the factory-load, user-mode and config-preset keys. Static
 * maps hold the display metadata and the alarm-to-index table, and the per-instance fields cache
 * the last decoded values so repeated identical replies publish nothing.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Implementation of the FLO-1601 service
 */
public class MTDensiteService_88 extends MTDensiteCardService2 {
    /**
     * Shared by every instance of this class.
     */
    static Logger log = Logger.getLogger(MTDensiteService_88.class);

    /**
     * Hold invariant elements information
     */
    private static HashMap staticMap = new HashMap();
    /**
     * Maps an alarm key to its row in alarmBytes and its alarm-config index; filled once by
     * initMapAccessIndxAlarm and read by setLedLevel.
     */
    private static HashMap mapAccessIndxAlarm = new HashMap();

    /* Disable/Enable output TX */
    private int txDisabled = -1;
    /* LNB output voltage */
    private int lnbVal = -1;
    /*alarm command array*/
    private byte[][] alarmBytes = new byte[5][3];
    /*alarms*/
    private DensiteGPISupportedAlarm logID_noRFInput,
            logID_weakRFInput,
            logID_optOutFail;
    /**
     * Last decoded bit for each status alarm; -10 can never equal a decoded 0 or 1, so the first
     * status reply always publishes all three and dispatches their alarms.
     */
    private int logID_noRFInputS = -10,
            logID_weakRFInputS = -10,
            logID_optOutFailS = -10;
    /**
     * Last published dashboard values; -1 forces the first checkDashboardStatus call to publish
     * both.
     */
    private int rfInputStatus = -1,
            optOutputStatus = -1;

    /*factory load*/
    private boolean isLoaded;
    /**
     * Monitor that waitAndSendNo waits on for up to one second.
     */
    private Object syncWait = new Object();
    /**
     * Time in milliseconds of the last accepted factory load, used for a one-second debounce.
     */
    private long lastLoadTime;

    /*config*/
    private int userMode = 0;   //value from 0 to 4
    /**
     * Shared by loadConfig and saveConfig, so a save within one second of a load (or the reverse)
     * is dropped.
     */
    private long lastPresetTime;
    /**
     * Parameter key to Method table; setParam reads and invokes it while holding this map's lock.
     */
    private HashMap serviceCommands = new HashMap();
    static{
        // Both static tables are built once at class load, before any instance exists.
        initStaticMap();
        initMapAccessIndxAlarm();
    }
    /**
     * Public constructor
     * @throws RemoteException
     */
    public MTDensiteService_88() throws RemoteException {
        // The parent constructor runs first; the handler table and alarm handler are set up after
        // it.
        super();

        // Both handlers take (String type, Object val), which is the argument pair setParam passes
        // when it invokes an entry.
        try {
            //setTxDisabled
            Class[] params = new Class[]{
                    Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object")};
            // setParam later reads these entries back as Method objects, so a request for
            // dTXDisable or dLNBPower goes to the named public method.
            registerHandler2(serviceCommands, "dTXDisable", "setTxDisabled", params);
            registerHandler2(serviceCommands, "dLNBPower", "setLNBPower", params);

        } catch (Exception ex) {
            // A registration failure is only logged; the constructor still completes and those
            // keys then reach setParam's fallback branch, which ignores them.
            log.error("init", ex);
        }
        createServiceAlarmHandler();
    }

    /**
     * This method is implemented by descendants to add extended initialization
     */
    protected void doExtraInit() {
        // Alarms are created before init runs.
        entrys = getEntries();
        initAlarms(getDeviceName());
        init();

    }

    /**
     * Returns the device name
     *
     * @return string
     */
    protected String getDeviceName() {
        // Also used as the device name for every alarm and the alarm group created in initAlarms.
        return "FLO-1601";
    }

    /**
     * Any Card can have different set of entries
     * @return Entry[]
     */
    protected Entry[] getEntries() {
        log.info("Service FLO-1601 Started");
        // Lookup entries published for this service; firmware_version is an inherited field, put
        // into the last ServiceInfo string.
        Entry[] tmp = new Entry[]{
                new Name("FLO-1601"),
                new Comment("RF to Optical"),
                new BasicServiceType("densite.FLO1601_88"),
                new MirandaServiceStatus("OK"),
                new ServiceInfo("FLO-1601", "Example Devices Inc.", "Example Devices Inc.", "1.00",
                        "FLO-1601",
                        "0830-9900-100 (fw: " + firmware_version + ")")
        };
        return tmp;
    }

    /**
     * Init alarms upon startup
     * @param device String
     */
    private void initAlarms(String device) {
        // Each alarm is created under its key and registered in mapAccessAlarms; the three keys
        // match those in mapAccessIndxAlarm and the ones parseRFStatus publishes.
        logID_noRFInput = ServiceAlarmHandler.createGPIAlarm_Critical("dNoRFInput",
                "No RF Input",
                device, mapAccessAlarms);
        logID_weakRFInput = ServiceAlarmHandler.createGPIAlarm_Critical("dWeakRFInput",
                "Weak RF Input",
                device, mapAccessAlarms);
        logID_optOutFail = ServiceAlarmHandler.createGPIAlarm_Critical("dRFOutputFail",
                "Optical Output Fail",
                device, mapAccessAlarms);

        // The group bundles the three status alarms and the LED alarm under a single key.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",
                device, true);
        alarmGrp.addLeafAlarm(logID_noRFInput);
        alarmGrp.addLeafAlarm(logID_weakRFInput);
        alarmGrp.addLeafAlarm(logID_optOutFail);

        // The LED alarm is not created through the GPI factory, so it is added to mapAccessAlarms
        // by hand below.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        // Exposing the group as a parameter lets clients read it like any other value.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * init unit
     * @return MTDensiteCommand[]
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        // The first two bytes of each request form its opcode, e.g. {0x10, 8} is 0x1008, whose
        // reply 0x1009 getReceptionOpcode expects and messageReceived hands to parseSigRFLevel.
        ArrayList lst = new ArrayList();

        //ask for LED status
        lst.add(createCommand(new byte[]{0, 8}, 10));
        //RF signal level
        lst.add(createCommand(new byte[]{0x10, 8}, 10));
        //tx for monitoring
        lst.add(createCommand(new byte[]{0x10, 0x0a}, 10));
        //get current tx disabled
        lst.add(createCommand(new byte[]{0x10, 0x0c}, 10));
        //lnb
        lst.add(createCommand(new byte[]{0x10, 0x10}, 10));

        //alarm configuration 0x1b00..0x1b02
        lst.add(createCommand(new byte[]{0x11, 0x1b, 0}, 10));
        // Third byte is the alarm index 0..2; each reply stores one row in alarmBytes.
        lst.add(createCommand(new byte[]{0x11, 0x1b, 1}, 10));
        // All three rows must arrive before setLedLevel has the current configuration to copy.
        lst.add(createCommand(new byte[]{0x11, 0x1b, 2}, 10));

        //status RF
        lst.add(createCommand(new byte[]{0x11, 0x1e}, 10));

        // Order of the list is the order the commands are returned.
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

    /**
     * process received messages from device
     * @param message MTDensiteCommand
     *
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        // Returns true only when a parser accepted the payload; any unlisted opcode yields false.
        switch (message.upcode) {
            case 0x0009:
                return parseLedStatus(message.message, exMap);
            case 0x1009:
                return parseSigRFLevel(message.message, exMap);
            case 0x100B:
                return parseTxFault(message.message, exMap);
            case 0x100D:
                return parseTxDisable(message.message, exMap);
            case 0x1011:
                return parseLnbPower(message.message, exMap);
            case 0x111C:
                return parseAlarmConfig(message.message, exMap);
            case 0x111F:
                return parseRFStatus(message.message, exMap);

        }
        // Unknown opcodes are reported as not handled.
        return false;
    }

    /**
     * Return reception opcode
     * @param opc int should be transmission opcode and message is also expected opcode
     * @return int
     */
    protected int getReceptionOpcode(int opc) {
        // Every reply opcode is its request opcode plus one, e.g. 0x111B maps to 0x111C; requests
        // not listed give -1.
        switch (opc) {
            case 0x0008:
                return 0x0009;
            case 0x1008:
                return 0x1009;
            case 0x100A:
                return 0x100B;
            case 0x100C:
                return 0x100D;
            case 0x1010:
                return 0x1011;
            case 0x111B:
                return 0x111C;
            case 0x111E:
                return 0x111F;
            default:
                return -1;
        }
    }

    /**
     * Parse LED status
     * @param m message
     * @return boolean
     */
    private boolean parseLedStatus(byte[] m, HashMap exMap) {

        // The LED reply must be exactly one byte; any other length is rejected.
        if (m.length != 1)
            return false;

        // Bits 3 and 4 hold the LED state, e.g. 0x18 >> 3 is 3, masked to 3; 0x08 gives 1.
        int val = (m[0] >> 3) & 0x03;
        val = getLedNativeValue(val);
        checkLedAlarm(cardLedAlarm, (byte) val, exMap);
        return true;
    }

    /**
     * RF signal strength
     * @param m byte[]
     * @return boolean
     */
    private boolean parseSigRFLevel(byte[] m, HashMap exMap) {
        // m[0] is widened without masking, so it reaches the parameter as -128..127.
        exMap.put("vSigRFLevel", new MTParameter
                (new Integer((int) m[0]), 1, true, 1));
        return true;
    }

    /**
     * Parse TX fault
     * @param m byte[]
     * @return boolean
     */
    private boolean parseTxFault(byte[] m, HashMap exMap) {
        // Only bit 0 is kept, so the index into IntegerParams is always 0 or 1.
        exMap.put("dTXFault", ServiceConstants.IntegerParams[m[0] & 0x01]);
        return true;
    }

    /**
     * Parse enabled TX
     * @param m byte[]
     * @return boolean
     */
    private boolean parseTxDisable(byte[] m, HashMap exMap) {
        // Only bit 0 counts; the parameter is published only when it differs from the cached
        // value, and the -1 start makes the first reply always publish.
        int tmp = m[0] & 0x01;
        if (txDisabled != tmp) {
            txDisabled = tmp;
            exMap.put("dTXDisable", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    /**
     * SET parameter
     * @param type String CMD if SET-> no response
     * @param val Object
     */
    public void setTxDisabled(String type, Object val) {
        // increment and decrement are inverted for this parameter
        if (type.equalsIgnoreCase("INC"))
            type = "DEC";
        else if (type.equalsIgnoreCase("DEC"))
            type = "INC";
        // INC and DEC are swapped before this call; the value is clamped to 0..1 against the
        // cached txDisabled, and Integer.MAX_VALUE is the rejection result that ends the call
        // without sending.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), txDisabled, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        // The command bytes are 0x10, 0x0E and the new value, matching the given opcode 0x100E.
        setCommand(0x100E, new byte[]{0x10, 0x0E, (byte) v}, "dTXDisable", false);
    }

    /**
     * Parse Lnb Power
     * @param m byte[]
     * @return boolean
     */
    private boolean parseLnbPower(byte[] m, HashMap exMap) {
        // Raw bytes 0x00, 0x0d and 0x12 become indices 0, 1 and 2, the positions of the
        // dLNBPower_INFO choices; any other byte falls back to 0.
        int tmp = (m[0] == (byte) 0) ? 0 : (m[0] == (byte) 0x0d) ? 1 : (m[0] == (byte) 0x12) ? 2 : 0;
        // Publishes only on change; lnbVal starting at -1 makes the first reply publish.
        if (lnbVal != tmp) {
            lnbVal = tmp;
            exMap.put("dLNBPower", ServiceConstants.IntegerParams[tmp]);
        }
        return true;
    }

    /**
     * Set
     * Lnb power from Param to Val
     * @param type String
     * @param val Object
     */
    public void setLNBPower(String type, Object val) {

        // New index is computed against the cached lnbVal within 0..2; MAX_VALUE means the request
        // was refused.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), lnbVal, 0, 2);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        // Inverse of parseLnbPower, e.g. index 2 is sent as raw byte 0x12.
        setCommand(0x1012,
                new byte[]{0x10, 0x12, (byte) ((v == 0) ? 0 : (v == 1) ? 0x0d : 0x12)},
                "dLNBPower", false);
    }

    /**
     * Parse RF status from input and Optical ouput
     * @param m byte[]
     * @return boolean
     */
    private boolean parseRFStatus(byte[] m, HashMap exMap) {

        // Bit 0 is no RF input, bit 1 weak RF input, bit 2 optical output fail; each is published
        // and dispatched only when it changes, e.g. 0x05 sets no-input and output-fail and clears
        // weak-input.
        int tmp = m[0] & 0x01;
        if (logID_noRFInputS != tmp) {
            logID_noRFInputS = tmp;
            exMap.put("dNoRFInput", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_noRFInput, (tmp == 0) ? 0 : 1);
        }
        // Same change check for the weak-input bit.
        tmp = (m[0] >> 1) & 0x01;
        if (logID_weakRFInputS != tmp) {
            logID_weakRFInputS = tmp;
            exMap.put("dWeakRFInput", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_weakRFInput, (tmp == 0) ? 0 : 1);
        }
        // Same change check for the optical-output bit.
        tmp = (m[0] >> 2) & 0x01;
        if (logID_optOutFailS != tmp) {
            logID_optOutFailS = tmp;
            exMap.put("dRFOutputFail", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_optOutFail, (tmp == 0) ? 0 : 1);
        }
        // Runs after the three fields are updated so the dashboard reflects this reply.
        checkDashboardStatus(exMap);
        return true;
    }

    /**
     * Check dashboard parameters if we have updates
     * @param exMap HashMap
     */
    private void checkDashboardStatus(HashMap exMap) {

        // Dashboard values are indices into dRFInput_INFO and dOpticalOutput_INFO.
        int tmp;

        // No-input wins over weak-input: with both bits set, e.g. reply 0x03, the RF input status
        // is 1, not 2.
        if (logID_noRFInputS == 1)
            tmp = 1;
        else if (logID_weakRFInputS == 1)
            tmp = 2;
        else
            tmp = 0;

        // Published only on change, like the raw status bits.
        if (rfInputStatus != tmp) {
            rfInputStatus = tmp;
            exMap.put("dRFInput", new MTParameter(new Integer(rfInputStatus),
                    1, true, 1));
        }
        // Output status is 1 only when the fail bit is set.
        if (logID_optOutFailS == 1)
            tmp = 1;
        else
            tmp = 0;
        // Same change-only rule for the optical output status.
        if (optOutputStatus != tmp) {
            optOutputStatus = tmp;
            exMap.put("dOpticalOutput", new MTParameter(new Integer(optOutputStatus),
                    1, true, 1));
        }
    }

    /**
     * SET parameter
     * @param paramID Object
     * @param type String CMD if SET-> no response
     * @param val Object
     */
    protected void setParam(Object paramID, String type, Object val) {

        // The whole dispatch runs under the handler table's lock, so set requests on one instance
        // run one at a time.
        synchronized (serviceCommands) {
            // A registered key is sent to its reflective handler with the (type, val) pair.
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    // Success returns at once; an invocation error is logged and control falls
                    // through to the key checks below.
                    m.invoke(this, new Object[]{type, val});
                    return;
                } catch (Exception e) {
                    log.error("setParam", e);
                }
            }

            //here is other behavior
            if (paramID != null && paramID instanceof String) {
                // Only dLoadFactory is matched ignoring case; the other keys must match exactly,
                // and unknown keys are ignored.
                String key = (String) paramID;
                if (key.equalsIgnoreCase("dLoadFactory"))
                    loadFactory(val, type, key);
                else if (key.equals("dUserMode"))
                    setUserMode(type, val);
                else if (key.equals("dSaveConfig"))
                    saveConfig(type, val);
                else if (key.equals("dLoadConfig"))
                    loadConfig(type, val);
            }
        }
    }

    /**
     * Anything else can be done here
     */
    protected void processPostInit() {
        // The inherited post-init runs before the alarm handler receives the alarm group built in
        // initAlarms.
        super.processPostInit();
        initServiceAlarmHandler(data.token, alarmGrp);
    }

    /**
     * Parse alarm configuration
     * @param m byte[]
     * @return boolean
     */
    private boolean parseAlarmConfig(byte[] m, HashMap exMap) {

        // m[0] is the alarm index; values outside 0..2, including negative bytes, are rejected.
        if ((m[0] >= 0) && (m[0] <= 2)) {
            // The whole reply array is kept as this alarm's row so setLedLevel can copy it later.
            alarmBytes[m[0]] = m;
            // alarmCommandList is shared, so it is cleared and then holds only this reply's
            // commands.
            alarmCommandList.clear();

            // m[1] is clamped to 0..2 before use.
            int val = checkRange(m[1], 0, 2);
            // Index 0, 1 and 2 select the same alarms as mapAccessIndxAlarm.
            DensiteGPISupportedAlarm alarm = null;
            switch (m[0]) {
                case 0:
                    alarm = logID_noRFInput;
                    break;
                case 1:
                    alarm = logID_weakRFInput;
                    break;
                case 2:
                    alarm = logID_optOutFail;
                    break;
            }
            // alarm is never null for indices 0..2.
            if (alarm != null)
                checkAlarmConfig(alarm, val, alarmCommandList);

            // Commands reach exMap only once allDataReady is set; earlier replies only update the
            // alarm.
            if (allDataReady)
                ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, exMap);
            // Accepted even when the commands were not published.
            return true;
        }

        // Out-of-range index is reported as not handled.
        return false;
    }

    /**
     * We need to reasure GSM value of LED level to card value
     * @param alarm LEDConfigSupportedAlarm
     * @param level byte
     */
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // The GSM level is converted to the card's scale before it is sent.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);

        setLedLevel(alarm, level);
    }

    /**
     * Disabling sends level 0; enabling resends the alarm's current LED level after conversion.
     */
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // The level comes from the alarm itself, so enabling restores whatever level it already
        // holds.
        byte level = (enabled) ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : 0;
        setLedLevel(alarm, level);

    }

    /**
     * Send the alarm configuration with the new LED level
     * @param alarm LEDConfigSupportedAlarm
     * @param level byte
     */
    private void setLedLevel(
            LEDConfigSupportedAlarm alarm,
            byte level) {

        // Alarms missing from mapAccessIndxAlarm, such as the LED status alarm, send nothing.
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            // Layout is opcode bytes 0x11, 0x1d, then the stored three config bytes, with the
            // second of those replaced by the new level.
            byte[] msg = new byte[5];
            msg[0] = 0x11;
            msg[1] = 0x1d;

            // Copies bytes 0..2 of the stored reply; before any reply arrives the row is three
            // zero bytes.
            System.arraycopy(alarmBytes[index.intValue()], 0, msg, 2, 3);
            // Overwrites the copied m[1] level, e.g. stored {1, 2, x} with level 0 gives {0x11,
            // 0x1d, 1, 0, x}.
            msg[3] = level;
            // The alarm key is passed with the opcode 0x111D.
            setCommand(0x111D, msg, alarm.getKey(), false);
        }

    }

    /**
     * Indices match the alarmBytes rows filled by parseAlarmConfig and the index byte in each
     * alarm-config request.
     */
    private static void initMapAccessIndxAlarm() {
        mapAccessIndxAlarm.put("dNoRFInput", new Integer(0));
        mapAccessIndxAlarm.put("dWeakRFInput", new Integer(1));
        mapAccessIndxAlarm.put("dRFOutputFail", new Integer(2));
    }

    /**
     * Only values 0 and 1 are accepted, and either one starts the load.
     */
    private void loadFactory(Object val, String type, String key) {
        int v = ((Integer) val).intValue();
        // Any value outside 0..1 is silently ignored.
        if (v < 0 || v > 1)
            return;

        // Only SET and INC trigger the load; DEC or any other type does nothing.
        if (type.equalsIgnoreCase("SET") ||
                type.equalsIgnoreCase("INC")) {
            // Requests within one second of the last accepted load are dropped.
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000)
                return;
            // Stamp taken before sending, so a failing send still blocks retries for one second.
            lastLoadTime = t;
            // isLoaded makes getLoad_V report 1, so clients briefly see dLoadFactory as 1 while
            // the command goes out.
            isLoaded = true;

            // ServiceStateTable is locked for the update, as in every other write to it.
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            // Clients hear of the 1 before the command is sent.
            notifyProxyListeners();

            //here send go
            byte[] msg = new byte[2];
            // Command bytes 0x00, 0x1c match the opcode 0x001c.
            msg[0] = 0;
            msg[1] = 0x1c;
            // The key passed in is reused as the command key.
            setCommand(0x001c, msg, key, false);

            // Cleared before waitAndSendNo so its republished value is 0.
            isLoaded = false;
            // Returns the key to 0 after the short wait.
            waitAndSendNo("dLoadFactory");
        }
    }

    /**
     * Configuration Preset
     * @param type String
     * @param val Object
     */
    public void loadConfig(String type, Object val) {
        // Same 0..1 range check, SET/INC filter and one-second debounce as loadFactory, but on
        // lastPresetTime.
        int v = ((Integer) val).intValue();
        // Values outside 0..1 are ignored.
        if (v < 0 || v > 1)
            return;

        // Only SET and INC start the preset load.
        if (type.equalsIgnoreCase("SET") ||
                type.equalsIgnoreCase("INC")) {
            // Debounce window shared with saveConfig.
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000)
                return;
            // The stamp is shared with saveConfig.
            lastPresetTime = t;
            // Makes the published dLoadConfig read 1 until waitAndSendNo resets it.
            isLoaded = true;

            // Lock held for the table write.
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));
            }
            // Clients see 1 before the command goes out.
            notifyProxyListeners();

            //here send go
            byte[] msg = new byte[3];
            // Third byte carries the user mode 0..4 chosen with setUserMode.
            msg[0] = 0x11;
            msg[1] = 0x33;
            msg[2] = (byte) userMode;
            // Command bytes 0x11, 0x33, mode are sent with opcode 0x1030.
            setCommand(0x1030, msg, "dLoadConfig", false);

            // Cleared before waitAndSendNo so the key returns to 0.
            isLoaded = false;
            // Waits up to one second, then publishes 0.
            waitAndSendNo("dLoadConfig");
        }
    }

    /**
     * Configuration save
     * @param type String
     * @param val Object
     */
    public void saveConfig(String type, Object val) {
        // Mirrors loadConfig with command bytes 0x11, 0x34 and opcode 0x1031.
        int v = ((Integer) val).intValue();
        // Values outside 0..1 are ignored.
        if (v < 0 || v > 1)
            return;

        // Only SET and INC start the save.
        if (type.equalsIgnoreCase("SET") ||
                type.equalsIgnoreCase("INC")) {
            // Debounce window shared with loadConfig.
            long t = System.currentTimeMillis();
            if (t - lastPresetTime < 1000)
                return;
            // The stamp is shared with loadConfig.
            lastPresetTime = t;
            // Makes dSaveConfig read 1 until it is reset.
            isLoaded = true;

            // Lock held for the table write.
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dSaveConfig", getLoad_V(null));
            }
            // Clients see 1 before the command is sent.
            notifyProxyListeners();

            //here send go
            byte[] msg = new byte[3];
            // Third byte is the current user mode.
            msg[0] = 0x11;
            msg[1] = 0x34;
            msg[2] = (byte) userMode;
            // Sent under the dSaveConfig key.
            setCommand(0x1031, msg, "dSaveConfig", false);

            // Cleared so waitAndSendNo publishes 0.
            isLoaded = false;
            // Resets the key after the wait.
            waitAndSendNo("dSaveConfig");
        }
    }

    /**
     * Only stores the mode locally and publishes it; no card command is sent here, the value is
     * only used by loadConfig and saveConfig.
     */
    public void setUserMode(String type, Object val) {
        // Range 0..4 matches the five dUserMode_INFO choices; MAX_VALUE means no change.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        if (v == Integer.MAX_VALUE)
            return;

        // Read by the next loadConfig or saveConfig.
        userMode = v;

        // Published right away so clients see the selected mode.
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode),
                    1, true, 2));
        }
        // Sent after the table write.
        notifyProxy();
    }

    /**
     * Generate NO response on command (for temporary keys)
     * @param key String
     */
    private void waitAndSendNo(String key) {
        // Any exception, including an interrupt during the wait, is only printed; the key then
        // keeps its published 1.
        try {
            // wait returns after at most 1000 ms, or earlier if notified.
            synchronized (syncWait) {
                // Bounded wait before the reset.
                syncWait.wait(1000);
            }
            // The table is locked for both remove and put.
            synchronized (ServiceStateTable) {
                // Remove and put leave the key with the value from getLoad_V, which is 0 because
                // callers clear isLoaded first.
                if (ServiceStateTable.get(key) != null)
                    ServiceStateTable.remove(key);

                // Publishes the reset value.
                ServiceStateTable.put(key, getLoad_V(null));
            }
            // Tells clients about the reset.
            notifyProxyListeners();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get load parameters
     * @param item Object
     * @return MTParameter
     */
    private Object getLoad_V(Object item) {
        // item is ignored; the result depends only on isLoaded.
        Integer val;
        // 1 during a load or preset, else 0.
        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);
        // Same shape as the defaults getParamInfos puts for the load and preset keys.
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Init informational elements
     */
    private static void initStaticMap() {
        //RF signal strength
        MTValInfo valInfo = new MTValInfo("RF Signal Strength", 100, 1);
        // Each _INFO entry describes how a client shows the parameter of the same name; status and
        // choice arrays are indexed by the integer value that parameter publishes.
        staticMap.put("vSigRFLevel_INFO", new MTParameter(valInfo, 3, true, 2));
        //status map
        MTStatusInfo stInfo = new MTStatusInfo();

        // Names come from the shared LEX tables by index.
        stInfo.name = LEX.GenericTitles[31];
        // Three status entries for this key.
        stInfo.status = new MTStatus[3];
        // Status 0 of the three.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], LEX.GenericKeys_RCP[45], 1);
        // Status 1 of the three.
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], LEX.GenericKeys_RCP[44], 1);
        // Status 2 of the three.
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], LEX.GenericKeys_RCP[46], 3);

        // Registered under dRearType_INFO.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));


        // Three states, although parseTxFault only publishes 0 or 1.
        stInfo = new MTStatusInfo();
        // Title for the TX fault display.
        stInfo.name = "TX Fault";
        // Array sized for three states.
        stInfo.status = new MTStatus[3];
        // Index 0 entry.
        stInfo.status[0] = new MTStatus("Low", null, 1);
        // Index 1 entry.
        stInfo.status[1] = new MTStatus("Hight", null, 3);
        // Index 2 entry.
        stInfo.status[2] = new MTStatus("Disabled", null, 0);
        // Registered under dTXFault_INFO.
        staticMap.put("dTXFault_INFO", new MTParameter(stInfo, 23, true, 1));

        //choices
        MTChoiceInfo chInf = new MTChoiceInfo();
        // Two choices, matching the 0..1 range of setTxDisabled and parseTxDisable.
        chInf.name = "Output Laser";
        // Two-element choice array.
        chInf.choices = new MTChoice[2];
        // Choice 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[18], null, true);
        // Choice 1.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[19], null, true);
        // Registered under dTXDisable_INFO.
        staticMap.put("dTXDisable_INFO", new MTParameter(chInf, 22, true, 2));

        // Choice order must stay 0, 1, 2 to match parseLnbPower and setLNBPower.
        chInf = new MTChoiceInfo();
        // Title for the LNB choice list.
        chInf.name = "LNB Output Power";
        // Three choices, one per index.
        chInf.choices = new MTChoice[3];
        // Index 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        // Index 1, sent as raw byte 0x0d.
        chInf.choices[1] = new MTChoice("13V", null, true);
        // Index 2, sent as raw byte 0x12.
        chInf.choices[2] = new MTChoice("18V", null, true);
        // Registered under dLNBPower_INFO.
        staticMap.put("dLNBPower_INFO", new MTParameter(chInf, 22, true, 2));

        //signal status
        valInfo = new MTValInfo("Signal Strength", 100, 1);
        // Registered under dSignLevel_INFO with the same value scale as vSigRFLevel_INFO.
        staticMap.put("dSignLevel_INFO", new MTParameter(valInfo, 3, true, 2));
        //load factory
        chInf = new MTChoiceInfo();
        // Two choices for the 0..1 values that loadFactory accepts.
        chInf.name = LEX.GenericTitles[28];
        // Two-element array.
        chInf.choices = new MTChoice[2];
        // Choice 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
        // Choice 1.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        // Registered under dLoadFactory_INFO.
        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
        //user preset
        chInf = new MTChoiceInfo();
        // Five choices cover the user modes 0..4.
        chInf.name = LEX.GenericTitles[60];
        // Array sized to the 0..4 range of setUserMode.
        chInf.choices = new MTChoice[5];
        // Mode 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        // Mode 1.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        // Mode 2.
        chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        // Mode 3.
        chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        // Mode 4.
        chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
        // Registered under dUserMode_INFO.
        staticMap.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));
        //load config
        chInf = new MTChoiceInfo();
        // Two choices for the 0..1 values of loadConfig.
        chInf.name = LEX.GenericTitles[58];
        // Two-element array.
        chInf.choices = new MTChoice[2];
        // Choice 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        // Choice 1.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        // Registered under dLoadConfig_INFO.
        staticMap.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));
        //save config
        chInf = new MTChoiceInfo();
        // Two choices for the 0..1 values of saveConfig.
        chInf.name = LEX.GenericTitles[59];
        // Two-element array.
        chInf.choices = new MTChoice[2];
        // Choice 0.
        chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        // Choice 1.
        chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        // Registered under dSaveConfig_INFO.
        staticMap.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));
        //local config
        stInfo = new MTStatusInfo();
        // Two states for dLocalConfig, which getParamInfos starts at 0.
        stInfo.name = LEX.GenericTitles[259];
        // Two-element status array.
        stInfo.status = new MTStatus[2];
        // State 0.
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        // State 1.
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
        // Registered under dLocalConfig_INFO.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        //Dashboard
        stInfo = new MTStatusInfo();
        // Order 0 OK, 1 no input, 2 weak input matches the values checkDashboardStatus computes.
        stInfo.name = "RF Input";
        // Three states.
        stInfo.status = new MTStatus[3];
        // Index 0.
        stInfo.status[0] = new MTStatus("OK", null, 1);
        // Index 1.
        stInfo.status[1] = new MTStatus("No RF Input", null, 3);
        // Index 2.
        stInfo.status[2] = new MTStatus("Weak RF Input", null, 3);
        // Registered under dRFInput_INFO.
        staticMap.put("dRFInput_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        // Index 1 matches optOutputStatus when the fail bit is set.
        stInfo.name = "Optical Output";
        // Two states.
        stInfo.status = new MTStatus[2];
        // Index 0.
        stInfo.status[0] = new MTStatus("OK", null, 1);
        // Index 1.
        stInfo.status[1] = new MTStatus("Optical Output Fail", null, 3);
        // Registered under dOpticalOutput_INFO.
        staticMap.put("dOpticalOutput_INFO", new MTParameter(stInfo, 23, true, 1));
    }

    /**
     * Get all parameters of this card
     * Implemented by descendants to fulfill parameters needed.
     */
    protected HashMap getParamInfos() {
        // A new map each call, so callers can change it without touching staticMap.
        HashMap x = new HashMap();
        //	Fill parameters from invariants
        x.putAll(staticMap);
        //	Add any other parameters changed dinamically
        x.put("dLoadFactory", new MTParameter(new Integer(0),
                1, true, 2));
        // Default 0, the same shape getLoad_V produces when idle.
        x.put("dLoadConfig", new MTParameter(new Integer(0),
                1, true, 2));
        // Default 0 for the save key.
        x.put("dSaveConfig", new MTParameter(new Integer(0),
                1, true, 2));
        // Starts at 0, the same as the userMode field's initial value.
        x.put("dUserMode", new MTParameter(new Integer(0),
                1, true, 2));
        // Default 0 for the local config status.
        x.put("dLocalConfig", new MTParameter(new Integer(0),
                1, true, 1));

        // Holds every static entry plus the five default values.
        return x;
    }
}
