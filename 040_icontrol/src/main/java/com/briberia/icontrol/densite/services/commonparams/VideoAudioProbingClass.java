/*
 * Mirrors a card's audio and video probe settings and alarm states into a parameter map, and turns
 * user edits into card commands. setProbingBytes supplies a memory block; when processProbeOption
 * has set option 1, or a reparse is forced, initProbingData uses getBytes to cut it into 7-byte
 * records. It parses them into per-probe arrays, caches them in probeBytes and writes changed
 * values under PARAMS_* keys. setMessage then feeds single measurement records (type 1) or alarm
 * bitfields (type 0). checkStatus_aud and checkStatus_vid merge alarm bits, enable flags and
 * signal presence into status_all. Value setters, bound by name in the constructor, build a 9-byte
 * command from the cached record.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.VideoAudioProbingInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class VideoAudioProbingClass extends GenericParamClass implements
        VideoAudioProbingInterface {

    /**
     * Callbacks the owner must provide besides the generic ones; initProbingData casts owner to
     * this type, which holds because both constructors only accept a VideoAudioProbingClassOwner.
     */
    public interface VideoAudioProbingClassOwner extends GenericParamClassOwner {
        public void setVideoAudioProbingCommand(
                VideoAudioProbingClass source, byte[] msg,
                String dataKey);

        /**
         * Called by initProbingData right after a parse, once the status buffer has been reset, so
         * that fresh alarm bits can be requested for the new state.
         */
        public void sendGetProbingStatusCommand(VideoAudioProbingClass source);
    }

    /**
     * Position in probingFormatMapping of the format now on the input, used as the first index of
     * the *_vid arrays; it stays -1 until setWorkingFormat runs, and checkStatus_vid does nothing
     * while it is -1.
     */
    protected int workingFormat              = -1;

    /**
     * Stays -1 until setInputSignalPresence runs; only the value 1 counts as signal present, so
     * with the initial -1 every enabled probe reports status 3.
     */
    protected int           inputSignalPresence   = -1;

    /**
     * Scratch map reused by setAUDIO_LOCK_PROBING: it is cleared and refilled with one entry on
     * each call before being passed to owner.notifyParameters.
     */
    protected Map           tollMap               = new HashMap();

	/**
	 * Maps a local format index 0..formatCount-1 to an index into FORMAT_PREFIX; map keys for
	 * format i use FORMAT_PREFIX[probingFormatMapping[i]] while the arrays use i itself. Example:
	 * with mapping {2, 5}, local format 1 publishes keys prefixed by FORMAT_PREFIX[5].
	 */
	protected int[] probingFormatMapping;

    /**
     * Pair-lock flags read by setPARAM_E_aud: flag k set to 1 makes an enable edit on channel 2k
     * or 2k+1 of any group of eight audio probes also go to the other channel of that pair.
     */
    protected int[]         mAUDIO_LOCK_PROBING   = new int[] { 0, 0, 0, 0 };

    protected boolean       parseLittleEndian;
    /**
     * Raw probe memory block read through getBytes; audio records start at START_AUDIO and video
     * records at START_VIDEO.
     */
    protected byte[]        probingBytes;
    /**
     * Set by processProbeOption; parsing in initProbingData (unless forced) and both checkStatus
     * methods act only when it equals 1.
     */
    protected int           probeOption;
    /**
     * Alarm bitfield from a type-0 message; processProbeStatus reads bytes 0 to 7 of it, and each
     * parse in initProbingData replaces it with eight zero bytes.
     */
    protected byte[]        probeStatusBytes;
    /**
     * The four audio arrays hold UI indexes for probes 0..35; -1 means not parsed yet, so the
     * first parse always differs and publishes every value.
     */
    protected int[]         enables_aud;
    protected int[]         values_aud;
    protected int[]         setDurations_aud;
    protected int[]         clearDurations_aud;
    /**
     * Hardware alarm bit per probe from processProbeStatus, where 0 is read as ok by the
     * checkStatus methods; -1 until the first status message, so that message always counts as a
     * change.
     */
    protected int[]         status_hard;
    /**
     * Combined status per probe, 0 ok, 1 error, 2 disabled, 3 no signal; starts at -10 so the
     * first check of each probe always records a change and publishes dCurrent_Status.
     */
    protected int[]         status_all;

    /*
     * commande specifique pour les parametres video : ordre des parametres :
     * format,parametres
     */
    protected int[]         status_vid;
    /**
     * Video arrays are indexed [local format][probe index - 36]: column 0 black limit, 1 white
     * limit, 2 freeze, 3 black detect, the order initProbeVideo parses them in.
     */
    protected int[][]       enables_vid;
    protected int[][]       values_vid;
    protected int[][]       setDurations_vid;
    protected int[][]       clearDurations_vid;

    /* stockage des derniers messages recus */
    protected byte[][][]    probeBytes;

    /**
     * Length of probingFormatMapping; it sizes the video arrays and the first dimension of
     * probeBytes, whose row 0 also holds the 36 audio records.
     */
    protected int           formatCount;
    /**
     * Set once initProbingData has run its parsing branch, even if parsing threw;
     * processProbeStatus and the status rechecks on format or signal change wait for it.
     */
    protected boolean       probeDataInitialized;

    private static final Logger log     = Logger
            .getLogger(VideoAudioProbingClass.class);

    /*
     * il faut remplir une hashmap avec les infos des parametres qui ne changent
     * pas
     */
    protected static HashMap    probeStaticMap        = new HashMap();

    /**
     * Byte offsets in probingBytes where the audio and the video record runs begin.
     */
    static final int            START_AUDIO           = 0;
    static final int            START_VIDEO           = 312;

    static final byte[]         MSG_RESET_A           = new byte[10];
    static final byte[]         MSG_RESET_V           = new byte[10];
    static final byte[]         MSG_RESET             = new byte[10];

    /* alarm level dispatched for each probe status (ok, error, disabled, absent) */
    protected static final int[] ALARM_LEVELS         = new int[] { 0, 1, -1, -2 };

    static {
        // The loop first fills bytes 2..9 (0xFF for the audio and common messages, 0 for video),
        // then bytes 8 and 9 of the audio and video messages are overwritten, so the loop must
        // come first. Result: audio is 0x13 0x05, six 0xFF, 0, 0; video is 0x13 0x05, six 0, 0x0C,
        // 0x88.
        MSG_RESET_A[0] = MSG_RESET_V[0] = MSG_RESET[0] = 0x13;
        MSG_RESET_A[1] = MSG_RESET_V[1] = MSG_RESET[1] = 0x05;
        for (int i = 2; i < 10; i++) {
            MSG_RESET_A[i] = MSG_RESET[i] = -1;
            MSG_RESET_V[i] = 0;
        }
        MSG_RESET_A[8] = 0;
        MSG_RESET_A[9] = 0;
        MSG_RESET_V[8] = 0x0c;
        MSG_RESET_V[9] = -120;
    }

    /* Fills probeStaticMap with the descriptions of the probing parameters */
    protected static void initProbeInfo() {
        MTStatus[] status_ST = new MTStatus[] {
                new MTStatus(LEX.GenericKeys[0], null, 1),
                new MTStatus(LEX.GenericKeys[1], null, 0)
                };

        MTStatus[] status_ST_ER = new MTStatus[] {
                new MTStatus(LEX.GenericKeys[0], null, 1),
                new MTStatus(LEX.GenericKeys[1], null, 3),
                new MTStatus(LEX.GenericKeys[267], null, 0),
                new MTStatus(LEX.GenericKeys[267], null, 0)
            };
       
        MTStatus[] status_ST_OK_ERR = new MTStatus[] {
                new MTStatus(LEX.GenericKeys[0], null, 1),
                new MTStatus(LEX.GenericKeys[1], null, 3)
             };
        
        // Shared choice list where index 0 is off and index 1 is on, matching the 0/1 enable bit
        // parsed from m[2].
        MTChoice[] offOnChoices = new MTChoice[] {
                new MTChoice(LEX.GenericKeys[19], // off
                        null, true),
                new MTChoice(LEX.GenericKeys[18], // on
                        null, true) };
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Lock";
        chInf.choices = offOnChoices;

        // One MTParameter object serves all four lock keys.
        MTParameter lockParameter = new MTParameter(chInf,
                22, true, 2);

        for (int i = 0; i < 4; i++) {
            probeStaticMap.put(AUDIO_LOCK_PROBING_I[i], lockParameter);
        }

        chInf = new MTChoiceInfo();
        chInf.name = "Enable";
        chInf.choices = offOnChoices;

        MTParameter enableParameter = new MTParameter(chInf,
                22, true, 2);

        // The two set-duration sliders differ only in their second argument, 0.0 versus 1.0, in
        // line with durMin 0 for the black and white limit probes and a minimum of 1 for all other
        // probes in parseGeneric_*.
        MTSliderInfo slInfo = new MTSliderInfo("Set Duration", 0.0, 90.0, 1.0, 5,
                10.0, "sec");
        MTParameter duration0Parameter = new MTParameter(slInfo,
                21, true, 1);

        slInfo = new MTSliderInfo("Set Duration", 1.0, 90.0, 1.0, 5, 10.0, "sec");
        MTParameter duration1Parameter = new MTParameter(slInfo,
                21, true, 1);

        slInfo = new MTSliderInfo("Clear Duration", 0.0, 10.0, 1.0, 2, 0.0, "sec");
        MTParameter clearParameter = new MTParameter(slInfo,
                21, true, 1);

        // Audio probes 0..35 use unprefixed keys; video probes 36..39 get one key per
        // FORMAT_PREFIX entry, for every prefix and not only the mapped ones.
        for (int i = 0; i < 36; i++) {
            probeStaticMap.put(PARAMS_E_INFO[i], enableParameter);
            probeStaticMap.put(PARAMS_D_INFO[i], duration1Parameter);
            probeStaticMap.put(PARAMS_CLEAR_INFO[i], clearParameter);
        }

        for (int format = 0; format < FORMAT_PREFIX.length; format++) {

            for (int i = 36; i <= 39; i++) {
                probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_E_INFO[i],
                        enableParameter);
                probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_D_INFO[i],
                        duration1Parameter);
                probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_CLEAR_INFO[i],
                        clearParameter);
            }
            // These puts overwrite the duration1Parameter entries the inner loop just stored for
            // probes 36 and 37, so they must stay after that loop.
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_D_INFO[36],
                    duration0Parameter);
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_D_INFO[37],
                    duration0Parameter);
        }

        slInfo = new MTSliderInfo("Overload", -12.0, 0.0, 1.0, 5, -12.0, "dB");
        MTParameter paramOverload = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Silence", -80.0, -40.0, 1.0, 5, -80.0, "dB");
        MTParameter paramSilence = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Min Level", -40.0, -20.0, 1.0, 5, -40.0, "dB");
        MTParameter paramMinLevel = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Max Level", -20.0, 0.0, 1.0, 5, -20.0, "dB");
        MTParameter paramMaxLevel = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Phase", 95.0, 180.0, 5.0, 5, 95.0, "degrees");
        MTParameter paramPhase = new MTParameter(slInfo,
                21, true, 2);

        // Value descriptions follow the audio index layout used by initProbeAudio and
        // processMeasurementConfig: 0..7 overload, 8..15 silence, 16..23 min level, 24..31 max
        // level, 32..35 phase.
        for (int i = 0; i < 8; i++) {
            probeStaticMap.put(PARAMS_V_INFO[8 + i], paramSilence);
            probeStaticMap.put(PARAMS_V_INFO[16 + i], paramMinLevel);
            probeStaticMap.put(PARAMS_V_INFO[24 + i], paramMaxLevel);
            probeStaticMap.put(PARAMS_V_INFO[0 + i], paramOverload);
        }
        for (int i = 0; i < 4; i++) {
            probeStaticMap.put(PARAMS_V_INFO[32 + i], paramPhase);
        }

        slInfo = new MTSliderInfo("White Max", 550.0, 760.0, 10.0, 5, 550.0, "mV");
        MTParameter paramWhiteMax = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Black Min", -25.0, 50.0, 1.0, 5, 80.0, "mV");
        MTParameter paramBlackMin = new MTParameter(slInfo,
                21, true, 2);

        slInfo = new MTSliderInfo("Black Detect", 0.0, 140.0, 10.0, 5, 0.0, "mV");
        MTParameter paramBlackDetect = new MTParameter(slInfo,
                21, true, 2);

        // Three choices so that the 0..2 index from parseFreeze selects Noisy, Normal or HiQ.
        chInf = new MTChoiceInfo();
        chInf.name = "Image Quality";
        chInf.choices = new MTChoice[3];
        chInf.choices[0] = new MTChoice(
                "Noisy",
                null, true);
        chInf.choices[1] = new MTChoice(
                "Normal",
                null, true);
        chInf.choices[2] = new MTChoice(
                "HiQ",
                null, true);

        MTParameter paramFreezeDetect = new MTParameter(chInf,
                22, true, 2);

        // Video value descriptions per prefix: 36 black min, 37 white max, 38 freeze quality, 39
        // black detect, the same probe order as initProbeVideo.
        for (int format = 0; format < FORMAT_PREFIX.length; format++) {
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_V_INFO[37],
                    paramWhiteMax);
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_V_INFO[36],
                    paramBlackMin);
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_V_INFO[39],
                    paramBlackDetect);
            probeStaticMap.put(FORMAT_PREFIX[format] + PARAMS_V_INFO[38],
                    paramFreezeDetect);
        }

        // The same status array backs both global alarm entries; the fallback path of
        // initProbingData publishes index 2 for both.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Video Alarm Status";
        MTStatus[] status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[0],
                null, 1);
        status[1] = new MTStatus(LEX.GenericKeys[1],
                null, 3);
        status[2] = new MTStatus(LEX.GenericKeys[267],
                null, 0);
        stInfo.status = status;
        probeStaticMap.put("vVidAlarmGlobalStatus_INFO", new MTParameter(
                stInfo, 23, true,
                1));
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Alarm Status";
        stInfo.status = status;
        probeStaticMap.put("vAudAlarmGlobalStatus_INFO", new MTParameter(
                stInfo, 23, true,
                1));
    }

    /**
     * Same as the three-argument constructor with parseLittleEndian false.
     */
    public VideoAudioProbingClass(
            VideoAudioProbingClassOwner owner,
            int[] probingFormatMapping) {
    	this(owner, probingFormatMapping, false);
    }
    
    /**
     * Stores the format mapping and registers reflection handlers that bind each key from
     * PARAMS_E, PARAMS_D, PARAMS_CLEAR, PARAMS_V and the lock list to a method name on this class
     * taking (String, Object). Nothing is parsed here; data arrives later through setProbingBytes
     * and processProbeOption.
     */
    public VideoAudioProbingClass(
            VideoAudioProbingClassOwner owner,
            int[] probingFormatMapping, boolean parseLittleEndian) {
        super(owner);

        formatCount = probingFormatMapping.length;
        this.probingFormatMapping = probingFormatMapping;
        
        this.parseLittleEndian = parseLittleEndian;

        // An exception anywhere in this block is logged and skips the remaining registrations,
        // while the object is still constructed.
        try {
            Class[] params = new Class[] { Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object") };

            for (int i = 0; i < 36; i++) {
                registerHandler2(serviceCommands, PARAMS_E[i],
                        "setPARAM_E_" + i, params);
                registerHandler2(serviceCommands, PARAMS_D[i],
                        "setPARAM_D_" + i, params);
                registerHandler2(serviceCommands, PARAMS_CLEAR[i],
                        "setPARAM_CL_" + i, params);
                registerHandler2(serviceCommands, PARAMS_V[i], "setPARAM_V_" + i,
                        params);
            }

            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_PROBING[i],
                        "setAUDIO_LOCK_PROBING_" + i, params);
            }

            // Video handler names give the probe column first and the local format second: probe
            // 36 of local format i maps to setPARAM_V_E_0_i, which calls setPARAM_E_vid(0, i).
            for (int i = 0; i < formatCount; i++) {

                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_E[36],
                        "setPARAM_V_E_0_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_D[36],
                        "setPARAM_V_D_0_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_CLEAR[36],
                        "setPARAM_V_CL_0_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_V[36],
                        "setPARAM_V_V_0_" + i, params);
            }

            for (int i = 0; i < formatCount; i++) {
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_E[37],
                        "setPARAM_V_E_1_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_D[37],
                        "setPARAM_V_D_1_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_CLEAR[37],
                        "setPARAM_V_CL_1_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_V[37],
                        "setPARAM_V_V_1_" + i, params);
            }

            for (int i = 0; i < formatCount; i++) {
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_E[38],
                        "setPARAM_V_E_2_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_D[38],
                        "setPARAM_V_D_2_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_CLEAR[38],
                        "setPARAM_V_CL_2_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_V[38],
                        "setPARAM_V_V_2_" + i, params);
            }

            for (int i = 0; i < formatCount; i++) {
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_E[39],
                        "setPARAM_V_E_3_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_D[39],
                        "setPARAM_V_D_3_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_CLEAR[39],
                        "setPARAM_V_CL_3_" + i, params);
                registerHandler2(
                        serviceCommands,
                        FORMAT_PREFIX[probingFormatMapping[i]] + PARAMS_V[39],
                        "setPARAM_V_V_3_" + i, params);
            }

            // The two reset keys map to resetAll_V and resetAll_A, which ignore their arguments.
            registerHandler2(serviceCommands, "dReset_Current_V", "resetAll_V",
                    params);
            registerHandler2(serviceCommands, "dReset_Current_A", "resetAll_A",
                    params);

        }
        catch (Exception ex) {
            log.error("cinit", ex);
        }
    }

    public void resetAll_V(String type, Object val) {
        // Sends the fixed video reset message with command code 4869 under the dReset_Current_V
        // key; no stored value is changed here.
        owner.setCardCommand(this, 4869, MSG_RESET_V, "dReset_Current_V", false);
    }

    public void resetAll_A(String type, Object val) {
        // Same as resetAll_V with the audio reset message and the dReset_Current_A key.
        owner.setCardCommand(this, 4869, MSG_RESET_A, "dReset_Current_A", false);
    }

    /**
     * Alarm objects indexed by probe number; checkStatus_vid dispatches to alarms[36..39], so
     * setAlarms must supply at least 40 entries before any video status change.
     */
    ServiceAlarm2[] alarms;

    public void setAlarms(ServiceAlarm2[] alarms) {
        this.alarms = alarms;
    }

    public ServiceAlarm2[] getAlarms() {
        return alarms;
    }

    /**
     * Fills a parameter map with the shared static descriptions plus the current value of each of
     * the four lock flags, read through ServiceConstants.IntegerParams.
     */
    public void initInfo(Map map) {

        map.putAll(probeStaticMap);

        map.put(AUDIO_LOCK_PROBING[0],
                ServiceConstants.IntegerParams[mAUDIO_LOCK_PROBING[0]]);
        map.put(AUDIO_LOCK_PROBING[1],
                ServiceConstants.IntegerParams[mAUDIO_LOCK_PROBING[1]]);
        map.put(AUDIO_LOCK_PROBING[2],
                ServiceConstants.IntegerParams[mAUDIO_LOCK_PROBING[2]]);
        map.put(AUDIO_LOCK_PROBING[3],
                ServiceConstants.IntegerParams[mAUDIO_LOCK_PROBING[3]]);
    }

    public void setWorkingFormat(int format, Map exMap) {
        // Acts only on a real change. The new format is published as vProbedFormat and, once data
        // is parsed, the four video statuses are recomputed because checkStatus_vid reads enable
        // flags from the row of the working format; switching from 0 to 1 makes it read
        // enables_vid[1][0..3].
        if(workingFormat != format) {
            exMap.put("vProbedFormat",
                ServiceConstants.IntegerParams[format]);
            workingFormat = format;
            if (probeDataInitialized) {
                checkStatus_vid(36, exMap);
                checkStatus_vid(37, exMap);
                checkStatus_vid(38, exMap);
                checkStatus_vid(39, exMap);
            }
        }
    }

    public void setInputSignalPresence(int presence, Map exMap) {
        // On a real change of presence, all 40 statuses are recomputed once data is parsed, since
        // presence decides between status 3 and the alarm bit for every enabled probe.
        if(inputSignalPresence != presence) {
            inputSignalPresence = presence;
            if (probeDataInitialized) {
                checkStatus_vid(36, exMap);
                checkStatus_vid(37, exMap);
                checkStatus_vid(38, exMap);
                checkStatus_vid(39, exMap);

                for (int i = 0; i < 36; i++) {
                    checkStatus_aud(i, exMap);
                }
            }
        }
    }

    /**
     * dataReady is passed on as forceReparse, so true reparses the block even after initialization
     * or while probeOption is not 1.
     */
    public void setProbingBytes(byte[] probingBytes, Map exMap,
            boolean dataReady) {
        this.probingBytes = probingBytes;
        initProbingData(exMap, dataReady);
    }

    public void setMessage(int msgType, byte[] m, Map exMap) {
        // Type 0 is an alarm bitfield and type 1 a single measurement record laid out like the
        // records getBytes builds; other types are ignored.
        if (msgType == 0) {
            this.probeStatusBytes = m;
            processProbeStatus(exMap, false);
        }
        else if (msgType == 1) {
            processMeasurementConfig(m, exMap);
        }
    }

    /**
     * Stores the option and tries the first parse; parsing needs the block to be present, so the
     * block and the option can arrive in either order.
     */
    public void processProbeOption(int probeStatus, Map exMap) {
        this.probeOption = probeStatus;
        initProbingData(exMap, false);
    }

    protected boolean isSignalPresent() {
        return this.inputSignalPresence == 1;
    }

    /**
     * Parses only when probingBytes is set and either probeOption is 1 before the first parse or
     * forceReparse is true; each parse reallocates all state, then republishes it. With
     * formatCount 4 the last video record starts at offset 576, so the block must hold at least
     * 582 bytes; for formatCount of at least 1 the minimum is 72 * formatCount + 294.
     */
    protected void initProbingData(Map exMap, boolean forceReparse) {
        if (this.probingBytes != null) {
            if (((this.probeOption == 1) && !this.probeDataInitialized)
                    || forceReparse) {
                this.enables_aud = new int[36];
                this.values_aud = new int[36];
                this.setDurations_aud = new int[36];
                this.clearDurations_aud = new int[36];
                this.status_all = new int[PARAMS_NAME.length];
                this.status_hard = new int[PARAMS_NAME.length];
                // A fresh all-zero status buffer drops any status message stored before this
                // parse, which is why new status is requested at the end of this branch.
                this.probeStatusBytes = new byte[8];
                this.status_vid = new int[4];
                Arrays.fill(this.enables_aud, -1);
                Arrays.fill(this.values_aud, -1);
                Arrays.fill(this.setDurations_aud, -1);
                Arrays.fill(this.clearDurations_aud, -1);
                Arrays.fill(status_all, -10);
                Arrays.fill(status_hard, -1);

                Arrays.fill(this.status_vid, -10);

                // Video
                this.enables_vid = new int[formatCount][4];
                this.values_vid = new int[formatCount][4];
                this.setDurations_vid = new int[formatCount][4];
                this.clearDurations_vid = new int[formatCount][4];

                // Common
                this.probeBytes = new byte[formatCount][PARAMS_NAME.length][];

                for (int i = 0; i < formatCount; i++) {
                    Arrays.fill(this.enables_vid[i], -1);
                    Arrays.fill(this.values_vid[i], -1);
                    Arrays.fill(this.setDurations_vid[i], -1);
                    Arrays.fill(this.clearDurations_vid[i], -1);
                }

                // Static descriptions are put into the map before the parsed values, so both reach
                // the caller in the same update.
                exMap.putAll(probeStaticMap);

                // A parse failure is logged but initialization still completes, leaving unparsed
                // entries at -1 and their probeBytes slots null.
                try {
                    initProbeVideo(exMap);
                    initProbeAudio(exMap);
                }
                catch (Exception ex) {
                    log.error("Error parsing memblock", ex);
                }
                // The flag is set before the status request so that processProbeStatus, which
                // needs it, accepts the status that follows.
                this.probeDataInitialized = true;

                ((VideoAudioProbingClassOwner)owner)
                        .sendGetProbingStatusCommand(this);
            }
            else {
                // Reached when the block is present but nothing is reparsed, including repeat
                // calls after initialization; both global alarm statuses get IntegerParams[2].
                exMap.put("vAudAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);
                exMap.put("vVidAlarmGlobalStatus", ServiceConstants.IntegerParams[2]);
            }
        }
    }

    /**
     * Each format takes 72 bytes from START_VIDEO: black limit at +0, white limit at +6, freeze at
     * +24, black at +48, and the bytes between are not read. Format 1 therefore reads offsets 384,
     * 390, 408 and 432. Byte 0 of each record carries the local format index that the parsers use
     * for the *_vid arrays.
     */
    protected void initProbeVideo(Map map) {

        int start = START_VIDEO;
        int idxByte = 0;
        byte[] b;
        for (int i = 0; i < formatCount; i++) {

            b = getBytes(i, 36, start + idxByte);
            this.probeBytes[i][36] = b;
            parseBlackLimitMin(b, map);
            idxByte += 6;

            b = getBytes(i, 37, start + idxByte);
            this.probeBytes[i][37] = b;
            parseWhiteLimitMax(b, map);
            idxByte += 6 * 3;

            b = getBytes(i, 38, start + idxByte);
            this.probeBytes[i][38] = b;
            parseFreeze(b, map);
            idxByte += 6 * 4;

            b = getBytes(i, 39, start + idxByte);
            this.probeBytes[i][39] = b;
            parseBlack(b, map);
            idxByte += 6 * 4;
        }
    }

    /**
     * UI index is raw + 25, passed through checkRange with bounds 0 and 75; setPARAM_BlackLimitMin
     * sends index - 25, so raw 5 gives index 30 and index 30 is sent as 5. Only a changed index is
     * written, under the prefixed PARAMS_V key.
     */
    protected void parseBlackLimitMin(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_vid(format, idx, 0, m, map,0);
        int tmp = 25 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 75);
        if (this.values_vid[format][0] != tmp) {
            this.values_vid[format][0] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * UI index is raw - 55 with bounds 0 and 21, the inverse of setPARAM_WhiteLimitMax; raw 58
     * gives index 3.
     */
    protected void parseWhiteLimitMax(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
  
        parseGeneric_vid(format, idx, 1, m, map,0);

        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]) - 55;
        tmp = checkRange(tmp, 0, 21);
        if (this.values_vid[format][1] != tmp) {
            this.values_vid[format][1] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Only byte m[4] is used, with bounds 0 and 2, to select one of the three image-quality
     * choices; the set duration is read with durMin 1.
     */
    protected void parseFreeze(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        
        parseGeneric_vid(format, idx, 2, m, map,1);
        int tmp = checkRange(m[4], 0, 2);
        if (this.values_vid[format][2] != tmp) {
            this.values_vid[format][2] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * The raw value is used directly as the index, with bounds 0 and 14, and the set duration is
     * read with durMin 1.
     */
    protected void parseBlack(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        
        parseGeneric_vid(format, idx, 3, m, map,1);
        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 14);
        if (this.values_vid[format][3] != tmp) {
            this.values_vid[format][3] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Shared by the four video parsers: idxArray is the column in the *_vid arrays and idx
     * (36..39) selects the key. The set duration is raw with bounds durMin..90 minus durMin, so
     * with durMin 1 raw 10 becomes index 9; the clear duration uses bounds 0..10 as is.
     */
    protected void parseGeneric_vid(int format, int idx, int idxArray,
            byte[] m, Map map, int durMin) {
        int tmp = m[2] & 1;

        if (this.enables_vid[format][idxArray] != tmp) {
            this.enables_vid[format][idxArray] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_E[idx],
                    ServiceConstants.IntegerParams[tmp]);

            // An enable change rechecks status because a disabled probe reports status 2 whatever
            // its alarm bit.
            checkStatus_vid(idx, map);
        }

        tmp = checkRange(m[5], durMin, 90);
        tmp -= durMin;

        if (this.setDurations_vid[format][idxArray] != tmp) {
            this.setDurations_vid[format][idxArray] = tmp;
            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_D[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }

        tmp = checkRange(m[6], 0, 10);
        if (this.clearDurations_vid[format][idxArray] != tmp) {
            this.clearDurations_vid[format][idxArray] = tmp;

            map.put(FORMAT_PREFIX[probingFormatMapping[format]] + PARAMS_CLEAR[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Computes the combined status of video probe idx (36..39) from the row of the working format.
     * A change is stored in status_all, sent to alarms[idx] with the level from ALARM_LEVELS, and
     * the whole status_all array is published as dCurrent_Status.
     */
    protected void checkStatus_vid(int idx, Map exMap) {
    	if(workingFormat == -1) return;
        int idx_0 = idx - 36;

        if (this.probeOption == 1) {
            boolean changed = false;
            // 2 = disabled, 3 = no signal, 0 = ok, 1 = error
            int tmp = 0;
            if (this.enables_vid[this.workingFormat][idx_0] == 0) {
                tmp = 2;
            }
            else if (!isSignalPresent()) {
                tmp = 3;
            }
            else if (this.status_hard[idx] == 0) {
                tmp = 0;
            }
            else {
                tmp = 1;
            }

            if (this.status_all[idx] != tmp) {
                this.status_all[idx] = tmp;
                // Example: status 3 (no signal) dispatches level ALARM_LEVELS[3] = -2 on
                // alarms[idx].
                dispatchAlarm(alarms[idx], ALARM_LEVELS[tmp], -1L);
                changed = true;
            }
            if (changed) {
                exMap.put("dCurrent_Status", new MTParameter(
                        this.status_all,
                        1, true,
                        1));
            }
        }
    }

    /**
     * Reads 36 audio records into row 0 of probeBytes, six bytes apart: overload 0..7 at offsets
     * 0..42, silence at 48..90, min level at 96..138, max level at 144..186, then the four phase
     * records.
     */
    protected void initProbeAudio(Map map) {
        int start = START_AUDIO;
        int idxByte = 0;
        byte[] b;
        for (int i = 0; i < 8; i++) {
            b = getBytes(0, i, start + idxByte);
            this.probeBytes[0][i] = b;
            parseOverload(b, map);
            idxByte += 6;
        }
        for (int i = 0; i < 8; i++) {
            b = getBytes(0, 8 + i, start + idxByte);
            this.probeBytes[0][8 + i] = b;
            parseSilence(b, map);
            idxByte += 6;
        }
        for (int i = 0; i < 8; i++) {
            b = getBytes(0, 16 + i, start + idxByte);
            this.probeBytes[0][16 + i] = b;
            parseMinLevel(b, map);
            idxByte += 6;
        }
        for (int i = 0; i < 8; i++) {
            b = getBytes(0, 24 + i, start + idxByte);
            this.probeBytes[0][24 + i] = b;
            parseMaxLevel(b, map);
            idxByte += 6;
        }
        for(int i=0;i<4;i++){
            // After the four loops idxByte is 32 * 6 = 192, so the first phase probe reads from
            // offset 240 and each next one 6 bytes further.
            b = getBytes(0, 32 + i, start + idxByte + 48);
            this.probeBytes[0][32 + i] = b;
            parsePhase(b, map);
            idxByte += 6;
        }
    }

    /**
     * UI index is raw + 12 with bounds 0 and 12; raw -12 gives 0 and raw 0 gives 12, the inverse
     * of setPARAM_Overload.
     */
    protected void parseOverload(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        int tmp = 12 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 12);
        if (this.values_aud[idx] != tmp) {
            this.values_aud[idx] = tmp;
            map.put(PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * UI index is raw + 80 with bounds 0 and 40; raw -60 gives 20, the inverse of
     * setPARAM_Silence.
     */
    protected void parseSilence(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        
        parseGeneric_aud(format, idx, m, map);
        int tmp = 80 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 40);
        if (this.values_aud[idx] != tmp) {
            this.values_aud[idx] = tmp;
            map.put(PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * UI index is raw + 40 with bounds 0 and 20; raw -30 gives 10, the inverse of
     * setPARAM_LevelMin.
     */
    protected void parseMinLevel(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        int tmp = 40 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 20);
        if (this.values_aud[idx] != tmp) {
            this.values_aud[idx] = tmp;
            map.put(PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * UI index is raw + 20 with bounds 0 and 20; raw -10 gives 10, the inverse of
     * setPARAM_LevelMax.
     */
    protected void parseMaxLevel(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        int tmp = 20 + DensiteByteParser.get2BytesVal(m[3], m[4]);
        tmp = checkRange(tmp, 0, 20);
        if (this.values_aud[idx] != tmp) {
            this.values_aud[idx] = tmp;
            map.put(PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Raw - 95 with bounds 0 and 85, then integer division by 5 gives index 0..17: raw 130 gives
     * 35 and then 7, and setPARAM_Phase sends 95 + 7 * 5 = 130 back. Raw values between steps
     * round down.
     */
    protected void parsePhase(byte[] m, Map map) {
        int format = m[0];
        int idx = m[1];
        parseGeneric_aud(format, idx, m, map);

        int tmp = DensiteByteParser.get2BytesVal(m[3], m[4]) - 95;
        tmp = checkRange(tmp, 0, 85);
        tmp /= 5;

        if (this.values_aud[idx] != tmp) {
            this.values_aud[idx] = tmp;
            map.put(PARAMS_V[idx],
                    ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * The format argument is not used; audio probes are addressed by idx alone. The set duration
     * is raw with bounds 1..90 minus 1, giving 0..89, the inverse of setPARAM_D_aud which sends
     * index + 1.
     */
    protected void parseGeneric_aud(int format, int idx, byte[] m, Map map) {
        int tmp = m[2] & 1;

        if (this.enables_aud[idx] != tmp) {
            this.enables_aud[idx] = tmp;
            map.put(PARAMS_E[idx], ServiceConstants.IntegerParams[tmp]);

            checkStatus_aud(idx, map);
        }

        tmp = checkRange(m[5], 1, 90) - 1;
        if (this.setDurations_aud[idx] != tmp) {
            this.setDurations_aud[idx] = tmp;
            map.put(PARAMS_D[idx], ServiceConstants.IntegerParams[tmp]);
        }

        tmp = checkRange(m[6], 0, 10);
        if (this.clearDurations_aud[idx] != tmp) {
            this.clearDurations_aud[idx] = tmp;

            map.put(PARAMS_CLEAR[idx], ServiceConstants.IntegerParams[tmp]);
        }
    }

    /**
     * Same status rules as checkStatus_vid, but with no working-format check and no alarm
     * dispatch; a change only republishes dCurrent_Status.
     */
    protected void checkStatus_aud(int idx, Map exMap) {
        if (this.probeOption == 1) {

            boolean changed = false;
            // 2 = disabled, 3 = no signal, 0 = ok, 1 = error
            int tmp = 0;
            if (this.enables_aud[idx] == 0) {
                tmp = 2;
            }
            else if (!isSignalPresent()) {
                tmp = 3;
            }
            else if (this.status_hard[idx] == 0) {
                tmp = 0;
            }
            else {
                tmp = 1;
            }
            if (this.status_all[idx] != tmp) {
                this.status_all[idx] = tmp;
                changed = true;
            }

            if (changed) {
                exMap.put("dCurrent_Status", new MTParameter(
                        this.status_all,
                        1, true,
                        1));
            }
        }
    }

    /**
     * Routes one record from the card by the measure id in m[1]: ids 0..31 go to the audio parsers
     * in blocks of eight, and ids matching MESURES_IDX[36..39] go to the video parsers after m[1]
     * is rewritten to 36..39. The record array is modified in place and kept in probeBytes as the
     * template for later setter messages.
     */
    protected void processMeasurementConfig(byte[] m, Map exMap) {
        if ((m[1] >= 0) && (m[1] < 44)) {
            if (m[1] <= 7) {
                parseOverload(m, exMap);
            }
            else if (m[1] <= 15) {
                parseSilence(m, exMap);
            }
            else if (m[1] <= 23) {
                parseMinLevel(m, exMap);
            }
            else if (m[1] <= 31) {
                parseMaxLevel(m, exMap);
            }
            else if(m[1]>=40 && m[1]<=43){
                // Renumbering comes before the store below, so phase records land in slots 32..35
                // like those filled by initProbeAudio; id 42 becomes 34.
                m[1]=(byte)(32+(m[1]-40));
                parsePhase(m, exMap);
            }
            
            probeBytes[0][m[1]] = m;
        }
        else if (m[1] == MESURES_IDX[36]) {
            m[1] = 36;
            parseBlackLimitMin(m, exMap);
            // m[0] is taken as the local format index, both by the parser for its arrays and here
            // for the cache row.
            probeBytes[m[0]][36] = m;
        }
        else if (m[1] == MESURES_IDX[37]) {
            m[1] = 37;
            parseWhiteLimitMax(m, exMap);
            probeBytes[m[0]][37] = m;
        }
        else if (m[1] == MESURES_IDX[38]) {
            m[1] = 38;
            parseFreeze(m, exMap);
            probeBytes[m[0]][38] = m;
        }
        else if (m[1] == MESURES_IDX[39]) {
            m[1] = 39;
            parseBlack(m, exMap);
            probeBytes[m[0]][39] = m;
        }
    }

    /**
     * Unpacks the bitfield into status_hard, most significant bit first: byte 0 bit 7 is probe 0,
     * byte 3 bit 0 is probe 31, and byte 5 bits 7..4 give 32..35; byte 4 is not read. Only changed
     * bits trigger a recheck, unless forceRefresh is true.
     */
    protected void processProbeStatus(Map exMap, boolean forceRefresh) {
        // status_hard ne doit être que les alarmes physiques.
        if ((this.probeStatusBytes != null) && this.probeDataInitialized) {
            int idxAlarm = 0;

            for (int idxByte = 0; idxByte <= 3; idxByte++) {
                for (int i = 7; i >= 0; i--) {
                    int tmp = (probeStatusBytes[idxByte] >> i) & 1;
                    if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                        this.status_hard[idxAlarm] = tmp;
                        checkStatus_aud(idxAlarm, exMap);
                    }
                    idxAlarm++;
                }
            }

            for (int i = 7; i >= 4; i--) {
                int tmp = (probeStatusBytes[5] >> i) & 1;
                if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                    this.status_hard[idxAlarm] = tmp;
                    checkStatus_aud(idxAlarm, exMap);
                }
                idxAlarm++;
            }
            // Video probe bits are spread out: byte 6 bits 3 and 2 give probes 36 and 37, byte 7
            // bits 7 and 3 give 38 and 39.
            int tmp = (probeStatusBytes[6] >> 3) & 1;
            if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                this.status_hard[idxAlarm] = (probeStatusBytes[6] >> 3) & 1;
                checkStatus_vid(idxAlarm, exMap);
            }
            idxAlarm++;
            tmp = (probeStatusBytes[6] >> 2) & 1;
            if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                this.status_hard[idxAlarm] = (probeStatusBytes[6] >> 2) & 1;
                checkStatus_vid(idxAlarm, exMap);
            }
            idxAlarm++;
            tmp = (probeStatusBytes[7] >> 7) & 1;
            if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                this.status_hard[idxAlarm] = (probeStatusBytes[7] >> 7) & 1;
                checkStatus_vid(idxAlarm, exMap);
            }
            idxAlarm++;
            tmp = (probeStatusBytes[7] >> 3) & 1;
            if ((this.status_hard[idxAlarm] != tmp) || forceRefresh) {
                this.status_hard[idxAlarm] = (probeStatusBytes[7] >> 3) & 1;
                checkStatus_vid(idxAlarm, exMap);
            }
        }
    }

    /**
     * Builds the 7-byte record the parsers read: format, measure index, then block bytes idx,
     * idx+3, idx+2, idx+4, idx+5. Byte idx+1 is skipped and idx+2 and idx+3 are swapped, so
     * get2BytesVal receives them as (idx+3, idx+2). At offset 0, block bytes b0..b5 give [format,
     * mesure, b0, b3, b2, b4, b5].
     */
    protected byte[] getBytes(int format, int mesure, int idx) {
        byte[] b = new byte[7];
        b[0] = (byte) format;
        b[1] = (byte) mesure;
        b[2] = probingBytes[idx];
        b[3] = probingBytes[idx + 3];
        b[4] = probingBytes[idx + 2];
        b[5] = probingBytes[idx + 4];
        b[6] = probingBytes[idx + 5];
        return b;
    }

    /**
     * Clears owner and alarms; after this, any setter, reset, parse or video status change that
     * uses them would throw a NullPointerException.
     */
    public void cleanUp() {
        this.owner = null;
        this.alarms = null;
    }

    /* Gestion generique des setters */

    public void setAUDIO_LOCK_PROBING_0(String type, Object val) {
        setAUDIO_LOCK_PROBING(0, type, val);
    }

    public void setAUDIO_LOCK_PROBING_1(String type, Object val) {
        setAUDIO_LOCK_PROBING(1, type, val);
    }

    public void setAUDIO_LOCK_PROBING_2(String type, Object val) {
        setAUDIO_LOCK_PROBING(2, type, val);
    }

    public void setAUDIO_LOCK_PROBING_3(String type, Object val) {
        setAUDIO_LOCK_PROBING(3, type, val);
    }

    /**
     * Stores the flag and reports the new value to the owner; no card command is sent, the flag
     * only changes how later enable edits in setPARAM_E_aud are applied. val must be an Integer
     * that is a valid IntegerParams index.
     */
    public void setAUDIO_LOCK_PROBING(int idx, String type, Object val) {

        tollMap.clear();
        synchronized (tollMap) {

            tollMap.put(AUDIO_LOCK_PROBING[idx],
                    ServiceConstants.IntegerParams[((Integer) val).intValue()]);
        }
        this.mAUDIO_LOCK_PROBING[idx] = ((Integer) val).intValue();
        owner.notifyParameters(tollMap);
    }

    /**
     * One public entry per audio probe, found by name through registerHandler2, each forwarding
     * only its index; the D, CL and V groups below follow the same pattern.
     */
    public void setPARAM_E_0(String type, Object val) {
        setPARAM_E_aud(0, type, val);
    }

    public void setPARAM_E_1(String type, Object val) {
        setPARAM_E_aud(1, type, val);
    }

    public void setPARAM_E_2(String type, Object val) {
        setPARAM_E_aud(2, type, val);
    }

    public void setPARAM_E_3(String type, Object val) {
        setPARAM_E_aud(3, type, val);
    }

    public void setPARAM_E_4(String type, Object val) {
        setPARAM_E_aud(4, type, val);
    }

    public void setPARAM_E_5(String type, Object val) {
        setPARAM_E_aud(5, type, val);
    }

    public void setPARAM_E_6(String type, Object val) {
        setPARAM_E_aud(6, type, val);
    }

    public void setPARAM_E_7(String type, Object val) {
        setPARAM_E_aud(7, type, val);
    }

    public void setPARAM_E_8(String type, Object val) {
        setPARAM_E_aud(8, type, val);
    }

    public void setPARAM_E_9(String type, Object val) {
        setPARAM_E_aud(9, type, val);
    }

    public void setPARAM_E_10(String type, Object val) {
        setPARAM_E_aud(10, type, val);
    }

    public void setPARAM_E_11(String type, Object val) {
        setPARAM_E_aud(11, type, val);
    }

    public void setPARAM_E_12(String type, Object val) {
        setPARAM_E_aud(12, type, val);
    }

    public void setPARAM_E_13(String type, Object val) {
        setPARAM_E_aud(13, type, val);
    }

    public void setPARAM_E_14(String type, Object val) {
        setPARAM_E_aud(14, type, val);
    }

    public void setPARAM_E_15(String type, Object val) {
        setPARAM_E_aud(15, type, val);
    }

    public void setPARAM_E_16(String type, Object val) {
        setPARAM_E_aud(16, type, val);
    }

    public void setPARAM_E_17(String type, Object val) {
        setPARAM_E_aud(17, type, val);
    }

    public void setPARAM_E_18(String type, Object val) {
        setPARAM_E_aud(18, type, val);
    }

    public void setPARAM_E_19(String type, Object val) {
        setPARAM_E_aud(19, type, val);
    }

    public void setPARAM_E_20(String type, Object val) {
        setPARAM_E_aud(20, type, val);
    }

    public void setPARAM_E_21(String type, Object val) {
        setPARAM_E_aud(21, type, val);
    }

    public void setPARAM_E_22(String type, Object val) {
        setPARAM_E_aud(22, type, val);
    }

    public void setPARAM_E_23(String type, Object val) {
        setPARAM_E_aud(23, type, val);
    }

    public void setPARAM_E_24(String type, Object val) {
        setPARAM_E_aud(24, type, val);
    }

    public void setPARAM_E_25(String type, Object val) {
        setPARAM_E_aud(25, type, val);
    }

    public void setPARAM_E_26(String type, Object val) {
        setPARAM_E_aud(26, type, val);
    }

    public void setPARAM_E_27(String type, Object val) {
        setPARAM_E_aud(27, type, val);
    }

    public void setPARAM_E_28(String type, Object val) {
        setPARAM_E_aud(28, type, val);
    }

    public void setPARAM_E_29(String type, Object val) {
        setPARAM_E_aud(29, type, val);
    }

    public void setPARAM_E_30(String type, Object val) {
        setPARAM_E_aud(30, type, val);
    }

    public void setPARAM_E_31(String type, Object val) {
        setPARAM_E_aud(31, type, val);
    }
    
    public void setPARAM_E_32(String type, Object val) {
        setPARAM_E_aud(32, type, val);
    }
    public void setPARAM_E_33(String type, Object val) {
        setPARAM_E_aud(33, type, val);
    }
    public void setPARAM_E_34(String type, Object val) {
        setPARAM_E_aud(34, type, val);
    }
    public void setPARAM_E_35(String type, Object val) {
        setPARAM_E_aud(35, type, val);
    }

    /**
     * getNewIntVal combines type, the requested value and the current enable into a value within
     * 0..1, and Integer.MAX_VALUE means nothing is sent. The local arrays are not updated here;
     * they change only when a record for this probe is parsed again.
     */
    protected void setPARAM_E_aud(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.enables_aud[idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessage_aud(idx,4,v,PARAMS_E[idx]);

        // The pair lock covers probes 0..31 only. Example: idx 13 gives ch_8 5, lock flag 2 and
        // partner 12; idx 8 gives flag 0 and partner 9.
        if (idx < 32) {
            int ch_8 = (idx % 8);

            if (mAUDIO_LOCK_PROBING[ch_8 / 2] == 1) {
                int otherIndex = ((idx % 2) == 0) ? idx + 1 : idx - 1;
                setProbeMessage_aud(otherIndex,4,v,PARAMS_E[otherIndex]);
            }
        }
    }

    public void setPARAM_D_0(String type, Object val) {
        setPARAM_D_aud(0, type, val);
    }

    public void setPARAM_D_1(String type, Object val) {
        setPARAM_D_aud(1, type, val);
    }

    public void setPARAM_D_2(String type, Object val) {
        setPARAM_D_aud(2, type, val);
    }

    public void setPARAM_D_3(String type, Object val) {
        setPARAM_D_aud(3, type, val);
    }

    public void setPARAM_D_4(String type, Object val) {
        setPARAM_D_aud(4, type, val);
    }

    public void setPARAM_D_5(String type, Object val) {
        setPARAM_D_aud(5, type, val);
    }

    public void setPARAM_D_6(String type, Object val) {
        setPARAM_D_aud(6, type, val);
    }

    public void setPARAM_D_7(String type, Object val) {
        setPARAM_D_aud(7, type, val);
    }

    public void setPARAM_D_8(String type, Object val) {
        setPARAM_D_aud(8, type, val);
    }

    public void setPARAM_D_9(String type, Object val) {
        setPARAM_D_aud(9, type, val);
    }

    public void setPARAM_D_10(String type, Object val) {
        setPARAM_D_aud(10, type, val);
    }

    public void setPARAM_D_11(String type, Object val) {
        setPARAM_D_aud(11, type, val);
    }

    public void setPARAM_D_12(String type, Object val) {
        setPARAM_D_aud(12, type, val);
    }

    public void setPARAM_D_13(String type, Object val) {
        setPARAM_D_aud(13, type, val);
    }

    public void setPARAM_D_14(String type, Object val) {
        setPARAM_D_aud(14, type, val);
    }

    public void setPARAM_D_15(String type, Object val) {
        setPARAM_D_aud(15, type, val);
    }

    public void setPARAM_D_16(String type, Object val) {
        setPARAM_D_aud(16, type, val);
    }

    public void setPARAM_D_17(String type, Object val) {
        setPARAM_D_aud(17, type, val);
    }

    public void setPARAM_D_18(String type, Object val) {
        setPARAM_D_aud(18, type, val);
    }

    public void setPARAM_D_19(String type, Object val) {
        setPARAM_D_aud(19, type, val);
    }

    public void setPARAM_D_20(String type, Object val) {
        setPARAM_D_aud(20, type, val);
    }

    public void setPARAM_D_21(String type, Object val) {
        setPARAM_D_aud(21, type, val);
    }

    public void setPARAM_D_22(String type, Object val) {
        setPARAM_D_aud(22, type, val);
    }

    public void setPARAM_D_23(String type, Object val) {
        setPARAM_D_aud(23, type, val);
    }

    public void setPARAM_D_24(String type, Object val) {
        setPARAM_D_aud(24, type, val);
    }

    public void setPARAM_D_25(String type, Object val) {
        setPARAM_D_aud(25, type, val);
    }

    public void setPARAM_D_26(String type, Object val) {
        setPARAM_D_aud(26, type, val);
    }

    public void setPARAM_D_27(String type, Object val) {
        setPARAM_D_aud(27, type, val);
    }

    public void setPARAM_D_28(String type, Object val) {
        setPARAM_D_aud(28, type, val);
    }

    public void setPARAM_D_29(String type, Object val) {
        setPARAM_D_aud(29, type, val);
    }

    public void setPARAM_D_30(String type, Object val) {
        setPARAM_D_aud(30, type, val);
    }

    public void setPARAM_D_31(String type, Object val) {
        setPARAM_D_aud(31, type, val);
    }

    
    public void setPARAM_D_32(String type, Object val) {
        setPARAM_D_aud(32, type, val);
    }

    public void setPARAM_D_33(String type, Object val) {
        setPARAM_D_aud(33, type, val);
    }

    public void setPARAM_D_34(String type, Object val) {
        setPARAM_D_aud(34, type, val);
    }

    public void setPARAM_D_35(String type, Object val) {
        setPARAM_D_aud(35, type, val);
    }

    /**
     * Index 0..89 is sent as index + 1 in byte 7, matching the - 1 in parseGeneric_aud; index 9
     * goes out as 10.
     */
    protected void setPARAM_D_aud(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), this.setDurations_aud[idx], 0, 89);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessage_aud(idx,7,v+1,PARAMS_D[idx]);
    }

    public void setPARAM_CL_0(String type, Object val) {
        setPARAM_CL_aud(0, type, val);
    }

    public void setPARAM_CL_1(String type, Object val) {
        setPARAM_CL_aud(1, type, val);
    }

    public void setPARAM_CL_2(String type, Object val) {
        setPARAM_CL_aud(2, type, val);
    }

    public void setPARAM_CL_3(String type, Object val) {
        setPARAM_CL_aud(3, type, val);
    }

    public void setPARAM_CL_4(String type, Object val) {
        setPARAM_CL_aud(4, type, val);
    }

    public void setPARAM_CL_5(String type, Object val) {
        setPARAM_CL_aud(5, type, val);
    }

    public void setPARAM_CL_6(String type, Object val) {
        setPARAM_CL_aud(6, type, val);
    }

    public void setPARAM_CL_7(String type, Object val) {
        setPARAM_CL_aud(7, type, val);
    }

    public void setPARAM_CL_8(String type, Object val) {
        setPARAM_CL_aud(8, type, val);
    }

    public void setPARAM_CL_9(String type, Object val) {
        setPARAM_CL_aud(9, type, val);
    }

    public void setPARAM_CL_10(String type, Object val) {
        setPARAM_CL_aud(10, type, val);
    }

    public void setPARAM_CL_11(String type, Object val) {
        setPARAM_CL_aud(11, type, val);
    }

    public void setPARAM_CL_12(String type, Object val) {
        setPARAM_CL_aud(12, type, val);
    }

    public void setPARAM_CL_13(String type, Object val) {
        setPARAM_CL_aud(13, type, val);
    }

    public void setPARAM_CL_14(String type, Object val) {
        setPARAM_CL_aud(14, type, val);
    }

    public void setPARAM_CL_15(String type, Object val) {
        setPARAM_CL_aud(15, type, val);
    }

    public void setPARAM_CL_16(String type, Object val) {
        setPARAM_CL_aud(16, type, val);
    }

    public void setPARAM_CL_17(String type, Object val) {
        setPARAM_CL_aud(17, type, val);
    }

    public void setPARAM_CL_18(String type, Object val) {
        setPARAM_CL_aud(18, type, val);
    }

    public void setPARAM_CL_19(String type, Object val) {
        setPARAM_CL_aud(19, type, val);
    }

    public void setPARAM_CL_20(String type, Object val) {
        setPARAM_CL_aud(20, type, val);
    }

    public void setPARAM_CL_21(String type, Object val) {
        setPARAM_CL_aud(21, type, val);
    }

    public void setPARAM_CL_22(String type, Object val) {
        setPARAM_CL_aud(22, type, val);
    }

    public void setPARAM_CL_23(String type, Object val) {
        setPARAM_CL_aud(23, type, val);
    }

    public void setPARAM_CL_24(String type, Object val) {
        setPARAM_CL_aud(24, type, val);
    }

    public void setPARAM_CL_25(String type, Object val) {
        setPARAM_CL_aud(25, type, val);
    }

    public void setPARAM_CL_26(String type, Object val) {
        setPARAM_CL_aud(26, type, val);
    }

    public void setPARAM_CL_27(String type, Object val) {
        setPARAM_CL_aud(27, type, val);
    }

    public void setPARAM_CL_28(String type, Object val) {
        setPARAM_CL_aud(28, type, val);
    }

    public void setPARAM_CL_29(String type, Object val) {
        setPARAM_CL_aud(29, type, val);
    }

    public void setPARAM_CL_30(String type, Object val) {
        setPARAM_CL_aud(30, type, val);
    }

    public void setPARAM_CL_31(String type, Object val) {
        setPARAM_CL_aud(31, type, val);
    }
    
    public void setPARAM_CL_32(String type, Object val) {
        setPARAM_CL_aud(32, type, val);
    }
    public void setPARAM_CL_33(String type, Object val) {
        setPARAM_CL_aud(33, type, val);
    }
    public void setPARAM_CL_34(String type, Object val) {
        setPARAM_CL_aud(34, type, val);
    }
    public void setPARAM_CL_35(String type, Object val) {
        setPARAM_CL_aud(35, type, val);
    }
    
    /**
     * The clear-duration index 0..10 goes unchanged into byte 8.
     */
    protected void setPARAM_CL_aud(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), this.clearDurations_aud[idx], 0, 10);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessage_aud(idx,8,v,PARAMS_CLEAR[idx]);
    }
    
    /**
     * Value setters follow the audio index blocks: 0..7 overload, 8..15 silence, 16..23 min level,
     * 24..31 max level, 32..35 phase.
     */
    public void setPARAM_V_0(String type, Object val) {
        setPARAM_Overload(0, type, val);
    }
    public void setPARAM_V_1(String type, Object val) {
        setPARAM_Overload(1, type, val);
    }
    public void setPARAM_V_2(String type, Object val) {
        setPARAM_Overload(2, type, val);
    }
    public void setPARAM_V_3(String type, Object val) {
        setPARAM_Overload(3, type, val);
    }
    public void setPARAM_V_4(String type, Object val) {
        setPARAM_Overload(4, type, val);
    }
    public void setPARAM_V_5(String type, Object val) {
        setPARAM_Overload(5, type, val);
    }
    public void setPARAM_V_6(String type, Object val) {
        setPARAM_Overload(6, type, val);
    }
    public void setPARAM_V_7(String type, Object val) {
        setPARAM_Overload(7, type, val);
    }

    public void setPARAM_V_8(String type, Object val) {
        setPARAM_Silence(8, type, val);
    }
    public void setPARAM_V_9(String type, Object val) {
        setPARAM_Silence(9, type, val);
    }
    public void setPARAM_V_10(String type, Object val) {
        setPARAM_Silence(10, type, val);
    }
    public void setPARAM_V_11(String type, Object val) {
        setPARAM_Silence(11, type, val);
    }
    public void setPARAM_V_12(String type, Object val) {
        setPARAM_Silence(12, type, val);
    }
    public void setPARAM_V_13(String type, Object val) {
        setPARAM_Silence(13, type, val);
    }
    public void setPARAM_V_14(String type, Object val) {
        setPARAM_Silence(14, type, val);
    }
    public void setPARAM_V_15(String type, Object val) {
        setPARAM_Silence(15, type, val);
    }

    public void setPARAM_V_16(String type, Object val) {
        setPARAM_LevelMin(16, type, val);
    }
    public void setPARAM_V_17(String type, Object val) {
        setPARAM_LevelMin(17, type, val);
    }
    public void setPARAM_V_18(String type, Object val) {
        setPARAM_LevelMin(18, type, val);
    }
    public void setPARAM_V_19(String type, Object val) {
        setPARAM_LevelMin(19, type, val);
    }
    public void setPARAM_V_20(String type, Object val) {
        setPARAM_LevelMin(20, type, val);
    }
    public void setPARAM_V_21(String type, Object val) {
        setPARAM_LevelMin(21, type, val);
    }
    public void setPARAM_V_22(String type, Object val) {
        setPARAM_LevelMin(22, type, val);
    }
    public void setPARAM_V_23(String type, Object val) {
        setPARAM_LevelMin(23, type, val);
    }

    public void setPARAM_V_24(String type, Object val) {
        setPARAM_LevelMax(24, type, val);
    }
    public void setPARAM_V_25(String type, Object val) {
        setPARAM_LevelMax(25, type, val);
    }
    public void setPARAM_V_26(String type, Object val) {
        setPARAM_LevelMax(26, type, val);
    }
    public void setPARAM_V_27(String type, Object val) {
        setPARAM_LevelMax(27, type, val);
    }
    public void setPARAM_V_28(String type, Object val) {
        setPARAM_LevelMax(28, type, val);
    }
    public void setPARAM_V_29(String type, Object val) {
        setPARAM_LevelMax(29, type, val);
    }
    public void setPARAM_V_30(String type, Object val) {
        setPARAM_LevelMax(30, type, val);
    }
    public void setPARAM_V_31(String type, Object val) {
        setPARAM_LevelMax(31, type, val);
    }

    public void setPARAM_V_32(String type, Object val) {
        setPARAM_Phase(32, type, val);
    }
    public void setPARAM_V_33(String type, Object val) {
        setPARAM_Phase(33, type, val);
    }
    public void setPARAM_V_34(String type, Object val) {
        setPARAM_Phase(34, type, val);
    }
    public void setPARAM_V_35(String type, Object val) {
        setPARAM_Phase(35, type, val);
    }

    /**
     * Sends index - 12 as the raw value: index 0 becomes -12 and index 12 becomes 0, the inverse
     * of parseOverload.
     */
    protected void setPARAM_Overload(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_aud[idx], 0, 12);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessageValue_aud(idx,-12 + v,PARAMS_E[idx]);
    }

    /**
     * Sends index - 80; index 20 becomes -60.
     */
    protected void setPARAM_Silence(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_aud[idx], 0, 40);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessageValue_aud(idx,-80 + v,PARAMS_E[idx]);
    }

    /**
     * Sends index - 40; index 10 becomes -30.
     */
    protected void setPARAM_LevelMin(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessageValue_aud(idx,-40 + v,PARAMS_E[idx]);
    }

    /**
     * Sends index - 20; index 10 becomes -10.
     */
    protected void setPARAM_LevelMax(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_aud[idx], 0, 20);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessageValue_aud(idx,-20 + v,PARAMS_E[idx]);
    }

    /**
     * Sends 95 + 5 * index; index 17 becomes 180, the top of the phase slider.
     */
    protected void setPARAM_Phase(int idx, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_aud[idx], 0, 17);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessageValue_aud(idx,95 + v*5,PARAMS_E[idx]);

    }
    /**
     * Builds 0x13, 2, 0, the card id from MESURES_IDX, then the cached record's enable, value and
     * duration bytes, and overwrites the value high byte first; val -12 gives 0xFF, 0xF4. It reads
     * probeBytes[0][mesure], so the block must have been parsed first.
     */
    protected void setProbeMessageValue_aud(int mesure,int val,String key){
        byte[] msg=new byte[9];
        msg[0]=(byte)0x13;
        msg[1]=2;
        msg[2]=0;
        msg[3]=(byte)MESURES_IDX[mesure];
        System.arraycopy(probeBytes[0][mesure],2,msg,4,5);
        msg[5]=(byte)(val>>8);
        msg[6]=(byte)(val);
        owner.setCardCommand(this,4866,msg,key,false);
    }
    
    /**
     * Same header and copied bytes as setProbeMessageValue_aud; since msg[4..8] mirror record
     * bytes 2..6, idxByte 4 replaces the enable, 7 the set duration and 8 the clear duration.
     */
    protected void setProbeMessage_aud(int mesure,int idxByte,int val,String key){
        byte[] msg=new byte[9];

        msg[0]=(byte)0x13;
        msg[1]=2;
        msg[2]=0;
        msg[3]=(byte)MESURES_IDX[mesure];
        System.arraycopy(probeBytes[0][mesure],2,msg,4,5);
        msg[idxByte]=(byte)val;
        
        owner.setCardCommand(this,4866,msg,key,false);
    }
    


    /********************************************************************************************/
//VIDEO
    /********************************************************************************************/
    
    public void setPARAM_V_E_0_0(String type, Object val) {
        setPARAM_E_vid(0,0, type, val);
    }
    
    public void setPARAM_V_E_0_1(String type, Object val) {
        setPARAM_E_vid(0,1, type, val);
    }
    
    public void setPARAM_V_E_0_2(String type, Object val) {
        setPARAM_E_vid(0,2, type, val);
    }
    
    public void setPARAM_V_E_0_3(String type, Object val) {
        setPARAM_E_vid(0,3, type, val);
    }

    
    public void setPARAM_V_E_1_0(String type, Object val) {
        setPARAM_E_vid(1,0, type, val);
    }
    
    public void setPARAM_V_E_1_1(String type, Object val) {
        setPARAM_E_vid(1,1, type, val);
    }
    
    public void setPARAM_V_E_1_2(String type, Object val) {
        setPARAM_E_vid(1,2, type, val);
    }
    
    public void setPARAM_V_E_1_3(String type, Object val) {
        setPARAM_E_vid(1,3, type, val);
    }
    
    public void setPARAM_V_E_2_0(String type, Object val) {
        setPARAM_E_vid(2,0, type, val);
    }
    
    public void setPARAM_V_E_2_1(String type, Object val) {
        setPARAM_E_vid(2,1, type, val);
    }
    
    public void setPARAM_V_E_2_2(String type, Object val) {
        setPARAM_E_vid(2,2, type, val);
    }
    
    public void setPARAM_V_E_2_3(String type, Object val) {
        setPARAM_E_vid(2,3, type, val);
    }
    
    public void setPARAM_V_E_3_0(String type, Object val) {
        setPARAM_E_vid(3,0, type, val);
    }
    
    public void setPARAM_V_E_3_1(String type, Object val) {
        setPARAM_E_vid(3,1, type, val);
    }
    
    public void setPARAM_V_E_3_2(String type, Object val) {
        setPARAM_E_vid(3,2, type, val);
    }
    
    public void setPARAM_V_E_3_3(String type, Object val) {
        setPARAM_E_vid(3,3, type, val);
    }
    
    /**
     * idx is the video column 0..3 and format the local format index; unlike the audio enable, no
     * change is mirrored to another probe.
     */
    protected void setPARAM_E_vid(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.enables_vid[format][idx], 0, 1);
        if (v == Integer.MAX_VALUE)
            return;
        
        setProbeMessage_vid(format,idx,4,v,FORMAT_PREFIX[probingFormatMapping[format]]+PARAMS_E[idx]);
    }
    
    public void setPARAM_V_D_0_0(String type, Object val) {
        setPARAM_D_vid(0,0, type, val,0);
    }
    
    public void setPARAM_V_D_0_1(String type, Object val) {
        setPARAM_D_vid(0,1, type, val,0);
    }
    
    public void setPARAM_V_D_0_2(String type, Object val) {
        setPARAM_D_vid(0,2, type, val,0);
    }
    
    public void setPARAM_V_D_0_3(String type, Object val) {
        setPARAM_D_vid(0,3, type, val,0);
    }

    
    public void setPARAM_V_D_1_0(String type, Object val) {
        setPARAM_D_vid(1,0, type, val,0);
    }
    
    public void setPARAM_V_D_1_1(String type, Object val) {
        setPARAM_D_vid(1,1, type, val,0);
    }
    
    public void setPARAM_V_D_1_2(String type, Object val) {
        setPARAM_D_vid(1,2, type, val,0);
    }
    
    public void setPARAM_V_D_1_3(String type, Object val) {
        setPARAM_D_vid(1,3, type, val,0);
    }
    
    public void setPARAM_V_D_2_0(String type, Object val) {
        setPARAM_D_vid(2,0, type, val,1);
    }
    
    public void setPARAM_V_D_2_1(String type, Object val) {
        setPARAM_D_vid(2,1, type, val,1);
    }
    
    public void setPARAM_V_D_2_2(String type, Object val) {
        setPARAM_D_vid(2,2, type, val,1);
    }
    
    public void setPARAM_V_D_2_3(String type, Object val) {
        setPARAM_D_vid(2,3, type, val,1);
    }
    
    
    public void setPARAM_V_D_3_0(String type, Object val) {
        setPARAM_D_vid(3,0, type, val,1);
    }
    
    public void setPARAM_V_D_3_1(String type, Object val) {
        setPARAM_D_vid(3,1, type, val,1);
    }
    
    public void setPARAM_V_D_3_2(String type, Object val) {
        setPARAM_D_vid(3,2, type, val,1);
    }
    
    public void setPARAM_V_D_3_3(String type, Object val) {
        setPARAM_D_vid(3,3, type, val,1);
    }
    
    /**
     * add is 0 for black and white limits and 1 for freeze and black, matching durMin in
     * parseGeneric_vid; freeze index 9 is sent as raw 10.
     */
    protected void setPARAM_D_vid(int idx, int format, String type, Object val,int add) {
        int v = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), this.setDurations_vid[format][idx], 0, 90);
        if (v == Integer.MAX_VALUE)
            return;
        setProbeMessage_vid(format,idx,7,v+add,FORMAT_PREFIX[probingFormatMapping[format]]+PARAMS_D[idx]);
    }
    
    public void setPARAM_V_CL_0_0(String type, Object val) {
        setPARAM_CL_vid(0,0, type, val);
    }
    
    public void setPARAM_V_CL_0_1(String type, Object val) {
        setPARAM_CL_vid(0,1, type, val);
    }
    
    public void setPARAM_V_CL_0_2(String type, Object val) {
        setPARAM_CL_vid(0,2, type, val);
    }
    
    public void setPARAM_V_CL_0_3(String type, Object val) {
        setPARAM_CL_vid(0,3, type, val);
    }

    
    public void setPARAM_V_CL_1_0(String type, Object val) {
        setPARAM_CL_vid(1,0, type, val);
    }
    
    public void setPARAM_V_CL_1_1(String type, Object val) {
        setPARAM_CL_vid(1,1, type, val);
    }
    
    public void setPARAM_V_CL_1_2(String type, Object val) {
        setPARAM_CL_vid(1,2, type, val);
    }
    
    public void setPARAM_V_CL_1_3(String type, Object val) {
        setPARAM_CL_vid(1,3, type, val);
    }
    
    public void setPARAM_V_CL_2_0(String type, Object val) {
        setPARAM_CL_vid(2,0, type, val);
    }
    
    public void setPARAM_V_CL_2_1(String type, Object val) {
        setPARAM_CL_vid(2,1, type, val);
    }
    
    public void setPARAM_V_CL_2_2(String type, Object val) {
        setPARAM_CL_vid(2,2, type, val);
    }
    
    public void setPARAM_V_CL_2_3(String type, Object val) {
        setPARAM_CL_vid(2,3, type, val);
    }
    
    
    public void setPARAM_V_CL_3_0(String type, Object val) {
        setPARAM_CL_vid(3,0, type, val);
    }
    
    public void setPARAM_V_CL_3_1(String type, Object val) {
        setPARAM_CL_vid(3,1, type, val);
    }
    
    public void setPARAM_V_CL_3_2(String type, Object val) {
        setPARAM_CL_vid(3,2, type, val);
    }
    
    public void setPARAM_V_CL_3_3(String type, Object val) {
        setPARAM_CL_vid(3,3, type, val);
    }
    
    protected void setPARAM_CL_vid(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type,
                ((Integer) val).intValue(), this.clearDurations_vid[format][idx], 0, 10);
        if (v == Integer.MAX_VALUE)
            return;
        // The clear-duration index goes unchanged into byte 8 of that format's record copy.
        setProbeMessage_vid(format,idx,8,v,FORMAT_PREFIX[probingFormatMapping[format]]+PARAMS_CLEAR[idx]);
    }
    
    /**
     * The first digit of the name selects the value kind (0 black limit, 1 white limit, 2 freeze,
     * 3 black detect), the second the local format.
     */
    public void setPARAM_V_V_0_0(String type, Object val) {
        setPARAM_BlackLimitMin(0,0, type, val);
    }
    
    public void setPARAM_V_V_0_1(String type, Object val) {
        setPARAM_BlackLimitMin(0,1, type, val);
    }
    
    public void setPARAM_V_V_0_2(String type, Object val) {
        setPARAM_BlackLimitMin(0,2, type, val);
    }
    
    public void setPARAM_V_V_0_3(String type, Object val) {
        setPARAM_BlackLimitMin(0,3, type, val);
    }

    
    public void setPARAM_V_V_1_0(String type, Object val) {
        setPARAM_WhiteLimitMax(1,0, type, val);
    }
    
    public void setPARAM_V_V_1_1(String type, Object val) {
        setPARAM_WhiteLimitMax(1,1, type, val);
    }
    
    public void setPARAM_V_V_1_2(String type, Object val) {
        setPARAM_WhiteLimitMax(1,2, type, val);
    }
    
    public void setPARAM_V_V_1_3(String type, Object val) {
        setPARAM_WhiteLimitMax(1,3, type, val);
    }
    
    public void setPARAM_V_V_2_0(String type, Object val) {
        setPARAM_Freeze(2,0, type, val);
    }
    
    public void setPARAM_V_V_2_1(String type, Object val) {
        setPARAM_Freeze(2,1, type, val);
    }
    
    public void setPARAM_V_V_2_2(String type, Object val) {
        setPARAM_Freeze(2,2, type, val);
    }
    
    public void setPARAM_V_V_2_3(String type, Object val) {
        setPARAM_Freeze(2,3, type, val);
    }
    
    
    public void setPARAM_V_V_3_0(String type, Object val) {
        setPARAM_Black(3,0, type, val);
    }
    
    public void setPARAM_V_V_3_1(String type, Object val) {
        setPARAM_Black(3,1, type, val);
    }
    
    public void setPARAM_V_V_3_2(String type, Object val) {
        setPARAM_Black(3,2, type, val);
    }
    
    public void setPARAM_V_V_3_3(String type, Object val) {
        setPARAM_Black(3,3, type, val);
    }

    
    /**
     * min -25 max 50
     */
    protected void setPARAM_BlackLimitMin(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_vid[format][idx], 0, 75);
        if (v == Integer.MAX_VALUE)
            return;
        // Sends index - 25 as the raw value; index 30 becomes 5.
        setProbeMessageValue_vid(format,idx,-25 + v,PARAMS_E[idx]);
    }
    /**
     * min 55 max 76
     */
    protected void setPARAM_WhiteLimitMax(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_vid[format][idx], 0, 21);
        if (v == Integer.MAX_VALUE)
            return;
        // Sends index + 55 as the raw value; index 3 becomes 58.
        setProbeMessageValue_vid(format,idx,55 + v,PARAMS_E[idx]);
    }
    protected void setPARAM_Freeze(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_vid[format][idx], 0, 2);
        if (v == Integer.MAX_VALUE)
            return;
        // The choice index 0..2 is sent unchanged; parseFreeze reads only the low value byte back.
        setProbeMessageValue_vid(format,idx,v,PARAMS_E[idx]);
    }
    /**
     * min 0 max 14
     */
    protected void setPARAM_Black(int idx, int format, String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(),
                this.values_vid[format][idx], 0, 14);
        if (v == Integer.MAX_VALUE)
            return;
        // The index 0..14 is sent unchanged as the raw value.
        setProbeMessageValue_vid(format,idx,v,PARAMS_E[idx]);
    }
    
    
    protected void setProbeMessage_vid(int format,int param,int idxByte,int val,String key){
        // param turns the column 0..3 into probe index 36..39; msg[2] carries the local format
        // index and the template is that format's cached record.
        param+=36;
        byte[] msg=new byte[9];
        msg[0]=0x13;
        msg[1]=2;
        msg[2]=(byte)format;
        msg[3]=(byte)MESURES_IDX[param];
        System.arraycopy(probeBytes[format][param],2,msg,4,5);
        msg[idxByte]=(byte)val;
        owner.setCardCommand(this,4866,msg,key,false);
    }
    
    protected void setProbeMessageValue_vid(int format,int param,int val,String key){
        // Same conversion as setProbeMessage_vid; the value is written high byte first into msg[5]
        // and msg[6].
        param+=36;
        byte[] msg=new byte[9];
        msg[0]=(byte)0x13;
        msg[1]=2;
        msg[2]=(byte)format;
        msg[3]=(byte)MESURES_IDX[param];
        System.arraycopy(probeBytes[format][param],2,msg,4,5);
        msg[5]=(byte)(val>>8);
        msg[6]=(byte)(val);
        owner.setCardCommand(this,4866,msg,key,false);
    }
    


    static {
        // Static initializers run in textual order, so this block runs after probeStaticMap
        // exists; if it were moved above that field, initProbeInfo would find the map still null.
        initProbeInfo();
    }

}
