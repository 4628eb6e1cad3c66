/*
 * A JMF video renderer that takes JPEG or 24-bit RGB frames and turns them into a BufferedImage on
 * its own thread. process() copies each incoming frame into the shared data array under the
 * processToRendering lock, sets processed and notifies. run() waits for that flag, then, holding
 * the Sync object's lock, waits while prepared is true, decodes or copies the frame into bimg,
 * sets prepared and notifies sync. process() drops frames while the previous one is still
 * unconsumed, and each later frame is rendered only after prepared is cleared and sync is
 * notified. setInputFormat must run before RGB frames arrive, because it allocates bimg and
 * byteData.
 */
package com.briberia.icontrol.beans.player;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;

import javax.media.Buffer;
import javax.media.Control;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.JPEGFormat;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.renderer.VideoRenderer;

import org.apache.log4j.Logger;

/**
 * Simple JPEG/RGB Renderer
 */


public class JPEGRend implements VideoRenderer, Runnable {
  private static final Logger log = Logger.getLogger(JPEGRend.class);

  private static final String name = "JPEGRenderer";
  protected VideoFormat inputFormat;
  /**
   * List of supported input formats.
   */
  protected JPEGFormat supportedJPEG;
  protected RGBFormat supportedRGB;
  protected Format[] supportedFormats;
  /**
   * Size of video.
   */
  protected int inWidth = 0;
  protected int inHeight = 0;
  /**
   * Rendering component.  Can also be set by user.
   */

  protected Component component = null;
  /**
   * Required bounds of the component.
   */
  protected Rectangle reqBounds = null;
  protected boolean started = false;

  public Graphics graphics;
  ImageContainer imageContainer = null;
  BufferedImage bimg;
  Sync sync;
  boolean prepared;
  boolean imageReady;
  volatile boolean processed;
  boolean newData;

  /**
   * Holds the latest frame copied by process(). A JPEG frame whose end marker lies past this
   * length is rejected, and an RGB frame is cut to this length.
   */
  byte[] data = new byte[500000];

  JPEGImageDecoder decoder;
  // Input stream
  ByteArrayInputStream sourceStream;

  public double wantedW = 176;
  public double wantedH = 120;
  Buffer buffer;
  int len;

  public static final int JPEG = 1;
  public static final int RGB = 2;
  int formatType;
  Object processToRendering = new Object();
  int accumulator;
  long ttime;
  byte[] byteData;
  boolean clear;

  public JPEGRend(Sync sync) {
    supportedJPEG = new JPEGFormat();
    // The -1 values leave size, maximum length, frame rate, line stride and endianness
    // unspecified, so matches() accepts any of them. Masks 3, 2, 1 with pixel stride 3 mean B, G,
    // R byte order, and flipped = 1 marks bottom-up rows, which run() turns over.
    supportedRGB = new RGBFormat(null,
                                 -1,
                                 Format.byteArray,
                                 -1.0f,
                                 24,
                                 3, 2, 1,
                                 3,
                                 -1, 1, -1);
    this.supportedFormats = new VideoFormat[] {
        supportedJPEG, supportedRGB};
    this.sync = sync;
    // The thread starts at once and blocks on processToRendering until process() delivers a frame.
    new Thread(this, "JPEGRend").start();
  }

  /**
   * Set the <code>ImageContainer</code> where this rendering takes place
   * @param imageContainer ImageContainer
   */
  public void setImageContainer(ImageContainer imageContainer) {
    this.imageContainer = imageContainer;
    // Both fields refer to the same object, and getComponent() returns the container.
    this.component = this.imageContainer;
  }

  /**
   * Returns an array of controls that this object supports.
   * @return Control[]
   */
  public Object[] getControls() {
    return new Control[0];
  }

  /**
   * Returns the control object that corresponds to the specified class or
   * interface name.
   *
   * @param controlType The control class or interface name that this plug-in
   * is queried for.
   *
   * @return Control The control object that corresponds to the specified class
   * or interface name.
   */
  public Object getControl(String controlType) {
    // Resolves the name with Class.forName and returns the first control of that type. Since
    // getControls() is empty, every name yields null, and an unknown class name is logged before
    // returning null.
    try {
      Class cls = Class.forName(controlType);
      Object cs[] = getControls();
      for (int i = 0; i < cs.length; i++) {
        if (cls.isInstance(cs[i])) {
          return cs[i];
        }
      }
      return null;
    }
    catch (Exception e) { // no such controlType or such control
      log.warn("getControl - ignored exception", e);
      return null;
    }
  }

  /**
   * Return a descriptive name for the plug-in.
   * This is a user readable string.
   * @return The name of the plug-in.
   */
  public String getName() {
    return name;
  }

  public void open() throws ResourceUnavailableException {
  }

  public void reset() {
  }

  public synchronized void close() {
  }

  public void start() {
    started = true;
  }

  public void stop() {
    started = false;
  }

  /**
   * Get an array of supported input formats.
   * @return Format[]
   */
  public Format[] getSupportedInputFormats() {
    return supportedFormats;
  }

  /**
   * Set the data input format.
   * @return Format -- the format that was set, null if the format is null.
   */
  public Format setInputFormat(Format format) {
    log.debug("setInputFormat - Format " + format);

    if (format == null) {
      return null;
    }

    if ( (format instanceof JPEGFormat) && format.matches(supportedJPEG)) {
      formatType = JPEG;
    }
    else if ( (format instanceof RGBFormat) && format.matches(supportedRGB)) {
      formatType = RGB;
    }
    else {
      log.warn("setInputFormat - Format " + format + " not supported");
    }

    // Save the format.
    this.inputFormat = (VideoFormat) format;
    Dimension size = inputFormat.getSize();

    inWidth = size.width;
    inHeight = size.height;

    // Heights 56, 120 and 240 select row 0 of the heights table; any other height selects row 1
    // (72, 144, 288). Widths 88, 176 and 352 give column 0, 1 or 2, and any other width leaves
    // videoDimension as it was. For example, 176x144 gives formatIn 1 and videoDimension 1.
    formatIn = (inHeight == 56 || inHeight == 120 || inHeight == 240) ? 0 : 1;
    if (inWidth == 88)videoDimension = 0; else if (inWidth == 176)videoDimension = 1; else if (inWidth == 352)videoDimension = 2;

    // The wanted size follows the real input until setVideoDimension or setVideoInputFormat
    // changes it.
    wantedW = this.inWidth;
    wantedH = this.inHeight;

    this.notifyListener();

    // TYPE_3BYTE_BGR stores each pixel as B, G, R bytes, matching the RGB input layout, so run()
    // copies bytes across unchanged. byteData is the image's own backing array, so writes to it
    // change bimg directly.
    bimg = new BufferedImage(this.inWidth, this.inHeight,
                             BufferedImage.TYPE_3BYTE_BGR);
    byteData = ( (DataBufferByte) bimg.getRaster().getDataBuffer()).getData();
    return format;
  }

  /**
   * Copies the incoming frame up to the JPEG end marker and, when VITC is
   * shown, reads the time code that follows it.
   */

  public int process(Buffer buffer) {
    // Returns 0 (the value of BUFFER_PROCESSED_OK) without copying while the renderer is cleared
    // or run() has not yet taken the previous frame. Frames are dropped in that case, not queued.
    if (clear) {
      return 0;
    }
    if (processed) {
      return 0;
    }
    // Shares run()'s monitor, so the copied bytes and the processed flag are published together
    // before notify().
    synchronized (processToRendering) {
      byte[] d = (byte[]) buffer.getData();
      len = d.length;
      // An RGB frame of 176x120x3 = 63360 bytes gives end 63360.
      int end = formatType == RGB ? Math.min(len, data.length) : 0;
      // For JPEG, finds the end-of-image marker FF D9 and keeps the bytes up to and including it. With
      // no marker, end stays 0 and no bytes are copied, yet the frame is still marked processed.
      // Raw RGB frames are copied whole.
      for (int i = 0; formatType != RGB && i < len - 1; i++) {
        if (d[i] == (byte) (0xFFL) && (d[i + 1] == (byte) (0xD9L))) {
          end = i + 2;
          break;
        }
      }
      if (end > data.length) {
        log.warn("process - frame of " + end + " bytes exceeds buffer of " +
                 data.length + " bytes");
        return BUFFER_PROCESSED_FAILED;
      }
      // Searches for the marker whatever the format. It needs ten bytes after the marker and
      // copies eight of them. The string is four BCD pairs joined by colons, with bytes 0 and 3
      // masked by 0x3F and bytes 1 and 2 by 0x7F.
      if (vitc) {
        int beginVitc = 0;
        for (int i = 0; i < len - 1; i++) {
          if (d[i] == (byte) (0xFFL) && (d[i + 1] == (byte) (0xD9L))) {
            beginVitc = i + 2;
            break;
          }
        }
        if (beginVitc != 0 && beginVitc + 10 <= len) {
          vitcON = true;
          System.arraycopy(d, beginVitc, vitcTmp, 0, 8);
          vitcString = getBCD(vitcTmp[0] & 0x3F) + ":" +
              getBCD(vitcTmp[1] & 0x7F) + ":" +
              getBCD(vitcTmp[2] & 0x7F) + ":" +
              getBCD(vitcTmp[3] & 0x3F);
        }
        else
          vitcON = false;
      }
      System.arraycopy(d, 0, data, 0, end);
      processed = true;
      processToRendering.notify();
      return BUFFER_PROCESSED_OK;
    }
  }

  /**
   * Prints the high and low nibble each as a decimal number: 0x59 gives "59". A nibble above 9
   * prints as two digits, so 0x1A gives "110".
   */
  private static final String getBCD(int x) {
    int left = x >> 4 & 0x0F;
    int right = x & 0x0F;
    return String.valueOf(left) + String.valueOf(right);
  }

  public void run() {
    try {

      while (running) {
        synchronized (processToRendering) {
          while (!processed) {
            processToRendering.wait();
            if (!running) {
              return;
            }
          }
        }
        if (!running) {
          return;
        }
        // While the previous image is still marked prepared, the thread waits on sync and leaves
        // if running has been cleared.
        synchronized (sync) {
          while (prepared) {
            sync.wait();
            if (!running) {
              return;
            }
          }
          if (!prepared) {
            if (formatType == JPEG) {
              try {
                sourceStream = new ByteArrayInputStream(data);
                decoder = JPEGCodec.createJPEGDecoder(sourceStream);
                // If decoding throws, bimg keeps the previous image. The frame is still marked
                // prepared and processed is reset, so process() can accept the next frame.
                bimg = decoder.decodeAsBufferedImage();
              }
              catch (Exception e) {
                prepared = true;
                processed = false;
                sync.notify();
                continue;
              }
            }
            else if (formatType == RGB) {
              int op = 0;
              int ip = 0;
              // The product is computed in long so it cannot overflow int. Checking it against
              // both arrays keeps every index in range; 176x120 needs 63360 bytes.
              long frameBytes = (long) inWidth * inHeight * 3;
              if (inWidth >= 0 && inHeight >= 0 &&
                  frameBytes <= data.length && frameBytes <= byteData.length) {
                // One img corresponds to a matrix inWidth*inHeight
                for (int i = inHeight - 1; i >= 0; i--) {
                  op = i * inWidth * 3;
                  for (int j = 0; j < inWidth; j++) {
                    byteData[op++] = data[ip++];
                    byteData[op++] = data[ip++];
                    byteData[op++] = data[ip++];
                  }
                }
              }
              else {
                log.warn("run - RGB frame " + inWidth + "x" + inHeight +
                         " exceeds buffer size");
              }
            }
            // Completes the handoff: prepared tells whoever waits on sync that bimg is ready, and
            // clearing processed lets process() take the next frame.
            prepared = true;
            processed = false;
            sync.notify();
          }
        }
      }
    }
    catch (Exception e) {
      log.error("run", e);
    }
    log.debug("run - JPEGRend THREAD Finished");
  }

  public Component getComponent() {
    return imageContainer;
  }

  public void setActivated(boolean activated) {
    // Deactivating also sets clear, so process() drops frames. Reactivating lifts a clear set by
    // clearImage().
    this.running = activated;
    clear = !running;
  }

  public boolean setComponent(Component comp) {
    component = comp;
    return true;
  }

  public void setBounds(Rectangle rect) {
    reqBounds = rect;
  }
  public Rectangle getBounds() {
    return reqBounds;
  }

  int getInWidth() {
    return this.inWidth;
  }
  int getInHeight() {
    return this.inHeight;
  }

  public void clearImage() {
    if (imageContainer != null) {
      // process() ignores frames from now until setActivated(true).
      clear = true;
      imageContainer.clearImage();
    }
  }

  /**
   * Moves wantedH between the two height rows and keeps the matching width; for example, wantedH
   * 144 with index 0 becomes 120 with width 176. Other heights stay as they are, but formatIn is
   * still set, while an index other than 0 or 1 changes nothing.
   */
  public void setVideoInputFormat(int formatIndex) {

    if (formatIndex == 0) {
      if (wantedH == 4 * 18) {
        wantedH = 56;
        wantedW = 88;
      }
      else if (wantedH == 8 * 18) {
        wantedH = 120;
        wantedW = 176;
      }
      else if (wantedH == 16 * 18) {
        wantedH = 240;
        wantedW = 352;
      }
    }
    else if (formatIndex == 1) {
      if (wantedH == 56) {
        wantedH = 18 * 4;
        wantedW = 88;
      }
      else if (wantedH == 120) {
        wantedH = 18 * 8;
        wantedW = 176;
      }
      else if (wantedH == 240) {
        wantedH = 18 * 16;
        wantedW = 352;
      }
    }
    else {
      return;
    }
    formatIn = formatIndex;
  }
  int formatIn;
  byte[] vitcTmp = new byte[8];
  boolean vitcON;
  String vitcString;
  boolean vitc;

  public void setVideoDimension(int dimension, boolean serviceSizeUpdate) {
    videoDimension = dimension;
    // Looks up row formatIn and column dimension, so formatIn 1 with dimension 2 gives 352x288. A
    // dimension outside 0..2 throws ArrayIndexOutOfBoundsException.
    wantedW = widths[formatIn][videoDimension];
    wantedH = heights[formatIn][videoDimension];

    if (imageContainer != null) {
      imageContainer.chageSizeSimulated(videoDimension, serviceSizeUpdate);
    }
  }
  private void notifyListener() {
    if (imageContainer != null) {
      imageContainer.notifyListener();
    }
  }

  /**
   * Rows are indexed by formatIn and columns by videoDimension; the widths are the same in both
   * rows.
   */
  int[][] heights = new int[][] { {
      56, 120, 240}
                , {
      72, 144, 288}
  };
  int[][] widths = new int[][] { {
      88, 176, 352}
                , {
      88, 176, 352}
  };

  int videoDimension = 0;

  public void showVITC(boolean _vitc) {
    this.vitc = _vitc;
  }

  long lastReceivedFrameTime = 0;

  public void setStreamingRateListener(StreamingRateListener rateListener) {
  }

  StreamingRateListener rateListener;

  boolean running = true;
  /**
   * Clears running and then wakes both monitors, so each wait in run() returns, sees the flag and
   * ends the thread.
   */
  public void killIt() {
    log.debug("killIt");
    try {
      running = false;
      synchronized (processToRendering) {
        processToRendering.notifyAll();
      }
      synchronized (sync) {
        sync.notifyAll();
      }
    }
    catch (Exception e) {
      log.error("killIt", e);
    }
  }
}
