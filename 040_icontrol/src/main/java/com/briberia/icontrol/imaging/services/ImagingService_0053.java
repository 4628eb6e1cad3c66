/*
 * Presents a selector card with four inputs and two outputs as a set of named parameters. Each
 * page the module sends is copied into pageBuf. The status bits, the switch-mode bit, the
 * reference bits and the two 2-bit output routing fields are compared with their last values, and
 * changes are pushed to proxy listeners through ServiceStateTable. Reads go through getParam,
 * which finds a key's pItem in params, infoDynamic or virtualParams and calls its getter by name
 * through reflection; setParameter writes the same way, so only the routing crosspoints and the
 * input and output names can be set. Names live in a properties file loaded by init, so init must
 * run before any name is read.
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

/**
 * Crosspoint indices 0 to 3 are inputs 1 to 4 routed to output 1, and 4 to 7 are inputs 1 to 4
 * routed to output 2; getSel, setSel, isInput and both crosspoint arrays all use this numbering.
 */
public class ImagingService_0053 extends MTGenImagingService implements SEL412i_0053Interface {


    /**
     * Only one status page exists, so every loop over params runs once and every pageBuf access
     * uses index 0.
     */
    private static final int MAX_NUM_PAGES = 1;
    /**
     * Bit-field parameters per page, read by getGenInt through doGet and compared bit by bit in
     * notificationFromTheModule; none has a setter, so setParameter ignores them.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed MTParameter descriptions that getServiceDataObject returns unchanged; getParam never
     * searches this map, so these keys appear only in the full data object.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Descriptions rebuilt on demand by getSelChoice, because the choices offered depend on
     * switchmode; the pItem page holds the input digit followed by the output digit, e.g. 32 for
     * input 3 to output 2.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Values computed from pageBuf or the names file rather than read as one bit field; here the
     * pItem page is a crosspoint index (0 to 7) or a name slot (1 to 6).
     */
    private HashMap virtualParams = new HashMap();

    /**
     * Last seen value of bit 13; it is -1 until the first page, so that page always refreshes the
     * eight selection choices. A value of 1 is the mode in which four crosspoints are masked.
     */
    private int switchmode = -1;
    /**
     * Last seen reference bits, bit 12 shifted left and then bit 14, compared in
     * notificationFromTheModule.
     */
    private int v_ref = -1;
    /**
     * Selection state per crosspoint as last computed by getSel; setSel reads it to skip a
     * crosspoint that is already selected, and -1 means not yet computed.
     */
    private int crossPointsNew[] = {-1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Selection state per crosspoint as last seen by notificationFromTheModule; starting at -1
     * makes the first page report every crosspoint.
     */
    private int crossPointsOld[] = {-1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Names file, set in init from the module token plus "_SEL".
     */
    private File selfile;
    /**
     * Streams are kept in fields and reopened on each load or save.
     */
    private FileInputStream fileinstm;
    private FileOutputStream fileoutstm;
    /**
     * Display names keyed "Input 1" to "Input 4", "Output 1" and "Output 2"; null until init calls
     * loadfile.
     */
    private Properties namesprop;

    /**
     * Critical alarm driven by bit 12 through dispatchAlarm at the end of each notification.
     */
    private OverallStatusSupportedAlarm logID_Reference;

    /**
     * Builds the alarms first and then the parameter tables. Values come from pageBuf, which only
     * notifications fill, and from the names file, which only init loads.
     */
    public ImagingService_0053() throws RemoteException {

        super();

        createServiceAlarmHandler();
        initAlarms();

        // Put the Virtual Parameter handlers to the Parameter description Table
        params[0] = new HashMap();

        // Create parameter to handle               get            set       Page MSB LSB MIN MAX
        params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
        // Bits 12, 13 and 14 are also read by position in notificationFromTheModule, getRefStatus
        // and getSel, so their positions here must stay in step with those reads.
        params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 12, 12, 0, 1, 0));
        params[0].put("vDistMode", new pItem("vDistMode", "getGenInt", null, 0, 13, 13, 0, 1, 0));
        params[0].put("dKeybIntr", new pItem("dKeybIntr", "getGenInt", null, 0, 15, 15, 0, 1, 0));
        // dRemoteCtrl is the only entry with a max of 3, but its MSB and LSB are equal, so the
        // change check in notificationFromTheModule still compares one bit.
        params[0].put("dRemoteCtrl", new pItem("dRemoteCtrl", "getGenInt", null, 0, 16, 16, 0, 3, 0));
        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null, 0, 14, 14, 0, 1, 0));


        // Each selection crosspoint is paired with an info entry: the virtual page is the
        // crosspoint index and the info page is the input digit then the output digit, so
        // avSelIn1Out1 is index 0 with info 11.
        virtualParams.put("avSelIn1Out1", new pItem("avSelIn1Out1", "getSel", "setSel", 0, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn1Out1_INFO", new pItem("avSelIn1Out1_INFO", "getSelChoice", null, 11, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn2Out1", new pItem("avSelIn2Out1", "getSel", "setSel", 1, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn2Out1_INFO", new pItem("avSelIn2Out1_INFO", "getSelChoice", null, 21, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn3Out1", new pItem("avSelIn3Out1", "getSel", "setSel", 2, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn3Out1_INFO", new pItem("avSelIn3Out1_INFO", "getSelChoice", null, 31, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn4Out1", new pItem("avSelIn4Out1", "getSel", "setSel", 3, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn4Out1_INFO", new pItem("avSelIn4Out1_INFO", "getSelChoice", null, 41, -1, -1, -1, -1, -1));

        // Output 2 crosspoints continue at index 4, which getSel and isInput map to the second
        // routing field by subtracting 4.
        virtualParams.put("avSelIn1Out2", new pItem("avSelIn1Out2", "getSel", "setSel", 4, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn1Out2_INFO", new pItem("avSelIn1Out2_INFO", "getSelChoice", null, 12, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn2Out2", new pItem("avSelIn2Out2", "getSel", "setSel", 5, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn2Out2_INFO", new pItem("avSelIn2Out2_INFO", "getSelChoice", null, 22, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn3Out2", new pItem("avSelIn3Out2", "getSel", "setSel", 6, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn3Out2_INFO", new pItem("avSelIn3Out2_INFO", "getSelChoice", null, 32, -1, -1, -1, -1, -1));

        virtualParams.put("avSelIn4Out2", new pItem("avSelIn4Out2", "getSel", "setSel", 7, -1, -1, -1, -1, -1));
        infoDynamic.put("avSelIn4Out2_INFO", new pItem("avSelIn4Out2_INFO", "getSelChoice", null, 42, -1, -1, -1, -1, -1));


        // Name slots 1 to 6 pick the property key in getName and setName; a slot outside that
        // range reads as "NAME!".
        virtualParams.put("dNameIn1", new pItem("dNameIn1", "getName", "setName", 1, -1, -1, -1, -1, -1));
        virtualParams.put("dNameIn2", new pItem("dNameIn2", "getName", "setName", 2, -1, -1, -1, -1, -1));
        virtualParams.put("dNameIn3", new pItem("dNameIn3", "getName", "setName", 3, -1, -1, -1, -1, -1));
        virtualParams.put("dNameIn4", new pItem("dNameIn4", "getName", "setName", 4, -1, -1, -1, -1, -1));
        virtualParams.put("dNameOut1", new pItem("dNameOut1", "getName", "setName", 5, -1, -1, -1, -1, -1));
        virtualParams.put("dNameOut2", new pItem("dNameOut2", "getName", "setName", 6, -1, -1, -1, -1, -1));

        // Computed from bits 12 and 14 by getRefStatus, with no setter.
        virtualParams.put("avRefStatus", new pItem("avRefStatus", "getRefStatus", null, -1, -1, -1, -1, -1, -1));

        /*********************** Store static parameter descriptions *********************/
        MTStatusInfo StatusInfo;
        MTStatus Status[];

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Global Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Reference";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Present", "OK", 1);
        Status[1] = new MTStatus("Absent", "NONE", 2);
        StatusInfo.status = Status;
        infoStatic.put("avRefPres_INFO", new MTParameter(StatusInfo, 23, true, 1));

        // getRefStatus returns 0, 1 or 2, one value for each of the three entries listed here.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Reference";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("525 OK", "525", 1);
        Status[1] = new MTStatus("625 OK", "625", 1);
        Status[2] = new MTStatus("Absent", "NONE", 0);
        StatusInfo.status = Status;
        infoStatic.put("avRefStatus_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Switch Mode";
        Status = new MTStatus[2];
        // The second entry lines up with switchmode 1, the value for which getSel forces four
        // crosspoints to 0 and getSelChoice offers only "----".
        Status[0] = new MTStatus("4 X 2", "4X2", 1);
        Status[1] = new MTStatus("2 X 1", "2X1", 1);
        StatusInfo.status = Status;
        infoStatic.put("vDistMode_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Video Format";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("525 Lines", "525", 1);
        Status[1] = new MTStatus("625 Lines", "625", 1);
        StatusInfo.status = Status;
        infoStatic.put("vFormatIn_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Front Remote";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Master", "MAST", 1);
        Status[1] = new MTStatus("Slave", "SLAV", 1);
        StatusInfo.status = Status;
        infoStatic.put("dRemoteCtrl_INFO", new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "S136 Emulation";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OFF", "OFF", 1);
        Status[1] = new MTStatus("ON", "ON", 1);
        StatusInfo.status = Status;
        infoStatic.put("dKeybIntr_INFO", new MTParameter(StatusInfo, 23, true, 1));

        MTParamInfo StringInfo = new MTParamInfo("");
        infoStatic.put("dNameIn1_INFO", new MTParameter(StringInfo, 24, true, 1));
        StringInfo = new MTParamInfo("");
        infoStatic.put("dNameIn2_INFO", new MTParameter(StringInfo, 24, true, 1));
        StringInfo = new MTParamInfo("");
        infoStatic.put("dNameIn3_INFO", new MTParameter(StringInfo, 24, true, 1));
        StringInfo = new MTParamInfo("");
        infoStatic.put("dNameIn4_INFO", new MTParameter(StringInfo, 24, true, 1));
        StringInfo = new MTParamInfo("");
        infoStatic.put("dNameOut1_INFO", new MTParameter(StringInfo, 24, true, 1));
        StringInfo = new MTParamInfo("");
        infoStatic.put("dNameOut2_INFO", new MTParameter(StringInfo, 24, true, 1));

    }

    /**
     * Builds the alarm tree: one critical overall-status alarm keyed by avRefPres and the card LED
     * alarm, both under alarmGrp, which getParameter and getServiceDataObject return as
     * dServiceAlarmGroup. The reference alarm receives mapAccessAlarms at creation, while the LED
     * alarm is added to the map here.
     */
    private void initAlarms(){
        String device = "SEL-412i_53";
        logID_Reference = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefPres", "Reference Presence", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_Reference);

        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Registers the page layout, then builds the lookup entries, whose PhysicalGroup is taken from
     * the token's frame type, frame ID and slot. It loads the names file and only then calls
     * initProtocol, so names are in memory before the protocol starts.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("SEL-412i ID 53 FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 24, 1);

        Entry temp[] = {
                new Name("SEL-412i ID 53"),
                new Comment("4x2 Digital Video Selector"),
                new BasicServiceType("SEL-412i_53"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK " + 0, tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), /* PhysicalGroup */
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("SEL-402i_0010", "Northwind Video Systems", "Northwind Video Systems", "1.00", "sel402", "0171-9900-100")
        };

        // Each distinct token gets its own names file.
        selfile = new File(token + "_SEL");
        namesprop = loadfile();

        serviceType = "SEL-412i_53";
        this.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, nameList));
    }

    /**
     * Builds a full snapshot: every readable value from the three pItem tables through getParam,
     * with null results skipped, then the static descriptions and the alarm group. The keys of all
     * these maps differ, so putAll adds entries and replaces none.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Object obj = null;
        pItem item;
        Iterator it;

        // Get values of significant parameters
        for (int i = 0; i < MAX_NUM_PAGES; ++i) {
            it = params[i].values().iterator();
            while (it.hasNext()) {
                item = (pItem) it.next();
                obj = getParam(item.key);
                if (obj != null)
                    all_params.put(item.key, obj);
            }
        }
        // Add Informations
        it = infoDynamic.values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null)
                all_params.put(item.key, obj);
        }
        // Reading the crosspoints here also refreshes crossPointsNew as a side effect of getSel.
        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null)
                all_params.put(item.key, obj);

        }
        // Add static Infos
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp); //add service alarms

        return all_params;
    }

    /**
     * Handles one page from the module. Unless the first byte is 0, it keeps a copy of the
     * previous page and stores the new one in pageBuf. It then sends up to three separate listener
     * notifications: changed bit fields with choice and reference updates, then crosspoints that
     * just became deselected, then every crosspoint currently selected. The reference alarm is
     * dispatched last, from bit 12 of the incoming data.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        Object obj = null;
        int pageID = 0;
        // A zero first byte drops the whole page, so pageBuf and every tracked state stay as they
        // were.
        if (data[0] == 0) return;
        byte[] currentPage = new byte[10];
        // Cleared first so that the first notification carries only what this page changes.
        ServiceStateTable.clear();

        // Copy a piece of the Notification package for
        // comparing with new notification.

        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        // Written under the pageBuf lock; data must not be longer than pageBuf[0].
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        // Goes through HashMap. Checks every parameter for changes
        Iterator it = params[pageID].values().iterator();
        // A field is reported when its bits differ from the previous page, or on every page while
        // serviceReady is false. Example: avRefPres at bit 12 going from 0 to 1 puts a fresh
        // getGenInt value under avRefPres.
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            int size = item.msb - item.lsb + 1;
            if (DataParser.getValueFromBitStream(data, item.lsb, size) !=
                    DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady) {
                obj = getParam(item.key);
                if (obj != null)
                    ServiceStateTable.put(item.key, obj); // update ServiceStateTable with the new state of this item
            }
        }
        // Bit 13 is the switch mode; a change rebuilds all eight choice lists, because
        // getSelChoice depends on switchmode.
        int tmp = DataParser.getValueFromBitStream(pageBuf[0], 13, 1);

        if (switchmode != tmp) {
            // if the switchmode had been changed...
            switchmode = tmp;
            // update ServiceStateTable
            ServiceStateTable.put("avSelIn1Out1_INFO", getSelChoice(infoDynamic.get("avSelIn1Out1_INFO")));
            ServiceStateTable.put("avSelIn2Out1_INFO", getSelChoice(infoDynamic.get("avSelIn2Out1_INFO")));
            ServiceStateTable.put("avSelIn3Out1_INFO", getSelChoice(infoDynamic.get("avSelIn3Out1_INFO")));
            ServiceStateTable.put("avSelIn4Out1_INFO", getSelChoice(infoDynamic.get("avSelIn4Out1_INFO")));
            ServiceStateTable.put("avSelIn1Out2_INFO", getSelChoice(infoDynamic.get("avSelIn1Out2_INFO")));
            ServiceStateTable.put("avSelIn2Out2_INFO", getSelChoice(infoDynamic.get("avSelIn2Out2_INFO")));
            ServiceStateTable.put("avSelIn3Out2_INFO", getSelChoice(infoDynamic.get("avSelIn3Out2_INFO")));
            ServiceStateTable.put("avSelIn4Out2_INFO", getSelChoice(infoDynamic.get("avSelIn4Out2_INFO")));

        }

        // Check for Reference changes
        tmp = (DataParser.getValueFromBitStream(pageBuf[0], 12, 1) << 1) | DataParser.getValueFromBitStream(pageBuf[0], 14, 1);
        // v_ref holds bits 12 and 14 together and starts at -1, so the first page or a change in
        // either bit recomputes avRefStatus.
        if (v_ref != tmp) {
            v_ref = tmp;
            ServiceStateTable.put("avRefStatus", getRefStatus(virtualParams.get("avRefStatus")));
        }

        // First notification: bit-field, choice and reference changes.
        if (ServiceStateTable.size() != 0) {
            notifyProxyListeners();
            ServiceStateTable.clear();
        }

        /** Check, if some crosspoints are still cutoffed
         * A crosspoint is _not_ cutoffed if 2 conditions are met:
         * - the crosspoint was set as an input before
         * - the crosspoint is not set as an input now.
         */

        if (crossPointsOld[0] != isInput(0)) {
            // Only a change to 0 is reported in this pass; a change to 1 is left to the later
            // pass, which reports every selected crosspoint. Example: output 1 moving from input 1
            // to input 3 reports avSelIn1Out1 here and avSelIn3Out1 later.
            crossPointsOld[0] = isInput(0);
            if (isInput(0) == 0)
                ServiceStateTable.put("avSelIn1Out1", getSel(virtualParams.get("avSelIn1Out1")));
        }

        if (crossPointsOld[1] != isInput(1)) {
            crossPointsOld[1] = isInput(1);
            if (isInput(1) == 0)
                ServiceStateTable.put("avSelIn2Out1", getSel(virtualParams.get("avSelIn2Out1")));
        }

        if (crossPointsOld[2] != isInput(2)) {
            crossPointsOld[2] = isInput(2);
            if (isInput(2) == 0)
                ServiceStateTable.put("avSelIn3Out1", getSel(virtualParams.get("avSelIn3Out1")));
        }

        if (crossPointsOld[3] != isInput(3)) {
            crossPointsOld[3] = isInput(3);
            if (isInput(3) == 0)
                ServiceStateTable.put("avSelIn4Out1", getSel(virtualParams.get("avSelIn4Out1")));
        }

        if (crossPointsOld[4] != isInput(4)) {
            crossPointsOld[4] = isInput(4);
            if (isInput(4) == 0)
                ServiceStateTable.put("avSelIn1Out2", getSel(virtualParams.get("avSelIn1Out2")));
        }

        if (crossPointsOld[5] != isInput(5)) {
            crossPointsOld[5] = isInput(5);
            if (isInput(5) == 0)
                ServiceStateTable.put("avSelIn2Out2", getSel(virtualParams.get("avSelIn2Out2")));
        }

        if (crossPointsOld[6] != isInput(6)) {
            crossPointsOld[6] = isInput(6);
            if (isInput(6) == 0)
                ServiceStateTable.put("avSelIn3Out2", getSel(virtualParams.get("avSelIn3Out2")));
        }

        if (crossPointsOld[7] != isInput(7)) {
            crossPointsOld[7] = isInput(7);
            if (isInput(7) == 0)
                ServiceStateTable.put("avSelIn4Out2", getSel(virtualParams.get("avSelIn4Out2")));
        }


        // Second notification: crosspoints just deselected, sent before the selected ones.
        if (ServiceStateTable.size() != 0) {
            notifyProxyListeners();
            ServiceStateTable.clear();
        }

        /**
         * Fill ServiceStateTable with crosspoints, that were set as an input
         */
        if (isInput(0) == 1)
            ServiceStateTable.put("avSelIn1Out1", getSel(virtualParams.get("avSelIn1Out1")));
        if (isInput(1) == 1)
            ServiceStateTable.put("avSelIn2Out1", getSel(virtualParams.get("avSelIn2Out1")));
        if (isInput(2) == 1)
            ServiceStateTable.put("avSelIn3Out1", getSel(virtualParams.get("avSelIn3Out1")));
        if (isInput(3) == 1)
            ServiceStateTable.put("avSelIn4Out1", getSel(virtualParams.get("avSelIn4Out1")));
        if (isInput(4) == 1)
            ServiceStateTable.put("avSelIn1Out2", getSel(virtualParams.get("avSelIn1Out2")));
        if (isInput(5) == 1)
            ServiceStateTable.put("avSelIn2Out2", getSel(virtualParams.get("avSelIn2Out2")));
        if (isInput(6) == 1)
            ServiceStateTable.put("avSelIn3Out2", getSel(virtualParams.get("avSelIn3Out2")));
        if (isInput(7) == 1)
            ServiceStateTable.put("avSelIn4Out2", getSel(virtualParams.get("avSelIn4Out2")));

        // Tell proxy and all its clients, that the _set_ crosspoints changed their state

        if (ServiceStateTable.size() != 0) {
            // Third notification: isInput gives 1 for exactly one index in 0 to 3 and one in 4 to
            // 7, so two crosspoints are put and this notification goes out on every accepted page,
            // changed or not.
            notifyProxyListeners();
            ServiceStateTable.clear();
        }

        // Enforce Notification about local alarms to the Gateway
        dispatchAlarm(logID_Reference, DataParser.getValueFromBitStream(data, 12, 1));
    }

    // returns MTParameter    parameter
    private Object getParam(Object key) {
        // Looks the key up in params, then infoDynamic, then virtualParams, and calls the pItem's
        // getter by name on this object, passing the pItem itself. Non-String keys, unknown keys,
        // a null getter and any reflective failure all give null.
        pItem item = null;
        boolean found = false;

        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; ++i) {
                if (params[i].containsKey((String) key)) {
                    item = (pItem) params[i].get((String) key);
                    found = true;
                    break;
                }
            }

            if (!found) {
                if (infoDynamic.containsKey((String) key)) {
                    item = (pItem) infoDynamic.get((String) key);
                    found = true;
                }
            }

            if (!found) {
                if (virtualParams.containsKey((String) key))
                    item = (pItem) virtualParams.get((String) key);
            }
            // key is not in Table or has no getter
            if (item == null || item.getfunc == null)
                return null;

            try {
                // Getters are found by exact signature, one Object parameter, on the object's
                // runtime class; a getter with another parameter type is not found, so the
                // exception is printed and null returned.
                Class getpars[] = {Class.forName("java.lang.Object")};
                Object values[] = {item};
                Method m = getClass().getDeclaredMethod(item.getfunc, getpars);
                if (m == null)
                    return null;
                else
                    return m.invoke(this, values);

            } catch (Exception exc) {
                exc.printStackTrace();
            }

        }
        return null;
    }

    /****************************************************************************************/
    /******************************** Dynamic  Interfaces ***********************************/
    public Object getParameter(Object key) {
        // Answered here because the alarm group is in no pItem table.
        if (key.equals("dServiceAlarmGroup"))
            return alarmGrp;
        return getParam(key);
    }

    /**
     * Alarm and reference configuration commands are tried first and end the call when they handle
     * the key. Otherwise the key is looked up in params and then virtualParams only, and the
     * setter is called by name with type, val and the pItem. No params entry has a setter, so only
     * the eight crosspoints and six names can change.
     */
    public void setParameter(Object key, String type, Object val) {
        if (checkAlarmConfigCommands(key, val)) return;
        if (checkRefConfigCommand(key, val)) return;

        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; ++i) {
                if (params[i].containsKey((String) key)) {
                    item = (pItem) params[i].get((String) key);
                    found = true;
                    break;
                }
            }

            if (!found) {
                item = (pItem) virtualParams.get((String) key);
            }
            // key is not in Table or has no setter
            if (item == null || item.setfunc == null)
                return;

            // key is String and item is found
            try {
                // Setters must be declared with (String, Object, Object), as setSel and setName
                // are.
                Class setpars[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                Object values[] = {type, val, item};
                Method m = getClass().getDeclaredMethod(item.setfunc, setpars);
                if (m != null)
                    m.invoke(this, values);
                return;
            } catch (Exception exc) {
                exc.printStackTrace();
            }

        }
        return;
    }


    /**************************************************************************************/
    /********************** Get functions for Parameters ******************************/
    private Object getGenInt(Object item) {
        // Reads the item's bit range through doGet within its min and max; a ParameterException is
        // printed and gives null, which callers treat as no value.
        MTParameter ret = null;

         pItem pi = (pItem) item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * *******************Set Functions for Parameters *************************
     */

    private void setGenInt(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem) item;

        // Both branches take val as an Integer unchanged; doSet receives the item's key, page,
        // range, bit positions and wb.
        if (type.compareTo("SET") == 0)
            tmp = ((Integer) val).intValue();
        else   // here should be INCR or PREV
            tmp = ((Integer) val).intValue();

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private void setNull(String type, Object val, Object item) {
    }

    /**
     * Bit 12 set gives 2 whatever bit 14 holds; otherwise bit 14 picks 0 or 1. Example: bit 12 = 0
     * and bit 14 = 1 give 1.
     */
    private Object getRefStatus(Object item) {
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 12, 1);
        int std = DataParser.getValueFromBitStream(pageBuf[0], 14, 1);

        if (ref == 0)
            if (std == 0)
                return new MTParameter(new Integer(0), 1, true, 2);
            else
                return new MTParameter(new Integer(1), 1, true, 2);
        else
            return new MTParameter(new Integer(2), 1, true, 2);

    }

    /**
     * Builds the choice list for one crosspoint's info entry. In switchmode 1, entries 12, 21, 32
     * and 41 get a single "----" choice and false as the MTParameter state. Every other case,
     * including switchmode -1 or 0, gets OFF and ON.
     */
    private Object getSelChoice(Object item) {
        boolean state = true;

        pItem pi = (pItem) item;
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "";

        switch (pi.page) {
            case 12:
            case 21:
            case 32:
            case 41:
                // These are the crosspoints at indices 4, 1, 6 and 3, the same ones getSel forces
                // to 0 in this mode.
                if (switchmode == 1) {
                    state = false;
                    ChoiceInfo.choices = new MTChoice[1];
                    ChoiceInfo.choices[0] = new MTChoice("----", "----", true);
                } else {
                    ChoiceInfo.choices = new MTChoice[2];
                    ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
                    ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);
                }
                break;

            default:
                ChoiceInfo.choices = new MTChoice[2];
                ChoiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
                ChoiceInfo.choices[1] = new MTChoice("ON", "ON", true);
                break;

        }

        return new MTParameter(ChoiceInfo, 22, state, 2);
    }

    /**
     * Returns 1 when the crosspoint's output field holds its input number and 0 otherwise,
     * recording the result in crossPointsNew. Indices 0 to 3 compare bits 18-19 with the index; 4
     * to 7 compare bits 20-21 with the index minus 4. Example: bits 20-21 holding 2 make index 6,
     * avSelIn3Out2, return 1.
     */
    private Object getSel(Object item) {
        pItem pi = (pItem) item;
        int ret = -1;
        int out1 = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
        int out2 = DataParser.getValueFromBitStream(pageBuf[0], 20, 2);

        // In switchmode 1, indices 1, 3, 4 and 6 always read 0 and leave crossPointsNew untouched.
        if ((switchmode == 1) && ((pi.page == 1) || (pi.page == 3) || (pi.page == 4) || (pi.page == 6)))
            ret = 0;
        else if (pi.page <= 3) {
            if (out1 == pi.page)
                ret = 1;
            else
                ret = 0;
            // change crosspoints New
            crossPointsNew[pi.page] = ret;
        } else {
            if (out2 == (pi.page - 4))
                ret = 1;
            else
                ret = 0;
            // set crosspoint
            crossPointsNew[pi.page] = ret;
        }
        return new MTParameter(new Integer(ret), 1, true, 2);
    }

    /**
     * Only selects and never deselects. A crosspoint already recorded as selected is left alone,
     * and a SET with any value other than 1 is ignored, while other types go on to select whatever
     * Integer val holds. Selecting writes the crosspoint's input number, 0 to 3, into its output's
     * routing field through doSet.
     */
    private void setSel(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp;

        tmp = ((Integer) val).intValue();

        // crossPointsNew is only as fresh as the last getSel call; a -1 there lets the write go
        // ahead.
        int v = crossPointsNew[pi.page];

        if (v == 1) {
            return;
        }

        if (type.equalsIgnoreCase("SET") && (tmp != 1 || v == tmp))
            return;

        // In switchmode 1 only indices 0, 2, 5 and 7 act, and all of them write output 1's field
        // at bits 18-19: 0 and 5 write input 0, 2 and 7 write input 2. Indices 1, 3, 4 and 6 do
        // nothing.
        if (switchmode == 1) {
            switch (pi.page) {
                case 0:
                case 5:
                    doSet("INPUT", "SET", 0, 0, 3, 0, 18, 19, new int[]{17});
                    break;
                case 2:
                case 7:
                    doSet("INPUT", "SET", 0, 0, 3, 2, 18, 19, new int[]{17});
                    break;
            }
        } else

            switch (pi.page) {
                // Otherwise each index maps directly: 0 to 3 write their index to bits 18-19, and
                // 4 to 7 write the index minus 4 to bits 20-21, so index 6 writes 2 to bits 20-21.
                case 0:
                    doSet("INPUT", "SET", 0, 0, 3, 0, 18, 19, new int[]{17});
                    break;
                case 1:
                    doSet("INPUT", "SET", 0, 0, 3, 1, 18, 19, new int[]{17});
                    break;
                case 2:
                    doSet("INPUT", "SET", 0, 0, 3, 2, 18, 19, new int[]{17});
                    break;
                case 3:
                    doSet("INPUT", "SET", 0, 0, 3, 3, 18, 19, new int[]{17});
                    break;
                case 4:
                    doSet("INPUT", "SET", 0, 0, 3, 0, 20, 21, new int[]{17});
                    break;
                case 5:
                    doSet("INPUT", "SET", 0, 0, 3, 1, 20, 21, new int[]{17});
                    break;
                case 6:
                    doSet("INPUT", "SET", 0, 0, 3, 2, 20, 21, new int[]{17});
                    break;
                case 7:
                    doSet("INPUT", "SET", 0, 0, 3, 3, 20, 21, new int[]{17});
                    break;
            }
    }

    /**
     * Maps slots 1 to 6 to the property keys and wraps the string with type 4. A slot outside that
     * range gives "NAME!", and a key missing from a loaded file gives null. namesprop must have
     * been loaded by init first.
     */
    private Object getName(Object item) {
        String name;
        pItem pi = (pItem) item;
        switch (pi.page) {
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
        return new MTParameter(name, 4, true, 2);
    }

    /**
     * Stores val, which must be a String, under the slot's key and queues the fresh name in
     * ServiceStateTable. It then rewrites the whole names file and notifies listeners. A slot
     * outside 1 to 6 changes no name but still saves and notifies.
     */
    private void setName(String type, Object val, Object item) {
        pItem pi = (pItem) item;

        switch (pi.page) {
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
        }
        savefile(namesprop);
        notifyProxyListeners();
    }

    // save given file
    private void savefile(Properties prop) {
        try {
            fileoutstm = new FileOutputStream(selfile);
            prop.store(fileoutstm, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileoutstm.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // load names from file
    private Properties loadfile() {

        // When the file is missing, the six default names are set, an empty file is created and
        // savefile then fills it. Otherwise the file's contents are loaded as they are, with no
        // defaults merged in. Any failure is printed, and the properties gathered so far, possibly
        // none, are returned.
        Properties prop = new Properties();
        try {
            if (!selfile.exists()) {
                prop.setProperty("Input 1", "IN 1");
                prop.setProperty("Input 2", "IN 2");
                prop.setProperty("Input 3", "IN 3");
                prop.setProperty("Input 4", "IN 4");
                prop.setProperty("Output 1", "OUT 1");
                prop.setProperty("Output 2", "OUT 2");
                selfile.createNewFile();
                savefile(prop);
            } else {
                try {
                    fileinstm = new FileInputStream(selfile);
                    prop.load(fileinstm);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A failure to close here propagates to the outer handler, which prints it.
                    fileinstm.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * Returns, if the _select_ routing on output 1 or 2 is done.
     *
     * @param input, range: [0... 7]
     * @return 1, if something is set, 0 - otherwise
     */
    private int isInput(int input) {

        // Unlike getSel, this ignores switchmode and leaves crossPointsNew unchanged, so for any
        // page exactly one index in 0 to 3 and one in 4 to 7 returns 1.
        int ch1 = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
        int ch2 = DataParser.getValueFromBitStream(pageBuf[0], 20, 2);

        switch (input) {
            case 0:
                if (ch1 == 0)
                    return 1;
                else
                    break;
            case 1:
                if (ch1 == 1)
                    return 1;
                else
                    break;
            case 2:
                if (ch1 == 2)
                    return 1;
                else
                    break;
            case 3:
                if (ch1 == 3)
                    return 1;
                else
                    break;
            case 4:
                if (ch2 == 0)
                    return 1;
                else
                    break;
            case 5:
                if (ch2 == 1)
                    return 1;
                else
                    break;
            case 6:
                if (ch2 == 2)
                    return 1;
                else
                    break;
            case 7:
                if (ch2 == 3)
                    return 1;
                else
                    break;
        }

        // Reached when the field holds another input or the index is outside 0 to 7.
        return 0;
    }

}
