package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_67 extends MTDensiteCardService2
  implements HCO1821_0066Interface, MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent
{
  /**
   * A value of -1 here and below means the card has not reported it yet.
   */
  private int serviceVersion = -1;

  private int rearType = -1;

  private int csOption_val = -1;
  private int csEnabled = -1;
  private int opt_dynProc = -1;
  private int opt_avProc = -1;
  private int payload = -1;
  private int opMode = -1;
  private int cleanSwitchValue = -10;

  private int overlayEnabled = -1;
  private int overlayPosition = -1;
  private int slateEnabled = -1;
  private int failEnabled = -1;
  private byte[] slateBytes;
  private byte[] failBytes;
  private int previewOutput;
  private int failureSlateSatus = -1;
  private int failureSlateVal = -1;
  private OverallStatusSupportedAlarm logID_failureSlate;
  private OverallStatusSupportedAlarm logID_overlay;
  private StatusLogAlarm serviceSlateText;
  private StatusLogAlarm failureSlateText;
  private StatusLogAlarm overlayText;
  private StatusLogAlarm overlayPositionAlarm;
  private long timeSentSlate;

  private void processFailureSlateStatus(Map exMap)
  {
    // Nothing is reported until payload, the failure enable bit and the failure slate value are
    // all known.
    if ((payload == -1) || (failEnabled == -1) || (failureSlateVal == -1)) {
      return;
    }
    int tmp;
    // The card value applies only when the payload is 1 and the failure slate is enabled;
    // otherwise status 2 is reported.
    if ((payload == 1) && (failEnabled == 1))
      tmp = failureSlateVal;
    else {
      tmp = 2;
    }
    if (failureSlateSatus != tmp) {
      this.failureSlateSatus = tmp;
      exMap.put("dFailureSlateStatus", ServiceConstants.IntegerParams[tmp]);

      // Status 2 maps to alarm -1, status 1 to 0 and any other value to 1.
      dispatchAlarm(this.logID_failureSlate, this.failureSlateSatus == 2 ? -1 : this.failureSlateSatus == 1 ? 0 : 1);

      processInputAlarm();
    }
  }

  // Serial number reply
  private boolean _0104(MTDensiteCommand message, HashMap exMap)
  {
    String[] serial = DensiteByteParser.parseSerialNumber(message.message);
    if (serial != null) {
      // The four parts are joined as 0+1, a dash, then 2+3, e.g. "AB","CD","EF","GH" gives
      // "ABCD-EFGH".
      exMap.put("serialNumber", new MTParameter(new StringBuffer().append(serial[0]).append(serial[1]).append("-").append(serial[2]).append(serial[3]).toString(), 1, true, 1));

      return true;
    }
    return false;
  }

  // Preview output reply
  private boolean _1041(byte[] data, HashMap exMap)
  {
    // Values are clamped to 0-3 before use as an index, and the method returns true only when the
    // value changes.
    int tmp = checkRange(data[0], 0, 3);
    if (this.previewOutput != tmp) {
      this.previewOutput = tmp;
      exMap.put("vPreviewOutput", ServiceConstants.IntegerParams[tmp]);

      return true;
    }
    return false;
  }

  private void setPreviewOut(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.previewOutput, 0, 3);

    // Integer.MAX_VALUE from getNewIntVal means nothing is sent.
    if (v == 2147483647) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 66;
    msg[2] = (byte)v;
    // The command number is the two header bytes read as one value: 16,66 is 0x1042, which is
    // 4162. The same rule gives 4194 (0x1062), 4197 (0x1065) and 4872 (0x1308) below.
    setCommand(4162, msg, "vPreviewOutput", false);
  }

  // Overlay / slate / failure slate text reply: data[0] selects the target (0, 1 or 2)
  private boolean _1064(byte[] data, HashMap exMap)
  {
    if (data.length >= 6) {
      // The length is big-endian in bytes 1-2, minus one, and the text starts at offset 6. For
      // example, bytes 0x00,0x05 give len 4, so four bytes are copied from data[6] and the fifth
      // counted byte is left out. If len is under one or runs past the array, the text is skipped,
      // but the colour stored above is still kept.
      int len = (data[1] << 8 | data[2] & 0xFF) - 1;

      if (data[0] == 1) {
        this.slateBytes = data;
        int[] bgColor = new int[3];
        bgColor[0] = (data[3] & 0xFF);
        bgColor[1] = (data[4] & 0xFF);
        bgColor[2] = (data[5] & 0xFF);
        exMap.put("vBG_COLOR", new MTParameter(bgColor, 1, true, 2));
      }
      else if (data[0] == 2) {
        this.failBytes = data;
        int[] bgColor = new int[3];
        bgColor[0] = (data[3] & 0xFF);
        bgColor[1] = (data[4] & 0xFF);
        bgColor[2] = (data[5] & 0xFF);
        exMap.put("vBG_COLOR_Fail", new MTParameter(bgColor, 1, true, 2));
      }

      if ((len > 0) && (len <= data.length - 6)) {
        byte[] content = new byte[len];
        if (len > 0) {
          System.arraycopy(data, 6, content, 0, content.length);

          // Any target other than 0 or 1 is published as failure slate text.
          exMap.put(data[0] == 0 ? "vOverlayText" : data[0] == 1 ? "vSlateText" : "vFailText", new MTParameter(content, 1, true, 1));

          // Overlay text pads to 3 lines, slate text to 8.
          String textAlarm = convertToTextAlarm(content, data[0] == 0 ? 3 : 8);

          if (data[0] == 0)
            dispatchAlarm(this.overlayText, textAlarm);
          else if (data[0] == 1)
            dispatchAlarm(this.serviceSlateText, textAlarm);
          else if (data[0] == 2) {
            dispatchAlarm(this.failureSlateText, textAlarm);
          }
        }
      }
    }

    // Always returns true, even for a reply shorter than six bytes.
    return true;
  }

  /**
   * Splits on LF, so two adjacent LFs give an empty line. Text after the last LF becomes a final
   * line. Each line ends in <BR>, and extra <BR> tags pad the result to maxLines. For example,
   * "AB\n\nC" with maxLines 3 gives AB<BR><BR>C<BR> inside the HTML wrapper. Bytes are decoded
   * with the platform default charset.
   */
  private String convertToTextAlarm(byte[] bytes, int maxLines)
  {
    ArrayList lst = new ArrayList();

    int startLine = 0;
    for (int i = 0; i < bytes.length; i++) {
      if (bytes[i] == 10) {
        if (i - startLine > 0) {
          String line = new String(bytes, startLine, i - startLine);

          lst.add(line);

          startLine = i + 1;
        } else {
          lst.add(new String(""));
          startLine++;
        }
      }
    }

    if (bytes.length - startLine > 0) {
      String line = new String(bytes, startLine, bytes.length - startLine);

      lst.add(line);
    }

    StringBuffer sb = new StringBuffer();
    sb.append("<HTML><CENTER>");
    for (Iterator it = lst.iterator(); it.hasNext(); ) {
      String txt = (String)it.next();
      sb.append(txt);
      sb.append("<BR>");
    }

    for (int i = 0; i < maxLines - lst.size(); i++) {
      sb.append("<BR>");
    }
    sb.append("</CENTER></HTML>");

    return sb.toString();
  }

  private void setOverlayText(String type, Object val)
  {
    byte[] text = (byte[])(byte[])val;

    // Layout: header 16,101; byte 2 is the target (0 overlay, 1 slate, 2 failure slate); bytes 3-4
    // hold the big-endian text length; bytes 5-7 hold the background colour; the text starts at
    // byte 8. For example, 300 text bytes give msg[3]=1 and msg[4]=44. Lengths above 65535 lose
    // their high bits.
    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 0;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);

    msg[7] = 0;
    msg[6] = 0;
    msg[5] = 0;
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vOverlayText", false);
  }

  /**
   * Joins the lines with LF, puts no LF after the last line and appends one zero byte, which the
   * length field counts. For example, ["AB","C"] gives 'A','B',10,'C',0, so the length is 5. A
   * null line is skipped along with its LF. An all-null list gives just {0}. The list must hold at
   * least one entry, because the last index is read unconditionally.
   */
  private byte[] constructMsg(ArrayList lines)
  {
    byte[] ret = null;
    byte[] tmp;
    int i;
    for (i = 0; i < lines.size() - 1; i++) {
      if (lines.get(i) != null) {
        tmp = ((String)lines.get(i)).getBytes();
        ret = resizeArray(ret, tmp, true);
      }
    }
    if (lines.get(i) != null) {
      tmp = ((String)lines.get(i)).getBytes();
      ret = resizeArray(ret, tmp, false);
    }
    ret = resizeArray(ret, new byte[] { 0 }, false);
    return ret;
  }

  /**
   * Returns in followed by add, with an LF after add when addLF is set. When in is null and addLF
   * is false, add itself is returned rather than a copy.
   */
  byte[] resizeArray(byte[] in, byte[] add, boolean addLF) {
    byte[] x;
    if (in == null) {
      if (addLF) {
        add = resizeArray(add, new byte[] { 10 }, false);
      }
      return add;
    }
    if (addLF) {
      x = new byte[in.length + add.length + 1];
      System.arraycopy(in, 0, x, 0, in.length);
      System.arraycopy(add, 0, x, in.length, add.length);
      x[(x.length - 1)] = 10;
    } else {
      x = new byte[in.length + add.length];
      System.arraycopy(in, 0, x, 0, in.length);
      System.arraycopy(add, 0, x, in.length, add.length);
    }
    return x;
  }

  /**
   * Blocks the calling thread when the last slate send was under 1000 ms ago. A negative
   * difference makes Thread.sleep throw; that exception is only logged, like an interruption.
   */
  private void doWaitSlate()
  {
    long time = System.currentTimeMillis();
    int diff = (int)(time - this.timeSentSlate);
    if (diff < 1000)
      try {
        Thread.sleep(diff);
      } catch (Exception ex) {
        log.error("doWaitSlate", ex);
      }
  }

  private void setOverlayText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 0;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);

    msg[7] = 0;
    msg[6] = 0;
    msg[5] = 0;
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vOverlayText2", false);
  }

  private void setSlateText(String type, Object val)
  {
    byte[] text = (byte[])(byte[])val;

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    // Re-sends the background colour from the last slate reply, so slateBytes must already be set.
    msg[5] = this.slateBytes[3];
    msg[6] = this.slateBytes[4];
    msg[7] = this.slateBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vSlateText", false);
  }

  private void setSlateText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.slateBytes[3];
    msg[6] = this.slateBytes[4];
    msg[7] = this.slateBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vSlateText2", false);
  }

  private void setFailText(String type, Object val)
  {
    byte[] text = (byte[])(byte[])val;

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 2;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    // Keeps the failure slate colour from the last reply; failBytes must already be set.
    msg[5] = this.failBytes[3];
    msg[6] = this.failBytes[4];
    msg[7] = this.failBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vFailText", false);
  }

  private void setFailText2(String type, Object val)
  {
    doWaitSlate();
    ArrayList s = (ArrayList)val;
    byte[] text = constructMsg(s);

    byte[] msg = new byte[text.length + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 2;
    msg[3] = (byte)(text.length >> 8);
    msg[4] = (byte)(text.length & 0xFF);
    msg[5] = this.failBytes[3];
    msg[6] = this.failBytes[4];
    msg[7] = this.failBytes[5];
    System.arraycopy(text, 0, msg, 8, text.length);

    setCommand(4197, msg, "vFailText2", false);
  }

  private void setSlateAndBGColorText(String type, Object val)
  {
    int[] color = (int[])(int[])val;
    // val holds len text values followed by three colour components.
    int len = color.length - 3;
    byte[] msg = new byte[len + 8];
    msg[0] = 16;
    msg[1] = 101;
    msg[2] = 1;
    msg[3] = (byte)(len >> 8);
    msg[4] = (byte)(len & 0xFF);
    msg[5] = (byte)color[(len + 0)];
    msg[6] = (byte)color[(len + 1)];
    msg[7] = (byte)color[(len + 2)];
    System.arraycopy(color, 0, msg, 8, len);

    setCommand(4197, msg, "vSlateText", false);
  }

  private void setBGColor(String type, Object val)
  {
    setBGColor(this.slateBytes, val, "vBG_COLOR");
  }

  private void setBGColor_Fail(String type, Object val)
  {
    setBGColor(this.failBytes, val, "vBG_COLOR_Fail");
  }

  /**
   * The stored reply is copied in after the two header bytes, so reply bytes 3-5 land on msg 5-7
   * and are overwritten with the new colour. The target, length and text are re-sent exactly as
   * last reported. A reply for that target must have been received first. For example, a 10-byte
   * reply gives a 12-byte command.
   */
  private void setBGColor(byte[] existing, Object val, String key)
  {
    int[] color = (int[])(int[])val;
    byte[] msg = new byte[existing.length + 2];
    msg[0] = 16;
    msg[1] = 101;
    // Reply byte i becomes command byte i + 2.
    System.arraycopy(existing, 0, msg, 2, existing.length);

    msg[5] = (byte)color[0];
    msg[6] = (byte)color[1];
    msg[7] = (byte)color[2];

    setCommand(4197, msg, key, false);
  }

  // OSD status reply: bit 0 overlay, bit 1 overlay position, bit 2 slate, bit 3 failure slate
  private boolean _1061(byte[] data, HashMap exMap)
  {
    int tmp = data[0] & 0x1;
    if (this.overlayEnabled != tmp) {
      this.overlayEnabled = tmp;
      exMap.put("vOverlayEnabled", ServiceConstants.IntegerParams[tmp]);

      dispatchAlarm(this.logID_overlay, this.overlayEnabled == 1 ? 0 : 1);
    }

    tmp = data[0] >> 1 & 0x1;
    if (this.overlayPosition != tmp) {
      this.overlayPosition = tmp;
      exMap.put("vOverlayPosition", ServiceConstants.IntegerParams[tmp]);

      dispatchAlarm(this.overlayPositionAlarm, tmp == 0 ? "Bottom" : "Top");
    }

    tmp = data[0] >> 2 & 0x1;
    if (this.slateEnabled != tmp) {
      this.slateEnabled = tmp;
      exMap.put("vSlateEnabled", ServiceConstants.IntegerParams[tmp]);

      processInputAlarm();
    }

    tmp = data[0] >> 3 & 0x1;
    if (this.failEnabled != tmp) {
      this.failEnabled = tmp;
      exMap.put("vFailEnabled", ServiceConstants.IntegerParams[tmp]);
    }

    return true;
  }

  private void setOverlayEnabled(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.overlayEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    // Turning the overlay on while the slate is on clears the slate bit, so this path never sends
    // both set.
    if ((v == 1) && (this.slateEnabled == 1)) {
      // The other bits come from the last reported OSD state, so every setter sends the whole
      // status byte.
      sendOSDMsg(v | this.overlayPosition << 1 | 0x0 | this.failEnabled << 3, "vOverlayEnabled");
    }
    else {
      sendOSDMsg(v | this.overlayPosition << 1 | this.slateEnabled << 2 | this.failEnabled << 3, "vOverlayEnabled");
    }
  }

  private void setOverlayPosition(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.overlayPosition, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | v << 1 | this.slateEnabled << 2 | this.failEnabled << 3, "vOverlayPosition");
  }

  private void setSlateEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.slateEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | this.overlayPosition << 1 | v << 2 | this.failEnabled << 3, "vSlateEnabled");
  }

  private void setFailEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.failEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }

    sendOSDMsg(this.overlayEnabled | this.overlayPosition << 1 | this.slateEnabled << 2 | v << 3, "vFailEnabled");
  }

  private void sendOSDMsg(int v, String key)
  {
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte)v;

    setCommand(4194, msg, key, false);
  }

  private void sendOSDMsg_patch(int v, String key)
  {
    byte[] msg = new byte[3];
    msg[0] = 16;
    msg[1] = 98;
    msg[2] = (byte)v;

    setCommand(4194, msg, key, false, false);
  }

  // Rear type and card LED reply
  private boolean _0009(byte[] data, HashMap exMap)
  {
    // Only a one-byte reply is accepted. Bits 0-1 give the rear type and bits 3-4 the LED state.
    if (data.length != 1) return false;
    int v = data[0] & 0x3;
    checkLedAlarm(this.cardLedAlarm, getLedNativeValue(data[0] >> 3 & 0x3), exMap);

    if (this.rearType != v) {
      this.rearType = v;

      // Below version 200 the reported type is shifted down by one, with 0 kept: 0,1,2,3 become
      // 0,0,1,2.
      if (this.serviceVersion < 200)
        exMap.put("dRearType", new MTParameter(new Integer(this.rearType == 0 ? 0 : this.rearType - 1), 1, true, 1));
      else {
        exMap.put("dRearType", new MTParameter(new Integer(this.rearType), 1, true, 1));
      }

      MTParameter param = (MTParameter)this.parameters.get("vPayLoad_INFO");
      MTChoiceInfo info = (MTChoiceInfo)param.getValue();
      // Payload choice 2 is offered for every rear type except 1. The choice object is changed in
      // place and then re-published.
      info.choices[2].active = (v != 1);
      exMap.put("vPayLoad_INFO", param);

      processInputStatus(0, exMap);
      processInputStatus(1, exMap);
    }
    return true;
  }

  // Clean switch enable reply
  private boolean _1307(byte[] data, HashMap exMap)
  {
    // Enable replies are ignored until the installed options are known.
    if (this.csOption_val == -1) {
      return false;
    }
    int tmp = data[0] & 0x1;
    if (this.csEnabled != tmp) {
      this.csEnabled = tmp;
      // Without the option installed, the clean switch is always reported as disabled.
      if (this.csOption_val == 0) {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
      }
      else
      {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[this.csEnabled]);
      }

      processCSO(exMap);
      return true;
    }
    return false;
  }

  private void setCSOEnabled(String type, Object val)
  {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.csEnabled, 0, 1);

    if (v == 2147483647) {
      return;
    }
    byte[] msg = new byte[3];
    msg[0] = 19;
    msg[1] = 8;
    msg[2] = (byte)v;

    setCommand(4872, msg, "vCSOEnabled", false);
  }

  // Installed options reply: bit 0 clean switch, bit 1 video option, bit 2 dynamic processing
  private boolean _10B1(byte[] data, HashMap exMap) {
    int tmp = data[0] & 0x1;
    if (this.csOption_val != tmp) {
      this.csOption_val = tmp;

      exMap.put("dCleanSwitchStatus", ServiceConstants.IntegerParams[this.csOption_val]);
      changeParamCSO(exMap);
      if ((this.csOption_val == 1) && (this.csEnabled == 1)) {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[this.csEnabled]);
      }
      else
      {
        exMap.put("vCSOEnabled", ServiceConstants.IntegerParams[0]);
      }

      processCSO(exMap);
    }
    tmp = data[0] >> 2 & 0x1;
    if (this.opt_dynProc != tmp) {
      this.opt_dynProc = tmp;
      exMap.put("dIAPStatus", ServiceConstants.IntegerParams[tmp]);
    }

    tmp = data[0] >> 1 & 0x1;
    if (this.opt_avProc != tmp) {
      this.opt_avProc = tmp;
      exMap.put("dVidOptionStatus", ServiceConstants.IntegerParams[tmp]);
    }
    return true;
  }

  private void changeParamCSO(HashMap exMap)
  {
    if ((this.csOption_val == -1) || (this.opMode == -1)) {
      return;
    }
    // The clean switch control is offered only with the option installed and operating mode 0.
    boolean en = (this.csOption_val == 1) && (this.opMode == 0);

    changeParam("vCSOEnabled_INFO", en, null, exMap);
  }

  private void processCSO(HashMap exMap) {
    if ((this.csOption_val == -1) || (this.csEnabled == -1) || (this.opMode == -1))
    {
      return;
    }
    // cleanSwitchValue starts at -10, so the first complete evaluation always runs the dependents
    // below.
    int tmp = ((this.csOption_val == 1) && (this.csEnabled == 1) && (this.opMode == 0)) ? 1 : 0;

    if (this.cleanSwitchValue != tmp) {
      this.cleanSwitchValue = tmp;
      processCSModeDependents(exMap);

      MTParameter p = ServiceParamTool.changeParamInfo((MTParameter)this.parameters.get("vVTiming_INFO"), this.cleanSwitchValue == 1, null);

      if (p != null) {
        exMap.put("vVTiming_INFO", p);
      }
      p = (MTParameter)this.parameters.get("avRefOrigin_INFO");
      if (p != null) {
        MTChoiceInfo info = (MTChoiceInfo)p.getValue();
        // Reference origin choice 3 is available only while the clean switch is off.
        if (info.choices[3].active != (this.cleanSwitchValue == 0)) {
          info.choices[3].active = (this.cleanSwitchValue == 0);
          exMap.put("avRefOrigin_INFO", p);
        }
      }
    }
  }
}
