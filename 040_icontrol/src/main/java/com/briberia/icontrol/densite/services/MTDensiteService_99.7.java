package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_99
        extends MTDensiteCardService2
        implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent

{

  protected int serviceVersion = -1;

  private int userMode = 0;

  private boolean waitForWritingProfile;
  private boolean writeProfileFailed;

  protected boolean deprecated;


  static HashMap staticInfo = new HashMap();
  static MTChoice[] OFF_ON_CHOICES;

  /**
   * Holds one alarm log id per global alarm, indexed like the global_* arrays.
   */
  protected OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];


  private AESProbeAlarm aesAlarms;
  private DataTypeProbeAlarm dataTypeAlarms;
  private OverloadProbeAlarm overloadAlarms;
  private MaxLevelProbeAlarm maxLevelAlarms;
  private MinLevelProbeAlarm minLevelAlarms;
  private SilenceProbeAlarm silenceAlarms;
  private DynamicsProbeAlarm dynamicsAlarms;
  private ImbalanceProbeAlarm imbalanceAlarms;
  private PhaseProbeAlarm phaseAlarms;
  private StwProbeAlarm stwAlarms;
  private ProgConfigProbeAlarm progConfigAlarms;
  private DialnormProbeAlarm dialnormAlarms;

  private	byte[] statusBytes;

  private int[] global_en = { -1, -1, -1, -1, -1 };
  private int[] global_led = { -1, -1, -1, -1, -1 };
  /**
   * -10 lies outside the computed range -1..1, so the first real status always counts as a change.
   */
  private int[] global_st = { -10, -10, -10, -10, -10 };
  private int[] global_hard_st = { -1, -1, -1, -1, -1 };
  private byte[][] globalBytes;

  private int[] mode = { -1, -1 };

  private boolean memBlockInitialized;


  Long apologyStartTime;

  private String[] audioTokens;



  protected HashMap getParamInfos() {
    // Until the firmware version is known, only the firmware warning parameters are offered.
    if(serviceVersion == -1) {
      return getFirwareWarningInfos();
    }
    HashMap x = new HashMap();
    x.putAll(staticInfo);

    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name = "Input1";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput1Selection_INFO",new MTParameter(chInf,22,true,2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input2";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput2Selection_INFO",new MTParameter(chInf,22,true,2));

    x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

    chInf = new MTChoiceInfo();
    chInf.name = "Silent Switch Enable";
    chInf.choices = OFF_ON_CHOICES;
    MTParameter param = new MTParameter(chInf, 22, true, 2);
    x.put("vSSOEnabled_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = "Audio Path";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Active, via Card and Relays","ACTV",true);
    chInf.choices[1] = new MTChoice("Passive, via relays only", "PASV",true);
    param = new MTParameter(chInf, 22, true, 2);
    x.put("aAudPath_INFO", param);

    x.put("dLocalConfig",new MTParameter(new Integer(0),1,true,1));
    x.put("dLoadFactory",new MTParameter(new Integer(0),1,true, 2));
    x.put("dUserMode",new MTParameter(new Integer(userMode),1,true,2));
    x.put("dLoadConfig",new MTParameter(new Integer(0),1,true, 2));
    x.put("dSaveConfig",new MTParameter(new Integer(0),1,true, 2));


    // If any exception occurs here, rtspURL_Audio is left out of the map and audioTokens keeps its
    // previous value.
    try{
      String rtspStr = InetAddress.getLocalHost().getHostAddress();

      audioTokens = new String[]{data.token+"_1_A", data.token+"_2_A", data.token+"_3_A", data.token+"_4_A", data.token+"_5_A", data.token+"_6_A", data.token+"_7_A", data.token+"_8_A"};

      String ALM_RTSP[] = new String[8];
      for(int i =0 ; i<8; i++)
        ALM_RTSP[i] = "rtsp://"+rtspStr+"/"+audioTokens[i];
      x.put("rtspURL_Audio",new MTParameter(ALM_RTSP, 4, true, 1));
    } catch(Exception e) {

    }

    x.put("rSwitcherName",new MTParameter(data.token, 4, true, 1));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "A Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
    x.put("aAbusDetExternal_INFO", new MTParameter(stInfo,23,true,1));

    // The deprecated flag is published as integer 1 or 0.
    x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated ? 1 : 0]);

    return x;
  }

  private boolean _1008(byte[] raw, Map map) {
    // The last status block is kept in statusBytes.
    statusBytes = raw;

    aesAlarms.checkStatus(raw, map);
    dataTypeAlarms.checkStatus(raw, map);
    overloadAlarms.checkStatus(raw, map);
    maxLevelAlarms.checkStatus(raw, map);
    minLevelAlarms.checkStatus(raw, map);
    silenceAlarms.checkStatus(raw, map);
    dynamicsAlarms.checkStatus(raw, map);
    imbalanceAlarms.checkStatus(raw, map);
    phaseAlarms.checkStatus(raw, map);
    stwAlarms.checkStatus(raw, map);
    progConfigAlarms.checkStatus(raw, map);
    dialnormAlarms.checkStatus(raw, map);

    // one hardware status bit per global alarm
    for(int i=0; i<5; i++) {
      // Bit i of byte 18 is the hardware state of global alarm i. For example, a value of 5 marks
      // alarms 0 and 2.
      global_hard_st[i] = (statusBytes[18] >> i) & 1;
      refreshGlobalStatus(i,map);
    }

    processPCM(map);

    processAesStatus2(map);

    return true;
  }

  private boolean _1011(byte[] raw, Map map) {
    // Single-entry updates are dropped until the full block has built the per-family dataBytes and
    // globalBytes, which they patch.
    if(!memBlockInitialized)
      return false;

    int id = checkRange(raw[0],0,16);
    int ch = checkRange(raw[1],0,16);

    if(id == 0 || (id >= 7 && id <= 11)) {
      ch = checkRange(raw[1],0,7);
    }

    switch (id) {
      // After an AES entry changes, every other family is refreshed so that their published state
      // is recomputed.
      case 0:
        aesAlarms.processMessage(raw, map);
        processPCM(map);

        dataTypeAlarms.refresh(map);
        overloadAlarms.refresh(map);
        maxLevelAlarms.refresh(map);
        minLevelAlarms.refresh(map);
        silenceAlarms.refresh(map);
        dynamicsAlarms.refresh(map);
        imbalanceAlarms.refresh(map);
        phaseAlarms.refresh(map);
        stwAlarms.refresh(map);
        progConfigAlarms.refresh(map);
        dialnormAlarms.refresh(map);
        break;
      case 1:
        dataTypeAlarms.processMessage(raw, map);
        break;
      case 2:
        overloadAlarms.processMessage(raw, map);
        break;
      case 3:
        maxLevelAlarms.processMessage(raw, map);
        break;
      case 4:
        minLevelAlarms.processMessage(raw, map);
        break;
      case 5:
        silenceAlarms.processMessage(raw, map);
        break;
      case 6:
        dynamicsAlarms.processMessage(raw, map);
        break;
      case 7:
        imbalanceAlarms.processMessage(raw, map);
        break;
      case 8:
        phaseAlarms.processMessage(raw, map);
        break;
      case 9:
        stwAlarms.processMessage(raw, map);
        break;
      case 10:
        progConfigAlarms.processMessage(raw, map);
        break;
      case 11:
        dialnormAlarms.processMessage(raw, map);
        break;
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        // Ids 12-16 map to globalBytes 0-4. The incoming message replaces the stored entry whole,
        // so its byte 2 must use the same enable/LED layout.
        globalBytes[id - 12] = raw;
        refreshGlobal(map);
        break;
    }

    // The AES summary is recomputed after every accepted update, whatever its id.
    processAesStatus2(map);

    return true;
  }

  // packs mode (bit 0), level (bits 1-2), led (bits 3-4) and gpi (bit 5) into one byte
  static byte getByte2(byte mode, byte level, byte led, byte gpi) {
    // Example: mode=1, level=2, led=3, gpi=1 gives 1 | 4 | 24 | 32 = 61. Each input is masked
    // first, so higher bits are dropped.
    return (byte)((mode & 1) | ((level & 3) << 1) | ((led & 3) << 3) | ((gpi & 1) << 5));
  }

  private boolean _0015(byte[] raw, Map map) {
    if(!memBlockInitialized) {
      // The flag is set before parsing, so only the first full block is ever unpacked; later
      // blocks are ignored. It also lets _1011 start accepting updates.
      memBlockInitialized = true;
      byte[][] aesBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        aesBytes[i][0] = 0;
        aesBytes[i][1] = i;
        aesBytes[i][2] = getByte2(raw[49 + i], raw[57 + i], raw[113 + i], raw[121 + i]);
        aesBytes[i][3] = raw[105 + i];
        // Five flags, one from each 8-wide table at 65, 73, 81, 89 and 97, fill bits 0-4.
        aesBytes[i][4] = (byte) ((raw[65 + i] & 1) | ((raw[73 + i] & 1) << 1) | ((raw[81 + i] & 1) << 2) | ((raw[89 + i] & 1) << 3) | ((raw[97 + i] & 1) << 4));
      }
      aesAlarms.dataBytes = aesBytes;
      aesAlarms.refresh(map);

      byte[][] dataTypeBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        dataTypeBytes[i][0] = 1;
        dataTypeBytes[i][1] = i;
        dataTypeBytes[i][2] = getByte2(raw[129 + i], raw[145 + i], raw[241 + i], raw[257 + i]);
        dataTypeBytes[i][3] = raw[225 + i];
        // The bit order does not follow table order: the table at 177 supplies bit 3, and the one
        // at 193 supplies bit 1.
        dataTypeBytes[i][4] = (byte) ((raw[161 + i] & 1) | ((raw[193 + i] & 1) << 1) | ((raw[209 + i] & 1) << 2) | ((raw[177 + i] & 1) << 3));
      }
      dataTypeAlarms.dataBytes = dataTypeBytes;
      dataTypeAlarms.refresh(map);

      byte[][] overloadBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        overloadBytes[i][0] = 2;
        overloadBytes[i][1] = i;
        overloadBytes[i][2] = getByte2(raw[273 + i], raw[289 + i], raw[337 + i], raw[353 + i]);
        overloadBytes[i][3] = raw[321 + i];
        overloadBytes[i][4] = raw[305 + i];
      }
      overloadAlarms.dataBytes = overloadBytes;
      overloadAlarms.refresh(map);

      byte[][] maxlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        maxlevelBytes[i][0] = 3;
        maxlevelBytes[i][1] = i;
        maxlevelBytes[i][2] = getByte2(raw[369 + i], raw[385 + i], raw[433 + i], raw[449 + i]);
        maxlevelBytes[i][3] = raw[417 + i];
        maxlevelBytes[i][4] = raw[401 + i];
      }
      maxLevelAlarms.dataBytes = maxlevelBytes;
      maxLevelAlarms.refresh(map);

      byte[][] minlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        minlevelBytes[i][0] = 4;
        minlevelBytes[i][1] = i;
        minlevelBytes[i][2] = getByte2(raw[465 + i], raw[481 + i], raw[529 + i], raw[545 + i]);
        minlevelBytes[i][3] = raw[513 + i];
        minlevelBytes[i][4] = raw[497 + i];
      }
      minLevelAlarms.dataBytes = minlevelBytes;
      minLevelAlarms.refresh(map);

      byte[][] silenceBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        silenceBytes[i][0] = 5;
        silenceBytes[i][1] = i;
        silenceBytes[i][2] = getByte2(raw[561 + i], raw[577 + i], raw[625 + i], raw[641 + i]);
        silenceBytes[i][3] = raw[609 + i];
        silenceBytes[i][4] = raw[593 + i];
      }
      silenceAlarms.dataBytes = silenceBytes;
      silenceAlarms.refresh(map);

      byte[][] dynamicsBytes = new byte[16][6];
      for(byte i=0; i<16; i++) {
        dynamicsBytes[i][0] = 6;
        dynamicsBytes[i][1] = i;
        dynamicsBytes[i][2] = getByte2(raw[657 + i], raw[673 + i], raw[721 + i], raw[737 + i]);
        dynamicsBytes[i][3] = raw[705 + i];
        dynamicsBytes[i][4] = raw[689 + i];
      }
      dynamicsAlarms.dataBytes = dynamicsBytes;
      dynamicsAlarms.refresh(map);

      byte[][] imbalanceBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        imbalanceBytes[i][0] = 7;
        imbalanceBytes[i][1] = i;
        imbalanceBytes[i][2] = getByte2(raw[753 + i], raw[761 + i], raw[785 + i], raw[793 + i]);
        imbalanceBytes[i][3] = raw[777 + i];
        imbalanceBytes[i][4] = raw[769 + i];
      }
      imbalanceAlarms.dataBytes = imbalanceBytes;
      imbalanceAlarms.refresh(map);

      byte[][] phaseBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        phaseBytes[i][0] = 8;
        phaseBytes[i][1] = i;
        phaseBytes[i][2] = getByte2(raw[801 + i], raw[809 + i], raw[833 + i], raw[841 + i]);
        phaseBytes[i][3] = raw[825 + i];
        phaseBytes[i][4] = raw[817 + i];
      }
      phaseAlarms.dataBytes = phaseBytes;
      phaseAlarms.refresh(map);

      byte[][] stwBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        stwBytes[i][0] = 9;
        stwBytes[i][1] = i;
        stwBytes[i][2] = getByte2(raw[849 + i], raw[857 + i], raw[881 + i], raw[889 + i]);
        stwBytes[i][3] = raw[873 + i];
        stwBytes[i][4] = raw[865 + i];
      }
      stwAlarms.dataBytes = stwBytes;
      stwAlarms.refresh(map);

      byte[][] mdProgBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        mdProgBytes[i][0] = 10;
        mdProgBytes[i][1] = i;
        mdProgBytes[i][2] = getByte2(raw[897 + i], raw[905 + i], raw[937 + i], raw[945 + i]);
        mdProgBytes[i][3] = raw[929 + i];
        mdProgBytes[i][4] = raw[913 + i];
      }
      progConfigAlarms.dataBytes = mdProgBytes;
      progConfigAlarms.refresh(map);

      byte[][] mdDialnormBytes = new byte[8][6];
      for(byte i=0; i<8; i++) {
        mdDialnormBytes[i][0] = 11;
        mdDialnormBytes[i][1] = i;
        mdDialnormBytes[i][2] = getByte2(raw[953 + i], raw[961 + i], raw[993 + i], raw[1001 + i]);
        mdDialnormBytes[i][3] = raw[985 + i];
        mdDialnormBytes[i][4] = raw[969 + i];
        mdDialnormBytes[i][5] = raw[977 + i];
      }
      dialnormAlarms.dataBytes = mdDialnormBytes;
      dialnormAlarms.refresh(map);

      globalBytes = new byte[5][6];
      for(int i=0; i<5; i++) {
        int idx = 1009 + i * 6;
        globalBytes[i][0] = (byte) (12 + i);
        globalBytes[i][1] = 0;
        // Each global entry spans 6 bytes from offset 1009. The enable bit stays in bit 0 and the
        // 2-bit LED moves to bits 3-4, the same places getByte2 uses. For example, i=2 reads the
        // enable from 1021 and the LED from 1025.
        globalBytes[i][2] = (byte) ((raw[idx] & 1) | ((raw[idx + 4] & 3) << 3));
      }
      refreshGlobal(map);
    }

    return true;
  }

  private void refreshGlobal(Map map) {
    int idxParam;
    int tmp;
    for(int i=0; i<5; i++) {
      // Global alarms use parameter indexes 72-76; setParameterGlobal subtracts 72 to get back the
      // array index.
      idxParam = 72 + i;
      tmp = globalBytes[i][2] & 1;
      // Only changed values are published. The -1 start values make the first block publish every
      // entry.
      if(global_en[i] != tmp) {
        global_en[i] = tmp;
        map.put(PARAMS_E[idxParam],ServiceConstants.IntegerParams[tmp]);
        // Status depends on the enable, so it is recomputed whenever the enable changes.
        refreshGlobalStatus(i,map);
      }

      tmp = (byte)((globalBytes[i][2] >> 3) & 3);
      if(global_led[i] != tmp) {
        global_led[i] = tmp;
        map.put(PARAMS_LED[idxParam],ServiceConstants.IntegerParams[tmp]);
      }
    }
  }

  private void refreshGlobalStatus(int idx, Map exMap) {
    // Status waits until both the enable and the hardware bit are known. The result is -1 when
    // disabled, 0 when the hardware bit is clear and 1 when it is set. global_st starts at -10, so
    // the first computed value always differs and is dispatched.
    if(global_en[idx] != -1 && global_hard_st[idx] != -1) {
      int st;
      if(global_en[idx] == 0) {
        st = -1;
      } else if(global_hard_st[idx] == 0) {
        st = 0;
      } else {
        st = 1;
      }

      if(global_st[idx] != st) {
        global_st[idx] = st;
        dispatchAlarm(logsID2[idx],global_st[idx]);
        int idxParamStatus = 72 + idx;
        exMap.put(PARAMS_ST[idxParamStatus],ServiceConstants.IntegerParams[convertLogToStatus(global_st[idx])]);
      }
    }
  }

  /**
   * The message is an 8-byte frame: bytes 16 and 18, then the entry copied from offset 2. Index 4
   * is the entry's packed byte 2, which is replaced by val. The entry must be at most 6 bytes
   * long.
   */
  private void setAlarmMsg(byte[] raw, int val, int idx, String key) {
    byte[] msg = new byte[8];
    msg[0] = 16;
    msg[1] = 18;
    System.arraycopy(raw, 0, msg,2, raw.length);
    msg[idx] = (byte) val;
    setCommand(0x1012,msg,key,false);
  }

  void setParameterGlobal(int[] idxParam, String key, String type, int val) {
    // idxParam[0] is the parameter index, 72-76. idxParam[1] selects the field: 0 is the enable
    // and 2 is the LED. Other values send nothing.
    int idxGlobal = idxParam[0] - 72;
    byte mode;
    byte[] raw = globalBytes[idxGlobal];

    if(idxParam[1] == 0) {
      int tmp = DensiteByteParser.getNewIntVal(type,val,global_en[idxGlobal],0,1);
      // Integer.MAX_VALUE from getNewIntVal means there is no value to send.
      if(tmp != Integer.MAX_VALUE) {
        mode = DensiteByteParser.insertBitInByte(raw[2], tmp, 0);
        setAlarmMsg(raw,mode,4, key);
      }
    } else if(idxParam[1] == 2) {
      int tmp = DensiteByteParser.getNewIntVal(type,val,global_led[idxGlobal],0,3);
      if(tmp != Integer.MAX_VALUE) {
        // The LED value 0-3 is split into bit 3 (low) and bit 4 (high), matching how refreshGlobal
        // reads it back. For example, tmp=2 gives b3=0 and b4=1.
        int b3 = tmp == 1 || tmp == 3 ? 1 : 0;
        int b4 = tmp >= 2 ? 1 : 0;

        mode = DensiteByteParser.insertBitInByte(raw[2], b3, 3);
        mode = DensiteByteParser.insertBitInByte(mode, b4, 4);

        setAlarmMsg(raw,mode,4, key);
      }
    }

  }

  public Object getParameter(Object paramID) {
    if (paramID instanceof Integer) {
      int x = ((Integer) paramID).intValue();
      if (x == 1000) {
        return new Integer(super.getProgressPercentage());
      }
    } else if (paramID instanceof MTFirmwareData) {
      MTFirmwareData fdata = (MTFirmwareData)paramID;
      // Firmware action codes are answered as follows: 100 gets 101 with the version, 102 gets
      // 103, and 105 gets 106 on failure, 107 while still writing, or 108 otherwise. A failure
      // takes precedence over waiting.
      if (fdata.actionType == 100) {
        fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
        return fdata;
      } else if (fdata.actionType == 102) {
        fdata = new MTFirmwareData(103);
        return fdata;
      }
      else if (fdata.actionType == 105) {
        int x =  105;
        if(writeProfileFailed) {
          x =  106;
        } else if(waitForWritingProfile) {
          x =  107;
        } else {
          x =  108;
        }
        return new MTFirmwareData(x);
      }

    } else if (paramID instanceof MTProfileData) {
      return getProfileData((MTProfileData)paramID);
    } else if (paramID.equals("dLongID")) {
      return data.token;
    } else if (paramID.equals("dAPOLOGY_FILE_START_TIME")) {
      return apologyStartTime;
    } else if("get_profiles".equals(paramID)) {
      return PROFILES_LIST;
    }
    return super.getParameter(paramID);
  }
}
