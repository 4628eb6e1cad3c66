/*
 * Exposes a four-page device with two stereo audio paths (L1/R1 and L2/R2) to remote clients as
 * named parameters, built on an inherited page buffer, doGet/doSet and a state table. The
 * constructor fills lookup tables that map each key to a bit field on a page and to the private
 * getter and setter that getParam and setParameter call by reflection, plus static info entries
 * and virtual keys computed from several bits. notificationFromTheModule stores each incoming
 * page, queues changed keys in ServiceStateTable, derives mute, reference and input status,
 * notifies listeners, then dispatches alarms. Level, delay, lock and mute keys keep local copies
 * with sent flags so a client edit survives a stale page.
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
 * Inherited members used throughout (pageBuf, doGet, doSet, ServiceStateTable, serviceReady,
 * alarmGrp, mapAccessAlarms, notifyProxyListeners) come from MTGenImagingService; this subclass
 * supplies the key tables and the per-key accessors that work on them.
 */
public final class ImagingService_0073 extends MTGenImagingService
        implements AAP702i_0073Interface {

    /**
     * Number of module pages; it sizes params and bounds every page loop, and it matches the 2-bit
     * page ID decoded in notificationFromTheModule, whose values run from 0 to 3.
     */
    private final static int MAX_NUM_PAGES = 4;

    /**
     * One table per page, keyed by parameter name and holding pItem descriptors;
     * notificationFromTheModule walks only the table of the page that arrived, so a key placed in
     * the wrong page table is never refreshed when its bits change.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Info entries that stay fixed after construction; getServiceDataObject copies them in with
     * putAll and nothing else in this class reads them.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Info entries built on each read because their content depends on the output sample rate (the
     * delay sliders); getParam searches this map after the page tables and setParameter never
     * searches it, so these keys are read-only.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Keys with no bit field of their own: their getters combine bits from pageBuf or report local
     * state such as lock, mute or the origin/destination selection.
     */
    private HashMap virtualParams = new HashMap();

    /**
     * Last values read by getError and getWarning; -1 means no read has happened yet.
     */
    private int errorStatus = -1;
    private int warningStatus = -1;
    /**
     * Cached page 0 fields, internal sync at bit 33 and output sample rate at bits 34-35; starting
     * at -1 makes the first page 0 notification count as a change, so the dependent reference and
     * delay keys are computed once at startup.
     */
    private int intSync = -1;
    private int osr = -1;
    /**
     * Upper delay limit for the current output sample rate, set by getLocDelay1I; it starts at
     * 2047, the largest value of the 11-bit delay field, and both setLocDelay1 and setLocDelay2
     * clamp to it.
     */
    private int max1 = 2047;

    /**
     * Cached reference bits from page 0 (bit 26 and bits 27-29); a change in either one forces
     * avRefStatus to be recomputed.
     */
    private int extRef = -1;
    private int extSyncRef = -1;
    /**
     * Per-input overload and no-signal markers in the order L1, R1, L2, R2, compared in
     * notificationFromTheModule against bits 18-21 and 22-25 of page 0; all start at -1.
     */
    private int[] bitsOv = {-1, -1, -1, -1};
    private int[] bitsNs = {-1, -1, -1, -1};
    /**
     * Input alarm enable bits, bit 32 of page 0 for path 1 and of page 2 for path 2; a change
     * refreshes the matching aStatusIn key.
     */
    private int chan1Enabled = -1;
    private int chan2Enabled = -1;
    /**
     * Raw dithering fields from the last getDithering1/getDithering2 read; setDithering1 and
     * setDithering2 step from these, so a step is only correct once a read has run (both start at
     * 0).
     */
    private int dither1, dither2;

    /**
     * Local copies of the four 8-bit input levels (0 to 255); 100000 lies outside that range and
     * marks a copy not yet filled from the module. Each _Sent flag marks a value written by this
     * class that the module has not echoed back yet.
     */
    private int slLvl1L = 100000, slLvl1R = 100000;
    private int slLvl2L = 100000, slLvl2R = 100000;
    private boolean slLvl1L_Sent, slLvl1R_Sent;
    private boolean slLvl2L_Sent, slLvl2R_Sent;

    /**
     * Local delay copy for path 1 with the same 100000 marker and sent flag as the levels; tenP1
     * is the largest inc/dec step allowed at the current sample rate.
     */
    private int slDly1_val = 100000;
    private int tenP1 = 0;
    private boolean slDly1_sent = false;

    /**
     * Same delay bookkeeping for path 2, with tenP2 as its step cap.
     */
    private int slDly2_val = 100000;
    private int tenP2 = 0;
    private boolean slDly2_sent = false;

    /**
     * Mute bits 50 and 51 of page 0 (mute1, mute2) and of page 2 (mute3, mute4); mute12 and mute34
     * back the combined mute keys and are true only while both bits of their pair are set.
     */
    private int mute1 = -1, mute2 = -1;
    private boolean mute12 = false;
    private int mute3 = -1, mute4 = -1;
    private boolean mute34 = false;

    /**
     * Level links: while lock12 is true, changing one level of pair 1 moves the other so that
     * difference12 (left minus right) stays fixed; lock34 and difference34 do the same for pair 2,
     * and lockOn folds both flags into one value.
     */
    private boolean lock12 = false;
    private boolean lock34 = false;
    private int lockOn = 0; // 0-OFF, 1-L1R1, 2-L2R2, 3-PAIR
    private int difference12 = 0;
    private int difference34 = 0;
    /**
     * Index into odString chosen through dRCP_ODSelect; setSelOD keeps it within 0 to 3.
     */
    private int selectOD = 0;

    private String[] odString = new String[4]; // 0-O1,1-O2,2-D1,3-D2
    private boolean[] odChanged = new boolean[4]; // 0-O1,1-O2,2-D1,3-D2

    // ALARMS
    private OverallStatusSupportedAlarm logID_Ref;
    /**
     * Alarm handles created in initAlarms and fed by processLogPage1 and processLogPage3 with the
     * 0 or 1 taken from the matching page bit.
     */
    private OverallStatusSupportedAlarm logID_Test1;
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
     * Builds all lookup tables. Each pItem takes the key, the getter and setter method names (null
     * setter for read-only keys), then the page, the first and last bit of the field, the value
     * range and a code that reaches doSet as wb. Virtual items put -1 in the slots they do not
     * use, and the getInStatus items reuse the page slot as an input index from 0 to 3.
     */
    public ImagingService_0073() throws RemoteException {

        super();
        
        // Called ahead of initAlarms, which fills alarmGrp and registers alarms in
        // mapAccessAlarms.
        createServiceAlarmHandler();

        initAlarms();

        // Every page table must exist before any lookup, since getParam and the notification loop
        // index params[i] without a null check.
        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();

        // PAGE 0
        params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        // Page 0 holds read-only status bits (10, 11, 18-29) and the settings of path 1. The bit
        // range gives the field width used when old and new pages are compared: aDelayLevelAES1
        // spans 39 to 49, 11 bits, hence its 0 to 2047 range, and each level spans 8 bits, 0 to
        // 255.
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));

        params[0].put("aOverloadIn1L", new pItem("aOverloadIn1L", "getGenInt", null, 0, 18, 18, 0, 1, 0));
        params[0].put("aOverloadIn1R", new pItem("aOverloadIn1R", "getGenInt", null, 0, 19, 19, 0, 1, 0));
        params[0].put("aOverloadIn2L", new pItem("aOverloadIn2L", "getGenInt", null, 0, 20, 20, 0, 1, 0));
        params[0].put("aOverloadIn2R", new pItem("aOverloadIn2R", "getGenInt", null, 0, 21, 21, 0, 1, 0));
        params[0].put("aNoSignalIn1L", new pItem("aNoSignalIn1L", "getGenInt", null, 0, 22, 22, 0, 1, 0));
        params[0].put("aNoSignalIn1R", new pItem("aNoSignalIn1R", "getGenInt", null, 0, 23, 23, 0, 1, 0));
        params[0].put("aNoSignalIn2L", new pItem("aNoSignalIn2L", "getGenInt", null, 0, 24, 24, 0, 1, 0));
        params[0].put("aNoSignalIn2R", new pItem("aNoSignalIn2R", "getGenInt", null, 0, 25, 25, 0, 1, 0));

        params[0].put("avExternalRefDefault", new pItem("avExternalRefDefault", "getRef", null, 0, 26, 26, 0, 1, 0));
        // A 3-bit field (27-29) with raw values 0 to 7, mapped down to five states by getRefSync.
        params[0].put("avExternalRefSync", new pItem("avExternalRefSync", "getRefSync", null, 0, 27, 29, 0, 3, 0));

        params[0].put("aAlarmEnableCh1", new pItem("aAlarmEnableCh1", "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 30));
        params[0].put("aSyncSource", new pItem("aSyncSource", "getGenInt", "setGenInt", 0, 33, 33, 0, 1, 30));
        params[0].put("aOutputSampleRate", new pItem("aOutputSampleRate", "getGenInt", "setGenInt", 0, 34, 35, 0, 3, 30));

        params[0].put("aTestAES1", new pItem("aTestAES1", "getGenInt", "setGenInt", 0, 37, 37, 0, 1, 31));
        params[0].put("aTrackDelayAES1", new pItem("aTrackDelayAES1", "getGenInt", "setGenInt", 0, 38, 38, 0, 1, 31));
        // Delay, level and dither keys use dedicated accessors instead of getGenInt/setGenInt:
        // delay and level need the local copy and sent-flag logic, and dither is shown inverted.
        params[0].put("aDelayLevelAES1", new pItem("aDelayLevelAES1", "getLocDelay1", "setLocDelay1", 0, 39, 49, 0, 2047, 31));
        params[0].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt", "setGenInt", 0, 50, 50, 0, 1, 31));
        params[0].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt", "setGenInt", 0, 51, 51, 0, 1, 31));
        params[0].put("aLevelIn1L", new pItem("aLevelIn1L", "getLvlIn1L", "setLvlIn1L", 0, 52, 59, 0, 255, 31));
        params[0].put("aLevelIn1R", new pItem("aLevelIn1R", "getLvlIn1R", "setLvlIn1R", 0, 60, 67, 0, 255, 31));
        params[0].put("aDitherAES1", new pItem("aDitherAES1", "getDithering1", "setDithering1", 0, 68, 69, 0, 3, 31));
        params[0].put("aAssignOut1L", new pItem("aAssignOut1L", "getGenInt", "setGenInt", 0, 70, 71, 0, 3, 31));
        params[0].put("aAssignOut1R", new pItem("aAssignOut1R", "getGenInt", "setGenInt", 0, 72, 73, 0, 3, 31));
        params[0].put("aPhase1L", new pItem("aPhase1L", "getGenInt", "setGenInt", 0, 74, 74, 0, 1, 31));
        params[0].put("aPhase1R", new pItem("aPhase1R", "getGenInt", "setGenInt", 0, 75, 75, 0, 1, 31));
        params[0].put("aMix1L", new pItem("aMix1L", "getGenInt", "setGenInt", 0, 76, 77, 0, 3, 31));
        params[0].put("aMix1R", new pItem("aMix1R", "getGenInt", "setGenInt", 0, 78, 79, 0, 3, 31));
        // Slider description for the delay key; its maximum depends on the output sample rate, so
        // it is rebuilt on every read instead of being stored in infoStatic.
        infoDynamic.put("aDelayLevelAES1_INFO", new pItem("aDelayLevelAES1_INFO", "getLocDelay1I", null, 0, 0, 0, 0, 0, 0));
        // PAGE 1
        params[1].put("a0dBFSScaling", new pItem("a0dBFSScaling", "getGenInt", null, 1, 19, 21, 0, 7, 0));
        // Page 1 holds the 0 dBFS scaling status (3 bits, eight states) and the path 1 AES format
        // and origin/destination text. Each text field is 28 bits (23-50 and 51-78), four 7-bit
        // characters read by getOrg1/getDst1 and written by setCharAES; Integer.MAX_VALUE as
        // maximum leaves the packed value unbounded.
        params[1].put("aFormatAES1", new pItem("aFormatAES1", "getGenInt", "setGenInt", 1, 22, 22, 0, 1, 18));
        params[1].put("aCodedCharOrigOutAES1", new pItem("aCodedCharOrigOutAES1", "getOrg1", "setCharAES", 1, 23, 50, 0, Integer.MAX_VALUE, 18));
        params[1].put("aCodedCharDestOutAES1", new pItem("aCodedCharDestOutAES1", "getDst1", "setCharAES", 1, 51, 78, 0, Integer.MAX_VALUE, 18));
        // PAGE 2
        params[2].put("aAlarmEnableCh2", new pItem("aAlarmEnableCh2", "getGenInt", "setGenInt", 2, 32, 32, 0, 1, 30));
        // Page 2 repeats the path 1 layout of page 0 at the same bit positions for path 2, which
        // is why notificationFromTheModule reads bits 32, 50 and 51 for both pages.
        params[2].put("aTrack2Follow1", new pItem("aTrack2Follow1", "getGenInt", "setGenInt", 2, 33, 33, 0, 1, 30));
        params[2].put("aTestAES2", new pItem("aTestAES2", "getGenInt", "setGenInt", 2, 37, 37, 0, 1, 31));
        params[2].put("aTrackDelayAES2", new pItem("aTrackDelayAES2", "getGenInt", "setGenInt", 2, 38, 38, 0, 1, 31));
        params[2].put("aDelayLevelAES2", new pItem("aDelayLevelAES2", "getLocDelay2", "setLocDelay2", 2, 39, 49, 0, 2047, 31));
        infoDynamic.put("aDelayLevelAES2", new pItem("aDelayLevelAES2", "getLocDelay2I", null, 2, 0, 0, 0, 0, 0));
        params[2].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt", "setGenInt", 2, 50, 50, 0, 1, 31));
        params[2].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt", "setGenInt", 2, 51, 51, 0, 1, 31));
        params[2].put("aLevelIn2L", new pItem("aLevelIn2L", "getLvlIn2L", "setLvlIn2L", 2, 52, 59, 0, 255, 31));
        params[2].put("aLevelIn2R", new pItem("aLevelIn2R", "getLvlIn2R", "setLvlIn2R", 2, 60, 67, 0, 255, 31));
        params[2].put("aDitherAES2", new pItem("aDitherAES2", "getDithering2", "setDithering2", 2, 68, 69, 0, 3, 31));
        params[2].put("aAssignOut2L", new pItem("aAssignOut2L", "getGenInt", "setGenInt", 2, 70, 71, 0, 3, 31));
        params[2].put("aAssignOut2R", new pItem("aAssignOut2R", "getGenInt", "setGenInt", 2, 72, 73, 0, 3, 31));
        params[2].put("aPhase2L", new pItem("aPhase2L", "getGenInt", "setGenInt", 2, 74, 74, 0, 1, 31));
        params[2].put("aPhase2R", new pItem("aPhase2R", "getGenInt", "setGenInt", 2, 75, 75, 0, 1, 31));
        params[2].put("aMix2L", new pItem("aMix2L", "getGenInt", "setGenInt", 2, 76, 77, 0, 3, 31));
        params[2].put("aMix2R", new pItem("aMix2R", "getGenInt", "setGenInt", 2, 78, 79, 0, 3, 31));
        infoDynamic.put("aDelayLevelAES2_INFO", new pItem("aDelayLevelAES2_INFO", "getLocDelay2I", null, 0, 0, 0, 0, 0, 0));
        // PAGE 3
        params[3].put("aFormatAES2", new pItem("aFormatAES2", "getGenInt", "setGenInt", 3, 22, 22, 0, 1, 18));
        // Page 3 mirrors page 1 for path 2 and is read by getOrg2/getDst2.
        params[3].put("aCodedCharOrigOutAES2", new pItem("aCodedCharOrigOutAES2", "getOrg2", "setCharAES", 3, 23, 50, 0, Integer.MAX_VALUE, 18));
        params[3].put("aCodedCharDestOutAES2", new pItem("aCodedCharDestOutAES2", "getDst2", "setCharAES", 3, 51, 78, 0, Integer.MAX_VALUE, 18));
        // VIRTUAL
        virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLock12", "setLock12", -1, -1, -1, -1, -1, -1));
        // Virtual keys: the pair lock and mute switches, the two combined input statuses, the
        // reference status and four single-input statuses whose page slot (0 to 3) is the offset
        // added to bits 18 and 22 in getInStatus.
        virtualParams.put("aMuteIn1", new pItem("aMuteIn1", "getMute12", "setMute12", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLock34", "setLock34", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aMuteIn2", new pItem("aMuteIn2", "getMute34", "setMute34", -1, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn1", new pItem("aStatusIn1", "getInput1Status", null, -1, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2", new pItem("aStatusIn2", "getInput2Status", null, -1, -1, -1, -1, -1, -1));
        virtualParams.put("avRefStatus", new pItem("avRefStatus", "getRefVal", null, 3, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn1L", new pItem("aStatusIn1L", "getInStatus", null, 0, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn1R", new pItem("aStatusIn1R", "getInStatus", null, 1, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2L", new pItem("aStatusIn2L", "getInStatus", null, 2, -1, -1, -1, -1, -1));
        virtualParams.put("aStatusIn2R", new pItem("aStatusIn2R", "getInStatus", null, 3, -1, -1, -1, -1, -1));
        virtualParams.put("aLockType", new pItem("aLockType", "getLock", "setLock", -1, -1, -1, -1, -1, -1));
        // RCP Audio
        virtualParams.put("dRCP_OD", new pItem("dRCP_OD", "getODVal", null, -1, -1, -1, -1, -1, -1));
        // Origin/destination browsing: dRCP_ODSelect picks one of the four text fields and dRCP_OD
        // returns the picked text; index 0 is origin 1, 1 origin 2, 2 destination 1 and 3
        // destination 2, the same order as odString.
        virtualParams.put("dRCP_ODSelect", new pItem("dRCP_ODSelect", "getSelOD", "setSelOD", -1, -1, -1, -1, -1, -1));

        // Info entries are stored under the key plus _INFO. For status and choice entries, the
        // integer a getter returns is used as an index into the status or choice array, so array
        // order must follow the getter's numbering.
        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "General Error";
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("Peak Overload Detected", "PEAK", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn1L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("Peak Overload Detected", "PEAK", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn1R_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("Peak Overload Detected", "PEAK", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn2L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("Peak Overload Detected", "PEAK", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn2R_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        infoStatic.put("aNoSignalIn1L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        infoStatic.put("aNoSignalIn1R_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Left";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        infoStatic.put("aNoSignalIn2L_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 2 Right";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal", "NORM", 1);
        status[1] = new MTStatus("No Signal", "N_SG", 2);
        stInfo.status = status;
        infoStatic.put("aNoSignalIn2R_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        // Three states matching getRef: 0 while the reference bit is clear, 1 when it is set with
        // bit 33 at 0, 2 when it is set with bit 33 at 1.
        status = new MTStatus[3];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        status[2] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        infoStatic.put("avExternalRefDefault_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "External Sync Reference";
        // Five states matching getRefSync, which turns raw 0 to 3 into 0 and raw 4 to 7 into 1 to
        // 4.
        status = new MTStatus[5];
        status[0] = new MTStatus("None", "NONE", 1);
        status[1] = new MTStatus("AES", "AES", 1);
        status[2] = new MTStatus("Word Clock", "WCLK", 1);
        status[3] = new MTStatus("PAL Video", "PAL", 1);
        status[4] = new MTStatus("NTSC Video", "NTSC", 1);
        stInfo.status = status;
        infoStatic.put("avExternalRefSync_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Input 1 Alarm";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aAlarmEnableCh1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Internal Synchronisation";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("External", "EXT", true);
        choice[1] = new MTChoice("Internal", "INT", true);
        chInfo.choices = choice;
        infoStatic.put("aSyncSource_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Output Sample Rate";
        // Choice order is the sample rate code stored in bits 34-35; getLocDelay1I derives the
        // delay maximum from the same code, e.g. code 0 gives 2047 and code 3 gives 682.
        choice = new MTChoice[4];
        choice[0] = new MTChoice("32 kHz", "32K", true);
        choice[1] = new MTChoice("44.1 kHz", "44K1", true);
        choice[2] = new MTChoice("48 kHz", "48K", true);
        choice[3] = new MTChoice("96 kHz", "96K", true);
        chInfo.choices = choice;
        infoStatic.put("aOutputSampleRate_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Test";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Process", "OFF", true);
        choice[1] = new MTChoice("Tone", "TONE", true);
        chInfo.choices = choice;
        infoStatic.put("aTestAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Add Tracking Delay";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Fixed", "FIXD", true);
        choice[1] = new MTChoice("Track", "TRAK", true);
        chInfo.choices = choice;
        infoStatic.put("aTrackDelayAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute L1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("MUTE", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute R1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("MUTE", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22, true, 2));

        // The slider spans -96 to 31.5 dB in 0.5 dB steps, 256 positions, which matches the 0 to
        // 255 range of the 8-bit level field.
        MTSliderInfo slInfo = new MTSliderInfo("Analog Input L1 Level", -96.0, 31.5, 0.5, 5, 0.0, "dB");
        infoStatic.put("aLevelIn1L_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("Analog Input R1 Level", -96.0, 31.5, 0.5, 5, 0.0, "dB");
        infoStatic.put("aLevelIn1R_INFO", new MTParameter(slInfo, 21, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Analog Input 1 Dithering ";
        // Shown order runs opposite to the stored field: getDithering1 returns 3 minus the raw
        // value, so raw 0 appears as the last choice and raw 3 as the first.
        choice = new MTChoice[4];
        choice[0] = new MTChoice("16 bits", "16BT", true);
        choice[1] = new MTChoice("18 bits", "18BT", true);
        choice[2] = new MTChoice("20 bits", "20BT", true);
        choice[3] = new MTChoice("24 bits", "24BT", true);
        chInfo.choices = choice;
        infoStatic.put("aDitherAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Digital Output 1 Left on Analog Input ";
        // Each output's own input appears as NORM at its own index, so index 0 is NORM for the
        // left output of path 1 and index 1 for its right output.
        choice = new MTChoice[4];
        choice[0] = new MTChoice("NORM", "NORM", true);
        choice[1] = new MTChoice("R1", "R1", true);
        choice[2] = new MTChoice("L2", "L2", true);
        choice[3] = new MTChoice("R2", "R2", true);
        chInfo.choices = choice;
        infoStatic.put("aAssignOut1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Digital Output 1 Right on Analog Input ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("L1", "L1", true);
        choice[1] = new MTChoice("NORM", "NORM", true);
        choice[2] = new MTChoice("L2", "L2", true);
        choice[3] = new MTChoice("R2", "R2", true);
        chInfo.choices = choice;
        infoStatic.put("aAssignOut1R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        infoStatic.put("aPhase1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        infoStatic.put("aPhase1R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mix Output L1 ";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("L1+R1", "L1R1", true);
        choice[2] = new MTChoice("ALL", "ALL", true);
        chInfo.choices = choice;
        infoStatic.put("aMix1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mix Output R1 ";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("R1+L1", "R1L1", true);
        choice[2] = new MTChoice("ALL", "ALL", true);
        chInfo.choices = choice;
        infoStatic.put("aMix1R_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "0 dBFS Scaling";
        // Eight states for the 3-bit field at bits 19-21 of page 1.
        status = new MTStatus[8];
        status[0] = new MTStatus("+28 dBu", "+28", 1);
        status[1] = new MTStatus("+24 dBu", "+24", 1);
        status[2] = new MTStatus("+22 dBu", "+22", 1);
        status[3] = new MTStatus("+21 dBu", "+21", 1);
        status[4] = new MTStatus("+20 dBu", "+20", 1);
        status[5] = new MTStatus("+18 dBu", "+18", 1);
        status[6] = new MTStatus("+16 dBu", "+16", 1);
        status[7] = new MTStatus("+15 dBu", "+15", 1);
        stInfo.status = status;
        infoStatic.put("a0dBFSScaling_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Format ";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Professional", "PRO", true);
        choice[1] = new MTChoice("Consumer", "CONS", true);
        chInfo.choices = choice;
        infoStatic.put("aFormatAES1_INFO", new MTParameter(chInfo, 22, true, 2));

        // Text info for the four-character origin and destination fields of path 1.
        MTParamInfo stringInfo = new MTParamInfo("AES1 Origin");
        infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));
        stringInfo = new MTParamInfo("AES1 Destination");
        infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Input 2 Alarm";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aAlarmEnableCh2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Tracking Delay Copied To Channel 1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Not Copied", "", true);
        choice[1] = new MTChoice("Copied", "", true);
        chInfo.choices = choice;
        infoStatic.put("aTrack2Follow1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Test";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Process", "OFF", true);
        choice[1] = new MTChoice("Tone", "TONE", true);
        chInfo.choices = choice;
        infoStatic.put("aTestAES2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Add Tracking Delay";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Fixed", "FIXD", true);
        choice[1] = new MTChoice("Track", "TRAK", true);
        chInfo.choices = choice;
        infoStatic.put("aTrackDelayAES2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute L2";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("MUTE", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut2L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute R2";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("MUTE", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut2R_INFO", new MTParameter(chInfo, 22, true, 2));

        slInfo = new MTSliderInfo("Analog Input L2 Level", -96.0, 31.5, 0.5, 5, 0.0, "dB");
        infoStatic.put("aLevelIn2L_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("Analog Input R2 Level", -96.0, 31.5, 0.5, 5, 0.0, "dB");
        infoStatic.put("aLevelIn2R_INFO", new MTParameter(slInfo, 21, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Analog Input 2 Dithering ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("16 bits", "16BT", true);
        choice[1] = new MTChoice("18 bits", "18BT", true);
        choice[2] = new MTChoice("20 bits", "20BT", true);
        choice[3] = new MTChoice("24 bits", "24BT", true);
        chInfo.choices = choice;
        infoStatic.put("aDitherAES2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Digital Output 2 Left on Analog Input ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("L1", "L1", true);
        choice[1] = new MTChoice("R1", "R1", true);
        choice[2] = new MTChoice("NORM", "NORM", true);
        choice[3] = new MTChoice("R2", "R2", true);
        chInfo.choices = choice;
        infoStatic.put("aAssignOut2L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Digital Output 2 Right on Analog Input ";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("L1", "L1", true);
        choice[1] = new MTChoice("R1", "R1", true);
        choice[2] = new MTChoice("L2", "L2", true);
        choice[3] = new MTChoice("NORM", "NORM", true);
        chInfo.choices = choice;
        infoStatic.put("aAssignOut2R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        infoStatic.put("aPhase2L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Invert";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Inverted", "INV", true);
        chInfo.choices = choice;
        infoStatic.put("aPhase2R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mixing Output L2 ";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("L2+R2", "L2R2", true);
        choice[2] = new MTChoice("ALL", "ALL", true);
        chInfo.choices = choice;
        infoStatic.put("aMix2L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mixing Output R2";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("R2+L2", "R2L2", true);
        choice[2] = new MTChoice("ALL", "ALL", true);
        chInfo.choices = choice;
        infoStatic.put("aMix2R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES Format ";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Professional", "PRO", true);
        choice[1] = new MTChoice("Consumer", "CONS", true);
        chInfo.choices = choice;
        infoStatic.put("aFormatAES2_INFO", new MTParameter(chInfo, 22, true, 2));

        stringInfo = new MTParamInfo("AES2 Origin");
        infoStatic.put("aCodedCharOrigOutAES2_INFO", new MTParameter(stringInfo, 24, true, 1));
        stringInfo = new MTParamInfo("AES2 Destination");
        infoStatic.put("aCodedCharDestOutAES2_INFO", new MTParameter(stringInfo, 24, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aLockIn1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteIn1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aLockIn2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteIn2_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        // Seven states indexed by getRefVal: 0 for a sync field of 0 to 3, 1 to 4 for raw sync
        // values 4 to 7, 5 when the reference bit is set with bit 33 at 0, and 6 when it is set
        // with bit 33 at 1.
        status = new MTStatus[7];
        status[0] = new MTStatus("External No Signal", "N_SG", 0);
        status[1] = new MTStatus("External AES", "AES", 1);
        status[2] = new MTStatus("External Word Clock", "WCLK", 1);
        status[3] = new MTStatus("External PAL", "PAL", 1);
        status[4] = new MTStatus("External NTSC", "NTSC", 1);
        status[5] = new MTStatus("External No Signal", "N_SG", 3);
        status[6] = new MTStatus("Internal", "N/A", 0);
        stInfo.status = status;
        infoStatic.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input 1 Status";
        // Ten states indexed by getInput1Status and getInput2Status; index 9 is returned while the
        // input alarm enable bit is 0.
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
        infoStatic.put("aStatusIn1_INFO", new MTParameter(stInfo, 23, true, 1));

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
        infoStatic.put("aStatusIn2_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock ";
        // Index follows lockOn: 0 neither pair locked, 1 pair 1, 2 pair 2, 3 both.
        choice = new MTChoice[4];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("L1R1", "L1R1", true);
        choice[2] = new MTChoice("L2R2", "L2R2", true);
        choice[3] = new MTChoice("PAIR", "PAIR", true);
        chInfo.choices = choice;
        infoStatic.put("aLockType_INFO", new MTParameter(chInfo, 22, true, 2));

        stringInfo = new MTParamInfo("Origin_Destination");
        infoStatic.put("dRCP_OD_INFO", new MTParameter(stringInfo, 24, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "OD Selection";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("Origin1", "ORG1", true);
        choice[1] = new MTChoice("Origin2", "ORG2", true);
        choice[2] = new MTChoice("Destination1", "DST1", true);
        choice[3] = new MTChoice("Destination2", "DST2", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_ODSelect_INFO", new MTParameter(chInfo, 22, true, 2));

    }

    /**
     * Builds the alarm tree under alarmGrp: four groups (input silence, overload, output mute,
     * test), each holding one alarm per input or output, with the reference alarm and the card LED
     * alarm directly under the root. Each alarm key equals the parameter key for the same bit, so
     * alarms and parameters share names.
     */
    private void initAlarms() {

        String device = "AAP-702i_73";

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN_SILENCE", "Input Silence");
        alarmGrp.addAlarmGroup(grpIn);
        logID_NoSigL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1L", "No Signal On Input L1", device, mapAccessAlarms);
        logID_NoSigR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn1R", "No Signal On Input R1", device, mapAccessAlarms);
        logID_NoSigL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2L", "No Signal On Input L2", device, mapAccessAlarms);
        logID_NoSigR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aNoSignalIn2R", "No Signal On Input R2", device, mapAccessAlarms);
        grpIn.addLeafAlarm(logID_NoSigL1_IN);
        grpIn.addLeafAlarm(logID_NoSigR1_IN);
        grpIn.addLeafAlarm(logID_NoSigL2_IN);
        grpIn.addLeafAlarm(logID_NoSigR2_IN);

        ServiceAlarmGroup grpInOV = new ServiceAlarmGroup("GRP_IN_OV", "Overload");
        alarmGrp.addAlarmGroup(grpInOV);
        // Overload alarms are created as critical, as is the reference alarm below; silence, mute
        // and test alarms are minor.
        logID_PeakOvldL1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1L", "Peak Ovld On Input L1", device, mapAccessAlarms);
        logID_PeakOvldR1_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1R", "Peak Ovld On Input R1", device, mapAccessAlarms);
        logID_PeakOvldL2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2L", "Peak Ovld On Input L2", device, mapAccessAlarms);
        logID_PeakOvldR2_IN = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2R", "Peak Ovld On Input R2", device, mapAccessAlarms);
        grpInOV.addLeafAlarm(logID_PeakOvldL1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR1_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldL2_IN);
        grpInOV.addLeafAlarm(logID_PeakOvldR2_IN);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", "Mute");
        alarmGrp.addAlarmGroup(grpMute);
        logID_MuteL1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1L", "Mute Output L1", device, mapAccessAlarms);
        logID_MuteR1_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut1R", "Mute Output R1", device, mapAccessAlarms);
        logID_MuteL2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2L", "Mute Output L2", device, mapAccessAlarms);
        logID_MuteR2_OUT = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteOut2R", "Mute Output R2", device, mapAccessAlarms);
        grpMute.addLeafAlarm(logID_MuteL1_OUT);
        grpMute.addLeafAlarm(logID_MuteR1_OUT);
        grpMute.addLeafAlarm(logID_MuteL2_OUT);
        grpMute.addLeafAlarm(logID_MuteR2_OUT);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", "Test");
        alarmGrp.addAlarmGroup(grpTest);
        logID_Test1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", "Test on Output 1", device, mapAccessAlarms);
        logID_Test2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", "Test on Output 2", device, mapAccessAlarms);
        grpTest.addLeafAlarm(logID_Test1);
        grpTest.addLeafAlarm(logID_Test2);

        logID_Ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avExternalRefDefault", "External Reference", device, mapAccessAlarms);
        alarmGrp.addLeafAlarm(logID_Ref);

        // The LED alarm is created without the map, so it is registered in mapAccessAlarms by its
        // key here.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }

    /**
     * Called once the card is found: sets the module layout, builds the Jini lookup attributes
     * (name, comment, type, status, frame and slot location decoded from the serial command token,
     * grouping, service info) and starts the protocol with an audio proxy. serviceType is assigned
     * before initProtocol receives the attributes.
     */
    @Override
    public void init(Object reader, Object writer,
            String serialCommandNumber,
            int primaryFrameType,
            int primaryFrameAddress,
            int primarySlotAddress) {

        System.out.println("AAP-702i ID 73 FOUND!");

        // The 4 matches MAX_NUM_PAGES, and the page tables use bit positions up to 79.
        setModuleParameters(4, 80, 1);
     
        Entry[] temp = {new Name("AAP-702i ID 73"),
                        new Comment("Dual Analog Audio Processor"),
                        new BasicServiceType("AAP-702i_73"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(serialCommandNumber) + " " + tokenHandler.getFrameIDFromMessageToken(serialCommandNumber),
                        String.valueOf(tokenHandler.getFrameSlotFromMessageToken(serialCommandNumber))),
                        new LogicalGroup("Grp0", "Fct0"),
                        new ServiceInfo("AAP-702i_0073","Acme Broadcast Ltd","Acme Broadcast Ltd","1.01","aap702","0417-9900-207"),
                        new ProcampType(ProcampType.audioDelay, 2),
                        new ProcampType(ProcampType.audioProcamp, 2)};
                        
        serviceType = "AAP-702i_73";
                        
        initProtocol(reader, writer,
                        serialCommandNumber,
                        primaryFrameType,
                        primaryFrameAddress,
                        primarySlotAddress,
                        temp,
                        new MTAudioProxy(this, nameList, 2));
                        
    }

    /**
     * Returns an HashMap filled with all RCP parameters
     * @return all RCP parameters
     */
    @Override
    public Object getServiceDataObject() {

        // Reads every table key through getParam, so each getter runs and refreshes its side state
        // (local copies, odString, cached dither, delay limits); a key whose getter returns null,
        // as after a failed doGet, is left out. Static info is added afterwards, then the alarm
        // tree under dServiceAlarmGroup.
        HashMap all_params = new HashMap();
        Object obj = null;

        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }
        }

        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }

        }

        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null) {
                all_params.put(item.key, obj);
            }

        }

        all_params.putAll(infoStatic); // static info parameters
        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }

    /**
     * Handles one page from the module. The page ID in bits 16-17 selects pageBuf; the old page is
     * copied out first so each field can be compared old against new, and a key is queued when its
     * bits differ or serviceReady is false. Page 0 and page 2 then get derived updates, listeners
     * are notified if anything was queued, and alarms are dispatched last from the new data.
     */
    @Override
    public void notificationFromTheModule(String id, byte[] data, int type) {

        // A first byte of 0 drops the message before any state is touched.
        if (data[0] == 0) {
            return;
        }

        boolean updateClient = false;
        // Snapshot buffer of 10 bytes, enough for bit positions up to 79; the old pageBuf[pageID]
        // is copied into it before being overwritten.
        byte[] currentPage = new byte[10];
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);

        // Cleared so listeners receive only what changed in this page.
        ServiceStateTable.clear();

        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

        // The new page is written while holding the pageBuf lock, so the getParam calls in the
        // loop below already read the new values.
        synchronized (pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = params[pageID].values().iterator();
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            // Field width from its bit range, e.g. 39 to 49 gives 11 bits.
            int size = item.msb - item.lsb + 1;
            if (DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady) {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        // Page 0 also drives keys derived from several bits; the cached fields make sure these are
        // only recomputed when their source bits change.
        if (pageID == 0) {

            boolean updateRcpRefVal = false;

            // A change of bit 33 marks a client update on its own; all three reference fields
            // trigger the single avRefStatus recompute below.
            int tmpvar = DataParser.getValueFromBitStream(data, 33, 1);
            if (intSync != tmpvar) {
                intSync = tmpvar;
                updateClient = true;
                updateRcpRefVal = true; // update (all) Reference Status
            }

            tmpvar = DataParser.getValueFromBitStream(data, 26, 1);
            if (extRef != tmpvar) {
                extRef = tmpvar;
                updateRcpRefVal = true; // update (all) Reference Status
            }

            tmpvar = DataParser.getValueFromBitStream(data, 27, 3);
            if (extSyncRef != tmpvar) {
                extSyncRef = tmpvar;
                updateRcpRefVal = true; // update (all) Reference Status
            }

            // avRefStatus depends on bits 26, 27-29 and 33 together, so one recompute covers a
            // change in any of them.
            if (updateRcpRefVal) {
                Object obj = getRefVal(null);
                if (obj != null) {
                    ServiceStateTable.put("avRefStatus", obj);
                    updateClient = true;
                }
            }

            // A new sample rate changes the delay limits: the info entries are rebuilt from the
            // updated osr first, setting max1 and the step caps, then both delays are reread, and
            // getLocDelay1/getLocDelay2 clamp any value above the new rate's maximum.
            tmpvar = DataParser.getValueFromBitStream(data, 34, 2); // output sample rate update
            if (osr != tmpvar) {
                osr = tmpvar;
                ServiceStateTable.put("aDelayLevelAES1_INFO", getLocDelay1I(null));
                ServiceStateTable.put("aDelayLevelAES1", getLocDelay1(params[0].get("aDelayLevelAES1")));
                ServiceStateTable.put("aDelayLevelAES2_INFO", getLocDelay2I(null));
                ServiceStateTable.put("aDelayLevelAES2", getLocDelay2(params[2].get("aDelayLevelAES2")));
                updateClient = true;
            }

            // mute update
            boolean updateMute12 = false;
            // Mute bits 50 and 51 of page 0; a change in either reconciles the combined aMuteIn1
            // key.
            int tmp = DataParser.getValueFromBitStream(data, 50, 1);
            if (tmp != mute1) {
                mute1 = tmp;
                updateMute12 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 51, 1);
            if (tmp != mute2) {
                mute2 = tmp;
                updateMute12 = true;
            }
            if (updateMute12) {
                processMuteUpdate12();
            }

            // phys status update 
            boolean[] updateInputs = {false, false, false, false}; // Left1, Right1, Left2, Right2
            // For each input, bits 18+i (overload) and 22+i (no signal) are compared with bitsOv
            // and bitsNs, and a flagged input has its single-input status key queued.
            for (int i = 0; i < 4; i++) {
                if ((bitsOv[i] != DataParser.getValueFromBitStream(data, 18 + i, 1)) || (bitsNs[i] != DataParser.getValueFromBitStream(data, 22 + i, 1))) {
                    updateInputs[i] = true;
                }
                if (updateInputs[0]) {
                    ServiceStateTable.put("aStatusIn1L", getInStatus(virtualParams.get("aStatusIn1L")));
                }
                if (updateInputs[1]) {
                    ServiceStateTable.put("aStatusIn1R", getInStatus(virtualParams.get("aStatusIn1R")));
                }
                if (updateInputs[2]) {
                    ServiceStateTable.put("aStatusIn2L", getInStatus(virtualParams.get("aStatusIn2L")));
                }
                if (updateInputs[3]) {
                    ServiceStateTable.put("aStatusIn2R", getInStatus(virtualParams.get("aStatusIn2R")));
                }
            }
            // Input 1 alarm enable bit; getInput1Status returns 9 while it is 0.
            tmp = DataParser.getValueFromBitStream(data, 32, 1);
            if ((chan1Enabled != tmp && updateInputs[0]) || updateInputs[1]) {
                chan1Enabled = tmp;
                ServiceStateTable.put("aStatusIn1", getInput1Status(null));
            }

            // aStatusIn2 also depends on page 0 signal bits, so it is refreshed here as well as on
            // page 2 enable changes.
            if (updateInputs[2] || updateInputs[3]) {
                ServiceStateTable.put("aStatusIn2", getInput2Status(null));
            }

        }

        // Page 2 repeats the mute and enable handling for path 2 at the same bit positions.
        if (pageID == 2) {
            // mute update
            boolean updateMute34 = false;
            int tmp = DataParser.getValueFromBitStream(data, 50, 1);
            if (tmp != mute3) {
                mute3 = tmp;
                updateMute34 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 51, 1);
            if (tmp != mute4) {
                mute4 = tmp;
                updateMute34 = true;
            }
            if (updateMute34) {
                processMuteUpdate34();
            }
            
            tmp = DataParser.getValueFromBitStream(data, 32, 1);
            if(chan2Enabled != tmp){
                chan2Enabled = tmp;
                ServiceStateTable.put("aStatusIn2", getInput2Status(null));
            }
            
        }

        // odChanged is set by the origin/destination getters; when the selected slot is flagged,
        // the selected text is queued again.
        if (odChanged[selectOD]) {
            ServiceStateTable.put("dRCP_OD", getODVal(null));
        } // Notify any changes to Origin/Destination params to RCP

        // Listeners are notified only when the steps above flagged an update or queued at least
        // one key.
        if (updateClient || ServiceStateTable.size() != 0) {
            notifyProxyListeners();
        }

        // Alarms are taken from the new page after listeners are notified; pages 1 and 3 carry no
        // alarm bits.
        if (pageID == 0) {
            processLogPage1(data);
        } else if (pageID == 2) {
            processLogPage3(data);
        }

    }

    /**
     * Feeds each page 0 alarm with its raw bit: overload 18-21, no signal 22-25, test tone 37 and
     * output mute 50-51 for path 1. The reference alarm gets bit 26 times the absolute value of
     * bit 33 minus 1, so it is 1 only when bit 26 is 1 and bit 33 is 0; with both bits at 1 the
     * product is 1 times 0, so 0.
     */
    private void processLogPage1(byte[] data) {

        dispatchAlarm(logID_PeakOvldL1_IN, DataParser.getValueFromBitStream(data, 18, 1));
        dispatchAlarm(logID_PeakOvldR1_IN, DataParser.getValueFromBitStream(data, 19, 1));
        dispatchAlarm(logID_PeakOvldL2_IN, DataParser.getValueFromBitStream(data, 20, 1));
        dispatchAlarm(logID_PeakOvldR2_IN, DataParser.getValueFromBitStream(data, 21, 1));
        dispatchAlarm(logID_NoSigL1_IN, DataParser.getValueFromBitStream(data, 22, 1));
        dispatchAlarm(logID_NoSigR1_IN, DataParser.getValueFromBitStream(data, 23, 1));
        dispatchAlarm(logID_NoSigL2_IN, DataParser.getValueFromBitStream(data, 24, 1));
        dispatchAlarm(logID_NoSigR2_IN, DataParser.getValueFromBitStream(data, 25, 1));

        dispatchAlarm(logID_Test1, DataParser.getValueFromBitStream(data, 37, 1));

        dispatchAlarm(logID_MuteL1_OUT, DataParser.getValueFromBitStream(data, 50, 1));
        dispatchAlarm(logID_MuteR1_OUT, DataParser.getValueFromBitStream(data, 51, 1));

        // reference alarm processing
        dispatchAlarm(logID_Ref, DataParser.getValueFromBitStream(data, 26, 1) * Math.abs(DataParser.getValueFromBitStream(data, 33, 1) - 1));

    }

    /**
     * Path 2 alarms from page 2: test tone at bit 37 and output mutes at bits 50 and 51, the same
     * positions path 1 uses on page 0.
     */
    private void processLogPage3(byte[] data) {

        dispatchAlarm(logID_Test2, DataParser.getValueFromBitStream(data, 37, 1));

        dispatchAlarm(logID_MuteL2_OUT, DataParser.getValueFromBitStream(data, 50, 1));
        dispatchAlarm(logID_MuteR2_OUT, DataParser.getValueFromBitStream(data, 51, 1));

    }

    /**
     * Finds the pItem for a String key by searching the page tables in order, then infoDynamic,
     * then virtualParams, and calls the getter it names by reflection with the pItem as only
     * argument. Getters must be declared in this class with one Object parameter; a wrong method
     * name surfaces only at runtime as a printed stack trace and a null result. Non-String and
     * unknown keys return null.
     */
    private Object getParam(Object key) {

        // use pItem to decide which method to call!!!!!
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

            if (!found) {
                if (infoDynamic.containsKey(key)) {
                    item = (pItem) infoDynamic.get(key);
                    found = true;
                }
            }

            if (!found) {
                if (virtualParams.containsKey(key)) {
                    item = (pItem) virtualParams.get(key);
                }
            }

            if (item != null) {
                if (item.getfunc != null) {
                    try {
                        Class[] getpars = {Class.forName("java.lang.Object")};
                        Object[] values = {item};
                        // getDeclaredMethod finds methods declared in this class, private ones
                        // included, which is where every accessor is defined.
                        Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                        if (m == null) {
                            return null;
                        }
                        return (m.invoke(this, values));
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            } else {
                return null;
            }

        }
        return null;

    }

    /**
     * The alarm tree is not held in any table, so its key is answered here before the table
     * lookup.
     */
    @Override
    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        }
        return getParam(key);
    }

    /**
     * Alarm and reference configuration commands are offered to the inherited handlers first and
     * end the call when taken. Otherwise the key is looked up in the page tables and virtualParams
     * only, so info keys cannot be set, and the named setter is called by reflection with action,
     * value and pItem. Items with a null setter, such as status bits, are ignored without notice.
     */
    @Override
    public void setParameter(Object key, String action, Object value) {

        if (checkAlarmConfigCommands(key, value)) {
            return;
        }
        if (checkRefConfigCommand(key, value)) {
            return;
        }

        // use pItem to decide which method to call!!!!!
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

            if (!found) {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null) {
                if (item.setfunc != null) {
                    try {
                        Class[] setpars = {Class.forName("java.lang.String"),
                                    Class.forName("java.lang.Object"),
                                    Class.forName("java.lang.Object")};
                        Object[] values = {action, value, item};
                        Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                        if (m != null) {
                            m.invoke(this, values);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Reads the item's bit range (bit 10 of page 0 for avError) and returns it as the value,
     * keeping the last reading in errorStatus; a ParameterException is printed and null returned,
     * which makes getServiceDataObject omit the key.
     */
    private Object getError(Object item) {

        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (errorStatus != stat) {
                errorStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Same as getError for the warning bit, cached in warningStatus.
     */
    private Object getWarning(Object item) {

        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (warningStatus != stat) {
                warningStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Generic read for plain fields: doGet extracts the pItem's bit range from its page, with the
     * range limits passed along, and the integer is wrapped for the client.
     */
    private Object getGenInt(Object item) {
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
     * SET writes the given integer; any other action is passed through to doSet unchanged with a
     * value of 1, leaving the stepping to doSet.
     */
    private void setGenInt(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
        } else {
            tmp = 1;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getDither(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - t), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /** 
     * Dithering is stored inverted, so inc and dec are swapped
     */
    private void setDither(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
        } else {
            tmp = 1;
            if (type.equalsIgnoreCase("inc")) {
                type = "dec";
            } else if (type.equalsIgnoreCase("dec")) {
                type = "inc";
            } else {
                return;
            }
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Returns 0 while the reference bit is clear; when it is set, internal sync bit 33 of page 0
     * picks 1 (bit 33 at 0) or 2 (bit 33 at 1), the indices of Error and Warning in the info list.
     */
    private Object getRef(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer tmp;
            if (stat == 0) {
                tmp = new Integer(stat);
            } else {
                if (DataParser.getValueFromBitStream(pageBuf[0], 33, 1) == 0) {
                    tmp = new Integer(1);
                } else {
                    tmp = new Integer(2);
                }
            }
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the delay and clamps it to the maximum for the sample rate code in bits 34-35 of page
     * 0: 1489, 1365 or 682 for codes 1 to 3, while code 0 keeps the full 11-bit range. A clamp
     * reloads the local copy with the clamped value and clears the sent flag.
     */
    private Object getLocDelay1(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int tmpOsr = DataParser.getValueFromBitStream(pageBuf[0], 34, 2); // output sample rate
            boolean initDelayVal = false;
            switch (tmpOsr) {
            case 0:
                break;
            case 1:
                tenP1 = 70;
                if (stat > 1489) {
                    stat = 1489;
                    initDelayVal = true;
                }
                break;
            case 2:
                tenP1 = 70;
                if (stat > 1365) {
                    stat = 1365;
                    initDelayVal = true;
                }
                break;
            case 3:
                tenP1 = 30; 
                if (stat > 682) {
                    stat = 682;
                    initDelayVal = true;
                }
                break;
            default:
                break;
            }

            // 100000 marks a copy never filled; the first read, or a clamp, loads it from the
            // module.
            if ((slDly1_val == 100000)||initDelayVal) {
                slDly1_val = stat;
                slDly1_sent = false;
            }

            // After setLocDelay1 sends a value the flag stays up until the module reports that
            // same value, so an older page still in flight cannot overwrite slDly1_val. Example:
            // copy 500 sent, page still shows 480, copy stays 500; page shows 500, flag clears and
            // the copy follows the module again.
            if (slDly1_sent && slDly1_val == stat) {
                slDly1_sent = false;
            }
            if (!slDly1_sent && slDly1_val != stat) {
                slDly1_val = stat;
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET stores the value as is. inc and dec take the step from val, multiply it by 5 unless it
     * is 1, cap it at tenP1, apply it and clamp to 0..max1; other actions return. Example at code
     * 3 (tenP1 30, max1 682): step 4 becomes 20, 670 + 20 = 690, clamped to 682. The result is
     * written as an absolute SET after raising the sent flag.
     */
    private void setLocDelay1(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0) {
            slDly1_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer) val).intValue();
            if (tmp != 1) {
                tmp = tmp * 5; //  step*5  (a step of 1 goes directly as 1) 
            }

            if (tmp > tenP1) {
                tmp = tenP1; // cap the step to the current limit
            }
            if (type.equalsIgnoreCase("inc")) {
                slDly1_val = slDly1_val + tmp;
            } else if (type.equalsIgnoreCase("dec")) {
                slDly1_val = slDly1_val - tmp;
            } else {
                return;
            }

            if (slDly1_val < 0) { // number in step*5 could jump <0
                slDly1_val = 0;
            }
            if (slDly1_val > max1) { // number in step*5 could jump > max
                slDly1_val = max1;
            }
        }

        slDly1_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly1_val, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Derives max1 and tenP1 from the cached osr rather than pageBuf, so it reflects the rate
     * stored by notificationFromTheModule; for an osr outside 0 to 3, such as the initial -1, the
     * previous values stay. The slider runs from 0 to max1 in steps of 1.
     */
    private Object getLocDelay1I(Object item) {

        switch (osr) {
        case 0:
            max1 = 2047;
            tenP1 = 100;
            break;
        case 1:
            max1 = 1489;
            tenP1 = 70;
            break;
        case 2:
            max1 = 1365;
            tenP1 = 70;
            break;
        case 3:
            max1 = 682;
            tenP1 = 30;
            break;
        default:
            break;
        }
        MTSliderInfo slInfo = new MTSliderInfo("Local Delay on Channel 1", 0.0, max1, 1.0, 5, 0.0, "msec");
        return new MTParameter(slInfo, 21, true, 2);
    }

    /**
     * Same clamping and local-copy logic as getLocDelay1, applied to slDly2_val and tenP2 for path
     * 2 on page 2.
     */
    private Object getLocDelay2(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int tmpOsr = DataParser.getValueFromBitStream(pageBuf[0], 34, 2); // output sample rate
            boolean initDelayVal = false;
            switch (tmpOsr) {
            case 0:
                break;
            case 1:
                tenP2 = 70;
                if (stat > 1489) {
                    stat = 1489;
                    initDelayVal = true;
                }
                break;
            case 2:
                tenP2 = 70;
                if (stat > 1365) {
                    stat = 1365;
                    initDelayVal = true;
                }
                break;
            case 3:
                tenP2 = 30;
                if (stat > 682) {
                    stat = 682;
                    initDelayVal = true;
                }
                break;
            default:
                break;
            }

            if ((slDly2_val == 100000)||initDelayVal) {
                slDly2_val = stat;
                slDly2_sent = false;
            }

            if (slDly2_sent && slDly2_val == stat) {
                slDly2_sent = false;
            }
            if (!slDly2_sent && slDly2_val != stat) {
                slDly2_val = stat;
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    // FUNCTION TO INCREMENT/DECREMENT/SET THE DELAY
    private void setLocDelay2(String type, Object val, Object item) {
        // Same stepping as setLocDelay1 with tenP2 as step cap; the upper clamp uses max1, the
        // limit getLocDelay1I derives from the shared sample rate.
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0) {
            slDly2_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer) val).intValue();
            if (tmp != 1) {
                tmp = tmp * 5; //  step*5  (a step of 1 goes directly as 1) 
            }

            if (tmp > tenP2) {
                tmp = tenP2; // cap the step to the current limit
            }
            if (type.equalsIgnoreCase("inc")) {
                slDly2_val = slDly2_val + tmp;
            } else if (type.equalsIgnoreCase("dec")) {
                slDly2_val = slDly2_val - tmp;
            } else {
                return;
            }

            if (slDly2_val < 0) { // number in step*5 could jump <0
                slDly2_val = 0;
            }
            if (slDly2_val > max1) {
                slDly2_val = max1;
            }    // number in step*5 could jump > max
        }

        slDly2_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, slDly2_val, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Updates only tenP2 from osr; the slider maximum is the shared max1 kept by getLocDelay1I.
     */
    private Object getLocDelay2I(Object item) {

        switch (osr) {
        case 0:
            tenP2 = 100;
            break;
        case 1:
            tenP2 = 70;
            break;
        case 2:
            tenP2 = 70;
            break;
        case 3:
            tenP2 = 30;
            break;
        default:
            break;
        }
        MTSliderInfo slInfo = new MTSliderInfo("Local Delay on Channel 1", 0.0, max1, 1.0, 5, 0.0, "msec");
        return new MTParameter(slInfo, 21, true, 2);
    }

    // Input level left 1
    private Object getLvlIn1L(Object item) {

        // Reads the left level of pair 1 and reconciles slLvl1L as the delay copy does: filled on
        // the first read, held while a sent value is not yet echoed, otherwise following the
        // module. When pair 1 is locked and the module changes the level, difference12 is
        // recaptured so the link keeps the new offset.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl1L == 100000) {
                slLvl1L = stat;
            }


            if (slLvl1L_Sent && slLvl1L == stat) {
                slLvl1L_Sent = false;
            }
            if (!slLvl1L_Sent && slLvl1L != stat) {
                slLvl1L = stat;
                if (lock12) {
                    difference12 = slLvl1L - slLvl1R;
                }
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET stores val; any other action is a step of val capped at 12, subtracted for dec and added
     * otherwise, and the stepped result is clamped to 0..255. Both levels of the pair share one
     * 16-bit field at bits 52-67, so the write always carries left in the low byte and right in
     * the high byte: left 100 and right 90 give 100 | (90 << 8) = 23140. When locked, setInput12
     * moves the right level and writes instead.
     */
    private void setLvlIn1L(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0) {
            slLvl1L = tmp;
        } else {
            if (tmp > 12) {
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1L = slLvl1L - tmp;
            } else {
                slLvl1L = slLvl1L + tmp;
            }
            if (slLvl1L > 255) {
                slLvl1L = 255;
            }
            if (slLvl1L < 0) {
                slLvl1L = 0;
            }
        }
        if (lock12) {
            setInput12(1);
        } else {
            slLvl1L_Sent = true;
            doSet("LEVELS12", "SET", 0, 0, 65535, slLvl1L | (slLvl1R << 8), 52, 67, new int[] {31});
        }

    }

    // Input level right 1
    private Object getLvlIn1R(Object item) {

        // Mirror of getLvlIn1L for the right level of pair 1 at bits 60-67.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl1R == 100000) {
                slLvl1R = stat;
            }


            if (slLvl1R_Sent && slLvl1R == stat) {
                slLvl1R_Sent = false;
            }
            if (!slLvl1R_Sent && slLvl1R != stat) {
                slLvl1R = stat;
                if (lock12) {
                    difference12 = slLvl1L - slLvl1R;
                }
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Mirror of setLvlIn1L; the same combined word is written, so the left copy must be current
     * too, and a lock routes through setInput12 with source 2.
     */
    private void setLvlIn1R(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0) {
            slLvl1R = tmp;
        } else {
            if (tmp > 12) {
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1R = slLvl1R - tmp;
            } else {
                slLvl1R = slLvl1R + tmp;
            }
            if (slLvl1R > 255) {
                slLvl1R = 255;
            }
            if (slLvl1R < 0) {
                slLvl1R = 0;
            }
        }
        if (lock12) {
            setInput12(2);
        } else {
            slLvl1R_Sent = true;
            doSet("LEVELS12", "SET", 0, 0, 65535, slLvl1L | (slLvl1R << 8), 52, 67, new int[] {31});
        }

    }

    // Input level left 2
    private Object getLvlIn2L(Object item) {

        // Pair 2 counterpart of getLvlIn1L, reading page 2 and recapturing difference34 while
        // lock34 is on.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl2L == 100000) {
                slLvl2L = stat;
            }

            if (slLvl2L_Sent && slLvl2L == stat) {
                slLvl2L_Sent = false;
            }
            if (!slLvl2L_Sent && slLvl2L != stat) {
                slLvl2L = stat;
                if (lock34) {
                    difference34 = slLvl2L - slLvl2R;
                }
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Pair 2 counterpart of setLvlIn1L; the combined word goes to bits 52-67 of page 2, under the
     * same doSet key as pair 1 but with page 2.
     */
    private void setLvlIn2L(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0) {
            slLvl2L = tmp;
        } else {
            if (tmp > 12) {
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl2L = slLvl2L - tmp;
            } else {
                slLvl2L = slLvl2L + tmp;
            }
            if (slLvl2L > 255) {
                slLvl2L = 255;
            }
            if (slLvl2L < 0) {
                slLvl2L = 0;
            }
        }
        if (lock34) {
            setInput34(1);
        } else {
            slLvl2L_Sent = true;
            doSet("LEVELS12", "SET", 2, 0, 65535, slLvl2L | (slLvl2R << 8), 52, 67, new int[] {31});
        }
    }

    // Input level right 2
    private Object getLvlIn2R(Object item) {

        // Right level of pair 2, with the same reconciliation as the other three level getters.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (slLvl2R == 100000) {
                slLvl2R = stat;
            }

            if (slLvl2R_Sent && slLvl2R == stat) {
                slLvl2R_Sent = false;
            }
            if (!slLvl2R_Sent && slLvl2R != stat) {
                slLvl2R = stat;
                if (lock34) {
                    difference34 = slLvl2L - slLvl2R;
                }
            }

            ret = new MTParameter(new Integer(stat), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Right level of pair 2; a lock routes through setInput34 with source 2.
     */
    private void setLvlIn2R(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0) {
            slLvl2R = tmp;
        } else {
            if (tmp > 12) {
                tmp = 12;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl2R = slLvl2R - tmp;
            } else {
                slLvl2R = slLvl2R + tmp;
            }
            if (slLvl2R > 255) {
                slLvl2R = 255;
            }
            if (slLvl2R < 0) {
                slLvl2R = 0;
            }
        }
        if (lock34) {
            setInput34(2);
        } else {
            slLvl2R_Sent = true;
            doSet("LEVELS12", "SET", 2, 0, 65535, slLvl2L | (slLvl2R << 8), 52, 67, new int[] {31});
        }

    }

    /**
     * Maps the 3-bit raw sync field to the five states of its info list: raw 0 to 3 give 0 and raw
     * 4 to 7 give 1 to 4. Example: raw 6 becomes 3.
     */
    private Object getRefSync(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int tmp = 0;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (tmp < 4) {
                tmp = 0;
            }
            switch (tmp) {
            case 4:
                tmp = 1;
                break;
            case 5:
                tmp = 2;
                break;
            case 6:
                tmp = 3;
                break;
            case 7:
                tmp = 4;
                break;
            default:
                break;
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Decodes four 7-bit characters from bits 23, 30, 37 and 44 of page 1, the first character
     * from the lowest bits, which is the packing setCharAES writes. The text is also kept in
     * odString[0] with its changed flag so dRCP_OD can report it.
     */
    private Object getOrg1(Object item) {

        byte[] sourceMsg = new byte[4];
        sourceMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 23, 7);
        sourceMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 30, 7);
        sourceMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 37, 7);
        sourceMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 44, 7);

        char[] c = {(char) sourceMsg[0], (char) sourceMsg[1], (char) sourceMsg[2], (char) sourceMsg[3]};
        odString[0] = new String(c);
        odChanged[0] = true;

        return new MTParameter(odString[0], 4, true, 2);

    }

    /**
     * Destination text of path 1 from bits 51 to 78 of page 1, decoded the same way and kept in
     * odString[2].
     */
    private Object getDst1(Object item) {

        byte[] dstMsg = new byte[4]; // 4*7-bits.... 28Bits value
        dstMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 51, 7);
        dstMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 58, 7);
        dstMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 65, 7);
        dstMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[1], 72, 7);

        char[] c = {(char) dstMsg[0], (char) dstMsg[1], (char) dstMsg[2], (char) dstMsg[3]}; // 4*7! 
        odString[2] = new String(c);
        odChanged[2] = true;

        return new MTParameter(odString[2], 4, true, 2);
    }

    /**
     * Origin text of path 2 from page 3, kept in odString[1].
     */
    private Object getOrg2(Object item) {

        byte[] sourceMsg = new byte[4];
        sourceMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 23, 7);
        sourceMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 30, 7);
        sourceMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 37, 7);
        sourceMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 44, 7);

        char[] c = {(char) sourceMsg[0], (char) sourceMsg[1], (char) sourceMsg[2], (char) sourceMsg[3]};
        odString[1] = new String(c);
        odChanged[1] = true;

        return new MTParameter(odString[1], 4, true, 2);

    }

    /**
     * Destination text of path 2 from page 3, kept in odString[3].
     */
    private Object getDst2(Object item) {

        byte[] dstMsg = new byte[4]; // 4*7-bits.... 28Bits value
        dstMsg[0] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 51, 7);
        dstMsg[1] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 58, 7);
        dstMsg[2] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 65, 7);
        dstMsg[3] = (byte) DataParser.getValueFromBitStream(pageBuf[3], 72, 7);

        char[] c = {(char) dstMsg[0], (char) dstMsg[1], (char) dstMsg[2], (char) dstMsg[3]}; // 4*7! 
        odString[3] = new String(c);
        odChanged[3] = true;

        return new MTParameter(odString[3], 4, true, 2);
    }

    /**
     * Only SET is handled. The text is padded with four spaces and cut to four characters,
     * anything outside 0x20 to 0x7F becomes a space, and the characters are packed 7 bits apart,
     * first character lowest. Example: "AB" becomes "AB  ", giving 65 + (66 << 7) + (32 << 14) +
     * (32 << 21) = 67641665, written to the key's 28-bit field.
     */
    private void setCharAES(String type, Object val, Object item) {

        pItem pi = (pItem) item;

        if (type.compareTo("SET") == 0) {

            String s = (String) val;
            s += "    ";

            if (s.length() > 4) {
                s = s.substring(0, 4);
            }

            char[] conversion = s.toCharArray();
            for (int h = 0; h < s.length(); h++) {
                if (conversion[h] < 0x20 || conversion[h] > 0x7F) {
                    conversion[h] = 0x20;
                }
            }
            s = new String(conversion);

            int j = (int) s.charAt(0);
            int k;

            for (int i = 1; i < 4; i++) {
                k = (int) s.charAt(i);
                j = ((k << (7 * i)) | j);
            }
            doSet (pi.key,type, pi.page, pi.min, pi.max, j, pi.lsb, pi.msb, pi.wb);

        }
    }

    /**
     * Keeps pair 1 linked: source 1 (left changed) sets right to left minus difference12, source 2
     * sets left to right plus difference12, clamping to 0..255. The difference is then recomputed,
     * so a clamp narrows the link: difference 10 with left set to 5 gives right -5, clamped to 0,
     * and the stored difference becomes 5. Both sent flags are raised before the combined word is
     * written.
     */
    private void setInput12(int source) {

        switch (source) {
            case 1:
                slLvl1R = slLvl1L - difference12;
                if (slLvl1R > 255) {
                    slLvl1R = 255;
                }
                if (slLvl1R < 0) {
                    slLvl1R = 0;
                }
                break;
            case 2:
                slLvl1L = slLvl1R + difference12;
                if (slLvl1L > 255) {
                    slLvl1L = 255;
                }
                if (slLvl1L < 0) {
                    slLvl1L = 0;
                }
                break;
            default:
                break;
        }

        difference12 = slLvl1L - slLvl1R;
        slLvl1L_Sent = true;
        slLvl1R_Sent = true;
        doSet("LEVELS12", "SET", 0, 0, 65535, slLvl1L | (slLvl1R << 8), 52, 67, new int[] {31});

    }

    /**
     * Same linking for pair 2 with difference34, written to page 2.
     */
    private void setInput34(int source) {

        switch (source) {
            case 1:
                slLvl2R = slLvl2L - difference34;
                if (slLvl2R > 255) {
                    slLvl2R = 255;
                }
                if (slLvl2R < 0) {
                    slLvl2R = 0;
                }
                break;
            case 2:
                slLvl2L = slLvl2R + difference34;
                if (slLvl2L > 255) {
                    slLvl2L = 255;
                }
                if (slLvl2L < 0) {
                    slLvl2L = 0;
                }
                break;
            default:
                break;
        }

        difference34 = slLvl2L - slLvl2R;
        slLvl2L_Sent = true;
        slLvl2R_Sent = true;
        doSet("LEVELS12", "SET", 2, 0, 65535, slLvl2L | (slLvl2R << 8), 52, 67, new int[] {31});
    }

    /**
     * Reports lock12 as 0 or 1 for the aLockIn1 choice.
     */
    private Object getLock12(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (lock12 == false) {
            tmp = new Integer(0);
        } else {
            tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * SET 1 or 0 turns the lock on or off, inc turns it on and any other action turns it off; a
     * request matching the current state changes nothing. On a real change the state table is
     * cleared so only aLockIn1 and aLockType (recomputed by processRCPLock from both pair flags)
     * go out. The offset is captured whenever the lock ends up on.
     */
    private void setLock12(String type, Object val, Object item) {
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && lock12 == false) {
                updateClient = true;
            } else if (tmp == 0 && lock12 == true) {
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (lock12 == false) {
                updateClient = true;
            }
        } else if (lock12 == true) {
            updateClient = true;
        }

        if (updateClient) {
            lock12 = !(lock12);

            // clear Service State Table to only send the lock state updates to client
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getParam("aLockIn1"));
            processRCPLock();
            notifyProxyListeners();

        }
        if (lock12) {
            difference12 = slLvl1L - slLvl1R;
        }
    }

    private Object getLock34(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (lock34 == false) {
            tmp = new Integer(0);
        } else {
            tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * Pair 2 counterpart of setLock12, reporting aLockIn2.
     */
    private void setLock34(String type, Object val, Object item) {
        boolean updateClient = false;

        if (type.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && lock34 == false) {
                updateClient = true;
            } else if (tmp == 0 && lock34 == true) {
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (lock34 == false) {
                updateClient = true;
            }
        } else if (lock34 == true) {
            updateClient = true;
        }

        if (updateClient) {
            lock34 = !(lock34);

            ServiceStateTable.clear(); // clear Service State Table to only send the lock state updates to client
            ServiceStateTable.put("aLockIn2", getParam("aLockIn2"));
            processRCPLock();
            notifyProxyListeners();
        }

        if (lock34) {
            difference34 = slLvl2L - slLvl2R;
        }

    }

    /**
     * Same on/off request handling as setLock12. On a change, listeners get aMuteIn1 first, then
     * both mute bits 50-51 of page 0 are written together as 3 (both muted) or 0 (both clear).
     */
    private void setMute12(String type, Object val, Object item) {
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && mute12 == false) {
                updateClient = true;
            } else if (tmp == 0 && mute12 == true) {
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (mute12 == false) {
                updateClient = true;
            }
        } else if (mute12 == true) {
            updateClient = true;
        }
        if (updateClient) {
            mute12 = !(mute12);
            ServiceStateTable.clear(); // clear Service State Table to only send this 'mute12' state update to client
            ServiceStateTable.put("aMuteIn1", getMute12(null));
            notifyProxyListeners();
            doSet("MUTE12", "SET", 0, 0, 3, (mute12 ? 3 : 0), 50, 51, new int[] {31});
        }
    }

    private Object getMute12(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (mute12 == false) {
            tmp = new Integer(0);
        } else {
            tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * Reconciles mute12 with the two module bits: it becomes true when both are 1 and false when
     * both are 0 or they differ, and is queued only when it flips. Example: mute1 1, mute2 0 with
     * mute12 true gives false.
     */
    private void processMuteUpdate12() {
        if ((mute1 == 1 && mute2 == 1 && mute12 == false) || (mute1 == 0 && mute2 == 0 && mute12 == true)) {
            mute12 = !(mute12);
            ServiceStateTable.put("aMuteIn1", getMute12(null));
        }
        if (mute1 != mute2) {
            if (mute12) {
                mute12 = !(mute12);
                ServiceStateTable.put("aMuteIn1", getMute12(null));
            }
        }

    }

    /**
     * Pair 2 counterpart of setMute12, writing bits 50-51 of page 2.
     */
    private void setMute34(String type, Object val, Object item) {
        boolean updateClient = false;
        if (type.equalsIgnoreCase("SET")) {
            int tmp = ((Integer) val).intValue();
            if (tmp == 1 && mute34 == false) {
                updateClient = true;
            } else if (tmp == 0 && mute34 == true) {
                updateClient = true;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (mute34 == false) {
                updateClient = true;
            }
        } else if (mute34 == true) {
            updateClient = true;
        }
        if (updateClient) {
            mute34 = !(mute34);
            ServiceStateTable.clear(); // clear Service State Table to only send this 'mute34' state update to client
            ServiceStateTable.put("aMuteIn2", getMute34(null));
            notifyProxyListeners();
            doSet("MUTE34", "SET", 2, 0, 3, (mute34 ? 3 : 0), 50, 51, new int[] {31});
        }
    }

    private Object getMute34(Object item) {
        MTParameter ret = null;
        Integer tmp;
        if (mute34 == false) {
            tmp = new Integer(0);
        } else {
            tmp = new Integer(1);
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * Same reconciliation for mute3, mute4 and mute34.
     */
    private void processMuteUpdate34() {

        if ((mute3 == 1 && mute4 == 1 && mute34 == false) || (mute3 == 0 && mute4 == 0 && mute34 == true)) {
            mute34 = !mute34;
            ServiceStateTable.put("aMuteIn2", getMute34(null));
        }

        if (mute3 != mute4) {
            if (mute34) {
                mute34 = !(mute34);
                ServiceStateTable.put("aMuteIn2", getMute34(null));
            }
        }
    }

    /**
     * Combines the page 0 bits of input 1 into one of ten states: 9 while enable bit 32 is 0;
     * otherwise no signal (22 left, 23 right) is checked before overload (18 left, 19 right). Both
     * silent give 3 whatever the overload bits, one silent with the other overloaded 7 or 8, one
     * silent alone 1 or 2, overloads alone 6, 4 or 5, none 0. Example: left overload, right silent
     * gives 8.
     */
    private Object getInput1Status(Object item) {

        int v = 0;
        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[0], 32, 1);

        if (chanEnabled == 0) {
            v = 9;
        } else {

            int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
            int po1 = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            int po2 = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);

            if (noSig1 == 1) {
                if (noSig2 == 1) {
                    v = 3;
                } else {
                    if (po2 == 1) {
                        v = 7;
                    } else {
                        v = 1;
                    }
                }
            } else if (noSig2 == 1) {
                if (po1 == 1) {
                    v = 8;
                } else {
                    v = 2;
                }
            } else {
                if ((po1 == 1) && (po2 == 1)) {
                    v = 6;
                } else if (po1 == 1) {
                    v = 4;
                } else if (po2 == 1) {
                    v = 5;
                }
            }
        }
        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * Same decision tree for input 2: enable bit 32 of page 2, no-signal bits 24-25 and overload
     * bits 20-21 of page 0.
     */
    private Object getInput2Status(Object item) {

        int v = 0;
        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[2], 32, 1);

        if (chanEnabled == 0) {
            v = 9;
        } else {
            int noSig1 = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
            int noSig2 = DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
            int po1 = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
            int po2 = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);

            if (noSig1 == 1) {
                if (noSig2 == 1) {
                    v = 3;
                } else {
                    if (po2 == 1) {
                        v = 7;
                    } else {
                        v = 1;
                    }
                }
            } else if (noSig2 == 1) {
                if (po1 == 1) {
                    v = 8;
                } else {
                    v = 2;
                }
            } else {
                if ((po1 == 1) && (po2 == 1)) {
                    v = 6;
                } else if (po1 == 1) {
                    v = 4;
                } else if (po2 == 1) {
                    v = 5;
                }
            }
        }
        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * Builds avRefStatus from page 0: bit 26 set gives 5 with bit 33 at 0 and 6 with it at 1;
     * otherwise the sync field at 27-29 gives 0 for raw 0 to 3 and raw minus 3 above, so raw 5
     * gives 2.
     */
    private Object getRefVal(Object item) {

        int v;
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
        int int_synchro = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);
        int x = DataParser.getValueFromBitStream(pageBuf[0], 27, 3);

        if (int_synchro == 0 && ref == 1) {
            v = 5;
        } else if (int_synchro == 1 && ref == 1) {
            v = 6;
        } else if (x <= 3) {
            v = 0;
        } else {
            v = (x - 3);
        }

        return new MTParameter(new Integer(v), 1, true, 1);
    }

    /**
     * Status of one input, its index 0 to 3 taken from the pItem page slot: 2 when overload bit 18
     * plus index is set, else 1 when no-signal bit 22 plus index is set, else 0, so overload wins
     * when both are set.
     */
    private Object getInStatus(Object item) {


        pItem pi = (pItem) item;

        int peakOv = DataParser.getValueFromBitStream(pageBuf[0], 18 + pi.page, 1);
        if (peakOv == 1) {
            return new MTParameter(new Integer(2), 1, true, 1);
        } else {
            int nsignl = DataParser.getValueFromBitStream(pageBuf[0], 22 + pi.page, 1);
            if (nsignl == 1) {
                return new MTParameter(new Integer(1), 1, true, 1);
            } else {
                return new MTParameter(new Integer(0), 1, true, 1);
            }
        }
    }

    /**
     * Returns lockOn for values 0 to 3 and 0 for anything else.
     */
    private Object getLock(Object item) {
        MTParameter ret = null;
        Integer tmp = new Integer(0);
        switch (lockOn) {
        case 0:
            tmp = new Integer(0); // OFF
            break;
        case 1:
            tmp = new Integer(1); // LOCK12
            break;
        case 2:
            tmp = new Integer(2); // LOCK34
            break;
        case 3:
            tmp = new Integer(3); // PAIR
            break;
        default:
            break;
        }
        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }

    /**
     * SET stores the given value when it differs; inc and dec step lockOn within 0 to 3 and return
     * at the ends. Any change clears the state table, lets processLock derive both pair flags and
     * queue aLockIn1 and aLockIn2, then adds aLockType and notifies.
     */
    private void setLock(String type, Object val, Object item) {
        boolean updateclient = false;

        if (type.equalsIgnoreCase("SET")) {

            int tmp = ((Integer) val).intValue();

            if (tmp != lockOn) {
                lockOn = tmp;
                updateclient = true;
            }

        } else if (type.equalsIgnoreCase("inc")) {

            if (lockOn == 3) {
                return;
            } else {
                lockOn = lockOn + 1;
                updateclient = true;
            }

        } else if (type.equalsIgnoreCase("dec")) {

            if (lockOn == 0) {
                return;
            } else {
                lockOn = lockOn - 1;
                updateclient = true;
            }

        }

        if (updateclient) {
            ServiceStateTable.clear();
            processLock();
            ServiceStateTable.put("aLockType", getLock(null));
            notifyProxyListeners();
        }

    }

    /**
     * Inverse of processLock: folds lock12 and lock34 back into lockOn (0 none, 1 pair 1, 2 pair
     * 2, 3 both) and queues aLockType.
     */
    private void processRCPLock() {
        if (!lock12 && !lock34) {
            lockOn = 0;
        } else if (lock12 && !lock34) {
            lockOn = 1;
        } else if (!lock12 && lock34) {
            lockOn = 2;
        } else if (lock12 && lock34) {
            lockOn = 3;
        }
        ServiceStateTable.put("aLockType", getLock(null));
    }

    /**
     * Sets both pair flags from lockOn and captures the current left minus right offset of each
     * locked pair, so later level changes keep that offset; an out-of-range lockOn leaves the
     * flags as they were.
     */
    private void processLock() {

        switch (lockOn) {
        case 0:
            lock12 = false;
            lock34 = false;
            break;
        case 1:
            lock12 = true;
            lock34 = false;
            break;
        case 2:
            lock12 = false;
            lock34 = true;
            break;
        case 3:
            lock12 = true;
            lock34 = true;
            break;
        default:
            break;
        }

        if (lock12) {
            difference12 = slLvl1L - slLvl1R;
        }
        if (lock34) {
            difference34 = slLvl2L - slLvl2R;
        }

        ServiceStateTable.put("aLockIn1", getLock12(null));
        ServiceStateTable.put("aLockIn2", getLock34(null));

    }

    /**
     * Writes the raw dither field, which runs opposite to the shown choice. SET converts the shown
     * index with 3 minus it, so shown 3 becomes raw 0. inc lowers the raw value from the cached
     * dither1 and dec raises it, stopping at 0 and 3; the value is always sent as an absolute SET.
     */
    private void setDithering1(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            tmp = 3 - tmp;
        } else {
            tmp = 1;
            if (type.equalsIgnoreCase("inc")) {
                if (dither1-1 < 0){
                    return;
                } else {
                    tmp = dither1-1;
                }
            } else if (type.equalsIgnoreCase("dec")) {
                if (dither1+1 > 3){
                    return;
                } else {
                    tmp = dither1 +1;
                }
            }
        }
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Caches the raw field in dither1 for setDithering1 and returns 3 minus it, so raw 1 shows as
     * index 2.
     */
    private Object getDithering1(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            dither1 = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - dither1), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Path 2 counterpart of setDithering1, stepping from dither2.
     */
    private void setDithering2(String type, Object val, Object item) {
        int tmp = 1;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            tmp = 3 - tmp;
        } else {
            tmp = 1;
            if (type.equalsIgnoreCase("inc")) {
                if (dither2-1 < 0){
                    return;
                } else {
                    tmp = dither2-1;
                }
            } else if (type.equalsIgnoreCase("dec")) {
                if(dither2+1 > 3){
                    return;
                } else {
                    tmp = dither2+1;
                }
            }
        }
        doSet (pi.key,"SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        
    }

    /**
     * Caches the raw dither of path 2 in dither2 and returns 3 minus it.
     */
    private Object getDithering2(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            dither2 = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(new Integer(3 - dither2), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET accepts only 0 to 3; inc and dec move within that range and stop at the ends; other
     * actions do nothing. After a move the selection and the selected text are queued and
     * listeners notified, without clearing the state table first.
     */
    private void setSelOD(String type, Object val, Object item) {

        int tmp = ((Integer) val).intValue();

        if (type.compareTo("SET") == 0) {
            if (tmp < 0 || tmp > 3) {
                return; // do nothing for invalid SET requests 
            }
            selectOD = tmp;
        } else if (type.equalsIgnoreCase("inc")) {
            if (selectOD == 3) {
                return;
            }
            selectOD++;
        } else if (type.equalsIgnoreCase("dec")) {
            if (selectOD == 0) {
                return;
            }
            selectOD--;
        } else {
            return;
        }

        ServiceStateTable.put("dRCP_ODSelect", getSelOD(null));
        ServiceStateTable.put("dRCP_OD", getODVal(null));

        notifyProxyListeners();

    }

    private Object getSelOD(Object x) {

        return new MTParameter(new Integer(selectOD), 1, true, 2);
    }

    /**
     * Returns the text last decoded for the selected slot; a slot holds text only after its getOrg
     * or getDst getter has run, for example through getServiceDataObject or a page change.
     */
    private Object getODVal(Object x) {

        return new MTParameter(odString[selectOD], 4, true, 2);
    }
}
