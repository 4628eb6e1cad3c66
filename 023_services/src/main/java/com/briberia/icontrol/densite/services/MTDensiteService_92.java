/*
 * Card-control service for one card type: it declares the card's parameter descriptions, polls the
 * card with two-byte request commands, decodes each status reply into parameter values put into a
 * change map, and turns user set requests into command byte arrays. Replies enter through
 * messageReceived, which routes by reply opcode to handlers that cache the last decoded value in
 * fields and mostly publish only values that differ. Several handlers depend on state set by
 * others: the rear, format, RS422, GPI-line and AFD-field decoders all read the input format, so
 * the raw RS422, GPI-line and AFD-field replies are cached and re-applied when the format changes.
 * Set requests arrive through setParam, which dispatches by parameter key to handler methods
 * registered by reflection in the constructor. Profile reads and writes block the caller while
 * reply and acknowledgement handlers, running elsewhere, clear shared wait flags.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Members used here but not declared, such as parameters, setCommand, dispatchAlarm,
 * ServiceStateTable and AFD_STR_SMPTE2016, come from the superclass or from the implemented
 * interface.
 */
public class MTDensiteService_92 extends MTDensiteCardService2 implements AMX1881_0071Interface {
  static Logger log = Logger.getLogger(MTDensiteService_92.class);

  /** supported Major version */
  protected int SUPPRTED_MAJOR = 1;
  /** supported Middle version */
  protected int SUPPRTED_MIDDLE = 1;

  /**
   * Descriptions shared by every instance, built once in the static block and copied by reference
   * into each instance's map by getParamInfos, so the MTParameter objects themselves are shared
   * between instances.
   */
  static HashMap staticInfo = new HashMap();

  // --- preset names
  static final String presetName_AFD = "AFD";
  static final String presetName_ShowID = "ShowID";
  static final String presetName_LogoID = "LogoID";

  // --- shared choices
  static MTChoice[] onOffChoice = new MTChoice[2];
  static MTStatus[] onOffStatus = new MTStatus[2];
  static MTChoice[] choicesAFD_F_HD;
  static MTChoice[] choicesAFD_F_SD;

  static {
    onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    choicesAFD_F_HD = new MTChoice[11];
    choicesAFD_F_SD = new MTChoice[8];
    // Labels are absolute line numbers: i = 0 gives "9" and i = 10 gives "19"; the SD loop starts
    // at 12, so its last label is "19" as well.
    for (int i = 0; i < 11; i++)
      choicesAFD_F_HD[i] = new MTChoice(String.valueOf(9 + i), null, true);
    for (int i = 0; i < 8; i++)
      choicesAFD_F_SD[i] = new MTChoice(String.valueOf(12 + i), null, true);

    fillStaticInfo();
  }

  /**
   * Builds the format-independent descriptions, each stored under "<param>_INFO". Choice
   * descriptions are wrapped with type code 22 and status descriptions with 23, the same pairing
   * used throughout getParamInfos.
   */
  private static void fillStaticInfo() {
    MTChoiceInfo chInf;
    MTStatusInfo stInfo;

    // / Reset
    chInf = new MTChoiceInfo();
    // loadFactory accepts only values 0 and 1, matching the two entries built here.
    chInf.name = LEX.GenericKeys[32];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[88], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

    // Local Config
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[259];
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
    staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

    // User Mode
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
    chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
    chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
    staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

    // Load config
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

    // Save config
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
    staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

    // Input Status
    stInfo = new MTStatusInfo();
    stInfo.name = "Input Status";
    // Entry positions are the exact values processInputStatus publishes for avStatusIn: 0 to 10
    // are the HD formats matched against FORMATS_MASKS, 11 and 12 the two SD standards, 13
    // unsupported, 14 no signal and 15 no rear. Reordering entries would change what every
    // published index shows.
    stInfo.status = new MTStatus[16];
    stInfo.status[0] = new MTStatus("720p50", "HD", 1);
    stInfo.status[1] = new MTStatus("720p60", "HD", 1);
    stInfo.status[2] = new MTStatus("720p59.94", "HD", 1);

    stInfo.status[3] = new MTStatus("1080p24", "HD", 1);
    stInfo.status[4] = new MTStatus("1080p24sF", "HD", 1);

    stInfo.status[5] = new MTStatus("1080p23.98", "HD", 1);
    stInfo.status[6] = new MTStatus("1080p23.98sF", "HD", 1);
    stInfo.status[7] = new MTStatus("1080p25", "HD", 1);

    stInfo.status[8] = new MTStatus("1080i50", "HD", 1);
    stInfo.status[9] = new MTStatus("1080p29.97", "HD", 1);
    stInfo.status[10] = new MTStatus("1080i59.94", "HD", 1);

    stInfo.status[11] = new MTStatus("525 SDI", "525", 1);
    stInfo.status[12] = new MTStatus("625 SDI", "625", 1);

    stInfo.status[13] = new MTStatus("Format Not Supported", "ERR", 3);
    stInfo.status[14] = new MTStatus("No Signal", "NSIG", 3);

    stInfo.status[15] = new MTStatus("No Rear", "N_RR", 3);

    staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

    // Test
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericLogTitles[15];
    chInf.choices = onOffChoice;
    staticInfo.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));

    // LTC Embed
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[133];
    chInf.choices = onOffChoice;
    staticInfo.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));

    // GPI Embed Mode
    chInf = new MTChoiceInfo();
    chInf.name = "Mode";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice("User Preset", "USER", true);
    chInf.choices[1] = new MTChoice("Embed HANC", "HANC", true);
    chInf.choices[2] = new MTChoice("Embed VANC", "VANC", true);
    staticInfo.put("dGPIEmbedMode_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD Mode
    chInf = new MTChoiceInfo();
    chInf.name = "Mode";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[341], LEX.GenericKeys_RCP[341], true);
    staticInfo.put("dAFDMode_INFO", new MTParameter(chInf, 22, true, 2));

    // One status pair shared by the four presence descriptions below; index 0 or 1 is the presence
    // bit value the presence handlers publish.
    MTStatus[] status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[267], null, 0);
    status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);

    // AFD presence
    stInfo = new MTStatusInfo();
    stInfo.name = "AFD Presence";
    stInfo.status = status;
    staticInfo.put("dDetect_AFD_INFO", new MTParameter(stInfo, 23, true, 1));

    // VLI presence
    stInfo = new MTStatusInfo();
    stInfo.name = "VLI Presence";
    stInfo.status = status;
    staticInfo.put("dDetect_VLI_INFO", new MTParameter(stInfo, 23, true, 1));

    // WSS presence
    stInfo = new MTStatusInfo();
    stInfo.name = "WSS Presence";
    stInfo.status = status;
    staticInfo.put("dDetect_WSS_INFO", new MTParameter(stInfo, 23, true, 1));

    // META presence
    stInfo = new MTStatusInfo();
    stInfo.name = "Metadata Presence";
    stInfo.status = status;
    staticInfo.put("dDetect_META_INFO", new MTParameter(stInfo, 23, true, 1));

    // detected AFD Index
    stInfo = new MTStatusInfo();
    // The trailing empty entry gives a label for index AFD_STR_SMPTE2016.length; the presence
    // handlers publish index 20 when nothing is detected.
    stInfo.name = "Aspect Ratio";
    stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
    for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
      stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016_RCP[i], 1);
    stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("", null, 0);
    // The same MTParameter object is stored under three keys, so any change to its status list
    // shows under all three.
    staticInfo.put("dDetect_AFD_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
    staticInfo.put("dDetect_WSS_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
    staticInfo.put("dDetect_VLI_INDEX_INFO", new MTParameter(stInfo, 23, true, 1));
  }

  // --- possible Errors
  private int logID_InputErrorStatus = -1;

  // --- rear connectors status
  private int rearVal = -1;

  // --- SD format: 0 = 525, 1 = 625
  private int inFormat_SD = FORMAT_525;

  // --- input format
  private int format_IN = -1;

  // --- input Signal presence
  private int signalPres = -1;

  /** HardFormat_IN */
  private byte formatByte;

  // --- test
  private int testVal = -1;

  // --- TC
  private int dvitcLine = -1;
  /**
   * Together with dvitcLine and dvticDuplicate, these values are packed into one byte by
   * setTC_Line: LTC in bit 6, duplicate in bit 5, line in the low bits.
   */
  private int embedLTC = -1;
  private int dvticDuplicate = -1;

  // --- RS422
  private int rs422EmbedVal = -1;
  /**
   * rs422EmbedVal keeps the raw two-bit embed code, normalised to 0 or 2 by applyRs422Status,
   * while this field keeps the 0/1 form shown to the user.
   */
  private int rs422EmbedVal_soft = -1; // On/Off
  private int rs422RateVal = -1;
  private int rs422ParityVal = -1;
  private int rs422Line = -1;

  static final int[] META_DATA_MAX = new int[] {11, 16, 8, 13};
  /**
   * Stays -1 until processInputStatus runs; every line conversion indexes META_DATA_MAX with it,
   * so those conversions need a format reply to have been handled first.
   */
  private int metaDataLineType = -1;
  /**
   * Last raw RS422 reply, kept so applyRs422Status can decode it again with forceIt after the line
   * range changes.
   */
  private byte[] rs422Message;

  // --- GPI
  private int gpiModeVal = -1;
  /**
   * gpiEmbedVal holds the GPI 1 and GPI 2 values decoded from the last 0x1A20 reply; setGPI
   * rebuilds the combined byte from them.
   */
  private byte[] gpiEmbedBytes;
  private int[] gpiEmbedVal = new int[] {-1, -1};

  /**
   * Zero-based index into the GPI line list; the absolute line is this plus 12 for type 2, or plus
   * 9 otherwise.
   */
  private int gpiEmbedLine = -1;
  /**
   * Last raw GPI line reply, kept so applyGpiLine can decode it again after the line range
   * changes.
   */
  private byte[] gpiLineMessage;

  private byte _1A06Byte;

  // --- user mode
  private int userMode = 0;

  // --- information
  private boolean isLoaded;

  /**
   * waitAndSend waits on this with a one-second timeout, which acts as a pause before the busy
   * flag is cleared again.
   */
  private Object syncWait = new Object();
  /**
   * Shared by factory reset, load and save: a second request of any of the three within 1000 ms of
   * the previous one is ignored.
   */
  private long lastPresetTime;

  // --- presets
  private HashMap serviceCommands = new HashMap();

  /**
   * Set by checkProgressifFormat for the progressive input formats; while true, the AFD field-2
   * line parameter is disabled.
   */
  private boolean delayProgressif = false;

  /**
   * -1 marks firmware this service does not support: getParamInfos then returns the
   * firmware-warning descriptions and getInitializationCommands returns null.
   */
  protected int serviceVersion = -1;

  protected boolean deprecated = false;

  // ---- AFD Manager
  private int lastInsertedAfdValue = -1;
  /**
   * Published AFD list index: 0 to 19 for a known code, 20 when no insertion is active or the code
   * is unknown.
   */
  private int afdValue = -1;

  // -- Alarms
  private OverallStatusSupportedAlarm logID_InputError;
  private OverallStatusSupportedAlarm logID_Test_V;
  private OverallStatusSupportedAlarm logID_AFD;
  private OverallStatusSupportedAlarm logID_WSS;
  private OverallStatusSupportedAlarm logID_VLI;
  private StatusLogAlarm logID_inputAFDMode;

  // --- static infos

  private static final int[] FORMATS_MASKS = {0x21, 0x29, 0x2D, 0x81, 0x83, 0x85, 0x87, 0x89, 0x8B, 0x95,
      0x97, 0xD3, 0xC9};
  private static final String HD_FORMAT_STR = "HD";
  private static final int FORMAT_525 = 0;
  private static final int FORMAT_625 = 1;

  /**
   * Code sent for each AFD list index. getAFDListIndex is its inverse after masking with 0x7C:
   * index 13 is 0x44 = 68, and case 68 returns 13.
   */
  private static final byte[] AFD_CODES_SMPTE = {0x10, 0x18, 0x20, 0x40, 0x48, 0x50, 0x58, 0x68, 0x70,
      0x78, 0x14, 0x1C, 0x24, 0x44, 0x4C, 0x54, 0x5C, 0x6C, 0x74, 0x7C};

  /**
   * Each handler is looked up with a (String, Object) signature, so every registered method must
   * take exactly the type and value passed by setParam.
   */
  public MTDensiteService_92() throws RemoteException {
    super();
    log.info("Service MMX-1881 ID 92 Started");

    try {
      // If any lookup below throws, the registrations after it in this block are skipped and the
      // exception is only printed.
      Class[] params = new Class[2];
      params[0] = Class.forName("java.lang.String");
      params[1] = Class.forName("java.lang.Object");

      // --- presets
      registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
      registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
      registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);

      // --- Test
      registerHandler2(serviceCommands, "vTest", "setTest", params);

      // --- RS422
      registerHandler2(serviceCommands, "aRs422Embed", "setRS422Embed", params);
      registerHandler2(serviceCommands, "aRs422BaudRate", "setRS422Rate", params);
      registerHandler2(serviceCommands, "aRs422MetaLine", "setRS422Line", params);
      registerHandler2(serviceCommands, "aRs422Parity", "setRS422Parity", params);

      // --- GPI
      registerHandler2(serviceCommands, "dGPIEmbedMode", "setGPIMode", params);

      // --- AFD
      registerHandler2(serviceCommands, "dAFDValue", "setAFDValue", params);

      // These AFD handlers are private and registered through registerHandler, while the others
      // use registerHandler2.
      registerHandler(serviceCommands, "dAFDMode2", "setAFDMode2", params);
      registerHandler(serviceCommands, "dAFDMode_AFD", "setAFD_AFD", params);
      registerHandler(serviceCommands, "dAFDMode_VLI", "setAFD_VLI", params);
      registerHandler(serviceCommands, "dAFDMode_WSS", "setAFD_WSS", params);

      registerHandler(serviceCommands, "dAFDLineF1_AFD", "setAFD_F1", params);
      registerHandler(serviceCommands, "dAFDLineF2_AFD", "setAFD_F2", params);

      registerHandler2(serviceCommands, "dGPIEmbed1", "setGPI_0", params);
      registerHandler2(serviceCommands, "dGPIEmbed2", "setGPI_1", params);
      registerHandler2(serviceCommands, "dGPIEmbedLine", "setGPIEmbedLine", params);

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Runs after the handler table is filled, whether or not registration succeeded.
    createServiceAlarmHandler();
  }

  protected void doExtraInit() {
    // Jini lookup entries: slot 2 is the service type, chosen below either as the firmware-warning
    // panel or as the normal card panel.
    Entry[] tmp = new Entry[5];
    tmp[0] = new Name("MMX-1801");
    tmp[1] = new Comment("");
    tmp[3] = new MirandaServiceStatus("OK");
    // The fw suffix is built from firmware_version as it stands when this method runs.
    tmp[4] =
        new ServiceInfo("MMX-1801", "Acme Video Systems Inc.", "Acme Video Systems Inc.", "1.00",
            "MMX-1801", "0862-9900-100 (fw: " + firmware_version + ")");

    // --- treating entrys
    entrys = tmp;
    // Runs before the comparisons below, which read majorVersion and middleVersion. Cases: major 0
    // gives serviceVersion 100; major 1 gives 100 and, with SUPPRTED_MAJOR 1, deprecated when
    // middle is above 1; major 2 or more gives -1, the warning panel and no updates.
    parseVersion();
    if (majorVersion == 0)
      serviceVersion = 100;
    else {
      if (SUPPRTED_MAJOR >= majorVersion) {
        if (majorVersion == 1) {
          serviceVersion = 100;
          if (SUPPRTED_MAJOR == majorVersion) {
            if (SUPPRTED_MIDDLE < middleVersion)
              deprecated = true;
          }
        }
      } else {
        serviceVersion = -1;
        // Filling slot 2 here stops the default card type below from replacing the warning panel.
        tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
        canProcessUpdate = false;
      }
    }

    // Card Type
    if (tmp[2] == null)
      tmp[2] = new BasicServiceType("densite.MMX1801_92");

    // Preset Directory Structure
    ParameterPresetPersistencyTool.createDirectoryForCard(data.token);

    // ServiceAlarm
    initAlarms();

    // --- manager init
    init();
  }

  /**
   * Each alarm is registered in mapAccessAlarms under its parameter key. The reply handlers pass
   * these fields to dispatchAlarm, so this has to run before any status reply is handled;
   * doExtraInit calls it before init().
   */
  protected void initAlarms() {
    String device = "MMX-1801";

    logID_InputError =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn",
            LEX.GenericLogTitles[0], device, mapAccessAlarms);

    logID_Test_V =
        ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars",
            device, mapAccessAlarms);

    logID_AFD =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dDetect_AFD", "AFD Presence",
            device, mapAccessAlarms);

    logID_WSS =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dDetect_WSS", "WSS Presence",
            device, mapAccessAlarms);

    logID_VLI =
        ServiceAlarmHandler.createOverallStatusAlarm_Critical("dDetect_VLI", "VLI Presence",
            device, mapAccessAlarms);

    logID_inputAFDMode =
        ServiceAlarmHandler.createTextAlarm("dAFDValue", "Input AFD Mode", device,
            mapAccessAlarms);

    // --- SystemAlarm Group
    this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    // The group's children are these six alarms plus the card LED alarm added below; the group is
    // published as dServiceAlarmGroup.
    alarmGrp.addLeafAlarm(logID_InputError);
    alarmGrp.addLeafAlarm(logID_Test_V);
    alarmGrp.addLeafAlarm(logID_AFD);
    alarmGrp.addLeafAlarm(logID_VLI);
    alarmGrp.addLeafAlarm(logID_WSS);
    alarmGrp.addLeafAlarm(logID_inputAFDMode);

    // Card Led alarm
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
    parameters.put("dServiceAlarmGroup", alarmGrp);
    // The LED alarm is created without the access map, so it is registered here under its own key.
    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  protected void addSpecificAlarms(String device) {
  }

  protected HashMap getParamInfos() {
    // Unsupported firmware: only the warning descriptions are offered.
    if (serviceVersion == -1)
      return getFirwareWarningInfos();

    // / /////////////////////////////////////////////////////////////////////////
    // / Params
    // / /////////////////////////////////////////////////////////////////////////
    HashMap x = new HashMap(100);
    // Static entries go in first; the per-instance entries after them are built fresh on each call
    // because handlers change their choices and active flags in place.
    x.putAll(staticInfo);

    // Reset
    x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    // Local Config
    x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 2));

    // Current user slot 0 to 4; load and save use it as their slot byte.
    x.put("dUserMode", ServiceConstants.IntegerParams[userMode]);

    x.put("dLoadConfig", ServiceConstants.IntegerParams[0]);

    x.put("dSaveConfig", ServiceConstants.IntegerParams[0]);

    // TC_Duplicate
    MTChoiceInfo chInf = new MTChoiceInfo();
    // Built per instance and later enabled or disabled by updateSD_HD depending on whether the
    // input is SD.
    chInf.name = LEX.GenericTitles[135];
    chInf.choices = onOffChoice;
    x.put("dVITCDuplicate_INFO", new MTParameter(chInf, 22, true, 1));

    // TC_Line
    updateDVITCExractLine_INFO(x);

    // RS422 Rate
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[282];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("38.4 Kb", null, true);
    chInf.choices[1] = new MTChoice("115 Kb", null, true);
    x.put("aRs422BaudRate_INFO", new MTParameter(chInf, 22, true, 2));

    // RS422 Parity
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericKeys[183];
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[267], LEX.GenericKeys_RCP[34], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[339], LEX.GenericKeys_RCP[339], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[340], LEX.GenericKeys_RCP[340], true);
    x.put("aRs422Parity_INFO", new MTParameter(chInf, 22, true, 2));

    // RS422 Line
    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[281];
    // Created without choices; updateMetaDataLine fills them once the input format fixes the line
    // range.
    x.put("aRs422MetaLine_INFO", new MTParameter(chInf, 22, true, 2));

    // RS422 Embed
    chInf = new MTChoiceInfo();
    chInf.name = "Insert Metadata";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], true);
    x.put("aRs422Embed_INFO", new MTParameter(chInf, 22, true, 2));

    // inserted AFD value
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "Aspect Ratio";
    // Same layout as the detected aspect-ratio table, but the trailing slot for index 20 reads
    // "N/A", the value handleAfdStatus publishes when nothing is inserted.
    stInfo.status = new MTStatus[AFD_STR_SMPTE2016.length + 1];
    for (int i = 0; i < AFD_STR_SMPTE2016.length; i++)
      stInfo.status[i] = new MTStatus(AFD_STR_SMPTE2016[i], AFD_STR_SMPTE2016[i], 1);
    stInfo.status[AFD_STR_SMPTE2016.length] = new MTStatus("N/A", null, 0);
    x.put("dAFDValue_INFO", new MTParameter(stInfo, 23, true, 1));

    // Published as 1 when doExtraInit found a newer middle version than supported, otherwise 0.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1 : 0]);

    // One Blank/Pass array shared by the three per-type AFD mode descriptions below.
    MTChoice[] choices = new MTChoice[2];
    choices[0] = new MTChoice("Blank", "BLNK", true);
    choices[1] = new MTChoice("Pass", "PASS", true);

    // AFD Mode AFD
    chInf = new MTChoiceInfo();
    chInf.name = "AFD";
    chInf.choices = choices;
    x.put("dAFDMode_AFD_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD Mode VLI
    chInf = new MTChoiceInfo();
    chInf.name = "VLI";
    chInf.choices = choices;
    x.put("dAFDMode_VLI_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD Mode WSS
    chInf = new MTChoiceInfo();
    chInf.name = "WSS";
    chInf.choices = choices;
    x.put("dAFDMode_WSS_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD_F1
    chInf = new MTChoiceInfo();
    chInf.name = "AFD Field1";
    chInf.choices = choicesAFD_F_HD;
    x.put("dAFDLineF1_AFD_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD_F2
    chInf = new MTChoiceInfo();
    chInf.name = "AFD Field2";
    chInf.choices = choicesAFD_F_HD;
    x.put("dAFDLineF2_AFD_INFO", new MTParameter(chInf, 22, true, 2));

    // AFD Mode 2
    chInf = new MTChoiceInfo();
    chInf.name = "Insertion";
    // Index 0 none, 1 AFD, 2 VLI, 3 WSS, the same numbering handleAfdStatus publishes and
    // setAFDMode2 accepts; changeAFDDependents switches entries 2 and 3 active or inactive by
    // input format.
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
    chInf.choices[1] = new MTChoice("AFD", null, true);
    chInf.choices[2] = new MTChoice("VLI", null, true);
    chInf.choices[3] = new MTChoice("WSS", null, true);
    x.put("dAFDMode2_INFO", new MTParameter(chInf, 22, true, 2));

    // GPI1
    chInf = new MTChoiceInfo();
    // The three entries match the values 0 to 2 decoded from each two-bit GPI field of the 0x1A20
    // reply.
    chInf.name = "GPI 1";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
    x.put("dGPIEmbed1_INFO", new MTParameter(chInf, 22, true, 2));
    // GPI2
    chInf = new MTChoiceInfo();
    chInf.name = "GPI 2";
    chInf.choices = new MTChoice[3];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true);
    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
    x.put("dGPIEmbed2_INFO", new MTParameter(chInf, 22, true, 2));
    // GPI line
    chInf = new MTChoiceInfo();
    chInf.name = "Line Select";
    // Created without choices; updateGpiEmbedLine fills them for the current line range.
    x.put("dGPIEmbedLine_INFO", new MTParameter(chInf, 22, true, 2));
    return x;
  }

  protected MTDensiteCommand[] getInitializationCommands() {
    // Unsupported firmware: nothing is polled.
    if (serviceVersion == -1)
      return null;

    // Each request's reply opcode comes from getReceptionOpcode; for example the 0x00,0x08 request
    // below is answered by 0x09 and decoded by handleRearStatus.
    byte[] msg;
    ArrayList lst = new ArrayList();

    // Rear / card status
    lst.add(createCommand(new byte[] {0x00, 0x08}, 10));

    // Format
    lst.add(createCommand(new byte[] {0x00, 0x36}, 10));

    // Test
    lst.add(createCommand(new byte[] {0x00, (byte) 0xA8}, 10));

    // Maps to reply 0xD7, which messageReceived has no case for, so any such reply is reported as
    // not handled.
    lst.add(createCommand(new byte[] {0x00, (byte) 0xD6}, 10));

    // RS422
    lst.add(createCommand(new byte[] {0x1A, 0x11}, 10));

    // GPI Embed
    lst.add(createCommand(new byte[] {0x1A, 0x21}, 10));

    // AFD insertion
    msg = new byte[2];
    // Requests in the 0x13 group form opcodes 0x13xx; for this one, 0x1300 is answered by 0x1301,
    // which handleAfdStatus decodes.
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x0;
    lst.add(createCommand(msg, 10));

    // AFD presence
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x3;
    lst.add(createCommand(msg, 10));

    // VLI presence
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x5;
    lst.add(createCommand(msg, 10));

    // WSS presence
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x7;
    lst.add(createCommand(msg, 10));

    // META presence
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0xC;
    lst.add(createCommand(msg, 10));

    // GPI mode
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x10;
    lst.add(createCommand(msg, 10));

    // AFD lines
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x13;
    lst.add(createCommand(msg, 10));

    // GPI line
    msg = new byte[2];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x16;
    lst.add(createCommand(msg, 10));

    // The array keeps the order in which the requests were added.
    MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
    lst.toArray(cmds);
    return cmds;
  }

  /**
   * returns the associated opcode that will have message by reply
   */
  protected int getReceptionOpcode(int opc) {
    // Keys are the two request bytes read as one 16-bit number, so {0x13, 0x05} is 0x1305 and
    // expects reply 0x1306. The 0x1A group replies one code lower (0x1A11 gives 0x1A10). Any
    // unlisted request returns -1.
    switch (opc) {
      case 0x08:
        return 0x09;
      case 0x36:
        return 0x60;
      case 0xA8:
        return 0xA9;
      case 0xD6:
        return 0xD7;
      case 0x1300:
        return 0x1301;
      case 0x1303:
        return 0x1304;
      case 0x1305:
        return 0x1306;
      case 0x1307:
        return 0x1308;
      case 0x130C:
        return 0x130D;
      case 0x1310:
        return 0x1311;
      case 0x1313:
        return 0x1314;
      case 0x1316:
        return 0x1317;
      case 0x1A11:
        return 0x1A10;
      case 0x1A21:
        return 0x1A20;
      default:
        return -1;
    }
  }

  /**
   * messageReceived
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    // A handler's boolean is passed back to the caller; unknown reply opcodes return false.
    // Replies 0x15 and 0x1136 answer the profile reads made by getProfileData, not the polling
    // list.
    switch (message.upcode) {
      case 0x09:
        return handleRearStatus(message, exMap);
      case 0x15:
        return handleProfileData(message, exMap);
      case 0x60:
        return handleFormatStatus(message, exMap);
      case 0xA9:
        return handleTestStatus(message, exMap);
      case 0x1136:
        return handleProfileDataExt(message, exMap);
      case 0x1301:
        return handleAfdStatus(message.message, exMap);
      case 0x1304:
        return handleAfdPresenceStatus(message.message, exMap);
      case 0x1306:
        return handleVliPresenceStatus(message.message, exMap);
      case 0x1308:
        return handleWssPresenceStatus(message.message, exMap);
      case 0x130D:
        return handleMetaPresenceStatus(message.message, exMap);
      case 0x1311:
        return handleGpiModeStatus(message, exMap);
      case 0x1314:
        return handleAfdFieldsStatus(message.message, exMap);
      case 0x1317:
        return handleGpiLineStatus(message, exMap);
      case 0x1A10:
        return handleRs422Status(message, exMap);
      case 0x1A20:
        return handleGpiEmbedStatus(message, exMap);
      default:
        return false;
    }
  }

  /**
   * Rear and card led status
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleRearStatus(MTDensiteCommand message, HashMap exMap) {
    // Expects exactly one byte. Bits 3 and 4 drive the card LED alarm and bits 0 and 1 give the
    // rear value. Example: 0x1B gives (0x1B >> 3) & 3 = 3 for the LED and 0x1B & 3 = 3 for the
    // rear, which processInputStatus shows as No Rear.
    byte[] m = message.message;
    if (m.length != 1)
      return false;

    // Rear Alarm
    checkLedAlarm(cardLedAlarm, getLedNativeValue(((message.message[0] >> 3) & 3)), exMap);

    // Rear
    int v = (m[0] & 3);

    // The input status is recomputed only once a format reply has set signalPres; otherwise
    // handleFormatStatus computes it later.
    if (rearVal != v) {
      rearVal = v;
      if (this.signalPres != -1)
        processInputStatus(exMap);
    }
    return true;
  }

  /**
   * Format_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleFormatStatus(MTDensiteCommand message, HashMap exMap) {
    // Bit 0 of the format byte is the signal flag; 0 is treated as no signal.
    byte v;

    // /
    // -- Format IN
    // /
    formatByte = (byte) (message.message[0] & 0xFF);

    // presence
    v = (byte) (formatByte & 1); // noSignal
    // The assignment is conditional but has the same effect as always assigning.
    if (signalPres != v)
      this.signalPres = v;

    // The alarm level is the inverse of the signal bit, and it is dispatched only on the first
    // reply or on a transition. Example: stored level 0 with signal 1 is skipped; the signal drops
    // to 0, which equals the stored 0, so level 1 is dispatched.
    if (this.logID_InputErrorStatus == -1 || this.logID_InputErrorStatus == this.signalPres) {
      this.logID_InputErrorStatus = signalPres == 0 ? 1 : 0;
      dispatchAlarm(this.logID_InputError, this.logID_InputErrorStatus);
    }

    // Returns false until the rear status is known; handleRearStatus then triggers the
    // computation.
    if (rearVal != -1)
      processInputStatus(exMap);
    else
      return false;

    return true;
  }

  /**
   * Chooses the Input Status index by priority: rear missing (rear value 3) gives 15, then no
   * signal gives 14, then the format byte is decoded.
   */
  private void processInputStatus(HashMap exMap) {
    int tmp = -1;
    int idxFormat;
    //
    if (this.rearVal == 3)
      tmp = 15; // No Rear
    else if (this.signalPres == 0)
      tmp = 14;// No Signal
    else {
      // Mask 0xD0 is tested before 0xC0 because every byte matching 0xD0 also matches 0xC0.
      // Example: 0xD3 gives index 11 (525); 0xC9 fails the 0xD0 test, passes 0xC0 and gives 12
      // (625).
      idxFormat = -1;

      if ((formatByte & 0xD0) == 0xD0) // 525
        idxFormat = 11;
      else if ((formatByte & 0xC0) == 0xC0) // 625
        idxFormat = 12;
      else {

        // Compares the unsigned byte with FORMATS_MASKS entries 0 to 10, whose positions are the
        // Input Status indexes; 0x89 matches entry 7 ("1080p25"). No match leaves -1, which
        // becomes 13, unsupported.
        for (int i = 0; i <= 10; i++)
          if ((formatByte & 0xFF) == FORMATS_MASKS[i]) {
            idxFormat = i;
            break;
          }
      }

      // --- Format Not Supported
      if (idxFormat == -1)
        tmp = 13;
      else
        tmp = idxFormat;
    }

    // Everything below runs only on a change of index. checkProgressifFormat and updateSD_HD take
    // the new index as an argument before format_IN is assigned; processAFDLines_Fields and
    // changeAFDDependents read format_IN, so they must come after the assignment.
    if (format_IN != tmp) {
      checkProgressifFormat(tmp, exMap);

      // The SD standard is remembered separately so the DVITC line list is rebuilt only when
      // switching between 525 and 625.
      updateSD_HD(tmp == 11 || tmp == 12, exMap);
      if (tmp == 11 || tmp == 12) {
        int fSD = tmp == 11 ? FORMAT_525 : FORMAT_625;
        if (this.inFormat_SD != fSD) {
          this.inFormat_SD = fSD;

          updateDVITCExractLine_INFO(exMap);
        }
      }

      // --- AFD
      this.format_IN = tmp;
      // Re-decodes the cached AFD field reply, since its line offsets depend on whether the input
      // is SD.
      processAFDLines_Fields(exMap);
      changeAFDDependents(exMap);

      // metadata line type
      if (format_IN <= 2)
        tmp = 1; // 720
      else if (format_IN <= 10)
        tmp = 0; // 1080
      else if (format_IN == 11)
        tmp = 2; // 525i
      else if (format_IN == 12)
        tmp = 3; // 625i
      else
        tmp = -2; // not supported
      // On the very first pass with an unsupported format, the type defaults to 0 so META_DATA_MAX
      // is never indexed with -1 afterwards.
      if (tmp != -2 && this.metaDataLineType != tmp) {
        this.metaDataLineType = tmp;
        updateMetaDataLine(exMap);
        // GPI Line
        updateGpiEmbedLine(exMap);
      } else if (this.metaDataLineType == -1) {  // first time, default to the 1080 range
        this.metaDataLineType = 0;
        updateMetaDataLine(exMap);
        // GPI Line
        updateGpiEmbedLine(exMap);
      }

      // Forced re-application republishes the RS422 and GPI line values, whose zero-based indexes
      // depend on the line type just set, even if the raw replies are unchanged.
      applyRs422Status(exMap, true);
      applyGpiLine(exMap, true);

      // Published last, after all dependent descriptions have been updated in exMap.
      exMap.put("avStatusIn", ServiceConstants.IntegerParams[format_IN]);
    }
  }

  /**
   * Enables the per-type AFD controls that apply to the current input: VLI only for SD (indexes 11
   * and 12), WSS only for 625 (index 12).
   */
  private void changeAFDDependents(Map exMap) {
    MTParameter p;

    changeParameterInfo(exMap, "dAFDMode_VLI_INFO", (this.format_IN == 11 || this.format_IN == 12), null); // VLI
    changeParameterInfo(exMap, "dAFDMode_WSS_INFO", (this.format_IN == 12), null); // WSS

    // Changes the stored description in place; parameters must already hold the entry built by
    // getParamInfos, or the cast result is null.
    p = (MTParameter) parameters.get("dAFDMode2_INFO"); // MODE 2
    MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
    boolean add = false;

    // Choice 2 (VLI) is active only for SD input, choice 3 (WSS) only for 625; the description is
    // put into exMap only when one of these flags actually flips.
    boolean act = (this.format_IN == 11 || this.format_IN == 12);
    if (chInfo.choices[2].active != act) {
      chInfo.choices[2].active = act;
      add = true;
    }

    act = this.format_IN == 12;
    if (chInfo.choices[3].active != act) {
      chInfo.choices[3].active = act;
      add = true;
    }

    if (add) {
      exMap.put("dAFDMode2_INFO", p);
    }

    // LF2
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"), (this.afdMode2 == 1 && !delayProgressif), null);
    // A null result from changeParamInfo is treated as nothing to publish; field 2's line stays
    // enabled only for AFD insertion on an interlaced format.
    if (p != null)
      exMap.put("dAFDLineF2_AFD_INFO", p);
  }

  /**
   * Builds META_DATA_MAX + 1 choices starting at the type's first line. Example: type 2 gives 9
   * choices, "12" to "20", with no default label; type 0 gives 12 choices, "9" to "20", where
   * index 1 reads "10 ( default )".
   */
  private void updateMetaDataLine(HashMap exMap) {
    int min;
    if (this.metaDataLineType == 2)
      min = 12;
    else
      min = 9;

    // Replaces the choice array inside the stored description and publishes that same object.
    MTParameter param = (MTParameter) parameters.get("aRs422MetaLine_INFO");
    MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
    MTChoice[] choices = new MTChoice[META_DATA_MAX[metaDataLineType] + 1];
    for (int i = 0; i < META_DATA_MAX[metaDataLineType] + 1; i++)
      if ((min + i) != 10)
        choices[i] = new MTChoice(String.valueOf(min + i), null, true);
      else
        choices[i] = new MTChoice(String.valueOf(min + i) + " ( default )", null, true);

    ch.choices = choices;
    exMap.put("aRs422MetaLine_INFO", param);
  }

  /**
   * TEST_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleTestStatus(MTDensiteCommand message, HashMap exMap) {
    // The value is in the second byte; it is used both as the IntegerParams index and as the alarm
    // level for the color-bars alarm. Returns true only when the value changed.
    byte[] m = message.message;
    if (testVal != m[1]) {
      testVal = m[1];
      exMap.put("vTest", ServiceConstants.IntegerParams[testVal]);
      dispatchAlarm(this.logID_Test_V, testVal);
      return true;
    }

    return false;
  }

  /**
   * RS422_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleRs422Status(MTDensiteCommand message, HashMap exMap) {
    // Caches the raw reply before decoding so processInputStatus can replay it.
    this.rs422Message = message.message;
    return applyRs422Status(exMap, false);
  }

  /**
   * Does nothing until a reply has been cached. With forceIt set, every field is republished even
   * when unchanged.
   */
  private boolean applyRs422Status(HashMap exMap, boolean forceIt) {
    if (this.rs422Message == null)
      return false;

    boolean ret = false;

    // Embed code from bits 0 and 1: codes 1 and 3 are folded to 0, so only 0 (off) and 2 (on)
    // remain, matching what setRS422Embed sends.
    int tmp = rs422Message[0] & 3;
    if (tmp > 2 || tmp == 1)
      tmp = 0;
    // The on/off form is published only when it changes, but the rate and parity descriptions are
    // re-evaluated whenever the raw code changes or a replay is forced.
    if (rs422EmbedVal != tmp || forceIt) {
      rs422EmbedVal = tmp;

      tmp = rs422EmbedVal != 0 ? 1 : 0;
      if (rs422EmbedVal_soft != tmp) {
        rs422EmbedVal_soft = tmp;
        exMap.put("aRs422Embed", ServiceConstants.IntegerParams[rs422EmbedVal_soft]);
      }

      processMetaDataStatus(exMap);
      ret = true;
    }

    // Example byte 0x0E: embed 0x0E & 3 = 2 (on), rate bit 2 set gives 1, parity (0x0E >> 3) & 3 =
    // 1.
    tmp = (rs422Message[0] & 4) == 0 ? 0 : 1;
    if (rs422RateVal != tmp || forceIt) {
      rs422RateVal = tmp;
      exMap.put("aRs422BaudRate", ServiceConstants.IntegerParams[rs422RateVal]);
      ret = true;
    }

    // Parity code 3 is folded to 0, keeping the value inside the three parity choices.
    tmp = (rs422Message[0] >> 3) & 3;
    if (tmp == 3)
      tmp = 0;
    if (rs422ParityVal != tmp || forceIt) {
      rs422ParityVal = tmp;
      exMap.put("aRs422Parity", ServiceConstants.IntegerParams[rs422ParityVal]);
      ret = true;
    }

    // The second byte's low five bits hold the absolute line; it is converted to a zero-based
    // index and clamped to the current range. Example: byte 10 with type 0 gives 10 - 9 = 1, the
    // "10 ( default )" choice.
    tmp = rs422Message[1] & 31;

    tmp -= (this.metaDataLineType == 2) ? 12 : 9;
    if (tmp < 0)
      tmp = 0;
    else if (tmp > META_DATA_MAX[metaDataLineType])
      tmp = META_DATA_MAX[metaDataLineType];

    if (rs422Line != tmp || forceIt) {
      rs422Line = tmp;
      exMap.put("aRs422MetaLine", ServiceConstants.IntegerParams[rs422Line]);
      ret = true;
    }

    return ret;
  }

  /**
   * Baud rate and parity are enabled only while metadata embedding is on.
   */
  private void processMetaDataStatus(HashMap exMap) {
    MTParameter p;

    // RS422_BaudRate
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422BaudRate_INFO"), rs422EmbedVal_soft == 1, null);
    if (p != null)
      exMap.put("aRs422BaudRate_INFO", p);

    // RS422_Parity
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("aRs422Parity_INFO"), rs422EmbedVal_soft == 1, null);
    if (p != null)
      exMap.put("aRs422Parity_INFO", p);
  }

  /**
   * GPI_m1_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleGpiEmbedStatus(MTDensiteCommand message, HashMap exMap) {
    // GPI 1 is in bits 0 and 1, GPI 2 in bits 2 and 3; each is bounded to 0 to 2 by checkRange.
    showMessage("_1A20", message.message);
    boolean ret = false;

    byte b = message.message[0];
    // GPI-1
    int v = checkRange(b & 3, 0, 2);
    if (this.gpiEmbedVal[0] != v) {
      this.gpiEmbedVal[0] = v;
      exMap.put("dGPIEmbed1", ServiceConstants.IntegerParams[gpiEmbedVal[0]]);
      ret = true;
    }

    // GPI-2
    v = checkRange(b >> 2 & 3, 0, 2);
    // Because >> binds tighter than &, the expression above reads bits 2 and 3. Example: b = 0x09
    // gives GPI 1 = 1 and GPI 2 = 2.
    if (this.gpiEmbedVal[1] != v) {
      this.gpiEmbedVal[1] = v;
      exMap.put("dGPIEmbed2", ServiceConstants.IntegerParams[gpiEmbedVal[1]]);
      ret = true;
    }

    return ret;
  }

  // <---------------
  /**
   * setGPI_0
   * 
   * @param type String
   * @param val Object
   */
  public void setGPI_0(String type, Object val) {
    // Both GPI setters share one command byte; the index chooses which two-bit field is replaced.
    setGPI(0, "dGPIEmbed1", type, val);
  }

  /**
   * setGPI_1
   * 
   * @param type String
   * @param val Object
   */
  public void setGPI_1(String type, Object val) {
    setGPI(1, "dGPIEmbed2", type, val);
  }

  private void setGPI(int idx, String key, String type, Object val) {
    // Integer.MAX_VALUE from getNewIntVal means no value should be sent.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.gpiEmbedVal[idx], 0, 2);
    // gpiEmbedVal is not changed here; it changes only when handleGpiEmbedStatus decodes the next
    // 0x1A20 reply.
    if (v == Integer.MAX_VALUE)
      return;

    // Keep the other GPI's bits: GPI_1 in bits 0-1, GPI_2 in bits 2-3
    if (idx == 0) // GPI_1 byte
      v = (this.gpiEmbedVal[1] << 2) | v;
    else
      // GPI_2 byte
      v = (this.gpiEmbedVal[0] | (v << 2));

    // Example: changing GPI 1 to 2 while GPI 2 holds 1 gives (1 << 2) | 2 = 6, sent as the third
    // byte.
    byte[] msg = new byte[3];
    msg[0] = (byte) 0x1A;
    msg[1] = (byte) 0x22;
    msg[2] = (byte) v;

    setCommand(0x1A22, msg, key, false);
  }

  /**
   * GPI_m2_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleGpiModeStatus(MTDensiteCommand message, HashMap exMap) {
    // The card's mode byte swaps 0 and 1 relative to the choice list, so card value 0 is shown as
    // choice 1 ("Embed HANC") and card value 1 as choice 0 ("User Preset").
    showMessage("_1311", message.message);

    int v = checkRange(message.message[0], 0, 2);
    if (v == 0)
      v = 1;
    else if (v == 1)
      v = 0;

    // Dependent descriptions are re-evaluated only when the mode changes.
    if (this.gpiModeVal != v) {
      gpiModeVal = v;
      exMap.put("dGPIEmbedMode", ServiceConstants.IntegerParams[this.gpiModeVal]);
      updateGpiModeDependencies(exMap);
      return true;
    }
    return false;
  }

  /**
   * GPI 1 and GPI 2 are enabled for any mode except choice 0; the line selector only for choice 2
   * ("Embed VANC").
   */
  private void updateGpiModeDependencies(HashMap exMap) {
    boolean enabled = this.gpiModeVal != 0;
    MTParameter p;
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed1_INFO"), enabled, null);
    if (p != null)
      exMap.put("dGPIEmbed1_INFO", p);

    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbed2_INFO"), enabled, null);
    if (p != null)
      exMap.put("dGPIEmbed2_INFO", p);

    enabled = this.gpiModeVal == 2;
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dGPIEmbedLine_INFO"), enabled, null);
    if (p != null)
      exMap.put("dGPIEmbedLine_INFO", p);
  }

  // <---------------
  /**
   * setGPIMode
   * 
   * @param type String
   * @param val Object
   */
  public void setGPIMode(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.gpiModeVal, 0, 2);
    if (v == Integer.MAX_VALUE)
      return;

    // The same 0 and 1 swap used when decoding; applying it twice restores the original value.
    if (v == 0)
      v = 1;
    else if (v == 1)
      v = 0;

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x12;
    msg[2] = (byte) v;
    setCommand(0x1312, msg, "dGPIEmbedMode", false);
  }

  /**
   * GPI_l2_r
   * 
   * @param message MTDensiteCommand
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleGpiLineStatus(MTDensiteCommand message, HashMap exMap) {
    // Caches the raw reply so processInputStatus can replay it after a line-range change.
    this.gpiLineMessage = message.message;
    return applyGpiLine(exMap, false);
  }

  private boolean applyGpiLine(HashMap exMap, boolean forceIt) {
    if (this.gpiLineMessage == null)
      return false;

    boolean ret = false;
    // Absolute line in the low five bits, converted like the RS422 line. Example: type 3 with byte
    // 22 gives 22 - 9 = 13, exactly META_DATA_MAX[3].
    int tmp = (int) gpiLineMessage[0] & 0x1F;
    tmp -= (this.metaDataLineType == 2) ? 12 : 9;
    if (tmp < 0)
      tmp = 0;
    else if (tmp > META_DATA_MAX[metaDataLineType])
      tmp = META_DATA_MAX[metaDataLineType];

    if (this.gpiEmbedLine != tmp || forceIt) {
      gpiEmbedLine = tmp;
      exMap.put("dGPIEmbedLine", ServiceConstants.IntegerParams[this.gpiEmbedLine]);
      ret = true;
    }
    return ret;
  }

  // <---------------
  /**
   * setGPIEmbedLine
   * 
   * @param type String
   * @param val Object
   */
  public void setGPIEmbedLine(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.gpiEmbedLine, 0,
            META_DATA_MAX[metaDataLineType]);
    if (v == Integer.MAX_VALUE)
      return;

    v += (this.metaDataLineType == 2) ? 12 : 9;

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x18;
    msg[2] = (byte) v;
    setCommand(0x1318, msg, "dGPIEmbedLine", false);
  }

  /**
   * Same construction as updateMetaDataLine, applied to the GPI line selector.
   */
  private void updateGpiEmbedLine(HashMap exMap) {
    int min;
    if (this.metaDataLineType == 2)
      min = 12;
    else
      min = 9;

    MTParameter param = (MTParameter) parameters.get("dGPIEmbedLine_INFO");
    MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
    MTChoice[] choices = new MTChoice[META_DATA_MAX[metaDataLineType] + 1];
    for (int i = 0; i < META_DATA_MAX[metaDataLineType] + 1; i++)
      if ((min + i) != 10)
        choices[i] = new MTChoice(String.valueOf(min + i), null, true);
      else
        choices[i] = new MTChoice(String.valueOf(min + i) + " ( default )", null, true);

    ch.choices = choices;
    exMap.put("dGPIEmbedLine_INFO", param);
  }

  // /////////////////////////////////////////////////////////////////////
  // --------- Parameters
  // /////////////////////////////////////////////////////////////////////

  /**
   * setParam
   * 
   * @param paramID Object
   * @param type String
   * @param val Object
   */
  protected void setParam(Object paramID, String type, Object val) {
    // Holding the handler-table lock serialises all set requests, including the slow preset and
    // profile calls, which block here for about a second or more.
    synchronized (serviceCommands) {
      // A registered handler takes priority; if invoking it throws, the exception is printed and
      // the key checks below still run.
      Object x = serviceCommands.get(paramID);
      if (x != null) {
        Method m = (Method) x;
        try {
          m.invoke(this, new Object[] {type, val});
          return;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // --- MIRANDA Tokens
      String key = paramID.toString();

      // dLoadFactory is matched ignoring case, while dProfile must match exactly.
      if (key.equalsIgnoreCase("dLoadFactory"))
        loadFactory(val, type, key);
      else if (key.equals("dProfile"))
        setProfileData((MTProfileData) val);
    }
  }

  // /////////////////////////////////////////////////////////////////////
  // --------- Presets
  // /////////////////////////////////////////////////////////////////////

  // <---------------
  /**
   * loadFactory
   * 
   * @param val Object
   * @param type String
   * @param key String
   */
  private void loadFactory(Object val, String type, String key) {
    // Values outside 0 and 1 are ignored, and only SET or INC requests act.
    int v = ((Integer) val).intValue();
    if (v < 0 || v > 1) // 00 Reset, 01 Cancel
      return;
    if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
      // Any preset action within 1000 ms of the previous one is dropped.
      long t = System.currentTimeMillis();
      if (t - this.lastPresetTime < 1000L)
        return;
      this.lastPresetTime = t;

      // Publishes the busy state (value 1 from getLoad_V) before the command is sent, then clears
      // the flag so the republish in waitAndSend reports 0.
      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put("dLoadFactory", getLoad_V(null));
      }
      notifyProxyListeners();

      byte[] msg = new byte[2];
      msg[0] = 0x00;
      msg[1] = (byte) 0x1C;
      this.setCommand(0x1C, msg, key, false);
      this.isLoaded = false;
      waitAndSend("dLoadFactory");
    }
  }

  // <---------------
  /**
   * setUserMode
   * 
   * @param type String
   * @param val Object
   */
  public void setUserMode(String type, Object val) {
    // Only changes local state and republishes it; no command goes to the card. Load and save send
    // the stored slot.
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.userMode, 0,
            4);
    if (v == Integer.MAX_VALUE)
      return;

    this.userMode = v;
    synchronized (ServiceStateTable) {
      ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
    }
    notifyProxy();
  }

  /**
   * loadConfig
   * 
   * @param type String
   * @param val Object
   */
  public void loadConfig(String type, Object val) {
    // Same debounce and busy-flag sequence as loadFactory; the slot byte is the current user mode.
    // Example: userMode 2 sends {0x11, 0x33, 0x02}.
    int v = ((Integer) val).intValue();
    if (v < 0 || v > 1) // 00 Load, 01 Cancel
      return;
    if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
      long t = System.currentTimeMillis();
      if (t - this.lastPresetTime < 1000L)
        return;
      this.lastPresetTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put("dLoadConfig", getLoad_V(null));
      }
      notifyProxyListeners();

      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x33;
      msg[2] = (byte) userMode;
      this.setCommand(0x1133, msg, "dLoadConfig", false);
      this.isLoaded = false;
      waitAndSend("dLoadConfig");
    }
  }

  /**
   * saveConfig
   * 
   * @param type String
   * @param val Object
   */
  public void saveConfig(String type, Object val) {
    // Mirrors loadConfig but sends {0x11, 0x34, slot}.
    int v = ((Integer) val).intValue();
    if (v < 0 || v > 1) // 00 Save, 01 Cancel
      return;
    if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
      long t = System.currentTimeMillis();
      if (t - this.lastPresetTime < 1000L)
        return;
      this.lastPresetTime = t;

      isLoaded = true;
      synchronized (ServiceStateTable) {
        ServiceStateTable.put("dSaveConfig", getLoad_V(null));
      }
      notifyProxyListeners();

      byte[] msg = new byte[3];
      msg[0] = 0x11;
      msg[1] = 0x34;
      msg[2] = (byte) userMode;
      this.setCommand(0x1134, msg, "dSaveConfig", false);
      this.isLoaded = false;
      waitAndSend("dSaveConfig");
    }
  }

  /**
   * Wraps 1 while isLoaded is set and 0 otherwise, in a fresh MTParameter each call.
   */
  private Object getLoad_V(Object item) {
    Integer val;
    if (isLoaded)
      val = new Integer(1);
    else
      val = new Integer(0);

    return new MTParameter(val, 1, true, 2);
  }

  /**
   * Waits up to one second, then replaces the state entry with a fresh value, 0 by now since
   * callers clear isLoaded first, and notifies listeners. An interrupted wait is printed and
   * nothing is republished.
   */
  private void waitAndSend(String key) {
    try {
      synchronized (syncWait) {
        syncWait.wait(1000);
      }
      synchronized (ServiceStateTable) {
        if (ServiceStateTable.get(key) != null)
          ServiceStateTable.remove(key);
        ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // / /////////////////////////////////////////////////////////////////
  // / Tests
  // / /////////////////////////////////////////////////////////////////

  // <---------------
  /**
   * setTest
   * 
   * @param type String
   * @param val Object
   */
  public void setTest(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.testVal, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;

    // Five-byte command with the 0/1 test value in the fourth byte.
    byte[] msg = new byte[5];
    msg[0] = (byte) 0x00;
    msg[1] = (byte) 0xAA;
    msg[2] = (byte) 0x00;
    msg[3] = (byte) v;
    msg[4] = (byte) 0x00;
    setCommand(0xAA, msg, "vTest", false);
  }

  // / /////////////////////////////////////////////////////////////////
  // / Time Code
  // / /////////////////////////////////////////////////////////////////

  // <---------------
  /**
   * setTC_Line
   * 
   * @param type String
   * @param val Object
   */
  public void setTC_Line(String type, Object val) {
    int tmp = ((Integer) val).intValue();
    if (this.inFormat_SD == FORMAT_525)
      tmp =
          DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 10, 0,
              10);
    else
      tmp = DensiteByteParser.getNewIntVal(type, tmp, dvitcLine - 7, 0, 15);
    if (tmp == Integer.MAX_VALUE)
      return;

    if (this.inFormat_SD == FORMAT_525)
      tmp += 10;
    else
      tmp += 7;

    // Example: 525 input, index 3, embedLTC 1 and duplicate 0 gives (1 << 6) | (0 << 5) | 13 =
    // 0x4D.
    byte toSend = (byte) ((embedLTC << 6) | (dvticDuplicate << 5) | tmp);

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x1A;
    msg[1] = (byte) 0x08;
    msg[2] = toSend;

    setCommand(0x1A08, msg, "dDVITCLine", false);
  }

  /**
   * setTC_Duplicate
   * 
   * @param type String
   * @param val Object
   */
  public void setTC_Duplicate(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.dvticDuplicate, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x1A;
    msg[1] = (byte) 0x08;
    // Rewrites only bit 5 of _1A06Byte; setTC_Inserion rewrites bit 6 of the same byte.
    msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 5);
    setCommand(0x1A08, msg, "dVITCDuplicate", false);
  }

  /**
   * setTC_Inserion
   * 
   * @param type String
   * @param val Object
   */
  public void setTC_Inserion(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.embedLTC, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x1A;
    msg[1] = (byte) 0x08;
    msg[2] = DensiteByteParser.insertBitInByte(_1A06Byte, v, 6);
    setCommand(0x1A08, msg, "dLtcEmbed", false);
  }

  /**
   * setRS422Parity
   * 
   * @param type String
   * @param val Object
   */
  public void setRS422Parity(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rs422ParityVal, 0, 2);
    if (v == Integer.MAX_VALUE)
      return;

    // sendRs422Message always sends all four fields, so the unchanged ones are taken from the
    // values last decoded from the card.
    sendRs422Message(this.rs422EmbedVal, this.rs422RateVal, v, this.rs422Line,
        "aRs422Parity");
  }

  /**
   * setRS422Rate
   * 
   * @param type String
   * @param val Object
   */
  public void setRS422Rate(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rs422RateVal, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    sendRs422Message(this.rs422EmbedVal, v, this.rs422ParityVal, this.rs422Line, "aRs422BaudRate");
  }

  /**
   * setRS422Embed
   * 
   * @param type String
   * @param val Object
   */
  public void setRS422Embed(String type, Object val) {
    // The bound check runs on the 0/1 form, but the card gets raw embed code 2 for on and 0 for
    // off, the codes applyRs422Status reads back.
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rs422EmbedVal_soft, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    sendRs422Message(v == 0 ? 0 : 2, this.rs422RateVal, this.rs422ParityVal, this.rs422Line,
        "aRs422Embed");
  }

  /**
   * setRS422Line
   * 
   * @param type String
   * @param val Object
   */
  public void setRS422Line(String type, Object val) {
    // The upper bound is the current line type's maximum index.
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rs422Line, 0,
            META_DATA_MAX[this.metaDataLineType]);
    if (v == Integer.MAX_VALUE)
      return;

    sendRs422Message(this.rs422EmbedVal, this.rs422RateVal, this.rs422ParityVal, v, "aRs422MetaLine");
  }

  private void sendRs422Message(int embed, int rate, int parity, int line, String key) {
    line += (this.metaDataLineType == 2) ? 12 : 9;
    int v = (parity << 3) | (rate << 2) | embed; // embed is bits 01
    byte[] msg = new byte[4];
    msg[0] = (byte) 0x1a;
    msg[1] = (byte) 0x12;
    msg[2] = (byte) v;
    msg[3] = (byte) line;
    setCommand(0x1A12, msg, key, false);
  }

  /**
   * Starts the alarm handler only after the superclass post-init, using the group built in
   * initAlarms.
   */
  protected void processPostInit() {
    super.processPostInit();
    initServiceAlarmHandler(data.token, this.alarmGrp);
  }

  /**
   * Builds the DVITC line list for the current SD standard: 11 choices "10" to "20" for 525,
   * otherwise 16 choices "7" to "22". Called from getParamInfos and whenever processInputStatus
   * sees the SD standard change.
   */
  private void updateDVITCExractLine_INFO(HashMap exMap) {

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = "Insert Line";
    //
    if (inFormat_SD == FORMAT_525) {
      chInf.choices = new MTChoice[11];
      int line;
      int i = 0;
      for (line = 10; line <= 20; line++) {
        chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
        i++;
      }
    } else {
      chInf.choices = new MTChoice[16];
      int line;
      int i = 0;
      for (line = 7; line <= 22; line++) {
        chInf.choices[i] = new MTChoice(String.valueOf(line), null, true);
        i++;
      }
    }
    exMap.put("dDVITCLine_INFO", new MTParameter(chInf, 22, true, 2));
  }

  /**
   * The time-code line and duplicate parameters are enabled only for SD input.
   */
  private void updateSD_HD(boolean isSD, HashMap exMap) {
    MTParameter p;

    // TC_Line
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dDVITCLine_INFO"), isSD, null);
    if (p != null)
      exMap.put("dDVITCLine_INFO", p);

    // TC_Line_Duplicate
    p = ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dVITCDuplicate_INFO"), isSD, null);
    if (p != null)
      exMap.put("dVITCDuplicate_INFO", p);

    if (isSD) {
      p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
      // The choice array's length shows which list is attached, so the swap and its publishing
      // happen only on a real change; field 2 is swapped together with field 1 so both always use
      // the same list.
      if (chInfo.choices.length == choicesAFD_F_HD.length) {
        chInfo.choices = choicesAFD_F_SD;
        exMap.put("dAFDLineF1_AFD_INFO", p);

        p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
        chInfo = (MTChoiceInfo) p.getValue();
        chInfo.choices = choicesAFD_F_SD;
        exMap.put("dAFDLineF2_AFD_INFO", p);
      }
    } else {
      p = (MTParameter) parameters.get("dAFDLineF1_AFD_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
      if (chInfo.choices.length == choicesAFD_F_SD.length) {
        chInfo.choices = choicesAFD_F_HD;
        exMap.put("dAFDLineF1_AFD_INFO", p);

        p = (MTParameter) parameters.get("dAFDLineF2_AFD_INFO");
        chInfo = (MTChoiceInfo) p.getValue();
        chInfo.choices = choicesAFD_F_HD;
        exMap.put("dAFDLineF2_AFD_INFO", p);
      }
    }
  }

  /**
   * checkProgressifFormat
   * 
   * @param nFormat int
   * @param exMap HashMap
   */
  private void checkProgressifFormat(int nFormat, HashMap exMap) {

    // By the Input Status labels these indexes are the 720p formats and the 1080p formats other
    // than the sF ones; every other index, including the error states, clears the flag.
    if (nFormat == 0
        || nFormat == 1
        || nFormat == 2
        || nFormat == 3
        || nFormat == 5
        || nFormat == 7
        || nFormat == 9) {

      // --- progressive
      if (!delayProgressif)
        delayProgressif = true;
    } else {
      if (delayProgressif)
        delayProgressif = false;
    }
  }

  // /////////////////////////////////////////////////////////////////////
  // --------- Parameters
  // /////////////////////////////////////////////////////////////////////

  public Object getParameter(Object paramID) {
    // Firmware queries are answered by action type: 100 gets the version in a 101 reply, 102 gets
    // 103, and 105 gets the profile-write state (106 failed, 107 still waiting, 108 done). Other
    // action types fall through to the superclass.
    if (paramID instanceof MTFirmwareData) {
      MTFirmwareData fdata = (MTFirmwareData) paramID;
      if (fdata.actionType == 100) {
        fdata =
            new MTFirmwareData(majorVersion, middleVersion, minorVersion,
                101);
        return fdata;
      } else if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      } else if (fdata.actionType == 105) {
        // The initial 105 is always replaced by one of the three branches below.
        int x = 105;
        if (writeProfileFailed)
          x = 106;
        else if (waitForWritingProfile)
          x = 107;
        else
          x = 108;
        return new MTFirmwareData(x);
      }
    } else if (paramID instanceof MTProfileData) {
      return getProfileData((MTProfileData) paramID);
    } else if (paramID.equals("dLongID"))
      return data.token;
    // Anything not handled above, including an MTFirmwareData with another action type, goes to
    // the superclass.
    return super.getParameter(paramID);
  }

  // --- Profile
  private boolean waitForProfile;
  /**
   * Lock for waitForProfile, which getProfileData sets and the profile reply handlers clear; pData
   * receives the reply bytes.
   */
  private Object waitProfileObject = new Object();
  private MTProfileData pData;
  private boolean waitForWritingProfile;
  /**
   * Lock for waitForWritingProfile, which setProfileData sets and ackReception clears;
   * writeProfileFailed records a wait that ran out.
   */
  private Object waitWritingProfileObject = new Object();
  // -- true means Sending failed
  private boolean writeProfileFailed;

  /**
   * Requests the current profile with {0x00, 0x14} or a user slot with {0x11, 0x35, n}, where n is
   * 0 to 4 for slots 1 to 5; an unknown preset returns null.
   */
  private MTProfileData getProfileData(MTProfileData param) {
    byte[] msg;

    // --- creating message
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
      msg = new byte[] {0x00, 0x14};
    else {
      msg = new byte[] {0x11, 0x35, (byte) 0x00};

      // we change user_n
      if (param.presetID.equals(MTProfileData.USER1_PROFILE))
        msg[2] = (byte) 0x00;
      else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
        msg[2] = (byte) 0x01;
      else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
        msg[2] = (byte) 0x02;
      else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
        msg[2] = (byte) 0x03;
      else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
        msg[2] = (byte) 0x04;
      else
        return null;
    }

    // loop
    waitForProfile = true;
    // pData is created before the command is sent so the reply handler always has an object to
    // fill.
    int counter = 0;
    pData = new MTProfileData(param.presetID, null);
    // The receive timeout is raised to 15 s for the transfer and restored to the basic value
    // afterwards.
    TIMEOUT_ON_RECEIVE = 15000;
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
      setCommand(0x14, msg, "PROFILE_GET", true);
    else
      setCommand(0x1135, msg, "PROFILE_GET", true);

    // The current profile also carries the alarm group, so setProfileData can restore alarm
    // settings with it.
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      HashMap extra = new HashMap();
      if (this.alarmGrp != null)
        extra.put("dServiceAlarmGroup", alarmGrp);
      pData.parameters = extra;
    }

    // Polls up to 30 times every 500 ms, about 15 s in all; if no reply arrives, pData is returned
    // with its data still null.
    synchronized (waitProfileObject) {
      while (waitForProfile && counter++ < 30) {
        try {
          waitProfileObject.wait(500);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
    return pData;
  }

  /**
   * Ignored unless a read is pending. Returns false in every case, so the reply never counts as a
   * parameter change.
   */
  private boolean handleProfileData(MTDensiteCommand message, HashMap exMap) {
    if (!waitForProfile)
      return false;
    pData.data = message.message;
    synchronized (waitProfileObject) {
      waitForProfile = false;
    }
    // Nothing calls notify, so the waiting loop sees the cleared flag at its next 500 ms wake-up.
    return false;
  }

  /**
   * Same as handleProfileData, but drops the first reply byte: a 5-byte reply gives 4 bytes of
   * profile data.
   */
  private boolean handleProfileDataExt(MTDensiteCommand message, HashMap exMap) {
    if (!waitForProfile)
      return false;

    byte[] c = new byte[message.message.length - 1];
    System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
    pData.data = c;
    synchronized (waitProfileObject) {
      waitForProfile = false;
    }
    return false;
  }

  /**
   * The current profile is written as {0x00, 0x16, 0x00, 0x3F} followed by the data; a user slot
   * as {0x11, 0x37, n} followed by the data, with n chosen as in getProfileData. An unknown preset
   * sends nothing.
   */
  private void setProfileData(MTProfileData param) {

    byte[] msg;
    byte[] newData = (byte[]) param.data;
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      msg = new byte[newData.length + 4];

      msg[0] = (byte) 0x00;
      msg[1] = (byte) 0x16;
      msg[2] = (byte) 0x00;
      msg[3] = (byte) 0x3F;
      System.arraycopy(newData, 0, msg, 4, newData.length);
    } else {
      msg = new byte[newData.length + 3];

      msg[0] = (byte) 0x11;
      msg[1] = (byte) 0x37;
      // we change user_n
      if (param.presetID.equals(MTProfileData.USER1_PROFILE))
        msg[2] = (byte) 0x00;
      else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
        msg[2] = (byte) 0x01;
      else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
        msg[2] = (byte) 0x02;
      else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
        msg[2] = (byte) 0x03;
      else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
        msg[2] = (byte) 0x04;
      else
        return;

      System.arraycopy(newData, 0, msg, 3, newData.length);
    }

    // The failure flag is reset and the wait flag set before sending, so getParameter reports 107
    // while the write is pending.
    TIMEOUT_ON_RECEIVE = 15000; // 15 sec
    writeProfileFailed = false;
    waitForWritingProfile = true;
    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
      setCommand(0x16, msg, "PROFILE_SET", false);
    else
      setCommand(0x1137, msg, "PROFILE_SET", false);

    // --- wait ack from ack_reception
    // --- if no ack, we declare sending failed
    int counter = 0;

    // Waits up to 30 × 500 ms for ackReception; if the flag is still set afterwards the write is
    // marked failed, otherwise extra parameters are applied, for the current profile only.
    synchronized (waitWritingProfileObject) {
      while (waitForWritingProfile && counter++ < 30) {
        try {
          waitWritingProfileObject.wait(500);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if (waitForWritingProfile)
        writeProfileFailed = true;
      else if (param.parameters != null && param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        setExtraProfileParameters(param.parameters);
    }
    TIMEOUT_ON_RECEIVE = TIMEOUT_ON_RECEIVE_BASIC;
  }

  /**
   * Of the extra profile entries, only dServiceAlarmGroup is acted on; its settings are copied
   * into this service's alarm group.
   */
  protected void setExtraProfileParameters(HashMap params) {
    Iterator it = params.keySet().iterator();
    String k;
    while (it.hasNext()) {
      k = (String) it.next();
      if (k.equals("dServiceAlarmGroup")) {
        ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
        copyAlarmGroup(alarmGroup, null);
      }
    }
  }

  /**
   * ackReception
   */
  protected void ackReception() {
    // Clears the write wait flag; setProfileData notices at its next 500 ms wake-up, since no
    // notify is issued.
    synchronized (waitWritingProfileObject) {
      if (waitForWritingProfile)
        waitForWritingProfile = false;
    }
  }

  // -------------------------
  // ---- AFD
  // -------------------------
  private byte afdInsertByte;

  // --- inserted type: none/AFD/VLI/WSS
  private int afdMode2 = -1;

  // --- AFD/VLI/WSS
  private int afdMode_AFD = -1;
  /**
   * Per-type values from getAFDVal: 0 when both bits are clear, 1 when only the first bit is set,
   * 2 when the insert bit is set.
   */
  private int afdMode_VLI = -1;
  private int afdMode_WSS = -1;

  /**
   * Each presence field holds the bit from its reply; each index field holds a list index, or 20
   * when absent.
   */
  private int afdPresence = -1;
  private int afdPresenceIndex = -1;

  private int vliPresence = -1;
  private int vliPresenceIndex = -1;

  private int wssPresence = -1;
  private int wssPresenceIndex = -1;

  private int metaPresence = -1;

  // --- AFD Line
  private int afdLineF1 = -1;
  /**
   * afdFieldsBytes keeps the raw field 1 and field 2 lines from the last 0x1314 reply; the setters
   * reuse the untouched one.
   */
  private int afdLineF2 = -1;
  private byte[] afdFieldsBytes;

  /**
   * The insert bit wins over the first bit: (1, 1) gives 2, (1, 0) gives 1, (0, 0) gives 0.
   */
  private int getAFDVal(int blank, int insert) {
    if (blank == 0 && insert == 0)
      return 0;
    if (insert == 1)
      return 2;
    else
      return 1;
  }
  
  
  /**
   * AFD
   * 
   * @param m byte[]
   * @param exMap HashMap
   * @return boolean
   */
  private boolean handleAfdStatus(byte[] m, HashMap exMap) {
    // AFD Insert Byte
    this.afdInsertByte = m[0];

    // AFD VANC Insertion
    int tmpAFD = getAFDVal(m[0] & 1, (m[0] >> 1) & 1);
    // Bit pairs in the mode byte: AFD bits 0 and 1, VLI bits 4 and 5, WSS bits 7 and 3. Example:
    // m[0] = 0x22 gives AFD 2, VLI 2 and WSS 0.
    int tmpVLI = getAFDVal((m[0] >> 4) & 1, (m[0] >> 5) & 1);
    int tmpWSS = getAFDVal((m[0] >> 7) & 1, (m[0] >> 3) & 1);

    // One insertion type is shown, chosen in the order AFD, VLI, WSS; the example above gives mode
    // 1 (AFD).
    int tmp = 0;
    if (tmpAFD == 2)
      tmp = 1;
    else if (tmpVLI == 2)
      tmp = 2;
    else if (tmpWSS == 2)
      tmp = 3;

    if (this.afdMode2 != tmp) {
      afdMode2 = tmp;
      exMap.put("dAFDMode2", ServiceConstants.IntegerParams[this.afdMode2]);

      // On a mode change the AFD value display is enabled for any insertion, field 1's line only
      // for AFD, and field 2's line only for AFD on a non-progressive format.
      MTParameter p =
          ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDValue_INFO"),
              afdMode2 > 0, null);
      if (p != null)
        exMap.put("dAFDValue_INFO", p);

      p =
          ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF1_AFD_INFO"), afdMode2 == 1,
              null);
      if (p != null)
        exMap.put("dAFDLineF1_AFD_INFO", p);

      // LF2
      p =
          ServiceParamTool.changeParamInfo((MTParameter) parameters.get("dAFDLineF2_AFD_INFO"),
              (afdMode2 == 1 && !delayProgressif), null);
      if (p != null)
        exMap.put("dAFDLineF2_AFD_INFO", p);
    }

    // AFD VALUE
    if (afdMode2 == 0) {
      // The raw value is kept in both branches so getAfdValue can resend it; with no insertion the
      // display shows index 20, "N/A".
      tmp = 20;
      this.lastInsertedAfdValue = m[1] & 0xFF;
    } else {
      // The second byte's code maps through getAFDListIndex; an unknown code is shown as 20.
      lastInsertedAfdValue = m[1] & 0xFF;
      tmp = getAFDListIndex(m[1]);
      if (tmp < 0 || tmp > 19) {
        tmp = 20;
      }
    }

    if (afdValue != tmp) {
      this.afdValue = tmp;
      exMap.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
    }

    // AFD/VLI/WSS
    if (this.afdMode_AFD != tmpAFD) {
      // The per-type values are published independently of the combined mode above.
      afdMode_AFD = tmpAFD;
      exMap.put("dAFDMode_AFD", ServiceConstants.IntegerParams[this.afdMode_AFD]);
    }

    if (this.afdMode_VLI != tmpVLI) {
      afdMode_VLI = tmpVLI;
      exMap.put("dAFDMode_VLI", ServiceConstants.IntegerParams[this.afdMode_VLI]);
    }

    if (this.afdMode_WSS != tmpWSS) {
      afdMode_WSS = tmpWSS;
      exMap.put("dAFDMode_WSS", ServiceConstants.IntegerParams[afdMode_WSS]);
    }
    return true;
  }

  // <---------------
  /**
   * setAFDMode2
   * 
   * @param type String
   * @param val Object
   */
  private void setAFDMode2(String type, Object val) {
    // Keeps the first bits (0, 4, 7) from the cached mode byte and rewrites the three insert bits
    // (1, 3, 5) so at most one is set.
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdMode2, 0, 3);
    if (v == Integer.MAX_VALUE)
      return;

    // Example: cached byte 0x22 with v = 3 clears bit 1 (0x20), sets bit 3 (0x28) and clears bit
    // 5, sending 0x08.
    byte x = 0;

    if (v == 0) { // none
      x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1); // AFD insert off
      x = DensiteByteParser.insertBitInByte(x, 0, 3); // WSS insert off
      x = DensiteByteParser.insertBitInByte(x, 0, 5); // VLI insert off
    } else if (v == 1) { // AFD
      x = DensiteByteParser.insertBitInByte(afdInsertByte, 1, 1); // AFD insert on
      x = DensiteByteParser.insertBitInByte(x, 0, 3); // WSS insert off
      x = DensiteByteParser.insertBitInByte(x, 0, 5); // VLI insert off
    } else if (v == 2) { // VLI
      x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1); // AFD insert off
      x = DensiteByteParser.insertBitInByte(x, 0, 3); // WSS insert off
      x = DensiteByteParser.insertBitInByte(x, 1, 5); // VLI insert on
    } else if (v == 3) { // WSS
      x = DensiteByteParser.insertBitInByte(afdInsertByte, 0, 1); // AFD insert off
      x = DensiteByteParser.insertBitInByte(x, 1, 3); // WSS insert on
      x = DensiteByteParser.insertBitInByte(x, 0, 5); // VLI insert off
    }

    // The AFD value byte always travels with the mode byte, so getAfdValue supplies one even
    // though only the mode changed.
    sendAFDMsg(x, getAfdValue(), "dAFDMode2");
  }

  /**
   * Resends the last raw value if it maps to a known code; otherwise it uses 192 for SD input and
   * 196 for any other.
   */
  private int getAfdValue() {
    int afdVal = 196; // 1100 0100
    // Masking with 0x7C inside getAFDListIndex makes the defaults valid codes too: 196 maps to
    // index 13 and 192 to index 3.
    int idx = getAFDListIndex((byte) lastInsertedAfdValue);
    if (idx < 0) {
      if (this.format_IN == 11 || this.format_IN == 12)
        afdVal = 192; // 1100 0000
      else
        afdVal = 196; // 1100 0100
    } else
      afdVal = lastInsertedAfdValue;
    return afdVal;
  }

  /**
   * The AFD, VLI and WSS setters each rewrite one bit of the cached mode byte (0, 4 and 7
   * respectively) and leave the insert bits as the card last reported them.
   */
  private void setAFD_AFD(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdMode_AFD, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte x = DensiteByteParser.insertBitInByte(this.afdInsertByte, v, 0);
    sendAFDMsg(x, getAfdValue(), "dAFDMode_AFD");
  }

  private void setAFD_VLI(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdMode_VLI, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte x = DensiteByteParser.insertBitInByte(this.afdInsertByte, v, 4);
    sendAFDMsg(x, getAfdValue(), "dAFDMode_VLI");
  }

  private void setAFD_WSS(String type, Object val) {
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdMode_WSS, 0, 1);
    if (v == Integer.MAX_VALUE)
      return;
    byte x = DensiteByteParser.insertBitInByte(this.afdInsertByte, v, 7);
    sendAFDMsg(x, getAfdValue(), "dAFDMode_WSS");
  }

  // <---------------
  /**
   * setAFDValue
   * 
   * @param type String
   * @param val Object
   */
  public void setAFDValue(String type, Object val) {
    // Converts a list index to its code with bit 7 set. Example: index 13 is 0x44, which becomes
    // 0xC4 = 196, the same as the non-SD default in getAfdValue.
    int v =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdValue, 0, 19);
    if (v == Integer.MAX_VALUE)
      return;

    byte hardAFDValue = AFD_CODES_SMPTE[v];
    hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7); // set bit 7
    hardAFDValue = (byte) (hardAFDValue & 0xFF);

    // The mode byte is resent unchanged from the last AFD reply.
    sendAFDMsg(this.afdInsertByte, hardAFDValue, "dAFDValue");
  }

  /**
   * Every AFD mode or value change uses this one four-byte command {0x13, 0x02, mode, value}.
   */
  private void sendAFDMsg(int mode, int val, String key) {
    byte[] msg = new byte[4];
    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x02;
    msg[2] = (byte) mode;
    msg[3] = (byte) val;
    setCommand(0x1302, msg, key, false);
  }

  /**
   * getAFDListIndex
   * 
   * @param bval byte
   * @return int
   */
  private int getAFDListIndex(byte bval) {
    // Keeps bits 2 to 6, so bit 7 and bits 0 and 1 do not affect the match; codes with bit 2 clear
    // give 0 to 9, codes with bit 2 set give 10 to 19. Example: 0xC4 masks to 0x44 = 68, giving
    // 13.
    int code = ((int) bval) & 0x7C;
    int idx = -1;

    switch (code) {
      case 16:
        idx = 0;
        break;
      case 24:
        idx = 1;
        break;
      case 32:
        idx = 2;
        break;
      case 64:
        idx = 3;
        break;
      case 72:
        idx = 4;
        break;
      case 80:
        idx = 5;
        break;
      case 88:
        idx = 6;
        break;
      case 104:
        idx = 7;
        break;
      case 112:
        idx = 8;
        break;
      case 120:
        idx = 9;
        break;

      case 20:
        idx = 10;
        break;
      case 28:
        idx = 11;
        break;
      case 36:
        idx = 12;
        break;
      case 68:
        idx = 13;
        break;
      case 76:
        idx = 14;
        break;
      case 84:
        idx = 15;
        break;
      case 92:
        idx = 16;
        break;
      case 108:
        idx = 17;
        break;
      case 116:
        idx = 18;
        break;
      case 124:
        idx = 19;
        break;
      default:
        idx = -1;
    }

    return idx;
  }

  // <---------------
  /**
   * AFD_r
   * 
   * @param m byte[]
   * @param exMap Map
   * @return boolean
   */
  private boolean handleAfdPresenceStatus(byte[] m, Map exMap) {
    int tmp = m[0] & 0x1;
    if (this.afdPresence != tmp) {
      this.afdPresence = tmp;

      exMap.put("dDetect_AFD", ServiceConstants.IntegerParams[afdPresence]);
      // The alarm level is the inverse of the presence bit: a missing AFD raises level 1.
      dispatchAlarm(this.logID_AFD, this.afdPresence == 1 ? 0 : 1);
    }

    // With no AFD present the index is forced to 20; an unknown code also gives 20.
    if (afdPresence == 0)
      tmp = 20;
    else {
      tmp = getAFDListIndex(m[1]);
      if (tmp < 0 || tmp > 19) {
        tmp = 20;
      }
    }
    if (this.afdPresenceIndex != tmp) {
      this.afdPresenceIndex = tmp;
      exMap.put("dDetect_AFD_INDEX", ServiceConstants.IntegerParams[this.afdPresenceIndex]);
      // The text alarm receives the ratio label, or "N/A" for index 20.
      if (tmp < AFD_STR_SMPTE2016.length)
        dispatchAlarm(this.logID_inputAFDMode, AFD_STR_SMPTE2016[tmp]);
      else
        dispatchAlarm(this.logID_inputAFDMode, "N/A");
    }

    return true;
  }

  /**
   * VLI_r
   * 
   * @param m byte[]
   * @param exMap Map
   * @return boolean
   */
  private boolean handleVliPresenceStatus(byte[] m, Map exMap) {
    // Same decoding as the AFD presence reply, but without a text alarm.
    int tmp = m[0] & 0x1;
    if (this.vliPresence != tmp) {
      this.vliPresence = tmp;
      exMap.put("dDetect_VLI", ServiceConstants.IntegerParams[vliPresence]);
      dispatchAlarm(this.logID_VLI, this.vliPresence == 1 ? 0 : 1);
    }

    if (vliPresence == 0)
      tmp = 20;
    else {
      tmp = getAFDListIndex(m[1]);
      // Here an unknown code is published as index 0, while an absent VLI is published as 20.
      if (tmp < 0 || tmp > 19)
        tmp = 0;
    }

    if (this.vliPresenceIndex != tmp) {
      this.vliPresenceIndex = tmp;
      exMap.put("dDetect_VLI_INDEX", ServiceConstants.IntegerParams[vliPresenceIndex]);
    }

    return true;
  }

  /**
   * WSS_r
   * 
   * @param m byte[]
   * @param exMap Map
   * @return boolean
   */
  private boolean handleWssPresenceStatus(byte[] m, Map exMap) {
    int tmp = m[0] & 0x1;
    if (this.wssPresence != tmp) {
      this.wssPresence = tmp;
      exMap.put("dDetect_WSS", ServiceConstants.IntegerParams[wssPresence]);
      dispatchAlarm(this.logID_WSS, this.wssPresence == 1 ? 0 : 1);
    }

    if (wssPresence == 0)
      tmp = 20;
    else {
      // Mirrors the VLI handler: absent gives 20, an unknown code gives 0.
      tmp = getAFDListIndex(m[1]);
      if (tmp < 0 || tmp > 19)
        tmp = 0;
    }

    if (this.wssPresenceIndex != tmp) {
      this.wssPresenceIndex = tmp;
      exMap.put("dDetect_WSS_INDEX", ServiceConstants.IntegerParams[wssPresenceIndex]);
    }

    return true;
  }

  /**
   * META_r
   * 
   * @param m byte[]
   * @param exMap Map
   * @return boolean
   */
  private boolean handleMetaPresenceStatus(byte[] m, Map exMap) {
    // Only the presence bit is tracked; no alarm is dispatched, and the result is true only on a
    // change.
    int tmp = m[0] & 0x1;
    if (this.metaPresence != tmp) {
      this.metaPresence = tmp;
      exMap.put("dDetect_META", ServiceConstants.IntegerParams[metaPresence]);
      return true;
    }
    return false;
  }

  /**
   * AFD_f_r
   * 
   * @param m byte[]
   * @param exMap Map
   * @return boolean
   */
  private boolean handleAfdFieldsStatus(byte[] m, Map exMap) {
    // Caches the raw reply so processInputStatus can decode it again after the format changes.
    this.afdFieldsBytes = m;
    return processAFDLines_Fields(exMap);
  }

  private boolean processAFDLines_Fields(Map exMap) {
    // Needs both a cached reply and a known format, since the line offset depends on whether the
    // input is SD.
    if (afdFieldsBytes == null || this.format_IN == -1)
      return false;

    int f1 = this.afdFieldsBytes[0];
    int f2 = this.afdFieldsBytes[1];

    boolean isSD = format_IN == 11 || format_IN == 12;
    // HD lines 9 to 19, SD lines 12 to 19
    if (!isSD) {
      f1 -= 9;
      f2 -= 9;
      f1 = checkRange(f1, 0, 10);
      f2 = checkRange(f2, 0, 10);
    } else {
      f1 -= 12;
      f2 -= 12;
      f1 = checkRange(f1, 0, 7);
      f2 = checkRange(f2, 0, 7);
    }

    // F1
    if (afdLineF1 != f1) {
      afdLineF1 = f1;
      exMap.put("dAFDLineF1_AFD", ServiceConstants.IntegerParams[f1]);
    }

    // F2
    if (afdLineF2 != f2) {
      afdLineF2 = f2;
      exMap.put("dAFDLineF2_AFD", ServiceConstants.IntegerParams[f2]);
    }
    return true;
  }

  // <---------------
  /**
   * setAFD_F1
   * 
   * @param type String
   * @param val Object
   */
  private void setAFD_F1(String type, Object val) {
    boolean isSD = format_IN == 11 || format_IN == 12;
    int newLine =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdLineF1, 0,
            isSD ? 7 : 10);
    if (newLine == Integer.MAX_VALUE)
      return;

    if (isSD)
      newLine += 12;
    else
      newLine += 9;
    setAFD_Fields(newLine, afdFieldsBytes[1], "dAFDLineF1_AFD");
  }

  // <---------------
  /**
   * setAFD_F2
   * 
   * @param type String
   * @param val Object
   */
  private void setAFD_F2(String type, Object val) {
    boolean isSD = format_IN == 11 || format_IN == 12;
    int newLine =
        DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.afdLineF2, 0,
            isSD ? 7 : 10);
    if (newLine == Integer.MAX_VALUE)
      return;

    if (isSD)
      newLine += 12;
    else
      newLine += 9;
    // Mirror of setAFD_F1: field 1's raw line is taken from the cached reply.
    setAFD_Fields(afdFieldsBytes[0], newLine, "dAFDLineF2_AFD");
  }

  /**
   * Sends {0x13, 0x15, field 1 line, field 2 line}, both as absolute line numbers.
   */
  private void setAFD_Fields(int f1, int f2, String key) {
    byte[] msg = new byte[4];

    msg[0] = (byte) 0x13;
    msg[1] = (byte) 0x15;
    msg[2] = (byte) f1;
    msg[3] = (byte) f2;

    setCommand(0x1302, msg, key, false);
  }

}
