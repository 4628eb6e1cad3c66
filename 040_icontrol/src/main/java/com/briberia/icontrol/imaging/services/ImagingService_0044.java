package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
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
 * Service for the card announced as "AMX-101i ID 44". Card state arrives as pages of bits. Each
 * parameter is a pItem that maps a key to a bit range on one page and names its getter and setter,
 * which are called through reflection. Virtual parameters (group mutes, level locks, calibrate,
 * load factory, combined input status) live in fields of this class and are derived from the card
 * bits or written to them.
 */
public class ImagingService_0044 extends MTGenImagingService implements AMX101i_0044Interface {

    private final static long serialVersionUID = 1422473093187355611L;
    private static final Logger log = Logger.getLogger(ImagingService_0044.class);

    private final static int FORMAT_525 = 0;
    private final static int FORMAT_625 = 1;
    private final static int DETECTED = 1;

    private final static int NO_ERROR = 0;
    private final static int NOT_INITIALIZED = -1;

    private final static int CONSUMER = 0;
    private final static int PROFESIONNAL = 1;

    private final static int MAX_NUM_PAGES = 3;

    /**
     * One map per card page, keyed by parameter name. The array index is the page number carried
     * in bits 16-17 of each notification.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Descriptors built once and returned as they are. aGrpOverwrite_INFO is later changed in
     * place.
     */
    private HashMap infoStatic = new HashMap();
    private HashMap infoDynamic = new HashMap();
    private HashMap virtualParams = new HashMap();

    /**
     * Taken from page 1 bit 64 (profStatus1) and bit 72 (profStatus2). NOT_INITIALIZED makes the
     * first comparison always differ.
     */
    private int profStatus1 = NOT_INITIALIZED; //Consumer or Professional
    private int profStatus2 = NOT_INITIALIZED; //Consumer or Professional
    private int grpSelected = NOT_INITIALIZED; //Group selected in the AMX-101i

    // Alarms TAGs
    private OverallStatusSupportedAlarm logID_EDH, logID_Test, logID_CarrierDetect, logID_VideoErr;
    private OverallStatusSupportedAlarm logID_Peak1, logID_Peak2;

    private int inputFormat = FORMAT_525; // FORMAT Of the Input Video Signal
    private int carrierDetect = DETECTED; // Not Detected or Detected
    private int inputError = NO_ERROR; // No Input Video Error or Error

    // indicators for Virtual Parameters
    private boolean inputFormatChanged = true;
    private boolean inputErrorChanged = true;
    private boolean carrierDetectChanged = true;

    private boolean isCalibrated = false; // Calibration command indication
    private boolean isLoaded = false; // Load Factory Settings command indications
    /**
     * Used only as the monitor for the timed wait in waitAndSendNo.
     */
    private Object sync = new Object(); // Syncrhonization Object
    private boolean firstCall = true;
    /**
     * True only while getServiceDataObject builds a snapshot.
     */
    private boolean allDataInProgress = false;

    private boolean muteAes1 = false; //Mute for Output 1 (Boolean)(Off or On)
    private boolean muteAes2 = false; //Mute for output 2 (Boolean)(Off or On)
    private boolean muteAll = false; //Mute All (Boolean)(Off or On)
    private int muteL1 = 0; //Mute for left output (Chanel L) AES 1 (Integer)
    private int muteR1 = 0; //Mute for right output (Chanel R) AES 1 (Integer)
    private int muteL2 = 0; //Mute for left output (Chanel L) AES 2 (Integer)
    private int muteR2 = 0; //Mute for right output (Chanel R) AES 2 (Integer)

    private boolean lockAes1 = false; //Lock for input audio AES 1 (Boolean) (Off or On)
    private boolean lockAes2 = false; //Lock for input audio AES 2 (Boolean) (Off or On)

    private int slLvl1L = NOT_INITIALIZED; //Output Slider Value for ChanalL output AES 1
    private int slLvl1R = NOT_INITIALIZED; //Output Slider Value for ChanalR output AES 1
    private int slLvl2L = NOT_INITIALIZED; //Output Slider Value for ChanalL output AES 2
    private int slLvl2R = NOT_INITIALIZED; //Output Slider Value for ChanalR output AES 2

    private boolean slLvl1L_Sent = false; // The value of Ouput Slider Value L1
    // was changed automatically in order
    // to lock the audio levels (no incremental setting)
    private boolean slLvl1R_Sent = false; // The value of Ouput Slider Value
    // R was changed automatically in order to lock the audio levels (no incremantal settings)
    private boolean slLvl2L_Sent = false; // Same mechanism of fillter applyed to AES2
    private boolean slLvl2R_Sent = false; // Same mechanism = > AES2

    /**
     * Only used while the matching lock is on: the level setters keep L minus R equal to it, up to
     * clamping at 0 and 62.
     */
    private int differenceAes1 = 0; //Difference between ChannelL - ChannelR AES1
    private int differenceAes2 = 0; //Difference between ChannelL - ChannelR AES2

    /**
     * Filled by getEdhLatch and getEdhSens in their own index order.
     */
    private boolean edhLatch[] = new boolean[16]; //Holds the edh for latch
    private boolean edhSens[] = new boolean[15]; //Holds the edh for sensitivity

    /**
     * Last overall EDH status sent: 0 OK, 1 error, 2 UES.
     */
    private int lastSendEdh = NOT_INITIALIZED;


    /**
     * Constructor
     * @throws RemoteException   
     */
    public ImagingService_0044() throws RemoteException {
        super();

        createServiceAlarmHandler();

        // Init the Alarms
        initAlarms();

        // Create Parameters
        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();


        //Read only Parameters
        params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt", null, 0, 18, 18, 0, 1, 0));
        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt", null, 0, 19, 19, 0, 1, 0));
        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt", null, 0, 20, 20, 0, 1, 0));
        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt", null, 0, 21, 21, 0, 1, 0));
        params[0].put("avCarrierDetect", new pItem("avCarrierDetect", "getCarrDetect", null, 0, 22, 22, 0, 1, 0));
        params[0].put("vERROR_422", new pItem("vERROR_422", "getInputErr", null, 0, 23, 23, 0, 1, 0));
        params[0].put("vFormatIn", new pItem("vFormatIn", "getInputFmt", null, 0, 24, 24, 0, 1, 0));
        params[0].put("aOverloadIn1", new pItem("aOverloadIn1", "getPeakOvld1", null, 0, 25, 25, 0, 1, 0));
        params[0].put("aOverloadIn2", new pItem("aOverloadIn2", "getPeakOvld2", null, 0, 26, 26, 0, 1, 0));

        //Read Write Parametres
        params[1].put("aGrpInsert", new pItem("aGrpInsert", "getGenInt", "setGenInt", 1, 19, 21, 0, 4, 18));
        params[1].put("avTest", new pItem("avTest", "getGenInt", "setGenInt", 1, 22, 22, 0, 1, 18));
        // avTest and avTestStatus read the same bit 22. One is the writable choice; the other is
        // the read-only status that drives the Test alarm.
        params[1].put("avTestStatus", new pItem("avTestStatus", "getTest", null, 1, 22, 22, 0, 1, 18));
        params[1].put("aGrpOverwrite", new pItem("aGrpOverwrite", "getGenInt", "setGenInt", 1, 23, 23, 0, 1, 18));
        params[1].put("aMuteOut1L", new pItem("aMuteOut1L", "getGenInt", "setGenInt", 1, 24, 24, 0, 1, 18));
        params[1].put("aMuteOut1R", new pItem("aMuteOut1R", "getGenInt", "setGenInt", 1, 25, 25, 0, 1, 18));
        params[1].put("aMuteOut2L", new pItem("aMuteOut2L", "getGenInt", "setGenInt", 1, 26, 26, 0, 1, 18));
        params[1].put("aMuteOut2R", new pItem("aMuteOut2R", "getGenInt", "setGenInt", 1, 27, 27, 0, 1, 18));
        // 4 bits (28-31); max 10 matches the eleven delay choices.
        params[1].put("aGlobalDelay", new pItem("aGlobalDelay", "getGenInt", "setGenInt", 1, 28, 31, 0, 10, 18));
        // Each output level is a 6-bit field limited to 0..62. The slider from 0.0 to 31.0 dB in
        // 0.5 steps has exactly 63 positions. Bits 38 and 39, between the AES 1 fields, carry the
        // calibrate and load-factory commands.
        params[1].put("aLevelOut1L", new pItem("aLevelOut1L", "getOutLvlL1", "setOutLvlL1",
                1, 32, 37, 0, 62, 18));
        params[1].put("aLevelOut1R", new pItem("aLevelOut1R", "getOutLvlR1", "setOutLvlR1",
                1, 40, 45, 0, 62, 18));
        params[1].put("aLevelOut2L", new pItem("aLevelOut2L", "getOutLvlL2", "setOutLvlL2",
                1, 48, 53, 0, 62, 18));
        params[1].put("aLevelOut2R", new pItem("aLevelOut2R", "getOutLvlR2", "setOutLvlR2",
                1, 56, 61, 0, 62, 18));

        // Bits 64 and 72 are also read in notificationFromTheModule as profStatus1 and
        // profStatus2, which decide the emphasis and mode choices offered.
        params[1].put("aFormat1LR", new pItem("aFormat1LR", "getGenInt", "setGenInt", 1, 64, 64, 0, 1, 63));
        params[1].put("aFormat2LR", new pItem("aFormat2LR", "getGenInt", "setGenInt", 1, 72, 72, 0, 1, 63));
        // Emphasis and data mode use dedicated setters whose INC limit depends on consumer or
        // professional status.
        params[1].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", "setEmph1", 1, 65, 66, 0, 2, 63));
        params[1].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt", "setEmph2", 1, 73, 74, 0, 2, 63));
        params[1].put("aModeDataAES1", new pItem("aModeDataAES1", "getGenInt", "setEncod1", 1, 67, 68, 0, 3, 63));
        params[1].put("aModeDataAES2", new pItem("aModeDataAES2", "getGenInt", "setEncod2", 1, 75, 76, 0, 3, 63));
        params[1].put("aSwapAES", new pItem("aSwapAES", "getGenInt", "setGenInt", 1, 69, 69, 0, 1, 63));
        params[1].put("aSwap1LR", new pItem("aSwap1LR", "getGenInt", "setGenInt", 1, 70, 70, 0, 1, 63));
        params[1].put("aSwap2LR", new pItem("aSwap2LR", "getGenInt", "setGenInt", 1, 71, 71, 0, 1, 63));
        //Set Auto Read Message Item List
        infoDynamic.put("aEmphAES1_INFO", new pItem("aEmphAES1_INFO", "getEmph1_I", null, 1, 0, 0, 0, 0, 0));
        infoDynamic.put("aEmphAES2_INFO", new pItem("aEmphAES2_INFO", "getEmph2_I", null, 1, 0, 0, 0, 0, 0));
        infoDynamic.put("aModeDataAES1_INFO", new pItem("aModeDataAES1_INFO", "getEncod1_I", null, 1, 0, 0, 0, 0, 0));
        infoDynamic.put("aModeDataAES2_INFO", new pItem("aModeDataAES2_INFO", "getEncod2_I", null, 1, 0, 0, 0, 0, 0));

        //Page 3 is EDH related
        params[2].put("dEDHLatch", new pItem("dEDHLatch", "getEdhLatch", null, 2, 24, 39, 0, 65535, 0));

        // 13 sensitivity bits (40-52), max 8191.
        params[2].put("dEDHSens", new pItem("dEDHSens", "getEdhSens", "setEdhSens", 2, 40, 52, 0, 8191, 55));

        params[2].put("dEDHReset", new pItem("dEDHReset", null, "setGenInt", 2, 54, 54, 0, 1, 55));
        // 21 counter bits (56-76), max 2097151.
        params[2].put("dEDHCounter", new pItem("dEDHCounter", "getCounter", null, 2, 56, 76, 0, 2097151, 0));

        //Virtual Parametres
        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", null, 0, 0, 0, 0, 0, 0));

        virtualParams.put("dCalibration", new pItem("dCalibration", "getCalibrate_V", "setCalibrate_V", 0, 0, 0, 0, 0, 0));
        virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", 0, 0, 0, 0, 0, 0));

        virtualParams.put("aMuteOut1", new pItem("aMuteOut1", "getMuteAes1", "setMuteAes1", 0, 0, 0, 0, 0, 0));
        virtualParams.put("aMuteOut2", new pItem("aMuteOut2", "getMuteAes2", "setMuteAes2", 0, 0, 0, 0, 0, 0));
        virtualParams.put("aMuteInALL", new pItem("aMuteInALL", "getMuteAll", "setMuteAll", 0, 0, 0, 0, 0, 0));
        virtualParams.put("aLockIn1", new pItem("aLockIn1", "getLockAes1", "setLockAes1", 0, 0, 0, 0, 0, 0));
        virtualParams.put("aLockIn2", new pItem("aLockIn2", "getLockAes2", "setLockAes2", 0, 0, 0, 0, 0, 0));

        // STATUS DEFINITION
        MTStatusInfo stInfo = new MTStatusInfo();
        MTStatus[] status;
        stInfo.name = "General Error";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK", "OK", 1);
        stInfo.status[1] = new MTStatus("ERROR", "ERR", 3);
        infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK", "OK", 1);
        stInfo.status[1] = new MTStatus("WARNING", "WARN", 2);
        infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 1";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 2";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 3";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 4";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Carrier Detection";
        status = new MTStatus[2];
        status[0] = new MTStatus("No Carrier Detected", "NO", 2);
        status[1] = new MTStatus("Carrier Detected", "YES", 1);
        stInfo.status = status;
        infoStatic.put("avCarrierDetect_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Video";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERROR", 3);
        stInfo.status = status;
        infoStatic.put("vERROR_422_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("525", "525", 1);
        status[1] = new MTStatus("625", "625", 1);
        stInfo.status = status;
        infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // Six states indexed by getInput_V: the first three for 525 input and the last three for
        // 625.
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Input";
        status = new MTStatus[6];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Video Error", "", 3);
        status[2] = new MTStatus("No Signal", "", 3);
        status[3] = new MTStatus("OK", "", 1);
        status[4] = new MTStatus("Video Error", "", 3);
        status[5] = new MTStatus("No Signal", "", 3);
        stInfo.status = status;
        infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Input 1";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Peak Overload Detected", "", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Input 2";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Peak Overload Detected", "", 3);
        stInfo.status = status;
        infoStatic.put("aOverloadIn2_INFO", new MTParameter(stInfo, 23, true, 1));

        // CHOICES DEFINITION
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Group Selection";
        MTChoice[] choice = new MTChoice[5];
        choice[0] = new MTChoice("None", "OFF", true);
        choice[1] = new MTChoice("Group 1", "GRP1", true);
        choice[2] = new MTChoice("Group 2", "GRP2", true);
        choice[3] = new MTChoice("Group 3", "GRP3", true);
        choice[4] = new MTChoice("Group 4", "GRP4", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpInsert_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Color Bars and Audio Tone";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Tone & Color Bars", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("avTest_INFO", new MTParameter(chInfo, 22, true, 2));
        stInfo = new MTStatusInfo();
        stInfo.name = "Operational Mode";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("Process", "", 1);
        stInfo.status[1] = new MTStatus("Tone & Color Bars", "", 2);
        infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Group Overwrite";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No", "OFF", true);
        choice[1] = new MTChoice("Yes", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpOverwrite_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute L1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No", "OFF", true);
        choice[1] = new MTChoice("Muted", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute R1";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No", "OFF", true);
        choice[1] = new MTChoice("Muted", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute L2";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No", "OFF", true);
        choice[1] = new MTChoice("Muted", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut2L_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute R2";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No", "OFF", true);
        choice[1] = new MTChoice("Muted", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut2R_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteOut2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Mute All";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aMuteInALL_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aLockIn1_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("aLockIn2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Audio Delay";
        choice = new MTChoice[11];
        choice[0] = new MTChoice("No Delay", "OFF", true);
        choice[1] = new MTChoice("1 Frame", "1FR", true);
        choice[2] = new MTChoice("2 Frames", "2FR", true);
        choice[3] = new MTChoice("3 Frames", "3FR", true);
        choice[4] = new MTChoice("4 Frames", "4FR", true);
        choice[5] = new MTChoice("5 Frames", "5FR", true);
        choice[6] = new MTChoice("6 Frames", "6FR", true);
        choice[7] = new MTChoice("7 Frames", "7FR", true);
        choice[8] = new MTChoice("8 Frames", "8FR", true);
        choice[9] = new MTChoice("9 Frames", "9FR", true);
        choice[10] = new MTChoice("10 Frames", "10FR", true);
        chInfo.choices = choice;
        infoStatic.put("aGlobalDelay_INFO", new MTParameter(chInfo, 22, true, 2));

        // SLIDER DEFINITION
        MTSliderInfo slInfo = new MTSliderInfo("CH-1", 0.0, 31.0, 0.5, 10, 0.0, "dB");
        infoStatic.put("aLevelOut1L_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("CH-2", 0.0, 31.0, 0.5, 10, 0.0, "dB");
        infoStatic.put("aLevelOut1R_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("CH-1", 0.0, 31.0, 0.5, 10, 0.0, "dB");
        infoStatic.put("aLevelOut2L_INFO", new MTParameter(slInfo, 21, true, 2));

        slInfo = new MTSliderInfo("CH-2", 0.0, 31.0, 0.5, 10, 0.0, "dB");
        infoStatic.put("aLevelOut2R_INFO", new MTParameter(slInfo, 21, true, 2));

        // CHOICES DEFINITION FOR VIRTUAL PARAMETERS
        chInfo = new MTChoiceInfo();
        // Choice 1 is shown only while the command runs; waitAndSendNo switches back to 0.
        chInfo.name = "LOAD";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Load Factory", "NO", true);
        choice[1] = new MTChoice("Loading...", "YES", true);
        chInfo.mutex = false;
        chInfo.choices = choice;
        infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "CALIBRATION";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Calibrate", "NO", true);
        choice[1] = new MTChoice("Calibrating ...", "YES", true);
        chInfo.mutex = false;
        chInfo.choices = choice;
        infoStatic.put("dCalibration_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES 1 Status";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Consumer", "CONS", true);
        choice[1] = new MTChoice("Professional", "PRO", true);
        chInfo.choices = choice;
        infoStatic.put("aFormat1LR_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "AES 2 Status";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Consumer", "CONS", true);
        choice[1] = new MTChoice("Professional", "PRO", true);
        chInfo.choices = choice;
        infoStatic.put("aFormat2LR_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Swap AES";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No Swap", "NORM", true);
        choice[1] = new MTChoice("Swap", "SWAP", true);
        chInfo.choices = choice;
        infoStatic.put("aSwapAES_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Swap";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No Swap", "NORM", true);
        choice[1] = new MTChoice("Swap", "SWAP", true);
        chInfo.choices = choice;
        infoStatic.put("aSwap1LR_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Swap";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No Swap", "NORM", true);
        choice[1] = new MTChoice("Swap", "SWAP", true);
        chInfo.choices = choice;
        infoStatic.put("aSwap2LR_INFO", new MTParameter(chInfo, 22, true, 2));

        //STRING DEFINITION FOR REAL PARAMETERS
        MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
        infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo, 24, true, 1));

        stringInfo = new MTParamInfo("Error Count");
        infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo, 24, true, 1));

    }


    /**
     * Creates the leaf service alarms and puts them in the map
     * Also creates the card LED alarm and puts it in the map
     *
     */
    private void initAlarms() {
        final String device = "AMX-101i_44";

        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "dEDHLatch", "EDH Error", device, mapAccessAlarms);
        logID_CarrierDetect = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "avCarrierDetect", "Carrier Detect", device, mapAccessAlarms);
        logID_VideoErr = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "vERROR_422", "Video Error", device, mapAccessAlarms);
        // Test is the only minor alarm; the rest are critical. Each alarm carries the key of the
        // parameter it follows.
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
                "avTestStatus", "Test", device, mapAccessAlarms);
        logID_Peak1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "aOverloadIn1", "Peak Overload 1", device, mapAccessAlarms);
        logID_Peak2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
                "aOverloadIn2", "Peak Overload 2", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        alarmGrp.addLeafAlarm(logID_CarrierDetect);
        alarmGrp.addLeafAlarm(logID_VideoErr);
        alarmGrp.addLeafAlarm(logID_Test);
        alarmGrp.addLeafAlarm(logID_Peak1);
        alarmGrp.addLeafAlarm(logID_Peak2);
        alarmGrp.addLeafAlarm(logID_EDH);
        // The card LED alarm is registered in mapAccessAlarms under its own key.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * This method is called by ModuleCollector
     * @param reader      channel reader
     * @param writer      channel writer
     * @param token       frame token
     * @param frameType   frame type
     * @param frameAddress   Frame number
     * @param slotAddress    Slot number
     */
    public void init(Object reader, Object writer, String token, int frameType,
                     int frameAddress, int slotAddress) {
        log.info("init - AMX-101i ID 44" +
                                        " FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 80, 15);
        Entry[] entry = new Entry[]{
                            new Name("AMX-101i ID 44"),
                            new Comment("Analog Audio Multiplexer"),
                            new BasicServiceType("AMX-101i_44"),
                            new MirandaServiceStatus("OK"),
                            new PhysicalGroup("RACK 0",
                                              tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token),
                                              "" + tokenHandler.getFrameSlotFromMessageToken(token)),
                            new LogicalGroup("Grp0", "Fct0"),
                            new ServiceInfo("AMX-101i_0044", "Example Devices Corp.",
                                            "Example Devices Corp.", "1.00",  // $NON-NLS-1$
                                            "amx101", "123-9900-311")};   // $NON-NLS-1$
        // The same string is used as the device name in initAlarms and in the BasicServiceType
        // entry.
        serviceType = "AMX-101i_44";
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entry,
                     new MTGenProxy((MTGenImagingService) this, nameList));
    }

    /**
     * Method that constructs a HashMap Object with all the Data.
     * @return all  HashMap Object with all the Data
     */
    public synchronized Object getServiceDataObject() {
        Object obj = null;
        // Builds a full snapshot by calling every getter. These calls have side effects: they
        // dispatch the carrier, video, peak and test alarms, refresh the EDH and level caches, and
        // the mute getters write into the state table. The flag makes getEDH_V return its status
        // even when unchanged.
        allDataInProgress = true;
        HashMap all_params = new HashMap();
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            Iterator it = params[i].values().iterator();
            while (it.hasNext()) {
                pItem itm = (pItem)it.next();
                obj = getParam(itm.key);
                if (obj != null) {
                    all_params.put(itm.key, obj);
                }
            }
        }

        Iterator it = infoDynamic.values().iterator();
        while (it.hasNext()) {

            pItem itm = (pItem)it.next();
            obj = getParam(itm.key);
            if (obj != null) {
                all_params.put(itm.key, obj);
            }
        }

        it = virtualParams.values().iterator();
        while (it.hasNext()) {
            pItem itm = (pItem)it.next();
            obj = getParam(itm.key);
            if (obj != null) {
                all_params.put(itm.key, obj);
            }
        }


        // Static descriptors are added last, so a key present in both would take the static value.
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp);
        allDataInProgress = false;
        return  (Object)all_params;
    }


    /**
     * On updates and notifications received from the card asynchronously.
     * @param token               message token
     * @param data                message data
     * @param messagetype         message type
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        // The whole update runs while holding this service's lock, so two notifications never
        // interleave their compare and copy steps.
        synchronized (this) {
            boolean updateClient = false;
            byte[] currentPage = new byte[10];
            // Bits 16 and 17 of every message carry the page number, which indexes both pageBuf
            // and params.
            int pageID = DataParser.getValueFromBitStream(data, 16, 2);
            // The state table collects only what this notification changes. It is cleared here so
            // entries from earlier updates are not sent again.
            ServiceStateTable.clear();

            // Keep the previous contents of this page before overwriting it. The loop below
            // compares each field of this old copy with the new data so that only changed
            // parameters are pushed; swapping these two copies would make every comparison equal.
            // currentPage holds 10 bytes (80 bits), which covers the highest msb used by any item
            // (76).
            System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

            synchronized (pageBuf) {
                // The page is replaced while holding pageBuf's lock, so code that takes that lock
                // never sees a half-written page.
                System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
            }

            // On the very first message, whatever its page, carrier detect is read from page 0.
            // This dispatches its alarm and sends it to clients at once.
            if (firstCall) {
                ServiceStateTable.put("avCarrierDetect", getCarrDetect(params[0].get("avCarrierDetect")));
                updateClient = true;
                firstCall = false;
            }

            //Set only the params that base the current pageID were changed
            Iterator it = params[pageID].values().iterator();
            while (it.hasNext()) {
                pItem itm = (pItem)it.next();
                int bitCount = (itm.msb - itm.lsb + 1);
                if ((DataParser.getValueFromBitStream(data, itm.lsb, bitCount) !=
                     DataParser.getValueFromBitStream(currentPage, itm.lsb, bitCount))
                    || !serviceReady) {
                    ServiceStateTable.put(itm.key, getParam(itm.key));
                    updateClient = true;
                }
            }

            if (pageID == 1) {
                // Bit 64 is aFormat1LR (0 consumer, 1 professional). A change rebuilds the AES 1
                // emphasis and mode choice lists, whose options depend on it. profStatus1 starts
                // at NOT_INITIALIZED, so the first page-1 message always publishes them.
                int tmp = DataParser.getValueFromBitStream(data, 64, 1);
                if (profStatus1 != tmp) {
                    profStatus1 = tmp;
                    ServiceStateTable.put("aEmphAES1_INFO", getEmph1_I(null));
                    ServiceStateTable.put("aModeDataAES1_INFO", getEncod1_I(null));
                    updateClient = true;
                }
                // Bit 72 is aFormat2LR and plays the same role for AES 2.
                tmp = DataParser.getValueFromBitStream(data, 72, 1);
                if (profStatus2 != tmp) {
                    profStatus2 = tmp;
                    ServiceStateTable.put("aEmphAES2_INFO", getEmph2_I(null));
                    ServiceStateTable.put("aModeDataAES2_INFO", getEncod2_I(null));
                    updateClient = true;
                }

                // Packs the cached per-channel mutes in the card's bit order, page 1 bits 24 to 27
                // (L1, R1, L2, R2). Example: L1=1, R1=0, L2=1, R2=1 gives 1|0|4|8 = 13. Shift
                // binds tighter than OR, so no parentheses are needed.
                int allMute = muteL1 | muteR1 << 1 | muteL2 << 2 | muteR2 << 3;
                tmp = DataParser.getValueFromBitStream(data, 24, 4);
                if (allMute != tmp) {
                    muteL1 = tmp & 1;
                    muteR1 = (tmp & 2) >> 1;
                    muteL2 = (tmp & 4) >> 2;
                    muteR2 = (tmp & 8) >> 3;
                    // Taken together, the three cases keep muteAes1 equal to (muteL1 and muteR1).
                    // The group mute turns on only when both AES 1 channels are muted and turns
                    // off as soon as either one is unmuted, so a single-channel mute never shows
                    // the group as muted.
                    if ((muteL1 == 1 && muteR1 == 1 && muteAes1 == false) ||
                        (muteL1 == 0 && muteR1 == 0 && muteAes1 == true) ||
                        (muteL1 != muteR1 && muteAes1 == true)) {
                        muteAes1 = !muteAes1;
                        // getMuteAes1 also recomputes muteAll and puts aMuteInALL into the state
                        // table, so this one call publishes both the group mute and the combined
                        // mute.
                        ServiceStateTable.put("aMuteOut1", getMuteAes1(null));
                    }
                    // Same rule for AES 2: muteAes2 ends up true only when muteL2 and muteR2 are
                    // both 1.
                    if ((muteL2 == 1 && muteR2 == 1 && muteAes2 == false) ||
                        (muteL2 == 0 && muteR2 == 0 && muteAes2 == true) ||
                        (muteL2 != muteR2 && muteAes2 == true)) {
                        muteAes2 = !muteAes2;
                        ServiceStateTable.put("aMuteOut2", getMuteAes2(null));
                    }
                    updateClient = true;
                }
                // Bits 19 to 21 hold aGrpInsert. "Group Overwrite" is made inactive while the
                // selection is 0 (None). This edits the shared descriptor held in infoStatic, so
                // later full snapshots carry the same isActive state. grpSelected starts at
                // NOT_INITIALIZED, so the first page-1 message always publishes it.
                tmp = DataParser.getValueFromBitStream(data, 19, 3);
                if (grpSelected != tmp) {
                    grpSelected = tmp;
                    MTParameter param = (MTParameter)infoStatic.get("aGrpOverwrite_INFO");
                    MTParamInfo info = (MTParamInfo)param.getValue();
                    if (grpSelected == 0) {
                        info.isActive = false;
                    }
                    else {
                        info.isActive = true;
                    }
                    ServiceStateTable.put("aGrpOverwrite_INFO", param);
                    updateClient = true;
                }
            }
            if (pageID == 2) {
                //EDH Page
                Object edhObj = getEDH_V(null);
                if (edhObj != null) {
                    ServiceStateTable.put("dEDHStatus", edhObj);
                    // Only status 1 (EDH error) raises the EDH alarm. Status 0 (OK) and status 2
                    // (UES) both clear it.
                    dispatchAlarm(logID_EDH, lastSendEdh == 1 ? 1 : 0);
                }
            }

            // getCarrDetect, getInputErr and getInputFmt set these flags to true, so the combined
            // input status is recomputed whenever any of them has run.
            if (inputFormatChanged || inputErrorChanged || carrierDetectChanged) {
                ServiceStateTable.put("avStatusIn", getInput_V(null));
                updateClient = true;
            }
            // Listeners are notified once per message with everything gathered in the state table.
            if (updateClient) {
                notifyProxyListeners();
            }
        } //sync
    }

    /**
     * General Get method
     * @param key    to identify the request parameter. Cast to string
     * @return       the parameter Object (normally MTParameter Object)
     */
    private Object getParam(Object key) {
        // Lookup order is pages 0 to 2, then infoDynamic, then virtualParams; the first map
        // holding the key wins. Non-String keys give null.
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < params.length; i++) {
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

            // Items without a getter (dEDHReset) and unknown keys give null, which
            // getServiceDataObject leaves out.
            if (item != null && item.getfunc != null) {
                try {
                    Class[] getpars = new Class[]{Class.forName("java.lang.Object")};
                    Object[] values = new Object[]{(Object)item};
                    Class thisClass = this.getClass();

                    // getDeclaredMethod searches only the runtime class's own methods with exactly
                    // one Object parameter. A misspelled getfunc, or a getter declared in a
                    // superclass, ends in the catch and returns null.
                    Method m = thisClass.getDeclaredMethod(item.getfunc, getpars);
                    if (m == null) {
                        return null;
                    }
                    else {
                        return m.invoke(this, values);
                    }
                }
                catch (Exception exc) {
                    exc.printStackTrace();
                    return null;
                }
            }
            else {
                return null;
            }
        }
        else {
            return null;
        }

    }

    /**
     * Implements the getParameter command
     * @param key    to identify the request parameter. Cast to string
     * @return the Object parameter for the key key
     */
    public Object getParameter(Object key) {
        // The alarm group is in no parameter map, so it is answered here.
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        }
        else {
            return getParam(key);
        }
    }

    /**
     *General Set method
     *@param type     type of the command (SET, INC, DEC.)
     *@param val      the new value of the parameter
     *@param key      to identify the parameter to be set
     */
    public void setParameter(Object key, String type, Object val) {
        // Alarm and reference configuration commands are consumed first and never reach the
        // parameter maps.
        if (checkAlarmConfigCommands(key, val)) {
            return;
        }
        if (checkRefConfigCommand(key, val)) {
            return;
        }

        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < params.length; i++) {
                if (params[i].containsKey(key)) {
                    item = (pItem)params[i].get(key);
                    found = true;
                    break;
                }
            }
            // infoDynamic is not searched, so the _INFO descriptors cannot be set.
            if (!found) {
                item = (pItem)virtualParams.get(key);
            }

            if (item != null && item.setfunc != null) {
                try {
                    Class[] setpars = new Class[]{Class.forName("java.lang.String"),
                              Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                    Object[] values = new Object[]{type, val, item};
                    Class thisClass = this.getClass();
                    // Setters must be declared in this class as (String, Object, Object).
                    // Reflection errors and exceptions thrown by the setter are printed and
                    // swallowed.
                    Method m = thisClass.getDeclaredMethod(item.setfunc, setpars);
                    if (m != null) {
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
     * getError - Implements the MTParameter_INFO for the "avError" key
     * @param item   the pItem of type getfunc
     * @return       MTParameter Object
     */
    private Object getError(Object item) {
        MTParameter ret = null;
        int stat;
        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(stat);
            ret = new MTParameter((Object)i, 1, true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * Implements the MTParameter_INFO for the "avWarning" key
     * @param item           pItem key
     * @return MTParameter Object
     */
    private Object getWarning(Object item) {
        MTParameter ret = null;
        int stat;
        pItem pi = (pItem)item;
        try {
            stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // A peak overload on input 1 (page 0 bit 25, the aOverloadIn1 field) also raises the
            // general warning.
            stat |= doGet(0, 25, 25, 0, 1);
            Integer i = new Integer(stat);
            ret = new MTParameter((Object)i, 1, true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getGenInt
     * @param item  the pItem object that starts the method of type
     *              getfunc
     * @return Object the parameter
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(i, 1, true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * setGenInt
     * @param type  the type of the set command (SET,INC,DEC.)
     * @param val   the new value of the parameter
     * @param object   the pItem object startin the method of type
     *              setfunc
     */
    private void setGenInt(String type, Object val, Object object) {
        // SET passes val through. INC stops at max and DEC stops at min without writing. Type
        // names are matched case-sensitively, unknown types are ignored, and any exception ends
        // the call silently. dEDHReset also goes through here.
        pItem item = (pItem)object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i,
                      item.lsb, item.msb,
                      item.wb);
            }
            else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                if (i > item.max) {
                    return;
                }
                doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb,
                      item.msb, item.wb);
            }
            else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i >= item.min) {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb,
                          item.msb, item.wb);
                }
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * getCarrDetect - Implements the MTParameter_INFO for the "avCarrierDetect" key
     * @param   item                           pItem key
     * @return MTParameter containig the current state
     */
    private Object getCarrDetect(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            // Marks the combined input status for recomputation in notificationFromTheModule.
            carrierDetectChanged = true;
            carrierDetect = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(carrierDetect);
            ret = new MTParameter(i, 1, true, 2);
            // The alarm is inverted: no carrier (0) raises it and carrier present (1) clears it.
            dispatchAlarm(logID_CarrierDetect, carrierDetect == 0 ? 1 : 0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getInputErr = Implements the MTParameter_INFO for the "vERROR_422" key
     * @param  item                     pItem key
     * @return MTParameter containig the current state
     */
    private Object getInputErr(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            inputErrorChanged = true;
            inputError = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(inputError);
            ret = new MTParameter(i, 1, true, 2);
            // The raw bit is the alarm level: 1 raises the alarm and 0 clears it.
            dispatchAlarm(logID_VideoErr, inputError);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getInputFmt - Implements the MTParameter_INFO for the "vFormatIn" key
     * @param item                    pItem key
     * @return MTParameter containing the current state
     */
    private Object getInputFmt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            inputFormatChanged = true;
            inputFormat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(inputFormat);
            ret = new MTParameter(i, 1, true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getInput_V - Implements the MTParameter_INFO for the "avStatusIn" key
     * That is actually a virtual parameter.
     * @param item                    pItem key
     * @return MTParameter containing the current state
     */
    private Object getInput_V(Object item) {
        // Index into the six avStatusIn_INFO states: 0 OK, 1 video error, 2 no signal for 525
        // input, and the same three plus 3 for 625 input. Loss of carrier takes priority over an
        // input error. Example: carrier detected, inputError 1 and inputFormat 1 (625) give 1 + 3
        // = 4, "Video Error".
        int val = 0;
        if (carrierDetect == 1) {
            if (inputError == 0) {
                val = 0;
            }
            else {
                val = 1;
            }
        }
        else {
            val = 2;
        }
        if (inputFormat == 1) {
            val += 3;
        }
        return (Object)new MTParameter(new Integer(val), 1, true, 2);
    }

    /**
     * getPeakOvld1- Implements the MTParameter_INFO for the "aOverloadIn1" key
     * @param item                   pItem key
     * @return MTParameter containing the current state
     */
    private Object getPeakOvld1(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int peak = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(peak);
            ret = new MTParameter(i, 1, true, 2);
            // The raw overload bit is the alarm level.
            dispatchAlarm(logID_Peak1, peak);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getPeakOvld2 = Implements the MTParameter_INFO for the "aOverloadIn2" key
     * @param item     pItem key
     * @return         MTParameter containing the current state
     */
    private Object getPeakOvld2(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int peak = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(peak);
            ret = new MTParameter(i, 1, true, 2);
            dispatchAlarm(logID_Peak2, peak);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getTest - Implements the MTParameter_INFO for the "avTestStatus" key
     * @param item  pItem key
     * @return MTParameter containing the current state
     */
    private Object getTest(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int test = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            Integer i = new Integer(test);
            ret = new MTParameter(i, 1, true, 2);
            // Test output on (1) raises the minor Test alarm.
            dispatchAlarm(logID_Test, test);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * getCalibrate_V- Implements the MTParameter_INFO for the "dCalibration" key
     * There is no real feedback fron the card for this parameter.
     * In this case this parameter is a virtual choice.
     * @param item    pItem key
     * @return MTParameter containing the current state
     */
    private Object getCalibrate_V(Object item) {
        Integer val;
        if (isCalibrated) {
            val = new Integer(1);
        }
        else {
            val = new Integer(0);
        }
        return (Object)new MTParameter(val, 1, true, 2);
    }

    /**
     * setCalibrate_V - Implements the MTParameter_INFO for the "dCalibration" key
     * There is no real feedback fron the card for this parameter.
     * In this case this parameter is a virtual choice.
     * @param type                     type of the set command
     * @param val                      value of the calibrate parameter
     * @param item                     pItem key
     */
    private void setCalibrate_V(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        // Deny DEC command
        if (type.equalsIgnoreCase("dec")) {
            return;
        }
        // The flag is raised only long enough to publish "Calibrating ...".
        isCalibrated = true;
        // Notify that tha parameter is YES
        ServiceStateTable.put("dCalibration", getCalibrate_V(null));
        notifyProxyListeners();
        // Writes 1 to page 1 bit 38, which sits between the aLevelOut1L and aLevelOut1R fields.
        doSet(pi.key, "SET", 1, 0, 1, 1, 38, 38, new int[] {18});
        // Cleared right after the write, so the delayed refresh in waitAndSendNo reports the idle
        // "Calibrate" choice.
        isCalibrated = false;
        // Blocks this caller for up to one second before the idle state is published.
        waitAndSendNo(0);
    }

    /**
     * getLoad_V - Implements the MTParameter_INFO for the "dLoadFactory" key
     * There is no real feedback fron the card for this parameter.
     * In this case this parameter is a virtual choice.
     * @param item   pItem key
     * @return MTParameter containing the current state
     */
    private Object getLoad_V(Object item) {

        Integer val;
        if (isLoaded) {
            val = new Integer(1);
        }
        else {
            val = new Integer(0);
        }
        return (Object)new MTParameter(val, 1, true, 2);
    }

    /**
     * setLoad_V- Implements the MTParameter_INFO for the "dLoadFactory" key
     * There is no real feedback fron the card for this parameter.
     * In this case this parameter is a virtual choice.
     * @param type    type of the command (SET, INC, DEC)
     * @param val     the value to be set
     * @param item    The structure pItem having the parameter key
     */
    private void setLoad_V(String type, Object val, Object item) {
        pItem pi = (pItem)item;

        int tmp = 0;
        if (type.equalsIgnoreCase("SET")) {
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("inc")) {
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec")) {
            return;
        }
        isLoaded = true;
        // Notify that tha parameter is YES
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        notifyProxyListeners();
        // Writes to page 1 bit 39, next to the calibrate bit.
        doSet(pi.key, type, 1, 0, 1, tmp, 39, 39, new int[] {18});

        isLoaded = false;
        waitAndSendNo(1);

    }

    /**
     * waitAndSendNo
     * @param type  receive as a parameter the command type (LOAD or Calibrate)
     */
    private void waitAndSendNo(int type) {
        // Type 1 refreshes dLoadFactory and type 0 refreshes dCalibration; other values only
        // notify. sync.wait(1000) returns after at most one second, or earlier on a notify. An
        // InterruptedException or any other exception is swallowed and skips the refresh.
        try {
            synchronized (sync) {
                sync.wait(1000);
            }
            if (type == 1) {
                if (ServiceStateTable.get("dLoadFactory") != null) {
                    ServiceStateTable.remove("dLoadFactory");
                }
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            else if (type == 0) {
                if (ServiceStateTable.get("dCalibration") != null) {
                    ServiceStateTable.remove("dCalibration");
                }
                ServiceStateTable.put("dCalibration", getCalibrate_V(null));
            }
            notifyProxyListeners();
        }
        catch (Exception e) {
        }
    }

    /**
     * getEmph1_I - Implements the MTParameter_INFO for the "aEmphAES1_INFO" key
     * @param item   pItem key
     * @return MTParameter containing the current state
     */
    private Object getEmph1_I(Object item) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Emphasis";
        boolean state = true;
        // J17 is offered only when AES 1 is professional. While profStatus1 is still
        // NOT_INITIALIZED it is offered too.
        if (profStatus1 == CONSUMER) {
            state = false;
        }
        MTChoice[] choice = new MTChoice[3];
        choice[0] = new MTChoice("No Emph", "NONE", true);
        choice[1] = new MTChoice("50/15", "5015", true);
        choice[2] = new MTChoice("J17", "CC17", state);
        chInfo.choices = choice;
        return (Object)new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * getEmph2_I - Implements the MTParameter_INFO for the "aEmphAES2_INFO" key
     * @param item      pItem key
     * @return          MTParameter containing the current state
     */
    private Object getEmph2_I(Object item) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Emphasis";
        boolean state = true;
        // Same rule for AES 2.
        if (profStatus2 == CONSUMER) {
            state = false;
        }
        MTChoice[] choice = new MTChoice[3];
        choice[0] = new MTChoice("No Emph", "NONE", true);
        choice[1] = new MTChoice("50/15", "5015", true);
        choice[2] = new MTChoice("J17", "CC17", state);
        chInfo.choices = choice;
        return (Object)new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * getEncod1_I Implements the MTParameter_INFO for the "aModeDataAES1_INFO" key
     * @param item      pItem key
     * @return          MTParameter containing the current state
     */
    private Object getEncod1_I(Object item) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Mode";
        // Consumer streams offer two modes and professional streams four; these counts match the
        // INC limits in setEncod1 (1 and 3).
        if (profStatus1 == CONSUMER) {
            MTChoice[] choice = new MTChoice[2];
            choice[0] = new MTChoice("Two Ch", "2CH", true);
            choice[1] = new MTChoice("Four Ch", "4CH", true);
            chInfo.choices = choice;
        }
        else if (profStatus1 == PROFESIONNAL) {
            MTChoice[] choice = new MTChoice[4];
            choice[0] = new MTChoice("Two Ch", "2CH", true);
            choice[1] = new MTChoice("Mono", "MONO", true);
            choice[2] = new MTChoice("Stereo", "STRO", true);
            choice[3] = new MTChoice("Pri/Sec", "PMSD", true);
            chInfo.choices = choice;
        }
        return (Object)new MTParameter(chInfo, 22, true, 2);

    }

    /**
     * getEncod2_I Implements the MTParameter_INFO for the "aModeDataAES2_INFO" key
     * @param item      pItem key
     * @return          MTParameter containing the current state
     */
    private Object getEncod2_I(Object item) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Mode";
        if (profStatus2 == CONSUMER) {
            MTChoice[] choice = new MTChoice[2];
            choice[0] = new MTChoice("Two Ch", "2CH", true);
            choice[1] = new MTChoice("Four Ch", "4CH", true);
            chInfo.choices = choice;
        }
        else if (profStatus2 == PROFESIONNAL) {
            MTChoice[] choice = new MTChoice[4];
            choice[0] = new MTChoice("Two Ch", "2CH", true);
            choice[1] = new MTChoice("Mono", "MONO", true);
            choice[2] = new MTChoice("Stereo", "ST", true);
            choice[3] = new MTChoice("Pri/Sec", "PMSD", true);
            chInfo.choices = choice;
        }
        return (Object)new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * getEdhLatch Implements the MTParameter_INFO for the "dEDHLatch" key
     * @param item      pItem key
     * @return          MTParameter containing the current state
     */
    Object getEdhLatch(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[16];
            // The 16 latch bits are not stored in index order. Raw bits 0-4 go to indexes 0-4,
            // bits 5-9 to indexes 10-14, bits 10-14 to indexes 5-9, and bit 15 to index 15.
            // Example: a raw value of 32 (bit 5) sets boo[10], and 1024 (bit 10) sets boo[5].
            boo[0] = ((tmp & 1) != 0);
            boo[1] = ((tmp & 2) != 0);
            boo[2] = ((tmp & 4) != 0);
            boo[3] = ((tmp & 8) != 0);
            boo[4] = ((tmp & 16) != 0);
            boo[10] = ((tmp & 32) != 0);
            boo[11] = ((tmp & 64) != 0);
            boo[12] = ((tmp & 128) != 0);
            boo[13] = ((tmp & 256) != 0);
            boo[14] = ((tmp & 512) != 0);

            boo[5] = ((tmp & 1024) != 0);
            boo[6] = ((tmp & 2048) != 0);
            boo[7] = ((tmp & 4096) != 0);
            boo[8] = ((tmp & 8192) != 0);
            boo[9] = ((tmp & 16384) != 0);
            boo[15] = ((tmp & 32768) != 0);
            //stores a copy of the edh
            for (int i = 0; i < edhLatch.length; i++) {
                edhLatch[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;

    }

    /**
     * getEdhSens Implements the MTParameter_INFO for the "dEDHSens" key
     * @param item           pItem key
     * @return         MTParameter containing the current state
     */
    Object getEdhSens(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            boolean[] boo = new boolean[15];
            // Same reordering over 13 bits: raw bits 0-4 go to indexes 0-4, bits 5-8 to 10-13, and
            // bits 9-12 to 5-8. Indexes 9 and 14 have no bit here and are always false.
            boo[0] = ((tmp & 1) != 0);
            boo[1] = ((tmp & 2) != 0);
            boo[2] = ((tmp & 4) != 0);
            boo[3] = ((tmp & 8) != 0);
            boo[4] = ((tmp & 16) != 0);
            boo[10] = ((tmp & 32) != 0);
            boo[11] = ((tmp & 64) != 0);
            boo[12] = ((tmp & 128) != 0);
            boo[13] = ((tmp & 256) != 0);

            boo[5] = ((tmp & 512) != 0);
            boo[6] = ((tmp & 1024) != 0);
            boo[7] = ((tmp & 2048) != 0);
            boo[8] = ((tmp & 4096) != 0);

            //Not available
            boo[14] = false;
            boo[9] = false;
            //stores a copy of the edh
            for (int i = 0; i < edhSens.length; i++) {
                edhSens[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);

        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;

    }

    /**
     * setEdhSens Implements the MTParameter_INFO for the "dEDHSens" key
     * @param type  type of the command (SET, INC, DEC)
     * @param val   the value to be set
     * @param item  The structure pItem having the parameter key
     */
    void setEdhSens(String type, Object val, Object item) {
        MTEdhError boo = (MTEdhError)val;
        pItem pi = (pItem)item;
        // Inverse of the mapping in getEdhSens, so a value written reads back as the same flags.
        // edh[9] and edh[14] have no bit and are ignored. Example: only edh[5] and edh[10] set
        // gives 512 | 32 = 544. With all 13 flags set the result is 8191, the item's max.
        int tmp = 0;

         if (boo.edh[0]) {
             tmp |= 1;
         }
         if (boo.edh[1]) {
             tmp |= 2;
         }
         if (boo.edh[2]) {
             tmp |= 4;
         }
         if (boo.edh[3]) {
             tmp |= 8;
         }
         if (boo.edh[4]) {
             tmp |= 16;
         }
         if (boo.edh[10]) {
             tmp |= 32;
         }
         if (boo.edh[11]) {
             tmp |= 64;
         }
         if (boo.edh[12]) {
             tmp |= 128;
         }
         if (boo.edh[13]) {
             tmp |= 256;
         }
         if (boo.edh[5]) {
             tmp |= 512;
         }
         if (boo.edh[6]) {
             tmp |= 1024;
         }
         if (boo.edh[7]) {
             tmp |= 2048;
         }
         if (boo.edh[8]) {
             tmp |= 4096;
         }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }

    /**
     *getCounter Implements the MTParameter_INFO for the "dEDHCounter" key
     * @param obj      pItem key
     * @return         MTParameter containing the current state
     */
    Object getCounter(Object obj) {
        pItem item = (pItem)obj;
        try {
            Integer i = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
            // The counter is handed to clients as text.
            return new MTParameter(i.toString(), 4, true, 1);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * getMuteAes1 Implements the MTParameter_INFO for the "aMuteOut1" key
     *
     * @param item  pItem key
     * @return         MTParameter containing the current state
     */
    private Object getMuteAes1(Object item) {
        Integer tmp;
        if (muteAes1 == false) {
            tmp = new Integer(0);
        }
        else {
            tmp = new Integer(1);
        }
        // Keeps muteAll equal to "both groups muted" and publishes it, so every call of this
        // getter also writes aMuteInALL into the state table.
        muteAll = muteAes1 && muteAes2;
        ServiceStateTable.put("aMuteInALL", getMuteAll(null));
        return new MTParameter(tmp, 1, true, 2);
    }

    /**
     * setMuteAes1 Implements the MTParameter_INFO for the "aMuteOut1" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item   The structure pItem having the parameter key
     */
    private void setMuteAes1(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;

        // A request only flips the current state. SET flips when the value differs from the state,
        // INC turns the mute on, and any other type (DEC included) turns it off. SET values other
        // than 0 and 1 change nothing.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ( (tmp == 1 && muteAes1 == false) || (tmp == 0 && muteAes1 == true)) {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc")) {
            if (muteAes1 == false) {
                updateClient = true;
            }
        }
        else {
            if (muteAes1) {
                updateClient = true;
            }
        }
        if (updateClient) {
            muteAes1 = !muteAes1;

            // Clear before calling getParam: getMuteAes1 puts aMuteInALL into the table as a side
            // effect, and clearing afterwards would drop it.
            ServiceStateTable.clear();
            ServiceStateTable.put("aMuteOut1", getParam("aMuteOut1"));
            // Clients are told about the new state before the card write is issued.
            notifyProxyListeners();

            // mutes both channels of AES 1 (bits 24-25)
            int val24 = (muteAes1) ? 3 : 0;
            // 3 (binary 11) sets both bits and 0 clears both. The per-channel values follow when
            // the card next reports page 1.
            doSet("MUTE12", "SET", 1, 0, 3, val24, 24, 25, new int[] {18});
        }
    }

    /**
     * getMuteAes2 Implements the MTParameter_INFO for the "aMuteOut2" key
     * @param item  pItem key
     * @return         MTParameter containing the current state
     */
    private Object getMuteAes2(Object item) {
        Integer tmp = null;
        if (muteAes2 == false) {
            tmp = new Integer(0);
        }
        else {
            tmp = new Integer(1);
        }
        // Same side effect as getMuteAes1.
        muteAll = muteAes1 && muteAes2;
        ServiceStateTable.put("aMuteInALL", getMuteAll(null));
        return new MTParameter(tmp, 1, true, 2);
    }

    /**
     * setMuteAes2 Implements the MTParameter_INFO for the "aMuteOut2" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item  pItem key
     */
    private void setMuteAes2(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;

        // Same flip rules as setMuteAes1.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ( (tmp == 1 && muteAes2 == false) || (tmp == 0 && muteAes2 == true)) {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc")) {
            if (muteAes2 == false) {
                updateClient = true;
            }
        }
        else {
            if (muteAes2) {
                updateClient = true;
            }
        }
        if (updateClient) {
            muteAes2 = !muteAes2;

            ServiceStateTable.clear();
            ServiceStateTable.put("aMuteOut2", getParam("aMuteOut2"));
            notifyProxyListeners();

            // 3 sets both AES 2 channel mutes in bits 26 and 27; 0 clears them.
            int val26 = (muteAes2) ? 3 : 0;
            doSet("MUTE34", "SET", 1, 0, 3, val26, 26, 27, new int[] {18});

        }
    }

    /**
     * getMuteAll Implements the MTParameter_INFO for the "aMuteInALL" key
     * @param item  pItem key
     * @return    MTParameter containing the current state
     */
    private Object getMuteAll(Object item) {
        Integer tmp = null;
        if (muteAll == false) {
            tmp = new Integer(0);
        }
        else {
            tmp = new Integer(1);
        }
        return new MTParameter(tmp, 1, true, 2);
    }

    /**
     * setMuteAll Implements the MTParameter_INFO for the "aMuteInALL" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item  pItem
     */
    private void setMuteAll(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;

        // Same flip rules as setMuteAes1.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ( (tmp == 1 && muteAll == false) || (tmp == 0 && muteAll == true)) {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc")) {
            if (muteAll == false) {
                updateClient = true;
            }
        }
        else {
            if (muteAll) {
                updateClient = true;
            }
        }
        if (updateClient) {
            // The combined state drives both group mutes.
            muteAll = !muteAll;
            muteAes1 = muteAll;
            muteAes2 = muteAll;
            ServiceStateTable.clear();
            // getMuteAes1 recomputes muteAll as muteAes1 and muteAes2, which here equals the new
            // muteAll.
            ServiceStateTable.put("aMuteOut1", getParam("aMuteOut1"));
            ServiceStateTable.put("aMuteOut2", getParam("aMuteOut2"));
            ServiceStateTable.put("aMuteInALL", getParam("aMuteInALL"));
            notifyProxyListeners();

            // 15 (binary 1111) mutes L1, R1, L2 and R2 in bits 24 to 27; 0 unmutes all four.
            int val24 = (muteAll) ? 15 : 0;
            doSet("MUTEALL", "SET", 1, 0, 15, val24, 24, 27, new int[] {18});
        }
    }

    /**
     * getLockAes1 Implements the MTParameter_INFO for the "aLockIn1" key
     * @param item    pItem key
     * @return MTParameter containing the current state
     */
    private Object getLockAes1(Object item) {
        Integer tmp = null;
        if (lockAes1 == false) {
            tmp = new Integer(0);
        }
        else {
            tmp = new Integer(1);
        }

        return new MTParameter(tmp, 1, true, 2);
    }

    /**
     * setLockAes1 Implements the MTParameter_INFO for the "aLockIn1" key
     * @param type    type of the command (SET, INC, DEC)
     * @param val     the value to be set
     * @param item    pitem parameter
     */
    private void setLockAes1(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;

        // Same flip rules as setMuteAes1. No card write follows; the lock only changes how level
        // commands are applied.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ( (tmp == 1 && lockAes1 == false) || (tmp == 0 && lockAes1 == true)) {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc")) {
            if (lockAes1 == false) {
                updateClient = true;
            }
        }
        else {
            if (lockAes1) {
                updateClient = true;
            }
        }
        if (updateClient) {
            lockAes1 = !lockAes1;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1", getParam("aLockIn1"));
            notifyProxyListeners();
        }
        if (lockAes1) {
            // Locking captures the current L1 minus R1 offset; later level changes on either side
            // keep that offset. Example: L1 = 40 and R1 = 30 gives 10. While locked, the offset is
            // captured again on every call, even when the lock state did not change.
            differenceAes1 = slLvl1L - slLvl1R;
        }
    }

    /**
     * getLockAes2 Implements the MTParameter_INFO for the "aLockIn2" key
     * @param item    pItem KEY
     * @return   MTParameter containing the current state
     */
    private Object getLockAes2(Object item) {
        Integer tmp = null;
        if (lockAes2 == false) {
            tmp = new Integer(0);
        }
        else {
            tmp = new Integer(1);
        }
        return new MTParameter(tmp, 1, true, 2);
    }

    /**
     * setLockAes2 Implements the MTParameter_INFO for the "aLockIn2" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item   pItem
     */
    private void setLockAes2(String type, Object val, Object item) {
        int tmp;
        boolean updateClient = false;

        // Same flip rules as setMuteAes1.
        if (type.equalsIgnoreCase("SET")) {
            tmp = ((Integer)val).intValue();
            if ( (tmp == 1 && lockAes2 == false) || (tmp == 0 && lockAes2 == true)) {
                updateClient = true;
            }
        }
        else if (type.equalsIgnoreCase("inc")) {
            if (lockAes2 == false) {
                updateClient = true;
            }
        }
        else {
            if (lockAes2) {
                updateClient = true;
            }
        }
        if (updateClient) {
            lockAes2 = !lockAes2;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn2", getParam("aLockIn2"));
            notifyProxyListeners();
        }
        if (lockAes2) {
            // Captures the L2 minus R2 offset, as setLockAes1 does for AES 1.
            differenceAes2 = slLvl2L - slLvl2R;
        }
    }

    /**
     * getOutLvlL1 Implements the MTParameter_INFO for the "aLevelOut1L" key
     * @param item           pItem KEY
     * @return  MTParameter containing the current state
     */
    private Object getOutLvlL1(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // The first reading from the card seeds the cached level.
            if (slLvl1L == NOT_INITIALIZED) {
                slLvl1L = stat;
            }
            // After a write, readings that differ from the sent value do not replace the cache.
            // The flag clears once the card reports the value that was sent.
            if (slLvl1L_Sent == true && slLvl1L == stat) {

                slLvl1L_Sent = false;
            }
            // With no write pending, a differing reading is a change this service did not send. It
            // is adopted and, while locked, the offset is recomputed so the lock follows the new
            // pair.
            if (slLvl1L_Sent == false && slLvl1L != stat) {

                slLvl1L = stat;
                if (lockAes1) {
                    differenceAes1 = slLvl1L - slLvl1R;
                }
            }
            // Clients always receive the card's value, not the cached one.
            Integer i = new Integer(stat);
            ret = new MTParameter(i, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;

    }

    /**
     * setOutLvlL1 Implements the MTParameter_INFO for the "aLevelOut1L" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item   pItem
     */
    private void setOutLvlL1(String type, Object val, Object item) {

        // SET (matched case-sensitively) stores val as given. Any other type moves the level by
        // val, capped at 5 per command: downward for "dec" in any case, upward otherwise. The
        // result is then clamped to 0..62. Example: level 60 with INC 8 steps by 5 to 65, which is
        // clamped to 62.
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            slLvl1L = tmp;
        }
        else {

            if (tmp > 5) {
                tmp = 5;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1L -= tmp;
            }
            else {
                slLvl1L += tmp;
            }
            if (slLvl1L > 62) {
                slLvl1L = 62;
            }
            else if (slLvl1L < 0) {
                slLvl1L = 0;
            }
        }
        // While locked, setOutputAes1 moves R1 by the stored offset and writes both channels.
        if (lockAes1) {
            setOutputAes1(1);
        }
        else {
            // Marked before the write, so a reading that arrives before the card applies the write
            // cannot overwrite slLvl1L.
            slLvl1L_Sent = true;
            pItem pi = (pItem)item;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1L, pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * getOutLvlR1 Implements the MTParameter_INFO for the "aLevelOut1R" key
     * @param item  pItem KEY
     * @return     MTParameter containing the current state
     */
    private Object getOutLvlR1(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Same caching rules as getOutLvlL1, for R1.
            if (slLvl1R == NOT_INITIALIZED) {
                slLvl1R = stat;
            }
            if (slLvl1R_Sent == true && slLvl1R == stat) {
                slLvl1R_Sent = false;
            }
            if (slLvl1R_Sent == false && slLvl1R != stat) {
                slLvl1R = stat;
                if (lockAes1) {
                    differenceAes1 = slLvl1L - slLvl1R;
                }
            }
            Integer i = new Integer(stat);
            ret = new MTParameter(i, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     *setOutLvlR1 Implements the MTParameter_INFO for the "aLevelOut1R" key
     * @param type   type of the command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item   pItem
     */
    private void setOutLvlR1(String type, Object val, Object item) {

        // Same SET, step-cap and clamp rules as setOutLvlL1, for R1.
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            slLvl1R = tmp;
        }
        else {
            if (tmp > 5) {
                tmp = 5;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl1R -= tmp;
            }
            else {
                slLvl1R += tmp;
            }
            if (slLvl1R > 62) {
                slLvl1R = 62;
            }
            else if (slLvl1R < 0) {
                slLvl1R = 0;
            }
        }
        // While locked, setOutputAes1 moves L1 by the stored offset instead.
        if (lockAes1) {
            setOutputAes1(2);
        }
        else {
            slLvl1R_Sent = true;
            pItem pi = (pItem)item;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl1R, pi.lsb, pi.msb, pi.wb);
        }

    }

    /**
     * setOutputAes1  While lock is on, we have to make sure that the output
     * levels will not saturate. Also make sure that we don't screw with the
     * abstract representation of the audio Potentiometer.
     * @param source     indicated who requested the lock
     */
    private void setOutputAes1(int source) {

        switch (source) {
            case 1:
                // Lock was requested by L1
                slLvl1R = slLvl1L - differenceAes1;
                if (slLvl1R > 62) {
                    slLvl1R = 62;
                }
                else if (slLvl1R < 0) {
                    slLvl1R = 0;
                }
                break;
            case 2:
                // Lock was requested by R1
                slLvl1L = slLvl1R + differenceAes1;
                if (slLvl1L > 62) {
                    slLvl1L = 62;
                }
                else if (slLvl1L < 0) {
                    slLvl1L = 0;
                }
                break;
            default:
                break;
        }
        // Recomputed after clamping, so saturation narrows the stored offset. In the example above
        // it becomes 62 - 55 = 7 and stays 7 for later moves.
        differenceAes1 = slLvl1L - slLvl1R;
        // Both sides are marked as sent, so the level getters keep these values until the card
        // reports them back.
        slLvl1L_Sent = true;
        slLvl1R_Sent = true;
        // Both channels are always written, even when only one moved. The bit ranges and limits
        // repeat those of the aLevelOut1L and aLevelOut1R items.
        doSet("aLevelOut1L", "SET", 1, 0, 62, slLvl1L, 32, 37, new int[] {18});
        doSet("aLevelOut1R", "SET", 1, 0, 62, slLvl1R, 40, 45, new int[] {18});
    }

    /**
     * getOutLvlL2 Implements the MTParameter_INFO for the "aLevelOut2L" FIELD
     * @param item  pItem key
     * @return    MTParameter containing the current state
     */
    private Object getOutLvlL2(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Same caching rules as getOutLvlL1, for AES 2 left.
            if (slLvl2L == NOT_INITIALIZED) {
                slLvl2L = stat;
            }
            if (slLvl2L_Sent == true && slLvl2L == stat) {
                slLvl2L_Sent = false;
            }
            if (slLvl2L_Sent == false && slLvl2L != stat) {
                slLvl2L = stat;
                if (lockAes2) {
                    differenceAes2 = slLvl2L - slLvl2R;
                }

            }
            Integer i = new Integer(stat);
            ret = new MTParameter(i, 1, true, 2);
        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;

    }

    /**
     *setOutLvlL2 Implements the MTParameter_INFO for the "aLevelOut2L" FIELD
     * @param type  type of command (SET, INC, DEC)
     * @param val    the value to be set
     * @param item    pItem
     */
    private void setOutLvlL2(String type, Object val, Object item) {
        // Same SET, step-cap and clamp rules as setOutLvlL1, for AES 2 left.
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            slLvl2L = tmp;
        }

        else {

            if (tmp > 5) {
                tmp = 5;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl2L -= tmp;
            }
            else {
                slLvl2L += tmp;
            }
            if (slLvl2L > 62) {
                slLvl2L = 62;
            }
            else if (slLvl2L < 0) {
                slLvl2L = 0;
            }
        }
        if (lockAes2) {
            setOutputAes2(1);
        }
        else {
            slLvl2L_Sent = true;
            pItem pi = (pItem)item;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2L, pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * getOutLvlR2  Implements the MTParameter_INFO for the "aLevelOut2R" FIELD
     * @param item  pItem key
     * @return    MTParameter containing the current state
     */
    private Object getOutLvlR2(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Same caching rules as getOutLvlL1, for AES 2 right.
            if (slLvl2R == NOT_INITIALIZED) {
                slLvl2R = stat;
            }
            if (slLvl2R_Sent == true && slLvl2R == stat) {
                slLvl2R_Sent = false;
            }
            if (slLvl2R_Sent == false && slLvl2R != stat) {
                slLvl2R = stat;
                if (lockAes2) {
                    differenceAes2 = slLvl2L - slLvl2R;
                }

            }
            Integer i = new Integer(stat);

            ret = new MTParameter(i, 1, true, 2);

        }
        catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return (Object)ret;
    }

    /**
     * setOutLvlR2  Implements the MTParameter_INFO for the "aLevelOut2R" FIELD
     * @param type   type of the commnad (SET, INC, DEC)
     * @param val    the value to set
     * @param item   pItem
     */
    private void setOutLvlR2(String type, Object val, Object item) {
        // Same SET, step-cap and clamp rules as setOutLvlL1, for AES 2 right.
        int tmp = (Integer)val;
        if (type.compareTo("SET") == 0) {
            slLvl2R = tmp;
        }
        else {
            if (tmp > 5) {
                tmp = 5;
            }
            if (type.equalsIgnoreCase("dec")) {
                slLvl2R -= tmp;
            }
            else {
                slLvl2R += tmp;
            }
            if (slLvl2R > 62) {
                slLvl2R = 62;
            }
            else if (slLvl2R < 0) {
                slLvl2R = 0;
            }
        }
        if (lockAes2) {
            setOutputAes2(2);
        }
        else {
            slLvl2R_Sent = true;
            pItem pi = (pItem)item;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2R, pi.lsb, pi.msb, pi.wb);
        }

    }

    /**
     * setOutputAes2  While lock is on, we have to make sure that the output
     * levels will not saturate. Also make sure that we don't screw with the
     * abstract representation of the audio Potentiometer.
     *                    @param source     indicated who requested the lock
     *
     */
    private void setOutputAes2(int source) {

        switch (source) {
            case 1:
                //Lock was requested by L2
                slLvl2R = slLvl2L - differenceAes2;
                if (slLvl2R > 62) {
                    slLvl2R = 62;
                }
                else if (slLvl2R < 0) {
                    slLvl2R = 0;
                }
                break;
            case 2:
                //Lock was requested by R2
                slLvl2L = slLvl2R + differenceAes2;
                if (slLvl2L > 62) {
                    slLvl2L = 62;
                }
                else if (slLvl2L < 0) {
                    slLvl2L = 0;
                }
                break;
            default:
                break;
        }

        // Recomputed after clamping, as in setOutputAes1, so saturation narrows the offset.
        differenceAes2 = slLvl2L - slLvl2R;

        slLvl2L_Sent = true;
        slLvl2R_Sent = true;
        doSet("aLevelOut2L", "SET", 1, 0, 62, slLvl2L, 48, 53, new int[] {18});
        doSet("aLevelOut2R", "SET", 1, 0, 62, slLvl2R, 56, 61, new int[] {18});
    }

    /**
     * setEmph1  Implements the MTParameter_INFO for the "aEmphAES1" FIELD
     * @param type    type of the command (SET, INC, DEC)
     * @param val     the value to set
     * @param object  the pItem object holding the key of the command
     */
    private void setEmph1(String type, Object val, Object object) {
        pItem item = (pItem)object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min,
                      item.max, i, item.lsb, item.msb,
                      item.wb);
            }
            else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // && binds tighter than ||, so the step is refused above 1 for consumer (two
                // choices) or above 2 for professional (three choices). While profStatus1 is
                // NOT_INITIALIZED, neither test matches.
                if (i > 1 && profStatus1 == CONSUMER || i > 2 && profStatus1 == PROFESIONNAL) {
                    return;
                }
                else {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb,
                          item.msb, item.wb);
                }
            }
            else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i >= item.min) {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb, item.msb,
                          item.wb);
                }
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * setEmph2  Implements the MTParameter_INFO for the "aEmphAES2" FIELD
     * @param type  type of the command (SET, INC, DEC)
     * @param val    the value to set
     * @param object  the pItem object holding the key of the command
     */
    private void setEmph2(String type, Object val, Object object) {
        pItem item = (pItem)object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i,
                      item.lsb, item.msb, item.wb);
            }
            else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // Same limits as setEmph1, taken from profStatus2.
                if (i > 1 && profStatus2 == CONSUMER || i > 2 && profStatus2 == PROFESIONNAL) {
                    return;
                }
                else {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb, item.msb,
                          item.wb);
                }
            }
            else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i >= item.min) {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb, item.msb, item.wb);
                }
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * setEncod1  Implements the MTParameter_INFO for the "aModeDataAES1" key
     * @param type     the command
     * @param val      the value as Object type
     * @param object   the pItem object holding the key of the command
     */
    private void setEncod1(String type, Object val, Object object) {
        pItem item = (pItem)object;
        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb,
                      item.msb, item.wb);
            }
            else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // The step is refused above 1 for consumer (two modes) or above 3 for professional
                // (four modes).
                if (i > 1 && profStatus1 == CONSUMER || i > 3 && profStatus1 == PROFESIONNAL) {
                    return;
                }
                else {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb,
                          item.msb, item.wb);
                }
            }
            else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i >= item.min) {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb,
                          item.msb, item.wb);
                }
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * setEncod2  Implements the MTParameter_INFO for the "aModeDataAES2" key
     * @param type     the command
     * @param val     the value as object type
     * @param object  the pItem object holding the key of the command
     */
    private void setEncod2(String type, Object val, Object object) {
        pItem item = (pItem)object;

        int i = 1;
        try {
            if (type.compareTo("SET") == 0) {
                i = ((Integer)val).intValue();
                doSet(item.key, type, item.page, item.min, item.max, i, item.lsb,
                      item.msb, item.wb);
            }
            else if (type.compareTo("INC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i++;
                // Same limits as setEncod1, taken from profStatus2.
                if (i > 1 && profStatus2 == CONSUMER || i > 3 && profStatus2 == PROFESIONNAL) {
                    return;
                }
                else {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb, item.msb, item.wb);
                }
            }
            else if (type.compareTo("DEC") == 0) {
                i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                i--;
                if (i >= item.min) {
                    doSet(item.key, "SET", item.page, item.min, item.max, i,
                          item.lsb, item.msb, item.wb);
                }
            }
            else {
                return;
            }
        }
        catch (Exception e) {
            return;
        }
    }

    /**
     * getEDH_V - computes the overall EDH status from the latched EDH flags
     * @param object   unused
     * @return MTParameter with the EDH status, or null if unchanged
     */
    private Object getEDH_V(Object object) {

        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;

        // Flags 4, 14 and 9 mark the UES condition, which is reported as 2 and takes priority. The
        // loop is skipped in that case, so edhError stays false. In raw latch bits these indexes
        // are bits 4, 9 and 14 (see getEdhLatch).
        if (edhLatch[4] || edhLatch[14] || edhLatch[9]) {
            uesError = true;
        }
        else {
            for (int i = 0; i < edhLatch.length; i++) {
                if (edhLatch[i]) {
                    edhError = true;
                    break;
                }
            }
        }
        // is edh 0 - ok
        //          1 - error
        //          2 - ues
        if (edhError) {
            toSend = 1;
        }
        if (uesError) {
            toSend = 2;
        }
        // lastSendEdh starts at NOT_INITIALIZED, so the first computed status (0, 1 or 2) always
        // differs and is returned. While a full snapshot is being built, the status is returned
        // even if unchanged, and lastSendEdh is left untouched so the notification path still sees
        // the change.
        if (allDataInProgress) {
            return new MTParameter(new Integer(toSend), 1, true, 2);
        }
        if (toSend != lastSendEdh) {
            lastSendEdh = toSend;
            return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
        }
        else {
            return null;
        }
    }


}
