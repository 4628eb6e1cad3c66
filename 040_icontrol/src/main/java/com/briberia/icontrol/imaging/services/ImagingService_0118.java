/*
 * Drives one imaging card through four paged bit-field register buffers. Each module notification
 * replaces one page, re-reads the fields that changed through getters named in pItem tables,
 * queues the results in ServiceStateTable and notifies proxy listeners. Client keys reach getters
 * and setters by reflection in getParam and setParameter. Keys found in no table fall through to
 * the ARC/DVE code, which keeps crop, tilt, output size and position both in card units and as
 * fractions tied together by one of three locks. Those values are written packed into page 0, and
 * a 500 ms timer then holds off re-reading them from incoming page 0 data.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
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
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Keys from the client name either a pItem in one of the tables built by the constructor or one of
 * the ARC/DVE keys handled by setQUCParam. timeout is the MillisCountTimerClient callback that
 * ends the post-write wait started by updateCard.
 */
public class ImagingService_0118 extends MTGenImagingService implements QUC801i_0118Interface,MillisCountTimerClient
{
    // -- Attributes -- 
    
    // general parameters
    private static final int MAX_NUM_PAGES=4;
    // change flags
    // -- IN CROP --
    private static final int inVCROP=0x00000001;    // GUI Property
    /**
     * inVCROP above and the flags below are change bits returned by the ARC/DVE step methods and
     * ORed together; updateClient turns each set bit into a client update. The six flags up to
     * outVSIZE (mask 0x3f) name values held on the card, so only they cause updateCard to write.
     */
    private static final int inVPOS=0x00000002;     // GUI Property
    // -- OUT DVE --
    private static final int outHPOS=0x00000004;    // GUI Property
    private static final int outHSIZE=0x00000008;   // GUI Property
    private static final int outVPOS=0x00000010;    // GUI Property
    private static final int outVSIZE=0x00000020;   // GUI Property
    
    // GUI only properties
    private static final int tiltCenter=0x00000040; // GUI Property
    /**
     * Flags from 0x40 up lie outside the 0x3f mask, so they only refresh the client and never
     * cause a card write.
     */
    private static final int sidePanel=0x00000080;  // GUI Property
    private static final int anaMorphism=0x00000100;// GUI Property
    private static final int outCenter=0x00000200;  // GUI Property
    
    // MAX values in case of input 525
    private static final int vMax_IN_525=484;
    /**
     * Input line limits picked by initQUCParams from input-format bit 18: the 525 value when the
     * bit is 0, the 625 value otherwise.
     */
    private static final int vMax_IN_625=576;
    /**
     * For 525 input the suffixes _0, _1 and _2 go with output formats 0, 1 and any other value;
     * for 625 input the same suffixes go with output formats 3, 4 and any other value.
     */
    private static final int hMax_OUT_525_0=1920;
    private static final int hMax_OUT_525_1=1280;
    private static final int hMax_OUT_525_2=720;
    private static final int vMax_OUT_525_0=1080;
    private static final int vMax_OUT_525_1=720;
    private static final int vMax_OUT_525_2=480;
    
    // MAX values in case of input 625
    private static final int hMax_OUT_625_0=1920;
    private static final int hMax_OUT_625_1=1280;
    private static final int hMax_OUT_625_2=720;
    private static final int vMax_OUT_625_0=1080;
    private static final int vMax_OUT_625_1=720;
    private static final int vMax_OUT_625_2=576;
    
    /**
     * Upper limits for inVcrop in card units. Each unit removes two input lines, so 61 units are
     * 122 of 484 lines and 72 units are 144 of 576, about a quarter in both cases.
     */
    private static final int inVcrop_MAX_525=61;
    private static final int inVcrop_MAX_625=72;
    
    /**
     * Upper limits for outHsize. Each unit narrows the picture by 4 output pixels, so 120 x 4 =
     * 480 of 1920, 80 x 4 = 320 of 1280 and 45 x 4 = 180 of 720, a quarter of the width each time.
     */
    private static final int  outHsize_MAX_525_0=120;
    private static final int  outHsize_MAX_525_1=80;
    private static final int  outHsize_MAX_525_2=45;
    
    private static final int  outHsize_MAX_625_0=120;
    private static final int  outHsize_MAX_625_1=80;
    private static final int  outHsize_MAX_625_2=45;
    
    
    /**
     * Upper limits for outVsize. Each unit removes 2 output lines, so 135 x 2 = 270 of 1080, 90 x
     * 2 = 180 of 720 and 60 x 2 = 120 of 480, a quarter of the height each time.
     */
    private static final int outVsize_MAX_525_0=135;
    private static final int outVsize_MAX_525_1=90;
    private static final int outVsize_MAX_525_2=60;
    
    /**
     * For 625 input the 720-line format allows 72 x 2 = 144 of 720 lines, a fifth, and the
     * 576-line format 144 of 576, a quarter.
     */
    private static final int outVsize_MAX_625_0=135;
    private static final int outVsize_MAX_625_1=72;
    private static final int outVsize_MAX_625_2=72;
    
    /**
     * Limits for the current input and output format, copied from the tables above by
     * initQUCParams. They are checked by every step that adds crop or shrinks the output.
     */
    private int actualinVcropMax;
    private int actualoutHsizeMax;
    private int actualoutVsizeMax;
    
    
    // supporting local variables 
    double ratio=4./3.;//default value
    
/* OUT of DVE*/
    int inVcrop=0;
    /**
     * Card-unit ARC/DVE values (inVcrop above and these five) as packed in page 0 bits 33-79.
     * readQUCParams and verifyQUCParams load them, and updateCard writes them back.
     */
    int inVpos=0;
    int outHpos=0;
    int outHsize=100;
    int outVpos=0;
    int outVsize=0;
    /**
     * Set by updateClient when the matching value has been pushed to the client.
     */
    boolean inVcrop_sent;
    boolean inVpos_sent;
    boolean outHpos_sent;
    boolean outHsize_sent;
    boolean outVpos_sent;
    boolean outVsize_sent;
    
    // values shown in the UI
    double inVcrop_p;       // inVcrop property
    /**
     * Derived values shown to the client. Positions are in display steps: outHpos_p is outHpos x
     * 2, while inVpos_p and outVpos_p equal their card values. Sizes are fractions of the full
     * output, where 1.0 means no shrink.
     */
    int inVpos_p=0;         // inVpos property
    int outHpos_p=0;        // outHpos property
    double outHsize_p=0;    // outHsize property
    int outVpos_p=0;        // outVpos property
    double outVsize_p=0;    // outVsize property
    // other derivative variables
    double rcp_w;           // rcp:width   (percent)
    /**
     * Percent forms of outHsize_p and outVsize_p (rcp_w above), sent as vWidthPercent and
     * vHeightPercent.
     */
    double rcp_h;           // rcp:height  (percent)
    
    /**
     * Defaults until initQUCParams replaces them. Every fraction is computed against these, so
     * they must match the current formats before any ARC step runs.
     */
    int vMaxIN=486;      // max number of vertical lines at input
    int vMaxOUT=1080;    // max number of vertical lines at output
    int hMaxOUT=1920;    // max number of horizontal pixels at output
    
    // persistent values
    double vcrop;   // 0..1 in hardware increments
    /**
     * Fractions linked by ana = 1 - 1/((1-vcrop)(1-side)ratio) and side = 1 -
     * outHsize_p/outVsize_p; vcrop, declared above, is inVcrop x 2 / vMaxIN. The active lock keeps
     * one of the three fixed while a change to a second one moves the third.
     */
    double side;    // 0..0.25
    double ana;     // 0..1
    
    // locks; there can be only one at a given time
    boolean vcrop_Lock;
    /**
     * Lock flags for the three fractions, with ana_Lock set at start. Each lock setter clears the
     * other two when it turns its own lock on. With no lock set, the crop steps change nothing.
     */
    boolean side_Lock;
    boolean ana_Lock = true;// default
    
    // centering flags
    boolean center_I=false;
    /**
     * center_I holds the tilt at inVcrop, the middle of its 0..2 x inVcrop range. center_OUT holds
     * outHpos at outHsize and outVpos at outVsize, the middles of their ranges.
     */
    boolean center_OUT=false;
    
    // the QUC parameters HashMap regarding DVE-ARC
    HashMap qucParams=new HashMap();
    /**
     * Register items per page. getParam and setParameter search pages 0 to 3 in order, and the
     * first page holding a key wins.
     */
    private HashMap params[]=new HashMap[MAX_NUM_PAGES];     // key -> pItem
    /**
     * Fixed widget descriptions built once in the constructor. qucParams, above, holds the ARC/DVE
     * values and also vVPositionIn_INFO, whose enabled state follows center_I.
     */
    private HashMap infoStatic=new HashMap();    // key -> MTParameter (static states)
    /**
     * infoDynamic and virtualParams items carry only getter and setter names; their getters
     * compute results from cached state rather than from a page field. setParameter does not
     * search infoDynamic, so its keys cannot be written.
     */
    private HashMap infoDynamic=new HashMap();   // key -> pItem
    private HashMap virtualParams=new HashMap(); // key -> pItem
    // general status
    private int inFormat=-1;        // input format
    /**
     * Last seen status fields. -1 never equals a 1-bit, 2-bit or 4-bit field, so the first page 0
     * or page 1 notification always counts as a change.
     */
    private int inErr=-1;           // input error
    private int refMis=-1;          // reference mismatch
    private int ratio_val=-1;       // ratio
    private int outFormat_val=-1;   // outformat
    private int ref_val=-1;         // reference
    
    /**
     * Gates every rebuild of the ARC/DVE state in notificationFromTheModule.
     */
    private boolean _4pagesReady;   // true once page 3 has been received
  
    /**
     * Type strings from the client. setQUCParam turns them into SET, INC and DEC; any other or
     * null type string acts as SET because t starts at 0.
     */
    private static String SET_S ="SET";
    private static String INC_S="INC";
    private static String DEC_S="DEC";
    private static int SET=0;
    private static int INC=1;
    private static int DEC=-1;
    
    /**
     * One shared MTParameter placed under UpdateGui and several other keys only as a refresh
     * signal for the client. paramUpdateFormats plays the same role under UpdateFormatsUUU.
     */
    private MTParameter paramUpdateMonitor=new MTParameter(new Integer(0),1,true,1);
    private MTParameter paramUpdateFormats=new MTParameter(new Integer(0),1,true,1);
    
     // Constructor
    public ImagingService_0118() throws RemoteException
    {
        // Builds the register tables, the static widget descriptions and the alarm tree before any
        // page data exists. The ARC/DVE state is filled later, when page 3 first arrives. The
        // instance registers itself with AutoSaver at the end, and stopCommand removes it.
        super();

        createServiceAlarmHandler();
        initAlarms();
        
        // page 0
        params[0]=new HashMap();                    //                     key, get, set, page, lsb, msb, min, max, wb
        params[0].put("avError",                new pItem("avError",                  "getGenInt",                        null,  0,   10,  10,   0,   1,   0));
        params[0].put("avWarning",              new pItem("avWarning",                 "getGenInt",                        null,  0,   11,  11,   0,   1,   0));
        params[0].put("vFormatIn",              new pItem("vFormatIn",                 "getGenInt", null,                  0,   18,  18,   0,    1,  0));
        params[0].put("vCCPres",                new pItem("vCCPres",                   "getGenInt", null,                  0,   29,  29,   0,    1,  0));
        // A 4-bit reference type read through getRefPresent, which reports any value above 10 as
        // 11.
        params[0].put("avRefExtType",           new pItem("avRefExtType",              "getRefPresent", null,              0,   20,  23,   0,    15,  0));
        params[0].put("vTcPres",                new pItem("vTcPres",                   "getGenInt", null,                  0,   28,  28,   0,    1,  0));
        params[0].put("vVLIPres",               new pItem("vVLIPres",                  "getGenInt", null,                  0,   30,  30,   0,    1,  0));
        params[0].put("aDetectGrp1",            new pItem("aDetectGrp1",               "getGenInt", null,                  0,   24,  24,   0,    1,  0));
        params[0].put("aDetectGrp2",            new pItem("aDetectGrp2",               "getGenInt", null,                  0,   25,  25,   0,    1,  0));
        params[0].put("aDetectGrp3",            new pItem("aDetectGrp3",               "getGenInt", null,                  0,   26,  26,   0,    1,  0));
        params[0].put("aDetectGrp4",            new pItem("aDetectGrp4",               "getGenInt", null,                  0,   27,  27,   0,    1,  0));

        // page 1
        params[1]=new HashMap();
        params[1].put("dGpiStatus",             new pItem("dGpiStatus",               "getGenInt", null,                  1,   18,  18,   0,   1,  0));
        // The field is 2 bits wide but its max is 2; getInputAr reports a card value of 3 as 2.
        params[1].put("vAspectRatioIn",         new pItem("vAspectRatioIn",      "getInputAr", "setGenInt",              1,   22,  23,   0,    2,  20));
        // Output format 0..5 in bits 28-31. getOutFormat folds 3..5 onto 0..2, and setOutFormat
        // adds 3 back for non-525 input.
        params[1].put("vFormatHD",              new pItem("vFormatHD",          "getOutFormat","setOutFormat",          1,   28,  31,   0,    5,  27));
        params[1].put("vTest",                  new pItem("vTest",                  "getGenInt", "setGenInt",           1,   21,  21,   0,   1,  20));
        // setMask and getMask tell the four 4-bit mask fields apart by their lsb: 44, 48 and 52,
        // with any other value taken as the field at 40.
        params[1].put("vMaskOutLeft",           new pItem("vMaskOutLeft",               "getMask", "setMask",             1,   40,  43,   0,   15,  27));
        params[1].put("vMaskOutRight",          new pItem("vMaskOutRight",              "getMask", "setMask",             1,   44,  47,   0,   15,  27));
        params[1].put("vMaskOutTop",            new pItem("vMaskOutTop",                "getMask", "setMask",             1,   48,  51,   0,   15,  27));
        params[1].put("vMaskOutBottom",         new pItem("vMaskOutBottom",             "getMask", "setMask",             1,   52,  55,   0,   15,  27));
        params[1].put("vFilmMode",              new pItem("vFilmMode",          "getGenInt", "setGenInt",              1,   24,  25,   0,    3,  20));
        // 24 bits holding Y, Cb and Cr bytes, converted to and from RGB by getBgColor and
        // setBgColor.
        params[1].put("vBackgroundColor",       new pItem("vBackgroundColor",          "getBgColor", "setBgColor",              1,   56,  79,   0,    0xffffff,  27));
        
        // page 2
        params[2]=new HashMap();
        // A 3-bit preset code whose order differs from the client list; getArcPreset and
        // setArcPreset translate between the two.
        params[2].put("vArcPresets",            new pItem("vArcPresets",           "getArcPreset", "setArcPreset",         2,   25,  27,   0,   4,  24));
        params[2].put("dSelectUserConfig",      new pItem("dSelectUserConfig",   "getSelectUsr", "setSelectUsr",        2,   19,  21,   0,   7,  18));
        params[2].put("dSaveUserConfig",        new pItem("dSaveUserConfig",   null, "setConfigSave",           2,   22,  22,   0,   1,  18));
        params[2].put("dLoadConfig",         new pItem("dLoadConfig",   null, "setGenInt",           2,   23,  23,   0,   1,  18));
        // Virtual items with -1 columns. Their setters write fixed bit positions of page 2
        // themselves, so only the method names here are used.
        virtualParams.put("dRCP_SaveUsr",       new pItem("dRCP_SaveUsr",                "getSave_V", "setSave_V",             -1,  -1,  -1,  -1,  -1,  -1));
        virtualParams.put("dRCP_LoadUsr",       new pItem("dRCP_LoadUsr",                "getLoad_V", "setLoad_V",             -1,  -1,  -1,  -1,  -1,  -1));        
        // No getter, so getParam returns null and the item is left out of snapshots and
        // notifications.
        params[2].put("dFactoryReset",       new pItem("dFactoryReset",   null, "loadFactory",                 2,    0,   0,   0,   0,   0));
        
        params[2].put("vMPEGProcMode",       new pItem("vMPEGProcMode", "getGenInt", "setGenInt",           2,   68,  68,   0,   1,  67));
        
        params[2].put("vForce22Mode",       new pItem("vForce22Mode",   "getGenInt", "setGenInt",                 2,   71,   71,   0,   1, 69));
        params[2].put("vMotionDetect",       new pItem("vMotionDetect",   "getGenInt", "setGenInt",                 2,   70,   70,   0,   1, 69));
        params[2].put("vFrzMode",                 new pItem("vFrzMode", "getGenInt", "setGenInt",           2,   37,  38,   0,   2,  28));
        params[2].put("vNoiseReducer",                 new pItem("vNoiseReducer", "getNoiseRed", "setNoiseRed",           2,   72,  75,   0,   15,  69));
        params[2].put("vDetailEnhancer",                 new pItem("vDetailEnhancer", "getDetailEnh", "setDetailEnh",           2,   76,  79,   0,   15,  69));
        params[2].put("aGrpInsert",                 new pItem("aGrpInsert", "getGenInt", "setGenInt",           2,   29,  29,   0,   1,  28));
        params[2].put("aDelay",                 new pItem("aDelay", "getDelay", "setDelay",           2,   60,  63,   0,   15,  39));
        params[2].put("vCCInsert",                 new pItem("vCCInsert", "getGenInt", "setGenInt",           2,   31,  31,   0,   1,  28));
        params[2].put("vTcInsert",                 new pItem("vTcInsert", "getGenInt", "setGenInt",           2,   30,  30,   0,   1,  28));
        // Card line number 0..22. getTcDet and setTcDet offset it by 9 for 525 input and by 6
        // otherwise to get the client index.
        params[2].put("vTcDetect",                 new pItem("vTcDetect", "getTcDet", "setTcDet",           2,   32,  36,   0,   22,  28));
        params[2].put("dFieldMode",   new pItem("dFieldMode", "getFieldMode", "setGenInt",         2,   53,  53,   0,   1,  39));
        // 13-bit timing value up to 2640, the largest horizontalTimingMax that getHTimingI sets.
        params[2].put("vHTiming",                 new pItem("vHTiming", "getHTiming", "setHTiming",           2,   40,  52,   0,   2640,  39));
        params[2].put("vVTiming",                 new pItem("vVTiming", "getVTiming", "setVTiming",           2,   56,  59,   0,   15,  39));
                
        // page 3
        params[3]=new HashMap();
        params[3].put("dEDHReset",              new pItem("dEDHReset",   null,"setGenInt",  3,   32,  32,   0,   1,  48));
        // 16-bit error flag fields read by getEdhErrLatch and getEdhErrSens, and a 20-bit counter.
        params[3].put("dEDHLatch",              new pItem("dEDHLatch","getEdhErrLatch",        null,3,24,39,0,0xffff,0));
        params[3].put("dEDHSens",               new pItem("dEDHSens","getEdhErrSens","setEdhErrSens",3,40,55,0,0xffff,48));
        params[3].put("dEDHCounter",            new pItem("dEDHCounter","getEdhErrCount",        null,3,56,75,0,0xfffff,0));
       
        // services which use the other info
        virtualParams.put("avStatusIn",new pItem("avStatusIn",   "getIS", null, 0,0,0,0,0,0));
        virtualParams.put("vAspectRatioEffIn",new pItem("vAspectRatioEffIn",   "getEffectiveInputAr", null, 0,0,0,0,0,0));
        
        // These items map to the three lock flags; their setters publish the new state themselves.
        virtualParams.put("vLockVcropIn",new pItem("vLockVcropIn",   "getVCropLock", "setVCropLock", 0,0,0,0,0,0));
        virtualParams.put("vLockSidePanelOut",new pItem("vLockSidePanelOut",   "getSideLock", "setSideLock", 0,0,0,0,0,0));
        virtualParams.put("vLockAnamorphism",new pItem("vLockAnamorphism",   "getAnaLock", "setAnaLock", 0,0,0,0,0,0));
        virtualParams.put("dUserPresetName",new pItem("dUserPresetName", null, "setUsrPsetName", 0,0,0,0,0,0));
        
        // setParameter drops writes to this key unless a parameter was set since the last save.
        // autoSave then writes once and clears the flag.
        virtualParams.put("dSaveConfig",new pItem("dSaveConfig", null, "autoSave", 0,0,0,0,0,0));
        // params used to determine the output format 
        infoDynamic.put("vFormatHD_INFO",new pItem("vFormatHD_INFO", "getOutFormat_INFO", null, 0,24,34,0,0,23));
        infoDynamic.put("vTcDetect_INFO",new pItem("vTcDetect_INFO", "getTCDetect_INFO", null, 0,0,0,0,0,0));
        infoDynamic.put("vCCInsert_INFO",new pItem("vCCInsert_INFO", "getCC_INFO", null, 0,0,0,0,0,0));
        infoDynamic.put("vHTiming_INFO",new pItem("vHTiming_INFO", "getHTimingI", null, 0,0,0,0,0,0));
        virtualParams.put("vTotalDelay",new pItem("vTotalDelay", "getTotalDelay", null, 0,0,0,0,0,0));
        virtualParams.put("vFilmMode_INFO",new pItem("vFilmMode_INFO", "getFilMode_INFO", null, 0,0,0,0,0,0));
        virtualParams.put("dRcpLockType",new pItem("dRcpLockType", "getRcpLock", "setRcpLock", 0,0,0,0,0,0));
        infoDynamic.put("vArcPresets_INFO",new pItem("vArcPresets_INFO", "getArcPrestsInfo", null, 0,0,0,0,0,0));
        
        infoDynamic.put("dRCP_SaveUsr_INFO",new pItem("dRCP_SaveUsr_INFO", "getRcpSaveInfo", null, 0,0,0,0,0,0));
        virtualParams.put("dRCP_SelUsr",new pItem("dRCP_SelUsr", "getRcpUserSel", "setRcpUserSel", 0,0,0,0,0,0));
        
        // load information that is going to be sent to the client
          
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name="General Error";
        MTStatus[] status=new MTStatus[2];
        status[0]=new MTStatus("OK","OK",1);
        status[1]=new MTStatus("ERROR","ERR",3);
        stInfo.status=status;
        infoStatic.put("avError_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name="General Warning";
        status=new MTStatus[2];
        status[0]=new MTStatus("OK","OK",1);
        status[1]=new MTStatus("WARNING","WARN",2);
        stInfo.status=status;
        infoStatic.put("avWarning_INFO",new MTParameter(stInfo,23,true,1));
        
        
        // input format configuration
        insertStatus("vFormatIn_INFO","Input Format",INPUT_FORMAT_I,null,INPUT_FORMAT_S);
        insertStatus("avStatusIn_INFO","Input",INPUT_STATUS_I,null,INPUT_STATUS_S);
        
        insertStatus("avRefExtType_INFO","Reference",REF_EXT_TYPE_I,null,REF_EXT_TYPE_S);
        insertChoice("vAspectRatioIn_INFO","Input Aspect Ratio",INPUT_AR_I,null,true,true);
        insertChoice("vAspectRatioEffIn_INFO","",EFFECTIVE_INPUT_AR_I,null,true,true);
        insertChoice("vLockVcropIn_INFO","",IN_VCROP_LOCK_I,null,true,true);
        insertChoice("vLockSidePanelOut_INFO","",SIDE_PANELS_LOCK_I,null,true,true);
        insertChoice("vLockAnamorphism_INFO","",ANAMORPHISM_LOCK_I,null,true,true);
        insertChoice("vCenterTiltIn_INFO","Center",TILT_CENTERED_I,null,true,true);
        insertChoice("vCenterOut_INFO","Keep Centered",OUT_CENTER_POS_I,null,true,true);
        insertSlider("vMaskOutLeft_INFO","Left",0.,30,2,5,0,"pixels",true);
        insertSlider("vMaskOutRight_INFO","Right",0.,30,2,5,0,"pixels",true);
        insertSlider("vMaskOutTop_INFO","Top",0.,30,2,5,0,"lines",true);
        insertSlider("vMaskOutBottom_INFO","Bottom",0.,30,2,5,0,"lines",true);

        // The labels of this list are later replaced by stored preset names in init and
        // setUsrPsetName.
        insertChoice("dSelectUserConfig_INFO","Select User",USER_CONFIG_SEL_I,RCP_USR,true,true);
        insertChoice("dSaveUserConfig_INFO","Save User",USER_CONFIG_SAVE_I,USER_CONFIG_SAVE_I,true,true);
        insertChoice("dLoadConfig_INFO","Load User",USER_CONFIG_LOAD_I,USER_CONFIG_LOAD_RCP,true,true);
        
        
        insertParam("vBackgroundColor_INFO","",24);
        insertChoice("vFilmMode_INFO","3:2 Detection",FILM_MODE_I,FILM_MODE_RCP,true,true);
        insertChoice("vForce22Mode_INFO","Forced 2:2 Mode",FORCE_2_2_I,null,true,true);
        insertChoice("vMotionDetect_INFO","Motion Detect",MOTION_DETECT_I,null,true,true);
 
        insertParam("dEDHReset_INFO","Clear Counter",24);
        insertParam("dEDHCounter_INFO","Error Count",24);
        
      
        // test pattern info
        MTChoiceInfo chInfo=new MTChoiceInfo();
        chInfo.name="Test Pattern";
        MTChoice[] choice = new MTChoice[2];
        choice[0]=new MTChoice("Process","OFF",true);
        choice[1]=new MTChoice("Test Pattern","BARS",true);
        chInfo.choices=choice;
        infoStatic.put("vTest_INFO",new MTParameter(chInfo,22,true,1));

        chInfo=new MTChoiceInfo();
        chInfo.name="Factory";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("Factory Reset","",true);
        choice[1]=new MTChoice("Loading","",true);
        chInfo.choices=choice;
        infoStatic.put("dFactoryReset_INFO",new MTParameter(chInfo,22,true,1));
        // determine the refreshment of the GUI
        infoStatic.put("dSaveUserConfig",paramUpdateMonitor);
        infoStatic.put("dLoadConfig",paramUpdateMonitor);
        infoStatic.put("dFactoryReset",paramUpdateMonitor);
        infoStatic.put("dRCP_SaveUsr",paramUpdateMonitor);
        
       // GPI status
        stInfo = new MTStatusInfo();
        stInfo.name="6Hz Pulse Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("ERR","",0);
        status[1]=new MTStatus("OK","",1);
        stInfo.status=status;
        infoStatic.put("dGpiStatus_INFO",new MTParameter(stInfo,23,true,1));
              
        // output status info
         chInfo=new MTChoiceInfo();
        chInfo.name="Freeze Mode";
         choice = new MTChoice[3];
        choice[0]=new MTChoice("OFF","OFF",true);
        choice[1]=new MTChoice("Field","FLD",true);
        choice[2]=new MTChoice("Black","BLCK",true);
        chInfo.choices=choice;
        infoStatic.put("vFrzMode_INFO",new MTParameter(chInfo,22,true,2));
        
        MTSliderInfo slInfo = new MTSliderInfo();
        slInfo.name="Detail Enhancer";
        slInfo.min=0;
        slInfo.max=15;
        slInfo.step=1;
        slInfo.fstep=5;
        slInfo.nominal=0;
        slInfo.unit="";
        infoStatic.put("vDetailEnhancer_INFO",new MTParameter(slInfo,21,true,2));
        
        slInfo = new MTSliderInfo();
        slInfo.name="Noise Reducer";
        slInfo.min=0;
        slInfo.max=15;
        slInfo.step=1;
        slInfo.fstep=5;
        slInfo.nominal=0;
        slInfo.unit="";
        infoStatic.put("vNoiseReducer_INFO",new MTParameter(slInfo,21,true,2));
        
 //audio
        stInfo = new MTStatusInfo();
        stInfo.name="Audio Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Group 1","",3);
        status[1]=new MTStatus("Group 1","",1);
        stInfo.status=status;
        infoStatic.put("aDetectGrp1_INFO",new MTParameter(stInfo,23,true,1));
        
         stInfo = new MTStatusInfo();
        stInfo.name="Audio Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Group 2","",3);
        status[1]=new MTStatus("Group 2","",1);
        stInfo.status=status;
        infoStatic.put("aDetectGrp2_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name="Audio Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Group 3","",3);
        status[1]=new MTStatus("Group 3","",1);
        stInfo.status=status;
        infoStatic.put("aDetectGrp3_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name="Audio Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Group 4","",3);
        status[1]=new MTStatus("Group 4","",1);
        stInfo.status=status;
        infoStatic.put("aDetectGrp4_INFO",new MTParameter(stInfo,23,true,1));

        chInfo=new MTChoiceInfo();
        chInfo.name="Insertion";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("OFF","",true);
        choice[1]=new MTChoice("AUTO","",true);
        chInfo.choices=choice;
        infoStatic.put("aGrpInsert_INFO",new MTParameter(chInfo,22,true,2));
        
        chInfo=new MTChoiceInfo();
        // Eight delay choices, indexed 0..7; getDelay and setDelay convert between this index and
        // the 4-bit card code.
        chInfo.name="Delay (Fields)";
        choice = new MTChoice[8];
        choice[0]=new MTChoice("-1","",true);
        choice[1]=new MTChoice("0","",true);
        choice[2]=new MTChoice("1","",true);
        choice[3]=new MTChoice("2","",true);
        choice[4]=new MTChoice("3","",true);
        choice[5]=new MTChoice("4","",true);
        choice[6]=new MTChoice("5","",true);
        choice[7]=new MTChoice("6","",true);
        chInfo.choices=choice;
        infoStatic.put("aDelay_INFO",new MTParameter(chInfo,22,true,2));

        //VANC
        stInfo = new MTStatusInfo();
        stInfo.name="Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Absent","",0);
        status[1]=new MTStatus("Present","",1);
        stInfo.status=status;
        infoStatic.put("vCCPres_INFO",new MTParameter(stInfo,23,true,1));
        
        stInfo = new MTStatusInfo();
        stInfo.name="Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Absent","",0);
        status[1]=new MTStatus("Present","",1);
        stInfo.status=status;
        infoStatic.put("vTcPres_INFO",new MTParameter(stInfo,23,true,1));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Insertion";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("OFF","",true);
        choice[1]=new MTChoice("AUTO","",true);
        chInfo.choices=choice;
        infoStatic.put("vTcInsert_INFO",new MTParameter(chInfo,22,true,2));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Mode";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("1 Frame","",true);
        choice[1]=new MTChoice("4 Frames","",true);
        chInfo.choices=choice;
        chInfo.isActive=false;
        infoStatic.put("dFieldMode_INFO",new MTParameter(chInfo,22,false,2));
       
        // Vertical timing slider from -8 to 7 lines in steps of 1.
        slInfo = new MTSliderInfo("Vertical Timing",-8.,7.,1.,3,0.,"lines");
        infoStatic.put("vVTiming_INFO",new MTParameter(slInfo,21,true,2));

        stInfo = new MTStatusInfo();
        stInfo.name="Presence";
        status=new MTStatus[2];
        status[0]=new MTStatus("Absent","",0);
        status[1]=new MTStatus("Present","",1);
        stInfo.status=status;
        infoStatic.put("vVLIPres_INFO",new MTParameter(stInfo,23,true,1));    
        
        // Value descriptors for the ARC/DVE keys. vVPositionIn_INFO goes into qucParams rather
        // than infoStatic, because updateQucParamCenter and updateClient change its enabled state.
        infoStatic.put("vVCropIn_INFO",new MTParameter(new MTValInfo("vcrop",101,100),3,true,2));
        qucParams.put("vVPositionIn_INFO",new MTParameter(new MTValInfo("tilt",100),3,true,2));
        infoStatic.put("vHPositionOut_INFO",new MTParameter(new MTValInfo("xPos",100),3,true,2));
        infoStatic.put("vWidthOut_INFO",new MTParameter(new MTValInfo("horizSize",101),3,true,2));
        infoStatic.put("vVPositionOut_INFO",new MTParameter(new MTValInfo("yPos",100),3,true,2));
        infoStatic.put("vHeightOut_INFO",new MTParameter(new MTValInfo("vertSize",101),3,true,2));
        infoStatic.put("vSidePanelOut_INFO",new MTParameter(new MTValInfo("sidePanel",101,100),3,true,2));
        infoStatic.put("vAnamorphism_INFO",new MTParameter(new MTValInfo("ana",101,100),3,true,2));
        infoStatic.put("vWidthPercent_INFO",new MTParameter(new MTValInfo("h-size%",101,"%"),3,true,2));
        infoStatic.put("vHeightPercent_INFO",new MTParameter(new MTValInfo("v-size%",101,"%"),3,true,2));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Lock";
        choice = new MTChoice[3];
        choice[0]=new MTChoice("CROP","",true);
        choice[1]=new MTChoice("SIDE","",true);
        choice[2]=new MTChoice("ANAM","",true);
        chInfo.choices=choice;
        // Choice order matches the codes getRcpLock returns: 0 crop, 1 side, 2 anamorphism.
        infoStatic.put("dRcpLockType_INFO",new MTParameter(chInfo,22,false,2));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Presets";
        choice = new MTChoice[5];
        choice[0]=new MTChoice("USR1",null,true);
        choice[1]=new MTChoice("USR2",null,true);
        choice[2]=new MTChoice("USR3",null,true);
        choice[3]=new MTChoice("USR4",null,true);
        choice[4]=new MTChoice("FACT",null,true);
        chInfo.choices=choice;
        // Index 4, FACT, is the factory entry that setRcpUserSel, setSave_V and setLoad_V treat
        // specially.
        infoStatic.put("dRCP_SelUsr_INFO",new MTParameter(chInfo,22,false,2));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Load";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("NO",null,true);
        choice[1]=new MTChoice("YES",null,true);
        chInfo.choices=choice;
        infoStatic.put("dRCP_LoadUsr_INFO",new MTParameter(chInfo,22,false,2));
        
        chInfo=new MTChoiceInfo();
        chInfo.name="MPEG Preprocessor Mode";
        choice = new MTChoice[2];
        choice[0]=new MTChoice("OFF",null,true);
        choice[1]=new MTChoice("ON",null,true);
        chInfo.choices=choice;
        infoStatic.put("vMPEGProcMode_INFO",new MTParameter(chInfo,22,true,2));
        
        AutoSaver.register(this);
    }
    
    /**
     * Assembles a full snapshot for a new client under this object's lock. Static descriptions go
     * in first, then every page, dynamic and virtual item whose getter returns non-null, then the
     * ARC/DVE values and the alarm group. Later puts win on a shared key.
     */
    public Object getServiceDataObject()
    {
        HashMap all_params=new HashMap();
        synchronized(this)
        {
            // Tells getBgColor not to post UpdateGui while the snapshot is being built; it is
            // cleared again before the lock is released.
            allDataInProgress=true;
            Iterator it;
            pItem item;
            Object obj=null;
            // static info
            all_params.putAll(infoStatic);
            // updates with the simple values
            for(int i=0;i<MAX_NUM_PAGES;i++)
            {
                it= params[i].values().iterator();
                while(it.hasNext())
                {
                    item=(pItem)it.next();
                    obj=getParam(item.key);
                    if(obj!=null)
                    {
                        all_params.put(item.key,obj);
                    }
                }
            }
            // updates with the info values
            
            it= infoDynamic.values().iterator();
            while(it.hasNext())
            {
                item=(pItem)it.next();
                obj=getParam(item.key);
                if(obj!=null)
                {
                    all_params.put(item.key,obj);
                }
           
            }
            it= virtualParams.values().iterator();
            while(it.hasNext())
            {
                item=(pItem)it.next();
                obj=getParam(item.key);
                if(obj!=null)
                {
                    all_params.put(item.key,obj);
                }
            }
            all_params.putAll(qucParams);
            
            all_params.put("dServiceAlarmGroup", alarmGrp);
            
            allDataInProgress=false;
        }
        return all_params;
    }
    
    /**
     * Handles one page from the module. The old page copy is kept so each pItem on the page is
     * re-read only if its bit range changed, or for every item while serviceReady is false. Pages
     * 0 and 1 also drive the status caches and the ARC/DVE rebuild, and page 3 finishes start-up.
     * ServiceStateTable is cleared first, so it holds only this notification's changes when
     * listeners are told.
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype)
    {
        Object obj=null;
        boolean updateClient=false;
        // 1. copy the old info
        byte[] currentPage=new byte[10];
        // The page number sits in bits 16-17 of the message, giving 0..3.
        int pageID=DataParser.getValueFromBitStream(data,16,2);
        ServiceStateTable.clear();
        System.arraycopy(pageBuf[pageID],0,currentPage,0,pageBuf[pageID].length);
                   
        // The new bytes are stored before the checks below, because initQUCParams, readQUCParams
        // and getOutFormat_INFO read pageBuf directly.
        synchronized(pageBuf)
        {// parse the info
            System.arraycopy(data,0,pageBuf[pageID],0,data.length);
        }
        Iterator it= params[pageID].values().iterator();
        pItem item;
        int size;
        while(it.hasNext())
        {
            item=(pItem)it.next();
            // Field width from the inclusive bit range; for example, lsb 20 and msb 23 give 4
            // bits.
            size=item.msb-item.lsb+1;
            // Items whose bits did not change are skipped once the service is ready, and a null
            // getter result is not queued.
            if((DataParser.getValueFromBitStream(data,item.lsb,size)
                    !=DataParser.getValueFromBitStream(currentPage,item.lsb,size))
                    ||!serviceReady)
            {
                obj=getParam(item.key);
                if(obj!=null)
                {
                    ServiceStateTable.put(item.key,obj);
                    updateClient=true;
                }
            }
        }
        // check for high importance parameters
        if(pageID==0)
        {// format
            // Page 0 holds the input format in bit 18, input error in bit 19, reference in bits
            // 20-23 and reference mismatch in bit 31.
            boolean updateIS=false;
            boolean updateOutputFormat=false;
            int tmp=DataParser.getValueFromBitStream(data,18,1);
            if(inFormat!=tmp)
            {
                inFormat=tmp;
                updateOutputFormat=true;
                ServiceStateTable.put("vFilmMode_INFO",getFilMode_INFO(null));
                // Timecode Detect line changes its values regarding the input format
                ServiceStateTable.put("vTcDetect_INFO",getTCDetect_INFO(null));
                ServiceStateTable.put("vCCInsert_INFO",getCC_INFO(null));
                updateIS=true;
                // After start-up, an input format change rebuilds the ARC/DVE limits and values
                // and sends them all with the UpdateFormatsUUU marker.
                if(_4pagesReady)
                {// reinitialize the Arc parameters which belong to QUC card
                    initQUCParams(false);
                    ServiceStateTable.put("UpdateFormatsUUU",paramUpdateFormats);
                    ServiceStateTable.putAll(qucParams);
                }
            }
            //reference
            tmp=DataParser.getValueFromBitStream(data,20,4);
            // The output format list depends only on whether the reference is 5 or 6, so it is
            // rebuilt only when the value moves into or out of that pair. A change from 5 to 6, or
            // from 2 to 3, leaves it alone.
            if(ref_val!=tmp)
            {
                if(((ref_val==5)||(ref_val==6))&&!((tmp==5)||(tmp==6)))
                {
                    updateOutputFormat=true;
                }
                else if(!((ref_val==5)||(ref_val==6))&&((tmp==5)||(tmp==6)))
                {
                    updateOutputFormat=true;
                }
                ref_val=tmp;
            } 
            // Input error
            tmp=DataParser.getValueFromBitStream(data,19,1);
            if(inErr!=tmp)
            {
                inErr=tmp;
                updateIS=true;
            }
            // ref mismatch
            tmp=DataParser.getValueFromBitStream(data,31,1);
            if(refMis!=tmp)
            {
                refMis=tmp;
                updateIS=true;
            }
            if(updateOutputFormat)
            {
                ServiceStateTable.put("vFormatHD_INFO",getOutFormat_INFO(null));
            }
            if(updateIS)
            {
                ServiceStateTable.put("avStatusIn",getIS(null));
            }
            // Before page 3 has arrived, each page 0 copies the card ARC/DVE fields without a
            // rebuild. Afterwards they are compared with the local ones only when no write is
            // pending, since timouted is false for 500 ms after updateCard.
            if(_4pagesReady)
            {
                if(timouted)
                    verifyQUCParams();
            }
            else
                readQUCParams();
        }
        // check the dependences
        else if(pageID==1)
        {
            // Page 1 holds the aspect ratio in bits 22-23 and the output format in bits 28-31.
            boolean updateQUC=false;
            // ratio
            int tmp=DataParser.getValueFromBitStream(data,22,2);
            // A ratio change alters the effective ratio, the preset list and, through
            // initQUCParams, the ratio used in the ana formula.
            if(ratio_val!=tmp)
            {
                ratio_val=tmp;
                ServiceStateTable.put("vAspectRatioEffIn",getEffectiveInputAr(null));
                ServiceStateTable.put("vArcPresets_INFO",getArcPrestsInfo(null));
                updateQUC=true;
            }
            // output format
            tmp=DataParser.getValueFromBitStream(data,28,4);
            // The horizontal timing range and the current timing value are re-sent, because
            // getHTimingI picks a new maximum for each output format.
            if(outFormat_val!=tmp)
            {
                outFormat_val=tmp;
                updateQUC=true;
                
                ServiceStateTable.put("vHTiming_INFO",getHTimingI(null));//for step slider
                ServiceStateTable.put("vHTiming",getHTiming(params[2].get("vHTiming")));
            }
       
            if(updateQUC&&_4pagesReady)
            {// reinitialize the Arc parameters which belong to QUC card
                initQUCParams(false);
                ServiceStateTable.put("UpdateFormatsUUU",paramUpdateFormats);
                ServiceStateTable.putAll(qucParams);
            }
        }
        // The first page 3 marks start-up complete and builds the ARC/DVE state from pageBuf[0]
        // and pageBuf[1]; center_I is derived only on this call. The values enter qucParams but
        // are not added to ServiceStateTable here.
        if(pageID == 3 && !_4pagesReady)
        {
            _4pagesReady=true;
            initQUCParams(true);// to initialize the Arc parameters which belong to QUC card
        }
        // totalDelayChanged is set by getHTiming, getVTiming and getFieldMode and is not cleared
        // in this class, so once any of them has run the delay text is queued on each
        // notification.
        if(totalDelayChanged)
        {
            ServiceStateTable.put("vTotalDelay",getTotalDelay(null));
        }
        // Listeners are notified if anything was queued, including entries added by the status
        // checks above.
        if(updateClient||ServiceStateTable.size()!=0)
        {
            notifyProxyListeners();
        }
        // Alarm states come from the same message and are dispatched after the client
        // notification.
        if(pageID==0)
        {
            processLogP1(data);
        }
        else if(pageID==1)
        {
            processLogP2(data);
        }
    }
    
    /**
     * Dispatches the test alarm when page 1 bit 21 changes. The cached state starts at -1, so the
     * first page 1 always dispatches.
     */
    private void processLogP2(byte[] data)
    {
        int t=DataParser.getValueFromBitStream(data,21,1);
        if(logID_Test_S!=t)
        {
            logID_Test_S=t;
            dispatchAlarm(logID_Test,logID_Test_S);
        }   
    }
    
    /**
     * Compares page 0 bits with the cached alarm states and dispatches only changes. Input error
     * (bit 19) and reference mismatch (bit 31) pass the bit straight through. The four audio
     * groups (bits 24-27) and CC presence (bit 29) dispatch the inverted value, so a clear bit
     * raises the alarm.
     */
    private void processLogP1(byte[] data)
    {
        int t=DataParser.getValueFromBitStream(data,19,1);
        if(logID_Input_Err_S!=t)
        {
            logID_Input_Err_S=t;
            dispatchAlarm(logID_Input_Err,logID_Input_Err_S);
        }
        t=DataParser.getValueFromBitStream(data,24,1);
        if(logID_AudioPresence1_S!=t)
        {
            logID_AudioPresence1_S=t;
            dispatchAlarm(logID_AudioPresence1,(logID_AudioPresence1_S==0)?1:0);
        } 
        
        t=DataParser.getValueFromBitStream(data,25,1);
        if(logID_AudioPresence2_S!=t)
        {
            logID_AudioPresence2_S=t;
            dispatchAlarm(logID_AudioPresence2,(logID_AudioPresence2_S==0)?1:0);
        }
                
        t=DataParser.getValueFromBitStream(data,26,1);
        if(logID_AudioPresence3_S!=t)
        {
            logID_AudioPresence3_S=t;
            dispatchAlarm(logID_AudioPresence3,(logID_AudioPresence3_S==0)?1:0);
        }
                
        t=DataParser.getValueFromBitStream(data,27,1);
        if(logID_AudioPresence4_S!=t)
        {
            logID_AudioPresence4_S=t;
            dispatchAlarm(logID_AudioPresence4,(logID_AudioPresence4_S==0)?1:0);
        }
             
        t=DataParser.getValueFromBitStream(data,29,1);
        if(logID_CCPresence_S!=t)
        {
            logID_CCPresence_S=t;
            dispatchAlarm(logID_CCPresence,(logID_CCPresence_S==0)?1:0);
        }
        
        t=DataParser.getValueFromBitStream(data,31,1);
        if(logID_Ref_Mismatch_S!=t)
        {
            logID_Ref_Mismatch_S=t;
            dispatchAlarm(logID_Ref_Mismatch,logID_Ref_Mismatch_S);
        }
    }
    
    /**
     * Finds the pItem for a String key by searching pages 0 to 3, then infoDynamic, then
     * virtualParams, and calls its getter by name with the pItem as argument. It returns null for
     * unknown or non-String keys, for items without a getter, and on any exception from lookup or
     * invocation, which is printed.
     */
    private Object getParam(Object key)
    {// looks up the item and calls its getter by reflection
        pItem item=null;
        boolean found=false;
        if(key instanceof String)
        {
            for(int i=0;i<MAX_NUM_PAGES;i++)
            {
                if(params[i].containsKey(key))
                {
                    item=(pItem)params[i].get(key);
                    found=true;
                    break;
                }
            }
            if(!found)
            {
                if(infoDynamic.containsKey(key))
                {
                    item=(pItem)infoDynamic.get(key);
                    found=true;
                }
            }
            if(!found)
            {
                if(virtualParams.containsKey(key))
                {
                    item=(pItem)virtualParams.get(key);
                }
            }
        }
        if(item==null)
        {
            return null;
        }
        if(item.getfunc==null)
            return null;
        try
        {
            // getMethod finds only public methods, so a getter named in a table must be public and
            // take a single Object parameter.
            Class[] getpars={Class.forName("java.lang.Object")};
            Object[] values={item};
            Method m=this.getClass().getMethod(item.getfunc,getpars);
            if(m==null)
                return null;
            return m.invoke(this,values);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
            return null;
        }
    }
    
    /**
     * The alarm group key is served directly; every other key goes through getParam.
     */
    public Object getParameter(Object key)
    {
        if(key.equals("dServiceAlarmGroup"))
        {
            return alarmGrp;
        }
        return getParam(key);
    }
    
    /**
     * Applies a client write. Alarm and reference configuration commands are taken by the
     * base-class checks first. Keys on a page or in virtualParams call their named setter by
     * reflection with (type, value, pItem), and any other String key goes to setQUCParam.
     * Non-String keys are ignored.
     */
    public void setParameter(Object key,String type,Object val)
    {
        if(checkAlarmConfigCommands(key, val))
            return;
        if(checkRefConfigCommand(key,val))
            return;
        pItem item=null;
        boolean found=false;
        if(key instanceof String)
        {
            // Auto-save requests are dropped when nothing has been set since the last save.
            if(((String)key).equalsIgnoreCase("dSaveConfig"))
            {
                if(!saveNeeded)
                    return;
            }
            if(!found)
            {
                for(int i=0; i<MAX_NUM_PAGES;i++)
                {
                    if(params[i].containsKey(key))
                    {
                        item=(pItem)params[i].get(key);
                        found=true;
                        break;
                    }
                }
            }
            if(!found)
            {
                item=(pItem)virtualParams.get(key);
            }
            // The ARC/DVE keys live only in qucParams, so no pItem is found and they go to
            // setQUCParam.
            if(item==null)
            {//quc
                setQUCParam(key,type,val);
                return;
            }
            try
            {
                // An item with a null setter name makes getMethod throw, and the exception is only
                // printed, so writes to keys without a setter have no effect.
                Class[] setpars={Class.forName("java.lang.String"),Class.forName("java.lang.Object"),
                                Class.forName("java.lang.Object")};
                Object[] values={type,val,item};
                Method m=this.getClass().getMethod(item.setfunc,setpars);
                if(m!=null)
                {
                    // Marks the configuration as changed before the setter runs, so autoSave
                    // writes even if the setter then returns without calling doSet.
                    saveNeeded = true;
                    m.invoke(this,values);
                }
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
        }
    }
    
    
    
    // get page 0 - basic methods
    public Object getRefPresent(Object item)
    {
        // Reads the reference field through doGet, clamping values above 10 to 11. On
        // ParameterException it prints the trace and returns null.
        int val;
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            val=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(val>10)
                val=11;// values above 10 are reported as 11
            ret=new MTParameter(new Integer(val),1,true,1);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace(); 
        }
        return ret;
    }
     
    // -- Getters & Setter
    public Object getGenInt(Object item)
    {
        // Reads the item's bit field as an integer through doGet, with the item's min and max. On
        // ParameterException it prints the trace and returns null, which leaves the key out of
        // updates.
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            Integer tmp=new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            ret=new MTParameter(tmp,1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace(); 
        }
        return ret;
    }
    
   /**
    * Both branches take the Integer unchanged. The type string is forwarded to doSet along with
    * the item's page, limits, bit range and wb list.
    */
   public void setGenInt(String type,Object val, Object item)
    {
        int tmp=1;
        pItem pi=(pItem)item;
        if(type.compareTo(SET_S)==0)
        {
            tmp=((Integer)val).intValue();
        }
        else
        {
            tmp=((Integer)val).intValue();
        }
        doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
    }
    
    // GUI
    public Object getArcPreset(Object item)
    {
        // Maps the card preset code to the client list order and remembers it in arcPresetVal for
        // setArcPreset. Card 0 becomes 4, 3 becomes 0, 4 becomes 3, and 1 and 2 stay. A code
        // outside 0..4 is passed through unchanged.
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            int t=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            // map the card value to the preset list order
            if(t==0)
                t=4;
            else if((t==1)||(t==2))
                ;
            else if(t==3)
                t=0;
            else if(t==4)
                t=3;

            arcPresetVal=t;

            ret=new MTParameter(new Integer(t),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace(); 
        }
        return ret;
    }

    
    /**
     * Inverse of getArcPreset. SET takes the list index and does nothing if it equals
     * arcPresetVal. INC works only when ratio_val bit 0 is clear, and DEC for any other ratio goes
     * to index 0. Index 4 (Custom) and any result outside 0..3 write nothing. For example, INC
     * from Crop (2) gives 3, written as card code 4 with wb list {23,24}.
     */
    public void setArcPreset(String type,Object val, Object item)
    {
        // maps the preset list order back to the card value
        int t=1;
        pItem pi=(pItem)item;
        boolean is43=(ratio_val&0x1)==0;

        if(type.compareTo(SET_S)==0)
        {
           t=((Integer)val).intValue();  
           if(t==arcPresetVal)
               return;
            
        }
        else if(type.equalsIgnoreCase("INC"))
        {
            if(!is43)
                return;
            t=arcPresetVal+1;
        }
        else if(type.equalsIgnoreCase("DEC"))
        {
            if(is43)
                t=arcPresetVal-1;
            else
                t=0;
        }
        // Index 4 is the custom entry, which has no card code to write.
        if(t==4)// custom
            return;
        if((t==1)||(t==2))
        {
            ;
        }
        else
        {
            if(t==0)
                t=3;
            else if(t==3)
                t=4;
            else 
                return;
        }

        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,t,pi.lsb,pi.msb,new int[]{23,24});
    }
    
    
    
    /**
     * Reads the 0..5 output format and sets blockDVE for codes 2 and 5, which makes setQUCParam
     * ignore the size and zoom keys. Codes 3..5 are folded onto the client's 0..2 list, and any
     * code above 5 is shown as 2. For example, code 4 becomes 1.
     */
    public Object getOutFormat(Object item)
    {
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            int tmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if((tmp==2)||(tmp==5))
                blockDVE=true;
            else
                blockDVE=false;
            if(tmp>2)
                tmp-=3;
            if(tmp>2)
                tmp=2;
            ret=new MTParameter(new Integer(tmp),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }

    
    /**
     * SET takes the list index and adds 3 unless the input is 525 (inFormat 0). INC and DEC step
     * outFormat_val and stay within 0..2 for 525 input and 3..5 otherwise. For 525 input with
     * reference 5, INC from 0 and DEC from 2 land on 1, and from 1 the value stays 1, matching the
     * choices getOutFormat_INFO disables for reference 5. Any other type string writes 1.
     */
    public void setOutFormat(String type,Object val, Object item)
    {
        int tmp=1;
        pItem pi=(pItem)item;
        if(type.compareTo(SET_S)==0)
        {
            tmp=((Integer)val).intValue();
            if(inFormat!=0)
                tmp+=3;
        }
        else  if(type.equalsIgnoreCase(INC_S))
        {
            if(inFormat==0)// NTSC
            {// only 0, 1, 2 possible;
                if(outFormat_val==0)
                    tmp=1;
                else if(ref_val!=5)
                    tmp=outFormat_val+1;
                if(tmp>2)
                    return;
            }
            else
            {
               tmp=(outFormat_val+1);
                if(tmp>5)
                    return;
            }
        }
        else if(type.equalsIgnoreCase(DEC_S))
        {
            if(inFormat==0)// NTSC
            {// only 0, 1, 2 possible;
                if(outFormat_val==2)
                    tmp=1;
                else if(ref_val!=5)
                    tmp=outFormat_val-1;
                if(tmp<0)
                    return;
            }
            else
            {
                tmp=(outFormat_val-1);
                if(tmp<3)
                    return;
            }
            
        }

        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
    }
    
    private Object getNull(Object item)
    {
        return null;
    }
    
    private void setNull(String type,Object val, Object item)
    {
    }
    
//////////////////////// virtual getters

    public Object getIS(Object item)
    {
        // Input status index: 2 for an input error, 3 for an input error with a reference
        // mismatch, and otherwise the input format (0 or 1, or -1 before the first page 0).
        int v=0;
        if(inErr==1)
        {
            if(refMis==1)
                v=3;
            else
                v=2;
        }
        else
        {
            v=inFormat;
        }
        return new MTParameter(new Integer(v),1,true,2);
    }

    /**
     * Card value 3 is reported as 2 because the client list has only indexes 0 to 2.
     */
    public Object getInputAr(Object object)
    {
        MTParameter ret=null;
        pItem item=(pItem)object;
        try
        {
            int v=doGet(item.page,item.lsb,item.msb,item.min,item.max);
            if(v==3)// the set selection is from 0 to 2
                ret= new MTParameter(new Integer(2),1,true,2);
            else
                ret=new MTParameter(new Integer(v),1,true,2);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
            
    /**
     * Returns 0 when ratio_val bit 0 is clear and 1 otherwise; ratio_val is -1 before page 1,
     * which gives 1.
     */
    public Object getEffectiveInputAr(Object object)
    {
        return new MTParameter(new Integer(((ratio_val&0x1)==0)?0:1),1,true,2);
    }
    
    // QUC parameter management
    
    private void initQUCParams(boolean startup)
    {
        
        // Takes the line and pixel limits and maxima from input format bit 18 of page 0 and output
        // format bits 28-31 of page 1, and sets ratio from ratio_val. It then recomputes the
        // derived fractions and stores everything in qucParams. Callers copy qucParams into
        // ServiceStateTable themselves when needed.
        int inF=DataParser.getValueFromBitStream(pageBuf[0],18,1);
        int outF=DataParser.getValueFromBitStream(pageBuf[1],28,4);
 
        if(inF==0)
        {// 525 lines NTSC
            vMaxIN=vMax_IN_525;
            actualinVcropMax= inVcrop_MAX_525;
            
            if(outF==0)
            {// Output Format 0
                    hMaxOUT=hMax_OUT_525_0;
                    vMaxOUT=vMax_OUT_525_0;
                    actualoutHsizeMax=outHsize_MAX_525_0;
                    actualoutVsizeMax=outVsize_MAX_525_0;
            }
            else if(outF==1)
            {// Output Format 1
                    hMaxOUT=hMax_OUT_525_1;
                    vMaxOUT=vMax_OUT_525_1;
                    actualoutHsizeMax=outHsize_MAX_525_1;
                    actualoutVsizeMax=outVsize_MAX_525_1;
            }
            else
            {// Output Format 2
                    hMaxOUT=hMax_OUT_525_2;
                    vMaxOUT=vMax_OUT_525_2;
                    actualoutHsizeMax=outHsize_MAX_525_2;
                    actualoutVsizeMax=outVsize_MAX_525_2;
            }
        }
        else
        {// 625 lines PAL
            vMaxIN=vMax_IN_625;
            actualinVcropMax= inVcrop_MAX_625;
            // For 625 input, output formats 3 and 4 have their own limits; 5 and any other value
            // use the _2 set.
            if(outF==3)
            {// Output Format 3
                    hMaxOUT=hMax_OUT_625_0;
                    vMaxOUT=vMax_OUT_625_0;
                    actualoutHsizeMax=outHsize_MAX_625_0;
                    actualoutVsizeMax=outVsize_MAX_625_0;
            }
            else if(outF==4)
            {// Output Format 4
                    hMaxOUT=hMax_OUT_625_1;
                    vMaxOUT=vMax_OUT_625_1;
                    actualoutHsizeMax=outHsize_MAX_625_1;
                    actualoutVsizeMax=outVsize_MAX_625_1;
            }
            else
            {// Output Format 5
                    hMaxOUT=hMax_OUT_625_2;
                    vMaxOUT=vMax_OUT_625_2;
                    actualoutHsizeMax=outHsize_MAX_625_2;
                    actualoutVsizeMax=outVsize_MAX_625_2;
            }
        }
        // based on the aspect ratio
        if((ratio_val&0x1)==0)
        {
            ratio=4./3.;
        }
        else
        {
            ratio=1.;
        }
        // get the actual parameters from the card
        calculateArcValues(startup);
        // filling up the gui based on the values presented
        showValues();
        // tell the gui
        putInQUCParam();
    }
    
    void calculateArcValues(boolean startup)
    {
        // Converts the card units to the fractions the client sees. Example with 525 input, output
        // format 0 and a 4/3 ratio: inVcrop 0, outHsize 120 and outVsize 0 give vcrop 0,
        // outHsize_p = 1 - 480/1920 = 0.75, outVsize_p 1, side 0.25, ana = 1 - 1/(1 x 0.75 x 4/3)
        // = 0, rcp_w 75 and rcp_h 100.
        vcrop=(double)(inVcrop)*2./(double)(vMaxIN);
        inVpos_p=inVpos;
        
        outHpos_p=outHpos*2;
        outHsize_p=1.0-(double)outHsize*4./(double)(hMaxOUT);// 1...0
   
        outVpos_p=outVpos;
        outVsize_p=1.0-(double)(outVsize)*2./(double)(vMaxOUT);
        
        side=1-(outHsize_p)/(outVsize_p);// 0.00-0.25    
        ana=1-1/((1-vcrop)*(1-side)*ratio);// 0.00 - 1.00
        
        rcp_w=outHsize_p*100;
        rcp_h=outVsize_p*100;

        // center_I is inferred only on start-up, as true when the tilt sits at inVcrop; later
        // rebuilds keep the current flag.
        if(startup)
        {
            center_I=inVpos==inVcrop;
            if(center_I)
            {
                updateQucParamCenter();
            }
        }
    }
    
    void updateQucParamCenter()
    {
        // Disables the tilt value descriptor while center_I holds, by changing the shared
        // MTValInfo kept in qucParams.
        MTParameter param=(MTParameter) qucParams.get("vVPositionIn_INFO");
        MTValInfo tiltDVI=(MTValInfo)param.getValue();
        tiltDVI.isActive=!center_I;
        param.setEnabled(tiltDVI.isActive);
        qucParams.put("vVPositionIn_INFO",param);
    }
    
    void putInQUCParam()
    {
        // Rebuilds every ARC/DVE value entry from the current fields and adds the UpdateGui
        // marker. Only qucParams is changed.
        qucParams.put("vVCropIn",new MTParameter(new Double(vcrop),3,true,2));
        qucParams.put("vVPositionIn",new MTParameter(new Integer(inVpos_p),1,true,2));
        qucParams.put("vHPositionOut",new MTParameter(new Integer(outHpos_p),1,true,2));
        qucParams.put("vWidthOut",new MTParameter(new Double(outHsize_p),3,true,2));
        qucParams.put("vVPositionOut",new MTParameter(new Integer(outVpos_p),1,true,2));
        qucParams.put("vHeightOut",new MTParameter(new Double(outVsize_p),3,true,2));
        qucParams.put("vCenterTiltIn",new MTParameter(new Integer(center_I?1:0),1,true,2));
        qucParams.put("vCenterOut",new MTParameter(new Integer(center_OUT?1:0),1,true,2));
        qucParams.put("vSidePanelOut",new MTParameter(new Double(side),3,true,2));
        qucParams.put("vAnamorphism",new MTParameter(new Double(ana),3,true,2));
        qucParams.put("vWidthPercent",new MTParameter(new Double(rcp_w),3,true,2));
        qucParams.put("vHeightPercent",new MTParameter(new Double(rcp_h),3,true,2));
        qucParams.put("UpdateGui",paramUpdateMonitor);
    }
    
   
    void showValues()
    {
    }
    
    private void readQUCParams()
    {
        // Loads the card-unit fields from page 0 bits 33-79 without recomputing the fractions.
        // center_OUT is derived as true when both positions equal their size values.
        inVcrop=DataParser.getValueFromBitStream(pageBuf[0],33,7);
        inVpos=DataParser.getValueFromBitStream(pageBuf[0],40,8);
        outHpos=DataParser.getValueFromBitStream(pageBuf[0],48,8);
        outHsize=DataParser.getValueFromBitStream(pageBuf[0],56,7);
        outVpos=DataParser.getValueFromBitStream(pageBuf[0],63,9);
        outVsize=DataParser.getValueFromBitStream(pageBuf[0],72,8);
 
        center_OUT=(outHpos==outHsize && outVpos==outVsize);
    }
    
    private void verifyQUCParams()
    {
        // Re-reads the same page 0 fields. Only if any differs from the local copy does it adopt
        // the card values, recompute the fractions and send the full ARC/DVE set. It is called on
        // timer expiry, and on page 0 notifications after start-up when no write is pending.
        int _inVcrop=DataParser.getValueFromBitStream(pageBuf[0],33,7);
        int _inVpos=DataParser.getValueFromBitStream(pageBuf[0],40,8);
        int _outHpos=DataParser.getValueFromBitStream(pageBuf[0],48,8);
        int _outHsize=DataParser.getValueFromBitStream(pageBuf[0],56,7);
        int _outVpos=DataParser.getValueFromBitStream(pageBuf[0],63,9);
        int _outVsize=DataParser.getValueFromBitStream(pageBuf[0],72,8);

        
        if((_inVcrop!=inVcrop)||(_inVpos!=inVpos)||(_outHpos!=outHpos)||
                (_outHsize!=outHsize)||(_outVpos!=outVpos)||(_outVsize!=outVsize))
        {
            inVcrop=_inVcrop;
            inVpos=_inVpos;
            outHpos=_outHpos;
            outHsize=_outHsize;
            outVpos=_outVpos;
            outVsize=_outVsize;
            center_OUT=(outHpos==outHsize && outVpos==outVsize);
            
            calculateArcValues(false);
            showValues();
            putInQUCParam();
            ServiceStateTable.putAll(qucParams);
            notifyProxyListeners();

        }
        
        
    }
    
   
    // setQUCParam
    
    
    private void setQUCParam(Object key,String type,Object val)
    {        
        // Dispatches an ARC/DVE key to its handler. For setPosition the direction codes are 0 up,
        // 1 left, 2 down and 3 right; INC on vHPositionOut uses 3 and INC on vVPositionOut uses 2.
        // The tilt key is ignored while center_I holds, and the size and zoom keys are ignored
        // while blockDVE holds.
        int t=0;
        if(type!=null)
        {
            if(type.equalsIgnoreCase(INC_S))
                t=INC;
            else if(type.equalsIgnoreCase(DEC_S))
                t=DEC;
            else if(type.equalsIgnoreCase(SET_S))
                t=SET;
        }
        if((key!=null)&&(key instanceof String))
        {
            String k=(String)key;
            if(k.equals("vVCropIn"))
            {
                setVcrop(t,val);
            }
            else if(k.equals("vCenterTiltIn"))
            {
                setTiltCenter(t,val);
            }
            else if(k.equals("vVPositionIn"))
            {
                if(center_I)
                    return; // blocked
                setTilt(t,val);
            }
            else if(k.equals("vSidePanelOut"))
            {
                setSide(t,val);
            }
            else if(k.equals("vAnamorphism"))
            {
                setAna(t,val);
            }
            else if(k.equals("vMinimizeOut"))
            {
                if(blockDVE)
                    return;
                setMinimize(val);
            }
            else if(k.equals("vMaximizeOut"))
            {
                if(blockDVE)
                    return;
                setMaximize(val);
            }
            else if(key.equals("vCenterOut"))
            {
                setOutCenter(t,val);
            }
            else if(key.equals("vOutXYPosition"))
            {
                // vOutXYPosition carries a direction code for setPosition, not a coordinate.
                setPosition((Integer)val);
            }
            else if(key.equals("vHPositionOut"))
            {
                if(t==INC)
                {
                    setPosition(3);
                } else if(t==DEC)
                {
                    setPosition(1);
                } else
                {
                    setXPosition((Integer)val);
                }
            }
            else if(key.equals("vVPositionOut"))
            {
                if(t==INC)
                {
                    setPosition(2);
                } else if(t==DEC)
                {
                    setPosition(0);
                } else
                {
                    setYPosition((Integer)val);
                }
            }
            else if(key.equals("vWidthOut")||(k.equals("vWidthPercent")))
            {
                if(blockDVE)
                    return;
                setWidth(t,val);
            }
            else if(key.equals("vHeightOut")||(k.equals("vHeightPercent")))
            {
                if(blockDVE)
                    return;
                setHeight(t,val);
            }
        }
    }
    
    private void setWidth(int type,Object val)
    {
        // SET takes the width as a fraction of the full output, for example 0.9, while INC and DEC
        // move one card unit. Any change goes through updateClient, which also writes the card.
        int result=0;// no change
        if(type==INC)
        {
            result=inc_Width();
        }
        else if(type==DEC)
        {
            result=dec_Width();
        }
        else
        {
            result=set_Width(((Double)val).doubleValue());
        }
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setHeight(int type,Object val)
    {
        // Same as setWidth for the height fraction.
        int result=0;
        if(type==INC)
        {
            result=inc_Height();
        }
        else if(type==DEC)
        {
            result=dec_Height();
        }
        else
        {
            result=set_Height(((Double)val).doubleValue());
        }
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setYPosition(int v)
    {
        // Moves the output vertical position toward v one card unit at a time.
        int result=0;// no change
        result=processYPosition(v);
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setXPosition(int v)
    {
        int result=0;// no change
        result=processXPosition(v);
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setPosition(int val)
    {
        // Moves one unit in the given direction, and codes outside 0..3 do nothing. A successful
        // move clears center_OUT before the client is updated.
        int result=0;// no change
        switch(val)
        {
            case 0:
                result=up();
                break;
            case 1:
                result=left();
                break;
            case 2:
                result=down();
                break;
            case 3:
                result=right();
                break;
        }
        if(result==0)
            return;
        center_OUT=false;
        updateClient(result);
    }
    
    
    
    
    
    private void setMinimize(Object val)
    {
        // Value 0 shrinks the output by one step while keeping the side fraction, and 1 shrinks it
        // until a limit stops it. Other values do nothing.
        int result=0;// no change
        int v=((Integer)val).intValue();
        if(v==0)
        {
            result=zoomIN();
        }
        else if(v==1)
        {
             result=zoomMin();
        }
            
        if(result!=0)
        {
            updateClient(result);
        }
    }
    
    private void setMaximize(Object val)
    {
        // Value 0 enlarges the output by one step, and 1 enlarges it until a limit stops it; other
        // values do nothing.
        int result=0;// no change
        int v=((Integer)val).intValue();
        if(v==0)
        {
            result=zoomOUT();
        }
        else if(v==1)
        {
            result=zoomMax();
        }
          
        if(result!=0)
        {
            updateClient(result);
        }
    }
    
    
    
    private void setAna(int type,Object val)
    {
        // SET takes a percentage and divides it by 100 before stepping toward it. INC and DEC move
        // one step, subject to the lock rules in inc_Ana and dec_Ana.
        int result=0;// no change
        if(type==INC)
        {
            result=inc_Ana();
        }
        else if(type==DEC)
        {
            result=dec_Ana();
        }
        else
        {
            result=set_Ana(((Double)val).doubleValue()/100.);
        }
           
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setSide(int type,Object val)
    {
        // SET takes a percentage and divides it by 100. Each step changes outHsize by one unit,
        // subject to the lock rules in inc_Side and dec_Side.
        int result=0;// no change
        if(type==INC)
        {
            result=inc_Side();
        }
        else if(type==DEC)
        {
            result=dec_Side();
        }
        else
        {
            result=set_Side(((Double)val).doubleValue()/100.);
        }
         
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void setTilt(int type,Object val)
    {
        // SET takes a Double and truncates it to whole card units.
        int result=0;// no change
        if(type==INC)
        {
            result=inc_Tilt();
        }
        else if(type==DEC)
        {
            result=dec_Tilt();
        }
        else
        {
            result=set_Tilt((int)((Double)val).doubleValue());
        }
        if(result==0)
            return;
        updateClient(result);
    }
    
    
    
    private void setTiltCenter(int type,Object val)
    {
        // The value must be an Integer; centerIN decides from the type whether anything changes.
        int result=centerIN(type,((Integer)val).intValue());
        
        if(result==0)
            return;
        
        updateClient(result);
        
    }
    
    private void setOutCenter(int type,Object val)
    {
        // Ignored while center_OUT holds. The flag is cleared by setPosition and by up().
        int v=((Integer)val).intValue();
        if(center_OUT)
            return;
        int result=centerOUT(type,v);
        
        if(result==0)
            return;
        
        updateClient(result);
    }
    
    private void setVcrop(int type,Object val)
    {
        // SET takes a percentage of the input height and divides it by 100 before stepping toward
        // it.
        int result=0;// no change
        if(type==INC)
        {
            result=inc_vCrop();
        }
        else if(type==DEC)
        {
            result=dec_vCrop();
        }
        else
        {
            result=set_vcrop(((Double)val).doubleValue()/100.);
        }
        if(result==0)
            return;
        updateClient(result);
    }
    
    private void updateClient(int result)
    {
        // Turns a change-flag set into client updates under the ServiceStateTable lock. Each flag
        // refreshes its qucParams entries and queues them, and the two size flags also refresh the
        // percent entries. UpdateGui is queued when a position, size or centering value changed.
        // If any of the six card flags is set, updateCard writes the card before listeners are
        // notified.
        synchronized(ServiceStateTable)
        {
            HashMap updated=new HashMap();
            boolean updateGui=false;
            if((result&(inVCROP))!=0)
            {
                MTParameter param;
                qucParams.put("vVCropIn",param=new MTParameter(new Double(vcrop),3,true,2));
                updated.put("vVCropIn",param);

                updateGui=true;
                inVcrop_sent=true;
            }
            if((result&inVPOS)!=0)
            {
                MTParameter param;
                qucParams.put("vVPositionIn",param=new MTParameter(new Integer(inVpos_p),1,true,2));
                updated.put("vVPositionIn", param);
                updateGui=true;
                inVpos_sent=true;
            }
            if((result&outHPOS)!=0)
            {
                MTParameter param;
                qucParams.put("vHPositionOut",param=new MTParameter(new Integer(outHpos_p),1,true,2));
                updated.put("vHPositionOut",param);
                updateGui=true;
                outHpos_sent=true;
            }
            if((result&outHSIZE)!=0)
            {
                MTParameter param;
                qucParams.put("vWidthOut",param=new MTParameter(new Double(outHsize_p),3,true,2));
                updated.put("vWidthOut",param);
                updateGui=true;
                outHsize_sent=true;
                qucParams.put("vWidthPercent",param=new MTParameter(new Double(rcp_w),3,true,2));
                updated.put("vWidthPercent",param);
            }
            if((result&outVPOS)!=0)
            {
                MTParameter param;
                qucParams.put("vVPositionOut",param=new MTParameter(new Integer(outVpos_p),1,true,2));
                updated.put("vVPositionOut",param);
                updateGui=true;
                outVpos_sent=true;
            }
            if((result&outVSIZE)!=0)
            {
                MTParameter param;
                qucParams.put("vHeightOut",param=new MTParameter(new Double(outVsize_p),3,true,2));
                updated.put("vHeightOut",param);
                updateGui=true;
                outVsize_sent=true;
                qucParams.put("vHeightPercent",param=new MTParameter(new Double(rcp_h),3,true,2));
                updated.put("vHeightPercent",param);
            }
            // Centering also changes whether the tilt descriptor is enabled, so the descriptor is
            // re-sent with the tilt value.
            if((result&tiltCenter)!=0)
            {
                MTParameter param;
                qucParams.put("vCenterTiltIn",param=new MTParameter(new Integer(center_I?1:0),1,true,2));
                updated.put("vCenterTiltIn",param);
                
                MTParameter param2=(MTParameter)qucParams.get("vVPositionIn_INFO");
                MTValInfo tiltDVI=(MTValInfo)param2.getValue();
                tiltDVI.isActive=!center_I;
                param2.setEnabled(tiltDVI.isActive);
                qucParams.put("vVPositionIn_INFO",param2);
                updated.put("vVPositionIn_INFO",param2);
                
                qucParams.put("vVPositionIn",param=new MTParameter(new Integer(inVpos_p),1,true,2));
                updated.put("vVPositionIn",param); 
                updateGui=true;
            }
            if((result&sidePanel)!=0)
            {
                MTParameter param;
                qucParams.put("vSidePanelOut",param=new MTParameter(new Double(side),3,true,2));
                updated.put("vSidePanelOut",param);
            }
            if((result&anaMorphism)!=0)
            {
                MTParameter param;
                qucParams.put("vAnamorphism",param=new MTParameter(new Double(ana),3,true,2));
                updated.put("vAnamorphism",param);
            }
            if((result&outCenter)!=0)
            {
                MTParameter param;
                qucParams.put("vCenterOut",param=new MTParameter(new Integer(center_OUT?1:0),1,true,2));
                updated.put("vCenterOut",param);
                updateGui=true;
            }
            
            ServiceStateTable.putAll(updated);
            if(updateGui )
                ServiceStateTable.put("UpdateGui",paramUpdateMonitor);
            if((result&0x3f)!=0)
            {
                updateCard(result);
            }
            notifyProxyListeners();
        }
    }
    
    void updateCard(int result)
    {
        // Writes the card-unit values back into page 0 as one packed field. With no input flag
        // (bits 0-1) it sends the DVE field: outHpos in bits 0-7, outHsize 8-14, outVpos 15-23 and
        // outVsize 24-31, into bits 48-79. Otherwise it sends the ARC field: inVcrop 0-6, inVpos
        // 7-14, outHpos 15-22 and outHsize 23-29, into bits 33-62, which carries neither outVpos
        // nor outVsize.
        if((result&3)==0)
        {//dve
            int tmp=outHpos;
            tmp|=(outHsize<<8);
            tmp|=(outVpos<<15);
            tmp|=(outVsize<<24);
            doSet("DVE",SET_S,0,Integer.MIN_VALUE,Integer.MAX_VALUE,tmp,48,79,new int[]{32});
        }
        else
        {//arc
            int tmp=inVcrop;
            tmp|=(inVpos<<7);
            tmp|=(outHpos<<15);
            tmp|=(outHsize<<23);
            doSet("ARC",SET_S,0,Integer.MIN_VALUE,Integer.MAX_VALUE,tmp,33,62,new int[]{32});
        }
        
        // timouted stays false until timeout fires 500 ms later, so page 0 echoes during the wait
        // are not compared with the new local values.
        MillisCountTimer.startCount(this,0,500);
        timouted=false;
    }
    
	public void timeout(int idx)
    {
        // Ends the wait and reconciles with the card; nothing changes if the card shows the
        // written values.
        timouted=true;
        verifyQUCParams();
        // if the values on the card changed the GUI is updated, otherwise nothing happens
    }
    
    /**
     * Starts true, so verification is allowed before any write has been made.
     */
    private boolean timouted=true;
    
    protected void stopCommand()
    {
         // Stops timer callbacks and auto-save calls for this instance after the base shutdown.
         super.stopCommand();
        MillisCountTimer.unregister(this);
        AutoSaver.remove(this);
    }
    
    private int processYPosition(int v)
    {
        // Steps up() or down() until outVpos_p reaches v or a step fails, ORing the flags.
        // Example: going from 2 to 5 takes three down() calls if outVsize is at least 3, since
        // down() stops at 2 x outVsize.
        if(v==outVpos_p)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>outVpos_p)
        {
            while(OK&&v>outVpos_p)
            {
                int x=down();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<outVpos_p)
            {
                int x=up();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    private int processXPosition(int v)
    {
        // Same for the horizontal position, but outHpos_p moves in steps of 2, so an odd target is
        // passed by one. Example: from 0 to 3 gives 2, then 4.
        if(v==outHpos_p)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>outHpos_p)
        {
            while(OK&&v>outHpos_p)
            {
                int x=right();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<outHpos_p)
            {
                int x=left();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int set_Height(double vd)
    {
        // Converts the fraction to card units, rounding up, and steps one unit at a time. Example
        // with 1080 lines: 0.9 gives ceil(0.1 x 1080 / 2) = 54, so from outVsize 50 it takes four
        // dec_Height steps.
        int v=(int)Math.ceil((1.0-vd)*vMaxOUT/2.0);
        if(v==outVsize)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v<outVsize)
        {
            while(OK&&v<outVsize)
            {
                int x=inc_Height();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v>outVsize)
            {
                int x=dec_Height();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int inc_Height()
    {
        // Enlarges the picture by one vertical unit (outVsize - 1) and lowers outVpos by one,
        // stopping at 0. If the enlarged picture would extend past vMaxOUT, the position is
        // reduced further until it fits and lies within 2 x the new size. A step is rejected if
        // position 0 still does not fit. side and ana are recomputed from the new height.
        int changes=0;
        int newOutVsize_H=outVsize-1;
        if(newOutVsize_H<0)
            return 0;
        double newOutVsize_p=1.0-newOutVsize_H*2.0/vMaxOUT;
        int newOutVpos=outVpos-1;
        if(newOutVpos<0)
            newOutVpos=0;
        if(newOutVsize_H==outVsize)
        {
            newOutVpos=outVpos;
        }
        else
        {
            int heightPixels=(int)(newOutVsize_p*vMaxOUT);
            if(newOutVpos+heightPixels>vMaxOUT)
            {
                if(newOutVpos==0)
                    return 0;
                boolean finished=false;
                while(!finished)
                {
                    if(--newOutVpos<0)
                        return 0;
                    if(newOutVpos+heightPixels<=vMaxOUT&&newOutVpos<=newOutVsize_H*2)
                        finished=true;
                }
            }
        }
        outVsize=newOutVsize_H;
        outVsize_p=newOutVsize_p;
        outVpos=newOutVpos;
        outVpos_p=outVpos;
        side=1.0-outHsize_p/outVsize_p;
        ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        rcp_h=outVsize_p*100.0;
        changes|=outVSIZE;
        changes|=outVPOS;
        changes|=sidePanel;
        changes|=anaMorphism;
        return changes;
    }
    
    int dec_Height()
    {
        // Shrinks the picture by one unit, up to actualoutVsizeMax, and raises outVpos by one so a
        // centered picture stays centered. The step is refused when the new height fraction would
        // fall below the width fraction, because side would turn negative.
        int changes=0;
        int newOutVsize_H=outVsize+1;
        if(newOutVsize_H>actualoutVsizeMax)
            return 0;
        double newOutVsize_p=1.0-newOutVsize_H*2.0/vMaxOUT;
        if(outHsize_p>newOutVsize_p)
            return 0;
        outVpos++;
        outVpos_p=outVpos;
        outVsize=newOutVsize_H;
        outVsize_p=newOutVsize_p;
        side=1.0-outHsize_p/outVsize_p;
        ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        rcp_h=outVsize_p*100.0;
        changes|=outVSIZE;
        changes|=outVPOS;
        changes|=sidePanel;
        changes|=anaMorphism;
        return changes;
    }
    
    int set_Width(double vd)
    {
        // Works like set_Height, in units of 4 pixels. For example, 0.75 with 1920 pixels gives
        // ceil(0.25 x 1920 / 4) = 120.
        int v=(int)Math.ceil((1.0-vd)*hMaxOUT/4.0);
        if(v==outHsize)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v<outHsize)
        {
            while(OK&&v<outHsize)
            {
                int x=inc_Width();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v>outHsize)
            {
                int x=dec_Width();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int dec_Width()
    {
        // Narrows the picture by one unit, up to actualoutHsizeMax, and raises outHpos by one so a
        // centered picture stays centered. side grows and ana is recomputed.
        int changes=0;
        int newOutHsize_H=outHsize+1;
        if(newOutHsize_H>actualoutHsizeMax)
            return 0;
        double newOutHsize_p=1.0-newOutHsize_H*4.0/hMaxOUT;
        outHsize=newOutHsize_H;
        outHsize_p=newOutHsize_p;
        outHpos++;
        outHpos_p=outHpos*2;
        side=1.0-outHsize_p/outVsize_p;
        ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        rcp_w=outHsize_p*100.0;
        changes|=outHSIZE;
        changes|=outHPOS;
        changes|=sidePanel;
        changes|=anaMorphism;
        return changes;
    }
    
    int inc_Width()
    {
        // Widens the picture by one unit while outHsize is above 0 and lowers outHpos by one. If
        // the result would run past hMaxOUT, the size is kept and only the position moves, unless
        // the position is already 0, which rejects the step. A width fraction above the height
        // fraction is refused.
        int changes=0;
        if(outHsize<=0)
            return 0;
        int newOutHpos=outHpos-1;
        if(newOutHpos<0)
            newOutHpos=0;
        int newOutHsize_H=outHsize-1;
        double newOutHsize_p=1.0-newOutHsize_H*4.0/hMaxOUT;
        int widthPixels=(int)(newOutHsize_p*hMaxOUT);
        if(newOutHpos*2+widthPixels>hMaxOUT)
        {
            if(newOutHpos==0)
                return 0;
            newOutHsize_H=outHsize;
            newOutHsize_p=outHsize_p;
        }
        if(newOutHsize_p>outVsize_p)
            return 0;
        outHsize=newOutHsize_H;
        outHsize_p=newOutHsize_p;
        outHpos=newOutHpos;
        outHpos_p=outHpos*2;
        side=1.0-outHsize_p/outVsize_p;
        ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        rcp_w=outHsize_p*100.0;
        changes|=outHSIZE;
        changes|=outHPOS;
        changes|=sidePanel;
        changes|=anaMorphism;
        return changes;
    }
    
    int inc_Tilt()
    {
        // Raises the tilt by one unit within 0..2 x inVcrop; with no crop it cannot move.
        int v=inVpos_p+1;
        if(v>inVcrop*2)
            return 0;
        inVpos_p++;
        inVpos=inVpos_p;
        return inVPOS;
    }
    
    int dec_Tilt()
    {
        // Lowers the tilt by one unit, stopping at 0.
        int v=inVpos_p-1;
        if(v<0)
            return 0;
        inVpos_p--;
        inVpos=inVpos_p;
        return inVPOS;
    }
    
    int centerIN(int type,int v)
    {
        // SET with the current state, and INC or DEC that would not change it, return 0. Turning
        // centering on puts the tilt at inVcrop; turning it off leaves the tilt where it is.
        // Example: inVcrop 10 gives tilt 10, the middle of 0..20.
        if(type==SET)
        {
            if((center_I&&v==1)||(!center_I&&v==0))
                return 0;
        }
        else if(type==INC)
        {
            if(center_I)
                return 0;
            v=1;
        }
        else if(type==DEC)
        {
            if(!center_I)
                return 0;
            v=0;
        }
        int changes=tiltCenter;
        center_I=v==1;
        if(center_I)
        {
            inVpos_p=inVcrop;
            inVpos=inVpos_p;
            changes|=inVPOS;
        }
        return changes;
    }
    
    int centerOUT(int type,int v)
    {
        // SET with the current state returns 0; otherwise v decides the new state. Centering puts
        // outHpos at outHsize and outVpos at outVsize.
        if(type==SET&&((center_OUT&&v==1)||(!center_OUT&&v==0)))
            return 0;
        int changes=outCenter;
        center_OUT=v==1;
        if(center_OUT)
        {
            outHpos=outHsize;
            outHpos_p=outHpos*2;
            outVpos=outVsize;
            outVpos_p=outVpos;
            changes|=outHPOS;
            changes|=outVPOS;
        }
        return changes;
    }
    
    int left()
    {
        // Each move returns outCenter with its position flag, so the client also gets the
        // center_OUT state. left and up stop at 0.
        if(outHpos>=1)
        {
            outHpos--;
            outHpos_p=outHpos*2;
            return outCenter|outHPOS;
        }
        return 0;
    }
    
    int up()
    {
        if(outVpos>=1)
        {
            outVpos--;
            outVpos_p=outVpos;
            center_OUT=false;
            return outCenter|outVPOS;
        }
        return 0;
    }
    
    int down()
    {
        // down and right stop at 2 x the matching size, the far end of the position range.
        if(outVpos<outVsize*2)
        {
            outVpos++;
            outVpos_p=outVpos;
            return outCenter|outVPOS;
        }
        return 0;
    }
    
    int right()
    {
        if(outHpos<outHsize*2)
        {
            outHpos++;
            outHpos_p=outHpos*2;
            return outCenter|outHPOS;
        }
        return 0;
    }
    
    int zoomIN()
    {
        return zoomIN_OneStep();
    }
    
    int zoomMin()
    {
        // Repeats single steps until one fails, so it ends at the size limit for the current side
        // fraction.
        int changes=0;
        boolean OK=true;
        while(OK)
        {
            int x=zoomIN_OneStep();
            if(x==0)
                OK=false;
            else
                changes|=x;
        }
        return changes;
    }
    
    int zoomIN_OneStep()
    {
        // Shrinks the output by one horizontal unit and derives the height from side, so side
        // stays fixed: new outVsize_p = outHsize_p / (1 - side), truncated to card units. Example
        // at 1920x1080 with side 0: outHsize 0 to 1 gives 1 - 4/1920 = 0.99792 and 0.00208 x 1080
        // / 2 = 1.125, so outVsize becomes 1. outVpos moves by the height change and outHpos by
        // one, so a centered picture stays centered.
        int changes=0;
        int newOutHsize_H=outHsize+1;
        if(newOutHsize_H>actualoutHsizeMax)
            return 0;
        double newOutHsize_p=1.0-newOutHsize_H*4.0/hMaxOUT;
        double newOutVsize_p=newOutHsize_p/(1.0-side);
        int newOutVsize_H=(int)((1.0-newOutVsize_p)*vMaxOUT/2.0);
        if(newOutVsize_H>actualoutVsizeMax)
            return 0;
        if(newOutVsize_H!=outVsize)
        {
            outVpos+=newOutVsize_H-outVsize;
            outVpos_p=outVpos;
            changes|=outVPOS;
        }
        outHsize=newOutHsize_H;
        outVsize=newOutVsize_H;
        outHsize_p=newOutHsize_p;
        outVsize_p=newOutVsize_p;
        rcp_w=outHsize_p*100.0;
        rcp_h=outVsize_p*100.0;
        outHpos++;
        outHpos_p=outHpos*2;
        changes|=outHSIZE;
        changes|=outVSIZE;
        changes|=outHPOS;
        return changes;
    }
    
    int zoomOUT()
    {
        return zoomOUT_OneStep();
    }
    
    int set_Tilt(int v)
    {
        // Steps toward v one unit at a time until it is reached or a step fails.
        if(v==inVpos_p)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>inVpos_p)
        {
            while(OK&&v>inVpos_p)
            {
                int x=inc_Tilt();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<inVpos_p)
            {
                int x=dec_Tilt();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int set_vcrop(double v)
    {
        // Compares fractions, so the last step may pass the target. Example with 484 lines, where
        // one step is 2/484, about 0.00413: a target of 0.01 from 0 takes three steps and ends at
        // about 0.0124.
        if(v==vcrop)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>vcrop)
        {
            while(OK&&v>vcrop)
            {
                int x=inc_vCrop();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<vcrop)
            {
                int x=dec_vCrop();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int set_Side(double v)
    {
        // Each step changes outHsize by one unit, so the final side may pass the target by up to
        // one step.
        if(v==side)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>side)
        {
            while(OK&&v>side)
            {
                int x=inc_Side();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<side)
            {
                int x=dec_Side();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int set_Ana(double v)
    {
        // Each step changes one card unit, so the final ana may pass the target by up to one step.
        if(v==ana)
            return 0;
        int changes=0;
        boolean OK=true;
        if(v>ana)
        {
            while(OK&&v>ana)
            {
                int x=inc_Ana();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        else
        {
            while(OK&&v<ana)
            {
                int x=dec_Ana();
                if(x==0)
                    OK=false;
                else
                    changes|=x;
            }
        }
        return changes;
    }
    
    int zoomMax()
    {
        int changes=0;
        boolean OK=true;
        while(OK)
        {
            int x=zoomOUT_OneStep();
            if(x==0)
                OK=false;
            else
                changes|=x;
        }
        return changes;
    }
    
    int zoomOUT_OneStep()
    {
        // Enlarges the picture by one unit in both directions while both sizes are above 0,
        // keeping side fixed by deriving the height from the width. The horizontal and vertical
        // fit checks match inc_Width and inc_Height. A height below 0 units, or no legal position,
        // rejects the step.
        int changes=0;
        if(outHsize>0&&outVsize>0)
        {
            int newOutHpos=outHpos-1;
            if(newOutHpos<0)
                newOutHpos=0;
            int newOutHsize_H=outHsize-1;
            double newOutHsize_p=1.0-newOutHsize_H*4.0/hMaxOUT;
            int widthPixels=(int)(newOutHsize_p*hMaxOUT);
            if(newOutHpos*2+widthPixels>hMaxOUT)
            {
                if(newOutHpos==0)
                    return 0;
                newOutHsize_H=outHsize;
                newOutHsize_p=outHsize_p;
            }
            double newOutVsize_p=newOutHsize_p/(1.0-side);
            int newOutVsize_H=(int)((1.0-newOutVsize_p)*vMaxOUT/2.0);
            if(newOutVsize_H<0)
                return 0;
            int newOutVpos=outVpos-1;
            if(newOutVpos<0)
                newOutVpos=0;
            if(newOutVsize_H==outVsize)
            {
                newOutVpos=outVpos;
            }
            else
            {
                int heightPixels=(int)(newOutVsize_p*vMaxOUT);
                if(newOutVpos+heightPixels>vMaxOUT)
                {
                    if(newOutVpos==0)
                        return 0;
                    boolean finished=false;
                    while(!finished)
                    {
                        if(--newOutVpos<0)
                            return 0;
                        if(newOutVpos+heightPixels<=vMaxOUT&&newOutVpos<=newOutVsize_H*2)
                            finished=true;
                    }
                }
            }
            outHsize=newOutHsize_H;
            outVsize=newOutVsize_H;
            outHsize_p=newOutHsize_p;
            outVsize_p=newOutVsize_p;
            rcp_w=outHsize_p*100.0;
            rcp_h=outVsize_p*100.0;
            outHpos=newOutHpos;
            outHpos_p=outHpos*2;
            outVpos=newOutVpos;
            outVpos_p=outVpos;
            changes|=outHSIZE;
            changes|=outVSIZE;
            changes|=outHPOS;
            changes|=outVPOS;
            return changes;
        }
        return 0;
    }
    
    int inc_vCrop()
    {
        // Adds one unit of crop, up to actualinVcropMax; refused under vcrop_Lock. Under
        // side_Lock, ana absorbs the change. Under ana_Lock, side is solved to keep ana: with
        // ratio 4/3, ana 0 and 484 lines, going from crop 0 to 1 unit gives side = 1 - 1/(0.99587
        // x 4/3) = 0.2469, down from 0.25. A centered tilt moves with the crop to stay in the
        // middle.
        int changes=0;
        if(vcrop_Lock)
            return 0;
        if((inVcrop+1)*2>actualinVcropMax*2)
            return 0;
        int newVal=inVcrop+1;
        double newVcrop=newVal*2.0/vMaxIN;
        if(side_Lock)
        {
            ana=1.0-1.0/((1.0-newVcrop)*(1.0-side)*ratio);
            changes|=anaMorphism;
            vcrop=newVcrop;
            inVcrop++;
            changes|=inVCROP;
            if(center_I)
            {
                inVpos_p++;
                inVpos=inVpos_p;
                changes|=inVPOS;
            }
        }
        else if(ana_Lock)
        {
            double newSide=1.0-1.0/((1.0-newVcrop)*(1.0-ana)*ratio);
            if(newSide<0.0||newSide>0.25)
                return 0;
            // checkLegalSide updates outHsize on success. The smaller outHsize can leave outHpos
            // outside 0..2 x outHsize, so the position is re-centered or clamped.
            int x=checkLegalSide(newSide);
            if(x!=0)
            {
                changes|=x;
                if(center_OUT)
                {
                    outHpos=outHsize;
                    outHpos_p=outHpos*2;
                    changes|=outHPOS;
                }
                else
                {
                    changes|=adjustVSizeOUT_VPosOUT();
                }
                side=newSide;
                changes|=sidePanel;
                vcrop=newVcrop;
                inVcrop++;
                changes|=inVCROP;
                if(center_I)
                {
                    inVpos_p++;
                    inVpos=inVpos_p;
                    changes|=inVPOS;
                }
            }
        }
        return changes;
    }
    
    int dec_vCrop()
    {
        // Removes one unit of crop, down to 0, with the same lock rules as inc_vCrop. Because the
        // tilt range 0..2 x inVcrop shrinks, a tilt that is not centered is pulled back by
        // adjustVcrop_VPosIN.
        int changes=0;
        if(vcrop_Lock)
            return 0;
        if((inVcrop-1)*2<0)
            return 0;
        int newVal=inVcrop-1;
        double newVcrop=newVal*2.0/vMaxIN;
        if(side_Lock)
        {
            ana=1.0-1.0/((1.0-newVcrop)*(1.0-side)*ratio);
            changes|=anaMorphism;
            vcrop=newVcrop;
            inVcrop--;
            changes|=inVCROP;
            if(center_I)
            {
                inVpos_p--;
                inVpos=inVpos_p;
                changes|=inVPOS;
            }
            else
            {
                changes|=adjustVcrop_VPosIN();
            }
        }
        else if(ana_Lock)
        {
            double newSide=1.0-1.0/((1.0-newVcrop)*(1.0-ana)*ratio);
            if(newSide<0.0||newSide>0.25)
                return 0;
            int x=checkLegalSide(newSide);
            if(x!=0)
            {
                changes|=x;
                if(center_OUT)
                {
                    outHpos=outHsize;
                    outHpos_p=outHpos*2;
                    changes|=outHPOS;
                }
                side=newSide;
                changes|=sidePanel;
                vcrop=newVcrop;
                inVcrop--;
                changes|=inVCROP;
                if(center_I)
                {
                    inVpos_p--;
                    inVpos=inVpos_p;
                    changes|=inVPOS;
                }
                else
                {
                    changes|=adjustVcrop_VPosIN();
                }
            }
        }
        return changes;
    }
    
    int checkLegalSide(double s)
    {
        // Sets the width for side fraction s at the current height: outHsize_p = (1 - s) x
        // outVsize_p, truncated to card units. Example: s 0.25, outVsize_p 1 and 1920 pixels give
        // 0.75 and 120 units, allowed when the maximum is 120. It returns 0 and changes nothing if
        // s is outside 0..0.25 or the units exceed the maximum.
        if(s<0.0||s>0.25)
            return 0;
        double newOutHsize_p=(1.0-s)*outVsize_p;
        if(newOutHsize_p>outVsize_p)
            return 0;
        int newOutHsize=(int)((1.0-newOutHsize_p)*hMaxOUT/4.0);
        if(newOutHsize>actualoutHsizeMax)
            return 0;
        outHsize_p=newOutHsize_p;
        outHsize=newOutHsize;
        rcp_w=outHsize_p*100.0;
        return outHSIZE;
    }
    
    int adjustVcrop_VPosIN()
    {
        // When the tilt is not centered and exceeds 2 x inVcrop, it is lowered by 2, the amount
        // one crop unit takes off the range.
        int changes=0;
        if(!center_I&&inVpos_p>2*inVcrop)
        {
            inVpos_p-=2;
            inVpos=inVpos_p;
            changes|=inVPOS;
        }
        return changes;
    }
    
    int adjustVSizeOUT_VPosOUT()
    {
        // Works on the horizontal position. When it is not centered and outHpos exceeds 2 x
        // outHsize, it is lowered by 2 to fit the range left after outHsize drops by one.
        int changes=0;
        if(!center_OUT&&outHpos>2*outHsize)
        {
            outHpos-=2;
            outHpos_p=outHpos*2;
            changes|=outHPOS;
        }
        return changes;
    }
    
    int inc_Side()
    {
        // Widens the side panels by narrowing the output one unit; refused under side_Lock or
        // outside 0..0.25. Under vcrop_Lock, ana absorbs the change. Under ana_Lock, vcrop is
        // solved to keep ana and converted back to card lines; a centered tilt follows, otherwise
        // the tilt is clamped. Once the step passes the checks, the returned flags include
        // sidePanel.
        int changes=sidePanel;
        if(side_Lock)
            return 0;
        double newOutHsize=outHsize+1;
        if(newOutHsize>actualoutHsizeMax)
            return 0;
        double newOutHsize_p=1.0-newOutHsize*4.0/hMaxOUT;
        if(newOutHsize_p>outVsize_p)
            return 0;
        double newSide=1.0-newOutHsize_p/outVsize_p;
        if(newSide<0.0||newSide>0.25)
            return 0;
        if(vcrop_Lock)
        {
            side=newSide;
            outHsize++;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
            changes|=anaMorphism;
            changes|=outHSIZE;
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
        }
        else if(ana_Lock)
        {
            double newVcrop=1.0-1.0/((1.0-ana)*(1.0-newSide)*ratio);
            if(newVcrop<0.0)
                return 0;
            vcrop=newVcrop;
            // percentToHard(1) gives (int)(vMaxIN x vcrop / 2), so vcrop keeps the exact solved
            // fraction while inVcrop holds the truncated units.
            int newVropH=percentToHard(1);
            if(inVcrop!=newVropH)
            {
                inVcrop=newVropH;
                changes|=inVCROP;
                if(center_I)
                {
                    inVpos_p=inVcrop;
                    inVpos=inVpos_p;
                    changes|=inVPOS;
                }
                else
                {
                    changes|=adjustVcrop_VPosIN();
                }
            }
            side=newSide;
            outHsize++;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            changes|=outHSIZE;
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
        }
        return changes;
    }
    
    int dec_Side()
    {
        // Narrows the side panels by widening the output one unit, down to outHsize 0. The shrunk
        // position range is handled by re-centering or by adjustVSizeOUT_VPosOUT.
        int changes=sidePanel;
        if(side_Lock)
            return 0;
        double newOutHsize=outHsize-1;
        if(newOutHsize<0.0)
            return 0;
        double newOutHsize_p=1.0-newOutHsize*4.0/hMaxOUT;
        if(newOutHsize_p>outVsize_p)
            return 0;
        double newSide=1.0-newOutHsize_p/outVsize_p;
        if(newSide<0.0||newSide>0.25)
            return 0;
        if(vcrop_Lock)
        {
            side=newSide;
            outHsize--;
            changes|=outHSIZE;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
            changes|=anaMorphism;
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
            else
            {
                changes|=adjustVSizeOUT_VPosOUT();
            }
        }
        else if(ana_Lock)
        {
            double newVcrop=1.0-1.0/((1.0-ana)*(1.0-newSide)*ratio);
            if(newVcrop<0.0)
                return 0;
            vcrop=newVcrop;
            int newVropH=percentToHard(1);
            if(inVcrop!=newVropH)
            {
                inVcrop=newVropH;
                changes|=inVCROP;
                if(center_I)
                {
                    inVpos_p=inVcrop;
                    inVpos=inVpos_p;
                    changes|=inVPOS;
                }
            }
            side=newSide;
            outHsize--;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            changes|=outHSIZE;
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
            else
            {
                changes|=adjustVSizeOUT_VPosOUT();
            }
        }
        return changes;
    }
    
    int inc_Ana()
    {
        // Raises ana; refused under ana_Lock. Under vcrop_Lock it widens the output one unit,
        // lowering side; under side_Lock it removes one unit of crop. In both cases ana is
        // recomputed from the formula, so the size of its step follows from the unit change.
        int changes=anaMorphism;
        if(ana_Lock)
            return 0;
        if(vcrop_Lock)
        {
            double newOutHsize=outHsize-1;
            if(newOutHsize<0.0)
                return 0;
            double newOutHsize_p=1.0-newOutHsize*4.0/hMaxOUT;
            if(newOutHsize_p>outVsize_p)
                return 0;
            double newSide=1.0-newOutHsize_p/outVsize_p;
            if(newSide<0.0||newSide>0.25)
                return 0;
            side=newSide;
            changes|=sidePanel;
            outHsize--;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            changes|=outHSIZE;
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
            else
            {
                changes|=adjustVSizeOUT_VPosOUT();
            }
        }
        else if(side_Lock)
        {
            if((inVcrop-1)*2<0)
                return 0;
            int newVal=inVcrop-1;
            double newVcrop=newVal*2.0/vMaxIN;
            vcrop=newVcrop;
            inVcrop--;
            changes|=inVCROP;
            if(center_I)
            {
                inVpos_p--;
                inVpos=inVpos_p;
                changes|=inVPOS;
            }
            else
            {
                changes|=adjustVcrop_VPosIN();
            }
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        }
        return changes;
    }
    
    int dec_Ana()
    {
        // Lowers ana by the opposite moves: narrowing the output under vcrop_Lock, or adding crop
        // under side_Lock, each within its maximum.
        int changes=anaMorphism;
        if(ana_Lock)
            return 0;
        if(vcrop_Lock)
        {
            double newOutHsize=outHsize+1;
            if(newOutHsize>actualoutHsizeMax)
                return 0;
            double newOutHsize_p=1.0-newOutHsize*4.0/hMaxOUT;
            if(newOutHsize_p>outVsize_p)
                return 0;
            double newSide=1.0-newOutHsize_p/outVsize_p;
            if(newSide<0.0||newSide>0.25)
                return 0;
            side=newSide;
            changes|=sidePanel;
            outHsize++;
            outHsize_p=newOutHsize_p;
            rcp_w=outHsize_p*100.0;
            changes|=outHSIZE;
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
            if(center_OUT)
            {
                outHpos=outHsize;
                outHpos_p=outHpos*2;
                changes|=outHPOS;
            }
        }
        else if(side_Lock)
        {
            if((inVcrop+1)*2>actualinVcropMax*2)
                return 0;
            int newVal=inVcrop+1;
            double newVcrop=newVal*2.0/vMaxIN;
            vcrop=newVcrop;
            inVcrop++;
            changes|=inVCROP;
            if(center_I)
            {
                inVpos_p++;
                inVpos=inVpos_p;
                changes|=inVPOS;
            }
            ana=1.0-1.0/((1.0-vcrop)*(1.0-side)*ratio);
        }
        return changes;
    }
    
    public Object getVCropLock(Object item)
    {
        // The lock getters report 1 when their flag is set.
        return new MTParameter(new Integer(vcrop_Lock?1:0),1,true,2);
    }
    
    public void setVCropLock(String type,Object val, Object item)
    {
        // Ignored while this lock is on, so a lock is released only by turning on another one.
        // Turning it on clears the other two; the new states and the lock type are queued and
        // listeners are notified.
        int v=((Integer)val).intValue();
        if(vcrop_Lock)
            return;
        vcrop_Lock=v!=0;
        if(vcrop_Lock)
        {
            side_Lock=false;
            ana_Lock=false;
            ServiceStateTable.put("vLockAnamorphism",getAnaLock(null));
            ServiceStateTable.put("vLockSidePanelOut",getSideLock(null));
        }
        ServiceStateTable.put("vLockVcropIn",getVCropLock(null));
        ServiceStateTable.put("dRcpLockType",getRcpLock(null));
        notifyProxyListeners();
    }
    
    public Object getSideLock(Object item)
    {
        return new MTParameter(new Integer(side_Lock?1:0),1,true,2);
    }
    
    public void setSideLock(String type,Object val, Object item)
    {
        // Same rules as setVCropLock, for the side lock.
        int v=((Integer)val).intValue();
        if(side_Lock)
            return;
        side_Lock=v!=0;
        if(side_Lock)
        {
            vcrop_Lock=false;
            ana_Lock=false;
            ServiceStateTable.put("vLockAnamorphism",getAnaLock(null));
            ServiceStateTable.put("vLockVcropIn",getVCropLock(null));
        }
        ServiceStateTable.put("vLockSidePanelOut",getSideLock(null));
        ServiceStateTable.put("dRcpLockType",getRcpLock(null));
        notifyProxyListeners();
    }
    
    public Object getAnaLock(Object item)
    {
        return new MTParameter(new Integer(ana_Lock?1:0),1,true,2);
    }
    
    public void setAnaLock(String type,Object val, Object item)
    {
        // Same rules as setVCropLock, for the anamorphism lock.
        int v=((Integer)val).intValue();
        if(ana_Lock)
            return;
        ana_Lock=v!=0;
        if(ana_Lock)
        {
            side_Lock=false;
            vcrop_Lock=false;
            ServiceStateTable.put("vLockVcropIn",getVCropLock(null));
            ServiceStateTable.put("vLockSidePanelOut",getSideLock(null));
        }
        ServiceStateTable.put("vLockAnamorphism",getAnaLock(null));
        ServiceStateTable.put("dRcpLockType",getRcpLock(null));
        notifyProxyListeners();
    }
    
    double cal_sp(double _ana,double _vcrop)
    {
        return 0.0;
    }
    
    int percentToHard(int param)
    {
        // Only code 1 is handled: it converts the vcrop fraction to crop units, truncating. For
        // example, vcrop 0.0124 with 484 lines gives (int)3.0008 = 3. Other codes return -1.
        switch(param)
        {
            case 1:// vcrop in hardware lines
                return (int)(vMaxIN*vcrop/2.0);
            default:
                return -1;
        }
    }
    
    public Object getFilMode_INFO(Object object)
    {
        // Enables the film-mode choice only for 525 input. It changes isActive on the shared
        // descriptor in infoStatic, so later snapshots show the same state.
        MTParameter param=(MTParameter)infoStatic.get("vFilmMode_INFO");
        MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
        chInfo.isActive=(inFormat==0);
        return new MTParameter(chInfo,22,chInfo.isActive,1);
    }
    
    public Object getBgColor(Object object)
    {
        // Unpacks Y from the low byte and signed Cb and Cr from the next two bytes, converts them
        // with the usual YCbCr-to-RGB factors and clamps each channel to 0..255. Example: Y 128
        // with Cb and Cr at 0 gives grey 128,128,128; Cr 0x80 is read as -128 and drives red below
        // 0, which is clamped to 0.
        MTParameter ret=null;
        pItem item=(pItem)object;
        try
        {
            int i=doGet(item.page,item.lsb,item.msb,item.min,item.max);
            // card stores Y, Cb, Cr (signed) bytes
            int Y=i&0xff;
            int Cb=(i&0xff00)>>8;
            int Cr=(i&0xff0000)>>16;
            // Sign-extends the 8-bit chroma values.
            if((Cb&0x80)!=0)
                Cb|=0xffffff00;
            if((Cr&0x80)!=0)
                Cr|=0xffffff00;
            double R=Y+1.402*Cr;
            double G=Y-0.344*Cb-0.714*Cr;
            double B=Y+1.772*Cb;
            if(R<0.0)
                R=0.0;
            else if(R>255.0)
                R=255.0;
            if(G<0.0)
                G=0.0;
            else if(G>255.0)
                G=255.0;
            if(B<0.0)
                B=0.0;
            else if(B>255.0)
                B=255.0;
            Color color=new Color((int)R,(int)G,(int)B);
            ret=new MTParameter(new Integer(color.getRGB()),1,true,2);
            // Asks the client to refresh, except while getServiceDataObject is assembling a
            // snapshot.
            if(!allDataInProgress)
                ServiceStateTable.put("UpdateGui",paramUpdateMonitor);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    
    public void setBgColor(String type,Object val, Object object)
    {
        // Handles only SET. It converts RGB to Y, Cb and Cr, clamps them to 4..254 and -126..126,
        // stores negatives as 8-bit two's complement and packs Y | Cb<<8 | Cr<<16. Example: pure
        // red gives Y 76, Cb -43 stored as 213, and Cr 127 clamped to 126.
        pItem item=(pItem)object;
        if(type.compareTo(SET_S)==0)
        {
            Color color=new Color(((Integer)val).intValue());
            int R=color.getRed();
            int G=color.getGreen();
            int B=color.getBlue();
            int Y=(int)(0.299*R+0.587*G+0.114*B);
            int Cb=(int)(-0.169*R-0.331*G+0.5*B);
            int Cr=(int)(0.5*R-0.419*G-0.081*B);
            if(Y<4)
                Y=4;
            else if(Y>254)
                Y=254;
            if(Cb<-126)
                Cb=-126;
            else if(Cb>126)
                Cb=126;
            if(Cr<-126)
                Cr=-126;
            else if(Cr>126)
                Cr=126;
            if(Y<0)
                Y&=0xff;
            if(Cb<0)
                Cb&=0xff;
            if(Cr<0)
                Cr&=0xff;
            int total=Y|Cb<<8|Cr<<16;
            doSet(item.key,type,item.page,item.min,item.max,total,item.lsb,item.msb,item.wb);
        }
    }
    
    
    /**
     * The last valid user index 0..3 seen by getSelectUsr, used to rewrite the card when it
     * reports 0 or a value above 4.
     */
    private int selectedUser=0;
    /**
     * Starts as the same array object as USER_CONFIG_SEL_I, so a rename before a stored list is
     * loaded writes into that array. presetFilename is set by init to the token plus .pset.
     */
    private String[] presetName=USER_CONFIG_SEL_I;
    private String presetFilename="";
    private boolean allDataInProgress=false;
    
//////////////////////////Noise Reducer
    private int slLvlNoiseRed=100000;
    /**
     * slLvlNoiseRed's 100000 marks a level not yet read. After setNoiseRed writes, the _Sent flag
     * keeps the local level until the card reports the same value, so a stale read does not undo a
     * run of INC or DEC steps.
     */
    private boolean slLvlNoiseRed_Sent;
//////////////////Detail Enhancer
    private int slLvlDetailEnh=100000;
    /**
     * Same sentinel and _Sent rule as the noise-reducer level, for the detail enhancer.
     */
    private boolean slLvlDetailEnh_Sent;
//////////////////Delay value
    private int delayVal=-1;
 /////TC Detect
    private int tcDetVal=0; 
    /**
     * The last 15 flags decoded by getEdhErrLatch and getEdhErrSens. delayVal above starts at -1
     * until getDelay reads the card.
     */
    private boolean[] edhLatch=new boolean[15];
    private boolean[] edhSens=new boolean[15];
    // Horizontal / vertical timing
    private int horizontalTimingMax;
    /**
     * ht_val and vt_val follow the same 100000 sentinel and sent-flag rule as the noise-reducer
     * level. horizontalTimingMax, above, stays 0 until getHTimingI runs.
     */
    private int ht_val=100000;
    private boolean ht_sent=false;
    private int vt_val=100000;
    private boolean vt_sent=false;
    /**
     * The last card values used by getTotalDelay; stepHtiming comes from getHTimingI.
     */
    int hTiming;
    int vTiming;
    double stepHtiming;

    boolean totalDelayChanged;
    int mode;
    
    
    boolean waitForPreset;
    /**
     * List index from getArcPreset. It is -1 until the first read, so an INC before then gives
     * index 0.
     */
    int arcPresetVal=-1;// no value at init by reading the card
    
   
    
    /**
     * Set by every setParameter call that reaches a setter and cleared by autoSave.
     */
    private boolean saveNeeded=false;
    /**
     * Set by getOutFormat for output codes 2 and 5.
     */
    private boolean  blockDVE=false;
    
    /**
     * RCP user preset index 0..4, where 4 is FACT.
     */
    private int rcpUserPresetVal=0;
    private boolean isLoaded;
    private boolean isSaved;
    /**
     * Monitor that waitAndSendNo waits on for at most one second.
     */
    private Object sync=new Object();

///////////////MASK
    private int[] maskVals={-1,-1,-1,-1};//value at init by reading the card
    
    /**
     * Alarm objects built in initAlarms. The _S fields below hold the last dispatched bit and
     * start at -1, so the first message always dispatches.
     */
    private OverallStatusSupportedAlarm logID_Input_Err;
    private OverallStatusSupportedAlarm logID_AudioPresence1;
    private OverallStatusSupportedAlarm logID_AudioPresence2;
    private OverallStatusSupportedAlarm logID_AudioPresence3;
    private OverallStatusSupportedAlarm logID_AudioPresence4;
    private OverallStatusSupportedAlarm logID_CCPresence;
    private OverallStatusSupportedAlarm logID_Ref_Mismatch;
    private OverallStatusSupportedAlarm logID_Test;
    
    private int logID_Input_Err_S=-1;
    private int logID_AudioPresence1_S=-1;
    private int logID_AudioPresence2_S=-1;
    private int logID_AudioPresence3_S=-1;
    private int logID_AudioPresence4_S=-1;
    private int logID_CCPresence_S=-1;
    private int logID_Ref_Mismatch_S=-1;
    private int logID_Test_S=-1;
   
    
    
    private void initAlarms()
    {
        // Creates eight alarms, two critical and six minor, registered in mapAccessAlarms. Input
        // error, reference mismatch, the four audio groups and CC presence go under GRP_IN, the
        // test alarm under GRP_TEST, and both groups plus the card LED alarm under alarmGrp.
        String serviceName="QUC-801_118";
        
        logID_Input_Err = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", serviceName, mapAccessAlarms);
        logID_AudioPresence1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp1", LEX.GenericLogTitles[18], serviceName, mapAccessAlarms);
        logID_AudioPresence2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp2", LEX.GenericLogTitles[19], serviceName, mapAccessAlarms);
        logID_AudioPresence3 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp3", LEX.GenericLogTitles[20], serviceName, mapAccessAlarms);
        logID_AudioPresence4 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aDetectGrp4", LEX.GenericLogTitles[21], serviceName, mapAccessAlarms);
        logID_CCPresence = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vCCPres", "CC Presence", serviceName, mapAccessAlarms);
        logID_Ref_Mismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], serviceName, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", LEX.GenericLogTitles[15], serviceName, mapAccessAlarms);
        
        alarmGrp= new ServiceAlarmGroup("dServiceAlarmGroup", serviceName);
        ServiceAlarmGroup grpIn= new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]); 
        ServiceAlarmGroup grpTest= new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        
        grpIn.addLeafAlarm( logID_Input_Err);
        grpIn.addLeafAlarm( logID_Ref_Mismatch);
        grpIn.addLeafAlarm( logID_AudioPresence1);
        grpIn.addLeafAlarm( logID_AudioPresence2);
        grpIn.addLeafAlarm( logID_AudioPresence3);
        grpIn.addLeafAlarm( logID_AudioPresence4);
        grpIn.addLeafAlarm( logID_CCPresence);
        
        grpTest.addLeafAlarm(logID_Test);
        
        alarmGrp.addAlarmGroup( grpIn);
        alarmGrp.addAlarmGroup( grpTest);
        alarmGrp.addLeafAlarm( cardLedAlarm=ServiceAlarmHandler.createLedStatusAlarm(serviceName));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
        
    }
    
    private void insertParam( String key, String label, int type)
    {
        // Stores a plain labelled descriptor under key; exceptions are printed and the key is left
        // out.
        try
        {
            MTParamInfo paramInfo;
            MTParameter parameter;
            paramInfo=new MTParamInfo(label);
            parameter=new MTParameter(paramInfo,type,true,1);
            infoStatic.put(key,parameter);
        }
        catch(Exception e)
        { e.printStackTrace(); }
    }
    
    private void insertSlider(String key, String name, double min, double max, double step, int fstep, double nominal, String unit, boolean enable)
    {
        // Builds a slider descriptor and stores it under key with the given enabled state.
        MTSliderInfo sliderInfo;
        MTParameter parameter;
        sliderInfo=new MTSliderInfo(name,min,max,step,fstep,nominal,unit);
        parameter=new MTParameter(sliderInfo,21,enable,2);
        infoStatic.put(key,parameter);
    }
        
    private void insertStatus( String key, String grpTitle, String[] items, String[] shortDesc,int[] statusDesc)
    {
        // statusDesc must have at least as many entries as items. A null shortDesc array, or a
        // null entry in it, gives an empty short label.
        MTStatusInfo statusInfo;
        MTParameter parameter;
        MTStatus status[]=new MTStatus[items.length];
        
        for(int i=0;i<items.length;i++)
        {
            if((shortDesc==null)||(shortDesc[i]==null))
            {
                status[i]=new MTStatus(items[i], "",statusDesc[i]);
            }
            else
            {
                status[i]=new MTStatus(items[i], shortDesc[i],statusDesc[i]);
            }
        }
        statusInfo=new MTStatusInfo(grpTitle, status);
        parameter=new MTParameter(statusInfo,23,true,1);
        infoStatic.put(key,parameter);
    }
    
    private void insertChoice( String key, String grpTitle, String[] items,
            String[] shortDesc,boolean mode,boolean enable)
    {
        // Every choice is enabled; num passes 0 to MTChoiceInfo, and mode is passed through
        // unchanged.
        int num=0;
        MTChoiceInfo choiceInfo;
        MTParameter parameter;
        MTChoice choice[]=new MTChoice[items.length];
        for(int i=0;i<items.length;i++)
        {
            if((shortDesc==null)||(shortDesc[i]==null))
            {
                choice[i]=new MTChoice(items[i], "",true);
            }
            else
            {
                choice[i]=new MTChoice(items[i], shortDesc[i],true);
            }
        }
        choiceInfo=new MTChoiceInfo(grpTitle,num,choice, mode);
        parameter=new MTParameter(choiceInfo,22,enable,2);
        infoStatic.put(key,parameter);
    }
    //input format configuration
    public Object getOutFormat_INFO(Object item)
    {
          // 0 NTSC, 1 PAL
        int tmp=DataParser.getValueFromBitStream(pageBuf[0],18,1);
        // Builds the three output choices for the input format read from page 0 bit 18. With 525
        // input, reference 5 disables the first and third choices; with 625 input, reference 6
        // disables the first. The index order matches getOutFormat's 0..2.
        MTParameter ret;
        MTChoiceInfo choiceInfo;
        MTChoice[] choices;
        choiceInfo=new MTChoiceInfo();
        choiceInfo.name="Output Format";
        choices= new MTChoice[3];
        if(tmp==0)// NTSC
        {
            // 59.94 only
            choices[0] =new MTChoice("1920x1080i, 59.94Hz","1920",(ref_val!=5));
            choices[1] =new MTChoice("1280x720p, 59.94Hz","1280",true);
            choices[2] =new MTChoice("720x480p, 59.94Hz(NDS)","720",(ref_val!=5));
        }
        else
        {// PAL 50Hz only
            choices[0] =new MTChoice("1920x1080i, 50Hz","1920",(ref_val!=6));
            choices[1] =new MTChoice("1280x720p, 50Hz","1280",true);
            choices[2] =new MTChoice("720x576p, 50Hz","720",true);
        } 
        choiceInfo.choices=choices;
        ret= new MTParameter(choiceInfo,22,true,2);
        return ret;
    }
    
    protected Entry[] getEntries(String token)
    {
        // Info:
        Entry[] temp={
            new Name("QUC-801i ID 118"),
            new Comment("Upconverter"),
            new BasicServiceType("QUC-801i_118"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(token)+" "
            +tokenHandler.getFrameIDFromMessageToken(token),
            String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
            
            new LogicalGroup("Grp0","Fct0"),
            new ServiceInfo(
            /*model*/
            "QUC-801i_118",
            /*manufacturer*/
            "Example Devices Ltd.",
            /*vendor*/
            "Example Devices Ltd.",
            /*version*/
            "1.00",
            /*serial number*/
            "quc801i",
            /*board number*/
            "738-9900-202"
            )
        };
        return temp;
    }
    
    protected String getServiceType()
    {
        return "QUC-801i_118";
    }
    
    public void init(Object reader,Object writer,
            String token,int frameType,int frameAddress,
            int slotAddress)
    {
        System.out.println(getServiceType()+" FOUND!");
        Entry[] temp=getEntries(token);
        setModuleParameters(MAX_NUM_PAGES,80,15);
        serviceType=getServiceType();
        
        MTParameter param;
        MTChoiceInfo chInfo;
        try
        { 
            // load the stored user preset names
            presetFilename=token+".pset";
            FileInputStream fileStream=new FileInputStream(presetFilename);
            ObjectInputStream objStream=new ObjectInputStream(fileStream);
            String[] names=(String[])objStream.readObject();
            if(names!=null)
            {
                presetName=names;
                param=(MTParameter)infoStatic.get("dSelectUserConfig_INFO");
                chInfo=(MTChoiceInfo)param.getValue();
                // Each stored name replaces the label of the choice at the same index.
                for(int i=0;i<chInfo.choices.length;i++)
                    chInfo.choices[i].label=presetName[i];
                infoStatic.put("dSelectUserConfig_INFO",param);
            } 
            fileStream.close();
        }
        catch(Exception e)
        {
        }
        initProtocol(reader,writer,token,frameType,frameAddress,slotAddress,temp,new MTGenProxy(this,nameList));
        MillisCountTimer.register(this,1);
    }
    
    ////////////////////////////////// Filter format menu
    public Object getTCDetect_INFO(Object object)
    {
        MTChoiceInfo chInfo;
        chInfo=new MTChoiceInfo();
        chInfo.name="Timecode Detect Line";
        MTChoice[] choice ;
        
        if(inFormat==0)// 0 NTSC, 1 PAL
        {
            choice = new MTChoice[12];
            choice[0]=new MTChoice("AUTO","",true); 
            for(int i=1;i<choice.length;i++)
                choice[i]=new MTChoice(String.valueOf(9+i),"",true);
        }
        else
        {
            choice = new MTChoice[17];
            choice[0]=new MTChoice("AUTO","",true); 
            for(int i=1;i<choice.length;i++)
                choice[i]=new MTChoice(String.valueOf(6+i),"",true);
        }
        chInfo.choices=choice;

        return new MTParameter(chInfo,22,chInfo.isActive,1); 
    }
    
    //slider
    public Object getNoiseRed(Object item)
    {
        // Reports the card level and updates slLvlNoiseRed under the sentinel and sent-flag rule
        // described at its field.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int stat=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(slLvlNoiseRed==100000)
                slLvlNoiseRed=stat;
            if(slLvlNoiseRed_Sent&&slLvlNoiseRed==stat)
                slLvlNoiseRed_Sent=false;
            if(!slLvlNoiseRed_Sent&&slLvlNoiseRed!=stat)
            {
                slLvlNoiseRed=stat;
            }
            ret=new MTParameter(new Integer(stat),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }    
    
    public void setNoiseRed(String type,Object val, Object item)
    {
        // SET takes the value as is. Any other type moves by the value capped at 3, downward only
        // for "dec" in any letter case, and clamps to 0..15. Example: level 14 with an INC of 5
        // moves by 3 to 17, clamped to 15.
        pItem pi=(pItem)item;
        int tmp=((Integer)val).intValue();
        if(type.compareTo(SET_S)==0)
        {
            slLvlNoiseRed=tmp;
        }
        else
        {
            if(tmp>3)
                tmp=3;
            if(type.equalsIgnoreCase("dec"))
            {
                slLvlNoiseRed-=tmp;
            }
            else
            {
                slLvlNoiseRed+=tmp;
            }
            if(slLvlNoiseRed>15)
                slLvlNoiseRed=15;
            if(slLvlNoiseRed<0)
                slLvlNoiseRed=0;
        }
        slLvlNoiseRed_Sent=true;
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,slLvlNoiseRed,pi.lsb,pi.msb,pi.wb); 
    }
    
    public Object getDetailEnh(Object item)
    {
        // Same rules as getNoiseRed, for the detail enhancer level.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int stat=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(slLvlDetailEnh==100000)
                slLvlDetailEnh=stat;
            if(slLvlDetailEnh_Sent&&slLvlDetailEnh==stat)
                slLvlDetailEnh_Sent=false;
            if(!slLvlDetailEnh_Sent&&slLvlDetailEnh!=stat)
            {
                slLvlDetailEnh=stat;
            }
            ret=new MTParameter(new Integer(stat),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();  
        }
        return ret;
    }    
    
    public void setDetailEnh(String type,Object val, Object item)
    {
        // Same rules as setNoiseRed, for the detail enhancer level.
        pItem pi=(pItem)item;
        int tmp=((Integer)val).intValue();
        if(type.compareTo(SET_S)==0)
        {
            slLvlDetailEnh=tmp;
        }
        else
        {
            if(tmp>3)
                tmp=3;
            if(type.equalsIgnoreCase("dec"))
            {
                slLvlDetailEnh-=tmp;
            }
            else
            {
                slLvlDetailEnh+=tmp;
            }
            if(slLvlDetailEnh>15)
                slLvlDetailEnh=15;
            if(slLvlDetailEnh<0)
                slLvlDetailEnh=0;
        }
        slLvlDetailEnh_Sent=true;
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,slLvlDetailEnh,pi.lsb,pi.msb,pi.wb); 
    }
    
    public Object getDelay(Object item)
    {
        // Card code 15 is index 0 and codes 0..14 are indexes 1..15, so index n stands for card n
        // - 1. delayVal is seeded from the first read.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int stat=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(stat==15)
            {
                stat=0;
            }
            else{
                stat++;
            }
            if(delayVal==-1)
                delayVal=stat;
            
            ret=new MTParameter(new Integer(stat),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();	
        }
        return ret;
    }   
    
    public void setDelay(String type,Object val, Object item)
    {
        // INC stops at index 8 and DEC at 0; any type other than SET or inc counts as DEC. Index 0
        // is written as 15 and other indexes as index - 1. Example: DEC from 1 writes 15.
        pItem pi=(pItem)item;
        int tmp=((Integer)val).intValue();
        if(type.compareTo(SET_S)==0)
        {
            delayVal=tmp;
        }
        else if(type.equalsIgnoreCase("inc"))
        {
            if(delayVal==8)
                return;
            else
                delayVal++;
        }
        else
        {
            if(delayVal==0)
                return;
            else
            {
                delayVal--;
            }
        }
        if(delayVal==0)
            tmp=15;
        else
            tmp=(delayVal-1);
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb); 
    }

    public Object getTcDet(Object item)
    {
        // Converts the card line to a list index. An out-of-range card value is rewritten to the
        // lowest line, 9 or 6, and reported as index 0.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int stat=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(inFormat==0)
            {
                if(stat>=9&&stat<=20)
                    tcDetVal=stat-9;
                else{
                    setTcDet(9);
                    tcDetVal=0;
                }
            }
            else{
                if(stat>=6&&stat<=22)
                    tcDetVal=stat-6;
                else{
                    setTcDet(6);
                    tcDetVal=0;
                }
            }
            ret=new MTParameter(new Integer(tcDetVal),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }   
    
    public void setTcDet(int val)
    {
        // Writes a raw line value to page 2 bits 32-36, the same field and wb value as the
        // vTcDetect item.
        doSet("setTcDet",SET_S,2,0,22,val,32,36,new int[]{28}); 
    }
    
    public void setTcDet(String type,Object val, Object item)
    {
        // SET range-checks the index: 0..11 for 525 input and 0..16 otherwise. INC and DEC step
        // tcDetVal within the same range, and any other type counts as DEC. The card gets index +
        // 9 or index + 6.
        pItem pi=(pItem)item;
        int tmp=((Integer)val).intValue();
    
        if(type.compareTo(SET_S)==0)
        {
            if(inFormat==0)
            {//NTSC 0-11
                if(tmp>=0&&tmp<=11)
                {
                    tcDetVal=tmp;
                    tmp=(tcDetVal+9);
                }
                else
                {
                    return; 
                }
            }
            else{//PAL 0-16
               if(tmp>=0&&tmp<=16)
                {
                    tcDetVal=tmp;
                    tmp=(tcDetVal+6);
                }
                else
                { 
                    return;
                } 
            }
        }
        else if(type.equalsIgnoreCase("inc"))
        {

            if(inFormat==0)
            {//NTSC 0-11
                if(tcDetVal==11)
                    return;
                else{
                   tcDetVal++;
                    tmp=tcDetVal+9;
                }
            }
            else{//PAL 0-16
                if(tcDetVal==16)
                    return;
                else{
                    tcDetVal++;
                    tmp=tcDetVal+6;
                }
            }
        }
        else
        {
            if(tcDetVal==0)
                return;
            else
            {
                if(inFormat==0)
                {//NTSC 0-11
                    
                    tcDetVal--;
                   tmp=tcDetVal+9;
                }
                else{//PAL 0-16
                   tcDetVal--;
                    tmp=(tcDetVal+6);
                }    
            }
        }
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb); 
    }

       
    public Object getCC_INFO(Object object)
    {
        // A fresh descriptor, active only for 525 input.
        MTChoiceInfo chInfo;             
        chInfo=new MTChoiceInfo();
        chInfo.name="Insertion";
        MTChoice[] choice = new MTChoice[2];
        choice[0]=new MTChoice("OFF","",true);
        choice[1]=new MTChoice("AUTO","",true); 
        chInfo.choices=choice;
        chInfo.isActive=(inFormat==0);
        return new MTParameter(chInfo,22,chInfo.isActive,1); 
    }

    //EDH    
 
    public Object getEdhErrLatch(Object object)
    {
        // Spreads the 16-bit field into flag positions: bits 0-7 go to positions 2-9, bits 9 and
        // 10 to 0 and 1, and bits 11-15 to 10-14. Bit 8 is not read and position 15 is false.
        pItem item=(pItem)object;
        try
        {
            int tmp=doGet(item.page,item.lsb,item.msb,item.min,item.max);
            boolean[] boo=new boolean[16];
            boo[2]=(tmp&0x1)!=0;
            boo[3]=(tmp&0x2)!=0;
            boo[4]=(tmp&0x4)!=0;
            boo[5]=(tmp&0x8)!=0;
            boo[6]=(tmp&0x10)!=0;
            boo[7]=(tmp&0x20)!=0;
            boo[8]=(tmp&0x40)!=0;
            boo[9]=(tmp&0x80)!=0;
            boo[0]=(tmp&0x200)!=0;
            boo[1]=(tmp&0x400)!=0;
            boo[10]=(tmp&0x800)!=0;
            boo[11]=(tmp&0x1000)!=0;
            boo[12]=(tmp&0x2000)!=0;
            boo[13]=(tmp&0x4000)!=0;
            boo[14]=(tmp&0x8000)!=0;
            for(int i=0;i<edhLatch.length;i++)
                edhLatch[i]=boo[i];
            boo[15]=false;
            return new MTParameter(new MTEdhError(boo),9,true,1);
            
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        	return null;            
        }
    }
    
    public Object getEdhErrSens(Object object)
    {
        // Same layout, except that position 4 is set if any of bits 2, 7 or 15 is set, and
        // positions 9 and 14 are false. setEdhErrSens writes those three bits together, so they
        // round-trip as one flag.
        pItem item=(pItem)object;
        try
        {
            int tmp=doGet(item.page,item.lsb,item.msb,item.min,item.max);
            boolean[] boo=new boolean[15];
            boo[2]=(tmp&0x1)!=0;
            boo[3]=(tmp&0x2)!=0;
            boo[5]=(tmp&0x8)!=0;
            boo[6]=(tmp&0x10)!=0;
            boo[7]=(tmp&0x20)!=0;
            boo[8]=(tmp&0x40)!=0;
            boo[0]=(tmp&0x200)!=0;
            boo[1]=(tmp&0x400)!=0;
            boo[10]=(tmp&0x800)!=0;
            boo[11]=(tmp&0x1000)!=0;
            boo[12]=(tmp&0x2000)!=0;
            boo[13]=(tmp&0x4000)!=0;
            boo[4]=((tmp&0x4)!=0)||((tmp&0x80)!=0)||((tmp&0x8000)!=0);
            boo[14]=false;
            boo[9]=false;
            
            for(int i=0;i<edhSens.length;i++)
                edhSens[i]=boo[i];
           MTEdhError obj= new MTEdhError(boo);
            return new MTParameter(obj,9,true,2);
            
            
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        	return null;            
        }
    }   


    public void setEdhErrSens(String type,Object val, Object object)
    {
        // Inverse of getEdhErrSens. Example: positions 0 and 4 set give 0x200 | 0x4 | 0x80 |
        // 0x8000 | 0x100 = 0x8384.
        pItem item=(pItem)object;
        MTEdhError boo=(MTEdhError)val;
        int tmp=0;
        if(boo.edh[0])
            tmp|=0x200;
        if(boo.edh[1])
            tmp|=0x400;
        if(boo.edh[2])
            tmp|=0x1;
        if(boo.edh[3])
            tmp|=0x2;
        if(boo.edh[5])
            tmp|=0x8;
        if(boo.edh[6])
            tmp|=0x10;
        if(boo.edh[7])
            tmp|=0x20;
        if(boo.edh[8])
            tmp|=0x40;
        if(boo.edh[10])
            tmp|=0x800;
        if(boo.edh[11])
            tmp|=0x1000;
        if(boo.edh[12])
            tmp|=0x2000;
        if(boo.edh[13])
            tmp|=0x4000;
        if(boo.edh[4])
        {
            tmp|=0x4;
            tmp|=0x80;
            tmp|=0x8000;
        }
        // bit 8 always set
        tmp|=(0x1<<8);
        doSet(item.key,type,item.page,item.min,item.max,tmp,item.lsb,item.msb,item.wb);
    }
    
    public Object getEdhErrCount(Object item)
    {
        // The count is returned as a String.
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            int i=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            ret=new MTParameter(String.valueOf(i),4,true,2);
           
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
    
    public Object getHTiming(Object item)
    {
        // Also sets hTiming and totalDelayChanged, so the delay text follows each timing read.
        MTParameter ret=null;
        pItem pi=(pItem)item; 
        try 
        {
            int tmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max); 
            if(ht_val==100000)
                ht_val=tmp; 
            if(ht_sent&&ht_val==tmp)
                ht_sent=false;
            if(!ht_sent&&ht_val!=tmp)
            {
                ht_val=tmp;
            }
            hTiming=tmp;
            totalDelayChanged=true;
            ret=new MTParameter(new Integer(tmp),1,true,2);
        } catch(ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }
  
    public void setHTiming(String type,Object val, Object item)
    {
        // SET stores the value. Otherwise the step is the value times 10 unless it is 1, capped at
        // 100, and the result is clamped to 0..horizontalTimingMax; for example, INC 3 adds 30.
        // Any other type string rewrites the current ht_val.
        pItem pi=(pItem)item;
        int tmp=((Integer)val).intValue();
        if(type.equalsIgnoreCase(SET_S))
        {
            ht_val=tmp;
        }
        else
        {
            if(tmp!=1)
                tmp*=10;
            if(tmp>100)
                tmp=100;
            if(type.equalsIgnoreCase("inc"))
            {
                if(ht_val+tmp>horizontalTimingMax)
                {
                    ht_val=horizontalTimingMax;
                }
                else
                {
                    ht_val+=tmp;
                }
            }
            else if(type.equalsIgnoreCase("dec"))
            {
                if((ht_val-tmp)<0)
                    ht_val=0;
                else{
                   ht_val-=tmp;
                }
            }
        }
        ht_sent=true;
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,ht_val,pi.lsb,pi.msb,pi.wb);   
    }
    
    public Object getHTimingI(Object x)
    {
        // Picks the step limit and step size for the output format; each max equals
        // horizontalTimingMax times stepHtiming, for example 2200 x 0.0134546 = 29.6. Formats 0
        // and 2 share values, as do 4 and 5. Any other code keeps the previous limit and step and
        // gives max 0.
        MTParameter ret=null;
        double max=0.;
        // range and step (us) depend on the output format
        switch(outFormat_val)
		{case 2:
            case 0:
                    horizontalTimingMax=2200;
                    max=29.600029600029604;
                    stepHtiming=0.013454558909104365;
                    break;
                case 1:
                    horizontalTimingMax=1650;
                    max=22.2000222000222;
                    stepHtiming=0.013454558909104365;
                    break;
                case 3:
                    horizontalTimingMax=2640;
                    max=35.55555555555556;
                    stepHtiming=0.013468013468013467;
                    break;
                case 4:// 50Hz
                case 5:
                    horizontalTimingMax=1980;
                    max=26.666666666666668;
                    stepHtiming=0.013468013468013467;
                    break;
            }
            MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal Timing",0.,max,stepHtiming,100,0,"us");
            ret=new MTParameter(SliderInfo,21,true,2);   
        return ret;
    }
    
    public Object getVTiming(Object item)
    {
        // Rotates the 4-bit card code by 8: card values 8..15 become 0..7 and 0..7 become 8..15.
        // Card 0 therefore reads as 8, the value getTotalDelay treats as no line offset.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int tmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if(tmp>=8)
                tmp-=8;
            else if(tmp<=7)
                tmp=8+tmp;
            if(vt_val==100000)
                vt_val=tmp;
            if(vt_sent&&vt_val==tmp)
                vt_sent=false;
            if(!vt_sent&&vt_val!=tmp)
            {
                vt_val=tmp;
            }
            vTiming=tmp;
            totalDelayChanged=true;
            ret=new MTParameter(new Integer(tmp),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }   
    
    public void setVTiming(String type,Object val, Object item)
    {
        // INC and DEC move by one within 0..15. The value is rotated back by 8 before writing, so
        // 3 becomes 11 and 10 becomes 2, the inverse of getVTiming.
        pItem pi=(pItem)item;
        int tmp=1;
        if(type.compareTo(SET_S)==0)
        {
            tmp=((Integer)val).intValue();
            if(tmp<0&&tmp>15)
                return;
            vt_val=tmp;
           
        }
        else if(type.equalsIgnoreCase("inc"))
        {
            if(vt_val+tmp>15)
                vt_val=15;
            else{
                vt_val+=tmp;
            }
        }
        else if(type.equalsIgnoreCase("dec"))
        {
            if((vt_val-tmp)<0)
                vt_val=0;
            else
                vt_val-=tmp;
        }
        if(vt_val>=8&&vt_val<=15)
            tmp=vt_val-8;
        else
            tmp=15-(7-vt_val);
       
        vt_sent=true;
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb); 
    }
    
    
    public Object getFieldMode(Object item)
    {
        // getTotalDelay reports mode 0 as one frame and any other value as four frames.
        MTParameter ret=null;
        pItem pi=(pItem)item;
        try
        {
            Integer tmp= new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
            mode=tmp.intValue();
            totalDelayChanged=true;
            ret=new MTParameter(tmp,1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }
 
    public Object getTotalDelay(Object x)
    {
        // Example: mode 0, vTiming 6, hTiming 100 and a step of 0.0134546 give "Total Delay: 1
        // Frame minus 2 lines plus 1.35 us".
        String value = "Total Delay: ";  
        if(mode==0)
            value+="1 Frame";
        else
            value+="4 Frames";  
        if(vTiming<8)
            value+=" minus "+(8-vTiming)+" lines";
        else  if(vTiming>=8)
            value+=" plus "+(vTiming-8)+" lines";
        DecimalFormat temp=(DecimalFormat)DecimalFormat.getInstance();
        temp.applyPattern("#.##");
        String vv=temp.format(new Double((hTiming*stepHtiming)).doubleValue());
        value+=" plus "+vv+" us";  
        return new MTParameter(value,4,true,1);
    }
    
    
    public Object getRcpLock(Object x)
    {
        // Returns 0 for the crop lock, 1 for the side lock and otherwise 2, matching the
        // dRcpLockType_INFO order.
        int v=0;
        if(vcrop_Lock)
            v=0;
        else if(side_Lock)
            v=1;
        else
            v=2;
        return new MTParameter(new Integer(v),1,true,1);
    }

    public void setRcpLock(String type,Object val, Object item)
    {
        // INC moves from crop to side to anamorphism, and DEC the other way; SET is ignored. The
        // value is passed to the lock setter, which needs a non-zero Integer to turn the lock on.
        if(type.equalsIgnoreCase("inc"))
        {
            if(vcrop_Lock)
                setSideLock(type,val,item);
            else if(side_Lock)
                setAnaLock(type,val,item);
                   
        }
        else if(type.equalsIgnoreCase("dec"))
        {
            if(ana_Lock)
                setSideLock(type,val,item);
            else if(side_Lock)
                setVCropLock(type,val,item);
        }
    }
    
    public Object getArcPrestsInfo(Object x)
    {
        // When ratio_val bit 0 is clear, every entry is enabled and the first is anamorphic.
        // Otherwise the first becomes 16:9, and only it and Custom stay enabled.
        boolean is43=(ratio_val&0x1)==0;
        MTChoiceInfo chInfo;
        chInfo=new MTChoiceInfo();
        chInfo.name="Arc Presets";
        MTChoice[] choice = new MTChoice[5];
        if(is43)
            choice[0]=new MTChoice("4:3 Anamorphic","ANAM",true);
        else
            choice[0]=new MTChoice("16:9 -> 16:9","16:9",true); 
        choice[1]=new MTChoice("Side Panel 25%","SIDE",is43);
        choice[2]=new MTChoice("Crop 25%","CROP",is43);
        choice[3]=new MTChoice("14:9","14:9",is43);
        choice[4]=new MTChoice("Custom","CUST",true);
        chInfo.choices=choice;

        return new MTParameter(chInfo,22,true,2);
    }
    
    
    
    public void setMask(String type,Object val, Object item)
    {
        // Finds the cached slot from lsb. SET accepts 0..15 and ignores other values. INC and DEC
        // move by the value capped at 3 and clamp to 0..15; for example, 14 with an INC of 2
        // becomes 15. Any other type writes the cached value.
        int tmp=1;
        pItem pi=(pItem)item;
        tmp=((Integer)val).intValue();
        int idx=0;

        if(pi.lsb==44)
            idx=0;
        else if(pi.lsb==48)
            idx=1;
        else if(pi.lsb==52)
            idx=2;
        else
            idx=3;
        
        if(type.compareTo(SET_S)==0)
        {
            if(tmp<0||tmp>15)
                return;
            else
               maskVals[idx]=tmp;
        }
        else
        {
            if(tmp>3)
                tmp=3;
            if(type.equalsIgnoreCase(INC_S))
            {
                if((tmp+maskVals[idx])>15)
                {
                    maskVals[idx]=15;
                }
                else
                {
                    maskVals[idx]+=tmp;
                }
            }
            else if(type.equalsIgnoreCase(DEC_S))
            {
                if(maskVals[idx]-tmp<0)
                    maskVals[idx]=0;
                else{
                   maskVals[idx]-= tmp;
                }
            }
            tmp=maskVals[idx];
        }
        doSet(pi.key,SET_S,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb); 
    }
    
    
    public Object getMask(Object item)
    {
        // Seeds the cache slot from the first card read; later reads do not update it.
        MTParameter ret=null;
        pItem pi=(pItem)item;    
        try
        {
            int tmp=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            int idx=0;
 
            if(pi.lsb==44)
                idx=0;
            else if(pi.lsb==48)
                idx=1;
            else if(pi.lsb==52)
                idx=2;
            else
                idx=3;
            if(maskVals[idx]==-1)
                maskVals[idx]=tmp;

            ret=new MTParameter(new Integer(tmp),1,true,2);
        }
        catch(ParameterException ex)
        {
        	ex.printStackTrace();
        }
        return ret;
    }
    
    
    public Object getRcpUserSel(Object x)
    {
        return new MTParameter(new Integer(rcpUserPresetVal),1,true,2);
    }

    public void setRcpUserSel(String type,Object val, Object item)
    {
        // Steps the index within 0..4; SET is ignored but the value is still re-sent. Entering or
        // leaving 4 (FACT) also re-sends the save descriptor, whose active state depends on the
        // index.
        boolean callSaveInfo=false;
        if(type.equalsIgnoreCase("inc"))
        {
            if(rcpUserPresetVal==4)
                return;
            if(rcpUserPresetVal==3)
                callSaveInfo=true;
            rcpUserPresetVal++;  
        }
        else if(type.equalsIgnoreCase("dec"))
        {
            if(rcpUserPresetVal==0)
                return;
            if(rcpUserPresetVal==4)
                callSaveInfo=true;
            rcpUserPresetVal--;
        }
        synchronized(ServiceStateTable)
        {
            ServiceStateTable.put("dRCP_SelUsr",getRcpUserSel(null));
            if(callSaveInfo)
            {
                ServiceStateTable.put("dRCP_SaveUsr_INFO",getRcpSaveInfo(null));
            }
            notifyProxyListeners();
        }
    }

    public Object getRcpSaveInfo(Object x)
    {
        // Save is inactive on the FACT entry.
        MTChoiceInfo chInfo;             
        chInfo=new MTChoiceInfo();
        chInfo.name="Save";
        MTChoice[] choice = new MTChoice[2];
        choice[0]=new MTChoice("NO",null,true);
        choice[1]=new MTChoice("YES",null,true);
        chInfo.choices=choice;
        chInfo.isActive=(rcpUserPresetVal!=4);//not for FACT
        return new MTParameter(chInfo,22,chInfo.isActive,2); 
    }
    
    public Object getSave_V(Object item)
    {
        Integer val;
        if(isSaved)
            val= new Integer(1);
        else
            val= new Integer(0);
        return new MTParameter(val,1,true,2);
    }
    
    public void setSave_V(String type,Object val, Object item)
    {
        // Ignored on FACT. It shows YES, writes preset index + 1 into page 2 bits 19-21, and after
        // up to one second shows NO again; the calling thread is held for that wait.
        if(rcpUserPresetVal==4)//FACT
            return;
        pItem pi=(pItem)item;
        isSaved=true;
        ServiceStateTable.put("dRCP_SaveUsr",getSave_V(null));
        notifyProxyListeners();
        doSet(pi.key,SET_S,2,0,7,rcpUserPresetVal+1,19,21,new int[]{18,22});
        waitAndSendNo(0);
    }
    
     public Object getLoad_V(Object item)
    {
        Integer val;
        if(isLoaded)
            val= new Integer(1);
        else
            val= new Integer(0);
        return new MTParameter(val,1,true,2);
    }
    
    public void setLoad_V(String type,Object val, Object item)
    {
        // FACT writes code 7 and other presets write index + 1, with the same YES-then-NO display
        // as setSave_V.
        pItem pi=(pItem)item;
        isLoaded=true;
        ServiceStateTable.put("dRCP_LoadUsr",getLoad_V(null));
        notifyProxyListeners();
        if(rcpUserPresetVal==4)//FACT
        {
            doSet(pi.key,SET_S,2,0,7,7,19,21,new int[]{18,23});
            
        }
        else
        {
            doSet(pi.key,SET_S,2,0,7,rcpUserPresetVal+1,19,21,new int[]{18,23});
        }
        waitAndSendNo(1);
    }
    
    private void waitAndSendNo(int type)
    {    
        // Type 1 resets the load flag and type 0 the save flag, then the NO value is queued; an
        // exception during the wait skips the reset.
        try
        {    
            synchronized(sync)
            {
                sync.wait(1000);

            }
            if(type==1)
            {
                isLoaded=false;
                if(ServiceStateTable.get("dRCP_LoadUsr")!=null)
                    ServiceStateTable.remove("dRCP_LoadUsr");
                ServiceStateTable.put("dRCP_LoadUsr",getLoad_V(null));
            }
            if(type==0)
            {
                isSaved=false;
                if(ServiceStateTable.get("dRCP_SaveUsr")!=null)
                    ServiceStateTable.remove("dRCP_SaveUsr");
                ServiceStateTable.put("dRCP_SaveUsr",getSave_V(null));  
            } 
            notifyProxyListeners();
        }
        catch(Exception e)
        {
            return;  
        } 
    }
    
    
    public Object getSelectUsr(Object object)
    {
        // Card values 1..4 are users 0..3. For 0 or a value above 4 it writes back the last
        // remembered user and returns null, so nothing is reported until the card answers.
        MTParameter ret=null;
        pItem pi=(pItem)object;
        try
        {
            int i=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
            if((i==0)||(i>4))//max user config
            {
                setSelectUsr(SET_S,new Integer(selectedUser),params[2].get("dSelectUserConfig"));
            }
            else
            {
                ret=new MTParameter(new Integer(i-1),1,true,2);
                selectedUser=i-1;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();  
        }
        return ret; 
    }

    public void setSelectUsr(String type,Object val, Object object)
    {
        // SET writes index + 1. INC and DEC read the card and step within 1..4. Exceptions are
        // ignored.
        pItem item=(pItem)object;
        try
        {
            int i=0;
            if(type.compareTo(SET_S)==0)
            {
                i=((Integer)val).intValue()+1;
                doSet(item.key,type,item.page,item.min,item.max,i,item.lsb,item.msb,new int[]{18});
            }
            else if(type.compareTo("INC")==0)
            {
                i=doGet(item.page,item.lsb,item.msb,item.min,item.max);
                if(++i<=4)//max user config
                {
                    doSet(item.key,SET_S,item.page,item.min,item.max,i,item.lsb,item.msb,new int[]{18});
                }
            }
            else if(type.compareTo("DEC")==0)
            {
                i=doGet(item.page,item.lsb,item.msb,item.min,item.max);
                if(--i>=1)
                {
                    doSet(item.key,SET_S,item.page,item.min,item.max,i,item.lsb,item.msb,new int[]{18});
                }
            }
        }
        catch(Exception e) 
        {
        }
    }

 
    public void loadFactory(String type,Object val, Object object)
    {
        // SET or INC writes code 7 to bits 19-21 of page 2, the same code setLoad_V uses for FACT,
        // through the doSet overload with two extra true flags.
        try
        {
            pItem item=(pItem)object;
            if(type.compareTo(SET_S)==0||type.compareTo("INC")==0)
            {
                //go to FACT
                doSet(item.key,SET_S,2,0,7,7,19,21,new int[]{18,23},true, true);
            }
        }
        catch(Exception e)
        {
            System.out.println("ImagingService_0116 : Exception occurs during loadFactory : "+e.getMessage());
        }
    }
    
    public void setUsrPsetName(String type,Object val, Object object)
    {
        // Renames the user currently selected on the card (1..4) and saves every name to the .pset
        // file with Java serialization. It then clears ServiceStateTable and republishes only the
        // relabelled selection list. On any exception presetName reverts to the default array.
        try
        {
            pItem pi=(pItem)params[2].get("dSelectUserConfig");
            int i=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max); 
            if((i>=1)&&(i<=4))
            {
                presetName[i-1]=(String)val;
                FileOutputStream fileStream=new FileOutputStream(presetFilename);
                ObjectOutputStream objStream=new ObjectOutputStream(fileStream);
                objStream.writeObject(presetName);
                fileStream.close();
                ServiceStateTable.clear();
                MTParameter param=(MTParameter)infoStatic.get("dSelectUserConfig_INFO");
                MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
                for(i=0;i<chInfo.choices.length;i++)
                    chInfo.choices[i].label=presetName[i];
                ServiceStateTable.put("dSelectUserConfig_INFO",param);
                notifyProxyListeners();
            }
        } catch(Exception e)
        {
            presetName= USER_CONFIG_SEL_I;
        }
    }
    
    public void setConfigSave(String type,Object val, Object item)
    {
        // Only SET writes, storing 1 in bits 22-23 of the item's page.
        pItem pi=(pItem)item;
        if(type.compareTo(SET_S)==0)
        {
            doSet(pi.key,type,pi.page,0,1,1,22,23,new int[]{18});
        }
    }
    
    
    public void autoSave(String type,Object val, Object object)
    {
        // Reached through the dSaveConfig setter. It writes code 8 to bits 19-23 of page 2 once
        // per batch of changes and clears saveNeeded.
        if(saveNeeded)
        {
            doSet("dSaveConfig",SET_S,2,0,0,8,19,23,new int[]{18});
            saveNeeded=false;
        }
    }
}
