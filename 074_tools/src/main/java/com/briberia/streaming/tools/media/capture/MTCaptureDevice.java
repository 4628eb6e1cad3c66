/*
 * Abstract base for a capture card that pairs native picture controls, supplied by subclasses,
 * with JMF data sources for video and audio. Subclasses or setAudioDevice must fill videoDevice
 * and audioDevice first; these come from JMF device-list lookups by protocol and index.
 * createVideoDataSource and createAudioDataSource then build a source through
 * createCaptureDataSource, which picks a format via the source's format controls, and keep it in a
 * field. Brightness, contrast, black level and hue are read and written through abstract methods,
 * which getCaptureControl, setCaptureControl and initCaptureControls reach by type code. close
 * releases both data sources before the native side.
 */
package com.briberia.streaming.tools.media.capture;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.control.FormatControl;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import org.apache.log4j.Logger;

public abstract class MTCaptureDevice {

	private static final Logger log = Logger.getLogger(MTCaptureDevice.class);
	
	/**
	 * Flag values passed to the get methods to ask for the minimum, maximum, default, current or
	 * detected value; initCaptureControls uses the first three.
	 */
	public static final int FLAG_MINIMUM = 0;
	public static final int FLAG_MAXIMUM = 1;
	public static final int FLAG_DEFAULT = 2;
	public static final int FLAG_CURRENT = 3;
	public static final int FLAG_DETECT = 4;
	
	/**
	 * Type codes used by getCaptureControl and setCaptureControl to pick a control; they equal the
	 * type values given to the CaptureControl entries built in initCaptureControls.
	 */
	public static final int BRIGHTNESS = 0;
	public static final int CONTRAST = 1;
	public static final int BLACK_LEVEL = 2;
	public static final int HUE = 3;
	
	public static final int BASE_NUM_CAPTURE_CONTROLS = 4;
	
	/**
	 * Guards close so that nativeClose runs only while this flag is true; subclasses are expected
	 * to set it.
	 */
	protected boolean isCaptureDeviceOpen = false;
	
	/**
	 * Index of the card among matching devices; setAudioDevice looks up an audio device only when
	 * this is 0.
	 */
	protected int mInputChannel;
    protected String mAudioDeviceName;
    protected int mInputVideoFormat;

    // for JMF datasource
    protected CaptureDeviceInfo videoDevice = null;
    protected CaptureDeviceInfo audioDevice = null;
    protected DataSource videoDataSource = null;
    protected DataSource audioDataSource = null;
    /**
     * Lazily filled caches of the device's formats, built on the first call to the matching getter
     * with a device set.
     */
    protected VideoFormat[] supportedCaptureVideoFormats = null;
    protected AudioFormat[] supportedCaptureAudioFormats = null;
    
    /**
     * Filled by initCaptureControls on each call to getCaptureControls.
     */
    protected CaptureControl[] m_CaptureControls = null;
	
	protected abstract void nativeClose();
	
    /**
     * Data sources are disconnected first, even when the native device was never opened.
     */
    public void close()
    {
        closeDataSources();

        if (isCaptureDeviceOpen) {
        	nativeClose();
        }
    }
    	
    public abstract String getType();
    
    public abstract String[] getInputVideoFormats();
    public abstract float[] getMaxFrameRates();
    public abstract boolean[] getInputVideoHasCC();
    public abstract String[] getInputPixelRatios();

    public abstract Dimension[] getInputPixelRatioFullCaptureImageSizes();
	public abstract int getNumCaptureInputs();
	public abstract VideoGroupedSettings[] getVideoGroupedSettings();
	public abstract AudioGroupedSettings[] getAudioGroupedSettings();
	
    /**
     * Synchronized so two callers cannot rebuild the shared array at the same time; each call
     * re-queries default, minimum and maximum from the subclass and overwrites the same array, so
     * callers share one array.
     */
    public synchronized CaptureControl[] getCaptureControls()
	{
		initCaptureControls();
		return m_CaptureControls;
	}

    /** Test the system to determine if audio is supported.
     * @return boolean indicating that a target data line is supported
     */
    public static final boolean isAudioSupported()
    {
    	// Any exception from the sound system, such as a missing mixer, is treated as no audio
    	// support.
    	boolean result = false;
    	try {
            // A capture line with no format and an unspecified buffer size asks only whether any
            // TargetDataLine exists.
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, null, AudioSystem.NOT_SPECIFIED);
            result = AudioSystem.isLineSupported(info);
            info = null;
    	} catch (Exception e) {
    		result = false;
    	}
        return result; 
    }

    public int getInputChannel()
    {
        return mInputChannel;
    }

    public int getInputVideoFormat()
    {
        return mInputVideoFormat;
    }

    /**
     * The name is stored, but the lookup picks the first audio-format entry in the JMF device list
     * by index, not by this name; on any channel other than 0 audioDevice is left as it was.
     */
    public void setAudioDevice(String audioDeviceName)
    {
        mAudioDeviceName = audioDeviceName;
        if (mInputChannel == 0) {
            log.debug("setAudioDevice - audio device: "+mAudioDeviceName);
            audioDevice = getAudioCaptureCard(0);
            log.debug("setAudioDevice - CDI="+audioDevice);
        }
    }
    
    public CaptureDeviceInfo getVideoDevice()
    {
    	return videoDevice;
    }

    public CaptureDeviceInfo getAudioDevice()
    {
    	return audioDevice;
    }

    public DataSource getVideoDataSource()
    {
    	return videoDataSource;
    }

    public DataSource getAudioDataSource()
    {
    	return audioDataSource;
    }

    /**
     * Returns null without touching the current source when the device or format is missing;
     * otherwise any previous source is disconnected and replaced.
     */
    public DataSource createVideoDataSource(VideoFormat videoFormat)
    {
        if (videoDevice == null || videoFormat == null) {
            log.error("createVideoDataSource = VideoDevice=["+videoDevice+"]\nVideoFormat=["+videoFormat+"]");
            return null;
        }

        if (videoDataSource != null) {
            videoDataSource.disconnect();
        }
        videoDataSource = null;
        // createCaptureDataSource may return null; the connect call below then throws, and the
        // catch logs it, so this method can return null.
        videoDataSource = createCaptureDataSource(videoDevice.getName(), videoFormat);
        try {
        	videoDataSource.connect();
        	log.info("createVideoDataSource -\n" +
        			"    Video device: " + videoDevice.getName() + "\n" +
                    "    Capture Format: " + videoFormat + "\n" +
                    " Video data source: " + videoDataSource + "\n" +
                    "      Content type: " + videoDataSource.getContentType());
        } catch (Exception ioe) {
        	// A failed connect is only logged; the unconnected source is still stored and
        	// returned.
        	log.error("createVideoDataSource - Cannot connect video datasource " + videoDataSource, ioe);
        }
        return videoDataSource;        
    }

    /**
     * Same replace-and-connect sequence as for video, but a null result from
     * createCaptureDataSource skips connect and is reported as a warning.
     */
    public DataSource createAudioDataSource(AudioFormat audioFormat) {
        if (audioDevice == null || audioFormat == null) {
            log.error("createAudioDataSource - audio device=" +audioDevice
            		+ " audio format="+	audioFormat);
            return null;
        }

        if (audioDataSource != null) {
            audioDataSource.disconnect();
        }
        audioDataSource = null;
        try {
            audioDataSource = createCaptureDataSource(audioDevice.getName(), audioFormat);
            if (audioDataSource != null) {
            	audioDataSource.connect();
            }
        } catch (IOException e) {
        	// Only connect can throw IOException here, since createCaptureDataSource handles its
        	// own exceptions.
        	log.error("createAudioDataSource - Can not create audio data source", e);
        }
        if (audioDataSource == null) {
        	log.warn("createAudioDataSource - Could not create audio datasource for audio device="
        			+ audioDevice + " audio format=" + audioFormat);
        }
        return audioDataSource;
    }
    
    /**
     * Fields are nulled after disconnect so a second call, or close after this, does nothing.
     */
    public void closeDataSources()
    {
        if (videoDataSource != null) {
            videoDataSource.disconnect();
            videoDataSource = null;
        }

        if (audioDataSource != null) {
            audioDataSource.disconnect();
            audioDataSource = null;
        }
    }

    /**
     * Walks the JMF device list and counts only devices whose protocol matches and that offer a
     * video format; the inputChannel-th such device, counted from zero, is returned. With protocol
     * "video" the v4l, v4l2 and vfw protocols also match. Example: list [vfw with video, v4l with
     * audio only, v4l2 with video] and inputChannel 1 skips the v4l entry and returns the v4l2
     * device.
     */
    protected CaptureDeviceInfo getVideoCaptureCard(String protocol, int inputChannel) {
        Vector captureDevices = CaptureDeviceManager.getDeviceList(null);

        int detectedVideoCardIndex = -1;
        for (int i = 0; i < captureDevices.size(); i++) {
            CaptureDeviceInfo cdi = (CaptureDeviceInfo)captureDevices.elementAt(i);
            String cdiProtocol = cdi.getLocator().getProtocol();
            log.info("CDI protocol: "+cdiProtocol);
            if (cdiProtocol.equals(protocol) ||
            		(protocol.equals("video") && 
            				(cdiProtocol.equals("v4l") || cdiProtocol.equals("v4l2") || cdiProtocol.equals("vfw")) )) {
                // Only devices offering at least one video format count as video capture cards
                Format[] deviceFormats = cdi.getFormats();
                boolean foundVideoFormat = false;
                for (int j = 0; j < deviceFormats.length; j++) {
                    if (deviceFormats[j] instanceof VideoFormat) {
                        foundVideoFormat = true;
                        break;
                    }
                }
                if (! foundVideoFormat) {
                    continue;
                }
                // Pre-increment makes the first qualifying device index 0, so it matches
                // inputChannel 0.
                if (++detectedVideoCardIndex == inputChannel)
                {
                    log.info("Found CDI: "+cdi+" for "+protocol);
                    return cdi;
                }
            }
        }

        // detectedVideoCardIndex + 1 is the number of qualifying devices seen, since the counter
        // starts at -1.
        log.fatal("getVideoCaptureCard - No video capture card # "+(inputChannel+1) +
        		",\n" + (detectedVideoCardIndex+1) + " video capture cards detected.");
        return null;
    }

    /**
     * The counter advances once per audio format rather than once per device, so a device listing
     * two audio formats takes two consecutive indices; with inputChannel 0 the first device that
     * has any audio format is returned.
     */
    protected CaptureDeviceInfo getAudioCaptureCard(int inputChannel) {
        Vector captureDevices = CaptureDeviceManager.getDeviceList(null);

        int channel = -1;
        for (int i = 0; i < captureDevices.size(); i++) {
            CaptureDeviceInfo cdi = (CaptureDeviceInfo)captureDevices.elementAt(i);
            Format[] deviceFormats = cdi.getFormats();

            for (int j = 0; j < deviceFormats.length; j++) {
                if (! (deviceFormats[j] instanceof AudioFormat)) {
                    continue;
                }

                if (++channel == inputChannel)
                {
                    return cdi;
                }
            }
        }
        log.fatal("getAudioCaptureCard - No audio capture card detected.");
        return null;
    }

    /**
     * With no video device a new empty array is returned and nothing is cached; once built, the
     * cached array itself is handed to every caller.
     */
    public VideoFormat[] getSupportedCaptureVideoFormats() {
        if (videoDevice == null) {
            return new VideoFormat[0];
        } else if (supportedCaptureVideoFormats != null) {
            return supportedCaptureVideoFormats;
        }

        // Two passes: the first counts video formats to size the array exactly, the second copies
        // them in device order.
        Format[] deviceFormats = videoDevice.getFormats();
        int vfCount = 0;
        int i;
        for (i = 0; i < deviceFormats.length; i++) {
            if (deviceFormats[i] instanceof VideoFormat) {
                vfCount++;
            }
        }
        supportedCaptureVideoFormats = new VideoFormat[vfCount];
        int vfIndex = 0;
        for (i = 0; i < deviceFormats.length; i++) {
            if (deviceFormats[i] instanceof VideoFormat) {
                supportedCaptureVideoFormats[vfIndex++] = (VideoFormat)deviceFormats[i];
            }
        }
        return supportedCaptureVideoFormats;
    }

    /**
     * Same two-pass filter and caching as the video list, applied to audio formats of audioDevice.
     */
    public AudioFormat[] getSupportedAudioFormats() {
        if (audioDevice == null) {
            return new AudioFormat[0];
        } else if (supportedCaptureAudioFormats != null) {
            return supportedCaptureAudioFormats;
        }

        Format[] deviceFormats = audioDevice.getFormats();
        int afCount = 0;
        int i;
        for (i = 0; i < deviceFormats.length; i++) {
            if (deviceFormats[i] instanceof AudioFormat) {
                afCount++;
            }
        }
        supportedCaptureAudioFormats = new AudioFormat[afCount];
        int afIndex = 0;
        for (i = 0; i < deviceFormats.length; i++) {
            if (deviceFormats[i] instanceof AudioFormat) {
                supportedCaptureAudioFormats[afIndex++] = (AudioFormat)deviceFormats[i];
            }
        }

        return supportedCaptureAudioFormats;
    }

    /**
     * Null format means don't set the format.
     */
    public DataSource createCaptureDataSource(String deviceName, Format format) {
        log.info("createCaptureDataSource(["+deviceName+"], ["+format+"])");
        
        // The device is found by name in the JMF device list; the caller passes the name of a
        // CaptureDeviceInfo it already holds.
        CaptureDeviceInfo cdi = CaptureDeviceManager.getDevice(deviceName);
        if (cdi == null) {
            log.error("createCaptureDataSource - Could not obtain Capture Device Info for device '" +
            		deviceName
                + "'.");
            return null;
        }

        MediaLocator deviceURL = cdi.getLocator();
        DataSource dataSource = null;

        try {
            // Each exception type is only logged; dataSource then stays null and the check below
            // returns null.
            dataSource = Manager.createDataSource(deviceURL);
            Object[] controls = dataSource.getControls();
            log.info("createCaptureDataSource - "+deviceURL+" Controls are:");
            for (int i = 0; i < controls.length; i++) {
                log.info("createCaptureDataSource Control["+i+"] -     "+controls[i]);
            }
        } catch (NoDataSourceException ndse) {
            log.error("createCaptureDataSource("+deviceURL+") - NoDataSourceException.", ndse);
        } catch (IOException ioe) {
            log.error("createCaptureDataSource("+deviceURL+") - IOException.", ioe);
        } catch (Exception e) {
            log.error("createCaptureDataSource("+deviceURL+") - Exception.", e);
        }

        if (dataSource == null) {
            log.error("createCaptureDataSource - Could not create data source for URL '" +
            		deviceURL + "'.");
            return null;
        }

        // Without a format the source is returned as created; with one, the source must be a
        // CaptureDevice so its format controls can be used.
        if (format == null) {
            return dataSource;
        } else if (format != null && !(dataSource instanceof CaptureDevice)) {
            log.error("createCaptureDataSource - format not null and Data Source not a Capture Device " +
            		"for device '" +	deviceName + "'.");
            // Every failure after the source exists disconnects it before returning null, so no
            // half-configured source leaks.
            dataSource.disconnect();
            return null;
        }

        FormatControl[] formatControls = ((CaptureDevice)dataSource).getFormatControls();

        if (formatControls == null || formatControls.length == 0) {
            log.error("createCaptureDataSource - could not get format controls for '" +
            		deviceName + "'.");
            dataSource.disconnect();
            return null;
        }

        // Go through all the format controls looking for a match for the requested
        // format we are trying to use
        for (int i = 0; i < formatControls.length; i++) {
            // Null controls are skipped, but a control whose supported list is null ends the whole
            // search, even if a later control could match.
            if (formatControls[i] != null) {
                Format[] formats = formatControls[i].getSupportedFormats();
                if (formats == null) {
                    log.error("createCaptureDataSource - could not get formats for format controls " +
                    			i + " for device '" +
                    			deviceName + "'.");
                    dataSource.disconnect();
                    return null;
                }

                // The first control with a matching entry gets the requested format itself, not
                // the matched supported entry, and the search stops there.
                if (matches(format, formats) != null) {
                    formatControls[i].setFormat(format);
                    log.info("createCaptureDataSource - Matching format = " + format);
                    return dataSource;
                }
            }
        }

        log.error("createCaptureDataSource - could not find a matching format for" +
        		"device '" + deviceName + "'.");
        dataSource.disconnect();
        return null;        
    }

    /**
     * Returns the first supported entry whose Format.matches accepts the requested format; in JMF,
     * unspecified fields act as wildcards in that test. A null list or no match gives null.
     */
    private static Format matches(Format format, Format[] supported) {
        if (supported == null) {
            return null;
        }

        for (int i = 0; i < supported.length; i++) {
            if (supported[i].matches(format)) {
                return supported[i];
            }
        }

        return null;
    }

    public abstract boolean setBrightness(long nBrightness);
    public abstract long getBrightness(long flag);
    public abstract boolean setContrast(long nContrast);
    public abstract long getContrast(long flag);
    public abstract boolean setBlackLevel(long nBlackLevel);
    public abstract long getBlackLevel(long flag);
    public abstract boolean setHue(long nHue);
    public abstract long getHue(long flag);

    /**
     * Checks to see if video input has been detected.
     *
     * @return true if video present, false if not
     */

    public abstract boolean isVideoPresent();

    /**
     * flag is one of the FLAG_ constants and is handed through unchanged; an unknown type gives
     * -1.
     */
    public long getCaptureControl(int type, long flag) {
        switch (type) {
            case BRIGHTNESS: return getBrightness(flag);
            case CONTRAST: return getContrast(flag);
            case BLACK_LEVEL: return getBlackLevel(flag);
            case HUE: return getHue(flag);
            default: return -1;
        }
    }

    /**
     * Returns the subclass setter's result, or false for an unknown type without calling anything.
     */
    public boolean setCaptureControl(int type, long val) {
        switch (type) {
            case BRIGHTNESS: return setBrightness(val);
            case CONTRAST: return setContrast(val);
            case BLACK_LEVEL: return setBlackLevel(val);
            case HUE: return setHue(val);
            default: return false;
        }
    }

    /**
     * Base versions accept any value and change no state; the argument is not stored.
     */
    public boolean setInputVideoFormat(int inputVideoFormat) {
        // Subclasses may override
        return true;
    }

    public boolean setInputPixelRatio(int inputPixelRatio) {
        return true;
    }

    /**
     * The array is created once with four slots and refilled on every call, each entry built from
     * the subclass's default, minimum and maximum values in that order.
     */
    protected void initCaptureControls() {
        if (m_CaptureControls == null) {
            m_CaptureControls = new CaptureControl[4];
        }

        int i = 0;
        m_CaptureControls[i++] = new CaptureControl(
        		0, "brightness", "Brightness", getBrightness(FLAG_DEFAULT), 
        		getBrightness(FLAG_MINIMUM), getBrightness(FLAG_MAXIMUM));
       
        m_CaptureControls[i++] = new CaptureControl(
        		1, "contrast", "Contrast", getContrast(FLAG_DEFAULT), 
            getContrast(FLAG_MINIMUM), getContrast(FLAG_MAXIMUM));
        
        // This entry is named saturation but takes its values from the black-level getters and
        // carries type 2, the BLACK_LEVEL code.
        m_CaptureControls[i++] = new CaptureControl(
            2, "saturation", "Saturation", getBlackLevel(FLAG_DEFAULT), 
            getBlackLevel(FLAG_MINIMUM), getBlackLevel(FLAG_MAXIMUM));
        
        m_CaptureControls[i++] = new CaptureControl(
            3, "hue", "Hue", getHue(FLAG_DEFAULT), 
            getHue(FLAG_MINIMUM), getHue(FLAG_MAXIMUM));
    }

    /**
     * Holds one control's type code, names and its default, minimum and maximum values;
     * serializable so it can be passed out of process.
     */
    public static class CaptureControl implements Serializable
    {
		private static final long serialVersionUID = -1204373684359952262L;
		public int type;
        public String name;
        public String desc;

        public long def;
        public long min;
        public long max;
        
        public CaptureControl(int type, String name, String desc, long def, long min, long max)
        {
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.def = def;
            this.min = min;
            this.max = max;
        }

        /**
         * Copy constructor; the strings are shared, which is harmless since String is immutable.
         */
        public CaptureControl(CaptureControl c)
        {
            this.type = c.type;
            this.name = c.name;
            this.desc = c.desc;
            this.def = c.def;
            this.min = c.min;
            this.max = c.max;
        }

        public String toString()
        {
            // Comma-joined fields in order type, name, desc, def, min, max.
            return type+","+name+','+desc+','+def+','+min+','+max;
        }

        /**
         * Compares all six fields; name and desc are dereferenced, so a control with a null name
         * or desc throws when compared against a different control.
         */
        public boolean equals(Object o)
        {
            if (! (o instanceof CaptureControl)) return false;
            CaptureControl c = (CaptureControl)o;
            if (c == this) return true;
            if (this.def != c.def) return false;
            if (this.min != c.min) return false;
            if (this.max != c.max) return false;
            if (this.type != c.type) return false;
            if (! this.name.equals(c.name)) return false;
            if (! this.desc.equals(c.desc)) return false;
            return true;
        }
    }
}
