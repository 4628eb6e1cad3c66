package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.URI;
import java.util.Map;

/**
 * Card service holding dynamics settings for 16 processors and ten parameter tolerance alarms.
 * Dynamics writes go out as a whole cached channel block, so a processor's block must be received
 * before any of its settings can be written.
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface,
        RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener,
        AR_ConverterListener, MillisCountTimerClient {

  // ********************************************************************************************************************************************************
  // dynamic features
  // ********************************************************************************************************************************************************

  private byte[] meterBytes;
  /**
   * -1 marks the value as not yet known. processCardOption does nothing while either field is
   * still -1.
   */
  private int in1Format = -1;
  private int cardModel = -1;
  /**
   * One cached channel block per processor. Rows stay null until the block is known, and
   * setDynaProcChannel checks for that.
   */
  private byte[][] dynaProcBytes = new byte[16][];
  /**
   * -1 lies outside the 0..3 and 0..8 ranges the setters accept, so it cannot be mistaken for an
   * accepted setting. There is one slot per processor 0..15.
   */
  private int[] dynaProcCompRelTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1, -1 };
  /**
   * Slots start null. Each must be filled before its setDynProcCompTh_N setter runs, or the call
   * throws NullPointerException.
   */
  private GenericControlParameterClass[] dynaProcCompTh = new GenericControlParameterClass[16];
  private int[] dynaProcCompRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1 };
  /**
   * Same rule as dynaProcCompTh: every slot must be filled before its setter is called.
   */
  private GenericControlParameterClass[] dynaProcExpTh = new GenericControlParameterClass[16];
  private int[] dynaProcExpRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
          -1, -1, -1, -1, -1, -1 };
  /**
   * Same rule as dynaProcCompTh: every slot must be filled before its setter is called.
   */
  private GenericControlParameterClass[] dynaProcDynaGain = new GenericControlParameterClass[16];
  // ********************************************************************************************************************************************************
  // Tolerance Alarms
  // ********************************************************************************************************************************************************

  private AlarmDescriptor alarmAllGain;
  private byte alarmAllGain_val;

  private AlarmDescriptor alarmChromaGain;
  private byte alarmChromaGain_val;

  private AlarmDescriptor alarmLumaGain;
  private byte alarmLumaGain_val;

  private AlarmDescriptor alarmHue;
  private byte alarmHue_val;

  private AlarmDescriptor alarmGGain;
  private byte alarmGGain_val;

  private AlarmDescriptor alarmBGain;
  private byte alarmBGain_val;

  private AlarmDescriptor alarmRGain;
  private byte alarmRGain_val;

  private AlarmDescriptor alarmGOffset;
  private byte alarmGOffset_val;

  private AlarmDescriptor alarmBOffset;
  private byte alarmBOffset_val;

  private AlarmDescriptor alarmROffset;
  private byte alarmROffset_val;

  private AlarmDescriptor[] allToleranceAlarms;

  // ********************************************************************************************************************************************************
  // dynamic processing functions
  // ********************************************************************************************************************************************************
  public void setDynProcCompReleaseTime_6(String parameterId,
          Object parameterValue) {
    // Each numbered setter fixes the processor index. The suffix must match the slot in the
    // 16-entry arrays and in the IC_StringKeys tables.
    setDynProcCompReleaseTime(6, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_7(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(7, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_8(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(8, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_9(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(9, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_10(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(10, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_11(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(11, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_12(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(12, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_13(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(13, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_14(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(14, parameterId, parameterValue);
  }

  public void setDynProcCompReleaseTime_15(String parameterId,
          Object parameterValue) {
    setDynProcCompReleaseTime(15, parameterId, parameterValue);
  }

  private void setDynProcCompReleaseTime(int processor, String parameterId,
          Object parameterValue) {
    // The stored value and the accepted range 0..3 go to the parser along with the incoming value.
    // parameterValue must be a non-null Integer, or the cast throws.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcCompRelTime[processor],
            0, 3);
    // Integer.MAX_VALUE from the parser is taken as no new value, so neither the cache nor the
    // card is touched.
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Release time sits at byte 4 of the channel block. Values 0..3 pass the byte cast unchanged.
    setDynaProcChannel(processor, 4, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[processor]);
  }

  /**
   * Threshold setters hand the value to the per-processor control object instead of editing the
   * cached block directly.
   */
  public void setDynProcCompTh_0(String parameterId, Object parameterValue) {
    dynaProcCompTh[0].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_1(String parameterId, Object parameterValue) {
    dynaProcCompTh[1].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_2(String parameterId, Object parameterValue) {
    dynaProcCompTh[2].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_3(String parameterId, Object parameterValue) {
    dynaProcCompTh[3].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_4(String parameterId, Object parameterValue) {
    dynaProcCompTh[4].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_5(String parameterId, Object parameterValue) {
    dynaProcCompTh[5].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_6(String parameterId, Object parameterValue) {
    dynaProcCompTh[6].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_7(String parameterId, Object parameterValue) {
    dynaProcCompTh[7].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_8(String parameterId, Object parameterValue) {
    dynaProcCompTh[8].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_9(String parameterId, Object parameterValue) {
    dynaProcCompTh[9].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcCompTh_10(String parameterId, Object parameterValue) {
    dynaProcCompTh[10].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompTh_11(String parameterId, Object parameterValue) {
    dynaProcCompTh[11].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompTh_12(String parameterId, Object parameterValue) {
    dynaProcCompTh[12].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompTh_13(String parameterId, Object parameterValue) {
    dynaProcCompTh[13].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompTh_14(String parameterId, Object parameterValue) {
    dynaProcCompTh[14].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompTh_15(String parameterId, Object parameterValue) {
    dynaProcCompTh[15].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcCompRatio_0(String parameterId, Object parameterValue) {
    setDynProcCompRatio(0, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_1(String parameterId, Object parameterValue) {
    setDynProcCompRatio(1, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_2(String parameterId, Object parameterValue) {
    setDynProcCompRatio(2, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_3(String parameterId, Object parameterValue) {
    setDynProcCompRatio(3, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_4(String parameterId, Object parameterValue) {
    setDynProcCompRatio(4, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_5(String parameterId, Object parameterValue) {
    setDynProcCompRatio(5, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_6(String parameterId, Object parameterValue) {
    setDynProcCompRatio(6, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_7(String parameterId, Object parameterValue) {
    setDynProcCompRatio(7, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_8(String parameterId, Object parameterValue) {
    setDynProcCompRatio(8, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_9(String parameterId, Object parameterValue) {
    setDynProcCompRatio(9, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_10(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(10, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_11(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(11, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_12(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(12, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_13(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(13, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_14(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(14, parameterId, parameterValue);
  }

  public void setDynProcCompRatio_15(String parameterId,
          Object parameterValue) {
    setDynProcCompRatio(15, parameterId, parameterValue);
  }

  private void setDynProcCompRatio(int processor, String parameterId,
          Object parameterValue) {
    // Same parser contract as the release time, with the range widened to 0..8.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcCompRatio[processor],
            0, 8);
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Compressor ratio sits at byte 6 of the channel block.
    setDynaProcChannel(processor, 6, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[processor]);
  }

  public void setDynProcExpTh_0(String parameterId, Object parameterValue) {
    dynaProcExpTh[0].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_1(String parameterId, Object parameterValue) {
    dynaProcExpTh[1].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_2(String parameterId, Object parameterValue) {
    dynaProcExpTh[2].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_3(String parameterId, Object parameterValue) {
    dynaProcExpTh[3].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_4(String parameterId, Object parameterValue) {
    dynaProcExpTh[4].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_5(String parameterId, Object parameterValue) {
    dynaProcExpTh[5].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_6(String parameterId, Object parameterValue) {
    dynaProcExpTh[6].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_7(String parameterId, Object parameterValue) {
    dynaProcExpTh[7].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_8(String parameterId, Object parameterValue) {
    dynaProcExpTh[8].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_9(String parameterId, Object parameterValue) {
    dynaProcExpTh[9].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_10(String parameterId, Object parameterValue) {
    dynaProcExpTh[10].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_11(String parameterId, Object parameterValue) {
    dynaProcExpTh[11].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_12(String parameterId, Object parameterValue) {
    dynaProcExpTh[12].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_13(String parameterId, Object parameterValue) {
    dynaProcExpTh[13].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_14(String parameterId, Object parameterValue) {
    dynaProcExpTh[14].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpTh_15(String parameterId, Object parameterValue) {
    dynaProcExpTh[15].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcExpRatio_0(String parameterId, Object parameterValue) {
    setDynProcExpRatio(0, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_1(String parameterId, Object parameterValue) {
    setDynProcExpRatio(1, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_2(String parameterId, Object parameterValue) {
    setDynProcExpRatio(2, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_3(String parameterId, Object parameterValue) {
    setDynProcExpRatio(3, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_4(String parameterId, Object parameterValue) {
    setDynProcExpRatio(4, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_5(String parameterId, Object parameterValue) {
    setDynProcExpRatio(5, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_6(String parameterId, Object parameterValue) {
    setDynProcExpRatio(6, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_7(String parameterId, Object parameterValue) {
    setDynProcExpRatio(7, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_8(String parameterId, Object parameterValue) {
    setDynProcExpRatio(8, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_9(String parameterId, Object parameterValue) {
    setDynProcExpRatio(9, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_10(String parameterId, Object parameterValue) {
    setDynProcExpRatio(10, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_11(String parameterId, Object parameterValue) {
    setDynProcExpRatio(11, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_12(String parameterId, Object parameterValue) {
    setDynProcExpRatio(12, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_13(String parameterId, Object parameterValue) {
    setDynProcExpRatio(13, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_14(String parameterId, Object parameterValue) {
    setDynProcExpRatio(14, parameterId, parameterValue);
  }

  public void setDynProcExpRatio_15(String parameterId, Object parameterValue) {
    setDynProcExpRatio(15, parameterId, parameterValue);
  }

  private void setDynProcExpRatio(int processor, String parameterId,
          Object parameterValue) {
    // Same range 0..8 as the compressor ratio, checked against this processor's stored expander
    // ratio.
    int val = DensiteByteParser.getNewIntVal(parameterId,
            ((Integer) parameterValue).intValue(), dynaProcExpRatio[processor], 0,
            8);
    if (val == Integer.MAX_VALUE) {
      return;
    }
    // Expander ratio sits at byte 8 of the channel block.
    setDynaProcChannel(processor, 8, (byte) val,
            IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[processor]);
  }

  public void setDynaProcChannel(int processor, int index, byte val,
          String infoKey) {
    // Writing needs the cached block because sendDynaProcMsg resends it whole. A null row means
    // the block has not arrived yet.
    if (dynaProcBytes[processor] != null) {
      dynaProcBytes[processor][index] = val;
      // The whole cached block is resent, not just the changed byte. Every other byte in
      // dynaProcBytes[processor] must therefore still match the card, or it is overwritten with
      // stale data.
      sendDynaProcMsg(processor, infoKey);
    } else {
      // channel data not known yet: request it from the card
      byte[] stab = new byte[3];
      // This request shares the leading byte and the processor slot with the write in
      // sendDynaProcMsg. It carries 0 instead of 2 in the second byte and uses a different command
      // code.
      stab[0] = 21;
      stab[1] = 0;
      stab[2] = (byte) processor;
      setCommand(5376, stab, infoKey, true);
    }

  }

  /**
   * Gain setters go through the per-processor control object in the same way as the thresholds.
   */
  public void setDynProcGain_0(String parameterId, Object parameterValue) {
    dynaProcDynaGain[0].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_1(String parameterId, Object parameterValue) {
    dynaProcDynaGain[1].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_2(String parameterId, Object parameterValue) {
    dynaProcDynaGain[2].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_3(String parameterId, Object parameterValue) {
    dynaProcDynaGain[3].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_4(String parameterId, Object parameterValue) {
    dynaProcDynaGain[4].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_5(String parameterId, Object parameterValue) {
    dynaProcDynaGain[5].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_6(String parameterId, Object parameterValue) {
    dynaProcDynaGain[6].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_7(String parameterId, Object parameterValue) {
    dynaProcDynaGain[7].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_8(String parameterId, Object parameterValue) {
    dynaProcDynaGain[8].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_9(String parameterId, Object parameterValue) {
    dynaProcDynaGain[9].setParameterValue(parameterId, (Integer) parameterValue);
  }

  public void setDynProcGain_10(String parameterId, Object parameterValue) {
    dynaProcDynaGain[10].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcGain_11(String parameterId, Object parameterValue) {
    dynaProcDynaGain[11].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcGain_12(String parameterId, Object parameterValue) {
    dynaProcDynaGain[12].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcGain_13(String parameterId, Object parameterValue) {
    dynaProcDynaGain[13].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcGain_14(String parameterId, Object parameterValue) {
    dynaProcDynaGain[14].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  public void setDynProcGain_15(String parameterId, Object parameterValue) {
    dynaProcDynaGain[15].setParameterValue(parameterId,
            (Integer) parameterValue);
  }

  private void sendDynaProcMsg(int processor, String infoKey) {
    // Three header bytes plus up to nine channel bytes. The setters write cache indices 4, 6 and
    // 8, which are sent at st[6], st[8] and st[10].
    byte[] st = new byte[12];
    st[0] = 21;
    st[1] = 2;
    st[2] = (byte) processor;
    // Byte 0 of the cached block is skipped and the rest lands from st[3] on, so cached index i
    // goes out at st[i + 2]. A 10-byte block fills st[3..11] with 9 bytes. A longer block
    // overflows st and throws, and a shorter one leaves the tail of st at zero.
    System.arraycopy(dynaProcBytes[processor], 1, st, 3,
            dynaProcBytes[processor].length - 1);
    setCommand(5378, st, infoKey, false);
  }

  public void setStartDynamicALm(String parameterId, Object parameterValue) {
    // meterBytes must be set and hold at least five bytes, or st[6] below falls outside the array.
    // The two extra slots at the front take the header.
    byte[] st = new byte[meterBytes.length + 2];
    System.arraycopy(meterBytes, 0, st, 2, meterBytes.length);
    st[0] = 16;
    st[1] = (byte) 0xA2;
    // After the two-byte shift, st[6] would hold meterBytes[4]. It is replaced by meterBytes[1]
    // with the top bit set, e.g. 0x05 becomes 0x85. meterBytes[1] itself is still sent unchanged
    // at st[3].
    st[6] = (byte) (meterBytes[1] | 0x80);
    setCommand(4162, st, parameterId, false);
  }

  // ********************************************************************************************************************************************************
  // Card Option
  // ********************************************************************************************************************************************************

  private void processCardOption(Map exMap) {
    // Both inputs must be known. With either still at -1, no parameter info is changed.
    if (cardModel == -1 || in1Format == -1) {
      return;
    }

    // False for model 2, or for model 3 with in1Format above 1. Model 3 with in1Format 2 gives
    // false, and with in1Format 1 gives true. Models 0 and 1 always give true.
    boolean outlf = (!(cardModel == 2 || (cardModel == 3 && in1Format > 1)));

    {
      changeParameterInfo(exMap, "vOutFormat_INFO", outlf, null);
    }
    // Only model 0 sets this flag, and it applies to both output source entries.
    boolean isOutXVP = (cardModel == 0);
    {
      changeParameterInfo(exMap, "vOutput1Source_INFO", isOutXVP, null);
    }
    {
      changeParameterInfo(exMap, "vOutput2Source_INFO", isOutXVP, null);
    }

  }

  // ********************************************************************************************************************************************************
  // Tolerance alarms
  // ********************************************************************************************************************************************************
  private void publishTolerenceAlarms() {
    try {
      // These path nodes place the alarms in the tree. The device token appears both here and as
      // the prefix of each alarm URI.
      String[] cNodes = new String[] { "iControl", "Parameter tolerances",
              data.token, "VIDEO PROC", "BASIC", "GAIN" };
      // Each alarm URI is token@parameterName. A token that is not valid URI syntax throws, and
      // the rest of the block is skipped.
      alarmAllGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vAllGain"), "All Gain", cNodes, "XVP-3901", new URI(
              data.token), 1);
      // All ten stored values start at 0x28. checkToleranceAlarm's result later replaces them.
      alarmAllGain_val = 0x28;
      alarmChromaGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vChroma"), "Chroma Gain", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmChromaGain_val = 0x28;
      alarmLumaGain = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vLuma"), "Luma Gain", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmLumaGain_val = 0x28;
      // A new array is assigned rather than the old one edited, so descriptors already built keep
      // the GAIN path.
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "BASIC", "OFFSET" };
      alarmGOffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetG"), "Black/G Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmGOffset_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "BASIC", "HUE" };
      alarmHue = new AlarmDescriptorImpl(new URI(data.token + "@" + "vHue"),
              "Hue", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmHue_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "ADVANCED", "GAIN" };
      alarmGGain = new AlarmDescriptorImpl(new URI(data.token + "@" + "vYGain"),
              "Y Gain", cNodes, "XVP-3901", new URI(data.token),
              1);
      alarmGGain_val = 0x28;
      alarmBGain = new AlarmDescriptorImpl(
              new URI(data.token + "@" + "vBGain"), "Cb/B Gain", cNodes,
              "XVP-3901", new URI(data.token), 1);
      alarmBGain_val = 0x28;
      alarmRGain = new AlarmDescriptorImpl(
              new URI(data.token + "@" + "vRGain"), "Cr/R Gain", cNodes,
              "XVP-3901", new URI(data.token), 1);
      alarmRGain_val = 0x28;
      cNodes = new String[] { "iControl", "Parameter tolerances", data.token,
              "VIDEO PROC", "ADVANCED", "OFFSET" };
      alarmBOffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetB"), "Cb/B Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmBOffset_val = 0x28;
      alarmROffset = new AlarmDescriptorImpl(new URI(data.token + "@"
              + "vOffsetR"), "Cr/R Offset", cNodes, "XVP-3901", new URI(
              data.token), 1);
      alarmROffset_val = 0x28;
      // Reached only when all ten descriptors were built. After a failure above, the array keeps
      // its previous value and nothing is added to the registry.
      allToleranceAlarms = new AlarmDescriptor[] { alarmAllGain,
              alarmChromaGain, alarmLumaGain, alarmHue, alarmGGain, alarmBGain,
              alarmRGain, alarmGOffset, alarmBOffset, alarmROffset };
      AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(
              allToleranceAlarms);
    } catch (Exception e) {
      // The failure is only logged, and the service carries on without tolerance alarms.
      log.error("publishTolerenceAlarms", e);
    }
  }

  private void unpublishGSMAlarms() {
    // Null when publishing never ran, or failed before the array was assigned.
    if (allToleranceAlarms != null) {
      AlarmPublisher.getInstance().getLocalAlarmRegistry()
              .removeAlarmDescriptors(allToleranceAlarms);
    }
  }
  private void processAllAlarm(int val) {
    // The returned byte replaces the stored one, so the next check starts from the last result.
    // Dropping the assignment would leave the start value in place.
    alarmAllGain_val = checkToleranceAlarm(alarmAllGain, alarmAllGain_val, val,
            "vAllGain_INFO");
  }

  private void processChromaAlarm(int val) {
    alarmChromaGain_val = checkToleranceAlarm(alarmChromaGain,
            alarmChromaGain_val, val, "vChroma_INFO");
  }

  private void processLumaAlarm(int val) {
    alarmLumaGain_val = checkToleranceAlarm(alarmLumaGain, alarmLumaGain_val,
            val, "vLuma_INFO");
  }

  private void processHueAlarm(int val) {
    alarmHue_val = checkToleranceAlarm(alarmHue, alarmHue_val, val, "vHue_INFO");
  }

  private void processGGainAlarm(int val) {
    alarmGGain_val = checkToleranceAlarm(alarmGGain, alarmGGain_val, val,
            "vYGain_INFO");
  }

  
}
