/*
 * Holds a device's thumbnail and line grabber state and translates between device command bytes
 * and notifications keyed by configurable strings. Incoming messages go through
 * getThumbnailMessage and getLineGrabberMessage, which store changed values, put MTParameter
 * entries into the caller's map and start, stop or restart streams on the media control. User
 * edits go through the set…Command/Grabber methods, which build 0x10-prefixed byte commands from
 * the cached state and pass them to the listener. setRtspKeys must run before the data, close and
 * aspect ratio paths that use mediaControl, and a listener must be set before commands are sent.
 * Thumbnail frames are gated by a counter shared under thSync.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.services.media.Thumbnail_LineGrabber_ControlClass;
import com.briberia.icontrol.densite.services.media.Thumbnail_LineGrabber_ControlClassListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;

import java.util.Map;

public class Thumbnail_LineGrabber_Param implements
    Thumbnail_LineGrabber_ControlClassListener {

  /**
   * The mode fixes message size: VCP uses four line grabber bytes (line MSB, line LSB, field,
   * rate); any other value uses three (line MSB, line LSB, rate).
   */
  public static final int LG_MODE_VCP = 0; // Line Grabber Mode for VCP device
  public static final int LG_MODE_SCP = 1; // Line Grabber Mode for SCP device

  /* Thumbnail Stream Params */
  byte[] thumbVals = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
  /**
   * Map keys under which changed values are published; they must be set before messages are
   * processed, since they are used as-is in notificationMap.put.
   */
  String enableKey_th, formatKey_th, qualityKey_th, rateKey_th;
  String enableKey_lg, lineKey_lg, rateKey_lg, fieldKey_lg;
  Thumbnail_LineGrabber_ControlClass mediaControl;
  /* Line Grabber Params */
  int[] lineGrabber; // 0 = enable, 1 = line, 2 = field, 3 = rate
  /**
   * Last nonzero line reported by the device, 1-based; reused when the grabber is re-enabled and
   * reported while it is disabled.
   */
  int lastGrabberLine = 1;
  byte[] lineGrabberBytes; // keep last received bytes to compare
  int aspectRatioFormat = -1, lgMode;
  boolean allDataReady, useCustomAspectRatio;
  /**
   * Upper line limit recomputed by processLineGrabber and used to clamp the line in
   * setFieldGrabber.
   */
  private int LINE_MAX_ALLOWED = 262;
  int colorFieldMode = 0;
  /**
   * Raw rate byte, including its top bit, so that thumbnail commands echo it back unchanged.
   */
  private byte thumbVals3;
  MTParameter lineGrabberParam;
  /**
   * Line grabber payload length: 4 for VCP, 3 otherwise; the rate always sits at index ByteLen -
   * 1.
   */
  int ByteLen = 0;
  Thumbnail_LineGrabber_Param_Listener listener;
  Object thSync = new Object();
  static final int MAX_THUMBNAIL_MSG_WAIT = 3; // Wait extra 3 data count.
  /**
   * thCounter is -1 while a stream is being reconfigured (frames dropped), 0 to
   * MAX_THUMBNAIL_MSG_WAIT while warming up after a reset.
   */
  int header_W = -1, header_H = 0, thCounter;
  double aspectRatioValue;

  public Thumbnail_LineGrabber_Param(int lgMode) {
    this.lgMode = lgMode;
    if (lgMode == LG_MODE_VCP) {
      lineGrabber = new int[] { -1, -1, -1, -1 };
    } else {
      lineGrabber = new int[] { -1, -1, -1 };
    }
    ByteLen = ((lgMode == LG_MODE_VCP) ? 4 : 3);
  }

  public Thumbnail_LineGrabber_Param(int lgMode, boolean useCustomAspectRatio) {
    this(lgMode);
    this.useCustomAspectRatio = useCustomAspectRatio;
  }

  /**
   * Only acts on a changed ratio; resetting thCounter makes the next three thumbnail frames be
   * dropped again.
   */
  public void setCustomAspectRatio(double aspectRatio) {
    if (this.aspectRatioValue != aspectRatio) {
      this.aspectRatioValue = aspectRatio;
      if (this.mediaControl != null) {
        this.mediaControl.setCustomAspectRatio(this.aspectRatioValue);
        this.thCounter = 0;
      }
    }
  }

  /*
   * Thumbnail Header: byte[163] = Row MSB, byte[164] = Row LSB (height),
   * byte[165] = Cols MSB, byte[166] = Cols LSB (width)
   */

  public void setThumbnailData(byte[] data) {
    // Reading and updating the counter under thSync keeps frames from slipping through while
    // another thread has set it to -1 around a stream reconfiguration.
    synchronized (this.thSync) {
      if (this.thCounter == -1) {
        return;
      }
      // Big-endian 16-bit header fields; for example bytes 0x01, 0x20 give H = 288.
      int H = ((data[163] & 0xFF) << 8) | (data[164] & 0xFF);
      int W = ((data[165] & 0xFF) << 8) | (data[166] & 0xFF);
      // After a reset the first three calls only raise the counter and drop the frame; once it
      // reaches MAX_THUMBNAIL_MSG_WAIT the frame's size is recorded and the frame is forwarded.
      if (this.thCounter == MAX_THUMBNAIL_MSG_WAIT) {
        this.header_W = W;
        this.header_H = H;
      } else if (this.thCounter < MAX_THUMBNAIL_MSG_WAIT) {
        this.thCounter++;
        return;
      } else if ((this.header_W != W) || (this.header_H != H)) {
        // Error data dimensions differ
        return;
      }
    }
    // Forwarding happens outside the lock and dereferences mediaControl, so setRtspKeys must have
    // been called and close not yet.
    this.mediaControl.setThumbnailData(data);
  }

  public void setLineGrabberData(byte[] data) {
    this.mediaControl.setLineGrabberData(data);
  }

  public void setThumbnailKeys(String enableKey, String formatKey, String qualityKey,
      String rateKey) {
    this.enableKey_th = enableKey;
    this.formatKey_th = formatKey;
    this.qualityKey_th = qualityKey;
    this.rateKey_th = rateKey;
  }

  public void setLineGrabberKeys(String enableKey, String lineKey, String rateKey) {
    this.enableKey_lg = enableKey;
    this.lineKey_lg = lineKey;
    this.rateKey_lg = rateKey;
  }

  public void setLineGrabberKeys(String enableKey, String lineKey, String fieldKey,
      String rateKey) {
    this.enableKey_lg = enableKey;
    this.lineKey_lg = lineKey;
    this.fieldKey_lg = fieldKey;
    this.rateKey_lg = rateKey;
  }

  public void setListener(Thumbnail_LineGrabber_Param_Listener listener) {
    this.listener = listener;
  }

  /**
   * Listener is cleared first so later callbacks become no-ops; calling close twice, or before
   * setRtspKeys, dereferences a null mediaControl.
   */
  public void close() {
    this.listener = null;
    this.mediaControl.stopStreams();
    this.mediaControl = null;
  }

  public void setRtspKeys(String thKey, String lgKey) {
    this.mediaControl = new Thumbnail_LineGrabber_ControlClass(
        thKey, lgKey);
    if (lgMode == LG_MODE_VCP) {
      this.mediaControl.setLineGrabberVersion(128, 0);
    } else {
      this.mediaControl.setLineGrabberVersion(0, 0);
    }
  }

  /**
   * Returns the live array, not a copy, so callers see later updates.
   */
  public byte[] getThumbBytes() {
    return this.thumbVals;
  }

  public byte[] getLineGrabberBytes() {
    return this.lineGrabberBytes;
  }

  @SuppressWarnings("rawtypes")
  public void setAspectRatioByFormat(int val, Map notificationMap) {
    // Only formats 0 and 1 are accepted, and only when they differ from the current one.
    if ((this.aspectRatioFormat != val) && (val == 0 || val == 1)) {
      this.aspectRatioFormat = val;
      if ((this.mediaControl != null) && !this.useCustomAspectRatio) {
        // Setting -1 blocks thumbnail frames while the media control changes aspect ratio; setting
        // 0 afterwards starts a new three-frame warm-up.
        synchronized (this.thSync) {
          this.thCounter = -1;
        }
        this.mediaControl.setApsectRatio(this.aspectRatioFormat);
        synchronized (this.thSync) {
          this.thCounter = 0;
        }
      }
      // Runs even with a custom aspect ratio, because the maximum line depends on the format.
      this.processLineGrabber(notificationMap);
    }
  }

  public void setAllDataReady() {
    this.allDataReady = true;
  }

  // Set the flag to check the key needs to be notified
  // True - Notify, False - No change

  public boolean getThumbnailMessage(MTDensiteCommand message, Map notificationMap) {
    // Returns true only if at least one key was put into the map.
    if ((this.listener == null) || (this.mediaControl == null)) {
      return false;
    }
    boolean setValue = false;
    byte[] m = message.message;
    // thumbVals starts at 0xFF, so the first message reports every byte that is not 0xFF.
    if (thumbVals[0] != m[0]) {
      thumbVals[0] = m[0];
      int v = thumbVals[0];
      notificationMap.put(
          enableKey_th,
          new MTParameter(new Integer(v), 1,
              true, 1));
      // Any nonzero enable byte starts the stream and asks the listener for a JPEG header.
      if (thumbVals[0] != 0) {
        this.mediaControl.startThumbStream();
        this.listener.getJpegHeader();
      } else if (thumbVals[0] == 0) {
        this.mediaControl.stopThumbnailStream();
      }
      setValue = true;
    }
    if (thumbVals[1] != m[1]) {
      thumbVals[1] = m[1];
      notificationMap.put(
          formatKey_th,
          new MTParameter(new Integer(thumbVals[1]),
              1,
              true, 1));
      // Restart the stream as the format is changed
      synchronized (this.thSync) {
        this.thCounter = -1;
      }
      this.mediaControl.restartThumnbnailStream();
      synchronized (this.thSync) {
        this.thCounter = 0;
      }
      this.listener.thumbnailStreamRestarted();
      setValue = true;
    }
    if (thumbVals[2] != m[2]) {
      thumbVals[2] = m[2];
      notificationMap.put(
          qualityKey_th,
          new MTParameter(new Integer(thumbVals[2]),
              1,
              true, 1));
      setValue = true;
    }
    // The top bit of the rate byte is kept raw for outgoing commands but ignored for comparison; a
    // first rate of 0x85 stores 0x05 and reports 5, since the masked value can never equal the
    // initial 0xFF.
    thumbVals3 = m[3];
    byte m3 = (byte) (m[3] & 0x7F);
    if (thumbVals[3] != m3) {
      thumbVals[3] = m3;
      notificationMap.put(
          this.rateKey_th,
          new MTParameter(new Integer(thumbVals[3]),
              1,
              true, 1));
      setValue = true;
    }
    return setValue;
  }

  public void setThmbnailCommand(int param, Object val, String type, String refresher) {
    if (this.listener == null) {
      return;
    }
    int v = ((Integer) val).intValue();
    // Range checks: format and quality 0–2, rate 0–11; out-of-range values send nothing.
    if ((param == 4) && (v < 0 || v > 1)) {
      return;
    }
    if (((param == 1) || (param == 2))
        && (v < 0 || v > 2)) {
      return;
    }
    if ((param == 3) && (v < 0 || v > 11)) {
      return;
    }
    if (param == 1) {
      if (this.thumbVals[1] != v) {
      }
    }
    // Only a "SET" request sends a command; the byte for param is replaced by v and the other
    // bytes come from the cached state.
    if (type.equalsIgnoreCase("SET")) {
      byte[] msg = new byte[6];
      msg[0] = 0x10;
      msg[1] = 0x02;
      msg[2] = (byte) ((param == 0) ? v
          : this.thumbVals[0]);
      msg[3] = (byte) ((param == 1) ? v
          : this.thumbVals[1]);
      msg[4] = (byte) ((param == 2) ? v
          : this.thumbVals[2]);
      msg[5] = (byte) ((param == 3) ? v : this.thumbVals3);
      this.listener.setThumbnailMessage(msg, refresher);
    }
  }

  public void notifyThumbnailStreamEnabled(boolean b) { // Enabled or Disabled
    if (listener != null) {
      listener.notifyThumbnailStreamEnabled(b);
    }
  }

  public void notifyLineGrabberStreamEnabled(boolean b) { // Enabled or Disabled
    if (listener != null) {
      listener.notifyLineGrabberStreamEnabled(b);
    }
  }

  /**
   * Assumes m has at least ByteLen bytes; the last (rate) byte is compared with its top bit masked
   * off.
   */
  private boolean isDifferent(byte[] m) {
    for (int i = 0; i < this.ByteLen - 1; i++) {
      if (m[i] != this.lineGrabberBytes[i]) {
        return true;
      }
    }
    // Ignore the extra bits from the rate byte.
    if ((m[this.ByteLen - 1] & 0x7F) != (this.lineGrabberBytes[this.ByteLen - 1] & 0x7F)) {
      return true;
    }
    return false;
  }

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public boolean getLineGrabberMessage(MTDensiteCommand message, Map notificationMap) {
    if (this.mediaControl == null) {
      return false;
    }
    byte[] m = message.message;
    boolean different = false;

    // The first message is always processed; later ones are ignored unless they differ.
    if (this.lineGrabberBytes == null) {
      this.lineGrabberBytes = m;
    } else {
      different = this.isDifferent(m);
      if (!different) {
        return false;
      }
      this.lineGrabberBytes = m;
    }

    if (m.length != this.ByteLen) {
      return false;
    }
    boolean lineChange = false;
    // For byte 0 and 1
    int v = m[0] & 0x00FF;
    v = v << 8;
    int nTmp = m[1] & 0x00FF;
    v = (v | nTmp);
    // Fires when the enabled state flips or on the first message, when lineGrabber[0] is still -1.
    if ((v == 0 && lineGrabber[0] == 1) || (v != 0 && lineGrabber[0] == 0)
        || (lineGrabber[0] == -1)) {
      lineGrabber[0] = ((v == 0) ? 0 : 1);
      lineChange = true;
      notificationMap.put(
          this.enableKey_lg,
          new MTParameter(new Integer(lineGrabber[0]),
              1, true, 1));
      this.processLineGrabber(notificationMap);
      if (lineGrabber[0] == 1) {
        this.mediaControl.startLineGrabberStream();
      } else {
        this.mediaControl.stopLineGrabberStream();
      }
    }
    if (lineGrabber[0] == 0 && lineChange) {
      lineGrabber[1] = this.lastGrabberLine;
      notificationMap.put(
          this.lineKey_lg,
          new MTParameter(new Integer(this.lastGrabberLine - 1),
              1, true, 1));
    } else {
      if (lineGrabber[0] != 0 && lineGrabber[1] != v) {
        lineGrabber[1] = v;
        this.lastGrabberLine = lineGrabber[1];
        notificationMap.put(
            this.lineKey_lg,
            new MTParameter(new Integer(this.lastGrabberLine - 1),
                1, true, 1));
      }
    }
    // For Field
    if ((this.ByteLen == 4) && (lineGrabber[2] != m[2])) {
      lineGrabber[2] = m[2];
      notificationMap.put(this.fieldKey_lg, new MTParameter(new Integer(lineGrabber[2]), 1, true,
          1));
      this.processLineGrabber(notificationMap);
    }
    // For Rate
    byte rate = (byte) (m[this.ByteLen - 1] & 0x7F);
    if (lineGrabber[this.ByteLen - 1] != rate) {
      lineGrabber[this.ByteLen - 1] = rate;
      notificationMap.put(this.rateKey_lg, new MTParameter(new Integer(lineGrabber[this.ByteLen - 1]),
          1, true, 1));
    }
    return true;
  }

  public void setEnableGrabber(Object val, String type, String refresher) {
    if (this.listener == null) {
      return;
    }
    int tmp = ((Integer) val).intValue();
    if (lineGrabber[0] == tmp) {
      return;
    }
    tmp = (tmp != 0) ? this.lastGrabberLine : 0;
    byte b1, b2;
    if (tmp == 0) {
      b1 = b2 = 0;
    } else {
      b1 = (byte) ((tmp >> 8) & 0xFF);
      b2 = (byte) (tmp & 0xFF);
    }
    byte[] msg = new byte[this.ByteLen + 2];
    msg[0] = 0x10;
    msg[1] = 0x06;
    msg[2] = b1;
    msg[3] = b2;
    // In three-byte mode index 2 holds the rate, so byte 4 carries the rate there and the field in
    // VCP mode.
    msg[4] = (byte) lineGrabber[2];
    if (this.ByteLen == 4) {
      msg[5] = (byte) this.lineGrabber[3];
    }
    this.listener.setLineGrabberMessage(msg, refresher);
  }

  public void setLineGrabber(Object val, String type, String refresher) {
    if (this.listener == null) {
      return;
    }
    int tmp = ((Integer) val).intValue();
    tmp = tmp + 1;
    // Changes made while the grabber is disabled are dropped; the state -1 still passes.
    if (lineGrabber[0] == 0) {
      return;
    }
    if (tmp == lineGrabber[1]) {
      return;
    }
    byte b1 = (byte) ((tmp >> 8) & 0xFF);
    byte b2 = (byte) (tmp & 0xFF);
    byte[] msg = new byte[this.ByteLen + 2];
    msg[0] = 0x10;
    msg[1] = 0x06;
    msg[2] = b1;
    msg[3] = b2;
    msg[4] = (byte) lineGrabber[2];
    if (this.ByteLen == 4) {
      msg[5] = (byte) this.lineGrabber[3];
    }
    this.listener.setLineGrabberMessage(msg, refresher);
  }

  public void setFieldGrabber(Object val, String type, String refresher) {
    /** Should not Send Message for SCP modes **/
    if (this.listener == null) {
      return;
    }
    // In SCP modes nothing is sent.
    if (this.lgMode == LG_MODE_VCP) {
      int tmp = ((Integer) val).intValue();
      if (tmp == lineGrabber[2]) {
        return;
      }
      if (lineGrabber[0] == 0) {
        return;
      }
      int l = lineGrabber[1];
      if (l > this.LINE_MAX_ALLOWED) {
        l = this.LINE_MAX_ALLOWED;
      }
      byte b1 = (byte) ((l >> 8) & 0xFF);
      byte b2 = (byte) (l & 0xFF);
      byte[] msg = new byte[this.ByteLen + 2];
      msg[0] = 0x10;
      msg[1] = 0x06;
      msg[2] = b1;
      msg[3] = b2;
      // lineGrabber[2] is not updated here; the new field is taken over only when the device
      // echoes it through getLineGrabberMessage.
      msg[4] = (byte) tmp;
      msg[5] = (byte) this.lineGrabber[3];
      this.listener.setLineGrabberMessage(msg, refresher);
    }
  }

  public void setRateGrabber(Object val, String type, String refresher) {
    if (this.listener == null) {
      return;
    }
    int tmp = ((Integer) val).intValue();
    if (lineGrabber[0] == 0) {
      return;
    }
    // Compares against the rate slot for the current layout and accepts 0–10.
    if (((this.ByteLen == 4) && (tmp == lineGrabber[3])) || ((this.ByteLen == 3) && (tmp == lineGrabber[2]))) {
      return;
    }
    if ((tmp < 0 || tmp > 10)) {
      return;
    }
    int l = lineGrabber[1];
    byte b1 = (byte) ((l >> 8) & 0xFF);
    byte b2 = (byte) (l & 0xFF);
    byte[] msg = new byte[this.ByteLen + 2];
    msg[0] = 0x10;
    msg[1] = 0x06;
    msg[2] = b1;
    msg[3] = b2;
    if (this.ByteLen == 3) {
      msg[4] = (byte) tmp;
    } else {
      msg[4] = (byte) lineGrabber[2];
      msg[5] = (byte) tmp;
    }
    this.listener.setLineGrabberMessage(msg, refresher);
  }

  /**
   * Adjusts the Maximum Allowed Line for VCP or SCP Modes. Also changes the Color Field Mode for
   * VCP Mode.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  void processLineGrabber(Map notificationMap) {
    // In VCP mode the limit depends on format and field parity; format 0 gives 263 for even fields
    // and 262 for odd ones, any other format (including the initial -1) gives 313 or 312. For
    // example format 1 with field 3 gives 312.
    if (this.lgMode == LG_MODE_VCP) {
      if (this.aspectRatioFormat == 0) {
        if (this.lineGrabber[2] % 2 == 0) {
          this.LINE_MAX_ALLOWED = 263;
        } else {
          this.LINE_MAX_ALLOWED = 262;
        }
      } else {
        if (this.lineGrabber[2] % 2 == 0) {
          this.LINE_MAX_ALLOWED = 313;
        } else {
          this.LINE_MAX_ALLOWED = 312;
        }
      }
      if (this.listener != null) {
        this.listener.setMaxLine(this.LINE_MAX_ALLOWED,
            notificationMap);
      }
      // The color field mode follows the format, becoming 1 for format 1 and 0 for format 0, and
      // stays unchanged while the format is -1.
      if (this.colorFieldMode == 0 && this.aspectRatioFormat == 1) {
        this.colorFieldMode = 1;
      } else if (this.colorFieldMode == 1 && this.aspectRatioFormat == 0) {
        this.colorFieldMode = 0;
      }
      if (this.listener != null) {
        this.listener.setColorFieldMode(this.colorFieldMode);
      }
    } else {
      // Outside VCP mode only a current limit of 625 or 525 is swapped for the other; any other
      // value is reported unchanged.
      if (this.aspectRatioFormat == 0) {
        if (this.LINE_MAX_ALLOWED == 625) {
          this.LINE_MAX_ALLOWED = 525;
        }
      } else {
        if (this.LINE_MAX_ALLOWED == 525) {
          this.LINE_MAX_ALLOWED = 625;
        }
      }
      if (this.listener != null) {
        this.listener.setMaxLine(this.LINE_MAX_ALLOWED,
            notificationMap);
      }
    }
  }

  public boolean isThumbnailEnabled() {
    // The initial 0xFF counts as enabled until the first message arrives.
    return (this.thumbVals[0] != 0) ? true : false;
  }

  public boolean isLineEnabled() {
    // Only 1 counts as enabled; the initial -1 reads as disabled.
    return (this.lineGrabber[0] == 1) ? true : false;
  }
}
