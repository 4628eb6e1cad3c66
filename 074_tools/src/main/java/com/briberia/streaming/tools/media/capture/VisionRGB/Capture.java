/*
 * Exposes one native RGB capture card as a JMF capture device, with each input addressed by an
 * integer device index. The static initializer loads the native library, asks it once for the
 * input count, and adds this package to JMF's protocol prefix list. getCaptureDevice opens an
 * input natively, wraps it, registers an RGBDeviceQuery describing its formats if none is
 * registered yet, and builds the image controls. Palette numbers 0–5 are the shared key between
 * the format tables, getFormat, formatToPalette, paletteToDepth and setFormat. Open, close, reads,
 * format changes and control setters all go through the single static lock g_Mtx.
 */
package com.briberia.streaming.tools.media.capture.VisionRGB;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Settings;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;
import com.briberia.streaming.tools.media.format.RGBToYUVFormat;

import java.awt.Dimension;
import java.util.Vector;

import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.PackageManager;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;

import org.apache.log4j.Logger;

public class Capture extends MTCaptureDevice
{
	private static final Logger log = Logger.getLogger(Capture.class);

	/**
	 * Input count reported by the native _Init; -1 means it has not been queried yet. Guarded by
	 * g_Mtx when written.
	 */
	private static int g_NumInputs = -1;
	/**
	 * One lock shared by every instance, so calls into the native library for different inputs are
	 * serialized with each other, not only per device.
	 */
	private static Object g_Mtx = new Object();

	/**
	 * Native index handed to every native call on this instance; nativeClose sets it to -1.
	 */
	private int m_DeviceIndx = 0;

	/**
	 * Control type ids handled in this class; getCaptureControl and setCaptureControl send any
	 * other id to the superclass.
	 */
	public static final int PHASE = 4;
	public static final int HOR_SCALE = 5;
	public static final int HOR_OFFSET = 6;
	public static final int VER_OFFSET = 7;

	// pixel formats
	public static final int RGBPIXELFORMAT_UNKNOWN = -1;
	/**
	 * Palette numbers 0–5. Each indexes INPUT_VIDEO_FORMATS, INPUT_VIDEO_FORMAT_MAX_FRAME_RATES
	 * and the depth table in paletteToDepth.
	 */
	public static final int FIRSTPIXELFORMAT = 0;
	public static final int RGBPIXELFORMAT_555 = FIRSTPIXELFORMAT + 0;
	public static final int RGBPIXELFORMAT_565 = FIRSTPIXELFORMAT + 1;
	public static final int RGBPIXELFORMAT_888 = FIRSTPIXELFORMAT + 2;
	public static final int PIXELFORMAT_RGB555_YUV420P = FIRSTPIXELFORMAT + 3;
	public static final int PIXELFORMAT_RGB565_YUV420P = FIRSTPIXELFORMAT + 4;
	public static final int PIXELFORMAT_RGB888_YUV420P = FIRSTPIXELFORMAT + 5;
	/**
	 * 5 - 0 + 1 = 6 palettes; RGBDeviceQuery loops over this many.
	 */
	public static final int RGBPIXELFORMAT_COUNT = PIXELFORMAT_RGB888_YUV420P - FIRSTPIXELFORMAT + 1;

	static {
		try {

			// A load failure is only logged, so class initialization still goes on to
			// Capture.init() below.
			FileUtilities.loadLibrary("VisionRGB");
			log.info("<clinit> - Library VisionRGB loaded ");
		}
		catch (Exception e) {
			log.error("<clinit> - Cannot load VisionRGB library", e);
		}

		// Queries the input count during class loading, before any device can be requested.
		Capture.init();
		try {
			Vector v = PackageManager.getProtocolPrefixList();
			v.add("com.briberia.streaming.tools");
			PackageManager.setProtocolPrefixList(v);
		}
		catch (Exception e) {
			log.error("<clinit> - Cannot set protocol prefix", e);
		}
	}

	/**
	 * Idempotent: _Init runs only while the count is still negative. A result of 0 or more sticks,
	 * while a negative result leaves the next call to retry.
	 */
	public static void init()
	{
		synchronized (Capture.g_Mtx) {
			if (Capture.g_NumInputs < 0) {
				Capture.g_NumInputs = _Init();
			}
		}
	} //init


	/**
	 * Unsynchronized read; returns -1 if init has not stored a count.
	 */
	public static int getNumInputs()
	{
		return g_NumInputs;
	}

	/**
	 * Returns null when no inputs were found, when deviceNum is not below the input count, or when
	 * the native open fails. The whole sequence runs under g_Mtx, so two threads cannot interleave
	 * open and registration.
	 */
	public static Capture getCaptureDevice(int deviceNum)
	{
		synchronized (g_Mtx) {
			if (!(g_NumInputs > 0) || !(deviceNum < g_NumInputs)) {
				return null;
			}

			if (!_Open(deviceNum)) {
				log.error("getCaptureDevice - Could not open VisionRGB device " + deviceNum);
				return null;
			}
			Capture capt = new Capture(deviceNum);

			// Reuses device info already registered under "rgb:VisionRGB:<n>". This way repeated
			// calls for the same input do not add duplicate CaptureDeviceManager entries or
			// enumerate formats again.
			capt.videoDevice = CaptureDeviceManager.getDevice(RGBDeviceQuery.deviceName(deviceNum));

			if (capt.videoDevice == null) {
				// Builds the device info from this open capture, which enumerates every palette
				// and size through paletteToFormat.
				capt.videoDevice = new RGBDeviceQuery(capt, deviceNum);
				try {
					log.info("getCaptureDevice - Add VisionRGB Device: " + capt.videoDevice);
					// A failed registration is only logged; the capture is still returned with its
					// unregistered device info.
					if (!CaptureDeviceManager.addDevice(capt.videoDevice)) {
						log.error("getCaptureDevice - Could not add device VisionRGB input " + deviceNum + " to the CaptureDeviceManager");
					}
				}
				catch (Exception e) {
					log.error("getCaptureDevice - Cannot add device to CaptureDeviceMaXnager", e);
				}
			}
			log.debug("Return capture=" + capt);
			// Runs last because it reads control ranges from the native device, which _Open has
			// already opened.
			capt.initCaptureControls();
			return capt;
		}
	}

	/**
	 * Private: instances only come from getCaptureDevice after _Open succeeded, which is why the
	 * open flag starts true.
	 */
	private Capture(int deviceIndx)
	{
		m_DeviceIndx = deviceIndx;
		isCaptureDeviceOpen = true;
	} //constructor

	/**
	 * Closes the native input under the shared lock, then marks the index -1. Any later call on
	 * this instance passes -1 to the native layer.
	 */
	protected void nativeClose()
	{
		synchronized (g_Mtx) {
			_Close(m_DeviceIndx);
			m_DeviceIndx = -1;
		}
		synchronized (this) {
			m_DeviceIndx = -1;
		}
	} //nativeClose

	public String getType()
	{
		return "rgb";
	}


	public int getNumCaptureInputs()
	{
		return getNumInputs();
	}

	/**
	 * Names indexed by palette number; setInputVideoFormat bounds-checks against this array's
	 * length.
	 */
	public static final String[]  INPUT_VIDEO_FORMATS = new String[]
	                                                               {
		/*0*/ "RGB-555",
		/*1*/ "RGB-565",
		/*2*/ "RGB-888",
		/*3*/ "RGB-555 to YUV420P",
		/*4*/ "RGB-565 to YUV420P",
		/*5*/ "RGB-888 to YUV420P"

	                                                               };

	/**
	 * Per-palette limit: 30 for direct RGB palettes 0–2 and 60 for the YUV420P-converting palettes
	 * 3–5.
	 */
	public static final float[] INPUT_VIDEO_FORMAT_MAX_FRAME_RATES = new float[]
	                                                                           {
		/*0*/ 30,
		/*1*/ 30,
		/*2*/ 30,
		/*3*/ 60,
		/*4*/ 60,
		/*5*/ 60
	                                                                           };

	/**
	 * Holds a single entry, unlike the six-entry per-palette tables.
	 */
	public static final boolean[] INPUT_VIDEO_FORMAT_HAS_CC = new boolean[] { false };

	/**
	 * Five entries, which the inline comments pair with the first five capture sizes.
	 */
	public static final String[] INPUT_PIXEL_RATIOS = new String[]
	                                                             {
		"SQUARE", // 160x120
		"SQUARE",  // 176x144
		"SQUARE",  // 320x240
		"SQUARE",  // 352x288
		"SQUARE"  // 640x384


	                                                             };

	/**
	 * Candidate sizes. RGBDeviceQuery tries each one with every palette, giving 6 × 13 = 78
	 * candidate formats before duplicates are dropped.
	 */
	public static final Dimension[] INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES = new Dimension[]
	                                                                                           {
		new Dimension(160, 120),
		new Dimension(176, 144),
		new Dimension(320, 240),
		new Dimension(352, 288),
		new Dimension(640, 384),
		new Dimension(640, 480),
		new Dimension(680, 384),
		new Dimension(800, 600),
		new Dimension(1024, 768),
		new Dimension(1280, 768),
		new Dimension(1360, 768),
		new Dimension(1280, 1024),
		new Dimension(1600, 1200)
	                                                                                           };

	/**
	 * MPEG-4 presets. Entries 0–13 run at 30 fps and mix Mpeg4Settings.VIDEO entries with locally
	 * built ones for 640x384, 680x384, 1280x768 and 1360x768. Entries 14–23 are locally built 60
	 * fps presets.
	 */
	final static VideoGroupedSettings[] SUPPORTED_VIDEO_GROUPED_SETTINGS = new VideoGroupedSettings[]
	                                                                                                 {
		/* 0*/ Mpeg4Settings.VIDEO[2],
		/* 1*/ Mpeg4Settings.VIDEO[3],
		/* 2*/ Mpeg4Settings.VIDEO[4],
		/* 3*/ Mpeg4Settings.VIDEO[5],
		/* 4*/ Mpeg4Settings.VIDEO[6],
		/* 5*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 384), new Dimension(640, 384), 0.100f, 0.7f, 30),
		/* 6*/ Mpeg4Settings.VIDEO[7],
		/* 7*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(680, 384), new Dimension(680, 384), 0.100f, 0.7f, 30),
		/* 8*/ Mpeg4Settings.VIDEO[8],
		/* 9*/ Mpeg4Settings.VIDEO[9],
		/*10*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1280, 768), new Dimension(1280, 768), 0.100f, 0.7f, 30),
		/*11*/ Mpeg4Settings.VIDEO[10],
		/*12*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1360, 768), new Dimension(1360, 768), 0.100f, 0.7f, 30),
		/*13*/ Mpeg4Settings.VIDEO[11],
		// 60 fps
		/*14*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(320, 240), new Dimension(320, 240), 0.330f, 0.82f, 60),
		/*15*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(352, 288), new Dimension(352, 288), 0.300f, 0.80f, 60),
		/*16*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 384), new Dimension(640, 384), 0.100f, 0.7f, 60),
		/*17*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(640, 480), new Dimension(640, 480), 0.100f, 0.7f, 60),
		/*18*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(680, 384), new Dimension(680, 384), 0.100f, 0.7f, 60),
		/*19*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(800, 600), new Dimension(800, 600), 0.100f, 0.7f, 60),
		/*20*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1024, 768), new Dimension(1024, 768), 0.100f, 0.7f, 60),
		/*21*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1280, 768), new Dimension(1280, 768), 0.100f, 0.7f, 60),
		/*22*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1280, 1024), new Dimension(1280, 1024), 0.100f, 0.7f, 60),
		/*23*/ new VideoGroupedSettings("mpeg4/rtp", new Dimension(1360, 768), new Dimension(1360, 768), 0.100f, 0.7f, 60)
	                                                                                                 };

	final static AudioGroupedSettings[] SUPPORTED_AUDIO_GROUPED_SETTINGS = new AudioGroupedSettings[]
	                                                                                                 {
		/* 0*/ new AudioGroupedSettings("g723/rtp", 8000, 16, 1, 6.394f, -1),

		/* 1*/ new AudioGroupedSettings("mpegaudio/rtp", 22050, 16, 1, 31.607f, 250),
		/* 2*/ new AudioGroupedSettings("mpegaudio/rtp", 22050, 16, 2, 64.403f, 600),
		/* 3*/ new AudioGroupedSettings("mpegaudio/rtp", 44100, 16, 1, 63.9f, 600),
		/* 4*/ new AudioGroupedSettings("mpegaudio/rtp", 44100, 16, 2, 128.304f, 1200)
	                                                                                                 };


	public int m_InputWidth;
	public int m_InputHeight;

	/**
	 * Recorded only when setFormat succeeds natively.
	 */
	int m_ScaledWidth;
	int m_ScaledHeight;

	/*
	Video Capabilities
	*/

	public String[] getInputVideoFormats()
	{
		return Capture.INPUT_VIDEO_FORMATS;
	}

	public float[] getMaxFrameRates()
	{
		return Capture.INPUT_VIDEO_FORMAT_MAX_FRAME_RATES;
	}

	public boolean[] getInputVideoHasCC()
	{
		return Capture.INPUT_VIDEO_FORMAT_HAS_CC;
	}

	public String[] getInputPixelRatios()
	{
		return Capture.INPUT_PIXEL_RATIOS;
	}

	public Dimension[] getInputPixelRatioFullCaptureImageSizes()
	{
		return Capture.INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES;
	}


	public VideoGroupedSettings[] getVideoGroupedSettings()
	{
		return Capture.SUPPORTED_VIDEO_GROUPED_SETTINGS;
	}

	public AudioGroupedSettings[] getAudioGroupedSettings()
	{
		return Capture.SUPPORTED_AUDIO_GROUPED_SETTINGS;
	}

	/**
	 * Timing statistics for readNextFrame; setFormat resets both to zero.
	 */
	long counter = 0;
	long cumDelay = 0;

	/**
	 * Fills buff through the native _Read with len, and returns the native count cast to int. The
	 * global lock is held for the whole read, so frame reads on different inputs wait for each
	 * other.
	 */
	public int readNextFrame(int[] buff, int offset, int len)
	{
		long t1, t2, retLen, diff;
		synchronized (g_Mtx) {
			t1 = System.currentTimeMillis();
			retLen = _Read(m_DeviceIndx, buff, len);
			t2 = System.currentTimeMillis();
			diff = t2 - t1;

			cumDelay += diff;
			counter++;

			// Logs the running average every 30th frame. Example: 30 reads totalling 990 ms log
			// "Avg: 33" alongside the latest read time.
			if ((counter % 30 == 0) && (log.isDebugEnabled())) {
				log.debug("readNextFrame - Capture Avg: " + (cumDelay / counter) + " curr=" + diff);
			}
		}
		return (int) retLen;
	}

	/**
	 * No-op returning 0; frames are pulled only through readNextFrame.
	 */
	public int start()
	{
		return 0;
	} //start

	public int stop()
	{
		return 0;
	} //stop

	/**
	 * Builds the JMF format first only to validate the palette; an unknown palette returns -1
	 * without touching the device. Any native result other than 1 maps to -1.
	 */
	public int setFormat(int depth, int palette, int width, int height, float frameRate)
	{
		Dimension size = new Dimension(width, height);
		VideoFormat video_fmt = getFormat(palette, size, frameRate);
		if (video_fmt == null) {
			return -1;
		}

		int ret = 0;
		cumDelay = 0;
		counter = 0;

		synchronized (g_Mtx) {
			// The native side numbers palettes from 1, so each palette is sent one higher.
			// Example: palette 2 (RGB-888) is sent as 3.
			ret = _setFormat(m_DeviceIndx, depth, palette + 1, width, height, frameRate);
		}
		if (ret == 1) {
			m_ScaledWidth = width;
			m_ScaledHeight = height;
		}
		return (ret == 1) ? 1 : -1;
	}


	public int getInputWidth()
	{
		return m_InputWidth;
	}

	public int getInputHeight()
	{
		return m_InputHeight;
	}

	public int getScaledWidth()
	{
		return m_ScaledWidth;
	}

	public int getScaledHeight()
	{
		return m_ScaledHeight;
	}

	/**
	 * Frame rate -1 equals JMF's Format.NOT_SPECIFIED, so the returned format leaves the rate
	 * open.
	 */
	public VideoFormat paletteToFormat(int palette, Dimension size)
	{
		return getFormat(palette, size, -1.0F);
	}


	/**
	 * Maps a palette number to a JMF format, or returns null for any number outside 0–5. The area
	 * is computed in int.
	 */
	private VideoFormat getFormat(int palette, Dimension size, float frameRate)
	{
		VideoFormat videoFormat = null;
		final int area = size.width * size.height;

		switch (palette) {

			case RGBPIXELFORMAT_555:
				// Two bytes per pixel; the masks are 0x7C00, 0x03E0 and 0x001F. Example: 320x240
				// gives a data length of 153600 bytes.
				videoFormat = new RGBFormat
				(
						size,
						area * 2,
						Format.byteArray, // dataType
						frameRate,
						16, // 16 bits per pixel
						31 << 10, // red mask
						31 << 5, // green mask
						31 // blue mask
				);
				break;

			case RGBPIXELFORMAT_565:
				// Masks are 0xF800, 0x07E0 and 0x001F, so green gets six bits.
				videoFormat = new RGBFormat
				(
						size,
						area * 2,
						Format.byteArray, // dataType
						frameRate,
						16, // 16 bits per pixel
						31 << 11, // red mask
						63 << 5, // green mask
						31 // blue mask
				);
				break;

			case RGBPIXELFORMAT_888:
				// One int per pixel, so the length counts ints rather than bytes; the masks are
				// 0xFF0000, 0xFF00 and 0xFF.
				videoFormat = new RGBFormat
				(
						size,
						area,
						Format.intArray, // dataType
						frameRate,
						32, // 32 bits per pixel
						255 * 256 * 256, // red mask
						255 * 256, // green mask
						255 * 1 // blue mask
				);
				break;

			case PIXELFORMAT_RGB555_YUV420P:
				// Planar 4:2:0 layout: a full-size Y plane, then Cb and Cr planes each a quarter
				// of that size. Example: 320x240 has area 76800, so Cb starts at 76800, Cr at
				// 96000, and the total is 115200 bytes. The palette id is stored in the format so
				// formatToPalette can recover it.
				videoFormat = new RGBToYUVFormat
				(
						size,
						area * 3 / 2,
						Format.byteArray, // dataType
						frameRate,
						YUVFormat.YUV_420, // YUV subsampling: 1x1, 2x2, 4x4
						size.width, // luma stride
						size.width / 2, // chroma stride

						0, // yOffset
						area, // cbOffset
						area + area / 4, // crOffset

						16, // 16 bits per pixel
						PIXELFORMAT_RGB555_YUV420P
				);
				break;

			case PIXELFORMAT_RGB565_YUV420P:
				// Same layout as palette 3; only the stored id differs.
				videoFormat = new RGBToYUVFormat
				(
						size,
						area * 3 / 2,
						Format.byteArray, // dataType
						frameRate,
						YUVFormat.YUV_420, // YUV subsampling: 1x1, 2x2, 4x4
						size.width, // luma stride
						size.width / 2, // chroma stride

						0, // yOffset
						area, // cbOffset
						area + area / 4, // crOffset
						16, // 16 bits per pixel
						PIXELFORMAT_RGB565_YUV420P
				);
				break;

			case PIXELFORMAT_RGB888_YUV420P:
				// Same layout again, with 32 in place of 16 to match the depth paletteToDepth
				// gives palette 5.
				videoFormat = new RGBToYUVFormat
				(
						size,
						area * 3 / 2,
						Format.byteArray, // dataType
						frameRate,
						YUVFormat.YUV_420, // YUV subsampling: 1x1, 2x2, 4x4
						size.width, // luma stride
						size.width / 2, // chroma stride

						0, // yOffset
						area, // cbOffset
						area + area / 4, // crOffset
						32, // 32 bits per pixel
						PIXELFORMAT_RGB888_YUV420P
				);
				break;

			default:
				log.debug("getFormat() No format for palette=" + palette + " size=" + size + " frameRate=" + frameRate);
				break;
		}
		return videoFormat;
	}


	/*
	@return -1 is invalid format
	 */

	public int formatToPalette(Format format)
	{

		// Reverses getFormat. A 16-bit RGB format with green mask 0x07e0 yields 1, and any other
		// 16-bit mask yields 0. Any 32-bit RGB format yields 2. An RGBToYUVFormat yields its
		// stored id, 3–5. Null, other depths and other format classes yield -1.
		int palette = -1;
		if (format == null) {
			return palette;
		}

		if (format instanceof RGBFormat) {

			RGBFormat rgbf = (RGBFormat) format;
			int bpp = rgbf.getBitsPerPixel();
			switch (bpp) {

				case 16:
					int greenmask = rgbf.getGreenMask();
					switch (greenmask) {
						case 0x03f0:
							palette = 0;
							break;
						case 0x07e0:
							palette = 1;
							break;
						default:
							palette = 0;
							break;
					}
					//TODO: warn incompatible
					break;

				case 32:
					palette = 2;
					break;

				default:
					palette = -1;
					//TODO: warn incompatible
					break;
			}
		}
		else if (format instanceof RGBToYUVFormat) {
			palette = ((RGBToYUVFormat) format).getPixelFormat();
		}
		else {
			palette = -1;
			//TODO: warn incompatible
		}

		return palette;
	}


	public int paletteToDepth(int palette)
	{

		// Bits per pixel indexed by palette; any number outside 0–5 gives 0.
		final int[ ]p2d = { 16, 16, 32, 16, 16, 32 };
		if ((palette < 0) || (palette >= p2d.length)) {
			return 0;
		}

		return p2d[palette];
	} //paletteToDepth


	/**
	 * Setters below take g_Mtx; the matching getters call the native layer without it.
	 */
	public boolean setBrightness(long val)
	{
		synchronized (g_Mtx) {
			return _setBrightness(m_DeviceIndx, val);
		}
	}

	public long getBrightness(long mode)
	{
		return _getBrightness(m_DeviceIndx, mode);
	}

	public boolean setContrast(long val)
	{
		synchronized (g_Mtx) {
			return _setContrast(m_DeviceIndx, val);
		}
	}

	public long getContrast(long mode)
	{
		return _getContrast(m_DeviceIndx, mode);
	}

	public boolean setBlackLevel(long val)
	{
		synchronized (g_Mtx) {
			return _setBlackLevel(m_DeviceIndx, val);
		}
	}

	public long getBlackLevel(long mode)
	{
		return _getBlackLevel(m_DeviceIndx, mode);
	}

	/**
	 * Hue is not supported: the setter always reports failure and the getter returns 0.
	 */
	public boolean setHue(long hue)
	{
		return false;
	}

	public long getHue(long mode)
	{
		return 0;
	}

	public boolean setPhase(long val)
	{
		synchronized (g_Mtx) {
			return _setPhase(m_DeviceIndx, val);
		}
	}

	public long getPhase(long mode)
	{
		return _getPhase(m_DeviceIndx, mode);
	}

	public boolean setHorScale(long val)
	{
		synchronized (g_Mtx) {
			return _setHorScale(m_DeviceIndx, val);
		}
	}

	public long getHorScale(long mode)
	{
		return _getHorScale(m_DeviceIndx, mode);
	}

	public boolean setHorOffset(long val)
	{
		synchronized (g_Mtx) {
			return _setHorOffset(m_DeviceIndx, val);
		}
	}

	public long getHorOffset(long mode)
	{
		return _getHorOffset(m_DeviceIndx, mode);
	}

	public boolean setVerOffset(long val)
	{
		synchronized (g_Mtx) {
			return _setVerOffset(m_DeviceIndx, val);
		}
	}

	public long getVerOffset(long mode)
	{
		return _getVerOffset(m_DeviceIndx, mode);
	}

	public boolean setSampleRate(long val)
	{
		synchronized (g_Mtx) {
			return _setSampleRate(m_DeviceIndx, val);
		}
	}

	public long getSampleRate(long mode)
	{
		return _getSampleRate(m_DeviceIndx, mode);
	}

	public String getDescription()
	{
		return _getDescription(m_DeviceIndx);
	}

	public boolean crop(long left, long top, long right, long bottom)
	{
		synchronized (g_Mtx) {
			return _crop(m_DeviceIndx, left, top, right, bottom);
		}
	}

	public boolean isVideoPresent()
	{
		synchronized (g_Mtx) {
			return _isVideoPresent(m_DeviceIndx);
		}
	}

	/**
	 * Only stores the index in the inherited field; no native call is made. Accepts 0–5 per
	 * INPUT_VIDEO_FORMATS.
	 */
	public boolean setInputVideoFormat(int videoFormat)
	{
		if ((videoFormat < 0) || (videoFormat >= Capture.INPUT_VIDEO_FORMATS.length)) {
			log.error("setInputVideoFormat - invalid value: " + videoFormat);
			return false;
		}
		mInputVideoFormat = videoFormat;
		return true;
	}


	protected void initCaptureControls()
	{
		// Allocates eight slots, unless an array already exists, before the superclass fills its
		// entries.
		if (m_CaptureControls == null) {

			m_CaptureControls = new CaptureControl[ 8 ];
		}
		super.initCaptureControls();

		// Slots 4–7 receive phase, horizontal scale, horizontal offset and vertical offset. Each
		// control's three numeric arguments come from the native getter called with modes 2, 0 and
		// 1, in that order.
		int i = 4;

		// hue is not supported in this version
		m_CaptureControls[2].desc = "Black Level";

		m_CaptureControls[ i ++ ] = new CaptureControl
		(
				PHASE,
				"phase",
				"Phase",
				getPhase(2),
				getPhase(0),
				getPhase(1)
		);
		m_CaptureControls[i ++] = new MTCaptureDevice.CaptureControl
		(
				HOR_SCALE,
				"horScale",
				"Horizontal Scale",
				getHorScale(2),
				getHorScale(0),
				getHorScale(1)
		);

		m_CaptureControls[ i ++ ] = new MTCaptureDevice.CaptureControl
		(
				HOR_OFFSET,
				"horOffset",
				"Horizontal Offset",
				getHorOffset(2),
				getHorOffset(0),
				getHorOffset(1)
		);

		m_CaptureControls[ i ++ ] = new MTCaptureDevice.CaptureControl
		(
				VER_OFFSET,
				"verOffset",
				"Vertical Offset",
				getVerOffset(2),
				getVerOffset(0),
				getVerOffset(1)
		);
	} //initCaptureControls


	/**
	 * Ids 4–7 go to this device's native getters; every other id goes to the superclass.
	 */
	public long getCaptureControl(int controlType, long mode)
	{
		switch (controlType) {

			case PHASE:
				return getPhase(mode);

			case HOR_SCALE:
				return getHorScale(mode);

			case HOR_OFFSET:
				return getHorOffset(mode);

			case VER_OFFSET:
				return getVerOffset(mode);

			default:
				return super.getCaptureControl(controlType, mode);
		}
	}


	/**
	 * Mirrors getCaptureControl: ids 4–7 go to the native setters, and the rest go to the
	 * superclass.
	 */
	public boolean setCaptureControl(int type, long val)
	{

		switch (type) {

			case PHASE:
				return setPhase(val);

			case HOR_SCALE:
				return setHorScale(val);

			case HOR_OFFSET:
				return setHorOffset(val);

			case VER_OFFSET:
				return setVerOffset(val);

			default:
				return super.setCaptureControl(type, val);
		}
	}


	// native methods

	private static native int _Init();

	/**
	 * Each native call takes the device index; the Java wrappers above decide which calls hold
	 * g_Mtx.
	 */
	private static native boolean _Open(int deviceIdx);

	private static native void _Close(int deviceIdx);

	private native int _Read(int deviceIdx, int[] buff, int len);

	private native int _setFormat(int deviceIdx, int depth, int palette, int width, int height, float frameRate);

	private static native boolean _isVideoPresent(int deviceIdx);

	private static native boolean _setBrightness(int deviceIdx, long val);

	private static native long _getBrightness(int deviceIdx, long mode);

	private static native boolean _setContrast(int deviceIdx, long val);

	private static native long _getContrast(int deviceIdx, long mode);

	private static native boolean _setBlackLevel(int deviceIdx, long val);

	private static native long _getBlackLevel(int deviceIdx, long mode);

	private static native boolean _setPhase(int deviceIdx, long val);

	private static native long _getPhase(int deviceIdx, long mode);

	private static native boolean _setHorScale(int deviceIdx, long val);

	private static native long _getHorScale(int deviceIdx, long mode);

	private static native boolean _setHorOffset(int deviceIdx, long val);

	private static native long _getHorOffset(int deviceIdx, long mode);

	private static native boolean _setVerOffset(int deviceIdx, long val);

	private static native long _getVerOffset(int deviceIdx, long mode);

	private static native long _getSampleRate(int deviceIdx, long mode);

	private static native boolean _setSampleRate(int deviceIdx, long val);

	private static native String _getDescription(int deviceIdx);

	private static native boolean _crop(int deviceIdx, long left, long top, long right, long bottom);
}
