/*
 * Java side of a native video capture library, giving fixed device capabilities and picture
 * controls. The constructor loads the library once per JVM, opens the device for a channel with
 * nOpen and records the result in the inherited isCaptureDeviceOpen flag. The capability getters
 * return the shared static arrays without copying them. Each picture setter clamps its value,
 * stores it in a field and calls the native setter only while the device is open, returning
 * whether the value reached the hardware. The matching getters take flag 0 to 3 for minimum,
 * maximum, default and current value. VBRText2Bin reads SUPPORTED_VIDEO_GROUPED_SETTINGS to learn
 * which labels its input must contain.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.icontrol.streaming.media.codec.video.mpeg4.Mpeg4Settings;
import com.briberia.icontrol.streaming.media.codec.video.mvc1.H263Settings;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import org.apache.log4j.Logger;

/**
 * Video capture device backed by the native VideoCapture library.
 */
public class VideoCapture extends MTCaptureDevice
	implements CaptureGlobal
{
	/**
	 * Receives construction failures and range errors; none of these methods throw them to the
	 * caller.
	 */
	private static Logger log = Logger.getLogger(VideoCapture.class);

	/**
	 * Hardware filter calls behind isDeInterlaced and resetDeInterlaced.
	 */
	public native boolean captureDeviceGetHwFilter ();
	public native void captureDeviceSetHwFilter (boolean state);

	public native int captureDeviceGetVideoInput ();
	public native void captureDeviceSetVideoInput (int input);

	// Native library

	private static boolean isNativeLibraryLoaded = false;
	/**
	 * Name passed to FileUtilities.loadLibrary.
	 */
	public static final String NATIVE_LIBRARY_NAME = "VideoCapture";

	// Capture device static values

	public static final String INPUT_VIDEO_FORMATS[] =
		{"NTSC", "NTSC-J", "PAL", "PAL-M", "PAL-N", "SECAM"};

	/**
	 * Parallel to INPUT_VIDEO_FORMATS by index: NTSC and NTSC-J give 30, and the PAL and SECAM
	 * variants give 25.
	 */
	public static final float INPUT_VIDEO_FORMAT_MAX_FRAME_RATES[] =
		{30f, 30f, 25f, 25f, 25f, 25f};

	/**
	 * Parallel to INPUT_VIDEO_FORMATS; only index 0, NTSC, is marked true.
	 */
	public static final boolean INPUT_VIDEO_FORMAT_HAS_CC[] =
		{true, false, false, false, false, false};

	public static final String INPUT_PIXEL_RATIOS[] =
		{"SQUARE"};

	/**
	 * Full capture image sizes of 640x480 and 720x480.
	 */
	public static final java.awt.Dimension INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES[] =
		{new java.awt.Dimension(640, 480), new java.awt.Dimension(720, 480)};


	// User settings

	// Video filter

	private boolean mDeInterlaced = true;
	
	// Brightness

	long m_Brightness = 0;

	// Black Level

	long m_Saturation = 254;
	
	// Contrast

	long m_Contrast = 216;

	// Hue
	
	long m_Hue = 0;

	// Media Info

	static final VideoGroupedSettings SUPPORTED_VIDEO_GROUPED_SETTINGS[] =
	{
		H263Settings.VIDEO[0],
		H263Settings.VIDEO[1],
		H263Settings.VIDEO[2],
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (80, 64),
			new java.awt.Dimension (80, 60), .6f, .9f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (128, 96),
			new java.awt.Dimension (160,120), .35f, .7f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (176,144),
			new java.awt.Dimension (176, 144), .18f, .7f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (240,176),
			new java.awt.Dimension (320, 240), 0f, .5f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (320,240),
			new java.awt.Dimension (320, 240), 0f, .25f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (352,288),
			new java.awt.Dimension (352, 288), 0f, .2f, 30f),
		new VideoGroupedSettings ("jpeg/rtp", new java.awt.Dimension (640,480),
			new java.awt.Dimension (640, 480), 0f, .15f, 30f),
		Mpeg4Settings.VIDEO[0],
		Mpeg4Settings.VIDEO[1],
		Mpeg4Settings.VIDEO[2],
		Mpeg4Settings.VIDEO[3],
		Mpeg4Settings.VIDEO[4],
		Mpeg4Settings.VIDEO[5],
		Mpeg4Settings.VIDEO[6],
		Mpeg4Settings.VIDEO[7],
	};

	/**
	 * Returned by getAudioGroupedSettings: one g723 entry and four mpegaudio entries.
	 */
	static final AudioGroupedSettings SUPPORTED_AUDIO_GROUPED_SETTINGS[] =
	{
		new AudioGroupedSettings ("g723/rtp", 8000, 16, 1, 6.394f, -1),
		new AudioGroupedSettings ("mpegaudio/rtp", 22050, 16, 1, 31.607f, 250),
		new AudioGroupedSettings ("mpegaudio/rtp", 22050, 16, 2, 64.403f, 600),
		new AudioGroupedSettings ("mpegaudio/rtp", 44100, 16, 1, 63.9f, 600),
		new AudioGroupedSettings ("mpegaudio/rtp", 44100, 16, 2, 128.304f, 1200)
	};


	// Methods

	public VideoCapture (int inputChannel, String audioDeviceName)
	{
		// Device type passed to getVideoCaptureCard together with the channel.
		final String CAPTURE_DEVICE = "video";

		// The flag is static, so the library loads once per JVM; after a failed load the flag
		// stays false and the next construction tries again.
		if (!isNativeLibraryLoaded)
		{
			try
			{
				FileUtilities.loadLibrary(NATIVE_LIBRARY_NAME);
				isNativeLibraryLoaded = true;
			}
			catch (Exception e)
			{
				log.error ("<init> - Failed to load native library \"" +
					NATIVE_LIBRARY_NAME, e);
			}
		}

		try
		{
			// Every native-backed method below checks this flag, so a failed open leaves the
			// object usable with stored values only.
			isCaptureDeviceOpen = nOpen(inputChannel);
			if (!isCaptureDeviceOpen) 
			{
				log.error("nOpen - " + captureDeviceGetLastErrorMessage());
				log.error("<init> - Could not open capture device driver for video channel=" + inputChannel);
			}

		}
		catch (Exception e)
		{
			log.error("<init> - Failed to open capture device video channel=" + inputChannel, e);
		}

		// The channel and devices are recorded even when opening failed.
		mInputChannel = inputChannel;

		videoDevice = getVideoCaptureCard(CAPTURE_DEVICE, inputChannel);
		setAudioDevice(audioDeviceName);
	}

	public synchronized boolean isCaptureDeviceOpened ()
	{
		return isCaptureDeviceOpen;
	}

	public String getType ()
	{
		return "video";
	}

	public String[] getInputVideoFormats ()
	{
		return INPUT_VIDEO_FORMATS;
	}

	public int getNumCaptureInputs ()
	{
		// Always reports a single capture input.
		return 1;
	}

	public float[] getMaxFrameRates ()
	{
		return INPUT_VIDEO_FORMAT_MAX_FRAME_RATES;
	}

	public boolean[] getInputVideoHasCC ()
	{
		return INPUT_VIDEO_FORMAT_HAS_CC;
	}

	public String[] getInputPixelRatios ()
	{
		return INPUT_PIXEL_RATIOS;
	}

	public java.awt.Dimension[] getInputPixelRatioFullCaptureImageSizes ()
	{
		return INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES;
	}

	public VideoGroupedSettings[] getVideoGroupedSettings ()
	{
		return SUPPORTED_VIDEO_GROUPED_SETTINGS;
	}

	public AudioGroupedSettings[] getAudioGroupedSettings ()
	{
		return SUPPORTED_AUDIO_GROUPED_SETTINGS;
	}

	protected void nativeClose ()
	{
		// Native close of the device opened by nOpen.
		nClose();
	}

	/**
	 * The native signal check runs only when open; a closed device reports true.
	 */
	public synchronized boolean isVideoPresent ()
	{
		if (isCaptureDeviceOpen)
		{
			return captureDeviceIsVideoPresent();
		}
		else
		{			// Default to video present
			return true;
		}
	}

	/**
	 * Example: 2 selects PAL and is accepted; 6 or -1 is logged and rejected. A valid index is
	 * stored and returns true even when the device is closed.
	 */
	public synchronized boolean setInputVideoFormat (int inputVideoFormat)
	{
		// TODO: Use names, not numbers

		if (inputVideoFormat <  0 ||
			inputVideoFormat >= INPUT_VIDEO_FORMATS.length)
		{
			log.error("setInputVideoFormat - invalid value: " + inputVideoFormat);

			return false;
		}
		else
		{
			mInputVideoFormat = inputVideoFormat;

			if (isCaptureDeviceOpen)
			{
				// Call native method

				captureDeviceSetInputVideoFormat(inputVideoFormat);
			}

			return true;
		}
	}

	/**
	 * Only index 0 passes, since INPUT_PIXEL_RATIOS has one entry; the value is sent to the device
	 * but not stored in a field.
	 */
	public synchronized boolean setInputPixelRatio (int inputPixelRatio)
	{
		// TODO: Use names, not numbers

		if (inputPixelRatio <  0 ||
			inputPixelRatio >= INPUT_PIXEL_RATIOS.length)
		{
			log.error("setInputPixelRatio - invalid value: " + inputPixelRatio);

			return false;
		}
		else
		{
			if (isCaptureDeviceOpen)
			{
				// Call native method

				captureDeviceSetInputPixelRatio(inputPixelRatio);
			}

			return true;
		}
	}

	/**
	 * Example: 200 is clamped to 127 and stored; the result is false when closed even though the
	 * value was kept.
	 */
	public synchronized boolean setBrightness (long brightness)
	{
		if (brightness < -128)
		{
			brightness = -128;
		}
		else if (brightness > 127)
		{
			brightness = 127;
		}
		m_Brightness = brightness;

		if (isCaptureDeviceOpen)
		{
			// Call native method

			captureDeviceSetBrightness((int)brightness);	// TODO: Remove cast

			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Flag 0 to 3 gives minimum, maximum, default or current; the long is cast to int, and any
	 * other flag gives 0.
	 */
	public long getBrightness (long flag)
	{
		switch ((int) flag)
		{
			case 0:		// minimum
				return -128;
			case 1:		// maximum
				return 127;
			case 2:		// default
				return 0;
			case 3:		// current
				return m_Brightness;
			default:
				return 0;
		}
	}

	/**
	 * Clamped to 0..511, so -5 becomes 0; the default 216 matches getContrast flag 2.
	 */
	public synchronized boolean setContrast (long contrast)
	{
		if (contrast < 0)
		{
			contrast = 0;
		}
		else if (contrast > 511)
		{
			contrast = 511;
		}
		m_Contrast = contrast;

		if (isCaptureDeviceOpen)
		{
			// Call native method

			captureDeviceSetContrast((int)contrast);	// TODO: Remove cast

			return true;
		}
		else
		{
			return false;
		}
	}

	public long getContrast (long flag)
	{
		switch ((int) flag)
		{
			case 0:		// minimum
				return 0;
			case 1:		// maximum
				return 511;
			case 2:		// default
				return 216;
			case 3:		// current
				return m_Contrast;
			default:
				return 0;
		}
	}

	/**
	 * Black level is kept in m_Saturation and sent through the native saturation call, with range
	 * 0..511.
	 */
	public synchronized boolean setBlackLevel (long saturation)
	{
		if (saturation < 0)
		{
			saturation = 0;
		}
		else if (saturation > 511)
		{
			saturation = 511;
		}
		m_Saturation = saturation;

		if (isCaptureDeviceOpen)
		{
			// Call native method

			captureDeviceSetSaturation((int)saturation);	// TODO: Remove cast

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Same flag codes as getBrightness; the default 254 matches the initial m_Saturation.
	 */
	public long getBlackLevel (long flag)
	{
		switch ((int) flag)
		{
			case 0:		// minimum
				return 0;
			case 1:		// maximum
				return 511;
			case 2:		// default
				return 254;
			case 3:		// current
				return m_Saturation;
			default:
				return 0;
		}
	}

	/**
	 * Clamped to -128..127 like brightness; the result is false when the device is closed.
	 */
	public synchronized boolean setHue (long hue)
	{
		if (hue < -128)
		{
			hue = -128;
		}
		else if (hue > 127)
		{
			hue = 127;
		}
		m_Hue = hue;

		if (isCaptureDeviceOpen)
		{
			// Call native method

			captureDeviceSetHue((int)hue);			// TODO: Remove cast

			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Same flag codes as getBrightness, with the current value taken from m_Hue.
	 */
	public long getHue (long flag)
	{
		switch ((int) flag)
		{
			case 0:		// minimum
				return -128;
			case 1:		// maximum
				return 127;
			case 2:		// default
				return 0;
			case 3:		// current
				return m_Hue;
			default:
				return 0;
		}
	}



	/**
	 * Reads the hardware filter state rather than mDeInterlaced, so a closed device reports false
	 * even though the stored default is true.
	 */
	public synchronized boolean isDeInterlaced() {
		if (isCaptureDeviceOpen)
		{
			// Call native method

			return captureDeviceGetHwFilter();			
		}
		return false;
	}


	/**
	 * Stores the choice first, so that resetDeInterlaced can apply it now or on a later call.
	 */
	public synchronized void setDeInterlaced(boolean aBoolean) {
		mDeInterlaced = aBoolean;
		resetDeInterlaced();
	}
	
	/**
	 * Reapplies mDeInterlaced to the hardware; it does nothing while the device is closed.
	 */
	public synchronized void resetDeInterlaced() {
		if (isCaptureDeviceOpen) {
			log.info("resetDeInterlaced - Set DeInterlaced to " + mDeInterlaced);				
			captureDeviceSetHwFilter(mDeInterlaced);		
		}
		
	}

// ========================================================
// NATIVE METHODS
// ========================================================
	/**
	 * Attempts to open the capture device for the given channel; returns true if successful, false if failed
	 */
	native boolean nOpen (int channel);
	
	/**
	 * Closes the capture device
	 */
	native void nClose ();

	/**
	 * Returns whether a video signal is present
	 */
	native boolean captureDeviceIsVideoPresent ();
	
	/**
	 * Sets the brightness level between -128 and 127
	 */
	native void captureDeviceSetBrightness (int brightness);

	/**
	 * Sets the contrast level between 0 and 511
	 */
	native void captureDeviceSetContrast (int contrast);

	/**
	 * Sets the Saturation level between 0 and 511
	 */
	native void captureDeviceSetSaturation (int saturation);
	
	/**
	 * Sets the Hue
	 *  between -128 and 127
	 */
	native void captureDeviceSetHue (int hue);


	/**
	 * Called by setInputVideoFormat only with an index already checked against
	 * INPUT_VIDEO_FORMATS.
	 */
	native void captureDeviceSetInputVideoFormat (int inputVideoFormat);

	
	/**
	 * Called by setInputPixelRatio only with an index already checked against INPUT_PIXEL_RATIOS.
	 */
	native void captureDeviceSetInputPixelRatio (int inputPixelRatio);

	

	native String captureDeviceSetVideoCropping (int horizontal, int vertical);

	/**
	 * Gets the last error message
	 */
	public native String captureDeviceGetLastErrorMessage ();

}
