package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterMap;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Card service that tracks AFD/VLI insertion and detection, the AFD line numbers, their presets
 * and the per-alarm LED levels. It keeps the last raw card bytes so each write can change one
 * field and resend the others as they were.
 */
public class MTDensiteService_64 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,GenericControlParameterListener{

  //AFD/VLI & Presets
  private int format_IN = -1;
  private boolean delayProgressif = false;
  private int lastInsertedAfdValue = -1;
  /**
   * List index 0..19 of the inserted code, or 20 when insertion is off or the code is not
   * recognised; -1 until the card first reports.
   */
  private int afdValue = -1;
  private int afdPresence = -1;
  
  //Logs
  private DensiteGPISupportedAlarm logID_InputError;
  private DensiteGPISupportedAlarm logID_LtcIn;
  private DensiteGPISupportedAlarm[] logID_AES = new DensiteGPISupportedAlarm[8];
  private DensiteGPISupportedAlarm logID_Test;
  private DensiteGPISupportedAlarm logID_AFD;
  private DensiteGPISupportedAlarm logID_VLI;
  private StatusLogAlarm logID_inputAFDMode;
  private StatusLogAlarm logID_inputVLIMode;
  private boolean afd_vli_supported = false;

  private int afdLineF1 = -1;
  private int afdLineF2 = -1;
  /**
   * Raw absolute line numbers for F1 and F2 as last reported. They must be received before
   * setAFD_F1 or setAFD_F2 can run.
   */
  private byte[] afdFieldsBytes;
  private int vliPresence = -1;
  private int vliPresenceIndex = -1; 

  private int afdPresenceIndex = -1; 
  /**
   * Last raw mode byte. Bits 0/1 are AFD blank/insert and bits 4/5 are VLI blank/insert; every
   * mode write starts from it so the other bits are kept.
   */
  private byte afdInsertByte;
  /**
   * Indexed directly by alarm id 1..13, so row 0 stays unused. Rows not yet reported hold zeros,
   * and setLedLevel would send id 0 for them.
   */
  private byte[][] alarmBytes = new byte[14][2];
  
  private static HashMap mapAccessIndxAlarm;
  
  private int afdMode2 = -1;
  private int afdMode_AFD = -1;
  private int afdMode_VLI = -1;
  
  /**
   * Runs only after all card data is in. On first init the stored current preset keeps its mark
   * only if all four values match the card; disableIt always clears it. Only the first marked
   * preset is checked, and storage is rewritten only when its mark is cleared.
   */
  void updatePresets2(boolean firstInit, boolean disableIt, HashMap map){
    if(!allDataReady)
      return;
    Vector afdPreset = com.briberia.icontrol.service.ParameterPresetPersistencyTool.readPresistantData(data.token, "AFD_VLI");
    String currentAfdPresetName = null;
    if (afdPreset != null){
      if (firstInit || disableIt){
        for (int i=0; i< afdPreset.size();i++){
          ParameterMap pm = (ParameterMap)afdPreset.get(i);
          if(pm.isCurrent){
            int ar_mode = ((Integer)pm.mapContents.get("dAFDMode2")).intValue();
            int afd_mode = ((Integer)pm.mapContents.get("dAFDMode_AFD")).intValue();
            int vli_mode = ((Integer)pm.mapContents.get("dAFDMode_VLI")).intValue();
            int val = ((Integer)pm.mapContents.get("dAFDValue")).intValue();
            pm.isCurrent = disableIt ? false :
              ((firstInit && ar_mode == afdMode2 && afd_mode == afdMode_AFD && vli_mode ==afdMode_VLI && val == afdValue)? true : false);
            if(!pm.isCurrent)
              com.briberia.icontrol.service.ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", afdPreset);
            break;
          }
        }
      }
      for (int i=0; i< afdPreset.size();i++){
        ParameterMap pm = (ParameterMap)afdPreset.get(i);
        if(pm.isCurrent){
          currentAfdPresetName = pm.name;
          break;
        }
      }
    }
    // The map may be shared with other threads, so both entries are written under its lock.
    synchronized(map){
      map.put("afdPresets", new MTParameter(afdPreset, 1, true, 1));
      map.put("afdCurrentPreset", new MTParameter(currentAfdPresetName, 1, true, 1));
    }
  }

  void setAfdPresets(Vector allPresets){
    ParameterPresetPersistencyTool.writeData(data.token, "AFD", allPresets);
    updatePresets(false, false, ServiceStateTable);
    notifyProxy();
  }

  void setAfdPresets2(Vector allPresets){
    ParameterPresetPersistencyTool.writeData(data.token, "AFD_VLI", allPresets);
    updatePresets2(false, false, ServiceStateTable);
    notifyProxy();
  }


  void setAfdPreset(int[] mode_val){
    // A value of 14 resends the last code read from the card instead of a list entry.
    sendAFDMsg(mode_val[0], mode_val[1] == 14 ? lastInsertedAfdValue : mode_val[1], "afdPreset");
  }
  
  private boolean _1314(byte[] bytes, Map changes){
    afdFieldsBytes = bytes;
    return processAFDLines_Fields(changes);
  }
  
  /**
   * Returns false until both the field bytes and the input format are known. Example: HD line 12
   * becomes index 3, and SD line 15 also becomes index 3.
   */
  private boolean processAFDLines_Fields(Map changes){
    if(afdFieldsBytes != null && format_IN != -1){
      int f1 = afdFieldsBytes[0];
      int f2 = afdFieldsBytes[1];
      
      boolean isSD = format_IN == 11 || format_IN == 12;
      //card reports absolute line numbers; convert them to list indexes
      if(!isSD){
    	  f1 = f1 - 9;
    	  f2 = f2 - 9;
    	  // These bounds match the upper limits in setAFD_F1 and setAFD_F2, and the result is used
    	  // as an index into IntegerParams.
    	  f1 = checkRange(f1, 0,10);
    	  f2 = checkRange(f2, 0,10);
      }else{
    	  f1 = f1 - 12;
    	  f2 = f2 - 12;
    	  f1 = checkRange(f1, 0,7);
    	  f2 = checkRange(f2, 0,7);    	  
      }

      if(afdLineF1 != f1){
        afdLineF1 = f1;
        changes.put("dAFDLineF1_AFD", ServiceConstants.IntegerParams[f1]);
      }
      if(afdLineF2 != f2){
        afdLineF2 = f2;
        changes.put("dAFDLineF2_AFD", ServiceConstants.IntegerParams[f2]);
      }
      return true;
    }
    return false;
  }

  private void setAFD_F1(String type, Object val){
    boolean isSD = format_IN == 11 || format_IN == 12;
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdLineF1, 0, isSD ? 7 : 10);
    // MAX_VALUE means the request gave no usable new value, so nothing is sent.
    if(v == Integer.MAX_VALUE)
      return;
    
    //convert the list index back to an absolute line number
    if(isSD){
    	v = v + 12;
    } else {
    	v = v + 9;
    }
    // F2 is resent from the last raw bytes, which already hold an absolute line number.
    setAFD_Fields(v, afdFieldsBytes[1], "dAFDLineF1_AFD");
  }

  private void setAFD_F2(String type, Object val){
    boolean isSD = format_IN == 11 || format_IN == 12;

    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdLineF2, 0, isSD ? 7 : 10);
    if(v == Integer.MAX_VALUE)
      return;

    //convert the list index back to an absolute line number
    if(isSD){
    	v = v + 12;
    } else {
    	v = v + 9;
    }
    setAFD_Fields(afdFieldsBytes[0], v, "dAFDLineF2_AFD");
  }

  private void setAFD_Fields(int f1, int f2, String key){
    byte[] msg = new byte[4];
    // The first two bytes repeat the 0x1315 command id.
    msg[0] = 0x13;
    msg[1] = 0x15;
    msg[2] = (byte)f1;
    msg[3] = (byte)f2;
    setCommand(0x1315, msg, key, false);
  }

  /**
   * Only bits 2..6 are compared; bits 0, 1 and 7 are ignored. Each code maps to 0..9, and the same
   * code plus 4 maps to 10..19. Example: 0xC4 & 0x7C = 68, which gives 13. Unknown codes give -1.
   */
  private int getAFDListIndex(byte bval){
    int idx = -1;
    int code = bval & 0x7C;
    switch(code){
    case 16:
      idx = 0;
      break;
    case 20:
      idx = 10;
      break;
    case 24:
      idx = 1;
      break;
    case 28:
      idx = 11;
      break;
    case 32:
      idx = 2;
      break;
    case 36:
      idx = 12;
      break;
    case 64:
      idx = 3;
      break;
    case 68:
      idx = 13;
      break;
    case 72:
      idx = 4;
      break;
    case 76:
      idx = 14;
      break;
    case 80:
      idx = 5;
      break;
    case 84:
      idx = 15;
      break;
    case 88:
      idx = 6;
      break;
    case 92:
      idx = 16;
      break;
    case 104:
      idx = 7;
      break;
    case 108:
      idx = 17;
      break;
    case 112:
      idx = 8;
      break;
    case 116:
      idx = 18;
      break;
    case 120:
      idx = 9;
      break;
    case 124:
      idx = 19;
      break;
    default:
      idx = -1;
      break;
    }
    return idx;
  }

  private boolean _1304_2(byte[] bytes, Map changes){
    int tmp = bytes[0] & 1;
    if(afdPresence != tmp){
      afdPresence = tmp;
      changes.put("dAFDStatus", ServiceConstants.IntegerParams[tmp]);
      // The alarm is inverted: 0 when AFD is present, 1 when it is absent.
      dispatchAlarm(logID_AFD, tmp == 1 ? 0 : 1);
    }

    // 20 is the "none" entry, past the end of the 20 listed codes.
    if(afdPresence == 0)
      tmp = 20;
    else{
      tmp = getAFDListIndex(bytes[1]);
      if(tmp < 0 || tmp >19)
        tmp = 20;
    }

    if(afdPresenceIndex != tmp){
      afdPresenceIndex = tmp;
      changes.put("dDetect_AFD_INDEX", ServiceConstants.IntegerParams[tmp]);
      if(tmp < AFD_STR_SMPTE2016.length)
      {
        dispatchAlarm(logID_inputAFDMode,AFD_STR_SMPTE2016[tmp]);
      }
      else
      {
        dispatchAlarm(logID_inputAFDMode,"N/A");
      }
    }

    return true;
  }


  private boolean _1306(byte[] bytes, Map changes){
    int tmp = bytes[0] & 1;
    if(vliPresence != tmp){
      vliPresence = tmp;
      changes.put("dDetect_VLI", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_VLI, tmp == 1 ? 0 : 1);
    }

    if(vliPresence == 0)
      tmp = 20;
    else{
      tmp = getAFDListIndex(bytes[1]);
      // When VLI is present, an unrecognised code falls back to index 0, not to 20 as in _1304_2.
      if(tmp < 0 || tmp >19)
        tmp = 0;
    }

    if(vliPresenceIndex != tmp){
      vliPresenceIndex = tmp;
      changes.put("dDetect_VLI_INDEX", ServiceConstants.IntegerParams[tmp]);
      if(tmp < AFD_STR_SMPTE2016.length)
      {
        dispatchAlarm(logID_inputVLIMode,AFD_STR_SMPTE2016[tmp]);
      }
      else
      {
        dispatchAlarm(logID_inputVLIMode,"N/A");
      }
    }

    return true;
  }

  /**
   * 0 = off, 1 = blank only, 2 = insert; insert takes priority over blank.
   */
  private int getAFDVal(int blank, int insert){
    if(blank == 0 && insert == 0)
      return 0;
    else if(insert == 1)
      return 2;
    else
      return 1;
  }

  private boolean _1301_2(byte[] bytes, HashMap changes){
	   boolean ret = false;
	   if (!afd_vli_supported)
		{
		 return false; // ignore this
	   }
	     
	  afdInsertByte = bytes[0];
	  // Mode is 0 = none, 1 = AFD insert, 2 = VLI insert. If both insert bits are set, AFD wins.
	  int tmpAFD = getAFDVal(bytes[0] & 1, (bytes[0] >> 1) & 1);
	  int tmpVLI = getAFDVal((bytes[0] >> 4) & 1, (bytes[0] >> 5) & 1);
	  int tmp = 0;
	  if(tmpAFD == 2)
	    tmp = 1;
	  else if(tmpVLI == 2)
	    tmp = 2;
	  if(afdMode2 != tmp){
	    afdMode2 = tmp;
	    changes.put("dAFDMode2", ServiceConstants.IntegerParams[afdMode2]);
	    MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDValue_INFO"), afdMode2 > 0, null);
	    if(p != null)
	      changes.put("dAFDValue_INFO", p);
	    p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF1_AFD_INFO"), afdMode2 == 1, null);
	    if(p != null)
	      changes.put("dAFDLineF1_AFD_INFO", p);
	    // F2 is only editable while inserting AFD on a non-progressive input.
	    p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF2_AFD_INFO"), afdMode2 == 1 && !delayProgressif, null);
	    if(p != null)
	      changes.put("dAFDLineF2_AFD_INFO", p);
	    ret = true;
	  }

	//AFD
	  if(afdMode2 == 0){
		  tmp = 20;
		  // The raw code is kept even when insertion is off, so later mode changes resend it.
		  lastInsertedAfdValue=(bytes[1] & 255);
	  }
		  
	    else{
	    	lastInsertedAfdValue=(bytes[1] & 255);
	      tmp = getAFDListIndex(bytes[1]);
	      if(tmp < 0 || tmp >19)
	        tmp = 20;
	    }
	    if(afdValue != tmp){
	      afdValue = tmp;
	      changes.put("dAFDValue", ServiceConstants.IntegerParams[afdValue]);
	      ret = true;
	    }
	    //MODE AFD
	    tmpAFD = (bytes[0] & 1);
	    if(afdMode_AFD != tmpAFD){
	      afdMode_AFD = tmpAFD;
	      changes.put("dAFDMode_AFD", ServiceConstants.IntegerParams[afdMode_AFD]);
	      ret = true;
	    }
	    
	    //MODE VLI
	    tmpVLI = (bytes[0] >> 4) & 1;
	    if(afdMode_VLI != tmpVLI){
	      afdMode_VLI = tmpVLI;
	      changes.put("dAFDMode_VLI", ServiceConstants.IntegerParams[afdMode_VLI]);
	      ret = true;
	    }
	    // A change read from the card no longer matches the selected preset, so its mark is
	    // cleared.
	    if(ret) updatePresets2(false, true, changes);
	  // Returns true whenever supported, even if nothing changed.
	  return true;
	}

  private int getAfdValue(){
    int afdVal = 0xC4;
    int idx = getAFDListIndex((byte)lastInsertedAfdValue);
    
     // If the last code is not recognised, a default is sent: 0xC0 for SD formats, 0xC4 otherwise.
     if(idx < 0)
         afdVal = (format_IN == 11 || format_IN == 12) ?
             0xC0 : 0xC4;
     else
     {
       afdVal = lastInsertedAfdValue; 
     }

    return afdVal;
  }
  
  public void setAFD_AFD(String type, Object val) {
    if (!afd_vli_supported)
      return; // ignore this
    
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdMode_AFD, 0, 1);
    if(v == Integer.MAX_VALUE)
        return;

    byte x = DensiteByteParser.insertBitInByte(afdInsertByte, v, 0);
    sendAFDMsg(x, getAfdValue(), "dAFDMode_AFD");
    
  }

  public void setAFD_VLI(String type, Object val) {
    if (!afd_vli_supported)
        return; // ignore this
      
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdMode_VLI, 0, 1);
    if(v == Integer.MAX_VALUE)
        return;

    byte x = DensiteByteParser.insertBitInByte(afdInsertByte,v,4);
    sendAFDMsg(x,getAfdValue(), "dAFDMode_VLI");
    
  }

  public void setAFDValue2(String type, Object val){
    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),afdValue, 0, 19);
    if(v == Integer.MAX_VALUE)
        return;

    byte hardAFDValue = AFD_CODES_SMPTE[v];
	// Bit 7 is always set on the code that is sent.
	hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue,1,7);    
	hardAFDValue &= ~(0x00); 

    sendAFDMsg(afdInsertByte, hardAFDValue, "dAFDValue");
  }

  public void setAFDMode2(String type, Object val) {

    if (!afd_vli_supported)
        return; // ignore this

    int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(), afdMode2, 0, 2);
    if(v == Integer.MAX_VALUE)
        return;


    byte x = 0;
    // The two insert bits are kept mutually exclusive; the blank bits are not touched.
    if(v == 0){
        x = DensiteByteParser.insertBitInByte(afdInsertByte,0,1);
        x = DensiteByteParser.insertBitInByte(x,0,5);
    }else if(v == 1){
    	
        x = DensiteByteParser.insertBitInByte(afdInsertByte,1,1);
        x = DensiteByteParser.insertBitInByte(x,0,5);
    }else if(v == 2){
        x = DensiteByteParser.insertBitInByte(afdInsertByte,0,1);
        x = DensiteByteParser.insertBitInByte(x,1,5);
    }

    sendAFDMsg(x, getAfdValue(), "dAFDMode2");

  }
  
  void setAfdPreset2(int[] set_vals){
	  // Each field of set_vals (mode, AFD bit, VLI bit, value index) that is out of range leaves
	  // the current card setting unchanged.
	  byte hardAFDValue = (byte) lastInsertedAfdValue;
	  
	     if((set_vals[3] >= 0) && (set_vals[3] < 20) ){
	    	 hardAFDValue = AFD_CODES_SMPTE[set_vals[3]];
	    	 hardAFDValue = DensiteByteParser.insertBitInByte(hardAFDValue, 1, 7);
	    	 hardAFDValue &= ~(0x00);    
	     }
	      

	    byte x = afdInsertByte;
	    if(set_vals[0] == 0){
	    	  x = DensiteByteParser.insertBitInByte(x,0,1);
	    	  x = DensiteByteParser.insertBitInByte(x,0,5);

	      }else if(set_vals[0] == 1){
	          x = DensiteByteParser.insertBitInByte(x,1,1);
	          x = DensiteByteParser.insertBitInByte(x,0,5);

	      }else if(set_vals[0] == 2){
	          x = DensiteByteParser.insertBitInByte(x,0,1);
	          x = DensiteByteParser.insertBitInByte(x,1,5);

	      }

	      if((set_vals[1] >= 0) &&  set_vals[1] < 2){
	          x = DensiteByteParser.insertBitInByte(x,set_vals[1], 0);
	      }

	      if((set_vals[2] >= 0) &&  set_vals[2] < 2){
	          x = DensiteByteParser.insertBitInByte(x,set_vals[2], 4);
	      }	  
	      sendAFDMsg(x, hardAFDValue, "afdPreset");
  }
  
  private void changeAFDDependents(Map exMap){
      // VLI mode is offered only for SD formats 11 and 12.
      changeParameterInfo(exMap, "dAFDMode_VLI_INFO", format_IN == 11 || format_IN == 12, null);

      MTParameter p = (MTParameter)parameters.get("dAFDMode2_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();

      boolean add = false;
      boolean act = format_IN == 11 || format_IN == 12;
      //third choice (VLI) is only offered for SD formats
      if(chInfo.choices[2].active != act ){
          chInfo.choices[2].active = act;
          add = true;
      }
      if(add)
          exMap.put("dAFDMode2_INFO", p);

      p = ServiceParamTool.changeParamInfo((MTParameter)parameters.get("dAFDLineF2_AFD_INFO"), (afdMode2 == 1 && !delayProgressif) ? true : false, null);
      if(p != null)
          exMap.put("dAFDLineF2_AFD_INFO", p);
  }
  
  /**
   * The indexes are the card alarm ids used by _0062, so both must change together.
   */
  private static void initMapAccessIndxAlarm()
  {
	  mapAccessIndxAlarm.put("avStatusIn",new Integer(1));
	  mapAccessIndxAlarm.put("dLTCMonitoring",new Integer(2));
	  for(int i = 0;i < 8 ; i++)
	  {
		  mapAccessIndxAlarm.put(AUD_PRESENCE[i],new Integer(i+3));  
	  }
	  mapAccessIndxAlarm.put("dVidAudTest",new Integer(11));
	  mapAccessIndxAlarm.put("dAFDStatus",new Integer(12));
	  mapAccessIndxAlarm.put("dDetect_VLI",new Integer(13));
	  
  }
  
  private boolean _0062(byte[] bytes, HashMap changes){
	// bytes[0] is the alarm id and bytes[1] is its level. The whole message is kept so setLedLevel
	// can echo the id.
	if((bytes[0] >= 1) && (bytes[0] <= 13)){
		  alarmBytes[bytes[0]] = bytes;
		  // The list is shared, so it is cleared before each new report.
		  alarmCommandList.clear();
		  int val = checkRange(bytes[1], 0, 3);
		  DensiteGPISupportedAlarm alarm = null;
		  switch (bytes[0]){
		  case 1://AVAILABILITY
			  alarm = logID_InputError;
			  break;
		  case 2://LTC
			  alarm = logID_LtcIn;
			  break;
		  case 3://audio1 left
		  case 4://audio1 right
		  case 5://audio2 left
		  case 6://audio2 right
		  case 7://audio3 left
		  case 8://audio3 right
		  case 9://audio4 left
		  case 10://audio4 right
			  alarm = logID_AES[bytes[0]-3];
			  break;
		  case 11://A/V Test
			  alarm = logID_Test;
			  break;
		  case 12://AFD status
			  alarm = logID_AFD;
			  break;
		  default:
			  break;
		  }
		  // Id 13 is recognised only on cards that support VLI.
		  if (afd_vli_supported){
			  if (bytes[0] == 13)//VLI status
				  alarm = logID_VLI; 
		  }
		  
		  if(alarm != null)
		      checkAlarmConfig(alarm, val, alarmCommandList);
		  // Alarm changes are forwarded only once all data is in; before that only the config is
		  // updated.
		  if(allDataReady)
		      ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, changes);
		  return true;
	  }
	  return false;
  }

  public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
      level = MTDensiteService.getCardValFromGSMAlamLevel(level);
      setLedLevel(alarm, level);
  }

  public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
      // Disabling the LED sends level 0; enabling restores the alarm's own level.
      byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
      setLedLevel(alarm, level);
  }

  private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level){
      Integer index = (Integer)mapAccessIndxAlarm.get(alarm.getKey());
      // Alarms without a card index are ignored.
      if(index != null)
      {
    	  byte[] msg = new byte[4];
          msg[0] = 0;
          msg[1] = 0x63;
          msg[2] = alarmBytes[index.intValue()][0];
          msg[3] = level;
          setCommand(0x63, msg, alarm.getKey(), false);
      }
  }



}
