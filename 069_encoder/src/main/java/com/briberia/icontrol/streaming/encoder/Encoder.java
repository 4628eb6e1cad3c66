package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.briberia.icontrol.streaming.media.VideoGroupedSettings;
import com.briberia.streaming.tools.Line21Stream;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.briberia.streaming.tools.media.MTRegisterTask;
import com.briberia.streaming.tools.media.capture.MTCaptureDevice;
import com.briberia.streaming.tools.media.capture.VisionRGB.Capture;
import com.briberia.streaming.tools.rtsp.RTSPSessionRemover;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;

import javax.media.Format;
import javax.media.PlugInManager;

import org.apache.log4j.Logger;

/**
 * Creates and controls all media processes for the streaming encoder.
 *
 */
public class Encoder
  implements EncoderGlobal, CaptureGlobal {
  /**
   * Generic "Revision and Source Control tag" for CVS.
   * <p>
   * <code>%W% %G% %U% [%cc:%name:%:%]</code>
   */
  public static final String RCS_ID =
    "$Id: Encoder.java,v 1.63 2008/07/15 18:34:51 builder Exp $";

  private static final Logger log = Logger.getLogger(Encoder.class);
  
  private static String acmCodecClassName =
    "com.ibm.media.codec.audio.ACMCodec";
  /**
   * Static, so the removal is done at most once for all Encoder instances. It stays false if the
   * plug-in was not found or the commit failed, so a later instance tries again.
   */
  private static boolean acmCodecRemoved = false;
  
  /**
   * Current settings for the encoder.
   * <p>
   * Throughout this class <code>settings</code> 
   * are assumed identical to those of the processors. 
   * Synchronization protocol is thus to synchronize 
   * whenever settings are changed in the processor,
   * but never to synchronize when only reading settings.
   */
  private EncoderSettings settings;

  /**
   * The capture device used to initialize the
   * video and audio processors and/or adjust
   * their settings.
   */
  private MTCaptureDevice mCaptureDevice = null;
  // If possible to be an instance of RGBCapture, VideoCapture or FileCapture

  /**
   * The VBI device used to acquire Closed-Captioning data.
   */
  private VBI mVBI;
  private VBIService m_VBIService = new VBIService();

  /**
   * RTP session for VBI data.
   */
  private MTRtpTransmitter m_RtpTransmitter;

  /**
   * Finite state machine manager.
   */
  private StateManager stateManager = new StateManager();

  /**
   * Creates and manages live video push data sources and streams them
   * to the RTP client using 'RTPMgr' and 'sendStream' components.
   */
  private VideoProcessor videoProcessor;

  /**
   * Creates and manages live audio push data sources and streams them
   * to the RTP client using 'RTPMgr' and 'sendStream' components.
   */
  private AudioProcessor audioProcessor;

  /**
   * Array of video grouped settings supported by the capture device.
   */
  private VideoGroupedSettings[] m_VideoGroupedSettings;

  /**
   * Array of audio grouped settings supported by the capture device.
   */
  private AudioGroupedSettings[] m_AudioGroupedSettings;

  /**
   * <code>true</code> if processors are on pause and not streaming.
   */
  private boolean isOnPause;

  /**
   * <code>true</code> if encoder must be stopped, re-initialized,
   * and re-started to re-enable destroyed processors.
   */
  private boolean isRestartRequired;

  /**
   * Thread for polling the capture card for information.
   */
  private EncoderPoller poller = null;

  /**
   * Thread for saving configuration settings.
   */
  private EncoderConfigSaver configSaver = null;

  /**
   * Manager for factory and user defined presets.
   */
  private PresetManager presetManager = new PresetManager();

  /**
   * Video bit rates measures from physical device.
   */
  private VideoBitRates[] videoBitRateMeasures;

  /**
   * Local IP address of the capture device.
   */
  private String myAddress;

  /**
   * Reference settings for comparison with polled settings.
   */
  private EncoderSettings referenceSettings;

  /**
   * System time when last settings change occured.
   */
  private long polledSettingsChangeTime;

  /**
   * Encoding of the video stream.
   */
  private String videoEncoding;

  /**
   * Maximum permissible frame rate.
   */
  private float maxFrameRate = 60;

  /**
   * Maximum frame rate of current input video format.
   */
  private float inputVideoFormatMaxFrameRate = 60;

  /**
   * Internal minimum video quality value set with video groups settings.
   * Typical values are in the range [0, 1].
   * <p>
   * Set by the <code>start</code> and <code>setFullQuality</code> methods.
   *
   * @see #start
   * @see #setFullQuality
   */
  private float minInternalVideoQuality;

  /**
   * Internal maximum video quality value set with video groups settings.
   * Typical values are in the range [0, 1].
   * <p>
   * Set by the <code>start</code> and <code>setFullQuality</code> methods.
   */
  private float maxInternalVideoQuality;

  /**
   * Indicates if the setting change requires a new SDP file.
   */
  private boolean requiresNewSDP = false;

  private MediaFieldLabels mediaFieldLabels;


  /**
   * Constructor.
   *
   * @param        settings    Encoder settings
   */
  public Encoder(EncoderSettings settings) {
    super();

    this.settings = settings;

    // Disable audio support if the driver
    // is not present.
    if (!isAudioSupported()) {
      settings.isAudioEnabled = false;
    }

    // Remove the ACM Codec plug-in.
    removeAcmCodecPlugIn();

    // Get the IP address of this machine.
    try {
      myAddress = InetAddress.getLocalHost().getHostAddress();
    } catch (Exception e) {
      log.error("<init> - Could not get my own IP address.");
      myAddress = "127.0.0.1";
    }

    // Initialize properties based on capture device type
    // All settings are set.
    boolean IsCaptureDeviceSets = setCaptureDevice(settings.captureInput);

    // With no capture device of any kind, the process exits with status 0.
    if (!IsCaptureDeviceSets) {
      System.exit(0);
    }

    // Depends on m_VideoGroupedSettings and mediaFieldLabels, both set by setCaptureDevice above.
    loadVideoBitRateMeasures();
    presetManager.init(settings.videoCapture);
    // Baseline copy for getSettingsChangeTime, which compares it with the live settings.
    referenceSettings = (EncoderSettings) settings.clone();
    polledSettingsChangeTime = System.currentTimeMillis();

    // Initialize the processors.
    // EncoderProcessor.Init() must be called first.
    EncoderProcessor.Init(mCaptureDevice, stateManager);

    // Video uses the port bases as given and audio uses them plus 2. The audio processor also gets
    // a restart timeout; the video processor gets 0.
    videoProcessor = 
      new VideoProcessor(settings.localPortBase,
                         settings.destPortBase,
                         settings.destHost, 0); // millisecond timeout = 0
    // No timer
    audioProcessor = 
      new AudioProcessor(settings.localPortBase + 2,
                         settings.destPortBase + 2,
                         settings.destHost,
                         settings.audioRestartTimeout);
    // millisecond timeout = settings.audioRestartTimeout
  }

  public String[] getInputVideoFormats() {
    return mediaFieldLabels.getInputVideoFormats(mCaptureDevice);
  }


  protected MTCaptureDevice initRGBCapture(int inputChannel) {
    // Check VISION RGB
    Capture rgbCard = null;

    try {
      // Use current input channel
      rgbCard = Capture.getCaptureDevice(inputChannel);

      // Indicate the video capture.
      settings.videoCapture = "rgb";

      // Use current audio input
      rgbCard.setAudioDevice(settings.audioDeviceName);
    } catch (Throwable t) {
      rgbCard = null;
      log.info("No VISION RGB card detected.");
    }

    return rgbCard;
  }

  protected MTCaptureDevice initVideoCapture(int inputChannel) {
    // Check OSPREY or DPS device
    VideoCapture ospreyCard = null;

    try {
      // Use settings input channel number,
      // to be used input, start at zero (0)
      ospreyCard = new VideoCapture(inputChannel, settings.audioDeviceName);

      // Check if no capture card found
      if (!ospreyCard.isCaptureDeviceOpened()) {
        log.info(ospreyCard.captureDeviceGetLastErrorMessage());
        log.info("OSPREY capture card cannot be used.");

        ospreyCard = null;
      } else {
        // Indicate the video capture.
        settings.videoCapture = "video";

        // Start the VBI service
        m_VBIService.init(ospreyCard);
        mVBI = m_VBIService.getVBI();
        // Start it if needed       
        if (settings.ccVbiMode != 0) {
          startVBI();
        }
      }
    } catch (Throwable t) {
      ospreyCard = null;
      log.info("No OSPREY capture card detected.");
    }

    return ospreyCard;
  }

  protected MTCaptureDevice initFileCapture(int inputChannel) {
    // Should never occurs, but just in case we have a media capture
    // device base on file
    MTCaptureDevice fileCapture = null;

    try {
      // Use current input channel
      fileCapture = com.briberia.streaming.tools.media.capture.File.Capture
        .getCaptureDevice(inputChannel);

      // Indicate the video capture.
      settings.videoCapture = "mediafile";

      // Use current audio input
      fileCapture.setAudioDevice(settings.audioDeviceName);
    } catch (Throwable t) {
      fileCapture = null;
      log.info("No file base capture device detected.");
    }

    return fileCapture;
  }

  /**
   * Properly set a input reference to the captureDevice.
   *
   * @param        inputChannel     Input channel of the capture device
   * @return                        <code>true</code> if success, other <code>false</code>
   */
  protected boolean setCaptureDevice(int inputChannel) {

    // Try order for "rgb" is RGB, then video, then file. For "mediafile" it is file only. For any
    // other value it is video, then RGB, then file. Each successful init writes its own type into
    // settings.videoCapture, and later code branches on that value.
    if (settings.videoCapture.equals("rgb")) {
      mCaptureDevice = initRGBCapture(inputChannel);
      // Check RGB Card
      if (mCaptureDevice == null) {
        // Try an OSPREY card
        log.info("Trying to enable OSPREY device...");
        mCaptureDevice = initVideoCapture(inputChannel);
        if (mCaptureDevice == null) {
          // Use a file capture for streaming
          log.info("Trying to file base device...");
          mCaptureDevice = initFileCapture(inputChannel);
        }
      }
    } else if (settings.videoCapture.equals("mediafile")) {
      mCaptureDevice = initFileCapture(inputChannel);
    } else {
      mCaptureDevice = initVideoCapture(inputChannel);
      // Check OSPREY Card
      if (mCaptureDevice == null) {
        // Try an RGB card
        log.info("Trying to enable RGB device...");
        mCaptureDevice = initRGBCapture(inputChannel);
        if (mCaptureDevice == null) {
          // Use a file capture for streaming
          log.info("Trying to file base device...");
          mCaptureDevice = initFileCapture(inputChannel);
        }
      }
    }
    
    if (mCaptureDevice == null) {
      log.fatal("No capture device detected.");
      return false;
    } 
      // Set the capture device.
      EncoderProcessor.SetCaptureDevice(mCaptureDevice);

      // Initialize the settings labels.
      m_VideoGroupedSettings = mCaptureDevice.getVideoGroupedSettings();
      m_AudioGroupedSettings = mCaptureDevice.getAudioGroupedSettings();
      mediaFieldLabels = new MediaFieldLabels(mCaptureDevice);
      settings.setMediaFieldLabels(mediaFieldLabels);
      
      // Success.
      return true;
    }

    
  /**
   * @return                                 Media device being used
   */
  public MTCaptureDevice getMTCaptureDevice() {
    return mCaptureDevice;
  }

  public MediaFieldLabels getMediaFieldLabels() {
    return this.mediaFieldLabels;
  }

  /**
   * Returns the VBI device for this capture device.
   * 
   */
  public VBI getVBIDevice() {
    return this.mVBI;
  }
    
  

  /**
   * Removes the ACM codec plug-in, once.
   */
  private void removeAcmCodecPlugIn() {

    boolean bIsPlugInRemoved = false;
    int plugInType = 0;

    if (!acmCodecRemoved) {
      // Support for multiple plug-in type remove.
      plugInType |= PlugInManager.CODEC;

      bIsPlugInRemoved = PlugInManager.removePlugIn(acmCodecClassName,
                                                    plugInType);

      // Need to commit the removal.
      if (!bIsPlugInRemoved) {
        log.warn("removeAcmCodecPlugIn - Could not remove "
                 + "ACM Codec plug-in, plug-in not found.");
      } else {
        try {
          // The PlugInManager removal only becomes permanent once it is committed.
          PlugInManager.commit();
          acmCodecRemoved = true;
          log.info("removeAcmCodecPlugIn - "
                   + "ACM Codec plug-in removed successfully.");
        } catch (IOException ioe) {
          log.error("removeAcmCodecPlugIn - Exception while "
                    + "trying to commit after removal of ACM Codec plug-in.",
                    ioe);
        }
      }
    } // end if
  } // end method() removeAcmCodecPlugIn


  /**
   * Loads measures of video bit rates from physical device.
   */
  private void loadVideoBitRateMeasures() {

    // One slot per video group, matched by label. A group with no record in the file keeps a null
    // slot.
    videoBitRateMeasures = new VideoBitRates[m_VideoGroupedSettings.length];

    FileInputStream fileIS = null;
    ObjectInputStream objectIS = null;

    try {
      fileIS = new FileInputStream("VBR.bin");
      objectIS = new ObjectInputStream(fileIS);
    } catch (Exception e) {
      // If the file cannot be opened, every slot stays null and getExpectedVideoBitRateKbps
      // returns -1.
      log.error("Could not open video bit rate measures file \"VBR.bin\".", e);
      return;
    }

    String[] videoGroupLabels =
      mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex");

    try {
      VideoBitRates videoBitRates = null;
      Object obj = null;
      // Objects are read until end of file. The EOFException below is the normal way out of this
      // loop.
      while (true) {
        obj = objectIS.readObject();
        if (obj instanceof VideoBitRates) {
          videoBitRates = (VideoBitRates) obj;
          int i;
          // The label array is indexed in parallel with m_VideoGroupedSettings. The first label
          // that matches decides the slot.
          for (i = 0; i < videoGroupLabels.length; i++) {
            if (videoBitRates.label.equals(videoGroupLabels[i])) {
              videoBitRateMeasures[i] = videoBitRates;
              break;
            }
          }
          if (i >= videoGroupLabels.length) {
            log.error(
            "Found a 'VideoBitRates' object for an unsupported video grouped\n"
            + "settings labeled '" + videoBitRates.label + "' in file \"" + "VBR.bin" + "\".");
          }
        } else {
          log.error("Read an object that is not of type "
                     + "'VideoBitRates' in file \"VBR.bin\".");
        }
      }
    } catch (EOFException eofe) {
      // Reached on normal end of file. Each group still without measures is reported.
      for (int i = 0; i < videoBitRateMeasures.length; i++) {
        if (videoBitRateMeasures[i] == null) {
          log.error("Missing bit rate measures for video grouped settings labeled\n"
                     + " '" + videoGroupLabels[i] + "' in file \""
                     + "VBR.bin" + "\".");
        }
      }
    } catch (Exception e) {
      log.error("While trying to read object from video bit rate "
                 + "measures file \"VBR.bin\"", e);
    }

    try {
      fileIS.close();
    } catch (IOException ioe) {
      log.error("While trying to close video bit rate measures file "
                 + "\"VBR.bin\"", ioe);
    }
  } // end method() loadVideoBitRateMeasures


  /**
   * Disposes the VBI RTP transmitter, stops poller and config saver,
   * then closes the capture device.
   */
  public void close() {

    // Errors while disposing are ignored so that the poller, the saver and the device are still
    // shut down.
    if (m_RtpTransmitter != null) {
      try {
        m_RtpTransmitter.dispose();
      } catch (Exception e) {
      }
      m_RtpTransmitter = null;
    }

    // The poller and saver threads are stopped before the capture device they use is closed.
    stopPoller();
    stopConfigSaver();

    // close capture device
    mCaptureDevice.close();

    log.info("Encoder closed.");
  } // end method() close


  /**
   * Starts polling process.
   */
  public void startPoller() {
    // Any running poller is stopped first, so at most one exists.
    stopPoller();
    poller = new EncoderPoller(this);
    poller.start();
  } // end method() startPoller


  /**
   * Stops the polling process.
   */
  private void stopPoller() {
    if (poller != null) {
      poller.stop();
      poller = null;
    }
  } // end method() stopPoller


  /**
   * Starts the config saver, so settings are automatically 
   * saved to a configuration file.
   */
  public void startConfigSaver() {
    // Any running saver is stopped first, so at most one exists.
    stopConfigSaver();
    configSaver = new EncoderConfigSaver(this);
    configSaver.start();
  } // end method() startConfigSaver


  /**
   * Stops the config saver.
   */
  public void stopConfigSaver() {
    if (configSaver != null) {
      configSaver.stop();
      configSaver = null;
    }
  } // end method() stopConfigSaver


  /**
   * Sleeps a fixed number of milliseconds.
   *
   * @param        msec      Number of milliseconds
   */
  private void sleep(int msec) {
    try {
      // An interrupt only ends the sleep early and is not passed on.
      Thread.sleep(msec);
    } catch (InterruptedException ie) {
    }
  }


  /**
   * Checks if audio driver is present.
   * @return                     <code>true</code> if audio is present
   */
  public boolean isAudioSupported() {
    return MTCaptureDevice.isAudioSupported();
  } // end method() isAudioSupported


  /**
   * Applies a new group of encoder settings.
   *
   * @param        pSettings     New encoder settings
   * @see                        EncoderSettings
   */
  public synchronized void applySettings(EncoderSettings pSettings) {

    // Display multiple settings difference.
    logNewSettings(pSettings);

    // Settings that can be set on the fly.

    if (settings.isCBREnabled != pSettings.isCBREnabled) {
      enableCBR(pSettings.isCBREnabled);
    }
    if (settings.isFullQualityEnabled != pSettings.isFullQualityEnabled) {
      setFullQuality(pSettings.isFullQualityEnabled);
    }
    if (settings.gop != pSettings.gop) {
      setGOP(pSettings.gop);
    }
    if (settings.bFrames != pSettings.bFrames) {
      setBFrames(pSettings.bFrames);
    }
    if (settings.motionEst != pSettings.motionEst) {
      setMotionEst(pSettings.motionEst);
    }
    if (settings.isDeInterlaced != pSettings.isDeInterlaced) {
      setDeInterlaced(pSettings.isDeInterlaced);
    }
    if (settings.bitRateTolerance != pSettings.bitRateTolerance) {
      setBitRateTolerance(pSettings.bitRateTolerance);
    }
    if (settings.brightness != pSettings.brightness) {
      mCaptureDevice.setBrightness(pSettings.brightness);
      settings.brightness = pSettings.brightness;
    }
    if (settings.contrast != pSettings.contrast) {
      mCaptureDevice.setContrast(pSettings.contrast);
      settings.contrast = pSettings.contrast;
    }
    if (settings.saturation != pSettings.saturation) {
      mCaptureDevice.setBlackLevel(pSettings.saturation);
      settings.saturation = pSettings.saturation;
    }
    if (settings.hue != pSettings.hue) {
      mCaptureDevice.setHue(pSettings.hue);
      settings.hue = pSettings.hue;
    }
    if (settings.phase != pSettings.phase) {
      mCaptureDevice.setCaptureControl(4, pSettings.phase);
      settings.phase = pSettings.phase;
    }
    if (settings.horScale != pSettings.horScale) {
      mCaptureDevice.setCaptureControl(5, pSettings.horScale);
      settings.horScale = pSettings.horScale;
    }
    if (settings.horOffset != pSettings.horOffset) {
      mCaptureDevice.setCaptureControl(6, pSettings.horOffset);
      settings.horOffset = pSettings.horOffset;
    }
    if (settings.verOffset != pSettings.verOffset) {
      mCaptureDevice.setCaptureControl(7, pSettings.verOffset);
      settings.verOffset = pSettings.verOffset;
    }
    if (settings.inputVideoFormat != pSettings.inputVideoFormat) {
      setInputVideoFormat(pSettings.inputVideoFormat);
    }
    if (settings.inputPixelRatio != pSettings.inputPixelRatio) {
      setInputPixelRatio(pSettings.inputPixelRatio);
    }
    if (settings.ccVbiMode != pSettings.ccVbiMode) {
      setCcVbiMode(pSettings.ccVbiMode);
    }
    if (settings.captureInput != pSettings.captureInput) {
      setCaptureInput(pSettings.captureInput);
    }

    // Disable the audio device if present
    if ((pSettings.isAudioEnabled) && (!isAudioSupported())) {
      // Unsupported audio is cleared in the incoming settings before the restart test, so a
      // request for audio on a machine without an adapter does not cause a restart.
      pSettings.isAudioEnabled = false;
    }

    // Some settings can also be set on the fly,
    // but require a restart of this Encoder's streaming engine.
    // In general this Encoder must be restarted if 
    // settings other than the destination port base
    // and destination host are changed.
    if ((settings.isVideoEnabled != pSettings.isVideoEnabled)
        || ((settings.isVideoEnabled)
            && ((settings.videoGroupedSettingsIndex != 
                 pSettings.videoGroupedSettingsIndex) 
                || (settings.inputVideoFormat != pSettings.inputVideoFormat))) 
        || (settings.isAudioEnabled != pSettings.isAudioEnabled) 
        || ((settings.isAudioEnabled) 
        && (settings.audioGroupedSettingsIndex != 
            pSettings.audioGroupedSettingsIndex))) {

      // Update this encoding settings
      settings.set(pSettings);

      stop();
      start();
    } else {
      // Settings that can be set on the fly we be done here:

      if ((settings.destPortBase != pSettings.destPortBase)
          || (!settings.destHost.equalsIgnoreCase(pSettings.destHost))) {

        // Settings changed we need to recreate the RTP session
        // and create a new partial SDP file.
        if (!isOnPause) {
          stopProcessors();
        }
        destroyRTPMgrs();

        settings.destHost = pSettings.destHost;
        settings.destPortBase = pSettings.destPortBase;

        // This marks requiresNewSDP. createRTPMgrs below writes the new SDP file anyway.
        setDestInfo(pSettings); // Dest host and dest port base.

        String result = createRTPMgrs();
        // If the new RTP managers cannot be created, everything is stopped and the restart flag is
        // set. The next resume then does a full stop and start.
        if (result != null) {
          stop();
          isRestartRequired = true;
          log.error("Encoder.resume(): could not create "
                    + "transmitter: " + result);
        } else {
          startProcessors();
        }
      }

      // Applied after the destination handling. setVideoQuality has no effect with CBR on, and
      // setBitRate has no effect with CBR off.
      if (settings.videoQuality != pSettings.videoQuality) {
        setVideoQuality(pSettings.videoQuality);
      }
      if (settings.videoBitRate != pSettings.videoBitRate) {
        setBitRate(pSettings.videoBitRate);
      }
      if (settings.frameRate != pSettings.frameRate) {
        setFrameRate(pSettings.frameRate);
      }
    } // end if a restart required, or not
  } // end method() applySettings


  /**
   * Logs differences between new settings provided as 
   * argument and current settings.
   *
   * @param        pSettings      New encoder settings
   */
  private void logNewSettings(EncoderSettings pSettings) {
    HashMap map = settings.differenceMap(pSettings);
    if ((map != null) && (map.size() > 0)) {
      Iterator iter;
      Object key, value;
      log.info("Multiple (" + map.size() 
               + ") Parameter Setting:");
      for (iter = map.keySet().iterator(); iter.hasNext();) {
        key = iter.next();
        value = map.get(key);
        log.info("  setting '" + key + "' to: " + value + ".");
      }
      log.info("-------- Multiple Parameter Setting, END");
    }
  } // end method() logNewSettings


  /**
   * Returns minimum frame rate of current video grouped settings.
   * @return                 Minimum frame rate in frames/sec
   */
  public float getMinFrameRate() {
    VideoGroupedSettings videoSettings = m_VideoGroupedSettings[settings.videoGroupedSettingsIndex];
    return videoSettings.getMinFrameRate();
  } // end method() getMinFrameRate


  /**
   * Returns maximum frame rate of current video grouped settings.
   * @return                 Maximum frame rate in frames/sec
   */
  public float getMaxFrameRate() {
    VideoGroupedSettings videoSettings = m_VideoGroupedSettings[settings.videoGroupedSettingsIndex];
    return videoSettings.getMaxFrameRate();
  } // end method() getMaxFrameRate


  /**
   * Returns time at which settings change occured.
   * @return                 System time in millisec at which last change occured
   */
  public long getSettingsChangeTime() {
    // The change time recorded is the moment this poll notices a difference, not the moment the
    // setting changed.
    if (!referenceSettings.equals(settings)) {
      polledSettingsChangeTime = System.currentTimeMillis();
      referenceSettings.set(settings);
    }
    return polledSettingsChangeTime;
  } // end method() getSettingsChangeTime


  /**
   * Starts the streaming process with current encoder settings.
   * If an error occurs while creating the video or audio processors,
   * or RTP managers, the error message is logged and returned;
   * if the RTP managers could not be created, the processors are closed.
   * 
   * @return                     <code>null</code> if successful<br>
   *                             otherwise error message
   */
  public synchronized String start() {

    // start always stops first, so it serves as a full restart from any state. Callers that also
    // call stop beforehand get the same result.
    stop();

    // Sets the device format now so the format's max frame rate is known before the frame rate cap
    // below.
    setCaptureInputVideoFormat(settings.inputVideoFormat);

    // Get encoding and frame rate of the video grouped settings.
    VideoGroupedSettings videoSettings = m_VideoGroupedSettings[settings.videoGroupedSettingsIndex];
    videoEncoding = videoSettings.getEncoding();
    maxFrameRate = videoSettings.getMaxFrameRate();

    // Get the extreme video qualities of the video grouped settings.
    if (settings.isFullQualityEnabled) {
      minInternalVideoQuality = 0.0f;
      maxInternalVideoQuality = 0.93f;
    } else {
      minInternalVideoQuality = videoSettings.getMinInternalVideoQuality();
      maxInternalVideoQuality = videoSettings.getMaxInternalVideoQuality();
    }

    // Constraint desired frame rate by maximum frame rate
    // of the input video format.
    if (maxFrameRate > inputVideoFormatMaxFrameRate) {
      maxFrameRate = inputVideoFormatMaxFrameRate;
    }

    // Set grouped settings and other settings not set by sliders and spinners on GUI.
    videoProcessor.setSettings(videoSettings);

    assert minInternalVideoQuality >= 0.0f;
    assert maxInternalVideoQuality <= 1.0f;

    // Set grouped settings.
    AudioGroupedSettings audioSettings = 
      m_AudioGroupedSettings[settings.audioGroupedSettingsIndex];
    audioProcessor.setSettings(audioSettings);

    // Prepare the data source using 'Processor' objects for use with RTPMgr.
    String result = createProcessors();

    if (result != null) {
      log.error(result);
      return result;
    }

    // Create 'RTPManager' instances that send each of the source streams over RTP
    // to the remote client.
    result = createRTPMgrs();

    if (result != null) {
      log.error(result);
      videoProcessor.close();
      audioProcessor.close();
      return result;
    }

    isRestartRequired = false;

    // Processors start before the capture device settings are pushed by the thread below.
    // startProcessors does nothing while on pause.
    startProcessors();

    // Capture device settings are applied once the processors have started.
    new Thread(new Runnable() {

      public void run() {
        // The device settings are only applied after this fixed 250 ms delay. The thread relies on
        // the processors having started by then.
        sleep(250); // Ensures that the processors are started.

        mCaptureDevice.setBrightness(settings.brightness);
        mCaptureDevice.setContrast(settings.contrast);
        mCaptureDevice.setBlackLevel(settings.saturation);
        mCaptureDevice.setHue(settings.hue);

        // The input format is set a second time once streaming has begun. The pixel ratio always
        // goes back to 0 here, whatever the settings hold.
        setCaptureInputVideoFormat(settings.inputVideoFormat);
        // Force the input pixel ratio to its default value 0.
        mCaptureDevice.setInputPixelRatio(0);
      }
    }, "Encoder configuration").start();

    // Indicate success
    return null;
  } // end method() start


  /**
   * Stops both audio and video processors and destroys
   * their RTP managers.
   */
  public synchronized void stop() {
    // The streams are stopped before their RTP managers are destroyed.
    videoProcessor.stopProcessor();
    audioProcessor.stopProcessor();

    destroyRTPMgrs();
  } // end method() stop

  
  /**
   * Creates the video and audio processors
   * and returns an error message
   * if either processor could not be created.
   *
   * @return                     <code>null</code> if successful,<br> 
   *                             otherwise error message
   */
  public String createProcessors() {
    assert ((settings.isVideoEnabled) || (settings.isAudioEnabled));

    // Streaming with neither medium is never attempted. Video is switched on, and the change stays
    // in the settings.
    if ((!settings.isVideoEnabled) && (!settings.isAudioEnabled)) {
      log.warn("createProcessors - Neither audio or "
               + "video enabled, forced video enable.");
      settings.isVideoEnabled = true;
    }
    String error = null;

    // Create the video processor.
    if (settings.isVideoEnabled) {
      try {
        error = videoProcessor.createNewProcessor(settings.frameRate);
        // Settings are set from settings.
      } catch (Exception e) {
        error =
          "Exception while trying to create "
          + "VideoProcessor: " + e.getMessage();
        log.error("createProcessors - exception creating video processor", e);
      }

      // A video failure returns before the audio processor is created.
      if (error != null) {
        return error;
      }

      // Some settings CANNOT be set before
      // the processor has started.

      setInternalVideoQuality(0.1f); // Start with an
      // approximative value.

      new Thread(new Runnable() {

        public void run() {
          // Each setter in this thread checks the current mode itself. Only one of setBitRate
          // (CBR) and setVideoQuality (no CBR) has an effect.
          sleep(2000); // Ensures that the processors are started.

          setBitRate(settings.videoBitRate);
          setVideoQuality(settings.videoQuality);
          setGOP(settings.gop);
          setBFrames(settings.bFrames);
          setMotionEst(settings.motionEst);
          setDeInterlaced(settings.isDeInterlaced);
          setBitRateTolerance(settings.bitRateTolerance);
        }
      }, "Encoder video-quality setting").start();

      String vidProc = "MVC2";
      if (videoEncoding.equalsIgnoreCase("h263/rtp")) {
        vidProc = "MVC1";
      } else {
        vidProc = "MVC3";
      }

      log.info("createProcessors - Successfully created "
               + vidProc + " video processor.");
    } // end if create video processor

    // Create the audio processor.
    if (settings.isAudioEnabled) {

      // Check if there's an audio adapter installed.
      if (!isAudioSupported()) {
        // Disable the audio.
        log.error("createProcessors - Audio can't be "
                  + "enabled cause no adapter is present.");
      } else {
        try {
          error = audioProcessor.createNewProcessor();
          // Settings are set from settings.
          log.info("createProcessors - Audio enabled.");
        } catch (Exception e) {
          error =
            "Exception while trying to create AudioProcessor: " + e;
        }

        if (error != null) {
          return error;
        }
      }
    } // end if create audio processor

    // Indicates success.
    return null;
  } // end method() createProcessors


  /**
   * Creates the RTP managers and starts their send streams.
   * Does not stop EncoderPoller.
   * @return                     <code>null</code> if successful , otherwise error message
   */
  private String createRTPMgrs() {

    // Old RTSP sessions for this URL and the previous SDP file are removed before the new SDP file
    // is written. The new file is written on its own thread, so it may finish before or after the
    // send streams below are created.
    deleteSdpFile();
    writeSdpFile();
    try {
      // A send stream is only created for a processor whose RTP manager was created. An exception
      // returns its message as the error.
      if (videoProcessor.createRTPMgr()) {
        videoProcessor.createSendStream();
      }

      if (audioProcessor.createRTPMgr()) {
        audioProcessor.createSendStream();
      }

      return null;
    } catch (Exception e) {
      log.error("createRTPMgrs", e);
      return e.getMessage();
    }
  } // end method() createRTPMgrs


  /**
   * Destroys the RTPMgrs and their send streams.
   * Does not stop EncoderPoller.
   */
  private void destroyRTPMgrs() {
    videoProcessor.destroyRTPMgr();
    audioProcessor.destroyRTPMgr();
  } // end method() destroyRTPMgrs


  /**
   * Removes all RTSP sessions with the stream URL and
   * deletes the SDP file for an RTP session, if any.
   */
  private void deleteSdpFile() {

    // Eliminate all existing sessions with the same URL.
    boolean allSessionsRemoved =
      RTSPSessionRemover.removeAllSessionsWithUrl(getStreamURL());
    log.info("Removal of all sessions with URL: '" + getStreamURL()
             + "' :  " + (allSessionsRemoved ? "Success" : "Failure") + ".");

    String fileName; // Declared here for scope of try clause.
    File file;

    // Input channel 0 gives the file "c1.sdp" in movieDirPath. The same name is built again by the
    // SDP writer thread.
    fileName =
      settings.movieDirPath + "/c" + (settings.inputChannel + 1) + ".sdp";
    file = new File(fileName);

    try {
      // A missing file is only logged; the SDP rewrite goes ahead.
      if (file.exists()) {
        try {
          file.delete();
        } catch (Exception e) {
          log.error("While trying to delete SDP file \"" + fileName + "\"", e);
        }
      } else {
        log.warn("Trying to delete non-existing SDP file \"" + fileName + "\".");
      }
    } catch (Exception e) {
      log.warn("Could not determine if SDP file \""
               +fileName+"\" exists", e);
    }
  } // end method() deleteSdpFile


  /**
   * Starts writing of the SDP file for an RTP session by 
   * launching a separate thread.
   */
  private void writeSdpFile() {

    // Cleared here because the SDP file is being rewritten. setDestInfo sets it again when the
    // destination changes.
    requiresNewSDP = false;

    // Offloads this method cause it takes times.
    new Thread(new Runnable() {

      public void run() {
        StringBuffer sdpFileContent =
          new StringBuffer("v=0\r\nc=IN IP4 " + myAddress + "\r\n"
                           + "o=StreamingServer"
                           + " 3236516948 1005684200000 IN IP4 " + myAddress
                           + "\r\n" + "s=\\c" + (settings.inputChannel + 1) + ".sdp" + "\r\n");

        // Only media whose processor has a data source get an m= section. A disabled or failed
        // medium is left out of the SDP.
        if (videoProcessor.getDataSource() != null) {
          VideoGroupedSettings video = 
            m_VideoGroupedSettings[settings.videoGroupedSettingsIndex];
          String codecName = video.toString();
          // The rtpmap codec name is the first four characters of the group label. A label shorter
          // than four characters throws here, on the writer thread, and no file is written.
          codecName = codecName.substring(0, 4);
          int pt = video.getPayloadType();

          sdpFileContent.append(
            "m=video " 
            + settings.destPortBase + " RTP/AVP " + pt + "\r\n" 
            + "a=rtpmap:" + pt + " " + codecName + "/" + video.getRate()
            + "\r\n" + "a=control:trackID=6\r\n");
        } // end if video processor exists

        if (audioProcessor.getDataSource() != null) {
          AudioGroupedSettings audio = 
            m_AudioGroupedSettings[settings.audioGroupedSettingsIndex];
          String codecName = audio.toString();
          codecName = codecName.substring(0, 4);
          int pt = audio.getPayloadType();

          // The audio port is destPortBase + 2, matching the destination given to the
          // AudioProcessor. For example, base 5000 gives video 5000 and audio 5002.
          sdpFileContent.append(
            "m=audio " + (settings.destPortBase + 2) + " RTP/AVP " + pt
            + "\r\n" + "a=rtpmap:" + pt + " " + codecName + "/"
            + audio.getSampleRate() + "\r\n" + "a=control:trackID=7\r\n");
        } // end if audio processor exists

        // Must match the name deleted by deleteSdpFile so each rewrite replaces the same file.
        String fileName =
          settings.movieDirPath + "/c" + (settings.inputChannel + 1) + ".sdp";
        FileOutputStream fout;
        try {
          fout = new FileOutputStream(fileName);
        } catch (FileNotFoundException fnfe) {
          log.error("Could not create file \"" + fileName + "\""
                     + " for writing SDP content.", fnfe);
          return;
        }
        PrintStream out = new PrintStream(fout);
        out.print(sdpFileContent);

        try {
          fout.close();
        } catch (IOException ioe) {
          log.error("While trying to close file \"" + fileName + "\"", ioe);
        }

      } // end method() run
    }, "Encoder SDP file writer").start();
  } // end method() writeSdpFile


  /**
   * Gives the RTSP URL for the RTP video stream.
   *
   * @return                     RTSP URL for the RTP video stream
   */
  public String getRtspUrlVideo() 
  {
    return getStreamURL();
  } // end getRtspUrlVideo()


  /**
   * Gives the RTSP URL for the RTP audio stream.
   *
   * @return                     RTSP URL for the RTP audio stream
   */
  public String getRtspUrlAudio() 
  {
    return getStreamURL();
  }
  
  
  /**
   * Gives the RTSP URL for the Line21 data stream.
   *
   * @return                     RTSP URL for the RTP Line21 stream
   */
 public String getRtspUrlVBI() 
 {
   return getStreamURL() + "_Line21";
 }

  /**
   * Current full quality state.
   *
   * @return                     <code>true</code> if full quality
   */
  public boolean getFullQuality() {
    return settings.isFullQualityEnabled;
  } // end method() getFullQuality


  /**
   * Number of transmitted video bytes.
   *
   * @return                     Number of bytes
   */
  public int getVideoBytesTransmitted() {
    // Disabled media report 0 bytes without asking their processor.
    if (settings.isVideoEnabled) {
      return videoProcessor.getBytesTransmitted();
    }

    return 0;
  } // end method() getVideoBytesTransmitted


  /**
   * Number of transmitted audio bytes.
   *
   * @return                     Number of bytes
   */
  public int getAudioBytesTransmitted() {
    if (settings.isAudioEnabled) {
      return audioProcessor.getBytesTransmitted();
    }

    return 0;
  } // end method() getAudioBytesTransmitted


  /**
   * Expected (set, not currently measured) video bit rate in Kbps.
   *
   * @return                     Bit rate in Kbps
   */
  public float getExpectedVideoBitRateKbps() {
    // Expected means the set (not currently measured) value.
    boolean hasCBR =
      settings.isCBREnabled && videoProcessor.hasCBR();

    // Without CBR the expected rate comes from the measures table. A null slot or a bad index ends
    // in the catch, and -1 is returned.
    if (!hasCBR) {
      try {
        VideoBitRates vbrs =
          videoBitRateMeasures[settings.videoGroupedSettingsIndex];
        // Stored quality is a tenth of the user quality (1 to 100),
        // but internal quality must be between 0.0 and 1.0.
        float internalVideoQuality =
          userToInternalVideoQuality(settings.videoQuality / 0.1f);
        float expectedBitRate =
          vbrs.getExpectedBitRateKbps(settings.frameRate, internalVideoQuality);
        return expectedBitRate;
      } catch (Exception e) {
      }
    } // end if no CBR

    // With CBR the configured bit rate is the expected value.
    if (hasCBR) {
      // Quality control via input bit rate.
      return settings.videoBitRate;
    } else {
      // Quality control not possible.
      return -1f;
    }
  } // end method() getExpectedVideoBitRateKbps


  /**
   * Expected (set, not currently measured) audio bit rate in Kbps.
   *
   * @return                     Audio bit rate in Kbps
   */
  public float getExpectedAudioBitRateKbps() {
    // Disabled audio reports 0. Otherwise the value comes from the active audio group.
    if (!settings.isAudioEnabled) {
      return 0;
    } else {
      return m_AudioGroupedSettings[settings.audioGroupedSettingsIndex].getExpectedBitRateKbps();
    }
  } // end method() getExpectedAudioBitRate


  /**
   * Returns this encoder's settings.
   *
   * @return                           Returns the settings
   */
  public final EncoderSettings getSettings() {
    return settings;
  } // end method() getSettings


  /**
   * Puts this encoder on pause, stops streaming.
   */
  public synchronized void pause() {
    // The flag is set before pausing the streams. Any startProcessors call made meanwhile then
    // does nothing.
    isOnPause = true;
    if (mCaptureDevice.getVideoDataSource() != null) {
      videoProcessor.pauseStream();
    }
    if (mCaptureDevice.getAudioDataSource() != null) {
      audioProcessor.pauseStream();
    }
  } // end method() pause


  /**
   * Leaves pause state, resume streaming based on current settings.
   * If current settings enable video or audio but the corresponding
   * data source is <code>null</code> (stopped), one or more aspects
   * of streaming has been disabled in order to recover from an error,
   * and this encoder requires a new successful start.
   */
  public synchronized void resume() {

    isOnPause = false;
    // A full restart is needed if one was flagged or if an enabled medium has no data source.
    // Otherwise only the streams are resumed.
    if ((isRestartRequired)
        || ((settings.isVideoEnabled)
            && (mCaptureDevice.getVideoDataSource() == null)) 
        || ((settings.isAudioEnabled) 
                && (mCaptureDevice.getAudioDataSource() == null))) {
      stop();
      start();
    } else {
      startProcessors();
    }
  } // end method() resume


  /**
   * Stops data sources.
   */
  private void stopProcessors() {
    videoProcessor.pauseStream();
    audioProcessor.pauseStream();
  } // end method() Encoder.stopProcessors


  /**
   * Starts data sources if not on pause.
   */
  private void startProcessors() {

    // On pause nothing is resumed and any pending SDP rewrite is kept for the next call.
    if (isOnPause) {
      return;
    }

    if (requiresNewSDP) {
      deleteSdpFile();
      writeSdpFile();
    }
    videoProcessor.resumeStream();
    audioProcessor.resumeStream();
  } // end method() Encoder. startProcessors


  /**
   * Checks whether encoder is on pause.
   *
   * @return                     <code>true</code> if on pause, otherwise <code>false</code>
   */
  public boolean isOnPause() {
    return isOnPause;
  } // end method() isOnPause


  // ********************************************
  // Video parameter setting functions follow.
  // ********************************************


  /**
   * Set frame rate.
   * Should be within the application valid range [1..60].
   * In general, valid frame rates are limited by the capture device.
   *
   * @param        newFrameRate  New frame rate in frames/sec
   */
  public synchronized void setFrameRate(float newFrameRate) {

    // Rounded to a whole frame rate and clamped to [1, 60], so 29.97 becomes 30 and 0.4 becomes 1.
    // It is then capped by maxFrameRate, which start sets to the smaller of the group maximum and
    // the input format maximum.
    newFrameRate = Math.round(newFrameRate);
    if (newFrameRate < 1) {
      newFrameRate = 1;
    } else if (newFrameRate > 60) {
      newFrameRate = 60;
    }

    // Constraint desired frame rate by maximum frame rate
    // of the input video format.
    if (newFrameRate > maxFrameRate) {
      newFrameRate = maxFrameRate;
    }

    settings.frameRate = newFrameRate;

    if (settings.isVideoEnabled) {
      // The processor may apply a different rate from the one requested. Its returned value is
      // what stays in the settings.
      settings.frameRate = videoProcessor.setFrameRate(newFrameRate);
    }

    log.info("Setting Frame Rate to: " + settings.frameRate + ".");
  } // end method() setFrameRate


  /**
   * Set GOP.
   * 
   * @param        newGOP    New GOP value
   */
  public synchronized void setGOP(int newGOP) {
    if (videoProcessor.setGOP(newGOP)) {
      settings.gop = newGOP;
      log.info("Setting GOP to: " + newGOP);
    }
  } // end method() setGOP


  /**
   * Set "b frames".
   * 
   * @param        newBFrames  New "b frames" value
   */
  public synchronized void setBFrames(int newBFrames) {
    if (videoProcessor.setBFrames(newBFrames)) {
      settings.bFrames = newBFrames;
      log.info("Setting b frame to: " + newBFrames);
    }
  } // end method() setBFrames


  /**
   * Set motion estimation.
   * 
   * @param        me    New motion estimation
   */
  public synchronized void setMotionEst(int me) {
    if (videoProcessor.setMotionEst(me)) {
      settings.motionEst = me;
      log.info("Setting motion estimation to: " + me);
    }
  } // end method() setMotionEst


  /**
   * Set de-interlaced. 
   * 
   * @param        state      New de-interlaced state
   */
  public synchronized void setDeInterlaced(boolean state) {
    if (videoProcessor.setDeInterlaced(state)) {
      settings.isDeInterlaced = state;
      log.info("Setting deinterlaced to: " + state);
    }
  } // end method() setDeInterlaced


  /**
   * Set bit rate for CBR.
   * Valid range: Set by capture device.
   * <p>
   * Note: the bit rate is <b>not</b> set when CBR has been disabled.
   *
   * @param        newBitRate    New bit rate
   */
  public synchronized void setBitRate(float newBitRate) {

    if (settings.isCBREnabled) {
      if (videoProcessor.setBitRate(newBitRate)) {
        settings.videoBitRate = newBitRate;
        log.info("Setting Video Bit Rate to: " + newBitRate);
      }
    } // end if CBR enabled
  } // end method() setBitRate


  /**
   * Set tolerance for BitRate.
   * <p>
   * Note: the bit rate tolerance is <b>not</b> set when CBR
   * has been disabled.
   *
   * @param        newBitRateTolerance  New bit rate tolerance
   */
  public synchronized void setBitRateTolerance(float newBitRateTolerance) {

    if (settings.isCBREnabled) {
      if (videoProcessor.setBitRateTolerance(newBitRateTolerance)) {
        log.info("Setting Bit Rate Tolerance to: " + newBitRateTolerance);
        settings.bitRateTolerance = newBitRateTolerance;
      }
    } // end if CBR enabled
  } // end method() setBitRateTolerance


  /**
   * Set full quality based on input video grouped settings.
   * The internal quality range is [0, 0.93] for full quality,
   * otherwise the range of the current video grouped settings,
   * and the current user quality is applied again.
   *
   * @param        fullQuality_  <code>true</code> if full quality should be enable
   */
  public void setFullQuality(boolean fullQuality_) {

    settings.isFullQualityEnabled = fullQuality_;
    VideoGroupedSettings videoSettings = 
      m_VideoGroupedSettings[settings.videoGroupedSettingsIndex];

    // Get the extreme video qualities of the video grouped settings.
    if (settings.isFullQualityEnabled) {
      minInternalVideoQuality = 0.0f;
      maxInternalVideoQuality = 0.93f;
    } else {
      minInternalVideoQuality = videoSettings.getMinInternalVideoQuality();
      maxInternalVideoQuality = videoSettings.getMaxInternalVideoQuality();
    }

    // Set the new internal quality based on the maximum range.
    setVideoQuality(settings.videoQuality);

  } // end method() setFullQuality


  /**
   * Sets the video quality, given as a tenth of the user's quality,
   * which is clamped between 1 and 100.
   * Nothing is set when CBR is enabled.
   * Otherwise the quality is converted to an internal
   * range for the video encoders.
   * 
   * @param        userVideoQuality       Video quality.
   */
  public synchronized void setVideoQuality(float userVideoQuality) {

    if (settings.isCBREnabled) {
      // Quality is not set when CBR is enabled.
      return;
    }

    // Stored quality is a tenth of the user quality, so stored 5.0 becomes user 50. The clamp then
    // writes back a stored value in [0.1, 10.0]. For example, an argument of 12 becomes 120, is
    // clamped to 100, and is stored as 10.0.
    userVideoQuality = userVideoQuality / 0.1f;

    if (userVideoQuality < 1) {
      userVideoQuality = 1;
    } else if (userVideoQuality > 100) {
      userVideoQuality = 100;
    }
    settings.videoQuality = 0.1f * userVideoQuality;
    
    float internalQuality = userToInternalVideoQuality(userVideoQuality);

    log.info("Setting Video Quality to: " + userVideoQuality);

    setInternalVideoQuality(internalQuality);

  } // end method() setVideoQuality


  /**
   * Sets the internal video quality, a value between 0.0 and 1.0.
   * This must be expressed in the internal 0.0-1.0 range,
   * e.g. not derived from the application's 1-100 range,
   * but must match the range of the video grouped settings above.
   *
   * @param        internalVideoQuality    Video quality.
   */
  public synchronized void setInternalVideoQuality(float internalVideoQuality) {

    if (internalVideoQuality < 0.0f) {
      internalVideoQuality = 0.0f;
    } else if (internalVideoQuality > 1.0f) {
      internalVideoQuality = 1.0f;
    }

    if (!videoProcessor.setQuality(internalVideoQuality)) {
      log.info("Quality not set: " + internalVideoQuality);
      return;
    }

    log.info("Internal composite factor: " + internalVideoQuality);
  } // end method() setInternalVideoQuality


  /**
   * Converts a user video quality int the range 1-100
   * to an internal video quality in the range 0.0-1.0.
   * If the minimum and maximum video qualities of the
   * video encoding are restricted to a certain range,
   * a linear mapping is used within this maximum range.
   *
   * @param        userVideoQuality  User video quality int range [1, 100]
   */
  private float userToInternalVideoQuality(float userVideoQuality) {

    // A bound of 0 or one outside (0, 1] is replaced by the full range end. So a minimum of 0.0
    // and a maximum of 0.0 or 1.5 both act as the range [0.0, 1.0].
    float minInternalQuality =
      ((minInternalVideoQuality > 0.0f) && (minInternalVideoQuality <= 1.0f)) ? 
                                                   minInternalVideoQuality : 0.0f;
    float maxInternalQuality =
      ((maxInternalVideoQuality > 0.0f) && (maxInternalVideoQuality <= 1.0f)) ? 
                                                   maxInternalVideoQuality : 1.0f;
    // An inverted range collapses to the single value max, so every user quality maps to it.
    if (minInternalQuality > maxInternalQuality) {
      log.warn("Minimum internal video quality ("
                + minInternalQuality
                + ") greater than maximum video quality ("
                + maxInternalQuality + "), minimum set to maximum.");
      minInternalQuality = maxInternalQuality;
    }

    float internalQualityRange = maxInternalQuality - minInternalQuality;

    // User quality is between 1 and 100,
    // but internal quality must be between 0.0 and 1.0.
    float internalQuality =
      (((userVideoQuality - 1) / 99.0f) * internalQualityRange) 
      + minInternalQuality;

    if (internalQuality < 0.0f) {
      internalQuality = 0.0f;
    } else if (internalQuality > 1.0f) {
      internalQuality = 1.0f;
    }

    return internalQuality;

  } // end method() userToInternalVideoQuality


  /**
   * Sets the capture device's input video format. 
   * Adjusted to use the input video format from the GUI,
   * and to use the mapping with the capture card type,
   * i.e. RGB or Video.
   * 
   * @param        inputVideoFormat    Input video format
   * @return                           <code>true</code> if success, <code>FALSE</code> otherwise
   */
  private boolean setCaptureInputVideoFormat(int inputVideoFormat) {
    // ------------------------------------------------------------
    // IMPORTANT  MUST CALL setInputVideoFormat()
    // FROM MTCAPTUREDEVICE
    // ------------------------------------------------------------
    int i = inputVideoFormat;

    // ------------------------------------------------------------
    // IMPORTANT  UNFORTUNATELY THE INPUT LIST 
    // IS DIFFERENT FOR RGB DEVICE !!
    // ------------------------------------------------------------
    if (settings.videoCapture.equals("rgb")) {
      // The RGB device lists its input video formats three places later than the GUI list, so GUI
      // index 0 becomes device index 3. The shifted index is used for both the device call and the
      // max frame rate lookup below. The log message uses the unshifted index into the GUI labels.
      i += 3;
    }

    if (!mCaptureDevice.setInputVideoFormat(i)) {
      log.error("Encoder.setInputVideoFormat, cannot set video format");
      return false;
    }

    log.info("Setting Input Video Format to: "
             + getInputVideoFormats()[inputVideoFormat] + ".");

    // Pick up maximum frame rate of current input video format
    inputVideoFormatMaxFrameRate = mCaptureDevice.getMaxFrameRates()[i];

    // Successful
    return true;

  } // end method() setCaptureInputVideoFormat


  /**
   * Sets the new input video format and restarts the stream.
   *
   * @param        inputVideoFormat     New input video format index
   */
  public synchronized void setInputVideoFormat(int inputVideoFormat) {

    // On failure the stored format and the running stream are left unchanged.
    if (!setCaptureInputVideoFormat(inputVideoFormat)) {
      return;
    }

    // Update this encoding settings
    settings.inputVideoFormat = inputVideoFormat;

    // Restart the stream
    if (settings.isVideoEnabled) {
      stop();
      start();
    }
  } // end method() setInputVideoFormat


  /**
   * Sets the new capture input and restart the stream.
   *
   * @param        captureInput    New capture input
   */
  public synchronized void setCaptureInput(int captureInput) {
    log.info("Setting Capture Input to: " + captureInput);

    // Re-initializes the capture device on the new input.
    MTCaptureDevice oldCaptureDevice = mCaptureDevice;
    if (!setCaptureDevice(captureInput)) {
      mCaptureDevice = oldCaptureDevice;
      return;
    }
    // Update this encoding settings
    settings.captureInput = captureInput;
    if ((oldCaptureDevice != null) && (oldCaptureDevice != mCaptureDevice)) {
      oldCaptureDevice.close();
    }

    // Restarts encoding
    if (settings.isVideoEnabled) {
      stop();
      start();
    }
  } // end method() setCaptureInput


  /**
   * Sets the new InputPixelRatio
   *
   * @param        inputPixelRatio    New input pixelRatio 
   */
  public synchronized void setInputPixelRatio(int inputPixelRatio) {

    // The value is always forced to 0, which is the default.
    inputPixelRatio = 0;

    if (!mCaptureDevice.setInputPixelRatio(inputPixelRatio)) {
      log.error("Encoder.setInputPixelRatio, invalid value: "
                 + inputPixelRatio + ".");
      return;
    }

    log.info("Setting Input Pixel Ratio to: " 
             + mCaptureDevice.getInputPixelRatios()[inputPixelRatio] 
             + ".");

    // Update this encoding settings
    settings.inputPixelRatio = inputPixelRatio;

  } // end method() setInputPixelRatio


  /**
   * Sets the CC and VBI mode and starts/stops the VBI process accordingly.
   *
   * @param        ccVbiMode    New CC and VBI mode
   */
  public synchronized void setCcVbiMode(int ccVbiMode) {

    log.info("Setting CC/VBI Mode to: " 
             + CLOSED_CAPTIONNING_VBI_MODES[ccVbiMode] + ".");

    // Update this encoding settings
    settings.ccVbiMode = ccVbiMode;

    // Starts VBI process
    try {
      // Non-zero starts the Line21 transmitter. 0 stops updates and disposes the transmitter. Any
      // failure, such as no VBI device or no transmitter, is swallowed after ccVbiMode has been
      // stored.
      if (ccVbiMode != 0) {
        mVBI.setUpdate(true);
        if (m_RtpTransmitter != null) {
          m_RtpTransmitter.dispose();
          m_RtpTransmitter = null;
        }
        startVBI();
      } else {
        mVBI.setUpdate(false);
        m_RtpTransmitter.dispose();
        m_RtpTransmitter = null;
      }
    } catch (Exception e) {
    }

  } // end method() setCcVbiMode


  /**
   * Tells if the Odd Closed Caption is present. 
   * 
   * @return                     <code>true</code> if Odd CC is present, else <code>false</code>
   */
  public boolean isCcOddPresent() {
    return mVBI.isCcOddPresent();
  } // end method() isCcOddPresent


  /**
   * Tells if the Odd Closed Caption has errors. 
   *
   * @return                     <code>true</code> if Odd CC has errors, else <code>false</code>
   */
  public boolean isCcOddError() {
    return mVBI.isCcOddError();
  } // end method() isCcOddError


  /**
   * Tells if the Even Closed Caption is present.
   * 
   * @return                     <code>true</code> if Even CC is present, else <code>false</code>
   */
  public boolean isCcEvenPresent() {
    return mVBI.isCcEvenPresent();
  } // end method() isCcEvenPresent


  /**
   * Tells if the Even Closed Caption has errors.
   * 
   * @return                     <code>true</code> if Even CC has errors, else <code>false</code>
   */
  public boolean isCcEvenError() {
    return mVBI.isCcEvenError();
  } // end method() isCcEvenError


  /**
   * Status of the Odd Closed Caption presence. 
   * 
   * @return                     Odd status
   */
  public int statusCcOddPresent() {
    return mVBI.statusCcOddPresent();
  } // end method() statusCcOddPresent


  /**
   * Status of the Odd Closed Caption errors. 
   * 
   * @return                     Odd status
   */
  public int statusCcOddError() {
    return mVBI.statusCcOddError();
  } // end method() statusCcOddError


  /**
   * Status of the Even Closed Caption presence. 
   * 
   * @return                     Even status
   */
  public int statusCcEvenPresent() {
    return mVBI.statusCcEvenPresent();
  } // end method() statusCcEvenPresent


  /**
   * Status of the Even Closed Caption errors. 
   * 
   * @return                     Even status
   */
  public int statusCcEvenError() {
    return mVBI.statusCcEvenError();
  } // end method() statusCcEvenError


  /**
   * Set the Odd Closed Caption presence configuration.
   * 
   * @param        status    Presence configuration
   */
  public void setCcOddPresentConfig(int status) {
    log.info("Setting CC Odd Presence Configuration to: " + status + ".");
    // Update this encoding settings
    settings.ccOddPresentConfig = status;
  } // end method() setCcOddPresentConfig


  /**
   * Set the Odd Closed Caption error configuration.
   *
   * @param        status    Error configuration
   */
  public void setCcOddErrorConfig(int status) {
    log.info("Setting CC Odd Error Configuration to: " + status + ".");
    // Update this encoding settings
    settings.ccOddErrorConfig = status;
  } // end method() setCcOddErrorConfig


  /**
   * Set the Even Closed Caption presence configuration.
   * 
   * @param        status    Presence configuration
   */
  public void setCcEvenPresentConfig(int status) {
    log.info("Setting CC Even Presence Configuration to: " + status + ".");
    // Update this encoding settings
    settings.ccEvenPresentConfig = status;
  } // end method() setCcEvenPresentConfig


  /**
   * Set the Even Closed Caption error configuration.
   * 
   * @param        status    Error configuration
   */
  public void setCcEvenErrorConfig(int status) {
    log.info("Setting CC Even Error Configuration to: " + status + ".");
    // Update this encoding settings
    settings.ccEvenErrorConfig = status;
  } // end method() setCcEvenErrorConfig


  // ********************************************
  // Poller support
  // ********************************************
  

  /**
   * Gets current video bit rate in Kbps from the poller.
   * If there is no poller, returns 0.
   * 
   * @return                     Current video bit rate
   */
  public float currentVideoBitRateKbps() {
    return (poller == null ? 0.0f : poller.videoBitRateKbps()); 
  } // end method() currentVideoBitRateKbps


  /**
   * Gets current audio bit rate in Kbps from the poller.
   * If there is no poller, returns 0.
   * 
   * @return                     Current audio bit rate
   */
  public float currentAudioBitRateKbps() {
    float BitRate = 0.0f;

    if (poller != null) {
      BitRate = poller.audioBitRateKbps();
      // Dump the threads when enabled audio reports no bit rate.
      if ((settings.isAudioEnabled) && (BitRate == 0.0f)) {
        StreamingEncoderApp.DumpThreads();
      }
    }

    return BitRate;
  } // end method() currentAudioBitRateKbps


  /**
   * Gets current load of process CPU.
   * @return                     Current load (percentage)
   */
  public int processCpuLoadPercent() {
    return (poller == null ? 0 : poller.processCpuLoadPercent());
  } // end method() processCpuLoadPercent


  /**
   * Gets current load of process memory.
   * @return                     Current load (percentage)
   * @see               EncoderPoller#processMemoryLoadPercent()
   */
  public int processMemoryLoadPercent() {
    return (poller == null ? 0 : poller.processMemoryLoadPercent());
  } // end method() processMemoryPercent


  /**
   * Gets current load of host CPU.
   * @return                     Current load (percentage)
   */
  public int hostCpuLoadPercent() {
    return (poller == null ? 0 : poller.hostCpuLoadPercent());
  } // end method() hostCpuLoadPercent


  /**
   * Gets current load of host memory.
   * @return                     Current load (percentage)
   */
  public int hostMemoryLoadPercent() {
    return (poller == null ? 0 : poller.hostMemoryLoadPercent());
  } // end method() hostMemoryLoadPercent


  // ********************************************
  // Streaming support
  // ********************************************

  public void setDestInfo(EncoderSettings settings) {

    // Set the video dest port/base and host.
    videoProcessor.setDestInfo(settings.destPortBase, settings.destHost);
    // Set the audio dest port/base and host.
    audioProcessor.setDestInfo(settings.destPortBase + 2, settings.destHost);

    // The destination is only marked here. The SDP file is rewritten at the next startProcessors
    // or createRTPMgrs.
    requiresNewSDP = true;

  } // end method() setDestInfo


  /**
   * Sets the destination host parameter.
   * @param destHost Destination Host
   */
  public synchronized void setDestinationHost(String destHost) {

    log.info("Settings destination host to: \""+destHost+"\".");

    // The value is stored and passed to the processors, but no stream is restarted here.
    settings.destHost = destHost;
    setDestInfo(settings);

  } // end method() setDestinationHost


  /**
   * Sets the destination port parameter.
   * @param destPortBase Destination port base
   */
  public synchronized void setDestinationPortBase(int destPortBase) {

    log.info("Settings destination port base to: "+destPortBase+".");

    settings.destPortBase = destPortBase;
    setDestInfo(settings);

  } // end method() setDestinationPortBase


  /**
   * Gets the server RTSP URL in which clients can request a stream.
   *
   * @return                     RTSP URL with current input channel number
   */
  public String getStreamURL() {
    String destHost;
    if ((!settings.destHost.equals("127.0.0.1")) && 
         (settings.destHost.length() != 0)) {
      destHost = settings.destHost;
    } else {
      try {
        destHost = InetAddress.getLocalHost().getHostAddress();
      } catch (UnknownHostException uhe) {
        // If the local address cannot be found, the loopback or empty host stays in the URL.
        destHost = settings.destHost; // Loopback or empty.
        log.error("Encoder.getStreamURL(), could not get IP "
                   + "address of local host.");
      }
    }

    return "rtsp://" + destHost + "/c" + (settings.inputChannel + 1);
  } // end method() getStreamURL


  /**
   * Returns the first supported format matching the input format.
   *
   * @param                        format - Track input format.
   * @param                        supported - Supported formats.
   *
   * @return                       Track format, or <code>null</code> if none matches.
   */
  public static Format matches(Format format, Format[] supported) {
    // Returns the supported entry, not the given format. The first match in array order wins, and
    // a null array gives null.
    if (supported == null)
      return null;
    for (int i = 0; i < supported.length; i++) {
      if (supported[i].matches(format))
        return supported[i];
    }
    return null;
  }


  /**
   * Converts internal name to external name 
   * (the one displayed to customer).
   * 
   * @param        internalName  Internal name (input)
   * @return                     External name (output)
   */
  public static String toExternalName(String internalName) {

    if (internalName.equals("h263/rtp")) {
      return "MVC1";
    } else if (internalName.equals("jpeg/rtp")) {
      return "MVC2";
    } else if (internalName.equals("mpeg4/rtp")) {
      return "MVC3";
    } else if (internalName.equals("g723/rtp")) {
      return "MAC1";
    } else if (internalName.equals("mpegaudio/rtp")) {
      return "MAC2";
    } else if (internalName.equals("vorbis/rtp")) {
      return "Vorbis";
    } else {
      // Unknown internal names give null.
      return null;
    }
  } // end method() toExternalName


  /**
   * Set the index (to the video settings available 
   * on the video card) of the video settings in use by any client.
   * If index is out of bounds nothing is done.
   * 
   * @param        index     Index to the current live stream
   */
  public synchronized void setVideoGroupedSettings(int index) {

    if ((index >= 0) && (index < m_VideoGroupedSettings.length)) {
      log.info("Setting Video Group to: '" 
               + m_VideoGroupedSettings[index] + "'.");

      if ((settings.isVideoEnabled) 
          && (index != settings.videoGroupedSettingsIndex)) {
        // Stop before changing the index, then start with the new group. When video is off, only
        // the index is stored.
        stop();
        settings.videoGroupedSettingsIndex = index;
        start();
      } else {
        settings.videoGroupedSettingsIndex = index;
      }
    } else {
      log.error("setting video group, invalid argument 'index' = "
                 + index + ".");
    }
  } // end of setVideoGroupedSettings()


  /**
   * Enables or disables video only.
   * 
   * @param        enabled   <code>true</code> to enabled video,<br> 
   *                         otherwise <code>false</code>
   */
  public synchronized void enableVideo(boolean enabled) {

    if (enabled != settings.isVideoEnabled) {
      log.info("To "+(enabled ? "enabled" : "disable")+" video.");
      settings.isVideoEnabled = enabled;

      stop();
      start();
    }

    assert (settings.isVideoEnabled == enabled);
  } // end method() enableVideo


  /**
   * Enables or disables audio only.
   * 
   * @param        enabled   <code>TRUE</code> to enabled audio, otherwise <code>FALSE</code>
   */
  public synchronized void enableAudio(boolean enabled) {

    if (enabled != settings.isAudioEnabled) {

      // Check if enabling audio and there is no supported
      // audio device.
      if (enabled && !isAudioSupported()) {
        // Disable the audio.
        log.error("enableAudio - Audio can't be "
                  + "enabled because no adapter is present.");
      } else {
        log.info("enableAudio - " 
                 + (enabled ? "enabling" : "disabling") + " audio.");
        settings.isAudioEnabled = enabled;

        stop();
        start();
        assert (settings.isAudioEnabled == enabled);
      }
    }
  } // end method() enableAudio


  /**
   * Enables CBR only. Bit rate and bit rate tolerance
   * are used by the RTP manager.
   * 
   * @param        enabled   <code>TRUE</code> to enabled CBR, otherwise <code>FALSE</code>
   */
  public synchronized void enableCBR(boolean enabled) {

    // An encoding without CBR always forces the flag off. In that case the assert below fails when
    // enabled is true.
    if (!videoProcessor.hasCBR()) {
      settings.isCBREnabled = false;
      return;
    }

    if (enabled != settings.isCBREnabled) {
      log.info("To "+(enabled ? "enabled" : "disable")+" CBR.");
      settings.isCBREnabled = enabled;

      // Each setter only acts in its own mode, so switching CBR on re-applies the bit rate and
      // switching it off re-applies the quality.
      if (enabled) {
        setBitRate(settings.videoBitRate);
      } else {
        setVideoQuality(settings.videoQuality);
      }
    }

    assert (settings.isCBREnabled == enabled);
  } // end method() enableCBR


  /**
   * Enables full quality only.
   * 
   * @param        enabled   <code>TRUE</code> to enabled full quality, otherwise <code>FALSE</code>
   */
  public synchronized void enableFullQuality(boolean enabled) {

    // Full quality is always forced off while CBR is in effect.
    if (isCBREnabled()) {
      settings.isFullQualityEnabled = false;
      return;
    }

    if (enabled != settings.isFullQualityEnabled) {
      log.info("enableFullQuality - Full Quality."
               + (enabled ? "enabled" : "disable"));
      setFullQuality(enabled);
    }

    assert (settings.isFullQualityEnabled == enabled);
  } // end method() enableFullQuality


  /**
   * Indicates whether current settings support full quality.
   *
   * @return                     <code>true</code> if has full quality
   */
  public synchronized boolean hasFullQuality() {
    try {
      // Full quality is reported only for groups whose label begins with "MVC3". A bad index gives
      // false.
      return (m_VideoGroupedSettings[settings.videoGroupedSettingsIndex].toString()
          .startsWith("MVC3"));
    } catch (Exception e) {
    }
    return false;
  } // end method() hasFullQuality()


  /**
   * Indicates whether current encoding supports CBR.
   * @return                     <code>true</code> if supports CBR
   */
  public synchronized boolean hasCBR() {
    if (videoProcessor != null) {
      return (videoProcessor.hasCBR());
    }
    return false;
  } // end method() hasCBR


  /**
   * Indicates whether CBR is enabled (in effect) for
   * current settings and encoding.
   *
   * @return                     <code>true</code> if CBR is enabled
   */
  public synchronized boolean isCBREnabled() {
    if ((videoProcessor != null) && (videoProcessor.hasCBR())) {
      return (settings.isCBREnabled);
    }
    return false;
  } // end method() isCBREnabled


  /**
   * Indicates whether full quality is enabled for current settings.
   *
   * @return                     <code>true</code> if full quality is enabled
   */
  public synchronized boolean isFullQualityEnabled() {
    if (videoProcessor != null) {
      return (settings.isFullQualityEnabled);
    }
    return false;
  } // end method() isFullQualityEnabled


  /**
   * Set the index (to the audio settings available 
   * for the video card) of the audio settings in use by the clients.
   * If index is out of boundaries, nothing is done.
   * 
   * @param        index     Index to the current live settings
   */
  public synchronized void setAudioGroupedSettings(int index) {

    if ((index >= 0) && (index < m_AudioGroupedSettings.length)) {
      log.info("Setting Audio Group to: '" 
               + m_AudioGroupedSettings[index] + "'.");
      if ((settings.isAudioEnabled) 
          && (settings.audioGroupedSettingsIndex != index)) {
        // The index is stored before start so the restart uses the new audio group.
        stop();
        settings.audioGroupedSettingsIndex = index;
        start();
      }
      settings.audioGroupedSettingsIndex = index;
    } else {
      log.error("setting audio group, invalid argument 'index' = "
                 + index + ".");
    }
  } // end method() setAudioGroupedSettings()


  // All methods that deals with presets

  /**
   * Lists all factory presets.
   * @return                     Factory presets
   */
  public String allFactoryPresets () {
    return presetManager.getFactoryPresetDescriptions();
  }


  /**
   * Lists all user presets.
   * @return                     User presets
   */
  public String allUserPresets () {
    return presetManager.getUserPresetDescriptions();
  }


  /**
   * Array of factory preset descriptions.
   * @return                     Array of descriptions
   */
  public String[] getFactoryPresetDescriptionsArray() {
    return presetManager.getFactoryPresetDescriptionsArray();
  }


  /**
   * Array of factory preset details.
   * @return                     Array of details
   */
  public String[] getFactoryPresetDetailsArray() {
    String[] PresetDescriptions = 
      presetManager.getFactoryPresetDescriptionsArray();
    String[] VideoGroupLabels = 
      mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex");
    String[] AudioGroupLabels = 
      mediaFieldLabels.getSettingsFieldLabelArray("audioGroupedSettingsIndex");
    String[] VideoFormatLabels = getInputVideoFormats();
    String[] Details = new String[PresetDescriptions.length];
    EncoderSettings es;
    String DetailAudio;
    for (int i = 0; i < PresetDescriptions.length; i++) {
      es = presetManager.getFactoryPreset(PresetDescriptions[i]);
      DetailAudio = "Audio Disabled";
      // Preset indices are used directly on the current device's label arrays.
      if (es.isAudioEnabled) {
        DetailAudio = "Audio: " + AudioGroupLabels[es.audioGroupedSettingsIndex];
      }
      Details[i] =
        VideoFormatLabels[es.inputVideoFormat] + " adapter streaming "
        + VideoGroupLabels[es.videoGroupedSettingsIndex] + " @ " + es.frameRate
        + "fps/" + es.videoBitRate + "kbps, quality factor " + es.videoQuality + ". "
        + DetailAudio;
    }

    return Details;
  } // end method() getFactoryPresetDetailsArray


  /**
   * Loads a factory preset given its description, 
   * and sets current settings. 
   * Keep user settings, that are not part of presets
   *
   * @param        description    Factory preset description
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean loadFactoryPreset(String description) {
    EncoderSettings newSettings = 
      presetManager.getFactoryPreset(description);

    return loadPresetSettings(newSettings);
  } // end method() loadFactoryPreset


  /**
   * Loads a user preset given its description, 
   * and sets current settings.
   * Keep user settings, that are not part of presets.
   *
   * @param        description    User preset description
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean loadUserPreset(String description) {
    EncoderSettings newSettings = presetManager.getUserPreset(description);

    return loadPresetSettings(newSettings);
  } // end method() loadUserPreset


  /**
   * Loads the preset given encoder settings.
   * Keep user settings, that are not part
   * of presets, unchanged.
   *
   * @param        newSettings    User preset encoder settings
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean loadPresetSettings(EncoderSettings newSettings) {
    if (newSettings == null) {
      return false;
    }
    // Now sets the backed up settings, back to newSettings here 
    newSettings.localPortBase = settings.localPortBase;
    newSettings.destHost = settings.destHost;
    newSettings.inputChannel = settings.inputChannel;
    newSettings.destPortBase = settings.destPortBase;

    applySettings(newSettings);
    return true;
  } // end method() loadPresetSettings


  /**
   * Adds a preset into the preset list given current
   * settings and a description. 
   *
   * @param        description    New preset description
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean addUserPreset(String description) {
    log.info("added user presets \"" + description + "\".");
    return presetManager.addUserPreset(settings, description);
  } // end method() addUserPreset


  /**
   * Saves a preset into the preset list given current
   * settings and a description. 
   *
   * @param        description    New preset description
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean saveUserPreset(String description) {
    log.info("saved user presets \"" + description + "\".");
    return presetManager.saveUserPreset(settings, description);
  } // end method() saveUserPreset


  /**
   * Removes a user preset from the preset list
   *
   * @param        description    Preset description
   * @return                     <code>TRUE</code> if success, <code>FALSE</code> otherwise
   */
  public boolean removeUserPreset(String description) {
    log.info("removed user presets \"" + description + "\".");
    return presetManager.removeUserPreset(description);
  } // end method() removeUserPreset


  /**
   * Starts the VBI process.
   */
  private void startVBI() 
  {
     Line21Stream line21Stream = new Line21Stream(m_VBIService); 

     // Register the RTPClass to support RTP Transmitter
     try {
       // The RTP class is registered before the transmitter is created. The Line21 URI follows the
       // stream URL, so channel 0 gives "c1_Line21".
       MTRegisterTask.doRegister(MTRegisterTask.RTPClass);

       String uri = "c" + (settings.inputChannel+1) + "_Line21";
       m_RtpTransmitter = MTRtpTransmitter.newInstance( uri, line21Stream);
       m_RtpTransmitter.start();

     } catch (Exception e) {
       System.out.println("Failed to create RTP Transmitter: " + e.getCause());
       // On failure no transmitter is kept, and close and setCcVbiMode find null.
       m_RtpTransmitter = null;
     } 
  } // end method() startVBI


} // end class Encoder
