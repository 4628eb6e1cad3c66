/*
 * Exposes the settings and status of a four-page video and audio processing card as named
 * parameters. Each parameter is described by a pItem holding a getter and a setter method name
 * plus the page, bit span and range of its field. getParam and setParameter look the key up and
 * call the named method by reflection: getters decode fields from pageBuf, and setters encode
 * values and pass them to doSet. notificationFromTheModule copies each incoming page into pageBuf,
 * re-reads only the fields whose bits changed, stores the results in ServiceStateTable, notifies
 * proxy listeners and dispatches alarms. Adjustable values keep a cached user-scale copy and a
 * sent flag, so consecutive inc/dec steps build on the value last sent.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTEdhError;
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

public class ImagingService_0086 extends MTGenImagingService
    implements DVP101i_0086Interface {

  /**
   * Number of page buffers and parameter maps. The page index taken from a notification is two
   * bits wide, so it always falls in 0..3.
   */
  private static final int MAX_NUM_PAGES = 4;
  /**
   * Horizontal timing as last sent or read, in raw card units. 100000 is the not-yet-read
   * sentinel, which getHTiming replaces with the first value it decodes.
   */
  private int ht_val = 100000;
  /**
   * True from a setHTiming write until getHTiming reads back the same value. While it is true, a
   * differing readback does not overwrite ht_val, so rapid inc/dec steps accumulate on the value
   * sent.
   */
  private boolean ht_sent = false;
  /**
   * Last values decoded by getError and getWarning; both are -1 until the first read.
   */
  private int errorStatus = -1;
  private int warningStatus = -1;
  /**
   * Last vertical-blank mode read by getVBmode. Mode 3 is the one in which getVproc unpacks
   * per-line bits and getVproc_Info returns the line table. The start value 5 lies outside the
   * two-bit range, so the first read always counts as a change.
   */
  private int vMode = 5;
  /**
   * Cached input-format bit (page 0 bit 18), refreshed by updateInputFormatDep. Value 0 selects
   * the 525-line variants of every format-dependent descriptor.
   */
  private int inputFormat = 2;
  /**
   * Starts at 2, which getGPI_Info answers with null. No GPI descriptor is therefore published
   * until getGpiMode has read 0 or 1.
   */
  private int gpiMode = 2;
  /**
   * Starts at 2, so the first getRefPres read, 0 or 1, differs from it and republishes vFormatIn.
   */
  private int refPres = 2;
  /**
   * Upper bound for vertical-timing inc steps and for the Vertical slider. updateInputFormatDep
   * sets it to 0x20C for format 0 and to 0x270 otherwise.
   */
  private int vmax = 625;
  /**
   * Horizontal timing bounds chosen by getHTimingI. A non-zero hmin (443) makes getHTiming and
   * setHTiming shift values by 443 between card units and client units.
   */
  private int hmin;
  private int hmax;
  /**
   * Enables the third and fourth color-framing choices in getCompositeCF. It is false for input
   * format 0 and true otherwise.
   */
  private boolean stateCompositeCF;

  Range slLvlL = new Range(0, 255);
  Range slLvlR = new Range(0, 255);
  Range slDly = new Range(0, -1);
  Range cbGain;
  Range crGain;
  Range satGain;
  Range allGain;
  /**
   * Created by getLumGainI in the constructor. Its val field is the cached luma gain on the
   * 0..1600 user scale, shared by getLumGain, setLumGain, getAll and getAllInfo, so it must exist
   * before any of them runs.
   */
  Range lumaGain;

  /**
   * These flags are true only while setSave_V, setLoad_V or setLoadFacory_V is writing. During
   * that window the matching getter reports the busy choice (Saving, Loading, Loading...).
   */
  private boolean isSaved = false;
  private boolean isLoaded = false;
  private boolean isLoadedFactoryDef = false;

  /**
   * Monitor for the timed one-second wait in waitAndSendNo. Nothing in this class notifies it.
   */
  private Object sync = new Object();
  /**
   * Page 0 snapshots that notificationFromTheModule keeps for change detection and that getTest_V
   * and getInput_V read. Every start value (-1 or -2) lies outside its field's range, so the first
   * page 0 notification registers as a change for all of them.
   */
  private int testValue = - 1;
  private int freezeManualValue = -1;

  /**
   * Per-flag EDH latch and sensitivity states, 15 entries each, filled by getEdhErrLatch and
   * getEdhErrSens. getEDH_V classifies the latch array.
   */
  private boolean[] edhLatch = new boolean[15];
  private boolean[] edhSens = new boolean[15];
  private int inputError = -1;
  private int refMis = -1;
  private int inputFrmat = -2;
  /**
   * Last user mode read by getUM. Only whether it is zero (Factory) matters, because that decides
   * whether Save is offered.
   */
  private int lastUM = -1;
  /**
   * Raw 19-bit VPROC and VBLANK words as last read by getVproc. Page 2 notifications compare the
   * fresh words against these to decide whether to republish vVprocVBlank, and setVproc edits a
   * copy of them.
   */
  private int vprocVal;
  private int vblankVal;

  /**
   * Largest step allowed per inc/dec request for each adjustable value, in user-scale units. A
   * larger requested step is cut down to this value.
   */
  private int percentBlackLevel = 10;
  private int percentCbGain = 80;
  private int percentCrGain = 80;
  private int percentEq = 3;
  private int percentHpic = 3;
  private int percentFinTimPos = 4;

  private int percentHueGain = 18;
  
  /**
   * Cached user-scale values for these adjustments, 100000 until the first read. Each pairs with a
   * sent flag below that keeps the cache on the last value sent until the card echoes it.
   */
  private int blackLevelVal = 100000;
  private int eqVal = 100000;
  private int hPicVal = 100000;
  private int hueGainVal = 100000;
  private int finTimPosVal = 100000;

  private boolean hue_sent = false;
  private boolean blackLevel_Sent = false;
  private boolean finTimPos_Sent = false;
  
  private boolean luma_sent = false;
  private boolean accCr_sent;
  private boolean accCb_sent;
  private boolean eq_Sent = false;
  private int vt_val = 100000;
  private boolean vt_sent = false;
  private boolean hPic_sent = false;

  /**
   * Reference-presence bit and vertical timing seen at the last horizontal-range refresh. They
   * start at -1 so the first page 0 notification triggers a refresh.
   */
  private int refV = -1;
  private int vTimigVert = -1;

 /**
  * Index of the line selected for per-line VPROC/VBLANK editing, kept below maxLine. After
  * getLine_I, maxLine is 15 or 19, which is also the index of the N/A choice.
  */
 private int actualLine= 0;
 private int maxLine= 0;
  /**
   * True while the vertical-blank mode is 3. It gates the line-select, per-line VPROC and per-line
   * VBLANK virtual values, which report N/A when it is false.
   */
  private boolean userMode;
  /**
   * Per-line flags unpacked by getVproc, one entry per selectable line. 19 is the longer of the
   * two line lists.
   */
  private int[] vProc = new int[19];
  private int[] vBlank = new int[19];
  /**
   * Set once getVproc or a per-line setter has run. From then on, every page 2 notification
   * republishes the selected line's VPROC and VBLANK values.
   */
  private boolean vProcvBlankGetCalled = false;
  private boolean setVblank_VCalled = false;
  private boolean setVproc_VCalled = false;

  /**
   * EDH status last published by getEDH_V: 0 none, 1 EDH, 2 UES. It starts at -1 so the first
   * classification is always sent, and it also decides the EDH alarm level.
   */
  private int lastSendEdh = -1;
  /**
   * True only inside getServiceDataObject. It makes getEDH_V, getSatIinfo and getAllInfo return a
   * value even when nothing changed, so a full snapshot is complete.
   */
  private boolean allDataInProgress = false;

  /**
   * Bounds and position of the derived Chrominance slider, recomputed from accCB and accCR.
   * getSatIinfo compares new bounds with these to skip unchanged updates.
   */
  private int satMin = 100000;
  private int satMax = 100000;
  private int satVal = 100000;

  /**
   * Bounds and position of the derived All Gain slider. allVal is measured from allMin, so it runs
   * from 0 to allMax - allMin.
   */
  private int allMin = 100000;
  private int allMax = 100000;
  private int allVal = 100000;
  /**
   * True from a setAll write until getAll computes the same position back from the card's gains.
   */
  private boolean allSent;

  /**
   * Alarm handles created in initAlarms. They are fed by processLogPage1 and by the EDH branch of
   * notificationFromTheModule.
   */
  private OverallStatusSupportedAlarm logID_InputError;
  private OverallStatusSupportedAlarm logID_RefMismatch;
  private OverallStatusSupportedAlarm logID_FreezeManual;
  private OverallStatusSupportedAlarm logID_Test;
  private OverallStatusSupportedAlarm logID_EDH;
  private OverallStatusSupportedAlarm logID_LogConfig;

  // parameters of pages 0, 1, 2 and 3
  private HashMap[] params = new HashMap[MAX_NUM_PAGES];
  /**
   * Descriptors built once in the constructor and merged unchanged into every snapshot. getParam
   * does not search this map.
   */
  private HashMap infoStatic = new HashMap();
  /**
   * pItems whose getter rebuilds a descriptor from the current page state. Their numeric fields
   * are placeholders that the getters do not read.
   */
  private HashMap infoDynamic = new HashMap();

  /**
   * Values with no bit field of their own, computed from cached fields. Their page and bit numbers
   * are -1; their methods use at most the key.
   */
  private HashMap virtualParams = new HashMap();
  /**
   * Plain min/max/val holder. The constructor does not set val, so it is 0 unless assigned.
   */
  class Range {
    int min;
    int max;
    int val;

    Range(int mn, int mx) {
      min = mn; max = mx;
    }
  }

  /**
   * Registers every parameter with its getter and setter names, then builds the fixed descriptors.
   * The numbers after the method names give the page and the bit span and range of the field. For
   * example, vFineTiming spans bits 47..54, which is eight bits and fits its maximum of 0xff.
   */
  public ImagingService_0086() throws RemoteException {
    super();
    createServiceAlarmHandler();
    initAlarms();

        // page 0
        params[0] = new HashMap();
        params[1] = new HashMap();
        params[2] = new HashMap();
        params[3] = new HashMap();
        // Page 0 error and warning flags at bits 10 and 11. They are read-only: no setter is
        // named.
        params[0].put("avError", new pItem("avError",
                                           "getError", null, 0, 00 + 10,
                                           0 + 10, 0, 1, 0));
        params[0].put("avWarning", new pItem("avWarning",
                                             "getWarning", null, 0,
                                             00 + 11, 0 + 11, 0, 1, 0));

        params[0].put("vFormatIn", new pItem("vFormatIn",
                                             "getGenInt", null, 0, 18, 18, 0, 1, 0));

        params[0].put("avErrorIn", new pItem("avErrorIn",
                                             "getGenInt", null, 0, 19, 19, 0, 1, 0));

        params[0].put("avFrameSyncMode", new pItem("avFrameSyncMode",
                                                   "getGenInt", null, 0, 20, 20, 0, 1, 0));

        params[0].put("dGpiStatus", new pItem("dGpiStatus",
                                              "getGenInt", null, 0, 21, 21, 0, 1, 0));

        params[0].put("avRefPres", new pItem("avRefPres",
                                             "getRefPres", null, 0, 22, 22, 0, 1, 0));

        params[0].put("avRefMis", new pItem("avRefMis", "getGenInt", null, 0, 23, 23, 0, 1, 0));
        params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt",
                                                null, 0, 24, 24, 0, 1, 0));
        params[0].put("aDetectGrp1", new pItem("aDetectGrp1", "getGenInt",
                                               null, 0, 25, 25, 0, 1, 0));
        params[0].put("aDetectGrp2", new pItem("aDetectGrp2", "getGenInt",
                                               null, 0, 26, 26, 0, 1, 0));
        params[0].put("aDetectGrp3", new pItem("aDetectGrp3", "getGenInt",
                                               null, 0, 27, 27, 0, 1, 0));
        params[0].put("aDetectGrp4", new pItem("aDetectGrp4", "getGenInt",
                                               null, 0, 28, 28, 0, 1, 0));

        // Bits 32..34 hold the user mode 0..5, matching the six choices of dUserMode_INFO. getUM
        // tracks moves into and out of 0 (Factory), and setLoadFacory_V writes this same field.
        params[0].put("dUserMode", new pItem("dUserMode", "getUM",
                                             "setGenInt", 0, 32, 34, 0, 5, 29));
        params[0].put("vFrzMode", new pItem("vFrzMode",
                                            "getGenInt", "setGenInt", 0, 35, 36, 0, 2, 29));
        params[0].put("vFrzType", new pItem("vFrzType",
                                            "getGenInt", "setGenInt", 0, 37, 38, 0, 3, 29));
        params[0].put("vFrzManual", new pItem("vFrzManual",
                                              "getGenInt", "setGenInt", 0, 39, 39, 0, 1, 29));
        params[0].put("vCC", new pItem("vCC", "getGenInt",
                                       "setGenInt", 0, 40, 40, 0, 1, 29));
        // Color framing uses setCFRM, so stepping can be restricted when the output is not PAL.
        params[0].put("vColorFramingType", new pItem(
            "vColorFramingType", "getGenInt", "setCFRM", 0, 41, 42, 0, 3, 29));
        params[0].put("vCompositeHBlank", new pItem(
            "vCompositeHBlank", "getGenInt", "setGenInt", 0, 43, 43, 0, 1, 29));
        params[0].put("vTestMode", new pItem("vTestMode",
                                             "getGenInt", "setTest", 0, 44, 45, 0, 3, 29));

        // Timing fields with converting getters and setters that cache a user-scale copy.
        // vVTiming's maximum 0x270 equals the vmax used for input formats other than 0.
        params[0].put("vFineTiming", new pItem("vFineTiming", "getFinTimPos",
                                               "setFinTimPos", 0, 47, 54, 0, 0xff, 46));
        params[0].put("vFrameDelayTiming", new pItem(
            "vFrameDelayTiming", "getGenInt", "setGenInt", 0, 55, 57, 0, 7, 46));
        params[0].put("vFrzIn", new pItem("vFrzIn",
                                          "getGenInt", null, 0, 58, 58, 0, 1, 0));
        params[0].put("vVTiming", new pItem("vVTiming", "getVTiming",
                                            "setVTiming", 0, 59, 68, 0, 0x270, 46));
        params[0].put("vHTiming", new pItem("vHTiming", "getHTiming",
                                            "setHTiming", 0x00, 69, 79, 0, 0x6bf, 46));
        // The fine-timing slider does not depend on page state, so it is built once. The vertical
        // and horizontal slider bounds depend on format and reference, so those are rebuilt on
        // demand below.
        infoStatic.put("vFineTiming_INFO", getFinTimPosI());

        infoDynamic.put("vVTiming_INFO", new pItem(
            "vVTiming_INFO", "getVTimingI", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vHTiming_INFO", new pItem(
            "vHTiming_INFO", "getHTimingI", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("dGpiStatus_INFO", new pItem(
            "dGpiStatus_INFO", "getGPI_Info", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vColorFramingType_INFO", new pItem(
            "vColorFramingType_INFO", "getCompositeCF", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vCompositeFormatOut_INFO", new pItem(
            "vCompositeFormatOut_INFO", "getCompositeOutputFormat", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vVprocVBlank_INFO", new pItem(
            "vVprocVBlank_INFO", "getVproc_Info", null, 0, 0, 0, 0, 0, 0));

        // page 1
        params[1].put("vLuma", new pItem("vLuma",
                                         "getLumGain", "setLumGain", 1, 19, 29, 0, 2047, 18));
        // Luma, Cb and Cr are 11-bit fields at 19..29, 30..40 and 41..51. Because the Cb and Cr
        // spans are contiguous, setCbCr can write both in one 22-bit write over bits 30..51.
        params[1].put("vCbGain", new pItem("vCbGain",
                                           "getCbGain", "setCbGain", 1, 30, 40, 0, 2047, 18));
        params[1].put("vCrGain", new pItem("vCrGain",
                                           "getCrGain", "setCrGain", 1, 41, 51, 0, 2047, 18));

        params[1].put("vHue", new pItem("vHue",
                                        "getHueGain", "setHueGain", 1, 52, 60, 0, 0x1FF, 18));
        params[1].put("vSetup", new pItem("vSetup",
                                          "getBlakLvl", "setBlakLvl", 1, 62, 69, 0, 0xff, 61));
        params[1].put("vEqFrmt", new pItem("vEqFrmt",
                                           "getEq", "setEq", 1, 70, 76, 0, 127, 61));
        params[1].put("vCompositeFormatOut", new pItem(
            "vCompositeFormatOut", "getGenInt", "setGenInt", 1, 78, 78, 0, 1, 77));
        params[1].put("vCompositeSetup", new pItem(
            "vCompositeSetup", "getGenInt", "setGenInt", 1, 79, 79, 0, 1, 77));

        // Building these sliders also creates the Range objects lumaGain, cbGain and crGain.
        // lumaGain therefore exists before any gain getter runs.
        infoStatic.put("vLuma_INFO", getLumGainI());
        infoStatic.put("vCbGain_INFO", getCbGainI());
        infoStatic.put("vCrGain_INFO", getCrGainI());
        infoStatic.put("vHue_INFO", getHueGainI());
        infoStatic.put("vSetup_INFO", getBlakLvlI());
        infoStatic.put("vEqFrmt_INFO", getEqI());

        infoDynamic.put("vChroma_INFO", new pItem(
            "vChroma_INFO", "getSatIinfo", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vCromaGain_INFO", new pItem(
            "vCromaGain_INFO", "getAllInfo", null, 0, 0, 0, 0, 0, 0));

        // Chrominance and All Gain have no field of their own. Their getters derive values from
        // accCB, accCR and lumaGain, and their setters write those underlying gains.
        virtualParams.put("vChroma", new pItem(
            "vChroma", "getSat", "setSat", -1, -1, -1, -1, -1, -1));
        virtualParams.put("vCromaGain", new pItem(
            "vCromaGain", "getAll", "setAll", -1, -1, -1, -1, -1, -1));


        // page 2
        params[2].put("aGrpToMux1", new pItem("aGrpToMux1", "getGenInt",
                                              "setGenInt", 2, 19, 21, 0, 4, 18));
        params[2].put("aGrpToDeMux1", new pItem("aGrpToDeMux1", "getGenInt",
                                                "setGenInt", 2, 22, 24, 0, 4, 18));
        params[2].put("aEmbedTypeAES1", new pItem("aEmbedTypeAES1", "getGenInt",
                                                  "setGenInt", 2, 25, 25, 0, 1, 18));
        params[2].put("dVBit1", new pItem("dVBit1",
                                          "getGenInt", "setGenInt", 2, 26, 26, 0, 1, 18));
        // The second mux uses setMux2 so that inc/dec steps skip the group already selected by the
        // first mux.
        params[2].put("aGrpToMux2", new pItem(
            "aGrpToMux2", "getGenInt", "setMux2", 2, 27, 29, 0, 4, 18));
        params[2].put("aGrpToDeMux2", new pItem("aGrpToDeMux2", "getGenInt",
                                                "setGenInt", 2, 30, 32, 0, 4, 18));
        params[2].put("aEmbedTypeAES2", new pItem("aEmbedTypeAES2", "getGenInt",
                                                  "setGenInt", 2, 33, 33, 0, 1, 18));
        params[2].put("dVBit2", new pItem("dVBit2",
                                          "getGenInt", "setGenInt", 2, 34, 34, 0, 1, 18));
        params[2].put("dGpiModeOut", new pItem("dGpiModeOut",
                                               "getGpiMode", "setGenInt", 2, 35, 35, 0, 1, 18));

        // vVprocVBlank covers the VPROC word at bits 37..55. The VBLANK word at 61..79 has no
        // entry of its own: getVproc reads it directly from pageBuf, and setVproc and setVblank_V
        // write it.
        params[2].put("vVprocVBlank", new pItem(
            "vVprocVBlank", "getVproc", "setVproc", 2, 37, 55, 0, 0x7FFFF, 36));
        // getVBmode reads this two-bit mode and turns userMode on for mode 3.
        params[2].put("vVBlankMode", new pItem("vVBlankMode",
                                               "getVBmode", "setGenInt", 2, 57, 58, 0, 3, 56));

        params[2].put("vHBlanking", new pItem("vHBlanking",
                                              "getGenInt", "setGenInt", 2, 59, 59, 0, 1, 56));
        params[2].put("vVBlanking", new pItem("vVBlanking",
                                              "getGenInt", "setGenInt", 2, 60, 60, 0, 1, 56));


        // page 3
        params[3].put("vVHPos", new pItem("vVHPos",
                                          "getHpicPos", "setHpicPos", 3, 19, 23, 0, 31, 18));

        // EDH fields on page 3: latch at bits 24..39 (0x18 is 24), sensitivity at 40..55 and
        // counter at 56..75. dEDHReset has no getter, so getParam returns null for it and
        // snapshots omit it.
        params[3].put("dEDHCounter", new pItem(
            "dEDHCounter", "getErrCount", null, 3, 56, 75, 0, 0xFFFF, 0));

        params[3].put("dEDHReset", new pItem("dEDHReset",
                                             null, "setGenInt", 3, 0x20, 0x20, 0, 1, 48));
        params[3].put("dEDHLatch", new pItem("dEDHLatch",
                                             "getEdhErrLatch", null, 3, 0x18, 39, 0, 0xFFFF, 0));

        params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhErrSens",
                                            "setEdhErrSens", 3, 40, 55, 0, 0xFFFF, 48));
        params[3].put("vFrzDelay", new pItem("vFrzDelay",
                                             "getGenInt", "setGenInt", 3, 77, 79, 0, 7, 76));

        infoStatic.put("vVHPos_INFO", getHpicPosI());

        // Read-only virtual status values computed from cached page 0 fields and the EDH latch
        // array.
        virtualParams.put("avTestStatus", new pItem(
            "avTestStatus", "getTest_V", "", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dEDHStatus", new pItem(
            "dEDHStatus", "getEDH_V", "", -1, -1, -1, -1, -1, -1));
        virtualParams.put("avStatusIn", new pItem(
            "avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
        // Save and load actions. Their getters report the idle or busy choice, and their setters
        // pulse a page 0 bit.
        virtualParams.put("dSaveConfig", new pItem(
            "dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1, -1, -1));

        virtualParams.put("dLoadConfig", new pItem(
            "dLoadConfig", "getLoad_V", "setLoad_V", -1, -1, -1, -1, -1, -1));

        // Per-line editor: the line selector plus the VPROC and VBLANK state of the selected line.
        virtualParams.put("dRCP_LineSelect", new pItem(
            "dRCP_LineSelect", "getLine_V", "setLine_V", -1, -1, -1, -1, -1, -1));

        virtualParams.put("dRCP_VprocLineSelect", new pItem(
            "dRCP_VprocLineSelect", "getVproc_V", "setVproc_V", -1, -1, -1, -1, -1, -1));
        virtualParams.put("dRCP_VblankLineSelect", new pItem(
            "dRCP_VblankLineSelect", "getVblank_V", "setVblank_V", -1, -1, -1, -1, -1, -1));

        virtualParams.put("dLoadFactory", new pItem(
            "dLoadFactory", "getLoadFacory_V", "setLoadFacory_V", -1, -1, -1,
            -1, -1, -1));

        // Descriptors whose choice labels or active state depend on the input-format bit.
        // notificationFromTheModule rebuilds them when that bit changes.
        infoDynamic.put("vVBlanking_INFO", new pItem(
            "vVBlanking_INFO", "getVANC_I", null, -1, -1, -1, -1, -1, -1));
        infoDynamic.put("vVBlankMode_INFO", new pItem(
            "vVBlankMode_INFO", "getVBI_I", null, -1, -1, -1, -1, -1, -1));
        infoDynamic.put("vCC_INFO", new pItem(
            "vCC_INFO", "getCC_Info", null, 0, 0, 0, 0, 0, 0));
        infoDynamic.put("vCompositeSetup_INFO", new pItem(
            "vCompositeSetup_INFO", "getCompSetup_I", null, 0, 0, 0, 0, 0, 0));

        infoDynamic.put("dRCP_LineSelect_INFO", new pItem(
            "dRCP_LineSelect_INFO", "getLine_I", null, 0, 0, 0, 0, 0, 0));

        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "General Error";
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Error", "ERR", 3);
        stInfo.status = status;
        infoStatic.put("avError_INFO", new MTParameter(stInfo,
                                                       23, true,
                                                       1));

        stInfo = new MTStatusInfo();
        stInfo.name = "General Warning";
        status = new MTStatus[2];
        status[0] = new MTStatus("OK", "OK", 1);
        status[1] = new MTStatus("Warning", "ERR",
                                 2);
        stInfo.status = status;
        infoStatic.put("avWarning_INFO", new MTParameter(stInfo,
                                                         23, true,
                                                         1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Video Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("525", "", 1);
        status[1] = new MTStatus("625 ", "", 1);
        stInfo.status = status;
        infoStatic.put("vFormatIn_INFO", new MTParameter(stInfo,
                                                         23, true,
                                                         1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Error Status";
        status = new MTStatus[2];
        status[0] = new MTStatus("No Error", "", 1);
        status[1] = new MTStatus("Error ", "", 3);
        stInfo.status = status;
        infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo,
                                                         23, true,
                                                         1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Frame Sync Mode";
        status = new MTStatus[2];
        status[0] = new MTStatus("No frame Sync Detected", "", 1);
        status[1] = new MTStatus("Frame Sync Detected ", "", 1);
        stInfo.status = status;
        infoStatic.put("avFrameSyncMode_INFO", new MTParameter(stInfo,
                                                               23, true,
                                                               1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Reference";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "", 0);
        status[1] = new MTStatus("Present", "", 1);
        stInfo.status = status;
        infoStatic.put("avRefPres_INFO", new MTParameter(stInfo,
                                                         23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Ref/Input Mismatch";
        status = new MTStatus[2];
        status[0] = new MTStatus("Valid", "", 1);
        status[1] = new MTStatus("Mismatch", "", 3);
        stInfo.status = status;
        infoStatic.put("avRefMis_INFO", new MTParameter(stInfo,
                                                        23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Local Config";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("In Use", "ON", 1);
        stInfo.status = status;
        infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo,
                                                            23, true,
                                                            1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Presence";
        status = new MTStatus[2];
        // Both entries carry the same group label and differ only in the third MTStatus argument:
        // 3 for value 0 and 1 for value 1, the same pair General Error uses for Error and OK.
        status[0] = new MTStatus("Group 1", "", 3);
        status[1] = new MTStatus("Group 1", "", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp1_INFO", new MTParameter(stInfo,
                                                           23, true,
                                                           1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Presence";
        status = new MTStatus[2];
        status[0] = new MTStatus("Group 2", "", 3);
        status[1] = new MTStatus("Group 2", "", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp2_INFO", new MTParameter(stInfo,
                                                           23, true,
                                                           1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Presence";
        status = new MTStatus[2];
        status[0] = new MTStatus("Group 3", "", 3);
        status[1] = new MTStatus("Group 3", "", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp3_INFO", new MTParameter(stInfo,
                                                           23, true,
                                                           1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Presence";
        status = new MTStatus[2];
        status[0] = new MTStatus("Group 4", "", 3);
        status[1] = new MTStatus("Group 4", "", 1);
        stInfo.status = status;
        infoStatic.put("aDetectGrp4_INFO", new MTParameter(stInfo,
                                                           23, true,
                                                           1));

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "User Mode";
        // Six choices cover the 0..5 range of the three-bit dUserMode field.
        MTChoice[] choice = new MTChoice[6];
        choice[0] = new MTChoice("Factory", "FACT", true);
        choice[1] = new MTChoice("User 1", "USR1", true);
        choice[2] = new MTChoice("User 2", "USR2", true);
        choice[3] = new MTChoice("User 3", "USR3", true);
        choice[4] = new MTChoice("User 4", "USR4", true);
        choice[5] = new MTChoice("User 5", "USR5", true);
        chInfo.choices = choice;
        infoStatic.put("dUserMode_INFO", new MTParameter(chInfo,
                                                         22, true,
                                                         2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Mode";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Freeze On Error", "ERR", true);
        choice[2] = new MTChoice("Loss Of signal", "N_SIG", true);
        chInfo.choices = choice;
        infoStatic.put("vFrzMode_INFO", new MTParameter(chInfo,
                                                        22, true,
                                                        2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        choice = new MTChoice[4];
        choice[0] = new MTChoice("Field 1", "FLD1", true);
        choice[1] = new MTChoice("Field 2", "FLD2", true);
        choice[2] = new MTChoice("Frame", "FRM", true);
        choice[3] = new MTChoice("Black", "BLCK", true);
        chInfo.choices = choice;
        infoStatic.put("vFrzType_INFO", new MTParameter(chInfo,
                                                        22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Manual";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("ON", "ON", true);
        chInfo.choices = choice;
        infoStatic.put("vFrzManual_INFO", new MTParameter(chInfo,
                                                          22, true,
                                                          2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Hblank Output";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Narrow", "NARR", true);
        choice[1] = new MTChoice("Wide", "WIDE", true);
        chInfo.choices = choice;
        infoStatic.put("vCompositeHBlank_INFO", new MTParameter(chInfo,
            22, true,
            2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Test Signal";
        // Entries are placed by index, so index 1 is 100% Bars and index 2 is 75% Bars, whatever
        // the order of assignment.
        choice = new MTChoice[4];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[2] = new MTChoice("75% Bars", "75%", true);
        choice[1] = new MTChoice("100% Bars", "100%", true);
        choice[3] = new MTChoice("Black", "BLCK", true);
        chInfo.choices = choice;
        infoStatic.put("vTestMode_INFO", new MTParameter(chInfo,
                                                         22, true,
                                                         2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Frame Delay";
        // Eight choices for the three-bit field at bits 55..57, one per value 0..7.
        choice = new MTChoice[8];
        choice[0] = new MTChoice("0 Frame", "0FRM", true);
        choice[1] = new MTChoice("1 Frame", "1FRM", true);
        choice[2] = new MTChoice("2 Frame", "2FRM", true);
        choice[3] = new MTChoice("3 Frame", "3FRM", true);
        choice[4] = new MTChoice("4 Frame", "4FRM", true);
        choice[5] = new MTChoice("5 Frame", "5FRM", true);
        choice[6] = new MTChoice("6 Frame", "6FRM", true);
        choice[7] = new MTChoice("7 Frame", "7FRM", true);
        chInfo.choices = choice;
        infoStatic.put("vFrameDelayTiming_INFO", new MTParameter(chInfo,
            22, true,
            2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Input Video Freeze";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("No Input Freeze or Disabled", "NoIF", true);
        choice[1] = new MTChoice("Input Freeze Detected", "IF", true);
        chInfo.choices = choice;
        infoStatic.put("vFrzIn_INFO", new MTParameter(chInfo,
                                                      22, true,
                                                      2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Audio 1 Mux";
        choice = new MTChoice[5];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Group1", "GRP1", true);
        choice[2] = new MTChoice("Group2", "GRP2", true);
        choice[3] = new MTChoice("Group3", "GRP3", true);
        choice[4] = new MTChoice("Group4", "GRP4", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpToMux1_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Audio 1 Demux";
        choice = new MTChoice[5];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Group1", "GRP1", true);
        choice[2] = new MTChoice("Group2", "GRP2", true);
        choice[3] = new MTChoice("Group3", "GRP3", true);
        choice[4] = new MTChoice("Group4", "GRP4", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpToDeMux1_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Group 1 Audio Mode Selection";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("20 Bits", "20BT", true);
        choice[1] = new MTChoice("24 Bits", "24BT", true);
        chInfo.choices = choice;
        infoStatic.put("aEmbedTypeAES1_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Group 1 audio VBIT";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Pass", "PASS", true);
        choice[1] = new MTChoice("Mute", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("dVBit1_INFO", new MTParameter(chInfo,
                                                      22, true,
                                                      2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Audio 2 Mux";
        choice = new MTChoice[5];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Group1", "GRP1", true);
        choice[2] = new MTChoice("Group2", "GRP2", true);
        choice[3] = new MTChoice("Group3", "GRP3", true);
        choice[4] = new MTChoice("Group4", "GRP4", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpToMux2_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Audio 2 Demux";
        choice = new MTChoice[5];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("Group1", "GRP1", true);
        choice[2] = new MTChoice("Group2", "GRP2", true);
        choice[3] = new MTChoice("Group3", "GRP3", true);
        choice[4] = new MTChoice("Group4", "GRP4", true);
        chInfo.choices = choice;
        infoStatic.put("aGrpToDeMux2_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Group 2 audio Mode Selection";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("20 Bits", "20BT", true);
        choice[1] = new MTChoice("24 Bits", "24BT", true);
        chInfo.choices = choice;
        infoStatic.put("aEmbedTypeAES2_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Group 2 audio VBIT";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Pass", "PASS", true);
        choice[1] = new MTChoice("Mute", "MUTE", true);
        chInfo.choices = choice;
        infoStatic.put("dVBit2_INFO", new MTParameter(chInfo,
                                                      22, true,
                                                      2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "GPI output type Control";
        choice = new MTChoice[2];
        choice[0] = new MTChoice(
            "Represent Status of automatic freeze", "", true);
        choice[1] = new MTChoice(
            "Represent Status of INFZ video freeze", "", true);
        chInfo.choices = choice;
        infoStatic.put("dGpiModeOut_INFO", new MTParameter(chInfo,
            22, true,
            2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Horizontal Blanking";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Passed", "PASS", true);
        choice[1] = new MTChoice("Blanked", "BLNK", true);
        chInfo.choices = choice;
        infoStatic.put("vHBlanking_INFO", new MTParameter(chInfo,
            22, true,
            2));

        // Reset and counter use plain string descriptors; getErrCount returns its count as a
        // String to match.
        MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
        infoStatic.put("dEDHReset_INFO", new MTParameter(stringInfo,
            24, true,
            1));
        stringInfo = new MTParamInfo("Error Count");
        infoStatic.put("dEDHCounter_INFO", new MTParameter(stringInfo,
            24, true,
            1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "Input Freeze Detect";
        // Eight choices for the three-bit freeze-delay field at bits 77..79.
        choice = new MTChoice[8];
        choice[0] = new MTChoice("OFF", "OFF", true);
        choice[1] = new MTChoice("2 sec", "2", true);
        choice[2] = new MTChoice("5 sec", "5", true);
        choice[3] = new MTChoice("10 sec", "10", true);
        choice[4] = new MTChoice("15 sec", "15", true);
        choice[5] = new MTChoice("20 sec", "20", true);
        choice[6] = new MTChoice("30 sec", "30", true);
        choice[7] = new MTChoice("50 sec", "50", true);
        chInfo.choices = choice;
        infoStatic.put("vFrzDelay_INFO", new MTParameter(chInfo,
            22, true,
            2));


        // Three states, matching the 0, 1 and 2 that getEDH_V returns.
        stInfo = new MTStatusInfo();
        stInfo.name = "EDH";
        status = new MTStatus[3];
        status[0] = new MTStatus("No Error", "", 1);
        status[1] = new MTStatus("EDH Error ", "", 3);
        status[2] = new MTStatus("UES Error ", "", 2);
        stInfo.status = status;
        infoStatic.put("dEDHStatus_INFO", new MTParameter(stInfo,
                                                          23, true,
                                                          1));

        // Indexed by getTest_V: 0 Test, 1 Freeze, 2 Process.
        stInfo = new MTStatusInfo();
        stInfo.name = "Operational Mode";
        status = new MTStatus[3];
        status[0] = new MTStatus("Test", "", 2);
        status[1] = new MTStatus("Freeze ", "", 2);
        status[2] = new MTStatus("Process ", "", 1);
        stInfo.status = status;
        infoStatic.put("avTestStatus_INFO", new MTParameter(stInfo,
            23, true,
            1));

        // Two copies of the same four states. getInput_V picks 0..3 for input format 0 and 4..7
        // otherwise, in the same order.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        status = new MTStatus[8];
        status[0] = new MTStatus("OK", "", 1);
        status[1] = new MTStatus("Manual Freeze", "", 3);
        status[2] = new MTStatus("Ref/Input Mismatch", "", 3);
        status[3] = new MTStatus("Error", "", 3);
        status[4] = new MTStatus("OK", "", 1);
        status[5] = new MTStatus("Manual Freeze", "", 3);
        status[6] = new MTStatus("Ref/Input Mismatch", "", 3);
        status[7] = new MTStatus("Error", "", 3);
        stInfo.status = status;
        infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo,
                                                          23, true,
                                                          1));

        // vproc
        chInfo = new MTChoiceInfo();
        // Index 2, N/A, is what getVproc_V and getVblank_V return outside user mode.
        chInfo.name = "VPROC";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("PASS", "PASS", true);
        choice[1] = new MTChoice("PROC", "PROC", true);
        choice[2] = new MTChoice("N/A", "N/A", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_VprocLineSelect_INFO",
        		       new MTParameter(chInfo, 22,true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "VBLANK";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("PASS", "PASS", true);
        choice[1] = new MTChoice("BLNK", "BLNK", true);
        choice[2] = new MTChoice("N/A", "N/A", true);
        chInfo.choices = choice;
        infoStatic.put("dRCP_VblankLineSelect_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        // load
        chInfo = new MTChoiceInfo();
        // Index 1, Loading..., is what getLoadFacory_V reports while a factory load write is in
        // progress.
        chInfo.name = "LOAD";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Load Factory", "NO", true);
        choice[1] = new MTChoice("Loading...", "YES", true);
        chInfo.choices = choice;
        infoStatic.put("dLoadFactory_INFO", new MTParameter(chInfo,
                22,
                true,
                2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        choice = new MTChoice[2];
        choice[0] = new MTChoice("Load", "NO", true);
        choice[1] = new MTChoice("Loading", "YES", true);
        chInfo.choices = choice;
        infoStatic.put("dLoadConfig_INFO",
        		       new MTParameter(chInfo,22, true,2));
        // save
        chInfo = new MTChoiceInfo();
        // Index 2, N/A, is returned by getSave_V while the user mode is Factory (0).
        chInfo.name = "SAVE";
        choice = new MTChoice[3];
        choice[0] = new MTChoice("Save", "NO", true);
        choice[1] = new MTChoice("Saving", "YES", true);
        choice[2] = new MTChoice("N/A ", "N/A", true);
        chInfo.choices = choice;

        infoStatic.put("dSaveConfig_INFO",
                       new MTParameter(chInfo, 22, true, 2));

    }


    /**
     * Rebuilds the composite setup choices, active only when page 0 bit 18 is 0.
     * notificationFromTheModule republishes this descriptor whenever that bit changes.
     */
    private Object getCompSetup_I(Object item) {
        int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

       MTChoiceInfo chInfo = new MTChoiceInfo();
       chInfo.name = "Composite Output Setup";
       MTChoice[] choice = new MTChoice[2];
       choice[0] = new MTChoice("0 IRE", "0", true);
       choice[1] = new MTChoice("7.5 IRE", "7.5", true);
       chInfo.choices = choice;
       chInfo.isActive = inpF == 0;

       return new MTParameter(chInfo, 22, inpF == 0, 2);

    }

    private Object getVANC_I(Object item) {

        int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

        MTChoiceInfo chInfo = new MTChoiceInfo();
        MTChoice[] choice = new MTChoice[2];
        chInfo.name = "VANC";
        if (inpF == 0) {
          choice[0] = new MTChoice("Passed (1-9)", "PASS", true);
          choice[1] = new MTChoice("Blanked (1-9)", "BLNK", true);
        }
        else {
          choice[0] = new MTChoice("Passed (1-5)", "PASS", true);
          choice[1] = new MTChoice("Blanked (1-5)", "BLNK", true);
        }  
        chInfo.choices = choice;

        return new MTParameter(chInfo, 22, true, 2);

    }

    private Object getVBI_I(Object item) {
      int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

      MTChoiceInfo chInfo = new MTChoiceInfo();
      MTChoice[] choice = new MTChoice[4];
      chInfo.name = "VBI";
      if (inpF == 0) {
        choice[0] = new MTChoice("Passed (10-20)", "PASS", true);
        choice[1] = new MTChoice("Blanked (10-20)", "BLNK", true);
        choice[2] = new MTChoice("Process (10-20)", "PROC", true);
        choice[3] = new MTChoice("User (10-24)", "USER", true);
      }
      else {
        choice[0] = new MTChoice("Passed (6-22)", "PASS", true);
        choice[1] = new MTChoice("Blanked (6-22)", "BLNK", true);
        choice[2] = new MTChoice("Process (6-22)", "PROC", true);
        choice[3] = new MTChoice("User (6-24)", "USER", true);
      }
      chInfo.choices = choice;
      return new MTParameter(chInfo, 22, true, 2);
    }

    /**
     * Active only for input format 0. The choice order is 7.5 IRE then 0 IRE, the reverse of
     * getCompSetup_I.
     */
    private Object getCC_Info(Object x) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Composite Closed Captioning";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("7.5 IRE", "7.5", true);
        choice[1] = new MTChoice("0 IRE", "0", true);
        chInfo.choices = choice;
        int inf = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        chInfo.isActive = inf == 0 ;

        return new MTParameter(chInfo, 22, inf == 0, 2);
      }

    /**
     * Outside user mode it returns 2, the N/A index of dRCP_VprocLineSelect_INFO. Otherwise it
     * returns the selected line's flag as last unpacked by getVproc, so the value is only as fresh
     * as that call.
     */
    private Object getVproc_V(Object item) {
      if(!userMode) {
        return new MTParameter(new Integer(2), 1,
            true, 2);

      }
      return new MTParameter(new Integer(vProc[actualLine]),
           1, true, 2);


    }
    /**
     * Sets or clears one bit of the VPROC word for the selected line and writes the whole 19-bit
     * field back. inc acts only when the flag is 0 and dec only when it is 1, so they work as set
     * and clear. A SET value of 0 clears; any other value sets. The word comes from pageBuf, so it
     * reflects the latest page 2 received.
     */
    private void setVproc_V(String type, Object val, Object item) {
      if (!userMode)
        return;
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.equalsIgnoreCase("inc")) {
        if (vProc[actualLine] == 1) return;
        tmp = 1;
      }
      else if (type.equalsIgnoreCase("dec")) {
        if (vProc[actualLine] == 0) return;
        tmp = 0;
      }
      else {
        tmp = (Integer) val;
      }
      // The bit index is actualLine, plus 4 for input format 0, matching getVproc's unpack start.
      // For example, format 0 with line index 2 gives mask 1<<6 = 0x40.
      int mask = 1;
      int vpvbVal = 0;
      vpvbVal = DataParser.getValueFromBitStream(pageBuf[2], 37, 19);
      // Same 4-bit offset as getVproc for 525 input.
      if (DataParser.getValueFromBitStream(pageBuf[0], 18, 1) == 0)
        mask <<= 4;

      mask <<= actualLine;
      if (tmp == 0) vpvbVal &= ~ (mask); /// clear
      else vpvbVal |= (mask); /// Set
      // Makes later page 2 notifications republish the per-line values, so the client sees the
      // state the card echoes back.
      setVproc_VCalled = true;
      doSet(pi.key, "SET", 2, 0, 0x7ffff, vpvbVal, 37, 55, new int[] {36});

    }

    /**
     * Same rule as getVproc_V, for the VBLANK flags.
     */
    private Object getVblank_V(Object item) {

      if(!userMode) {
        return new MTParameter(new Integer(2), 1,
            true, 2);
      }
      return new MTParameter(new Integer(vBlank[actualLine]),
                             1, true, 2);



    }

    /**
     * Same sequence as setVproc_V, applied to the VBLANK word at bits 61..79.
     */
    private void setVblank_V(String type, Object val, Object item) {
        if (!userMode)
          return;
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.equalsIgnoreCase("inc")) {
          if (vBlank[actualLine] == 1) return;
          tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec")) {
          if (vBlank[actualLine] == 0) return;
          tmp = 0;
        }
        else {
          tmp = (Integer) val;
        }
        int mask = 1;
        int vpvbVal = 0;
          vpvbVal = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
          // Same 4-bit offset as getVproc for 525 input.
          if (DataParser.getValueFromBitStream(pageBuf[0], 18, 1) == 0)
            mask <<= 4;

          mask <<= actualLine;
          if (tmp == 0) vpvbVal &= ~ (mask); /// clear
          else vpvbVal |= (mask); /// Set
        setVblank_VCalled = true;
        doSet(pi.key, "SET", 2, 0, 0x7ffff, vpvbVal, 61, 79, new int[] {36});

      }

    /**
     * Outside user mode it reports maxLine, which is the index of the N/A entry in getLine_I's
     * list: 15 for format 0, 19 otherwise.
     */
    private Object getLine_V(Object item) {
      if(!userMode) {
        return new MTParameter(new Integer(maxLine),
            1,
            true,
            2);

      }

      return new MTParameter(new Integer(actualLine),
                             1,
                             true,
                             2);



    }

    /**
     * Moves the selection within 0..maxLine-1. inc stops one short of maxLine, so stepping never
     * reaches N/A, and a SET value at or above maxLine is ignored. The three dependent values are
     * republished together because the per-line flags shown change with the line.
     */
    private void setLine_V(String type, Object val, Object item) {
      if (type.equalsIgnoreCase("inc")) {
        if (actualLine + 1 == maxLine)
          return;
        actualLine++;
      }
      else if (type.equalsIgnoreCase("dec")) {
        if (actualLine == 0)
          return;
        actualLine--;
      }
      else {
        if ((Integer) val < maxLine)
          actualLine = (Integer) val;
      }
      ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
      ServiceStateTable.put("dRCP_VprocLineSelect", getVproc_V(null));
      ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));

      // Nothing is written to the card here, so no page notification follows; listeners are told
      // directly.
      notifyProxyListeners();

    }


    /**
     * Reads the two-bit blank mode: mode 3 turns userMode on, and any other mode turns it off. A
     * mode change republishes the per-line table and its descriptor. A userMode change republishes
     * the three line-select values, which switch between real values and N/A.
     */
    private Object getVBmode(Object object) {
      pItem item = (pItem) object;
      boolean umChanged = false;

      try {
        int i = doGet(item.page, item.lsb, item.msb,
                      item.min, item.max);
        if (i == 3) {
          if (!userMode) {
            umChanged = true;
            userMode = true;
          }
        }
        else {
          if (userMode) {
            umChanged = true;
            userMode = false;
          }
        }
        // vMode must be updated before getVproc_Info and getVproc run, because both branch on it.
        if (vMode != i) {
          vMode = i;
          ServiceStateTable.put("vVprocVBlank_INFO",
                                getVproc_Info(null));
          ServiceStateTable.put("vVprocVBlank",
                                getVproc(params[2].get("vVprocVBlank")));
        }
        if (umChanged) {
        	ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
            ServiceStateTable.put("dRCP_VprocLineSelect", getVproc_V(null));
            ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));

        }
        // After a read failure the method falls through to null, and snapshots then leave the key
        // out.
        return new MTParameter(new Integer(i),
                               1, true,
                               1);

      } catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return null;
    }


    /**
     * Index into dSaveConfig_INFO: 2 (N/A) while the user mode is Factory, 1 (Saving) during
     * setSave_V's write, otherwise 0 (Save).
     */
    private Object getSave_V(Object item) {
        Integer val;
        if (lastUM == 0) {
          val = new Integer(2);
        }
        else {
          if (isSaved) {
            val = new Integer(1);
          }
          else {
            val = new Integer(0);
          }
        }
        return new MTParameter(val, 1, true,
                               2);
      }

      /**
       * Publishes Saving, writes 1 to the save bit (page 0 bit 31) with companion bit 29, then
       * clears the flag and about a second later republishes the idle state. dec is ignored, and
       * SET and inc write 1 whatever value is passed.
       */
      private void setSave_V(String type, Object val, Object item) {
        pItem pi = (pItem) item;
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
        isSaved = true;
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
        notifyProxyListeners();
        doSet(pi.key, type, 0, 0, 1, tmp, 31, 31, new int[] {29});
        isSaved = false;
        // Blocks the calling thread for up to one second before the Save label is restored.
        waitAndSendNo(0);
      }

      /**
       * 1 (Loading) while setLoad_V is writing, otherwise 0 (Load).
       */
      private Object getLoad_V(Object item) {
        Integer val;
        if (isLoaded) {
          val = new Integer(1);
        }
        else {
          val = new Integer(0);
        }
        return new MTParameter(val, 1, true,
                               2);
      }

      /**
       * Same sequence as setSave_V for the load bit, page 0 bit 30.
       */
      private void setLoad_V(String type, Object val, Object item) {
        pItem pi = (pItem) item;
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
        ServiceStateTable.put("dLoadConfig", getLoad_V(null));
        notifyProxyListeners();

        doSet(pi.key, type, 0, 0, 1, tmp, 30, 30, new int[]{29});
        isLoaded = false;
        waitAndSendNo(1);
      }

      /**
       * Waits up to one second on sync, then republishes the save (0), load (1) or factory-load
       * (2) state and notifies listeners. Any exception, including an interrupt during the wait,
       * is swallowed and the republish is skipped.
       */
      private void waitAndSendNo(int type) {
        try {
          synchronized (sync) {
            sync.wait(1000);
          }

          if(type == 1) {
            if(ServiceStateTable.get("dLoadConfig") != null) {
                 ServiceStateTable.remove("dLoadConfig");
             }
             ServiceStateTable.put("dLoadConfig", getLoad_V(null));
          }
          else if(type == 0) {
            if(ServiceStateTable.get("dSaveConfig") != null) {
                  ServiceStateTable.remove("dSaveConfig");
            }
            ServiceStateTable.put("dSaveConfig", getSave_V(null));
          }
          else if(type == 2) {
              if(ServiceStateTable.get("dLoadFactory") != null) {
                    ServiceStateTable.remove("dLoadFactory");
              }
              ServiceStateTable.put("dLoadFactory", getLoadFacory_V(null));
          }


          notifyProxyListeners();
        } catch (Exception ex) {
        }

      }

      /**
       * 1 (Loading...) while setLoadFacory_V is writing, otherwise 0 (Load Factory).
       */
      private Object getLoadFacory_V(Object item) {
        Integer val;
        if (isLoadedFactoryDef) {
          val = new Integer(1);
        }
        else {
          val = new Integer(0);
        }
        return new MTParameter(val, 1, true,
                               2);
      }

      /**
       * Writes 0, the Factory choice, into bits 32..34 (the dUserMode field) with companion bits
       * 29 and 30, showing Loading... in the meantime. dec is ignored; the value and any other
       * type are not consulted.
       */
      private void setLoadFacory_V(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        if (type.equalsIgnoreCase("dec")) {
          return;
        }
        isLoadedFactoryDef = true;
        ServiceStateTable.put("dLoadFactory", getLoadFacory_V(null));
        notifyProxyListeners();

         doSet(pi.key, "SET", 0, 0, 5, 0, 32, 34, new int[]{29, 30});
        isLoadedFactoryDef = false;
        waitAndSendNo(2);
      }

    /**
     * Priority is reference mismatch, then input error, then manual freeze, then OK, offset by 4
     * for formats other than 0. For example, format 1 with both an input error and a manual freeze
     * gives 7 (Error).
     */
    private Object getInput_V(Object item) {
      Integer val;
      if(inputFrmat == 0) { // 525 lines
        if (refMis == 1) {
          val = new Integer(2);
        }
        else if (inputError == 1) {
          val = new Integer(3);
        }
        else if (freezeManualValue == 1) {
          val = new Integer(1);
        }
        else {
          val = new Integer(0);
        }

      }
      else {
        if (refMis == 1) {
          val = new Integer(6);
        }
        else if (inputError == 1) {
          val = new Integer(7);
        }
        else if (freezeManualValue == 1) {
          val = new Integer(5);
        }
        else {
          val = new Integer(4);
        }
      }
      return new MTParameter(val, 1, true,
                             2);
    }

      /**
       * Any non-zero test mode gives 0 (Test). With test off, manual freeze gives 1 and anything
       * else gives 2 (Process). testValue starts at -1, so this reports Test until the first page
       * 0 notification.
       */
      private Object getTest_V(Object item) {
        Integer val;
        if (testValue != 0) {
          val = new Integer(0);
        }
        else {
          if (freezeManualValue == 1) {
            val = new Integer(1);
          }
          else {
            val = new Integer(2);
          }
        }
        return new MTParameter(val, 1, true,
                               2);
      }

      /**
       * Latches 4, 9 and 14 (latch bits 0x04, 0x80 and 0x8000) mean a UES error, 2, and skip the
       * scan for other flags. Otherwise any set latch gives an EDH error, 1, and none gives 0. For
       * example, flag 0 alone gives 1, while flags 0 and 9 give 2. Outside snapshots, an unchanged
       * status returns null.
       */
      private Object getEDH_V(Object item) {
        boolean edhError = false;
        boolean uesError = false;
        int toSend = 0;
        if (edhLatch[4] || edhLatch[14] || edhLatch[9]){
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
        if (edhError) {
          toSend = 1;
        }
        else if(uesError) {
          toSend = 2;
        }
        else {
          toSend = 0;
        }
        if (!allDataInProgress && toSend == lastSendEdh) {
          return null;
        }
        // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
        if (allDataInProgress) {
          return new MTParameter(new Integer(toSend), 1, true, 2);
        }
        lastSendEdh = toSend;

        return new MTParameter(new Integer(lastSendEdh),
                               1, true,
                               2);
      }

    /**
     * The labels depend on GPI mode 0 or 1. Any other value, including the start value 2, returns
     * null, which snapshots omit.
     */
    private Object getGPI_Info(Object b) {

        MTParameter p = null;
        if (gpiMode == 0) {
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name="GPI Status Detection";
            MTStatus[] status = new MTStatus[2];
            status[0] = new MTStatus("No Automatic Freeze", "Auto", 1);
            status[1] = new MTStatus("Automatic Freeze", "None", 1);
            stInfo.status = status;
            p = new MTParameter(stInfo,
                                23,
                                true,
                                1);
        } else if (gpiMode == 1) {
            MTStatusInfo stInfo = new MTStatusInfo();
            stInfo.name = "GPI Status Detection";
            MTStatus[] status = new MTStatus[2];
            status[0] = new MTStatus("No MPEG Video Freeze", "MPEG", 1);
            status[1] = new MTStatus("MPEG Video Freeze", "None", 1);
            stInfo.status = status;
            p = new MTParameter(stInfo,
                                23,
                                true,
                                1);
        }
        return p;
    }

    /**
     * The standard pair depends on inputFormat, so updateInputFormatDep refreshes that field
     * before calling this.
     */
    private Object getCompositeOutputFormat(Object x) {
      if (inputFormat == 0) {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Composite Output Format";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("NTSC", "NTSC", true);
        choice[1] = new MTChoice("PLAL-M", "PALM", true);
        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, false, 2);
      }
      else {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Composite Output Format";
        MTChoice[] choice = new MTChoice[2];
        choice[0] = new MTChoice("PAL", "PAL", true);
        choice[1] = new MTChoice("PLAL-N", "PALN", true);
        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, false, 2);
      }

    }

    /**
     * The first two choices are always enabled, and the third and fourth follow stateCompositeCF.
     * For input format 0, only two color-framing choices are selectable.
     */
    private Object getCompositeCF(Object x) {

        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "Color Framing";
        MTChoice[] choice = new MTChoice[4];
        choice[0] = new MTChoice("Near CF","NEAR", true);
        choice[1] = new MTChoice("2nd CF","2CF", true);
        choice[2] = new MTChoice("3rd CF","3CF",stateCompositeCF);
        choice[3] = new MTChoice("4th CF","4CF",stateCompositeCF);
        chInfo.choices = choice;
        return new MTParameter(chInfo, 22, true, 2);
      }




    /**
     * Creates one alarm per monitored parameter key, four critical and two minor. They are grouped
     * in alarmGrp together with the card LED alarm, which is also registered in mapAccessAlarms
     * under its own key.
     */
    private void initAlarms() {
        String device = "DVP-101i_86";
        logID_InputError = ServiceAlarmHandler
            .createOverallStatusAlarm_Critical("avErrorIn",
                                               "Input Error", device, mapAccessAlarms);
        logID_RefMismatch = ServiceAlarmHandler
            .createOverallStatusAlarm_Critical("avRefMis",
                                               "Reference Mismatch", device, mapAccessAlarms);
        logID_FreezeManual = ServiceAlarmHandler
            .createOverallStatusAlarm_Critical("vFrzManual",
                                               "Manual Freeze", device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "vTestMode", "Test", device, mapAccessAlarms);
        logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            "dEDHLatch", "EHD Error", device, mapAccessAlarms);
        logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
            "dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        alarmGrp.addLeafAlarm(logID_InputError);
        alarmGrp.addLeafAlarm(logID_RefMismatch);
        alarmGrp.addLeafAlarm(logID_EDH);
        alarmGrp.addLeafAlarm(logID_FreezeManual);
        alarmGrp.addLeafAlarm(logID_Test);
        alarmGrp.addLeafAlarm(logID_LogConfig);

        //clear all alarms through card's LED
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        mapAccessAlarms.put(cardLedAlarm.getKey() , cardLedAlarm);  // for accept & clear all alarms from LED

    }

    /**
     * Sets the page layout, builds the discovery entries and starts the protocol with a proxy
     * wrapping this service. The entries carry the name, comment, type, status, rack location
     * (frame type, frame ID and slot taken from the token), logical group and service info.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("DVP-101i ID 86 FOUND!");
        setModuleParameters(MAX_NUM_PAGES, 80, 5);
        Entry[] temp = {
                           new Name("DVP-101i ID 86"), new Comment("4:2:2 Digital Video Processors/Synchronizer"),
                           new BasicServiceType("DVP-101i_86"),
                           new MirandaServiceStatus("OK"),
                           new PhysicalGroup("RACK 0",
                                             tokenHandler.getStringFrameTypeFromMessageToken(token) + " " +
                                             tokenHandler.getFrameIDFromMessageToken(token),
                                             String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
                           new LogicalGroup("Grp0", "Fct0"),
                           new ServiceInfo("DVP-101i_0086", "Acme Broadcast Ltd.", "Acme Broadcast Ltd.",
                                           "1.04", "dvp101", "081-9900-307")
                       };
        serviceType = "DVP-101i_86";

        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTVideoProcampProxy(this, nameList));
    }

    /**
     * Builds a full snapshot by calling every getter: bit-field parameters of all pages, then
     * dynamic descriptors, then virtual values, then the static descriptors and the alarm group.
     * Pages come first, so accCB, accCR and lumaGain.val are seeded before getAllInfo, getSat and
     * getAll use them. Null results are left out.
     */
    public Object getServiceDataObject() {
        HashMap all_params = new HashMap();
        Object obj = null;
        synchronized (this) {
            // Holding the lock on this and setting this flag makes change-suppressing getters
            // answer anyway. Getters still add entries to ServiceStateTable as a side effect.
            allDataInProgress = true;
            for (int i = 0; i < MAX_NUM_PAGES; i++) {
                for (Iterator it = params[i].values().iterator(); it.hasNext(); ) {
                    pItem item = (pItem) (it.next());
                    obj = getParam(item.key);
                    if (obj != null) {
                        all_params.put(item.key, obj);
                    }
                }
            }

            for (Iterator it = infoDynamic.values().iterator(); it.hasNext(); ) {
                pItem item = (pItem) (it.next());
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }
            }

            for (Iterator it = virtualParams.values().iterator(); it.hasNext(); ) {
                pItem item = (pItem) (it.next());
                obj = getParam(item.key);
                if (obj != null) {
                    all_params.put(item.key, obj);
                }

            }

            all_params.putAll(infoStatic);
            all_params.put("dServiceAlarmGroup", alarmGrp);
            // The flag is cleared inside the lock, so the synchronized getEDH_V call in
            // notificationFromTheModule never sees it set.
            allDataInProgress = false;
        }
        return all_params;
    }

    /**
     * Incomming notification from Module.
     *
     * @param token          String
     * @param data           byte[]
     * @param messagetype    int
     */
    public void notificationFromTheModule(String token, byte[] data, int messagetype) {
        // A message whose first byte is 0 is dropped without any update.
        if (data[0] == 0) {
            return;
        }
        boolean updateClient = false;
        byte[] currentPage = new byte[10];
        // Bits 16..17 of the message give the page index 0..3.
        int pageID = DataParser.getValueFromBitStream(data, 16, 2);
        // The table is cleared for each notification, so it carries only what this page changed
        // plus what getters add as side effects.
        ServiceStateTable.clear();
        // Keeps the previous page contents so that each field can be compared before and after.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized (pageBuf) {
            // The whole message, header included, overwrites the page buffer, so every field's bit
            // position counts from the start of the message.
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        for (Iterator it = params[pageID].values().iterator(); it.hasNext(); ) {
            pItem item = (pItem) (it.next());
            int size = item.msb - item.lsb + 1;

            // A field is re-read when its bits differ, or unconditionally until serviceReady is
            // set, so the first pages after start-up publish every field.
            if ( (DataParser.getValueFromBitStream(data, item.lsb, size) !=
                  DataParser.getValueFromBitStream(currentPage, item.lsb, size))
                  || !serviceReady) {
                ServiceStateTable.put(item.key,
                                      getParam(item.key));
                updateClient = true;
            }

        }
        // VPROC/VBLANK changes are detected against the words getVproc last saw. The VBLANK word
        // has no pItem, so the loop above does not cover it.
        if(pageID == 2) {
          int vBlank = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
          int vProc = DataParser.getValueFromBitStream(pageBuf[2], 37, 19);
          if (vBlank != vblankVal || vProc != vprocVal) {
            updateClient = true;
            pItem item =  (pItem) params[2].get("vVprocVBlank");
            ServiceStateTable.put(item.key,
                                      getVproc(item));
          }

          // Once any per-line code has run, the selected line's flags are republished on every
          // page 2 message.
          if (vProcvBlankGetCalled || setVblank_VCalled || setVproc_VCalled) {
            ServiceStateTable.put("dRCP_VblankLineSelect", getVblank_V(null));
            ServiceStateTable.put("dRCP_VprocLineSelect", getVproc_V(null));
          }
        }
        if (pageID == 0) {
            boolean updateTest = false;
            boolean updateInStatus = false;
            boolean updateInputFormatDep = false;
            boolean updateCC = false;
            // Fields are read from the freshly copied page. vRefMis reads the same bit from data,
            // which holds the same bytes after the copy.
            int vt = DataParser.getValueFromBitStream(pageBuf[0], 44, 2);
            int vfml = DataParser.getValueFromBitStream(pageBuf[0], 39, 1);
            int vInpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            int vInpErr = DataParser.getValueFromBitStream(pageBuf[0], 19, 1);
            int vRefMis = DataParser.getValueFromBitStream(data, 23, 1);
            int ref = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
            int timingV = DataParser.getValueFromBitStream(pageBuf[0], 59, 10);

            // The three values are compared and stored together, so a change in any of them
            // refreshes both the operational mode and the input status.
            if ( vt != testValue || vfml != freezeManualValue || vRefMis != refMis){
              updateTest = true;
              updateInStatus = true;
              testValue = vt; freezeManualValue = vfml; refMis = vRefMis;
            }
            if (vInpErr != inputError) {
              updateInStatus = true;
              inputError = vInpErr;
            }
            // A format change rebuilds every format-dependent descriptor. getLine_I must run
            // before getLine_V because it resets maxLine and actualLine, which getLine_V reports.
            if (vInpF != inputFrmat) {
              updateInStatus = true;
              updateCC = true;
              updateInputFormatDep = true;
              inputFrmat = vInpF;
              ServiceStateTable.put("vVBlanking_INFO", getVANC_I(null));
              ServiceStateTable.put("vVBlankMode_INFO", getVBI_I(null));
              ServiceStateTable.put("vCompositeSetup_INFO", getCompSetup_I(null));

              ServiceStateTable.put("dRCP_LineSelect_INFO", getLine_I(null));
              ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));

            }

            if (updateTest) {
              ServiceStateTable.put("avTestStatus", getTest_V(null));
            }
            if (updateInStatus) {
              ServiceStateTable.put("avStatusIn", getInput_V(null));
            }

            // Refreshes the horizontal range when the reference bit changes or, with no reference,
            // when vertical timing moves between zero and non-zero; these are the cases that
            // change hmin in getHTimingI. getHTimingI runs first so that getHTiming's 443 shift
            // uses the new hmin.
            if (refV != ref ||
                (ref == 0 && timingV == 0 && vTimigVert != 0)||
                (ref == 0 && timingV != 0 && vTimigVert == 0)) {
              refV = ref; vTimigVert = timingV;
              ServiceStateTable.put("vHTiming_INFO", getHTimingI(null));
              ServiceStateTable.put("vHTiming", getHTiming(params[0].get("vHTiming")));
            }
            if (updateCC) {
                ServiceStateTable.put("vCC_INFO", getCC_Info(null));
            }
            // Refreshes the cached format, vmax, color-framing state and the timing descriptors.
            if (updateInputFormatDep)
            updateInputFormatDep();

        }
        boolean logP4 = false;
        // getEDH_V is called under the same lock as getServiceDataObject, so it never runs while
        // allDataInProgress is set. It reads edhLatch, which the loop above refreshes only when
        // the latch bits changed.
        if ( (pageID == 3)) {
            Object edhObj;
            synchronized (this) {
              edhObj = getEDH_V(null);
            }
            if (edhObj != null) {
                ServiceStateTable.put("dEDHStatus",
                                      edhObj);
                logP4 = true;
            }

        }
  // Listeners are notified when any field changed or when any getter left an entry in the table.
  if (updateClient || ServiceStateTable.size() != 0) {
    notifyProxyListeners();
  }

  // Alarm levels for page 0 are dispatched on every page 0 message, whether or not anything
  // changed.
  if (pageID == 0) {
    processLogPage1(data);
  }
  // Only an EDH error (1) raises the EDH alarm; a UES error (2) dispatches level 0.
  if (logP4) {
    dispatchAlarm(logID_EDH,
                  (lastSendEdh == 1 ? 1 : 0));
  }

}
    /**
     * Maps page 0 bits straight to alarm levels: input error at bit 19, reference mismatch at 23,
     * local config at 24 and manual freeze at 39. The two-bit test mode at 44 is reduced to 0 or
     * 1.
     */
    private void processLogPage1(byte[] data)
    {
        int inputError = DataParser.getValueFromBitStream(data, 19, 1);
        dispatchAlarm(logID_InputError, inputError);

        int refMis = DataParser.getValueFromBitStream(data, 23, 1);
        dispatchAlarm(logID_RefMismatch, refMis);

        int localConf = DataParser.getValueFromBitStream(data, 24, 1);
        dispatchAlarm(logID_LogConfig, localConf);

        int freezeMan = DataParser.getValueFromBitStream(data, 39, 1);
        dispatchAlarm(logID_FreezeManual, freezeMan);

        int testMode = DataParser.getValueFromBitStream(data, 44, 2);
        dispatchAlarm(logID_Test, (testMode == 0 ? 0 : 1));

    }

  /**
   * Looks the key up in page maps 0..3, then in the dynamic descriptors, then in the virtual
   * values, and invokes the named getter with the pItem as its only argument. A non-String key, an
   * unknown key, a null getter name or any failure inside the getter gives null, with the
   * exception printed.
   */
  private Object getParam(Object key) {  // String key
      pItem item = null;
      boolean found = false;
    if (!(key instanceof String)) return null;
    for (int i = 0; i < MAX_NUM_PAGES; i++) {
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

      if (item != null && item.getfunc != null) {
        try {
          Class[] getpars = {
              Class.forName("java.lang.Object")};
          Object[] values = {
              item};
          // Only methods declared on the runtime class with one Object parameter match, which is
          // why every getter here takes Object.
          Method m = this.getClass().getDeclaredMethod(item.getfunc,
              getpars);
          if (m == null)
            return null;
          return m.invoke(this, values);

        }
        catch (Exception exc) {
          exc.printStackTrace();
          return null;
        }
      }
      return null;
    }

    /**
     * The alarm group is answered directly; every other key goes through the getter dispatch.
     */
    public Object getParameter(Object key) {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        }
        return getParam(key);
    }

    /**
     * Alarm and reference configuration commands are handled first and end the call. Otherwise the
     * key is searched in the page maps and then in the virtual values, but not in the dynamic
     * descriptors. The named setter is invoked with (type, value, pItem), where type is SET, inc
     * or dec. Failures are printed and swallowed, so callers see no error.
     */
    public void setParameter(Object key, String type, Object val) {
        if (checkAlarmConfigCommands(key, val)) {
            return;
        }
        if (checkRefConfigCommand(key, val)) {
            return;
        }

        pItem item = null;
   boolean found = false;
    if (!(key instanceof String)) return;
    for (int i = 0; i < MAX_NUM_PAGES; i++) {
      if (params[i].containsKey(key)) {
        item = (pItem) params[i].get(key);
        found = true;
        break;
      }
    }

    if (!found)
      item = (pItem) virtualParams.get(key);

      if (item != null && item.setfunc != null) {
        try {
          Class[] setpars = {
              Class.forName("java.lang.String"),
              Class.forName("java.lang.Object"),
              Class.forName("java.lang.Object")};
          Object[] values = {
              type, val, item};
          Method m = this.getClass().getDeclaredMethod(item.setfunc,
              setpars);
          if (m != null)
            m.invoke(this, values);

        }
        catch (Exception exc) {
          exc.printStackTrace();
        }
      }

  }


/**
 * Records the status in errorStatus as a side effect. A read failure prints the exception and
 * returns null.
 */
private Object getError(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb,
                             pi.min, pi.max);
            if (errorStatus != stat) {
                errorStatus = stat;

            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1,
                                  true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same as getError, for the warning bit and warningStatus.
     */
    private Object getWarning(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb,
                             pi.min, pi.max);
            if (warningStatus != stat) {
                warningStatus = stat;
            }
            Integer tmp = new Integer(stat);
            ret = new MTParameter(tmp, 1,
                                  true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the count as a String, matching the string descriptor registered for dEDHCounter.
     */
    private Object getErrCount(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = new MTParameter("" + x, 4, true,
                                  2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Default getter: the field value wrapped as an Integer, read with the item's page, bit span
     * and range.
     */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb,
                                            pi.min, pi.max));
            ret = new MTParameter(tmp, 1,
                                  true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET sends the given value. Any other type, such as inc or dec, sends 1 together with that
     * type to doSet.
     */
    private void setGenInt(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0)
            tmp = ( (Integer) val).intValue();
        else
            tmp = 1;
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

    }

    /**
     * Keeps the two muxes from landing on the same group when stepping. inc with mux1 3 and mux2 2
     * steps by 2 to 4, and inc is refused when mux1 is 4 and mux2 is 3. dec with mux1 2 and mux2 3
     * steps by 2 to 1. SET is written as given.
     */
    private void setMux2(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.compareTo("SET") == 0)
          tmp = ((Integer)val).intValue();
      else {
          tmp = 1;
          int mux1 = DataParser.getValueFromBitStream(pageBuf[2], 19, 3);
          int mux2 = DataParser.getValueFromBitStream(pageBuf[2], 27, 3);
          if (type.equalsIgnoreCase("inc")) {
            if (mux1 == 4 && mux2 == 3) return;
            if (mux1 - mux2 == 1) tmp = 2;
          }
          else if(type.equalsIgnoreCase("dec")) {
            if (mux1 != 0 && mux1 - mux2 == -1) tmp = 2;
          }
      }
      doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Order matters: inputFormat is refreshed first because getCompositeOutputFormat and
     * getVproc_Info read it. vmax and stateCompositeCF are set before the slider and color-framing
     * descriptors that use them are rebuilt.
     */
    private void updateInputFormatDep() {
       inputFormat = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

       ServiceStateTable.put("vCompositeFormatOut_INFO", getCompositeOutputFormat(null));

       ServiceStateTable.put("vVprocVBlank",
           getVproc(params[2].get("vVprocVBlank")));
       ServiceStateTable.put("vVprocVBlank_INFO",
           getVproc_Info(null));

       // get range
       if (inputFormat == 0){
         vmax = 0x20C ;
         stateCompositeCF = false;
       }
       else {
         vmax = 0x270;
         stateCompositeCF = true;
       }

       ServiceStateTable.put("vColorFramingType_INFO", getCompositeCF(null));

       ServiceStateTable.put("vVTiming_INFO", getVTimingI(null));
       ServiceStateTable.put("vHTiming_INFO", getHTimingI(null));
       ServiceStateTable.put("vHTiming", getHTiming(params[0].get("vHTiming")));
   }


    /**
     * Republishes the GPI status descriptor when the mode changes, because its labels depend on
     * the mode.
     */
    private Object getGpiMode(Object item) {

        MTParameter ret = null;
        pItem pi = (pItem) item;
        int tmp = 0;
        try {
            tmp = doGet(pi.page, pi.lsb,
                        pi.msb, pi.min, pi.max);
            if (gpiMode != tmp) {
                gpiMode = tmp;
                ServiceStateTable.put("dGpiStatus_INFO", getGPI_Info(null));
            }
            ret = new MTParameter(new Integer(tmp),
                                  1,
                                  true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();

        }
        return ret;

    }

    /**
     * A change in reference presence also republishes vFormatIn.
     */
    private Object getRefPres(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        int tmp = 0;
        try {
          tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
          if (refPres != tmp) {
            refPres = tmp;
            ServiceStateTable.put("vFormatIn",
                                      getGenInt(params[0].get("vFormatIn")));
          }
          ret = new MTParameter(new Integer(tmp), 1,
            true, 1);
        } catch (ParameterException ex) {
          ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Maps the 5-bit raw position to the 0..28 scale used by setHpicPos: raw 0..14 becomes 14..28,
     * raw 18..31 becomes 0..13, and raw 15..17 pass unchanged. For example, raw 0 gives 14 and raw
     * 31 gives 13.
     */
    private Object getHpicPos(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int itmp = doGet(pi.page, pi.lsb, pi.msb,
                             pi.min, pi.max);


            if (itmp >= 18)
                itmp = itmp - 18;
            else if (itmp <= 14)
                itmp = 0x0E + itmp;

            // The cache is seeded on first read. It then holds while a sent value is pending and
            // follows the card once the echo matches, the same pattern every converting getter
            // here uses.
            if (hPicVal == 100000) hPicVal = itmp;

            if (hPic_sent && hPicVal == itmp) hPic_sent = false;
            if (!hPic_sent && hPicVal != itmp) hPicVal = itmp;


            ret = new MTParameter(new Integer(itmp), 1,
                                  true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET converts a 0..28 value to raw: 14..28 maps to 0..14, and below 14 maps to 0x20 - (14 -
     * v), so 13 becomes 31. inc/dec step the cached hPicVal by at most percentHpic, clamp it to
     * 0..28 and convert the same way.
     */
    private void setHpicPos(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            if (tmp >= 14)
                tmp = tmp - 14;
            else
                tmp = 0x20 - (14 - tmp);
        }
        else {
            tmp = ((Integer) val).intValue();
            if (tmp > percentHpic) tmp = percentHpic;
            if (type.equalsIgnoreCase("inc")) {
                // For example, hPicVal 27 with inc 5: the step is capped at 3, and 30 exceeds 28,
                // so hPicVal becomes 28 and raw 14 is written.
                if (hPicVal + tmp > 28) hPicVal = 28;
                else hPicVal = hPicVal + tmp;
            } else {   // if(type.equals("dec"))
                if (hPicVal - tmp < 0) hPicVal = 0;
                else hPicVal = hPicVal - tmp;
            }

            if (hPicVal >= 14 && hPicVal <= 28)
              tmp = hPicVal - 14;
            else if (hPicVal >= 0 && hPicVal <= 13)
              tmp = hPicVal + 18;
        }
        // Marks the cache as pending, so the next reads keep hPicVal until the card echoes it.
        hPic_sent = true;

        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Fixed slider from -14 to 14 pixels.
     */
    private Object getHpicPosI() {
        MTParameter ret = null;
        MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal Position", -14, 14, 1, 2, 0, "pixels");
        ret = new MTParameter(SliderInfo, 21,
                              true, 1);
        return ret;
    }


    /**
     * Spreads the 16 latch bits over flag indices: 0x01..0x80 go to 2..9, 0x200 and 0x400 to 0 and
     * 1, and 0x800..0x8000 to 10..14. Bit 0x100 is not mapped, and index 15 is forced false. For
     * example, raw 0x0201 sets flags 0 and 2.
     */
    private Object getEdhErrLatch(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb,
                            pi.min, pi.max);

            boolean[] boo = new boolean[16];
            boo[2] = (tmp & 0x01) != 0;
            boo[3] = (tmp & 0x02) != 0;
            boo[4] = (tmp & 0x04) != 0;
            boo[5] = (tmp & 0x08) != 0;
            boo[6] = (tmp & 0x10) != 0;
            boo[7] = (tmp & 0x20) != 0;
            boo[8] = (tmp & 0x40) != 0;
            boo[9] = (tmp & 0x80) != 0;
            boo[0] = (tmp & 0x200) != 0;
            boo[1] = (tmp & 0x400) != 0;
            boo[10] = (tmp & 0x800) != 0;
            boo[11] = (tmp & 0x1000) != 0;
            boo[12] = (tmp & 0x2000) != 0;
            boo[13] = (tmp & 0x4000) != 0;
            boo[14] = (tmp & 0x8000) != 0;

            // Only the first 15 flags are kept for getEDH_V.
            for (int i = 0; i < edhLatch.length; i++) {
              edhLatch[i] = boo[i];
            }
            boo[15] = false;

            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true,
                                  2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Same mapping as the latch, except that bits 0x04, 0x80 and 0x8000 fold into flag 4, and
     * flags 9 and 14 are always false.
     */
    private Object getEdhErrSens(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb,
                            pi.min, pi.max);
            boolean[] boo = new boolean[15];
            boo[2] = (tmp & 0x01) != 0;
            boo[3] = (tmp & 0x02) != 0;
            boo[5] = (tmp & 0x08) != 0;
            boo[6] = (tmp & 0x10) != 0;
            boo[7] = (tmp & 0x20) != 0;
            boo[8] = (tmp & 0x40) != 0;
            boo[0] = (tmp & 0x200) != 0;
            boo[1] = (tmp & 0x400) != 0;
            boo[10] = (tmp & 0x800) != 0;
            boo[11] = (tmp & 0x1000) != 0;
            boo[12] = (tmp & 0x2000) != 0;
            boo[13] = (tmp & 0x4000) != 0;
            // bits 0x04, 0x80 and 0x8000 share one flag
            boo[4] = ((tmp & 0x04) != 0 || (tmp & 0x80 )!= 0 || (tmp & 0x8000)!= 0);
            boo[14] = false;
            boo[9] = false;


            for (int i = 0; i < edhSens.length; i++) {
              edhSens[i] = boo[i];
            }
            MTEdhError obj = new MTEdhError(boo);
            ret = new MTParameter(obj, 9, true,
                                  2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Inverse of getEdhErrSens. Flag 4 expands into all three folded bits, and 0x100 is always
     * set. For example, flags 0 and 4 give 0x200 | 0x100 | 0x04 | 0x80 | 0x8000 = 0x8384. The type
     * is passed through unchanged.
     */
    private void setEdhErrSens(String type, Object val, Object item) {
        MTEdhError boo = (MTEdhError) val;
        pItem pi = (pItem) item;
        int tmp = 0;
        if (boo.edh[0])
            tmp |= 0x200;
        if (boo.edh[1])
            tmp |= 0x400;

        if (boo.edh[2])
            tmp |= 0x01;
        if (boo.edh[3])
            tmp |= 0x02;
        if (boo.edh[5])
            tmp |= 0x08;
        if (boo.edh[6])
            tmp |= 0x10;
        if (boo.edh[7])
            tmp |= 0x20;
        if (boo.edh[8])
            tmp |= 0x40;

        if (boo.edh[10])
          tmp |= 0x800;
        if (boo.edh[11])
          tmp |= 0x1000;
        if (boo.edh[12])
          tmp |= 0x2000;
        if (boo.edh[13])
          tmp |= 0x4000;
        if (boo.edh[4]) {
          tmp |= (0x4);
          tmp |= 0x80;
          tmp|= 0x8000;

        }
        tmp |= 0x100;

        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp,
              pi.lsb, pi.msb, pi.wb);
    }


    /**
     * Maps the 8-bit raw value to the 0..80 scale: raw 0..40 becomes 40..80 and raw 216..255
     * becomes 0..39. For example, raw 0 gives 40 and raw 255 gives 39.
     */
    private Object getFinTimPos(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int itmp = doGet(pi.page, pi.lsb, pi.msb,
                             pi.min, pi.max);
            if (itmp >= 216)
                itmp = itmp - 216;
            else if (itmp <= 40)
                itmp = 40 + itmp;

            if (finTimPosVal == 100000)
              finTimPosVal = itmp;

            if (finTimPos_Sent && finTimPosVal == itmp)
              finTimPos_Sent = false;
            if (!finTimPos_Sent && finTimPosVal != itmp)
              finTimPosVal = itmp;
              
            ret = new MTParameter(new Integer(itmp), 1,
                                  true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET 40..80 subtracts 40, and smaller values wrap to 0x100 - (40 - v); SET 30 gives 246,
     * which reads back as 30. For inc from a cache of 78 by 6, the step is capped at 4 and 82
     * exceeds 80, so 80 is kept and raw 40 is written.
     */
    private void setFinTimPos(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            if (tmp >= 40 && tmp <= 80)
                tmp = tmp - 40;
            else
                tmp = 0x100 - (40 - tmp);
        }
        else {
          tmp = ((Integer) val).intValue();
          if (tmp > percentFinTimPos) tmp = percentFinTimPos;
          if (type.equalsIgnoreCase("inc")) {
              if (finTimPosVal + tmp > 80) finTimPosVal = 80;
              else finTimPosVal = finTimPosVal + tmp;
          } else {   // if(type.equals("dec"))
              if (finTimPosVal - tmp < 0) finTimPosVal = 0;
              else finTimPosVal = finTimPosVal - tmp;
          }

          if (finTimPosVal >= 40 && finTimPosVal <= 80)
            tmp = finTimPosVal - 40;
          else if (finTimPosVal >= 0 && finTimPosVal <= 39)
                tmp = finTimPosVal + 216;
        }
        finTimPos_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getFinTimPosI() {
        MTParameter ret = null;
        MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal Fine", -40, 40, 1, 5, 0, "");
        ret = new MTParameter(SliderInfo, 21,
                              true, 1);
        return ret;
    }

    /**
     * Vertical timing is used raw with no conversion; only the cache pattern applies.
     */
    private Object getVTiming(Object item) {
      MTParameter ret = null;
      pItem pi = (pItem) item;
      try {
        
        int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if (vt_val == 100000)
          vt_val = itmp;
        if (vt_sent && vt_val == itmp)
          vt_sent = false;
        if (!vt_sent && vt_val != itmp)
          vt_val = itmp;
        ret = new MTParameter(new Integer(itmp), 1, true,
                              2);

      }
      catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return ret;
    }

    /**
     * SET writes the value as given. inc/dec steps of at most 25 lines are applied to vt_val and
     * clamped to 0..vmax. For example, with vmax 524 (format 0), vt_val 510 and inc 40, the step
     * is 25 and 535 exceeds 524, so 524 is written.
     */
    private void setVTiming(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.compareTo("SET") == 0) {
        vt_val = ( (Integer) val).intValue();
      }
      else {
        tmp = ( (Integer) val).intValue();
        if (tmp > 25) tmp = 25;
        if (type.equalsIgnoreCase("inc")) {
          if (vt_val + tmp > vmax) vt_val = vmax;
          else
          vt_val = vt_val + tmp;
        }
        else { // if(type.equals("dec"))
          if (vt_val - tmp < 0)
            vt_val = 0;
          else vt_val -= tmp;
        }
      }
      vt_sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, vt_val,
            pi.lsb, pi.msb, pi.wb);
    }

    /**
     * The slider runs from 0 to the current vmax, so it must be rebuilt after vmax changes.
     */
    private Object getVTimingI(Object x) {
      MTParameter ret = null;
      MTSliderInfo SliderInfo = new MTSliderInfo
          ("Vertical", 0, vmax, 1, 5, 0, "Lines");
      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;
    }

    /**
     * Returns the raw value, shifted down by 443 when hmin is non-zero, while ht_val stays in raw
     * units. hmin comes from the last getHTimingI call.
     */
    private Object getHTiming(Object item) {
      MTParameter ret = null;
      pItem pi = (pItem) item;
      try {
        int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

        if (ht_val == 100000) ht_val = tmp;
        if (ht_sent && ht_val == tmp) ht_sent = false;
        if (!ht_sent && ht_val != tmp)  ht_val = tmp;


        if (hmin !=0) tmp = tmp - 443;

        ret = new MTParameter(new Integer(tmp), 1,
                              true, 2);

      } catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return ret;
    }

    /**
     * SET adds 443 back when hmin is non-zero and stores the raw value. inc/dec work relative to
     * hmin and clamp to 0..hmax-hmin. For example, with hmin 443, hmax 1727, ht_val 1700 and inc
     * 50: 1257 + 50 = 1307 exceeds 1284, so ht_val becomes 1284 + 443 = 1727.
     */
    private void setHTiming(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      tmp = ( (Integer) val).intValue();
      if (type.equalsIgnoreCase("SET")) {
        if (hmin != 0)
        tmp += 443;
        ht_val = tmp;
      }
      else if (type.equalsIgnoreCase("inc")) {
          ht_val -= hmin;
          if (ht_val + tmp > hmax - hmin) ht_val = hmax - hmin;
          else
            ht_val += tmp;
          ht_val += hmin;
      }
      else if (type.equalsIgnoreCase("dec")) {
          ht_val -= hmin;
          if (ht_val - tmp < 0) ht_val = 0;
          else ht_val -= tmp;
          ht_val += hmin;

      }
      ht_sent = true;

      doSet(pi.key, "SET", pi.page, pi.min, pi.max, ht_val,
            pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Chooses hmax 0x6B3 for input format 0 and 0x6BF otherwise. hmin is 443 only when the
     * reference is absent (bit 22 is 0) and vertical timing is 0; otherwise it is 0. The slider's
     * bounds and step are these values divided by 27.0.
     */
    private Object getHTimingI(Object x) {
        MTParameter ret = null;
        int ref = DataParser.getValueFromBitStream(pageBuf[0], 22, 1);
        int inF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        if (ref == 1) {
          if (inF == 0) { // 525
            hmax = 0x6B3;
            hmin = 0;
          }
          else { // 625
            hmax = 0x6BF;
            hmin = 0;
          }
        }
        else {
        	int timgVert = DataParser.getValueFromBitStream(pageBuf[0], 59, 10);
        	if(inF == 0) {
        	    if ( timgVert == 0) {
        	      hmax = 0x6b3;
                    hmin = 443;
        	    }
        	    else if(timgVert >= 1) {
        	    	hmax = 0x6b3;
                    hmin = 0;
        	    }
        	  }
        	  else {
        		  if ( timgVert == 0) {
                   hmax = 0x6bf;
          	       hmin = 443;
        		  }
        		  else if(timgVert >= 1) {
        	    	hmax = 0x6bf;
                    hmin = 0;
        		  }
        	  }
        }

              MTSliderInfo SliderInfo = new MTSliderInfo("Horizontal", hmin / 27.0, hmax / 27.0, 1 / 27.0, 5, 0, "ns");
              ret = new MTParameter(SliderInfo, 21,
                                    true, 1);

	    return ret;
    }

    /**
     * Maps the 9-bit raw hue to 0..360: raw 0..180 becomes 180..360 and raw 332..511 becomes
     * 0..179. For example, raw 0 gives 180 and raw 511 gives 179.
     */
    private Object getHueGain(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int stat = doGet(pi.page, pi.lsb, pi.msb,
                             pi.min, pi.max);

            if (stat >= 0x14C)
                stat = stat - 0x14C;
            else if (stat <= 0xB4)
                stat = 0xB4 + stat;

            if (hueGainVal == 100000)
              hueGainVal = stat;

            if (hue_sent && hueGainVal == stat)
              hue_sent = false;
            if (!hue_sent && hueGainVal != stat)
              hueGainVal = stat;



            ret = new MTParameter(new Integer(stat), 1, true,
                                  2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET 90 gives 0x200 - 90 = 422, which reads back as 90. For inc from a cache of 350 by 20,
     * the step is capped at 18 and 368 exceeds 360, so 360 is kept and raw 180 is written.
     */
    private void setHueGain(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
            if (tmp >= 0xB4)
                tmp = tmp - 0xB4;
            else
                tmp = 0x200 - (0xB4 - tmp);
        }
        else {
          tmp = ((Integer) val).intValue();
          if (tmp > percentHueGain) tmp = percentHueGain;
          if (type.equalsIgnoreCase("inc")) {
              if (hueGainVal + tmp > 360) hueGainVal = 360;
              else hueGainVal = hueGainVal + tmp;
          } else {   // if(type.equals("dec"))
              if (hueGainVal - tmp < 0) hueGainVal = 0;
              else hueGainVal = hueGainVal - tmp;
          }

          if (hueGainVal >= 180 && hueGainVal <= 360)
            tmp = hueGainVal - 180;
          else if (hueGainVal >= 0 && hueGainVal <= 179)
                tmp = hueGainVal + 332;
        }
        hue_sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getHueGainI() {
        MTParameter ret = null;
    MTSliderInfo SliderInfo = new MTSliderInfo("Hue", -180, 180, 1, 5, 0, "");
        ret = new MTParameter(SliderInfo, 21,
                              true, 1);
        return ret;
    }

    /**
     * Raw 0..100 becomes 100..200 and raw 156..255 becomes 0..99. For example, raw 10 gives 110
     * and raw 200 gives 44.
     */
    private Object getBlakLvl(Object item) {
      MTParameter ret = null;
      pItem pi = (pItem) item;
      try {
        int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if (itmp >= 0x9C)
        itmp -= 0x9C;
        else if (itmp <= 100)
        itmp = 100 + itmp;

        if (blackLevelVal == 100000 )
        blackLevelVal = itmp;
        if (blackLevel_Sent && blackLevelVal == itmp)
        blackLevel_Sent = false;
        if (!blackLevel_Sent && blackLevelVal != itmp)
        blackLevelVal = itmp;

        ret = new MTParameter(new Integer(itmp), 1,
                              true, 2);
      }
      catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return ret;
    }

    /**
     * SET 50 gives 0x100 - 50 = 206, which reads back as 50. inc/dec steps of at most 10 are
     * clamped to 0..200.
     */
    private void setBlakLvl(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.compareTo("SET") == 0) {
        tmp = ( (Integer) val).intValue();

        if (tmp >= 100)
        tmp -= 100;
        else tmp = 0x100 - (100 - tmp);
      }
   else {
     tmp = ((Integer) val).intValue();
     if (tmp > percentBlackLevel) tmp = percentBlackLevel;
     if (type.equalsIgnoreCase("inc")) {
       if (blackLevelVal + tmp > 200) blackLevelVal = 200;
       else blackLevelVal = blackLevelVal + tmp;
     } else {   // if(type.equals("dec"))
         if (blackLevelVal - tmp < 0) blackLevelVal = 0;
         else blackLevelVal = blackLevelVal - tmp;
     }

     if (blackLevelVal >= 100 && blackLevelVal <= 200)
       tmp = blackLevelVal - 100;
     else if (blackLevelVal >= 0 && blackLevelVal <= 99)
           tmp = blackLevelVal + 156;
   }
      blackLevel_Sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getBlakLvlI() {
      MTParameter ret = null;
    MTSliderInfo SliderInfo = new MTSliderInfo("Black Level", -100, 100, 1, 5, 0, "");
      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;
    }

  /**
   * Raw 0..30 becomes 30..60 and raw 98..127 becomes 0..29.
   */
  private Object getEq(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (itmp >= 0x62)
      itmp -= 0x62;
      else if (itmp <= 30)
      itmp = 30 + itmp;

      if (eqVal == 100000)
        eqVal = itmp;
      if (eq_Sent && eqVal == itmp)
        eq_Sent = false;
      if (!eq_Sent && eqVal != itmp)
        eqVal = itmp;

      Integer tmp = new Integer(itmp);
      ret = new MTParameter(tmp, 1, true,
                            2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

    /**
     * SET 10 gives 0x80 - 20 = 108, which reads back as 10. inc/dec steps of at most 3 are clamped
     * to 0..60.
     */
    private void setEq(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
          tmp = ( (Integer) val).intValue();

          if (tmp >= 30)
            tmp -= 30;
          else

            tmp = 0x80 - (30 - tmp);
        }
        else {
          tmp = ( (Integer) val).intValue();
          if (tmp > percentEq) tmp = percentEq;
          if (type.equalsIgnoreCase("inc")) {
              if (eqVal + tmp > 60) eqVal = 60;
              else eqVal = eqVal + tmp;
          } else {   // if(type.equals("dec"))
              if (eqVal - tmp < 0) eqVal = 0;
              else eqVal = eqVal - tmp;
          }
          if (eqVal >= 30 && eqVal <= 60)
            tmp = eqVal - 30;
          else if (eqVal >= 0 && eqVal <= 29)
                tmp = eqVal + 98;


        }
        eq_Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getEqI() {
      MTParameter ret = null;
    MTSliderInfo SliderInfo = new MTSliderInfo("Equalization", -30, 30, 1, 5, 0, "");
      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;
    }

    /**
     * Always records the current VPROC and VBLANK words and turns per-line republishing on. In
     * mode 3 it unpacks 19 bits of each word into vProc and vBlank, starting at bit 4 for input
     * format 0 and at bit 0 otherwise, so the 15 format-0 lines use bits 4..18. In other modes the
     * arrays keep their previous contents.
     */
    private Object getVproc(Object item) {

      MTParameter ret = null;
      int mask = DataParser.getValueFromBitStream(pageBuf[0], 18, 1) == 0 ? 0x10 : 1;
      vProcvBlankGetCalled  = true;
      int vBlankx = DataParser.getValueFromBitStream(pageBuf[2], 61, 19);
      vblankVal = vBlankx;
      int vProcx = DataParser.getValueFromBitStream(pageBuf[2], 37, 19);
      vprocVal = vProcx;
      if (vMode == 3) {
        for (int i = 0; i < 19; i++) {
          vProc[i] = ( (vProcx & mask) == 0) ? 0 : 1;
          vBlank[i] = ( (vBlankx & mask) == 0) ? 0 : 1;

          mask <<= 1;
        }
      }
      else {
        ServiceStateTable.put("vVprocVBlank_INFO", getVproc_Info(null));

      }
      ret = new MTParameter(new MTVprocVblank(vBlank, vProc), 11, true,
                                            2);

		return ret;
    }

    /**
     * Acts on SET only; values holds {which word, line index, new state}, and the index is shifted
     * by 4 for format 0, as in getVproc. The paired inversions reduce to: v 0 clears the bit and
     * any other v sets it. For example, format 1, index 3, v 1 gives tmp | 0x08. It works from the
     * cached vprocVal/vblankVal.
     */
    private void setVproc(String type, Object val, Object item) {
        int tmp = 1;
        int max = (int) Math.pow(2.0, 20.0);
        max--;
        if (type.compareTo("SET") == 0) {
            int[] values = (int[]) val;
            int index = values[1];
            int v = values[2];
            int inF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
            if(inF == 0)
              index += 4;

            if (values[0] == MTVprocVblank.VPROC)
                tmp = vprocVal;
            else
                tmp = vblankVal;

            if (v == 0) {
                tmp ^= 0xFFFFFFFF; /// invert
                tmp |= ( (int) Math.pow(2.0, index)); /// active

                tmp ^= 0xFFFFFFFF;
            }
            else {
                tmp ^= 0xFFFFFFFF;
                tmp &= ~ ( (int) Math.pow(2.0, index));
                tmp ^= 0xFFFFFFFF;
            }
            if (values[0] == MTVprocVblank.VPROC){
              doSet("vVprocVBlank", type, 2, 0, 0xfffff, tmp,
                    37, 55, new int[]{36});
            }
            else {
                doSet("vVprocVBlank", type, 2, 0, 0xfffff, tmp,
                               61, 79, new int[]{36});
            }
        }

    }

  /**
   * Updates lastUM only when the mode crosses between Factory (0) and a user mode, and republishes
   * dSaveConfig at that point, because getSave_V offers N/A only in Factory.
   */
  private Object getUM(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int t = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
       if ((t == 0) && (lastUM != 0)) {
         lastUM = t;
            ServiceStateTable.put("dSaveConfig", getSave_V(null));
      }
      else if ((t != 0) && (lastUM == 0)) {
        lastUM = t;
            ServiceStateTable.put("dSaveConfig", getSave_V(null));
      }

      ret = new MTParameter(new Integer(t), 1,
                            true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET writes the value as given, while inc/dec send 1 with the type. PAL here means input format
   * 1 with composite format bit 0. Otherwise, inc from value 1 is refused, so stepping stays on
   * the first two choices.
   */
  private void setCFRM(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0) {
      tmp = ( (Integer) val).intValue();
      doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }
    else {
        boolean pal = false;
        int oldVal = DataParser.getValueFromBitStream(pageBuf[0], 41, 2);
        int comp = DataParser.getValueFromBitStream(pageBuf[1], 78, 1);
        int inf = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);
        if(inf == 1 && comp == 0)
          pal = true;
        if(!pal ){
           if (oldVal == 1 && type.equalsIgnoreCase("inc"))
             return; // if not PAL
                       }
      doSet(pi.key, type, pi.page, pi.min, pi.max, 1, pi.lsb, pi.msb, pi.wb);
    }
  }


    private Object getVproc_Info(Object b) {
        if (vMode != 3) {
            return new MTParameter(null, 26,
                                   false, 2);

        }
        else {
            MTVprocVblankInfo vprocVblan;
            if (inputFormat == 0) {
                MTChoiceInfo chInfo = new MTChoiceInfo();
                chInfo.name = "";
                MTChoice[] choice = new MTChoice[4];
                choice[0] = new MTChoice("No Effect", "", true);
                choice[1] = new MTChoice("Passed", "", true);
                choice[2] = new MTChoice("Blanked", "", true);
                choice[3] = new MTChoice("Processed", "", true);
                chInfo.choices = choice;

                int corr[][] = new int[15][4];
                for (int i = 0; i < 15; i++) {
                    corr[i] = new int[] {
                                  1,2,3, 2};

                }
                vprocVblan = new MTVprocVblankInfo("Line Select", 10, 0x18,
                                                   chInfo, corr);
            }
            else {
                MTChoiceInfo chInfo = new MTChoiceInfo();
                chInfo.name = "";
                MTChoice[] choice = new MTChoice[4];
                choice[0] = new MTChoice("No Effect", "", true);
                choice[1] = new MTChoice("Passed", "", true);
                choice[2] = new MTChoice("Blanked", "", true);
                choice[3] = new MTChoice("Processed", "", true);
                chInfo.choices = choice;
                int corr[][] = new int[19][4];
                for (int i = 0; i < 19; i++) {
                    corr[i] = new int[] {
                                  1,2,3, 2};
                }
                vprocVblan = new MTVprocVblankInfo("Line Select", 6, 0x18,
                                                   chInfo, corr);
            }
            MTParameter p = new MTParameter(vprocVblan, 26,
                                            true, 2);

            return p;
        }
    }

    private Object getLine_I(Object item) {
      int inpF = DataParser.getValueFromBitStream(pageBuf[0], 18, 1);

       MTChoiceInfo chInfo = new MTChoiceInfo();
       chInfo.name = "Line";
       MTChoice[] choice;
       if (inpF == 0) {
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
       maxLine = 15;
       actualLine = 0;
    }
       else {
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

    return new MTParameter(chInfo, 22,
                              true, 2);


}

    /**
     * Also creates lumaGain with val at the 100000 sentinel, so the first getLumGain seeds it from
     * the card.
     */
    private Object getLumGainI() {
      MTParameter ret = null;
      MTSliderInfo SliderInfo = new MTSliderInfo("Luminance", -800, 800, 1, 5, 0, "");
      lumaGain = new Range(-800, 800);
      lumaGain.val = 100000;

      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;
    }

    
    /**
     * Republishes the Chrominance bounds when they changed (getSatIinfo returns null otherwise)
     * and its value, then does the same for All Gain, since both derive from Cb and Cr.
     */
    private void processSat() {
	      MTParameter param = (MTParameter) getSatIinfo(null);
	      if(param != null) {
	        ServiceStateTable.put("vChroma_INFO", param);
	      }
	      ServiceStateTable.put("vChroma", getSat(null));
    	  processAll();
	    }
    
    /**
     * Called from getLumGain as well, since All Gain also depends on luma.
     */
    private void processAll() {
	      MTParameter param = (MTParameter) getAllInfo(null);
	      if(param != null) {
	          ServiceStateTable.put("vCromaGain_INFO", param);
	      }
	      ServiceStateTable.put("vCromaGain", getAll(null));
	    }
    
    private Object getCbGainI() {
      MTParameter ret = null;
      MTSliderInfo SliderInfo = new MTSliderInfo("CB Gain", -800, 800, 1, 5, 0, "");
      cbGain = new Range(-800, 800);
      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;

    }
    /**
     * Cached Cb and Cr gains on the 0..1600 scale, where 800 is raw 0. They are shared by the gain
     * getters and setters and the Chrominance and All Gain calculations, and hold 100000 until
     * first read.
     */
    private int accCB = 100000;
    private int accCR = 100000;

    /**
     * Raw 0..800 becomes 800..1600 and raw 0x4E0..2047 becomes 0..799; for example, raw 1248 gives
     * 0 and raw 100 gives 900. Each read also refreshes the derived Chrominance and All Gain
     * entries.
     */
    private Object getCbGain(Object item) {
      MTParameter ret = null;
      pItem pi = (pItem) item;

      try {
        int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if (itmp >= 0x4E0)
        itmp = itmp - 0x4E0;
        else if (itmp <= 800)
        itmp = 800 + itmp;
         
        if (accCB == 100000 )
        accCB = itmp;
        if (accCb_sent && accCB == itmp)
        accCb_sent = false;
        if (!accCb_sent && accCB != itmp)
        accCB = itmp;

        processSat();
        Integer tmp = new Integer(itmp);
        ret = new MTParameter(tmp, 1,
                              true, 2);
      }
      catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return ret;
    }

    /**
     * SET takes the user-scale value directly, while inc/dec steps of at most 80 are clamped to
     * 0..1600. The result converts as getGain_H does: 900 becomes 100, and 700 becomes 700 + 0x4E0
     * = 1948.
     */
    private void setCbGain(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.compareTo("SET") == 0) {
        accCB = ((Integer)val).intValue();
      }
      else {
      tmp = ( (Integer) val).intValue();
      if (tmp > percentCbGain) tmp = percentCbGain;
        if (type.equalsIgnoreCase("inc")) {
          if (accCB + tmp > 1600) accCB = 1600;
          else accCB = accCB + tmp;
        }
        else{ // if(type.equals("dec"))
          if (accCB - tmp < 0) accCB = 0;
          else accCB = accCB - tmp;
        }
      }  
      if (accCB >= 800 && accCB <= 1600)
        tmp = accCB - 800;
      else if (accCB >= 0 && accCB <= 799)
            tmp = accCB + 0x4E0;
      accCb_sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    private Object getCrGainI() {
      MTParameter ret = null;
    MTSliderInfo SliderInfo = new MTSliderInfo("CR Gain", -800, 800, 1, 5, 0, "");
      crGain = new Range(-800, 800);

      ret = new MTParameter(SliderInfo, 21,
                            true, 1);
      return ret;
    }

    /**
     * Same conversion and cache rule as getCbGain, for Cr.
     */
    private Object getCrGain(Object item) {
      MTParameter ret = null;
      pItem pi = (pItem) item;
      try {
        int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if (itmp >= 0x4E0)
        itmp = itmp - 0x4E0;
        else if (itmp <= 800)
        itmp = 800 + itmp;

        if (accCR == 100000 )
        accCR = itmp;
        if (accCr_sent && accCR == itmp)
        accCr_sent = false;
        if (!accCr_sent && accCR != itmp)
        accCR = itmp;

      // just sinchro sat
        processSat();
        
        Integer tmp = new Integer(itmp);
        ret = new MTParameter(tmp, 1,
                              true, 2);
      }
      catch (ParameterException ex) {
        ex.printStackTrace();
      }
      return ret;
    }

    /**
     * Same as setCbGain, for Cr at bits 41..51.
     */
    private void setCrGain(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp = 1;
      if (type.compareTo("SET") == 0) {
        accCR = ((Integer)val).intValue();
      }
      else {
      tmp = ( (Integer) val).intValue();
      if (tmp > percentCrGain) tmp = percentCrGain;
        if (type.equalsIgnoreCase("inc")) {
          if (accCR + tmp > 1600) accCR = 1600;
          else accCR = accCR + tmp;
        }
        else{ // if(type.equals("dec"))
          if (accCR - tmp < 0) accCR = 0;
          else accCR = accCR - tmp;
        }
      }
      if (accCR >= 800 && accCR <= 1600)
        tmp = accCR - 800;
      else if (accCR >= 0 && accCR <= 799)
            tmp = accCR + 0x4E0;
      accCr_sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * The Chrominance range narrows by half the Cb/Cr gap on each side. For example, accCB 1000
     * and accCR 800 give diff 100, so the range is -700..700. Unchanged bounds return null outside
     * snapshots.
     */
    private Object getSatIinfo(Object item) {
    	int diff = Math.abs((accCB - accCR) >> 1);
    	int min = -800 + diff;
        int max = 800 - diff;
        if(satMin == min && satMax == max && !allDataInProgress)
        	return null;
        satMin = min;
        satMax = max;
        MTSliderInfo slInfo = new MTSliderInfo("Chrominance", satMin, satMax, 1, 100, (satMin + satMax) /2,"");
        return new MTParameter(slInfo,21, true, 2);
    }
    /**
     * Half the sum minus half the gap is about the lower of the two gains. For example, 1000 and
     * 800 give 900 - 100 = 800. satVal follows it only while neither Cb nor Cr has a pending
     * write.
     */
    private Object getSat(Object item) {
    	int diff1 = Math.abs((accCB - accCR) >> 1);
    	int diff2 = (accCB + accCR) / 2;
    	int diff = diff2 - diff1;
    	if(satVal == 100000)
    		satVal = diff;
    	if(!accCr_sent && !accCb_sent)
    		satVal = diff; 
    		
    	return new MTParameter(new Integer(diff), 1, true, 2); 
    }
    
    /**
     * inc shifts both gains by tmp, but if either would pass 1600, the larger is pinned at 1600
     * and the other moves by the same amount, keeping the gap. For example, 1550 and 1500 with inc
     * 80 give 1600 and 1550. dec mirrors this at 0: 30 and 50 with dec 80 give 0 and 20.
     */
    private void calclateCbCrFromSat(String type, int tmp) {
    	if (type.equalsIgnoreCase("inc")) {
    		if (accCB + tmp > 1600 && accCR + tmp > 1600) {
              if(accCB < accCR) {accCB += 1600 - accCR; accCR = 1600;} 
              else {accCR += 1600 - accCB; accCB = 1600;}
          }
          else if (accCB + tmp > 1600) {accCR += 1600 - accCB; accCB = 1600;}
          else if(accCR + tmp > 1600) {accCB += 1600 - accCR; accCR = 1600;}
          else {accCB += tmp; accCR += tmp;}
          
          int diff1 = Math.abs((accCB - accCR) >> 1);
      	  int diff2 = (accCB + accCR) / 2;
      	  int diff = diff2 - diff1;
      	  satVal = diff;
              
        }
        else if(type.equalsIgnoreCase("dec")) {
          if (accCB - tmp < 0 && accCR - tmp < 0) {
            if(accCB > accCR) {accCB -= accCR; accCR = 0;}
            else {accCR -= accCB; accCB = 0;} 
          }
          else if (accCB - tmp < 0) {accCR -= accCB; accCB = 0;}
          else if(accCR - tmp < 0) {accCB -= accCR; accCR = 0;}
          else {accCB -= tmp; accCR -= tmp;}
          
          int diff1 = Math.abs((accCB - accCR) >> 1);
      	  int diff2 = (accCB + accCR) / 2;
      	  int diff = diff2 - diff1;
      	  satVal = diff;
        }
        else {  //set
        	// SET shifts both gains by the change from satVal without clamping. For example,
        	// satVal 800 with value 850 adds 50 to each.
        	int diff = tmp - satVal;
        	satVal = tmp;
        	accCB += diff;
        	accCR += diff;
        }
    }
    
    /**
     * inc is refused when both gains are already 1600 and dec when both are 0. Otherwise both
     * gains are recomputed and written together in one packed write.
     */
    private void setSat(String type, Object val, Object item) {
    	if(type.equalsIgnoreCase("INC")) {
    		if(accCB == 1600 && accCR == 1600) return;	
    	}
    	else if (type.equalsIgnoreCase("DEC")) {
    		if(accCB == 0 && accCR == 0) return;
    	}
    	int tmp = (Integer)val;
    	calclateCbCrFromSat(type, tmp);
        setCbCr(accCB, accCR);
    }

    /**
     * The lower bound is the mean offset minus the smallest of Cb, Cr and luma; the upper is the
     * mean plus 1600 minus the largest. For example, Cb 900, Cr 700 and luma 800 give mean 0 and
     * range -700..700. In a snapshot, getSat runs first to refresh satVal.
     */
    private Object getAllInfo(Object item) {
    	if(allDataInProgress)
    	   getSat(null);	
    	int rangePermisMinSide = 0;
    	int rangePermisMaxSide = 0;
    	rangePermisMinSide = accCB < accCR ? accCB : accCR;
    	rangePermisMinSide = rangePermisMinSide < lumaGain.val ? rangePermisMinSide : lumaGain.val;
    	rangePermisMaxSide = accCB > accCR ? accCB : accCR;
    	rangePermisMaxSide = rangePermisMaxSide > lumaGain.val ? rangePermisMaxSide : lumaGain.val;
    	rangePermisMaxSide = 1600 - rangePermisMaxSide;
    	int moyenne = (accCB - 800 + accCR -800 + lumaGain.val - 800)/3;
		int min = moyenne - rangePermisMinSide;
		int max = rangePermisMaxSide + moyenne;
    	if(allMin == min && allMax == max && !allDataInProgress)
    		return null;
    	allMin = min;
    	allMax = max;
    	MTSliderInfo slInfo = new MTSliderInfo("All Gain", allMin, allMax, 1, 100, (allMin + allMax) /2,"");
    	return new MTParameter(slInfo,21,
                true, 2);
    }
    
    /**
     * Moves luma and both chroma gains by the same difference. For example, with range -700..700
     * and allVal 1390, inc 50 is capped at 1400, a difference of 10. SET applies the difference
     * from allVal directly, without capping.
     */
    private void setAll(String type, Object val, Object item) {
    	int tmp = (Integer)val;
    	int diff = 0;
    	int newAllVal = 0;
    	
    	if(type.equalsIgnoreCase("SET")) {
    		diff = tmp - allVal;
     		allVal += diff;
     		allSent = true;
     		setLumGain(type,new Integer(lumaGain.val + diff), params[1].get("vLuma"));
     		setSat(type, new Integer(satVal + diff), null);
     		return;
     	}
    	else if(type.equalsIgnoreCase("INC")) {
    		if(allVal == allMax - allMin) return;
    		if(allVal + tmp >  allMax - allMin)
    			newAllVal = allMax - allMin;
    		else newAllVal = allVal + tmp;
    		diff = newAllVal - allVal;
    		allVal = newAllVal;
    	}
    	else if (type.equalsIgnoreCase("DEC")) {
    		if(allVal == 0) return;
    		if(allVal - tmp < 0) 
    			newAllVal = 0;
    		else newAllVal = allVal - tmp;
    		diff = newAllVal - allVal;
    		allVal = newAllVal;
    	}
    	else return;
    	// set
    	allSent = true;
     	setLumGain("SET",new Integer(lumaGain.val + diff), params[1].get("vLuma"));
     	setSat("SET", new Integer(satVal + diff), null);
    }
    
    /**
     * The position is the mean gain offset measured from allMin. With the getAllInfo example, mean
     * 0 and allMin -700 give 700.
     */
    private Object getAll(Object item) {
    	int moyenne = (accCB - 800 + accCR -800 + lumaGain.val - 800)/3;
    	int v = moyenne - allMin;
    	if(allVal == 100000)
  		     allVal = v;
  		if(allSent && allVal == v)
  			allSent = false; 
  		if(!allSent && allVal != v)
  			allVal = v;
    	
    	return new MTParameter(new Integer(v), 1, true, 2);
    }
    
    /**
     * Packs hard Cb into bits 0..10 and hard Cr into bits 11..21, then writes bits 30..51 of page
     * 1 in one operation. For example, Cb 900 and Cr 700 give 100 | (1948 << 11). Both sent flags
     * are raised so the caches hold until echoed.
     */
    void setCbCr(int cb, int cr) {

      int tmp = getGain_H(cb);
      tmp |= (getGain_H(cr) << 11);

      accCr_sent = accCb_sent = true;
      doSet("CBCR", "SET", 1, 0, Integer.MAX_VALUE, tmp, 30, 51, new int[]{18});
    }

    /**
     * Same conversion as the chroma gains, with the value cached in lumaGain.val. Each read
     * refreshes All Gain.
     */
    private Object getLumGain(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
      try {

        int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if (itmp >= 0x4E0)
          itmp = itmp - 0x4E0;
        else if (itmp <= 800)
          itmp = 800 + itmp;

        if (lumaGain.val == 100000 )
          lumaGain.val = itmp;
        if (luma_sent && lumaGain.val == itmp)
          luma_sent = false;
        if (!luma_sent && lumaGain.val != itmp)
          lumaGain.val = itmp;

      //  just sinchro all
        processAll();
          ret = new MTParameter(new Integer(itmp), 1,
                              true, 2);
      } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Updates lumaGain.val from the request, converts it to raw with getGain_H and writes it.
     */
    private void setLumGain(String type, Object val, Object item) {
        pItem pi = (pItem) item;
      calculateLumaHard(type, ((Integer) val).intValue());
      int tmp = getGain_H(lumaGain.val);
      luma_sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * SET stores the value as given. inc/dec clamp to 0..1600, with no step cap, unlike Cb and Cr.
     */
    private void calculateLumaHard(String type, int lumaSoft) {
      if (type.compareTo("SET") == 0) {

        lumaGain.val = lumaSoft;
      } else {  // type.equals("inc"), type.equals("dec")
        if (type.equalsIgnoreCase("inc")) {
          if (lumaGain.val + lumaSoft > 1600) lumaGain.val = 1600;
          else lumaGain.val = lumaGain.val + lumaSoft;
        }
        else{ // if(type.equals("dec"))
          if (lumaGain.val - lumaSoft < 0) lumaGain.val = 0;
          else lumaGain.val = lumaGain.val - lumaSoft;
        }
      }
    }

    /**
     * Soft 800..1600 maps to 0..800 and soft 0..799 maps to 0x4E0..0x7FF; for example, 700 gives
     * 2048 - 100 = 1948. Any value outside 0..1600 gives 0.
     */
    private int getGain_H(int soft) {
        int hard = 0;
    	if (soft >= 800 && soft <= 1600)
        hard = soft - 800;
        else if (soft >= 0 && soft <= 799)
          hard = 0x800 - (0x320 - soft);

       return hard;
    }

    /**
     * SET sends the chosen test signal; inc/dec send 1 with the type, as setGenInt does.
     */
    private void setTest(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo("SET") == 0) {
            tmp = ((Integer) val).intValue();
        }
        else
            tmp = 1;
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp,
              pi.lsb, pi.msb, pi.wb);
    }
}
