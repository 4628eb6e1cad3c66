/*
 * Wraps a native file decoder as a JMF capture device. The static initializer loads the native
 * libraries, runs init once to count inputs, and adds a package prefix to the JMF protocol list.
 * getCaptureDevice opens a file through the native layer and wraps the returned index in a
 * Capture. If no FileDeviceQuery is registered under the file's device name, it creates and
 * registers one. Every native call is made while holding the shared g_Mtx lock, so calls from all
 * instances run one at a time.
 */
package com.briberia.streaming.tools.media.capture.File;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Settings;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import java.awt.Dimension;
import java.util.Vector;

import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.PackageManager;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

import org.apache.log4j.Logger;

public class Capture extends MTCaptureDevice {
	private static final Logger log = Logger
			.getLogger(Capture.class);

	/*********************************************************************************
	 * Static Methods
	 *********************************************************************************/

	private static int g_NumInputs = -1;
	/**
	 * Lock shared by all instances; it guards g_NumInputs and every native call, and a g_NumInputs
	 * of -1 means _Init has not run yet.
	 */
	private static Object g_Mtx = new Object();


	static {
		// One try covers all four loads, so the first failure skips the libraries after it; the
		// error is logged and class initialization goes on.
		try {
			FileUtilities.loadLibrary("avcodec");
			log.info("<clinit> - Library " + "avcodec" + " loaded ");
			FileUtilities.loadLibrary("avutil");
			log.info("<clinit> - Library " + "avutil" + " loaded ");
			FileUtilities.loadLibrary("avformat");
			log.info("<clinit> - Library " + "avformat" + " loaded ");
			FileUtilities.loadLibrary("FileDecoder");
			log.info("<clinit> - Library " + "FileDecoder" + " loaded ");
		} catch (Exception e) {
			log.error("<clinit> - Cannot load FileDecoder library", e);
		}
		// Runs whether or not the loads above succeeded.
		init();
		try {
			// JMF searches these prefixes when it resolves a locator's protocol, here "mediafile"
			// from getType, to a handler class.
			Vector v = PackageManager.getProtocolPrefixList();
			v.add("com.briberia.streaming.tools");
			PackageManager.setProtocolPrefixList(v);
		} catch (Exception e) {
			log.error("<clinit> - Cannot set protocol prefix", e);
		}

	}

	/**
	 * _Init runs only while the count is negative, so once it returns zero or more, later calls do
	 * nothing; a negative result lets the next call try again.
	 */
	public static void init() {
		synchronized (g_Mtx) {
			if (g_NumInputs < 0) {
				g_NumInputs = _Init();
			}
		}
	}

	public static int getNumInputs() {
		return g_NumInputs;
	}

	/**
	 * For example, id 3 opens "stream_3".
	 */
	public static Capture getCaptureDevice(int fileId) {
		String filename = "stream_" + fileId;
		return getCaptureDevice(filename);
	}

	public static Capture getCaptureDevice(String filename) {
		log.info("getCaptureDevice: " + filename);
		synchronized (g_Mtx) {
			// Returns null without any native call when _Init found no inputs (or failed) or when
			// no name is given.
			if (g_NumInputs <= 0 || filename == null)
				return null;
			int deviceIdx = _Open(filename);
			if (deviceIdx < 0) {
				log.error("Could not open file " + filename);
				return null;
			}

			Capture capture = new Capture(deviceIdx);
			capture.filename = filename;

			// Reuses a device already registered under "mediafile:<filename>", so format probing
			// runs only when the name is not yet registered.
			capture.videoDevice = CaptureDeviceManager.getDevice(
					FileDeviceQuery.deviceName(filename));
			if (capture.videoDevice == null) {
				// The FileDeviceQuery constructor probes formats by calling setFormat and
				// readNextFrame on this capture, which take g_Mtx again; this works because Java
				// monitors are reentrant. Afterwards the decoder stays at whatever the last probe
				// set.
				capture.videoDevice = new FileDeviceQuery(capture, filename);
				try {
					log.info("Add MediaFile Device: " + capture.videoDevice);
					// A refused registration is only logged; the capture is still returned.
					if (!CaptureDeviceManager.addDevice(capture.videoDevice)) {
						log.error("Could not add input " + filename
								+ " to the CaptureDeviceManager");
					}
				} catch (Exception e) {
					log.error("Cannot add device to CaptureDeviceMaXnager", e);
				}
			}

			log.debug("Return capture=" + capture);
			capture.initCaptureControls();
			return capture;
		}
	}

	/*********************************************************************************
	 * CLASS STARTS HERE
	 *********************************************************************************/

	private int m_DeviceIndx = 0;
	/**
	 * Held in frames per second; getFrameRate and setFrameRate exchange it in hundredths.
	 */
	private float m_FrameRate = 30;// initial max frame rate for the file
	// decoder
	public static final String[] INPUT_VIDEO_FORMATS = { "file1.mpg" };

	/**
	 * Parallel to INPUT_VIDEO_FORMATS, one entry per format, as is INPUT_VIDEO_FORMAT_HAS_CC.
	 */
	public static final float[] INPUT_VIDEO_FORMAT_MAX_FRAME_RATES = { 30, };

	public static final boolean[] INPUT_VIDEO_FORMAT_HAS_CC = { false, };

	public static final String[] INPUT_PIXEL_RATIOS = {
		"SQUARE", "SQUARE", "SQUARE", "SQUARE", "SQUARE" };

	public static final Dimension[] INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES = {
			new Dimension(320, 240),
			new Dimension(640, 384),
			new Dimension(640, 480),
			new Dimension(680, 384),
			new Dimension(800, 600),
			new Dimension(1024, 768),
			new Dimension(1280, 768),
			new Dimension(1360, 768),
			new Dimension(1280, 1024),
			new Dimension(1600, 1200),
	};

	static final VideoGroupedSettings[] SUPPORTED_VIDEO_GROUPED_SETTINGS = {
			Mpeg4Settings.VIDEO[0],
			Mpeg4Settings.VIDEO[1],
			Mpeg4Settings.VIDEO[2],
			Mpeg4Settings.VIDEO[3],
			Mpeg4Settings.VIDEO[4],
			Mpeg4Settings.VIDEO[5],
			Mpeg4Settings.VIDEO[6],
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 384),
					new Dimension(640, 384), 0.1f, 0.7f, 30),
			Mpeg4Settings.VIDEO[7],
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(680, 384),
					new Dimension(680, 384), 0.1f, 0.7f, 30),
			Mpeg4Settings.VIDEO[8],
			Mpeg4Settings.VIDEO[9],
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(1280, 768),
					new Dimension(1280, 768), 0.1f, 0.7f, 30),
			Mpeg4Settings.VIDEO[10],
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(1360, 768),
					new Dimension(1360, 768), 0.1f, 0.7f, 30),
			Mpeg4Settings.VIDEO[11],
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(320, 240),
					new Dimension(320, 240), 0.33f, 0.82f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(352, 288),
					new Dimension(352, 288), 0.3f, 0.8f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 384),
					new Dimension(640, 384), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 480),
					new Dimension(640, 480), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(680, 384),
					new Dimension(680, 384), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(800, 600),
					new Dimension(800, 600), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(1024, 768),
					new Dimension(1024, 768), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(1280, 768),
					new Dimension(1280, 768), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp",
					new Dimension(1280, 1024),
					new Dimension(1280, 1024), 0.1f, 0.7f, 60),
			new VideoGroupedSettings("mpeg4/rtp", new Dimension(1360, 768),
					new Dimension(1360, 768), 0.1f, 0.7f, 60),

	};

	static final AudioGroupedSettings[] SUPPORTED_AUDIO_GROUPED_SETTINGS = {
			new AudioGroupedSettings("g723/rtp", 8000, 16, 1, 6.394f, -1),
			new AudioGroupedSettings("mpegaudio/rtp", 22050, 16, 1, 31.607f,
					250),
			new AudioGroupedSettings("mpegaudio/rtp", 22050, 16, 2, 64.403f,
					600),
			new AudioGroupedSettings("mpegaudio/rtp", 44100, 16, 1, 63.9f, 600),
			new AudioGroupedSettings("mpegaudio/rtp", 44100, 16, 2, 128.304f,
					1200) 
	};


	public int m_InputWidth;
	public int m_InputHeight;
	/**
	 * Set only when _setFormat returns 1.
	 */
	int m_ScaledWidth;
	int m_ScaledHeight;

	public boolean m_VideoPresent = true;

	/**
	 * Timing statistics for readNextFrame; setFormat resets both.
	 */
	long counter = 0;
	long cumDelay = 0;
	String filename = "";
	
	/**
	 * Private, so instances come only from getCaptureDevice, which passes a native index that
	 * _Open returned as non-negative.
	 */
	private Capture(int deviceIndx) {
		m_DeviceIndx = deviceIndx;
		isCaptureDeviceOpen = true;
	}

	/**
	 * Closes and marks the index -1 under the global lock, then marks it again under the instance
	 * lock. After this, native calls get index -1.
	 */
	protected void nativeClose() {
		synchronized (g_Mtx) {
			_Close(m_DeviceIndx);
			m_DeviceIndx = -1;
		}
		synchronized (this) {
			m_DeviceIndx = -1;
		}
	}
	
	@Override
	public String getType() {
		return "mediafile";
	}
	
	public String getFilename() {
		return filename;
	}

	@Override
	public int getNumCaptureInputs() {

		// The global count from _Init, not a count for this file.
		return getNumInputs();
	}

	/**
	 * These getters hand out the static arrays themselves, so a caller writing into one changes it
	 * for every instance.
	 */
	@Override
	public String[] getInputVideoFormats() {
		return INPUT_VIDEO_FORMATS;
	}

	@Override
	public float[] getMaxFrameRates() {
		return INPUT_VIDEO_FORMAT_MAX_FRAME_RATES;
	}

	@Override
	public boolean[] getInputVideoHasCC() {
		return INPUT_VIDEO_FORMAT_HAS_CC;
	}

	@Override
	public String[] getInputPixelRatios() {
		return INPUT_PIXEL_RATIOS;
	}
	@Override
	public Dimension[] getInputPixelRatioFullCaptureImageSizes() {
		return INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES;
	}

	@Override
	public VideoGroupedSettings[] getVideoGroupedSettings() {

		return SUPPORTED_VIDEO_GROUPED_SETTINGS;
	}

	@Override
	public AudioGroupedSettings[] getAudioGroupedSettings() {

		return SUPPORTED_AUDIO_GROUPED_SETTINGS ;
	}
	/**
	 * Returns the native result, and tryFormat treats a negative one as a failed read. The timing
	 * starts after g_Mtx is acquired, so time spent waiting for the lock is not counted.
	 */
	public int readNextFrame(int[] buffer, int offset, int length) {
		synchronized (g_Mtx) {
			long t1 = System.currentTimeMillis();
			int ret = _Read(m_DeviceIndx, this, buffer, length);
			long t2 = System.currentTimeMillis();
			long diff = t2 - t1;
			cumDelay += diff;
			counter++;
			// Every 30th read logs the running mean; for example, a cumDelay of 450 ms after 30
			// reads logs "Capture Avg: 15".
			if (counter % 30 == 0) {
				log.debug("Capture Avg: " + (cumDelay / counter)
						+ " curr=" + diff);
			}

			return ret;

		}
	}

	/**
	 * start and stop do nothing and return 0, so tryFormat's start check always passes.
	 */
	public int start() {
		return 0;
	}

	public int stop() {
		return 0;
	}

	public int setFormat(int width, int height, float frameRate) {
		Dimension size = new Dimension(width, height);
		// getFormat always builds a new YUVFormat, so the null branch is not taken.
		VideoFormat format = getFormat(size, frameRate);
		if (format == null) {
			return -1;
		}
		// Statistics and frame rate are updated before the native call, even if that call then
		// fails.
		cumDelay = 0;
		counter = 0;
		m_FrameRate = frameRate;
		int ret = 0;

		synchronized (g_Mtx) {
			ret = _setFormat(m_DeviceIndx, this, width, height, frameRate);
		}
		// Only 1 records the scaled size; other non-negative results are still returned, and
		// tryFormat accepts them.
		if (ret == 1) {
			m_ScaledWidth = width;
			m_ScaledHeight = height;
		}
		return ret;

	}

	public int getInputWidth() {
		return m_InputWidth;
	}

	public int getInputHeight() {
		return m_InputHeight;
	}

	public int getScaledWidth() {
		return m_ScaledWidth;
	}

	public int getScaledHeight() {
		return m_ScaledHeight;
	}

	/**
	 * Builds planar YUV 4:2:0 with strides width and width/2, and U and V planes after Y. For
	 * 640x480, npix is 307200, so the length is 460800, U starts at 307200 and V at 384000. An odd
	 * width loses a column to integer division in the chroma stride.
	 */
	public VideoFormat getFormat(Dimension size, float maxFR) {
		int npix = size.width * size.height;
		return new YUVFormat(size, npix * 3 / 2, Format.byteArray, maxFR,
				YUVFormat.YUV_420, size.width, size.width / 2, 0, npix, npix
						+ npix / 4);

	}

	// NOT SUPPORTED
	@Override
	public boolean setBrightness(long brightness) {
		return false;
	}

	@Override
	public long getBrightness(long flags) {
		return 0;
	}

	@Override
	public boolean setContrast(long contrast) {
		return false;
	}

	@Override
	public long getContrast(long bra) {
		return 0;
	}

	@Override
	public boolean setBlackLevel(long lev) {
		return false;
	}

	@Override
	public long getBlackLevel(long bri) {
		return 0;
	}

	@Override
	public boolean setHue(long hue) {
		return false;
	}

	@Override
	public long getHue(long cnt) {
		return 0;
	}

	/**
	 * For example, 30 fps returns 3000 and 12.5 fps returns 1250.
	 */
	public long getFrameRate(long fRate) {
		return (long) (m_FrameRate * 100);
	}

	/**
	 * Takes hundredths, so 1500 sets 15.0 fps. Width and height go to the native layer as 0, the
	 * statistics are not reset, and the method returns true whatever the native call returns.
	 */
	public boolean setFrameRate(long frameRateO) {
		m_FrameRate = frameRateO / 100f;

		synchronized (g_Mtx) {
			_setFormat(m_DeviceIndx, this, 0, 0, m_FrameRate);
		}
		return true;
	}

	public String getDescription() {
		synchronized (g_Mtx) {
			return _getDescription(m_DeviceIndx);
		}
	}

	/**
	 * Returns false; nothing reaches the native layer.
	 */
	public boolean crop(long l, long t, long r, long b) {
		boolean ret = false;
		synchronized (g_Mtx) {
		}

		return ret;
	}

	@Override
	public synchronized boolean isVideoPresent() {

		return m_VideoPresent;
	}

	@Override
	public boolean setInputVideoFormat(int inputVideoFormat) {
		// INPUT_VIDEO_FORMATS has one entry, so only index 0 is accepted.
		if (inputVideoFormat < 0 || inputVideoFormat >= INPUT_VIDEO_FORMATS.length) {
			log.error("setInputVideoFormat - invalid value: " + inputVideoFormat);
			return false;
		}
		
		mInputVideoFormat = inputVideoFormat ;
		return true;
	}

	/*********************************************************************************
	 * Native Functions
	 *********************************************************************************/

	private static native int _Init();

	private static native int _Open(String filename);

	private static native void _Close(int deviceIndx);

	/**
	 * _Read and _setFormat receive the Capture object itself along with the native index.
	 */
	private static native int _Read(int deviceIndx, Capture dev, int[] buffer, int size);

	private static native int _setFormat(int deviceIndx, Capture dev, int width,
			int height, float frameRate);

	private static native String _getDescription(int deviceIndx);

	
}
