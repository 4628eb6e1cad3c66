package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements  
        XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer,
                MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener,
                        MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,
                                GenericParamClassOwner {
        
    /**
     * -1 means not yet received, so the first status message always publishes every field. Later
     * messages publish only changed fields.
     */
    private int in1Format = -1;
    private int xvpMode = -1;
    private byte[] metadataBytes;
    private int vbiInsert_SD = -1;
    private int ccInsert_SD = -1;
    private int tcDupInsert = -1;
    private int tcDupInsert2 = -1;
    private int audioInsert_SD = -1;
    private int sdLine_21_23_Insert = -1;
    private int dolbyMode_SD = -1;
    private int dolbyDialnorm_SD = -1;
    private GenericControlParameterClass param_DetEnhancer_H;
    private GenericControlParameterClass param_DetEnhancer_H_SD;
    private GenericControlParameterClass param_DetEnhancer_V;
    private int mpegMode = -1;
    private int horizEnhancerMode = -1;
    private int vertEnhancerMode = -1;
    private byte[] bgColorBytes;
    private byte[] videoAspectBytes;
    private int afdMode = -1;
    private int afdMode2 = -1;
    private int afdSD = -1;
    private int outAspectRatio = -1;
    private int keepLast_val = -1;  
    private int afdVal = -1;
    private int lastAFD_val = 0;
    private byte[] arcBytes;
    private byte[] arcBytes_SD;

    private boolean processAFDMode(Map exMap, boolean forceIt) {
        
        boolean b = false;
        // Nothing is processed until both the aspect bytes and the input format have been
        // received.
        if ((videoAspectBytes != null) && (in1Format!=-1)) {
            // The mode is clamped to 0..3: 0 manual 4:3, 1 manual 16:9, 2 auto, 3 forced. The AFD
            // value is editable only in auto or forced with keep-last off, and keep-last only
            // applies in auto.
            int tmp = checkRange(videoAspectBytes[0], 0, 3);
            changeParameterInfo(exMap, "dAFDValue_INFO",
                    (tmp>=2) && (keepLast_val == 0), null);
            changeParameterInfo(exMap, "dRCPAFDValue_INFO",
                    (tmp>=2) && (keepLast_val == 0), null);
            changeParameterInfo(exMap, "dAFDKeepLast_INFO",
                    (tmp == 2), null);

            // forceIt re-publishes the mode and refreshes the dependent ARC info even when the
            // mode byte has not changed.
            if ((afdMode != tmp) || forceIt) {
                afdMode = tmp;
                
                // Inputs above format 1 have no 4:3 manual choice, so the list index is shifted down by one
                if (in1Format > 1) {
                    // For example, device mode 3 becomes list index 2; device mode 0 is clamped to
                    // index 0.
                    tmp = afdMode - 1;
                    tmp = checkRange(tmp, 0, 2);                    
                }
                
                // Only a change of the list index sets the return flag. A mode change that maps to
                // the same index, or a forced refresh, returns false.
                if (afdMode2 != tmp) {
                    afdMode2 = tmp;
                    b = true;
                    exMap.put("dAFDMode2", ServiceConstants.IntegerParams[tmp]);
                    
                    // In both list layouts this is true only for auto and forced modes. With the
                    // shifted list that is any index but 0; with the full list it is index 2 or 3.
                    boolean manual = (in1Format>1)?(afdMode2 != 0):(afdMode2 >= 2);
                    changeParameterInfo(exMap, "aAfdAlternateARC_INFO", manual, null);
                }
                
                // dAFDMode carries the raw device mode, while dAFDMode2 carries the list index.
                exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
                processAfdIn(exMap);
                enable_RCP_ARC(exMap);
                rcp200_updateARC_PositionOut_HD_Info();
                rcp200_updateARC_PositionOut_SD_Info();
                rcp200_updateARC_Presets_HDSD_Info(exMap);
            }
        }

        return b;
    }
    
    private void rcp200_updateARC_Presets_HDSD_Info(Map exMap) {       
        // Presets are enabled only in the two manual modes, 0 and 1.
        changeParameterInfo(exMap, "vPreset_INFO", afdMode < 2, null);
        changeParameterInfo(exMap, "vPreset_SD_INFO", afdMode < 2, null);
        log.info("rcp200_updateARC_Presets_HDSD_Info"+(afdMode < 2));
    }
    
   // Builds the AFD status text; the result is not used further
   private void checkAFDAlarm() {
     String newVal;
     if (afdMode == 0) newVal = "Manual - 4:3";
     else   if (afdMode == 1) newVal =  "Manual - 16:9";
     else {
       if (afdMode == 2) {
         if (keepLast_val == 1) newVal =  "Auto - Keep Last";
         else {
           if ((afdVal<0) || (afdVal>=AFD_NAME_SMPTE.length))
            newVal =  "Auto - N/A";
           else
            newVal =  "Auto - " +AFD_NAME_SMPTE[afdVal];
         }
       }
       else {
         // Forced
         if ((afdVal<0) || (afdVal>=AFD_NAME_SMPTE.length))
            newVal =  "Forced - N/A";
         else
            newVal =  "Forced - " +AFD_NAME_SMPTE[afdVal];

       }

     }
  }
  
   private void processAFDMode_INFO(Map exMap) {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[284];
    // This layout must match the index shift in processAFDMode and setAFDMode. An unknown format
    // (-1) gets the four-entry list.
    if (in1Format<=1) {
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
    }
    else {
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
        
    }

    exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));
  }
  
   public void setKeepAFDLast(String type, Object val) {
     int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), keepLast_val, 0, 1);
     // A result of Integer.MAX_VALUE means there is nothing to send.
     if (tmp == Integer.MAX_VALUE) return;
     if (tmp == 1) {
       // Keep-last on sends -1 in the value byte. Turning it off resends lastAFD_val, which starts
       // at 0.
       sendAFDValue(-1);
     }
     else {
       sendAFDValue(lastAFD_val);
     }
   }
  
   public void setAFD(String type, Object val) {
     int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdVal, 0, 31);
     if (tmp == Integer.MAX_VALUE) return;
     sendAFDValue(tmp);
   }
   
   public void setAFD_RCP(String type, Object val) {
     try{
       // The RCP index is mapped through the table. An out-of-range index or a non-Integer value
       // throws, is logged, and nothing is sent.
       int newVal = XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES_SET[((Integer)val).intValue()];
       sendAFDValue(newVal);       
      }catch(Exception e) {
       log.error("setAFD_RCP - ",e);
      }
   }
  
  
  public void setSDAFDSource(String type, Object val) {
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  afdSD,  0,2);
    if (tmp == Integer.MAX_VALUE) return;
    sendAFDMsg(4, tmp, "dAFDType");
  }
  
  public void setAFDMode(String type, Object val) {
    // The upper bound follows the list built in processAFDMode_INFO: four entries for input format
    // 1 or below (including -1), three above it.
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  afdMode2,  0,(in1Format<=1)?4:3);
    if (tmp == Integer.MAX_VALUE) return;
    
    // This is the reverse of the shift in processAFDMode. With the three-entry list, index 0
    // (16:9) is device mode 1, so list index 2 (Forced) is sent as mode 3.
    if (in1Format>1) {
        tmp = tmp + 1;
    }
    
    sendAFDMsg(2, tmp, "dAFDMode2_INFO");    
  }
  
  public void setOuputAR(String type, Object val) {
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  outAspectRatio,  0,1);
    if (tmp == Integer.MAX_VALUE) return;
    sendAFDMsg(5, tmp, "vAspectRatioOut");
  }

  private void sendAFDValue(int val) {
      sendAFDMsg(3, val, "dAFDValue");
  }
  
  private void sendAFDMsg(int idx, int val, String key) {
    // The message is the two header bytes 0x10 0x42 followed by the last received
    // videoAspectBytes, so idx counts from the start of msg: idx 2 overwrites videoAspectBytes[0]
    // (the AFD mode) and idx 3 overwrites videoAspectBytes[1]. Only that one byte changes; every
    // other byte is resent as last read. This throws if no aspect status has been received yet.
    byte[] msg = new byte[videoAspectBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x42;

    System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
    // The cast keeps the low 8 bits, so -1 goes out as 0xFF.
    msg[idx] = (byte)val;
    setCommand(0x1042, msg, key, false);
  }  
 
  
  private int getColorFromByte(int x, int substract) {
            
      // This maps a signed byte back to 0..255; for example, -16 becomes 240.
      if (x<0) x=(256+x);
      return x;            
  }
  
  public void setBGColorMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  xvpMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    bgColorBytes[0] = (byte)v;
    setBgColorMsg("vBG_COLOR_Mode");
  }
  
  private int getColorToByte(int x, int add) {            
      x = x+add;
      return x;
  }
  
  public void setBGColor(String type, Object val) {
    // Each component is packed into one int and split back into bytes 17..19. For example, y=16,
    // cb=128, cr=128 gives v=0x808010, sent as 0x10, 0x80, 0x80. Components are expected in
    // 0..255, since higher bits overlap the next component.
    int[] yCbCr = (int[])(int[])val;
    int y = yCbCr[0];
    int cb = yCbCr[1];
    int cr = yCbCr[2];
    int v = y;
    v = v | cb << 8;
    v = v | cr << 16;
    arcBytes[17] = (byte)v;
    arcBytes[18] = (byte)(v >>8);
    arcBytes[19] = (byte)(v >>16);
    setBgColorMsg("vBG_COLOR");
  }
  
  public void setBGColor_Y(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[8],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[17] = (byte)v;
    setBgColorMsg("vBG_COLOR_Y");
  }
  
  public void setBGColor_Cb(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[9],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[18] = (byte)v;
    setBgColorMsg("vBG_COLOR_Cb");
  }
  
  public void setBGColor_Cr(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[10],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[19] = (byte)v;
    setBgColorMsg("vBG_COLOR_Cr");
  }
  
  public void setBgColorMsg(String key) {
    // HD and SD background colour use the same command, 0x1048. They differ only in which array is
    // copied after the header.
    byte[] msg = new byte[arcBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x48;
    System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
     setCommand(0x1048, msg, key, false);
  }
  
  
  public void setBGColor_SD(String type, Object val) {
    int[] yCbCr = (int[])(int[])val;
    int y = yCbCr[0];
    int cb = yCbCr[1];
    int cr = yCbCr[2];
    int v = y;
    v = v | cb << 8;
    v = v | cr << 16;
    arcBytes_SD[17] = (byte)v;
    arcBytes_SD[18] = (byte)(v >>8);
    arcBytes_SD[19] = (byte)(v >>16);
    setBgColorMsg_SD("vBG_COLOR_SD");
  }
  
  public void setBGColor_Y_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[8],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[17] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Y_SD");
  }
  
  public void setBGColor_Cb_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[9],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[18] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Cb_SD");
  }
  
  public void setBGColor_Cr_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[10],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[19] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Cr_SD");
  }
  
  private void setBgColorMsg_SD(String key) {
    byte[] msg = new byte[arcBytes_SD.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x48;
    System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);    
    
    setCommand(0x1048, msg, key, false);
  }
  
  
  
  private boolean processVideoAdv(Map map) {
    int idx = 12;
    // Byte 13 holds the horizontal enhancer, and bit 0 of byte 15 the MPEG mode. An enhancer
    // result of Integer.MAX_VALUE is not published.
    int val = param_DetEnhancer_H.getParameterValue((int)arcBytes[idx+1]);
    if (val != Integer.MAX_VALUE) {
      map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
    }
    val = (int)arcBytes[idx+3] & 1;    
    if (mpegMode != val) {
      mpegMode = val;
      map.put("vMPEGProcMode", ServiceConstants.IntegerParams[val]);
    }
    
    return true;
  }
  
  
  
  
  private boolean processVideoAdv_SD(Map map) {
    int idx = 12;
    int val = param_DetEnhancer_H_SD.getParameterValue((int)arcBytes_SD[idx+1]);
    if (val != Integer.MAX_VALUE) {
      map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
    }
    
    // The raw vertical value is offset by 8 before lookup, so a raw -8 looks up 0.
    val = param_DetEnhancer_V.getParameterValue((int)arcBytes_SD[idx+2]+8);
    if (val != Integer.MAX_VALUE) {
      map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
    }
    
    // Bit 0 of bytes 15 and 16 holds the horizontal and vertical enhancer modes.
    val = (int)arcBytes_SD[idx+3] & 1;    
    if (horizEnhancerMode != val) {
      horizEnhancerMode = val;
      map.put("vHDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
    }
    
    val = (int)arcBytes_SD[idx+4] & 1;    
    if (vertEnhancerMode != val) {
      vertEnhancerMode = val;
      map.put("vVDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
    }
    
    return true;
  }
  
  public void setAdvDetail_H(String type, Object val) {
    param_DetEnhancer_H.setParameterValue(type, (Integer)val);
  }
  
  public void setAdvDetail_H_SD(String type, Object val) {
    param_DetEnhancer_H_SD.setParameterValue(type, (Integer)val);
  }
  
  public void setAdvDetail_V(String type, Object val) {
    param_DetEnhancer_V.setParameterValue(type, (Integer)val);
  }
  
  public void setAdvDetail_Mode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  horizEnhancerMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg_SD(17, v, "vHDetailEnhancerMODE");
  }
  
  public void setAdvDetail_Mode_V(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  vertEnhancerMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg_SD(18, v, "vVDetailEnhancerMODE");
  }
  
  public void setAdvDetail_Mpeg(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  mpegMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg(17, v, "vMPEGProcMode");
  }
  
  private void processBGColor(Map exMap) {
    int y = getColorFromByte((int)arcBytes[17],16); 
    int cb = getColorFromByte((int)arcBytes[18],128); 
    int cr = getColorFromByte((int)arcBytes[19],128); 
    exMap.put("vBG_COLOR", new MTParameter(new int[] {y,cb,cr}, 1, true,2));
    exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y), 1, true,1));
    exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb), 1, true,1));
    exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr), 1, true,1));
  }
  
  
  private void processBGColor_SD(Map exMap) {
    int y = getColorFromByte((int)arcBytes_SD[17],16); 
    int cb = getColorFromByte((int)arcBytes_SD[18],128); 
    int cr = getColorFromByte((int)arcBytes_SD[19],128); 
    exMap.put("vBG_COLOR_SD", new MTParameter(new int[] {y,cb,cr}, 1, true,2));
    exMap.put("vBG_COLOR_Y_SD", new MTParameter(new Integer(y), 1, true,1));
    exMap.put("vBG_COLOR_Cb_SD", new MTParameter(new Integer(cb), 1, true,1));
    exMap.put("vBG_COLOR_Cr_SD", new MTParameter(new Integer(cr), 1, true,1));
  }
  
  
  
  private boolean _104D(byte[] m, Map exMap) {
    // Messages shorter than 16 bytes are rejected, since the SD and HD parsers index into them
    // directly. SD is parsed before HD.
    if (m.length < 16) return false;
    this.metadataBytes = m;
    processMetadataBytes_SD(exMap);
    processMetadataBytes_HD(exMap);
    return true;
  }
  
  private void processMetadataBytes_SD(Map exMap) {
    int val = (int)metadataBytes[3] & 1;
    if (vbiInsert_SD != val) {
      vbiInsert_SD = val;
      exMap.put("vVBIInsert_SD", ServiceConstants.IntegerParams[val]);      
    }
    val = (metadataBytes[3] >> 1 & 1) == 0?0:1;
    if (ccInsert_SD != val) {
      ccInsert_SD = val;
      exMap.put("vCCInsert_SD", ServiceConstants.IntegerParams[val]);
    }
    processTC_Values_SD(exMap);
    
    val = (metadataBytes[3] >> 3 & 1) == 0?0:1;
    if (tcDupInsert != val) {
      tcDupInsert = val;
      exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
    }
    
    // This is bit 4 of byte 2, not byte 3.
    val = (metadataBytes[2] >> 4 & 1) == 0?0:1;
    if (tcDupInsert2 != val) {
      tcDupInsert2 = val;
      exMap.put("dTCDuplicate2", ServiceConstants.IntegerParams[val]);
    }
    
    processAfdInsert_SD(exMap);
    
    // The two-bit field is clamped, so a value of 3 reads as 2.
    val = checkRange(metadataBytes[3] >> 4 & 3, 0, 2);
    if (audioInsert_SD != val) {
      audioInsert_SD = val;
      exMap.put("vAUDInsert_SD", ServiceConstants.IntegerParams[val]);
    }
    
    val = (metadataBytes[3] >> 6 & 1) == 0?0:1;
    if (sdLine_21_23_Insert != val) {
      sdLine_21_23_Insert = val;
      
      exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
      exMap.put("vLine21Blank2", ServiceConstants.IntegerParams[val]);
      
      exMap.put("vLine21RCP_SD", ServiceConstants.IntegerParams[val]);
      exMap.put("vLine23RCP_SD", ServiceConstants.IntegerParams[val]);
      
      processCC_SD_Info(exMap);
      processCC_HD_Info(exMap);
    }
    updateDolbyInsertLine_SD(exMap);
    val = checkRange(metadataBytes[12], 0, 2);
    if (dolbyMode_SD != val) {
      dolbyMode_SD = val;
      
      exMap.put("dMetaDataInsert_SD", ServiceConstants.IntegerParams[val]);
      // Dialnorm is editable only in metadata insert mode 2.
      changeParameterInfo(exMap, "dDolbyDialNorm_SD_INFO", dolbyMode_SD == 2, null);
    }
    
    // Dialnorm is clamped to 0..7.
    val = checkRange(metadataBytes[13], 0, 7);
    if (dolbyDialnorm_SD != val) {
      dolbyDialnorm_SD = val;
      exMap.put("dDolbyDialNorm_SD", ServiceConstants.IntegerParams[val]);
    }
    checkLineWarning_SD(exMap);
  }
  
  
  
  private void updateDolbyInsertLine_SD_INFO(Map exMap) {
    MTParameter p = (MTParameter)parameters.get("aDolbyLineInsert_SD_INFO");
    // This changes the choice list inside the parameter object held in parameters, not a copy.
    MTChoiceInfo info = (MTChoiceInfo)p.getValue();
    if ( ((in1Format % 2)==0) && (info.choices.length != 8) )  {
      MTChoice[] choicesLinesSDDetect = new MTChoice[8];
      for (int i=0;i<choicesLinesSDDetect.length;i++) {
        choicesLinesSDDetect[i]=new MTChoice(String.valueOf(12 + i), (String)null, true);
      }      
      info.choices = choicesLinesSDDetect;
    }
    else {
      if ( ((in1Format % 2)==1) && (info.choices.length != 15) ) {
        MTChoice[]  choicesLinesSDDetect = new MTChoice[15];          
        for (int i=0;i<choicesLinesSDDetect.length;i++) {
             choicesLinesSDDetect[i]=new MTChoice(String.valueOf(8 + i), (String)null, true);
        }            
        info.choices = choicesLinesSDDetect ;
      }
    }
    
    // The same parameter object is published under both keys, so the two share one choice list.
    exMap.put("aDolbyLineInsert_SD_INFO",  p );
    exMap.put("aDolbyLineInsert_SD2_INFO",  p );
  }
  
 
}
