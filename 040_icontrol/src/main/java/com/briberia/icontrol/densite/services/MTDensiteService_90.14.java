package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

/**
 * Decodes one card's status block (allBytes) into display parameters and encodes user changes back
 * into single bytes. Cached fields start at -1, so the first parse always reports a value; later
 * parses put a key into exMap only when the decoded value changes.
 */
public class MTDensiteService_90
    extends MTDensiteCardService2
    implements IRD3801_0089Interface,
    GenericControlParameterListener,
    MillisCountTimerClient,
    MSBRelationInterface,
    MSBAdapterParent,
    IRDRawDataStream.ParentClass,
    VideoAudioProbingClass.VideoAudioProbingClassOwner {

  private static final int[] AUD_SHUFFLERS_PARAM;
  private static final int[] AUD_SHUFFLERS_SET;

  private DensiteGPISupportedAlarm logID_Test;

  private int optDolbyE = -1;

  private byte[] allBytes = new byte[0];

  private int[] dolbyProfileSource = {-1, -1};
  private int dolby_mdSource = -1;
  private int sid_line = -1;
  private int[] aud_ch_src = new int[4];
  private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[7];
  private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[7];
  private int aud_out_channel = -1;
  private int[] aud_mix_levels = new int[3];
  private int err_mode = -1;
  private int default_out_format = -1;
  private int analog_cvbs_mode = -1;
  private int output_status = -1;
  private int aspect169To43 = -1;
  private GenericControlParameterClass parame_inFailDelay;
  private int audEmbed = -1;
  private int frameDelay = -1;
  private GenericControlParameterClass param_VTiming;
  private GenericControlParameterClass param_HTiming;
  private int horizontalTimingMax = -1;
  private int test = -1;
  private int vitcLine = -1;
  private int vitcDouble = -1;
  private int tcInsert = -1;
  private int tcOffset = -1;
  private int dnMixMode = -1;
  private int protocol_RtpUdp = -1;
  private int cvbsAR = -1;

  private GenericControlParameterClass vLuma;
  private GenericControlParameterClass vChroma;
  private GenericControlParameterClass vHue;
  private GenericControlParameterClass vAdjust;
  private IRDRawDataStream realtimeStream;

  private void parse_DOLBY_GEN2PROFILE(Map exMap) {
    // Card byte 2..4 maps to 0..2; anything outside is clamped. set_DOLBY_GEN2PROFILE adds the 2
    // back.
    int val = checkRange(allBytes[115] - 2, 0, 2);
    if (dolbyProfileSource[1] != val) {
      dolbyProfileSource[1] = val;
      exMap.put("dGen2Profile", ServiceConstants.IntegerParams[val]);
    }
  }

  private void set_DOLBY_GEN1PROFILE(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        dolbyProfileSource[0], 3, "dGen1Profile", 26);
  }

  private void set_DOLBY_GEN2PROFILE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           dolbyProfileSource[1], 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Writes v + 2 to undo the offset that parse_DOLBY_GEN2PROFILE subtracts.
    setOneParameterByteVal("dGen1Profile", 29, v + 2);
  }

  private void parse_I_DOLBY_METADATA_SRC(Map exMap) {
    int val = allBytes[116] & 0x01;
    if (dolby_mdSource != val) {
      dolby_mdSource = val;
      exMap.put("dDolbyMdSource", ServiceConstants.IntegerParams[val]);
      // Downmix output channel settings are active only while metadata source is 0.
      changeParameterInfo(exMap, DMIX_OU_CH_INFO[0], val == 0, null);
      changeParameterInfo(exMap, DMIX_OU_CH_INFO[1], val == 0, null);

      processDialnormInfo(0, exMap);
      processDialnormInfo(1, exMap);
    }
  }

  private void set_DOLBY_METADATA_SRC(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        dolby_mdSource, 1, "dDolbyMdSource", 30);
  }

  private void parse_I_SID_LINE(Map exMap) {
    // Byte 9..21 maps to choice 0..12; set_SID_LINE adds 9 back before sending.
    int tmp = checkRange(allBytes[119] - 9, 0, 12);
    if (sid_line != tmp) {
      sid_line = tmp;
      exMap.put("dSDIDLine", ServiceConstants.IntegerParams[tmp]);
      checkLineWarning(exMap);
    }
  }

  private void set_SID_LINE(String type, Object val) {
    setGenericParameter(type, 9 + ( (Integer) val).intValue(),
                        sid_line, 20, "dSDIDLine", 31);
  }

  private void parse_I_CVBS_MONITOR_AR(Map exMap) {
    int tmp = allBytes[440] & 0x01;
    if (cvbsAR != tmp) {
      cvbsAR = tmp;
      exMap.put("dCVBSMonitorAR", ServiceConstants.IntegerParams[tmp]);
    }
  }

  private void set_CVBS_MONITOR_AR(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        cvbsAR, 1, "dCVBSMonitorAR", 118);
  }

  private void parse_I_GAIN_Y(Map exMap) {
    // Luma byte is read signed (-128..127), unlike chroma below, which is masked to 0..255.
    int val = allBytes[120];
    val = vLuma.getParameterValue(val);
    // getParameterValue returning Integer.MAX_VALUE is taken as nothing to report.
    if (val != Integer.MAX_VALUE) {
      exMap.put("vLuma", new MTParameter(new Integer(val), 1, true, 1));
    }

    val = allBytes[124] & 0xff;
    val = vChroma.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vChroma", new MTParameter(new Integer(val), 1, true, 1));
    }
  }

  private void parse_I_BRIGHTNESS_ADJ(Map exMap) {
    int val = allBytes[140] & 0xff;
    val = vAdjust.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vYOffset", new MTParameter(new Integer(val), 1, true, 1));
    }
  }

  private void parse_I_HUE_CORRECTION(Map exMap) {
    // Subtract 50, then keep the low 8 bits. Example: byte 60 gives 10, byte 40 gives -10 & 0xff =
    // 246.
    int val = (allBytes[136] - 50) & 0xff;
    val = vHue.getParameterValue(val);
    if (val != Integer.MAX_VALUE) {
      exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
    }
  }

  private void setVidLuma(String type, Object val) {
    vLuma.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void setVidChroma(String type, Object val) {
    vChroma.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void setVidYOffset(String type, Object val) {
    vAdjust.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void setVidHue(String type, Object val) {
    vHue.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void parse_I_OUT_VID_DELAY(Map exMap) {
    int tmp = allBytes[132] & 0xff;
    tmp = checkRange(tmp, 0, 200);
    tmp = param_VTiming.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("vVTiming", new MTParameter(new Integer(tmp), 1, true, 1));
    }
  }

  /**
   * output_status codes 4, 5, 6, 7, 10, 11, 12 are treated as 60 Hz; all others as 50 Hz.
   */
  boolean is60HzOut() {
    return output_status == 4 || output_status == 5 || output_status == 6 ||
        output_status == 7 || output_status == 10 || output_status == 11 ||
        output_status == 12;
  }

  boolean isFormatSD() {
    return output_status == 3 || output_status == 7;
  }

  boolean isFormat1080() {
    return output_status == 1 || output_status == 4 ||
        output_status == 9 || output_status == 10;
  }

  boolean isFormat720() {
    return output_status == 2 || output_status == 5 ||
        output_status == 6 || output_status == 8 || output_status == 11 ||
        output_status == 12 || output_status == 13 || output_status == 14;
  }

  private void updateTiming(Map exMap) {
    // Nothing is built until an output status has been decoded.
    if (output_status == -1) {
      return;
    }
    MTSliderInfo slInfo;
    // An existing slider info is reused so only step and max are overwritten; a new one gets the
    // fixed defaults.
    MTParameter param = (MTParameter) parameters.get("vHTiming_INFO");
    if (param == null) {
      slInfo = new MTSliderInfo();
      slInfo.name = LEX.GenericTitles[53];
      slInfo.unit = LEX.GenericUnits[2];
      slInfo.min = 0;
      slInfo.fstep = 170;
      slInfo.nominal = 0;
    }
    else {
      slInfo = (MTSliderInfo) param.getValue();
    }
    boolean is60Hz = is60HzOut();
    if (is60Hz) {
      if (output_status == 4 || output_status == 10) {
        // 1080i 60hz
        horizontalTimingMax = 2199;
        // This step equals 1.001 / 74.25, the 50 Hz step scaled by 1.001.
        slInfo.step = 0.01348148148148148;
      }
      else if (output_status == 5 || output_status == 6 ||
               output_status == 11 ||
               output_status == 12) {
        // 720p 60hz
        horizontalTimingMax = 1649;
        slInfo.step = 0.01348148148148148;
      }
      else {
        // 480i 60hz
        horizontalTimingMax = 1715;
        slInfo.step = 2 / 54.0;
      }
    }
    else {
      if (output_status == 1 || output_status == 9) {
        // 1080i 50hz
        horizontalTimingMax = 2639;
        slInfo.step = 1.0 / 74.25;
      }
      else if (output_status == 2 || output_status == 8 ||
               output_status == 13 ||
               output_status == 14) {
        // 720p 50hz
        horizontalTimingMax = 1979;
        slInfo.step = 1.0 / 74.25;
      }
      else {
        // 576i 50hz
        horizontalTimingMax = 1727;
        slInfo.step = 2 / 54.0;
      }
    }

    // Slider max is in step units, e.g. 2199 * 0.013481 = about 29.65 for 1080i 60 Hz, or 1727 *
    // 2/54 = about 63.96 for 576i.
    slInfo.max = horizontalTimingMax * slInfo.step;

    // The control parameter keeps the raw count limit, while the slider info above gets the scaled
    // one.
    param_HTiming.setMax(horizontalTimingMax);
    exMap.put("vHTiming_INFO", new MTParameter(slInfo, 21, true, 2));

    // Horizontal delay is re-parsed so it is clamped against the new horizontalTimingMax.
    parse_I_HORIZ_DELAY(exMap);

  }

  private void processTC_INFO(Map exMap) {
    boolean isSD = isFormatSD();
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "VITC Insertion Line";
    MTChoice[] choice;
    boolean is60Hz = is60HzOut();
    if (is60Hz) {
      // 60 Hz offers lines 10..20 (11 choices), 50 Hz lines 7..22 (16 choices);
      // parse_I_DVITC_INS_LINE and setTCInsertLine use the same bases.
      choice = new MTChoice[11];
      for (int i = 0; i < choice.length; i++) {
        choice[i] = new MTChoice(String.valueOf(10 + i), null, true);
      }
    }
    else {
      choice = new MTChoice[16];
      for (int i = 0; i < choice.length; i++) {
        choice[i] = new MTChoice(String.valueOf(7 + i), null, true);
      }
    }
    chInfo.choices = choice;
    // The insertion line choice, the double-line choice and the SD monitor aspect are active only
    // for SD output.
    MTParameter p = new MTParameter(chInfo, 22, isSD, 2);
    chInfo.isActive = isSD;
    exMap.put("vTCInsertLine_INFO",
              p);
    changeParameterInfo(exMap, "dVITCDoubleLine_INFO", isSD, null);
    changeParameterInfo(exMap, "vSDMonitorAR_INFO", isSD, null);
  }

  private void parse_I_AUD_CHANNEL_SRC(int idx, Map exMap) {
    int val = allBytes[144 + idx] & 0xff;
    // Masks 0x03, 0x0c and 0x30 become sources 0, 1, 2; any other byte shows as 3. set_AUD_SRC
    // writes back through AUD_SHUFFLERS_SET.
    if (val == 0x03) {
      val = 0;
    }
    else if (val == 0x0c) {
      val = 1;
    }
    else if (val == 0x30) {
      val = 2;
    }
    else {
      val = 3;
    }
    if (aud_ch_src[idx] != val) {
      aud_ch_src[idx] = val;
      exMap.put(AUD_SRC[idx],
                ServiceConstants.IntegerParams[val]);
    }
  }

  private void set_AUD_SRC_0(String type, Object val) {
    set_AUD_SRC(0, type, val);
  }

  private void set_AUD_SRC_1(String type, Object val) {
    set_AUD_SRC(1, type, val);
  }

  private void set_AUD_SRC_2(String type, Object val) {
    set_AUD_SRC(2, type, val);
  }

  private void set_AUD_SRC_3(String type, Object val) {
    set_AUD_SRC(3, type, val);
  }

  private void set_AUD_SRC(int idx, String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           aud_ch_src[idx], 0, 3);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setOneParameterByteVal(AUD_SRC[idx], AUD_SHUFFLERS_PARAM[idx],
                           AUD_SHUFFLERS_SET[v]);
  }

  private void parse_I_AUD_CHANNEL_0_DELAY(Map exMap) {
    // Six channels, each 4 bytes apart, each a 2-byte value; array entry 6 is not read here.
    for (int i = 0; i < 6; i++) {
      int val;
      int idx = 160 + i * 4;
      val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);

      val = audFixedDelayCoarseParameters[i].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_C_KEYS[i],
                  new MTParameter(new Integer(val), 1, true, 1));
      }
    }
  }

  private void parse_I_AUD_CHANNEL_0_GAIN(Map exMap) {
    for (int i = 0; i < 6; i++) {
      int val;
      int idx = 184 + i * 4;
      val = DensiteByteParser.get2BytesVal(allBytes[idx], allBytes[idx + 1]);

      val = audLevelsParameters[i].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_LVL_KEYS[i],
                  new MTParameter(new Integer(val), 1, true, 1));
      }

    }
  }

  private void parse_I_AUD_OUT_CHANNELS(Map exMap) {
    int val = checkRange(allBytes[208], 0, 100);
    if (aud_out_channel != val) {
      aud_out_channel = val;
      exMap.put(
          "aAudOutChanCount", ServiceConstants.IntegerParams[val]);
    }

  }

  private void parse_I_AUD_MIX_LEVELS(Map exMap) {
    int val = checkRange(allBytes[209], 0, 8);
    if (aud_mix_levels[0] != val) {
      aud_mix_levels[0] = val;
      exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
    }
    val = checkRange(allBytes[210], 0, 8);
    if (aud_mix_levels[1] != val) {
      aud_mix_levels[1] = val;
      exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
    }
    val = checkRange(allBytes[211], 0, 8);
    if (aud_mix_levels[2] != val) {
      aud_mix_levels[2] = val;
      exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
    }
  }

  private void parse_I_ETH_ASI_OUT_PROG_SEL(Map exMap) {
  }

  private void parse_I_ERR_MODE(Map exMap) {
    // Card values 1..2 are shown as 0..1; setFreezeType adds 1 back.
    int val = checkRange(allBytes[216], 1, 2);
    if (err_mode != val) {
      err_mode = val;
      exMap.put("vFrzType", ServiceConstants.IntegerParams[val - 1]);
    }
  }

  private void setFreezeType(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue() + 1,
                        err_mode, 2, "vFrzType", 42);
  }

  private void parse_I_DEFAULT_OUT_FORMAT(Map exMap) {
    // Byte clamped to 0..11; values above 7 are shifted down by 2, then every value by 1. Example:
    // byte 9 gives 7, then 6; byte 5 gives 4.
    int val = checkRange(allBytes[217], 0, 11);
    if (val > 7) {
      val -= 2;
    }
    val--;
    if (default_out_format != val) {
      default_out_format = val;
      exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
      // The realtime stream is restarted whenever the default output format changes.
      realtimeStream.restart();
    }
  }

  private void parse_I_ANALOG_CVBS_MODE(Map exMap) {
    int val = checkRange(allBytes[218], 0, 4);
    if (analog_cvbs_mode != val) {
      analog_cvbs_mode = val;
      exMap.put("dAnalogCVBSMode", ServiceConstants.IntegerParams[val]);
    }
  }

  private void parse_I_ALARM_CONFIG(Map exMap) {
  }

  private void parse_I_TABLE_VER(Map exMap) {
  }

  private void parse_I_169TO43_CONVERTION(Map exMap) {
    int val = checkRange(allBytes[252], 0, 5);
    if (aspect169To43 != val) {
      aspect169To43 = val;
      exMap.put("dAspectConv169To43", ServiceConstants.IntegerParams[val]);
    }
  }

  private void parse_I_FAILOVER_DELAY(Map exMap) {
    int tmp = checkRange(allBytes[253], 0, 15);
    tmp = parame_inFailDelay.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("dFailOver", ServiceConstants.IntegerParams[tmp]);
    }
  }

  private void parse_I_AUD_EMBED(Map exMap) {
    int val = allBytes[254] & 0x01;
    if (audEmbed != val) {
      audEmbed = val;
      exMap.put("aEmbedType", ServiceConstants.IntegerParams[val]);
    }
  }

  private void parse_I_HORIZ_DELAY(Map exMap) {
    int tmp = allBytes[256] & 0xff;
    // 16-bit little endian: byte 256 is low, 257 high. Example: 0x34, 0x12 gives 0x1234 = 4660.
    tmp = getLittleEndian(tmp, allBytes[257] & 0xff);
    // Clamping only starts once updateTiming has set a maximum.
    if (horizontalTimingMax != -1) {
      tmp = checkRange(tmp, 0, horizontalTimingMax);
    }
    tmp = param_HTiming.getParameterValue(tmp);
    if (tmp != Integer.MAX_VALUE) {
      exMap.put("vHTiming", new MTParameter(new Integer(tmp), 1, true, 1));
    }
  }

  /**
   * b0 is the low byte. Arguments are expected as 0..255; an unmasked negative byte would set the
   * high bits.
   */
  static int getLittleEndian(int b0, int b1) {
    return b0 | (b1 << 8);
  }

  /**
   * b0 is the high byte here. Example: 0x12, 0x34 gives 0x1234.
   */
  static int getBigIndian(int b0, int b1) {
    return b1 | (b0 << 8);
  }

  /**
   * Only the low 16 bits are kept. Example: 0x12345 gives {0x45, 0x23}.
   */
  static byte[] getBytesLittleEndian(int val) {
    byte[] b = new byte[2];
    b[1] = (byte) ( (val >> 8) & 0xff);
    b[0] = (byte) (val & 0xff);
    return b;
  }

  /**
   * b3 << 24 fills the sign bit, so b3 at 0x80 or above gives a negative result.
   */
  static int getLittleEndian_4(int b0, int b1, int b2, int b3) {
    return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
  }

  static byte[] getBytesLittleEndian_4(int val) {
    byte[] b = new byte[4];
    b[3] = (byte) ( (val >> 24) & 0xff);
    b[2] = (byte) ( (val >> 16) & 0xff);
    b[1] = (byte) ( (val >> 8) & 0xff);
    b[0] = (byte) (val & 0xff);
    return b;
  }

  private void parse_I_FRAME_DELAY(Map exMap) {
    // Needs a known output format and a block longer than 260 bytes.
    if (output_status != -1 && allBytes.length > 260) {
      // Interlaced output allows 0..1, progressive 0..3.
      int val = checkRange(allBytes[260], 0, isInterlaced() ? 1 : 3);
      if (frameDelay != val) {
        frameDelay = val;
        exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
      }
    }
  }

  private void setFrameDelay(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        frameDelay, isInterlaced() ? 1 : 3, "dFieldMode", 52);
  }

  private void setVTiming(String type, Object val) {
    param_VTiming.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void setHTiming(String type, Object val) {
    param_HTiming.setParameterValue(type, ( (Integer) val).intValue());
  }

  private void parse_I_COLOR_BARS(Map exMap) {
    int val = allBytes[261] & 0x01;
    if (test != val) {
      test = val;
      exMap.put("vTest", ServiceConstants.IntegerParams[val]);
      // The alarm is raised only when the colour bars bit changes.
      dispatchAlarm(logID_Test, val);
    }
  }

  private void setVidTest(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        test, 1, "vTest", 53);
  }

  private void parse_I_DVITC_INS_LINE(Map exMap) {
    if (output_status != -1) {
      int val;
      if (is60HzOut()) {
        // 60 Hz lines 10..20 map to 0..10; 50 Hz lines 7..22 map to 0..15.
        val = checkRange(allBytes[262], 10, 20) - 10;
      }
      else {
        val = checkRange(allBytes[262], 7, 22) - 7;
      }
      if (vitcLine != val) {
        vitcLine = val;
        exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[val]);
        checkLineWarning(exMap);
      }
    }
  }

  private void setTCInsertLine(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                           vitcLine, 0, is60HzOut() ? 11 : 16);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Adds the line base back before the byte is sent.
    v += is60HzOut() ? 10 : 7;
    setOneParameterByteVal("vTCInsertLine", 54, v);
  }

  private void parse_I_DVITC_DBL_LINE(Map exMap) {
    int val = allBytes[263] & 0x01;
    if (vitcDouble != val) {
      vitcDouble = val;
      exMap.put("dVITCDoubleLine", ServiceConstants.IntegerParams[val]);
      checkLineWarning(exMap);
    }
  }

  private void setDVITCDblLine(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        vitcDouble, 1, "dVITCDoubleLine", 55);
  }

  private void parse_I_TC_EMBED(Map exMap) {
    int val = allBytes[264] & 0x01;
    if (tcInsert != val) {
      tcInsert = val;
      exMap.put("vTCInsert", ServiceConstants.IntegerParams[val]);
      checkLineWarning(exMap);
    }
  }

  private void parse_I_TC_OFFSET(Map exMap) {
    int val = checkRange(allBytes[265], 0, 21);
    if (tcOffset != val) {
      tcOffset = val;
      exMap.put("vTCOffset", ServiceConstants.IntegerParams[val]);
    }
  }

  private void setTCOffset(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        tcOffset, 21, "vTCOffset", 58);
  }

  private void parse_I_DNMIX_MODE(Map exMap) {
    int val;
    // With the Dolby E option, modes 0..2 are stored as they are; otherwise card values 1..2 show
    // as 0..1, and setDnmixMode adds 1 back.
    if (optDolbyE == 1) {
      val = checkRange(allBytes[266], 0, 2);
    }
    else {
      val = checkRange(allBytes[266], 1, 2);
      val--;
    }
    if (dnMixMode != val) {
      dnMixMode = val;
      exMap.put("aDnMixMode", ServiceConstants.IntegerParams[val]);
    }
  }

  private void setDnmixMode(String type, Object val) {
    if (optDolbyE == 1) {
      setGenericParameter(type, ( (Integer) val).intValue(),
                          dnMixMode, 2, "aDnMixMode", 59);
    }
    else {
      int v = DensiteByteParser.getNewIntVal(type, ( (Integer) val).intValue(),
                                             dnMixMode, 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      setOneParameterByteVal("aDnMixMode", 59, v + 1);
    }
  }

  private void setTCInsert(String type, Object val) {
    setGenericParameter(type, ( (Integer) val).intValue(),
                        tcInsert, 1, "vTCInsert", 56);
  }

  private void parse_I_RTP_UDP(Map exMap) {
    int val = allBytes[83] & 0x01;
    if (protocol_RtpUdp != val) {
      protocol_RtpUdp = val;
      exMap.put("dProtocolRTP_UDP", ServiceConstants.IntegerParams[val]);
      // FEC mode is active only when the protocol bit is 0.
      changeParameterInfo(exMap, "dFecModeD_INFO", val == 0, null);
      changeParameterInfo_FEC(exMap);
    }
  }
}
