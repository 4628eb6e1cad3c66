/*
 * Presents a two-channel video module to the lookup service as a set of named parameters,
 * translating between those names and bit fields in four pages of module data. Each page table
 * maps a key to getter and setter method names, a page and a bit range; getParameter and
 * setParameter look the key up and call the named method by reflection, and that method reads or
 * writes the bits through doGet and doSet. notificationFromTheModule stores each incoming page in
 * pageBuf and compares every field with its previous bits. For the fields that changed, it
 * republishes the value, raises or clears alarms and adjusts dependent slider and choice metadata.
 * The results collect in ServiceStateTable, are merged into all_params and announced with
 * notifyProxyListeners; init calls getEntries, which creates the alarms, before initProtocol runs.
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
 * Every key is looked up in the page tables first and only then in virtualParams, so a key present
 * in both always resolves to its page entry.
 */
public class ImagingService_0080
    extends MTGenImagingService implements LNS102i_0080Interface {

  /**
   * Sizes params and bounds every page loop, matching the two-bit page number that
   * notificationFromTheModule reads from each message.
   */
  private static final int MAX_NUM_PAGES = 4;
  /**
   * Sentinel in pVal.acc meaning no value has been read from the module yet; getGeneric replaces
   * it with the first value it reads.
   */
  private static final int NOT_INITIALIZED = -1;

  /**
   * One table per page, keyed by parameter name; notificationFromTheModule scans only the table of
   * the page that arrived.
   */
  private HashMap[] params = new HashMap[MAX_NUM_PAGES];
  /**
   * Parameters with no bit field of their own, computed from other fields; getInputStatus takes
   * the channel number from the entry's lsb.
   */
  private HashMap virtualParams = new HashMap();
  /**
   * The map returned by getServiceDataObject: static _INFO metadata from the constructor, the
   * alarm group from initAlarms, and the latest changed values merged in by each notification.
   */
  private HashMap all_params = new HashMap();
  /**
   * Monitor used only by waitAndSendNo, to sleep for up to one second.
   */
  private Object sync = new Object();
  
  /**
   * Client-side state for one position slider: acc holds the raw position last computed or read,
   * max its upper bound for the current video format, and percent the largest single INC or DEC
   * step.
   */
  private class pVal {

    /**
     * Cleared while the matching auto timing adjust field on page 3 is nonzero; setGeneric ignores
     * writes then.
     */
    public boolean isActive = true;
    /**
     * Set by setGeneric and cleared by getGeneric once the module reports the same value, so a
     * pending write is not replaced by an older read.
     */
    private boolean sent = false;

    public int acc, max, percent;

    public pVal( int _acc, int _max, int _percent ) {
      acc = _acc;
      max = _max;
      percent = _percent;
    }
  }

  /**
   * Maxima start at the 525-line values; a change of page 0 bit 29 switches them to 639 and 624 or
   * back. The horizontal raw maxima are ten times the slider maxima, 635 for 63.5 and 639 for
   * 63.9.
   */
  private pVal p_OutHPosA = new pVal( NOT_INITIALIZED, 635, 50 );
  private pVal p_OutHPosB = new pVal( NOT_INITIALIZED, 635, 50 );
  private pVal p_OutVPosA = new pVal( NOT_INITIALIZED, 524, 50 );
  private pVal p_OutVPosB = new pVal( NOT_INITIALIZED, 524, 50 );

  /**
   * True only from the start of setLoadFact until its write completes, so the published
   * dLoadFactory value shows choice 1 during that window.
   */
  private boolean isLoaded = false;

  /**
   * Created by initAlarms and driven by page 0 fields in notificationFromTheModule.
   */
  private OverallStatusSupportedAlarm logID_NoTrsA;
  private OverallStatusSupportedAlarm logID_NoTrsB;
  private OverallStatusSupportedAlarm logID_RefPresence;
  private OverallStatusSupportedAlarm logID_RefMismatch;
  private OverallStatusSupportedAlarm logID_RefNoLock;
  private OverallStatusSupportedAlarm logID_TestA;
  private OverallStatusSupportedAlarm logID_TestB;

  /**
   * Builds the page tables, the virtual parameters and the static display metadata, publishes the
   * metadata in all_params and registers with AutoSaver. Any exception is printed and swallowed,
   * so a failure part way leaves the later tables and the registration undone while construction
   * still succeeds.
   */
  public ImagingService_0080()
     throws RemoteException {
    super();
    createServiceAlarmHandler();
    try {
      // All four page maps must exist before any put below. Each entry pairs a key with getter and
      // setter method names, a page, a bit range and a value range; a null getter makes getParam
      // return null, and a null setter makes setParameter do nothing.
      for( int i = 0; i < MAX_NUM_PAGES; i++ )
        params[ i ] = new HashMap();
      //-------------------------------------- BEGIN TABLES ------------------------------------------------
      //-----------------------------------------------------
      //page 0
      params[ 0 ].put( "avError", new pItem( "avError", "getError", null, 0, 10, 10, 0, 1, 0 ) );
      params[ 0 ].put( "avWarning", new pItem( "avWarning", "getWarning", null, 0, 11, 11, 0, 1, 0 ) );
      params[ 0 ].put( "dErrNoTRSA", new pItem( "dErrNoTRSA", "getGenInt", null, 0, 18, 18, 0, 1, 0 ) );
      params[ 0 ].put( "dErrNoTRSB", new pItem( "dErrNoTRSB", "getGenInt", null, 0, 19, 19, 0, 1, 0 ) );
      params[ 0 ].put( "avRefPres", new pItem( "avRefPres", "getGenInt", null, 0, 20, 20, 0, 1, 0 ) );
      params[ 0 ].put( "avRefMis", new pItem( "avRefMis", "getGenInt", null, 0, 21, 21, 0, 1, 0 ) );
      params[ 0 ].put( "avRefLock", new pItem( "avRefLock", "getGenInt", null, 0, 22, 22, 0, 1, 0 ) );
      // Spans bits 20 to 22, overlapping avRefPres, avRefMis and avRefLock, so its raw value 0..7
      // combines all three; getRefStatus folds it into the eight-entry Ref. Status table.
      params[ 0 ].put( "avRefStatus", new pItem( "avRefStatus", "getRefStatus", null, 0, 20, 22, 0, 7, 0 ) );
      params[ 0 ].put( "dEdhDetected1", new pItem( "dEdhDetected1", "getGenInt", null, 0, 23, 23, 0, 1, 0 ) );
      params[ 0 ].put( "dEdhDetected2", new pItem( "dEdhDetected2", "getGenInt", null, 0, 24, 24, 0, 1, 0 ) );
      params[ 0 ].put( "vTestCh1", new pItem( "vTestCh1", "getGenInt", null, 0, 25, 25, 0, 1, 0 ) );
      params[ 0 ].put( "vTestCh2", new pItem( "vTestCh2", "getGenInt", null, 0, 26, 26, 0, 1, 0 ) );
      params[ 0 ].put( "avGenlock", new pItem( "avGenlock", "getGenInt", null, 0, 27, 27, 0, 1, 0 ) );
      params[ 0 ].put( "vFormatIn", new pItem( "vFormatIn", "getGenInt", null, 0, 29, 29, 0, 1, 0 ) );
      params[ 0 ].put( "avRefExtType", new pItem( "avRefExtType", "getGenInt", "setGenInt", 0, 31, 31, 0, 1, 30 ) );
      params[ 0 ].put( "avDelayMode", new pItem( "avDelayMode", "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 30 ) );
      params[ 0 ].put( "avCleanSwitch", new pItem( "avCleanSwitch", "getGenInt", "setGenInt", 0, 33, 33, 0, 1, 30 ) );
      // Two-bit field with values 0 to 2, one per choice in its _INFO table.
      params[ 0 ].put( "vAssignOUT1", new pItem( "vAssignOUT1", "getGenInt", "setGenInt", 0, 34, 35, 0, 2, 30 ) );
      params[ 0 ].put(
          "vAssignOUT2", new pItem( "vAssignOUT2", "getGenInt", "setGenInt", 0, 36, 37, 0, 2, 30 ) );
      // Ten-bit field, bits 40 to 49; reads and writes go through getGeneric and setGeneric with
      // the p_OutHPosA accumulator rather than straight to the bits.
      params[ 0 ].put(
          "vHorizPosOut1", new pItem( "vHorizPosOut1", "getOutHPosA", "setOutHPosA", 0, 40, 49, 0, 1024, 30 ) );
      params[ 0 ].put(
          "vVertPosOut1", new pItem( "vVertPosOut1", "getOutVPosA", "setOutVPosA", 0, 50, 59, 0, 1024, 30 ) );
      params[ 0 ].put(
          "vHorizPosOut2", new pItem( "vHorizPosOut2", "getOutHPosB", "setOutHPosB", 0, 60, 69, 0, 1024, 30 ) );
      params[ 0 ].put(
          "vVertPosOut2", new pItem( "vVertPosOut2", "getOutVPosB", "setOutVPosB", 0, 70, 79, 0, 1024, 30 ) );
      //-----------------------------------------------------
      //page 1
      params[ 1 ].put( "dEDHReset1", new pItem( "dEDHReset1", null, "setGenInt", 1, 19, 19, 0, 1, 18 ) );
      // Sixteen flags that getEdhLatch unpacks into a permuted boolean array; page 2 repeats the
      // same layout for the second channel.
      params[ 1 ].put( "dEDHLatch1", new pItem( "dEDHLatch1", "getEdhLatch", null, 1, 24, 39, 0, 0xFFFF, 0 ) );
      params[ 1 ].put( "dEDHSens1", new pItem( "dEDHSens1", "getEdhSens", "setEdhSens", 1, 40, 55, 0, 0xFFFF, 18 ) );
      // Twenty-four-bit counter, bits 56 to 79, published as decimal text by getEdhCntr.
      params[ 1 ].put( "dEDHCounter1", new pItem( "dEDHCounter1", "getEdhCntr", null, 1, 56, 79, 0, 0xFFFFFF, 0 ) );
      //-----------------------------------------------------
      //page 2
      params[ 2 ].put( "dEDHReset2", new pItem( "dEDHReset2", null, "setGenInt", 2, 19, 19, 0, 1, 18 ) );
      params[ 2 ].put( "dEDHLatch2", new pItem( "dEDHLatch2", "getEdhLatch", null, 2, 24, 39, 0, 0xFFFF, 0 ) );
      params[ 2 ].put( "dEDHSens2", new pItem( "dEDHSens2", "getEdhSens", "setEdhSens", 2, 40, 55, 0, 0xFFFF, 18 ) );
      params[ 2 ].put( "dEDHCounter2", new pItem( "dEDHCounter2", "getEdhCntr", null, 2, 56, 79, 0, 0xFFFFFF, 0 ) );
      //-----------------------------------------------------
      //page 3
      params[ 3 ].put(
          "vOutModeWhenInErr", new pItem( "vOutModeWhenInErr", "getGenInt", "setGenInt", 3, 19, 19, 0, 1, 18 ) );
      params[ 3 ].put( "dLoadFactory", new pItem( "dLoadFactory", "getLoadFact", "setLoadFact", 3, 20, 20, 0, 1, 18 ) );
      params[ 3 ].put(
          "vAutoTimingAdjust1", new pItem( "vAutoTimingAdjust1", "getGenInt", "setGenInt", 3, 21, 21, 0, 1, 18 ) );
      params[ 3 ].put(
          "vAutoTimingAdjust2", new pItem( "vAutoTimingAdjust2", "getGenInt", "setGenInt", 3, 22, 22, 0, 1, 18 ) );
      // Two bits, values 0..2; moving to or from 0 toggles the output assignment choices in
      // notificationFromTheModule.
      params[ 3 ].put( "dGpiConfig", new pItem( "dGpiConfig", "getGenInt", "setGenInt", 3, 24, 25, 0, 2, 18 ) );
      //-----------------------------------------------------
      //services param
      virtualParams.put(
          "avStatusIn1", new pItem( "avStatusIn1", "getInputStatus", null, 0, 1, 0, 0, 0, 0 ) );
      // The fifth argument, 1 or 2, is read back as lsb by getInputStatus and used as the channel
      // number; the remaining numbers are not read for virtual entries.
      virtualParams.put(
          "avStatusIn2", new pItem( "avStatusIn2", "getInputStatus", null, 0, 2, 0, 0, 0, 0 ) );
      //-----------------------------------------------------
      //static info
      HashMap infoStatic = new HashMap();

      //-----------------------------------------------------
      MTStatusInfo stInfo = new MTStatusInfo();
      // Status entries are listed in the order of the values they describe; the one-bit fields
      // pair value 0 with the first entry and 1 with the second.
      stInfo.name = "Input A";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Normal", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No Signal", "ERR", 3 ) );
      infoStatic.put( "dErrNoTRSA_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Input B";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Normal", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No Signal", "ERR", 3 ) );
      infoStatic.put( "dErrNoTRSB_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Reference";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Present", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "Abscent", "ERR", 1 ) );
      infoStatic.put( "avRefPres_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Ref. Mismatch";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Normal", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "Mismatch", "ERR", 3 ) );
      infoStatic.put( "avRefMis_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Lock Error";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Normal", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No lock", "ERR", 3 ) );
      infoStatic.put( "avRefLock_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Ref. Status";
      // Eight entries, indexed by the number 0..7 that getRefStatus computes; index 7 is used
      // whenever delay mode bit 32 is set.
      stInfo.status = new MTStatus[ 8 ];
      stInfo.status[ 0 ] = ( new MTStatus( "OK (Genlock)", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "OK (Input A)", "OK", 1 ) );
      stInfo.status[ 2 ] = ( new MTStatus( "No Reference (Genlock)", "N_SG", 3 ) );
      stInfo.status[ 3 ] = ( new MTStatus( "No Reference (Input A)", "N_SG", 3 ) );
      stInfo.status[ 4 ] = ( new MTStatus( "Mismatch (Genlock)", "MTCH", 2 ) );
      stInfo.status[ 5 ] = ( new MTStatus( "Mismatch (Input A)", "MTCH", 2 ) );
      stInfo.status[ 6 ] = ( new MTStatus( "No Lock (Genlock)", "OK", 3 ) );
      stInfo.status[ 7 ] = ( new MTStatus( "Delay Mode", "OK", 0 ) );
      infoStatic.put( "avRefStatus_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Input A";
      // Indices 0 to 2 cover a 525-line input and 3 to 5 a 625-line input, in the order
      // getInStatus produces them: OK, OK with EDH detected, No Signal.
      stInfo.status = new MTStatus[ 6 ];
      stInfo.status[ 0 ] = ( new MTStatus( "OK", "525", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "OK(EDH Detected)", "525", 1 ) );
      stInfo.status[ 2 ] = ( new MTStatus( "No Signal", "N_SG", 3 ) );
      stInfo.status[ 3 ] = ( new MTStatus( "OK", "625", 1 ) );
      stInfo.status[ 4 ] = ( new MTStatus( "OK(EDH Detected)", "625", 1 ) );
      stInfo.status[ 5 ] = ( new MTStatus( "No Signal", "N_SG", 3 ) );
      infoStatic.put( "avStatusIn1_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Input B";
      stInfo.status = new MTStatus[ 6 ];
      stInfo.status[ 0 ] = ( new MTStatus( "OK", "525", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "OK(EDH Detected)", "525", 1 ) );
      stInfo.status[ 2 ] = ( new MTStatus( "No Signal", "N_SG", 3 ) );
      stInfo.status[ 3 ] = ( new MTStatus( "OK", "625", 1 ) );
      stInfo.status[ 4 ] = ( new MTStatus( "OK(EDH Detected)", "625", 1 ) );
      stInfo.status[ 5 ] = ( new MTStatus( "No Signal", "N_SG", 3 ) );
      infoStatic.put( "avStatusIn2_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "EDH Detected A";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Yes", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No", "WARN", 2 ) );
      infoStatic.put( "dEdhDetected1_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "EDH Detected B";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Yes", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No", "WARN", 2 ) );
      infoStatic.put( "dEdhDetected2_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Operational Mode A";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Process", "NORM", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "Color bar", "BARS", 2 ) );
      infoStatic.put( "vTestCh1_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Operational Mode B";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Process", "NORM", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "Color bar", "BARS", 2 ) );
      infoStatic.put( "vTestCh2_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Ref Input";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "Normal", "OK", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "No genlock", "ERR", 2 ) );
      infoStatic.put( "avGenlock_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      stInfo = new MTStatusInfo();
      stInfo.name = "Input Format";
      stInfo.status = new MTStatus[ 2 ];
      stInfo.status[ 0 ] = ( new MTStatus( "525", "525", 1 ) );
      stInfo.status[ 1 ] = ( new MTStatus( "625", "625", 1 ) );
      infoStatic.put( "vFormatIn_INFO", new MTParameter( stInfo, 23, true, 0x01 ) );
      //-----------------------------------------------------
      MTChoiceInfo chInfo = new MTChoiceInfo();
      chInfo.name = "Reference";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Analog Input", "REF", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Digital Video A Input", "IN-A", true ) );
      // Choice tables are registered with 22, slider tables with 21, status tables with 23 and
      // text parameters with 24.
      infoStatic.put( "avRefExtType_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Mode";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Line Synchronization", "SYNC", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Delay Mode", "DLY", true ) );
      infoStatic.put( "avDelayMode_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Clean Switch";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Disable", "OFF", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Enable", "ON", true ) );
      infoStatic.put( "avCleanSwitch_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "A Output";
      chInfo.choices = new MTChoice[ 3 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "A Input", "A", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "B Input", "B", true ) );
      chInfo.choices[ 2 ] = ( new MTChoice( "Test Signal", "TEST", true ) );
      infoStatic.put( "vAssignOUT1_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "B Output";
      chInfo.choices = new MTChoice[ 3 ];
      // Listed B, A, Test, unlike output A's A, B, Test, so choice 0 is each output's own input.
      chInfo.choices[ 0 ] = ( new MTChoice( "B Input", "B", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "A Input", "A", true ) );
      chInfo.choices[ 2 ] = ( new MTChoice( "Test Signal", "TEST", true ) );
      infoStatic.put( "vAssignOUT2_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      MTSliderInfo slInfo = new MTSliderInfo( "Horizontal Position A", 0, 63.5, .1, 10, 32, "us" );
      // This maximum is overwritten when the input format changes, 63.5 or 63.9 here and 524 or
      // 624 for the vertical sliders, always together with the pVal maxima.
      infoStatic.put( "vHorizPosOut1_INFO", new MTParameter( slInfo, 21, true, 0x02 ) );
      //-----------------------------------------------------
      slInfo = new MTSliderInfo( "Vertical Position A", 0, 524, 1, 10, 0, "lines" );
      infoStatic.put( "vVertPosOut1_INFO", new MTParameter( slInfo, 21, true, 0x02 ) );
      //-----------------------------------------------------
      slInfo = new MTSliderInfo( "Horizontal Position B", 0, 63.5, .1, 10, 32, "us" );
      infoStatic.put( "vHorizPosOut2_INFO", new MTParameter( slInfo, 21, true, 0x02 ) );
      //-----------------------------------------------------
      slInfo = new MTSliderInfo( "Vertical Position B", 0, 524, 1, 10, 0, "lines" );
      infoStatic.put( "vVertPosOut2_INFO", new MTParameter( slInfo, 21, true, 0x02 ) );
      //-----------------------------------------------------
      MTParamInfo strInfo = new MTParamInfo( "Reset Counter" );
      infoStatic.put( "dEDHReset1_INFO", new MTParameter( strInfo, 24, true, 0x01 ) );
      //-----------------------------------------------------
      strInfo = new MTParamInfo( "Error Count" );
      infoStatic.put( "dEDHCounter1_INFO", new MTParameter( strInfo, 24, true, 0x01 ) );
      //-----------------------------------------------------
      strInfo = new MTParamInfo( "Reset Counter" );
      infoStatic.put( "dEDHReset2_INFO", new MTParameter( strInfo, 24, true, 0x01 ) );
      //-----------------------------------------------------
      strInfo = new MTParamInfo( "Error Count" );
      infoStatic.put( "dEDHCounter2_INFO", new MTParameter( strInfo, 24, true, 0x01 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Out When In Err";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Black Signal", "BLCK", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Input Signal", "EE", true ) );
      infoStatic.put( "vOutModeWhenInErr_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Factory Reset";
      chInfo.choices = new MTChoice[ 2 ];
      // Choice 1 is shown only while setLoadFact runs; it publishes 1 before the write and 0 about
      // a second later.
      chInfo.choices[ 0 ] = ( new MTChoice( "Load Factory", "NO", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Loading...", "YES", true ) );
      infoStatic.put( "dLoadFactory_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Input A Adjustment";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Manual", "MAN", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Auto", "AUTO", true ) );
      infoStatic.put( "vAutoTimingAdjust1_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "Input B Adjustment";
      chInfo.choices = new MTChoice[ 2 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "Manual", "MAN", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Auto", "AUTO", true ) );
      infoStatic.put( "vAutoTimingAdjust2_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      chInfo = new MTChoiceInfo();
      chInfo.name = "GPI Config";
      chInfo.choices = new MTChoice[ 3 ];
      chInfo.choices[ 0 ] = ( new MTChoice( "OFF", "OFF", true ) );
      chInfo.choices[ 1 ] = ( new MTChoice( "Pulse", "PULS", true ) );
      chInfo.choices[ 2 ] = ( new MTChoice( "Level", "LEVL", true ) );
      infoStatic.put( "dGpiConfig_INFO", new MTParameter( chInfo, 22, true, 0x02 ) );
      //-----------------------------------------------------
      all_params.putAll( infoStatic );
      AutoSaver.register( this );
    }
    catch( Exception e ) {
      // The exception is only printed; the object is still returned to the caller.
      e.printStackTrace();
    }
  }

  /**
   * Creates one alarm per monitored page 0 field, keyed by the same names as the page table
   * entries. Input loss and reference faults are critical, while test mode is minor. The alarms
   * are grouped with a card LED status alarm, and the group is published under dServiceAlarmGroup,
   * the key getParameter answers directly.
   */
  protected void initAlarms( String device ) {
    logID_NoTrsA = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "dErrNoTRSA", "No Signal On Input A", device, mapAccessAlarms );
    logID_NoTrsB = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "dErrNoTRSB", "No Signal On Input B", device, mapAccessAlarms );
    logID_RefPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "avRefPres", "Reference Presence", device, mapAccessAlarms );
    logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "avRefMis", "Reference Mismatch", device, mapAccessAlarms );
    logID_RefNoLock = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "avRefLock", "Reference Lock", device, mapAccessAlarms );
    logID_TestA = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        "vTestCh1", "Channel A Test", device, mapAccessAlarms );
    logID_TestB = ServiceAlarmHandler.createOverallStatusAlarm_Minor(
        "vTestCh2", "Channel B Test", device, mapAccessAlarms );
    alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device );
    alarmGrp.addLeafAlarm( logID_NoTrsA );
    alarmGrp.addLeafAlarm( logID_NoTrsB );
    alarmGrp.addLeafAlarm( logID_RefPresence );
    alarmGrp.addLeafAlarm( logID_RefMismatch );
    alarmGrp.addLeafAlarm( logID_RefNoLock );
    alarmGrp.addLeafAlarm( logID_TestA );
    alarmGrp.addLeafAlarm( logID_TestB );
    alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device ) );
    // The LED alarm is also registered in mapAccessAlarms under its own key, the map the factory
    // calls above receive.
    mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );
    all_params.put( "dServiceAlarmGroup", alarmGrp );
  }

  /**
   * Sets the module parameters, builds the lookup entries (creating the alarms on the way) and
   * hands everything to initProtocol together with a proxy built on nameList.
   */
  public void init( Object reader, Object writer,
		    String token, int frameType,
		    int frameAddress, int slotAddress ) {
    setModuleParameters ( 4, 80, 5 );
    Entry[] temp = getEntries ( token );
	  
	  //
	  //	Initialize class instance parameters
	  //
	  
	initProtocol ( reader, writer, token, frameType, frameAddress, slotAddress, temp,
			new MTGenProxy(this, nameList ) );
		 
  }

	/**
	 * Builds the lookup attributes from the frame type, frame ID and slot carried in the token. As
	 * side effects it sets serviceType and runs initAlarms each time it is called.
	 */
	protected Entry[] getEntries ( String token ) {
        System.out.println( "LNS-102i ID 80 FOUND!" );
        initAlarms( "LNS-102i_80" );

        Entry[] temp =
        {
            new Name( "LNS-102i ID 80" ),
            new Comment( "Dual SDI Line Synchronizer De-Glitcher" ),
            new BasicServiceType( "LNS-102i_80" ),
            new MirandaServiceStatus( "OK" ),
            new PhysicalGroup( "RACK 0", 
            		tokenHandler.getStringFrameTypeFromMessageToken ( token ) + " " + 
            		tokenHandler.getFrameIDFromMessageToken ( token ),
                    String.valueOf( tokenHandler.getFrameSlotFromMessageToken ( token ) ) ),
            new LogicalGroup( "Grp0", "Fct0" ),
            new ServiceInfo( "LNS-102i_0080", "Example Devices Corp.",
                    "Example Devices Corp.", "1.00", "lns102", "0197-9900-100" )
        };
		serviceType = "LNS-102i_80";
		return temp;
	}
        
  /**
   * Returns the all_params field itself, so the caller sees every later update made to it.
   */
  public Object getServiceDataObject() {
    return all_params;
  }

  /**
   * Handles one page of module data. The previous bytes of that page are kept, so each field's new
   * value can be compared with its old one. Only changed fields, or every field while serviceReady
   * is false, are read again through getParam and collected in ServiceStateTable. Page 0 changes
   * also drive alarms, slider ranges and the reference status; page 3 changes enable or disable
   * sliders and output choices.
   */
  public void notificationFromTheModule( String token, byte [ ] data, int messagetype ) {
    boolean inputStatusChanged = false;
    byte[] currentPage = new byte[ 10 ];
    // A message with a zero first byte is dropped before any buffer, table or listener is touched.
    if ( data[ 0 ] == 0 ) {
      return;
    }
    // Two-bit page number at bit 16; it selects both the buffer slot and the table to scan.
    int pageID = DataParser.getValueFromBitStream( data, 16, 2 );
    // Cleared for each message, so all_params receives only this message's changes, including
    // those added by setOutputEnabled.
    ServiceStateTable.clear();
    // Snapshot of the previous bytes, taken before the buffer is overwritten, so old field values
    // can be read from currentPage.
    System.arraycopy( pageBuf[ pageID ], 0, currentPage, 0, pageBuf[ pageID ].length );
    synchronized ( pageBuf ) {
      System.arraycopy( data, 0, pageBuf[ pageID ], 0, data.length );
    }
    // Only the table of the arriving page is scanned; the virtual input statuses are handled after
    // the loop.
    Iterator it = params[ pageID ].values().iterator();
    while( it.hasNext() ) {
      pItem item = ( pItem )it.next();
      // Field width in bits; for example dEDHCounter1, bits 56 to 79, gives 24.
      int size = item.msb - item.lsb + 1;
      int value = DataParser.getValueFromBitStream( data, item.lsb, size );
      int oldVal = DataParser.getValueFromBitStream( currentPage, item.lsb, size );
      // Until serviceReady is set, every field is published even when unchanged, which fills
      // all_params on startup.
      if( value == oldVal && serviceReady ) {
        continue;
      }
      // The published value comes from the entry's getter, not from the raw bits, so it carries
      // the getter's conversion, such as the EDH bit permutation or the string form of the
      // counter.
      ServiceStateTable.put( item.key, getParam( item.key ) );
      if( pageID == 0 ) {
        // Input loss and EDH bits of either channel feed the virtual input status, which is
        // recomputed once after the loop.
        if( item.lsb == 18 || item.lsb == 19 || item.lsb == 23 || item.lsb == 24 ) {
          inputStatusChanged = true;
        } 
        else if( item.lsb == 29 ) {
          // Bit 29 is the input format: 0 is 525 lines, anything else 625. All four position
          // sliders and their pVal bounds are rescaled to match, for example horizontal 63.5 us
          // with raw 635 becomes 63.9 and 639. The input status indices also shift by 3, so the
          // flag is set.
          MTParameter param1 = ( MTParameter )all_params.get( "vHorizPosOut1_INFO" );
          MTParameter param2 = ( MTParameter )all_params.get( "vHorizPosOut2_INFO" );
          MTParameter param3 = ( MTParameter )all_params.get( "vVertPosOut1_INFO" );
          MTParameter param4 = ( MTParameter )all_params.get( "vVertPosOut2_INFO" );
          MTSliderInfo info1 = ( MTSliderInfo )param1.getValue();
          MTSliderInfo info2 = ( MTSliderInfo )param2.getValue();
          MTSliderInfo info3 = ( MTSliderInfo )param3.getValue();
          MTSliderInfo info4 = ( MTSliderInfo )param4.getValue();
          if( value == 0 ) {
            info2.max = 63.5;
            info1.max = 63.5;
            info4.max = 524;
            info3.max = 524;
            p_OutHPosA.max = p_OutHPosB.max = 635;
            p_OutVPosA.max = p_OutVPosB.max = 524;
          }
          else {
            info2.max = 63.9;
            info1.max = 63.9;
            info4.max = 624;
            info3.max = 624;
            p_OutHPosA.max = p_OutHPosB.max = 639;
            p_OutVPosA.max = p_OutVPosB.max = 624;
          }
          ServiceStateTable.put( "vHorizPosOut1_INFO", param1 );
          ServiceStateTable.put( "vHorizPosOut2_INFO", param2 );
          ServiceStateTable.put( "vVertPosOut1_INFO", param3 );
          ServiceStateTable.put( "vVertPosOut2_INFO", param4 );
          inputStatusChanged = true;
        }
        else if( item.lsb == 31 || item.lsb == 32 ) {
          // Bits 31 and 32 both feed getRefStatus, so the combined reference status is read again.
          ServiceStateTable.put( "avRefStatus", getParam( "avRefStatus" ) );
        }
        // Alarm dispatch is a separate chain, so a field can both set the flags above and raise an
        // alarm here.
        if( item.lsb == 18 ) {
          dispatchAlarm( logID_NoTrsA, value );
        }
        else if( item.lsb == 19 ) {
          dispatchAlarm( logID_NoTrsB, value );
        }
        else if( item.lsb == 25 ) {
          dispatchAlarm( logID_TestA, value );
        }
        else if( item.lsb == 26 ) {
          dispatchAlarm( logID_TestB, value );
        }
        else if( ( item.lsb == 20 ) && ( item.msb == 20 ) ) {
          // Only avRefPres reaches this branch; the msb test excludes avRefStatus, which also
          // starts at bit 20. While delay mode bit 32 is set, the presence alarm is held clear.
          if( DataParser.getValueFromBitStream( data, 32, 1 ) == 0 ) {
            dispatchAlarm( logID_RefPresence, value );
          }
          else {
            dispatchAlarm( logID_RefPresence, 0 );
          }
        }
        else if( item.lsb == 21 ) {
          // A mismatch is reported only while bit 20 reads 0, the Present state of avRefPres;
          // otherwise the mismatch alarm is cleared.
          if( DataParser.getValueFromBitStream( data, 20, 1 ) == 0 ) {
            dispatchAlarm( logID_RefMismatch, value );
          }
          else {
            dispatchAlarm( logID_RefMismatch, 0 );
          }
        }
        else if( item.lsb == 22 ) {
          // Lock loss is reported only with the reference present and delay mode off; if either
          // condition fails, the alarm is cleared.
          if( DataParser.getValueFromBitStream( data, 20, 1 ) == 0 &&
              DataParser.getValueFromBitStream( data, 32, 1 ) == 0 ) {
            dispatchAlarm( logID_RefNoLock, value );
          }
          else {
            dispatchAlarm( logID_RefNoLock, 0 );
          }
        }
        else if( item.lsb == 32 ) {
          // When delay mode changes, presence and lock are re-evaluated. If delay mode is now off,
          // the current bits are dispatched; otherwise an alarm that was set before is cleared.
          int _old = DataParser.getValueFromBitStream( currentPage, 20, 1 );
          int _new = DataParser.getValueFromBitStream( data, 20, 1 );
          if( value == 0 ) {
            dispatchAlarm( logID_RefPresence, _new );
          }
          else if( _old == 1 ) {
            dispatchAlarm( logID_RefPresence, 0 );
          }
          // Same treatment for the lock alarm, which also needs bit 20 at 0 before the current
          // lock bit is dispatched.
          _old = DataParser.getValueFromBitStream( currentPage, 22, 1 );
          _new = DataParser.getValueFromBitStream( data, 22, 1 );
          if( value == 0 && DataParser.getValueFromBitStream( data, 20, 1 ) == 0 ) {
            dispatchAlarm( logID_RefNoLock, _new );
          }
          else if( _old == 1 ) {
            dispatchAlarm( logID_RefNoLock, 0 );
          }
        }
      }
      else if( pageID == 3 ) {
        // vAutoTimingAdjust1: value 0 (Manual) enables the output A position sliders and their
        // pVal writes, and any other value disables both.
        if( item.lsb == 21 ) {
          MTParameter p1 = ( MTParameter )all_params.get( "vHorizPosOut1_INFO" );
          MTParameter p2 = ( MTParameter )all_params.get( "vVertPosOut1_INFO" );
          MTSliderInfo s1 = ( MTSliderInfo )p1.getValue();
          MTSliderInfo s2 = ( MTSliderInfo )p2.getValue();
          s1.isActive = s2.isActive = ( value == 0 );
          p_OutHPosA.isActive = p_OutVPosA.isActive = s1.isActive;
          p1.setEnabled( s1.isActive );
          p2.setEnabled( s2.isActive );
          ServiceStateTable.put( "vHorizPosOut1_INFO", p1 );
          ServiceStateTable.put( "vVertPosOut1_INFO", p2 );
        }
        else if( item.lsb == 22 ) {
          MTParameter p1 = ( MTParameter )all_params.get( "vHorizPosOut2_INFO" );
          MTParameter p2 = ( MTParameter )all_params.get( "vVertPosOut2_INFO" );
          MTSliderInfo s1 = ( MTSliderInfo )p1.getValue();
          MTSliderInfo s2 = ( MTSliderInfo )p2.getValue();
          s1.isActive = s2.isActive = ( value == 0 );
          p_OutHPosB.isActive = p_OutVPosB.isActive = s1.isActive;
          p1.setEnabled( s1.isActive );
          p2.setEnabled( s2.isActive );
          ServiceStateTable.put( "vHorizPosOut2_INFO", p1 );
          ServiceStateTable.put( "vVertPosOut2_INFO", p2 );
        }
        else if( item.lsb == 24 ) {
          // dGpiConfig: returning to 0 enables the output assignment choices, and leaving 0
          // disables them. A change between the two nonzero values makes no call.
          if( value == 0 ) {
            setOutputEnabled( true );
          }
          else if( oldVal == 0 ) {
            setOutputEnabled( false );
          }
        }
      }
    }
    // Both virtual statuses are recomputed together, because a format change affects both
    // channels.
    if( inputStatusChanged ) {
      ServiceStateTable.put( "avStatusIn1", getInStatus( 1 ) );
      ServiceStateTable.put( "avStatusIn2", getInStatus( 2 ) );
    }
    // Entries for unchanged fields stay in all_params, so each message overwrites only what
    // changed.
    if( ServiceStateTable.size() != 0 ) {
      all_params.putAll( ServiceStateTable );
    }
    // Listeners are notified for every message that passes the first-byte check, even if nothing
    // changed.
    notifyProxyListeners();
  }

  /**
   * Marks both output assignment choice tables active or inactive and queues them in
   * ServiceStateTable. The change reaches all_params only when a caller merges that table, as
   * notificationFromTheModule does at its end.
   */
  private void setOutputEnabled( boolean b ) {
    MTParameter p1 = ( MTParameter )all_params.get( "vAssignOUT1_INFO" );
    MTParameter p2 = ( MTParameter )all_params.get( "vAssignOUT2_INFO" );
    MTChoiceInfo s1 = ( MTChoiceInfo )p1.getValue();
    MTChoiceInfo s2 = ( MTChoiceInfo )p2.getValue();
    s1.isActive = s2.isActive = b;
    p1.setEnabled( b );
    p2.setEnabled( b );
    ServiceStateTable.put( "vAssignOUT1_INFO", p1 );
    ServiceStateTable.put( "vAssignOUT2_INFO", p2 );
  }

  /**
   * Resolves a key to its pItem, page tables first and then virtualParams, and invokes the entry's
   * getter by reflection with the item as its only argument. Returns null for non-string keys,
   * unknown keys and entries without a getter, and also when the reflective call fails, after
   * printing the error. Getters must be public and take one Object parameter, because getMethod
   * finds only public methods with that exact signature.
   */
  private Object getParam( Object key ) {
    pItem item = null;
    boolean found = false;
    if( key instanceof String ) {
      for( int i = 0; i < MAX_NUM_PAGES; i++ ) {
        if( ( params[ i ] ).containsKey( key ) ) {
          item = ( pItem )( params[ i ] ).get( key );
          found = true;
          break;
        }
      }
      if( !found ) {
        if( virtualParams.containsKey( key ) ) {
          item = ( pItem )virtualParams.get( key );
        }
      }
      if( item != null && item.getfunc != null ) {
        try {
          Class[ ] getpars = new Class[ 1 ];
          getpars[ 0 ] = Class.forName( "java.lang.Object" );
          Object[ ] values = new Object[ 1 ];
          values[ 0 ] = item;
          Method m = this.getClass().getMethod( item.getfunc, getpars );
          if( m == null ) {
            return null;
          }
          return m.invoke( this, values );
        }
        catch( Exception exc ) {
          exc.printStackTrace();
        }
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
    // Reached only when the reflective call throws.
    return null;
  }

  /**
   * The alarm group has no page table entry, so it is answered here; every other key goes through
   * getParam.
   */
  public Object getParameter( Object key ) {
    if( key.equals( "dServiceAlarmGroup" ) ) {
      return alarmGrp;
    }
    return getParam( key );
  }

  /**
   * Applies a client change. Alarm and reference configuration commands are handled by the
   * inherited checks and end the call. Otherwise the key is resolved as in getParam, and the
   * entry's setter is invoked with the change type, the value and the item. Unknown keys,
   * read-only entries and non-string keys are ignored silently, and setter failures are printed.
   */
  public void setParameter( Object key, String type, Object val ) {
    if( checkAlarmConfigCommands( key, val ) ) {
      return;
    }
    if( checkRefConfigCommand( key, val ) ) {
      return;
    }
    pItem item = null;
    boolean found = false;
    if( key instanceof String ) {
      for( int i = 0; i < MAX_NUM_PAGES; i++ ) {
        if( ( params[ i ] ).containsKey( key ) ) {
          item = ( pItem )( params[ i ] ).get( key );
          found = true;
          break;
        }
      }
      if( !found ) {
        item = ( pItem )virtualParams.get( key );
      }
      if( item != null && item.setfunc != null ) {
        try {
          Class[ ] setpars = new Class[ 3 ];
          setpars[ 0 ] = Class.forName( "java.lang.String" );
          setpars[ 1 ] = Class.forName( "java.lang.Object" );
          setpars[ 2 ] = Class.forName( "java.lang.Object" );
          Object[ ] values = new Object[ 3 ];
          values[ 0 ] = type;
          values[ 1 ] = val;
          values[ 2 ] = item;
          Method m = this.getClass().getMethod( item.setfunc, setpars );
          if( m != null ) {
            m.invoke( this, values );
          }
        }
        catch( Exception exc ) {
          exc.printStackTrace();
        }
      }
      else {
        return;
      }
    }
    else {
      return;
    }
  }

  /**
   * Alarm-level fields are read the same way as any other integer field.
   */
  public Object getError( Object item ) {
    return getGenInt( item );
  }

  public Object getWarning( Object item ) {
    return getGenInt( item );
  }

  /**
   * Reads the item's bit field through doGet with its page, bit range and limits, and wraps it as
   * an integer MTParameter; returns null if doGet throws ParameterException.
   */
  public Object getGenInt( Object item ) {
    MTParameter ret = null;
    pItem pi = ( pItem )item;
    try {
      Integer tmp = new Integer( doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max ) );
      ret = new MTParameter( tmp, 1, true, 0x02 );
    }
    catch( ParameterException ex ) {
      ex.printStackTrace();
    }
    return ret;

  }

  /**
   * SET writes the given Integer. INC and DEC read the current value, step it by one within the
   * item's min and max, and write the result as a SET; for example dGpiConfig at 2 gives min(3, 2)
   * = 2 on INC. Other types, and any exception such as a value that is not an Integer, are ignored
   * without trace.
   */
  public void setGenInt( String type, Object val, Object object ) {
    pItem item = ( pItem )object;
    int i = 1;
    try {
      if( "SET".equals( type ) ) {
        i = ( ( Integer )val ).intValue();
        doSet( item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb );
      }
      else if( "INC".equals( type ) ) {
        i = Math.min( doGet( item.page, item.lsb, item.msb, item.min, item.max ) + 1, item.max );
        doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb );
      }
      else if( "DEC".equals( type ) ) {
        i = Math.max( doGet( item.page, item.lsb, item.msb, item.min, item.max ) - 1, item.min );
        doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb );
      }
    }
    catch( Exception e ) {}
  }

  /**
   * Reads a position field and reconciles it with its pVal accumulator. The returned parameter
   * always carries the value read from the module. acc follows that value except while a write is
   * pending, so consecutive INC or DEC steps build on the requested position rather than on a
   * value the module has not reported yet.
   */
  public Object getGeneric( Object item, Object param ) {
    MTParameter ret = null;
    pItem pi = ( pItem )item;
    pVal pv = ( pVal )param;
    try {
      int itmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      // First read after startup seeds the accumulator.
      if( pv.acc == NOT_INITIALIZED ) {
        pv.acc = itmp;
      }
      // The module now reports what was written, so the pending write is considered done.
      if ( pv.sent && pv.acc == itmp ) {
        pv.sent = false;
      }
      // With no write pending, a value changed elsewhere is adopted as the new accumulator.
      if ( !pv.sent && pv.acc != itmp ) {
        pv.acc = itmp;
      }
      ret = new MTParameter( Integer.valueOf( itmp ), 1, true, 0x02 );
    }
    catch( ParameterException ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Updates the accumulator and writes it as an absolute SET. INC and DEC steps are capped at
   * pv.percent; INC stops at pv.max, and any other type that is not SET lowers acc, stopping at 0.
   * For example, acc 600 with max 635 and INC 80 uses a step of 50 and writes 635, while DEC 30
   * from 20 writes 0. SET values are written without clamping.
   */
  public void setGeneric( String type, Object val, Object item, Object param ) {
    pVal pv = ( pVal )param;
    // Inactive while auto timing adjust is on for this output; the change is dropped without
    // writing.
    if( !pv.isActive ) {
      return;
    }
    pItem pi = ( pItem )item;
    int tmp = ( ( Integer )val ).intValue();
    if( "SET".equals( type ) ) {
      pv.acc = tmp;
    }
    else { // accumulator
      if( tmp > pv.percent ) {
        tmp = pv.percent;
      }
      if( type.equalsIgnoreCase( "INC" ) ) {
        pv.acc = Math.min( pv.acc + tmp, pv.max );
      }
      else { // DEC
        pv.acc = Math.max( 0, pv.acc - tmp );
      }
    }
    tmp = pv.acc;
    // Marks the write pending, so getGeneric keeps acc until the module reports the same value.
    pv.sent = true;
    doSet( pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
  }

  /**
   * Publishes the counter as decimal text, for example raw 1234 becomes "1234"; any exception is
   * printed and gives null.
   */
  public Object getEdhCntr( Object item ) {
    MTParameter ret = null;
    pItem pi = ( pItem )item;
    try {
      Integer i = new Integer( doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max ) );
      ret = new MTParameter( i.toString(), 4, true, 0x02 );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Unpacks the 16-bit latch into a 16-element flag array in a fixed permuted order. Bits 0 to 7
   * go to indices 2 to 9, bit 8 to index 15, bits 9 and 10 to indices 0 and 1, and bits 11 to 15
   * to indices 10 to 14. For example, raw 0x0201 sets indices 0 and 2.
   */
  public Object getEdhLatch( Object item ) {
    MTParameter ret = null;
    pItem pi = ( pItem )item;
    try {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      boolean[ ] boo = new boolean[ 16 ];
      boo[ 2 ] = ( tmp & 0x01 ) != 0;
      boo[ 3 ] = ( tmp & 0x02 ) != 0;
      boo[ 4 ] = ( tmp & 0x04 ) != 0;
      boo[ 5 ] = ( tmp & 0x08 ) != 0;
      boo[ 6 ] = ( tmp & 0x10 ) != 0;
      boo[ 7 ] = ( tmp & 0x20 ) != 0;
      boo[ 8 ] = ( tmp & 0x40 ) != 0;
      boo[ 9 ] = ( tmp & 0x80 ) != 0;
      boo[ 15 ] = ( tmp & 0x100 ) != 0;
      boo[ 0 ] = ( tmp & 0x200 ) != 0;
      boo[ 1 ] = ( tmp & 0x400 ) != 0;
      boo[ 10 ] = ( tmp & 0x800 ) != 0;
      boo[ 11 ] = ( tmp & 0x1000 ) != 0;
      boo[ 12 ] = ( tmp & 0x2000 ) != 0;
      boo[ 13 ] = ( tmp & 0x4000 ) != 0;
      boo[ 14 ] = ( tmp & 0x8000 ) != 0;
      MTEdhError obj = new MTEdhError( boo );
      ret = new MTParameter( obj, 9, true, 0x02 );
    }
    catch( ParameterException ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Same unpacking as getEdhLatch, applied to the sensitivity mask. It must stay the exact inverse
   * of setEdhSens, or reading and writing the value back would move flags.
   */
  public Object getEdhSens( Object item ) {
    MTParameter ret = null;
    pItem pi = ( pItem )item;
    try {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      boolean[ ] boo = new boolean[ 16 ];
      boo[ 2 ] = ( tmp & 0x01 ) != 0;
      boo[ 3 ] = ( tmp & 0x02 ) != 0;
      boo[ 4 ] = ( tmp & 0x04 ) != 0;
      boo[ 5 ] = ( tmp & 0x08 ) != 0;
      boo[ 6 ] = ( tmp & 0x10 ) != 0;
      boo[ 7 ] = ( tmp & 0x20 ) != 0;
      boo[ 8 ] = ( tmp & 0x40 ) != 0;
      boo[ 9 ] = ( tmp & 0x80 ) != 0;
      boo[ 15 ] = ( tmp & 0x100 ) != 0;
      boo[ 0 ] = ( tmp & 0x200 ) != 0;
      boo[ 1 ] = ( tmp & 0x400 ) != 0;
      boo[ 10 ] = ( tmp & 0x800 ) != 0;
      boo[ 11 ] = ( tmp & 0x1000 ) != 0;
      boo[ 12 ] = ( tmp & 0x2000 ) != 0;
      boo[ 13 ] = ( tmp & 0x4000 ) != 0;
      boo[ 14 ] = ( tmp & 0x8000 ) != 0;
      MTEdhError obj = new MTEdhError( boo );
      ret = new MTParameter( obj, 9, true, 0x02 );
    }
    catch( ParameterException ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Packs the flag array back into 16 bits with the inverse of the getEdhSens mapping, so edh[0]
   * and edh[2] give 0x0201. The result is written with the caller's change type rather than a
   * forced SET.
   */
  public void setEdhSens( String type, Object val, Object item ) {
    MTEdhError boo = ( MTEdhError )val;
    pItem pi = ( pItem )item;
    int tmp = 0;
    if( boo.edh[ 2 ] ) {
      tmp |= 0x01;
    }
    if( boo.edh[ 3 ] ) {
      tmp |= 0x02;
    }
    if( boo.edh[ 4 ] ) {
      tmp |= 0x04;
    }
    if( boo.edh[ 5 ] ) {
      tmp |= 0x08;
    }
    if( boo.edh[ 6 ] ) {
      tmp |= 0x10;
    }
    if( boo.edh[ 7 ] ) {
      tmp |= 0x20;
    }
    if( boo.edh[ 8 ] ) {
      tmp |= 0x40;
    }
    if( boo.edh[ 9 ] ) {
      tmp |= 0x80;
    }
    if( boo.edh[ 15 ] ) {
      tmp |= 0x100;
    }
    if( boo.edh[ 0 ] ) {
      tmp |= 0x200;
    }
    if( boo.edh[ 1 ] ) {
      tmp |= 0x400;
    }
    if( boo.edh[ 10 ] ) {
      tmp |= 0x800;
    }
    if( boo.edh[ 11 ] ) {
      tmp |= 0x1000;
    }
    if( boo.edh[ 12 ] ) {
      tmp |= 0x2000;
    }
    if( boo.edh[ 13 ] ) {
      tmp |= 0x4000;
    }
    if( boo.edh[ 14 ] ) {
      tmp |= 0x8000;
    }
    doSet( pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
  }

  /**
   * Getter for the virtual input status entries; the channel number is stored in the entry's lsb.
   */
  public Object getInputStatus( Object object ) {
    pItem pi = ( pItem )object;
    return getInStatus( pi.lsb );
  }

  /**
   * Combines format bit 29 with the channel's signal loss bit (18 for channel 1, 19 otherwise) and
   * its EDH bit (23 or 24) into an index into the six-entry input status table. No Signal takes
   * priority; otherwise an EDH bit of 0 gives the EDH-detected entry and 1 gives plain OK, with
   * 625-line results offset by 3. For example, channel 2 at 625 lines with no error and EDH bit 1
   * gives 3. Any channel other than 1 reads channel 2's bits.
   */
  public Object getInStatus( int channel ) {
    MTParameter ret = null;
    try {
      int format = doGet( 0, 29, 29, 0, 1 );
      int edh = 0;
      int err = 0;
      int status = 0;
      if( channel == 1 ) {
        err = doGet( 0, 18, 18, 0, 1 );
        edh = doGet( 0, 23, 23, 0, 1 );
      }
      else {
        err = doGet( 0, 19, 19, 0, 1 );
        edh = doGet( 0, 24, 24, 0, 1 );
      }
      if( format == 0 ) { // 525
        if( err == 1 ) {
          status = 2;
        }
        else if( edh == 0 ) {
          status = 1;
        }
        else {
          status = 0;
        }
      }
      else { // 625
        if( err == 1 ) {
          status = 5;
        }
        else if( edh == 0 ) {
          status = 4;
        }
        else {
          status = 3;
        }
      }
      ret = new MTParameter( new Integer( status ), 1, true, 0x02 );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Maps the reference fields to an index into the eight-entry Ref. Status table, and delay mode
   * (bit 32) overrides everything with 7. Otherwise the value of bits 20 to 22 and the reference
   * type bit 31 choose the entry: any odd value means no reference, 0 is OK, and 2 or 6 is a
   * mismatch. Value 4 is a lock error with bit 31 at 0 but OK with bit 31 at 1, and value 6 with
   * bit 31 set gives 5.
   */
  public Object getRefStatus( Object object ) {
    MTParameter ret = null;
    pItem pi = ( pItem )object;
    try {
      int status = 0;
      if( doGet( 0, 32, 32, 0, 1 ) == 1 ) { // delay mode
        status = 7;
      }
      else {
        int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
        int bit31 = doGet( 0, 31, 31, 0, 1 );
        switch( i ) {
          case 0:
            status = ( bit31 == 0 ) ? 0 : 1;
            break;
          case 2:
            status = ( bit31 == 0 ) ? 4 : 5;
            break;
          case 4:
            status = ( bit31 == 0 ) ? 6 : 1;
            break;
          case 6:
            status = ( bit31 == 0 ) ? 4 : 5;
            break;
          case 1:
          case 3:
          case 5:
          case 7:
          default:
            status = ( bit31 == 0 ) ? 2 : 3;
            break;
        }
      }
      ret = new MTParameter( new Integer( status ), 1, true, 0x02 );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * The four position accessors differ only in the pVal they pass, so each slider keeps its own
   * accumulator, bounds and active flag.
   */
  public Object getOutHPosA( Object item ) {
    return getGeneric( item, p_OutHPosA );
  }

  public void setOutHPosA( String type, Object val, Object item ) {
    setGeneric( type, val, item, p_OutHPosA );
  }

  public Object getOutHPosB( Object item ) {
    return getGeneric( item, p_OutHPosB );
  }

  public void setOutHPosB( String type, Object val, Object item ) {
    setGeneric( type, val, item, p_OutHPosB );
  }

  public Object getOutVPosA( Object item ) {
    return getGeneric( item, p_OutVPosA );
  }

  public void setOutVPosA( String type, Object val, Object item ) {
    setGeneric( type, val, item, p_OutVPosA );
  }

  public Object getOutVPosB( Object item ) {
    return getGeneric( item, p_OutVPosB );
  }

  public void setOutVPosB( String type, Object val, Object item ) {
    setGeneric( type, val, item, p_OutVPosB );
  }

  /**
   * Reports the isLoaded flag rather than the module bit, so dLoadFactory reads 1 only while
   * setLoadFact is in progress.
   */
  public Object getLoadFact( Object object ) {
    Integer val = new Integer( isLoaded ? 1 : 0 );
    return new MTParameter( val, 1, true, 0x02 );
  }

  /**
   * Triggers a factory load: SET and INC write 1, DEC is ignored, and any other type writes 0 but
   * still runs the whole sequence. The calling thread publishes 1, writes the bit, clears the flag
   * and then blocks for about a second in waitAndSendNo before 0 is published.
   */
  public void setLoadFact( String type, Object val, Object item ) {
    pItem pi = ( pItem )item;
    int tmp = 0;
    if( type.equalsIgnoreCase( "SET" ) ) {
      tmp = 1;
    }
    else if( type.equalsIgnoreCase( "inc" ) ) {
      tmp = 1;
    }
    else if( type.equalsIgnoreCase( "dec" ) ) {
      return;
    }
    isLoaded = true;
    // Published and announced before the write, so clients see the loading state while it happens.
    ServiceStateTable.put( "dLoadFactory", getLoadFact( null ) );
    notifyProxyListeners();
    doSet( pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb );
    isLoaded = false;
    waitAndSendNo();
  }

  /**
   * Waits up to 1000 ms on sync, then publishes the cleared dLoadFactory value and notifies
   * listeners. If the wait is interrupted, the catch block swallows it and the publish is skipped.
   */
  private void waitAndSendNo() {
    try {
      synchronized( sync ) {
        sync.wait( 1000 );
      }
      ServiceStateTable.put( "dLoadFactory", getLoadFact( null ) );
      notifyProxyListeners();
    }
    catch( Exception e ) {}
  }
}
