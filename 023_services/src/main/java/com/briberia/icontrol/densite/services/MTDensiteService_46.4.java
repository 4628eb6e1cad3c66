package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1001_0046Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampClass;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_46 extends MTDensiteCardService2 implements DEC1001_0046Interface,
                                                                          LumaChromaProcampListener,
                                                                          GenericControlParameterListener,
																  		  MSBRelationInterface,
																  		  Thumbnail_LineGrabber_Param_Listener,
																  		  MillisCountTimerClient,
																  		  MTRawDataProducer
{
  private static String[] VBI_LINES=new String[17];
  static final String[] SIGNAL_STATUS;
  
  private int refInUse=-1;
  private int refFormatInUse=-1;
  /**
   * -2 differs from every value the card reports, including -1, so the first message always
   * registers as a change.
   */
  private int extRef=-2;
  private int ursRef_presence=-1;
  private int pedestal_type=-1;
  private int inputFormat=-1;
  private int inFormat_hard=-2;
  private boolean in525;
  private byte[] pedBytes;
  private int test_val=-1;
  private int vbiMode_val=-1;
  private boolean vbiLine_isActive=true;
  private int vbiLineSel_val=0;
  private int rcpLine=0;
  private int[] vbiLineVals=new int[17];
  private byte[] vbiProcbytes=new byte[5];
  private int refOrigin_val=-1;
  private int ursFormat_val=-1;
  private int rearVal=-1;
  private GenericControlParameterClass hueParameter;
  private GenericControlParameterClass blackParameter;
  private GenericControlParameterClass pedestalParameter;
  private LumaChromaProcampClass rgbSupport;
  
  private int scopeOption_val=-1;
  private int fsOption_val=-1;
  private int msbStatus=-1;
  
  Thumbnail_LineGrabber_Param lgth=new Thumbnail_LineGrabber_Param(1);
  
  private DensiteGPISupportedAlarm logID_NoSignal;
  private DensiteGPISupportedAlarm logID_DetError;
  private DensiteGPISupportedAlarm logID_RefMismatch;
  private DensiteGPISupportedAlarm logID_Test;
  private StatusLogAlarm formatTextAlarm;

  private boolean _0104(MTDensiteCommand message, HashMap exMap)
  {
    String[] serialParts=DensiteByteParser.parseSerialNumber(message.message);
    if(serialParts != null)
    {
      // Parts join as 0+1, then "-", then 2+3, e.g. "A","B","C","D" gives "AB-CD". A failed parse
      // returns false.
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(serialParts[0]).append(serialParts[1]).append("-").append(serialParts[2]).append(serialParts[3]).toString(), 1, true, 1));
      return true;
    }
    return false;
  }

  private boolean _10B1(MTDensiteCommand message, HashMap exMap)
  {
    int tmp=message.message[0] & 0x1;
    // Bit 0 is the scope option and bit 1 the frame sync option.
    if(scopeOption_val != tmp)
    {
      scopeOption_val=tmp;
      exMap.put("dScopeStatus", new MTParameter(new Integer(scopeOption_val), 1, true, 1));
    }
    
    tmp=(message.message[0] & 2) == 0 ? 0 : 1;
    if(fsOption_val != tmp)
    {
      fsOption_val=tmp;
      exMap.put("dFrameSyncStatus", new MTParameter(new Integer(fsOption_val), 1, true, 1));
      MTParameter param=(MTParameter)parameters.get("vFrzType_INFO");
      MTChoiceInfo info=(MTChoiceInfo)param.getValue();
      // Freeze choices 1 and 2 and the timing and reference settings are usable only with frame
      // sync. Timing, reference status and the mismatch alarm depend on fsOption_val, so they are
      // re-evaluated.
      info.choices[1].active=fsOption_val == 1;
      info.choices[2].active=fsOption_val == 1;
      exMap.put("vFrzType_INFO", param);
     
      changeParamInfo(exMap, "vFrameDelayTiming_INFO", fsOption_val == 1, null);
      changeParamInfo(exMap, "avRefOrigin_INFO", fsOption_val == 1, null);
      changeParamInfo(exMap, "dUrsType_INFO", fsOption_val == 1, null);
      
      updateHTimingI(exMap);
      processReferenceStatus();
      checkRefMismatchAlarm();
    }
    return true;
  }
  
  private boolean _1031(MTDensiteCommand message, HashMap exMap)
  {
    // Nothing is processed while rearVal is still -1.
    if(rearVal == -1) return false;
    
    int inFormat_hard_tmp=message.message[1];
    
    boolean updateRef=false;
    boolean updateVTiming=false;
   
    // Raw codes -1..5 map to 12..18, and 12 means no signal. Any other value is kept unmapped.
    if(inFormat_hard_tmp == -1) inFormat_hard_tmp=12;
    else if(inFormat_hard_tmp == 0) inFormat_hard_tmp=13;
    else if(inFormat_hard_tmp == 1) inFormat_hard_tmp=14;
    else if(inFormat_hard_tmp == 2) inFormat_hard_tmp=15;
    else if(inFormat_hard_tmp == 3) inFormat_hard_tmp=16;
    else if(inFormat_hard_tmp == 4) inFormat_hard_tmp=17;
    else if(inFormat_hard_tmp == 5)  inFormat_hard_tmp=18;

    if(inFormat_hard != inFormat_hard_tmp)
    {
      inFormat_hard=inFormat_hard_tmp;
      updateRef=true;
      updateVTiming=true;
    }
    
    // Sent on every message, not only when the format changes.
    dispatchAlarm(logID_NoSignal, inFormat_hard_tmp == 12 ? 1 : 0);
    
    if(extRef != message.message[2])
    {
      extRef=message.message[2];
      updateRef=true;
      updateVTiming=true;
    }
   
    if( ursRef_presence != message.message[3])
    {
      ursRef_presence=message.message[3];
      updateRef=true;
      updateVTiming=true;
    }
    
    boolean updateInFormatDep=false;
    int tmpInFormat=message.message[0];
    if(tmpInFormat == 0) tmpInFormat=13;
    else if(tmpInFormat == 1) tmpInFormat=14;
    else if(tmpInFormat == 2) tmpInFormat=15;
    else if(tmpInFormat == 3) tmpInFormat=16;
    else if(tmpInFormat == 4) tmpInFormat=17;
    else if(tmpInFormat == 5)  tmpInFormat=18;
        
    boolean change_525_625=false;
    boolean change_525_PALM=false;
    
    if(inputFormat != tmpInFormat)
    {
      // The decoding filter choices are resent only when entering or leaving format 16.
      if((inputFormat != 16 && tmpInFormat == 16) || (inputFormat == 16 && tmpInFormat != 16))
        exMap.put("vDecodingFilter_INFO", getDecodingFilter_I(tmpInFormat == 16 ? Boolean.TRUE : Boolean.FALSE));
      
      int tmpPedestalFormat;
      
      // Formats 13 and 17 share one pedestal type and 15 has its own. All other formats use 14.
      if(tmpInFormat == 13 || tmpInFormat == 17) tmpPedestalFormat=13;
      else if(tmpInFormat == 15) tmpPedestalFormat=15;
      else tmpPedestalFormat=14;
           
      if(pedestal_type != tmpPedestalFormat)
      {
        pedestal_type=tmpPedestalFormat;
        updatePedestalInfo(exMap);
      }
      
      // 525-line formats are 13, 15 and 17; 625-line formats are 14, 16 and 18
      if((inputFormat == 13 || inputFormat == 15 || inputFormat == 17) &&  (tmpInFormat == 14 || tmpInFormat == 16 || tmpInFormat == 18) ||
         (tmpInFormat == 13 || tmpInFormat == 15 || tmpInFormat == 17) &&  (inputFormat == 14 || inputFormat == 16 || inputFormat == 18) ||
         inputFormat == -1)
      {
        change_525_625=true;
        in525=tmpInFormat == 13 || tmpInFormat == 15 || tmpInFormat == 17;
        updateRalmTiming();
      }
      
      // Moving between 15 and 13 or 17 stays within 525 lines but still has to refresh horizontal
      // timing.
      if(!change_525_625 && (((inputFormat == 13 || inputFormat == 17) && (tmpInFormat == 15) || ((tmpInFormat == 13 || tmpInFormat == 17) && (inputFormat == 15)))))
        change_525_PALM=true;
      
      inputFormat=tmpInFormat;
      updateInFormatDep=true;
      
      // Reports the raw byte rather than the mapped format code.
      exMap.put("vFormatIn", new MTParameter(new Integer(message.message[0]), 1, true, 1));
      
      if(change_525_625)
      {
        // Aspect ratio 0 is used for the 525-line formats and 1 for the others.
        lgth.setAspectRatioByFormat(tmpInFormat == 13 || tmpInFormat == 17 ||tmpInFormat == 15 ? 0 : 1, exMap);
      }
      
      updateVTiming=true;
    }
    
    boolean refMis=message.message[4] == 1;
    boolean badFormat=message.message[5] == 1;
    int tmp=0;
    
    // Priority is no signal, then reference mismatch, then bad format, then the format itself. tmp
    // indexes SIGNAL_STATUS, so it stays within 0..8.
    if(inFormat_hard_tmp == 12)
      tmp=7;
    else if(refMis)
      tmp=6;
    else if(badFormat)
      tmp=8;
    else if(inFormat_hard_tmp == 13)
      tmp=0;
    else if(inFormat_hard_tmp == 14)
      tmp=1;
    else if(inFormat_hard_tmp == 15)
      tmp=2;
    else if(inFormat_hard_tmp == 16)
      tmp=3;
    else if(inFormat_hard_tmp == 17)
      tmp=4;
    else if(inFormat_hard_tmp == 18)
      tmp=5;
    
    if(msbStatus != tmp)
    {
      msbStatus=tmp;
      checkRefMismatchAlarm();
      processMSBStatus();
    
      exMap.put("avStatusIn", new MTParameter(new Integer(tmp), 1, true, 1));
 
      dispatchAlarm(formatTextAlarm, SIGNAL_STATUS[tmp]);
      
      int valDetError=0;
      
      // Mismatch and no signal report -1, bad format reports 1, and a valid format reports 0.
      if(tmp == 6 || tmp == 7)
        valDetError=-1;
      else if(tmp == 8) 
        valDetError=1;
      
      dispatchAlarm(logID_DetError, valDetError);
    }
    
    if(updateInFormatDep)
    {
      if(change_525_625)
      {
        checkVBILines(exMap);
        updateVTiming=true;
        
        changeParamInfo(exMap, "vWssCC_INFO", true, in525 ? "CC" : "WSS");
        changeParamInfo(exMap, "vCC_INFO", in525, null);   
        changeParamInfo(exMap, "vWSSModeOut_INFO", !in525, null); 
      }
      
      // When updateRef is set, checkRefFormatChanges refreshes horizontal timing itself through
      // inputFormatChanged, so it is not done twice.
      if(!updateRef && (change_525_625 || change_525_PALM))
        updateHTimingI(exMap);
    }
    
    if(updateRef)
      checkRefFormatChanges(change_525_625 || change_525_PALM, exMap);
  
    if(updateVTiming)
      updateVTimingI(exMap);
    
    return true;
  }
  
  private void checkRefMismatchAlarm()
  {
    // Waits until both the frame sync option and the status are known. Without frame sync the
    // alarm is sent as -1.
    if(fsOption_val == -1 || msbStatus == -1) return;
    if(fsOption_val == 1)
      dispatchAlarm(logID_RefMismatch, msbStatus == 6 ? 1 : 0);
    else
      dispatchAlarm(logID_RefMismatch, -1);
  }
  
  private int getRef_Input(boolean flagWarning)
  {
    if(inFormat_hard == 12) return 8;
    if(flagWarning) return 6;
    if(in525) return 4;
    else return 5;
  }
  
  private int getRef_URS()
  {
    if(ursFormat_val == 1) return 2;
    return 3;
  }
  
  private void checkRefFormatChanges(boolean inputFormatChanged, HashMap exMap)
  {
    // Nothing is decided until the origin, input format and URS format have all been received.
    if(refOrigin_val == -1 || inputFormat == -1 || ursFormat_val == -1) return;
    boolean updateTiming=false;
    int tmp=-1;
    
    // Origin 0 picks the external reference when one is reported. Otherwise it takes the URS when
    // it is present with a nonzero format, and falls back to the input with the warning code.
    if(refOrigin_val == 0)
    {
      if(extRef == -1)
      {
        if(ursRef_presence == 0)
          tmp=getRef_Input(true);
        else
        {
          if(ursFormat_val == 0)
            tmp=getRef_Input(true);
          else
            tmp=getRef_URS();
        }
      }    
      else
        tmp=extRef;
    } 
    else if(refOrigin_val == 1)
    {
      if(extRef == -1)
        tmp=7;
      else
        tmp=extRef;
    }
    else if(refOrigin_val == 2)
    {
      if(ursRef_presence == 0)
        tmp=7;
      else
      {
        if(ursFormat_val == 0)
          tmp=8;
        else
          tmp=getRef_URS();
      }
    }
    else if(refOrigin_val == 3)
    {
      tmp=getRef_Input(false);
    }
    
    if(refInUse != tmp)
    {
      // Crossing between codes 0..3 and 4 and above changes the timing source, so horizontal
      // timing is refreshed even if the format stays the same.
      if(((refInUse > 3 && tmp <= 3) || (refInUse <= 3 && tmp > 3)))
        updateTiming=true;
      
      refInUse=tmp;
      exMap.put("vRefType", ServiceConstants.IntegerParams[refInUse]);
      processReferenceStatus();
       
      // Even codes pair with format 10 and odd codes with 11, matching getRef_Input: 4 for 525 and
      // 5 otherwise. Codes without a format follow in525.
      if(refInUse == 0 || refInUse == 2 || refInUse == 4)
        tmp=10;
      else if(refInUse == 1 || refInUse == 3 || refInUse == 5)
        tmp=11;
      else
        tmp= in525 ? 10 : 11;
      
      if(refFormatInUse != tmp)
      {
        refFormatInUse=tmp;
        updateTiming=true;
      }
    }
    
    if(updateTiming || inputFormatChanged)
      updateHTimingI(exMap);
  }
  
  private void updatePedestalInfo(HashMap exMap)
  {
    MTParameter param=(MTParameter)parameters.get("vPedestal_INFO");
    MTSliderInfo info=(MTSliderInfo)param.getValue();
    
    switch(pedestal_type)
    {
      case 13:
      case 15:
      {
        // Range -5..10 in steps of 0.5 gives (10+5)/0.5 = 30 positions, hence setMax(30). The
        // default range -27..107 in steps of 1 gives 134.
        info.min=-5;
        info.max=10;
        info.step=0.5;
        info.nominal=7.5;
        info.unit=LEX.GenericUnits[9];
        pedestalParameter.setMax(30);
        break;
      }
      default:
      {
        info.min=-27;
        info.max=107;
        info.step=1;
        info.nominal=0;
        info.unit="";
        pedestalParameter.setMax(134);
        break;
      }
    }
    
    exMap.put("vPedestal_INFO", param);
    
    if(pedBytes != null)
      refreshPedestal(exMap);
  }
  
  private void checkVBILines(HashMap exMap)
  {
    int type=-1;
    
    if(in525)
      type=0;
    else
      type=1;
    
    // vbiLineSel_val starts at 0, which matches 525, so the list is rebuilt only when the line
    // standard actually switches.
    if(vbiLineSel_val != type)
    {       
      vbiLineSel_val=type;
      updateVbiLinesData(exMap);
    }
  }
  
  private void updateVbiLinesData(HashMap exMap)
  {
    MTParameter param=(MTParameter)parameters.get("dRCP_LineSelect_INFO");
    MTParamInfo info=(MTParamInfo)param.getValue();
    
    MTChoiceInfo chInf=new MTChoiceInfo();
    chInf.name="";
    
    // 525 offers the 10 entries starting at VBI_LINES[4], while the other standard offers all 17.
    if(vbiLineSel_val == 0)
    {
      chInf.choices=new MTChoice[10];
      for(int i=0; i<chInf.choices.length; i++)
      {
        chInf.choices[i]=new MTChoice(VBI_LINES[4+i], null, true);
      }
    }
    else if(vbiLineSel_val == 1)
    {
      chInf.choices=new MTChoice[17];
      for(int i=0; i<chInf.choices.length; i++)
      {
        chInf.choices[i]=new MTChoice(VBI_LINES[i], null, true);
      }
    }
    
    chInf.isActive=info.isActive;
    
    exMap.put("dRCP_LineSelect_INFO", new MTParameter(chInf, 22, info.isActive, 2));
    
    if(chInf.isActive)
      refreshRCPData(exMap);
  }
  
  private void refreshRCPData(HashMap exMap)
  {
    exMap.put("dRCP_LineSelect", new MTParameter(new Integer(rcpLine), 1, true, 1));
  
    if(vbiLineVals[0] != -1)
      exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1, true, 1));
  }

  
  private boolean _1101(MTDensiteCommand message, HashMap exMap)
  {
    // The card value is offset by 800 before lookup, so a raw -800 becomes 0.
    int val=getVal(message.message[0], message.message[1])+800;
    MTParameter paramG=rgbSupport.getLuma(val);

    if(paramG != null)
      exMap.put("vLuma", paramG);
    
    MTParameter paramB=rgbSupport.getChroma(getVal(message.message[2], message.message[3])+800);
    
    if(paramB != null)
      exMap.put("vChroma", paramB);
    
    // The combined gain is resent only if luma or chroma was accepted.
    if(paramG != null || paramB != null)
      processAll(exMap);
    
    return true;
  }
  
  // Signed 16-bit value from two bytes
  private int getVal(byte msb, byte lsb)
  {
    int tmp=(((msb & 0xFF) << 8) | (lsb & 0xFF));
    
    // Two's complement decode of the 16-bit word, e.g. bytes 0xFF,0xFE give 0xFFFE, which becomes
    // -2, and 0x7F,0xFF stays 32767.
    if((tmp & 0x8000) != 0)
      tmp=-((~tmp & 0xFFFF)+1);

    return tmp;
  }
  
  // Signed 8-bit value
  private int getVal(byte b)
  {
    int tmp=b & 0xFF;
    
    // Same decode for one byte, e.g. 0x80 gives -128 and 0x7F stays 127.
    if((tmp & 0x80) != 0)
      tmp=-((~tmp & 0xFF)+1);
    
    return tmp;
  }
  
   private void processAll(HashMap exMap)
  {
    MTParameter param=rgbSupport.getAllinfo(parameters, "vAllGain_INFO");
    if(param != null)
      exMap.put("vAllGain_INFO", param);
    
    exMap.put("vAllGain", rgbSupport.getAll());
  } 
  
  private void changeParamInfo(HashMap exMap, String key, boolean isActive, String name)
  {
    boolean updated=false;
    MTParameter param=(MTParameter)parameters.get(key);
    MTParamInfo info=(MTParamInfo)param.getValue();

    // The shared parameter is changed in place and put into exMap only when something differs.
    if(info.isActive != isActive)
    {
      param.setEnabled(isActive);
      info.isActive=isActive;
      updated=true;
    }
    
    // A name is replaced only when the parameter already has one.
    if(name != null && info.name !=null && !info.name.equals(name))
    {
      info.name=name;
      updated=true;
    }
    
    if(updated)
    {
      exMap.put(key, param);
    }
  }
  
  private boolean _1104(MTDensiteCommand message, HashMap exMap)
  {
    // Offset of 40 applied to the signed word, so -40 maps to 0.
    int val=getVal(message.message[0], message.message[1])+40;
    val=hueParameter.getParameterValue(val);
    
    // Integer.MAX_VALUE marks a value the parameter rejects, and in that case nothing is reported.
    if(val == Integer.MAX_VALUE) return false;
    
    exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
    return true;
  }
  
  private boolean _1107(MTDensiteCommand message, HashMap exMap)
  {
    // Offset of 64 applied to the signed byte, so -64 maps to 0.
    int val=getVal(message.message[0])+64; 
    val=blackParameter.getParameterValue(val);
    
    if(val == Integer.MAX_VALUE) return false;
    
    exMap.put("vSetup", new MTParameter(new Integer(val), 1, true, 1));
    return true;
  }
  
  private boolean _111F(MTDensiteCommand message, HashMap exMap)
  {
    // Returning false when the value is unchanged means no update is produced.
    if(test_val != message.message[0])
    {
      test_val=message.message[0];
      exMap.put("vTest", new MTParameter(new Integer(test_val), 1, true, 1));
      processTest(exMap);
      dispatchAlarm(logID_Test, test_val);
      return true;
    }
    return false;
  }
  
  private boolean _1131(MTDensiteCommand message, HashMap exMap)
  {
    int tmp1=message.message[0];
    // Modes above 2 collapse into 3.
    if(tmp1 > 2) tmp1=3;
    
    if(vbiMode_val != tmp1)
    {
      vbiMode_val=tmp1;
      exMap.put("vVBlankMode", new MTParameter(new Integer(vbiMode_val), 1, true, 1));
    }
    
    // True exactly when the active flag disagrees with mode 3. Line selection is usable only in
    // mode 3.
    if((vbiLine_isActive && vbiMode_val != 3) || (!vbiLine_isActive && vbiMode_val == 3))
    {
    	vbiLine_isActive=vbiMode_val == 3;
    	changeParamInfo(exMap, "dRCP_LineSelect_INFO", vbiLine_isActive, null);
    	changeParamInfo(exMap, "vRcpVBI_Val_INFO", vbiLine_isActive, null);
    }
    
    vbiProcbytes[0]=message.message[1];
    vbiProcbytes[1]=message.message[2];
    vbiProcbytes[2]=message.message[3];
    vbiProcbytes[3]=message.message[4];
    vbiProcbytes[4]=message.message[5];
    
    // Bit mask of the VBI lines whose value changed
    int mult=0;

    // Byte 4 holds lines 0-3, byte 3 lines 4-7, byte 2 lines 8-11 and byte 1 lines 12-15, two bits
    // per line. Only the low two bits of byte 0 are used, for line 16.
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[4], i);
      
      if(vbiLineVals[i] != tmp)
      {
        vbiLineVals[i]=tmp;
        mult|=1 << i;
      }
    }
    
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[3], i);
      if(vbiLineVals[i+4] != tmp)
      {
        vbiLineVals[i+4]=tmp;
      
        mult|=1 << (i+4);
      }
    }
  
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[2], i);
      if(vbiLineVals[i+8] != tmp)
      {
        vbiLineVals[i+8]=tmp;
        mult|=1 << (i+8);
      }
    }
    
    for(int i=0; i<4; i++)
    {
      int tmp=getVBIVal(vbiProcbytes[1], i);
      if(vbiLineVals[i+12] != tmp)
      {
        vbiLineVals[i+12]=tmp;
      
        mult|=1 << (i+12);
      }
    }
    
    int tmp=getVBIVal(vbiProcbytes[0], 0);
  
    if(vbiLineVals[16] != tmp)
    {
      vbiLineVals[16]=tmp;
      mult|=1 << 16;
    }

    if(vbiLineSel_val == 0)
    {
      if((mult | (1 << (rcpLine+4))) != 0)
        exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1, true, 1));
    }
    else if(vbiLineSel_val == 1)
    {
      if((mult | (1 << rcpLine)) != 0)
        exMap.put("vRcpVBI_Val", new MTParameter(new Integer(vbiLineVals[rcpLine]), 1, true, 1));
    }
    
    exMap.put("vVbiLineData", new MTParameter(vbiLineVals, 1, true, 1));
    return true;
  }
  
  // 2-bit value of line idx packed in theByte; 3 is treated as 0
  private int getVBIVal(int theByte, int idx)
  {
    // theByte arrives sign-extended from a byte, but for idx 0..3 the shift and mask read only the
    // low 8 bits. For example 0b00100111 with idx 1 gives 0b01, which is 1.
    int ret=(theByte >> (idx*2)) & 0x3;
    if(ret == 3) ret=0;
    return ret;
  }
}
