/*
 * Keeps a video card's horizontal, vertical and frame delay controls, plus a minimum-delay mode,
 * in step between device message bytes and slider parameters held in maps. Device data arrive
 * through processMessage (four H/V bytes) and setMinDelay_Frame (min-delay and frame values); they
 * are stored and republished into the caller's map as values and slider info. User commands reach
 * setMinDelay and the setTiming_* handlers by reflection under keys built in the constructor, pass
 * through three GenericControlParameterClass objects, and come back through setParameterValue,
 * which packs them into bytes for the owner. While workingFormat is -1 the refresh methods publish
 * nothing; setWorkingFormat sizes the sliders and forces a full refresh, and cleanUp detaches the
 * owner and listeners.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Adds a parameter for Reference Video Processing
 */
public class VideoTimingClass
    extends GenericParamClass
    implements GenericControlParameterListener {
  /**
   * Used only to log a failure while registering the command handlers.
   */
  private static final Logger log = Logger.getLogger(
      VideoTimingClass.class);

  /**
   * Toggled by setFormatPresence; while true the frame slider's minimum is 0 and its title reads
   * "Additional Frame Delay".
   */
  protected boolean refPresent;

  // working format
  protected int workingFormat = -1;

  // H & V timing max values
  protected int horizontalTimingMax = -1;
  /**
   * -1 means no limit is known yet; refreshTiming then skips the range check for that axis.
   */
  protected int verticalTimingMax = -1;
  protected int fieldTimingMax = -1;

  /**
   * Each of these reports value changes back to setParameterValue, which tells them apart by
   * identity.
   */
  protected GenericControlParameterClass param_VTiming;
  protected GenericControlParameterClass param_HTiming;
  protected GenericControlParameterClass param_FTiming;

  /**
   * Last type-0 message: bytes 0-1 hold the vertical delay and 2-3 the horizontal, which
   * setParameterValue writes high byte first.
   */
  protected byte[] fModeBytes; // H & V values

  /**
   * Raw device values from setMinDelay_Frame; only the low 8 bits of the frame value and bit 0 of
   * the min-delay value are used.
   */
  protected int frameTimingVal;
  protected int minDelayVal;

  /**
   * Upper bound for the frame value, set by setWorkingFormat.
   */
  protected int maxField;

  /**
   * Cached min-delay state, 0 or 1 once set; starting at -1 makes the first comparison in
   * refreshMinAndFrame differ.
   */
  protected int minDelay = -1;

  // keys
  protected String key_H = null;
  protected String key_V = null;
  protected String key_F = null;
  protected String key_Min = null;
  protected String key_H_I = null;
  protected String key_V_I = null;
  protected String key_F_I = null;
  protected String key_Min_I = null;

  /**
   * Offset between the device frame value and the slider value: subtracted when reading, added
   * back when sending.
   */
  protected int minFrameDelay_Slider;

  /**
   * Optional [min, max] pair; when set, vertical values are shifted by element 0 and the slider
   * spans min to max.
   */
  protected int[] useForcedVerticalDelay;
  protected double frameDelayNominal = 0;

  /**
   * Builds all keys from the prefix, e.g. prefix "A" gives "AvHTiming" and "AvHTiming_INFO"; a
   * null prefix uses the bare names.
   */
  public VideoTimingClass(VideoTimingClassOwner owner, String keyPrefix) {
    super(owner);

    if (keyPrefix != null) {
      key_H = keyPrefix + "vHTiming";
      key_H_I = key_H + "_INFO";
      key_V = keyPrefix + "vVTiming";
      key_V_I = key_V + "_INFO";
      key_F = keyPrefix + "dFieldMode";
      key_F_I = key_F + "_INFO";
      key_Min = keyPrefix + "vMinDelayMode";
      key_Min_I = key_Min + "_INFO";
    }

    else {
      key_H = "vHTiming";
      key_H_I = key_H + "_INFO";
      key_V = "vVTiming";
      key_V_I = key_V + "_INFO";
      key_F = "dFieldMode";
      key_F_I = key_F + "_INFO";
      key_Min = "vMinDelayMode";
      key_Min_I = key_Min + "_INFO";
    }

    // The (String, Object) signature must match the command handlers below; a failure is logged
    // and construction continues.
    try {
      Class[] params = new Class[] {
          Class.forName("java.lang.String"),
          Class.forName("java.lang.Object")};
      registerHandler2(serviceCommands, key_Min, "setMinDelay", params);
      registerHandler2(serviceCommands, key_H, "setTiming_H", params);
      registerHandler2(serviceCommands, key_V, "setTiming_V", params);
      registerHandler2(serviceCommands, key_F, "setTiming_F", params);
    }
    catch (Exception ex) {
      log.error("cinit", ex);
    }

    param_VTiming = new GenericControlParameterClass(
        0
        ,
        31
        ,
        1);
    param_VTiming.setListener(this);

    param_HTiming = new GenericControlParameterClass(
        0
        ,
        10
        ,
        200);
    param_HTiming.setListener(this);

    param_FTiming = new GenericControlParameterClass(
        0
        ,
        15
        ,
        2);
    param_FTiming.setListener(this);
  }

  /**
   * Seeds slider info under the _INFO keys; the frame slider default is frameDelayNominal, so
   * setFrameDelayNominal must run first to take effect here.
   */
  public void initInfo(Map pMap) {
    MTSliderInfo s = new MTSliderInfo(LEX.GenericTitles[52],
                                      0,
                                      15,
                                      1,
                                      5,
                                      0,
                                      LEX.GenericUnits[7]);
    MTParameter p = new MTParameter(s,
                                    21,
                                    true,
                                    2);
    pMap.put(key_V_I, p);

    s = new MTSliderInfo(LEX.GenericTitles[53],
                                      0,
                                      170,
                                      1,
                                      5,
                                      0,
                                      LEX.GenericUnits[2]);
    p = new MTParameter(s,
                                    21,
                                    true,
                                    2);
    pMap.put(key_H_I, p);

    // frame delay

    s = new MTSliderInfo("Frame Delay",
                         0,
                         15,
                         1,
                         5,
                         frameDelayNominal,
                         "Frames");
    p = new MTParameter(s,
                        21,
                        true,
                        2);
    pMap.put(key_F_I, p);
  }

  public void setFrameDelayNominal(double fd) {
    frameDelayNominal = fd;
  }

  public void setUseForcedVerticalDelay(int[] v) {
    useForcedVerticalDelay = v;
  }

  /**
   * Order matters: updateTiming_I sets the axis maxima that refreshTiming uses, and the frame
   * refresh is forced so every value is republished for the new format.
   */
  public void setWorkingFormat(int f, Map ex, int mf) {
    workingFormat = f;
    maxField = mf;
    updateTiming_I(ex);
    refreshTiming(ex);
    refreshMinAndFrame(ex, true);
  }

  /**
   * Acts only on a real change, then forces a frame refresh because the slider minimum and title
   * depend on refPresent.
   */
  public void setFormatPresence(boolean p, Map ex) {
    if (refPresent != p) {
      refPresent = p;
      refreshMinAndFrame(ex, true);
    }
  }

  /**
   * Republishes min-delay state and the frame value; forceIt makes the frame value publish even
   * when the parameter reports no change.
   */
  protected void refreshMinAndFrame(Map ex, boolean forceIt) {
    if (workingFormat == -1) {
      return;
    }

    int y = minDelayVal & 1;
    // Once min delay changes, forceIt is set so the frame value below is published as well.
    if (VideoTimingClass.this.minDelay != y || forceIt) {
      VideoTimingClass.this.minDelay = y;
      forceIt = true;

      ex.put(key_Min,
             ServiceConstants.IntegerParams[y]);

      // The H and V sliders are enabled only while min delay is off.
      this.owner.changeParameterI(ex,
           key_V_I,
           y == 0, null);
      this.owner.changeParameterI(ex,
           key_H_I,
           y == 0, null);
      Map map = this.owner.getParameters();
      // Read from the owner's map; when the frame info is absent only the slider adjustment is
      // skipped.
      MTParameter p2 = (MTParameter) map.get(key_F_I);
      if (p2 != null) {
        MTSliderInfo si = (MTSliderInfo) p2.getValue();

        // deactivate the slider if min delay is on
        si.isActive = (minDelay == 0);
        p2.setEnabled(si.isActive);

        // adjust min of the slider
        minFrameDelay_Slider = (minDelay == 1) ? 0 :
            (refPresent ? 0 : 1);

        si.min = minFrameDelay_Slider;
        si.name = (refPresent ?
                   "Additional Frame Delay" :
                   "Frame Delay");

        ex.put(key_F_I, p2);
      }

      ( (VideoTimingClassOwner)this.owner).minimumDelayChanged(this,
          minDelay == 1, ex);
    }

    // E.g. frameTimingVal 3, maxField 8 and offset 1: 3 is checked against 0..8 by checkRange,
    // then becomes slider value 2.
    int min = minFrameDelay_Slider;

    int v = frameTimingVal & 255;
    v = checkRange(v, 0, maxField);
    v -= min;
    v = param_FTiming.getParameterValue(v);

    // Integer.MAX_VALUE from getParameterValue means nothing to publish, unless forced, when the
    // parameter's current value is sent.
    boolean process = true;
    if (v == Integer.MAX_VALUE) {
      if (forceIt) {
        v = param_FTiming.getValue();
      }
      else {
        process = false;
      }
    }

    if (process) {
      ex.put(
          key_F,
          new MTParameter(
          new Integer(v),
          1,
          true, 1));

      // Guards against calls after cleanUp has cleared the owner.
      if (owner != null) {
        ( (VideoTimingClassOwner)this.owner).fieldTimingChanged(this,
            v);
      }
    }
  }

  /**
   * Needs both a received H/V message and a working format; otherwise it does nothing.
   */
  protected void refreshTiming(Map ex) {
    if (fModeBytes == null) {
      return;
    }
    if (workingFormat == -1) {
      return;
    }

    // vertical delay
    int v = DensiteByteParser.get2BytesVal(fModeBytes[0],
                                           fModeBytes[1]);

    // With a forced range, the offset is subtracted and the range check is skipped.
    if (useForcedVerticalDelay != null) {
      v -= useForcedVerticalDelay[0];
    }
    else if (verticalTimingMax != -1) {
      v = checkRange(v, 0, verticalTimingMax);
    }

    v = param_VTiming.getParameterValue(v);
    if (v != Integer.MAX_VALUE) {
      ex.put(key_V,
             new MTParameter(
          new Integer(v),
          1,
          true, 1));
    }
    // horizontal delay
    v = DensiteByteParser.get2BytesVal(fModeBytes[2],
                                       fModeBytes[3]);
    if (horizontalTimingMax != -1) {
      v = checkRange(v, 0, horizontalTimingMax);
    }
    v = param_HTiming.getParameterValue(v);
    if (v != Integer.MAX_VALUE) {
      ex.put(key_H,
             new MTParameter(
          new Integer(v),
          1,
          true, 1));
    }
  }

  /**
   * Expects the owner's parameters to already hold both _INFO entries, as put there by initInfo.
   */
  protected void updateTiming_I(Map ex) {
    // *** Horizontal Timing Slider ***
    MTParameter p = (MTParameter) this.owner.getParameters().
        get(key_H_I);

    MTSliderInfo si = (MTSliderInfo) p.getValue();
    si.isActive = (minDelay == 0);

    final boolean is60Hz = ParameterConstantsHelper.isForced60Hz(workingFormat);
    final boolean is1080 = ParameterConstantsHelper.isForced1080(workingFormat);
    final boolean is720 = ParameterConstantsHelper.isForced720(workingFormat);
    final boolean is3G = ParameterConstantsHelper.isForced3G(workingFormat);

    // The horizontal limit and step come from the format's rate, line count and 3G flags.
    if (is60Hz) {
      if (is1080) {
        if (is3G) {
          horizontalTimingMax = 2199;
          si.step = 0.006742687944735581;
        }
        else {
          horizontalTimingMax = 2199;
          si.step = 0.01348148148148148;
        }
      }
      else {
        if (is720) {
          horizontalTimingMax = 1649;
          si.step = 0.01348148148148148;
        }
        else {
          horizontalTimingMax = 1715;
          si.step = 0.037037037037037035;
        }
      }
    }
    else {
      if (is1080) {
        if (is3G) {
          horizontalTimingMax = 2639;
          si.step = 0.006736558460696392;
        }
        else {
          horizontalTimingMax = 2639;
          si.step = 0.013468013468013467;
        }
      }
      else {
        if (is720) {
          horizontalTimingMax = 1979;
          si.step = 0.013468013468013467;
        }
        else {
          horizontalTimingMax = 1727;
          si.step = 0.037037037037037035;
        }
      }
    }
    // The slider max is in display units: sample count times step.
    si.max = horizontalTimingMax * si.step;

    param_HTiming.setMax(horizontalTimingMax);
    ex.put(key_H_I,
           new MTParameter(si,
                           21,
                           minDelay == 0,
                           2));
    ex.put(key_H,
           new MTParameter(
        new Integer(param_HTiming.getValue()),
        1,
        minDelay == 0, 1));

    // *** Vertical Timing Slider ***

    p = (MTParameter) this.owner.getParameters().
        get(key_V_I);
    si = (MTSliderInfo) p.getValue();
    si.isActive = (minDelay == 0);

    // Without a forced range the vertical maximum depends only on the format and is always
    // republished.
    if (useForcedVerticalDelay == null) {
      if (is1080) {
        verticalTimingMax = 1124;
      }
      else {
        if (is720) {
          verticalTimingMax = 749;
        }
        else if (is60Hz) {
          verticalTimingMax = 524;
        }
        else {
          verticalTimingMax = 624;
        }
      }

      si.max = verticalTimingMax;

      param_VTiming.setMax(verticalTimingMax);
      ex.put(key_V_I,
             new MTParameter(si,
                             21,
                             minDelay == 0,
                             2));
      ex.put(key_V,
             new MTParameter(
          new Integer(param_VTiming.getValue()),
          1,
          minDelay == 0, 1));
    }
    else {
      // With a forced range, e.g. {10, 50}, the slider shows 10..50, the parameter max is the span
      // 40, and updates go out only when the bounds change.
      if (si.min != useForcedVerticalDelay[0] ||
          si.max != useForcedVerticalDelay[1]) {
        si.min = useForcedVerticalDelay[0];
        si.max = useForcedVerticalDelay[1];
        verticalTimingMax = useForcedVerticalDelay[1] -
            useForcedVerticalDelay[0];

        param_VTiming.setMax(verticalTimingMax);
        ex.put(key_V_I,
               new MTParameter(si,
                               21,
                               minDelay == 0,
                               2));
        ex.put(key_V,
               new MTParameter(
            new Integer(param_VTiming.getValue()),
            1,
            minDelay == 0, 1));
      }
    }
  }

  // ######################### COMMAND HANDLERS ###################
  // called from reflection
  public void setMinDelay(String subKey, Object val) {
    // The new value is bounded to 0..1; Integer.MAX_VALUE means nothing to send and the owner is
    // not called.
    int v = DensiteByteParser.getNewIntVal(
        subKey, ( (Integer) val).intValue(), minDelay, 0, 1);

    if (v == Integer.MAX_VALUE) {
      return;
    }
    ( (VideoTimingClassOwner)this.owner).setTimingMinDelayCommand(this,
        v, key_Min);
  }

  // called from reflection
  public void setTiming_V(String subKey, Object val) {
    // The value must be an Integer; the parameter object calls back setParameterValue when it
    // accepts it.
    param_VTiming.setParameterValue(subKey, (Integer) val);
  }

  // called from reflection
  public void setTiming_H(String subKey, Object val) {
    param_HTiming.setParameterValue(subKey, (Integer) val);
  }

  // called from reflection
  public void setTiming_F(String subKey, Object val) {
    param_FTiming.setParameterValue(subKey, (Integer) val);
  }

  // ########################### MESSAGE PROCESSING #############################
  public boolean processMessage(int mt, byte[] message, Map ex) {
    // message type 0 carries the H & V timing bytes
    if (mt == 0) {
      // Stored so later edits can rebuild the full four-byte message.
      fModeBytes = message;
      refreshTiming(ex);
      return true;
    }
    return false;
  }

  /**
   * A refresh is forced only when the min-delay value changed; the frame value alone refreshes
   * unforced. Always returns true.
   */
  public boolean setMinDelay_Frame(int vMinDelay, int fMode, Map map) {
    boolean force = false;
    frameTimingVal = fMode;

    if (minDelayVal != vMinDelay) {
      minDelayVal = vMinDelay;
      force = true;
    }
    refreshMinAndFrame(map, force);
    return true;
  }

  // ################## Parameter Listener Implementation ######################
  public void setParameterValue(GenericControlParameterClass p, int val) {
    // Builds a copy, so fModeBytes keeps the device's bytes until a new message arrives.
    if (p == param_VTiming) { // vertical
      // replace the message
      // if current is high byte then new must be high byte
      // if current is low byte then new must be low byte
      byte[] msg = new byte[4];
      System.arraycopy(fModeBytes, 0, msg, 0, fModeBytes.length);

      if (useForcedVerticalDelay != null) {
        // Adds the forced offset back, e.g. slider 15 with offset 10 sends 25.
        val += useForcedVerticalDelay[0];
      }

      // Big-endian split, e.g. 300 gives bytes 1 and 44.
      msg[0] = (byte) (val >> 8);
      msg[1] = (byte) val;

      ( (VideoTimingClassOwner)this.owner).setTimingHVCommand(this,
          msg, key_V);
    }
    else if (p == param_FTiming) { // field
      ( (VideoTimingClassOwner)this.owner).setTimingFrameCommand(
          this, (byte) (val + minFrameDelay_Slider), key_F);
    }
    else if (p == param_HTiming) { // horizontal
      // replace the message
      // if current is high byte then new must be high byte
      // if current is low byte then new must be low byte
      byte[] msg = new byte[4];
      System.arraycopy(fModeBytes, 0, msg, 0, fModeBytes.length);
      msg[2] = (byte) (val >> 8);
      msg[3] = (byte) val;

      ( (VideoTimingClassOwner)this.owner).setTimingHVCommand(this,
          msg, key_H);
    }
  }

  /**
   * Clearing the listeners stops further callbacks into this object; later refreshes skip the
   * field-timing callback.
   */
  public void cleanUp() {
    owner = null;
    param_VTiming.setListener(null);
    param_HTiming.setListener(null);
    param_FTiming.setListener(null);
  }

  // ############# Owner Interface ###############
  public interface VideoTimingClassOwner
      extends GenericParamClassOwner {
    public void minimumDelayChanged(VideoTimingClass source, boolean minOn,
                                    Map ex);

    public void setTimingHVCommand(VideoTimingClass source, byte[] bytes,
                                   String key);

    public void setTimingFrameCommand(VideoTimingClass source, int val,
                                      String key);

    public void setTimingMinDelayCommand(VideoTimingClass source,
                                         int val, String key);

    public void fieldTimingChanged(VideoTimingClass source, int value);
  }
}
