/*
 * Exposes a two-input module as a service whose parameters are bit fields in three pages of module
 * data. params maps each key to a pItem giving its page, bit range, value range and the names of
 * the getter and setter that handle it; virtualParams holds computed entries with no bit field of
 * their own. getParameter and setParameter look a key up and call the named private method by
 * reflection. notificationFromTheModule stores each incoming page in pageBuf, collects the entries
 * whose bits changed into ServiceStateTable, raises alarms from the lock, frequency and mute bits,
 * and notifies listeners. The two levels, the level lock and the combined mute share cached
 * fields, so a write in progress is not undone by an older page reading.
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
 * Implementation class for SDM-702i Dual channel DAC service Card ID 28
 */
public class ImagingService_0028
    extends MTGenImagingService
    implements SDM702i_0028Interface {
  /**
   * Pages 0 to 2 are used; this sizes params and bounds every page loop and lookup.
   */
  private static final int MAX_NUM_PAGES = 3;
  /**
   * Sentinel for cached state not yet read from the module. It matches no real bit value, so the
   * first page-0 notification counts every watched bit as changed and dispatches every alarm.
   */
  private static final int NOT_INITIALIZED = -10000;

  /**
   * S_OK is the combined-mute value for no channel muted, and S_MUTED is the raw mute bit when
   * set.
   */
  private static final int S_OK = 0;
  private static final int S_MUTED = 1;
  /**
   * Values of levelLock; S_LOCKED keeps the two levels moving together.
   */
  private static final int S_UNLOCKED = 0;
  private static final int S_LOCKED = 1;
  /**
   * Values of rcpLevelOperation, indexing the MIN, MAX, VAR+ and VAR- choices of
   * dRCP_MasterLvl_INFO in that order.
   */
  private static final int RCP_MIN = 0;
  private static final int RCP_MAX = 1;
  private static final int RCP_VAR_PLUS = 2;
  private static final int RCP_VAR_MINUS = 3;

  /**
   * One map per page, from key to pItem; getParam and setParameter search them in page order and
   * take the first match.
   */
  private HashMap[] params = new HashMap[MAX_NUM_PAGES];
  /**
   * Descriptors keyed by the value key plus "_INFO"; getServiceDataObject copies them all
   * unchanged into its result.
   */
  private HashMap infoStatic = new HashMap();
  /**
   * Searched by getParam after the pages and before virtualParams, and polled by
   * getServiceDataObject.
   */
  private HashMap infoDynamic = new HashMap();
  /**
   * Computed entries whose pItem has page, bits and range all zero; their getters build a value
   * from cached state instead of reading a bit field.
   */
  private HashMap virtualParams = new HashMap();

  /**
   * Leaf alarms created in initAlarms and fed the raw lock, frequency and mute bits by
   * notificationFromTheModule.
   */
  private OverallStatusSupportedAlarm logID_Lock1;
  private OverallStatusSupportedAlarm logID_Lock2;
  private OverallStatusSupportedAlarm logID_Frequency1;
  private OverallStatusSupportedAlarm logID_Frequency2;
  private OverallStatusSupportedAlarm logID_Mute1;
  private OverallStatusSupportedAlarm logID_Mute2;

  /**
   * True only while setRcpLvl runs. It tells setLevel1 and setLevel2 that an INC or DEC step comes
   * from the master control and must move both levels.
   */
  private boolean rcpLevelLock = false;
  /**
   * Index of the current master level state, reported by getRcpLvl; it stays NOT_INITIALIZED until
   * the first page-0 notification.
   */
  private int rcpLevelOperation = NOT_INITIALIZED;
  /**
   * S_LOCKED while the two level controls are ganged and levelDifference is being kept between
   * them.
   */
  private int levelLock = S_UNLOCKED;
  /**
   * Cached levels on a 0 to 31 scale, each equal to 31 minus its raw field, so raw 0 is level 31.
   */
  private int level1 = NOT_INITIALIZED;
  private int level2 = NOT_INITIALIZED;
  /**
   * Set when this service writes a level and cleared once the module reports that same value back.
   * While it is set, getLevel1 and getLevel2 keep the requested level rather than adopting an
   * older reading.
   */
  private boolean level1Sent = false;
  private boolean level2Sent = false;
  /**
   * level1 minus level2, captured when locking and kept by setLevel12 while ganged; levels 20 and
   * 15 give 5.
   */
  private int levelDifference = 0;
  /**
   * Last raw lock, frequency and mute bits from page 0; a change triggers the matching alarm and
   * virtual-entry update.
   */
  private int inputLock1 = NOT_INITIALIZED;
  private int inputLock2 = NOT_INITIALIZED;
  private int frequency1 = NOT_INITIALIZED;
  private int frequency2 = NOT_INITIALIZED;
  private int mute1 = NOT_INITIALIZED;
  private int mute2 = NOT_INITIALIZED;
  /**
   * Requested combined mute, 0 to 3, indexing the dRCP_AESMute_INFO choices; INC and DEC step from
   * it.
   */
  private int rcpMute = NOT_INITIALIZED;
  /**
   * Pending-write flag for rcpMute, with the same role as level1Sent.
   */
  private boolean rcpMuteSent = false;

  /**
   * Constructor for class
   *
   */
  public ImagingService_0028() throws RemoteException {
    super();

    //builds the ServiceAlarmGroup
    createServiceAlarmHandler();
    // Runs after createServiceAlarmHandler. It fills mapAccessAlarms and assigns alarmGrp, which
    // getServiceDataObject and getParameter hand out.
    initAlarms();

    // Every page needs its own map before the puts below, because getParam and
    // getServiceDataObject iterate all three.
    for (int i = 0; i < MAX_NUM_PAGES; i++) {
      params[i] = new HashMap();
    }
    // The arguments read as key, getter, setter (null for read-only), page, low bit, high bit,
    // minimum and maximum, then a trailing number. avError is the single bit 10 of page 0, with
    // range 0 to 1. For writable entries the trailing number is 34 or 35, the same values
    // setRcpMute and setLevel12 pass to doSet in their one-element arrays.
    params[0].put("avError", new pItem("avError", "getGenInt", null, 0, 10, 10, 0, 1, 0));
    params[0].put("avWarning", new pItem("avWarning", "getGenInt", null, 0, 11, 11, 0, 1, 0));
    params[0].put("aNoLockInAES1", new pItem("aNoLockInAES1", "getGenInt", null, 0, 18, 18, 0, 1, 0));
    params[0].put("aNoLockInAES2", new pItem("aNoLockInAES2", "getGenInt", null, 0, 19, 19, 0, 1, 0));
    params[0].put("aFreqInOutOfRange1",
                  new pItem("aFreqInOutOfRange1", "getGenInt", null, 0, 20, 20, 0, 1, 0));
    params[0].put("aFreqInOutOfRange2",
                  new pItem("aFreqInOutOfRange2", "getGenInt", null, 0, 21, 21, 0, 1, 0));
    // Two-bit fields, here bits 22 and 23, with range 0 to 3; they line up with the four entries
    // of the matching _INFO descriptor.
    params[0].put("aSampleRateInAES1", new pItem("aSampleRateInAES1", "getGenInt", null, 0, 22, 23, 0, 3, 0));
    params[0].put("aSampleRateInAES2", new pItem("aSampleRateInAES2", "getGenInt", null, 0, 24, 25, 0, 3, 0));
    params[0].put("aEmphAES1", new pItem("aEmphAES1", "getGenInt", null, 0, 26, 27, 0, 3, 0));
    params[0].put("aEmphAES2", new pItem("aEmphAES2", "getGenInt", null, 0, 28, 29, 0, 3, 0));
    params[0].put("aWordLenAES1", new pItem("aWordLenAES1", "getGenInt", null, 0, 30, 31, 0, 3, 0));
    params[0].put("aWordLenAES2", new pItem("aWordLenAES2", "getGenInt", null, 0, 32, 33, 0, 3, 0));
    // The test field holds four raw values but offers three choices, so it uses getTest and
    // setTest to map between them instead of the generic integer methods.
    params[0].put("aTestAES1", new pItem("aTestAES1", "getTest", "setTest", 0, 36, 37, 0, 3, 34));
    params[0].put("aDeEmphAES1",
                  new pItem("aDeEmphAES1", "getGenInt", "setGenInt", 0, 38, 39, 0, 3, 34));
    params[0].put("aMuteAES1", new pItem("aMuteAES1", "getGenInt", "setGenInt", 0, 40, 40, 0, 1, 34));
    params[0].put("aTestAES2", new pItem("aTestAES2", "getTest", "setTest", 0, 41, 42, 0, 3, 34));
    params[0].put("aDeEmphAES2",
                  new pItem("aDeEmphAES2", "getGenInt", "setGenInt", 0, 43, 44, 0, 3, 34));
    params[0].put("aMuteAES2", new pItem("aMuteAES2", "getGenInt", "setGenInt", 0, 45, 45, 0, 1, 34));
    // Five-bit raw fields at bits 46 to 50 and 51 to 55. getLevel1 and getLevel2 invert them, and
    // setLevel12 writes both as one ten-bit field.
    params[0].put("aLevelInAES1", new pItem("aLevelInAES1", "getLevel1", "setLevel1", 0, 46, 50, 0, 31, 35));
    params[0].put("aLevelInAES2", new pItem("aLevelInAES2", "getLevel2", "setLevel2", 0, 51, 55, 0, 31, 35));
    // Pages 1 and 2 carry four 7-bit characters each, for origin at bits 18 to 45 and destination
    // at bits 46 to 73. Min and max are 0 because no setter uses them.
    params[1].put("aCodedCharOrigInAES1",
                  new pItem("aCodedCharOrigInAES1", "getOrigin1", null, 1, 18, 45, 0, 0, 0));
    params[1].put("aCodedCharDestInAES1",
                  new pItem("aCodedCharDestInAES1", "getDestination1", null, 1, 46, 73, 0, 0, 0));
    params[2].put("aCodedCharOrigInAES2",
                  new pItem("aCodedCharOrigInAES2", "getOrigin2", null, 2, 18, 45, 0, 0, 0));
    params[2].put("aCodedCharDestInAES2",
                  new pItem("aCodedCharDestInAES2", "getDestination2", null, 2, 46, 73, 0, 0, 0));
    // Virtual entries have no bits of their own; only the method names matter, and the zero page
    // and bit arguments are never used for reading.
    virtualParams.put("aStatusIn1",
                      new pItem("aStatusIn1", "getInputStatus1", null, 0, 0, 0, 0, 0, 0));
    virtualParams.put("aStatusIn2",
                      new pItem("aStatusIn2", "getInputStatus2", null, 0, 0, 0, 0, 0, 0));
    virtualParams.put("dRCP_AESMute",
                      new pItem("dRCP_AESMute", "getRcpMute", "setRcpMute", 0, 0, 0, 0, 0, 0));
    virtualParams.put("aLockInAll",
                      new pItem("aLockInAll", "getLvlLock", "setLvlLock", 0, 0, 0, 0, 0, 0));
    virtualParams.put("dRCP_MasterLvl",
                      new pItem("dRCP_MasterLvl", "getRcpLvl", "setRcpLvl", 0, 0, 0, 0, 0, 0));

    /**** Static requests ****/

    MTStatusInfo statusInfo = new MTStatusInfo();
    statusInfo.name = "Input 1 Lock";
    statusInfo.status = new MTStatus[2];
    statusInfo.status[0] = new MTStatus("Locked", "LCK", 1);
    statusInfo.status[1] = new MTStatus("Not Locked", "NLCK", 3);
    // Lock bit 0 maps to status entry 0, Locked, and bit 1 to Not Locked, so the raw bit from
    // getGenInt indexes the status array directly.
    infoStatic.put("aNoLockInAES1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Input 2 Lock";
    statusInfo.status = new MTStatus[2];
    statusInfo.status[0] = new MTStatus("Locked", "LCK", 1);
    statusInfo.status[1] = new MTStatus("Not Locked", "NLCK", 3);
    infoStatic.put("aNoLockInAES2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Frequency";
    statusInfo.status = new MTStatus[2];
    statusInfo.status[0] = new MTStatus("Normal", "OK", 1);
    statusInfo.status[1] = new MTStatus("Out of Range", "ERR", 2);
    infoStatic.put("aFreqInOutOfRange1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Frequency";
    statusInfo.status = new MTStatus[2];
    statusInfo.status[0] = new MTStatus("Normal", "OK", 1);
    statusInfo.status[1] = new MTStatus("Out of Range", "ERR", 2);
    infoStatic.put("aFreqInOutOfRange2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Input 1";
    statusInfo.status = new MTStatus[3];
    statusInfo.status[0] = new MTStatus("OK", "OK", 1);
    statusInfo.status[1] = new MTStatus("Not Locked", "ERR", 3);
    statusInfo.status[2] = new MTStatus("Frequency out of range", "WARN", 2);
    // The status order must match getInputStatus1's results: 0 OK, 1 not locked, 2 frequency out
    // of range.
    infoStatic.put("aStatusIn1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Input 2";
    statusInfo.status = new MTStatus[3];
    statusInfo.status[0] = new MTStatus("OK", "OK", 1);
    statusInfo.status[1] = new MTStatus("Not Locked", "ERR", 3);
    statusInfo.status[2] = new MTStatus("Frequency out of range", "WARN", 2);
    infoStatic.put("aStatusIn2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Sampling frequency AES 1";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("32 kHz", "32K", 1);
    statusInfo.status[1] = new MTStatus("44.056 kHz", "44K", 1);
    statusInfo.status[2] = new MTStatus("44.1 kHz", "44K1", 1);
    statusInfo.status[3] = new MTStatus("48 kHz", "48K", 1);
    infoStatic.put("aSampleRateInAES1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "Sampling frequency AES 2";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("32 kHz", "32K", 1);
    statusInfo.status[1] = new MTStatus("44.056 kHz", "44K", 1);
    statusInfo.status[2] = new MTStatus("44.1 kHz", "44K1", 1);
    statusInfo.status[3] = new MTStatus("48 kHz", "48K", 1);
    infoStatic.put("aSampleRateInAES2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "AES 1 Emphasis";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
    statusInfo.status[1] = new MTStatus("No Emph", "NONE", 1);
    statusInfo.status[2] = new MTStatus("50/15", "50/15", 1);
    statusInfo.status[3] = new MTStatus("J.17", "J.17", 1);
    infoStatic.put("aEmphAES1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "AES 2 Emphasis";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
    statusInfo.status[1] = new MTStatus("No Emph", "NONE", 1);
    statusInfo.status[2] = new MTStatus("50/15", "50/15", 1);
    statusInfo.status[3] = new MTStatus("J.17", "J.17", 1);
    infoStatic.put("aEmphAES2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "AES 1 Word Length";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
    statusInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
    statusInfo.status[2] = new MTStatus("18 Bits", "18BT", 1);
    statusInfo.status[3] = new MTStatus("20 Bits", "20BT", 1);
    infoStatic.put("aWordLenAES1_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    statusInfo = new MTStatusInfo();
    statusInfo.name = "AES 2 Word Length";
    statusInfo.status = new MTStatus[4];
    statusInfo.status[0] = new MTStatus("N/I", "N/I", 1);
    statusInfo.status[1] = new MTStatus("16 Bits", "16BT", 1);
    statusInfo.status[2] = new MTStatus("18 Bits", "18BT", 1);
    statusInfo.status[3] = new MTStatus("20 Bits", "20BT", 1);
    infoStatic.put("aWordLenAES2_INFO",
                   new MTParameter(statusInfo, 23, true, 1));

    // Three choices against a two-bit field; getTest folds raw 2 into OFF, and setTest sends EBU
    // as raw 3.
    MTChoiceInfo choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Test";
    choiceInfo.choices = new MTChoice[3];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("TONE", "TONE", true);
    choiceInfo.choices[2] = new MTChoice("EBU", "EBU", true);
    choiceInfo.mutex = true;
    infoStatic.put("aTestAES1_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Test";
    choiceInfo.choices = new MTChoice[3];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("TONE", "TONE", true);
    choiceInfo.choices[2] = new MTChoice("EBU", "EBU", true);
    choiceInfo.mutex = true;
    infoStatic.put("aTestAES2_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Test status";
    choiceInfo.choices = new MTChoice[3];
    choiceInfo.choices[0] = new MTChoice("Process", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("TONE", "TONE", true);
    choiceInfo.choices[2] = new MTChoice("EBU", "EBU", true);
    choiceInfo.mutex = true;
    infoStatic.put("avTestStatus_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "AES1 De-emphasis";
    choiceInfo.choices = new MTChoice[4];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("50/15", "5015", true);
    choiceInfo.choices[2] = new MTChoice("J.17", "J.17", true);
    choiceInfo.choices[3] = new MTChoice("Auto", "AUTO", true);
    choiceInfo.mutex = true;
    infoStatic.put("aDeEmphAES1_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "AES2 De-emphasis";
    choiceInfo.choices = new MTChoice[4];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("50/15", "5015", true);
    choiceInfo.choices[2] = new MTChoice("J.17", "J.17", true);
    choiceInfo.choices[3] = new MTChoice("Auto", "AUTO", true);
    choiceInfo.mutex = true;
    infoStatic.put("aDeEmphAES2_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Mute";
    choiceInfo.choices = new MTChoice[2];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("MUTE", "MUTE", true);
    choiceInfo.mutex = true;
    infoStatic.put("aMuteAES1_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Mute";
    choiceInfo.choices = new MTChoice[2];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("MUTE", "MUTE", true);
    choiceInfo.mutex = true;
    infoStatic.put("aMuteAES2_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    // The choice order matches getRcpMute and setRcpMute: 0 neither muted, 1 both, 2 only the
    // first, 3 only the second.
    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "Mute";
    choiceInfo.choices = new MTChoice[4];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("ALL", "ALL", true);
    choiceInfo.choices[2] = new MTChoice("AES1", "AES1", true);
    choiceInfo.choices[3] = new MTChoice("AES2", "AES2", true);
    infoStatic.put("dRCP_AESMute_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    // The same slider descriptor the level info getters build; their argument is ignored, so null
    // is passed.
    infoStatic.put("aLevelInAES1_INFO", getLevel1Info(null));

    infoStatic.put("aLevelInAES2_INFO", getLevel2Info(null));

    /**** Static requests ****/
    /**** Description requests ****/

    MTParamInfo stringInfo = new MTParamInfo("Orig");
    infoStatic.put("aCodedCharOrigInAES1_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    stringInfo = new MTParamInfo("Dest");
    infoStatic.put("aCodedCharDestInAES1_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    stringInfo = new MTParamInfo("Orig");
    infoStatic.put("aCodedCharOrigInAES2_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    stringInfo = new MTParamInfo("Dest");
    infoStatic.put("aCodedCharDestInAES2_INFO",
                   new MTParameter(stringInfo, 24, true, 1));

    /**** Description requests ****/

    /**** Virtual parameters ****/

    choiceInfo = new MTChoiceInfo();
    // Indexes 0 and 1 equal S_UNLOCKED and S_LOCKED, which getLvlLock reports and setLvlLock
    // accepts.
    choiceInfo.name = "Lock AES1 & AES2";
    choiceInfo.choices = new MTChoice[2];
    choiceInfo.choices[0] = new MTChoice("OFF", "OFF", true);
    choiceInfo.choices[1] = new MTChoice("ON", "ON", true);
    infoStatic.put("aLockInAll_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    // Indexes match RCP_MIN, RCP_MAX, RCP_VAR_PLUS and RCP_VAR_MINUS.
    choiceInfo = new MTChoiceInfo();
    choiceInfo.name = "";
    choiceInfo.choices = new MTChoice[4];
    choiceInfo.choices[0] = new MTChoice("MIN", "", true);
    choiceInfo.choices[1] = new MTChoice("MAX", "", true);
    choiceInfo.choices[2] = new MTChoice("VAR+", "", true);
    choiceInfo.choices[3] = new MTChoice("VAR-", "", true);
    infoStatic.put("dRCP_MasterLvl_INFO",
                   new MTParameter(choiceInfo, 22, true, 2));

    /**** Virtual parameters ****/
  } // end constructor

  /**
   * Creates one leaf alarm per lock, frequency and mute bit. Each is keyed by the parameter it
   * watches and registered in mapAccessAlarms, and all are then grouped under dServiceAlarmGroup
   * together with the card LED alarm.
   */
  private void initAlarms() {

    // set the device name you want displayed in the alarm messages
    String device = "SDM-702i_28";

    logID_Lock1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "aNoLockInAES1", "No Lock on Input 1", device,
        mapAccessAlarms);

    logID_Lock2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "aNoLockInAES2", "No Lock on Input 2", device,
        mapAccessAlarms);

    logID_Frequency1 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "aFreqInOutOfRange1", "Frequency 1 Out of Range",
        device, mapAccessAlarms);

    logID_Frequency2 = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "aFreqInOutOfRange2", "Frequency 2 Out of Range",
        device, mapAccessAlarms);

    // Mutes are raised at minor level, unlike the critical lock and frequency alarms above.
    logID_Mute1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        "aMuteAES1", "Mute on Input1", device, mapAccessAlarms);

    logID_Mute2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        "aMuteAES2", "Mute on Input2", device, mapAccessAlarms);

    // group the leaf alarms
    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

    alarmGrp.addLeafAlarm(logID_Lock1);
    alarmGrp.addLeafAlarm(logID_Lock2);
    alarmGrp.addLeafAlarm(logID_Frequency1);
    alarmGrp.addLeafAlarm(logID_Frequency2);
    alarmGrp.addLeafAlarm(logID_Mute1);
    alarmGrp.addLeafAlarm(logID_Mute2);

    // create the cardLED alarm
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

    // map the cardLed alarm
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  /**
   * Called with the module link and its message token. It sets the page layout, builds the lookup
   * entries that describe the service (its physical group is derived from the frame type, frame ID
   * and slot in the token), then starts the protocol with a proxy over this object.
   */
  public void init(Object reader, Object writer, String token, int frameType,
                   int frameAddress, int slotAddress) {
    System.out.println("Card ID 28 FOUND!");
    setModuleParameters(MAX_NUM_PAGES, 2 * 40, 1);

    // Initialize device entries
    Entry[] temp = {
        new Name("SDM-702i ID 28"),
        new Comment("Dual Digital to Analog Converter"),
        new BasicServiceType("SDM-702i_28"),
        new MirandaServiceStatus("OK"),
        new PhysicalGroup("RACK 0",
                          new StringBuffer().append(tokenHandler.getStringFrameTypeFromMessageToken(
        token)).append(" ").append(tokenHandler.getFrameIDFromMessageToken(token)).
                          toString(),
                          String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
        new LogicalGroup("Grp0", "Fct0"),
        new ServiceInfo("SDM-702i_0028", "Example Vendor Co", "Example Vendor Co",
                        "1.00", "SDM702i",
                        "0089-9900-402")
    };

    // The same type string as the BasicServiceType entry above.
    serviceType = "SDM-702i_28";

    // Call to start initializing the module!
    initProtocol(reader, writer, token, frameType, frameAddress,
                 slotAddress, temp, new MTGenProxy(this, nameList));
  }

  /**
   * Builds a snapshot of every readable value plus all descriptors. Each page, virtual and dynamic
   * entry is read through getParam and skipped when that yields null, as after a failed read.
   * Static descriptor keys all end in _INFO, so putAll never overwrites a value.
   */
  public Object getServiceDataObject() {
    HashMap all_params = new HashMap();
    Object obj = null;
    for (int i = 0; i < MAX_NUM_PAGES; i++) {
      Iterator it = params[i].values().iterator();
      while (it.hasNext()) {
        pItem item = (pItem) it.next();
        obj = getParam(item.key);
        if (obj != null) {
          all_params.put(item.key, obj);
        }
      }
    }
    Iterator it = virtualParams.values().iterator();
    while (it.hasNext()) {
      pItem item = (pItem) it.next();
      obj = getParam(item.key);
      if (obj != null) {
        all_params.put(item.key, obj);
      }
    }
    it = infoDynamic.values().iterator();
    while (it.hasNext()) {
      pItem item = (pItem) it.next();
      obj = getParam(item.key);
      if (obj != null) {
        all_params.put(item.key, obj);
      }
    }

    all_params.putAll(infoStatic);

    all_params.put("dServiceAlarmGroup", alarmGrp); //adds the alarm group to the all_params hash map
    return all_params;
  }

  public void notificationFromTheModule(String token, byte[] data, int messagetype) {
    boolean updateClient = false;
    // Holds the previous contents of the page, so each field can be compared old against new.
    byte[] currentPage = new byte[10];
    // Bits 16 and 17 of every message give the page number.
    int pageID = DataParser.getValueFromBitStream(data, 16, 2);
    // Emptied first so that it holds only entries arising from this message.
    ServiceStateTable.clear();
    // The snapshot must be taken before the copy below replaces pageBuf's contents.
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);

    synchronized (pageBuf) {
      // copy the module information into the pageBuf array
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }
    // Compares each field of this page over its bit range; aLevelInAES1 spans 46 to 50, size 5.
    // Before serviceReady, every field counts as changed. getParam runs after pageBuf is updated,
    // so it reports the new value and, for the level entries, refreshes level1 and level2.
    Iterator it = params[pageID].values().iterator();
    while (it.hasNext()) {
      pItem item = (pItem) it.next();
      int size = item.msb - item.lsb + 1;
      if (DataParser.getValueFromBitStream(data, item.lsb, size)
          !=
          DataParser.getValueFromBitStream(currentPage, item.lsb, size) ||
          serviceReady == false) {
        ServiceStateTable.put(item.key, getParam(item.key));
        updateClient = true;
      }
    }

    // Only page 0 holds the lock, frequency and mute bits that drive alarms and the virtual
    // entries.
    if (pageID == 0) {
      boolean input1StatusChanged = false;
      boolean input2StatusChanged = false;
      boolean muteStatusChanged = false;
      /* Lock & frequency and mute status for alarms */
      int t = DataParser.getValueFromBitStream(pageBuf[pageID], 18, 1);
      if (inputLock1 != t) {
        inputLock1 = t;
        // Each alarm is sent the raw bit, and only when it differs from the cached one.
        dispatchAlarm(logID_Lock1, inputLock1);
        input1StatusChanged = true;
      }
      t = DataParser.getValueFromBitStream(pageBuf[pageID], 19, 1);
      if (inputLock2 != t) {
        inputLock2 = t;
        dispatchAlarm(logID_Lock2, inputLock2);
        input2StatusChanged = true;
      }
      t = DataParser.getValueFromBitStream(pageBuf[pageID], 20, 1);
      if (frequency1 != t) {
        frequency1 = t;
        dispatchAlarm(logID_Frequency1, frequency1);
        input1StatusChanged = true;
      }
      t = DataParser.getValueFromBitStream(pageBuf[pageID], 21, 1);
      if (frequency2 != t) {
        frequency2 = t;
        dispatchAlarm(logID_Frequency2, frequency2);
        input2StatusChanged = true;
      }
      t = DataParser.getValueFromBitStream(pageBuf[pageID], 40, 1);
      if (mute1 != t) {
        mute1 = t;
        dispatchAlarm(logID_Mute1, mute1);
        muteStatusChanged = true;
      }
      t = DataParser.getValueFromBitStream(pageBuf[pageID], 45, 1);
      if (mute2 != t) {
        mute2 = t;
        dispatchAlarm(logID_Mute2, mute2);
        muteStatusChanged = true;
      }

      /* Input status */
      if (input1StatusChanged) {
        ServiceStateTable.put("aStatusIn1", getInputStatus1(null));
      }
      if (input2StatusChanged) {
        ServiceStateTable.put("aStatusIn2", getInputStatus2(null));
      }

      /* Mutes */
      if (muteStatusChanged) {
        ServiceStateTable.put("dRCP_AESMute", getRcpMute(null));
      }

      /* Levels */
      if (level1 == 0 && level2 == 0) {
        rcpLevelOperation = RCP_MIN;
      }
      else if (level1 == 31 && level2 == 31) {
        rcpLevelOperation = RCP_MAX;
      }
      else if (rcpLevelOperation == NOT_INITIALIZED) {
        rcpLevelOperation = RCP_VAR_PLUS;
      }
    }

    // updateClient is set only by the field loop. The lock, frequency and mute bits behind the
    // virtual entries are page-0 fields too, so a change in them also sets it.
    if (updateClient) {
      notifyProxyListeners();
    }
  }

  /**
   * Resolves a key to its pItem by searching the pages, then infoDynamic, then virtualParams, and
   * calls the getter named in getfunc with the pItem as its only argument. It returns null for
   * non-String keys, unknown keys, entries with no getter, or when the call throws.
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
      if (!found && infoDynamic.containsKey(key)) {
        item = (pItem) infoDynamic.get(key);
        found = true;
      }
      if (!found && virtualParams.containsKey(key)) {
        item = (pItem) virtualParams.get(key);
      }
      if (item != null && item.getfunc != null) {
        String methodName = item.getfunc;
        try {
          Class[] pars = {
              Class.forName("java.lang.Object")};
          Object vals[] = {
              item};
          // getDeclaredMethod sees only methods declared on the runtime class itself, which is how
          // the private getters here are reached. Each named getter must take exactly one Object.
          Method m = this.getClass().getDeclaredMethod(methodName, pars);
          if (m == null) {
            return null;
          }
          return m.invoke(this, vals);
        }
        catch (Exception exc) {
          exc.printStackTrace();
        }
      }
    }
    return null;
  }

  public Object getParameter(Object key) {
    // The alarm group has no pItem, so its key is answered here before the normal lookup.
    if (key.equals("dServiceAlarmGroup")) {
      return alarmGrp;
    }
    return getParam(key);
  }

  /**
   * Alarm and reference configuration commands are consumed by the inherited checks and go no
   * further. Otherwise the key is looked up in the pages, then in virtualParams (infoDynamic is
   * not searched). The setter named in setfunc is called with the request type, the value and the
   * pItem. Entries with a null setter, such as avError, drop the request silently.
   */
  public void setParameter(Object key, String type, Object val) {
    if (checkAlarmConfigCommands(key, val)) {
      return;
    }
    if (checkRefConfigCommand(key, val)) {
      return;
    }
    try {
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
          item = (pItem) virtualParams.get(key);
        }
        if (item != null && item.setfunc != null) {
          // Setters must be declared as (String, Object, Object) on this class, matching the
          // private set methods below.
          Class[] setpars = {
              Class.forName("java.lang.String"),
              Class.forName("java.lang.Object"),
              Class.forName("java.lang.Object"),};
          Object setvals[] = {
              type,
              val,
              item};
          Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
          if (m != null) {
            m.invoke(this, setvals);
          }
        }
      }
    }
    catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Reads the entry's bit range through doGet and wraps the integer; returns null if the read
   * throws.
   */
  private Object getGenInt(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
      ret = new MTParameter(i, 1, true, 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Handles SET, INC and DEC; any other type does nothing. SET writes the given Integer as is. INC
   * and DEC read the current value, step by one and skip the write at the range edge: aMuteAES1 at
   * 1, with max 1, gives 2 on INC, so nothing is sent. Exceptions, such as a value that is not an
   * Integer, are swallowed.
   */
  private void setGenInt(String type, Object val, Object object) {
    pItem item = (pItem) object;
    int i = 1;
    try {
      if (type.compareTo("SET") == 0) {
        i = ( (Integer) val).intValue();

        doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb,
              item.wb);
        return;
      }
      if (type.compareTo("INC") == 0) {
        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        i++;
        if (i > item.max) {
          return;
        }
        doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        return;
      }
      if (type.compareTo("DEC") == 0) {
        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        i--;
        if (i < item.min) {
          return;
        }
        doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        return;
      }
    }
    catch (Exception e) {
      return;
    }
  }

  /**
   * Builds the level slider descriptor for the first input, also stored under aLevelInAES1_INFO;
   * the argument is unused.
   */
  private Object getLevel1Info(Object item) {
    MTSliderInfo range = new MTSliderInfo("AES 1 Level", -31.0, 0.0, 1.0, 5, 4.0, "dB");
    return new MTParameter(range,
                           21, true, 1);
  }

  /**
   * Returns the module's level as 31 minus the raw field (raw 5 gives 26) and keeps level1 in
   * step. The first read seeds it, and a reading equal to a pending write clears level1Sent. With
   * no write pending, any other reading is adopted, and levelDifference is recaptured if the
   * levels are ganged.
   */
  private Object getLevel1(Object object) {
    MTParameter ret = null;
    pItem pi = (pItem) object;
    try {
      int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      i = 31 - i;
      if (level1 == NOT_INITIALIZED) {
        level1 = i;
      }
      if (level1Sent && level1 == i) {
        level1Sent = false;
      }
      if (!level1Sent && level1 != i) {
        level1 = i;
        if (levelLock == S_LOCKED || rcpLevelLock) {
          levelDifference = level1 - level2;
        }
      }
      // The returned value is the module reading even while level1 is held at a pending request,
      // so further steps build on the request.
      ret = new MTParameter(new Integer(i),
                            1, true, 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET takes val as the new level, unchecked. Any other type is a step of at most 4, down for
   * "dec" in any letter case and up otherwise, clamped to 0 to 31; 29 plus 10 becomes 29 plus 4,
   * then 31. The level is written as 31 minus level1.
   */
  private void setLevel1(String type, Object val, Object object) {
    pItem pi = (pItem) object;
    int tmp = ( (Integer) val).intValue();
    if (type.compareTo("SET") == 0) {
      level1 = tmp;
    }
    else {
      if (tmp > 4) {
        tmp = 4;
      }
      if (type.equalsIgnoreCase("dec")) {
        level1 -= tmp;
      }
      else {
        level1 += tmp;
      }
      if (level1 < 0) {
        level1 = 0;
      }
      else if (level1 > 31) {
        level1 = 31;
      }
    }
    // Master control step: the lock is switched on if needed, and setLevel12 moves the second
    // level too. With locked levels 11 and 10 and a step of 1, INC gives 12 and 11.
    if ( (type.compareTo("INC") == 0 || type.compareTo("DEC") == 0) && rcpLevelLock) {
      if (levelLock == S_UNLOCKED) {
        setLvlLock("SET", new Integer(S_LOCKED), null);
      }
      setLevel12(1, type);
    }
    else {
      // A direct step on one channel breaks the gang first, so only this level moves.
      if (type.compareTo("INC") == 0 || type.compareTo("DEC") == 0) {
        if (levelLock == S_LOCKED) {
          setLvlLock("SET", new Integer(0), null);
        }
        level1Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, 31 - level1, pi.lsb, pi.msb, pi.wb);
      }
      else if (levelLock == S_LOCKED) {
        setLevel12(1, type);
      }
      else {
        // Flags the write so getLevel1 does not overwrite level1 with a stale reading before the
        // module echoes it.
        level1Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, 31 - level1, pi.lsb, pi.msb, pi.wb);
      }
    }
  }

  private Object getLevel2Info(Object item) {
    MTSliderInfo range = new MTSliderInfo("AES 2 Level", -31.0, 0.0, 1.0, 5, 4.0, "dB");
    return new MTParameter(range,
                           21, true, 1);
  }

  /**
   * Same as getLevel1, for the second level and level2Sent.
   */
  private Object getLevel2(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      i = 31 - i;
      if (level2 == NOT_INITIALIZED) {
        level2 = i;
      }
      if (level2Sent && level2 == i) {
        level2Sent = false;
      }
      if (!level2Sent && level2 != i) {
        level2 = i;
        if (levelLock == S_LOCKED || rcpLevelLock) {
          levelDifference = level1 - level2;
        }
      }
      ret = new MTParameter(new Integer(i),
                            1, true, 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Mirror of setLevel1 for the second level; when ganged, setLevel12 moves the first level to
   * keep the gap.
   */
  private void setLevel2(String type, Object val, Object object) {
    pItem pi = (pItem) object;
    int tmp = ( (Integer) val).intValue();
    if (type.compareTo("SET") == 0) {
      level2 = tmp;
    }
    else {
      if (tmp > 4) {
        tmp = 4;
      }
      if (type.equalsIgnoreCase("dec")) {
        level2 -= tmp;
      }
      else {
        level2 += tmp;
      }
      if (level2 < 0) {
        level2 = 0;
      }
      else if (level2 > 31) {
        level2 = 31;
      }
    }
    // With locked levels 31 and 25 (difference 6), a master INC of 1 lands here: level2 becomes
    // 26, and level1 would be 32 and is clamped to 31, so the gap shrinks to 5.
    if ( (type.compareTo("INC") == 0 || type.compareTo("DEC") == 0) && rcpLevelLock) {
      if (levelLock == S_UNLOCKED) {
        setLvlLock("SET", new Integer(S_LOCKED), null);
      }
      setLevel12(2, type);
    }
    else {
      if (type.compareTo("INC") == 0 || type.compareTo("DEC") == 0) {
        if (levelLock == S_LOCKED) {
          setLvlLock("SET", new Integer(0), null);
        }
        level2Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, 31 - level2, pi.lsb, pi.msb, pi.wb);
      }
      else if (levelLock == S_LOCKED) {
        setLevel12(2, type);
      }
      else {
        level2Sent = true;
        doSet(pi.key, "SET", pi.page, pi.min, pi.max, 31 - level2, pi.lsb, pi.msb, pi.wb);
      }
    }
  }

  /**
   * Moves the other level so their difference is kept and clamps it to 0 to 31. Both pending flags
   * are set because both levels are written at once. The master state is recomputed, and if it
   * changed, dRCP_MasterLvl alone is pushed to listeners.
   */
  private void setLevel12(int source, String type) {
    switch (source) {
      case 1: {
        level2 = level1 - levelDifference;
        if (level2 > 31) {
          level2 = 31;
        }
        else if (level2 < 0) {
          level2 = 0;
        }
        break;
      }
      case 2: {
        level1 = level2 + levelDifference;
        if (level1 > 31) {
          level1 = 31;
        }
        else if (level1 < 0) {
          level1 = 0;
        }
        break;
      }
    }
    // Recomputed because clamping may change the gap: with difference 5 and level1 lowered to 3,
    // level2 would be -2 and is clamped to 0, leaving a difference of 3.
    levelDifference = level1 - level2;
    level1Sent = true;
    level2Sent = true;
    int oldOp = rcpLevelOperation;
    if (level1 == 0 && level2 == 0) {
      rcpLevelOperation = RCP_MIN;
    }
    else if (level1 == 31 && level2 == 31) {
      rcpLevelOperation = RCP_MAX;
    }
    else if (type.compareTo("INC") == 0) {
      rcpLevelOperation = RCP_VAR_PLUS;
    }
    else if (type.compareTo("DEC") == 0) {
      rcpLevelOperation = RCP_VAR_MINUS;
    }
    // oldOp was taken before the recompute. The combined write that follows packs levels 20 and 10
    // as 11 | 21 << 5 = 683 into bits 46 to 55.
    if (oldOp != rcpLevelOperation) {
      ServiceStateTable.clear();
      ServiceStateTable.put("dRCP_MasterLvl", getRcpLvl(null));
      notifyProxyListeners();
    }
    // write both levels at once: level 1 in the low five bits, level 2 in the next five
    doSet("LEVELS12", "SET", 0, 0, 1023, 31 - level1 | (31 - level2) << 5, 46, 55, new int[] {35});
  }

  /**
   * Decodes four 7-bit characters from page 1, starting at bit 18, each 7 bits after the last,
   * read straight from pageBuf; the pItem argument is unused.
   */
  private Object getOrigin1(Object item) {
    char[] msg = new char[4];
    msg[0] = (char) DataParser.getValueFromBitStream(pageBuf[1], 18, 7);
    msg[1] = (char) DataParser.getValueFromBitStream(pageBuf[1], 25, 7);
    msg[2] = (char) DataParser.getValueFromBitStream(pageBuf[1], 32, 7);
    msg[3] = (char) DataParser.getValueFromBitStream(pageBuf[1], 39, 7);
    String x = new String(msg);
    return new MTParameter(x,
                           4, true, 2);
  }

  /**
   * Same layout, starting at bit 46 and ending at bit 73.
   */
  private Object getDestination1(Object item) {
    char[] msg = new char[4];
    msg[0] = (char) DataParser.getValueFromBitStream(pageBuf[1], 46, 7);
    msg[1] = (char) DataParser.getValueFromBitStream(pageBuf[1], 53, 7);
    msg[2] = (char) DataParser.getValueFromBitStream(pageBuf[1], 60, 7);
    msg[3] = (char) DataParser.getValueFromBitStream(pageBuf[1], 67, 7);
    String x = new String(msg);
    return new MTParameter(x,
                           4, true, 2);
  }

  /**
   * Page 2 holds the second input's characters at the same offsets as page 1.
   */
  private Object getOrigin2(Object item) {
    char[] msg = new char[4];
    msg[0] = (char) DataParser.getValueFromBitStream(pageBuf[2], 18, 7);
    msg[1] = (char) DataParser.getValueFromBitStream(pageBuf[2], 25, 7);
    msg[2] = (char) DataParser.getValueFromBitStream(pageBuf[2], 32, 7);
    msg[3] = (char) DataParser.getValueFromBitStream(pageBuf[2], 39, 7);
    String x = new String(msg);
    return new MTParameter(x,
                           4, true, 2);
  }

  private Object getDestination2(Object item) {
    char[] msg = new char[4];
    msg[0] = (char) DataParser.getValueFromBitStream(pageBuf[2], 46, 7);
    msg[1] = (char) DataParser.getValueFromBitStream(pageBuf[2], 53, 7);
    msg[2] = (char) DataParser.getValueFromBitStream(pageBuf[2], 60, 7);
    msg[3] = (char) DataParser.getValueFromBitStream(pageBuf[2], 67, 7);
    String x = new String(msg);
    return new MTParameter(x,
                           4, true, 2);
  }

  /**
   * Combines the cached lock and frequency bits: 0 when both are clear, 1 when the lock bit is set
   * whatever the frequency, else 2. Before the first page-0 notification, inputLock1 is
   * NOT_INITIALIZED, so the result is 1.
   */
  private Object getInputStatus1(Object object) {
    if (inputLock1 == 0 && frequency1 == 0) {
      return new MTParameter(new Integer(0),
                             1, true, 2);
    }
    else if (inputLock1 != 0) {
      return new MTParameter(new Integer(1),
                             1, true, 2);
    }
    else {
      return new MTParameter(new Integer(2),
                             1, true, 2);
    }
  }

  /**
   * Same as getInputStatus1, for the second input.
   */
  private Object getInputStatus2(Object object) {
    if (inputLock2 == 0 && frequency2 == 0) {
      return new MTParameter(new Integer(0),
                             1, true, 2);
    }
    else if (inputLock2 != 0) {
      return new MTParameter(new Integer(1),
                             1, true, 2);
    }
    else {
      return new MTParameter(new Integer(2),
                             1, true, 2);
    }
  }

  /**
   * Maps the two-bit raw test field to the three choices: raw 0 and 1 stay, raw 2 shows as 0 (OFF)
   * and raw 3 as 2 (EBU).
   */
  private Object getTest(Object item) {
    MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
      int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      if (i == 2) {
        i = 0;
      }
      else if (i == 3) {
        i = 2;
      }
      ret = new MTParameter(new Integer(i),
                            1, true, 2);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Inverse of getTest's mapping: SET sends choice 2 as raw 3. INC walks raw 0 to 1 to 3 and stops
   * there; DEC walks 3 to 1 to 0, and raw 2 steps to 0. Other types and exceptions do nothing.
   */
  private void setTest(String type, Object val, Object object) {
    pItem item = (pItem) object;
    int i = 1;
    try {
      if (type.compareTo("SET") == 0) {
        i = ( (Integer) val).intValue();
        if (i == 2) {
          i = 3;
        }
        doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb,
              item.wb);
        return;
      }
      if (type.compareTo("INC") == 0) {
        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        if (i == 0) {
          i++;
        }
        else if (i == 1) {
          i += 2;
        }
        else {
          return;
        }
        doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        return;
      }
      if (type.compareTo("DEC") == 0) {
        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        if (i == 0) {
          return;
        }
        else if (i == 1) {
          i--;
        }
        else {
          i -= 2;
        }
        doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        return;
      }
    }
    catch (Exception e) {
      return;
    }
  }

  /**
   * Derives the combined mute from the cached mute bits: both muted gives 1, first only 2, second
   * only 3, none S_OK. A pending write is cleared once the reading equals it; with none pending,
   * rcpMute is updated to match. Before the first page-0 notification, the bits are
   * NOT_INITIALIZED and count as not muted.
   */
  private Object getRcpMute(Object object) {
    int muteStatus = 0;
    if (mute1 == S_MUTED || mute2 == S_MUTED) {
      if (mute1 == S_MUTED && mute2 == S_MUTED) {
        muteStatus = 1;
      }
      else if (mute1 == S_MUTED && mute2 != S_MUTED) {
        muteStatus = 2;
      }
      else {
        muteStatus = 3;
      }
    }
    else {
      muteStatus = S_OK;
    }
    if (rcpMuteSent && rcpMute == muteStatus) {
      rcpMuteSent = false;
    }
    if (!rcpMuteSent && rcpMute != muteStatus) {
      rcpMute = muteStatus;
    }
    return new MTParameter(new Integer(muteStatus),
                           1, true, 2);
  }

  /**
   * SET takes val as the state, INC and DEC step rcpMute within 0 to 3 and stop at the ends, and
   * any other type resends the current state. The state is written as both mute bits, 40 and 45;
   * state 3 clears the first and sets the second. A state outside 0 to 3 matches no case, so
   * nothing is written.
   */
  private void setRcpMute(String type, Object val, Object item) {
    try {
      if (type.compareTo("SET") == 0) {
        rcpMute = ( (Integer) val).intValue();
      }
      else if (type.compareTo("INC") == 0) {
        if (rcpMute >= 3) {
          return;
        }
        rcpMute++;
      }
      else if (type.compareTo("DEC") == 0) {
        if (rcpMute <= 0) {
          return;
        }
        rcpMute--;
      }
      int[] wb = {
          34};
      // Marks the write as pending so getRcpMute keeps rcpMute until the module reports the new
      // bits.
      rcpMuteSent = true;
      switch (rcpMute) {
        case 0: {
          doSet("aMuteAES1", "SET", 0, 0, 1, 0, 40, 40, wb);
          doSet("aMuteAES2", "SET", 0, 0, 1, 0, 45, 45, wb);
          break;
        }
        case 1: {
          doSet("aMuteAES1", "SET", 0, 0, 1, 1, 40, 40, wb);
          doSet("aMuteAES2", "SET", 0, 0, 1, 1, 45, 45, wb);
          break;
        }
        case 2: {
          doSet("aMuteAES1", "SET", 0, 0, 1, 1, 40, 40, wb);
          doSet("aMuteAES2", "SET", 0, 0, 1, 0, 45, 45, wb);
          break;
        }
        case 3: {
          doSet("aMuteAES1", "SET", 0, 0, 1, 0, 40, 40, wb);
          doSet("aMuteAES2", "SET", 0, 0, 1, 1, 45, 45, wb);
          break;
        }
      }
    }
    catch (Exception e) {}
  }

  private Object getLvlLock(Object object) {
    return new MTParameter(new Integer(levelLock),
                           1, true, 1);
  }

  /**
   * INC locks, DEC unlocks and SET stores val; a request that changes nothing returns early. A
   * change empties ServiceStateTable, puts only aLockInAll in it and notifies listeners. val is
   * unboxed first, so it must be an Integer even for INC and DEC; otherwise the exception is
   * dropped and nothing changes.
   */
  private void setLvlLock(String type, Object val, Object item) {
    try {
      int value = ( (Integer) val).intValue();
      if (type.compareTo("SET") != 0) {
        if (type.compareTo("INC") == 0) {
          if (levelLock == S_LOCKED) {
            return;
          }
          levelLock = S_LOCKED;
          ServiceStateTable.clear();
          ServiceStateTable.put("aLockInAll", getLvlLock(null));
          notifyProxyListeners();
        }
        else if (type.compareTo("DEC") == 0) {
          if (levelLock != S_LOCKED) {
            return;
          }
          levelLock = S_UNLOCKED;
          ServiceStateTable.clear();
          ServiceStateTable.put("aLockInAll", getLvlLock(null));
          notifyProxyListeners();
        }
      }
      else {
        if (value == levelLock) {
          return;
        }
        levelLock = value;
        ServiceStateTable.clear();
        ServiceStateTable.put("aLockInAll", getLvlLock(null));
        notifyProxyListeners();
      }
      // Locking captures the current gap (levels 20 and 15 give 5), which setLevel12 then keeps.
      if (levelLock == S_LOCKED) {
        levelDifference = level1 - level2;
      }
    }
    catch (Exception e) {}
  }

  /**
   * Reports rcpLevelOperation, which stays NOT_INITIALIZED until the first page-0 notification
   * sets it.
   */
  private Object getRcpLvl(Object object) {
    return new MTParameter(new Integer(rcpLevelOperation),
                           1, true, 2);
  }

  /**
   * Master level control: INC raises the first level until it reaches 31 and then the second, and
   * DEC lowers the first until 0 and then the second. With rcpLevelLock set, the step is ganged
   * through setLevel12, which writes its own fixed bit range, so this virtual pItem's zero bits
   * are not written. SET and other types only toggle the flag.
   */
  private void setRcpLvl(String type, Object val, Object item) {
    rcpLevelLock = true;
    if (type.compareTo("INC") == 0) {
      if (level1 < 31) {
        setLevel1(type, val, item);
      }
      else if (level2 < 31) {
        setLevel2(type, val, item);
      }
    }
    else if (type.compareTo("DEC") == 0) {
      if (level1 > 0) {
        setLevel1(type, val, item);
      }
      else if (level2 > 0) {
        setLevel2(type, val, item);
      }
    }
    // Cleared so that later direct level requests are not treated as master steps.
    rcpLevelLock = false;
  }

} // end ImagingService_0028
