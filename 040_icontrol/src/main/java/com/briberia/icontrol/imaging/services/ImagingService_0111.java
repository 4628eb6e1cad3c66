/*
 * Runs one video processing module as a network service: its four bit-packed pages are cached in
 * pageBuf, and each named parameter is a descriptor whose getter and setter are found by
 * reflection and read or write a bit span of a page. notificationFromTheModule stores each
 * incoming page and compares old and new bits to find changed parameters. It also rebuilds derived
 * virtual values and info entries from cached page-0 fields, queues everything in
 * ServiceStateTable, notifies proxy listeners and then dispatches alarms. getParameter,
 * setParameter and getServiceDataObject serve clients through the same descriptor lookup. Slider,
 * line-select and VBI state (vt_val, ht_val, hmin, hmax, vmax, actualLine, userMode, vMode) is
 * shared between getters and setters, so the info getters run before the value getters that depend
 * on them.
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
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTVprocVblank;
import com.briberia.icontrol.service.MTVprocVblankInfo;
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

public class ImagingService_0111 extends MTGenImagingService implements FRS111i_0111Interface {

   
    /**
     * Number of page buffers and descriptor maps. Pages 0, 2 and 3 get descriptors in the
     * constructor; page 1 keeps an empty map, so its notifications only update pageBuf[1].
     */
    private final static byte MAX_NUM_PAGE = 4;

    //alarms id
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_FreezeManual;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_EDH;
    private OverallStatusSupportedAlarm logID_LogConfig;
	
    /**
     * Count of selectable lines, set to 15 or 19 by getLine_I; it is also the index of that list's
     * trailing N/A choice. It stays 0 until getLine_I first runs.
     */
    private int maxLine = 0;
    
    /**
     * 100000 marks that no device value has been seen yet, and getVTiming adopts the first value
     * it reads. After that it holds the vertical timing that inc and dec steps build on.
     */
    private int vt_val = 100000;  //var per impedire l'invio dei set
    private int ht_val = 100000;  //var per impedire l'invio dei set
    /**
     * True from a timing set until the getter reads the same value back. While true, a differing
     * readback does not overwrite the cached value, so quick successive steps accumulate on the
     * requested value.
     */
    private boolean vt_sent = false;
    private boolean ht_sent = false;
    
    //var per il funzionamento degli slider
    private int vmax = 625;
    /**
     * Horizontal slider bounds in raw units, recomputed by getHTimingI. A non-zero hmin also makes
     * getHTiming and setHTiming apply an offset of 351. Both bounds are 0 until getHTimingI first
     * runs.
     */
    private int hmin;
    private int hmax;

    /**
     * Info entries rebuilt on request from current page bits or mode, rather than held fixed like
     * componentInfo.
     */
    private HashMap infoDynamic = new HashMap();
    
    /**
     * Gate for the save command. invokeSetMethod sets it before any reflective setter runs and
     * setSave_V clears it. As a result, setParameter drops dSaveConfig until some other set has
     * gone through since the last save, and also before the first set after start-up.
     */
    private boolean setDone = false;
    /**
     * Last reported VBI mode (0 to 2) from getVBMode. Starting at 5 makes the first getVBMode call
     * see a change and publish the vproc entries.
     */
    private int vMode = 5;
    /**
     * True only while getServiceDataObject collects its snapshot; it makes getEDH_V return a value
     * even when unchanged.
     */
    private boolean allDataInProgress = false;

    
    /**
     * Descriptors of the bit-mapped parameters, one map per page, keyed by parameter name;
     * notificationFromTheModule walks the arriving page's map to detect changes.
     */
    private HashMap[] variableDesc = new HashMap[ImagingService_0111.MAX_NUM_PAGE];
    /**
     * Fixed display metadata keyed by parameter name plus _INFO, returned as stored by getParam.
     */
    private HashMap componentInfo = new HashMap() ;
    /**
     * Parameters with no bit span of their own (page -1). Their values come from cached fields, so
     * no page walk touches them and they are queued explicitly.
     */
    private HashMap virtualParam = new HashMap();
    private int errorStatus = -1;
    private int warningStatus = -1;
    /**
     * Last seen reference-present bit; -1 differs from any read bit, so the first page-0 message
     * refreshes the horizontal slider.
     */
    private int refPres_v = -1;    
    /**
     * Cached page-0 fields for getTest_V; starting at -1 makes the first page-0 message treat them
     * as changed.
     */
    private int testValue = -1;
    private int freezeModeValue = -1;
    private int freezeManualValue = -1;
    /**
     * Per-flag EDH latch and sensitivity in display order, filled by getLatched and getSnstvty;
     * getEDH_V reads edhLatch.
     */
    private boolean[] edhLatch = new boolean[15];
    private boolean[] edhSens = new boolean[15];
    /**
     * EDH summary last sent (0, 1 or 2); -1 makes the first evaluation count as a change.
     */
    private int lastSendEdh = -1;
    private boolean isSaved = false;
    private boolean isLoaded = false;
    /**
     * Monitor used only as a one-second timer in waitAndSendNo.
     */
    private Object sync = new Object();

    /**
     * Index into the line-select list, 0 for its first line; getLine_I resets it whenever it
     * rebuilds the list.
     */
    private int actualLine = 0;
    /**
     * True while the raw VBI mode is 3. Otherwise the line getters report N/A and setVblank_V
     * ignores writes.
     */
    private boolean userMode;    
    /**
     * Per-line flags indexed like actualLine. When vMode is 2, getVproc fills vBlank from page 2,
     * and both arrays go to clients inside MTVprocVblank.
     */
    private int[] vProc = new int[19];
    private int[] vBlank = new int[19];    
    /**
     * Set once getVproc has run; the shown code never clears it, so from then on each page-2
     * message republishes the vblank line selection.
     */
    private boolean vProcvBlankGetCalled = false; 
    /**
     * Cached input error, format and mismatch bits for getInput_V and getVproc_Info. inputFrmat
     * starts at -2, so getVproc_Info builds the 6 to 24 line layout until page 0 arrives.
     */
    private int inputError = -1;
    private int inputFrmat = -2;
    private int refMis = -1;
    /**
     * Vertical timing seen at the last reference check; only whether it is zero matters.
     */
    private int vTimigVert = -1;

    /**
     * Removes the service from AutoSaver, undoing the constructor's registration.
     */
    protected void stopCommand(){
        super.stopCommand();
        AutoSaver.remove(this);
    }

    /**
     * Builds every descriptor and static info entry; nothing here reads pageBuf, which has no page
     * data yet.
     */
    public ImagingService_0111() throws RemoteException {
        super();  //exports the object
        
        AutoSaver.register(this);

        // Must run before initAlarms, which adds its alarms to mapAccessAlarms.
        createServiceAlarmHandler(); //serve per inizializzare mapAccessAlarms
        
        initAlarms();
        
        // Every page slot gets a map, including page 1, so lookups and the notification walk never
        // meet a null entry.
        for (int i=0; i<ImagingService_0111.MAX_NUM_PAGE; i++) {
         variableDesc[i] = new HashMap();   
        }

        // Local aliases of the field maps, so entries land directly in variableDesc and
        // virtualParam.
        HashMap page0 = variableDesc[0];
        HashMap page2 = variableDesc[2];
        HashMap page3 = variableDesc[3];
        HashMap virtualMap = virtualParam;

        //PAGINA 0--------------------

        //qs e' il mio buffer della pagina0
        page0.put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1, 0));
        // Entries with a null setter name are read-only: invokeSetMethod skips them, so
        // setParameter on them does nothing.
        page0.put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0));
        page0.put("vFormatIn", new pItem("vFormatIn", "getInteger", null, 0, 18, 18, 0, 1, 0));
        page0.put("vERROR_422", new pItem("vERROR_422", "getInteger", null, 0, 19, 19, 0, 1, 0));
        page0.put("avFrameSyncMode", new pItem("avFrameSyncMode", "getInteger", null, 0, 20, 20, 0, 1, 0));
        page0.put("avRefPres", new pItem("avRefPres", "getInteger", null, 0, 22, 22, 0, 1, 0));
        page0.put("avRefMis", new pItem("avRefMis", "getInteger", null, 0, 23, 23, 0, 1, 0));
        page0.put("dLocalConfig", new pItem("dLocalConfig", "getInteger", null, 0, 24, 24, 0, 1, 0));
        // Entries from here carry a setter. The final argument matches the value other setters
        // pass to doSet as a one-element array (29 for page 0, 56 for page 2).
        page0.put("vFrzMode", new pItem("vFrzMode", "getInteger", "setInteger", 0, 35, 36, 0, 2, 29) );
        page0.put("vFrzType", new pItem("vFrzType", "getInteger", "setInteger", 0, 37, 38, 0, 3, 29) );
        page0.put("vFrzManual", new pItem("vFrzManual", "getInteger", "setInteger", 0, 39, 39, 0, 1, 29) );
        page0.put("vDemultrame", new pItem("vDemultrame", "getInteger", "setInteger", 0, 32, 33, 0, 2, 29) );
        page0.put("vTestMode", new pItem("vTestMode", "getInteger", "setInteger", 0, 44, 45, 0, 3, 29) );
        page0.put("vFrameDelayTiming", new pItem("vFrameDelayTiming", "getInteger", "setInteger", 0, 55, 57, 0, 1, 46) );
        page0.put("vFrzIn", new pItem("vFrzIn", "getInteger", "setInteger", 0, 58, 58, 0, 2, 29) );
        // Timing fields have dedicated accessors because their slider values are clamped or
        // offset. Vertical spans 10 bits from 59 and horizontal 11 bits from 69, the same spans
        // that getVTimingI and notificationFromTheModule read.
        page0.put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 59, 68, 0, 625, 46) );
        page0.put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 69, 79, 0, 1727, 46) );
        //PAGINA 2--------------------
        //qs e' il mio buffer pagina2
        page2.put("vVBlankMode", new pItem("vVBlankMode", "getVBMode", "setVBMode", 2, 57, 58, 0, 3, 56));
        // vVBlankMode has custom accessors because raw value 3 is folded into choice 2.
        page2.put("vHBlanking", new pItem("vHBlanking", "getInteger", "setInteger", 2, 59, 59, 0, 1, 56));
        page2.put("vVBlanking", new pItem("vVBlanking", "getInteger", "setInteger", 2, 60, 60, 0, 1, 56));
        // The 19-bit value read from bit 61 holds one flag per listed line, its lowest bit for
        // list index 0; setVblank_V and setVproc edit it bit by bit.
        page2.put("vVprocVBlank", new pItem("vVprocVBlank", "getVproc", "setVproc", 2, 61, 79, 0, 1048575, 56)); //column vector
        //PAGINA 3--------------------
        //qs e' il mio buffer pagina3
        page3.put("vFrzModeIn", new pItem("vFrzModeIn", "getInteger", "setInteger", 3, 19, 19, 0, 1, 18));
        // dEDHReset has no getter, so getParam returns null for it and snapshots leave it out.
        page3.put("dEDHLatch", new pItem("dEDHLatch", "getLatched", null, 3, 24, 39, 0, 65535, 0));
        page3.put("dEDHSens", new pItem("dEDHSens", "getSnstvty", "setSnstvty", 3, 40, 55, 0, 65535, 48));
        page3.put("dEDHReset", new pItem("dEDHReset", null, "setInteger", 3, 32, 32, 0, 1, 48));
        page3.put("dEDHCounter", new pItem("dEDHCounter", "getCounter", null, 3, 56, 75, 0, 2097151, 0));
        page3.put("vMPEGFreezeDelay", new pItem("vMPEGFreezeDelay", "getInteger", "setInteger", 3, 77, 79, 0, 7, 76));

        //VIRTUALS
        virtualMap.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "", -1, -1, -1, -1, -1, -1));
        // Read-only virtuals have an empty setter name, which fails the reflective lookup in
        // invokeSetMethod; the exception is printed and nothing is sent.
        virtualMap.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", "", -1, -1, -1, -1, -1, -1));
        virtualMap.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
        virtualMap.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));
        virtualMap.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));
        virtualMap.put("dRCP_LineSelect", new pItem("dRCP_LineSelect", "getLine_V", "setLine_V", -1, -1, -1, -1, -1, -1));
        virtualMap.put("dRCP_VblankLineSelect", new pItem("dRCP_VblankLineSelect", "getVblank_V", "setVblank_V", -1, -1, -1, -1, -1, -1));
        //CAMPI INFORMATIVI DINAMICI
        infoDynamic.put("vVBlanking_INFO", new pItem("vVBlanking_INFO", "getVANC_I", null, -1, -1, -1, -1, -1, -1));
        infoDynamic.put("vVBlankMode_INFO", new pItem("vVBlankMode_INFO", "getVBI_I", null, -1, -1, -1, -1, -1, -1));
        // The getters for these entries ignore the item, so the numeric arguments play no part.
        infoDynamic.put("dRCP_LineSelect_INFO", new pItem("dRCP_LineSelect_INFO", "getLine_I", null, 0,0,0,0,0,0));
        infoDynamic.put("vVprocVBlank_INFO", new pItem("vVprocVBlank_INFO", "getVproc_Info", null, 0,0,0,0,0,0));
        infoDynamic.put("vHTiming_INFO", new pItem("vHTiming_INFO", "getHTimingI", null, 0,0,0,0,0,0));
        infoDynamic.put("vVTiming_INFO", new pItem("vVTiming_INFO", "getVTimingI", null, 0,0,0,0,0,0));



        //CAMPI INFORMATIVI STATICI
              
        MTStatus[] status;
        // Each static block below fills an info object, wraps it in an MTParameter and stores it
        // under name_INFO. The locals are reused, so each block allocates fresh arrays before
        // storing.
        MTChoice[] choice;
        MTStatusInfo stInfo;
        MTChoiceInfo chInfo;
        //Error
        MTParameter temp;

        stInfo = new MTStatusInfo();
        stInfo.name = "General Error";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avError_INFO", temp);

        //AVWARNING_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "WARN", 2);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avWarning_INFO", temp);

        //avRefMis_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Ref/Input Mismatch";
        status = new MTStatus[2];
        status[0] = new MTStatus("Valid", "OK", 1);
        status[1] = new MTStatus("Mismatch", "MISM", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avRefMis_INFO", temp);

        //vFormatIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("525", "525", 1);
        status[1] = new MTStatus("625", "625", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("vFormatIn_INFO", temp);

        //vERROR_422_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Error";
        status = new MTStatus[2];
        status[0] = new MTStatus("No Error", "OFF", 1);
        status[1] = new MTStatus("Error 422", "ON", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("vERROR_422_INFO", temp);

        //avFrameSyncMode
        stInfo = new MTStatusInfo();
        stInfo.name = "Frame Sync. detection";
        status = new MTStatus[2];
        status[0] = new MTStatus("no fram sync detection", "OFF", 1);
        status[1] = new MTStatus("frame sync. detection", "ON", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avFrameSyncMode_INFO", temp);

         //dLocalConfig
        stInfo = new MTStatusInfo();
        stInfo.name = "Local Config";
        status = new MTStatus[2];
        status[0] = new MTStatus("Normal mode", "OFF", 1);
        status[1] = new MTStatus("Local config in progress", "ON", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("dLocalConfig_INFO", temp);


        //dEDHStatus
        stInfo = new MTStatusInfo();
        // Index order here is the code that getEDH_V returns: 0 no error, 1 EDH, 2 UES.
        stInfo.name = "EDH";
        status = new MTStatus[3];
        status[0] = new MTStatus("No Error", "OK", 1);
        status[1] = new MTStatus("EDH Error ", "EDH", 3);
        status[2] = new MTStatus("UES Error ", "UES", 2);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("dEDHStatus_INFO", temp);

        //avTestStatus
        stInfo = new MTStatusInfo();
        // Order matches getTest_V: 0 test, 1 manual freeze, 2 process.
        stInfo.name = "Operational Mode";
        status = new MTStatus[3];
        status[0] = new MTStatus("Test", "TEST", 2);
        status[1] = new MTStatus("Manual Freeze", "FRZE", 2);
        status[2] = new MTStatus("Process ", "PROC", 1);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avTestStatus_INFO", temp);

         //avRefPres_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "ABST", 0);
        status[1] = new MTStatus("Present", "PRST", 1);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 1);
        componentInfo.put("avRefPres_INFO", temp);

         //avStatusIn_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // Two identical halves, because getInput_V returns 0 to 3 for input format 0 and 4 to 7
        // otherwise; both halves must keep the same order.
        status = new MTStatus[8];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Input Freeze Detected", "", 3);
        status[2] = new MTStatus("Ref/Input Mismatch", "", 3);
        status[3] = new MTStatus("Error", "", 3);
        status[4] = new MTStatus("OK", "", 1);
        status[5] = new MTStatus("Input Freeze Detected", "", 3);
        status[6] = new MTStatus("Ref/Input Mismatch", "", 3);
        status[7] = new MTStatus("Error", "", 3);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true,1);
        componentInfo.put("avStatusIn_INFO", temp);

        //dSaveConfig_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "SAVE";
        choice = new MTChoice[2];
        // getSave_V reports index 1 only while a save is being sent, and index 0 again after
        // waitAndSendNo.
        choice[0] = new MTChoice("Save", "NO", true);
        choice[1] = new MTChoice("Saving", "YES", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("dSaveConfig_INFO", temp);

        //dLoadFactory_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Load Factory", "NO", true);
        choice[1] = new MTChoice("Loading", "YES", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("dLoadFactory_INFO", temp);

        //vFrzMode_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Mode";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("On Error", "ERR", true);
        choice[2] = new MTChoice("On Signal Loss", "N_SG", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vFrzMode_INFO", temp);

        //vFrzType_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("Field 1", "FLD1", true);
        choice[1] = new MTChoice("Field 2", "FLD2", true);
        choice[2] = new MTChoice("Frame", "FRM", true);
        choice[3] = new MTChoice("Black", "BLCK", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vFrzType_INFO", temp);

        //vFrzManual_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Manual Freeze";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Normal", "NORM", true);
        choice[1] = new MTChoice("Freeze Output", "FRZE", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vFrzManual_INFO", temp);

        //vTestMode_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Test Signal";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("100% Bars", "100%", true);
        choice[2] = new MTChoice("75% Bars", "75%", true);
        choice[3] = new MTChoice("Black", "BLCK", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vTestMode_INFO", temp);

        //vDemultrame_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Demultram Mode";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Video A", "A", true);
        choice[2] = new MTChoice("Video B", "B", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vDemultrame_INFO", temp);

        //vFrameDelayTiming_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "Frame Delay";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "0FRM", true);
        choice[1] = new MTChoice("Add 1 FRM", "1FRM", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vFrameDelayTiming_INFO", temp);

       //vHBlanking_INFO
        chInfo = new MTChoiceInfo();
        chInfo.name = "HANC";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Passed", "PASS", true);
        choice[1] = new MTChoice("Blanked", "BLNK", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vHBlanking_INFO", temp);

       //vMPEGFreezeDelay_INFO
        chInfo = new MTChoiceInfo();
        // Eight choices cover the descriptor's range of 0 to 7.
        chInfo.name = "Input Freeze Detect";
        choice = new MTChoice[8];
        choice[0] = new MTChoice("Disabled", "OFF", true);
        choice[1] = new MTChoice("5 sec", "5", true);
        choice[2] = new MTChoice("10 sec", "10", true);
        choice[3] = new MTChoice("15 sec", "15", true);
        choice[4] = new MTChoice("20 sec", "20", true);
        choice[5] = new MTChoice("30 sec", "30", true);
        choice[6] = new MTChoice("50 sec", "50", true);
        choice[7] = new MTChoice("60 sec", "60", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vMPEGFreezeDelay_INFO", temp);

        //dRCP_VblankLineSelect_INFO
        chInfo = new MTChoiceInfo();
        // Index 2 (N/A) is what getVblank_V reports outside user mode.
        chInfo.name = "VBLANK";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("PASS", "PASS", true);
        choice[1] = new MTChoice("BLNK", "BLNK", true);
        choice[2] = new MTChoice("N/A", "N/A", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("dRCP_VblankLineSelect_INFO", temp);

       //vFrzIn
         stInfo = new MTStatusInfo();
        stInfo.name = "Input Freeze";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON ", "ON", 2);
        stInfo.status = status;
        temp = new MTParameter(stInfo, 23, true, 3);
        componentInfo.put("vFrzIn_INFO", temp);

       //vFrzModeIn
        chInfo = new MTChoiceInfo();
        chInfo.name = "Input Freeze Mode";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Digital", "DIGI", true);
        choice[1] = new MTChoice("Analog", "ANA", true);
        chInfo.choices = choice;
        temp = new MTParameter(chInfo, 22, true, 2);
        componentInfo.put("vFrzModeIn_INFO", temp);

        //pag 3
        MTParamInfo paramInfo;

        //dEDHReset_INFO
        paramInfo = new MTParamInfo("Reset Counter");
        // Labeled entries for the EDH reset command and the counter text that getCounter returns.
        temp = new MTParameter(paramInfo, 24, true, 1);
        componentInfo.put("dEDHReset_INFO", temp);

        //dEDHCounter_INFO
        paramInfo = new MTParamInfo("Error Count");
        temp = new MTParameter(paramInfo, 24, true, 1);
        componentInfo.put("dEDHCounter_INFO", temp);

    }

    //dVANCbi
    private Object getVANC_I(Object item) {
        MTChoice[] choice;
        MTChoiceInfo chInfo;
        // Bit 18 of page 0 is the vFormatIn field: 0 selects the first label set and any other
        // value the second. It is read from the cached buffer, so it reflects the last page 0
        // received.
        int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

        chInfo = new MTChoiceInfo();
        choice = new MTChoice[2];
        chInfo.name = "VANC";
        if (inpF==0){
            choice[0] = new MTChoice("Passed (1-9)", "PASS", true);
            choice[1] = new MTChoice("Blanked (1-9)", "BLNK", true);
        }else{
            choice[0] = new MTChoice("Passed (1-5)", "PASS", true);
            choice[1] = new MTChoice("Blanked (1-5)", "BLNK", true);
        }
        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, true, 2);
    }

    //avVbiBiMode
    private Object getVBI_I(Object item) {
        MTChoice[] choice;
        MTChoiceInfo chInfo;
        // Same format bit as getVANC_I; only the line ranges in the labels differ, while choice
        // indices 0 to 2 keep their meaning.
        int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

        chInfo = new MTChoiceInfo();
        choice = new MTChoice[3];
        chInfo.name = "VBI";
        if (inpF == 0){
            choice[0] = new MTChoice("Passed (10-24)", "PASS", true);
            choice[1] = new MTChoice("Blanked (10-20)", "BLNK", true);
            choice[2] = new MTChoice("User (10-24)", "USER", true);
        }else{

            choice[0] = new MTChoice("Passed (6-24)", "PASS", true);
            choice[1] = new MTChoice("Blanked (6-22)", "BLNK", true);
            choice[2] = new MTChoice("User (6-24)", "USER", true);
        }
        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * Returns the per-line arrays and records that a client has asked, which starts vblank
     * republishing on page-2 messages.
     */
    private Object getVproc(Object item) {
        MTParameter ret = null;
        int mask = 0x00000001;
        vProcvBlankGetCalled = true;

        // Lowest bit goes to index 0; for example a mask of 0b101 sets entries 0 and 2 to 1.
        int vBlankx = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
        // Outside mode 2 the arrays keep their previous contents and only the info entry is
        // queued, which getVproc_Info returns in its disabled form.
        if (vMode == 2) {
            for (int i = 0; i < 19; i++) {
                 vBlank[i] = ((vBlankx & mask) == 0) ? 0 : 1;
                 mask = mask<<1;
            }
        }else {
            //Manda VPROC
            ServiceStateTable.put("vVprocVBlank_INFO", getVproc_Info(null));
        }

        //Manda vBlank
        ret = new MTParameter(new MTVprocVblank(vBlank, vProc), 11, true, 2);
        return ret;
    }

    /**
     * Acts only on SET with an int array of column, line index and value; other types make no
     * write.
     */
    private void setVproc(String type, Object val, Object item) {
        int tmp = 0x01;
        int max = (int)Math.pow(2, 20);
        max--;
        int v;

        if (type.compareTo("SET") == 0) {
            int values[] = (int[]) val;
            int index = values[1];
            v = values[2];
            if (values[0] != MTVprocVblank.VPROC) {
                 tmp = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
             }
             // Complementing, ORing the line bit and complementing again clears that bit, and the
             // else branch mirrors this to set it. With tmp 0b111 and index 1, v 0 gives 0b101 and
             // v 1 keeps 0b111.
             if (v == 0){
                tmp ^= 0xFFFFFFFF;
                tmp |= (int)Math.pow(2, index);
                tmp ^= 0xFFFFFFFF;
            }
            else {
                tmp ^= 0xFFFFFFFF;
                tmp &= ~(int)Math.pow(2, index);
                tmp ^= 0xFFFFFFFF;
            }
            // For columns other than VPROC, the updated mask is written back whole to bits 61 to
            // 79 of page 2.
            if (values[0] != MTVprocVblank.VPROC) {
                doSet("vVprocVBlank", type, 2,
                        0, 0x0007ffff, tmp, 61, 79,
                         new int[]{56});
            }
       }
    }

    /**
     * Reports 2 outside user mode, otherwise the vProc flag at the selected line.
     */
    private Object getVproc_V(Object item) {
        if (!userMode){
            return new MTParameter(new Integer(2), 1, true, 2);
        }else {
            return new MTParameter(new Integer(vProc[actualLine]), 1, true, 2);
        }
    }

    //Da non utilizzare
    private void setVproc_V(String type, Object val, Object item) {
       //inutile
    }

    /**
     * Value 2 is the N/A choice of dRCP_VblankLineSelect_INFO; in user mode the selected line's 0
     * or 1 is reported.
     */
    private Object getVblank_V(Object item) {
        if (!userMode){
            return new MTParameter(new Integer(2), 1, true,2);
        }else {
            return new MTParameter(new Integer(vBlank[actualLine]), 1, true,2);
        }
    }

    /**
     * Changes one line's flag in the page-2 mask and writes the whole mask back.
     */
    private void setVblank_V(String type, Object val, Object item) {
       pItem pi;
       int tmp;
       
       if (!userMode){
           return;
       }
       pi = (pItem) item;

       // inc and dec only move between 0 and 1 and do nothing at the limit. Any other type takes
       // the value, with positive meaning 1 and zero or negative meaning 0.
       if (type.equalsIgnoreCase("inc")) {           
            if (vBlank[actualLine] == 1) {
                return;
            }
            tmp = 1;
       } else if (type.equalsIgnoreCase("dec")) {           
            if (vBlank[actualLine] == 0) {
                return;
            }
            tmp = 0;
        }else {
            tmp = (Integer) val;
            tmp = (tmp > 0) ? 1 : 0;
        }

       int mask = 0x00000001;
       int vpvbVal=0;

       // Reads the live mask from the buffer rather than vBlank, so other lines keep the device's
       // current flags. For actualLine 3 the mask becomes 0b1000.
       vpvbVal = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
       mask = mask<<actualLine;

       if (tmp == 0) {
           vpvbVal &= ~mask;
       }else {
           vpvbVal |= mask;
       }

       // Sent as a SET under the virtual key; the shown flag follows once page 2 is received
       // again.
       doSet(pi.key, "SET", 2, 0, 0x0007ffff, vpvbVal, 61, 79,
            new int[]{56});
    }

    /**
     * Outside user mode it reports maxLine, the index of the N/A entry in the list getLine_I
     * builds.
     */
    private Object getLine_V(Object item) {
        if (!userMode){
            return new MTParameter(new Integer(maxLine), 1, true, 2);
        }else {
            return new MTParameter(new Integer(actualLine), 1, true, 2);
        }
    }

    /**
     * Moves the line cursor and republishes both line virtuals; the vblank value follows because
     * getVblank_V reads at actualLine.
     */
    private void setLine_V(String type, Object val, Object item) {
        int x;

        // inc stops at maxLine - 1 and dec at 0, and a direct value outside 0 to maxLine - 1 is
        // ignored. With maxLine 15, inc from 14 does nothing.
        if (type.equalsIgnoreCase("inc")) {
            if (actualLine+1 == maxLine) {
                return;
            }
            actualLine++;
        } else if (type.equalsIgnoreCase("dec")) {
            if (actualLine == 0) {
                return;
            }
            actualLine--;
        } else {
            x = (Integer) val;
            if (x < 0 || x >= maxLine) {
                return;
            }
            actualLine = x;
        }

        // A cursor move writes nothing to the device, so no page message would announce it;
        // listeners are notified here instead.
        ServiceStateTable.put("dRCP_LineSelect", getLine_V(null)); //notifica add al virtual a l'aggiornamento
        ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));
        notifyProxyListeners();
    }

    /**
     * Reads the 2-bit mode and folds raw 3 into choice 2, setting userMode. Raw 2 also reports 2
     * but clears userMode. For example, raw 3 after raw 1 returns 2, sets userMode and vMode, and
     * queues the vproc and line entries.
     */
    private Object getVBMode(Object object) {
        int i;
        boolean umChanged = false;
        pItem item = (pItem) object;
        try {
            i = doGet(item.page, item.lsb, item.msb, item.min, item.max);

            if (i==3) {
                i=2; //stesso tipo di funzione
                if (!userMode){
                    umChanged = true;
                    userMode = true;
                }
            }else {
                if (userMode){
                    umChanged = true;
                    userMode = false;
                }
            }

            // Only a change of the reported mode refreshes the vproc info and data, since both
            // depend on vMode.
            if (vMode != i){
                vMode = i;
                ServiceStateTable.put("vVprocVBlank_INFO", getVproc_Info(null)); //notifica l'aggiornamento
                ServiceStateTable.put("vVprocVBlank", getVproc(null));
             }

            // Entering or leaving user mode switches the line virtuals between N/A and real
            // values.
            if (umChanged) {
                ServiceStateTable.put("dRCP_LineSelect", getLine_V(null)); //notifica l'aggiornamento
                ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));
            }
                   
            return new MTParameter(new Integer(i), 1, true, 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Converts client values to raw values. SET choice 2 becomes 3; inc walks 0, 1, 3 and dec
     * walks 3, 1, 0, stopping at the ends and doing nothing from raw 2.
     */
    void setVBMode(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int x = 0;
        if (type.compareTo("SET") == 0) {
            x = (Integer) val;
            if (x==2) {
                x=3;
            }
        } else {
            int v = DataParser.getValueFromBitStream(pageBuf[2], 57, 2);
            if (type.equalsIgnoreCase("inc")) {
                switch (v) {
                   case 1:
                       x=3;
                       break;
                   case 0:
                       x=1;
                       break;
                   default:
                       return;
                }
            }else {
                 switch (v) {
                   case 3:
                       x=1;
                       break;
                   case 1:
                       x=0;
                       break;
                   default:
                       return;
                }
            }
        }
         // Always sent as SET with the computed raw value, whatever the client's type.
         doSet(item.key, "SET", item.page,
                item.min, item.max, x, item.lsb, item.msb, item.wb);
    }

    /**
     * isSaved is true only inside setSave_V, around its doSet.
     */
    private Object getSave_V(Object item) {
        Integer val;
        if (isSaved){
            val = new Integer(1);
        }else{
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Raises the save bit (page 0, bit 31), showing the busy choice first and, a second later, the
     * idle one again.
     */
    private void setSave_V(String type, Object val, Object item) {
        int tmp = 0;
        // With calls through invokeSetMethod the flag has just been raised, so this check repeats
        // the gate in setParameter.
        if (!setDone) {
            return;
        }
        pItem pi = (pItem) item;
        // SET and inc send 1, dec is ignored, and any other type sends 0.
        if (type.equalsIgnoreCase("SET")) {
            tmp = 1;
        } else if (type.equalsIgnoreCase("inc")) {
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            return;
        }

        // Published before the write so clients see the busy state while doSet runs.
        isSaved = true;
        ServiceStateTable.put("dSaveConfig", getSave_V(null)); //notifica l'aggiornamento
        notifyProxyListeners();
        // Cleared before the write, so the next dSaveConfig is refused until some other set goes
        // through.
        setDone = false;
        doSet(pi.key, type, 0, 0, 1, tmp, 31, 31, new int[]{29});
        isSaved = false;
        // Blocks this call for up to a second, then republishes the idle state.
        waitAndSendNo(0);
    }

    private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded){
            val = new Integer(1);
        }else{
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Same sequence as setSave_V on bit 30, without the setDone gate.
     */
    private void setLoad_V(String type, Object val, Object item) {
        int tmp = 0;
        pItem pi = (pItem) item;

        if (type.equalsIgnoreCase("SET")) {
            tmp = 1;
        } else if (type.equalsIgnoreCase("inc")) {
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            return;
        }


        isLoaded = true;
        ServiceStateTable.put("dLoadFactory", getLoad_V(null)); //notifica l'aggiornamento
        notifyProxyListeners();
        doSet(pi.key, type, 0, 0, 1, tmp, 30, 30, new int[]{29});
        isLoaded = false;
        waitAndSendNo(1);
    }

    //attende 1 sec e poi aggiorna load e save
    private void waitAndSendNo(int type) {
        // Waits on sync for up to 1000 ms, then replaces the load (type 1) or save (type 0) entry
        // with its current value and notifies; any exception is swallowed.
        try {
            synchronized (sync) {
                sync.wait(1000);
            }
            if (type==1){
                if (ServiceStateTable.get("dLoadFactory") != null) {
                    ServiceStateTable.remove("dLoadFactory");
                }
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }else if (type==0){
                if (ServiceStateTable.get("dSaveConfig") != null) {
                    ServiceStateTable.remove("dSaveConfig");
                }
                ServiceStateTable.put("dSaveConfig", getSave_V(null));
             }
            notifyProxyListeners();
        } catch (Exception e) {
        }
    }

    /**
     * Maps cached input bits to the eight avStatusIn states, with mismatch ahead of error and
     * error ahead of freeze. Example: format 1, refMis 0, inputError 1 gives 7.
     */
    private Object getInput_V(Object item) {
        Integer val;
        if (inputFrmat == 0) { //525
            if (refMis == 1) {
                val = new Integer(2); //frame mismatch 2
            } else if (inputError == 1) {  //input error/EDH
                val = new Integer(3); //ERROR 3
            } else if (freezeModeValue == 1) { //freezemode nsgind
                val = new Integer(1); //FREEZE 1F
            } else {
                val = new Integer(0); //PASS 0F
            }
        } else {
          if (refMis == 1) {
                val = new Integer(6); //frame mismatch 6F
            } else if (inputError == 1) { //input error/EDH
                val = new Integer(7); //ERROR 7F
            } else if (freezeModeValue == 1) { //freezemode nsgind
                val = new Integer(5); //Freeze 5F
            } else {
                val = new Integer(4); //pass 4F
            }
        }
        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Any non-zero test mode outranks manual freeze, which outranks normal processing.
     */
    private Object getTest_V(Object item) {
        Integer val;
        if (testValue != 0) {
            val = new Integer(0); //test
        } else if (freezeManualValue == 1) {
            val = new Integer(1); //freeze
        } else {
            val = new Integer(2); //process
        }

        return new MTParameter(val, 1, true, 2);
    }

    /**
     * Summarizes the flags from the last getLatched into 0, 1 or 2 and suppresses repeats.
     */
    private Object getEDH_V(Object item) {
        boolean edhError = false;
        boolean uesError = false;
        int i = 0, toSend=0;

        // Flags 4, 9 and 14 hold the UES bits; if any is set, the scan for other errors is
        // skipped. With only flag 0 set the result is 1; with flags 0 and 4 set it is 2.
        if (edhLatch[4] || edhLatch[14] || edhLatch[9]) {
            uesError = true; //se pia qualche UES da segnalare
        } else {
            for (i = 0; i < edhLatch.length; i++) {
                if (edhLatch[i] == true) {
                    edhError = true; //se pia qualche bit di errore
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

        // Returns null when the status is unchanged, which the caller treats as nothing to send
        // and no alarm. During getServiceDataObject the value is always returned, and lastSendEdh
        // is left untouched so the notification path still sees the change.
        if (!allDataInProgress && (toSend == lastSendEdh)) {
            return null;
        }
        if (allDataInProgress) {
            return new MTParameter(new Integer(toSend), 1, true, 2);
        }

        lastSendEdh = toSend;
        return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
    }

    /**
     * Creates one alarm per monitored field and groups them with the card LED alarm, which is also
     * added to mapAccessAlarms by its key.
     */
    private void initAlarms() {
        String location = "FRS-111i_111";
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", "Input Error", location, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", "Reference Mismatch", location, mapAccessAlarms);
        logID_FreezeManual = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual", "Manual Freeze", location, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestMode", "Test", location, mapAccessAlarms);
        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EHD Error", location, mapAccessAlarms);
        logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", location, mapAccessAlarms);

        // getParameter and getServiceDataObject return this group under dServiceAlarmGroup.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", location);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_RefMismatch);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(logID_FreezeManual);
        alarmGrp.addLeafAlarm(logID_Test);
        alarmGrp.addLeafAlarm(logID_LogConfig);

        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(location);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Describes the service with lookup entries built partly from the message token, then starts
     * the protocol with a proxy over this service.
     */
    public void init(Object reader, Object writer, String messageToken, int frameType, int frameAddress, int slotAddress) {


        System.out.println("FRS-111i ID 111 FOUND!");

        Entry[] entry = new Entry[]{
        new Name("FRS-111i ID 111"),
        new Comment("4:2:2 Frame Synchronizer"),
        new BasicServiceType("FRS-111i_111"),
        new MirandaServiceStatus("OK"),
        new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(messageToken)+
       " "+tokenHandler.getFrameIDFromMessageToken(messageToken),
       String.valueOf(tokenHandler.getFrameSlotFromMessageToken(messageToken))),
        new LogicalGroup("Grp0", "Fct0"),
        new ServiceInfo("FRS-111i_0111", "Northwind Broadcast Ltd.",
        "Northwind Broadcast Ltd.", "1.12", "frs111", "0264-9900-104")
         };

         // Set before initProtocol is called, so they are in place when it runs.
         setModuleParameters(4, 80, 5);
         serviceType = "FRS-111i_111";

         initProtocol(reader, writer, messageToken, frameType, frameAddress,
                 slotAddress, entry, new MTGenProxy(this, nameList) );

    }

    //
    // public and exported method/functions
    //

    public java.lang.Object getServiceDataObject() {


        // Returns a snapshot keyed by parameter name: every page, virtual and dynamic entry with a
        // non-null value, plus all static info and the alarm group.
        HashMap  currState = new HashMap();

        // The service lock is also held around the EDH read in notificationFromTheModule, so
        // allDataInProgress cannot be seen by that evaluation.
        synchronized(this) {
            allDataInProgress = true;
            for (int i = 0; i < ImagingService_0111.MAX_NUM_PAGE; i++) {
                Iterator it = variableDesc[i].values().iterator();
                while (it.hasNext()) {
                    pItem item = (pItem) it.next();
                    Object value = getParam(item.key);
                    if (null != value) {
                        currState.put(item.key, value);
                    }
                }
            }
            // Virtuals are read before the dynamic info, so dRCP_LineSelect reports the cursor
            // before getLine_I resets actualLine below.
            Iterator it = virtualParam.values().iterator();
            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                Object value = getParam(item.key);
                if (null != value) {
                    currState.put(item.key, value);
                }
            }

            //CAMPI INFORMATIVI DINAMICI
            it = infoDynamic.values().iterator();
            // getLine_I resets actualLine and maxLine as a side effect, and getVproc above sets
            // vProcvBlankGetCalled.
            while (it.hasNext()) {
                pItem item = (pItem) it.next();
                Object value = getParam(item.key);
                if (null != value) {
                    currState.put(item.key, value);
                }
            }
            // Static entries go in as the same objects held in componentInfo.
            currState.putAll(componentInfo);
            currState.put("dServiceAlarmGroup", alarmGrp);
            allDataInProgress = false;
        }
        return (Object) currState;
    }

    /**
     * Stores an incoming page, queues each parameter whose bits changed plus derived entries,
     * notifies listeners, then dispatches alarms.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {

        pItem item;

        // Returning here also leaves ServiceStateTable uncleared.
        if (data[0] == 0) {
            return;  // page type non valida (default della classe)
        }



        int pageID;
        boolean updateClient = false;
        int size;
        // The page number is the two bits from 16, so it is always 0 to 3.
        pageID = DataParser.getValueFromBitStream(data, 16, 2);

        // Cleared per message so only this message's changes are sent.
        ServiceStateTable.clear();
        byte[] currentPage = new byte[pageBuf[pageID].length];

        // The old page is copied before overwriting so fields can be compared; only data.length
        // bytes are replaced.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized(pageBuf){
             System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        Iterator it = variableDesc[pageID].values().iterator();
        while (it.hasNext()) {
            item = (pItem) it.next();
            size = item.msb - item.lsb + 1;
            // A field is queued when its bits differ from the previous copy, or always while
            // serviceReady is false. Its getter reads the new buffer.
            if ((DataParser.getValueFromBitStream(data, item.lsb, size) !=
                        DataParser.getValueFromBitStream(currentPage, item.lsb, size)) ||
                     !serviceReady)
            {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        //controllo i virtual solo per la pagina0
        if (pageID == 0) {
             boolean updateTest = false;
             boolean updateIF = false;
             boolean updateVertTiming = false;
             boolean updateHorizTiming = false;
             // Every change flag below is computed against the old cached values before any cache
             // is updated, so one change can set several flags.
             int vt = DataParser.getValueFromBitStream(data, 44, 2);
             int vfmd = DataParser.getValueFromBitStream(data, 58, 1);
             int vfml = DataParser.getValueFromBitStream(data, 39, 1);
             int vInpF = DataParser.getValueFromBitStream(data, 18, 1);
             int vRefMis = DataParser.getValueFromBitStream(data, 23, 1);
             int vInpErr = DataParser.getValueFromBitStream(data, 19, 1);
             int ref = DataParser.getValueFromBitStream(data, 22, 1);
             // Read from pageBuf, which already holds this message.
             int timingV = DataParser.getValueFromBitStream(pageBuf[0], 59, 10);

             //utility per i cambiamenti

             if ((vt!=testValue) || (vfmd!=freezeModeValue) || (vfml!=freezeManualValue)){
               updateTest = true;
             }

             // The horizontal range is recomputed when the reference bit changes, or with no
             // reference when vertical timing moves between zero and non-zero. Example: ref 0,
             // cached timing 0, new timing 12 triggers it; 12 to 20 does not.
             if ((refPres_v!=ref) || (ref==0 && timingV == 0 && vTimigVert!=0)
                 ||  (ref==0 && timingV != 0 && vTimigVert == 0)){

               refPres_v = ref;
               vTimigVert = timingV;
               updateHorizTiming = true; //se si cambia reference o vtiming aggiorno l'hslider
             }

             // Any freeze, format, error or mismatch change refreshes the input-dependent info and
             // both sliders.
             if ((vfmd!=freezeModeValue) || (vfml!=freezeManualValue)
                 || (vInpF != inputFrmat) || (vInpErr != inputError) ||
                   (vRefMis != refMis)){

                 //devo aggiornare tutti gli infocampi relativi all'input
                 updateIF = true;
                 updateVertTiming = true; //se vedo un cambiamento dell'input aggiorno
                 updateHorizTiming = true; // gli slider V e H
              }


             // mette i valori
             if (updateTest){
                 testValue = vt;
                 freezeModeValue = vfmd;
                 freezeManualValue = vfml;
                 ServiceStateTable.put("avTestStatus", getTest_V(null)); //notifica l'aggiornamento
            }
             // getLine_I runs before getLine_V so the reported line fits the rebuilt list;
             // getVproc_Info likewise runs before getVproc.
             if ( updateIF){  //devo aggiornare i campi info del VBlanking
                 inputError = vInpErr;
                 inputFrmat = vInpF;
                 refMis = vRefMis;
                 ServiceStateTable.put("avStatusIn", getInput_V(null));
                 ServiceStateTable.put("vVBlanking_INFO", getVANC_I(null));
                 ServiceStateTable.put("vVBlankMode_INFO", getVBI_I(null));
                 ServiceStateTable.put("dRCP_LineSelect_INFO", getLine_I(null));
                 ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
                 ServiceStateTable.put("vVprocVBlank_INFO", getVproc_Info(null));
                 ServiceStateTable.put("vVprocVBlank", getVproc(null));
             }

             // getHTimingI runs first because getHTiming's 351 offset depends on the hmin it sets.
             if (updateHorizTiming){
                 ServiceStateTable.put("vHTiming_INFO", getHTimingI(null));
                 ServiceStateTable.put("vHTiming", getHTiming(variableDesc[0].get("vHTiming")));
             }

             // getVTimingI also updates vmax, which setVTiming's inc clamps to.
             if (updateVertTiming){
                 ServiceStateTable.put("vVTiming_INFO", getVTimingI(null));
             }

        } ///fine pagina 0

        //se ho fatto una richiesta di vproc/vbrank invio la notifica del vblank
        if ( (pageID == 2) && vProcvBlankGetCalled){
            // vBlank may have been reloaded by getVproc during the page walk, and the vblank
            // virtual has no bits of its own.
            ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));
        }
        
        boolean logP4 = false;
        // edhLatch was refreshed by getLatched in the walk above when the latch bits changed; a
        // null result means the summary is unchanged.
        if (pageID == 3) {
            Object edhObj;
            synchronized (this) {
                edhObj = getEDH_V(null);
            }
            if (edhObj != null){
                ServiceStateTable.put("dEDHStatus", edhObj);
                logP4 = true;
            }
        }

        // updateClient covers descriptor changes; the size check covers derived entries queued
        // without one.
        if (updateClient || (ServiceStateTable.size() != 0)) {
            notifyProxyListeners();
        }

        //gestione dei log: controllo l'errore (pagina 0 solo)
        if (pageID==0) {
            // Page-0 alarms are dispatched on every page-0 message, whether or not the bits
            // changed.
            processLog(data);
        }

        //allarme EDH solo quando lo stato EDH cambia (pagina 3)
        if (logP4) {
            // Fires only when the EDH summary changed; state 1 raises it, while UES (2) and OK
            // clear it.
            dispatchAlarm( logID_EDH, lastSendEdh==1 ? 1 : 0);
        }

    }

    //gestione dei log
        private void processLog(byte[] data) {
       //controllo i codici di errore
             dispatchAlarm( logID_InputError, DataParser.getValueFromBitStream(data, 19, 1) );
             // Each alarm takes its raw bit as the state, except test mode, whose 2-bit value is
             // reduced to 0 or 1.
             dispatchAlarm( logID_RefMismatch, DataParser.getValueFromBitStream(data, 23, 1) );
             dispatchAlarm( logID_LogConfig, DataParser.getValueFromBitStream(data, 24, 1) );
             dispatchAlarm( logID_FreezeManual, DataParser.getValueFromBitStream(data, 39, 1) );
             dispatchAlarm( logID_Test, (DataParser.getValueFromBitStream(data, 44, 2)==0)? 0  : 1 );
      }


    /**
     * Sets vmax to 524 for format 0 or 624 otherwise.
     */
    private Object getVTimingI(Object x) {
        int xx = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        MTSliderInfo SliderInfo;
        MTParameter ret = null;
        vmax = (xx==0)? 524 : 624;
        SliderInfo = new MTSliderInfo("Vertical", 0, vmax, 1, 5, 0, "Lines");
        ret = new MTParameter(SliderInfo, 21, true, 1);
    return ret;
    }

    /**
     * Picks raw slider bounds, then converts them to the displayed unit by dividing by 27.
     */
    private Object getHTimingI(Object x) {
        MTParameter ret = null;
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
        int inF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

       // With reference, the range starts at 0 and ends at 1715 for format 0 or 1727 otherwise.
       if (ref==1){ //reference presente
             if (inF==0){ //525
                hmax = 1715;
                hmin = 0;
            }else {      //hmin = 0, hmax = 1727
                hmax = 1727;
                hmin = 0;
            }
        }else { //no reference
            // Without reference and with vertical timing 0, the low end rises to 351; a timing of
            // 1 or more keeps it at 0.
            int timgVert = DataParser.getValueFromBitStream(pageBuf[0], 59, 10);
            if ((inF==0) && (timgVert == 0)) {  //525+ver
                hmax = 1715;
                hmin = 351;
            }else if ((inF==0) && (timgVert >= 1)) {
                hmax = 1715;
                hmin = 0;
            }else if ((inF==1) && (timgVert == 0)) {
                hmax = 1727;
                hmin = 351;
            }else if ((inF==1) && (timgVert >= 1)) {
                hmax = 1727;
                hmin = 0;
            }
        }

        // The step 0.037037... is 1/27, one raw unit. For example, hmin 351 and hmax 1715 give a
        // slider from 13.0 to about 63.52.
        MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal", (double)hmin/27, (double)hmax/27, 0.037037037037037035, 5, 0, "ns");
        ret = new MTParameter(SliderInfo, 21, true, 1);
        return ret;
    }

    /**
     * The alarm group is served directly; every other key goes through the descriptor lookup.
     */
    public java.lang.Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        } else {
            return getParam(key);
        }
    }

    /**
     * Searches pages 0 to 3, then virtuals, dynamic info and static info, returning the first
     * match; a non-String or unknown key gives null.
     */
    private Object getParam(Object key) {
        Object ret = null;
        pItem item = null;
        if (key instanceof String) {
            for (int i = 0; i < ImagingService_0111.MAX_NUM_PAGE; i++) {
                if (variableDesc[i].containsKey(key)) {
                    item = (pItem) variableDesc[i].get(key);
                    ret = invokeGetMethod(item);
                    return ret;
                }
            }
            
            if (virtualParam.containsKey(key)) {
                item = (pItem) virtualParam.get(key);
                ret = invokeGetMethod(item);
                return ret;
            }
            
            if (infoDynamic.containsKey(key)) {
                item = (pItem) infoDynamic.get(key);
                ret = invokeGetMethod(item);
                return ret;
            }
            
            if (componentInfo.containsKey(key)) {
                return componentInfo.get(key);
            }
            
        }
        return ret;
    }

    
    //HELPING FUNCTIONS
    private Object invokeGetMethod(pItem item){
        
        if (null != item && null != item.getfunc) {
                try {
                    Class[] paramType = {Class.forName("java.lang.Object")};
                    Object[] paramValue = new Object[]{item};
                    // The getter must be declared in the runtime class and take one Object; any
                    // lookup or invocation failure is printed and yields null.
                    Method method = this.getClass().getDeclaredMethod(item.getfunc, paramType);
                    if (null != method) {
                        return method.invoke(this, paramValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return null;
    }

    

    /**
     * Routes a client write: alarm and reference config commands first, then the save gate, then
     * the first matching page descriptor, then virtuals. Info keys are not writable.
     */
    public void setParameter(Object key, String type, Object val) {
         if (checkAlarmConfigCommands(key, val)) {
            return;
        } else if (checkRefConfigCommand(key, val)) {
            return;
        } else if (key instanceof String) {
            /* Protezione per il path dSaveConfig */
            if ((((String) key).equalsIgnoreCase("dSaveConfig")) && (!setDone)) {
                return;
            }
            pItem item = null;
            for (int i = 0; i < ImagingService_0111.MAX_NUM_PAGE; i++) {
                if (variableDesc[i].containsKey(key)) {
                    item = (pItem) variableDesc[i].get(key);
                    invokeSetMethod(type, val, item);
                    return;
                }
            }
            if (virtualParam.containsKey(key)) {
                item = (pItem) virtualParam.get(key);
                invokeSetMethod(type, val, item);
            }
        }
    }

    /**
     * setDone is raised before the setter runs, which opens the save gate for a later dSaveConfig;
     * failures are printed and ignored.
     */
    private void invokeSetMethod(String type, Object val, pItem item){
        
            if (null != item && null != item.setfunc) {
                try {
                    Class[] paramType = {Class.forName("java.lang.String"),
                                Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                    Object[] paramValue = new Object[]{type, val, item};
                    Method method = this.getClass().getDeclaredMethod(item.setfunc, paramType);
                    if (null != method) {
                         setDone = true;
                         method.invoke(this, paramValue);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
    }
   
    //implementation of get methods, all parameters have one attribute
    private Object getError(Object object) {
        pItem item = (pItem) object;
        int status = 0;
        try {
            status = doGet(item.page, item.lsb, item.msb, item.min, item.max);
            // errorStatus and warningStatus keep the last read status; callers get the raw value.
            if (errorStatus != status) {
                errorStatus = status;
            }
        return new MTParameter(new Integer(status), 1, true, 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private Object getWarning(Object object) {
        pItem item = (pItem) object;
        int status = 0;
        try {
            status = doGet(item.page, item.lsb, item.msb, item.min, item.max);
            if (warningStatus != status) {
                warningStatus = status;
            }
            return new MTParameter(new Integer(status), 1, true, 1);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Generic reader returning the field's raw value.
     */
    private Object getInteger(Object object) {
        pItem item = (pItem) object;
        try {
            Integer i = new Integer(doGet(item.page, item.lsb, item.msb,  item.min, item.max));
            return new MTParameter(i, 1, true, 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Only SET passes the client's value; other types send 1 (01 is the octal literal 1) with the
     * type unchanged for doSet.
     */
    private void setInteger(String type, Object val, Object object) {
        pItem item = (pItem) object;
        int tmp = 01;
        if (type.equalsIgnoreCase("SET")) {
            tmp = (Integer) val;
        }

        doSet(item.key, type, item.page, item.min, item.max, tmp, item.lsb, item.msb, item.wb);
    }

    /**
     * Keeps vt_val in line with the device except while a sent value is pending. After setVTiming
     * sends 300, a readback of 290 leaves vt_val at 300, and a readback of 300 clears vt_sent.
     */
    private Object getVTiming(Object item) {
        int itmp;
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (vt_val == 100000){
                vt_val = itmp;
            }
            if (vt_sent && vt_val == itmp){
                vt_sent = false;
            }
            if (!vt_sent && vt_val != itmp){
                vt_val = itmp;
            }

            ret = new MTParameter( new Integer(itmp), 1, true, 2 );
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

    return ret;
}


    /**
     * SET stores the value. inc adds a step capped at 25 and clamps at vmax, and any other type
     * subtracts it and clamps at 0. Example: vt_val 610, vmax 624, inc 30 gives 624.
     */
    private void setVTiming(String type, Object val, Object item) {
        int tmp;
        pItem pi = (pItem)item;
        tmp = 1;
        if (type.compareTo("SET")==0){
            vt_val = (Integer)val;
        } else {

            tmp = (Integer) val;
            if (tmp>25){
                tmp = 25;
            }

            if (type.equalsIgnoreCase("inc")){
                if (vt_val + tmp > vmax){
                    vt_val = vmax;
                }
            else vt_val = vt_val + tmp;
            }
            else
            if (vt_val - tmp < 0) vt_val=0; else vt_val = vt_val - tmp;
            }

    // Marks the value as pending for getVTiming; it is always sent as SET.
    vt_sent = true;
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, vt_val, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Same pending-value logic as getVTiming, but the result is shifted down by 351 whenever hmin
     * is non-zero, so the slider starts at 0.
     */
    private Object getHTiming(Object item) {
        int tmp;
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (ht_val == 100000){
              ht_val = tmp;
            }

            if (ht_sent && ht_val == tmp){
              ht_sent = false;
            }
            if (!ht_sent && ht_val != tmp){
                ht_val = tmp;
            }

            if (hmin!=0) tmp = tmp - 351;
            ret = new MTParameter( new Integer(tmp), 1, true, 2 );
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
}

    /**
     * Client values are relative to hmin. SET adds 351 back when hmin is non-zero, while inc and
     * dec clamp within 0 to hmax - hmin before adding hmin. Example: hmin 351, hmax 1715, ht_val
     * 1700, inc 20 gives 1715.
     */
    private void setHTiming(String type, Object val, Object item) {
        int tmp;
        pItem pi = (pItem)item;
        tmp = (Integer)val;
        if (type.equalsIgnoreCase("SET")){
            if (hmin!=0) tmp = tmp + 351;
            ht_val = tmp;
        } else if (type.equalsIgnoreCase("inc")){
            ht_val = ht_val - hmin;
            if (ht_val + tmp > hmax - hmin){
                ht_val = hmax - hmin;
            }
            else ht_val = ht_val + tmp;
            ht_val = ht_val + hmin;
        } else if  (type.equalsIgnoreCase("dec") ){
             ht_val = ht_val - hmin;
             if ( ht_val - tmp < 0) { ht_val = 0; }
             else ht_val = ht_val - tmp;
             ht_val = ht_val + hmin;
          }

            // Any other type resends the current ht_val.
            ht_sent = true;
            doSet(pi.key, "SET", pi.page, pi.min, pi.max, ht_val, pi.lsb, pi.msb, pi.wb);

}

    //PAGINA 3

    private Object getLatched (Object object) {
        // Expands the 16-bit latch into display order: bits 0 to 7 go to flags 2 to 9, bits 9 and
        // 10 to flags 0 and 1, and bits 11 to 15 to flags 10 to 14. Bit 8 is not shown.
        pItem item = (pItem)object;
        int tmp;
        try {
            tmp = doGet(item.page, item.lsb, item.msb, item.min, item.max);
            boolean[] boo = new boolean[16];
            boo[0 + 2] = (tmp & 0x00000001) != 0 ;
            boo[1 + 2] = (tmp & 0x00000002) != 0 ;
            boo[2 + 2] = (tmp & 0x00000004) != 0 ;
            boo[3 + 2] = (tmp & 0x00000008) != 0 ;
            boo[4 + 2] = (tmp & 0x00000010) != 0 ;
            boo[5 + 2] = (tmp & 0x00000020) != 0 ;
            boo[6 + 2] = (tmp & 0x00000040) != 0 ;
            boo[7 + 2] = (tmp & 0x00000080) != 0 ;
            boo[0] = (tmp & 0x00000200) != 0 ;
            boo[1] = (tmp & 0x00000400) != 0 ;
            boo[2 + 8] = (tmp & 0x00000800) != 0 ;
            boo[3 + 8] = (tmp & 0x00001000) != 0 ;
            boo[4 + 8] = (tmp & 0x00002000) != 0 ;
            boo[5 + 8] = (tmp & 0x00004000) != 0 ;
            boo[6 + 8] = (tmp & 0x00008000) != 0 ;
            
            // Only the first 15 flags are kept for getEDH_V; the sixteenth is cleared before
            // sending.
            for (int i=0; i < edhLatch.length;i++){
               edhLatch[i] = boo[i];
            }
            
            boo[15]=false;

            MTEdhError obj = new MTEdhError(boo);
            return new MTParameter( obj, 9, true, 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
    return null;
    }

    /**
     * Same layout as getLatched, except that bits 2, 7 and 15 are merged into flag 4, and flags 9
     * and 14 are forced off.
     */
    private Object getSnstvty (Object object) {
        pItem item = (pItem)object;
        int tmp;
        try {
            tmp = doGet(item.page, item.lsb, item.msb,  item.min, item.max);
            boolean[] boo = new boolean[15];
            boo[0 + 2] = (tmp & 0x00000001) != 0 ;
            boo[1 + 2] = (tmp & 0x00000002) != 0 ;
            boo[3 + 2] = (tmp & 0x00000008) != 0 ;
            boo[4 + 2] = (tmp & 0x00000010) != 0 ;
            boo[5 + 2] = (tmp & 0x00000020) != 0 ;
            boo[6 + 2] = (tmp & 0x00000040) != 0 ;
            boo[0] = (tmp & 0x00000200) != 0 ;
            boo[1] = (tmp & 0x00000400) != 0 ;
            boo[2 + 8] = (tmp & 0x00000800) != 0 ;
            boo[3 + 8] = (tmp & 0x00001000) != 0 ;
            boo[4 + 8] = (tmp & 0x00002000) != 0 ;
            boo[5 + 8] = (tmp & 0x00004000) != 0 ;
            boo[0 + 4] = (tmp & 0x00000004) != 0 || (tmp & 0x00000080) != 0  || (tmp & 0x00008000) != 0;  //UES

            boo[0 + 8 + 6] = false;
            boo[1 + 8] = false;

            for (int i=0; i < edhSens.length;i++){
               edhSens[i] = boo[i];
            }

            MTEdhError obj = new MTEdhError(boo);
            return new MTParameter( obj, 9, true, 2); //tag obj per unknown object

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
    return null;
    }

    /**
     * Inverse of getSnstvty: each flag sets its bit and flag 4 sets all three merged bits; flags 9
     * and 14 are not read. Example: flags 0 and 4 give 0x200|0x4|0x80|0x8000|0x100 = 0x8384.
     */
    private void setSnstvty (String type, Object val, Object object) {
        pItem item = (pItem)object;
        MTEdhError boo =  (MTEdhError)val;
        int tmp = 0;

        if (boo.edh[0]){
            tmp = tmp | 0x00000200;
        }
        if (boo.edh[1]){
            tmp = tmp | 0x00000400;
        }
        if (boo.edh[2]) { //spare
            tmp = tmp | 0x00000001;
        }
        if (boo.edh[3]) { //spare
            tmp = tmp | 0x00000002;
        }
        if (boo.edh[5]){
            tmp = tmp | 0x00000008;
        }
        if (boo.edh[6]){
            tmp = tmp | 0x00000010;
        }
        if (boo.edh[7]){
            tmp = tmp | 0x00000020;
        }
        if (boo.edh[8]){
            tmp = tmp | 0x00000040;
        }
        if (boo.edh[10]){
            tmp = tmp | 0x00000800;
        }
        if (boo.edh[11]){
            tmp = tmp | 0x00001000;
        }
        if (boo.edh[12]){
            tmp = tmp | 0x00002000;
        }
        if (boo.edh[13]){
            tmp = tmp | 0x00004000;
        }

        //UES: un solo flag per tre bit
        if (boo.edh[4]){
            tmp = tmp | 0x00000004;
            tmp = tmp | 0x00000080;
            tmp = tmp | 0x00008000;

        }

        //bit 0x100 sempre impostato
          tmp = tmp | 0x00000100;

        // The client's type is passed through together with the full mask.
        doSet(item.key, type, item.page, item.min, item.max, tmp,item.lsb, item.msb, item.wb);
}

private Object getCounter(Object object) {
    pItem item = (pItem)object;
        try {
            Integer i = new Integer(doGet(item.page, item.lsb, item.msb, item.min, item.max));
            // The count is returned as text rather than as a number.
            return new MTParameter(i.toString(), 4, true, 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
    return null;
}

 //dVprocVBlank_INFO

 private Object getVproc_Info(Object item) {

     // Outside mode 2, a disabled parameter with no info object is returned.
     if (vMode != 2){
         return new MTParameter(null, 26, false, 2);
     }
     MTVprocVblankInfo vprocVblan;

     if (inputFrmat==0){
        //chInfo
        MTChoiceInfo chInfo;
        chInfo = new MTChoiceInfo();
        chInfo.name = "";
        MTChoice[] choice = new MTChoice[4];
        choice[0] = new MTChoice("No Effect", "", true);
        choice[1] = new MTChoice("Passed", "", true);
        choice[2] = new MTChoice("Blanked", "", true);
        choice[3] = new MTChoice("Processed", "", true);

        chInfo.choices = choice;

        //corrisp
         int[][] corr = new int[15][4];
         for (int i = 0; i < 15; i++){
             corr[i] = new int[]  { 1,  2,   3,   2};
         }
         vprocVblan = new MTVprocVblankInfo("Line Select", 10, 24, chInfo, corr);
    }else {
        MTChoiceInfo chInfo;
         chInfo = new MTChoiceInfo();
        chInfo.name = "";
        MTChoice[] choice = new MTChoice[4];
        choice[0] = new MTChoice("No Effect", "", true);
        choice[1] = new MTChoice("Passed", "", true);
        choice[2] = new MTChoice("Blanked", "", true);
        choice[3] = new MTChoice("Processed", "", true);

        chInfo.choices = choice;

        //corrisp
         int[][] corr = new int[19][4];
         for (int i = 0; i < 19; i++){
             corr[i] = new int[]  { 1,  2,   3,   2};
         }
         vprocVblan = new MTVprocVblankInfo("Line Select", 6, 24, chInfo, corr);

    }
    MTParameter result =  new MTParameter(vprocVblan, 26, true, 2);

 return  result;
 }


   //dRCP_LineSelect_INFO
    private Object getLine_I(Object item) {
        // Builds the line list for the current format and resets the cursor to its first line; the
        // trailing N/A entry's index equals maxLine.
        MTChoice[] choice;
        MTChoiceInfo chInfo;
        int inpF;

        inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

        chInfo = new MTChoiceInfo();
        chInfo.name = "Line";
        if (inpF == 0){
            choice = new MTChoice[16];
            choice[0] = new MTChoice("10", "10", true);
            choice[1] = new MTChoice("11", "11", true);
            choice[2] = new MTChoice("12", "12", true);
            choice[3] = new MTChoice("13", "13", true);
            choice[4] = new MTChoice("14", "14", true);
            choice[5] = new MTChoice("15", "15", true);
            choice[6] = new MTChoice("16", "16", true);
            choice[7] = new MTChoice("17", "17", true);
            choice[8] = new MTChoice("18", "18", true);
            choice[9] = new MTChoice("19", "19", true);
            choice[10] = new MTChoice("20", "20", true);
            choice[11] = new MTChoice("21", "21", true);
            choice[12] = new MTChoice("22", "22", true);
            choice[13] = new MTChoice("23", "23", true);
            choice[14] = new MTChoice("24", "24", true);
            choice[15] = new MTChoice("N/A", "N/A", true);
            // Because of this reset, any rebuild, including one during a snapshot, returns the
            // cursor to the first line.
            maxLine = 15;
            actualLine = 0; //riparti da 10
        }else {

            choice = new MTChoice[20];
            choice[0] = new MTChoice("6", "6", true);
            choice[1] = new MTChoice("7", "7", true);
            choice[2] = new MTChoice("8", "8", true);
            choice[3] = new MTChoice("9", "9", true);
            choice[4] = new MTChoice("10", "10", true);
            choice[5] = new MTChoice("11", "11", true);
            choice[6] = new MTChoice("12", "12", true);
            choice[7] = new MTChoice("13", "13", true);
            choice[8] = new MTChoice("14", "14", true);
            choice[9] = new MTChoice("15", "15", true);
            choice[10] = new MTChoice("16", "16", true);
            choice[11] = new MTChoice("17", "17", true);
            choice[12] = new MTChoice("18", "18", true);
            choice[13] = new MTChoice("19", "19", true);
            choice[14] = new MTChoice("20", "20", true);
            choice[15] = new MTChoice("21", "21", true);
            choice[16] = new MTChoice("22", "22", true);
            choice[17] = new MTChoice("23", "23", true);
            choice[18] = new MTChoice("24", "24", true);
            choice[19] = new MTChoice("N/A", "N/A", true);
            maxLine = 19;
            actualLine = 0;
        }
        chInfo.choices = choice;

        return new MTParameter(chInfo, 22, true, 2);
    }

}
