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
 * ImagingService_0029 - service for the ADP-101i card with ID 29. <br>
 * 
 * The data object provided to the client is a HashMap with all of the
 * parameters of the card.
 */
public class ImagingService_0029 extends MTGenImagingService implements
        ADP101i_0029Interface {

    /**
     * Pages 0 and 1. The page number in each notification indexes both params and pageBuf.
     */
    private static final int MAX_NUM_PAGES = 2;

    private HashMap[] params = new HashMap[MAX_NUM_PAGES];

    private HashMap infoRange = new HashMap();

    private HashMap infoDynamic = new HashMap();

    private HashMap virtualParams = new HashMap();

    private int errorStatus = -1;

    private int warningStatus = -1;

    /**
     * These cached bit values start at -1 so the first page 0 always differs from them.
     */
    private int v_525_625 = -1;

    private int v_422_4fc = -1;

    private int v_videoError = -1;

    private int mBaudRateSel = -1;

    private int aes1 = -1;

    private int aes2 = -1;

    private int sync1 = -1;

    private int sync2 = -1;

    boolean v_525 = false;

    boolean v_625 = false;

    private int vTest = -1;

    /**
     * One slot per MTEdhError flag, filled by getEdhLatch and getEdhSen.
     */
    private boolean[] edhLatch = new boolean[15];

    private boolean[] edhSens = new boolean[15];

    /**
     * -1 is never a computed status, so the first EDH evaluation is always returned.
     */
    private int lastSendEdh = -1;

    private boolean allDataInProgress = false;

    private OverallStatusSupportedAlarm logID_VIDEO;

    private OverallStatusSupportedAlarm logID_AES1;

    private OverallStatusSupportedAlarm logID_AES2;

    private OverallStatusSupportedAlarm logID_EDH;

    private OverallStatusSupportedAlarm logID_Test;

    /**
     * Constructor - create the parameters that the service provides
     */
    public ImagingService_0029() throws RemoteException {
        super();

        // initialise all of the Alarms
        createServiceAlarmHandler();
        initAlarms();

        for (int i = 0; i < params.length; i++) {
            // create the params
            params[i] = new HashMap();
        }

        // pItem arguments are key, getter name, setter name, page, lsb, msb, minRange, maxRange
        // and wb. Bit positions are inclusive. Getter and setter names must match methods declared
        // in this class, because they are resolved by reflection.
        params[0].put("avError", new pItem("avError", "getError", // getFunc
                null, // setFunc
                0, // page
                10, // lsb
                10, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("avWarning", new pItem("avWarning", "getWarning", // getFunc
                null, // setFunc
                0, // page
                11, // lsb
                11, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                18, // lsb
                18, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("avTypeIn", new pItem("avTypeIn", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                19, // lsb
                19, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dFFEdh", new pItem("dFFEdh", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                20, // lsb
                20, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dFFEdah", new pItem("dFFEdah", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                21, // lsb
                21, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dFFUes", new pItem("dFFUes", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                22, // lsb
                22, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("vError", new pItem("vError", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                23, // lsb
                23, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                28, // lsb
                28, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                29, // lsb
                29, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                30, // lsb
                30, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                31, // lsb
                31, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        // Two-bit raw value (0..3). getAesStatusOnly turns it into the three-entry
        // aStatusAES1_INFO index.
        params[0].put("aStatusAES1", new pItem("aStatusAES1",
                "getAesStatusOnly", // getFunc
                null, // setFunc
                0, // page
                24, // lsb
                25, // msb
                0, // minRange
                3, // maxRange
                0)); // wb

        params[0].put("aStatusAES2", new pItem("aStatusAES2",
                "getAesStatusOnly", // getFunc
                null, // setFunc
                0, // page
                26, // lsb
                27, // msb
                0, // minRange
                3, // maxRange
                0)); // wb

        params[0].put("dLTC", new pItem("dLTC", "getTc", // getFunc
                null, // setFunc
                0, // page
                34, // lsb
                39, // msb
                0, // minRange
                65536, // maxRange
                0)); // wb

        params[0].put("dLTCMonitoring", new pItem("dLTCMonitoring",
                "getGenInt", // getFunc
                null, // setFunc
                0, // page
                47, // lsb
                47, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dDropFrame", new pItem("dDropFrame", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                55, // lsb
                55, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dColorFrame", new pItem("dColorFrame", "getGenInt", // getFunc
                null, // setFunc
                0, // page
                63, // lsb
                63, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        // The 3-bit field 66..68 uses values 0..4, which match the five aGrpInsert_INFO choices,
        // None to Group 4.
        params[0].put("aGrpInsert", new pItem("aGrpInsert", "getGenInt", // getFunc
                "setGenInt", // setFunc
                0, // page
                66, // lsb
                68, // msb
                0, // minRange
                4, // maxRange
                64)); // wb

        params[0].put("dBaudRateSource", new pItem("dBaudRateSource",
                "getGenInt", // getFunc
                null, // setFunc
                0, // page
                72, // lsb
                72, // msb
                0, // minRange
                1, // maxRange
                0)); // wb

        params[0].put("dBaudRate", new pItem("dBaudRate", "getBR", // getFunc
                "setGenInt", // setFunc
                0, // page
                73, // lsb
                73, // msb
                0, // minRange
                1, // maxRange
                64)); // wb

        params[0].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt",
                // getFunc
                "setGenInt", // setFunc
                0, // page
                75, // lsb
                75, // msb
                0, // minRange
                1, // maxRange
                64)); // wb

        params[0].put("dATCInsertLine", new pItem("dATCInsertLine",
                "getGenInt", // getFunc
                "setGenInt", // setFunc
                0, // page
                77, // lsb
                79, // msb
                0, // minRange
                7, // maxRange
                64)); // wb

        params[1].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", // getFunc
                null, // setFunc
                1, // page
                24, // lsb
                39, // msb
                0, // minRange
                65535, // maxRange
                0)); // wb

        // Thirteen bits, 40..52, one per flag decoded by getEdhSen.
        params[1].put("dEDHSens", new pItem("dEDHSens", "getEdhSen", // getFunc
                "setEdhSen", // setFunc
                1, // page
                40, // lsb
                52, // msb
                0, // minRange
                65535, // maxRange
                55)); // wb

        params[1].put("dEDHReset", new pItem("dEDHReset", "getGenInt", // getFunc
                "setGenInt", // setFunc
                1, // page
                54, // lsb
                54, // msb
                0, // minRange
                1, // maxRange
                55)); // wb

        // A 21-bit counter, 56..76, sent as a string by getErrorCounter.
        params[1].put("dEDHCounter", new pItem("dEDHCounter",
                "getErrorCounter", // getFunc
                null, // setFunc
                1, // page
                56, // lsb
                76, // msb
                0, // minRange
                65536, // maxRange
                0)); // wb

        // now create the info items that will be in the Dense View
        infoDynamic.put("avTest_INFO", new pItem("avTest_INFO", "getTestRange", // getFunc
                null, // setFunc
                0, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        infoDynamic.put("dBaudRate_INFO", new pItem("dBaudRate_INFO",
                "getBaudeRateInfo", // getFunc
                null, // setFunc
                0, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        infoDynamic.put("dATCInsertLine_INFO", new pItem("dATCInsertLine_INFO",
                "getATCInfo", // getFunc
                null, // setFunc
                0, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        // virtual parameters have -1's for page, lsb, msb,
        // wb etc...

        virtualParams.put("vStatus", new pItem("vStatus", "getVideo_V", // getFunc
                null, // setFunc
                -1, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        virtualParams.put("aStatusAES1_A", new pItem("aStatusAES1_A",
                "getAES1_V", // getFunc
                null, // setFunc
                -1, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        virtualParams.put("aStatusAES2_A", new pItem("aStatusAES2_A",
                "getAES2_V", // getFunc
                null, // setFunc
                -1, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        virtualParams.put("avTest", new pItem("avTest", "getTestAudio", // getFunc
                "setTestAudio", // setFunc
                0, // page
                69, // lsb
                71, // msb
                0, // minRange
                7, // maxRange
                64)); // wb

        virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", // getFunc
                "", // setFunc
                -1, // page
                -1, // lsb
                -1, // msb
                -1, // minRange
                -1, // maxRange
                -1)); // wb

        //
        // INSERT LABEL AND STATE TYPE
        // For all of our the static parameters in the
        // service to pass back to the client
        //
        MTStatusInfo StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Error";

        MTStatus[] Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        // add to the info hash
        infoRange.put("avError_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // General Warning
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Warning";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;

        // add to the info hash
        infoRange.put("avWarning_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // 525/625 status

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "525/625 status";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("525", "525", 1);
        Status[1] = new MTStatus("625", "625", 1);
        StatusInfo.status = Status;

        // add to the info hash
        infoRange.put("vFormatIn_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // FSC/422

        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FSC/422";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("422", "422", 1);
        Status[1] = new MTStatus("4Fsc", "4Fsc", 1);
        StatusInfo.status = Status;

        infoRange.put("avTypeIn_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // FF EDH
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF EDH";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        infoRange.put("dFFEdh_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // FF EDA
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF EDA";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        infoRange.put("dFFEdah_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // FF UES
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "FF UES";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        infoRange.put("dFFUes_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Video Error
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Video Error";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("No Error", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        infoRange.put("vError_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Group 1
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 1";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "OFF", 3);
        Status[1] = new MTStatus("Present", "ON", 1);
        StatusInfo.status = Status;

        infoRange.put("aDetectGrp1_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Group 2
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 2";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "OFF", 3);
        Status[1] = new MTStatus("Present", "ON", 1);
        StatusInfo.status = Status;

        infoRange.put("aDetectGrp2_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Group 3
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 3";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "OFF", 3);
        Status[1] = new MTStatus("Present", "ON", 1);
        StatusInfo.status = Status;

        infoRange.put("aDetectGrp3_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Group 4
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Group 4";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "OFF", 3);
        Status[1] = new MTStatus("Present", "ON", 1);
        StatusInfo.status = Status;

        infoRange.put("aDetectGrp4_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // Time Code:
        MTParamInfo TcInfo = new MTParamInfo("Time Code:");

        infoRange.put("dLTC_INFO", new MTParameter(TcInfo, // parameter object
                24, // parameter type
                true, // multi value parameter
                1)); // type of Module
        // Parameter

        // dLTCMonitoring
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "LTC Presence";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "NO", 0);
        Status[1] = new MTStatus("Present", "PRES", 1);
        StatusInfo.status = Status;

        infoRange.put("dLTCMonitoring_INFO",
                new MTParameter(StatusInfo, // parameter object
                        23, // parameter type
                        true, // multi value parameter
                        1)); // type of Module
        // Parameter

        // dDropFrame
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Drop Frame Presence";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "NO", 0);
        Status[1] = new MTStatus("Present", "YES", 1);
        StatusInfo.status = Status;

        infoRange.put("dDropFrame_INFO",
                new MTParameter(StatusInfo, // parameter object
                        23, // parameter type
                        true, // multi value parameter
                        1)); // type of Module
        // Parameter

        // dColorFrame
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Color Frame Presence";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "NO", 0);
        Status[1] = new MTStatus("Presence", "YES", 1);
        StatusInfo.status = Status;

        infoRange.put("dColorFrame_INFO",
                new MTParameter(StatusInfo, // parameter object
                        23, // parameter type
                        true, // multi value parameter
                        1)); // type of Module
        // Parameter

        // aGrpInsert

        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Audio Insertion";

        MTChoice[] Choice = new MTChoice[5];
        Choice[0] = new MTChoice("None", "OFF", true); // available
        Choice[1] = new MTChoice("Group 1", "GRP1", true); // available
        Choice[2] = new MTChoice("Group 2", "GRP2", true); // available
        Choice[3] = new MTChoice("Group 3", "GRP3", true); // available
        Choice[4] = new MTChoice("Group 4", "GRP4", true); // available
        ChoiceInfo.choices = Choice;

        infoRange.put("aGrpInsert_INFO", new MTParameter(ChoiceInfo, // parameter
                // object
                22, // parameter type
                true, // multi value parameter
                2)); // type of Module
        // Parameter

        // dBaudRateSource
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Baud Rate Selection";

        Status = new MTStatus[2];
        Status[0] = new MTStatus("By Jumper", "DSBL", 1);
        Status[1] = new MTStatus("Remote", "ENBL", 1);
        StatusInfo.status = Status;

        infoRange.put("dBaudRateSource_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module
        // Parameter

        // aGlobalDelay

        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Audio Delay";

        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("1 Frame", "1FRM", true);
        ChoiceInfo.choices = Choice;

        infoRange.put("aGlobalDelay_INFO", new MTParameter(ChoiceInfo, // parameter
                // object
                22, // parameter type
                true, // multi value parameter
                2)); // type of Module
        // Parameter

        // dEDHReset
        MTParamInfo EdhResetInfo = new MTParamInfo("Reset Counter");

        infoRange.put("dEDHReset_INFO", new MTParameter(EdhResetInfo, // parameter
                // object
                24, // parameter type
                true, // multi value parameter
                2)); // type of Module Parameter

        // dEDHCounter

        MTParamInfo EdhCounterInfo = new MTParamInfo("Error Count");

        infoRange.put("dEDHCounter_INFO", new MTParameter(EdhCounterInfo, // parameter
                // object
                24, // parameter type
                true, // multi value parameter
                1)); // type of Module
        // Parameter

        // vStatus
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Video Status";

        // Index order must match getVideo_V: 0/1 for 4:2:2 with 525/625, 2/3 for 4Fsc, and 4 for
        // error.
        Status = new MTStatus[5];
        Status[0] = new MTStatus("525 - 4:2:2 OK", "525", 1);
        Status[1] = new MTStatus("625 - 4:2:2 OK", "625", 1);
        Status[2] = new MTStatus("525 - 4Fsc OK", "4Fsc", 1);
        Status[3] = new MTStatus("625 - 4Fsc OK", "4Fsc", 1);
        Status[4] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;

        infoRange.put("vStatus_INFO", new MTParameter(StatusInfo, // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module
        // Parameter

        // aStatusAES1_A
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1";

        // Index order must match the flag slots filled by getAES1_V and getAES2_V.
        Status = new MTStatus[5];
        Status[0] = new MTStatus("Lock", "LOCK", 1);
        Status[1] = new MTStatus("No Lock", "NOLK", 3);
        Status[2] = new MTStatus("Data Error", "ERR", 3);
        Status[3] = new MTStatus("AES Warning", "WARN",
                2);
        Status[4] = new MTStatus("Asynchron", "ASYN", 2);
        StatusInfo.status = Status;

        infoRange.put("aStatusAES1_A_INFO", new MTParameter(StatusInfo,
                // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // aStatusAES2_A
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2";

        Status = new MTStatus[5];
        Status[0] = new MTStatus("Lock", "LOCK", 1);
        Status[1] = new MTStatus("No Lock", "NOLK", 3);
        Status[2] = new MTStatus("Data Error", "ERR", 3);
        Status[3] = new MTStatus("AES Warning", "WARN",
                2);
        Status[4] = new MTStatus("Asynchron", "ASYN", 2);
        StatusInfo.status = Status;

        infoRange.put("aStatusAES2_A_INFO", new MTParameter(StatusInfo,
                // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // dEDHStatus
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "EDH";

        // Index order must match getEDH_V: 0 none, 1 EDH, 2 UES.
        Status = new MTStatus[3];
        Status[0] = new MTStatus("No Error", "OK", 1);
        Status[1] = new MTStatus("EDH Error ", "EDH", 3);
        Status[2] = new MTStatus("UES Error ", "UES", 2);
        StatusInfo.status = Status;

        infoRange.put("dEDHStatus_INFO", new MTParameter(StatusInfo,
                // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // aStatusAES1
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES1";

        Status = new MTStatus[3];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        Status[2] = new MTStatus("No Signal", "LOSS", 3);
        StatusInfo.status = Status;

        infoRange.put("aStatusAES1_INFO", new MTParameter(StatusInfo,
                // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // aStatusAES2
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "AES2";

        Status = new MTStatus[3];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        Status[2] = new MTStatus("No Signal", "LOSS", 3);
        StatusInfo.status = Status;

        infoRange.put("aStatusAES2_INFO", new MTParameter(StatusInfo,
                // parameter
                // object
                23, // parameter type
                true, // multi value parameter
                1)); // type of Module Parameter

        // END INSERT LABEL AND STATE TYPE
    }

    /**
     * Initialise all of the alarms
     */
    private void initAlarms() {

        // The same card name goes into every alarm and the group. Each alarm is keyed by the
        // parameter it watches; the EDH alarm is keyed by dEDHLatch.
        final String device = "ADP-101i_29";

        logID_VIDEO = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("vError", //dParam
                										"Video Error", // sShortDescText_En

                										device, //sCardName
                										mapAccessAlarms); // mapKeys - 
                
        logID_AES1 = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aStatusAES1_A", //dParam
										"AES1 Error", // sShortDescText_En

										device, //sCardName
										mapAccessAlarms); // mapKeys - 
        
        logID_AES2 = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("aStatusAES2_A", //dParam
										"AES2 Error", // sShortDescText_En

										device, //sCardName
										mapAccessAlarms); // mapKeys - 
        
        logID_EDH = ServiceAlarmHandler
                .createOverallStatusAlarm_Critical("dEDHLatch", //dParam
												"EDH Error", // sShortDescText_En

												device, //sCardName
												mapAccessAlarms); // mapKeys - 

        logID_Test = ServiceAlarmHandler
                .createOverallStatusAlarm_Minor("avTest", //dParam
										"Test", // sShortDescText_En

										device, //sCardName
										mapAccessAlarms); // mapKeys - 
        
        // parent alarm holding ALL other service alarms
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        alarmGrp.addLeafAlarm(logID_VIDEO);
        alarmGrp.addLeafAlarm(logID_AES1);
        alarmGrp.addLeafAlarm(logID_AES2);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(logID_Test);
        // The LED alarm comes from a different factory, so it is put into mapAccessAlarms here by
        // its own key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device));    
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

    }

    /**
     * TEST MODE:
     * 
     * The "Color Bars" choice is only available when the input type
     * (avTypeIn, page0 bit 19) is 4:2:2 (= 0); it is not available for
     * 4FSC (= 1).
     */
    private Object getTestRange(Object item) {

        // Color Bars is offered only when the cached input type is 4:2:2 (0). Before the first
        // page 0 the field is -1, so Color Bars starts unavailable.
        MTChoiceInfo choiceInfo = new MTChoiceInfo();

        MTChoice[] choices = new MTChoice[4];

        choiceInfo.name = "Test Mode";
        choices[0] = new MTChoice("Process", "OFF", true);
        choices[1] = new MTChoice("Bypass", "BYPS", true);
        choices[2] = new MTChoice("Color Bars", "BARS", v_422_4fc == 0);
        choices[3] = new MTChoice("Audio Tone", "TONE", true);

        choiceInfo.choices = choices;

        return new MTParameter(choiceInfo, // parameter object
                22, // parameter type
                true, // multi value parameter
                2); // type of Module Parameter
    }

    /**
     * get the Baud Rate Information IF BaudRateSource is 0 it will
     * indicate that the LK1 is controlling the rate
     * 
     * IF BaudRateSource is 1 it will indicate that the LK1 is not
     * controlling the rate and it can be set remotely
     */
    private Object getBaudeRateInfo(Object item) {
        // Reads bit 72 from the stored page rather than the cached mBaudRateSel. The two branches
        // differ only in name, the multi-value flag and the last MTParameter argument (1 or 2).
        MTChoiceInfo choiceInfo = new MTChoiceInfo();

        int mbsel = DataParser.getValueFromBitStream(pageBuf[0], 72, 1);

        if (mbsel == 0) {
            // LK1 has control of the rate
            MTChoice[] choices = new MTChoice[2];
            choiceInfo.name = "Baud Rate Preset by LK1";
            choices[0] = new MTChoice("9K6", "9K6", true);
            choices[1] = new MTChoice("38K4", "38K4", true);
            choiceInfo.choices = choices;
            return new MTParameter(choiceInfo, // parameter object
                    22, // parameter type
                    false, // multi value parameter
                    1); // type of Module Parameter
        }
        // LK1 does not control the rate
        MTChoice[] choices = new MTChoice[2];
        choiceInfo.name = "Baud Rate";
        choices[0] = new MTChoice("9K6", "9K6", true);
        choices[1] = new MTChoice("38K4", "38K4", true);
        choiceInfo.choices = choices;
        return new MTParameter(choiceInfo, // parameter object
                22, // parameter type
                true, // multi value parameter
                2); // type of Module Parameter
    }

    /**
     * get the ATC insertion line; the last two choices are lines 6 and 7
     * for 525 and lines 624 and 625 for 625
     */
    private Object getATCInfo(Object item) {
        // ATC insertion line
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "ATC insertion line";

        // Eight choices match the 3-bit dATCInsertLine field (bits 77..79, 0 to 7). Only the last
        // two depend on the 525/625 bit.
        MTChoice[] Choice = new MTChoice[8];
        Choice[0] = new MTChoice("None", "NONE", true);
        Choice[1] = new MTChoice("1", "1", true);
        Choice[2] = new MTChoice("2", "2", true);
        Choice[3] = new MTChoice("3", "3", true);
        Choice[4] = new MTChoice("4", "4", true);
        Choice[5] = new MTChoice("5", "5", true);

        // This local variable hides the field of the same name and reads the stored page directly.
        int v_525_625 = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        if (v_525_625 == 1) {
            // 625
            Choice[6] = new MTChoice("624", "624", true);
            Choice[7] = new MTChoice("625", "625", true);
        } else {
            // 525
            Choice[6] = new MTChoice("6", "6", true);
            Choice[7] = new MTChoice("7", "7", true);
        }

        ChoiceInfo.choices = Choice;

        return new MTParameter(ChoiceInfo, // parameter object
                22, // parameter type
                true, // multi value parameter
                2); // type of Module Parameter
    }

    public void init(Object reader, Object writer, 
    						String token,
    						int frameType,
    						int frameAddress,
    						int slotAddress) {

        System.out.println("Card ID 29 FOUND!");

        // Two pages. The other two values are passed on as given.
        setModuleParameters( 
        					MAX_NUM_PAGES, // 2 pages
                            80,
                            15);

        // Lookup attributes. The physical group is built from the frame type, frame ID and slot in
        // the message token.
        Entry[] temp = new Entry[] {
                new Name("ADP-101i ID 29"),
                new Comment("4:2:2/4fsc Ancillary Data Processor (AES/EBU MUX)"),
                new BasicServiceType( "ADP-101i_29"), new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0",
                        		  (tokenHandler.getStringFrameTypeFromMessageToken(token) + 
		                           " " + 
        			               tokenHandler.getFrameIDFromMessageToken(token)),
        			               String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
        			           
        			   new LogicalGroup("Grp0", "Fct0"),
        			   new ServiceInfo("ADP101i_0029",
                                "Northwind Video Ltd.", 
                                "Northwind Video Ltd.", 
                                "1.10",
                                "ADP101i", "0035-9900-401") };

        // Same string as the BasicServiceType entry above.
        serviceType = "ADP-101i_29";
        
        initProtocol(reader, // reader
                writer, // writer
                token, // token
                frameType,
                frameAddress,
                slotAddress,
                temp, // attribset
                new MTGenProxy( this, // MTService
                                nameList) );// list

    }

    public synchronized Object getServiceDataObject() { 

        // While set, getEDH_V returns its value even when unchanged, so the snapshot always has
        // dEDHStatus. It must be reset before returning.
        allDataInProgress = true;
       
        HashMap all_params = new HashMap();
        Object obj = null;

        for ( int i = 0; i < params.length; i++) {

            for ( Iterator it = params[i].values().iterator(); 
            					it.hasNext();) {

                pItem item = (pItem) it.next();

                obj = getParam(item.key);
                // Getters give null after a ParameterException, for an invalid test value, or when
                // a reflection call fails. Such keys are left out of the snapshot.
                if (obj != null) { // some getters can return null.
                    all_params.put(item.key, obj);
                }
            }
        }

        for ( Iterator it = infoDynamic.values().iterator(); 
        					it.hasNext();) {

            pItem item = (pItem) it.next();

            obj = getParam(item.key);
            if (obj != null) { // some getters can return null.
                all_params.put(item.key, obj);
            }
        }

        // now get the virtual parameters - these are things that get their
        // information from a variety of bit items....
        for ( Iterator it = virtualParams.values().iterator(); 
        					it.hasNext();) {

            pItem item = (pItem) it.next();

            obj = getParam(item.key);
            if (obj != null) { // some getters can return null.
                all_params.put(item.key, obj);
            }
        }

        // Static descriptions go in after the live values. Their _INFO keys do not collide with
        // any item key, so nothing is overwritten.
        all_params.putAll(infoRange);

        allDataInProgress = false;

        // The alarm group is added last under the same key that getParameter answers directly.
        all_params.put("dServiceAlarmGroup", this.alarmGrp);
        
        return all_params;
    }

    public void notificationFromTheModule( String token, 
                                           byte[] data, 
                                           int messagetype) {

        // if first byte is 0 then the message is ignored
        if ( data[0] == 0) {
            return;
        }
        
        boolean updateClient = false;

        byte[] currentPage = new byte[10];

        // The page number comes from bits 16-17 of the message itself. It indexes both pageBuf and
        // params, so it must stay within 0 and 1, the only pages set up here.
        int pageID = DataParser.getValueFromBitStream(data, 0x10, 2); // 16,2
        // The table holds only what this notification changes. Clearing it here keeps earlier
        // items from being sent again.
        ServiceStateTable.clear();

        // keep a copy of the page before the page will be filled with
        // new data !!!!!
        System.arraycopy( pageBuf[pageID], 
                          0, currentPage, 
                          0,
                          pageBuf[pageID].length);

        // copy the new data to the one we keep as dataCollection
        synchronized (pageBuf) {
            System.arraycopy( data, 0, 
                              pageBuf[pageID], 0, 
                              data.length);
        }

        for ( Iterator it = params[pageID].values().iterator(); 
        					it.hasNext();) {

            // Items are compared over the inclusive range lsb..msb, so the width is msb - lsb + 1.
            // For example, aGrpInsert (66..68) is 3 bits. Until serviceReady is set, every item on
            // the page is pushed whether or not it changed, so the client gets a full first
            // picture.
            pItem item = (pItem) it.next();

            // calculate the number of bits
            int size = item.msb - item.lsb + 1;

            // first check to see if the data is different
            // - if the service is not ready, then don't check but
            // if the service is ready then check
            if ( DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser
                    .getValueFromBitStream(currentPage, item.lsb, size)
                    || (serviceReady == false)) {

                // Only items in params[pageID] are checked here. avTest sits in virtualParams even
                // though it has real bits, so its changes are caught by the vTest comparison
                // further down.
                ServiceStateTable.put(item.key, getParam(item.key));

                updateClient = true;
            }
            
        }

        // The cached fields start at -1, so the first page 0 after start always counts as a change
        // for each of them.
        if (pageID == 0) {

            boolean changeVideo = false;
            boolean changeTest = false;
            boolean changeATC = false;
            int value;

            value = DataParser.getValueFromBitStream(data, 18, 1);
            if ( v_525_625 != value) {
                changeVideo = true;
                changeATC = true;
                v_525_625 = value;
            }

            // "avTest_INFO"
            // 0 = 4:2:2
            // 1 = 4Fsc
            value = DataParser.getValueFromBitStream(data, 19, 1);
            // v_422_4fc must be updated before getTestRange runs below, because Color Bars
            // availability is read from this field.
            if ( v_422_4fc != value) {
                changeVideo = true;
                changeTest = true;
                v_422_4fc = value;

            }

            // A test mode change also refreshes avTest_INFO, since the allowed choices and the
            // current value are sent together.
            value = DataParser.getValueFromBitStream(data, 69, 3);

            if ( vTest != value) {
                vTest = value;
                changeTest = true;
            }

            value = DataParser.getValueFromBitStream(data, 23, 1);
            if ( v_videoError != value) {
                changeVideo = true;
                v_videoError = value;
            }

            if (changeVideo) {
                // this will be sent every time there is a change
                updateClient = true;
                this.ServiceStateTable.put("vStatus", 
                                           getVideo_V(null));
            }

            if (changeTest) { 
                // this will be sent every time there is a change
                updateClient = true;
                this.ServiceStateTable.put( "avTest_INFO", 
                                             getTestRange(null));

                Object x = getTestAudio(null);
                if (x != null){
                    this.ServiceStateTable.put("avTest", 
                                               x);
                }
            }

            if (changeATC) { 
                // this will be sent every time there is a change
                updateClient = true;
                this.ServiceStateTable.put( "dATCInsertLine_INFO", 
                                             getATCInfo(null));
            }

            // page 0, dBaudRateSource
            value = DataParser.getValueFromBitStream(data, 72, 1);

            // The baud rate description changes with the source bit, so it is resent whenever bit
            // 72 flips.
            if ( mBaudRateSel != value) {
                mBaudRateSel = value;

                updateClient = true;
                this.ServiceStateTable.put( "dBaudRate_INFO", 
                                             getBaudeRateInfo(null));
            }

            boolean updateAes1 = false;
            boolean updateAes2 = false;

            // AES status bits and the separate sync bit both feed aStatusAES1_A, so a change in
            // either one resends it.
            value = DataParser.getValueFromBitStream(data, 24, 2);
            if ( aes1 != value) {
                aes1 = value;
                updateAes1 = true;
            }

            value = DataParser.getValueFromBitStream(data, 32, 1);
            if ( sync1 != value) {
                sync1 = value;
                updateAes1 = true;
            }

            if (updateAes1) { // this will be sent in every change

                this.ServiceStateTable.put("aStatusAES1_A", 
                                           getAES1_V(null));
            }

            value = DataParser.getValueFromBitStream(data, 26, 2);
            if ( aes2 != value) {
                aes2 = value;
                updateAes2 = true;
            }

            value = DataParser.getValueFromBitStream(data, 33, 1);
            if ( sync2 != value) {
                sync2 = value;
                updateAes2 = true;
            }

            if (updateAes2) { // this will be sent in every change
                this.ServiceStateTable.put("aStatusAES2_A", 
                                           getAES2_V(null));
            }
        }

        // the getEDH_V( null) will return null if the last value found
        // was the same as the one that was last sent.
        boolean logP4 = false;
        
        // Bit 54 (dEDHReset) is cleared in the stored copy after the new data is saved. Reads of
        // dEDHReset then see 0, and the next page 1 is compared against 0 at that bit.
        if (pageID == 1) {

            // clear bit 54
            DataParser.setValueToBitStream(pageBuf[1], 0, 54, 1);

            // getEDH_V reads edhLatch, which is refreshed only when getEdhLatch runs. On page 1
            // that happens in the per-item loop above when the latch bits change. That loop must
            // stay before this call.
            Object edhObj = null;
            synchronized (this) {
                edhObj = getEDH_V(null);
            }

            if (edhObj != null) {
                
                this.ServiceStateTable.put("dEDHStatus", edhObj);
                logP4 = true;
            }
        }

        // Sends when anything changed. On page 1, the EDH status alone can make the table
        // non-empty.
        if (updateClient || (ServiceStateTable.size() != 0)) {
            notifyProxyListeners();
        }

        // do the status if page0

        if (pageID == 0) {
            // Alarms are dispatched from every page 0 message, changed or not.
            processLog(data);
        }

        // do the status if page1
        if (logP4) {
            
            // The EDH alarm is raised only for an EDH error (1). UES (2) and no error (0) both
            // clear it. This runs only when getEDH_V returned a value, that is, when the status
            // changed.
            dispatchAlarm( logID_EDH, 
                           ((lastSendEdh == 1) ? 1 : 0));
        }
    }

    private void processLog(byte[] data) {
    	
        // Video alarm state is bit 23 itself. AES alarms clear only for raw status 0 (Lock). The
        // test alarm clears only for mode 0 (Process).
        int t = 0;

        // vError
        t = DataParser.getValueFromBitStream(data, 23, 1);
        dispatchAlarm( logID_VIDEO, t);

        // aStatusAES1_A
        t = DataParser.getValueFromBitStream(data, 24, 2);
        dispatchAlarm(logID_AES1, ((t == 0) ? 0 : 1));

        // aStatusAES2_A
        t = DataParser.getValueFromBitStream(data, 26, 2);
        dispatchAlarm(logID_AES2, ((t == 0) ? 0 : 1));

        // avTest
        t = DataParser.getValueFromBitStream(data, 69, 3);
        dispatchAlarm(logID_Test, ((t == 0) ? 0 : 1));
    }

    /**
     * Looks the key up in params page 0, then page 1, then infoDynamic, then virtualParams; the
     * first match wins. The getter is found by name with getDeclaredMethod on this class and must
     * take exactly one Object. Any reflection or getter exception is printed and turns into null.
     * Non-String keys always give null.
     */
    private Object getParam(Object key) {

        pItem item = null;
        boolean found = false;

        if (key instanceof String) {

            for (int i = 0; i < params.length; i++) {

                if (params[i].containsKey(key)) {

                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found && infoDynamic.containsKey(key)) {
                item = (pItem) infoDynamic.get(key);
                found = true;
            }

            if (!found && virtualParams.containsKey(key)) {
                item = (pItem) virtualParams.get(key);
            }

            if (item != null) {

                String methodName = item.getfunc;

                try {
                    Class[] pars = { Class.forName("java.lang.Object") };
                    Object[] values = { item };
                    Method m = this.getClass().getDeclaredMethod(methodName,
                            pars);

                    if (m == null) {
                        return null;
                    }

                    return m.invoke(this, values);

                } catch (Exception exc) {
                    exc.printStackTrace();
                }

            }
        }

        return null;
    }

    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        } else {
            return getParam(key);
        }
    }

    /**
     * Alarm and reference configuration commands are handled first and stop here. Only params and
     * virtualParams are searched, so infoDynamic items cannot be set. The setter must be declared
     * in this class with the signature (String, Object, Object) and receives the type, the value
     * and the pItem.
     */
    public void setParameter( Object key, 
                              String type, 
                              Object val) {
        if (checkAlarmConfigCommands(key, val)) {
            return;
        }

        if (checkRefConfigCommand(key, val)) {
            return;
        }

        pItem item = null;
        boolean found = false;

        if (key instanceof String) {

            // Get the pItem
            for (int i = 0; i < params.length; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }

            if (!found) {
                item = (pItem) virtualParams.get(key);
            }

            if (item == null) {
                return;
            }

            String methodName = item.setfunc;

            try {

                Class[] pars = { Class.forName("java.lang.String"),
                        Class.forName("java.lang.Object"),
                        Class.forName("java.lang.Object") };

                Object[] values = { type, val, item };

                Method m = this.getClass().getDeclaredMethod(methodName, pars);
                if (m != null) {
                    m.invoke(this, values);
                }

            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    private void setGenInt(String type, Object val, Object item) {

        // val is cast to Integer before the type check, so even non-SET requests must pass an
        // Integer. Any type other than "SET" writes 1.
        int tmp = (Integer) val;
        pItem pi = (pItem) item;
        if (type.compareTo("SET") == 0) {
            tmp = (Integer) val;
        } else {
            tmp = 1;
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private void setNull(String type, Object val, Object item) {
    }

    private Object getBR(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            // Also used as the getter for dBaudRate, reading the single bit 73.
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
                    pi.max));

            ret = new MTParameter(tmp, 1, true,
                    2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getNull(Object item) {
        return null;
    }

    private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (errorStatus != stat) {
                errorStatus = stat;
            }

            Integer tmp = new Integer(stat);

            ret = new MTParameter(tmp, 1, // type of
                    // parameter
                    true, // multi value parameter
                    2); // type of Module Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (warningStatus != stat) {
                warningStatus = stat;
            }

            Integer tmp = new Integer(stat);

            ret = new MTParameter(tmp, 1, // type of
                    // paremeter
                    true, // multi value parameter
                    2); // type of Module Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds an HH:MM:SS:FF string from tens and units digits spread over page 0. For example,
     * ht=1, hu=2, mt=3, mu=4, st=5, su=6, ft=0, fu=7 gives "12:34:56:07". The dLTC item watches
     * only bits 34..39 (the frame digits). A new client update is therefore triggered by a frame
     * change, and the other digits are read here.
     */
    private Object getTc(Object item) {

        int fu = DataParser.getValueFromBitStream(pageBuf[0], 34, 4);
        int ft = DataParser.getValueFromBitStream(pageBuf[0], 38, 2);
        int su = DataParser.getValueFromBitStream(pageBuf[0], 56, 4);
        int st = DataParser.getValueFromBitStream(pageBuf[0], 60, 3);
        int mu = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
        int mt = DataParser.getValueFromBitStream(pageBuf[0], 52, 3);
        int hu = DataParser.getValueFromBitStream(pageBuf[0], 40, 4);
        int ht = DataParser.getValueFromBitStream(pageBuf[0], 44, 2);

        String time_code = String.valueOf(ht) + String.valueOf(hu) + ":"
                + String.valueOf(mt) + String.valueOf(mu) + ":"
                + String.valueOf(st) + String.valueOf(su) + ":"
                + String.valueOf(ft) + String.valueOf(fu);

        return new MTParameter(time_code, 4, // type
                // of
                // paremeter
                false, // multi value parameter
                1); // type of Module Parameter
    }

    /**
     * Test mode is a 3-bit field (page 0, bits 69..71). On 4Fsc input (bit 19 = 1), value 2 (Color
     * Bars) is not allowed. SET accepts 0, 1 or 3 there, and 0 to 3 on 4:2:2. inc and dec skip 2
     * on 4Fsc: 0 -> 1 -> 3 and 3 -> 1 -> 0. On 4:2:2 they step by one and stop at 0 and 3. Other
     * type strings and out-of-set values send nothing.
     */
    private void setTestAudio(String type, Object val, Object item) {

        pItem pi = (pItem) item;

        int fSc = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
        int test = DataParser.getValueFromBitStream(pageBuf[0], 69, 3);

        int t = 0;
        boolean sendIt = false;

        if (type.compareTo("SET") == 0) {
            t = ((Integer) val).intValue();
            if (fSc == 1) {
                if ((t != 0) && (t != 1) && (t != 3)) {
                    sendIt = false;
                } else {
                    sendIt = true;
                }
            } else {
                if ((t != 0) && (t != 1) && (t != 2) && (t != 3)) {
                    sendIt = false;
                } else {
                    sendIt = true;
                }
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (fSc == 1) {
                if (test == 0) {
                    t = 1;
                    sendIt = true;
                } else if (test == 1) {
                    t = 3;
                    sendIt = true;
                } else {
                    sendIt = false;
                }
            } else {
                if ((test != 0) && (test != 1) && (test != 2)) {
                    sendIt = false;
                } else {
                    t = test + 1;
                    sendIt = true;
                }
            }
        } else if (type.equalsIgnoreCase("dec")) {
            if (fSc == 1) {
                if (test == 3) {
                    t = 1;
                    sendIt = true;
                } else if (test == 1) {
                    t = 0;
                    sendIt = true;
                } else {
                    sendIt = false;
                }
            } else {
                if ((test != 1) && (test != 2) && (test != 3)) {
                    sendIt = false;
                } else {
                    t = test - 1;
                    sendIt = true;
                }
            }
        }

        if (sendIt) {
            // Always written as SET with the computed value, even for inc or dec requests.
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, t, pi.lsb, pi.msb,
                    pi.wb);
        }
    }

    /**
     * Returns null when the stored test value is not valid for the current format. For example, 2
     * on 4Fsc gives null, and callers then leave avTest out.
     */
    private Object getTestAudio(Object item) {

        int fSc = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
        int test = DataParser.getValueFromBitStream(pageBuf[0], 69, 3);

        if (fSc == 1) {
            if ((test != 0) && (test != 1) && (test != 3)) {
                test = -1;
            }
        } else {
            if (test > 3) {
                test = -1;
            }
        }

        if (test == -1) {
            return null;
        }

        return new MTParameter(new Integer(test), 1, // type
                // of
                // paremeter
                true, // multi value parameter
                2); // type of Module Parameter
    }

    private void setBaudRate(String type, Object val, Object item) {

        pItem pi = (pItem) item;
        Integer status = (Integer) val;
        int status2 = status.intValue();
        int tmp = 1;
        // Only SET with 0 or 1 writes that value. Every other request writes 1.
        if (type.compareTo("SET") == 0) {
            if ((status2 >= 0) && (status2 <= 1)) {
                tmp = status2;
            }
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Maps the 13 sensitivity bits (page 1, bits 40..52) onto MTEdhError flag slots. Bits 0-4 go
     * to slots 0-4, bits 5-8 to slots 10-13, and bits 9-12 to slots 5-8. For example, a raw value
     * of 0x21 sets slots 0 and 10. Slots 9 and 14 stay false. setEdhSen uses the exact inverse, so
     * the two tables must change together.
     */
    private Object getEdhSen(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            boolean[] boo = new boolean[15];

            boo[0] = ((tmp & 0x01) != 0);
            boo[1] = ((tmp & 0x02) != 0);
            boo[2] = ((tmp & 0x04) != 0);
            boo[3] = ((tmp & 0x08) != 0);
            boo[4] = ((tmp & 0x10) != 0);
            boo[10] = ((tmp & 0x20) != 0); // 5
            boo[11] = ((tmp & 0x40) != 0); // 6
            boo[12] = ((tmp & 0x80) != 0); // 7
            boo[13] = ((tmp & 0x100) != 0); // 8
            boo[5] = ((tmp & 0x200) != 0); // 9
            boo[6] = ((tmp & 0x400) != 0); // 10
            boo[7] = ((tmp & 0x800) != 0); // 11
            boo[8] = ((tmp & 0x1000) != 0); // 12

            for ( int i = 0; i < edhSens.length; i++) {
                edhSens[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, // type of
                    // parameter
                    true, // multi value parameter
                    2); // type of Module Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Inverse of getEdhSen: slot 10 goes back to 0x20, slot 5 to 0x200, and so on. Slots 9 and 14
     * are never written. val must be an MTEdhError whose edh array has at least 14 entries.
     */
    private void setEdhSen(String type, Object val, Object item) {

        int tmp = 0;

        MTEdhError boo = (MTEdhError) val;

        pItem pi = (pItem) item;

        if (boo.edh[0]) {
            tmp |= 0x01;
        }

        if (boo.edh[1]) {
            tmp |= 0x02;
        }

        if (boo.edh[2]) {
            tmp |= 0x04;
        }

        if (boo.edh[3]) {
            tmp |= 0x08;
        }

        if (boo.edh[4]) {
            tmp |= 0x10;
        }

        if (boo.edh[10]) {
            tmp |= 0x20;
        }

        if (boo.edh[11]) {
            tmp |= 0x40;
        }

        if (boo.edh[12]) {
            tmp |= 0x80;
        }

        if (boo.edh[13]) {
            tmp |= 0x100;
        }

        if (boo.edh[5]) {
            tmp |= 0x200;
        }

        if (boo.edh[6]) {
            tmp |= 0x400;
        }

        if (boo.edh[7]) {
            tmp |= 0x800;
        }

        if (boo.edh[8]) {
            tmp |= 0x1000;
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

    }

    /**
     * Maps 15 latch bits onto the flag slots. Bits 0-4 go to slots 0-4, bits 5-9 to slots 10-14,
     * and bits 10-14 to slots 5-9. For example, 0x400 sets slot 5. The read spans page 1 bits
     * 24..39, but only the low 15 bits are decoded.
     */
    private Object getEdhLatch(Object item) {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            boolean[] boo = new boolean[15];

            boo[0] = ((tmp & 0x01) != 0);
            boo[1] = ((tmp & 0x02) != 0);
            boo[2] = ((tmp & 0x04) != 0);
            boo[3] = ((tmp & 0x08) != 0);
            boo[4] = ((tmp & 0x10) != 0);
            boo[10] = ((tmp & 0x20) != 0);
            boo[11] = ((tmp & 0x40) != 0);
            boo[12] = ((tmp & 0x80) != 0);
            boo[13] = ((tmp & 0x100) != 0);
            boo[14] = ((tmp & 0x200) != 0);
            boo[5] = ((tmp & 0x400) != 0);
            boo[6] = ((tmp & 0x800) != 0);
            boo[7] = ((tmp & 0x1000) != 0);
            boo[8] = ((tmp & 0x2000) != 0);
            boo[9] = ((tmp & 0x4000) != 0);

            // Caches the flags for getEDH_V, which does not read the page itself.
            for ( int i = 0; i < edhLatch.length; i++) {
                edhLatch[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter( obj,
            						9, // type of
                    				// parameter
                    				true, // multi value parameter
                    				2); // type of Module Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Folds the 15 latched EDH flags into the dEDHStatus_INFO index: 0 No Error, 1 EDH Error, 2
     * UES Error. Flags 4, 9 and 14 mean UES, and UES wins even when other flags are also set. Only
     * when none of those three is set does any other flag give an EDH error.
     */
    private Object getEDH_V(Object item) {

        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;

        // page1
        // bit 24->39 describe the presence EDH error
        if ((edhLatch[4] == true) || (edhLatch[14] == true)
                || (edhLatch[9] == true)) {
            // it is UES type
            uesError = true;
        } else {
            for ( int i = 0; i < edhLatch.length; i++) {
                if (edhLatch[i] == true) {
                    edhError = true;
                    break;
                }
            }
        }

        if (edhError) {

            toSend = 1;

        } else if (uesError) {

            toSend = 2;

        } else {
            toSend = 0;
        }

        // Outside a full snapshot, an unchanged result gives null so the caller sends nothing.
        // During getServiceDataObject, the value is always returned so the snapshot is complete.
        if (!allDataInProgress) {
            if (toSend == lastSendEdh) {

                return null;
            }
        }

        // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
        if (allDataInProgress) {
            return new MTParameter(new Integer(toSend), 1, true, 2);
        }
        lastSendEdh = toSend;

        return new MTParameter(new Integer(lastSendEdh),
                1, // type of paremeter
                true, // multi value parameter
                2); // type of Module Parameter
    }

    /**
     * Returns the vStatus_INFO index. An error on bit 23 wins (4). Otherwise bits 19 (4Fsc) and 18
     * (625) pick 0 to 3. For example, 4Fsc with 525 gives 2.
     */
    private Object getVideo_V(Object item) {

        // page0
        // bit 23 = video error
        // bit 18 = 625;
        // bit 19 = 4fsc;
        int errV = DataParser.getValueFromBitStream(pageBuf[0], 23, 1);
        int is625 = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        int is4fsc = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);

        int ret = 0;

        if (errV == 1) {
            ret = 4;
        } else if (is4fsc == 1) {
            if (is625 == 1) {
                ret = 3;
            } else {
                ret = 2;
            }
        } else {
            if (is625 == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        }

        return new MTParameter(new Integer(ret), 1, // type
                // of
                // paremeter
                true, // multi value parameter
                1); // type of Module Parameter
    }

    private Object getErrorCounter(Object item) {

        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            ret = new MTParameter(String.valueOf(x),
            					  4, // type
                    			  true, // multi value parameter
                    			  2); // type of
            // Module
            // Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns one flag per aStatusAES1_A_INFO entry rather than an index. Raw 0 sets Lock (0), 1
     * sets AES Warning (3), 2 sets Data Error (2) and 3 sets No Lock (1). Slot 4 (Asynchron) comes
     * from bit 32 and can be set at the same time. For example, raw 2 with sync 1 gives
     * {0,0,1,0,1}.
     */
    private Object getAES1_V(Object item) {
        int[] table = new int[5];

        for ( int i = 0; i < 5; i++) {
            table[i] = 0;
        }

        int aes1 = DataParser.getValueFromBitStream(pageBuf[0], 24, 2);

        switch (aes1) {
            case 0:
                table[0] = 1;
                break;
            case 1:
                table[3] = 1;
                break;
            case 2:
                table[2] = 1;
                break;
            case 3:
                table[1] = 1;
                break;

        }

        int async1 = DataParser.getValueFromBitStream(pageBuf[0], 32, 1);

        table[4] = async1;

        return new MTParameter(table, 11, // type of
                // paremeter
                true, // multi value parameter
                1); // type of Module Parameter
    }

    /**
     * Same mapping as getAES1_V, using bits 26-27 for the status and bit 33 for the async flag.
     */
    private Object getAES2_V(Object item) {
        int[] table = new int[5];

        for ( int i = 0; i < 5; i++) {
            table[i] = 0;
        }

        int aes2 = DataParser.getValueFromBitStream(pageBuf[0], 26, 2);
        switch (aes2) {
            case 0:
                table[0] = 1;
                break;
            case 1:
                table[3] = 1;
                break;
            case 2:
                table[2] = 1;
                break;
            case 3:
                table[1] = 1;
                break;

        }

        // page0
        int async2 = DataParser.getValueFromBitStream(pageBuf[0], 33, 1);

        table[4] = async2;

        return new MTParameter(table, 11, // type of
                // paremeter
                true, // multi value parameter
                1); // type of Module Parameter
    }

    /**
     * Reduces the 2-bit raw AES status to the aStatusAES*_INFO index. 0 stays 0 (OK), 1 and 2
     * become 1 (Error), and 3 becomes 2 (No Signal).
     */
    private Object getAesStatusOnly(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (t == 1) {
                t = 1;
            } else if (t == 2) {
                t = 1;
            } else if (t == 3) {
                t = 2;
            }

            ret = new MTParameter( new Integer(t),
            						1, // type
                    				// of
                    				// paremeter
                    				true, // multi value parameter
                    				2); // type
            // of
            // Module
            // Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
                    pi.max));

            ret = new MTParameter(tmp, 1, // type of
                    				// parameter
                    				true, // multi value parameter
                    				2); // type of Module Parameter

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
