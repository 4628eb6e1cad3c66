package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that keeps the audio mixer and audio processing command blocks as byte arrays per
 * channel pair. Each setter patches its bytes in place and sends the pair's block.
 */
public class MTDensiteService_73 extends MTDensiteCardService2 implements XVP1801_0073Interface,
        MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {

  /**
   * Upper bound passed to getNewIntVal for the A and B bus selections.
   */
  private int maxAbusValue;

  /**
   * Cached per-channel mixer state for 24 channels, indexed by channel. Every entry starts at -1.
   * Setters read these values to rebuild bytes that share fields with the one being changed.
   */
  int[] mix_mode_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                };

  int[] mix_aBus_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                };

  int[] mix_aCh_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                  -1,-1,-1,-1,-1,-1,
                                  -1,-1,-1,-1,-1,-1,
                                  -1,-1,-1,-1,-1,-1,
                                };

  int[] mix_bBus_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                 -1,-1,-1,-1,-1,-1,
                                };

  int[] mix_bCh_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                  -1,-1,-1,-1,-1,-1,
                                  -1,-1,-1,-1,-1,-1,
                                  -1,-1,-1,-1,-1,-1,
                                };

  int[] mix_mute_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                   -1,-1,-1,-1,-1,-1,
                                   -1,-1,-1,-1,-1,-1,
                                   -1,-1,-1,-1,-1,-1,
                                 };

  int[] mix_mixLvl_HD = new int[] { -1, -1, -1, -1, -1, -1,
                                     -1,-1,-1,-1,-1,-1,
                                     -1,-1,-1,-1,-1,-1,
                                     -1,-1,-1,-1,-1,-1,
                                   };

  /**
   * One swap value per channel pair (12 pairs), placed at bit 4 of the even channel's byte 0.
   */
  int[] mix_Swap = new int[] { -1, -1, -1, -1, -1, -1,-1,-1,-1,-1,-1,-1};

  /**
   * Mixer block of 14 bytes per pair: bytes 0 to 6 belong to the even channel and bytes 7 to 13 to
   * the odd one.
   */
  private byte[][] audMixer_Bytes = new byte[12][14];
  /**
   * Processing block of 16 bytes per pair. The delay bytes sit at 3 to 5 for the even channel and
   * 11 to 13 for the odd one.
   */
  private byte[][] audProcBytes = new byte[8][16];

  /**
   * A value of 1 links the coarse delays of a pair. diff_coarse holds the gap that is kept between
   * them.
   */
  private int[] lock_val = new int[8];
  private int[] diff_coarse = new int[8];

  /**
   * Subtracted from coarse delays just before encoding. It also raises the clamp limit above 2000
   * by the same amount.
   */
  private int delayCoarseSubstract = 0;

  /**
   * Writes the coarse delay of one channel into its pair's block: even channels use bytes 3 and 4,
   * odd channels bytes 11 and 12. A channel of -1 does nothing and sends nothing.
   */
  private void setAudioProc_DelayC(int ch, int val) {
    if(ch != -1){
      int pair = ch / 2;
      // When the pair is locked, the partner channel follows so that the two keep their gap of
      // diff_coarse[pair]. Only the partner is clamped to [0, mx]; if it would leave that range,
      // val is moved back to keep the gap. Example: diff 100, even val 50 gives partner -50, which
      // is clamped to 0, and val becomes 100.
      if(lock_val[pair] == 1){
        int oVal = 0;
        int mx = 2000 + delayCoarseSubstract;
        if(ch % 2 == 0){
          oVal = val - diff_coarse[pair];
          if(oVal > mx){ oVal = mx; val = oVal + diff_coarse[pair]; }
          if(oVal < 0){ oVal = 0; val = oVal + diff_coarse[pair]; }
          // The offset is removed from both values only after clamping, so the limit of 2000
          // applies before the offset. Example: an offset of 10 and val 500 encode as 490.
          val -= delayCoarseSubstract; oVal -= delayCoarseSubstract;
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
          audProcBytes[pair][3] = xx[0]; audProcBytes[pair][4] = xx[1];
          audProcBytes[pair][11] = oxx[0]; audProcBytes[pair][12] = oxx[1];
        } else {
          // On an odd channel the partner is the even one and sits diff_coarse[pair] above it.
          // Example: diff 100, val 1950 gives partner 2050, clamped to 2000, and val becomes 1900.
          oVal = val + diff_coarse[pair];
          if(oVal > mx){ oVal = mx; val = oVal - diff_coarse[pair]; }
          if(oVal < 0){ oVal = 0; val = oVal - diff_coarse[pair]; }
          val -= delayCoarseSubstract; oVal -= delayCoarseSubstract;
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
          // The roles are swapped here, so the partner's value goes into the even slot (bytes 3
          // and 4).
          audProcBytes[pair][3] = oxx[0]; audProcBytes[pair][4] = oxx[1];
          audProcBytes[pair][11] = xx[0]; audProcBytes[pair][12] = xx[1];
        }
      } else {
        val -= delayCoarseSubstract;
        if(ch % 2 == 0){
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          audProcBytes[pair][3] = xx[0]; audProcBytes[pair][4] = xx[1];
        } else {
          byte[] xx = DensiteByteParser.set2BytesVal(val);
          audProcBytes[pair][11] = xx[0]; audProcBytes[pair][12] = xx[1];
        }
      }
      // Every path above has rewritten the block, so it is always sent, even when nothing was
      // clamped.
      sendAudProcCommand(pair, AUDIO_DLY_C_KEYS[ch]);
    }
  }

  /**
   * Fine delay is stored as val - 100 in one signed byte: even channels use byte 5, odd channels
   * byte 13. Example: 100 becomes 0 and 150 becomes 50. Only the low 8 bits survive the cast.
   */
  private void setAudioProc_DelayF(int ch, int val) {
    if(ch != -1){
      int pair = ch / 2;
      if(ch % 2 == 0){
        audProcBytes[pair][5] = (byte) (val - 100);
      } else {
        audProcBytes[pair][13] = (byte) (val - 100);
      }
      sendAudProcCommand(pair, AUDIO_DLY_F_KEYS[ch]);
    }
  }

  /**
   * Each wrapper unboxes val, so a null throws NullPointerException and a non-Integer throws
   * ClassCastException before any bytes change.
   */
  public void setMixMode_0(String type, Object val) { setMixMode(0, type, (Integer) val); }

  public void setMixMode_1(String type, Object val) { setMixMode(1, type, (Integer) val); }

  public void setMixMode_2(String type, Object val) { setMixMode(2, type, (Integer) val); }

  public void setMixMode_3(String type, Object val) { setMixMode(3, type, (Integer) val); }

  public void setMixMode_4(String type, Object val) { setMixMode(4, type, (Integer) val); }

  public void setMixMode_5(String type, Object val) { setMixMode(5, type, (Integer) val); }

  public void setMixMode_6(String type, Object val) { setMixMode(6, type, (Integer) val); }

  public void setMixMode_7(String type, Object val) { setMixMode(7, type, (Integer) val); }

  public void setMixMode_8(String type, Object val) { setMixMode(8, type, (Integer) val); }

  public void setMixMode_9(String type, Object val) { setMixMode(9, type, (Integer) val); }

  public void setMixMode_10(String type, Object val) { setMixMode(10, type, (Integer) val); }

  public void setMixMode_11(String type, Object val) { setMixMode(11, type, (Integer) val); }

  public void setMixMode_12(String type, Object val) { setMixMode(12, type, (Integer) val); }

  public void setMixMode_13(String type, Object val) { setMixMode(13, type, (Integer) val); }

  public void setMixMode_14(String type, Object val) { setMixMode(14, type, (Integer) val); }

  public void setMixMode_15(String type, Object val) { setMixMode(15, type, (Integer) val); }

  public void setMixMode_16(String type, Object val) { setMixMode(16, type, (Integer) val); }

  public void setMixMode_17(String type, Object val) { setMixMode(17, type, (Integer) val); }

  public void setMixMode_18(String type, Object val) { setMixMode(18, type, (Integer) val); }

  public void setMixMode_19(String type, Object val) { setMixMode(19, type, (Integer) val); }

  public void setMixMode_20(String type, Object val) { setMixMode(20, type, (Integer) val); }

  public void setMixMode_21(String type, Object val) { setMixMode(21, type, (Integer) val); }

  public void setMixMode_22(String type, Object val) { setMixMode(22, type, (Integer) val); }

  public void setMixMode_23(String type, Object val) { setMixMode(23, type, (Integer) val); }

  /**
   * Mode occupies bits 0 to 2 of the channel's control byte: byte 0 for even channels, byte 7 for
   * odd ones. Mute sits at bit 3, and the pair's swap at bit 4 of byte 0 only.
   */
  private void setMixMode(int idx, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mode_HD[idx],
                                         0,
                                         4
                                         );
    // A result of Integer.MAX_VALUE ends the call without touching the bytes or sending.
    if(val == Integer.MAX_VALUE){
      return;
    }

    int pair = idx / 2;
    // Setting mode 4 on an odd channel whose even partner is not in mode 3 also rewrites the
    // partner's byte 0 with mode 3. The partner keeps its cached swap and mute bits.
    if(val == 4 && (idx % 2 == 1) && mix_mode_HD[idx - 1] != 3){
      audMixer_Bytes[pair][0] = (byte) (mix_Swap[idx / 2] << 4
                                        | mix_mute_HD[idx - 1] << 3
                                        | 0x03
                                        );
    } else if(val == 2){
      audMixer_Bytes[pair][(idx % 2 == 0) ? 3 : 10] = (byte) 0xC0;
    }

    int idxByte = (idx % 2 == 0) ? 0 : 7;
    if(idxByte == 0){
      audMixer_Bytes[pair][idxByte] = (byte) (mix_Swap[idx / 2] << 4
                                              | mix_mute_HD[idx] << 3
                                              | val
                                              );
    } else {
      // The odd channel's byte carries no swap bits; swap lives only in the even channel's byte 0.
      audMixer_Bytes[pair][idxByte] = (byte) (mix_mute_HD[idx] << 3
                                              | val
                                              );
    }
    // The pair's whole block is sent, so the level and partner bytes written above go out in the
    // same command.
    sendAudMixerCommand(pair, AUD_OP_MODE_KEYS[pair]);
  }

  public void setMixMute_0(String type, Object val) { setMixMute(0, type, (Integer) val); }

  public void setMixMute_1(String type, Object val) { setMixMute(1, type, (Integer) val); }

  public void setMixMute_2(String type, Object val) { setMixMute(2, type, (Integer) val); }

  public void setMixMute_3(String type, Object val) { setMixMute(3, type, (Integer) val); }

  public void setMixMute_4(String type, Object val) { setMixMute(4, type, (Integer) val); }

  public void setMixMute_5(String type, Object val) { setMixMute(5, type, (Integer) val); }

  public void setMixMute_6(String type, Object val) { setMixMute(6, type, (Integer) val); }

  public void setMixMute_7(String type, Object val) { setMixMute(7, type, (Integer) val); }

  public void setMixMute_8(String type, Object val) { setMixMute(8, type, (Integer) val); }

  public void setMixMute_9(String type, Object val) { setMixMute(9, type, (Integer) val); }

  public void setMixMute_10(String type, Object val) { setMixMute(10, type, (Integer) val); }

  public void setMixMute_11(String type, Object val) { setMixMute(11, type, (Integer) val); }

  public void setMixMute_12(String type, Object val) { setMixMute(12, type, (Integer) val); }

  public void setMixMute_13(String type, Object val) { setMixMute(13, type, (Integer) val); }

  public void setMixMute_14(String type, Object val) { setMixMute(14, type, (Integer) val); }

  public void setMixMute_15(String type, Object val) { setMixMute(15, type, (Integer) val); }

  public void setMixMute_16(String type, Object val) { setMixMute(16, type, (Integer) val); }

  public void setMixMute_17(String type, Object val) { setMixMute(17, type, (Integer) val); }

  public void setMixMute_18(String type, Object val) { setMixMute(18, type, (Integer) val); }

  public void setMixMute_19(String type, Object val) { setMixMute(19, type, (Integer) val); }

  public void setMixMute_20(String type, Object val) { setMixMute(20, type, (Integer) val); }

  public void setMixMute_21(String type, Object val) { setMixMute(21, type, (Integer) val); }

  public void setMixMute_22(String type, Object val) { setMixMute(22, type, (Integer) val); }

  public void setMixMute_23(String type, Object val) { setMixMute(23, type, (Integer) val); }

  /**
   * Mute accepts 0 or 1 and is placed at bit 3 beside the cached mode. Rebuilding the whole byte
   * keeps mode and swap as cached.
   */
  private void setMixMute(int idx, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mute_HD[idx],
                                         0,
                                         1
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }

    int pair = idx / 2;
    int idxByte = (idx % 2 == 0) ? 0 : 7;
    if(idxByte == 0){
      audMixer_Bytes[pair][idxByte] = (byte) (mix_Swap[idx / 2] << 4
                                              | val << 3
                                              | mix_mode_HD[idx]
                                              );
    } else {
      audMixer_Bytes[pair][idxByte] = (byte) (val << 3
                                              | mix_mode_HD[idx]
                                              );
    }
    sendAudMixerCommand(pair, AUD_MUTE_MIX_KEYS[pair]);
  }

  public void setMixSum_0(String type, Object val) { setMixSum(0, type, (Integer) val); }

  public void setMixSum_1(String type, Object val) { setMixSum(1, type, (Integer) val); }

  public void setMixSum_2(String type, Object val) { setMixSum(2, type, (Integer) val); }

  public void setMixSum_3(String type, Object val) { setMixSum(3, type, (Integer) val); }

  public void setMixSum_4(String type, Object val) { setMixSum(4, type, (Integer) val); }

  public void setMixSum_5(String type, Object val) { setMixSum(5, type, (Integer) val); }

  public void setMixSum_6(String type, Object val) { setMixSum(6, type, (Integer) val); }

  public void setMixSum_7(String type, Object val) { setMixSum(7, type, (Integer) val); }

  public void setMixSum_8(String type, Object val) { setMixSum(8, type, (Integer) val); }

  public void setMixSum_9(String type, Object val) { setMixSum(9, type, (Integer) val); }

  public void setMixSum_10(String type, Object val) { setMixSum(10, type, (Integer) val); }

  public void setMixSum_11(String type, Object val) { setMixSum(11, type, (Integer) val); }

  public void setMixSum_12(String type, Object val) { setMixSum(12, type, (Integer) val); }

  public void setMixSum_13(String type, Object val) { setMixSum(13, type, (Integer) val); }

  public void setMixSum_14(String type, Object val) { setMixSum(14, type, (Integer) val); }

  public void setMixSum_15(String type, Object val) { setMixSum(15, type, (Integer) val); }

  public void setMixSum_16(String type, Object val) { setMixSum(16, type, (Integer) val); }

  public void setMixSum_17(String type, Object val) { setMixSum(17, type, (Integer) val); }

  public void setMixSum_18(String type, Object val) { setMixSum(18, type, (Integer) val); }

  public void setMixSum_19(String type, Object val) { setMixSum(19, type, (Integer) val); }

  public void setMixSum_20(String type, Object val) { setMixSum(20, type, (Integer) val); }

  public void setMixSum_21(String type, Object val) { setMixSum(21, type, (Integer) val); }

  public void setMixSum_22(String type, Object val) { setMixSum(22, type, (Integer) val); }

  public void setMixSum_23(String type, Object val) { setMixSum(23, type, (Integer) val); }

  /**
   * The level index 0, 1 or 2 is sent as the byte 0xB4, 0xBA or 0xC0. It goes to byte 3 for even
   * channels and byte 10 for odd ones.
   */
  private void setMixSum(int ch, String type, int val){
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_mixLvl_HD[ch],
                                          0,
                                          2
                                          );
    if(val == Integer.MAX_VALUE){
      return;
    }

    if(val == 0){
      val = 0xB4;
    } else if(val == 1){
      val = 0xBA;
    } else {
      val = 0xC0;
    }

    int pair = ch / 2;
    if(ch % 2 == 0){
      audMixer_Bytes[pair][3] = (byte) val;
    } else {
      audMixer_Bytes[pair][10] = (byte) val;
    }

    sendAudMixerCommand(pair, AUD_LEVEL_SUM_KEYS[ch]);
  }

  public void setMixAbusA_0(String type, Object val) { setMixAbusA(0, type, val); }

  public void setMixAbusA_1(String type, Object val) { setMixAbusA(1, type, val); }

  public void setMixAbusA_2(String type, Object val) { setMixAbusA(2, type, val); }

  public void setMixAbusA_3(String type, Object val) { setMixAbusA(3, type, val); }

  public void setMixAbusA_4(String type, Object val) { setMixAbusA(4, type, val); }

  public void setMixAbusA_5(String type, Object val) { setMixAbusA(5, type, val); }

  public void setMixAbusA_6(String type, Object val) { setMixAbusA(6, type, val); }

  public void setMixAbusA_7(String type, Object val) { setMixAbusA(7, type, val); }

  public void setMixAbusA_8(String type, Object val) { setMixAbusA(8, type, val); }

  public void setMixAbusA_9(String type, Object val) { setMixAbusA(9, type, val); }

  public void setMixAbusA_10(String type, Object val) { setMixAbusA(10, type, val); }

  public void setMixAbusA_11(String type, Object val) { setMixAbusA(11, type, val); }

  public void setMixAbusA_12(String type, Object val) { setMixAbusA(12, type, val); }

  public void setMixAbusA_13(String type, Object val) { setMixAbusA(13, type, val); }

  public void setMixAbusA_14(String type, Object val) { setMixAbusA(14, type, val); }

  public void setMixAbusA_15(String type, Object val) { setMixAbusA(15, type, val); }

  public void setMixAbusA_16(String type, Object val) { setMixAbusA(16, type, val); }

  public void setMixAbusA_17(String type, Object val) { setMixAbusA(17, type, val); }

  public void setMixAbusA_18(String type, Object val) { setMixAbusA(18, type, val); }

  public void setMixAbusA_19(String type, Object val) { setMixAbusA(19, type, val); }

  public void setMixAbusA_20(String type, Object val) { setMixAbusA(20, type, val); }

  public void setMixAbusA_21(String type, Object val) { setMixAbusA(21, type, val); }

  public void setMixAbusA_22(String type, Object val) { setMixAbusA(22, type, val); }

  public void setMixAbusA_23(String type, Object val) { setMixAbusA(23, type, val); }

  /**
   * Bus A of a channel is stored as two adjacent bytes: bus then channel, at 1 and 2 for even
   * channels and 8 and 9 for odd ones. The bus value is limited to 0..maxAbusValue.
   */
  private void setMixAbusA(int ch, String type, Object v){
    int val = ((Integer) v).intValue();
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_aBus_HD[ch],
                                         0,
                                         maxAbusValue
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }
    int pair = ch / 2, idxByte = (ch % 2 == 0) ? 1 : 8;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    // The channel byte is re-sent from the cache, so changing the bus never changes the selected
    // channel.
    audMixer_Bytes[pair][idxByte + 1] = (byte) mix_aCh_HD[ch];
    sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_A_KEYS[pair]);
  }

  public void setMixAbusB_0(String type, Object val) { setMixAbusB(0, type, val); }

  public void setMixAbusB_1(String type, Object val) { setMixAbusB(1, type, val); }

  public void setMixAbusB_2(String type, Object val) { setMixAbusB(2, type, val); }

  public void setMixAbusB_3(String type, Object val) { setMixAbusB(3, type, val); }

  public void setMixAbusB_4(String type, Object val) { setMixAbusB(4, type, val); }

  public void setMixAbusB_5(String type, Object val) { setMixAbusB(5, type, val); }

  public void setMixAbusB_6(String type, Object val) { setMixAbusB(6, type, val); }

  public void setMixAbusB_7(String type, Object val) { setMixAbusB(7, type, val); }

  public void setMixAbusB_8(String type, Object val) { setMixAbusB(8, type, val); }

  public void setMixAbusB_9(String type, Object val) { setMixAbusB(9, type, val); }

  public void setMixAbusB_10(String type, Object val) { setMixAbusB(10, type, val); }

  public void setMixAbusB_11(String type, Object val) { setMixAbusB(11, type, val); }

  public void setMixAbusB_12(String type, Object val) { setMixAbusB(12, type, val); }

  public void setMixAbusB_13(String type, Object val) { setMixAbusB(13, type, val); }

  public void setMixAbusB_14(String type, Object val) { setMixAbusB(14, type, val); }

  public void setMixAbusB_15(String type, Object val) { setMixAbusB(15, type, val); }

  public void setMixAbusB_16(String type, Object val) { setMixAbusB(16, type, val); }

  public void setMixAbusB_17(String type, Object val) { setMixAbusB(17, type, val); }

  public void setMixAbusB_18(String type, Object val) { setMixAbusB(18, type, val); }

  public void setMixAbusB_19(String type, Object val) { setMixAbusB(19, type, val); }

  public void setMixAbusB_20(String type, Object val) { setMixAbusB(20, type, val); }

  public void setMixAbusB_21(String type, Object val) { setMixAbusB(21, type, val); }

  public void setMixAbusB_22(String type, Object val) { setMixAbusB(22, type, val); }

  public void setMixAbusB_23(String type, Object val) { setMixAbusB(23, type, val); }

  /**
   * Bus B uses bytes 4 and 5 for even channels and 11 and 12 for odd ones, laid out like bus A.
   */
  private void setMixAbusB(int ch, String type, Object v){
    int val = ((Integer) v).intValue();
    val = DensiteByteParser.getNewIntVal(type,
                                         val,
                                         mix_bBus_HD[ch],
                                         0,
                                         maxAbusValue
                                         );
    if(val == Integer.MAX_VALUE){
      return;
    }
    int pair = ch / 2, idxByte = (ch % 2 == 0) ? 4 : 11;
    audMixer_Bytes[pair][idxByte] = (byte) val;
    audMixer_Bytes[pair][idxByte + 1] = (byte) mix_bCh_HD[ch];
    sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
  }

  public void setMixChA_0(String type, Object val) { setMixChA(0, type, val); }

  public void setMixChA_1(String type, Object val) { setMixChA(1, type, val); }

  public void setMixChA_2(String type, Object val) { setMixChA(2, type, val); }

  public void setMixChA_3(String type, Object val) { setMixChA(3, type, val); }

  public void setMixChA_4(String type, Object val) { setMixChA(4, type, val); }

  public void setMixChA_5(String type, Object val) { setMixChA(5, type, val); }

  public void setMixChA_6(String type, Object val) { setMixChA(6, type, val); }

  public void setMixChA_7(String type, Object val) { setMixChA(7, type, val); }

  public void setMixChA_8(String type, Object val) { setMixChA(8, type, val); }
}
