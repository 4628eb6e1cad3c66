/*
 * Drives a single-channel AES delay module. Each parameter key maps to a descriptor that names a
 * getter and an optional setter of this class, and getParam and setParameter call those by
 * reflection. Module notifications copy the raw page bytes into pageBuf, compare each field with
 * the previous copy, and push changed values into ServiceStateTable before notifying proxy
 * listeners. getDly1Info recomputes the sample limits, the step cap and the samples per unit from
 * cached page-0 codes, so it must run before getCh1Delay or setCh1Delay to give them current
 * numbers. The three critical alarms built in the constructor are refreshed from every page-0
 * notification.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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

//Single AES/EBU Delay Line
public class ImagingService_0061 extends MTGenImagingService implements ADL701i_0061Interface {
    
    /**
     * Sets the size of params, the bound of every page loop, and the page IDs that notifications
     * accept (0 and 1). init passes this value plus 3 to setModuleParameters.
     */
    private static final int MAX_NUM_PAGES = 2;
    /**
     * Holds one map per page, from key to pItem. getParam and setParameter search the pages in
     * ascending order, so page 0 wins if a key appears twice. The constructor fills only page 0;
     * page 1 stays empty.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Holds ready-built descriptors that getServiceDataObject returns as they are. getParam never
     * searches this map, so getParameter returns null for these "_INFO" keys.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Holds descriptors rebuilt on every read. getParam finds them, but setParameter never
     * searches this map, so they cannot be written.
     */
    private HashMap infoDynamic = new HashMap();
    /**
     * Holds values derived from cached bits or local state rather than one device field. getParam
     * searches it after infoDynamic, and setParameter searches it after the pages.
     */
    private HashMap virtualParams = new HashMap();
    
    //variables
    private int followM1 = -1;
    /**
     * Stores the last value getError read.
     */
    private int errorStatus = -1;
    /**
     * Stores the last value getWarning read.
     */
    private int warningStatus = -1;
    /**
     * Holds the device samples in one user delay unit, set by getDly1Info. getCh1Delay divides by
     * its int value and setCh1Delay multiplies by it; for example 60-field steps at 48 kHz give
     * 800.
     */
    private double samplesByIncrement1 = 1.0f;
    /**
     * Holds the upper bound in device samples that setCh1Delay clamps to. It stays -1 until
     * getDly1Info runs.
     */
    private int MX1 = -1;
    /**
     * Holds the lower bound in device samples (5 or 134), set by getDly1Info.
     */
    private int MN1 = -1;
    /**
     * Holds MX1 / 20, the largest sample change one inc or dec may apply.
     */
    private int tenP1 = 0;
    /**
     * Holds the slider maximum in the current unit. When maxDelay1 is outside 0–3, getDly1Info
     * leaves the previous value in place before subtracting its offset.
     */
    private double max1 = 9999.0f;
    /**
     * Caches the 2-bit max-delay code read at 0x4A. All three cached codes start at -1 so the
     * first page-0 notification counts as a change.
     */
    private int maxDelay1 = -1;
    /**
     * Caches the synchronisation code read at 0x3C. The values 1 and 2 select the 134-sample
     * offset and minimum.
     */
    private int syncroType1 = -1;
    /**
     * Caches the input sample-rate code read at bit 65. Code 3 limits the delay unit to samples or
     * blocks.
     */
    private int inputSRate1 = -1;
    /**
     * Selects the delay unit: 0 is 50-Hz fields, 1 is 60-Hz fields, 2 is samples, 3 is blocks, 4
     * is time. It lives only in this object, never in the module.
     */
    private int delayStep1 = 1;
    
    /**
     * Holds the device-sample delay saved by setFM1 when follow mode 1 is chosen. WriteDelayThread
     * writes it back once the module leaves that mode.
     */
    private int lastAES1Delay = 0;
    
    /**
     * Holds the last lock flag getStatusAES1 saw. The -1 start value makes the first call always
     * build a result.
     */
    private int v_lockaes1 = -1;
    private int v_nonaudioaes1 = -1;
    private int v_invalidsampleaes1 = -1;
    
    
    /**
     * Holds the delay in device samples as last requested or read. The 10000000 sentinel means no
     * read has happened yet, and getCh1Delay replaces it on its first read.
     */
    private int 	delayCh1_val		= 10000000;
    /**
     * Is true from a setCh1Delay write until getCh1Delay reads back the same value. While it is
     * true, differing reads do not overwrite delayCh1_val.
     */
    private boolean delayCh1_sent		= false;
    
    /**
     * These three alarms are created in initAlarms and updated by processLog1 from page-0 bits.
     */
    private OverallStatusSupportedAlarm logID_Ch1_NoLock ;
    private OverallStatusSupportedAlarm logID_Ch1_MuteL ;
    private OverallStatusSupportedAlarm logID_Ch1_MuteR ;
    
    /** Creates a new instance of ImagingService_0061 */
    public ImagingService_0061() throws RemoteException {
        
        createServiceAlarmHandler();
        // Fills the three alarm fields and alarmGrp, which getServiceDataObject and getParameter
        // later hand out under "dServiceAlarmGroup".
        initAlarms();
        
        
        // Both page maps must exist before getServiceDataObject or notificationFromTheModule index
        // them, even though page 1 receives no entries.
        this.params[0] = new HashMap();
        this.params[1] = new HashMap();
        
        // The strings in each pItem name methods of this class. getParam calls the getter with
        // signature (Object), and setParameter calls the setter with (String, Object, Object),
        // passing the pItem itself. If a method is renamed without updating its string, that key
        // silently returns null or ignores writes. A null setter makes the key read-only, and a
        // duplicate key replaces the earlier entry.
        params[0].put("avError",
                new pItem("avError", "getError", null, 0, 0x0A, 0x0A, 0, 1, 0x00));
        params[0].put("avWarning",
                new pItem("avWarning", "getWarning", null, 0, 0x0B, 0x0B, 0, 1, 0x00));
        // INPUT LOCK
        params[0].put("aNoLockInAES1",
                new pItem("aNoLockInAES1", "getGenInt", null, 0, 0x12, 0x12, 0, 1, 0x00));
        // VIDEO PRESENT
        params[0].put("vPresIn1",
                new pItem("vPresIn1", "getGenInt", null, 0, 0x15, 0x15, 0, 1, 0x00));
        params[0].put("vPresIn2",
                new pItem("vPresIn2", "getGenInt", null, 0, 0x16, 0x16, 0, 1, 0x00));
        
        // NO AUDIO DATA
        params[0].put("aAESAudio1",
                new pItem("aAESAudio1", "getGenInt", null, 0, 0x17, 0x17, 0, 1, 0x00));
        //INVALID SAMPLE
        params[0].put("aInvalidSampleAES1",
                new pItem("aInvalidSampleAES1", "getGenInt", null, 0, 0x18, 0x18, 0, 1, 0x00));
        
        //FOLLOW MODE AES 1
        params[0].put("aFollowMdAES1",
                new pItem("aFollowMdAES1", "getGenInt", "setFM1", 0, 0x20, 0x21, 0x00, 0x03, 0x1F));
        //DELAY
        params[0].put("aDelayLevelAES1",
                new pItem("aDelayLevelAES1", "getCh1Delay", "setCh1Delay", 0, 0x24, 0x3A, 0x00, 0x1FFFB, 0x1F));
        
        // DELAY INFO
        infoDynamic.put("aDelayLevelAES1_INFO",
                new pItem("aDelayLevelAES1_INFO", "getDly1Info", null, 0, 0x00, 0x00, 0x00, 0x00, 0x00));
        
        //SYNCHRO TYPE AES 1
        params[0].put("aSyncModeAES1",
                new pItem("aSyncModeAES1", "getGenInt", "setSync1", 0, 0x3C, 0x3D, 0x00, 0x03, 0x3B));
        
        
        //MUTE OUT1
        params[0].put("aMuteOut1L",
                new pItem("aMuteOut1L", "getGenInt", "setGenInt", 0, 0x3E, 0x3E, 0x00, 0x01, 0x3B));
        // The mute entries sit at 0x3E and 0x3F, the same bits processLog1 reads for the MuteL and
        // MuteR alarms.
        params[0].put("aMuteOut1R",
                new pItem("aMuteOut1R", "getGenInt", "setGenInt", 0, 0x3F, 0x3F, 0x00, 0x01, 0x3B));
        // input sample rate
        params[0].put("aSampleRateInAES1",
                new pItem("aSampleRateInAES1", "getGenInt", "setGenInt", 0, 0x41, 0x42, 0x00, 0x03, 0x00));
        //emphasis
        params[0].put("aEmph1L",
                new pItem("aEmph1L", "getGenInt", "setGenInt", 0, 0x43, 0x44, 0x00, 0x03, 0x00));
        params[0].put("aEmph1R",
                new pItem("aEmph1R", "getGenInt", "setGenInt", 0, 0x45, 0x46, 0x00, 0x03, 0x00));
        //sync lock
        params[0].put("aSyncAES1",
                new pItem("aSyncAES1", "getGenInt", "setGenInt", 0, 0x47, 0x47, 0x00, 0x01, 0x00));
        //output sample rate
        params[0].put("aSampleRateOutAES1",
                new pItem("aSampleRateOutAES1", "getGenInt", "setGenInt", 0, 0x48, 0x49, 0x00, 0x03, 0x00));
        // max delay
        params[0].put("aMaxDelay1",
                new pItem("aMaxDelay1", "getGenInt", "setGenInt", 0, 0x4A, 0x4B, 0x00, 0x03, 0x00));
        
        // DELAY STEP
        virtualParams.put("aDelayStep1",
                new pItem("aDelayStep1", "getDelayStep1", "setDelayStep1", -1, -1, -1, -1, -1, -1));
        
        // DELAY STEP INFO
        infoDynamic.put("aDelayStep1_INFO",
                new pItem("aDelayStep1_INFO", "getDelayStep1_I", null, -1, -1, -1, -1, -1, -1));
        
        
        // AES input status
        virtualParams.put("aStatusAES1",
                new pItem("aStatusAES1", "getStatusAES1", null, -1, -1, -1, -1, -1, -1));
        
        //ref
        virtualParams.put("avRefStatus",
                new pItem("avRefStatus", "getRefStatus", null, 0, 0x14, 0x14, 0x00, 0x01, 0x00));
        
        
        
        
        
        
        //static info
        MTStatusInfo stInfo = new MTStatusInfo();
        // One choice-info variable is reused for every choice descriptor below, with a new object
        // each time.
        MTChoiceInfo chInfo = null;
        
        stInfo.name = "General Error";
        // The position in each status array is the integer the matching getter reports. For
        // example, getError returning 1 selects "Error".
        MTStatus status[] = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        // Each static descriptor is stored under its parameter key plus "_INFO". The same object
        // is returned on every snapshot.
        this.infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        this.infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));
        
        
        stInfo = new MTStatusInfo();
        stInfo.name	= "Input Lock Error & AES Enabled";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        this.infoStatic.put("aNoLockInAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // This order matches getRefStatus, which returns 0, 1 or 2. There is no entry for the case
        // where it returns null.
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status  = new MTStatus[3];
        status[0] = new MTStatus("Not Requested", "", 0);
        status[1] = new MTStatus("Absent & Requested By AES1", "", 3);
        status[2] = new MTStatus("OK", "", 1);
        stInfo.status = status;
        this.infoStatic.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // The video-present lists give index 1 as the state needed for video follow, matching the
        // one-bit reads at 0x15 and 0x16.
        stInfo = new MTStatusInfo();
        stInfo.name = "Video 1";
        status  = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Required For Video Follow", "RQED", 3);
        stInfo.status = status;
        this.infoStatic.put("vPresIn1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Video 2";
        status  = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Required For Video Follow", "RQED", 3);
        stInfo.status = status;
        this.infoStatic.put("vPresIn2_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name	= "Non Audio Data & AES Enabled";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        this.infoStatic.put("aAESAudio1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name	= "Invalid Samples & Channel 1 Enabled";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        this.infoStatic.put("aInvalidSampleAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        
        
        
        // These three choices match the values setFM1 steps between (0–2). An increment past 2 or
        // a decrement below 0 is dropped.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Video Follow";
        MTChoice choice[] = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Video Only", "V", true);
        choice[2] = new MTChoice("Video Only & Constant Delay", "V&D", true);
        chInfo.choices = choice;
        this.infoStatic.put("aFollowMdAES1_INFO", new MTParameter(chInfo, 22, true, 2));
        
        // These choices match setSync1's bounds of 0–2. Values 1 and 2 switch the delay maths to
        // the 134-sample offset.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Synchronisation";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("DARS", "DRS", true);
        choice[2] = new MTChoice("DARS UC", "DRSU", true);
        chInfo.choices = choice;
        this.infoStatic.put("aSyncModeAES1_INFO",new MTParameter(chInfo, 22, true, 2));
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Left Muting";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Automatic on Errors", "OFF", true);
        choice[1] = new MTChoice("Force Mute On", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1L_INFO", new MTParameter(chInfo, 22, true, 2));
        
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Right Muting";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Automatic on Errors", "OFF", true);
        choice[1] = new MTChoice("Force Mute On", "ON", true);
        chInfo.choices = choice;
        this.infoStatic.put("aMuteOut1R_INFO", new MTParameter(chInfo, 22, true, 2));
        
        
        // Index 3 ("Other") is the rate code that makes getDelayStep1_I and setDelayStep1 allow
        // only samples or blocks.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Sample Rate";
        status = new MTStatus[4];
        status[0] = new MTStatus("48 kHz", "48K", 1);
        status[1] = new MTStatus("44.1 kHz", "44K1", 1);
        status[2] = new MTStatus("32 kHz", "32K", 1);
        status[3] = new MTStatus("Other", "OTHR", 1);
        stInfo.status = status;
        this.infoStatic.put("aSampleRateInAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = " L";
        status = new MTStatus[4];
        status[0] = new MTStatus("None", "NONE", 1);
        status[1] = new MTStatus("50/15", "5015", 1);
        status[2] = new MTStatus("J17", "J17", 1);
        status[3] = new MTStatus("N/I", "N/I", 1);
        stInfo.status = status;
        this.infoStatic.put("aEmph1L_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = " R";
        status = new MTStatus[4];
        status[0] = new MTStatus("None", "NONE", 1);
        status[1] = new MTStatus("50/15", "5015", 1);
        status[2] = new MTStatus("J17", "J17", 1);
        status[3] = new MTStatus("N/I", "N/I", 1);
        stInfo.status = status;
        this.infoStatic.put("aEmph1R_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "AES Synchronisation";
        status = new MTStatus[2];
        status[0] = new MTStatus("Not Synchornised", "NO", 1);
        status[1] = new MTStatus("Synchronised", "YES", 1);
        stInfo.status = status;
        this.infoStatic.put("aSyncAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Output Sample Rate";
        status = new MTStatus[4];
        status[0] = new MTStatus("48 kHz", "48K", 1);
        status[1] = new MTStatus("44.1 kHz", "44K1", 1);
        status[2] = new MTStatus("32 kHz", "32K", 1);
        status[3] = new MTStatus("Other", "OTHR", 1);
        stInfo.status = status;
        this.infoStatic.put("aSampleRateOutAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // This order matches the maxDelay1 switch in getDly1Info, which turns codes 0–3 into these
        // four sample counts.
        stInfo = new MTStatusInfo();
        stInfo.name = "AES Maximum Delay";
        status = new MTStatus[4];
        status[0] = new MTStatus("131 072", "131 072", 1);
        status[1] = new MTStatus("524 288", "524 288", 1);
        status[2] = new MTStatus("1 048 576", "1 048 576", 1);
        status[3] = new MTStatus("2 097 152", "2 097 152", 1);
        stInfo.status = status;
        this.infoStatic.put("aMaxDelay1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // This order matches the indices getStatusAES1 computes.
        stInfo = new MTStatusInfo();
        stInfo.name = "AES";
        status = new MTStatus[4];
        status[0] = new MTStatus("No Signal", "N_SG", 3);
        status[1] = new MTStatus("No Audio Data", "NOAU", 2);
        status[2] = new MTStatus("Invalid Sample", "INVS", 2);
        status[3] = new MTStatus("OK", "OK", 1);
        stInfo.status = status;
        this.infoStatic.put("aStatusAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        
        
    }//ImagingService
    
    
    /**
     * Creates three critical alarms keyed by parameter keys plus the LED alarm, and gathers them
     * into the inherited alarm group.
     */
    private void initAlarms() {
        final String device = "ADL-701i_61";
        // The critical-alarm factory receives the inherited alarm map. The LED alarm below is put
        // into it explicitly under its own key.
        final java.util.Map alarmsTab = mapAccessAlarms;
        logID_Ch1_NoLock  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aNoLockInAES1" , "No Lock" 		,device , alarmsTab ) ;
        logID_Ch1_MuteL  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMuteOut1L" , "Mute Output L1" ,device , alarmsTab ) ;
        logID_Ch1_MuteR  = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMuteOut1R" , "Mute Output R1" ,device , alarmsTab ) ;
    
        super.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device );
        super.alarmGrp.addLeafAlarm(logID_Ch1_NoLock);
        super.alarmGrp.addLeafAlarm(logID_Ch1_MuteL);
        super.alarmGrp.addLeafAlarm(logID_Ch1_MuteR);

        // Assigns the inherited cardLedAlarm field and adds it to the group in the same
        // expression.
        super.alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        alarmsTab.put( cardLedAlarm.getKey(),cardLedAlarm );
        
    }//initAlarms

    
    //init.
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("ADL-701i ID 61 FOUND!");
        // Passes the message ID, the service page and a page count derived from MAX_NUM_PAGES.
        setModuleParameters(0x01/*message ID*/, 0x50/*PAGE for service 0x50*/, MAX_NUM_PAGES + 3);
        // Describes the service to lookup clients. PhysicalGroup is built from the frame type,
        // frame ID and slot decoded from the token.
        Entry temp[] = {new Name("ADL-701i ID 61"), new Comment("Single AES/EBU Delay Line"), new BasicServiceType(
                "ADL-701i_61"), new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0", ((tokenHandler.
                getStringFrameTypeFromMessageToken(token)) + (" " + tokenHandler.getFrameIDFromMessageToken(
                token))), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), 
                new LogicalGroup("Grp0", "Fct0"), new ServiceInfo(
                "ADL-701i_0061", "Miranda Technologies Inc.", "Miranda Technologies Inc.",
                "1.00", "ADL-701i", "105-9900-102"), new ProcampType(ProcampType.audioDelay, 2)
        };
        
        this.serviceType = "ADL-701i_61";
        // Hands the descriptive entries and an audio-delay proxy built over nameList to the
        // inherited protocol setup.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTAudioDelayProcampProxy(this, this.nameList, 1));
        
    }//init
    
    
    //getServiceDataObject
    public Object getServiceDataObject() {
        // Builds a full snapshot by calling getParam for every pItem in the pages, then
        // infoDynamic, then virtualParams, skipping null results. Static descriptors and the alarm
        // group are added last and overwrite any equal key. Every call reads fresh values, so one
        // snapshot runs a doGet for each device field.
        HashMap all_params = new HashMap();
        Object obj = null;
        pItem item = null;
        Iterator it = null;
        
        for (int i = 0; i < MAX_NUM_PAGES; i++) {
            it = this.params[i].values().iterator();
            while (it.hasNext()) {
                item = (pItem) it.next();
                obj = this.getParam(item.key);
                if (obj != null)
                    all_params.put(item.key, obj);
            }//while
        }//for
        //INFO DYNAMIC
        it = this.infoDynamic.values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null)
                all_params.put(item.key, obj);
        }//while
        
        //VIRTUAL
        it = this.virtualParams.values().iterator();
        // getStatusAES1 returns null when its flags have not changed since its last call, so
        // "aStatusAES1" can be missing from a snapshot.
        while (it.hasNext()) {
            item = (pItem) it.next();
            obj = this.getParam(item.key);
            if (obj != null)
                all_params.put(item.key, obj);
        }//while
        
        //INFO STATIC
        all_params.putAll(this.infoStatic);
        //Alarms
        all_params.put("dServiceAlarmGroup", this.alarmGrp);
        
        return all_params;
    }//getServiceData
    
    //notificationFromTheModule
    public void notificationFromTheModule(String token, byte data[], int messagetype) {
        // A zero first byte marks a notification that carries no page data, so nothing is updated.
        if (data[0] == 0x00) {
            //notification disabled
            return;
        }//if
       
        int size = 0;
        boolean updateClient = false;
        byte currentPage[] = new byte[10];
        // Reads the page ID from the 2 bits starting at bit 16. Any ID above 1 is ignored.
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
        if (pageID > MAX_NUM_PAGES - 1)
            return;
        // Emptied first so the table holds only the changes from this notification when listeners
        // are told.
        ServiceStateTable.clear();
        // The old page must be copied before pageBuf is overwritten below, otherwise each field
        // would be compared with itself.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            // The write is made under the pageBuf lock. Getters that parse pageBuf read whatever
            // copy is current.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }        
        Iterator it = this.params[pageID].values().iterator();
        
        while (it.hasNext()) {
            pItem item = (pItem) it.next();
            // Gives the field width in bits. For example, lsb 0x24 and msb 0x3A give 23.
            size = item.msb - item.lsb + 1;
            // Until serviceReady is true, every field on the page is pushed, whether it changed or
            // not.
            if ((DataParser.getValueFromBitStream(data, item.lsb, size) !=
                    DataParser.getValueFromBitStream(currentPage, item.lsb, size)) || !serviceReady) {
                ServiceStateTable.put(item.key,
                        this.getParam(item.key));
                updateClient = true;
            }
        }
        //get values for dynamic info
        boolean updateDelays1 = false;
        boolean writeLastDelay1 = false;
        
        // Only page 0 carries the codes that reshape the delay slider, the status flags and the
        // alarm bits.
        if (pageID == 0) {
            int tmp = DataParser.getValueFromBitStream(data, 0x4A, 2);
            if (tmp != this.maxDelay1) {
                this.maxDelay1 = tmp;
                updateDelays1 = true;
            }//if
            tmp = DataParser.getValueFromBitStream(data, 0x3C, 2);
            if (this.syncroType1 != tmp) {
                this.syncroType1 = tmp;
                updateDelays1 = true;
            }//if
            tmp = DataParser.getValueFromBitStream(data, 65, 2);
            if (this.inputSRate1 != tmp) {
                this.inputSRate1 = tmp;
                updateDelays1 = true;
            }//if
            tmp = DataParser.getValueFromBitStream(data, 32, 2);
            // Leaving follow mode 1 schedules a write of the delay saved when that mode was
            // entered. The first notification moves from -1, so it refreshes the delays but writes
            // nothing.
            if (this.followM1 != tmp) {
                //CH1 FOLLOW MODE LEFT "VIDEO ONLY":
                //WRITE THE STORED DELAY BACK TO THE UNIT
                if (this.followM1 == 1)
                    writeLastDelay1 = true;
                this.followM1 = tmp;
                updateDelays1 = true;
            }//if
            
            // The order matters. getDelayStep1 may force samples when the rate code is 3, and
            // getDly1Info must set samplesByIncrement1 and the bounds before getCh1Delay divides
            // by them.
            if (updateDelays1)	{
                ServiceStateTable.put("aDelayStep1_INFO", this.getDelayStep1_I(null));
                ServiceStateTable.put("aDelayStep1", this.getDelayStep1(null));
                ServiceStateTable.put("aDelayLevelAES1_INFO", this.getDly1Info(null));
                // Passes the page-0 pItem because getCh1Delay reads its page and bit range through
                // doGet.
                ServiceStateTable.put("aDelayLevelAES1", this.getCh1Delay(this.params[0].get("aDelayLevelAES1")));
                updateDelays1 = false;
            }
            

            // INPUT STATUS
            Object o = this.getStatusAES1(null);
            // Added only when getStatusAES1 saw a changed flag. Such entries alone still trigger
            // the notify below.
            if (o != null) { ServiceStateTable.put("aStatusAES1", o); }
        
            // REF STATUS
            Object ref = this.getRefStatus(null);
            if (ref != null) { ServiceStateTable.put("avRefStatus", ref); }
        }
        
        // The size test also catches entries added by the page-0 block when no tracked field
        // changed.
        if (updateClient || (ServiceStateTable.size() != 0))
            notifyProxyListeners();
        if (writeLastDelay1) {
            // The saved delay is written on its own thread, after listeners have been told. Each
            // exit from follow mode 1 starts a new thread.
            new WriteDelayThread().start();
        }
        // Alarms are dispatched on every page-0 notification from the raw bits, changed or not.
        if (pageID == 0) {
            processLog1(data);
        }
        
    }//notificationFromTheModule
    
    
    
    /**
     * Writes lastAES1Delay with the same page, range 0–0x1FFFB, bit span 0x24–0x3A and write byte
     * as the aDelayLevelAES1 entry, under the key "DELAY1".
     */
    class WriteDelayThread extends Thread {
        public void run() {
            doSet("DELAY1", "SET", 0x00, 0x00, 0x1FFFB, lastAES1Delay, 0x24, 0x3A, new int[]{0x1F});
        }
    }
    
    /**
     * Feeds each alarm the one-bit value at 0x12, 0x3E and 0x3F, the same bits as the lock and
     * mute parameters.
     */
    private void processLog1(byte[] data) {
        dispatchAlarm( logID_Ch1_NoLock , DataParser.getValueFromBitStream(data, 0x12 , 1) ) ;
        dispatchAlarm( logID_Ch1_MuteL  , DataParser.getValueFromBitStream(data, 0x3E , 1) ) ;
        dispatchAlarm( logID_Ch1_MuteR  , DataParser.getValueFromBitStream(data, 0x3F , 1) ) ;
    }

    //getParam
    private Object getParam(Object key) {
        pItem item = null;
        boolean found = false;
        if (key instanceof String) {
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                if (this.params[i].containsKey(key)) {
                    item = (pItem) this.params[i].get(key);
                    found = true;
                    break;
                }
            }//for
            //check INFO DYNAMIC
            if (!found && this.infoDynamic.containsKey(key)) {
                item = (pItem) this.infoDynamic.get(key);
                found = true;
            }//if
            //check VIRTUAL
            if (!found && this.virtualParams.containsKey(key))
                item = (pItem) this.virtualParams.get(key);
            if (item != null && item.getfunc != null) {
                //call Method			
                try {
                    // The getter must be declared in this class with exactly one Object parameter,
                    // or lookup fails and the catch returns null.
                    Class getpars[] = new Class[] {Class.forName("java.lang.Object")}; //item
                    Object values[] = new Object[] {item};
                    Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null)
                        return null;
                    // The pItem is passed as the only argument, so one generic getter can serve
                    // any field by reading its page, bits and limits.
                    return m.invoke(this, values);
                } catch (Exception exc) {
                    exc.printStackTrace();
                    return null;
                }
            }//if	
        }//if
        return null;
    }//getParam
    
    
    
    //getParameter
    public Object getParameter(Object key) {
        // The alarm group sits in none of the tables, so its key is answered here before the table
        // search.
        if (key.equals("dServiceAlarmGroup")) {
            return (Object) this.alarmGrp;
        }//if
        return getParam(key);
    }//getParameter
    
    //functions
    //setParameter
    public void setParameter(Object key, String type, Object val) {
        // Alarm config commands
        if (checkAlarmConfigCommands(key, val)) return ;      
        
        // Reference setup
        if (checkRefConfigCommand(key, val)) return ;      
        
        // Searches the pages, then virtualParams only. infoDynamic keys are never writable, and a
        // key without a setter is ignored silently.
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
            if (!found)
                item = (pItem) this.virtualParams.get(key);
            
            if (item != null && item.setfunc != null) {
                //call Method			
                try {
                    // Setters take (type, value, item). The type is "SET", "inc" or "dec". Every
                    // setter here casts the value to Integer, so any other type fails inside
                    // invoke and is printed and dropped.
                    Class setpars[] = new Class[] {Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                    Object values[] = new Object[] {type, val, item};
                    Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                    if (m != null)
                        m.invoke(this, values);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }//if
        }//if	
    }//setParameter
    
    
    
    /* ==========================================================================================
     *
     *                                         ALL METHOD GETTERS
     *
     ========================================================================================== */
    
    //getError
    private Object getError(Object item) {
        // Reads the field through doGet with the item's page, bit span and limits. A
        // ParameterException leaves the result null.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Caches the value. The returned parameter carries the raw integer, which indexes the
            // "General Error" list.
            if (errorStatus != stat)
                errorStatus = stat;
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }//getError
    
    
    //getWarning
    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Caches the value in the same way as getError, for the "General Warning" list.
            if (warningStatus != stat)
                warningStatus = stat;
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }//getWarning
    
    
    //getGenInt
    private Object getGenInt(Object item) {
        // Serves every plain integer field. The value is returned unscaled, so it indexes the
        // matching static list where one exists.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            Integer tmp = new Integer(this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }//getGen
    
    
    /* ==========================================================================================
     *
     *                                         ALL METHOD SETTERS
     *
     ========================================================================================== */
    
    //setGenInt			
    private void setGenInt(String type, Object val, Object item) {
        // The type string is passed through unchanged to doSet, unlike the bounded setters below,
        // which always write "SET".
        pItem pi = (pItem) item;
        int tmp = 0x01;
        tmp = ((Integer) val).intValue();
        this.doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }//setGenInt						
    
    //setSync1
    private void setSync1(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = ((Integer) val).intValue();
        // Steps are computed from the cached page-0 sync field, not from val. For example, current
        // 2 plus "inc" gives 3, which exceeds 2 and is dropped.
        int sync1 = DataParser.getValueFromBitStream(pageBuf[0], 0x3C, 2);
        if (type.equalsIgnoreCase("inc")) {
            tmp = sync1 + 1;
            if (tmp > 2)
                return;
        }//if
        else {
            if (type.equalsIgnoreCase("dec")) {
                tmp = sync1 - 1;
                if (tmp < 0)
                    return;
            }//if
        }	
        
        
        // Writes an absolute value whatever the request type. For types other than inc or dec,
        // that is val itself.
        this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }//setSync1			
    
    //setFM1			
    private void setFM1(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = ((Integer) val).intValue();
        // Steps are computed from the cached follow-mode bits at 32, bounded to 0–2 like setSync1.
        int fm1 = DataParser.getValueFromBitStream(pageBuf[0], 32, 2);
        if (type.equalsIgnoreCase("inc")) {
            tmp = fm1 + 1;
            if (tmp > 2)
                return;
        }//if
        else {
            if (type.equalsIgnoreCase("dec")) {
                tmp = fm1 - 1;
                if (tmp < 0)
                    return;
            }//if
        }
        // Entering mode 1 saves the present device-sample delay. The module's later exit from that
        // mode triggers WriteDelayThread to restore it.
        if (tmp == 1) //video only follow: keep the current delay
            lastAES1Delay = this.delayCh1_val;
        this.doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }//setFM1
    
    /* ==========================================================================================
     *
     *                                  ALL METHOD VIRTUAL PARAM GETTERS
     *
     ========================================================================================== */
    
    //getdly1info
    private Object getDly1Info(Object item) {
        // Builds the slider for the delay value from the cached max-delay, rate, sync and follow
        // codes. It also sets MX1, MN1, tenP1 and samplesByIncrement1 for the delay getter and
        // setter. Example: max code 0, sync 0, 48 kHz, unit 1 gives max1 128772, MX1 128772, tenP1
        // 6438, MN1 5, and a slider of 0–160 at 800 samples per unit.
        int sr = 0;
        double min1 = 0.0f;
        double step1 = 1;
        String unit = "";
        switch (this.maxDelay1) {
            case 0:
                this.max1 = 131072f;
                break;
            case 1:
                this.max1 = 524288f;
                break;
            case 2:
                this.max1 = 1048576f;
                break;
            case 3:
                this.max1 = 2097152f;
                break;
            default:
                break;
        }	
        
        // Rate code 3 ("Other") and unknown codes fall back to 48000 for the unit conversion.
        switch (this.inputSRate1) {
            case 0:
                sr = 48000;
                break;
            case 1:
                sr = 44100;
                break;
            case 2:
                sr = 32000;
                break;
            default:
                sr = 48000;
                break;
        }
        
        // Sync codes 1 and 2 subtract 2176 and raise the minimum to 134. Other codes subtract 2300
        // with a minimum of 5.
        if ((this.syncroType1 == 1) || (this.syncroType1 == 2)) {
            max1 = max1 - 2176;
            min1 = 134f;
        }//if
        else {
            max1 = max1 - 2300;
            min1 = 5f;
        }//else		
        //define min, max, step , sample by step
        MX1 = (int) max1;
        tenP1 = MX1 / 20;
        MN1 = (int) min1;
        switch (this.delayStep1) {
            case 0: //50 fields
                max1 = (int) ((max1 / sr) * 50f);
                min1 = 0f;
                this.samplesByIncrement1 = (double) sr / 50f;
                unit = "v_50";
                break;
            case 1: //60 fields
                max1 = (int) ((max1 / sr) * 60f);
                min1 = 0f;
                this.samplesByIncrement1 = (double) sr / 60f;
                unit = "v_60";
                break;
            case 2: //samples
                this.samplesByIncrement1 = 1f;
                unit = "sample";
                break;
            case 3: //block
                max1 = (int) (max1 / 192f);
                this.samplesByIncrement1 = 192f;
                min1 = 0f;
                unit = "block";
                break;
            // The time unit shows seconds on the slider with a step of 192 samples; at 48000 Hz
            // that step is 0.004 s.
            case 4: //time
                max1 = max1 / ((double) sr);
                min1 = min1 / ((double) sr);
                this.samplesByIncrement1 = 192f;
                step1 = 192f / ((double) sr);
                unit = "sec";
                break;
            default:
                break;
        }
        MTSliderInfo slInfo = new MTSliderInfo("AES Constant Delay Value", min1, max1, step1, 5, min1, unit);
        // While follow mode is 1, the slider is inactive and the parameter is built with its
        // enabled flag false.
        slInfo.isActive = (this.followM1 != 1) ? true : false;
        return new MTParameter(slInfo, 21, (this.followM1 != 1) ? true : false, 1);
    }//getdly1info			
    
    //getDelay
    private Object getCh1Delay(Object item) {
        // Reads the device delay in samples, reconciles it with delayCh1_val, and converts it to
        // the current unit.
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int tmp;
        try {
            tmp = this.doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // The first read replaces the sentinel, so the reconciliation below starts from the
            // device value.
            if (this.delayCh1_val == 10000000)
                this.delayCh1_val = tmp;
            
            // A pending write counts as done once the device echoes the requested value.
            if (this.delayCh1_sent && (this.delayCh1_val == tmp)) {
                this.delayCh1_sent = false;													 	
            }//either done or external set occured
            
            // With no write pending, a differing read is taken as a change made elsewhere and
            // adopted.
            if (!this.delayCh1_sent && (this.delayCh1_val != tmp))  {
//               External modif
                this.delayCh1_val = tmp;			
            }//either external modif or no change
            
            switch (this.delayStep1) {
                case 0: //50 fields
                case 1: //60 fields
                case 3: //block
                case 4: //time
                    // Uses integer division by the int value of samplesByIncrement1, so the result
                    // is truncated. For example, 1605 samples at 800 per 60-field unit gives 2. In
                    // time mode this returns a count of 192-sample blocks.
                    tmp = (tmp / (int) this.samplesByIncrement1);
                    break;
                case 2: //samples
                    // In sample mode the offset is removed. For example, 1005 with sync 0 shows
                    // 1000, and 1134 with sync 1 shows 1000.
                    if ((this.syncroType1 == 1) || (this.syncroType1 == 2))
                        tmp = tmp - 134;
                    else
                        tmp = tmp - 5;
                    break;
                default:
                    break;
            }//switch
            
            Integer val = new Integer(tmp);
            ret = new MTParameter(val, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }//getCh1Delay			
    
    //setdelay
    private void setCh1Delay(String type, Object val, Object item) {
        // Turns an absolute value or a step into device samples, clamps it to MN1–MX1, marks it
        // pending, and writes it with MX1 as the upper limit.
        pItem pi = (pItem) item;
        int tmp = ((Integer) val).intValue();
        if (type.compareTo("SET") == 0) {
            switch (this.delayStep1) {
                case 0: //50 fields
                case 1: //60 fields
                case 3: //block
                case 4: //time
                    // In every unit mode 5 is added after scaling, whatever syncroType1 is. For
                    // example, 2 sixty-field units at 800 give 1605.
                    tmp = tmp * (int) this.samplesByIncrement1;
                    tmp += 5;
                    break;
                case 2: //samples
                    if ((this.syncroType1 == 1) || (this.syncroType1 == 2))
                        tmp = tmp + 134;
                    else
                        tmp = tmp + 5;
                    break;
                default:
                    break;
            }//switch
            delayCh1_val = tmp;
        }//if
        else {
            if (type.equalsIgnoreCase("inc")) {
                //increment
                int tt = 0;
                // In sample mode, any step other than 1 is multiplied by 50, so a step of 2 moves
                // 100 samples.
                if ((this.delayStep1 == 2) && (tmp != 1))
                    tmp = 50 * tmp;
                // As grouped, the offset is 134 in sample mode with sync 1, or whenever sync is 2,
                // and 5 otherwise. It is removed and re-added around the change, so it cancels.
                if (((this.delayStep1 == 2) && (this.syncroType1 == 1)) ||
                        (this.syncroType1 == 2))
                    tt = 134;
                else
                    tt = 5;
                this.delayCh1_val -= tt;			
                tmp = tmp * (int) this.samplesByIncrement1;
                // Caps one step at tenP1. For example, with MX1 128772 no single increment moves
                // more than 6438 samples.
                if (tmp > tenP1)
                    tmp = tenP1;
                this.delayCh1_val += tmp;
                this.delayCh1_val += tt;
            }//if
            else {
                // decrement
                int tt = 0;
                if ((this.delayStep1 == 2) && (tmp != 1))
                    tmp = 50 * tmp;
                if (((this.delayStep1 == 2) && (this.syncroType1 == 1)) ||
                        (this.syncroType1 == 2))
                    tt = 134;
                else
                    tt = 5;
                // The decrement mirrors the increment: same multiplier, offset and cap, subtracted
                // instead.
                this.delayCh1_val -= tt;
                tmp = tmp * (int) this.samplesByIncrement1;
                if (tmp > tenP1)
                    tmp = tenP1;
                this.delayCh1_val -= tmp;
                this.delayCh1_val += tt;
            }//else
        }//else
        
        // Clamps to the bounds from the last getDly1Info call.
        if (this.delayCh1_val > MX1)
            this.delayCh1_val = MX1;
        if (this.delayCh1_val < MN1)
            this.delayCh1_val = MN1;
        // Marked pending before the write, so getCh1Delay keeps this value until the device echoes
        // it.
        this.delayCh1_sent = true;
        this.doSet(pi.key, "SET", pi.page, pi.min, this.MX1, this.delayCh1_val, pi.lsb, pi.msb, pi.wb);
    }//setCh1Delay			
    
    //getdelaystep
    private Object getDelayStep1(Object item) {		
        // When the rate code is 3, field and time units are forced back to samples; blocks are
        // kept. The item argument is ignored.
        if (DataParser.getValueFromBitStream(pageBuf[0], 65, 2) == 3) {
            if (this.delayStep1 != 2 && this.delayStep1 != 3)
                this.delayStep1 = 2;
        }//if
        return new MTParameter(new Integer(this.delayStep1), 1, true, 2);
    }//getDelayStep1
    
    //setDelayStep
    private void setDelayStep1(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        // Refreshes the cached rate from page 0 so that the allowed units match the current input.
        inputSRate1 = DataParser.getValueFromBitStream(pageBuf[0], 65, 2);
        // For rate code 3, only samples (2) and blocks (3) are reachable. inc moves 2 to 3, dec
        // moves 3 to 2, and an absolute value must be 2 or 3.
        if (inputSRate1 == 3) {
            if (type.equalsIgnoreCase("inc")) {
                if (this.delayStep1 != 2)
                    return;
                else
                    this.delayStep1 = 3;
            }//if
            else {
                if (type.equalsIgnoreCase("dec")) {
                    if (this.delayStep1 != 3)
                        return;
                    this.delayStep1 = 2;
                }//if
                else {
                    if (tmp == 2 || tmp == 3)
                        this.delayStep1 = tmp;
                    else
                        return;
                }//else	
            }//else
        }//if
        else {
            // For other rates the unit moves within 0–4. A step out of range or a bad absolute
            // value returns with no update.
            if (type.equalsIgnoreCase("inc")) {
                if (this.delayStep1 + 1 > 4 /*time*/)
                    return;
                this.delayStep1++;
            }//if
            else {
                if (type.equalsIgnoreCase("dec")) {
                    if (this.delayStep1 - 1 < 0)
                        return;
                    this.delayStep1--;
                }//if
                else {
                    if (tmp >= 0 && tmp <= 4)
                        this.delayStep1 = tmp;
                    else
                        return;
                }//else
            }//else
        }//else
        
        
        // Pushes the new unit, then the slider, then the converted delay. getDly1Info must run
        // before getCh1Delay so the divisor matches the new unit.
        ServiceStateTable.put("aDelayStep1",
                this.getDelayStep1(this.params[0].get("aDelayStep1")));
        ServiceStateTable.put("aDelayLevelAES1_INFO", this.getDly1Info(null));
        ServiceStateTable.put("aDelayLevelAES1",
                this.getCh1Delay(this.params[0].get("aDelayLevelAES1")));
        notifyProxyListeners();
    }//setDelayStep
    
    
    //getStatusAES1
    private Object getStatusAES1(Object item) {
        // Reads the lock, non-audio and invalid-sample flags from cached page 0. It returns null
        // unless one of them differs from the last values it stored.
        MTParameter ret = null;
        int lock = DataParser.getValueFromBitStream(pageBuf[0], 0x12, 1);
        int nonaudio = DataParser.getValueFromBitStream(pageBuf[0], 0x17, 1);
        int invalidsample = DataParser.getValueFromBitStream(pageBuf[0], 0x18, 1);
        if ( (v_lockaes1 != lock) || (v_nonaudioaes1 != nonaudio) || (v_invalidsampleaes1!= invalidsample) )
        {
            v_lockaes1 = lock ;
            v_lockaes1 = nonaudio ;
            v_lockaes1 = invalidsample ;
            
            // index into the "AES" status list: 0 no signal, 1 no audio data, 2 invalid sample, 3 OK
            int ret_temp = -1;
            // All flags clear gives 3 (OK). Only invalid-sample set gives 2. Non-audio set with
            // lock clear gives 1. Any set lock flag gives 0 (No Signal).
            if ((lock == 0) && (nonaudio == 0) && (invalidsample == 0))
                ret_temp = 3;
            else {
                if ((lock == 0) && (nonaudio == 0) && (invalidsample == 1))
                    ret_temp = 2;
                else {
                    if ((lock == 0) && (nonaudio == 1))
                        ret_temp = 1;
                    else
                        ret_temp = 0;
                }
            }
            ret = new MTParameter(new Integer(ret_temp), 1, true, 1);
        }
        return ret;
    }//getstatusAES
    
    
    
    //getDelayStep1_I
    private Object getDelayStep1_I(Object item) {
        // Rate code 3 disables the two field units and time. Samples and blocks stay enabled,
        // matching setDelayStep1's rules.
        boolean state = true;
        if (this.inputSRate1 == 3)
            state = false;
        
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name	= "AES Delay Step";
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice("Video fields 50 Hz", "50Hz", state);
        chInfo.choices[1] = new MTChoice("Video fields 60 Hz", "60Hz", state);
        chInfo.choices[2] = new MTChoice("Samples", "SAMP", true);
        chInfo.choices[3] = new MTChoice("Block", "BLOC", true);
        chInfo.choices[4] = new MTChoice("Time", "TIME", state);
        return new MTParameter(chInfo, 22, true, 2);
    }//getDelayStep1_I
    
    //getRefStatus
    private Object getRefStatus(Object item) {
        // Combines the error bit at 0x14 with the sync mode at 0x3C, where 1 or 2 requests the
        // reference. For example, err 1 with sync 2 gives 1 ("Absent & Requested By AES1").
        int ret = -1;
        int err = DataParser.getValueFromBitStream(pageBuf[0], 0x14, 1 /* page 0 */);
        int req1 = DataParser.getValueFromBitStream(pageBuf[0], 0x3C, 2 /* ask for ref */);
        
        // index into the "Reference" status list: 0 not requested, 1 absent & requested, 2 OK
        if (err == 0) 
        {	
            if (req1 == 1 || req1 == 2) ret = 2 ; 
            else ret = 0 ; 
        }
        else
        {
            if (req1 == 1 || req1 == 2) ret = 1 ; 
            else ret = -1 ; 	
        }
        
        // When the error bit is set but no reference is requested, null is returned, so
        // notificationFromTheModule pushes nothing for avRefStatus.
        if (ret == -1) return null ; 	
        return (new MTParameter(new Integer(ret), 1, true, 1));            
    }
}
