/*
 * Exposes the settings and status of a four-page device register map as named parameters,
 * converting between client values and the bit fields held in the cached pages in pageBuf. The
 * constructor fills four lookup tables: per-page register fields, computed descriptor items, items
 * without a scanned field, and fixed descriptors returned as built. Reads and writes go through
 * getParam and setParameter, which call by reflection the getter or setter named in each entry;
 * setters reach the device through doSet. When the module sends a page, notificationFromTheModule
 * caches it, re-reads the changed fields, queues results in ServiceStateTable, notifies listeners
 * and dispatches alarms.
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
 * Builds on inherited state and helpers (pageBuf, doGet, doSet, ServiceStateTable,
 * notifyProxyListeners, alarmGrp, mapAccessAlarms) that the methods below read and drive.
 */
public class ImagingService_0068
    extends MTGenImagingService
    implements SDM211iLB_0068Interface {

  /**
   * Runs the inherited stop first, then removes this instance from AutoSaver, undoing the
   * registration made in the constructor.
   */
  protected void stopCommand() {
    super.stopCommand();
    AutoSaver.remove(this);
  }

  /**
   * Number of register pages. It sizes params and bounds every page loop, and the 2-bit page
   * number of a notification (0..3) indexes params and pageBuf directly.
   */
  private static final int MAX_NUM_PAGES = 4;
  /**
   * One key-to-entry map per page. notificationFromTheModule scans only the map of the page that
   * arrived, so an entry must sit under the page whose bits it reads.
   */
  private HashMap[] params = new HashMap[MAX_NUM_PAGES];
  /**
   * Ready-made descriptors keyed by name plus _INFO. getServiceDataObject copies all of them into
   * each snapshot, and notificationFromTheModule edits vBlackType_INFO in place.
   */
  private HashMap infoStatic = new HashMap();
  /**
   * Entries whose getter builds a descriptor from the current page contents; getParam can reach
   * them but setParameter does not look here, so they cannot be set.
   */
  private HashMap infoDynamic = new HashMap();
  /**
   * Entries outside the per-page change scan, so each one that must reach clients after a page
   * update is pushed explicitly by notificationFromTheModule or by its own setter.
   */
  private HashMap virtualParams = new HashMap();

  /**
   * Alarm handles created in initAlarms; processLog and the page-3 branch of
   * notificationFromTheModule pass them 0/1 states.
   */
  private OverallStatusSupportedAlarm logID_InputError;
  private OverallStatusSupportedAlarm logID_RefMismatch;
  private OverallStatusSupportedAlarm logID_LogConfig;
  private OverallStatusSupportedAlarm logID_Test;
  private OverallStatusSupportedAlarm logID_EDH;
  private OverallStatusSupportedAlarm logID_TimingError;

  /**
   * Raised by setParameter just before any setter runs and cleared by setSave_V; setParameter
   * refuses dSaveConfig while it is false, so each save needs some other set before it.
   */
  private boolean setDone = false;

  /**
   * Last seen page-0 field values, plus vankBlank from page 1, which notificationFromTheModule
   * compares against each new page to pick the derived items to resend; starting at 0, a first
   * page whose field is also 0 triggers no update for that field.
   */
  private int inputFormat = 0, inErr = 0, timingErr = 0, refMis = 0, compFormat = 0,
      reference = 0, timingV = 0, vTestMode = 0, vTest = 0, vankBlank = 0,
      blackMode = 0;

  /**
   * Working values for stepped adjustments. The value 100000 marks not yet read: the matching
   * getter copies the first device value in, and inc/dec setters step from it. percent caps one
   * offset step at 4.
   */
  private int cGain = 100000, cBright = 100000, cOffset = 100000, percent = 4,
      chromaVal = 100000, gainG_val = 100000, offsetG_val = 100000, vt_val = 100000,
      ht_val = 100000, finTimPosVal = 100000, hue_val = 100000;
  /**
   * Raised by setVTiming and setHTiming when a value is written; the getters clear them once the
   * device echoes that value, and until then keep intermediate replies from overwriting the
   * working value.
   */
  private boolean vt_sent = false, ht_sent = false;
  /**
   * Step limits: vmin/vmax come from getTimingV_I and hmin/hmax from getTimingH_I, so setVTiming
   * and setHTiming clamp against whatever those getters last computed, which is zero before they
   * have run.
   */
  private int vmax, vmin, hmin, hmax;
  /**
   * Composite setup in client units 0..58, seeded by the first getCompSetup read.
   */
  private int setup_val = 100000;
  private int testVal = 0;
  /**
   * Latched EDH flags from the last getEdhErrLatch, including flag 15 that is withheld from
   * clients; getEDH_V classifies them.
   */
  private boolean[] edhLatch = new boolean[16];
  /**
   * Copy of the sensitivity flags from the last getEdhErrSens.
   */
  private boolean[] edhSens = new boolean[15];
  /**
   * True only inside getServiceDataObject; it makes getEDH_V and getCompSetup_I return a value
   * even when nothing changed.
   */
  private boolean allDataInProgress = false;
  /**
   * Last EDH class sent (0, 1 or 2). Starting at -1, which getEDH_V can never produce, guarantees
   * the first classification outside a snapshot is sent.
   */
  private int lastSendEdh = -1;
  /**
   * One flag per selectable setup line: index 0..11 matches choices 10..21 of
   * dRCP_LineSelect_INFO. getVancSetup fills it from page 1 starting at bit 24.
   */
  private int[] tableVancSetup = new int[12];
  private boolean isSaved = false;
  private boolean isLoaded = false;
  /**
   * Monitor that waitAndSendNo waits on for up to one second; no method here calls notify on it,
   * so the wait lasts the full second.
   */
  private Object sync = new Object();
  /**
   * Index 0..11 of the line selected for per-line setup, changed by setLine_V and read by
   * getSetup_V, setSetup_V and getVancSetup.
   */
  private int actualLine = 0;

  /**
   * Reused slider descriptor for vSetup_INFO; getCompSetup_I rewrites its range, nominal and unit
   * for the current formats.
   */
  private MTSliderInfo slInfoSetup =
      new MTSliderInfo("Setup", 0.0, 0.0, 1.0, 1, 0.0, "");
  /**
   * Which range slInfoSetup currently holds: -1 none (inactive), 1 the IRE range, 2 the mV range.
   * It lets getCompSetup_I skip resending an unchanged range.
   */
  private int comSetupType = -1;

  /**
   * State derived from page 1: lumaOFF when the luma byte is 128, chromaOFF when the chroma byte
   * is 128 or 129, burstOFF when it is 128. Setters check these to refuse redundant or blocked
   * changes. passedByChroma records that burst was switched off while chroma was already off;
   * testOff is set by getTest_V.
   */
  private boolean lumaOFF, chromaOFF, burstOFF, passedByChroma, testOff;
  /**
   * Previous luma and chroma device bytes; the 100000 start value makes the first page-1
   * notification treat both as changed.
   */
  private int lastLuma = 100000, lastChroma = 100000;
  /**
   * Device bytes saved before an OFF write and written back by the matching ON.
   */
  private int savedLuma = 0, savedChroma = 0;
  /**
   * updateSetupRCP is raised by getVancSetup when the flag of the selected line changes, and while
   * set, page-1 notifications resend dRCP_SetupLine. getGainIG and getOffsetIG mark their sliders
   * active when compositeOn is false.
   */
  private boolean updateSetupRCP, compositeOn;
  /**
   * Creates the alarm handler before initAlarms fills it, registers with AutoSaver, then fills the
   * four tables. Each entry names its getter and setter as strings, which getParam and
   * setParameter resolve by reflection with signatures (Object) and (String, Object, Object), so
   * renaming a method means updating the string here. A null setter name makes setParameter ignore
   * the key.
   */
  public ImagingService_0068() throws RemoteException {
    super();
    createServiceAlarmHandler();
    initAlarms();
    AutoSaver.register(this);

    // Each page map must exist before the puts below and before any notification indexes params by
    // page number.
    for (int i = 0; i < MAX_NUM_PAGES; i++)
      params[i] = new HashMap();

    //PAGE 0

    params[0].put("avError",
                  new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
    params[0].put("avWarning",
                  new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));

    params[0].put("vERROR_422",
                  new pItem("vERROR_422", "getGenInt", null, 0, 18, 18, 0, 1, 0));
    params[0].put("avRefMis",
                  new pItem("avRefMis", "getGenInt", null, 0, 19, 19, 0, 1, 0));
    params[0].put("vFormatIn",
                  new pItem("vFormatIn", "getIF", null, 0, 20, 20, 0, 1, 0));
    params[0].put("avRefPres",
                  new pItem("avRefPres", "getGenInt", null, 0, 21, 21, 0, 1, 0));
    params[0].put("dLocalConfig",
                  new pItem("dLocalConfig", "getGenInt", null, 0, 22, 22, 0, 1, 0));
    params[0].put("vErrorTiming",
                  new pItem("vErrorTiming", "getGenInt", "setGenInt", 0, 23, 23, 0, 1,
                            24));
    params[0].put("vCompositeFormatOut",
                  new pItem("vCompositeFormatOut", "getGenInt", "setGenInt", 0, 26, 26
                            , 0, 1, 24));
    params[0].put("vLineSyncMode",
                  new pItem("vLineSyncMode", "getGenInt", "setGenInt", 0, 28, 28, 0, 1
                            , 24));
    // Black mode spans bits 29..30; getBlackMode and setBlackMode convert between client 0..2 and
    // device 1..3.
    params[0].put("vBlackMode",
                  new pItem("vBlackMode", "getBlackMode", "setBlackMode", 0, 29, 30, 0,
                            3, 24));
    params[0].put("vBlackType", new pItem("vBlackType", "getGenInt", "setGenInt", 0,
                                          31, 31, 0, 1, 24));

    params[0].put("vColorFramingType",
                  new pItem("vColorFramingType", "getGenInt", "setColorFrm", 0, 32,
                            33, 0, 3, 24));

    params[0].put("avTestEnable",
                  new pItem("avTestEnable", "getGenInt", "setGenInt", 0, 34, 34, 0, 1,
                            24));
    params[0].put("vTestMode", new pItem("vTestMode", "getGenInt", "setGenInt", 0, 35,
                                         36, 0, 3, 24));
    params[0].put("vCompositeHBlank",
                  new pItem("vCompositeHBlank", "getGenInt", "setGenInt", 0, 37, 37, 0
                            , 1, 24));

    // Both timing entries use dedicated getters that filter device echoes after a set; vHTiming is
    // also re-read whenever the reference, input format or vertical timing changes.
    params[0].put("vVTiming", new pItem("vVTiming", "getVTiming", "setVTiming", 0, 52,
                                        61, 0, 626, 51));
    params[0].put("vHTiming", new pItem("vHTiming", "getHTiming", "setHTiming", 0, 40,
                                        50, 0, 1727, 51));
    params[0].put("vFineTiming",
                  new pItem("vFineTiming", "getFinTimPos", "setFinTimPos", 0, 63, 68, 0
                            , 63, 62));
    params[0].put("vSCHTiming", new pItem("vSCHTiming", "getHue", "setHue", 0, 69, 77,
                                          0, 511, 78));

    //PAGE 1

    params[1].put("vVprocVBlank",
                  new pItem("vVprocVBlank", "getVancBlank", "setVancBlank", 1, 19, 23,
                            0, 24, 18));
    params[1].put("vVancSetup", new pItem("vVancSetup", "getVancSetup", "setVancSetup",
                                          1, 24, 35, 0, 65535, 18));

    params[1].put("vGain", new pItem("vGain", "getcGain", "setcGain", 1, 40, 47, 0, 255
                                     , 39));
    params[1].put("vOffset", new pItem("vOffset", "getcOffset", "setcOffset", 1, 64, 71
                                       , 0, 255, 39));
    params[1].put("vSetup", new pItem("vSetup", "getCompSetup", "setCompSetup", 1, 73,
                                      79, 0, 128, 72));

    //PAGE 2

    params[2].put("vCompositeGain",
                  new pItem("vCompositeGain", "getGainG", "setGainG", 2, 24, 31, 0, 255
                            , 18));
    params[2].put("vCompositeOffset",
                  new pItem("vCompositeOffset", "getOffsetG", "setOffsetG", 2, 32, 39,
                            0, 255, 18));

    //PAGE 3

    params[3].put("dEDHLatch",
                  new pItem("dEDHLatch", "getEdhErrLatch", null, 3, 24, 39, 0, 65535, 0));
    params[3].put("dEDHSens", new pItem("dEDHSens", "getEdhErrSens", "setEdhErrSens",
                                        3, 40, 52, 0, 16383, 55));
    params[3].put("dEDHReset",
                  new pItem("dEDHReset", null, "setGenInt", 3, 54, 54, 0, 1, 55));
    params[3].put("dEDHCounter",
                  new pItem("dEDHCounter", "getErrCount", null, 3, 56, 76, 0, 2097151, 0));

    //INFO DYNAMIC
    infoDynamic.put("vHTiming_INFO",
                    new pItem("vHTiming_INFO", "getTimingH_I", null, 0, -1, -1, -1, -1, -1));
    infoDynamic.put("vVTiming_INFO",
                    new pItem("vVTiming_INFO", "getTimingV_I", null, 0, -1, -1, -1, -1, -1));
    infoDynamic.put("vCompositeFormatOut_INFO",
                    new pItem("vCompositeFormatOut_INFO", "getCompFormat_I", null, 0, -1,
                              -1, -1, -1, -1));
    infoDynamic.put("vColorFramingType_INFO",
                    new pItem("vColorFramingType_INFO", "getColorFrm_I", null, 0, -1, -1,
                              -1, -1, -1));
    infoDynamic.put("vVprocVBlank_INFO",
                    new pItem("vVprocVBlank_INFO", "getVancBlank_I", null, 1, -1, -1, -1
                              , -1, -1));
    infoDynamic.put("vVancSetup_INFO",
                    new pItem("vVancSetup_INFO", "getVancSetup_I", null, 1, -1, -1, -1,
                              -1, -1));
    infoDynamic.put("vSetup_INFO",
                    new pItem("vSetup_INFO", "getCompSetup_I", null, 1, -1, -1, -1, -1
                              , -1));
    infoDynamic.put("vLuma_INFO",
                    new pItem("vLuma_INFO", "getLuma_I", null, 1, -1, -1, -1, -1, -1));
    infoDynamic.put("vChroma_INFO",
                    new pItem("vChroma_INFO", "getChroma_I", null, 1, -1, -1, -1, -1, -1));

    //VIRTUAL PARAMETERS
    virtualParams.put("dSaveConfig",
                      new pItem("dSaveConfig", "getSave_V", "setSave_V", -1, -1, -1, -1,
                                -1, -1));
    virtualParams.put("dLoadFactory",
                      new pItem("dLoadFactory", "getLoad_V", "setLoad_V", -1, -1, -1, -1
                                , -1, -1));
    // No register of its own: getEDH_V derives the value from the latch copy left by
    // getEdhErrLatch, so it reflects the last page 3 that was read.
    virtualParams.put("dEDHStatus",
                      new pItem("dEDHStatus", "getEDH_V", null, -1, -1, -1, -1, -1, -1));
    virtualParams.put("avTestStatus",
                      new pItem("avTestStatus", "getTest", null, -1, -1, -1, -1, -1, -1));
    // The setter name is an empty string rather than null, so setParameter passes its null check
    // and the reflective lookup of a method with that name fails inside its catch.
    virtualParams.put("avStatusIn",
                      new pItem("avStatusIn", "getInput_V", "", -1, -1, -1, -1, -1, -1));
    virtualParams.put("dRCP_LineSelect",
                      new pItem("dRCP_LineSelect", "getLine_V", "setLine_V", -1, -1, -1,
                                -1, -1, -1));
    virtualParams.put("dRCP_SetupLine",
                      new pItem("dRCP_SetupLine", "getSetup_V", "setSetup_V", -1, -1, -1,
                                -1, -1, -1));
    //Virtual paramaters
    virtualParams.put("vLuma",
                      new pItem("vLuma", "getcBright", "setcBright", 1, 48, 55, 0, 255,
                                39));
    // The OFF switches share page-1 bits with the luma and chroma bytes but have no bit range, so
    // the page scan skips them; page-1 handling pushes them when a byte moves into or out of its
    // OFF codes.
    virtualParams.put("vLumaOFF",
                      new pItem("vLumaOFF", "getLumaOFF", "setLumaOFF", 1, -1, -1, -1,
                                -1, -1));
    virtualParams.put("vChroma",
                      new pItem("vChroma", "getChroma", "setChroma", 1, 56, 63, 0, 255,
                                39));
    virtualParams.put("vChromaOFF",
                      new pItem("vChromaOFF", "getChromaOFF", "setChromaOFF", 1, -1, -1,
                                -1, -1, -1));
    virtualParams.put("vBurstOFF",
                      new pItem("vBurstOFF", "getBurstOFF", "setBurstOFF", 1, -1, -1, -1
                                , -1, -1));
    virtualParams.put("vTest", new pItem("vTest", "getTest_V", "setTest_V", 0, -1, -1,
                                         -1, -1, -1));

    // vGain_INFO and vOffset_INFO take their nominal from inputFormat, so
    // notificationFromTheModule resends them when the format changes.
    infoDynamic.put("vCompositeGain_INFO",
                    new pItem("vCompositeGain_INFO", "getGainIG", null, -1, -1, -1, -1,
                              -1, -1));
    infoDynamic.put("vCompositeOffset_INFO",
                    new pItem("vCompositeOffset_INFO", "getOffsetIG", null, -1, -1, -1,
                              -1, -1, -1));
    infoDynamic.put("vGain_INFO",
                    new pItem("vGain_INFO", "getGainI", null, -1, -1, -1, -1, -1, -1));
    infoDynamic.put("vOffset_INFO",
                    new pItem("vOffset_INFO", "getOffsetI", null, -1, -1, -1, -1, -1,
                              -1));

    //info static

    MTStatusInfo stInfo = new MTStatusInfo();
    // stInfo, status, chInfo and choice are reassigned for each descriptor with fresh arrays, so
    // no two entries share a state or choice list.
    MTStatus[] status;
    stInfo.name = "General Error";
    status = new MTStatus[2];
    status[0] = new MTStatus("OK", "OK", 1);
    status[1] = new MTStatus("Error", "ERR", 3);
    stInfo.status = status;
    infoStatic.put("avError_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "General Warning";
    status = new MTStatus[2];
    status[0] = new MTStatus("OK", "OK", 1);
    status[1] = new MTStatus("Warning", "WARN", 2);
    stInfo.status = status;
    infoStatic.put("avWarning_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Input Error";
    status = new MTStatus[2];
    status[0] = new MTStatus("No Error", "OK", 1);
    status[1] = new MTStatus("Error 422", "ERR", 3);
    stInfo.status = status;
    infoStatic.put("vERROR_422_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Ref/Input Mismatch";
    status = new MTStatus[2];
    status[0] = new MTStatus("Valid", "OK", 1);
    status[1] = new MTStatus("Mismatch", "MISM", 3);
    stInfo.status = status;
    infoStatic.put("avRefMis_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Input Format";
    status = new MTStatus[2];
    status[0] = new MTStatus("525", "525", 1);
    status[1] = new MTStatus("625", "625", 1);
    stInfo.status = status;
    infoStatic.put("vFormatIn_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Reference";
    status = new MTStatus[2];
    status[0] = new MTStatus("Absent", "ABST", 0);
    status[1] = new MTStatus("Present", "PRST", 1);
    stInfo.status = status;
    infoStatic.put("avRefPres_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Local Config";
    status = new MTStatus[2];
    status[0] = new MTStatus("Normal mode", "OFF", 1);
    status[1] = new MTStatus("Local config in progress", "ON", 3);
    stInfo.status = status;
    infoStatic.put("dLocalConfig_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "Timing Error";
    status = new MTStatus[2];
    status[0] = new MTStatus("OK", "OFF", 1);
    status[1] = new MTStatus("Error", "ON", 3);
    stInfo.status = status;
    infoStatic.put("vErrorTiming_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    MTChoiceInfo chInfo = new MTChoiceInfo();
    MTChoice[] choice;
    chInfo.name = "Line Sync. Mode";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("5-line mode", "5L", true);
    choice[1] = new MTChoice("1-line mode", "1L", true);
    chInfo.choices = choice;
    infoStatic.put("vLineSyncMode_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Auto Black Mode";
    choice = new MTChoice[3];
    choice[0] = new MTChoice("OFF", "OFF", true);
    choice[1] = new MTChoice("On Signal Loss ", "LOSS", true);
    choice[2] = new MTChoice("On Error", "ERR", true);
    chInfo.choices = choice;
    infoStatic.put("vBlackMode_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Black Type";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("During Error", "BLCK", true);
    choice[1] = new MTChoice("1 Frame Longer", "B+1F", true);
    chInfo.choices = choice;
    infoStatic.put("vBlackType_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Test Enabled";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("OFF", "OFF", true);
    choice[1] = new MTChoice("ON", "ON", true);
    chInfo.choices = choice;
    infoStatic.put("avTestEnable_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Test Mode";
    choice = new MTChoice[4];
    choice[0] = new MTChoice("Black", "", true);
    choice[1] = new MTChoice("Modulated Ramp", "", true);
    choice[2] = new MTChoice("75% Bars", "", true);
    choice[3] = new MTChoice("100% Bars", "", true);
    chInfo.choices = choice;
    infoStatic.put("vTestMode_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = "Operational Mode";
    status = new MTStatus[5];
    status[0] = new MTStatus("Process", "", 1);
    status[1] = new MTStatus("Black", "", 2);
    status[2] = new MTStatus("Modulated Ramp", "", 2);
    status[3] = new MTStatus("75% Bars", "", 2);
    status[4] = new MTStatus("100% Bars", "", 2);
    stInfo.status = status;
    infoStatic.put("avTestStatus_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Horizontal Blanking";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("Narrow", "NARR", true);
    choice[1] = new MTChoice("Wide", "WIDE", true);
    chInfo.choices = choice;
    infoStatic.put("vCompositeHBlank_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "LOAD";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("Load Factory", "NO", true);
    choice[1] = new MTChoice("Loading...", "YES", true);
    chInfo.choices = choice;
    infoStatic.put("dLoadFactory_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "SAVE";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("Save", "NO", true);
    choice[1] = new MTChoice("Saving", "YES", true);
    chInfo.choices = choice;
    infoStatic.put("dSaveConfig_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    // The fine timing field holds 0..63, and 63 steps of 0.58 ns give the 36.54 ns top of the
    // slider.
    MTSliderInfo slInfo = new MTSliderInfo("Horizontal Fine", 0., 36.54, 0.58, 5, 18.56,
                                           "ns");
    infoStatic.put("vFineTiming_INFO",
                   new MTParameter(slInfo, 21, true, 2));

    // The SCH field holds 0..511: 511 steps of about 0.7031 degrees span about 359.3 degrees, from
    // -180 to 179.3.
    slInfo = new MTSliderInfo("SCH", -180., 179.3, 0.7031311154598826, 10, 0., "Degree");
    infoStatic.put("vSCHTiming_INFO",
                   new MTParameter(slInfo, 21, true, 2));

    MTParamInfo stringInfo = new MTParamInfo("Reset Counter");
    infoStatic.put("dEDHReset_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    stringInfo = new MTParamInfo("Error Count");
    infoStatic.put("dEDHCounter_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "EDH";
    status = new MTStatus[3];
    status[0] = new MTStatus("No Error", "", 1);
    status[1] = new MTStatus("EDH Error ", "", 3);
    status[2] = new MTStatus("UES Error ", "", 2);
    stInfo.status = status;
    infoStatic.put("dEDHStatus_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    // Eight states: indexes 0..3 for input format 0 and 4..7 for the other format, because
    // getInput_V adds 4; for example, index 6 is a timing error on the second format.
    stInfo = new MTStatusInfo();
    stInfo.name = "Input Status";
    status = new MTStatus[8];
    status[0] = new MTStatus("OK", "", 1);
    status[1] = new MTStatus("Ref/Input Mismatch", "", 3);
    status[2] = new MTStatus("Timing Error", "", 3);
    status[3] = new MTStatus("No Signal", "", 3);
    status[4] = new MTStatus("OK", "", 1);
    status[5] = new MTStatus("Ref/Input Mismatch", "", 3);
    status[6] = new MTStatus("Timing Error", "", 3);
    status[7] = new MTStatus("No Signal", "", 3);
    stInfo.status = status;
    infoStatic.put("avStatusIn_INFO",
                   new MTParameter(stInfo, 23, true, 1));

    // Twelve lines, 10..21, matching the 0..11 range setLine_V accepts and the size of
    // tableVancSetup.
    chInfo = new MTChoiceInfo();
    chInfo.name = "Setup By Line";
    choice = new MTChoice[12];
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
    chInfo.choices = choice;
    infoStatic.put("dRCP_LineSelect_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    // Index 2 (N/A) is what getSetup_V returns for a selected line earlier than the first active
    // line.
    chInfo = new MTChoiceInfo();
    chInfo.name = "Setup By Line";
    choice = new MTChoice[3];
    choice[0] = new MTChoice("NO", "", true);
    choice[1] = new MTChoice("YES", "", true);
    choice[2] = new MTChoice("N/A", "", true);
    chInfo.choices = choice;
    infoStatic.put("dRCP_SetupLine_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Luma OFF";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("ON", "", true);
    choice[1] = new MTChoice("OFF", "", true);
    chInfo.choices = choice;
    infoStatic.put("vLumaOFF_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Chroma OFF";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("ON", "", true);
    choice[1] = new MTChoice("OFF", "", true);
    chInfo.choices = choice;
    infoStatic.put("vChromaOFF_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Burst OFF";
    choice = new MTChoice[2];
    choice[0] = new MTChoice("ON", "", true);
    choice[1] = new MTChoice("OFF", "", true);
    chInfo.choices = choice;
    infoStatic.put("vBurstOFF_INFO",
                   new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Test";
    choice = new MTChoice[5];
    choice[0] = new MTChoice("OFF", "OFF", true);
    choice[1] = new MTChoice("Black", "BLCK", true);
    choice[2] = new MTChoice("Modulated Ramp", "MRMP", true);
    choice[3] = new MTChoice("Bars 75%", "75%", true);
    choice[4] = new MTChoice("Bars 100%", "100%", true);
    chInfo.choices = choice;
    infoStatic.put("vTest_INFO",
                   new MTParameter(chInfo, 22, true, 2));

  }

  //************************************************
  //***************SPECIAL GETS/SETS****************
  //************************************************
  private Object getTest_V(Object item) {
    // Reads test enable bit 34 and, when it is set, adds one to mode bits 35..36, giving 0 for OFF
    // and 1..4 for a pattern; for example, enable 1 with mode 2 gives 3. Records in testOff
    // whether test was disabled, which setTest_V uses to decide which bits to write.
    int v = 0;
    int test = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
    if (test == 0) {
      v = 0;
      testOff = true;
    }
    else {
      v = DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
      testOff = false;
    }
    testVal = v;
    return new MTParameter(new Integer(testVal), 1, true, 2);
  }

  /**
   * SET takes the client value, while inc and dec step from the value decoded from page 0; results
   * outside 0..4 are dropped. OFF writes only the enable bit. Switching a pattern on from OFF
   * writes bits 34..36 together: for example, 3 gives ((3-1)<<1)|1 = 5, setting enable and mode 2.
   * If test was already on, only bits 35..36 are written. testOff is whatever getTest_V last
   * recorded.
   */
  private void setTest_V(String type, Object val, Object item) {
    //ICONTROL VALUE:
    // 0: OFF
    // 1: Black
    // 2: Modulated Ramp
    // 3. 75%
    // 4. 100%
    //DEVICE VALUE:
    // 0: Black
    // 1: Modulated Ramp
    // 2: 75%
    // 3: 100%

    int tmp = 1;
    if (type.compareTo("SET") == 0)
      tmp = (Integer) val;
    else {
      int v = DataParser.getValueFromBitStream(pageBuf[0], 34, 1) == 0 ? 0
          : DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
      if (type.equalsIgnoreCase("inc"))
        tmp = v + 1;
      else
        tmp = v - 1;
    }
    if (tmp < 0 | tmp > 4)
      return; //ERROR
    if (tmp == 0) {
      doSet("vTest", "SET", 0, 0, 1, 0, 34, 34, new int[] {24});
    }
    else {
      if (testOff)
        doSet("vTest", "SET", 0, 0, 7, ( (tmp - 1) << 1) | 1, 34, 36,
              new int[] {24});
      else
        doSet("vTest", "SET", 0, 0, 3, tmp - 1, 35, 36, new int[] {24});
    }
  }

  /**
   * Ranks the cached flags (input error over timing error over reference mismatch over OK) and
   * adds 4 for the second input format; for example, inputFormat 1 with only timingErr set gives
   * 6. The flags are the copies kept by notificationFromTheModule, not a fresh page read.
   */
  private Object getInput_V(Object item) {
    int v = 0;
    if (inputFormat == 0) {
      if (inErr == 1) {
        v = 3; //ALL ERRORS
      }
      else if (timingErr == 1) {
        v = 2;
      }
      else if (refMis == 1) {
        v = 1;
      }
      else {
        v = 0;
      }
    }
    else {
      if (inErr == 1) {
        v = 7; //ALL ERRORS
      }
      else if (timingErr == 1) {
        v = 6;
      }
      else if (refMis == 1) {
        v = 5;
      }
      else {
        v = 4;
      }
    }
    return new MTParameter(new Integer(v), 1, true, 2);
  }

  /**
   * Returns the 21-bit counter (bits 56..76) as a String, matching the string descriptor of
   * dEDHCounter_INFO. A read failure prints the trace and returns null, which callers skip.
   */
  private Object getErrCount(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int x = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      ret = new MTParameter(String.valueOf(x), 4, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Spreads the 16-bit latch into flags in a fixed non-linear order: bits 0..4 go to flags 0..4,
   * bits 5..9 to flags 0xa..0xe, bits 10..14 to flags 5..9 and bit 15 to flag 0xf. For example, a
   * raw 0x400 sets flag 5. The full set is copied to edhLatch for getEDH_V before flag 15 is
   * cleared for the client.
   */
  private Object getEdhErrLatch(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      boolean[] boo = new boolean[16];
      boo[0x2] = (tmp & 0x4) != 0;
      boo[0x3] = (tmp & 0x8) != 0;
      boo[0x4] = (tmp & 0x10) != 0;
      boo[0x5] = (tmp & 0x400) != 0;
      boo[0x6] = (tmp & 0x800) != 0;
      boo[0x7] = (tmp & 0x1000) != 0;
      boo[0x8] = (tmp & 0x2000) != 0;
      boo[0x9] = (tmp & 0x4000) != 0;
      boo[0x0] = (tmp & 0x1) != 0;
      boo[0x1] = (tmp & 0x2) != 0;
      boo[0xa] = (tmp & 0x20) != 0;
      boo[0xb] = (tmp & 0x40) != 0;
      boo[0xc] = (tmp & 0x80) != 0;
      boo[0xd] = (tmp & 0x100) != 0;
      boo[0xe] = (tmp & 0x200) != 0;
      boo[0xf] = (tmp & 0x8000) != 0;

      //saving the full latch, bit 15 is not sent to the client
      for (int i = 0; i < edhLatch.length; i++)
        edhLatch[i] = boo[i];
      boo[0xf] = false;

      MTEdhError obj = new MTEdhError(boo);
      ret = new MTParameter(obj, 9, true, 2);

    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Spreads the sensitivity mask: bits 0..4 go to flags 0..4, bits 5..8 to flags 0xa..0xd and bits
   * 9..12 to flags 5..8. Flags 9 and 0xe have no bit and stay false. setEdhErrSens applies the
   * inverse, so a mask read and written back keeps its bits.
   */
  private Object getEdhErrSens(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      boolean[] boo = new boolean[15];
      boo[0x0] = (tmp & 0x1) != 0;
      boo[0x1] = (tmp & 0x2) != 0;
      boo[0x2] = (tmp & 0x4) != 0;
      boo[0x3] = (tmp & 0x8) != 0;
      boo[0x4] = (tmp & 0x10) != 0;

      boo[0xa] = (tmp & 0x20) != 0;
      boo[0xb] = (tmp & 0x40) != 0;
      boo[0xc] = (tmp & 0x80) != 0;
      boo[0xd] = (tmp & 0x100) != 0;

      boo[0x5] = (tmp & 0x200) != 0;
      boo[0x6] = (tmp & 0x400) != 0;
      boo[0x7] = (tmp & 0x800) != 0;
      boo[0x8] = (tmp & 0x1000) != 0;

      boo[0x9] = false;
      boo[0xe] = false;

      for (int i = 0; i < edhSens.length; i++)
        edhSens[i] = boo[i];

      MTEdhError obj = new MTEdhError(boo);
      ret = new MTParameter(obj, 9, true, 2);

    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Inverse of getEdhErrSens: flag 5 becomes 0x200, flag 0xa becomes 0x20, and so on, while flags
   * 9 and 0xe are ignored. The rebuilt mask is passed to doSet with the request type unchanged.
   */
  private void setEdhErrSens(String type, Object val, Object item) {
    MTEdhError boo = (MTEdhError) val;
    pItem pi = (pItem) item;
    int tmp = 0;
    if (boo.edh[0x0])
      tmp |= 0x1;
    if (boo.edh[0x1])
      tmp |= 0x2;
    if (boo.edh[0x2])
      tmp |= 0x4;
    if (boo.edh[0x3])
      tmp |= 0x8;
    if (boo.edh[0x4])
      tmp |= 0x10;

    if (boo.edh[0x5])
      tmp |= 0x200;
    if (boo.edh[0x6])
      tmp |= 0x400;
    if (boo.edh[0x7])
      tmp |= 0x800;
    if (boo.edh[0x8])
      tmp |= 0x1000;

    if (boo.edh[0xa])
      tmp |= 0x20;
    if (boo.edh[0xb])
      tmp |= 0x40;
    if (boo.edh[0xc])
      tmp |= 0x80;
    if (boo.edh[0xd])
      tmp |= 0x100;

    doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  //VIRTUAL PARAMETER

  private Object getEDH_V(Object item) {
    //WE NEED TO DISTINGUISH BETWEEN    NO ERROR
    //                                  EDH
    //                                  UES

    boolean edhError = false;
    // Flags 4, 9 and 0xe count as UES errors and take precedence: when any of them is set, the
    // scan for other flags is skipped, so the class is 2 even if other flags are latched.
    // Otherwise any latched flag gives class 1.
    boolean uesError = false;

    int toSend = 0; //0 no error - 1 edh - 2 ues

    if (edhLatch[0x4] || edhLatch[0xe] || edhLatch[0x9]) {
      uesError = true;
    }
    else {
      for (int i = 0; i < edhLatch.length; i++)
        if (edhLatch[i]) {
          edhError = true;
          break;
        }
    }
    if (edhError)
      toSend = 1;
    else if (uesError)
      toSend = 2;
    else
      toSend = 0;
    // NOT SENDING WHEN = PREV STATE
    if (! (allDataInProgress) && toSend == lastSendEdh)
      return null;
    // A snapshot leaves lastSendEdh untouched, so the notification path still sees the change.
    if (allDataInProgress)
      return new MTParameter(new Integer(toSend), 1, true, 2);
    // Recording the class here lets the next notification suppress repeats, and lets the EDH alarm
    // dispatch test lastSendEdh for 1.
    lastSendEdh = toSend;
    return new MTParameter(new Integer(lastSendEdh), 1, true, 2);
  }

  /**
   * Decides whether and how the setup slider is sent. With input format 1 the slider is inactive:
   * it is sent once when comSetupType leaves -1, then suppressed outside a snapshot. With format 0
   * the composite bit picks -10..10 IRE (nominal 7.5) or -71..71 mV, each sent only when it
   * differs from comSetupType or during a snapshot. Step is the span over 58, the client range of
   * getCompSetup; for example, 20/58 ≈ 0.345 IRE.
   */
  private Object getCompSetup_I(Object item) {

    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);

    if (! (allDataInProgress) && inFr == 1 && comSetupType == -1) {
      return null;
    }
    else if (inFr == 1 && comSetupType == -1) {
      slInfoSetup.isActive = false;
      return new MTParameter(slInfoSetup, 21, false, 2);
    }
    else if (inFr == 1 && comSetupType != -1) {
      comSetupType = -1;
      slInfoSetup.isActive = false;
      return new MTParameter(slInfoSetup, 21, false, 2);
    }
    else if (inFr == 0) {
      if (compFr == 0 && allDataInProgress || compFr == 0 && comSetupType != 1) {
        slInfoSetup.min = -10;
        slInfoSetup.max = 10;
        slInfoSetup.step = ( (slInfoSetup.max - slInfoSetup.min) / 58.0);
        slInfoSetup.nominal = 7.5;
        slInfoSetup.unit = "IRE";
        comSetupType = 1;
      }
      else if ( (compFr == 1 && allDataInProgress) || (compFr == 1 && comSetupType != 2)) {
        slInfoSetup.min = -71;
        slInfoSetup.max = 71;
        slInfoSetup.step = ( (slInfoSetup.max - slInfoSetup.min) / 58.0);
        slInfoSetup.nominal = 0;
        slInfoSetup.unit = "mV";
        comSetupType = 2;
      }
      else {
        return null;
      }
    }
    return new MTParameter(slInfoSetup, 21, true, 2);

  }

  /**
   * Maps the device value to the client 0..58 scale: values of 99 and up drop by 99, and values up
   * to 29 gain 29. For example, device 101 gives 2 and device 5 gives 34, while 30..98 pass
   * unchanged. The first successful read seeds setup_val.
   */
  private Object getCompSetup(Object item) {
    //ICONTROL VALUE [0-58]
    //DEVICE VALUES:
    //  >= 99  ->  ICONTROL VALUE = n - 99
    //  <= 29  ->  ICONTROL VALUE = 29 + n

    MTParameter ret = null;
    pItem pi = (pItem) item;
    int itmp = 0;
    try {
      itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      if (itmp >= 99) {
        itmp = itmp - 99;
      }
      else if (itmp <= 29) {
        itmp = 29 + itmp;
      }
      if (setup_val == 100000)
        setup_val = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Ignored while the input format bit is 1. SET replaces setup_val; inc and dec step by at most 5
   * and clamp to 0..58. The inverse of getCompSetup then maps 29..58 to 0..29 and 0..28 to
   * 99..127; for example, 40 becomes 11 and 10 becomes 109. The result is written as SET.
   */
  private void setCompSetup(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    if (inFr == 1)
      return;
    if (type.compareTo("SET") == 0)
      setup_val = (Integer) val;

    else {
      tmp = (Integer) val;
      if (tmp > 5)
        tmp = 5;
      if (type.equalsIgnoreCase("inc")) {
        if (setup_val + tmp > 58)
          setup_val = 58;
        else
          setup_val = setup_val + tmp;
      }
      else {
        if (setup_val - tmp < 0)
          setup_val = 0;
        else
          setup_val = setup_val - tmp;
      }
    }
    //VALUE CONVERSION
    if (setup_val >= 29)
      tmp = setup_val - 29;
    else
      tmp = 99 + setup_val;
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  private Object getVancBlank_I(Object item) {
    int min = 0;
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    if (inFr == 0)
      min = 10;
    else
      min = 7;

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "First Active Line";
    MTChoice[] choice = new MTChoice[ (inFr == 0 ? 13 : 18)];
    for (int i = 0; i < choice.length; i++) {
      choice[i] = new MTChoice(String.valueOf(i + min),
                               String.valueOf(i + min), true);
    }
    chInfo.choices = choice;
    return new MTParameter(chInfo, 22, true, 2);
  }

  private Object getVancSetup_I(Object item) {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.mutex = false;
    chInfo.name = "Vertical Blanking Setup";
    MTChoice[] choice = new MTChoice[12];
    int fal = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    boolean active = inFr == 0;
    int i = 0;
    if (inFr == 0) { //525
      if (fal < 10 || fal > 22) {
        return null;
      }
      for (i = 0; i < fal - 10; i++)
        choice[i] = new MTChoice("Line " + (10 + i), "L " + (10 + i), false);
      for (i = fal - 10; i < 12; i++)
        choice[i] = new MTChoice("Line " + (10 + i), "L " + (10 + i), true);
    }
    else { //625
      for (i = 0; i < 12; i++)
        choice[i] = new MTChoice("Inactive ", "N/A", false);
    }

    chInfo.choices = choice;
    return new MTParameter(chInfo, 22, active, 2);
  }

  //GET VALUES FROM PAGE 1 "VANC SETUP LINES"

  private Object getVancSetup(Object item) { //vanc setup table
    // Unpacks the low 12 of the 15 bits read from bit 24 into tableVancSetup, bit i for line index
    // i; for example, raw 0x005 sets indexes 0 and 2. A change at the selected line raises
    // updateSetupRCP.
    int v = DataParser.getValueFromBitStream(pageBuf[1], 24, 15);
    int mult = 1;
    for (int i = 0; i < tableVancSetup.length; i++) {
      int x = (v & mult) == 0 ? 0 : 1;
      if (actualLine == i && tableVancSetup[i] != x) {
        updateSetupRCP = true;
      }
      tableVancSetup[i] = x;
      mult *= 2;
    }
    return new MTParameter(tableVancSetup, 11, true, 2);
  }

  /**
   * Accepts only SET with an int pair {index, flag}. An index outside 0..11 or a flag other than 0
   * or 1 is dropped, and a flag equal to the cached one writes nothing. Otherwise only bit 24 plus
   * index is written, with range 0..1.
   */
  private void setVancSetup(String type, Object val, Object item) {
    int index = 0;
    int temp = 0;

    pItem pi = (pItem) item;

    if (type.compareTo("SET") == 0) {
      int[] x = (int[]) val;
      index = x[0];
      temp = x[1];

      if (index < 0 || index >= tableVancSetup.length || temp != 0 && temp != 1)
        return;

      if (tableVancSetup[index] != temp)
        doSet(pi.key, type, pi.page, 0, 1, temp, 24 + index, 24 + index, pi.wb);

    }
  }

  /**
   * Returns the first active line as an offset from the lowest line of the format: for example, 15
   * gives 5 in format 0 (minus 10) and 8 in format 1 (minus 7).
   */
  private Object getVancBlank(Object item) {
    int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);

    return new MTParameter(new Integer(inFr == 0 ? v - 10 : v - 7), 1, true, 2);
  }

  /**
   * SET adds the format offset and rejects results outside 10..22 (format 0) or 7..24 (format 1);
   * for example, SET 3 in format 1 writes 10. inc and dec move the raw line by one and stop at
   * those bounds. Any other type falls through and rewrites the current value.
   */
  private void setVancBlank(String type, Object val, Object item) {
    int tmp = 1;
    pItem pi = (pItem) item;
    int add = 0;
    int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    if (inF == 0)
      add = 10;
    else
      add = 7;

    if (type.compareTo("SET") == 0) {
      //VALUE_conversion
      tmp = ( (Integer) val).intValue() + add;
      if ( (inF == 0 && (tmp > 22 || tmp < 10)) ||
          (inF == 1 && (tmp > 24 || tmp < 7))) {
        return; //ERROR
      }
      v = tmp;
    }
    else if (type.equalsIgnoreCase("inc")) {
      if ( (inF == 0 && v == 22) || (inF == 1 && v == 24))
        return;
      else
        v++;
    }
    else if (type.equalsIgnoreCase("dec")) {
      if ( (inF == 0 && v == 10) || (inF == 1 && v == 7))
        return;
      else
        v--;
    }

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, v, pi.lsb, pi.msb, pi.wb);
  }

  /**
   * Reports 1 while setSave_V is sending a save and 0 otherwise.
   */
  private Object getSave_V(Object item) {
    Integer val;
    if (isSaved) {

      val = new Integer(1);
    }
    else {
      val = new Integer(0);
    }
    return new MTParameter(val, 1, true, 2);
  }

  /**
   * Publishes 1 for dSaveConfig before the write so clients see the save start, then clears
   * setDone so a repeated save needs a new set first. Next it writes page 0 bit 39, resets the
   * flag to 0, and pushes the 0 state after waitAndSendNo has blocked the caller for about a
   * second. dec does nothing; SET and inc write 1, and any other type writes 0.
   */
  private void setSave_V(String type, Object val, Object item) {
    if (!setDone)
      return;
    pItem pi = (pItem) item;
    int tmp = 0;
    if (type.equalsIgnoreCase("SET")) {
      tmp = 1;
    }
    else if (type.equalsIgnoreCase("inc"))
      tmp = 1;
    else if (type.equalsIgnoreCase("dec"))
      return;
    isSaved = true;
    ServiceStateTable.put("dSaveConfig", getSave_V(null));
    notifyProxyListeners();
    setDone = false;
    doSet(pi.key, type, 0, 0, 1, tmp, 39, 39, new int[] {24});
    isSaved = false;
    waitAndSendNo(0);
  }

  /**
   * Same reporting as getSave_V, for factory load.
   */
  private Object getLoad_V(Object item) {
    Integer val;
    if (isLoaded) {

      val = new Integer(1);
    }
    else {
      val = new Integer(0);
    }
    return new MTParameter(val, 1, true, 2);
  }

  /**
   * Same sequence as setSave_V, on page 0 bit 38 and without the setDone gate.
   */
  private void setLoad_V(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 0;
    if (type.equalsIgnoreCase("SET")) {
      tmp = 1;
    }
    else if (type.equalsIgnoreCase("inc"))
      tmp = 1;
    else if (type.equalsIgnoreCase("dec"))
      return;
    isLoaded = true;
    ServiceStateTable.put("dLoadFactory", getLoad_V(null));
    notifyProxyListeners();
    doSet(pi.key, type, 0, 0, 1, tmp, 38, 38, new int[] {24});
    isLoaded = false;
    waitAndSendNo(1);
  }

  /**
   * Waits one second on sync, then replaces the load entry (type 1) or the save entry (type 0)
   * with the now-0 state and notifies. Any exception, including an interrupt, is swallowed and
   * nothing is sent.
   */
  private void waitAndSendNo(int type) {
    try {
      synchronized (sync) {
        sync.wait(1000);
      }
      if (type == 1) {
        if (ServiceStateTable.get("dLoadFactory") != null)
          ServiceStateTable.remove("dLoadFactory");
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
      }
      else if (type == 0) {
        if (ServiceStateTable.get("dSaveConfig") != null)
          ServiceStateTable.remove("dSaveConfig");
        ServiceStateTable.put("dSaveConfig", getSave_V(null));
      }

      notifyProxyListeners();

    }
    catch (Exception e) {}

  }

  /**
   * Offers four colour-framing choices when the composite bit is 1 or the input format bit is 1,
   * and two otherwise; setColorFrm uses the same test to cap the value at 1.
   */
  private Object getColorFrm_I(Object item) {

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Color Framing Control";
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
    MTChoice[] choice;
    if ( (inFr == 0 && compFr == 1) || inFr == 1) {
      choice = new MTChoice[4];
      choice[0] = new MTChoice("Near CF", "N_CF", true);
      choice[1] = new MTChoice("2nd CF", "2ND", true);
      choice[2] = new MTChoice("3rd CF", "3RD", true);
      choice[3] = new MTChoice("4th CF", "4TH", true);
    }
    else {
      choice = new MTChoice[2];
      choice[0] = new MTChoice("Near CF", "N_CF", true);
      choice[1] = new MTChoice("2nd CF", "2ND", true);
    }
    chInfo.choices = choice;
    return new MTParameter(chInfo, 22, true, 2);

  }

  /**
   * SET takes the client value; inc and dec step from bits 32..33. Negative results are dropped,
   * and so is anything above 1 when only two choices apply; with four choices no upper check is
   * made here.
   */
  private void setColorFrm(String type, Object val, Object item) {
    int tmp = 1;
    pItem pi = (pItem) item;
    boolean pal = false;
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int compFr = DataParser.getValueFromBitStream(pageBuf[0], 26, 1);
    int v = DataParser.getValueFromBitStream(pageBuf[0], 32, 2);

    if ( (inFr == 0 && compFr == 1) || inFr == 1)
      pal = true;

    if (type.compareTo("SET") == 0) {
      tmp = (Integer) val;
    }
    else if (type.equalsIgnoreCase("inc"))
      tmp = v + 1;
    else
      tmp = v - 1;

    if (tmp < 0 || (!pal && tmp > 1))
      return; //ERROR

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

  }

  /**
   * Same decoding as getTest_V, without touching testOff; it feeds avTestStatus, whose states 0..4
   * are Process followed by the four patterns.
   */
  private Object getTest(Object item) { //tmp = 1 -> enable
    //tmp = 0 -> disable
    int v = 0;
    int test = DataParser.getValueFromBitStream(pageBuf[0], 34, 1);
    if (test == 0) {
      v = 0; //Disable=0

    }
    else {
      v = DataParser.getValueFromBitStream(pageBuf[0], 35, 2) + 1;
    }
    testVal = v;
    return new MTParameter(new Integer(testVal), 1, true, 2);
  }

  /**
   * Maps device 1..3 to client 0..2; a device value of 0 stays 0.
   */
  private Object getBlackMode(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (i > 0)
        i--;
      ret = new MTParameter(new Integer(i), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Maps client 0..2 to device 1..3 and drops anything outside that range. inc and dec step from
   * the raw bits 29..30; for example, raw 3 with inc gives 4 and is dropped.
   */
  private void setBlackMode(String type, Object val, Object item) {
    int tmp = 1;
    pItem pi = (pItem) item;
    int fr = DataParser.getValueFromBitStream(pageBuf[0], 29, 2);
    if (type.compareTo("SET") == 0) {
      tmp = (Integer) val + 1;
    }
    else if (type.equalsIgnoreCase("inc")) {
      tmp = fr + 1;
    }
    else {
      tmp = fr - 1;
    }

    if (tmp < 1 || tmp > 3) {
      return;
    }

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

  }

  /**
   * Output format names depend on the cached input format: NTSC and PAL-M for 0, PAL and PAL-N
   * otherwise.
   */
  private Object getCompFormat_I(Object item) {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Output Format";
    MTChoice[] choice = new MTChoice[2];
    if (inputFormat == 0) {
      choice[0] = new MTChoice("NTSC", "NTSC", true);
      choice[1] = new MTChoice("PAL-M", "PALM", true);
    }
    else {
      choice[0] = new MTChoice("PAL", "PAL", true);
      choice[1] = new MTChoice("PAL-N", "PALN", true);
    }
    chInfo.choices = choice;

    return new MTParameter(chInfo, 22, true, 2);
  }

  /**
   * Creates six overall-status alarms, each keyed by the parameter that drives it, and adds them
   * with the card LED alarm to one group; the LED alarm is also registered in mapAccessAlarms by
   * its key. Must run before any notification, because processLog dispatches on these fields.
   */
  private void initAlarms() {
    String device = "SDM-211iLB_68";
    //OVERALL ALARMS
    logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vERROR_422", LEX.GenericLogTitles[0], device, mapAccessAlarms);
    logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericLogTitles[16], device, mapAccessAlarms);
    logID_LogConfig = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLocalConfig", "Local Configuration in Progress", device, mapAccessAlarms);
    logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTestMode", "Color Bars", device, mapAccessAlarms);
    logID_EDH = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dEDHLatch", "EDH Error", device, mapAccessAlarms);
    logID_TimingError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vErrorTiming", "Timing Error", device, mapAccessAlarms);
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addLeafAlarm(logID_InputError);
    alarmGrp.addLeafAlarm(logID_RefMismatch);
    alarmGrp.addLeafAlarm(logID_TimingError);
    alarmGrp.addLeafAlarm(logID_EDH);
    alarmGrp.addLeafAlarm(logID_Test);
    alarmGrp.addLeafAlarm(logID_LogConfig);
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  
  }

  //************************************************
  //************ ImagingService IMPLEMENTATION *****
  //************************************************

  public void init(final Object reader, final Object writer, final String token,
                   final int frameType, final int frameAddress, final int slotAddress) {
    System.out.println("SDM-211iLB ID 68 FOUND!");
    // Lookup attributes for this service: its name, comment, service type and status, a physical
    // location taken from the token (frame type, frame ID and slot), and a logical group.
    Entry[] entry = {
        new Name("SDM-211iLB ID 68"),
        new Comment(
            "NTSC/PAL Encoder with Genlock and Line Buffer"),
        new BasicServiceType("SDM-211i_68"),
        new MirandaServiceStatus("OK"),
        new PhysicalGroup("RACK 0",
                          this.tokenHandler.getStringFrameTypeFromMessageToken(token) +
                          " " +
                          this.tokenHandler.getFrameIDFromMessageToken(token),
                          String.
        valueOf(this.tokenHandler.getFrameSlotFromMessageToken(token))),
        new LogicalGroup("Grp0", "Fct0"),
        new ServiceInfo("SDM211iLB_0068",
        "Example Broadcast Corp.", "Example Broadcast Corp.", "1.00", "sdm211",
        "0269-9900-408")};
    // Page geometry is set before initProtocol starts traffic; its page count is the one params
    // was built with.
    setModuleParameters(MAX_NUM_PAGES, 80, 5);
    serviceType = "SDM-211i_68";
    // Starts the protocol with these attributes and a proxy built over this service and nameList.
    initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entry,
                 new MTGenProxy(this, nameList));
  }

  /**
   * Builds a full snapshot under the instance lock: each page entry, then the info and virtual
   * items, all through getParam, keeping non-null results; the static descriptors and the alarm
   * group are added last. allDataInProgress is raised for the whole build so getEDH_V and
   * getCompSetup_I return their current value instead of suppressing repeats.
   */
  public java.lang.Object getServiceDataObject() {
    HashMap all_params = new HashMap();
    synchronized (this) {
      allDataInProgress = true;
      Object obj = null;
      for (int i = 0; i < MAX_NUM_PAGES; i++) {
        Iterator it = params[i].values().iterator();
        while (it.hasNext()) {
          pItem item = (pItem) it.next();
          obj = getParam(item.key);
          if (obj != null)
            all_params.put(item.key, obj);
        }
      }

      Iterator it = infoDynamic.values().iterator();
      while (it.hasNext()) {
        pItem item = (pItem) it.next();
        obj = getParam(item.key);
        if (obj != null)
          all_params.put(item.key, obj);
      }

      it = virtualParams.values().iterator();
      while (it.hasNext()) {
        pItem item = (pItem) it.next();
        obj = getParam(item.key);
        if (obj != null)
          all_params.put(item.key, obj);
      }

      all_params.putAll(infoStatic);
      all_params.put("dServiceAlarmGroup", alarmGrp);
      allDataInProgress = false;
    }
    return all_params;
  }

  /**
   * Handles one page from the module. The old page is set aside before the new bytes replace it.
   * Each registered field of that page is then compared old against new and re-read through
   * getParam when its bits differ, or re-read unconditionally while serviceReady is false.
   * Page-specific handling queues derived items. Listeners are notified if anything was queued,
   * and alarms are dispatched after that notification.
   */
  public void notificationFromTheModule(String token, byte[] data, int messagetype) {
    Object obj = null;
    boolean updateClient = false;
    // Holds the previous page for comparison; the copy below takes pageBuf[pageID].length bytes,
    // so a page must not be longer than 10 bytes.
    byte[] currentPage = new byte[10];
    // The page number is the 2-bit field at bit 16, so 0..3 always indexes within the four pages.
    int pageID = DataParser.getValueFromBitStream(data, 16, 2);
    // Each notification starts with an empty update table.
    ServiceStateTable.clear();
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
    // pageBuf is replaced under its own lock; the getters below read it without that lock.
    synchronized (pageBuf) {
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }
    Iterator it = params[pageID].values().iterator();
    while (it.hasNext()) {
      pItem item = (pItem) it.next();
      int size = item.msb - item.lsb + 1;
      // Compares using the field width msb - lsb + 1; for example, vHTiming at bits 40..50
      // compares 11 bits.
      if (DataParser.getValueFromBitStream(data, item.lsb, size) !=
          DataParser.getValueFromBitStream(currentPage, item.lsb, size) ||
          !serviceReady) {

        obj = getParam(item.key);
        if (obj != null) {
          ServiceStateTable.put(item.key, obj);
          updateClient = true;
        }

      }

    }
    boolean logP4 = false;
    if (pageID == 0) {
      boolean updateCompFr = false;
      boolean updateColorFr = false;
      boolean updateTimingH = false;
      boolean updateTimingV = false;
      boolean updateVancBlank = false;
      boolean updateVancSetup = false;
      boolean updateCompSetup = false;
      boolean updateTest = false;
      boolean updateInputStatus = false;
      boolean updateBlackType = false;
      //SENDING UPDATES TO STRUCTURE
      //CONVERTING DATA AND CREATING
      //INFO
      //INPUT ERROR STATUS
      int v = DataParser.getValueFromBitStream(data, 18, 1);
      if (inErr != v) {
        inErr = v;
        updateInputStatus = true;
      }
      //INPUT REF MISMATCH STATUS
      v = DataParser.getValueFromBitStream(data, 19, 1);
      if (refMis != v) {
        refMis = v;
        updateInputStatus = true;
      }
      //INPUT VIDEO FORMAT
      v = DataParser.getValueFromBitStream(data, 20, 1);
      // A format change alters the ranges and choice lists of many descriptors, so all of them are
      // flagged, and the gain and offset info are queued here. inputFormat is assigned first
      // because getGainI and getOffsetI read it.
      if (inputFormat != v) {
        inputFormat = v;
        updateCompFr = true;
        updateColorFr = true;
        updateTimingH = true;
        updateTimingV = true;
        updateVancBlank = true;
        updateVancSetup = true;
        updateCompSetup = true;
        updateInputStatus = true;
        //GAIN INFO AND OFFSET INFO
        ServiceStateTable.put("vGain_INFO", getGainI(null));
        ServiceStateTable.put("vOffset_INFO", getOffsetI(null));
      }
      //TIMING ACCURACY STATUS
      v = DataParser.getValueFromBitStream(data, 23, 1);
      if (timingErr != v) {
        timingErr = v;
        updateInputStatus = true;
      }

      //COMPOSITE FORMAT
      v = DataParser.getValueFromBitStream(data, 26, 1);
      if (compFormat != v) {
        compFormat = v;
        updateCompFr = true;
        updateCompSetup = true;
        updateColorFr = true;
      }
      //REFERENCE PRESENT
      v = DataParser.getValueFromBitStream(data, 21, 1);
      if (reference != v) {
        reference = v;
        updateTimingH = true;
        updateTimingV = true;
      }
      // TIMING V
      v = DataParser.getValueFromBitStream(data, 52, 10);
      if (timingV != v) {
        timingV = v;
        updateTimingH = true;
      }

      //BLACK TYPE
      v = DataParser.getValueFromBitStream(data, 29, 2);
      if (blackMode != v) {
        blackMode = v;
        updateBlackType = true;
      }
      //TEST
      v = DataParser.getValueFromBitStream(data, 34, 1);
      if (vTest != v) {
        vTest = v;
        updateTest = true;
      }
      //TEST MODE
      v = DataParser.getValueFromBitStream(data, 35, 2);
      if (vTestMode != v) {
        vTestMode = v;
        updateTest = true;
      }
      if (updateCompFr) {
        ServiceStateTable.put("vCompositeFormatOut_INFO", getCompFormat_I(null));
      }

      if (updateColorFr) {
        ServiceStateTable.put("vColorFramingType_INFO", getColorFrm_I(null));
      }

      // getTimingH_I runs before vHTiming is re-read so the display offset in getHTiming uses the
      // new hmin.
      if (updateTimingH) {
        ServiceStateTable.put("vHTiming_INFO", getTimingH_I(null));
        //update timing
        ServiceStateTable.put("vHTiming",
                              getHTiming( (pItem) params[0].get("vHTiming")));
      }

      if (updateTimingV)
        ServiceStateTable.put("vVTiming_INFO", getTimingV_I(null));

      if (updateVancBlank) {
        ServiceStateTable.put("vVprocVBlank_INFO", getVancBlank_I(null));
      }

      if (updateVancSetup)
        ServiceStateTable.put("vVancSetup_INFO", getVancSetup_I(null));

      // getCompSetup_I returns null when the slider is unchanged, so only a real descriptor is
      // queued.
      if (updateCompSetup) {
        Object x = getCompSetup_I(null);
        if (x != null)
          ServiceStateTable.put("vSetup_INFO", x);
      }

      // Both test views are refreshed, and getTest_V also updates testOff for the next setTest_V.
      if (updateTest) {
        ServiceStateTable.put("avTestStatus", getTest(null));
        ServiceStateTable.put("vTest", getTest_V(null));
      }
      if (updateInputStatus) {
        ServiceStateTable.put("avStatusIn", getInput_V(null));
      }

      // Black type is greyed out when black mode is 1, which getBlackMode shows as client 0 (OFF).
      // The static descriptor is changed in place, so later snapshots carry the same state.
      if (updateBlackType) {

        MTParameter param = (MTParameter) infoStatic.get("vBlackType_INFO");
        if (blackMode == 1) {
          param.setEnabled(false);
          ( (MTChoiceInfo) (param.getValue())).isActive = false;
        }
        else {
          param.setEnabled(true);
          ( (MTChoiceInfo) (param.getValue())).isActive = true;
        }
        ServiceStateTable.put("vBlackType_INFO", param);

      }

    }
    else if (pageID == 1) {
      // A change of the first active line changes which setup lines are selectable, so the setup
      // info and the vVprocVBlank offset are resent.
      boolean updateVancSetup = false;
      int v = DataParser.getValueFromBitStream(data, 19, 5);
      if (vankBlank != v) {
        vankBlank = v;
        updateVancSetup = true;
      }

      if (updateVancSetup) {
        ServiceStateTable.put("vVancSetup_INFO", getVancSetup_I(null));
        Object x = getVancBlank(null);
        if (x != null)
          ServiceStateTable.put("vVprocVBlank", x);
      }

      // Luma byte 128 means luma off. A change between two ordinary values resends only vLuma. A
      // change into or out of 128 also resends the slider state and vLumaOFF, plus vLuma when
      // leaving 128; for example, 128 to 140 sends vLuma_INFO, vLuma and vLumaOFF.
      v = DataParser.getValueFromBitStream(data, 48, 8);
      if (lastLuma != v) {
        if (v != 128 && lastLuma != 128) {
          ServiceStateTable.put("vLuma", getcBright(virtualParams.get("vLuma")));
        }
        else {
          ServiceStateTable.put("vLuma_INFO", getLuma_I(null));
          if (lastLuma == 128) //if was off update it
            ServiceStateTable.put("vLuma", getcBright(virtualParams.get("vLuma")));
          ServiceStateTable.put("vLumaOFF", getLumaOFF(null));
        }
        lastLuma = v;
      }

      // Chroma has two off codes, 128 (burst off) and 129 (chroma off), and both decode to 0.
      // Moving between them resends the info and OFF flags but not vChroma; leaving either code
      // for an ordinary value also resends vChroma.
      v = DataParser.getValueFromBitStream(data, 56, 8);
      if (lastChroma != v) {
        if (v != 128 && lastChroma != 128 && v != 129 && lastChroma != 129) {
          ServiceStateTable.put("vChroma",
                                getChroma(virtualParams.get("vChroma")));
        }
        else {
          ServiceStateTable.put("vChroma_INFO", getChroma_I(null));
          if ( (lastChroma == 128 && v != 129) || (lastChroma == 129 && v != 128))
            ServiceStateTable.put("vChroma", getChroma(virtualParams.get("vChroma")));
          ServiceStateTable.put("vChromaOFF", getChromaOFF(null));
          ServiceStateTable.put("vBurstOFF", getBurstOFF(null));
        }
        lastChroma = v;
      }

      //NEED TO UPDATE RCP-1 SETUP BY LINE VALUE RELATED TO ACTUAL SELECTED SETUP BY LINE
      if (updateSetupRCP) {
        // Queued on every page-1 notification once getVancSetup has raised updateSetupRCP.
        ServiceStateTable.put("dRCP_SetupLine", getSetup_V(null));
      }

    }
    // Page 3 carries the EDH fields, and the scan above has already refreshed edhLatch when they
    // changed. getEDH_V takes the same lock as getServiceDataObject, so allDataInProgress is false
    // here. A null result (unchanged class) means neither an update nor an alarm.
    if (pageID == 3) {
      synchronized (this) {
        obj = getEDH_V(null);
      }
      if (obj != null) {
        ServiceStateTable.put("dEDHStatus", obj);
        logP4 = true;
      }
    }
    // A page that changed no fields and queued nothing sends no notification.
    if (updateClient || ServiceStateTable.size() != 0)
      notifyProxyListeners();
    // Alarms follow the notification. The EDH alarm is raised for class 1 only, so a UES class (2)
    // clears it.
    if (pageID == 0)
      processLog(data);
    if (logP4) {
      dispatchAlarm(logID_EDH, lastSendEdh == 1 ? 1 : 0);
    }
  }

  /**
   * Passes single page-0 status bits as alarm states: bit 18 input error, 19 reference mismatch,
   * 22 local config, 23 timing error and 34 test enable.
   */
  private void processLog(byte[] data) {
    dispatchAlarm(logID_InputError, DataParser.getValueFromBitStream(data, 18, 1));
    dispatchAlarm(logID_RefMismatch, DataParser.getValueFromBitStream(data, 19, 1));
    dispatchAlarm(logID_LogConfig, DataParser.getValueFromBitStream(data, 22, 1));
    dispatchAlarm(logID_TimingError, DataParser.getValueFromBitStream(data, 23, 1));
    dispatchAlarm(logID_Test, DataParser.getValueFromBitStream(data, 34, 1));
  }

  /**
   * Finds the entry by key in the page maps first, then infoDynamic, then virtualParams, and
   * invokes the method named by its getter field with the entry as argument. getDeclaredMethod
   * sees only methods declared on the runtime class. Non-String keys, unknown keys and any
   * reflective or getter failure give null; failures print a stack trace.
   */
  private Object getParam(Object key) {
    pItem item = null;
    boolean found = false;
    if (key instanceof String) {
      for (int i = 0; i < MAX_NUM_PAGES; i++) {

        if (params[i].containsKey(key)) {
          item = (pItem) params[i].get(key);
          found = true;
          break;
        }
      }
      if (!found) {
        if (infoDynamic.containsKey(key)) {
          item = (pItem) infoDynamic.get(key);
          found = true;
        }
      }
      if (!found) {
        if (virtualParams.containsKey(key)) {
          item = (pItem) virtualParams.get(key);
        }
      }
      if (item != null) {
        try {
          Class[] getpars = {
              Class.forName("java.lang.Object")};
          Object[] values = {
              item};
          Method m = this.getClass().
              getDeclaredMethod(item.getfunc, getpars);
          if (m == null)
            return null;
          return m.invoke(this, values);
        }
        catch (Exception exc) {
          exc.printStackTrace();
          return null;
        }
      }

    }
    return null;
  }

  /**
   * The alarm group is returned directly; every other key goes through getParam.
   */
  public java.lang.Object getParameter(Object key) {
    if ( (key).equals("dServiceAlarmGroup"))
      return alarmGrp;
    return getParam(key);
  }

  /**
   * Alarm and reference configuration commands are taken by the inherited checks first. The entry
   * is then looked up in the page maps and virtualParams, so info keys cannot be set. dSaveConfig
   * is refused while setDone is false; otherwise setDone is raised just before the setter runs
   * with (type, value, entry). Failures inside the setter, such as a value of the wrong type, are
   * printed and swallowed.
   */
  public void setParameter(Object key, String type, Object val) {

    if ( (checkAlarmConfigCommands(key, val)))
      return;
    if ( (checkRefConfigCommand(key, val)))
      return;
    pItem item = null;
    boolean found = false;
    if (key instanceof String) {

      if ( ( (String) key).equalsIgnoreCase("dSaveConfig") && !setDone)
        return;
      for (int i = 0; i < MAX_NUM_PAGES; i++) {

        if (params[i].containsKey(key)) {
          item = (pItem) params[i].get(key);
          found = true;
          break;
        }
      }
      if (!found) {
        item = (pItem) virtualParams.get(key);
      }
      if (item == null || item.setfunc == null)
        return;

      try {
        Class[] setpars = {
            Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
            Class.forName("java.lang.Object")};
        Object[] values = {
            type, val, item};
        Method m = this.getClass().
            getDeclaredMethod(item.setfunc, setpars);
        if (m == null)
          return;
        setDone = true;
        m.invoke(this, values);
      }
      catch (Exception exc) {
        exc.printStackTrace();
      }

    }
  }

  //************************************************
  //************ GET GEN METHODS *************
  //************************************************

  private Object getGenInt(Object item) {
    // Reads the entry's bits through doGet with its min and max; a ParameterException prints and
    // yields null, which callers skip.
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
      ret = new MTParameter(tmp, 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET passes the client value; any other type passes 1 to doSet together with the unchanged type
   * string.
   */
  private void setGenInt(String type, Object val, Object item) {
    int tmp = 1;
    pItem pi = (pItem) item;
    if (type.compareTo("SET") == 0) {
      tmp = (Integer) val;

    }
    else {
      tmp = 1;
    }
    doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  private Object getNull(Object item) {
    return null;
  }

  private void setNull(String type, Object val, Object item) {

    return;
  }

  //GAIN
  private Object getcGain(Object item) {
    // Returns the raw byte; the first read seeds cGain so that later steps start from the device
    // value rather than the 100000 marker.
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (cGain == 100000)
        cGain = stat;
      ret = new MTParameter(new Integer(stat), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET stores the value unclamped. inc and dec steps are capped at 10 and the result is clamped
   * to 0..255; for example, 250 plus 10 gives 255. The whole value is written as SET.
   */
  private void setcGain(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = (Integer) val;
    if (type.compareTo("SET") == 0)
      cGain = tmp;
    else {
      if (tmp > 10)
        tmp = 10;
      if (type.equalsIgnoreCase("dec")) {
        cGain -= tmp;
      }
      else
        cGain += tmp;

      if (cGain > 255)
        cGain = 255;
      if (cGain < 0)
        cGain = 0;
    }

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, cGain, pi.lsb, pi.msb, pi.wb);
  }

  //OFFSET
  private Object getcOffset(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (cOffset == 100000)
        cOffset = stat;

      ret = new MTParameter(new Integer(stat), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Like setcGain, but steps are capped at percent (4); for example, dec 10 from 3 gives 3 - 4 =
   * -1, which clamps to 0.
   */
  private void setcOffset(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = (Integer) val;
    if (type.compareTo("SET") == 0) {
      cOffset = tmp;
    }
    else {

      if (tmp > percent) {
        tmp = percent;
      }
      if (type.equalsIgnoreCase("dec")) {
        cOffset -= tmp;
      }
      else {
        cOffset += tmp;
      }

      if (cOffset > 255)
        cOffset = 255;
      if (cOffset < 0)
        cOffset = 0;
    }

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, cOffset, pi.lsb, pi.msb, pi.wb);
  }

  //PAGE 2
  //COMPOSITE GAIN
  private Object getGainG(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (gainG_val == 100000)
        gainG_val = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Clamps as part of the step: for example, 250 inc 10 gives 255. SET is not clamped here, and
   * the value is seeded by getGainG.
   */
  private void setGainG(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0)
      gainG_val = (Integer) val;
    else {
      tmp = (Integer) val;
      if (tmp > 10)
        tmp = 10;
      if (type.equalsIgnoreCase("inc")) {
        if (gainG_val + tmp > 255)
          gainG_val = 255;
        else
          gainG_val = gainG_val + tmp;
      }
      else {
        if (gainG_val - tmp < 0)
          gainG_val = 0;
        else
          gainG_val = gainG_val - tmp;
      }
    }
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, gainG_val, pi.lsb, pi.msb, pi.wb);
  }

  //COMPOSITE OFFSET
  private Object getOffsetG(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (offsetG_val == 100000)
        offsetG_val = itmp;

      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Same rules as setGainG, applied to the composite offset seeded by getOffsetG.
   */
  private void setOffsetG(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0)
      offsetG_val = (Integer) val;

    else {
      tmp = (Integer) val;
      if (tmp > 10)
        tmp = 10;
      if (type.equalsIgnoreCase("inc")) {
        if (offsetG_val + tmp > 255)
          offsetG_val = 255;
        else
          offsetG_val = offsetG_val + tmp;
      }
      else {
        if (offsetG_val - tmp < 0)
          offsetG_val = 0;
        else
          offsetG_val = offsetG_val - tmp;
      }
    }
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, offsetG_val, pi.lsb, pi.msb, pi.wb);
  }

  //VERTICAL TIMING
  private Object getVTiming(Object item) {
    // While vt_sent is set, replies that differ from the last written value do not overwrite
    // vt_val, so the next step starts from the target rather than a stale echo; the matching echo
    // clears vt_sent. The raw value is returned either way.
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      //FILTERING ANSWER MESSAGES BETWEEN CONSECUTIVE SETS
      if (vt_val == 100000)
        vt_val = itmp;
      if (vt_sent && vt_val == itmp) {
        vt_sent = false;
      }
      if (vt_sent == false && vt_val != itmp) {
        vt_val = itmp;
      }

      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Steps are capped at 2 and clamped to 0..vmax, where vmax comes from getTimingV_I; for example,
   * 4 inc 2 gives 5. SET is unchecked. vt_sent is raised before the write so getVTiming holds
   * vt_val until the echo arrives.
   */
  private void setVTiming(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0)
      vt_val = (Integer) val;
    else {
      tmp = (Integer) val;
      if (tmp > 2)
        tmp = 2;
      if (type.equalsIgnoreCase("inc")) {
        if (vt_val + tmp > vmax)
          vt_val = vmax;
        else
          vt_val = vt_val + tmp;
      }
      else {
        if (vt_val - tmp < 0)
          vt_val = 0;
        else
          vt_val = vt_val - tmp;
      }
    }
    vt_sent = true;
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, vt_val, pi.lsb, pi.msb, pi.wb);
  }

  //HORIZONTAL TIMING
  private Object getHTiming(Object item) {
    // Applies the same echo filter as getVTiming, then shifts the shown value down by 292 when
    // getTimingH_I set a non-zero hmin; for example, raw 392 is shown as 100, while ht_val keeps
    // the raw value.
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try { //GET VALUE
      int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      //FILTERING ANSWER MESSAGES BETWEEN CONSECUTIVE SETS
      if (ht_val == 100000)
        ht_val = tmp;
      if (ht_sent && ht_val == tmp) {
        ht_sent = false;
      }
      if (ht_sent == false && ht_val != tmp) {
        ht_val = tmp;
      }
      if (hmin != 0)
        tmp -= 292; //CONVERT TIMING TO DISPLAY BETWEEN MIN AND MAX+MIN
      ret = new MTParameter(new Integer(tmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }

    return ret;
  }

  /**
   * SET adds the 292 shift back when hmin is non-zero. inc and dec work relative to hmin, clamp to
   * 0..hmax-hmin and shift back. For example, with hmin 292, hmax 1715 and ht_val 1710, inc 10
   * gives 1418 + 10 > 1423, so 1423, then 1715. Steps are not capped, and other types rewrite
   * ht_val unchanged.
   */
  private void setHTiming(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = (Integer) val; //value to sum / subtract
    if (type.equalsIgnoreCase("SET")) {
      if (hmin != 0) //MIN_VAL
        tmp += 292; //CONVERSION FROM 0-(MAX-MIN) TO 0-MAX
      ht_val = tmp;
    }
    else if (type.equalsIgnoreCase("inc")) {
      ht_val -= hmin;
      if (ht_val + tmp > (hmax - hmin))
        ht_val = hmax - hmin;
      else
        ht_val = ht_val + tmp;
      ht_val += hmin;
    }
    else if (type.equalsIgnoreCase("dec")) {
      ht_val -= hmin;
      if (ht_val - tmp < 0) {
        ht_val = 0;
      }
      else
        ht_val = ht_val - tmp;
      ht_val += hmin;
    }
    ht_sent = true;
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, ht_val, pi.lsb, pi.msb, pi.wb);
  }

  /**
   * Sets hmin and hmax from page 0 for setHTiming and getHTiming. With a reference present, the
   * range is 0..1715 for format 0, 0..1727 otherwise, and 0..291 when vertical timing is 5.
   * Without a reference, the nominal becomes 10.81: vertical 0 starts at 292, 1..4 start at 0, and
   * other values narrow to 0..291. Slider bounds are counts divided by 27 in us; for example,
   * 1715/27 ≈ 63.52.
   */
  private Object getTimingH_I(Object item) {
    MTParameter ret = null;
    double nominal = 0;
    //GET INFO DATA
    int inFr = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int ref = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
    int vert = DataParser.getValueFromBitStream(pageBuf[0], 52, 10);

    if (ref == 1) { //reference present
      if (inFr == 0 && vert != 5) { //NTSC
        hmax = 1715;
        hmin = 0;
      }
      else if (vert != 5) {
        hmax = 1727;
        hmin = 0;

      }
      else {
        hmax = 291;
        hmin = 0;
      }

    }
    else { //reference absent
      nominal = 10.81;
      int timV = DataParser.getValueFromBitStream(pageBuf[0], 52, 10);

      if (inFr == 0) { //525
        if (timV == 0) {
          hmin = 292;
          hmax = 1715;

        }
        else if (timV >= 1 && timV <= 4) {
          hmin = 0;
          hmax = 1715;
        }
        else {
          hmin = 0;
          hmax = 291;
        }
      }

      else { //625
        if (timV == 0) {
          hmin = 292;
          hmax = 1727;
        }
        else if (timV >= 1 && timV <= 4) {
          hmin = 0;
          hmax = 1727;
        }
        else {
          hmin = 0;
          hmax = 291;
        }
      }

    }
    MTSliderInfo sl = new MTSliderInfo("Horizontal", hmin / 27.0, hmax / 27.0,
                                       0.037037037037037035, 5, nominal, "us");

    ret = new MTParameter(sl, 21, true, 1);

    return ret;
  }

  /**
   * Fixes the vertical range at 0..5 lines, which setVTiming clamps against, with nominal 0 when a
   * reference is present and 1 otherwise.
   */
  private Object getTimingV_I(Object item) {
    vmin = 0;
    vmax = 5;
    int ref = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
    MTSliderInfo slInfo = new MTSliderInfo("Vertical", vmin, vmax, 1., 2,
                                           (ref == 1 ? 0. : 1.), "Lines");
    return new MTParameter(slInfo, 21, true, 2);
  }

  private Object getFinTimPos(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (finTimPosVal == 100000)
        finTimPosVal = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET outside 0..63 is dropped; inc and dec steps are capped at 2 and clamped to 0..63, matching
   * the 0..36.54 ns slider.
   */
  private void setFinTimPos(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0) {
      tmp = (Integer) val;
      if (tmp < 0 || tmp > 63)
        return;
      finTimPosVal = (Integer) val;
    }
    else {
      tmp = (Integer) val;
      if (tmp > 2)
        tmp = 2;
      if (type.equalsIgnoreCase("inc")) {
        if (finTimPosVal + tmp > 63)
          finTimPosVal = 63;
        else
          finTimPosVal = finTimPosVal + tmp;
      }
      else {
        if (finTimPosVal - tmp < 0)
          finTimPosVal = 0;
        else
          finTimPosVal = finTimPosVal - tmp;
      }
    }
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, finTimPosVal, pi.lsb, pi.msb, pi.wb);
  }

  private Object getHue(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (hue_val == 100000)
        hue_val = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET outside 0..511 is dropped. Steps are capped at 25, about 17.6 degrees on the SCH slider,
   * and clamped to 0..511.
   */
  private void setHue(String type, Object val, Object item) {
    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.compareTo("SET") == 0) {
      tmp = (Integer) val;
      if (tmp < 0 || tmp > 511)
        return;
      hue_val = (Integer) val;
    }
    else {
      tmp = (Integer) val;
      if (tmp > 25)
        tmp = 25;
      if (type.equalsIgnoreCase("inc")) {
        if (hue_val + tmp > 511)
          hue_val = 511;
        else
          hue_val = hue_val + tmp;
      }
      else {
        if (hue_val - tmp < 0)
          hue_val = 0;
        else
          hue_val = hue_val - tmp;
      }
    }
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, hue_val, pi.lsb, pi.msb, pi.wb);
  }

  private Object getLine_V(Object item) {
    return new MTParameter(new Integer(actualLine), 1, true, 2);
  }

  /**
   * Moves the selected line within 0..11, ignoring moves past either end, and pushes both the
   * selection and the setup state of the new line at once; no device write is made.
   */
  private void setLine_V(String type, Object val, Object item) {
    if (type.equalsIgnoreCase("inc")) {
      if (actualLine == 11)
        return;
      actualLine++;
    }
    else if (type.equalsIgnoreCase("dec")) {
      if (actualLine == 0)
        return;
      actualLine--;
    }
    else {
      int x = (Integer) val;
      if (x < 0 || x > 11)
        return;
      actualLine = x;
    }
    ServiceStateTable.put("dRCP_LineSelect", getLine_V(null));
    ServiceStateTable.put("dRCP_SetupLine", getSetup_V(null));
    notifyProxyListeners();

  }

  private Object getSetup_V(Object item) {
    int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int v = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    int add = 0;
    if (inF == 0)
      add = 10;
    else
      add = 7;
    if (actualLine < v - add) {
      return new MTParameter(new Integer(2), 1, true, 2);
    }
    else {
      return new MTParameter(new Integer(tableVancSetup[actualLine]), 1, true, 2);
    }
  }

  /**
   * Refuses lines that getSetup_V would show as N/A, and inc or dec that would not change the
   * flag. The new bit is merged into the 15-bit field read from page 1 at bit 24, and the whole
   * field is written back over bits 24..38; for example, actualLine 3 with flag 0 clears bit 3
   * through mask ~0x8.
   */
  private void setSetup_V(String type, Object val, Object item) {
    //check that the selected line is valid
    int inF = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int vv = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    int add = 0;
    if (inF == 0)
      add = 10;
    else
      add = 7;
    if (actualLine < vv - add) {
      return;
    }

    pItem pi = (pItem) item;
    int tmp = 1;
    if (type.equalsIgnoreCase("inc")) {
      if (tableVancSetup[actualLine] == 1)
        return;
      tmp = 1;
    }
    else if (type.equalsIgnoreCase("dec")) {
      if (tableVancSetup[actualLine] == 0)
        return;
      tmp = 0;
    }
    else {
      tmp = (Integer) val;
      if (tmp < 0 || tmp > 1)
        return;
      tmp = (tmp > 0 ? 1 : 0);
    }

    int mask = 1;
    int v = DataParser.getValueFromBitStream(pageBuf[1], 24, 15);
    mask = mask << actualLine; //shift the mask to the bit of the current line
    if (tmp == 0) {
      mask = ~mask; //negate mask
      v = v & mask;
    }
    else {
      v = v | mask;
    }

    doSet(pi.key, "SET", 1, 0, 65535, v, 24, 38, new int[] {18});
  }

  /**
   * Decodes the luma byte to the 0..254 slider scale: 129..255 become 0..126 and 0..127 become
   * 127..254, so 130 gives 1 and 0 gives 127. The OFF code 128 reports 0 without seeding cBright.
   */
  private Object getcBright(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (itmp == 128) {
        return new MTParameter(new Integer(0), 1, true, 2);
      }
      else if (itmp >= 129)
        itmp = itmp - 129;
      else if (itmp <= 127)
        itmp = 127 + itmp;

      if (cBright == 100000)
        cBright = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Refused while luma is off. Steps are capped at 15 and the value is clamped to 0..254, then
   * encoded as the inverse of getcBright: 127..254 map to 0..127 and 0..126 to 129..255. For
   * example, 100 becomes 229; 128 is never produced.
   */
  private void setcBright(String type, Object val, Object item) {
    if (lumaOFF)
      return;
    pItem pi = (pItem) item;
    int tmp = (Integer) val;
    if (type.compareTo("SET") == 0) {
      cBright = tmp;
      if (cBright > 254)
        cBright = 254;
      if (cBright < 0)
        cBright = 0;
    }
    else {
      if (tmp > 15)
        tmp = 15;
      if (type.equalsIgnoreCase("inc")) {
        if (cBright + tmp > 254)
          cBright = 254;
        else
          cBright = cBright + tmp;
      }
      else {
        if (cBright - tmp < 0)
          cBright = 0;
        else
          cBright = cBright - tmp;
      }
    }
    //GUI to device
    //[127;254] -> [0;127]
    if (cBright >= 127 && cBright <= 254)
      tmp = cBright - 127;
    else if (cBright >= 0 && cBright <= 126)
      tmp = cBright + 129;

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  /**
   * The slider spans -127..127 and is inactive while the byte holds the OFF code 128.
   */
  private Object getLuma_I(Object item) {
    MTSliderInfo slInfo = new MTSliderInfo("Luminance", -127, 127, 1, 5, 0, "");
    int v = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
    boolean active = true;
    if (v == 128)
      active = false;
    slInfo.isActive = active;
    return new MTParameter(slInfo, 21, active, 2);
  }

  /**
   * Also refreshes lumaOFF, which setcBright and setLumaOFF check.
   */
  private Object getLumaOFF(Object item) {
    int v = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
    lumaOFF = (v == 128);
    return new MTParameter(new Integer(lumaOFF ? 1 : 0), 1, true, 2);
  }

  /**
   * dec, or SET 1, switches luma off: the current byte is saved and 128 is written. inc, or SET 0,
   * restores savedLuma; inc writes 0 instead while lastLuma still has its start value. Requests
   * that would not change the state return early, and any other SET value is written as given,
   * directly to page 1 bits 48..55.
   */
  private void setLumaOFF(String type, Object val, Object item) {
    int tmp = 1;
    if (type.equalsIgnoreCase("dec")) {
      if (lumaOFF)
        return;
      tmp = 128;
      savedLuma = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
    }
    else if (type.equalsIgnoreCase("inc")) {
      if (!lumaOFF)
        return;
      if (lastLuma == 100000) //start conditions
        tmp = 0;
      else
        tmp = savedLuma;
    }
    else {
      tmp = (Integer) val;
      if (tmp == 0) { //ON
        if (!lumaOFF) return;
        tmp = savedLuma;
      }
      else if (tmp == 1) { //OFF
        if (lumaOFF) return;
        tmp = 128;
        savedLuma = DataParser.getValueFromBitStream(pageBuf[1], 48, 8);
      }
    }
    doSet("vLumaOFF", "SET", 1, 0, 255, tmp, 48, 55, new int[] {39});
  }

  /**
   * Decodes to 0..253: 130..255 become 0..125 and 0..127 become 126..253, so 130 gives 0 and 127
   * gives 253. Both off codes report 0 without seeding chromaVal.
   */
  private Object getChroma(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int itmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      //VALUES MANIPULATION
      if (itmp == 128 || itmp == 129) {
        return new MTParameter(new Integer(0), 1, true, 2);
      }
      else if (itmp >= 130)
        itmp = itmp - 130;
      else if (itmp <= 127)
        itmp = 126 + itmp;

      if (chromaVal == 100000)
        chromaVal = itmp;
      ret = new MTParameter(new Integer(itmp), 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Refused while either off code is set, since chromaOFF covers both. Steps are capped at 15 and
   * the value is clamped to 0..253, then encoded: 126..253 map to 0..127 and 0..125 to 130..255.
   * For example, 50 becomes 180, so 128 and 129 are never produced.
   */
  private void setChroma(String type, Object val, Object item) {
    if (chromaOFF)
      return;
    pItem pi = (pItem) item;
    int tmp = (Integer) val;
    if (type.compareTo("SET") == 0) {
      chromaVal = tmp;

      if (chromaVal > 253)
        chromaVal = 253;
      if (chromaVal < 0)
        chromaVal = 0;
    }
    else {
      if (tmp > 15)
        tmp = 15;
      if (type.equalsIgnoreCase("inc")) {
        if (chromaVal + tmp > 253)
          chromaVal = 253;
        else
          chromaVal = chromaVal + tmp;
      }
      else {
        if (chromaVal - tmp < 0) {
          chromaVal = 0;
        }
        else
          chromaVal = chromaVal - tmp;
      }
    }
    if (chromaVal >= 126 && chromaVal <= 253)
      tmp = chromaVal - 126;
    else if (chromaVal >= 0 && chromaVal <= 125)
      tmp = chromaVal + 130;

    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  /**
   * The slider spans -126..127 and is inactive for both off codes.
   */
  private Object getChroma_I(Object item) {
    MTSliderInfo slInfo = new MTSliderInfo("Chrominance", -126, 127, 1, 5, 0, "");
    int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
    boolean active = true;
    if (v == 128 || v == 129)
      active = false;
    slInfo.isActive = active;
    return new MTParameter(slInfo, 21, active, 2);
  }

  private Object getChromaOFF(Object item) {
    int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
    chromaOFF = (v == 128 || v == 129);
    return new MTParameter(new Integer(chromaOFF ? 1 : 0), 1, true, 2);
  }

  /**
   * Off writes 129 after saving the current byte; on restores savedChroma. Both are skipped when
   * the state would not change. Because chromaOFF is also true at the burst code 128, chroma
   * cannot be switched off while burst is off.
   */
  private void setChromaOFF(String type, Object val, Object item) {
    int tmp = 1;
    if (type.equalsIgnoreCase("dec")) {
      if (chromaOFF)
        return;
      tmp = 129; //SET OFF ONLY MODULATED
    }
    else if (type.equalsIgnoreCase("inc")) {
      if (!chromaOFF)
        return;
      tmp = savedChroma;
    }
    else {
      tmp = (Integer) val;
      if (tmp == 0) { //ON
        if (!chromaOFF) return;
        tmp = savedChroma;
      }
      else if (tmp == 1) { //OFF
        if (chromaOFF) return;
        tmp = 129; //SET OFF ONLY MODULATED
      }
    }
    if (tmp == 129) //SET OFF ONLY MODULATED
      savedChroma = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
    doSet("vChromaOFF", "SET", 1, 0, 255, tmp, 56, 63, new int[] {39});
  }

  /**
   * Only code 128 sets burstOFF, so the chroma-off code 129 reads as burst on.
   */
  private Object getBurstOFF(Object item) {
    int v = DataParser.getValueFromBitStream(pageBuf[1], 56, 8);
    burstOFF = (v == 128); //ONLY BURST
    return new MTParameter(new Integer(burstOFF ? 1 : 0), 1, true, 2);
  }

  /**
   * Off writes 128. If chroma was on, its byte is saved first; if chroma was already off,
   * passedByChroma records it. On writes 129 when passedByChroma is set, and savedChroma
   * otherwise. For example, chroma off (129) then burst off gives 128 with passedByChroma set, and
   * burst on then returns to 129.
   */
  private void setBurstOFF(String type, Object val, Object item) {
    int tmp = 1;
    if (type.equalsIgnoreCase("dec")) {
      if (burstOFF)
        return;
      tmp = 128; //SET OFF ONLY BURST
    }
    else if (type.equalsIgnoreCase("inc")) {
      if (!burstOFF)
        return;
      if (passedByChroma) { //restore the state it was turned off from
        tmp = 129; //SET OFF ONLY MODULATED
      }
      else
        tmp = savedChroma;
    }
    else {
      tmp = (Integer) val;
      if (tmp == 0) { //ON
        if (!burstOFF) return;
        if (passedByChroma) { //restore the state it was turned off from
          tmp = 129; //SET OFF ONLY MODULATED
        }
        else
          tmp = savedChroma;
      }
      else if (tmp == 1) { //OFF
        if (burstOFF) {
          return;
        }
        else {
          tmp = 128; //SET OFF BURST
        }
      }
    }
    if (tmp == 128 && !chromaOFF) {
      savedChroma = DataParser.getValueFromBitStream(pageBuf[1], 56, 8); //PREV
      passedByChroma = false;
    }
    else if (tmp == 128 && chromaOFF) {
      passedByChroma = true; //BURST HAS BEEN CLICKED BY CHROMA
    }
    doSet("vChromaOFF", "SET", 1, 0, 255, tmp, 56, 63, new int[] {39});
  }

  //************************************************
  //************ INFO METHODS *************
  //************************************************

  private Object getGainIG(Object item) {
    // The nominal follows inputFormat: 60.8 for format 0 and 62.4 otherwise. isActive is the
    // inverse of compositeOn.
    MTSliderInfo slInfo = new MTSliderInfo("Composite Gain", 0., 255., 1., 5,
                                           inputFormat == 0 ? 60.8 : 62.4, "");
    slInfo.isActive = !compositeOn;
    return new MTParameter(slInfo, 21, false, 2);
  }

  private Object getOffsetIG(Object item) {
    MTSliderInfo slInfo = new MTSliderInfo("Composite Offset", 0., 255., 1., 5, 55.,
                                           "");
    slInfo.isActive = !compositeOn;
    return new MTParameter(slInfo, 21, false, 2);
  }

  /**
   * The nominal is 20 for format 0 and 22.4 otherwise; notificationFromTheModule resends this
   * descriptor when the format changes.
   */
  private Object getGainI(Object item) {
    MTSliderInfo slInfo = new MTSliderInfo("Gain Control", 0., 204., 0.8, 5,
                                           inputFormat == 0 ? 20. : 22.4, "");
    return new MTParameter(slInfo, 21, true, 2);
  }

  private Object getOffsetI(Object item) { //AFTER CHANGE OF VIDEO STANDARD
    MTSliderInfo slInfo = new MTSliderInfo("Offset Control", 0., 255., 1., 5,
                                           inputFormat == 0 ? 56. : 44., "");
    return new MTParameter(slInfo, 21, true, 2);
  }

  private Object getIF(Object item) {
    int v = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
    int vanc = DataParser.getValueFromBitStream(pageBuf[1], 19, 5);
    if ( (v == 0 && vanc < 10) || (v == 1 && vanc < 7)) { //VANC BELOW MIN FOR FORMAT
      doSet("vVprocVBlank", "SET", 1, 0, 24, (v == 0 ? 10 : 7), 19, 23,
            new int[] {18});
    }
    MTParameter ret = null;
    Integer tmp = new Integer(v);
    ret = new MTParameter(tmp, 1, true, 2);

    return ret;
  }
}
