package com.briberia.icontrol.streaming.services;

import com.briberia.icontrol.gsm.device.ServiceAlarms;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProtocolInterface;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTUpdateInterface;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.NetworkPath;
import com.briberia.icontrol.streaming.encoder.Encoder;
import com.briberia.icontrol.streaming.encoder.MediaFieldLabels;
import com.briberia.icontrol.streaming.media.codec.video.FFMpegQualityAdapter;
import com.briberia.icontrol.streaming.share.AbstractDataRequest;
import com.briberia.icontrol.streaming.share.DataRequestGet;
import com.briberia.icontrol.streaming.share.DataRequestSet;
import com.briberia.icontrol.streaming.share.DataRequestSetMulti;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Jini service front end for one capture channel of the encoder. Parameter reads and writes go as
 * data requests to the encoder's config URIs, and the Streaming Server reflector timeouts go to a
 * separate local server on port 555. Values are cached in all_parameters and pushed to listeners
 * through update(). A Poller thread refreshes status, bit rates, loads and settings every second,
 * and a HeartBeat thread logs every five minutes.
 */
public class EncoderService extends MTGenericService
                            implements EncoderParameterKeys, EncoderServiceAlarms, MTProtocolInterface {

//////////////////////////////////////////////////////////////////////////////////
//
//    Data members
//
//////////////////////////////////////////////////////////////////////////////////

    private static final long serialVersionUID = -4188251658309687911L;

    /** Reference to Logger system */
    private static final Logger log = Logger.getLogger(EncoderService.class);

    /** Fields combo boxes labels of Video and Audio Settings */
    private MediaFieldLabels mediaFieldLabels;

    /** Reference to Encoder */
    private Encoder m_Encoder;

    /** Image Parameters Object */
    private ImageParameters m_ImageParameters = new ImageParameters();

    /** Primary polling period */
    private static final int PRIMARY_POLLING_PERIOD_MILLIS = 1000;

    /** Status polling period */
    private static final int STATUS_POLLING_PERIOD_MILLIS = 1000; // 1 sec.

    /** Bit rate polling period */
    private static final int BIT_RATE_POLLING_PERIOD_MILLIS = 1000; // 1 sec.

    /** CPU and Memory load polling period */
    private static final int CPU_MEMORY_POLLING_PERIOD_MILLIS  = 1000; // 1 sec.

    /** Client settings change detection polling period */
    private static final int SETTINGS_CHANGE_POLLING_PERIOD_MILLIS = 5000; // 5 sec.

    /** Closed Captioning Presence polling period */
    private static final int CC_PRESENCE_POLLING_PERIOD_MILLIS = 5000; // 5 sec.

    /** Ranges for sliders */

    /** Frame Rate (frames per second) */
    private static final MTSliderInfo rangeInfoFrameRate = new MTSliderInfo("Frame Rate", 1, 60, 1, 7, 15.0F, "");

    /** Video Bit Rate (kb/sec) */
    private static final MTSliderInfo rangeInfoBitRate = new MTSliderInfo("Video Bit Rate", 50, 3000, 10, 100, 150.0F, "");

    /** Video Bit Rate (kb/sec), in High Quality mode */
    private static final MTSliderInfo rangeInfoHQBitRate = new MTSliderInfo("Video HQ Bit Rate", 50, 15000, 10, 100, 150.0F, "");

    /** Video Quality (1-10) */
    private static final MTSliderInfo rangeInfoVideoQuality = new MTSliderInfo("Video Quality", 1, 10, 0.1F, 1, 5.0F, "");

    /** Group Of Pictures */
    private static final MTSliderInfo rangeInfoGOP = new MTSliderInfo("GOP", 0, 120, 1, 10, 15.0F, "");

    /** B-Frames */
    private static final MTSliderInfo rangeInfoBFrames = new MTSliderInfo("B-Frames", 0, 8, 1, 2, 0.0F, "");

    /** Bit Rate Tolerance */
    private static final MTSliderInfo rangeInfoBitRateTolerance = new MTSliderInfo("Bit Rate Tolerance", 1, 100, 1, 10, 1.0F, "");

    /** Status and Error Report Precedence */
    private ServiceAlarms m_Alarms;

    /** Map of paramaters */
    private HashMap all_parameters = new HashMap();

    /** Maximum frame rate */
    private float maxFrameRate = 60.0F;

    /** Flag for closed captioning availability */
    private boolean isCcAvailable = true;

    /** Jini Token identification name
    *   Each token must be unique. Recommended format: address + service name + service index. */
    private final String token;

    /**
     * Proxy built in registerToJini; it stays null if initService or proxy creation throws there.
     */
    private Object genericProxy;

    /* video present, etc */
    private boolean isVideoPresent = false;

    /** On Pause/Play flag. */
    private boolean isOnPause = false;

    /** Closed Captionning n°1 presence enabled configuration */
    private int ccOddPresentConfig;

    /** Closed Captionning n°1 error enabled configuration */
    private int ccOddErrorConfig;

    /** Closed Captionning n°2 presence enabled configuration */
    private int ccEvenPresentConfig;

    /** Closed Captionning n°2 error enabled configuration */
    private int ccEvenErrorConfig;

    /** Closed Captionning n°1 presence status */
    private int statusCcOddPresent = 2; // 2 = N/A

    /** Closed Captionning n°1 error status */
    private int statusCcOddError = 2; // 2 = N/A

    /** Closed Captionning n°2 presence status */
    private int statusCcEvenPresent = 2; // 2 = N/A

    /** Closed Captionning n°2 error status */
    private int statusCcEvenError = 2; // 2 = N/A

    /** Global status */
    private int ccGlobalStatus;

    /** Current video bit rate */
    private float currentVideoBitRateKbps;

    /** Current audio bit rate */
    private float currentAudioBitRateKbps;

    /** Expected video bit rate */
    private float expectedVideoBitRateKbps;

    /** Expected audio bit rate */
    private float expectedAudioBitRateKbps;

    /** Percentage CPU Load (from 0 to 100) for the process */
    private int processCpuLoadPercent;

    /** Percentage Memory Load (from 0 to 100) for the process */
    private int processMemoryLoadPercent;

    /** Percentage CPU Load (from 0 to 100) for the host */
    private int hostCpuLoadPercent;

    /** Percentage Memory Load (from 0 to 100) for the host */
    private int hostMemoryLoadPercent;

    /** Streaming Server Reflectors RTP Timeout */
    private int ssRtpTimeout;

    /** Streaming Server Reflectors RTSP Timeout */
    private int ssRtspTimeout;

    /** Streaming Server Reflectors Source Timeout */
    private int ssSourceTimeout;

    /** Capture Input Channel Number (0-3) */
    private int inputChannel;

    /** The Configuration file name instance */
    private String configFileName;

    /** The periodic Poller instance */
    private Poller poller;

    /** The HeartBeat instance */
    private HeartBeat heartBeat;


////////////////////////////////////////////////////////////////////////////////////////
//
//    Streaming Server Reflectors Timeout Parameters Management
//
////////////////////////////////////////////////////////////////////////////////////////

    /** URI prefix for accessing the Streaming Server config */
    private static final String URI_PREFIX_SSMANAGER_CONFIG = "/StreamingServer/config/";

    /** IP address of the Streaming Server */
    private static final String SSMANAGER_IP_ADDRESS = "localhost";

    /** IP port of the Streaming Server */
    private static final int SSMANAGER_PORT = 555;

    /** Streaming Server Reflectors Timeout Value Labels */
    private static final String[] SS_TIMEOUT_CHOICES_LABELS = new String[] {"No timeout", "30", "60", "120"};


//////////////////////////////////////////////////////////////////////////////////
//
//    Constructor & Accessory methods
//
/////////////////////////////////////////////////////////////////////////////////

    /**
     * EncoderService Constructor
     *
     * @param m_Encoder Reference to Encoder
     * @param args The main args
     * @exception RemoteException
     */
    public EncoderService(Encoder m_Encoder, String[] args) throws RemoteException {
        // Read config information from input parameters
        // (sets inputChannel, codebase and default server address)
        init(args);

        // Initialize application
        this.m_Encoder = m_Encoder;
        // init(args) has already run at this point, so inputChannel and the default encoder server
        // address are set; every encoder request below depends on them.
        mediaFieldLabels = m_Encoder.getMediaFieldLabels();

        // Configuration file name
        this.configFileName = "encoder_" + ((inputChannel + 1) + ".cfg");

        // Creates Jini identification name
        String path = getNetworkPath();
        // Dots are replaced so the token has no dots. A host address a.b.c.d on channel index 0
        // gives "a_b_c_d_StreamingEncoder_1". getNetworkPath returns null when the local host
        // lookup fails.
        if (path == null) path = "127.0.0.1";
        path = path.replace('.', '_');
        // The token must be unique per service, so it combines the host address with the one-based
        // channel number.
        token = path + "_StreamingEncoder_" + (inputChannel + 1);

        // Registers to Jini
        registerToJini();

        // Must follow registerToJini. Every encoder read ends in alarmEncoderIsRunning, which uses
        // the m_Alarms created there, and initParameters reads every key from the encoder.
        initParameters();
        // Runs after initParameters, so the "_INFO" entries are added to a map that already holds
        // the current values. Both kinds of entry share the one all_parameters map.
        initInfoParameters();

        // Set log status
        initLogStatus();

        // Initialize some parameter values
        updateExpectedVideoBitRate();
        // These four calls publish derived values only when the encoder answers. On a failed read
        // they log and leave the field defaults in place.
        updateExpectedAudioBitRate();
        // maxFrameRate starts at 60, equal to the slider's built-in max. If the encoder also
        // reports 60, nothing is published here.
        updateFrameRateInfoRange();
        updateIsCCAvailable();

        // Start Poller
        poller = new Poller();
        // The poller starts last, so its first pass compares against fields already seeded by
        // initLogStatus and the update calls above.
        poller.start();

        // Start heart beat
        heartBeat = new HeartBeat();
        // The heartbeat only logs. It is independent of the encoder connection and keeps running
        // while the encoder is unreachable.
        heartBeat.start();
    }


    /**
     * Close the Encoder service
     */
    public void close() {
        // stop heartbeat
        if (heartBeat != null) {
            // stop() blocks until the thread has ended. Nulling the field makes a second close() a
            // no-op.
            heartBeat.stop();
            heartBeat = null;
        }
        // stop poller
        if (poller != null) {
            // Stopping the poller ends all periodic encoder queries and alarm dispatches. The Jini
            // registration is not touched here.
            poller.stop();
            poller = null;
        }
    }


//////////////////////////////////////////////////////////////////////////////////
//
//    Initialization methods
//
//////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes info parameters
     * (_INFO parameters used in GUI, eg. in capabilities dialogs etc.)
     */
    private void initInfoParameters() {
        // Builds the GUI metadata entries, all keyed "<name>_INFO". The code numbers passed to
        // MTParameter are kept the same for every entry of one kind: 21 for slider ranges, 22 for
        // choice lists, 23 for status lists, 24 for text fields.
        MTParameter mtParam;

        // Status
        addStatusInfoParameter("isVideoPresent", "Video Input", "Signal Present", "No Signal", null);
        // Two-state lists are for the keys that getParameter collapses to 0 or 1. Three-state
        // lists, with "N/A" at index 2, are for the raw CC statuses, which hold 2 while there is
        // no signal or no encoder.
        addStatusInfoParameter("isCcOddPresent", "Presence", "CC Present", "No CC", null);
        addStatusInfoParameter("isCcOddError", "Error", "CC OK", "CC Error", null);
        addStatusInfoParameter("isCcEvenPresent", "Presence", "CC Present", "No CC", null);
        addStatusInfoParameter("isCcEvenError", "Error", "CC OK", "CC Error", null);
        addStatusInfoParameter("statusCcOddPresent", "Presence", "CC Present", "No CC", "N/A");
        addStatusInfoParameter("statusCcOddError", "Error", "CC OK", "CC Error", "N/A");
        addStatusInfoParameter("statusCcEvenPresent", "Presence", "CC Present", "No CC", "N/A");
        addStatusInfoParameter("statusCcEvenError", "Error", "CC OK", "CC Error", "N/A");

        // Status
        MTStatus[] ccGlobalStatuses = new MTStatus[4];
        // Array order must match the constants in computeCcGlobalStatus (OK=0, WARNING=1, ERROR=2,
        // DISABLED=3). The published ccGlobalStatus integer is used as an index into this list.
        ccGlobalStatuses[0] = new MTStatus("OK", "", 1);
        ccGlobalStatuses[1] = new MTStatus("Warning(s)", "", 2);
        ccGlobalStatuses[2] = new MTStatus("Error(s)", "", 3);
        ccGlobalStatuses[3] = new MTStatus("Global Status Disabled", "", 0);

        MTStatusInfo ccStatusInfo = new MTStatusInfo("Closed Captioning", ccGlobalStatuses);
        // This is the only status info built with last argument 1. Every other _INFO entry here
        // uses 2.
        mtParam = new MTParameter(ccStatusInfo, 23, true, 1);
        mtParam.setKey("ccGlobalStatus" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Capture Control info
        m_ImageParameters.updateParameters(m_Encoder.getMTCaptureDevice(), all_parameters);

        // Radio Boxes:
        // isVideoEnabled
        MTChoice[] choices;
        MTChoiceInfo chInfo = new MTChoiceInfo();

        chInfo.name = "Enable";
        choices = new MTChoice[2];
        choices[0] = new MTChoice("Enabled", "ENAB", true);
        choices[1] = new MTChoice("Disabled", "DISB", true);
        chInfo.choices = choices;

        // The same MTParameter instance is stored under the isVideoEnabled and isAudioEnabled info
        // keys. After the next setKey its key reads "isAudioEnabled_INFO" in both map entries.
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("isVideoEnabled" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // isAudioEnabled
        mtParam.setKey("isAudioEnabled" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // isCBREnabled
        chInfo = new MTChoiceInfo();
        chInfo.name = "CBR";
        choices = new MTChoice[2];
        choices[0] = new MTChoice("CBR On", "ENAB", true);
        choices[1] = new MTChoice("CBR Off", "DISB", true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("isCBREnabled" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // isQualityEnabled
        chInfo = new MTChoiceInfo();
        chInfo.name = "Full Quality";
        choices = new MTChoice[2];
        choices[0] = new MTChoice("FQ On", "ENAB", true);
        choices[1] = new MTChoice("FQ Off", "DISB", true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("isFullQualityEnabled" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Video Grouped Settings
        String[] groupedVideoSettingsLabels = mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex");
        chInfo = new MTChoiceInfo();
        chInfo.name = "Encoding";
        // Label and value are the same string. The choice list takes its length from
        // mediaFieldLabels, and an empty label array yields a choice list with no entries.
        choices = new MTChoice[groupedVideoSettingsLabels.length];
        for (int i = 0; i < groupedVideoSettingsLabels.length; i++)
            choices[i] = new MTChoice(groupedVideoSettingsLabels[i], groupedVideoSettingsLabels[i], true);
        chInfo.choices = choices;

        // Radio Boxes:
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("videoGroupedSettingsIndex" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);


        // Video Range
        //
        // getFrameRate()
        mtParam = new MTParameter(rangeInfoFrameRate, 21, true, 2);
        mtParam.setKey("frameRate" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // getVideoQuality()
        mtParam = new MTParameter(rangeInfoVideoQuality, 21, true, 2);
        mtParam.setKey("videoQuality" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // getBitRate()
        mtParam = new MTParameter(rangeInfoBitRate, 21, true, 2);
        mtParam.setKey("bitRate" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);


        // Audio Grouped Settings
        String groupedAudioSettingsLabels[] = mediaFieldLabels.getSettingsFieldLabelArray("audioGroupedSettingsIndex");
        chInfo = new MTChoiceInfo();
        chInfo.name = "Encoding";
        choices = new MTChoice[groupedAudioSettingsLabels.length];
        for (int i = 0; i < groupedAudioSettingsLabels.length; i++)
            choices[i] = new MTChoice(groupedAudioSettingsLabels[i], groupedAudioSettingsLabels[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("audioGroupedSettingsIndex" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Capture Input Video Format
        chInfo = new MTChoiceInfo();
        chInfo.name = "Video Format";
        String[] strs = m_Encoder.getInputVideoFormats();
        choices = new MTChoice[strs.length];
        for (int i = 0; i < strs.length; i++)
            choices[i] = new MTChoice(strs[i], strs[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("inputVideoFormat" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Capture Input Label
        int numInputs = m_Encoder.getMTCaptureDevice().getNumCaptureInputs();
        chInfo = new MTChoiceInfo();
        chInfo.name = "Capture Input";
        choices = new MTChoice[numInputs];
        for (int i = 0; i < numInputs; i++)
            choices[i] = new MTChoice(Integer.toString(i+1), Integer.toString(i), true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("captureInput" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Input Formats
        chInfo = new MTChoiceInfo();
        chInfo.name = "Pixel Ratio";
        strs = m_Encoder.getMTCaptureDevice().getInputPixelRatios();
        choices = new MTChoice[strs.length];
        for (int i = 0; i < strs.length; i++)
            choices[i] = new MTChoice(strs[i], strs[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("inputPixelRatio" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // GOP
        mtParam = new MTParameter(rangeInfoGOP, 21, true, 2);
        mtParam.setKey("gop" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // BFrames
        mtParam = new MTParameter(rangeInfoBFrames, 21, true, 2);
        mtParam.setKey("bFrames" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Bit Rate Tolerance
        mtParam = new MTParameter(rangeInfoBitRateTolerance, 21, true, 2);
        mtParam.setKey("bitRateTolerance" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // DeInterlace
        chInfo = new MTChoiceInfo();
        chInfo.name = "DeInterlaced";
        choices = new MTChoice[2];
        choices[0] = new MTChoice("DI On", "ENAB", true);
        choices[1] = new MTChoice("DI Off", "DISB", true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("isDeInterlaced" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Motion Estimation
        chInfo = new MTChoiceInfo();
        chInfo.name = "Motion Estimation";
        // Choices follow the order of FFMpegQualityAdapter.ME_LABELS, so a reordering there
        // changes what each stored selection points to.
        choices = new MTChoice[FFMpegQualityAdapter.ME_LABELS.length];
        for (int i = 0; i < FFMpegQualityAdapter.ME_LABELS.length; i++) {
            String label = FFMpegQualityAdapter.ME_LABELS[i];
            choices[i] = new MTChoice(label, label, true);
        }
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("motionEst" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Closed Captionning's Mode//Region
        chInfo = new MTChoiceInfo();
        chInfo.name = "Mode:";
        choices = new MTChoice[Encoder.CLOSED_CAPTIONNING_VBI_MODES.length];
        for (int i = 0; i < Encoder.CLOSED_CAPTIONNING_VBI_MODES.length; i++)
            choices[i] = new MTChoice(Encoder.CLOSED_CAPTIONNING_VBI_MODES[i], Encoder.CLOSED_CAPTIONNING_VBI_MODES[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("ccVbiMode" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Destination
        MTParamInfo paramInfo = new MTParamInfo("Destination:");
        // Free-text entries carry only a caption; the value itself comes from getParameter for
        // "destHost".
        mtParam = new MTParameter(paramInfo, 24, true, 2);
        mtParam.setKey("destHost" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);

        // Destination port base
        paramInfo = new MTParamInfo("Port:");
        mtParam = new MTParameter(paramInfo, 24, true, 2);
        mtParam.setKey("destPortBase" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);


        // Streaming Server Reflectors RTP Timeout

        chInfo = new MTChoiceInfo();
        chInfo.name = "Streaming Server RTP Timeout (sec):";
        // The index of each label is the value exchanged for the three timeout keys.
        // getServerTimeoutParameter and setServerTimeoutParameter map index 0 to -1, 1 to 30, 2 to
        // 60 and 3 to 120, so the label order must stay in step with them.
        choices = new MTChoice[SS_TIMEOUT_CHOICES_LABELS.length];
        for(int i = 0; i < SS_TIMEOUT_CHOICES_LABELS.length; i++)
            choices[i] = new MTChoice(SS_TIMEOUT_CHOICES_LABELS[i], SS_TIMEOUT_CHOICES_LABELS[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("ssReflectorRTPTimeout" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);


        // Streaming Server Reflectors RTSP Timeout

        chInfo = new MTChoiceInfo();
        chInfo.name = "Streaming Server RTSP Timeout (sec):";
        choices = new MTChoice[SS_TIMEOUT_CHOICES_LABELS.length];
        for(int i = 0; i < SS_TIMEOUT_CHOICES_LABELS.length; i++)
            choices[i] = new MTChoice(SS_TIMEOUT_CHOICES_LABELS[i], SS_TIMEOUT_CHOICES_LABELS[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("ssReflectorRTSPTimeout" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);


        // Streaming Server Reflectors Source Timeout

        chInfo = new MTChoiceInfo();
        chInfo.name = "Streaming Server Source Timeout (sec):";
        choices = new MTChoice[SS_TIMEOUT_CHOICES_LABELS.length];
        for(int i = 0; i < SS_TIMEOUT_CHOICES_LABELS.length; i++)
            choices[i] = new MTChoice(SS_TIMEOUT_CHOICES_LABELS[i], SS_TIMEOUT_CHOICES_LABELS[i], true);
        chInfo.choices = choices;
        mtParam = new MTParameter(chInfo, 22, true, 2);
        mtParam.setKey("ssReflectorSourceTimeout" + "_INFO");
        all_parameters.put(mtParam.getKey(), mtParam);
    }


    /**
     * Adds a _INFO status parameter with the given description and status strings
     * to the all_parameters Map.
     *
     * @param key The key to add this value with - key will be appended with "_INFO"
     * @param description The status description
     * @param okStatus The description for an OK status
     * @param errorString The description for a error status
     * @param disabledString If non-null, the description for a disabled status
     */
    private void addStatusInfoParameter(String key, String description, final String okStatus, final String errorString, final String disabledString) {

        // Index 0 is OK (weight 1) and index 1 is error (weight 3). Index 2 (weight 0) exists only
        // when disabledString is given. A status value of 2 is only displayable for the
        // three-entry lists.
        final MTStatus[] statuses = new MTStatus[(disabledString == null) ? 2 : 3];
        statuses[0] = new MTStatus(okStatus, "", 1);
        statuses[1] = new MTStatus(errorString, "", 3);
        if (disabledString != null) {
            statuses[2] = new MTStatus(disabledString, "", 0);
        }

        final MTStatusInfo statusInfo = new MTStatusInfo(description, statuses);

        MTParameter mtParam = new MTParameter(statusInfo, 23, true, 2);
        mtParam.setKey(key + "_INFO");

        all_parameters.put(mtParam.getKey(), mtParam);

    }

    /**
     * Initializes parameters
     */
    private void initParameters() {

        // Every key in ID_INDEXED_KEYS is queried once from the encoder. A key whose read fails
        // here gets no entry, and update() never adds one later, because it only replaces keys
        // already present.
        for (int keyId = 0; keyId < ID_INDEXED_KEYS.length; keyId++) {

            // A switch with only a default branch; every key id takes the same path.
            switch (keyId) {
                default:
                    // get initial value of parameter
                    String key = ID_INDEXED_KEYS[keyId];
                    // Forces a live encoder read, since the cache is still empty at this point.
                    Object objectValue = getParameter(key, true);
                    if (objectValue != null) {
                        if (!(objectValue instanceof MTParameter)) {
                            // inconsistency between getParameter and this code
                            log.error("getParameter('" + key + "') did not return a MTParameter.");
                        } else {
                            ((MTParameter) objectValue).setKey(key);
                            // store in hash map
                            all_parameters.put(key, objectValue);
                        }
                    }
                    // next key
                    break;
            }
        }
    }


    /**
     * Set log status
     */
    private void initLogStatus() {

        // set isCcAvailable
        Boolean ccAvailable = getEncoderBooleanParameter("isCcAvailable");
        // Falls back to true when the encoder does not answer, so the CC alarms are not disabled
        // just because the first read failed.
        if (ccAvailable != null)
            isCcAvailable = ccAvailable.booleanValue();
        else
            isCcAvailable = true;

        Boolean present;
        Integer status;

        // set isVideoPresent
        if ((present = getEncoderBooleanParameter("isVideoPresent")) != null)
            isVideoPresent = present.booleanValue();
        // Each status is overwritten only on a successful read. Otherwise the initial 2 (N/A)
        // stays, which a failed read would also have set through alarmEncoderIsRunning(false).
        if ((status = getEncoderIntegerParameter("statusCcOddPresent")) != null)
            statusCcOddPresent = status.intValue();
        if ((status = getEncoderIntegerParameter("statusCcOddError")) != null)
            statusCcOddError = status.intValue();
        if ((status = getEncoderIntegerParameter("statusCcEvenPresent")) != null)
            statusCcEvenPresent = status.intValue();
        if ((status = getEncoderIntegerParameter("statusCcEvenError")) != null)
            statusCcEvenError = status.intValue();

        // Requires m_Alarms; if the ServiceAlarms construction in registerToJini threw, this call
        // throws instead.
        m_Alarms.dispatchOverallStatus();

        updateCcGlobalStatus();
    }


//////////////////////////////////////////////////////////////////////////////////
//
//    Jini Implementation
//
//////////////////////////////////////////////////////////////////////////////////

    /**
     * Registers to the Jini Lookup Service
     */
    protected void registerToJini() {

        // Register to Jini
        try {
            // Two separate try blocks. A failure to join Jini is only logged, and the alarms are
            // still created below.
            log.info("registerToJini - Input Channel=" + inputChannel);

            // Set the Jini attributes
            Entry[] attributes = new Entry[] { new Name("Allegro 1 " + getNetworkPath() + "/c" + (inputChannel+1)),
                new Comment(getNetworkPath() + "/c" + (inputChannel+1)),
                new BasicServiceType("streaming.StreamingEncoder"),
                new MirandaLongID(token),
                new MirandaShortID(token),
                new MirandaServiceStatus("OK"),
                new NetworkPath(getNetworkPath()),
                new ServiceInfo("Allegro 1 (ALS-E110)", "Sample Media Devices Corp.",
                            "Sample Media Devices Corp.", "1.00", "I", "sn06041956")};

            // Initialize Service
            initService(token, this);

            // nameList is used here as inherited state from MTGenericService, after initService
            // has run.
            Object proxy = new MTGenProxy(this, nameList);
            genericProxy = proxy;

            // Join the Jini community
            joinJiniCommunity(attributes, proxy);
            // Publishes all_parameters as it is at this moment. In the constructor that happens
            // before initParameters fills it.
            update("ALL_DATA", all_parameters);
        } catch (Exception e) {
            log.error("registerToJini", e);
        }

        // create the ServiceAlarms
        try {
            // Starts in the "not connected" state until the first successful encoder read calls
            // alarmEncoderIsRunning(true).
            m_Alarms = new ServiceAlarms(token, "Allegro", "Allegro", ALARMS);
            alarmEncoderIsRunning(false);
        } catch (Exception e) {
            log.warn("registerToJini - Cannot create the ServiceAlarms", e);
        }
    }


    /**
     * Stops the service
     */
    public void stopService() {

        // Stops through the inherited stopCommand. The poller and heartbeat threads are stopped
        // only by close().
        stopCommand();
        log.info("stopService - Stopping Streaming Encoder Service");
    }


    public Object getGenericProxy(){
        return genericProxy;
    }


    /**
     * Gets the machine's current Network Path
     *
     * @return The machine's current Network Path
     */
    public String getNetworkPath() {

        // Returns the numeric host address, or null when the local host cannot be resolved.
        String networkPath = null;

        try {
            InetAddress myhost = InetAddress.getLocalHost();
            networkPath = myhost.getHostAddress();
        } catch (Exception ex) {
            log.error("getNetworkPath", ex);
        }

        return networkPath;
    }


    /**
     * Update method called by the vendor to update the service.
     * Updates the the local Parameters with the param passed in.
     *
     * @param hashMap The HashMap containing a list of the Parameters and their values.
     */
    public void update(HashMap hashMap) {
        // Only keys already present in all_parameters are replaced; new keys are forwarded to
        // listeners through super.update but never cached. Values of cached keys must be
        // MTParameter, or the cast throws.
        if(hashMap == null) return;
        Iterator iter = hashMap.keySet().iterator();
        while(iter.hasNext()) {
            String aKey = (String)iter.next();
            if(all_parameters.containsKey(aKey)){
                MTParameter aParam = (MTParameter)hashMap.get(aKey);
                // setKey mutates the caller's MTParameter objects, so the map passed in is changed
                // as well.
                aParam.setKey(aKey);
                all_parameters.remove(aKey);
                all_parameters.put(aKey, aParam);
            }
        }
        super.update(hashMap);
    }

    /**
     * Update method called by the vendor to update the service.
     * Updates the the local Parameters with the param passed in.
     *
     * @param key The key in the HashMap.
     * @param val The value in the HashMap.
     */
    public void update(Object key, Object val) {
        // Non-String keys or non-MTParameter values skip the cache but are still forwarded to
        // super.update.
        if(key instanceof String && val instanceof MTParameter) {
            // Preparing data
            if(all_parameters.containsKey(key)){
                MTParameter param = (MTParameter)val;
                param.setKey(key);
                all_parameters.remove(key);
                all_parameters.put(key, param);
            }
        }
        super.update(key, val);
    }


    /**
     * Dynamic method
     */
    public void addUpdateListener(MTUpdateInterface x) {
    }


//////////////////////////////////////////////////////////////////////////////////
//
//    Parameters Management
//
//////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets the Object value of the parameter with the given key
     *
     * @param key The name of the parameter
     * @return Object The Object value of a requested parameter
     */
    public Object getParameter(Object key) {
        // Served from the cache when the key is there. Otherwise the call falls through to a live
        // encoder read.
        return getParameter(key, false);
    }


    /**
     * Gets the Object value of the parameter with the given key
     *
     * @param key The name of the parameter
     * @param getFromEncoder If true, gets parameter value from Encoder,
     *                       otherwise get parameter object from all_parameters map
     * @return The Object value of a requested parameter
     */
    public Object getParameter(Object key, boolean getFromEncoder) {

        // getFromEncoder=true always bypasses the cache. initParameters and getModifiedParameters
        // rely on this to read fresh values.
        if (!getFromEncoder && all_parameters.containsKey(key)) {

            // non-encoder get: get parameter from all_parameters map
            return all_parameters.get(key);

        }

        //
        // Get parameter value from Encoder
        //

        if (key instanceof String) {

            MTParameter mtParam = null;

            // Gets current value
            Object objectValue = null;

            // parameterKeyId never returns less than 1 (an unknown key gives 1), so unknown keys
            // reach the switch and fall to its default.
            int keyId = parameterKeyId((String) key);

            if (keyId < 1) {
                log.error("EncoderService.getParameter, unknown key: '" + key + "'");
            } else {
                switch (keyId) {
                    case 3:
                    case 4:
                    case 7:
                    case 16:
                    case 53:
                    case 60:
                    case 62:
                    case 64:
                        objectValue = getEncoderBooleanParameter((String) key);
                        if (objectValue != null) {
                            // Boolean values are published with code 5. Most keys here are marked
                            // true for the third argument, but this case uses false.
                            mtParam = new MTParameter(objectValue, 5, false, 1);
                            // isOnPause
                            if (keyId == 16) {
                                // Key id 16 also refreshes the local pause flag, which the poller
                                // compares against the encoder.
                                isOnPause = ((Boolean) objectValue).booleanValue();
                            }
                        }
                        break;

                    case 5:
                    case 6:
                    case 10:
                    case 11:
                    case 18:
                    case 22:
                    case 24:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                    case 79:
                    case 80:
                    case 81:
                    case 83:
                        switch (keyId) {
                            case 24:
                                // Video presence is read under its own key whatever the requested
                                // key is. The isVideoPresent field is refreshed as a side effect.
                                Boolean videoPresent = getEncoderBooleanParameter("isVideoPresent");
                                if (videoPresent != null) {
                                    isVideoPresent = videoPresent.booleanValue();
                                    // Inverted to index the status list: 0 = "Signal Present", 1 =
                                    // "No Signal".
                                    objectValue = new Integer(isVideoPresent ? 0 : 1);
                                }
                                break;
                            case 33:
                                // Built from the cached status the poller keeps, not from a new
                                // encoder read. Only status 1 maps to 1; 0 and 2 (N/A) both become
                                // 0.
                                objectValue = new Integer(statusCcOddPresent == 1 ? 1 : 0);
                                break;
                            case 34:
                                objectValue = new Integer(statusCcOddError == 1 ? 1 : 0);
                                break;
                            case 35:
                                objectValue = new Integer(statusCcEvenPresent == 1 ? 1 : 0);
                                break;
                            case 36:
                                objectValue = new Integer(statusCcEvenError == 1 ? 1 : 0);
                                break;
                            case 41:
                                // Cached value, written only by updateCcGlobalStatus.
                                objectValue = new Integer(ccGlobalStatus);
                                break;
                            case 54:
                                // Raw cached status 0, 1 or 2, matching the three-entry "N/A"
                                // lists.
                                objectValue = new Integer(statusCcOddPresent);
                                break;
                            case 55:
                                objectValue = new Integer(statusCcOddError);
                                break;
                            case 56:
                                objectValue = new Integer(statusCcEvenPresent);
                                break;
                            case 57:
                                objectValue = new Integer(statusCcEvenError);
                                break;
                            default:
                                // A value that does not parse as an int gives null, and no
                                // MTParameter is returned.
                                objectValue = getEncoderIntegerParameter((String) key);
                                break;
                        }
                        if (objectValue != null) {
                            mtParam = new MTParameter(objectValue, 1, true, 1);
                        }
                        break;

                    case 8:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 82:
                        objectValue = getEncoderFloatParameter((String) key);
                        if (objectValue != null) {
                            mtParam = new MTParameter(objectValue, 10, true, 1);
                        }
                        break;

                    case 9:
                        Float fl = getEncoderFloatParameter((String) key);
                        if (fl != null) {
                            float f = fl.floatValue();
                            // Converts from the encoder's scale to the slider's scale. Encoder 1.0
                            // gives slider 1, and 1.4 gives 5. The inverse is in setParameter
                            // under key id 9.
                            f = ((f - 0.9F) / 0.10F);
                            objectValue = new Float(f);
                            mtParam = new MTParameter(objectValue, 10, true, 1);
                        }
                        break;

                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                        Integer intVal = getEncoderIntegerParameter((String) key);
                        if (intVal != null) {
                            // convert encoder value to slider position
                            int sliderVal = m_ImageParameters.convertToSliderVal((String) key, intVal.intValue());
                            objectValue = new Integer(sliderVal);
                            mtParam = new MTParameter(objectValue, 1, true, 1);
                        }
                        break;

                    case 59:
                        Float fl2 = getEncoderFloatParameter((String) key);
                        if (fl2 != null) {
                            float f = fl2.floatValue();
                            // Converts from the encoder's scale to the slider's scale. Encoder 50
                            // gives 1 and 140 gives 10. The inverse is in setParameter under key
                            // id 59.
                            f = (((f - 50.0F) / 10.0F) + 1.0F);
                            objectValue = new Float(f);
                            mtParam = new MTParameter(objectValue, 10, true, 1);
                        }
                        break;

                    case 17:
                    case 45:
                    case 46:
                    case 47:
                    case 65:
                    case 66:
                    case 67:
                    case 68:
                        objectValue = getEncoderStringParameter((String) key);
                        if (objectValue != null) {
                            mtParam = new MTParameter(objectValue, 4, true, 1);
                        }
                        break;

                    // Streaming Server timeouts
                    case 42:
                    case 43:
                    case 44:
                        // Returns the index into SS_TIMEOUT_CHOICES_LABELS, not the seconds value.
                        objectValue = getServerTimeoutParameter((String) key);
                        if (objectValue != null) {
                            mtParam = new MTParameter(objectValue, 1, false, 1);
                        }
                        break;

                    case 69:
                        objectValue = mediaFieldLabels.getSettingsFieldLabelArray("videoGroupedSettingsIndex");
                        mtParam = new MTParameter(objectValue, 4, true, 1);
                        break;

                    case 70:
                        objectValue = mediaFieldLabels.getSettingsFieldLabelArray("audioGroupedSettingsIndex");
                        mtParam = new MTParameter(objectValue, 4, true, 1);
                        break;

                    case 84:
                        // Capture controls come from ImageParameters, not from a single encoder
                        // key.
                        objectValue = m_ImageParameters.getCaptureControls();
                        mtParam = new MTParameter(objectValue, 12, true, 1);
                        // Will update configuration's Image controls in MTCaptureDevice
                        updateImageParameters();
                        break;

                    default:
                        // unknown parameter ID number
                        break;
                }
            }

            if (mtParam != null) {
                mtParam.setKey(key);
            }

            log.debug(key + ": " + objectValue);

            return mtParam;
        }

        // A non-String key is looked up only in the cache, so it gives null when absent.
        return all_parameters.get(key);
    }


    /**
     * Sets the Object value of the parameter with the given key.
     *
     * @param key The name of the parameter
     * @param type The command type, only "SET" is handled
     * @param val The value to set the parameter to
     */
    public void setParameter(Object key, final String type, Object val) {

        // type must not be null; equals is called on it below.
        log.debug("TYPE = " + type);

        if (!(key instanceof String)) {
            log.error("EncoderService.setParameter, ERROR, key not instance of String");
            return;
        }

        int keyId = parameterKeyId((String) key);
        // parameterKeyId never returns 0, so an unknown key passes this check and ends in the
        // default branch of the switch.
        if (keyId == 0) {
            log.warn("setParameter, unknown key: " + ((String) key));
            return;
        }

        // check command type
        if (!type.equals("SET")) {

            log.error("EncoderService.setParameter, ERROR, type not \"SET\"");

        } else {
            // this is a "SET" command

            MTParameter mtParam = null;

            switch (keyId) {
                case 2:
                    // assert only runs with -ea. Without it, a non-HashMap val throws
                    // ClassCastException at the cast.
                    assert (val instanceof HashMap);
                    // A single multi-parameter request; the cache and listeners are updated only
                    // when the encoder answers 0.
                    if (setMultiEncoderParameters((HashMap) val)) {
                        update((HashMap) val);
                    }
                    break;
                case 3:
                case 4:
                case 16:
                case 60:
                case 62:
                case 64:
                    assert (val instanceof Boolean);
                    // Boolean.toString sends "true" or "false". The cache is updated only when the
                    // encoder accepts the value.
                    if (setEncoderParameter((String) key, val.toString())) {
                        mtParam = new MTParameter(val, 5, true, 1);
                    }
                    // Key id 60 changes the expected video bit rate, so that value is re-read even
                    // when the set was rejected.
                    if (keyId == 60) {
                        updateExpectedVideoBitRate();
                    }
                    // isOnPause
                    if (keyId == 16) {
                        // The local pause flag follows the requested value whatever the encoder
                        // answered; the poller re-reads isOnPause every second and publishes any
                        // difference.
                        isOnPause = ((Boolean) val).booleanValue();
                    }
                    break;

                case 5:
                case 6:
                case 10:
                case 11:
                case 18:
                case 22:
                case 37:
                case 38:
                case 39:
                case 40:
                case 79:
                case 80:
                case 81:
                case 83:

                    assert (val instanceof Integer);
                    if (setEncoderParameter((String) key, val.toString())) {
                        mtParam = new MTParameter(val, 1, true, 1);
                    }

                    // Dependent values are refreshed whether or not the encoder accepted the set.
                    switch (keyId) {
                        case 5:
                            updateExpectedVideoBitRate();
                            updateFrameRateInfoRange();
                            break;

                        case 6:
                            updateExpectedAudioBitRate();
                            break;

                        case 10:
                            updateFrameRateInfoRange();
                            updateIsCCAvailable();
                            break;

                        // closed captioning alarm configurations
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                            // Alarm weights. 0 ignores that CC check, 3 gives it ERROR weight, and
                            // any other non-zero value gives WARNING weight (see
                            // computeCcGlobalStatus).
                            int config = ((Integer) val).intValue();
                            switch (keyId) {
                                case 37:
                                    ccOddPresentConfig = config;
                                    break;
                                case 38:
                                    ccOddErrorConfig = config;
                                    break;
                                case 39:
                                    ccEvenPresentConfig = config;
                                    break;
                                case 40:
                                    ccEvenErrorConfig = config;
                                    break;
                                default:
                                    assert (false);
                                    break;
                            }
                            // Recomputed right away so the global CC alarm reflects the new
                            // weights without waiting for a status change.
                            updateCcGlobalStatus();
                            break;

                        default:
                            break;
                    }
                    break;

                case 8:
                case 82:
                    assert (val instanceof Float);
                    if (setEncoderParameter((String) key, val.toString())) {
                        mtParam = new MTParameter(val, 10, true, 1);
                    }
                    // Both key ids affect the expected video bit rate, so it is re-read even after
                    // a rejected set.
                    updateExpectedVideoBitRate();
                    break;

                case 12:
                case 13:
                case 14:
                case 15:
                case 86:
                case 87:
                case 88:
                case 89:
                    assert (val instanceof Integer);
                    if (setEncoderParameter((String) key, val.toString())) {
                        // The raw value is sent to the encoder, and the cached and published value
                        // is the slider position.
                        int newVal = ((Integer) val).intValue();
                        // change parameter for updating Slider position in Interface
                        newVal = m_ImageParameters.convertToSliderVal((String) key, newVal);
                        val = new Integer(newVal);
                        mtParam = new MTParameter(val, 1, true, 1);
                    }
                    break;

                // load factory / user presets
                case 48:
                case 49:
                    assert (val instanceof String);
                    log.info("to '" + key + "' with description \"" + ((String) val) + "\".");
                    // The description is URL-encoded inside setEncoderParameter for key ids 48 to
                    // 52.
                    if (setEncoderParameter((String) key, (String) val)) {
                        log.info("Loaded " + ((keyId == 48) ? "factory" : "user") + " presets with description \"" + ((String) val) + "\".");
                        // Loading presets can change any parameter, so all keys are re-read and
                        // compared, with a log line even when nothing changed.
                        updateModifiedParameters("by preset loading", true);
                    } else {
                        log.error("Failed to load " + ((keyId == 48) ? "factory" : "user") + " presets with description \"" + ((String) val) + "\".");
                    }
                    break;

                case 50:
                case 51:
                case 52:
                    assert (val instanceof String);
                    if (setEncoderParameter((String) key, (String) val)) {
                        mtParam = new MTParameter(val, 4, true, 1);
                    }
                    // refresh the list of user presets
                    if ((keyId == 50) || (keyId == 52)) {
                        // Key ids 50 and 52 change the set of user presets, so the list is re-read
                        // and republished.
                        String newList = getEncoderStringParameter("allUserPresets");
                        if (newList == null) {
                            log.warn("Encoder sent a null string for key: allUserPresets");
                        } else {
                            log.debug("To update list of User Presets: '" + newList + "'.");
                            update("allUserPresets", new MTParameter(newList, 4, true, 1));
                        }
                    }
                    break;


                case 17:
                    assert (val instanceof String);
                    if (setEncoderParameter((String) key, (String) val)) {
                        // tracks if url has changed
                        mtParam = new MTParameter(val, 4, true, 1);
                        // The cache keeps the value that was sent, while "streamURL" is
                        // republished as read back from the encoder.
                        String newURL = getEncoderStringParameter("streamURL");
                        if (newURL != null && newURL.length() != 0) {
                            update("streamURL", new MTParameter(newURL, 4, true, 1));
                        } else {
                            log.error("Encoder sent a null or zero length string for key: streamURL");
                        }
                    }
                    break;

                case 20:
                    // val is ignored; the per-channel file name (for example "encoder_1.cfg") is
                    // sent instead.
                    setEncoderParameter((String) key, this.configFileName);
                    break;

                case 21:
                    // The file name is sent the same way as for key id 20. On success every
                    // parameter is re-read, because the file may change any of them.
                    if (setEncoderParameter((String) key, this.configFileName)) {
                        log.info("Parameters loaded from file \"" + this.configFileName + "\", updating...");
                        updateModifiedParameters("by loading from file", true);
                    }
                    break;

                case 58:
                    // Sends a null value and ignores val. Nothing is cached for this key.
                    setEncoderParameter((String) key, null);
                    break;

                case 42:
                    assert (val instanceof Integer);
                    // Sends the timeout in seconds mapped from the index. The cache stores the
                    // index.
                    if (setServerTimeoutParameter((String) key, ((Integer) val).intValue())) {
                        ssRtpTimeout = ((Integer) val).intValue();
                        mtParam = new MTParameter(val, 1, true, 1);
                    }
                    break;

                case 43:
                    assert (val instanceof Integer);
                    if (setServerTimeoutParameter((String) key, ((Integer) val).intValue())) {
                        ssRtspTimeout = ((Integer) val).intValue();
                        mtParam = new MTParameter(val, 1, true, 1);
                    }
                    break;

                case 44:
                    assert (val instanceof Integer);
                    if (setServerTimeoutParameter((String) key, ((Integer) val).intValue())) {
                        ssSourceTimeout = ((Integer) val).intValue();
                        mtParam = new MTParameter(val, 1, true, 1);
                    }
                    break;

                case 59:
                    assert (val instanceof Float);
                    Float fl = (Float) val;
                    float f = fl.floatValue();
                    // Slider to encoder scale: slider 1 gives 50 and slider 10 gives 140. The
                    // cache keeps the slider value fl, not the converted one.
                    f = ((f - 1.0F) * 10.0F + 50.0F);
                    val = new Float(f);
                    if (setEncoderParameter((String) key, val.toString())) {
                        mtParam = new MTParameter(fl, 10, true, 1);
                    }
                    updateExpectedVideoBitRate();
                    break;

                case 9:
                    assert (val instanceof Float);
                    Float fl2 = (Float) val;
                    float f2 = fl2.floatValue();
                    // Slider to encoder scale: slider 1 gives 1.0 and slider 5 gives 1.4. Float
                    // arithmetic means a round trip through getParameter may not give back exactly
                    // the same slider value.
                    f2 = ((f2 * 0.1F) + 0.9F);
                    val = new Float(f2);
                    if (setEncoderParameter((String) key, val.toString())) {
                        mtParam = new MTParameter(fl2, 10, true, 1);
                    }
                    updateExpectedVideoBitRate();
                    break;
                default:
                    log.error("unhandled key in 'getParameter', key: " + ((String) key) + ", key id: " + keyId);
                    break;
            }

            // update only caches keys that already exist in all_parameters. Listeners are notified
            // either way.
            if (mtParam != null) {
                update(key, mtParam);
            }
        }
    }


//////////////////////////////////////////////////////////////////////////////////
//
//    socket communications with Encoder
//
//////////////////////////////////////////////////////////////////////////////////

    /**
     * Gets "String" parameter from the associated Encoder
     *
     * @param key The encoder's parameter name for which the value must be returned
     * @return The encoder's value for the parameter requested or null if error occured
     */
    private String getEncoderParameter(String key) {
        // The reply is a HashMap keyed by the full URI, for example
        // "/StreamingEncoder/config/frameRate", and that value must be a String.
        String uri = "/StreamingEncoder/config/" + key;
        DataRequestGet request = new DataRequestGet(uri);
        Object[] queryData = new Object[1];

        try {
            request.runQuery(queryData);
            // Every call sets the connection alarm. A malformed reply for any single key counts as
            // "not running", just like an IOException.
            if (queryData[0] == null) {
                log.error("ERROR, getEncoderParameter(\"" + key + "\") returned null data.");
            } else if (!(queryData[0] instanceof HashMap)) {
                log.error("ERROR, getEncoderParameter(\"" + key + "\") returned data is not a HashMap.");
            } else if (((HashMap) queryData[0]).get(uri) == null) {
                log.error("ERROR, getEncoderParameter(\"" + key + "\") returned HashMap does not contain sought value.");
            } else if (!(((HashMap) queryData[0]).get(uri) instanceof String)) {
                log.error("ERROR, getEncoderParameter(\"" + key + "\") returned value in HashMap is not a String.");
            } else {
                // returned value is a string
                alarmEncoderIsRunning(true);
                return (String) ((HashMap) queryData[0]).get(uri);
            }
        } catch (IOException ioe) {
            log.error("ERROR, getEncoderParameter(\"" + key + "\"), exception: ", ioe);
        }

        // Resets the CC statuses to 2 (N/A) and the load percentages to 0 as a side effect.
        alarmEncoderIsRunning(false);

        return null;
    }

    /**
     * Get the boolean value of a parameter
     *
     * @param key The encoder's parmeter name
     * @return Object The parameter's boolean value
     *                or null if error occurred
     */
    private Boolean getEncoderBooleanParameter(String key) {

        Boolean result = null;
        String stringValue;

        if ((stringValue = getEncoderParameter(key)) != null) {
            // Boolean.valueOf gives true only for "true", ignoring case; any other text reads as
            // false, not as null.
            result = Boolean.valueOf(stringValue);
        }

        return result;
    }

    /**
     * Get the integer value of a parameter
     *
     * @param key The encoder's parameter name
     * @return Object The parameter's integer value
     *                or null if error occurred
     */
    private Integer getEncoderIntegerParameter(String key) {

        Integer result = null;
        String stringValue;

        if ((stringValue = getEncoderParameter(key)) != null) {
            try {
                result = Integer.valueOf(stringValue);
            } catch (NumberFormatException nfe) {
                log.error("getEncoderParameter(\"" + key + "\") returned value could not be parsed as an 'int'");
            }
        }

        return result;
    }

    /**
     * Get the long value of a parameter
     *
     * @param key The encoder's parameter key
     * @return Object The parameter's long value
     *                or null if error occurred
     */
    private Long getEncoderLongParameter(String key) {

        Long result = null;
        String stringValue;

        if ((stringValue = getEncoderParameter(key)) != null) {
            try {
                result = Long.valueOf(stringValue);
            } catch (NumberFormatException nfe) {
                log.error("getEncoderParameter(\"" + key + "\") returned value could not be parsed as an 'long'");
            }
        }

        return result;
    }

    /**
     * Get the float value of a parameter
     *
     * @param key The encoder's parameter key
     * @return Object The parameter's float value
     *                or null if error occurred
     */
    private Float getEncoderFloatParameter(String key) {

        Float result = null;
        String stringValue;

        if ((stringValue = getEncoderParameter(key)) != null) {
            try {
                result = Float.valueOf(stringValue);
            } catch (NumberFormatException nfe) {
                log.error("getEncoderParameter(\"" + key + "\") returned value could not be parsed as a 'float'");
            }
        }

        return result;
    }

    /**
     * Get the string value of a parameter
     *
     * @param key The encoder's parameter key
     * @return Object The parameter's string value
     *                or null if error occurred
     */
    private String getEncoderStringParameter(String key) {
        return getEncoderParameter(key);
    }

    /**
     * Set any parameter of the Encoder
     *
     * @param key Parameter which must be changed
     * @param value The new parameter's value
     * @return boolean true if parameter changed, false if not
     */
    private boolean setEncoderParameter(String key, String value) {

        // Only preset keys are encoded. Other values, including the null sent under key id 58, go
        // through unchanged.
        int keyId = parameterKeyId(key);

        switch (keyId) {
            // preset keys
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
                // URL encode since it may contain spaces and special characters.
                try {
                    // Spaces and special characters are escaped in UTF-8. "My preset 1" becomes
                    // "My+preset+1". If the encoder cannot be found, the raw value is sent.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    log.warn("EncoderService.setEncoderParameter - Can't find UTF-8 encoder! " + e);
                }
                break;

            default:
                break;
        }
        String uri = "/StreamingEncoder/config/" + key;
        DataRequestSet request = new DataRequestSet(uri, value);

        try {
            int queryResult = request.runQuery(null);
            // Only a result code of 0 counts as success. An IOException is logged and reported as
            // false.
            return (queryResult == 0) ? true : false;
        } catch (IOException ioe) {
            log.error("setEncoderParameter(\"" + key + "\", \"" + value + "\"),\n" + " IOException: " + ioe);
        }

        return false;
    }

    /**
     * Get the integer value of a "stream timeout" from a Streaming Server
     * Reflectors properties files.
     * This parameter is a combo BOX but with different values than other combos.
     *
     * @param key The streaming server parameter name
     * @return Integer The Streaming Server parameter's Index into SS_TIMEOUT_CHOICES_LABELS
     *                 or null if an error occurred
     */
    private Integer getServerTimeoutParameter(String key) {

        Integer result = null;
        String stringValue;

        if ((stringValue = getServerParameter(key)) != null) {

            // The text "4294967295" and -1 both map to index 0 ("No timeout").
            if (stringValue.equals("4294967295")) {
                result = new Integer(0);
            } else {

                try {
                    // Any number other than -1, 60 and 120 falls to index 1 ("30"). A server value
                    // of 45 is shown as "30".
                    switch (Integer.valueOf(stringValue).intValue()) {
                        case -1:
                            result = new Integer(0);
                            break;

                        case 60:
                            result = new Integer(2);
                            break;

                        case 120:
                            result = new Integer(3);
                            break;

                        default:
                            // Text that does not parse as an int leaves result null, and the
                            // poller then skips the update.
                            result = new Integer(1);
                            break;
                    }

                } catch (NumberFormatException nfe) {
                    log.error("getServerIntegerParameter(\"" + key + "\") returned value could not be parsed as a 'int'");
                }
            }
        }

        return result;
    }

    /**
     * Set the Streaming Server Reflectors "stream timeout" parameters
     *
     * @param key Streaming Server parameter name
     * @param idx Streaming Server parameter's Index into comboBox
     * @return boolean true if parameter changed, false if it did not
     */
    private boolean setServerTimeoutParameter(String key, Integer idx) {

        int result;	// the selected value from the label array "SS_TIMEOUT_CHOICES_LABELS"
        // Inverse of getServerTimeoutParameter. Index 0 gives -1, 2 gives 60, 3 gives 120, and any
        // other index, including out-of-range ones, gives 30.
        switch (idx.intValue()) {
            case 0:
                result = -1;
                break;

            case 2:
                result = 60;
                break;

            case 3:
                result = 120;
                break;

            default:
                result = 30;
                break;
        }

        return setServerParameter(key, Integer.toString(result));
    }

    /**
     * Gets "String" parameter from associated StreamingServer's config file
     *
     * @param key The Streaming Server's parameter name for which the value must be returned
     * @return The Streaming Server's value for the parameter requested or null if error occured
     */
    private String getServerParameter(String key) {

        String uri = URI_PREFIX_SSMANAGER_CONFIG + key;
        DataRequestGet request = new DataRequestGet(uri);
        Object[] queryData = new Object[1];

        try {
            // Server requests go to localhost:555, not to the default encoder address set in init.
            // Their failures never touch the encoder connection alarm.
            request.setServerAddress(SSMANAGER_IP_ADDRESS, SSMANAGER_PORT);
            request.runQuery(queryData);
        } catch (IOException ioe) {
            log.error("getServerParameter(\"" + key + "\"),\n" + "  IOException: " + ioe);
            return null;
        }

        if (queryData[0] == null) {
            log.error("getServerParameter(\"" + key + "\") returned null data.");
        } else if (!(queryData[0] instanceof HashMap)) {
            log.error("getServerParameter(\"" + key + "\") returned data is not a HashMap.");
        } else if (((HashMap) queryData[0]).get(uri) == null) {
            log.error("getServerParameter(\"" + key + "\") returned HashMap does not contain sought value.");
        } else if (!(((HashMap) queryData[0]).get(uri) instanceof String)) {
            log.error("getServerParameter(\"" + key + "\") returned value in HashMap is not a String.");
        } else {
            // returned value is a string
            return (String) ((HashMap) queryData[0]).get(uri);
        }

        return null;
    }

    /**
     * Set any parameter of the Streaming Server config file
     *
     * @param key Parameter which must be changed
     * @param value The new parameter's value
     * @return boolean true if parameter changed, false if not
     */
    private boolean setServerParameter(String key, String value) {
        String uri = URI_PREFIX_SSMANAGER_CONFIG + key;
        DataRequestSet request = new DataRequestSet(uri, value);
        request.setServerAddress(SSMANAGER_IP_ADDRESS, SSMANAGER_PORT);

        try {
            int queryResult = request.runQuery(null);
            return (queryResult == 0) ? true : false;
        } catch (IOException ioe) {
            log.error("setServerParameter(\"" + key + "\", \"" + value + "\"),\n" + " IOException: " + ioe);
        }

        return false;
    }

    /**
     * Set multiple encoder parameters
     *
     * @param paramHashMap The HashMap of parameters to set
     * @return boolean true if all parameters set, false if not
     */
    private boolean setMultiEncoderParameters(HashMap paramHashMap) {

        String uri = "/StreamingEncoder/config/multipleParameters";
        // Entries with a non-String key, a non-MTParameter value or a null value are dropped with
        // a log line. The request still goes out with the remaining entries.
        HashMap stringHashMap = stringHashMapFromMTParameterHashMap(paramHashMap);
        DataRequestSetMulti request = new DataRequestSetMulti(uri, stringHashMap);

        try {
            int queryResult = request.runQuery(null);
            return (queryResult == 0) ? true : false;
        } catch (IOException ioe) {
            log.error("setMultiEncoderParameters(...)\n  IOException: " + ioe);
        }

        return false;
    }


// /////////////////////////////////////////////////////////////////////////
//
//     Application Parameters
//
// /////////////////////////////////////////////////////////////////////////

    /**
     * Gets the expected video bitrate from the encoder and sets the value of
     * expectedVideoBitRateKbps and the all_parameters map, posting an update
     * for this parameter.. This should be called after things like the frame rate are changed
     * causing the expected video bit rate to change.
     */
    private void updateExpectedVideoBitRate() {

        // A failed read leaves expectedVideoBitRateKbps at its previous value and publishes
        // nothing.
        Float bitRate = getEncoderFloatParameter("expectedVideoBitRate");
        if (bitRate != null) {
            expectedVideoBitRateKbps = bitRate.floatValue();
            MTParameter mtParam = new MTParameter(new Float(expectedVideoBitRateKbps), 10, true, 1);
            update("expectedVideoBitRate", mtParam);
        } else {
            log.error("updateExpectedVideoBitRate(), getEncoderFloatParameter() returned 'null'");
        }
    }

    /**
     * Gets the expected audio bit rate from the encoder and sets the value of
     * expectedAudioBitRateKbps and the all_parameters map, posting an update
     * for this parameter.. This should be called after things like the audio bit rate are changed
     * causing the expected audio bit rate to change.
     */
    private void updateExpectedAudioBitRate() {

        Float bitRate = getEncoderFloatParameter("expectedAudioBitRate");
        if (bitRate != null) {
            expectedAudioBitRateKbps = bitRate.floatValue();
            MTParameter mtParam = new MTParameter(new Float(expectedAudioBitRateKbps), 10, true, 1);
            update("expectedAudioBitRate", mtParam);
        } else {
            log.error("updateExpectedAudioBitRate(), getEncoderFloatParameter() returned 'null'");
        }
    }

    /**
     * Gets the maximum frame rate and updates the value of maxFrameRate.
     * Causes update of parameter if value has changed.
     */
    private void updateFrameRateInfoRange() {

        Float maxRate = getEncoderFloatParameter("maxFrameRate");
        if (maxRate == null) {
            log.error("updateFrameRateInfoRange(), getEncoderFloatParameter() returned 'null'");
        } else if (maxRate.floatValue() != maxFrameRate) {
            maxFrameRate = maxRate.floatValue();
            // rangeInfoFrameRate is static, so this max is shared by every EncoderService in the
            // JVM. min stays at 1.
            rangeInfoFrameRate.max = maxFrameRate; // keep 'min' value of 1.0
            update("frameRate" + "_INFO", new MTParameter(rangeInfoFrameRate, 21, true, 2));
        }
    }

    /**
     * Gets the value of isCCAvailable and updates the value of isCCAvalable,
     * direcly sends an update to all listeners if value has changed.
     */
    private void updateIsCCAvailable() {

        Boolean available = getEncoderBooleanParameter("isCcAvailable");
        if (available == null) {
            log.error("updateIsCcAvailable(), getEncoderFloatParameter() returned 'null'");
        } else if (isCcAvailable != available.booleanValue()) {
            isCcAvailable = available.booleanValue();
            update("isCcAvailable", new MTParameter(available, 5, true, 1));
        }
    }

    /**
     * Computes global status for closed captioning
     *
     * @return The global status of closed captioning
     */
    private int computeCcGlobalStatus() {

        // These values index ALARM_MAP and are the published ccGlobalStatus. The order must match
        // the ccGlobalStatus_INFO list built in initInfoParameters.
        final int OK = 0;
        final int WARNING = 1;
        final int ERROR = 2;
        final int DISABLED = 3;

        int status = DISABLED;

        // The per-field CC alarms are set from ALARM_MAP indexed by the raw status 0 to 2, so
        // ALARM_MAP must cover at least indexes 0 to 3.
        if (isCcAvailable) {

            // Set internal alarms corresponding to status
            m_Alarms.setAlarm(2, ALARM_MAP[statusCcOddPresent]);
            m_Alarms.setAlarm(3, ALARM_MAP[statusCcOddError]);
            m_Alarms.setAlarm(4, ALARM_MAP[statusCcEvenPresent]);
            m_Alarms.setAlarm(5, ALARM_MAP[statusCcEvenError]);

            // All four weights at 0 disables the global status, even when a CC status is active.
            if (ccOddPresentConfig == 0 && ccOddErrorConfig == 0 && ccEvenPresentConfig == 0 && ccEvenErrorConfig == 0) {

                // Total disabling of CC status
                status = DISABLED;
            } else if ((statusCcOddPresent == 1 && ccOddPresentConfig != 0) || (statusCcOddError == 1 && ccOddErrorConfig != 0) || (statusCcEvenPresent == 1 && ccEvenPresentConfig != 0) || (statusCcEvenError == 1 && ccEvenErrorConfig != 0)) {
                // At least 1 active alarm

                if ((statusCcOddPresent == 1 && ccOddPresentConfig == 3) || (statusCcOddError == 1 && ccOddErrorConfig == 3) || (statusCcEvenPresent == 1 && ccEvenPresentConfig == 3) || (statusCcEvenError == 1 && ccEvenErrorConfig == 3)) {
                    // At least 1 active alarm with ERROR weight
                    status = ERROR;
                } else {
                    // At least 1 active alarm with WARNING weight
                    assert (statusCcOddPresent == 1 || statusCcOddError == 1 || statusCcEvenPresent == 1 || statusCcEvenError == 1);
                    // Example: odd presence status 1 with weight 2, and every other check idle or
                    // weight 0, gives WARNING. With any active check at weight 3 the result is
                    // ERROR.
                    status = WARNING;
                }
            } else {
                status = OK;
            }
        } else {
            // Without CC available, alarms 2 to 5 are disabled and the global status is DISABLED
            // whatever the weights are.
            m_Alarms.setDisabled(2, true);
            m_Alarms.setDisabled(3, true);
            m_Alarms.setDisabled(4, true);
            m_Alarms.setDisabled(5, true);
        }

        // Set global closed captioning alarm
        m_Alarms.setAlarm(1, ALARM_MAP[status]);

        // Alarm 1 is set on every call, so the alarm state is refreshed even when the returned
        // status is unchanged.
        return status;
    }


    /**
     * Updates global status for closed captioning.
     * Sends an update to all listeners of this parameter if it changed.
     */
    private void updateCcGlobalStatus() {

        int ccGlobalStatus = computeCcGlobalStatus();

        // The field starts at 0 (OK), so an initial result of OK is never published.
        if (ccGlobalStatus != this.ccGlobalStatus) {
            this.ccGlobalStatus = ccGlobalStatus;
            update("ccGlobalStatus", new MTParameter(new Integer(ccGlobalStatus), 1, true, 1));
        }
    }


    /**
     * Get HashMap containing just string values, rather than MTParameter objects.
     * Values are got from the MTParameters and converted to strings using the toString()
     * method on these objects.
     *
     * @param paramHashMap HashMap containing a list of Parameters
     * @return HashMap containing just string values for the key/string value pairs contained in the paramHashMap
     */
    private HashMap stringHashMapFromMTParameterHashMap(HashMap paramHashMap) {

        HashMap stringHashMap = new HashMap();
        Iterator iter = paramHashMap.keySet().iterator();
        while (iter.hasNext()) {

            Object key = iter.next();

            // Bad entries are skipped, not rejected, so the caller cannot tell a partial set from
            // a full one.
            if (!(key instanceof String)) {
                log.error("key in MTParameter HashMap not a String.");
                continue;
            }
            if (!(paramHashMap.get(key) instanceof MTParameter)) {
                log.error("value in MTParameter HashMap not an MTParameter.");
                continue;
            }

            Object valueObject = ((MTParameter) paramHashMap.get(key)).getValue();
            if (valueObject == null) {
                log.error("value null in MTParameter HashMap.");
                continue;
            }

            // toString gives the encoder its wire format, for example Boolean as "true" and Float
            // as "150.0".
            stringHashMap.put(key, valueObject.toString());
        }

        return stringHashMap;
    }


    /**
     * Compares the parameters values in the all_parameters map with the parameter
     * values in the encoder.
     * Needs to be called with all_parameters containing existing MTParameters
     * for each parameters. Will return a non-empty HashMap if any parameter values
     * are different from the values in all_parameters.
     *
     * @return A HashMap containing the MTParameters for parameters which have changed
     */
    private HashMap getModifiedParameters() {

        HashMap modifiedParameters = new HashMap();

        // Get parameters values from all_parameter map and compare them
        // to corresponding values in the Encoder
        for (int keyId = 0; keyId < ID_INDEXED_KEYS.length; keyId++) {
            String key = ID_INDEXED_KEYS[keyId];
            if (all_parameters.containsKey(key)) {
                MTParameter oldParam = (MTParameter) all_parameters.get(key);
                // A fresh encoder read for each cached key. The key count multiplies the request
                // count on every pass.
                MTParameter newParam = (MTParameter) getParameter(key, true);

                // A failed read gives a null newParam; that key is skipped and the other keys are
                // still compared.
                if (newParam != null && !oldParam.getValue().equals(newParam.getValue())) {
                    log.info("  parameter: " + key + ", " + oldParam.getValue() + " --> " + newParam.getValue());
                    modifiedParameters.put(key, newParam);
                }
            }
        }

        return modifiedParameters;
    }


    /**
     * Gets the modified parameters in the encoder vs. all_parameters map
     * and updates all_parameters and the listeners about any parameter values
     * that have changed.
     * Does nothing if no values modified and alwaysLog is set to false,
     * otherwise writes an "No parameters modified"-like message to the log.
     *
     * @param message A description of the reason for the updates which is written to the log
     *          so it should be in a format which reads well after the prefix:
     *          "No parameters modifed <message>." or "<n> parameters modified <message>.".
     * @param alwaysLog If true a message will always be written to the log
     */
    private void updateModifiedParameters(String message, boolean alwaysLog) {

        // The catch-all covers any unexpected exception in getModifiedParameters, so no partial
        // update is published.
        try {
            HashMap modifiedParameters = getModifiedParameters();
            int count = modifiedParameters.size();
            if (count != 0) {
                log.info(count + " parameter" + ((count > 1) ? "s" : "") + " modified " + message + ".");
                update(modifiedParameters);
            } else if (alwaysLog) {
                log.info("No parameter modified " + message + ".");
            }
        } catch (Exception e) {
            // Any exception during the compare is logged as "No parameter modified" with the cause
            // attached.
            log.error("No parameter modified " + message + ".", e);
        }
    }


    /**
     * Updates capture controls' range and current value then send Update to listeners
     */
    void updateImageParameters() {
        // Only entries whose range or value changed come back, so an empty map means nothing is
        // sent.
        HashMap newInfo = m_ImageParameters.updateParameters(m_Encoder.getMTCaptureDevice(), all_parameters);
        if (newInfo.size() > 0) {
            update(newInfo);
        }
    }

    /**
     * Gets a constant that defines which Encoder parameter the parameter key refers to
     */
    public int parameterKeyId(String key) {
        // Scans from the end and stops at index 1. An unknown key returns 1, index 0 is never
        // returned, and a null key throws.
        int id = ID_INDEXED_KEYS.length- 1;

        // With duplicate names in ID_INDEXED_KEYS, the highest index wins.
        while (id > 1 && !key.equals(ID_INDEXED_KEYS[id])) {
            id--;
        }

        return id;
    }


//
// /////////////////////////////////////////////////////////////////////////
//

    /* displays help information and exit */
    public static void Usage(String msg) {
        // Prints the usage text and ends the JVM with exit status 1, even for "-h".
        if (msg != null) {
            System.out.println("");
            System.out.println(msg);
        }
        System.out.println("");
        System.out.println("Usage:");
        System.out.println("");
        String usage = "" +
            "java EncoderService -h \n" +
            "\n" +
            "java EncoderService [-c input_channel] [-be_port base_encoder_port] \n" +
            "                    [-cb_port codebase_port] { -jar jar_file_name } \n" +
            "\n" +
            "  where \n" +
            "\n" +
            "  input_channel     input channel number (1-4), default is 1, \n" +
            "  base_encoder_port IP base port number of Encoder server, this client will connect \n" +
            "                    to Encoder server port (base_port_number + input_channel - 1), \n" +
            "                    default base port number is: 1191, \n" +
            "\n" +
            "                    (for compatibity with previous version, switch '-p' is accepted \n" +
            "                    in place of switch '-be_port' but use of '-p' is deprecated) \n" +
            "\n" +
            "  codebase_port     IP port number of codebase class server, default is: 8080, \n" +
            "  jar_file_name     name of a codebase jar file served by the class server, \n" +
            "                    this argument is repeated for each jar file, \n" +
            "\n" +
            "  -h               provides this help" +
            "";
        System.out.println(usage);
        // System.exit does not return, so everything that follows in this method does not run.
        System.exit(1);
        System.err.println(msg + ".\n\n" + "Usage: java EncoderService <channel> \n" + "\n" + "  where: <channel> is the input channel, a number between 1 and 4");
        System.exit(1);
    }


    /**
     * Process user input command
     *
     * @param args The main args
     */
    private void init(String[] args) {


        // Defaults: encoder base port 1191 and codebase class server port 8080.
        int baseServerPort = 1191;
        int codeBasePort = 8080;
        ArrayList jarFiles = new ArrayList();
        ArrayList defaultJarFiles = new ArrayList();

        defaultJarFiles.add("sdm-dl.jar");
        defaultJarFiles.add("mtfc-tools-dl.jar");
        defaultJarFiles.add("mtfc-log-dl.jar");
        defaultJarFiles.add("mtfc-service.jar");
        defaultJarFiles.add("security.jar");

        for (int i = 0; i < args.length; i++) {
            // A switch that needs a value but is the last argument ends the process through Usage
            // before args[++i] could go out of bounds.
            if (i + 1 == args.length && (args[i].equals("-c") || args[i].equals("-be_port") || args[i].equals("-p") || args[i].equals("-cb_port") || args[i].equals("-jar"))) {
                Usage("Error: missing argument for switch '" + args[i] + "'");
            }
            if (args[i].equals("-c")) {
                boolean ok = true;
                try {
                    inputChannel = Integer.parseInt(args[++i]) - 1;
                    // "-c" takes 1 to 4 and is stored zero-based: "-c 2" gives inputChannel 1.
                    ok = 0 <= inputChannel && inputChannel <= 3;
                } catch (NumberFormatException nfe) {
                    ok = false;
                }
                if (!ok) {
                    Usage("Error: bad input channel '" + args[i] + "'.");
                }
            }
            else if (args[i].equals("-be_port") || args[i].equals("-p")) {
                if (args[i].equals("-p")) {
                    System.err.println("Option '-p' is deprecated, use '-be_port' instead.");
                }
                boolean ok = true;
                try {
                    baseServerPort = Integer.parseInt(args[++i]);
                    // The limit is 65532 so that base plus channel index (at most 3) stays within
                    // 65535: 65532 + 3 = 65535.
                    ok = 0 < baseServerPort && baseServerPort <= 65532;
                } catch (NumberFormatException nfe) {
                    ok = false;
                }
                if (!ok) {
                    Usage("Error: bad base server port '" + args[i] + "'.");
                }
            }
            else if (args[i].equals("-cb_port")) {
                boolean ok = true;
                try {
                    codeBasePort = Integer.parseInt(args[++i]);
                    ok = 0 < codeBasePort && codeBasePort <= 65532;
                } catch (NumberFormatException nfe) {
                    ok = false;
                }
                if (!ok) {
                    Usage("Error: bad codebase class server port '" + args[i] + "'.");
                }
            }
            else if (args[i].equals("-jar")) {

                // "-jar" may be repeated; each file adds one codebase URL.
                jarFiles.add(args[++i]);
            }

            else if (args[i].equals("-h")) {
                Usage(null);
            } else {
                Usage("Error: Unknown parameter switch: " + args[i]);
            }
        }

        // set codebase property
        //
        // use the local host address as the codebase server host name
        //
        String localHostName;
        try {
            InetAddress localHostAddress = InetAddress.getLocalHost();
            localHostName = localHostAddress.getHostAddress();
        } catch (UnknownHostException ex) {
            localHostName = "127.0.0.1";
            System.err.println("ERROR, could not find local host address, using \"127.0.0.1\".");
        }

        // make the codebase string
        StringBuffer codebase = new StringBuffer();

        // Defaults apply only when no "-jar" was given. Any "-jar" replaces the whole default
        // list.
        if (jarFiles.size() == 0) jarFiles = defaultJarFiles;

        for (int i = 0; i < jarFiles.size(); i++) {
            codebase.append("http://" + localHostName + ":" + codeBasePort + "/lib/" + jarFiles.get(i) + " ");
        }

        log.info("Codebase = \"" + codebase.toString().trim() + "\".");
        System.setProperty("java.rmi.server.codebase", codebase.toString().trim());

        // set default server address
        // note: inputChannel is zero based here
        int serverPort = baseServerPort + inputChannel;
        // Each channel uses its own encoder port: the default base 1191 with "-c 2" gives 1192.
        // Requests without an explicit address go here.
        AbstractDataRequest.setDefaultServerAddress("localhost", serverPort);

        // shutdown hook
        ShutdownHook shutdownHook = new ShutdownHook(this);
        // Registered while the constructor is still running, so the hook holds a service whose
        // later fields may not be set yet.
        Runtime.getRuntime().addShutdownHook(new Thread(shutdownHook, "EncoderService shutdown hook"));
    }


    /**
     * Jini Alarm signaling encoder state corresponding to connected or not.
     *
     * @param running true if running, otherwise false
     */
    private void alarmEncoderIsRunning(boolean running) {
        // Runs after every encoder read, and ends with a dispatch of the overall status each time.
        if (!running) {
            // Alarm 10 is the connection alarm. Alarms 0 to 5 are video and CC, and 6 to 9 are the
            // CPU and memory loads.
            m_Alarms.setError(10, true);

            // Flush closed captioning status
            statusCcOddPresent = 2;
            m_Alarms.setNormal(2, false);
            statusCcOddError = 2;
            m_Alarms.setNormal(3, false);
            statusCcEvenPresent = 2;
            m_Alarms.setNormal(4, false);
            statusCcEvenError = 2;
            m_Alarms.setNormal(5, false);
            m_Alarms.setNormal(1, false);

            isVideoPresent = false;
            m_Alarms.setNormal(0, false);

            // Flush advanced status
            m_Alarms.setNormal(7, false);
            m_Alarms.setNormal(9, false);
            m_Alarms.setNormal(6, false);
            m_Alarms.setNormal(8, false);

            processCpuLoadPercent = 0;
            processMemoryLoadPercent = 0;
            hostCpuLoadPercent = 0;
            hostMemoryLoadPercent = 0;
        } else {
            // Clear Connected/Not Connected
            m_Alarms.setNormal(10, true);
        }
        // Requires m_Alarms to be non-null, so no encoder read may happen before registerToJini
        // creates it.
        m_Alarms.dispatchOverallStatus();
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    //    Status Poller Class
    ////////////////////////////////////////////////////////////////////////////////////////

    class Poller implements Runnable {


        // -------------------------------------------------------------------------------
        // Values
        // -------------------------------------------------------------------------------


        /** The background polling thread instance. */
        private volatile Thread pollingThread;


       // -------------------------------------------------------------------------------
       // Methods
       // -------------------------------------------------------------------------------


        /**
         * Creates and starts the polling thread.
         */
        public void start() {
            // Runs the status poll loop on its own thread. start() stops any previous thread
            // first, so at most one polling thread runs per Poller.
            stop();
            pollingThread = new Thread(this, "EncoderService.Poller");
            pollingThread.start();
        }


        /**
         * Stops the polling thread.
         */
        public void stop() {
            // The field is nulled before waiting. The run loop exits at its next check because
            // pollingThread no longer equals the running thread.
            Thread doomed = pollingThread;
            pollingThread = null;
            if (doomed != null) {
                // Interrupts again every 500 ms until the thread ends, since a blocking encoder
                // request may swallow the interrupt. Calling stop from the polling thread itself
                // would never return.
                while (doomed.isAlive()) {
                    doomed.interrupt();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ie) {
                    }
                }
            }
        }


        /**
         * The polling thread run method.
         * Contains a loop that sleeps and wakes up periodically to poll the encoder status,
         * bit rates, CPU and memory loads, settings changes and the Streaming Server timeouts.
         */
        public void run() {

            Thread thisThread = Thread.currentThread();

            boolean ccStatusChange;
            Boolean videoPresent;
            Boolean onPause;
            Float videoBitRateKbps;
            Float audioBitRateKbps;
            // Starts at 0, so the first successful "settingsChangeTime" read that returns non-zero
            // triggers a full compare.
            long settingsChangeTime = (long) 0;
            Long changeTime;
            String key;
            Integer value;
            int statusWaitMillis = 0;
            int bitRateWaitMillis = 0;
            int cpuMemoryLoadWaitMillis = 0;
            int settingsChangeWaitMillis = 0;
            int ccOddPresenceWaitMillis = 0;
            int ccEvenPresenceWaitMillis = 0;
            int ssParamsWaitMillis = 0;

            int statusCcOddPresentNew;
            int statusCcOddErrorNew;
            int statusCcEvenPresentNew;
            int statusCcEvenErrorNew;
            Integer processCpuLoad;
            Integer processMemoryLoad;
            Integer hostCpuLoad;
            Integer hostMemoryLoad;

            log.info("Polling started.");

            // The loop ends only when stop() replaces the thread reference; interrupts alone do
            // not end it.
            while (pollingThread == thisThread) {

                try {
                    // The periods are multiples of the 1000 ms base tick, with status, bit rate,
                    // load and timeouts every tick and settings and CC presence every 5 ticks. An
                    // interrupted sleep skips the counter increments for that tick.
                    Thread.sleep(PRIMARY_POLLING_PERIOD_MILLIS);
                    statusWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    bitRateWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    cpuMemoryLoadWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    settingsChangeWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    ccOddPresenceWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    ccEvenPresenceWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                    ssParamsWaitMillis += PRIMARY_POLLING_PERIOD_MILLIS;
                } catch (InterruptedException ie) {
                }

                // check for status change, eg. OK to NOT OK, etc:
                // video present, closed captioning

                if (statusWaitMillis >= STATUS_POLLING_PERIOD_MILLIS) {
                    statusWaitMillis = 0;

                    ccStatusChange = false;

                    // Set video present status, and update video present property if necessary
                    videoPresent = getEncoderBooleanParameter("isVideoPresent");
                    // Published as 0 present / 1 absent, the same encoding getParameter uses, so
                    // the status list indexes match.
                    if (videoPresent != null && videoPresent.booleanValue() != isVideoPresent) {
                        isVideoPresent = videoPresent.booleanValue();
                                // Sent only on change. A failed read keeps the last known value.
                                update("isVideoPresent", new MTParameter(new Integer(isVideoPresent ? 0 : 1), 1, true, 1));
                    }
                    else if (videoPresent == null) {
                        log.error("getEncoderBooleanParameter(isVideoPresent) returned null");
                    }

                    // Set every tick from the last known value, including after a failed read.
                    m_Alarms.setError(0, !isVideoPresent);

                    // Try to detect a change in the values
                    statusCcOddPresentNew = statusCcOddPresent;
                    statusCcOddErrorNew = statusCcOddError;
                    statusCcEvenPresentNew = statusCcEvenPresent;
                    statusCcEvenErrorNew = statusCcEvenError;

                    // Closed captioning status is only monitored if video is present
                    if (isVideoPresent) {

                        // Check closed captioning error status
                        value = getEncoderIntegerParameter("statusCcOddError");
                        // Error statuses are read every tick while video is present. A failed read
                        // keeps the previous value.
                        if (value != null) {
                            statusCcOddErrorNew = value.intValue();
                        }
                        value = getEncoderIntegerParameter("statusCcEvenError");
                        if (value != null) {
                            statusCcEvenErrorNew = value.intValue();
                        }

                        // Check closed captioning presence status if present
                        // or if it hasn't been checked for a while (allows for a change from
                        // captions absent to captions present to be detected)
                        if (statusCcOddPresent == 1 || ccOddPresenceWaitMillis >= CC_PRESENCE_POLLING_PERIOD_MILLIS) {
                            // Presence is re-read every tick while it reports 1. Otherwise it is
                            // read every 5 s, which still catches a change from absent to present.
                            ccOddPresenceWaitMillis = 0;
                            value = getEncoderIntegerParameter("statusCcOddPresent");
                            if (value != null) {
                                statusCcOddPresentNew = value.intValue();
                            }
                        }
                        if (statusCcEvenPresent == 1 || ccEvenPresenceWaitMillis >= CC_PRESENCE_POLLING_PERIOD_MILLIS) {
                            ccEvenPresenceWaitMillis = 0;
                            value = getEncoderIntegerParameter("statusCcEvenPresent");
                            if (value != null) {
                                statusCcEvenPresentNew = value.intValue();
                            }
                        }

                    } else {

                        // Set closed captioning status
                        statusCcOddPresentNew = 2;
                        statusCcOddErrorNew = 2;
                        statusCcEvenPresentNew = 2;
                        statusCcEvenErrorNew = 2;
                    }

                    // Update members and send updates if necessary
                    if (statusCcOddError != statusCcOddErrorNew) {
                        // Each changed status is published on its own. The global status is
                        // recomputed once, after all four are compared.
                        statusCcOddError = statusCcOddErrorNew;
                        update("statusCcOddError", new MTParameter(new Integer(statusCcOddError), 1, true, 1));
                        ccStatusChange = true;
                    }
                    if (statusCcEvenErrorNew != statusCcEvenError) {
                        statusCcEvenError = statusCcEvenErrorNew;
                        update("statusCcEvenError", new MTParameter(new Integer(statusCcEvenError), 1, true, 1));
                        ccStatusChange = true;
                    }
                    if (statusCcOddPresentNew != statusCcOddPresent) {
                        statusCcOddPresent = statusCcOddPresentNew;
                        update("statusCcOddPresent", new MTParameter(new Integer(statusCcOddPresent), 1, true, 1));
                        ccStatusChange = true;
                    }
                    if (statusCcEvenPresentNew != statusCcEvenPresent) {
                        statusCcEvenPresent = statusCcEvenPresentNew;
                        update("statusCcEvenPresent", new MTParameter(new Integer(statusCcEvenPresent), 1, true, 1));
                        ccStatusChange = true;
                    }

                    // Change in CC status - update global status
                    if (ccStatusChange) {
                        // computeCcGlobalStatus also sets alarms 2 to 5 from the new values.
                        updateCcGlobalStatus();
                    }

                    // Set isOnPause status, and update isOnPause property if necesssary
                    onPause = getEncoderBooleanParameter("isOnPause");
                    // Corrects the local pause flag set optimistically in setParameter when the
                    // encoder holds a different value.
                    if (onPause != null && onPause.booleanValue() != isOnPause) {
                        isOnPause = onPause.booleanValue();
                        update("isOnPause", new MTParameter(onPause, 5, true, 1));
                    }
                }


                // Update video and audio bit rate info
                if (bitRateWaitMillis >= BIT_RATE_POLLING_PERIOD_MILLIS) {
                    bitRateWaitMillis = 0;

                    videoBitRateKbps = getEncoderFloatParameter("currentVideoBitRate");
                    // Exact float comparison, so any change in the reported rate is published.
                    if (videoBitRateKbps != null && videoBitRateKbps.floatValue() != currentVideoBitRateKbps) {
                        currentVideoBitRateKbps = videoBitRateKbps.floatValue();
                        update("currentVideoBitRate", new MTParameter(new Float(currentVideoBitRateKbps), 10, true, 1));
                    }

                    audioBitRateKbps = getEncoderFloatParameter("currentAudioBitRate");
                    if (audioBitRateKbps != null && audioBitRateKbps.floatValue() != currentAudioBitRateKbps) {
                        currentAudioBitRateKbps = audioBitRateKbps.floatValue();
                        update("currentAudioBitRate", new MTParameter(new Float(currentAudioBitRateKbps), 10, true, 1));
                    }
                }


                // Advanced monitoring: > Check CPU and Memory load of process within Encoder and
                //                      > Check CPU and Memory load of host

                if (cpuMemoryLoadWaitMillis >= CPU_MEMORY_POLLING_PERIOD_MILLIS) {
                    // It's time...
                    cpuMemoryLoadWaitMillis = 0;

                    // Process CPU LOAD
                    processCpuLoad = getEncoderIntegerParameter("processCpuLoad");
                    // A failed read keeps the last value, and the alarm below is set from it.
                    if (processCpuLoad != null && processCpuLoad.intValue() != processCpuLoadPercent) {
                        processCpuLoadPercent = processCpuLoad.intValue();
                        update("processCpuLoad", new MTParameter(new Integer(processCpuLoadPercent), 1, true, 1));
                    }
                    // Severity steps: below 75 % gives 10, 75 to 84 gives 20, 85 to 89 gives 25,
                    // and 90 or more gives 30. At 80 % the severity is 20.
                    if (processCpuLoadPercent < 75) {
                        m_Alarms.setAlarm(6, 10);
                    } else if (processCpuLoadPercent < 85) {
                        m_Alarms.setAlarm(6, 20);
                    } else if (processCpuLoadPercent < 90) {
                        m_Alarms.setAlarm(6, 25);
                    } else {
                        m_Alarms.setAlarm(6, 30);
                    }

                    // Process Memory Load
                    processMemoryLoad = getEncoderIntegerParameter("processMemoryLoad");
                    if (processMemoryLoad != null && processMemoryLoad.intValue() != processMemoryLoadPercent) {
                        processMemoryLoadPercent = processMemoryLoad.intValue();
                        update("processMemoryLoad", new MTParameter(new Integer(processMemoryLoadPercent), 1, true, 1));
                    }
                    if (processMemoryLoadPercent < 75) {
                        m_Alarms.setAlarm(8, 10);
                    } else if (processMemoryLoadPercent < 85) {
                        m_Alarms.setAlarm(8, 20);
                    } else if (processMemoryLoadPercent < 90) {
                        m_Alarms.setAlarm(8, 25);
                    } else {
                        m_Alarms.setAlarm(8, 30);
                    }

                    // Host CPU LOAD
                    hostCpuLoad = getEncoderIntegerParameter("hostCpuLoad");
                    if (hostCpuLoad != null && hostCpuLoad.intValue() != hostCpuLoadPercent) {
                        hostCpuLoadPercent = hostCpuLoad.intValue();
                        update("hostCpuLoad", new MTParameter(new Integer(hostCpuLoadPercent), 1, true, 1));
                    }
                    if (hostCpuLoadPercent < 75) {
                        m_Alarms.setAlarm(7, 10);
                    } else if (hostCpuLoadPercent < 85) {
                        m_Alarms.setAlarm(7, 20);
                    } else if (hostCpuLoadPercent < 90) {
                        m_Alarms.setAlarm(7, 25);
                    } else {
                        m_Alarms.setAlarm(7, 30);
                    }

                    // Host Memory Load
                    hostMemoryLoad = getEncoderIntegerParameter("hostMemoryLoad");
                    if (hostMemoryLoad != null && hostMemoryLoad.intValue() != hostMemoryLoadPercent) {
                        hostMemoryLoadPercent = hostMemoryLoad.intValue();
                        update("hostMemoryLoad", new MTParameter(new Integer(hostMemoryLoadPercent), 1, true, 1));
                    }
                }


                // Host memory alarm, set on every polling cycle
                if (hostMemoryLoadPercent < 75) {
                    // Set every tick, outside the load block, from the last known host memory
                    // value. It uses the same 75/85/90 thresholds.
                    m_Alarms.setAlarm(9, 10);
                } else if (hostMemoryLoadPercent < 85) {
                    m_Alarms.setAlarm(9, 20);
                } else if (hostMemoryLoadPercent < 90) {
                    m_Alarms.setAlarm(9, 25);
                } else {
                    m_Alarms.setAlarm(9, 30);
                }


                // Client Settings Change Detection

                if (settingsChangeWaitMillis >= SETTINGS_CHANGE_POLLING_PERIOD_MILLIS) {
                    settingsChangeWaitMillis = 0;

                    // Check Timestamp of last settings change within Encoder:
                    // any settings change from outside of this Service will be detected
                    // and the local setting maps will be updated
                    changeTime = getEncoderLongParameter("settingsChangeTime");
                    // The encoder's change timestamp detects settings changed by other clients.
                    // Only a differing value triggers the key-by-key compare, and no log line is
                    // written when nothing differs.
                    if (changeTime != null && (changeTime.longValue() != settingsChangeTime)) {
                        settingsChangeTime = changeTime.longValue();
                        updateModifiedParameters("from outside of this Service", false);
                    }
                }


                // Streaming Server Reflectors Timeout Parameters

                if (ssParamsWaitMillis >= STATUS_POLLING_PERIOD_MILLIS) {
                    // Uses the status period, so the three server timeouts are read every tick.
                    // Changes are published as combo indexes.
                    ssParamsWaitMillis = 0;

                    key = "ssReflectorRTPTimeout";
                    value = getServerTimeoutParameter(key);
                    if (value != null && value.intValue() != ssRtpTimeout) {
                        ssRtpTimeout = value.intValue();
                        update(key, new MTParameter(value, 1, true, 1));
                    }

                    key = "ssReflectorRTSPTimeout";
                    value = getServerTimeoutParameter(key);
                    if (value != null && value.intValue() != ssRtspTimeout) {
                        ssRtspTimeout = value.intValue();
                        update(key, new MTParameter(value, 1, true, 1));
                    }

                    key = "ssReflectorSourceTimeout";
                    value = getServerTimeoutParameter(key);
                    if (value != null && value.intValue() != ssSourceTimeout) {
                        ssSourceTimeout = value.intValue();
                        update(key, new MTParameter(value, 1, true, 1));
                    }
                }


                // Updates capture device parameters
                updateImageParameters();


                // Always dispatch alarms
                m_Alarms.dispatchOverallStatus();

            }

            // polling thread is done...
            log.info("*** Polling thread done. ***");
        }



    }


    ////////////////////////////////////////////////////////////////////////////////////////
    //    Heart Beat Class
    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The HeartBeat class, logs a heartbeat message
     * at the predefined time interval, so that it can be seen that this
     * program is still running.
     */
    class HeartBeat implements Runnable {

        /** Heart beat time period. */
        private static final long HEART_BEAT_PERIOD_MILLIS = 5 * 60 * 1000;  // every 5 minutes

        /** The background heart beat thread instance. */
        private volatile Thread heartBeatThread;


        /**
         * Creates and starts the heartbeat thread.
         */
        public Thread start() {
            // Any previous heartbeat thread is stopped first, so at most one runs per HeartBeat.
            stop();
            heartBeatThread = new Thread(this, "EncoderService.HeartBeat");
            heartBeatThread.start();
            return heartBeatThread;
        }


        /**
         * Stops the heart beat thread.
         */
        public void stop() {

            // The field is nulled first so run() exits at its next loop check. The thread is
            // interrupted every 500 ms until it ends.
            Thread doomed = heartBeatThread;
            heartBeatThread = null;

            if (doomed != null) {
                // wait for the doomed thread to complete
                while (doomed.isAlive()) {
                    doomed.interrupt();
                    try  {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException ie) {
                    }
                }
            }
        }


        /**
         * Logs once at start and then every 300000 ms (5 × 60 × 1000). An interrupt only cuts the
         * sleep short.
         */
        public void run() {

            Thread thisThread = Thread.currentThread();

            // Exits only once stop() has replaced heartBeatThread.
            while (heartBeatThread == thisThread) {

                // print heartbeat
                try {
                    log.info("Heart Beat (every "+ HEART_BEAT_PERIOD_MILLIS + " milli-seconds).");
                    Thread.sleep(HEART_BEAT_PERIOD_MILLIS);
                }
                catch (InterruptedException ie) {
                }
            }

            log.info("*** HeartBeat, heartbeat thread done. ***");

        }
    }

}
