/*
 * Controls a video processing module by mapping named parameters onto bit fields of two register
 * pages and exposing them to clients as values and UI descriptors (sliders, choice lists, status
 * tables). Parameters with live values are pItem entries in params, infoDynamic or virtualParams.
 * getParam and setParameter resolve each entry's getter and setter by name through reflection;
 * getters read bits with doGet and setters write them with doSet. notificationFromTheModule stores
 * each incoming page image and compares it with the previous one. It then recomputes dependent
 * descriptors from cached page-0 state and pushes the changed entries in ServiceStateTable to
 * proxy listeners. Slider setters keep local values so relative inc/dec steps can be clamped
 * before an absolute value is written.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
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

public class ImagingService_0081 extends MTGenImagingService implements ASD231i_0081Interface {

    /**
     * Number of register pages; it sizes params and is passed to setModuleParameters, and page IDs
     * decoded from notifications index arrays of this length.
     */
    private static final int MAX_NUM_PAGES = 2;

    /**
     * One map per register page, keyed by parameter name. notificationFromTheModule iterates the
     * map of the page it received to find which fields changed.
     */
    private HashMap params[] = new HashMap[MAX_NUM_PAGES];
    /**
     * Descriptors that never change at run time, stored as ready MTParameter objects and copied
     * as-is into getServiceDataObject's result.
     */
    private HashMap infoStatic = new HashMap(); 
    /**
     * Descriptors whose content depends on the current input state; they are recomputed through
     * their getter, not stored as results.
     */
    private HashMap infoDynamic = new HashMap(); 
    /**
     * Parameters with no bit field of their own (all position fields are -1); their getters and
     * setters work on local state or issue fixed doSet commands.
     */
    private HashMap virtualParams = new HashMap();
   
    /**
     * Raw page-0 fields start at -1, a value a decoded bit field cannot take, so the first
     * notification always sees a change and fills every dependent descriptor.
     */
    private int inputFrmat = -1; 
    private int inputSourceError = -1;
    private int inputRefLine = -1;
    /**
     * offset is the vertical shift last applied by getVTimingInfo; difference is luma minus
     * chroma, kept while the lock is on so each slider can move the other.
     */
    private int offset=0;
    private int difference= 0;
      
    /**
     * Last status values read by getError and getWarning.
     */
    private int errorStatus =-1;
    private int warningStatus=-1;
    /**
     * Caps on a single inc/dec step for luma, chroma, horizontal timing, hue and setup; tenPHTimig
     * and tenPSetup are overwritten by their info getters.
     */
    private int tenPLuma = 50;
    private int tenPSat= 50;
    private int tenPHTimig= 0;
    private int tenPHue = 71;
    private int tenPSetup =0;
    /**
     * Set by setParameter before any setter runs and cleared after a save, so a save is accepted
     * only after some other set request since the previous save.
     */
    private boolean setDone =  false;
    /**
     * Raised by getVTimingInfo so the next getVTiming reloads vTimingVal_val from the device,
     * since the vertical range may have moved.
     */
    private boolean changeIt=false;

    /**
     * Bounds used to clamp relative horizontal-timing steps; set by getHTimingInfo from the input
     * format.
     */
    private int maxHTiming;
    private int minHTiming;
    /**
     * 100000 marks the cache as empty; getHTiming then takes the device value, and setLoad_V
     * restores the marker so a factory load forces a fresh read.
     */
    private int hTimingVal_val = 100000;
    
    private int maxVTiming;
    private int minVTiming;
    private int vTimingVal_val = 100000;

    /**
     * Last choice lists built by their info getters; the matching setters read the active flags
     * from them to skip disabled entries.
     */
    private MTChoiceInfo choiceVancSelection;
    private MTChoiceInfo choiceDecodedFilter;

    /**
     * Copy of inputFrmat used by all descriptor getters; it is updated only when
     * notificationFromTheModule sees the format field change.
     */
    private int inputFormat = -1;
    private int refPresence = -1;
    private int srcType = -1;
    private int truePal = -1;
    private int decodFilter = -1;
    private int blackNwhite = -1;
    private int tmpvar = -1;
    /**
     * 1 when luma and chroma are locked together, 0 otherwise; setLock flips it.
     */
    private int lockOn = 0;
    
    /**
     * Slider caches in display units; the large initial values mark them as unread so the first
     * device read fills them.
     */
    private int slLuma_val = 10000;
    private int slChroma_val = 10000;
    private int hue_val = 100000;
    /**
     * True between a hue write and the readback of the same value, so getHue does not overwrite
     * the cache with an older device value meanwhile.
     */
    private boolean hue_sent = false;
    private int setup_val = 1000;

    /**
     * Builds the alarm handler and alarms first, then the page maps and descriptors, and registers
     * with AutoSaver last, so the object is complete before AutoSaver can see it.
     */
    public ImagingService_0081() throws java.rmi.RemoteException {
        super();
        createServiceAlarmHandler();        
        initAlarms();
        // Page maps must exist before the puts below, which index params[0] and params[1]
        // directly.
        params[0] = new HashMap(); 
        params[1] = new HashMap(); 
        
        // Each pItem gives the key, the getter name, an optional setter name, then the page, the
        // low and high bit positions, the value bounds and a last value; the setter is looked up
        // by name, so a typo fails only at call time.
        params[0].put("avError", new pItem("avError", "getError", null, 0, 10, 10, 0, 1,0));
        params[0].put("avWarning", new pItem("avWarning", "getWarning", null, 0, 11, 11, 0, 1,0));
        params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null, 0, 18,18, 0, 1,0));
        params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null, 0, 19, 19, 0, 1,0));
        params[0].put("avRefMis", new pItem("avRefMis", "getGenInt", null, 0, 20, 20, 0, 1,0));
        params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 21,21, 0, 1,0));
        
        // Horizontal timing covers bits 24 to 34, 11 bits, so its raw range is 0 to 2047; the
        // matching _INFO entry shares the field but is read through a descriptor getter.
        params[0].put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 24, 34,
                                            0, 2047,23));
        infoDynamic.put("vHTiming_INFO",
                        new pItem("vHTiming_INFO", "getHTimingInfo", null, 0, 24, 34, 0, 0,23));
        params[0].put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 35, 44, 0,
                                            1023,23));
        infoDynamic.put("vVTiming_INFO",
                        new pItem("vVTiming_INFO", "getVTimingInfo", null, 0, 35, 44, 0, 0,23));
        params[0].put("vDecodingFilter",
                      new pItem("vDecodingFilter", "getGenInt", "setDecodFilter", 0, 45, 47, 0, 5,23));
        infoDynamic.put("vDecodingFilter_INFO",
                        new pItem("vDecodingFilter_INFO", "getDecodFilter_I", null, 0, 45, 47, 0, 0,23));
        params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", "setInputFormat", 0,
                                             48, 49, 0, 3,23));
        params[0].put("vBlackAndWhite", new pItem("vBlackAndWhite", "getGenInt", "setGenInt", 0,
                                                  50, 50, 0, 1,23));
        params[0].put("vDetectFrmtIn", new pItem("vDetectFrmtIn", "getGenInt", "setInputDetection",
                                                 0, 51, 51, 0, 1,23));
        params[0].put("vTruePalFilter", new pItem("vTruePalFilter", "getGenInt", "setGenInt", 0,
                                                  52, 52, 0, 1,23));
        infoDynamic.put("vTruePalFilter_INFO",
                        new pItem("vTruePalFilter_INFO", "getTruePal_I", null, 0, 52, 52,
                                  0, 1,23));
        params[0].put("vTest", new pItem("vTest", "getGenInt", "setGenInt", 0, 53, 53, 0, 1,23));
        params[0].put("vSourceType",
                      new pItem("vSourceType", "getGenInt", "setGenInt", 0, 54, 55, 0, 2,23));
        params[0].put("vHue", new pItem("vHue", "getHue", "setHue", 0, 56, 66, 0, 2047,23));
        infoDynamic.put("vHue_INFO", new pItem("vHue_INFO", "getHueInfo", null, 0, 56, 66, 0,
                                               0,23));
        params[0].put("vCC", new pItem("vCC", "getGenInt", "setGenInt", 0, 67, 67, 0, 1,23));
        infoDynamic.put("vCC_INFO", new pItem("vCC_INFO", "getCC_I", null, 0, 67, 67, 0, 0,23));
        params[0].put("vVancSetup", new pItem("vVancSetup", "getGenInt", "setGenInt", 0, 68, 68,
                                              0, 1,23));
        infoDynamic.put("vVancSetup_INFO",
                        new pItem("vVancSetup_INFO", "getVancRemoval_I", null, 0, 68, 68,
                                  0, 0,23));
        params[0].put("vVBlankMode", new pItem("vVBlankMode", "getGenInt", "setVancSelection", 0,
                                               69, 70, 0, 2,23));
        params[0].put("vVBlankMode_INFO",
                      new pItem("vVBlankMode_INFO", "getVancSelection_I", null, 0, 69, 70,
                                0, 0,23));
        params[0].put("vFrzMode", new pItem("vFrzMode", "getGenInt", "setFreezeMode", 0, 72,
                                            73, 0, 3,23));
        // This info entry has all-zero positions because getFrzModeI builds its list from
        // refPresence and srcType only, not from its own bits.
        infoDynamic.put("vFrzMode_INFO", new pItem("vFrzMode_INFO", "getFrzModeI", null, 0, 0, 0, 0,
                                                   0,0));

        // Page-1 controls are offset-encoded fields, 10 bits for luma and chroma (raw 0 to 1023)
        // and 8 bits for setup; their getters convert raw values to slider positions.
        params[1].put("vLuma", new pItem("vLuma", "getBrightness", "setBrightness", 1, 20, 29, 0, 1023,18));
        params[1].put("vChroma", new pItem("vChroma", "getSaturation", "setSaturation", 1, 30, 39, 0, 1023,18));
        infoDynamic.put("vChroma_INFO",
                        new pItem("vChroma_INFO", "getSaturationInfo", null, 1, 30, 39, 0, 0,18));
        params[1].put("vSetup", new pItem("vSetup", "getSetup", "setSetup", 1, 40, 47, 0, 1024,18));
        infoDynamic.put("vSetup_INFO",
                        new pItem("vSetup_INFO", "getSetupInfo", null, 1, 40, 47, 0, 0,18));

        // Virtual entries use -1 for every position field since no code path reads their bits;
        // avStatusIn has only a getter that is used.
        virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma", "getLock", "setLock", -1, -1, -1, -1, -1,-1));
        virtualParams.put("dSaveConfig", new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1,-1));
        virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1,-1));
        virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1,-1));
        
                                                  //FaultInfo
        
        MTStatusInfo StatusInfo = new MTStatusInfo();
        // Each status table below lists its states in the order of the raw value, so a read of 0
        // shows entry 0 and a read of 1 shows entry 1.
        StatusInfo.name = "General Error";
        //Status[] (OK, ERROR)
        MTStatus[] Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Error", "ERR", 3);
        StatusInfo.status = Status;
        infoStatic.put("avError_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "General Warning";
        //Status[] (OK, WARNING)
        Status = new MTStatus[2];
        Status[0] = new MTStatus("OK", "OK", 1);
        Status[1] = new MTStatus("Warning", "WARN", 2);
        StatusInfo.status = Status;
        infoStatic.put("avWarning_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Input Source Error";
        //Status[] (OK, ERROR)
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No Error", "NoEr", 1);
        Status[1] = new MTStatus("Error", "Err", 3);
        StatusInfo.status = Status;
        infoStatic.put("avErrorIn_INFO", new MTParameter(StatusInfo, 23, true, 1));
                
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Reference";
        //Status[] (Absent, Present)
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Absent", "NO", 0);
        Status[1] = new MTStatus("Present", "YES", 1);
        StatusInfo.status = Status;
        infoStatic.put("avRefPres_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Format Mismatch";
        //Status[] (OK, ERROR)
        Status = new MTStatus[2];
        Status[0] = new MTStatus("No mismatch", "NO_MISMATCH", 1);
        Status[1] = new MTStatus("Mismatch", "MISMATCH", 3);
        StatusInfo.status = Status;
        infoStatic.put("avRefMis_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        StatusInfo = new MTStatusInfo();
        StatusInfo.name = "Local Config";
        //Status[] (NORMAL, LOCAL_CONFIG)
        Status = new MTStatus[2];
        Status[0] = new MTStatus("Normal Mode", "NORMAL", 1);
        Status[1] = new MTStatus("Local configuration", "LOCAL_CONFIG", 1);
        StatusInfo.status = Status;
        infoStatic.put("dLocalConfig_INFO", new MTParameter(StatusInfo, 23, true, 1));
        
        // Choice lists are indexed by the raw field value: a read of 2 on vFormatIn selects the
        // third entry.
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Input Format";
        //MTChoices[] (NTSC, PAL, PAL-M, PAL-N)
        MTChoice[] Choice = new MTChoice[4];
        Choice[0] = new MTChoice("NTSC", "NTSC", true);
        Choice[1] = new MTChoice("PAL", "PAL", true);
        Choice[2] = new MTChoice("PAL-M", "PALM", true);
        Choice[3] = new MTChoice("PAL-N", "PALN", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("vFormatIn_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        MTChoiceInfo choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "B&W Mode";
        //MTChoices[] (OFF, ON)
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        infoStatic.put("vBlackAndWhite_INFO", new MTParameter(choiceInfo, 22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Input Detection Mode";
        //MTChoices[] (Forced, Auto)
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Forced", "MAN", true);
        Choice[1] = new MTChoice("Auto", "AUTO", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("vDetectFrmtIn_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Test";
        //MTChoices[] (Process, Color Bars)
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Process", "OFF", true);
        Choice[1] = new MTChoice("Color Bars", "BARS", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("vTest_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Operation Mode";
        //MTChoices[] (HiQ, Satellite, VCR)
        Choice = new MTChoice[3];
        Choice[0] = new MTChoice("HiQ", "HiQ", true);
        Choice[1] = new MTChoice("Satellite", "SATL", true);
        Choice[2] = new MTChoice("VCR", "VCR", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("vSourceType_INFO", new MTParameter(ChoiceInfo, 22, true, 2));

        // Slider from -500 to 500 in steps of 1, giving 1001 positions; getBrightness reports
        // positions 0 to 1000 with 500 at the centre.
        MTSliderInfo slInfo = new MTSliderInfo("Luminance", -500.0, 500.0, 1.0, 10, 0.0, "");
        infoStatic.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "Lock Luma & Chroma";
        //MTChoices[] (OFF,ON)
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("LC", "ON", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("vLockLumaChroma_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "LOAD";
        //Choices[] (NO, YES)
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Load Factory", "NO", true);
        Choice[1] = new MTChoice("Loading...", "YES", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dLoadFactory_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "SAVE";
        //Choices[] (NO, YES)
        Choice = new MTChoice[2];
        Choice[0] = new MTChoice("Save", "NO", true);
        Choice[1] = new MTChoice("Saving...", "YES", true);
        ChoiceInfo.choices = Choice;
        infoStatic.put("dSaveConfig_INFO", new MTParameter(ChoiceInfo, 22, true, 2));
        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        // Twelve entries laid out as four formats times three states (OK, error, reference line
        // mismatch); getInput_V computes the index into this table.
        MTStatus[] status = new MTStatus[12];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Error", "", 3);
        status[2] = new MTStatus("Reference Line Mismatch", "", 3);
        status[3] = new MTStatus("OK", "", 1);
        status[4] = new MTStatus("Error", "", 3);
        status[5] = new MTStatus("Reference Line Mismatch", "", 3);
        status[6] = new MTStatus("OK", "", 1);
        status[7] = new MTStatus("Error", "", 3);
        status[8] = new MTStatus("Reference Line Mismatch", "", 3);
        status[9] = new MTStatus("OK", "", 1);
        status[10] = new MTStatus("Error", "", 3);
        status[11] = new MTStatus("Reference Line Mismatch", "", 3);
        stInfo.status = status;
        infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo,23,true,1));
        
        // Registered at the end of construction and removed in stopCommand, so the two must stay
        // paired.
        AutoSaver.register(this);
    }
    
    /**
     * Calls the parent stop first and then removes the service from AutoSaver.
     */
    protected void stopCommand() {
        super.stopCommand();
        AutoSaver.remove(this);
    }

    /**
     * Combines format, source error and reference-line flags into one index: format times 3, plus
     * 1 for a source error, else plus 2 for a line mismatch, else plus 0. For PAL (1) with a
     * mismatch and no error the result is 5. A source error wins over a mismatch; an unknown
     * format yields 0.
     */
    private Object getInput_V(Object item) {
        int val=0;
        switch(inputFrmat) {
            case 0: 
                    if (inputSourceError == 1) {
                        val = 1;
                    } else {
                        if (inputRefLine ==1 ) {
                            val = 2;
                        } else {
                            val = 0;
                        }
                    }
                    break;
            case 1: 
                    if (inputSourceError == 1) {
                        val = 4;
                    } else {
                        if (inputRefLine ==1 ) {
                            val = 5;
                        } else {
                            val = 3;
                        }
                    }
                    break;
            case 2:
                    if (inputSourceError == 1) {
                        val = 7;
                    } else {
                        if (inputRefLine ==1 ) {
                            val = 8;
                        } else {
                            val = 6;
                        }
                    }
                    break;
            case 3: 
                    if (inputSourceError == 1) {
                        val = 10;
                    } else {
                        if (inputRefLine ==1 ) {
                            val = 11;
                        } else {
                            val = 9;
                        }
                    }
                    break;
            default:
        }   
        // With inputFrmat still at -1 the switch falls to default and val stays 0, the first OK
        // entry.
        return new MTParameter(new Integer(val), 1, true, 2);
    }
    
    /**
     * Reports 1 while a save is in progress and 0 otherwise, from isSaved.
     */
    private Object getSave_V(Object item) {
        Integer val;
        if(isSaved) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }
    
    /**
     * Starts a save: publishes YES, writes 1 to bit 75 of page 0, then after a pause publishes NO.
     */
    private void setSave_V(String type, Object val, Object item) {
      
        // Without a set since the last save, the request is ignored.
        if(!setDone) {
          return;
        }
        
        pItem pi = (pItem)item;
        
        // A dec step never starts a save, and setDone stays true in that case.
        if(type.equalsIgnoreCase("dec")) {
            return;
        }
        isSaved = true;
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();
        // Cleared before the command is sent, so the next save needs a new set first.
        setDone = false;
        // Writes bit 75 on page 0 with fixed bounds 0..1 and value 1, whatever value the client
        // sent.
        doSet(pi.key, "SET", 0, 0, 1, 1, 75, 75, new int[]{23});
        // Blocks the caller for up to one second, then resets the saved flag.
        waitAndSendNo(0);
    }

    /**
     * Reports 1 while a factory load is in progress and 0 otherwise, from isLoaded.
     */
    private Object getLoad_V(Object item) {
        Integer val;
        if(isLoaded) {
            val = new Integer(1);
        } else {
            val = new Integer(0);
        }
        return new MTParameter(val, 1, true, 2);
    }
    
    /**
     * Starts a factory load: SET and inc send 1 to bit 74 of page 0, dec is ignored, any other
     * type sends 0. After the write it waits and then publishes the NO state.
     */
    private void setLoad_V(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 0;
        if (type.equalsIgnoreCase("SET")) {
            tmp = 1;
        } else {
            if (type.equalsIgnoreCase("inc")) {
                tmp = 1;
            } else {
                if (type.equalsIgnoreCase("dec")){     
                    return;
                }
            }
        }
        isLoaded = true;
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
        // Resets both timing caches to the unread marker, so the next reads take the factory
        // values from the device instead of the pre-load ones.
        vTimingVal_val = 100000;
        hTimingVal_val = 100000;
        notifyProxyListeners();
        
        // The original type is passed on, unlike setSave_V which always sends SET.
        doSet(pi.key, type, 0, 0, 1, tmp, 74, 74, new int[]{23});
        waitAndSendNo(1);
    }

    /**
     * After a pause, clears the load flag (type 1) or the save flag (type 0), republishes the
     * matching state entry and notifies listeners. Clients thus see the YES state and then NO
     * about a second later. Any exception, including an interrupt during the wait, is swallowed.
     */
    private void waitAndSendNo(int type)
    {
        try
        {
            synchronized (sync)
            {
                // Waits on sync for at most 1000 ms; nothing in this class calls notify on it, so
                // the wait always runs to its timeout unless interrupted.
                sync.wait(1000);
            }

            if (type == 1)
            {
                isLoaded = false;

                if (ServiceStateTable.get("dLoadFactory") != null)
                    ServiceStateTable.remove("dLoadFactory");
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));

               }
            if (type == 0)
            {
                isSaved = false;

                if (ServiceStateTable.get("dSaveConfig")!= null)
                    ServiceStateTable.remove("dSaveConfig");

                ServiceStateTable.put("dSaveConfig", getSave_V(null));
            }

            // Notifies even if type matched neither branch.
            notifyProxyListeners();

        } catch (Exception e)
        {
        }
    }

    /**
     * Lock object used only for the timed wait in waitAndSendNo.
     */
    private Object sync = new Object();
    /**
     * True while the load or save command is pending; read by getLoad_V and getSave_V and cleared
     * by waitAndSendNo.
     */
    private boolean isLoaded;
    private boolean isSaved;
    /**
     * Handshake flags for luma, chroma and setup. A setter sets them, and the getter clears them
     * once the device reports the value that was sent.
     */
    private boolean slLuma_Sent;
    private boolean slChroma_Sent;
    private boolean setup_Sent=false;
    
    /**
     * Alarms for input error, reference mismatch, color bars and local configuration; processLog
     * feeds them from page-0 bits.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_LocalConfig;

    /**
     * Creates two critical and two minor alarms keyed by parameter name, groups them with a card
     * LED alarm under dServiceAlarmGroup, and stores the LED alarm in mapAccessAlarms. The alarm
     * keys match page-0 parameters so each alarm follows one bit.
     */
    private void initAlarms()
    {
        String device = "ASD-231i_81";
        logID_InputError = ServiceAlarmHandler.
                createOverallStatusAlarm_Critical("avErrorIn","Input Error",device,mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler.
                createOverallStatusAlarm_Critical("avRefMis","Reference Mismatch",device,mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.
                createOverallStatusAlarm_Minor("vTest","Color Bars",device,mapAccessAlarms);
        logID_LocalConfig = ServiceAlarmHandler.
                createOverallStatusAlarm_Minor("dLocalConfig","Local Configuration in Progress",device,mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_RefMismatch);
        alarmGrp.addLeafAlarm(logID_Test);
        alarmGrp.addLeafAlarm(logID_LocalConfig);
        // The LED alarm is assigned to cardLedAlarm inside the call, so it must be created here
        // before its key is read below.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


    /**
     * Sets the page layout, builds the lookup attributes from the message token and starts the
     * protocol with a video procamp proxy; it must run before any parameter access.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("ASD-231i ID 81 FOUND!");
        // Two pages of 76 bits; 76 bits fit in the 10-byte currentPage buffer used by
        // notificationFromTheModule.
        setModuleParameters(MAX_NUM_PAGES, 76, 5);
        // Jini lookup attributes: name, description, service type, status, physical location taken
        // from the token's frame type, frame ID and slot, logical group, service info and procamp
        // type.
        Entry[] temp = {
            new Name("ASD-231i ID 81"),
            new Comment("12-Bit NTSC/PAL To 4:2:2 Decoder/Frame Synchronizer With TBC"),
            new BasicServiceType("ASD-231i_81"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0",new StringBuffer().append(tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ")
                                          .append(tokenHandler.getFrameIDFromMessageToken(token)).toString(),
                                                                                                String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
            new LogicalGroup("Grp0","Fct0"),
            new ServiceInfo("ASD-231i_0081", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.03","Asd231", "0212-9900-204"),
            new ProcampType(ProcampType.videoProcamp, 1)
        };
        this.serviceType = "ASD-231i_81";
        // Hands the attributes and a proxy built over nameList to the parent, which takes over
        // reader and writer handling.
        initProtocol(reader,writer, token, frameType, frameAddress, slotAddress, temp,new MTVideoProcampProxy(this,nameList));
    } 
    

    /**
     * Builds a full snapshot for a client. It calls the getter of every page parameter and every
     * dynamic descriptor, skips null results, then adds the static descriptors and the alarm
     * group. Virtual parameters are not included.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Iterator it;
        pItem item;
        Object obj = null;
        for(int i=0; i<MAX_NUM_PAGES; i++) {
            it = params[i].values().iterator();
            while(it.hasNext()) {
                item = (pItem)it.next();
                obj = getParam(item.key);
                if(obj != null ) {               
                    all_params.put(item.key, obj);
                }
            }
        }
        it = infoDynamic.values().iterator();
        while(it.hasNext()) {
            item = (pItem)it.next();
            obj = getParam(item.key);
            if(obj != null ) {
                all_params.put(item.key, obj);
            }
        }
        // Added after the dynamic values, so a key present in both maps ends up with the static
        // entry.
        all_params.putAll(infoStatic);
        all_params.put("dServiceAlarmGroup", alarmGrp);
        return all_params;
    }

    /**
     * Handles one page image from the device. It saves the old image, stores the new one, and puts
     * every field whose bits changed into ServiceStateTable. For page 0 it also refreshes the
     * derived descriptors and feeds the alarms. Listeners are notified only if something was
     * added.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        // A zero first byte is treated as an empty message and dropped before any state is
        // touched.
        if(data[0] == 0) {
            return;
        }
        pItem item;
        Iterator it;
        boolean updateClient = false;
        byte[] currentPage = new byte[10];
        // The page number is the 2-bit field at bit 16; it indexes pageBuf and params, so it must
        // be 0 or 1.
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
        // The table is cleared first, so after this call it holds only the entries changed by this
        // notification.
        ServiceStateTable.clear();
        // The previous image is copied out before pageBuf is overwritten, because the loop below
        // compares old and new bits; pageBuf entries must not exceed 10 bytes.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        int size;
        // pageBuf is also read by setDecodFilter and setVancSelection, so the write is done under
        // its lock.
        synchronized(pageBuf) {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        if(pageID == 0) {
            // Clears bits 74 and 75, the fields the load and save commands write, in the incoming
            // array only; pageBuf already keeps the received value.
            DataParser.setValueToBitStream(data, 0, 74, 2);
        }
        it = params[pageID].values().iterator();
        while(it.hasNext()) {
            item = (pItem)it.next();
            size = item.msb - item.lsb + 1;
            // Until serviceReady is true, every field is published even if unchanged, so the first
            // notifications fill the client completely.
            if(DataParser.getValueFromBitStream(data, item.lsb, size)
            == DataParser.getValueFromBitStream(currentPage, item.lsb, size) && serviceReady ) {
                continue;
            }
            ServiceStateTable.put(item.key, getParam(item.key));
            updateClient = true;
        }
        if(pageID == 0) {
            boolean updateTest = false;
            boolean updateIF = false;
            boolean updateDF = false;
            boolean updateVT = false;
            boolean updateHT = false;
            boolean updateTrPal = false;
            boolean updateHue = false;
            boolean updateFrM = false;
            boolean updateVanc = false;
            
            // Each cached page-0 field is compared with its new value, and a change marks the
            // descriptors that depend on it. For example a new source type refreshes both timing
            // ranges, the decoding filter list and the freeze list.
            tmpvar=DataParser.getValueFromBitStream(data, 48, 2);
            if(inputFrmat != tmpvar ) {            
                inputFrmat = tmpvar;
                updateTest = true;
                updateIF = true;   
            }
            
            int isf = DataParser.getValueFromBitStream(data, 18, 1);
            if (inputSourceError != isf) {
                inputSourceError = isf;
                updateTest = true;
            }
            
            isf = DataParser.getValueFromBitStream(data, 20, 1);
            if (inputRefLine != isf) {
                inputRefLine = isf;
                updateTest = true;
            }
            
            // avStatusIn depends on format, source error and reference line, so any of the three
            // changing republishes it.
            if (updateTest) {
                ServiceStateTable.put("avStatusIn", getInput_V(null));
            }  
            
            // inputFormat is updated here before any descriptor getter below runs, since they all
            // read it.
            if (updateIF) {
                inputFormat = inputFrmat;
                updateVT = true;
                updateHT = true;
                updateTrPal = true;
                updateHue = true;
                updateVanc = true;
                ServiceStateTable.put("vCC_INFO", getCC_I(params[0].get("vCC_INFO")));
                ServiceStateTable.put("vVancSetup_INFO", getVancRemoval_I(params[0].get("vVancSetup_INFO")));
                ServiceStateTable.put("vSetup_INFO", getSetupInfo(params[0].get("vSetup_INFO")));
            }
            
            // Reference presence affects the timing ranges and the freeze choices.
            tmpvar = DataParser.getValueFromBitStream(data, 19, 1);
            if (refPresence != tmpvar) {
                refPresence = tmpvar;
                updateHT = true;
                updateVT = true;
                updateFrM = true;
            }
            
            tmpvar = DataParser.getValueFromBitStream(data, 50, 1);
            if (blackNwhite != tmpvar) {
                blackNwhite = tmpvar;
                updateDF = true;
                updateTrPal = true;
                updateHue = true;
                updateVanc = true;
                ServiceStateTable.put("vChroma_INFO", getSaturationInfo(params[1].get("vChroma_INFO")));
            }
            
            tmpvar = DataParser.getValueFromBitStream(data, 52, 1);
            if (truePal != tmpvar) {
                truePal = tmpvar;
                updateVT = true;
            }
            
            tmpvar = DataParser.getValueFromBitStream(data, 54, 2);
            if (srcType != tmpvar) {
                srcType = tmpvar;
                updateHT = true;
                updateVT = true;
                updateDF = true;
                updateFrM = true;
            }
            
            tmpvar = DataParser.getValueFromBitStream(data, 45, 3);
            if (decodFilter != tmpvar) {
                decodFilter = tmpvar;
                updateVT = true;
            }
            
            // The descriptors are rebuilt after all fields are decoded, so each sees the full new
            // state.
            if(updateHT) {
                ServiceStateTable.put("vHTiming_INFO", getHTimingInfo(params[0].get("vHTiming_INFO")));
            }
            // The range is rebuilt before the value: getVTimingInfo sets minVTiming and changeIt,
            // which getVTiming then uses to rebase its result.
            if(updateVT) {
                ServiceStateTable.put("vVTiming_INFO", getVTimingInfo(params[0].get("vVTiming_INFO")));
                ServiceStateTable.put("vVTiming", getVTiming(params[0].get("vVTiming")));
            }
            if(updateDF) {
                ServiceStateTable.put("vDecodingFilter_INFO", getDecodFilter_I(params[0].get("vDecodingFilter_INFO")));
                ServiceStateTable.put("vDecodingFilter", getGenInt(params[0].get("vDecodingFilter")));
            }
            if(updateTrPal) {
                ServiceStateTable.put("vTruePalFilter_INFO", getTruePal_I(params[0].get("vTruePalFilter_INFO")));
            }
            if(updateHue) {
                ServiceStateTable.put("vHue_INFO", getHueInfo(params[0].get("vHue_INFO")));
            }
            if(updateFrM) {
                ServiceStateTable.put("vFrzMode_INFO", getFrzModeI(params[0].get("vFrzMode_INFO")));
            }
            // The VANC list is rebuilt on format or B&W changes, because its labels depend on the
            // format and its Decoded entry on B&W.
            if(updateVanc) {
                    if( ServiceStateTable.get("vVBlankMode_INFO") != null ) {
                    ServiceStateTable.remove("vVBlankMode_INFO");
                }
                ServiceStateTable.put("vVBlankMode_INFO", getVancSelection_I(null));
            }
        }
        
        // Either flag alone is enough, since the page-0 block can add entries without any page
        // field changing.
        if(updateClient || ServiceStateTable.size() != 0)
        {
            notifyProxyListeners();
        } 
        // Alarms are dispatched after listeners are notified, from the same page-0 bits used by
        // the status parameters.
        if(pageID == 0) {
            processLog(data);
        }
        
    }

    /**
     * Passes the 1-bit page-0 fields for input error (18), reference mismatch (20), test bars (53)
     * and local configuration (21) to their alarms.
     */
    private void processLog(byte [] data) {
        dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 18, 1));
        dispatchAlarm(logID_RefMismatch,DataParser.getValueFromBitStream(data, 20,  1));
        dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 53, 1));
        dispatchAlarm(logID_LocalConfig, DataParser.getValueFromBitStream(data, 21,  1));
    }

    /**
     * Finds the key in the page maps, then in infoDynamic, then in virtualParams, and calls its
     * getter with the pItem as sole argument. Non-string keys, unknown keys, entries without a
     * getter and any reflective failure yield null. Keys held only in infoStatic are not resolved
     * here.
     */
    private Object getParam(Object key) {
        pItem item = null;
        boolean found = false;
        if(key instanceof String) {
            for(int i=0; i<MAX_NUM_PAGES; i++) {
                if(params[i].containsKey(key)) {         
                    item = (pItem)params[i].get(key); 
                    found = true;
                    break;
                }
            }
            if(!found && infoDynamic.containsKey(key)) {
                item = (pItem)infoDynamic.get(key);
                found = true;
            }
            if(!found && virtualParams.containsKey(key)) { 
                item = (pItem)virtualParams.get(key);     
            }
            // The getter is looked up with getDeclaredMethod on the runtime class taking one
            // Object, so it must be declared directly in that class with that signature.
            if(item != null && item.getfunc != null) {
                try {
                    Class[] getpars = {Class.forName("java.lang.Object")};
                    Object[] values = {(Object)item};
                    Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
                    if(m == null) {
                        return null;
                    } else {
                        return m.invoke(this, values);
                    }
                } catch ( Exception exc ) { 
                    exc.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The alarm group is answered directly; every other key goes through getParam.
     */
    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        }
        return getParam(key);
    }

    /**
     * Alarm and reference configuration commands are handled by the parent first. Other string
     * keys are looked up in the page maps and then in virtualParams, and the named setter is
     * called with type, value and pItem; descriptor keys in infoDynamic cannot be set.
     */
    public void setParameter(Object key, String type, Object val) {
        // A key that is consumed by either check never reaches the parameter lookup below.
        if (checkAlarmConfigCommands(key, val)) return;
        if (checkRefConfigCommand(key, val)) return;

        pItem item = null;
        boolean found = false;
        if(key instanceof String) {
            // A save request is dropped before lookup when no set has happened since the last
            // save.
            if(((String)key).equalsIgnoreCase("dSaveConfig") && !setDone) {
                return;
            }
            for(int i=0; i<MAX_NUM_PAGES; i++) {
                if(params[i].containsKey(key)) {         
                    item = (pItem)params[i].get(key); 
                    found = true;
                    break;
                }
            }
            
            // Only virtual parameters are searched after the pages, so a name present in both
            // resolves to the page entry.
            if(!found) {
                item = (pItem)virtualParams.get(key);
            }
            if(item != null && item.setfunc != null ) {
                try {
                    Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
                    Object[] values = {type, val, (Object)item};
                    Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
                    if(m != null) {
                        // setDone is raised before the setter runs, so setSave_V always sees it
                        // true when called from here.
                        setDone = true;
                        m.invoke(this, values);
                    }
                } catch ( Exception exc ) {
                    exc.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the general error bit and records it in errorStatus; on a read failure the trace is
     * printed and null is returned.
     */
    private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
         
            if(errorStatus!=stat) {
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
     * Same as getError for the general warning bit.
     */
    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if(warningStatus!= stat) {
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
     * Generic getter: reads the entry's bit field with its bounds and wraps the integer; returns
     * null on a read failure.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Generic setter: passes the integer value and the original type straight to doSet, so any
     * inc/dec handling is left to doSet.
     */
    private void setGenInt(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 1;
        if (type.compareTo("SET") == 0 ) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Builds the horizontal timing slider. Formats 0 and 2 cover 0 to 63.5 us, the others 0 to 64
     * us; the slider is disabled without reference on source types 1 and 2. It also sets
     * maxHTiming and sets the step cap to 40.
     */
    private Object getHTimingInfo(Object item) {
        MTParameter ret = null;
        double min = -1.0;
        double max = -1.0;
        double step = -1.0;
        boolean state = true;
        if ((inputFormat == 0) ||(inputFormat == 2)) {
                min = 0.0;
                max = 63.5;
                step = 0.03702623906705539;
                maxHTiming = 1715; // = 63.5/step
        } else {
                min = 0.0;
                max = 64.0;
                step = 0.03705848291835553;
                maxHTiming = 1727;  // = 64/step
        }
        minHTiming = 0;
        // Source types 1 and 2 are the Satellite and VCR entries of the operation mode list.
        if (refPresence == 0 && (srcType == 1 || srcType == 2)) { // disable the slider
            state = false;
        }
        MTSliderInfo range = new MTSliderInfo("Horizontal", min, max, step, 10, 0.0, "uS");
        range.isActive = state;
        // Relative steps for horizontal timing are capped at 40 units from here on.
        tenPHTimig = 40;
        ret = new MTParameter(range, 21, state, 1);
        return ret;
    }

    /**
     * Returns the raw timing and seeds hTimingVal_val from the first read after construction or a
     * factory load.
     */
    private Object getHTiming(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (hTimingVal_val == 100000) {
                hTimingVal_val = t;
            }
            ret = new MTParameter(new Integer(t), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }    
    
    /**
     * SET stores the value as given. Inc/dec adds or subtracts at most tenPHTimig and clamps to
     * minHTiming..maxHTiming, doing nothing at the limit. The result is always written as an
     * absolute SET. Example: cache 1700, max 1715, inc 40 gives 1715.
     */
    private void setHTiming(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 0;
        if (type.compareTo("SET") == 0) {
            hTimingVal_val = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
            if( tmp > tenPHTimig ) {
                tmp = tenPHTimig;
            }
            if (type.equalsIgnoreCase("inc")) {
                if (hTimingVal_val ==  maxHTiming) {
                    return;
                } 
                if ((hTimingVal_val + tmp) > maxHTiming) {
                    hTimingVal_val = maxHTiming;
                } else {
                    hTimingVal_val += tmp;
                }
            } else {
                if (hTimingVal_val == minHTiming) {
                    return;
                } 
                if ((hTimingVal_val - tmp) < minHTiming) {
                    hTimingVal_val = minHTiming;
                } else {
                    hTimingVal_val -= tmp;
                }
            }
        }
        // Writing with SET makes the device value depend only on the cache, so a repeated relative
        // request cannot overshoot.
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, hTimingVal_val, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Builds the vertical slider. The base range is 1..524 or 0..524 for 525-line formats and
     * 1..624 or 0..624 for 625-line ones, the lower bound being 1 without reference. Without
     * reference, the range is shifted by an offset taken from the filter and true PAL setting.
     */
    private Object getVTimingInfo(Object item) {
        MTParameter ret = null;
        int min = -1;
        int max = -1;
        offset = 0;
        boolean state = true;
        if ((refPresence == 0) && ((inputFormat == 0) || (inputFormat == 2))) {
            min = 1;
            max = 524; // 525
        } else if (refPresence == 1 && ((inputFormat == 0) || (inputFormat == 2))) {
               min = 0;
               max = 524; // 525
        } else if (refPresence == 0 && ((inputFormat == 1) || (inputFormat == 3))) {
               min = 1;
               max = 624; // 625
        } else if (refPresence == 1 && ((inputFormat == 1) || (inputFormat == 3))) {
            min = 0;
            max = 624; // 625
        } 
        // minVTiming and maxVTiming keep the unshifted bounds used to clamp steps; only the
        // slider's displayed range includes offset.
        minVTiming = min;
        maxVTiming = max;
        // without reference, the range is shifted by the decoder delay
        if (refPresence == 0) {
            if (inputFormat == 0) {      // NTSC        
                if ((decodFilter == 0) || (decodFilter == 2)) { // 3D or 3DA
                    offset = 0;
                } else if ((decodFilter == 1) || (decodFilter == 3)) { // 2D or 2DA
                    offset = 1;
                } else if (decodFilter == 4) { //Split
                    offset = 1;
                }
            } else if (inputFormat == 1) { // PAL
                if ((decodFilter == 0) || (decodFilter == 2)) { // 3D or 3DA
                    offset = (truePal == 1)?1:0;
                } else if ((decodFilter == 1) || (decodFilter == 3)) { // 2D or 2DA
                    offset = (truePal == 1)?2:1;
                } else if (decodFilter == 4) { //Split
                    offset = (truePal == 1)?2:1;
                }
            } else if (inputFormat == 2) { // PAL-M
               if ((decodFilter == 0) || (decodFilter == 2)) { // 3D or 3DA
                    offset = (truePal == 1)?1:0;
                } else if ((decodFilter == 1) || (decodFilter == 3)) { // 2D or 2DA
                    offset = (truePal == 1)?2:1;
                } else if (decodFilter == 4) { //Split
                    offset = (truePal == 1)?2:1;
                }
            } else if (inputFormat == 3) { // PAL-N
               if ((decodFilter == 0) || (decodFilter == 2)) { // 3D or 3DA
                    offset = (truePal == 1)?1:0;
                } else if ((decodFilter == 1) || (decodFilter == 3)) { // 2D or 2DA
                    offset = (truePal == 1)?2:1;
                } else if (decodFilter == 4) { //Split
                    offset = (truePal == 1)?2:1;
                }
            }
        } 
        // Example: no reference, PAL, 2D filter and true PAL on give offset 2, so the slider shows
        // 3 to 626 while the clamp bounds stay 1 to 624.
        min = min + offset;
        max = max + offset;
        if (refPresence == 0 && (srcType == 1 || srcType == 2)) {
            state = false;
        }
        MTSliderInfo range = new MTSliderInfo("Vertical", min, max, 1.0, 10, 8.0, "Lines");
        range.isActive = state;
        ret = new MTParameter(range, 21, state, 1);
        // Forces getVTiming to reload its cache, since the displayed range may have moved.
        changeIt=true;
        return ret;
    }
    
    /**
     * Reads the raw value and reports it relative to minVTiming. Example: raw 10 with minVTiming 1
     * is shown as 9. The cache is reloaded on first read or after a range change.
     */
    private Object getVTiming(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (vTimingVal_val == 100000||changeIt) {
                vTimingVal_val = t;
                changeIt=false;
            }
            ret = new MTParameter(new Integer(t-minVTiming), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }    
    
    /**
     * SET converts the displayed value back by adding minVTiming. Inc/dec steps of at most 27 are
     * clamped to minVTiming..maxVTiming, and nothing is sent when already at the limit. The final
     * value is always written as an absolute SET.
     */
    private void setVTiming(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 0;
        if (type.compareTo("SET") == 0) {
            vTimingVal_val =((Integer)val).intValue() + minVTiming;
            tmp = vTimingVal_val;
        } else {
            tmp = ((Integer)val).intValue();
            if( tmp > 27 ) { // hard coded !!
                tmp = 27;
            }
            if (type.equalsIgnoreCase("inc")) {
                if (vTimingVal_val ==  maxVTiming) {
                    return;
                } 
                if ((vTimingVal_val + tmp) > maxVTiming) {
                    vTimingVal_val = maxVTiming;
                } else {
                    vTimingVal_val += tmp;
                }
            } else {
                if (vTimingVal_val == minVTiming) {
                    return;
                } 
                if ((vTimingVal_val - tmp) < minVTiming) {
                    vTimingVal_val = minVTiming;
                } else {
                    vTimingVal_val -= tmp;
                }
            }
            tmp = vTimingVal_val;
        }
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Builds the six-entry filter list. B&W greys out every entry and deactivates the control. In
     * colour, HiQ and Satellite sources enable the first five entries, while VCR enables only
     * BandSplit and Adaptive TBC. The list is kept in choiceDecodedFilter for setDecodFilter.
     */
    private Object getDecodFilter_I(Object item) {
        choiceDecodedFilter = new MTChoiceInfo();
        choiceDecodedFilter.name = "Decoding Filter";
        choiceDecodedFilter.choices = new MTChoice[6];
        boolean state = true;
        if (blackNwhite == 1 ) {
            choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", false);
            choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", false);
            choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", false);
            choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", false);
            choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", false);
            choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", false);
            state = false;
        } else if (blackNwhite == 0) {
            if ((srcType == 0) || (srcType == 1)) {
                choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", true);
                choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", true);
                choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", true);
                choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", true);
                choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", true);
                choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", false);
            } else if (srcType == 2) {
                choiceDecodedFilter.choices[0] = new MTChoice("3D Adaptive", "A-3D", false);
                choiceDecodedFilter.choices[1] = new MTChoice("2D Adaptive", "A-2D", false);
                choiceDecodedFilter.choices[2] = new MTChoice("3D", "3D", false);
                choiceDecodedFilter.choices[3] = new MTChoice("2D", "2D", false);
                choiceDecodedFilter.choices[4] = new MTChoice("BandSplit", "SPLT", true);
                choiceDecodedFilter.choices[5] = new MTChoice("Adaptive TBC", "AUTO", true);
            }
        }
                     
        
        choiceDecodedFilter.isActive = state;
        return new MTParameter(choiceDecodedFilter, 22, state, 2);
    }

    /**
     * SET writes the given index. Inc/dec reads the current filter from pageBuf and walks up or
     * down to the nearest active entry of choiceDecodedFilter. Nothing is sent at an end of the
     * list or when no active entry is found. It relies on getDecodFilter_I having built the list.
     */
    private void setDecodFilter(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int idx = 0;
        if (type.compareTo("SET") != 0) {
            int v = DataParser.getValueFromBitStream(pageBuf[0], 45, 3);
            boolean found = false;
            if(type.equalsIgnoreCase("inc")) {
                if(v == 5) {
                    return;
                }
                else {
                    idx = v;
                    // Example: VCR source with current value 2; inc checks 3 (disabled) and stops
                    // at 4, BandSplit.
                    while(found == false && idx < 5) {
                        idx++; 
                        if(choiceDecodedFilter.choices[idx].active) {
                            found = true;
                            break;
                        }
                    }
                    if(!found) {
                        return;
                    }
                }
            } else {
                if(v == 0) {
                    return;
                } else {
                    idx = v;
                    while(found == false && idx > 0) {
                        idx--;
                        if(choiceDecodedFilter.choices[idx].active) {
                            found = true;
                            break;
                        }
                    }
                    if(!found) {
                        return;
                    }
                }
            }
        } else {
            idx = ((Integer)val).intValue();
        }
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, idx, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Writes 0 to the B&W bit before sending the new format, so changing the format also turns B&W
     * mode off.
     */
    private void setInputFormat(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 1;
        if (type.compareTo("SET") == 0 ) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
        }
        // The B&W write uses fixed page 0, bit 50 and bounds 0..1, with the caller's type.
        doSet("vBlackAndWhite", type, 0, 0, 1, 0, 50, 50, new int[]{23});
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Same sequence as setInputFormat: B&W is cleared first, then the detection mode is written.
     */
    private void setInputDetection(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 1;
        if (type.compareTo("SET") == 0 ) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
        }
        doSet("vBlackAndWhite", type, 0, 0, 1, 0, 50, 50, new int[]{23});
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * The true PAL filter is disabled for NTSC (format 0) and in B&W mode; both choices stay
     * selectable in the list.
     */
    private Object getTruePal_I(Object item) {
        boolean state = true;
        if ((inputFormat == 0) || (blackNwhite == 1)) {
            state = false;
        }
        MTChoiceInfo choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "True Pal Filter";
        MTChoice[] choices = new MTChoice[2];
        
        choices[0] = new MTChoice("OFF", "OFF", true);
        choices[1] = new MTChoice("ON", "ON", true);
        choiceInfo.choices = choices;
        choiceInfo.isActive = state;
        return new MTParameter(choiceInfo, 22, state, 2);
    }
    
    /**
     * The hue slider runs from -180 to 180 degrees in 0.25 steps, 1441 positions, and is active
     * only for NTSC (format 0).
     */
    private Object getHueInfo(Object item) {
        MTParameter ret = null;
        boolean etat = false;
        if (inputFormat == 0)
            etat = true;
        MTSliderInfo range = new MTSliderInfo("Hue", -180.0, 180.0, 0.25, 10, 0.0, "Degrees");
        range.isActive = etat;
        ret = new MTParameter(range, 21, etat, 1);
        return ret;
    }

    /**
     * Converts the raw 11-bit hue to a slider position 0..1440 centred on 720, then updates
     * hue_val under the same sent/readback handshake as the luma cache.
     */
    private Object getHue(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        int tmp = 0;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // 1328 is 2048 minus 720, so raw 1328..2047 are negative offsets and map to 0..719,
            // while raw 0..720 map to 720..1440. Raw values 721..1327 are left unchanged.
            if(tmp >= 0 && tmp <= 720) {
                tmp += 720;
            } else if (tmp >= 1328 && tmp <= 2047) {
                tmp -= 1328;
            }
            // 100000 marks the cache as unread, so the first read seeds it.
            if(hue_val == 100000) {
                hue_val = tmp;
            }
            if(hue_sent == true && hue_val == tmp) {
                hue_sent = false;
            }
            if(hue_sent == false && hue_val != tmp) {
                hue_val = tmp;
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Works in slider positions 0..1440. SET takes the value directly. Inc/dec moves hue_val by at
     * most tenPHue and clamps to 0..1440. The position is then encoded back to raw, positions
     * below 720 as 1328 plus the position. Example: 700 encodes to 2028 and 900 to 180.
     */
    private void setHue(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            hue_val = ((Integer)val).intValue();
            if(hue_val >= 720 && hue_val <= 1440) {
                tmp = hue_val - 720;
            } else if (hue_val >= 0 && hue_val <= 719) {
                tmp = hue_val + 1328;
            }
        } else {
            tmp = ((Integer)val).intValue();
            // A relative step is limited to tenPHue positions per request.
            if( tmp > tenPHue ) {
                tmp = tenPHue;
            }
            if(type.equalsIgnoreCase("inc")) {
                if(hue_val + tmp > 1440) {
                    hue_val = 1440;
                } else {
                    hue_val += tmp;
                }
            } else {
                if(hue_val - tmp < 0) {
                    hue_val = 0;
                } else {
                    hue_val -= tmp;
                }
            }
            if(hue_val >= 720 && hue_val <= 1440) {
                tmp = hue_val - 720;
            } else if(hue_val >= 0 && hue_val <= 719) {
                tmp = hue_val + 1328;
            }
        }
        hue_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    
    /**
     * Closed caption is inactive for formats 1 and 3 and active for every other value, including
     * the unset -1.
     */
    private Object getCC_I(Object item) {
        boolean etat = false;
        if ((inputFormat == 1) || (inputFormat == 3))
            etat = false;
        else
            etat = true;

        MTChoiceInfo choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Closed Caption";
        choiceInfo.choices = new MTChoice[2];

        choiceInfo.choices[0] = new MTChoice("Disable", "OFF", true);
        choiceInfo.choices[1] = new MTChoice("Enable", "ON", true);
        choiceInfo.isActive = etat;
        return new MTParameter(choiceInfo, 22, etat, 2);
    }
    
    /**
     * The setup removal choice follows the same rule as closed caption: inactive for formats 1 and
     * 3.
     */
    private Object getVancRemoval_I(Object item) {
        boolean etat = false;
        if ((inputFormat == 1) || (inputFormat == 3))
            etat = false;
        else
            etat = true;
        MTChoiceInfo choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Setup";
        choiceInfo.choices = new MTChoice[2];
        choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
        choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
        choiceInfo.isActive = etat;
        return new MTParameter(choiceInfo, 22, etat, 2);
    }
    
    /**
     * Builds the three VANC choices, labelled with the line range for the current format, or no
     * range when the format is unknown. The list is stored in choiceVancSelection for
     * setVancSelection.
     */
    private Object getVancSelection_I(Object item) {
        String line;
        switch(inputFormat) {
            case 0: line = "(10-20)";
                    break;
            case 1: line = "(6-22)";
                    break;
            case 2: line = "(11-20)";
                    break;
            case 3: line = "(7-22)";
                    break;
            default: line = "";
        }    
        
        choiceVancSelection = new MTChoiceInfo();
        choiceVancSelection.name ="Vanc";        
        choiceVancSelection.choices = new MTChoice[3];
        choiceVancSelection.choices[0] = new MTChoice(new StringBuffer("Blanked  ").append(line).toString(),"BLNK", true);
        // Decoded is disabled only in B&W mode; Blanked and Bypassed are always active.
        choiceVancSelection.choices[1] = new MTChoice(new StringBuffer("Decoded  ").append(line).toString(),"DECD",
                                          (((blackNwhite==1)?false:true)) );
        choiceVancSelection.choices[2] = new MTChoice(new StringBuffer("Bypassed ").append(line).toString(),"BYPS", true);
        return new MTParameter(choiceVancSelection, 22, true, 2);
    }
    
    /**
     * SET sends the value given. For inc/dec, if Decoded is active the step is passed to doSet
     * unchanged. Otherwise the next value is computed from pageBuf skipping index 1 and sent as
     * SET. It relies on getVancSelection_I having built the list.
     */
    private void setVancSelection(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 1;
        boolean set = false;
        if (type.compareTo("SET") == 0) {
            set = true;
            tmp = ((Integer)val).intValue();
        } else {
            if (choiceVancSelection.choices[1].active) {
                tmp = ((Integer)val).intValue();
            } else {
                set = true;
                // Example: current 0 with Decoded disabled; inc gives 2 and dec from 2 gives 0, so
                // index 1 is never written.
                int v = DataParser.getValueFromBitStream(pageBuf[0], 69, 2);
                if (type.equalsIgnoreCase("inc")) {
                    if (v == 0) {
                        tmp = 2;
                    } else {
                        tmp = v + 1;
                    }
                } else if (type.equalsIgnoreCase("dec")) {
                    if (v == 2) {
                        tmp = 0;
                    } else {
                        tmp = v - 1;
                    }
                }
            }
        }
        doSet(pi.key, ((set) ? "SET" : type), pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Without reference on a HiQ source only Kill is selectable, so 2, the Kill index, is always
     * written in that state whatever the request.
     */
    private void setFreezeMode(String type, Object val, Object item) {
        pItem pi = (pItem)item;
            int tmp =((Integer)val).intValue();
        if (refPresence == 0 && srcType == 0) {
            doSet(pi.key, type, pi.page, pi.min, pi.max, 2, pi.lsb, pi.msb, pi.wb);
        } else {
            doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        }
    }

    /**
     * Without reference on a HiQ source Field, Black and Off are disabled and only Kill stays
     * selectable; the control itself always stays active.
     */
    private Object getFrzModeI(Object item) {
        boolean etat = true;
        if (refPresence == 0 && srcType == 0) {
            etat = false;
        }
        MTChoiceInfo choiceInfo = new MTChoiceInfo();
        choiceInfo.name = "Freeze Mode";
        choiceInfo.choices = new MTChoice[4];

        choiceInfo.choices[0] = new MTChoice("Field", "FLD", etat);
        choiceInfo.choices[1] = new MTChoice("Black", "BLCK", etat);
        choiceInfo.choices[2] = new MTChoice("Kill", "KILL", true);
        choiceInfo.choices[3] = new MTChoice("Off", "OFF", etat);
        return new MTParameter(choiceInfo, 22, true, 2);
    }

    /**
     * Converts the raw 10-bit luma to a slider position 0..1000 centred on 500, then syncs
     * slLuma_val. While a write is pending, readbacks that differ from the sent value are ignored.
     * After that, an outside change is adopted and, with the lock on, refreshes difference.
     */
    private Object getBrightness(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        int tmp = 0;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // Raw 524..1023 are negative offsets (1024 minus 500) and map to 0..499; raw 0..500
            // map to 500..1000. Example: raw 824 gives 300 and raw 100 gives 600.
            if (tmp >= 524) {
                tmp = tmp - 524;
            } else if (tmp <= 500) {
               tmp = 500 + tmp;
            }
            if(slLuma_val == 10000) {
                slLuma_val = tmp;
            }
            if (slLuma_Sent == true && slLuma_val == tmp) {
                slLuma_Sent = false;
            }
            // An external change is taken only once no write is pending, so the lock difference
            // follows manual front-panel adjustments.
            if (slLuma_Sent == false && slLuma_val != tmp) {
                slLuma_val = tmp;
                if (lockOn == 1) {
                    difference = slLuma_val - slChroma_val;
                }
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET takes the position directly. Inc/dec moves slLuma_val by at most tenPLuma, clamped to
     * 0..1000. The position is encoded to raw and written, and with the lock on chroma is then
     * written too.
     */
    private void setBrightness(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp;
        if (type.compareTo("SET") == 0) {
            slLuma_val = ((Integer)val).intValue();
            // Example: position 300 is below 500, so it is sent as 1024 minus 200, raw 824;
            // position 650 is sent as 150.
            if (slLuma_val >= 500) {
                tmp = slLuma_val - 500;
            } else {
                tmp = 1024 - (500 - slLuma_val);
            }
        } else {
            tmp =((Integer)val).intValue();
            // A relative step is limited to tenPLuma positions per request.
            if( tmp > tenPLuma ) {
                tmp = tenPLuma;
            }
            if(type.equalsIgnoreCase("inc")) {
                if(slLuma_val + tmp > 1000) {
                    slLuma_val = 1000;
                } else {
                    slLuma_val += tmp;
                }
            } else {
                if(slLuma_val - tmp < 0) {
                    slLuma_val = 0;
                } else {
                    slLuma_val -= tmp;
                }
            }
            if (slLuma_val >= 500) {
                tmp = slLuma_val - 500;
            } else {
                tmp = 1024 - (500 - slLuma_val);
            }
        }
        slLuma_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        // With the lock on, chroma follows luma and keeps the stored difference. Example: luma 700
        // and chroma 600 give difference 100; luma +50 gives 750 and chroma 650. Chroma is clamped
        // to 0..1000. difference is then recomputed, so a clamp is absorbed into it.
        if(lockOn == 1) {
            pItem other = (pItem)params[1].get("vChroma");
            int t = slLuma_val - difference;
            int otherVal;
            if (t >= 500) {
                if (t > 1000) {
                    slChroma_val = 1000;
                } else {
                    slChroma_val = t;
                }
            } else {
                if (t < 0) {
                    slChroma_val = 0;
                } else {
                    slChroma_val = t;
                }
            }
            difference = slLuma_val - slChroma_val;
            if (slChroma_val >= 500) {
                otherVal = slChroma_val - 500;
            } else {
                otherVal = 1024 - (500 - slChroma_val);
            }
            slChroma_Sent = true;
            doSet(other.key, "SET", other.page, other.min, other.max, otherVal, other.lsb, other.msb, other.wb);
        }   
    }
    
    /**
     * The chroma slider has the same scale as luma and is disabled in B&W mode.
     */
    private Object getSaturationInfo(Object item) {
        MTParameter ret = null;
        boolean etat = true;
        if (blackNwhite == 1) {
            etat = false;
        }    
        MTSliderInfo range = new MTSliderInfo("Chroma", -500.0, 500.0, 1.0, 10, 0.0, "");
        range.isActive = etat;
        ret = new MTParameter(range, 21, etat, 1);
        return ret;
    }

    /**
     * Same decoding and handshake as getBrightness, applied to chroma and slChroma_val.
     */
    private Object getSaturation(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        int tmp = 0;
        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (tmp >= 524) {
                tmp = tmp - 524;
            } else if (tmp <= 500) {
               tmp = 500 + tmp;
            }
            if(slChroma_val == 10000) {
                slChroma_val = tmp;
            }
            if (slChroma_Sent == true && slChroma_val == tmp) {
                slChroma_Sent = false;
            }
            if (slChroma_Sent == false && slChroma_val != tmp) {
                slChroma_val = tmp;
                if (lockOn == 1) {
                    difference = slLuma_val - slChroma_val;
                }
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Same encoding and step handling as setBrightness, using tenPSat. With the lock on, luma is
     * set to chroma plus difference, clamped to 0..1000, and written as well.
     */
    private void setSaturation(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp;
        
        if (type.compareTo("SET") == 0) {
            slChroma_val = ((Integer)val).intValue();
            if (slChroma_val >= 500) {
                tmp = slChroma_val - 500;
            } else {
                tmp = 1024 - (500 - slChroma_val);
            }
        } else {
            tmp =((Integer)val).intValue();
            if( tmp > tenPSat ) {
                tmp = tenPSat;
            }
            if(type.equalsIgnoreCase("inc")) {
                if(slChroma_val + tmp > 1000) {
                    slChroma_val = 1000;
                } else {
                    slChroma_val += tmp;
                }
            } else {
                if(slChroma_val - tmp < 0) {
                    slChroma_val = 0;
                } else {
                    slChroma_val -= tmp;
                }
            }
            if (slChroma_val >= 500) {
                tmp = slChroma_val - 500;
            } else {
                tmp = 1024 - (500 - slChroma_val);
            }
        }
        slChroma_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        // Example: chroma 600 and difference 100 give luma 700; if chroma moves to 950, luma would
        // be 1050 and is clamped to 1000, so difference becomes 50.
        if(lockOn == 1) {
            pItem other = (pItem)params[1].get("vLuma");
            int t = slChroma_val + difference;
            int otherVal;
            if (t >= 500) {
                if (t > 1000) {
                    slLuma_val = 1000;
                } else {
                    slLuma_val = t;
                }
            } else {
                if (t < 0){
                   slLuma_val = 0;
                } else {
                   slLuma_val = t; 
                }
            }
            difference = slLuma_val - slChroma_val;
            if (slLuma_val >= 500) {
                otherVal = slLuma_val - 500;
            } else {
                otherVal = 1024 - (500 - slLuma_val);
            }
            slLuma_Sent = true;
            doSet(other.key, "SET", other.page, other.min, other.max, otherVal, other.lsb, other.msb, other.wb);
        }   
    }
    
    /**
     * Builds the pedestal slider for the current format: NTSC in IRE from -15 to 15 with nominal
     * 7.5, PAL-M from -105 to 105 mV, PAL and PAL-N from -112.4 to 112.4 mV. The slider is
     * inverted, and the step cap is derived from the range width.
     */
    private Object getSetupInfo(Object item) {
        MTParameter ret = null;
        double min = -1.0;
        double max = -1.0;
        double step = 0.0;
        double nominal = 0.0;
        String unit = "mV";
        if (inputFormat == 0) {
            min = -15.0;
            max = 15.0;
            step = 0.178571;
            nominal = 7.5;
            unit = "IRE";
        } else if (inputFormat == 2) {
            min = -105.0;
            max = 105.0;
            step = 1.25;
        } else if ((inputFormat == 1) || (inputFormat == 3)) {
            min = -112.4 ;
            max = 112.4;
            step = 1.338095;
        }
        MTSliderInfo_Inv range = new MTSliderInfo_Inv("Pedestal", min, max, step, 25, nominal, unit);
        range.inverted = true;
        // The cap is one fifth of the range width, truncated. Example: NTSC gives 30/5 = 6, PAL-M
        // gives 42 and PAL gives 44; with the format still unknown it is 0.
        tenPSetup = (int)((max-min)/5);
        ret = new MTParameter(range, 21, true, 1);
        return ret;
    }
    
    /**
     * Converts the raw 8-bit setup to a position 0..168 centred on 84, then syncs setup_val under
     * the sent/readback handshake used for luma.
     */
    private Object getSetup(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // 172 is 256 minus 84, so raw 172..255 map to 0..83 and raw 0..84 map to 84..168.
            // Example: raw 200 gives 28 and raw 10 gives 94.
            if(tmp >= 0 && tmp <= 84) {
                tmp += 84;
            } else if (tmp >= 172 && tmp <= 255) {
                tmp -= 172;
            }
            if(setup_val == 1000) {
                setup_val = tmp;
            }
            if(setup_Sent == true && setup_val == tmp) {
                setup_Sent = false;
            }
            if(setup_Sent == false && setup_val != tmp) {
                setup_val = tmp;
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET takes the position directly. Relative steps are capped at tenPSetup and clamped to
     * 0..168. The position is then encoded back, values below 84 as 172 plus the position, and
     * sent as SET.
     */
    private void setSetup(String type, Object val, Object item) {
        pItem pi = (pItem)item;
        int tmp = 0;
        if (type.compareTo("SET") == 0) {
            setup_val = ((Integer)val).intValue();
            if (setup_val >= 84) {
                tmp = setup_val - 84;
            } else {
                tmp = 256 - (84 - setup_val);
            }
        } else {
            tmp =((Integer)val).intValue();
            if( tmp > tenPSetup ) {
                tmp = tenPSetup;
            }    
            // dec raises the position and inc lowers it, consistent with the inverted slider set
            // up in getSetupInfo.
            if(type.equalsIgnoreCase("dec")) {
                if(setup_val + tmp > 168) {
                    setup_val = 168;
                } else {
                    setup_val += tmp;
                }
            } else {
                if(setup_val - tmp < 0) {
                    setup_val = 0;
                } else {
                    setup_val -= tmp;
                }
            }
            if (setup_val >= 84) {
                tmp = setup_val - 84;
            } else {
                tmp = 256 - (84 - setup_val);
            }
        }
        setup_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Turns the lock on or off. SET 1 and inc turn it on, SET 0 and other non-inc types turn it
     * off. Only a real change flips lockOn and publishes the new state. Whenever the lock ends up
     * on, difference is recaptured from the current luma and chroma.
     */
    private void setLock(String type, Object val, Object item) {
     boolean updateClient = false;
     if (type.equalsIgnoreCase("SET")) {
         int tmp = ((Integer)val).intValue();
         if (tmp == 1) {
            if (!(lockOn == 1)) { 
                updateClient = true;
            }
         } else if (tmp == 0){
             if (lockOn == 1) {
                 updateClient = true;
             }
         }
     } else {
        if(type.equalsIgnoreCase("inc")) {
            if(!(lockOn == 1)) { 
                 updateClient = true;
            }
        } else {
            if(lockOn == 1) {
                 updateClient = true;
            }
        }
     }
     if(updateClient) {
        // Flipping with 1 minus lockOn relies on lockOn being 0 or 1.
        lockOn  = 1 - lockOn;
        ServiceStateTable.clear();
        ServiceStateTable.put("vLockLumaChroma", getParam("vLockLumaChroma"));
        notifyProxyListeners();
     }  
     // Recaptured even when the state did not change, so a repeated SET 1 resets difference to the
     // current gap.
     if(lockOn == 1) {
         difference = slLuma_val - slChroma_val;
     }
    }
    
    /**
     * Reports the lock state as the integer lockOn, 0 or 1.
     */
    private Object getLock(Object item) {
        return new MTParameter(new Integer(lockOn), 1, true, 2);
    }
}
