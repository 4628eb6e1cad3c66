/*
 * Drives a dual-channel audio converter card over a paged bit-field protocol and offers its
 * settings to remote clients as named parameters. Per-page tables map each name to a page, a bit
 * range, a value range and the names of a getter and a setter, which getParam and setParameter
 * call on this class by reflection. Each page the card sends arrives in notificationFromTheModule,
 * which replaces the cached page, compares old and new bits, recomputes derived values and alarms,
 * and publishes the changes through ServiceStateTable and notifyProxyListeners. Virtual parameters
 * such as the level lock, the combined mute and the origin/destination selector keep their own
 * state in fields, derived from or written into the real bit fields.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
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
 * The string getters read the inherited pageBuf directly, so they return whatever the last
 * notification stored for pages 1 and 2.
 */
public class ImagingService_0027 extends MTGenImagingService implements ASD702i_0027Interface{
    /**
     * Number of protocol pages; it sizes params, bounds every page loop and is passed to
     * setModuleParameters.
     */
    private static final int MAX_NUM_PAGES = 3;
    /**
     * One table per page, mapping a parameter name to its pItem; lookups search page 0, then 1,
     * then 2, and the first match wins before virtualParams is tried.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Descriptions keyed by parameter name plus "_INFO", copied whole into the
     * getServiceDataObject result; getOutFreq edits the aOutRate choice labels inside it in place.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Parameters with no bit field of their own (every position is -1); their getters and setters
     * work from fields of this class instead.
     */
    private HashMap virtualParams=new HashMap();
    /**
     * Cached channel 1 level, 0 to 31; 100000 marks it as not yet read, so the first getLvlIn1L
     * adopts the card's value.
     */
    private int slLvl1L=100000;
    private int slLvl1R=100000;
    /**
     * True from a local write of a level until a reading shows that value; while true, a differing
     * reading does not replace the cached level.
     */
    private boolean slLvl1L_Sent=false;
    private boolean slLvl1R_Sent=false;
    /**
     * Channel 1 level minus channel 2 level, kept while lock12 is on so that setInput12 can move
     * both channels together; e.g. levels 20 and 15 give 5.
     */
    private int difference12=0;
    private boolean lock12 = false;
    /**
     * Index of the string shown as dRCP_OD: 0 origin 1, 1 origin 2, 2 destination 1, 3 destination
     * 2.
     */
    private int selectOD=0;
    /**
     * Last string picked by getODVal, stored per selector index.
     */
    private String[] odString=new String[4];
    /**
     * Set by each origin/destination getter for its selector index; notificationFromTheModule
     * republishes dRCP_OD when the selected entry's flag is set.
     */
    private boolean[] odChanged=new boolean[4];
    /**
     * Combined mute shown as aMuteInALL; processMuteAes1 makes it 1 only when both channels are
     * muted.
     */
    private  int muteAes1=0;
    /**
     * Last mute bits seen for channels 1 and 2; the start value of -1 makes the first page-0
     * notification dispatch both mute alarms.
     */
    private int mute1=-1;
    private int mute2=-1;	
    /**
     * Last peak bits; the start value of -10000 makes the first page-0 notification dispatch both
     * peak alarms and publish avStatusIn.
     */
    private int v_peak1=-10000;
    private int v_peak2=-10000;
    /**
     * Alarms built in initAlarms and raised with 0 or 1 through dispatchAlarm.
     */
    private OverallStatusSupportedAlarm logID_PeakInput1;  
    private OverallStatusSupportedAlarm logID_PeakInput2;
    private OverallStatusSupportedAlarm logID_Ref;
    private OverallStatusSupportedAlarm logID_MuteChan1;
    private OverallStatusSupportedAlarm logID_MuteChan2;
    private OverallStatusSupportedAlarm logID_TestChan1;
    private OverallStatusSupportedAlarm logID_TestChan2;

    /**
     * Builds the alarms, then the three page tables, the virtual table and the static
     * descriptions; once it returns, every key the lookups use exists and nothing below adds or
     * removes keys.
     */
    public ImagingService_0027() throws RemoteException {
        super();
        createServiceAlarmHandler();
        initAlarms();
        params[0] =	new HashMap();
        params[1] =	new HashMap();
        params[2] = new HashMap();
        // pItem arguments: name, getter name, setter name (null means read-only), page, first and
        // last bit of the field, minimum, maximum, and a last value handed on to doSet; a one-bit
        // field such as 10..10 reads as 0 or 1.
        params[0].put("avError",			new pItem("avError",			"getGenInt",	null,			0,10,10, 0,1,	0));
        params[0].put("avWarning",			new pItem("avWarning",			"getGenInt",	null,			0,11,11, 0,1,	0));
        params[0].put("aOverloadIn1",		new pItem("aOverloadIn1",		"getGenInt",	null,			0,18,18, 0,1,	0));
        params[0].put("aOverloadIn2",		new pItem("aOverloadIn2",		"getGenInt",	null,			0,19,19, 0,1,	0));

        params[0].put("avExternalRefDefault",new pItem("avExternalRefDefault","getGenInt",	null,			0,20,20, 0,1,	0));
        // Bits 21..22 give 0 to 3, the four reference types of avExternalRefSync_INFO;
        // getRefStatus reads the same bits.
        params[0].put("avExternalRefSync",	new pItem("avExternalRefSync",	"getGenInt",	null,			0,21,22, 0,3,	0));
        params[0].put("aOutputSampleRate",	new pItem("aOutputSampleRate",	"getOutFreq",	null,			0,23,24, 0,2,	0));
        // Bit 28 is 0 for external and 1 for internal, the order of aSyncSource_INFO; getRefStatus
        // treats 0 as external sync.
        params[0].put("aSyncSource",		new pItem("aSyncSource",		"getGenInt",	"setGenInt",	0,28,28, 0,1,		25));
        params[0].put("aMuteIn1",			new pItem("aMuteIn1",			"getGenInt",	"setGenInt",	0,29,29, 0,1,		25));
        params[0].put("aMuteIn2",			new pItem("aMuteIn2",			"getGenInt",	"setGenInt",	0,30,30, 0,1,		25));
        params[0].put("aDitherAES1",		new pItem("aDitherAES1",		"getGenInt",	"setGenInt",	0,31,31, 0,1,		25));
        params[0].put("aDitherAES2",		new pItem("aDitherAES2",		"getGenInt",	"setGenInt",	0,32,32, 0,1,		25));
        // Only the tone bit is listed; getTest and setTest also use the bit two places up (35 for
        // channel 1, 36 for channel 2), and notificationFromTheModule checks those bits
        // separately.
        params[0].put("aTestAES1",			new pItem("aTestAES1",			"getTest",		"setTest",		0,33,33, 0,1,		25));
        params[0].put("aTestAES2",			new pItem("aTestAES2",			"getTest",		"setTest",		0,34,34, 0,1,		25));
        // Five bits hold a level of 0 to 31; channel 2 sits directly above in 42..46, which lets
        // setInput12 write both levels as one ten-bit value.
        params[0].put("aLevelInAES1",		new pItem("aLevelInAES1",		"getLvlIn1L",	"setLvlIn1L",	0,37,41, 0,31,	26));
        params[0].put("aLevelInAES2",		new pItem("aLevelInAES2",		"getLvlIn1R",	"setLvlIn1R",	0,42,46, 0,31,	26));

        params[0].put("aFormat1LR",			new pItem("aFormat1LR",			"getGenInt",	"setGenInt",	0,47,47, 0,1,		27));
        params[0].put("aOutRate1",			new pItem("aOutRate1",			"getGenInt",	"setGenInt",	0,48,48, 0,1,		27));
        params[0].put("aEmphAES1",			new pItem("aEmphAES1",			"getGenInt",	"setGenInt",	0,49,49, 0,1,		27));
        params[0].put("aWordLenAES1",		new pItem("aWordLenAES1",		"getGenInt",	"setGenInt",	0,50,50, 0,1,		27));
        params[0].put("aFormat2LR",			new pItem("aFormat2LR",			"getGenInt",	"setGenInt",	0,51,51, 0,1,		27));
        params[0].put("aOutRate2",			new pItem("aOutRate2",			"getGenInt",	"setGenInt",	0,52,52, 0,1,		27));
        params[0].put("aEmphAES2",			new pItem("aEmphAES2",			"getGenInt",	"setGenInt",	0,53,53, 0,1,		27));
        params[0].put("aWordLenAES2",		new pItem("aWordLenAES2",		"getGenInt",	"setGenInt",	0,54,54, 0,1,		27));

        //page 1
        params[1].put("aCodedCharOrigOutAES1",	new pItem("aCodedCharOrigOutAES1","getOrg1",		"setCharAES",		1,19,46, 0,Integer.MAX_VALUE,18));
        params[1].put("aCodedCharDestOutAES1",	new pItem("aCodedCharDestOutAES1","getDst1",		"setCharAES",		1,47,74, 0,Integer.MAX_VALUE,18));

        //page 2
        params[2].put("aCodedCharOrigOutAES2",	new pItem("aCodedCharOrigOutAES2","getOrg2",		"setCharAES",		2,19,46, 0,Integer.MAX_VALUE,18));
        params[2].put("aCodedCharDestOutAES2",	new pItem("aCodedCharDestOutAES2","getDst2",		"setCharAES",		2,47,74, 0,Integer.MAX_VALUE,18));

        //Virtual Parameters
        virtualParams.put("aLockIn1",	new pItem("aLockIn1",	"getLock12",	"setLock12",		-1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_OD",	new pItem("dRCP_OD",	"getODVal",		null, 				-1,-1,-1,-1,-1,-1));
        virtualParams.put("dRCP_ODSelect",	new pItem("dRCP_ODSelect","getSelOD", "setSelOD",			-1,-1,-1,-1,-1,-1));
        virtualParams.put("aMuteInALL",		new pItem("aMuteInALL",	  "getMute1", "setMute1",			-1,-1,-1,-1,-1,-1));
        virtualParams.put("avStatusIn",	new pItem("avStatusIn",  "getInStatus", null,			-1,-1,-1,-1,-1,-1));	
        virtualParams.put("avRefStatus",				new pItem("avRefStatus",		"getRefStatus",	null,			-1,-1,-1,-1,-1,-1));

        //INFO Static Params
        MTStatusInfo statusInfo;
        MTChoiceInfo choiceInfo;
        MTSliderInfo sliderInfo;
        MTParamInfo stringInfo;

        statusInfo = new MTStatusInfo();
        statusInfo.name = "Peak 1";
        statusInfo.status = new MTStatus[2];
        statusInfo.status[0] = new MTStatus("Normal", "Normal", 1); 
        statusInfo.status[1] = new MTStatus("Peak Overload", "Peak", 3);
        // Status indexes follow the bit value: 0 normal, 1 peak overload.
        infoStatic.put("aOverloadIn1_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "Peak 2";
        statusInfo.status = new MTStatus[2];
        statusInfo.status[0] = new MTStatus("Normal", "Normal", 1); 
        statusInfo.status[1] = new MTStatus("Peak Overload", "Peak", 3);
        infoStatic.put("aOverloadIn2_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "Peak Status";
        statusInfo.status = new MTStatus[4];
        statusInfo.status[0] = new MTStatus("No Overload", "OK", 1); 
        statusInfo.status[1] = new MTStatus("Peak on input 1", "ERR1", 3);
        statusInfo.status[2] = new MTStatus("peak on input 2", "ERR2", 3);
        statusInfo.status[3] = new MTStatus("Overload", "ERR", 3);
        // Index order matches the codes getInStatus returns, 0 to 3.
        infoStatic.put("avStatusIn_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "External Reference";
        statusInfo.status = new MTStatus[2];
        statusInfo.status[0] = new MTStatus("OK", "Normal", 1); 
        statusInfo.status[1] = new MTStatus("Bad External Ref.", "Default", 2);
        infoStatic.put("avExternalRefDefault_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "External Ref.";
        statusInfo.status = new MTStatus[4];
        statusInfo.status[0] = new MTStatus("AES", "AES", 1); 
        statusInfo.status[1] = new MTStatus("Word Clock", "WCLK", 1);
        statusInfo.status[2] = new MTStatus("PAL video", "PAL", 1);
        statusInfo.status[3] = new MTStatus("NTSC video", "NTSC", 1);
        infoStatic.put("avExternalRefSync_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "Reference Status";
        statusInfo.status = new MTStatus[6];
        // Indexes 0 to 5 match the codes computed by getRefStatus.
        statusInfo.status[0] = new MTStatus("Internal", "N/A", 0); 
        statusInfo.status[1] = new MTStatus("External Ref. Not Detected", "NONE", 3);
        statusInfo.status[2] = new MTStatus("AES", "AES", 1);
        statusInfo.status[3] = new MTStatus("Word Clock", "WCLK", 1);
        statusInfo.status[4] = new MTStatus("PAL Video", "PAL", 1);
        statusInfo.status[5] = new MTStatus("NTSC Video", "NTSC", 1);
        infoStatic.put("avRefStatus_INFO", new MTParameter(statusInfo, 23, true, 1));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "Sampling Freq.";
        statusInfo.status = new MTStatus[3];
        // Index order follows the two-bit rate field read by getOutFreq: 0, 1, 2.
        statusInfo.status[0] = new MTStatus("32 kHz", "32K", 1); 
        statusInfo.status[1] = new MTStatus("44.1 kHz", "44K1", 1);
        statusInfo.status[2] = new MTStatus("48 kHz", "48K", 1);
        infoStatic.put("aOutputSampleRate_INFO", new MTParameter(statusInfo, 23, true, 1));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Synchronization";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("External", "EXT", true); 
        choiceInfo.choices[1] = new MTChoice("Internal", "INT", true);
        choiceInfo.mutex = false;
        infoStatic.put("aSyncSource_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Mute 1";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aMuteIn1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Mute 2";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aMuteIn2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Mute";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "", true);
        infoStatic.put("aMuteInALL_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Dither 1";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        choiceInfo.mutex = true;
        infoStatic.put("aDitherAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Dither 2";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        choiceInfo.mutex = true;
        infoStatic.put("aDitherAES2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Test 1";
        choiceInfo.choices = new MTChoice[3];
        // Choice indexes 0 OFF, 1 TONE, 2 EBU are the values getTest returns and setTest accepts.
        choiceInfo.choices[0] = new MTChoice("OFF", "", true); 
        choiceInfo.choices[1] = new MTChoice("TONE", "", true);
        choiceInfo.choices[2] = new MTChoice("EBU", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aTestAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Test 2";
        choiceInfo.choices = new MTChoice[3];
        choiceInfo.choices[0] = new MTChoice("OFF", "", true); 
        choiceInfo.choices[1] = new MTChoice("TONE", "", true);
        choiceInfo.choices[2] = new MTChoice("EBU", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aTestAES2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        statusInfo = new MTStatusInfo();
        statusInfo.name = "";
        statusInfo.status = new MTStatus[3];
        statusInfo.status[0] = new MTStatus("Process", "", 1); 
        statusInfo.status[1] = new MTStatus("Tone", "", 2);
        statusInfo.status[2] = new MTStatus("EBU", "", 2);
        infoStatic.put("avTestStatus_INFO", new MTParameter(statusInfo, 23, true, 1));

        //Slider Info
        sliderInfo = new MTSliderInfo("Channel 1 Level", 0.0, 31.0, 1.0, 10, 0.0, "dB");
        infoStatic.put("aLevelInAES1_INFO", new MTParameter(sliderInfo, 21 , true, 1));

        sliderInfo = new MTSliderInfo("Channel 2 Level", 0.0, 31.0, 1.0, 10, 0.0, "dB");
        infoStatic.put("aLevelInAES2_INFO", new MTParameter(sliderInfo, 21 , true, 1));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Output Mode";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("Professional", "PRO", true); 
        choiceInfo.choices[1] = new MTChoice("Consumer", "CONS", true);
        choiceInfo.mutex = true;
        infoStatic.put("aFormat1LR_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Freq. Coded 1";
        choiceInfo.choices = new MTChoice[2];
        // The label and short value of choice 1 are rewritten by getOutFreq to the current output
        // rate.
        choiceInfo.choices[0] = new MTChoice("N/I", "", true); 
        choiceInfo.choices[1] = new MTChoice("YES", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aOutRate1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Emphasis Coded 1";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("N/I", "", true); 
        choiceInfo.choices[1] = new MTChoice("NONE", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aEmphAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Word Length Coded 1";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("N/I", "N/I", true); 
        choiceInfo.choices[1] = new MTChoice("20 Bits", "20BT", true);
        choiceInfo.mutex = true;
        infoStatic.put("aWordLenAES1_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Output Mode";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("Professional", "PRO", true); 
        choiceInfo.choices[1] = new MTChoice("Consumer", "CONS", true);
        choiceInfo.mutex = true;
        infoStatic.put("aFormat2LR_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Freq. Coded 2";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("N/I", "", true); 
        choiceInfo.choices[1] = new MTChoice("YES", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aOutRate2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Emphasis Coded 2";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("N/I", "", true); 
        choiceInfo.choices[1] = new MTChoice("NONE", "", true);
        choiceInfo.mutex = true;
        infoStatic.put("aEmphAES2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Word Length Coded 2";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("N/I", "N/I", true); 
        choiceInfo.choices[1] = new MTChoice("20 Bits", "20BT", true);
        choiceInfo.mutex = true;
        infoStatic.put("aWordLenAES2_INFO", new MTParameter(choiceInfo, 22, true, 2));

        //Strings
        stringInfo = new MTParamInfo("Origin");
        infoStatic.put("aCodedCharOrigOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));
        stringInfo = new MTParamInfo("Destination");
        infoStatic.put("aCodedCharDestOutAES1_INFO", new MTParameter(stringInfo, 24, true, 1));

        //Strings
        stringInfo = new MTParamInfo("Origin");
        infoStatic.put("aCodedCharOrigOutAES2_INFO", new MTParameter(stringInfo, 24, true, 1));
        stringInfo = new MTParamInfo("Destination");
        infoStatic.put("aCodedCharDestOutAES2_INFO", new MTParameter(stringInfo, 24, true, 1));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "OD Selection";
        choiceInfo.choices = new MTChoice[4];
        // Order matches selectOD and the array in getODVal: origin 1, origin 2, destination 1,
        // destination 2.
        choiceInfo.choices[0] = new MTChoice("Origin1", "ORG1", true); 
        choiceInfo.choices[1] = new MTChoice("Origin1", "ORG2", true);
        choiceInfo.choices[2] = new MTChoice("Destination1", "DST1", true);
        choiceInfo.choices[3] = new MTChoice("Destination2", "DST2", true);
        infoStatic.put("dRCP_ODSelect_INFO", new MTParameter(choiceInfo, 22, true, 2));

        stringInfo = new MTParamInfo("Origin_Destination");
        infoStatic.put("dRCP_OD_INFO", new MTParameter(stringInfo, 24, true, 1));

        choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Lock";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true); 
        choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        infoStatic.put("aLockIn1_INFO", new MTParameter(choiceInfo, 22, true, 2));
    }

    /**
     * Called with the protocol endpoints and the message token; builds the Jini lookup entries
     * that describe this service, hands them with a new proxy to initProtocol, then recomputes the
     * global status.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress){
        System.out.println("ASD-702i ID 27 FOUND!");

        setModuleParameters(MAX_NUM_PAGES,75,200);
        // The physical group name joins the frame type and frame ID decoded from the token, with
        // the frame slot as its third part.
        Entry[] temp = { new Name("ASD-702i ID "+"27"),
                new Comment("Dual A/D Audio Converter"),
                new BasicServiceType("ASD-702i_27"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup(
                        "RACK 0",
                        new StringBuffer().append(
                                tokenHandler.getStringFrameTypeFromMessageToken(token))
                                .append(" ")
                                .append(tokenHandler.getFrameIDFromMessageToken(token))
                                .toString(), 
                                String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                                new LogicalGroup("Grp0", "Fct0"),
                                new ServiceInfo("ASD-702i_0027", "Acme Broadcast Ltd.", "Acme Broadcast Ltd.", "1.00", "asd702", "10975-0088-9910"),
                new ProcampType( ProcampType.audioProcamp, 2)};

        serviceType="ASD-702i_27";

        // Calls the initialisation of the protocol object                                                                                                
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, this.nameList));                       

        changeGlobalStatus();
    }

    /**
     * Peak and reference faults are critical and mute and test-tone states minor; each alarm is
     * keyed by the parameter whose value drives it, and all of them, with the card LED alarm, are
     * gathered under dServiceAlarmGroup.
     */
    private void initAlarms(){
        String device = "ASD-702i_27";

        logID_PeakInput1 	= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn1", 	"PeakOverload Input 1 Error", device, mapAccessAlarms);
        logID_PeakInput2 	= ServiceAlarmHandler.createOverallStatusAlarm_Critical("aOverloadIn2", 	"PeakOverload Input 2 Error", device, mapAccessAlarms);
        logID_Ref 		 	= ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefStatus", 		"Reference Error", device, mapAccessAlarms);

        logID_MuteChan1 	= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteIn1", 	"Mute Channel 1", device, mapAccessAlarms);
        logID_MuteChan2 	= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteIn2", 	"Mute Channel 2", device, mapAccessAlarms);

        logID_TestChan1 	= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES1", 	"Test Tone on Channel 1", device, mapAccessAlarms);
        logID_TestChan2 	= ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAES2", 	"Test Tone on Channel 2", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_PeakInput1);
        alarmGrp.addLeafAlarm(logID_PeakInput2);
        alarmGrp.addLeafAlarm(logID_Ref);

        alarmGrp.addLeafAlarm(logID_MuteChan1);
        alarmGrp.addLeafAlarm(logID_MuteChan2);

        alarmGrp.addLeafAlarm(logID_TestChan1);
        alarmGrp.addLeafAlarm(logID_TestChan2);

        // The LED alarm is put into mapAccessAlarms here by its own key; the other alarms receive
        // the map as an argument when created.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Builds a full snapshot: the current value of every page and virtual parameter, with null
     * results left out, then every static description and the alarm group. The getters run for
     * real, so this call also dispatches the test and reference alarms, sets all four odChanged
     * flags and puts the aOutRate descriptions into ServiceStateTable.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();

        Object obj=null;

        for(int i=0;i<MAX_NUM_PAGES;i++){
            Iterator it=params[i].values().iterator();
            while(it.hasNext()){
                pItem item=(pItem)it.next();
                obj = getParam(item.key);
                if (obj != null)
                    all_params.put(item.key,obj);
            }
        }

        Iterator it=virtualParams.values().iterator();
        while(it.hasNext()){
            pItem item=(pItem)it.next();
            obj = getParam(item.key);
            if (obj != null)
                all_params.put(item.key,obj);
        }
        // Description keys end in _INFO, so they never overwrite the values gathered above.
        all_params.putAll(infoStatic);

        all_params.put("dServiceAlarmGroup", alarmGrp);

        return all_params;
    }

    /**
     * Handles one page sent by the card; a first byte of 0 ends the call with nothing changed. The
     * page number comes from bits 16..17, the old copy is kept for comparison, and every listed
     * field whose bits changed, or every field while serviceReady is false, is re-read into
     * ServiceStateTable. Listeners are told only if some entry was flagged that way.
     */
    public  void notificationFromTheModule(String token,byte[] data,int messagetype){

        if (data[0] == 0)
            return;

        boolean updateClient = false;
        byte[] currentPage = new byte[10];
        int pageID = DataParser.getValueFromBitStream(data,16,2);
        // Cleared first so ServiceStateTable holds only this notification's changes when
        // notifyProxyListeners runs.
        ServiceStateTable.clear();

        // The old copy has to be taken before the overwrite below, since the comparisons need both
        // versions.
        System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);

        synchronized(pageBuf){
            // Done under a lock on pageBuf, replacing the stored page with the new bytes.
            System.arraycopy(data,0,pageBuf[pageID],0,data.length);
        }

        Iterator it=params[pageID].values().iterator();

        while(it.hasNext()){
            pItem item=(pItem)it.next();
            // Field width from its bit range, e.g. aLevelInAES1 at 37..41 gives 5 bits.
            int size=item.msb-item.lsb+1;
            if (DataParser.getValueFromBitStream(data,item.lsb,size) != DataParser.getValueFromBitStream(currentPage,item.lsb,size)
                    || !serviceReady){
                ServiceStateTable.put(item.key,getParam(item.key));
                updateClient=true;
            }
        }
        // Page 0 carries the status, reference, mute, test and level fields; pages 1 and 2 hold
        // only the strings.
        if (pageID==0){
            // Bits 35 and 36 are the EBU bits of the test fields; they are not in the table, so
            // without these checks a change to either alone would not refresh aTestAES1 or
            // aTestAES2.
            if (DataParser.getValueFromBitStream(data,35,1) != DataParser.getValueFromBitStream(currentPage,35,1)){
                ServiceStateTable.put("aTestAES1",getParam("aTestAES1"));
                updateClient=true;
            }
            if (DataParser.getValueFromBitStream(data,36,1) != DataParser.getValueFromBitStream(currentPage,36,1)){
                ServiceStateTable.put("aTestAES2",getParam("aTestAES2"));
                updateClient=true;
            }
            // Reference status depends on bits 20..22 and the sync source bit 28, so a change to
            // any of them recomputes it, which also dispatches the reference alarm.
            if (DataParser.getValueFromBitStream(data,20,3) != DataParser.getValueFromBitStream(currentPage,20,3)
                    || DataParser.getValueFromBitStream(data,28,1) != DataParser.getValueFromBitStream(currentPage,28,1)){
                ServiceStateTable.put("avRefStatus",getRefStatus(null));
                updateClient=true;
            }

            // Mute and peak bits are compared with the values last dispatched rather than with
            // currentPage, so each alarm follows the last value it was given.
            boolean updateMute = false;
            int tmp = DataParser.getValueFromBitStream(data,29,1);
            if (tmp != mute1){
                mute1 = tmp;
                dispatchAlarm( logID_MuteChan1, mute1); 
                updateMute = true;
            }

            tmp = DataParser.getValueFromBitStream(data,30,1);
            if (tmp != mute2){
                mute2 = tmp;
                dispatchAlarm( logID_MuteChan2, mute2); 
                updateMute = true;
            }

            tmp = DataParser.getValueFromBitStream(data,18,1);
            if (tmp != v_peak1) {
                v_peak1 = tmp;
                dispatchAlarm( logID_PeakInput1, v_peak1); 
                // avStatusIn has no bit field; getInStatus derives it from v_peak1 and v_peak2 and
                // ignores its argument.
                ServiceStateTable.put("avStatusIn",getInStatus(params[0].get("avStatusIn")));
            }

            tmp = DataParser.getValueFromBitStream(data,19,1);
            if (tmp != v_peak2) {
                v_peak2 = tmp;
                dispatchAlarm( logID_PeakInput2, v_peak2); 
                ServiceStateTable.put("avStatusIn",getInStatus(params[0].get("avStatusIn")));
            }

            // Runs only after both mute bits are stored, so the combined mute sees one consistent
            // pair.
            if (updateMute)
                processMuteAes1();

        }

        // Checked for every page; odChanged is set by the string getters, e.g. when the page-1
        // loop re-reads aCodedCharOrigOutAES1.
        if (odChanged[selectOD])
            ServiceStateTable.put("dRCP_OD",getODVal(null));

        if (updateClient)
            notifyProxyListeners();
    }

    /**
     * Looks the name up in the page tables, then in virtualParams, and calls the getter named in
     * the pItem by reflection, passing the pItem as its single Object argument. Returns null for a
     * non-String key, an unknown name or any failure; a getter without that signature makes
     * getDeclaredMethod throw NoSuchMethodException, which the catch below turns into null.
     */
    private Object getParam(Object key){
        pItem item=null;
        boolean found=false;

        if(key instanceof String){

            for(int i=0;i<MAX_NUM_PAGES;i++){
                if (params[i].containsKey((String)key)){
                    item=(pItem)params[i].get((String)key);
                    found=true;
                    break;
                }
            }

            if (!found && virtualParams.containsKey((String)key)){
                item=(pItem)virtualParams.get((String)key);
            }

            // An entry found with a null getter gives null, the same as an unknown name.
            if(item!=null&&item.getfunc!=null){

                String methodName=item.getfunc;

                try{
                    // Getters must be declared in this class with exactly one Object parameter,
                    // because getDeclaredMethod does not search superclasses.
                    Class[] pars = {Class.forName("java.lang.Object")};
                    Object[] values = {item};
                    Method m = this.getClass().getDeclaredMethod(methodName,pars);
                    if(m!=null)
                        return m.invoke(this,values);
                    else
                        return null;
                }
                catch(Exception exc){
                    exc.printStackTrace();
                    return null;
                }

            }
            else
                return null;

        }
        else
            return null;
    }

    /**
     * The alarm group is served directly because it is in no table.
     */
    public Object getParameter(Object key){
        if(key.equals("dServiceAlarmGroup"))
            return alarmGrp;
        else
            return getParam(key);
    }

    /**
     * The type is SET, INC or DEC as each setter interprets it. Alarm and reference configuration
     * commands go to the inherited handlers first and end the call if taken. Otherwise the setter
     * named in the pItem is called by reflection with (type, val, pItem); unknown names and
     * read-only entries do nothing, and failures only print a stack trace.
     */
    public void setParameter(Object key,String type,Object val){

        if (checkAlarmConfigCommands(key, val))
            return;

        if (checkRefConfigCommand(key,val))
            return;

        Class[] setpars;
        pItem item=null;
        boolean found=false;

        try{

            if(key instanceof String){

                for(int i=0;i<MAX_NUM_PAGES;i++){
                    if (params[i].containsKey((String)key)){
                        item=(pItem)params[i].get((String)key);
                        found=true;
                        break;
                    }
                }
                if (!found){
                    // Unlike getParam there is no containsKey check here: an unknown name yields
                    // null and the null test below skips it.
                    item=(pItem)virtualParams.get((String)key);                  
                }

                if(item!=null&&item.setfunc!=null){

                    setpars = new Class[]{Class.forName("java.lang.String"),Class.forName("java.lang.Object"),Class.forName("java.lang.Object")};
                    Object[] values = {type,val,item};
                    Method m = this.getClass().getDeclaredMethod(item.setfunc,setpars);
                    if(m!=null)
                        m.invoke(this,values);
                }
            }
        }
        catch(Exception exc){
            exc.printStackTrace();          
        }
    }
    // getGenInt used for the single-field integer parameters
    private Object getGenInt(Object item){

        MTParameter ret=null;
        pItem pi=(pItem)item;

        try{
            Integer i= new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            ret=new MTParameter(i,1,true,2);

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }
    // setGenInt used for the single-field integer parameters
    private void setGenInt(String type, Object val, Object object) {

        pItem item=(pItem)object;

        int i=1;
        try{
            // compareTo is case-sensitive, so only SET, INC and DEC in capitals are honoured here.
            if (type.compareTo("SET") == 0){//SET
                i = ((Integer)val).intValue();
            }
            else{
                if (type.compareTo("INC") == 0){//INC
                    i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
                    i++;
                    if(i>item.max)
                        return;
                    type="SET";
                }
                else{
                    //DEC
                    if (type.compareTo("DEC") == 0){
                        i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
                        i--;
                        if(i>=item.min)
                            type="SET";
                        else
                            return;
                        // ignore if not SET, INC or DEC
                    }
                    else
                        return;
                }
            }         
            doSet(item.key,type,item.page,item.min,item.max,i ,item.lsb,item.msb,item.wb);
        }catch(Exception e){
        }
    }
    //aCodedCharOrigOutAES1
    private Object getOrg1(Object item) {
        char[] msg = new char[4];
        msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[1],19,7);
        msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[1],26,7);
        msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[1],33,7);
        msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[1],40,7);
        String x = new String(msg);
        odChanged[0]=true;
        return new MTParameter(x, 4, true, 2);

    }
    //aCodedCharDestOutAES1
    private Object getDst1(Object item) {
        char[] msg = new char[4];
        msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[1],47,7);
        msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[1],54,7);
        msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[1],61,7);
        msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[1],68,7);
        String x = new String(msg);
        odChanged[2]=true;
        return new MTParameter(x, 4, true, 2);

    }   
    //aCodedCharOrigOutAES2
    private Object getOrg2(Object item) {
        char[] msg = new char[4];
        msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[2],19,7);
        msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[2],26,7);
        msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[2],33,7);
        msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[2],40,7);
        String x = new String(msg);
        odChanged[1]=true;
        return new MTParameter(x, 4, true, 2);

    }
    //aCodedCharDestOutAES2
    private Object getDst2(Object item) {
        char[] msg = new char[4];
        msg[0] = (char)DataParser.getValueFromBitStream(pageBuf[2],47,7);
        msg[1] = (char)DataParser.getValueFromBitStream(pageBuf[2],54,7);
        msg[2] = (char)DataParser.getValueFromBitStream(pageBuf[2],61,7);
        msg[3] = (char)DataParser.getValueFromBitStream(pageBuf[2],68,7);
        String x = new String(msg);
        odChanged[3]=true;
        return new MTParameter(x, 4, true, 2);

    } 
    //aCodedCharOrigOutAESx && aCodedCharDestOutAESx
    private void setCharAES(String type, Object val, Object item) {
        pItem pi=(pItem)item;

        if (type.compareTo("SET") == 0){
            // Padding before cutting means a short value still gives four characters, e.g. "A"
            // becomes "A" plus three spaces.
            String s=val+"    ";
            if(s.length()>4)
                s=s.substring(0,4);

            char []conversion = s.toCharArray();
            for (int h=0;h<s.length();h++){
                if(conversion[h]<0x20||conversion[h]>0x7f)
                    conversion[h]=32;
            }
            s=new String(conversion);
            int j=s.charAt(0); 
            int k=0;
            for(int i=1;i<4;i++){
                k=s.charAt(i);
                // Shifts by 7 per position, so character i lands in bits 7i..7i+6 of the value,
                // the order the string getters read back.
                j=(k<<(7*i))|j;
            }

            doSet(pi.key,type,pi.page,pi.min,pi.max,j ,pi.lsb,pi.msb,pi.wb);
        }
        else
            return;
    } 
    //aLevelInAES1
    private Object getLvlIn1L(Object item) {
        MTParameter ret=null;
        pItem pi=(pItem)item;

        try{
            int stat= doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if(slLvl1L==100000)
                slLvl1L=stat;

            if(slLvl1L_Sent && slLvl1L==stat)
                slLvl1L_Sent=false;

            if (!slLvl1L_Sent && slLvl1L!=stat){
                slLvl1L=stat;
                if(lock12)
                    difference12=slLvl1L-slLvl1R;
            }    
            ret=new MTParameter(new Integer(stat), 1, true, 2);

        }catch(ParameterException ex){
            ex.printStackTrace();
        }
        return ret;
    }
    //aLevelInAES1
    private void setLvlIn1L(String type, Object val, Object item) {
        pItem pi=(pItem)item;
        int tmp = ((Integer)val).intValue();

        if(type.compareTo("SET")==0){
            slLvl1L=tmp;
            if(lock12)
                setInput12(1);
            else{
                slLvl1L_Sent=true;
                doSet(pi.key,type,pi.page,pi.min,pi.max,slLvl1L,pi.lsb,pi.msb,pi.wb);
            }		
        }
        else{

            if (tmp>12)
                tmp=12;

            if (type.equalsIgnoreCase("dec"))
                slLvl1L-=tmp;
            else
                slLvl1L+=tmp;

            if(slLvl1L>31)
                slLvl1L=31;
            if(slLvl1L<0)
                slLvl1L=0;

            slLvl1L_Sent=true;
            doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1L,pi.lsb,pi.msb,pi.wb);
        }
    }
    //aLevelInAES2
    private Object getLvlIn1R(Object item) {
        MTParameter ret=null;
        pItem pi=(pItem)item;

        try{
            int stat= doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if(slLvl1R==100000)
                slLvl1R=stat;

            if(slLvl1R_Sent && slLvl1R==stat)
                slLvl1R_Sent=false;

            if (!slLvl1R_Sent && slLvl1R!=stat){
                slLvl1R=stat;
                if(lock12)
                    difference12=slLvl1L-slLvl1R;
            }    
            ret=new MTParameter(new Integer(stat), 1, true, 2);

        }catch(ParameterException ex){
            ex.printStackTrace();
        }
        return ret;
    }
    //aLevelInAES2
    private void setLvlIn1R(String type, Object val, Object item) {
        pItem pi=(pItem)item;
        int tmp = ((Integer)val).intValue();

        if(type.compareTo("SET")==0){
            slLvl1R=tmp;

            if(lock12)
                setInput12(2);
            else{
                slLvl1R_Sent=true;
                doSet(pi.key,type,pi.page,pi.min,pi.max,slLvl1R,pi.lsb,pi.msb,pi.wb);
            }
        }
        else{

            if (tmp>12)
                tmp=12;

            if (type.equalsIgnoreCase("dec"))
                slLvl1R-=tmp;
            else
                slLvl1R+=tmp;

            if(slLvl1R>31)
                slLvl1R=31;
            if(slLvl1R<0)
                slLvl1R=0;

            slLvl1R_Sent=true;
            doSet(pi.key,"SET",pi.page,pi.min,pi.max,slLvl1R,pi.lsb,pi.msb,pi.wb);
        }
    }

    //SEND A PACKET TO FRAME & CARD 702
    private void setInput12(int source){

        switch(source){
        case 1:
            slLvl1R=slLvl1L-difference12;
            if(slLvl1R>31)
                slLvl1R=31;
            if(slLvl1R<0)
                slLvl1R=0;
            break;
        case 2:
            slLvl1L=slLvl1R+difference12;
            if(slLvl1L>31)
                slLvl1L=31;
            if(slLvl1L<0)
                slLvl1L=0;
            break;
        }
        difference12=slLvl1L-slLvl1R;

        slLvl1L_Sent=true;
        slLvl1R_Sent=true;

        // Channel 1 sits in the low five bits and channel 2 above, spanning bits 37..46: 20 |
        // 15<<5 = 500. Both channels are marked pending first, so the getters do not overwrite the
        // caches with readings taken before the card applies the write.
        doSet("LEVELS12","SET",0,0,1024,slLvl1L|(slLvl1R<<5),37,46,new int[]{26});

    }
    //aLockIn1
    private Object getLock12(Object item) {
        MTParameter ret=null;
        Integer tmp;

        if(!lock12) 
            tmp = new Integer(0);		
        else 	
            tmp = new Integer(1);

        ret = new MTParameter(tmp, 1, true, 2);
        return ret;
    }
    //aLockIn1
    private void setLock12(String type, Object val, Object item) {
        boolean updateClient = false;

        // Unlike setGenInt, types are matched here ignoring case.
        if(type.equalsIgnoreCase("SET")){
            int tmp = ((Integer)val).intValue();

            if (tmp==1 && !lock12)
                updateClient = true;
            else if (tmp==0 && lock12)
                updateClient = true;
        }
        else
            if(type.equalsIgnoreCase("inc")){
                if(!lock12)
                    updateClient = true;
            }
            else
                if(lock12)
                    updateClient = true;

        if(updateClient){
            lock12 = !lock12;
            ServiceStateTable.clear();
            ServiceStateTable.put("aLockIn1",getParam("aLockIn1"));
            notifyProxyListeners();
        }

        if(lock12)
            difference12=slLvl1L-slLvl1R;
    }
    //dRCP_ODSelect
    private void setSelOD(String type, Object val, Object item) {
        int tmp = ((Integer)val).intValue();

        if(type.compareTo("SET")==0){
            if (tmp<0||tmp>3)
                return;
            selectOD=tmp;
        }
        else
            if(type.equalsIgnoreCase("inc")){
                if(selectOD==3)
                    return;
                selectOD++;
            }
        else
            if(type.equalsIgnoreCase("dec")){
                if(selectOD==0)
                    return;
                selectOD--;
            }
        else
            return;

        ServiceStateTable.put("dRCP_ODSelect",getSelOD(null));
        ServiceStateTable.put("dRCP_OD",getODVal(null));
        notifyProxyListeners();

    }
    //dRCP_ODSelect
    private Object getSelOD(Object x) {
        return new MTParameter(new Integer(selectOD), 1, true, 2);
    }
    //aMuteInALL
    private Object getMute1(Object item) {
        return new MTParameter(new Integer(muteAes1), 1, true, 2);
    }
    //dRCP_OD
    private Object getODVal(Object x) {
        // The selection order matches dRCP_ODSelect: ORG1, ORG2, DST1, DST2.
        Object[] od={getOrg1(x),getOrg2(x),getDst1(x),getDst2(x)};
        odString[selectOD]=(String)((MTParameter)od[selectOD]).getValue();
        return new MTParameter(odString[selectOD], 4, true, 2);
    }
    //aMuteInALL
    private void setMute1(String type, Object val, Object item) {
        int mute=((Integer)val).intValue();

        if(mute!=muteAes1){
            muteAes1=mute;
            // writes both mute bits (29 and 30) at once
            doSet("Useless",type,0,0,3,3*muteAes1,29,30,new int[]{25});

            ServiceStateTable.clear();
            MTParameter param = new MTParameter(new Integer(muteAes1), 1, true, 2);
            ServiceStateTable.put("aMuteInALL",param);
            notifyProxyListeners();		
        }
        else return;

    }
    //aMuteInALL
    private void processMuteAes1(){
        if( (mute1==1 && mute2==1 && muteAes1==0) || (mute1==0 && mute2==0 && muteAes1==1) ){
            muteAes1=1-muteAes1;
            ServiceStateTable.put("aMuteInALL",getMute1(null));
        }
        if(mute1!=mute2 && muteAes1==1){
            muteAes1=1-muteAes1;
            ServiceStateTable.put("aMuteInALL",getMute1(null));
        }
    }
    //avStatusIn
    private Object getInStatus(Object item){
        int temp=-1;
        //	0 - No Overload
        //	1 - peak on input 1
        //	2 - peak on input 2
        //	3 - Overload
        if(v_peak1==0 && v_peak2==0)
            temp=0;
        else if(v_peak1==0 && v_peak2==1)
            temp=2;
        else if(v_peak1==1 && v_peak2==0)
            temp=1;
        else temp=3;

        return new MTParameter(new Integer(temp),1,true,2);
    }
    //aTestAES1
    //aTestAES2
    private Object getTest(Object item) {
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try{//selection of aTestAESx in terms of tone and EBU
            int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            int ebu = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max);
            int  i=0;

            if(tone==0)
                i=0;
            else if(tone==1&&ebu==0)
                i=1;
            else if(tone==1&&ebu==1)
                i=2;

            // lsb 33 identifies channel 1; any other item is treated as channel 2.
            if(pi.lsb==33)
                dispatchAlarm( logID_TestChan1, (i==0)? 0:1); 
            else
                dispatchAlarm( logID_TestChan2, (i==0)? 0:1); 

            ret=new MTParameter(new Integer(i), 1, true, 2);

        }catch(Exception ex){
            ex.printStackTrace();
        }
        return ret;
    }
    //aTestAES1
    //aTestAES2
    private void setTest(String type, Object val, Object object) {

        pItem pi=(pItem)object;

        int i=1;
        try{
            if (type.compareTo("SET") == 0){//SET
                i = ((Integer)val).intValue();
            }
            else{
                if (type.compareTo("INC") == 0){//INC
                    int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
                    int ebu = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max);

                    if(tone==0)
                        i=1;
                    else if(tone==1 && ebu==0)
                        i=2;
                    else 
                        return;
                }
                else{
                    if (type.compareTo("DEC") == 0){//DEC
                        int tone = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
                        int ebu = doGet(pi.page,pi.lsb+2,pi.msb+2,pi.min,pi.max);

                        if(tone==0)
                            return;
                        if(tone==1 && ebu==0)
                            i=0;
                        if(tone==1 && ebu==1)
                            i=1;
                    }
                    else
                        // ignore if not SET, INC or DEC
                        return;
                }
            }

            if(i==0)
            {
                doSet(pi.key,"SET",pi.page,pi.min,pi.max,0,pi.lsb,pi.msb,pi.wb);
                doSet(pi.key+"EBU","SET",pi.page,pi.min,pi.max,0,pi.lsb+2,pi.msb+2,pi.wb);
            }	
            else if(i==1)
            {
                doSet(pi.key,"SET",pi.page,pi.min,pi.max,1,pi.lsb,pi.msb,pi.wb);
                doSet(pi.key+"EBU","SET",pi.page,pi.min,pi.max,0,pi.lsb+2,pi.msb+2,pi.wb);
            }
            else if(i==2)
                doSet(pi.key,"SET",pi.page,pi.min,pi.max,1,pi.lsb,pi.msb,new int[]{25,pi.lsb+2});

        }catch(Exception e){
        }
    }

    //avRefStatus
    private Object getRefStatus(Object object){
        MTParameter ret=null;
        try{
            int extSyncRef = doGet(0,21,22,0,3);
            int refPres = doGet(0,20,20,0,1);
            int refType = doGet(0,28,28,0,1);
            int refStatus=0;
            /*0 - Internal
	  1 - External Ref. Not Detected
	  2 - AES
	  3 - Word Clock
	  4 - PAL
	  5 - NTSC*/
            if(refType==0){

                if(refPres==0)
                    switch(extSyncRef){
                    case 0:
                        refStatus=2;
                        break;
                    case 1:
                        refStatus=3;
                        break;
                    case 2:
                        refStatus=4;
                        break;
                    case 3:
                        refStatus=5;
                        break;
                    }
                else
                    refStatus=1;			
            }
            else refStatus=0;

            dispatchAlarm( logID_Ref, (refStatus==1)? 1:0); 
            ret=new MTParameter(new Integer(refStatus), 1, true, 2);

        }catch(Exception e){}
        return ret;	
    }

    //aOutputSampleRate
    private Object getOutFreq(Object object){
        MTParameter ret=null;

        try{
            pItem pi=(pItem)object;
            MTParameter param1=(MTParameter)infoStatic.get("aOutRate1_INFO");
            MTChoiceInfo chInfo1=(MTChoiceInfo)param1.getValue();

            MTParameter param2=(MTParameter)infoStatic.get("aOutRate2_INFO");
            MTChoiceInfo chInfo2=(MTChoiceInfo)param2.getValue();

            int freq= doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if(freq==0){
                chInfo1.choices[1].label="32 kHz";
                chInfo1.choices[1].rcpVal="32K";

                chInfo2.choices[1].label="32 kHz";
                chInfo2.choices[1].rcpVal="32K";
            }
            else if(freq==1){
                chInfo1.choices[1].label="44.1 kHz";
                chInfo1.choices[1].rcpVal="44K1";

                chInfo2.choices[1].label="44.1 kHz";
                chInfo2.choices[1].rcpVal="44K1";
            }

            else if(freq==2){
                chInfo1.choices[1].label="48 kHz";
                chInfo1.choices[1].rcpVal="48K";

                chInfo2.choices[1].label="48 kHz";
                chInfo2.choices[1].rcpVal="48K";
            }

            else {
                chInfo1.choices[1].label="N/I";
                chInfo1.choices[1].rcpVal="N/I";

                chInfo2.choices[1].label="N/I";
                chInfo2.choices[1].rcpVal="N/I";
            }

            ServiceStateTable.put("aOutRate1",param1);
            ServiceStateTable.put("aOutRate2",param2);	

            ret=new MTParameter(new Integer(freq), 1, true, 2);

        }catch(Exception e){
        }
        return ret;
    }

}
