/*
 * Presents one video decoder card as a remote service whose settings live in bit fields of two
 * device pages. The constructor fills lookup tables that map each parameter key to a pItem holding
 * the names of a private getter and setter, a page, a bit range, limits and a writeback page, plus
 * prebuilt descriptors. getParam and setParameter find the pItem and call the named method by
 * reflection; getters read bits through doGet and setters write through doSet.
 * notificationFromTheModule stores each incoming page in pageBuf, compares every field with the
 * previous copy, caches the mode fields (format, VANC mode, local config and others) and pushes
 * changed values to clients through ServiceStateTable and notifyProxyListeners. Many descriptor
 * getters depend on those cached fields, so they reflect the most recent notification.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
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
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0091 extends MTGenImagingService implements ASD211i2D_0091Interface {
  /**
   * Sizes the params array and bounds every page loop in getParam, setParameter and
   * getServiceDataObject.
   */
  private static final int MAX_NUM_PAGES = 2;

  /**
   * One table per page, keyed by parameter name; notificationFromTheModule walks only the table of
   * the page that arrived, so an item must sit under the page its bits belong to.
   */
  private HashMap params[]           = new HashMap[MAX_NUM_PAGES];
  /**
   * Descriptors built once in the constructor; unlike the other tables these hold finished
   * MTParameter objects, not pItems, and are returned as is by getServiceDataObject.
   */
  private HashMap infoStatic         = new HashMap();
  /**
   * Keys ending in _INFO whose getters build descriptors from current state; getParam searches
   * this table after the page tables, and setParameter never searches it, so these keys are
   * read-only.
   */
  private HashMap infoDynamic        = new HashMap();
  /**
   * Keys not scanned on notification; their bit ranges may repeat real ones, for example
   * dRCP_Calib reuses bit 33 of dCalibration, and they are searched last.
   */
  private HashMap virtualParams      = new HashMap();

  /**
   * Pedestal slider bounds written by getSetupI; since they are fields, a format outside 0 to 3
   * leaves the previous values, starting at zero.
   */
  double smin = 0.0, smax = 0.0, sstep = 0.0, snom = 0.0;
  String stype = "";

  /**
   * Cached page 0 values; inputFormat starts at -1, so the first page 0 notification always counts
   * as a format change. tmpvar is scratch space for each bit read.
   */
  private int inputFormat  = -1;
  private int tmpvar       = -1;
  private int localCfg     = -1;
  private int vancSel      = -1;
  private int decFilterSel = -1;
  private int lumaCore     = -1;
  private int inDetSel     = -1;
  private int v_saveuser   = 0;

  private int v_calibration   = 0;
  private int v_forced        = 0;
  private int v_bw            = 0;
  private int v_error         = 0;
  /**
   * Calibration state shown to clients: 0 OFF, 1 RUN, 2 GOOD, 3 FAIL, the same order as the
   * choices built by getRCPCalibI.
   */
  private int v_rcpcalibstatus  = 0;
  private int v_winlen        = 0;
  /**
   * Time in milliseconds of the last accepted setRCPCalib call, used to ignore repeats within 6
   * seconds.
   */
  private long lastsettime    = 0;

  /**
   * Last menu index (0 to 6) produced by getDecFilterSel; setDecFilterSel steps from it on inc and
   * dec.
   */
  private int decFilterVal = -1;


  /**
   * Raised while a notification is scanned and consumed before it returns, so several triggers in
   * one page give a single refresh.
   */
  private boolean updateinstat = false;
  private boolean updatefcdfmt = false;
  private boolean updateVANC   = false;

  /**
   * 100000 lies above every raw field here (the largest is 65535), so it marks a value never yet
   * read; the first getter call copies the hardware value in.
   */
  private int hPhase_val   = 100000;
  private int setup_val    = 100000;
  /**
   * Each _Sent flag is raised by a setter and cleared when a later read returns the value sent;
   * while it is up, reads that differ do not overwrite the locally held value.
   */
  private boolean setup_Sent  = false;
  private int hue_val   = 100000;
  private boolean hue_sent  = false;
  private boolean lockCY   = false;
  private int slLuma_val   = 100000;
  private int slChroma_val   = 100000;

  /**
   * slLuma_val minus slChroma_val, kept while luma and chroma are locked so setInput12 can move
   * both together.
   */
  private int difference = 0;
  private boolean slLuma_Sent, slChroma_Sent;
  /**
   * Monitor used only for timed waits in the save and calibration pulses; no method here calls
   * notify on it, so each wait pauses for about its timeout.
   */
  private Object sync = new Object();


  /**
   * Critical alarm tied to the input error bit; notificationFromTheModule feeds it on every page 0
   * update.
   */
  private OverallStatusSupportedAlarm logID_Input ;


  /**
   * Held apart from the table so setParameter can run the save directly. saveNeeded is raised by
   * any reflected setter and makes the next dSaveConfig request pulse the save bit.
   */
  private pItem pItemSave;
  private boolean saveNeeded;


  //////////////////////////////////////////////////////////////////////
  // Constructor
  //////////////////////////////////////////////////////////////////////
  // Initialize the alarms and the pItems
  public ImagingService_0091() throws java.rmi.RemoteException
    {
    // The alarm handler is created before initAlarms runs, since initAlarms registers alarms
    // through it.
    super();

    createServiceAlarmHandler();

    initAlarms();

    // Both page tables must exist before the puts below, which index them directly.
    params[0] = new HashMap();
    params[1] = new HashMap();
    // initialisation de la table des pItems
    // Page 0
    // Bits from 0 to 9 : not assigned
    // pItem name, get function name, set function name, page number, lsb bit number, msb bit number, min, max, writeback page
    params[0].put("avError", new pItem("avError","getGenInt", null, 0, 10, 10, 0, 1, 0));
  params[0].put("avWarning", new pItem("avWarning","getGenInt", null, 0, 11, 11, 0, 1, 0));
  // Bits 18 to 19 give values 0 to 3; notificationFromTheModule reads the same two bits into
  // inputFormat, and the format choices list them in that order: NTSC, PAL, PAL-M, PAL-N.
  params[0].put("vFormatEncoder", new pItem("vFormatEncoder","getGenInt", null, 0, 18, 19, 0, 3 ,0));
  params[0].put("vBWInput", new pItem("vBWInput","getGenInt", null, 0, 20, 20, 0, 1, 0));
  params[0].put("avErrorIn", new pItem("avErrorIn","getGenInt", null, 0, 21, 21, 0, 1, 0));
  params[0].put("vVANC", new pItem("vVANC","getGenInt", null, 0, 22, 23, 0, 3, 0));
  // Page -1 and bits -1 mark an entry with no bit field of its own; its getter ignores the pItem
  // and builds its result from cached state.
  infoDynamic.put("vVANC_INFO", new pItem("vVANC_INFO", "getVBMode_I", null, -1, -1, -1, -1, -1, -1));
  params[0].put("dLocalConfig", new pItem("dLocalConfig","getGenInt", null, 0, 24, 24, 0, 1, 0));

  // A raw 4-bit code of up to 10 rather than the menu index; getDecFilterSel and setDecFilterSel
  // convert between the two.
  params[0].put("vDecodingFilter", new pItem("vDecodingFilter","getDecFilterSel", "setDecFilterSel", 0, 28, 31, 0, 10, 25));
  infoDynamic.put("vDecodingFilter_INFO", new pItem("vDecodingFilter_INFO","getDecFilterI", null, 0, 0, 0, 0, 0 , 0));
  params[0].put("inputDetection", new pItem("inputDetection", "getGenInt", "setGenInt", 0, 32, 32, 0, 1, 25));
  infoDynamic.put("inputDetection_INFO", new pItem("inputDetection_INFO","getInDetSelI", null, 0, 0, 0, 0, 0, 0));

  // The getter reports v_calibration rather than the bit, so clients see a running state while
  // setCal_V waits.
  params[0].put("dCalibration", new pItem("dCalibration","getCal_V", "setCal_V", 0, 33, 33, 0, 1, 25));
  infoDynamic.put("dCalibration_INFO", new pItem("dCalibration_INFO","getInCalSelI", null, 0, 0, 0, 0, 0, 0));
  params[0].put("vCalibStatus", new pItem("vCalibStatus","getGenInt", null, 0, 34, 34, 0, 1, 0));
  // Also kept in pItemSave, so setParameter can start a save without a table lookup.
  pItemSave = new pItem("dSaveConfig","getSave_V", "setSave_V", 0, 35, 35, 0, 1, 25);
  params[0].put("dSaveConfig", pItemSave);
  infoDynamic.put("dSaveConfig_INFO", new pItem("dSaveConfig_INFO","getSave_I", null, 0, 0, 0, 0, 0, 0));

  // Bit 36 : not assigned
  params[0].put("vHorizPhase", new pItem("vHorizPhase","getHPhase", "setHPhase", 0, 37, 42, 0, 64, 36));
  infoDynamic.put("vHorizPhase_INFO", new pItem("vHorizPhase_INFO","getHPhaseI", null, 0, 0, 0, 0, 0, 0));

  params[0].put("vSetup", new pItem("vSetup","getSetupVal", "setSetupVal", 0, 43, 50, 0, 255, 36));
  infoDynamic.put("vSetup_INFO", new pItem("vSetup_INFO","getSetupI", null, 0, 0, 0, 0, 0, 0));
  // Sixteen bits, 51 to 66, spanning 0 to 65535; getSubPhase and setSubPhase move the midpoint of
  // that range.
  params[0].put("vSCPhase", new pItem("vSCPhase","getSubPhase", "setSubPhase", 0, 51, 66, 0, 65535, 36));
    infoDynamic.put("vSCPhase_INFO", new pItem("vSCPhase_INFO","getSubPhaseInfo", null, 0, -1, -1, -1, -1, -1));
  params[0].put("vCC", new pItem("vCC","getGenInt", "setGenInt", 0, 67, 67, 0, 1, 36));
  infoDynamic.put("vCC_INFO", new pItem("vCC_INFO","getClosedCapI", null, 0, 0, 0, 0, 0, 0));
  params[0].put("vVancSetup", new pItem("vVancSetup","getGenInt", "setGenInt", 0, 68, 68, 0, 1, 36));
  infoDynamic.put("vVancSetup_INFO", new pItem("vVancSetup_INFO","getVancSetupI", null, 0, 0, 0, 0, 0, 0));

    // Bits 69 to 76 : not assigned
  params[0].put("vChromaLPFilter", new pItem("vChromaLPFilter", "getGenInt", "setGenInt",  0, 77, 77, 0, 1, 36));

  params[0].put("v8BitsRounding", new pItem("v8BitsRounding", "getGenInt", "setGenInt",  0, 78, 78, 0, 1, 36));
  // Page 1

  params[1].put("vWinLen", new pItem("vWinLen","getGenInt", "setVerticalWindow", 1, 37, 41, 1, 18, 36));
  infoDynamic.put("vWinLen_INFO", new pItem("vWinLen_INFO","getVertv_winlenI", null, 1, 0, 0, 0, 0, 0));

  params[1].put("vCoringEnLuma", new pItem("vCoringEnLuma","getGenInt", "setGenInt", 1, 42, 42, 0, 1, 36));
  infoDynamic.put("vCoringEnLuma_INFO", new pItem("vCoringEnLuma_INFO","getLumaCoreI", null, 1, 0, 0, 0, 0, 0));

  // Luma and chroma sit in adjacent 16-bit fields (43 to 58 and 59 to 74), which lets setInput12
  // write both as one 32-bit value over bits 43 to 74.
  params[1].put("vLuma", new pItem("vLuma", "getYgain", "setYgain", 1, 43, 58, 0, 57073, 36));
  params[1].put("vChroma", new pItem("vChroma", "getCgain", "setCgain", 1, 59, 74, 0, 65535, 36));

    params[1].put("vCoringLumaThres", new pItem("vCoringLumaThres","getGenInt", "setGenInt", 1, 75, 76, 0, 3, 36));
    infoDynamic.put("vCoringLumaThres_INFO", new pItem("vCoringLumaThres_INFO","getLumaCoreTI", null, 1, 0, 0, 0, 0, 0));

    params[1].put("vVANCGrp1", new pItem("vVANCGrp1","getGenInt", "setGenInt", 1, 77, 77, 0, 1, 36));
  infoDynamic.put("vVANCGrp1_INFO", new pItem("vVANCGrp1_INFO","getVancGrp1I", null, 1, 0, 0, 0, 0, 0));
    params[1].put("vVANCGrp2", new pItem("vVANCGrp2","getGenInt", "setGenInt", 1, 78, 78, 0, 1, 36));
  infoDynamic.put("vVANCGrp2_INFO", new pItem("vVANCGrp2_INFO","getVancGrp2I", null, 1, 0, 0, 0, 0, 0));
  infoDynamic.put("vLinesAffected_INFO", new pItem("vLinesAffected_INFO","getLAInfo", null, -1, -1, -1, -1, -1, -1));

    // Virtual Params

  virtualParams.put("avStatusIn", new pItem("avStatusIn","getDB_inStatus", null, 0, -1, -1, -1, -1, -1));

  // Lives only in lockCY; no bit field backs it.
  virtualParams.put("vLockLumaChroma", new pItem("vLockLumaChroma","getLock", "setLock", -1, -1, -1, -1, -1, -1));

  // Written as the 2-bit field at 26 to 27, but read through getInForcedSel, which returns either
  // that field or the detected format.
  virtualParams.put("vFormatEncoderForced", new pItem("vFormatEncoderForced","getInForcedSel", "setGenInt", 0, 26, 27, 0, 3, 25));
  infoDynamic.put("vFormatEncoderForced_INFO", new pItem("vFormatEncoderForced_INFO","getInForcedSelI", null, 0, 0, 0, 0, 0, 0));

  // Shares bit 33 with dCalibration but runs the longer timed sequence in setRCPCalib.
  virtualParams.put("dRCP_Calib", new pItem("dRCP_Calib","getRCPCalib", "setRCPCalib", 0, 33, 33, 0, 1, 25));
  infoDynamic.put("dRCP_Calib_INFO", new pItem("dRCP_Calib_INFO","getRCPCalibI", null, 0, 0, 0, 0, 0, 0));
  virtualParams.put("vVANCLinesGrp1", new pItem("vVANCLinesGrp1","getVancLines1", null, -1, -1, -1, -1, -1, -1));
  virtualParams.put("vVANCLinesGrp2", new pItem("vVANCLinesGrp2","getVancLines2", null, -1, -1, -1, -1, -1, -1));
    // initialisation de la table des status et info

  MTStatusInfo stInfo = new MTStatusInfo();
  stInfo.name = "General Error";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("OK", "OK", 1);
  stInfo.status[1] = new MTStatus("Error", "ERR", 3);
  // Every MTStatusInfo in this file is wrapped with type code 23, every MTChoiceInfo with 22,
  // every MTSliderInfo with 21 and plain integers with 1.
  infoStatic.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
  stInfo.name = "General Warning";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("OK", "OK", 1);
  stInfo.status[1] = new MTStatus("Warning", "WARN", 2);
  infoStatic.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

  stInfo = new MTStatusInfo();
  stInfo.name = "Input Format";
  stInfo.status = new MTStatus[4];
  stInfo.status[0] = new MTStatus("NTSC", "NTSC", 1);
  stInfo.status[1] = new MTStatus("PAL", "PAL", 1);
  stInfo.status[2] = new MTStatus("PAL-M", "PALM", 1);
  stInfo.status[3] = new MTStatus("PAL-N", "PALN", 1);
  infoStatic.put("vFormatEncoder_INFO", new MTParameter(stInfo, 23, true, 1));

  stInfo = new MTStatusInfo();
  stInfo.name = "B&W Input";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("Color","COLR", 1);
  stInfo.status[1] = new MTStatus("B&W","B&W", 1);
  infoStatic.put("vBWInput_INFO", new MTParameter(stInfo, 23, true, 1));

  stInfo = new MTStatusInfo();
  stInfo.name = "Input Error";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("No error", "", 1);
  stInfo.status[1] = new MTStatus("Error", "", 3);
    infoStatic.put("avErrorIn_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
  stInfo.name = "Local Configuration";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("Normal", "", 1);
  stInfo.status[1] = new MTStatus("In progress", "", 2);
  infoStatic.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

  stInfo = new MTStatusInfo();
  stInfo.name = "Last Input Calibration";
  stInfo.status = new MTStatus[2];
  stInfo.status[0] = new MTStatus("Failed", "", 3);
  stInfo.status[1] = new MTStatus("Successfull", "", 1);
  infoStatic.put("vCalibStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Chroma Low Pass Filter Selection";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Narrow","NARR", true);
    chInfo.choices[1] = new MTChoice("Wide","WIDE", true);
    infoStatic.put("vChromaLPFilter_INFO",  new MTParameter(chInfo, 22, true,2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Output Video Rounding Selection";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("10 bit output","10BT", true);
    chInfo.choices[1] = new MTChoice("8 bit output","8BT", true);
    infoStatic.put("v8BitsRounding_INFO",  new MTParameter(chInfo, 22, true,2));

    // The maxima of these sliders come close to the raw upper limits used by setYgain (57073) and
    // setCgain (65535) multiplied by the step, so one raw count equals one slider step.
    MTSliderInfo slInfo = new MTSliderInfo("Luma", 0.0, 1.741782891, 0.000030519, 30, 1.0, "");
    infoStatic.put("vLuma_INFO",  new MTParameter(slInfo, 21, true,2));

    slInfo = new MTSliderInfo("Chroma", 0.0, 2.000030519, 0.000030519, 1, 1.0, "");
        infoStatic.put("vChroma_INFO", new MTParameter(slInfo, 21, true,2));

    stInfo = new MTStatusInfo();
  stInfo.name = "Input Status";
  // Indexes follow getDB_inStatus: a colour input gives format times 2 plus the error bit (0 to
  // 7), a B&W input gives 8 or 9 for NTSC and PAL-M, 10 or 11 otherwise.
  stInfo.status = new MTStatus[13];
  stInfo.status[0] = new MTStatus("OK", "OK", 1);
  stInfo.status[1] = new MTStatus("Error", "ERR", 3);
  stInfo.status[2] = new MTStatus("OK", "OK", 1);
  stInfo.status[3] = new MTStatus("Error", "ERR", 3);
  stInfo.status[4] = new MTStatus("OK", "OK", 1);
  stInfo.status[5] = new MTStatus("Error", "ERR", 3);
  stInfo.status[6] = new MTStatus("OK", "OK", 1);
  stInfo.status[7] = new MTStatus("Error", "ERR", 3);
  stInfo.status[8] = new MTStatus("OK", "OK", 1);
  stInfo.status[9] = new MTStatus("Error", "ERR", 3);
  stInfo.status[10] = new MTStatus("OK", "OK", 1);
  stInfo.status[11] = new MTStatus("Error", "ERR", 3);
  stInfo.status[12] = new MTStatus("Input/Forced Mismatch", "ERR", 3);
  infoStatic.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Lock Luma & Chroma";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("OFF","OFF", true);
    chInfo.choices[1] = new MTChoice("LC","LC", true);
    infoStatic.put("vLockLumaChroma_INFO",  new MTParameter(chInfo, 22, true, 2));

    MTParamInfo stringInfo = new MTParamInfo("");
    // Type code 24 with an empty MTParamInfo is used for both VANC line string keys, whose values
    // getVancLines1 and getVancLines2 return with type code 4.
    infoStatic.put("vVANCLinesGrp1_INFO",  new MTParameter(stringInfo, 24, true, 1));

    stringInfo = new MTParamInfo("");
    infoStatic.put("vVANCLinesGrp2_INFO",  new MTParameter(stringInfo, 24, true, 1));

    //Register the object with the AutoSaver
    AutoSaver.register(this);

  }

  /**
   * Builds one alarm group with the input error alarm and the card LED alarm as leaves; the LED
   * alarm is also entered in mapAccessAlarms under its own key.
   */
  private void initAlarms() {
    String device = "ASD-211i2D_91";

    logID_Input = ServiceAlarmHandler.
        createOverallStatusAlarm_Critical("avErrorIn", "Input Error", device, mapAccessAlarms);

    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addLeafAlarm(logID_Input);

    //Create and register the LED alarm
    cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
    alarmGrp.addLeafAlarm(cardLedAlarm);
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

  }

  /**
   * Registers the card: page layout first, then the Jini lookup entries, then the protocol with a
   * proxy bound to this service.
   */
  public void init(Object reader, Object writer, String token,int frameType, int frameAddress, int slotAddress)  {
      System.out.println("ASD-211i2D ID 91 FOUND!");

        // Passes the page count so the base class sets up a buffer for each page that
        // notificationFromTheModule later indexes by page ID.
        setModuleParameters(MAX_NUM_PAGES,80,15);
        // The physical group is built from the frame type, frame ID and slot decoded from the
        // message token, so each card in a rack registers under its own location.
        Entry[] temp={new Name("ASD-211i2D ID 91"), new Comment("NTSC/PAL To 4:2:2 Adaptive Decoder"), new BasicServiceType("ASD-211i2D_91"), new MirandaServiceStatus("OK"),
      new PhysicalGroup("RACK 0" , tokenHandler.getStringFrameTypeFromMessageToken(token)+ " " +tokenHandler.getFrameIDFromMessageToken(token),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
      new LogicalGroup("Grp0", "Fct0"),
      new ServiceInfo( "ASD211i2D_91", "Example Broadcast Devices Ltd.", "Example Broadcast Devices Ltd.", "1.00", "asd2112d", "0230-9900-304")
      };

    serviceType = "ASD-211i2D_91";

    // Runs last because it receives the lookup entries and the proxy built above.
    initProtocol(reader,writer,token,frameType, frameAddress, slotAddress,temp,new MTVideoProcampProxy(this,nameList));
  }

  /**
   * Builds a full snapshot for a new client: each page item, each dynamic descriptor and each
   * virtual value whose getter returns non-null, then the static descriptors and the alarm group.
   * Later puts replace earlier ones with the same key.
   */
  public Object getServiceDataObject() {
    HashMap all_params = new HashMap();
    Object obj = null;

    for (int i=0; i<MAX_NUM_PAGES; i++) {
        for(Iterator it=params[i].values().iterator();it.hasNext();) {
            pItem item =(pItem )it.next();
            // A getter that fails returns null and the key is left out of the snapshot rather than
            // sent empty.
            obj = this.getParam(item.key);
            if (obj != null) {
              all_params.put(item.key, obj);
            }
        }
    }


    for(Iterator it2=infoDynamic.values().iterator();it2.hasNext();) {
        pItem item = (pItem )it2.next();
                    obj = getParam(item.key);
                    if(obj != null)
                        all_params.put(item.key, obj);
        }

    for(Iterator vParams=virtualParams.values().iterator();vParams.hasNext();) {
        pItem item2 = (pItem )vParams.next();
        obj = this.getParam(item2.key);
        // Logs each virtual value, null included, before the null check.
        System.out.println("Virtual Param "+obj);
        if(obj != null){
            all_params.put(item2.key, obj);
        }
    }

    all_params.putAll(infoStatic);

    all_params.put("dServiceAlarmGroup", this.alarmGrp);

    return all_params;
  }

  /**
   * Handles a page pushed by the card: compares it with the stored copy, caches mode fields and
   * sends only what changed. A first byte of zero makes the message ignored.
   */
  public void notificationFromTheModule(String token, byte[] data, int messagetype) {
    if (data[0] == 0)
      return;

    // The page ID is one bit at position 16, so it is always 0 or 1 and always indexes params and
    // pageBuf within bounds.
    int pageID = DataParser.getValueFromBitStream(data, 16, 1);
    Object obj = null;
    boolean updateClient = false;
        byte[]  currentPage = new byte[10];


    // Cleared first so the notification at the end carries only what this message changed.
    ServiceStateTable.clear();

    // Snapshot of the page before it is overwritten; the comparisons below read old values from it
    // and new ones from data.
    System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
    // Stored under lock because getters such as getDB_inStatus, getInForcedSel and
    // setVerticalWindow read pageBuf directly.
    synchronized (pageBuf) {
      System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
    }

        // Sends an item when its bit field changed, or when serviceReady is still false, in which
        // case every item of the page is sent. Example: vHorizPhase spans bits 37 to 42, so size
        // is 6 and six bits are compared.
        for (Iterator it = params[pageID].values().iterator(); it.hasNext(); ) {
            pItem item = (pItem) it.next();

          int size = item.msb - item.lsb+1;
        if ((DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size)) ||!serviceReady) {
          obj = this.getParam(item.key);
          if (obj != null){
            ServiceStateTable.put(item.key, obj);
            updateClient = true;
          }
        }
    }

    // PAGE 0

    if (pageID == 0) {
      // A format change refreshes every descriptor whose range, labels or enabled state depend on
      // inputFormat. These descriptor getters ignore their argument, so what params[0].get returns
      // does not matter.
      tmpvar = DataParser.getValueFromBitStream(data, 18, 2);
      if (inputFormat != tmpvar) {
        inputFormat = tmpvar;
        ServiceStateTable.put("vDecodingFilter_INFO", this.getDecFilterI(params[0].get("vDecodingFilter_INFO")));
        ServiceStateTable.put("vHorizPhase_INFO", this.getHPhaseI(params[0].get("vHorizPhase_INFO")));
        ServiceStateTable.put("vSetup_INFO", this.getSetupI(params[0].get("vSetup_INFO")));
        ServiceStateTable.put("vCC_INFO", this.getClosedCapI(params[0].get("vCC_INFO")));
        ServiceStateTable.put("vVancSetup_INFO", this.getVancSetupI(params[0].get("vVancSetup_INFO")));
        ServiceStateTable.put("vVANC_INFO", getVBMode_I(null));
        ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
        ServiceStateTable.put("dSaveConfig_INFO", getSave_I(null));
        ServiceStateTable.put("vSCPhase_INFO",getSubPhaseInfo(null));
        ServiceStateTable.put("vWinLen_INFO",this.getVertv_winlenI(null));

        // Raised here and consumed at the end: VANC line strings, input status and forced format
        // all depend on the format.
        updateVANC = true;
        updateinstat = true;
        updatefcdfmt = true;
      }

      //check bw _________________________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 20, 1);
      if (v_bw != tmpvar){
        v_bw = tmpvar;
        updateinstat = true;
      }

      //check error ______________________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 21, 1);
      if (v_error != tmpvar){
        v_error = tmpvar;
        updateinstat = true;
      }

      //check vanc _________________________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 22, 2);
      if (vancSel != tmpvar){
        vancSel = tmpvar;
        ServiceStateTable.put("vWinLen_INFO", getVertv_winlenI(params[1].get("vWinLen_INFO")));
        ServiceStateTable.put("vVANCGrp1_INFO", getVancGrp1I(params[1].get("vVANCGrp1_INFO")));
        ServiceStateTable.put("vVANCGrp2_INFO", getVancGrp2I(params[1].get("vVANCGrp2_INFO")));
        ServiceStateTable.put("vCC_INFO", this.getClosedCapI(params[0].get("vCC_INFO")));
        ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
        ServiceStateTable.put("vWinLen_INFO", getVertv_winlenI(null));
      }

      //check localcfg _________________________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 24, 1);
      if (localCfg != tmpvar){
        localCfg = tmpvar;
        ServiceStateTable.put("vFormatEncoderForced_INFO", this.getInForcedSelI(params[0].get("vFormatEncoderForced_INFO")));
        ServiceStateTable.put("inputDetection_INFO", this.getInDetSelI(params[0].get("inputDetection_INFO")));
        ServiceStateTable.put("dCalibration_INFO", this.getInCalSelI(params[0].get("dCalibration_INFO")));
        ServiceStateTable.put("dRCP_Calib_INFO", getRCPCalibI(null));

      }

      //check forced ____________________________________________________________________________________________

      tmpvar = DataParser.getValueFromBitStream(data, 26, 2);
      if (v_forced != tmpvar){
        v_forced = tmpvar;
        ServiceStateTable.put("vDecodingFilter_INFO", this.getDecFilterI(params[0].get("vDecodingFilter_INFO")));
        ServiceStateTable.put("vHorizPhase_INFO", this.getHPhaseI(params[0].get("vHorizPhase_INFO")));
        ServiceStateTable.put("vSetup_INFO", this.getSetupI(params[0].get("vSetup_INFO")));
        ServiceStateTable.put("vCC_INFO", this.getClosedCapI(params[0].get("vCC_INFO")));
        ServiceStateTable.put("vVancSetup_INFO", this.getVancSetupI(params[0].get("vVancSetup_INFO")));
        ServiceStateTable.put("vVANC_INFO", getVBMode_I(null));
        ServiceStateTable.put("vLinesAffected_INFO", getLAInfo(null));
        ServiceStateTable.put("dSaveConfig_INFO", getSave_I(null));

        updateinstat = true;
        updatefcdfmt = true;
      }

      //check decoding filter sel ____________________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 28, 4);
      if (decFilterSel != tmpvar){
        decFilterSel = tmpvar;
        ServiceStateTable.put("vCoringEnLuma_INFO", this.getLumaCoreI(params[1].get("vCoringEnLuma_INFO")));
      }

    //check Input Detection selection _________________________________________________________________________
      tmpvar = DataParser.getValueFromBitStream(data, 32, 1);
      if (inDetSel != tmpvar){
        inDetSel = tmpvar;
        ServiceStateTable.put("vFormatEncoderForced_INFO", this.getInForcedSelI(params[0].get("vFormatEncoderForced_INFO")));
        updatefcdfmt = true;
      }

      //check input status ______________________________________________________________________________________

      if (updateinstat) {
        ServiceStateTable.put("avStatusIn", getDB_inStatus(virtualParams.get("avStatusIn")));
        updateinstat = false;
      }
      //check forced format ______________________________________________________________________________________
      if (updatefcdfmt) {
        ServiceStateTable.put("vFormatEncoderForced", this.getInForcedSel(virtualParams.get("vFormatEncoderForced")));
        updatefcdfmt = false;
      }
      // The error bit is sent to the alarm on every page 0 message, changed or not.
      this.dispatchAlarm(logID_Input, DataParser.getValueFromBitStream(data, 21, 1));

    }
    // PAGE 1
    if (pageID == 1) {
      // The luma coring bit enables or disables the coring threshold control.
      tmpvar = DataParser.getValueFromBitStream(data, 42, 1);
      if (lumaCore != tmpvar){
        lumaCore = tmpvar;
        ServiceStateTable.put("vCoringLumaThres_INFO", this.getLumaCoreTI(params[1].get("vCoringLumaThres_INFO")));
      }

      // A new window length changes the VANC line strings, which are rebuilt below.
      tmpvar = DataParser.getValueFromBitStream(data, 37, 5);
      if (v_winlen != tmpvar){
        v_winlen = tmpvar;
        updateVANC = true;
      }

    }

    // Shared by both pages: set by a page 0 format change or a page 1 window length change.
    if (updateVANC) {
      ServiceStateTable.put("vVANCLinesGrp1", getVancLines1(null));
      ServiceStateTable.put("vVANCLinesGrp2", getVancLines2(null));
      updateVANC = false;
    }

    // updateClient alone is not enough, since the mode checks add entries without setting it.
    if (updateClient || ServiceStateTable.size() != 0)
      notifyProxyListeners();
  }


  /**
   * Looks a key up in page tables first, then infoDynamic, then virtualParams; the first hit wins.
   * The pItem's getter is found by name with one Object parameter and is passed the pItem itself.
   * Non-String keys, unknown keys and items without a getter give null.
   */
  private Object getParam(Object key) {
    pItem item = null;

    boolean found = false;

    if(key instanceof String) {
      // Search the key in the params
      for(int i=0; i<MAX_NUM_PAGES; i++) {
        if (params[i].containsKey(key)) {
          item = (pItem) params[i].get(key);
          found = true;
          break;
        }
      }
      // If we didn't find the key, search it in the  infoDynamic
      if (!found && infoDynamic.containsKey(key)){
        item = (pItem) infoDynamic.get(key);
        found = true;
      }
      // If we didn't find the key, search it in the virtualparams
      if (!found && virtualParams.containsKey(key)){
        item = (pItem) virtualParams.get(key);
      }
      // Call the proper get function if any
      if ((item != null) && (item.getfunc != null)) {
        try {
          Class[]  getpars = {Class.forName("java.lang.Object")  };
          Object[] values = {item};
          // getDeclaredMethod throws NoSuchMethodException when no such method exists, so a
          // misspelled getter name lands in the catch and yields null.
          java.lang.reflect.Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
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
   * The alarm group is not in any table, so it is answered here before the table lookup.
   */
  public Object getParameter(Object key)  {
        if (key.equals("dServiceAlarmGroup")) {
            return alarmGrp;
        } else {
            return getParam(key);
        }
  }

  /**
   * Routes a client write: base alarm and reference commands are handled first, then dSaveConfig,
   * then the named setter found by reflection with (String type, Object value, Object item).
   * Example: key vSetup, type SET, value 80 calls setSetupVal. Keys in infoDynamic are never
   * searched, so descriptors cannot be set.
   */
  public void setParameter(Object key, String type, Object val)  {

        if (checkAlarmConfigCommands(key, val)) {
            return;
        }
        if(checkRefConfigCommand(key, val)) {
            return;
        }
    pItem item = null;
    boolean found = false;

    if(key instanceof String) {

      // dSaveConfig, matched ignoring case, pulses the save only if some setter ran since the last
      // save; either way the request ends here.
      if(((String) key).equalsIgnoreCase("dSaveConfig"))
      {
        if(saveNeeded)
        {
          setSave_V("SET",null,pItemSave);
          saveNeeded = false;
        }
        return;
      }
      // Search the key in the params first
      for(int i=0; i<MAX_NUM_PAGES; i++) {
        if (params[i].containsKey(key)) {
          item = (pItem) params[i].get(key);

          found = true;
          break;
        }
      }

      // If we didn't find the key, search it in the virtualparams
      if (!found){
        // A key found in neither table gives null here, and the null check below then drops the
        // request.
        item = (pItem) virtualParams.get(key);

      }

      // Call the proper set function if any
      if ((item != null) && (item.setfunc != null)) {
        try {
          Class[]  setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"),Class.forName("java.lang.Object")  };
          Object[] values = {type, val, item};
          java.lang.reflect.Method m = this.getClass().getDeclaredMethod(item.setfunc, setpars);
          if (m != null){
            // Raised before invoke, so a setter that returns early without writing still marks the
            // configuration as needing a save.
            saveNeeded = true;
            m.invoke(this, values);
          }
          return;
        }
        catch (Exception exc) {
          exc.printStackTrace();
          return;
        }
      }
    }

  }

////////////////// BEGIN DEFAULT GET/SET FUNCTIONS  ///////////////////////////////////////////
  private Object getGenInt(Object item)
  // Default function to get an integer value
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try {
      Integer tmp = new Integer (doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
      ret = new MTParameter(tmp, 1, true, 2);
    }
    catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Passes type on to doSet unchanged and unboxes the value the same way for SET, inc or dec, so
   * stepping is left to doSet.
   */
  private void setGenInt(String type, Object val, Object item)
  // Default function to set an integer value
  {
    int tmp = 1;
    pItem pi = (pItem) item;

    // Set the int value with the given parameter
    if (type.compareTo("SET") == 0)
      tmp = ((Integer) val).intValue ();
    else
      tmp = ((Integer) val).intValue ();
    doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }


    /**
     * Getter that yields null, which makes getParam callers leave the key out.
     */
    private Object getNull(Object item) {
        return null;

    }


    private void setNull(String type, Object val, Object item) {


    }
    /**
     * Maps the raw codes 2, 5, 6, 7, 8, 9, 10 to menu indexes 0 to 6 in the order of
     * getDecFilterI's choices; example raw 8 gives 4, Black and White. Any other raw code leaves
     * the index at 0.
     */
    private Object getDecFilterSel(Object item){
    MTParameter ret = null;
    pItem pi = (pItem) item;
    int tmp = 0;

    try{
        switch(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max)){
        case 2 :
          tmp = 0;
          break;
        case 5 :
          tmp = 1;
          break;
        case 6 :
          tmp = 2;
          break;
        case 7 :
          tmp = 3;
          break;
        case 8 :
          tmp = 4;
          break;
        case 9 :
          tmp = 5;
          break;
        case 10:
          tmp = 6;
          break;
        }
        // Saved so setDecFilterSel can step from the current menu position.
        decFilterVal = tmp;
        ret = new MTParameter(new Integer (tmp), 1, true, 2);

    } catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * Converts a menu request back to the raw code; for inc and dec the new index comes from
   * getNewIntVal using decFilterVal and the bounds 0 to 6.
   */
  private void setDecFilterSel(String type, Object val, Object item) {
    pItem pi = (pItem) item;

        int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), decFilterVal, 0, 6);

        // Integer.MAX_VALUE from getNewIntVal means no new index, and nothing is written.
        if (tmp == Integer.MAX_VALUE) {
          return;
        }

        switch(tmp){
        case 0:
          tmp = 2;
          break;
        case 1:
          tmp = 5;
          break;
        case 2:
          tmp = 6;
          break;
        case 3:
          tmp = 7;
          break;
        case 4:
          tmp = 8;
          break;
        case 5:
          tmp = 9;
          break;
        case 6:
          tmp = 10;
          break;
        }


    // Always written as SET, since stepping was already resolved to an absolute raw code.
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

    /**
     * Turns the raw count into a step index: (53 minus raw) divided by 2 for formats 0 and 2, (59
     * minus raw) divided by 2 for formats 1 and 3. Example: format 0 raw 33 gives 10, format 1 raw
     * 27 gives 16.
     */
    private Object getHPhase(Object item){
        MTParameter ret = null;
    pItem pi = (pItem) item;

    try {
          int stat = 1;
          int value = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
          if(inputFormat == 0 || inputFormat == 2){

            stat = (53-value)/2;

          }
          else{
            stat = (59-value)/2;

          }
          // Kept for setHPhase, which steps from it on inc and dec.
          hPhase_val = stat;
          ret = new MTParameter(new Integer(stat), 1, true, 2);
      } catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
    }

    /**
     * Inverse of getHPhase: the index is clamped to 0 to 10 (formats 0 and 2) or 0 to 16 and
     * converted with 53 minus twice the index or 59 minus twice the index. Example: index 10 in
     * format 0 sends 33, index 0 sends 53; all results fit the item's 0 to 64 limit.
     */
    private void setHPhase(String type, Object val, Object item){
        pItem pi = (pItem) item;
        int tmp = 0;
        if (type.compareTo("SET") == 0)
          tmp = ((Integer) val).intValue ();
        else{
            // Any type other than SET and inc is treated as dec, one index step down.
            if(type.equalsIgnoreCase("inc")){
                tmp = hPhase_val+1;

            }
            else{
                tmp = hPhase_val-1;

            }
        }
        int toSend = 0;


        if(inputFormat == 0 || inputFormat == 2){

            if (tmp < 0) tmp = 0;
            if (tmp > 10) tmp = 10;

            toSend = 53-2*tmp;


        }
        else{

            if (tmp < 0) tmp = 0;
            if (tmp > 16) tmp = 16;

            toSend = 59-2*tmp;
        }



        doSet(pi.key, "SET", pi.page, pi.min, pi.max, toSend, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Slider in microseconds with a step of twice the range over 20 or 32, giving 11 positions
     * (format 0 or 2) or 17 (format 1 or 3), one per index of setHPhase. Example: (0.741 plus
     * 0.741) divided by 20, times 2, is 0.1482.
     */
    private Object getHPhaseI(Object item){

        MTParameter ret = null;


        double min = -1;
        double max = -1;
        double step = 0;


    if(inputFormat == 0 || inputFormat == 2){
        min = -0.741;
        max = 0.741;
        step = (max-min)/20;
        step *=2;
        }
        if(inputFormat == 1 || inputFormat == 3){
            min = -1.185;
            max = 1.185;
            step = (max-min)/32;
        step *=2;
        }
        MTSliderInfo range =new MTSliderInfo("Horizontal Phase", min, max, step, 1, 0.0, "uS");
        range.isActive = true;
            ret = new MTParameter(range, 21, true,2);

        return ret;

    }
    /**
     * Fills the shared slider fields by format: IRE units for format 0, mV for the others, with a
     * nominal value that differs per format.
     */
    private Object getSetupI(Object item){
        if (inputFormat == 0){
          smin = -15.1;
          smax =  15.1;
          snom =   7.5;
          sstep =  0.222;
          stype = "IRE";
        }
        else if (inputFormat == 1){
          smin = -107.9;
          smax =  107.9;
          snom =   0.0;
          sstep =  1.586;
          stype = "mV";
        }
        else if (inputFormat == 2){
          smin = -107.9;
          smax =  107.9;
          snom =   53.9;
          sstep =  1.586;
          stype = "mV";
        }
        else if (inputFormat == 3){
          smin = -107.9;
          smax =  107.9;
          smax =  107.9;
          snom =   0.0;
          sstep =  1.586;
          stype = "mV";
        }
        MTSliderInfo SliderInfo = new MTSliderInfo("Pedestal", smin, smax, sstep, 10, snom,  stype);
        return new MTParameter(SliderInfo, 21, true,1);

    }
    /**
     * Converts the raw 8-bit pedestal to a slider position from 0 to 136 centred on 68: raw 0 to
     * 68 becomes 68 to 136, raw 188 to 255 becomes 0 to 67; raw values in between pass through
     * unchanged. Example: raw 0 gives 68, raw 255 gives 67.
     */
    private Object getSetupVal(Object item) {
        MTParameter ret = null;
      pItem pi = (pItem) item;

      try {
          int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      System.out.println("**** 3 GET HARD: " + stat);
          if(stat <= 68){
            stat = 68 + stat ;
          }
          else if(stat >= 188){
            stat = stat-188;
          }


          // First read seeds setup_val; after that a read replaces it only when no set is pending.
          if(setup_val == 100000) setup_val = stat;

          if (setup_Sent && setup_val == stat)
            setup_Sent = false;
          if (!setup_Sent && setup_val != stat){
            setup_val = stat;
          }
      System.out.println("**** 4 GET SLIDER: " + stat);
          ret = new MTParameter(new Integer(stat), 1, true, 2);
      } catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
    }


    /**
     * Inverse of getSetupVal: positions 68 to 136 send position minus 68, any other position sends
     * position plus 188. Example: SET 10 sends 198. Inc and dec move setup_val by at most 8,
     * clamped to 0 to 136, and convert the same way.
     */
    private void setSetupVal(String type, Object val, Object item) {
      pItem pi = (pItem) item;
      int tmp=1;
        if (type.compareTo("SET") == 0){
          tmp = ((Integer) val).intValue ();
      System.out.println("**** 1 SET SLIDER: " + tmp);
      if(tmp >= 68 && tmp <= 136){
            tmp = tmp - 68;
          }
          else{
            tmp = tmp + 188;
          }
        }
        else{
          tmp = ((Integer)val).intValue();
          if(tmp > 8) tmp = 8;
          if(type.equalsIgnoreCase("inc")){
            if(setup_val+tmp > 136) setup_val = 136;
            else setup_val=setup_val+tmp;
          }
          else{
            if(setup_val-tmp < 0) setup_val = 0;
            else setup_val=setup_val-tmp;
          }
          if(setup_val >= 68 && setup_val <= 136){
            tmp = setup_val - 68;
          }
          else if(setup_val >= 0 && setup_val <= 67){
            tmp = setup_val + 188;
          }
        }
        // Raised so getSetupVal keeps setup_val until the hardware reports the value sent.
        setup_Sent = true;
      System.out.println("**** 2 SET HARD: " + tmp);
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

    /**
     * Moves the raw 16-bit hue midpoint: raw 32768 and above becomes raw minus 32768, raw up to
     * 32766 becomes raw plus 32768, and raw 32767 is kept. Example: raw 0 gives 32768, the slider
     * centre.
     */
    private Object getSubPhase(Object item)
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try {
          int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

          if (stat >= 32768){
        stat = stat - 32768;
      }
      else if(stat <= 32766){
            stat = 32768 + stat;
          }

      if(hue_val  == 100000) hue_val = stat;

          // A read within one count of hue_val ends the pending set, since setSubPhase uses
          // offsets of 32767 and 32768 that can differ by one.
          if (hue_sent && (hue_val == stat || hue_val == stat + 1 || hue_val == stat - 1))
            hue_sent = false;

          if (!hue_sent && hue_val != stat){
            hue_val = stat;
          }

          ret = new MTParameter(new Integer(stat), 1, true, 2);
    }catch (ParameterException ex) {
      ex.printStackTrace();
    }
    return ret;
  }

  /**
   * SET stores the slider value and converts it to raw. Inc and dec use a step of 1 as given,
   * otherwise the value times 100, capped at 6500, move hue_val within 0 to 65534 and convert it.
   * Example: inc 5 from 32768 gives 33268, which sends 500.
   */
  private void setSubPhase(String type, Object val, Object item)
  {
    pItem pi = (pItem) item;
    int tmp=1;
    int ttmp=0;

    if (type.compareTo("SET") == 0){
      tmp = ((Integer) val).intValue ();
      hue_val=tmp;
      if(tmp >= 32767 && tmp <= 65534){
        tmp = tmp - 32767;
      }
      else{
        tmp = tmp + 32768;
      }
    }
    else{
      tmp = ((Integer)val).intValue();
      if(tmp != 1){
        tmp = tmp * 100;
      }
      if(tmp > 6500) tmp = 6500;

      if(type.equalsIgnoreCase("inc")){
        if(hue_val + tmp > 65534) ttmp = 65534;
            else ttmp=hue_val + tmp;
      }else{
        if(hue_val-tmp < 0) ttmp = 0;
        else ttmp=hue_val-tmp;
      }
      hue_val=ttmp;

      if(ttmp >= 32767 && ttmp <= 65534){
            tmp = ttmp - 32768;
          }
          else{
            tmp = ttmp+32768;
          }
    }
    hue_sent = true;
    doSet(pi.key, "SET", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

   /**
    * Window length slider bounded by format (1 to 12, 1 to 18, 2 to 12, 2 to 18 for formats 0 to
    * 3), the same limits setVerticalWindow clamps to; it is active only in VANC mode 3, labelled
    * User by getVBMode_I.
    */
   private Object getVertv_winlenI(Object item){
    int wmin = -1;
    int wmax = -1;
    boolean state = false;
    if(inputFormat == 0){
      wmin = 1;
      wmax = 12;
    }
    if(inputFormat == 1){
      wmin = 1;
      wmax = 18;
    }
    if(inputFormat == 2){
      wmin = 2;
      wmax = 12;
    }
    if(inputFormat == 3){
      wmin = 2;
      wmax = 18;
    }
    if(vancSel == 3){
      state = true;
    }
     MTSliderInfo range = new MTSliderInfo("Vertical Window Length", wmin, wmax, 1, 1, 1, "");
     if(vancSel!= 3){
       range.isActive = false;
       System.out.println("BIT SHIFTING!!!");
     }
     return new MTParameter(range, 21, state,2);

  }

    /**
     * The two 2-line filter choices are offered only for format 0; the other five are always
     * offered.
     */
    private Object getDecFilterI(Object item){

        boolean state = false;

    if(inputFormat == 0){
      state = true;
    }

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Decoding Filter" ;
    chInfo.choices = new MTChoice[7];
    chInfo.choices[0] = new MTChoice("3 Lines Adaptive","3ALN", true) ;
    chInfo.choices[1] = new MTChoice("3 Line","3LN", true) ;
    chInfo.choices[2] = new MTChoice("Notch","NOTC", true) ;
    chInfo.choices[3] = new MTChoice("Bandsplit","BND1", true) ;
    chInfo.choices[4] = new MTChoice("Black and White","B&W", true) ;
    chInfo.choices[5] = new MTChoice("2 Lines Adaptive","2ALN", state) ;
    chInfo.choices[6] = new MTChoice("2 Lines","2LN", state) ;
    return new MTParameter(chInfo, 22, true, 2) ;

    }
    /**
     * Closed captioning is disabled for formats 1 and 3 both by the descriptor flag and by the
     * parameter state.
     */
    private Object getClosedCapI(Object item){

        boolean state = true;
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Closed Captioning";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Disabled","OFF", true) ;
    chInfo.choices[1] = new MTChoice("Enabled","ON", true) ;

    if(inputFormat == 1 || inputFormat == 3){
      state = false;
      chInfo.isActive = false;
    }
    return new MTParameter(chInfo, 22, state, 2) ;

    }
    /**
     * Same format rule as closed captioning: inactive for formats 1 and 3.
     */
    private Object getVancSetupI(Object item){
        boolean state = true;
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Setup Removal";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("7.5","", true) ;
    chInfo.choices[1] = new MTChoice("0","", true) ;

    if(inputFormat == 1 || inputFormat == 3){
      state = false;
      chInfo.isActive = false;
    }
    return new MTParameter(chInfo, 22, state, 2) ;

  }

    /**
     * The forced format control is active only under normal local configuration (0) and when
     * detection is Forced; inDetSel 1 is Auto in getInDetSelI's choices.
     */
    private Object getInForcedSelI(Object item) {
        boolean state = false;

    if (localCfg == 0) {
      state = true;
    }
        if (inDetSel == 1) {
      state = false;
    }

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Input during Forced Mode Selection" ;
    chInfo.choices = new MTChoice[4];
    chInfo.choices[0] = new MTChoice("NTSC","NTSC", true) ;
    chInfo.choices[1] = new MTChoice("PAL","PAL", true) ;
    chInfo.choices[2] = new MTChoice("PAL-M","PALM", true) ;
    chInfo.choices[3] = new MTChoice("PAL-N","PALN", true) ;
    return new MTParameter(chInfo, 22, state, 2) ;

    }

     /**
      * Input detection can be changed only while local configuration is 0.
      */
     private Object getInDetSelI(Object item) {
         boolean state = false;

    if (localCfg == 0) {
      state = true;
    }
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Input Detection" ;
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Forced","MAN", true) ;
    chInfo.choices[1] = new MTChoice("Auto","AUTO", true) ;
    return new MTParameter(chInfo, 22, state, 2);

    }

    private Object getInCalSelI(Object item) {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "Input Calibration Selection";
    MTChoice[] Choice = new MTChoice[2];
    Choice[0] = new MTChoice("Calibration", "", true);
    Choice[1] = new MTChoice("Calibrating...", "", true);
    ChoiceInfo.choices = Choice;
    return new MTParameter(ChoiceInfo, 22, true, 2);

  }
    /**
     * Luma coring is disabled when the raw filter code is 6, which getDecFilterSel shows as Notch.
     */
    private Object getLumaCoreI(Object item) {
    boolean state = true;
    if (decFilterSel == 6){
      state = false;
    }
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Luma Coring";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Off", "OFF", true);
    chInfo.choices[1] = new MTChoice("On", "ON", true);
    return new MTParameter(chInfo, 22, state, 2);

  }

    /**
     * The threshold control is enabled only while luma coring is on.
     */
    private Object getLumaCoreTI(Object item) {
    boolean state = false;

    if(lumaCore == 1){
      state = true;
    }

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Luma Coring Threshold";
    chInfo.choices = new MTChoice[4];
    chInfo.choices[0] = new MTChoice("32 x 1 LSB", "32x1", true);
    chInfo.choices[1] = new MTChoice("24 x 1 LSB", "24x1", true);
    chInfo.choices[2] = new MTChoice("16 x 1 LSB", "16x1", true);
    chInfo.choices[3] = new MTChoice("8 x 1 LSB", "8x1", true);
    return new MTParameter(chInfo, 22, state, 2);

  }

    /**
     * Both line group controls are active only in VANC mode 3.
     */
    private Object getVancGrp1I(Object item){
        boolean state = false;

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Lines Group 1";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Decoded", "DECD", true);
    chInfo.choices[1] = new MTChoice("Bypass", "BYPS", true);
    if(vancSel == 3){
      state = true;
    }else{
      chInfo.isActive = false;
    }
    return new MTParameter(chInfo, 22, state, 2);
  }

    private Object getVancGrp2I(Object item){
        boolean state = false;

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Lines Group 2";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("Blanked", "BLNK", true);
    chInfo.choices[1] = new MTChoice("Decoded", "DECD", true);
    if(vancSel == 3){
      state = true;
    }else{
      chInfo.isActive = false;
    }
    return new MTParameter(chInfo, 22, state, 2);
  }

    /**
     * Line range by format, the same ranges printed by getVBMode_I; active only in VANC mode 3.
     */
    private Object getLAInfo(Object item){
        int lmin = -1;
    int lmax = -1;
    boolean state = false;

    if(inputFormat == 0){
      lmin = 10;
      lmax = 20;
    }
    else if(inputFormat == 1){
      lmin = 6;
      lmax = 22;
    }
    else if(inputFormat == 2){
      lmin = 11;
      lmax = 20;
    }
    else if(inputFormat == 3){
      lmin = 7;
      lmax = 22;
    }
    if(vancSel == 3){
      state = true;
    }
    MTSliderInfo slInfo = new MTSliderInfo("Lines Affected", lmin, lmax, 1, 1, 1, "");

    return new MTParameter(slInfo, 21, state,1);
  }

    /**
     * Combines three page 0 fields into one index into the Input Status list. Example: colour (B&W
     * 0), format 1, error 1 gives 1 times 2 plus 1, which is 3, Error. A B&W input gives 8 plus
     * error for formats 0 and 2, otherwise 10 plus error.
     */
    private Object getDB_inStatus(Object item){
       int error = DataParser.getValueFromBitStream(pageBuf[0], 21, 1);
   int bw = DataParser.getValueFromBitStream(pageBuf[0], 20, 1);
   int format = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);

   int ret = -1;

   if(bw == 0){
     ret = (format * 2) + error ;
   }
   else{
     if(format == 0 || format == 2 ){
       ret = 8 + error;
     }
     else{
       ret = 10 + error;
     }

   }
   return new MTParameter(new Integer(ret), 1, true, 1);
  }
    /**
     * Toggles the lock when SET asks for the other state, when inc finds it off, or when any other
     * type finds it on; only the lock key is sent to clients.
     */
    private void setLock(String type, Object val, Object item){
        boolean updateClient = false;
    if(type.equalsIgnoreCase("SET")){
      int tmp = ((Integer)val).intValue();
      if(tmp==1 && !lockCY){
        updateClient = true;
      }
      else if(tmp==0 && lockCY){
        updateClient = true;
      }
    }else if (type.equalsIgnoreCase("inc")){
      if(!lockCY){
        updateClient = true;
      }
    }else if (lockCY){
      updateClient = true;
    }
    if(updateClient){
      lockCY = !lockCY;
      ServiceStateTable.clear();
      ServiceStateTable.put("vLockLumaChroma", getParam("vLockLumaChroma"));
      notifyProxyListeners();
    }
    // Captures the current offset whenever the lock ends up on. Example: luma 40000 and chroma
    // 32768 give 7232.
    if(lockCY){
      difference = slLuma_val-slChroma_val;
    }
  }
    private Object getLock(Object item){
        MTParameter ret = null;
    Integer tmp;
    if(!lockCY){
      tmp = new Integer(0);
    }
    else{
      tmp = new Integer(1);
    }
    ret = new MTParameter(tmp, 1, true, 2);
    return ret;
  }

  /**
   * Moves the other gain by the locked offset: source 1 sets chroma to luma minus the difference
   * (clamped 0 to 65535), source 2 sets luma to chroma plus it (clamped 0 to 57073). Example: luma
   * 50000 with difference 7232 gives chroma 42768.
   */
  private void setInput12(int source){
    switch(source) {
    case 1 ://luma
      slChroma_val = slLuma_val - difference;
      if(slChroma_val > 65535) slChroma_val = 65535;
      if(slChroma_val < 0) slChroma_val = 0;
      break;

    case 2 ://chroma
      slLuma_val = slChroma_val + difference;
      if(slLuma_val > 57073) slLuma_val = 57073;
      if(slLuma_val < 0) slLuma_val = 0;
      break;
    }

    // Recomputed after clamping, so hitting a limit shrinks the stored offset.
    difference = slLuma_val - slChroma_val;

    slLuma_Sent = true;
    slChroma_Sent = true;
    // Writes luma in the low 16 bits and chroma in the high 16 bits over bits 43 to 74 in one
    // call, with the widest int limits.
    doSet("LUMA&CHROMA", "SET", 1, Integer.MIN_VALUE, Integer.MAX_VALUE, slLuma_val | (slChroma_val << 16), 43, 74, new int[]{36});
  }
    /**
     * Same pending-set handshake as the pedestal; a hardware change seen while locked also resets
     * the offset.
     */
    private Object getYgain(Object item){
     MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
        int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if(slLuma_val==100000) slLuma_val = stat;
        if(slLuma_Sent && slLuma_val == stat)
          slLuma_Sent = false;
        if(!slLuma_Sent && slLuma_val != stat){
          slLuma_val = stat;
          if(lockCY){
            difference = slLuma_val-slChroma_val;
          }
        }

        ret = new MTParameter(new Integer(stat), 1, true, 2);
      } catch (ParameterException ex) {
      ex.printStackTrace();
    }
     return ret;
  }
    /**
     * SET takes the value as given; inc and dec step by the value times 100, capped at 5000,
     * clamped to 0 to 57073. While locked, chroma is moved with it in one write.
     */
    private void setYgain(String type, Object val, Object item){
        pItem pi = (pItem) item;
    int tmp = ((Integer)val).intValue();
    if (type.compareTo("SET") == 0){
      slLuma_val = tmp;
    }else{
      tmp = tmp * 100;
      if(tmp > 5000) tmp = 5000;

      if(type.equalsIgnoreCase("dec")){
        slLuma_val=slLuma_val-tmp;
      }else{
        slLuma_val=slLuma_val+tmp;
      }
      if(slLuma_val > 57073) slLuma_val = 57073;
      if(slLuma_val < 0) slLuma_val = 0;
    }
    if (lockCY){
      setInput12(1);
    }else{
      slLuma_Sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLuma_val, pi.lsb, pi.msb, pi.wb);
    }
  }

  /**
   * Chroma counterpart of getYgain with the same handshake.
   */
  private Object getCgain(Object item){
     MTParameter ret = null;
    pItem pi = (pItem) item;
    try {
        int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        if(slChroma_val==100000) slChroma_val = stat;
        if(slChroma_Sent && slChroma_val == stat)
          slChroma_Sent = false;
        if(!slChroma_Sent && slChroma_val != stat){
          slChroma_val = stat;
          if(lockCY){
            difference = slLuma_val-slChroma_val;
          }
        }

        ret = new MTParameter(new Integer(stat), 1, true, 2);
      } catch (ParameterException ex) {
      ex.printStackTrace();
    }
     return ret;
  }

    /**
     * Like setYgain but with a step cap of 6500 and a range of 0 to 65535; while locked, luma
     * follows through setInput12.
     */
    private void setCgain(String type, Object val, Object item){
        pItem pi = (pItem) item;
    int tmp = ((Integer)val).intValue();
    if (type.compareTo("SET") == 0){
      slChroma_val = tmp;
    }else{
      tmp = tmp * 100;
      if(tmp > 6500) tmp = 6500;

      if(type.equalsIgnoreCase("dec")){
        slChroma_val=slChroma_val-tmp;
      }else{
        slChroma_val=slChroma_val+tmp;
      }
      if(slChroma_val > 65535) slChroma_val = 65535;
      if(slChroma_val < 0) slChroma_val = 0;
    }
    if (lockCY){
      setInput12(2);
    }else{
      slChroma_Sent = true;
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, slChroma_val, pi.lsb, pi.msb, pi.wb);
    }
  }
    /**
     * Read-only status whose labels carry the VANC line range of the current format; an unknown
     * format gives empty ranges.
     */
    private Object getVBMode_I(Object item){


   String line;
   switch(inputFormat) {
   case 0:
     line = "(10-20)";
     break;

   case 1:
     line = "(6-22)";
     break;

   case 2:
     line = "(11-20)";
     break;

   case 3:
     line = "(7-22)";
     break;

   default:
     line = "";
   }

   MTStatusInfo statusInfo = new MTStatusInfo();
   statusInfo.name = "Vanc (Card Menu Setting)";
   statusInfo.status = new MTStatus[4];
   statusInfo.status[0] = new MTStatus("Blank  " + line  , "BLNK", 1);
   statusInfo.status[1] = new MTStatus("Decode " + line  , "DECD", 1);
   statusInfo.status[2] = new MTStatus("Bypass " + line  , "PASS", 1);
   statusInfo.status[3] = new MTStatus("User   " + line   , "USER", 1);
   return new MTParameter(statusInfo, 23, true, 1);
  }

    /**
     * Save button labels name the current format; an unknown format gives plain labels.
     */
    private Object getSave_I(Object item){
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "User Take";
        MTChoice[] Choice = new MTChoice[2];
        switch (inputFormat){
        case 0:
          Choice[0] = new MTChoice("Save NTSC", "", true);
          Choice[1] = new MTChoice("Saving NTSC...", "", true);

          break;
        case 1:
          Choice[0] = new MTChoice("Save PAL", "", true);
          Choice[1] = new MTChoice("Saving PAL...", "", true);
          break;
        case 2:
          Choice[0] = new MTChoice("Save PAL-M", "", true);
          Choice[1] = new MTChoice("Saving PAL-M...", "", true);
          break;
        case 3:
          Choice[0] = new MTChoice("Save PAL-N", "", true);
          Choice[1] = new MTChoice("Saving PAL-N...", "", true);
          break;
        default :
          Choice[0] = new MTChoice("Save", "", true);
          Choice[1] = new MTChoice("Saving...", "", true);
        }
        ChoiceInfo.choices = Choice;
        return new MTParameter(ChoiceInfo, 22, true, 2);

  }
    private Object getSave_V(Object item){
        return new MTParameter(new Integer(v_saveuser), 1, true, 2);
  }

    /**
     * SET or INC pulses the save: clients see 1, the save bit is written, the call blocks for
     * about one second, then clients see 0 again. Any other type does nothing.
     */
    private void setSave_V(String type, Object val, Object item){
        pItem pi = (pItem) item;
    if(type.equalsIgnoreCase("SET")||type.equalsIgnoreCase("INC")){
      v_saveuser = 1;
      // ServiceStateTable is not cleared here, so entries left from the last notification are sent
      // again with it.
      ServiceStateTable.put("dSaveConfig", getSave_V(null));
      notifyProxyListeners();
      doSet(pi.key, "SET", pi.page, pi.min, pi.max, 1, pi.lsb, pi.msb, pi.wb);
      try{
        synchronized(sync){
          sync.wait(1000);
        }
      }catch(Exception e){}
      v_saveuser = 0;
      ServiceStateTable.put("dSaveConfig", getSave_V(null));
      notifyProxyListeners();
    }
  }
    private Object getCal_V(Object item){
        return new MTParameter(new Integer(v_calibration), 1, true, 2);
  }
    /**
     * Shows both calibration keys as running for about a second around the write. The value sent
     * is the request only for SET, otherwise 0, and type is passed on to doSet.
     */
    private void setCal_V(String type, Object val, Object item){
            pItem pi = (pItem) item;
        int tmp=0;
        if(type.equalsIgnoreCase("SET")) tmp = ((Integer)val).intValue();
        v_calibration = 1;
            v_rcpcalibstatus = 1;
        ServiceStateTable.put("dCalibration", getCal_V(null));
            ServiceStateTable.put("dRCP_Calib",getRCPCalib(null));
        notifyProxyListeners();
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
        try{
        synchronized(sync){
          sync.wait(1000);
        }
      }catch(Exception e){}
      v_calibration = 0;
      v_rcpcalibstatus = 0;
      ServiceStateTable.put("dCalibration", getCal_V(null));
      ServiceStateTable.put("dRCP_Calib", getRCPCalib(null));
      notifyProxyListeners();
  }

    /**
     * Reports the forced format when detection is Forced (inDetSel 0), otherwise the detected
     * format, both read from the stored page 0.
     */
    private Object getInForcedSel(Object item) {
        int ret = -1;

    int fmtdetect = DataParser.getValueFromBitStream(pageBuf[0], 18, 2);
    int fmtforced = DataParser.getValueFromBitStream(pageBuf[0], 26, 2);

    if (inDetSel == 0) {
      ret = fmtforced;
    }
    else {
      ret = fmtdetect;
    }
    return new MTParameter(new Integer(ret), 1, true, 2);

  }
    /**
     * Hue is offered only for format 0.
     */
    private Object getSubPhaseInfo(Object item){
        boolean state = true;
    if(inputFormat != 0){
      state = false;
    }
    MTSliderInfo range = new MTSliderInfo("Hue", -180.0, 180, 0.005493331705679495, 10, 0.0, "Deg");
    range.isActive = state;

    return new MTParameter(range, 21, state, 1);
  }
    /**
     * Clamps the window length to the same per-format limits as getVertv_winlenI. Inc and dec
     * start from the length in the stored page 1, and a step at a limit writes nothing.
     */
    private void setVerticalWindow(String type, Object val, Object item){
    pItem pi = (pItem) item;
    int min = 1;
    int max = 18;
    int tmp = -1;

    if(inputFormat == 2 || inputFormat == 3){
      min = 2;
    }
    if(inputFormat == 0 || inputFormat == 2){
      max = 12;
    }

    if (type.compareTo("SET") == 0){
      tmp = ((Integer)val).intValue();

      if(tmp > max){
         tmp = max;
      }
      else if(tmp < min){
         tmp = min;
      }
    }else{

      tmp = DataParser.getValueFromBitStream(pageBuf[1], 37, 5);

      if(tmp > max){
        tmp = max;
      }
      else if(tmp < min){
        tmp = min;
      }

      if(type.equalsIgnoreCase("inc")){
          if(tmp == max)
            return;
          tmp++;
      }else if(type.equalsIgnoreCase("dec")){
          if(tmp == min)
            return;
          tmp--;
      }
    }

    doSet(pi.key, "set", pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

  }
  /**
   * Calibration is inactive while local configuration is 1.
   */
  private Object getRCPCalibI(Object item)
  {
    System.out.println("getRCPCalibI est appele"+localCfg);
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Calibration";
    chInfo.choices = new MTChoice[4];
    chInfo.choices[0] = new MTChoice("OFF","OFF", true) ;
    chInfo.choices[1] = new MTChoice("RUN","RUN", true) ;
    chInfo.choices[2] = new MTChoice("GOOD","GOOD", true) ;
    chInfo.choices[3] = new MTChoice("FAIL","FAIL", true) ;
    if(localCfg == 1){
      chInfo.isActive = false;
    }
    return new MTParameter(chInfo, 22, true, 2) ;
  }
  /**
   * Runs a calibration lasting about 5 seconds: RUN shown, write, 2 second wait, result read from
   * the calibration status bit, GOOD or FAIL shown for 3 seconds, then OFF. The caller is blocked
   * the whole time.
   */
  private void setRCPCalib(String type, Object val, Object item)
  {
      long currenttime = System.currentTimeMillis();
          // lastsettime is updated before the type is checked, so even a dec that is then ignored
          // restarts the 6 second window.
          if (currenttime - lastsettime <= 6000) {
             // Ignore requests made within 6 seconds of the previous one
             return;
          } else {
             lastsettime = currenttime;
          }
      pItem pi = (pItem) item;
      int tmp=((Integer)val).intValue();

      if(tmp>=1) tmp=1;
      if(tmp<=0)  tmp=0;

          if(type.equalsIgnoreCase("inc")){
            tmp=1;

          }else if(type.equalsIgnoreCase("dec")){
            return;
          }

      v_rcpcalibstatus = 1;

          v_calibration = 1;

      ServiceStateTable.put("dRCP_Calib", getRCPCalib(null));
          ServiceStateTable.put("dCalibration", getCal_V(null));
      notifyProxyListeners();

      doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);

      try{
        synchronized(sync){
          sync.wait(2000);
        }
      }catch(Exception e){}

      // Bit 34 is vCalibStatus, where 1 means success, giving state 2 (GOOD) or 3 (FAIL).
      if(DataParser.getValueFromBitStream(pageBuf[0], 34, 1) == 1)
      {
        v_rcpcalibstatus = 2;
      }else{
        v_rcpcalibstatus = 3;
      }

      v_calibration = 0;

      ServiceStateTable.put("dRCP_Calib", getRCPCalib(null));
          ServiceStateTable.put("dCalibration", getCal_V(null));
      notifyProxyListeners();

      try{
        synchronized(sync){
          sync.wait(3000);
        }
      }catch(Exception e){}

      v_rcpcalibstatus = 0;

      ServiceStateTable.put("dRCP_Calib", getRCPCalib(null));
      notifyProxyListeners();

  }
    private Object getRCPCalib(Object item)
  {
    return new MTParameter(new Integer(v_rcpcalibstatus), 1, true, 2);
  }
    /**
     * Builds the group 1 range as the first line number followed directly by the last, with no
     * separator. Example: format 0, window 5, offset 2 gives 10 and 13, so the string is 1013. A
     * window shorter than the offset gives ----.
     */
    private Object getVancLines1(Object item){

    int min = -1;
    int offset = -1;

    switch(inputFormat){
    case 0:
      min = 10;
      offset = 2;
      break;
    case 1:
      min = 6;
      offset = 2;
      break;
    case 2:
      min = 11;
      offset = 3;
      break;
    case 3:
      min = 7;
      offset = 3;
      break;
    }
    String str;
    if(min <= (min + v_winlen -offset)){
      str = String.valueOf(min) + String.valueOf(min + v_winlen - offset);
    }
    else{
      str = "----";
    }
    return new MTParameter(str, 4, true, 2);
  }

    /**
     * Group 2 starts where group 1 ends and runs to the format's last line. Example: format 0,
     * window 5, offset 1 gives 1420. A start past the last line gives ----.
     */
    private Object getVancLines2(Object item){

    int min =-1;
    int max = -1;
    int offset = -1;

    switch(inputFormat){
    case 0:
      min = 10;
      max=20;
      offset = 1;
      break;
    case 1:
      min = 6;
      max = 22;
      offset = 1;
      break;
    case 2:
      min = 11;
      max = 20;
      offset = 2;
      break;
    case 3:
      min = 7;
      max = 22;
      offset = 2;
      break;
    }
    String str;
    if((min + v_winlen -offset) <= max){
      str = String.valueOf(min + v_winlen - offset) + String.valueOf(max);
    }
    else{
      str = "----";
    }

    if(str.equalsIgnoreCase("2120")){
      str = "----";
    }
    return new MTParameter(str, 4, true, 2);
  }
////////////////// END DEFAULT GET/SET FUNCTIONS ///////////////////////////////////////////////
}
