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

public class MTDensiteService_99 extends  MTDensiteCardService2 implements DCO17x1_0099Interface , MTRawDataProducer, MSBRelationInterface, MSBAdapterParent {

  static HashMap staticInfo = new HashMap();

  protected HashMap getParamInfos(){
    // -1 means the firmware version is not known yet, so only the firmware warning entries are
    // returned.
    if(serviceVersion == -1)
      return getFirwareWarningInfos();

    HashMap x = new HashMap();
    // The shared static map is copied, so the per-card entries below never change it.
    x.putAll(staticInfo);

    MTChoiceInfo chInf = new MTChoiceInfo();
    MTParameter param;

    chInf.name = "Input1";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput1Selection_INFO", new MTParameter(chInf, 22, true, 2));

    chInf = new MTChoiceInfo();
    chInf.name = "Input2";
    chInf.choices = OFF_ON_CHOICES;
    x.put("vInput2Selection_INFO", new MTParameter(chInf, 22, true, 2));

    x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
    x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

    chInf = new MTChoiceInfo();
    chInf.name = "Silent Switch Enable";
    chInf.choices = OFF_ON_CHOICES;
    param = new MTParameter(chInf, 22, true, 2);
    x.put("vSSOEnabled_INFO", param);

    chInf = new MTChoiceInfo();
    chInf.name = "Audio Path";
    chInf.choices = new MTChoice[2];
    chInf.choices[0] = new MTChoice("Active, via Card and Relays", "ACTV", true);
    chInf.choices[1] = new MTChoice("Passive, via relays only", "PASV", true);
    param = new MTParameter(chInf, 22, true, 2);
    x.put("aAudPath_INFO", param);

    x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
    x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));

    x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));

    x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
    x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

     try{
      String rtspStr = InetAddress.getLocalHost().getHostAddress();

      audioTokens = new String[]{data.token+"_1_A", data.token+"_2_A", data.token+"_3_A", data.token+"_4_A", data.token+"_5_A", data.token+"_6_A", data.token+"_7_A", data.token+"_8_A",
      data.token+"_9_A",  data.token+"_10_A", data.token+"_11_A", data.token+"_12_A", data.token+"_13_A", data.token+"_14_A", data.token+"_15_A", data.token+"_16_A" };

      String[] ALM_RTSP = new String[16];
      for(int i=0; i<16; i++){
        ALM_RTSP[i] = "rtsp://"+rtspStr+"/"+audioTokens[i];
      }
      x.put("rtspURL_Audio", new MTParameter(ALM_RTSP,  4, true, 1));
    }catch(Exception e){}

    x.put("rSwitcherName", new MTParameter(data.token,  4, true, 1));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = "A Presence";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
    stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 1);

    x.put("aAbusDetExternal_INFO", new MTParameter(stInfo, 23, true, 1));

    // The boolean is exposed as 1 or 0.
    x.put("ddeprecatd", ServiceConstants.IntegerParams[deprecated ? 1: 0]);

    return x;
  }


  private boolean deprecated;

  private boolean waitForWritingProfile;
  private boolean writeProfileFailed;

  private OverallStatusSupportedAlarm[] logsID2 = new OverallStatusSupportedAlarm[5];

  private String[] audioTokens;

  static MTChoice[] OFF_ON_CHOICES;

  /////////////
  // alarm objects
  /////////////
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

  /////////////
  // global status
  /////////////

  private byte[] statusBytes;
  private int[] global_en = new int[]{-1, -1, -1, -1, -1};  // ENABLE
  private int[] global_led = new int[]{-1, -1, -1, -1,-1};  // LED
  private int[] global_st = new int[]{-10, -10,-10, -10, -10}; //STATUS
  private int[] global_hard_st = new int[]{-1, -1, -1, -1, -1};  // monitored

  private byte[][] globalBytes;

  private int[] mode = new int[]{-1, -1};

  private int serviceVersion = -1;
  private int userMode = 0;

  private boolean memBlockInitialized;

  long apologyStartTime;

  // b0 = mode, b1-b2 = level, b3-b4 = led, b5 = gpi enable
  static byte getByte2(byte mode, byte level, byte led, byte gpi){
    // Packs four fields into one byte. Example: mode 1, level 2, led 3, gpi 1 gives 1 | 4 | 24 |
    // 32 = 61. Bits above what each mask keeps are dropped, so level 6 is stored as 2.
    return (byte)(((mode)&0x01) | ((level&0x03) << 1) | ((led&0x03) << 3) | ( (gpi&0x01)<<5 ));
  }

  /**
   * Builds every alarm group's rows from the memory block only on the first call; later calls
   * return true without reading raw. raw must hold at least 1038 bytes, because the last global
   * entry reads raw[1037].
   */
  private boolean _0015(byte[] raw, Map exMap){

    if(!memBlockInitialized){
      memBlockInitialized = true;

      ///////////
      // AES
      //////////

      byte[][] dataBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        dataBytes[i][0] = 0;
        dataBytes[i][1] = i;
        dataBytes[i][2] = getByte2(raw[49+i], raw[57+i], raw[113+i], raw[121+i]);
        dataBytes[i][3] = raw[105+i];
        // Five single-bit flags, each from its own 8-byte block starting at 65, 73, 81, 89 and 97,
        // become bits 0 to 4 of one byte.
        dataBytes[i][4] = (byte)((raw[65+i]&0x01) | ((raw[73+i]&0x01)<<1) | ((raw[81+i]&0x01)<<2) | ((raw[89+i]&0x01)<<3) | ((raw[97+i]&0x01)<<4));
      }

      aesAlarms.dataBytes = dataBytes;
      aesAlarms.refresh(exMap);

      ///////////
      // Data type
      //////////

      byte[][] dataTypeBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        dataTypeBytes[i][0] = 1;
        dataTypeBytes[i][1] = i;
        dataTypeBytes[i][2] = getByte2(raw[129+i], raw[145+i], raw[241+i], raw[257+i]);
        dataTypeBytes[i][3] = raw[225+i];
        // The bit order does not follow address order: 161 goes to bit 0, 193 to bit 1, 209 to bit
        // 2 and 177 to bit 3.
        dataTypeBytes[i][4] = (byte)((raw[161+i]&0x01) | ((raw[193+i]&0x01)<<1) | ((raw[209+i]&0x01)<<2) | ((raw[177+i]&0x01)<<3) );
      }

      dataTypeAlarms.dataBytes = dataTypeBytes;
      dataTypeAlarms.refresh(exMap);

      ///////////
      // overload
      //////////

      byte[][] overloadBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        overloadBytes[i][0] = 2;
        overloadBytes[i][1] = i;
        overloadBytes[i][2] = getByte2(raw[273+i], raw[289+i], raw[337+i], raw[353+i]);
        overloadBytes[i][3] = raw[321+i];
        overloadBytes[i][4] = raw[305+i];
      }

      overloadAlarms.dataBytes = overloadBytes;
      overloadAlarms.refresh(exMap);

      ///////////
      // Max level
      //////////

      byte[][] maxlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        maxlevelBytes[i][0] = 3;
        maxlevelBytes[i][1] = i;
        maxlevelBytes[i][2] = getByte2(raw[369+i], raw[385+i], raw[433+i], raw[449+i]);
        maxlevelBytes[i][3] = raw[417+i];
        maxlevelBytes[i][4] = raw[401+i];
      }

      maxLevelAlarms.dataBytes = maxlevelBytes;
      maxLevelAlarms.refresh(exMap);

      ///////////
      // Min level
      //////////

      byte[][] minlevelBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        minlevelBytes[i][0] = 4;
        minlevelBytes[i][1] = i;
        minlevelBytes[i][2] = getByte2(raw[465+i], raw[481+i], raw[529+i], raw[545+i]);
        minlevelBytes[i][3] = raw[513+i];
        minlevelBytes[i][4] = raw[497+i];
      }

      minLevelAlarms.dataBytes = minlevelBytes;
      minLevelAlarms.refresh(exMap);

      ///////////
      // Silence
      //////////

      byte[][] silenceBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        silenceBytes[i][0] = 5;
        silenceBytes[i][1] = i;
        silenceBytes[i][2] = getByte2(raw[561+i], raw[577+i], raw[625+i], raw[641+i]);
        silenceBytes[i][3] = raw[609+i];
        silenceBytes[i][4] = raw[593+i];
      }

      silenceAlarms.dataBytes = silenceBytes;
      silenceAlarms.refresh(exMap);


      ///////////
      // Dynamics
      //////////

      byte[][] dynamicsBytes = new byte[16][6];
      for(byte i=0; i<16; i++){
        dynamicsBytes[i][0] = 6;
        dynamicsBytes[i][1] = i;
        dynamicsBytes[i][2] = getByte2(raw[657+i], raw[673+i], raw[721+i], raw[737+i]);
        dynamicsBytes[i][3] = raw[705+i];
        dynamicsBytes[i][4] = raw[689+i];
      }

      dynamicsAlarms.dataBytes = dynamicsBytes;
      dynamicsAlarms.refresh(exMap);

      ///////////
      // Imbalance
      //////////

      byte[][] imbalanceBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        imbalanceBytes[i][0] = 7;
        imbalanceBytes[i][1] = i;
        imbalanceBytes[i][2] = getByte2(raw[753+i], raw[761+i], raw[785+i], raw[793+i]);
        imbalanceBytes[i][3] = raw[777+i];
        imbalanceBytes[i][4] = raw[769+i];
      }

      imbalanceAlarms.dataBytes = imbalanceBytes;
      imbalanceAlarms.refresh(exMap);

      ///////////
      // Phase trouble
      //////////

      byte[][] phaseBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        phaseBytes[i][0] = 8;
        phaseBytes[i][1] = i;
        phaseBytes[i][2] = getByte2(raw[801+i], raw[809+i], raw[833+i], raw[841+i]);
        phaseBytes[i][3] = raw[825+i];
        phaseBytes[i][4] = raw[817+i];
      }

      phaseAlarms.dataBytes = phaseBytes;
      phaseAlarms.refresh(exMap);

      ///////////
      // STW
      //////////

      byte[][] stwBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        stwBytes[i][0] = 9;
        stwBytes[i][1] = i;
        stwBytes[i][2] = getByte2(raw[849+i], raw[857+i], raw[881+i], raw[889+i]);
        stwBytes[i][3] = raw[873+i];
        stwBytes[i][4] = raw[865+i];
      }

      stwAlarms.dataBytes = stwBytes;
      stwAlarms.refresh(exMap);

      ///////////
      // Program config
      //////////

      byte[][] mdProgBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        mdProgBytes[i][0] = 10;
        mdProgBytes[i][1] = i;
        mdProgBytes[i][2] = getByte2(raw[897+i], raw[905+i], raw[937+i], raw[945+i]);
        mdProgBytes[i][3] = raw[929+i];
        mdProgBytes[i][4] = raw[913+i];
      }

      progConfigAlarms.dataBytes = mdProgBytes;
      progConfigAlarms.refresh(exMap);

      ///////////
      // Dialnorm
      //////////

      byte[][] mdDialnormBytes = new byte[8][6];
      for(byte i=0; i<8; i++){
        mdDialnormBytes[i][0] = 11;
        mdDialnormBytes[i][1] = i;
        mdDialnormBytes[i][2] = getByte2(raw[953+i], raw[961+i], raw[993+i], raw[1001+i]);
        mdDialnormBytes[i][3] = raw[985+i];
        mdDialnormBytes[i][4] = raw[969+i];
        // Only the dialnorm group fills column 5; every other group leaves it at 0.
        mdDialnormBytes[i][5] = raw[977+i];
      }

      dialnormAlarms.dataBytes = mdDialnormBytes;
      dialnormAlarms.refresh(exMap);
      
      ///////////
      // Global
      //////////

      globalBytes = new byte[5][6];

      // Each global entry is a 6-byte block, starting at 1009, 1015, 1021, 1027 and 1033.
      for(int i=0; i<5; i++){
        int idx = 1009+(6*i);
        globalBytes[i][0] = (byte)(12+i);
        globalBytes[i][1] = 0;
        // Enable goes to bit 0 and the two-bit LED value to bits 3-4, the same places getByte2
        // uses. The level and gpi bits stay 0.
        globalBytes[i][2] = (byte)((raw[idx]&0x01) | ((raw[idx+4]&0x03)<<3) );
      }

      refreshGlobal(exMap);

    } // end of init

    return true;

  }


    /**
     * Globals 0..4 map to parameter indexes 72..76. Only values that changed are put in exMap, and
     * the -1 start values make the first pass publish everything.
     */
    private void refreshGlobal(Map exMap){
    int tmp;
    for(int i=0; i<5; i++){
      int idxParam = 72+i;
      tmp = globalBytes[i][2]&0x01;
      if(global_en[i]!=tmp){
        global_en[i] = tmp;
        exMap.put(PARAMS_E[idxParam], ServiceConstants.IntegerParams[tmp]);
        // A change in enable can change the overall status, so the status is worked out again
        // here.
        refreshGlobalStatus(i, exMap);
      }

      tmp = (byte)((globalBytes[i][2]>>3)&3);
      if(global_led[i]!=tmp){
        global_led[i] = tmp;
        exMap.put(PARAMS_LED[idxParam], ServiceConstants.IntegerParams[tmp]);
      }
    }

  }
  
  private void refreshGlobalStatus(int idx, Map exMap){
  
    // -1 means not yet known. No status is produced until both the enable bit and the hardware bit
    // have been read.
    if(global_en[idx] == -1 || global_hard_st[idx] == -1)
      return;
       
    int st;
     
    // Status -1 means disabled, 0 means the hardware bit is clear, and 1 means it is set.
    if(global_en[idx] == 0)
      st = -1;
    else if(global_hard_st[idx] == 0)
      st = 0;
    else
      st = 1;
    
    // global_st starts at -10, outside -1..1, so the first status computed is always dispatched.
    if(global_st[idx]!= st){
        global_st[idx] = st;
        dispatchAlarm(logsID2[idx], st);
        int idxParamStatus = 72+idx;
        exMap.put(PARAMS_ST[idxParamStatus], ServiceConstants.IntegerParams[convertLogToStatus(st)]);
    }
  }

  /**
   * idxParam[0] must be 72..76, and globalBytes must already be filled by _0015. idxParam[1] of 0
   * selects enable and 2 selects LED; any other value sends nothing.
   */
  void setParameterGlobal(int[] idxParam, String key, String type, int val){
  
    int idxGlobal = idxParam[0] - 72;
    System.out.println("++ "+idxGlobal+" "+idxParam[1]);
    byte[] raw = globalBytes[idxGlobal];
    byte mode;
    int tmp;

    if(idxParam[1] == 0){
      tmp = DensiteByteParser.getNewIntVal(type, val, global_en[idxGlobal], 0,1);
      // Integer.MAX_VALUE from getNewIntVal means no value to write, so no command is sent.
      if(tmp != Integer.MAX_VALUE){
        mode = DensiteByteParser.insertBitInByte(raw[2], tmp, 0);
        setAlarmMsg(raw, mode, 4, key);
      }
    }else if(idxParam[1] == 2){
      tmp = DensiteByteParser.getNewIntVal(type, val, global_led[idxGlobal], 0, 3);
      if(tmp != Integer.MAX_VALUE){
        // The LED value 0..3 is split into bit 3 (its low bit) and bit 4 (its high bit). Example:
        // 2 gives b3 = 0 and b4 = 1.
        int b3 = (tmp == 1 || tmp == 3)?1:0;
        int b4 = (tmp >= 2)?1:0;
        mode = DensiteByteParser.insertBitInByte(raw[2], b3, 3);
        mode = DensiteByteParser.insertBitInByte(mode, b4, 4);
        setAlarmMsg(raw, mode, 4, key);
      }
    }
  }

  /**
   * The message is two header bytes followed by the row, so raw must be at most 6 bytes long. idx
   * indexes the message, so 4 overwrites row byte 2.
   */
  private void setAlarmMsg(byte[] raw, int val, int idx, String key){
    byte[] msg = new byte[8];
    msg[0] = 0x10;
    msg[1] = 0x12;
    System.arraycopy(raw, 0, msg, 2, raw.length);
    msg[idx] = (byte)val;
    setCommand(4114, msg, key, false);
  }


  public Object getParameter(Object paramID) {
   if (paramID instanceof Integer) {
        int x = ((Integer)paramID).intValue();
        if (x == 1000) {
	    return new Integer(super.getProgressPercentage());
          }

    } else if (paramID instanceof MTFirmwareData) {
        MTFirmwareData fdata = (MTFirmwareData)paramID;
        if (fdata.actionType == 100) {
            fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
            return fdata;

          } else if (fdata.actionType == 102) {
            fdata = new MTFirmwareData(103);
            return fdata;

          } else if(fdata.actionType == 105){

            // 105 is always replaced. A failed write (106) takes precedence over waiting (107),
            // and 108 is returned otherwise.
            int x = 105;

            if(writeProfileFailed)
              x = 106;
            else if(waitForWritingProfile)
              x = 107;
            else
              x = 108;

            return new MTFirmwareData(x);
         }
	 
    } else if (paramID instanceof MTProfileData) {
            return getProfileData((MTProfileData)paramID);
                 
    }   else if (paramID.equals("dLongID")) {
        return data.token;
        
    } else if (paramID.equals("dAPOLOGY_FILE_START_TIME")) {
        return new Long(apologyStartTime);
          
    }
    
    return super.getParameter(paramID);
  
  }

  private boolean _1008(byte[] raw, Map exMap) {

    // The whole status block is kept for later use. Bits 0..4 of byte 18 are the hardware states
    // of globals 0..4.
    statusBytes = raw;

  aesAlarms.checkStatus(raw, exMap);
  dataTypeAlarms.checkStatus(raw, exMap);
  overloadAlarms.checkStatus(raw, exMap);
  maxLevelAlarms.checkStatus(raw, exMap);
  minLevelAlarms.checkStatus(raw, exMap);
  silenceAlarms.checkStatus(raw, exMap);
  dynamicsAlarms.checkStatus(raw, exMap);
  imbalanceAlarms.checkStatus(raw, exMap);
  phaseAlarms.checkStatus(raw, exMap);
  stwAlarms.checkStatus(raw, exMap);
  progConfigAlarms.checkStatus(raw, exMap);
  dialnormAlarms.checkStatus(raw, exMap);
  
  // This runs after the group checks and before the PCM and AES status passes. refreshGlobalStatus
  // only dispatches once enable is also known.
  for(int i=0; i<5; i++){
    global_hard_st[i] = ((statusBytes[18]>>i)&1);
    
    refreshGlobalStatus(i, exMap);
    
  }
    
  processPCM(exMap);
  processAesStatus2(exMap);


    return true;
  }

  private boolean _1011(byte[] raw, Map exMap) {
    
    // Messages that arrive before _0015 has built the rows are rejected with false.
    if(!memBlockInitialized)
      return false;
    
    int id = checkRange(raw[0], 0,16);
    int ch = checkRange(raw[1], 0,16);
    
    // AES and groups 7..11 have only 8 channels, not 16.
    if(id ==0 || (id>=7&&id<=11))
      ch = checkRange(raw[1], 0,7);
    
    switch(id){
    
      // AES, refreshes all the other groups
      case 0: 
        aesAlarms.processMessage(raw, exMap);
        processPCM(exMap);
        dataTypeAlarms.refresh(exMap);
        overloadAlarms.refresh(exMap);
        maxLevelAlarms.refresh(exMap);
        minLevelAlarms.refresh(exMap);
        silenceAlarms.refresh(exMap);
        dynamicsAlarms.refresh(exMap);
        imbalanceAlarms.refresh(exMap);
        phaseAlarms.refresh(exMap);
        stwAlarms.refresh(exMap);
        progConfigAlarms.refresh(exMap);
        dialnormAlarms.refresh(exMap);
        break;
      
      case 1: 
        dataTypeAlarms.processMessage(raw, exMap);
        break;

      case 2: 
        overloadAlarms.processMessage(raw, exMap);
        break;

      case 3: 
        maxLevelAlarms.processMessage(raw, exMap);
        break;

      case 4: 
        minLevelAlarms.processMessage(raw, exMap);
        break;

      case 5: 
        silenceAlarms.processMessage(raw, exMap);
        break;

      case 6: 
        dynamicsAlarms.processMessage(raw, exMap);
        break;

      case 7: 
        imbalanceAlarms.processMessage(raw, exMap);
        break;

      case 8: 
        phaseAlarms.processMessage(raw, exMap);
        break;
      case 9: 
        stwAlarms.processMessage(raw, exMap);
        break;
      case 10:
        progConfigAlarms.processMessage(raw, exMap);
        break;
      case 11:
        dialnormAlarms.processMessage(raw, exMap);
        break;
        
      // global
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
        // The incoming message replaces the whole row, so it must keep the enable and LED bits in
        // byte 2 and be at most 6 bytes for setAlarmMsg.
        globalBytes[id-12] = raw;
        refreshGlobal(exMap);
        break;
        
      default:
        break;
    } 

   // This runs for every accepted message, including unknown ids.
   processAesStatus2(exMap);
   
   return true;
  }

}
