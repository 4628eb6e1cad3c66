/*
 * Turns one card's raw status pages into a client-facing parameter map. The card pushes pages
 * through notificationFromTheModule, which stores them in pageBuf, and each named parameter is
 * then read from a bit span of a stored page. Every parameter is a pItem held in a per-page table
 * or in the dynamic-info or virtual tables. Each pItem names a getter, and sometimes a setter,
 * that getParam and setParameter find by reflection and call with the item. Fixed display
 * descriptors sit in infoRange, while a few descriptors and derived statuses are rebuilt from the
 * current page so their choices follow the detected video type and baud-rate source. Page changes
 * fill ServiceStateTable and notify proxy listeners; page 0 drives the video, AES and test alarms,
 * and page 1 drives the EDH status and alarm through the shared edhLatch and lastSendEdh fields.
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
 * Imaging service for the ADP101i (Audio DEMUX) card
 *
 */
public class ImagingService_0030 extends MTGenImagingService implements ADP101i_0030Interface {

    /**
     * Number of status pages the card reports. It bounds params and every page loop, and the page
     * index taken from a notification is used directly to index params and pageBuf.
     */
    private static final int MAX_NUM_PAGES = 2;
    /**
     * One table per page, keyed by parameter name. Each pItem holds the bit span lsb..msb within
     * that page, the getter name and optional setter name, and the range and last-argument values
     * passed on to doGet and doSet.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed display descriptors keyed as the parameter name plus "_INFO". They are built once in
     * the constructor and copied unchanged into every full snapshot.
     */
    private HashMap infoRange = new HashMap();
    /**
     * Descriptors rebuilt on every request because their choices depend on the current page
     * contents, such as the video type bit or the baud-rate source bit.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters with no single bit span of their own. Their getters either combine several bits
     * or translate between a raw field and a client-side choice index.
     */
    private HashMap virtualParams = new HashMap();
    
    /**
     * Last value read by getError; stays -1 until the first read.
     */
    private int errorStatus = -1;
    /**
     * Last value read by getWarning; stays -1 until the first read.
     */
    private int warningStatus = -1;
    /**
     * Last-seen copies of page 0 bits 18, 19 and 23, which notificationFromTheModule uses to
     * detect changes. Starting at -1 makes the first page 0 count every one of them as changed.
     */
    private int v_525_625 = -1;
    private int v_422_4fc = -1;
    private int v_videoError = -1;
    
    /**
     * Last-seen baud-rate source bit (page 0 bit 72). A change rebuilds dBaudRate_INFO.
     */
    private int mBaudRateSel = -1;
    
    boolean v_525 = false;
    boolean v_625 = false;
    
    /**
     * Last-seen raw test-mode field, page 0 bits 69..71; starts at -1 so the first page 0 pushes
     * the test choices.
     */
    private int vTest = -1;
    /**
     * Decoded EDH latch flags from page 1. getEdhLatch refreshes them as a side effect and
     * getEDH_V reads them; getEDH_V treats slots 4, 9 and 14 as UES.
     */
    private boolean edhLatch[] = new boolean[15];
    /**
     * Decoded EDH sensitivity flags, refreshed by getEdhSen; that getter never sets slots 9 and
     * 14.
     */
    private boolean edhSens[] = new boolean[15];
    
    // used to avoid sending the same EDH status multiple times
    private int lastSendEdh = -1;

    /**
     * True only while getServiceDataObject builds a snapshot. getEDH_V checks it so that a
     * snapshot neither suppresses an unchanged EDH status nor updates lastSendEdh.
     */
    private boolean allDataInProgress = false;

    // log objects
    private OverallStatusSupportedAlarm logID_VIDEO, logID_AES1, logID_AES2, logID_EDH, logID_Test;

    /**
     * Constructor.
     */
    public ImagingService_0030() throws RemoteException {
        // Runs before initAlarms, which registers every alarm in mapAccessAlarms.
        createServiceAlarmHandler();
        initAlarms();

        // Both page tables must exist before any entry is added and before
        // notificationFromTheModule or getParam iterate them.
        params[0] = new HashMap();
        params[1] = new HashMap();        
        
        // Page 0 entries. The two numbers after the page are the first and last bit of the field,
        // so a single-bit flag has equal bounds. The size used for change detection is msb - lsb +
        // 1; for aStatusAES1, bits 24..25 give 25 - 24 + 1 = 2.
        params[0].put("avError",         new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning",       new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        params[0].put("vFormatIn",       new pItem("vFormatIn", "getGenInt", null, 0, 18, 18, 0, 1, 0));
        params[0].put("avTypeIn",        new pItem("avTypeIn", "getGenInt", null, 0, 19, 19, 0, 1, 0));
        params[0].put("dFFEdh",          new pItem("dFFEdh", "getGenInt", null, 0, 20, 20, 0, 1, 0));
        params[0].put("dFFEdah",         new pItem("dFFEdah", "getGenInt", null, 0, 21, 21, 0, 1, 0));
        params[0].put("dFFUes",          new pItem("dFFUes", "getGenInt", null, 0, 22, 22, 0, 1, 0));
        params[0].put("vError",          new pItem("vError", "getGenInt", null, 0, 23, 23, 0, 1, 0));
        // The AES getters ignore the item's range and read their two-bit field from pageBuf
        // themselves.
        params[0].put("aStatusAES1",     new pItem("aStatusAES1", "getAES1_V", null, 0, 24, 25, 0, 2+1, 0));
        params[0].put("aStatusAES2",     new pItem("aStatusAES2", "getAES2_V", null, 0, 26, 27, 0, 2+1, 0));
        params[0].put("aDetectGrp1",     new pItem("aDetectGrp1", "getGenInt", null, 0, 28, 28, 0, 1, 0));
        params[0].put("aDetectGrp2",     new pItem("aDetectGrp2", "getGenInt", null, 0, 29, 29, 0, 1, 0));
        params[0].put("aDetectGrp3",     new pItem("aDetectGrp3", "getGenInt", null, 0, 30, 30, 0, 1, 0));
        params[0].put("aDetectGrp4",     new pItem("aDetectGrp4", "getGenInt", null, 0, 31, 31, 0, 1, 0));
        // Change detection for dLTC compares only bits 34..39. getTc reads the other time-code
        // digits from further spans of page 0, up to bit 62.
        params[0].put("dLTC",            new pItem("dLTC", "getTc", null, 0, 34, 39, 0, 65536, 0));
        params[0].put("dLTCMonitoring",  new pItem("dLTCMonitoring", "getGenInt", null, 0, 47, 47, 0, 1, 0));
        params[0].put("dDropFrame",      new pItem("dDropFrame", "getGenInt", null, 0, 55, 55, 0, 1, 0));
        params[0].put("dColorFrame",     new pItem("dColorFrame", "getGenInt", null, 0, 63, 63, 0, 1, 0));
        // Three-bit field whose values 0..4 index the five aGrpExtract_INFO choices, with 0
        // meaning no extraction.
        params[0].put("aGrpExtract",     new pItem("aGrpExtract", "getGenInt", "setGenInt", 0, 66, 68, 0, 4, 64));
        params[0].put("dBaudRateSource", new pItem("dBaudRateSource", "getGenInt", null, 0, 72, 72, 0, 1, 0));
        // Values 0 and 1 index the 9K6 and 38K4 choices that getBaudeRateInfo builds.
        params[0].put("dBaudRate",       new pItem("dBaudRate", "getBR", "setGenInt", 0, 73, 73, 0, 1, 64));
        params[0].put("aGlobalDelay",    new pItem("aGlobalDelay", "getGenInt", "setGenInt", 0, 75, 76, 0, 1, 64));

        // Page 1 entries. dEDHLatch spans 16 bits (24..39) that getEdhLatch splits into flags, and
        // dEDHSens spans 40..52, which getEdhSen splits.
        params[1].put("dEDHLatch",    new pItem("dEDHLatch", "getEdhLatch", null, 1, 24, 39, 0, 65535, 0));
        params[1].put("dEDHSens",     new pItem("dEDHSens", "getEdhSen", "setEdhSen", 1, 40, 52, 0, 65535, 55));
        // Acts as a trigger: a non-"SET" command makes setGenInt write 1 to bit 54, and
        // notificationFromTheModule clears the stored copy of that bit when page 1 next arrives.
        params[1].put("dEDHReset",    new pItem("dEDHReset", "getGenInt", "setGenInt", 1, 54, 54, 0, 1, 55));
        // Bits 56..76 are read as a count and shown as text by getErrorCounter.
        params[1].put("dEDHCounter",  new pItem("dEDHCounter", "getErrorCounter", null, 1, 56, 76, 0, 65536, 0));
        
        // These entries are never compared bit by bit. notificationFromTheModule rebuilds them
        // explicitly when the bits they depend on change, and getServiceDataObject rebuilds them
        // for every snapshot.
        infoDynamic.put("avTest_INFO",              new pItem("avTest_INFO",     "getTestRange", null, 0, -1, -1, -1, -1, -1));
        infoDynamic.put("dBaudRate_INFO",           new pItem("dBaudRate_INFO",  "getBaudeRateInfo", null, 0, -1, -1, -1, -1, -1));
        // vStatus and dEDHStatus have no page or span, and avTest sits outside params. All three
        // reach clients on change only through the explicit checks in notificationFromTheModule,
        // not through the per-page comparison.
        virtualParams.put("vStatus",                new pItem("vStatus",  "getVideo_V", null, -1, -1, -1, -1, -1, -1));
        virtualParams.put("avTest",                 new pItem("avTest",  "getTestAudio", "setTestAudio", 0, 69, 71, 0, 7, 64));        
        virtualParams.put("dEDHStatus",             new pItem("dEDHStatus",  "getEDH_V", "", -1, -1, -1, -1, -1, -1));
     
        // Scratch references reused for each descriptor. Each put stores a freshly built object,
        // so reassigning these variables does not alter entries already stored.
        MTStatusInfo    StatusInfo;
        MTParamInfo     tcInfo;
        MTStatus        Status[];
        MTChoice        Choice[];
        MTParamInfo     btnInfo, lblInfo;
        MTChoiceInfo    ChoiceInfo;
        
        // Status entries are listed in the order of the values their getters produce, so a raw 0
        // shows the first entry and 1 the second; for example avError 1 shows Error.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoRange.put("avError_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Warning";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;
        infoRange.put("avWarning_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "525/625 status";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("525", "", 1);
        Status[1] = new MTStatus("625", "", 1);
        StatusInfo.status = Status;
        infoRange.put("vFormatIn_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FSC/422";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("422", "", 1);
        Status[1] = new MTStatus("Fsc", "", 1);
        StatusInfo.status = Status;
        infoRange.put("avTypeIn_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF EDH";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "", 1);
        Status[1] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        infoRange.put("dFFEdh_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF EDA";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "", 1);
        Status[1] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        infoRange.put("dFFEdah_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF UES";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "", 1);
        Status[1] = new MTStatus("Error", "", 3);
        StatusInfo.status = Status;
        infoRange.put("dFFUes_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Video Error";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No Error", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoRange.put("vError_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 1";
        Status = new MTStatus[2];
        // A cleared detect bit selects the first entry, so 0 reads as group not present.
        Status[0] = new MTStatus("Group 1 not present", "OFF", 3);
        Status[1] = new MTStatus("Group 1 present", "ON", 1);
        StatusInfo.status = Status;
        infoRange.put("aDetectGrp1_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 2";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Group 2 not present", "OFF", 3);
        Status[1] = new MTStatus("Group 2 present", "ON", 1);
        StatusInfo.status = Status;
        infoRange.put("aDetectGrp2_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 3";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Group 3 not present", "OFF", 3);
        Status[1] = new MTStatus("Group 3 present", "ON", 1);
        StatusInfo.status = Status;
        infoRange.put("aDetectGrp3_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 4";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Group 4 not present", "OFF", 3);
        Status[1] = new MTStatus("Group 4 present", "ON", 1);
        StatusInfo.status = Status;
        infoRange.put("aDetectGrp4_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        // A plain label descriptor rather than a status list, because getTc returns text rather
        // than an index.
        tcInfo = new MTParamInfo("Time Code:");
        infoRange.put("dLTC_INFO",  new MTParameter(tcInfo, 24, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "LTC Present";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("LTC Not Present", "NO", 0);
        Status[1] = new MTStatus("LTC Present", "PRES", 1);
        StatusInfo.status = Status;
        infoRange.put("dLTCMonitoring_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Drop Frame";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Drop Frame", "NO", 0);
        Status[1] = new MTStatus("Drop Frame", "YES", 1);
        StatusInfo.status = Status;
        infoRange.put("dDropFrame_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Color Frame";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Color Frame", "NO", 0);
        Status[1] = new MTStatus("Color Frame", "YES", 1);
        StatusInfo.status = Status;
        infoRange.put("dColorFrame_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Audio Extraction";
        // Five choices for the three-bit extraction field. setGenInt writes the index the client
        // sends back unchanged.
        Choice = new MTChoice[5];
        Choice[0] = new MTChoice("None", "OFF", true);
        Choice[1] = new MTChoice("Group 1","GRP1", true);
        Choice[2] = new MTChoice("Group 2","GRP2", true);
        Choice[3] = new MTChoice("Group 3","GRP3", true);
        Choice[4] = new MTChoice("Group 4","GRP4", true);
        ChoiceInfo.choices = Choice;
        infoRange.put("aGrpExtract_INFO",  new MTParameter(ChoiceInfo, 22, true, 2));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Baud Rate Selection";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("By Jumper", "DSBL", 1);
        Status[1] = new MTStatus("Remote", "ENBL", 1);
        StatusInfo.status = Status;
        infoRange.put("dBaudRateSource_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Audio Delay";
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("1 Frame","1FRM", true);
        ChoiceInfo.choices = Choice;
        infoRange.put("aGlobalDelay_INFO",  new MTParameter(ChoiceInfo, 22, true, 2));

        // Button descriptor for the dEDHReset trigger.
        btnInfo = new MTParamInfo("Reset Counter");
        infoRange.put("dEDHReset_INFO",  new MTParameter(btnInfo, 24, true, 2));

        lblInfo = new MTParamInfo("Error Count");
        infoRange.put("dEDHCounter_INFO",  new MTParameter(lblInfo, 24, true, 1));
        
        // Indexes 0..4 match what getVideo_V returns: the format and Fsc bits pick 0..3, and 4
        // overrides both when the video error bit is set.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Video Status";
        Status = new MTStatus[5];
        Status[0] = new MTStatus("525 - 4:2:2 OK", "525", 1);
        Status[1] = new MTStatus("625 - 4:2:2 OK", "625", 1);
        Status[2] = new MTStatus("525 - 4Fsc OK", "4Fsc", 1);
        Status[3] = new MTStatus("625 - 4Fsc OK", "4Fsc", 1);
        Status[4] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoRange.put("vStatus_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        
        // Two entries each because getAES1_V and getAES2_V reduce their two-bit fields to 0 or 1.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Present", "OK", 1);
        Status[1] = new MTStatus("Not Present", "LOSS", 3);
        StatusInfo.status = Status;
        infoRange.put("aStatusAES1_INFO",  new MTParameter(StatusInfo, 23, true, 1));

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2";
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Present", "OK", 1);
        Status[1] = new MTStatus("Not Present", "LOSS", 3);
        StatusInfo.status = Status;
        infoRange.put("aStatusAES2_INFO",  new MTParameter(StatusInfo, 23, true, 1));
        
        // Three entries matching getEDH_V's results: 0 for no error, 1 for EDH and 2 for UES.
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "EDH";
        Status = new MTStatus[3];
        Status[0] = new MTStatus("No Error", "", 1);
        Status[1] = new MTStatus("EDH Error ", "", 3);
        Status[2] = new MTStatus("UES Error ", "", 2);
        StatusInfo.status = Status;
        infoRange.put("dEDHStatus_INFO",  new MTParameter(StatusInfo, 23, true, 1));        
        
    }


    /**
     * This method initialize all the alarms objects for this service.
     */
    private void initAlarms() {
        // Same string as the service type set in init. Every alarm and the alarm group are created
        // under this key.
        String serviceKey = "ADP-101i_30";
        // Each alarm is tied to a parameter key, and the factory receives mapAccessAlarms.
        // processLog and notificationFromTheModule later raise or clear these alarms with
        // dispatchAlarm; only the test alarm uses the minor factory.
        logID_VIDEO = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vError", "Video Error", serviceKey, mapAccessAlarms);
        logID_AES1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES1", "AES1 Error", serviceKey, mapAccessAlarms);
        logID_AES2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aStatusAES2", "AES2 Error", serviceKey, mapAccessAlarms);
        // Keyed on dEDHLatch but dispatched only from notificationFromTheModule, using the value
        // held in lastSendEdh.
        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", serviceKey, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("avTest", "Test", serviceKey, mapAccessAlarms);
        // Alarm group related to this card.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", serviceKey);
        alarmGrp.addLeafAlarm(logID_VIDEO);
        alarmGrp.addLeafAlarm(logID_AES1);
        alarmGrp.addLeafAlarm(logID_AES2);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(logID_Test);
        // The LED alarm joins the group and is put into mapAccessAlarms here by its own key,
        // whereas the other factories receive the map as an argument.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(serviceKey));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Rebuilds the test-mode choices from v_422_4fc, the last page 0 value of bit 19. When it is 1
     * (Fsc), index 2 Tone is enabled and index 3 Color Bars & Tone disabled, and otherwise the
     * reverse. Before the first page 0 the field is -1, so the else branch applies. setTestAudio
     * and getTestAudio translate these indexes to the raw field.
     */
    private Object getTestRange(Object item)
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        MTChoice Choice[] = new MTChoice[4];
        ChoiceInfo.name = "Test Mode";
        Choice[0] = new MTChoice("Process", "OFF", true);
        Choice[1] = new MTChoice("Bypass","BYPS", true);
        if (v_422_4fc == 1)
        {
            Choice[2] = new MTChoice("Tone","TONE", true);
            Choice[3] = new MTChoice("Color Bars & Tone","B&T", false);
        }
        else
        {
            Choice[2] = new MTChoice("Tone","TONE", false);
            Choice[3] = new MTChoice("Color Bars & Tone","B&T", true);
        }
        ChoiceInfo.choices = Choice;

        return new MTParameter(ChoiceInfo, 22, true, 2);
    }

    /**
     * Reads the baud-rate source straight from pageBuf[0] bit 72. A value of 0 gives the
     * jumper-preset descriptor and 1 the remote one; both list 9K6 and 38K4 and differ only in
     * name and in the flags passed to MTParameter.
     */
    private Object getBaudeRateInfo(Object item)
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        int mbsel = DataParser.getValueFromBitStream(pageBuf[0], 72, 1);
        
        if (mbsel == 0)
        {
            MTChoice Choice[] = new MTChoice[2];
            ChoiceInfo.name = "Baud Rate Preset by LK1";
            Choice[0] = new MTChoice("9K6", "9K6", true);
            Choice[1] = new MTChoice("38K4", "38K4", true);
            ChoiceInfo.choices = Choice;
            return new MTParameter(ChoiceInfo, 22, false, 1);
        }
        else
        {
            MTChoice Choice[] = new MTChoice[2];
            ChoiceInfo.name = "Baud Rate";
            Choice[0] = new MTChoice("9K6", "9K6", true);
            Choice[1] = new MTChoice("38K4", "38K4", true);
            ChoiceInfo.choices = Choice;
            return new MTParameter(ChoiceInfo, 22, true, 2);
        }
    }

    /**
     * Entries 0..5 are fixed, and the last two depend on page 0 bit 18: 624 and 625 when it is 1,
     * otherwise 6 and 7.
     */
    private Object getATCInfo(Object item)
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "ATC extraction line";
        MTChoice Choice[] = new MTChoice[8];
        Choice[0] = new MTChoice("None", "NONE", true);
        Choice[1] = new MTChoice("1","1", true);
        Choice[2] = new MTChoice("2","2", true);
        Choice[3] = new MTChoice("3","3", true);
        Choice[4] = new MTChoice("4","4", true);
        Choice[5] = new MTChoice("5","5", true);

        if ((DataParser.getValueFromBitStream(pageBuf[0], 18, 1) == 1)) // 625
        {
            Choice[6] = new MTChoice("624","624", true);
            Choice[7] = new MTChoice("625","625", true);
        }
        else
        {
            Choice[6] = new MTChoice("6","6", true);
            Choice[7] = new MTChoice("7","7", true);
        }
        ChoiceInfo.choices = Choice;

        return new MTParameter(ChoiceInfo, 22, true, 2);
    }
    
    
    /**
     * Method called when the service is discoverd during the handshake
     * phase.
     *
     * @param reader The object used to read from the module.
     * @param writer The object used to write to the module.
     * @param token The first message from the service.
     * @param frameType The frame type.
     * @param frameAddress The frame address.
     * @param slotAddress The slot address.
     */
    public void init(Object reader, Object writer, String token,
            int frameType, int frameAddress, int slotAddress) {

        System.out.println("Card ID 30 FOUND!");
        setModuleParameters(0x02, 80, 0x0F);

        // Lookup attributes describing the service. The physical group is built from the frame
        // type, frame ID and slot parsed out of the handshake token.
        Entry attrSetN[] = null;
        attrSetN = new Entry[]{
                    new Name("ADP-101i ID 30"),
                    new Comment("4:2:2/4fsc Ancillary Data Processor (AES/EBU DEMUX)"),
                    new BasicServiceType("ADP-101i_30"),
                    new MirandaServiceStatus("OK"),
                    new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                    new LogicalGroup("Grp0", "Fct0"),
                    new ServiceInfo("ADP101i_0030",
                    "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.",
                    "1.10",
                    "ADP101i",
                    "0035-9900-401")
                };
        // Uses the same string as the BasicServiceType entry and the alarm key in initAlarms.
        serviceType = "ADP-101i_30";
        // initProtocol receives the attribute set and a proxy built over this instance and
        // nameList.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, attrSetN, new MTGenProxy(this, nameList));
    }

    /**
     * Called to get all the data values of the service.
     *
     * @return Returns the collection of data objects.
     */
    public synchronized Object getServiceDataObject() {
        // Setting the flag first makes getEDH_V return the current EDH status even when it is
        // unchanged, without touching lastSendEdh. This method is synchronized, and
        // notificationFromTheModule calls getEDH_V under the same lock, so that call never sees
        // the flag set.
        allDataInProgress = true;
        // Walks every page table, then infoDynamic, then virtualParams, calling getParam for each
        // key. A getter that returns null leaves its key out, for example avTest when the raw test
        // mode has no client index.
        HashMap all_params = new HashMap();
        Object obj = null;
        for (int i = 0; i < MAX_NUM_PAGES; ++i) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem)it.next();
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }
        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem)it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }
        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem)it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

        // Static descriptors are added after all live values.
        all_params.putAll(infoRange);
        allDataInProgress = false;

        // add the alarm group to the result
        all_params.put("dServiceAlarmGroup", alarmGrp);
        return all_params;
    }

    /**
     * Method to check write the new service values to the
     * proxy.
     *
     * @param token The message token.
     * @param data The page data.
     * @param type The message type.
     */
    public void notificationFromTheModule(String token, byte[] data, int type) {
        if (data[0x00] == 0) {
            return; //Do not update anything with unknown data
        }
        boolean updateClient = false;
        // Previous copy of this page, so each item's old bits can be compared with the new ones.
        byte nIPage[] = new byte[10];
        // Bits 16..17 give the page index into pageBuf and params.
        byte pageID = (byte) DataParser.getValueFromBitStream(data, 16, 2);
        // Cleared on each notification so it carries only the changes found in this page.
        ServiceStateTable.clear();
        System.arraycopy(pageBuf[pageID], 0, nIPage, 0x00, pageBuf[pageID].length);
        // The new data replaces the stored page under the pageBuf lock. The getters called below
        // read pageBuf, so this update has to come before the comparison loop.
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0x00, data.length);
        }
        // An item is reported when its lsb..msb bits differ between the old and new page, or for
        // every item while serviceReady is false. For example, aStatusAES1 compares two bits
        // starting at bit 24. Calling getParam here also refreshes side-effect fields such as
        // edhLatch through getEdhLatch.
        Iterator it = params[pageID].values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem)it.next();
            int size = item.msb - item.lsb + 1;
            if (DataParser.getValueFromBitStream(data, item.lsb, size) != 
                        DataParser.getValueFromBitStream(nIPage, item.lsb, size) || serviceReady == false) {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }
        //logging.. do logging and INFO changes only if page 0
        if (pageID == 0) {
            // These checks cover values that are outside the per-page table or derived from
            // several bits: vStatus depends on bits 18, 19 and 23, and the test choices on bits 19
            // and 69..71.
            boolean changeVideo = false;
            boolean changeTest = false;
            int v = DataParser.getValueFromBitStream(data, 18, 1);
            if (v_525_625 != v)  {
                changeVideo = true;
                v_525_625 = v;
            }

            v = DataParser.getValueFromBitStream(data, 19, 1);
            // A change of the 4:2:2/Fsc bit alters both the video status and which test choices
            // are enabled, so it sets both flags.
            if (v_422_4fc != v)  {
                changeVideo = true;
                changeTest = true;
                v_422_4fc = v;
            }

            v = DataParser.getValueFromBitStream(data, 69, 3);
            if (vTest != v)  {
                vTest = v;
                changeTest = true;
            }

            v = DataParser.getValueFromBitStream(data, 23, 1);
            if (v_videoError != v)  {
                changeVideo = true;
                v_videoError = v;
            }
            if (changeVideo) {
                updateClient = true;
                ServiceStateTable.put("vStatus", getVideo_V(null));
            }
            // Pushes the rebuilt test descriptor and, when getTestAudio finds a client index for
            // the raw mode, avTest as well.
            if (changeTest) {
                updateClient = true;
                ServiceStateTable.put("avTest_INFO", getTestRange(null));
                Object x = getTestAudio(null);
                if (x != null) {
                    ServiceStateTable.put("avTest", x);
                }
            }
            
            // A change of the source bit rebuilds dBaudRate_INFO, switching between the
            // jumper-preset and remote descriptors.
            v = DataParser.getValueFromBitStream(data, 72, 1);
            if (mBaudRateSel != v)  {
                mBaudRateSel = v;
                updateClient = true;
                ServiceStateTable.put("dBaudRate_INFO", getBaudeRateInfo(null));
            }
                
        }
        // Set only when getEDH_V reports a changed EDH status, which has also updated lastSendEdh.
        boolean logP4 = false;
        if (pageID == 1)
        {
            // clear reset bit, when card is responding to our message
            DataParser.setValueToBitStream(pageBuf[1], 0, 54, 1);
            
            Object edhObj;
            // Locking on this keeps getEDH_V from running while getServiceDataObject holds
            // allDataInProgress true, which would return a value without recording it in
            // lastSendEdh.
            synchronized (this) {
                edhObj = getEDH_V(null);
            }
            // A null result means the EDH status did not change, so neither the status push nor
            // the EDH alarm happens.
            if (edhObj != null) {
                ServiceStateTable.put("dEDHStatus", edhObj);
                logP4 = true;
            }
        }
        // Listeners are notified before any alarm is dispatched below.
        if (updateClient || ServiceStateTable.size() != 0) {
            notifyProxyListeners();
            
        }

        // The video, AES and test alarms are re-dispatched on every page 0, not only when their
        // bits change.
        if (pageID == 0 )  processLog(data);
        
        if (logP4) 
        {
            // only an EDH error raises the alarm, a UES error clears it
            this.dispatchAlarm(logID_EDH, (lastSendEdh == 1)?1:0);
        }
    }

    /**
     * Handle Alarm Logging
     * @param data The full page data
     */
    private void processLog(byte[] data) {
        // Each alarm gets 0 or 1: the video error bit directly, and the two-bit AES fields and
        // three-bit test field reduced to 1 when non-zero. For example, an AES1 field of 2
        // dispatches 1, and any test mode other than 0 raises the minor test alarm.
        int t = 0;
        t = DataParser.getValueFromBitStream(data, 23, 1);
        this.dispatchAlarm(logID_VIDEO, t);

        t = DataParser.getValueFromBitStream(data, 24, 2);
        dispatchAlarm(logID_AES1, (t == 0)?0:1);
        t = DataParser.getValueFromBitStream(data, 26, 2);
        dispatchAlarm(logID_AES2, (t == 0)?0:1);
        t = DataParser.getValueFromBitStream(data, 69, 3);
        dispatchAlarm(logID_Test, (t == 0)?0:1);
    }


    
    /**
     * Method to retreive and parse the requested parameter from the live
     * information pages stored by notificationFromTheModule.
     *
     * @param key Key of the requested item.
     * @return  Corresponding Miranda Type depending on the entry.
     */
    private Object getParam(Object key)
    {
        // Lookup order is page 0, page 1, infoDynamic, then virtualParams, and the first table
        // holding the key wins. A missing method or an exception from the getter is caught and
        // printed, and null is returned; null is also returned for unknown or non-String keys.
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; ++i) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found && infoDynamic.containsKey(key)) {
                item = (pItem)infoDynamic.get(key);
                found = true;
            }
            if (!found && virtualParams.containsKey(key)) {
                item = (pItem)virtualParams.get(key);
            }
            if (item != null) {
                String methodName = item.getfunc;
                try {
                    // getDeclaredMethod searches only the runtime class, so each getter must be
                    // declared on it with exactly one Object parameter. The getter is then called
                    // with the pItem itself.
                    Class[] pars = {Class.forName("java.lang.Object")};
                    Object[] values = {item};
                    Method m = this.getClass().getDeclaredMethod(methodName, pars);
                    if (m == null) {
                        return null;
                    }
                    return m.invoke(this, values);
                }
                catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Called every time the client wants to get a parameter.
     *
     * @param key Key of the requested data.
     * @return The corresponding MTType.
     */
    public Object getParameter(Object key)
    {
        // The alarm group is in none of the tables, so it is answered here before the table
        // lookup.
        if (key.equals("dServiceAlarmGroup"))
        {
            return alarmGrp;
        }
        else
        {
            return getParam(key);
        }
    }

    /**
     * Called every time the client sends a set command.
     */
    public void setParameter(Object key, String type, Object val) {

        // Alarm and reference configuration commands are handled first; a key is treated as a
        // parameter only when neither of them claims it.
        if (checkAlarmConfigCommands(key, val) == true) return;
        if (checkRefConfigCommand(key, val) == true) return;

        // Searches the page tables and then virtualParams, never infoDynamic, so descriptor keys
        // cannot be set; an unknown key returns silently.
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; ++i) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found) {
                item = (pItem)virtualParams.get(key);
            }
            if (item == null) {
                return;
            }
            String methodName = item.setfunc;
            try {
                // Setters take the command type, the value and the pItem. The command type arrives
                // as their first argument, named key, and is compared against "SET", "inc" or
                // "dec".
                Class[] pars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                Object[] values = {type, val, item};
                Method m = this.getClass().getDeclaredMethod(methodName, pars);
                if (m == null) {
                    return;
                }
                m.invoke(this, values);
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }


    /**
     * Writes the item's span with doSet. A "SET" command writes the client value and any other
     * command type writes 1, which is how dEDHReset acts as a trigger. Example: aGrpExtract SET 3
     * writes 3 to bits 66..68.
     */
    private void setGenInt(String key, Object value, Object item) {
        int tmp = (Integer)value;
        pItem pi = (pItem)item;
        if (key.compareTo("SET") == 0) tmp = (Integer)value; else tmp = 1;
        doSet(pi.key, key, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    private void setNull(String key, Object value, Object item) {
    }

    /**
     * Reads the item's span through doGet with its range and wraps the integer. On
     * ParameterException the trace is printed and null is returned, so the key is left out of
     * snapshots.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Reads dBaudRate the same way as getGenInt; the value indexes the 9K6/38K4 choices.
     */
    private Object getBR(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Always yields null, which would drop a key from snapshots.
     */
    private Object getNull(Object item) {
        return null;
    }
    /**
     * Returns the error bit as read and records it in errorStatus.
     */
    private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (errorStatus != stat)
            {
                errorStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Returns the warning bit as read and records it in warningStatus.
     */
    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warningStatus != stat)
            {
                warningStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the time code from eight digit fields of page 0, each printed in decimal and joined
     * in pairs with colons. Example: bits 44..45=1, 40..43=2, 52..54=3, 48..51=4, 60..62=5,
     * 56..59=6, 38..39=2 and 34..37=9 give "12:34:56:29".
     */
    private Object getTc(Object item) {
        int fu   = DataParser.getValueFromBitStream(pageBuf[0], 34, 4);
        int ft   = DataParser.getValueFromBitStream(pageBuf[0], 38, 2);
        int su   = DataParser.getValueFromBitStream(pageBuf[0], 56, 4);
        int st   = DataParser.getValueFromBitStream(pageBuf[0], 60, 3);
        int mu   = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
        int mt   = DataParser.getValueFromBitStream(pageBuf[0], 52, 3);
        int hu   = DataParser.getValueFromBitStream(pageBuf[0], 40, 4);
        int ht   = DataParser.getValueFromBitStream(pageBuf[0], 44, 2);
        String time_code = String.valueOf(ht) + String.valueOf(hu) + ':' +
                           String.valueOf(mt) + String.valueOf(mu) + ':' +
                           String.valueOf(st) + String.valueOf(su) + ':' +
                           String.valueOf(ft) + String.valueOf(fu);

        return new MTParameter(time_code, 4, false, 1);
    }

    /**
     * Translates client test-mode requests into the raw field at page 0 bits 69..71, based on bit
     * 19 (1 meaning Fsc). Client index 2 (Tone) becomes raw 3 only on Fsc, and index 3 (Color Bars
     * & Tone) becomes raw 4 only otherwise. Indexes 0 and 1 pass through unchanged, and any other
     * request is not sent. "inc" and "dec" step along 0, 1, 3 on Fsc or 0, 1, 4 otherwise,
     * stopping at either end.
     */
    private void setTestAudio(String key, Object value, Object item) {
        pItem pi = (pItem)item;

        int fSc   = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
        int test = DataParser.getValueFromBitStream(pageBuf[0], 69, 3);
        int t = 0;
        boolean sendIt = false;
        
        if (key.compareTo("SET") == 0) {
            t = (Integer)value;

            if (fSc == 1) // if it is 4fsc
            {
                if (t == 0 || t == 1) sendIt = true;
                else if (t == 2)
                {
                    t = 3;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
            else // if it is 422
            {
                if (t == 0 || t == 1) sendIt = true;
                else if (t == 3)
                {
                    t = 4;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
        }
        else if (key.equalsIgnoreCase("inc"))
        {
            if (fSc == 1) // if it is 4fsc
            {
                if (test == 0)
                {
                    t = 1;
                    sendIt = true;
                }
                else if(test == 1)
                {
                    t = 3;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
            else // if it is 422
            {
                if (test == 0)
                {
                    t = 1;
                    sendIt = true;
                }
                else if(test == 1)
                {
                    t = 4;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
        }
        else if (key.equalsIgnoreCase("dec"))
        {
            if (fSc == 1) // if it is 4fsc
            {
                if (test == 3)
                {
                    t = 1;
                    sendIt = true;
                }
                else if (test == 1)
                {
                    t = 0;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
            else // if it is 422
            {
                if (test == 4)
                {
                    t = 1;
                    sendIt = true;
                }
                else if (test == 1)
                {
                    t = 0;
                    sendIt = true;
                }
                else
                    sendIt = false;
            }
        }
        
        // Always written with the fixed range 0..4 and span 69..71 rather than the item's own
        // bounds. Example: on Fsc with raw 1, "inc" writes 3.
        if (sendIt == true) doSet(pi.key, "SET", pi.page, 0, 4, t, 69, 71, pi.wb);
    }
    
    /**
     * Inverse of setTestAudio's mapping. Raw 0 and 1 stay as they are, raw 3 on Fsc becomes index
     * 2, and raw 4 otherwise becomes index 3. Any other raw value, such as 2 or raw 4 on Fsc,
     * returns null, so the key is omitted.
     */
    private Object getTestAudio(Object item) {
        int fSc   = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
        int test = DataParser.getValueFromBitStream(pageBuf[0], 69, 3);

        if (fSc == 1) // if it is 4fsc
        {
            // Raw 0 and 1 already equal their client index.
            if (test == 0 || test == 1);
            else if(test == 3)
            {
                test = 2;
            }
            else
            {
                test = -1;
            }
        }
        else // if it is 422
        {
            if (test == 0 || test == 1);
            else if(test == 4)
            {
                test = 3;
            }
            else
            {
                test = -1;
            }
        }

        if (test == -1)
            return null;
        else
            return new MTParameter(new Integer(test), 1, true, 2);
    }

    /**
     * Writes 0 or 1 for a "SET" whose value is in that range. Any other command type or
     * out-of-range value writes 1; for example, SET 5 writes 1.
     */
    private void setBaudRate(String key, Object value, Object item) {
        pItem pi = (pItem)item;
        Integer status = (Integer) value;
        int status2 = status.intValue();
        int tmp       = 1;
        if (key.compareTo("SET") == 0 && status2 >= 0 && status2 <= 1) tmp = status2;
        doSet(pi.key, key, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Splits the 13-bit sensitivity field into the 15-slot flag array: bits 0..4 go to slots 0..4,
     * bits 5..8 to slots 10..13, and bits 9..12 to slots 5..8, leaving slots 9 and 14 false.
     * Example: raw 0x0201 sets slots 0 and 5. The flags are copied into edhSens before being
     * wrapped for the client.
     */
    private Object getEdhSen(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[15];
            boo[0] = (tmp & 0x0001) != 0;
            boo[1] = (tmp & 0x0002) != 0;
            boo[2] = (tmp & 0x0004) != 0;
            boo[3] = (tmp & 0x0008) != 0;
            boo[4] = (tmp & 0x0010) != 0;
            boo[10] = (tmp & 0x0020) != 0;
            boo[11] = (tmp & 0x0040) != 0;
            boo[12] = (tmp & 0x0080) != 0;
            boo[13] = (tmp & 0x0100) != 0;
            boo[5] = (tmp & 0x0200) != 0;
            boo[6] = (tmp & 0x0400) != 0;
            boo[7] = (tmp & 0x0800) != 0;
            boo[8] = (tmp & 0x1000) != 0;

            for (int i = 0; i < edhSens.length; ++i)
            {
                edhSens[i] = boo[i];
            }
            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Exact inverse of getEdhSen's bit layout, so a flag array that is read and sent back
     * unchanged writes the same raw value. Slots 9 and 14 of the client array are not used.
     */
    private void setEdhSen(String key, Object value, Object item)
    {
        MTEdhError boo = (MTEdhError)value;
        pItem pi = (pItem)item;
        int tmp = 0;
        if (boo.edh[0]) tmp |= 0x0001;
        if (boo.edh[1]) tmp |= 0x0002;
        if (boo.edh[2]) tmp |= 0x0004;
        if (boo.edh[3]) tmp |= 0x0008;
        if (boo.edh[4]) tmp |= 0x0010;
        if (boo.edh[10]) tmp |= 0x0020;
        if (boo.edh[11]) tmp |= 0x0040;
        if (boo.edh[12]) tmp |= 0x0080;
        if (boo.edh[13]) tmp |= 0x0100;
        if (boo.edh[5]) tmp |= 0x0200;
        if (boo.edh[6]) tmp |= 0x0400;
        if (boo.edh[7]) tmp |= 0x0800;
        if (boo.edh[8]) tmp |= 0x1000;

        doSet(pi.key, key, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    /**
     * Splits the 15-bit latch field: bits 0..4 go to slots 0..4, bits 5..9 to slots 10..14, and
     * bits 10..14 to slots 5..9. Example: raw 0x0220 sets slots 10 and 14. The result is copied
     * into edhLatch, so getEDH_V sees new latch bits only after this getter has run.
     */
    private Object getEdhLatch(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[15];
            boo[0] = (tmp & 0x0001) != 0;
            boo[1] = (tmp & 0x0002) != 0;
            boo[2] = (tmp & 0x0004) != 0;
            boo[3] = (tmp & 0x0008) != 0;
            boo[4] = (tmp & 0x0010) != 0;
            boo[10] = (tmp & 0x0020) != 0;
            boo[11] = (tmp & 0x0040) != 0;
            boo[12] = (tmp & 0x0080) != 0;
            boo[13] = (tmp & 0x0100) != 0;
            boo[14] = (tmp & 0x0200) != 0;
            boo[5] = (tmp & 0x0400) != 0;
            boo[6] = (tmp & 0x0800) != 0;
            boo[7] = (tmp & 0x1000) != 0;
            boo[8] = (tmp & 0x2000) != 0;
            boo[9] = (tmp & 0x4000) != 0;

            for (int i = 0; i < edhLatch.length; ++i)
            {
                edhLatch[i] = boo[i];
            }
            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Classifies edhLatch. Any of slots 4, 9 or 14 makes it a UES error (2) and skips the EDH
     * scan, so UES wins even when other slots are set. Otherwise any set slot gives an EDH error
     * (1), and no set slot gives 0. Example: slots 0 and 4 set give 2.
     */
    private Object getEDH_V(Object obj)
    {
        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;
        
        if ((edhLatch[4]) || (edhLatch[14]) || (edhLatch[9]))   // UES
        {
            uesError = true;
        }
        else  // EDH
        {
            for (int i = 0; i < edhLatch.length; ++i)
            {
                if(edhLatch[i])
                {
                    edhError = true;
                    break;
                }
            }
        }
        
        if (edhError)
        {
            toSend = 1; // EDH error
        }
        else if (uesError)
        {
            toSend = 2; // UES error
        }
        else
        {
            toSend = 0; // no error
        }
        
        // Outside a full snapshot, an unchanged status returns null. That is why
        // notificationFromTheModule pushes dEDHStatus and dispatches the EDH alarm only on a
        // change. A snapshot leaves lastSendEdh untouched, so the notification path still sees the
        // change; the alarm reads that field.
        if (!allDataInProgress && (toSend == lastSendEdh))
            return null;
        else if (allDataInProgress)
            return new MTParameter(new Integer(toSend), 1, true, 2);
        else {
            lastSendEdh = toSend;
            return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
        }
    }
    
    /**
     * Derives the vStatus index from page 0 bits 23, 18 and 19. The error bit gives 4 regardless
     * of the others; otherwise Fsc adds 2 and 625 adds 1. Example: no error, Fsc and 525 give 2,
     * shown as "525 - 4Fsc OK".
     */
    private Object getVideo_V(Object item)
    {
        int errV   = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
        int is625   = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        int is4fsc   = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);

        int ret        = 0;

        if (errV == 1)
            ret = 4;
        else if ( is4fsc == 1 )
        {
            if ( is625 == 1 )
                ret = 3;
            else
                ret = 2;
        }
        else
        {
            if ( is625 == 1 )
                ret = 1;
            else
                ret = 0;
        }
        
        return new MTParameter(new Integer(ret), 1, true, 1);
    }

    /**
     * Any non-zero value of the two-bit field at bits 24..25 becomes 1, matching the two entries
     * of aStatusAES1_INFO; for example, 3 becomes 1.
     */
    private Object getAES1_V(Object item)
    {
        int aes1 = DataParser.getValueFromBitStream(pageBuf[0], 24, 2); 
        
        if (aes1 == 0)
        {
            aes1 = 0;
        }
        else
        {
            aes1 = 1;
        }
        return new MTParameter(new Integer(aes1), 1, true, 1);
    }
    /**
     * Same reduction for bits 26..27, matching aStatusAES2_INFO.
     */
    private Object getAES2_V(Object item)
    {
        int aes2 = DataParser.getValueFromBitStream(pageBuf[0], 26, 2); 
        
        if (aes2 == 0)
        {
            aes2 = 0;
        }
        else
        {
            aes2 = 1;
        }
        return new MTParameter(new Integer(aes2), 1, true, 1);
    }

    /**
     * Reads the counter span with its range through doGet and returns it as decimal text. On
     * ParameterException the trace is printed and null is returned.
     */
    private Object getErrorCounter(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(String.valueOf(x), 4, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

}
