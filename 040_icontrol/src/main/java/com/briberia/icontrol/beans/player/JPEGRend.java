/*
 * A JMF VideoRenderer that accepts JPEG or 24-bit RGB frames in process, on the caller's thread,
 * and hands them to its own worker thread, which is started in the constructor. The processed
 * flag, guarded by processToRendering, passes one raw frame from process to run. Frames that
 * arrive while it is set are dropped. The prepared flag, guarded by the shared Sync, passes the
 * decoded BufferedImage onward; nothing in this class clears prepared, so run waits until another
 * holder of the Sync clears it. Optional VITC timecode is read from the bytes after the JPEG end
 * marker, and an NTSC/PAL size table drives wantedW and wantedH.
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

public class JPEGRend implements VideoRenderer, Runnable {
	
	private static final Logger log = Logger.getLogger(JPEGRend.class);
	
	private static final String name = "JPEGRenderer";
	
	// Input format
	protected VideoFormat inputFormat;
	
	// Supported input formats.
	protected JPEGFormat supportedJPEG;
	
	protected RGBFormat supportedRGB;
	
	protected Format supportedFormats[];
	
	protected int inWidth = 0;
	
	protected int inHeight = 0;
	
	protected Component component = null;
	
	protected Rectangle reqBounds = null;
	
	protected boolean started = false;
	
	public Graphics graphics;
	
	ImageContainer c = null;
	
	BufferedImage bimg;
	
	Sync sync;
	
	boolean prepared;
	
	boolean imageReady;
	
	volatile boolean processed;
	
	boolean newData;
	
	/**
	 * Grown in process when a frame is longer than it; it is never shrunk.
	 */
	byte[] data = new byte[500000];
	
	JPEGImageDecoder decoder;
	
	ByteArrayInputStream sourceStream;
	
	/**
	 * Defaults to 176x120 until setInputFormat, setVideoInputFormat or setVideoDimension replaces
	 * it.
	 */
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
	
	boolean running = true;
	
	/**
	 * Rows are indexed by formatIn and columns by videoDimension (0 to 2); for example, formatIn 1
	 * with dimension 2 gives 352x288.
	 */
	int heights[][] = {{56,120,240},{72,144,288}};// NTSC/PAL
	
	int widths[][] = {{88,176, 352},{88,176, 352}};// NTSC/PAL
	
	int formatIn;
	
	byte[] vitcTmp = new byte[8];
	
	boolean vitcON;
	
	String vitcString;
	
	boolean vitc;
	
	int videoDimension = 0;
	
	long lastReceivedFrameTime = 0l;
	
	StreamingRateListener rateListener;
	
	public JPEGRend(Sync sync) {

		supportedJPEG = new JPEGFormat();
		supportedRGB = new RGBFormat(null, // size
				-1, // max data length
				Format.byteArray, // data type
				-1.0f, // frame rate
				24, // bits per pixel
				3, // redMask
				2, // greenMask
				1, // blueMask
				3, // pixel stride
				-1, // line stride
				1, // flipped
				-1); // endian
		
		supportedFormats = new VideoFormat[] {supportedJPEG, supportedRGB};
		
		this.sync = sync;
		
		// The worker starts at once and waits for the first frame; it ends only when running is
		// cleared by killIt or setActivated(false).
		new Thread(this, "JPEGRend").start();
	}
	
	public void setImageContainer(ImageContainer imageContainer) {
		this.c = imageContainer;
		component = c;
	}
	
	/**
	 * Get an array of all the <CODE>Control</CODE> objects
	 * supported by this Renderer.
	 */

	public Object[] getControls() {
		return new Control[0];
	}
	
	/**
	 * Get the <CODE>Control</CODE> that supports the specified class of
	 * the <CODE>Control</CODE>.
	 *
	 * @param controlType The class name of the
	 * <CODE>Control</CODE> to find.
	 * @return The Control object specified.  Returns <CODE>null</CODE>
	 * if the Control is not supported.
	 */

	public Object getControl(String controlType) {
		
		try {
			
			// Because getControls returns an empty array, this lookup ends in null for every class
			// name; unknown names are also logged.
			Class cls = Class.forName(controlType);
			Object cs[] = getControls();
			for (int i = 0; i < cs.length; i++) {
				if (cls.isInstance(cs[i]))
					return cs[i];
			}
			return null;
			
		} catch (Exception e) { // no such controlType or such control
			
			log.warn("getControl - ignored exception", e);
			
			return null;
		}
	}

	/**
	 * Return the name of the media handler.
	 */
	
	public String getName() {
		return name;
	}

	/**
	 * Open the Renderer.
	 */

	public void open() throws ResourceUnavailableException {
	}

	public void reset() {
	}

	public synchronized void close() {
	}
	
	/**
	 * Starts this Renderer.
	 */
	
	public void start() {
		started = true;
	}

	/**
	 * Stops this Renderer.
	 */

	public void stop() {
		started = false;
	}
	
	public Format[] getSupportedInputFormats() {
		return supportedFormats;
	}
	
	public Format setInputFormat(Format format) {
		log.debug("setInputFormat - Format " + format);
		
		if (format != null) {
			// An unsupported format is still accepted. It is logged, formatType keeps its previous
			// value (0 before any match, which run neither decodes nor copies), and the format is
			// returned.
			if ((format instanceof JPEGFormat) && 
					format.matches(supportedJPEG)) {
				formatType = JPEG;
			} else if ((format instanceof RGBFormat) &&
					format.matches(supportedRGB)) {
				formatType = RGB;
			} else {
				log.warn("setInputFormat - Format " + format + " not supported");
			}
			inputFormat = (VideoFormat) format;
			
			Dimension size = inputFormat.getSize();
			inWidth = size.width;
			inHeight = size.height;
			// The three NTSC heights give 0; any other height gives 1, so 288 or 144 yields 1.
			formatIn = (inHeight == 56 || inHeight == 120 || inHeight == 240) ? 0 : 1;
			
			// A width other than 88, 176 or 352 leaves videoDimension unchanged.
			if (inWidth == 88)
				videoDimension = 0; 
			else if (inWidth == 176)
				videoDimension = 1; 
			else if (inWidth == 352)
				videoDimension = 2; 
			
			wantedW = inWidth;
			wantedH = inHeight;
			notifyListener();
			// The image is reallocated on each format change, and byteData aliases its raster, so
			// the RGB copy in run writes straight into bimg.
			bimg = new BufferedImage(inWidth, inHeight, BufferedImage.TYPE_3BYTE_BGR);
			byteData = ((DataBufferByte) bimg.getRaster().getDataBuffer()).getData();
			return format;
		}
		return null;
	}

  	public int process(Buffer buffer) {
  		// While cleared or while a frame is still pending, incoming frames are dropped but
  		// reported as processed so the processor keeps going.
  		if (clear) {
  			return BUFFER_PROCESSED_OK;
  		}
	  	if (processed) {
			return BUFFER_PROCESSED_OK;
		}
		synchronized (processToRendering) {
			byte[] d = (byte[]) buffer.getData();
			len = d.length;
			
			// find the JPEG end-of-image marker (0xFF 0xD9); raw RGB frames are copied whole
			int end = formatType == RGB ? len : 0;
			// For JPEG, if the marker is missing, end stays 0 and nothing is copied, so data keeps
			// the previous frame's bytes.
			for (int i = 0; formatType != RGB && i < len - 1; i++) {
				if (d[i] == -1 && d[i + 1] == -39) {
					end = i + 2;
					break;
				}
			}
			// get VITC
			if (vitc) {
				// The VITC bytes start right after the end marker, and 10 bytes must follow it.
				// For example, with the marker at 1000 and 1001, beginVitc is 1002 and len must be
				// at least 1012.
				int beginVitc = 0;
				for (int i = 0; i < len - 1; i++) {
					if (d[i] == -1 && d[i + 1] == -39) {
						beginVitc = i + 2;
						break;
					}
				}
				if (beginVitc != 0 && beginVitc + 10 <= len) {
					vitcON = true;
					System.arraycopy(d, beginVitc, vitcTmp, 0, 8);
					// Each byte is masked to its low 6 or 7 bits and printed as two digits, giving
					// four colon-separated fields.
					vitcString = getBCD(vitcTmp[0] & 0x3f) + ":" + //
							getBCD(vitcTmp[1] & 0x7f) + ":" + //
							getBCD(vitcTmp[2] & 0x7f) + ":" + //
							getBCD(vitcTmp[3] & 0x3f);
				} else {
					vitcON = false;
				}
			}
			// get data
			if (end > data.length)
				data = new byte[end];
			System.arraycopy(d, 0, data, 0, end);
			
			// The flag is set while holding the lock, and notify wakes the worker waiting in run.
			processed = true;
			processToRendering.notify();
			return BUFFER_PROCESSED_OK;
		}
	}
	
	/**
	 * Prints the high and low nibbles as separate decimal numbers, so 0x25 becomes "25" and 0x3A
	 * becomes "310".
	 */
	private static final String getBCD(int x) {
		int left = (x >> 4) & 0xf;
		int right = (x) & 0xf;
		return String.valueOf(left) + String.valueOf(right);
	}
	
	public void run() {
		try {
			while (running) {
				synchronized (processToRendering) {
					// The loop re-checks the flag after each wake-up; killIt's notifyAll with
					// running cleared makes it return.
					while (!processed) {
						processToRendering.wait();
						if (!running)
							return;
					}
				}
				if (!running)
					return;
				synchronized (sync) {
					// wait until the previous image has been consumed
					while (prepared) {
						// Blocks until the previous image has been taken and prepared has been
						// cleared.
						sync.wait();
						if (!running)
							return;
					}
					if (formatType == JPEG) {
						try {
							
							sourceStream = new ByteArrayInputStream(data);
							decoder = JPEGCodec.createJPEGDecoder(sourceStream);
							bimg = decoder.decodeAsBufferedImage();
						} catch (Exception e) {
							// A failed decode still sets prepared, so the consumer receives bimg
							// unchanged and the handshake does not stall.
							prepared = true;
							processed = false;
							sync.notify();
							continue;
						}
						
					} else if (formatType == RGB && byteData != null
							&& (long) inWidth * 3 * Math.max(inHeight - 1, 0) <= data.length
							&& (long) inWidth * inHeight * 3 <= byteData.length) {
						// The RGB copy reverses row order: input row k lands in output row
						// inHeight-1-k. For 176x120, the first 528 input bytes go to offset
						// 119*528 = 62832. The loop stops at i > 0, so output row 0 is never
						// written and only inHeight-1 input rows are read, which matches the
						// bounds check.
						int op = 0;
						int ip = 0;
						for (int i = inHeight - 1; i > 0; i--) {
							op = i * inWidth * 3;
							for (int j = 0; j < inWidth; j++) {
								byteData[op++] = data[ip++];
								byteData[op++] = data[ip++];
								byteData[op++] = data[ip++];
							}
						}
					}
					// Reached also when neither copy path ran, so the consumer is signalled with
					// the current bimg.
					prepared = true;
					processed = false;
					sync.notify();
				} // sync
			}
		} catch(Exception e) {
			log.error("run", e);
		}
		log.debug("run - JPEGRend THREAD Finished");
	}
	
	public Component getComponent() {
		return c;
	}
	
	public void setActivated(boolean b) {
		// false also ends the worker loop at its next check and makes process drop frames; the
		// worker thread is only ever started in the constructor.
		running = b;
		clear = !b;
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
		return inWidth;
	}
	
	int getInHeight() {
		return inHeight;
	}
	
	public void clearImage() {
		if (c != null) {
			// The clear flag stays set until setActivated(true), so frames arriving in the
			// meantime are dropped.
			clear = true;
			c.clearImage();
		}
	}
	
	public void setVideoInputFormat(int i) {

		// Index 0 maps a PAL size to the NTSC size of the same width and index 1 does the reverse;
		// for example, wantedH 144 with i = 0 gives 176x120. An unmatched height leaves the size
		// alone but still updates formatIn; any other index changes nothing.
		switch (i) {
		case 0:
			if (wantedH == 72.) {
				wantedH = 56.;
				wantedW = 88.;
				break;
			} else if (wantedH == 144.) {
				wantedH = 120.;
				wantedW = 176.;
				break;
			} else if (wantedH == 288.) {
				wantedH = 240.;
				wantedW = 352.;
				break;
			}
			break;
		case 1:
			if (wantedH == 56.) {
				wantedH = 72.;
				wantedW = 88.;
				break;
			} else if (wantedH == 120.) {
				wantedH = 144.;
				wantedW = 176.;
				break;
			} else if (wantedH == 240.) {
				wantedH = 288.;
				wantedW = 352.;
				break;
			}
			break;
		default:
			return;
		}
		
		this.formatIn = i;
	}

	public void setVideoDimension(int i, boolean serviceSizeUpdate) {
		videoDimension = i;
		// i must be 0 to 2 and formatIn 0 or 1, or the table lookup throws
		// ArrayIndexOutOfBoundsException.
		wantedW = widths[formatIn][videoDimension];
		wantedH = heights[formatIn][videoDimension];
		
		if (c != null) {
			c.chageSizeSimulated(videoDimension, serviceSizeUpdate);
		}
	}

	private void notifyListener() {
		if (c != null) {
			c.notifyListener();
		}
	}

	public void showVITC(boolean _vitc) {
		vitc = _vitc;
	}

	public void setStreamingRateListener(StreamingRateListener rateListener) {
	}
	
	public void killIt() {
		log.debug("killIt");
		
		try {
			
			// Clears running and then wakes both waits; notifyAll requires holding each monitor,
			// and the woken thread sees running is false and returns.
			running = false;
			synchronized (processToRendering) {
				processToRendering.notifyAll();
			}
			synchronized (sync) {
				sync.notifyAll();
			}
			
		} catch (Exception e) {
			log.error("killIt", e);
		}
	}
}
