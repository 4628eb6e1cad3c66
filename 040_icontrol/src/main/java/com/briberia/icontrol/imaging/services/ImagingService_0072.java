/*
 * Exposes a module's four data pages as named service parameters, with derived parameters and
 * alarms built on top of them. The constructor builds the tables: per-page maps from a parameter
 * name to a pItem giving its bit range and the names of its private getter and setter, a map of
 * virtual parameters computed from cached fields, and static _INFO display descriptors.
 * notificationFromTheModule stores each incoming page in pageBuf, compares every field with the
 * previous image and queues changed values in ServiceStateTable. It also recomputes derived values
 * (combined mutes, input and reference statuses, origin/destination text), notifies listeners and
 * then drives the alarms built by initAlarms. getParameter and setParameter resolve a key through
 * the same maps and call its handler by reflection; level setters keep the two levels of a locked
 * pair a fixed offset apart, and many getters read pageBuf directly, so they reflect only pages
 * already received.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ProcampType;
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
 * Uses pageBuf, ServiceStateTable, doGet, doSet, notifyProxyListeners, serviceReady, alarmGrp and
 * mapAccessAlarms from MTGenImagingService. The parameter handlers below are all private; most are
 * reached through the method-name strings stored in the pItem tables, and a few are also called
 * directly to build queued values.
 */
public class ImagingService_0072 extends MTGenImagingService implements
        ASD712i_0072Interface {

    /**
     * Number of module pages; it sizes params and bounds every page loop. The page number in a
     * notification is a 2-bit field, so it can only be 0 to 3, which matches this size.
     */
    private static final int MAX_NUM_PAGES = 4;
    /**
     * One map per page from parameter name to its pItem. Each key is put into one page map, and
     * getParam and setParameter stop at the first page that holds it.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Display descriptors keyed by parameter name plus "_INFO". They hold no live value and are
     * copied whole into the result of getServiceDataObject.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Searched by getParam and scanned by getServiceDataObject between the page maps and
     * virtualParams; the constructor adds no entries to it.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Parameters computed from cached fields or from several bits rather than read from one bit
     * range. Their layout fields are -1, except the per-input statuses, which keep an input index
     * in page.
     */
    private HashMap virtualParams = new HashMap();

    /**
     * Largest step one inc or dec request may move an input level: a request of 20 is cut to 13, a
     * request of 5 stays 5. SET requests are not limited by it.
     */
    private int percent = 13;

    /**
     * Last values returned by getError and getWarning; -1 means that getter has not run yet.
     */
    private int errorStatus = -1;
    private int warningStatus = -1;
    /**
     * Last seen internal sync bit 33 of page 0. The -1 start value differs from any bit, so the
     * first page-0 notification always counts as a change and publishes avRefStatus.
     */
    private int intSync = -1;

    // Lock in1 &2 manager.
    private int lockOn = 0;

    // Lock implementation
    private int slLvl1L = 100000;
    /**
     * All four level caches start at 100000, outside the 0 to 255 level range, so the first getter
     * call adopts the module's value instead of treating it as a change.
     */
    private int slLvl1R = 100000;
    private int slLvl2L = 100000;
    private int slLvl2R = 100000;
    /**
     * Left minus right offset kept while a pair is locked. setAes1 and setAes2 apply it, so moving
     * one side of a locked pair moves the other by the same amount.
     */
    private int diffAes1 = 0;
    private int diffAes2 = 0;
    /**
     * Set when a level was written to the module. While set, the getter ignores readings that
     * differ from the cache, and clears the flag once the module reports the written value.
     */
    private boolean slLvl1L_Sent;
    private boolean slLvl1R_Sent;
    private boolean slLvl2L_Sent;
    private boolean slLvl2R_Sent;

    /**
     * Combined mute per output pair, published as aMuteOut1 and aMuteOut2. processMuteAes1 and
     * processMuteAes2 keep it at 1 only while both left and right mute bits are set.
     */
    private int muteAes1 = 0;
    private int muteAes2 = 0;
    /**
     * Last seen mute bits 50 and 51: mute1 and mute2 from page 0, mute3 and mute4 from page 2.
     * Starting at -1 makes the first notification of each page a change.
     */
    private int mute1 = -1;
    private int mute2 = -1;
    private int mute3 = -1;
    private int mute4 = -1;
    /**
     * Per-pair lock flags, 0 or 1. lockOn holds both as one code: 0 none, 1 first pair, 2 second
     * pair, 3 both; processLock and processRCPLock convert between the two forms.
     */
    private int lockAes1 = 0;
    private int lockAes2 = 0;
    /**
     * Reference bit 26 and the 3-bit external sync field 27 to 29 of page 0 as last seen; a change
     * in either makes notificationFromTheModule recompute avRefStatus.
     */
    private int extSyncRef = -1;
    private int extRef = -1;
    /**
     * Reference values for the overload bits 18 to 21 and no-signal bits 22 to 25 of page 0, one
     * slot per input L1, R1, L2, R2, compared with every page-0 notification.
     */
    private int[] bitsOv = { -1, -1, -1, -1 };
    private int[] bitsNs = { -1, -1, -1, -1 };
    /**
     * Channel enable bits, bit 32 of page 0 and of page 2, as last seen; -1 until the first
     * notification of the page.
     */
    private int chan1Enabled = -1;
    private int chan2Enabled = -1;
    /**
     * Raw module dither codes cached by getDithering1 and getDithering2. The setters step inc and
     * dec from these, so a step before any read starts from 0.
     */
    private int dither1;
    private int dither2;
    // RCP Origin-Destination
    private int selectOD = 0;
    /**
     * Four-character texts in the order selectOD uses: 0 AES1 origin, 1 AES2 origin, 2 AES1
     * destination, 3 AES2 destination. getOrg1, getOrg2, getDst1 and getDst2 fill them and set the
     * matching odChanged flag.
     */
    private String odString[] = new String[4];
    /**
     * Checked on each notification for the currently selected entry to decide whether dRCP_OD is
     * queued again.
     */
    private boolean odChanged[] = new boolean[4];

    // Alarms
    private OverallStatusSupportedAlarm logID_Test1;
    /**
     * Leaf alarms created in initAlarms and updated from raw page bits in processLogPage1 and
     * processLogPage3, so initAlarms must run before the first notification.
     */
    private OverallStatusSupportedAlarm logID_Test2;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
    private OverallStatusSupportedAlarm logID_NoSigL1_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_IN;
    private OverallStatusSupportedAlarm logID_NoSigL2_IN;
    private OverallStatusSupportedAlarm logID_NoSigR2_IN;
    private OverallStatusSupportedAlarm logID_MuteL1_OUT;
    private OverallStatusSupportedAlarm logID_MuteR1_OUT;
    private OverallStatusSupportedAlarm logID_MuteL2_OUT;
    private OverallStatusSupportedAlarm logID_MuteR2_OUT;

    /**
     * Builds every lookup table once: alarms first, then the per-page bit-field parameters, the
     * virtual parameters and the static display descriptors. The shown code changes none of these
     * maps afterwards, so each getter and setter name stored in them must match a private method
     * of this class with the signature getParam or setParameter looks up.
     */
    public ImagingService_0072() throws RemoteException {
        // Creates the Service Alarm Handler used by the service
        createServiceAlarmHandler();

        // Initialize the Alarms.
        this.initAlarms();

        // Each page map must exist before the put calls below use it.
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            this.params[i] = new HashMap();
        }

        // PARAMETERS
        // State
        this.params[0].put("avError",
                new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        // pItem arguments are, in order: key, getter name, setter name or null for read-only,
        // page, first bit, last bit, min, max and a final number. For example aLevelIn1L spans
        // bits 52 to 59 of page 0, an 8-bit field whose 0 to 255 range matches min and max.
        this.params[0].put("avWarning", new pItem("avWarning", "getWarning",
                null, 0, 11, 11, 0, 1, 0));
        this.params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L",
                "getGenInt", null, 0, 22, 22, 0, 1, 0));
        this.params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R",
                "getGenInt", null, 0, 23, 23, 0, 1, 0));
        this.params[0].put("aNoSignalIn2L", new pItem("aNoSignalIn2L",
                "getGenInt", null, 0, 24, 24, 0, 1, 0));
        this.params[0].put("aNoSignalIn2R", new pItem("aNoSignalIn2R",
                "getGenInt", null, 0, 25, 25, 0, 1, 0));
        this.params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L",
                "getGenInt", null, 0, 18, 18, 0, 1, 0));
        this.params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R",
                "getGenInt", null, 0, 19, 19, 0, 1, 0));
        this.params[0].put("aOverloadIn2L", new pItem("aOverloadIn2L",
                "getGenInt", null, 0, 20, 20, 0, 1, 0));
        this.params[0].put("aOverloadIn2R", new pItem("aOverloadIn2R",
                "getGenInt", null, 0, 21, 21, 0, 1, 0));
        // A 3-bit field (bits 27 to 29) read through getRefSync, which folds raw values 0 to 3
        // into 0 before the client sees it.
        this.params[0].put("avExternalRefSync", new pItem("avExternalRefSync",
                "getRefSync", null, 0, 27, 29, 0, 3, 0));
        // Configuration
        this.params[0].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1",
                "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 30));
        this.params[0].put("aSyncSource", new pItem("aSyncSource", "getGenInt",
                "setGenInt", 0, 33, 33, 0, 1, 30));
        // Bits 34 and 35 give four codes, one for each entry of aOutputSampleRate_INFO, from 32
        // kHz at code 0 to 96 kHz at code 3.
        this.params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate",
                "getGenInt", "setGenInt", 0, 34, 35, 0, 3, 30));
        this.params[0].put("aTestAES1", new pItem("aTestAES1", "getGenInt",
                "setGenInt", 0, 37, 37, 0, 1, 31));
        this.params[0].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt",
                "setGenInt", 0, 50, 50, 0, 1, 31));
        this.params[0].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt",
                "setGenInt", 0, 51, 51, 0, 1, 31));
        // Levels use dedicated getters and setters rather than getGenInt and setGenInt so they can
        // take part in the left/right lock and the pending-write bookkeeping.
        this.params[0].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvlIn1L",
                "setLvlIn1L", 0, 52, 59, 0, 255, 31));
        this.params[0].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvlIn1R",
                "setLvlIn1R", 0, 60, 67, 0, 255, 31));
        this.params[0].put("aDitherAES1", new pItem("aDitherAES1",
                "getDithering1", "setDithering1", 0, 68, 69, 0, 3, 31));

        // Read-only 3-bit field, values 0 to 7, one for each of the eight a0dBFSScaling_INFO
        // entries.
        this.params[1].put("a0dBFSScaling", new pItem("a0dBFSScaling",
                "getGenInt", null, 1, 19, 21, 0, 7, 0));
        this.params[1].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt",
                "setGenInt", 1, 22, 22, 0, 1, 18));
        // Origin text occupies bits 23 to 50 (28 bits, four 7-bit characters) and destination text
        // bits 51 to 78. The getters read these straight from pageBuf, and setCharAES packs text
        // into the same layout.
        this.params[1].put("aCodedCharOrigOutAES1", new pItem(
                "aCodedCharOrigOutAES1", "getOrg1", "setCharAES", 1, 23, 50, 0,
                Integer.MAX_VALUE, 18));
        this.params[1].put("aCodedCharDestOutAES1", new pItem(
                "aCodedCharDestOutAES1", "getDst1", "setCharAES", 1, 51, 78, 0,
                Integer.MAX_VALUE, 18));

        // Page 2 repeats the page-0 layout for the second pair at identical bit positions, and
        // page 3 repeats page 1, so the same offsets and handlers serve both pairs.
        this.params[2].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2",
                "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 30));
        this.params[2].put("aTestAES2", new pItem("aTestAES2", "getGenInt",
                "setGenInt", 2, 37, 37, 0, 1, 31));
        this.params[2].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt",
                "setGenInt", 2, 50, 50, 0, 1, 31));
        this.params[2].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt",
                "setGenInt", 2, 51, 51, 0, 1, 31));
        this.params[2].put("aLevelIn2L", new pItem("aLevelIn2L", "getLvlIn2L",
                "setLvlIn2L", 2, 52, 59, 0, 255, 31));
        this.params[2].put("aLevelIn2R", new pItem("aLevelIn2R", "getLvlIn2R",
                "setLvlIn2R", 2, 60, 67, 0, 255, 31));
        this.params[2].put("aDitherAES2", new pItem("aDitherAES2",
                "getDithering2", "setDithering2", 2, 68, 69, 0, 3, 31));

        this.params[3].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt",
                "setGenInt", 3, 22, 22, 0, 1, 18));
        this.params[3].put("aCodedCharOrigOutAES2", new pItem(
                "aCodedCharOrigOutAES2", "getOrg2", "setCharAES", 3, 23, 50, 0,
                Integer.MAX_VALUE, 18));
        this.params[3].put("aCodedCharDestOutAES2", new pItem(
                "aCodedCharDestOutAES2", "getDst2", "setCharAES", 3, 51, 78, 0,
                Integer.MAX_VALUE, 18));

        // VIRTUAL PARAMS
        this.virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMute1",
                "setMute1", -1, -1, -1, -1, -1, -1));
        // Virtual mute and lock entries are served from cached fields; their -1 layout values are
        // not read by those getters and setters.
        this.virtualParams.put("aMuteOut2", new pItem("aMuteOut2", "getMute2",
                "setMute2", -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock1",
                "setLock1", -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLock2",
                "setLock2", -1, -1, -1, -1, -1, -1));
        // For the four per-input statuses the page field carries the input index 0 to 3 (L1, R1,
        // L2, R2), which getInStatus adds to bits 18 and 22.
        this.virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L",
                "getInStatus", null, 0, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R",
                "getInStatus", null, 1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn2L", new pItem("aStatusIn2L",
                "getInStatus", null, 2, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn2R", new pItem("aStatusIn2R",
                "getInStatus", null, 3, -1, -1, -1, -1, -1));
        // getRefVal does not read its item, so the page value here has no effect.
        this.virtualParams.put("avRefStatus", new pItem("avRefStatus",
                "getRefVal", null, 3, -1, -1, -1, -1, -1));

        // GroupB
        this.virtualParams.put("aLockType", new pItem("aLockType", "getLock",
                "setLock", -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn1", new pItem("aStatusIn1",
                "getInput1Status", null, -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("aStatusIn2", new pItem("aStatusIn2",
                "getInput2Status", null, -1, -1, -1, -1, -1, -1));

        // dRCP_OD is read-only and shows the odString entry chosen through dRCP_ODSelect.
        this.virtualParams.put("dRCP_OD", new pItem("dRCP_OD", "getODVal",
                null, -1, -1, -1, -1, -1, -1));
        this.virtualParams.put("dRCP_ODSelect", new pItem("dRCP_ODSelect",
                "getSelOD", "setSelOD", -1, -1, -1, -1, -1, -1));
        // End GroupB

        // INFO ON NOTIFICATION Information
        // ********** GroupA **********
        MTStatusInfo stInfo = new MTStatusInfo();
        // Each status descriptor lists its states in the order of the integer its getter returns:
        // getError's 0 selects the first entry and 1 the second.
        stInfo.name = "General Error";
        MTStatus status[] = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        this.infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true,
                1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        this.infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Peak Overload L1";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("Peak", "PEAK", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn1L_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Peak Overload R1";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("Peak", "PEAK", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn1R_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Peak Overload L2";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("Peak", "PEAK", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn2L_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Peak Overload R2";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("Peak", "PEAK", 3);
        stInfo.status = status;
        this.infoStatic.put("aOverloadIn2R_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "No Signal L1";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "No Signal R1";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn1R_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "No Signal L2";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn2L_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "No Signal R2";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NRML", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        this.infoStatic.put("aNoSignalIn2R_INFO", new MTParameter(stInfo, 23,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[3];
        status[0] = new MTStatus("OK", "NORM", 1);
        status[1] = new MTStatus("Warning", "DEFT", 2);
        status[2] = new MTStatus("Error", "DEFT", 3);
        stInfo.status = status;
        // avExternalRefDefault has no entry in the parameter maps above, so it reaches clients
        // only as this static descriptor.
        this.infoStatic.put("avExternalRefDefault_INFO", new MTParameter(
                stInfo, 23, true, 1));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "External Sync Reference";
        status = new MTStatus[5];
        status[0] = new MTStatus("No Signal", "N_SG", 1);
        status[1] = new MTStatus("AES", "AES", 1);
        status[2] = new MTStatus("Word Clock", "WCLK", 1);
        status[3] = new MTStatus("PAL Video", "PAL", 1);
        status[4] = new MTStatus("NTSC Video", "NTSC", 1);
        stInfo.status = status;
        // Five states indexed by getRefSync's result 0 to 4; for example raw field value 5 becomes
        // 2, Word Clock.
        this.infoStatic.put("avExternalRefSync_INFO", new MTParameter(stInfo,
                23, true, 1));

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Channel 1 Enable";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aAlarmEnableCh1_INFO", new MTParameter(chInfo,
                22, true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Internal Synchronisation";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("External", "EXT", true);
        choice[1] = new MTChoice("Internal", "INT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aSyncSource_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output Sample Rate";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("32 kHz", "32K", true);
        choice[1] = new MTChoice("44.1 kHz", "44K1", true);
        choice[2] = new MTChoice("48 kHz", "48K", true);
        choice[3] = new MTChoice("96 kHz", "96K", true);
        chInfo.choices = choice;
        this.infoStatic.put("aOutputSampleRate_INFO", new MTParameter(chInfo,
                22, true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Test";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Process", "OFF", true);
        choice[1] = new MTChoice("Tone", "TONE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aTestAES1_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output 1 Mute Left";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute Left Func OFF", "OFF", true);
        choice[1] = new MTChoice("Mute Left Func ON", "MUTE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output 1 Mute Right";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute Right Func OFF", "OFF", true);
        choice[1] = new MTChoice("Mute Right Func ON", "MUTE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        MTSliderInfo slInfo = new MTSliderInfo("Analog Input 1 Level Left",
                -96., 31.5, 0.5, 5, 0., "dB");
        this.infoStatic.put("aLevelIn1L_INFO", new MTParameter(slInfo, 21,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        slInfo = new MTSliderInfo("Analog Input 1 Level Right", -96., 31.5,
                0.5, 5, 0., "dB");
        this.infoStatic.put("aLevelIn1R_INFO", new MTParameter(slInfo, 21,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Analog Input 1 Dithering ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("16 bits", "16BT", true);
        choice[1] = new MTChoice("18 bits", "18BT", true);
        choice[2] = new MTChoice("20 bits", "20BT", true);
        choice[3] = new MTChoice("24 bits", "24BT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aDitherAES1_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "0 dBFS Scaling";
        status = new MTStatus[8];
        status[0] = new MTStatus("+28 dBu", "28  dBu", 1);
        status[1] = new MTStatus("+24 dBu", "24  dBu", 1);
        status[2] = new MTStatus("+22 dBu", "22  dBu", 1);
        status[3] = new MTStatus("+21 dBu", "21  dBu", 1);
        status[4] = new MTStatus("+20 dBu", "20  dBu", 1);
        status[5] = new MTStatus("+18 dBu", "18  dBu", 1);
        status[6] = new MTStatus("+16 dBu", "16  dBu", 1);
        status[7] = new MTStatus("+15 dBu", "15  dBu", 1);
        stInfo.status = status;
        this.infoStatic.put("a0dBFSScaling_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Format 1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Professional", "PRO", true);
        choice[1] = new MTChoice("Consumer", "CONS", true);
        chInfo.choices = choice;
        this.infoStatic.put("aFormatAES1_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        MTParamInfo stringInfo = new MTParamInfo("AES1 Origin");
        this.infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(
                stringInfo, 24, true, 2));
        // ////////////////////////////////////////////////////////////////////
        stringInfo = new MTParamInfo("AES1 Destination");
        this.infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(
                stringInfo, 24, true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Channel 2 Enable ";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aAlarmEnableCh2_INFO", new MTParameter(chInfo,
                22, true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Test";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Process", "OFF", true);
        choice[1] = new MTChoice("Tone", "TONE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aTestAES2_INFO", new MTParameter(chInfo, 22,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output 2 Mute Left";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute Left Func OFF", "OFF", true);
        choice[1] = new MTChoice("Mute Left Func ON", "MUTE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut2L_INFO", new MTParameter(chInfo, 22,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Output 2 Mute Right";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Mute Right Func OFF", "OFF", true);
        choice[1] = new MTChoice("Mute Right Func ON", "MUTE", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut2R_INFO", new MTParameter(chInfo, 22,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        slInfo = new MTSliderInfo("Analog Input 2 Level Left", -96., 31.5, 0.5,
                5, 0., "dB");
        this.infoStatic.put("aLevelIn2L_INFO", new MTParameter(slInfo, 21,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        slInfo = new MTSliderInfo("Analog Input 2 Level Right", -96., 31.5,
                0.5, 5, 0., "dB");
        this.infoStatic.put("aLevelIn2R_INFO", new MTParameter(slInfo, 21,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Analog Input 2 Dithering ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("16 bits", "16BT", true);
        choice[1] = new MTChoice("18 bits", "18BT", true);
        choice[2] = new MTChoice("20 bits", "20BT", true);
        choice[3] = new MTChoice("24 bits", "24BT", true);
        chInfo.choices = choice;
        this.infoStatic.put("aDitherAES2_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Format 2";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Professional", "PRO", true);
        choice[1] = new MTChoice("Consumer", "CONS", true);
        chInfo.choices = choice;
        this.infoStatic.put("aFormatAES2_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        stringInfo = new MTParamInfo("AES2 Origin");
        this.infoStatic.put("aCodedCharOrigOutAES2_INFO", new MTParameter(
                stringInfo, 24, true, 2));
        // ////////////////////////////////////////////////////////////////////
        stringInfo = new MTParamInfo("AES2 Destination");
        this.infoStatic.put("aCodedCharDestOutAES2_INFO", new MTParameter(
                stringInfo, 24, true, 2));

        // ********** GroupB **********
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        chInfo.choices[1] = new MTChoice("L1R1", "L1R1", true);
        this.infoStatic.put("aLockIn1_INFO", new MTParameter(chInfo, 22, true,
                2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        chInfo.choices[1] = new MTChoice("L2R2", "L2R2", true);
        this.infoStatic.put("aLockIn2_INFO", new MTParameter(chInfo, 22, true,
                2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("", "", true);
        chInfo.choices[1] = new MTChoice("", "", true);
        this.infoStatic.put("aMuteOut1_INFO", new MTParameter(chInfo, 22,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("", "", true);
        chInfo.choices[1] = new MTChoice("", "", true);
        this.infoStatic.put("aMuteOut2_INFO", new MTParameter(chInfo, 22,
                true, 2));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "AES 1 Peak Overload";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("No Error", "", 1);
        stInfo.status[1] = new MTStatus("Peak Overload on L1", "", 3);
        stInfo.status[2] = new MTStatus("Peak Overload on R1", "", 3);
        stInfo.status[3] = new MTStatus("Peak Overload on L1&R1", "", 3);
        this.infoStatic.put("aOverloadOut1_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "AES 2 Peak Overload";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("No Error", "", 1);
        stInfo.status[1] = new MTStatus("Peak Overload on L2", "", 3);
        stInfo.status[2] = new MTStatus("Peak Overload on R2", "", 3);
        stInfo.status[3] = new MTStatus("Peak Overload on L2&R2", "", 3);
        this.infoStatic.put("aOverloadOut2_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "AES 1 Signal Detection";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Normal", "", 1);
        stInfo.status[1] = new MTStatus("No signal detected on L1", "", 3);
        stInfo.status[2] = new MTStatus("No signal detected on R1", "", 3);
        stInfo.status[3] = new MTStatus("No signal detected on L1&R1", "", 3);
        this.infoStatic.put("aNoSignalIn1_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "AES 2 Signal Detection";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Normal", "", 1);
        stInfo.status[1] = new MTStatus("No signal detected on L2", "", 3);
        stInfo.status[2] = new MTStatus("No signal detected on R2", "", 3);
        stInfo.status[3] = new MTStatus("No signal detected on CL2&R2", "", 3);
        this.infoStatic.put("aNoSignalIn2_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("L1R1", "L1R1", true);
        choice[2] = new MTChoice("L2R2", "L2R2", true);
        choice[3] = new MTChoice("PAIR", "PAIR", true);
        chInfo.choices = choice;
        // Choice order matches lockOn: 0 OFF, 1 first pair, 2 second pair, 3 both pairs.
        this.infoStatic.put("aLockType_INFO", new MTParameter(chInfo, 22,
                true, 2));
        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        status = new MTStatus[3];
        status[0] = new MTStatus("", "NORM", 1);
        status[1] = new MTStatus("", "NSIG", 2);
        status[2] = new MTStatus("", "OV_L", 3);
        stInfo.status = status;
        // Three states indexed by getInStatus: 0 normal, 1 no signal, 2 overload.
        this.infoStatic.put("aStatusIn1L_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        status = new MTStatus[3];
        status[0] = new MTStatus("", "NORM", 1);
        status[1] = new MTStatus("", "NSIG", 2);
        status[2] = new MTStatus("", "OV_L", 3);
        stInfo.status = status;
        this.infoStatic.put("aStatusIn1R_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        status = new MTStatus[3];
        status[0] = new MTStatus("", "NORM", 1);
        status[1] = new MTStatus("", "NSIG", 2);
        status[2] = new MTStatus("", "OV_L", 3);
        stInfo.status = status;
        this.infoStatic.put("aStatusIn2L_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        status = new MTStatus[3];
        status[0] = new MTStatus("", "NORM", 1);
        status[1] = new MTStatus("", "NSIG", 2);
        status[2] = new MTStatus("", "OV_L", 3);
        stInfo.status = status;
        this.infoStatic.put("aStatusIn2R_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[7];
        status[0] = new MTStatus("External No Signal", "N_SG", 0);
        status[1] = new MTStatus("External AES", "AES", 1);
        status[2] = new MTStatus("External Word Clock", "WCLK", 1);
        status[3] = new MTStatus("External PAL", "PAL", 1);
        status[4] = new MTStatus("External NTSC", "NTSC", 1);
        status[5] = new MTStatus("External No Signal", "N_SG", 3);
        status[6] = new MTStatus("Internal", "N/A", 0);
        stInfo.status = status;
        // Seven states indexed by getRefVal: 0 to 4 from the external sync field, 5 when the
        // reference bit is set without internal sync, 6 when it is set with internal sync.
        this.infoStatic.put("avRefStatus_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Status";
        status = new MTStatus[10];
        status[0] = new MTStatus("LEFT-RIGHT OK", "", 1);
        status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "", 2);
        status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "", 2);
        status[3] = new MTStatus("LEFT-RIGHT No Signal", "", 2);
        status[4] = new MTStatus("LEFT Overload , RIGHT OK", "", 3);
        status[5] = new MTStatus("LEFT OK , RIGHT Overload", "", 3);
        status[6] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        status[7] = new MTStatus("LEFT No Signal , RIGHT Overload", "", 3);
        status[8] = new MTStatus("LEFT Overload , RIGHT No Signal", "", 3);
        status[9] = new MTStatus("Alarm Disabled", "", 0);
        stInfo.status = status;
        // Ten states indexed by getInput1Status; index 9 is returned when the channel's enable bit
        // is 0.
        this.infoStatic.put("aStatusIn1_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Status";
        status = new MTStatus[10];
        status[0] = new MTStatus("LEFT-RIGHT OK", "", 1);
        status[1] = new MTStatus("LEFT No Signal , RIGHT OK", "", 2);
        status[2] = new MTStatus("LEFT OK , RIGHT No Signal", "", 2);
        status[3] = new MTStatus("LEFT-RIGHT No Signal", "", 2);
        status[4] = new MTStatus("LEFT Overload , RIGHT OK", "", 3);
        status[5] = new MTStatus("LEFT OK , RIGHT Overload", "", 3);
        status[6] = new MTStatus("LEFT-RIGHT Overload", "", 3);
        status[7] = new MTStatus("LEFT No Signal , RIGHT Overload", "", 3);
        status[8] = new MTStatus("LEFT Overload , RIGHT No Signal", "", 3);
        status[9] = new MTStatus("Alarm Disabled", "", 0);
        stInfo.status = status;
        this.infoStatic.put("aStatusIn2_INFO", new MTParameter(stInfo, 23,
                true, 1));

        // ////////////////////////////////////////////////////////////////////
        stringInfo = new MTParamInfo("Origin_Destination");
        this.infoStatic.put("dRCP_OD_INFO", new MTParameter(stringInfo, 24,
                true, 1));
        // ////////////////////////////////////////////////////////////////////
        chInfo = new MTChoiceInfo();
        chInfo.name = "OD Selection";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("Origin1", "ORG1", true);
        choice[1] = new MTChoice("Origin1", "ORG2", true);
        choice[2] = new MTChoice("Destination1", "DST1", true);
        choice[3] = new MTChoice("Destination2", "DST2", true);
        chInfo.choices = choice;
        // Choice order matches the odString indices that getODVal uses with selectOD.
        this.infoStatic.put("dRCP_ODSelect_INFO", new MTParameter(chInfo, 22,
                true, 2));
    }

    /**
     * Initialise the Alarm Group of the module.
     */
    private void initAlarms() {
        // Builds the alarm tree under alarmGrp: four groups of leaf alarms plus the card LED alarm
        // on the root. Each alarm key matches a parameter key such as aNoSignalIn1L, and each
        // factory call receives mapAccessAlarms together with the device string.
        final String device = "ASD-712i_72";

        // Initialize hierarchy
        this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        // Input Silence Alarm Group
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE",
                "Input Silence");
        this.alarmGrp.addAlarmGroup(grpIn);

        // No-signal alarms come from the Minor factory; the overload alarms below come from the
        // Critical one.
        logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn1L", "No Signal On Input L1", device,
                this.mapAccessAlarms);
        logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn1R", "No Signal On Input R1", device,
                this.mapAccessAlarms);
        logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn2L", "No Signal On Input L2", device,
                this.mapAccessAlarms);
        logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aNoSignalIn2R", "No Signal On Input R2", device,
                this.mapAccessAlarms);

        grpIn.addLeafAlarm(logID_NoSigL1_IN);
        grpIn.addLeafAlarm(logID_NoSigR1_IN);
        grpIn.addLeafAlarm(logID_NoSigL2_IN);
        grpIn.addLeafAlarm(logID_NoSigR2_IN);

        // Input Overload Alarm Group
        ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV",
                "Overload");
        this.alarmGrp.addAlarmGroup(grpInOV);

        // Overload alarms of both pairs share one group, matching the page-0 bits 18 to 21 that
        // processLogPage1 feeds them.
        logID_PeakOvldL1_IN = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aOverloadIn1L",
                        "Peak Ovld On Input L1", device, this.mapAccessAlarms);
        logID_PeakOvldR1_IN = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aOverloadIn1R",
                        "Peak Ovld On Input R1", device, this.mapAccessAlarms);
        logID_PeakOvldL2_IN = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aOverloadIn2L",
                        "Peak Ovld On Input L2", device, this.mapAccessAlarms);
        logID_PeakOvldR2_IN = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aOverloadIn2R",
                        "Peak Ovld On Input R2", device, this.mapAccessAlarms);

        grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldL2_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR2_IN);

        // Mute Alarm Group
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", "Mute");
        this.alarmGrp.addAlarmGroup(grpMute);

        // Each output's left and right mutes get separate alarms, although clients also see them
        // combined as aMuteOut1 and aMuteOut2.
        logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut1L", "Mute Output L1", device, this.mapAccessAlarms);
        logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut1R", "Mute Output R1", device, this.mapAccessAlarms);
        logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut2L", "Mute Output L2", device, this.mapAccessAlarms);
        logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aMuteOut2R", "Mute Output R2", device, this.mapAccessAlarms);

        grpMute.addLeafAlarm(logID_MuteL1_OUT);
        grpMute.addLeafAlarm(logID_MuteR1_OUT);
        grpMute.addLeafAlarm(logID_MuteL2_OUT);
        grpMute.addLeafAlarm(logID_MuteR2_OUT);

        // Test Alarm Group
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", "Test");
        this.alarmGrp.addAlarmGroup(grpTest);

        logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aTestAES1", "Test on Output 1", device, this.mapAccessAlarms);
        logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "aTestAES2", "Test on Output 2", device, this.mapAccessAlarms);

        grpTest.addLeafAlarm(logID_Test1);
        grpTest.addLeafAlarm(logID_Test2);

        // The LED alarm is attached directly to the root group and then registered in
        // mapAccessAlarms under its own key.
        this.alarmGrp
                .addLeafAlarm(cardLedAlarm = ServiceAlarmHandler
                        .createLedStatusAlarm(device));

        this.mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * init of the module.
     * 
     * @param reader
     *            The data reader
     * @param writer
     *            The data writer
     * @param token
     *            Message (write) token
     * @param frameType
     *            Frame type
     * @param frameAddress
     *            Frame address
     * @param slotAddress
     *            Frame Slot address
     */
    public void init(Object reader, Object writer, String token,
            int frameType, int frameAddress, int slotAddress) {
        // Registers the service: sets the module page parameters, builds the lookup attributes
        // advertised for the service and passes them with a new proxy to initProtocol.
        System.out.println("ASD-712i ID 72 FOUND!");
        this.setModuleParameters(MAX_NUM_PAGES, 80, 0);

        // The physical group is derived from the message token: the frame type string plus the
        // frame ID as its location, and the slot number as text.
        Entry[] temp = { new Name("ASD-712i ID 72"),
                new Comment("Dual Analog AES/EBU Digital Audio Converter"),
                new BasicServiceType("ASD-712i_72"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0", tokenHandler
                        .getStringFrameTypeFromMessageToken(token)
                        + " "
                        + tokenHandler.getFrameIDFromMessageToken(token), String
                        .valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                new ServiceInfo("ASD-712i_0072", "Example Devices Ltd.",
                        "Example Devices Ltd.", "1.10", "asd712",
                        "0302-9900-308"),
                new ProcampType(ProcampType.audioProcamp, 2) };
        // Same string as the BasicServiceType entry above and the device name used for the alarms.
        this.serviceType = "ASD-712i_72";
        // The proxy is given this service, nameList and 2, the same count given to ProcampType
        // above.
        this.initProtocol(reader, writer, token, frameType, frameAddress,
                slotAddress, temp, new MTAudioProcampProxy(this, this.nameList,
                        2));
    }

    /**
     * Calls getParam for all parameters.
     * 
     * @return A HashMap with parameters (key,MTParameter)
     */
    public Object getServiceDataObject() {
        // Builds a full snapshot for a client. Every page parameter, then infoDynamic, then every
        // virtual parameter is evaluated through getParam, and null results (read failures,
        // unknown getters) are left out. Calling the getters here also refreshes caches such as
        // the level values and odString.
        pItem item;
        HashMap all_params = new HashMap();
        Object obj = null;
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            for (Iterator it = this.params[i].values().iterator(); it.hasNext();) {
                item = (pItem) it.next();
                obj = this.getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }

        // Same evaluation for infoDynamic entries, keyed by each item's own key.
        for (Iterator it = this.infoDynamic.values().iterator(); it.hasNext();) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }
        }

        for (Iterator it = this.virtualParams.values().iterator(); it.hasNext();) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }

        }

        // Descriptors and the alarm tree are added last; their keys end in _INFO or are
        // dServiceAlarmGroup, so they do not overwrite any value put above.
        all_params.putAll(this.infoStatic);
        all_params.put("dServiceAlarmGroup", this.alarmGrp);
        return all_params;
    }

    /**
     * This Method is called on a notification from the Module. First we are
     * parsing the data array. Second the HashMap is filled for all changes in
     * the data.
     * 
     * @param token
     *            the Message token
     * @param data
     *            the message data
     * @param messagetype
     *            the message type
     */
    public void notificationFromTheModule(String token, byte[] data,
            int messagetype) {
        // Messages whose first byte is 0 are dropped before anything is cached or cleared, so no
        // listener is notified for them.
        if (data[0] == 0)
            return;

        boolean updateClient = false;
        // Holds the previous image of the page so each field can be compared before and after; it
        // is filled from pageBuf before the new data overwrites it.
        byte currentPage[] = new byte[10]; // Saves old page values to compare
        // with the new one

        // which page is this?
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);

        // ServiceStateTable collects only this notification's changes; clearing it first keeps
        // values queued by an earlier call from being sent again.
        ServiceStateTable.clear();

        // Save the old page:
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0,
                pageBuf[pageID].length);

        // Save the new Page into the PageBuf array
        synchronized (pageBuf) {
            // The new page must be in pageBuf before the getters below run, because getParam
            // reaches getters such as getOrg1 and getInStatus that read pageBuf rather than the
            // data argument.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        for (Iterator it = this.params[pageID].values().iterator(); it
                .hasNext();) {
            pItem item = (pItem) it.next();
            // Field width from the inclusive bit range; aLevelIn1L's bits 52 to 59 give 8.
            int size = item.msb - item.lsb + 1;

            // If the values are different, the ServiceStateTable must be
            // updated.
            if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser
                    .getValueFromBitStream(currentPage, item.lsb, size)
                    || !this.serviceReady) {
                // Until serviceReady is set, every field of the page is published whether it
                // changed or not.
                ServiceStateTable.put(item.key, this.getParam(item.key));
                updateClient = true;
            }
        }

        boolean updateRcpRefVal;
        // Page 0 also feeds the derived parameters: reference status, combined mute of output 1,
        // and the per-input and pair summary statuses.
        if (pageID == 0) {

            updateRcpRefVal = false;

            // RCPInternalSync
            int tmpVal = DataParser.getValueFromBitStream(data, 33, 1);
            // A change of internal sync alone sets updateClient; changes of extRef or extSyncRef
            // below only cause avRefStatus to be recomputed.
            if (this.intSync != tmpVal) {
                this.intSync = tmpVal;
                updateClient = true;
                updateRcpRefVal = true;
            }
            tmpVal = DataParser.getValueFromBitStream(data, 26, 1);
            if (this.extRef != tmpVal) {
                this.extRef = tmpVal;
                updateRcpRefVal = true;
            }
            tmpVal = DataParser.getValueFromBitStream(data, 27, 3);
            if (this.extSyncRef != tmpVal) {
                this.extSyncRef = tmpVal;
                updateRcpRefVal = true;
            }
            // avRefStatus depends on bits 26, 27 to 29 and 33 together, so any of them changing
            // recomputes it once, from pageBuf, which already holds this page.
            if (updateRcpRefVal) {
                Object obj = this.getRefVal(null);
                if (obj != null) {
                    ServiceStateTable.put("avRefStatus", obj);
                    updateClient = true;
                }
            }

            // RCPMute
            boolean updateMute = false;
            // Mute bits 50 and 51 of page 0 are the left and right mutes of output 1;
            // processMuteAes1 runs only when one of them changed.
            int tmp = DataParser.getValueFromBitStream(data, 50, 1);
            if (tmp != this.mute1) {
                this.mute1 = tmp;
                updateMute = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 51, 1);
            if (tmp != this.mute2) {
                this.mute2 = tmp;
                updateMute = true;
            }
            if (updateMute)
                this.processMuteAes1();

            // RCP Input Status
            boolean[] updateInputs = { false, false, false, false };
            // Input i (0 for L1 up to 3 for R2) is flagged when its overload bit 18+i or no-signal
            // bit 22+i differs from bitsOv or bitsNs; flagged inputs get a fresh aStatusIn value
            // from getInStatus.
            for (int i = 0; i < 4; i++) {
                if (this.bitsOv[i] != DataParser.getValueFromBitStream(data,
                        18 + i, 1)
                        || this.bitsNs[i] != DataParser.getValueFromBitStream(
                                data, 22 + i, 1)) {
                    updateInputs[i] = true;
                }
                if (updateInputs[0])
                    ServiceStateTable.put("aStatusIn1L",
                            this.getInStatus(this.virtualParams.get("aStatusIn1L")));
                if (updateInputs[1])
                    ServiceStateTable.put("aStatusIn1R",
                            this.getInStatus(this.virtualParams.get("aStatusIn1R")));
                if (updateInputs[2])
                    ServiceStateTable.put("aStatusIn2L",
                            this.getInStatus(this.virtualParams.get("aStatusIn2L")));
                if (updateInputs[3])
                    ServiceStateTable.put("aStatusIn2R",
                            this.getInStatus(this.virtualParams.get("aStatusIn2R")));
            }

            tmp = DataParser.getValueFromBitStream(data, 32, 1);

            if (this.chan1Enabled != tmp && updateInputs[0] || updateInputs[1]) {
                this.chan1Enabled = tmp;
                ServiceStateTable.put("aStatusIn1",
                        this.getInput1Status(null));
            }
            // Pair 2's summary is built from page-0 bits too, so page-0 changes on inputs L2 or R2
            // republish it here rather than in the page-2 branch.
            if (updateInputs[2] || updateInputs[3])
                ServiceStateTable.put("aStatusIn2",
                        this.getInput2Status(null));

        }

        // Page 2 carries output 2's mute bits and the channel 2 enable bit at the same positions
        // page 0 uses for output 1.
        if (pageID == 2) {
            boolean updateMute = false;

            // RCPMute
            int tmp = DataParser.getValueFromBitStream(data, 50, 1);
            if (tmp != this.mute3) {
                this.mute3 = tmp;
                updateMute = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 51, 1);
            if (tmp != this.mute4) {
                this.mute4 = tmp;
                updateMute = true;
            }
            if (updateMute)
                this.processMuteAes2();

            // A changed channel 2 enable bit moves aStatusIn2 into or out of the Alarm Disabled
            // state 9.
            tmp = DataParser.getValueFromBitStream(data, 32, 1);
            if (this.chan2Enabled != tmp) {
                this.chan2Enabled = tmp;
                ServiceStateTable.put("aStatusIn2",
                        this.getInput2Status(null));
            }
        }

        // DRCPOriginDestination
        if (this.odChanged[this.selectOD]) {
            // Runs for every page, so once the selected entry is flagged each notification queues
            // dRCP_OD again.
            ServiceStateTable.put("dRCP_OD", this.getODVal(null));
        }

        // Listeners are notified when a field change was detected or anything was queued by the
        // derived-value steps above.
        if (updateClient || ServiceStateTable.size() != 0)
            this.notifyProxyListeners();

        // Now to process the logs.
        if (pageID == 0) {
            // Alarms are dispatched after listeners are notified, on every page-0 or page-2
            // message, from the raw bits rather than only from the fields that changed.
            this.processLogPage1(data);
        } else if (pageID == 2) {
            this.processLogPage3(data);
        }

    }

    /**
     * Feeds each page-0 alarm the current value of its bit: overload 18 to 21, no signal 22 to 25,
     * test tone 37 and output 1 mutes 50 and 51. The inputs of both pairs live on page 0, so all
     * eight input alarms are driven from here.
     */
    private void processLogPage1(byte[] data) {
        this.dispatchAlarm(this.logID_PeakOvldL1_IN, DataParser
                .getValueFromBitStream(data, 18, 1));
        this.dispatchAlarm(this.logID_PeakOvldR1_IN, DataParser
                .getValueFromBitStream(data, 19, 1));
        this.dispatchAlarm(this.logID_PeakOvldL2_IN, DataParser
                .getValueFromBitStream(data, 20, 1));
        this.dispatchAlarm(this.logID_PeakOvldR2_IN, DataParser
                .getValueFromBitStream(data, 21, 1));
        this.dispatchAlarm(this.logID_NoSigL1_IN, DataParser
                .getValueFromBitStream(data, 22, 1));
        this.dispatchAlarm(this.logID_NoSigR1_IN, DataParser
                .getValueFromBitStream(data, 23, 1));
        this.dispatchAlarm(this.logID_NoSigL2_IN, DataParser
                .getValueFromBitStream(data, 24, 1));
        this.dispatchAlarm(this.logID_NoSigR2_IN, DataParser
                .getValueFromBitStream(data, 25, 1));
        this.dispatchAlarm(this.logID_Test1, DataParser.getValueFromBitStream(
                data, 37, 1));
        this.dispatchAlarm(this.logID_MuteL1_OUT, DataParser
                .getValueFromBitStream(data, 50, 1));
        this.dispatchAlarm(this.logID_MuteR1_OUT, DataParser
                .getValueFromBitStream(data, 51, 1));

    }

    /**
     * Drives the page-2 alarms: output 2's test bit 37 and its mute bits 50 and 51, the same
     * positions processLogPage1 reads on page 0.
     */
    private void processLogPage3(byte[] data) {
        this.dispatchAlarm(this.logID_Test2, DataParser.getValueFromBitStream(
                data, 37, 1));
        this.dispatchAlarm(this.logID_MuteL2_OUT, DataParser
                .getValueFromBitStream(data, 50, 1));
        this.dispatchAlarm(this.logID_MuteR2_OUT, DataParser
                .getValueFromBitStream(data, 51, 1));
    }

    /**
     * Looks up a parameter and invokes its get method by reflection.
     * 
     * @param key
     *            The Key of the parameter.
     * @return The MTParameter of the data.
     */
    private Object getParam(Object key) {
        // Resolves a key to its pItem and calls the getter named in it by reflection with the item
        // as the single argument. Lookup order is page maps 0 to 3, infoDynamic, then
        // virtualParams, and the first hit wins. Non-String keys, unknown keys, items without a
        // getter, and any reflection or getter exception all give null.
        pItem item = null;
        boolean found = false;

        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (this.params[i].containsKey(key)) {
                    item = (pItem) this.params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found && this.infoDynamic.containsKey(key)) {
                item = (pItem) this.infoDynamic.get(key);
                found = true;
            }
            if (!found && this.virtualParams.containsKey(key)) {
                item = (pItem) this.virtualParams.get(key);
            }

            if (item != null && item.getfunc != null) {

                try {
                    Class[] getpars = { Class
                            .forName("java.lang.Object"), };

                    Object[] values = { item };

                    // getDeclaredMethod looks only at methods declared on the runtime class, so
                    // each getter must be declared there with one Object parameter. Private
                    // methods qualify, and invoking them is allowed because the call comes from
                    // this class. A name with no such method throws NoSuchMethodException, which
                    // the catch below prints.
                    Method m = this.getClass().getDeclaredMethod(item.getfunc,
                            getpars);
                    if (m == null) {
                        return null;
                    }
                    return (m.invoke(this, values));
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            return null;
        }

        return null;
    }

    /**
     * get the current value of a parameter
     * 
     * @param key
     *            The key of the parameter.
     * @return The parameter object.
     */
    public Object getParameter(Object key) {
        // The alarm tree is in no parameter map, so its key is answered here before the reflective
        // lookup.
        if (key.equals("dServiceAlarmGroup")) {
            return this.alarmGrp;
        }

        return this.getParam(key);
    }

    /**
     * set a new value of a parameter
     * 
     * @param key
     *            The key of the parameter.
     * @param type
     *            The type of the set: SET, inc or dec.
     * @param val
     *            The value of the parameter.
     */
    public void setParameter(Object key, String type, Object val) {
        // The inherited alarm-configuration and reference-configuration handlers get the first
        // chance at every key; if either returns true, no parameter setter runs.
        if (this.checkAlarmConfigCommands(key, val)) {

            return;
        }
        if (this.checkRefConfigCommand(key, val))
            return;

        pItem item = null;
        boolean found = false;

        // Setters are looked up in the page maps, then virtualParams; infoDynamic is not searched
        // here, unlike in getParam.
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (this.params[i].containsKey(key)) {
                    item = (pItem) this.params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found) {
                item = (pItem) this.virtualParams.get(key);
            }

            // Read-only items (null setter) and unknown keys are ignored without an error reaching
            // the caller.
            if (item != null && item.setfunc != null) {
                try {

                    // Every setter must be declared as (String, Object, Object); the call passes
                    // the request type, the raw value and the matching pItem, and exceptions from
                    // the setter are printed here.
                    Class[] setpars = { Class.forName("java.lang.String"),
                            Class.forName("java.lang.Object"),
                            Class.forName("java.lang.Object"), };

                    Object[] values = { type, val, item };

                    Method m = this.getClass().getDeclaredMethod(item.setfunc,
                            setpars);
                    if (m != null) {
                        m.invoke(this, values);
                    }
                    return;
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
    }

    // ********** First Page **********

    /**
     * get the general Error Status
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getError(Object item) {
        // Reads the error field through doGet and wraps it; errorStatus only records the last
        // value. On ParameterException the trace is printed and null is returned, which
        // getServiceDataObject leaves out.
        MTParameter ret = null;
        Integer tmp;

        pItem pi = (pItem) item;

        try {

            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (this.errorStatus != stat) {
                this.errorStatus = stat;
            }
            tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * get the general WarningStatus
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getWarning(Object item) {
        // Same as getError for the warning field, recording the value in warningStatus.
        MTParameter ret = null;
        Integer tmp;

        pItem pi = (pItem) item;

        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (this.warningStatus != stat) {
                this.warningStatus = stat;
            }
            tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * get a general integer value
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getGenInt(Object item) {
        // Shared getter for plain bit-field items: doGet receives the item's page, bit range and
        // bounds, and the integer it returns is wrapped unchanged.
        MTParameter ret = null;
        Integer tmp;

        pItem pi = (pItem) item;

        try {
            tmp = new Integer(this.doGet(pi.page, pi.lsb, pi.msb, pi.min,
                    pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * set a general integer value
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data to send.
     * @param item
     *            The parameter info.
     */
    private void setGenInt(String type, Object val, Object item) {
        // Shared setter for plain bit fields; the value is cast to Integer before the request type
        // is checked, so every request needs an Integer value.
        pItem pi = (pItem) item;

        int tmp = (Integer) val;
        // Only SET forwards the client value; any other type, such as inc or dec, is passed to
        // doSet with the value 1 and its original type, leaving doSet to interpret the step.
        if (!type.equalsIgnoreCase("SET")) {
            tmp = 1;
        }
        this.doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
                pi.wb);
    }

    /**
     * get the Level of AES1 Input Left
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLvlIn1L(Object item) {
        // Returns the module's left level of pair 1 and reconciles it with slLvl1L. A reading is
        // adopted only when no write is pending; after a write, readings are ignored until the
        // module echoes the written value. Example: after a set to 150 a report of 140 keeps 150,
        // and a later report of 150 clears the pending flag.
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (this.slLvl1L == 100000) // First get from module
                this.slLvl1L = stat;

            if (this.slLvl1L_Sent && this.slLvl1L == stat) // We have sent the
                // data and module
                // has received it.
                this.slLvl1L_Sent = false;

            // The module reports a new value
            if (!this.slLvl1L_Sent && this.slLvl1L != stat) {
                // With the lock on, a level changed on the module side resets the offset to the
                // new difference instead of moving the other channel along.
                this.slLvl1L = stat;
                // If the locks are in place, then readjust
                // difference.
                if (this.lockAes1 == 1)
                    this.diffAes1 = this.slLvl1L - this.slLvl1R;
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * set the Level of AES1 Input Left
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLvlIn1L(String type, Object val, Object item) {
        // SET stores the value as given; inc and dec move the cache by at most percent and clamp
        // to 0 to 255. Example: cache 250 with an inc of 20 moves by 13 to 263, then clamps to
        // 255. The write then goes through setAes1 when the pair is locked, or as a write of this
        // level's field alone.
        pItem pi = (pItem) item;
        int tmp = (Integer) val;

        if (type.compareTo("SET") == 0) {
            this.slLvl1L = tmp;
        } else {
            if (tmp > this.percent)
                tmp = this.percent;

            // Any type other than SET or dec, compared without case, is treated as an increase.
            if (type.equalsIgnoreCase("dec")) {
                this.slLvl1L -= tmp;
            } else {
                this.slLvl1L += tmp;
            }

            if (this.slLvl1L > 255)
                this.slLvl1L = 255;

            if (this.slLvl1L < 0)
                this.slLvl1L = 0;
        }

        if (this.lockAes1 == 1) {
            this.setAes1(1);
        } else {
            // Marks the write pending so getLvlIn1L ignores older readings until the module
            // reports this value.
            this.slLvl1L_Sent = true;
            this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, this.slLvl1L,
                    pi.lsb, pi.msb, pi.wb);
        }

    }

    /**
     * get the Level of AES 1 Input Right
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLvlIn1R(Object item) {
        // Mirror of getLvlIn1L for the right channel of pair 1, using slLvl1R and slLvl1R_Sent; a
        // module-side change while locked recomputes diffAes1 from both caches.
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (this.slLvl1R == 100000) // First Get
                this.slLvl1R = stat;

            if (this.slLvl1R_Sent && this.slLvl1R == stat) { // We have sent a
                // value and the
                // module has
                // received it. So
                // we can now
                // accept new
                // values
                this.slLvl1R_Sent = false;
            }

            // Can accept value as we haven't sent one.
            if (!this.slLvl1R_Sent && this.slLvl1R != stat) {
                this.slLvl1R = stat;
                // If locked readjust the locks.
                if (this.lockAes1 == 1)
                    this.diffAes1 = this.slLvl1L - this.slLvl1R;
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * set the Level of AES 1 Input Right
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLvlIn1R(String type, Object val, Object item) {
        // Mirror of setLvlIn1L for the right channel of pair 1; when locked it calls setAes1 with
        // source 2, so the left channel follows.
        pItem pi = (pItem) item;
        int tmp = (Integer) val;

        if (type.compareTo("SET") == 0) {
            this.slLvl1R = tmp;
        } else {

            if (tmp > this.percent)
                tmp = this.percent;

            if (type.equalsIgnoreCase("dec")) {
                this.slLvl1R -= tmp;
            } else {
                this.slLvl1R += tmp;
            }

            if (this.slLvl1R > 255)
                this.slLvl1R = 255;
            if (this.slLvl1R < 0)
                this.slLvl1R = 0;
        }

        // If AES locks are on, call the aes lock of the right value.
        if (this.lockAes1 == 1) {
            this.setAes1(2);
        } else {
            this.slLvl1R_Sent = true;
            this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, this.slLvl1R,
                    pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * get the Level of AES 2 Input Left
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLvlIn2L(Object item) {
        // Mirror of getLvlIn1L for the left channel of pair 2, using slLvl2L and slLvl2L_Sent and
        // recomputing diffAes2 when locked.
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (this.slLvl2L == 100000) // first get
                this.slLvl2L = stat;

            if (this.slLvl2L_Sent && this.slLvl2L == stat) { // Sent and
                // received
                // confirmation
                // from Module.
                this.slLvl2L_Sent = false;
            }

            // Not sent value and is not equal.
            if (!this.slLvl2L_Sent && this.slLvl2L != stat) {
                this.slLvl2L = stat;

                // done a new value, therefore if locked readjust locks.
                if (this.lockAes2 == 1) {
                    this.diffAes2 = this.slLvl2L - this.slLvl2R;
                }
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * set the Level of AES 2 Input Left
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLvlIn2L(String type, Object val, Object item) {
        // Mirror of setLvlIn1L for the left channel of pair 2; when lockAes2 is 1 the write goes
        // through setAes2 with source 1.
        pItem pi = (pItem) item;
        int tmp = (Integer) val;

        if (type.compareTo("SET") == 0) {
            this.slLvl2L = tmp;
        } else {

            if (tmp > this.percent)
                tmp = this.percent;

            if (type.equalsIgnoreCase("dec")) {
                this.slLvl2L -= tmp;
            } else {
                this.slLvl2L += tmp;
            }

            if (this.slLvl2L > 255)
                this.slLvl2L = 255;
            if (this.slLvl2L < 0)
                this.slLvl2L = 0;
        }

        if (this.lockAes2 == 1) {
            this.setAes2(1);
        } else {
            this.slLvl2L_Sent = true;
            this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, this.slLvl2L,
                    pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * get the Level of AES 2 Input Right
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLvlIn2R(Object item) {
        // Mirror of getLvlIn1R for the right channel of pair 2, using slLvl2R and slLvl2R_Sent.
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (this.slLvl2R == 100000) // first get
                this.slLvl2R = stat;

            if (this.slLvl2R_Sent && this.slLvl2R == stat) { // already sent
                // and received
                // from module.
                this.slLvl2R_Sent = false;
            }

            // If not already sent and is not the same then we can update
            // correctly.
            if (!this.slLvl2R_Sent && this.slLvl2R != stat) {
                this.slLvl2R = stat;
                // if locked readjust locks.
                if (this.lockAes2 == 1) {
                    this.diffAes2 = this.slLvl2L - this.slLvl2R;
                }
            }
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * set the Level of AES 2 Input Right
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLvlIn2R(String type, Object val, Object item) {
        // Mirror of setLvlIn1R for the right channel of pair 2; when locked, setAes2 with source 2
        // moves the left channel.
        pItem pi = (pItem) item;
        int tmp = (Integer) val;

        if (type.compareTo("SET") == 0) {
            this.slLvl2R = tmp;
        } else {

            if (tmp > this.percent)
                tmp = this.percent;

            if (type.equalsIgnoreCase("dec")) {
                this.slLvl2R -= tmp;
            } else {
                this.slLvl2R += tmp;
            }

            if (this.slLvl2R > 255)
                this.slLvl2R = 255;
            if (this.slLvl2R < 0)
                this.slLvl2R = 0;
        }

        if (this.lockAes2 == 1) {
            this.setAes2(2);
        } else {
            this.slLvl2R_Sent = true;
            this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, this.slLvl2R,
                    pi.lsb, pi.msb, pi.wb);
        }

    }

    /**
     * Switch used to perform lock settings AES 1.
     * 
     * @param source
     *            The channel that called the aes level.
     */
    private void setAes1(int source) {
        // Recomputes the partner channel from the channel just changed and the stored offset,
        // clamps it to 0 to 255, recalculates the offset and writes both levels at once. Example:
        // left set to 130 with diffAes1 20 gives right 110. With left 10 and offset 20 the right
        // would be -10 and is clamped to 0, so the offset shrinks to 10.
        switch (source) {
        case 1: // Left Channel
            this.slLvl1R = this.slLvl1L - this.diffAes1;
            if (this.slLvl1R > 255)
                this.slLvl1R = 255;
            if (this.slLvl1R < 0)
                this.slLvl1R = 0;
            break;

        case 2: // Right Channel
            this.slLvl1L = this.slLvl1R + this.diffAes1;
            if (this.slLvl1L > 255)
                this.slLvl1L = 255;
            if (this.slLvl1L < 0)
                this.slLvl1L = 0;
            break;

        default:
            break;
        }

        // Recomputed after clamping so the stored offset matches the levels actually sent.
        this.diffAes1 = this.slLvl1L - this.slLvl1R;

        // Both channels are marked pending because the single write changes both fields.
        this.slLvl1L_Sent = true;
        this.slLvl1R_Sent = true;
        // Both 8-bit levels go out as one 16-bit value over bits 52 to 67 of page 0, left in the
        // low byte and right in the high byte: left 120 and right 100 give 120 | 25600 = 25720.
        this
                .doSet("LEVELS12", "SET", 0, 0, 65535, this.slLvl1L
                        | (this.slLvl1R << 8), 52, 67, new int[] { 31 });
    }

    /**
     * Switch uses to perform lock settings AES 2.
     * 
     * @param source
     *            The channel that called the aes level.
     * 
     */
    private void setAes2(int source) {
        // Same as setAes1 for pair 2, using diffAes2 and the pair 2 caches.
        switch (source) {
        case 1: // Left Channel
            this.slLvl2R = this.slLvl2L - this.diffAes2;
            if (this.slLvl2R > 255)
                this.slLvl2R = 255;
            if (this.slLvl2R < 0)
                this.slLvl2R = 0;
            break;

        case 2: // Right Channel
            this.slLvl2L = this.slLvl2R + this.diffAes2;
            if (this.slLvl2L > 255)
                this.slLvl2L = 255;
            if (this.slLvl2L < 0)
                this.slLvl2L = 0;
            break;
        default:
            break;
        }

        this.diffAes2 = this.slLvl2L - this.slLvl2R;

        this.slLvl2L_Sent = true;
        this.slLvl2R_Sent = true;
        // Same combined layout as setAes1, written to bits 52 to 67 of page 2.
        this
                .doSet("LEVELS34", "SET", 2, 0, 65535, this.slLvl2L
                        | (this.slLvl2R << 8), 52, 67, new int[] { 31 });
    }

    /**
     * get the external or internal synchronization
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getRefI(Object item) {
        // Reads the field, then replaces it with 1 when intSync is 0 or 2 when intSync is 1; while
        // intSync is still -1 the raw value is returned. A ParameterException leaves 0, so this
        // getter returns a parameter even then.
        MTParameter ret = null;

        pItem pi = (pItem) item;
        int tmp = 0;

        try {
            tmp = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (this.intSync == 0)
                tmp = 1;
            else if (this.intSync == 1)
                tmp = 2;
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        ret = new MTParameter(new Integer(tmp), 1, true, 2);

        return ret;
    }

    /**
     * get the external synchronization
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getRefSync(Object item) {
        // Maps the 3-bit sync field to the five avExternalRefSync states: raw 0 to 3 become 0 and
        // raw 4 to 7 become 1 to 4. Example: raw 6 gives 3, PAL Video.
        MTParameter ret = null;

        pItem pi = (pItem) item;
        int tmp = 0;

        try {
            tmp = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (tmp < 4) {
                tmp = 0;
            } else {
                tmp -= 3;
            }

            ret = new MTParameter(new Integer(tmp), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    // ********** Converter Page **********
    /**
     * get the AES 1 Origin char List
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getOrg1(Object item) {
        // Reads four 7-bit characters of AES1 origin text from the stored page 1 image at bits 23,
        // 30, 37 and 44, the inverse of setCharAES's packing. It does not use its item or doGet,
        // and stores the text in odString[0] with its changed flag so dRCP_OD can show it.
        byte[] sourceMsg = new byte[4];
        sourceMsg[0] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                23, 7);
        sourceMsg[1] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                30, 7);
        sourceMsg[2] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                37, 7);
        sourceMsg[3] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                44, 7);
        char[] c = { (char) sourceMsg[0], (char) sourceMsg[1],
                (char) sourceMsg[2], (char) sourceMsg[3] };
        this.odString[0] = new String(c);
        this.odChanged[0] = true;
        return new MTParameter(this.odString[0], 4, true, 2);
    }

    /**
     * get the AES 1 Destination char
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getDst1(Object item) {
        // Same as getOrg1 for the AES1 destination, bits 51, 58, 65 and 72 of page 1, stored in
        // odString[2].
        byte[] dstMsg = new byte[4];
        dstMsg[0] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                51, 7);
        dstMsg[1] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                58, 7);
        dstMsg[2] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                65, 7);
        dstMsg[3] = (byte) DataParser.getValueFromBitStream(this.pageBuf[1],
                72, 7);
        char[] c = { (char) dstMsg[0], (char) dstMsg[1], (char) dstMsg[2],
                (char) dstMsg[3] };
        this.odString[2] = new String(c);
        this.odChanged[2] = true;

        return new MTParameter(this.odString[2], 4, true, 2);
    }

    /**
     * get the AES 2 Origin char List
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getOrg2(Object item) {
        // Same as getOrg1 but from the page 3 image, storing the AES2 origin in odString[1].
        byte[] sourceMsg = new byte[4];
        sourceMsg[0] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                23, 7);
        sourceMsg[1] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                30, 7);
        sourceMsg[2] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                37, 7);
        sourceMsg[3] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                44, 7);
        char[] c = { (char) sourceMsg[0], (char) sourceMsg[1],
                (char) sourceMsg[2], (char) sourceMsg[3] };
        this.odString[1] = new String(c);
        this.odChanged[1] = true;
        return new MTParameter(this.odString[1], 4, true, 2);
    }

    /**
     * get the AES 2 Destination char
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getDst2(Object item) {
        // Same as getDst1 but from the page 3 image, storing the AES2 destination in odString[3].
        byte[] dstMsg = new byte[4];
        dstMsg[0] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                51, 7);
        dstMsg[1] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                58, 7);
        dstMsg[2] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                65, 7);
        dstMsg[3] = (byte) DataParser.getValueFromBitStream(this.pageBuf[3],
                72, 7);
        char[] c = { (char) dstMsg[0], (char) dstMsg[1], (char) dstMsg[2],
                (char) dstMsg[3] };
        this.odString[3] = new String(c);
        this.odChanged[3] = true;
        return new MTParameter(this.odString[3], 4, true, 2);
    }

    /**
     * set the the char String
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setCharAES(String type, Object val, Object item) {
        // Only SET is handled; other request types write nothing.
        pItem pi = (pItem) item;

        if (type.compareTo("SET") == 0) {

            // Get the string and then append spaces.
            String s = (String) val;
            // Padding then cutting to four characters gives a fixed length: "AB" becomes "AB  "
            // and "ABCDEF" becomes "ABCD".
            s = s + "    "; // 4 spaces
            if (s.length() > 4)
                s = s.substring(0, 4);

            char[] conversion = s.toCharArray();
            for (int h = 0; h < s.length(); h++) {
                // Characters below 0x20 or above 0x7F become spaces so each fits a 7-bit field;
                // 0x7F itself is kept.
                if (conversion[h] < 0x20 || conversion[h] > 0x7F)
                    conversion[h] = 0x20;
            }
            s = new String(conversion);

            // packing the chars: 4 chars, 7 bits each
            int j = s.charAt(0);
            // Character i is shifted left by 7*i bits, first character lowest. "AB  " packs as 65
            // + 66*128 + 32*16384 + 32*2097152 = 67641665, a 28-bit value matching the 23 to 50
            // field.
            for (int i = 1; i < 4; i++) {

                int k = s.charAt(i);

                j = (k << (7 * i)) | j;

            }
            // Uses the item's page and bit range, so the same method writes origin or destination
            // text of either pair.
            this.doSet(pi.key, type, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb,
                    pi.wb);

        }

    }

    /**
     * get the Mute for aes 1
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getMute1(Object item) {
        // Returns the cached combined mute of output 1 without reading the module.
        MTParameter ret;

        // Return stored value.
        ret = new MTParameter(new Integer(this.muteAes1), 1, true, 2);
        return ret;
    }

    /**
     * set the Mute for aes 1
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setMute1(String type, Object val, Object item) {
        // A value equal to the cached state does nothing. Otherwise the state is stored, mute bits
        // 50 and 51 of page 0 are written together as value times 3 (1 gives 3, both bits set; 0
        // gives 0), and aMuteOut1 is pushed to listeners at once.
        int mute = (Integer) val;

        // If we have a different value stored, then call the new value.
        if (mute != this.muteAes1) {
            this.muteAes1 = mute;
            this.doSet("Useless", type, 0, 0, 3, this.muteAes1 * 3, 50, 51,
                    new int[] { 31 });

            // Cleared first so this push carries only aMuteOut1.
            this.ServiceStateTable.clear();
            MTParameter param = new MTParameter(new Integer(this.muteAes1), 1,
                    true, 2);
            this.ServiceStateTable.put("aMuteOut1", param);
            this.notifyProxyListeners();
        }
    }

    /**
     * get the Mute for aes 2
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getMute2(Object item) {
        // Returns the cached combined mute of output 2 without reading the module.
        MTParameter ret;

        // Return stored value
        ret = new MTParameter(new Integer(this.muteAes2), 1, true, 2);
        return ret;
    }

    /**
     * set the Mute for aes 2
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setMute2(String type, Object val, Object item) {
        // Same as setMute1 for output 2, writing bits 50 and 51 of page 2 and publishing
        // aMuteOut2.
        int mute = (Integer) val;

        // Should we sent a different value
        if (mute != this.muteAes2) {
            this.muteAes2 = mute;
            this.doSet("Useless", type, 2, 0, 3, this.muteAes2 * 3, 50, 51,
                    new int[] { 31 });

            this.ServiceStateTable.clear();
            MTParameter param = new MTParameter(new Integer(this.muteAes2), 1,
                    true, 2);
            this.ServiceStateTable.put("aMuteOut2", param);
            this.notifyProxyListeners();
        }

    }

    /**
     * get the lock in 1
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLock1(Object item) {
        // Return stored value.
        return new MTParameter(new Integer(this.lockAes1), 1, true, 2);
    }

    /**
     * set the Lock in 1
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLock1(String type, Object val, Object item) {

        // A changed flag is stored, queued as aLockIn1 and folded into lockOn by processRCPLock
        // before listeners are notified.
        int lock = (Integer) val;
        MTParameter param;

        if (lock != this.lockAes1) {
            this.lockAes1 = lock;
            this.ServiceStateTable.clear();
            param = new MTParameter(new Integer(this.lockAes1), 1, true, 2);
            this.ServiceStateTable.put("aLockIn1", param);
            this.processRCPLock();
            this.notifyProxyListeners();
        }

        // Runs whether or not the flag changed, so setting the lock again re-captures diffAes1
        // from the current level caches.
        if (this.lockAes1 == 1) {
            this.diffAes1 = this.slLvl1L - this.slLvl1R;
        }
    }

    /**
     * get the lock in 2
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLock2(Object item) {
        // Return stored value.
        return new MTParameter(new Integer(this.lockAes2), 1, true, 2);
    }

    /**
     * set the lock in 2
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLock2(String type, Object val, Object item) {

        // Same as setLock1 for pair 2, queuing aLockIn2 and capturing diffAes2.
        int lock = (Integer) val;
        MTParameter param;

        if (lock != this.lockAes2) {
            this.lockAes2 = lock;
            this.ServiceStateTable.clear();
            param = new MTParameter(new Integer(this.lockAes2), 1, true, 2);
            this.ServiceStateTable.put("aLockIn2", param);
            this.processRCPLock();
            this.notifyProxyListeners();
        }

        if (this.lockAes2 == 1) {
            this.diffAes2 = this.slLvl2L - this.slLvl2R;
        }
    }

    /**
     * get the Lock type
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getLock(Object item) {
        // Returns lockOn unchanged for 0 to 3; any other value is reported as 0.
        MTParameter ret = null;

        Integer tmp = new Integer(0);

        switch (this.lockOn) {
        case 0:// OFF
            tmp = new Integer(0);
            break;

        case 1: // L1R1
            tmp = new Integer(1);
            break;

        case 2: // L2R2
            tmp = new Integer(2);

            break;

        case 3: // BOTH
            tmp = new Integer(3);
            break;
        default:
            break;
        }

        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * set the Lock type
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setLock(String type, Object val, Object item) {
        // SET stores the requested code; inc and dec step through 0 to 3 and return at the ends
        // without notifying. A change runs processLock to derive both pair flags, then aLockIn1,
        // aLockIn2 and aLockType are published together. A SET outside 0 to 3 is stored, but
        // processLock leaves the flags as they were and getLock reports 0.
        boolean updateClient = false;

        if (type.equalsIgnoreCase("SET")) {
            int tmp = (Integer) val;
            if (tmp != this.lockOn) {
                this.lockOn = tmp;
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (this.lockOn == 3)
                return;

            this.lockOn++;
            updateClient = true;
        } else if (type.equalsIgnoreCase("dec")) {
            if (this.lockOn == 0)
                return;
            this.lockOn--;
            updateClient = true;
        }

        if (updateClient) {
            this.ServiceStateTable.clear();
            this.processLock();
            this.ServiceStateTable.put("aLockType", this.getLock(null));
            this.notifyProxyListeners();
        }
    }

    /**
     * Assistance method to remap the rcp lock settings.
     * 
     */
    private void processRCPLock() {
        // Derives lockOn from the two pair flags, the first pair counting 1 and the second 2, and
        // queues aLockType; callers handle clearing and notifying. Flag values other than 0 or 1
        // leave lockOn unchanged.
        if (this.lockAes1 == 0 && this.lockAes2 == 0) {
            this.lockOn = 0;
        } else if (this.lockAes1 == 1 && this.lockAes2 == 0) {
            this.lockOn = 1;
        } else if (this.lockAes1 == 0 && this.lockAes2 == 1) {
            this.lockOn = 2;
        } else if (this.lockAes1 == 1 && this.lockAes2 == 1) {
            this.lockOn = 3;
        }
        this.ServiceStateTable.put("aLockType", this.getLock(null));
    }

    /**
     * Assistance method to map to rcp ports.
     * 
     */
    private void processLock() {
        // Inverse of processRCPLock: splits lockOn into the two pair flags, for example 3 sets
        // both to 1.
        switch (this.lockOn) {
        case 0: // Off (both off)
            this.lockAes1 = 0;
            this.lockAes2 = 0;
            break;

        case 1: // L1R1
            this.lockAes1 = 1;
            this.lockAes2 = 0;
            break;

        case 2: // L2R2
            this.lockAes1 = 0;
            this.lockAes2 = 1;
            break;

        case 3: // Pair
            this.lockAes1 = 1;
            this.lockAes2 = 1;
            break;
        default:
            break;
        }

        // Each locked pair captures its current left minus right offset before the flags are
        // queued, so later level changes keep that spacing.
        if (this.lockAes1 == 1)
            this.diffAes1 = this.slLvl1L - this.slLvl1R;
        if (this.lockAes2 == 1)
            this.diffAes2 = this.slLvl2L - this.slLvl2R;

        // now putting the information through

        this.ServiceStateTable.put("aLockIn1", this.getLock1(null));
        this.ServiceStateTable.put("aLockIn2", this.getLock2(null));
    }

    /**
     * get the input status
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getInStatus(Object item) {
        // Summarises one input from the stored page 0 image; the item's page field is the input
        // index, so aStatusIn2L, index 2, reads bits 20 and 24. Overload is checked first, so an
        // input with both bits set reports 2.
        pItem pi = (pItem) item;

        int peakOv = DataParser.getValueFromBitStream(this.pageBuf[0],
                18 + pi.page, 1);
        if (peakOv == 1)
            return new MTParameter(new Integer(2), 1, true, 1);
        int nsignl = DataParser.getValueFromBitStream(this.pageBuf[0],
                22 + pi.page, 1);
        if (nsignl == 1)
            return new MTParameter(new Integer(1), 1, true, 1);

        return new MTParameter(new Integer(0), 1, true, 1);
    }

    /**
     * get the reference value(internal or external)
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getRefVal(Object item) {
        // Combines reference bit 26, internal sync bit 33 and sync field 27 to 29 of the stored
        // page 0 into one avRefStatus index. Example: bits 26 and 33 both 0 with sync field 5 give
        // 2, External Word Clock; bits 26 and 33 both 1 give 6, Internal.
        int ref = DataParser.getValueFromBitStream(this.pageBuf[0], 26, 1);
        int int_synchro = DataParser.getValueFromBitStream(this.pageBuf[0], 33,
                1);
        int syncRef = DataParser.getValueFromBitStream(this.pageBuf[0], 27, 3);

        int v;
        if (int_synchro == 0 && ref == 1) {
            // NO SIG = 5 (external)
            v = 5;
        } else if (int_synchro == 1 && ref == 1) {
            // internal = 6
            v = 6;
        } else {
            if (syncRef <= 3)
                v = 0;
            else
                v = syncRef - 3; // external
            // NO SIG=0 ; AES=1 ; W. CLK=2 ; PAL=3 ; NTSC=4
        }
        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * Assitance method to check the mute alarms for aes1.
     * 
     */
    private void processMuteAes1() {
        // Aligns the combined mute with output 1's two mute bits: both set turns it on, both clear
        // turns it off, and mismatched bits turn it off. Each flip is queued as aMuteOut1.
        // Example: mute1 1, mute2 0 and muteAes1 1 skip the first test and are cleared by the
        // second.
        if ((this.mute1 == 1 && this.mute2 == 1 && this.muteAes1 == 0)
                || (this.mute1 == 0 && this.mute2 == 0 && this.muteAes1 == 1)) {
            this.muteAes1 = 1 - this.muteAes1;
            this.ServiceStateTable.put("aMuteOut1", this.getMute1(null));
        }

        // A mute on one side only reports the pair as unmuted.
        if (this.mute1 != this.mute2 && this.muteAes1 == 1) {
            this.muteAes1 = 1 - this.muteAes1;
            this.ServiceStateTable.put("aMuteOut1", this.getMute1(null));
        }
    }

    /**
     * Assitance method to check the mute alarms for aes2.
     * 
     */
    private void processMuteAes2() {
        // Same as processMuteAes1 for output 2, using mute3 and mute4 and queuing aMuteOut2.
        if ((this.mute3 == 1 && this.mute4 == 1 && this.muteAes2 == 0)
                || (this.mute3 == 0 && this.mute4 == 0 && this.muteAes2 == 1)) {
            this.muteAes2 = 1 - this.muteAes2;
            this.ServiceStateTable.put("aMuteOut2", this.getMute2(null));
        }

        if (this.mute3 != this.mute4 && this.muteAes2 == 1) {
            this.muteAes2 = 1 - this.muteAes2;
            this.ServiceStateTable.put("aMuteOut2", this.getMute2(null));
        }

    }

    /**
     * Assistance method to get the new status for module 1 inputs.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getInput1Status(Object item) {
        // Encodes pair 1's inputs from stored page 0 bits into one aStatusIn1 index: 9 when enable
        // bit 32 is 0, otherwise a decision over no-signal bits 22 and 23 and overload bits 18 and
        // 19 in which no signal outranks overload on the same side.
        int v = 0;

        int chanEnabled = DataParser
                .getValueFromBitStream(this.pageBuf[0], 32, 1);
        if (chanEnabled == 0) {
            v = 9;
        } else {
            // Alarm logic follows
            int noSig1 = DataParser
                    .getValueFromBitStream(this.pageBuf[0], 22, 1);
            int noSig2 = DataParser
                    .getValueFromBitStream(this.pageBuf[0], 23, 1);
            int po1 = DataParser.getValueFromBitStream(this.pageBuf[0], 18, 1);
            int po2 = DataParser.getValueFromBitStream(this.pageBuf[0], 19, 1);

            // Example: left no signal with right overloaded gives 7; both sides with signal and
            // only the right overloaded gives 5.
            if (noSig1 == 1) {
                if (noSig2 == 1)
                    v = 3;
                else {
                    if (po2 == 1) {
                        v = 7;
                    } else {
                        v = 1;
                    }
                }
            } else {
                if (noSig2 == 1) {
                    if (po1 == 1)
                        v = 8;
                    else
                        v = 2;
                } else {
                    if (po1 == 1 && po2 == 1)
                        v = 6;
                    else {
                        if (po1 == 1)
                            v = 4;
                        else {
                            if (po2 == 1)
                                v = 5;
                            else
                                v = 0;
                        }
                    }
                }
            }
        }

        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * Assistance method to get the new status for module 2 inputs.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getInput2Status(Object item) {
        int v = 0;

        // Same decision as getInput1Status for pair 2, but the enable bit comes from page 2 while
        // the no-signal bits 24 and 25 and overload bits 20 and 21 come from page 0.
        int chanEnabled = DataParser
                .getValueFromBitStream(this.pageBuf[2], 32, 1);
        if (chanEnabled == 0) {
            v = 9;
        } else {
            // Alarm logic follows
            int noSig1 = DataParser
                    .getValueFromBitStream(this.pageBuf[0], 24, 1);
            int noSig2 = DataParser
                    .getValueFromBitStream(this.pageBuf[0], 25, 1);
            int po1 = DataParser.getValueFromBitStream(this.pageBuf[0], 20, 1);
            int po2 = DataParser.getValueFromBitStream(this.pageBuf[0], 21, 1);
            if (noSig1 == 1) {
                if (noSig2 == 1)
                    v = 3;
                else {
                    if (po2 == 1) {
                        v = 7;
                    } else {
                        v = 1;
                    }
                }
            } else {
                if (noSig2 == 1) {
                    if (po1 == 1)
                        v = 8;
                    else
                        v = 2;
                } else {
                    if (po1 == 1 && po2 == 1)
                        v = 6;
                    else {
                        if (po1 == 1)
                            v = 4;
                        else {
                            if (po2 == 1)
                                v = 5;
                            else
                                v = 0;
                        }
                    }
                }
            }
        }

        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * set the dithering of the aes 1.
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setDithering1(String type, Object val, Object item) {
        // Clients see dither reversed against the module code: client value v is written as 3 - v,
        // so client 3 (24 bits) becomes code 0. inc lowers the code by one and dec raises it,
        // stopping at the 0 to 3 edges and starting from dither1. Example: dither1 2 (client 1, 18
        // bits) with inc writes 1, client 2, 20 bits. Any other type writes 1.
        int tmp = 1;
        pItem pi = (pItem) item;

        if (type.compareTo("SET") == 0) {
            tmp = (Integer) val;
            tmp = 3 - tmp;
        } else {
            tmp = 1;

            if (type.equalsIgnoreCase("inc")) {
                if (this.dither1 - 1 < 0)
                    return;

                tmp = this.dither1 - 1;
            } else if (type.equalsIgnoreCase("dec")) {
                if (this.dither1 + 1 > 3)
                    return;
                tmp = this.dither1 + 1;
            }
        }

        this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
                pi.wb);
    }

    /**
     * get the dithering of aes 1.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getDithering1(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            // Caches the raw code for the setter's steps and returns 3 minus it, so module code 0
            // shows as choice 3.
            this.dither1 = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - this.dither1), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * set the dithering of the aes 2.
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setDithering2(String type, Object val, Object item) {
        // Same as setDithering1 for pair 2, stepping from dither2.
        int tmp = 1;
        pItem pi = (pItem) item;

        if (type.compareTo("SET") == 0) {
            tmp = (Integer) val;
            tmp = 3 - tmp;
        } else {
            tmp = 1;

            if (type.equalsIgnoreCase("inc")) {
                if (this.dither2 - 1 < 0)
                    return;

                tmp = this.dither2 - 1;
            } else if (type.equalsIgnoreCase("dec")) {
                if (this.dither2 + 1 > 3)
                    return;
                tmp = this.dither2 + 1;
            }
        }

        this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
                pi.wb);
    }

    /**
     * get the dithering of aes 2.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getDithering2(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            // Same as getDithering1 for pair 2, caching into dither2.
            this.dither2 = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - this.dither2), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * set the origin destination.
     * 
     * @param type
     *            The type of set.
     * @param val
     *            The data.
     * @param item
     *            The parameter info.
     */
    private void setSelOD(String type, Object val, Object item) {
        // Chooses which odString entry dRCP_OD shows. SET accepts only 0 to 3; inc and dec stop at
        // 3 and 0; other types return without publishing. After any accepted request both the
        // selection and the selected text are queued and listeners notified.
        int tmp = (Integer) val;

        if (type.compareTo("SET") == 0) {
            if (tmp < 0 || tmp > 3)
                return;
            this.selectOD = tmp;
        } else {
            if (type.equalsIgnoreCase("inc")) {
                if (this.selectOD == 3)
                    return;
                this.selectOD++;

            } else if (type.equalsIgnoreCase("dec")) {
                if (this.selectOD == 0)
                    return;
                this.selectOD--;
            } else
                return;
        }

        this.ServiceStateTable.put("dRCP_ODSelect", this.getSelOD(null));
        this.ServiceStateTable.put("dRCP_OD", this.getODVal(null));
        this.notifyProxyListeners();
    }

    /**
     * get the selected od.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getSelOD(Object item) {
        // Returns the cached selection index 0 to 3 without reading the module.
        return new MTParameter(new Integer(this.selectOD), 1, true, 2);
    }

    /**
     * get the values of the od.
     * 
     * @param item
     *            The parameter data.
     * @return The parameter for this item.
     */
    private Object getODVal(Object item) {
        // Returns the text the origin or destination getter last stored for the selection; before
        // that getter has run the entry is still null.
        return new MTParameter(this.odString[this.selectOD], 4, true, 2);
    }

}
