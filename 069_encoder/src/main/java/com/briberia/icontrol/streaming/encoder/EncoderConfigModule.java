/*
 * Exposes an encoder's settings and live status as named values over an internal HTTP endpoint at
 * /StreamingEncoder/config, and lets callers change them. Each query first gets a fixed plain-text
 * 200 header. The superclass's navigateToDataItem is then handed this object and the query prefix,
 * and its int result is appended as an error line. Readable values come from methods named
 * get_exported_ plus a key from dataKeys. Writable ones come from set_exported_ methods that parse
 * a string and pass it to the Encoder, its capture device or the cached EncoderSettings.
 * setEncoder must run before any query, because it fills the encoder, settings, labels and VBI
 * references that most accessors read.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.share.AbstractInternalModuleHttp;
import com.briberia.icontrol.streaming.share.SSDataQuery;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class EncoderConfigModule extends AbstractInternalModuleHttp {

	private static final Logger log = Logger.getLogger(EncoderConfigModule.class);

	/**
	 * Label source taken from the encoder in setEncoder; used to build the grouped-settings lists
	 * and handed to settings loaded from a file.
	 */
	private MediaFieldLabels mediaFieldLabels;

	/**
	 * Sent verbatim at the start of every response, so the status is 200 even when the query later
	 * fails. Connection: Close with no Content-Length means the client reads until the socket
	 * closes.
	 */
	private static final String STRING_RESPONSE_OK = "HTTP/1.0 200 OK\r\nServer: MTSS/0.0 [007]\r\nConnection: Close\r\nContent-Type: text/plain\r\n\r\n";

	/**
	 * Set only by setEncoder; until then every accessor that touches it throws
	 * NullPointerException.
	 */
	private Encoder encoder;
	/**
	 * May be null; each closed-caption getter checks it and falls back to false, or to 2 for the
	 * status getters.
	 */
	private VBI vbi;
	/**
	 * Reference cached once in setEncoder. Getters read this object rather than calling
	 * encoder.getSettings() again, and the picture setters write into it directly.
	 */
	private EncoderSettings encoderSettings;

	/**
	 * Fills the inherited dataKeys array with the names callers may query; each name pairs with a
	 * get_exported_ or set_exported_ method of the same suffix below.
	 */
	protected void initDataKeySet() {
		dataKeys = new String[] {
				"inputChannel",
				"captureInput",
				"videoCapture",
				"description",
				"numCaptureInputs",
				"localPortBase",
				"expectedVideoBitRate",
				"destHost",
				"expectedAudioBitRate",
				"destPortBase",
				"currentVideoBitRate",
				"isVideoEnabled",
				"currentAudioBitRate",
				"videoGroupedSettingsIndex",
				"processCpuLoad",
				"maxFrameRate",
				"minFrameRate",
				"frameRate",
				"hostCpuLoad",
				"gop",
				"bFrames",
				"bitRate",
				"bitRateTolerance",
				"motionEst",
				"isDeInterlaced",
				"captureControls",
				"captureControl",
				"videoQuality",
				"processMemoryLoad",
				"inputVideoFormat",
				"hostMemoryLoad",
				"inputPixelRatio",
				"brightness",
				"contrast",
				"isCcAvailable",
				"saturation",
				"hue",
				"settingsChangeTime",
				"phase",
				"horScale",
				"horOffset",
				"verOffset",
				"isAudioEnabled",
				"multipleParameters",
				"audioGroupedSettingsIndex",
				"ccVbiMode",
				"settingsChangeTime",
				"ccOddPresentConfig",
				"ccOddErrorConfig",
				"logDirectory",
				"ccEvenPresentConfig",
				"logName",
				"ccEvenErrorConfig",
				"streamURL",
				"allFactoryPresets",
				"factoryPresetDescriptions",
				"factoryPresetDetails",
				"pause",
				"allUserPresets",
				"resume",
				"loadFactoryPreset",
				"saveSettingsToFile",
				"loadUserPreset",
				"loadSettingsFromFile",
				"addUserPreset",
				"saveUserPreset",
				"multipleParameters",
				"removeUserPreset",
				"isOnPause",
				"isAudioSupported",
				"isVideoPresent",
				"isCcOddPresent",
				"isCcOddError",
				"isCcEvenPresent",
				"isCcEvenError",
				"statusCcOddPresent",
				"statusCcOddError",
				"statusCcEvenPresent",
				"statusCcEvenError",
				"hasCBR",
				"isCBREnabled",
				"isDeInterlaced",
				"hasFullQuality",
				"isFullQualityEnabled",
				"rtspURL_Thumb",
				"rtspURL_Audio",
				"rtspURL_VBI",
				"rtspURL_Line21",
				"videoGroupedSettings",
				"audioGroupedSettings",
				"videoFormats",
				"minBrightness",
				"maxBrightness",
				"defaultBrightness",
				"minContrast",
				"maxContrast",
				"defaultContrast",
				"minSaturation",
				"maxSaturation",
				"defaultSaturation",
				"minHue",
				"maxHue",
				"defaultHue",
				"shutdown"
		};
	}

	@SuppressWarnings("UnusedDeclaration")
	protected EncoderConfigModule(StreamingEncoderApp app) {
		// Registers this module under the path prefix it answers; the app argument is not kept.
		super("/StreamingEncoder/config");
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public void shutdown()
	{
		// Ends the whole JVM with status 0, so nothing after this call runs and no reply is
		// finished.
		System.exit(0);
	}

	protected void doProcessQuery(SSDataQuery ssDataQuery) throws IOException {

		// Header goes out before any lookup, so whatever navigateToDataItem writes follows it as
		// the body.
		ssDataQuery.sendMessage(STRING_RESPONSE_OK);

		// The lookup walks the query against this object using queryPrefix; its int result is only
		// reported, not checked here.
		int ret = navigateToDataItem(ssDataQuery, this, queryPrefix);

		// Always appended, so a successful reply also ends with an error:(n) line followed by a
		// blank line.
		ssDataQuery.sendMessage("error:(" + ret + ")\r\n\r\n");
	}

	/**
	 * Must be called once before queries are served; it pulls the labels, VBI device and settings
	 * from the encoder so later getters need no lookups.
	 */
	public void setEncoder(Encoder encoder) {
		this.encoder = encoder;
		this.mediaFieldLabels = encoder.getMediaFieldLabels();
		this.vbi = encoder.getVBIDevice();
		this.encoderSettings = encoder.getSettings();
	}

	/**
	 * Joins the array with ';' and no trailing separator: {"a","b","c"} gives "a;b;c", a
	 * one-element array gives just that element, and an empty array gives "". A null array throws
	 * NullPointerException on array.length.
	 */
	private String convertFromArray(String[] array)
	{
		int i = 0;
		String data = "";
		for (; i < array.length; i++)
		{
			data += array[i];
			if (i + 1 < array.length)
				data += ';';
		}
		return data;
	}

	// exported variables (Getters)

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_videoCapture()
	{
		return encoderSettings.videoCapture;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_inputChannel()
	{
		return encoderSettings.inputChannel;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_captureInput()
	{
		return encoderSettings.captureInput;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_numCaptureInputs()
	{
		// Asks the capture device each time instead of reading the cached settings.
		return encoder.getMTCaptureDevice().getNumCaptureInputs();
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_localPortBase()
	{
		return encoderSettings.localPortBase;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_destHost()
	{
		return encoderSettings.destHost;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_destPortBase()
	{
		return encoderSettings.destPortBase;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isVideoEnabled()
	{
		return encoderSettings.isVideoEnabled;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_hasCBR()
	{
		return encoder.hasCBR();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCBREnabled()
	{
		return encoder.isCBREnabled();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isDeInterlaced()
	{
		return encoderSettings.isDeInterlaced;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_hasFullQuality()
	{
		return encoder.hasFullQuality();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isFullQualityEnabled()
	{
		return encoder.isFullQualityEnabled();
	}

	public String get_exported_videoGroupedSettings() {
		// Turns the labels stored under videoGroupedSettingsIndex into one ';'-joined string, so a
		// client can map the index below to its label.
		return convertFromArray(mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex"));
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_videoGroupedSettingsIndex()
	{
		return encoderSettings.videoGroupedSettingsIndex;
	}
	
	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_frameRate()
	{
		return encoderSettings.frameRate;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_gop()
	{
		return encoderSettings.gop;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_bFrames()
	{
		return encoderSettings.bFrames;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_motionEst()
	{
		// The stored value is one higher than the exported one: a stored 3 is reported as 2.
		// set_exported_motionEst adds the 1 back.
		return encoderSettings.motionEst - 1;
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_minFrameRate()
	{
		return encoder.getMinFrameRate();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_maxFrameRate()
	{
		return encoder.getMaxFrameRate();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_videoQuality()
	{
		return encoderSettings.videoQuality;
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_bitRate()
	{
		return encoderSettings.videoBitRate;
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_bitRateTolerance()
	{
		// Stored as a fraction and exported as a percentage: 0.05 is reported as 5.0.
		// set_exported_bitRateTolerance divides by 100 to reverse it.
		return encoderSettings.bitRateTolerance * 100;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_videoFormats()
	{
		return convertFromArray(encoder.getInputVideoFormats());
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_inputVideoFormat()
	{
		return encoderSettings.inputVideoFormat;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_inputPixelRatio()
	{
		return encoderSettings.inputPixelRatio;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_brightness()
	{
		return encoderSettings.brightness;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_contrast()
	{
		return encoderSettings.contrast;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_saturation()
	{
		return encoderSettings.saturation;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_hue()
	{
		return encoderSettings.hue;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_phase()
	{
		return encoderSettings.phase;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_horScale()
	{
		return encoderSettings.horScale;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_horOffset()
	{
		return encoderSettings.horOffset;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_verOffset()
	{
		return encoderSettings.verOffset;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isAudioEnabled()
	{
		return encoderSettings.isAudioEnabled;
	}

	public String get_exported_audioGroupedSettings() {
		// Same as the video list, but for labels stored under audioGroupedSettingsIndex.
		return convertFromArray(mediaFieldLabels.getSettingsFieldLabelArray("audioGroupedSettingsIndex"));
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_audioGroupedSettingsIndex()
	{
		return encoderSettings.audioGroupedSettingsIndex;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_ccVbiMode()
	{
		return encoderSettings.ccVbiMode;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_ccOddPresentConfig()
	{
		return encoderSettings.ccOddPresentConfig;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_ccOddErrorConfig()
	{
		return encoderSettings.ccOddErrorConfig;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_ccEvenPresentConfig()
	{
		return encoderSettings.ccEvenPresentConfig;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_ccEvenErrorConfig()
	{
		return encoderSettings.ccEvenErrorConfig;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_streamURL()
	{
		return encoder.getStreamURL();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_rtspURL_Thumb()
	{
		return encoder.getRtspUrlVideo();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_rtspURL_Audio()
	{
		return encoder.getRtspUrlAudio();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_rtspURL_VBI()
	{
		return encoder.getRtspUrlVBI();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_rtspURL_Line21()
	{
		return encoder.getRtspUrlVBI();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_expectedVideoBitRate()
	{
		return encoder.getExpectedVideoBitRateKbps();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_expectedAudioBitRate()
	{
		return encoder.getExpectedAudioBitRateKbps();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_currentVideoBitRate()
	{
		return encoder.currentVideoBitRateKbps();
	}

	@SuppressWarnings("UnusedDeclaration")
	public float get_exported_currentAudioBitRate()
	{
		return encoder.currentAudioBitRateKbps();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isOnPause()
	{
		return encoder.isOnPause();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isAudioSupported()
	{
		return encoder.isAudioSupported();
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isVideoPresent()
	{
		return encoder.getMTCaptureDevice().isVideoPresent();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_logDirectory()
	{
		return encoderSettings.logDirectory;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_logName()
	{
		return encoderSettings.logName;
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_description()
	{
		return encoderSettings.description;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCcAvailable()
	{
		// With no VBI device, closed captions are reported as unavailable instead of failing.
		if (vbi != null)
			return vbi.isCcAvailable();
		else
			return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCcOddPresent()
	{
		if (vbi != null)
			return vbi.isCcOddPresent();
		else
			return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCcOddError()
	{
		if (vbi != null)
			return vbi.isCcOddError();
		else
			return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCcEvenPresent()
	{
		if (vbi != null)
			return vbi.isCcEvenPresent();
		else
			return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean get_exported_isCcEvenError()
	{
		if (vbi != null)
			return vbi.isCcEvenError();
		else
			return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_statusCcOddPresent()
	{
		// The four status getters return 2 when there is no VBI device, where the boolean getters
		// above return false.
		if (vbi != null)
			return vbi.statusCcOddPresent();
		else
			return 2;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_statusCcOddError()
	{
		if (vbi != null)
			return vbi.statusCcOddError();
		else
			return 2;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_statusCcEvenPresent()
	{
		if (vbi != null)
			return vbi.statusCcEvenPresent();
		else
			return 2;
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_statusCcEvenError()
	{
		if (vbi != null)
			return vbi.statusCcEvenError();
		else
			return 2;
	}

	@SuppressWarnings("UnusedDeclaration")
	public long get_exported_settingsChangeTime()
	{
		return encoder.getSettingsChangeTime();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_captureControls()
	{
		// Each control is rendered with its own toString and the results joined with ';'; an empty
		// control array yields "".
		MTCaptureDevice.CaptureControl[] cc = encoder.getMTCaptureDevice().getCaptureControls();
		String[] ccStrs = new String[cc.length];
		for (int i = 0; i < cc.length; i++)
			ccStrs[i] = cc[i].toString();
		return convertFromArray(ccStrs);
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_processCpuLoad()
	{
		return encoder.processCpuLoadPercent();
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_hostCpuLoad()
	{
		return encoder.hostCpuLoadPercent();
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_processMemoryLoad()
	{
		return encoder.processMemoryLoadPercent();
	}

	@SuppressWarnings("UnusedDeclaration")
	public int get_exported_hostMemoryLoad()
	{
		return encoder.hostMemoryLoadPercent();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_allFactoryPresets()
	{
		return encoder.allFactoryPresets();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_allUserPresets()
	{
		return encoder.allUserPresets();
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_factoryPresetDescriptions()
	{
		return convertFromArray(encoder.getFactoryPresetDescriptionsArray());
	}

	@SuppressWarnings("UnusedDeclaration")
	public String get_exported_factoryPresetDetails()
	{
		return convertFromArray(encoder.getFactoryPresetDetailsArray());
	}

	// exported variables (Setters)

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_shutdown(String strValue)
	{
		// Only the exact, case-sensitive string NOW triggers the event; anything else is refused
		// with false, and a null value throws NullPointerException.
		if (strValue.equals("NOW"))
		{
			_ssDataProvider.signalEvent(1);
			return true;
		}
		return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_localPortBase(String strValue)
	{
		// Refuses every write, so localPortBase can be read but not changed through this module.
		return false;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_destHost(String strValue)

	{
		// Destination changes are accepted only while the encoder is paused; a running encoder
		// makes this return false and leaves the host as it was.
		if (!encoder.isOnPause()) {
			return false;
		}
		encoder.setDestinationHost(strValue);
		return true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_destPortBase(String strValue)
	{
		// Same pause rule as destHost. The pause check runs before parsing, so a running encoder
		// returns false even for a malformed number.
		if (!encoder.isOnPause()) {
			return false;
		}

		try
		{
			int value = Integer.parseInt(strValue);
			encoder.setDestinationPortBase(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isVideoEnabled(String strValue)
	{
		try{
			// Boolean.valueOf yields true only for "true" in any case; "yes", "1", "" or null all
			// give false and so turn video off.
			boolean value = Boolean.valueOf(strValue);
			encoder.enableVideo(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isCBREnabled(String strValue)
	{
		try{
			boolean value = Boolean.valueOf(strValue);

			// Parsed the same way as isVideoEnabled, so any value other than "true" disables CBR.
			encoder.enableCBR(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isFullQualityEnabled(String strValue)
	{
		try{
			boolean value = Boolean.valueOf(strValue);

			encoder.enableFullQuality(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isDeInterlaced(String strValue)
	{
		try{
			boolean value = Boolean.valueOf(strValue);
			// Writes the cached settings first so get_exported_isDeInterlaced reflects the new
			// value right away, then applies it to the encoder.
			encoderSettings.isDeInterlaced = value;
			encoder.setDeInterlaced(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}
	
	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_videoGroupedSettingsIndex(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			// The index selects one of the entries listed by get_exported_videoGroupedSettings; a
			// non-integer such as "2.5" is rejected with false before the encoder is touched.
			encoder.setVideoGroupedSettings(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}
	

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_frameRate(String strValue)
	{
		try
		{
			// Float.parseFloat also accepts "NaN" and "Infinity", which are passed on unchanged; a
			// null string throws NullPointerException rather than returning false.
			float value = Float.parseFloat(strValue);

			encoder.setFrameRate(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_gop(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setGOP(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_bFrames(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setBFrames(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_motionEst(String strValue)
	{
		try{
			// Adds back the 1 that get_exported_motionEst subtracts: writing "2" passes 3 to the
			// encoder.
			int value = Integer.parseInt(strValue) + 1;

			encoder.setMotionEst(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_videoQuality(String strValue)
	{
		try{
			float value = Float.parseFloat(strValue);

			encoder.setVideoQuality(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_captureInput(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setCaptureInput(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_bitRate(String strValue)
	{
		try{
			float value = Float.parseFloat(strValue);

			encoder.setBitRate(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_bitRateTolerance(String strValue)
	{
		try{
			float value = Float.parseFloat(strValue);

			// Converts the percentage back to a fraction: writing "5" passes 0.05.
			encoder.setBitRateTolerance(value / 100);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_inputVideoFormat(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setInputVideoFormat(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_inputPixelRatio(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setInputPixelRatio(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_brightness(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			// Like the other picture controls below, updates the cached setting and then pushes
			// the value to the capture device.
			encoderSettings.brightness = value;
			encoder.getMTCaptureDevice().setBrightness(value);

			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_contrast(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.contrast = value;
			encoder.getMTCaptureDevice().setContrast(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_saturation(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.saturation = value;
			encoder.getMTCaptureDevice().setBlackLevel(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_hue(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.hue = value;
			encoder.getMTCaptureDevice().setHue(value);

			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_phase(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.phase = value;
			// Phase and the three geometry setters below go through setCaptureControl, each with
			// its own fixed control number.
			encoder.getMTCaptureDevice().setCaptureControl(4, value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_horScale(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.horScale = value;
			encoder.getMTCaptureDevice().setCaptureControl(5, value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_horOffset(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.horOffset = value;
			encoder.getMTCaptureDevice().setCaptureControl(6, value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_verOffset(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoderSettings.verOffset = value;
			encoder.getMTCaptureDevice().setCaptureControl(7, value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isAudioEnabled(String strValue)
	{
		try{
			boolean value = Boolean.valueOf(strValue);
			// Any value other than "true" disables audio, as with the other boolean setters.
			encoder.enableAudio(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_audioGroupedSettingsIndex(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setAudioGroupedSettings(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_ccVbiMode(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoder.setCcVbiMode(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_ccOddPresentConfig(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setCcOddPresentConfig(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_ccOddErrorConfig(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setCcOddErrorConfig(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_ccEvenPresentConfig(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);

			encoder.setCcEvenPresentConfig(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_ccEvenErrorConfig(String strValue)
	{
		try{
			int value = Integer.parseInt(strValue);
			encoder.setCcEvenErrorConfig(value);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_isOnPause(String strValue)
	{
		// "true" in any case pauses; every other value, including null, resumes. The method
		// reports success either way.
		boolean isOnPause = Boolean.valueOf(strValue);
		if (isOnPause)
			encoder.pause();
		else
			encoder.resume();
		return true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public void set_exported_saveSettingsToFile(String strValue) {
		// Returns nothing, so the caller gets no success or failure for the write.
		encoderSettings.toFile(strValue);
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_loadSettingsFromFile(String strValue) {

		// A fresh settings object is loaded so that a failed read never alters the encoder's
		// current settings.
		EncoderSettings newSettings = new EncoderSettings();
		// Labels are attached before fromFile runs, so the file contents can be read against them.
		newSettings.setMediaFieldLabels(mediaFieldLabels);

		// Settings are applied only when the file load reports success; otherwise the current
		// settings stay as they are.
		if (newSettings.fromFile(strValue)) {
			encoder.applySettings(newSettings);
			return true;
		}
		else
		{
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_multi_exported_multipleParameters(HashMap hashMap)
	{
		if (hashMap == null)
			return false;

		// A non-empty loadFactoryPreset entry is tried first. On success the method returns at
		// once and every other entry in the map is ignored.
		if (hashMap.containsKey("loadFactoryPreset")) {
			Object objKey = hashMap.get("loadFactoryPreset");
			// The assert only runs with assertions enabled. Otherwise a non-String value fails
			// with ClassCastException on the cast below.
			assert (objKey instanceof String);
			String PresetDescription = (String)objKey;
			// Unlike set_exported_loadFactoryPreset, the description is used as given, without URL
			// decoding.
			if (PresetDescription.length() > 0)
			{
				if (encoder.loadFactoryPreset(PresetDescription))
				{
					log.info("loadFactoryPreset - (" + PresetDescription + ") >> SUCCESS");
					return true;
				}
			}
		}

		// Reached when there was no preset entry, it was empty, or the preset load failed. In the
		// last two cases the loadFactoryPreset entry is still passed to set below along with the
		// other entries.
		log.info("set_multi_exported_multipleParameters - setting multiple (" + hashMap.size() + ") parameters.");

		// An empty map changes nothing but still returns true.
		if (hashMap.size() > 0) {
			// Works on a clone so the live settings are not changed field by field. The whole new
			// set is handed to applySettings in one call.
			EncoderSettings newSettings = (EncoderSettings)encoder.getSettings().clone();
			newSettings.set(hashMap);
			encoder.applySettings(newSettings);
		}

		return true;
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_loadFactoryPreset(String description)
	{
		try {
			// Decodes form-style escapes: "My+Preset%21" becomes "My Preset!". A malformed escape
			// such as "%G1" throws IllegalArgumentException, which is not caught here.
			description = URLDecoder.decode(description, "UTF-8");
		} catch (UnsupportedEncodingException xcpt) {
			// UTF-8 is required on every Java platform. If this branch were reached, the undecoded
			// description would be used as it came in.
			log.error("set_exported_loadFactoryPreset - UTF-8 not found", xcpt);
		}

		// Success and failure are both logged with the decoded description, and the encoder's
		// result is returned as is.
		if (encoder.loadFactoryPreset(description))
		{
			log.info("set_exported_loadFactoryPreset - (" + description + ") >> SUCCESS");
			return true;
		}
		else
		{
			log.error("set_exported_loadFactoryPreset - (" + description + ") >> FAILURE");
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_loadUserPreset(String description)
	{
		try
		{
			// Same decoding as the factory preset, so the name must arrive URL-encoded.
			description = URLDecoder.decode(description, "UTF-8");
		}
		catch (UnsupportedEncodingException xcpt)
		{
			log.error("set_exported_loadUserPreset - UTF-8 not found", xcpt);
		}

		if (encoder.loadUserPreset(description))
		{
			log.info("set_exported_loadUserPreset - (" + description + ") >> SUCCESS");
			return true;
		}
		else
		{
			log.error("set_exported_loadUserPreset - (" + description + ") >> FAILURE");
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_addUserPreset(String description) {
		try {
			// New user presets are named by the decoded description; whether an existing name is
			// accepted is up to encoder.addUserPreset, whose result is returned.
			description = URLDecoder.decode(description, "UTF-8");
		} catch (UnsupportedEncodingException xcpt) {
			log.error("set_exported_addUserPreset - UTF-8 not found", xcpt);
		}

		if (encoder.addUserPreset(description)) {
			log.info("set_exported_addUserPreset(" + description + ") >> SUCCESS");
			return true;
		} else {
			log.error("set_exported_addUserPreset(" + description + ") >> FAILURE");
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_saveUserPreset(String description)
	{
		try {
			// Decoded the same way, so this name matches one stored by addUserPreset from the same
			// encoded input.
			description = URLDecoder.decode(description, "UTF-8");
		} catch (UnsupportedEncodingException xcpt) {
			log.error("set_exported_saveUserPreset - UTF-8 not found", xcpt);
		}

		if (encoder.saveUserPreset(description))
		{
			log.info("set_exported_saveUserPreset(" + description + ") >> SUCCESS");
			return true;
		}
		else
		{
			log.error("set_exported_saveUserPreset(" + description + ") >> FAILURE");
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public boolean set_exported_removeUserPreset(String description)
	{
		try {
			// Decoded before removal, so "a+b" removes the preset named "a b".
			description = URLDecoder.decode(description, "UTF-8");
		} catch (UnsupportedEncodingException xcpt) {
			log.error("set_exported_removeUserPreset - UTF-8 not found", xcpt);
		}

		if (encoder.removeUserPreset(description))
		{
			log.info("set_exported_removeUserPreset(" + description + ") >> SUCCESS");
			return true;
		}
		else
		{
			log.error("set_exported_removeUserPreset(" + description + ") >> FAILURE");
			return false;
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void logError(String message, Throwable throwable, int errorLevel) {
		// Only levels up to 2, including zero and negatives, are logged as errors; higher levels
		// are dropped silently.
		if (errorLevel <= 2) {
			log.error(message, throwable);
		}
	}
}
