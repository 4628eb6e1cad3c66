/*
 * Runs the network service for one video processing card. It keeps the card's latest status pages
 * in pageBuf, decodes their bit fields into client parameters, and turns client requests back into
 * field writes. Each exposed key maps to a pItem in a per-page table or in virtualParams that
 * names a getter and a setter, and getParam and setParameter reach these by reflection.
 * notificationFromTheModule is the inbound path: it stores the page, re-reads every field that
 * changed, rebuilds the slider and choice infos that depend on input type, format and reference,
 * queues everything in ServiceStateTable, merges that into all_params and notifies listeners. Many
 * controls keep a soft copy of their value with a sent flag, so INC and DEC step from the last
 * request, and an isActive flag so their setter ignores requests while the control is disabled.
 * getServiceDataObject blocks until a page 5 notification has arrived, and page 0 also drives the
 * alarms.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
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

public class ImagingService_0113 extends MTGenImagingService_1
        implements UVP101i_0113Interface
{

    /**
     * Sizes params and pagesReady, bounds the page search in getParam and setParameter, and is
     * passed to setModuleParameters in init.
     */
    private static final int MAX_NUM_PAGES = 6;

    /**
     * Map returned by getServiceDataObject. It is seeded from infoStatic and the alarm group at
     * construction, and each notification merges ServiceStateTable into it. getFieldModeInfo,
     * getVANC_I, getHANC_I, getDecodeFilterI, getCompInFormatI and getFinTimPosI look up their
     * previous info here and edit it in place.
     */
    private HashMap all_params = new HashMap();

    /**
     * One table per hardware page, keyed by parameter name. notificationFromTheModule walks only
     * the table of the page that arrived, so a key must sit in the table of the page whose bits it
     * decodes, or its changes are never queued.
     */
    private HashMap[] params = new HashMap[MAX_NUM_PAGES];
    /**
     * Infos built once at construction. Some are later mutated in place and republished, such as
     * the demux infos when the input type changes and the frame delay info when the field mode bit
     * changes.
     */
    private HashMap infoStatic = new HashMap();
    /**
     * Keys that the page diff never visits: values derived from several fields (chroma, all gain,
     * per-line VBI), the line cursor, status summaries and save or load commands. getParam and
     * setParameter consult this map only after every page table has missed.
     */
    private HashMap virtualParams = new HashMap();

    /**
     * Soft horizontal timing in hardware units. 100000 means nothing has been read yet, so the
     * first getHTiming adopts the hardware value. ht_sent is raised by setHTiming and cleared once
     * a readback matches.
     */
    private int ht_val = 100000;
    private boolean ht_sent = false;

    /**
     * Last reference presence bit, page 0 bit 28. It starts at -1 so the first page 0 counts as a
     * change. getFinTimPosI enables the fine timing slider only while it is 1.
     */
    private int ref_val = -1;

    /**
     * Upper clamp for vertical timing steps in setVTiming. getVTimingI replaces it with 524 or 624
     * according to the input format.
     */
    private int vmax = 625;
    /**
     * Horizontal timing bounds set by getHTimingI: hmin is reset to 0 and hmax becomes 1715 or
     * 1727. setHTiming clamps INC and DEC to hmax - hmin above hmin.
     */
    private int hmin = 0;
    private int hmax = 0;

    /**
     * Pairs a min and max with a current val. Among the Range fields, the gain arithmetic in
     * getAllInfo, getAll, getLumGain and setLumGain reads lumaGain.val as the soft luma gain.
     */
    class Range
    {
        int min;
        int max;
        int val;

        /**
         * val is left at 0 here; getLumGainI then sets lumaGain.val to the 100000 not-yet-read
         * sentinel.
         */
        Range(int mn, int mx)
        {
            min = mn;
            max = mx;
        }
    }

    /**
     * Created by getLumGainI, getCbGainI and getCrGainI during construction. lumaGain must exist
     * before getAllInfo, getAll or getLumGain runs, and the constructor builds it before any
     * notification can arrive.
     */
    Range lumaGain;
    Range cbGain;
    Range crGain;

    Range satGain = new Range(-10000, -10000);
    Range allGain = new Range(-10000, -10000);

    int minAllGain = -800;
    int minSatGain = -800;

    int muxSel1 = -1;
    int muxSel2 = -10;

    
    /**
     * Raised only for the duration of a save or load command, so the matching getter reports 1
     * ("Saving" or "Loading") in the notification sent before the write. The flag then drops back,
     * and waitAndSendNo later republishes 0.
     */
    private boolean isSaved = false;
    private boolean isLoaded = false;
    
    private boolean isLoadedFactoryDef = false;
    /**
     * Used only as the target of the one-second timed wait in waitAndSendNo.
     */
    private Object sync = new Object();

    /**
     * Last page 0 test bits 78-79 and manual freeze bit 77. Both start at -1 so the first page 0
     * refreshes avTestStatus.
     */
    private int testValue = -1;
    private int freezeManualValue = -1;

    /**
     * Per-bit EDH flags. getEdhErrLatch replaces this array with a 17-entry one on each read, and
     * getEDH_V reduces it to a single status.
     */
    private boolean[] edhLatch = new boolean[16];
    /**
     * Last input error bit (22), reference mismatch bit (29) and input format from getIF. The -1
     * start forces each to count as changed on the first page 0, which publishes avStatusIn and
     * the format-dependent infos.
     */
    private int inputError = -1;
    private int refMis = -1;
    private int inputFrmat = -1;

    /**
     * Caps on one INC or DEC step. For example, a black level INC of 25 is cut to
     * percentBlackLevel, 10, and a hue INC of 50 is cut to 18.
     */
    private int percentBlackLevel = 10;

    private int percentCbGain = 80;
    private int percentCrGain = 80;
    private int percentHpic = 3;
    private int percentFinTimPos = 4;
    private int percentHueGain = 18;

    /**
     * Soft copies of black level, horizontal picture position, hue and fine timing. They use the
     * 100000 sentinel and sent-flag scheme described at getHueGain.
     */
    private int blackLevelVal = 100000;
    private int hPicVal = 100000;
    private int hueGainVal = 100000;
    private int finTimPosVal = 100000;

    private boolean hue_sent = false;
    private boolean blackLevel_Sent = false;
    private boolean finTimPos_Sent = false;
    private boolean luma_sent = false;
    private boolean accCr_sent; 
    private boolean accCb_sent;

    /**
     * Soft Cb and Cr gains on a 0..1600 scale where 800 maps to hardware 0 (see getGain_H). They
     * start at the 100000 sentinel until getCbGain and getCrGain first read the card.
     */
    private int accCB = 100000;
    private int accCR = 100000;

    /**
     * Soft vertical timing in lines, without the 3-line offset applied when the reference is
     * absent.
     */
    private int vt_val = 100000;
    private boolean vt_sent = false;

    private boolean hPic_sent = false;

    private int actualLine = 0;
    private int maxLine = 0;
    /**
     * Last EDH summary returned by getEDH_V (0 none, 1 EDH, 2 UES). The -1 start makes the first
     * page 5 publish a value.
     */
    private int lastSendEdh = -1;
    /**
     * Test signal as computed by getTest: 0 off, 1 bars, 2 black. getTest_V and the test alarm
     * read it.
     */
    private int valTest = -1;
    /**
     * Set true once the first page 5 arrives, under allDataReadySync. getServiceDataObject waits
     * on it.
     */
    private boolean allDataReady;

    private Object allDataReadySync = new Object();

    /**
     * Per-line VBI state decoded by checkLine: mode (0 blank, 1 pass, 2 decode), the setup and
     * process bits, and whether the setup and process controls are allowed on that line. 18
     * entries cover the 17 lines of format 1.
     */
    private int[] vprocLine_v = new int[18];
    private int[] vprocLine_Setup = new int[18];
    private int[] vprocLine_Proc = new int[18];
    private boolean[] vprocLine_SetupStatus = new boolean[18];
    private boolean[] vprocLine_ProcStatus = new boolean[18];

    /**
     * Setup and process bits remembered when setVprocMode blanks a line. Nibble 0 keeps neither
     * bit, so these are restored when the line leaves blank mode. They are cleared on every format
     * or input type change.
     */
    private boolean[] beforeSetSetupStatus = new boolean[18];
    private boolean[] beforeSetProcStatus = new boolean[18];
    
    /**
     * Page 0 bit 51. Value 0 is the first vSelectTypeIn_INFO choice ("Composite") and 1 is "SDI".
     * It starts at -1 so the first page 0 counts as a type change.
     */
    private int inputType = -1;
    /**
     * Last page 0 bits 43-44, the vSourceType field whose choices in getCompInSrcI are Satellite,
     * Studio and VCR.
     */
    private int compInSrc_val = -1;

    /**
     * Marks each page as seen at least once. Builders that read another page's bits are postponed
     * until that page is in, for example the vproc state, which needs pages 3 and 4.
     */
    private boolean[] pagesReady = new boolean[]
            { false, false, false, false, false, false };

    /**
     * One-shot flags so the first arrival of page 1 or page 2 publishes its infos and values once,
     * even when no field differs from the zeroed buffer.
     */
    private boolean getHpicPosI_Called;
    private boolean getFinTimPosI_Called;
    private boolean getHueGainI_Called;
    private boolean getHTimingI_Called;
    private boolean getVTimingI_Called;
    private boolean getLuma_Called;
    private boolean getCb_Called;
    private boolean getCr_Called;

    /**
     * False until the first joint decode of pages 3 and 4. That first pass also publishes
     * vprocMODE_INFO, which later passes skip.
     */
    private boolean processVproc_Called = false;
    
    /**
     * Each flag mirrors isActive of the latest info built for its control. The matching setter
     * returns early while the flag is false, so a disabled control never writes the card. They
     * start true, so setters work before the infos are first built.
     */
    private boolean hueGain_isActive = true;
    private boolean comSetup_isActive = true;
    private boolean hpicPosI_isActive = true;
    private boolean finTimPosI_isActive = true;
    private boolean setupForProcamp_I_isActive = true;
    private boolean demuxGrp_isActive = true;
    private boolean frameDelayTiming_isActive = true;
    private boolean freezeMode_isActive = true;
    private boolean compSrcIn_isActive = true;
    private boolean compSetup_isActive = true;
    private boolean cc_isActive = true;
    private boolean line_isActive = true;
    private boolean fieldMode_isActive = true;
    private boolean vanc_isActive = true;
    private boolean hanc_isActive = true;
    private boolean vprocMode_isActive = true;
    private boolean vprocSetup_isActive = true;
    private boolean vprocProc_isActive = true;
    private boolean decodeFilter_isActive = true;
    private boolean compIn_isActive = true;

    /**
     * Last page 4 bits 24-38, which include the three format 1 line nibbles at bits 24-35. A
     * change triggers processVproc.
     */
    private int vProcPage5 = -1;
    /**
     * Page 4 bits 40-42 (vVBlankMode). Value 4 is the User choice, which alone enables the
     * per-line VBI controls.
     */
    private int vancMode_val = -1;

    /**
     * Soft composite gain and pedestal. 1000 means unread; the first getCompGain or getCompSetup
     * adopts the hardware value.
     */
    private int compGain_val = 1000;
    private int setup_val = 1000;

    /**
     * Page 2 bit 20 (dFieldMode). The frame delay control is enabled only while it is 1.
     */
    private int fld_v = -1;

    /**
     * 3 when getVTimingI last saw no reference, else 0. getVTiming subtracts it and setVTiming
     * adds it back.
     */
    private int vTimingMin = 0;

    /**
     * True only while getServiceDataObject takes its snapshot. Meanwhile getSatIinfo and
     * getAllInfo return an info even if the bounds are unchanged, and the gain and setup getters
     * skip their side entries in ServiceStateTable.
     */
    private boolean allDataInProgress = false;

    /**
     * Last published Chrominance slider bounds and soft value. The 100000 start differs from any
     * real bound, so the first getSatIinfo always returns an info.
     */
    private int satMin = 100000;
    private int satMax = 100000;
    private int satVal = 100000;

    /**
     * Last All Gain slider bounds and value. allVal counts up from allMin, so it ranges over
     * 0..allMax-allMin.
     */
    private int allMin = 100000;
    private int allMax = 100000;
    private int allVal = 100000;

    private boolean allSent;
    /**
     * Last reference format bit (31) and presence bit (28), taken from the incoming page data.
     * Both start at -1.
     */
    private int refFormat = -1;
    private int refPresent = -1;
    
    /**
     * Last pedestal readback from getCompSetup and last black level readback from getBlakLvl. The
     * vSetup value republished on a format or type change is the one matching inputType.
     */
    private int analogSetupVal;
    private int digitalSetupVal;
    // For User presets
    private int umode = 0;
    // at least one Set/inc/dec 
    private boolean setDone = false;
    /**
     * True only while a user save is in progress (see isSaved).
     */
    private boolean isUserSaved = false;
    
    /**
     * Time of the last user save and load per preset, indexed by umode 0..4. A repeat for the same
     * preset within 2000 ms is ignored.
     */
    private long[] lastSave = {0,0,0,0,0};
    private long[] lastLoad = {0,0,0,0,0};
    /**
     * Times of the last factory load and EEPROM save, for the same 2000 ms debounce.
     */
    private long lastLoadF;
    private long lastSaveF;
    // Vbi Choice infos
    private MTChoiceInfo vbiSetupInfo;
    /**
     * Built once in the constructor and shared. getVprocSetup_I and getVprocProc_I only flip
     * isActive on these objects before wrapping them.
     */
    private MTChoiceInfo vbiProcInfo;

    /**
     * Alarm handles created in initAlarms. Each is keyed by the parameter it watches and is fed by
     * processLogPage1 or by the EDH step at the end of notificationFromTheModule.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_FreezeManual;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_EDH;
    private OverallStatusSupportedAlarm logID_LogConfig;
    
    /**
     * Constructor
     * @throws RemoteException
     */
    public ImagingService_0113() throws RemoteException
    {
        // Any exception is only printed, so a failure leaves the tables filled up to that point
        // and the service still constructed.
        try
        {
        	// Runs before initAlarms, which registers its alarms through mapAccessAlarms and
        	// stores the group in all_params.
        	createServiceAlarmHandler();
        	initAlarms();
        	
            // Six page tables, matching MAX_NUM_PAGES. getParam and setParameter index each of
            // them, so none may stay null.
            params[0] = new HashMap();
            params[1] = new HashMap();
            params[2] = new HashMap();
            params[3] = new HashMap();
            params[4] = new HashMap();
            params[5] = new HashMap();

            // The numbers after the method names are read back as pi.page, pi.lsb, pi.msb, pi.min,
            // pi.max and pi.wb when passed to doGet and doSet. For example, vSelectTypeIn at bit
            // 51 is the same bit notificationFromTheModule reads for inputType.
            params[0].put("avError", new pItem("avError", "getGenInt", null, 0,
                                               10, 10, 0, 1, 0));
            params[0].put("avWarning", new pItem("avWarning", "getGenInt", null,
                                                 0, 11, 11, 0, 1, 0));
            params[0].put("avErrorIn", new pItem("avErrorIn", "getGenInt", null,
                                                 0, 22, 22, 0, 1, 0));
            params[0].put("vFormatIn", new pItem("vFormatIn", "getGenInt", null,
                                                 0, 24, 24, 0, 1, 0));
            params[0].put("vBurst", new pItem("vBurst", "getBurst", null, 0,
                                              25, 25, 0, 1, 0));

            params[0].put("vAnalogFormatIn",
                          new pItem("vAnalogFormatIn", "getGenInt", null, 0,
                                    27, 27, 0, 1, 0));
            params[0].put("avRefPres", new pItem("avRefPres", "getGenInt", null,
                                                 0, 28, 28, 0, 1, 0));
            params[0].put("avRefMis", new pItem("avRefMis", "getGenInt", null,
                                                0, 29, 29, 0, 1, 0));
            
            params[0].put("avRefFormat", new pItem("avRefFormat", "getGenInt",
                    null, 0, 31, 31, 0, 1, 0));

            // Spans bits 28..31, so a change in the presence, mismatch or format bits queues it.
            // getRefStatus_V folds the three into one avRefStatus_INFO index.
            params[0].put("avRefStatus", new pItem("avRefStatus", "getRefStatus_V",
                    null, 0, 28, 31, 0, 15, 0));
            
            
            params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt",
                                                   null, 0, 32, 32, 0, 1, 0));
            params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt",
                                                   null, 0, 33, 33, 0, 1, 0));
            params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt",
                                                   null, 0, 34, 34, 0, 1, 0));
            params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt",
                                                   null, 0, 35, 35, 0, 1, 0));
            params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt",
                                                    null, 0, 36, 36, 0, 1, 0));
            params[0].put("dGpiStatus", new pItem("dGpiStatus", "getGenInt",
                                                  null, 0, 37, 37, 0, 1, 0));

            // Save and load commands carry -1 positions because their setters write fixed bits
            // (53..55 of page 0) themselves.
            virtualParams.put("dSaveConfig", new pItem("dSaveConfig","getSave_V",
                                                  "setSave_V", -1, -1, -1, -1,
                                                  -1, 38));
            virtualParams.put("dSaveUserConfig", new pItem("dSaveUserConfig","getSaveC_V",
                                                       "setSaveC_V", -1, -1, -1, -1,
                                                       -1, 38));

            // Raw values 1..3 are shown as choices 0..2: getDecodFilter subtracts 1 and
            // setDecodFilter adds it back.
            params[0].put("vDecodingFilter",
                          new pItem("vDecodingFilter", "getDecodFilter",
                                    "setDecodFilter", 0, 40, 42, 1, 3, 38));

            // Gated through setSrcType by compSrcIn_isActive, which getCompInSrcI sets only for
            // composite input.
            params[0].put("vSourceType",
                          new pItem("vSourceType", "getGenInt", "setSrcType",
                                    0, 43, 44, 0, 2, 38));

            params[0].put("vCompositeFormatIn",
                          new pItem("vCompositeFormatIn", "getGenInt",
                                    "setCompInFormat", 0, 48, 50, 0, 4, 38));

            params[0].put("vSelectTypeIn", new pItem("vSelectTypeIn",
                                                     "getGenInt", "setGenInt",
                                                     0, 51, 51, 0, 1, 38));

            virtualParams.put("dLoadConfig", new pItem("dLoadConfig", "getLoad_V",
                                                   "setLoad_V", -1, -1, -1, -1,
                                                   -1, 38));
            // Although it carries page 0 bits 53..55, dUserMode sits in virtualParams, so getUM
            // returns the local umode and the page diff never touches it.
            virtualParams.put("dUserMode", new pItem("dUserMode","getUM",
                                                       "setUM", 0, 53, 55, 0, 5,
                                                       38));
            params[0].put("vSetupCompositeIn", new pItem("vSetupCompositeIn",
                                                         "getCompSetup",
                                                         "setCompSetup", 0, 56,
                                                         63, 0, 255, 38));
            // Raw manual freeze status 1..3 is shown as 0..2 by getFrzManSt; setFrzManSt adds the
            // 1 back.
            params[0].put("vFrzType", new pItem("vFrzType", "getFrzManSt",
                                                "setFrzManSt", 0, 64, 65, 0, 3, 71));
            params[0].put("vFrzMode", new pItem("vFrzMode", "getGenInt",
                                                "setFreezeMode", 0, 66, 67, 0,
                                                3, 71));
            params[0].put("vFrzManual", new pItem("vFrzManual", "getGenInt",
                                                 "setGenInt", 0, 77, 77, 0, 1, 71));
            // getTest and setTest convert between the 2-bit field and choice indexes 0..2, raw 3
            // being the Black choice.
            params[0].put("vTestMode", new pItem("vTestMode","getTest",
                                                 "setTest", 0, 78, 79, 0, 3, 71));

            // 11-bit gains: luma at bits 24..34, Cb at 40..50, Cr at 52..62. setCbCr depends on
            // this layout to write Cb and Cr in one write over 40..62.
            params[1].put("vLuma", new pItem("vLuma", "getLumGain", "setLumGain",
                                             1, 24, 34, 0, 2047, 23));
            params[1].put("vVHPos", new pItem("vVHPos", "getHpicPos", "setHpicPos", 1, 35, 39, 0, 31, 23));
            params[1].put("vCbGain", new pItem("vCbGain","getCbGain", "setCbGain", 1, 40, 50, 0, 2047, 23));
            params[1].put("vCrGain", new pItem("vCrGain","getCrGain", "setCrGain", 1, 52, 62, 0, 2047, 23));
            params[1].put("vHue", new pItem("vHue", "getHueGain","setHueGain", 1, 64, 72, 0, 511, 23));            
            // Derived gains with no bits of their own. getServiceDataObject, processSat and
            // processAll publish them from accCB, accCR and lumaGain.val.
            virtualParams.put("vCromaGain", new pItem("vCromaGain","getAll","setAll", -1, -1, -1, -1,-1, -1));
            virtualParams.put("vChroma", new pItem("vChroma", "getSat","setSat", -1, -1, -1, -1,-1, -1));
            // Init static info.
            infoStatic.put("vLuma_INFO", getLumGainI());
            infoStatic.put("vCbGain_INFO", getCbGainI());
            infoStatic.put("vCrGain_INFO", getCrGainI());

            // Page 2 entries. Field mode bit 20 also enables or disables the frame delay control
            // when page 2 arrives.
            params[2].put("dFieldMode", new pItem("dFieldMode", "getGenInt",
                                                  "setFieldMode", 2, 20, 20, 0, 1, 19));
            params[2].put("vFrameDelayTiming",
                          new pItem("vFrameDelayTiming", "getGenInt",
                                    "setFrameDelayTiming", 2, 21, 23, 0, 3, 19));
            params[2].put("vHTiming", new pItem("vHTiming", "getHTiming",
                                                "setHTiming", 2, 24, 34, 0,
                                                1727, 19));
            params[2].put("vFineTiming", new pItem("vFineTiming",
                                                   "getFinTimPos",
                                                   "setFinTimPos", 2, 40, 47, 0,
                                                   255, 19));
            params[2].put("vVTiming", new pItem("vVTiming", "getVTiming",
                                                "setVTiming", 2, 48, 57, 0,
                                                624, 19));            
            infoStatic.put("vBlackLvl_INFO", getBlakLvlI());
            // 8-bit black level, converted between raw 0..255 and soft 0..200 by getBlakLvl and
            // setBlakLvl.
            params[2].put("vBlackLvl", new pItem("vBlackLvl", "getBlakLvl",
                                                 "setBlakLvl", 2, 72, 79, 0,
                                                 255, 63));
            // Local cursor only. setLine_V moves actualLine and republishes the three per-line VBI
            // values for the new line.
            virtualParams.put("dRCP_LineSelect", new pItem("dRCP_LineSelect","getLine_V",
                                                           "setLine_V", -1, -1, -1, -1,
                                                           -1, -1));

            //Processing
            virtualParams.put("vprocMODE", new pItem("vprocMODE","getVprocMode",
                                                     "setVprocMode", -1, -1, -1, -1,
                                                     -1, 23));

            virtualParams.put("vprocSTUP", new pItem("vprocSTUP", "getVprocSetup",
                                                     "setVprocSetup", -1, -1, -1, -1,
                                                     -1, 23));            
            virtualParams.put("vprocPROC", new pItem("vprocPROC","getVprocProc", 
                                                     "setVprocProc", -1, -1, -1, -1,
                                                     -1, 23));
            
            // getVBI and setVBI map between the hardware VANC 2 mode and the 4-choice list shown
            // for SDI input.
            params[4].put("vVBlankMode", new pItem("vVBlankMode", "getVBI",
                                                   "setVBI", 4, 40, 42, 0, 4, 23));
            
            params[4].put("vHBlanking", new pItem("vHBlanking", "getGenInt",
                                                  "setHanc", 4, 43, 43, 0, 1, 23));
            
            params[4].put("vVBlanking", new pItem("vVBlanking", "getGenInt",
                                                  "setVanc", 4, 44, 44, 0, 1, 23));
            
            // Routed to setMux1 and setMux2, which keep the two mux groups from selecting the same
            // non-zero group.
            params[4].put("aGrpToMux1", new pItem("aGrpToMux1", "getGenInt",
                                                  "setMux1", 4, 48, 50, 0, 4, 47));
            
            // Both demux entries use setGrpDmx, which does nothing while the input is composite
            // (demuxGrp_isActive false).
            params[4].put("aGrpToDeMux1", new pItem("aGrpToDeMux1", "getGenInt",
                                                    "setGrpDmx", 4, 51, 53, 0, 4, 47));
            
            params[4].put("dVBit1", new pItem("dVBit1", "getGenInt", "setGenInt",
                                              4, 55, 55, 0, 1, 47));
            
            params[4].put("aGrpToMux2", new pItem("aGrpToMux2", "getGenInt",
                                                  "setMux2", 4, 56, 58, 0, 4, 47));
            
            params[4].put("aGrpToDeMux2", new pItem("aGrpToDeMux2", "getGenInt",
                                                    "setGrpDmx", 4, 59, 61, 0, 4, 47));
            
            params[4].put("dVBit2", new pItem("dVBit2", "getGenInt", "setGenInt",
                                              4, 63, 63, 0, 1, 47));
            
            params[4].put("vColorFramingType", new pItem("vColorFramingType", "getGenInt",
                                                         "setCFRM", 4, 64, 65, 0, 3, 71));
            
            params[4].put("vCompositeSetup", new pItem("vCompositeSetup", "getGenInt",
                                                       "setCompSetupVal", 4, 68, 68, 0, 1, 71));
            
            params[4].put("vCC", new pItem("vCC", "getGenInt", "setCCLine21",
                                           4, 69, 69, 0, 1, 71));
            
            params[4].put("vCompositeHBlank", new pItem("vCompositeHBlank", "getGenInt",
                                                        "setGenInt", 4, 70, 70, 0, 1, 71));
            
            params[4].put("vCompositeGain", new pItem("vCompositeGain", "getCompGain",
                                                      "setCompGain", 4, 72, 79, 0, 255, 71));

            // Read-only EDH latch bits
            params[5].put("dEDHLatch", new pItem("dEDHLatch", "getEdhErrLatch", null, 5,
                    42, 62, 0, -1, 0));
            
            // Status summaries computed from other fields and pushed from
            // notificationFromTheModule when their inputs change.
            virtualParams.put("avTestStatus", new pItem("avTestStatus", "getTest_V", "",
                    			-1, -1, -1, -1,-1, -1));
            
            virtualParams.put("dEDHStatus", new pItem("dEDHStatus", "getEDH_V", "",
            	-1, -1, -1, -1,-1, -1));
            
            virtualParams.put("avStatusIn", new pItem("avStatusIn", "getInput_V", "",
                -1, -1, -1, -1,-1, -1));
            
            virtualParams.put("dLoadFactory", new pItem("dLoadFactory", "getLoadFacory_V",
                                                   "setLoadFacory_V", -1, -1, -1, -1,
                                                   -1, 38));

            // No getter, so getParam returns null for vSetup. Its value is pushed by getCompSetup,
            // getBlakLvl and the format or type change step, and setProcampSetupVal routes writes
            // by input type.
            virtualParams.put("vSetup", new pItem("vSetup", null,
                    			"setProcampSetupVal", -1, -1, -1, -1,-1, 38));

            // Status infos: the value published for such a key is an index into this array. The
            // third MTStatus number is 1 on OK entries, 2 on warnings and 3 on errors in these
            // tables.
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name = "General Error";
            MTStatus[] status = new MTStatus[2];
            status[0] = new MTStatus("OK", "OK", 1);
            status[1] = new MTStatus("Error", "ERR", 3);
            stInfo.status = status;
            // Type code 23 accompanies status infos here, 22 choice infos and 21 slider infos,
            // throughout this class.
            infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "General Warning";
            status = new MTStatus[2];
            status[0] = new MTStatus("OK", "OK", 1);
            status[1] = new MTStatus("Warning", "ERR", 2);
            stInfo.status = status;
            infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Input Error Status";
            status = new MTStatus[2];
            status[0] = new MTStatus("No Error", "", 1);
            status[1] = new MTStatus("Error ", "", 3);
            stInfo.status = status;
            infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Input Video Format";
            status = new MTStatus[2];
            status[0] = new MTStatus("525", "", 1);
            status[1] = new MTStatus("625 ", "", 1);
            stInfo.status = status;
            infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Black & White Input Detected";
            status = new MTStatus[2];
            status[0] = new MTStatus("NO", "", 0);
            status[1] = new MTStatus("YES", "", 1);
            stInfo.status = status;
            infoStatic.put("vBurst_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Analog Input Format";
            status = new MTStatus[2];
            status[0] = new MTStatus("NTSC", "", 1);
            status[1] = new MTStatus("PAL", "", 1);
            stInfo.status = status;
            infoStatic.put("vAnalogFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Reference";
            status = new MTStatus[2];
            status[0] = new MTStatus("Absent", "", 0);
            status[1] = new MTStatus("Present", "", 1);
            stInfo.status = status;
            infoStatic.put("avRefPres_INFO", new MTParameter(stInfo, 23, true, 1));

            stInfo = new MTStatusInfo();
            stInfo.name = "Ref/Input Mismatch";
            status = new MTStatus[2];
            status[0] = new MTStatus("Valid", "", 1);
            status[1] = new MTStatus("Mismatch", "", 3);
            stInfo.status = status;
            infoStatic.put("avRefMis_INFO", new MTParameter(stInfo, 23, true, 1));
          
            stInfo = new MTStatusInfo();
            stInfo.name = "Ref Format";
            status = new MTStatus[2];
            status[0] = new MTStatus("NTSC", "", 1);
            status[1] = new MTStatus("PAL", "", 3);
            stInfo.status = status;
            infoStatic.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));
            
            // Order matches getRefStatus_V: 0 NTSC, 1 PAL, 2 Absent, 3 Mismatch.
            stInfo = new MTStatusInfo();
            stInfo.name = "Ref Status";
            status = new MTStatus[4];
            status[0] = new MTStatus("NTSC", "", 1);
            status[1] = new MTStatus("PAL", "", 1);
            status[2] = new MTStatus("Absent", "", 0);
            status[3] = new MTStatus("Mismatch", "", 2);
            stInfo.status = status;
            infoStatic.put("avRefStatus_INFO", new MTParameter(stInfo, 23, true, 1));

            // Index 0 (bit clear) carries level 3 and index 1 (bit set) level 1, so a missing
            // group shows at error level under the same label.
            stInfo = new MTStatusInfo();
            stInfo.name = "Audio Presence";
            status = new MTStatus[2];
            status[0] = new MTStatus("Group 1", "", 3);
            status[1] = new MTStatus("Group 1", "", 1);
            stInfo.status = status;
            infoStatic.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Audio Presence";
            status = new MTStatus[2];
            status[0] = new MTStatus("Group 2", "", 3);
            status[1] = new MTStatus("Group 2", "", 1);
            stInfo.status = status;
            infoStatic.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Audio Presence";
            status = new MTStatus[2];
            status[0] = new MTStatus("Group 3", "", 3);
            status[1] = new MTStatus("Group 3", "", 1);
            stInfo.status = status;
            infoStatic.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Audio Presence";
            status = new MTStatus[2];
            status[0] = new MTStatus("Group 4", "", 3);
            status[1] = new MTStatus("Group 4", "", 1);
            stInfo.status = status;
            infoStatic.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));
            
            stInfo = new MTStatusInfo();
            stInfo.name = "Local Config";
            status = new MTStatus[2];
            status[0] = new MTStatus("OFF", "OFF", 1);
            status[1] = new MTStatus("In Use", "ON", 1);
            stInfo.status = status;
            infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

            // Choice infos: the value published for such a key is the index of the selected
            // choice.
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = "Decoding Filter";
            MTChoice[] choice = new MTChoice[3];
            choice[0] = new MTChoice("2D Adaptive", "A-2D", true);
            choice[1] = new MTChoice("3D Adaptive", "A-3D", true);
            choice[2] = new MTChoice("Super Adaptive", "SADP", true);
            chInfo.choices = choice;
            infoStatic.put("vDecodingFilter_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Input Selection";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Composite", "ANA", true);
            choice[1] = new MTChoice("SDI", "SDI", true);
            chInfo.choices = choice;
            infoStatic.put("vSelectTypeIn_INFO", new MTParameter(chInfo, 22, true, 2));

            // Five presets, matching the 0..4 range setUM allows for umode.
            chInfo = new MTChoiceInfo();
            chInfo.name = "User Parameters";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("User 1", "USR1", true);
            choice[1] = new MTChoice("User 2", "USR2", true);
            choice[2] = new MTChoice("User 3", "USR3", true);
            choice[3] = new MTChoice("User 4", "USR4", true);
            choice[4] = new MTChoice("User 5", "USR5", true);
            chInfo.choices = choice;
            infoStatic.put("dUserMode_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Manual Manual Status";
            choice = new MTChoice[3];
            choice[0] = new MTChoice("Field 1", "FLD1", true);
            choice[1] = new MTChoice("Field 2", "FLD2", true);
            choice[2] = new MTChoice("Frame", "FRME", true);
            chInfo.choices = choice;
            infoStatic.put("vFrzType_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Manual Freeze ";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("OFF", "NORM", true);
            choice[1] = new MTChoice("ON", "FRCE", true);
            chInfo.choices = choice;
            infoStatic.put("vFrzManual_INFO", new MTParameter(chInfo, 22, true, 2));

            // The choices match valTest as computed by getTest: 0 off, 1 bars, 2 black.
            chInfo = new MTChoiceInfo();
            chInfo.name = "Test Signal";
            choice = new MTChoice[3];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("75% Color Bars", "BARS", true);
            choice[2] = new MTChoice("Black", "BLCK", true);
            chInfo.choices = choice;
            infoStatic.put("vTestMode_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Frame Delay";
            choice = new MTChoice[4];
            choice[0] = new MTChoice("Nominal", "NOM", true);
            choice[1] = new MTChoice("+1 Frame", "+1FR", true);
            choice[2] = new MTChoice("+2 Frame", "+2FR", true);
            choice[3] = new MTChoice("+3 Frame", "+3FR", true);
            chInfo.choices = choice;
            infoStatic.put("vFrameDelayTiming_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Audio 1 Demux";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("Group1", "GRP1", true);
            choice[2] = new MTChoice("Group2", "GRP2", true);
            choice[3] = new MTChoice("Group3", "GRP3", true);
            choice[4] = new MTChoice("Group4", "GRP4", true);
            chInfo.choices = choice;
            infoStatic.put("aGrpToDeMux1_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Group 1 audio VBIT";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Pass", "PASS", true);
            choice[1] = new MTChoice("Mute", "MUTE", true);
            chInfo.choices = choice;
            infoStatic.put("dVBit1_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Audio 2 Demux";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("Group1", "GRP1", true);
            choice[2] = new MTChoice("Group2", "GRP2", true);
            choice[3] = new MTChoice("Group3", "GRP3", true);
            choice[4] = new MTChoice("Group4", "GRP4", true);
            chInfo.choices = choice;
            infoStatic.put("aGrpToDeMux2_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Group 2 audio VBIT";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Pass", "PASS", true);
            choice[1] = new MTChoice("Mute", "MUTE", true);
            chInfo.choices = choice;
            infoStatic.put("dVBit2_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Hblank Output";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Narrow", "NARR", true);
            choice[1] = new MTChoice("Wide", "WIDE", true);
            chInfo.choices = choice;
            infoStatic.put("vCompositeHBlank_INFO", new MTParameter(chInfo, 22, true, 2));

            MTSliderInfo slInfo = new MTSliderInfo("Gain", -100, 100, 1, 20, 0, "");
            infoStatic.put("vCompositeGain_INFO", new MTParameter(slInfo, 21, true, 2));

            stInfo = new MTStatusInfo();
            stInfo.name = "EDH";
            status = new MTStatus[3];
            status[0] = new MTStatus("No Error", "", 1);
            status[1] = new MTStatus("EDH Error ", "", 3);
            status[2] = new MTStatus("UES Error ", "", 2);
            stInfo.status = status;
            infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo, 23, true, 1));

            
            // Order matches getTest_V: 0 and 1 are the test signals (valTest - 1), 2 is freeze and
            // 3 is normal processing.
            stInfo = new MTStatusInfo();
            stInfo.name = "Operational Mode";
            status = new MTStatus[4];
            status[0] = new MTStatus("100% Color Bars", "", 2);
            status[1] = new MTStatus("Black Test", "", 2);
            status[2] = new MTStatus("Freeze ", "", 2);
            status[3] = new MTStatus("Process ", "", 1);
            stInfo.status = status;
            infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo, 23, true, 1));

            // Four blocks of OK, mismatch and error, one block per input type and format pair.
            // getInput_V picks the block and the entry within it.
            stInfo = new MTStatusInfo();
            stInfo.name = "Input Status";
            status = new MTStatus[12];
            status[0] = new MTStatus("OK", "", 1);
            status[1] = new MTStatus("Ref/Input Mismatch", "", 3);
            status[2] = new MTStatus("Error", "", 3);
            status[3] = new MTStatus("OK", "", 1);
            status[4] = new MTStatus("Ref/Input Mismatch", "", 3);
            status[5] = new MTStatus("Error", "", 3);
            status[6] = new MTStatus("OK", "", 1);
            status[7] = new MTStatus("Ref/Input Mismatch", "", 3);
            status[8] = new MTStatus("Error", "", 3);
            status[9] = new MTStatus("OK", "", 1);
            status[10] = new MTStatus("Ref/Input Mismatch", "", 3);
            status[11] = new MTStatus("Error", "", 3);
            stInfo.status = status;
            infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

            // Index 1 is shown only while the command is running; waitAndSendNo republishes 0
            // about a second later.
            chInfo = new MTChoiceInfo();
            chInfo.name = "Load Factory";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Load Factory", "NO", true);
            choice[1] = new MTChoice("Loading...", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Load User Config";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Load User Config", "NO", true);
            choice[1] = new MTChoice("Loading", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2));

            
            chInfo = new MTChoiceInfo();
            chInfo.name = "Save To EEPROM";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Save To EEPROM", "NO", true);
            choice[1] = new MTChoice("Saving", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dSaveConfig_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Save User Config";
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Save User Config", "NO", true);
            choice[1] = new MTChoice("Saving", "YES", true);
            chInfo.choices = choice;
            infoStatic.put("dSaveUserConfig_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Comp Format";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("Auto", "AUTO", true);
            choice[1] = new MTChoice("NTSC", "NTSC", true);
            choice[2] = new MTChoice("PAL", "PAL", true);
            choice[3] = new MTChoice("NTSC (B&W)", "B&W5", true);
            choice[4] = new MTChoice("PAL (B&W)", "B&W6", true);
            chInfo.choices = choice;
            infoStatic.put("vCompositeFormatIn_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Audio 1 Mux";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("Group1", "GRP1", true);
            choice[2] = new MTChoice("Group2", "GRP2", true);
            choice[3] = new MTChoice("Group3", "GRP3", true);
            choice[4] = new MTChoice("Group4", "GRP4", true);
            chInfo.choices = choice;
            infoStatic.put("aGrpToMux1_INFO", new MTParameter(chInfo, 22, true, 2));

            chInfo = new MTChoiceInfo();
            chInfo.name = "Audio 2 Mux";
            choice = new MTChoice[5];
            choice[0] = new MTChoice("OFF", "OFF", true);
            choice[1] = new MTChoice("Group1", "GRP1", true);
            choice[2] = new MTChoice("Group2", "GRP2", true);
            choice[3] = new MTChoice("Group3", "GRP3", true);
            choice[4] = new MTChoice("Group4", "GRP4", true);
            chInfo.choices = choice;
            infoStatic.put("aGrpToMux2_INFO", new MTParameter(chInfo, 22, true, 2));

            // Shared by every line. Only isActive changes afterwards, in getVprocSetup_I and
            // getVprocProc_I.
            vbiSetupInfo = new MTChoiceInfo();
            vbiSetupInfo.name = "Setup";
            vbiSetupInfo.choices = new MTChoice[2];
            vbiSetupInfo.choices[0] = new MTChoice("OFF", "OFF", true);
            vbiSetupInfo.choices[1] = new MTChoice("ON", "ON", true);

            vbiProcInfo = new MTChoiceInfo();
            vbiProcInfo.name = "Process";
            vbiProcInfo.choices = new MTChoice[2];
            vbiProcInfo.choices[0] = new MTChoice("OFF", "OFF", true);
            vbiProcInfo.choices[1] = new MTChoice("ON", "ON", true);

            // Copies every static info into the snapshot map. AutoSaver.register is paired with
            // AutoSaver.remove in stopCommand.
            all_params.putAll(infoStatic);
            AutoSaver.register(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Alarms initialization.
     * The alarms are registered under the key of the parameter they watch.
     */
    private void initAlarms()
    {
    	// Device name attached to every alarm and to the alarm group.
    	String device = "UVP-101i_113";
    	
    	// Each alarm is keyed by the parameter it watches. Input error, reference mismatch, manual
    	// freeze and EDH are critical; test signal and local configuration are minor.
    	logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);
    	logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", "Reference Mismatch", device, mapAccessAlarms);
    	logID_FreezeManual = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vFrzManual", "Manual Freeze", device, mapAccessAlarms);
    	logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestMode", "Test", device, mapAccessAlarms);
    	logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EHD Error", device, mapAccessAlarms);
    	logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);
    	
    	alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    	
    	alarmGrp.addLeafAlarm(logID_InputError);
    	alarmGrp.addLeafAlarm(logID_RefMismatch);
    	alarmGrp.addLeafAlarm(logID_EDH);
    	alarmGrp.addLeafAlarm(logID_FreezeManual);
    	alarmGrp.addLeafAlarm(logID_Test);
    	alarmGrp.addLeafAlarm(logID_LogConfig);
    	
        // The card LED alarm joins the group and is also put into mapAccessAlarms under its own
        // key, like the alarms created above.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

        // Storing the group in all_params makes it part of the snapshot; getParameter also returns
        // alarmGrp directly for this key.
        all_params.put("dServiceAlarmGroup", alarmGrp);
    }


    public void init(Object reader, Object writer, String token, int frameType,
                     int frameAddress, int slotAddress)
    {
        System.out.println("UVP-101i ID 113 FOUND!");

        // Registers the page count with the base class before initProtocol starts the protocol for
        // this card.
        setModuleParameters(MAX_NUM_PAGES, 80, 5);
        // Lookup entries published for the service: name, description, service type, status,
        // physical location (frame type and id plus slot, taken from the message token), logical
        // group and service info.
        Entry[] temp =
        {
            new Name("UVP-101i ID 113"),
            new Comment("Universal Video Processing Amplifier/Synchronizer"),
            new BasicServiceType("UVP-101i_113"),
            new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0",
                              tokenHandler.getStringFrameTypeFromMessageToken(token)
                              + " " +
                              tokenHandler.getFrameIDFromMessageToken(token),
                              String.valueOf(tokenHandler.getFrameSlotFromMessageToken(
                    token))),
            new LogicalGroup("Grp0", "Fct0"),
            new ServiceInfo("UVP-101i_0113", "Example Video Corp",
                            "Example Video Corp", "1.00", "uvp101",
                            "0256-9900-202")
        };

        serviceType = "UVP-101i_113";

        // Hands the reader, writer, addressing and entries to the base class together with the
        // proxy that clients will receive.
        initProtocol(reader, writer, token, frameType, frameAddress,
                     slotAddress, temp,
                     new MTVideoProcampProxy(this, nameList));
    }


    /**
     * Blocks until the first page 5 has arrived, then recomputes the derived chroma and all gain
     * entries and returns the shared map.
     */
    public Object getServiceDataObject()
    {
        synchronized (allDataReadySync)
        {
            while (!allDataReady)
            {
                try
                {
                    // Timed wait: the loop re-checks allDataReady at least once a second, even
                    // without a notify. Exceptions, interruption included, are swallowed and the
                    // loop continues.
                    allDataReadySync.wait(1000);
                } catch (Exception e)
                {
                }
            }
        }

        // allDataInProgress is raised around these calls so getSatIinfo and getAllInfo return
        // infos even when their bounds have not moved, and the gain getters do not queue extra
        // entries. getAllInfo runs before getAll because getAll measures from allMin.
        synchronized (this)
        {
            allDataInProgress = true;
            all_params.put("vChroma_INFO", getSatIinfo(null));
            all_params.put("vChroma", getSat(null));
            all_params.put("vCromaGain_INFO", getAllInfo(null));
            all_params.put("vCromaGain", getAll(null));
            allDataInProgress = false;
        }

        // Returns all_params itself, so later notifications keep changing the map the caller
        // holds.
        return all_params;
    }


    /**
     * Handles one page image from the card. It stores the page, queues each changed field, derives
     * the dependent infos, notifies listeners and then dispatches the alarms.
     */
    public void notificationFromTheModule(String token, byte[] data,
                                          int messagetype)
    {
        // A page whose first byte is 0 is ignored entirely, before ServiceStateTable is cleared.
        if ((data[0] & 0xFF) == 0)
        {
            return;
        }

        boolean updateClient = false;

        // Will hold the previous image of this page so each field can be compared against it.
        byte[] currentPage = new byte[10];
        
        // The page number sits in 3 bits starting at bit 16 of the message. It indexes pageBuf,
        // params and pagesReady.
        int pageID = DataParser.getValueFromBitStream(data, 16, 3);

        // ServiceStateTable collects only this notification's changes. It is merged into
        // all_params and sent to listeners further down.
        ServiceStateTable.clear();

        // The old bytes must be copied out before the new data overwrites pageBuf; otherwise the
        // field comparison below would compare the new data with itself.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0,
                         pageBuf[pageID].length);
        synchronized (pageBuf)
        {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }

        // pageBuf already holds the new data, so any getter reached through getParam reads current
        // bits. Until serviceReady is true, every field of the page is queued whether it changed
        // or not.
        Iterator it = params[pageID].values().iterator();
        while (it.hasNext())
        {
            pItem item = (pItem) it.next();
            // Bit width of the field. For example, vLuma spans 24..34, so 11 bits are compared.
            int size = item.msb - item.lsb + 1;
            if ((DataParser.getValueFromBitStream(data, item.lsb, size)
                 != DataParser.getValueFromBitStream(currentPage, item.lsb,
                                                     size)) || !serviceReady)
            {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        // Page 0 carries input type, format, reference, test and freeze status, so most dependent
        // infos are rebuilt here.
        if (pageID == 0)
        {
            boolean inputFormatChanged = false;
            boolean freezeModeChanged = false;
            boolean vTimingChanged = false;
            boolean hTimingChanged = false;
            boolean fineTimingChanged = false;

            boolean updateIS = false;
            boolean refPresChanged = false;
            boolean inTypeChanged = false;
            int tmp = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);

            // Input type change: the operation mode, demux, blanking and format infos are rebuilt,
            // and the horizontal picture position info is rebuilt once page 1 is in.
            if (inputType != tmp)
            {
                inputType = tmp;
                hTimingChanged = true;
                inTypeChanged = true;
                updateIS = true;
                
                ServiceStateTable.put("vSourceType_INFO", getCompInSrcI());

                MTParameter p1 = (MTParameter)infoStatic.get("aGrpToDeMux1_INFO");
                MTParameter p2 = (MTParameter)infoStatic.get("aGrpToDeMux2_INFO");
                
                // For composite input (0) both demux controls are disabled. The stored infos are
                // mutated in place, so all_params and infoStatic keep seeing the same objects.
                if(inputType == 0) {
                    p1.setEnabled(false);
                    p2.setEnabled(false);

                    MTChoiceInfo chInfo = (MTChoiceInfo)p1.getValue();
                    chInfo.isActive = false;
                    
                    chInfo = (MTChoiceInfo)p2.getValue();
                    chInfo.isActive = false;
                    
                    demuxGrp_isActive = false;
                }
                else {
                    p1.setEnabled(true);
                    p2.setEnabled(true);
                    
                    MTChoiceInfo chInfo = (MTChoiceInfo)p1.getValue();
                    chInfo.isActive = true;
                    
                    chInfo = (MTChoiceInfo)p2.getValue();
                    chInfo.isActive = true;
                    
                    demuxGrp_isActive = true;
                }
                
                ServiceStateTable.put("aGrpToDeMux1_INFO", p1);
                ServiceStateTable.put("aGrpToDeMux2_INFO", p2);
                
                // Without page 1, the first page 1 notification publishes this info instead,
                // through getHpicPosI_Called.
                if (pagesReady[1])
                    ServiceStateTable.put("vVHPos_INFO", getHpicPosI());
            }

            if (inTypeChanged)
            {
                ServiceStateTable.put("vHBlanking_INFO", getHANC_I());
                ServiceStateTable.put("vCompositeFormatIn_INFO", getCompInFormatI());
            }

            // getIF depends on inputType, so it must run after the input type step above.
            tmp = getIF();
            if (inputFrmat != tmp)
            {
                inputFormatChanged = true;
                vTimingChanged = true;
                inputFrmat = tmp;
                hTimingChanged = true;
                updateIS = true;

                // Color framing, VANC 1, hue, composite setup, closed captioning and the VBI line
                // list all depend on the input format. getLine_I also resets the line cursor, so
                // the cursor value is republished after it.
                ServiceStateTable.put("vColorFramingType_INFO", getCompositeCF());

                Object x = getVANC_I();
                if (x != null)
                    ServiceStateTable.put("vVBlanking_INFO", x);

                ServiceStateTable.put("vHue_INFO", getHueGainI());
                ServiceStateTable.put("vCompositeSetup_INFO", getCompSetup_I());
                ServiceStateTable.put("vCC_INFO", getCC_Info());
                ServiceStateTable.put("dRCP_LineSelect_INFO", getLine_I());
                ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
            }

            // The VBI line decode needs pages 3 and 4. Remembered setup and process bits are
            // cleared first, and processVproc re-decodes under the new type and format before the
            // per-line values are published.
            if (inputFormatChanged || inTypeChanged)
            {
                if (pagesReady[3] && pagesReady[4])
                {
                    reinitVanc2LocalParameters();
                    
                    ServiceStateTable.put("vprocMODE_INFO", getVprocMode_I(null));
                    
                    processVproc();
                    
                    ServiceStateTable.put("vprocMODE", getVprocMode(null));
                    ServiceStateTable.put("vprocSTUP", getVprocSetup(null));
                    ServiceStateTable.put("vprocPROC", getVprocProc(null));
                    
                    ServiceStateTable.put("vprocSTUP_INFO", getVprocSetup_I(null));
                    ServiceStateTable.put("vprocPROC_INFO", getVprocProc_I(null));
                }

                ServiceStateTable.put("vVBlankMode_INFO", getVBI_I());

                ServiceStateTable.put("vSetup_INFO", getSetupForProcamp_I());
                ServiceStateTable.put("vSetupCompositeIn_INFO",
                                      getCompSetupInfo());

                // vSetup follows the input type: the pedestal readback for composite, the black
                // level readback for SDI.
                ServiceStateTable.put("vSetup", new MTParameter(new Integer(inputType==0?analogSetupVal:digitalSetupVal), 1, true, 2));
            }

            tmp = DataParser.getValueFromBitStream(pageBuf[0], 28,1);
            // A reference presence change affects the freeze mode info, the vertical timing
            // minimum and the fine timing enable.
            if (ref_val != tmp)
            {
                ref_val = tmp;
                freezeModeChanged = true;
                vTimingChanged = true;
                fineTimingChanged = true;
            }

            // getVTimingI runs before getVTiming because it sets vTimingMin, which getVTiming
            // subtracts. Likewise getHTimingI sets hmin before getHTiming uses it.
            if (pagesReady[2] && vTimingChanged)
            {
                ServiceStateTable.put("vVTiming_INFO", getVTimingI());
                ServiceStateTable.put("vVTiming", getVTiming(params[2].get("vVTiming")));
            }
            if (pagesReady[2] && hTimingChanged)
            {
                ServiceStateTable.put("vHTiming_INFO", getHTimingI());
                ServiceStateTable.put("vHTiming", getHTiming(params[2].get("vHTiming")));
            }
            if (pagesReady[2] && fineTimingChanged)
                ServiceStateTable.put("vFineTiming_INFO", getFinTimPosI());

            boolean compInSrcChanged = false;
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 43, 2);
            // compInSrcChanged is set only on the first read or when the value crosses to or from
            // 2 (VCR). For example, 0 to 1 leaves the decoding filter info alone, while 1 to 2
            // rebuilds it.
            if (compInSrc_val != tmp)
            {
                if (compInSrc_val == -1 || (compInSrc_val != 2 && tmp == 2)
                    || (compInSrc_val == 2 && tmp != 2))
                    compInSrcChanged = true;

                compInSrc_val = tmp;
                freezeModeChanged = true;
            }

            if (inTypeChanged || compInSrcChanged)
                ServiceStateTable.put("vDecodingFilter_INFO",
                                      getDecodeFilterI());

            tmp = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
            if (refMis != tmp)
            {
                refMis = tmp;
                updateIS = true;
            }
            
            // vBurst is republished on an input error change because getBurst reports 0 while the
            // input error bit is 1.
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            if (inputError != tmp)
            {
                inputError = tmp;
                updateIS = true;
                
                ServiceStateTable.put("vBurst", getBurst(params[0].get("vBurst")));
            }

            // avStatusIn depends on input type, format, mismatch and error, so any of those
            // changes republishes it.
            if (updateIS)
            {
                ServiceStateTable.put("avStatusIn", getInput_V(null));
            }

            if (freezeModeChanged)
            {
                ServiceStateTable.put("vFrzMode_INFO", getFreezeModeI());
            }

            boolean updateOpMode = false;
            
            // Manual freeze and test bits both feed avTestStatus through getTest_V.
            tmp = DataParser.getValueFromBitStream(pageBuf[0], 77, 1);
            if (freezeManualValue != tmp)
            {
                freezeManualValue = tmp;
                updateOpMode = true;
            }

            tmp = DataParser.getValueFromBitStream(pageBuf[0], 78, 2);
            if (testValue != tmp)
            {
                testValue = tmp;
                updateOpMode = true;
            }

            // Only before the first page 0 has been processed; afterwards vTestMode is queued by
            // the page diff when bits 78..79 change.
            if (!pagesReady[0])
                ServiceStateTable.put("vTestMode", getTest(null));

            if (updateOpMode)
                ServiceStateTable.put("avTestStatus", getTest_V(null));
             
            // Reads from data rather than pageBuf; both hold the same bytes after the copy above.
            tmp = DataParser.getValueFromBitStream(data, 31, 1);
            if (refFormat != tmp) {
                refFormat = tmp;
                ServiceStateTable.put("avRefStatus", getRefStatus_V(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 28, 1);
            if (refPresent != tmp) {
                refPresent = tmp;
                refPresChanged = true;
            }
            // getFieldModeInfo returns null when the enable state did not change, and then nothing
            // is queued.
            if (inputFormatChanged || refPresChanged || inTypeChanged) {
                Object xx = getFieldModeInfo();
                if (xx != null)
                    ServiceStateTable.put("dFieldMode_INFO", xx);
            }
         
            pagesReady[0] = true;
        }

        if (pageID == 1)
        {
            // Page 1 infos and gain values are published on its first arrival only. Later changes
            // reach clients through the page diff on the params[1] entries.
            if (!getHpicPosI_Called)
            {
                ServiceStateTable.put("vVHPos_INFO", getHpicPosI());
                getHpicPosI_Called = true;
            }

            if (!getHueGainI_Called)
            {
                ServiceStateTable.put("vHue_INFO", getHueGainI());
                getHueGainI_Called = true;
            }

            if (!getLuma_Called)
            {
                ServiceStateTable.put("vLuma", getLumGain(params[1].get("vLuma")));
                getLuma_Called = true;
            }

            if (!getCb_Called)
            {
                ServiceStateTable.put("vCbGain", getCbGain(params[1].get("vCbGain")));
                getCb_Called = true;
            }

            if (!getCr_Called)
            {
                ServiceStateTable.put("vCrGain", getCrGain(params[1].get("vCrGain")));
                getCr_Called = true;
            }

            pagesReady[1] = true;
        }

        if (pageID == 2)
        {
            // Field mode bit 20: frame delay is enabled while it is 1. For example, 1 to 0 greys
            // out vFrameDelayTiming and makes setFrameDelayTiming ignore requests.
            int tmp = DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
            if (fld_v != tmp)
            {
                fld_v = tmp;
                MTParameter p = (MTParameter)infoStatic.get("vFrameDelayTiming_INFO");
                MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

                if(fld_v == 0) {
                    p.setEnabled(false);
                    chInfo.isActive = false;
                }
                else {
                    p.setEnabled(true);
                    chInfo.isActive = true;
                }
                
                ServiceStateTable.put("vFrameDelayTiming_INFO", p);
                frameDelayTiming_isActive = chInfo.isActive;
            }
            
            if (!getHTimingI_Called)
            {
                ServiceStateTable.put("vHTiming_INFO", getHTimingI());
                getHTimingI_Called = true;
            }

            if (!getFinTimPosI_Called)
            {
                ServiceStateTable.put("vFineTiming_INFO", getFinTimPosI());
                getFinTimPosI_Called = true;
            }

            if (!getVTimingI_Called)
            {
                ServiceStateTable.put("vVTiming_INFO", getVTimingI());
                ServiceStateTable.put("vVTiming", getVTiming(params[2].get("vVTiming")));
                getVTimingI_Called = true;
            }

            pagesReady[2] = true;
        }

        boolean updateVproc = false;
        // Any page 3 arrival re-decodes the VBI lines, since page 3 holds the line nibbles.
        if (pageID == 3) {
            pagesReady[3] = true;
            updateVproc = true;
        }

        
        if (pageID == 4) {
            // 15 bits from 24 cover the three format 1 nibbles at 24..35. Only a change there or
            // in page 3 re-decodes.
            int tmp = DataParser.getValueFromBitStream(pageBuf[4], 24, 15);
            if (vProcPage5 != tmp) {
               vProcPage5 = tmp;
               updateVproc = true;
            }
            
            tmp = DataParser.getValueFromBitStream(pageBuf[4], 40, 3);
            if (vancMode_val != tmp) {
                // vancMode_val is updated only on the first read or when the mode crosses to or
                // from 4. Changes between other values leave it alone, which is enough because its
                // readers test only for 4.
                if (vancMode_val == -1 || (tmp == 4 && vancMode_val != 4) ||
                                          (vancMode_val == 4 && tmp != 4)) {
            
                    vancMode_val = tmp;
                    ServiceStateTable.put("vprocMODE_INFO", getVprocMode_I(null));
                    ServiceStateTable.put("vprocSTUP_INFO", getVprocSetup_I(null));
                    ServiceStateTable.put("vprocPROC_INFO", getVprocProc_I(null));
                    ServiceStateTable.put("dRCP_LineSelect_INFO", getLine_I());
                    ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
                }
            }
            pagesReady[4] = true;
        }

        // Runs when pages 3 and 4 are both present for the first time, or when page 3 or the page
        // 4 nibbles changed.
        if ((pagesReady[3] && pagesReady[4] && !processVproc_Called) || updateVproc) {
            processVproc();
            
            if (!processVproc_Called) {
                processVproc_Called = true;
                ServiceStateTable.put("vprocMODE_INFO", getVprocMode_I(null));
                ServiceStateTable.put("vprocMODE", getVprocMode(null));
                ServiceStateTable.put("vprocSTUP", getVprocSetup(null));
                ServiceStateTable.put("vprocPROC", getVprocProc(null));
                ServiceStateTable.put("vprocSTUP_INFO", getVprocSetup_I(null));
                ServiceStateTable.put("vprocPROC_INFO", getVprocProc_I(null));
            }
            else {
                ServiceStateTable.put("vprocSTUP_INFO", getVprocSetup_I(null));
                ServiceStateTable.put("vprocPROC_INFO", getVprocProc_I(null));
                ServiceStateTable.put("vprocMODE", getVprocMode(null));
                ServiceStateTable.put("vprocSTUP", getVprocSetup(null));
                ServiceStateTable.put("vprocPROC", getVprocProc(null));
            }
        }
        boolean logP6 = false;
        
        if (pageID == 5)
        {
            // getEDH_V returns null when the summary is unchanged; only then is the EDH alarm
            // dispatch skipped.
            Object edhObj = getEDH_V(null);
            if(edhObj != null){
                ServiceStateTable.put("dEDHStatus", edhObj);
                logP6 = true;
            }
            
            // Releases getServiceDataObject, which waits for the first page 5.
            synchronized (allDataReadySync)
            {
                allDataReady = true;
                allDataReadySync.notify();
            }
        }

        if (ServiceStateTable.size() != 0)
        {
            all_params.putAll(ServiceStateTable);
            // Listeners are only told once page 5 has arrived (with none, notifyProxyListeners tells nobody).
            if (allDataReady)
            {
                notifyProxyListeners();
            }
        }

        // Notifies whenever a field of the page changed or derived entries were queued, whether or
        // not page 5 has arrived yet.
        if (updateClient || ServiceStateTable.size() != 0)
        {

            notifyProxyListeners();
        }
        
        // The page 0 alarms use the raw bits of this message, plus valTest as updated earlier in
        // the same call.
        if (pageID == 0)
            processLogPage1(data);
        
        // Only an EDH error (1) raises the EDH alarm; a UES error (2) dispatches 0.
        if (logP6)
            dispatchAlarm(logID_EDH, lastSendEdh == 1 ? 1:0);
  }

    /** Dispatches the alarms mapped on page 0:
     * 	"avErrorIn", "avRefMis", "dLocalConfig", "vFrzManual", "vTestMode"
     */
    private void processLogPage1(byte[] data)
    {
        // Each alarm takes 0 or 1: input error bit 22, mismatch bit 29, local config bit 36 and
        // manual freeze bit 77. The test alarm uses valTest instead of raw bits.
        dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 22, 1));	
        dispatchAlarm(logID_RefMismatch, DataParser.getValueFromBitStream(data, 29, 1));
        dispatchAlarm(logID_LogConfig, DataParser.getValueFromBitStream(data, 36, 1));
        dispatchAlarm(logID_FreezeManual, DataParser.getValueFromBitStream(data, 77, 1));
        dispatchAlarm(logID_Test, valTest==0 ? 0 : 1);
    }


    /**
     * Hue comes from a 9-bit two's complement field and is shown in degrees offset by 180. For
     * example, raw 496 (0x1F0) sign-extends to -16 and is shown as 164.
     */
    private Object getHueGain(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Bit 8 is the sign: OR-ing the upper ones extends it to a negative int.
            if ((stat & 0x100) != 0)
                stat |= 0xfffffe00;

            stat += 180;

            // 100000 means hueGainVal has not been read yet, so the first readback becomes the
            // soft value.
            if (hueGainVal == 100000)
                hueGainVal = stat;
            
            // hue_sent is raised by setHueGain. While it is raised, readbacks that differ from the
            // requested value are ignored, so an older readback arriving after a write cannot undo
            // the soft value. A readback equal to the request clears the flag and normal tracking
            // resumes.
            if (hue_sent && hueGainVal == stat)
                hue_sent = false;

            if (!hue_sent && hueGainVal != stat)
                hueGainVal = stat;
            
            ret = new MTParameter(new Integer(stat), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setHueGain(String type, Object val, Object item)
    {
        // Ignored while the hue slider is inactive, that is, when the input format is not 0.
        if(!hueGain_isActive)
            return;

        pItem pi = (pItem) item;
        int tmp = 1;

        // SET takes degrees 0..360 and stores them as 9 bits. For example, 164 - 180 = -16, masked
        // with 0x1ff, gives 496, the raw value getHueGain reads back as 164.
        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
            tmp -= 180;
            if (tmp < 0)
            {
                tmp &= 0x1ff;
            }
        } else
        {
            tmp = ((Integer) val).intValue();

            // INC and DEC move the soft value by at most percentHueGain (18) and clamp it to
            // 0..360.
            if (tmp > percentHueGain)
                tmp = percentHueGain;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((hueGainVal + tmp) > 360)
                    hueGainVal = 360;
                else
                    hueGainVal += tmp;
            } else
            {
                if ((hueGainVal - tmp) < 0)
                    hueGainVal = 0;
                else
                    hueGainVal -= tmp;
            }

            // Same encoding as SET: 180..360 maps to 0..180 and 0..179 maps to 332..511. For
            // example, 170 gives 502.
            if (hueGainVal >= 180 && hueGainVal <= 360)
            {
                tmp = hueGainVal - 180;
            } else if (hueGainVal >= 0 && hueGainVal <= 179)
            {
                tmp = hueGainVal + 332;
            }
        }

        // Raised before the write so getHueGain ignores differing readbacks until this value is
        // echoed back.
        hue_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getHueGainI()
    {
        MTSliderInfo SliderInfo = new MTSliderInfo("Hue", -180, 180, 1, 15, 0, "degree");
        // The hue slider is active only for input format 0. Its flag gates setHueGain.
        SliderInfo.isActive = (inputFrmat == 0);
        hueGain_isActive = SliderInfo.isActive;

        return new MTParameter(SliderInfo, 21, SliderInfo.isActive, 1);
    }


    /**
     * Rebuilt on every call. The freeze mode choices are enabled only for a non-VCR source with
     * the reference present.
     */
    private Object getFreezeModeI()
    {
        int compInSrc = DataParser.getValueFromBitStream(pageBuf[0], 43, 2);
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 28,1);

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Mode";
        MTChoice[] choice = new MTChoice[4];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Last Good Field", "LFLD", true);
        choice[2] = new MTChoice("To Black", "BLK", true);
        choice[3] = new MTChoice("To Black 3 sec delayed", "BLK3", true);
        chInfo.choices = choice;
        // The stored info is built before isActive is set below, so infoStatic receives the same
        // object with its final isActive.
        infoStatic.put("vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo.isActive = (compInSrc != 2) && (ref == 1);

        freezeMode_isActive = chInfo.isActive;
        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }


    private Object getTest(Object item)
    {
        // Bit 78 turns the test signal on and bit 79 selects its type. For example, bits 1 and 1
        // give valTest 2 (Black).
        int tst = DataParser.getValueFromBitStream(pageBuf[0], 78, 1);
        int tstType = DataParser.getValueFromBitStream(pageBuf[0], 79, 1);

        if (tst == 0)
            valTest = 0;
        else if (tstType == 0)
            valTest = 1;
        else
            valTest = 2;

        return new MTParameter(new Integer(valTest), 1, true, 2);
    }


    /**
     * INC and DEC step valTest within 0..2; the result is then encoded and written with SET.
     */
    private void setTest(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            tmp = (Integer) val;
        } else if (type.equalsIgnoreCase("INC"))
        {
            if (valTest == 2)
                return;

            tmp = valTest + 1;
        } else if (type.equalsIgnoreCase("DEC"))
        {
            if (valTest == 0)
                return;

            tmp = valTest - 1;
        }

        // Choice 2 is written as raw 3 so that both bits are set; getTest then reads it back as on
        // with type 1.
        if (tmp == 0)
            tmp = 0;
        else if (tmp == 1)
            tmp = 1;
        else
            tmp = 3;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getFrzManSt(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Raw status 1..3 is shown as 0..2.
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max) - 1);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setFrzManSt(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            // SET adds 1 to reach raw 1..3. INC and DEC pass a step of 1 with the original type on
            // to doSet.
            tmp = ((Integer) val).intValue() + 1;
        } else
        {
            tmp = 1;
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getCompSetupInfo()
    {
        // Inverted Pedestal slider from -10 to 10 IRE in 0.1 steps. It is active only for
        // composite input with format 0, and it gates setProcampSetupVal for composite input.
        MTSliderInfo_Inv range = new MTSliderInfo_Inv("Pedestal", -10, 10, 0.1, 25, 7.5,"IRE");
        range.inverted = true;
        range.isActive = (inputType == 0) && (inputFrmat == 0);
        comSetup_isActive = range.isActive;
        
        return new MTParameter(range, 21, range.isActive, 1);
    }


    private Object getCompSetup(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // The 8-bit raw value is shown as 0..200 around 100. For example, raw 20 shows as 120
            // and raw 250 as 94. Raw 101..155 passes unchanged.
            if (tmp >= 0 && tmp <= 100)
            {
                tmp += 100;
            } else if (tmp >= 156 && tmp <= 255)
            {
                tmp -= 156;
            }

            if (setup_val == 1000)
                setup_val = tmp;

            // For composite input, and outside a snapshot, the reading is also queued as vSetup,
            // because vSetup mirrors the pedestal for composite input.
            if ((DataParser.getValueFromBitStream(pageBuf[0], 51, 1) == 0) && !allDataInProgress)
                ServiceStateTable.put("vSetup", new MTParameter(new Integer(tmp), 1, true, 2));

            analogSetupVal = tmp;
            
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCompSetup(String type, Object val, Object item)
    {
        // Gated by the flag set in getSetupForProcamp_I, the slider built for vSetup, rather than
        // by comSetup_isActive.
        if(!setupForProcamp_I_isActive)
           return;
        
        pItem pi = (pItem) item;
        int tmp = 0;

        if (type.compareTo("SET") == 0)
        {
            // SET encodes the inverse of getCompSetup. For example, 94 gives 256 - 6 = 250.
            setup_val = ((Integer) val).intValue();

            if (setup_val >= 100)
                tmp = setup_val - 100;
            else
                tmp = 256 - (100 - setup_val);
        } else
        {
            tmp = ((Integer) val).intValue();

            if (tmp > 10)
                tmp = 10;

            // Here "dec" raises setup_val and any other non-SET type lowers it, each by at most 10
            // within 0..200.
            if (type.equalsIgnoreCase("dec"))
            {
                if ((setup_val + tmp) > 200)
                    setup_val = 200;
                else
                    setup_val += tmp;
            } else
            {
                if ((setup_val - tmp) < 0)
                    setup_val = 0;
                else
                    setup_val -= tmp;
            }

            if (setup_val >= 100)
                tmp = setup_val - 100;
            else
                tmp = 256 - (100 - setup_val);
        }

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getCompGain(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            // 8-bit two's complement around 100. For example, raw 246 sign-extends to -10 and
            // shows as 90.
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if ((tmp & 0x80) != 0)
                tmp |= 0xffffff00;
            tmp += 100;

            if (compGain_val == 1000)
                compGain_val = tmp;


            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCompGain(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 0;

        if (type.compareTo("SET") == 0)
        {
            // SET subtracts 100 and masks a negative result to 8 bits, so 90 becomes 246.
            // compGain_val keeps the slider value.
            compGain_val = ((Integer) val);
            tmp = compGain_val - 100;
            if (tmp < 0)
            {
                tmp &= 0xff;
            }
        } else
        {
            // Steps are capped at 10 and clamp the soft value to 0..200. Only exactly "INC" steps
            // up; any other non-SET type steps down.
            tmp = ((Integer) val).intValue();

            if (tmp > 10)
                tmp = 10;

            if (type.equals("INC"))
            {
                if (compGain_val + tmp > 200)
                    compGain_val = 200;
                else
                    compGain_val += tmp;
            } else
            {
                if (compGain_val - tmp < 0)
                    compGain_val = 0;
                else
                    compGain_val -= tmp;
            }

            // For example, compGain_val 90 encodes as 256 - 10 = 246, the value getCompGain reads
            // back as 90.
            if (compGain_val >= 100)
                tmp = compGain_val - 100;
            else
                tmp = 256 - (100 - compGain_val);
        }

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getCompInSrcI()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Operation Mode";
        MTChoice[] choice = new MTChoice[3];
        choice[0] = new MTChoice("Satellite", "SATL", true);
        choice[1] = new MTChoice("Studio", "STUD", true);
        choice[2] = new MTChoice("VCR", "VCR", true);
        chInfo.choices = choice;
        // Operation mode (source type) is editable only for composite input; the flag gates
        // setSrcType.
        chInfo.isActive = (inputType == 0);
        compSrcIn_isActive = chInfo.isActive;

        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }

    private Object getCompSetup_I()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Composite Output Setup";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("0 IRE", "0", true);
        choice[1] = new MTChoice("7.5 IRE", "7.5", true);
        chInfo.choices = choice;
        // The composite output setup and closed captioning choices are active only for input
        // format 0, and their flags gate setCompSetupVal and setCCLine21.
        chInfo.isActive = (inputFrmat == 0);

        compSetup_isActive = chInfo.isActive;
        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }

    private Object getCC_Info()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Composite Closed Captioning";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("7.5", "7.5", true);
        choice[1] = new MTChoice("0", "0", true);
        chInfo.choices = choice;
        chInfo.isActive = (inputFrmat == 0);

        cc_isActive = chInfo.isActive;
        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }


    private Object getInput_V(Object item)
    {
        // The block base is picked from input type and format: composite uses bit 27, SDI uses bit
        // 24. For example, SDI with bit 24 set and a reference mismatch gives 9 + 1 = 10.
        int inT = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
        int inF = 0;

        int idxBase = 0;

        if (inT == 0) {
            inF = DataParser.getValueFromBitStream(pageBuf[0], 27, 1);
            if (inF == 0)
                idxBase = 0;
            else
                idxBase = 3;
        }
        else {
            inF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);
            if (inF == 0)
                idxBase = 6;
            else
                idxBase = 9;
        }

        int v = 0;

        // An input error takes precedence over a mismatch.
        if (inputError == 1)
            v = idxBase + 2;
        else if (refMis == 1)
                v = idxBase + 1;
            else
                v = idxBase;

        return new MTParameter(new Integer(v), 1, true, 2);
    }

    private Object getTest_V(Object item)
    {
        int val = 0;

        // Freeze takes precedence over a test signal. For example, valTest 2 with freeze off gives
        // 1 (Black Test).
        if (valTest == 0 && freezeManualValue == 0)
            val = 3;
        else if (freezeManualValue == 1)
            val = 2;
        else
            val = valTest - 1;

        return new MTParameter(new Integer(val), 1, true, 2);
    }
    
    private Object getRefStatus_V(Object item)
    {
        // With the reference present, a mismatch gives 3; otherwise a zero 2-bit format gives 0
        // (NTSC) and any other format gives 1 (PAL). An absent reference gives 2.
        int presence = DataParser.getValueFromBitStream(pageBuf[0], 28, 1);
        int mismatch = DataParser.getValueFromBitStream(pageBuf[0], 29, 1);
        int format = DataParser.getValueFromBitStream(pageBuf[0], 30, 2);
                   
        int val = 0;

        if (presence == 1) {
            if(mismatch == 1)
                val = 3;
			else
			if(format == 0)
				val = 0;
			else
				val = 1;
        }
        else 
            val = 2;

        return new MTParameter(new Integer(val), 1, true, 2);
    }
    
    private Object getEDH_V(Object item)
    {
        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;

        // bits 4, 9 and 14 report an UES error, any other latched bit an EDH error
        if (!(edhLatch[4] || edhLatch[14] || edhLatch[9]))
	    {
             for (int i = 0; i < edhLatch.length; i++)
	    		 if (edhLatch[i]) {
		    		  edhError = true;
		    		  break;
		    	   }
	    }
	    else  
	         uesError = true;
        	 
        // EDH error is 1 and UES is 2. The two cannot both be set, since the latch scan runs only
        // when no UES bit is latched.
        if(edhError)
            toSend = 1;
	    else if(uesError)
	        toSend = 2;
	    else 
	        toSend = 0;
	    
        // Returns null when the summary equals the last one published, so repeated pages do not
        // republish dEDHStatus or re-dispatch the EDH alarm.
        if(toSend != lastSendEdh) {
        	lastSendEdh = toSend;
             return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
        }
        
        return null;
    }
        
    private Object getCompositeCF()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Color Framing";
        MTChoice[] choice;
        // Format 0 offers two color framing choices, other formats four. setCFRM stops INC at
        // index 1 or 3 accordingly.
        if (inputFrmat == 0)
        {
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Near CF", "NEAR", true);
            choice[1] = new MTChoice("+1", "2CF", true);
        } else
        {
            choice = new MTChoice[4];
            choice[0] = new MTChoice("Near CF", "NEAR", true);
            choice[1] = new MTChoice("+1", "2CF", true);
            choice[2] = new MTChoice("+2", "3CF", true);
            choice[3] = new MTChoice("+3", "4CF", true);
        }
        chInfo.choices = choice;

        return new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * Resolves a key to its pItem, searching pages 0 to 5 in order and then virtualParams, and
     * invokes the named getter with the pItem as argument. A non-String key, an unknown key or a
     * null getter name yields null.
     */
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

            if (!found)
                if (virtualParams.containsKey(key))
                    item = (pItem) virtualParams.get(key);

            if (item != null && item.getfunc != null)
            {
                try
                {
                    // Getters take a single Object parameter, so the lookup uses that exact
                    // signature.
                    Class[] getpars =
                    {
                        Class.forName("java.lang.Object")
                    };
                    Object[] values =
                    {
                        item
                    };
                    Class cls = this.getClass();
                    // The lookup is by exact name on the runtime class. Exceptions from lookup or
                    // invocation are printed and null is returned.
                    Method m = cls.getDeclaredMethod(item.getfunc, getpars);

                    if (m == null)
                        return null;

                    return m.invoke(this, values);
                } catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            } else
                return null;
        } else
            return null;

        return null;
    }


    /**
     * Method allowing the proxy to access a specific parameter of the apparatus. The parameter
     * can be a single parameter, a group of parameters, an alarm, etc.
     * @param key (Object): the key of the parameter. Type used depend of the parameter.
     * @return Object: depends of the type of the parameter.
     */
    public Object getParameter(Object key)
    {
    	// The alarm group is answered directly; every other key goes through the table lookup in
    	// getParam.
    	if (key.equals("dServiceAlarmGroup"))
    		return alarmGrp;
    	else
   			return getParam(key);
    }


    /**
     * Method allowing the proxy to set the value of a specific parameter of the apparatus. The value can correspond to a simple name-value pair or a
     * a more complex object, base on the type of parameter modified.
     * @param key (Object): key of the parameter. Type used depends of the parameter type
     * @param type (String): type of the set action. (e.g.: SET, INC, DEC)
     * @param val (Object): the value of the parameter.
     */
    public void setParameter(Object key, String type, Object val)
    {
    	// The alarm and reference configuration hooks inherited from the base class get the first
    	// chance, and consume the command when they return true.
    	if (checkAlarmConfigCommands(key, val))
    		return;
    	if(checkRefConfigCommand(key, val))
    	    return;
    	pItem item = null;
        boolean found = false;

        if (key instanceof String)
        {
            // An EEPROM save is refused until some setter has run since the last save. setSave_V
            // clears setDone after writing.
            if (((String) key).equalsIgnoreCase("dSaveConfig") && !setDone) { 
                return;
            }
            
            for (int i = 0; i < MAX_NUM_PAGES; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }

            // Pages first, then virtualParams, in the same order as getParam, so a key present in
            // both resolves to the page entry.
            if (!found)
                item = (pItem) virtualParams.get(key);

            if (item != null && item.setfunc != null)
            {
                try
                {
                    // Setters take a type string, the value and the pItem.
                    Class[] setpars =
                    {
                        Class.forName("java.lang.String"),
                        Class.forName("java.lang.Object"),
                        Class.forName("java.lang.Object")
                    };
                    Object[] values =
                    {
                        type, val, item
                    };
                    Class cls = this.getClass();
                    Method m = cls.getDeclaredMethod(item.setfunc, setpars);

                    if (m != null) {
                        // setDone is raised before the setter runs, even if that setter then
                        // returns early because its control is inactive.
                        setDone = true;
                        m.invoke(this, values);
                    }
                } catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
            return;
        }
    }

    private Object getErrCount(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Returns the raw field as a String, with type code 4.
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter(String.valueOf(x), 4, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private Object getBurst(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int inErr = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            
            // The burst reading is forced to 0 while the input error bit (22) is set.
            if (inErr == 1)
                tmp = 0;

            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private Object getGenInt(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Raw field value unchanged. This is the getter for most plain on/off and choice
            // fields.
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setGenInt(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        // SET writes the value as given. INC and DEC pass a step of 1 with the original type on to
        // doSet.
        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
        } else
        {
            tmp = 1;
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getDecodFilter(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // Raw 1..3 shows as choice 0..2.
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max) - 1);
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setDecodFilter(String type, Object val, Object item)
    {
        // Ignored unless the input is composite and the source is not VCR, per getDecodeFilterI.
        if(!decodeFilter_isActive)
            return;
        
        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            // SET adds 1. Any other type writes 1 with that type, as a one-step change.
            tmp = ((Integer) val).intValue() + 1;
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }


    private Object getHpicPos(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try
        {
            // 5-bit raw value mapped to soft 0..28, with 14 as the centre. Raw 18..31 gives 0..13
            // and raw 0..14 gives 14..28; for example, raw 31 shows as 13. Raw 15..17 passes
            // unchanged.
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // negative
            if (itmp >= 18)
            {
                itmp -= 18;
            }
            // positive
            else if (itmp <= 14)
            {
                itmp = 14 + itmp;
            }

            // Sentinel and sent-flag handling as in getHueGain.
            if (hPicVal == 100000)
                hPicVal = itmp;

            if (hPic_sent && hPicVal == itmp)
                hPic_sent = false;

            if (!hPic_sent && hPicVal != itmp)
                hPicVal = itmp;

            ret = new MTParameter(new Integer(itmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setHpicPos(String type, Object val, Object item)
    {
        // Ignored unless the input is composite, per getHpicPosI.
        if(!hpicPosI_isActive)
            return;

        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();

            // SET inverts getHpicPos. For example, 13 encodes as 32 - 1 = 31 and 20 encodes as 6.
            if (tmp >= 14)
            {
                tmp -= 14;
            } else
            {
                tmp = 32 - (14 - tmp);
            }
        } else
        {
            tmp = ((Integer) val).intValue();

            // Steps are capped at percentHpic (3) and clamp the soft value to 0..28 before
            // encoding.
            if (tmp > percentHpic)
                tmp = percentHpic;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((hPicVal + tmp) > 28)
                    hPicVal = 28;
                else
                    hPicVal += tmp;
            } else
            {
                if ((hPicVal - tmp) < 0)
                    hPicVal = 0;
                else
                    hPicVal -= tmp;
            }

            if (hPicVal >= 14 && hPicVal <= 28)
            {
                tmp = hPicVal - 14;
            } else if (hPicVal >= 0 && hPicVal <= 13)
            {
                tmp = hPicVal + 18;
            }
        }

        hPic_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getHpicPosI()
    {
        // The slider runs from -7 to 7 pixels in half-pixel steps and is enabled only for
        // composite input.
        double min = -7;
        double max = 7;
        double step = 0.5;

        MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal Picture Position", min, max, step, 5, 0,"pixels");
        SliderInfo.isActive = inputType == 0;
        hpicPosI_isActive = SliderInfo.isActive;
        return new MTParameter(SliderInfo, 21, SliderInfo.isActive, 1);
    }


    private Object getFinTimPos(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try
        {
            // 8-bit raw value mapped to soft 0..80 around 40. Raw 216..255 gives 0..39 and raw
            // 0..40 gives 40..80; for example, raw 255 shows as 39.
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (itmp >= 216)
            {
                itmp -= 216;
            } else if (itmp <= 40)
            {
                itmp = 40 + itmp;
            }

            if (finTimPosVal == 100000)
                finTimPosVal = itmp;

            if (finTimPos_Sent && finTimPosVal == itmp)
                finTimPos_Sent = false;

            if (!finTimPos_Sent && finTimPosVal != itmp)
                finTimPosVal = itmp;

            ret = new MTParameter(new Integer(itmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setFinTimPos(String type, Object val, Object item)
    {
        // Ignored while the reference is absent, per getFinTimPosI.
        if(!finTimPosI_isActive)
            return;

        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            tmp = ((Integer) val).intValue();
            // SET inverts getFinTimPos. For example, 39 encodes as 256 - 1 = 255 and 60 encodes as
            // 20.
            if (tmp >= 40 && tmp <= 80)
            {
                tmp -= 40;
            } else
            {
                tmp = 256 - (40 - tmp);
            }
        } else
        {
            tmp = ((Integer) val).intValue();

            // Steps are capped at percentFinTimPos (4) and clamp the soft value to 0..80.
            if (tmp > percentFinTimPos)
                tmp = percentFinTimPos;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((finTimPosVal + tmp) > 80)
                    finTimPosVal = 80;
                else
                    finTimPosVal += tmp;
            } else
            {
                if ((finTimPosVal - tmp) < 0)
                    finTimPosVal = 0;
                else
                    finTimPosVal -= tmp;
            }

            if (finTimPosVal >= 40 && finTimPosVal <= 80)
                tmp = finTimPosVal - 40;
            else if (finTimPosVal >= 0 && finTimPosVal <= 39)
                tmp = finTimPosVal + 216;
        }

        finTimPos_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getVTiming(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (vTimingMin == 3)
            {
                itmp -= 3;
            }

            if (vt_val == 100000)
                vt_val = itmp;

            if (vt_sent && vt_val == itmp)
                vt_sent = false;

            if (!vt_sent && vt_val != itmp)
                vt_val = itmp;

            ret = new MTParameter(new Integer(itmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setVTiming(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        // SET takes the soft line directly. INC and DEC move it by at most 25 lines within
        // 0..vmax.
        if (type.compareTo("SET") == 0)
            vt_val = ((Integer) val).intValue();
        else
        {
            tmp = ((Integer) val).intValue();

            if (tmp > 25)
                tmp = 25;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((vt_val + tmp) > vmax)
                    vt_val = vmax;
                else
                    vt_val += tmp;
            } else
            {
                if ((vt_val - tmp) < 0)
                    vt_val = 0;
                else
                    vt_val -= tmp;
            }
        }

        vt_sent = true;

        tmp = vt_val;
        // Adds back the offset that getVTiming removed. For example, soft 100 is written as 103
        // while no reference is present.
        if (vTimingMin == 3)
        {
            tmp += 3;
        }

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getVTimingI()
    {
        // Composite input reads the 2-bit field at 26 and SDI reads bit 24. A zero format gives
        // 524 lines and any other 624.
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 28,1);

        int inT = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
        int inF = 0;

        if (inT == 0)
            inF = DataParser.getValueFromBitStream(pageBuf[0], 26, 2);
        else
            inF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);

        if (inF == 0)
            vmax = 524;
        else
            vmax = 624;

        int vmin = 0;

        // Without a reference the vertical slider starts at 3 lines, and vTimingMin records that
        // for the conversions in getVTiming and setVTiming.
        if (ref == 0)
            vmin = 3;

        vTimingMin = vmin;

        MTParameter ret = null;
        MTSliderInfo SliderInfo = new MTSliderInfo("Vertical", vmin, vmax, 1, 10, vmin, "Lines");
        ret = new MTParameter(SliderInfo,
                              21, true, 1);

        return ret;
    }


    private Object getHTiming(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;

        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Sentinel and sent-flag tracking runs on the raw value, before any hmin offset.
            if (ht_val == 100000)
                ht_val = tmp;

            if (ht_sent && ht_val == tmp)
                ht_sent = false;

            if (!ht_sent && ht_val != tmp)
                ht_val = tmp;

            // The 443 offset applies only while hmin is non-zero; getHTimingI resets hmin to 0.
            if (hmin != 0)
                tmp = tmp - 443;

            ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setHTiming(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;

        int tmp = ((Integer) val).intValue();

        // SET stores the value directly. INC and DEC work relative to hmin: they clamp within
        // 0..hmax-hmin, then add hmin back before writing.
        if (type.equalsIgnoreCase("SET"))
        {
            if (hmin != 0)
                tmp = tmp + 443;

            ht_val = tmp;

        } else if (type.equalsIgnoreCase("inc"))
        {
            ht_val = ht_val - hmin;

            if ((ht_val + tmp) > (hmax - hmin))
                ht_val = hmax - hmin;
            else
                ht_val = ht_val + tmp;

            ht_val = ht_val + hmin;
        } else if (type.equalsIgnoreCase("dec"))
        {
            ht_val = ht_val - hmin;

            if ((ht_val - tmp) < 0)
                ht_val = 0;
            else
                ht_val = ht_val - tmp;

            ht_val = ht_val + hmin;
        }

        ht_sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, ht_val, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getHTimingI()
    {
        MTParameter ret = null;

        int inT = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
        int inF = 0;

        if (inT == 0)
            inF = DataParser.getValueFromBitStream(pageBuf[0], 27, 1);
        else
            inF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);

        // The slider is expressed in microseconds at 27 hardware units each. For example, hmax
        // 1727 gives about 63.96 us, in steps of 1/27 us.
        hmin = 0;

        if (inF == 0)
            hmax = 1715;
        else
            hmax = 1727;

        MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal", hmin/27.0, hmax/27.0, 1.0/27.0, 150, hmin/27.0, "us");

        ret = new MTParameter(SliderInfo, 21, true, 1);

        return ret;
    }


    private Object getBlakLvl(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            // The 8-bit raw value is shown as 0..200 around 100. For example, raw 200 shows as 44
            // and raw 30 as 130.
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (itmp >= 156)
            {
                itmp -= 156;
            } else if (itmp <= 100)
            {
                itmp = 100 + itmp;
            }

            if (blackLevelVal == 100000)
                blackLevelVal = itmp;

            if (blackLevel_Sent && blackLevelVal == itmp)
                blackLevel_Sent = false;

            if (!blackLevel_Sent && blackLevelVal != itmp)
                blackLevelVal = itmp;

            // For SDI input, and outside a snapshot, the reading is also queued as vSetup, because
            // vSetup mirrors the black level for SDI input.
            if ((DataParser.getValueFromBitStream(pageBuf[0], 51, 1) == 1) && !allDataInProgress)
                ServiceStateTable.put("vSetup", new MTParameter(new Integer(itmp), 1, true, 2));
            
            digitalSetupVal = itmp;
            
            ret = new MTParameter(new Integer(itmp), 1, true, 2);

        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setBlakLvl(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.compareTo("SET") == 0)
        {
            // SET inverts getBlakLvl. For example, 44 encodes as 256 - 56 = 200.
            tmp = ((Integer) val).intValue();

            if (tmp >= 100)
                tmp -= 100;
            else
                tmp = 256 - (100 - tmp);
        } else
        {
            tmp = ((Integer) val).intValue();

            // Steps are capped at percentBlackLevel (10) and clamp the soft value to 0..200 before
            // encoding.
            if (tmp > percentBlackLevel)
                tmp = percentBlackLevel;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((blackLevelVal + tmp) > 200)
                    blackLevelVal = 200;
                else
                    blackLevelVal += tmp;
            } else
            {
                if ((blackLevelVal - tmp) < 0)
                    blackLevelVal = 0;
                else
                    blackLevelVal -= tmp;
            }

            if (blackLevelVal >= 100 && blackLevelVal <= 200)
            {
                tmp = blackLevelVal - 100;
            } else if (blackLevelVal >= 0 && blackLevelVal <= 99)
            {
                tmp = blackLevelVal + 156;
            }
        }

        blackLevel_Sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,
              pi.wb);
    }


    private Object getBlakLvlI()
    {
        MTParameter ret = null;

        MTSliderInfo SliderInfo = new MTSliderInfo("Black Level", -100, 100, 1, 5, 0, "");

        ret = new MTParameter(SliderInfo,  21, true, 1);

        return ret;
    }
 
    private void setCFRM(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;

        // SET writes the index as given. INC and DEC check the current page 4 bits 64..65 against
        // the choice count of getCompositeCF, then pass a step of 1 with the original type on to
        // doSet.
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        }
        else {
            int oldVal = DataParser.getValueFromBitStream(pageBuf[4], 64, 2);
            if (type.equalsIgnoreCase("INC")) {
                if (inputFrmat == 0) {
                    if (oldVal == 1)
                        return;
                }
                else {
                    if (oldVal == 3)
                        return;
                }
                doSet(pi.key, type, pi.page, pi.min, pi.max, 1, pi.lsb, pi.msb, pi.wb);
            }
            else if (type.equalsIgnoreCase("DEC")) {
                if (oldVal == 0)
                    return;
                doSet(pi.key, type, pi.page, pi.min, pi.max, 1, pi.lsb, pi.msb, pi.wb);
            }
        }
    }


    private int getIF()
    {
        int inF = 0;

        // Composite input uses its format selection (bits 48..50, the vCompositeFormatIn choices).
        // 0 (Auto) defers to the detected analog format bit 27; odd selections map to 0 and even
        // ones to 1. For example, 3 ("NTSC (B&W)") gives 0 and 4 ("PAL (B&W)") gives 1.
        if (inputType == 0)
        {
            int selIf = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
            
            if (selIf == 0)
                inF = DataParser.getValueFromBitStream(pageBuf[0], 27, 1);
            else
                inF = ((selIf & 1) == 1) ? 0 : 1;
        } else
            inF = DataParser.getValueFromBitStream(pageBuf[0], 24, 1);

        return inF;
    }


    private Object getVBI_I()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();

        chInfo.name = "VANC 2";

        MTChoice[] choice;

        // Composite input offers five VANC 2 modes, SDI four with no decode unity. In both lists
        // the last choice is User, which enables per-line editing.
        if (inputType == 0)
        {
            choice = new MTChoice[5];
            
            if (inputFrmat == 0)
            {
                choice[0] = new MTChoice("Passed  (10-20)", "PASS", true);
                choice[1] = new MTChoice("Blanked (10-20)", "BLNK", true);
                choice[2] = new MTChoice("Decode Process (10-20)", "PROC", true);
                choice[3] = new MTChoice("Decode Unity (10-20)", "DECD", true);
                choice[4] = new MTChoice("User (10-23)", "USER", true);
            } else
            {
                choice[0] = new MTChoice("Passed  (7-22)", "PASS", true);
                choice[1] = new MTChoice("Blanked (7-22)", "BLNK", true);
                choice[2] = new MTChoice("Decode Process (7-22)", "PROC", true);
                choice[3] = new MTChoice("Decode Unity (7-22)", "DECD", true);
                choice[4] = new MTChoice("User (7-23)", "USER", true);
            }
        } else
        {
            choice = new MTChoice[4];
            
            if (inputFrmat == 0)
            {
                choice[0] = new MTChoice("Passed  (10-20)", "PASS", true);
                choice[1] = new MTChoice("Blanked (10-20)", "BLNK", true);
                choice[2] = new MTChoice("Process (10-20)", "PROC", true);
                choice[3] = new MTChoice("User (10-23)", "USER", true);
            } else
            {
                choice[0] = new MTChoice("Passed  (7-22)", "PASS", true);
                choice[1] = new MTChoice("Blanked (7-22)", "BLNK", true);
                choice[2] = new MTChoice("Process (7-22)", "PROC", true);
                choice[3] = new MTChoice("User (7-23)", "USER", true);
            }
        }

        chInfo.choices = choice;

        return new MTParameter(chInfo, 22, true, 2);
    }

    private Object getLine_I()
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();

        chInfo.name = "Line Number";
        MTChoice[] choice;
        if (inputFrmat == 0)
        {
            choice = new MTChoice[14];

            for (int i = 0; i < choice.length; i++)
                choice[i] = new MTChoice(String.valueOf(10+i), null, true);
            
            maxLine = 13;
        } else
        {
            choice = new MTChoice[17];

            for (int i = 0; i < choice.length; i++)
                choice[i] = new MTChoice(String.valueOf(7+i), null, true);

            maxLine = 16;
        }
        // Every rebuild moves the cursor back to the first line, so callers republish
        // dRCP_LineSelect afterwards.
        actualLine = 0;
        chInfo.choices = choice;

        // Line selection is enabled only in User VANC mode (4), and its flag gates setLine_V.
        chInfo.isActive = vancMode_val == 4;
        line_isActive = chInfo.isActive;

        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }
    
    /**
     * The first call builds the info. Later calls edit the stored info in place and return null
     * when its flag equals the input-format-and-reference condition, so nothing is republished.
     */
    private Object getFieldModeInfo() {
        Object x = all_params.get("dFieldMode_INFO");
        
        MTChoiceInfo chInfo;
        MTParameter param;
 
        if (x == null) {
            chInfo = new MTChoiceInfo();
            chInfo.name = "Field Mode";
            MTChoice[] choice = new MTChoice[2];
            choice[0] = new MTChoice("4 Fields", "4FLD", true);
            choice[1] = new MTChoice("2 Fields", "2FLD", true);
            chInfo.choices = choice;
    
            // Field mode is enabled only for composite input, format 0 and reference present.
            chInfo.isActive = (inputType == 0) && (inputFrmat == 0) && (refPresent == 1);

            param = new MTParameter(chInfo, 22, chInfo.isActive, 2); 
        }
        else {

            param = (MTParameter)x;
            chInfo = (MTChoiceInfo)param.getValue();
            if (chInfo.isActive == ((inputType == 0) && (inputFrmat == 0) && (refPresent == 1)))
                return null;

            chInfo.isActive = (inputType == 0) && (inputFrmat == 0) && (refPresent == 1);
            param.setEnabled(chInfo.isActive);
        }
  
        fieldMode_isActive = chInfo.isActive;
        
        return param;
    }

    private Object getVANC_I()
    {
        // After the first build, the stored info is reused: its labels and enable state are
        // rewritten in place for the new format.
        Object x = all_params.get("vVBlanking_INFO");
        
        MTChoiceInfo chInfo;
        MTParameter param;

        if (x == null) {
            chInfo = new MTChoiceInfo();
            MTChoice[] choice = new MTChoice[2];

            chInfo.name = "VANC 1";

            // Labels give the blanked line range: 1-9 for format 0, 1-6 otherwise. The control is
            // enabled only for format 0.
            choice[0] = new MTChoice((inputFrmat == 0) ? "Passed (1-9)" : "Passed (1-6)", "PASS", true);
            choice[1] = new MTChoice((inputFrmat == 0) ? "Blanked (1-9)" : "Blanked (1-6)", "BLNK", true);
            chInfo.choices = choice;
            chInfo.isActive = inputFrmat == 0;

            param = new MTParameter(chInfo, 22, chInfo.isActive, 2);
        }
        else {
            param = (MTParameter)x;
            chInfo = (MTChoiceInfo)param.getValue();

            MTChoice[] choice = new MTChoice[2];

            choice[0] = new MTChoice((inputFrmat == 0) ? "Passed (1-9)" : "Passed (1-6)", "PASS", true);
            choice[1] = new MTChoice((inputFrmat == 0) ? "Blanked (1-9)" : "Blanked (1-6)", "BLNK", true);
            chInfo.choices = choice;
            chInfo.isActive = inputFrmat == 0;

            param.setEnabled(chInfo.isActive);
        }
        
        vanc_isActive = chInfo.isActive;
        return param;
    }

    private Object getHANC_I()
    {
        Object x = all_params.get("vHBlanking_INFO");
        
        MTChoiceInfo chInfo;
        MTParameter param;

        if (x == null) {
            chInfo = new MTChoiceInfo();
            chInfo.name = "Horizontal Blanking";
            chInfo.choices = new MTChoice[2];
            chInfo.choices[0] = new MTChoice("Passed", "PASS", true);
            chInfo.choices[1] = new MTChoice("Blanked", "BLNK", true);
            // Horizontal blanking is enabled only for SDI input, and its flag gates setHanc.
            chInfo.isActive = inputType == 1;


            param = new MTParameter(chInfo, 22, chInfo.isActive, 2);
        }
        else {
            param = (MTParameter)x;
            chInfo = (MTChoiceInfo)param.getValue();
            chInfo.isActive = inputType == 1;

            param.setEnabled(chInfo.isActive);
        }

        hanc_isActive = chInfo.isActive;
        return param;
    }

    private Object getVprocMode_I(Object o)
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "VBI Mode";
        MTChoice[] choice;
        // SDI offers Blank and Pass only; composite adds Decode. The count matches modeMax in
        // setVprocMode.
        if (inputType == 1)
        {
            choice = new MTChoice[2];
            choice[0] = new MTChoice("Blank", "BLNK", true);
            choice[1] = new MTChoice("Pass", "PASS", true);
        } else
        {
            choice = new MTChoice[3];
            choice[0] = new MTChoice("Blank", "BLNK", true);
            choice[1] = new MTChoice("Pass", "PASS", true);
            choice[2] = new MTChoice("Decode", "DCDE", true);
        }
        chInfo.choices = choice;
        
        chInfo.isActive = vancMode_val == 4;
        vprocMode_isActive = chInfo.isActive;
        
        return new MTParameter(chInfo, 22, chInfo.isActive, 2);
    }

    private void processVproc()
    {
        int index = 0;
        
        // For format 1, the first three lines come from page 4 nibbles at bits 32, 28 and 24, in
        // that order. The 14 page 3 nibbles follow, from bits 76..79 down to 24..27. For format 0,
        // index 0 is therefore bits 76..79 of page 3.
        if (inputFrmat == 1) {
            for (int i = 2; i >= 0; i--)
                checkLine(index++, DataParser.getValueFromBitStream(pageBuf[4], 24 + i * 4, 4));
        }

        for (int i = 13; i >= 0; i--)
            checkLine(index++, DataParser.getValueFromBitStream(pageBuf[3], 24 + i * 4, 4));
    }

    private Object getVprocMode(Object item)
    {
        // Reports the state of the line under the cursor, as decoded by the last processVproc.
        return new MTParameter(new Integer(vprocLine_v[actualLine]), 1, true, 2);
    }
    
    private Object getVprocSetup(Object item)
    {
        return new MTParameter(new Integer(vprocLine_Setup[actualLine]), 1, true, 2);
    }

    private Object getVprocProc(Object item)
    {
        return new MTParameter(new Integer(vprocLine_Proc[actualLine]), 1, true, 2);
    }
  
    private Object getVprocSetup_I(Object item)
    {
        // The setup control is enabled only in User VANC mode and when checkLine allowed setup on
        // this line.
        vbiSetupInfo.isActive = vprocLine_SetupStatus[actualLine] && (vancMode_val == 4);
        
        vprocSetup_isActive = vbiSetupInfo.isActive;
        
        return new MTParameter(vbiSetupInfo, 22, vbiSetupInfo.isActive, 2);
    }
    
    private Object getVprocProc_I(Object item)
    {
        vbiProcInfo.isActive = vprocLine_ProcStatus[actualLine] && (vancMode_val == 4);
        
        vprocProc_isActive = vbiProcInfo.isActive;
        
        return new MTParameter(vbiProcInfo, 22, vbiProcInfo.isActive, 2);
    }
    
    private void checkLine(int line, int valOfLine) {
        // Decodes one 4-bit line value into mode, setup and process. The encoding (see
        // writeVBIData) is a base of 1 for pass or 5 for decode, plus 1 for setup and 8 for
        // process. For example, 10 is pass with setup and process. Values not listed for the
        // current type and format leave the line's entries unchanged.
        if (inputType == 1) {
            if (valOfLine == 0) {
                vprocLine_v[line] = 0;
                vprocLine_Setup[line] = 0;
                vprocLine_Proc[line] = 0;
                vprocLine_SetupStatus[line] = false;
                vprocLine_ProcStatus[line] = false;
            }
            else if (valOfLine == 1) {
                vprocLine_v[line] = 1;
                vprocLine_Setup[line] = 0;
                vprocLine_Proc[line] = 0;
                vprocLine_SetupStatus[line] = false;
                vprocLine_ProcStatus[line] = true;
            }
            else if (valOfLine == 9) {
                vprocLine_v[line] = 1;
                vprocLine_Setup[line] = 0;
                vprocLine_Proc[line] = 1;  
                vprocLine_SetupStatus[line] = false;
                vprocLine_ProcStatus[line] = true;
            }
        }
        else {
            if (inputFrmat == 0) {
                if (valOfLine == 0) {
                	vprocLine_v[line] = 0;
                	vprocLine_Setup[line] = 0;
                	vprocLine_Proc[line] = 0;
                	vprocLine_SetupStatus[line] = false;
                	vprocLine_ProcStatus[line] = false;
                }
                else if (valOfLine == 1) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 2) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 1;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 5) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 6) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 1;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 9) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 1;   
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 10) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 1;
                    vprocLine_Proc[line] = 1;   
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 13) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 1;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 14) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 1;
                    vprocLine_Proc[line] = 1;  
                    vprocLine_SetupStatus[line] = true;
                    vprocLine_ProcStatus[line] = true;
                }
            }
            else if (inputFrmat == 1) {
                if (valOfLine == 0) {
                    vprocLine_v[line] = 0;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 0;
                    vprocLine_SetupStatus[line] = false;
                    vprocLine_ProcStatus[line] = false;
                }
                else if (valOfLine == 1) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = false;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 5) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 0;  
                    vprocLine_SetupStatus[line] = false;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 9) {
                    vprocLine_v[line] = 1;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 1;   
                    vprocLine_SetupStatus[line] = false;
                    vprocLine_ProcStatus[line] = true;
                }
                else if (valOfLine == 13) {
                    vprocLine_v[line] = 2;
                    vprocLine_Setup[line] = 0;
                    vprocLine_Proc[line] = 1;  
                    vprocLine_SetupStatus[line] = false;
                    vprocLine_ProcStatus[line] = true;
                }
            }
        }
    }

    private void setVprocMode(String type, Object val, Object item)
    {
        if(!vprocMode_isActive)
            return;

        // Both the enable flag and the live VANC mode must allow editing.
        if (vancMode_val != 4)
            return;
        
        pItem pi = (pItem) item;
        // Mode 2 (decode) exists only for composite input, matching getVprocMode_I.
        int modeMax = (inputType == 1) ? 1:2;
        int tmp = 1;

        if (type.equals("INC"))
        {
            if (vprocLine_v[actualLine] == modeMax)
                return;
            tmp = vprocLine_v[actualLine]+1;
        }
        else if (type.equals("DEC"))
        {
            if (vprocLine_v[actualLine] == 0)
                return;
            tmp = vprocLine_v[actualLine]-1;
        }
        else if (type.equals("SET"))
        {
            int v = ((Integer)val).intValue();
            if (v < 0 || v > modeMax)
                return;
            tmp = v;
        }
        else
            return;
        
        boolean setup = false;
        boolean process = false;

        // Blanking stores the line's setup and process bits so that a later pass or decode can
        // restore them. Nibble 0 cannot hold them.
        if (tmp == 0) {
            beforeSetSetupStatus[actualLine] = (vprocLine_Setup[actualLine] == 1);
            beforeSetProcStatus[actualLine] = (vprocLine_Proc[actualLine] == 1);
        }
        else {
            // When leaving blank mode the remembered bits are used; otherwise the current ones are
            // kept.
            if (vprocLine_v[actualLine] == 0) {
                setup = beforeSetSetupStatus[actualLine];
                process = beforeSetProcStatus[actualLine];
            }
            else {
                setup = (vprocLine_Setup[actualLine] == 1);
                process = (vprocLine_Proc[actualLine] == 1);
            }
        }

        writeVBIData(pi.key, pi.wb, tmp, setup, process);
    }

    private void writeVBIData(String key, int[] webs, int modeLine, boolean setup, boolean process) {
        int hardVal = 0;

        // Encodes mode, setup and process into one nibble: 0; pass 1, 2, 9, 10; decode 5, 6, 13,
        // 14. For example, decode with process but no setup gives 13.
        if (modeLine == 0)
            hardVal = 0;
        else if (modeLine == 1) {
            if (setup) {
                if (process)
                    hardVal = 10;
                else
                    hardVal = 2;
            }
            else {
                if (process)
                    hardVal = 9;
                else
                    hardVal = 1;
            }
        }
        else if (modeLine == 2) {
            if (setup) {
                if (process)
                    hardVal = 14;
                else
                    hardVal = 6;
            }
            else {
                if (process)
                    hardVal = 13;
                else
                    hardVal = 5;
            }
        }

        int lsb = 0;

        if (inputFrmat == 1 && actualLine < 3) {
            lsb = 24 + (2 - actualLine) * 4;
            doSet(key, "SET", 4, 0, 15, hardVal, lsb, lsb + 3, webs);
        }
        else {
            lsb = 24 + (maxLine - actualLine) * 4;
            doSet(key, "SET", 3, 0, 15, hardVal, lsb, lsb + 3, webs);
        }
    }

    private void setVprocSetup(String type, Object val, Object item)
    {
        if(!vprocSetup_isActive)
            return;

        // Setup is never edited for SDI input, and only on lines where checkLine allowed it.
        if (inputType == 1)
            return;

        if (!vprocLine_SetupStatus[actualLine])
            return;

        pItem pi = (pItem) item;
        int tmp = 1;
        
        if (type.equals("INC"))
        {
            if (vprocLine_Setup[actualLine] == 1)
                return;
            
            tmp = 1;
        }
        else if (type.equals("DEC"))
        {    
            if (vprocLine_Setup[actualLine] == 0)
                return;
            
            tmp = 0;
        }
        else if (type.equals("SET"))
        {
            int v = ((Integer)val).intValue();
            // SET ignores values outside 0..1 and values equal to the current bit, so no write is
            // sent in those cases.
            if (v < 0 || v > 1 || v == vprocLine_Setup[actualLine])
                return;
            tmp = v;
        }
        else 
            return;
        
        // Rewrites the whole nibble with the line's current mode and process bit plus the new
        // setup bit.
        writeVBIData(pi.key, pi.wb, vprocLine_v[actualLine], tmp == 1, (vprocLine_Proc[actualLine]) == 1);
    }

    private void setVprocProc(String type, Object val, Object item)
    {
        if(!vprocProc_isActive)
            return;

        // Process is editable only on lines where checkLine allowed it, which includes SDI lines
        // in pass mode.
        if (!vprocLine_ProcStatus[actualLine])
            return;

        pItem pi = (pItem) item;
        int tmp = 1;

        if (type.equals("INC"))
        {
            if (vprocLine_Proc[actualLine] == 1)
                return;
            
            tmp = 1;
        }
        else if (type.equals("DEC"))
        {    
            if (vprocLine_Proc[actualLine] == 0)
                return;
            
            tmp = 0;
        }
        else if (type.equals("SET"))
        {
            int v = ((Integer)val).intValue();
            if (v < 0 || v > 1 || v == vprocLine_Proc[actualLine])
                return;
            tmp = v;
        }
        else 
            return;

        // Rewrites the nibble with the current mode and setup bit plus the new process bit.
        writeVBIData(pi.key, pi.wb, vprocLine_v[actualLine], (vprocLine_Setup[actualLine] == 1), tmp == 1);
    }

    private Object getLine_V(Object item) {
        return new MTParameter(new Integer(actualLine), 1, true, 2);
    }

    private void setLine_V(String type, Object val, Object item)
    {
        if(!line_isActive)
            return;

        // INC and DEC stop at maxLine and 0. SET ignores values outside 0..maxLine.
        if (type.equalsIgnoreCase("inc"))
        {
            if (actualLine + 1 > maxLine)
                return;

            actualLine += 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (actualLine == 0)
                return;

            actualLine -= 1;
        }
        else
        {
            int v = ((Integer) val).intValue();
            if (v < 0 || v > maxLine)
                return;
            actualLine = v;
        }

        // Nothing is written to the card: only the cursor moves, and the per-line infos and values
        // for the new line are pushed to listeners at once.
        ServiceStateTable.put("vprocSTUP_INFO", getVprocSetup_I(null));
        ServiceStateTable.put("vprocPROC_INFO", getVprocProc_I(null));
        ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
        ServiceStateTable.put("vprocMODE", getVprocMode(null));
        ServiceStateTable.put("vprocSTUP", getVprocSetup(null));
        ServiceStateTable.put("vprocPROC", getVprocProc(null));

        notifyProxyListeners();
   }        


    private Object getEdhErrLatch(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;

        try
        {
            // The 21-bit value is spread over 17 flags. Bits 0..4 go to flags 0..4, bits 8..12 to
            // 10..14, bits 16..20 to 5..9, bit 7 to flag 15 and bit 15 to flag 16. For example,
            // 0x10000 sets flag 5 only.
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            boolean[] boo = new boolean[17];
            boo[0] = ((tmp & 0x1) != 0);
            boo[1] = ((tmp & 0x2) != 0);
            boo[2] = ((tmp & 0x4) != 0);
            boo[3] = ((tmp & 0x8) != 0);
            boo[4] = ((tmp & 0x10) != 0);
            boo[10] = ((tmp & 0x100) != 0);
            boo[11] = ((tmp & 0x200) != 0);
            boo[12] = ((tmp & 0x400) != 0);
            boo[13] = ((tmp & 0x800) != 0);
            boo[14] = ((tmp & 0x1000) != 0);
            boo[5] = ((tmp & 0x10000) != 0);
            boo[6] = ((tmp & 0x20000) != 0);
            boo[7] = ((tmp & 0x40000) != 0);
            boo[8] = ((tmp & 0x80000) != 0);
            boo[9] = ((tmp & 0x100000) != 0);
            boo[15] = ((tmp & 0x80) != 0);
            boo[16] = ((tmp & 0x8000) != 0);

            // Replacing the array is what getEDH_V reads next, so the params loop must run before
            // the page 5 summary step.
            edhLatch = boo;

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }

        return ret;
    }


    private Object getLumGainI()
    {
        MTParameter ret = null;

        MTSliderInfo SliderInfo = new MTSliderInfo("Luminance", -800, 800, 1, 5, 0, "");

        // Creates lumaGain with its val at the 100000 sentinel, so the first getLumGain adopts the
        // hardware value.
        lumaGain = new Range(-800, 800);
        lumaGain.val = 100000;

        ret = new MTParameter(SliderInfo, 21, true, 1);

        return ret;
    }


    private void processSat()
    {
    	MTParameter param;
        // getSatIinfo returns null when the bounds are unchanged; only then is the info left out.
        if ((param = (MTParameter) getSatIinfo(null))!= null) {
                ServiceStateTable.put("vChroma_INFO", param);
        }
        ServiceStateTable.put("vChroma", getSat(null));
        // Chroma changes also move the all gain bounds and value, so both are republished
        // together.
        processAll();
    }


    private void processAll()
    {
        MTParameter param;

        if ((param = (MTParameter) getAllInfo(null)) != null)
            ServiceStateTable.put("vCromaGain_INFO", param);

        ServiceStateTable.put("vCromaGain", getAll(null));
    }


    private Object getCbGainI()
    {
        MTParameter ret = null;

        MTSliderInfo SliderInfo = new MTSliderInfo("CB Gain", -800, 800, 1, 5, 0, "");

        // Creates cbGain; its slider shows the soft gain minus 800, from -800 to 800.
        cbGain = new Range(-800, 800);

        ret = new MTParameter(SliderInfo, 21, true, 1);

        return ret;
    }
    
    private Object getCbGain(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // 11-bit value mapped to soft 0..1600 around 800. Raw 1248..2047 gives 0..799 and raw
            // 0..800 gives 800..1600; for example, raw 2000 shows as 752. Raw 801..1247 passes
            // unchanged.
            if (itmp >= 1248)
                itmp -= 1248;
            else if (itmp <= 800)
                itmp = 800 + itmp;
            
             // Sentinel and sent-flag handling as in getHueGain. The flag is also raised by
             // setCbCr.
             if (accCB == 100000)
                accCB = itmp;

            if (accCb_sent && accCB == itmp)
                accCb_sent = false;

            if (!accCb_sent && accCB != itmp)
                accCB = itmp;
            
            // Each Cb reading refreshes the derived chroma and all gain entries. This is skipped
            // during the snapshot, which computes them itself.
            if (! allDataInProgress)
               processSat();

            Integer tmp = new Integer(itmp);

            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCbGain(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;
        
        // SET takes the soft value directly. INC and DEC move it by at most percentCbGain (80)
        // within 0..1600.
        if (type.compareTo("SET") == 0)
            accCB = ((Integer) val);
        else
        {
            tmp = ((Integer) val).intValue();

            if (tmp > percentCbGain)
                tmp = percentCbGain;

            if (type.equalsIgnoreCase("inc"))
            {
                if ((accCB + tmp) > 1600)
                    accCB = 1600;
                else
                    accCB += tmp;
            } else
            {
                if ((accCB - tmp) < 0)
                    accCB = 0;
                else
                    accCB -= tmp;
            }
        }
   
        // Same encoding as getGain_H. For example, 700 gives 1248 + 700 = 1948 and 900 gives 100.
        if (accCB >= 800 && accCB <= 1600)
            tmp = accCB - 800;
        else if (accCB >= 0 && accCB <= 799)
            tmp = accCB + 1248;
        
        accCb_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getCrGainI()
    {
        MTParameter ret = null;

        MTSliderInfo SliderInfo = new MTSliderInfo("CR Gain", -800, 800, 1, 5, 0, "");

        crGain = new Range(-800, 800);
        
        ret = new MTParameter(SliderInfo, 21, true, 1);
        return ret;
    }
    
    private Object getCrGain(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Same mapping as getCbGain, on the Cr field.
            if (itmp >= 1248)
                itmp -= 1248;
            else if (itmp <= 800)
                itmp = 800 + itmp;
            
            if (accCR == 100000)
                accCR = itmp;
            
            if (accCr_sent && accCR == itmp)
                accCr_sent = false;

            if (!accCr_sent && accCR != itmp)
                accCR = itmp;
            
            if(!allDataInProgress)
                processSat();
            
            Integer tmp = new Integer(itmp);

            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setCrGain(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        // SET takes the soft value directly. INC and DEC move it by at most percentCrGain (80)
        // within 0..1600.
        if (type.compareTo("SET") == 0)
            accCR = (Integer) val;
        else
        {
            tmp = (Integer) val;

            if (tmp > percentCrGain)
                tmp = percentCrGain;
            
            if (type.equalsIgnoreCase("inc"))
            {
                if ((accCR + tmp) > 1600)
                    accCR = 1600;
                else
                    accCR += tmp;
            } else
            {
                if ((accCR - tmp) < 0)
                    accCR = 0;
                else
                    accCR -= tmp;
            }
        }

        if (accCR >= 800 && accCR <= 1600)
            tmp = accCR - 800;
        else if (accCR >= 0 && accCR <= 799)
            tmp = accCR + 1248;
        
        accCr_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,pi.wb);
    }

    private Object getSatIinfo(Object item)
    {
      
        // The chroma slider narrows by half the Cb/Cr difference on each side. For example, Cb 900
        // and Cr 700 give diff 100 and a -700..700 slider. Outside a snapshot, unchanged bounds
        // return null.
        int diff = Math.abs((accCB - accCR) >> 1);
        int min = (-800 + diff);
        int max = 800 - diff;
        if(satMin == min && satMax == max && !allDataInProgress)
            return null;

        satMin = min;
        satMax = max;
        MTSliderInfo slInfo = new MTSliderInfo("Chrominance", satMin, satMax, 1, 100, (satMin+satMax)/2, "");

        return new MTParameter(slInfo, 21, true, 2);
    }


    private Object getSat(Object item)
    {
        // The chroma value is the half sum minus the half difference, which is about the smaller
        // gain. For example, 900 and 700 give 800 - 100 = 700.
        int diff1 = Math.abs((accCB - accCR) >> 1);
        int diff2 =  (accCB + accCR) / 2;
        int diff = diff2 - diff1;   
        
        if (satVal == 100000)
           satVal = diff;

        // satVal follows the readback only when no Cb or Cr write is pending.
        if(accCr_sent == false && accCb_sent == false)
           satVal = diff;

        return new MTParameter(new Integer(diff), 1, true, 2);
    }
    
    private void calclateCbCrFromSat(String type, int tmp) {
        // INC raises both gains equally. If either would pass 1600, the larger one is set to 1600
        // and the other is raised by the same amount. For example, Cb 1500 and Cr 1550 with a step
        // of 100 give 1550 and 1600.
        if (type.equalsIgnoreCase("inc"))
        {
            if ((accCB + tmp) > 1600 && (accCR + tmp) > 1600) {
        		if(accCB < accCR) {
            		accCB += (1600 - accCR);
            		accCR = 1600;
            	} else {
            		accCR += (1600- accCB);
            		accCB = 1600;
            	}
    		} else if ((accCB + tmp) > 1600) {
    			accCR += (1600- accCB);
        		accCB = 1600;
        	} else if ((accCR + tmp) > 1600) {
        		accCB += (1600 - accCR);
        		accCR = 1600;
        	} else {
            	accCB += tmp;
                accCR += tmp;
        	}
        	
        	int diff1 = Math.abs((accCB - accCR) >> 1);
            int diff2 =  (accCB + accCR) / 2;
            int diff = diff2 - diff1;   
            satVal = diff; 
        } 
        else if (type.equalsIgnoreCase("dec"))
        {
        	// DEC lowers both gains equally. If either would go below 0, the smaller one is set to
        	// 0 and the other is lowered by the same amount. For example, Cb 50 and Cr 30 with a
        	// step of 100 give 20 and 0.
        	if ((accCB - tmp) < 0 && (accCR - tmp) < 0) {
        		if(accCB > accCR) {
            		accCB -= accCR;
            		accCR = 0;
            	} else {
            		accCR -= accCB;
            		accCB = 0;
            	}
    		} else if ((accCB - tmp) < 0) {
    			accCR -= accCB;
        		accCB = 0;
        	} else if ((accCR - tmp) < 0) {
        		accCB -= accCR;
        		accCR = 0;
        	} else {
        		accCB -= tmp;
                accCR -= tmp;
        	}

        	int diff1 = Math.abs((accCB - accCR) >> 1);
            int diff2 =  (accCB + accCR) / 2;
            int diff = diff2 - diff1;   
            satVal = diff;
        }
        else
        {
            // shift both gains by the change of the sat value
        	int diff = tmp - satVal;
            satVal = tmp;        
                 
            accCB += diff;
            accCR += diff;
         
        }
    }
    


    private void setSat(String type, Object val, Object item)
    {
        
        if (type.equalsIgnoreCase("INC")) {
        	// INC with both gains at 1600, or DEC with both at 0, would change nothing, so no
        	// write is sent.
        	if (accCB == 1600 && accCR == 1600)
        		return;
        } else if (type.equalsIgnoreCase("DEC")) {
        	if (accCB == 0 && accCR == 0)
        		return;
        }
            
       
        int tmp = (Integer)val;

        calclateCbCrFromSat(type, tmp);
       
        // Cb and Cr are written together, so the pair never reaches the card half updated.
        setCbCr(accCB, accCR);
    }


    void setCbCr(int cb, int cr)
    {
        // Cb goes in the low bits and Cr is shifted 12 places, so they land at bits 40..50 and
        // 52..62 of page 1. For example, Cb 900 and Cr 700 give 100 | (1948 << 12).
        int tmp = getGain_H(cb);
        tmp |= getGain_H(cr) << 12;

        accCr_sent = true;
        accCb_sent = true;
        // Both sent flags are raised before the write, so getCbGain and getCrGain keep the soft
        // values until the readbacks match.
        doSet("CBCR", "SET", 1, 0, Integer.MAX_VALUE,tmp, 40, 62, new int[] { 23 });
    }

    
    private Object getAllInfo(Object item) {
    	
    	int rangePermisMinSide = 0;
    	int rangePermisMaxSide = 0;
    	
    	
    	// Room below is the smallest of Cb, Cr and luma; room above is 1600 minus the largest. The
    	// slider is centred on their mean offset from 800. For example, all three at 800 give
    	// -800..800.
    	rangePermisMinSide = (accCB < accCR) ? accCB : accCR;
        rangePermisMinSide = (rangePermisMinSide < lumaGain.val) ? rangePermisMinSide : lumaGain.val;
        
        rangePermisMaxSide = (accCB > accCR) ? accCB : accCR;
        rangePermisMaxSide = (rangePermisMaxSide > lumaGain.val) ? rangePermisMaxSide : lumaGain.val;
        rangePermisMaxSide = 1600 - rangePermisMaxSide;
        
        int moyenne = ((accCB - 800) + (accCR - 800) + (lumaGain.val - 800)) / 3;
        
        int min = moyenne - rangePermisMinSide;
        int max = rangePermisMaxSide + moyenne;
        
        // Outside a snapshot, unchanged bounds return null and no info is queued.
        if (allMin == min && allMax == max && ! allDataInProgress)
            return null;
        
        allMin = min;
        allMax = max;

        MTSliderInfo slInfo = new MTSliderInfo("All Gain", allMin, allMax, 1, 100, (allMin+allMax)/2, "");

        return new MTParameter(slInfo, 21, true, 2);
    }

  
    private void setAll(String type, Object val, Object item)
    {
        // The value is measured from allMin, matching getAll, so INC clamps at allMax - allMin and
        // DEC at 0.
        int tmp = (Integer) val;
        int diff = 0;
        int newAllVal = 0;
        
        if (type.equalsIgnoreCase("SET"))
        {
        	// SET shifts luma and chroma by the same difference from the previous allVal.
        	diff = tmp - allVal;
        	allVal += diff;
        	
            allSent = true;
            
            setLumGain(type, new Integer(lumaGain.val + diff), params[1].get("vLuma"));
            setSat(type, new Integer(satVal + diff), null);
            return;
        }
        else if (type.equalsIgnoreCase("INC"))
        {
        	if (allVal == (allMax-allMin))
        		return;
        	
            if ((allVal + tmp) > (allMax-allMin))
                newAllVal = allMax-allMin;
            else
                newAllVal = allVal + tmp;
            
        	diff = newAllVal - allVal;
        	allVal = newAllVal;

        } else
        	if (type.equalsIgnoreCase("DEC"))
        	{
        		if (allVal == 0)
        			return;
        		
        		if ((allVal - tmp) < 0)
        			newAllVal = 0;
        		else
        			newAllVal = allVal - tmp;
      
        		diff = newAllVal - allVal;
        		allVal = newAllVal;

        	} else
        		return;
        
        allSent = true;
        
        // Luma and chroma are each moved by the same difference as absolute SET writes, which
        // reuse the clamping and encoding of setLumGain and setSat.
        setLumGain("SET", new Integer(lumaGain.val + diff), params[1].get("vLuma"));
        setSat("SET", new Integer(satVal + diff), null);

    }

  
    private Object getAll(Object item) {
    	// The mean offset of the three gains from 800, measured up from allMin. For example, all
    	// at 900 with allMin -700 gives 100 + 700 = 800. allMin must therefore be refreshed by
    	// getAllInfo first.
    	int moyenne = ((accCB - 800) + (accCR - 800) + (lumaGain.val - 800)) / 3;
    	int v = moyenne - allMin;  
    	
    	if (allVal == 100000)
    		allVal = v;
    	
        // Sentinel and sent-flag tracking on allVal, as in getHueGain, with allSent raised by
        // setAll.
        if (allSent && allVal == v)
        	allSent = false;

        if (!allSent && allVal != v)
        	allVal = v;
        
        return new MTParameter(new Integer(v), 1, true, 2);
    }
   
    
    private Object getLumGain(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // Same 11-bit mapping as getCbGain, on the luma field.
            if (itmp >= 1248)
                itmp -= 1248;
            else if (itmp <= 800)
                itmp = 800 + itmp;

            if (lumaGain.val == 100000)
                lumaGain.val = itmp;

            if (luma_sent && lumaGain.val == itmp)
                luma_sent = false;

            if (!luma_sent && lumaGain.val != itmp)
                lumaGain.val = itmp;
            
            // A luma change also moves the all gain bounds and value, so they are republished;
            // this is skipped during the snapshot.
            if (!allDataInProgress)
                processAll(); 

            ret = new MTParameter(new Integer(itmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setLumGain(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        
        int tmp;
        
        // Updates lumaGain.val first; the write then encodes the soft value with getGain_H.
        calculateLumaHard(type, ((Integer) val).intValue());

        tmp = getGain_H(lumaGain.val);
        
        luma_sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb,pi.wb);
    }

    
    private void calculateLumaHard(String type, int lumaSoft) {
    	// SET stores the soft value as given. INC and DEC step it without a cap and clamp it to
    	// 0..1600.
    	if (type.compareTo("SET") == 0)
            lumaGain.val = lumaSoft;
	    else if (type.equalsIgnoreCase("inc")) {
	        if ((lumaGain.val + lumaSoft) > 1600) 
	            lumaGain.val = 1600;
	        else
	        	lumaGain.val += lumaSoft;
	    } else {
	        if ((lumaGain.val - lumaSoft) < 0)
	        	lumaGain.val = 0;
	        else
	        	lumaGain.val -= lumaSoft;
	    }
    }
    
    private int getGain_H(int soft) {
    	int hard = 0;
    	// Soft 800..1600 maps to 0..800, and soft 0..799 maps to the 11-bit negatives 1248..2047.
    	// For example, 752 gives 2048 - 48 = 2000. Values outside 0..1600 give 0.
    	if(soft >= 800 && soft <= 1600) {
            hard = soft - 800;
    	} else if(soft >= 0 && soft <= 799) {
            hard = 2048 - (800 - soft);
    	} 
        
        return hard;
    }

    private Object getVBI(Object item)
    {
        MTParameter ret = null;

        pItem pi = (pItem) item;
        try
        {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            // For SDI input, raw 3 is not among the four choices, so it is rewritten to 0 and
            // reported as 0. Raw 4 (User) is shown as index 3.
            if (inputType == 1 && tmp == 3)
            {
                doSet(pi.key, "SET", pi.page, pi.min, pi.max, 0, pi.lsb, pi.msb, pi.wb);
                ret = new MTParameter(new Integer(0), 1, true, 2);
            } else if (inputType == 1 && tmp == 4)
            {
                tmp = 3;
                ret = new MTParameter(new Integer(tmp), 1, true, 2);
            } else
               ret = new MTParameter(new Integer(tmp), 1, true, 2);
        } catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
        return ret;
    }


    private void setVBI(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 0;

        if (type.compareTo("SET") == 0)
        {
            tmp = (Integer) val;
            // SDI index 3 (User) is written as raw 4. Stepping skips raw 3 in both directions, so
            // INC from 2 goes to 4 and DEC from 4 goes to 2.
            if (inputType == 1 && tmp == 3)
                tmp = 4;
        } else
        {    
            // Steps start from the live page 4 bits and stop at 4 and 0.
            int v = DataParser.getValueFromBitStream(pageBuf[4], 40, 3);
            if (type.equalsIgnoreCase("INC")) {
                if (v == 4)
                    return;
                if (inputType == 1 && v == 2)
                    tmp = 4;
                else
                    tmp = v+1;
            }
            else {
                if (v == 0)
                    return;
                if (inputType == 1 && v == 4)
                    tmp = 2;
                else
                    tmp = v-1;
            }
        }

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    
    private Object getDecodeFilterI()
    {
        Object x = all_params.get("vDecodingFilter_INFO");
        
        // Edits the stored info in place. The filter is enabled only for composite input with a
        // non-VCR source.
        MTParameter param = (MTParameter)x;
        MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
        chInfo.isActive = (inputType == 0) && (compInSrc_val != 2);
        
        param.setEnabled(chInfo.isActive);
        decodeFilter_isActive = chInfo.isActive;    
        return param;
    }

    private Object getCompInFormatI()
    {
        Object x = all_params.get("vCompositeFormatIn_INFO");
        
        MTParameter param = (MTParameter)x;
        MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
        // The composite format selection is enabled only for composite input.
        chInfo.isActive = (inputType == 0);
        
        param.setEnabled(chInfo.isActive);
        
        compIn_isActive = chInfo.isActive;
        
        return param;
    }
    private Object getFinTimPosI()
    {
        Object x = all_params.get("vFineTiming_INFO");

        // The first call builds the slider. Later calls only refresh its enable state from the
        // reference presence and return the same stored object.
        if (x == null)
        {
            MTSliderInfo sliderInfo = new MTSliderInfo("Horizontal Fine", -40, 40, 1, 5, 0, "");

            sliderInfo.isActive = ref_val == 1;
            
            finTimPosI_isActive = sliderInfo.isActive;
            return new MTParameter(sliderInfo, 21, sliderInfo.isActive, 1);
        } else
        {
            MTParameter param = (MTParameter) x;
            MTSliderInfo sliderInfo = (MTSliderInfo) param.getValue();

            sliderInfo.isActive = ref_val == 1;
            finTimPosI_isActive = sliderInfo.isActive;
        
            param.setEnabled(sliderInfo.isActive);
            
            return param;
        }
    } 

    private void setMux2(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        // SET ignores a non-zero group already taken by mux 1. Stepping sends 2 instead of 1 when
        // the next group is taken. For example, mux 1 at 3 and mux 2 at 2: INC sends a step of 2,
        // moving mux 2 to 4.
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            int mux1 = DataParser.getValueFromBitStream(pageBuf[4], 48, 3);
            
            if (tmp != 0) {
                if(tmp == mux1)
                    return;
            }
        } else  {
            tmp = 1;
            int mux1 = DataParser.getValueFromBitStream(pageBuf[4], 48, 3);
            int mux2 = DataParser.getValueFromBitStream(pageBuf[4], 56, 3);
            if(type.equalsIgnoreCase("inc")) {
                // With mux 1 on 4 and mux 2 on 3, no free group lies above, so INC does nothing.
                if (mux1 == 4 && mux2 == 3)
                    return;
                if(mux1 - mux2 == 1)
                    tmp = 2;
            }
            else if(type.equalsIgnoreCase("dec")) {
                if(mux1 != 0 && mux1 - mux2 == -1)
                    tmp = 2;
            }
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }    

    private void setMux1(String type, Object val, Object item)
    {
        pItem pi = (pItem) item;
        int tmp = 1;

        // Mirror of setMux2: SET ignores the group held by mux 2, and steps skip over it. For
        // example, mux 1 at 3 and mux 2 at 2: DEC sends a step of 2, moving mux 1 to 1.
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            int mux2 = DataParser.getValueFromBitStream(pageBuf[4], 56, 3);
            
            if (tmp != 0) {
                if(tmp == mux2)
                    return;
            }
        } else  {
            tmp = 1;
            int mux1 = DataParser.getValueFromBitStream(pageBuf[4], 48, 3);
            int mux2 = DataParser.getValueFromBitStream(pageBuf[4], 56, 3);
            if(type.equalsIgnoreCase("inc")) {
                if (mux1 == 3 && mux2 == 4)
                    return;
                if (mux2 - mux1 == 1)
                    tmp = 2;
            }
            else if(type.equalsIgnoreCase("dec")) {
                if(mux2 != 0 && mux2 - mux1 == -1)
                    tmp = 2;
            }
        }

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }    

    private Object getSetupForProcamp_I() {
        // Composite input gets the inverted Pedestal slider, active only for format 0. SDI gets an
        // always-active black level slider.
        if(inputType == 0)  {
            MTSliderInfo_Inv range = new MTSliderInfo_Inv("Pedestal", -10, 10, 0.1, 25, 7.5,"IRE");
            range.inverted = true;
            range.isActive = (inputFrmat == 0);
            setupForProcamp_I_isActive = range.isActive;
            return new MTParameter(range, 21, range.isActive, 1);
        }
        else  {
        	MTSliderInfo range = new MTSliderInfo("Black Level", -100, 100, 1, 5, 0,"");
        	setupForProcamp_I_isActive = true;
            return new MTParameter(range, 21, true, 1);
        }
    }
    
    private void setProcampSetupVal(String type, Object val, Object item) {
        // SDI input goes to the black level setter. Composite input goes to the pedestal setter,
        // unless the pedestal control is disabled.
        if(inputType == 1)
            setBlakLvl(type, val, params[2].get("vBlackLvl"));
        else {
            if (!comSetup_isActive)
           	    return;
            
            setCompSetup(type, val, params[0].get("vSetupCompositeIn"));
        } 
    }
    
    protected void stopCommand()
    {
        // Stops the base service first, then deregisters from AutoSaver, pairing the registration
        // made in the constructor.
        super.stopCommand();
        AutoSaver.remove(this);
    }
    
    // user preset call back
    private Object getUM(Object object) {
        // Returns the selected preset index 0..4, held locally and not read from the card.
        return new MTParameter(new Integer(umode), 1, true, 2);
    }
    
    private void setUM(String type, Object val, Object object) {
        // SET ignores values outside 0..4; INC and DEC stop at the ends. The new preset is
        // published at once.
        if(type.compareTo("SET") == 0) {
            int x = (Integer)val;
            if(x < 0 || x > 4)
                return;
            umode = x;
        }
        else if(type.compareTo("INC") == 0) {
            if(umode == 4)
                return;
            umode++;
        }
        else if(type.compareTo("DEC") == 0) {
            if(umode == 0)
                return;
            umode--;
        }
        
        ServiceStateTable.put("dUserMode", getUM(null) );
        notifyProxyListeners();
    }
    
    private Object getSave_V(Object item) {
        
        Integer val;

        if (isSaved)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }
    
    private void setSave_V(String type, Object val, Object item) {
    	// A second save within 2000 ms of the last one is ignored, as is any save with no setter
    	// call since the last save.
    	if (System.currentTimeMillis() - lastSaveF < 2000) {
    		return;
    	}
    	if (!setDone) {
            return;
        }
        pItem pi = (pItem)item;
        if(type.equals("DEC")) {
            return;
        }
        // Publishes "Saving" before the write, then clears the flag. waitAndSendNo republishes 0
        // after up to one second.
        isSaved = true;
        ServiceStateTable.put("dSaveConfig",getSave_V(null) );
        notifyProxyListeners();
        // reset protection
        setDone = false;
        // Writes 0 into page 0 bits 53..55, with write codes 38 and 39.
        doSet(pi.key, "SET", 0, 0, 1, 0, 53, 55, new int[] { 38, 39 });
        isSaved = false;
        lastSaveF = System.currentTimeMillis();
        waitAndSendNo(0);
    }
    private void waitAndSendNo(int type) {
        try{
            synchronized (sync) {
                // Waits up to one second on sync before republishing the command's idle state. The
                // remove and put replace any queued entry for that key.
                sync.wait(1000);
            }
            if(type == 1) {
                if ( ServiceStateTable.get("dLoadConfig") != null) {
                    ServiceStateTable.remove("dLoadConfig");
                }
                ServiceStateTable.put("dLoadConfig", getLoad_V(null));    
            }
            else if(type == 0) {
                if ( ServiceStateTable.get("dSaveConfig") != null) {
                    ServiceStateTable.remove("dSaveConfig");
                }
                ServiceStateTable.put("dSaveConfig", getSave_V(null));
            }
            else if(type == 2) {
                if ( ServiceStateTable.get("dLoadFactory") != null) {
                    ServiceStateTable.remove("dLoadFactory");
                }
                ServiceStateTable.put("dLoadFactory", getLoadFacory_V(null));
            }
            else if(type == 3) {
                if ( ServiceStateTable.get("dSaveUserConfig") != null) {
                    ServiceStateTable.remove("dSaveUserConfig");
                }
                ServiceStateTable.put("dSaveUserConfig", getSaveC_V(null));
            }
            notifyProxyListeners();
        }
        catch (Exception e) {}
        
    }
    
    private Object getLoadFacory_V(Object item) {
        
        Integer val;

        if (isLoadedFactoryDef)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }
    
    private void setLoadFacory_V(String type, Object val, Object item) {
    	// A second factory load within 2000 ms is ignored, and DEC never loads.
    	if (System.currentTimeMillis() - lastLoadF < 2000) {
    		return;
    	}
        pItem pi = (pItem)item;
        if(type.equalsIgnoreCase("dec")) 
            return;

        isLoadedFactoryDef = true;
        ServiceStateTable.put("dLoadFactory",getLoadFacory_V(null) );
        notifyProxyListeners();
        
        // Writes 0 into bits 53..55 with write codes 38 and 52, the same codes a user load uses
        // with umode + 1.
        doSet(pi.key, "SET", 0, 0, 7, 0, 53,  55,(new int[] { 38, 52 }));
        isLoadedFactoryDef = false;
        lastLoadF = System.currentTimeMillis();
        waitAndSendNo(2);
    }
    
    private void setLoad_V(String type, Object val, Object item) {
        // The debounce is per preset, so loading another preset right away is still allowed.
        if (System.currentTimeMillis() - lastLoad[umode] < 2000) {
            return;
        }
        pItem pi = (pItem)item;
        // Any type except "dec" loads: writes umode + 1 (1..5) into bits 53..55. For example,
        // preset index 2 writes 3.
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("inc") || !type.equalsIgnoreCase("dec")) {
            isLoaded = true;
            ServiceStateTable.put("dLoadConfig",getLoad_V(null) );
            notifyProxyListeners();
            doSet(pi.key, "SET", 0, 0, 7, umode + 1, 53, 55, (new int[] { 38, 52 }));
            isLoaded = false;
            lastLoad[umode] = System.currentTimeMillis();
            waitAndSendNo(1);
        } 
        else
            if(type.equalsIgnoreCase("dec")) {
            return;
        }
    }
    
    private Object getLoad_V(Object item) {
        
        Integer val;

        if (isLoaded)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }
    
    private void setSaveC_V(String type, Object val, Object item) {
        // Per-preset debounce; DEC never saves. The write is umode + 1 into bits 53..55 with codes
        // 38 and 39.
        if (System.currentTimeMillis() - lastSave[umode] < 2000) {
            return;
        }
        pItem pi = (pItem)item;
        if(type.equalsIgnoreCase("dec")) {
            return;
        }
        isUserSaved = true;
        ServiceStateTable.put("dSaveUserConfig",getSaveC_V(null) );
        notifyProxyListeners();
        doSet(pi.key, "SET", 0, 0, 7, umode + 1, 53, 55, new int[] { 38, 39 });
        lastSave[umode] = System.currentTimeMillis();
        isUserSaved = false;
        waitAndSendNo(3);
    }
    
    
    private Object getSaveC_V(Object item) {
        
        Integer val;

        if (isUserSaved)
            val = new Integer(1);
        else
            val = new Integer(0);

        return new MTParameter(val, 1, true, 2);
    }

    // The following setters are ignored while their control is inactive
    private void setGrpDmx(String type, Object val, Object item) {
        // demuxGrp_isActive is cleared for composite input when page 0 reports the input type.
        if (! demuxGrp_isActive)
            return;    
        setGenInt(type, val, item);
    }

    private void setFrameDelayTiming(String type, Object val, Object item) {
        // frameDelayTiming_isActive follows the page 2 field mode bit: writes are allowed only
        // while it is 1.
        if (! frameDelayTiming_isActive)
         return;
        setGenInt(type, val, item);
   }

    private void setFreezeMode(String type, Object val, Object item) {
        // freezeMode_isActive is set by getFreezeModeI: non-VCR source with reference present.
        if (! freezeMode_isActive)
         return;
        setGenInt(type, val, item);
    }
    
    private void setSrcType(String type, Object val, Object item) {
        if (! compSrcIn_isActive)
           return;
        setGenInt(type, val, item);
    }

    private void setCompSetupVal(String type, Object val, Object item) {
        if (! compSetup_isActive)
            return;
        setGenInt(type, val, item);
    }

    private void setCCLine21(String type, Object val, Object item) {
        if (! cc_isActive)
            return;
        setGenInt(type, val, item);
    }

    private void setFieldMode(String type, Object val, Object item) {
        // fieldMode_isActive is set by getFieldModeInfo, and stays unchanged when it returns null.
        if (! fieldMode_isActive)
            return;
        setGenInt(type, val, item);
    }

    private void setVanc(String type, Object val, Object item) {
        // vanc_isActive and hanc_isActive come from getVANC_I and getHANC_I: format 0, and SDI
        // input, respectively.
        if (! vanc_isActive)
            return;
        setGenInt(type, val, item);
    }                    
    
    private void setHanc(String type, Object val, Object item) {
        if (! hanc_isActive)
            return;
        setGenInt(type, val, item);
    }                    

    private void setCompInFormat(String type, Object val, Object item) {
        if (! compIn_isActive)
            return;
        setGenInt(type, val, item);
    }                    
    
    private void reinitVanc2LocalParameters() {
        // Forgets the setup and process bits remembered for blanked lines, since they refer to the
        // old type or format layout.
        for (int i = 0; i < beforeSetSetupStatus.length; i++) {
            beforeSetSetupStatus[i] = false;
            beforeSetProcStatus[i] = false;
        }
    }
}
