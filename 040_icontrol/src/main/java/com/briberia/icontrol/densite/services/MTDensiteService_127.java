/*
 * Drives a two-input ASI changeover card with built-in MPEG transport-stream probing. It builds
 * the parameter descriptions and the alarm tree, queues the get commands that fill them, and
 * decodes each card reply into parameter changes and alarm dispatches. messageReceived routes a
 * reply by its opcode to a parse method; most parsers compare the reply with cached last values,
 * which start at -1, and put only the changes into the caller's map. setParam turns user changes
 * into card commands, mostly by patching the cached raw reply for that opcode, so a reply must
 * arrive before its setting can be written. Probe details and per-input table capture go to helper
 * objects that call back through the owner interfaces, and profile reads and writes block the
 * caller until a reply, an acknowledgement or a timeout.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.MpegTS_TableGrabberClass;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Extends the card service base with this card's opcodes. The probe helper and the two table
 * grabbers receive this object as their owner and use its public callbacks to send commands, raise
 * alarms and publish parameters.
 */
public class MTDensiteService_127
extends MTDensiteCardService2 implements SCO1421_Interface, SCO1421Probe.SCO1421ProbeOwner,
MpegTS_TableGrabberClass.MpegTS_TableGrabberClassOwner {
    private static final long serialVersionUID = 4853614391174409707L;
    private static Logger logger = Logger.getLogger(MTDensiteService_127.class);
    private static final int FIRMWARE_VERSION_PHASE2 = 2;
    private static final String DEVICE_NAME = "SCO1421-127";
    private OverallStatusSupportedAlarm alarm_Rear;
    /**
     * Parameter descriptions shared by every instance. The static initializer at the end of the
     * class fills it once, and getParamInfos copies it into each instance's map.
     */
    private static HashMap staticInfo = new HashMap();
    /**
     * Last raw reply for each settings opcode. setParam copies one of these as the body of the
     * matching set command, so each must be non-null before its setting can be written.
     */
    private byte[] alarmModeArray;
    private byte[] outputCfgModeArray;
    private byte[] switchModeArray;
    private byte[] outputConfigArray;
    private byte[] mpegProbeStatusArray;
    private byte[] mpegStatusArray;
    private byte[] healthStatusArray;
    /**
     * One row per input, with every entry set to -1 in the constructor.
     */
    private byte[][] mpegProbeStatusParamArray = new byte[2][MPEG_PROBE_STATUS_NUMBER_PARAM];
    private int alarmModeConfig;
    private int rearVal;
    private int outputCfgMode;
    private int switchModeConfig;
    private int switchModeDuration;
    private int outputConfigOutputID;
    private int outputConfigInput;
    private int outputConfigPreview;
    private byte switchModeDurationByte1;
    private byte switchModeDurationByte2;
    private byte mpegStatusGlobalAlarmInput1;
    private byte mpegStatusGlobalAlarmInput2;
    private int mpegStatusInput1TsPacketSize;
    private int mpegStatusInput2TsPacketSize;
    private byte mpegStatusInput1SystemType;
    private byte mpegStatusInput2SystemType;
    private int mpegStatusInput1TotalBitRate;
    private int mpegStatusInput2TotalBitRate;
    private byte mpegStatusProgOutputStatus;
    private byte mpegStatusPVWOutputStatus;
    private int mpegStatusProbeLimitsAlarms;
    private int[] mpegStatusProbeLimits;
    private int mpegStatusTsIDInput1;
    private int mpegStatusTsIDInput2;
    private byte healthHWStatus;
    private SCO1421Probe scoProbingClass;
    private MpegTS_TableGrabberClass tsTableTool1;
    private MpegTS_TableGrabberClass tsTableTool2;
    /**
     * Per-input transport-stream presence as last decoded, -1 until the first status reply. A
     * change is forwarded to that input's table grabber.
     */
    private int[] tsPresence;
    private boolean isLoaded;
    private int userMode;
    /**
     * Monitor that waitAndSendNo waits on for up to one second before it publishes a load or save
     * action as 0.
     */
    private Object syncWait;
    /**
     * writeProfileFailed and waitForWritingProfile track a profile write from setProfileData until
     * the ack or nack callback, guarded by waitWritingProfileObject; getParameter reports them as
     * a status code.
     */
    private boolean writeProfileFailed;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject;
    /**
     * Result filled by the current profile read. The reply parsers set its data and then clear
     * waitForProfile to release getProfileData.
     */
    private MTProfileData pData;
    private boolean waitForProfile;
    private Object waitProfileObject;
    private DensiteGPISupportedAlarm[] alarmsGPI;
    private OverallStatusSupportedAlarm[] alarmsGPIIn;
    private OverallStatusSupportedAlarm[] alarmsOverall;
    /**
     * One report byte per GPI alarm slot, taken from the alarm config reply and sent back
     * unchanged as the last byte of each LED level command.
     */
    private byte[] alarmReports;
    /**
     * cpEvent1 and umdEvent1 are used as keys in the change map when the program input changes.
     * Arrays do not override equals, so the map matches them only by identity.
     */
    private int[] cpEvent1;
    private static int[] umdEvent1 = { 100045, 110040, 0, 0 };
    private OverallStatusSupportedAlarm logID_In1Sel;
    private OverallStatusSupportedAlarm logID_In2Sel;
    private StatusLogAlarm csSelectedInput;
    private StatusLogAlarm switchModeAlarm;
    private StatusLogAlarm previewModeAlarm;
    /**
     * Last values of GPI bits 0 to 4, -1 until the first GPI reply; gpi_global holds 1 when any of
     * bits 0 to 3 last read 0.
     */
    private int[] gpi_vals;
    private int gpi_global;

    /**
     * Seeds the cached status values with -1, so a first reply carrying an ordinary value is seen
     * as a change and published. It then builds the probe helper and the table grabbers for inputs
     * 0 and 1, and creates the alarm handler last.
     */
    public MTDensiteService_127()
    throws RemoteException {
        this.tsPresence = new int[] { -1, -1 };

        this.isLoaded = false;
        this.userMode = 0;
        this.syncWait = new Object();
        this.waitForWritingProfile = false;
        this.waitWritingProfileObject = new Object();
        this.waitForProfile = false;
        this.waitProfileObject = new Object();
        this.alarmsOverall = new OverallStatusSupportedAlarm[26];
        this.cpEvent1 = new int[] { 60000, 50246, 0, 0 };
        this.switchModeDurationByte1 = -1;
        this.switchModeDurationByte2 = -1;
        this.mpegStatusGlobalAlarmInput1 = -1;
        this.mpegStatusGlobalAlarmInput2 = -1;
        this.mpegStatusInput1TsPacketSize = -1;
        this.mpegStatusInput2TsPacketSize = -1;
        this.mpegStatusInput1SystemType = -1;
        this.mpegStatusInput2SystemType = -1;
        this.mpegStatusInput1TotalBitRate = -1;
        this.mpegStatusInput2TotalBitRate = -1;
        this.mpegStatusProgOutputStatus = -1;
        this.mpegStatusPVWOutputStatus = -1;
        this.mpegStatusProbeLimitsAlarms = -1;
        this.mpegStatusTsIDInput1 = -1;
        this.mpegStatusTsIDInput2 = -1;
        this.healthHWStatus = -1;

        this.gpi_vals = new int[] { -1, -1, -1, -1, -1 };
        this.gpi_global = -1;
    logger.info("Service SCO1421_127 Started");
    this.alarmModeConfig = -1;
    this.rearVal = -1;
    this.outputCfgMode = -1;
    this.switchModeConfig = -1;
    this.switchModeDuration = -1;
    this.outputConfigOutputID = -1;
    this.outputConfigInput = -1;
    this.outputConfigPreview = -1;

    // The probe helper must exist before doExtraInit runs, because initAlarms hands it the probe
    // alarm table.
    this.scoProbingClass = new SCO1421Probe(this, 100);
    this.tsTableTool1 = new MpegTS_TableGrabberClass(this, 0, false, false, false);
    this.tsTableTool2 = new MpegTS_TableGrabberClass(this, 1, false, false,
        false);
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < MPEG_PROBE_STATUS_NUMBER_PARAM; j++) {
        this.mpegProbeStatusParamArray[i][j] = -1;
      }
    }
    this.mpegStatusProbeLimits = new int[8];
    Arrays.fill(this.mpegStatusProbeLimits, -1);
    createServiceAlarmHandler();
  }

  /**
   * Builds the descriptions that do not depend on the card instance: the bypass status, the
   * input-1-applies-to-input-2 toggle, the auto-return duration slider from 0 to 600 in steps of
   * 1, the five user preset choices, the load and save choices, eight probe limit error statuses
   * and one status per GPI key. Status entries use type code 23 and choice entries code 22, the
   * same codes that the instance helpers use.
   */
  private static void initStaticInfoparams() {
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[84];
    stInfo.status = new MTStatus[4];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], 2);

    staticInfo.put("vBckBypassStatus_INFO", new MTParameter(stInfo, 23, true, 1));

    MTChoice[] chOffOn = new MTChoice[2];
    chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Input 1 settings apply on Input 2";
    chInfo.choices = chOffOn;

    staticInfo.put("alarmModeConfig_INFO", new MTParameter(chInfo, 22, true, 2));
    MTSliderInfo sldr = new MTSliderInfo("Auto Switch Return Duration", 0.0D, 600.0D, 1.0D,
        10, 0.0D, null);
    MTParameter param = new MTParameter(sldr, 21, true, 1);
    staticInfo.put("switchModeDuration_INFO", param);

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[60];
    chInf.choices = new MTChoice[5];
    for (int i = 0; i < chInf.choices.length; i++) {
      chInf.choices[i] = new MTChoice(USER_CONFIG_SEL_I[i], USER_CONFIG_SEL_RCP_I[i],
          true);
    }
    staticInfo.put("dUserMode_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[58];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfo.put("dLoadConfig_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[59];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
    staticInfo.put("dSaveConfig_INFO", new MTParameter(chInf, 22, true, 2));

    String limitError = "Limit Error";
    // One limit error entry for each bit of the probe limits byte that parseMpegStatus decodes,
    // keyed by MPEG_STATUS_PROBE_LIMITS_ALL_I.
    for (int i = 0; i < 8; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = limitError;
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], LEX.GenericKeys_RCP[0], 1);
      stInfo.status[1] = new MTStatus(ERROR_LIMIT_MSG[i],
          null, 3);
      staticInfo.put(MPEG_STATUS_PROBE_LIMITS_ALL_I[i], new MTParameter(
          stInfo, 23, true, 1));
    }
    // Every GPI entry built below shares this single status array.
    MTStatus[] status = new MTStatus[2];
    status[1] = new MTStatus(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], 0);
    status[0] = new MTStatus(LEX.GenericKeys[18], LEX.GenericKeys_RCP[18], 1);

    for (int i = 0; i < GPI_KEYS_I.length; i++) {
      stInfo = new MTStatusInfo();
      stInfo.name = GPI_TITLES[i];
      stInfo.status = status;
      staticInfo.put(GPI_KEYS_I[i], new MTParameter(stInfo, 23,
          true, 1));
    }
  }

  /**
   * Returns the lookup entries advertised for this service. parseVersion runs first so that
   * majorVersion is known. Major version 2 gets a service type with a _2 suffix and version text
   * 2.00, and any other version gets the plain type and 1.00. Both append the firmware version
   * string.
   */
  private Entry[] getEntries() {
    MirandaServiceStatus mirandaServiceStatus = new MirandaServiceStatus();
    mirandaServiceStatus.Status = "OK";
    parseVersion();
    Entry[] entries = null;
    if (this.majorVersion == 2)
      entries = new Entry[] {
        new Name("SCO-1421"),
        new Comment("ASI change over with built-in MPEG_TS probing."),
        new BasicServiceType("densite.SCO1421_127_2"),
        mirandaServiceStatus,
        new ServiceInfo(
        "SCO-1421",
        "Sample Broadcast Corp.",
        "Sample Broadcast Corp.",
        "2.00",
        "SCO-1421",
        "937-9900-100 [2.0.0] (fw: " + this.firmware_version + ")") };
    else {
      entries = new Entry[] {
        new Name("SCO-1421"),
        new Comment("ASI change over with built-in MPEG_TS probing."),
        new BasicServiceType("densite.SCO1421_127"),
        mirandaServiceStatus,
        new ServiceInfo(
        "SCO-1421",
        "Sample Broadcast Corp.",
        "Sample Broadcast Corp.",
        "1.00",
        "SCO-1421",
        "937-9900-100 [1.0.0] (fw: " + this.firmware_version + ")") };
    }
    return entries;
  }

  /**
   * The order matters. The entries need the parsed version, and initAlarms needs both the probe
   * helper built in the constructor and the version to size its arrays; all of this happens before
   * the inherited init runs.
   */
  protected void doExtraInit() {
    this.entrys = getEntries();
    this.proxy = new HCO1821Proxy(this, this.nameList);
    initAlarms(getDeviceName());
    init();
  }

  /**
   * After stopping the base command handling, the helpers are released. The probe helper reference
   * is cleared after its cleanup, while the two table grabbers are cleaned up but kept.
   */
  protected void stopCommand() {
    super.stopCommand();
    if (this.scoProbingClass != null) {
      this.scoProbingClass.cleanUp();
      this.scoProbingClass = null;
    }
    if (this.tsTableTool1 != null) {
      this.tsTableTool1.cleanUp();
    }
    if (this.tsTableTool2 != null)
      this.tsTableTool2.cleanUp();
  }

  /**
   * Builds every alarm and the tree published as dServiceAlarmGroup. Version 2 and later have 15
   * GPI slots, and earlier versions have 14. All 26 overall alarms are always created, but below
   * version 2 only indices 0 to 5 are placed in groups and handed to the probe helper.
   */
  private void initAlarms(String deviceName) {
    if (this.majorVersion >= 2) {
      this.alarmReports = new byte[15];
      this.alarmsGPI = new DensiteGPISupportedAlarm[15];
    } else {
      this.alarmReports = new byte[14];
      this.alarmsGPI = new DensiteGPISupportedAlarm[14];
    }

    // For version 2 or later the bound is 14, which leaves slot 14 for the GPI input group built
    // further down. Below version 2, all 14 slots come from ALARM_CONFIG_GPI_PARAMID.
    for (int indexGPI = 0; indexGPI < this.alarmsGPI.length - (this.majorVersion >= 2 ? 1
        : 0); indexGPI++) {
      this.alarmsGPI[indexGPI] = ServiceAlarmHandler.createGPIAlarm(
          ALARM_CONFIG_GPI_PARAMID[indexGPI],
          ALARM_CONFIG_GPI_NAME[indexGPI],
          deviceName,
          this.mapAccessAlarms);
    }

    for (int indexOverall = 0; indexOverall < 26; indexOverall++) {
      this.alarmsOverall[indexOverall] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
          ALARM_CONFIG_OVERALL_PARAMID[indexOverall],
          ALARM_CONFIG_OVERALL_NAME[indexOverall],
          deviceName,
          this.mapAccessAlarms);
    }

    this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", deviceName, true);

    // The general group holds GPI slots 6, 7, 8 and 13. parseOutputCfgMode dispatches to slots 6
    // and 7, and parseMpegStatus dispatches to slots 8 and 13.
    ServiceAlarmGroup groupGeneral = new ServiceAlarmGroup("dGeneralAlarms",
        "General Alarms");

    groupGeneral.addLeafAlarm(this.alarmsGPI[6]);
    groupGeneral.addLeafAlarm(this.alarmsGPI[7]);
    groupGeneral.addLeafAlarm(this.alarmsGPI[8]);
    groupGeneral.addLeafAlarm(this.alarmsGPI[13]);

    this.alarmGrp.addAlarmGroup(groupGeneral);

    // Input 1 takes the even-numbered overall alarms and GPI slots 9, 10, 0, 2 and 4. The input 2
    // group below mirrors it with the odd-numbered overall alarms and slots 11, 12, 1, 3 and 5.
    ServiceAlarmGroup input1AlarmGroup = new ServiceAlarmGroup("dInput1Alarms",
        "Input 1 Alarms", true);

    input1AlarmGroup.addLeafAlarm(this.alarmsGPI[9]);
    input1AlarmGroup.addLeafAlarm(this.alarmsGPI[10]);
    input1AlarmGroup.addLeafAlarm(this.alarmsGPI[0]);
    input1AlarmGroup.addLeafAlarm(this.alarmsGPI[2]);
    input1AlarmGroup.addLeafAlarm(this.alarmsOverall[0]);
    input1AlarmGroup.addLeafAlarm(this.alarmsOverall[2]);
    input1AlarmGroup.addLeafAlarm(this.alarmsOverall[4]);
    if (this.majorVersion >= 2) {
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[6]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[8]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[10]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[12]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[14]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[16]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[18]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[20]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[22]);
      input1AlarmGroup.addLeafAlarm(this.alarmsOverall[24]);
    }
    input1AlarmGroup.addLeafAlarm(this.alarmsGPI[4]);

    this.alarmGrp.addAlarmGroup(input1AlarmGroup);

    ServiceAlarmGroup input2AlarmGroup = new ServiceAlarmGroup("dInput2Alarms",
        "Input 2 Alarms", true);

    input2AlarmGroup.addLeafAlarm(this.alarmsGPI[11]);
    input2AlarmGroup.addLeafAlarm(this.alarmsGPI[12]);
    input2AlarmGroup.addLeafAlarm(this.alarmsGPI[1]);
    input2AlarmGroup.addLeafAlarm(this.alarmsGPI[3]);
    input2AlarmGroup.addLeafAlarm(this.alarmsOverall[1]);
    input2AlarmGroup.addLeafAlarm(this.alarmsOverall[3]);
    input2AlarmGroup.addLeafAlarm(this.alarmsOverall[5]);
    if (this.majorVersion >= 2) {
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[7]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[9]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[11]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[13]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[15]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[17]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[19]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[21]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[23]);
      input2AlarmGroup.addLeafAlarm(this.alarmsOverall[25]);
    }

    input2AlarmGroup.addLeafAlarm(this.alarmsGPI[5]);

    this.alarmGrp.addAlarmGroup(input2AlarmGroup);
    // Version 2 adds a GPI group holding four input alarms for bits 0 to 3 of the GPI status
    // reply, plus GPI slot 14 for bit 4.
    if (this.majorVersion >= 2) {
      ServiceAlarmGroup gpiInAlrmGrp = new ServiceAlarmGroup("dGpiInAlarm",
          "GPI Alarms", true);
      this.alarmsGPIIn = new OverallStatusSupportedAlarm[4];
      for (int i = 0; i < this.alarmsGPIIn.length; i++) {
        this.alarmsGPIIn[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
            GPI_KEYS[i], GPI_TITLES[i],
            deviceName,
            this.mapAccessAlarms);
        gpiInAlrmGrp.addLeafAlarm(this.alarmsGPIIn[i]);
      }
      this.alarmGrp.addAlarmGroup(gpiInAlrmGrp);
      this.alarmsGPI[14] = ServiceAlarmHandler.createGPIAlarm(
          GPI_KEYS[4], GPI_TITLES[4],
          deviceName,
          this.mapAccessAlarms);
      gpiInAlrmGrp.addLeafAlarm(this.alarmsGPI[14]);
    }
    // parseCardStatus raises this alarm when the rear type bits read 3.
    this.alarm_Rear = ServiceAlarmHandler.createOverallStatusAlarm_Disabled(
        "dAlarmRear",
        "Rear",
        deviceName,
        this.mapAccessAlarms);
    this.alarmGrp.addLeafAlarm(this.alarm_Rear);

    // Each row pairs the input 1 and input 2 alarms of one probe check. Rows 0 to 2 use GPI slots
    // and rows 3 to 15 use the overall alarms; rows beyond those used by the card's version stay
    // null.
    ServiceAlarm2[][] allProbeAlarms = new ServiceAlarm2[31][2];

    allProbeAlarms[0][0] = this.alarmsGPI[0];
    allProbeAlarms[0][1] = this.alarmsGPI[1];
    allProbeAlarms[1][0] = this.alarmsGPI[2];
    allProbeAlarms[1][1] = this.alarmsGPI[3];
    allProbeAlarms[2][0] = this.alarmsGPI[4];
    allProbeAlarms[2][1] = this.alarmsGPI[5];

    allProbeAlarms[3][0] = this.alarmsOverall[0];
    allProbeAlarms[3][1] = this.alarmsOverall[1];
    allProbeAlarms[4][0] = this.alarmsOverall[2];
    allProbeAlarms[4][1] = this.alarmsOverall[3];
    allProbeAlarms[5][0] = this.alarmsOverall[4];
    allProbeAlarms[5][1] = this.alarmsOverall[5];
    if (this.majorVersion >= 2) {
      allProbeAlarms[6][0] = this.alarmsOverall[6];
      allProbeAlarms[6][1] = this.alarmsOverall[7];
      allProbeAlarms[7][0] = this.alarmsOverall[8];
      allProbeAlarms[7][1] = this.alarmsOverall[9];
      allProbeAlarms[8][0] = this.alarmsOverall[10];
      allProbeAlarms[8][1] = this.alarmsOverall[11];
      allProbeAlarms[9][0] = this.alarmsOverall[12];
      allProbeAlarms[9][1] = this.alarmsOverall[13];
      allProbeAlarms[10][0] = this.alarmsOverall[14];
      allProbeAlarms[10][1] = this.alarmsOverall[15];
      allProbeAlarms[11][0] = this.alarmsOverall[16];
      allProbeAlarms[11][1] = this.alarmsOverall[17];
      allProbeAlarms[12][0] = this.alarmsOverall[18];
      allProbeAlarms[12][1] = this.alarmsOverall[19];
      allProbeAlarms[13][0] = this.alarmsOverall[20];
      allProbeAlarms[13][1] = this.alarmsOverall[21];
      allProbeAlarms[14][0] = this.alarmsOverall[22];
      allProbeAlarms[14][1] = this.alarmsOverall[23];
      allProbeAlarms[15][0] = this.alarmsOverall[24];
      allProbeAlarms[15][1] = this.alarmsOverall[25];
    }

    this.scoProbingClass.setAlarms(allProbeAlarms);

    // parseOutputConfig always dispatches these two as a complementary pair, one 1 and the other
    // 0.
    this.logID_In1Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "dInput1Selected",
        "Input 1 Selected",
        deviceName,
        this.mapAccessAlarms);

    this.logID_In2Sel = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "dInput2Selected",
        "Input 2 Selected",
        deviceName,
        this.mapAccessAlarms);

    this.alarmGrp.addLeafAlarm(this.logID_In1Sel);
    this.alarmGrp.addLeafAlarm(this.logID_In2Sel);

    // These text alarms carry the selected input, the switch mode and the preview output labels,
    // set by parseOutputConfig and parseOutputCfgMode.
    this.csSelectedInput = ServiceAlarmHandler.createTextAlarm("vOutput1",
        LEX.GenericTitles[302],
        deviceName,
        this.mapAccessAlarms);

    this.switchModeAlarm = ServiceAlarmHandler.createTextAlarm("outputCfgModeValue",
        "Switch Mode",
        deviceName,
        this.mapAccessAlarms);

    this.previewModeAlarm = ServiceAlarmHandler.createTextAlarm("outputConfigPreview",
        "Preview Output",
        deviceName,
        this.mapAccessAlarms);

    this.alarmGrp.addLeafAlarm(this.csSelectedInput);
    this.alarmGrp.addLeafAlarm(this.switchModeAlarm);
    this.alarmGrp.addLeafAlarm(this.previewModeAlarm);
    this.alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(deviceName));

    this.parameters.put("dServiceAlarmGroup", this.alarmGrp);

    this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
  }

  /**
   * Builds the get commands that fill every parameter at start-up. Fixed requests come first, and
   * output config is read for output ids 0 and 1. Then come probe config per input and probe,
   * alarm config per GPI slot, the five user presets and, from version 2, the GPI status. Version
   * 1 yields 9 + 12 + 14 + 5 = 40 commands; version 2 yields 9 + 32 + 15 + 5 + 1 = 62.
   */
  protected MTDensiteCommand[] getInitializationCommands() {
    ArrayList arrayList = new ArrayList();

    arrayList.add(createGetCommand(8, null));
    arrayList.add(createGetCommand(4864, null));
    arrayList.add(createGetCommand(4376, null));
    arrayList.add(createGetCommand(4867, null));
    arrayList.add(createGetCommand(4611, null));
    arrayList.add(createGetCommand(4627, null));
    arrayList.add(createGetCommand(297, null));
    // parseOutputConfig decodes output id 0 as the program output and any other id as the preview
    // output.
    arrayList.add(createGetCommand(4870, new byte[] { 0 }));
    arrayList.add(createGetCommand(4870, new byte[] { 1 }));

    // A major version other than 1 or 2 gets no probe config requests here.
    if (this.majorVersion == 1) {
      for (byte inputIndex = 0; inputIndex < 2; inputIndex = (byte) (inputIndex + 1))
        for (byte probeIndex = 0; probeIndex < 6; probeIndex = (byte) (probeIndex + 1))
          arrayList.add(createGetCommand(4608, new byte[] { inputIndex,
            probeIndex }));
    } else if (this.majorVersion == 2) {
      for (byte inputIndex = 0; inputIndex < 2; inputIndex = (byte) (inputIndex + 1)) {
        for (byte probeIndex = 0; probeIndex < 16; probeIndex = (byte) (probeIndex + 1)) {
          arrayList.add(createGetCommand(4608, new byte[] { inputIndex,
            probeIndex }));
        }
      }
    }
    int len = 14;

    if (this.majorVersion == 2) {
      len++;
    }
    for (byte alarmIndex = 0; alarmIndex < len; alarmIndex = (byte) (alarmIndex + 1)) {
      arrayList.add(createGetCommand(4379, new byte[] { alarmIndex }));
    }

    for (byte indexUserPreset = 0; indexUserPreset < 5; indexUserPreset = (byte) (indexUserPreset + 1)) {
      arrayList.add(createGetCommand(4405, new byte[] { indexUserPreset }));
    }

    if (this.majorVersion >= 2) {
      arrayList.add(createGetCommand(57395, null));
    }
    MTDensiteCommand[] densiteCommand = new MTDensiteCommand[arrayList.size()];
    arrayList.toArray(densiteCommand);
    return densiteCommand;
  }

  /**
   * Builds this instance's parameter map from a copy of the shared static entries, then the probe
   * helper's entries, then per-instance status and choice descriptions. Initial values of 0 are
   * added for the load, save, factory and user mode actions, and rSwitcherName carries the device
   * token.
   */
  protected HashMap getParamInfos() {
    HashMap hashMapParam = new HashMap(15);

    hashMapParam.putAll(staticInfo);

    this.scoProbingClass.initInfo(hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus(LEX.GenericKeys[19], null, 1),
      new MTStatus(LEX.GenericKeys[18], null, 2)
    }, LEX.GenericTitles[259],
        "dLocalConfig_INFO",
        hashMapParam);

    hashMapParam.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

    createGenericMTChoiceInfo(new MTChoice[] {
      new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true),
      new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true)
    }, LEX.GenericTitles[28],
        "dLoadFactory_INFO",
        hashMapParam);

    hashMapParam.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    MTChoice[] chOffOn = new MTChoice[2];
    chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    createGenericMTChoiceInfo(new MTChoice[] {
      new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true),
      new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true),
      new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true)
    }, "outputCfgModeValue", "outputCfgModeValue_INFO", hashMapParam);

    hashMapParam.put("manualSwitchConfigInputSelected_INFO", new MTParameter(new Integer(
        -1), 1, true, 2));

    createGenericMTChoiceInfo(
        new MTChoice[] { new MTChoice("Switch To", "Switch-To-RCP", true), new MTChoice("Switch and Return", "Switch-and-Return-RCP", true), new MTChoice("Toggle", "Toggle-RCP", true) }, "Auto Switch Config", "switchModeConfig_INFO", hashMapParam);

    createGenericMTChoiceInfo(
        new MTChoice[] { new MTChoice(PREVIEW_OUT[0], null, true), new MTChoice(PREVIEW_OUT[1], null, true), new MTChoice(PREVIEW_OUT[2], null, true), new MTChoice(PREVIEW_OUT[3], null, true) }, "Preview Output Selection", "outputConfigPreview_INFO", hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("ASI input 1: Input presence active.", null, 1),
      new MTStatus("ASI input 1: Input presence not active.", null, 3)
    }, new StringBuilder().append(
        INPUT_PREFIX[0]).append(
        "mpegProbeStatusASI_INFO").toString(), hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("ASI input 2: Input presence active.", null, 1),
      new MTStatus("ASI input 2: Input presence not active.", null, 3)
    }, new StringBuilder().append(
        INPUT_PREFIX[1]).append(
        "mpegProbeStatusASI_INFO").toString(), hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("ASI input 1: Global Alarm ok.", null, 1),
      new MTStatus("ASI input 1: Global Alarm warning.", null, 2),
      new MTStatus("ASI input 1: Global Alarm error.", null, 3)
    }, "mpegStatusGAASI1_INFO", hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("ASI input 2: Global Alarm ok.", null, 1),
      new MTStatus("ASI input 2: Global Alarm warning.", null, 2),
      new MTStatus("ASI input 2: Global Alarm error.", null, 3)
    }, "mpegStatusGAASI2_INFO", hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("Backup: ok.", null, 1), new MTStatus("Backup: error.", null, 3) }, "mpegStatusBackup_INFO", hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus("System health ok.", null, 1), new MTStatus("System health error.",
      null, 3) }, "healthStatus_INFO", hashMapParam);

    // One TS presence entry per input, with no text in either state. parseMpegProbeStatus and
    // parseMpegStatus2 publish the matching ProbeConfigTSPresence values.
    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus(null, null, 1), new MTStatus(null, null, 3) }, "TS Presence", new StringBuilder().append(INPUT_PREFIX[0]).append("ProbeConfigTSPresence_INFO").toString(), hashMapParam);

    createGenericMTStatusInfo(new MTStatus[] {
      new MTStatus(null, null, 1), new MTStatus(null, null, 3) }, "TS Presence", new StringBuilder().append(INPUT_PREFIX[1]).append("ProbeConfigTSPresence_INFO").toString(), hashMapParam);

    hashMapParam.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    hashMapParam.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));

    hashMapParam.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

    hashMapParam.put("dUserMode", new MTParameter(new Integer(0), 1, true, 2));

    hashMapParam.put("rSwitcherName", new MTParameter(this.data.token, 4, true, 1));

    hashMapParam.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

    hashMapParam.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));

    return hashMapParam;
  }

  /**
   * Prefixes the opcode as two big-endian bytes to the optional argument bytes. For example,
   * opcode 4870 with argument {1} gives the message 0x13, 0x06, 0x01; a null argument gives only
   * the two opcode bytes.
   */
  private MTDensiteCommand createGetCommand(int opcode, byte[] command) {
    MTDensiteCommand densiteCommand = new MTDensiteCommand();
    byte[] message;
    if (command != null)
      message = new byte[2 + command.length];
    else {
      message = new byte[2];
    }
    message[0] = (byte) (opcode >> 8);
    message[1] = (byte) (opcode & 0xFF);
    if (command != null) {
      for (int index = 0; index < command.length; index++) {
        message[(index + 2)] = command[index];
      }
    }
    densiteCommand.message = message;
    densiteCommand.upcode = opcode;
    densiteCommand.commandType = 10;
    return densiteCommand;
  }

  private void createGenericMTStatusInfo(MTStatus[] status, String paramInfoId, HashMap hashMapParam)
  {
    createGenericMTStatusInfo(status, null, paramInfoId, hashMapParam);
  }

  /**
   * Wraps the given states in a status description stored under paramInfoId with type code 23.
   * createGenericMTChoiceInfo below does the same for choices with code 22.
   */
  private void createGenericMTStatusInfo(MTStatus[] status, String statusName, String paramInfoId,
      HashMap hashMapParam)
  {
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = statusName;
    stInfo.status = status;
    hashMapParam.put(paramInfoId, new MTParameter(stInfo, 23, true, 1));
  }

  private void createGenericMTChoiceInfo(MTChoice[] choices, String choiceName, String paramInfoId, HashMap hashMapParam)
  {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = choiceName;
    chInfo.choices = choices;
    hashMapParam.put(paramInfoId, new MTParameter(chInfo, 22, true, 2));
  }

  /**
   * Routes a card reply to its parser by reply opcode and returns that parser's result; an unknown
   * opcode returns false. Probe status replies are split by length: 2 bytes for the six-probe
   * format and 4 bytes for the sixteen-probe format. The GPI status opcode is parsed only from
   * version 2; for earlier versions it falls through to the default and returns false.
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    switch (message.upcode) {
    case 9:
      return parseCardStatus(message, exMap);
    case 21:
      return parseMemBlock(message.message, exMap);
    case 289:
      return parseRestorePointData(message.message, exMap);
    case 298:
      return parseHealthStatus(message.message, exMap);
    case 4377:
      return parseAlarmMode(message, exMap);
    case 4380:
      return parseAlarmConfig(message, exMap);
    case 4406:
      return parseUserPreset(message.message, exMap);
    case 4609:
      return parseMpegProbeConfig(message, exMap);
    case 4612:
      if (message.message.length == 2){
        return parseMpegProbeStatus(message.message, exMap);
            }
      if (message.message.length == 4) {
        return parseMpegProbeStatus2(message.message, exMap);
            }
      break;
    // The reply to the status get request leaves the switch here, so it is decoded as the MPEG
    // status block below.
    case 4628:
      break;
    case 4630:
      return parseTableMessage(message.message, exMap);
    case 4631:
      return parseClearAllTables(message.message, exMap);
    case 4865:
      return parseOutputCfgMode(message, exMap);
    case 4868:
      return parseSwitchMode(message, exMap);
    case 4871:
      return parseOutputConfig(message, exMap);
    case 57396:
      if (this.majorVersion >= 2) {
        return parseGpiStatus(message.message, exMap);
            }
    default:
      return false;
    }

    // Replies leaving the switch are parsed as the MPEG status block
    if (this.majorVersion >= 2) {
      return parseMpegStatus2(message, exMap);
    }
    return parseMpegStatus(message, exMap);
  }

  /**
   * Only values that changed are published and dispatched. Bits 0 to 3 dispatch 1 to their input
   * alarm when the bit is 0, while bit 4 dispatches its own value to slot 14. For example, 0x1E
   * gives values 0, 1, 1, 1 and 1, which raises the first input alarm and the bit 4 alarm and sets
   * the global flag to 1. 0x0F gives 1, 1, 1, 1 and 0, with every alarm at 0 and the global flag
   * at 0.
   */
  private boolean parseGpiStatus(byte[] message, Map exMap) {
    int globalTmp = 0;
    for (int i = 0; i < 4; i++) {
      int tmp = message[0] >> i & 0x1;
      if (this.gpi_vals[i] != tmp) {
        this.gpi_vals[i] = tmp;
        exMap.put(GPI_KEYS[i], ServiceConstants.IntegerParams[tmp]);

        dispatchAlarm(this.alarmsGPIIn[i], tmp == 1 ? 0 : 1);
      }

      // The global flag becomes 1 when any of the four bits in this reply reads 0.
      globalTmp = tmp == 0 ? 1 : globalTmp;
    }
    int tmp = message[0] >> 4 & 0x1;
    if (this.gpi_vals[4] != tmp) {
      this.gpi_vals[4] = tmp;
      exMap.put(GPI_KEYS[4], ServiceConstants.IntegerParams[tmp]);

      dispatchAlarm(this.alarmsGPI[14], tmp == 0 ? 0 : 1);
    }

    if (this.gpi_global != globalTmp) {
      this.gpi_global = globalTmp;
      exMap.put("dGpiGlobal", ServiceConstants.IntegerParams[this.gpi_global]);
      // A global flag of 1 disables the output mode description, and 0 enables it again.
      changeParameterI(exMap, "outputCfgModeValue_INFO", this.gpi_global == 0,
          null);
    }
    return true;
  }

  /**
   * Byte 0 selects the input: 0 clears the first grabber's tables, and any other value clears the
   * second's.
   */
  private boolean parseClearAllTables(byte[] message, Map exMap)
  {
    if (message[0] == 0)
      this.tsTableTool1.clearAllTables(exMap);
    else {
      this.tsTableTool2.clearAllTables(exMap);
    }
    return true;
  }

  /**
   * Expects exactly one byte and publishes the raw value as healthHWStatus when it changes.
   * Overall health is an error when any of bits 0, 1 or 7 is set: 0x04 gives ok (0) and 0x02 gives
   * error (1). The overall value is put on every reply, not only on a change.
   */
  private boolean parseHealthStatus(byte[] message, HashMap exMap) {
    this.healthStatusArray = message;
    if (this.healthStatusArray.length != 1) {
      logger.error(new StringBuilder().append("parseHealthStatus wrong length: ").append(
          message.length).toString());
      return false;
    }
    int health = this.healthStatusArray[0] & 0xFF;

    if (this.healthHWStatus != health) {
      this.healthHWStatus = (byte) health;
      exMap.put("healthHWStatus", new MTParameter(
          new Integer(this.healthHWStatus), 1, true, 1));
    }
    if ((this.healthHWStatus & 0x83) == 0){
      exMap.put("healthStatus", ServiceConstants.IntegerParams[0]);
        }
    else
      exMap.put("healthStatus", ServiceConstants.IntegerParams[1]);
    return true;
  }

  /**
   * Maps each listed get opcode to the opcode of its reply, which is always one higher. Opcodes
   * not listed, including the GPI status and user preset requests, return -1.
   */
  protected int getReceptionOpcode(int opc)
  {
    switch (opc) {
    case 8:
      return 9;
    case 297:
      return 298;
    case 4376:
      return 4377;
    case 4379:
      return 4380;
    case 4608:
      return 4609;
    case 4611:
      return 4612;
    case 4627:
      return 4628;
    case 4629:
      return 4630;
    case 4864:
      return 4865;
    case 4867:
      return 4868;
    case 4870:
      return 4871;
    }

    return -1;
  }

  /**
   * Decodes the 21-byte status block. Bytes 0-1 hold the per-input global alarm, 2-3 the packet
   * size, 4-5 the system type, and 6-9 and 10-13 the big-endian total bit rates. Byte 14 is the
   * program output status, 15 the preview output status, 16 the probe limits bitmask, and 17-18
   * and 19-20 the transport stream ids. Any other length is logged and rejected.
   */
  private boolean parseMpegStatus(MTDensiteCommand message, HashMap exMap) {
    this.mpegStatusArray = message.message;
    if (this.mpegStatusArray.length != 21) {
      logger.error(new StringBuilder().append("parseMpegStatus wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    // Bit 1 takes precedence in the GAASI value. For example, 0x03 gives 2 and dispatches 1 to
    // both slot 9 and slot 10, 0x01 gives 1 with only slot 10 raised, and 0x00 gives 0 with both
    // slots cleared.
    if (this.mpegStatusGlobalAlarmInput1 != this.mpegStatusArray[0]) {
      this.mpegStatusGlobalAlarmInput1 = this.mpegStatusArray[0];
      exMap.put(new StringBuilder().append(INPUT_PREFIX[0]).append(
          "mpegStatusGlobalLevel2Alarm").toString(),
          ServiceConstants.IntegerParams[(this.mpegStatusGlobalAlarmInput1 & 0x1)]);
      exMap.put(new StringBuilder().append(INPUT_PREFIX[0]).append(
          "mpegStatusGlobalLevel1Alarm").toString(),
          ServiceConstants.IntegerParams[(this.mpegStatusGlobalAlarmInput1 >> 1 & 0x1)]);

      if ((this.mpegStatusGlobalAlarmInput1 & 0x2) == 2)
        exMap.put("mpegStatusGAASI1", ServiceConstants.IntegerParams[2]);
      else if ((this.mpegStatusGlobalAlarmInput1 & 0x1) == 1)
        exMap.put("mpegStatusGAASI1", ServiceConstants.IntegerParams[1]);
      else {
        exMap.put("mpegStatusGAASI1", ServiceConstants.IntegerParams[0]);
      }

      dispatchAlarm(this.alarmsGPI[9], 
          (this.mpegStatusGlobalAlarmInput1 & 0x2) == 2 ? 1 : 0);

      dispatchAlarm(this.alarmsGPI[10], 
          (this.mpegStatusGlobalAlarmInput1 & 0x1) == 1 ? 1 : 0);
    }
    if (this.mpegStatusGlobalAlarmInput2 != this.mpegStatusArray[1]) {
      this.mpegStatusGlobalAlarmInput2 = this.mpegStatusArray[1];
      exMap.put(new StringBuilder().append(INPUT_PREFIX[1]).append(
          "mpegStatusGlobalLevel2Alarm").toString(),
          ServiceConstants.IntegerParams[(this.mpegStatusGlobalAlarmInput2 & 0x1)]);
      exMap.put(new StringBuilder().append(INPUT_PREFIX[1]).append(
          "mpegStatusGlobalLevel1Alarm").toString(),
          ServiceConstants.IntegerParams[(this.mpegStatusGlobalAlarmInput2 >> 1 & 0x1)]);

      if ((this.mpegStatusGlobalAlarmInput2 & 0x2) == 2)
        exMap.put("mpegStatusGAASI2", ServiceConstants.IntegerParams[2]);
      else if ((this.mpegStatusGlobalAlarmInput2 & 0x1) == 1)
        exMap.put("mpegStatusGAASI2", ServiceConstants.IntegerParams[1]);
      else {
        exMap.put("mpegStatusGAASI2", ServiceConstants.IntegerParams[0]);
      }

      dispatchAlarm(this.alarmsGPI[11], 
          (this.mpegStatusGlobalAlarmInput2 & 0x2) == 2 ? 1 : 0);

      dispatchAlarm(this.alarmsGPI[12], 
          (this.mpegStatusGlobalAlarmInput2 & 0x1) == 1 ? 1 : 0);
    }

    int tmp = this.mpegStatusArray[2] & 0xFF;
    if (this.mpegStatusInput1TsPacketSize != tmp) {
      this.mpegStatusInput1TsPacketSize = tmp;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[0]).append(
          "mpegStatusTsPacketSize").toString(),
          new MTParameter(new Integer(this.mpegStatusInput1TsPacketSize), 1, true,
          1));
    }

    tmp = this.mpegStatusArray[3] & 0xFF;
    if (this.mpegStatusInput2TsPacketSize != tmp) {
      this.mpegStatusInput2TsPacketSize = tmp;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[1]).append(
          "mpegStatusTsPacketSize").toString(),
          new MTParameter(new Integer(this.mpegStatusInput2TsPacketSize), 1, true,
          1));
    }
    this.mpegStatusInput1SystemType = ((byte) parseSpecificByte(this.mpegStatusArray, 4, this.mpegStatusInput1SystemType,
        new StringBuilder().append(INPUT_PREFIX[0]).append(
        "mpegStatusSystemType").toString(), exMap));

    this.mpegStatusInput2SystemType = ((byte) parseSpecificByte(this.mpegStatusArray, 5, this.mpegStatusInput2SystemType,
        new StringBuilder().append(INPUT_PREFIX[1]).append(
        "mpegStatusSystemType").toString(), exMap));

    // Each byte is masked before shifting so that sign extension cannot leak into the higher
    // bytes; the bytes 00 0F 42 40 give 1000000.
    int tmpBitRate = (this.mpegStatusArray[6] & 0xFF) << 24 | (this.mpegStatusArray[7] & 0xFF) << 16 | (this.mpegStatusArray[8] & 0xFF) << 8 | this.mpegStatusArray[9] & 0xFF;

    if (tmpBitRate != this.mpegStatusInput1TotalBitRate) {
      this.mpegStatusInput1TotalBitRate = tmpBitRate;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[0]).append(
          "mpegStatusTotalBitRate").toString(),
          new MTParameter(new Integer(this.mpegStatusInput1TotalBitRate), 1, true,
          1));
    }

    tmpBitRate = (this.mpegStatusArray[10] & 0xFF) << 24 | (this.mpegStatusArray[11] & 0xFF) << 16 | (this.mpegStatusArray[12] & 0xFF) << 8 | this.mpegStatusArray[13] & 0xFF;

    if (tmpBitRate != this.mpegStatusInput2TotalBitRate) {
      this.mpegStatusInput2TotalBitRate = tmpBitRate;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[1]).append(
          "mpegStatusTotalBitRate").toString(),
          new MTParameter(new Integer(this.mpegStatusInput2TotalBitRate), 1, true,
          1));
    }

    this.mpegStatusProgOutputStatus = ((byte) parseSpecificByte(this.mpegStatusArray, 14, this.mpegStatusProgOutputStatus,
        "mpegStatusProgOutputStatus", exMap));

    // The backup state is recomputed on every status reply and on every output mode reply, so it
    // is correct whichever of the two arrives last. It is raised only while the program output
    // status is 2 and the output mode is 0.
    if ((this.mpegStatusProgOutputStatus == 2) && (this.outputCfgMode == 0)) {
      exMap.put("mpegStatusBackup", ServiceConstants.IntegerParams[1]);

      dispatchAlarm(this.alarmsGPI[8], 1);
    } else {
      exMap.put("mpegStatusBackup", ServiceConstants.IntegerParams[0]);

      dispatchAlarm(this.alarmsGPI[8], 0);
    }

    this.mpegStatusPVWOutputStatus = ((byte) parseSpecificByte(this.mpegStatusArray, 15, this.mpegStatusPVWOutputStatus,
        "mpegStatusPVWOutputStatus", exMap));

    // Any set bit in byte 16 raises slot 13, and each bit is also published under its own limit
    // key; for example, 0x05 sets limits 0 and 2.
    int probeLimitsAlarms = this.mpegStatusArray[16] == 0 ? 0 : 1;

    if (this.mpegStatusProbeLimitsAlarms != probeLimitsAlarms) {
      this.mpegStatusProbeLimitsAlarms = probeLimitsAlarms;

      dispatchAlarm(this.alarmsGPI[13], probeLimitsAlarms == 0 ? 0 : 1);
    }

    for (int i = 0; i < 8;
        i++) {
      tmp = this.mpegStatusArray[16] >> i & 0x1;
      if (this.mpegStatusProbeLimits[i] != tmp) {
        this.mpegStatusProbeLimits[i] = tmp;
        exMap.put(MPEG_STATUS_PROBE_LIMITS_ALL[i],
            ServiceConstants.IntegerParams[tmp]);
      }

    }

    // The bytes 0x12 0x34 give transport stream id 4660.
    int tsStreamIDInput = (this.mpegStatusArray[17] & 0xFF) << 8 | this.mpegStatusArray[18] & 0xFF;

    if (this.mpegStatusTsIDInput1 != tsStreamIDInput) {
      this.mpegStatusTsIDInput1 = tsStreamIDInput;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[0]).append(
          "mpegStatusTSID").toString(),
          new MTParameter(new Integer(this.mpegStatusTsIDInput1), 1, true, 1));
    }

    tsStreamIDInput = (this.mpegStatusArray[19] & 0xFF) << 8 | this.mpegStatusArray[20] & 0xFF;

    if (this.mpegStatusTsIDInput2 != tsStreamIDInput) {
      this.mpegStatusTsIDInput2 = tsStreamIDInput;
      exMap.put(new StringBuilder().append(INPUT_PREFIX[1]).append(
          "mpegStatusTSID").toString(),
          new MTParameter(new Integer(this.mpegStatusTsIDInput2), 1, true, 1));
    }
    return true;
  }

  /**
   * Decodes the version 2 status block. The first 21 bytes go through parseMpegStatus, and bit 0
   * of bytes 23 and 24 gives each input's TS presence. The message field of the passed command is
   * replaced by the 21-byte copy, so the caller sees the shortened array afterwards.
   */
  private boolean parseMpegStatus2(MTDensiteCommand message, HashMap exMap) {
    byte[] messagePhase1 = new byte[21];
    byte[] cdInput = new byte[2];
    for (int index = 0; index < messagePhase1.length; index++){
      messagePhase1[index] = message.message[index];
        }
    cdInput[0] = message.message[23];
    cdInput[1] = message.message[24];
    message.message = messagePhase1;
    parseMpegStatus(message, exMap);

    // A set bit 0 means presence 0, and a clear bit means presence 1. A change is sent to the
    // input's table grabber and published with the same value under both the mpegProbeStatusASI
    // and ProbeConfigTSPresence keys.
    int tmp = (cdInput[0] & 0x1) == 1 ? 0 : 1;
    if (this.tsPresence[0] != tmp) {
      this.tsPresence[0] = tmp;
      if (this.tsTableTool1 != null){
        this.tsTableTool1.setInputStatus(tmp, exMap);
            }
      if (this.tsPresence[0] == 0) {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[0]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[0]);
      } else {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[1]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[1]);
      }

    }

    tmp = (cdInput[1] & 0x1) == 1 ? 0 : 1;
    if (this.tsPresence[1] != tmp) {
      this.tsPresence[1] = tmp;
      if (this.tsTableTool2 != null){
        this.tsTableTool2.setInputStatus(tmp, exMap);
            }
      if (this.tsPresence[1] == 0) {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[0]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[0]);
      } else {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[1]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[1]);
      }

    }

    return true;
  }

  /**
   * Decodes the two-byte six-probe format, where bits 0 to 5 of byte 0 are input 1's probe states
   * and those of byte 1 are input 2's. Bit 0 of each byte also gives that input's TS presence,
   * with a set bit meaning 1, the opposite polarity from parseMpegStatus2.
   */
  private boolean parseMpegProbeStatus(byte[] message, HashMap exMap) {
    this.mpegProbeStatusArray = message;
    if (this.mpegProbeStatusArray.length != 2) {
      logger.error(new StringBuilder().append(
          "parseMpegProbeStatus wrong length: ").append(message.length).toString());

      return false;
    }

    for (int inputIndex = 0; inputIndex < 2; inputIndex++) {
      for (int probeIndex = 0; probeIndex < 6; probeIndex++) {
        this.scoProbingClass.setProbeStatus((byte) inputIndex, probeIndex, message[inputIndex] >> probeIndex & 0x1,
            exMap);
      }
    }

    int tmp = (message[0] & 0x1) == 0 ? 0 : 1;
    if (this.tsPresence[0] != tmp) {
      this.tsPresence[0] = tmp;
      if (this.tsTableTool1 != null){
        this.tsTableTool1.setInputStatus(tmp, exMap);
            }
      if (this.tsPresence[0] == 0) {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[0]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[0]);
      } else {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[1]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[0]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[1]);
      }

    }

    tmp = (message[1] & 0x1) == 0 ? 0 : 1;
    if (this.tsPresence[1] != tmp) {
      this.tsPresence[1] = tmp;
      if (this.tsTableTool2 != null){
        this.tsTableTool2.setInputStatus(tmp, exMap);
            }
      if (this.tsPresence[1] == 0) {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[0]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[0]);
      } else {
        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "mpegProbeStatusASI").toString(), ServiceConstants.IntegerParams[1]);

        exMap.put(new StringBuilder().append(
            INPUT_PREFIX[1]).append(
            "ProbeConfigTSPresence").toString(),
            ServiceConstants.IntegerParams[1]);
      }

    }

    return true;
  }

  /**
   * Decodes the four-byte sixteen-probe format, two bytes per input. For input 1, bit i of byte 1
   * is probe i and bit i of byte 0 is probe 8 + i; bytes 3 and 2 work the same way for input 2.
   * For example, 0x01 0x00 in bytes 0-1 sets only probe 8 of input 1.
   */
  private boolean parseMpegProbeStatus2(byte[] message, HashMap exMap) {
    this.mpegProbeStatusArray = message;
    if (this.mpegProbeStatusArray.length != 4) {
      logger.error(new StringBuilder().append(
          "parseMpegProbeStatus wrong length: ").append(message.length).toString());

      return false;
    }

    for (int i = 0; i < 8; i++) {
      this.scoProbingClass.setProbeStatus((byte) 0, i, message[1] >> i & 0x1,
          exMap);

      this.scoProbingClass.setProbeStatus((byte) 0, 8 + i, message[0] >> i & 0x1, exMap);

      this.scoProbingClass.setProbeStatus((byte) 1, i, message[3] >> i & 0x1,
          exMap);

      this.scoProbingClass.setProbeStatus((byte) 1, 8 + i, message[2] >> i & 0x1, exMap);
    }

    return true;
  }

  /**
   * Hands the whole probe config reply and the change map to the probe helper.
   */
  private boolean parseMpegProbeConfig(MTDensiteCommand message, HashMap exMap) {
    this.scoProbingClass.processMessageConfig(message.message, exMap);

    return true;
  }

  /**
   * Byte 0 is the output id and byte 1 its value. For output 0 the value is the program input: 1
   * selects input 1 (index 0) and anything else input 2 (index 1). On every such reply, that index
   * drives the manual switch value, both event keys, the selected input text and the
   * input-selected pair. Any other output id carries the preview selection, whose text alarm is
   * sent only when it changes.
   */
  private boolean parseOutputConfig(MTDensiteCommand message, HashMap exMap) {
    this.outputConfigArray = message.message;
    if (this.outputConfigArray.length != 2) {
      logger.error(new StringBuilder().append("parseOutputConfig wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    this.outputConfigOutputID = parseSpecificByte(this.outputConfigArray, 0, this.outputConfigOutputID,
        "outputConfigOutputID",
        exMap);
    if (this.outputConfigOutputID == 0) {
      this.outputConfigInput = parseSpecificByte(this.outputConfigArray, 1, this.outputConfigInput,
          "outputConfigInput",
          exMap);

      int selectInput = this.outputConfigInput == 1 ? 0 : 1;

      exMap.put("vManualSwitchRCP", ServiceConstants.IntegerParams[selectInput]);

      exMap.put(this.cpEvent1, new Integer(selectInput));

      exMap.put(umdEvent1, new Integer(selectInput));

      dispatchAlarm(this.csSelectedInput, selectInput == 0 ? LEX.GenericKeys[168] : LEX.GenericKeys[169]);

      if (selectInput == 0){
        dispatchAlarms(new ServiceAlarm2[] { this.logID_In1Sel, this.logID_In2Sel }, new int[] { 0,
          1 });
            }
      else
        dispatchAlarms(new ServiceAlarm2[] { this.logID_In1Sel, this.logID_In2Sel }, new int[] { 1,
          0 });
    }
    else {
      int old = this.outputConfigPreview;
      this.outputConfigPreview = parseSpecificByte(this.outputConfigArray, 1, this.outputConfigPreview,
          "outputConfigPreview", exMap);

      if (old != this.outputConfigPreview) {
        // The preview value indexes PREVIEW_OUT, the same four labels offered by
        // outputConfigPreview_INFO.
        dispatchAlarm(this.previewModeAlarm, PREVIEW_OUT[this.outputConfigPreview]);
      }

    }

    return true;
  }

  /**
   * Byte 0 is the auto switch config and bytes 1-2 are the big-endian return duration; for
   * example, 0x01 0x2C gives 300. When the config changes, the duration description is enabled
   * only for config 1, the switch-and-return choice. Longer replies are accepted, and their extra
   * bytes are ignored.
   */
  private boolean parseSwitchMode(MTDensiteCommand message, HashMap exMap) {
    this.switchModeArray = message.message;
    if (this.switchModeArray.length < 3) {
      logger.error(new StringBuilder().append("parseSwitchMode wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    int oldValue = this.switchModeConfig;
    this.switchModeConfig = parseSpecificByte(this.switchModeArray, 0, this.switchModeConfig, "switchModeConfig",
        exMap);

    if (oldValue != this.switchModeConfig) {
      boolean status = false;
      if (this.switchModeConfig == 1){
        status = true;
            }
      changeParameterInfo(exMap,
          "switchModeDuration_INFO",
          status,
          null);
    }
    oldValue = this.switchModeDuration;
    this.switchModeDuration = ((this.switchModeArray[1] & 0xFF) << 8 | this.switchModeArray[2] & 0xFF);

    if (oldValue != this.switchModeDuration) {
      exMap.put("switchModeDuration", new MTParameter(new Integer(this.switchModeDuration), 1, true, 1));
    }
    return true;
  }

  /**
   * Expects one byte. A value of 1 puts the probe helper in the mode where input 1 settings also
   * apply to input 2, and the helper is told on every reply.
   */
  private boolean parseAlarmMode(MTDensiteCommand message, HashMap exMap) {
    this.alarmModeArray = message.message;
    if (this.alarmModeArray.length != 1) {
      logger.error(new StringBuilder().append("parseAlarmMode wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    this.alarmModeConfig = parseSpecificByte(this.alarmModeArray, 0, this.alarmModeConfig, "alarmModeConfig", exMap);

    this.scoProbingClass.setInput1ApplyToInput2Mode(this.alarmModeConfig == 1, exMap);

    return true;
  }

  /**
   * Expects three bytes: alarm slot, level and report byte. A slot at or beyond the alarmReports
   * length is rejected. The report byte is kept for setLedLevel. The level is checked against the
   * slot's alarm into the shared alarmCommandList, which is cleared first, and the resulting
   * commands reach the map only once allDataReady is set.
   */
  private boolean parseAlarmConfig(MTDensiteCommand message, HashMap exMap) {
    byte[] msgArray = message.message;
    if (msgArray.length != 3) {
      logger.error(new StringBuilder().append("parseAlarmConfig wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    int alarmNr = message.message[0] & 0xFF;
    if (this.alarmReports.length <= alarmNr) {
      return false;
    }
    int alarmLvl = message.message[1] & 0xFF;
    this.alarmReports[alarmNr] = ((byte) (message.message[2] & 0xFF));
    this.alarmCommandList.clear();

    DensiteGPISupportedAlarm alarm = this.alarmsGPI[alarmNr];
    if (alarm != null) {
      checkAlarmConfig(alarm, alarmLvl, this.alarmCommandList);
    }

    if (this.allDataReady) {
      ServiceAlarmHandler.addServiceAlarmCommandToMap(this.alarmCommandList, exMap);
    }

    return true;
  }

  /**
   * Expects one byte holding mode 0, 1 or 2, shown as the texts of LEX keys 75, 321 and 343 in
   * that order. The switch mode text alarm goes out only on a change, while slot 6 (mode 1), slot
   * 7 (mode 2), vBckBypassStatus and the backup state are republished on every reply.
   */
  private boolean parseOutputCfgMode(MTDensiteCommand message, HashMap exMap) {
    this.outputCfgModeArray = message.message;
    if (this.outputCfgModeArray.length != 1) {
      logger.error(new StringBuilder().append(
          "parseOutputCfgMode wrong length: ").append(message.message.length).toString());

      return false;
    }

    int old = this.outputCfgMode;
    this.outputCfgMode = parseSpecificByte(this.outputCfgModeArray, 0, this.outputCfgMode,
        "outputCfgModeValue",
        exMap);
    if (this.outputCfgMode != old) {
      dispatchAlarm(this.switchModeAlarm, this.outputCfgMode == 1 ? LEX.GenericKeys[321] : this.outputCfgMode == 0 ? LEX.GenericKeys[75] : LEX.GenericKeys[343]);
    }

    dispatchAlarm(this.alarmsGPI[6], this.outputCfgMode == 1 ? 1 : 0);

    exMap.put("vBckBypassStatus", ServiceConstants.IntegerParams[this.outputCfgMode]);

    dispatchAlarm(this.alarmsGPI[7], this.outputCfgMode == 2 ? 1 : 0);

    if ((this.mpegStatusProgOutputStatus == 2) && (this.outputCfgMode == 0)) {
      exMap.put("mpegStatusBackup", ServiceConstants.IntegerParams[1]);

      dispatchAlarm(this.alarmsGPI[8], 1);
    } else {
      exMap.put("mpegStatusBackup", ServiceConstants.IntegerParams[0]);

      dispatchAlarm(this.alarmsGPI[8], 0);
    }

    return true;
  }

  /**
   * Expects one byte: bits 3-4 are the LED state passed to the LED alarm, and bits 0-1 are the
   * rear type. For 0x1B the LED field is 3 and the rear type is 3, which raises the rear alarm.
   * The rear type is published only on a change.
   */
  private boolean parseCardStatus(MTDensiteCommand message, HashMap exMap) {
    byte[] msgArray = message.message;
    if (msgArray.length != 1) {
      logger.error(new StringBuilder().append("parseCardStatus wrong length: ").append(
          message.message.length).toString());
      return false;
    }
    checkLedAlarm(this.cardLedAlarm, getLedNativeValue(message.message[0] >> 3 & 0x3), exMap);

    int v = msgArray[0] & 0x3;
    if (this.rearVal != v) {
      this.rearVal = v;

      exMap.put("dRearType", new MTParameter(new Integer(this.rearVal), 1, true, 1));

      dispatchAlarm(this.alarm_Rear, this.rearVal == 3 ? 1 : 0);
    }
    return true;
  }

  /**
   * Reads one byte as 0 to 255 and returns it. When it differs from oldValue, the shared integer
   * parameter for that value is put under paramId. Callers store the return as their new cached
   * value.
   */
  private int parseSpecificByte(byte[] message, int byteIndex, int oldValue, String paramId, HashMap exMap)
  {
    int tmp = message[byteIndex] & 0xFF;
    if (oldValue != tmp) {
      exMap.put(paramId, ServiceConstants.IntegerParams[tmp]);
    }

    return tmp;
  }

  /**
   * Offers the change to the probe helper first and stops if the helper accepts it. Otherwise the
   * key selects a handler. Settings go through setGenericMessage with the set opcode, which is one
   * above the reply opcode, the allowed range and the byte position in the cached reply. Keys that
   * match nothing are ignored.
   */
  protected void setParam(Object paramID, String type, Object value) {
    if (this.scoProbingClass.setParameter(paramID, type, value)) {
      return;
    }

    String key = (String) paramID;
    Integer input;
    if (key.equals("alarmModeConfig")) {
      setGenericMessage(key, type, value, 0, 1, this.alarmModeArray, 4378,
          this.alarmModeConfig, 0);
    }
    else if (key.equals("outputCfgModeValue")) {
      setGenericMessage(key, type, value, 0, 2, this.outputCfgModeArray,
          4866, this.outputCfgMode, 0);
    }
    else if (key.equals("switchModeConfig")) {
      setGenericMessage(key, type, value, 0, 2, this.switchModeArray, 4869,
          this.switchModeConfig, 0);
    }
    else if (key.equals("switchModeDuration")) {
      // The duration is split big-endian, so 300 gives 0x01 and 0x2C, and is written into the
      // cached switch mode reply with config byte 0 forced to 1. setGenericMessage then sends it
      // with value 1 at byte 0 and a range of 0 to 255.
      this.switchModeDurationByte1 = ((byte) ((byte) (((Integer) value).intValue() >> 8) & 0xFF));
      this.switchModeDurationByte2 = ((byte) ((byte) ((Integer) value).intValue() & 0xFF));
      this.switchModeArray[0] = 1;
      this.switchModeArray[1] = this.switchModeDurationByte1;
      this.switchModeArray[2] = this.switchModeDurationByte2;
      setGenericMessage(key, type, new Integer(1), 0, 255, this.switchModeArray,
          4869, -1, 0);
    }
    else if (key.equals("outputConfigOutputID")) {
      setGenericMessage(key, type, value, 1, 2, this.outputConfigArray,
          4872, this.outputConfigOutputID, 0);
    }
    else if (key.equals("outputConfigInput")) {
      // The cached output config holds whichever output id the last reply carried, so byte 0 is
      // set to 0 for the program output before the input value goes into byte 1.
      this.outputConfigArray[0] = 0;

      setGenericMessage(key, type, value, 1, 2, this.outputConfigArray, 4872,
          this.outputConfigInput, 1);
    }
    else if (key.equals("outputConfigPreview")) {
      // Byte 0 is set to 1 so that the command addresses the preview output, whose allowed values
      // are 0 to 3.
      this.outputConfigArray[0] = 1;

      setGenericMessage(key, type, value, 0, 3, this.outputConfigArray, 4872,
          this.outputConfigPreview, 1);
    }
    else if (key.equalsIgnoreCase("dLoadFactory")) {
      loadFact(type, value); } else {
      if (key.equals("dUserMode")) {
        setUserMode(type, value); return;
      }
      if (key.equals("dLoadConfig")) {
        loadConfig(type, value); return;
      }
      if (key.equals("dSaveConfig")) {
        saveConfig(type, value); return;
      }
      if (key.equals("dProfile")) {
        setProfileData((MTProfileData) value); return;
      }
      if (key.equals("vManualSwitchRCP")) {
        this.outputConfigArray[0] = 0;

        // An RCP value of 0 maps to card input 1 and any other value to input 2, which matches the
        // index parseOutputConfig publishes under vManualSwitchRCP.
        input = new Integer(
            ((Integer) value).intValue() == 0 ? 1 : 2);

        setGenericMessage(key, type, input, 1, 2, this.outputConfigArray, 4872,
            this.outputConfigInput, 1);
      }
    } 
  }

  /**
   * Accepts presets 0 to 4, resolved against the current mode, and drops an out-of-range result.
   * The mode changes only local state here; loadConfig and saveConfig send it as the last byte of
   * their commands.
   */
  private void setUserMode(String type, Object value) {
    int v = DensiteByteParser.getNewIntVal(type, 
        ((Integer) value).intValue(), this.userMode, 0, 4);

    if (v == Integer.MAX_VALUE) {
      return;
    }
    this.userMode = v;
    synchronized (this.ServiceStateTable) {
      this.ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[this.userMode]);
    }

    notifyProxy();
  }

  /**
   * Ignored within one second of the last factory, load or save action, because all three share
   * lastLoadTime. On SET or INC it publishes the action as 1, sends the command, and then uses
   * waitAndSendNo to publish 0 again.
   */
  private void loadFact(String type, Object value) {
    long t = System.currentTimeMillis();
    if (t - this.lastLoadTime < 1000L) return;
    this.lastLoadTime = t;
    if ((type.equalsIgnoreCase("SET")) || (type.equalsIgnoreCase("INC"))) {
      this.isLoaded = true;
      synchronized (this.ServiceStateTable) {
        this.ServiceStateTable.put("dLoadFactory", getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[2];
      msg[0] = 0;
      msg[1] = 28;
      setCommand(28, msg, "dLoadFactory", false);
      this.isLoaded = false;
      waitAndSendNo("dLoadFactory");
    }
  }

  /**
   * Accepts only the values 0 and 1 with a SET or INC type. It then applies the same one-second
   * guard and 1-then-0 publication as loadFact, sending the current user preset index as the last
   * command byte.
   */
  private void loadConfig(String type, Object value) {
    int v = ((Integer)value).intValue();
    if ((v < 0) || (v > 1))
      return;
    if ((type.equalsIgnoreCase("SET")) || (type.equalsIgnoreCase("INC"))) {
      long t = System.currentTimeMillis();
      if (t - this.lastLoadTime < 1000L) return;
      this.lastLoadTime = t;
      this.isLoaded = true;
      synchronized (this.ServiceStateTable) {
        this.ServiceStateTable.put("dLoadConfig", getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 17;
      msg[1] = 51;
      msg[2] = ((byte)this.userMode);
      setCommand(4403, msg, "dLoadConfig", false);
      this.isLoaded = false;
      waitAndSendNo("dLoadConfig");
    }
  }

  /**
   * Follows the same sequence as loadConfig, with its own opcode and the dSaveConfig key.
   */
  private void saveConfig(String type, Object val) {
    int v = ((Integer)val).intValue();
    if ((v < 0) || (v > 1))
      return;
    if ((type.equalsIgnoreCase("SET")) || (type.equalsIgnoreCase("INC"))) {
      long t = System.currentTimeMillis();
      if (t - this.lastLoadTime < 1000L) return;
      this.lastLoadTime = t;
      this.isLoaded = true;
      synchronized (this.ServiceStateTable) {
        this.ServiceStateTable.put("dSaveConfig", getLoad_V(null));
      }
      notifyProxyListeners();
      byte[] msg = new byte[3];
      msg[0] = 17;
      msg[1] = 52;
      msg[2] = ((byte)this.userMode);
      setCommand(4404, msg, "dSaveConfig", false);
      this.isLoaded = false;
      waitAndSendNo("dSaveConfig");
    }
  }

  /**
   * Waits up to one second on syncWait, then replaces the key's value with the current isLoaded
   * flag. The callers have already reset that flag, so 0 is published.
   */
  private void waitAndSendNo(String key) {
    try {
      synchronized (this.syncWait) {
        this.syncWait.wait(1000L);
      }
      synchronized (this.ServiceStateTable) {
        if (this.ServiceStateTable.get(key) != null) this.ServiceStateTable.remove(key);
        this.ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  private Object getLoad_V(Object item) {
    Integer val;
    if (this.isLoaded)
      val = new Integer(1);
    else {
      val = new Integer(0);
    }
    return new MTParameter(val, 1, true, 2);
  }

  /**
   * Resolves the new value from type against oldValue within minValue to maxValue; an invalid
   * result is logged and nothing is sent. The command is the two opcode bytes followed by a copy
   * of the cached reply, with the new value at valueIndex. The cache itself is updated as well, so
   * the next command starts from it. For example, alarmModeConfig set to 1 on a cached {0} sends
   * 0x11, 0x1A, 0x01.
   */
  private void setGenericMessage(String key, String type, Object value, int minValue, int maxValue, byte[] message,
      int opcode, int oldValue, int valueIndex)
  {
    int newValue = DensiteByteParser.getNewIntVal(type, ((Integer) value).intValue(),
        oldValue, minValue, maxValue);
    if (newValue == Integer.MAX_VALUE) {
      logger.error("Fail, invalid value to set.");
      return;
    }
    byte[] msg = new byte[message.length + 2];
    msg[0] = ((byte) (opcode >> 8));
    msg[1] = ((byte) (opcode & 0xFF));
    System.arraycopy(message, 0, msg, 2, message.length);

    if ((valueIndex >= 0) && (valueIndex < msg.length)) {
      msg[(valueIndex + 2)] = ((byte) newValue);
      message[valueIndex] = ((byte) newValue);
      setCommand(opcode, msg, key, false);
    }
    else
      logger.error("Fail, value index out of bound.");
  }

  /**
   * Derives an enabled or disabled copy of the stored description for key, and puts it in the map
   * when the helper returns one.
   */
  protected void changeParam(String key, boolean isActive, String name, HashMap map)
  {
    MTParameter param = ServiceParamTool.changeParamInfo(
        (MTParameter)this.parameters.get(key), isActive, name);
    if (param != null)
      map.put(key, param);
  }

  /**
   * Starts both table grabbers and then the alarm handler, keyed by the device token, once
   * initialisation is done.
   */
  protected void processPostInit()
  {
    this.tsTableTool1.init();
    this.tsTableTool2.init();
    initServiceAlarmHandler(this.data.token, this.alarmGrp);
  }

  /**
   * Clearing the rear cache makes the next card status reply publish the rear type and its alarm
   * again.
   */
  protected void reinit() {
    this.rearVal = -1;
    super.reinit();
  }

  protected String getDeviceName() {
    return DEVICE_NAME;
  }

  /**
   * Owner callback that passes an alarm value straight to dispatchAlarm.
   */
  public void dispatchSCO1421Alarm(ServiceAlarm2 alarm, int val) {
    dispatchAlarm(alarm, val);
  }

  /**
   * Sends a probe config set command, opcode 4610, which is one above the probe config reply.
   */
  public void setCardCommand(byte[] msg, String key) {
    setCommand(4610, msg, key, false);
  }

  /**
   * Requests all tables for the grabber that asks. The payload differs only in byte 2, which is 0
   * for the first grabber and 1 for the second, and each request uses its own command key.
   */
  public void sendGetAllTablesCommand(MpegTS_TableGrabberClass source)
  {
    if (source == this.tsTableTool1){
      setCommand(4629, new byte[] {

          18, 21, 0, -1, -2 }, "GET_ALL_TABLES0", true);
        }
    else
      setCommand(4629, new byte[] {

          18, 21, 1, -1, -2 }, "GET_ALL_TABLES2", true);
  }

  public void sendGetAllTR290DataCommand(MpegTS_TableGrabberClass source)
  {
  }

  public void changeParameterI(Map exMap, String key, boolean isActive, String name)
  {
    changeParameterInfo(exMap, key, isActive, name);
  }

  /**
   * Sends whatever opcode and bytes the helper supplies, as a get request when isGet is true.
   */
  public void setCardCommand(GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet)
  {
    setCommand(opcode, msg, key, isGet);
  }

  /**
   * Writes a profile and blocks until the card answers or 30 polls of 500 ms pass, with the
   * receive timeout raised to 15000 during the write. ALL_PROFILE goes through the restore point
   * path, and CURRENT_PROFILE is sent as one command with a 4-byte header. User presets 1 to 5 use
   * a 3-byte header whose last byte is the preset index 0 to 4, and any other preset id fails at
   * once. A timeout or nack marks the write as failed.
   */
  private void setProfileData(MTProfileData param)
  {
    this.TIMEOUT_ON_RECEIVE = 15000;

    this.writeProfileFailed = false;
    this.waitForWritingProfile = true;

    // If the restore point send is refused, the wait flag is cleared so that the loop below ends
    // at once.
    if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
      if (!doSetRestorePoint((List) param.data))
        this.waitForWritingProfile = false;
    }
    else {
      byte[] msg;
      if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        byte[] newData = (byte[]) param.data;
        msg = new byte[newData.length + 4];

        msg[0] = 0;
        msg[1] = 22;
        msg[2] = 0;
        msg[3] = 92;

        System.arraycopy(newData, 0, msg, 4, newData.length);
      } else {
        byte[] newData = (byte[]) param.data;
        msg = new byte[newData.length + 3];

        msg[0] = 17;
        msg[1] = 55;
        if (param.presetID.equals(MTProfileData.USER1_PROFILE))
          msg[2] = 0;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
          msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
          msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
          msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
          msg[2] = 4;
        }
        else {
          this.TIMEOUT_ON_RECEIVE = 3000;

          this.waitForWritingProfile = false;
          this.writeProfileFailed = true;
          return;
        }

        System.arraycopy(newData, 0, msg, 3, newData.length);
      }

      if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        setCommand(22, msg, "PROFILE_SET", false);
      else {
        setCommand(4407, msg, "PROFILE_SET", false);
      }

    }

    // ackReception and nackReception clear the flag without notifying, so the loop sees the change
    // at its next 500 ms timeout; the limit of 30 bounds the wait at about 15 seconds.
    int counter = 0;
    synchronized (this.waitWritingProfileObject) {
      while ((this.waitForWritingProfile) && (counter++ < 30)) {
        try {
          this.waitWritingProfileObject.wait(500L);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      this.TIMEOUT_ON_RECEIVE = 3000;

      if (this.waitForWritingProfile || this.writeProfileFailed)
        this.writeProfileFailed = true;
      else if ((param.parameters != null) && ((param.presetID.equals(MTProfileData.CURRENT_PROFILE)) || (param.presetID.equals(MTProfileData.ALL_PROFILE))))
      {
        setExtraProfileParameters(param.parameters);
      }
    }
  }

  /**
   * Only dServiceAlarmGroup is applied from the extra parameters, and any other key is ignored.
   */
  private void setExtraProfileParameters(HashMap params) {
    Iterator it = params.keySet().iterator();
    while (it.hasNext()) {
      String k = (String) it.next();
      if (k.equals("dServiceAlarmGroup")) {
        ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
        copyAlarmGroup(alarmGroup, null);
      }
    }
  }

  /**
   * Firmware queries are answered by action type. Type 100 returns the version triple tagged 101,
   * 102 returns 103, and 105 returns the profile write state as 106 (failed), 107 (still waiting)
   * or 108 (done). Profile queries block in getProfileData, and dLongID and get_profiles are
   * answered here. Everything else, including other firmware action types, goes to the superclass.
   */
  public Object getParameter(Object paramID) {
    if ((paramID instanceof MTFirmwareData)) {
      MTFirmwareData fdata = (MTFirmwareData) paramID;
      if (fdata.actionType == 100) {
        fdata = new MTFirmwareData(this.majorVersion, this.middleVersion,
            this.minorVersion,
            101);

        return fdata;
      }if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      }if (fdata.actionType == 105) {
        int x = 105;
        if (this.writeProfileFailed)
          x = 106;
        else if (this.waitForWritingProfile)
          x = 107;
        else
          x = 108;
        return new MTFirmwareData(x);
      }
    }
    else {
      if ((paramID instanceof MTProfileData)) {
        return getProfileData((MTProfileData) paramID);
      }
      if (paramID.equals("dLongID"))
        return this.data.token;
      if ("get_profiles".equals(paramID)) {
        return PROFILES_LIST;
      }
    }
    return super.getParameter(paramID);
  }

  /**
   * An acknowledgement during a profile write ends the wait and restores the 3000 receive timeout.
   * nackReception below does the same, and also marks the write as failed and clears the nack
   * flag.
   */
  protected void ackReception()
  {
    synchronized (this.waitWritingProfileObject) {
      if (this.waitForWritingProfile) {
        this.TIMEOUT_ON_RECEIVE = 3000;
        this.waitForWritingProfile = false;
      }
    }
  }

  protected void nackReception()
  {
    synchronized (this.waitWritingProfileObject) {
      if (this.waitForWritingProfile) {
        this.TIMEOUT_ON_RECEIVE = 3000;
        this.waitForWritingProfile = false;
        this.writeProfileFailed = true;
        this.nack = false;
      }
    }
  }

  /**
   * Reads a profile and blocks until a reply parser or restorePointDone clears waitForProfile, or
   * until 30 polls of 500 ms pass, returning pData either way; its data stays null if nothing
   * arrived. An unknown preset id or a refused restore point read returns null at once. Current
   * and full profiles also carry the live alarm group as an extra parameter.
   */
  private MTProfileData getProfileData(MTProfileData param) {
    this.pData = new MTProfileData(param.presetID, null);

    this.TIMEOUT_ON_RECEIVE = 15000;
    this.waitForProfile = true;

    if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
      if (!doGetRestorePoint()) {
        this.waitForProfile = false;
        this.TIMEOUT_ON_RECEIVE = 3000;

        return null;
      }
    } else {
      byte[] msg;
      if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        msg = new byte[] { 0, 20 };
      else {
        // User presets 1 to 5 go into byte 2 as indices 0 to 4, and parseUserPreset takes the
        // reply.
        msg = new byte[] { 17, 53, 0 };
        if (param.presetID.equals(MTProfileData.USER1_PROFILE))
          msg[2] = 0;
        else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
          msg[2] = 1;
        else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
          msg[2] = 2;
        else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
          msg[2] = 3;
        else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
          msg[2] = 4;
        else {
          this.waitForProfile = false;
          this.TIMEOUT_ON_RECEIVE = 3000;

          return null;
        }
      }
      if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
        setCommand(20, msg, "PROFILE_GET", true);
      else {
        setCommand(4405, msg, "PROFILE_GET", true);
      }

    }

    if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
      HashMap extra = new HashMap();
      if (this.alarmGrp != null)
        extra.put("dServiceAlarmGroup", this.alarmGrp);
      this.pData.parameters = extra;
    } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
      HashMap extra = new HashMap();
      if (this.alarmGrp != null)
        extra.put("dServiceAlarmGroup", this.alarmGrp);
      this.pData.parameters = extra;
    }

    int counter = 0;
    synchronized (this.waitProfileObject) {
      while ((this.waitForProfile) && (counter++ < 30)) {
        try {
          this.waitProfileObject.wait(500L);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    this.TIMEOUT_ON_RECEIVE = 3000;

    return this.pData;
  }

  /**
   * Acts only while a profile read is waiting. The reply bytes become the profile data, and the
   * wait flag is cleared to release getProfileData.
   */
  private boolean parseMemBlock(byte[] message, HashMap exMap) {
    if (!this.waitForProfile) return false;
    this.pData.data = message;

    synchronized (this.waitProfileObject) {
      this.waitForProfile = false;
    }

    return false;
  }

  /**
   * Works like parseMemBlock, but for the restore point data reply.
   */
  private boolean parseRestorePointData(byte[] message, HashMap exMap) {
    if (!this.waitForProfile) return false;
    this.pData.data = message;

    synchronized (this.waitProfileObject) {
      this.waitForProfile = false;
    }

    return false;
  }

  /**
   * Ends a full profile read by recording the completion code and the inherited restore point
   * list, then releases getProfileData. The receive timeout is reset even when no read is waiting.
   */
  protected void restorePointDone(int completed) {
    this.TIMEOUT_ON_RECEIVE = 3000;
    if (this.waitForProfile) {
      this.pData.restorePointError = completed;
      this.pData.data = this.restorePointList;
    }
    synchronized (this.waitProfileObject) {
      this.waitForProfile = false;
    }
  }

  /**
   * Drops the first byte and keeps the rest as the profile data, so a 101-byte reply yields 100
   * bytes; it acts only while a read is waiting.
   */
  private boolean parseUserPreset(byte[] message, HashMap exMap) {
    if (!this.waitForProfile) return false;
    byte[] c = new byte[message.length - 1];
    System.arraycopy(message, 1, c, 0, message.length - 1);
    this.pData.data = c;

    synchronized (this.waitProfileObject) {
      this.waitForProfile = false;
    }

    return false;
  }

  /**
   * Returns the live parameter map itself, not a copy.
   */
  public Map getParameters() {
    return this.parameters;
  }

  /**
   * Merges helper updates into the state table under its lock, then notifies the proxy.
   */
  public void notifyParameters(Map map) {
    synchronized (this.ServiceStateTable) {
      this.ServiceStateTable.putAll(map);
    }

    notifyProxy();
  }

  public void dispatchServiceAlarm(ServiceAlarm2 alarm, int nativeValue, long timecode) {
    dispatchAlarm(alarm, nativeValue, timecode);
  }

  public void dispatchServiceAlarm(ServiceAlarm2 alarm, String text, long timecode) {
    dispatchAlarm(alarm, text, timecode);
  }

  /**
   * Byte 0 selects the grabber, 0 for the first and anything else for the second, and the rest of
   * the reply is handed over without that byte.
   */
  private boolean parseTableMessage(byte[] message, Map exMap) {
    byte[] t = new byte[message.length - 1];
    System.arraycopy(message, 1, t, 0, t.length);
    if (message[0] == 0)
      this.tsTableTool1.processMessage(0, t, exMap);
    else {
      this.tsTableTool2.processMessage(0, t, exMap);
    }
    return true;
  }

  public void sendSetBurstActiveCommand(MpegTS_TableGrabberClass source, int val)
  {
  }

  public void sendMinMaxBitratesCommand(MpegTS_TableGrabberClass source)
  {
  }

  /**
   * Converts the alarm level to the card's scale before sending it.
   */
  public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
    level = MTDensiteService.getCardValFromGSMAlamLevel(level);
    setLedLevel(alarm, level);
  }

  /**
   * A disabled alarm is sent as level 0, and an enabled one sends its configured level converted
   * to the card's scale.
   */
  public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
    byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm
        .getLEDLevel()) : (byte) 0;

    setLedLevel(alarm, level);
  }

  /**
   * Finds the GPI slot that holds the alarm, searching 15 slots for major version 2 and 14
   * otherwise. It sends the slot, the level and the report byte last received for that slot. An
   * alarm found in none of those slots sends nothing.
   */
  private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level)
  {
    int index = -1;

    int len = 14;
    if (this.majorVersion == 2) {
      len++;
    }
    for (int alarmNumberIndex = 0; alarmNumberIndex < len; 
        alarmNumberIndex++) {
      if (alarm.equals(this.alarmsGPI[alarmNumberIndex])) {
        index = alarmNumberIndex;
        break;
      }
    }

    if (index != -1) {
      byte[] msg = new byte[5];
      msg[0] = 17;
      msg[1] = 29;
      msg[2] = ((byte) index);
      msg[3] = level;
      msg[4] = this.alarmReports[index];
      setCommand(4381, msg, alarm.getKey(), false);
    }
  }

  public Object setGenericParam(Object key, Object val)
  {
    return null;
  }

  public Object getGenericParam(Object key)
  {
    return null;
  }

  /**
   * Runs once when the class loads, so staticInfo is complete before any instance builds its
   * parameter map.
   */
  static
  {
    initStaticInfoparams();
  }
}
