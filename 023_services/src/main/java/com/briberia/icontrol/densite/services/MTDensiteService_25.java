/*
 * Drives one converter card over a command channel. It supplies four read requests for
 * initialization and routes each reply by opcode to a parser. The parsers turn status bits into
 * indexed parameter values and critical alarms, and user writes are encoded as three-byte set
 * commands. Parsers keep the last value seen, with -1 meaning nothing received yet, so a value is
 * republished only when it changes. The input error states and the monitored channel decide an MSB
 * signal status, which is pushed to an SDI adapter that also handles relation tokens, commands and
 * persistence.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_25
    extends MTDensiteCardService2
    implements FIO18XX_Interface, MSBRelationInterface, MSBAdapterParent {

  static Logger log  = Logger.getLogger(MTDensiteService_26.class);

  /**
   * Index 0 is the alarm keyed vInput1, driven from the second reply byte; index 1 is vInput2,
   * driven from the first byte.
   */
  private OverallStatusSupportedAlarm[] logID_InputError = new OverallStatusSupportedAlarm[2];
  /**
   * Last error state per input: -1 means not yet received, 0 means good, 1 means error;
   * checkMSBStatus waits until neither entry is -1.
   */
  private int[] logID_InputError_S                   = {-1, -1};
  private OverallStatusSupportedAlarm logID_OutputError_Laser = new OverallStatusSupportedAlarm();

  /**
   * Cached card values start at -1 so the first reply always differs and gets published.
   */
  private int rearVal = -1;

  private SDI_MSBAdapter msbAdapter;
  private int monitorSelectionVal = -1;
  /**
   * True when the input followed by the current monitor selection is in error; pushed to the
   * adapter by processSignal().
   */
  private boolean msbStatus;

  private int laser_val = -1;
  private int out_val   = -1;

  /**
   * 4 or 1, set in doExtraInit; it selects the RX status list length and how a cleared 0x10 bit on
   * the RX byte is reported.
   */
  private int serviceVersion;

  public MTDensiteService_25() throws RemoteException {
    log.info("Service FIO-1831_25 Started");

    // The adapter is created here but only receives data and its settings later, in doExtraInit.
    msbAdapter = new SDI_MSBAdapter(this);

    createServiceAlarmHandler();
  }

  /**
   * Clearing the rear type and input error states makes the next replies republish them and keeps
   * checkMSBStatus idle until both inputs report again.
   */
  protected void reinit() {
    rearVal = -1;
    logID_InputError_S[0] = -1;
    logID_InputError_S[1] = -1;
    super.reinit();
  }

  private Entry[] getEntries() {
    return new Entry[]{
        new Name("FIO-1831"),
        new Comment(
            "Electrical to Optical and Optical to Electrical Converters (Rx + Tx 1310 nm with optional WDM"),
        new BasicServiceType("densite.FIO1831_25"),
        new MirandaServiceStatus("OK"),
        new ServiceInfo("FIO-1831",
                        "Miranda Technologies Inc.",
                        "Miranda Technologies Inc.",
                        "1.00", "FIO-1831",
                        new StringBuffer()
                        .append("688-9900-204 [1.0.1] (fw: ")
                        .append(firmware_version)
                        .append(")")
                        .toString())
        };

  }

  protected void doExtraInit(){
    // The adapter gets its data and signal names before init() so it is configured by the time
    // replies arrive.
    msbAdapter.setData(data);
    msbAdapter.initializeParameters("FIO-1831","FIO-1831","FIO-1831");
    msbAdapter.setSDISignals(new String[]{"RX","TX"});

    entrys = getEntries();

    // serviceVersion is computed from majorVersion as left by parseVersion(); major versions 1 to
    // 3 map to 1.
    parseVersion();

    // an unknown major version (0) is handled like version 4 or later
    if(majorVersion == 0){
      serviceVersion = 4;
    }else if(majorVersion >=4){
      serviceVersion = 4;
    }else{
      serviceVersion = 1;
    }

    // Alarms are built before init() so the reply parsers always have alarm objects to dispatch
    // to.
    initAlarms();
    init();

  }

  private void initAlarms(){
    String device = "FIO-1831";

    // The alarm keys vInput1, vInput2 and vOutput1 match the parameter keys the parsers publish
    // for the same conditions.
    logID_InputError[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "vInput1","No HD/SD IN A",device,mapAccessAlarms);
    logID_InputError[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "vInput2","No RX B",device,mapAccessAlarms);

    logID_OutputError_Laser = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
        "vOutput1","Laser A Fail",device,mapAccessAlarms);

    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

    alarmGrp.addLeafAlarm(logID_InputError[0]);
    alarmGrp.addLeafAlarm(logID_InputError[1]);
    alarmGrp.addLeafAlarm(logID_OutputError_Laser);

    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

    parameters.put("dServiceAlarmGroup",alarmGrp);
    // The three critical alarms are registered through the map passed at creation; the LED alarm
    // is added to the map here by its own key.
    mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );

  }

  /**
   * Each request's two message bytes are its upcode high byte first, so 0x10,0x36 gives 4150;
   * getReceptionOpcode pairs each request with the reply parsed in messageReceived.
   */
  protected MTDensiteCommand[] getInitializationCommands() {
    int idx = 0;
    MTDensiteCommand[] initialCommands = new MTDensiteCommand[4];

    initialCommands[idx] = new MTDensiteCommand();
    initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x08};
    initialCommands[idx].upcode = 8;
    initialCommands[idx].commandType = 10;
    idx++;

    initialCommands[idx] = new MTDensiteCommand();
    initialCommands[idx].message = new byte[]{(byte) 0x10, (byte) 0x36};
    initialCommands[idx].upcode = 4150;
    initialCommands[idx].commandType = 10;
    idx++;

    initialCommands[idx] = new MTDensiteCommand();
    initialCommands[idx].message = new byte[]{(byte) 0x10, (byte) 0x3d};
    initialCommands[idx].upcode = 4157;
    initialCommands[idx].commandType = 10;
    idx++;

    initialCommands[idx] = new MTDensiteCommand();
    initialCommands[idx].message = new byte[]{(byte) 0x10, (byte) 0x41};
    initialCommands[idx].upcode = 4161;
    initialCommands[idx].commandType = 10;
    idx++;

    return initialCommands;
  }


  /**
   * Returns false for any upcode not listed, and also whatever the parser returns, which for _103E
   * is false when nothing changed.
   */
  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap){
    switch (message.upcode){
      case 9: return _0009(message, exMap);
      case 4151: return _1037(message, exMap);
      case 4158: return _103E(message, exMap);
      case 4160: return _1A40(message, exMap);
    }
    return false;
  }

  // maps a request opcode to the opcode of its reply
  protected int getReceptionOpcode(int opc){
    switch(opc){
      case 8: return 9;
      case 4150: return 4151;
      case 4157: return 4158;
      case 4161: return 4160;
      // The set opcodes 4159 and 4162 sent by the write methods have no paired reply here and fall
      // to -1.
      default : return -1;
    }
  }

  /**
   * Each status list's order must match the index the parsers put in exMap, for example vInput1
   * indexes 0 to 7 from processCh_SDaTX.
   */
  protected HashMap getParamInfos() {
    HashMap paramInfos = new HashMap(7);

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    MTStatus[] status = new MTStatus[3];
    status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
    status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
    status[2] = new MTStatus(LEX.GenericKeys[7], null, 3);
    stInfo.status = status;

    paramInfos.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "HD/SD";
    stInfo.status = new MTStatus[8];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[258], null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[265], null, 1);
    stInfo.status[2] = new MTStatus(LEX.GenericKeys[259], null, 1);
    stInfo.status[3] = new MTStatus(LEX.GenericKeys[260], null, 1);
    stInfo.status[4] = new MTStatus(LEX.GenericKeys[261], null, 1);
    stInfo.status[5] = new MTStatus(LEX.GenericKeys[262], null, 1);
    stInfo.status[6] = new MTStatus(LEX.GenericKeys[264], null, 3);
    stInfo.status[7] = new MTStatus(LEX.GenericKeys[5], null, 3);

    paramInfos.put("vInput1_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "RX";

    // Older firmware can report RX index 8, so its list has a ninth entry; on version 4 and later
    // the parser never produces 8.
    status = new MTStatus[serviceVersion >= 4 ? 8 :9 ];
    status[0] = new MTStatus(LEX.GenericKeys[258], null, 1);
    status[1] = new MTStatus(LEX.GenericKeys[265], null, 1);
    status[2] = new MTStatus(LEX.GenericKeys[259], null, 1);
    status[3] = new MTStatus(LEX.GenericKeys[260], null, 1);
    status[4] = new MTStatus(LEX.GenericKeys[261], null, 1);
    status[5] = new MTStatus(LEX.GenericKeys[262], null, 1);
    status[6] = new MTStatus(LEX.GenericKeys[264], null, 3);
    if(serviceVersion >= 4){
      status[7] = new MTStatus(LEX.GenericKeys[5], null, 3);
    }else{
      status[7] = new MTStatus(LEX.GenericKeys[263], null, 3);
      status[8] = new MTStatus(LEX.GenericKeys[5], null, 3);
    }

    stInfo.status = status;

    paramInfos.put("vInput2_INFO", new MTParameter(stInfo, 23, true, 1));

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = "Config TX";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);

    paramInfos.put("vConfigOutput1_INFO", new MTParameter(chInf, 22, true, 2));

    stInfo = new MTStatusInfo();
    stInfo.name = "TX";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[144], null, 3);

    paramInfos.put("vOutput1_INFO", new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[259];
    status = new MTStatus[2];
    status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
    status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);
    stInfo.status = status;

    paramInfos.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
    paramInfos.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

    chInf = new MTChoiceInfo();
    chInf.name = LEX.GenericTitles[28];
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);

    paramInfos.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));
    paramInfos.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Channel";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("RX", null, true);
    chInf.choices[1] = new MTChoice("TX", null, true);

    paramInfos.put("vSelectTypeIn_INFO", new MTParameter(chInf, 22, true, 2));

    return paramInfos;
  }

  private boolean _0009(MTDensiteCommand message, HashMap exMap){
    byte[] m = message.message;
    if(m.length != 1)return false;
    // Reply must be exactly one byte; bits 3 and 4 give the LED state, for example 0x0A gives
    // (0x0A >> 3) & 3 = 1.
    checkLedAlarm(cardLedAlarm, getLedNativeValue(  (message.message[0] >> 3) & 3), exMap );

    int v = m[0] & 0x03;
    if (rearVal != v) {
      rearVal = v;
      // Rear code 0 and 1 both publish 0, and 2 and 3 publish 1 and 2, matching the three
      // dRearType_INFO entries; for example 0x0A has low bits 2 and publishes 1.
      exMap.put("dRearType", new MTParameter(new Integer(
                                                      rearVal == 0? 0 : rearVal -1), 1,
                                                      true, 1));
    }
    return true;
  }

  private boolean _1A40(MTDensiteCommand message, HashMap exMap){
    // Any non-zero first byte counts as selection 1; a change also moves the adapter's signal
    // source.
    int monitorSelection = message.message[0] == 0? 0 : 1;
    if(monitorSelectionVal != monitorSelection){
      monitorSelectionVal = monitorSelection;
      exMap.put("vSelectTypeIn", ServiceConstants.IntegerParams[monitorSelectionVal]);
      updateSrcSelection();
    }
    return true;
  }

  private boolean _1037(MTDensiteCommand message, HashMap exMap){
    byte[] m = message.message;
    processCh_RxaSD(m[0], exMap);
    processCh_SDaTX(m[1], exMap);
    return true;
  }

  /**
   * Bits are checked from most to least significant, and the first cleared one decides the index.
   * For example, 0x3A has 0x20, 0x10 and 0x08 set, so the low bits give index 2 with no error,
   * while 0x1F has 0x20 cleared and gives 7, which is an error. Low bit values 6 and 7 are folded
   * into 6.
   */
  private void processCh_RxaSD(byte b, HashMap exMap){
    int tmp = (b & 0x20) == 0 ? 0 : 1;
    if (tmp == 0) {
      tmp = 7;
    }else{
      tmp = (b & 0x10) == 0 ? 0 : 1;
      if (tmp == 0) {
        tmp = serviceVersion >= 4 ? 7 : 8;
      }else{
        tmp = (b & 0x08) == 0 ? 0 : 1;
        if (tmp == 0) {
          tmp = 6;
        }else{
          tmp = b & 0x07;
          if (tmp > 5) {//from 6 to 7 : undef
            tmp = 6;
          }
        }
      }
    }
    exMap.put("vInput2", ServiceConstants.IntegerParams[tmp]);
    int inErr = tmp <= 5? 0 : 1;
    // The alarm is dispatched on every reply, but MSB status is rechecked only when the error
    // state flips and all data is ready.
    dispatchAlarm(logID_InputError[1], inErr);
    if(logID_InputError_S[1] != inErr){
      logID_InputError_S[1] = inErr;
      if(allDataReady) checkMSBStatus();
    }
  }

  /**
   * Same scheme as the RX byte without the 0x20 level: 0x10 cleared gives 7 and 0x08 cleared gives
   * 6. Bit 0x40 separately drives the laser status.
   */
  private void processCh_SDaTX(byte b, HashMap exMap){
    int tmp = (b & 0x10) == 0 ? 0 : 1;
    if (tmp == 0) {
      tmp = 7;
    }else{
      tmp = (b & 0x08) == 0 ? 0 : 1;
      if (tmp == 0) {
        tmp = 6;
      }else{
        tmp = b & 0x07;
        if (tmp > 5) {//from 6 to 7 : undef
          tmp = 6;
        }
      }
    }

    exMap.put("vInput1", ServiceConstants.IntegerParams[tmp]);
    int inErr = tmp <= 5? 0 : 1;
    dispatchAlarm(logID_InputError[0], inErr);
    if(logID_InputError_S[0] != inErr){
      logID_InputError_S[0] = inErr;
      if(allDataReady) checkMSBStatus();
    }

    tmp = (b & 0x40) == 0 ? 0 : 1;
    if(laser_val != tmp){
      laser_val = tmp;
      // A set 0x40 bit publishes index 1 and raises the laser alarm with value 1; a cleared bit
      // publishes 0 and clears it.
      exMap.put("vOutput1", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_OutputError_Laser, tmp);
    }
  }

  private boolean _103E(MTDensiteCommand message, HashMap exMap){
    int tmp = message.message[0] & 0x01;
    if(out_val != tmp){
      out_val = tmp;
      // The published choice is the inverse of the card bit: bit 0 shows choice 1, and bit 1 shows
      // choice 0.
      exMap.put("vConfigOutput1", ServiceConstants.IntegerParams[tmp == 0? 1 : 0]);
      return true;
    }
    return false;
  }

  protected void setParam(Object paramID, String type, Object val) {
    if (paramID.equals("dLoadFactory")) {
      loadFactory( (String) paramID, type, val);
    }else if (paramID.equals("vSelectTypeIn")){
      setMonitoring(val, type);
    }else if (paramID.equals("vConfigOutput1")) {
      setConfigOutput(type, ( (Integer) val).intValue());
    }
  }

  private void setConfigOutput(String type, int val) {
    // The current choice passed in is the inverted out_val, and a result of Integer.MAX_VALUE is
    // treated as nothing to send.
    int v = DensiteByteParser.getNewIntVal(type, val, out_val == 0 ? 1 : 0, 0, 1);
    if (v == Integer.MAX_VALUE) return;
    // Inverts the choice back to the card's bit sense before sending opcode 4159 (bytes
    // 0x10,0x3f).
    v = v == 0 ? 1 : 0;

    {
      byte[] msg = new byte[3];
      msg[0] = (byte) 0x10;
      msg[1] = (byte) 0x3f;
      msg[2] = (byte) v;
      setCommand(4159, msg, "vConfigOutput1", false);
    }
  }

  private void setMonitoring(Object val, String type) {
    // The selection is sent unchanged as opcode 4162 (bytes 0x10,0x42); monitorSelectionVal itself
    // is updated only when a 4160 reply reaches _1A40.
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(), monitorSelectionVal, 0, 1);
    if (v == Integer.MAX_VALUE) return;
    {
      byte[] msg = new byte[3];
      msg[0] = (byte) 0x10;
      msg[1] = (byte) 0x42;
      msg[2] = (byte) v;
      setCommand(4162, msg, "vSelectTypeIn", false);
    }
 }


  //////////////////////////////////////////////////////////////////////////////
  //  Methods to satisfy the FIO18XX_Interface and MSBRelationInterface
  //////////////////////////////////////////////////////////////////////////////
   public JoinManager getJoinManager(){
     return joinManager;
   }
   public boolean isServiceInitialized(){
     return allDataReady;
   }

   protected void processSignal(){
     msbAdapter.signalStatusChanged(msbStatus);
   }

   public void setRelationListener(MSBRelationListener rtl){
      msbAdapter.setRelationListener(rtl);
   }
   public String getToken(){
      return msbAdapter.getToken();
   }
   public MSBRelationData getMSBRelationData(){
     return msbAdapter.getMSBRelationData();
   }
   public MSBRelationCommand getMSBRelationCommand(HashMap map){
     return msbAdapter.getMSBRelationCommand(map);
   }
   /**
    * A valid signal, 0 or 1, that differs from the current selection is written to the card and
    * null is returned without consulting the adapter; any other request goes to the adapter.
    */
   public HashMap setMSBRelationCommand(MSBRelationCommand command){
     int src = ((MSBRelationCommand_SDI)command).getSignal();
     if(src != monitorSelectionVal && (src == 0 || src == 1)){
       byte[] msg = new byte[3];
       msg[0] = (byte) 0x10;
       msg[1] = (byte) 0x42;
       msg[2] = (byte) src;
       setCommand(4162, msg, "vSelectTypeIn", false);
       return null;
     }
     return msbAdapter.setMSBRelationCommand(command);
   }
   public boolean isPersistanceRequired() {
     return msbAdapter.isPersistanceRequired();
   }

   /**
    * Adapter attributes are written into the state first, and the parent's result decides the
    * return value.
    */
   protected boolean writeServiceAttributes(PersistentData state) {
     msbAdapter.writeServiceAttributes(state);
     return super.writeServiceAttributes(state);
   }

  public void stopCommand() {
    // The adapter is released before the parent stops; the field is then cleared.
    msbAdapter.cleanUp();
    msbAdapter = null;
    super.stopCommand();
  }

  protected void processPostInit(){
    super.processPostInit();
    // The selection passed in is -1 if no 4160 reply has arrived yet.
    msbAdapter.initializeParameters_Command(monitorSelectionVal);
    msbAdapter.initAdapter();
    checkMSBStatus();
    initServiceAlarmHandler(data.token,alarmGrp);
  }

  /**
   * Selection 0 follows the vInput1 error state and selection 1 follows vInput2. For example,
   * selection 1 with states {0, 1} sets msbStatus true. The status is pushed even when it has not
   * changed.
   */
  private void checkMSBStatus(){
    if(monitorSelectionVal == -1 
        || logID_InputError_S[0] == -1
        || logID_InputError_S[1] == -1) return;
    
    if(monitorSelectionVal == 0){
      msbStatus = logID_InputError_S[0] == 1;
    }else{
      msbStatus = logID_InputError_S[1] == 1;
    }
    processSignal();
  }

  private void updateSrcSelection(){
     // Before all data is ready, processPostInit seeds the adapter with the selection instead.
     if(!allDataReady) return;
     msbAdapter.updateSignal(monitorSelectionVal);
     checkMSBStatus();
   }

}
