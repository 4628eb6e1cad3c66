/*
 * Acts as a push stream of JPEG frames for the media framework. An upstream MTDataRequest delivers
 * each new image through updateData, and a worker thread started by start(true) tells the
 * registered BufferTransferHandler that data is ready. The handler then calls read, which hands
 * the latest image bytes to the framework's Buffer with a timestamp and a rolling sequence number.
 * The worker thread and updateData share the transferData flag and the lock object: after each
 * transfer the thread blocks until the next image arrives, so frames go out at the pace images
 * come in. Each image is scanned for its dimensions, and the advertised format is rebuilt when
 * they change.
 */
package com.briberia.icontrol.densite.media.protocol.live;

import com.briberia.icontrol.grabber.MTDataGrabber;
import com.briberia.icontrol.grabber.MTDataRequest;

import java.awt.Dimension;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.media.Buffer;
import javax.media.Control;
import javax.media.Format;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferStream;

import org.apache.log4j.Logger;

public class LiveStream implements PushBufferStream, Runnable, MTDataGrabber {
  private final static Logger log = Logger.getLogger(LiveStream.class);

  protected ContentDescriptor cd = new ContentDescriptor("raw.rtp");
  protected int maxDataLength;
  protected byte[] data;
  protected Dimension size;
  protected VideoFormat jpegFormat;
  protected AudioFormat audioFormat;
  protected boolean started;
  protected Thread thread;
  protected float frameRate = 3f;
  protected BufferTransferHandler transferHandler;
  protected Control[] controls = new Control[0];
  /**
   * Monitor for the handshake between run and updateData on transferData, kept apart from this
   * object's own monitor, which read, start and setTransferHandler use.
   */
  Object lock = new Object();
  protected boolean videoData = true; //true: transmitting video false: transmiting audio
  boolean firstUpdate = true;
  boolean transferData = false;
  MTDataRequest dr;
  /**
   * Last frame size seen by checkImageSize. It starts at the 352x240 the constructor advertises,
   * so a first image of that size leaves jpegFormat unchanged.
   */
  int last_w = 352;
  int last_h = 240; 
  int seqNo = 0;
  double freq = 2.0;

  public LiveStream(MTDataRequest _dr) {
    System.out.println(" LiveStream created :::::::: ");
    if (videoData) {
      jpegFormat = new VideoFormat(VideoFormat.JPEG,
                                   new Dimension(352, 240),
                                   10000,
                                   Format.byteArray,
                                   3f);

      // register for data
      dr = _dr;
      // After this call, images pushed by the request arrive in this object's updateData.
      dr.addDataListener(this);
      //wait for the first image
      try {
        wait(2000); //wait for 2 seconds
      }
      catch (Exception exc) {
      }
    } else {
      audioFormat = new AudioFormat(AudioFormat.LINEAR,
                                    8000d,
                                    8,
                                    1,
                                    Format.NOT_SPECIFIED,
                                    AudioFormat.SIGNED,
                                    8,
                                    AudioFormat.NOT_SPECIFIED,
                                    Format.byteArray);
      maxDataLength = 1000;
    }

    // The thread is created but not started here; start(true) replaces it with a fresh thread
    // whenever the current one is not alive.
    thread = new Thread(this, "Densite LiveStream");
  }

  public ContentDescriptor getContentDescriptor() {
    return cd;
  }

  public long getContentLength() {
    return LENGTH_UNKNOWN;
  }

  public boolean endOfStream() {
    return false;
  }

  public Format getFormat() {
    if (videoData) {
      return jpegFormat;
    }
    else {
      return audioFormat;
    }
  }

  public void read(Buffer buffer) throws IOException {

    synchronized (this) {
      // Blocks until updateData has delivered at least one image, so data is set before it is
      // handed to the buffer.
      while (firstUpdate) {
        try {
          Thread.sleep(500); //wait for the first image
        }
        catch (Exception exc) {
        }
      }

      buffer.getData();
      buffer.setData(data);
      buffer.setFormat(jpegFormat);
      buffer.setTimeStamp(System.currentTimeMillis());
      buffer.setSequenceNumber(seqNo);
      buffer.setLength(data.length);
      buffer.setFlags(0);
      buffer.setHeader(null);
      // Wraps the counter: a read that hands out 65001 resets it to 0 and increments it, so the
      // next read gets 1.
      if (seqNo > 65000) {
        seqNo = 0;
      }
      seqNo++;
    }
  }

  public void setTransferHandler(BufferTransferHandler transferHandler) {
    synchronized (this) {
      this.transferHandler = transferHandler;
      // Wakes run, which waits on this monitor for a handler to appear.
      notifyAll();
    }
  }

  void start(boolean started) {
    synchronized (this) {
      this.started = started;
      if (started && !thread.isAlive()) {
        thread = new Thread(this, "Densite LiveStream (start)");
        thread.start();
      }
      notifyAll();
    }
  }

  public void run() {
    while (started) {

      synchronized (this) {
        // Re-checks every 500 ms, so a stop that clears started is noticed even without a notify.
        while (transferHandler == null && started) {
          try {
            wait(500); //0.5sec
          }
          catch (InterruptedException ie) {}
        }
      }

      if (started && transferHandler != null) {
        // Set before the handler is called, so an updateData arriving during the handler's read
        // clears it and the wait loop below falls straight through instead of missing the notify.
        transferData = true;
        transferHandler.transferData(this);
        try {
          synchronized (lock) {
            while (started && transferData) {
              lock.wait(); //wait until the data is read
            }
          }
        }
        catch (InterruptedException ise) {
          log.warn("run - interrupted", ise);
        }
      }
    }
  }

  //------------------------------------------------------------------------------------

  /** Return the set of controls. */
  public Object[] getControls() {
    return controls;
  }

  //------------------------------------------------------------------------------------

  /** Find a specific control by its class name. */
  public Object getControl(String controlType) {
    try {
      // Unknown class names throw and end in the catch, so both an unknown type and no matching
      // control give null.
      Class cls = Class.forName(controlType);
      Object cs[] = getControls();
      for (int i = 0; i < cs.length; i++) {
        if (cls.isInstance(cs[i])) {
          return cs[i];
        }
      }
    }
    catch (Exception e) { // no such controlType or such control
    }
    return null;
  }

  //------------------------------------------------------------------------------------

  /* this method is called from the upper layers everytime a new image arrives*/
  public void updateData(byte _data[]) {
    log.debug("updateData");
    firstUpdate = false;
    data =  _data;
    // The size check runs before the worker is released, so jpegFormat already matches this image
    // when the next read sets it on the buffer.
    checkImageSize(_data);
    // Clearing the flag and notifying under lock releases run to announce the next transfer.
    transferData = false;
    synchronized (lock) {
      lock.notify(); //signal data is read
    }
  }
  
  private void checkImageSize(byte[] imag) {
    int h = last_h;
    int w = last_w;
    for (int i=0; i<imag.length; i++) {
      // Looks for the JPEG baseline start-of-frame marker 0xFF 0xC0; height is the big-endian pair
      // at offsets 5 and 6 after it and width at 7 and 8, e.g. 0x00 0xF0 gives 240. If no marker
      // is found, the last size is kept.
      if (((imag[i] & 0xff) == 0xff) && ((imag[i+1] & 0xff) == 0xc0)) {
        h = imag[i+5] & 0xff;
        h <<= 8;
        h += imag[i+6] & 0xff;
        w = imag[i+7] & 0xff;
        w <<= 8;
        w += imag[i+8] & 0xff;
        break;
      }
    }
    
    // The format is rebuilt only when the size differs from the last one seen, not for every
    // image.
    if ((last_w != w) || (last_h != h)) { 
      last_w = w;
      last_h = h;
      updateFormat(last_w, last_h);
    }
  }
  
  public void updateFormat(int w, int h) {
    int orig_w = w;
    int orig_h = h;
    
    // Rounds each side up to a multiple of 8, e.g. 350 becomes (350+7) & ~7 = 352, while 240 stays
    // 240.
    w = (w+7) & (~7);
    h = (h+7) & (~7);
    
    if ((orig_w != w) || (orig_h != h)) {
      SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
      System.out.println(sdf.format(new Date()) + " LiveStream.updateFormat: adjust image size from "+orig_w+"x"+orig_h+" to "+w+"x"+h);
    }
    
    // Only the size changes; the JPEG encoding, maximum data length 10000 and frame rate 3 stay as
    // set in the constructor.
    jpegFormat = new VideoFormat(VideoFormat.JPEG,
      new Dimension(w, h), 10000, Format.byteArray,
      3f);

  }
}
