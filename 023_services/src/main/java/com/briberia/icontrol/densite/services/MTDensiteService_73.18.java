package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface, 
                                MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, 
                                MSBAdapterParent, GenericControlParameterListener, 
                                AR_ConverterListener, MillisCountTimerClient {

  private int srcType=-1;

  /**
   * One entry per channel, all starting at -1. Each entry is passed to getNewIntVal as the current
   * value.
   */
  int[] mix_aCh_HD = new int[]{-1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1};
  int[] mix_bCh_HD = new int[]{-1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1,-1,-1};
  /**
   * One swap entry per channel pair, not per channel, so there are 12.
   */
  int[] mix_Swap = new int[]{-1,-1,-1,-1,-1, -1,-1,-1,-1,-1, -1,-1};

  /**
   * One 14-byte record per channel pair, for 12 pairs and 24 channels. Byte 0 bit 4 is swap. An
   * even channel uses bytes 2, 3, 5 and 6 for source A, level A, source B and level B. An odd
   * channel uses bytes 9, 10, 12 and 13.
   */
  private byte[][] audMixer_Bytes = new byte[12][14];

  /**
   * The entries start null and must be filled before any setMixLevel call, or that call throws
   * NullPointerException.
   */
  protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
  protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];


  /*********************
   * Mixer Parameters. *
   *********************/
	
  public void setMixChA_9(String type, Object val) {
    setMixChA(9, type, val);
  }
	
  public void setMixChA_10(String type, Object val) {
    setMixChA(10, type, val);
  }
	
  public void setMixChA_11(String type, Object val) {
    setMixChA(11, type, val);
  }
	
  public void setMixChA_12(String type, Object val) {
    setMixChA(12, type, val);
  }
	
  public void setMixChA_13(String type, Object val) {
    setMixChA(13, type, val);
  }
	
  public void setMixChA_14(String type, Object val) {
    setMixChA(14, type, val);
  }
	
  public void setMixChA_15(String type, Object val) {
    setMixChA(15, type, val);
  }
	
  public void setMixChA_16(String type, Object val) {
    setMixChA(16, type, val);
  }
	
  public void setMixChA_17(String type, Object val) {
    setMixChA(17, type, val);
  }
	
  public void setMixChA_18(String type, Object val) {
    setMixChA(18, type, val);
  }
	
  public void setMixChA_19(String type, Object val) {
    setMixChA(19, type, val);
  }
	
  public void setMixChA_20(String type, Object val) {
    setMixChA(20, type, val);
  }
	
  public void setMixChA_21(String type, Object val) {
    setMixChA(21, type, val);
  }
	
  public void setMixChA_22(String type, Object val) {
    setMixChA(22, type, val);
  }
	
  public void setMixChA_23(String type, Object val) {
    setMixChA(23, type, val);
  }

  private void setMixChA(int ch, String type, Object v) {
    // val must be a non-null Integer; otherwise the cast or unboxing throws.
    int val = ((Integer)v).intValue();
    // The result is limited to 0..15. Integer.MAX_VALUE is the signal that nothing is to be
    // written or sent.
    val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[ch], 0, 15);
    if(val == Integer.MAX_VALUE) return;
    // Two channels share a pair record. For example, ch 13 gives pair 6, and being odd it is
    // written to byte 9.
    int pair = ch/2;
    int idxByte = ch%2==0?2:9;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    // Only the pair's record is sent. The key identifies which channel's source-A setting changed.
    sendAudMixerCommand(pair, AUD_CH_SEL_SRC_A_KEYS[ch]);
  }

  public void setMixChB_0(String type, Object val) {
    setMixChB(0, type, val);
  }

  public void setMixChB_1(String type, Object val) {
    setMixChB(1, type, val);
  }

  public void setMixChB_2(String type, Object val) {
    setMixChB(2, type, val);
  }

  public void setMixChB_3(String type, Object val) {
    setMixChB(3, type, val);
  }

  public void setMixChB_4(String type, Object val) {
    setMixChB(4, type, val);
  }

  public void setMixChB_5(String type, Object val) {
    setMixChB(5, type, val);
  }

  public void setMixChB_6(String type, Object val) {
    setMixChB(6, type, val);
  }

  public void setMixChB_7(String type, Object val) {
    setMixChB(7, type, val);
  }

  public void setMixChB_8(String type, Object val) {
    setMixChB(8, type, val);
  }

  public void setMixChB_9(String type, Object val) {
    setMixChB(9, type, val);
  }

  public void setMixChB_10(String type, Object val) {
    setMixChB(10, type, val);
  }

  public void setMixChB_11(String type, Object val) {
    setMixChB(11, type, val);
  }

  public void setMixChB_12(String type, Object val) {
    setMixChB(12, type, val);
  }

  public void setMixChB_13(String type, Object val) {
    setMixChB(13, type, val);
  }

  public void setMixChB_14(String type, Object val) {
    setMixChB(14, type, val);
  }

  public void setMixChB_15(String type, Object val) {
    setMixChB(15, type, val);
  }

  public void setMixChB_16(String type, Object val) {
    setMixChB(16, type, val);
  }

  public void setMixChB_17(String type, Object val) {
    setMixChB(17, type, val);
  }

  public void setMixChB_18(String type, Object val) {
    setMixChB(18, type, val);
  }

  public void setMixChB_19(String type, Object val) {
    setMixChB(19, type, val);
  }

  public void setMixChB_20(String type, Object val) {
    setMixChB(20, type, val);
  }

  public void setMixChB_21(String type, Object val) {
    setMixChB(21, type, val);
  }

  public void setMixChB_22(String type, Object val) {
    setMixChB(22, type, val);
  }

  public void setMixChB_23(String type, Object val) {
    setMixChB(23, type, val);
  }

  private void setMixChB(int ch, String type, Object v) {
    int val = ((Integer)v).intValue();
    val = DensiteByteParser.getNewIntVal(type, val, mix_bCh_HD[ch], 0, 15);
    if(val == Integer.MAX_VALUE) return;
    int pair = ch / 2;
    // Source B for an even channel goes to byte 5 and for an odd channel to byte 12. For example,
    // ch 4 gives pair 2, byte 5.
    int idxByte = ch%2==0?5:12;
    audMixer_Bytes[pair][idxByte] = (byte)val ;
    sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
  }

  // Maps a source selection and channel to the hardware source and channel values for the current srcType
  private byte[] getMixerSrcHardValue(int src, int ch) {
    // An srcType outside 1 to 6, including the initial -1, returns source 0 and the channel
    // unchanged.
    int retSrc=0;
    int retCH = ch;
    if(srcType==1) {
      retSrc = src==0?0:1;
    } else if(srcType==2) {
      retSrc = src==0?0:1;
      if(src==1 && ch>7) retCH=ch-8;
      if(src==2 && ch<8) retCH=ch+8;
    } else if(srcType==3) {
      // Here the source byte passes through checkRange with limits 0 and 2, unlike the other
      // types.
      retSrc = checkRange(src, 0, 2);
      if(src!=0 && ch>8) retCH = ch-8;
    } else if(srcType==4) {
      // Sources 1 and 2 share hardware source 1, and anything above 2 maps to source 2. Any other
      // value, including 0, keeps source 0.
      if(src==1 || src==2) retSrc = 1;
      else if(src>2) retSrc = 2;

      if((src==1 || src==3) && ch>7) retCH=ch-8;
      if(src==2 && ch<8) retCH=ch+8;
    } else if(srcType==5) {
      // For srcType 5, sources 0 and 1 both stay on hardware source 0.
      if(src>1) retSrc=2;
      if((src==1 || src==2) && ch>7) retCH=ch-8;
      if(src==3 && ch<8) retCH=ch+8;
    } else if(srcType==6) {
      if(src>2) retSrc = 2;
      else if(src>0) retSrc = 1;

      if((src==1 || src==3) && ch>7) retCH=ch-8;
      if((src==2 || src==4) && ch<8) retCH=ch+8;
    }

    // Both values are narrowed to a byte each.
    return new byte[]{(byte)retSrc,(byte)retCH};
  }

  
  /**********************
   * Mixer Levels A & B *
   **********************/

  public void setMixLevelA_0(String type, Object val) {
    // This call only forwards the value. The matching parameter object decides what reaches the
    // hardware.
    mix_aLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());
  }

  public void setMixLevelA_1(String type, Object val) {
    mix_aLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_2(String type, Object val) {
    mix_aLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_3(String type, Object val) {
    mix_aLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_4(String type, Object val) {
    mix_aLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_5(String type, Object val) {
    mix_aLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_6(String type, Object val) {
    mix_aLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_7(String type, Object val) {
    mix_aLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_8(String type, Object val) {
    mix_aLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_9(String type, Object val) {
    mix_aLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_10(String type, Object val) {
    mix_aLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_11(String type, Object val) {
    mix_aLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_12(String type, Object val) {
    mix_aLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_13(String type, Object val) {
    mix_aLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_14(String type, Object val) {
    mix_aLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_15(String type, Object val) {
    mix_aLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_16(String type, Object val) {
    mix_aLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_17(String type, Object val) {
    mix_aLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_18(String type, Object val) {
    mix_aLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_19(String type, Object val) {
    mix_aLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_20(String type, Object val) {
    mix_aLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_21(String type, Object val) {
    mix_aLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_22(String type, Object val) {
    mix_aLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelA_23(String type, Object val) {
    mix_aLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());;
  }
  
  /**
   * val is stored as a byte, so only its low 8 bits are kept. The even channel of the pair uses
   * byte 3 and the odd one byte 10.
   */
  private void setAudioMixerLevelA(int ch, int val) {
    int pair = ch / 2;
    if(ch%2 == 0) {
      audMixer_Bytes[pair][3] = (byte)val;
    } else {
      audMixer_Bytes[pair][10] = (byte)val;
    }
    sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
  }

  public void setMixLevelB_0(String type, Object val) {
    mix_bLevelParameters[0].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_1(String type, Object val) {
    mix_bLevelParameters[1].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_2(String type, Object val) {
    mix_bLevelParameters[2].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_3(String type, Object val) {
    mix_bLevelParameters[3].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_4(String type, Object val) {
    mix_bLevelParameters[4].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_5(String type, Object val) {
    mix_bLevelParameters[5].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_6(String type, Object val) {
    mix_bLevelParameters[6].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_7(String type, Object val) {
    mix_bLevelParameters[7].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_8(String type, Object val) {
    mix_bLevelParameters[8].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_9(String type, Object val) {
    mix_bLevelParameters[9].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_10(String type, Object val) {
    mix_bLevelParameters[10].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_11(String type, Object val) {
    mix_bLevelParameters[11].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_12(String type, Object val) {
    mix_bLevelParameters[12].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_13(String type, Object val) {
    mix_bLevelParameters[13].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_14(String type, Object val) {
    mix_bLevelParameters[14].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_15(String type, Object val) {
    mix_bLevelParameters[15].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_16(String type, Object val) {
    mix_bLevelParameters[16].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_17(String type, Object val) {
    mix_bLevelParameters[17].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_18(String type, Object val) {
    mix_bLevelParameters[18].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_19(String type, Object val) {
    mix_bLevelParameters[19].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_20(String type, Object val) {
    mix_bLevelParameters[20].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_21(String type, Object val) {
    mix_bLevelParameters[21].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_22(String type, Object val) {
    mix_bLevelParameters[22].setParameterValue(type, ((Integer)val).intValue());;
  }

  public void setMixLevelB_23(String type, Object val) {
    mix_bLevelParameters[23].setParameterValue(type, ((Integer)val).intValue());;
  }
  
  /**
   * The even channel writes level B to byte 6 and the odd one to byte 13. Only the low 8 bits of
   * val are kept.
   */
  private void setAudioMixerLevelB(int ch, int val) {
    int pair = ch / 2;
    if(ch%2 == 0) {
      audMixer_Bytes[pair][6] = (byte)val;
    } else {
      audMixer_Bytes[pair][13] = (byte)val;
    }
    sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
  }

  /*************
   * Mixer SWAP.
   *************/
  public void setMixSwap_0(String type, Object val) {
    setMixSwap(0, type, ((Integer)val).intValue());
  }
  public void setMixSwap_1(String type, Object val) {
    setMixSwap(1, type, ((Integer)val).intValue());
  }
  public void setMixSwap_2(String type, Object val) {
    setMixSwap(2, type, ((Integer)val).intValue());
  }
  public void setMixSwap_3(String type, Object val) {
    setMixSwap(3, type, ((Integer)val).intValue());
  }
  public void setMixSwap_4(String type, Object val) {
    setMixSwap(4, type, ((Integer)val).intValue());
  }
  public void setMixSwap_5(String type, Object val) {
    setMixSwap(5, type, ((Integer)val).intValue());
  }
  public void setMixSwap_6(String type, Object val) {
    setMixSwap(6, type, ((Integer)val).intValue());
  }
  public void setMixSwap_7(String type, Object val) {
    setMixSwap(7, type, ((Integer)val).intValue());
  }
  public void setMixSwap_8(String type, Object val) {
    setMixSwap(8, type, ((Integer)val).intValue());
  }
  public void setMixSwap_9(String type, Object val) {
    setMixSwap(9, type, ((Integer)val).intValue());
  }
  public void setMixSwap_10(String type, Object val) {
    setMixSwap(10, type, ((Integer)val).intValue());
  }
  public void setMixSwap_11(String type, Object val) {
    setMixSwap(11, type, ((Integer)val).intValue());
  }

  /**
   * idx is a pair index from 0 to 11, not a channel. The value is limited to 0 or 1.
   */
  private void setMixSwap(int idx, String type, int val) {
    val = DensiteByteParser.getNewIntVal(type, val, mix_Swap[idx], 0, 1);
    if(val == Integer.MAX_VALUE) return;
    // Only bit 4 of byte 0 changes, so the other bits of that byte are kept.
    audMixer_Bytes[idx][0] = (byte)DensiteByteParser.insertBitInByte(audMixer_Bytes[idx][0], val, 4);
    sendAudMixerCommand(idx, IC_StringKeys.MIXER_SWAP_KEYS[idx]);
  }

  /**
   * Every mixer change resends the full 14-byte record of its channel pair, so each field of that
   * pair goes out again. Callers must write their field into audMixer_Bytes before calling this.
   * pair must be 0 to 11, or the array read throws.
   */
  private void sendAudMixerCommand(int pair, String key) {
    // The message is 17 bytes: three header bytes, then the pair's 14 bytes copied from offset 3.
    byte[] msg = new byte[17];
    // Pairs 0 to 7 go out on command 0x108A with the pair as index. Pairs 8 to 11 use 0x108D and
    // restart the index at 0. For example, pair 9 sends msg[2]=1.
    if(pair<8) {
      msg[0]=0x10;
      msg[1]=(byte)0x8A;
      msg[2]=(byte)pair;
    } else {
      msg[0]=0x10;
      msg[1]=(byte)0x8D;
      msg[2]=(byte)(pair-8);
    }
    for (int i=0; i<14; i++) {
      msg[3+i]=audMixer_Bytes[pair][i];
    }
    // The command code passed here must match the header chosen above for the same pair.
    if(pair<8) {
      setCommand(0x108A, msg, key, false);
    } else {
      setCommand(0x108D, msg, key, false);
    }
  }

}
