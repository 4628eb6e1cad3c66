/*
 * Drives a four-channel video encoder card: it decodes bit fields from the module's data page into
 * named parameters, answers client reads and writes, and raises per-channel alarms. The
 * constructor builds the alarm tree and four tables: bit-mapped page parameters, computed virtual
 * parameters, rebuilt info descriptions and fixed status descriptions. getParameter and
 * setParameter find a table entry by key and call the getter or setter it names through
 * reflection, always passing the entry itself. notificationFromTheModule copies each incoming page
 * into the shared pageBuf before calling any getter, because several getters read pageBuf[0]
 * rather than the message. It then publishes only changed values through ServiceStateTable and
 * dispatches the alarms; the cached last-seen bits start at -1, so the first page publishes every
 * tracked value.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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

public class ImagingService_0074 extends MTGenImagingService implements SDM204i_0074Interface
{

    /**
     * Sizes the params array and bounds the page ID accepted in notificationFromTheModule, so only
     * page 0 is ever decoded.
     */
    private static final int MAX_NUM_PAGES = 1;

    /**
     * One map per page from parameter key to its table entry; getServiceDataObject and the
     * change-detection loop in notificationFromTheModule both iterate it, so an entry added here
     * is published automatically.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Fixed description objects keyed with an _INFO suffix; getServiceDataObject copies them all
     * as they are, and no getter is called for them.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Entries whose getter rebuilds a description from the cached test-enable bits each time it is
     * asked, so the result depends on test1 to test4.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Values computed from several page bits; the change loop never iterates this map, so
     * notificationFromTheModule republishes these keys explicitly, and getServiceDataObject does
     * not include them.
     */
    private HashMap virtualParams = new HashMap();

    /**
     * Last test bits seen at 24, 32, 40 and 48; any change republishes the combined avTestStatus
     * value.
     */
    private int test1stat = -1;
    private int test2stat = -1;
    private int test3stat = -1;
    private int test4stat = -1;

    /**
     * Last test-enable bits seen at 31, 39, 47 and 55; getTest1_I to getTest4_I read these instead
     * of the page.
     */
    private int test1 = -1;
    private int test2 = -1;
    private int test3 = -1;
    private int test4 = -1;

    /**
     * Last format bits seen at 25, 33, 41 and 49, used to detect when the encoder and input status
     * must be republished.
     */
    private int inFr1 = -1;
    private int inFr2 = -1;
    private int inFr3 = -1;
    private int inFr4 = -1;

    /**
     * Last input error bits seen at 26, 34, 42 and 50; a change republishes that channel's input
     * status.
     */
    private int inErr1 = -1;
    private int inErr2 = -1;
    private int inErr3 = -1;
    private int inErr4 = -1;

    /**
     * Per-channel test and video-error alarms created in initAlarms and fed with raw page bits by
     * processLogPage1.
     */
    private OverallStatusSupportedAlarm logID_ch1Test;
    private OverallStatusSupportedAlarm logID_ch1VidErr;
    private OverallStatusSupportedAlarm logID_ch2Test;
    private OverallStatusSupportedAlarm logID_ch2VidErr;
    private OverallStatusSupportedAlarm logID_ch3Test;
    private OverallStatusSupportedAlarm logID_ch3VidErr;
    private OverallStatusSupportedAlarm logID_ch4Test;
    private OverallStatusSupportedAlarm logID_ch4VidErr;

    //--------------------------------------------------------------------
    /**
     * Constructor
     * sets up the alarms and the parameter tables (bit positions and static descriptions)
     */
    //--------------------------------------------------------------------
    public ImagingService_0074() throws RemoteException
    {

        // initAlarms assigns alarmGrp and the alarm fields that processLogPage1 and getParameter
        // use later, so it runs once here before the service can receive data.
        createServiceAlarmHandler();
        initAlarms();

        // getGenInt reads each page entry through its page, lsb, msb, min and max fields, and
        // notificationFromTheModule compares msb - lsb + 1 bits; every entry here gives the same
        // bit twice, so each one is a single-bit field, e.g. vTestCh1 at bit 24.
        params[0] = new HashMap();
        params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));

        // Only the four vTestChN entries name a setter, so these are the only page parameters
        // setParameter can write; every other entry is read-only.
        params[0].put("vTestCh1", new pItem("vTestCh1", "getGenInt", "setGenInt", 0, 24, 24, 0, 1, 16));
        params[0].put("vFormatInCh1", new pItem("vFormatInCh1", "getIF1", null, 0, 25, 25, 0, 1, 0));
        params[0].put("avErrorInCh1", new pItem("avErrorInCh1", "getGenInt", null, 0, 26, 26, 0, 1, 0));
        params[0].put("vChromaCh1", new pItem("vChromaCh1", "getGenInt", null, 0, 28, 28, 0, 1, 0));
        params[0].put("vSetupCh1", new pItem("vSetupCh1", "getGenInt", null, 0, 29, 29, 0, 1, 0));
        params[0].put("dErrorReportCh1", new pItem("dErrorReportCh1", "getGenInt", null, 0, 30, 30, 0, 1, 0));
        params[0].put("vTestEnCh1", new pItem("vTestEnCh1", "getGenInt", null, 0, 31, 31, 0, 1, 0));
        // getEncoder switches on the item's page field with cases 1 to 4, so each channel's
        // encoder entry carries its channel number there rather than a page index.
        virtualParams.put("vFormatEncoderCh1", new pItem("vFormatEncoderCh1", "getEncoder", null, 1, -1, -1, -1, -1, -1));

        params[0].put("vTestCh2", new pItem("vTestCh2", "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 16));
        params[0].put("vFormatInCh2", new pItem("vFormatInCh2", "getIF2", null, 0, 33, 33, 0, 1, 0));
        params[0].put("avErrorInCh2", new pItem("avErrorInCh2", "getGenInt", null, 0, 34, 34, 0, 1, 0));
        params[0].put("vChromaCh2", new pItem("vChromaCh2", "getGenInt", null, 0, 36, 36, 0, 1, 0));
        params[0].put("vSetupCh2", new pItem("vSetupCh2", "getGenInt", null, 0, 37, 37, 0, 1, 0));
        params[0].put("dErrorReportCh2", new pItem("dErrorReportCh2", "getGenInt", null, 0, 38, 38, 0, 1, 0));
        params[0].put("vTestEnCh2", new pItem("vTestEnCh2", "getGenInt", null, 0, 39, 39, 0, 1, 0));
        virtualParams.put("vFormatEncoderCh2", new pItem("vFormatEncoderCh2", "getEncoder", null, 2, -1, -1, -1, -1, -1));

        params[0].put("vTestCh3", new pItem("vTestCh3", "getGenInt", "setGenInt", 0, 40, 40, 0, 1, 16));
        params[0].put("vFormatInCh3", new pItem("vFormatInCh3", "getIF3", null, 0, 41, 41, 0, 1, 0));
        params[0].put("avErrorInCh3", new pItem("avErrorInCh3", "getGenInt", null, 0, 42, 42, 0, 1, 0));
        params[0].put("vChromaCh3", new pItem("vChromaCh3", "getGenInt", null, 0, 44, 44, 0, 1, 0));
        params[0].put("vSetupCh3", new pItem("vSetupCh3", "getGenInt", null, 0, 45, 45, 0, 1, 0));
        params[0].put("dErrorReportCh3", new pItem("dErrorReportCh3", "getGenInt", null, 0, 46, 46, 0, 1, 0));
        params[0].put("vTestEnCh3", new pItem("vTestEnCh3", "getGenInt", null, 0, 47, 47, 0, 1, 0));
        virtualParams.put("vFormatEncoderCh3", new pItem("vFormatEncoderCh3", "getEncoder", null, 3, -1, -1, -1, -1, -1));

        params[0].put("vTestCh4", new pItem("vTestCh4", "getGenInt", "setGenInt", 0, 48, 48, 0, 1, 16));
        params[0].put("vFormatInCh4", new pItem("vFormatInCh4", "getIF4", null, 0, 49, 49, 0, 1, 0));
        params[0].put("avErrorInCh4", new pItem("avErrorInCh4", "getGenInt", null, 0, 50, 50, 0, 1, 0));
        params[0].put("vChromaCh4", new pItem("vChromaCh4", "getGenInt", null, 0, 52, 52, 0, 1, 0));
        params[0].put("vSetupCh4", new pItem("vSetupCh4", "getGenInt", null, 0, 53, 53, 0, 1, 0));
        params[0].put("dErrorReportCh4", new pItem("dErrorReportCh4", "getGenInt", null, 0, 54, 54, 0, 1, 0));
        params[0].put("vTestEnCh4", new pItem("vTestEnCh4", "getGenInt", null, 0, 55, 55, 0, 1, 0));
        virtualParams.put("vFormatEncoderCh4", new pItem("vFormatEncoderCh4", "getEncoder", null, 4, -1, -1, -1, -1, -1));
        
        // These getters ignore their argument and read the cached test1 to test4 fields, which
        // notificationFromTheModule updates before calling them.
        infoDynamic.put("vTestCh1_INFO", new pItem("vTestCh1_INFO", "getTest1_I", null, -1, -1, -1, 0, -1, -1));
        infoDynamic.put("vTestCh2_INFO", new pItem("vTestCh2_INFO", "getTest2_I", null, -1, -1, -1, 0, -1, -1));
        infoDynamic.put("vTestCh3_INFO", new pItem("vTestCh3_INFO", "getTest3_I", null, -1, -1, -1, 0, -1, -1));
        infoDynamic.put("vTestCh4_INFO", new pItem("vTestCh4_INFO", "getTest4_I", null, -1, -1, -1, 0, -1, -1));
		// getTest packs the four channel test bits into one value from 0 to 15.
		virtualParams.put("avTestStatus",				new pItem("avTestStatus","getTest",null,-1,-1,-1,-1,-1,-1));

        // Each status list is ordered to match the integer its getter returns, so the value
        // selects the entry at that index.
        MTStatusInfo si = new MTStatusInfo();
        si.name = "Global Error";
        MTStatus[] sts = new MTStatus[2];
        sts[0] = new MTStatus("OK", "OK", 1);
        sts[1] = new MTStatus("Error", "ERR", 3);
        si.status = sts;
        infoStatic.put("avError_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Global Warning";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OK", "OK", 1);
        sts[1] = new MTStatus("Warning", "WARN", 2);
        si.status = sts;
        infoStatic.put("avWarning_INFO", new MTParameter(si, 23, true, 1));
		
		// Indexed by the value from getTest, where channel 1 is the lowest bit: e.g. 5 is binary
		// 0101, meaning channels 1 and 3 are set, which is entry "CH1, CH3".
		si = new MTStatusInfo();
        si.name = "Test";
        sts = new MTStatus[16];
        sts[0] = new MTStatus("OFF", "", 1);
        sts[1] = new MTStatus("CH1", "", 1);
        sts[2] = new MTStatus("CH2", "", 1);
        sts[3] = new MTStatus("CH1, CH2", "", 1);
        sts[4] = new MTStatus("CH3", "", 1);
        sts[5] = new MTStatus("CH1, CH3", "", 1);
        sts[6] = new MTStatus("CH2, CH3", "", 1);
        sts[7] = new MTStatus("CH1, CH2, CH3", "", 1);
        sts[8] = new MTStatus("CH4", "", 1);
        sts[9] = new MTStatus("CH1, CH4", "", 1);
        sts[10] = new MTStatus("CH2, CH4", "", 1);
        sts[11] = new MTStatus("CH1, CH2, CH4", "", 1);
        sts[12] = new MTStatus("CH3, CH4", "", 1);
        sts[13] = new MTStatus("CH1, CH3, CH4", "", 1);
        sts[14] = new MTStatus("CH2, CH3, CH4", "", 1);
        sts[15] = new MTStatus("ALL", "", 1);
        si.status = sts;
        infoStatic.put("avTestStatus_INFO", new MTParameter(si, 23, true, 1));

        // Matches getIF1: 0 and 1 come straight from the format bit, 2 is an input error and 3
        // means error reporting is off.
        si = new MTStatusInfo();
        si.name = "Input Status CH1";
        sts = new MTStatus[4];
        sts[0] = new MTStatus("625 OK ", "625", 1);
        sts[1] = new MTStatus("525 OK ", "525", 1);
        sts[2] = new MTStatus("Error", "ERR", 3);
        sts[3] = new MTStatus("ERR Reporting Disabled (LK14 OFF)", "DSBL", 0);
        si.status = sts;
        infoStatic.put("vFormatInCh1_INFO", new MTParameter(si, 23, true, 1));

        // Matches getEncoder: 0 NTSC, 1 PAL-M and 2 PAL.
        si = new MTStatusInfo();
        si.name = "CH1";
        sts = new MTStatus[3];
        sts[0] = new MTStatus("NTSC", "NTSC", 1);
        sts[1] = new MTStatus("PAL-M", "PALM", 1);
        sts[2] = new MTStatus("PAL", "PAL", 1);
        si.status = sts;
        infoStatic.put("vFormatEncoderCh1_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH1";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vChromaCh1_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH1";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("0 IRE", "0", 1);
        sts[1] = new MTStatus("7.5 IRE", "7.5", 1);
        si.status = sts;
        infoStatic.put("vSetupCh1_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH1";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("dErrorReportCh1_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Test Forced on CH1";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 0);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vTestEnCh1_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Input Status CH2";
        sts = new MTStatus[4];
        sts[0] = new MTStatus("625 OK ", "625", 1);
        sts[1] = new MTStatus("525 OK ", "525", 1);
        sts[2] = new MTStatus("Error", "ERR", 3);
        sts[3] = new MTStatus("ERR Reporting Disabled (LK9 OFF)", "DSBL", 0);
        si.status = sts;
        infoStatic.put("vFormatInCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH2";
        sts = new MTStatus[3];
        sts[0] = new MTStatus("NTSC", "NTSC", 1);
        sts[1] = new MTStatus("PAL-M", "PALM", 1);
        sts[2] = new MTStatus("PAL", "PAL", 1);
        si.status = sts;
        infoStatic.put("vFormatEncoderCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH2";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vChromaCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH2";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("0 IRE", "0", 1);
        sts[1] = new MTStatus("7.5 IRE", "7.5", 1);
        si.status = sts;
        infoStatic.put("vSetupCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH2";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("dErrorReportCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Test Forced on CH2";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 0);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vTestEnCh2_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Input Status CH3";
        sts = new MTStatus[4];
        sts[0] = new MTStatus("625 OK ", "625", 1);
        sts[1] = new MTStatus("525 OK ", "525", 1);
        sts[2] = new MTStatus("Error", "ERR", 3);
        sts[3] = new MTStatus("ERR Reporting Disabled (LK5 OFF)", "DSBL", 0);
        si.status = sts;
        infoStatic.put("vFormatInCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH3";
        sts = new MTStatus[3];
        sts[0] = new MTStatus("NTSC", "NTSC", 1);
        sts[1] = new MTStatus("PAL-M", "PALM", 1);
        sts[2] = new MTStatus("PAL", "PAL", 1);
        si.status = sts;
        infoStatic.put("vFormatEncoderCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH3";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vChromaCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH3";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("0 IRE", "0", 1);
        sts[1] = new MTStatus("7.5 IRE", "7.5", 1);
        si.status = sts;
        infoStatic.put("vSetupCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH3";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("dErrorReportCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Test Forced on CH3";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 0);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vTestEnCh3_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Input Status CH4";
        sts = new MTStatus[4];
        sts[0] = new MTStatus("625 OK ", "625", 1);
        sts[1] = new MTStatus("525 OK ", "525", 1);
        sts[2] = new MTStatus("Error", "ERR", 3);
        sts[3] = new MTStatus("ERR Reporting Disabled (LK1 OFF)", "DSBL", 0);
        si.status = sts;
        infoStatic.put("vFormatInCh4_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH4";
        sts = new MTStatus[3];
        sts[0] = new MTStatus("NTSC", "NTSC", 1);
        sts[1] = new MTStatus("PAL-M", "PALM", 1);
        sts[2] = new MTStatus("PAL", "PAL", 1);
        si.status = sts;
        infoStatic.put("vFormatEncoderCh4_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH4";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vChromaCh4_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH4";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("0 IRE", "0", 1);
        sts[1] = new MTStatus("7.5 IRE", "7.5", 1);
        si.status = sts;
        infoStatic.put("vSetupCh4_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "CH4";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 1);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("dErrorReportCh4_INFO", new MTParameter(si, 23, true, 1));

        si = new MTStatusInfo();
        si.name = "Test Forced on CH4";
        sts = new MTStatus[2];
        sts[0] = new MTStatus("OFF", "OFF", 0);
        sts[1] = new MTStatus("ON", "ON", 1);
        si.status = sts;
        infoStatic.put("vTestEnCh4_INFO", new MTParameter(si, 23, true, 1));
    }

    /**
     * Builds the alarm tree: the root group holds one group per input, and each input group holds
     * that channel's critical video-error alarm and minor test alarm; the card LED alarm sits
     * directly under the root.
     */
    private void initAlarms()
    {
        // Used as the device label for every alarm and for the root group, so all alarms from this
        // card report under one name.
        String device = "SDM-204i_74";

        // Each alarm key is the same string as the page parameter whose bit processLogPage1 feeds
        // to it, e.g. avErrorInCh1 with bit 26.
        logID_ch1VidErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorInCh1", "Channel 1 Video Error", device, mapAccessAlarms);
        logID_ch2VidErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorInCh2", "Channel 2 Video Error", device, mapAccessAlarms);
        logID_ch3VidErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorInCh3", "Channel 3 Video Error", device, mapAccessAlarms);
        logID_ch4VidErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorInCh4", "Channel 4 Video Error", device, mapAccessAlarms);
        logID_ch1Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestCh1", "Channel 1 Test", device, mapAccessAlarms);
        logID_ch2Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestCh2", "Channel 2 Test", device, mapAccessAlarms);
        logID_ch3Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestCh3", "Channel 3 Test", device, mapAccessAlarms);
        logID_ch4Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestCh4", "Channel 4 Test", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        ServiceAlarmGroup grpIn1 = new ServiceAlarmGroup("GRP_IN1", "Input 1");
        ServiceAlarmGroup grpIn2 = new ServiceAlarmGroup("GRP_IN2", "Input 2");
        ServiceAlarmGroup grpIn3 = new ServiceAlarmGroup("GRP_IN3", "Input 3");
        ServiceAlarmGroup grpIn4 = new ServiceAlarmGroup("GRP_IN4", "Input 4");

        alarmGrp.addAlarmGroup(grpIn1);
        alarmGrp.addAlarmGroup(grpIn2);
        alarmGrp.addAlarmGroup(grpIn3);
        alarmGrp.addAlarmGroup(grpIn4);

        grpIn1.addLeafAlarm(logID_ch1VidErr);
        grpIn1.addLeafAlarm(logID_ch1Test);
        grpIn2.addLeafAlarm(logID_ch2VidErr);
        grpIn2.addLeafAlarm(logID_ch2Test);
        grpIn3.addLeafAlarm(logID_ch3VidErr);
        grpIn3.addLeafAlarm(logID_ch3Test);
        grpIn4.addLeafAlarm(logID_ch4VidErr);
        grpIn4.addLeafAlarm(logID_ch4Test);
        
        // The LED alarm is added to mapAccessAlarms by hand here, while the channel alarms receive
        // the map in their factory call.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    //--------------------------------------------------------------------

    public void init(java.lang.Object reader,
            java.lang.Object writer,
            java.lang.String message_token,
            int frame_type,
            int frame_address,
            int card_slot)
    {
        // Declares the card to the lookup service and starts the protocol; setModuleParameters is
        // told the page count from MAX_NUM_PAGES.
        System.out.println("SDM-204i ID 74 FOUND!");

        setModuleParameters(MAX_NUM_PAGES, 56, 5);

        // Lookup entries that describe the service; the physical group is built from the frame
        // type, frame ID and slot parsed out of message_token.
        Entry[] temp =
        {
            new Name("SDM-204i ID 74"),
            new Comment("QUAD 4:2:2 TO NTSC/PAL ENCODER"),
            new BasicServiceType("SDM-204i_74"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0", (tokenHandler.getStringFrameTypeFromMessageToken(message_token) + " " + tokenHandler.getFrameIDFromMessageToken(message_token)), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(message_token))),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("SDM-204i_0074", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "sdm204", "0272-9900-301")
        };

        serviceType = "SDM-204i_74";

        // initProtocol receives the lookup entries and a proxy wrapping this service, which
        // clients use to reach getParameter and setParameter.
        initProtocol(reader, writer, message_token, frame_type, frame_address, card_slot, temp, new MTGenericProxy(this, nameList));
    }


    /**
     * Builds the full snapshot a client gets: every page parameter and info entry whose getter
     * returns a value, all fixed descriptions and the alarm group.
     */
    public Object getServiceDataObject()
    {
        HashMap all_params = new HashMap();
        Object obj = null;

        for (int i = 0; i < MAX_NUM_PAGES; i++)
        {
            Iterator it = params[i].values().iterator();
            while (it.hasNext())
            {
                pItem item = (pItem) it.next();
                obj = getParam(item.key);
                // getParam returns null when the getter fails, so a failed read is left out of the
                // snapshot instead of being sent as null.
                if (obj != null)
                {
                    all_params.put(item.key, obj);
                }
            }
        }

        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            obj = getParam(item.key);
            if (obj != null)
            {
                all_params.put(item.key, obj);
            }
        }

        // Fixed descriptions go in last; their _INFO keys differ from the getter keys above, so
        // nothing gets overwritten.
        all_params.putAll(infoStatic);

        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }


    /**
     * Called for every message from the module; it updates the stored page, publishes changed
     * values and refreshes the alarms.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype)
    {
        // A message whose first byte is zero is dropped before anything is stored, published or
        // alarmed.
        if (data[0] == 0)
        {
            return;
        }

        boolean updateClient = false;
        byte[] currentPage = new byte[10];

        // extract page ID
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
        // Rejects a page ID outside the tables or a message longer than its page buffer, because
        // the copy into pageBuf below would otherwise overrun it.
        if (pageID < 0 || pageID >= MAX_NUM_PAGES || pageID >= pageBuf.length
                || pageBuf[pageID] == null || data.length > pageBuf[pageID].length)
        {
            return;
        }

        // clear the state table, keep the old page and store the new one in the page buffer
        ServiceStateTable.clear();

        // The previous page contents are saved before pageBuf is overwritten, so the bit
        // comparisons below can tell old values from new.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf)
        {
            // pageBuf must hold the new data before any getter runs, because getIF1 to getIF4,
            // getEncoder and getTest read pageBuf[0] and would otherwise report the previous page.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = params[pageID].values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            // Width of the field in bits; for the single-bit entries in this table it is 1.
            int size = (item.msb - item.lsb) + 1;
            int new_value = DataParser.getValueFromBitStream(data, item.lsb, size);
            int old_value = DataParser.getValueFromBitStream(currentPage, item.lsb, size);

            // Only changed fields are published, and the value published comes from the getter,
            // not from the raw bits.
            if (new_value != old_value)
            {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        int t;
        // Values outside the params map (info descriptions, encoder formats, input status and the
        // combined test status) are tracked here against cached bits, and only for page 0.
        if (pageID == 0)
        {
            // The test-enable bit changes the vTestCh1_INFO description; this path does not set
            // updateClient, but the entry it adds makes the check at the end notify listeners
            // anyway.
            t = DataParser.getValueFromBitStream(data, 31, 1);
            if (test1 != t)
            {
                test1 = t;
                ServiceStateTable.put("vTestCh1_INFO", getTest1_I(null));
            }
            
            t = DataParser.getValueFromBitStream(data, 39, 1);
            if (test2 != t)
            {
                test2 = t;
                ServiceStateTable.put("vTestCh2_INFO", getTest2_I(null));
            }
            
            t = DataParser.getValueFromBitStream(data, 47, 1);
            if (test3 != t)
            {
                test3 = t;
                ServiceStateTable.put("vTestCh3_INFO", getTest3_I(null));
            }
            
            t = DataParser.getValueFromBitStream(data, 55, 1);
            if (test4 != t)
            {
                test4 = t;
                ServiceStateTable.put("vTestCh4_INFO", getTest4_I(null));
            }

            // A change in the format bit, the error bit or the error-reporting bit republishes the
            // input status. The flags make it published once even if several bits change in the
            // same message.
            boolean in1 = false;
            boolean in2 = false;
            boolean in3 = false;
            boolean in4 = false;

            t = DataParser.getValueFromBitStream(data, 25, 1);
            // The encoder result depends on the format bit and the chroma bit; the format bit is
            // compared with its cached value, while the chroma bit is compared with the previous
            // page through bitChanged.
            if (inFr1 != t || bitChanged(data, currentPage, 28))
            {
                inFr1 = t;
                // The encoder value is republished when the line-format or chroma bit changes.
                ServiceStateTable.put("vFormatEncoderCh1", getEncoder(virtualParams.get("vFormatEncoderCh1")));
                updateClient = true;
                in1 = true;
            }

            t = DataParser.getValueFromBitStream(data, 26, 1);
            if (inErr1 != t)
            {
                inErr1 = t;
                in1 = true;
            }
            
            t = DataParser.getValueFromBitStream(data, 33, 1);
            if (inFr2 != t || bitChanged(data, currentPage, 36))
            {
                inFr2 = t;
                ServiceStateTable.put("vFormatEncoderCh2", getEncoder(virtualParams.get("vFormatEncoderCh2")));
                updateClient = true;
                in2 = true;
            }

            t = DataParser.getValueFromBitStream(data, 34, 1);
            if (inErr2 != t)
            {
                inErr2 = t;
                in2 = true;
            }
            
            t = DataParser.getValueFromBitStream(data, 41, 1);
            if (inFr3 != t || bitChanged(data, currentPage, 44))
            {
                inFr3 = t;
                ServiceStateTable.put("vFormatEncoderCh3", getEncoder(virtualParams.get("vFormatEncoderCh3")));
                updateClient = true;
                in3 = true;
            }

            t = DataParser.getValueFromBitStream(data, 42, 1);
            if (inErr3 != t)
            {
                inErr3 = t;
                in3 = true;
            }
            
            t = DataParser.getValueFromBitStream(data, 49, 1);
            if (inFr4 != t || bitChanged(data, currentPage, 52))
            {
                inFr4 = t;
                ServiceStateTable.put("vFormatEncoderCh4", getEncoder(virtualParams.get("vFormatEncoderCh4")));
                updateClient = true;
                in4 = true;
            }

            t = DataParser.getValueFromBitStream(data, 50, 1);
            if (inErr4 != t)
            {
                inErr4 = t;
                in4 = true;
            }
            
            // Bit 30 is the channel 1 error-reporting bit read by getIF1, so a change there also
            // republishes the input status.
            if (in1 || bitChanged(data, currentPage, 30))
            {
                 ServiceStateTable.put("vFormatInCh1", getIF1(null));
                 in1 = false;
            }

             if (in2 || bitChanged(data, currentPage, 38))
            {
                 ServiceStateTable.put("vFormatInCh2", getIF2(null));
                 in2 = false;
            }

            if (in3 || bitChanged(data, currentPage, 46))
            {
                 ServiceStateTable.put("vFormatInCh3", getIF3(null));
                 in3 = false;
            }
             
            if (in4 || bitChanged(data, currentPage, 54))
            {
                 ServiceStateTable.put("vFormatInCh4", getIF4(null));
                 in4 = false;
            }

            // All four test bits feed one combined avTestStatus value, so it may be put up to four
            // times in one message; the key is the same and getTest reads the same pageBuf each
            // time, so the last put stands.
            t = DataParser.getValueFromBitStream(data, 24, 1);
            if (test1stat != t)
            {
                test1stat = t;
                ServiceStateTable.put("avTestStatus", getTest(null));
				updateClient = true;
            }

            t = DataParser.getValueFromBitStream(data, 32, 1);
            if (test2stat != t)
            {
                test2stat = t;
                ServiceStateTable.put("avTestStatus", getTest(null));
				updateClient = true;
            }

			t = DataParser.getValueFromBitStream(data, 40, 1);
            if (test3stat != t)
            {
                test3stat = t;
                ServiceStateTable.put("avTestStatus", getTest(null));
				updateClient = true;
            }

            t = DataParser.getValueFromBitStream(data, 48, 1);
            if (test4stat != t)
            {
                test4stat = t;
                ServiceStateTable.put("avTestStatus", getTest(null));
				updateClient = true;
            }
        }

        // Every path that sets updateClient also adds an entry to ServiceStateTable, so in
        // practice listeners are notified exactly when the table is not empty.
        if (updateClient || ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
        }

        // Alarms are refreshed on every accepted page-0 message, not only when a bit changes,
        // using the raw bits of the new data.
        if (pageID == 0)
        {
            processLogPage1(data);
        }
    }

    /**
     * Compares one bit in the new and the previous page; used for bits that have no cached field.
     */
    private boolean bitChanged(byte[] data, byte[] old, int bit)
    {
        return DataParser.getValueFromBitStream(data, bit, 1) != DataParser.getValueFromBitStream(old, bit, 1);
    }

    /**
     * The argument is the new message data, not the pageBuf field it shadows; each alarm gets the
     * bit of the parameter whose key it was created with.
     */
    private void processLogPage1(byte[] pageBuf)
    {
        dispatchAlarm(logID_ch1Test, DataParser.getValueFromBitStream(pageBuf, 24, 1));
        dispatchAlarm(logID_ch1VidErr, DataParser.getValueFromBitStream(pageBuf, 26, 1));
        dispatchAlarm(logID_ch2Test, DataParser.getValueFromBitStream(pageBuf, 32, 1));
        dispatchAlarm(logID_ch2VidErr, DataParser.getValueFromBitStream(pageBuf, 34, 1));
        dispatchAlarm(logID_ch3Test, DataParser.getValueFromBitStream(pageBuf, 40, 1));
        dispatchAlarm(logID_ch3VidErr, DataParser.getValueFromBitStream(pageBuf, 42, 1));
        dispatchAlarm(logID_ch4Test, DataParser.getValueFromBitStream(pageBuf, 48, 1));
        dispatchAlarm(logID_ch4VidErr, DataParser.getValueFromBitStream(pageBuf, 50, 1));
    }

    /**
     * Returns the channel 1 test choice list; the third MTParameter argument is true only when the
     * cached test-enable bit test1 is 0, so test1 must be updated before this is called.
     */
    private Object getTest1_I(Object item)
    {
        MTChoiceInfo ci = new MTChoiceInfo();
        ci.name = "Test on CH1";

        MTChoice[] mts = new MTChoice[2];
        mts[0] = new MTChoice("NORMAL OPERATION", "OFF", true);
        mts[1] = new MTChoice("COLOR BARS", "BARS", true);
        ci.choices = mts;

        return (new MTParameter(ci, 22, test1 == 0, 2));
    }

    private Object getTest2_I(Object item)
    {
        MTChoiceInfo ci = new MTChoiceInfo();
        ci.name = "Test on CH2";

        MTChoice[] mts = new MTChoice[2];
        mts[0] = new MTChoice("NORMAL OPERATION", "OFF", true);
        mts[1] = new MTChoice("COLOR BARS", "BARS", true);
        ci.choices = mts;

        return (new MTParameter(ci, 22, test2 == 0, 2));
    }

    private Object getTest3_I(Object item)
    {
        MTChoiceInfo ci = new MTChoiceInfo();
        ci.name = "Test on CH3";

        MTChoice[] mts = new MTChoice[2];
        mts[0] = new MTChoice("NORMAL OPERATION", "OFF", true);
        mts[1] = new MTChoice("COLOR BARS", "BARS", true);
        ci.choices = mts;

        return (new MTParameter(ci, 22, test3 == 0, 2));
    }

    private Object getTest4_I(Object item)
    {
        MTChoiceInfo ci = new MTChoiceInfo();
        ci.name = "Test on CH4";

        MTChoice[] mts = new MTChoice[2];
        mts[0] = new MTChoice("NORMAL OPERATION", "OFF", true);
        mts[1] = new MTChoice("COLOR BARS", "BARS", true);
        ci.choices = mts;

        return (new MTParameter(ci, 22, test4 == 0, 2));
    }
    
   //-----------------------------------------------------------------------------------
    /**
     * getParam :
     * looks up the item for the given key and invokes its getter by reflection
     * @return the getter's result, or null if none
     */
    //-----------------------------------------------------------------------------------
    private Object getParam(Object key)
    {
        pItem item = null;
        boolean found = false;

        if (key instanceof String)
        {
            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found && infoDynamic.containsKey(key))
            {
                item = (pItem) infoDynamic.get(key);
                found = true;
            }

            if (!found && virtualParams.containsKey(key))
            {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null)
            {
                if (item.getfunc != null)
                {
                    try
                    {
                        // Set up parameter types of each getter method
                        Class[] getpars =
                        {
                            Class.forName("java.lang.Object")
                        };
                        // Set up values (wrapped parameters) of each getter method
                        Object[] values =
                        {
                            (Object) (item)
                        };
                        // Find the getter method and invoke it with given parameters
                        Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                        if (m == null)
                        {
                            return null;
                        }
                        else
                        {
                            // Calling a private method through reflection works here because the
                            // call is made from the class that declares it.
                            return m.invoke(this, values);
                        }
                    }
                    catch (Exception exc)
                    {
                        // A missing method, or any exception thrown inside the getter, is printed
                        // and turns into a null result.
                        exc.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }


  //-----------------------------------------------------------------------------------
    /**
     * getParameter : Gets the requested parameter, or the alarm group
     * @return the requested parameter.
     */
    //-----------------------------------------------------------------------------------
    public Object getParameter(Object key)
    {
        // The alarm group is not in any table, so it is answered before the lookup; a null key
        // would throw here.
        if (key.equals("dServiceAlarmGroup"))
        {
            return alarmGrp;
        }

        return getParam(key);
    }


  //-----------------------------------------------------------------------------------
    /**
     * setParameter : handles alarm and reference config commands, otherwise invokes the
     * parameter's setter by reflection
     */
    //-----------------------------------------------------------------------------------
    public void setParameter(Object key, String value, Object val)
    {
        // Alarm configuration and reference configuration commands are checked first, and if
        // either helper returns true the table lookup never happens.
        if (checkAlarmConfigCommands(key, val))
        {
            return ;
        }
        
        
        if (checkRefConfigCommand(key, val))
        {
            return ;
        }

        pItem item = null;
        boolean found = false;
        // Unlike getParam, the info entries are not searched, so their keys cannot be set. Keys
        // with no setter, which covers every entry except vTestCh1 to vTestCh4, are ignored
        // without any error.
        if (key instanceof String)
        {
            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null)
            {
                if (item.setfunc != null)
                {
                    try
                    {
                        // Set up parameter types of each setter method
                        Class[] setpars =
                        {
                            Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")
                        };
                        // Set up values (wrapped parameters) of each setter method
                        Object[] values =
                        {
                            ((Object) value), val, ((Object) (item))
                        };
                        // Find the setter method and invoke it with given parameters
                        Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                        if (m != null)
                            m.invoke(this, values);
                    }
                    catch (Exception exc)
                    {
                        // Reflection failures, and exceptions thrown by the setter such as a
                        // failed cast, are printed and the call returns without changing anything.
                        exc.printStackTrace();
                    }
                }
            }
        }
    }

    //------------------------------------------------------------------------------------
    // Getters/Setters
    //------------------------------------------------------------------------------------

    //-----------------------------------------------------------------------------------
    /**
     * getGenInt :  Returns generic Integer value for a given parameter
     * @return integer value of a requested parameter.
     */
    //-----------------------------------------------------------------------------------
    private Object getGenInt(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * The type string is passed through to doSet unchanged, so the same path handles any command
     * type doSet accepts.
     */
    private void setGenInt(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        // val must be an Integer; any other type fails this cast, which setParameter reports as an
        // invocation error.
        int tmp = (Integer) val;
        if (type.compareTo("SET") == 0)
        {
            tmp = (Integer) val;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Works out channel 1 input status in priority order: reporting off gives 3, otherwise an
     * error gives 2, otherwise the format bit gives 0 or 1. For example errRep 1, ERR 0 and frmt 1
     * gives 1, which is "525 OK".
     */
    private Object getIF1(Object item)
    {
        int s = 2;

        int frmt = DataParser.getValueFromBitStream(pageBuf[0], 25, 1);
        int ERR = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
        int errRep = DataParser.getValueFromBitStream(pageBuf[0], 30, 1);

        // When error reporting is off, the error and format bits are ignored completely.
        if (errRep == 0)
        {
            s = 3;
        }
        else
        {
            if (ERR == 0)
            {
                s = frmt;
            }
        }

        return (new MTParameter(new Integer(s), 1, true, 2));
    }

    /**
     * Same rule as getIF1 for channel 2, with every bit 8 positions higher.
     */
    private Object getIF2(Object item)
    {
        int s = 2;

        int frmt = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);
        int ERR = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
        int errRep = DataParser.getValueFromBitStream(pageBuf[0], 38, 1);

        if (errRep == 0)
        {
            s = 3;
        }
        else
        {
            if (ERR == 0)
            {
                s = frmt;
            }
        }

        return (new MTParameter(new Integer(s), 1, true, 2));
    }

    /**
     * Same rule as getIF1 for channel 3, with every bit 16 positions higher.
     */
    private Object getIF3(Object item)
    {
        int s = 2;

        int frmt = DataParser.getValueFromBitStream(pageBuf[0], 41, 1);
        int ERR = DataParser.getValueFromBitStream(pageBuf[0], 42, 1);
        int errRep = DataParser.getValueFromBitStream(pageBuf[0], 46, 1);

        if (errRep == 0)
        {
            s = 3;
        }
        else
        {
            if (ERR == 0)
            {
                s = frmt;
            }
        }

        return (new MTParameter(new Integer(s), 1, true, 2));
    }

    /**
     * Same rule as getIF1 for channel 4, with every bit 24 positions higher.
     */
    private Object getIF4(Object item)
    {
        int s = 2;

        int frmt = DataParser.getValueFromBitStream(pageBuf[0], 49, 1);
        int ERR = DataParser.getValueFromBitStream(pageBuf[0], 50, 1);
        int errRep = DataParser.getValueFromBitStream(pageBuf[0], 54, 1);

        if (errRep == 0)
        {
            s = 3;
        }
        else
        {
            if (ERR == 0)
            {
                s = frmt;
            }
        }

        return (new MTParameter(new Integer(s), 1, true, 2));
    }

    /**
     * Derives a channel's encoder format from its format bit and chroma bit, and returns an index
     * into the NTSC, PAL-M and PAL status list.
     */
    private Object getEncoder(Object item)
    {
        int ret = -1;

        pItem pi = (pItem) item;
        int lines;
        int format;

        int bit1 = -1;
        int bit2 = -1;

        // Cases 1 to 4 choose the bit pair for that channel, with each channel 8 bits after the
        // one before.
        switch (pi.page)
        {
            case 1:
                bit1 = 25;
                bit2 = 28;
                break;
            case 2:
                bit1 = 33;
                bit2 = 36;
                break;
            case 3:
                bit1 = 41;
                bit2 = 44;
                break;
            case 4:
                bit1 = 49;
                bit2 = 52;
                break;
            default:
                break;
        }

        lines = DataParser.getValueFromBitStream(pageBuf[0], bit1, 1);
        format = DataParser.getValueFromBitStream(pageBuf[0], bit2, 1);

        // Format bit 1 with chroma bit 1 gives 0 and format bit 1 with chroma bit 0 gives 1; a
        // format bit of 0 gives 2 whatever the chroma bit is.
        if ((lines == 1) && (format == 1))
        {
            ret = 0; // ntsc
        }
        else if ((lines == 1) && (format == 0))
        {
            ret = 1; // palm
        }
        else
        {
            ret = 2; // pal
        }

        return (new MTParameter(new Integer(ret), 1, true, 2));
    }

    /**
     * Combines the four channel test bits into one value from 0 to 15 that indexes the 16-entry
     * Test status list.
     */
    private Object getTest(Object item)
    {
        Integer ret = null;

        int bit1 = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
        int bit2 = DataParser.getValueFromBitStream(pageBuf[0], 32, 1);
		int bit3 = DataParser.getValueFromBitStream(pageBuf[0], 40, 1);
		int bit4 = DataParser.getValueFromBitStream(pageBuf[0], 48, 1);

        try
        {
            // Builds the binary string with channel 4 first, so channel 1 ends up as the lowest
            // bit. For example bits 1 to 4 of 1, 0, 1, 0 give "0101", which is 5, meaning "CH1,
            // CH3"; if parsing fails the value wrapped is null.
            ret = Integer.valueOf(String.valueOf(bit4) + String.valueOf(bit3) + String.valueOf(bit2) + String.valueOf(bit1), 2);
        }
        catch (NumberFormatException e)
        {
            System.out.println(e);
        }

        return (new MTParameter(ret, 1, true, 2));
    }
}
