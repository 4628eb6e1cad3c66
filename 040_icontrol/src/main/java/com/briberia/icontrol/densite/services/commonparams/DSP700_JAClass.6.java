package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;

/*
 * Declares the DUP and JA parameter state and the setters that build and
 * send the card command messages for them.
 */
public class DSP700_JAClass
    extends GenericParamClass implements GenericControlParameterListener {

  
  /**
   * moduleSlot indexes this array, so it must be 0 or 1; the entry prefixes every parameter name
   * sent.
   */
  public static final String[] MODULES = {"dMod1-","dMod2-"};
  
  
  int moduleSlot;
  
  protected byte[] dupBytes;
  protected int dupUpMixEnabledValue = -1;
  protected int dupUpMixHardDisableValue = -1;
  protected int dupLFEEnabledValue = -1;
  protected GenericControlParameterClass dupC_Width;
  protected GenericControlParameterClass dupSurrDepth;
  protected GenericControlParameterClass dupC_LFELevel;
  protected int dupL_Select = -1;
  protected int dupC_Select = -1;
  protected int dupLs_Select = -1;
  protected int dupR_Select = -1;
  protected int dupLFE_Select = -1;
  protected int dupRs_Select = -1;
  protected int dupReversionMode = -1;
  protected int dup2_UP_PASS_SPEED = -1 ;
  protected int dup2_PASS_UP_SPEED = -1;
  protected GenericControlParameterClass dup2_THRESH;
  protected int dup2_DMIX_TYPE = -1;
  protected static final int[] DUP_SPEEDS;

  protected  boolean dsp700Mode;
  
  
  protected int dupL2_Select = -1;
  protected int dupR2_Select = -1;

  
  /**
   * One stored message body per program, indexed 0-7 like all the ja arrays.
   */
  protected byte[][] jaBytes = new byte[8][];
  protected GenericControlParameterClass[] jaInputGain = new GenericControlParameterClass[8];
  protected int[] jaTargetLoudness = new int[8];
  protected GenericControlParameterClass[] jaZeroGainZoneAbove = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaZeroGainZoneBelow = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaFreezeLevel = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaSilentLevel = new GenericControlParameterClass[8];
  protected GenericControlParameterClass[] jaMaxGain = new GenericControlParameterClass[8];
  protected int[] jaReleaseTime = new int[8];
  protected int[] jaBypass = new int[8];
  protected int jaMonitor = -1;
  protected GenericControlParameterClass[] jaTransMaxGain = new GenericControlParameterClass[8];
  protected int[] jaTransResponse = new int[8];
  protected int[] jaLimiterProc = new int[8];
  protected GenericControlParameterClass[] jaLimiterPeakLevel = new GenericControlParameterClass[8];
  protected int programConfig;
  protected int[] usedProgramsIndex;
  protected int linkMode = -1;
  protected int ituFilter = -1;
  protected boolean onePathUsed;
  
    

  public void setDSP700_JA_MONITOR(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),jaMonitor,0,1);
    // Integer.MAX_VALUE from getNewIntVal means no message is sent; every setter below returns on
    // it.
    if (v == Integer.MAX_VALUE) return;
    // Byte 10 packs program 0's release time in bits 0-3, bypass in bit 4, monitor in bit 5 and
    // the ITU filter in bit 6. Release 3, bypass 1, monitor 1 and filter 0 give 3|16|32 = 51.
    v = jaReleaseTime[0] | (jaBypass[0] << 4) | (v << 5) | (ituFilter << 6);
    setJAMsg(0,10,v,MODULES[moduleSlot]+ "dDSP700JaMonitor");
  }

  public void setDSP700_JA_TRANS_MAX_GAIN_0(String action, Object val) {
    // Routes the value through the parameter object, which reports back through setParameterValue.
    jaTransMaxGain[0].setParameterValue(action, (Integer) val);
  }

  public void setDSP700_JA_TRANS_MAX_GAIN_1(String action, Object val) {
      jaTransMaxGain[1].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_2(String action, Object val) {
      jaTransMaxGain[2].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_3(String action, Object val) {
      jaTransMaxGain[3].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_4(String action, Object val) {
      jaTransMaxGain[4].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_5(String action, Object val) {
      jaTransMaxGain[5].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_6(String action, Object val) {
      jaTransMaxGain[6].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_MAX_GAIN_7(String action, Object val) {
      jaTransMaxGain[7].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_TRANS_RESPONSE_0(String type, Object val) {
      setDSP700_JA_TRANS_RESPONSE(0, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE_1(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(1, type, val);
}

  public void setDSP700_JA_TRANS_RESPONSE_2(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(2, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE_3(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(3, type, val);
}

  public void setDSP700_JA_TRANS_RESPONSE_4(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(4, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE_5(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(5, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE_6(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(6, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE_7(String type, Object val) {
    setDSP700_JA_TRANS_RESPONSE(7, type, val);
  }

  public void setDSP700_JA_TRANS_RESPONSE(int pgm,String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaTransResponse[pgm],0,2);
    if (v == Integer.MAX_VALUE) return;
    // Byte 12 is shared: response in the low nibble, limiter processing in the high nibble. Each
    // setter rebuilds it from the other's cached value, so both must be current.
    v |= (jaLimiterProc[pgm] << 4);
    setJAMsg(pgm,12,v,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[pgm]);
  }


  
  public void setDSP700_JA_LIMITER_PROC_0(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(0, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_1(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(1, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_2(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(2, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_3(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(3, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_4(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(4, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_5(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(5, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_6(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(6, type, val);
  }
  public void setDSP700_JA_LIMITER_PROC_7(String type, Object val) {
    setDSP700_JA_LIMITER_PROC(7, type, val);
  }
  

  public void setDSP700_JA_LIMITER_PROC(int pgm, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaLimiterProc[pgm],0,4);
    if (v == Integer.MAX_VALUE) return;
    // Same shared byte 12 as the transient response setter; limiter 2 with response 1 gives 1 | 32
    // = 33.
    v = jaTransResponse[pgm] | (v << 4);
    setJAMsg(pgm,12,v,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[pgm]);
  }


  public void setDSP700_JA_LIMITER_PEAK_LEVEL_0(String action, Object val) {
    jaLimiterPeakLevel[0].setParameterValue(action, (Integer) val);
  }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_1(String action, Object val) {
      jaLimiterPeakLevel[1].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_2(String action, Object val) {
      jaLimiterPeakLevel[2].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_3(String action, Object val) {
      jaLimiterPeakLevel[3].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_4(String action, Object val) {
      jaLimiterPeakLevel[4].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_5(String action, Object val) {
      jaLimiterPeakLevel[5].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_6(String action, Object val) {
      jaLimiterPeakLevel[6].setParameterValue(action, (Integer) val);
    }

  public void setDSP700_JA_LIMITER_PEAK_LEVEL_7(String action, Object val) {
      jaLimiterPeakLevel[7].setParameterValue(action, (Integer) val);
    }



  public void setDSP700_JA_PROGRAM_CONFIG(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                 this.programConfig,0,usedProgramsIndex.length);
    if (v == Integer.MAX_VALUE) return;
    // The chosen position is mapped through usedProgramsIndex, and that entry, not the position,
    // is the value sent.
    v = usedProgramsIndex[v];
    setJAMsg(0,15,v,MODULES[moduleSlot]+"dDSP700JaProgConfig");
  }

  public void setDSP700_JA_LINK_MODE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                 this.linkMode,0,7);
    if (v == Integer.MAX_VALUE) return;
    // With the ITU filter on, any non-zero link mode is sent as 4.
    if (ituFilter == 1) {
      v = v==0?0:4;
    }
    setJAMsg(0,14,v,MODULES[moduleSlot]+"dDSP700JaMonitor");
  }




  /**
   * Called back by the parameter objects; the source is found by identity, not by value.
   */
  public void setParameterValue(GenericControlParameterClass source, int val) {

    //TODO: not checking for validity before sending. 
    
    if (source == this.dupC_Width) {
      setDupMessage(4,val  ,MODULES[moduleSlot]+ "dDUPCWidth");
    }
    else if (source == this.dupSurrDepth) {
      setDupMessage(5,val  ,MODULES[moduleSlot]+ "dDUPSurrDepth");
    }
    else if (source == this.dupC_LFELevel) {
      setDupMessage(6,val,MODULES[moduleSlot]+ "dDUPLFELevel");
    }
    else if (source == this.dup2_THRESH) {
      // Threshold is sent inverted from 90, so val 20 goes out as 70.
      setDupMessage(16,90 - val,MODULES[moduleSlot]+ "dDUPThresh");
    }

  else {
    // Checks all eight programs and stops at the first field that matches; a source matching none
    // sends nothing.
    for (int i = 0; i < 8; i++) {
      //INPUT_GAIN,
      if (source == jaInputGain[i]) {
        setJAMsg(i,4,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[i]);
        break;
      }  //ZERO_GAIN_ZONE (2),
      else if (source == jaZeroGainZoneAbove[i]) {
        // Byte 6 holds the above value in its low nibble and 6 minus the below value in its high
        // nibble; above 2 and below 1 give 2 | (5 << 4) = 0x52. Both branches rebuild the whole
        // byte, so the other zone's value must be current.
        setJAMsg(i,6,val | (6-jaZeroGainZoneBelow[i].getValue() << 4),MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i]);
        break;
      } else if (source == jaZeroGainZoneBelow[i]) {
        setJAMsg(i,6,jaZeroGainZoneAbove[i].getValue() | ((6-val) << 4),MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[i]);
        break;
      } else if (source == jaFreezeLevel[i]) {
        // Freeze and silent levels are sent as 70 minus val, so val 10 goes out as 60.
        setJAMsg(i,7,70-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[i]);
        break;
      } else if (source == jaSilentLevel[i]) {
        setJAMsg(i,8,70-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[i]);
        break;
      } else if (source == jaMaxGain[i]) {
        setJAMsg(i,9,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_MAX_GAIN[i]);
        break;
      } else if  (source == jaTransMaxGain[i]) {
        setJAMsg(i,11,val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[i]);
        break;
      } else if (source == jaLimiterPeakLevel[i]) {
        // the limiter peak level is sent relative to the target loudness
        int minLimterPeak = -(-jaTargetLoudness[i]-10);
        if (isItuFilter()) {minLimterPeak -= 6;}
        setJAMsg(i,13,minLimterPeak-val,MODULES[moduleSlot]+XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[i]);
        break;
      }
    }
  }




}
  
  protected boolean isItuFilter() {
    return ituFilter == 1;
  }

  /**
   * Builds the message from a copy of jaBytes[pgm] behind two header bytes, so idxByte counts the
   * header: idxByte 4 overwrites copied byte jaBytes[pgm][2]. Stored bytes are not changed, and
   * nothing is sent while jaBytes[pgm] is null.
   */
  protected void setJAMsg(int pgm, int idxByte, int val, String paramname) {
    if (this.jaBytes[pgm] != null) {
      byte[] msg = new byte[jaBytes[pgm].length + 2];
      msg[0] = 0x1b;
      msg[1] = (byte) 0x28;
      System.arraycopy(jaBytes[pgm], 0, msg, 2, jaBytes[pgm].length);
      msg[idxByte] = (byte) val;
      owner.setCardCommand(this,6952, msg, paramname, false);
    }
  }

  /**
   * Same layout as setJAMsg: idx is a message position, so idx 3 replaces dupBytes[1] and idx 13
   * carries dupBytes[11]. dupBytes must be set before any DUP setter runs.
   */
  protected  void setDupMessage(int idx, int val, String paramname) {
    byte[] msg = new byte[dupBytes.length + 2];
    msg[0] = 0x16;
    msg[1] = 0x12;
    System.arraycopy(dupBytes, 0, msg, 2, dupBytes.length);
    msg[idx] = (byte) val;
     owner.setCardCommand(this,5650, msg, paramname, false);
  }

  public void setDUP_ReversionMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupReversionMode,0,3);
    if (v == Integer.MAX_VALUE) return;
    // Keeps the low nibble of the byte now at message position 3 and replaces the high nibble with
    // the reversion mode: 0x0B with mode 2 gives 0x2B.
    v = (dupBytes[1] & 0xf) | (v << 4);
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPReversionMode");
  }
  
  public void setDUP_LFEEnabled(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLFEEnabledValue,0,1);
    if (v == Integer.MAX_VALUE) return;
    // The top three bits of the current byte are cleared before bit 3 is set from v.
    v = DensiteByteParser.insertBitInByte( (byte) (dupBytes[1] & 0x1f), v,
                                3);
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPLFEEnable");
  }

  public void setCSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupC_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(9,v  ,MODULES[moduleSlot]+ "dDUPCSelect");
  }

  public void setLFESelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLFE_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(10,v  ,MODULES[moduleSlot]+ "dDUPLFESelect");
  }


 
  
  // Sets the upmix hard disable value.
  public void setDUP_Hard_Upmix(String type, Object nVal) {
    nVal = (Integer) nVal;
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(),
                                 this.dupUpMixHardDisableValue,0,1);
    if (v == Integer.MAX_VALUE) return;
    // The card bit is the inverse of the hard disable value, so disable 1 sends bit 0 as 0.
    v = v==0?1 : 0; //reverse sense.

    // pack enable bit, upmix mode, LFE enable and reversion mode into one byte
    v = (v | (dupUpMixEnabledValue << 1) | (dupLFEEnabledValue << 3) | (dupReversionMode << 4));
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPUpMixEnable");
  }

  public void setDUP_Upmix(String type, Object nVal) {
    nVal = (Integer) nVal;
    // In dsp700Mode the incoming value is shifted up by one before the range check, so a UI value
    // of 2 becomes mode 3.
    if(dsp700Mode) {
      nVal = ((Integer)nVal).intValue()+1;
    }
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)nVal).intValue(),
                                 this.dupUpMixEnabledValue,0,(onePathUsed?3:4));
    if(v == Integer.MAX_VALUE) return;
    // Modes 3 and 4 both go out as mode 3, told apart by dupBytes[11] (0 for 3, 1 for 4). That
    // stored byte is changed, so every later DUP message carries the choice.
    if (v == 3 || v == 4)  {
      dupBytes[11] = (byte)(v == 3?0:1);
      v = 3;
    }
    // Bit 0 is always set here, the mode fits bits 1-2, LFE enable is bit 3 and reversion mode
    // starts at bit 4. Mode 2 with LFE 1 and reversion 0 gives 1|4|8 = 13.
    v = (1 | (v << 1) | (dupLFEEnabledValue << 3) | (dupReversionMode << 4));
    setDupMessage(3,v  ,MODULES[moduleSlot]+ "dDUPUpMixEnable");
  }


  public void setLSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupL_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(7,v  ,MODULES[moduleSlot]+ "dDUPLSelect");
  }

  public void setRSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupR_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(8,v  ,MODULES[moduleSlot]+ "dDUPRSelect");
  }

  public void setLsSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupLs_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(11,v  ,MODULES[moduleSlot]+ "dDUPLsSelect");
  }

  public void setRsSelect(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupRs_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(12,v  ,MODULES[moduleSlot]+ "dDUPRsSelect");
  }

  public void setDUP_CWidth(String action,Object val) {
    dupC_Width.setParameterValue(action, (Integer) val);
  }

  public void setSurrDepth(String action,Object val) {
    dupSurrDepth.setParameterValue(action, (Integer) val);
  }

  public void setLFELevel(String action,Object val) {
    dupC_LFELevel.setParameterValue(action, (Integer) val);
  }

  //////////////////////////////////
  //  DUP701 methods              //
  //////////////////////////////////

  public void setDUP701_UP_PASS_SPEED(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
        this.dup2_UP_PASS_SPEED,0,5);
    if (v == Integer.MAX_VALUE) return;
    // The speed index 0-5 is translated through DUP_SPEEDS, so that array needs at least six
    // entries.
    setDupMessage(14,DUP_SPEEDS[v],MODULES[moduleSlot]+ "dDUPUpPassSpeed");
  }

  public void setDUP701_PASS_UP_SPEED(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dup2_PASS_UP_SPEED,0,5);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(15,DUP_SPEEDS[v]  ,MODULES[moduleSlot]+ "dDUPPassUpSpeed");
  }

  public void setDUP701_DMIX_TYPE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dup2_DMIX_TYPE,0,1);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(17,v  ,MODULES[moduleSlot]+ "dDUPDmixType");
  }

  public void setDUP701_THRESH(String action,Object val) {
    dup2_THRESH.setParameterValue(action, (Integer) val);
  }

  public void setL2Select(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupL2_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(18,v  ,MODULES[moduleSlot]+ "dDUPL2Select");
  }

  public void setR2Select(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                                 this.dupR2_Select,0,31);
    if (v == Integer.MAX_VALUE) return;
    setDupMessage(19,v  ,MODULES[moduleSlot]+ "dDUPR2Select");
  }

 
}
